package com.peltedex.internal.api.genericproduct.validation;
import com.peltedex.internal.api.genericproduct.model.SIModel;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Every check appends to the given failure list instead of throwing, so one call can report
 * several failures for the same request.
 */
@Service
public class IssuedStandByLCValidation {

  @Autowired GenericAPIValidation genericAPIValidation;

  public void validateNarrativesMandatory(
      SIModel siModel,
      List<ValidationFailureForRestAPI> vf,
      GTPRunData data,
      String tnxTypeCode) {
    // Narrative checks are skipped for transaction type "03" and for lc types "02" and "04". Each
    // check also needs its config flag set and the operation to be SUBMIT.
    if (!"03".equals(tnxTypeCode)
        && !"02".equals(siModel.getLc_type())
        && !"04".equals(siModel.getLc_type())) {
      if (DefaultResourceProvider.MAKE_DESC_OF_GOODS_MANDATORY
          && StringUtils.isBlank(siModel.getNarrative_description_goods())
          && "SUBMIT".equals(data.getParameters().get("operation"))) {
        OpenAPIUtil.addFailureDetailsForRestAPI(
            data,
            "GOODS_DESCRIPTION_MANDATORY",
            "narrative_description_goods",
            siModel.getNarrative_description_goods(),
            vf,
            null);
      }
      if (DefaultResourceProvider.MAKE_DOCUMENTS_REQUIRED_MANDATORY
          && StringUtils.isBlank(siModel.getNarrative_documents_required())
          && "SUBMIT".equals(data.getParameters().get("operation"))) {
        OpenAPIUtil.addFailureDetailsForRestAPI(
            data,
            "DOCS_REQUIRED_MANDATORY",
            "narrative_documents_required",
            siModel.getNarrative_documents_required(),
            vf,
            null);
      }
    }
  }

  public void validateSendMode(
      SIModel siModel, List<ValidationFailureForRestAPI> vf, GTPRunData data, JSONObject transaction)
      throws GTPException {
    // List.contains(null) is false, so a null send mode fails INVALID_SEND_BY_MODE when 798 is
    // "N".
    List<String> allowedModes =
        Arrays.asList("01", "02", "03");
    // Mode of send by fields validation when 798 is enabled
    if ((transaction.isNull("sub_tnx_type_code")
            || !"05".equals(
                transaction.getString("sub_tnx_type_code")))
        && "Y".equals(is798EnabledForSI(data))
        && !"01".equals(siModel.getAdv_send_mode())
        && "SUBMIT".equals(data.getParameters().get("operation"))) {
      OpenAPIUtil.addFailureDetailsForRestAPI(
          data,
          "ONLY_SWIFT_MODE_ALLOWED",
          "adv_send_mode",
          siModel.getAdv_send_mode(),
          vf,
          null);
    }
    // 798 disabled
    if ("N".equals(is798EnabledForSI(data))
        && StringUtils.isNotBlank(siModel.getDelivery_channel())) {
      OpenAPIUtil.addFailureDetailsForRestAPI(
          data,
          "DELIVERY_CHANNEL_NOT_ALLOWED_WITH_MT798_DISABLED",
          "delivery_channel",
          siModel.getDelivery_channel(),
          vf,
          null);
    } else if ((transaction.isNull("sub_tnx_type_code")
            || !"05".equals(
                transaction.getString("sub_tnx_type_code")))
        && "N".equals(is798EnabledForSI(data))
        && !allowedModes.contains(siModel.getAdv_send_mode())) {
      OpenAPIUtil.addFailureDetailsForRestAPI(
          data,
          "INVALID_SEND_BY_MODE",
          "adv_send_mode",
          siModel.getAdv_send_mode(),
          vf,
          null);
    }
    // MT798 mandatory fields are checked only when 798 is "Y" and a delivery channel was given.
    if ("Y".equals(is798EnabledForSI(data))
        && StringUtils.isNotBlank(siModel.getDelivery_channel())) {
      genericAPIValidation.checkMandatoryFieldsForMT798(siModel.getDelivery_channel(), vf, data);
    }
    // This check is independent of the 798 setting. A delivery channel needs at least one attached
    // document id, and getDocId() must not return null when attachments are present.
    if (StringUtils.isNotBlank(siModel.getDelivery_channel())
        && (siModel.getAttachments() == null || siModel.getAttachments().getDocId().isEmpty())) {
      OpenAPIUtil.addFailureDetailsForRestAPI(
          data,
          "DELIVERY_CHANNEL_NOT_REQUIRED",
          "delivery_channel",
          siModel.getDelivery_channel(),
          vf,
          null);
    }
  }

  public void validateNarrativesForInitiation(
      SIModel siModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) throws GTPException {
    String goodsDesc = siModel.getNarrative_description_goods();
    String docsReq = siModel.getNarrative_documents_required();
    String addInstructions = siModel.getNarrative_additional_instructions();
    String specialPayBene = siModel.getNarrative_special_beneficiary();

    List<String> lcNarratives =
        Arrays.asList(goodsDesc, docsReq, addInstructions, specialPayBene);
    List<String> narratives = new ArrayList<>();
    // Only non-blank narratives go into the map, so the checks below never see null or blank
    // values.
    HashMap<String, String> narrativeMap = new HashMap<>();

    if (StringUtils.isNotBlank(siModel.getNarrative_description_goods())) {
      narrativeMap.put("narrative_description_goods", siModel.getNarrative_description_goods());
    }
    if (StringUtils.isNotBlank(siModel.getNarrative_documents_required())) {
      narrativeMap.put("narrative_documents_required", siModel.getNarrative_documents_required());
    }
    if (StringUtils.isNotBlank(siModel.getNarrative_additional_instructions())) {
      narrativeMap.put("narrative_additional_instructions", siModel.getNarrative_additional_instructions());
    }
    if (StringUtils.isNotBlank(siModel.getNarrative_special_beneficiary())) {
      narrativeMap.put("narrative_special_beneficiary", siModel.getNarrative_special_beneficiary());
    }

    for (String narrative : lcNarratives) {
      if (StringUtils.isNotBlank(narrative)) {
        narratives.add(narrative);
      }
    }
    // The cumulative limits always apply. After that, exactly one of the two per-narrative paths
    // runs, depending on SWIFT_EXTENDED_NARRATIVE_ENABLE.
    validateOverallCountAllowed(narrativeMap, siModel, vf, data);
    // If SWIFT enabled is TRUE
    if (DefaultResourceProvider.SWIFT_EXTENDED_NARRATIVE_ENABLE) {
      validateNarrativesWhenSwiftEnabled(narrativeMap, vf, data);
    }
    // If SWIFT enabled is false
    if (!DefaultResourceProvider.SWIFT_EXTENDED_NARRATIVE_ENABLE) {
      validateIndividualNarrativesWhenSwiftDisabled(siModel, vf, data);
    }
  }

  /**
   * Each entry is one row of a narrative, and any row longer than 65 characters fails. args[0]
   * carries the 1-based row number of the offending row, for example 2 for the second row.
   */
  private void validateNumberOfColumns(
      String fieldName,
      String[] narrativeArray,
      List<ValidationFailureForRestAPI> vf,
      GTPRunData data) {
    int count = 0;
    Object[] args = new Object[1];
    for (String word : narrativeArray) {
      count++;
      args[0] = count;
      if(word.length() > 65){
        OpenAPIUtil.addFailureDetailsForRestAPI(data, "MAX_COLUMNS_ALLOWED_EXCEEDED", fieldName, word, vf, args);
      }
    }

  }

  /**
   * Null address parts are passed through as map values. The send mode and field prefix go to
   * OpenAPIUtil, which decides what to check.
   */
  private void validateAddressAndNameForBanks(SIModel siModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
    Map<String, String> advisingBankMap = new HashMap<>();
    Map<String, String> adviseThruBankMap = new HashMap<>();

    advisingBankMap.put("address_line_1", siModel.getAdvising_bank_address_line_1());
    advisingBankMap.put("address_line_2", siModel.getAdvising_bank_address_line_2());
    advisingBankMap.put("dom", siModel.getAdvising_bank_dom());
    advisingBankMap.put("address_line_4", siModel.getAdvising_bank_address_line_4());
    advisingBankMap.put("tradeName", siModel.getAdvising_bank_name());

    adviseThruBankMap.put("address_line_1", siModel.getAdvise_thru_bank_address_line_1());
    adviseThruBankMap.put("address_line_2", siModel.getAdvise_thru_bank_address_line_2());
    adviseThruBankMap.put("dom", siModel.getAdvise_thru_bank_dom());
    adviseThruBankMap.put("address_line_4", siModel.getAdvise_thru_bank_address_line_4());
    adviseThruBankMap.put("tradeName", siModel.getAdvise_thru_bank_name());

    OpenAPIUtil.validateAddressAndName(siModel.getAdv_send_mode(), data, advisingBankMap, "advising_bank_address_", vf);

    OpenAPIUtil.validateAddressAndName(siModel.getAdv_send_mode(), data, adviseThruBankMap, "advise_thru_bank_", vf);
  }
   
  /**
   * The map holds only non-blank narratives, so getValue() is never null here. The length check
   * allows up to 65999 characters summed over all narratives.
   */
  private void validateOverallCountAllowed(HashMap<String, String> narratives, SIModel siModel, List<ValidationFailureForRestAPI> vf,GTPRunData data) {
	  int maxLengthInputted = 0;
	  StringBuilder completeNarrativeString = new StringBuilder();
	  for (Map.Entry<String, String> entry : narratives.entrySet()) {
	      completeNarrativeString.append(entry.getValue());
	      maxLengthInputted += entry.getValue().length();
	      }
      StringBuilder narrativeFields = new StringBuilder();
      // The key list follows HashMap order and ends with a comma, for example
      // "narrative_documents_required,narrative_description_goods,". Callers must not rely on the
      // order of the field names.
      for (Map.Entry<String, String> entry : narratives.entrySet()) {
          narrativeFields.append(entry.getKey());
          narrativeFields.append(",");
      }
      if(maxLengthInputted > 65999)
      {
          OpenAPIUtil.addFailureDetailsForRestAPI(data, "CUMULATIVE_LENGTH_ALLOWED_EXCEEDED", narrativeFields.toString(), null, vf, null);
      }
      // The values are joined with no separator, so the last row of one narrative and the first
      // row of the next count as one row. For example, "a\nb" and "c\nd" give "a\nbc\nd", which is
      // 3 rows, not 4. More than 1000 rows in total fails.
      String[] narrativeInputArray = completeNarrativeString.toString().split("\n");
      if(narrativeInputArray.length>1000){
          OpenAPIUtil.addFailureDetailsForRestAPI(data, "TOTAL_MAX_ROWS_ALLOWED_EXCEEDED", narrativeFields.toString(), null, vf, null);
      }
      // The Z character set check applies only to send mode "01", the mode the X character check
      // below also restricts to.
      if (StringUtils.isNotBlank(siModel.getAdv_send_mode()) && "01".equals(siModel.getAdv_send_mode())) {
          for (Map.Entry<String, String> entry : narratives.entrySet()) {
              if (!OpenAPIUtil.isValidNameOrAddressNonSwift(entry.getValue(), DefaultResourceProvider.SWIFT_VALIDATION_REGEX_ZCHAR)) {
                  OpenAPIUtil.addFailureDetailsForRestAPI(data, "Z_CHARACTER_VALIDATION_FAILED", entry.getKey(), entry.getValue(), vf, null);
              }
          }
      }
  }
  
  private void validateNarrativesWhenSwiftEnabled(HashMap<String, String> narratives, List<ValidationFailureForRestAPI> vf,GTPRunData data) {
	  for (Map.Entry<String, String> entry : narratives.entrySet()) {
	      // The per-narrative limits are up to 52799 characters and up to 800 rows. Column widths
	      // are checked as well.
	      if (entry.getValue().length() > 52799) {
	    	  OpenAPIUtil.addFailureDetailsForRestAPI(data, "INDIVIDUAL_MAX_LENGTH_EXCEEDED", entry.getKey(), entry.getValue(), vf, null);
	      }
	      // String.split drops trailing empty strings, so "a\n\n" counts as 1 row, while a leading
	      // newline still counts as a row.
	      String[] inputArray = entry.getValue().split("\n");
	      if(inputArray.length > 800){
	    	  OpenAPIUtil.addFailureDetailsForRestAPI(data, "INDIVIDUAL_MAX_ROWS_ALLOWED_EXCEEDED", entry.getKey(), entry.getValue(), vf, null);
	      }
	      validateNumberOfColumns(entry.getKey(), inputArray, vf, data);
	  }
  }
  
  private void validateIndividualNarrativesWhenSwiftDisabled(SIModel siModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) throws GTPException {
	  // All four keys must be present and numeric. A missing or non-numeric entry makes
	  // Integer.parseInt throw NumberFormatException before any narrative is checked.
	  Map<String, String> dic = OpenAPIUtil.getProductNarrativeFieldMaxLinesConfiguration("SI");
	  int goodsDescMax = Integer.parseInt(dic.get("Goods_description"));
	  int docsReqMax = Integer.parseInt(dic.get("Documents_required"));
	  int addCondMax = Integer.parseInt(dic.get("Additional_Conditions"));
	  int splPaymentBeneMax = Integer.parseInt(dic.get("Spcl_pymt_bene"));
	  String[] goodsArray = null;
	  String[] docsArray = null;
	  String[] addCondArray = null;
	  String[] specialBeneArray = null;
	  if (StringUtils.isNotBlank(siModel.getNarrative_special_beneficiary())) {
	      specialBeneArray = siModel.getNarrative_special_beneficiary().split("\n");
		  validateNumberOfColumns("narrative_special_beneficiary", specialBeneArray, vf, data);
	      
	  }
	  // The row limit applies only when the narrative was non-blank, because the array stays null
	  // otherwise.
	  if (specialBeneArray!=null && specialBeneArray.length > splPaymentBeneMax) {
		  OpenAPIUtil.addFailureDetailsForRestAPI(data, "MAX_ROWS_FOR_NARRATIVE_SPECIAL_BENE_EXCEEDED",
	              "narrative_special_beneficiary", siModel.getNarrative_special_beneficiary(), vf, null);
	  }
	  if (StringUtils.isNotBlank(siModel.getNarrative_description_goods())) {
	      goodsArray = siModel.getNarrative_description_goods().split("\n");
	      validateNumberOfColumns("narrative_description_goods", goodsArray, vf, data);
	  }
	  if (goodsArray!=null && goodsArray.length > goodsDescMax) {
	      OpenAPIUtil.addFailureDetailsForRestAPI(data, "MAX_ROWS_FOR_GOODS_DESC_EXCEEDED",
	              "goods description", siModel.getNarrative_description_goods(), vf, null);
	  }
	  if (StringUtils.isNotBlank(siModel.getNarrative_documents_required())) {
		  docsArray = siModel.getNarrative_documents_required().split("\n");
		  validateNumberOfColumns("narative_documents_required", docsArray, vf, data);
	      
	  }
	  if (docsArray!=null && docsArray.length > docsReqMax) {
	      OpenAPIUtil.addFailureDetailsForRestAPI(data, "MAX_ROWS_FOR_DOCS_REQUIRED_EXCEEDED",
	              "docs required", siModel.getNarrative_documents_required(), vf, null);
	  }
	  if (StringUtils.isNotBlank(siModel.getNarrative_additional_instructions())) {
		  addCondArray = siModel.getNarrative_additional_instructions().split("\n");
		  validateNumberOfColumns("narrative_additional_instructions", addCondArray, vf, data);
	      
	  }
	  if (addCondArray!=null && addCondArray.length > addCondMax) {
	      OpenAPIUtil.addFailureDetailsForRestAPI(data, "MAX_ROWS_FOR_ADDITIONAL_CONDITIONS",
	              "additional conditions", siModel.getNarrative_additional_instructions(), vf, null);
	  }

  }

  private void validateToleranceFields(SIModel siModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {

    // A blank tolerance counts as 0 and passes. A non-blank value must parse as an int, or
    // NumberFormatException is thrown. Accepted values run from 0 to 99 inclusive.
    int posTolerance =
        StringUtils.isNotBlank(siModel.getPstv_tol_pct()) ? Integer.parseInt(siModel.getPstv_tol_pct())
            : 0;
    int negTolerance =
        StringUtils.isNotBlank(siModel.getNeg_tol_pct()) ? Integer.parseInt(siModel.getNeg_tol_pct())
            : 0;

    if (posTolerance < 0 || posTolerance > 99) {
      OpenAPIUtil.addFailureDetailsForRestAPI(
          data,
          "TOLERANCE_LIMIT_0_99",
          "positive tolerance",
          siModel.getPstv_tol_pct(),
          vf,
          null);
    }
    if (negTolerance < 0 || negTolerance > 99) {
      OpenAPIUtil.addFailureDetailsForRestAPI(
          data,
          "TOLERANCE_LIMIT_0_99",
          "negative tolerance",
          siModel.getNeg_tol_pct(),
          vf,
          null);
    }
  }

  private void validateStandByFlag(
      SIModel siModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
    boolean standByDisabled = DefaultResourceProvider.STANDBY_CHECKBOX_DISABLED;
    // When the standby checkbox is disabled by config, any non-blank flag value is rejected,
    // including "N".
    if (standByDisabled && StringUtils.isNotBlank(siModel.getStnd_by_lc_flag())) {
      OpenAPIUtil.addFailureDetailsForRestAPI(
          data,
          "STAND_BY_FLAG_DISABLED",
          "stand by flag",
          siModel.getStnd_by_lc_flag(),
          vf,
          null);
    }
  }

  /**
   * A charge-borne-by code other than "08" may not be combined with an applicant or beneficiary
   * charge share. Open and correspondent charges are checked separately.
   */
  private void ifSplitChargesEnabled(
      SIModel siModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
    if (StringUtils.isNotBlank(siModel.getOpen_chrg_brn_by_code())
        && !"08".equals(siModel.getOpen_chrg_brn_by_code())
        && (StringUtils.isNotBlank(siModel.getOpen_chrg_applicant())
            || StringUtils.isNotBlank(siModel.getOpen_chrg_beneficiary()))) {
      OpenAPIUtil.addFailureDetailsForRestAPI(
          data,
          "SPLIT_CHARGES_NOT_ALLOWED",
          "split charges",
          siModel.getOpen_chrg_applicant(),
          vf,
          null);
    }
    if (StringUtils.isNotBlank(siModel.getCorr_chrg_brn_by_code())
        && !"08".equals(siModel.getCorr_chrg_brn_by_code())
        && (StringUtils.isNotBlank(siModel.getCorr_chrg_applicant())
            || StringUtils.isNotBlank(siModel.getCorr_chrg_beneficiary()))) {
      OpenAPIUtil.addFailureDetailsForRestAPI(
          data,
          "SPLIT_CHARGES_NOT_ALLOWED",
          "split charges",
          siModel.getCorr_chrg_applicant(),
          vf,
          null);
    }
  }

  /**
   * When split charges are off, the code "08" itself is rejected, whatever the share fields hold.
   */
  private void ifSplitChargesDisabled(
      SIModel siModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
    if (StringUtils.isNotBlank(siModel.getOpen_chrg_brn_by_code())
        && "08".equals(siModel.getOpen_chrg_brn_by_code())) {
      OpenAPIUtil.addFailureDetailsForRestAPI(
          data,
          "SPLIT_CHARGES_DISABLED",
          "split charges",
          siModel.getOpen_chrg_applicant(),
          vf,
          null);
    }
    if (StringUtils.isNotBlank(siModel.getCorr_chrg_brn_by_code())
        && "08".equals(siModel.getCorr_chrg_brn_by_code())) {
      OpenAPIUtil.addFailureDetailsForRestAPI(
          data,
          "SPLIT_CHARGES_DISABLED",
          "split charges",
          siModel.getCorr_chrg_applicant(),
          vf,
          null);
    }
  }

  private void validateBackToBackSI(
      SIModel siModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
    // Exactly one of these two rules can fire: BACK_TO_BACK needs a parent ref id, and every other
    // create option, including null, must have none.
    if ("BACK_TO_BACK".equals(siModel.getCREATE_OPTION())
        && StringUtils.isBlank(siModel.getParent_ref_id())) {
      OpenAPIUtil.addFailureDetailsForRestAPI(
          data, "PARENT_REF_ID_REQUIRED", "parent ref id", null, vf, null);
    }
    if (!"BACK_TO_BACK".equals(siModel.getCREATE_OPTION())
        && StringUtils.isNotBlank(siModel.getParent_ref_id())) {
      OpenAPIUtil.addFailureDetailsForRestAPI(
          data,
          "PARENT_REF_ID_NOT_REQUIRED",
          "parent ref id",
          siModel.getParent_ref_id(),
          vf,
          null);
    }
  }

  private void validateParentRefId(
      SIModel siModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) throws GTPException {
    if (StringUtils.isNotBlank(siModel.getParent_ref_id())) {
      // StringUtils.substring tolerates references shorter than two characters and returns what is
      // there, so "E" simply fails the prefix test.
      String prodCode = StringUtils.substring(siModel.getParent_ref_id(), 0, 2);
      if (!"EL".equals(prodCode) && !"SR".equals(prodCode)) {
        OpenAPIUtil.addFailureDetailsForRestAPI(
            data,
            "EL_SR_REFID_REQUIRED_FOR_BTB",
            "parent ref id",
            siModel.getParent_ref_id(),
            vf,
            null);
      }
      // The reference lookup runs only for an EL or SR prefix, so a reference gets at most one of
      // the two failures.
      if (("EL".equals(prodCode) || "SR".equals(prodCode))
          && !Utils.checkReferenceIdExists(siModel.getParent_ref_id(), "master")) {
        OpenAPIUtil.addFailureDetailsForRestAPI(
            data,
            "INVALID_PARENT_REF_ID",
            "parent ref id",
            siModel.getParent_ref_id(),
            vf,
            null);
      }
    }
  }
  

  private void validateFieldsAgainstXcharSet(SIModel siModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		Map<String, String> xCharFieldMap = fieldsToValidate(siModel);

		// Only SWIFT send mode is checked against the X character set
		if(!"01".equals(siModel.getAdv_send_mode())){
			return;
		}

		// Blank fields are skipped, so only supplied values are checked against the X character
		// set.
		for(Map.Entry<String, String> lcField : xCharFieldMap.entrySet()) {
			if(StringUtils.isNotBlank(lcField.getValue()) && !OpenAPIUtil.isValidNameOrAddress(lcField.getValue())){
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_CHARS", lcField.getKey(), lcField.getValue(), vf, null);
			}
		}
    }
	/**
	 * Keys are the field names reported in failures, so renaming one changes what clients see.
	 */
	private static Map<String, String> fieldsToValidate(SIModel siModel){
		Map<String, String> xCharFieldMap = new HashMap<>();
		
		xCharFieldMap.put("cust_ref_id", siModel.getCust_ref_id());
		xCharFieldMap.put("expiry_place", siModel.getExpiry_place());
		xCharFieldMap.put("beneficiary_country", siModel.getBeneficiary_country());
		xCharFieldMap.put("beneficiary_reference", siModel.getBeneficiary_reference());
	    xCharFieldMap.put("standby_rule_other", siModel.getStandby_rule_other());
		xCharFieldMap.put("tenor_type_details", siModel.getTenor_type_details());
		xCharFieldMap.put("draft_term", siModel.getDraft_term());
		xCharFieldMap.put("ship_from", siModel.getShip_from());
		xCharFieldMap.put("ship_to", siModel.getShip_to());
		xCharFieldMap.put("ship_discharge", siModel.getShip_discharge());
		xCharFieldMap.put("ship_loading", siModel.getShip_loading());
		xCharFieldMap.put("inco_place", siModel.getInco_place());
		xCharFieldMap.put("narrative_period_presentation", siModel.getNarrative_period_presentation());
		xCharFieldMap.put("narrative_shipment_period", siModel.getNarrative_shipment_period());
		xCharFieldMap.put("narrative_additional_anount", siModel.getNarrative_additional_amount());
		xCharFieldMap.put("delv_org_text", siModel.getDelv_org_text());
		xCharFieldMap.put("narrative_delivery_to", siModel.getNarrative_delivery_to());
		xCharFieldMap.put("lc_govern_text", siModel.getLc_govern_text());
		xCharFieldMap.put("exp_event", siModel.getExp_event());
		xCharFieldMap.put("product_type_details", siModel.getProduct_type_details());
		return xCharFieldMap;
	}


  private void validateAmendmentNarrativeDetails(SIModel siModel, List<ValidationFailureForRestAPI> vf, GTPRunData data){
    if (StringUtils.isNotBlank(siModel.getAmd_details())) {
      String amdDetails = siModel.getAmd_details();
      String[] inputArray = amdDetails.split("\n");
      // Amendment details allow at most 10 rows of up to 50 columns each. A blank value is not
      // checked.
      if (inputArray.length > 10) {
        OpenAPIUtil.addFailureDetailsForRestAPI(data, "SI_MAX_ROWS_AMD_DETAILS_EXCEEDED", "amd_details", amdDetails, vf, null);
      }
      OpenAPIUtil.validateMaxColumnsAllowed(amdDetails, inputArray, vf, data, 50);
    }
  }

}
