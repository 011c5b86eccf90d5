/*
 * Answers an Ajax request with every account the back office returns for one customer, identified
 * by the request's CIF reference and legal id fields. doPerform calls fetchAccountsList, which
 * sends one XML request per page to the synchronous interface service. It keeps asking while the
 * first account of a page carries MoreRecInd "Y", and passes the last account's number, host,
 * routing code and group type as the point to resume from. Each page's array is appended to one
 * running array, and if a further page was requested, store_id values are renumbered across the
 * merged list. The result goes out as a JSON object under "items", UTF-8 encoded, with headers
 * that stop caching.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.interfaces.SynchronousInterfaceService;
import com.oblatro.portal.services.interfaces.SynchronousInterfaceServiceManager;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetMultipleAccountsForCIF extends AjaxAction {

	/**
	 * Logger
	 */
	private static final Logger LOG = LoggerFactory
			.getLogger(GetMultipleAccountsForCIF.class);
	
	/**
	 * Interface name passed to the synchronous service on every page request.
	 */
	private static final String INTERFACE_ACCOUNT_LIST = "syncinquireaccountlist";
	
	/**
	 * @param data
	 */
	@Override
	public void doPerform(final RunData data) throws Exception {

		// Any back-office or JSON failure surfaces here as a GTPException, so no headers or
		// response bytes are set in that case.
		final String jsonItems = fetchAccountsList(data);

		LOG.info("[GetMultipleAccountsForCIF] - Response for account list retrieval from back office " + jsonItems);

		// These headers and the past Expires value keep browsers and proxies from reusing an
		// earlier account list.
		data.getResponse().setHeader("Cache-Control",
		"max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType",
		"application/json; charset=utf-8");
		// The body is stored as UTF-8 bytes, matching the charset declared in the content type
		// value.
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
				jsonItems.getBytes("UTF-8"));
	}
	
	
	/**
	 * This method fetches the bank account list via interface by performing
	 * paginated requests till all the accounts are fetched.
	 * 
	 * <p>The accounts are returned as a JSON object holding them under the "items" key.</p>
	 * 
	 * @param data
	 * @return String - Bank accounts in JSON object.
	 * @throws GTPException
	 */
	private String fetchAccountsList(final RunData data) throws GTPException {

		// All four identifiers come from request parameters; the legal id fields and the CIF are
		// XML-escaped before they go into the request, while the user id, company and paging
		// values are appended as they are.
		String legalIdType = data.getParameters().getString("legal_id_type"); // internal_customer
		String legalIdNo = data.getParameters().getString("legal_id_no"); // internal_customer
		String legalCountryNo = data.getParameters().getString("legal_country_no"); // internal_customer
		String cifNo = data.getParameters().getString("reference"); // CIF for External Cust

		GTPUser user = (GTPUser)data.getUser();
		String company = user.getCompany_abbv_name();
		
		JSONArray accountsJSONArray = new JSONArray();
		JSONObject accountsListJSON = new JSONObject();
		
		// Set once any page reports more records, so renumbering runs only when results span more
		// than one page.
		boolean doReIndexRequired = false;
		// These four values hold the resume point taken from the last account of the previous
		// page.
		String lastAccountId = null;
		String lastHost = null;
		String lastRouteCode = null;
		String lastAcctGrpType = null;

		try 
		{
			boolean  moreRecordIndicator = false;
			
			do {
				SynchronousInterfaceService service = SynchronousInterfaceServiceManager.getInstance();
		
				StringBuilder requestXmlBuffer = new StringBuilder();
				requestXmlBuffer.append("<accounts_by_cif_req>");
				requestXmlBuffer.append("<inp_user_id>").append(user.getIdAsString()).append("</inp_user_id>");
				requestXmlBuffer.append("<bank_abbv_name>").append(company).append("</bank_abbv_name>");
				// A new transaction id is generated for each page request.
				requestXmlBuffer.append("<tnx_id>").append(TransactionIdGenerator.generate()).append("</tnx_id>");
				requestXmlBuffer.append("<SubSvcRqDetail>");
				requestXmlBuffer.append("<BankRefId/>");
	
				requestXmlBuffer.append("<CifNum>").append(StringEscapeUtils.escapeXml(cifNo)).append("</CifNum>");
				
				// False on the first pass, so the first request carries no resume tags; later
				// passes send the values captured from the previous page.
				if(moreRecordIndicator) {
					requestXmlBuffer.append("<LastAcctId>").append(lastAccountId).append("</LastAcctId>");
					requestXmlBuffer.append("<LastHost>").append(lastHost).append("</LastHost>");
					requestXmlBuffer.append("<LastRouteCode>").append(lastRouteCode).append("</LastRouteCode>");
					requestXmlBuffer.append("<LastAcctGrpType>").append(lastAcctGrpType).append("</LastAcctGrpType>");
				}
				
				requestXmlBuffer.append("<IdNum>").append(StringEscapeUtils.escapeXml(legalIdNo)).append("</IdNum>");
				requestXmlBuffer.append("<IdType>").append(StringEscapeUtils.escapeXml(legalIdType)).append("</IdType>");
				requestXmlBuffer.append("<IdCountry>").append(StringEscapeUtils.escapeXml(legalCountryNo)).append("</IdCountry>");
	
				requestXmlBuffer.append("</SubSvcRqDetail>");
				requestXmlBuffer.append("</accounts_by_cif_req>");
	
				final String jsonItems = (String) service.process(GetMultipleAccountsForCIF.INTERFACE_ACCOUNT_LIST, null, requestXmlBuffer.toString());
				String accountsListJSONString = "";
					
				// A null reply ends the whole fetch with an exception instead of returning a
				// partial list.
				if(jsonItems == null) {
					throw new GTPException("Synchronous Interface call Failure, Could not get response from back office system for account retrieval");
				}
				
				// Strip the wrapper around the JSON payload
				accountsListJSONString = jsonItems.substring(8, jsonItems.length()-1);
				
				// The reply has its first eight characters and its last one dropped, then the text
				// from the first '[' to the first ']' is parsed as the account array; if '[' is
				// missing (-1) or sits at index 0, the page is skipped and the loop stops.
				int accountArrayStartIndex = accountsListJSONString.indexOf('[');
				// Reset before parsing, so an empty page or a reply without an array ends the
				// loop.
				moreRecordIndicator = false;
				
				if(accountArrayStartIndex > 0) {
					JSONArray tempAccountJSONArray = new JSONArray(accountsListJSONString.substring(accountArrayStartIndex,accountsListJSONString.indexOf(']') +1));

					if(tempAccountJSONArray.length() > 0) {
						JSONObject accountJSON = (JSONObject)tempAccountJSONArray.get(0);
			
						// Only the first account's MoreRecInd decides whether another page is
						// requested, while the page's last account supplies the resume values;
						// getString throws if any of these keys is missing, which surfaces as
						// GTPException.
						if("Y".equals(accountJSON.getString("MoreRecInd"))) {
							doReIndexRequired = true;
							moreRecordIndicator = true;
			
							JSONObject lastAccountJSONObject = (JSONObject)tempAccountJSONArray.get(tempAccountJSONArray.length() - 1);
		
							lastAccountId = lastAccountJSONObject.getString("account_number");
							lastHost = lastAccountJSONObject.getString("LastHost");
							lastRouteCode = lastAccountJSONObject.getString("routing_bic"); 		// routing bic
							lastAcctGrpType = lastAccountJSONObject.getString("AcctGrpType");
						}
						else {
							moreRecordIndicator = false;
						}
					}
					//Merge temporary accounts JSONArray into main JSONArray.
					mergeJSONArrays(tempAccountJSONArray, accountsJSONArray);
				}
			} while (moreRecordIndicator);
			
			// Check flag for reIndexAccountList()
			if(doReIndexRequired) {
				// Each account's store_id is reset to its position in the merged array.
				reIndexAccountList(accountsJSONArray);
			}

			// With no accounts, the reply is still an object holding an empty items array.
			accountsListJSON.put("items", accountsJSONArray);
		}
		catch (Exception e) {
			// Every failure is wrapped in a new GTPException, including JSON parse errors and the
			// null-reply exception.
			throw new GTPException(e);
		}

		return accountsListJSON.toString();
	}

	
	/**
	 * This method is used to re-index the account list merged from several
	 * back-office responses, setting each account's store_id to its position
	 * in the list, starting at 0.
	 * 
	 * @param accountListJSONArray
	 * 
	 * @throws JSONException
	 */
	private void reIndexAccountList(final JSONArray accountListJSONArray) throws JSONException {
		// Accounts whose store_id is absent or JSON null keep it unchanged, and the others get
		// their index; with three accounts where the second has a null store_id, the result is 0,
		// null, 2.
		for (int i = 0; i < accountListJSONArray.length(); i++) {
			JSONObject accountJSONObject = (JSONObject)accountListJSONArray.get(i);
			
			//Re-indexing of only required if store_id field is not null
			if(!JSONObject.NULL.equals(accountJSONObject.opt("store_id"))) {
				accountJSONObject.put("store_id",i);
			}
		}
	}

	/**
	 * Appends each element of the source array to the end of the destination in order, so pages
	 * stay in the order they were fetched; each element is cast to JSONObject, so an element that
	 * is not an object raises ClassCastException.
	 */
	private void mergeJSONArrays(final JSONArray sourceJSONArray, final JSONArray destJSONArray) throws JSONException{
		for(int i=0;i<sourceJSONArray.length();i++)  {
			JSONObject jsonObject = (JSONObject)sourceJSONArray.get(i);
			destJSONArray.put(jsonObject);
		}
	}
}
