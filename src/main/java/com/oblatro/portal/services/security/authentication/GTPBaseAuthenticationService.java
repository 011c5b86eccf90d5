/*
 * Decides whether an action needs reauthentication, and builds the audited authentication record
 * that results. Request parameters or product and template fields are flattened into string
 * credential maps. Product files become config parameter maps, which getReAuthType checks against
 * the global switch, the per-action switch in serviceConf, the user's mode, a P998 parameter
 * lookup, an amount threshold and a last-authorizer rule. isEnabled(String) reads serviceConf, a
 * static shared by all instances, so init must have loaded it first. reauthenticate and
 * failedAuthentication both go through buildAndAuditAuthentication, which audits the attempt both
 * before and after the record is filled.
 */
package com.oblatro.portal.services.security.authentication;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.RateNotFoundException;
import com.oblatro.portal.common.resources.BusinessCodesResourceProvider;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.BatchTools;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Batch;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.StringElement;
import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * GTP Authentication service
 */
public class GTPBaseAuthenticationService extends TurbineBaseService 
								  implements GTPAuthenticationService{

	/**
	 * Internal logger
	 */
	private static final Logger LOG = LoggerFactory
			.getLogger(GTPBaseAuthenticationService.class);
	
	/**
	 * Global switch read through JetspeedResources; when the key is absent, reauthentication
	 * counts as off.
	 */
	private static final String REAUTH_ENABLED = "reauth.enabled";

	/**
	 * Threshold in the company's base currency; a converted amount below it returns
	 * DUAL_CONTROL_ENABLED instead of the configured type.
	 */
	private static final String REAUTH_THRESHOLD_AMOUNT = "reauth.threshold.amount";
	
	/**
	 * Service configuration
	 * @see TurbineServices#getConfiguration(String)
	 */
	static Configuration serviceConf;
	
	/**
	 * Reauth html rendering parameter
	 */
	public static final String REAUTH_HTML_RESPONSE = "html_response";

	/**
	 * Value of an enabled dual control flag, also returned as the default reauth type
	 */
	private static final String DUAL_CONTROL_ENABLED = "01";

	/**
	 * Operations that keep the configured reauth type under the last-authorizer rule; any other
	 * operation is lowered to DUAL_CONTROL_ENABLED when maker-checker applies.
	 */
	private static List<String> lastAuthorizerReauthOperationsMC = new ArrayList<String>() {{ 
		add("REVERT_FEATURES");
		add("APPROVE_FEATURES");
		add("RETURN_FEATURES"); }};

	
	@Override
	public Map<String, String> getReAuthConfigParams(TemplateFile theFile, String tnxTypeCode) {
		// Templates carry no currency or amount, so both stay blank and getReAuthType skips the
		// threshold check. No bank_abbv_name key is set, so getReAuthType uses the owner company's
		// name instead.
		HashMap<String, String> reAuthConfigParams = new HashMap<String, String>();
			
		// The product code must be set; a null sub product or entity becomes an empty string.
		reAuthConfigParams.put("productCode", theFile.getProduct_code().getStringValue());

		reAuthConfigParams.put("subProductCode", theFile.getSub_product_code() == null ? "" : theFile.getSub_product_code().getStringValue());

		reAuthConfigParams.put("transactionTypeCode", tnxTypeCode);
			
		reAuthConfigParams.put("entity", theFile.getEntity() == null ? "" : theFile.getEntity().getStringValue());

		reAuthConfigParams.put("currency", "");
		reAuthConfigParams.put("amount", "");
		
		return reAuthConfigParams;
	}
	
	
	@Override
	public Map<String, String> getReAuthConfigParams(TransactionProductFile theFile, String tnxTypeCode) throws GTPException {
		// Same keys as the template version, plus currency, amount and the abbreviated name of the
		// file's main bank.
		HashMap<String, String> reAuthConfigParams = new HashMap<String, String>();
			
		reAuthConfigParams.put("productCode", theFile.getProduct_code().getStringValue());

		reAuthConfigParams.put("subProductCode", theFile.getSub_product_code() == null ? "" : theFile.getSub_product_code().getStringValue());

		reAuthConfigParams.put("transactionTypeCode", tnxTypeCode);
			
		reAuthConfigParams.put("entity", theFile.getEntity() == null ? "" : theFile.getEntity().getStringValue());

		reAuthConfigParams.put("currency", theFile.getCur_code() == null ? "" : theFile.getCur_code().getStringValue());
		reAuthConfigParams.put("amount", theFile.getAmt() == null ? "" : theFile.getAmt().getStringValue());
		String reauthBankAbbvName="";
		Bank mainBank=null;
		theFile.getProduct_code().getValue();
		try {
			// Not every file type exposes getMain_bank, so it is looked up by reflection. A
			// missing method leaves the bank name empty, while a failure during the call becomes a
			// GTPException.
			Method getMainBankMetod = theFile.getClass().getMethod("getMain_bank",null);
			mainBank=(Bank)getMainBankMetod.invoke(theFile);
			}
		catch (NoSuchMethodException nsme){
				LOG.debug("getMain_bank method not found");
					}
		 catch (Exception e) {
				 throw new GTPException("Unable to get bank value " , e);
		}
		// An empty abbreviated name is treated like having no bank, which leaves the empty string
		// that makes getReAuthType fall back to the owner company.
		if (mainBank !=null){
			if(StringUtils.isNotEmpty(mainBank.getAbbv_name().getStringValue())) {
			reauthBankAbbvName= mainBank.getAbbv_name().getStringValue();
			}
		}
		
		reAuthConfigParams.put("bank_abbv_name", reauthBankAbbvName);
		return reAuthConfigParams;
	}
		
		
	@Override
	public Credentials getReAuthCredentials(RunData data) throws GTPException {
		LOG.debug("GTPBaseAuthenticationService, Inside getReAuthCredentials(Rundata) ");
		// Each request parameter is copied under its own name, with the string form of its value.
		Hashtable<String, String> credentials = new Hashtable<String, String>();
		Iterator ite = data.getParameters().keySet().iterator();
		while(ite.hasNext())
		{
			String key = ite.next().toString();
			credentials.put(key, data.getParameters().getObject(key).toString());
		}
		return new Credentials(credentials);
	}


	@Override
	public Credentials getReAuthCredentials(RunData data,
			BulkObject bulkObject) throws GTPException {
		// The bulk object is not used; the credentials come only from the request parameters.
		LOG.debug("Inside getReAuthCredentials(RunData, BulkObject");
		return getReAuthCredentials(data);
	}

	@Override
	public Credentials getReAuthCredentials(RunData data,
			List<TransactionProductFile> tnxFileList) throws GTPException {
		// The transaction list is not used; the credentials come only from the request parameters.
		LOG.debug("Inside getReAuthCredentials(RunData, List<TransactionProductFile>  ");
		return getReAuthCredentials(data);
	}
	
	
	@Override
	public Credentials getReAuthCredentials(RunData data, ProductFile productFile) throws GTPException {
		LOG.debug("GTPBaseAuthenticationService, Inside getReAuthCredentials(Rundata,ProductFile) ");
		// Only transaction files have a transaction id to log; for any product file, all of its
		// product fields become credentials.
		if (productFile instanceof TransactionProductFile) {
			TransactionProductFile file = (TransactionProductFile) productFile;
			LOG.debug("GTPBaseAuthenticationService, Transaction ID is " + (file).getTnx_id());
		}
		return initCredentials(productFile.getProduct().getObjectData().getFieldsCollector());
		
	}
	
	@Override
	public Credentials getReAuthCredentials(RunData data, TemplateFile templateFile) throws GTPException {
		LOG.debug(" Inside getReAuthCredentials(Rundata,TemplateFile) ");
		LOG.debug(" Transaction ID is " + templateFile.getTemplate_id());
		// The template's fields become the credentials.
		return initCredentials(templateFile.getTemplate().getObjectData().getFieldsCollector());
	}
	
	
	@Override
	public String getReAuthMode(GTPUser user) throws GTPException {
		String reAuthMode = user.getReauthMode();
		// A missing or blank mode means no reauthentication
		return reAuthMode != null && !"".equals(reAuthMode.trim()) ? reAuthMode : "NO_REAUTH";
	}

	// Get Reauthentication screen and send to the page
	@SuppressWarnings("deprecation")
	@Override
	public String getReauthScreenXML(RunData data) throws GTPException {
		// Returns an empty reauthentication element only for the GET_REAUTH_DIALOG operation, and
		// an empty root element otherwise; if reading the parameter throws, the error is logged
		// and null is returned.
		LOG.debug("GTPBaseAuthenticationService, Inside getReauthScreenXML ");
		String responseXML = null;
		try {
			
			String reauthOperation =  data.getParameters().getString("reauth_operation");
			if(reauthOperation != null && reauthOperation.equals("GET_REAUTH_DIALOG")){
				LOG.debug("GTPBaseAuthenticationService, Inside getReauthScreenXML :: reauthOperation exist"+reauthOperation);
                responseXML = "<reauthentication></reauthentication>";
			}else{
				responseXML = "<root></root>";
			}
		}
		catch(Exception e) {
			LOG.error("GTPBaseAuthenticationService -> Error in ReAuthentication XML building", e);
		}
		return responseXML;
	}
	
	
	@Override
	public String getReAuthType(GTPUser user, String action,
	        Map<String, String> reAuthConfigParams, RunData data) throws GTPException {

	    String reAuthType = null;
	    // When the params name no bank, the abbreviated name of the company that owns the user's
	    // company is used as the bank for currency conversion.
	    String bank_abbv_name = reAuthConfigParams.get("bank_abbv_name");
	    if (StringUtils.isBlank(bank_abbv_name)) {
	 		bank_abbv_name = GTPSecurity
	 			  		.getCompany(
	 			  		GTPSecurity.getCompany(user.getCompanyId()).getOwner_id().intValue())
				  			.getAbbv_name();
	 	}
	 	

	    // The gates run in order: the global switch, the action's switch, then the user's mode.
	    // Failing any of them returns DUAL_CONTROL_ENABLED.
	    if (isEnabled()) {
	        if (isEnabled(action)){
	            if (!"NO_REAUTH".equalsIgnoreCase(getReAuthMode(user))) {
	            	// This and the config lookups below write into the caller's map, so the caller
	            	// sees the added and changed keys.
	            	reAuthConfigParams.put("companyType", user.getCompanyType());
	            	// Saved before the lookup because getReAuthTypeFromConfigForMB overwrites
	            	// productCode in the map with each transaction's product code.
	            	String requestProductCode = reAuthConfigParams.get("productCode");
	            	// MB requests cover several transactions, so the type is looked up for each
	            	// product pair in the list keys.
	            	if(!"MB".equals(reAuthConfigParams.get("productCode"))){
	            		reAuthType = getReAuthTypeFromConfig(reAuthConfigParams);
	            	} else {
	            		reAuthType = getReAuthTypeFromConfigForMB(reAuthConfigParams,data);
	            	}
	                // A null result, or one equal to DUAL_CONTROL_ENABLED, returns
	                // DUAL_CONTROL_ENABLED; any other type goes on to the threshold and
	                // last-authorizer checks.
	                if (reAuthType != null && !"01".equalsIgnoreCase(reAuthType)) {

	                	try
	                    {
	                		// Applies only to non-MB requests that have both a currency and an
	                		// amount. For example, with a threshold of 10000 and an amount
	                		// converting to 2500 in the base currency, DUAL_CONTROL_ENABLED is
	                		// returned. With the key absent the threshold is 0, so only a negative
	                		// amount falls below it.
	                		if(!"MB".equals(requestProductCode) && (!StringUtils.isBlank(reAuthConfigParams.get("currency")) && ! StringUtils.isBlank(reAuthConfigParams.get("amount"))))
	                        {
		                        double amountInBaseCur = convertToBase(
		                            GTPSecurity.getCompany(user.getCompany())
		                                .getBase_cur_code(), reAuthConfigParams.get("currency"),
		                                reAuthConfigParams.get("amount"), bank_abbv_name);
	
		                        if (amountInBaseCur < JetspeedResources.getDouble(REAUTH_THRESHOLD_AMOUNT, 0d))
	                            return DUAL_CONTROL_ENABLED;
	                        }	
	                    
	                    }
	                    catch(Exception e)
	                    {
	                        // Any conversion failure, such as a missing rate or an amount that is
	                        // not a number, becomes a GTPException.
	                        throw new GTPException("Unable to retrieve the reAuthType from reAuth Config and with threashhold value", e);
	                    }
	                	
	                	String productCode = reAuthConfigParams.get("productCode");
						// Only when the last-authorizer option is on, the product has business
						// code N502 and the request is not MB. A maker-checker company then gets
						// DUAL_CONTROL_ENABLED unless the operation is one of the listed feature
						// operations.
						if (DefaultResourceProvider.REAUTH_LAST_AUTHORIZER_ENABLED && BusinessCodesResourceProvider.checkBusinessCode("N502", productCode) && !"MB".equals(requestProductCode)) {
							String operation = reAuthConfigParams.get("operation");
							GTPCompany userCompany = GTPSecurity.getCompany(user.getCompany());
							if (isMakerCheckerEnable(userCompany) && (!lastAuthorizerReauthOperationsMC.contains(operation)))
								reAuthType = DUAL_CONTROL_ENABLED;
						}

	                	return reAuthType;
	                   
	                } else {
	                    return DUAL_CONTROL_ENABLED;
	                }
	            } else {
	                return DUAL_CONTROL_ENABLED;
	            }
	        }
	    }
	    return DUAL_CONTROL_ENABLED;
	}


	@Override
	public void init()
		       throws InitializationException {
		// Repeated calls keep the configuration loaded by the first call.
		if (getInit()) {
		         return;
		        }
		       // Loads the GTPAuthenticationService section into the static field that
		       // isEnabled(String) reads.
		       serviceConf = ((TurbineServices)TurbineServices.getInstance()).getConfiguration("GTPAuthenticationService");

		       setInit(true);
	}

	@Override
	public boolean isEnabled(){
		return JetspeedResources.getBoolean(REAUTH_ENABLED, false);
	}
	
	@Override
	public boolean isEnabled(String action) {
		// A null or empty action returns false without reading serviceConf.
		if (action == null || action.length() == 0) {
            return false;
        }
		// The key is "action." followed by the action name; for example, SUBMIT reads
		// action.SUBMIT, which defaults to false.
		return serviceConf.getBoolean("action."+action, false);
	}

	@Override
	public GTPAuthentication reauthenticate(RunData data, GTPUser user, Credentials credentials, String reAuthType) throws AuthenticationException, GTPException {
		// Performs no credential check, so the record is always built as authenticated.
		return buildAndAuditAuthentication(data, user, reAuthType, credentials, true);
	}

	@Override
	public ElementContainer getReAuthSysFeaturesJSImports(RunData data) throws GTPException {
		ElementContainer result = new ElementContainer();
		// Loads the reauth dialog module once the page is ready.
		result.addElement(new StringElement("<script>dojo.ready(function(){dojo.require('oblatro.binding.dialog.reauth_sys_features');});</script>"));
		return result;
	}
	
	/**
	 * This method will accept the filelds of TnxProductFile or TemplateProductFile
	 * 
	 */
	private Credentials initCredentials(Hashtable<String, BulkField> map) {
		LOG.debug("GTPBaseAuthenticationService, Inside initCredentials ");
		Hashtable<String, String> credentials = new Hashtable<String, String>();
		Iterator ite = map.keySet().iterator();
		while (ite.hasNext()) {
			String name = ite.next().toString();
			// Fields whose string value is null are skipped, because Hashtable rejects null
			// values.
			String value = map.get(name).getStringValue();
			if (value != null) {
				credentials.put(name, value);
			}
		}
		return new Credentials(credentials);
	}
	
	/**
	 * This method returns true if dual control is enabled for the customer.
	 * 
	 * @param userCompany
	 * @return
	 */
	private boolean isMakerCheckerEnable(GTPCompany userCompany) {
		// Customers and counterparties need both the global maker-checker setting and their own
		// dual control flag equal to DUAL_CONTROL_ENABLED; other companies follow the global
		// setting alone.
		if (GTPSecurity.isCustomer(userCompany) || GTPSecurity.isCounterparty(userCompany)) {
			if (GTPSecurity.isMakerCheckerEnabled() && DUAL_CONTROL_ENABLED.equals(userCompany.getDualControl()))
				return true;
			else 
				return false;
		} else {	
			return GTPSecurity.isMakerCheckerEnabled();
		}
	}
	
	/**
	 * Audits and builds an authentication object accordingly
	 * @param data
	 * @param user
	 * @param reAuthType
	 * @param credentials
	 * @param authenticated
	 */
	protected GTPAuthentication buildAndAuditAuthentication(RunData data, GTPUser user, String reAuthType, Credentials credentials, boolean authenticated) {
		// The audit code depends on the outcome and is used both here and in the context update
		// after the record is filled.
		Audit.audit(data, authenticated?"H":"G");
		GTPAuthentication authentication = new GTPAuthentication(authenticated);
		// An absent session attribute gives the string "null", which TimeZone.getTimeZone does not
		// recognise and maps to GMT.
		String userBankTimeZone =  String.valueOf(data.getSession().getAttribute("turbine.AccessControlList.userBankTimeZone"));
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(userBankTimeZone));
		authentication.setAuthenticatedTimestamp(new Timestamp(cal.getTimeInMillis()));
		authentication.setAuthenticatedUserId(user.getId());
		authentication.setUser(user);
		authentication.setReAuthType(reAuthType);
		authentication.setCredentials(credentials);
		Audit.updateContext(data, authentication, authenticated?"H":"G");
		return authentication;
	}

	/**
	 * Audits and builds a failed authentication carrying the given code.
	 */
	protected GTPAuthentication failedAuthentication(RunData data, GTPUser user, String reAuthType, Credentials credentials, String code) {
		GTPAuthentication negativeAuth = buildAndAuditAuthentication(data, user, reAuthType, credentials, false);
		// The code is set after both audit calls, so they see the record without it.
		negativeAuth.setMessage(code);
		return negativeAuth;
	}
	
	/**
	 * Convert amount from one currency to another.
	 * @param toCurrency
	 * @param fromCurrency
	 * @param amount
	 * @param bank_abbv_name
	 * @throws GTPException
	 * @throws RateNotFoundException
	 */
	protected double convertToBase(String toCurrency, String fromCurrency, String amount, String bank_abbv_name) throws GTPException, RateNotFoundException {
		// The amount is parsed as a BigDecimal, converted from fromCurrency to toCurrency at the
		// given bank's rates and narrowed to a double. Note that the target currency is the first
		// parameter.
		return CurrencyData.convertAmount(new BigDecimal(amount), fromCurrency, toCurrency, bank_abbv_name).doubleValue();
	}

	protected String getReAuthTypeFromConfig(Map<String, String> reAuthConfigParams) throws GTPException {

                	// P998_KEY_1 => product code
                	// P998_KEY_2 => subproduct code
                	// P998_KEY_3 => transaction code

                	String reAuthType = null;

                	// Blank values become the wildcard "**" in the caller's map; for example,
                	// product AB with an empty sub product is looked up with KEY_2 "**".
                	if(StringUtils.isBlank(reAuthConfigParams.get("subProductCode"))){
                            reAuthConfigParams.put("subProductCode", "**");
                        }
                	if(StringUtils.isBlank(reAuthConfigParams.get("transactionTypeCode"))){
                            reAuthConfigParams.put("transactionTypeCode", "**");
                        }
                	if(StringUtils.isBlank(reAuthConfigParams.get("productCode"))){
                            reAuthConfigParams.put("productCode", "**");
                        }
                	if(StringUtils.isBlank(reAuthConfigParams.get("companyType"))){
                            reAuthConfigParams.put("companyType", "**");
                        }
                	if(!StringUtils.isBlank(reAuthConfigParams.get("productCode")) && !StringUtils.isBlank(reAuthConfigParams.get("subProductCode")) && !StringUtils.isBlank(reAuthConfigParams.get("transactionTypeCode"))){
                    // Looks up parameter P998 for branch 00001 and any company, keyed by product,
                    // sub product and transaction type. DATA_1 of the first best-match row is the
                    // type, and no rows give null.
                    ParameterKey keys = new ParameterKey();
                    keys.setBrch_code("00001");
                    keys.setParm_id("P998");
                    keys.setCompany_id("**");
                    keys.addKey("KEY_1", reAuthConfigParams.get("productCode"));
                    keys.addKey("KEY_2", reAuthConfigParams.get("subProductCode"));
                    keys.addKey("KEY_3", reAuthConfigParams.get("transactionTypeCode"));
                    List result = ParameterData.retrieveBestMatchParameterSet(keys);

                    if (result.size() > 0) {
                        // only the best match is used
                        ParameterData paramData = (ParameterData) result.get(0);
                        reAuthType = paramData.getData("DATA_1");
                    }
                    return reAuthType;
                	}else{
                        throw new GTPException("GTPBaseAuthenticationService: Required Parameters are missing to retrieve the reAuthType from reAuthConfig");
                    }
	}

	protected String getReAuthTypeFromConfigForMB(Map<String, String> reAuthConfigParams, RunData data) throws GTPException {
		//here we will have to do multiple reauth config calls for each transaction
		
		String listKeysValues = reAuthConfigParams.get("list_keys");
		// Uses list_keys from the params first; if that is empty and a request exists, the keys
		// are rebuilt from the request, possibly from the whole batch.
		URLListKeys listKeys = StringUtils.isEmpty(listKeysValues)?new URLListKeys():new URLListKeys(listKeysValues);
		if(listKeys.size() == 0 && data !=null){
			listKeys = updateListKeysForBatchSubmission(data);
		}
		List<String> product_subproduct = new ArrayList<String>();
		String reauthType = null;
		// Columns 2 and 3 of each row are the product and sub product codes. Each distinct pair is
		// looked up once, and the first non-null type wins. For example, rows A_X, A_X, B_Y query
		// A_X and then B_Y only if A_X gave null. If no pair matches, the result is null.
		for (int i = 0; i < listKeys.size(); i++) {
			String productCode = listKeys.get(i, 2);
            String subProductCode = listKeys.get(i, 3);
            
            if(!product_subproduct.contains(productCode+"_"+subProductCode)){
            	product_subproduct.add(productCode+"_"+subProductCode);
            	reAuthConfigParams.put("productCode", productCode);
            	reAuthConfigParams.put("subProductCode", subProductCode);
            	reauthType = getReAuthTypeFromConfig(reAuthConfigParams);
            	if(reauthType != null){
            		return reauthType;
            	}
            }
		}
		return reauthType;
	}
	
	private URLListKeys updateListKeysForBatchSubmission(RunData data) throws GTPException {
		URLListKeys listKeys;
		// Starts from the request's list_keys; a batch_id replaces these with all transactions of
		// that batch.
		listKeys = new URLListKeys(data.getParameters().getString("list_keys"));
		String batchId = data.getParameters().getString("batch_id", null);
		GTPUser user = (GTPUser) data.getUser();
  
		if(StringUtils.isNotEmpty(batchId)){
			BulkReferencesSet referenceSet = new BulkReferencesSet();
            referenceSet.add(new BulkReference("batch_id", batchId));
            Batch batchTnx = new Batch();
            batchTnx.retrieveFromDB(referenceSet);
            // Assert that the batch belongs to the current company
            if ((batchTnx.getCompany_id().getValue() == null) || (batchTnx.getCompany_id().getValue().intValue() != user.getCompanyId())) {
                throw new GTPException(data, "The user "+ user.getName()+" doesnot have access to batch "+batchId);
            } else {
            	listKeys = new URLListKeys(BatchTools.retrieveAllTnxOfBatch(data,batchId,true));
            }
		}
		return listKeys;
	}

}
