/*
 * Serves an AJAX fund-transfer request by reading the "operation" parameter and dispatching to one
 * of five private handlers. Each handler copies request parameters into an FTDataBean, calls one
 * method of the FTProcessingService looked up from Turbine by name, records an audit entry, and
 * returns the bean the service gives back. doPerform creates the bean, sets its language and
 * applicant reference before dispatch (the handlers' amount and date conversions read that
 * language), and writes whatever bean results as UTF-8 JSON with no-cache headers. Business and
 * technical treasury exceptions become a status of 20 plus an error text instead of a failed
 * request.
 */
package com.oblatro.portal.treasury.common.actions;

import com.oblatro.portal.cash.beans.FTDataBean;
import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.treasury.exceptions.TreasuryBusinessException;
import com.oblatro.portal.treasury.exceptions.TreasuryTechnicalException;
import com.oblatro.portal.treasury.services.FT.FTProcessingService;
import com.oblatro.portal.treasury.utils.TreasuryUtils;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FTProcessingAction extends AjaxAction {

	private static final Logger LOG = LoggerFactory.getLogger(FTProcessingAction.class);
	
	public class OperationUndefinedException extends Exception {
	}

	/**
	 * Handles the "CANCEL" operation by filling the reference, account, currency, amount and
	 * beneficiary fields and calling cancelGetRate. It reads the same parameters as doReject
	 * except rec_id, which it does not set.
	 */
	private FTDataBean doCancelDelay(RunData data, FTDataBean ftData){
		
		ftData.setRefId(data.getParameters().getString("ref_id"));
		ftData.setFundTransferType(data.getParameters().getString("ft_type"));
		ftData.setBoRefId(data.getParameters().getString("bo_ref_id"));
		ftData.setBoTnxId(data.getParameters().getString("bo_tnx_id"));

		ftData.setDebitAccountNumber(data.getParameters().getString("ordering_account"));
		ftData.setTransferAccountNumber(data.getParameters().getString("credit_account"));
		ftData.setBeneficiaryAccountNumber(data.getParameters().getString("beneficiary_account"));
		ftData.setPaymentCurrency(data.getParameters().getString("counter_currency"));
		// The amount is parsed with the language doPerform put on the bean, so it only works when
		// called after that step.
		ftData.setAmount(ConvertTools.stringAmountToBigDecimal(data.getParameters().getString("ft_amount"), ftData.getLanguage()));
		ftData.setTransferReference(data.getParameters().getString("beneficiary_ref"));
		ftData.setTransferAccountName(data.getParameters().getString("credit_account_name"));

		// The service is looked up on every call and returns a separate bean; the method returns
		// that bean, while the request-filled ftData is only passed to the audit context.
		FTDataBean bean = ((FTProcessingService)TurbineServices.getInstance().getService("FTProcessingService")).cancelGetRate(ftData);

		Audit.updateContext(data,ftData);

		// Status values below 19 are audited as "Y" and anything from 19 up as "E"; for example a
		// returned status of 20 leads to "E".
		if(bean.getStatus()<19){
			Audit.audit(data,"Y");
		}else{
			Audit.audit(data,"E");
		} 

		Audit.saveContext(data);

		return bean;
	}

	
	
	/**
	 * Handles the "DELAY" operation with a smaller set of fields than the cancel path: references,
	 * debit account and rec_id, with no amount, so the language is not read here. It then calls
	 * getRateFundTransfer and audits the same way as the other handlers.
	 */
	private FTDataBean doDelay(RunData data, FTDataBean ftData) {
		ftData.setRefId(data.getParameters().getString("ref_id"));
		ftData.setFundTransferType(data.getParameters().getString("ft_type"));
		ftData.setBoRefId(data.getParameters().getString("bo_ref_id"));
		ftData.setBoTnxId(data.getParameters().getString("bo_tnx_id"));

		ftData.setDebitAccountNumber(data.getParameters().getString("ordering_account"));
		ftData.setRecId(data.getParameters().getString("rec_id"));

		FTDataBean bean = ((FTProcessingService)TurbineServices.getInstance().getService("FTProcessingService")).getRateFundTransfer(ftData);

		Audit.updateContext(data,ftData);

		if(bean.getStatus()<19){
			Audit.audit(data,"Y");
		}else{
			Audit.audit(data,"E");
		} 

		Audit.saveContext(data);

		return bean;
	}

	/**
	 * An operation value that matches none of the five branches, including a missing one, skips
	 * the service and still sends the bean as JSON, carrying only the language and applicant
	 * reference. Exceptions other than the two treasury ones, such as the GTPException declared by
	 * doRequest, leave this method before any response is written.
	 */
	@Override
	public void doPerform(final RunData data) throws Exception {
		final String operation = data.getParameters().getString("operation");
		final GTPUser user = (GTPUser)data.getUser();
		final String language = user.getLanguage();

		// The bean is declared outside the try so the catch blocks can set the error status on it.
		// If a handler throws, the assignment never happens and the error goes onto the bean that
		// was passed in, not a service result.
		FTDataBean ftData = new FTDataBean();
		try{

			// An audit entry with "Y" is written for every request before dispatch, so a handled
			// request gets a second entry from its handler and an error gets a second entry marked
			// "E" from the catch.
			Audit.audit(data,"Y");
			
			// Must come before any handler runs, because they pass getLanguage() to ConvertTools
			// for amounts and dates and the catch blocks use it to localize errors.
			ftData.setLanguage(language);
			ftData.setApplicantReference(TreasuryUtils.getFormattedCustomerReference(data));


			if ("REQUEST".equals(operation)) {
				ftData = doRequest(data,ftData);
			} else if ("REJECT".equals(operation)) {
				ftData = doReject(data,ftData);
			} else if ("DELAY".equals(operation)){
				ftData = doDelay(data,ftData);
			}else if ("CANCEL".equals(operation)){
				ftData = doCancelDelay(data,ftData);
			}else if ("REQUESTINSTRUCTIONS".equals(operation)){
				ftData = doRequestStandingInstructions(data,ftData);
			}

		}catch (TreasuryBusinessException  e){

			Audit.audit(data,"E");

			// Status 20 is at or above the 19 threshold used by the handlers, so error responses
			// sit in the same range those handlers audit as "E". The error text comes from the
			// exception, localized to the user's language.
			ftData.setStatus(20);
			ftData.setOpicsError(e.getLocalizedErrors(ftData.getLanguage()));
			LOG.error("Treasury Technical Error", e);

		}catch(TreasuryTechnicalException te){

			Audit.audit(data,"E");
			// Technical failures get a fixed localized message key rather than text from the
			// exception.
			ftData.setStatus(20);
			ftData.setOpicsError(Localization.getGTPString(ftData.getLanguage(),"CASH_ERROR_TECHNICALERROR"));
			LOG.error("Treasury Technical Error", te);
		}

		// These headers and the no-store directive stop the browser or proxies from caching the
		// AJAX reply.
		data.getResponse().setHeader("Cache-Control","max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires","Mon, 26 Jul 1997 05:00:00 GMT");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType","application/json; charset=utf-8");
		// The JSON is built from the final bean together with its payment information, which the
		// fill methods have filled for ft_type "02" and "05". It is encoded in UTF-8 to match the
		// charset declared on the line above.
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse",ftData.toJSONplusStandingInstructions(ftData.getPaymentInformation()).toString().getBytes("UTF-8"));
	}

	/**
	 * Handles the "REJECT" operation by filling references, rec_id, accounts, payment currency,
	 * amount and beneficiary reference and calling rejectFundTransfer. It needs the bean's
	 * language to be set already for the amount conversion.
	 */
	private FTDataBean doReject(RunData data, FTDataBean ftData) {
		ftData.setRefId(data.getParameters().getString("ref_id"));
		ftData.setFundTransferType(data.getParameters().getString("ft_type"));
		ftData.setBoRefId(data.getParameters().getString("bo_ref_id"));
		ftData.setBoTnxId(data.getParameters().getString("bo_tnx_id"));
		ftData.setRecId(data.getParameters().getString("rec_id"));

		ftData.setDebitAccountNumber(data.getParameters().getString("ordering_account"));
		ftData.setTransferAccountNumber(data.getParameters().getString("credit_account"));
		ftData.setBeneficiaryAccountNumber(data.getParameters().getString("beneficiary_account"));
		ftData.setPaymentCurrency(data.getParameters().getString("counter_currency"));
		ftData.setAmount(ConvertTools.stringAmountToBigDecimal(data.getParameters().
				getString("ft_amount"), ftData.getLanguage()));
		ftData.setTransferReference(data.getParameters().getString("beneficiary_ref"));
		ftData.setTransferAccountName(data.getParameters().getString("credit_account_name"));

		FTDataBean bean = ((FTProcessingService)TurbineServices.getInstance().getService("FTProcessingService")).rejectFundTransfer(ftData);

		Audit.updateContext(data,ftData);

		if(bean.getStatus()<19){
			Audit.audit(data,"Y");
		}else{
			Audit.audit(data,"E");
		} 

		Audit.saveContext(data);

		return bean;
	}

	/**
	 * Handles the "REQUEST" operation, so it sets the most fields. Common fields are filled first,
	 * then ft_type picks further blocks: "01" and "05" add transfer account data, while "02" and
	 * "05" add beneficiary, intermediary and additional-detail data and replace the currency.
	 * ft_type must be present, because equals is called on its value.
	 */
	private FTDataBean doRequest(RunData data, FTDataBean ftData) throws GTPException {
		ftData.setMode(data.getParameters().getString("mode"));
		ftData.setFx_deal_no(data.getParameters().getString("fx_deal_no"));
		ftData.setPayment_deal_no(data.getParameters().getString("payment_deal_no"));
		ftData.setBoRefId(data.getParameters().getString("bo_ref_id"));
		ftData.setXfer_deal_no(data.getParameters().getString("xfer_deal_no"));
		ftData.setRefId(data.getParameters().getString("ref_id"));
		ftData.setFundTransferType(data.getParameters().getString("ft_type"));
        ftData.setDebitAccountNumber(data.getParameters().getString("ordering_account"));
		ftData.setInstructionIndicator(data.getParameters().getString("receipt_instructions_id"));
		ftData.setCurrency(data.getParameters().getString("ft_cur_code"));
		ftData.setAmount(ConvertTools.stringAmountToBigDecimal(data.getParameters().
				getString("ft_amount"), ftData.getLanguage()));
		ftData.setExecutionDate(ConvertTools.stringDateToTimestamp(
				data.getParameters().getString("execution_date"), ftData.getLanguage()));
		// Execution date is always converted, but the tenor is copied only when no date was sent,
		// so a request carries either a date or a tenor.
		if (StringUtils.isEmpty(data.getParameters().getString("execution_date"))){
			ftData.setExecutionTenor(data.getParameters().getString("execution_tenor"));
		}
		ftData.setRemarks(data.getParameters().getString("remarks"));
		ftData.setFeeAccount(data.getParameters().getString("fee_account"));

		if(data.getParameters().getString("ft_type").equals("01") ||
				data.getParameters().getString("ft_type").equals("05")){
			// In DRAFT mode the transfer amount is set from the same ft_amount value as the main
			// amount; other modes leave it unset here.
			if("DRAFT".equals(data.getParameters().getString("mode"))){
				ftData.setTransferAmount(ConvertTools.stringAmountToBigDecimal(data.getParameters().
						getString("ft_amount"), ftData.getLanguage()));
			}
			ftData.setTransferAccountNumber(data.getParameters().getString("transfer_account"));
			ftData.setTransferCurrency(data.getParameters().getString("transfer_currency"));
		}

		// For "02" the ordering_currency parameter replaces the ft_cur_code currency set earlier,
		// and this happens before the cross-currency check below.
		if(data.getParameters().getString("ft_type").equals("02")){
			fillPaymentBeneficiary(data, ftData);
			fillPaymentIntermediary(data,ftData);			
			fillPaymentAdditionalDetails(data,ftData);

			ftData.setCurrency(data.getParameters().getString("ordering_currency"));

			ftData.setPaymentCurrency(data.getParameters().getString("payment_currency"));

			// The payment amount is preferred, then the debit amount, then an explicit null
			// payment amount. For example, payment_amount "" with debit_amt "100" sets only the
			// debit amount and leaves the payment amount untouched.
			if(data.getParameters().getString("payment_amount")!=null &&
					!"".equals(data.getParameters().getString("payment_amount"))){
				ftData.setPaymentAmount(ConvertTools.stringAmountToBigDecimal(data.getParameters().
						getString("payment_amount"), ftData.getLanguage()));
			}else if(data.getParameters().getString("debit_amt")!=null &&
					!"".equals(data.getParameters().getString("debit_amt"))){
				ftData.setDebitAmount(ConvertTools.stringAmountToBigDecimal(data.getParameters().
						getString("debit_amt"), ftData.getLanguage()));
			}
			else{
				ftData.setPaymentAmount(null);
			}
		}

		// Type "05" passes through both the transfer-account block above and this payment block.
		// It always converts payment_amount, with no fallback to debit_amt, and it gets no
		// cross-currency flag below.
		if(data.getParameters().getString("ft_type").equals("05")){
			fillPaymentBeneficiary(data, ftData);
			fillPaymentIntermediary(data, ftData);
			fillPaymentAdditionalDetails(data, ftData);

			ftData.setCurrency(data.getParameters().getString("ordering_currency"));

			ftData.setPaymentCurrency(data.getParameters().getString("payment_currency"));
			ftData.setPaymentAmount(ConvertTools.stringAmountToBigDecimal(data.getParameters().
					getString("payment_amount"), ftData.getLanguage()));
		}

		// The flag is true when the currencies differ without regard to case; for example "usd"
		// against "USD" gives false. getCurrency() must not be null here, so "01" needs
		// ft_cur_code and "02" needs ordering_currency.
		if(data.getParameters().getString("ft_type").equals("01")){
			ftData.setxCCYInd(!ftData.getCurrency().equalsIgnoreCase(ftData.getTransferCurrency()));
		}
		if(data.getParameters().getString("ft_type").equals("02")){
			ftData.setxCCYInd(!ftData.getCurrency().equalsIgnoreCase(ftData.getPaymentCurrency()));
		}

		// Audit.updateContext then receives the request-filled ftData, while the status that
		// decides the audit result comes from the bean returned here.
		FTDataBean bean = ((FTProcessingService) TurbineServices.getInstance().getService("FTProcessingService")).requestFundTransfer(ftData);

		Audit.updateContext(data,ftData);

		if(bean.getStatus()<19){
			Audit.audit(data,"Y");
		}else{
			Audit.audit(data,"E");
		} 

		Audit.saveContext(data);

		return bean;
	}

	/**
	 * Handles the "REQUESTINSTRUCTIONS" operation with the same field rules as doRequest minus
	 * amounts, deal numbers and mode. "02" and "05" share a single payment block here, and ft_type
	 * must be present. The filled bean goes to requestStandingInstructions.
	 */
	private FTDataBean doRequestStandingInstructions(RunData data, FTDataBean ftData) {
		ftData.setRefId(data.getParameters().getString("ref_id"));
		ftData.setFundTransferType(data.getParameters().getString("ft_type"));
		ftData.setDebitAccountNumber(data.getParameters().getString("ordering_account"));
		ftData.setCurrency(data.getParameters().getString("ft_cur_code"));
		ftData.setExecutionDate(ConvertTools.stringDateToTimestamp(data.getParameters().getString("execution_date"), 
				ftData.getLanguage()));
		if (StringUtils.isEmpty(data.getParameters().getString("execution_date"))){
			ftData.setExecutionTenor(data.getParameters().getString("execution_tenor"));
		}
		
		ftData.setRemarks(data.getParameters().getString("remarks"));
		ftData.setFeeAccount(data.getParameters().getString("fee_account"));

		if(data.getParameters().getString("ft_type").equals("01") ||
				data.getParameters().getString("ft_type").equals("05")){
			ftData.setTransferAccountNumber(data.getParameters().getString("transfer_account"));
			ftData.setTransferCurrency(data.getParameters().getString("transfer_currency"));
		}

		// For both types the ordering_currency replaces the ft_cur_code currency set above.
		if(data.getParameters().getString("ft_type").equals("02") ||
				data.getParameters().getString("ft_type").equals("05")){
			fillPaymentBeneficiary(data, ftData);
			fillPaymentIntermediary(data,ftData);			
			fillPaymentAdditionalDetails(data,ftData);

			ftData.setCurrency(data.getParameters().getString("ordering_currency"));

			ftData.setPaymentCurrency(data.getParameters().getString("payment_currency"));
		}

		FTDataBean bean = ((FTProcessingService)TurbineServices.getInstance().getService("FTProcessingService")).requestStandingInstructions(ftData);

		Audit.updateContext(data,ftData);

		if(bean.getStatus()<19){
			Audit.audit(data,"Y");
		}else{
			Audit.audit(data,"E");
		} 

		Audit.saveContext(data);

		return bean;
	}

	/**
	 * Copies the four free-text detail parameters into the additional instructions of the bean's
	 * payment information, the same object that doPerform later serialises with the response.
	 */
	private void fillPaymentAdditionalDetails(RunData data, FTDataBean bean) {
		bean.getPaymentInformation().getAdditional_instructions().setPayment_details_1(data.getParameters().getString("additional_detail_1"));
		bean.getPaymentInformation().getAdditional_instructions().setPayment_details_2(data.getParameters().getString("additional_detail_2"));
		bean.getPaymentInformation().getAdditional_instructions().setPayment_details_3(data.getParameters().getString("additional_detail_3"));
		bean.getPaymentInformation().getAdditional_instructions().setPayment_details_4(data.getParameters().getString("additional_detail_4"));
	}

	/**
	 * Copies beneficiary, beneficiary-bank, ordering-customer and charges parameters into the
	 * payment information's additional instructions. Note that the beneficiary_address_2 parameter
	 * is stored as the beneficiary city.
	 */
	private void fillPaymentBeneficiary(RunData data, FTDataBean bean) {
		bean.getPaymentInformation().getAdditional_instructions().setBeneficiary_name(data.getParameters().getString("beneficiary_name"));
		bean.getPaymentInformation().getAdditional_instructions().setBeneficiary_address(data.getParameters().getString("beneficiary_address"));
		bean.getPaymentInformation().getAdditional_instructions().setBeneficiary_city(data.getParameters().getString("beneficiary_address_2"));
		// When both city and country are non-empty, the country code field gets both joined by a
		// space; for example "Paris" and "FR" give "Paris FR". Otherwise only the country, which
		// may be null or empty, is stored.
		if(StringUtils.isNotEmpty(data.getParameters().getString("beneficiary_city"))
				&& StringUtils.isNotEmpty(data.getParameters().getString("beneficiary_country"))){
			bean.getPaymentInformation().getAdditional_instructions().setBeneficiary_country_code(data.getParameters().getString("beneficiary_city")+" "+ data.getParameters().getString("beneficiary_country"));
		}else{
			bean.getPaymentInformation().getAdditional_instructions().setBeneficiary_country_code(data.getParameters().getString("beneficiary_country"));
		}	

		bean.getPaymentInformation().getAdditional_instructions().setBeneficiary_account(data.getParameters().getString("beneficiary_account"));
		bean.getPaymentInformation().getAdditional_instructions().setBeneficiary_bank(data.getParameters().getString("beneficiary_bank"));
		bean.getPaymentInformation().getAdditional_instructions().setBeneficiary_bank_routing_number(data.getParameters().getString("beneficiary_bank_routing_number"));
		bean.getPaymentInformation().getAdditional_instructions().setBeneficiary_bank_branch(data.getParameters().getString("beneficiary_bank_branch"));
		bean.getPaymentInformation().getAdditional_instructions().setBeneficiary_bank_address(data.getParameters().getString("beneficiary_bank_address"));
		bean.getPaymentInformation().getAdditional_instructions().setBeneficiary_bank_city(data.getParameters().getString("beneficiary_bank_city"));
		bean.getPaymentInformation().getAdditional_instructions().setBeneficiary_bank_country_code(data.getParameters().getString("beneficiary_bank_country"));
		bean.getPaymentInformation().getAdditional_instructions().setBeneficiary_bank_bic(data.getParameters().getString("beneficiary_bank_bic"));

		bean.getPaymentInformation().getAdditional_instructions().setOrdering_cust_name(data.getParameters().get("ordering_cust_name"));	
		bean.getPaymentInformation().getAdditional_instructions().setOrdering_cust_account(data.getParameters().get("ordering_cust_account"));	
		bean.getPaymentInformation().getAdditional_instructions().setOrdering_cust_address(data.getParameters().get("ordering_cust_address"));	
		bean.getPaymentInformation().getAdditional_instructions().setOrdering_cust_citystate(data.getParameters().get("ordering_cust_address_2"));	
		bean.getPaymentInformation().getAdditional_instructions().setOrdering_cust_country(data.getParameters().get("ordering_cust_country"));	

		bean.getPaymentInformation().getAdditional_instructions().setOrdering_cust_citystate(data.getParameters().getString("ordering_cust_citystate"));		
		bean.getPaymentInformation().getAdditional_instructions().setSwift_charges_type(data.getParameters().getString("swift_charges_type"));
	}

	/**
	 * Copies intermediary bank identity, address and up to six routing-instruction lines into the
	 * same additional-instructions object. The parameters are named
	 * intermediary_bank_instruction_1 to _6.
	 */
	private void fillPaymentIntermediary(RunData data, FTDataBean bean) {
		bean.getPaymentInformation().getAdditional_instructions().setIntermediary_bank(data.getParameters().getString("intermediary_bank"));
		bean.getPaymentInformation().getAdditional_instructions().setIntermediary_aba_routing_no(data.getParameters().getString("intermediary_bank_aba"));
		bean.getPaymentInformation().getAdditional_instructions().setIntermediary_bic(data.getParameters().getString("intermediary_bank_bic"));
		bean.getPaymentInformation().getAdditional_instructions().setIntermediary_address(data.getParameters().getString("intermediary_bank_street"));
		bean.getPaymentInformation().getAdditional_instructions().setIntermediary_city(data.getParameters().getString("intermediary_bank_street_2"));
		bean.getPaymentInformation().getAdditional_instructions().setIntermediary_city(data.getParameters().getString("intermediary_bank_city"));

		bean.getPaymentInformation().getAdditional_instructions().setIntermediary_country_code(data.getParameters().getString("intermediary_bank_country"));
		bean.getPaymentInformation().getAdditional_instructions().setRouting_instructions_1(data.getParameters().getString("intermediary_bank_instruction_1"));
		bean.getPaymentInformation().getAdditional_instructions().setRouting_instructions_2(data.getParameters().getString("intermediary_bank_instruction_2"));
		bean.getPaymentInformation().getAdditional_instructions().setRouting_instructions_3(data.getParameters().getString("intermediary_bank_instruction_3"));
		bean.getPaymentInformation().getAdditional_instructions().setRouting_instructions_4(data.getParameters().getString("intermediary_bank_instruction_4"));
		bean.getPaymentInformation().getAdditional_instructions().setRouting_instructions_5(data.getParameters().getString("intermediary_bank_instruction_5"));
		bean.getPaymentInformation().getAdditional_instructions().setRouting_instructions_6(data.getParameters().getString("intermediary_bank_instruction_6"));
	}

}
