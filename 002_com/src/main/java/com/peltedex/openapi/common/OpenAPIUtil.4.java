package com.peltedex.openapi.common;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.internal.api.genericproduct.model.GenericParameterModel;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.GTPScreenDescriptor;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.validation.ConstraintViolation;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static helpers for REST API requests. They map the JSON payload onto request parameters, run
 * lookups against the transaction tables, and validate fields. Validators append failures to the
 * caller's list and leave it to the caller to throw.
 */
public class OpenAPIUtil {

	private static final Logger LOG = LoggerFactory
			.getLogger(OpenAPIUtil.class);

	public static GTPRunData preProcessStringPayload(String jsonPayload,
			GTPRunData data) throws JsonProcessingException, GTPException {

		GTPScreenDescriptor screenDescriptor = null;
		JSONObject restApiPayload = new JSONObject(jsonPayload);
		JSONObject transactionObj = restApiPayload.getJSONObject("transaction");
		String productCode = transactionObj.getString("product_code");
		String subproductCode = null;

		// has() avoids the exception getString throws when the key is absent. "transaction",
		// "common" and "product_code" are required: a missing one throws before anything is added
		// to the request.
		if (transactionObj.has("sub_product_code") && transactionObj.getString("sub_product_code") != null) {
			subproductCode = transactionObj.getString("sub_product_code");
		}

		JSONObject commonObj = restApiPayload.getJSONObject("common");
		GenericParameterModel genericParameterModel = new ObjectMapper()
				.readValue(commonObj.toString(),
						GenericParameterModel.class);

		// ALL COMMON PARAMETERS VALIDATIONS
		if (JetspeedResources.getBoolean(
				"genericapi.validations.enable", false)) {
			validateProductCode(data, productCode);
			List<ValidationFailureForRestAPI> vf = validateCommonFields(data,genericParameterModel, productCode, subproductCode);
			if (!vf.isEmpty())
				throw new ValidationFieldExceptionForRestAPI(vf);

		}
		// Three cases. If both ids are blank and there is no Resource-Id, new ids are generated.
		// If both ids are empty and a Resource-Id is present, the ids come from the Resource-Id.
		// Otherwise the ids from the payload are used. The first case tests isBlank and the second
		// isEmpty, so whitespace-only ids with a Resource-Id fall through to the last case.
		if ((StringUtils.isBlank(genericParameterModel.getReferenceid()))
				&& (StringUtils.isBlank(genericParameterModel.getTnxid()))	&& 
				 ( StringUtils.isEmpty(data.getParameters().getString("Resource-Id")))) {

			// The generated string is read as "tnxid,refid": ids[0] is the transaction id and
			// ids[1] the reference id. A result without a comma fails on ids[1].
			String[] ids = OpenAPIUtil.getTnxIdRefId(data, productCode)
					.split(",");
			genericParameterModel.setReferenceid(ids[1]);
			genericParameterModel.setTnxid(ids[0]);
			data.getParameters().add("referenceid", ids[1]);
			data.getParameters().add("tnxid", ids[0]);
		}else if((StringUtils.isEmpty(genericParameterModel.getReferenceid()))
				&& (StringUtils.isEmpty(genericParameterModel.getTnxid()))	 &&
				 (StringUtils.isNotEmpty(data.getParameters().getString("Resource-Id")))) {
			
			String tnxid=data.getParameters().getString("Resource-Id");
			genericParameterModel.setTnxid(tnxid);
			genericParameterModel.setReferenceid(Utils.getRefIdfromTnxId(tnxid, productCode));
			data.getParameters().add("referenceid", genericParameterModel.getReferenceid());
			data.getParameters().add("tnxid", tnxid);
			
		} else {
			// For a tnx type other than "01" with a reference id, the payload tnx id is kept only
			// for SUBMIT or SAVE; otherwise a fresh one is generated. In every other case both ids
			// are passed through as given, even if null.
			if (!"01".equals(genericParameterModel.getTnxtype())
					&& StringUtils
							.isNotBlank(genericParameterModel.getReferenceid())) {
				data.getParameters().add("referenceid",
						genericParameterModel.getReferenceid());
				if (("SUBMIT".equals(genericParameterModel.getOperation()) || "SAVE"
						.equals(genericParameterModel.getOperation()))
						&& StringUtils.isNotBlank(genericParameterModel
								.getTnxid()))
					data.getParameters().add("tnxid",
							genericParameterModel.getTnxid());
				else
					data.getParameters().add("tnxid",
							TransactionIdGenerator.generate());
			} else {
				data.getParameters().add("referenceid",
						genericParameterModel.getReferenceid());
				data.getParameters().add("tnxid",
						genericParameterModel.getTnxid());
			}
		}

		data.getParameters().add("screen", genericParameterModel.getScreen());
		data.getParameters().add("mode", genericParameterModel.getMode());
		data.getParameters().add("tnxtype", genericParameterModel.getTnxtype());
		data.getParameters().add("templateid",
				genericParameterModel.getTemplateid());
		data.getParameters().add("operation",
				genericParameterModel.getOperation());
		data.getParameters().add("option", genericParameterModel.getOption());
		// TF never gets subproductcode; modulename is added only for TF with tnx type "01".
		if (!"TF".equalsIgnoreCase(productCode))
			data.getParameters().add("subproductcode", subproductCode);
		if ("TF".equals(productCode)
				&& StringUtils.isNotBlank(genericParameterModel.getTnxtype())
				&& "01".equals(genericParameterModel.getTnxtype()))
			data.getParameters().add("modulename",
					genericParameterModel.getModulename());

		data.setScreen(genericParameterModel.getScreen());
		if ("SI".equalsIgnoreCase(productCode))
			if (!transactionObj.isNull("sub_tnx_type_code")
					&& "05".equals(transactionObj.getString("sub_tnx_type_code")))
				data.getParameters().add("subtnxtype", "05");
			
		if ("SE".equalsIgnoreCase(productCode))
			if ( "LNCDS".equalsIgnoreCase(subproductCode))
				data.getParameters().add("productCode", "SE");

		if ("SE".equalsIgnoreCase(productCode))
			if ( "COCQS".equalsIgnoreCase(subproductCode)) {
				if(data.getParameters().get("option")!=null)
					data.getParameters().remove("option");
				data.getParameters().add("option", "CQS");
			}
		// The screen descriptor is resolved from the parameters, so it must come after every
		// parameter above has been added.
		ParameterParser parameters = data.getParameters();
		screenDescriptor = GTPRequestActionBinder.getScreenDescriptor(
				data.getScreen(), parameters);
		data.getTemplateInfo().setTemp("screenDescriptor", screenDescriptor);

		return data;
	}

	public static GTPRunData preProcessdeleteTemplate(String templateId, String productCode, String subProductCode,
			GTPRunData data) {

		List<ValidationFailureForRestAPI> vf = new ArrayList<>();

		// PRODUCT CODE VALIDATION
		validateProductCode(data, productCode);

		// SUB PRODUCT CODE VALIDATION
		validateSubProductCode(data, subProductCode, productCode, null);

		// TEMPLATE ID VALIDTION
		GTPUser user = (GTPUser) data.getUser();
		// A blank template id fails before any lookup.
		if (StringUtils.isBlank(templateId))
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil
					.addFailureDetailsForRestAPI(data, "TEMPLATE_ID_REQUIRED",
							"template_id", templateId, vf, null));
		else {
			try {
				// The lookup uses the "subproductcode" request parameter, not the subProductCode
				// argument.
				if (StringUtils.isNotEmpty(templateId)
						&& !Utils
								.checkTemplateIdExists(
										templateId,
										productCode,
										user.getCompanyId(),
										data.getParameters().get(
												"subproductcode")))
					throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil
							.addFailureDetailsForRestAPI(data,
									"TEMPLATE_NOT_EXISTS", "template_id",
									templateId, vf, null));
			} catch (GTPException e) {
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil
						.addFailureDetailsForRestAPI(data,
								"DELETE_TEMPLATE_NOT_APPLICABLE",
								"product Code", productCode, vf, null));
			}
		}

		return getscreenDescriptor(data, productCode,
				data.getParameters().get("subproductcode"), "DELETE_TEMPLATE",
				"TEMPLATE", templateId);
	}

	public static void checkIfTransactionIsSubmittedToBank(String refId, String tnxId,
			GTPRunData data) throws GTPException {
		
		// The product code is taken from the first two characters of the reference id, so refId
		// must be non-null and at least two long.
		String productCode = refId.substring(0, 2);

		
		int companyId = ((GTPUser)data.getUser()).getCompanyId();

		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String subTnxStatCode = "";
        
		try {
			con = PoolBrokerService.getConnection();

			StringBuilder query = new StringBuilder();
			query.append("select a.sub_tnx_stat_code from ").append(ProductFactory.getTransactionTableName(productCode))
					.append(" a where a.company_id = ? and a.ref_id = ? and a.tnx_id = ?");

			 
			pstmt = con.prepareStatement(query.toString());
			pstmt.setInt(1, companyId);
			pstmt.setString(2, refId);
			pstmt.setString(3, tnxId);
			
			rs = pstmt.executeQuery();
			int count = 0;
			while (rs.next()) {
			
				subTnxStatCode = rs.getString(1);
				
				count++;

			}

			// Throwing here lands in the catch below, so a missing row reaches the caller wrapped
			// in a GTPException, not as a GTPBusinessValidationException.
			if (count == 0) {
				throw new GTPBusinessValidationException(
						new StringBuilder("unauthorized access for the transaction ").append(tnxId).toString());
			}
		} catch (Exception e) {
			throw new GTPException(null, new StringBuilder("Error retriving data from")
					.append(ProductFactory.getTransactionTableName(productCode)).toString(), e);
		} finally {
			Utils.closeResources(con, pstmt, rs);
		}
		// This check sits outside the try, so a sub-status of "05" reaches the caller as an
		// unwrapped GTPBusinessValidationException. If several rows match, the status from the
		// last row read decides.
		if ("05".equals(subTnxStatCode)) 
			throw new GTPBusinessValidationException(
					new StringBuilder("unauthorized access for the transaction ").append(tnxId).toString());
		
	}

	/**
	 * This method is to get the action required code for REST API
	 * @param refId the referenceId
	 * @param tnxId the tnxId
	 * @param companyId the company id 
	 * @return actionrequiredcode
	 */
	public static String getActionRequiredCodeForMessageToBank(
			String refId, String tnxId, String companyId) {
		
		Connection conn = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		 

		try {

			conn = PoolBrokerService.getConnection();

			StringBuilder query = new StringBuilder();
			query.append("SELECT action_req_code FROM ")
			.append("GTP_PRODUCT_LC_TNX a1 LEFT OUTER JOIN gtp_product_cross_ref_tnx a2 ")
			.append("ON a1.ref_id = a2.ref_id AND a1.tnx_id = a2.tnx_id AND a1.product_code = a2.product_code ")
					
					.append("where a1.company_id = ? and a1.ref_id= ? and a1.tnx_id = ?")
					.append(" AND a2.child_tnx_id IS NULL AND a2.type_code = ?");
			preparedStmt = conn.prepareStatement(query.toString());
			preparedStmt.setString(1, companyId);
			preparedStmt.setString(2, refId);
			preparedStmt.setString(3, tnxId);
			preparedStmt.setString(4, "01");
			
			rset = preparedStmt.executeQuery();
			// Only the first row is used. No row, or any error, gives an empty string; a null
			// column gives null.
			if (rset.next()) {
				return rset.getString(1);
			
			}return "";

		} catch (Exception e) {
			LOG.error("Error while Retrieving data from db: ",e);
			return "";
		}
		
		finally {
			Utils.closeResources(conn, preparedStmt, rset);
		}
	}
	
	
	/**
	 * This method is to check whether the beneficiary is present in the table or not .
	 * @param strCounterPartyAbbvName to get present counterparty
	 * @param strEntity entity 
	 * @param data Run Data
	 * @return true if beneficiary is present
	 * @throws GTPException
	 */
	public static boolean isBeneficiaryPresent(String strCounterPartyAbbvName,String strEntity,GTPRunData data) throws GTPException {

		boolean isValid = false;

		Connection conn = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;

		try {
			conn = PoolBrokerService.getConnection();
			StringBuilder query = new StringBuilder();
			query.append("select BENEFICIARY_ID from ").append("GTP_MASTER_BENEFICIARY")
					.append(" WHERE COMPANY_ID=? AND ABBV_NAME= ?"  + " AND ENTITY in (?")
					.append(StringUtils.isNotBlank(strEntity) ? ",?)" : ")");

			preparedStmt = conn.prepareStatement(query.toString());

			preparedStmt.setInt(1, data.getGtpUser().getCompanyId());
			preparedStmt.setString(2, strCounterPartyAbbvName);
			preparedStmt.setString(3, "*");
			if (StringUtils.isNotBlank(strEntity))
			preparedStmt.setString(4, strEntity);
		
			rset = preparedStmt.executeQuery();
			if (rset.next()) {
				isValid = true;
			}
		} catch (Exception e) {
			throw new GTPException(e);
		} finally {
			Utils.closeResources(conn, preparedStmt, rset);
		}

		return isValid;
	}
	
	
	public static List<ValidationFailureForRestAPI> generateValidationFailuresForRestAPI(GTPRunData data,
			Set<ConstraintViolation<Object>> violations){
		List<ValidationFailureForRestAPI> failures = new ArrayList<>();		
		for (ConstraintViolation<Object> violation : violations) {
				// For MAX_SIZE_EXCEEDS the constraint's max becomes the message argument, e.g. a
				// size limit of 35 gives args {"35"}. An empty set gives an empty list.
				if ("MAX_SIZE_EXCEEDS".equals(violation.getMessage())
						&& violation.getConstraintDescriptor().getAttributes().get("max") != null) {
					String max = violation.getConstraintDescriptor().getAttributes().get("max").toString();
					OpenAPIUtil.addFailureDetailsForRestAPI(data, violation.getMessage(),
							violation.getPropertyPath().toString(),
							violation.getInvalidValue() != null ? violation.getInvalidValue().toString() : null, failures,
							new Object[]{max});
				} else {
					OpenAPIUtil.addFailureDetailsForRestAPI(data, violation.getMessage(),
							violation.getPropertyPath().toString(),
							violation.getInvalidValue() != null ? violation.getInvalidValue().toString() : null, failures,
							null);
				}
		}
		return failures;
	}

	public static Date convertStringToDate(String date) throws GTPException {
		// A new formatter is built per call because SimpleDateFormat is not thread-safe. Parsing
		// is lenient by default, so day 31 of a 30-day month rolls into the next month, and
		// trailing text after the year is ignored.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Date newDate = null;
		try {
			newDate = sdf.parse(date);
		} catch (ParseException e) {
			throw new GTPException(e);
		}
		return newDate;
	}
	
	public static String getReAuthMode(GTPUser user){
		String reAuthMode = user.getReauthMode();
		// Null or whitespace-only falls back to NO_REAUTH; any other value is returned untrimmed.
		return (reAuthMode == null || "".equals(reAuthMode.trim()))? "NO_REAUTH" : reAuthMode;
				
	}
	
	/**
	 * Each non-blank line gets both a character check and a 35-character check, so one line can
	 * add two failures. Line 4 is always rejected when non-blank. Field names join prefix and
	 * suffix, e.g. "beneficiary_" gives "beneficiary_address_line_1".
	 */
	public static void validateSwiftAddressField(GTPRunData data, String addressLine1, String addressLine2, String addressDom, String addressLine4, String prefix, List<ValidationFailureForRestAPI> vf) {
		 if (StringUtils.isNotBlank(addressLine1)) {
			 validateSwiftAddressPattern(data, addressLine1, "ADDRESS_LINE1_INVALID_CHARS", new StringBuilder(prefix).append("address_line_1").toString(), vf);
			 validateSwiftAddressSize(data, addressLine1, "SWIFT_LINE1_MESSAGE", prefix + "address_line_1", vf);
		 }
		  
		 if (StringUtils.isNotBlank(addressLine2)) {
			 validateSwiftAddressPattern(data, addressLine2, "ADDRESS_LINE2_INVALID_CHARS", new StringBuilder(prefix).append("address_line_2").toString(), vf);
			 validateSwiftAddressSize(data, addressLine2, "SWIFT_LINE2_MESSAGE", prefix + "address_line_2", vf);
		 }
		
		 if (StringUtils.isNotBlank(addressDom)) {
			 validateSwiftAddressPattern(data, addressDom, "ADDRESS_LINE3_INVALID_CHARS", new StringBuilder(prefix).append("dom").toString(), vf);
			 validateSwiftAddressSize(data, addressDom, "SWIFT_LINE3_MESSAGE", prefix + "dom", vf);
		 }
		  
		 if (StringUtils.isNotBlank(addressLine4)) {
			 OpenAPIUtil.addFailureDetailsForRestAPI(data, "ADDRESS_LINE4_NOT_ALLOWED", new StringBuilder(prefix).append("address_line_4").toString(), addressLine4, vf, null);
		 }
		
	}
	
	private static void validateSwiftAddressPattern(GTPRunData data,String address,String errorKey,String fieldName,List<ValidationFailureForRestAPI> vf) {
		if (!OpenAPIUtil.isValidNameOrAddress(address))
         	OpenAPIUtil.addFailureDetailsForRestAPI(data, errorKey, fieldName, address, vf, null);
	}
	
	private static void validateSwiftAddressSize(GTPRunData data,String address,String errorKey,String fieldName,List<ValidationFailureForRestAPI> vf) {
		if (address.length() > 35) 
			OpenAPIUtil.addFailureDetailsForRestAPI(data, errorKey, fieldName, address, vf,  null);
	}
	
	private static void validateNonSwiftAddressSize(GTPRunData data,String address,String fieldName,List<ValidationFailureForRestAPI> vf,int expectedSize) {
		if (address.length() > expectedSize) 
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "ADDRESS_SIZE_EXCEEDS", fieldName, address, vf, null);
	}
	
	public static void validateNonSwiftAddressField(GTPRunData data, String addressLine1, String addressLine2, String addressDom, String addressLine4, String prefix, List<ValidationFailureForRestAPI> vf) {
		 if (StringUtils.isNotBlank(addressLine1)) {
			 // Limits come from configured strings; a non-numeric value throws
			 // NumberFormatException.
			 int line1AddLength = Integer.parseInt(DefaultResourceProvider.ADDRESS1_TRADE_LENGTH);
			 validateNonSwiftAddressSize(data, addressLine1, new StringBuilder(String.valueOf(prefix)).append("address_line_1").toString(), vf, line1AddLength);
		 }
		  
		 if (StringUtils.isNotBlank(addressLine2)) {
			 int line2AddLength = Integer.parseInt(DefaultResourceProvider.ADDRESS2_TRADE_LENGTH);
			 validateNonSwiftAddressSize(data, addressLine2, new StringBuilder(String.valueOf(prefix)).append("address_line_2").toString(), vf, line2AddLength);
		 }
		
		 if (StringUtils.isNotBlank(addressDom)) {
			 int line3AddLength = Integer.parseInt(DefaultResourceProvider.DOM_TRADE_LENGTH);
			 validateNonSwiftAddressSize(data, addressDom, new StringBuilder(String.valueOf(prefix)).append("dom").toString(), vf, line3AddLength);
		 }
		  
		 if (StringUtils.isNotBlank(addressLine4)) {
			 int line4AddLength = Integer.parseInt(DefaultResourceProvider.ADDRESS4_TRADE_LENGTH);
			 String fieldName = null;
			 // For this prefix, line-4 failures are reported under the field name
			 // "getAdvise_thru_bank_reference".
			 if ("advise_thru_bank_".equals(prefix)) {
				 fieldName = "getAdvise_thru_bank_reference";
				}	 
			else
				fieldName = new StringBuilder(prefix).append("address_line_4").toString();
			 validateNonSwiftAddressSize(data, addressLine4, fieldName, vf, line4AddLength);
		 }
		
	}	
	
	public static void validateSwiftBeneficiaryName(GTPRunData data, String beneficiaryName, String prefix, List<ValidationFailureForRestAPI> vf) {
		 if (StringUtils.isNotBlank(beneficiaryName)) {
			 Object[] args = new Object[1];
		     // The label argument is the prefix without its last character, e.g. "beneficiary_"
		     // gives "beneficiary". An empty prefix throws.
		     args[0] = prefix.substring(0, prefix.length() - 1);
			 String fieldLabel = new StringBuilder(prefix).append("name").toString();
     		if (beneficiaryName.length() > 35)
         		OpenAPIUtil.addFailureDetailsForRestAPI(data, "NAME_MESSAGE_SIZE", fieldLabel, beneficiaryName, vf, args);
         	if (!OpenAPIUtil.isValidNameOrAddress(beneficiaryName))
         		OpenAPIUtil.addFailureDetailsForRestAPI(data, "BENEFICIARY_NAME_INVALID_CHARS", fieldLabel, beneficiaryName, vf, args);
		 }
	}
	
	public static void validateNonSwiftBeneficiaryName(GTPRunData data, String beneficiaryName, String prefix, List<ValidationFailureForRestAPI> vf,String entity) {
		 if (StringUtils.isNotBlank(beneficiaryName)) {
			 Object[] args = new Object[1];
		     args[0] = prefix.substring(0, prefix.length() - 1);
			 int nameLength = Integer.parseInt(DefaultResourceProvider.NAME_TRADE_LENGTH);
			 String fieldLabel = new StringBuilder(prefix).append("name").toString();
			 // For the applicant, a blank entity applies a fixed limit of 200 and reports the
			 // literal "applicant_name" as the value; a non-blank entity applies the configured
			 // limit.
			 if(fieldLabel.equals("applicant_name")) {
		        	if(StringUtils.isBlank(entity) && beneficiaryName.length() > Integer.parseInt("200"))
		        		addFailureDetailsForRestAPI(data, "NAME_SIZE_EXCEEDS", fieldLabel, "applicant_name", vf, args);	
		        else if (beneficiaryName.length() > nameLength && StringUtils.isNotBlank(entity))
		        		addFailureDetailsForRestAPI(data, "NAME_SIZE_EXCEEDS", fieldLabel, beneficiaryName, vf, args);
		        }
	      	else if (beneficiaryName.length() > nameLength)
         		OpenAPIUtil.addFailureDetailsForRestAPI(data, "NAME_SIZE_EXCEEDS", fieldLabel, beneficiaryName, vf, args);
		 }
	}
	
	public static void validateNameAndAddressMaxLength(GTPRunData data, String addressLine1, String addressLine2, String addressDom, String addressLine4, String beneficiaryName, List<ValidationFailureForRestAPI> vf) {
		int nameAndAddressMaxLength = Integer.parseInt(DefaultResourceProvider.TRADE_TOTAL_COMBINED_SIZEALLOWED);
		// Blank or whitespace-only fields count as zero. Example: name 40 plus lines 35 and 35
		// gives 110, compared with the configured combined limit.
		int nameLength = StringUtils.isNotBlank(beneficiaryName)?beneficiaryName.length():0;
		int addressLine1Length = StringUtils.isNotBlank(addressLine1)?addressLine1.length():0;
		int addressLine2Length = StringUtils.isNotBlank(addressLine2)?addressLine2.length():0;
		int addressDomLength = StringUtils.isNotBlank(addressDom)?addressDom.length():0;
		int addressLine4Length = StringUtils.isNotBlank(addressLine4)?addressLine4.length():0;
		int totalLength = nameLength + addressLine1Length + addressLine2Length + addressDomLength + addressLine4Length;
		if (totalLength > nameAndAddressMaxLength)
     		OpenAPIUtil.addFailureDetailsForRestAPI(data, "TOTAL_COMBINED_SIZE_EXCEEDED", "tradeName", beneficiaryName, vf, null);
	}
	
	public static void updateAuditForExceptions(RunData data) {
		Audit.audit(data,"O");
	}
}
