/*
 * Represents one counterparty file upload record stored in GTP_COUNTERPARTY_FILE_UPLOAD, keyed by
 * counter_upload_id, holding its field objects, result counts and any attachments. An instance is
 * built empty, or from an XML string that GTPDocumentParser turns into bulk objects through a
 * stylesheet, after which the first parsed record's values are copied in. Attachments are loaded
 * from the database on request and written inside the toXML output. getAuditText walks every bulk
 * field by reflection to build a filtered, localized listing of name and value lines for auditing.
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

import edu.emory.mathcs.backport.java.util.Arrays;

import java.io.ByteArrayInputStream;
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

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Counterparty file upload
 */
public class CounterpartyUpload extends AbstractStaticData{
	
	/**
	 * These tags wrap the attachment XML that toXML appends after the superclass fields.
	 */
	private static final String ATTACHMENTS_CLOSING_TAG = "</attachments>";
	private static final String ATTACHMENTS_OPENING_TAG = "<attachments>";
	private static final String ATTACHMENT_CLOSING_TAG = "</attachment>";
	private static final String ATTACHMENT_OPENING_TAG = "<attachment>";

	private static final Logger LOG = LoggerFactory.getLogger(CounterpartyUpload.class);
	public IdField counter_upload_id = new IdField();
	public StringField customer_abbv_name = new StringField(35);
	public IdField bank_id = new IdField();
	public StringField bank_abbv_name = new StringField(35);
	/**
	 * The code given to a CodeField is the prefix that getAuditText passes to
	 * Localization.getDecode when turning a stored value into readable text.
	 */
	public CodeField product_type = new CodeField("N117");
	public StringField description = new StringField(70);
	public CodeField status = new CodeField("N801");
	
	/**
	 * Holds a numeric user id; getAuditText replaces it with that user's name.
	 */
	public DecimalField last_maintenance_user = new DecimalField();
	public DateField last_maintenance_date = new DateField();
	public DateField creation_date = new DateField();
	public DecimalField created_user = new DecimalField();
	public IdField attachment_id = new IdField();
	/**
	 * Holds static_error fragments that getAuditText parses into one readable line per error.
	 */
	public XMLTextField error_details = new XMLTextField();
	/**
	 * The XML constructor does not copy these counts or error_details, so there they keep the
	 * values set up by initAllFields.
	 */
	public IntegerField num_total = new IntegerField();
	public IntegerField num_new = new IntegerField();
	public IntegerField num_modified = new IntegerField();
	public IntegerField num_failed = new IntegerField();
	
	/**
	 * Comma-separated field names left out of the audit text; split again on each call of
	 * getAuditText.
	 */
	private static final String FIELDS_TOEXCLUDE = "customer_abbv_name,bank_id,attachment_id";	
	/** List of {@link Attachment} objects. */
	private final List<Attachment> listOfAttachments = new ArrayList<>();
	
	public CounterpartyUpload() {
		// Every instance, including one built from XML through this(), goes through this setup
		// before any value is set or copied.
		initAllFields();
	}
	
	public CounterpartyUpload(String xmlString, String language) throws GTPException
	{
		this();
		Map bulkObjects = null;
		try{
			bulkObjects = GTPDocumentParser
					.getBulkObjects(xmlString, (PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_COUNTRPARTY_UPLOAD_SAVE_URL)),
							language);
		}
		catch (IOException ioe)
		{
			// Only an IOException from the parser is wrapped here; other failures propagate as
			// thrown.
			throw new GTPException(ioe);
	    }
		
		// Fallback when no record of this class was parsed: the values copied below then come from
		// a fresh empty instance.
		CounterpartyUpload obj = new CounterpartyUpload();
		// The parser's map is keyed by fully qualified class name; only the first object in the
		// list is used and any further ones are ignored.
		List objects = (List)bulkObjects.get("com.oblatro.portal.systemfeatures.common.CounterpartyUpload");
		if(objects!=null)
			obj = (CounterpartyUpload)objects.iterator().next();
		
		// Copies values rather than field objects, so this instance keeps its own fields; entity,
		// branch code and company id come through getters inherited from the superclass.
		this.getEntity().setValue(obj.getEntity().getValue());			
		this.getCounter_upload_id().setValue(obj.getCounter_upload_id().getValue());
		this.getCust_abbv_name().setValue(obj.getCust_abbv_name().getValue());
		this.getBrch_code().setValue(obj.getBrch_code().getValue());
		this.getCompany_id().setValue(obj.getCompany_id().getValue());
		this.getDescription().setValue(obj.getDescription().getValue());
		this.getBank_id().setValue(obj.getBank_id().getValue());
		this.getBank_abbv_name().setValue(obj.getBank_abbv_name().getValue());
		this.getProduct_type().setValue(obj.getProduct_type().getValue());
		this.getStatus().setValue(obj.getStatus().getValue());
		this.getLast_maintenance_user().setValue(obj.getLast_maintenance_user().getValue());
		this.getCreated_user().setValue(obj.getCreated_user().getValue());
		this.getAttachment_id().setValue(obj.getAttachment_id().getValue());
		this.getLast_maintenance_date().setValue(obj.getLast_maintenance_date().getValue());
		this.getCreation_date().setValue(obj.getCreation_date().getValue());
	}

	public IdField getAttachment_id() {
		return attachment_id;
	}
	/**
	 * The audit item identifier is the description text, not the upload id.
	 */
	@Override
	public String getAuditItem_Id1() {
		return getDescription().getStringValue();
	}
	@Override
	public String getAuditType() 
	{
		return "46";
	}

	public StringField getBank_abbv_name() {
		return bank_abbv_name;
	}

	public IdField getBank_id() {
		return bank_id;
	}

	public IdField getCounter_upload_id() {
		return counter_upload_id;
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
		return "GTP_COUNTERPARTY_FILE_UPLOAD";
	}
	
	public StringField getDescription() {
		return description;
	}

	public XMLTextField getError_details() {
		return error_details;
	}
	@Override
	public IdField getKey() 
	{
		// The upload id is the key, matching the single name that getKeys returns.
		return getCounter_upload_id();
	}

	@Override
	public List<String> getKeys() {
		// Builds a new one-element list on each call, so a caller changing it does not affect
		// later calls.
		List<String> arrayOfKeys = new ArrayList<>();
		arrayOfKeys.add("counter_upload_id");
		return arrayOfKeys;
	}

	public DateField getLast_maintenance_date() {
		return last_maintenance_date;
	}

	public DecimalField getLast_maintenance_user() {
		return last_maintenance_user;
	}

	/**
	 * Returns the live list rather than a copy, so entries a caller adds appear in toXML output.
	 */
	public final List<Attachment> getListOfAttachments() {
		return listOfAttachments;
	}

	public IntegerField getNum_failed() {
		return num_failed;
	}

	public IntegerField getNum_modified() {
		return num_modified;
	}

	public IntegerField getNum_new() {
		return num_new;
	}

	public IntegerField getNum_total() {
		return num_total;
	}

	public CodeField getProduct_type() {
		return product_type;
	}

	public CodeField getStatus() {
		return status;
	}
	/**
	 * This method initialise the List of Attachments.
	 * @throws GTPException Generic error
	 */
	public final void initializeListOfAttachments(final String counterpartyuploadId) throws GTPException {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();

		// referenceId and tnxId are never assigned, so every lookup below passes null for both,
		// together with the row's attachment id.
		String referenceId = null;
        String tnxId = null;
        
        try {
            // If getting the connection fails, query is still empty, so the error message reads
            // "InitializeListOfAttachments - No Statement".
            con = PoolBrokerService.getConnection();
            query.append("Select attachment_id ").append(" from ").append("GTP_COUNTERPARTY_FILE_UPLOAD").append(" where counter_upload_id= ?");

            stmt = con.prepareStatement(query.toString());
            // The id is bound as a string parameter. No matching rows leave the list unchanged,
            // and each matching row adds one Attachment.
            stmt.setString(1, counterpartyuploadId);
            rset = stmt.executeQuery();

            while (rset.next()) {
                // A null attachment_id becomes an empty string rather than null.
                String attId = (rset.getString(1) != null ? rset.getString(1) : "");

                Attachment tmpAtt = new Attachment();
                tmpAtt.retrieveAttachmentsFromTnx(referenceId, tnxId,attId);
                // Appends without clearing the list first, so calling this twice for the same id
                // lists each attachment twice.
                getListOfAttachments().add(tmpAtt);
            }
        } catch (GTPException gtpException) {
            // A GTPException, including one from retrieveAttachmentsFromTnx, passes through
            // unwrapped; only other exceptions are wrapped with the query text.
            throw gtpException;
        } catch (SQLException sqle) {
            if (query.length() == 0) {
                query = new StringBuilder("No Statement");
            }
            throw new GTPException(null, new StringBuilder("InitializeListOfAttachments - ").append(query.toString()).toString(), sqle);
	    } catch (Exception e) {
            if (query.length() == 0) {
                query = new StringBuilder("No Statement");
            }
            throw new GTPException(null, new StringBuilder("InitializeListOfAttachments - ").append(query.toString()).toString(), e);
	    } finally {
	        // Handed to Utils.closeResources on every path, including when an exception was thrown
	        // above.
	        Utils.closeResources(con, stmt, rset);
	    }
	}
	@Override
	public boolean isEmpty() {
		// Fixed results: the record always reports itself as non-empty and valid, whatever its
		// field values.
		return false;
	}
	@Override
	public boolean isValid() {
		return true;
	}

	public void setAttachment_id(IdField attachment_id) {
		this.attachment_id = attachment_id;
	}

	public void setBank_abbv_name(StringField bank_abbv_name) {
		this.bank_abbv_name = bank_abbv_name;
	}

	public void setBank_id(IdField bank_id) {
		this.bank_id = bank_id;
	}

	public void setCounter_upload_id(IdField counter_upload_id) {
		this.counter_upload_id = counter_upload_id;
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

	/**
	 * Ignores its argument; getKey always returns counter_upload_id.
	 */
	@Override
	public void setKey(IdField ReferenceId)
	{}

	public void setLast_maintenance_date(DateField last_maintenance_date) {
		this.last_maintenance_date = last_maintenance_date;
	}

	public void setLast_maintenance_user(DecimalField last_maintenance_user) {
		this.last_maintenance_user = last_maintenance_user;
	}

	public void setNum_failed(IntegerField numFailed) {
		this.num_failed = numFailed;
	}

	public void setNum_modified(IntegerField numModified) {
		this.num_modified = numModified;
	}

	public void setNum_new(IntegerField numNew) {
		this.num_new = numNew;
	}

	public void setNum_total(IntegerField numTotal) {
		this.num_total = numTotal;
	}

	public void setProduct_type(CodeField product_type) {
		this.product_type = product_type;
	}

	public void setStatus(CodeField status) {
		this.status = status;
	}
	/**
	 * This method synchronizes Attachment.
	 * @throws GTPException Generic exception
	 */
	public void synchronizeAttachment() throws GTPException {
		// Sends the attachment id as text with an empty status, while updateDeleteStatus sends
		// "02" for the same id.
		String attachmentID = this.getAttachment_id().getValue().toString();
		Utils.synchronizeAttachment(attachmentID,"");
	}
	
	@Override
	public String toExportedXML() {
		StringBuilder xmlString = new StringBuilder();
		
		// Unlike toXML, the export header names DefaultResourceProvider.DEFAULT_ENCODING, and the
		// body carries no attachments.
		xmlString.append(new StringBuilder("<?xml version=\"1.0\" encoding=\"").append(DefaultResourceProvider.DEFAULT_ENCODING).append("\"?>").toString());
		xmlString.append("<counterparty_upload>");
		xmlString.append(super.toExportedXML());
		xmlString.append("</counterparty_upload>");
		return xmlString.toString();
	}
	
	@Override
	public String toXML(final String language) {
		// Defaults to including the XML declaration.
		return toXML(language, true);
	}

	public String toXML(final String language, final boolean header) {
		StringBuilder xmlString = new StringBuilder();
		// Passing false omits the declaration, so the result starts directly with
		// <counterparty_upload>.
		if (header) {
			xmlString.append("<?xml version=\"1.0\"?>");
		}
		xmlString.append("<counterparty_upload>");
		xmlString.append(super.toXML(language));
        xmlString.append(ATTACHMENTS_OPENING_TAG);
        // Each attachment becomes <attachment>…</attachment>; with an empty list the output still
        // holds an empty <attachments></attachments> pair.
        for (Iterator ite = listOfAttachments.iterator(); ite.hasNext();) {
            xmlString.append(ATTACHMENT_OPENING_TAG).append(((Attachment) ite.next()).toXML(language)).append(ATTACHMENT_CLOSING_TAG);
        }
        xmlString.append(ATTACHMENTS_CLOSING_TAG);
		xmlString.append("</counterparty_upload>");
		return xmlString.toString();
	}
	/**
	 * This method marks the Attachment as deleted.
	 * @throws GTPException Generic exception
	 */
	public void updateDeleteStatus() throws GTPException {
		String attachmentID = this.getAttachment_id().getValue().toString();
		String Status = "02";
		Utils.synchronizeAttachment(attachmentID,Status);
	}
	
	@Override
	public String getAuditText(final RunData data) {
		LOG.info("CounterpartyUpload's overriden method getAuditText is called");
		ArrayList<String> counter_IdField_onlyInclusions = new ArrayList<String>();
		counter_IdField_onlyInclusions.add("bank_id");
		counter_IdField_onlyInclusions.add("attachment_id");
		StringBuilder buffer = new StringBuilder();
		// Holds the IdField names allowed into the text. It is set only when the runtime class is
		// exactly CounterpartyUpload, so a subclass leaves it empty and drops every IdField. The
		// check below is a substring test on this string.
		String counter_IncludeFields = "";
		String className = this.getClass().getName();
		if (className.equals("com.oblatro.portal.systemfeatures.common.CounterpartyUpload")) {
			counter_IncludeFields = "bank_id, attachment_id";
        }
		final Field[] myFields = BulkFields.getAllfields(this);
		GTPUser user = (GTPUser) data.getUser();
		
		TimeZone bankTz = null;
		try 
		{
			// With a company on the user, the bank time zone comes from that company; otherwise
			// the company named by the request parameter "company" supplies it.
			if (user.getCompany_abbv_name() != null) {
				GTPCompany company = GTPSecurity.getCompany(user
						.getCompany_abbv_name());
				bankTz = GTPSecurity.retrieveBankTimezone(company);
			} else {

				String bankName = data.getParameters().getString("company");
				GTPCompany bank = GTPSecurity.getCompany(bankName);
				bankTz = TimeZone.getTimeZone(bank.getTimeZone());
			}
		} catch (GTPException exc) {
			// A lookup failure is only logged; bankTz stays null and is passed as null to the date
			// formatters below.
			LOG.error("Company doesn't exist", exc);
		}
		BulkField field;
		try {

			// Split once per call; any name in this list is left out of the audit text.
			List<String> exclusionList = Arrays.asList(FIELDS_TOEXCLUDE.split(","));
			for (int i = 0; i < myFields.length; i++) 
			{
				// Field.get may throw IllegalAccessException, which the outer catch logs, ending
				// the listing early.
				if (myFields[i].get(this) instanceof BulkField) 
				{
					field = (BulkField) myFields[i].get(this);
					String value = field.getStringValue();
					// Only a non-empty id is looked up. Integer.valueOf fails on non-numeric text,
					// and the outer catch then ends the listing.
					if(field.getName().equals("last_maintenance_user") && StringUtils.isNotEmpty(value)){
						GTPUser userDetails = Utils.retrieveUserData(Integer.valueOf(value));
						value = userDetails.getUserName();
					}
					// A field is written only if none of these holds: an IdField not named in
					// counter_IncludeFields, a transaction id or binary field, a missing name, a
					// temp field, a name in Audit's or this class's exclusion list, or an empty
					// value.
					if (!((field instanceof IdField && !counter_IncludeFields.contains(field.getName())) || field instanceof TransactionIdField
							|| field instanceof BinaryField || field == null || field.getName() == null
							|| field.isTemp()
							|| Audit.getExcludeFields().contains(field.getName())
							|| exclusionList.contains(field.getName()) || StringUtils
							.isEmpty(value))) 
					{
						if (field instanceof CodeField && !StringUtils.isEmpty(value)) 
						{
							// A code value becomes its decode followed by the raw code, so value
							// "03" whose decode is "X" is written as "X(03)".
							StringBuilder modifiedvalue = new StringBuilder(Localization
									.getDecode(DefaultResourceProvider.LANGUAGE, ((CodeField) field)
											.getPrefix(), value)).append('(').append(value).append(')');
							value = modifiedvalue.toString();
						}
						if (field instanceof DateField) 
						{
							// DateField and TimeField values are rebuilt from their Timestamp
							// rather than the string form, each with its own Utils formatter and
							// bankTz.
							value = Utils.transformOnlyNiceDate((Timestamp) field.getValue(),bankTz);
						}
						if (field instanceof TimeField) 
						{
							value = Utils.transformNiceDateWithTimeZone(
									(Timestamp) field.getValue(), bankTz);
						}
						if (field instanceof XMLTextField
			                    && "error_details".equalsIgnoreCase(field.getName())) {
							// Wrapping in <root> turns a run of sibling static_error elements into
							// one well-formed document the parser accepts.
							value = new StringBuilder("<root>").append(value).append("</root>").toString();
							
			                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			                // Secure processing is switched on before the parser is built.
			                dbFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			                DocumentBuilder newDocumentBuilder = dbFactory.newDocumentBuilder();
			                Document parse = newDocumentBuilder.parse(new ByteArrayInputStream(value.getBytes("UTF-8")));
			                // Each static_error element becomes one line holding line number,
			                // column, beneficiary id, failure reason and line text, each after its
			                // localized label.
			                NodeList nList = parse.getElementsByTagName("static_error");
			                StringBuilder modifiedValue = new StringBuilder();
			    			for (int temp = 0; temp < nList.getLength(); temp++) {
			    				Node nNode = nList.item(temp);
			    				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
			    					Element ele = (Element) nNode;
									// Every child is read with item(0). A static_error missing one
									// makes getTextContent fail, and the outer catch logs it and
									// returns the text built so far.
									modifiedValue
									.append("\n")
									.append(Localization
											.getGTPString(
													DefaultResourceProvider.LANGUAGE,
													"XSL_LINE_NUMBER")).append(
							                        ele.getElementsByTagName("lineno").item(
							                        		0).getTextContent()).append(" ")
							        .append(Localization.getGTPString(DefaultResourceProvider.LANGUAGE,"XSL_COLUMN_NUMBER"))
							        .append(ele.getElementsByTagName("colno").item(0).getTextContent())
							        .append(" ")
							        .append(Localization.getGTPString(
											DefaultResourceProvider.LANGUAGE,
											"XSL_REPORT_COL_bene_adv_beneficiary_id")).append(":").append(ele.getElementsByTagName("benid").item(0).getTextContent())
							        .append(" ")
							        .append(Localization.getGTPString(
											DefaultResourceProvider.LANGUAGE,
											"XSL_HEADER_FAIL_REASON")).append(":").append(ele
							                        .getElementsByTagName("error_msg").item(0)
							                        .getTextContent()).append(" ")

							        .append(Localization.getGTPString(
											DefaultResourceProvider.LANGUAGE,
											"XSL_HEADER_LINE_TEXT")).append(":").append(ele
							                        .getElementsByTagName("value").item(0)
							                        .getTextContent());
							
			    				}
			    			}
			    			// With no static_error elements the value becomes empty, yet the field
			    			// is still written because the empty check ran earlier.
			    			value = modifiedValue.toString();
			    		}
						// Each kept field adds a line such as "DESCRIPTION: monthly file".
						buffer.append(field.getName().toUpperCase()).append(": ")
								.append(value).append("\n");
					} 
				}
			}
			// Audit text from attached object data, if any, follows the field lines.
			if (hasObjectData()) 
			{
				buffer.append(getObjectData().getAuditText(data));
			}
		} catch (Exception e) {
			// Any failure is logged, and the text gathered so far is returned instead of an
			// exception.
			GTPException.log(new StringBuilder("Unable to build audit text representation of: ").append(getClass().getName()).toString(), e);
		}
		return buffer.toString();
	}
}
