/*
 * Stores a document's title, binary content and last-access time in the GTP_STATIC_DOCUMENT table,
 * keyed by document_id, on top of the inherited bulk-object save and retrieve methods. retrieve
 * and initialize load the row fields through retrieveFromDB. The binary content is fetched
 * separately by retrieveStaticDocumentData, which calls flushStaticDocumentData to stream the
 * CONTENT column into memory. saveIntoDB deletes any earlier row, takes an id from a sequence when
 * none is set, and inserts a fresh row by one of two paths, chosen by whether the pooled database
 * adapter is named DBOracle or DBOracle8i. The setters copy values into the existing field objects
 * rather than replacing them.
 */
package com.oblatro.portal.product.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.BinaryField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static Document Bulk Object.
 * 
 */
public class StaticDocument extends BulkObject {
    /**
     * Logger.
     */
    private static final Logger LOG = LoggerFactory
            .getLogger(StaticDocument.class);

    /**
     * Generates the ID of the Static Document.
     *
     * @return the new ID
     * @throws GTPException exception
     */
    public static Integer generateId() throws GTPException {
        try {
            // Ids come from the GTP_DOCUMENT_SEQ sequence; saveIntoDB calls this only when
            // document_id is still null.
            return new Integer(Utils.getNextId("GTP_DOCUMENT_SEQ"));
        } catch (Exception e) {
            // Any failure, checked or unchecked, is rethrown as a GTPException with the cause
            // attached.
            throw new GTPException(null, "Static Document Id Generator", e);
        }
    }

    //*****************************
    // FIELDS
    //*****************************
    /*
     * Document information
     */
    // document id
    public IdField document_id = new IdField();
    // Content
    public BinaryField content = new BinaryField();
    // Title
    public StringField title = new StringField(255);
    // Last access time
    public TimeField access_dttm = new TimeField();

    //*****************************
    // CONSTRUCTOR
    //*****************************
    /**
     * Default constructor.
     */
    public StaticDocument() {
        initAllFields();
    }


    /**
     * Gets the last access date.
     * 
     * @return TimeField
     */
    public TimeField getAccess_dttm() {
        return access_dttm;
    }


    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.common.bulk.BulkObject#getAuditType()
     */
    public String getAuditType() {
        return "01";
    }


    /**
     * Gets the content data of the document.
     * 
     * @return BinaryField
     */
    public BinaryField getContent() {
        return content;
    }


    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.common.bulk.BulkObject#getDatabaseTableName()
     */
    public String getDatabaseTableName() {
        return "GTP_STATIC_DOCUMENT";
    }


    /**
     * Gets the ID of the document.
     * 
     * @return IdField
     */
    public IdField getDocument_id() {
        return document_id;
    }


    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.common.bulk.BulkObject#getKeys()
     */
    public List getKeys() {
        List arrayOfKeys = new ArrayList();
        // document_id is the only key, so a row is looked up by that one column.
        arrayOfKeys.add("document_id");
        return arrayOfKeys;
    }


    /**
     * gets the document title.
     * 
     * @return StringField
     */
    public StringField getTitle() {
        return title;
    }


    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.common.bulk.BulkObject#initialize(java.util.Map)
     */
    public final void initialize(Map keys) throws GTPException {
        retrieveFromDB(getReferences(keys));
    }

    /**
     * Check if the document has been deleted.
     * 
     * @return boolean
     */
    public boolean isDeleted() {
        // The deleted flag is not a declared field of this class; it is read from the object data
        // held by the base class, which may lack it, hence the null check below.
        StringField deletedField = (StringField) getObjectData().getField(
                "deleted");
        // Only an exact, case-sensitive "Y" counts as deleted; a missing field, a null value, "y"
        // or "N" all yield false.
        if (deletedField == null || deletedField.isNull()
                || "Y".equals(deletedField.getValue()) == false) {
            return false;
        }
        return true;
    }


    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.common.bulk.BulkObject#isEmpty()
     */
    public boolean isEmpty() {
        // A document with no title is treated as empty even when content is present.
        return title.isNull();
    }


    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.common.bulk.BulkObject#isValid()
     */
    public boolean isValid() {
        // Both title and content must be set; saveIntoDB uses this to decide whether to insert at
        // all.
        return !(title.isNull() || content.isNull());
    }


    /**
     * Sets the last access date to the current date.
     * 
     * @return Timestamp
     */
    public Timestamp newAccess_dttm() {
        // Takes the current wall-clock time, stores it via setAccess_dttm, and returns the same
        // instant so the caller can reuse it.
        Timestamp time = new Timestamp(System.currentTimeMillis());
        setAccess_dttm(new TimeField(time));
        return time;
    }


    /**
     * Retrieves a document.
     * 
     * @param documentId
     * @throws GTPException exception
     */
    public void retrieve(String documentId) throws GTPException {
        // Builds a one-key reference set by hand, the same shape of lookup that initialize derives
        // from a key map.
        BulkReferencesSet refSet = new BulkReferencesSet();
        refSet.add(new BulkReference("document_id", documentId));
        retrieveFromDB(refSet);
    }
    
    /**
     * Retrieves the static document data
     * 
     * @throws GTPException
     */
    public void retrieveStaticDocumentData() throws GTPException {

        // Without an id there is no row to read, so content is left untouched.
        if (getDocument_id().isNull()) {
            return;
        }

        // Fetch result
        ByteArrayOutputStream output = flushStaticDocumentData(getDocument_id().getValue());

        // put the output stream into field
        getContent().setValue(output.toByteArray());

    }
    

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.common.bulk.BulkObject#saveIntoDB()
     */
    public void saveIntoDB() throws GTPException {
        PreparedStatement ps = null;
        Statement stmt = null;
        Connection con = null;
        StringBuilder mdlString = null;
        try {
            // The previous row is deleted when the document is flagged deleted or when it is
            // valid. A valid save therefore replaces any existing row, and a deleted but invalid
            // document is only removed.
            if (isDeleted() || isValid()) {
                deletePrevious();
            }

            if (isValid()) {
                // New documents get a sequence id here, before either insert path needs it.
                if (getDocument_id().isNull())
                    getDocument_id().setValue(generateId());

                con = PoolBrokerService.getConnection();
                DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
                String databaseAdaptor = dbAdapter.getName();

                // On Oracle adapters the row is first inserted with empty_blob(). The adapter then
                // writes the bytes into that blob through a SELECT on the new row.
                if ("DBOracle".equals(databaseAdaptor)
                        || "DBOracle8i".equals(databaseAdaptor)) {
                    stmt = con.createStatement();
                    mdlString = new StringBuilder();
                    mdlString.append("INSERT INTO ")
                    .append("GTP_STATIC_DOCUMENT")
                    .append(" (DOCUMENT_ID, TITLE, CONTENT, ACCESS_DTTM) VALUES(");
                    // The id and title are written into the SQL text itself. The title goes
                    // through ConvertTools.prepareStringForQuery before being quoted, and the
                    // timestamp is rendered by the adapter's toDate.
                    mdlString.append(getDocument_id().getValue().intValue())
                    .append(", ")
                    .append("'").append(ConvertTools.prepareStringForQuery(getTitle().getValue()))
                    .append("',").append("empty_blob(), ").append(" ")
                    .append(dbAdapter.toDate(getAccess_dttm().getValue()))
                    .append(") ");
                    stmt.execute(mdlString.toString());
                    // Closing and nulling stmt here keeps the finally block from closing it a
                    // second time.
                    stmt.close();
                    stmt = null;

                    mdlString = new StringBuilder();
                    // The SELECT must target the row just inserted, so it reuses the same document
                    // id.
                    mdlString.append("SELECT CONTENT FROM ").append(
                            "GTP_STATIC_DOCUMENT").append(" WHERE ").append(
                                    "DOCUMENT_ID = ");
                    mdlString.append(getDocument_id().getValue().intValue());

                    byte[] buffer = getContent().getValue();

                    dbAdapter.saveBLOB(con, mdlString.toString(), "CONTENT", buffer);
                } else {
                    // prepare Statement
                    mdlString = new StringBuilder();
                    // On other databases the bytes are bound as a binary stream parameter, so a
                    // single parameterised INSERT suffices.
                    mdlString.append("INSERT INTO ");
                    mdlString.append("GTP_STATIC_DOCUMENT");
                    mdlString.append(" (DOCUMENT_ID, TITLE, CONTENT, ACCESS_DTTM)");
                    mdlString.append(" VALUES(?,?,?,?)");
                    ps = con.prepareStatement(mdlString.toString());

                    // Fill Statement
                    int paramNb = 1;
                    // Parameter order must match the column list: id, title, content, access time.
                    ps.setInt(paramNb++, getDocument_id().getValue().intValue());
                    ps.setString(paramNb++, getTitle().getValue());

                    byte[] buffer = getContent().getValue();
                    ByteArrayInputStream inputStream = new ByteArrayInputStream(
                            buffer);

                    if (buffer != null) {
                        // The stream length is the full array length, so the whole content is
                        // sent.
                        ps.setBinaryStream(paramNb++, inputStream, buffer.length);
                    } else {
                        ps.setBlob(paramNb++, (Blob) null);
                    }

                    // access_dttm holds whatever was last set, possibly nothing if neither
                    // newAccess_dttm nor setAccess_dttm was called; the value is bound as is.
                    ps.setTimestamp(paramNb++, getAccess_dttm().getValue());
                    ps.executeUpdate();
                    // close PreparedStatement

                    ps.close();
                    ps = null;
                }

            }
        } catch (SQLException sqle) {
            // Failures that occur before any SQL was built report "No Statement" in place of a
            // statement text.
            if (mdlString == null) {
                mdlString = new StringBuilder("No Statement");
            }
            throw new GTPException(new StringBuilder(
                    "SaveIntoDB Static Document -")
            .append(mdlString.toString()).toString(), sqle);
        } catch (Exception e) {
            if (mdlString == null) {
                mdlString = new StringBuilder("No Statement");
            }

            throw new GTPException(new StringBuilder(
                    "SaveIntoDB Static Document -")
            .append(mdlString.toString()).toString(), e);
        } finally {
            // Cleanup runs on success and failure alike. Each close is guarded separately, so a
            // failing close does not stop the connection from being released.
            if (ps != null) {
                try {
                    ps.close();
                } catch (Exception exc) {
                    GTPException.log("Error in closing resource", exc);
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception exc) {
                    GTPException.log("Error in closing resource", exc);
                }
            }
            try {
                PoolBrokerService.releaseConnection(con);
            } catch (Exception exc) {
                GTPException.log("Error in closing resource", exc);
            }
        }

    }


    /**
     * Sets the last access date.
     * 
     * @param access_dttm the last access date
     */
    public void setAccess_dttm(TimeField access_dttm) {
        // Copies the value into the existing field object instead of replacing it; the argument
        // must not be null, since getValue is called on it.
        this.access_dttm.setValue(access_dttm.getValue());
    }


    /**
     * Sets the content data of the document.
     * 
     * @param field the content data of the document
     */
    public void setContent(BinaryField field) {
        // Same copy-into-place rule as the other setters: the content field object stays the same
        // and only its bytes change.
        this.content.setValue(field.getValue());
    }



    /**
     * Sets the ID of the document.
     * 
     * @param document_id the ID of the docuemnt.
     */
    public void setDocument_id(IdField document_id) {
        this.document_id.setValue(document_id.getValue());

    }

    /**
     * Sets the title of the document.
     * 
     * @param field the title of the document
     */
    public void setTitle(StringField field) {
        this.title.setValue(field.getValue());
    }
    
    
    /**
     * Returns a ByteArrayOutputStream object containing the content of a requested static document.
     * 
     * @param documentId Id of the document to retrieve
     * @return ByteArrayOutputStream
     * @throws GTPException
     */
    private ByteArrayOutputStream flushStaticDocumentData(int documentId) throws GTPException {
        ResultSet rset = null;
        Connection con = null;
        Statement stmt = null;

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        
        byte[] buffer = null;
        
        try {

            // Uses a new connection rather than the pooled one that saveIntoDB uses, with
            // auto-commit off so the lock taken by the SELECT lasts until commit or rollback.
            con = PoolBrokerService.getNewConnection();
            con.setAutoCommit(false);

            DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();

            stmt = con.createStatement();

            StringBuilder mdlString = new StringBuilder();
            // The adapter's lock string is appended to the query, so whatever locking it adds
            // applies to the one row being read.
            mdlString.append("SELECT CONTENT FROM ").append("GTP_STATIC_DOCUMENT")
            .append(" WHERE DOCUMENT_ID = ").append(documentId)
            .append(dbAdapter.getLockString());

            rset = stmt.executeQuery(mdlString.toString());

            InputStream instream = null;

            // Only the first row is read. If no row matches, the returned stream is empty and
            // retrieveStaticDocumentData stores an empty byte array.
            if (rset.next()) {

                String databaseAdaptor = dbAdapter.getName();

                if ("DBOracle".equals(databaseAdaptor)
                        || "DBOracle8i".equals(databaseAdaptor)) {
                    // Oracle blobs are copied by the adapter. Other databases are read here in
                    // chunks of up to 10000 bytes until read returns -1; for example, a 25000-byte
                    // document takes reads of 10000, 10000 and 5000 bytes.
                    dbAdapter.retrieveBLOB(output, rset, "CONTENT");
                } else {
                    instream = rset.getBinaryStream(1);

                    int length = -1;
                    buffer = new byte[10000];
                    while ((length = instream.read(buffer)) != -1) {
                        output.write(buffer, 0, length);
                    }
                    instream.close();
                }
            }

            // Committing ends the transaction and releases the row lock before the result is
            // returned.
            con.commit();
            rset.close();
            return output;

        } catch (Exception e) {
            try {
                if (con != null) {
                    // Rolling back ends the transaction after a failure. Errors from the rollback
                    // itself are only logged, so the original cause is the one that gets thrown.
                    con.rollback();
                }
            } catch (Exception exp) {
                LOG
                .error(
                        "flushStaticDocumentData : an error occured while closing database resources",
                        exp);
            }

            throw new GTPException("Error while retrieving static document data", e);
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception exc) {
                    GTPException.log("Error in closing resource", exc);
                }
            }
            try {
                PoolBrokerService.releaseConnection(con);
            } catch (Exception exc) {
                GTPException.log("Error in closing resource", exc);
            }
        }

    }

}
