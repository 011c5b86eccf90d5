/*
 * Maps one row of GTP_NEWS_ATTACHMENT onto a BulkObject whose public fields mirror the columns and
 * whose only key is attachment_id. The attachment bytes live in one of two places: the
 * DMSAttachmentService store, located by dms_id and doc_id, or the table's own FILE_ATTACHMENT
 * blob. retrieveAttachmentData chooses between them and fills file_attachment, reading the blob
 * through flushAttachmentData when the store is not used. saveIntoDB writes by deleting the
 * earlier row and inserting a new one, sending the content to the store when it is enabled.
 * updateStatus changes only status and access_dttm.
 */
package com.oblatro.portal.admin.news.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.BinaryField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.dms.ContentRepositoryItem;
import com.oblatro.portal.dms.DMSAttachmentService;
import com.oblatro.portal.product.common.AttachmentInterface;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NewsAttachment extends BulkObject implements AttachmentInterface {
	private static final Logger LOG = LoggerFactory
			.getLogger(NewsAttachment.class);

	/**
	 * Takes the next value of the GTP_ATTACHMENT_SEQ sequence through Utils.getNextId and wraps
	 * any failure in a GTPException; saveIntoDB calls it only when attachment_id is still null.
	 */
	public static Integer generateId() throws com.oblatro.portal.common.tracer.GTPException{
        try {
            return new Integer(Utils.getNextId("GTP_ATTACHMENT_SEQ"));
        } catch (Exception e){
            throw new GTPException(null, "Attachment.generateId", e);
        }
    }

    /**
     * Strips any directory part from an uploaded file name by cutting after whichever separator
     * comes last. Example: "x/y\z.txt" gives lastIndexDos 3 and lastIndexUnix 1, so the result is
     * "z.txt". With no separator both indexes are -1, so substring(0) returns the whole name. A
     * null name throws NullPointerException.
     */
    public static String realName(String name){
        int lastIndexDos = name.lastIndexOf('\\');
        int lastIndexUnix = name.lastIndexOf('/');

        if (lastIndexDos > lastIndexUnix){
            return name.substring(lastIndexDos+1);
        } else {
            return name.substring(lastIndexUnix+1);
        }
    }


    /**
     * The setters below replace these field objects outright rather than setting their values, so
     * a field reference taken earlier through a getter no longer belongs to this object after a
     * set call.
     */
    public IdField attachment_id = new IdField();
    public IdField item_id = new IdField();
    public StringField file_name = new StringField();
    public BinaryField file_attachment= new BinaryField();
    public StringField title = new StringField();
    public StringField description = new StringField();
    public StringField status = new StringField();
    public TimeField access_dttm = new TimeField();
    public StringField mime_type = new StringField();
    public TimeField upload_date = new TimeField();
    public StringField dms_id=new StringField(256);
    public StringField doc_id=new StringField(256);

   /**
    * Reads the FILE_ATTACHMENT blob of the given row into an in-memory stream and returns it, or
    * returns an empty stream when no row matches. The query adds the adapter's lock clause after
    * the WHERE condition.
    */
   private ByteArrayOutputStream flushAttachmentData(int attachmentId) throws GTPException {

        Connection con = null;
        Statement stmt = null;
        ResultSet rset = null;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
        byte[] buffer = null;

            con = PoolBrokerService.getNewConnection();
            // Auto-commit is off, so the lock clause from getLockString stays in force until the
            // commit below, and rollback can undo the transaction on failure.
            con.setAutoCommit(false);
            DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
            stmt = con.createStatement();

            StringBuilder mdlString = new StringBuilder();
            mdlString
                .append( "SELECT FILE_ATTACHMENT FROM ")
                .append( "GTP_NEWS_ATTACHMENT" )
                .append(" WHERE ATTACHMENT_ID = ")
                .append( attachmentId )
                .append( dbAdapter.getLockString() );


            rset = stmt.executeQuery(mdlString.toString());

            InputStream instream = null;
            if (rset.next()){

                String databaseAdaptor = dbAdapter.getName();

                // Oracle adapters read the column through the adapter's own retrieveBLOB. Every
                // other adapter reads it through the standard JDBC Blob stream.
                if ("DBOracle".equals(databaseAdaptor) || "DBOracle8i".equals(databaseAdaptor)){
                     dbAdapter.retrieveBLOB(output, rset, "FILE_ATTACHMENT");
                }
                else{

                    Blob blob = rset.getBlob(1);
                instream = blob.getBinaryStream();
                int length = -1;
                buffer = new byte[10000];
                // Each pass writes only the length actually read, so a short final chunk is not
                // padded. Example: 25000 bytes arrive as 10000, 10000 and 5000.
                while ((length = instream.read(buffer)) != -1) {
                    output.write(buffer, 0, length);
                }
                instream.close();
                }
            }

            // Committing ends the transaction that the lock clause opened. The result set is
            // closed only on this path.
            con.commit();
            rset.close();
            return output;

        }
                catch(Exception e)
                {
                    // Any failure rolls back the transaction. A failed rollback is only logged, so
                    // the original cause still surfaces as the GTPException.
                    try {
                        if (con != null) {
                            con.rollback();
                        }
                    } catch (Exception exp) {
                        LOG.error("flushAttachmentData : an error occured while closing database resources",exp);
                    }
                    throw new GTPException("Error while retrieving attachment data",e);
                }

            finally{
							// Runs on success and failure alike: the statement is closed and the
							// connection is handed back to the pool, and errors from either step
							// are logged, not thrown.
							if( stmt != null ){
					        	try{stmt.close();}catch(Exception exc){GTPException.log("Error in closing resource",exc);}
					        }

							try{PoolBrokerService.releaseConnection(con);}
							catch(Exception exc)
							{
								GTPException.log("Error in closing resource",exc);
							}

                    }
    }



    public TimeField getAccess_dttm() {
        return access_dttm;
    }

    public IdField getAttachment_id() {
        return attachment_id;
    }

    /**
     * Returns the same audit type code as NewsChannel.
     */
    public String getAuditType() {
        return "08";

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.common.bulk.BulkObject#getDatabaseTableName()
     */
    public String getDatabaseTableName() {
        // The hand-written SQL in this class repeats this table name as a literal, so the two must
        // change together.
        return "GTP_NEWS_ATTACHMENT";
    }

    public StringField getDescription() {
        return description;
    }

    /**
     * @return Returns the dms_id.
     */
    public StringField getDms_id() {
        return dms_id;
    }

    /**
     * @return Returns the doc_id.
     */
    public StringField getDoc_id() {
        return doc_id;
    }

    public BinaryField getFile_attachment() {
        return file_attachment;
    }

    public StringField getFile_name() {
        return file_name;
    }

    public IdField getItem_id() {
        return item_id;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.common.bulk.BulkObject#getKeys()
     */
    @Override
    public List getKeys() {
    	// Declares attachment_id as the sole key column.
    	final List arrayOfKeys = new ArrayList();
    	arrayOfKeys.add("attachment_id");
		return arrayOfKeys;
    }

    public StringField getMime_type() {
        return mime_type;
    }

    public StringField getStatus() {
        return status;
    }

    public StringField getTitle() {
        return title;
    }

    public TimeField getUpload_date() {
        return upload_date;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.oblatro.portal.common.bulk.BulkObject#initialize(java.util.Map)
     */
    @Override
	protected void initialize(final Map keys) throws GTPException {
        // Loads the row named by the key map through the inherited retrieveFromDB.
        retrieveFromDB(getReferences(keys));
    }

    public boolean isDeleted() {
        // The deleted flag is read from the generic object data rather than from a declared field.
        // Only the exact value "Y" counts, and a missing or null field means not deleted.
        StringField deletedField = (StringField)getObjectData().getField("deleted");

            if (deletedField != null && !deletedField.isNull()) {
                if ( "Y".equals( deletedField.getValue() )) {
                    return true;
                }
            }

        return false;

    }

    public boolean isEmpty() {
        // Empty only when there is neither an id nor in-memory content. A title or a file name
        // alone does not make the object non-empty.
        if ( attachment_id.isNull() && file_attachment.isNull()) {
            return true;
        }
        return false;
    }

    public boolean isValid() {
        // Valid when content is held in memory or doc_id points at stored content. saveIntoDB
        // inserts nothing unless this holds.
        if (file_attachment.isNull() && doc_id.isNull() ) {
            return false;
        }

        return true;
    }

    public Timestamp newAccess_dttm() {
        // Stores the current time in a new TimeField and returns the same Timestamp, so
        // updateStatus writes exactly the value the object now holds.
        Timestamp time = new Timestamp(System.currentTimeMillis());
        setAccess_dttm(new TimeField(time));
        return time;
    }

    public void retreiveAttachmentFromId(IdField attachmentId) throws GTPException{
        // A null id value throws NullPointerException here before any lookup.
        retrieveFromDB(new BulkReferencesSet().add(new BulkReference(
            "attachment_id", attachmentId.getValue().toString())));
    }

    /**
     * Brings attachment data into this object.
     *
     * @throws GTPException
     */
    public void retrieveAttachmentData() throws GTPException{
        // Without an id there is nothing to look up, so file_attachment is left unchanged.
        if (getAttachment_id().isNull()) return;

        DMSAttachmentService dmsService = (DMSAttachmentService) TurbineServices.getInstance()
                .getService("DMSAttachmentService");

         // The store path is taken when the store is enabled, or when both dms_id and doc_id are
         // set. Rows saved to the store stay readable this way. Store failures are logged and
         // rethrown as a GTPException.
         if(dmsService.isDMSEnabled() || (StringUtils.isNotEmpty(getDms_id().getValue()) && (StringUtils.isNotEmpty(getDoc_id().getValue()))))
		{
				try {
				// The fresh item is discarded once the call returns. dms_id selects the store
				// instance and doc_id selects the document.
				ContentRepositoryItem item = new ContentRepositoryItem();
				item=dmsService.getInstance(getDms_id().getValue()).retrieveDocumentContent(getDoc_id().getValue());
				getFile_attachment()
				.setValue(item.getFile_attachment());
			} catch (Exception e) {
			   	LOG.error("retrieveAttachmentData : an error occured while closing database resources",e);
			   	throw new GTPException("Error while retrieving attachment data",e);
			}

		}
       else{
		// Store not used: the bytes come from this row's own blob column, which is empty when no
		// row matches.
		ByteArrayOutputStream outStream = flushAttachmentData( getAttachment_id().getValue() );
        getFile_attachment().setValue( outStream.toByteArray() );
	}
    }

    @Override
	public void saveIntoDB() throws GTPException {
        PreparedStatement ps  = null;
        Statement         stmt = null;
        Connection        con = null;
        StringBuilder       mdlString = null;

        String docId = null;
		boolean dmsStateSuccess = true;

        try {
            // The && operators bind tighter than ||, so the earlier row is removed when the object
            // is flagged deleted, or when it has a non-empty file name and is valid. A save is
            // therefore a delete followed by an insert.
            if ( isDeleted() || !file_name.isNull() && file_name.getValue().length() != 0  && isValid() ) {
                deletePrevious();
            }
            // A deleted object with an empty file name is only removed. An object with a file name
            // that fails isValid is neither deleted nor inserted, and no error is raised. Example:
            // file_name "" skips the whole insert.
            if( !file_name.isNull() && file_name.getValue().length() != 0 && isValid() ) {
                String name;
                name = realName(file_name.getValue());

                // The id is set before processAttachment runs, so the store receives an object
                // that already carries it.
                if (getAttachment_id().isNull()) {
                    getAttachment_id().setValue(generateId());
                }

                DMSAttachmentService dmsService = (DMSAttachmentService) TurbineServices
                        .getInstance().getService("DMSAttachmentService");

                // processAttachment returns the new document id. An empty result marks failure,
                // and the insert below is then abandoned with a GTPException after the connection
                // has been obtained. The finally block releases that connection.
                if (dmsService.isDMSEnabled())
                {
                    docId= dmsService.processAttachment(this);
                    if(StringUtils.isEmpty(docId))
                    {
                        dmsStateSuccess= false;
                    }
                    else
                    {
                        getDoc_id().setValue(docId);
                    }

                }

                con = PoolBrokerService.getConnection();

                if(!dmsStateSuccess)
		        {
				    throw new GTPException("Technical Error while storing the document.");
			    }

                mdlString = new StringBuilder();
                mdlString
                .append( "INSERT INTO " )
                .append( "GTP_NEWS_ATTACHMENT" )
                .append(" (ITEM_ID, ATTACHMENT_ID, TITLE, DESCRIPTION, FILE_NAME, FILE_ATTACHMENT, MIME_TYPE, STATUS, ACCESS_DTTM, UPLOAD_DATE, DMS_ID, DOC_ID) VALUES(?,?,?,?,?,?,?,?,?,?,?,?)");

                ps = con.prepareStatement(mdlString.toString());

                // paramNb steps through the twelve placeholders in the column order of the INSERT,
                // so the set calls must keep that order.
                int paramNb = 1;
                ps.setInt(paramNb++, getItem_id().getValue());
                ps.setInt(paramNb++, getAttachment_id().getValue());
                ps.setString(paramNb++, getTitle().getValue());
                ps.setString(paramNb++, getDescription().getValue());
                ps.setString(paramNb++, name);
                byte[] buffer = getFile_attachment().getValue();

		        // With the store enabled the blob column is always written as null and the content
		        // lives only in the store. Without it, non-null content is streamed with its exact
		        // length and null content writes a null blob.
		        if(!dmsService.isDMSEnabled()){
                    if (buffer != null) {
                    ByteArrayInputStream inputStream = new ByteArrayInputStream(buffer);
                    ps.setBinaryStream( paramNb++, inputStream, buffer.length );
                    }
                    else {
                    ps.setBlob( paramNb++, (Blob)null );
                    }
                  }
		        else
		        {
			        ps.setBlob(paramNb++, (Blob)null);
		        }


                ps.setString(paramNb++, getMime_type().getValue());
                ps.setString(paramNb++, getStatus().getValue());
                ps.setTimestamp(paramNb++, getAccess_dttm().getValue());
                ps.setTimestamp(paramNb++, getUpload_date().getValue());
			    ps.setString(paramNb++, getDms_id().getValue());
				// doc_id holds the id returned by processAttachment when the store is enabled, or
				// whatever value the object already carried.
				ps.setString(paramNb++, getDoc_id().getValue());
                ps.executeUpdate();
            }
        } catch (SQLException sqle) {
            // The wrapped message carries the SQL text, or "No Statement" when the failure came
            // before the INSERT was built.
            if (mdlString == null) {
                mdlString = new StringBuilder("No Statement");
            }
            throw new GTPException("SaveIntoDB Attachment -" + mdlString.toString(),
                    sqle);
        } catch (Exception e) {
            if (mdlString == null) {
                mdlString = new StringBuilder("No Statement");
            }
            throw new GTPException("SaveIntoDB Attachment -" + mdlString.toString(),
                    e);
        } finally {
            // The prepared statement and the plain statement are closed separately, each only if
            // it was created. Close errors are logged so they do not hide the original exception.
            if (ps != null) {
            try{ps.close();}catch(Exception exc){GTPException.log("Error in closing resource",exc);}
        }
			if (stmt != null){
        	try{stmt.close();}catch(Exception exc){GTPException.log("Error in closing resource",exc);}
        }

        try {            
            PoolBrokerService.releaseConnection(con);
        } catch (Exception ee) {
            new GTPException(ee.toString());
        }
    }
    }

    public void setAccess_dttm(TimeField access_dttm) {
        this.access_dttm = access_dttm;
    }

    public void setAttachment_id(IdField attachment_id) {
        this.attachment_id = attachment_id;
    }

    public void setDescription(StringField description) {
        this.description = description;
    }

    /**
     * @param dms_id
     *            The dms_id to set.
     */
    public void setDms_id(StringField dms_id)
    {
        this.dms_id = dms_id;
    }

    /**
     * @param doc_id
     *            The doc_id to set.
     */
    public void setDoc_id(StringField doc_id)
    {
        this.doc_id = doc_id;
    }

    public void setFile_attachment(BinaryField file_attachment) {
        this.file_attachment = file_attachment;
    }

    public void setFile_name(StringField file_name) {
        this.file_name = file_name;
    }

    public void setItem_id(IdField item_id) {
        this.item_id = item_id;
    }

    public void setMime_type(StringField mime_type) {
        this.mime_type = mime_type;
    }

    public void setStatus(StringField status) {
        this.status = status;
    }

    public void setTitle(StringField title) {
        this.title = title;
    }

    public void setUpload_date(TimeField upload_date) {
        this.upload_date = upload_date;
    }


    /**
     * Sets status through a bound parameter and access_dttm to the current time, written as an
     * adapter-specific literal from toTimestamp. newAccess_dttm updates this object's field before
     * the statement runs, so the field changes even if the update fails.
     */
    public void updateStatus(String updatedStatus) throws GTPException{
        PreparedStatement stmt = null;
        Connection        con = null;
        StringBuilder       mdlString = null;

        try {

        con = PoolBrokerService.getConnection();
        DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();

        mdlString = new StringBuilder();
        mdlString
        .append( "UPDATE " )
        .append( "GTP_NEWS_ATTACHMENT" )
        .append(" set status=?")
        .append(", access_dttm=")
        .append(dbAdapter.toTimestamp(newAccess_dttm()))
        .append(" ")
        .append(" where attachment_id=")
        .append(getAttachment_id().getValue());
        stmt = con.prepareStatement(mdlString.toString());
        stmt.setString(1, updatedStatus);
        stmt.execute();

    } catch (SQLException sqle) {
        if (mdlString == null) {
            mdlString = new StringBuilder("No Statement");
        }
        // SQL failures are reported with an "update status" prefix, while any other exception
        // reuses the "SaveIntoDB" prefix.
        throw new GTPException("update status Attachment -" + mdlString.toString(),
                sqle);
    } catch (Exception e) {
        if (mdlString == null) {
            mdlString = new StringBuilder("No Statement");
        }
        throw new GTPException("SaveIntoDB Attachment -" + mdlString.toString(),
                e);
    } finally {

			// Closes the statement and returns the connection whatever the outcome, logging close
			// errors rather than throwing them.
			if (stmt != null){
        	try{stmt.close();}catch(Exception exc){GTPException.log("Error in closing resource",exc);}
        }

        try {
            PoolBrokerService.releaseConnection(con);
        } catch (Exception exc) {
            GTPException.log("Error in closing resource",exc);

        }
    }
    }

}
