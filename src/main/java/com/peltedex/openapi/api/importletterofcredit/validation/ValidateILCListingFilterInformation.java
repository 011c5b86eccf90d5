/*
 * Checks the query parameters of an import letter of credit listing request and collects problems
 * in a list instead of throwing. Each check reads one named parameter from the run data, skips it
 * when it is null or empty, and appends a failure through OpenAPIUtil.addFailureDetails when the
 * format or ordering is wrong. validateInputFilterRequest creates the shared list, runs the checks
 * in a fixed order and returns it; an empty list means every check passed. The range checks run on
 * the raw strings regardless of the single-field results, so one bad bound can yield two failures.
 */
package com.peltedex.openapi.api.importletterofcredit.validation;

import com.peltedex.openapi.api.beneficiary.validation.EntityValidationUtils;
import com.peltedex.openapi.api.services.CounterPartyService;
import com.peltedex.openapi.api.services.EntityService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.oblatro.portal.common.tools.ValidationUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ValidateILCListingFilterInformation {

	@Autowired
	EntityValidationUtils entityValidationUtils;
	
	@Autowired
	CounterPartyService counterPartyService;
	
	@Autowired
	EntityService service;
	

	/**
	 * Delegates to EntityValidationUtils and turns each failure it returns into this package's
	 * failure type, tagged with the field "entity" and the short name as the value. This method
	 * does not check for an empty name itself, so callers guard for that.
	 */
	public void validateEntityShortName(GTPRunData data,String entityShortName, List<ValidationFailure> vf) {
		
		// The fully qualified name is needed because a different ValidationFailure class is
		// imported above.
		List<com.peltedex.openapi.model.validation.ValidationFailure> vfList = entityValidationUtils.validatateEntityShortName(data,entityShortName);
		
		if(!vfList.isEmpty())
		{	for(com.peltedex.openapi.model.validation.ValidationFailure vfid: vfList)
			{	OpenAPIUtil.addFailureDetails(vfid.getDescription(), "entity", entityShortName, vf,null);
				
			}
			return;
		}
		
	}
	
	
	/**
	 * The scope string is passed unchanged to OpenAPIUtil.validateRefId.
	 * validateInputFilterRequest supplies "transaction" for events and "masters" otherwise, so the
	 * same refId can pass in one listing and fail in another.
	 */
	public void validateFilterRefId(GTPRunData data ,List<ValidationFailure> vf, String scope) throws GTPException 
	{
		if (StringUtils.isNotEmpty(data.getParameters().get("refId")) && !OpenAPIUtil.validateRefId(data.getParameters().get("refId"), scope))
		{
			OpenAPIUtil.addFailureDetails("INVALID_REF_ID", "refId",data.getParameters().get("refId"), vf,new Object[]{data.getParameters().get("refId")});
		} 
		
	}
	
	/**
	 * The applicant must equal, case-sensitively, the name of one of the user's company entities.
	 */
	public void validateApplicant(GTPRunData data ,List<ValidationFailure> vf) throws GTPException 
	{
		// The entities are read only when an applicant filter is present.
		if (StringUtils.isNotEmpty(data.getParameters().get("applicant"))
				&& service.checkUserEntity(data).stream().noneMatch(i -> data.getParameters().get("applicant").equals(i.getName().toString()))) {
			// If the user has no entities, the stream is empty and noneMatch returns true, so any
			// non-empty applicant is rejected.
			OpenAPIUtil.addFailureDetails("INVALID_APPLICANT_NAME", "applicant",data.getParameters().get("applicant"), vf,new Object[]{data.getParameters().get("applicant")});
		}
		
	}
	
	/**
	 * Only the format is checked here; the ordering against amountTo is left to
	 * validateAmountRange.
	 */
	public void validateAmountFrom(GTPRunData gtpRundata,List<ValidationFailure> vf) {
		
		if(StringUtils.isNotEmpty(gtpRundata.getParameters().get("amountFrom")) && !OpenAPIUtil.isValidAmount(gtpRundata.getParameters().get("amountFrom")))
		{
			OpenAPIUtil.addFailureDetails("INVALID_AMOUNT_FROM_FIELD", "amountFrom",gtpRundata.getParameters().get("amountFrom"), vf, new Object[]{gtpRundata.getParameters().get("amountFrom")});
		}
	}
	
	
	public void validateAmountTo(GTPRunData gtpRundata,List<ValidationFailure> vf) {
		
		if(StringUtils.isNotEmpty(gtpRundata.getParameters().get("amountTo")) &&  !OpenAPIUtil.isValidAmount(gtpRundata.getParameters().get("amountTo")))
		{
			OpenAPIUtil.addFailureDetails("INVALID_AMOUNT_TO_FIELD", "amountTo",gtpRundata.getParameters().get("amountTo"), vf, new Object[]{gtpRundata.getParameters().get("amountTo")});
		}
	}
	
	

	/**
	 * Runs only when both bounds are present. With amountFrom=100 and amountTo absent, no range
	 * failure is added. The field is blank because the failure concerns two parameters, and both
	 * bounds go into the argument array.
	 */
	public void validateAmountRange(GTPRunData gtpRundata,List<ValidationFailure> vf)
	{
		if ( StringUtils.isNotEmpty(gtpRundata.getParameters().get("amountFrom")) && StringUtils.isNotEmpty(gtpRundata.getParameters().get("amountTo")) &&
				!OpenAPIUtil.validateAmountRange(gtpRundata.getParameters().get("amountFrom"), gtpRundata.getParameters().get("amountTo")))
		{
			OpenAPIUtil.addFailureDetails("INVALID_AMOUNT_RANGE", "", gtpRundata.getParameters().get("amountFrom"), vf, new Object[]{gtpRundata.getParameters().get("amountFrom"),gtpRundata.getParameters().get("amountTo")});
		}
	}
	
	

	/**
	 * The failure names no field or value; the raw parameter appears only in the argument array.
	 */
	public void validateAvalAmountFrom(GTPRunData gtpRundata,List<ValidationFailure> vf) {
		
		if(StringUtils.isNotEmpty(gtpRundata.getParameters().get("availableAmountFrom")) && !OpenAPIUtil.isValidAmount(gtpRundata.getParameters().get("availableAmountFrom")))
		{
			OpenAPIUtil.addFailureDetails("INVALID_AVAILABE_AMOUNT_FROM_FIELD", "","", vf, new Object[]{gtpRundata.getParameters().get("availableAmountFrom")});
		}
	}
	
	public void validateAvalAmountTo(GTPRunData gtpRundata,List<ValidationFailure> vf) {
		if(StringUtils.isNotEmpty(gtpRundata.getParameters().get("availableAmountTo")) && !OpenAPIUtil.isValidAmount(gtpRundata.getParameters().get("availableAmountTo")))
		{
			OpenAPIUtil.addFailureDetails("INVALID_AVAILABE_AMOUNT_TO_FIELD", "availableAmountTo",gtpRundata.getParameters().get("availableAmountTo"), vf, new Object[]{gtpRundata.getParameters().get("availableAmountTo")});
		}
	}
	
	

	/**
	 * Same rule as validateAmountRange, applied to the available amount bounds, and reported with
	 * no field, value or arguments.
	 */
	public void validateAvlAmountRange(GTPRunData gtpRundata,List<ValidationFailure> vf)
	{
		if (StringUtils.isNotEmpty(gtpRundata.getParameters().get("availableAmountFrom")) && StringUtils.isNotEmpty(gtpRundata.getParameters().get("availableAmountTo")) &&
			  !OpenAPIUtil.validateAmountRange(gtpRundata.getParameters().get("availableAmountFrom"), gtpRundata.getParameters().get("availableAmountTo")))
		{
			OpenAPIUtil.addFailureDetails("INVALID_AMOUNT_FROM_TO_RANGE", "", "", vf, new Object[]{});
		}
	}

	
	

	/**
	 * Reuses the ordered-pair amount check with amountFrom in the lower position and
	 * availableAmountFrom in the upper. It fails whenever OpenAPIUtil.validateAmountRange rejects
	 * that order, and it runs only when both are present.
	 */
	public void validateAmountFromAvlAmountFromRange(GTPRunData gtpRundata,List<ValidationFailure> vf)
	{
		if (StringUtils.isNotEmpty(gtpRundata.getParameters().get("amountFrom")) && StringUtils.isNotEmpty(gtpRundata.getParameters().get("availableAmountFrom"))
			&&
			  !OpenAPIUtil.validateAmountRange(gtpRundata.getParameters().get("amountFrom"), gtpRundata.getParameters().get("availableAmountFrom")))
		{
			OpenAPIUtil.addFailureDetails("INVALID_AMT_FRM_AVAL_AMT_FROM_RANGE", "", "", vf, new Object[]{});
		}
	}
	
	/**
	 * Dates must match the format accepted by OpenAPIUtil.isValidOpenAPIDateFormat; an absent or
	 * empty value is not checked.
	 */
	public void validateIssueDateFrom(GTPRunData gtpRundata,List<ValidationFailure> vf) {
		
		if(StringUtils.isNotEmpty(gtpRundata.getParameters().get("issueDateFrom")) && !OpenAPIUtil.isValidOpenAPIDateFormat(gtpRundata.getParameters().get("issueDateFrom")))
		{
			OpenAPIUtil.addFailureDetails("INVALID_ISS_DATE_FROM", "issueDateFrom",gtpRundata.getParameters().get("issueDateFrom"), vf, new Object[]{gtpRundata.getParameters().get("issueDateFrom")});
		}
	}
	
	public void validateIssueDateTo(GTPRunData gtpRundata,List<ValidationFailure> vf) {
		
		if(StringUtils.isNotEmpty(gtpRundata.getParameters().get("issueDateTo")) && !OpenAPIUtil.isValidOpenAPIDateFormat(gtpRundata.getParameters().get("issueDateTo")))
		{
			OpenAPIUtil.addFailureDetails("INVALID_ISS_DATE_TO", "issueDateTo",gtpRundata.getParameters().get("issueDateTo"), vf, new Object[]{gtpRundata.getParameters().get("issueDateTo")});
		}
	}
	
	

	/**
	 * The ordering check uses OpenAPIUtil.validateDateRange on the raw strings and is skipped
	 * unless both issue dates are present.
	 */
	public void validateIssueDateRange(GTPRunData gtpRundata,List<ValidationFailure> vf)
	{
		if (StringUtils.isNotEmpty(gtpRundata.getParameters().get("issueDateFrom")) && StringUtils.isNotEmpty(gtpRundata.getParameters().get("issueDateTo")) &&
			  !OpenAPIUtil.validateDateRange(gtpRundata.getParameters().get("issueDateFrom"), gtpRundata.getParameters().get("issueDateTo")))
		{
			OpenAPIUtil.addFailureDetails("INVALID_ISS_DATE_RANGE", "", "", vf, new Object[]{});
		}
	}
	
	/**
	 * The expiry and release date failures below carry no field, value or arguments, only their
	 * codes.
	 */
	public void validateExpDateFrom(GTPRunData gtpRundata,List<ValidationFailure> vf) {
		
		if(StringUtils.isNotEmpty(gtpRundata.getParameters().get("expiryDateFrom")) && !OpenAPIUtil.isValidOpenAPIDateFormat(gtpRundata.getParameters().get("expiryDateFrom")))
		{
			OpenAPIUtil.addFailureDetails("INVALID_EXP_DATE_FRM", "","", vf, new Object[]{});
		}
	}
	
	public void validateExpDateTo(GTPRunData gtpRundata,List<ValidationFailure> vf) {
		
		if(StringUtils.isNotEmpty(gtpRundata.getParameters().get("expiryDateTo")) && !OpenAPIUtil.isValidOpenAPIDateFormat(gtpRundata.getParameters().get("expiryDateTo")))
		{
			OpenAPIUtil.addFailureDetails("INVALID_EXP_DATE_TO", "", "", vf, new Object[]{});
		}
	}
	
	
	public void validateExpDateRange(GTPRunData gtpRundata,List<ValidationFailure> vf)
	{
		if ( StringUtils.isNotEmpty(gtpRundata.getParameters().get("expiryDateFrom")) && StringUtils.isNotEmpty(gtpRundata.getParameters().get("expiryDateTo")) &&
			  !OpenAPIUtil.validateDateRange(gtpRundata.getParameters().get("expiryDateFrom"), gtpRundata.getParameters().get("expiryDateTo")))
		{			  
			OpenAPIUtil.addFailureDetails("INVALID_EXP_DATE_RANGE", "", "", vf, new Object[]{});
		}	
	}
	
	
	
	public void validateReleaseDateFrom(GTPRunData gtpRundata,List<ValidationFailure> vf) {
		
		if(StringUtils.isNotEmpty(gtpRundata.getParameters().get("releaseDateFrom")) && !OpenAPIUtil.isValidOpenAPIDateFormat(gtpRundata.getParameters().get("releaseDateFrom")))
		{
			OpenAPIUtil.addFailureDetails("INVALID_REL_DATE_FRM", "", "", vf, new Object[]{});
		}
	}
	
	public void validateReleaseDateTo(GTPRunData gtpRundata,List<ValidationFailure> vf) {
		
		if(StringUtils.isNotEmpty(gtpRundata.getParameters().get("releaseDateTo")) && !OpenAPIUtil.isValidOpenAPIDateFormat(gtpRundata.getParameters().get("releaseDateTo")))
		{
			OpenAPIUtil.addFailureDetails("INVALID_REL_DATE_TO", "", "", vf, new Object[]{});
		}
	}
	
	
	public void validateReleaseDateRange(GTPRunData gtpRundata,List<ValidationFailure> vf)
	{
		if ( StringUtils.isNotEmpty(gtpRundata.getParameters().get("releaseDateFrom")) && StringUtils.isNotEmpty(gtpRundata.getParameters().get("releaseDateTo")) &&
			  !OpenAPIUtil.validateDateRange(gtpRundata.getParameters().get("releaseDateFrom"), gtpRundata.getParameters().get("releaseDateTo")))
		{			  
			OpenAPIUtil.addFailureDetails("INVALID_REL_DATE_RANGE", "", "", vf, new Object[]{});
		}	
	}
	
	
	/**
	 * The transaction id is checked against the "LC" product code. validateInputFilterRequest
	 * calls this only for the events operation.
	 */
	public void validateTnxId(GTPRunData gtpRundata,List<ValidationFailure> vf) {
		
		if(StringUtils.isNotEmpty(gtpRundata.getParameters().get("tnxId")) && !OpenAPIUtil.validateTnxId(gtpRundata.getParameters().get("tnxId"), "LC"))
		{
			OpenAPIUtil.addFailureDetails("INVALID_EVENT_ID", "tnxId",gtpRundata.getParameters().get("tnxId"), vf, null);
		}
	}
	
	

	/**
	 * Currency validity is decided by ValidationUtils.validateCurrency; the failure has an empty
	 * argument array.
	 */
	public void validateCurrency(GTPRunData data,List<ValidationFailure> vf)  {
		
		if(StringUtils.isNotEmpty(data.getParameters().get("currency")) && !ValidationUtils.validateCurrency(data.getParameters().get("currency")))  {
			
			OpenAPIUtil.addFailureDetails("INVALID_CURRENCY","","", vf, new Object[0]);
		}
	}
	
	/**
	 * Entry point for a listing request. It returns a fresh list each time, so failures never
	 * carry over between requests. Checks run in a fixed order: entity, ref id, applicant,
	 * currency, amounts, available amounts, then issue, expiry and release dates. The order sets
	 * the order of the failures in the result.
	 */
	public List<ValidationFailure>  validateInputFilterRequest(GTPRunData data, String operationName) throws GTPException {
		List<ValidationFailure> vf = new ArrayList<ValidationFailure>();
		
		// The entity check is guarded here because validateEntityShortName does not skip empty
		// input itself.
		if(StringUtils.isNotEmpty(data.getParameters().get("entityShortName"))) {
			 validateEntityShortName(data,data.getParameters().get("entityShortName"), vf);
		}
		
		// A null operationName takes the masters branch, since equals on the literal returns false
		// rather than throwing.
		if("events".equals(operationName)) {
			validateFilterRefId(data, vf, "transaction");
		} else {
			validateFilterRefId(data, vf, "masters");
		}	
		
		// This is the only step here that may query the entity service, and only when an applicant
		// filter is present.
		validateApplicant(data, vf);
		
		validateCurrency(data,vf);
		
		validateAmountFrom(data, vf);
		
		validateAmountTo(data, vf);
		
		validateAmountRange(data, vf);
		
		validateAvalAmountFrom(data, vf);
		
		validateAvalAmountTo(data, vf);
		
		validateAvlAmountRange(data, vf);
		
		validateIssueDateFrom(data, vf);
		
		validateIssueDateTo(data, vf);
		
		validateIssueDateRange(data, vf);
		
		validateExpDateFrom(data, vf);
		
		validateExpDateTo(data, vf);
		
		validateExpDateRange(data, vf);
		
		
		validateReleaseDateFrom(data, vf);
		
		validateReleaseDateTo(data, vf);
		
		validateReleaseDateRange(data, vf);
		
		// Only the events listing carries a transaction id filter, so tnxId is ignored for any
		// other operation.
		if("events".equals(operationName)) {
			validateTnxId(data, vf);
		}
		
		
		// An empty list signals success; the caller decides how to report any failures.
		return vf;
	}
}
