/*
 * Answers the re-authentication AJAX calls made before a transaction action. When reauth_operation
 * is GET_REAUTH_DIALOG, the re-authentication screen XML is transformed into dialog HTML and
 * returned inside JSON. Otherwise GTPSecurityCheck picks a re-authentication type from the request
 * parameters and the global action that getGlobalAction derives from them. When the
 * last-authorizer feature is enabled, the response can be forced to "01" if signing the
 * transaction, or none of a list of transactions, would authorise it. The result is written once
 * at the end, and an exchange-rate failure gives EXCHANGE_RATE_ERROR instead.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.resources.BusinessCodesResourceProvider;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.BatchTools;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.common.Batch;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.IProductFileBuilder;
import com.oblatro.portal.product.util.builder.ProductBuilderTools;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.builder.TransactionProductFileBuilder;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.security.authentication.ExchangeRateException;
import com.oblatro.portal.services.security.authentication.GTPAuthenticationService;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReAuthenticationAjax extends AjaxAction
{
   /**
    * ReAuthenticationAjax logger
    */
   private static final Logger LOG = LoggerFactory.getLogger(ReAuthenticationAjax.class);
   
   /**
    * JSON key that holds the dialog HTML in the GET_REAUTH_DIALOG answer.
    */
   public static final String REAUTH_HTML_RESPONSE = "html_response";
   
   /**
    * Sub-products whose files checkReauthForMultipleSubmission builds with
    * TransactionProductFileBuilder instead of ProductFactory.
    */
   private static final List<String> subProdsForBuilderList = new ArrayList<String>() {{add("TRINT"); add("TRTPT"); add("TRTD");}};
   
   /**
    * Operations that getGlobalAction maps to "reject".
    */
   private static List<String> rejectOperationList = new ArrayList<String>(){{add("REVERT_FEATURES");}}; 

   /**
    * Operations that getGlobalAction maps to "return".
    */
   private static List<String> returnOperationList = new ArrayList<String>(){{add("RETURN_FEATURES");add("RETURN_TRANSACTION");}};
   
   /**
    * @see com.oblatro.portal.common.ajax.actions.AjaxAction#doPerform(org.apache.turbine.util.RunData)
    */
   public void doPerform(RunData data) throws Exception
   {
		// "ERROR" is sent if any exception other than ExchangeRateException is thrown. The content
		// type stays text/html unless the dialog branch runs.
		String response = "ERROR";
		boolean isReponseContentTypeHTML = true;
		final GTPUser user = (GTPUser) data.getUser();
		try
		{
			String reauthOperation = data.getParameters().getString("reauth_operation");
			// The screen XML is fetched for both branches; when it is null, the dialog JSON has no
			// html_response and the non-"01" content is empty.
			String reauthScreenXML = getAuthenticationInstance().getReauthScreenXML(data);
			String productCode =  data.getParameters().getString("productCode");
			String subProductCode = data.getParameters().getString("subProductCode");
			String operation = data.getParameters().getString("operation");
			if(reauthOperation != null && reauthOperation.equals("GET_REAUTH_DIALOG")){
				// The stylesheet receives the request data and the transaction crypto parameters
				// as its parameters.
				Hashtable dic = new Hashtable();
				dic.put("rundata", data);
				CryptoUtility.populateTransactionCryptoParams(data, dic);
				String stylesheetURL = URLAliasesResourceProvider.STYLESHEET_SY_REAUTHENTICATION_DIALOG_LISTSCREEN;
				JSONObject jsonObject = new JSONObject();
				String htmlReponse = null;
				if(reauthScreenXML != null){
					htmlReponse = ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).transform(
							new StreamSource(new StringReader(reauthScreenXML)), PortalResources.getResource(stylesheetURL), dic);
					jsonObject.put(REAUTH_HTML_RESPONSE, htmlReponse);
				}
				isReponseContentTypeHTML = false;
				response =  jsonObject.toString();
			}else{
				// The same parameter map feeds both getGlobalAction and
				// GTPSecurityCheck.getReAuthType.
				Map<String, String> reAuthConfigParams = new HashMap<String, String>();
				reAuthConfigParams.put("productCode", productCode);
				reAuthConfigParams.put("subProductCode", data.getParameters().getString("subProductCode"));
				reAuthConfigParams.put("transactionTypeCode", data.getParameters().getString("transactionTypeCode"));
				reAuthConfigParams.put("language", user.getLanguage());
				reAuthConfigParams.put("entity", data.getParameters().getString("entity"));
				reAuthConfigParams.put("currency", data.getParameters().getString("currency"));
				reAuthConfigParams.put("amount", data.getParameters().getString("amount"));
				reAuthConfigParams.put("bank_abbv_name", data.getParameters().getString("bank_abbv_name"));
				reAuthConfigParams.put("list_keys", data.getParameters().getString("list_keys"));
				reAuthConfigParams.put("operation", operation);
   				// For example, operation "SUBMIT" gives "submit", and an unlisted or null
   				// operation also gives "submit".
   				String globalOperation = getGlobalAction(reAuthConfigParams);
				String reauthType = GTPSecurityCheck.getReAuthType((GTPUser) data.getUser(), getGlobalAction(reAuthConfigParams), reAuthConfigParams, data);
                // A "01" from the security check skips every last-authorizer check below.
                if ("01".equals(reauthType)) {
                     response = "01";
                }
                else if(DefaultResourceProvider.REAUTH_LAST_AUTHORIZER_ENABLED)
				{
					// Check if the last authorizer check should be performed or not.
					if (BusinessCodesResourceProvider.checkBusinessCode("N001", productCode) &&
					    shouldPerformLastAuthorizerCheck(data, globalOperation))
					{
						TransactionProductFile theFile = null;
						// BK products, except these sub-products, are built as bulk files with
						// child transactions flagged as loaded and then passed through
						// unsigned-resubmit handling; all other products are built straight from
						// the xml parameter.
						if("BK".equals(productCode) && 
								!"LNRPN".equals(subProductCode) && 
								!"INBF".equals(subProductCode) &&
								!"IPBF".equals(subProductCode) &&
								!"INBR".equals(subProductCode) &&
								!"IPBR".equals(subProductCode)){					
							theFile = ProductFactory.newTransactionProductFile(productCode);
							((BulkFile)theFile).setChildTnxLoaded(true);	
							theFile = ProductBuilderTools.handleUnsignedResubmitMode(theFile, data.getParameters().get("xml"), user.getLanguage(), data.getParameters().getString("mode"));
						}else{
							theFile = ProductFactory.newTransactionProductFile(productCode, data.getParameters().get("xml"), user.getLanguage(), data.getParameters().getString("mode"));
						}
						// When the XML carries no company, the user's company is filled in before
						// signing.
						if (theFile.getCompany_id().isNull())
						{
							theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
							theFile.getCompany_name().setValue(user.getCompany_abbv_name());
						}	
						// If this signature would authorise the transaction, the normal content
						// for the type is returned; if not, the response becomes "01".
						GTPAuthorisation authorization = theFile.signProductFile(data, data.getParameters().getString("mode"), data.getParameters().getString("transactionTypeCode"));
						if (authorization.isAuthorised())
						{
							response = getResponseByReauthType(reauthScreenXML,reauthType,user.getLanguage());
						}
						else
						{
							response = "01";
						}
					}
					else if ("MB".equals(productCode))
                    {
	                	// For MB, the type becomes "01" when no transaction in the list or batch
	                	// passes checkReauthForMultipleSubmission.
	                	if(!checkReauthForMultipleSubmission(data)){
	                		reauthType = "01";
	                	}
	                	response = getResponseByReauthType(reauthScreenXML,reauthType,user.getLanguage());
                    }
					else
					{
						response = getResponseByReauthType(reauthScreenXML,reauthType,user.getLanguage());
					}
						
				 }
				else
				{
					// When the last-authorizer feature is off, the type from the security check is
					// used as it stands.
					response = getResponseByReauthType(reauthScreenXML,reauthType,user.getLanguage());
				}
				// the type settled on, read back by the REST API's approval and submission services: none ("01"), else
				// the user's own re-authentication mode, as the REST API's single transaction call answers
				data.getParameters().setString("reauthType", "01".equals(response) ? "01" : user.getReauthMode());
			
			}
		}			
		catch(ExchangeRateException exchangeRateException)
		{
			LOG.error("ReAuthenticationAjax -> Error in ReAuthentication Check Exchange rate error", exchangeRateException);
			response = "EXCHANGE_RATE_ERROR";
		}
		catch(Exception e)
		{
			// On a failure here the reauthType parameter is left unset, because it is only written
			// at the end of the try block.
			LOG.error("ReAuthenticationAjax -> Error in ReAuthentication Check", e);
		}
		// The response is written exactly once, on every path, with a content type that follows
		// the branch taken.
		setResponse(data, response,
				isReponseContentTypeHTML ? "text/html" : "application/json", true,
				DefaultResourceProvider.DEFAULT_ENCODING);
	}


	/**
	 * Returns true only for the global action "submit" with a non-empty xml parameter and an
	 * option other than UPDATE_CUSTOMER_REF or UPDATE_ENTITY; for example, operation "SAVE" maps
	 * to "save", so this returns false.
	 */
	private boolean shouldPerformLastAuthorizerCheck(RunData data, String globalOperation){
		String option = data.getParameters().get("option");
		if(("submit".equals(globalOperation)) && 
				(StringUtils.isNotEmpty(data.getParameters().get("xml"))) &&
				(!"UPDATE_CUSTOMER_REF".equals(option)) &&
				(!"UPDATE_ENTITY".equals(option))){
				return true;
		}
			return false;
	}

	/**
	 * Returns true as soon as one listed transaction either belongs to a product that skips the
	 * last authorizer check or would be authorised by this signature. Returns false for an empty
	 * list. An exception thrown inside the loop is logged and rethrown as a GTPException.
	 */
	private boolean checkReauthForMultipleSubmission(RunData data) throws GTPException
	{
		// When batch_id is present, the keys taken from list_keys are replaced by every
		// transaction of that batch.
		URLListKeys listKeys = new URLListKeys(data.getParameters().getString("list_keys"));
		String batchId = data.getParameters().getString("batch_id",null);
		GTPUser user = (GTPUser) data.getUser();
		if(StringUtils.isNotEmpty(batchId))
		{
			final BulkReferencesSet referenceSet = new BulkReferencesSet();
			referenceSet.add(new BulkReference("batch_id", batchId));
			Batch batchTnx = new Batch();
			batchTnx.retrieveFromDB(referenceSet);
			// The batch must belong to the user's company. This check runs outside the try block,
			// so its GTPException reaches the caller with its own message.
			if (batchTnx.getCompany_id().getValue() != null  && batchTnx.getCompany_id().getValue() == user.getCompanyId())
			{
				listKeys = new URLListKeys(BatchTools.retrieveAllTnxOfBatch(data, batchId,true));
			}
			else{
				throw new GTPException(data, "The user "+user.getName()+" doesnot have access to batch "+batchId);
			}
		}
		
		GTPAuthorisation authorised = null;    
		try{
			for(int i = 0; i < listKeys.size(); i++)
			{
				  // Columns 0 and 1 identify the transaction for retrieveFileFromTnx, column 2
				  // holds the product code and column 3 the sub-product code.
				  final String productCode = listKeys.get(i, 2);
				  final String subProductCode = listKeys.get(i, 3);
				  TransactionProductFile tnxFile = null;
				  if(subProdsForBuilderList.contains(subProductCode)){
						IProductFileBuilder productFileBuilder = TransactionProductFileBuilder.
							withProductCode(productCode).
							  withSubProductCode(subProductCode).
							  build();
						tnxFile = productFileBuilder.getProduct();
				  }else{
						tnxFile = ProductFactory.newTransactionProductFile(productCode);
				  }
				  // Bulk files are flagged as having their child transactions loaded before they
				  // are retrieved.
				  if(tnxFile instanceof BulkFile){
						((BulkFile)tnxFile).setChildTnxLoaded(true);			
				  }
				  tnxFile.retrieveFileFromTnx(listKeys.get(i, 0), 
						  listKeys.get(i, 1));
				  // Each file is signed in UNSIGNED mode with its own transaction type code, and
				  // this happens before the ignore-list check below.
				  authorised = tnxFile.signProductFile(data, "UNSIGNED", tnxFile.getTnx_type_code().getStringValue());
				  List ignoreLastAuth = DefaultResourceProvider.PRODUCTS_IGNORE_LAST_AUTHORIZER;
				 // Products configured to skip the last authorizer check
				  if(ignoreLastAuth.contains(productCode))
				    {
					    return true;
				    }
				  else if(authorised.isAuthorised())
					{
						return true;
					}
			}
		}
			catch(Exception e)
			{	
				GTPException.log("Error in ListDef processing",e);
				throw new GTPException(data, "Error in ListDef processing");
			}
		return false;
	}

	/**
	 * Builds the reauthentication content for the given reauthentication type.
	 */
	private String getResponseByReauthType(String reauthScreenXML,
			String reauthType,String language) throws Exception, IOException {
		String response;
		// "01" is returned unchanged; any other type is rendered to HTML with reauth_type and
		// language as stylesheet parameters.
		if("01".equals(reauthType)){
				response  = reauthType;
		}else{
			response = "";
			Hashtable<String, String> dic = new Hashtable<String, String>();
			dic.put("reauth_type", reauthType);
			dic.put("language", language);
			String stylesheetURL = URLAliasesResourceProvider.STYLESHEET_SY_REAUTHENTICATIONCONTENT;
			if(reauthScreenXML != null){
				response =  ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).transform(
						new StreamSource(new StringReader(reauthScreenXML)), PortalResources.getResource(stylesheetURL), dic);
			}
		}
		return response;
	}

	/**
	 * Maps the operation code to a global action; for example, "RETURN_TRANSACTION" gives
	 * "return", "DRAFT_FEATURES" gives "save", and anything unlisted gives "submit".
	 */
	private String getGlobalAction(Map<String, String> reAuthConfigParams)
	{
		String operation = reAuthConfigParams.get("operation");		
		if ("DRAFT_FEATURES".equals(operation)||"SAVE".equals(operation))
		{
			return "save";
		}
		else if (rejectOperationList.contains(operation))
		{
			return "reject";
		}
		else if ("SUBMIT".equals(operation))
		{
			return "submit";
		}
		else if(returnOperationList.contains(operation))
		{
			return "return";
		}
		else if ("CANCEL_FEATURES".equals(operation))
		{
			return "cancel";
		}
		else
		{
			return "submit";
		}
	}
	 
	private GTPAuthenticationService getAuthenticationInstance()
	{
	    return (GTPAuthenticationService) TurbineServices.getInstance().getService("GTPAuthenticationService");
	}
}
