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
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class NewsAttachment.
 */
public class NewsAttachment extends BulkObject implements AttachmentInterface
{

   /** The Constant LOG. */
   private static final Logger LOG = LoggerFactory.getLogger(NewsAttachment.class);
   
   /** saveIntoDB constant. */
   private static final String SAVE_ATTACHMENT_IN_DB = "SaveIntoDB Attachment -",
            NO_STMT = "No Statement";

   /**
    * Generate id.
    * 
    * @return the next attachment id
    * @throws GTPException
    *            the GTP exception
    */
   public static Integer generateId() throws GTPException
   {
      // Ids come from the GTP_ATTACHMENT_SEQ sequence; any failure, checked or not, is wrapped in
      // a GTPException.
      try
      {
         return new Integer(Utils.getNextId("GTP_ATTACHMENT_SEQ"));
      }
      catch (Exception e)
      {
         throw new GTPException(null, "Attachment.generateId", e);
      }
   }

   /**
    * Real name.
    * 
    * @param name
    *           the name
    * @return the string
    */
   public static String realName(String name)
   {
      // Strips the directory part for either separator style, whichever occurs last.
      // "C:\docs\a.pdf" gives "a.pdf" and "/tmp/x/b.txt" gives "b.txt". With no separator both
      // indexes are -1, so the whole name is returned. A null name throws.
      int lastIndexDos = name.lastIndexOf('\\');
      int lastIndexUnix = name.lastIndexOf('/');
      if (lastIndexDos > lastIndexUnix)
      {
         return name.substring(lastIndexDos + 1);
      }
      return name.substring(lastIndexUnix + 1);
   }

   /**
    * Field names match the lower-cased column names used in the SQL of this class.
    */
   public IdField attachment_id = new IdField();

   public IdField item_id = new IdField();

   public StringField file_name = new StringField();

   public BinaryField file_attachment = new BinaryField();

   public StringField title = new StringField();

   public StringField description = new StringField();

   public StringField status = new StringField();

   public TimeField access_dttm = new TimeField();

   public StringField mime_type = new StringField();

   public TimeField upload_date = new TimeField();

   public StringField dms_id = new StringField(256);

   public StringField doc_id = new StringField(256);

   /** The Constant ATTACHMENT_TYPE_PARAM. */
   private static final String ATTACHMENT_TYPE_PARAM = "03";
   
   /**
    * Flush attachment data.
    *
    * @param attachmentId the attachment id
    * @return the byte array output stream
    * @throws GTPException the GTP exception
    */
   private ByteArrayOutputStream flushAttachmentData(int attachmentId) throws GTPException{
	   // Reads the blob for one attachment in its own transaction. If no row matches, the returned
	   // stream is empty rather than an error. On failure the transaction is rolled back, and an
	   // error from the rollback is only logged so the original cause is still thrown.
	   Connection con = null;
       PreparedStatement pstmt = null;
	   ResultSet rset = null;
	   ByteArrayOutputStream output = new ByteArrayOutputStream();
	   try{
		   byte[] buffer = null;		   
		   con = PoolBrokerService.getNewConnection();
		   // Auto-commit is off so the locking SELECT and the blob read stay in one transaction
		   // until the commit below releases it.
		   con.setAutoCommit(false);
		   DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
		   StringBuilder mdlString = new StringBuilder( 100 );
		   mdlString.append("SELECT FILE_ATTACHMENT FROM ")
		     .append("GTP_NEWS_ATTACHMENT").append(" WHERE ATTACHMENT_ID = ? ")
		     .append(dbAdapter.getLockString());
		   pstmt = con.prepareStatement(mdlString.toString());
		   pstmt.setInt(1, attachmentId);
		   rset = pstmt.executeQuery();
		   InputStream instream = null;
		    if (rset.next())
	        {  
		    	String databaseAdaptor =  dbAdapter.getName();
		    	// These adapters read the blob through the adapter itself; all others stream it
		    	// via JDBC.
		    	if("DBOracle".equals(databaseAdaptor) || "DBOracle8i".equals(databaseAdaptor) || "DBPostgreSQL".contentEquals(databaseAdaptor)){
		    		 dbAdapter.retrieveBLOB(output, rset, "FILE_ATTACHMENT");
		    	 }else{
		            java.sql.Blob blob = rset.getBlob(1);
		            instream = blob.getBinaryStream();
		            int length=-1;
		            // Copies in chunks of up to 10000 bytes. For example, a 25000-byte blob takes
		            // reads of 10000, 10000 and 5000, or more if read returns less.
		            buffer = new byte[10000];
		            while ((length=instream.read(buffer))!=-1) 
		            output.write(buffer,0,length);
		            instream.close();
		    	 }	            	            
	        }
		    con.commit();
		    rset.close();
		    return output;
	   }
	   catch (Exception e)
       {
		   try{
			   if(con!=null){
				   con.rollback();
			   }
		   }catch(Exception exp){
			   LOG.error("flushAttachmentData : an error occured while closing database resources",
                       exp);
		   }
		   throw new GTPException("Error while retrieving attachment data", e);
	   }
	   finally {
           // Runs on every path, including after the early return and after a rethrow.
           Utils.closeResources(con, pstmt, rset);
       }
   }
   
   /**
    * Gets the accessDttm.
    * 
    * @return the accessDttm
    */
   public TimeField getAccess_dttm()
   {
      return access_dttm;
   }

   /**
    * Gets the attachment_id.
    * 
    * @return the attachment_id
    */
   public IdField getAttachment_id()
   {
      return attachment_id;
   }

   public String getAuditType()
   {
      return "08";
   }

   /**
    * Gets the databaseTableName.
    * 
    * @return the databaseTableName
    */
   public String getDatabaseTableName()
   {
      return "GTP_NEWS_ATTACHMENT";
   }

   /**
    * Gets the description.
    * 
    * @return the description
    */
   public StringField getDescription()
   {
      return description;
   }

   /**
    * Gets the dms_id.
    * 
    * @return the dms_id
    */
   public StringField getDms_id()
   {
      return dms_id;
   }

   /**
    * Gets the doc_id.
    * 
    * @return the doc_id
    */
   public StringField getDoc_id()
   {
      return doc_id;
   }

   /**
    * Gets the file_attachment.
    * 
    * @return the file_attachment
    */
   public BinaryField getFile_attachment()
   {
      return file_attachment;
   }

   /**
    * Gets the file_name.
    * 
    * @return the file_name
    */
   public StringField getFile_name()
   {
      return file_name;
   }

   /**
    * Gets the item_id.
    * 
    * @return the item_id
    */
   public IdField getItem_id()
   {
      return item_id;
   }

   /**
    * Gets the keys.
    * 
    * @return the keys
    */
   public List<String> getKeys()
   {
      // attachment_id is the only key, so every keyed lookup resolves to at most one row.
      List<String> arrayOfKeys = new ArrayList<String>();
      arrayOfKeys.add("attachment_id");
      return arrayOfKeys;
   }

   /**
    * Gets the mime_type.
    * 
    * @return the mime_type
    */
   public StringField getMime_type()
   {
      return mime_type;
   }

   /**
    * Gets the status.
    * 
    * @return the status
    */
   public StringField getStatus()
   {
      return status;
   }

   /**
    * Gets the title.
    * 
    * @return the title
    */
   public StringField getTitle()
   {
      return title;
   }

   /**
    * Gets the upload date.
    * 
    * @return the upload_date
    */
   public TimeField getUpload_date()
   {
      return upload_date;
   }
   
   protected void initialize(Map keys) throws GTPException
   {
      retrieveFromDB(getReferences(keys));
   }

   /**
    * Returns true if this attachment has been flag to be deleted.
    * 
    * @return true if this attachment has been flag to be deleted
    */
   public boolean isDeleted()
   {
      // "deleted" is looked up in the object data, not a declared field. The result is true only
      // when that field exists, is not null and equals exactly "Y".
      StringField deletedField = (StringField) getObjectData().getField("deleted");
      boolean result = false;
      if (null != deletedField && !deletedField.isNull()
               && "Y".equals(deletedField.getValue()))
      {
         result = true;
      }
      return result;
   }

   /**
    * Returns true if this object contains any valuable information.
    * 
    * @return true if this object contains any valuable information
    */
   public boolean isEmpty()
   {
      // Only an object with neither an id nor content counts as empty; one with just a title is
      // still empty.
      if (attachment_id.isNull() && file_attachment.isNull())
      {
         return true;
      }
      return false;
   }

   /**
    * Returns true if this object contains enought fields to be inserted in the DB.
    * 
    * @return true if this object contains enought fields to be inserted in the DB
    */
   public boolean isValid()
   {
      // Content may be held inline or elsewhere through doc_id; either one is enough.
      if ((file_attachment.isNull()) && (doc_id.isNull()))
      {
         return false;
      }
      return true;
   }

   /**
    * Refresh the access time date to current date.
    * 
    * @return reference of the upadated access time date
    */
   public Timestamp newAccess_dttm()
   {
      // This replaces the field object instead of updating it, so a TimeField obtained earlier
      // from getAccess_dttm keeps the old time.
      Timestamp time = new Timestamp(System.currentTimeMillis());
      setAccess_dttm(new TimeField(time));
      return time;
   }

   /**
    * Retreive the attachment data according to a specified attachment id.
    * 
    * @param attachmentId
    *           : the attachment id to retreive
    * @throws GTPException
    *            the GTP exception
    */
   public void retreiveAttachmentFromId(IdField attachmentId) throws GTPException
   {
      retrieveFromDB(new BulkReferencesSet().add(new BulkReference("attachment_id",
         	   attachmentId.getValue().toString())));
   }
   /**
    * Retreive the builded attachment data from blob. 
    * 
    * @throws GTPException
    *            the GTP exception
    */
   public void retrieveAttachmentData() throws GTPException
   {
	   // Nothing is loaded for an attachment that has no id yet.
	   if (getAttachment_id().isNull())
      {
         return;
      }
      DMSAttachmentService dmsService = (DMSAttachmentService) TurbineServices.getInstance()
         .getService("DMSAttachmentService");
      // The blob column is read when DMS is disabled and dms_id and doc_id are not both set, or
      // when this attachment type is not allowed to DMS. Otherwise the content is fetched from the
      // DMS instance named by dms_id, even while DMS is disabled.
      if ((!dmsService.isDMSEnabled()
         && !(StringUtils.isNotEmpty(getDms_id().getValue())
            && StringUtils.isNotEmpty(getDoc_id().getValue())))
         || !dmsService.isAttachmentAllowedtoDMS(ATTACHMENT_TYPE_PARAM))
      {
         ByteArrayOutputStream output = flushAttachmentData(getAttachment_id().getValue());
         getFile_attachment().setValue(output.toByteArray());
      }
      else
      {
    	 try{
         //attachment type is eligible for DMS: call retrieveDocumentContent method of selected DMS vendor
            ContentRepositoryItem item = new ContentRepositoryItem();
            // Errors from the DMS are logged and rethrown as a GTPException.
            item = dmsService.getInstance(getDms_id().getValue()).retrieveDocumentContent(
               getDoc_id().getValue());
            getFile_attachment().setValue(item.getFile_attachment());
    	 }catch (Exception e)
         {
            LOG.error("retrieveAttachmentData : an error occured while closing database resources",
               e);
            throw new GTPException("Error while retrieving attachment data", e);
         }
      }
   }

   /**
    * save the object in database.
    * 
    * @throws GTPException
    *            the GTP exception
    */
   public void saveIntoDB() throws GTPException
   {
      PreparedStatement ps = null;
      Connection con = null;
      StringBuilder mdlString = null;
      String docId = null;
      boolean dmsStateSuccess = true; 
      try
      {

         // The previous data is removed first, either when the attachment is flagged deleted or
         // when a valid new file is present. A deleted attachment without a file gets only this
         // step.
         if (isDeleted() || (!file_name.isNull() && file_name.getValue().length() != 0 && isValid()))
         {
            deletePrevious();
         }
         // A null or empty file name means nothing is inserted.
         if (!file_name.isNull() && !(file_name.getValue().length() == 0) && isValid())
         {
            String name = realName(file_name.getValue());
            // An existing id is kept, so a re-save reuses it; only a new attachment draws from the
            // sequence.
            if (getAttachment_id().isNull())
            {
               getAttachment_id().setValue(generateId());
            }
            DMSAttachmentService dmsService = (DMSAttachmentService) TurbineServices.getInstance()
               .getService("DMSAttachmentService");
            //when dms logic is enabled, document should be stored in respective dms system and doc_id should be returned from dms response
            if (dmsService.isDMSEnabled() && dmsService.isAttachmentAllowedtoDMS(ATTACHMENT_TYPE_PARAM))
            {
               docId = dmsService.processAttachment(this);
               if (StringUtils.isEmpty(docId))
               {
                  dmsStateSuccess = false;
               }
               else
               {
                  getDoc_id().setValue(docId);
               }
            } 
            con = PoolBrokerService.getConnection();
            //For DB Fallback either throw exception or set GTP Attachment DOC_id
            if (!dmsStateSuccess)
            {
               throw new GTPException("Technical Error while storing the document.");
            }
            mdlString = new StringBuilder();
            mdlString.append("INSERT INTO ");
            mdlString.append("GTP_NEWS_ATTACHMENT");
            mdlString
               .append(" (ITEM_ID, ATTACHMENT_ID, TITLE, DESCRIPTION, FILE_NAME, FILE_ATTACHMENT, "
                  + "MIME_TYPE, STATUS, ACCESS_DTTM, UPLOAD_DATE, DMS_ID, DOC_ID) ");
            mdlString.append("VALUES(?,?,?,?,?,?,?,?,?,?,?,?)");
            ps = con.prepareStatement(mdlString.toString());
            // Bind order must follow the column list above, 12 placeholders in all.
            int paramNb = 1; 
            ps.setInt(paramNb++, getItem_id().getValue());
            ps.setInt(paramNb++, getAttachment_id().getValue());
            ps.setString(paramNb++, getTitle().getValue());
            ps.setString(paramNb++, getDescription().getValue());
            ps.setString(paramNb++, name);
            byte[] buffer = getFile_attachment().getValue();
            // Content is written to the column unless DMS is enabled and the type is allowed to
            // DMS; in that case FILE_ATTACHMENT is null.
            if (!(dmsService.isDMSEnabled() && dmsService.isAttachmentAllowedtoDMS(ATTACHMENT_TYPE_PARAM)))
            {
               if (buffer != null)
               {
                  InputStream inputStream = new ByteArrayInputStream(buffer);
                  // Passing the exact length lets the driver size the blob without reading the
                  // stream twice.
                  ps.setBinaryStream(paramNb++, inputStream, buffer.length);
               }
               else
               {
                  ps.setBlob(paramNb++, (Blob) null);
               }
            }
            else
            {
               ps.setBlob(paramNb++, (Blob) null);
            }
            ps.setString(paramNb++, getMime_type().getValue());
            ps.setString(paramNb++, getStatus().getValue());
            ps.setTimestamp(paramNb++, getAccess_dttm().getValue());
            ps.setTimestamp(paramNb++, getUpload_date().getValue());
            ps.setString(paramNb++, getDms_id().getValue());
            ps.setString(paramNb++, getDoc_id().getValue());
            ps.executeUpdate();
          
         }
      }
      catch (SQLException sqle)
      {
         // The error message carries the SQL text, or "No Statement" if the failure happened
         // before it was built.
         if (null == mdlString)
         {
            mdlString = new StringBuilder(NO_STMT);
         }
         throw new GTPException(SAVE_ATTACHMENT_IN_DB + mdlString.toString(), sqle);
      }
      catch (Exception e)
      {
         if (null == mdlString)
         {
            mdlString = new StringBuilder(NO_STMT);
         }
         throw new GTPException(SAVE_ATTACHMENT_IN_DB + mdlString.toString(), e);
      }
      finally
      {
         Utils.closeResources(con, ps);
      }
   }

   /**
    * Sets the accessDttm.
    * 
    * @param access_dttm
    *           the accessDttm to set
    */
   public void setAccess_dttm(TimeField access_dttm)
   {
      this.access_dttm = access_dttm;
   }

   /**
    * Sets the attachment_id.
    * 
    * @param attachment_id
    *           the attachment_id to set
    */
   public void setAttachment_id(IdField attachment_id)
   {
      this.attachment_id = attachment_id;
   }

   /**
    * Sets the description.
    * 
    * @param description
    *           the description to set
    */
   public void setDescription(StringField description)
   {
      this.description = description;
   }

   /**
    * Sets the dms_id.
    * 
    * @param dms_id
    *           the dms_id to set
    */
   public void setDms_id(StringField dms_id)
   {
      this.dms_id = dms_id;
   }

   /**
    * Sets the doc_id.
    * 
    * @param doc_id
    *           the doc_id to set
    */
   public void setDoc_id(StringField doc_id)
   {
      this.doc_id = doc_id;
   }

   /**
    * Sets the file_attachment.
    * 
    * @param file_attachment
    *           the file_attachment to set
    */
   public void setFile_attachment(BinaryField file_attachment)
   {
      this.file_attachment = file_attachment;
   }

   /**
    * Sets the file_name.
    * 
    * @param file_name
    *           the file_name to set
    */
   public void setFile_name(StringField file_name)
   {
      this.file_name = file_name;
   }

   /**
    * Sets the item_id.
    * 
    * @param item_id
    *           the item_id to set
    */
   public void setItem_id(IdField item_id)
   {
      this.item_id = item_id;
   }

   /**
    * Sets the mime_type.
    * 
    * @param mime_type
    *           the mime_type to set
    */
   public void setMime_type(StringField mime_type)
   {
      this.mime_type = mime_type;
   }

   /**
    * Sets the status.
    * 
    * @param status
    *           the status to set
    */
   public void setStatus(StringField status)
   {
      this.status = status;
   }

   /**
    * Sets the title.
    * 
    * @param title
    *           the title to set
    */
   public void setTitle(StringField title)
   {
      this.title = title;
   }

   /**
    * Sets the upload_date.
    * 
    * @param uploadDate
    *           the upload_date to set
    */
   public void setUpload_date(TimeField uploadDate)
   {
      this.upload_date = uploadDate;
   }

   /**
    * Allows to update only the status of an attachment.
    */
   public void updateStatus(final String updatedStatus) throws GTPException
   {
      PreparedStatement pstmt = null;
      Connection con = null;
      StringBuilder mdlString = new StringBuilder();
      try
      {
         con = PoolBrokerService.getConnection();
         DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
         // The access time is set on this object and embedded in the SQL as a literal through the
         // adapter, so only status and id are bind parameters.
         mdlString.append("UPDATE ").append("GTP_NEWS_ATTACHMENT").append(" set status= ? ")
            .append(", access_dttm=").append(dbAdapter.toTimestamp(newAccess_dttm())).append(" ")
            .append(" where attachment_id= ? ");
         pstmt = con.prepareStatement(mdlString.toString());
         int index = 1;
         pstmt.setString(index++, updatedStatus);
         pstmt.setInt(index++, getAttachment_id().getValue());
         pstmt.execute();
      }
      catch (SQLException sqle)
      {
         throw new GTPException("update status Attachment -" + mdlString.toString(), sqle);
      }
      catch (Exception e)
      {
         throw new GTPException(SAVE_ATTACHMENT_IN_DB + mdlString.toString(), e);
      }
      finally
      {
         Utils.closeResources(con, pstmt);
      }
   }

@Override
public IdField getAttachmentId() throws GTPException {
	// Returns the same field object as getAttachment_id.
	return attachment_id;
}
}
