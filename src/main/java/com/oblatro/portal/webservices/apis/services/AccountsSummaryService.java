/*
 * Builds an account summary response by running an XML list definition against the request's
 * parameters, then grouping the returned account rows into per-account-type balances and
 * per-category totals. getAccountSummaryDetails copies the filter JSON into the run-data
 * parameters, derives a posting date range from the time frame and picks the currency. It then
 * either walks the category JSON (outer map, list of maps, category name, list of account type and
 * product pairs) or runs the list once with no account types. The instance field acctType is
 * shared: handleAccountTypeDetails fills it with codes, and handleEachCategoryList passes it to
 * handleListdefData and then clears it. getAccountSummaryDetails is synchronized and resets that
 * field at the start of each call.
 */
package com.oblatro.portal.webservices.apis.services;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.internal.api.accountsummary.model.AccountDetails;
import com.peltedex.internal.api.accountsummary.model.AccountInfo;
import com.peltedex.internal.api.accountsummary.model.AccountSummaryResponse;
import com.peltedex.internal.api.accountsummary.model.AccountTypesList;
import com.peltedex.internal.api.accountsummary.model.Accounts;
import com.peltedex.internal.api.accountsummary.model.TotalCategoryAmount;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.project.util.DateUtils;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.Parameter;
import com.oblatro.portal.report.field.AmountCField;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Service;
import org.springframework.web.util.UriUtils;

@Service
public class AccountsSummaryService {

    private static final String ACCOUNT_PRODUCT_TYPE = "accountProductType";
    private static final String ACCT_TYPE = "accountType";
    private static final String VIEWER_JSON_ACCOUNT_SUMMARY = "com.oblatro.portal.report.viewer.ViewerJSONAccountSummary";
    private static final String ITEMS = "items";
    private static final String ACCOUNT_ID = "account_id";
    private static final String ACCOUNT_TYPE = "account_type";
    private static final String ACCOUNT_CCY = "account_ccy";
    private static final String MASKING = "masking";
    private static final String ACCOUNT_CCY_TAG = "accountCcy";
    public static final String LISTDEF_EXT = ".xml";
    public static final String CONVERTED_AMOUNT_COLUMN_NAME = "amtBalanceColumnName";
    public static final String LANGUGAGE_AR = "ar";
    public static final String DOUBLE_QUOTES = "&#x22";
    public static final String SINGLE_QUOTES = "&#x27";
    public static final String DATE_RANGE = "dateRange";
    public static final String ARABIC_THOUSAND_SEPERATOR = "&#x66c;";
    public static final String ARABIC_DECIMAL_SEPERATOR = "&#x66b;";
    public static final String NAME = "name";
    public static final String VALUE = "value";
    public static final String ZERO = "0";
    public static final String INDEX = "index";
    public static final String LINE_COUNT = "lineCount";
    public static final String NUMBER_OF_ROWS = "numRows";

    /**
     * Loaded once when the class is initialised, as account type mapped to product type mapped to
     * the code; handleAccountTypeDetails resolves each requested pair through this map.
     */
    private static Map<String, Map<String, String>> accountTypeAndCodes = Utils.retrieveAccountTypesAndCode();
    public static final String LABEL = "label";

    /**
     * Account type codes gathered for the category being processed. handleAccountTypeDetails
     * appends to it, and handleEachCategoryList consumes and clears it once per category.
     */
    private List<String> acctType;

    /**
     * Entry point that returns the filled response. If neither a non-empty category JSON nor
     * filter values are given, it throws ValidationFieldExceptionForRestAPI. A GTPException or
     * Jackson exception raised inside is rethrown as a GTPException whose message carries the
     * cause's message.
     */
    public synchronized AccountSummaryResponse getAccountSummaryDetails(GTPRunData data, String listdefXml,
            String category, String filterValues) throws GTPException {
        AccountSummaryResponse response = new AccountSummaryResponse();
        acctType = new ArrayList<String>();
        GTPCompany company = null;
        GTPUser user = (GTPUser) data.getUser();
        boolean masking = false;
        try {
            company = GTPSecurity.getCompany(user.getCompany_abbv_name());
            final CompanySet bankSet = GTPSecurity.getRelations(company);
            String bankBaseCurrency = "";
            // Only the first related company is read, and its base currency becomes the default.
            // The default stays empty when there is no relation or that company has a blank
            // currency.
            Iterator itr = bankSet.elements();
            if (itr.hasNext()) {
                final GTPCompany bank = (GTPCompany) itr.next();
                bankBaseCurrency = StringUtils.isNotBlank(bank.getBase_cur_code())
                        ? bank.getBase_cur_code()
                        : "";
            }
            if ((StringUtils.isNotBlank(filterValues)) ) {
                // "%7B" is a percent-encoded "{", so a filter JSON that arrives still URL-encoded
                // is decoded before it is parsed.
                if (filterValues.contains("%7B")) {
                    filterValues = UriUtils.decode(filterValues, Charset.defaultCharset());
                }

                final JSONObject filterJson = new JSONObject(filterValues);
                @SuppressWarnings("unchecked")
                final Iterator<String> keys = filterJson.keys();
                // Every filter field becomes a string parameter of the run data, and nested
                // objects or arrays are stored as their JSON text.
                while (keys.hasNext()) {
                    final String key = keys.next();
                    data.getParameters().setString(key, filterJson.get(key).toString());
                }
                String timeFrame = data.getParameters().get("timeframe");
                // "*" means no time frame. Any other value gives a range from the date computed
                // back from today up to today, stored in post_date and post_date2.
                if ((StringUtils.isNotEmpty(timeFrame)) && (!timeFrame.equals("*"))) {
                    if (timeFrame.contains("%7B")) {
                        timeFrame = UriUtils.decode(timeFrame, Charset.defaultCharset());
                    }
                    Calendar cal = Calendar.getInstance();
                    String toDate = DateUtils.getDate(cal);
                    String fromDate = DateUtils.calculatedFromTimeFrameDate(cal, timeFrame);
                    data.getParameters().add("post_date", fromDate);
                    data.getParameters().add("post_date2", toDate);
                }
            }
            // These control values are removed so they are not left in the run data that
            // list.execute later receives.
            data.getParameters().remove("listdefXml");
            data.getParameters().remove("category");
            data.getParameters().remove("filterValues");
            data.getParameters().remove("timeframe");
           final String listdefXmlName = listdefXml + LISTDEF_EXT;
            // Masking defaults to false and is removed once read, so it is not passed on as a list
            // parameter.
            masking = data.getParameters().containsKey(MASKING)
                    ? data.getParameters().getBoolean(MASKING)
                    : masking;
            data.getParameters().remove(MASKING);
            // A non-blank account_ccy in the request overrides the bank's base currency. It is
            // removed here and put back by handleListdefData as the single chosen currency.
            if ((data.getParameters().containsKey(ACCOUNT_CCY)) && (StringUtils
                    .isNotBlank(data.getParameters().getString(ACCOUNT_CCY)))) {
                final String accountCcy = data.getParameters().getString(ACCOUNT_CCY);
                bankBaseCurrency = accountCcy;
                data.getParameters().remove(ACCOUNT_CCY);
            }
            JSONObject categoryJson = null;
            categoryJson = StringUtils.isNotBlank(category) ? new JSONObject(category) : null;
            // A non-empty category JSON takes precedence. Filter values only decide whether the
            // request without categories is allowed to run.
            if ((categoryJson != null) && (categoryJson.length() > 0)) {
                // retrieve JSON data for categories
                final ObjectMapper objectMapperForJson = new ObjectMapper();
                // With a target of Map<String, Object>, Jackson builds nested objects as
                // LinkedHashMap and arrays as ArrayList, which are the types the handle methods
                // cast to.
                final Map<String, Object> categoryJsonMap = objectMapperForJson.readValue(
                        categoryJson.toString(), new TypeReference<Map<String, Object>>() {});
                handleCategoriesFromJsonMap(data, listdefXmlName, categoryJsonMap, masking,
                        bankBaseCurrency, response);
            } else {
                // Here acctType is still empty, so handleListdefData takes its no-account-type
                // branch, and the blank category string serves as the category name.
                if (StringUtils.isNotBlank(filterValues)) {
                    // fetch ListDef..
                    handleListdefData(data, acctType, listdefXmlName, masking, bankBaseCurrency,
                            category, response);
                } else {
                    throw new ValidationFieldExceptionForRestAPI(
                            OpenAPIUtil.addFailureDetailsForRestAPI(data,
                                    "INVALID_ACCOUNT_SUMMARY_PARAMETERS", null,
                                    null, null, null));
                }
            }
        } catch (GTPException e) {
            throw new GTPException(data,
                    new StringBuilder(
                            "AccountsSummaryService - Error in fethcing company/user details : ")
                                    .append(e.getMessage()).toString(),
                    e);
        } catch (JsonMappingException e) {
            throw new GTPException(data, new StringBuilder(
                    "AccountsSummaryService - JsonMappingException - Error in mapping of Json :  ")
                            .append(e.getMessage()).toString(),
                    e);
        } catch (JsonProcessingException e) {
            throw new GTPException(data, new StringBuilder(
                    "AccountsSummaryService - JsonProcessingException - Error in processing Json: ")
                            .append(e.getMessage()).toString(),
                    e);
        }
        return response;

    }

    /**
     * Every value in the top-level category map must be a list; any other value fails the cast
     * with ClassCastException.
     */
    public void handleCategoriesFromJsonMap(GTPRunData data, String listdefXml,
            Map<String, Object> categoryJsonMap, boolean masking, String bankBaseCurrency,
            AccountSummaryResponse response) {
        Map.Entry<String, Object> entry = null;
        List aList = null;
        for (final Iterator<Map.Entry<String, Object>> itr = categoryJsonMap.entrySet()
                .iterator(); itr.hasNext();) {
            entry = itr.next();
            // pick all the records inside the array
            aList = (ArrayList) entry.getValue();
            handleCategoryLists(data, listdefXml, masking, bankBaseCurrency, response, aList);
        }
    }

    /**
     * Each element of the list must itself be a map from category names to lists of account type
     * entries.
     */
    public void handleCategoryLists(GTPRunData data, String listdefXml, boolean masking,
            String bankBaseCurrency, AccountSummaryResponse response, List aList) {
        LinkedHashMap<String, Object> eachCategoryMap;
        for (int i = 0; i < aList.size(); i++) {
            eachCategoryMap = (LinkedHashMap<String, Object>) aList.get(i); // each category

            readEachCategoryList(data, listdefXml, masking, bankBaseCurrency, response,
                    eachCategoryMap);
        }
    }

    /**
     * Each entry is one category. The LinkedHashMap keeps JSON order, so response items come out
     * in the same order as the categories were sent.
     */
    public void readEachCategoryList(GTPRunData data, String listdefXml, boolean masking,
            String bankBaseCurrency, AccountSummaryResponse response,
            Map<String, Object> eachCategoryMap) {
        for (final Iterator<Map.Entry<String, Object>> itr1 = eachCategoryMap.entrySet()
                .iterator(); itr1.hasNext();) {

            handleEachCategoryList(data, listdefXml, masking, bankBaseCurrency, response,
                    itr1.next());

        }
    }

    /**
     * All entries of the category are resolved into acctType before one list run is made for the
     * whole category. Clearing afterwards means the next category starts with no codes. An empty
     * entry list adds no codes, so that category produces no response items.
     */
    public void handleEachCategoryList(GTPRunData data, String listdefXml, boolean masking,
            String bankBaseCurrency, AccountSummaryResponse response,
            Map.Entry<String, Object> entry1) {
        final List categoryList = (ArrayList) entry1.getValue(); // and each element
                                                                                 // category
                                                                                 // under review
        final String categoryName = entry1.getKey();
        for (int j = 0; j < categoryList.size(); j++) {
            final Map accountTypeDetails = (LinkedHashMap) categoryList.get(j); // each element
                                                                                          // details
            handleAccountTypeDetails(data, accountTypeDetails);
        }

        if (!acctType.isEmpty()) {
            handleListdefData(data, acctType, listdefXml, masking, bankBaseCurrency,
                    categoryName, response);
            acctType.clear();
        }

    }

    /**
     * Both accountType and accountProductType must be present in accountTypeAndCodes. Otherwise a
     * validation failure carrying both values is thrown, which stops the whole request.
     */
    public void handleAccountTypeDetails(GTPRunData data, Map accountTypeDetails) {
        final String accountType = (String) accountTypeDetails.get(ACCT_TYPE);
        final String accountProductType = (String) accountTypeDetails.get(ACCOUNT_PRODUCT_TYPE);

        if ((accountTypeAndCodes.containsKey(accountType))
                && (accountTypeAndCodes.get(accountType).containsKey(accountProductType))) {
            acctType.add(accountTypeAndCodes.get(accountType).get(accountProductType));
        } else {
            throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
                    "INVALID_CATEGORY_ACCOUNT_TYPE_PARAMETERS", null,
                    null, null, new Object[] { accountType, accountProductType }));
        }

    }

    /**
     * Loads the list definition from the classpath by file name. With account codes, it passes
     * them as a multi-valued account_type parameter and uses the account summary JSON viewer.
     * Without codes, it uses ViewerJSONStructure with huge mode off. The rows are then turned into
     * response entries.
     */
    public void handleListdefData(GTPRunData data, List acctTypeDetails, String listdefXml,
            boolean masking, String bankBaseCurrency, String categoryName,
            AccountSummaryResponse response) {
        String listdefParValue = listdefXml;

        JSONObject resultJson;
        final String language = ((GTPUser) data.getUser()).getLanguage();
        ListDef list = null;

        list = new ListDef(new ClassPathInputSource(listdefParValue));

        if (checkAccountTypeDetails(acctTypeDetails)) {
            final StringBuilder acctTypesStringBuilder = setAccountType(acctTypeDetails, data);
            // The joined codes go both into the run-data parameters and onto the list as its own
            // Parameter.
            data.getParameters().add(ACCOUNT_TYPE, acctTypesStringBuilder.toString());

            final Parameter accountTypeParam = new Parameter();
            accountTypeParam.setName(ACCOUNT_TYPE);
            accountTypeParam.setMultiple(true);

            accountTypeParam.setValue(acctTypesStringBuilder.toString());
            list.addParameter(ACCOUNT_TYPE, accountTypeParam);

            list.setViewerType(VIEWER_JSON_ACCOUNT_SUMMARY);
        } else {
            list.setViewerType("ViewerJSONStructure");
            list.setHugeMode(false);
        }
        // Any earlier account_ccy is removed first, so the add that follows leaves exactly this
        // currency in the run data. createAccountTypeAccountDetailsMapping reads it later to
        // format totals.
        if (StringUtils.isNotBlank(bankBaseCurrency)) {
            if (data.getParameters().containsKey(ACCOUNT_CCY)) {
                data.getParameters().remove(ACCOUNT_CCY);
            }
            final Parameter accountCcyParam = new Parameter();
            accountCcyParam.setName(ACCOUNT_CCY);
            accountCcyParam.setMultiple(true);
            accountCcyParam.setValue(bankBaseCurrency);
            list.addParameter(ACCOUNT_CCY, accountCcyParam);
            data.getParameters().add(ACCOUNT_CCY, bankBaseCurrency);
            data.getParameters().remove(ACCOUNT_CCY_TAG);
        }

        list.pageSize = DefaultResourceProvider.LIST_TNX_MAX_RECORDS_LIMIT;
        final Object result = list.execute(data);
        // Results that are not a JSONObject leave the response unchanged.
        if (result instanceof JSONObject) {
            resultJson = (JSONObject) result;
            // Rows are first cut at the first zero line count, then entity-encoded quotes and
            // separators are normalised.
            resultJson = updateResJSONBasedOnLineCount(resultJson);
            resultJson = updateResultJson(resultJson, language, data);
            // Names the row column whose values are summed as balances;
            // updateResJSONBasedOnLineCount carries it through.
            final String columnName = (String) resultJson.get(CONVERTED_AMOUNT_COLUMN_NAME);
            if (resultJson.length() > 0) {
                BigDecimal categoryAmountValue = BigDecimal.ZERO;
                String accountTypeValue = "";
                String finalAmountvalue = "";
                final JSONArray itemsArray = (JSONArray) resultJson.get(ITEMS);
                AccountDetails acctDetails;
                final AccountTypesList accountTypeList = new AccountTypesList();
                // For each code in request order, the matching rows are collected and totalled.
                // Each total is the formatted string, which is parsed back to BigDecimal and added
                // to the category sum. Example: types totalling 100.50 and 20.00 give a category
                // amount of 120.50, unless masking is on.
                if (checkAccountTypeDetails(acctTypeDetails)) {
                    final ListIterator<String> acctTypes = acctTypeDetails.listIterator();
                    while (acctTypes.hasNext()) {
                        final String acctTypeValue = acctTypes.next();
                        acctDetails = createAccountTypeAccountDetailsMapping(data, columnName,
                                acctTypeValue, itemsArray);
                        acctDetails.setAccountTypeCode(acctTypeValue);
                        acctDetails.setCategory(categoryName);
                        final BigDecimal acctNum = ConvertTools.stringAmountToBigDecimal(
                                acctDetails.getTotalAccountTypeBalance(), data);
                        categoryAmountValue = categoryAmountValue.add(acctNum);
                        accountTypeList.getAccountType().add(acctDetails);
                    }
                    // When masking is on, the total is replaced by the localized MASKED_VALUE
                    // text; otherwise it is the plain BigDecimal string.
                    finalAmountvalue = setMaskingValue(masking, categoryAmountValue, data);

                    response.addAccountTypeListItem(accountTypeList);
                    final TotalCategoryAmount tca = new TotalCategoryAmount();
                    tca.setCategory(categoryName);
                    tca.setAmount(finalAmountvalue);
                    response.addTotalCategoryAmountItem(tca);
                } else {
                    // Without account types, every unique row goes into one AccountDetails with an
                    // empty type. An empty TotalCategoryAmount is still added, so each account
                    // type list item keeps a matching total item at the same index.
                    accountTypeValue = "";
                    acctDetails = createAccountTypeAccountDetailsMapping(data, columnName,
                            accountTypeValue, itemsArray);
                    accountTypeList.getAccountType().add(acctDetails);
                    // no category total without account types
                    final TotalCategoryAmount totalCategoryAmt = new TotalCategoryAmount();
                    response.addAccountTypeListItem(accountTypeList);
                    response.addTotalCategoryAmountItem(totalCategoryAmt);
                }
            }
        }
    }

    public boolean checkAccountTypeDetails(List acctTypeDetails) {
        return !(acctTypeDetails.isEmpty());
    }

    /**
     * Joins the codes with "|"; for example, [A, B] gives "A|B", and the trailing pipe is dropped.
     * It also removes any non-blank account_type already in the run data, so the caller's add does
     * not keep an earlier category's value.
     */
    public StringBuilder setAccountType(List acctTypeDetails, GTPRunData data) {
        StringBuilder acctTypesStringBuilder = new StringBuilder();
        String acctType1;
        final ListIterator<String> acctTypeList = acctTypeDetails.listIterator();
        while (acctTypeList.hasNext()) {
            acctType1 = acctTypeList.next();
            acctTypesStringBuilder = acctTypesStringBuilder.append(acctType1).append("|");
        }
        if (acctTypesStringBuilder.toString().endsWith("|")) {
            acctTypesStringBuilder.deleteCharAt(acctTypesStringBuilder.length() - 1);
        }
        if ((data.getParameters().containsKey(ACCOUNT_TYPE))
                && ((data.getParameters().getString(ACCOUNT_TYPE)) != null)
                && (StringUtils.isNotBlank(data.getParameters().getString(ACCOUNT_TYPE)))) {
            data.getParameters().remove(ACCOUNT_TYPE);
        }
        return acctTypesStringBuilder;
    }

    /**
     * Replaces "&#x22" with "&#x27" in the JSON text. When a dateRange parameter is present, the
     * text is HTML-unescaped and parsed again. For Arabic users whose JSON still holds Arabic
     * decimal or thousand separator entities, it parses SecurityUtils.decodeHTML output instead.
     * The quote replacement only reaches the result when one of these branches parses the text
     * again.
     */
    public JSONObject updateResultJson(JSONObject resultJson, String language,
            GTPRunData data) {
        JSONObject updatedResultJson;

        String jsonTostring = resultJson.toString();
        if ((resultJson.toString()).contains(DOUBLE_QUOTES)) {
            jsonTostring = jsonTostring.replace(DOUBLE_QUOTES, SINGLE_QUOTES);
        }
        if (StringUtils
                .isNotBlank(data.getParameters().getString(DATE_RANGE))) {
            resultJson = new JSONObject(StringEscapeUtils.unescapeHtml(jsonTostring));
            jsonTostring = resultJson.toString();
        }
        if ((language.equals(LANGUGAGE_AR)) && ((resultJson.toString()
                .indexOf(ARABIC_DECIMAL_SEPERATOR) > -1)
                || ((resultJson.toString().indexOf(ARABIC_THOUSAND_SEPERATOR) > -1)))) {
            updatedResultJson = new JSONObject(SecurityUtils.decodeHTML(jsonTostring));
        } else {
            updatedResultJson = resultJson;
        }
        return updatedResultJson;
    }

    public String setMaskingValue(boolean masking, BigDecimal categoryAmountValue,
            GTPRunData data) {
        String finalAmountval;
        // Masking hides only the category total here; per-type totals and row values are set
        // elsewhere and are not replaced.
        if (masking) {
            finalAmountval = Localization.getGTPString(
                    ((GTPUser) data.getUser()).getLanguage(), "MASKED_VALUE");
        } else {
            finalAmountval = categoryAmountValue.toString();
        }
        return finalAmountval;
    }

    /**
     * Dedupes on account_id before the type is checked, so the first row with a given id, whatever
     * its type, claims that id for this call. With a non-blank code, only rows whose account_type
     * matches it (ignoring case) are summed and listed; a blank code takes all unique rows. The
     * total is formatted for account_ccy when one is set, and is the plain BigDecimal string
     * otherwise.
     */
    public AccountDetails createAccountTypeAccountDetailsMapping(GTPRunData data, String columnName,
            String acctTypeValue, JSONArray itemsArray) {
        final AccountDetails acctdetails = new AccountDetails();
        BigDecimal totalAcctTypeBal = BigDecimal.ZERO;
        String acctTypeFromJson;
        // Holds the account ids seen in this call only; each call starts again with an empty list.
        final List accountIdWithNum = new ArrayList();
        for (int i = 0; i < itemsArray.length(); i++) {
            final org.json.JSONObject objInArray = (org.json.JSONObject) itemsArray.getJSONObject(i);
            final boolean isValidEntry = checkDuplicateAccountDetails(objInArray,
                    accountIdWithNum);
            if (isValidEntry) {
                if (StringUtils.isNotBlank(acctTypeValue)) {
                    // org.json's getString throws JSONException when the row has no account_type
                    // key.
                    acctTypeFromJson = objInArray.getString(ACCOUNT_TYPE);
                    if (acctTypeValue.equalsIgnoreCase(acctTypeFromJson)) {
                        totalAcctTypeBal = getAccountTypeTotalFromJson(data, columnName,
                                objInArray, totalAcctTypeBal);
                        setAccountsListItems(objInArray, acctdetails);
                    }
                } else {
                    totalAcctTypeBal = getAccountTypeTotalFromJson(data, columnName, objInArray,
                            totalAcctTypeBal);
                    setAccountsListItems(objInArray, acctdetails);
                }
            }
        }
        String totalAmtBal = totalAcctTypeBal.toString();
        if (StringUtils.isNotBlank(data.getParameters().getString(ACCOUNT_CCY))) {
            final AmountCField totalBalance = new AmountCField(totalAcctTypeBal,
                    data.getParameters().getString(ACCOUNT_CCY));
            totalAmtBal = totalBalance.toString(data);
        }
        acctdetails.setTotalAccountTypeBalance(totalAmtBal);
        return acctdetails;
    }

    /**
     * Turns every key of a row into a name and value pair, with values converted by toString. The
     * row becomes one Accounts entry appended to the details.
     */
    public Accounts setAccountsListItems(org.json.JSONObject objInArray,
            AccountDetails acctdetails) {
        final Accounts acct = new Accounts();
        Iterator<String> keys;
        keys = objInArray.keys();
        while (keys.hasNext()) {
            final AccountInfo acctListObj = new AccountInfo();
            final String key = keys.next();
            acctListObj.setName(key);
            acctListObj.setValue((objInArray.get(key)).toString());
            acct.addAccountItem(acctListObj);
        }
        acctdetails.addAccountsListItem(acct);
        return acct;
    }

    /**
     * Returns true only the first time a non-blank account_id appears, and records it in the list
     * as a side effect. Rows with no id or a blank id are always rejected. Example: ids "1", "1",
     * "2" give true, false, true.
     */
    public boolean checkDuplicateAccountDetails(org.json.JSONObject objInArray, List accountIdWithNum) {
        boolean isValid = false;
        if (objInArray.has(ACCOUNT_ID)) {
            if (StringUtils.isNotBlank(objInArray.getString(ACCOUNT_ID))) {
                final String accountId = objInArray.getString(ACCOUNT_ID);
                if (!accountIdWithNum.contains(accountId)) {
                    accountIdWithNum.add(accountId);
                    isValid = true;
                }
            }
        }
        return isValid;
    }

    /**
     * A blank balance counts as zero, while a missing balance column makes getString throw.
     * Replacing a zero running total gives the same value as adding to it. Example: 0 then 50.00
     * gives 50.00, and adding 25 then gives 75.00.
     */
    public BigDecimal getAccountTypeTotalFromJson(GTPRunData data, String columnName,
            org.json.JSONObject objInArray, BigDecimal totalAcctTypeBal) {
        BigDecimal totalAcctTypeBalValue = totalAcctTypeBal;
        BigDecimal acctNum = BigDecimal.ZERO;
        final String acctBalance = objInArray.getString(columnName);
        if (StringUtils.isNotBlank(acctBalance)) {
            acctNum = ConvertTools.stringAmountToBigDecimal(acctBalance, data);
        }
        if (BigDecimal.ZERO.compareTo(totalAcctTypeBalValue) == 0) {
            totalAcctTypeBalValue = acctNum;
        } else {
            totalAcctTypeBalValue = totalAcctTypeBalValue.add(acctNum);
        }
        return totalAcctTypeBalValue;
    }

    /**
     * Rebuilds the result with only numRows, the balance column name, the label and the kept rows;
     * any other keys are dropped. Rows are kept up to the first one whose lineCount is "0", and
     * that row and every later row are dropped. Example: line counts 3, 2, 0, 5 keep two rows, so
     * numRows is 2.
     */
    public JSONObject updateResJSONBasedOnLineCount(JSONObject resJSON) {
        JSONObject newJSON = new JSONObject();
        final JSONArray rowDetails = new JSONArray();
        String amtBalanceColumnName;
        String label_tag;
        JSONArray resJSONObjectList;
        JSONObject resJSONData;
        boolean required = true;
        int count = 0;
        amtBalanceColumnName = (String) resJSON.get(CONVERTED_AMOUNT_COLUMN_NAME);
        label_tag = (String) resJSON.get(LABEL);
        resJSONObjectList = (JSONArray) resJSON.get(ITEMS);
        for (final Iterator it1 = resJSONObjectList.iterator(); it1.hasNext();) {
            resJSONData = (JSONObject) it1.next();
            if ((resJSONData.has(LINE_COUNT))
                    && (resJSONData.getString(LINE_COUNT).equalsIgnoreCase(ZERO))) {
                // Once cleared, required is never reset, so a zero line count ends the kept rows
                // for good.
                required = false;
            }
            if (required) {
                rowDetails.put(resJSONData);
                count++;
            }
        }
        newJSON.put(NUMBER_OF_ROWS, count);
        newJSON.put(CONVERTED_AMOUNT_COLUMN_NAME, amtBalanceColumnName);
        newJSON.put(LABEL, label_tag);
        newJSON.put(ITEMS, rowDetails);
        return newJSON;
    }
}
