/*
 * Checks a loan repricing request held in a BKModel and collects every failure in one list.
 * validateBKLNRPN casts the incoming object and then runs each check in a fixed order against that
 * shared list. Most checks loop over each record in getRepricing_new_loans().getLn_tnx_record().
 * Failures are added through OpenAPIUtil.addFailureDetailsForRestAPI, so checking carries on past
 * a failure, except in validateEntity, which throws when an entity is required but blank. Some
 * checks depend on server properties read through JetspeedResources, and some run only for the
 * SUBMIT operation. validateEffectiveDate writes request parameters into the run data before it
 * asks LoanUtils for the business-day date, so it depends on that shared parameter state.
 */
package com.peltedex.internal.api.genericproduct.validation;

import com.peltedex.internal.api.genericproduct.model.BKModel;
import com.peltedex.internal.api.genericproduct.model.GenericParameterModel;
import com.peltedex.openapi.api.beneficiary.validation.EntityValidationUtils;
import com.peltedex.openapi.common.LoanGenericAPIUtil;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.common.tools.LoanUtils;
import com.oblatro.portal.common.tracer.GTPException;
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
public class BKLNRPNValidation {

	private static final String AUTH_ID = "authorizer_id";
	/**
	 * This property's value chooses the remittance mode: "mandatory" makes the remittance fields
	 * required and "false" forbids them. When it is unset or has any other value, no remittance
	 * check runs.
	 */
	private static final String REMMITANCE_PROP = "remittance.instruction.section.required.for.repricing"; 
	private static final String REMFLAG = "mandatory"; 
	/**
	 * This boolean property defaults to false. When it is false, net cash flow is required on
	 * submit; when it is true, net cash flow must be absent.
	 */
	private static final String NET_CASHFLOW_PROP = "restrict.net.cash.flow"; 
	private static final String NET_CASHFLOW = "net_cashflow";  
	private static final String OPERATION_SUBMIT = "SUBMIT";
	/**
	 * The same pattern is used for parsing and for formatting. The repricing check compares
	 * formatted strings, so an input such as "15/01/2024" must match this pattern exactly to pass.
	 */
	private static final String DATE_FORMAT = "dd/MM/yyyy";
	private static final String FALSE = "false";
	private static final String LN_MATURITY_DATE = "ln_maturity_date";
	private static final Logger LOG = LoggerFactory.getLogger(LoanValidation.class);
	
	@Autowired
	EntityValidationUtils entityValidationUtils;
	
	/**
	 * Throws ClassCastException if objectModel is not a BKModel. Returns an empty list when every
	 * check passes.
	 */
	public List<ValidationFailureForRestAPI> validateBKLNRPN(Object objectModel ,GenericParameterModel genericParameterModel,GTPRunData data)
			throws GTPException {

		BKModel bkModel = (BKModel) objectModel;
		List<ValidationFailureForRestAPI> vf = new ArrayList<>();		
		validatePricingOption(bkModel,vf,data);
		validateRiskType(bkModel,vf,data);
		validateNetCashFlow(bkModel,vf,data,genericParameterModel);
		validateRemInstruction(bkModel,vf,data);
		validateAuthorizerId(bkModel,vf,data);
		validateRepricingDate(bkModel,vf,data);
		validateMaturityDate(bkModel,vf,data,genericParameterModel);
		// validateEntity may throw, so the effective date check runs only when validateEntity
		// returns normally.
		validateEntity(bkModel,vf,data);
		validateEffectiveDate(bkModel, vf, data);
		return vf;
	}		
	/**
	 * Puts currency and dealId into the run data parameters once. For each record it then puts the
	 * facility id, pricing option and effective date there before calling LoanUtils, which reads
	 * the business-day date from those parameters.
	 */
	private void validateEffectiveDate(BKModel bkModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		data.getParameters().add("currency",bkModel.getBk_cur_code());
		data.getParameters().add("dealId",bkModel.getBo_deal_id());
		
		for (int i=0;i<bkModel.getRepricing_new_loans().getLn_tnx_record().size();i++) {
		data.getParameters().add("boFacilityId", bkModel.getRepricing_new_loans().getLn_tnx_record().get(i).getNew_loan_facility_id());
		data.getParameters().add("pricingOptionName", bkModel.getRepricing_new_loans().getLn_tnx_record().get(i).getNew_loan_pricing_option());
		data.getParameters().add("dateToValidate",bkModel.getRepricing_new_loans().getLn_tnx_record().get(i).getNew_loan_effective_date());
		String effectiveDateToValidate = bkModel.getRepricing_new_loans().getLn_tnx_record().get(i).getNew_loan_effective_date();
		// Takes the name of the first entry in the "dateValues" array of the JSON result as the
		// business-day date for this record.
		String businessDateValidation = LoanUtils.getBusinessDayValidatedDate(data)
				.getJSONArray("dateValues").getJSONObject(0).get("name").toString();
		
		SimpleDateFormat sdfo = new SimpleDateFormat(DATE_FORMAT);
		Date effectiveDate = null;
		try {
			effectiveDate = sdfo.parse(effectiveDateToValidate);
			Date businessDate = sdfo.parse(businessDateValidation);
			// Today's date is formatted and then parsed again, which drops the time of day. For
			// example, an effective date of 14/03 fails on 15/03 at 10:00, while an effective date
			// of 15/03 passes this first test.
			String currentDate = sdfo.format(new Date());

			if (effectiveDate.before(sdfo.parse(currentDate))) {
				String[] args=new String[1];
				args[0]=currentDate ;
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "LN_EFFECTIVE_DATE_VALIDATION_ERROR_DRAWDOWN", "new_loan_effective_date", effectiveDateToValidate, vf,args);
			} else if (!effectiveDate.equals(businessDate)) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_EFFECTIVE_DATE", "new_loan_effective_date", effectiveDateToValidate, vf, null);
			 }
		  } catch (Exception e) {
			 LOG.error("Error while parsing effective date",e);
			 // A non-empty effective date that fails to parse reports INVALID_EFFECTIVE_DATE. An
			 // empty value, or a failure after the effective date has parsed (for example, an
			 // unparsable business date), is only logged. SimpleDateFormat is lenient by default,
			 // so "32/01/2024" parses as 01/02/2024 and does not count as a parse failure.
			 if (effectiveDate == null && StringUtils.isNotEmpty(effectiveDateToValidate)) {
				 OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_EFFECTIVE_DATE", "new_loan_effective_date", effectiveDateToValidate, vf, null);
			 }
		 } 
	   }
	 }
	/**
	 * Runs only for SUBMIT. For each record, the loan maturity date must be no later than the
	 * facility maturity date and no earlier than the effective date or the repricing date. Each
	 * rule adds its own failure, so one record can yield up to three. For example, maturity
	 * 01/06/2024 with effective date 01/07/2024 gives INVALID_MATURITY_EFFECTIVE_DATE.
	 */
	private void validateMaturityDate(BKModel bkModel, List<ValidationFailureForRestAPI> vf,
			GTPRunData data,GenericParameterModel genericParameterModel) {
		if (OPERATION_SUBMIT.equalsIgnoreCase(genericParameterModel.getOperation())) {
		String facilityMaturitydt = bkModel.getFacility_maturity_date();
		 for (int i=0;i<bkModel.getRepricing_new_loans().getLn_tnx_record().size();i++) {
		String lnMaturitydt = bkModel.getRepricing_new_loans().getLn_tnx_record().get(i).getNew_loan_maturity_date();
		String effectiveDateToValidate = bkModel.getRepricing_new_loans().getLn_tnx_record().get(i).getNew_loan_effective_date();
		String rePriceDateToValidate = bkModel.getRepricing_new_loans().getLn_tnx_record().get(i).getNew_loan_repricing_date();

		SimpleDateFormat sdfo = new SimpleDateFormat(DATE_FORMAT);
		// All four dates must parse. If any of them fails, that record is logged and skipped
		// without adding a failure.
		try {
			Date lnMaturitDate = sdfo.parse(lnMaturitydt);
			Date effectiveDate = sdfo.parse(effectiveDateToValidate);
			Date rePriceDate = sdfo.parse(rePriceDateToValidate);
			Date facilityMaturitydate = sdfo.parse(facilityMaturitydt);

			if (lnMaturitDate.compareTo(facilityMaturitydate) > 0) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_MATURITY_DATE", LN_MATURITY_DATE, lnMaturitydt,
						vf, null);
			}
			if (lnMaturitDate.compareTo(effectiveDate) < 0) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_MATURITY_EFFECTIVE_DATE", LN_MATURITY_DATE, lnMaturitydt,
						vf, null);
			}
			if (lnMaturitDate.compareTo(rePriceDate) < 0) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_MATURITY_REPRICING_DATE", LN_MATURITY_DATE, lnMaturitydt,
						vf, null);
			}
		 } catch (Exception e) {
				LOG.error("Error while parsing maturity date or facility  ",e);
		   }
		}
	  }
	}
	/**
	 * Runs only when both the frequency and the repricing date are present. It recomputes the
	 * expected repricing date from the effective date and requires the given date to match it.
	 */
	private void validateRepricingDate(BKModel bkModel, List<ValidationFailureForRestAPI> vf,
			GTPRunData data) {
		for (int i=0;i<bkModel.getRepricing_new_loans().getLn_tnx_record().size();i++) {
		String effectiveDate = bkModel.getRepricing_new_loans().getLn_tnx_record().get(i).getNew_loan_effective_date();
		String repricingFreq = bkModel.getRepricing_new_loans().getLn_tnx_record().get(i).getNew_loan_repricing_frequency();
		String rePriceDate = bkModel.getRepricing_new_loans().getLn_tnx_record().get(i).getNew_loan_repricing_date();
		if (StringUtils.isNotEmpty(repricingFreq) && StringUtils.isNotEmpty(rePriceDate)) {
			// The last character is the unit and the rest is the count. For example, "3M" with
			// effective date 15/01/2024 gives 15/04/2024. A count that is not a number gives "".
			String calcRepriDate = "";
			try {
				// A frequency made of the unit alone, such as "M", leaves an empty count.
				// Integer.parseInt then throws, and calcRepriDate stays "".
				int numValue = Integer.parseInt(repricingFreq.substring(0, repricingFreq.length() - 1));
				String repriceFrequencyType = repricingFreq.substring(repricingFreq.length() - 1);
				calcRepriDate = getDate(repriceFrequencyType, numValue,effectiveDate);
			} catch (NumberFormatException e) {
				LOG.error("Error while parsing the repricing frequency ", e);
			}
			// The comparison is an exact string match, so "15/4/2024" fails against the computed
			// "15/04/2024". An empty computed date (bad count, unknown unit or unparsable
			// effective date) never equals the non-empty given date, so it always fails.
			if(!calcRepriDate.equals(rePriceDate)) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_REPRICING_DATE", "repricing_date", bkModel.getRepricing_new_loans().getLn_tnx_record().get(i).getNew_loan_repricing_date(), vf, null);
			 }
		  }
	    }
	}
	/**
	 * Parses the effective date, adds numValue units for the code D, M, W or Y, and formats the
	 * result back. An unknown code or a parse failure returns "". Calendar.add clamps month ends,
	 * so 31/01/2024 plus 1 month gives 29/02/2024.
	 */
	private String getDate(String frequencyType, int numValue,String effectiveDate) {
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
		Calendar c = Calendar.getInstance();
		try {
		Date date = sdf.parse(effectiveDate);
		c.setTime(date);
		switch (frequencyType) {
		case "D":
			c.add(Calendar.DATE, numValue);
			break;
		case "M":
			c.add(Calendar.MONTH, numValue);
			break;
		case "W":
			// Each week unit adds seven days.
			c.add(Calendar.WEEK_OF_YEAR, numValue);
			break;
		case "Y":
			c.add(Calendar.YEAR, numValue);
			break;
		default:
			return "";
		   }
		}catch (Exception e) {
			LOG.error("Error while parsing the effective date ");
			return "";
		}
		return sdf.format(c.getTime());
	   }
	/**
	 * When an authorizer id is supplied, it must equal the current user's id as a string. An empty
	 * authorizer id skips the check.
	 */
	private void validateAuthorizerId(BKModel bkModel, List<ValidationFailureForRestAPI> vf,
			GTPRunData data) {
		GTPUser user = (GTPUser) data.getUser();
		if (StringUtils.isNotEmpty(bkModel.getAuthorizer_id())
				&& !user.getIdAsString().equals(bkModel.getAuthorizer_id())) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_AUTH_USER", AUTH_ID,
				bkModel.getAuthorizer_id(), vf, null);
			}
		}
	/**
	 * Property false, operation SUBMIT and net cash flow empty gives NET_CASHFLOW_REQUIRED.
	 * Property true with a non-empty net cash flow gives NET_CASHFLOW_NOT_REQUIRED for any
	 * operation. Every other combination passes.
	 */
	private void validateNetCashFlow(BKModel bkModel, List<ValidationFailureForRestAPI> vf,
			GTPRunData data,GenericParameterModel genericParameterModel) {
		boolean value = JetspeedResources.getBoolean(NET_CASHFLOW_PROP, false);
		if (!value && StringUtils.isEmpty(bkModel.getNet_cashFlow()) && OPERATION_SUBMIT.equalsIgnoreCase(genericParameterModel.getOperation())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "NET_CASHFLOW_REQUIRED", NET_CASHFLOW, bkModel.getNet_cashFlow(), vf, null);
		} else if (value && !StringUtils.isEmpty(bkModel.getNet_cashFlow())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "NET_CASHFLOW_NOT_REQUIRED", NET_CASHFLOW, bkModel.getNet_cashFlow(), vf, null);
		}			
	}	
	/**
	 * checkRemFields is reached only when the property is exactly "mandatory" or "false". The
	 * case-sensitive equals means a value such as "Mandatory" skips the check.
	 */
	private void validateRemInstruction(BKModel bkModel, List<ValidationFailureForRestAPI> vf,
			GTPRunData data) {
		String remFlag = JetspeedResources.getString(REMMITANCE_PROP);
		if (StringUtils.isNotEmpty(remFlag)&&(REMFLAG.equals(remFlag) || (remFlag.equals(FALSE)))) {
			checkRemFields(bkModel, vf, data, remFlag);
		}	
	}
	/**
	 * remFlag here is either "mandatory" or "false". For each record it checks four fields
	 * (description, location code, servicing group alias and account number). In mandatory mode an
	 * empty field adds its INVALID_ code, and in false mode a filled field adds its NOT_REQUIRED
	 * code, so failures accumulate per field and per record.
	 */
	private void checkRemFields(BKModel bkModel, List<ValidationFailureForRestAPI> vf, GTPRunData data,
			String remFlag) {
		for (int i=0;i<bkModel.getRepricing_new_loans().getLn_tnx_record().size();i++) {			
			if(!remFlag.equals(FALSE) && StringUtils.isEmpty(bkModel.getRepricing_new_loans().getLn_tnx_record().get(i).getRem_inst_description())) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_REM_INST", "rem_inst_description", bkModel.getRepricing_new_loans().getLn_tnx_record().get(i).getRem_inst_description(), vf,null);
			}else if((remFlag.equals(FALSE) && !StringUtils.isEmpty(bkModel.getRepricing_new_loans().getLn_tnx_record().get(i).getRem_inst_description())))					
			{
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_REM_INST_NOT_REQUIRED", "rem_inst_description", bkModel.getRepricing_new_loans().getLn_tnx_record().get(i).getRem_inst_description(), vf,null);
			}
			if(!remFlag.equals(FALSE) && StringUtils.isEmpty(bkModel.getRepricing_new_loans().getLn_tnx_record().get(i).getRem_inst_location_code())) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_REM_LOC", "rem_inst_location_code", bkModel.getRepricing_new_loans().getLn_tnx_record().get(i).getRem_inst_location_code(), vf,null);
			}else if((remFlag.equals(FALSE) && !StringUtils.isEmpty(bkModel.getRepricing_new_loans().getLn_tnx_record().get(i).getRem_inst_location_code())))					
			{
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_REM_LOC_NOT_REQUIRED", "rem_inst_location_code", bkModel.getRepricing_new_loans().getLn_tnx_record().get(i).getRem_inst_location_code(), vf,null);
			}
			if(!remFlag.equals(FALSE) && StringUtils.isEmpty(bkModel.getRepricing_new_loans().getLn_tnx_record().get(i).getRem_inst_servicing_group_alias())) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_REM_SERVICING", "rem_inst_servicing_group_alias", bkModel.getRepricing_new_loans().getLn_tnx_record().get(i).getRem_inst_servicing_group_alias(), vf,null);
			}else if((remFlag.equals(FALSE) && !StringUtils.isEmpty(bkModel.getRepricing_new_loans().getLn_tnx_record().get(i).getRem_inst_servicing_group_alias())))					
			{
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_REM_SERVICING_NOT_REQUIRED", "rem_inst_servicing_group_alias", bkModel.getRepricing_new_loans().getLn_tnx_record().get(i).getRem_inst_servicing_group_alias(), vf,null);
			}
			if(!remFlag.equals(FALSE) && StringUtils.isEmpty(bkModel.getRepricing_new_loans().getLn_tnx_record().get(i).getRem_inst_account_no())) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_INST_ACCOUNT", "rem_inst_account_no", bkModel.getRepricing_new_loans().getLn_tnx_record().get(i).getRem_inst_account_no(), vf,null);
			}else if((remFlag.equals(FALSE) && !StringUtils.isEmpty(bkModel.getRepricing_new_loans().getLn_tnx_record().get(i).getRem_inst_account_no())))					
			{
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_INST_ACCOUNT_NOT_REQUIRED", "rem_inst_account_no", bkModel.getRepricing_new_loans().getLn_tnx_record().get(i).getRem_inst_account_no(), vf,null);
			}		
		}		
	}
	/**
	 * A non-empty risk type on any record must pass LoanGenericAPIUtil.validateCodeData against
	 * code table C032. An empty risk type is skipped.
	 */
	private void validateRiskType(BKModel bkModel, List<ValidationFailureForRestAPI> vf,
			GTPRunData data) {
		for (int i=0;i<bkModel.getRepricing_new_loans().getLn_tnx_record().size();i++) {	
			String riskType = bkModel.getRepricing_new_loans().getLn_tnx_record().get(i).getNew_loan_repricing_riskType();
			if(StringUtils.isNotEmpty(riskType) && !LoanGenericAPIUtil.validateCodeData(riskType, "C032")) 
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_RISK_TYPE", "risk_type", riskType, vf,null);
			}
		
		}
	/**
	 * A non-empty pricing option on any record must pass LoanGenericAPIUtil.validateCodeData
	 * against code table C030. An empty pricing option is skipped.
	 */
	private void validatePricingOption(BKModel bkModel, List<ValidationFailureForRestAPI> vf,
			GTPRunData data) {
		for (int i=0;i<bkModel.getRepricing_new_loans().getLn_tnx_record().size();i++) {	
			String pricingOption = bkModel.getRepricing_new_loans().getLn_tnx_record().get(i).getNew_loan_pricing_option();
			if(StringUtils.isNotEmpty(pricingOption)&& !LoanGenericAPIUtil.validateCodeData(pricingOption, "C030")) 
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_PRICING_OPTION", "pricing_option", pricingOption, vf,null);
		   }
		}
	/**
	 * Applies only when the current user has entities. A blank entity adds ENTITY_REQUIRED and
	 * throws ValidationFieldExceptionForRestAPI with the result of that call, which stops the
	 * remaining checks. Otherwise, each failure from entityValidationUtils is added using its
	 * description as the key.
	 */
	private void validateEntity(BKModel bkModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		if (!data.getGtpUser().getEntities().isEmpty()) {
			   if (StringUtils.isBlank(bkModel.getEntity())) {
					throw new ValidationFieldExceptionForRestAPI(
							OpenAPIUtil.addFailureDetailsForRestAPI(data, "ENTITY_REQUIRED", "entity",
									bkModel.getEntity(), vf, null));
				}
				if (StringUtils.isNotBlank(bkModel.getEntity())) {
					List<ValidationFailure> vfList = entityValidationUtils.validatateEntityShortName(data,
							bkModel.getEntity());
					if (!vfList.isEmpty()) {
						for (ValidationFailure vfid : vfList) {
							OpenAPIUtil.addFailureDetailsForRestAPI(data, vfid.getDescription(), "entity",
									bkModel.getEntity(), vf, null);
						}
						return;
					}
				}			
			}			
	   }	
	}
