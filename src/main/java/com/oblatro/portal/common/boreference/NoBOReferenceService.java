/*
 * Fills the back-office reference contract with fixed answers, so the portal can run with no
 * back-office reference lookups behind it. The class has no fields and shares no state, so its
 * results never depend on call order or on init having run. Each lookup returns a constant
 * whatever its arguments: null for strings, nodes and arrays; false for most checks; true for the
 * ISO-code and duplicate-reference checks; 0 for lengths; and -1 for the sequence id. The only
 * exception is the single-argument company-info lookup, which hands the work to
 * GTPBOReferenceService and returns its array.
 */
package com.oblatro.portal.common.boreference;

import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterDataSet;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.HashSet;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.turbine.services.BaseService;
import org.apache.turbine.services.InitializationException;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Extends BaseService so Turbine can register and start it like other services; because there are
 * no fields, concurrent callers all see the same constant results.
 */
public class NoBOReferenceService extends BaseService implements BOReferenceService
{

	/**
	 * Reports no match for every reference and fee account pair, so any account check built on
	 * this answer fails.
	 */
	@Override
	public boolean checkAccountBasedOnReference(String ref, String fee_acct_no)
			throws GTPException {
		
		return false;
	}

	/**
	 * Answers true for any pair, null arguments included, so no reference is ever rejected on its
	 * ISO code here.
	 */
	@Override
	public boolean checkIsoCodeFromBankReference(String ref, String isoCode)
			throws GTPException {
		
		return true;
	}

	/**
	 * Null signals that no product code was detected; the product_codes list is not read.
	 */
	@Override
	public String detectProductCodeFromBoRefId(String bo_ref_id,
			String product_codes) throws Exception {
		
		return null;
	}

	/**
	 * Returns null rather than echoing textToEnc, so a caller receives no encrypted text at all.
	 */
	@Override
	public String encryptForMHUB(String textToEnc) throws GTPException {
		
		return null;
	}

	/**
	 * Leaves the parameter set untouched and throws neither declared exception, since nothing is
	 * generated to collide.
	 */
	@Override
	public void generateBOReferences(LargeParameterDataSet parameters)
		throws GTPException, DuplicateReferenceException {
		
		
	}


	public Integer generateCustomerReferenceMhubId() throws Exception
	{	
		return null;
	}

	/**
	 * Both getBackOfficeType overloads return null, with or without a sub-product code.
	 */
	@Override
	public String getBackOfficeType(String productCode) {
		
		return null;
	}

	@Override
	public String getBackOfficeType(String product_code, String sub_product_code) {
		
		return null;
	}
	
	@Override
	public String getBankNameFromCustRef(String custRef, String custAbbvName) {
		
		return null;
	}

	/**
	 * Ignores boType as well as ref; no mapping is held, so the back-office reference is always
	 * null.
	 */
	@Override
	public String getBORefByCustRef(String ref, String boType) throws GTPException {
		
		return null;
	}

	/**
	 * The CustomerReference overload and the String overload below both return null, so the form
	 * of the reference makes no difference.
	 */
	@Override
	public String getBOTypeCustRef(CustomerReference ref, String product_code, String sub_product_code)
	throws GTPException {
		
		return null;
	}

	@Override
	public String getBOTypeCustRef(String custRef, String product_code, String sub_product_code)
	throws GTPException {
		
		return null;
	}
	
	@Override
	public String getBOTypeCustRefColumnName(String product_code, String sub_product_code) {
		
		return null;
	}

	/**
	 * Returns a null Integer, not 0, so a caller can distinguish a missing customer from an id of
	 * zero.
	 */
	@Override
	public Integer getCustomerIdFromCustomerReference(String backOfficeType,String back_office_reference) throws GTPException
	{
		return null;
	}

	/**
	 * Neither getDefCustRef overload inspects the bank list, so an empty or null list gives the
	 * same null result.
	 */
	@Override
	public String getDefCustRef(String boCustRef, List banks, String product_code, String sub_product_code)
	throws GTPException {
		
		return null;
	}

	@Override
	public String getDefCustRef(String boCustRef, String bo_type, List banks)
	throws GTPException {
		
		return null;
	}
	
	/**
	 * No next reference is produced for the product file; the product object is not read.
	 */
	@Override
	public String getNext(TransactionProductFile product) throws GTPException {
		
		return null;
	}
	
	@Override
	public String getReferenceByBORef(String applicant_ref, String boType)
	throws GTPException {
		
		return null;
	}

	/**
	 * Returns 0, as getSequenceLength does below; no reference format is defined by this service.
	 */
	@Override
	public int getReferenceLength()
	{
		
		return 0;
	}

	@Override
	public int getSequenceLength()
	{
		
		return 0;
	}
	
	/**
	 * Only sets the initialised flag that BaseService keeps; nothing is loaded, and no other
	 * method here reads the flag.
	 */
	public void init()
		throws InitializationException
	{
		
		this.setInit(true);
	}

	/**
	 * All three isDefaultCustomerReference overloads answer false, whether given a bank list, a
	 * single bank, or product codes.
	 */
	@Override
	public boolean isDefaultCustomerReference(String customer_bank_reference,
			String defaultRefVal, List banks) throws Exception {
		
		return false;
	}

	@Override
	public boolean isDefaultCustomerReference(String customer_bank_reference,
			String defaultRefVal, List banks, String product_code,
			String sub_product_code) throws Exception {
		
		return false;
	}

	@Override
	public boolean isDefaultCustomerReference(String customer_bank_reference,
			String defaultRefVal, String bank) throws Exception {
		
		return false;
	}

	/**
	 * Both isValidCustomerReference overloads reject every reference, well-formed or not.
	 */
	@Override
	public boolean isValidCustomerReference(CustomerReference ref,
			String product_code, String sub_product_code)
	throws GTPException {
		
		return false;
	}
	
	@Override
	public boolean isValidCustomerReference(String ref, String product_code,
			String sub_product_code) throws GTPException {
		
		return false;
	}
	
	
	public Node manageAccountStatementReferences(String isoCode, String account_no, String cur_code, String statement_type, String customerReference) throws SAXException
	{
		
		return null;
	}
	
	@Override
	public Node manageAccountStatementReferences(String isoCode,
			String account_no, String cur_code, String statement_type,
			String customerReference, List banks) throws SAXException {
		
		return null;
	}

	/**
	 * Declares no checked exception, unlike its sibling overloads, and still returns null.
	 */
	@Override
	public Node manageAccountStatementReferences(String isoCode,
			String account_no, String cur_code, String statement_type,
			String customerReference, List<String> banks, String bo_type,
			String idx)
	{
		
		return null;
	}
	
	/**
	 * The product-code overloads, with and without a bank list, also return null despite declaring
	 * GTPException.
	 */
	@Override
	public Node manageAccountStatementReferences(String isoCode,
			String account_no, String cur_code, String statement_type,
			String customerReference, String product_code, String sub_product_code)
	throws SAXException, GTPException {
		
		return null;
	}
	
	@Override
	public Node manageAccountStatementReferences(String isoCode,
			String account_no, String cur_code, String statement_type,
			String customerReference, String product_code, String sub_product_code, List<String> banks)
	throws SAXException, GTPException {
		
		return null;
	}

	/**
	 * Both base-currency overloads return null, for a list of banks or a single bank value.
	 */
	@Override
	public Node manageBankBaseCurrency(List banks) throws SAXException {
		
		return null;
	}

	@Override
	public Node manageBankBaseCurrency(String bankValue) throws SAXException {
		
		return null;
	}
	
	/**
	 * childTnxReferences is not parsed; the result is null for any input.
	 */
	@Override
	public Node manageBulkChildTnxReferences(String productCode, String childTnxReferences) throws SAXException {
		
		return null;
	}
	
	/**
	 * Both manageCompanyReferences overloads return null, as does the static-data variant further
	 * down.
	 */
	@Override
	public Node manageCompanyReferences(String customer_bank_reference,
			List banks) throws SAXException {
		
		return null;
	}

	@Override
	public Node manageCompanyReferences(String customer_bank_reference,
			List banks, String product_code, String sub_product_code)
	throws SAXException, GTPException {
		
		return null;
	}

	/**
	 * None of the loan, pricing or risk arguments are read; the node result is null.
	 */
	@Override
	public Node manageLoanReferences(String product_code, String sub_product_code,
			String ref_id, String tnx_id, String bo_ref_id,
			String bo_tnx_id, String cust_ref_id,
			String company_id, String company_name,
			String customer_bank_reference, String main_bank_abbv_name, String main_bank_role_code,
			String facility, String pricingOption, String repricingFreq, String lnAmt, String riskType) throws SAXException 
	{

		return null;
	}

	@Override
	public Node managefacilityAccess(String facilityId, String facilityAccess) throws SAXException
	{

		return null;
	}

	@Override
	public Node manageCompanyReferencesForStaticData(String customerBankReference) throws SAXException {
		return null;
	}

	public Node manageProgramCptyReferences(String program_code, String abbv_name, String cpty_customer_reference) throws SAXException, GTPException
	{
		
		return null;
	}
	
	/**
	 * Each of the four manageReferences overloads returns null, whatever combination of
	 * back-office, sub-product or bulk-mode arguments it takes.
	 */
	@Override
	public Node manageReferences(String product_code, String ref_id,
			String tnx_id, String bo_ref_id, String cust_ref_id,
			String company_id, String company_name,
			String customer_bank_reference, String main_bank_abbv_name, String main_bank_role_code)
	throws SAXException
	{
		
		return null;
	}
	
	@Override
	public Node manageReferences(String product_code, String ref_id,
			String tnx_id, String bo_ref_id, String bo_tnx_id,
			String cust_ref_id, String company_id, String company_name,
			String customer_bank_reference, String main_bank_abbv_name, String main_bank_role_code)
			throws SAXException {
		
		return null;
	}

	@Override
	public Node manageReferences(String product_code, String sub_product_code,
			String ref_id, String tnx_id, String bo_ref_id,
			String bo_tnx_id, String cust_ref_id,
			String company_id, String company_name,
			String customer_bank_reference, String main_bank_abbv_name, String main_bank_role_code)
	throws SAXException {
		
		return null;
	}

	@Override
	public Node manageReferences(String product_code, String sub_product_code,
			String ref_id, String tnx_id, String bo_ref_id,
			String bo_tnx_id, String cust_ref_id,
			String company_id, String company_name,
			String customer_bank_reference, String main_bank_abbv_name, String main_bank_role_code,
			String incomingBulkMode) throws SAXException 
	{

		return null;
	}

	/**
	 * The facility and deal rename handlers both return null and record nothing.
	 */
	@Override
	public Node manageLoanfacilityNameChange(String facilityId, String facilityName) throws SAXException {
		return null;
	}

	@Override
	public Node manageLoanDealNameChange(String dealId, String dealName) throws SAXException {
		return null;
	}


	/**
	 * The three account-id lookups, by number, by number with customer reference, and by ISO code,
	 * each return null.
	 */
	@Override
	public String retrieveAccountIdFromAccountNumber(String account_no)
		throws Exception
	{
		
		return null;
	}
	
	@Override
	public String retrieveAccountIdFromAccountNumber(String account_no, String customer_ref)
		throws Exception
	{
		
		return null;
	}
	
	@Override
	public String retrieveAccountIdFromISOCode(String account_no,String isoCode)
		throws Exception
	{
		
		return null;
	}

	/**
	 * Returns null for every back-office type and pair of bank names.
	 */
	@Override
	public String retrieveBackOfficeReference(String backOfficeType,
			String customerBankReference, String companyAbbvName, String mainBankAbbvName)
	throws Exception {
		
		return null;
	}


	@Override
	public String retrieveBalanceIdFrom(String stmtId, String type)
		throws Exception
	{
		
		return null;
	}
	
	@Override
	public String retrieveBankabbvNameFromBranchCode(String brchcode)
		throws GTPException
	{
		return null;
	}
	
	@Override
	public Node retrieveCompanyAddressNodesFromBORef(String boRef, String productCode, String companyId)
		throws GTPException
	{
		
		return null;
	}
	
	@Override
	public Node retrieveCompanyAddressNodesFromCompanyId(String companyId)
		throws GTPException
	{
		
		return null;
	}
	
	
	@Override
	public String retrieveCompanyIdFrom(String abbv_name)
		throws Exception
	{
		
		return null;
	}
	
	/**
	 * Builds a new GTPBOReferenceService on every call and calls no init on it; its array is
	 * returned unchanged.
	 */
	@Override
	public String [] retrieveCompanyInfosFrom(String customer_bank_reference)
		throws Exception
	{
		// Without a back office, the customer bank references are the portal's own (GTP_CUSTOMER_REFERENCE).
		return new GTPBOReferenceService().retrieveCompanyInfosFrom(customer_bank_reference);
	}
	
	/**
	 * Unlike the one-argument overload above, this one does not delegate, so adding a bank list
	 * turns the lookup into null.
	 */
	@Override
	public String [] retrieveCompanyInfosFrom(String customer_bank_reference,List banks)
		throws Exception
	{
		
		// Null, not an empty array.
		return null;
	}

	/**
	 * The Node overloads keyed by product code return null rather than an empty node.
	 */
	@Override
	public Node retrieveCompanyInfosFrom(String product_code,String customer_bank_reference)
		throws Exception
	{
		
		return null;
	}
	
	@Override
	public Node retrieveCompanyInfosFrom(String product_code, String sub_product_code,String customer_bank_reference)
			throws Exception 
	{
		return null;
	}

	/**
	 * Returns a null array for any ISO code and account number.
	 */
	@Override
	public String [] retrieveCompanyInfosFromISOCode(String isoCode,String account_no)
		throws Exception
	{
		
		return null;
	}

	@Override
	public String retrieveCounterPartyId(String tnx_id, String ref_id, String counterartyType)
			throws GTPException 
	{

		return null;
	}

	/**
	 * The cross-reference lookups return null, with or without the child reference and product
	 * codes.
	 */
	@Override
	public String retrieveCrossReferenceChildTnxId(String ref_id, String tnx_id) throws Exception 
	{
		return null;
	}


	@Override
	public String retrieveCrossRefId(String ref_id, String tnx_id, String product_code,
			String child_ref_id, String child_tnx_id, String child_product_code)
					throws GTPException 
	{
		return null;
	}
	
	/**
	 * Customer bank references are not looked up from transactions or master records; both methods
	 * return null.
	 */
	@Override
	public String retrieveCustomerBankReference(String refId,String tnxId,String productCode)
		throws Exception
	{
		
		return null;
	}
	
	@Override
	public String retrieveCustomerBankReferenceFromMaster(String refId, String product_code)
		throws Exception
    {

		return null;
	}
	
	@Override
	public String retrieveCustomerOwnerId(String bmCustNo, List banks)
			throws Exception {
		
		return null;
	}

	@Override
	public String retrieveLineIdFrom(String stmtId, String boRefId)
			throws Exception {
		
		return null;
	}

	@Override
	public Node retrieveProgramCounterpartyData(String programCode, String abbvName,
			String customerReference,String operationType, String cptyCustRef)
			throws GTPException, ParserConfigurationException 
	{
		
		return null;
	}

	/**
	 * The lookups that turn a back-office id into a ref id or a sub-product code both return null.
	 */
	@Override
	public String retrieveRefIdFromBoRefId(String bo_ref_id, String product_code,
			String main_bank_abbv_name, String main_bank_role_code) throws Exception {
		
		return null;
	}
	
	@Override
	public String retrieveRefidFromCustRefId(String cust_ref_id,
			String company_name, String product_code) throws Exception {
		
		return null;
	}

	@Override
	public String retrieveRefIdFromTnxId(String tnx_id, String product_code)
			throws Exception {
		
		return null;
	}

	/**
	 * Returns -1; an int result cannot carry null, so this constant stands for no sequence found.
	 */
	@Override
	public int retrieveSequenceIdfromAccountId(String account_id) throws GTPException
	{
		
		return -1;
	}
	
	/**
	 * Both statement-id lookups return null, with or without a customer reference.
	 */
	@Override
	public String retrieveStatementIdFrom(String account_no)
		throws Exception
	{
		
		return null;
	}
	
	@Override
	public String retrieveStatementIdFrom(String customer_ref, String account_no)
		throws Exception
	{
		
		return null;
	}

	@Override
	public String retrieveSubProdCodeFromBoRefId(String bo_ref_id,
			String product_code, String main_bank_abbv_name, String main_bank_role_code)
	throws Exception {
		
		return null;
	}

	/**
	 * Every transaction-id lookup from here on, by back-office id, ref id or trade id, returns
	 * null.
	 */
	@Override
	public String retrieveTnxIdFromBoRefId(String tnx_id,
			String product_code, String subProductCode) throws Exception {
		
		return null;
	}

	@Override
	public String retrieveTnxIdFromBoTnxId(String ref_id,
			String bo_tnx_id, String product_code, String main_bank_abbv_name, 
			String main_bank_role_code) throws Exception {
		
		return null;
	}

	@Override
	public String retrieveTnxIdFromBoTnxId(String ref_id,
			String bo_tnx_id, String product_code, String sub_product_code, String main_bank_abbv_name, 
			String main_bank_role_code) throws Exception {

		return null;
	}

	@Override
	public String retrieveTnxIdFromRefId(String ref_id, String product_code,
			String tnx_type_code) throws Exception {
		
		return null;
	}

	@Override
	public String retrieveTnxIdFromRefId(String ref_id, String product_code,
			String tnx_type_code, String prod_stat_code) throws Exception {
		
		return null;
	}
    
	@Override
	public String retrieveTnxIdFromTradeIdOrBoTnxId(String ref_id, String trade_id, String bo_tnx_id,
		   String product_code,String main_bank_abbv_name,String main_bank_role_code) throws GTPException
	{
		return null;
	}
	
	/**
	 * Accepts every bulk entry: returns true without reading bulk or adding to set, so the set is
	 * left as it was passed in.
	 */
	@Override
	public boolean verifyWithExistingBORefid(LargeParameterData bulk, HashSet set)
			throws GTPException, DuplicateReferenceException {
		
		return true;
	}

	/**
	 * The array form of tnx_type_code is not read; the result is null like the single-code
	 * overloads.
	 */
	@Override
	public String retrieveTnxIdFromRefId(String ref_id, String product_code,
			String[] tnx_type_code) throws Exception {
		
		return null;
	}

	/**
	 * Both validation methods return null for any company name, entity or reference.
	 */
	@Override
	public String validateEntityFromCompanyName(String company_name, String entity)
			throws Exception {
	
		return null;
	}

	@Override
	public String validateCustRefID(String company_name, String product_code, String sub_product_code, String cust_ref_id, String tnx_type_code)
			throws Exception {
		
		return null;
	}

	@Override
	public String retrieveCustomerReferenceFromBoRefId(String bo_ref_id, String product_code)
			throws Exception {
		
		return null;
	}

	/**
	 * No invoice node is built; the result is null.
	 */
	@Override
	public Node manageInvoiceReferences(String invoiceRefId) throws GTPException
	{
		
		return null;
	}

	/**
	 * The last three lookups, by LC ref id, by ISO code and by related transaction, each return
	 * null.
	 */
	@Override
	public String retrieveRefIdFromMasterByLCRefId(String ref_id, String product_code)
			throws Exception {
		return null;
	}

	@Override
	public String retrieveBankNameFromIsoCode(String isoCode) throws Exception {
		return null;
	}

	@Override
	public String retrieveTnxIdFromOrgTnxRef(String refId, String productCode, String relatedTnxId)
			throws Exception {
		return null;
	}
}
