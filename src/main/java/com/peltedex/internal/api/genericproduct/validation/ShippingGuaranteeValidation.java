/*
 * Validates shipping guarantee API requests and collects failures in a list that validateSG
 * returns. The transaction type code picks the checks: "13" runs the message-to-bank checks, and
 * "01" runs the full new-guarantee checks against both the typed model and the raw JSON
 * transaction. Most checks add a failure to the shared list and carry on. validateEntity instead
 * throws ValidationFieldExceptionForRestAPI, which stops every later check. The run data object
 * supplies the user's entities and request parameters, and it is passed into every helper call.
 */
package com.peltedex.internal.api.genericproduct.validation;

import com.peltedex.internal.api.genericproduct.model.GenericMarkerModel;
import com.peltedex.internal.api.genericproduct.model.GenericParameterModel;
import com.peltedex.internal.api.genericproduct.model.SGModel;
import com.peltedex.openapi.api.beneficiary.validation.EntityValidationUtils;
import com.peltedex.openapi.api.services.CorporateReferenceService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.corporateprofile.CorporateReference;
import com.peltedex.openapi.model.corporateprofile.References;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ShippingGuaranteeValidation {

	@Autowired
	EntityValidationUtils entityValidationUtils;

	@Autowired
	GenericAPIValidation genericAPIValidation;

	@Autowired
	CorporateReferenceService refService;

	/**
	 * Field name reported with the failure raised when a parent_tnx_id is sent outside
	 * ACTION_REQUIRED mode.
	 */
	private final static String PARENT_TNX_ID = "parent_tnx_id";

	private final static String ACTION_REQUIRED_MODE = "ACTION_REQUIRED";

	private final static String LC_REF_ID = "lc_ref_id";
	
    private static final String BENE_PREFIX = "beneficiary_";

	/**
	 * The cast means a model that is not an SGModel throws ClassCastException. A type code other
	 * than "13" or "01" returns an empty list, and the two codes never both match.
	 */
	public List<ValidationFailureForRestAPI> validateSG(GenericMarkerModel objectModel,
			GenericParameterModel genericParameterModel, JSONObject transaction, GTPRunData data) throws GTPException {
		SGModel sgModel = (SGModel) objectModel;
		List<ValidationFailureForRestAPI> vf = new ArrayList<ValidationFailureForRestAPI>();
		if ("13".equals(genericParameterModel.getTnxtype()))
			validateSGMessageToBank(sgModel, genericParameterModel, vf, data);
		if ("01".equals(genericParameterModel.getTnxtype())) {
			validateShippingGuarantee(sgModel,transaction, vf, data);
		}
		return vf;
	}
	
	/**
	 * Entity validation runs first because it can throw. The list is still empty at that point, so
	 * it throws only for entity problems, and the remaining checks are skipped.
	 */
	private void validateShippingGuarantee(SGModel sgModel,JSONObject transaction, List<ValidationFailureForRestAPI> vf, GTPRunData data)
			throws GTPException {
		validateEntity(sgModel, data, vf);
		validateAddressLine(sgModel, vf, data);
		validateIssuerReference(data,sgModel, vf);
		validateExpDate(sgModel, vf, data);
		validateGoodsDescription(data, sgModel, vf);
		validateTnxAmtDecimalDigits(sgModel, vf, data);
		// Shipping mode is optional: a blank value skips the code check entirely.
		if(StringUtils.isNotBlank(sgModel.getShipping_mode()) && !validateShippingMode(sgModel.getShipping_mode())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_SHIPPING_MODE", "Shipping_mode",
					sgModel.getShipping_mode(), vf, null);
		}
		vaidateSGOptionType(transaction,vf, data);
		// optString yields an empty string when sg_option is absent, so this test cannot throw. An
		// EXISTING option with a missing or JSON-null lc_ref_id is reported here.
		if("EXISTING".equals(transaction.optString("sg_option"))&& (!transaction.has("lc_ref_id")  || transaction.isNull("lc_ref_id"))) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "LC_REF_ID_MANDATORY_FOR_EXISTING_SHIPPING_GUARANTEE", "lc_ref_id", null, vf, null);
			
		}
		// The existing reference is only looked up when the option is EXISTING and lc_ref_id holds
		// a non-null value, so this never duplicates the failure above.
		if(transaction.has("sg_option") && transaction.has("lc_ref_id") && !transaction.isNull("lc_ref_id") && ("EXISTING".equals(transaction.getString("sg_option")))) {
			genericAPIValidation.checkValidRefidExist(transaction.getString("lc_ref_id"),vf, data);
		}
	}

	private void vaidateSGOptionType(JSONObject transaction, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		// Only the exact, case-sensitive values SCRATCH and EXISTING pass. A missing key, a JSON
		// null or any other text adds the same failure.
		if(!transaction.has("sg_option") || transaction.isNull("sg_option") || (!("SCRATCH").equals(transaction.getString("sg_option")) && !("EXISTING").equals(transaction.getString("sg_option")) )) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_SHIPPING_GUARANTEE_OPTION", "sg_option", null, vf, null);
		}
		
	}

	/**
	 * Applies only to users that have entities. A blank entity throws at once with a single
	 * failure; otherwise each failure description from the entity lookup is added under the entity
	 * field, and any failure in the list causes a throw.
	 */
	private void validateEntity(SGModel sgModel, GTPRunData gtpRundata, List<ValidationFailureForRestAPI> vf) {
		if (!gtpRundata.getGtpUser().getEntities().isEmpty()) {
			if (StringUtils.isBlank(sgModel.getEntity())) {
				throw new ValidationFieldExceptionForRestAPI(
						OpenAPIUtil.addFailureDetailsForRestAPI(gtpRundata, "ENTITY_REQUIRED", "entity",
								sgModel.getEntity(), vf, null));
			}

			List<ValidationFailure> vfList = entityValidationUtils.validatateEntityShortName(gtpRundata,
					sgModel.getEntity());
			if (!vfList.isEmpty()) {
				for (ValidationFailure vfid : vfList) {
					OpenAPIUtil.addFailureDetailsForRestAPI(gtpRundata, vfid.getDescription(), "entity",
							sgModel.getEntity(), vf, null);
				}
			}
			if (!vf.isEmpty()) {
				throw new ValidationFieldExceptionForRestAPI(vf);
			}
		}
	}

	private void validateSGMessageToBank(SGModel sgMessage, GenericParameterModel genericParameterModel,
			List<ValidationFailureForRestAPI> vf, GTPRunData data) throws GTPException {
		genericAPIValidation.checkDocIdExists(sgMessage, vf, data);

		genericAPIValidation.validateFreeFormat(sgMessage.getFree_format_text(), vf, data);

		// In ACTION_REQUIRED mode the parent transaction id is checked against the request's
		// reference id, and the pending action is verified. In any other mode, merely supplying a
		// parent transaction id is a failure.
		if (StringUtils.isNotEmpty(genericParameterModel.getMode())
				&& ACTION_REQUIRED_MODE.equals(genericParameterModel.getMode())) {
			String refId = genericParameterModel.getReferenceid();
			genericAPIValidation.validateParentTnxId(sgMessage.getParent_tnx_id(), vf, refId, data);
			genericAPIValidation.checkActionReqTransaction(refId, sgMessage.getParent_tnx_id(), genericParameterModel,
					vf, data);
		} else if (StringUtils.isNotEmpty(sgMessage.getParent_tnx_id())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "NOT_REQ_EVENT_REF", PARENT_TNX_ID,
					sgMessage.getParent_tnx_id(), vf, null);
		}
	}
	
	/**
	 * Applicant and beneficiary each pass through the same three checks: the name, the address
	 * lines with their field prefix, and the combined maximum length of name and address.
	 */
	private void validateAddressLine(SGModel sgModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		
		OpenAPIUtil.validateNonSwiftBeneficiaryName(data, sgModel.getApplicant_name(), "applicant", vf, sgModel.getEntity());
		OpenAPIUtil.validateNonSwiftAddressField(data, sgModel.getApplicant_address_line_1(), sgModel.getApplicant_address_line_2(),
				sgModel.getApplicant_dom(), sgModel.getApplicant_address_line_4(), "applicant_", vf);
		OpenAPIUtil.validateNameAndAddressMaxLength(data, sgModel.getApplicant_address_line_1(),
				sgModel.getApplicant_address_line_2(), sgModel.getApplicant_dom(), sgModel.getApplicant_address_line_4(), sgModel.getApplicant_name(), vf);
		OpenAPIUtil.validateNonSwiftBeneficiaryName(data, sgModel.getBeneficiary_name(), BENE_PREFIX, vf, sgModel.getEntity());
		OpenAPIUtil.validateNonSwiftAddressField(data, sgModel.getBeneficiary_address_line_1(), sgModel.getBeneficiary_address_line_2(),
				sgModel.getBeneficiary_dom(), sgModel.getBeneficiary_address_line_4(), BENE_PREFIX, vf);
		OpenAPIUtil.validateNameAndAddressMaxLength(data, sgModel.getBeneficiary_address_line_1(),
				sgModel.getBeneficiary_address_line_2(), sgModel.getBeneficiary_dom(), sgModel.getBeneficiary_address_line_4(), sgModel.getBeneficiary_name(), vf);
	}
	
	/**
	 * Skipped for users without entities or when no issuing bank customer reference is given.
	 */
	public void validateIssuerReference(GTPRunData data,SGModel sgModel, List<ValidationFailureForRestAPI> vf) throws GTPException {
		// only validate for users with entities and a non-blank issuing bank customer reference
		if (!data.getGtpUser().getEntities().isEmpty() && StringUtils.isNotBlank(sgModel.getIssuing_bank_customer_reference()) )   {
			if(StringUtils.isNotBlank(sgModel.getIssuing_bank_abbv_name())) {
				// Stored in the shared run-data parameters before the reference fetch below, which
				// receives the same data object.
				data.getParameters().add("BankShortName", sgModel.getIssuing_bank_abbv_name());
			}
			
			String strReference = sgModel.getIssuing_bank_customer_reference();
			// A blank entity is compared as an empty string, so it only matches references whose
			// entity short name is also empty.
			String strEntity = StringUtils.isNotBlank(sgModel.getEntity()) ? sgModel.getEntity() : "";
			References references = refService.fetchLinkedCustomerReferences(data);
			String bankAbbvName = sgModel.getIssuing_bank_abbv_name();
			boolean refFound = false;
			boolean bankFound = false;
			if (StringUtils.isNotBlank(strReference)
					|| !"DRAFT".equals(data.getParameters().get("mode"))) {
				// The reference and the bank are matched independently, and each match must be for
				// the same entity. For entity E1, reference R1 and bank B1, the item (R1, B1, E2)
				// matches neither. The items (R1, X, E1) and (Y, B1, E1) together match both.
				for (CorporateReference refer : references.getItems()) {
					if (refer.getReference().equals(strReference) && refer.getEntityShortName().equals(strEntity)) {
						refFound = true;
					}
					if (refer.getBankShortName().equals(bankAbbvName)
							&& refer.getEntityShortName().equals(strEntity)) {
						bankFound = true;
					}
				}
			} else {
				refFound = true;
				bankFound = true;
			}

			if (!refFound) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_ISSUING_BANK_CUSTOMER_REFERENCE",
						"Issuing_bank_customer_reference", strReference, vf, null);
			}
			// Both failures can be reported for one request. A null bank abbreviation never equals
			// a stored short name, so it is always reported here.
			if (!bankFound) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_ISSUING_BANK_ABBV_NAME",
						"Issuing_bank_abbv_name", bankAbbvName, vf, null);
			}
		}
	}
	
	/**
	 * Accepts codes 01 to 08 and 99 and rejects everything else. The caller passes only non-blank
	 * values, because a switch on null would throw.
	 */
	private static boolean validateShippingMode(String shippingMode) {
		
		switch (shippingMode) {
	    case "01":
	        return true;
	    case "02":
	    	 return true;
	    case "03":
	    	 return true;
	    case "04":
	    	 return true;
	    case "05":
	    	 return true;
	    case "06":
	    	 return true;
	    case "07":
	    	 return true;
	    case "08":
	        return true;
	    case "99":
	        return true;
	    default:
	        return false;
	}
	}
	
	/**
	 * A blank expiry date skips the check.
	 */
	private void validateExpDate(SGModel sgModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) throws GTPException {

		String expiryDate = StringUtils.isNotBlank(sgModel.getExp_date()) ? sgModel.getExp_date() :"";
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Date date = new Date();
		// Today's date is round-tripped through dd/MM/yyyy text, which discards the time of day.
		// An expiry falling on today therefore compares equal and passes, and only earlier dates
		// fail.
		String currDate = sdf.format(date);
		Date currentDate = OpenAPIUtil.convertStringToDate(currDate);
		Date expDate = null;
		if(StringUtils.isNotBlank(expiryDate)) {
			expDate = OpenAPIUtil.convertStringToDate(expiryDate);
		}
			
		if (expDate != null && expDate.compareTo(currentDate) < 0) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "LC_ERROR_017", "expiry date",
					expiryDate, vf, null);
		}
	}
	
	private void validateGoodsDescription(GTPRunData data, SGModel sgModel, List<ValidationFailureForRestAPI> vf) {
		if (StringUtils.isNotBlank(sgModel.getGoods_desc())) {
			String goodsDescription = sgModel.getGoods_desc();
			// split drops trailing empty strings, so trailing newlines do not count. 101 text
			// lines fail, but 100 lines followed by a blank line still give 100 elements.
			String[] inputArray = goodsDescription.split("\n");
			if (inputArray.length > 100) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "MAX_ROWS_GOODS_DESCRIPTION_SG_EXCEEDED",
						"goods description", goodsDescription, vf, null);
			}
			// Each line is also limited to 65 columns, checked whether or not the row limit was
			// exceeded.
			OpenAPIUtil.validateMaxColumnsAllowed(goodsDescription, inputArray, vf, data, 65);
		}
	}
	
	/**
	 * Each amount's decimal places are checked against its own currency, and only when both the
	 * amount and its currency are present.
	 */
	private void validateTnxAmtDecimalDigits(SGModel sgModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		if (StringUtils.isNotBlank(sgModel.getSg_amt()) && StringUtils.isNotBlank(sgModel.getSg_cur_code())) {
			genericAPIValidation.validateDecimal(sgModel.getSg_cur_code(), sgModel.getSg_amt(),
					"sg_amt", vf, data);
		}
		if (StringUtils.isNotBlank(sgModel.getParent_lc_liab_amt()) && StringUtils.isNotBlank(sgModel.getParent_lc_cur_code())) {
			genericAPIValidation.validateDecimal(sgModel.getParent_lc_cur_code(),
					sgModel.getParent_lc_liab_amt(), "parent_lc_liab_amt", vf, data);
		}

	}

}
