package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.payment.services.PaymentFeesRequest;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.interfaces.SynchronousInterfaceService;
import com.oblatro.portal.services.interfaces.SynchronousInterfaceServiceManager;

import java.sql.Timestamp;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class to call remote service
 */
public class GetFeeAPIAction extends AjaxAction {

	private static final Logger LOG = LoggerFactory.getLogger(GetFeeAPIAction.class);
	
	private static final String INTERFACE_PAYMENT_SERVICE = "syncpaymentservice";
	
	private static final String PAYMENT_SYSTEM_NAME = DefaultResourceProvider.PAYMENT_SYSTEM;
	private static final String PAYMENT_AMOUNT = "amount";
	private static final String PAYMENT_CURRENCY = "currency";
	private static final String PAYMENT_VALUE_DATE = "valueDate";
	
	private static final String BANK_ABBV_NAME = "bank_abbv_name";
	private static final String COMPANY_ID     = "company_id";
	private static final String PRODUCT_CODE   = "productcode";
	private static final String SUB_PDT_CODE   = "sub_product_code";
	private static final String FT_TXN_DATA   = "ft_tnx_data";	
	
	@Override
	public void doPerform(RunData rundata) throws Exception {
		final PaymentFeesRequest<String> paymentRequest = new PaymentFeesRequest<String>();		
		Boolean getFeeFlag = false;
		Boolean getFieldFlag = false;
		GTPUser user = (GTPUser)rundata.getUser();
		
		//get data from request on screen
		final String xmlString = rundata.getParameters().getString(FT_TXN_DATA);
		final FundTransferFile theFile = new FundTransferFile(xmlString,user.getLanguage());
		
		//patching INP_DTTM in XML - Prerequisite to validate API request
		if (theFile.getInp_dttm().getValue() == null) {
			// The input timestamp is taken as the current time in the user's bank time zone, which
			// is read from the session.
			final String userBankTimeZone = String.valueOf(rundata.getSession().getAttribute("turbine.AccessControlList.userBankTimeZone"));
			final Date date = Utils.getUserDateTime(userBankTimeZone);
			final Timestamp currentDate = new Timestamp(date.getTime());
			// The input user and timestamp are stamped only when the file has none, so an existing
			// input stamp is kept as it is.
			theFile.getInp_user_id().setValue(Integer.valueOf(user.getId()));
			theFile.getInp_dttm().setValue(currentDate);
		}
		
		//patch Value date with Issue date in XML - Prerequisite to validate API request
		theFile.getTnx_val_date().setValue(theFile.getFundTransfer().getIss_date().getValue());
		
		//patch Applicant_abbv_name with Bank name in XML - Prerequisite to validate API request
		if(theFile.getFundTransfer().getApplicant_abbv_name().getValue() == null) {
			
			String bankAbbvName = null;
			// Group customers take the applicant name from the issuing bank in the file. Other
			// users take the abbreviated name of the company that owns their own company.
			if (GTPSecurity.isGroupCustomer(user)) {
				bankAbbvName = theFile.getIssuing_Bank().getAbbv_name().getStringValue();
			} else {
				bankAbbvName = GTPSecurity.getCompany(GTPSecurity.getCompany(((GTPUser) rundata.getUser()).getCompanyId()).getOwner_id().intValue()).getAbbv_name();
			}
			theFile.getFundTransfer().getApplicant_abbv_name().setValue(bankAbbvName);
			
		}
		
		//set the fundtransfer file in object
		paymentRequest.setFundTransferFile(theFile);
	
		/*
    	 * Validate and check able and mandatory parameter details exists
    	 * either Value date or Amount or Currency  missing then no need to call service.
    	 */
		getFeeFlag = getGetFeeConfigValues(rundata);
		// Both checks always run. The remote service is called only when both pass.
		getFieldFlag = validateFields(rundata);
		
		String response = null;
		JSONObject jsonObject = new JSONObject();
		//if field not available then we can disable fetch fee
	    if(getFeeFlag && getFieldFlag) {
	    	SynchronousInterfaceService service = SynchronousInterfaceServiceManager.getInstance();	
			//execute remote service
			response = (String)service.process(INTERFACE_PAYMENT_SERVICE, null , paymentRequest);
			// The service reply must be a JSON object. getFeeFlag is added to it, so the browser
			// always receives that key.
			jsonObject = new JSONObject(response);
			jsonObject.put("getFeeFlag", getFeeFlag);
	    } else {
	    	// When the call is skipped, the reply holds only getFeeFlag. For example, with
	    	// configuration present but amount "NaN", the reply is {"getFeeFlag":true} with no fee
	    	// data.
	    	jsonObject.put("getFeeFlag", getFeeFlag);
	    }
		
	     
		// An Expires date in the past, together with no-cache, stops the JSON reply from being
		// cached.
		rundata.getResponse().setHeader("Cache-Control",
				"max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		rundata.getResponse().setHeader("Expires",
				"Mon, 26 Jul 1997 05:00:00 GMT");
		
		rundata.getTemplateInfo().setTemp(
				"xmlHttpRequestResponseContentType",
				"application/json; charset=utf-8");
		// The bytes are encoded as UTF-8 to match the declared charset.
		rundata.getTemplateInfo().setTemp("xmlHttpRequestResponse", jsonObject.toString().getBytes("UTF-8"));
		
	}

	/**
	 * This method is to check if feature can be enabled or disabled to Fee
	 * @param rundata
	 * @return
	 */
	public boolean getGetFeeConfigValues(RunData rundata) {
		String bankAbbvName = rundata.getParameters().getString(BANK_ABBV_NAME);
		String companyId = rundata.getParameters().getString(COMPANY_ID);
		String productCode = rundata.getParameters().getString(PRODUCT_CODE);
		String subProductCode = rundata.getParameters().getString(SUB_PDT_CODE);
		Boolean flag = false;
		String paramData1 = null;
		String paramData2 = null;
		
		/*
		 Retrieve GetFee feature configuration data from param data
		 */
		final ParameterKey keys = new ParameterKey();
		// The lookup uses parameter P769 for branch 00001 and the request's company. The keys are
		// bank, product, sub-product and payment system.
		keys.setParm_id("P769");
		keys.setBrch_code("00001");
		keys.setCompany_id(companyId);
		keys.addKey("KEY_1", bankAbbvName);
		keys.addKey("KEY_2", productCode);
		keys.addKey("KEY_3",subProductCode);
		keys.addKey("KEY_4",PAYMENT_SYSTEM_NAME);
		try{
			final List result = ParameterData.retrieveBestMatchParameterSet(keys);
			// Exactly one best-match set is required. Zero or several sets throw, and the catch
			// below turns that into a false result.
			if (result.size() != 1) {
				if (result.size() > 1) {
					LOG.error("More than one GetFee parameter details retrieved");
					throw new GTPException("More than one GetFee parameter details retrieved");
				} else {
					LOG.error("No GetFee parameters details retrieved");
					throw new GTPException("No GetFee parameters details retrieved");
				}
			} 
			// After the size check, this loop runs exactly once.
			final Iterator iterator = result.iterator();
			while(iterator.hasNext()){
				final ParameterData data = (ParameterData)iterator.next();
				paramData1 = data.getData("DATA_1");
				paramData2 = data.getData("DATA_2"); 
				
			}
			LOG.info("Getting GetFee parameter details configuration: End");
			
			// The feature is on only when both DATA_1 and DATA_2 are set. Their values are not
			// otherwise used here.
			if( paramData1 == null || paramData2 == null) {
				flag = false;
			} 
			if( paramData1 != null && paramData2 != null ) {
				flag = true;
			} 
            
        } catch (Exception e){
        	// Any failure, including a lookup with no match or several matches, disables the fee
        	// call instead of failing the request.
        	LOG.error("Unable to retrieve GetFee parameter details configuration data");
        }
		return flag;
	}
	
	/**
	 * This method is to check if amt, currency and effective date is null
	 * then disable trigger of fee service
	 * @param rundata
	 * @return
	 */
	public boolean validateFields(RunData rundata) {
		boolean fieldValidateFlag = true;
		String amt = rundata.getParameters().getString(PAYMENT_AMOUNT);
		String curr = rundata.getParameters().getString(PAYMENT_CURRENCY);
		String issuDate = rundata.getParameters().getString(PAYMENT_VALUE_DATE);
		
		//No need to allow service call when below parameters is blank
		if(amt == null || amt.equalsIgnoreCase("NaN") || amt.isEmpty() ||
		   curr == null || curr.isEmpty() ||
		   issuDate == null || issuDate.isEmpty()) {
		   
		   fieldValidateFlag = false;
		}
		return fieldValidateFlag;
	}
	
	
}
