/*
 * Checks a loan request model and gathers the problems in one list of failures, which validateLN
 * returns. validateLN runs a fixed sequence of checks that share that list, and each check adds
 * entries through OpenAPIUtil.addFailureDetailsForRestAPI. Most checks add a failure and go on,
 * but the entity check throws when an entity is required and blank, so the checks after it are
 * skipped. Some rules depend on JetspeedResources settings, date rules parse and compare
 * dd/MM/yyyy strings, and the access-type step writes a default into the model instead of
 * reporting a failure.
 */
package com.peltedex.internal.api.genericproduct.validation;

import com.peltedex.internal.api.genericproduct.model.GenericParameterModel;
import com.peltedex.internal.api.genericproduct.model.LNModel;
import com.peltedex.openapi.api.beneficiary.validation.EntityValidationUtils;
import com.peltedex.openapi.common.LoanGenericAPIUtil;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.common.tools.LoanUtils;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LoanValidation {
  private static final String AUTH_ID = "authorizer_id";
  private static final String LEGAL_TEXT_PROP = "display.legal.text.for.loan";
  private static final String LEGAL_TEXT_VALUE = "legal_text_value";
  private static final String REMMITANCE_PROP = "remittance.instruction.section.required";
  private static final String REMFLAG = "mandatory";
  private static final String LOAN_DEFAULT_PROP = "loan.default.access.type";
  private static final String OPERATION_SUBMIT = "SUBMIT";
  private static final String DATE_FORMAT = "dd/MM/yyyy";
  private static final Logger LOG = LoggerFactory.getLogger(LoanValidation.class);
  
  @Autowired
  EntityValidationUtils entityValidationUtils;

  /**
   * This method performs all validation for LN.
   * 
   * @param objectModel the LN model to validate
   * @param genericParameterModel the request parameters
   * @param data the run data
   * @return the list of validation failures
   */
  public List<ValidationFailureForRestAPI> validateLN(Object objectModel,
    GenericParameterModel genericParameterModel, GTPRunData data) {
    // Callers must pass an LNModel; any other type fails this cast with a ClassCastException
    // before any check runs.
    LNModel lnModel = (LNModel) objectModel;
    List<ValidationFailureForRestAPI> vf = new ArrayList<ValidationFailureForRestAPI>();
    validatePricingOption(lnModel, vf, data);
    validateRiskType(lnModel, vf, data);
    validateLnAccessType(lnModel, vf, data);
    validateRemitanceFlag(lnModel, vf, data);
    validatelegalTextValue(lnModel, vf, data, genericParameterModel);
    validateRemInstruction(lnModel, vf, data);
    validateAuthorizerId(lnModel, vf, data);
    validateRepricingDate(lnModel, vf, data);
    validateLnMaturityDate(lnModel, vf, data, genericParameterModel);
    // validateEntity can throw, so it must stay ahead of nothing that has to run: when it throws,
    // the effective date check below never runs and the caller gets the exception instead of this
    // list.
    validateEntity(lnModel,vf,data);
    validateEffectiveDate(lnModel, vf, data);
    return vf;
  }

     private void validateEffectiveDate(LNModel lnModel, List<ValidationFailureForRestAPI> vf,
        GTPRunData data) 
    {
	    // These values are placed on the run data that LoanUtils.getBusinessDayValidatedDate
	    // receives just below, so they must be set before that call.
	    data.getParameters().add("boFacilityId", lnModel.getBo_facility_id());
	    data.getParameters().add("pricingOptionName", lnModel.getPricing_option());
	    data.getParameters().add("currency", lnModel.getLn_cur_code());
	    data.getParameters().add("dealId",lnModel.getBo_deal_id());
	    data.getParameters().add("dateToValidate",lnModel.getEffective_date());
	  
	    //get the effective date 
	    String effectiveDateToValidate = lnModel.getEffective_date();
	    //Get the business date
	    String businessDateValidation = LoanUtils.getBusinessDayValidatedDate(data).getJSONArray("dateValues").getJSONObject(0).get("name").toString();
  		
	    //Parse 2 dates and compare if not equal fail the LN transaction
	    SimpleDateFormat  sdfo = new SimpleDateFormat(DATE_FORMAT);
	    // If either date is missing or not in dd/MM/yyyy, the exception is logged. A given effective
	    // date that cannot be read adds a failure.
	    Date effectiveDate = null;
	    try {
	    	effectiveDate = sdfo.parse(effectiveDateToValidate);
	    	Date businessDate = sdfo.parse(businessDateValidation);
	  
	    // Both dates come from the same date-only pattern, so equal calendar days give equal Date
	    // values. The failure reports the business date as its value, not the submitted one.
	    // SimpleDateFormat is lenient by default, so an out-of-range day such as 32 rolls into the
	    // next month instead of failing to parse.
	    if (!effectiveDate.equals(businessDate)) {
	    	 OpenAPIUtil.addFailureDetailsForRestAPI(data,
	    			 	"INVALID_EFFECTIVE_DATE", "effective_date", businessDateValidation, vf, null);
	    }
	    } catch (Exception e) {
	    	LOG.error("Error while parsing effective date",e);
	    	// A null effectiveDate here means the effective date itself could not be read. When
	    	// only the business date fails to parse, effectiveDate is already set, so the error is
	    	// just logged and no failure is added.
	    	if (effectiveDate == null && StringUtils.isNotEmpty(effectiveDateToValidate)) {
	    		OpenAPIUtil.addFailureDetailsForRestAPI(data,
	    				"INVALID_EFFECTIVE_DATE", "effective_date", effectiveDateToValidate, vf, null);
	    	}
	    }
				
	}

	private void validateLnMaturityDate(LNModel lnModel, List<ValidationFailureForRestAPI> vf,
      GTPRunData data, GenericParameterModel genericParameterModel)
  {
  	// This rule applies only when the operation is SUBMIT, in any letter case; other operations
  	// skip it.
  	if(OPERATION_SUBMIT.equalsIgnoreCase(genericParameterModel.getOperation())){
  		String lnMaturitydt= lnModel.getLn_maturity_date();
  		String facilityMaturitydt= lnModel.getFacility_maturity_date();
  		SimpleDateFormat  sdfo = new SimpleDateFormat(DATE_FORMAT);
	    try {
	    	Date lnMaturitDate = sdfo.parse( lnMaturitydt);
	    	Date facilityMaturitydate = sdfo.parse(facilityMaturitydt);
	    	// A loan maturity on the same day as the facility maturity passes, and only a later
	    	// day fails.
	    	if (lnMaturitDate.compareTo(facilityMaturitydate) > 0) {
       	 OpenAPIUtil.addFailureDetailsForRestAPI(data,
       			 	"INVALID_MATURITY_DATE", "ln_maturity_date", lnModel.getLn_maturity_date(), vf, null);
      }
	    } catch (Exception e) {
	    	// A missing or unreadable date on either side is only logged, so no failure is added
	    	// in that case.
	    	LOG.error("Error while parsing maturity date or facility  ",e);
	    }
  	}
     
  }

  private void validateRepricingDate(LNModel lnModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
	  String effectiveDate = lnModel.getEffective_date();
	  String repricingFreq = lnModel.getRepricing_frequency();
	  String rePriceDate = lnModel.getRepricing_date();
	  // The last character is the unit and the rest is the count. For example, "3M" expects the
	  // repricing date to be three months after the effective date. A count that is not a number
	  // gives no expected date.
	  if(StringUtils.isNotEmpty(repricingFreq)) {
	    String calcRepriDate = "";
	    try {
	      // For example, "12M" gives a count of 12 and unit "M". A bare "M" leaves an empty count,
	      // which throws NumberFormatException, and a lowercase unit reaches the default case in
	      // getDate.
	      int numValue = Integer.parseInt(repricingFreq.substring(0, repricingFreq.length() - 1));
	      String repriceFrequencyType = repricingFreq.substring(repricingFreq.length() - 1);
	      calcRepriDate = getDate(repriceFrequencyType, numValue, effectiveDate);
	    } catch (NumberFormatException e) {
	      LOG.error("Error while parsing the repricing frequency ", e);
	    }
	    // An unknown unit or count gives "", which matches no non-empty repricing date.
	    if(!calcRepriDate.equals(rePriceDate)) {
	    	// When a frequency is given, a missing repricing date also fails, because the computed
	    	// string is never equal to null.
	    	OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_REPRICING_DATE", "repricing_date",
			          lnModel.getRepricing_date(), vf, null);
	    }
	  }
  }
  
  /**
   * Returns the effective date moved by numValue units, formatted as dd/MM/yyyy. Units are D, W, M
   * or Y, and any other unit gives "". If the effective date cannot be parsed, the error is logged
   * and "" is returned.
   */
  private String getDate(String frequencyType, int numValue, String effectiveDate) {
     SimpleDateFormat  sdf = new SimpleDateFormat(DATE_FORMAT);
     // The Calendar and the parser both use the default time zone, so the parsed date and the
     // formatted result stay on the same calendar day.
     Calendar calendar = Calendar.getInstance();
     try {
     Date date = sdf.parse(effectiveDate);
     calendar.setTime(date);
     switch (frequencyType) {
       case "D":
         calendar.add(Calendar.DATE, numValue);
         break;
       case "W":
           calendar.add(Calendar.WEEK_OF_YEAR, numValue);
           break;
       case "M":
           // Calendar.add clamps the day to the end of the target month. For example, 31/01 plus
           // "1M" lands on the last day of February.
           calendar.add(Calendar.MONTH, numValue);
           break;
       case "Y":
           calendar.add(Calendar.YEAR, numValue);
           break;
       default:
           return "";
      } 
     } catch(Exception e) {
       LOG.error("Error while parsing the effective date ");
       return "";
     }
     return  sdf.format(calendar.getTime());
   }

  private void validateAuthorizerId(LNModel lnModel, List<ValidationFailureForRestAPI> vf,
      GTPRunData data) {
    // When an authorizer id is given, it must exactly match the signed-in user's id string,
    // including letter case. When it is empty, the check is skipped.
    GTPUser user = (GTPUser) data.getUser();
    if (StringUtils.isNotEmpty(lnModel.getAuthorizer_id())
        && !user.getIdAsString().equals(lnModel.getAuthorizer_id())) {
      OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_AUTH_USER", AUTH_ID,
          lnModel.getAuthorizer_id(), vf, null);
    }
  }

  private void validatelegalTextValue(LNModel lnModel, List<ValidationFailureForRestAPI> vf,
      GTPRunData data, GenericParameterModel genericParameterModel) {
    // The setting is false when it is absent. A failure needs all three conditions: the setting is
    // on, the legal text is empty, and the operation is SUBMIT.
    boolean value = JetspeedResources.getBoolean(LEGAL_TEXT_PROP, false);
    if (value && StringUtils.isEmpty(lnModel.getLegal_text_value())
        && OPERATION_SUBMIT.equalsIgnoreCase(genericParameterModel.getOperation())) {
      OpenAPIUtil.addFailureDetailsForRestAPI(data, "LEGAL_TEST_REQUIRED", LEGAL_TEXT_VALUE,
          lnModel.getLegal_text_value(), vf, null);
    }
  }

  private void validateRemInstruction(LNModel lnModel, List<ValidationFailureForRestAPI> vf,
      GTPRunData data) {
    String remFlag = JetspeedResources.getString(REMMITANCE_PROP);
    // The four remittance fields are required only when the setting is exactly "mandatory".
    if (StringUtils.isNotEmpty(remFlag) && REMFLAG.equals(remFlag)) {
      // Each empty field adds its own failure, so one request can collect up to four of them.
      checkRemFields(lnModel, vf, data);
    }
  }

  private void checkRemFields(LNModel lnModel, List<ValidationFailureForRestAPI> vf,
      GTPRunData data) {
    if (StringUtils.isEmpty(lnModel.getRem_inst_description())) {
      OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_REM_INST", "rem_inst_description",
          lnModel.getRem_inst_description(), vf, null);
    }
    if (StringUtils.isEmpty(lnModel.getRem_inst_location_code())) {
      OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_REM_LOC", "rem_inst_location_code",
          lnModel.getRem_inst_location_code(), vf, null);
    }
    if (StringUtils.isEmpty(lnModel.getRem_inst_servicing_group_alias())) {
      OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_REM_SERVICING",
          "rem_inst_servicing_group_alias", lnModel.getRem_inst_servicing_group_alias(), vf, null);
    }
    if (StringUtils.isEmpty(lnModel.getRem_inst_account_no())) {
      OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_INST_ACCOUNT", "rem_inst_account_no",
          lnModel.getRem_inst_account_no(), vf, null);
    }
  }

  private void validateRemitanceFlag(LNModel lnModel, List<ValidationFailureForRestAPI> vf,
      GTPRunData data) {
    if (StringUtils.isNotEmpty(lnModel.getRemittance_flag())) {
      String remFlag = JetspeedResources.getString(REMMITANCE_PROP);
      // A given remittance flag must equal, character for character, the same setting that
      // validateRemInstruction reads.
      if (!lnModel.getRemittance_flag().equals(remFlag)) {
        OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_REM_FLAG", "remittance_flag",
            lnModel.getRemittance_flag(), vf, null);
      }
    }
  }

  private void validateLnAccessType(LNModel lnModel, List<ValidationFailureForRestAPI> vf,
      GTPRunData data) {
    if (StringUtils.isEmpty(lnModel.getLn_access_type())) {
      // This step mutates the caller's model and never adds a failure; an empty access type is
      // replaced by the configured default.
      lnModel.setLn_access_type(JetspeedResources.getString(LOAN_DEFAULT_PROP));
    }
  }

  private void validateRiskType(LNModel lnModel, List<ValidationFailureForRestAPI> vf,
      GTPRunData data) {
    // An empty risk type is accepted. A non-empty one must pass
    // LoanGenericAPIUtil.validateCodeData against code table "C032".
    if (StringUtils.isNotEmpty(lnModel.getRisk_type())
        && !LoanGenericAPIUtil.validateCodeData(lnModel.getRisk_type(), "C032")) {
      OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_RISK_TYPE", "risk_type",
          lnModel.getRisk_type(), vf, null);
    }
  }

  private void validatePricingOption(LNModel lnModel, List<ValidationFailureForRestAPI> vf,
      GTPRunData data) {
    // An empty pricing option is accepted. A non-empty one must pass the code check against table
    // "C030".
    if (StringUtils.isNotEmpty(lnModel.getPricing_option())
        && !LoanGenericAPIUtil.validateCodeData(lnModel.getPricing_option(), "C030")) {
      OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_PRICING_OPTION", "pricing_option",
          lnModel.getPricing_option(), vf, null);
    }
  }

  private void validateEntity(LNModel lnModel, List<ValidationFailureForRestAPI> vf,GTPRunData data) {
	  // The entity is checked only for users who have entities. For those users, a blank entity
	  // adds a failure and throws with the list, which ends validateLN.
	  if (!data.getGtpUser().getEntities().isEmpty()) {
			if (StringUtils.isBlank(lnModel.getEntity())) {
				throw new ValidationFieldExceptionForRestAPI(
						OpenAPIUtil.addFailureDetailsForRestAPI(data, "ENTITY_REQUIRED", "entity",
								lnModel.getEntity(), vf, null));
			} else if (StringUtils.isNotBlank(lnModel.getEntity())) {
				List<ValidationFailure> vfList =
						entityValidationUtils.validatateEntityShortName(data, lnModel.getEntity());
				if (!vfList.isEmpty()) {
					for (ValidationFailure vf2 : vfList) 
					{
						// Each failure from EntityValidationUtils is copied into the list, with
						// its description used as the failure code and "entity" as the field.
						OpenAPIUtil.addFailureDetailsForRestAPI(data, vf2.getDescription(), "entity",
								lnModel.getEntity(), vf, null);
					}
				}
			}
		}
  }

}
