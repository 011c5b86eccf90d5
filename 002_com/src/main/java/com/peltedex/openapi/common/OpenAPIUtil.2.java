package com.peltedex.openapi.common;
import com.peltedex.openapi.api.services.BeneficiaryDetailsService;
import com.peltedex.openapi.model.AdditionalField;
import com.peltedex.openapi.model.AdditionalFields;
import com.peltedex.openapi.model.beneficiaries.Beneficiaries;
import com.peltedex.openapi.model.beneficiaries.Beneficiary;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tools.XMLUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.generator.ReferenceIdGenerator;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

public class OpenAPIUtil {

	private static final Logger			LOG	= LoggerFactory.getLogger(OpenAPIUtil.class);

	public static String nullSafeString(final String strValue) {
		return (strValue != null) ? strValue : "";
	}

	/**
	 * Returns the transaction id and reference id joined by a comma.
	 */
	public static String getTnxIdRefId(final GTPRunData data,
			final String prodCode) throws GTPException {

		// When the request carries a tnxid, its HTML-encoded value is reused and the reference id
		// is derived from it; otherwise both ids are freshly generated, so the pair always belongs
		// together.
		final String tnxId =
				(StringUtils.isNotBlank(data.getParameters().getString("tnxid"))) ? SecurityUtils.encodeHTML(data.getParameters().getString(
						"tnxid")) : TransactionIdGenerator.generate();

		final String refId =
				(StringUtils.isNotBlank(data.getParameters().getString("tnxid"))) ? Utils.getRefIdfromTnxId(tnxId, prodCode)
						: ReferenceIdGenerator.generate(prodCode);
		return String.join(",", tnxId, refId);
	}

	/**
	 * Returns the first beneficiary matching the account id and product code, or null when none is
	 * found.
	 */
	public static Beneficiary getBeneficiaryFromAccId(final RunData data, final String subProductCode, final String accId) {
		final BeneficiaryDetailsService beneService = new BeneficiaryDetailsService();
		// These values are added to the caller's request parameters, so they stay on the RunData
		// after this call; blank arguments are not added and so do not filter.
		if (StringUtils.isNotBlank(accId)) {
			data.getParameters().add("accountId", accId);
		}
		if (StringUtils.isNotBlank(subProductCode)) {
			data.getParameters().add("product_code", subProductCode);
		}

		// Only the first page of up to 10 items from offset 0 is fetched, and only its first item
		// is used.
		final Beneficiaries beneficiaries = beneService.getBeneficiaries(data, 10, 0);
		if (!beneficiaries.getItems().isEmpty()) {
			return (Beneficiary) beneficiaries.getItems().get(0);
		}
		return null;
	}

	/**
	 * Also upper-cases the value, e.g. "usd account" becomes "USD-ACCOUNT"; null gives "".
	 */
	public static String addHyphen(final String value) {
		return (value != null) ? value.toUpperCase().replace(" ", "-") : "";
	}

	public static String replaceHyfenWithWhitespace(final String value) {
		return (value != null) ? value.toUpperCase().replace("-", " ") : "";
	}

	public static String removeApostrophy(final String value) {
		return (value != null) ? value.toUpperCase().replace("'", "") : "";
	}

	/**
	 * Returns the first issuance datum text found in the given XML fragment.
	 */
	public static String getDataList(final String strValue) {

		// Returns "" for blank input, parse failures and fragments without a matching datum.
		String strData = "";
		if (StringUtils.isNotBlank(strValue)) {
			StringBuilder xml= new StringBuilder();
			// Wrapping in a single root element lets a fragment with several top-level elements
			// parse as one document.
			xml = xml.append("<root>").append(strValue).append("</root>");
			final String wellFormedXML = xml.toString();
			try {
				final Document doc = XMLUtils.parse(wellFormedXML);
				final List<String> issueDataList = Utils.extractListofXmlTagValueFromXPath(doc, "//issuance/data/datum/text/text()");
				if (issueDataList != null && !issueDataList.isEmpty()) {
					strData = issueDataList.get(0);
				}
			} catch (final Exception e) {
				LOG.error("Exception Caught in getDataList()", e);
			}
		}
		return strData;

	}

	/**
	 * Maps a display status to its N005 code; unknown values give "". Switching on a null String
	 * throws NullPointerException, as in the other mapping methods below.
	 */
	public static String getProductStatusCode(final String statusValue) {
		String status = "";
		final String strAppen = "N005_";
		switch (statusValue) {
			case "Pending":
				status = strAppen + "02";
				break;
			case "New":
				status = strAppen + "03";
				break;
			case "Accepted":
				status = strAppen + "04";
				break;
			case "Updated":
				status = strAppen + "07";
				break;
			case "Settled":
				status = strAppen + "05";
				break;
			case "Rejected":
				status = strAppen + "01";
				break;
			case "Discrepant":
				status = strAppen + "12";
				break;
			case "Purged":
				status = strAppen + "10";
				break;
			case "Released":
				status = strAppen + "11";
				break;
			case "Cancelled":
				status = strAppen + "06";
				break;
			case "Extended":
				status = strAppen + "09";
				break;
			case "Amended":
				status = strAppen + "08";
				break;

			default:
				status = "";
		}

		return status;

	}

	/**
	 * Only these five codes are mapped; any other code gives "".
	 */
	public static String getStatusCode(final String statusCode) {
		String status = "";
		switch (statusCode) {
			case "01":
				status = "DRAFT";
				break;
			case "02":
				status = "PENDING-APPROVAL";
				break;
			case "03":
				status = "SUBMITTED";
				break;
			case "04":
				status = "ACKNOWLEDGED";
				break;
			case "07":
				status = "ERROR";
				break;

			default:
				status = "";
		}

		return status;

	}

	public static String getTnxStatusCode(final String statusValue) {
		String statusCode = "";
		final String strAppen = "N004_";
		switch (statusValue) {
			case "Incomplete":
				statusCode = strAppen + "01";
				break;
			case "Uncontrolled":
				statusCode = strAppen + "02";
				break;
			case "Submitted":
				statusCode = strAppen + "03";
				break;
			case "Acknowledged":
				statusCode = strAppen + "04";
				break;
			case "Incomplete Bank":
				statusCode = strAppen + "05";
				break;
			case "Uncontrolled Bank":
				statusCode = strAppen + "06";
				break;
			case "Error":
				statusCode = strAppen + "07";
				break;
			case "Incomplete In Session":
				statusCode = strAppen + "08";
				break;
			case "Cancel":
				statusCode = strAppen + "09";
				break;
			case "Revise":
				statusCode = strAppen + "11";
				break;
			case "Failed":
				statusCode = strAppen + "12";
				break;
			default:
				statusCode = "";
		}

		return statusCode;

	}

	public static String getTnxSubStatusCode(final String statusValue) {
		String statusCode = "";
		final String strAppen = "N015_";
		switch (statusValue) {
			case "Draft":
				statusCode = strAppen + "01";
				break;
			case "Pending Verify":
				statusCode = strAppen + "02";
				break;
			case "Pending Authorise":
				statusCode = strAppen + "03";
				break;
			case "Pending Send":
				statusCode = strAppen + "04";
				break;
			case "Sent":
				statusCode = strAppen + "05";
				break;
			case "Post Dated":
				statusCode = strAppen + "06";
				break;
			case "Completed":
				statusCode = strAppen + "07";
				break;
			case "Rejected":
				statusCode = strAppen + "08";
				break;
			case "Entry":
				statusCode = strAppen + "09";
				break;
			case "In Process":
				statusCode = strAppen + "10";
				break;
			case "Recurring":
				statusCode = strAppen + "11";
				break;
			case "Recurring Pending":
				statusCode = strAppen + "12";
				break;
			case "Post Dated Pending":
				statusCode = strAppen + "13";
				break;
			case "Sent To Bank":
				statusCode = strAppen + "14";
				break;
			case "Sending Failed":
				statusCode = strAppen + "15";
				break;
			case "Cancelled":
				statusCode = strAppen + "16";
				break;
			default:
				statusCode = "";
		}

		return statusCode;

	}

	public static String getActionType(final String value) {
		String statusCode = "";
		final String appenStr = "N042_";
		switch (value) {
			case "Awaiting Disposal Instructions":
				statusCode = appenStr + "12";
				break;
			case "Presentation Acceptance":
				statusCode = appenStr + "15";
				break;
			case "Amendment Response":
				statusCode = appenStr + "03";
				break;
			case "Cancel Response":
				statusCode = appenStr + "05";
				break;
			case "Consent Response":
				statusCode = appenStr + "07";
				break;
			case "Clean Response":
				statusCode = appenStr + "26";
				break;
			case "Early Payment Acceptance":
				statusCode = appenStr + "14";
				break;
			case "Standing Instructions":
				statusCode = appenStr + "80";
				break;
			case "Fx Customer Instructions Only":
				statusCode = appenStr + "81";
				break;
			case "Fx Bank Instructions Only":
				statusCode = appenStr + "82";
				break;
			case "Customer Instructions":
				statusCode = appenStr + "99";
				break;
			default:
				statusCode = "";
		}

		return statusCode;

	}

	/**
	 * Ceiling division, e.g. count 25 with limit 10 gives 3 pages and count 20 gives 2; a limit of
	 * zero or less, or a count of zero, gives 0.
	 */
	public static int getPageCount(final int count, final int limit) {
		int pageCount = 0;
		if (limit > 0) {
			pageCount = (count % limit == 0) ? (count / limit) : (count / limit) + 1;
		}
		return pageCount;
	}

	/**
	 * Returns the resource id of the first matching row or null; database errors propagate to the
	 * caller.
	 */
	public static String validateUUID(final String uuid) throws Exception {
		Connection conn = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		try {
			conn = PoolBrokerService.getConnection();
			final String query = "select RESOURCE_ID from GTP_RESOURCE_UUID where UUID = ?";
			preparedStmt = conn.prepareStatement(query);
			preparedStmt.setString(1, uuid); // bind the first placeholder
			rset = preparedStmt.executeQuery();
			if (rset.next()) {
				return rset.getString(1);
			}
			return null;

		} finally {
			Utils.closeResources(conn, preparedStmt, rset);
		}

	}

	/**
	 * Same lookup as validateUUID, but errors are logged and give null, and a blank RESOURCE_ID is
	 * also returned as null.
	 */
	public static String fetchResourceId(final String uuid) throws Exception {
		String resourceID = null;
		Connection conn = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		try {
			conn = PoolBrokerService.getConnection();
			final String query = "select RESOURCE_ID from GTP_RESOURCE_UUID where UUID = ?";
			preparedStmt = conn.prepareStatement(query);
			preparedStmt.setString(1, uuid); // bind the first placeholder
			rset = preparedStmt.executeQuery();
			if (rset.next() && StringUtils.isNotBlank(rset.getString(1))) {
				resourceID = rset.getString(1);
			}
		} catch (final Exception e) {
			LOG.error("Error while Retrieving data from db: ", e);
		} finally {
			Utils.closeResources(conn, preparedStmt, rset);
		}
		return resourceID;
	}

	/**
	 * Builds one entry per collected field, then appends company_full_name last; a null file gives
	 * an empty list.
	 */
	public static AdditionalFields addAdditionalFields(final ProductFile tnxFile) {
		final AdditionalFields addFieldsList = new AdditionalFields();
		final List<AdditionalField> responseAdditionalFields = new ArrayList<AdditionalField>();

		if (tnxFile != null) {
			final Hashtable<String, BulkField> fieldsCollector = tnxFile.getProduct().getObjectData().getFieldsCollector();
			final Iterator ite = fieldsCollector.keySet().iterator();
			while (ite.hasNext()) {
				final AdditionalField additionalFields = new AdditionalField();
				final String name = ite.next().toString();
				Object value = fieldsCollector.get(name).getValue();
				// Timestamps are rendered as date strings with the "en" locale rather than through
				// toString().
				if (value != null && value instanceof Timestamp) {
					additionalFields.setName(name);
					additionalFields.setValue(ConvertTools.timestampToDateString((Timestamp) value, "en"));

				} else if (value != null) {
					// This field is rounded to two decimals, e.g. 12.345 becomes "12.35".
					if (name.equals("bg_variation_percentage")) {
						value = getFormattedPerc(value);
					}
					additionalFields.setName(name);
					additionalFields.setValue(value.toString());
				}

				responseAdditionalFields.add(additionalFields);
			}
		}
		if (tnxFile != null) {
			final AdditionalField additionalFields = new AdditionalField();
			additionalFields.setName("company_full_name");

			try {
				// Falls back to the stored company name when there is no company id, when the
				// looked-up name is empty, or when the lookup fails.
				if (tnxFile.getCompany_id().getValue() != null) {
					final GTPCompany company = GTPSecurity.getCompany(tnxFile.getCompany_id().getValue().intValue());
					final String companyFullName = company.getName();
					if (StringUtils.isNotEmpty(companyFullName)) {
						additionalFields.setValue(companyFullName);
					} else {
						additionalFields.setValue(tnxFile.getCompany_name().getValue());
					}
				} else {
					additionalFields.setValue(tnxFile.getCompany_name().getValue());
				}
			} catch (final GTPException e) {
				additionalFields.setValue(tnxFile.getCompany_name().getValue());
			}

			responseAdditionalFields.add(additionalFields);
		}
		addFieldsList.addAll(responseAdditionalFields);
		return addFieldsList;
	}

	/**
	 * value.toString() must be a decimal number or NumberFormatException is thrown; e.g. 2.5
	 * becomes 2.50.
	 */
	public static BigDecimal getFormattedPerc(final Object value) {
		BigDecimal bigDecimal = new BigDecimal(value.toString());
		bigDecimal = bigDecimal.setScale(2, RoundingMode.HALF_UP);
		return bigDecimal;
	}

	/**
	 * Zero and negative amounts are invalid. Only NumberFormatException is caught, so a null value
	 * throws NullPointerException.
	 */
	public static boolean isValidAmount(final String value) {
		boolean numeric = true;

		try {
			final Double num = Double.parseDouble(value);
			if (num <= 0) {
				numeric = false;
			}
		} catch (final NumberFormatException e) {
			numeric = false;
		}

		return numeric;
	}

	/**
	 * If either bound is not a positive number the range is not checked and counts as valid; equal
	 * bounds are valid, e.g. "100" and "50" give false.
	 */
	public static boolean validateAmountRange(final String minAmt, final String maxAmt) {
		if (isValidAmount(minAmt) && isValidAmount(maxAmt)) {
			final double minAmountDouble = Double.parseDouble(minAmt);
			final double maxAmountDouble = Double.parseDouble(maxAmt);
			try {
				if (!(minAmountDouble > maxAmountDouble)) {
					return true;
				} else {
					return false;
				}
			} catch (final NumberFormatException e) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Dates not in the OpenAPI format are not checked and count as a valid range.
	 */
	public static boolean validateDateRange(final String fromDate, final String toDate) {

		// A new formatter per call, because SimpleDateFormat is not thread-safe.
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		try {
			if (isValidOpenAPIDateFormat(fromDate) && isValidOpenAPIDateFormat(toDate)) {
				final Date toDt = sdf.parse(toDate);
				final Date fromDt = sdf.parse(fromDate);

				// Equal dates count as a valid range.
				if (!fromDt.after(toDt)) {
					return true;
				} else {
					return false;
				}
			}
		} catch (final ParseException e) {
			return false;
		}
		return true;

	}



	/**
	 * Unlike validateDateRange, any date that fails to parse as dd/MM/yyyy makes the range
	 * invalid. Parsing is lenient, so an out-of-range day such as 31/02 rolls into the next month
	 * instead of failing.
	 */
	public static boolean validateGeneralDateRange(final String fromDate, final String toDate) {

		final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

		try {
			final Date toDt = sdf.parse(toDate);
			final Date fromDt = sdf.parse(fromDate);

			if (!fromDt.after(toDt)) {
				return true;
			} else {
				return false;
			}
		} catch (final ParseException e) {
			return false;
		}

	}

	public static String getEntityNameFromShortName(final RunData data, final String abbvName) {
		final GTPUser user = (GTPUser) data.getUser();
		// A blank short name gives ""; a non-blank one is looked up on the user's entities.
		return StringUtils.isNotBlank(abbvName) ? user.getEntity(abbvName).getName().getStringValue() : "";
	}

	/**
	 * Returns the short name of the first entity whose name matches exactly and case-sensitively,
	 * or null when none matches.
	 */
	public static String getEntityShortNameFromName(final RunData data, final String entityName) {
		final GTPUser user = (GTPUser) data.getUser();
		final List<Entity> entities = user.getEntities();
		for (final Entity ent : entities) {
			if (ent.getName().getStringValue().equals(entityName)) {
				return ent.getAbbv_name().getStringValue();
			}
		}
		return null;
	}

	public static String convertInternalDateFormatToAPI(final String generalDate, final boolean isEncoded) {
		// Encoded input is HTML-decoded before the date conversion.
		return isEncoded ? ConvertTools.stringDateToIsoDateString(SecurityUtils.decodeHTML(generalDate)) : ConvertTools
				.stringDateToIsoDateString(generalDate);
	}



}
