/*
 * Static helpers for bulk beneficiary upload: they check an uploaded StaticAccount against
 * accounts already stored, validate country, currency, SWIFT and bank/branch codes with direct
 * JDBC queries, fill bank details into the account from GTP_BANK_DATA, and build XML fragments for
 * product-type lists and upload error reports. No state is kept between calls; the shared state is
 * the passed-in StaticAccount, which several lookups write into (account id, bank and branch
 * names, city, country, address). Each JDBC method borrows a pooled connection and hands it, with
 * its statement and result set, to Utils.closeResources in a finally block. Code validators report
 * a database failure as false, while the two beneficiary id lookups rethrow it as
 * IllegalStateException.
 */
package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.common.BeneficiaryUploadErrorBean;
import com.oblatro.portal.systemfeatures.common.StaticAccount;
import com.oblatro.portal.systemfeatures.common.StaticAccountSet;
import com.oblatro.portal.util.db.SearchCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BeneficiaryUploadUtils {

    private static final Logger LOG = LoggerFactory.getLogger(BeneficiaryUploadUtils.class);
    /**
     * Counts internal branch rows for a bank code and branch pair, with type and internal bound as
     * parameters 3 and 4. A count query returns one row even when nothing matches, so the caller
     * decides on the count value.
     */
    private static final String SQL_BANK_BRANCH_CODE = "select count(bank_name) from GTP_BANK_DATA bank_data where 1=1 and bank_code = ? and branch = ? and type = ? and internal = ?";
    /**
     * Looks up an external bank by BIC with type '01'; callers may append a country condition,
     * which then takes parameter 2. Callers read the selected columns by position 2 to 5, so
     * reordering them changes which account fields get filled.
     */
    private static final String SQL_BANK_BIC = "select bic, bank_name, city, country, address, postCode from GTP_BANK_DATA where type = '01' and bic = ? ";


    /**
    *
    * @param staticaccount
    * @return boolean Method to check if the same beneficiary is already in the system.
    */

    public static boolean isBeneficiaryExists(StaticAccount staticaccount) {

        // Stays false unless the loop finds a match; the matching path returns true directly.
        boolean beneficiaryExists = false;
        StaticAccountSet staticset = new StaticAccountSet();
        List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();

        // The entity, product type, beneficiary id and company id holders are dereferenced without
        // checks, so the account must have all four set.
        String entity =  staticaccount.getEntity().getStringValue();
        String product_type = staticaccount.getProduct_type().getStringValue();
        String fileBeneId = staticaccount.getBeneficiary_id().getStringValue();
        String companyId = staticaccount.getCompany_id().getStringValue();
        // Entity and product type narrow the search only when non-empty; the company id is added
        // whenever it is non-null, even if empty.
        if ((entity != null) && !"".equals(entity)) {
            SearchCriteria searchEntityCriteria = new SearchCriteria();
            searchEntityCriteria.setColumnName("account.entity");
            searchEntityCriteria.setValue(entity);
            searchEntityCriteria.setColumnDataType("STRING");
            searchEntityCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
            searchCriteriaList.add(searchEntityCriteria);
        }
        if(StringUtils.isNotEmpty(product_type)){
            SearchCriteria searchProductTypeCriteria = new SearchCriteria();
            searchProductTypeCriteria.setColumnName("account.product_type");
            searchProductTypeCriteria.setValue(product_type);
            searchProductTypeCriteria.setColumnDataType("STRING");
            searchProductTypeCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
            searchCriteriaList.add(searchProductTypeCriteria);
        }
        SearchCriteria searchCompanyCriteria = new SearchCriteria();
        searchCompanyCriteria.setColumnName("account.company_id");
        if(companyId != null){
            searchCompanyCriteria.setValue(companyId);
            searchCompanyCriteria.setColumnDataType("STRING");
            searchCompanyCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
            searchCriteriaList.add(searchCompanyCriteria);
        }
        try {
            // The LIKE criteria only pre-filter; the loop below confirms the match with exact
            // comparisons of beneficiary id and entity, while product type is not rechecked.
            staticset.retrieveAll(searchCriteriaList);
            List beneficiaryAccountList = staticset.getStaticAccountList();
            for (Iterator it = beneficiaryAccountList.iterator(); it.hasNext();){
                StaticAccount existingstaticaccount = (StaticAccount) it.next();
                if(existingstaticaccount.getBeneficiary_id() != null){
                    String beneficiaryId = existingstaticaccount.getBeneficiary_id().getStringValue();
                    // Case-sensitive match on beneficiary id plus a null-tolerant entity
                    // comparison. Example: an upload with id 'B1' and entity 'E1' matches a stored
                    // 'B1'/'E1' but not a stored 'b1'/'E1'.
                    if(fileBeneId.equals(beneficiaryId) && StringUtils.equals(existingstaticaccount.getEntity().getStringValue(), entity)){
                        // Copies the stored account id into the uploaded account before returning;
                        // with several matches only the first in list order is copied.
                        staticaccount.getAccount_id().setValue(existingstaticaccount.getAccount_id().getValue());
                         return true;
                    }
                }
            }

        } catch (Exception e) {
            if (LOG.isDebugEnabled()) {
                LOG
                .debug(new StringBuilder(
                        "Validation successful")
                        .append(beneficiaryExists)
                        .toString());
            }
            // Any failure inside the try, including a null uploaded beneficiary id reaching
            // equals, surfaces as IllegalStateException rather than as a false result.
            throw new IllegalStateException("Beneficiary lookup failed", e);
        }
        // False means no matching account was found. A retrieval failure is thrown above.
        return beneficiaryExists;
    }
    /*
    *
    * @param staticaccount
    * @return boolean Method to check if the beneficiary id matches an existing
    * beneficiary of the company at System.
    */
    public static boolean isBeneficiaryIdExists(StaticAccount staticaccount) {

        boolean beneficiaryExists = false;
        StaticAccountSet staticset = new StaticAccountSet();
        List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();

        // Only the company narrows the search here, so a matching beneficiary id under any entity
        // or product type counts as existing.
        String fileBeneId = staticaccount.getBeneficiary_id().getStringValue();
        String companyId = staticaccount.getCompany_id().getStringValue();
        SearchCriteria searchCompanyCriteria = new SearchCriteria();
        searchCompanyCriteria.setColumnName("account.company_id");
        if(companyId != null){
            searchCompanyCriteria.setValue(companyId);
            searchCompanyCriteria.setColumnDataType("STRING");
            searchCompanyCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
            searchCriteriaList.add(searchCompanyCriteria);
        }
        try {
            staticset.retrieveAll(searchCriteriaList);
            List beneficiaryAccountList = staticset.getStaticAccountList();
            for (Iterator it = beneficiaryAccountList.iterator(); it.hasNext();){
                StaticAccount existingstaticaccount = (StaticAccount) it.next();
                // Stored accounts lacking a counterparty name holder or a beneficiary id holder
                // are skipped.
                if(existingstaticaccount.getCounterparty_name() != null && existingstaticaccount.getBeneficiary_id() != null){
                    String beneficiaryId = existingstaticaccount.getBeneficiary_id().getStringValue();
                    // Case-sensitive match on beneficiary id alone; on a hit the stored account id
                    // is copied into the uploaded account, as in isBeneficiaryExists.
                    if(fileBeneId.equals(beneficiaryId)){
                        staticaccount.getAccount_id().setValue(existingstaticaccount.getAccount_id().getValue());
                         return true;
                    }
                }
            }

        } catch (Exception e) {
            if (LOG.isDebugEnabled()) {
                LOG
                .debug(new StringBuilder(
                        "Validation successful")
                        .append(beneficiaryExists)
                        .toString());
            }
            // A retrieval or comparison failure is rethrown wrapped instead of being reported as
            // false.
            throw new IllegalStateException("Beneficiary id lookup failed", e);
        }
        return beneficiaryExists;
    }
    /***
     *
     * @param staticaccount
     * @return boolean Method to check if the Beneficiary Name matches with other Beneficiary Name at system
     * with different beneficiary id.
     */
    public static boolean isBeneficiaryNameExists(StaticAccount staticaccount) {

        boolean beneficiaryExists = false;
        StaticAccountSet staticset = new StaticAccountSet();
        List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();

        // Looks for a stored account of the same company whose counterparty name equals the
        // uploaded one ignoring case but whose beneficiary id differs ignoring case, that is, the
        // same name already used under another id.
        String fileCounterpartyName = staticaccount.getCounterparty_name().getStringValue();
        String fileBenId = staticaccount.getBeneficiary_id().getStringValue();
        String companyId = staticaccount.getCompany_id().getStringValue();
        SearchCriteria searchCompanyCriteria = new SearchCriteria();
        searchCompanyCriteria.setColumnName("account.company_id");
        if(companyId != null){
            searchCompanyCriteria.setValue(companyId);
            searchCompanyCriteria.setColumnDataType("STRING");
            searchCompanyCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
            searchCriteriaList.add(searchCompanyCriteria);
        }
        try {
            staticset.retrieveAll(searchCriteriaList);
            List beneficiaryAccountList = staticset.getStaticAccountList();
            for (Iterator it = beneficiaryAccountList.iterator(); it.hasNext();){
                StaticAccount existingstaticaccount = (StaticAccount) it.next();
                if(existingstaticaccount.getCounterparty_name() != null){
                    String counterpartyName = existingstaticaccount.getCounterparty_name().getStringValue();
                    String benId = existingstaticaccount.getBeneficiary_id().getStringValue();
                    // Example: uploading 'ACME Ltd' with id 'B2' matches a stored 'acme ltd' with
                    // id 'B1', but not a stored 'ACME LTD' with id 'b2'.
                    if(fileCounterpartyName.equalsIgnoreCase(counterpartyName) && !fileBenId.equalsIgnoreCase(benId)){
                        // On a hit the uploaded account receives the account id of the stored
                        // account that holds the name.
                        staticaccount.getAccount_id().setValue(existingstaticaccount.getAccount_id().getValue());
                         return true;
                    }
                }
            }

        } catch (Exception e) {
            if (LOG.isDebugEnabled()) {
                LOG
                .debug(new StringBuilder(
                        "Validation successful")
                        .append(beneficiaryExists)
                        .toString());
            }
        }
        // Reached both when no name clash is found and when retrieval fails, because the catch
        // above only logs; callers see false in either case.
        return beneficiaryExists;
    }

    /**
     * Builds one product_type element per entry of parameter P955 for branch 00001 and company
     * '*', using DATA_1 as the code and its N047 decode as the label; no permission filtering is
     * applied, and an empty parameter set gives an empty string.
     */
    public static  String populateProductType() throws GTPException{
        StringBuilder xmlBuffer=new StringBuilder();

        ParameterKey pKeyReport = new ParameterKey();
        pKeyReport.setBrch_code("00001");
        pKeyReport.setParm_id("P955");
        pKeyReport.setCompany_id("*");

        Iterator iteReports = ParameterData.retrieveAllParameterSet(pKeyReport).iterator();
        while (iteReports.hasNext()) {
            ParameterData reportParamData = (ParameterData) iteReports.next();

            // Example: a row whose DATA_1 is X yields a product_type element holding
            // product_type_desc X and product_type_val with the decoded text of X.
            xmlBuffer.append("<product_type>");
            String productType=reportParamData.getData("DATA_1");
            xmlBuffer.append("<product_type_desc>").append(productType);
            xmlBuffer.append("</product_type_desc>");
            xmlBuffer.append("<product_type_val>").append(Localization.getDecode(DefaultResourceProvider.LANGUAGE, "N047", productType));
            xmlBuffer.append("</product_type_val>");
            xmlBuffer.append("</product_type>");
        }

        return xmlBuffer.toString();

    }
    /**
     * Builds one static_error element for a row: a CDATA header made of the localized row label, a
     * space, the line number, ': ' and the account number, then one CDATA error_msg per list
     * entry. Example: lineNo 7 and account '1234' give the header '<label> 7: 1234'. Every list
     * element must be a String or the cast fails; an empty list still yields the header. The
     * result is returned as a StringBuilder so callers can keep appending.
     */
    public static StringBuilder prepareErrorXML(List errorList,String acctNum,Integer lineNo){
        StringBuilder xmlStaticErrors = new StringBuilder();
        xmlStaticErrors.append("<static_error>")
                       .append("<static_account_no><![CDATA[")
                       .append(new StringBuilder(String.valueOf(Localization.getGTPString(DefaultResourceProvider.LANGUAGE, "BULK_BENF_ROW_ENTRY")))
                       .append(" ")
                       .append(lineNo)
                       .append(": ").toString())
                       .append(acctNum)
                       .append("]]></static_account_no>");

        for(Iterator itr1=errorList.iterator();itr1.hasNext();)
        xmlStaticErrors.append("<error_msg><![CDATA[").append((String)itr1.next()).append("]]></error_msg>");
        return xmlStaticErrors.append("</static_error>");
    }

    /**
     * Flattens a two-level map into one static_error per message: outer keys are column indexes,
     * inner keys are the offending cell values and inner values are the messages. Output order
     * follows the maps' iteration order.
     */
    public static StringBuilder prepareErrorXML(String acctNum,Integer lineNo,String benId,Map<String,Map<String,String>> errorList){
        StringBuilder xmlStaticErrors = new StringBuilder();

        for(Iterator keyIter=errorList.keySet().iterator();keyIter.hasNext();){

            String columnIndex=(String)keyIter.next();

            Map<String,String> errorMap=errorList.get(columnIndex);

            for(Iterator msgIter=errorMap.keySet().iterator();msgIter.hasNext();){

                xmlStaticErrors.append("<static_error>");
                xmlStaticErrors.append(new StringBuilder("<lineno>").append(lineNo).append("</lineno>").toString());
                xmlStaticErrors.append(new StringBuilder("<benid>").append(StringEscapeUtils.escapeXml(benId)).append("</benid>").toString());
                // Column keys beginning with '00' are shown as '-' instead of a column number.
                // After the reassignment, later messages of the same column take the else branch,
                // which prints the same '-'. Example: key '003' gives colno '-', key '05' gives
                // colno '05'.
                if(columnIndex.startsWith("00")){
                    columnIndex ="-";
                    xmlStaticErrors.append(new StringBuilder("<colno>").append(columnIndex).append("</colno>").toString());
                }
                else{
                xmlStaticErrors.append(new StringBuilder("<colno>").append(columnIndex).append("</colno>").toString());
                }
                // The inner key is the cell value; it is looked up again to fetch its message.
                String columnValue=(String)msgIter.next();
                String errorMsg=errorMap.get(columnValue);

                // The message is wrapped in CDATA, and the value and the beneficiary id are
                // XML-escaped.
                xmlStaticErrors.append("<error_msg><![CDATA[").append(errorMsg).append("]]></error_msg>")
                           .append("<value>").append(StringEscapeUtils.escapeXml(columnValue)).append("</value>")

                           .append("</static_error>");
            }
        }
        return xmlStaticErrors;
    }

    /**Method to fetch the Bank and Branch name against the bank code and branch code.
     *
     * @param account
     */
    public static void populateBankandBranchName(StaticAccount account){
        // Missing code holders become empty strings, which are bound as they are rather than
        // skipping the query.
        String branchCode = account.getBrch_code() == null ? "" : account.getBrch_code().getStringValue();
        String bankCode = account.getBank_code() == null ? "" : account.getBank_code().getStringValue();
        PreparedStatement pstmt=null;
        Connection con=null;
        ResultSet rset=null;
        try{
            con = PoolBrokerService.getConnection();
            String query="select bank_code, branch, name, bank_name from GTP_BANK_DATA bank_data where 1=1 and bank_code = ? and branch = ? and type = ? and internal = ?";
            pstmt = con.prepareStatement(query);
            pstmt.setString(1,bankCode);
            pstmt.setString(2,branchCode);
            // Type '02' and internal 'N' select the same branch rows that
            // validateBankandBranchCode counts, so a pair that validates there can be named here.
            pstmt.setString(3,"02");
            pstmt.setString(4,"N");
            rset=pstmt.executeQuery();
            // Only the first row is used; column 3 (name) becomes the branch name and column 4 the
            // bank name. With no row the account is left unchanged.
            if(rset.next()){
                String branchName = rset.getString(3);
                account.getBranch_name().setValue(branchName);
                String bankName = rset.getString(4);
                account.getBank_name().setValue(bankName);
            }

        }
        catch(Exception e) {
            // Failures are logged, not thrown, so the account keeps whatever bank and branch names
            // it had.
            LOG.error("Failed to fetch Bank and Branch Name for the bank code",e);
        }
        finally{
            Utils.closeResources(con,pstmt,rset);
        }
    }
    /** Method to Validate the country code.
     *
     * @param staticaccount
     * @return boolean
     */
    public static boolean ValidateCountryCode(StaticAccount staticaccount){
        boolean isvalidCountryCode = false;
        PreparedStatement preparedStmt = null;
        Connection con = null;
        ResultSet rset = null;
        // getCountry() itself must not be null; only a null value inside it is turned into an
        // empty string.
        String country = staticaccount.getCountry().getStringValue() == null ? "" : staticaccount.getCountry().getStringValue();
        // Matches code_val against code list C006, restricted to branch 00001 or '*' and to
        // wildcard company, product, sub-product and language.
        String SQL_COUNTRY_CODE= "select short_desc, long_desc , brch_code, product_code, code_val, company_id, in_use_flag, language  from GTP_CODE_DATA where code_id = 'C006' and brch_code in ('00001','*') and company_id in ('*') and product_code in ('*')  and sub_product_code in ('*')  and language in ('*') and code_val =?";

        try {
            con = PoolBrokerService.getConnection();
            String query=SQL_COUNTRY_CODE;
            preparedStmt = con.prepareStatement(query);
            preparedStmt.setString(1,country);
            rset = preparedStmt.executeQuery();
            // Any returned row makes the code valid; the selected columns are not read.
            if(rset.next()){
                isvalidCountryCode = true ;
            }
        } catch (Exception e) {
            GTPException.log("Exception while Validating country code", e);
            // A query failure is logged and reported as an invalid code, so callers cannot tell a
            // database error from an unknown country.
            isvalidCountryCode = false;
        }
        finally{
            Utils.closeResources(con, preparedStmt, rset);

        }
        return isvalidCountryCode;
    }
    /**Method to validate the Currency Code
     * @param currencyCode
     * @return boolean
     */
    public static boolean ValidateCurrencyCode(String currencyCode){
        boolean isValidCurcode=false;
        PreparedStatement preparedStmt = null;
        Connection con = null;
        ResultSet rset = null;
        // Valid when GTP_BANK_CURRENCY holds the ISO code under the wildcard bank abbreviation;
        // the code is bound unchanged, with no trimming.
        String SQL_CURRENCY_CODE = "select distinct iso_code from GTP_BANK_CURRENCY where iso_code=? and bank_abbv_name in ('*')";

        try {
            con = PoolBrokerService.getConnection();
            String query=SQL_CURRENCY_CODE;
            preparedStmt = con.prepareStatement(query);
            preparedStmt.setString(1, currencyCode);
            rset = preparedStmt.executeQuery();
            if(rset.next()){
                isValidCurcode = true;
            }
        } catch (Exception e) {
            // Failures count as invalid, as in ValidateCountryCode.
            isValidCurcode = false;
            GTPException.log("Exception while validating Currency code", e);
        }
        finally {
            Utils.closeResources(con,preparedStmt,rset);
        }
        return isValidCurcode;
    }
    /** Method to validate the swift code (and country, if given) and populate the bank details.
     *
     * @param staticaccount
     * @return boolean
     */
    public static boolean ValidateSwiftCode(StaticAccount staticaccount){
        // Both holders are null-checked here, so a missing holder searches with an empty value
        // instead of throwing.
        String bicCode = staticaccount.getBank_iso_code() == null ? "" : staticaccount.getBank_iso_code().getStringValue();
        String country = staticaccount.getCountry() == null ? "" : staticaccount.getCountry().getStringValue();
        boolean isvalidSwiftCode=false;
        PreparedStatement preparedStmt = null;
        Connection con = null;
        ResultSet rset = null;
        String SQL_OTHER_BANK = "select bic, bank_name, city, country, address, postCode from GTP_BANK_DATA where type = '01' and bic = ? ";

        try {
            con = PoolBrokerService.getConnection();
            String query=SQL_OTHER_BANK;
            // When a country is given it becomes a second filter bound to parameter 2; the append
            // and the bind test the same condition, which keeps placeholders and bound values
            // aligned.
            if(!StringUtils.isEmpty(country)) {
                query += " and country = ?";
            }
            preparedStmt = con.prepareStatement(query);
            preparedStmt.setString(1,bicCode);
            if(!StringUtils.isEmpty(country)) {
                preparedStmt.setString(2, country);
            }
            rset = preparedStmt.executeQuery();
            if(rset.next()){

                staticaccount.getBank_name().setValue(rset.getString(2));
                staticaccount.getBank_dom().setValue(rset.getString(3));
                staticaccount.getCountry().setValue(rset.getString(4));
                staticaccount.getBank_address_line_1().setValue(rset.getString(5));
                isvalidSwiftCode=true;
            }
        } catch (Exception e) {
            GTPException.log("Exception while  validating the swift code", e);
            // Errors count as not found; fields already written before the error stay written.
            isvalidSwiftCode=false;
        }
        finally{
            Utils.closeResources(con, preparedStmt, rset);

        }
        return isvalidSwiftCode;

    }
    /**
     *
     * @param beneficiaryUploadErrorBeans
     * @return the concatenated XML of all error beans
     */

    public static String prepareErrorXML(List<BeneficiaryUploadErrorBean> beneficiaryUploadErrorBeans) {

        // An empty list yields an empty string; each bean supplies its own XML fragment.
        StringBuilder xmlStaticErrors = new StringBuilder();

        for (BeneficiaryUploadErrorBean beneficiaryUploadErrorBean : beneficiaryUploadErrorBeans) {
            xmlStaticErrors.append(beneficiaryUploadErrorBean.toXML());
        }

        return xmlStaticErrors.toString();
    }
    public static void populateSwiftCode(StaticAccount staticaccount){

        // Bank ISO code and country holders are dereferenced outside the try, so a missing holder
        // throws to the caller instead of being logged.
        String bicCode = staticaccount.getBank_iso_code().getStringValue();
        String country = staticaccount.getCountry().getStringValue();
        PreparedStatement preparedStmt = null;
        Connection con = null;
        ResultSet rset = null;
        try {
            con = PoolBrokerService.getConnection();
            // Same query and country handling as ValidateSwiftCode, built from SQL_BANK_BIC, but
            // nothing is returned; the account is filled only when a row exists.
            StringBuilder query=new StringBuilder(SQL_BANK_BIC) ;
            if(!StringUtils.isEmpty(country)) {
            	query = query.append(" and country = ?");
            }
            preparedStmt = con.prepareStatement(query.toString());
            preparedStmt.setString(1,bicCode);
            if(!StringUtils.isEmpty(country)) {
                preparedStmt.setString(2, country);
            }
            rset = preparedStmt.executeQuery();
            if(rset.next()){
                staticaccount.getBank_name().setValue(rset.getString(2));
                staticaccount.getBank_dom().setValue(rset.getString(3));
                staticaccount.getCountry().setValue(rset.getString(4));
                staticaccount.getBank_address_line_1().setValue(rset.getString(5));
            }
        }
        catch(Exception e) {
            LOG.error("Failed to fetch swift code",e);
        }
        finally{
            Utils.closeResources(con,preparedStmt,rset);
        }
    }

    /**Method to validate the Bank Code and Branch Code.
     * @param bankCode
     * @param branchCode
     * @return
     */
    public static boolean validateBankandBranchCode(String bankCode,String branchCode){
        PreparedStatement pstmt=null;
        Connection con=null;
        ResultSet rset=null;
        try{
            con = PoolBrokerService.getConnection();
            // Counts matching internal branch rows rather than fetching them.
            String query=SQL_BANK_BRANCH_CODE;
            pstmt = con.prepareStatement(query);
            pstmt.setString(1,bankCode);
            pstmt.setString(2,branchCode);
            pstmt.setString(3,"02");
            pstmt.setString(4,"N");
            rset=pstmt.executeQuery();
            // A count query returns a single row, so the result hinges on the count: 0 gives
            // false, 1 or more gives true. Example: a bank and branch pair with no row gives count
            // 0 and false.
            if(rset.next()){
                int bankAndBranchCodeCount=rset.getInt(1);
                if(bankAndBranchCodeCount<1){
                    return false;
                }
            }
            // Also reached if no row came back, which then counts as valid.
            return true;
        }
        catch(Exception e) {
            LOG.error("Failed to retrieve bank and branch code ");
        }
        finally{
            Utils.closeResources(con,pstmt,rset);
        }
        // Reached only after a failure, so query errors are treated as an invalid pair.
        return false;
    }
    public static  String populateProductType(RunData data) throws GTPException{
    	 LOG.debug("Entered populateProductType(RunData data) method");
        StringBuffer xmlBuffer=new StringBuffer();
        // The request user must be a GTPUser; its language drives the labels and its company id
        // scopes the code lookup.
        GTPUser user = (GTPUser)data.getUser();
    	String language= user.getLanguage();
    	String codeId = "C017";
    	/**
    	 * Product Code check for the Customer User
    	 */
    	boolean isCustomer=GTPSecurity.isCustomer(data);
    	  ListComparator tmpComparator = null;
    	  tmpComparator = new ListComparator("code_val", "long_desc", true);
    	// Loads code list C017 for branch 00001 and the user's company, in the user's language,
    	// with the comparator handed to the retrieval.
    	ListElementSet tmpSet = CodeData.retrieveCodeData(data, "00001", String.valueOf(((GTPUser)data.getUser()).getCompanyId()), "*", "*", codeId, ((GTPUser)data.getUser()).getLanguage(), tmpComparator);
    	String codeValue = null;
    	String permission = null;
    	for(Iterator itr = tmpSet.elements(); itr.hasNext();) {
      			ListElement element =((ListElement)itr.next());
      			codeValue = (String) element.getData("code_val", "");
      			// Resolves the FT product permission for this code value, taking into account
      			// whether the user is a customer.
      			permission = GTPSecurityCheck.getProductPermission("FT",codeValue, isCustomer);

	      		// The product_type element is opened and closed for every code, so a code the user
	      		// may not use still yields an empty product_type element; consumers must tolerate
	      		// empty entries.
	      		xmlBuffer.append("<product_type>");
	      		// The direct permission is checked first; DD and TRSRY reach their fallbacks only
	      		// when it is missing. Labels come from decode table N117 in the user's language.
	      		if(GTPSecurityCheck.hasCompanyPermission(data, permission)){
	      			xmlBuffer.append("<product_type_desc>").append(codeValue);
	      			xmlBuffer.append("</product_type_desc>");
	      			xmlBuffer.append("<product_type_val>").append(Localization.getDecode(language, "N117", codeValue));
	      			xmlBuffer.append("</product_type_val>");
	      		}
	      		else if ("DD".equals(codeValue)){
	      			/**
	      			 * Checking for PICO and PIDD Permission
	      			 */
	      			if(GTPSecurityCheck.hasCompanyPermission(data, GTPSecurityCheck.getProductPermission("FT","PICO", isCustomer))||
	      					GTPSecurityCheck.hasCompanyPermission(data, GTPSecurityCheck.getProductPermission("FT","PIDD", isCustomer))){
	      				// DD is offered when the company holds either the PICO or the PIDD FT
	      				// permission.
	      				xmlBuffer.append("<product_type_desc>").append(codeValue);
			      		xmlBuffer.append("</product_type_desc>");
			      		xmlBuffer.append("<product_type_val>").append(Localization.getDecode(language, "N117", codeValue));
			      		xmlBuffer.append("</product_type_val>");
	      			}
	      		}
	      		else if ("TRSRY".equals(codeValue)){
	      			/**
	      			 * Checking for FX Permission
	      			 */
	      			if(GTPSecurityCheck.hasCompanyPermission(data, GTPSecurityCheck.getProductPermission("FX",null, isCustomer))){
	      				// TRSRY is offered when the company holds the FX product permission,
	      				// resolved with no product code.
	      				xmlBuffer.append("<product_type_desc>").append(codeValue);
			      		xmlBuffer.append("</product_type_desc>");
			      		xmlBuffer.append("<product_type_val>").append(Localization.getDecode(language, "N117", codeValue));
			      		xmlBuffer.append("</product_type_val>");
	      				
	      			}
	      		}
	      		xmlBuffer.append("</product_type>");
    }
    	 LOG.debug("Exited populateProductType(RunData data) method");
    	// Returns an empty string when the code list has no elements.
    	return xmlBuffer.toString();

    }
}
