package com.oblatro.portal.product.common;

import com.oblatro.portal.common.bulk.BulkFields;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.BinaryField;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.dms.ContentRepositoryItem;
import com.oblatro.portal.dms.DMSAttachmentService;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Model class representing an Attachment to any business object. This attachment can be a text document, a picture or any file.
 * <p>
 * <b>Design</b>
 * <p>
 * Like any other BulkObject,Attachment extends object with a set of following fields:
 * <ol>
 * <li><span style="font-family: Courier New"><b>brch_code</b></span> (character field): The code of the branch of the object this attachment
 * belongs to. </li>
 * <li><span style="font-family: Courier New"><b>company_id</b></span> (integer field): The identifier of the company. </li>
 * <li><span style="font-family: Courier New"><b>ref_id</b></span> (character field): The realm internal reference identifier of the object this
 * attachment belongs to. </li>
 * <li><span style="font-family: Courier New"><b>tnx_id</b></span> (character field): The realm internal transaction identifier of the object this
 * attachment belongs to. </li>
 * <li><span style="font-family: Courier New"><b>customer_id</b></span> (character field): The customer identifier </li>
 * <li><span style="font-family: Courier New"><b>auto_gen_doc_code</b></span> (character field): The document code if the attachment is generated
 * by the system </li>
 * <li><span style="font-family: Courier New"><b>attachment_id</b></span> (integer field): The identifier of this attachment. It is generated
 * by the system when missing. Please note that it is an integer and not a character. </li>
 * <li><span style="font-family: Courier New"><b>type</b></span> (character field): The type of the attachment. </li>
 * <li><span style="font-family: Courier New"><b>title</b></span> (character field): A summary title for the attachment. </li>
 * <li><span style="font-family: Courier New"><b>description</b></span> (character field): A description of the attachment. </li>
 * <li><span style="font-family: Courier New"><b>file_name</b></span> (character field): A file name. </li>
 * <li><span style="font-family: Courier New"><b>file_attachment</b></span> (binary field): The content of the attachment. </li>
 * <li><span style="font-family: Courier New"><b>dms_id</b></span> (character field): The document management system provider id used to store
 * the attachment </li>
 * <li><span style="font-family: Courier New"><b>doc_id</b></span> (character field): The document id in the document management system </li>
 * <li><span style="font-family: Courier New"><b>mime_type</b></span> (character field): The mime type of the attachment. </li>
 * <li><span style="font-family: Courier New"><b>upload_date</b></span> (time field): The date of upload of the attachment
 * </ol>
 * <p>
 * <b>Implementation Notes</b>
 * <p>
 * This class extends {@link BulkObject}, thus providing ways to retrieve, compare attachment objects, it also provides a ready to
 * use XML representation.
 * @see BulkObject
 */
public class Attachment extends BulkObject implements AttachmentInterface
{

    private static final Logger LOG = LoggerFactory
            .getLogger(Attachment.class);

    /**
     * This helper method allow to generate a unique identifier for an attachment from the GTP_ATTACHMENT_SEQ sequence.
     * @return The new identifier
     * @throws GTPException Throws an exception in case of error
     */
    public static Integer generateId() throws GTPException
    {
        try
        {
            // Any failure reading the sequence is wrapped in a GTPException.
            return new Integer(Utils.getNextId("GTP_ATTACHMENT_SEQ"));
        }
        catch (Exception e)
        {
            throw new GTPException(null, "Attachment.generateId", e);
        }
    }

    /**
     * Strips any DOS or Unix directory part from a file name.
     */
    public static String realName(String name)
    {
        // Whichever separator appears last wins, so C:\dir/sub\f.txt gives "f.txt". With no
        // separator both indexes are -1 and the whole name is returned. The name must not be null.
        int lastIndexDos = name.lastIndexOf('\\');
        int lastIndexUnix = name.lastIndexOf('/');
        if (lastIndexDos > lastIndexUnix) return name.substring(lastIndexDos + 1);
        return name.substring(lastIndexUnix + 1);
    }

    /**
     * the branch code (code) where the attachment has been initiated
     */
    public StringField brch_code = new StringField(5);

    /**
     * the realm internal business system identifier
     */
    public ReferenceIdField ref_id = new ReferenceIdField();

    /**
     * the realm internal transaction identifier
     */
    public TransactionIdField tnx_id = new TransactionIdField();

    /**
     * the document type that is an entry in a domain
     */
    public CodeField type = new CodeField("N011");

    /**
     * the title
     */
    public StringField title = new StringField(255);

    /**
     * the description that can be a simple code
     */
    public StringField description = new StringField(2000);

    /**
     * the file name
     */
    public StringField file_name = new StringField(255);

    /**
     * the company identifier within the realm
     */
    public IdField company_id = new IdField();

    /**
     * the attachment identifier
     */
    public IdField attachment_id = new IdField();

    /**
     * the file attachment content as binary {@link BinaryField}
     */
    public BinaryField file_attachment = new BinaryField();

    /**
     * the mime type
     */
    public StringField mime_type = new StringField(128);

    /**
     * the transaction status
     */
    public StringField status = new StringField(2);

    /**
     * the database timestamp of the object when it was last modified
     */
    public TimeField access_dttm = new TimeField();

    /**
     * the document code when the document is auto-generated (not an uploaded file) It corresponds to the type of document and thus to the
     * completion method that has been used
     */
    public CodeField auto_gen_doc_code = new CodeField("N107");

    /**
     * the upload date
     */
    public TimeField upload_date = new TimeField();

    /**
     * the document management system provider name
     */
    public StringField dms_id = new StringField(256);
    /**
     * the document identifier of the document in the document management system
     */
    public StringField doc_id = new StringField(256);

    public StringField for_fileact = new StringField(1);

    /**
     * the customer identifier for which the file is uploaded
     */
    public StringField customer_id = new StringField(35);

    /**
     * This constructor just instantiates the object and initializes all its fields.
     */
    public Attachment()
    {
        initAllFields();
    }

    /**
     * This constructor will create a Attachment object instance and will complete all fields with the given bulk object, unless it is empty.
     * @param src
     * @throws GTPException
     */
    public Attachment(Attachment src) throws GTPException
    {
        // this() initialises all fields first, so an empty source still yields a fully initialised
        // blank attachment.
        this();
        if (!src.isEmpty())
        {
            completeWith(src);
        }
    }

    /**
     * Implementation of equals functionality. Two different instances of Attachment are considered equal if they have the same attachment_id.
     * This method is not intended to be used for generic Attachment database search. It is limited to the object
     * identifier check only (as used in Java Collections) its main purpose is to allow use of List.contains.
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object object)
    {
        // Only attachment_id values are compared, so attachments with different content but the
        // same id are equal.
        if (!(object instanceof Attachment)) return false;
        // an unsaved attachment without identifier is only equal to itself, consistent with hashCode
        if (this.getAttachment_id().isNull() || ((Attachment) object).getAttachment_id().isNull()) return this == object;
        // then check identifier
        if (!this.getAttachment_id().getValue().equals(((Attachment) object).getAttachment_id().getValue()))
            return false;
        return true;
    }

    /**
     * the database timestamp of the object when it was last modified
     */
    public TimeField getAccess_dttm()
    {
        return access_dttm;
    }

    /**
     * the attachment identifier
     */
    public IdField getAttachment_id()
    {
        return attachment_id;
    }

    /** Same field as getAttachment_id. */
    @Override
    public IdField getAttachmentId()
    {
        return attachment_id;
    }

    /**
     * the audit identifier type
     * @return the String "01"
     * @see com.oblatro.portal.common.bulk.BulkObject#getAuditType()
     */
    @Override
    public String getAuditType()
    {
        return "01";
    }

    /**
     * the document code when the document is auto-generated (not an uploaded file) It corresponds to the type of document and thus to the
     * completion method that has been used
     */
    public CodeField getAuto_gen_doc_code()
    {
        return auto_gen_doc_code;
    }

    /**
     * the branch code (code) where the attachment has been initiated
     */
    public StringField getBrch_code()
    {
        return brch_code;
    }

    /**
     * the company identifier within the realm
     */
    public IdField getCompany_id()
    {
        return company_id;
    }

    /**
     * This method returns the customer id for which the attachment has been uploaded.
     */
    public StringField getCustomer_id()
    {
        return customer_id;
    }

    /**
     * database table name associated with attachments
     */
    @Override
    public String getDatabaseTableName()
    {
        // The SQL in this class hard-codes this same table name, so the two must change together.
        return "GTP_ATTACHMENT_TNX";
    }

    /**
     * the description that can be a simple code
     */
    public StringField getDescription()
    {
        return description;
    }

    /**
     * the document management system provider name
     */
    @Override
    public StringField getDms_id()
    {
        return dms_id;
    }

    @Override
    public StringField getDoc_id()
    {
        return doc_id;
    }

    /**
     * the file attachment content as binary {@link BinaryField}
     */
    @Override
    public BinaryField getFile_attachment()
    {
        return file_attachment;
    }

    /**
     * the file name
     */
    @Override
    public StringField getFile_name()
    {
        return file_name;
    }

    public StringField getFor_fileact()
    {
        return for_fileact;
    }

    /**
     * This provides a XML representation of this object content; the file name and the description are HTML encoded and the other
     * fields are handled through {@link BulkField#toXML(String)}
     * @param language String
     */
    @Override
    public String toXML(String language)
    {
        StringBuilder xmlString = new StringBuilder();
        // Every BulkField member found by reflection is emitted, so adding a public field of that
        // kind adds an element to this output.
        Field[] myFields = BulkFields.getAllfields(this);
        try
        {
            BulkField field = null;
            for (int i = 0; i < myFields.length; i++)
            {
                if ((myFields[i].get(this)) instanceof BulkField)
                {
                    field = (BulkField) myFields[i].get(this);
                    if (field != null)
                    {
                        String name = myFields[i].getName();
                        // Each field is named after its Java member before it is rendered.
                        field.setName(name);
                        // file_name and description are HTML-encoded and wrapped by hand instead
                        // of using the field's own toXML.
                        if ("file_name".equals(name)){
                            xmlString.append("<" + name + ">").append(SecurityUtils.encodeHTML(field.getValue() == null ? "" : field.getValue().toString())).append("</" + name + ">");
                        }else if ("description".equals(name)){
                            xmlString.append("<" + name + ">").append(SecurityUtils.encodeHTML(String.valueOf(field.getValue()))).append("</" + name + ">");
                        }else {
                            xmlString.append(field.toXML(language));
                        }
                    }
                }
            }
            // now also output the object data
            if (hasObjectData())
            {
                // Object data, when present, is appended after all the fields.
                xmlString.append(getObjectData().toXML(language));
            }
        }
        catch (Exception e)
        {
            // Errors are not rethrown; the XML built up to the failing field is returned.
            LOG.error("Unable to build XML representation of: " + this.getClass().getName(), e);
        }
        return xmlString.toString();
    }

    /**
     * the identifier keys for this object: attachment_id
     */
    @Override
    public List getKeys()
    {
        List arrayOfKeys = new ArrayList();
        // attachment_id is the only key, matching what equals and hashCode rely on.
        arrayOfKeys.add("attachment_id");
        return arrayOfKeys;
    }

    /**
     * the mime type
     */
    public StringField getMime_type()
    {
        return mime_type;
    }

    /**
     * the realm internal business system identifier
     */
    public ReferenceIdField getRef_id()
    {
        return ref_id;
    }

    /**
     * the transaction status
     */
    public StringField getStatus()
    {
        return status;
    }

    /**
     * the title
     */
    public StringField getTitle()
    {
        return title;
    }

    /**
     * the realm internal transaction identifier
     */
    public TransactionIdField getTnx_id()
    {
        return tnx_id;
    }

    /**
     * the document type that is an entry in a domain
     */
    public StringField getType()
    {
        // The return type is StringField, although the member is a CodeField bound to domain N011.
        return type;
    }

    /**
     * the upload date
     */
    public TimeField getUpload_date()
    {
        return upload_date;
    }

    /**
     * hashCode of this object is the attachment identifier when set
     */
    @Override
    public int hashCode()
    {
        // first check if the attachment id is set
        if (this.getAttachment_id().isNull()) { return super.hashCode(); }
        // else we can check using identifier
        return (this.getAttachment_id().getValue()).intValue();
    }

    /**
     * Initialize this object using the special keys map representation
     * @param keys
     * @throws GTPException Fires an exception in case of error
     */
    @Override
    public final void initialize(Map keys) throws GTPException
    {
        // we use retrieveFromDB to initialize
        retrieveFromDB(getReferences(keys));
    }

    /**
     * Checks whether the object data flags this attachment as deleted.
     * @return true if the "deleted" object data field is "Y"
     */
    public boolean isDeleted()
    {
        StringField deletedField = (StringField) getObjectData().getField("deleted");
        // Only the exact value "Y" counts. A missing field, a null value or any other value means
        // not deleted.
        if (deletedField != null && !deletedField.isNull() && "Y".equals(deletedField.getValue())) return true;
        return false;
    }

    /**
     * This specific method allows to check if the attachment has been set.
     * @return true if brch_code, company_id, ref_id and type are all null
     * @see BulkObject#isEmpty()
     */
    @Override
    public boolean isEmpty()
    {
        // Only these four fields are checked. An attachment holding just a file or a title still
        // counts as empty, and the copy constructor then copies nothing from it.
        if (brch_code.isNull() && company_id.isNull() && ref_id.isNull() && type.isNull()) return true;
        else return false;
    }

    /**
     * This method is helpful to know if an attachment can be stored in the database it should provide some data
     * @return true if valid
     */
    @Override
    public boolean isValid()
    {
        // brch_code and type are always required. The content may be either inline bytes or a
        // document management reference held in doc_id.
        if (brch_code.isNull() || type.isNull() || (file_attachment.isNull() && doc_id.isNull())) return false;
        return true;
    }

    /**
     * Sets the access timestamp to the current time.
     * @return the new timestamp
     */
    public Timestamp newAccess_dttm()
    {
        Timestamp time = new Timestamp(System.currentTimeMillis());
        setAccess_dttm(new TimeField(time));
        return time;
    }

    /**
     * Retrieve the attachment file and inflate the {@link BinaryField} present in this bulk object with that data
     */
    @Override
    public void retrieveAttachmentData() throws GTPException
    {
        // no attachment identifier nothing to do
        if (getAttachment_id().isNull()) return;
        // The content source must match the one saveIntoDB used: the document management system
        // when it is enabled, otherwise the FILE_ATTACHMENT column.
        DMSAttachmentService dmsService = (DMSAttachmentService) TurbineServices.getInstance().getService("DMSAttachmentService");
        if (dmsService.isDMSEnabled())
        {
            try
            {
                ContentRepositoryItem item = new ContentRepositoryItem();
                // The content is looked up by the stored dms_id provider and doc_id. Any failure
                // is raised to the caller as a GTPException.
                item = dmsService.getInstance(getDms_id().getValue()).retrieveDocumentContent(
                        getDoc_id().getValue());

                getFile_attachment().setValue(item.getFile_attachment());
            }
            catch (Exception e)
            {
                throw new GTPException("Error while retrieving attachment data from the document management system", e);
            }
        }
        else
        {
            // A missing row or a null content column gives a zero-length array here, not null.
            ByteArrayOutputStream output = flushAttachmentData(getAttachment_id().getValue());
            getFile_attachment().setValue(output.toByteArray());
        }
    }

    /**
     * Retrieve the attachment from the database using the given transaction keys
     * @param refId
     * @param tnxId
     * @param attachmentId
     * @throws GTPException
     */
    public void retrieveAttachmentsFromTnx(String refId, String tnxId, String attachmentId) throws GTPException
    {
        BulkReferencesSet refSet = new BulkReferencesSet();
        // The ref_id and tnx_id filters are added only when given. attachment_id is always part of
        // the lookup.
        if (refId != null)
        {
            refSet.add(new BulkReference("ref_id", refId));
        }
        if (tnxId != null)
        {
            refSet.add(new BulkReference("tnx_id", tnxId));
        }
        refSet.add(new BulkReference("attachment_id", attachmentId));
        retrieveFromDB(refSet);
    }

    /**
     * Save the current attachment into the database. The file must have a name and the attachment must be valid.
     * When the document management system is enabled, the content is stored there instead of the database.
     * @throws GTPException
     */
    @Override
    public void saveIntoDB() throws GTPException
    {
        PreparedStatement ps = null;
        Statement stmt = null;
        Connection con = null;
        StringBuilder mdlString = null;

        String docId = null;
        boolean dmsStateSuccess = true;

        try
        {
            // remove the previously stored attachment
            if (isDeleted() || (!file_name.isNull() && file_name.getValue().length() != 0) && isValid())
            {
                deletePrevious();
            }
            // insert the attachment only if it can be saved
            if ((!file_name.isNull()) && (file_name.getValue().length() != 0) && isValid())
            {
                String name = realName(this.file_name.getValue());
                // The id is generated before the document management call, so the attachment
                // passed to processAttachment already carries the id that is inserted below.
                if (getAttachment_id().isNull())
                { // generate it...
                    getAttachment_id().setValue(Attachment.generateId());
                }
                DMSAttachmentService dmsService = (DMSAttachmentService) TurbineServices.getInstance().getService("DMSAttachmentService");
                if (dmsService.isDMSEnabled())
                {
                    // An empty docId means the document management system did not store the
                    // content. The exception below then stops the save before any row is inserted,
                    // and because mdlString is still null the message reads "No Statement".
                    docId = dmsService.processAttachment(this);
                    // if docId is empty the document could not be stored, an exception is thrown below
                    if (StringUtils.isEmpty(docId))
                    {
                        dmsStateSuccess = false;
                    }
                    else
                    {
                        getDoc_id().setValue(docId);
                    }
                }

                // The connection is taken before the failure check, and finally releases it on
                // every path.
                con = PoolBrokerService.getConnection();
                if (!dmsStateSuccess)
                {
                    throw new GTPException("Technical Error while storing the document.");
                }
                // this is a new attachment so insert it the table
                mdlString = new StringBuilder();
                // The column list and the placeholders must stay in the same order as the paramNb
                // sequence below: 18 columns and 18 parameters.
                mdlString.append("INSERT INTO ").append("GTP_ATTACHMENT_TNX");
                mdlString.append(" (BRCH_CODE, TNX_ID, REF_ID, COMPANY_ID, AUTO_GEN_DOC_CODE, ATTACHMENT_ID, TYPE, ");
                mdlString.append("TITLE, DESCRIPTION, FILE_NAME, FILE_ATTACHMENT, MIME_TYPE, STATUS, ACCESS_DTTM, UPLOAD_DATE, DMS_ID, DOC_ID, FOR_FILEACT) ");
                mdlString.append("VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
                ps = con.prepareStatement(mdlString.toString());
                int paramNb = 1;
                ps.setString(paramNb++, getBrch_code().getValue()); // code
                ps.setString(paramNb++, getTnx_id().getValue()); // varchar
                ps.setString(paramNb++, getRef_id().getValue()); // varchar
                if (getCompany_id().getValue() != null)
                {
                    ps.setInt(paramNb++, getCompany_id().getValue().intValue()); // number
                }
                else
                {
                    ps.setNull(paramNb++, Types.NUMERIC);
                }
                if (getAuto_gen_doc_code().getValue() != null)
                {
                    ps.setString(paramNb++, getAuto_gen_doc_code().getValue()); // varchar
                }
                else
                {
                    ps.setNull(paramNb++, Types.VARCHAR);
                }
                ps.setInt(paramNb++, getAttachment_id().getValue().intValue()); // number
                ps.setString(paramNb++, getType().getValue());// type
                ps.setString(paramNb++, getTitle().getValue()); // title
                ps.setString(paramNb++, getDescription().getValue());// varchar
                // Only the stripped name is stored: for example, C:\docs\a.pdf is stored as
                // "a.pdf".
                ps.setString(paramNb++, name); // name filename without complete path
                byte[] buffer = getFile_attachment().getValue(); // File
                // With a document management system enabled, the FILE_ATTACHMENT column is left
                // null and the content is reached through DMS_ID and DOC_ID.
                // retrieveAttachmentData depends on this same split.
                if (!dmsService.isDMSEnabled())
                {
                    if (buffer != null)
                    {
                        ByteArrayInputStream inputStream = new ByteArrayInputStream(buffer);
                        ps.setBinaryStream(paramNb++, inputStream, buffer.length);
                    }
                    else
                    {
                        ps.setNull(paramNb++, Types.BINARY);
                    }
                }
                else
                {
                    // the content is stored in the document management system, not in the database (a null
                    // of the binary type, which a BLOB and a PostgreSQL bytea column both take)
                    ps.setNull(paramNb++, Types.BINARY);
                }
                ps.setString(paramNb++, getMime_type().getValue());// mimetype
                ps.setString(paramNb++, getStatus().getValue()); // status
                ps.setTimestamp(paramNb++, getAccess_dttm().getValue()); // timestamp
                ps.setTimestamp(paramNb++, getUpload_date().getValue()); // timestamp
                ps.setString(paramNb++, getDms_id().getValue());
                ps.setString(paramNb++, getDoc_id().getValue());
                if (getAuto_gen_doc_code().getValue() != null)
                {
                    ps.setString(paramNb++, "Z");
                }
                else
                {
                    // if null, it's a user attachment, else it's an autogenerated attachment
                    ps.setString(paramNb++, getFor_fileact().getValue());
                }

                ps.executeUpdate();
                ps.close();
                ps = null;
            }
        }
        catch (SQLException sqle)
        {
            // SQL errors and all other errors are wrapped alike, quoting the statement text once
            // it has been built.
            if (mdlString == null) mdlString = new StringBuilder("No Statement");
            throw new GTPException("SaveIntoDB Attachment -" + mdlString.toString(), sqle);
        }
        catch (Exception e)
        {
            if (mdlString == null) mdlString = new StringBuilder("No Statement");
            throw new GTPException("SaveIntoDB Attachment -" + mdlString.toString(), e);
        }
        finally
        {
            if (ps != null)
            {
                try
                {
                    ps.close();
                }
                catch (Exception exc)
                {
                    GTPException.log("Error in closing resource", exc);
                }
            }
            if (stmt != null)
            {
                try
                {
                    stmt.close();
                }
                catch (Exception exc)
                {
                    GTPException.log("Error in closing resource", exc);
                }
            }
            try
            {
                PoolBrokerService.releaseConnection(con);
            }
            catch (Exception exc)
            {
                GTPException.log("Error in closing resource", exc);
            }
        }
    }

    /**
     * This copies only the value into this object's own field instance, so later changes to the
     * argument do not affect this attachment.
     */
    public void setAccess_dttm(TimeField access_dttm)
    {
        this.access_dttm.setValue(access_dttm.getValue());
    }

    public void setAttachment_id(IdField attachment_id)
    {
        this.attachment_id.setValue(attachment_id.getValue());
    }

    public void setAuto_gen_doc_code(CodeField auto_gen_doc_code)
    {
        // This replaces the member with the given field instead of copying its value, so both
        // holders share one instance afterwards. The dms_id, doc_id, for_fileact and upload_date
        // setters and setType(CodeField) behave the same way.
        this.auto_gen_doc_code = auto_gen_doc_code;
    }

    public void setBrch_code(StringField brch_code)
    {
        this.brch_code.setValue(brch_code.getValue());
    }

    public void setCompany_id(IdField company_id)
    {
        this.company_id.setValue(company_id.getValue());
    }

    public void setCustomer_id(StringField customer_id)
    {
        this.customer_id.setValue(customer_id.getValue());
    }

    public void setDescription(StringField description)
    {
        this.description.setValue(description.getValue());
    }

    public void setDms_id(StringField dms_id)
    {
        this.dms_id = dms_id;
    }

    public void setDoc_id(StringField doc_id)
    {
        this.doc_id = doc_id;
    }

    public void setFile_attachment(BinaryField file_attachment)
    {
        this.file_attachment.setValue(file_attachment.getValue());
    }

    public void setFile_name(StringField file_name)
    {
        this.file_name.setValue(file_name.getValue());
    }

    public void setFor_fileact(StringField for_fileact)
    {
        this.for_fileact = for_fileact;
    }

    public void setMime_type(StringField mime_type)
    {
        this.mime_type.setValue(mime_type.getValue());
    }

    public void setRef_id(ReferenceIdField ref_id)
    {
        this.ref_id.setValue(ref_id.getValue());
    }

    public void setStatus(StringField status)
    {
        this.status.setValue(status.getValue());
    }

    public void setTitle(StringField title)
    {
        this.title.setValue(title.getValue());
    }

    public void setTnx_id(TransactionIdField tnx_id)
    {
        this.tnx_id.setValue(tnx_id.getValue());
    }

    public void setType(CodeField type)
    {
        // This replaces the N011 code field. setType(StringField) below copies the value into the
        // existing field instead.
        this.type = type;
    }

    public void setType(StringField type)
    {
        this.type.setValue(type.getValue());
    }

    public void setUpload_date(TimeField upload_date)
    {
        this.upload_date = upload_date;
    }

    /**
     * Produces a XML output of the attachment. This method produces a slightly different format from {@link #toXML(String)} in order to provide
     * export data in a correct format for further reimport operation. Special care has been taken on character conversions.
     * @param exported_path This parameter tells were the attachment file attachment will be saved if exported from database.
     * @param exportContent true to output the file content and the auto generated document code, false to output the document management
     *            system identifiers
     * @return a XML output of the Attachment, an empty string if the attachment has no file name
     */
    public String toExportedXML(String exported_path, boolean exportContent)
    {
        StringBuilder xmlString = new StringBuilder();
        String temp = null;
        // Without a non-empty file name no element is produced, and the result is an empty string.
        if ((!file_name.isNull()) && (file_name.getValue().length() != 0))
        {
            xmlString.append("<attachment>");
            if (!attachment_id.isNull())
            {
                // The identifier goes through normalizeXML, while the text fields use
                // normalizeExportedXML.
                xmlString.append("<attachment_id>").append(ConvertTools.normalizeXML(attachment_id.getValue())).append("</attachment_id>");
            }
            else
            {
                xmlString.append("<attachment_id/>");
            }
            if (!description.isNull())
            {
                xmlString.append("<description>").append(ConvertTools.normalizeExportedXML(description.getValue())).append("</description>");
            }
            else
            {
                xmlString.append("<description/>");
            }
            if (!file_name.isNull())
            {
                // The name is encoded first and then stripped. The last '/' is used, and '\' only
                // when there is no '/', so a\b/c.txt gives "c.txt".
                temp = ConvertTools.normalizeExportedXML(file_name.getValue());
                int count = temp.lastIndexOf('/');
                if (count == -1) count = temp.lastIndexOf('\\');
                // the character is not in the string
                if (count != -1)
                {
                    temp = temp.substring(count + 1);
                }
                xmlString.append("<file_name>").append(temp).append("</file_name>");
            }
            else
            {
                xmlString.append("<file_name/>");
            }
            if (!title.isNull())
            {
                xmlString.append("<title>").append(ConvertTools.normalizeExportedXML(title.getValue())).append("</title>");
            }
            else
            {
                xmlString.append("<title/>");
            }
            if (!type.isNull())
            {
                xmlString.append("<type>").append(ConvertTools.normalizeExportedXML(type.getValue())).append("</type>");
            }
            else
            {
                xmlString.append("<type/>");
            }
            if (!file_name.isNull())
            {
                // The export file name joins ref_id, tnx_id, the attachment id and the stripped
                // name with underscores. With no attachment id that part is empty, leaving two
                // adjacent underscores.
                File file = new File(exported_path, getRef_id() + "_" + getTnx_id() + "_"
                        + (attachment_id.isNull() ? "" : getAttachment_id().toString()) + "_" + temp);
                xmlString.append("<exported_file_path>").append(file).append("</exported_file_path>");
            }
            else
            {
                xmlString.append("<exported_file_path/>");
            }
            // File format corresponds to the mime-type
            if (!mime_type.isNull())
            {
                xmlString.append("<mime_type>").append(ConvertTools.normalizeExportedXML(mime_type.getValue())).append("</mime_type>");
            }
            else
            {
                xmlString.append("<mime_type/>");
            }
            // file content export only if required
            if (exportContent)
            {
                // File attachment
                if (!file_attachment.isNull())
                {
                    // output file content only if relevant
                    try
                    {
                        // Content is Base64-encoded. If encoding fails, the error is logged and
                        // the file_attachment element is left out entirely.
                        xmlString.append("<file_attachment>")
                                .append(new String(Base64.encodeBase64(getFile_attachment().getValue())))
                                .append("</file_attachment>");
                    }
                    catch (Exception e)
                    {
                        LOG
                                .error(
                                        "Unable to export file content, ref_id=" + ref_id.getValue() + ", tnx_id=" + tnx_id.getValue(),
                                        e);
                    }
                }
                else
                {
                    xmlString.append("<file_attachment/>");
                }
                if (!auto_gen_doc_code.isNull())
                {
                    xmlString.append("<auto_gen_doc_code>")
                            .append(ConvertTools.normalizeExportedXML(auto_gen_doc_code.getValue()))
                            .append("</auto_gen_doc_code>");
                }
                else
                {
                    xmlString.append("<auto_gen_doc_code/>");
                }
            }
            // Exactly one group is written: content and auto_gen_doc_code when exportContent is
            // true, doc_id and dms_id otherwise.
            if (!exportContent)
            {
                if (!doc_id.isNull())
                {
                    xmlString.append("<doc_id>").append(ConvertTools.normalizeExportedXML(doc_id.getValue())).append("</doc_id>");
                }
                else
                {
                    xmlString.append("<doc_id/>");
                }
                if (!dms_id.isNull())
                {
                    xmlString.append("<dms_id>").append(ConvertTools.normalizeExportedXML(dms_id.getValue())).append("</dms_id>");
                }
                else
                {
                    xmlString.append("<dms_id/>");
                }
            }
            xmlString.append("</attachment>");
        }
        return xmlString.toString();
    }

    /**
     * @param updatedStatus - status to be updated for the file
     * @throws GTPException
     */
    public void updateStatus(String updatedStatus) throws GTPException
    {
        PreparedStatement stmt = null;
        Connection con = null;
        StringBuilder mdlString = null;
        try
        {
            con = PoolBrokerService.getConnection();
            DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
            mdlString = new StringBuilder();
            mdlString.append("UPDATE ").append("GTP_ATTACHMENT_TNX");
            // Only the status is a bind parameter. The timestamp is rendered by the database
            // adapter, and the attachment id is appended as a number.
            mdlString.append(" set status=?").append(", access_dttm=");
            // newAccess_dttm also stores the new time in this object's access_dttm. The object's
            // status field is left unchanged.
            mdlString.append(dbAdapter.toTimestamp(newAccess_dttm())).append(" ");
            mdlString.append(" where attachment_id=").append(getAttachment_id().getValue());
            stmt = con.prepareStatement(mdlString.toString());
            stmt.setString(1, updatedStatus);
            stmt.execute();
            stmt.close();
            stmt = null;
        }
        catch (SQLException sqle)
        {
            if (mdlString == null) mdlString = new StringBuilder("No Statement");
            throw new GTPException("update status Attachment -" + mdlString.toString(), sqle);
        }
        catch (Exception e)
        {
            if (mdlString == null) mdlString = new StringBuilder("No Statement");
            throw new GTPException("SaveIntoDB Attachment -" + mdlString.toString(), e);
        }
        finally
        {
            if (stmt != null)
            {
                try
                {
                    stmt.close();
                }
                catch (Exception exc)
                {
                    GTPException.log("Error in closing resource", exc);
                }
            }
            try
            {
                PoolBrokerService.releaseConnection(con);
            }
            catch (Exception exc)
            {
                GTPException.log("Error in closing resource", exc);
            }
        }
    }

    /**
     * Retrieve the binary content of an attachment from the database.
     * @param attachmentId identifier of the attachment to fetch
     * @return A stream holding the attachment content, empty if no content could be found.
     * @throws GTPException Throws an exception in case of error
     */
    private ByteArrayOutputStream flushAttachmentData(int attachmentId) throws GTPException
    {

        Connection con = null;
        Statement stmt = null;
        ResultSet rset = null;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try
        {
            byte[] buffer = null;
            con = PoolBrokerService.getNewConnection();
            // Auto-commit is off because the SELECT carries the adapter's lock clause. The
            // explicit commit below ends the transaction and releases the row lock, and the catch
            // rolls back instead.
            con.setAutoCommit(false); // committed explicitly to release the lock
            DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
            stmt = con.createStatement();
            StringBuilder mdlString = new StringBuilder();
            // The numeric id is appended directly, followed by the adapter's lock clause, so the
            // row is read under a lock until the commit.
            mdlString.append("SELECT FILE_ATTACHMENT, FILE_NAME, COMPANY_ID FROM ").append(
                    "GTP_ATTACHMENT_TNX").append(" WHERE ATTACHMENT_ID = ").append(attachmentId).append(
                    dbAdapter.getLockString());

            rset = stmt.executeQuery(mdlString.toString());
            InputStream instream = null;
            int length = 0;

            if (rset.next())
            {
                String databaseAdaptor = dbAdapter.getName();
                if (rset.getBlob(1) != null)
                {
                    // Oracle adapters read the BLOB through the adapter's own helper. Every other
                    // database streams it through plain JDBC in chunks of 10000 bytes.
                    if ("DBOracle".equals(databaseAdaptor) || "DBOracle8i".equals(databaseAdaptor))
                    {
                        dbAdapter.retrieveBLOB(output, rset, "FILE_ATTACHMENT");
                    }
                    else
                    {
                        // generic JDBC read for non-Oracle databases
                        Blob blob = rset.getBlob(1);
                        instream = blob.getBinaryStream();
                        buffer = new byte[10000];
                        while ((length = instream.read(buffer)) != -1)
                        {
                            output.write(buffer, 0, length);
                        }
                        instream.close();
                    }
                }
                else
                {
                    // A row whose content column is null is logged, not thrown. The caller then
                    // receives an empty stream, the same as when no row matches.
                    LOG.error("File attachment is null bearing file name : " + rset.getString(2) + " and attachment id: " + attachmentId
                            + ". Please verify DMS settings.");
                }
            }
            con.commit(); // release the locks
            rset.close();

            return output;

        }
        catch (Exception e)
        {
            try
            {
                if (con != null)
                {
                    // Rolling back on failure also releases the row lock taken by the SELECT.
                    con.rollback();
                }
                if (rset != null)
                {
                    rset.close();
                }
            }
            catch (Exception exp)
            {
                LOG.error("flushAttachmentData : an error occured while closing database resources", exp);
            }
            throw new GTPException("Error while retrieving attachment data", e);
        }
        finally
        {
            if (stmt != null)
            {
                try
                {
                    stmt.close();
                }
                catch (Exception exc)
                {
                    GTPException.log("Error in closing resource", exc);
                }
            }
            try
            {
                PoolBrokerService.releaseConnection(con);
            }
            catch (Exception exc)
            {
                GTPException.log("Error in closing resource", exc);
            }
        }
    }

}
