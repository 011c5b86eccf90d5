package com.oblatro.portal.common.actions;
import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.tools.Utils;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class GetStaticData is used to handle requests that need to dynamically
 * interact with the Turbine framework via knowledge of the active operation.
 * The operation selected by the "option" parameter determines the data
 * returned as the response to the incoming request.
 */
public class GetStaticData extends AjaxAction
{
	/**
	 * The logger.
	 */
	private static final Logger LOG = LoggerFactory
			.getLogger(GetStaticData.class);

	/**
	 * The Constant COLON.
	 */
	private static final String COLON = ":";

	/**
	 * The Constant SWIFT_TRANSFER_TYPES.
	 */
	private static final List<String> SWIFT_TRANSFER_TYPES = Arrays.asList(
			"MT101", "MT103", "FI103", "FI202");

	/**
	 * The Constant EMPTY_STRING.
	 */
	private static final String EMPTY_STRING = "";

	/**
	 * The Constant CREDIT.
	 */
	private static final String CREDIT = "credit";

	/**
	 * The Constant DEBIT.
	 */
	private static final String DEBIT = "debit";

	/**
	 * The Constant PLACEMENT.
	 */
	private static final String PLACEMENT = "placement";

	/**
	 * The Constant ENTITY.
	 */
	private static final String ENTITY = "ENTITY";
	/*
	 * Constants used to retrieve properties from the RunData object
	 */
	/**
	 * The FORMNAME_PARAMETER.
	 */
	protected static String FORMNAME_PARAMETER = "formname";
	
	/**
	 * The FIELDS_PARAMETER.
	 */
	protected static String FIELDS_PARAMETER = "fields";
	
	/**
	 * The RUNDATA_PARAMETER.
	 */
	protected static String RUNDATA_PARAMETER = "parameter";
	
	/**
	 * The BIGFIELDS_PARAMETER.
	 */
	protected static String BIGFIELDS_PARAMETER = "bigfields";
	
	/**
	 * The PRODUCTS_PARAMETER.
	 */
	protected static String PRODUCTS_PARAMETER = "product-types";
	
	/**
	 * The EXCLUDED_VALUE.
	 */
	protected static String EXCLUDED_VALUE = "excluded-value";
	
	/**
	 * The DEBIT_OR_CREDIT.
	 */
	protected static String DEBIT_OR_CREDIT = "dr-cr";

	/**
	 * The Constant NBSP.
	 */
	protected static final String NBSP = "&nbsp;";
	
	/**
	 * The PARAMETER.
	 */
	protected static final String PARAMETER = "parameter";

	/**
	 * Company ID.
	 */
	private static final String COMPANYID = "companyId";

	/**
	 * The OWNERTYPE.
	 */
	protected static final String OWNERTYPE = "ownerType";

	/**
	 * The Constant INTERNAL.
	 */
	protected static final String INTERNAL = "internal";

	/**
	 * The Constant EXTERNAL.
	 */
	protected static final String EXTERNAL = "external";
	
	/**
	 * The Constant CCY_CODES.
	 */
	private static final String CCY_CODES = "ccy_codes";
	
	/**
	 * The Constant ACCOUNTTYPE.
	 */
	private static final String ACCOUNTTYPE = "accountType";
	
	/**
	 * The Constant INVOICE_REF_ID.
	 */
	private static final String INVOICE_REF_ID = "inv_ref_id";
	
	/**
	 * The Constant INVOICE_REFERENCE.
	 */
	private static final String INVOICE_REFERENCE = "inv_ref";
	
	/**
	 * The Constant FSCM_PROGRAMME.
	 */
	private static final String FSCM_PROGRAMME = "fscm_programme";
	
	/**
	 * The Constant BUYER.
	 */
	private static final String BUYER = "buyer";
	
	/**
	 * The Constant SELLER.
	 */
	private static final String SELLER = "seller";
	
	/**
	 * The Constant CUR_CODE.
	 */
	private static final String CUR_CODE = "cur_code";
	
	/**
	 * The Constant BENEFICIARY.
	 */
	private static final String BENEFICIARY = "beneficiary";
	
	/**
	 * The Constant LS_REF_ID.
	 */
	private static final String LS_REF_ID = "ls_ref_id";
	
	/**
	 * The Constant LS_NUMBER.
	 */
	private static final String LS_NUMBER = "ls_number";
	
	/**
	 * The Constant PRODUCT_CODE.
	 */
	private static final String PRODUCT_CODE = "product_code";
	
	/**
	 * The Constant CUSTOMER_REFERENCE.
	 */
	private static final String CUSTOMER_REFERENCE = "customer_reference";
	
	/**
	 * The Constant SUB_PRODUCT_CODE.
	 */
	private static final String SUB_PRODUCT_CODE = "sub_product_code";
	
	/**
	 * The Constant EXPIRY_DATE.
	 */
	private static final String EXPIRY_DATE = "exp_date";
	
	/**
	 * The Constant LAST_SHIPMENT_DATE.
	 */
	private static final String LAST_SHIPMENT_DATE = "last_ship_date";
	
	/**
	 * The Constant PRODUCT_TYPE_CODE.
	 */
	private static final String PRODUCT_TYPE_CODE = "product_type_code";
	
	/**
	 * The Constant BANK_ABBV_NAME.
	 */
	private static final String BANK_ABBV_NAME = "bank_abbv_name";
	
	/**
	 * The Constant PROGRAM_ID.
	 */
	private static final String PROGRAM_ID = "program_id";
	
	/**
	 * The Constant CN_CUR_CODE.
	 */
	private static final String CN_CUR_CODE = "cn_cur_code";
	
	/**
	 * Query to get Licenses List.
	 */
	private static final String QUERY_LICENSES_LIST = "select distinct tbl.REF_ID,tbl.LS_NUMBER,tbl.LS_AMT,tbl.LS_CUR_CODE,tbl.LS_LIAB_AMT,tbl.BENEFICIARY_NAME,tbl.LATEST_PAYMENT_DATE,def.ALLOW_MULTI_LS,tbl.VALID_TO_DATE,tbl.BO_REF_ID,def.ALLOW_OVERDRAW,tbl.PROD_STAT_CODE from GTP_PRODUCT_LS tbl JOIN GTP_LICENSE_DEFINITION def ON tbl.LS_DEF_ID = def.LS_DEF_ID JOIN GTP_LICENSE_PRODUCT prod ON def.LS_DEF_ID = prod.LS_DEF_ID where ( (tbl.LS_CUR_CODE = ? OR tbl.ALLOW_MULTI_CUR = 'Y') AND tbl.LS_LIAB_AMT is NOT NULL AND tbl.LS_LIAB_AMT != '0' AND  prod.PRODUCT_CODE = ? AND prod.SUB_PRODUCT_CODE in (?, '*') AND tbl.PROD_STAT_CODE not in (";
	
	/**
	 * Takes three binds in order: owner id, company type and role name. A company is returned once
	 * per matching role row.
	 */
	private static final String QUERY_BANKS_OR_CUST_FOR_TRUST_RELATIONSHIP = "select gtc.abbv_name,gtc.name,gtc.address_line_1,gtc.address_line_2,gtc.dom,gtc.iso_code,gtc.contact_name,gtc.phone,gtc.company_id FROM GTP_COMPANY gtc, GTP_COMPANY_ROLE crole, GTP_ROLE role where gtc.OWNER_ID = ? and type = ? AND crole.COMPANY_ID = gtc.COMPANY_ID AND crole.ROLE_ID = role.ROLE_ID and role.ROLENAME = ?";
	
	/**
	 * Takes two binds: company id, then role name.
	 */
	private static final String QUERY_USER_FOR_TRUST_RELATIONSHIP = "SELECT gtc.USER_ID,gtc.LOGIN_ID,gtc.FIRST_NAME from GTP_USER gtc, GTP_USER_GROUP_ROLE ugrole, GTP_ROLE role where gtc.COMPANY_ID = ? and ugrole.USER_ID = gtc.USER_ID AND ugrole.ROLE_ID = role.ROLE_ID and role.ROLENAME = ?";

	/**
	 * SQL to retrieve ABBV_NAME PROHIBITED BENEFICIARY FROM SELECTION LIST.
	 */
	private static final String SQL_RETRIEVE_ABBV_NAME1 = "select abbv_name,name from GTP_MASTER_BENEFICIARY where fscm_enabled = 'Y' and beneficiary_company_abbv_name is NOT NULL AND beneficiary_company_abbv_name in (select abbv_name from GTP_COMPANY where ACTV_FLAG in ('A','L'))  AND company_id IN (select company_id FROM GTP_COMPANY where ACTV_FLAG in ('A','L') and company_id = ?) and beneficiary_id NOT IN (select beneficiary_id from GTP_PROGRAM_CPTY where program_id = ?)";
	/*
	 * SQL to retrieve ABBV_NAME ASSOCIATED BENEFICIARY TO PROGRAM ID
	 */
	private static final String SQL_RETRIEVE_ABBV_NAME2 = "select abbv_name,name from GTP_MASTER_BENEFICIARY where fscm_enabled = 'Y' and beneficiary_company_abbv_name is NOT NULL AND beneficiary_company_abbv_name in (select abbv_name from GTP_COMPANY where ACTV_FLAG in ('A','L'))  AND company_id IN (select company_id FROM GTP_COMPANY where ACTV_FLAG in ('A','L') and company_id = ?) and beneficiary_id IN (select beneficiary_id from GTP_PROGRAM_CPTY where program_id = ? and (prog_cpty_assn_status = ? and bo_status = ?))";

	/**
	 * Below are the query to get the list of fscm program name.
	 */
	private static final String QUERY_GET_PROGRAM_LIST = "SELECT PROGRAM_CODE, PROGRAM_NAME, PROGRAM_ID FROM GTP_FSCM_PROGRAM WHERE COMPANY_ID = ? AND PROGRAM_ID IN (SELECT PROGRAM_ID "
			+ "FROM GTP_PROGRAM_CPTY WHERE BO_STATUS = ? AND PROG_CPTY_ASSN_STATUS = ? AND GTP_PROGRAM_CPTY.CPTY_CUSTOMER_ID = GTP_FSCM_PROGRAM.COMPANY_ID) AND " + 
			"STATUS = ? AND GTP_FSCM_PROGRAM.CUSTOMER_ROLE = GTP_FSCM_PROGRAM.INVOICE_SUBMITTED_BY AND GTP_FSCM_PROGRAM.CUSTOMER_ROLE = ? ORDER BY PROGRAM_CODE ASC";
	/**
	 * Below are queries to get the list of Invoices available for bulk financing
	 */
	private static final String QUERY_INVOICE_LIST_BULK = "select tbl.REF_ID,tbl.entity,tbl.buyer_name,tbl.seller_name,tbl.total_net_cur_code,tbl.total_net_amt,"
			+ "tbl.liab_total_net_amt,tbl.iss_date,tbl.due_date,tbl.PROD_STAT_CODE, tbl.program_id, tbl.product_code, tbl2.PROGRAM_NAME, tbl2.program_code from GTP_PRODUCT_PO tbl, GTP_FSCM_PROGRAM tbl2 where ((tbl.bulk_ref_id = ? AND tbl.program_id = tbl2.program_id) OR "
			+ "(tbl.COMPANY_ID = ? AND tbl.PRODUCT_CODE = ? AND tbl.program_id = tbl2.program_id AND tbl.PROD_STAT_CODE IN ('46','E5','08')  AND tbl.eligibility_flag = 'E' " +
					"AND tbl2.FINANCE_REQUESTED_BY =? AND (tbl.finance_requested_flag IS NULL or tbl.finance_requested_flag = 'N') AND "
			+ "tbl.bulk_ref_id is null AND (tbl.collection_req_flag is NULL or tbl.collection_req_flag ='N') AND (tbl.inv_eligible_amt > 0) ";
	
	/**
	 * The linked list reads only the transaction table and matches on bulk_ref_id alone. Its first
	 * fourteen columns follow the same order as QUERY_INVOICE_LIST_BULK, with bulk_ref_id and
	 * inv_eligible_pct appended at positions fifteen and sixteen.
	 */
	private static final String QUERY_INVOICE_LIST_BULK_LINKED ="select tbl.REF_ID,tbl.entity,tbl.buyer_name,tbl.seller_name,tbl.total_net_cur_code,tbl.total_net_amt,"
			+ "tbl.liab_total_net_amt,tbl.iss_date,tbl.due_date,tbl.PROD_STAT_CODE, tbl.program_id, tbl.product_code, tbl2.PROGRAM_NAME, tbl2.program_code, tbl.bulk_ref_id, tbl.inv_eligible_pct from GTP_PRODUCT_PO_TNX tbl,"
			+ " GTP_FSCM_PROGRAM tbl2 where tbl.bulk_ref_id = ? AND tbl.program_id = tbl2.program_id";
	
	/**
	 * The statement ends at "where", so the caller must append the row condition before running
	 * it. It returns matching invoices to status '46' and detaches them from the bulk.
	 */
	private static final String QUERY_RESET_INVOICE_PAYABLE_ON_ENTITY_CHANGE = "update GTP_PRODUCT_PO set prod_stat_code = '46' , finance_requested_flag = null, bulk_ref_id = '' where";
	
	/**
	 * Also ends at "where" and needs a condition appended. It marks invoices repayment-eligible
	 * again and detaches them from the bulk.
	 */
	private static final String QUERY_RESET_BULK_INVOICE_PAYABLE_REPAYMENT_ON_ENTITY_CHANGE = "update GTP_PRODUCT_PO set finance_repayment_eligible = 'Y', bulk_ref_id = '' where";
	
	/**
	 * Binds ref_id, then tnx_id. It zeroes the record count and both amounts, so the bulk totals
	 * start again from nothing.
	 */
	private static final String QUERY_RESET_RECORD_COUNT_ENTITY_CHANGE = "update GTP_PRODUCT_BK_TNX set record_number = 0 , tnx_amt = 0, bk_total_amt=0  where ref_id = ? and tnx_id = ? ";
	
	/**
	 * Same shape and the same five binds as QUERY_GET_PROGRAM_LIST: company id, BO status,
	 * association status, program status, customer role. Only programs where the customer role is
	 * the finance requester are returned.
	 */
	private static final String QUERY_GET_FINANCE_REQ_PROGRAM_LIST = "SELECT PROGRAM_CODE, PROGRAM_NAME, PROGRAM_ID FROM GTP_FSCM_PROGRAM WHERE COMPANY_ID = ? AND PROGRAM_ID IN (SELECT PROGRAM_ID "
			+ "FROM GTP_PROGRAM_CPTY WHERE BO_STATUS = ? AND PROG_CPTY_ASSN_STATUS = ? AND GTP_PROGRAM_CPTY.CPTY_CUSTOMER_ID = GTP_FSCM_PROGRAM.COMPANY_ID) AND " + 
			"STATUS = ? AND GTP_FSCM_PROGRAM.CUSTOMER_ROLE = GTP_FSCM_PROGRAM.FINANCE_REQUESTED_BY AND GTP_FSCM_PROGRAM.CUSTOMER_ROLE = ? ORDER BY PROGRAM_CODE ASC";
	/**
	 * Same five binds as the other program lists. Only programs where the customer role submits
	 * credit notes are returned.
	 */
	private static final String QUERY_CREDIT_NOTE_PROGRAM_LIST = "SELECT PROGRAM_CODE, PROGRAM_NAME, PROGRAM_ID FROM GTP_FSCM_PROGRAM WHERE COMPANY_ID = ? AND PROGRAM_ID IN (SELECT PROGRAM_ID "
			+ "FROM GTP_PROGRAM_CPTY WHERE BO_STATUS = ? AND PROG_CPTY_ASSN_STATUS = ? AND GTP_PROGRAM_CPTY.CPTY_CUSTOMER_ID = GTP_FSCM_PROGRAM.COMPANY_ID) AND " + 
			"STATUS = ? AND GTP_FSCM_PROGRAM.CUSTOMER_ROLE = GTP_FSCM_PROGRAM.CREDIT_NOTE_SUBMITTED_BY AND GTP_FSCM_PROGRAM.CUSTOMER_ROLE = ? ORDER BY PROGRAM_CODE ASC";
	/**
	 * Takes six binds: product code, programme code, seller, buyer, currency and a dd/mm/yyyy
	 * date. Seller, buyer and currency use LIKE, so a bound "%" matches any value. Only invoices
	 * due strictly after the given date are returned.
	 */
	private static final String QUERY_INVOICE_LIST_FOR_CREDIT_NOTE = "SELECT REF_ID,ISSUER_REF_ID,LIAB_TOTAL_NET_AMT,LIAB_TOTAL_NET_CUR_CODE from GTP_PRODUCT_PO tbl WHERE PRODUCT_CODE = ? AND FSCM_PROGRAMME_CODE = ? AND SELLER_ABBV_NAME like ? "
			+"AND BUYER_ABBV_NAME like ? AND TOTAL_NET_CUR_CODE like ? AND (FINANCE_REQUESTED_FLAG IS NULL or FINANCE_REQUESTED_FLAG <> 'Y') AND ELIGIBILITY_FLAG like 'E' AND PROD_STAT_CODE IN ('46','E1','E5','08') AND DUE_DATE > TO_TIMESTAMP( ? ,'dd/mm/yyyy') AND (COLLECTION_REQ_FLAG IS NULL or COLLECTION_REQ_FLAG like 'N')";
	
	/**
	 * Below are the query to get the list of program for customer role. 
	 */
	private static final String QUERY_GET_CUSTOMER_PROGRAM_LIST = "SELECT PROGRAM_CODE, PROGRAM_NAME, PROGRAM_ID FROM GTP_FSCM_PROGRAM WHERE COMPANY_ID = ? AND PROGRAM_ID IN (SELECT PROGRAM_ID "
			+ "FROM GTP_PROGRAM_CPTY WHERE BO_STATUS = ? AND PROG_CPTY_ASSN_STATUS = ? AND GTP_PROGRAM_CPTY.CPTY_CUSTOMER_ID = GTP_FSCM_PROGRAM.COMPANY_ID) AND " + 
			"STATUS = ? AND GTP_FSCM_PROGRAM.CUSTOMER_ROLE = ? ORDER BY PROGRAM_CODE ASC";
	/**
	 * Below are queries to get the list of Invoices available for bulk settlement.
	 */
	private static final String QUERY_INVOICE_LIST_BULK_REPAYMENT = "select tbl.REF_ID,tbl.entity,tbl.buyer_name,tbl.seller_name,tbl.total_net_cur_code,"
			+ "tbl.finance_amt,tbl.outstanding_repayment_amt,tbl.fin_date,tbl.fin_due_date,tbl.PROD_STAT_CODE, tbl.program_id, tbl.product_code, tbl2.PROGRAM_NAME, tbl2.program_code from GTP_PRODUCT_PO tbl, GTP_FSCM_PROGRAM tbl2 where ((tbl.bulk_ref_id = ? AND tbl.program_id = tbl2.program_id) OR "
			+ "(tbl.COMPANY_ID = ? AND tbl.PRODUCT_CODE = ? AND tbl.program_id = tbl2.program_id AND (tbl.PROD_STAT_CODE = 'D8' OR tbl.prod_stat_code = '04') AND (tbl.outstanding_repayment_amt > 0) AND (tbl.finance_repayment_eligible = 'Y') "
			+ "AND (tbl2.CUSTOMER_ROLE = tbl2.INVOICE_SETTLED_BY AND tbl2.CUSTOMER_ROLE = ?)";
	
	/**
	 * The linked repayment list reads the transaction table by bulk_ref_id only. It inserts
	 * total_repaid_amt as the eighth column, so every later column sits one position further right
	 * than in QUERY_INVOICE_LIST_BULK_REPAYMENT.
	 */
	private static final String QUERY_INVOICE_LIST_BULK_REPAYMENT_LINKED ="select tbl.REF_ID,tbl.entity,tbl.buyer_name,tbl.seller_name,tbl.total_net_cur_code,tbl.finance_amt,tbl.outstanding_repayment_amt,tbl.total_repaid_amt,tbl.fin_date,tbl.fin_due_date,tbl.PROD_STAT_CODE, tbl.program_id, tbl.product_code, tbl2.PROGRAM_NAME, tbl2.program_code " + 
			"from GTP_PRODUCT_PO_TNX tbl, GTP_FSCM_PROGRAM tbl2 where tbl.bulk_ref_id = ? AND tbl.program_id = tbl2.program_id";
	
	/**
	 * The Constant SEARCH_ENTITY.
	 */
	private static final String SEARCH_ENTITY = "SEARCH_ENTITY";

	/**
	 * Provides a mechanism for the GetStaticData to perform an incoming request
	 * based on with a common interface handling the request and returning a
	 * response based on the request.
	 * 
	 * @param data
	 *            the run-time data for this action request
	 * @throws UnsupportedEncodingException
	 */
	@Override
	public void doPerform(final RunData data)
			throws UnsupportedEncodingException
	{
		final ParameterParser params = data.getParameters();
		// The option may be absent. A null or unrecognised option matches no branch, so the
		// response falls through to the empty string below.
		final String option = params.getString("option");

		// Read for every request but passed on only for the "currency" option.
		final String currencyType = params.getString("currencyType");
		// Starting from "" means any option with no branch, and the reset option that returns
		// nothing, still produce an empty UTF-8 body rather than a null.
		String jsonString = "";

		// Only the two baseline options also write the response inside their own branch. The
		// shared write after the chain then stores the same bytes again, so both paths send
		// identical output.
		if ("baselineCustomer".equals(option))
		{
			jsonString = getBaseLineCustomer(data, params);
			data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
					jsonString.getBytes("UTF-8"));
		}
		else if ("baseline_bank".equals(option))
		{
			jsonString = getBaseLineBank(data, params);
			data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
					jsonString.getBytes("UTF-8"));
		}
		else if ("beneficiary".equals(option))
		{
			jsonString = getCounterparties(data, params);
		}
		else if ("counterparty_collaboration".equals(option))
		{
			jsonString = getCollaborationCounterparties(data, params);
		}
		else if ("user_collaboration".equals(option))
		{
			jsonString = getCollaborationUsers(data, params);
		}
		else if ("account".equals(option))
		{
			// "account" and "ddaccount" share one lookup and differ only in the option name.
			jsonString = getAccounts(data, params);
		}
		else if ("ddaccount".equals(option))
		{
			jsonString = getAccounts(data, params);
		}
		else if ("accountforbank".equals(option))
		{
			jsonString = getAccountsForBank(data, params);
		}
		else if ("bank".equals(option))
		{
			jsonString = getBanks(data, params);
		}
		else if ("rmGroup".equals(option))
		{
			jsonString = getRMGroups(data);
		}
		else if ("codevalue".equals(option))
		{
			jsonString = getCodeValues(data, params);
		}
		else if ("programCounterparty".equals(option))
		{
			jsonString = getPrgmCpty(data, params);
		}
		else if ("currency".equals(option))
		{
			jsonString = getCurrencies(data, params, currencyType);
		}
		else if ("phrase".equals(option))
		{
			jsonString = getPhrases(data, params);
		}
		else if ("useraccount".equals(option))
		{
			jsonString = getUserAccounts(data, params);
		}
		else if ("companyaccount".equals(option))
		{
			jsonString = getCompanyAccounts(data, params);
		}
		else if ("companyaccountwildcard".equals(option))
		{
			jsonString = getCompanyAccountsWithWildcard(data, params);
		}
		else if ("beneficiary_accounts".equals(option))
		{
			jsonString = getBeneficiaryAccounts(data, params);
		}
		else if ("bank_branch_code".equals(option))
		{
			jsonString = getBankBranchCode(data, params);
		}
		else if ("company_user".equals(option))
		{
			jsonString = getCompanyUsers(data, params);
		}
		else if ("invoice_item".equals(option))
		{
			jsonString = getInvoiceList(data, params);
		}
		else if ("license_item".equals(option))
		{
			jsonString = getLicenseList(data, params);
		}
		else if ("treasury_beneficiary_accounts".equals(option))
		{
			jsonString = getTreasuryBeneficiaryAccount(data, params);
		}
		else if ("trust_bank".equals(option))
		{
			jsonString = getBanksForTrustRelationship(data, params);
		}
		else if ("trust_customers".equals(option))
		{
			jsonString = getCustomersForTrustRelationship(data, params);
		}
		else if ("trust_users".equals(option))
		{
			jsonString = getUsersForTrustRelationship(data, params);
		}
		else if ("fscmprogram".equals(option))
		{
			jsonString = getProgramList(data, params);
		}
		else if ("invoice_item_bulk".equals(option))
		{
			// The receivable and payable bulk options share this lookup; the linked pair below
			// shares getInvoiceListForBulkLinked the same way.
			jsonString = getInvoiceListForBulk(data, params);
		}
		else if ("invoice_item_bulk_linked".equals(option))
		{
			jsonString = getInvoiceListForBulkLinked(data, params);
		}
		else if ("invoice_payable_item_bulk_linked".equals(option))
		{
			jsonString = getInvoiceListForBulkLinked(data, params);
		}
		else if ("invoice_payable_item_bulk".equals(option))
		{
			jsonString = getInvoiceListForBulk(data, params);
		}
		else if ("reset_invoice_on_entity_change".equals(option))
		{
			// This option changes stored rows and builds no JSON, so the client receives an empty
			// body.
			resetInvoiceOnEntityChange(data, params);
		}
		else if ("finance_req_fscm_programs".equals(option))
		{
			jsonString = getProgramListForFinanceRequest(data, params);
		}
		else if ("cn_fscm_programs".equals(option))
		{
			jsonString = getProgramListForCreditNote(data, params);
		}
		else if ("customer_fscm_programs".equals(option))
		{
			jsonString = getCustomerProgramList(data, params);
		}
		else if ("bulk_repay".equals(option))
		{
			jsonString = getFinancesListForBulkRepayment(data, params);
		}
		else if ("bulk_repay_linked".equals(option))
		{
			jsonString = getFinancesListForBulkRepaymentLinked(data, params);
		}
		// Runs for every request, whatever the option. UTF-8 is a charset every Java runtime must
		// support, so the declared UnsupportedEncodingException does not arise here in practice.
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
				jsonString.getBytes("UTF-8"));

	}

	/**
	 * Appends a "not in" clause excluding the given comma separated
	 * beneficiary abbreviated names and adds them as bind variables.
	 * 
	 * @param benAbbvNameList
	 * @param bindVariable
	 * @param sql
	 */
	public void getBeneList(String benAbbvNameList, List<Object> bindVariable, StringBuilder sql)
	{
		// A null or empty list leaves both the SQL and the bind list unchanged, so no "not in"
		// filter is applied.
		if(StringUtils.isNotEmpty(benAbbvNameList)) {
			// Names are split on commas with no trimming. For example, "A, B" binds "A" and " B",
			// so a name with a leading space is excluded only if stored with that space.
			List benList = Arrays.asList(benAbbvNameList.split(","));
			// One placeholder is made per name, so the placeholder count always equals the number
			// of values bound below.
			final String inPlaceHolders = Utils.preparePlaceHolders(benList.size());
			sql.append(" and abbv_name not in (");
			sql.append(inPlaceHolders);
			sql.append(")");
			
			// Values are appended after any binds already in the list. The caller must have added
			// earlier binds in the same order as the "?" marks already in sql. For example, with
			// two binds present and "X,Y,Z" given, the list grows to five, with X, Y and Z in
			// positions three to five.
			for (int i = 0; i < benList.size(); i++)
			{
				bindVariable.add(benList.get(i));
	
			}
		}
	}
}
