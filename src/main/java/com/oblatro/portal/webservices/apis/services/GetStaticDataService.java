/*
 * Looks up reference data for the portal's web-service APIs and maps it into response objects:
 * currencies, languages, code data, licenses, beneficiaries, associated banks and customer
 * references. Currencies, languages and getCodeData read through library lookups; every other
 * fetch method takes a pooled JDBC connection, builds SQL whose bind values are collected in
 * placeholder order, maps each row, closes resources in a finally block and wraps any exception in
 * GTPException after logging it. getSearchCriteriaList builds the filter list that
 * fetchBeneficiaryAccounts consumes, so callers build criteria first and pass them in. The service
 * keeps no mutable state between calls; only constant SQL and keys are shared.
 */
package com.oblatro.portal.webservices.apis.services;

import com.peltedex.portal.webservices.apis.pojo.AssociatedBanks;
import com.peltedex.portal.webservices.apis.pojo.BeneficiaryAccountsData;
import com.peltedex.portal.webservices.apis.pojo.CodeData;
import com.peltedex.portal.webservices.apis.pojo.CodeDataDetails;
import com.peltedex.portal.webservices.apis.pojo.CurrencyData;
import com.peltedex.portal.webservices.apis.pojo.LanguageData;
import com.peltedex.portal.webservices.apis.pojo.LicenseData;
import com.peltedex.portal.webservices.apis.pojo.LinkedCustomerReferences;
import com.peltedex.portal.webservices.apis.pojo.request.BeneficiaryAccountsRequest;
import com.peltedex.portal.webservices.apis.pojo.request.LicenseRequest;
import com.peltedex.portal.webservices.apis.pojo.response.CodeDataResponseDetails;
import com.oblatro.portal.common.currency.Currency;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ListComparator;
import com.oblatro.portal.common.tools.ListElement;
import com.oblatro.portal.common.tools.ListElementSet;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.util.db.SearchCriteria;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * This service performs queries to fetch static data such as currencies,
 * languages, code data, licenses, beneficiaries, banks and customer references
 */
@Service
public class GetStaticDataService {
	
	
	private static final Logger LOG = LoggerFactory.getLogger(GetStaticDataService.class);
	/**
	 * These two keys serve both as data keys read from each ListElement and as the sort keys for
	 * the comparator in getCodeData.
	 */
	private static final String CODE_VAL = "code_val";
	private static final String LONG_DESC = "long_desc";
	//Constants for Fetch Licence Service
	private static final String QUERY_LICENSES_LIST= "SELECT DISTINCT tbl.REF_ID,tbl.LS_NUMBER,tbl.LS_AMT,tbl.LS_CUR_CODE,tbl.LS_LIAB_AMT,tbl.BENEFICIARY_NAME,"
			+ "tbl.LATEST_PAYMENT_DATE,def.ALLOW_MULTI_LS,tbl.VALID_TO_DATE,tbl.BO_REF_ID,def.ALLOW_OVERDRAW,tbl.PROD_STAT_CODE FROM GTP_PRODUCT_LS tbl"
			+ " JOIN GTP_LICENSE_DEFINITION def ON tbl.LS_DEF_ID = def.LS_DEF_ID"
			+ " JOIN GTP_LICENSE_PRODUCT prod ON def.LS_DEF_ID = prod.LS_DEF_ID"
			+ " WHERE ( (tbl.LS_CUR_CODE = ? OR tbl.ALLOW_MULTI_CUR = 'Y')"
			+ " AND tbl.LS_LIAB_AMT IS NOT NULL AND tbl.LS_LIAB_AMT != '0' AND "
			+ " prod.PRODUCT_CODE = ? AND prod.SUB_PRODUCT_CODE in (?, '*') AND tbl.PROD_STAT_CODE not in (";
	
	/**
	 * The first placeholder is the object-data NAME and the second the company id; criteria
	 * placeholders follow. The LEFT JOIN keeps beneficiaries with no matching object-data row, and
	 * their string_value comes back null. The trailing space lets more conditions be appended
	 * directly.
	 */
	private static final String FETCH_BENEFICIARY_ACCOUNTS="SELECT bene.abbv_name, bene.name , bene.address_line_1, bene.address_line_2, bene.dom, bene.entity, "
			+ "bene.country, obj.string_value FROM GTP_MASTER_BENEFICIARY bene "
			+ "LEFT JOIN GTP_MASTER_OBJECTDATA obj ON (bene.BENEFICIARY_ID = obj.ELEMENT_ID AND obj.NAME = ?) "
			+ "WHERE bene.company_id = ? ";
	
	/**
	 * One placeholder, the customer id. The reference table is joined to GTP_COMPANY on bank_id to
	 * pick up the bank's name and address. Callers append the ORDER BY, which relies on the
	 * trailing space.
	 */
	private static final String FETCH_ASSOCIATED_BANKS_ADDRESS_WITHOUT_ENTITY = "SELECT DISTINCT cr.bank_id, cr.bank_abbv_name, c.name, " 
			+ "c.address_line_1, c.address_line_2, c.dom, c.iso_code FROM GTP_CUSTOMER_REFERENCE cr, GTP_COMPANY c WHERE customer_id= ? and cr.bank_id = c.company_id ";
	
	/**
	 * Three placeholders in order: customer id, entity abbreviation, company id. The sub-select
	 * turns the entity abbreviation into its entity_id within that company.
	 */
	private static final String FETCH_ASSOCIATED_BANKS_ADDRESS_WITH_ENTITY = "SELECT DISTINCT er.bank_id, er.bank_abbv_name, c.name, "
			+ "c.address_line_1, c.address_line_2, c.dom, c.iso_code FROM GTP_ENTITY_REFERENCE er, GTP_ENTITY e, GTP_COMPANY c "
			+ "WHERE er.customer_id= ? and er.entity_id = (select entity_id from GTP_ENTITY where abbv_name= ? and company_id = ? ) and er.bank_id = c.company_id ";
	
	/**
	 * Two placeholders, customer id and bank abbreviation; results come back sorted by reference.
	 */
	private static final String FETCH_ASSOCIATED_CUSTOMER_REFERENCE_WITHOUT_ENTITY = "SELECT DISTINCT custRef.reference , custRef.description "
			+ "FROM GTP_CUSTOMER_REFERENCE custRef WHERE custRef.customer_id= ? AND custRef.bank_abbv_name = ? ORDER BY reference ASC";
	
	/**
	 * Four placeholders: customer id, bank abbreviation, entity abbreviation and company id for
	 * the entity sub-select.
	 */
	private static final String FETCH_ASSOCIATED_CUSTOMER_REFERENCE_WITH_ENTITY = "SELECT DISTINCT eRef.reference , eRef.description "
			+ "FROM GTP_ENTITY_REFERENCE eRef WHERE eRef.customer_id= ? AND eRef.bank_abbv_name = ? AND eRef.entity_id = "
			+ "(select entity_id from GTP_ENTITY where abbv_name= ? and company_id = ? ) ORDER BY reference ASC";
	
	/**
	 * Arranges and returns the currency list
	 * @param data
	 * @return List of currencies
	 */	
	public List<CurrencyData> getCurrenciesList(RunData data) {

		List<CurrencyData> currencyList=new ArrayList<>();		
		// Currencies are chosen by the bank_abbv_name request parameter. Each element of the raw
		// collection is cast to Currency, so any other element type throws ClassCastException.
		// Output order follows the collection's iteration order.
		Collection currencyCollection = com.oblatro.portal.common.currency.CurrencyData.getAllCurrencies(data.getParameters().get("bank_abbv_name"));
		Iterator ite=currencyCollection.iterator();
		while(ite.hasNext()) {
			Currency currency = (Currency) ite.next();
			String isoCode = currency.getIso_code().getValue();
			String name = currency.getName().getValue();
			CurrencyData currencyObject = new CurrencyData();
			currencyObject.setIsocode(isoCode);
			currencyObject.setCurrencyName(name);
			currencyList.add(currencyObject);
		}
		
		return currencyList;
	}
	
	/**
	 * Fetches the available languages.
	 * 
	 * @return List of Languages
	 * @throws GTPException
	 */
	public List<LanguageData> fetchLanguages() throws GTPException
	{
		List<LanguageData> languageList = new ArrayList<>();		
		// One LanguageData is produced per configured language, keeping the configured order. An
		// empty configuration gives an empty list.
		List<String> languages = DefaultResourceProvider.AVAILABLE_LANGUAGES;		
		for(String language : languages)
		{
			LanguageData langObject = new LanguageData();
			// The display name is a localized decode that uses the language code itself as the
			// key. The value keeps the raw code so a client can send it back unchanged.
			langObject.setName(Localization.getDecode("language", "N061", language));
			langObject.setValue(language);
			languageList.add(langObject);		
		}
		return languageList;
	
	}
	
	/**
	 * Method to fetch short description, long description, code value from GTP_CODE_DATA table 
	 * 
	 * @param branchCode
	 * @param companyId
	 * @param productCode
	 * @param subProductCode
	 * @param codeId
	 * @param language
	 * @param considerProduct
	 * @param specificOrderRequired
	 */
	public List<CodeData> fetchCodeData(String branchCode, String companyId, String productCode, String subProductCode,
			String codeId, String language, boolean considerProduct, boolean specificOrderRequired) throws GTPException
	{
		List<CodeData> codeDataList = new ArrayList<>();
        
        // Values are added in the same order their placeholders are appended to the SQL; changing
        // one without the other shifts every later binding.
        List<Object> bindValues = new ArrayList<>();
        
        StringBuilder strBuilder = new StringBuilder();
        
        // IN (?,'*') lets rows stored with '*' match any branch or company as well as the exact
        // one.
        strBuilder.append("SELECT SHORT_DESC, LONG_DESC, CODE_VAL")
        		  .append(" FROM GTP_CODE_DATA ")
        		  .append(" WHERE CODE_ID = ?")
        		  .append(" AND BRCH_CODE IN (?,'*')")
        		  .append(" AND COMPANY_ID IN (?,'*')");
        
        bindValues.add(codeId);
        bindValues.add(branchCode);
        bindValues.add(companyId);
        
        // Product and sub-product filters, and their two bind values, are added only when
        // considerProduct is true.
        if(considerProduct){
        	strBuilder.append(" AND PRODUCT_CODE IN (?,'*')")
              		  .append(" AND SUB_PRODUCT_CODE IN (?,'*')");
            bindValues.add(productCode);
            bindValues.add(subProductCode);
        }
        
		// The language placeholder is always present. A null or empty language binds
		// DefaultResourceProvider.SYSTEM_LANGUAGE instead, so "" behaves exactly like passing the
		// system language.
		strBuilder.append(" AND LANGUAGE IN (?,'*')");
		if((language != null) && (!language.isEmpty())){
			bindValues.add(language);	
		} else {
			bindValues.add(DefaultResourceProvider.SYSTEM_LANGUAGE);
		}
		
		// LANGUAGE DESC puts rows for the same code value and wildcard indicator next to each
		// other, language-specific before '*' under typical collation. Rows are not de-duplicated
		// here.
		if(considerProduct){
			strBuilder.append(" ORDER BY CODE_VAL, WILD_CARD_IND, LANGUAGE DESC");
		}else{
			 strBuilder.append(" ORDER BY PRODUCT_CODE, CODE_VAL, WILD_CARD_IND, LANGUAGE DESC");
		}
		
        PreparedStatement stmt = null;
        ResultSet resultSet = null;
        Connection connection = null;
        
        try{		
			connection = PoolBrokerService.getConnection();
			stmt = connection.prepareStatement(strBuilder.toString());
			
			Utils.bindValueToPreparedStatement(stmt, bindValues);
			
			resultSet = stmt.executeQuery();
			
			while(resultSet.next()){
				
				CodeData codeDataResponseObj = new CodeData();
				
				// Rows whose SHORT_DESC is literally '*' are skipped and never reach the result.
				if(resultSet.getString(1).equals("*"))
					continue;
				
				// All three columns pass through Utils.encodeHTMLForSXSS before they are returned.
				codeDataResponseObj.setShortDesc(Utils.encodeHTMLForSXSS(resultSet.getString(1)));
				codeDataResponseObj.setLongDesc(Utils.encodeHTMLForSXSS(resultSet.getString(2)));
				codeDataResponseObj.setCodeVal(Utils.encodeHTMLForSXSS(resultSet.getString(3)));
				codeDataList.add(codeDataResponseObj);
			}
		}catch(Exception e){
			LOG.error(e.getMessage(), e);
			throw new GTPException(e);
		}finally{
			// Runs on success and failure alike, so the pooled connection is handed back in both
			// cases.
			Utils.closeResources(connection, stmt, resultSet);
		}
        return codeDataList;
	}
	
	/**
	 * Method to fetch short description, long description, code value and preferred order of code data
	 * 
	 * @param branchCode
	 * @param companyId
	 * @param productCode
	 * @param subProductCode
	 * @param codeId
	 * @param language
	 * @param considerProduct
	 * @param specificOrderRequired
	 */
	public CodeDataResponseDetails getCodeData(String branchCode, int companyId, String productCode, String subProductCode,
			String codeId, String language, boolean considerProduct, boolean specificOrderRequired) throws GTPException
	{
		CodeDataResponseDetails codeDataList = new CodeDataResponseDetails();
        ListComparator tmpComparator = null;
        // The returned set is ordered by a comparator built from the long_desc and code_val keys.
        tmpComparator = new ListComparator(LONG_DESC,CODE_VAL,true);
        // A null or empty sub-product becomes "*" for the lookup only. The response objects still
        // carry the caller's original subProductCode.
        String subProductCodeVal = StringUtils.isEmpty(subProductCode)? "*" : subProductCode;
        // The branch code is fixed and the numeric companyId is passed as its decimal string.
        ListElementSet tmpSet = com.oblatro.portal.common.tools.CodeData.retrieveCodeData(null, "00001", Integer.toString(companyId), productCode,
        		subProductCodeVal, codeId, language, tmpComparator, null);
        String codeValue = null;
        String codeLongDescription = null;
        String codeShortDescription = null;
        Integer order = null;
        for (Iterator itr = tmpSet.elements(); itr.hasNext();) {
        	ListElement element = (ListElement)itr.next();
        	codeValue = ((String)element.getData(CODE_VAL, ""));
        	codeLongDescription = ((String)element.getData(LONG_DESC, ""));
        	codeShortDescription = ((String)element.getData("short_desc", ""));
        	// A missing or empty preferred_order gives 0, and "3" gives 3. A non-numeric value
        	// throws NumberFormatException, which is not wrapped and reaches the caller as is.
        	order = "".equals(element.getData("preferred_order", "")) ? 0 : Integer.parseInt(element.getData("preferred_order", "0").toString());
        	
        	CodeDataDetails codeDataResponseObj = new CodeDataDetails();
				
			codeDataResponseObj.setValue(codeValue);
			codeDataResponseObj.setShortDesc(codeShortDescription);
			codeDataResponseObj.setLongDesc(codeLongDescription);
			codeDataResponseObj.setProductCode(productCode);
			codeDataResponseObj.setSubProductCode(subProductCode);		
			codeDataResponseObj.setLanguage(language);
			codeDataResponseObj.setCodeId(codeId);
			codeDataResponseObj.setOrder(order);			
            codeDataList.addItemsItem(codeDataResponseObj);
        }
		
        return codeDataList;
	}
	
	/**
	 * Function to fetch the licenses matching the given license request
	 * 
	 * @param licenseRequest
	 * @param data
	 * @return List of licenses
	 * @throws GTPException
	 */
	public List<LicenseData> fetchLicenses(LicenseRequest licenseRequest, GTPRunData data) throws GTPException
	{
		// The results keep the row order produced by the ORDER BY built below.
		List<LicenseData> results = new LinkedList<>();
		String curCode = licenseRequest.getCurCode();
		String entity = licenseRequest.getEntity();
		String beneficiary = licenseRequest.getBeneficiary();
		String searchLsRefId = licenseRequest.getSearchLsRefId();
		String searchLsNumber = licenseRequest.getSearchLsNumber();
		String productCode = licenseRequest.getProductCode();
		String subProductCode = licenseRequest.getSubProductCode();
		String productTypeCode = licenseRequest.getProductTypeCode();
		String orderCol = licenseRequest.getOrderCol();
		String orderType = licenseRequest.getOrderType();
		// This one pattern parses the request's expiry and shipment dates and also formats the
		// returned payment dates.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		String expDate = licenseRequest.getExpDate();

		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		List<Object> bindVariable = new ArrayList<>();

		try {
			con = PoolBrokerService.getConnection();
			
			query.append(QUERY_LICENSES_LIST);
			
			// One placeholder is generated per status in NOT_ALLOWED_LS_STATUS_LIST; appending "
			// )" closes the NOT IN list that QUERY_LICENSES_LIST leaves open.
			String inPlaceHolders = Utils.preparePlaceHolders(DefaultResourceProvider.NOT_ALLOWED_LS_STATUS_LIST.size());			
			query.append(new StringBuilder(String.valueOf(inPlaceHolders)).append(" )").toString());

			// Binding order mirrors QUERY_LICENSES_LIST: currency, product, sub-product, then each
			// excluded status.
			bindVariable.add(curCode);
			bindVariable.add(productCode);
			bindVariable.add(subProductCode);
			for(String status : DefaultResourceProvider.NOT_ALLOWED_LS_STATUS_LIST)
			{
				bindVariable.add(status);
			}

			// For EL, IC and BR the party filter matches the applicant. For other products it
			// matches the beneficiary name, rows with no beneficiary, or definitions with
			// NON_PRINCIPAL_DEFAULT '03'.
			if(productCode.equals("EL") || 
					productCode.equals("IC") || productCode.equals("BR"))
			{
				query.append(" AND (tbl.APPLICANT_ABBV_NAME LIKE ?)");
			}else{
				query.append(" AND (tbl.BENEFICIARY_NAME LIKE ? OR tbl.BENEFICIARY_NAME IS NULL OR tbl.BENEFICIARY_NAME = '' OR " +
						"def.NON_PRINCIPAL_DEFAULT = '03')");
			}
			// Bound in both branches because each branch adds exactly one placeholder. The value
			// is used as the LIKE pattern exactly as the request supplies it.
			bindVariable.add(beneficiary);
				
			// An empty entity restricts the search to licenses that have no entity at all, not to
			// every entity.
			if(StringUtils.isEmpty(entity))
			{
				query.append(" AND tbl.ENTITY IS NULL");
			}else{
				query.append(" AND tbl.ENTITY LIKE ?");
				bindVariable.add(entity);
			}	
			
			// The product-type filter applies to BG, BR and SI only, so BR gets both the applicant
			// filter and this one. '*' rows match any type.
			if(productCode.equals("BG") || productCode.equals("BR") || productCode.equals("SI"))
			{
				query.append(" AND prod.PRODUCT_TYPE_CODE IN ( ? ,'*')");
				bindVariable.add(productTypeCode);
			}
			
			if(StringUtils.isNotEmpty(expDate))
			{
				query.append(" AND tbl.VALID_TO_DATE >= ?");
				// The date must be in dd/MM/yyyy form; a ParseException is caught below and turned
				// into GTPException. Truncating to the day drops any time part before binding.
				Date expiry = sdf.parse(expDate);
				java.sql.Date sqlDate1 =  new java.sql.Date(DateUtils.truncate(expiry, Calendar.DAY_OF_MONTH).getTime());
				bindVariable.add(sqlDate1);
			}
			
			if (licenseRequest.getLastShipDate() != null) {
				// Formatting and re-parsing with dd/MM/yyyy strips the time of day. The same day
				// is then bound twice, so a license qualifies only if VALID_FROM_DATE <= that day
				// <= VALID_TO_DATE.
				String lastShipDate = sdf.format(licenseRequest.getLastShipDate());
				query.append(" AND tbl.VALID_TO_DATE >= ? AND "
						+ " tbl.VALID_FROM_DATE <= ?");
				Date shipment = sdf.parse(lastShipDate);
					java.sql.Date sqlDate2 = new java.sql.Date(
							DateUtils.truncate(shipment, Calendar.DAY_OF_MONTH).getTime());

					bindVariable.add(sqlDate2);
					bindVariable.add(sqlDate2);
				}
			
			if (!StringUtils.isEmpty(searchLsRefId))
			{
				query.append(" AND UPPER(tbl.ref_id) LIKE ?");
				// '*' becomes the SQL wildcard, the value is upper-cased and a trailing '%' is
				// added, so "ab*12" binds as "AB%12%" and matches as a prefix pattern.
				bindVariable.add(searchLsRefId.replace('*', '%').toUpperCase().concat("%"));
			}
			if (!StringUtils.isEmpty(searchLsNumber))
			{
				query.append(" AND UPPER(tbl.ls_number) LIKE ?");
				bindVariable.add(searchLsNumber.replace('*', '%').toUpperCase().concat("%"));
			}

			// Closes the outer parenthesis opened right after WHERE in QUERY_LICENSES_LIST, so
			// every condition above sits inside it.
			query.append(")");			
			
			// Sort column and direction cannot be bound as parameters, so they are appended only once validated
			if(!StringUtils.isEmpty(orderCol) && orderCol.matches("[A-Za-z0-9_.]+"))
			{
				query.append(" ORDER BY ").append(orderCol);
			}else{
				// The fallback sorts by the first two selected columns, REF_ID then LS_NUMBER.
				query.append(" ORDER BY 1, 2");
			}
			
			// Any value other than "DESC", in any case, including null, sorts ascending.
			if("DESC".equalsIgnoreCase(orderType))
			{
				query.append(" DESC");
			}else{
				query.append(" ASC");
			}
			
			stmt = con.prepareStatement(query.toString());
			Utils.bindValueToPreparedStatement(stmt, bindVariable);
			rset = stmt.executeQuery();
			
			while(rset.next())
			{
				LicenseData licenseData = new LicenseData();				
				licenseData.setLsRefId(rset.getString("ref_id"));
				licenseData.setBoRefId(rset.getString("bo_ref_id"));
				licenseData.setLsNumber(rset.getString("ls_number"));
				licenseData.setLsCur(rset.getString("ls_cur_code"));
				licenseData.setLsAmt(rset.getString("ls_amt"));
				licenseData.setLsOutstandingAmt(rset.getString("ls_liab_amt"));
				String latestPaymentDate = rset.getString("latest_payment_date");
				String formattedDate = "";
				if (latestPaymentDate != null) {
					formattedDate = latestPaymentDate;
				} else {
					// When there is no latest payment date, the validity end date is shown in its
					// place.
					formattedDate = rset.getString("valid_to_date");
				}
				// The column's string form is expected as yyyy-MM-dd HH:mm:ss and is reformatted
				// to dd/MM/yyyy. A value in another form makes parse fail, and the whole call ends
				// in GTPException.
				SimpleDateFormat sdfIn = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date latestPaymentDateFormatted = sdfIn.parse(formattedDate);

				String latestPaymentDt = sdf.format(latestPaymentDateFormatted);
				licenseData.setLatestPaymentDate(latestPaymentDt);
				// The beneficiary name column is exposed as the non-principal field.
				licenseData.setNonPrincipal(rset.getString("beneficiary_name"));
				licenseData.setAllowMultipleLicense(rset.getString("allow_multi_ls"));
				licenseData.setAllowOverdraw(rset.getString("allow_overdraw"));
				// No currency conversion happens here; the converted amount is a copy of the
				// outstanding amount.
				licenseData.setConvertedOutstandingAmt(licenseData.getLsOutstandingAmt());
				results.add(licenseData);
			}
			
		} catch (Exception e) {
			LOG.error("Error while fetching user licenses", e);
			throw new GTPException(e);
		}finally{
			Utils.closeResources(con, stmt, rset);
		}
		return results;
	}
	
	/**
	 * Fetches the list of Beneficiaries
	 * @param searchCriteriaList
	 * @param companyId
	 * @return List of beneficiary accounts
	 * @throws GTPException
	 */
	public List<BeneficiaryAccountsData> fetchBeneficiaryAccounts(List<SearchCriteria> searchCriteriaList,
			int companyId) 
			throws GTPException
	{
		List<BeneficiaryAccountsData> results = new LinkedList<>();

		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();

		try {
			con = PoolBrokerService.getConnection();
			
			query.append(FETCH_BENEFICIARY_ACCOUNTS);
			
			// Criteria conditions are appended to the SQL here, and their values are bound later
			// by filterCriteriaBindVariable; both calls must see the same list.
			Utils.filterCriteriaBind(searchCriteriaList, query);
			query.append("ORDER BY bene.abbv_name ASC");
			stmt = con.prepareStatement(query.toString());
			// The first two parameters are fixed by FETCH_BENEFICIARY_ACCOUNTS. The object-data
			// value joined on this name is what ends up in the bei field.
			stmt.setString(1, "bei");
			stmt.setInt(2, companyId);
			// The offset 2 tells criteria binding to start after the two fixed parameters.
			Utils.filterCriteriaBindVariable(searchCriteriaList, stmt, 2);
			rset = stmt.executeQuery();
			
			while(rset.next())
			{
				BeneficiaryAccountsData beneficiaryAccDataObject = new BeneficiaryAccountsData();
				beneficiaryAccDataObject.setAbbvname(rset.getString("abbv_name"));
				beneficiaryAccDataObject.setName(rset.getString("name"));
				beneficiaryAccDataObject.setAddressLine1(rset.getString("address_line_1"));
				beneficiaryAccDataObject.setAddressLine2(rset.getString("address_line_2"));
				beneficiaryAccDataObject.setDom(rset.getString("dom"));
				beneficiaryAccDataObject.setCountry(rset.getString("country"));
				beneficiaryAccDataObject.setEntity(rset.getString("entity"));
				beneficiaryAccDataObject.setBei(rset.getString("string_value"));
				results.add(beneficiaryAccDataObject);
			}
			
		} catch (Exception e) {
			LOG.error("Error occured while fetching Beneficiary Accounts", e);
			throw new GTPException(e);
		}finally{
			Utils.closeResources(con, stmt, rset);
		}
		return results;
	}

	/**
	 * Forms the searchCriteriaList for Beneficiary List
	 * @param beneficiaryAccountsRequest
	 * @param data
	 * @param user
	 * @param companyId
	 * @return List of search criteria
	 * @throws GTPException
	 */
	public List<SearchCriteria> getSearchCriteriaList(BeneficiaryAccountsRequest beneficiaryAccountsRequest,
			GTPRunData data, GTPUser user, int companyId)
			throws GTPException {
		List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();
		DBAdapter adapter = null;
		
		try {
			// A failure to get the adapter is only logged. With a null adapter no criteria are
			// added, so the beneficiary search runs unfiltered for the company.
			adapter = PoolBrokerService.getDBAdapter();
		} catch (Exception e) {
			LOG.error("Error while fetching the db adapter",e);
		}
		
		// Each filter is added only when its request field is non-empty. The value is upper-cased
		// and compared for equality with the column expression from adapter.toUpperCase.
		if (beneficiaryAccountsRequest.getRequestData().getAbbv_name() != null
				&& !StringUtils.isEmpty(beneficiaryAccountsRequest.getRequestData().getAbbv_name().toString())
				&& adapter != null) {
			
			SearchCriteria beneficiaryAbbvNameCriteria = new SearchCriteria();
			beneficiaryAbbvNameCriteria.setColumnName(adapter.toUpperCase("abbv_name"));
			beneficiaryAbbvNameCriteria.setColumnDataType("STRING");
			beneficiaryAbbvNameCriteria.setValue(beneficiaryAccountsRequest.getRequestData().getAbbv_name().toUpperCase());
			beneficiaryAbbvNameCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
			searchCriteriaList.add(beneficiaryAbbvNameCriteria);
		}
		if (beneficiaryAccountsRequest.getRequestData().getName() != null
				&& !StringUtils.isEmpty(beneficiaryAccountsRequest.getRequestData().getName().toString())
				&& adapter != null) {
			
			SearchCriteria beneficiaryNameCriteria = new SearchCriteria();
			beneficiaryNameCriteria.setColumnName(adapter.toUpperCase("name"));
			beneficiaryNameCriteria.setColumnDataType("STRING");
			beneficiaryNameCriteria.setValue(beneficiaryAccountsRequest.getRequestData().getName().toUpperCase());
			beneficiaryNameCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
			searchCriteriaList.add(beneficiaryNameCriteria);
		}
		// An empty list is returned when neither field is supplied.
		return searchCriteriaList;
	}

	/**
	 * Fetches the associated Banks from database
	 * @param companyId
	 * @param entityName
	 * @return List of associated banks
	 * @throws GTPException
	 */
	public List<AssociatedBanks> fetchAssociatedBanks(int companyId, String entityName) 
			throws GTPException
	{
		List<AssociatedBanks> banksList = new ArrayList<>();
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		
		try {
			con = PoolBrokerService.getConnection();
			
			// An empty entity name selects customer-level bank references; otherwise entity-level
			// references are read for that entity.
			if(entityName.isEmpty()) {
				
				query.append(FETCH_ASSOCIATED_BANKS_ADDRESS_WITHOUT_ENTITY);
				query.append("ORDER BY bank_abbv_name ASC");
				stmt = con.prepareStatement(query.toString());
				stmt.setInt(1, companyId);
			}else {				
				query.append(FETCH_ASSOCIATED_BANKS_ADDRESS_WITH_ENTITY);
				query.append("ORDER BY bank_abbv_name ASC");				
				stmt = con.prepareStatement(query.toString());
				// companyId fills both the customer id and the company id of the entity
				// sub-select.
				stmt.setInt(1, companyId);
				stmt.setString(2, entityName);
				stmt.setInt(3, companyId);
			}
			
			rset = stmt.executeQuery();
			while(rset.next())
			{
				AssociatedBanks associatedBanksObject = new AssociatedBanks();
				
				// bank_id and iso_code go through SecurityUtils.encodeHTML, while the descriptive
				// columns go through Utils.encodeHTMLForSXSS.
				associatedBanksObject.setBankId(SecurityUtils.encodeHTML(rset.getString("bank_id")));
				associatedBanksObject.setBankname(Utils.encodeHTMLForSXSS(rset.getString("bank_abbv_name")));
				associatedBanksObject.setName(Utils.encodeHTMLForSXSS(rset.getString("name")));
				associatedBanksObject.setAddressLine1(Utils.encodeHTMLForSXSS(rset.getString("address_line_1")));
				associatedBanksObject.setAddressLine2(Utils.encodeHTMLForSXSS(rset.getString("address_line_2")));
				associatedBanksObject.setDom(Utils.encodeHTMLForSXSS(rset.getString("dom")));
				associatedBanksObject.setIsoCode(SecurityUtils.encodeHTML(rset.getString("iso_code")));
				
				banksList.add(associatedBanksObject);
			}
		}catch (Exception e)
		{
			// Only the exception's string is concatenated into the message; the cause is still
			// kept in the GTPException.
			LOG.error("Error while fetching associated banks list "+e);
			throw new GTPException(e);
		}finally
		{
			Utils.closeResources(con, stmt, rset);
		}
		return banksList;
		
	}

	/**
	 * Fetches the list of customer references associated with the customer
	 * @param companyId
	 * @param bankAbbvName
	 * @param entity
	 * @return List of linked customer references
	 * @throws GTPException
	 */
	public List<LinkedCustomerReferences> fetchLinkedCustomerReferences(int companyId, String bankAbbvName, String entity)
			throws GTPException
	{
		List<LinkedCustomerReferences> customerReferencesList = new ArrayList<>();
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		
		try {
			con = PoolBrokerService.getConnection();
			
			// Mirrors fetchAssociatedBanks: an empty entity reads customer-level references,
			// otherwise entity-level ones. Results arrive sorted by reference because the
			// constants include the ORDER BY.
			if(entity.isEmpty()) {
				
				query.append(FETCH_ASSOCIATED_CUSTOMER_REFERENCE_WITHOUT_ENTITY);
				stmt = con.prepareStatement(query.toString());
				stmt.setInt(1, companyId);
				stmt.setString(2, bankAbbvName);
			}else {				
				query.append(FETCH_ASSOCIATED_CUSTOMER_REFERENCE_WITH_ENTITY);		
				stmt = con.prepareStatement(query.toString());
				stmt.setInt(1, companyId);
				stmt.setString(2, bankAbbvName);
				stmt.setString(3, entity);
				stmt.setInt(4, companyId);
			}
			
			rset = stmt.executeQuery();
			while(rset.next())
			{
				LinkedCustomerReferences linkedCustomerReferencesObject = new LinkedCustomerReferences();
				
				// Both fields are HTML-encoded before they are returned.
				linkedCustomerReferencesObject.setReference(SecurityUtils.encodeHTML(rset.getString("reference")));
				linkedCustomerReferencesObject.setDescription(SecurityUtils.encodeHTML(rset.getString("description")));
				customerReferencesList.add(linkedCustomerReferencesObject);
			}
		}catch (Exception e)
		{
			LOG.error("Error occured while fetching associated list of customer references "+e);
			throw new GTPException(e);
		}finally
		{
			Utils.closeResources(con, stmt, rset);			
		}
		return customerReferencesList;
	}
	
}
