/*
 * Models one uploaded external account statement file as a bean stored in
 * GTP_EXT_STMT_FILE_UPLOAD, with each column held in a public bulk-field object. The XML
 * constructor runs the XML through the statement-upload save stylesheet and copies the first
 * parsed bean's values into this instance. initializeListOfAttachments fills an in-memory
 * attachment list from GTP_EXT_STMT_FILE_UPLOAD_TNX, and toXML writes that list, so it must run
 * first for attachments to appear. getAuditText walks the bulk fields by reflection to build a
 * formatted audit text. synchronizeAttachment and updateDeleteStatus pass the attachment id to
 * Utils.synchronizeAttachment.
 */
package com.oblatro.portal.systemfeatures.common;

import com.oblatro.portal.common.bulk.BulkFields;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.BinaryField;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExternalAccountStatementUpload extends AbstractStaticData {

    private static final Logger LOG = LoggerFactory
            .getLogger(ExternalAccountStatementUpload.class);

    /**
     * Identifier of the statement. It is also unique identifier of the product corresponding to
     * this ref id.
     */
    public IdField statement_upload_id = new IdField();

    /**
     * Account Number of the external account
     */
    public StringField ext_acct_num = new StringField(35);

    /**
     * Customer ID of the company which this account belongs to
     */
    public StringField customer_abbv_name = new StringField(35);

    /**
     * Identifier of the bank
     */
    public DecimalField bank_id = new DecimalField();

    /**
     * Abbrev Name of the bank
     */
    public StringField bank_abbv_name = new StringField(35);

    /**
     * Description
     */
    public StringField description = new StringField(70);

    /**
     * Status
     */
    public CodeField status = new CodeField("N801");

    /**
     * Last maintenance user
     */
    public DecimalField last_maintenance_user = new DecimalField();

    /**
     * Last maintenance Date
     */
    public DateField last_maintenance_date = new DateField();

    /**
     * Creation Date
     */
    public DateField creation_date = new DateField();

    /**
     * Created User
     */
    public DecimalField created_user = new DecimalField();

    /**
     * Attachment ID
     */
    public IdField attachment_id = new IdField();

	/**
	 * Detailed error information to ease processing of batch failure
	 */
	public XMLTextField error_details = new XMLTextField();
	
    /**
     * Error Information
     */
	public IntegerField num_total = new IntegerField();
	public IntegerField failed_reasons = new IntegerField();
	

    /**
     * Starts empty and is filled only by initializeListOfAttachments, and toXML reads it; the
     * getter returns this same mutable list, not a copy.
     */
    private final List<Attachment> listOfAttachments = new ArrayList<Attachment>();

    /**
     * These four tag constants are used only by toXML(language, header) to wrap the attachment
     * list.
     */
    private static final String ATTACHMENTS_CLOSING_TAG = "</attachments>";

    private static final String ATTACHMENTS_OPENING_TAG = "<attachments>";

    private static final String ATTACHMENT_CLOSING_TAG = "</attachment>";

    private static final String ATTACHMENT_OPENING_TAG = "<attachment>";

    public ExternalAccountStatementUpload() {
        super();
        // The XML constructor reaches this through this(), so both constructors initialize all
        // fields the same way before any value is copied in.
        initAllFields();
    }

    /**
     * Constructor of the ExternalAccountStatementUpload, this constructor is used mainly
     * to ease the save() of the created XML request
     *
     * @param xmlString xml string corresponding to the statement to be created after upload
     * @param language Locale(language) of the instance.
     * @throws GTPException exception
     */
    public ExternalAccountStatementUpload(String xmlString, String language) throws GTPException {
        this();

        Map bulkObjects = null;
        try {
            // IOException from loading the stylesheet resource or from parsing is wrapped in a
            // GTPException.
            bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_STATEMENT_UPLOAD_SAVE_URL), language);
        } catch (IOException ioe) {
            throw new GTPException(ioe);
        }

        // Fallback source: if the parsed map has no entry for this class, values are copied from
        // this blank instance, so every copied field keeps its initial value.
        ExternalAccountStatementUpload externalaccountstatementUpload = new ExternalAccountStatementUpload();

        List statementLines = (List)bulkObjects.get("com.oblatro.portal.systemfeatures.common.ExternalAccountStatementUpload");
        if (statementLines != null) {
        	// Only the first parsed bean is used and any others are ignored; a present but empty
        	// list makes next() throw NoSuchElementException.
        	externalaccountstatementUpload = (ExternalAccountStatementUpload)statementLines.iterator().next();
        }

        // copy the xml to the transaction bean (wrapped)
        getEntity().setValue(externalaccountstatementUpload.getEntity().getValue());
        // Only the values listed here are carried over. Fields not listed (error_details,
        // num_total, failed_reasons) keep their initial values.
        getStatement_upload_id().setValue(externalaccountstatementUpload.getStatement_upload_id().getValue());
        getExt_acct_num().setValue(externalaccountstatementUpload.getExt_acct_num().getValue());
        getCust_abbv_name().setValue(externalaccountstatementUpload.getCust_abbv_name().getValue());
        getBrch_code().setValue(externalaccountstatementUpload.getBrch_code().getValue());
        getCompany_id().setValue(externalaccountstatementUpload.getCompany_id().getValue());
        getDescription().setValue(externalaccountstatementUpload.getDescription().getValue());
        getBank_id().setValue(externalaccountstatementUpload.getBank_id().getValue());
        getBank_abbv_name().setValue(externalaccountstatementUpload.getBank_abbv_name().getValue());
        getStatus().setValue(externalaccountstatementUpload.getStatus().getValue());
        getLast_maintenance_user().setValue(externalaccountstatementUpload.getLast_maintenance_user().getValue());
        getCreated_user().setValue(externalaccountstatementUpload.getCreated_user().getValue());
        getAttachment_id().setValue(externalaccountstatementUpload.getAttachment_id().getValue());
        getLast_maintenance_date().setValue(externalaccountstatementUpload.getLast_maintenance_date().getValue());
        getCreation_date().setValue(externalaccountstatementUpload.getCreation_date().getValue());

    }

    public IdField getAttachment_id() {
        return attachment_id;
    }

    /**
     * This method return the value of its AUDIT_ITEM_ID that needs to be put into the
     * AUDIT_ITEM_ID column of the corresponding audit table
     */
    @Override
    public String getAuditItem_Id1() {
        // The description is used as the audit item id, so two uploads with the same description
        // give the same id value.
        return getDescription().getStringValue();
    }

	/**
	 * This is to override super class method for getting Audit Text for AUDIT_TXT column
	 * The overridden method performs the following extra functions:
	 * - Skips empty values and replaces the last maintenance user id with the user name.
	 * - Formats codes with their decode and dates/times in the bank's timezone.
	 * - If the field is the error_details field, replace the field name with STATUS_DETAILS and the field value with
	 * a localized error message.
	 */
	@Override
	public String getAuditText(RunData data)
	{
		LOG.info("ExternalAccountStatementUpload's overriden method getAuditText is called");
		StringBuffer buffer = new StringBuffer();
		// Fields come back in the order getAllfields returns them, and each field kept by the
		// filter below adds one "NAME: value" line ending in a newline.
		Field[] myFields = BulkFields.getAllfields(this);
		GTPUser user = (GTPUser) data.getUser();
		TimeZone bankTz = null;
		try
		{
			// Without a company abbreviation on the user, the company named by the request
			// parameter "company" is used instead, and its timezone string is converted with
			// TimeZone.getTimeZone, which gives GMT for an unknown id.
			if (user.getCompany_abbv_name() != null)
			{
				final GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name());
				bankTz = GTPSecurity.retrieveBankTimezone(company);
			}
			else
			{
				final String bankName = data.getParameters().getString("company");
				final GTPCompany bank = GTPSecurity.getCompany(bankName);
				bankTz = TimeZone.getTimeZone(bank.getTimeZone());
			}
		}
		catch (GTPException e)
		{
			// If the company lookup fails, bankTz stays null, is passed as is to the date
			// formatters below, and the audit text is still built.
			LOG.error("Company doesn't exist", e);
		}

		try
		{
			BulkField field = null;
			for (int i = 0; i < myFields.length; ++i)
			{
				if (myFields[i].get(this) instanceof BulkField)
				{
					field = (BulkField) myFields[i].get(this);
					String value = field.getStringValue();
					if (field.getName().equals("last_maintenance_user") && StringUtils.isNotEmpty(value))
					{
						// The stored id is parsed as a long and narrowed to int, e.g. "1234"
						// becomes user 1234, whose user name replaces the number. A non-numeric
						// value throws NumberFormatException, which the outer catch handles, and
						// the text stops at this field.
						final GTPUser userDetails = Utils.retrieveUserData((int) Long.parseLong(value));
						value = userDetails.getUserName();
					}
					// Skips id, transaction id and binary fields, unnamed and temporary fields,
					// names in the global audit exclusion set, and empty values.
					// statement_upload_id and attachment_id are IdFields, so they never appear.
					if (!(field instanceof IdField) && !(field instanceof TransactionIdField)
							&& !(field instanceof BinaryField) && (field.getName() != null)
							&& !field.isTemp() && !(Audit.getExcludeFields().contains(field.getName()))
							&& !StringUtils.isEmpty(value))
					{
	
						// Format code 
						if (field instanceof CodeField && !StringUtils.isEmpty(value))
						{
							// A code becomes "decode(code)", e.g. value "01" becomes its decode
							// followed by "(01)". The decode always uses the default language, not
							// the user's.
							final StringBuffer modifiedvalue = new StringBuffer(Localization.getDecode(DefaultResourceProvider.LANGUAGE, ((CodeField) field).getPrefix(), value)).append('(').append(value).append(')');
							value = modifiedvalue.toString();
						}
	
						// Format date according to bank timezone 
						if (field instanceof DateField)
						{
							// The raw value is cast to Timestamp; any other type throws
							// ClassCastException, which the outer catch handles.
							value = Utils.transformOnlyNiceDate((Timestamp) field.getValue(), bankTz);
						}
	
						// Format time according to bank timezone 
						if (field instanceof TimeField)
						{
							value = Utils.transformNiceDateWithTimeZone((Timestamp) field.getValue(), bankTz);
						}
						
						// Modify audit text for field error_details
						String key = field.getName().toUpperCase();
						// The error_details XML is never written out; a fixed localized message
						// appears under STATUS_DETAILS instead, and only when the XML is
						// non-empty, because empty values were already filtered out.
						if (field instanceof XMLTextField && "error_details".equals(field.getName()))
						{
							key = "STATUS_DETAILS";
							value = Localization.getGTPString(DefaultResourceProvider.LANGUAGE, "BENE_FAILURE_AUDI_MSG");
							LOG.info("Field is error_details, so Replacing error_details XML with custom error message: " + value);
							buffer.append(key).append(": ").append(value).append("\n");
						}
						else
						{
							LOG.info("Field is not an error_details so keep as it is and add to String Buffer");
							buffer.append(key).append(": ").append(value).append("\n");						
						}
					}
					
				}
			}
			// Audit text of the attached object data, if any, follows the field lines.
			if (hasObjectData())
			{
				buffer.append(getObjectData().getAuditText(data));
			}
		}
		catch (Exception e)
		{
			// Any exception is logged and the text built so far is returned, so callers get a
			// shortened text rather than an exception.
			GTPException.log("Unable to build audit text representation of: " + this.getClass().getName(), e);
		}
		LOG.info("END- method: getAuditText");
		return buffer.toString();
	}

    @Override
    public String getAuditType() {
        return "33";
    }

    public StringField getBank_abbv_name() {
        return bank_abbv_name;
    }

    public DecimalField getBank_id() {
        return bank_id;
    }

    public DecimalField getCreated_user() {
        return created_user;
    }

    public DateField getCreation_date() {
        return creation_date;
    }

    public StringField getCust_abbv_name() {
        return customer_abbv_name;
    }

    @Override
    public String getDatabaseTableName() {
        return "GTP_EXT_STMT_FILE_UPLOAD";
    }

    public StringField getDescription() {
        return description;
    }

    public XMLTextField getError_details() {
		return error_details;
	}

    public StringField getExt_acct_num() {
        return ext_acct_num;
    }
	
    public IntegerField getFailed_reasons() {
		return failed_reasons;
	}

	/**
     * Returns the key associated with the key field of this statement. Defined in the
     * StaticDataBean.
     * @return key of this statement.
     */
    @Override
    public IdField getKey() {
        // The key is the statement_upload_id field object itself, which matches the single column
        // name getKeys returns.
        return getStatement_upload_id();
    }

    /**
     * Returns key field for this statement.
     * @return list of the keyfields of this statement.
     */
    @Override
    public List getKeys() {
        // A new one-element list is built on each call, so callers may change it without affecting
        // this bean.
        List arrayOfKeys = new ArrayList();

        //Key Field of the statement
        arrayOfKeys.add("statement_upload_id");

        return arrayOfKeys;
    }

    public DateField getLast_maintenance_date() {
        return last_maintenance_date;
    }

    public DecimalField getLast_maintenance_user() {
        return last_maintenance_user;
    }

    public final List<Attachment> getListOfAttachments() {
        return listOfAttachments;
    }

    public IntegerField getNum_total() {
		return num_total;
	}

    public IdField getStatement_upload_id() {
        return statement_upload_id;
    }

    public CodeField getStatus() {
        return status;
    }

    /**
     * Each call appends to listOfAttachments and never clears it, so calling it twice for the same
     * id gives duplicate attachments.
     */
    public final void initializeListOfAttachments(String stmtuploadId) throws GTPException {
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        // referenceId and tnxId are never assigned, so each attachment is looked up with two nulls
        // and the row's attachment id.
        String referenceId = null;
        String tnxId = null;
        StringBuilder query = new StringBuilder();
        try {
            con = PoolBrokerService.getConnection();
            query.append("Select attachment_id ")
                 .append(" from ")
                 .append("GTP_EXT_STMT_FILE_UPLOAD_TNX")
                 .append(" where statement_upload_id= ?");

            stmt = con.prepareStatement(query.toString());
            stmt.setString(1, stmtuploadId);
            rset = stmt.executeQuery();
            while (rset.next()) {
                // A NULL attachment_id column is passed on as an empty string.
                String attId = rset.getString(1) != null ? rset.getString(1) : "";

                Attachment tmpAtt = new Attachment();
                tmpAtt.retrieveAttachmentsFromTnx(referenceId, tnxId, attId);
                // Add the retrieved attachment to the list
                getListOfAttachments().add(tmpAtt);
            }
        } catch (GTPException gtpException) {
            // A GTPException is rethrown unchanged. Any other failure is wrapped with a message
            // made of "InitializeListOfAttachments - " and the query text.
            throw gtpException;
        } catch (SQLException sqle) {
            // The query is still empty only when the failure happened before it was built, that is
            // in getConnection.
            if (query.length() == 0) {
                query = new StringBuilder("No Statement");
            }
            throw new GTPException(null, new StringBuilder("InitializeListOfAttachments - ").append(query.toString()).toString(), sqle);
        } catch (Exception e) {
            if (query.length() == 0) {
                query = new StringBuilder("No Statement");
            }

            throw new GTPException(null, new StringBuilder("InitializeListOfAttachments - ").append(query.toString()).toString(), e);
        }

        finally {
            // Close and release errors are logged, not thrown, so they never hide the exception
            // already propagating. The result set is left to closing the statement.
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
     * Return true if the Bean is empty, false otherwise (it is here only to avoid null and compile error).
     * @return false
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    /**
     * Return true if the Bean is correct, false otherwise (it is here only to avoid null and compile error).
     * @return true
     */
    @Override
    public boolean isValid() {
        return true;
    }

    /**
     * Setters replace the field object itself, not its value, so a field obtained earlier through
     * a getter is no longer the one this bean holds.
     */
    public void setAttachment_id(IdField attachment_id) {
        this.attachment_id = attachment_id;
    }

    public void setBank_abbv_name(StringField bank_abbv_name) {
        this.bank_abbv_name = bank_abbv_name;
    }

    public void setBank_id(DecimalField bank_id) {
        this.bank_id = bank_id;
    }

    public void setCreated_user(DecimalField created_user) {
        this.created_user = created_user;
    }

    public void setCreation_date(DateField creation_date) {
        this.creation_date = creation_date;
    }

    public void setCust_abbv_name(StringField cust_abbv_name) {
        this.customer_abbv_name = cust_abbv_name;
    }

    public void setDescription(StringField description) {
        this.description = description;
    }

    public void setError_details(XMLTextField error_details) {
		this.error_details = error_details;
	}
    
    public void setExt_acct_num(StringField ext_acct_num) {
        this.ext_acct_num = ext_acct_num;
    }
    
    public void setFailed_reasons(IntegerField failed_reasons) {
		this.failed_reasons = failed_reasons;
	}

    /**
     * Does nothing; the key of this statement is not set through this method.
     * @param referenceId statement id.
     */
    @Override
    public void setKey(IdField referenceId) {
    }

    public void setLast_maintenance_date(DateField last_maintenance_date) {
        this.last_maintenance_date = last_maintenance_date;
    }

    public void setLast_maintenance_user(DecimalField last_maintenance_user) {
        this.last_maintenance_user = last_maintenance_user;
    }

    public void setNum_total(IntegerField numTotal) {
		this.num_total = numTotal;
	}

    public void setStatement_upload_id(IdField statement_upload_id) {
        this.statement_upload_id = statement_upload_id;
    }

    public void setStatus(CodeField status) {
        this.status = status;
    }

    public void synchronizeAttachment() throws GTPException{
        // A null attachment id value throws NullPointerException here. An empty string is passed
        // as the second argument, while updateDeleteStatus passes "02".
        String attachmentID = getAttachment_id().getValue().toString();
        Utils.synchronizeAttachment(attachmentID, "");
        }

    @Override
    public String toExportedXML() {
        StringBuilder xmlString = new StringBuilder();
        // The exported form declares DEFAULT_ENCODING and, unlike toXML, has no attachments
        // element.
        xmlString.append(new StringBuilder("<?xml version=\"1.0\" encoding=\"").append(DefaultResourceProvider.DEFAULT_ENCODING).append("\"?>").toString());
        xmlString.append("<statement_upload>");
        xmlString.append(super.toExportedXML());
        xmlString.append("</statement_upload>");
        return xmlString.toString();
    }

    @Override
    public String toXML(String language) {
        // This form always includes the XML declaration.
        return toXML(language, true);
    }

    public String toXML(String language, boolean header) {
        StringBuilder xmlString = new StringBuilder();
        // Passing false leaves out the XML declaration and keeps the rest the same.
        if (header) {
            xmlString.append("<?xml version=\"1.0\"?>");
        }
        xmlString.append("<statement_upload>");
        xmlString.append(super.toXML(language));
        xmlString.append(ATTACHMENTS_OPENING_TAG);
        // An empty list still writes the "<attachments></attachments>" pair. Each attachment's XML
        // is wrapped in its own attachment tags.
        Iterator ite = listOfAttachments.iterator();
        while (ite.hasNext()) {
            xmlString.append(ATTACHMENT_OPENING_TAG)
                     .append(((Attachment)ite.next()).toXML(language))
                     .append(ATTACHMENT_CLOSING_TAG);
        }

        xmlString.append(ATTACHMENTS_CLOSING_TAG);

        xmlString.append("</statement_upload>");
        return xmlString.toString();

    }

    public void updateDeleteStatus() throws GTPException{
        String attachmentID = getAttachment_id().getValue().toString();
        // Same call as synchronizeAttachment, with "02" as the second argument instead of an empty
        // string.
        Utils.synchronizeAttachment(attachmentID, "02");
   }
}
