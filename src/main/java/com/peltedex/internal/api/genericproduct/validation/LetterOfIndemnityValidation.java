/*
 * Validates letter of indemnity requests, and messages to the bank about them, for the REST API,
 * returning a list of failures to the caller. validateLI casts the model and runs a fixed sequence
 * of checks that share one failure list. Most checks append to that list, but entity failures and
 * bad parent references throw at once and stop the checks after them. validateLIMessageToBank acts
 * only on transaction type "13". It checks the reference id from the request parameters, the free
 * text, the entity on the stored file and an optional parent transaction. The checks lean on the
 * injected GenericAPIValidation, EntityValidationUtils and CorporateReferenceService, and on
 * static OpenAPIUtil helpers.
 */
package com.peltedex.internal.api.genericproduct.validation;

import com.peltedex.internal.api.genericproduct.model.GenericMarkerModel;
import com.peltedex.internal.api.genericproduct.model.GenericParameterModel;
import com.peltedex.internal.api.genericproduct.model.LIMessageToBankModel;
import com.peltedex.internal.api.genericproduct.model.LIModel;
import com.peltedex.openapi.api.beneficiary.validation.EntityValidationUtils;
import com.peltedex.openapi.api.services.CorporateReferenceService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.corporateprofile.CorporateReference;
import com.peltedex.openapi.model.corporateprofile.References;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.common.tools.CodeData;
import com.oblatro.portal.common.tools.ListComparator;
import com.oblatro.portal.common.tools.ListElement;
import com.oblatro.portal.common.tools.ListElementSet;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.exception.UnauthorizedException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LetterOfIndemnityValidation {

	@Autowired
	GenericAPIValidation genericAPIValidation;

	@Autowired
	EntityValidationUtils entityValidationUtils;

	@Autowired
	CorporateReferenceService refService;

	private static final String UNAUTHORIZED = "unauthorized";
	private static final String REFERENCEID = "referenceid";
	private static final String BENE_PREFIX = "beneficiary_";
	private static final String CODE_VAL = "code_val";
	private static final String LONG_DESC = "long_desc";

	/**
	 * The model must be an LIModel, or the cast fails. The list is created here and filled by the
	 * checks, so an empty result means every non-throwing check passed.
	 */
	public List<ValidationFailureForRestAPI> validateLI(GenericMarkerModel objectModel, GTPRunData data) throws GTPException {

		List<ValidationFailureForRestAPI> vf = new ArrayList<>();
		LIModel liModel= ((LIModel) objectModel);
		validateLetterOfIndemnity(liModel, vf, data);

		return vf;
	}

	/**
	 * Order matters. validateEntity runs first, while the list is still empty, and throws if the
	 * list is non-empty afterwards. Moving it later would make it throw for failures from other
	 * checks. validateParentRefId throws before any later check runs.
	 */
	private void validateLetterOfIndemnity(LIModel liModel, List<ValidationFailureForRestAPI> vf, GTPRunData data)  throws GTPException {

		validateEntity(liModel, data, vf);
		validateParentRefId(liModel,data);
		validateAddressLine(liModel, vf, data);
		validateIssuerReference(data, liModel, vf);
		validateExpDate(liModel, vf, data);
		validateGoodsDescription(data, liModel, vf);
		validateFreeFormateText(data, liModel, vf);
		validateTnxAmtDecimalDigits(liModel, vf, data);
		validateCustomerReference(liModel, data, vf);
		validateTransDocType(liModel, data, vf);
		validateBeneType(liModel, data, vf);
	}
	
	public List<ValidationFailureForRestAPI> validateLIMessageToBank(GenericMarkerModel objectModel, GenericParameterModel genericParameterModel, GTPRunData data) throws GTPException {

		LIMessageToBankModel liMTBModel = (LIMessageToBankModel) objectModel;
		List<ValidationFailureForRestAPI> vf = new ArrayList<>();
		
		// Any other transaction type returns an empty list with no checks run.
		if("13".equals(genericParameterModel.getTnxtype()))
			validateLIMessageToBank(liMTBModel, genericParameterModel, vf, data);
		
		return vf;
	}
	
	private void validateLIMessageToBank(LIMessageToBankModel liMTBModel, GenericParameterModel genericParameterModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) throws GTPException {
		
		// The reference id comes from the request parameters, not from the model, and is reused
		// for the stored-file lookup and the parent checks.
		String refId = data.getParameters().get(REFERENCEID);
		
		genericAPIValidation.checkValidRefidExist(refId, vf, data);
		
		genericAPIValidation.validateFreeFormat(liMTBModel.getFree_format_text(), vf, data);
		
		messageToBankEntityValidation(liMTBModel, data);
		
		// Both parent transaction checks run only when the model names a parent transaction id.
		if(StringUtils.isNotBlank(liMTBModel.getParent_tnx_id())) {
			genericAPIValidation.validateParentTnxId(liMTBModel.getParent_tnx_id(), vf, refId, data);
			genericAPIValidation.checkActionReqTransaction(refId, liMTBModel.getParent_tnx_id(), genericParameterModel, vf, data);
		}
	}

	/**
	 * Loads the stored file by the model's product code and the request's reference id. An entity
	 * mismatch throws UnauthorizedException instead of adding a failure.
	 */
	private void messageToBankEntityValidation(LIMessageToBankModel liMTBModel, GTPRunData data) throws GTPException {
		MasterProductFile existingFile = ProductFactory.newMasterProductFile(liMTBModel.getProduct_code());
		existingFile.retrieveFileFromExisting(data.getParameters().get(REFERENCEID));
		// A blank entity on the stored file skips this check. Otherwise the file's entity must
		// be one of the user's entities.
		if (StringUtils.isNotBlank(existingFile.getEntity().getStringValue()) && !entityValidationUtils.validatateEntityShortName(data, existingFile.getEntity().getStringValue()).isEmpty()) {
			throw new UnauthorizedException(UNAUTHORIZED, REFERENCEID, data.getParameters().get(REFERENCEID));
		}
	}
	
	/**
	 * Applies only to users who have entities; users without entities skip every entity rule.
	 */
	private void validateEntity(LIModel liModel, GTPRunData gtpRundata, List<ValidationFailureForRestAPI> vf) {

		if (!gtpRundata.getGtpUser().getEntities().isEmpty()) {
			if (StringUtils.isBlank(liModel.getEntity())) {
				// A blank entity throws at once with ENTITY_REQUIRED, before the short-name
				// lookup.
				throw new ValidationFieldExceptionForRestAPI(
						OpenAPIUtil.addFailureDetailsForRestAPI(gtpRundata, "ENTITY_REQUIRED", "entity", liModel.getEntity(), vf, null));

			}

			List<ValidationFailure> vfList = entityValidationUtils.validatateEntityShortName(gtpRundata, liModel.getEntity());

			if (!vfList.isEmpty()) {
				for (ValidationFailure vfid : vfList) {
					OpenAPIUtil.addFailureDetailsForRestAPI(gtpRundata, vfid.getDescription(), "entity",liModel.getEntity(), vf, null);
				}
			}
			// Throws with everything in the list. Because this check runs first, that is only the
			// entity failures added just above.
			if (!vf.isEmpty()) {
				throw new ValidationFieldExceptionForRestAPI(vf);
			}
		}
	
	}

	private void validateAddressLine(LIModel liModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		// The applicant is checked first and then the beneficiary. Each gets a name check, an
		// address field check and a combined name-and-address length check, with an empty string
		// as the fourth address part.
		OpenAPIUtil.validateNonSwiftBeneficiaryName(data, liModel.getApplicant_name(), "applicant", vf, liModel.getEntity());
		OpenAPIUtil.validateNonSwiftAddressField(data, liModel.getApplicant_address_line_1(), liModel.getApplicant_address_line_2(),
				liModel.getApplicant_dom(), "", "applicant_", vf);
		OpenAPIUtil.validateNameAndAddressMaxLength(data, liModel.getApplicant_address_line_1(), liModel.getApplicant_address_line_2(),
				liModel.getApplicant_dom(), "", liModel.getApplicant_name(), vf);
		OpenAPIUtil.validateNonSwiftBeneficiaryName(data, liModel.getBeneficiary_name(), BENE_PREFIX, vf, liModel.getEntity());
		OpenAPIUtil.validateNonSwiftAddressField(data, liModel.getBeneficiary_address_line_1(), liModel.getBeneficiary_address_line_2(),
				liModel.getBeneficiary_dom(), "", BENE_PREFIX, vf);
		OpenAPIUtil.validateNameAndAddressMaxLength(data, liModel.getBeneficiary_address_line_1(), liModel.getBeneficiary_address_line_2(),
				liModel.getBeneficiary_dom(), "", liModel.getBeneficiary_name(), vf);
	}

	/**
	 * Runs only when the user has entities and an issuing bank customer reference is given.
	 * Failures are appended to the list, not thrown.
	 */
	public void validateIssuerReference(GTPRunData data, LIModel liModel, List<ValidationFailureForRestAPI> vf) throws GTPException {
		if (!data.getGtpUser().getEntities().isEmpty()
				&& StringUtils.isNotBlank(liModel.getIssuing_bank_customer_reference())) {
			
			if(StringUtils.isNotBlank(liModel.getIssuing_bank_abbv_name()))
				data.getParameters().add("BankShortName", liModel.getIssuing_bank_abbv_name());

			String strReference = liModel.getIssuing_bank_customer_reference();
			// A blank model entity becomes "", so only references whose entity short name is ""
			// can match.
			String strEntity = StringUtils.isNotBlank(liModel.getEntity()) ? liModel.getEntity() : "";
			CorporateReference refer;
			References references = refService.fetchLinkedCustomerReferences(data);
			String bankAbbvName = liModel.getIssuing_bank_abbv_name();
			boolean refFound = false;
			boolean bankFound = false;
			Iterator<CorporateReference> itr;
			// The loop scans every linked reference without stopping early. refFound needs the
			// reference and the entity to match in one entry, and bankFound needs the bank short
			// name and the entity to match in one entry. The two may come from different entries.
			// With a null bank name, String.equals returns false, so bankFound stays false and
			// INVALID_ISSUING_BANK_ABBV_NAME is added.
			if (StringUtils.isNotBlank(strReference) || !"DRAFT".equals(data.getParameters().get("mode"))) {
				itr = references.getItems().iterator();
				while (itr.hasNext()) {
					refer = itr.next();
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
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_ISSUING_BANK_CUSTOMER_REFERENCE","Issuing_bank_customer_reference", strReference, vf, null);
			}
			if (!bankFound) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_ISSUING_BANK_ABBV_NAME","Issuing_bank_abbv_name", bankAbbvName, vf, null);
			}
		}
	}

	private void validateExpDate(LIModel liModel, List<ValidationFailureForRestAPI> vf, GTPRunData data)throws GTPException {

		String expiryDate=StringUtils.isNotBlank(liModel.getExp_date()) ?liModel.getExp_date():"";
		// Today is formatted as dd/MM/yyyy and converted with the same helper as the expiry date.
		// The time of day is dropped, so an expiry of today compares as equal rather than earlier.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Date date = new Date();
		String currDate = sdf.format(date);
		Date currentDate = OpenAPIUtil.convertStringToDate(currDate), expDate = null;

		if (StringUtils.isNotBlank(expiryDate)) {
			expDate = OpenAPIUtil.convertStringToDate(expiryDate);
		}
		// Only a date strictly before today fails; a blank expiry date skips the check.
		if (expDate != null && (expDate.compareTo(currentDate) < 0)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "LC_ERROR_017","expiry date", expiryDate,vf, null);

		}

	}
	
	private void validateGoodsDescription(GTPRunData data, LIModel liModel, List<ValidationFailureForRestAPI> vf) {

		if (StringUtils.isNotBlank(liModel.getNarrative_description_goods())) {

			String goodsDescription = liModel.getNarrative_description_goods();
			// String.split drops trailing empty strings, so trailing newlines do not count as
			// rows. For example, "a\nb\n\n" gives 2 rows.
			String[] inputArray = goodsDescription.split("\n");

			// More than 300 rows is a failure. Every row is also checked against 65 columns below,
			// even when the row limit has already failed.
			if (inputArray.length > 300) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "MAX_ROWS_GOODS_DESCRIPTION_LI_EXCEEDED","Narrative_description_goods", String.valueOf(inputArray.length), vf, null);

			}
			OpenAPIUtil.validateMaxColumnsAllowed(goodsDescription, inputArray, vf, data, 65);

		}

	}
	
	private void validateFreeFormateText(GTPRunData data, LIModel liModel, List<ValidationFailureForRestAPI> vf) {

		if (StringUtils.isNotBlank(liModel.getFree_format_text())) {

			String freeFormateText = liModel.getFree_format_text();
			String[] inputArray = freeFormateText.split("\n");

			// Free text allows at most 100 rows, with the same 65-column check per row.
			if (inputArray.length > 100) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "MAX_ROWS_OTHER_INFORMATION_LI_EXCEEDED", "Free_format_text", String.valueOf(inputArray.length), vf,null);

			}
			OpenAPIUtil.validateMaxColumnsAllowed(freeFormateText, inputArray, vf, data, 65);

		}

	}
	
	
	private void validateTnxAmtDecimalDigits(LIModel liModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {

		// Decimal places are checked against the currency only when both the amount and the
		// currency code are present.
		if (StringUtils.isNotBlank(liModel.getLi_amt()) && StringUtils.isNotBlank(liModel.getLi_cur_code())) {
			genericAPIValidation.validateDecimal(liModel.getLi_cur_code(), liModel.getLi_amt(), "li_amt", vf, data);
		}

	}
	
	private void validateCustomerReference(LIModel liModel, GTPRunData data, List<ValidationFailureForRestAPI> vf) {

		// The limit is a string constant parsed as an int. It is also passed as the message
		// argument, so the failure text can show the limit.
		if ((StringUtils.isNotBlank(liModel.getCust_ref_id()))
				&& (liModel.getCust_ref_id().length() > Integer
						.parseInt(com.oblatro.portal.common.resources.DefaultResourceProvider.CUSTOMER_REFERENCE_TRADE_LENGTH))) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "CUSTOMER_REFERENCE_LENGTH_EXCEEDED","Cust_ref_id", liModel.getCust_ref_id(), vf,new Object[] { com.oblatro.portal.common.resources.DefaultResourceProvider.CUSTOMER_REFERENCE_TRADE_LENGTH });

		}

	}
	
	private void validateParentRefId(LIModel liModel, GTPRunData data) throws GTPException {

		// A blank parent reference skips the whole check.
		if (StringUtils.isNotBlank(liModel.getParent_ref_id())) {

			// Only LC and EL references may be used as parent
			if(!liModel.getParent_ref_id().startsWith("LC") && !liModel.getParent_ref_id().startsWith("EL") ){
				throw new UnauthorizedException(UNAUTHORIZED, REFERENCEID, liModel.getParent_ref_id());
			}

			// The prefix check above guarantees at least two characters. Those two letters, "LC"
			// or "EL", select the product file type.
			MasterProductFile existingFile = ProductFactory.newMasterProductFile(liModel.getParent_ref_id().substring(0, 2));
			existingFile.retrieveFileFromExisting(liModel.getParent_ref_id());
			// The stored file must carry exactly the requested reference id; otherwise the
			// reference is treated as unauthorized.
			if (!liModel.getParent_ref_id().equals(existingFile.getRef_id().getStringValue())) {
				throw new UnauthorizedException(UNAUTHORIZED, REFERENCEID, liModel.getParent_ref_id());
			}
			// As with a message to the bank, a non-blank entity on the parent file must belong to
			// the user.
			if (StringUtils.isNotBlank(existingFile.getEntity().getStringValue()) && !entityValidationUtils.validatateEntityShortName(data, existingFile.getEntity().getStringValue()).isEmpty()) {
				throw new UnauthorizedException(UNAUTHORIZED, REFERENCEID, liModel.getParent_ref_id());
			}

		}
	}
	
	private void validateBeneType(LIModel liModel, GTPRunData data, List<ValidationFailureForRestAPI> vf) {

		// A blank code is allowed. A non-blank code must be "01", "02" or "99", so "03" adds
		// INVALID_BENE_TYPE_CODE.
		if (StringUtils.isNotBlank(liModel.getBene_type_code()) && !"01".equals(liModel.getBene_type_code())
				&& !"02".equals(liModel.getBene_type_code()) && !"99".equals(liModel.getBene_type_code())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_BENE_TYPE_CODE","Bene_type_code",liModel.getBene_type_code(), vf, null);
		}

		// Code "99" needs a description in bene_type_other.
		if ("99".equals(liModel.getBene_type_code()) && StringUtils.isBlank(liModel.getBene_type_other())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "BENE_TYPE_DESCRIPTION_REQUIRED","Bene_type_other", null, vf, null);
		}
		// Any code other than "99", blank included, must leave bene_type_other empty. For example,
		// "01" with "x" adds BENE_TYPE_DESCRIPTION_NOT_ALLOWED.
		if (!"99".equals(liModel.getBene_type_code()) && StringUtils.isNotBlank(liModel.getBene_type_other())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "BENE_TYPE_DESCRIPTION_NOT_ALLOWED","Bene_type_other", null, vf, null);
		}
	}
	
	private void validateTransDocType(LIModel liModel, GTPRunData data, List<ValidationFailureForRestAPI> vf)  throws GTPException {
		 
		if (StringUtils.isNotBlank(liModel.getTrans_doc_type_code())) {
		
		 // Looks up code table C014 for the user's company, the model's product code and the
		 // user's language, with entries sorted by long description and then code value.
		 ListElementSet tmpSet = CodeData.retrieveCodeData(
					"00001",
					Integer.toString(data.getGtpUser().getCompanyId()),
					liModel.getProduct_code(), "*", "C014",
					data.getGtpUser().getLanguage(),
					new ListComparator(LONG_DESC, CODE_VAL, true), true,
					false, null);
		 
		 boolean isValidCode=false;
		 String codeValue="";
		 Iterator itr = tmpSet.elements();
         // The match ignores case, and the loop reads every entry even after a match.
         while (itr.hasNext()) {
             final ListElement element = (ListElement)itr.next();
             codeValue = (String) element.getData(CODE_VAL, "");
             if(codeValue.equalsIgnoreCase(liModel.getTrans_doc_type_code()))
            	 isValidCode=true;
         }
         if(!isValidCode) {
        	 OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_TRANS_DOC_TYPE_CODE","Trans_doc_type_code", liModel.getTrans_doc_type_code(), vf, null);

         }
			
		}
		
		 // These description rules run even when the code is blank. A description given with no
		 // code adds TRANS_DOC_TYPE_DESCRIPTION_NOT_ALLOWED.
		 if ("99".equals(liModel.getTrans_doc_type_code())  && StringUtils.isBlank(liModel.getTrans_doc_type_other())) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "TRANS_DOC_TYPE_DESCRIPTION_REQUIRED","Trans_doc_type_other", null, vf, null);
			}
		 
		 if (!"99".equals(liModel.getTrans_doc_type_code())  && StringUtils.isNotBlank(liModel.getTrans_doc_type_other())) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "TRANS_DOC_TYPE_DESCRIPTION_NOT_ALLOWED","Trans_doc_type_other", null, vf, null);
			}
	}
	
	
	
}
