/*
 * Validates an export letter of credit request before it is processed, choosing the checks from
 * the request's sub_tnx_type_code and collecting every failure in one list rather than stopping at
 * the first. validateELC is the entry point: when a reference id is given, it loads the stored
 * letter of credit file and uses it to fill a missing advice send mode. It then sends transfers,
 * assignments and messages to the bank down separate paths. The shared GenericAPIValidation bean
 * does most field-level checks, and the private helpers here add the date, Incoterm and narrative
 * rules.
 */
package com.peltedex.internal.api.genericproduct.validation;

import com.peltedex.internal.api.genericproduct.model.ELCModel;
import com.peltedex.internal.api.genericproduct.model.GenericParameterModel;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.oblatro.portal.common.resources.BusinessCodesResourceProvider;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.el.common.MasterExportLetterOfCreditFile;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ExportLetterOfCreditValidation {

	/**
	 * Shared validator that does most field checks and records its failures in the list passed to
	 * it.
	 */
	@Autowired
	GenericAPIValidation genericAPIValidation;

	/**
	 * Sub-transaction codes for accepting or rejecting an action-required item; used as switch
	 * labels and in the parent-transaction check.
	 */
	private static final String ACTION_REQUIRED_ACCEPT = "46";
	private static final String ACTION_REQUIRED_REJECT = "47";
	private static final String YES = "Y";
	private static final String NO = "N";
	/**
	 * Limit passed to validateNumberOfColumns for each newline-separated line of a narrative
	 * field.
	 */
	private static final int MAX_COLUMN_ALLOWED_NARRATIVE = 65;
	private static final String ERROR_MESSAGE_MAX_COL = "MAX_COLUMNS_ALLOWED_EXCEEDED";
	private static final String FREE_FORMAT_TEXT = "free_format_text";
	private static final String SPECIAL_BENEFICIARY = "narrative_special_beneficiary";
	private static final String GOODS_DESCRIPTION = "narrative_description_goods";


	/**
	 * Returns the collected failures. It throws ValidationFieldExceptionForRestAPI only when the
	 * sub-transaction code matches no case and the operation is not SAVE. objectModel must be an
	 * ELCModel, or the cast fails.
	 */
	public List<ValidationFailureForRestAPI> validateELC(Object objectModel,
			GenericParameterModel genericParameterModel, GTPRunData data) throws GTPException {
		ELCModel elcModel = (ELCModel)objectModel;
		List<ValidationFailureForRestAPI> vf = new ArrayList<>();
		String refId = genericParameterModel.getReferenceid();
		MasterExportLetterOfCreditFile masterELCFile = new MasterExportLetterOfCreditFile();
		// With no reference id, masterELCFile stays a freshly constructed, unloaded file, and
		// later steps read it as is.
		if(StringUtils.isNotBlank(refId)) {
			genericAPIValidation.checkValidRefidExist(refId, vf, data);
			masterELCFile.retrieveFileFromExisting(refId);
			// A blank send mode in the request is replaced by the stored one, so the character-set
			// checks below can use it.
			if(StringUtils.isBlank(elcModel.getAdv_send_mode())) {
				elcModel.setAdv_send_mode(masterELCFile.getExportLetterOfCredit().getAdv_send_mode().getStringValue());
			}
		}
        String subTxnType = elcModel.getSub_tnx_type_code();
        // A null sub_tnx_type_code is switched on as an empty string, so it reaches the default case.
        switch (StringUtils.defaultString(subTxnType)) {
		// Transfer path. It runs the transfer, shipment, Incoterm and narrative checks in turn on
		// the same failure list.
		case "12" :

			genericAPIValidation.validateTransfer(data, masterELCFile, elcModel, genericParameterModel, refId, vf);
			genericAPIValidation.validateXchar(elcModel.getInco_place(), "inco_place", elcModel.getAdv_send_mode() , vf,  data);
			genericAPIValidation.validateXchar(elcModel.getSec_beneficiary_abbv_name(), "sec_beneficiary_abbv_name", elcModel.getAdv_send_mode() , vf,  data);

			validateShipmentDetails(elcModel, vf, data);

			validateIncoTermAndPlace(elcModel, vf, data);

			String bankAbbvName = masterELCFile.getMain_bank().getAbbv_name().getStringValue();
			String companyID = String.valueOf(data.getGtpUser().getCompanyId());
			// The MT798 flag is worked out from the company, the main bank and the stored product
			// codes. It only chooses the narrative length rule.
			boolean isMT798Enable = Utils.isMT798Enable(companyID, bankAbbvName, masterELCFile.getProduct_code().getValue(), masterELCFile.getSub_product_code().toString());
			validateNarrativeFields(data, elcModel, isMT798Enable, vf);
			// The issuing bank's short name is stored in the request parameters even when failures
			// were found.
			data.getParameters().add("BankShortName", masterELCFile.getIssuing_bank().getAbbv_name().getStringValue());
			return vf;

		// Assignment path. Blank flags are set to "N" before validateAssignment reads them.
		case "19" :

			initializeDefaultValues(elcModel);
			genericAPIValidation.validateAssignment(data, masterELCFile, elcModel, genericParameterModel, refId,
					vf);
			data.getParameters().add("BankShortName", masterELCFile.getIssuing_bank().getAbbv_name().getStringValue());
			return vf;

		// Codes 24, 46, 47 and 68 all use the same message-to-bank validation. Only 46 and 47 add
		// parent-transaction checks inside it.
		case "24" :

			validateELMessageToBank(elcModel, genericParameterModel, masterELCFile, vf, data);
			return vf;


		case  ACTION_REQUIRED_ACCEPT :

			validateELMessageToBank(elcModel, genericParameterModel, masterELCFile, vf, data);
			return vf;

		case  ACTION_REQUIRED_REJECT :

			validateELMessageToBank(elcModel, genericParameterModel, masterELCFile, vf, data);
			return vf;

		case "68" :

			validateELMessageToBank(elcModel, genericParameterModel, masterELCFile, vf, data);
			return vf;

		default:
			break;
		}
        // An unknown or missing code is tolerated only for SAVE. Any other operation, including a
        // missing one, records INVALID_SUB_TXN_TYPE and throws at once with the list.
        if(!("SAVE".equals(data.getParameters().get("operation")))) {
        	OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_SUB_TXN_TYPE", "Sub_tnx_type_code", subTxnType, vf, null);
                throw new ValidationFieldExceptionForRestAPI(vf);
        }
			return vf;
	}

		/**
		 * The reference id is read from the request parameters, not from genericParameterModel.
		 * The MT798 checks use the send mode of the stored file, not the request's.
		 */
		public void validateELMessageToBank(ELCModel elCMessage, GenericParameterModel genericParameterModel, MasterExportLetterOfCreditFile masterELCFile,
			List<ValidationFailureForRestAPI> vf, GTPRunData data) throws GTPException {
		String  refId = data.getParameters().get("referenceid");
		genericAPIValidation.validateFreeFormat(elCMessage.getFree_format_text(), vf, data);
		genericAPIValidation.checkDocIdExists(elCMessage, vf, data);
		// Only the exact value "Y" turns on the MT798 checks. Null, "N" and lowercase "y" skip
		// them.
		if (YES.equals(elCMessage.getIs798())) {
			String advSendMode = masterELCFile.getExportLetterOfCredit().getAdv_send_mode().getStringValue();
			genericAPIValidation.validateZchar(elCMessage.getFree_format_text(), FREE_FORMAT_TEXT, advSendMode, vf, data);
			genericAPIValidation.checkMandatoryFieldsForMT798(elCMessage.getDelivery_channel(), vf, data);	
		}
		// The parent transaction must be valid, and no earlier accept or reject may exist for the
		// same reference and parent.
		if(StringUtils.isNotBlank(elCMessage.getSub_tnx_type_code()) && (elCMessage.getSub_tnx_type_code().equals(ACTION_REQUIRED_ACCEPT) ||
		elCMessage.getSub_tnx_type_code().equals(ACTION_REQUIRED_REJECT))) {
			genericAPIValidation.validateParentTnxId(elCMessage.getParent_tnx_id(), vf, refId, data);

			// This method call is to check whether any action required transaction (46/47) is already created or not for the corresponding referenceid
			genericAPIValidation.checkActionReqTransaction(refId, elCMessage.getParent_tnx_id(), genericParameterModel, vf, data);
		}
	}

	/**
	 * Fills only blank flags, so a value the caller supplied is kept, for example "Y" stays "Y".
	 */
	private void initializeDefaultValues(ELCModel elcModel) {
		if (StringUtils.isBlank(elcModel.getNotify_amendment_flag())) {
			elcModel.setNotify_amendment_flag(NO);
		}
		if (StringUtils.isBlank(elcModel.getFull_trf_flag())) {
			elcModel.setFull_trf_flag(NO);
		}
		if (StringUtils.isBlank(elcModel.getSubstitute_invoice_flag())) {
			elcModel.setSubstitute_invoice_flag(NO);
		}
	}
	/**
	 * Runs only when the operation is SUBMIT, so saves skip every Incoterm rule. A term needs a
	 * place, a year needs a term, and a non-blank term must be listed under business code N119.
	 */
	public void validateIncoTermAndPlace(ELCModel elcModel, List<ValidationFailureForRestAPI> vf,GTPRunData data) {
		if("SUBMIT".equals(data.getParameters().get("operation"))) {
			if(StringUtils.isNotBlank(elcModel.getInco_term()) && StringUtils.isBlank(elcModel.getInco_place())) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "INCOPLACE_MANDATORY_WITH_INCOTERM","inco_place",elcModel.getInco_place(),vf,null);
			}
			if(StringUtils.isNotBlank(elcModel.getInco_term_year()) && StringUtils.isBlank(elcModel.getInco_term())) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "INCOTERM_MANDATORY_WITH_INCOTERMYEAR","inco_term",elcModel.getInco_place(),vf,null);
			}

			if(StringUtils.isNotBlank(elcModel.getInco_term()) &&  !BusinessCodesResourceProvider.checkBusinessCode("N119",elcModel.getInco_term())  ) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_INCO_TERM","inco_term",elcModel.getInco_term(),vf,null);
			}
		}
	}

	/**
	 * Runs only for SUBMIT. The date checks run first, then the other rules. A last shipment date
	 * and a shipment period text cannot both be given.
	 */
	public void validateShipmentDetails(ELCModel elcModel, List<ValidationFailureForRestAPI> vf,GTPRunData data) throws GTPException {
		String shipmentDate = StringUtils.isNotBlank(elcModel.getLast_ship_date()) ? elcModel.getLast_ship_date() : "";
		String shipmentPeriod = StringUtils.isNotBlank(elcModel.getNarrative_shipment_period()) ? elcModel.getNarrative_shipment_period() : "";
		if("SUBMIT".equals(data.getParameters().get("operation"))) {
			validateDates(elcModel, vf, data);
			if(StringUtils.isNotBlank(shipmentDate) && StringUtils.isNotBlank(shipmentPeriod)) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "SHIPMENT_DATE_PERIOD_MUTUALLY_EXCLUSIVE","shipment period",shipmentPeriod,vf,null);
			}
			// The named-place limit is a string constant parsed on each call. For a limit of 65, a
			// place of 66 characters fails.
			if(StringUtils.isNotBlank(elcModel.getInco_place()) && elcModel.getInco_place().length() > Integer.parseInt(DefaultResourceProvider.SHIPMENT_NAMED_PLACE_LENGTH)) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "INCO_PLACE_LENGTH_EXCEEDED","inco place",elcModel.getInco_place(),vf,null);
			}
			// Unlike validateIncoTermAndPlace, this rule requires a year whenever a term is given,
			// so both methods may report on the same term.
			if(StringUtils.isBlank(elcModel.getInco_term_year()) && StringUtils.isNotBlank(elcModel.getInco_term())) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "INCO_TERM_YEAR_REQUIRED","inco_term_year",elcModel.getInco_term(),vf,null);
			}
		}
	}


	/**
	 * Today is formatted as dd/MM/yyyy and parsed back, which drops the time of day, so the
	 * comparisons are by calendar day.
	 */
	public void validateDates(ELCModel elcModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) throws GTPException {
		String expiryDate = StringUtils.isNotBlank(elcModel.getExp_date()) ? elcModel.getExp_date() : "";
		String shipmentDate = StringUtils.isNotBlank(elcModel.getLast_ship_date()) ? elcModel.getLast_ship_date() : "";
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Date date =new Date();
		String currDate = sdf.format(date);
		Date expDate=null;
		Date currentDate= OpenAPIUtil.convertStringToDate(currDate);
		if(StringUtils.isNotBlank(expiryDate)) {
			expDate = OpenAPIUtil.convertStringToDate(expiryDate);
		}
		// Only an expiry strictly before today fails. For example, with today at 10/05, an expiry
		// of 09/05 gives LC_ERROR_017 and 10/05 passes.
		if(expDate!=null && expDate.compareTo(currentDate)<0)
		OpenAPIUtil.addFailureDetailsForRestAPI(data,"LC_ERROR_017","expiry date",expiryDate,vf,null);
		validateShipmentCurrentandExpiryDate(shipmentDate, currentDate, expiryDate, vf, data);
	}

	/**
	 * A blank date skips every rule that uses it. A shipment date of 12/05 fails LC_ERROR_018 if
	 * today is 13/05. With an expiry of 11/05 it also fails LC_ERROR_019, and an expiry of 12/05
	 * passes.
	 */
	private void validateShipmentCurrentandExpiryDate(String shipmentDate, Date currDate, String expiryDate,List<ValidationFailureForRestAPI> vf,GTPRunData data) throws GTPException {
		Date shipDate=null;
		Date expDate=null;
		if(StringUtils.isNotBlank(shipmentDate)) {
			shipDate= OpenAPIUtil.convertStringToDate(shipmentDate);
		}
		if(StringUtils.isNotBlank(expiryDate)) {
			expDate = OpenAPIUtil.convertStringToDate(expiryDate);
		}
		if(currDate!=null && shipDate!=null && shipDate.compareTo(currDate)<0) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data,"LC_ERROR_018","shipment date",shipmentDate,vf,null);
		}
		if(expDate!=null && shipDate!=null && expDate.compareTo(shipDate)<0) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data,"LC_ERROR_019","shipment date",shipmentDate,vf,null);		
		}

	}

	/**
	 * Each narrative is checked only when not blank. Goods description and special beneficiary get
	 * the character-set, total-length and per-line checks. Shipment period skips the length check,
	 * and period presentation gets only the X character-set check.
	 */
	private void validateNarrativeFields(GTPRunData data, ELCModel elcModel, boolean isMT798, List<ValidationFailureForRestAPI> vf) {
		if(StringUtils.isNotBlank(elcModel.getNarrative_description_goods())) {
			genericAPIValidation.validateZchar(elcModel.getNarrative_description_goods(), GOODS_DESCRIPTION, elcModel.getAdv_send_mode(), vf, data);
			genericAPIValidation.validateNarrativeLength(isMT798, GOODS_DESCRIPTION, elcModel.getNarrative_description_goods(), vf, data);
			// Lines are split on "\n" only, so a "\r" before each break counts toward that line's
			// length.
			String[] inputArray = elcModel.getNarrative_description_goods().split("\n");
			OpenAPIUtil.validateNumberOfColumns(data, GOODS_DESCRIPTION, MAX_COLUMN_ALLOWED_NARRATIVE, ERROR_MESSAGE_MAX_COL, inputArray, vf);
		}
		if(StringUtils.isNotBlank(elcModel.getNarrative_period_presentation())) {
			genericAPIValidation.validateXchar(elcModel.getNarrative_period_presentation(), "narrative_period_presentation", elcModel.getAdv_send_mode() , vf,  data);
		}
		if(StringUtils.isNotBlank(elcModel.getNarrative_shipment_period())) {
			genericAPIValidation.validateZchar(elcModel.getNarrative_shipment_period(), "narrative_shipment_period", elcModel.getAdv_send_mode(), vf, data);
			String[] inputArray = elcModel.getNarrative_shipment_period().split("\n");
			OpenAPIUtil.validateNumberOfColumns(data, "narrative_shipment_period", MAX_COLUMN_ALLOWED_NARRATIVE, ERROR_MESSAGE_MAX_COL, inputArray, vf);
		}
		if(StringUtils.isNotBlank(elcModel.getNarrative_special_beneficiary())) {
			genericAPIValidation.validateZchar(elcModel.getNarrative_special_beneficiary(), SPECIAL_BENEFICIARY, elcModel.getAdv_send_mode(), vf, data);
			genericAPIValidation.validateNarrativeLength(isMT798, SPECIAL_BENEFICIARY, elcModel.getNarrative_special_beneficiary(), vf, data);
			String[] inputArray = elcModel.getNarrative_special_beneficiary().split("\n");
			OpenAPIUtil.validateNumberOfColumns(data, SPECIAL_BENEFICIARY, MAX_COLUMN_ALLOWED_NARRATIVE, ERROR_MESSAGE_MAX_COL, inputArray, vf);
		}	
	}	
}
