/*
 * Serves GET /corporate-alerts by passing the six query parameters unchanged to
 * CorporateAlertsService and wrapping the AlertsList it returns in a 200 response. The route and
 * parameter documentation come from CorporateAlertsApi, and the size and range limits are repeated
 * on this method's parameters. A GTPException from the service propagates out of the method, so no
 * error is turned into a response here.
 */
package com.peltedex.openapi.api.alerts;

import com.peltedex.openapi.api.services.alerts.CorporateAlertsService;
import com.peltedex.openapi.model.alerts.AlertsList;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Size;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
@Validated
public class CorporateAlertsApiController implements CorporateAlertsApi{
	
	@Autowired
	OpenApiRunData openAPIRunData;	
	
	@Autowired
	CorporateAlertsService corporateAlertsService;

	/**
	 * Absent query parameters reach this method as null, except limit and offset, which take their
	 * defaults. For example, GET /corporate-alerts?productCode=N001_LC&limit=5 gives
	 * companyShortName null, productCode "N001_LC", subProductCode null, eventType null, limit 5
	 * and offset 0.
	 */
	@Override
	public ResponseEntity<AlertsList> viewCorporateAlerts(
			@Size(max = 16) @ApiParam(value = "Company short name") @Valid @RequestParam(value = "companyShortName", required = false) String companyShortName,
			@Size(max = 16) @ApiParam(value = "The product codes defined in the corporate channel application. Possible product code values:"
					+ "      N001_LC = Import Letter of Credit" + "     N001_SG = Shipping Guarantee"
					+ "     N001_TF = Financing Request" + "     N001_EL = Export Letter of Credit"
					+ "     N001_BG = Banker's Guarantee" + "     N001_BR = Banker's Guarantee Received"
					+ "     N001_IU = Issued Undertaking" + "     N001_RU = Received Undertaking"
					+ "     N001_EC = Export Collection" + "     N001_IC = Import Collection"
					+ "     N001_IR = Inward Remittance" + "     N001_IR_DECODE = Inward Remittance"
					+ "     N001_SI = Issued Standby LC" + "     N001_SR = Received Standby LC"
					+ "     N001_FT = Fund Transfer" + "     N001_DM = Document Management"
					+ "     N001_PO = Purchase Order Apply" + "     N001_SO = Purchase Order Advise"
					+ "     N001_LT = Line Item" + "     N001_FO = Open Account Folder" + "     N001_IN = Invoice"
					+ "     N001_IP = Invoice Payable" + "     N001_TM = TMA Message" + "     N001_TU = Message TSU"
					+ "     N001_OA = Open Account" + "     N001_BN = Baseline"
					+ "     N001_LI = Issued Letter of Indemnity" + "     N001_FX = Foreign Exchange"
					+ "     N001_AB = Account Balance" + "     N001_SE = Secure Email" + "     N001_TD = Term Deposit"
					+ "     N001_FA = Factoring" + "     N001_*  = *" + "     N001_WILDCARD = *"
					+ "     N001_RI = Received Letter Of Indemnity" + "     N001_LN = Loan"
					+ "     N001_DT = Document Tracking " + "     N001_BL = Bill"
					+ "     N001_BK = Bulk Order" + "     N001_EVENT = Event" + "     N001_CN = Credit Note"
					+ "     N001_CR = Credit Note CR" + "     N001_IO = Import Open Account" + "     N001_LS = License"
					+ "     N001_EA = Export Open Account" + "     N001_LO = Listed Option" + "     N001_FU = Future"
					+ "     N001_FR = Forward Rate Agreement" + "     N001_ES = Equity Swap"
					+ "     N001_FP = FX Option" + "     N001_CF = Cap Floor" + "     N001_EO = Equity Option"
					+ "     N001_CX = Index Credit Default Swap" + "     N001_CS = Credit Default Swap"
					+ "     N001_ST = Swaption" + "     N001_TS = Total Return Swap"
					+ "     N001_CT = Index Tranche Credit Default Swap" + "     N001_SW = Interest Swap"
					+ "     N001_FB = Fees And Charges") @Valid @RequestParam(value = "productCode", required = false) String productCode,

			@Size(max = 16) @ApiParam(value = "The sub product codes defined in the corporate channel application. Possible sub product code values:"
					+ "      N047_ADVNO = Advices and Notification" + "     N047_CTCHP = Contact Helpdesk"
					+ "     N047_RQDFT = Request for Draft" + "     N047_RNWIP = Renewal Insurance Policy"
					+ "     N047_CADRR = Change of Address Request" + "     N047_STMTR = Statements and Report Request"
					+ "     N047_STD   = Standard" + "     N047_ULOAD = Generic File Upload"
					+ "     N047_DLOAD = Generic File Download" + "     N047_SEEML = Secure Email (Non Standard Request)"
					+ "     N047_*     = *" + "     N047_DT    = Document Tracking" + "     N047_BANKB = Invoice Payment"
					+ "     N047_LCSTD = Standard LC") @Valid @RequestParam(value = "subProductCode", required = false) String subProductCode,

			@ApiParam(value = "Specifies the event type of the notification.   SUBMISSION- This type of event correspons when a user submits a transaction within corporate channels     "
					+ "- Bank approves/rejects the transaction and the corporate user needs to inform the other party in case of payment approved or needs to submit again in case of reject     "
					+ "- The corporate receives the transaction from a back office and needs to be alerted to the user both in case of an action or in case of a notification   "
					+ "CALENDAR- This type of event corresponds when a user wants to get an alert for an event which is about to happen in x days from now or which has happened x days before. This helps the corporate user to receive timely information and make a timely business decision. For ex. for a Term Deposit getting matured on 31st Oct, i would want to receive an alert 3 days before 31st Oct, so that i can put that money to some use or modify the instructions to renew for another term   "
					+ "BALANCE- This type of event corresponds when the account balance of an account goes less than the threshold amount configured", allowableValues = "SUBMISSION, CALENDAR, BALANCE") @Valid @RequestParam(value = "eventType", required = false) String eventType,

			@Min(1L) @Max(200L) @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size.", defaultValue = "10") @Valid @RequestParam(value = "limit", required = false, defaultValue = "10") Integer limit,
			@Min(0L) @Max(200L) @ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more.", defaultValue = "0") @Valid @RequestParam(value = "offset", required = false, defaultValue = "0") Integer offset)
			throws GTPException {
		
		// Filtering and paging are left to the service. The controller does not inspect or adjust
		// the arguments or the result.
		AlertsList corporateAlertsResponse = corporateAlertsService.viewCorporateAlerts(companyShortName, productCode,
				subProductCode, eventType, limit, offset);
		// The status is always 200, including for an empty list. If the service returns null, the
		// response is a 200 with no body.
		return new ResponseEntity<>(corporateAlertsResponse, HttpStatus.OK);


	}
}
