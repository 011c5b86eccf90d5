package com.oblatro.portal.systemfeatures.common;

import com.oblatro.portal.common.bulk.BulkFields;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.Transaction;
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

/**
 * Bulk upload header business domain object for external account statement
 *
 */
public class ExternalAccountStatementUploadTnx extends AbstractStaticData implements Transaction {

	/** Logger. */
	private static final Logger LOG = LoggerFactory
			.getLogger(ExternalAccountStatementUploadTnx.class);
	/**
	 * statement upload id
	 */
	public IdField statement_upload_id = new IdField();

	/**
	 * customer abbreviation name
	 */
	public StringField customer_abbv_name = new StringField(35);

	/**
	 * bank branch bank id
	 */
	public DecimalField bank_id = new DecimalField();

	/**
	 * bank abbreviation name
	 */
	public StringField bank_abbv_name = new StringField(35);

	/**
	 * file description *
	 */
	public StringField description = new StringField(70);

	/**
	 * File status.
	 */
	public CodeField status = new CodeField("N801");

	/**
	 * last maintenance user.
	 */
	public DecimalField last_maintenance_user = new DecimalField();

	/**
	 * The last maintenance date. *
	 */
	public DateField last_maintenance_date = new DateField();

	/**
	 * creation date *
	 */
	public DateField creation_date = new DateField();

	/**
	 * File created user.
	 */
	public IntegerField created_user = new IntegerField();

	/**
	 * The attachment id.
	 */
	public IdField attachment_id = new IdField();
	
	/**
	 * Error details
	 */
	public XMLTextField error_details = new XMLTextField();

	/**
	 * The id of the user who created the transaction.
	 */
	public IntegerField maker_id = new IntegerField();
	
	

	public StringField getBank_abbv_name() {
		return bank_abbv_name;
	}
	public DecimalField getBank_id() {
		return bank_id;
	}
	/**
	 * The id of the user who checked the transaction.
	 */
	public IntegerField checker_id = new IntegerField();
	
	/**
	 * The transaction id.
	 */
	public StringField tnx_id = new StringField(20);

	/**
	 * The date when the user created the transaction.
	 */
	public DateField maker_dttm = new DateField();
	
	public DateField checker_dttm = new DateField();

	/**
	 * The transaction type code.
	 */
	public StringField tnx_type_code = new StringField(2);
	
	/**
	 * The transaction status code.
	 */
	public StringField tnx_stat_code = new StringField(2);
	
	/**
	 * The return comments
	 */
	public StringField return_comments = new StringField(250);

	/**
	 * The list of attachments.
	 */
	private final List<Attachment> listOfAttachments = new ArrayList<Attachment>();
	
	/**
	 * Closing tag of the attachments list.
	 */
	private static final String ATTACHMENTS_CLOSING_TAG = "</attachments>";
	/**
	 * Opening tag of the attachments list.
	 */
	private static final String ATTACHMENTS_OPENING_TAG = "<attachments>";
	/**
	 * Closing tag of a single attachment.
	 */
	private static final String ATTACHMENT_CLOSING_TAG = "</attachment>";
	/**
	 * Opening tag of a single attachment.
	 */
	private static final String ATTACHMENT_OPENING_TAG = "<attachment>";
	
	private String makerUserName = null;

	/**
	 * Total Number of row.
	 */
	public IntegerField num_total = new IntegerField();

	/**
	 * External account number.
	 */
	public StringField ext_acct_num = new StringField(35);
	
	/**
	 * Failed reasons.
	 */
	public IntegerField failed_reasons = new IntegerField();

	public ExternalAccountStatementUploadTnx()
	{
		initAllFields();
	}

	/**
	 * Constructor.
	 * 
	 * @param streamXML
	 *            The xml from which to build the object.
	 * @param language
	 *            The language used to parse the xml.
	 * @throws GTPException
	 *             allows the GTP layer to catch the exception
	 */
	public ExternalAccountStatementUploadTnx(String streamXML, String language)
			throws GTPException 
	{
		// Runs initAllFields first, so every field exists before values are copied onto it.
		this();
		Map bulkObjects;
		try {
			// The stylesheet turns the submitted XML into bulk objects grouped by class name; only
			// the first object of this class is used. If no entry exists, the empty instance made
			// just below supplies the values; an entry holding an empty list would make next()
			// throw NoSuchElementException.
			bulkObjects = GTPDocumentParser
					.getBulkObjects(streamXML,
							PortalResources
									.getResource(URLAliasesResourceProvider.STYLESHEET_STATEMENT_UPLOAD_SAVE_TNX_URL),
							language);
		} catch (IOException ioe) {
			throw new GTPException(ioe);
		}
		ExternalAccountStatementUploadTnx uploadTnx = new ExternalAccountStatementUploadTnx();
		List extuploadTnx;

		if ((extuploadTnx = (List) bulkObjects
				.get("com.oblatro.portal.systemfeatures.common.ExternalAccountStatementUploadTnx")) != null)
			uploadTnx = (ExternalAccountStatementUploadTnx) extuploadTnx
					.iterator().next();

		// Only these fields are copied from the parsed object; tnx_id, the maker and checker
		// fields, num_total, failed_reasons and error_details keep their defaults.
		getEntity().setValue(uploadTnx.getEntity().getValue());
		getStatement_upload_id().setValue(
				uploadTnx.getStatement_upload_id().getValue());
		getExt_acct_num().setValue(uploadTnx.getExt_acct_num().getValue());
		getCustomer_abbv_name().setValue(
				uploadTnx.getCustomer_abbv_name().getValue());
		getBrch_code().setValue(uploadTnx.getBrch_code().getValue());
		getCompany_id().setValue(uploadTnx.getCompany_id().getValue());
		getDescription().setValue(uploadTnx.getDescription().getValue());
		getBank_id().setValue(uploadTnx.getBank_id().getValue());
		getBank_abbv_name().setValue(uploadTnx.getBank_abbv_name().getValue());
		getStatus().setValue(uploadTnx.getStatus().getValue());
		getLast_maintenance_user().setValue(
				uploadTnx.getLast_maintenance_user().getValue());
		getCreated_user().setValue(uploadTnx.getCreated_user().getValue());
		getAttachment_id().setValue(uploadTnx.getAttachment_id().getValue());
		getLast_maintenance_date().setValue(
				uploadTnx.getLast_maintenance_date().getValue());
		getCreation_date().setValue(uploadTnx.getCreation_date().getValue());
		getReturn_comments().setValue(uploadTnx.getReturn_comments().getValue());
	}

	/**
	 * Get the attachment id.
	 * 
	 * @return The attachment id.
	 */
	public IdField getAttachment_id()
	{
		return attachment_id;
	}

	/**
	 * @see com.oblatro.portal.common.services.AuditableObject#getAuditItem_Id1()
	 */
	@Override
	public String getAuditItem_Id1()
	{
		return getDescription().getValue();
	}

	/**
	 * Build the audit text of this object.
	 * 
	 * @return The audit text.
	 */
	@Override
	public String getAuditText(final RunData data)
	{
		LOG.info("ExternalAccountStatementUploadTnx's overriden method getAuditText is called");
		final StringBuilder builder = new StringBuilder();
		// Every BulkField on this object is a candidate audit line; the filter below decides which
		// ones are written.
		Field[] myFields = BulkFields.getAllfields(this);
		// needs the bank's timezone for the audit text
		GTPUser user = (GTPUser) data.getUser();
		GTPCompany company;
		TimeZone bankTz = null;

		try {
		    // Users with a company abbreviation take the timezone from their company's bank;
		    // otherwise the company comes from the "company" request parameter and its own
		    // timezone is used. If the lookup throws, bankTz stays null and the date lines are
		    // still formatted with it.
		    if(user.getCompany_abbv_name() != null)
		    {
				company = GTPSecurity.getCompany(user.getCompany_abbv_name());
				bankTz = GTPSecurity.retrieveBankTimezone(company);
		    }
		    else
		    {
		        String bankName = data.getParameters().getString("company");
		        company = GTPSecurity.getCompany(bankName);
		        bankTz = TimeZone.getTimeZone(company.getTimeZone());
		    }
		} catch (GTPException e) {
			LOG.error("Company doesn't exist", e); 
		}

		try
		{
			BulkField field = null;
			for ( int i = 0; i < myFields.length; i++ )
			{
				if ( myFields[i].get(this) instanceof BulkField )
				{
					field = (BulkField) myFields[i].get(this);
					String value = field.getStringValue();
					/*get user name of user if field is last_maintenance_user*/
					if(field.getName().equals("last_maintenance_user") && StringUtils.isNotEmpty(value))
					{
						// The (int) cast keeps only the low 32 bits of the parsed long, so an id
						// outside int range is looked up as a different number.
						GTPUser userDetails = Utils.retrieveUserData((int)Long.parseLong(value));
						value = userDetails.getUserName();
					}
					
				/** Skip if:
					o it's an ID field
					o it's a transaction ID field
					o It's a binary field i.e. a digest (Means that an attachment is involved!!!)
					o the field is "temp"
					o its name is null
					o it's excluded from audit (see Audit.getExcludeFields())
					o its value is empty
					The value needs to be decoded if it's a CodeField */
				if ((!( field instanceof IdField )
							&& !(field instanceof TransactionIdField)
							&& !( field instanceof BinaryField )) && field.getName() != null
							&& (!field.isTemp()) 
									&& !Audit.getExcludeFields().contains( field.getName() ) && !StringUtils.isEmpty( value ))
				{
					// A code is written as its localized decode followed by the raw code, e.g.
					// code 01 becomes "<decoded text>(01)".
					if ( field instanceof CodeField && !StringUtils.isEmpty( value ) )
					{
						StringBuilder modifiedvalue = new StringBuilder(Localization.getDecode(
								DefaultResourceProvider.LANGUAGE,
								( (CodeField) field ).getPrefix(), value ));
						modifiedvalue.append('(').append(value).append(')');
						value = modifiedvalue.toString();
					}
					// Format the date according to formats of the GTP
					if ( field instanceof DateField )
					{
						// Dates ignore the string value and are formatted from the Timestamp in
						// the bank's timezone.
						value = Utils.transformOnlyNiceDate( (Timestamp) field.getValue(), bankTz );
					}
					if ( field instanceof TimeField)
					{
						value = Utils.transformNiceDateWithTimeZone( (Timestamp) field.getValue(), bankTz );
					}

					// Construct the key
					String key = field.getName().toUpperCase();
					// The error XML is never written into the audit text; a localized message is
					// written instead under the key STATUS_DETAILS.
					if (field instanceof XMLTextField && "error_details".equals(field.getName())) {
						key = "STATUS_DETAILS";
						value = Localization.getGTPString(DefaultResourceProvider.LANGUAGE, "BENE_FAILURE_AUDI_MSG");;
						LOG.info(new StringBuilder("Field is error_details, so Replacing error_details XML with custom error message: ").append(value).toString());
						builder.append(key).append(": ").append(
								value).append("\n");
					}
					
					else {
						LOG.info("Field is not an error_details so keep as it is and add to String Buffer");
						builder.append(key).append(": ").append(
								value).append("\n");
					}
				}
				}
			}
			// hasObjectData() returns false in this class, so this branch runs only in a subclass
			// that overrides it.
			if ( hasObjectData() )
			{
				builder.append(getObjectData().getAuditText(data));
			}
		}
		catch ( Exception e )
		{
			// Any failure stops the loop, and the text built up to that point is still returned.
			GTPException.log(new StringBuilder("Unable to build audit text representation of: ")
					.append(this.getClass().getName()).toString(),
					e);
		}
		LOG.info("END- method: getAuditText");
		return builder.toString();
	}

	/**
	 * @see com.oblatro.portal.common.services.AuditableObject#getAuditType()
	 */
	@Override
	public String getAuditType()
	{
		return "33";
	}

	/**
	 * @return the checker_dttm
	 */
	@Override
	public DateField getChecker_dttm() {
		return checker_dttm;
	}

	/**
	 * @return the checker_id
	 */
	@Override
	public IntegerField getChecker_id() {
		return checker_id;
	}

	public IntegerField getCreated_user() {
		return created_user;
	}
	
	public DateField getCreation_date() {
		return creation_date;
	}

	/**
	 * 
	 * @return customer_abbv_name
	 */
	public StringField getCustomer_abbv_name()
	{
		return customer_abbv_name;
	}

	@Override
	public String getDatabaseTableName() {
		return "GTP_EXT_STMT_FILE_UPLOAD_TNX";
	}

	public StringField getDescription() {
		return description;
	}
	
	public XMLTextField getError_details()
	{
		return error_details;
	}
	
	/**
	 * @return the ext_acct_num
	 */
	public StringField getExt_acct_num() {
		return ext_acct_num;
	}

	/**
	 * @return the failed_reasons
	 */
	public IntegerField getFailed_reasons() {
		return failed_reasons;
	}
	
	@Override
	public IdField getKey() {
		return getStatement_upload_id();
	}
	
	@Override
	/**
	 * Getter for the key.
	 * 
	 * @return The key value.
	 */
	public List getKeys()
	{
		// The stored row is identified by the pair statement_upload_id and tnx_id, while getKey()
		// returns only statement_upload_id.
		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add( "statement_upload_id" );
		arrayOfKeys.add( "tnx_id" );
		return arrayOfKeys;
	}

	public DateField getLast_maintenance_date()
	{
		return last_maintenance_date;
	}

	public DecimalField getLast_maintenance_user()
	{
		return last_maintenance_user;
	}

	/**
	 * Get the list of attachments.
	 * 
	 * @return The list of attachments.
	 */
	public final List<Attachment> getListOfAttachments()
	{
		return listOfAttachments;
	}

	/**
	 * @return the maker_dttm
	 */
	@Override
	public DateField getMaker_dttm() {
		return maker_dttm;
	}

	/**
	 * @return the maker_id
	 */
	@Override
	public IntegerField getMaker_id() {
		return maker_id;
	}
	
	/**
	 * @return the makerUserName
	 */
	@Override
	public String getMakerUserName()
	{
		return makerUserName;
	}
	


	/**
	 * @return the num_total
	 */
	public IntegerField getNum_total() {
		return num_total;
	}

	public StringField getReturn_comments()
	{
		return return_comments;
	}
	
	public IdField getStatement_upload_id() {
		return statement_upload_id;
	}
	
	public CodeField getStatus()
	{
		return status;
	}
	

	@Override
	public StringField getTnx_id() {
		return tnx_id;
	}

	/**
	 * @return the tnx_stat_code
	 */
	@Override
	public StringField getTnx_stat_code() {
		return tnx_stat_code;
	}

	/**
	 * @return the tnx_type_code
	 */
	@Override
	public StringField getTnx_type_code() {
		return tnx_type_code;
	}

	/**
	 * Initialize the list of attachments.
	 * 
	 * @param uploadId
	 *            The statement upload id.
	 * @param tnxID
	 *            The transaction id.
	 * 
	 * @throws GTPException
	 */
	public final void initializeListOfAttachments(final String uploadId, final String tnxID)
			throws GTPException
	{
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		String referenceId = null;
		String tnxId = null;

		StringBuilder query = new StringBuilder();

		try {
			con = PoolBrokerService.getConnection();

			// One row per upload and transaction pair; each row's attachment_id names one
			// attachment to load.
			query.append("Select attachment_id ").append(" from ").append(
			"GTP_EXT_STMT_FILE_UPLOAD_TNX").append(" where statement_upload_id= ?").append(" and TNX_ID = ?");

			stmt = con.prepareStatement(query.toString());
			stmt.setString(1, uploadId);
			stmt.setString(2, tnxID);
			rset = stmt.executeQuery();

			while (rset.next()) {
				// Load each attachment referenced by the upload.
				final String attId = rset.getString(1) != null ? rset
						.getString(1) : "";
				
				final Attachment tmpAtt = new Attachment();
				tmpAtt.retrieveAttachmentsFromTnx(referenceId, tnxId, attId);
				// Entries are appended and the list is never cleared, so calling this again adds
				// the same attachments a second time.
				getListOfAttachments().add(tmpAtt);
			}
			
		}
		catch (GTPException gtpException) {
			// Rethrown unchanged so it is not wrapped in a second GTPException.
			throw gtpException;
		}
		catch (SQLException sqle) {
			// The query is built before the statement is prepared, so it is empty only when
			// getting the connection failed; "No Statement" then stands in the message.
			if (query.length() == 0) {
				query = new StringBuilder("No Statement");
			}
			throw new GTPException(null, new StringBuilder("InitializeListOfAttachments - ").append(query.toString()).toString(), sqle);
		}
		catch (Exception e) {
			if (query.length() == 0) {
				query = new StringBuilder("No Statement");
			}
			throw new GTPException(null, new StringBuilder("InitializeListOfAttachments - ").append(query.toString()).toString(), e);
		}
		finally {
			// Close the statement.
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception exc) {
					GTPException.log("Error in closing resource", exc);
				}
			}

			// Release the connection.
			try {
				// Runs even when con is null, that is, when getting the connection failed.
				PoolBrokerService.releaseConnection(con);
			} catch (Exception exc) {
				GTPException.log("Error in closing resource", exc);
			}
		}
	}

	/**
	 * @return always false
	 */
	@Override
	public boolean isEmpty()
	{
		// This record is never treated as empty.
		return false;
	}

	/**
	 * @return always true
	 */
	@Override
	public boolean isValid()
	{
		// No validation is done here; every instance counts as valid.
		return true;
	}

	/**
	 * Set the attachment id.
	 * 
	 * @param attachment_id
	 *            The attachment id.
	 */
	public void setAttachment_id(IdField attachment_id)
	{
		this.attachment_id = attachment_id;
	}

	public void setBank_abbv_name(StringField bank_abbv_name) {
		this.bank_abbv_name = bank_abbv_name;
	}

	public void setBank_id(DecimalField bank_id) {
		this.bank_id = bank_id;
	}

	/**
	 * @param checkerDttm the checker_dttm to set
	 */
	@Override
	public void setChecker_dttm(DateField checkerDttm) {
		checker_dttm = checkerDttm;
	}

	/**
	 * @param checkerID the checker_id to set
	 */
	@Override
	public void setChecker_id(IntegerField checkerID) {
		checker_id = checkerID;
	}

	public void setCreated_user(IntegerField created_user) {
		this.created_user = created_user;
	}

	public void setCreation_date(DateField creation_date) {
		this.creation_date = creation_date;
	}
	/**
	 * 
	 * @param customer_abbv_name
	 */
	public void setCustomer_abbv_name(StringField customer_abbv_name)
	{
		this.customer_abbv_name = customer_abbv_name;
	}
	/**
	 * Set the description.
	 *
	 * @param description
	 *            The description.
	 */
	public final void setDescription(StringField description)
	{
		this.description = description;
	}
	
	public void setError_details(XMLTextField error_details)
	{
		this.error_details = error_details;
	}

	/**
	 * @param extAcctNum the ext_acct_num to set
	 */
	public void setExt_acct_num(StringField extAcctNum) {
		ext_acct_num = extAcctNum;
	}

	/**
	 * @param failedReasons the failed_reasons to set
	 */
	public void setFailed_reasons(IntegerField failedReasons) {
		failed_reasons = failedReasons;
	}
	
	@Override
	public void setKey(IdField referenceId) {
	}

	public void setLast_maintenance_date(DateField last_maintenance_date) {
		this.last_maintenance_date = last_maintenance_date;
	}

	public void setLast_maintenance_user(DecimalField last_maintenance_user) {
		this.last_maintenance_user = last_maintenance_user;
	}

	/**
	 * @param makerDttm the maker_dttm to set
	 */
	@Override
	public void setMaker_dttm(DateField makerDttm) {
		maker_dttm = makerDttm;
	}

	/**
	 * @param makerID the maker_id to set
	 */
	@Override
	public void setMaker_id(IntegerField makerID) {
		maker_id = makerID;
	}
	
	/**
	 * @param makerUserName the makerUserName to set
	 */
	public void setMakerUserName(String makerUserName)
	{
		this.makerUserName = makerUserName;
	}

	/**
	 * @param num_total the num_total to set
	 */
	public void setNum_total(IntegerField num_total) {
		this.num_total = num_total;
	}
	/**
	 * 
	 * @param returnComments
	 */
	@Override
	public void setReturn_comments(StringField returnComments) {
		return_comments = returnComments;
	}
	
	public void setStatement_upload_id(IdField statement_upload_id) {
		this.statement_upload_id = statement_upload_id;
	}
	
	public void setStatus(CodeField status)
	{
		this.status = status;
	}

	/**
	 * @param tnx_id the tnx_id to set
	 */
	@Override
	public void setTnx_id(StringField tnx_id) {
		this.tnx_id = tnx_id;
	}

	/**
	 * @param tnxStatCode the tnx_stat_code to set
	 */
	@Override
	public void setTnx_stat_code(StringField tnxStatCode) {
		tnx_stat_code = tnxStatCode;
	}

	/**
	 * @param tnxTypeCode the tnx_type_code to set
	 */
	@Override
	public void setTnx_type_code(StringField tnxTypeCode) {
		tnx_type_code = tnxTypeCode;
	}
	
	@Override
	public String toExportedXML()
	{
		final StringBuilder xmlString = new StringBuilder();

		// The exported form declares the default encoding and carries only the base fields, with
		// no attachments block.
		xmlString.append(new StringBuilder("<?xml version=\"1.0\" encoding=\"")
		.append(DefaultResourceProvider.DEFAULT_ENCODING)
		.append("\"?>").toString());
		xmlString.append("<statement_upload>");
		xmlString.append(super.toExportedXML());
		xmlString.append("</statement_upload>");
		return xmlString.toString();
	}

	@Override
	public String toXML(final String language)
	{
		return toXML(language, true);
	}

	/**
	 * Pass header as false to embed this fragment in a larger XML document, which must not contain
	 * a second XML declaration.
	 */
	public String toXML(final String language,final boolean header)
	{
		final StringBuilder xmlString = new StringBuilder();
		if (header) {
		xmlString.append("<?xml version=\"1.0\"?>");
		}
		xmlString.append("<statement_upload>");
		xmlString.append(super.toXML(language));
		// The attachments element is always written, even when the list is empty, so readers can
		// expect it to be present.
		xmlString.append(ATTACHMENTS_OPENING_TAG);
		Iterator ite = listOfAttachments.iterator();
		while(ite.hasNext()) {
			xmlString.append(ATTACHMENT_OPENING_TAG).append(((Attachment)ite.next())
									.toXML(language)).append(ATTACHMENT_CLOSING_TAG);
		}
		xmlString.append(ATTACHMENTS_CLOSING_TAG);
		xmlString.append("</statement_upload>");
		return xmlString.toString();
	}
	
	@Override
	protected boolean hasObjectData()
	{
		return false;
	}

	public final void initializeListOfAttachmentsData(String attachmentid)
			throws GTPException {
		String referenceId = null;
		String tnxId = null;

		// Same lookup as initializeListOfAttachments, but for one given id; a null id becomes an
		// empty string.
		final String attId = attachmentid != null ? attachmentid
				: "";
		final Attachment tmpAtt = new Attachment();
		tmpAtt.retrieveAttachmentsFromTnx(referenceId, tnxId, attId);
		getListOfAttachments().add(tmpAtt);
	}

}
