/*
 * Serves one listdef query per entry of a JSON filter array and collects the results into a single
 * grouped response. For each entry, the handler resets the shared run-data parameters, loads those
 * parameters from the filter and from the optional start JSON, and executes a fresh ListDef. It
 * then normalises encoded characters in the JSON result, sums a balance column and turns the items
 * into name/value rows. Because every entry reuses the same GTPRunData parameters, clearing them
 * at the top of each iteration is what keeps the groups independent.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.peltedex.portal.webservices.apis.pojo.ColumnNameValue;
import com.peltedex.portal.webservices.apis.pojo.RowData;
import com.peltedex.portal.webservices.apis.pojo.Rows;
import com.peltedex.portal.webservices.apis.pojo.response.GroupsListDefDataResponse;
import com.peltedex.portal.webservices.apis.pojo.response.ListDefDataResponse;
import com.peltedex.portal.webservices.apis.pojo.response.ListGroupsDataResponse;
import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.UserAccountGroupSet;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.AmountCField;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.services.AccountsSummaryService;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;

import io.swagger.annotations.ApiParam;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.lang.model.UnknownEntityException;
import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.TurbineException;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.util.UriUtils;

@Controller
public class GroupsListdataApiController implements GroupsListdataApi {
	
	/**
	 * Resolves the logged-in GTPUser from the HTTP session of the current request.
	 */
	@Autowired
	RestAPISessionHandler restAPISessionHandler;
	/**
	 * Builds the GTPRunData whose parameters drive each listdef execution.
	 */
	@Autowired
	GetUserDetails getUserDetails;
	/**
	 * Used only for the final conversion of the assembled response through JSON.
	 */
	private final ObjectMapper objectMapper;

	private final HttpServletRequest request;

	/**
	 * Parameter key under which the bare listdef name, without the .xml suffix, is placed for the
	 * listdef.
	 */
	private static final String LISTDEF_NAME = "listdefXmlName";
	public static final String LISTDEF_EXT=".xml";
	/**
	 * Key of the array of row objects in a listdef JSON result.
	 */
	public static final String ITEMS="items";
	/**
	 * These entity strings are searched for only when the user's language is LANGUGAGE_AR.
	 */
	public static final String ARABIC_THOUSAND_SEPERATOR = "&#x66c;";
	public static final String ARABIC_DECIMAL_SEPERATOR = "&#x66b;";
	public static final String LANGUGAGE_AR = "ar";
	/**
	 * Entity text in the listdef output that is rewritten to SINGLE_QUOTES before any unescaping.
	 */
	public static final String DOUBLE_QUOTES = "&#x22";
	public static final String SINGLE_QUOTES = "&#x27";
	/**
	 * When this run-data parameter is non-blank, the whole result is HTML-unescaped and parsed
	 * again.
	 */
	public static final String DATE_RANGE = "dateRange";
	/**
	 * Key in the listdef result naming the column whose values are summed into the total balance.
	 */
	public static final String CONVERTED_AMOUNT_COLUMN_NAME = "amtBalanceColumnName";
	/**
	 * Optional run-data parameter holding the currency used to format the total; without it the
	 * total is a plain number.
	 */
	private static final String ACCOUNT_CCY = "account_ccy";
	
	private static final Logger LOG = LoggerFactory.getLogger(GroupsListdataApiController.class);

	@Autowired
	public GroupsListdataApiController(ObjectMapper objectMapper, HttpServletRequest request) {
		this.objectMapper = objectMapper;
		this.request = request;
	}

	/**
	 * Count and Page are accepted but not read. Returns 401 when no run data exists or the user
	 * has not logged in. A blank or empty FilterValues yields 200 with an empty group list.
	 */
	public ResponseEntity<GroupsListDefDataResponse> getGroupsListDefdata(
			@NotNull @ApiParam(value = "The Name of the ListDef data record to be fetched along with path of listdef", required = true) @Valid @RequestParam(value = "Name", required = true) String name,
			@ApiParam(value = "Status values that need to be considered for filter") @Valid @RequestParam(value = "FilterValues", required = false) String filterValues,
			@ApiParam(value = "The count of records fetched from ListDef data") @Valid @RequestParam(value = "Count", required = false) Integer count,
			@ApiParam(value = "The count of records fetched from ListDef data") @Valid @RequestParam(value = "Start", required = false) String start,
			@ApiParam(value = "The count of records fetched from ListDef data") @Valid @RequestParam(value = "Page", required = false) Integer page) {

		GTPUser user = null;
		GTPRunData data = null;
		try {
			user = restAPISessionHandler.getGTPUserFromSession(request, null);
			data = getUserDetails.getRunData(request, null, user);
			if (data == null || !user.hasLoggedIn()) {
				return new ResponseEntity<>(HttpStatus.UNAUTHORIZED);
			}
			// For example, Name "reports/accounts" loads "reports/accounts.xml" from the
			// classpath.
			String listdefParValue = new StringBuilder(String.valueOf(name)).append(LISTDEF_EXT).toString();
			ListDef list = null;
			String language = ((GTPUser) data.getUser()).getLanguage();
			GroupsListDefDataResponse responseObj =new GroupsListDefDataResponse();
			ListGroupsDataResponse groupDataList = new ListGroupsDataResponse();
			// Each array element produces one group, so '[{"status":"A"},{"status":"P"}]' runs the
			// listdef twice and returns two groups in that order.
			JSONArray filterValuesArray = StringUtils.isNotBlank(filterValues) ? new JSONArray(filterValues) : new JSONArray();
			if(filterValuesArray.length()>0) {
				for ( int i = 0; i < filterValuesArray.length(); i++) {
					String filterParams = filterValuesArray.get(i).toString();
					// Without this clear, keys set for the previous filter entry would still apply
					// to this one.
					data.getParameters().clear();
					list = new ListDef(new ClassPathInputSource(listdefParValue));
					list.setViewerType("ViewerJSONStructure");
					list.setHugeMode(false);
					// The page size is set to the portal's transaction record limit rather than to
					// any client-supplied count.
					list.pageSize = DefaultResourceProvider.LIST_TNX_MAX_RECORDS_LIMIT;
					// Create the filter parameters out of the current filter entry
					if(StringUtils.isNotBlank(filterParams)) {
						// "%7B" is a URL-encoded '{', so the entry is decoded only when it looks
						// like an encoded JSON object.
						if(filterParams.contains("%7B")) {
							filterParams = UriUtils.decode(filterParams, Charset.defaultCharset());
						}
						JSONObject filterJson = new JSONObject(filterParams);
						for (Iterator keys = filterJson.keys(); keys.hasNext();) {
							String key = (String) keys.next();
							data.getParameters().setString(key, filterJson.get(key).toString());
						}
					}
					if(StringUtils.isNotBlank(start)) {
						String startParams = start;
						// Any '%' triggers decoding here. The resulting JSON object's keys are
						// copied as parameters, and the same start object is applied to every
						// group.
						if(startParams.contains("%")) {
							startParams = UriUtils.decode(startParams, Charset.defaultCharset());
						}
						JSONObject pageJson = new JSONObject(startParams);
						for (Iterator keys = pageJson.keys(); keys.hasNext();) {
							String key = (String) keys.next();
							data.getParameters().setString(key, pageJson.get(key).toString());
						}
						// Removing these after the copy means "filters" and "globalFilter" cannot
						// reach the listdef through the start JSON.
						data.getParameters().remove("filters");
						data.getParameters().remove("globalFilter");
					}
					// Setting the listdef name again
					data.getParameters().remove("filterValues");
					data.getParameters().remove("name");
					data.getParameters().remove("start");
					data.getParameters().add(LISTDEF_NAME, name);
					// Remove the inactive Account from Custom Group before fetching the account List
					if(i==0 && !JetspeedResources.getBoolean("customer.inactive.account.UserAccount.display")) {
						final List<String> accountIdList =new ArrayList<>();
						final UserAccountSet userAccounts =  user.getAccounts();
						for(Account account : userAccounts.getAccounts().values()) {
							if ("N".equals(account.getActv_flag().getStringValue())) {
								accountIdList.add(account.getAccount_id().getStringValue());
							}
						}
						if(accountIdList.size()>0) {
							UserAccountGroupSet.deleteInactiveAccountsFromGroups(accountIdList, data);
						}
					}
					// set response and return the list
					JSONObject responseJson = (JSONObject) list.execute(data);
					String jsonTostring = responseJson.toString();
					// jsonTostring keeps this replacement even when responseJson is not re-parsed,
					// and the Arabic decode below starts from jsonTostring.
					if(responseJson.toString().contains(DOUBLE_QUOTES)) {
						jsonTostring = jsonTostring.replace(DOUBLE_QUOTES, SINGLE_QUOTES);
					}
					if(StringUtils.isNotBlank(data.getParameters().getString(DATE_RANGE)))
					{
						responseJson = new JSONObject(StringEscapeUtils.unescapeHtml(jsonTostring));
						jsonTostring = responseJson.toString();
					}
					// Both separator checks run against the current responseJson, which may
					// already be the unescaped version from the dateRange step.
					if (language.equals(LANGUGAGE_AR) & (responseJson.toString().indexOf(ARABIC_DECIMAL_SEPERATOR)>-1 || responseJson.toString().indexOf(ARABIC_THOUSAND_SEPERATOR)>-1)) {
						responseJson = new JSONObject(SecurityUtils.decodeHTML(jsonTostring));
					}
					// The total is computed from the same normalised result that supplies the
					// count and the rows.
					String totalAmtBalance =getTotalAccountBalance(data, responseJson);
					ListDefDataResponse listDefData = new ListDefDataResponse();
					// numRows is taken from the listdef result, not from the size of the items
					// array.
					listDefData.setCount(responseJson.getInt("numRows"));
					listDefData.setLanguage(language);
					listDefData.setTotalAmountBalance(totalAmtBalance);
					listDefData.setRowDetails(prepareJSONList(responseJson));
					groupDataList.add(listDefData);
				}
			}
			// Converts responseObj to a Map, wraps it in org.json, and reads it back as a new
			// GroupsListDefDataResponse. Unknown properties are ignored, so any field present in
			// the Map form but not mapped for deserialisation is dropped.
			responseObj.setGroupsData(groupDataList);
			ObjectReader reader = objectMapper.readerFor(GroupsListDefDataResponse.class).without(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
			@SuppressWarnings("unchecked")
			Map<String, Object> map = objectMapper.convertValue(responseObj, Map.class);
			JSONObject resJSON = new JSONObject(map);
			return new ResponseEntity<>(reader.<GroupsListDefDataResponse>readValue(resJSON.toString()), HttpStatus.OK);
		} catch (JsonProcessingException | UnknownEntityException | TurbineException e) {
			// These three exception types produce a 500 with no body after logging.
			LOG.error(e.getMessage(),e);
			return new ResponseEntity<GroupsListDefDataResponse>(HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
	
	/**
	 * Builds one RowData per element of the items array, with one ColumnNameValue per key; values
	 * are stringified and follow the object's key iteration order. For example,
	 * [{"id":"1","ccy":"USD"}] becomes one row holding id=1 and ccy=USD.
	 */
	public Rows prepareJSONList(JSONObject result){
		Iterator<?> keys;
		String key;
		JSONArray array = (JSONArray) result.get(ITEMS);
		Rows row = new Rows();
		for(int i = 0, size = array.length(); i < size ; i++)
		{
			RowData rowData = new RowData();
		    JSONObject objInArray = array.getJSONObject(i);
		    keys = objInArray.keys();
		    while(keys.hasNext()){
				ColumnNameValue cv =  new ColumnNameValue();
		    	key = (String)keys.next();
		    	cv.setName(key);
				cv.setValue(objInArray.get(key).toString());
		    	rowData.addIndexItem(cv);
		    }
		    row.add(rowData);
		}

	    return row;
	}
	
	/**
	 * Sums one column over the items and returns it either formatted with the account_ccy currency
	 * or as BigDecimal.toString(). With no items and no currency, the result is "0".
	 */
	public String  getTotalAccountBalance(GTPRunData data, JSONObject  responseJson){
		AccountsSummaryService accountsSummaryService = new AccountsSummaryService();
		BigDecimal totalBalance = BigDecimal.ZERO;
		String totalAmount;
		// The same list is passed on every check, so the service can compare each row against rows
		// already seen.
		List accountIdWithNum = new ArrayList();
		String columnName = (String) responseJson.get(CONVERTED_AMOUNT_COLUMN_NAME);
		JSONArray itemsArray = (JSONArray) responseJson.get(ITEMS);
		for(int i = 0; i < itemsArray.length(); i++)
		{
		    JSONObject objInArray = itemsArray.getJSONObject(i);
			// Only rows the duplicate check accepts reach the total. The service returns the new
			// running total, which replaces totalBalance.
			boolean isValidEntry = accountsSummaryService.checkDuplicateAccountDetails(objInArray, accountIdWithNum);

			if(isValidEntry) {
				totalBalance = accountsSummaryService.getAccountTypeTotalFromJson(data, columnName, objInArray, totalBalance);
			}
		}
		if(StringUtils.isNotBlank(data.getParameters().getString(ACCOUNT_CCY)))
		{
		    AmountCField totalAmtBal = new AmountCField(totalBalance, data.getParameters().getString(ACCOUNT_CCY));
		    totalAmount = totalAmtBal.toString(data);
		}
		else
			totalAmount = totalBalance.toString();
		
		return totalAmount;
	}
}
