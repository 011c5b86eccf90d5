/*
 * A static front door to the back-office reference service: most methods fetch the service
 * registered with Turbine under the name GTPBOReferenceManagerService and forward their arguments
 * unchanged. Convenience overloads fill in null for parameters the caller does not supply, usually
 * the sub-product code, or wrap a single bank string into a list before forwarding. Three methods
 * do their own work instead. One draws a sequence number, one asks GTPSecurity for a password, and
 * one runs its own SQL against the entity tables. No state is kept between calls, and no call has
 * to come before another.
 */
package com.oblatro.portal.common.boreference;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterDataSet;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Declares no fields, so each result depends only on the arguments and on the service or database
 * reached. The static methods need no object, but several methods further down are instance
 * methods and can only be called on an object of this class, even though they read none of its
 * state.
 */
public class BOReferenceBrokerService
{
    
    /**
     * Passes both codes through and lets any exception from the service propagate unchanged, since
     * the method is declared to throw Exception.
     */
    public static String detectProductCodeFromBoRefId(String bo_ref_id, String product_codes) throws Exception
    {
        return getInstance().detectProductCodeFromBoRefId(bo_ref_id, product_codes);
    }
    
    public static String encryptForMHUB(String textToEnc) throws GTPException
    {
    	return getInstance().encryptForMHUB(textToEnc);
    }
    
    /**
     * Both the general GTPException and DuplicateReferenceException reach the caller as thrown by
     * the service, so callers can tell a clash in references apart from other failures.
     */
    public static void generateBOReferences(LargeParameterDataSet parameters) throws GTPException,
            DuplicateReferenceException
    {
        getInstance().generateBOReferences(parameters);
    }

    /**
     * Does not go through the reference service at all. It draws the next value of the
     * GTP_CUSTENABLE_SEQ sequence through Utils.getNextId and wraps it with new Integer, so each
     * call returns a new Integer object.
     */
    public static Integer generateCustomerReferenceMhubId() throws Exception
    {
        return new Integer(Utils.getNextId("GTP_CUSTENABLE_SEQ"));
    }
    
    /**
     * Rows [abbreviated name (String), entity id (Integer)] of the entities whose reference is the
     * given subsidiary code. The code is matched as CompanyEntitlementFile.getEntityFromSubsidiariesCode
     * matches it: through GTP_CUSTOMER_REFERENCE.back_office_6 when back-office referencing uses it.
     */
    public static List getEntityIdAndAbbvFromSubsidiariesCode(String subsidiaryCode) throws GTPException
    {
        // Both forms of the statement contain exactly one placeholder, so the single setString
        // below binds the code whichever form is built. The subquery form is chosen only when
        // back-office referencing is enabled and the back_office_6 setting is non-empty. Otherwise
        // the code is compared directly with GTP_ENTITY_REFERENCE.REFERENCE.
        String sql = "select e.ABBV_NAME, e.ENTITY_ID from GTP_ENTITY e join GTP_ENTITY_REFERENCE er on e.ENTITY_ID = er.ENTITY_ID where er.REFERENCE = "
                + (DefaultResourceProvider.REFERENCE_BACK_OFFICE_ENABLED && StringUtils.isNotEmpty(DefaultResourceProvider.REFERENCE_BACK_OFFICE_6)
                        ? "(select reference from GTP_CUSTOMER_REFERENCE where back_office_6 = ?)" : "?");
        // Returned empty, never null, when nothing matches. For example, if the subquery finds no
        // customer reference, the comparison with REFERENCE is not true for any row, and the loop
        // never runs.
        List rows = new ArrayList();
        // These are declared before the try so that the finally block can close whatever was
        // opened. Any resource still null at that point, for example when getConnection fails,
        // reaches closeResources as null.
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try
        {
            con = PoolBrokerService.getConnection();
            pstmt = con.prepareStatement(sql);
            pstmt.setString(1, subsidiaryCode);
            rs = pstmt.executeQuery();
            while (rs.next())
            {
                // Each row is a two-element list, with the abbreviated name at index 0 and the
                // entity id at index 1. Under standard JDBC, getInt returns 0 for a NULL entity
                // id, so a 0 here does not prove that the column held a value.
                List row = new ArrayList();
                row.add(rs.getString(1));
                row.add(Integer.valueOf(rs.getInt(2)));
                rows.add(row);
            }
        }
        catch (Exception e)
        {
            // A failure anywhere, from getting the connection to reading a row, is rethrown with
            // the subsidiary code in the message. Any rows gathered before the failure are
            // dropped.
            throw new GTPException("Entities of subsidiary " + subsidiaryCode + " unavailable", e);
        }
        finally
        {
            // Runs on success and on failure alike, so the pooled connection goes back even when
            // the query throws.
            Utils.closeResources(con, pstmt, rs);
        }
        return rows;
    }

    public static String generatePassword() throws GTPException
    {
        // Bypasses the reference service and asks GTPSecurity directly, passing null as the only
        // argument.
        return GTPSecurity.generatePassword(null);
    }
    
    public static String getBackOfficeType(String productCode) 
    {
        return getInstance().getBackOfficeType(productCode);
    }
    
    /**
     * Unlike the one-argument form above, this forwards the sub-product code, so the service can
     * settle the back-office type per sub-product.
     */
    public static String getBackOfficeType(String productCode, String subProductCode) 
    {
        return getInstance().getBackOfficeType(productCode, subProductCode);
    }
    
    public static String getBankNameFromCustRef(String custRef, String custAbbvName) 
    {
        return getInstance().getBankNameFromCustRef(custRef, custAbbvName);
    }
    
    public static String getBORefByCustRef(String ref, String boType) throws GTPException    
    {
        return getInstance().getBORefByCustRef(ref, boType);
    }
    
    /**
     * The CustomerReference form and the two String forms below forward to separate service
     * methods, chosen by the static type of the first argument.
     */
    public static String getBOTypeCustRef(CustomerReference ref, String product_code, String sub_product_code) throws GTPException
    {
        return getInstance().getBOTypeCustRef(ref, product_code, sub_product_code);
    }

    /**
     * Forwards null as the sub-product code, which makes it the same as calling the three-argument
     * String form with null.
     */
    public static String getBOTypeCustRef(String custRef, String product_code) throws GTPException
    {
        return getInstance().getBOTypeCustRef(custRef, product_code, null);
    }
    
    public static String getBOTypeCustRef(String custRef, String product_code, String sub_product_code) throws GTPException
    {
        return getInstance().getBOTypeCustRef(custRef, product_code, sub_product_code);
    }
    
    public static String getBOTypeCustRefColumnName(String product_code, String sub_product_code)
    {
        return getInstance().getBOTypeCustRefColumnName(product_code, sub_product_code);
    }
    
    /**
     * Overload choice here depends on where the List sits. With a literal null as the second
     * argument and a String third, the (String, List, String) and (String, String, String) forms
     * both apply. The compiler then reports the call as ambiguous, so callers must cast the null.
     */
    public static String getDefCustRef(String boCustRef, List banks, String product_code) throws GTPException
    {
        return getInstance().getDefCustRef(boCustRef, banks, product_code, null);
    }

    public static String getDefCustRef(String boCustRef, List banks, String product_code, String sub_product_code) throws GTPException
    {
        return getInstance().getDefCustRef(boCustRef, banks, product_code, sub_product_code);
    }

    /**
     * Forwards the back-office type and the bank list with no product code at all, reaching a
     * different service method from the product-based overloads.
     */
    public static String getDefCustRef(String boCustRef, String bo_type, List banks) throws GTPException
    {
        return getInstance().getDefCustRef(boCustRef, bo_type, banks);
    }
    
    /**
     * Wraps the single bank into a one-element list. A null or empty bank gives an empty list
     * rather than null, so the service always receives a non-null list here. For example, bank ""
     * yields [] and bank "B1" yields ["B1"].
     */
    public static String getDefCustRef(String boCustRef, String bank, String product_code) throws GTPException
    {
    	ArrayList<String> banks = new ArrayList<String>();
        if(!StringUtils.isEmpty(bank))
        {
        	banks.add(bank);
        }
    	return getInstance().getDefCustRef(boCustRef, banks, product_code, null);
    }

    public static String getDefCustRef(String boCustRef, String bank, String product_code, String sub_product_code) throws GTPException
    {
    	ArrayList<String> banks = new ArrayList<String>();
        if(!StringUtils.isEmpty(bank))
        {
        	banks.add(bank);
        }
    	return getInstance().getDefCustRef(boCustRef, banks, product_code, sub_product_code);
    }

    /**
     * Looks the service up by name on every call, with nothing cached in this class. If the
     * service registered under that name is not a BOReferenceService, the cast throws
     * ClassCastException at the caller's call site.
     */
    private static BOReferenceService getInstance()
    {
    	return (BOReferenceService) TurbineServices.getInstance()
				.getService("GTPBOReferenceManagerService");
    }
    
    /**
     * Hands over the whole product object, so the service reads whatever fields it needs from it
     * directly.
     */
    public static String getNext(TransactionProductFile product) throws GTPException
    {
    	return getInstance().getNext(product);
    }
    
    /**
     * Length of a full reference as the service reports it. It is read fresh on each call because
     * nothing here caches it.
     */
    public static int getReferenceLength() 
    {
        return getInstance().getReferenceLength();
    }
    
    public static int getSequenceLength() 
    {
        return getInstance().getSequenceLength();
    }

    public static boolean isDefaultCustomerReference(String customer_bank_reference, String defaultRefVal, List banks) throws Exception
    {
        return getInstance().isDefaultCustomerReference(customer_bank_reference, defaultRefVal, banks);
    }
    
    /**
     * The four-argument form pads the sub-product code with null. The three-argument List form
     * above forwards only the reference, the default value and the banks.
     */
    public static boolean isDefaultCustomerReference(String customer_bank_reference, String defaultRefVal, List banks, String product_code) throws Exception
    {
        return getInstance().isDefaultCustomerReference(customer_bank_reference, defaultRefVal, banks, product_code, null);
    }
    
    public static boolean isDefaultCustomerReference(String customer_bank_reference, String defaultRefVal, List banks, String product_code, String sub_product_code) throws Exception
    {
        return getInstance().isDefaultCustomerReference(customer_bank_reference, defaultRefVal, banks, product_code, sub_product_code);
    }
    
    /**
     * Takes one bank as a string and forwards it as is, to a service method of its own, rather
     * than wrapping it into a list as the getDefCustRef string overloads do.
     */
    public static boolean isDefaultCustomerReference(String customer_bank_reference, String defaultRefVal, String bank) throws Exception
    {
        return getInstance().isDefaultCustomerReference(customer_bank_reference, defaultRefVal, bank);
    }
    
    public static boolean isValidCustomerReference(CustomerReference ref, String product_code, String sub_product_code) throws GTPException
    {
        return getInstance().isValidCustomerReference(ref, product_code, sub_product_code);
    }
    
    public static boolean isValidCustomerReference(String ref, String product_code, String sub_product_code) throws GTPException
    {
        return getInstance().isValidCustomerReference(ref, product_code, sub_product_code);
    }
    
    /**
     * Fills isoCode, cur_code, statement_type and product_code with null. This reaches the
     * six-argument service form, with the customer reference as its fifth argument.
     */
    public static Node manageAccountStatementReferences(String account_no, String customerReference) throws SAXException
    {
        return getInstance().manageAccountStatementReferences(null, account_no, null, null, customerReference, null);
    }
    
    public static Node manageAccountStatementReferences(String account_no, String customerReference, List<String> banks, String product_code) throws SAXException, GTPException
    {
        return getInstance().manageAccountStatementReferences(null, account_no, null, null, customerReference,  product_code, null, banks);
    }
    
    /**
     * Wraps the single bank into a list, empty when the bank is null or empty, then forwards
     * exactly as the List form above does.
     */
    public static Node manageAccountStatementReferences(String account_no, String customerReference, String bank, String product_code) throws SAXException, GTPException
    {
		ArrayList<String> banks = new ArrayList<String>();
        if(!StringUtils.isEmpty(bank))
			banks.add(bank);
        return getInstance().manageAccountStatementReferences(null, account_no, null, null, customerReference,  product_code, null, banks);
    }
    
    public static Node manageAccountStatementReferences(String isoCode, String account_no, String cur_code, String statement_type, String customerReference) throws SAXException
    {
        return getInstance().manageAccountStatementReferences(isoCode, account_no, cur_code, statement_type, customerReference, null);
    }
    
    /**
     * Adds null for both the sub-product code and the banks, so the eight-argument service form
     * receives only the statement fields, the reference and the product code.
     */
    public static Node manageAccountStatementReferences(String isoCode, String account_no, String cur_code, String statement_type, String customerReference, String product_code) throws SAXException, GTPException
    {
        return getInstance().manageAccountStatementReferences(isoCode, account_no, cur_code, statement_type, customerReference, product_code, null, null);
    }
    
    /**
     * Forwards banks ahead of bo_type, so the eight-argument service overload selected is the one
     * whose sixth parameter is a list. Swapping them back would select a different overload or
     * fail to compile.
     */
    public static Node manageAccountStatementReferences(String isoCode, String account_no, String cur_code, String statement_type, String customerReference, String bo_type,  List<String> banks , String idx) throws GTPException, SAXException
    {
        return getInstance().manageAccountStatementReferences(isoCode, account_no, cur_code, statement_type, customerReference, banks, bo_type, idx);
    }
    /**
     * Passes null as the trailing idx, so callers without an index reach the same service method
     * as the fully specified form.
     */
    public static Node manageAccountStatementReferences(String isoCode, String account_no, String cur_code, String statement_type, String customerReference, String product_code, String sub_product_code) throws SAXException, GTPException
    {
        return getInstance().manageAccountStatementReferences(isoCode, account_no, cur_code, statement_type, customerReference, product_code, sub_product_code, null);
    }
    
    public static Node manageAccountStatementReferences(String isoCode, String account_no, String cur_code, String statement_type, String customerReference, String product_code, String subProductCode, String idx) throws SAXException, GTPException
    {
        return getInstance().manageAccountStatementReferences(isoCode, account_no, cur_code, statement_type, customerReference, product_code, idx);
    }
        
    public static Node manageBankBaseCurrency(List banks) throws SAXException
    {
    	return getInstance().manageBankBaseCurrency(banks);
    }
    
    /**
     * The single-string form goes to its own service method rather than being wrapped into a list
     * first.
     */
    public static Node manageBankBaseCurrency(String bankValue) throws SAXException
    {
    	return getInstance().manageBankBaseCurrency(bankValue);
    }
    
    public static Node manageBulkChildTnxReferences(String productCode, String childTnxReferences) throws SAXException
    {
        return getInstance().manageBulkChildTnxReferences(productCode, childTnxReferences);
    }
    
    /**
     * Passes null as the bank list. The one-bank overload further down passes an empty list
     * instead when its bank is null or empty, so the two reach the service with different values.
     */
    public static Node manageCompanyReferences(String customer_bank_reference) throws SAXException
    {
        return getInstance().manageCompanyReferences(customer_bank_reference, null);
    }
    
    public static Node manageCompanyReferences(String customer_bank_reference, List banks) throws SAXException
    {
        return getInstance().manageCompanyReferences(customer_bank_reference, banks);
    }

    /**
     * Fills the sub-product code with null. This form throws GTPException as well as SAXException,
     * which the List-only form above does not declare.
     */
    public static Node manageCompanyReferences(String customer_bank_reference, List banks, String product_code) throws SAXException, GTPException
    {
        return getInstance().manageCompanyReferences(customer_bank_reference, banks, product_code, null);
    }
    
    public static Node manageCompanyReferences(String customer_bank_reference, List banks, String product_code, String sub_product_code) throws SAXException, GTPException
    {
        return getInstance().manageCompanyReferences(customer_bank_reference, banks, product_code, sub_product_code);
    }
    
    public static Node manageCompanyReferences(String customer_bank_reference, String bank) throws SAXException
    {
        ArrayList<String> banks = new ArrayList<String>();
        if(!StringUtils.isEmpty(bank))
        {
            banks.add(bank);
        }
        return getInstance().manageCompanyReferences(customer_bank_reference,banks);
    }
    
    public static Node manageCompanyReferences(String customer_bank_reference, String bank, String product_code) throws SAXException, GTPException
    {
        ArrayList<String> banks = new ArrayList<String>();
        // A null or empty bank leaves the list empty, and that empty list is passed on as is.
        if(!StringUtils.isEmpty(bank)){
            banks.add(bank);
        }
        return getInstance().manageCompanyReferences(customer_bank_reference, banks, product_code,null);
    }
    
    public static Node manageCompanyReferences(String customer_bank_reference, String bank, String product_code, String sub_product_code) throws SAXException, GTPException
    {
        ArrayList<String> banks = new ArrayList<String>();
        if(!StringUtils.isEmpty(bank))
        {
            banks.add(bank);
        }
        return getInstance().manageCompanyReferences(customer_bank_reference, banks, product_code, sub_product_code);
    }
    
    /**
     * Inserts null as the sub-product code in second position, so all sixteen caller values shift
     * one place right in the seventeen-argument service call.
     */
    public static Node manageLoanReferences(String product_code, String ref_id, String tnx_id, String bo_ref_id, String bo_tnx_id, String cust_ref_id, String company_id, String company_name, String customer_bank_reference, String main_bank_abbv_name, String main_bank_role_code, String facility,String pricingOption, String repricingFreq,String lnAmt,String riskType) throws SAXException
    {
        return getInstance().manageLoanReferences(product_code, null, ref_id, tnx_id, bo_ref_id, bo_tnx_id, cust_ref_id, company_id, company_name, customer_bank_reference, main_bank_abbv_name, main_bank_role_code, facility,pricingOption,repricingFreq,lnAmt,riskType);
    }
    
    public static Node manageReferences(String product_code, String ref_id, String tnx_id, String bo_ref_id, String cust_ref_id) throws SAXException
    {
        return getInstance().manageReferences(product_code, null, ref_id, tnx_id, bo_ref_id , cust_ref_id,"BADiscounting", null, null, null, null, null);
    }
    
    public static Node manageReferences(String product_code, String sub_product_code, String ref_id, String tnx_id, String bo_ref_id, String cust_ref_id) throws SAXException
    {
        return getInstance().manageReferences(product_code, sub_product_code, ref_id, tnx_id, bo_ref_id , cust_ref_id,"BADiscounting", null, null, null, null, null);
    }
    
    /**
     * Sends null in the bo_tnx_id position, since this ten-argument form takes no back-office
     * transaction id. The eleven-argument form below differs only by forwarding one.
     */
    public static Node manageReferences(String product_code, String ref_id, String tnx_id, String bo_ref_id, String cust_ref_id, String company_id, String company_name, String customer_bank_reference, String main_bank_abbv_name, String main_bank_role_code) throws SAXException
    {
        return getInstance().manageReferences(product_code, null, ref_id, tnx_id, bo_ref_id , null, cust_ref_id, company_id, company_name,  customer_bank_reference, main_bank_abbv_name, main_bank_role_code);
    }
    
    public static Node manageReferences(String product_code, String ref_id, String tnx_id, String bo_ref_id,String bo_tnx_id, String cust_ref_id, String company_id, String company_name, String customer_bank_reference, String main_bank_abbv_name, String main_bank_role_code) throws SAXException
    {
        return getInstance().manageReferences(product_code, null, ref_id, tnx_id, bo_ref_id , bo_tnx_id, cust_ref_id, company_id, company_name,  customer_bank_reference, main_bank_abbv_name, main_bank_role_code); 
    }
    
    public static Node manageReferences(String product_code, String sub_product_code, String ref_id, String tnx_id, String bo_ref_id  , String cust_ref_id, String company_id, String company_name, String customer_bank_reference, String main_bank_abbv_name, String main_bank_role_code, boolean flag) throws SAXException
    {
    	return getInstance().manageReferences(product_code, sub_product_code, ref_id, tnx_id, bo_ref_id, null, cust_ref_id, company_id, company_name, customer_bank_reference, main_bank_abbv_name, main_bank_role_code);
    }
    
    /**
     * Adds the bulk-mode string as a thirteenth argument, which selects the service overload that
     * takes it. The twelve-argument calls above never pass a bulk mode.
     */
    public static Node manageReferences(String product_code, String ref_id, String tnx_id, String bo_ref_id, String bo_tnx_id, String cust_ref_id, String company_id, String company_name, String customer_bank_reference, String main_bank_abbv_name, String main_bank_role_code, String incomingBulkMode) throws SAXException
    {
        return getInstance().manageReferences(product_code, null, ref_id, tnx_id, bo_ref_id , bo_tnx_id, cust_ref_id, company_id,  company_name,  customer_bank_reference, main_bank_abbv_name, main_bank_role_code,incomingBulkMode);
    }
    
    public static Node manageReferences(String product_code, String sub_product_code, String ref_id, String tnx_id, String bo_ref_id, String bo_tnx_id,  String cust_ref_id, String company_id, String company_name, String customer_bank_reference, String main_bank_abbv_name, String main_bank_role_code, boolean flag) throws SAXException
    {
    	return getInstance().manageReferences(product_code, sub_product_code, ref_id, tnx_id, bo_ref_id , bo_tnx_id , cust_ref_id, company_id, company_name, customer_bank_reference, main_bank_abbv_name, main_bank_role_code);
    }
    
    public static Node manageReferences(String product_code, String sub_product_code, String ref_id, String tnx_id, String bo_ref_id, String bo_tnx_id,  String cust_ref_id, String company_id, String company_name, String customer_bank_reference, String main_bank_abbv_name, String main_bank_role_code, String incomingBulkMode) throws SAXException
    {
    	return getInstance().manageReferences(product_code, sub_product_code, ref_id, tnx_id, bo_ref_id , bo_tnx_id , cust_ref_id, company_id, company_name, customer_bank_reference, main_bank_abbv_name, main_bank_role_code,incomingBulkMode);
    }

    public static String retrieveAccountIdFromAccountNumber(String account_no) throws Exception
    {
        return getInstance().retrieveAccountIdFromAccountNumber(account_no);
    }

    /**
     * Narrows the account lookup with a customer reference as well as the account number.
     */
    public static String retrieveAccountIdFromAccountNumber(String account_no, String customer_ref) throws Exception
    {
        return getInstance().retrieveAccountIdFromAccountNumber(account_no, customer_ref);
    }
    
    public static String retrieveAccountIdFromISOCode(String account_no, String isoCode) throws Exception
    {
        return getInstance().retrieveAccountIdFromISOCode(account_no, isoCode);
    }
    
    /**
     * Looks up the back-office reference for a customer bank reference, scoped by company and main
     * bank abbreviated names, and returns the service result unchanged.
     */
    public static String retrieveBackOfficeReference(String backOfficeType, String customerBankReference, String companyAbbvName,
            String mainBankAbbvName) throws Exception
    {
        return getInstance().retrieveBackOfficeReference(backOfficeType, customerBankReference, companyAbbvName, mainBankAbbvName);
    }
    
    public static Node retrieveCompanyAddressNodesFromCompanyId(String companyId) throws GTPException
    {
        return getInstance().retrieveCompanyAddressNodesFromCompanyId(companyId);
    }
    
    public static String retrieveCompanyIdFrom(String abbv_name) throws Exception
    {
        return getInstance().retrieveCompanyIdFrom(abbv_name);
    }
        
    public static String[] retrieveCompanyInfosFrom(String customer_bank_reference) throws Exception
    {
        return getInstance().retrieveCompanyInfosFrom(customer_bank_reference);
    }
    
    /**
     * Returns a DOM node, while the one-argument form above returns a String array. The
     * sub-product code is padded with null here.
     */
    public static Node retrieveCompanyInfosFrom(String product_code, String customer_bank_reference) throws Exception
    {
    	return getInstance().retrieveCompanyInfosFrom(product_code, null, customer_bank_reference);
    }
    
    public static Node retrieveCompanyInfosFrom(String product_code, String sub_product_code, String customer_bank_reference) throws Exception
    {
        return getInstance().retrieveCompanyInfosFrom(product_code, sub_product_code, customer_bank_reference);
    }
    
    public static String[] retrieveCompanyInfosFromISOCode(String isoCode, String account_no) throws Exception
    {
        return getInstance().retrieveCompanyInfosFromISOCode(isoCode, account_no);
    }
    
    public static String retrieveCounterPartyId(String tnx_id, String ref_id, String counterartyType) throws GTPException
    {
    	return getInstance().retrieveCounterPartyId(tnx_id, ref_id, counterartyType);
    }
    
    public static String retrieveCrossRefId(String ref_id, String tnx_id, String product_code, String child_ref_id, String child_tnx_id, String child_product_code) throws Exception
    {
        return getInstance().retrieveCrossRefId(ref_id, tnx_id, product_code, child_ref_id, child_tnx_id, child_product_code);
    }
    
    public static String retrieveCustomerBankReference(String refId, String tnxId, String productCode) throws Exception
    {
        return getInstance().retrieveCustomerBankReference(refId, tnxId, productCode);
    }
    
    public static String retrieveCustomerBankReferenceFromMaster(String refId, String product_code) throws Exception
    {
        return getInstance().retrieveCustomerBankReferenceFromMaster(refId, product_code);
    }
    
    /**
     * Forwards the bank list as is, with no wrapping and no null check here.
     */
    public static String retrieveCustomerOwnerId(String bmCustNo, List banks) throws Exception
    {
    	return getInstance().retrieveCustomerOwnerId(bmCustNo, banks);
    }
    
    public static Node retrieveProgramCounterpartyData(String programCode, String abbvName, String customerReference, String operationType, String cptyCustRef) throws GTPException, ParserConfigurationException
    {
    	return getInstance().retrieveProgramCounterpartyData(programCode, abbvName, customerReference,operationType, cptyCustRef);
    }

    public static String retrieveRefIdFromBoRefId(String bo_ref_id, String product_code, String main_bank_abbv_name, String main_bank_role_code) throws Exception
    {
        return getInstance().retrieveRefIdFromBoRefId(bo_ref_id, product_code, main_bank_abbv_name, main_bank_role_code);
    }
    
    /**
     * Pads the main-bank abbreviated name and role code with null, for callers that know only the
     * back-office reference and product.
     */
    public static String retrieveRefIdFromBoRefId(String bo_ref_id, String product_code) throws Exception
    {
        return getInstance().retrieveRefIdFromBoRefId(bo_ref_id, product_code, null, null);
    }
    
    public static String retrieveRefidFromCustRefId(String cust_ref_id, String company_name, String product_code) throws Exception
    {
        return getInstance().retrieveRefidFromCustRefId(cust_ref_id, company_name, product_code);
    }
    
    public static String retrieveRefIdFromTnxId(String tnx_id, String product_code) throws Exception
    {
        return getInstance().retrieveRefIdFromTnxId(tnx_id, product_code);
    }
    
    public static String retrieveStatementIdFrom(String account_no) throws Exception
    {
        return getInstance().retrieveStatementIdFrom(account_no);
    }
    
    public static String retrieveStatementIdFrom(String customer_ref, String account_no) throws Exception
    {
        return getInstance().retrieveStatementIdFrom(customer_ref, account_no);
    }
    
    public static String retrieveTnxIdFromBoRefId(String tnx_id, String product_code, String subProductCode) throws Exception
    {
        return getInstance().retrieveTnxIdFromBoRefId(tnx_id, product_code, subProductCode);
    }

    public static String retrieveTnxIdFromBoTnxId(String ref_id, String bo_tnx_id, String product_code, String main_bank_abbv_name, String main_bank_role_code) throws Exception 
    {
    	// Inserts null as the sub-product code in fourth position, between product_code and the
    	// main-bank values.
    	return getInstance().retrieveTnxIdFromBoTnxId(ref_id, bo_tnx_id, product_code, null, main_bank_abbv_name, main_bank_role_code);
    }   
    
    public static String retrieveTnxIdFromBoTnxId(String ref_id, String bo_tnx_id, String product_code, String sub_product_code, String main_bank_abbv_name, String main_bank_role_code) throws Exception
    {
        return getInstance().retrieveTnxIdFromBoTnxId(ref_id, bo_tnx_id, product_code, sub_product_code, main_bank_abbv_name, main_bank_role_code);
    }
    
    public static String retrieveTnxIdFromRefId(String ref_id, String product_code, String tnx_type_code) throws Exception
    {
        return getInstance().retrieveTnxIdFromRefId(ref_id, product_code, tnx_type_code);
    }

    /**
     * Adds a product status code to the lookup. The form further down instead accepts several
     * transaction type codes at once as an array.
     */
    public static String retrieveTnxIdFromRefId(String ref_id, String product_code, String tnx_type_code, String prod_stat_code) throws Exception
    {
        return getInstance().retrieveTnxIdFromRefId(ref_id, product_code, tnx_type_code, prod_stat_code);
    }
    
    public static String retrieveTnxIdFromTradeIdOrBoTnxId(String ref_id, String trade_id, String bo_tnx_id, String product_code, String main_bank_abbv_name, String main_bank_role_code) throws GTPException
    {
    	return getInstance().retrieveTnxIdFromTradeIdOrBoTnxId(ref_id, trade_id, bo_tnx_id, product_code, main_bank_abbv_name, main_bank_role_code);
    }

	/**
	 * Passes the caller's set through by reference, so any entries the service adds to it are
	 * visible to the caller afterwards.
	 */
	public static boolean verifyWithExistingBORefid(LargeParameterData bulk, HashSet set) throws GTPException, DuplicateReferenceException
	{
		return getInstance().verifyWithExistingBORefid(bulk, set);
	}

    /**
     * From here on, most methods are instance methods that still delegate to the shared service,
     * so they behave the same whichever object they are called on.
     */
    public boolean checkAccountBasedOnReference(String ref,String fee_acct_no) throws GTPException
    {
        return getInstance().checkAccountBasedOnReference( ref,fee_acct_no);
    }
    
    public boolean checkIsoCodeFromBankReference(String ref,String isoCode) throws GTPException
    {
        return getInstance().checkIsoCodeFromBankReference( ref,isoCode);
    }
    
    public String retrieveBalanceIdFrom(String stmtId, String type) throws Exception
    {
        return getInstance().retrieveBalanceIdFrom(stmtId, type);
    }
    
    public String retrieveBankabbvNameFromBranchCode(String brchcode) throws Exception
    {
    	return getInstance().retrieveBankabbvNameFromBranchCode(brchcode);
    }

    public Node retrieveCompanyAddressNodesFromBORef(String boRef, String productCode, String companyId) throws GTPException
    {
    	return getInstance().retrieveCompanyAddressNodesFromBORef(boRef, productCode, companyId);
    }
    
    public String retrieveCrossReferenceChildTnxId(String ref_id, String tnx_id) throws Exception
    {
    	return getInstance().retrieveCrossReferenceChildTnxId(ref_id,tnx_id);
    }
    
    public String retrieveLineIdFrom(String stmtId, String boRefId) throws Exception
    {
    	return getInstance().retrieveLineIdFrom(stmtId, boRefId);
    }

	/**
	 * Returns a primitive int, so the service result cannot be null at this point.
	 */
	public int retrieveSequenceIdfromAccountId(String account_id) throws GTPException
	{
		return getInstance().retrieveSequenceIdfromAccountId(account_id);
	}
	
	public String retrieveSubProdCodeFromBoRefId(String bo_ref_id, String product_code, String main_bank_abbv_name, String main_bank_role_code) throws Exception
	{
		return getInstance().retrieveSubProdCodeFromBoRefId(bo_ref_id, product_code, main_bank_abbv_name, main_bank_role_code);
	}
	
	public String getReferenceByBORef(String applicant_ref, String boType) throws GTPException
	{
		return getInstance().getReferenceByBORef(applicant_ref, boType);
	}
	
    public String validateEntityFromCompanyName(String company_name,String entity) throws Exception
    {
    	return getInstance().validateEntityFromCompanyName(company_name,entity);
    }
    
    public String validateCustRefID(String company_name,String product_code,String sub_product_code,String cust_ref_id,String tnx_type_code) throws Exception
    {
    	return getInstance().validateCustRefID(company_name,product_code,sub_product_code,cust_ref_id,tnx_type_code);
    }

	/**
	 * Array form of the transaction lookup. Each code in tnx_type_code is handed to the service
	 * together in one call.
	 */
	public static String retrieveTnxIdFromRefId(String ref_id,String product_code, String[] tnx_type_code) throws Exception {
		return getInstance().retrieveTnxIdFromRefId(ref_id,product_code,tnx_type_code);
	}
	
	/**
	 * Chooses how to read ifMid from the PASS_FBCC_REFID_AS_IFMID resource. When it is exactly
	 * "true", ifMid is taken as the reference id and the transaction id is looked up. Any other
	 * value, including null, takes ifMid as the transaction id and looks up the reference id
	 * instead. Both branches then call the eleven-string manageReferences overload above, which
	 * adds null as the sub-product code.
	 */
	public static Node retrieveManageReferences(String product_code, String ifMid) throws Exception
	{
		if ("true".equals(DefaultResourceProvider.getResource("PASS_FBCC_REFID_AS_IFMID")))
		{
			// Both type codes go into one array lookup, so a transaction of either type can supply
			// the id.
			String[] tnx_type_code = { "54", "01"};
			// The remaining eight reference and company values are passed as empty strings rather
			// than null. Code that tells null apart from empty receives "" here.
			return manageReferences(product_code, ifMid, retrieveTnxIdFromRefId(ifMid, product_code,tnx_type_code), "", "", "", "", "", "", "", "");
		}
		else
			return manageReferences(product_code, retrieveRefIdFromTnxId(ifMid, product_code), ifMid, "", "", "", "", "", "", "", "");
	}

    /**
     * Both arguments reach the service unchanged; lookup failures surface as Exception.
     */
    public static String retrieveCustomerReferenceFromBoRefId(String bo_ref_id, String product_code) throws Exception
    {
        return getInstance().retrieveCustomerReferenceFromBoRefId(bo_ref_id, product_code);
    }

	/**
	 * Facility id and access value are passed through as is; the node returned is the one the
	 * service builds.
	 */
	public static Node managefacilityAccess(String facilityId, String facilityAccess) throws SAXException {
		return getInstance().managefacilityAccess(facilityId, facilityAccess);
	}
	
    /**
     * A single-reference form kept apart from manageCompanyReferences; it forwards no banks or
     * product codes.
     */
    public static Node manageCompanyReferencesForStaticData(String customer_bank_reference) throws SAXException
    {
        return getInstance().manageCompanyReferencesForStaticData(customer_bank_reference);
    }

	/**
	 * An instance method like the group above, even though it sits among static methods; callers
	 * need an object of this class to reach it.
	 */
	public Node manageInvoiceReferences(String invoiceRefId) throws GTPException {
		
		return getInstance().manageInvoiceReferences(invoiceRefId);
	}
	
    /**
     * Forwards the facility id with its new name to the service's loan facility handler.
     */
    public static Node manageLoanfacilityNameChange(String facilityId, String facilityName) throws SAXException
    {
        return getInstance().manageLoanfacilityNameChange(facilityId, facilityName);
    }
    
    /**
     * The deal counterpart of the facility rename above, also forwarded directly to the service.
     */
    public static Node manageLoanDealNameChange(String dealId ,String dealName) throws SAXException
    {
        return getInstance().manageLoanDealNameChange(dealId, dealName);
    }
    
	/**
	 * Resolves a reference id from the master record through the given lc_ref_id and product code.
	 */
	public static String retrieveRefIdFromMasterByLCRefId(String lc_ref_id, String product_code) throws Exception
	{
		return getInstance().retrieveRefIdFromMasterByLCRefId(lc_ref_id, product_code);
	}

	/**
	 * Turns an ISO code into a bank name through the service; exceptions propagate unchanged.
	 */
	public static String retrieveBankNameFromIsoCode(String isoCode) throws Exception
	{
		return getInstance().retrieveBankNameFromIsoCode(isoCode);
	}
	
	/**
	 * The related transaction id is passed alongside the reference and product code to find the
	 * matching transaction id.
	 */
	public String retrieveTnxIdFromOrgTnxRef(String refId, String productCode, String relatedTnxId) throws Exception
	{
		return getInstance().retrieveTnxIdFromOrgTnxRef(refId, productCode, relatedTnxId);
	}
}
