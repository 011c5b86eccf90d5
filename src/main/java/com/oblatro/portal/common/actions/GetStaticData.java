/*
 * Answers AJAX lookup requests: doPerform reads the option parameter, calls one builder and stores
 * the UTF-8 bytes of the returned string as the template temp xmlHttpRequestResponse, which stays
 * empty when no option matches. Most builders read the logged-in user, account helpers or a
 * parameterised SQL query on a pooled connection that they release in finally, and return a JSON
 * object with identifier, label and an items array. Each row usually carries display columns plus
 * an A built from a JavaScript dialog passBack call; its field names come from toFieldsLiteral,
 * toFieldsArray, toFieldList or toJsLiteral, and its values pass through
 * ConvertTools.filterString. Most builders log failures and return whatever JSON they had built,
 * so a reply can lack the items key. resetInvoiceOnEntityChange updates rows and returns nothing,
 * and the public helpers at the end filter and sort rows that were already built.
 */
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
import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.account.AccountSet;
import com.oblatro.portal.util.db.SearchCriteria;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import org.apache.ecs.html.A;
import org.json.JSONArray;
import org.json.JSONObject;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.AccountUtils;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.rundata.GTPRunData;
import org.json.JSONException;
import com.oblatro.portal.cash.product.ab.common.CustomerAccountSet;
import com.oblatro.portal.common.tools.CodeData;
import com.oblatro.portal.common.tools.ListComparator;
import com.oblatro.portal.common.tools.ListElement;
import com.oblatro.portal.common.tools.ListElementSet;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.security.util.GTPUserSet;
import com.oblatro.portal.security.util.UserComparator;
import org.apache.ecs.html.IMG;
import com.oblatro.portal.common.currency.Currency;
import com.oblatro.portal.common.currency.CurrencyComparator;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.security.crypto.Crypto;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import com.oblatro.portal.security.util.GTPAccessControlList;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import java.util.Calendar;
import org.apache.commons.lang.time.DateUtils;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.StaticDataUtils;
import com.oblatro.portal.systemfeatures.common.FSCMProgram;
import com.oblatro.portal.systemfeatures.common.FSCMProgramFile;
import com.oblatro.portal.cash.product.ab.common.EntityAccount;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.bulk.field.ObjectData;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.systemfeatures.common.UserAccountTools;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.StringTokenizer;
import org.json.JSONTokener;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFile;
import com.oblatro.portal.openaccount.product.in.common.InvoiceFile;
import com.oblatro.portal.openaccount.product.ip.common.InvoicePayableFile;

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
	 * Selects companies owned by a given company, of a given type, that hold a named role, by
	 * joining the company-role and role tables. The three placeholders are owner id, company type
	 * and role name, in that order. The trust relationship lookups prepare the same text inline
	 * and bind it the same way.
	 */
	private static final String QUERY_BANKS_OR_CUST_FOR_TRUST_RELATIONSHIP = "select gtc.abbv_name,gtc.name,gtc.address_line_1,gtc.address_line_2,gtc.dom,gtc.iso_code,gtc.contact_name,gtc.phone,gtc.company_id FROM GTP_COMPANY gtc, GTP_COMPANY_ROLE crole, GTP_ROLE role where gtc.OWNER_ID = ? and type = ? AND crole.COMPANY_ID = gtc.COMPANY_ID AND crole.ROLE_ID = role.ROLE_ID and role.ROLENAME = ?";
	
	/**
	 * Selects the id, login and first name of the users of one company who hold a named role
	 * through their group roles. The placeholders are company id, then role name, which is the
	 * order getUsersForTrustRelationship binds inline.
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
	 * Reads the transaction-table copies of the invoices linked to one bulk reference. It adds
	 * bulk_ref_id and inv_eligible_pct to the columns of the bulk candidate query, and its single
	 * placeholder is the bulk reference.
	 */
	private static final String QUERY_INVOICE_LIST_BULK_LINKED ="select tbl.REF_ID,tbl.entity,tbl.buyer_name,tbl.seller_name,tbl.total_net_cur_code,tbl.total_net_amt,"
			+ "tbl.liab_total_net_amt,tbl.iss_date,tbl.due_date,tbl.PROD_STAT_CODE, tbl.program_id, tbl.product_code, tbl2.PROGRAM_NAME, tbl2.program_code, tbl.bulk_ref_id, tbl.inv_eligible_pct from GTP_PRODUCT_PO_TNX tbl,"
			+ " GTP_FSCM_PROGRAM tbl2 where tbl.bulk_ref_id = ? AND tbl.program_id = tbl2.program_id";
	
	/**
	 * The text ends with where, so a caller must append a row condition before preparing it. The
	 * update sets status '46', clears finance_requested_flag and empties bulk_ref_id;
	 * resetInvoiceOnEntityChange builds the same text inline.
	 */
	private static final String QUERY_RESET_INVOICE_PAYABLE_ON_ENTITY_CHANGE = "update GTP_PRODUCT_PO set prod_stat_code = '46' , finance_requested_flag = null, bulk_ref_id = '' where";
	
	/**
	 * This text also ends with where and needs a condition appended. It marks rows
	 * finance_repayment_eligible 'Y' and empties bulk_ref_id, the repayment counterpart of the
	 * update above.
	 */
	private static final String QUERY_RESET_BULK_INVOICE_PAYABLE_REPAYMENT_ON_ENTITY_CHANGE = "update GTP_PRODUCT_PO set finance_repayment_eligible = 'Y', bulk_ref_id = '' where";
	
	/**
	 * Zeroes record_number, tnx_amt and bk_total_amt of one bulk transaction. The placeholders are
	 * the bulk reference, then the transaction id.
	 */
	private static final String QUERY_RESET_RECORD_COUNT_ENTITY_CHANGE = "update GTP_PRODUCT_BK_TNX set record_number = 0 , tnx_amt = 0, bk_total_amt=0  where ref_id = ? and tnx_id = ? ";
	
	/**
	 * Same shape as QUERY_GET_PROGRAM_LIST, except that the customer role must equal
	 * FINANCE_REQUESTED_BY. The placeholders are company id, counterparty BO status, association
	 * status, program status and customer role, in that order.
	 */
	private static final String QUERY_GET_FINANCE_REQ_PROGRAM_LIST = "SELECT PROGRAM_CODE, PROGRAM_NAME, PROGRAM_ID FROM GTP_FSCM_PROGRAM WHERE COMPANY_ID = ? AND PROGRAM_ID IN (SELECT PROGRAM_ID "
			+ "FROM GTP_PROGRAM_CPTY WHERE BO_STATUS = ? AND PROG_CPTY_ASSN_STATUS = ? AND GTP_PROGRAM_CPTY.CPTY_CUSTOMER_ID = GTP_FSCM_PROGRAM.COMPANY_ID) AND " + 
			"STATUS = ? AND GTP_FSCM_PROGRAM.CUSTOMER_ROLE = GTP_FSCM_PROGRAM.FINANCE_REQUESTED_BY AND GTP_FSCM_PROGRAM.CUSTOMER_ROLE = ? ORDER BY PROGRAM_CODE ASC";
	/**
	 * The same shape once more, with the customer role compared to CREDIT_NOTE_SUBMITTED_BY,
	 * matching the inline query of getProgramListForCreditNote.
	 */
	private static final String QUERY_CREDIT_NOTE_PROGRAM_LIST = "SELECT PROGRAM_CODE, PROGRAM_NAME, PROGRAM_ID FROM GTP_FSCM_PROGRAM WHERE COMPANY_ID = ? AND PROGRAM_ID IN (SELECT PROGRAM_ID "
			+ "FROM GTP_PROGRAM_CPTY WHERE BO_STATUS = ? AND PROG_CPTY_ASSN_STATUS = ? AND GTP_PROGRAM_CPTY.CPTY_CUSTOMER_ID = GTP_FSCM_PROGRAM.COMPANY_ID) AND " + 
			"STATUS = ? AND GTP_FSCM_PROGRAM.CUSTOMER_ROLE = GTP_FSCM_PROGRAM.CREDIT_NOTE_SUBMITTED_BY AND GTP_FSCM_PROGRAM.CUSTOMER_ROLE = ? ORDER BY PROGRAM_CODE ASC";
	/**
	 * Credit-note invoice lookup with no company condition. The placeholders are product code,
	 * programme code, seller, buyer and currency, the last three compared with like, followed by a
	 * dd/mm/yyyy date that the due date must exceed.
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
	 * Reads the transaction copies of financed invoices in one bulk reference. It includes
	 * total_repaid_amt, which the bulk repayment candidate query does not select.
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
		// Every value below comes from the request parameters. option picks exactly one builder in
		// the chain, and an option that matches none of them leaves the response as the empty
		// string.
		final ParameterParser params = data.getParameters();
		final String option = params.getString("option");

		// Read for every request, but only the currency branch hands it on.
		final String currencyType = params.getString("currencyType");
		// Starts empty so that an unmatched option, and reset_invoice_on_entity_change, which
		// produces no JSON, still yield a valid empty response body.
		String jsonString = "";

		if ("baselineCustomer".equals(option))
		{
			// The two baseline branches store the response inside the branch as well. The
			// unconditional store after the chain then writes the same bytes again under the same
			// key, so both writes agree.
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
			// beneficiary lists the company's master beneficiaries with their addresses and
			// contacts. Their accounts are served by beneficiary_accounts instead.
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
			// account and ddaccount share one builder, which reads option again to choose between
			// a user-level account search for ddaccount and a company-level search for account.
			jsonString = getAccounts(data, params);
		}
		else if ("ddaccount".equals(option))
		{
			jsonString = getAccounts(data, params);
		}
		else if ("accountforbank".equals(option))
		{
			// Unlike account, this lists the master accounts of the company whose id is sent in
			// the companyid parameter, not those of the user's own company.
			jsonString = getAccountsForBank(data, params);
		}
		else if ("bank".equals(option))
		{
			jsonString = getBanks(data, params);
		}
		else if ("rmGroup".equals(option))
		{
			// Only this builder takes no parameter parser. It reads companyid itself, and it
			// returns null when the company lookup fails.
			jsonString = getRMGroups(data);
		}
		else if ("codevalue".equals(option))
		{
			jsonString = getCodeValues(data, params);
		}
		else if ("programCounterparty".equals(option))
		{
			// Lists the beneficiaries that can be attached to the FSCM program named by
			// program_id, in the role its program type selects.
			jsonString = getPrgmCpty(data, params);
		}
		else if ("currency".equals(option))
		{
			// order_col and order_type pick the sort, and for group users bank_abbv_name picks the
			// currency source.
			jsonString = getCurrencies(data, params, currencyType);
		}
		else if ("phrase".equals(option))
		{
			jsonString = getPhrases(data, params);
		}
		else if ("useraccount".equals(option))
		{
			// The largest branch. It filters the logged-in user's own accounts by entity, bank,
			// product, account type, currency, owner type and debit, credit or placement
			// indicators.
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
			// Beneficiary accounts are filtered by product type, entity and bank. When a debit
			// account number is sent, pre-approval rules also apply.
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
			// Invoice list for credit notes: productcode CN searches IN invoices and CR searches
			// IP invoices.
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
			// The three trust options chain: banks owned by the user's company, then customers
			// owned by a chosen bank, then users of a chosen company.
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
			// The invoice and invoice payable options call the same builder. Its product_code
			// parameter, IN or IP, decides the buyer or seller columns and the permission that is
			// checked.
			jsonString = getInvoiceListForBulk(data, params);
		}
		else if ("invoice_item_bulk_linked".equals(option))
		{
			// The linked variants read the transaction copies of the invoices already attached to
			// one bulk reference.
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
			// The only branch that changes data. It produces no JSON, so the response stays the
			// empty string.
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
			// Bulk repayment lists financed invoices. The linked variant lists those already
			// attached to a bulk reference.
			jsonString = getFinancesListForBulkRepayment(data, params);
		}
		else if ("bulk_repay_linked".equals(option))
		{
			jsonString = getFinancesListForBulkRepaymentLinked(data, params);
		}
		// Every path ends here. The string from whichever builder ran, or the empty default, is
		// stored as UTF-8 bytes in the template temp xmlHttpRequestResponse.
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
		// A null or empty list leaves both the SQL and the bind list untouched, so callers may
		// call this without checking first.
		if(StringUtils.isNotEmpty(benAbbvNameList)) {
			// Entries are split on commas without trimming, so 'A, B' excludes 'A' and ' B' with
			// its leading space.
			List benList = Arrays.asList(benAbbvNameList.split(","));
			// One placeholder per name. For 'A,B' the SQL gains ' and abbv_name not in (', the
			// placeholders Utils.preparePlaceHolders makes for two values, and ')'.
			final String inPlaceHolders = Utils.preparePlaceHolders(benList.size());
			sql.append(" and abbv_name not in (");
			sql.append(inPlaceHolders);
			sql.append(")");
			
			// The names are appended at the end of bindVariable, so a caller must call this at the
			// point where the not-in placeholders come next in the statement. getPrgmCpty inserts
			// its later binds in front of them for exactly this reason.
			for (int i = 0; i < benList.size(); i++)
			{
				bindVariable.add(benList.get(i));
	
			}
		}
	}

   /**
    * Gets the accounts.
    *
    * @param data
    *           the data
    * @param params
    *           the params
    * @return the accounts as a json string
    */
   private String getAccounts (final RunData data, final ParameterParser params)
   {
      // Rows are built from the logged-in user and the request. No connection is opened here,
      // because AccountSet performs the retrieval.
      final GTPUser user = ((GTPUser) data.getUser ());
      String product = params.getString ("productcode");
      final String option = params.getString ("option");
      final List entities = ((GTPUser) data.getUser ()).getEntities ();

      final String FIELDS = params.getString (FIELDS_PARAMETER);
      // ENTITY normally names the entity to search. Product BA takes it from entity_name instead.
      String entityName = params.getString ("ENTITY");

      if (product != null && "BA".equals (product))
      {
         entityName = params.getString ("entity_name");
      }
      final String excludedValue = params.getString (EXCLUDED_VALUE);
      final JSONObject jsonParentObject = new JSONObject ();
      try
      {
         // The grid keys rows by INDEX, the running number set below, and labels them with
         // ACCOUNTNO.
         jsonParentObject.put ("identifier", "INDEX");
         jsonParentObject.put ("label", "ACCOUNTNO");

         final JSONArray jsonParentArray = new JSONArray ();
         final List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria> ();
         final SearchCriteria searchCompanyCriteria = new SearchCriteria ();
         // The ddaccount search is limited to accounts tied to the user id, and every other option
         // to the user's company id. Both values are passed as text, with the column declared
         // NUMBER.
         if ("ddaccount".equals (option))
         {
            searchCompanyCriteria.setColumnName ("u.user_id");
            searchCompanyCriteria.setValue (String.valueOf (user.getId ()));
         }
         else
         {
            searchCompanyCriteria.setColumnName ("c.company_id");
            searchCompanyCriteria.setValue (String.valueOf (user.getCompanyId ()));
         }
         searchCompanyCriteria.setColumnDataType ("NUMBER");
         searchCompanyCriteria.setOperator (SearchCriteria.OPERATOR_EQUAL);
         searchCriteriaList.add (searchCompanyCriteria);
         final AccountSet accountSet = new AccountSet ();
         List<Account> accounts = null;

         // ddaccount uses the user-level retrieval, with or without entity data depending on
         // whether the user has entities. The other options use the company retrieval, narrowed by
         // entityName.
         if ("ddaccount".equals (option))
         {
            if (user.hasEntities ())
            {
               accounts = accountSet.retrieveUserSETAAccountsPlusEntity (searchCriteriaList);
            }
            else
            {
               accounts = accountSet.retrieveUserSETAAccountsWithoutEntity (searchCriteriaList);
            }
         }
         else
         {
            accounts = accountSet.retrieveCompanyStaticAccountsPluEntity (searchCriteriaList, entityName);
         }
         // Get all the possible entity to use with the entitiy of the original
         // account
         final List<String> allowedEntityNames = new ArrayList<String> ();
         // Builds the entity names an account may carry: every entity of the user for BA,
         // otherwise only entities whose product list contains the product code. A null product
         // code adds none, so then only accounts without an entity or with '*' survive.
         if (user.hasEntities ())
         {
            final Iterator ite = entities.iterator ();

            while (ite.hasNext ())
            {
               final Entity entity = (Entity) ite.next ();

               if (product != null && "BA".equals (product))
               {
                  allowedEntityNames.add (entity.getAbbv_name ().getStringValue ());
               }
               else if (product != null && entity.getProducts ().contains (product))
               {
                  allowedEntityNames.add (entity.getAbbv_name ().getStringValue ());
               }
            }
         }
         int index = 0;
         // Resolves each account's entity. A missing entity or '*' becomes '*', a named entity is
         // kept only when it is in allowedEntityNames, and any other value leaves entity null, so
         // the account is skipped below.
         for (Account account : accounts)
         {
            String entity = null;

            if (account.getPresentationFields ().get ("entity") != null)
            {
               final String entityAbbvName = account.getPresentationFields ().get ("entity").toString ();
               if (!"*".equals (entityAbbvName))
               {
                  if (allowedEntityNames.contains (entityAbbvName))
                  {
                     entity = entityAbbvName;
                  }
               }
               else
               {
                  entity = "*";
               }
            }
            else
            {
               entity = "*";
            }

            // Do not return entry to be excluded
            final String accountNumber = account.getAccount_no ().getStringValue ();
            // Skipped accounts do not advance index, so INDEX stays consecutive: with three
            // accounts of which the second is excluded, the rows get INDEX 1 and 2.
            if ((excludedValue != null && accountNumber.equals (excludedValue)) || entity == null)
            {
               continue;
            }
            index++;

            final String accountNo = account.getAccount_no ().getStringValue ();
            final String description = account.getDescription ().getStringValue ();
            final String addressLine1 = account.getAddress_line_1 ().getStringValue ();
            final String addressLine2 = account.getAddress_line_2 ().getStringValue ();
            final String dom = account.getDom ().getStringValue ();
            final String accountFormat = account.getFormat ().getStringValue ();
            final String curCode = account.getCur_code ().getStringValue ();
            account.getAccount_type ().getStringValue ();

            final StringBuilder fieldsValues = new StringBuilder ();
            // The values array must line up with the field names sent in fields: account number,
            // description, two address lines, domicile and currency. Each value is passed through
            // ConvertTools.filterString and single-quoted.
            fieldsValues
            .append ("['")
            .append (ConvertTools.filterString (accountNo))
            .append ("','")
            .append (ConvertTools.filterString (description))
            .append ("','")
            .append (ConvertTools.filterString (addressLine1))
            .append ("','")
            .append (ConvertTools.filterString (addressLine2))
            .append ("','")
            .append (ConvertTools.filterString (dom))
            .append ("','")
            .append (ConvertTools.filterString (curCode))
            .append ("']");

            // The pass-back call takes the field names as a literal array from toFieldsLiteral,
            // followed by the values array built above.
            final StringBuilder jsPassBackCall = new StringBuilder ();
            jsPassBackCall.append ("javascript:oblatro.dialog.passBack(")
            .append (toFieldsLiteral (FIELDS))
            .append (", ")
            .append (fieldsValues.toString ())
            .append (")");

            final JSONObject jsonObj = new JSONObject ();

            // The A is built from the pass-back call and shows the HTML-encoded account number. It
            // goes under ACCOUNTNOLINK, while ACCOUNTNO keeps the plain value.
            final A link = new A (jsPassBackCall.toString ()).addElement (SecurityUtils.encodeHTML(accountNo));
            jsonObj.put ("ACCOUNTNOLINK", link);
            jsonObj.put ("ACCOUNTNO", ConvertTools.filterNull (accountNo));
            // The ENTITY column exists only for users with entities, matching the entity filtering
            // above.
            if (user.hasEntities ())
            {
               jsonObj.put ("ENTITY", ConvertTools.filterNull(entity));
            }
            jsonObj.put ("CURCODE", ConvertTools.filterNull (curCode));
            jsonObj.put ("DESCRIPTION", ConvertTools.filterNull (description));
            // The format code is shown as its localized description in the user's language.
            jsonObj.put ("FORMAT",
                  ConvertTools.filterNull (Localization.getDecode (user.getLanguage (), "N069", accountFormat)));
            jsonObj.put ("INDEX", Integer.toString (index));
            jsonParentArray.put (jsonObj);
         }

         jsonParentObject.put ("items", jsonParentArray);
      }
      catch (Exception e)
      {
         // Any failure is logged and the JSON built so far is returned, which may lack the items
         // key.
         LOG.error ("Error occured", e);
      }

      return jsonParentObject.toString ();
   }

   private String getAccountsForBank (final RunData data, final ParameterParser params)
   {
      // Lists the master accounts of the company named by the companyid request parameter rather
      // than the user's own company. The user only supplies the language for the type labels.
      final GTPUser user = ((GTPUser) data.getUser ());
      params.getString ("productcode");
      final String language = user.getLanguage ();

      final String ORDER_COL = params.getString ("order_col");
      final String ORDER_TYPE = params.getString ("order_type");

      final String FIELDS = params.getString (FIELDS_PARAMETER);
      ResultSet rset = null;

      final List<Object> bindVarList = new ArrayList<Object> ();
      Connection con = null;
      PreparedStatement stmt = null;
      final StringBuilder query = new StringBuilder ();

      final JSONObject jsonParentObject = new JSONObject ();
      try
      {
         jsonParentObject.put ("identifier", "INDEX");
         jsonParentObject.put ("label", "ACCOUNTNO");

         final JSONArray jsonParentArray = new JSONArray ();

         con = PoolBrokerService.getConnection ();

         query
         .append ("Select entity, account_no, description, cur_code, address_line_1, address_line_2, dom, type from GTP_MASTER_ACCOUNT where ");

         // The company id is bound as the request's text value.
         query.append (" company_id = ?");
         bindVarList.add (params.getString ("companyid"));

         // only plain column names and sort directions are put into the query
         if (ORDER_COL != null && ORDER_COL.matches ("[A-Za-z0-9_.]+"))
         {
            query.append (" order by ").append (ORDER_COL);
         }
         else
         {
            // The default sort is by the first two selected columns, entity and then account
            // number.
            query.append (" order by 1, 2");
         }
         // Any direction other than asc or desc in any case, including a missing one, falls back
         // to asc. Only these two keywords are written into the SQL.
         if ("asc".equalsIgnoreCase (ORDER_TYPE) || "desc".equalsIgnoreCase (ORDER_TYPE))
         {
            query.append (" ").append (ORDER_TYPE);
         }
         else
         {
            query.append (" asc");
         }
         // Scroll-insensitive, read-only result set; the rows are still read forward only.
         stmt = con.prepareStatement (query.toString (), ResultSet.TYPE_SCROLL_INSENSITIVE,
               ResultSet.CONCUR_READ_ONLY);
         Utils.bindValueToPreparedStatement (stmt, bindVarList);

         rset = stmt.executeQuery ();

         int index = 0;
         while (rset.next ())
         {
            // index is incremented before use, so the first row gets INDEX 1 and the identifiers
            // have no gaps.
            index++;
            final String entity = rset.getString (1);
            final String accountNo = rset.getString (2);
            final String description = rset.getString (3);
            final String addressLine1 = rset.getString (5);
            final String addressLine2 = rset.getString (6);
            final String dom = rset.getString (7);
            final String type = rset.getString (8);

            final StringBuilder fieldsValues = new StringBuilder ();
            fieldsValues.append ("['").append (ConvertTools.filterString (accountNo)).append ("','")
            .append (ConvertTools.filterString (description)).append ("','")
            .append (ConvertTools.filterString (addressLine1)).append ("','")
            .append (ConvertTools.filterString (addressLine2)).append ("','")
            .append (ConvertTools.filterString (dom)).append ("']");
            final StringBuilder jsPassBackCall = new StringBuilder ();
            jsPassBackCall.append ("javascript:oblatro.dialog.passBack(").append (toFieldsLiteral (FIELDS)).append (", ")
            .append (fieldsValues.toString ()).append (")");

            // Type labels: a null type stays empty, '01' and '02' each get their own localized
            // string, and every other non-null value gets the combined credit-and-flow string.
            String typeValue = "";
            if (type != null)
            {
               if ("01".equals (type))
               {
                  typeValue = Localization.getGTPString (language, "XSL_SYSTEMFEATURES_ACCOUNT_TYPE_FLOW");
               }
               else if ("02".equals (type))
               {
                  typeValue = Localization.getGTPString (language, "XSL_SYSTEMFEATURES_ACCOUNT_TYPE_CREDIT");
               }
               else
               {
                  typeValue = Localization.getGTPString (language, "XSL_SYSTEMFEATURES_ACCOUNT_TYPE_CREDIT_FLOW");
               }
            }

            final JSONObject jsonObj = new JSONObject ();

            final A link = new A (jsPassBackCall.toString ()).addElement (SecurityUtils.encodeHTML(accountNo));
            jsonObj.put ("ACCOUNTNOLINK", link);
            jsonObj.put ("ACCOUNTNO", ConvertTools.filterNull (accountNo));
            jsonObj.put ("ENTITY", ConvertTools.filterNull (entity));
            jsonObj.put ("ACCOUNT_TYPE", ConvertTools.filterNull (typeValue));
            jsonObj.put ("DESCRIPTION", ConvertTools.filterNull (description));
            jsonObj.put ("INDEX", Integer.toString (index));
            jsonParentArray.put (jsonObj);
         }

         jsonParentObject.put ("items", jsonParentArray);
         // Closing here and nulling stmt means the finally block receives a null statement. The
         // connection and the result set are still released there.
         rset.close ();
         stmt.close ();
         stmt = null;
      }
      catch (Exception e)
      {
         // Errors are logged and the partial JSON returned.
         LOG.error ("error in processing neglecting error", e);
      }
      finally
      {
         Utils.closeResources(con, stmt, rset);
      }

      return jsonParentObject.toString ();
   }

   /**
    * Bank Branch Codes Table in Product Form Page.
    *
    * @param data
    *           contains all data received during the request routing
    * @param params
    *           information on parameters passed to the servlet
    * @return some json string
    */
   private String getBankBranchCode (final RunData data, final ParameterParser params)
   {
      // Lists bank branch codes from the bank data table, optionally limited by branch indicators
      // and by the internal flag.
      Connection con = null;
      final List<Object> bindVarList = new ArrayList<Object> ();
      PreparedStatement stmt = null;
      ResultSet rs = null;
      final StringBuilder query = new StringBuilder ();

      final String ORDER_COL = params.getString ("order_col");
      final String ORDER_TYPE = params.getString ("order_type");
      final String FIELDS = params.getString ("fields");
      final String branchIndicators = params.getString ("branchindicators");
      // StringUtils.split returns null for a null parameter, and that skips the indicator list
      // below.
      final String[] indicatorsList = StringUtils.split (branchIndicators, ",");
      final String internal = params.getString ("internal");

      final JSONObject jsonParentObject = new JSONObject ();
      try
      {
         jsonParentObject.put ("identifier", "ID");
         jsonParentObject.put ("label", "ABBVNAME1");

         final JSONArray jsonParentArray = new JSONArray ();

         con = PoolBrokerService.getConnection ();

         query.append ("select id, bank_code, branch, name, bank_name");
         query.append (" from ").append ("GTP_BANK_DATA").append (" bank_data");
         // 1=1 lets every later condition be appended starting with and.
         query.append (" where 1=1");
         query.append (" and type = ?");
         // Only rows of type '02' are read.
         bindVarList.add ("02");
         // Rows without a branch indicator are always included. For branchindicators 'A, B' the
         // clause becomes ( branch_indicator is null or branch_indicator in (?,?)), with 'A' and
         // 'B' bound after trimming.
         query.append (" and ( branch_indicator is null ");
         if (indicatorsList != null && indicatorsList.length > 0)
         {
            query.append (" or branch_indicator in (");
            for (int i = 0; i < indicatorsList.length; i++)
            {
               query.append ("?");
               bindVarList.add (indicatorsList[i].trim ());
               // A comma follows every placeholder except the last.
               if ((i + 1) != indicatorsList.length)
               {
                  query.append (",");
               }
            }
            query.append (")");
         }
         query.append (")");
         // internal Y or N, in any case, adds an equality filter bound to the upper-case letter.
         // Any other value, or none, applies no filter.
         if ("Y".equalsIgnoreCase (internal))
         {
            query.append (" and internal = ?");
            bindVarList.add ("Y");
         }
         else if ("N".equalsIgnoreCase (internal))
         {
            query.append (" and internal = ?");
            bindVarList.add ("N");
         }

         // only plain column names and sort directions are put into the query
         if (ORDER_COL != null && ORDER_COL.matches ("[A-Za-z0-9_.]+"))
         {
            query.append (" order by ").append (ORDER_COL);
         }
         else
         {
            // The default order is the first two selected columns, id and then bank code.
            query.append (" order by 1, 2");
         }
         if ("asc".equalsIgnoreCase (ORDER_TYPE) || "desc".equalsIgnoreCase (ORDER_TYPE))
         {
            query.append (" ").append (ORDER_TYPE);
         }
         else
         {
            query.append (" asc");
         }
         // The logged SQL holds only placeholders, not the bound values.
         LOG.debug (new StringBuilder ("get bank branch codes query :  ").append (query.toString ()).toString ());
         stmt = con.prepareStatement (query.toString (), ResultSet.TYPE_SCROLL_INSENSITIVE,
               ResultSet.CONCUR_READ_ONLY);
         Utils.bindValueToPreparedStatement (stmt, bindVarList);

         rs = stmt.executeQuery ();

         int count = 0;
         while (rs.next ())
         {

            // Values are read from columns 2 to 5, and each row's identifier comes from its
            // position in the result instead.
            final String bankCode = rs.getString (2);
            final String branchCode = rs.getString (3);
            final String branchName = rs.getString (4);
            final String bankName = rs.getString (5);

            final StringBuilder fieldsValues = new StringBuilder ();

            // The pass-back values are bank code, branch code, branch name and bank name, the
            // order the fields list must follow.
            fieldsValues.append ("['").append (ConvertTools.filterString (bankCode)).append ("','")
            .append (ConvertTools.filterString (branchCode)).append ("','")
            .append (ConvertTools.filterString (branchName)).append ("','")
            .append (ConvertTools.filterString (bankName)).append ("']");

            final StringBuilder jsPassBackCall = new StringBuilder ();
            jsPassBackCall.append ("javascript:oblatro.dialog.passBack(").append (toFieldsLiteral (FIELDS)).append (", ")
            .append (fieldsValues.toString ()).append (")");

            final JSONObject jsonObj = new JSONObject ();

            // Here the A shows the bank code through ConvertTools.filterNull.
            final A link = new A (jsPassBackCall.toString ()).addElement (ConvertTools.filterNull(bankCode));
            jsonObj.put ("ABBVNAMELINK", link);

            jsonObj.put ("HEADER_BANK_CODE", ConvertTools.filterNull(bankCode));

            jsonObj.put ("HEADER_BRANCH_CODE", ConvertTools.filterNull(branchCode));

            jsonObj.put ("HEADER_BANK_NAME", ConvertTools.filterNull(bankName));

            jsonObj.put ("HEADER_BRANCH_NAME", ConvertTools.filterNull(branchName));

            // Row identifiers run CP_0, CP_1 and so on in result order.
            jsonObj.put ("ID", new StringBuilder ("CP_").append (count).toString ());
            jsonParentArray.put (jsonObj);
            count++;
         }

         jsonParentObject.put ("items", jsonParentArray);
         rs.close ();
         stmt.close ();
         stmt = null;
      }
      catch (Exception e)
      {
         // Logged through the exception class's logger, and the partial JSON is returned.
         GTPException.log ("Error on get bank branch code: ", e);
      }
      finally
      {
         Utils.closeResources(con, stmt, rs);
      }

      return jsonParentObject.toString ();
   }

   /**
    * Banks Table in Product Form Page.
    *
    * @param data
    *           contains all data received during the request routing
    * @param params
    *           information on parameters passed to the servlet
    * @return some json string
    */
   private String getBanks (final RunData data, final ParameterParser params)
   {
      // Lists the master banks of the user's company that carry no entity, the '*' entity, or one
      // of the user's entities enabled for the product.
      Connection con = null;
      final List<Object> bindVarList = new ArrayList<Object> ();
      PreparedStatement stmt = null;
      ResultSet rset = null;
      final StringBuilder query = new StringBuilder ();

      final String ORDER_COL = params.getString ("order_col");
      final String ORDER_TYPE = params.getString ("order_type");
      params.getString (FORMNAME_PARAMETER);
      final String FIELDS = params.getString (FIELDS_PARAMETER);
      final String product = params.getString ("productcode");

      final JSONObject jsonParentObject = new JSONObject ();
      try
      {
         jsonParentObject.put ("identifier", "ID");
         jsonParentObject.put ("label", "ABBVNAME");

         final JSONArray jsonParentArray = new JSONArray ();

         con = PoolBrokerService.getConnection ();

         query
         .append ("Select entity, abbv_name, name, address_line_1, address_line_2, dom, iso_code, contact_name, phone from GTP_MASTER_BANK where ");

         query.append (" company_id = ?");
         // The company id comes from the logged-in user and is bound as an Integer.
         bindVarList.add (Integer.valueOf (((GTPUser) data.getUser ()).getCompanyId ()));

         // Opens the entity clause. With two matching entities E1 and E2 the finished text is
         // (entity is null or (entity in ('*', ?, ?))) with E1 and E2 bound in order; with none it
         // ends as in ('*').
         query.append (" and (entity is null ").append (" or  (entity in ('*'");
         if (((GTPUser) data.getUser ()).hasEntities ())
         {
            final List entities = ((GTPUser) data.getUser ()).getEntities ();
            final Iterator ite = entities.iterator ();
            while (ite.hasNext ())
            {
               final Entity entity = (Entity) ite.next ();
               // An entity is added only when its product list contains the product code, so a
               // null product code adds none.
               if (product != null && entity.getProducts ().contains (product))
               {
                  query.append (", ?");
                  bindVarList.add (entity.getAbbv_name ().getValue ());
               }
            }
         }
         // Closes the in list, then the inner and outer parentheses opened above.
         query.append (")))");
         // only plain column names and sort directions are put into the query
         if (ORDER_COL != null && ORDER_COL.matches ("[A-Za-z0-9_.]+"))
         {
            query.append (" order by ").append (ORDER_COL);
         }
         else
         {
            // The default order is entity, then abbreviated name.
            query.append (" order by 1, 2");
         }
         if ("asc".equalsIgnoreCase (ORDER_TYPE) || "desc".equalsIgnoreCase (ORDER_TYPE))
         {
            query.append (" ").append (ORDER_TYPE);
         }
         else
         {
            query.append (" asc");
         }
         stmt = con.prepareStatement (query.toString (), ResultSet.TYPE_SCROLL_INSENSITIVE,
               ResultSet.CONCUR_READ_ONLY);
         Utils.bindValueToPreparedStatement (stmt, bindVarList);

         rset = stmt.executeQuery ();

         int count = 0;
         while (rset.next ())
         {

            final String entity = rset.getString (1);
            final String abbv_name = rset.getString (2);
            final String name = rset.getString (3);
            final String addresse_line1 = rset.getString (4);
            final String addresse_line2 = rset.getString (5);
            final String dom = rset.getString (6);
            final String iso_code = rset.getString (7);
            final String contact_name = rset.getString (8);
            final String phone = rset.getString (9);

            final StringBuilder fieldsValues = new StringBuilder ();

            // The values are name, two address lines, domicile, BIC, contact name and phone. The
            // abbreviated name is not among them; it is only the link text.
            fieldsValues
            .append ("['")
            .append (ConvertTools.filterString (name))
            .append ("','")
            .append (ConvertTools.filterString (addresse_line1))
            .append ("','")
            .append (ConvertTools.filterString (addresse_line2))
            .append ("','")
            .append (ConvertTools.filterString (dom))
            .append ("','")
            .append (ConvertTools.filterString (iso_code))
            .append ("','")
            .append (ConvertTools.filterString (contact_name))
            .append ("','")
            .append (ConvertTools.filterString (phone))
            .append ("']");

            final StringBuilder jsPassBackCall = new StringBuilder ();
            // Two extra arguments follow the arrays: false and the string 'swift_bic'.
            jsPassBackCall.append ("javascript:oblatro.dialog.passBack(").append (toFieldsLiteral (FIELDS)).append (", ")
            .append (fieldsValues.toString ()).append (", ").append (false).append (",").append ("'swift_bic'")
            .append (")");

            final JSONObject jsonObj = new JSONObject ();

            final A link = new A (jsPassBackCall.toString ()).addElement (SecurityUtils.encodeHTML(abbv_name));
            jsonObj.put ("ABBVNAMELINK", link);
            jsonObj.put ("ABBVNAME", ConvertTools.filterNull (abbv_name));
            jsonObj.put ("ENTITY", ConvertTools.filterNull (entity));
            jsonObj.put ("NAME", ConvertTools.filterNull (name));
            jsonObj.put ("ADDRESSLINE1", ConvertTools.filterNull (addresse_line1));
            jsonObj.put ("ADDRESSLINE2", ConvertTools.filterNull (addresse_line2));
            jsonObj.put ("DOMICILE", ConvertTools.filterNull (dom));
            jsonObj.put ("BICCODE", ConvertTools.filterNull (iso_code));
            // Identifiers bank_0, bank_1 and so on follow result order.
            jsonObj.put ("ID", new StringBuilder ("bank_").append (count).toString ());
            jsonParentArray.put (jsonObj);
            count++;
         }

         jsonParentObject.put ("items", jsonParentArray);
         rset.close ();
         stmt.close ();
         stmt = null;
      }
      catch (Exception e)
      {
         LOG.error ("Error on List of List of Static Banks : ", e);
      }
      finally
      {
         Utils.closeResources(con, stmt, rset);
      }

      return jsonParentObject.toString ();
   }

    /**
     * Lists companies owned by the user's company that have type '01' and hold the bank trust
     * relationship role.
     */
    private String getBanksForTrustRelationship(RunData data, ParameterParser params) {
            GTPUser user = (GTPUser)data.getUser();
            String FIELDS = params.getString(FIELDS_PARAMETER);
            JSONObject jsonParentObject = new JSONObject();
            Connection con = null;
    	    PreparedStatement pstmt = null;
    	    ResultSet rs = null;
            try
            {
                        jsonParentObject.put("identifier", "ID");
            	 	jsonParentObject.put("label", "ABBVNAME");
            		JSONArray jsonParentArray = new JSONArray();
            		// toFieldsArray throws on a fields value that is not a JSON array. The catch
            		// below then returns only identifier and label.
            		String fieldsArray = toFieldsArray(FIELDS);
  
			    con = PoolBrokerService.getConnection();
			    // Same text as QUERY_BANKS_OR_CUST_FOR_TRUST_RELATIONSHIP; the binds are owner id,
			    // company type and role name.
			    pstmt =
				    con.prepareStatement("select gtc.abbv_name,gtc.name,gtc.address_line_1,gtc.address_line_2,gtc.dom,gtc.iso_code,gtc.contact_name,gtc.phone,gtc.company_id "
									    + "FROM GTP_COMPANY gtc, GTP_COMPANY_ROLE crole, GTP_ROLE role "
									    +"where gtc.OWNER_ID = ? and type = ? AND crole.COMPANY_ID = gtc.COMPANY_ID AND crole.ROLE_ID = role.ROLE_ID and role.ROLENAME = ?");
				pstmt.setInt(1, user.getCompanyId());
				pstmt.setString(2, "01");
				pstmt.setString(3, "bank_trust_relationship");
			rs = pstmt.executeQuery();
			int count = 0;
			while(rs.next()) {
				String abbv_name = rs.getString(1);
			    	String name = rs.getString(2);
			    	String addresse_line1 = rs.getString(3);
			    	String addresse_line2 = rs.getString(4);
			    	String dom =rs.getString(5);
			    	String iso_code =rs.getString(6);
			    	String contact_name =rs.getString(7);
			    	String phone =rs.getString(8);
			    	// getInt yields 0 for a null company id, which is then passed back as '0'.
			    	Integer compId = rs.getInt(9);

			    	StringBuilder fieldsValues = new StringBuilder();
				// The second passed-back value is the company id, not the name. The name appears
				// only in the NAME column.
				fieldsValues.append("['")
				.append(ConvertTools.filterString(abbv_name))
				.append("','")
				.append(ConvertTools.filterString(String.valueOf(compId)))
				.append("','").append(ConvertTools.filterString(addresse_line1))
				.append("','")
				.append(ConvertTools.filterString(addresse_line2))
				.append("','")
				.append(ConvertTools.filterString(dom))
				.append("','").append(ConvertTools.filterString(iso_code))
				.append("','")
				.append(ConvertTools.filterString(contact_name))
				.append("','")
				.append(ConvertTools.filterString(phone))
				.append("']");
			    	StringBuilder jsPassBackCall = new StringBuilder();
			    	jsPassBackCall
					.append("javascript:oblatro.dialog.passBack(")
					.append(fieldsArray).append(", ")
					.append(fieldsValues.toString())
					.append(", ").append(false).append(",")
					.append("'swift_bic'").append(")");

			 	JSONObject jsonObj = new JSONObject();
			 	
			 	 A link =
			     	     new A(jsPassBackCall.toString())
			     		 .addElement(SecurityUtils.encodeHTML(abbv_name));
			         jsonObj.put("ABBVNAMELINK", link);
			         jsonObj.put("ABBVNAME", ConvertTools.filterNull(abbv_name));
			         jsonObj.put("NAME", ConvertTools.filterNull(name));
			         jsonObj.put("ADDRESSLINE1", ConvertTools.filterNull(addresse_line1));
			         jsonObj.put("ADDRESSLINE2", ConvertTools.filterNull(addresse_line2));
			         jsonObj.put("DOMICILE", ConvertTools.filterNull(dom));
			         jsonObj.put("BICCODE", ConvertTools.filterNull(iso_code));
			         jsonObj.put("ID", new StringBuilder("bank_").append(count).toString());
			         jsonParentArray.put(jsonObj);
				 // The counter advances by two, so identifiers run bank_0, bank_2, bank_4.
				 count += 2;
		
			}
		 jsonParentObject.put("items", jsonParentArray);
            }
            catch (Exception e)
            {
                    GTPException.log("Error on List of List of Banks For Trust Relationship : ", e);
            }
            finally
            {
            	// The result set, statement and connection are released here on every path.
            	Utils.closeResources(con, pstmt, rs);
            }
            return jsonParentObject.toString();
    }

	/**
	 * Get the list of static counterparty accounts
	 * @param data the run data of the request
	 * @param params the request parameters
	 * @return the accounts as a JSON string
	 */
	private String getBeneficiaryAccounts(RunData data, ParameterParser params) {
		// Lists the active counterparty accounts of the user's company for a product type, with
		// entity, bank and pre-approval filtering. Each account's intermediary bank details are
		// added from object data.
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String bank_abbv_name = params.getString("bank_abbv_name");
		// Get the account entity
		String entity = params.getString("entity_name");
		// Select on Product type
		String productType = params.getString("productcode");
		// pabAccStat flag for PAB accounts (value not used here)
		params.getString("pabAccStat");
		// A debit account number turns on the pre-approval check below; its account id is looked
		// up once here.
		String debitAcctNo = params.getString("debitAcctNo");
		boolean isGroupCust = false;
		boolean isPAB = false;
		String debitAccountId = null;

		if ( null != debitAcctNo )
		{
			debitAccountId = AccountUtils.getAccountIdFromAccountNo(debitAcctNo);
		}
		// Group customers who send a bank_abbv_name get an extra customer_bank column and filter.
		if ( GTPSecurity.isGroupCustomer(user))
		{
			isGroupCust = true;
		}
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		String ORDER_COL = params.getString("order_col");
		String ORDER_TYPE = params.getString("order_type");
		String FIELDS = params.getString("fields");
		// Returned parameters var list
		JSONObject jsonParentObject = new JSONObject();
		try {
			jsonParentObject.put("identifier", "ID");
			jsonParentObject.put("label", "ABBVNAME1");
			JSONArray jsonParentArray = new JSONArray();
			String fieldsArray = toFieldsArray(FIELDS);
			con = PoolBrokerService.getConnection();
			List<Object> bindVarList = new ArrayList<>();
			// Rows are read by position with a running index, so adding, removing or moving a
			// column in this list shifts every later read. customer_bank is appended last, which
			// keeps it clear of the others.
			query.append("select account_id, account_no, address_line_1, address_line_2, address_line_3, bank_name, counterparty_name, country, dom, entity, iso_code,"
							+ " counterparty_name_2, counterparty_name_3, bank_address_line_1, bank_address_line_2, bank_dom, branch_address_line_1, "
							+ " branch_address_line_2, branch_dom, product_type, bank_iso_code, bank_code, brch_code, cur_code, branch_name, "
							+ "pre_approved,threshold_amt,threshold_cur_code,beneficiary_id,mailing_name,mailing_address_line_1,mailing_address_line_2, "
							+ "mailing_address_line_3,mailing_address_line_4,mailing_address_line_5,postal_code,beneficiary_country,email_1,email_2,bene_details_postal_code, "
							+ "bene_details_country,fax,phone ");
			if (isGroupCust && StringUtils.isNotBlank(bank_abbv_name)) {
				query.append(",customer_bank");
			}
			query.append(" from ").append("GTP_MASTER_ACCOUNT").append(" account");
			query.append(" where active_flag = ?");
			bindVarList.add("Y");
			query.append(" and company_id = ?");
			bindVarList.add(user.getCompanyId());

			// PICO and PIDD search accounts of product type DD. Every other product code is
			// matched as sent.
			if( "PICO".equals(productType) || "PIDD".equals(productType) ) {
				query.append(" and product_type in (?)");
				bindVarList.add("DD");
			} else {
				query.append(" and product_type = ?");
				bindVarList.add(productType);
			}
			// Accounts for all entities ('*') or for the requested one. Without entity_name no
			// entity filter is added.
			if (entity != null) {
				query.append(" and entity in ('*', ?)");
				bindVarList.add(entity);
			}

			if (isGroupCust && StringUtils.isNotBlank(bank_abbv_name)) {
				// For the SWIFT transfer types MT101, MT103, FI103 and FI202, accounts with
				// customer bank '*' also qualify. Other products need the exact bank.
				if(SWIFT_TRANSFER_TYPES.contains(productType)){
					query.append(" and customer_bank IN ('*',?)");
					bindVarList.add(bank_abbv_name);
				} else {
					query.append(" and customer_bank = ?");
					bindVarList.add(bank_abbv_name);
				}
			}
			// only plain column names and sort directions are put into the SQL
			if (ORDER_COL != null && !"".equals(ORDER_COL) && ORDER_COL.matches("[\\w.]+(\\s*,\\s*[\\w.]+)*")) {
				query.append(" order by ").append(ORDER_COL);
			} else {
				query.append(" order by 1, 2");
			}
			// The direction must trim to asc or desc in any case; otherwise asc is used.
			if (ORDER_TYPE != null && !"".equals(ORDER_TYPE)
					&& ("asc".equalsIgnoreCase(ORDER_TYPE.trim()) || "desc".equalsIgnoreCase(ORDER_TYPE.trim()))) {
				query.append(" ").append(ORDER_TYPE.trim());
			} else {
				query.append(" asc");
			}
			stmt = con.prepareStatement(query.toString());

			Utils.bindValueToPreparedStatement(stmt, bindVarList);
			rset = stmt.executeQuery();

			// count gives the row identifiers and also advances for skipped rows, so the
			// identifiers follow result positions.
			int count = 0;
			int index;
			while (rset.next()) {
				// index restarts for each row and is pre-incremented, so the first read is column
				// 1.
				index = 0;
				String accountId = rset.getString(++index);
				String accountNo = rset.getString(++index);
				String addressLineOne = rset.getString(++index);
				String addressLineTwo = rset.getString(++index);
				String addressLineThree = rset.getString(++index);
				String bankName = rset.getString(++index);
				String counterPartyName = rset.getString(++index);
				String country = rset.getString(++index);
				String dom = rset.getString(++index);
				// entity
				++index;
				String isoCode = rset.getString(++index);
				String counterPartyNameTwo = rset.getString(++index);
				String counterPartyNameThree = rset.getString(++index);
				String bankAddressLineOne = rset.getString(++index);
				String bankAddressLineTwo = rset.getString(++index);
				String bankDom = rset.getString(++index);
				String branchAddressLineOne = rset.getString(++index);
				String branchAddressLineTwo = rset.getString(++index);
				String branchDom = rset.getString(++index);
				// product_type
				++index;
				String bankIsoCode = rset.getString(++index);
				String bankCode = rset.getString(++index);
				String branchCode = rset.getString(++index);
				String curCode = rset.getString(++index);
				String branchName = rset.getString(++index);
				String preApproved = rset.getString(++index);
				
				// Pre-approval filtering applies only when a debit account was sent; without one,
				// every row is kept.
				if (debitAccountId != null)
				{
					// isPAB depends only on the user, the debit account and the entity, so it has
					// the same value for every row.
					isPAB = Utils.isPAB(user.getIdAsString(), debitAccountId,user.getEntity(entity));
					// Non pre-approved beneficiaries are skipped without regular beneficiary access or for a PAB debit account
					if ( preApproved != null 
							&& "N".equals(preApproved)
							&& (!GTPSecurityCheck.hasPermission (((GTPRunData)data).getUserAcl(), "ft_regular_beneficiary_access",((GTPUser)data.getUser()).getEntities())
										|| isPAB))
					{
						if (LOG.isDebugEnabled())
						{
							LOG.debug("This debit account doesn't allow Non PAB");
						}
						// count still advances for a skipped row: when the second of three rows is
						// skipped, the identifiers are CP_0 and CP_2.
						count++;
						continue;
					}
				}
								
				// counterparty_account.threshold_amt
				String thresholdAmount = rset.getString(++index);
				// counterparty_account.threshold_cur_code
				String thresholdCurrency = rset.getString(++index);
				// beneficiary_id
				String beneId = rset.getString(++index);
				// mailing_name
				String mailingName = rset.getString(++index);
				// mailing_address_line_1
				String mailingAdd1 = rset.getString(++index);
				// mailing_address_line_2
				String mailingAdd2 = rset.getString(++index);
				// mailing_address_line_3
				String mailingAdd3 = rset.getString(++index);
				// mailing_address_line_4
				String mailingAdd4 = rset.getString(++index);
				// mailing_address_line_5
				String mailingAdd5 = rset.getString(++index);
				// postal_code
				String postalCode = rset.getString(++index);
				// beneficiary_country
				String beneCountry = rset.getString(++index);
				// email_1
				String beneEmail1 = rset.getString(++index);
				// email_2
				String beneEmail2 = rset.getString(++index);
				// bene_details_postal_code
				String beneDetailPostalCode = rset.getString(++index);
				// bene_details_country
				String beneDetailCountry = rset.getString(++index);
				// fax
				String beneFax = rset.getString(++index);
				// phone
				String benePhone = rset.getString(++index);
				
				// The values follow the fields order: name, account number, currency, address
				// lines, domicile, pre-approval flag, extra names, bank and branch details, ids,
				// thresholds, mailing and contact data, an empty account owner slot, phone, and
				// finally six intermediary bank values.
				StringBuilder fieldsValues = new StringBuilder();
				fieldsValues.append("['");
				//"name"
				fieldsValues.append(ConvertTools.filterString(counterPartyName));
				// "accountno"
				fieldsValues.append("','").append(ConvertTools.filterString(accountNo));
				// "accountcurrency"
				fieldsValues.append("','").append(
						ConvertTools.filterString(curCode));
				// "address_line_1"
				fieldsValues.append("','").append(
						ConvertTools.filterString(addressLineOne));
				// "address_line_2"
				fieldsValues.append("','").append(
						ConvertTools.filterString(addressLineTwo));
				// "address_line_3"
				fieldsValues.append("','").append(
						ConvertTools.filterString(addressLineThree));
				// "dom"
				fieldsValues.append("','").append(
						ConvertTools.filterString(dom));
				// "pre_approved"
				fieldsValues.append("','").append(
						ConvertTools.filterString(preApproved));
				// "counterparty_name_2"
				fieldsValues.append("','").append(
						ConvertTools.filterString(counterPartyNameTwo));
				// "counterparty_name_3"
				fieldsValues.append("','").append(
						ConvertTools.filterString(counterPartyNameThree));
				// "bank_name"
				fieldsValues.append("','").append(
						ConvertTools.filterString(bankName));
				// "bank_address_line_1"
				fieldsValues.append("','").append(
						ConvertTools.filterString(bankAddressLineOne));
				// "bank_address_line_2"
				fieldsValues.append("','").append(
						ConvertTools.filterString(bankAddressLineTwo));
				// "bank_dom"
				fieldsValues.append("','").append(
						ConvertTools.filterString(bankDom));
				// "branch_address_line_1"
				fieldsValues.append("','").append(
						ConvertTools.filterString(branchAddressLineOne));
				// "branch_address_line_2"
				fieldsValues.append("','").append(
						ConvertTools.filterString(branchAddressLineTwo));
				// "branch_dom"
				fieldsValues.append("','").append(
						ConvertTools.filterString(branchDom));
				// "country"
				fieldsValues.append("','").append(
						ConvertTools.filterString(country));
				// "iso_code" -counterparty Bank Swift BIC
				fieldsValues.append("','").append(
						ConvertTools.filterString(isoCode));
				// "bank_iso_code"
				fieldsValues.append("','").append(
						ConvertTools.filterString(bankIsoCode));
				// "bank_code"
				fieldsValues.append("','").append(
						ConvertTools.filterString(bankCode));
				// "brch_code"
				fieldsValues.append("','").append(
						ConvertTools.filterString(branchCode));
				// "branch_name"
				fieldsValues.append("','").append(
						ConvertTools.filterString(branchName));
				// "account_id"
				fieldsValues.append("','").append(
						ConvertTools.filterString(accountId));
				// counterparty_account.threshold_amt
				fieldsValues.append("','").append(
						ConvertTools.filterString(thresholdAmount));
				// counterparty_account.threshold_cur_code
				fieldsValues.append("','").append(
						ConvertTools.filterString(thresholdCurrency));
				// beneficiary_id
				fieldsValues.append("','").append(
						ConvertTools.filterString(beneId));
				// mailing_name
				fieldsValues.append("','").append(
						ConvertTools.filterString(mailingName));
				// mailing_address_line_1
				fieldsValues.append("','").append(
						ConvertTools.filterString(mailingAdd1));
				// mailing_address_line_2
				fieldsValues.append("','").append(
						ConvertTools.filterString(mailingAdd2));
				// mailing_address_line_3
				fieldsValues.append("','").append(
						ConvertTools.filterString(mailingAdd3));
				// mailing_address_line_4
				fieldsValues.append("','").append(
						ConvertTools.filterString(mailingAdd4));
				// mailing_address_line_5
				fieldsValues.append("','").append(
						ConvertTools.filterString(mailingAdd5));
				// postal_code
				fieldsValues.append("','").append(
						ConvertTools.filterString(postalCode));
				// beneficiary_country
				fieldsValues.append("','").append(
						ConvertTools.filterString(beneCountry));
				// email_1
				fieldsValues.append("','").append(
						ConvertTools.filterString(beneEmail1));
				// email_2
				fieldsValues.append("','").append(
						ConvertTools.filterString(beneEmail2));
				// bene_details_postal_code
				fieldsValues.append("','").append(
						ConvertTools.filterString(beneDetailPostalCode));
				// bene_details_country
				fieldsValues.append("','").append(
						ConvertTools.filterString(beneDetailCountry));
				// fax
				fieldsValues.append("','").append(
						ConvertTools.filterString(beneFax));
				// accountOwner
				fieldsValues.append("','").append("");
				// phone
				fieldsValues.append("','").append(
						ConvertTools.filterString(benePhone));
				//Intermediary bank details
				fieldsValues.append("','").append(
						getIntermediaryBankDetails(accountId));
				// getIntermediaryBankDetails returns six values already joined by
				// quote-comma-quote, so they become six array elements once this quote and bracket
				// close the array. It opens its own pooled connection for each row while this one
				// stays open.
				fieldsValues.append("']");

				StringBuilder jsPassBackCall = new StringBuilder();
				// The extra arguments false and 'beneficiary_accounts' follow the two arrays.
				jsPassBackCall.append("javascript:oblatro.dialog.passBack(")
						.append(fieldsArray).append(", ")
						.append(fieldsValues.toString()).append(", ")
						.append(false).append(", ")
						.append("'beneficiary_accounts'").append(")");

				JSONObject jsonObj = new JSONObject();
				A link = new A(jsPassBackCall.toString())
						.addElement(SecurityUtils.encodeHTML(counterPartyName));
				jsonObj.put("ABBVNAMELINK", link);
				jsonObj.put("BENEFICIARY_NAME", ConvertTools.filterNull(counterPartyName));
				jsonObj.put("HEADER_BENEFICIARY_NAME", ConvertTools.filterNull(counterPartyName));
				// Currency column: a null currency for DOM shows the base currency of the first
				// related company of the user's company, or an empty string. For PICO and PIDD it
				// shows the localized NOT_APPLICABLE text, and otherwise the currency itself.
				if (null == curCode && "DOM".equals(productType)) {
					GTPCompany company = GTPSecurity
							.getCompany(user.getCompany_abbv_name());
					CompanySet bankSet = GTPSecurity.getRelations(company);
					Iterator itr = bankSet.elements();
					// Only the first related company is read; when there is none, the key is left
					// out.
					if (itr.hasNext()) {
						GTPCompany bank = (GTPCompany) itr.next();
						jsonObj.put("HEADER_BENEFICIARY_ACCOUNT_CURRENCY", bank
								.getBase_cur_code() == null ? "" : bank
								.getBase_cur_code());
					}
				} else if ((null == curCode && ("PICO".equals(productType) || "PIDD".equals(productType)))) {
					jsonObj.put("HEADER_BENEFICIARY_ACCOUNT_CURRENCY", Localization.getGTPString(language, "NOT_APPLICABLE") );	
				} else {
					jsonObj.put("HEADER_BENEFICIARY_ACCOUNT_CURRENCY", ConvertTools.filterNull(curCode));
				}
				jsonObj.put("HEADER_BENEFICIARY_ADDRESS", ConvertTools.filterNull(addressLineOne));
				// PICO and PIDD accounts without an account number also show NOT_APPLICABLE.
				if (null == accountNo && ("PICO".equals(productType) || "PIDD".equals(productType))) {
					jsonObj.put("HEADER_BENEFICIARY_ACCOUNT", Localization.getGTPString(language, "NOT_APPLICABLE") );
				} else {
					jsonObj.put("HEADER_BENEFICIARY_ACCOUNT", ConvertTools.filterNull(accountNo));
				}
			
				// The pre-approval column is added only for non-null values, decoded to its
				// localized description.
				if(preApproved != null) {
					jsonObj.put("HEADER_BENEFICIARY_PRE_APPROVED", Localization.getDecode(language,"N034", ConvertTools.filterNull(preApproved) ));
				}
				jsonObj.put("ID", new StringBuilder("CP_").append(count).toString());
				jsonParentArray.put(jsonObj);
				count++;
			}
			jsonParentObject.put("items", jsonParentArray);

			// Closing early and nulling stmt leaves the finally block to release the connection.
			rset.close();
			stmt.close();
			stmt = null;

		} catch (Exception e) {
			LOG.error("Error on List of Static Counterparties : ", e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
		return jsonParentObject.toString();
	}

	/**
	 * Rewrites the fields parameter, a JSON array of names, as a JavaScript array of single-quoted
	 * strings. Null gives the text null, and malformed JSON throws JSONException to the caller,
	 * whereas toFieldsLiteral swallows it. Each element goes through optString and
	 * ConvertTools.filterString, so '["name","dom"]' gives ['name','dom'] when filterString leaves
	 * those names unchanged.
	 */
	private static String toFieldsArray(String fields) throws JSONException
	{
		if (fields == null)
		{
			return "null";
		}
		JSONArray names = new JSONArray(fields);
		StringBuilder result = new StringBuilder("[");
		for (int i = 0; i < names.length(); i++)
		{
			// A comma goes before every element except the first.
			if (i > 0)
			{
				result.append(",");
			}
			result.append("'").append(ConvertTools.filterString(names.optString(i))).append("'");
		}
		return result.append("]").toString();
	}

	/**
	 * Collects the intermediary bank values that the master object data table stores as name/value
	 * rows for one account. It returns them as six values joined by quote-comma-quote, ready to
	 * sit inside a quoted JavaScript array.
	 */
	private String getIntermediaryBankDetails(String accountId)
	{
		String intermediaryBankSwiftBicCode = "";
		String intermediaryBankName = "";
		String intermediaryBankAddressLine1 = "";
		String intermediaryBankAddressLine2 = "";
		String intermediaryBankDom = "";
		String intermediaryBankCountry = "";
		StringBuilder returnParams = new StringBuilder();
		Connection con = null;
		StringBuilder query = new StringBuilder();
		List<Object> bindVarList = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		query.append("select name, string_value ");
		query.append(" from ").append("GTP_MASTER_OBJECTDATA");
		query.append(" where element_id = ?");
		// The account id is bound as text.
		bindVarList.add(accountId);
		
		try {
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(query.toString());

			Utils.bindValueToPreparedStatement(stmt, bindVarList);
			rset = stmt.executeQuery();
			// Each row carries one attribute. A name outside the six known ones is ignored, and a
			// repeated name keeps the value of the last row read.
			while (rset.next()) {
				int index = 0;
				
				// name holds the intermediary bank field, string_value its value
				String temp = rset.getString(++index);
				// The value column, at position 2, is read only for a recognized name.
				if(temp.equals("intermediary_bank_swift_bic_code"))
				{
					intermediaryBankSwiftBicCode = rset.getString(++index);
				}
				else if(temp.equals("intermediary_bank_name"))
				{
					intermediaryBankName = rset.getString(++index);
				}
				else if(temp.equals("intermediary_bank_address_line_1"))
				{
					intermediaryBankAddressLine1 = rset.getString(++index);
				}
				else if(temp.equals("intermediary_bank_address_line_2"))
				{
					intermediaryBankAddressLine2 = rset.getString(++index);
				}
				else if(temp.equals("intermediary_bank_dom"))
				{
					intermediaryBankDom = rset.getString(++index);
				}		
				else if(temp.equals("intermediary_bank_country"))
				{
					intermediaryBankCountry = rset.getString(++index);
				}
			}
			
			
			// The order is SWIFT BIC, name, two address lines, domicile and country, and absent
			// attributes stay empty strings. With only a BIC of X, the result is X followed by
			// five empty values separated by the joiner.
			returnParams.append(ConvertTools.filterString(intermediaryBankSwiftBicCode));
			returnParams.append("','").append(ConvertTools.filterString(intermediaryBankName));
			returnParams.append("','").append(ConvertTools.filterString(intermediaryBankAddressLine1));
			returnParams.append("','").append(ConvertTools.filterString(intermediaryBankAddressLine2));
			returnParams.append("','").append(ConvertTools.filterString(intermediaryBankDom));
			returnParams.append("','").append(ConvertTools.filterString(intermediaryBankCountry));
			// Returning from inside try still runs finally, which releases the connection.
			return returnParams.toString();
		} catch (Exception e) {
			LOG.error("Error on List of Static Counterparties : ", e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
		// Reached only after an exception. It returns the SWIFT BIC value read so far, initially
		// empty, as a single value.
		return intermediaryBankSwiftBicCode;
	}

	/**
	 * Lists code values and descriptions from CodeData for the user's company, product and sub
	 * product. Each row gets a flag image named after its code.
	 */
	private String getCodeValues(RunData data, ParameterParser params)
	{
		final String ORDER_COL = params.getString("order_col");
		final String ORDER_TYPE = params.getString("order_type");
		final String FIELDS = params.getString(FIELDS_PARAMETER);
		JSONObject jsonParentObject = new JSONObject();
		try 
		{
			jsonParentObject.put("identifier", "VALUE");
			jsonParentObject.put("label", "VALUE");
			JSONArray jsonParentArray = new JSONArray();
	    	ListComparator tmpComparator = null;
	    	
	    	// order_col '2' sorts by description, then code; any other value sorts by code, then
	    	// description.
	    	if ("2".equals(ORDER_COL))
	    		tmpComparator = new ListComparator("long_desc", "code_val", true);
    		else
    			tmpComparator = new ListComparator("code_val", "long_desc", true);
	    	
	    	// Only the exact lower-case 'desc' sorts descending.
	    	if ("desc".equals(ORDER_TYPE))
	    		tmpComparator.setAscending(false);
	    	else
	    		tmpComparator.setAscending(true);

	    	final String productCode = params.getString("productcode");
			final String subProductCode = params.getString("subproductcode");

			// Empty product or sub-product codes are sent as '*'. The request parameter named
			// parameter is passed through, with the user's language and the comparator.
			final ListElementSet tmpSet = CodeData.retrieveCodeData(data,
																	"00001",
																	String.valueOf(((GTPUser) data.getUser()).getCompanyId()),
																	StringUtils.isEmpty(productCode) ? "*" : productCode,
																	StringUtils.isEmpty(subProductCode) ? "*" : subProductCode,
																	data.getParameters().getString(RUNDATA_PARAMETER),
																	((GTPUser) data.getUser()).getLanguage(),
																	tmpComparator);
	
			StringBuilder fieldsValues =null;
			StringBuilder jsPassBackCall =null;
			
			final Iterator iter = tmpSet.elements();
			String codeValue = null;
			String codeDescription = null;
			while ( iter.hasNext() )
			{
				final ListElement element = (ListElement) iter.next();
				// Missing data values default to empty strings.
				codeValue = (String) element.getData("code_val", "");
				codeDescription = (String) element.getData("long_desc", "");
	                   
				
				fieldsValues = new StringBuilder();
				// The pass-back values are the code and its description.
				fieldsValues.append("['").append(ConvertTools.filterString(codeValue)).append("',");
				fieldsValues.append("'").append(ConvertTools.filterString(codeDescription)).append("']");
					
				jsPassBackCall = new StringBuilder();
				jsPassBackCall.append("javascript:oblatro.dialog.passBack(").append(toFieldsLiteral(FIELDS)).append(", ").append(fieldsValues.toString()).append(")");
								
				final JSONObject jsonObj = new JSONObject();
				final A link = new A((jsPassBackCall.toString())).addElement(ConvertTools.filterNull(codeValue));
				jsonObj.put("VALUELINK", link);
				jsonObj.put("VALUE", ConvertTools.filterNull(codeValue));
				// The flag path is the context path, then /content/images/flags/, the lower-cased
				// code and .png, so code GB gives .../flags/gb.png.
				final IMG flag = new IMG().setSrc(new StringBuilder(String.valueOf(EngineContext.getContextPath())).append("/content/images/flags/").append(codeValue.toLowerCase()).append(".png").toString());
				jsonObj.put("FLAG", flag);
				jsonObj.put("DESCRIPTION", ConvertTools.filterNull(codeDescription));
				jsonParentArray.put(jsonObj);
			}
			jsonParentObject.put("items", jsonParentArray);
						
    	} 
		catch (Exception e) {
    		// Errors are logged and the partial JSON returned.
    		GTPException.log("Error on List of Static Codes for code", e);
		}	
    	
		return jsonParentObject.toString();
	}

	/**
	 * Lists the master beneficiaries of the user's company whose access_opened flag is 'Y'.
	 */
	private String getCollaborationCounterparties(RunData data, ParameterParser params)
	{
		Connection con = null;
		final List<Object> bindVarList = new ArrayList<Object>();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		final StringBuilder query = new StringBuilder();
		final String ORDER_COL = params.getString("order_col");
		final String ORDER_TYPE = params.getString("order_type");
		final String FIELDS = params.getString("fields");
		final JSONObject jsonParentObject = new JSONObject();	
		try
		{
			jsonParentObject.put("identifier", "ID");
			jsonParentObject.put("label", "ABBVNAME");
			final JSONArray jsonParentArray = new JSONArray();
			con = PoolBrokerService.getConnection();
			query.append("select abbv_name, name, beneficiary_company_abbv_name, email from GTP_MASTER_BENEFICIARY where ");
			query.append(" company_id = ?");
			bindVarList.add(Integer.valueOf(((GTPUser) data.getUser()).getCompanyId()));
			query.append(" and access_opened = ?");
			bindVarList.add("Y");
			// Sort column and direction cannot be bound, so only plain identifiers and asc/desc are accepted
			if ((ORDER_COL != null) && ORDER_COL.matches("\\w+"))
				query.append(" order by ").append(ORDER_COL);
			else
				query.append(" order by 1");
			// asc or desc in any case is appended as sent; anything else sorts ascending.
			if ((ORDER_TYPE != null) && ("asc".equalsIgnoreCase(ORDER_TYPE) || "desc".equalsIgnoreCase(ORDER_TYPE)))
				query.append(" ").append(ORDER_TYPE);
			else
				query.append(" asc");
			// The logged query shows placeholders, not values.
			LOG.debug("get counterparty colloboration query : " + query.toString());
			stmt = con.prepareStatement(query.toString(), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			Utils.bindValueToPreparedStatement(stmt, bindVarList);
			rset = stmt.executeQuery();
			int count = 0;
			while (rset.next()) 
			{
				final String abbvName = rset.getString(1);
				final String name = rset.getString(2);
				final String ben_comp_abb_name = rset.getString(3);
				final String email = rset.getString(4);
				final StringBuilder fieldsValues = new StringBuilder();
				// The pass-back values are name, beneficiary company abbreviated name and email.
				fieldsValues.append("['").append( ConvertTools.filterString(name)).append("','");
				fieldsValues.append(ConvertTools.filterString(ben_comp_abb_name)).append("','");
				fieldsValues.append(ConvertTools.filterString(email)).append("']");

				final StringBuilder jsPassBackCall = new StringBuilder();
				// A trailing false argument follows the two arrays.
				jsPassBackCall.append("javascript:oblatro.dialog.passBack(").append(toFieldsLiteral(FIELDS)).append(", ").append(fieldsValues.toString()).append(",false)");

				final JSONObject jsonObj = new JSONObject();
				final A link = new A((jsPassBackCall.toString())).addElement(SecurityUtils.encodeHTML(abbvName));
				jsonObj.put("ABBVNAMELINK", link);
				jsonObj.put("ABBVNAME", ConvertTools.filterNull(abbvName));
				jsonObj.put("NAME", ConvertTools.filterNull(name));
				// Identifiers CP_0, CP_1 and so on follow result order.
				jsonObj.put("ID",new StringBuilder("CP_").append(count).toString());
				jsonParentArray.put(jsonObj);
				count++;
			}
			jsonParentObject.put("items", jsonParentArray);
			rset.close();
			stmt.close();
			stmt = null;
		}
		catch (Exception e)
		{
			GTPException.log("Error on List of Static Counterparties : ", e);
		}
		finally
		{
			Utils.closeResources(con, stmt, rset);
		}
		return jsonParentObject.toString();
	}

	/**
	 * Lists the other users of the user's company who hold both the product permission and
	 * collaboration_access. Customer users see only those attached to the requested entity.
	 */
	private String getCollaborationUsers(RunData data, ParameterParser params)
	{
		final GTPUser user = (GTPUser) data.getUser();
		final String productCode = params.getString("productcode");
		final String companyAbbvName = user.getCompany_abbv_name();
		final String FIELDS = params.getString("fields");
		JSONObject jsonParentObject = new JSONObject();
		final String entity = params.getString("entity_name");
		// Without a company abbreviated name nothing is added, and the result is the empty object
		// {}.
		if ((companyAbbvName != null) && (!"".equals(companyAbbvName)))
		{
			try 
			{
				jsonParentObject.put("identifier", "ID");
				jsonParentObject.put("label", "ABBVNAME");
				JSONArray jsonParentArray = new JSONArray();

				GTPCompany company = null;
				company = GTPSecurity.getCompany(companyAbbvName, user.getCompanyType());

				@SuppressWarnings({"rawtypes", "unchecked"})
				final List permissions = new ArrayList();
				final String productPermission = GTPSecurityCheck.getProductPermission(productCode, GTPSecurity.isCustomer(user));
				permissions.add(productPermission);
				permissions.add("collaboration_access");
				GTPUserSet users = new GTPUserSet();
				final UserComparator comparator = new UserComparator();
				users = GTPSecurity
						.getUserListWithPermission(company, comparator, permissions);
				final Iterator itr = users.elements();
				int count = 0;
				while (itr.hasNext()) 
				{
					GTPUser tmpUser = (GTPUser) itr.next();
					// The current user is always left out. For customer users a candidate must
					// pass isEntityAttachedToUser, and for bank users every candidate passes. With
					// an empty entity_name, only candidates without entities pass.
					if(tmpUser.getId() != data.getUser().getId() &&
						(GTPSecurity.isCustomer(data) && this.isEntityAttachedToUser(tmpUser, entity) || GTPSecurity.isBank(data)))
					{
						if((GTPSecurity.isCustomer(data) && this.isEntityAttachedToUser(tmpUser, entity) || GTPSecurity.isBank(data)))
						{
							String lastName = tmpUser.getLastName();
							String firstName = tmpUser.getFirstName();
							String loginId = tmpUser.getName();
							int userId = tmpUser.getId();
							String email = tmpUser.getEmail();
							// Names are HTML-encoded, or set to &nbsp; when null, before
							// filterString, so the passed-back login id is the encoded text.
							lastName = lastName != null ? SecurityUtils.encodeHTML(lastName):"&nbsp;";
							firstName = firstName != null ? SecurityUtils.encodeHTML(firstName):"&nbsp;";
							loginId = loginId != null ? SecurityUtils.encodeHTML(loginId):"&nbsp;";
							StringBuilder fieldsValues = new StringBuilder();
							fieldsValues.append("['").append(ConvertTools.filterString(loginId)).append("','");
							// The pass-back values are login id, email and numeric user id, all
							// quoted.
							fieldsValues.append(ConvertTools.filterString(email)).append("','").append(userId).append("']");
	
							StringBuilder jsPassBackCall = new StringBuilder();
							jsPassBackCall.append("javascript:oblatro.dialog.passBack(").append(toFieldsLiteral(FIELDS)).append(", ").append(fieldsValues.toString()).append(")");
	
							JSONObject jsonObj = new JSONObject();
							final A link = new A((jsPassBackCall.toString())).addElement(ConvertTools.filterNull( new StringBuilder().append(lastName).append(" ").append(firstName).toString()));
							jsonObj.put("NAMELINK", link);
							// The name column is last name, a space and first name.
							jsonObj.put("NAME", ConvertTools.filterNull(new StringBuilder().append(lastName).append(" ").append(firstName).toString()));
							jsonObj.put("LOGINID", ConvertTools.filterNull(loginId));
							jsonObj.put("ID",new StringBuilder("CP_").append(count).toString());
							jsonParentArray.put(jsonObj);
						}
					}
					// count advances for every candidate, shown or not, so the identifiers can
					// skip numbers.
					count++;
				}
				jsonParentObject.put("items", jsonParentArray);
			} 
			catch (Exception e)
			{
				LOG.error("Error on colaaboration users : ",e);
			}
		}
		return jsonParentObject.toString();
	}

	/**
	 * Lists the accounts of the company id sent in companyId: by entity when ENTITY is given,
	 * otherwise every account of owner type '01' of that customer.
	 */
	private String getCompanyAccounts(RunData data, ParameterParser params)
	{
		final String entity = params.getString("ENTITY");
    	final String companyId = params.get("companyId");
    	final JSONObject jsonGridParentObject = new JSONObject();
    	final String FIELDS = params.getString(FIELDS_PARAMETER);
    	try 
    	{
    		jsonGridParentObject.put("identifier", "ACCOUNTID");
    		jsonGridParentObject.put("label", "ACCOUNTID");
    		final JSONArray jsonGridItemsParentArray = new JSONArray();
    		List<Account> accountList = null;
    		if(StringUtils.isNotEmpty(entity))
    		{
    	    	final AccountSet accountSet = new AccountSet();
    	    	accountSet.retrieveAccountsFromEntity(entity, companyId);
    	    	accountList = accountSet.getListAccount();
    		}
    		else
    		{
    			final CustomerAccountSet customerAccountSet = new CustomerAccountSet();
    			final List<String> ownerTypeList = new ArrayList<String>();
    			ownerTypeList.add("01");
    			customerAccountSet.retrieveAccountsByCustomerId(companyId, ownerTypeList);
    			accountList = customerAccountSet.getAccountsList();
    		}
			for (Account account : accountList)
			{
				final String curCode = account.getCur_code().getStringValue();
				final String description = account.getDescription().getStringValue();
				final String accountName = account.getAcct_name().getStringValue();
				final String accountNo = account.getAccount_no().getStringValue();
				final String accountId = account.getAccount_id().getStringValue();
				final StringBuilder fieldsValues = new StringBuilder();
				// An empty JSON array with its double quotes turned to single ones is always the
				// text []; it fills the last array element.
				final JSONArray jsonLinkArr = new JSONArray();
				
				final String tempJson = jsonLinkArr.toString();
				final String replaced = tempJson.replace("\"", "'");
				
				// Six values: account name, number, currency, description, an empty string and the
				// empty array, for example ['Main','123','EUR','Desc','',[]].
				fieldsValues.append("['").append( ConvertTools.filterString(accountName)).append("','");
				fieldsValues.append(ConvertTools.filterString(accountNo)).append("','");
				fieldsValues.append(ConvertTools.filterString(curCode)).append("','");
				fieldsValues.append(ConvertTools.filterString(description)).append("','");
				fieldsValues.append(ConvertTools.filterString("")).append("',");
				fieldsValues.append(replaced).append("]");
				
				final StringBuilder jsPassBackCall = new StringBuilder();
				jsPassBackCall.append("javascript:oblatro.dialog.passBack(").append(toFieldsLiteral(FIELDS)).append(", ").append(fieldsValues.toString()).append(")");

				final A link = new A((jsPassBackCall.toString())).addElement(SecurityUtils.encodeHTML(accountNo));
				final JSONObject jsonLinkObj = new JSONObject();
				// ACCOUNTNO holds the A and ACCOUNTNOTEMP the plain number, which
				// getFilteredUserAccounts compares against.
				jsonLinkObj.put("ACCOUNTNO", link);
				// Rows are keyed by account id. org.json drops a key whose value is null, so an
				// account without a currency or description lacks that key.
				jsonLinkObj.put("ACCOUNTID", accountId);
				jsonLinkObj.put("CURCODE", curCode);
				jsonLinkObj.put("DESCRIPTION", description);
				jsonLinkObj.put("ACCOUNTNOTEMP", ConvertTools.filterNull(accountNo));
				jsonGridItemsParentArray.put(jsonLinkObj);
			}
			jsonGridParentObject.put("items", jsonGridItemsParentArray);
		} catch (Exception e) 
		{
			LOG.error("unable to retreive Accounts for the company", e);
		}
		return jsonGridParentObject.toString();
	}

	/**
	 * Like getCompanyAccounts, but it also filters by owner types derived from product-types and
	 * starts the list with a wildcard row that stands for any account.
	 */
	private String getCompanyAccountsWithWildcard(RunData data, ParameterParser params)
	{
		final String entity = params.getString("ENTITY");
		final String companyId = params.get("companyId");
		final String productTypes = params.get(PRODUCTS_PARAMETER);
		final JSONObject jsonGridParentObject = new JSONObject();
		final String FIELDS = params.getString(FIELDS_PARAMETER);
		// Owner types: FT:TRINT or FT:TRTPT, in any case, give only '10'; FT:* gives '01' and
		// '10'; any other value, or none, gives only '01'.
		final List<String> ownerTypeList = new ArrayList<String>();
		if(!"FT:TRINT".equalsIgnoreCase(productTypes) && !"FT:TRTPT".equalsIgnoreCase(productTypes)) 
			ownerTypeList.add("01");
		if("FT:*".equalsIgnoreCase(productTypes) || "FT:TRINT".equalsIgnoreCase(productTypes) ||
			"FT:TRTPT".equalsIgnoreCase(productTypes))
			ownerTypeList.add("10");
		
		try 
		{
			jsonGridParentObject.put("identifier", "ACCOUNTID");
			jsonGridParentObject.put("label", "ACCOUNTID");
			final JSONArray jsonGridItemsParentArray = new JSONArray();
			List<Account> accountList = null;
			// The company's entities decide the source. A blank ENTITY, or a company without
			// entities, uses the customer-level search; otherwise the entity search runs with the
			// owner types.
			final List entities = Entity.retrieveFromCompany(companyId);
			if((entity == null || "".equals(entity)) || entities.isEmpty())
			{
				final CustomerAccountSet customerAccountSet = new CustomerAccountSet();
				customerAccountSet.retrieveAccountsByCustomerId(companyId, ownerTypeList, false);
				accountList = customerAccountSet.getAccountsList();
			}
			else 
			{
				final AccountSet accountSet = new AccountSet();
				accountSet.retrieveAccountsFromEntity(ownerTypeList,
															entity, companyId);
				accountList = accountSet.getListAccount();
			}

			// Leading wildcard row matching any account
			StringBuilder fieldsValues = new StringBuilder();
			// The wildcard row passes back the entity or an empty value, '*' for name, number,
			// currency and description, an empty string and []. That is seven values, one more
			// than getCompanyAccounts rows, because the entity leads.
			JSONArray jsonLinkArr = new JSONArray();

			String tempJson = jsonLinkArr.toString();
			String replaced = tempJson.replace("\"", "'");

			fieldsValues.append("['").append(ConvertTools.filterString(StringUtils.isNotBlank(entity) ? entity : "")).append("','");
			fieldsValues.append(ConvertTools.filterString("*")).append("','");
			fieldsValues.append(ConvertTools.filterString("*")).append("','");
			fieldsValues.append(ConvertTools.filterString("*")).append("','");
			fieldsValues.append(ConvertTools.filterString("*")).append("','");
			fieldsValues.append(ConvertTools.filterString("")).append("',");
			fieldsValues.append(replaced).append("]");
			StringBuilder jsPassBackCall = new StringBuilder();
			jsPassBackCall.append("javascript:oblatro.dialog.passBack(").append(toFieldsLiteral(FIELDS)).append(", ").append(fieldsValues.toString()).append(")");

			A link = new A((jsPassBackCall.toString()))
					.addElement(ConvertTools.filterNull("*"));
			JSONObject jsonLinkObj = new JSONObject();
			jsonLinkObj.put("ACCOUNTNO", link);
			// Its identifier is '*', which must stay distinct from the account ids of the rows
			// that follow.
			jsonLinkObj.put("ACCOUNTID", "*");
			jsonLinkObj.put("CURCODE", "*");
			jsonLinkObj.put("DESCRIPTION", "*");
			jsonLinkObj.put("ACCOUNTNOTEMP", ConvertTools.filterNull("*"));
			jsonGridItemsParentArray.put(jsonLinkObj);
			for (Account account : accountList)
			{
				final String curCode = account.getCur_code().getStringValue();
				final String description = account.getDescription().getStringValue();
				final String accountName = account.getAcct_name().getStringValue();
				final String accountNo = account.getAccount_no().getStringValue();
				final String accountId = account.getAccount_id().getStringValue();
				fieldsValues = new StringBuilder();
				jsonLinkArr = new JSONArray();

				tempJson = jsonLinkArr.toString();
				replaced = tempJson.replace("\"", "'");
				fieldsValues.append("['");
				// Every account row also starts with the entity, or with an empty value when none
				// was sent, to line up with the wildcard row.
				if(StringUtils.isNotBlank(entity))
					fieldsValues.append(ConvertTools.filterString(entity)).append("','");
				else
					fieldsValues.append("','");
					
				fieldsValues.append(ConvertTools.filterString(accountName)).append("','");
				fieldsValues.append(ConvertTools.filterString(accountNo)).append("','");
				fieldsValues.append(ConvertTools.filterString(curCode)).append("','");
				fieldsValues.append(ConvertTools.filterString(description)).append("','");
				fieldsValues.append(ConvertTools.filterString("")).append("',");
				fieldsValues.append(replaced).append("]");

				jsPassBackCall = new StringBuilder();
				jsPassBackCall.append("javascript:oblatro.dialog.passBack(").append(toFieldsLiteral(FIELDS)).append(", ").append(fieldsValues.toString()).append(")");

				link = new A((jsPassBackCall.toString())).addElement(SecurityUtils
																	.encodeHTML(accountNo));
				jsonLinkObj = new JSONObject();
				jsonLinkObj.put("ACCOUNTNO", link);
				jsonLinkObj.put("ACCOUNTID", accountId);
				jsonLinkObj.put("CURCODE", curCode);
				jsonLinkObj.put("DESCRIPTION", description);
				jsonLinkObj.put("ACCOUNTNOTEMP", ConvertTools
						.filterNull(accountNo));
				jsonGridItemsParentArray.put(jsonLinkObj);
			}
			jsonGridParentObject.put("items", jsonGridItemsParentArray);
		} catch (Exception e) 
		{
			LOG.error("unable to retreive Accounts for the company", e);
		}
		return jsonGridParentObject.toString();
	}

    /**
	 * Performs an action by retrieving Company Users
	 *
	 * @param data the instance of RunData
	 * @param params the list of request parameters
	 *
	 * @return the String
	 */
    @SuppressWarnings("unchecked")
	private String getCompanyUsers(RunData data, ParameterParser params)
    {
    	// retrieve the parameters
    	String FIELDS = params.getString(FIELDS_PARAMETER);
    	// ENTITY must be present: the comparison below calls equals on it, so a null value throws
    	// at the first compared entity and ends in the catch with no items.
    	String entity = params.getString("ENTITY");
		String company_id = params.getString("companyId");
    	GTPUser user = (GTPUser)data.getUser();
    	
    	JSONObject jsonParentObject = new JSONObject();
        
    	try
    	{
    		jsonParentObject.put("identifier", "ID");
    		jsonParentObject.put("label", "ID");
    	
        	JSONArray jsonParentArray = new JSONArray();
	    	
			// Users come from the logged-in user's company. The companyId parameter only feeds the
			// per-user entity lookup.
			GTPUser[] users = GTPSecurity.getUsers(GTPSecurity.getCompany(user.getCompany_abbv_name(), user.getCompanyType()));
			
			StringBuilder fieldsValues = null;
			StringBuilder jsPassBackCall = null;
			
			String lastName = null;
			String firstName = null;
			String email = null;
			String mobileNo = null;
			String userId = null;
			String name = null;			
	
			for (int i = 0; i < users.length; i++)
			{
				//we remove the current user
				if (user.getId() != users[i].getId())
				{ 		
					//we look if the user has the right entity
					boolean hasEntity = false;
					
					// Each candidate's entities are fetched separately, one lookup per user, and
					// the search stops at the first match.
					Iterator ite = Entity.retrieveFromUser(company_id, users[i].getName()).iterator();
					
					while(ite.hasNext())
					{
						if(entity.equals(((Entity)ite.next()).getAbbv_name().getValue()))
						{
							hasEntity = true;					
							break;
						}
					}
					
					if(hasEntity)
					{
						lastName=users[i].getLastName();
						firstName=users[i].getFirstName();
						email=users[i].getEmail();
						mobileNo=users[i].getPhone();
						userId=users[i].getIdAsString();
						// The name is last name, a space and first name.
						name = lastName + " " + firstName;
						//creation of the JSPassBackCall
						fieldsValues = new StringBuilder();
						// The pass-back values are mobile phone, email, user id and name.
						fieldsValues.append("['").append(ConvertTools.filterString(mobileNo)).append("','").append(ConvertTools.filterString(email)).append("','").append(ConvertTools.filterString(userId)).append("','").append(ConvertTools.filterString(name)).append("']");
						jsPassBackCall = new StringBuilder();
						jsPassBackCall.append("javascript:oblatro.dialog.passBack(").append(toFieldsLiteral(FIELDS)).append(", ").append(fieldsValues.toString()).append(")");
	
						JSONObject jsonObj = new JSONObject();
						A link = new A(jsPassBackCall.toString()).addElement(SecurityUtils.encodeHTML(name));
						jsonObj.put("NAMELINK", link);
						jsonObj.put("NAME", ConvertTools.filterNull(name));	
						jsonObj.put("EMAIL", ConvertTools.filterNull(email));
						jsonObj.put("MOBILE_PHONE", ConvertTools.filterNull(mobileNo));	
						// Rows are keyed by user id, which is unique per user.
						jsonObj.put("ID", ConvertTools.filterNull(userId));	
		 				jsonParentArray.put(jsonObj);						
					}
				}
			}
			jsonParentObject.put("items", jsonParentArray);	    		
    	}
    	catch(Exception e)
    	{
    		LOG.error("unable to retreive users", e);
    	}
    	
		return jsonParentObject.toString();
    }

    /**
	 * Retrieves the counterparties (master beneficiaries) of the user's company
	 *
	 * @param data the instance of RunData
	 * @param params the list of request parameters
	 * @return the counterparties as a JSON string
	 */
	private String getCounterparties(RunData data, ParameterParser params)
	{
		// Lists the master beneficiaries of the user's company that are visible to the user's
		// entities for the product, with their address and contact details.
		GTPUser user = (GTPUser)data.getUser();
		String product = params.getString("productcode");

		Connection con = null;
		List<Object> bindVarList = new ArrayList<Object>();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();

		String ORDER_COL = params.getString("order_col");
		String ORDER_TYPE = params.getString("order_type");
		String FIELDS = params.getString("fields");
		
		JSONObject jsonParentObject = new JSONObject();
	    	    
		try
        {
	    	jsonParentObject.put("identifier", "ID");
	    	jsonParentObject.put("label", "ABBVNAME");
	    	
	    	JSONArray jsonParentArray = new JSONArray();

			con = PoolBrokerService.getConnection();
					
			query.append("Select entity, abbv_name, name, ");
			query.append("address_line_1, address_line_2, dom, country,");
			query.append("contact_name,phone,fax,email ");
			query.append("from ").append("GTP_MASTER_BENEFICIARY")
					.append(" where ").append(" company_id = ?");
			bindVarList.add(user.getCompanyId());
					
			// Entity clause as in getBanks: a null entity, '*', or an entity of the user enabled
			// for the product.
			query.append(" and (entity is null ")
			.append(" or  (entity in ('*'");
		
			if (user.hasEntities())
			{			
				List entities = user.getEntities();
				Iterator ite = entities.iterator();
				while (ite.hasNext())
				{
					Entity entity = (Entity) ite.next();
					if (product != null && entity.getProducts().contains(product))
					{
						query.append(", ?");	
						bindVarList.add(entity.getAbbv_name().getValue());
					}
				}
			}
		
			query.append(")))");
			
			 // only plain column names and sort directions are put into the query
			 if( ORDER_COL!=null && ORDER_COL.matches("[A-Za-z0-9_]+") )
			 {
				 query.append(" order by ").append(ORDER_COL);
			 }
			 else
			 {
				 // The default order is entity, then abbreviated name.
				 query.append(" order by 1, 2");
			 }
			 
			 if( "asc".equalsIgnoreCase(ORDER_TYPE) || "desc".equalsIgnoreCase(ORDER_TYPE) )
			 {
				 query.append(" ").append(ORDER_TYPE);
			 }
			 else
			 {
				 query.append(" asc" );
			 } 
		
			LOG.debug("Get counterparties query:  " + query.toString());
		
			stmt = con.prepareStatement(query.toString(),ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			
			Utils.bindValueToPreparedStatement(stmt, bindVarList);
					
			rset = stmt.executeQuery();
					
			String entity = null;
			String abbv_name = null;
			String name = null;
			String addresse_line1 = null;
			String addresse_line2 = null;
			String dom = null;
			String country = null;
			String contactName = null;
			String contactNumber = null;
			String faxNumber = null;
			String email = null;
				
			StringBuilder fieldsValues = null;
	 		StringBuilder jsPassBackCall = null;
	 		int count = 0;
				 
			while (rset.next())	
			{		 
			 	entity = rset.getString(1);  //entity	
			 	abbv_name = rset.getString(2);  //abbv_name
			 	name = rset.getString(3);
			 	addresse_line1 = rset.getString(4); 
			 	addresse_line2 = rset.getString(5);
			 	dom = rset.getString(6);
			 	country = rset.getString(7);		
				contactName = rset.getString(8);
				contactNumber = rset.getString(9);
				faxNumber = rset.getString(10);
				email = rset.getString(11);
			/*
			 * creation of the JSPassBackCall. The fields to retrieve are
			 * specified in the parameters of the current URL
			 */
				fieldsValues = new StringBuilder();	
			fieldsValues.append("['");
		
			// fields must be present, since indexOf is called on it. When it names
			// sec_beneficiary_abbv_name, the abbreviated name is put first, shifting the values by
			// one to line up with that extra leading field.
			if(FIELDS.indexOf("sec_beneficiary_abbv_name")!=-1)
			{
				fieldsValues.append(ConvertTools.filterString(abbv_name)).append("','");
			}
			// The remaining values are name, two address lines, domicile, country, contact name,
			// phone, fax and email.
			fieldsValues.append(ConvertTools.filterString(name)).append("','").append(ConvertTools.filterString(addresse_line1)).append("','");
			fieldsValues.append(ConvertTools.filterString(addresse_line2)).append("','").append(ConvertTools.filterString(dom)).append("','");
			fieldsValues.append(ConvertTools.filterString(country)).append("','").append(ConvertTools.filterString(contactName)).append("','");
			fieldsValues.append(ConvertTools.filterString(contactNumber)).append("','").append(ConvertTools.filterString(faxNumber)).append("','");
			fieldsValues.append(ConvertTools.filterString(email)).append("']");
					
			jsPassBackCall = new StringBuilder();
			jsPassBackCall.append("javascript:oblatro.dialog.passBack(").append(toFieldsLiteral(FIELDS)).append(", ").append(fieldsValues.toString()).append(")");
		
			JSONObject jsonObj = new JSONObject();
			A link = new A(jsPassBackCall.toString()).addElement(SecurityUtils.encodeHTML(abbv_name));
			jsonObj.put("ABBVNAMELINK",link);
			jsonObj.put("ABBVNAME",ConvertTools.filterNull(abbv_name));
			jsonObj.put("ENTITY",ConvertTools.filterNull(entity));			
			jsonObj.put("NAME",ConvertTools.filterNull(name));	
			jsonObj.put("ADDRESSLINE1",ConvertTools.filterNull(addresse_line1));
			jsonObj.put("ADDRESSLINE2",ConvertTools.filterNull(addresse_line2));
			jsonObj.put("DOMICILE",ConvertTools.filterNull(dom));
			jsonObj.put("COUNTRY",ConvertTools.filterNull(country));	
			jsonObj.put("CONTACT_NAME",ConvertTools.filterNull(contactName));
			jsonObj.put("CONTACT_NUMBER",ConvertTools.filterNull(contactNumber));
			jsonObj.put("FAX_NUMBER",ConvertTools.filterNull(faxNumber));	
			jsonObj.put("EMAIL",ConvertTools.filterNull(email));
			jsonObj.put("ID","CP_" + count);
			jsonParentArray.put(jsonObj);
			count++;
			}
			jsonParentObject.put("items", jsonParentArray);
			rset.close();
			stmt.close();
			stmt = null;
		}
		catch(Exception e)
		{
			GTPException.log("Error on counterparties ", e);
		}
		finally
		{
			// closing cursor and releasing
			Utils.closeResources(con, stmt, rset);
		}
		return jsonParentObject.toString();
	}

	/**
	 * Retrieves the currencies, sorted as requested
	 *
	 * @param data the instance of RunData
	 * @param params the list of request parameters
	 * @param currencyType the currency type
	 * @return the currencies as a JSON string
	 */
	private  String getCurrencies(RunData data, ParameterParser params, String currencyType)
    {
	    // Sorting uses a CurrencyComparator built from order_type and order_col, defaulting to asc
	    // and iso_code. Both values are passed to the comparator without checks.
	    String bankName = params.get("bank_abbv_name");
	    String ORDER_COL = params.getString("order_col");
	    String ORDER_TYPE = params.getString("order_type");
	    String FIELDS = params.getString(FIELDS_PARAMETER);
	    
	    JSONObject jsonParentObject = new JSONObject();

	    try
        {
            jsonParentObject.put("identifier", "ISOCODE");
            jsonParentObject.put("label", "ISOCODE");
            
            JSONArray jsonParentArray = new JSONArray();
            
            CurrencyComparator comparator  = new CurrencyComparator();
            
	        // Compute the sorting
		     if (ORDER_TYPE != null && ORDER_TYPE.length() != 0)
		     {
			        comparator.setOrder(ORDER_TYPE);
		     }
		     else
		     {
			        comparator.setOrder("asc");
		     }
		
		     if (ORDER_COL != null && ORDER_COL.length() != 0)
		     {
			        comparator.setField(ORDER_COL);
		     }
		     else
		     {
			        comparator.setField("iso_code");
		     }
		
		    // A TreeSet keeps one element for each group of comparator-equal values, so two
		    // currencies that compare equal on the chosen field collapse into one row.
		    Set currencyList = new TreeSet(comparator);
		
		    Collection MTPCurrencies = null;
		
	    	// A group user with a non-empty bank name gets that bank's currencies, and everyone
	    	// else gets the call with null. A group user without bank_abbv_name also passes null,
	    	// because "".equals(null) is false.
	    	if (GTPSecurity.isGroup(data) && !"".equals(bankName))
	    	{
	    		MTPCurrencies = CurrencyData.getAllCurrencies(bankName);
	    	}
	    	else 
	    	{
	    		MTPCurrencies = CurrencyData.getAllCurrencies(null);
	    	}
		
		    currencyList.addAll(MTPCurrencies);
		    
		    Iterator ite = currencyList.iterator();
		  
		    Currency currency = null;
		    String iso_code = null;
		    String name = null;
		    String country = null;
		
		    StringBuilder fieldsValues = null;
		    StringBuilder jsPassBackCall = null;
		
		    while (ite.hasNext())
		    {
			    currency = (Currency) ite.next();
			    iso_code = currency.getIso_code().getValue();
			    name = currency.getName().getValue();
			
			    /*
			     * creation of the JSPassBackCall. The fields to retrieve are
			     * specified in the parameters of the current URL
			     */
			    fieldsValues = new StringBuilder();
			
			    // The assignment inside append replaces iso_code with its filtered form, so
			    // ISOCODE and the link show the filtered text too.
			    fieldsValues.append("['").append(iso_code=ConvertTools.filterString(iso_code)).append("']");
			
			    jsPassBackCall = new StringBuilder();
			    jsPassBackCall.append("javascript:oblatro.dialog.passBack(").append(toFieldsLiteral(FIELDS)).append(", ").append(fieldsValues.toString()).append(")");
			    JSONObject jsonObj = new JSONObject();
			    A link = new A(jsPassBackCall.toString()).addElement(ConvertTools.filterNull(iso_code));
			    jsonObj.put("ISOCODELINK", link);
			    jsonObj.put("ISOCODE", ConvertTools.filterNull(iso_code));
			    
			    // Change the case of the country code to lower case
		    	if(currency.getPrinc_country_code().getValue() == null){
		    		country = "null";
		    	}
		    	else{
		    		country = currency.getPrinc_country_code().getValue().toLowerCase(); 					
				}
		    	// Create an IMG tag and compute the source from the context path and 
		    	// the country code
		    	IMG flag = (new IMG()).setSrc(new StringBuilder(String.valueOf(EngineContext.getContextPath())).append("/content/images/flags/").append(country).append(".png").toString());
		    	jsonObj.put("FLAG", flag);
		    	// Rows are keyed by ISOCODE, the currency code.
		    	jsonObj.put("NAME", ConvertTools.filterNull(name));
			    jsonParentArray.put(jsonObj);
		    }
		    jsonParentObject.put("items", jsonParentArray);	    		
	    }
		catch(Exception e)
		{
    		LOG.error("unable to retreive Currencies", e);
		}
		return jsonParentObject.toString();
    }

	/**
	 * Loads every account of the customer, looks up the reference mapped to the account number and
	 * returns it encrypted through Crypto.encrypt. An account number missing from the map passes
	 * null to encrypt.
	 */
	private String getCustomerReference(String customerId, String accountNo) throws GTPException{
		 CustomerAccountSet customerAccountSet = new CustomerAccountSet();
		 String custRef = null;
		 customerAccountSet.retrieveAccountsByCustomerId(customerId);
		  
		 Map<String, String> accountReferenceMap = customerAccountSet.getAccountReferenceMap();
		 
		 custRef =  accountReferenceMap.get(accountNo);
		 
		 return Crypto.encrypt(custRef);
	}

    /**
     * Lists the companies of type '03' that hold the customer trust relationship role and are
     * owned by the selected bank, leaving out the customers already chosen on either side.
     */
    private String getCustomersForTrustRelationship(RunData data, ParameterParser params)
    {
    	String toBank = params.getString("to_bank");
    	String fromCustomer = params.getString("from_company");
    	String fromBank = params.getString("from_bank");
    	String toCustomer = params.getString("to_company");
    	String FIELDS = params.getString(FIELDS_PARAMETER);
    	JSONObject jsonParentObject = new JSONObject();
    	GTPCompany currentBank = null;
    	Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try{
			jsonParentObject.put("identifier", "ID");
			jsonParentObject.put("label", "ABBVNAME");
			
			JSONArray jsonParentArray = new JSONArray();
			//The bank is taken from the fromBank, or else from the toBank
			if (StringUtils.isNotEmpty(fromBank))
			{
				currentBank = GTPSecurity.getCompany(fromBank);
			}
			else if (StringUtils.isNotEmpty(toBank))
			{
				currentBank = GTPSecurity.getCompany(toBank);
			}
			if (currentBank != null)
			{
				con = PoolBrokerService.getConnection();
				pstmt = con.prepareStatement("select gtc.abbv_name,gtc.name,gtc.address_line_1,gtc.address_line_2,gtc.dom,gtc.iso_code,gtc.contact_name,gtc.phone,gtc.company_id "
						  + "FROM GTP_COMPANY gtc, GTP_COMPANY_ROLE crole, GTP_ROLE role "
						  + "where gtc.OWNER_ID = ? and type = ? "
						  + "AND crole.COMPANY_ID = gtc.COMPANY_ID "
						  + "AND crole.ROLE_ID = role.ROLE_ID "
						  + "and role.ROLENAME = ?");
				
				// Binds owner id, company type and role name, the same placeholders as
				// QUERY_BANKS_OR_CUST_FOR_TRUST_RELATIONSHIP.
				pstmt.setInt(1, currentBank.getIdAsInt());
				pstmt.setString(2, "03");
				pstmt.setString(3, "customer_trust_relationship");
				
				rs = pstmt.executeQuery();
				int count = 0;
				while (rs.next())
				{
					String abbv_name = rs.getString(1);
					//Check that we do not add the From Customer or To Customer that was already selected
					if ((!StringUtils.isNotEmpty(fromCustomer) || !StringUtils.isNotEmpty(abbv_name) || !fromCustomer.equals(abbv_name))
							&& (!StringUtils.isNotEmpty(toCustomer) || !StringUtils.isNotEmpty(abbv_name) || !toCustomer
									.equals(abbv_name)))
					{
						String name = rs.getString(2);
						String addresse_line1 = rs.getString(3);
						String addresse_line2 = rs.getString(4);
						String dom = rs.getString(5);
						String iso_code = rs.getString(6);
						String contact_name = rs.getString(7);
						String phone = rs.getString(8);
						Integer compId = rs.getInt(9);

						StringBuilder fieldsValues = new StringBuilder();
						fieldsValues.append("['").append(ConvertTools.filterString(abbv_name)).append("','");
						// The second value is the company id rather than the name, as in the bank
						// list.
						fieldsValues.append(ConvertTools.filterString(compId.toString())).append("','");
						fieldsValues.append(ConvertTools.filterString(addresse_line1)).append("','");
						fieldsValues.append(ConvertTools.filterString(addresse_line2)).append("','");
						fieldsValues.append(ConvertTools.filterString(dom)).append("','");
						fieldsValues.append(ConvertTools.filterString(iso_code)).append("','");
						fieldsValues.append(ConvertTools.filterString(contact_name)).append("','");
						fieldsValues.append(ConvertTools.filterString(phone)).append("']");

						StringBuilder jsPassBackCall = new StringBuilder();
						jsPassBackCall.append("javascript:oblatro.dialog.passBack(").append(toFieldsLiteral(FIELDS)).append(", ")
								.append(fieldsValues.toString()).append(", ").append(false).append(",").append("'swift_bic'")
								.append(")");

						JSONObject jsonObj = new JSONObject();
						A link = new A(jsPassBackCall.toString()).addElement(SecurityUtils.encodeHTML(abbv_name));
						jsonObj.put("ABBVNAMELINK",link);
						jsonObj.put("ABBVNAME",ConvertTools.filterNull(abbv_name));
						jsonObj.put("NAME",ConvertTools.filterNull(name));
						jsonObj.put("ADDRESSLINE1",ConvertTools.filterNull(addresse_line1));
						jsonObj.put("ADDRESSLINE2",ConvertTools.filterNull(addresse_line2));
						jsonObj.put("DOMICILE",ConvertTools.filterNull(dom));
						jsonObj.put("BICCODE",ConvertTools.filterNull(iso_code));
						jsonObj.put("ID","bank_" + count);
						jsonParentArray.put(jsonObj);
						count++;
					}
				 // count advances once more for every row, kept or not, so kept rows step by two
				 // and skipped ones by one: kept, skipped, kept gives bank_0 and bank_3.
				 count++;
				}
			}
			
			jsonParentObject.put("items", jsonParentArray);
		}
	    catch(Exception e)
		{
	    	GTPException.log("Error on List of List of Customers for trust relationship : ", e);
		}
		finally
		{
			// closing cursor and releasing
			Utils.closeResources(con, pstmt, rs);
		}
		
		return jsonParentObject.toString();
    }

    /**
     * Lists the open, eligible invoices of the user's company in one FSCM programme for a credit
     * note. They must match seller, buyer and currency and be due after today in the user's time
     * zone, and can also be narrowed by reference prefixes.
     */
    private String getInvoiceList(RunData data, ParameterParser params)
    {
        LOG.info("START getInvoiceList");
        final String fscmCode = params.getString("fscm_programme");
        final String sellerAbbvName = params.getString("seller");
        final String buyerAbbvName = params.getString("buyer");
        final String cnCurCode = params.getString("cn_cur_code");
        final String productCode = params.getString("productcode");
        final String searchInvRefId = data.getParameters().getString("inv_ref_id");
        final String searchInvReference = data.getParameters().getString("inv_ref");
        final GTPUser user = (GTPUser)data.getUser();
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        StringBuilder query = new StringBuilder();
        final String ORDER_COL = params.getString("order_col");
        final String ORDER_TYPE = params.getString("order_type");
        params.getString("fields");
        JSONObject jsonParentObject = new JSONObject();
        List<Object> bindVariable = new ArrayList<Object>();

        try
        {
            /*
             * transactions results are returned in a JSON object.
             */

            jsonParentObject.put("identifier", "REFERENCEID");
            jsonParentObject.put("label", "REFERENCEID");
            JSONArray jsonParentArray = new JSONArray();

            con = PoolBrokerService.getConnection();

            // Placeholder order: product code, company, programme code, seller, buyer, currency,
            // date. The bind list below is filled in that order.
            query.append("SELECT REF_ID,ISSUER_REF_ID,LIAB_TOTAL_NET_AMT,LIAB_TOTAL_NET_CUR_CODE from GTP_PRODUCT_PO tbl WHERE "
                + "PRODUCT_CODE = ? AND "
                + "COMPANY_ID = ? AND "
                + "FSCM_PROGRAMME_CODE = ? AND "
                + "SELLER_ABBV_NAME like ? AND "
                + "BUYER_ABBV_NAME like ? AND "
                + "TOTAL_NET_CUR_CODE like ? AND "
                +"(FINANCE_REQUESTED_FLAG IS NULL or FINANCE_REQUESTED_FLAG <> 'Y') AND "
                + "ELIGIBILITY_FLAG like 'E' AND "
                +"PROD_STAT_CODE IN ('46','E1','E5','08') AND "
                + "DUE_DATE > TO_TIMESTAMP( ? ,'dd/mm/yyyy') AND "
                +"(COLLECTION_REQ_FLAG IS NULL or COLLECTION_REQ_FLAG like 'N')");
            // CN searches IN invoices and CR searches IP invoices. productcode must be one of the
            // two; otherwise no first value is bound and every later value moves up one place.
            if("CN".equals(productCode))
            {
                bindVariable.add("IN");
            }
            else if("CR".equals(productCode))
            {
                bindVariable.add("IP");
            }
            bindVariable.add(Integer.valueOf(user.getCompanyId()));
            bindVariable.add(fscmCode);
            // Seller, buyer and currency are compared with like as sent, so any wildcard in them
            // comes from the caller.
            bindVariable.add(sellerAbbvName);
            bindVariable.add(buyerAbbvName);
            bindVariable.add(cnCurCode);

            // Today's date in the user's time zone. The SQL parses it with the dd/mm/yyyy mask, so
            // the converter's output must have that shape.
            final String currentDate = ConvertTools
                .timestampToDateString(Utils.getUserDate(user.getTimeZone()));

            bindVariable.add(currentDate);

            // Search on invoice reference id
            if(!StringUtils.isEmpty(searchInvRefId))
            {
                query.append(" AND UPPER(ref_id) like ?");
                // Stars become %, the text is upper-cased and % is appended, so 'ab*1' is bound as
                // 'AB%1%' and matches ids that start with AB and later contain 1.
                bindVariable.add(searchInvRefId.replace('*', '%').toUpperCase() + "%");
            }
            //Search on invoice reference
            if(!StringUtils.isEmpty(searchInvReference))
            {
                query.append(" and UPPER(ISSUER_REF_ID) like ?");
                bindVariable.add(searchInvReference.replace('*', '%').toUpperCase() + "%");              
            }
            // we order by the supplied column only if something has been supplied
            if (!StringUtils.isEmpty(ORDER_COL) && ORDER_COL.matches("[A-Za-z0-9_.]+"))
            {
                query.append(" order by ").append(ORDER_COL);
            }
            else
            {
                // The default order is reference, then issuer reference.
                query.append(" order by 1, 2");
            }
            // the sort direction cannot be a bind variable, so only a known one is appended
            if ("desc".equalsIgnoreCase(ORDER_TYPE))
            {
                query.append(" desc");
            }
            else
            {
                query.append(" asc");
            }

            stmt = con.prepareStatement(query.toString());

            // parse the bindVariable list to insert all the prepared statement variables
            Utils.bindValueToPreparedStatement(stmt, bindVariable);
            rset = stmt.executeQuery();
            // For each row as a result of the query, a JSON object
            // is generated
            while (rset.next())
            {

                final String refID = rset.getString(1);
                final String invRef = rset.getString(2) ;
                final String invAmount = rset.getString(3);
                final String invCur = rset.getString(4);
                // A null amount makes the BigDecimal constructor throw, which ends the loop in the
                // catch without an items key.
                final BigDecimal decimalInvAmount = new BigDecimal(invAmount);
                // The amount is formatted with the currency's default representation.
                final String formattedInvAmount = ConvertTools
                    .getDefaultAmountRepresentation(decimalInvAmount, invCur);
                
                // we build the row values
                final StringBuilder fieldsValues = new StringBuilder();
                fieldsValues.append("['")
                .append(ConvertTools.filterString(refID)).append("','")
                .append(ConvertTools.filterString(invRef)).append("','")
                .append(ConvertTools.filterString(invCur)).append("','")
                .append(ConvertTools.filterString(formattedInvAmount)).append("']");


                final JSONObject jsonObj = new JSONObject();
                // Rows are keyed by invoice reference id.
                jsonObj.put("REFERENCEID", ConvertTools.filterNull(refID));
                jsonObj.put("INVOICE_REFERENCE", ConvertTools.filterNull(invRef));
                jsonObj.put("CURCODE", ConvertTools.filterNull(invCur));
                jsonObj.put("INVOICE_AMOUNT", ConvertTools.filterNull(formattedInvAmount));               
                jsonParentArray.put(jsonObj);
            }
           
            jsonParentObject.put("items", jsonParentArray);
            
            rset.close();
            stmt.close();
            stmt = null;
        }
        catch (Exception e)
        {
            LOG.error("error thrown while processing ", e);
        }
        finally
        {
            Utils.closeResources(con, stmt, rset);
        }
        LOG.info("END getInvoiceList");
        return jsonParentObject.toString();
    }

    /**
     * Lists invoices (IN) or invoice payables (IP) for bulk financing: those already linked to the
     * bulk reference, plus unlinked eligible ones that match the search filters.
     */
    private String getInvoiceListForBulk(RunData data, ParameterParser params)
    {
        final String productCode = params.getString("product_code");
        final GTPUser user = (GTPUser)data.getUser();
        final String language = user.getLanguage();
        final String bulkRefId = params.getString("bulk_ref_id");
        final String searchRefId = params.getString("invoice_ref_id");
        final String entity = params.getString("entity");
        final String buyer_name = params.getString("buyer_name");
        final String seller_name = params.getString("seller_name");
        final String curcode = params.getString("curcode");
        final String program_code = params.getString("program_code");
        final String amount_from = params.getString("amount_from");
        final String amount_to = params.getString("amount_to");
        final String invoice_date_from = params.getString("invoice_date_from");
        final String invoice_date_to = params.getString("invoice_date_to");
        final String invoice_due_date_from = params.getString("invoice_due_date_from");
        final String invoice_due_date_to = params.getString("invoice_due_date_to");
        final String invoiceRefIDList = params.getString("invoiceRefIDList");
        final String customerReference = params.getString("customer_reference");
        
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        StringBuilder query = new StringBuilder();
        final String ORDER_COL = params.getString("order_col");
        final String ORDER_TYPE = params.getString("order_type");
        params.getString("fields");
        JSONObject jsonParentObject = new JSONObject();

        GTPAccessControlList internalACL = ((GTPRunData)data).getUserAcl();
        
        // Both bulk permissions are checked against the user's entities.
        final boolean bk_inbf_access = GTPSecurityCheck.hasPermission(internalACL, "bk_inbf_access", user.getEntities());
        final boolean bk_ipbf_access = GTPSecurityCheck.hasPermission(internalACL, "bk_ipbf_access", user.getEntities());
       
        // without the bulk permission for the product, an empty item list is returned
        if(("IN".equals(productCode) && !bk_inbf_access) || ("IP".equals(productCode) && !bk_ipbf_access))
        {
           try
           {
        	jsonParentObject.put("items", "");
           }
            catch (JSONException e)
            {
               LOG.error("error thrown while processing ", e);            	
            }
        	
        	return jsonParentObject.toString();
        }

        List<Object> bindVariable = new ArrayList<Object>();
        
        try
        {
            // transactions results are returned in a JSON object
            GTPSecurity.getCompany(((GTPUser)data.getUser()).getCompanyId()).getAbbv_name();

            jsonParentObject.put("identifier", "REFERENCEID");
            jsonParentObject.put("label", "REFERENCEID");
            JSONArray jsonParentArray = new JSONArray();

            con = PoolBrokerService.getConnection();

            // The where clause has two alternatives: rows already in this bulk for the company, or
            // candidate rows meeting the eligibility conditions. The candidate parenthesis stays
            // open, so every filter appended below narrows only the candidates, until '))' closes
            // both.
            query.append("select tbl.REF_ID,tbl.entity,tbl.buyer_name,tbl.seller_name,tbl.total_net_cur_code,tbl.total_net_amt,tbl.liab_total_net_amt,tbl.iss_date,tbl.due_date,tbl.PROD_STAT_CODE, tbl.program_id, tbl.product_code, tbl2.PROGRAM_NAME, tbl2.program_code from "
                    + "GTP_PRODUCT_PO tbl, "
                    + "GTP_FSCM_PROGRAM tbl2 where ("
                    + "(tbl.bulk_ref_id = ? " 
                    + "AND tbl.COMPANY_ID = ? "
                    + "AND tbl.program_id = tbl2.program_id) "
                    + "OR (tbl.COMPANY_ID = ? AND "
                    + "tbl.PRODUCT_CODE = ? AND "
                    + "tbl.program_id = tbl2.program_id AND "
                    + "tbl.PROD_STAT_CODE IN ('46','E5','08')  AND "
                    + "tbl.eligibility_flag = 'E' AND "
                    + "tbl2.FINANCE_REQUESTED_BY =? AND "
                    + "(tbl.finance_requested_flag IS NULL or tbl.finance_requested_flag = 'N') AND "
                    +"tbl.bulk_ref_id is null AND "
                    +"(tbl.collection_req_flag is NULL or tbl.collection_req_flag ='N') AND "
                    + "(tbl.inv_eligible_amt > 0) ");

            // A missing bulk reference is bound as it is. In SQL an equality with a null value
            // matches no row, which leaves only candidates for a new bulk.
            if(StringUtils.isEmpty(bulkRefId))
            {
                bindVariable.add(bulkRefId);
            }
            else
            {
                bindVariable.add(bulkRefId.replaceAll("\\*", "%"));
            }
            // The company id is bound twice, once for each alternative.
            bindVariable.add(Integer.valueOf(user.getCompanyId()));
                bindVariable.add(Integer.valueOf(user.getCompanyId()));
                bindVariable.add(productCode);
                // FINANCE_REQUESTED_BY is bound '02' for IN and '01' for IP. Other product codes
                // bind nothing there, so product_code must be IN or IP for the binds to line up.
                if ("IN".equals(productCode)) 
                { 
                	bindVariable.add("02");
                	
                }else if("IP".equals(productCode)){ 
                	bindVariable.add("01");
                }

            if(StringUtils.isNotEmpty(searchRefId))
                {
                    query.append(" AND tbl.ref_id like ?");
                    bindVariable.add(searchRefId.replaceAll("\\*", "%"));
                }
            
            // Without an entity, only candidates whose entity is null are listed.
            if(StringUtils.isNotEmpty(entity))
                {
                    query.append(" AND tbl.ENTITY like ?");
                    bindVariable.add(entity.replaceAll("\\*", "%"));
                }
            else
                {
                    query.append(" AND tbl.ENTITY is NULL");
                }


            if ("IN".equals(productCode))
                {
                    if(StringUtils.isNotEmpty(buyer_name))
                    {
                        query.append(" AND tbl.buyer_name like ?");
                        bindVariable.add(buyer_name.replaceAll("\\*", "%"));
                    }
                }
            else if("IP".equals(productCode))
                {
                    if(StringUtils.isNotEmpty(seller_name))
                    {
                        query.append(" AND tbl.seller_name like ?");
                        bindVariable.add(seller_name.replaceAll("\\*", "%"));
                    }
                }
            
            // Likewise, without a program code only candidates with a null program code are
            // listed.
            if(StringUtils.isNotEmpty(program_code))
                {
                    query.append(" AND tbl2.program_code = ?");
                    bindVariable.add(program_code); 
                }
            else
                {
                    query.append(" AND tbl2.program_code is NULL");
                }

            // The currency uses like, without star replacement.
            if(StringUtils.isNotEmpty(curcode))
                {
                    query.append(" AND tbl.total_net_cur_code like ?");
                    bindVariable.add(curcode);
                }
            
            // The amount bounds are inclusive and bound as the request's text.
            if(StringUtils.isNotEmpty(amount_from))
                {
                    query.append(" AND tbl.liab_total_net_amt >= ?");
                    bindVariable.add(amount_from);
                }

            if(StringUtils.isNotEmpty(amount_to))
                {
                    query.append(" AND tbl.liab_total_net_amt <= ?");
                    bindVariable.add(amount_to);
                }

            // The date bounds are inclusive and must be yyyy-mm-dd text.
            if(StringUtils.isNotEmpty(invoice_date_from))
            {
                query.append(" AND tbl.iss_date >= TO_TIMESTAMP( ? ,'yyyy-mm-dd')");
                bindVariable.add(invoice_date_from);
            }

            if(StringUtils.isNotEmpty(invoice_date_to))
            {
                query.append(" AND tbl.iss_date <= TO_TIMESTAMP( ? ,'yyyy-mm-dd')");
                bindVariable.add(invoice_date_to);
            }
            
            if(StringUtils.isNotEmpty(invoice_due_date_from))
            {
                query.append(" AND tbl.due_date >= TO_TIMESTAMP( ? ,'yyyy-mm-dd')");
                bindVariable.add(invoice_due_date_from);
            }

            if(StringUtils.isNotEmpty(invoice_due_date_to))
            {
                query.append(" AND tbl.due_date <= TO_TIMESTAMP( ? ,'yyyy-mm-dd')");
                bindVariable.add(invoice_due_date_to);
            }
            // Candidates must be due today or later in the user's time zone, parsed with the
            // dd/mm/yyyy mask.
            final String currentDate = ConvertTools.timestampToDateString(Utils.getUserDate(user.getTimeZone()));
            query.append(" AND tbl.due_date >= TO_TIMESTAMP( ? ,'dd/mm/yyyy')");
            bindVariable.add(currentDate);
            
            // Closes the candidate group and the whole alternative, so the clauses after this
            // apply to both alternatives.
            query.append("))");

            // Invoices already selected on the page are excluded from both alternatives; 'R1,R2'
            // adds 'and tbl.ref_id not in' with two placeholders bound to R1 and R2.
            if(StringUtils.isNotEmpty(invoiceRefIDList))
            {
                // convert invoiceRefIDList to list
                final List refIDList = Arrays.asList(invoiceRefIDList.split(","));
                final String inPlaceHolders = Utils.preparePlaceHolders(refIDList.size());

                query.append(" and tbl.ref_id not in (");

                query.append(inPlaceHolders);
                query.append(")");

                for (int i = 0; i< refIDList.size(); i++)
                {
                    bindVariable.add(refIDList.get(i));
                }
            }
            
            // The customer reference arrives encrypted and is decrypted before binding. IN
            // compares it with the seller reference and IP with the buyer reference.
            if(StringUtils.isNotEmpty(customerReference))
            {
            	String decryptedCustomerRef = Utils.decryptApplicantReference(customerReference);
            	if ("IN".equals(productCode)) 
            	{	query.append(" AND tbl.seller_reference = ?");	
            	}
            	else if("IP".equals(productCode))
            	{
            		query.append(" AND tbl.buyer_reference = ?");	
            	}
            	bindVariable.add(decryptedCustomerRef);
            }

            // we order by the supplied column only if something has been supplied
            if (!StringUtils.isEmpty(ORDER_COL) && ORDER_COL.matches("[A-Za-z0-9_.]+"))
            {
                query.append(" order by ").append(ORDER_COL);
            }
            else
            {
                // The default order is reference, then entity.
                query.append(" order by 1, 2");
            }
            // the sort direction cannot be a bind variable, so only a known one is appended
            if ("desc".equalsIgnoreCase(ORDER_TYPE))
            {
                query.append(" desc");
            }
            else
            {
                query.append(" asc");
            }

            stmt = con.prepareStatement(query.toString());

           
            // parse the bindVariable list to insert all the prepared statement variables
            Utils.bindValueToPreparedStatement(stmt, bindVariable);
            rset = stmt.executeQuery();
            
            // For each row as a result of the query, a JSON object
            // is generated
            while (rset.next())
            {
                String buyerOrSellerName = "";

                final String refID = rset.getString("ref_id");
                final String ent = rset.getString("entity");
                // IN rows show the buyer and IP rows the seller.
                if ("IN".equals(productCode))
                {
                    buyerOrSellerName = rset.getString("buyer_name");
                }
                else if ("IP".equals(productCode))
                {
                    buyerOrSellerName = rset.getString("seller_name");
                }
                final String curCode = rset.getString("total_net_cur_code");
                final String inAmount = rset.getString("total_net_amt");
                final String inOsAmt = rset.getString("liab_total_net_amt");
                final BigDecimal decimalInAmount = new BigDecimal(inAmount);
                final String formattedInAmount = ConvertTools
                    .getDefaultAmountRepresentation(decimalInAmount, curCode);
                final BigDecimal decimalInOsAmount = new BigDecimal(inOsAmt);
                final String formattedInOsAmount = ConvertTools
                    .getDefaultAmountRepresentation(decimalInOsAmount, curCode);
                final Date invoiceDate = rset.getTimestamp("iss_date");
                final Date invoiceDueDate = rset.getTimestamp("due_date");
                // The status code is shown as its localized description.
                final String status = Localization.getDecode(language, "N005", rset
                    .getString("prod_stat_code"));
                final String programName = rset.getString("program_name");
                
                String formattedInvDate = "", formattedInvDueDate ="";
                // Dates are formatted dd/MM/yyyy, and a null date stays empty.
                final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        
                if (invoiceDate != null)
                {
                    formattedInvDate = sdf.format(invoiceDate);
                }
                if (invoiceDueDate != null)
                {
                    formattedInvDueDate = sdf.format(invoiceDueDate);
                }

                // we build the row values
                final StringBuilder fieldsValues = new StringBuilder();
                fieldsValues.append("['")
                .append(ConvertTools.filterString(refID)).append("','")
                .append(ConvertTools.filterString(ent)).append("','")
                .append(ConvertTools.filterString(programName)).append("','")
                .append(ConvertTools.filterString(buyerOrSellerName)).append("','")
                .append(ConvertTools.filterString(curCode)).append("','")
                .append(ConvertTools.filterString(formattedInAmount)).append("','")
                .append(ConvertTools.filterString(formattedInOsAmount)).append("','")
                .append(ConvertTools.filterString(formattedInvDate)).append("','")
                .append(ConvertTools.filterString(formattedInvDueDate)).append("','").append(ConvertTools.filterString(status))
                .append("','").append(ConvertTools.filterString("100")).append("']");


                final JSONObject jsonObj = new JSONObject();
                jsonObj.put("REFERENCEID", ConvertTools.filterNull(refID));
                jsonObj.put("ENTITY", ConvertTools.filterNull(ent));
                jsonObj.put("PROGRAM_NAME", ConvertTools.filterNull(programName));
                if ("IN".equals(productCode))
                {     
                    jsonObj.put("BUYER_NAME", ConvertTools.filterNull(buyerOrSellerName));
                }else if("IP".equals(productCode)){
                    jsonObj.put("SELLER_NAME", ConvertTools.filterNull(buyerOrSellerName));
                }
                jsonObj.put("CURCODE", ConvertTools.filterNull(curCode));              
                jsonObj.put("AMOUNT", ConvertTools.filterNull(formattedInAmount));
                jsonObj.put("OS_AMOUNT", ConvertTools.filterNull(formattedInOsAmount));
                jsonObj.put("INVOICE_DATE", ConvertTools.filterNull(formattedInvDate));
                jsonObj.put("INVOICE_DUE_DATE", ConvertTools.filterNull(formattedInvDueDate));                
                jsonObj.put("STATUS", ConvertTools.filterNull(status));
                // The requested percentage here is always 100; the linked list reads the stored
                // percentage instead.
                jsonObj.put("FIN_REQUESTED_PERCENT", ConvertTools.filterNull("100"));
                jsonParentArray.put(jsonObj);
            } 
            jsonParentObject.put("items", jsonParentArray);

        }
        catch (Exception e)
        {
            LOG.error("error thrown while processing ", e);
        }
        finally
        {
            Utils.closeResources(con, stmt, rset);
        }
        return jsonParentObject.toString();
    }

	/**
	 * This method returns invoice list of IN and IP with parent to child
	 * relationship
	 * 
	 * @param data
	 * @param params
	 * @return string
	 */
	private String getInvoiceListForBulkLinked(RunData data,
			ParameterParser params) {
		// Reads the transaction copies of invoices linked to the bulk reference in bulk_ref_id,
		// after the same IN/IP permission check as the candidate list.
		String productCode = params.getString("product_code");
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		// bulk_ref_id is required: a null value throws at replaceAll inside the try and leaves no
		// items.
		String searchRefId = params.getString("bulk_ref_id");
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		String ORDER_COL = params.getString("order_col");
		String ORDER_TYPE = params.getString("order_type");
		params.getString("fields");
		JSONObject jsonParentObject = new JSONObject();
		GTPAccessControlList internalACL = ((GTPRunData) data).getUserAcl();
		boolean hasINBFAccess = GTPSecurityCheck.hasPermission(internalACL,
				"bk_inbf_access", user.getEntities());
		boolean hasIPBFAccess = GTPSecurityCheck.hasPermission(internalACL,
				"bk_ipbf_access", user.getEntities());

		if (("IN".equals(productCode) && !hasINBFAccess)
				|| ("IP".equals(productCode) && !hasIPBFAccess)) {
			try {
				// The same empty-string items reply as the candidate list.
				jsonParentObject.put("items", "");
			}catch (JSONException e) {
                LOG.error("error thrown while processing ", e);
			} return jsonParentObject.toString();
		}

			List<Object> bindVariable = new ArrayList<>();
			try {
				GTPSecurity.getCompany(((GTPUser) data
						.getUser()).getCompanyId()).getAbbv_name();
				jsonParentObject.put("identifier", "REFERENCEID");
				jsonParentObject.put("label", "REFERENCEID");
				JSONArray jsonParentArray = new JSONArray();
				con = PoolBrokerService.getConnection();
				// Only the bulk reference limits the rows; no company or status condition is
				// added.
				query.append(
						"select tbl.REF_ID,tbl.entity,tbl.buyer_name,tbl.seller_name,tbl.total_net_cur_code,tbl.total_net_amt,tbl.liab_total_net_amt,tbl.iss_date,tbl.due_date,tbl.PROD_STAT_CODE, "
								+ "tbl.program_id, tbl.product_code, tbl2.PROGRAM_NAME, tbl2.program_code, tbl.bulk_ref_id, tbl.inv_eligible_pct from GTP_PRODUCT_PO_TNX tbl, GTP_FSCM_PROGRAM tbl2 "
								+ "where tbl.bulk_ref_id = ? AND tbl.program_id = tbl2.program_id");
				bindVariable.add(searchRefId.replaceAll("\\*", "%"));

				if (!StringUtils.isEmpty(ORDER_COL) && ORDER_COL.matches("[A-Za-z0-9_.]+")) {
					query.append(" order by ").append(ORDER_COL);
				} else
					query.append(" order by 1, 2");
				if (!StringUtils.isEmpty(ORDER_TYPE)) {
					// desc in any case sorts descending, and any other direction ascending.
					query.append("desc".equalsIgnoreCase(ORDER_TYPE) ? " desc" : " asc");
				} else
					query.append(" asc");

				stmt = con.prepareStatement(query.toString());
				Utils.bindValueToPreparedStatement(stmt, bindVariable);
				rset = stmt.executeQuery();

				while (rset.next()) {
					String buyerSellerName = "";
					String refID = rset.getString("ref_id");
					String ent = rset.getString("entity");
					if ("IN".equals(productCode)) {
						buyerSellerName = rset.getString("buyer_name");
					}else if ("IP".equals(productCode)) {
						buyerSellerName = rset.getString("seller_name");
					}
					String curCode = rset.getString("total_net_cur_code");
					String inAmount = rset.getString("total_net_amt");
					String inOsAmt = rset.getString("liab_total_net_amt");
                    BigDecimal decimalInAmount = new BigDecimal(inAmount);
                    String formattedInAmount = ConvertTools.getDefaultAmountRepresentation(decimalInAmount, curCode);
                    BigDecimal decimalInOsAmount = new BigDecimal(inOsAmt);
                    String formattedInOsAmount = ConvertTools.getDefaultAmountRepresentation(decimalInOsAmount, curCode);
					// Dates are read as text, parsed with yyyy-MM-dd hh:mm:ss and reformatted with
					// the user's localized DATE_FORMAT. Text that does not parse throws and ends
					// in the catch.
					String invoiceDate = rset.getString("iss_date");
					String invoiceDueDate = rset.getString("due_date");
					String prodStatCode = rset.getString("prod_stat_code");
					String status = null;
					// A missing status code leaves status null, and filterNull handles it when the
					// row is stored.
					if(StringUtils.isNotEmpty(prodStatCode)) {
						status = Localization.getDecode(language, "N005", prodStatCode);
					}
					String programName = rset.getString("program_name");
					String formattedInvDate = "";
					String formattedInvDueDate = "";
					SimpleDateFormat incomingFormat = new SimpleDateFormat(
					"yyyy-MM-dd hh:mm:ss");
					SimpleDateFormat sdf = new SimpleDateFormat(
							Localization.getGTPString(
									language, "DATE_FORMAT").trim());
					
					if (StringUtils.isNotEmpty(invoiceDate)) {
						Date invDate = incomingFormat.parse(invoiceDate);
						formattedInvDate = sdf.format(invDate);
					}
					if (StringUtils.isNotEmpty(invoiceDueDate)) {
						Date invDueDate = incomingFormat
								.parse(invoiceDueDate);
						formattedInvDueDate = sdf.format(invDueDate);
					}
					// The percentage comes from the stored inv_eligible_pct.
					String requestPct = rset.getString("inv_eligible_pct");

					StringBuilder fieldsValues = new StringBuilder();
					fieldsValues.append("['")
							.append(ConvertTools.filterString(refID))
							.append("','")
							.append(ConvertTools.filterString(ent)).append("','")
							.append(ConvertTools.filterString(programName))
							.append("','").append(ConvertTools.filterString(
									buyerSellerName))
							.append("','").append(ConvertTools.filterString(curCode))
							.append("','").append(ConvertTools.filterString(
									formattedInAmount))
							.append("','").append(ConvertTools.filterString(
									formattedInOsAmount))
   							.append("','").append(ConvertTools.filterString(
									formattedInvDate))
							.append("','").append(ConvertTools.filterString(
									formattedInvDueDate))
							.append("','").append(ConvertTools.filterString(
									status))
							.append("','").append(ConvertTools.filterString(
									requestPct)).append("']");


					JSONObject jsonObj = new JSONObject();
					jsonObj.put("REFERENCEID", ConvertTools.filterNull(refID));
					jsonObj.put("ENTITY", ConvertTools.filterNull(ent));
					jsonObj.put("PROGRAM_NAME", ConvertTools.filterNull(programName));
					if ("IN".equals(productCode)) {
						jsonObj.put("BUYER_NAME", ConvertTools.filterNull(buyerSellerName));
					}else if ("IP".equals(productCode)){
						jsonObj.put("SELLER_NAME", ConvertTools.filterNull(buyerSellerName));
					}
					jsonObj.put("CURCODE", ConvertTools.filterNull(curCode));
					jsonObj.put("AMOUNT", ConvertTools.filterNull(formattedInAmount));
					jsonObj.put("OS_AMOUNT", ConvertTools.filterNull(formattedInOsAmount));
					jsonObj.put("INVOICE_DATE",	ConvertTools.filterNull(formattedInvDate));
					jsonObj.put("INVOICE_DUE_DATE",	ConvertTools.filterNull(formattedInvDueDate));
					jsonObj.put("STATUS",	ConvertTools.filterNull(status));
					jsonObj.put("FIN_REQUESTED_PERCENT", ConvertTools.filterNull(requestPct));

					jsonParentArray.put(jsonObj);
				}
				jsonParentObject.put("items", jsonParentArray);
			} catch (Exception e) {
                LOG.error("error thrown while processing ", e);
			} finally {
				Utils.closeResources(con, stmt, rset);
			}
		return jsonParentObject.toString();
	}

	/**
	 * Lists the licenses a transaction can use. Each must match the currency or allow multiple
	 * currencies, have an outstanding liability, be defined for the product and sub product, not
	 * be in a disallowed status, and match the party, entity, product type and date filters.
	 */
	private String getLicenseList(RunData data, ParameterParser params) {
		String curCode = params.getString("cur_code");
		String entity = params.getString("ENTITY");
		String beneficiary = params.getString("beneficiary");
		String expDate = params.getString("exp_date");
		String lastShipDate = params.getString("last_ship_date");
		String searchLsRefId = data.getParameters().getString("ls_ref_id");
		String searchLsNumber = data.getParameters().getString("ls_number");
		String productCode = data.getParameters().getString("product_code");
		String subProductCode = data.getParameters().getString("sub_product_code");
		String bank_abbv_name = data.getParameters().getString("bank_abbv_name");
		// Request dates use dd/MM/yyyy.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		String productTypeCode = data.getParameters().getString("product_type_code");
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		String ORDER_COL = params.getString("order_col");
		String ORDER_TYPE = params.getString("order_type");
		params.getString("fields");
		JSONObject jsonParentObject = new JSONObject();
		List<Object> bindVariable = new ArrayList<>();
		try
		{
			// The user's company abbreviated name, used as the conversion bank for IC, EL and BR.
			String bankAbbvName = GTPSecurity.getCompany(((GTPUser)data.getUser()).getCompanyId()).getAbbv_name();
			jsonParentObject.put("identifier", "REFERENCEID");
			jsonParentObject.put("label", "REFERENCEID");

			JSONArray jsonParentArray = new JSONArray();

			con = PoolBrokerService.getConnection();

			
			// The where clause opens a parenthesis that is closed only after all the filters.
			query.append("select distinct tbl.REF_ID,tbl.LS_NUMBER,tbl.LS_AMT,tbl.LS_CUR_CODE,tbl.LS_LIAB_AMT,tbl.BENEFICIARY_NAME,tbl.LATEST_PAYMENT_DATE,def.ALLOW_MULTI_LS,tbl.VALID_TO_DATE,tbl.BO_REF_ID,def.ALLOW_OVERDRAW,tbl.PROD_STAT_CODE "
					+ "from GTP_PRODUCT_LS tbl "
					+ "JOIN GTP_LICENSE_DEFINITION def ON tbl.LS_DEF_ID = def.LS_DEF_ID "
					+ "JOIN GTP_LICENSE_PRODUCT prod ON def.LS_DEF_ID = prod.LS_DEF_ID "
					+ "where ( "
					+ "(tbl.LS_CUR_CODE = ? OR tbl.ALLOW_MULTI_CUR = 'Y')"
					+ " AND tbl.LS_LIAB_AMT is NOT NULL AND tbl.LS_LIAB_AMT != '0'"
					+ " AND  prod.PRODUCT_CODE = ? AND prod.SUB_PRODUCT_CODE in (?, '*')"
					+ " AND tbl.PROD_STAT_CODE not in (");
			// One placeholder per disallowed status, bound in list order after currency, product
			// and sub product.
			String inPlaceHolders = Utils.preparePlaceHolders(DefaultResourceProvider.NOT_ALLOWED_LS_STATUS_LIST.size());
			query.append(inPlaceHolders + " )");
			bindVariable.add(curCode);
			bindVariable.add(productCode);
			bindVariable.add(subProductCode);
			
			for(String status : DefaultResourceProvider.NOT_ALLOWED_LS_STATUS_LIST)
				bindVariable.add(status);
			
			// product_code is required, since equals is called on it. EL, IC and BR compare
			// APPLICANT_ABBV_NAME with the beneficiary parameter. Every other product matches the
			// beneficiary name, or any license whose definition's non-principal default is '03'.
			// Both cases bind the beneficiary parameter as sent.
			if (!productCode.equals("EL") && !productCode.equals("IC") && !productCode.equals("BR"))
			{
				query.append( " AND (tbl.BENEFICIARY_NAME LIKE ? OR def.NON_PRINCIPAL_DEFAULT = '03')" );
			}
			else
			{
				query.append( " AND (tbl.APPLICANT_ABBV_NAME LIKE ?)" );
			}
			bindVariable.add(beneficiary);
			// Without an entity, only licenses with a null entity are listed.
			if (StringUtils.isEmpty(entity))
				query.append(" AND tbl.ENTITY is NULL");
			else
			{
				query.append(" AND tbl.ENTITY like ?");
				bindVariable.add(entity);
			}
			//Check for Product type code in Standby Letter of Credit,Bank Guarantee and Counter Guarantee 
			if(productCode.equals("BG") || productCode.equals("BR") || productCode.equals("SI")){
			query.append(" AND prod.PRODUCT_TYPE_CODE in ( ? ,'*')");
			bindVariable.add(productTypeCode);
			}
			// The expiry date is truncated to the day and bound as java.sql.Date; the license must
			// stay valid at least until then.
			if (StringUtils.isNotEmpty(expDate))
			{
				query.append(" AND tbl.VALID_TO_DATE >= ?");
				Date expiry = dateFormat.parse(expDate);
				java.sql.Date sqlDate1 = new java.sql.Date(
						DateUtils.truncate(expiry, Calendar.DATE)
								.getTime());
				bindVariable.add(sqlDate1);

			}
			// The last shipment date is bound twice: the license must be valid from on or before
			// it and to on or after it.
			if (StringUtils.isNotEmpty(lastShipDate))
			{
				query.append(" AND tbl.VALID_TO_DATE >= ? AND  tbl.VALID_FROM_DATE <= ?");
				Date shipment = dateFormat.parse(lastShipDate);
				java.sql.Date sqlDate2 = new java.sql.Date(
						DateUtils.truncate(shipment, Calendar.DATE)
								.getTime());
				bindVariable.add(sqlDate2);
				bindVariable.add(sqlDate2);
			}
			if (!StringUtils.isEmpty(searchLsRefId)) 
			{
				query.append(" and UPPER(tbl.ref_id) like ?");
				// Prefix search: stars become %, the text is upper-cased and % appended.
				bindVariable.add((searchLsRefId.replace('*', '%').toUpperCase()).concat("%"));
			}
			
			if (!StringUtils.isEmpty(searchLsNumber))
			{
				query.append(" and UPPER(tbl.ls_number) like ?");
				bindVariable.add((searchLsNumber.replace('*', '%').toUpperCase()).concat("%"));
			}
			// Closes the parenthesis opened after where.
			query.append(")");
			if (!StringUtils.isEmpty(ORDER_COL) && ORDER_COL.matches("[A-Za-z0-9_.]+")) 
			{
				query.append(" order by ").append(ORDER_COL);
			}
			else
				query.append(" order by 1, 2");
			if (!StringUtils.isEmpty(ORDER_TYPE)) 
			{
				query.append("desc".equalsIgnoreCase(ORDER_TYPE) ? " desc" : " asc");
			}
			else
				query.append(" asc");


			stmt = con.prepareStatement(query.toString());
			Utils.bindValueToPreparedStatement(stmt, bindVariable);
			rset = stmt.executeQuery();

			while (rset.next()) 
			{
				String refID = rset.getString(1);
				String lsNumber = rset.getString(2);
				String lsAmount = rset.getString(3);
				String lsCur = rset.getString(4);
				String lsOsAmt = rset.getString(5);
				// Column 6 is BENEFICIARY_NAME, passed on as the non-principal party value.
				String nonPrincipal = rset.getString(6);
				Date latestPaymentDate = rset.getTimestamp(7);
				String allowMultipleLS = rset.getString(8);
				Date validToDate = rset.getTimestamp(9);
				String boRefId = rset.getString(10);
				String allowOverdraw = rset.getString(11);
				
				String formattedDate = "";
				new SimpleDateFormat(
						"yyyy-MM-dd hh:mm:ss");
				Date sqlInvDate = null;
				// The shown date is the latest payment date, or the valid-to date when that is
				// null. If both are null, format throws and the loop ends in the catch.
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
				if (latestPaymentDate != null) {
					sqlInvDate = latestPaymentDate;
					formattedDate = sdf.format(sqlInvDate);
				} else {

					sqlInvDate = validToDate;
					formattedDate = sdf.format(sqlInvDate);
				}
				
				StringBuilder fieldsValues = new StringBuilder();
				fieldsValues.append("['").append(ConvertTools.filterString(refID)).append("','").
				append(ConvertTools.filterString(boRefId)).append("','").
				append(ConvertTools.filterString(lsNumber)).append("','").
				append(ConvertTools.filterString(lsCur)).append("','").
				append(ConvertTools.filterString(lsAmount)).append("','").
				append(ConvertTools.filterString(lsOsAmt)).append("','").
				append(ConvertTools.filterString(lsOsAmt)).append("','").
				append(ConvertTools.filterString(allowOverdraw)).append("','").
				append(ConvertTools.filterString(nonPrincipal)).append("','").
				append(ConvertTools.filterString(formattedDate)).append("','").
				append(ConvertTools.filterString(allowMultipleLS)).append("']");
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("REFERENCEID", ConvertTools.filterNull(refID));
				jsonObj.put("BO_REF_ID", ConvertTools.filterNull(boRefId));
				jsonObj.put("LS_NUMBER", ConvertTools.filterNull(lsNumber));
				jsonObj.put("CURCODE", ConvertTools.filterNull(lsCur));
				// Amounts are formatted with the license currency.
				jsonObj.put("LS_AMT", ConvertTools.filterNull(ConvertTools.bigDecimalToAmountString(new BigDecimal(lsAmount), lsCur)));
				jsonObj.put("LS_OS_AMT", ConvertTools.filterNull(ConvertTools.bigDecimalToAmountString(new BigDecimal(lsOsAmt), lsCur)));
				// IC, EL and BR convert with the user's company, and other products use the
				// bank_abbv_name parameter. The outstanding amount is converted from the license
				// currency into cur_code.
				if ("IC".equals(productCode) || "EL".equals(productCode) || "BR".equals(productCode)) 
				{
					bank_abbv_name = bankAbbvName;
				}
				jsonObj.put("CONVERTED_OS_AMT", ConvertTools.filterNull(CurrencyData.convertAmount(lsOsAmt, lsCur, curCode, bank_abbv_name)));
				jsonObj.put("NON_PRINCIPAL_PARTY", ConvertTools.filterNull(nonPrincipal));
				jsonObj.put("LATEST_PAYMENT_DATE", ConvertTools.filterNull(formattedDate));
				jsonObj.put("ALLOW_MULTIPLE_LS", ConvertTools.filterNull(allowMultipleLS));
				jsonObj.put("ALLOW_OVERDRAW", ConvertTools.filterNull(allowOverdraw));
				jsonParentArray.put(jsonObj);
			}
			jsonParentObject.put("items", jsonParentArray);
			rset.close();
			stmt.close();
			stmt = null;
		}
		catch (Exception e) {
            LOG.error("error thrown while processing ", e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
		return jsonParentObject.toString();
	}

    /**
     * Same output as toFieldsArray for a valid JSON array, but it never throws. Null gives the
     * text null, and malformed input is logged at debug level and yields the elements read so far
     * in brackets, for example [] for text that is not an array.
     */
    private static String toFieldsLiteral(String fields) {
        if (fields == null) {
            return "null";
        }
        StringBuilder literal = new StringBuilder("[");
        try {
            JSONArray names = new JSONArray(fields);
            for (int i = 0; i < names.length(); i++) {
                if (i > 0) {
                    literal.append(",");
                }
                literal.append("'").append(ConvertTools.filterString(names.optString(i))).append("'");
            }
        } catch (JSONException e) {
            LOG.debug("Unable to read the list of fields : ", e);
        }
        return literal.append("]").toString();
    }

    /**
     * Lists the static and dynamic phrases found by the StaticDataUtils search, showing a row only
     * when the user may use the phrase's product.
     */
    private String getPhrases(RunData data, ParameterParser params){
        Connection con = null;   
        List<Object> bindVarList = new ArrayList<Object>();
        PreparedStatement stmt = null;
        ResultSet rset = null;
        GTPUser user = (GTPUser) data.getUser();
        StringBuilder query = new StringBuilder();        
        // The field names are turned into a JavaScript literal once, before the loop.
        String FIELDS = toFieldsLiteral(params.getString(FIELDS_PARAMETER));
        String BIG_FIELDS = params.getString(BIGFIELDS_PARAMETER);
        // productcode is preferred, and prodCode is the fallback.
        String searchProduct = StringUtils.isNotEmpty(params.getString("productcode")) ? params.getString("productcode") : params.getString("prodCode");
        
        String searchEntity = data.getParameters().getString("search_entity");
        String searchType = data.getParameters().getString("phrase_type");
        String searchCategory = data.getParameters().getString("category");
        String searchAbbvName = data.getParameters().getString("abbv_name");
        String searchDescription = data.getParameters().getString("description");
        
        JSONObject jsonParentObject = new JSONObject();

        GTPAccessControlList internalACL = ((GTPRunData) data).getUserAcl();
        // Customers need at least one of the static or dynamic phrase permissions; non-customers
        // always continue.
        boolean isCustomer = GTPSecurity.isCustomer(data);
        boolean staticPerm = GTPSecurityCheck.hasPermission(internalACL, "sy_static_phrase_access", user.getEntities());
        boolean dynamicPerm = GTPSecurityCheck.hasPermission(internalACL, "sy_dynamic_phrase_access", user.getEntities());
        
        // If it's a customer user, he/she might not necessarily have access to static and/or dymanic phrases
        // hence check, if either of the permission exists, since these are separately assigned against the user.
        // If not, just return a blank result.
        if(!staticPerm && !dynamicPerm && isCustomer) {
        	try {
        		// The reply holds items as an empty string.
        		jsonParentObject.put("items", "");
        	} catch (JSONException e) {
				LOG.error("Error on List of Static Phrases : ",e);
        	}
            return jsonParentObject.toString();
        }
        
        try {
            
            List entities = ((GTPUser) data.getUser()).getEntities();
            
            jsonParentObject.put("identifier", "ID");
            jsonParentObject.put("label", "ABBVNAME");
          
            JSONArray jsonParentArray = new JSONArray();
           
            con = PoolBrokerService.getConnection();
            
            
               // The builder returns the SQL text and appends its values to bindVarList. The
               // product is passed in two argument places.
               query.append(StaticDataUtils.buildPhraseSearchQuery(data, searchAbbvName, searchEntity, searchType, searchProduct, searchCategory, searchDescription, searchProduct, bindVarList));
            
            // The logged SQL contains placeholders only.
            LOG.debug(new StringBuilder().append("get Phrases query :   ").append(query.toString()).toString());
            
            stmt = con.prepareStatement(query.toString(),ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
            Utils.bindValueToPreparedStatement(stmt,bindVarList);
            rset = stmt.executeQuery();
           
            if (BIG_FIELDS != null) {
                BIG_FIELDS = BIG_FIELDS.replace('[',' ').trim();
                BIG_FIELDS = BIG_FIELDS.replace('"',' ').trim();
                BIG_FIELDS = BIG_FIELDS.replace('\'',' ').trim();
                BIG_FIELDS = BIG_FIELDS.replace(']',' ').trim();
            }

            String entity;
            String abbvName;
            String description;
            BigDecimal phraseId;
            String phraseType;
            String productCode;
            String category;
            String text;
            int count = 0;
            while (rset.next()) {
            	entity = rset.getString(1);
                abbvName = rset.getString(2);
            	description = rset.getString(3);
            	phraseId = rset.getBigDecimal(4);
            	phraseType = rset.getString(5);
            	productCode = rset.getString(6);
            	category = rset.getString(7);
            	text = rset.getString(8);
            	
                StringBuilder fieldsValues = new StringBuilder();
                fieldsValues.append("[]");
                 StringBuilder bigFieldsValues = new StringBuilder();
                 // Static phrases pass back their text as a one-element array.
                 bigFieldsValues.append("['").append(ConvertTools.filterString(text)).append("']");
                StringBuilder jsPassBackCall = new StringBuilder();
                // Dynamic phrases fetch their narrative text by phrase id
                if ("02".equalsIgnoreCase(phraseType)) {	
	                // Dynamic phrases call getDynamicNarrativeText with the field names and the
	                // phrase id instead of passing text back.
	                jsPassBackCall.append("javascript:oblatro.getDynamicNarrativeText(").append(FIELDS).append(",").append(phraseId.toString()).append(")");
                } else {
	                jsPassBackCall.append("javascript:oblatro.dialog.passBack(").append(FIELDS).append(",").append(bigFieldsValues.toString()).append(")");
                }
            	   
                JSONObject jsonObj = new JSONObject();
                // A row is shown for customers holding product permission of kind '03', for other
                // users holding kind '01' or '02', and for every phrase whose product is '*'.
                if(   (isCustomer && GTPSecurityCheck.hasProductPermission(internalACL, "03", productCode, null, entities))||
                      (!isCustomer && GTPSecurityCheck.hasProductPermission(internalACL, "01", productCode, null, entities))||
                      (!isCustomer && GTPSecurityCheck.hasProductPermission(internalACL, "02", productCode, null, entities))||
                      ("*".equals(productCode)))
                {
                 
                    A abbvNameLink = new A(jsPassBackCall.toString()).addElement(SecurityUtils.encodeHTML(abbvName));
                    jsonObj.put("ABBVNAMELINK", abbvNameLink);
                    jsonObj.put("ABBVNAME", ConvertTools.filterNull(abbvName));
                    if (!entities.isEmpty()){
                        // SEARCH_ENTITY is added only for users with entities. A null entity is
                        // shown as &nbsp; so the cell is not left empty.
                        entity = entity != null ? entity : "&nbsp;";
                        jsonObj.put("SEARCH_ENTITY", entity);
                    }
                    // The description is HTML-encoded before it is stored.
                    jsonObj.put("DESCRIPTION", SecurityUtils.encodeHTML(description));
                    // count advances for hidden phrases too, so the identifiers can skip numbers.
                    jsonObj.put("ID", "Phrase_" + count);
                    if(isCustomer){
                        // Customers see the decoded product, phrase type and category; other users
                        // see the HTML-encoded text instead.
                        jsonObj.put("PRODUCTCODE", Localization.getDecode(((GTPUser)data.getUser()).getLanguage(), "N001", ConvertTools.filterNull(productCode)));
                        jsonObj.put("PHRASE_TYPE", Localization.getDecode(((GTPUser)data.getUser()).getLanguage(), "C047", ConvertTools.filterNull(phraseType)));
                        jsonObj.put("CATEGORY", Localization.getCodeData(((GTPUser)data.getUser()).getLanguage(), String.valueOf(((GTPUser) data.getUser()).getCompanyId()), ConvertTools.filterNull(productCode), "C048", ConvertTools.filterNull(category)));
                    }
                    else{
                         jsonObj.put("TEXT", SecurityUtils.encodeHTML(text));
                    }
                    jsonParentArray.put(jsonObj);
                } 
                count++;
            }
            
            jsonParentObject.put("items", jsonParentArray);
               
           rset.close();
           stmt.close();          
           stmt = null; 

        } catch (Exception e) {
            LOG.error("Error on List of Static Phrases : ",e);
        } finally{
            Utils.closeResources(con, stmt, rset);
        }
        return jsonParentObject.toString();
    }

    /**
     * Lists beneficiaries of the user's company that can be counterparties of an FSCM program.
     * These are the ones not yet linked to it, plus the ones linked with given statuses, in both
     * cases limited to beneficiaries whose seller or buyer role flag is 'Y'.
     */
    private String getPrgmCpty(RunData data, ParameterParser params) {

        String programId = data.getParameters().getString("program_id");
        GTPUser user = (GTPUser) data.getUser();
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        StringBuilder query = new StringBuilder();
        String fields = toFieldsLiteral(params.getString("fields"));
        String benAbbvNameList = params.getString("benAbbvNameList");
        JSONObject jsonParentObject = new JSONObject();	
        List<Object> bindVariable = new ArrayList<Object>();
        
        try {
    	    FSCMProgramFile fscmProgramFile = new FSCMProgramFile();
    	    // program_id must be numeric; otherwise Integer.valueOf throws and the catch leaves a
    	    // JSON object with no keys.
    	    fscmProgramFile.retrieveFscmProgram(Integer.valueOf(programId));
	    	FSCMProgram fscmProgram = fscmProgramFile.getFscmProgram();

		    StringField programType = fscmProgram.getProgram_type();
		    String role = null;
			// Program type '01' filters on the seller_role column and '02' on buyer_role. The
			// column name is written into the SQL, so the type must be one of these two.
			if("01".equals(programType.getValue())){
				role = "seller_role";
			} else if("02".equals(programType.getValue())){
				role = "buyer_role";
			}
            jsonParentObject.put("identifier", "ABBVNAME");
            jsonParentObject.put("label", "ABBVNAME");

            JSONArray jsonParentArray = new JSONArray();

            LOG.info("Get a connection");
            con = PoolBrokerService.getConnection();

            // First half: beneficiaries not yet linked to the program. Its binds are company id
            // and program id.
            query.append("select abbv_name,name from GTP_MASTER_BENEFICIARY where fscm_enabled = 'Y' and beneficiary_company_abbv_name is NOT NULL "
					+ "AND beneficiary_company_abbv_name in (select abbv_name from GTP_COMPANY where ACTV_FLAG in ('A','L')) "
					+ " AND company_id IN (select company_id FROM GTP_COMPANY where ACTV_FLAG in ('A','L') and company_id = ?) and beneficiary_id NOT IN "
					+ "(select beneficiary_id from GTP_PROGRAM_CPTY where program_id = ?)");
            query.append(new StringBuilder(" and ").append(role).append("= ? ").toString());
            bindVariable.add(Integer.valueOf(user.getCompanyId()));
            bindVariable.add(programId);
            // 'Y' is the value for the role column.
            bindVariable.add("Y");
            
            // The statement grows in a copy so that the optional exclusion can follow the role
            // clause.
            StringBuilder sql = new StringBuilder(query);
            
            // The exclusion names bind right after 'Y', matching their place in the first half.
            getBeneList(benAbbvNameList,bindVariable,sql);  

            // UNION also removes duplicate rows between and within the halves.
            sql.append(" UNION ");
            
            // Second half: beneficiaries already linked whose association and BO statuses match.
            sql.append("select abbv_name,name from GTP_MASTER_BENEFICIARY where fscm_enabled = 'Y' and beneficiary_company_abbv_name is NOT NULL "
					+ "AND beneficiary_company_abbv_name in (select abbv_name from GTP_COMPANY where ACTV_FLAG in ('A','L')) "
					+ " AND company_id IN (select company_id FROM GTP_COMPANY where ACTV_FLAG in ('A','L') and company_id = ?) and beneficiary_id IN "
					+ "(select beneficiary_id from GTP_PROGRAM_CPTY where program_id = ? and (prog_cpty_assn_status = ? and bo_status = ?))");

            sql.append(new StringBuilder(" and ").append(role).append("= ? ").toString());
            bindVariable.add(Integer.valueOf(user.getCompanyId()));
            bindVariable.add(programId);
            // Records where the second half's status and role values belong, before the exclusion
            // names are added.
            final int statusBindIndex = bindVariable.size();
            
            getBeneList(benAbbvNameList,bindVariable,sql); 
            
            // Inserting at the recorded index puts 'D', '02' and 'Y' ahead of the exclusion names,
            // matching the placeholders' order. For 'A,B' the binds are company, program, Y, A, B,
            // company, program, D, 02, Y, A, B: twelve in all.
            bindVariable.add(statusBindIndex, "D");
            bindVariable.add(statusBindIndex + 1, "02");
            bindVariable.add(statusBindIndex + 2, "Y");

            // No order by is added, so the row order is the database's.
            stmt = con.prepareStatement(sql.toString());
            Utils.bindValueToPreparedStatement(stmt, bindVariable);
            rset = stmt.executeQuery();

            String abbvName;
            String name;

		    /*
			 * Now prepare the string of the URL to associate with the selectable
			 * cell of the table as a call to the JavaScript function contained
			 * within the page.
			 */
            LOG.info("Prepare the string of the URL to associate with the selectable cell of the table as a call to the JavaScript function contained within the page.");
            while (rset.next())
            {
                abbvName = rset.getString(1);
                name = rset.getString(2);

                StringBuilder fieldsValues = new StringBuilder();
                fieldsValues.append("['").append(ConvertTools.filterString(abbvName)).append("','")
                                .append(ConvertTools.filterString(name))
                                .append("']");
                StringBuilder jsPassBackCall = new StringBuilder();
                jsPassBackCall.append("javascript:oblatro.dialog.passBack(")
                    .append(fields).append(", ")
                    .append(fieldsValues.toString()).append(")");

                // Present both links and values in the data 
                JSONObject jsonObj = new JSONObject();
                A link = new A(jsPassBackCall.toString()).addElement(SecurityUtils.encodeHTML(abbvName)); 

                jsonObj.put("ABBVNAMELINK", link);
                jsonObj.put("ABBVNAME", ConvertTools.filterNull(abbvName));
                jsonObj.put("NAME", ConvertTools.filterNull(name));

                jsonParentArray.put(jsonObj);
            }

            jsonParentObject.put("items", jsonParentArray);              	

        } catch (Exception e) {
            GTPException.log("Error on List of Static Program Counterparties : ",e);
        } finally{
            Utils.closeResources(con, stmt, rset);
        }
       
        return jsonParentObject.toString();
    }

    /**
     * Get the list of Programs for the given product code
     * 
     * @param data RunData object
     * @param params ParameterParser object 
     * @return The list of FSCM Programs
     */
    private String getProgramList(RunData data, ParameterParser params) 
    {
        // Lists the active FSCM programs of the user's company in which the customer both holds
        // the role and submits invoices, and which have a counterparty link with the given
        // statuses.
        GTPUser user   = (GTPUser)data.getUser();
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs   = null;
        String FIELDS = toFieldsLiteral(params.getString("fields"));
        String productCode = params.getString("product_code");
        JSONObject jsonParentObject = new JSONObject();

        try
        {
            jsonParentObject.put("identifier", "PROGRAM_CODE");
            jsonParentObject.put("label", "PROGRAM_CODE");
            JSONArray jsonParentArray = new JSONArray();
       
            con = PoolBrokerService.getConnection();
            
            pstmt = con.prepareStatement("SELECT PROGRAM_CODE, PROGRAM_NAME, PROGRAM_ID FROM GTP_FSCM_PROGRAM WHERE COMPANY_ID = ? " +
					"AND PROGRAM_ID IN (SELECT PROGRAM_ID FROM GTP_PROGRAM_CPTY WHERE BO_STATUS = ? AND PROG_CPTY_ASSN_STATUS = ? " +
					"" +
					"AND GTP_PROGRAM_CPTY.CPTY_CUSTOMER_ID = GTP_FSCM_PROGRAM.COMPANY_ID) AND STATUS = ? " +
					"AND GTP_FSCM_PROGRAM.CUSTOMER_ROLE = GTP_FSCM_PROGRAM.INVOICE_SUBMITTED_BY " +
					"AND GTP_FSCM_PROGRAM.CUSTOMER_ROLE = ? ORDER BY PROGRAM_CODE ASC");
            // Binds: company id, counterparty BO status '02', association status 'A', program
            // status 'A', then the customer role.
            pstmt.setInt(1, user.getCompanyId());
            pstmt.setString(2, "02");
            pstmt.setString(3, "A");
            pstmt.setString(4, "A");

            // IN binds role '02' and IP binds '01'. Any other product code leaves the fifth
            // placeholder unset, which makes executeQuery fail and ends in the catch.
            if("IN".equals(productCode)) 
            	pstmt.setString(5, "02");
            else if("IP".equals(productCode)) 
            	pstmt.setString(5, "01");
            
            	
            rs = pstmt.executeQuery();

            String programCode;
            String programName;
            String programId;

            while(rs.next())
            {
                programCode = rs.getString(1);
                programName = rs.getString(2);
                programId = rs.getString(3);

                // The pass-back values are program name, code and id.
                StringBuilder fieldsValues = new StringBuilder();
                fieldsValues.append("['").append(ConvertTools.filterString(programName)).append("','")
                                .append(ConvertTools.filterString(programCode)).append("','")
                                .append(ConvertTools.filterString(programId))
                                .append("']");
                StringBuilder jsPassBackCall = new StringBuilder();
                jsPassBackCall.append("javascript:oblatro.dialog.passBack(")
                                .append(FIELDS).append(", ")
                                .append(fieldsValues.toString()).append(")");
                
                JSONObject jsonObj = new JSONObject();
                A link = new A(jsPassBackCall.toString()).addElement(SecurityUtils.encodeHTML(programName));

                // The plain columns are stored as read, and org.json leaves out any key whose
                // value is null.
                jsonObj.put("PROGRAMLINK", link);
                jsonObj.put("PROGRAM_NAME", programName);
                jsonObj.put("PROGRAM_CODE", programCode);
                jsonObj.put("PROGRAM_ID", programId);

                jsonParentArray.put(jsonObj);
            }

            jsonParentObject.put("items", jsonParentArray);
            
            rs.close();
            pstmt.close();          
            pstmt = null;
        }
        catch (Exception e)
        {
            GTPException.log("Error on FSCM Program",e);
        }
        finally
        {
            Utils.closeResources(con, pstmt, rs);
        }
        return jsonParentObject.toString();
    }

    /**
     * Get the list of Programs for Credit Notes
     * 
     * @param data RunData object
     * @param params ParameterParser object 
     * @return The list of FSCM Programs for Credit Notes
     */
    private String getProgramListForCreditNote(RunData data, ParameterParser params) 
    {
        // Same as getProgramList, except that the role must equal CREDIT_NOTE_SUBMITTED_BY and the
        // product codes are CN (role '02') and CR (role '01').
        GTPUser user   = (GTPUser)data.getUser();
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs   = null;
        String FIELDS = toFieldsLiteral(params.getString("fields"));
        String productCode = params.getString("product_code");
        JSONObject jsonParentObject = new JSONObject();

        try
        {
            jsonParentObject.put("identifier", "PROGRAM_CODE");
            jsonParentObject.put("label", "PROGRAM_CODE");
            JSONArray jsonParentArray = new JSONArray();
       
            con = PoolBrokerService.getConnection();
            
            pstmt = con.prepareStatement("SELECT PROGRAM_CODE, PROGRAM_NAME, PROGRAM_ID FROM GTP_FSCM_PROGRAM WHERE COMPANY_ID = ? " +
					"AND PROGRAM_ID IN (SELECT PROGRAM_ID FROM GTP_PROGRAM_CPTY WHERE BO_STATUS = ? AND PROG_CPTY_ASSN_STATUS = ? " +
					"" +
					"AND GTP_PROGRAM_CPTY.CPTY_CUSTOMER_ID = GTP_FSCM_PROGRAM.COMPANY_ID) AND STATUS = ? " +
					"AND GTP_FSCM_PROGRAM.CUSTOMER_ROLE = GTP_FSCM_PROGRAM.CREDIT_NOTE_SUBMITTED_BY " +
					"AND GTP_FSCM_PROGRAM.CUSTOMER_ROLE = ? ORDER BY PROGRAM_CODE ASC");
            pstmt.setInt(1, user.getCompanyId());
            pstmt.setString(2, "02");
            pstmt.setString(3, "A");
            pstmt.setString(4, "A");

            // Any other product code leaves the role placeholder unset.
            if("CN".equals(productCode)){
            	pstmt.setString(5, "02");
            } else if("CR".equals(productCode)){
            	pstmt.setString(5, "01");
            }
            
            	
            rs = pstmt.executeQuery();

            String programCode;
            String programName;
            String programId;

            while(rs.next())
            {
                programCode = rs.getString(1);
                programName = rs.getString(2);
                programId = rs.getString(3);

                StringBuilder fieldsValues = new StringBuilder();
                fieldsValues.append("['").append(ConvertTools.filterString(programName)).append("','")
                                .append(ConvertTools.filterString(programCode)).append("','")
                                .append(ConvertTools.filterString(programId))
                                .append("']");
                StringBuilder jsPassBackCall = new StringBuilder();
                jsPassBackCall.append("javascript:oblatro.dialog.passBack(")
                                .append(FIELDS).append(", ")
                                .append(fieldsValues.toString()).append(")");
                
                JSONObject jsonObj = new JSONObject();
                A link = new A(jsPassBackCall.toString()).addElement(SecurityUtils.encodeHTML(programName));

                jsonObj.put("PROGRAMLINK", link);
                jsonObj.put("PROGRAM_NAME", programName);
                jsonObj.put("PROGRAM_CODE", programCode);
                jsonObj.put("PROGRAM_ID", programId);

                jsonParentArray.put(jsonObj);
            }

            jsonParentObject.put("items", jsonParentArray);
            
            rs.close();
            pstmt.close();          
            pstmt = null;
        }
        catch (Exception e)
        {
            GTPException.log("Error fetching FSCM Programs for Credit Note.",e);
        }
        finally
        {
            Utils.closeResources(con, pstmt, rs);
        }
        return jsonParentObject.toString();
    }

    private String getProgramListForFinanceRequest(RunData data, ParameterParser params) 
    {
        // Same as getProgramList, except that the customer role must equal FINANCE_REQUESTED_BY;
        // IN binds '02' and IP binds '01'.
        GTPUser user   = (GTPUser)data.getUser();
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs   = null;
        String FIELDS = toFieldsLiteral(params.getString("fields"));
        String productCode = params.getString("product_code");
        JSONObject jsonParentObject = new JSONObject();

        try
        {
            jsonParentObject.put("identifier", "PROGRAM_CODE");
            jsonParentObject.put("label", "PROGRAM_CODE");
            JSONArray jsonParentArray = new JSONArray();
       
            con = PoolBrokerService.getConnection();
            
            pstmt = con.prepareStatement("SELECT PROGRAM_CODE, PROGRAM_NAME, PROGRAM_ID FROM GTP_FSCM_PROGRAM WHERE COMPANY_ID = ? " +
					"AND PROGRAM_ID IN (SELECT PROGRAM_ID FROM GTP_PROGRAM_CPTY WHERE BO_STATUS = ? AND PROG_CPTY_ASSN_STATUS = ? " +
					"" +
					"AND GTP_PROGRAM_CPTY.CPTY_CUSTOMER_ID = GTP_FSCM_PROGRAM.COMPANY_ID) AND STATUS = ? " +
					"AND GTP_FSCM_PROGRAM.CUSTOMER_ROLE = GTP_FSCM_PROGRAM.FINANCE_REQUESTED_BY " +
					"AND GTP_FSCM_PROGRAM.CUSTOMER_ROLE = ? ORDER BY PROGRAM_CODE ASC");
            pstmt.setInt(1, user.getCompanyId());
            pstmt.setString(2, "02");
            pstmt.setString(3, "A");
            pstmt.setString(4, "A");

            if("IN".equals(productCode)){
            	pstmt.setString(5, "02");
            } else if("IP".equals(productCode)){
            	pstmt.setString(5, "01");
            } 
            
            rs = pstmt.executeQuery();

            String programCode;
            String programName;
            String programId;

            while(rs.next())
            {
                programCode = rs.getString(1);
                programName = rs.getString(2);
                programId = rs.getString(3);

                StringBuilder fieldsValues = new StringBuilder();
                fieldsValues.append("['").append(ConvertTools.filterString(programName)).append("','")
                                .append(ConvertTools.filterString(programCode)).append("','")
                                .append(ConvertTools.filterString(programId))
                                .append("']");
                StringBuilder jsPassBackCall = new StringBuilder();
                jsPassBackCall.append("javascript:oblatro.dialog.passBack(")
                                .append(FIELDS).append(", ")
                                .append(fieldsValues.toString()).append(")");
                
                JSONObject jsonObj = new JSONObject();
                A link = new A(jsPassBackCall.toString()).addElement(SecurityUtils.encodeHTML(programName));

                jsonObj.put("PROGRAMLINK", link);
                jsonObj.put("PROGRAM_NAME", programName);
                jsonObj.put("PROGRAM_CODE", programCode);
                jsonObj.put("PROGRAM_ID", programId);

                jsonParentArray.put(jsonObj);
            }

            jsonParentObject.put("items", jsonParentArray);
            
            rs.close();
            pstmt.close();          
            pstmt = null;
        }
        catch (Exception e)
        {
            GTPException.log("Error on FSCM Program",e);
        }
        finally
        {
            Utils.closeResources(con, pstmt, rs);
        }
        return jsonParentObject.toString();
    }

	// gets USER account information.
	private String getUserAccounts(RunData data, ParameterParser params) {

		LOG.info("getUserAccounts method starts");

		// Works on the user's own account set; any reading is done by the account and customer
		// helpers.
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		UserAccountSet userAccounts = user.getAccounts();

		JSONObject jsonGridParentObject = new JSONObject();
		String FIELDS = params.getString(FIELDS_PARAMETER);
		String entity = params.getString("ENTITY");
		String bankAbbvName = params.getString("bank_abbv_name");
		// excluded-value names one account number to leave out.
		String excludedValue = params.getString(EXCLUDED_VALUE);
		// product-types is a comma list of product:subproduct pairs, such as 'FT:TRINT,FT:TRTPT',
		// or '*'.
		String productTypesParam = params.getString(PRODUCTS_PARAMETER);
		// dr-cr may be debit, credit or placement and asks for accounts with that indicator set.
		String debitOrCreditOrPlacement = params.getString(DEBIT_OR_CREDIT);
		// parameter has two uses: 'View STMT' switches to the statement rules, and for TD it is
		// the required deposit type.
		String parameter = params.getString("parameter");
		// ccy_codes is an optional comma list of allowed currencies.
		String ccy_codes = params.getString("ccy_codes");
		String accountType = "";
		String accountOwnerType = "";
		String bicCode = "";

		/**
		 * To get the entity details based on the entity id
		 */

		LOG.info("entity id added to fetch the entity nicknames:");
		int entityId = 0;
		// Holds the account numbers already shown without a nickname, so that such an account
		// appears only once.
		List<String> emptyNicknameAccList = new ArrayList<>();

		String ownerType = params.getString("ownerType");
		String requiredAccountTypes = params.getString("accountType");
		boolean isSearchScreen = params.getBoolean("isSearchScreen");

		// On the search screen, a present but blank ENTITY means all entities.
		if (entity != null && StringUtils.isBlank(entity) && isSearchScreen) {
			entity = "*";

		}

		/**
		 * To get the entity id for the entity names
		 */
		LOG.info("current entity id is fetched from the list of entities:");
		List<Entity> entityList = user.getEntities();
		// entityId comes from the user's entity with the requested abbreviated name. It stays 0
		// when none matches.
		for (Entity ent : entityList) {
			if (ent.getAbbv_name() != null
					&& ent.getAbbv_name().getValue().equals(entity)) {
				entityId = ent.getEntity_id().getValue();
				break;
			}
		}

		// accountType is an optional comma list of account types; a null value leaves
		// accountTypesList null, which means no type filter.
		String[] accountTypes = StringUtils.split(requiredAccountTypes, ",");
		List accountTypesList = null;

		if (accountTypes != null)
			accountTypesList = Arrays.asList(accountTypes);

		boolean productFlag = true;

		try {

			// With all entities and nickname access an account can appear once per entity, so rows
			// are keyed by ACCOUNTNOENTITYID, the account number joined with the entity id.
			if (null != entity && entity.equals("*")
					&& GTPSecurityCheck.hasPermission(data, "sy_account_nickname_access")) {
				jsonGridParentObject.put("identifier", "ACCOUNTNOENTITYID");
			} else {
				jsonGridParentObject.put("identifier", "ACCOUNTNO");
			}
			jsonGridParentObject.put("label", "ACCOUNTNO");

			JSONArray jsonGridItemsParentArray = new JSONArray();

			// fields may be any JSON value; it is parsed and rewritten by toJsLiteral. A malformed
			// value throws and ends in the catch with no items.
			String fieldsArgument = FIELDS == null ? "null" : toJsLiteral(new JSONTokener(FIELDS).nextValue());

			// A missing product-types becomes an empty array rather than null. productTypes.length
			// is then 0, and the product checks below pass.
			String[] productTypes = StringUtils.split(StringUtils.defaultString(productTypesParam), ",");
			String[] ccyCodes = StringUtils.split(ccy_codes, ",");
			List ccyCodesList = null;
			if (ccyCodes != null)
				ccyCodesList = Arrays.asList(ccyCodes);

			Entity userEntity=user.getEntity(entity);

			// Compares accounts by the text of their ids; it is handed to getAccountsFromEntity.
			Comparator accountComparator =  new Comparator<Account>() 
			{ 
				@Override
				public int compare(Account a1, Account a2) 
				{ 
					return a1.getAccount_id().getStringValue().compareTo(a2.getAccount_id().getStringValue());
				} 
			};
			// Starts from the accounts of the entity, limited to the bank for group customers.
			Set<Account> accounts = userAccounts.getAccountsFromEntity(
					entity,bankAbbvName,accountComparator);

			// Non-group customers, and group customers asking for bank '*', also get all of the
			// user's accounts added.
			if(!GTPSecurity.isGroupCustomer(user)
					|| (GTPSecurity.isGroupCustomer(user)&& "*".equalsIgnoreCase(bankAbbvName))) {
				accounts.addAll(userAccounts.getAccounts().values());
			}

			Integer customerId = user.getCompanyId();

			CustomerAccountSet customerAccountSet = new CustomerAccountSet();
			// Loads the customer reference of each account number, later passed back as custRef.
			customerAccountSet.retrieveAccountNoReferenceByCustomerId(customerId.toString());
			HashMap<String, String> accountReferenceMap = customerAccountSet.getAccountReferenceMap();

			List<EntityAccount> entityAccounts= new ArrayList<>();
			List<EntityAccount> finalList= new ArrayList<>();
			Map<Integer, List<EntityAccount>>entityAccountsList=userAccounts.getUserEntityAccounts();

			// Entity-account pairs carry the nicknames. For '*' the pairs of every user entity are
			// gathered, for a named entity those of entityId, and with no entity the list stays
			// empty.
			if (entity != null) {	
				if(entity.equals("*")){
					for(int i=0;i<entityList.size();i++){

						int key=entityList.get(i).getEntity_id().getValue();
						List<EntityAccount> li= entityAccountsList.get(key);
						if(li!= null){
							finalList.addAll(li);
						}
						// finalList is only a staging list, emptied after each entity.
						entityAccounts.addAll(finalList);
						finalList.clear();
					}
				} else {
					// An entity without pairs keeps the empty list.
					entityAccounts=userAccounts.getUserEntityAccounts().getOrDefault(entityId, entityAccounts);
				}
			}			

			String nickName=null;

			for(Account account : accounts){

				// The nickname branch runs when an entity value is present, nicknames are enabled
				// in the configuration and the user has sy_account_nickname_access. Otherwise the
				// plain branch further down handles the account.
				if(entity!=""&& entity!=null&&(DefaultResourceProvider.NICKNAME_ENABLED)&&
						GTPSecurityCheck.hasPermission(data, "sy_account_nickname_access")
						&& DefaultResourceProvider.NICKNAME_ENABLED){

					// In this branch an account yields a row only for pairs with its id. An
					// account without a pair for the entity gives no row, and under '*' it can
					// yield one row per entity.
					for(EntityAccount entityAccountPair : entityAccounts){

						if (entityAccountPair.getAccount_id().getValue().equals(account.getAccount_id().getValue())&& entity!=null){

							// The nickname and entity id come from the pair. With '*' the entity
							// is resolved again from the account, so the later property lookups
							// use the account's own entity.
							nickName=entityAccountPair.getBulkField("nick_name").getStringValue();
							entityId=entityAccountPair.getEntity_id().getValue();
							if("*".equals(entity)) {
								userEntity=userAccounts.getEntityOfAccount(user, account);
							}

							// Statement mode: inactive accounts are dropped unless the
							// configuration shows them, and the account's first View STMT property
							// must be 'Y'.
							if("View STMT".equals(parameter)) {
								boolean acctStmtDisplayFlag = DefaultResourceProvider.CUSTOMER_INACTIVE_ACOCUNTSUMMARY_DISPLAY;
								if (!acctStmtDisplayFlag && "N".equals(account.getActv_flag().getValue())) {
									continue;
								}
								List<String> viewStmt = userAccounts.getAccountProperties(account.getAccount_id().getValue(),
										userEntity==null?null:userEntity.getEntity_id().getValue(),
												"View STMT");
								// The test holds only when the property list is non-empty and its
								// first value is 'Y'. An empty list, or any other first value,
								// skips the account.
								if(!(viewStmt.isEmpty() || (!(viewStmt.isEmpty())&& !(viewStmt.get(0).equals("Y"))))){
									//do nothing
								} else{
									continue;
								}
							}
							else if ("N".equals(account.getActv_flag().getValue())) {
								continue;
							}

							// Accounts in currencies outside ccy_codes are dropped.
							if (ccyCodesList != null && !ccyCodesList.contains(account.getCur_code().getValue())) {
								continue;
							}

							Set subProductSet= new HashSet();
							String accountId = account.getAccount_id().getStringValue();
							String accountNo = account.getAccount_no().getStringValue();
							accountType = account.getAccount_type().getValue();
							accountOwnerType=account.getOwner_type().getValue();
							bicCode=account.getIso_code().getValue();

							List<String> accountProducts = userAccounts.getAccountProperties(account.getAccount_id().getValue(), 
									userEntity==null?null:userEntity.getEntity_id().getValue(), "product");

							String excludedaccttype = account.getAccount_type().getStringValue();

							// Filter only accounts with specific account type
							if(accountTypesList != null  && !accountTypesList.isEmpty()
									&& !accountTypesList.contains(accountType)){
								continue;
							}

							// The account qualifies for the products when product-types is '*' and
							// it has any product property, or when any requested entry appears in
							// its product list. For example, FT:TRINT against products FT:TRINT
							// and FT:TRTPT qualifies.
							boolean isValidProductAccount = false;
							if("*".equals(productTypesParam)&&(accountProducts!=null && !accountProducts.isEmpty())) {
								isValidProductAccount = true;
							}
							else {
								for(int i=0; i < productTypes.length && !isValidProductAccount ;i++) {
									if(accountProducts!=null && accountProducts.contains(productTypes[i]))
										isValidProductAccount = true;
								}
							}

							List<String> pab = userAccounts.getAccountProperties(account.getAccount_id().getValue(), 
									userEntity==null?null:userEntity.getEntity_id().getValue(), "PAB");

							String pabFlag;
							// The PAB flag is 'Y' only when the first PAB property is 'Y'.
							if ((pab != null && !pab.isEmpty() && pab.get(0).equals("Y"))) {
								pabFlag = "Y";
							} else {
								pabFlag = "N";
							}

							// Map the owner type parameter to its code and skip accounts of the other owner type.
							if(ownerType != null && ownerType.length() > 0) {
								if("internal".equalsIgnoreCase(ownerType)) {
									ownerType = "01";
								} else if("external".equalsIgnoreCase(ownerType)) {
									ownerType = "05";
								}

								if(("01".equals(ownerType) && "05".equals(account.getOwner_type().getValue()))
										|| ("05".equals(ownerType) && "01".equals(account.getOwner_type().getValue()))) {
									continue;
								}
							}
							String debitEnabled = null;
							String creditEnabled = null;
							String depositType = null;
							String productType = null;
							String placementEnabled = null;
							// The indicators are looked up only when no owner type was sent and
							// product-types is not '*'; otherwise they stay null.
							if(ownerType == null && !("*".equals(productTypesParam))) {
								// Look up the debit, credit and placement indicators and the deposit
								// and product type from the product type mapping of the account.
								ObjectData actObjData = account.getObjectData();
								// Missing object data fields, currency or owner type are sent to
								// the mapping as '**'.
								String bankAcctType   =  actObjData.getField("bank_account_type")  == null?"**":account.getObjectData().getField("bank_account_type").getStringValue();
								String bankAcctProductType   = actObjData.getField("bank_account_product_type")  == null?"**":actObjData.getField("bank_account_product_type").getStringValue();
								String custAcctType   = actObjData.getField("customer_account_type")  == null?"**":actObjData.getField("customer_account_type").getStringValue();
								String actCurCode     = account.getCur_code() == null?"**":account.getCur_code().getStringValue();
								String acctOwnType    = account.getOwner_type() == null?"**":account.getOwner_type().getStringValue();
								LargeParameterData accountsLData = UserAccountTools.getProductTypeMapping(bankAcctType,bankAcctProductType,custAcctType,actCurCode,acctOwnType);
								List<String> productCodeList = new ArrayList<String>();
								List<String> subProductCodeList = new ArrayList<String>();

								// Each entry splits at ':' into a product and a sub-product code.
								// 'FT:TRINT' gives FT and TRINT, and an entry without ':' gives
								// only a product code.
								for(int i=0; i < productTypes.length; i++) {
									StringTokenizer st = new StringTokenizer(productTypes[i],":");
									if(st.hasMoreElements()) {
										productCodeList.add(st.nextElement().toString());
									}
									if(st.hasMoreElements()){
										subProductCodeList.add(st.nextElement().toString());
									}
								}
								// Outside statement mode, the first mapping row whose product code
								// and sub-product code each match a requested code, '*' or '**'
								// supplies the indicators. When no row matches, the account is
								// dropped.
								if(!("View STMT".equals(parameter))){
									boolean matchingParameterFound = false;
									Iterator<Map<String,String>> iter = accountsLData.getData().iterator();
									while(iter.hasNext()) {
										Map<String,String> ldata = iter.next();
										String productCode = ldata.get("DATA_5");
										String subProductCode = ldata.get("DATA_1");
										// The negated disjunction means that both the product code
										// and the sub-product code match.
										if( !( !(productCodeList.contains(productCode)) && !"*".equals(productCode) && !"**".equals(productCode) 
												|| !(subProductCodeList.contains(subProductCode)) && !"*".equals(subProductCode) && !"**".equals(subProductCode) ) ) {
											debitEnabled = ldata.get("DATA_2");
											creditEnabled = ldata.get("DATA_3");
											depositType = ldata.get("DATA_4");
											productType = ldata.get("DATA_5");
											placementEnabled = ldata.get("DATA_6");
											matchingParameterFound = true;
											break;
										}
									}
									if(!matchingParameterFound){
										continue;
									}
								}
								// A dr-cr value of debit, credit or placement requires that
								// indicator to be 'Y'. In statement mode the indicators stay null,
								// so any such value drops the account.
								if( !(debitOrCreditOrPlacement != null && "debit".equals(debitOrCreditOrPlacement) && !"Y".equals(debitEnabled))
										&& !(debitOrCreditOrPlacement != null && "credit".equals(debitOrCreditOrPlacement) && !"Y".equals(creditEnabled))
										&& !(debitOrCreditOrPlacement != null && "placement".equals(debitOrCreditOrPlacement) && !"Y".equals(placementEnabled))) {
									// DO NOTHING. Got the debit or credit or placement indicator. Just need to check whether the debit or credit or placement indicator is actually true
									// and only if needed i.e. if passed as parameter.
								} else {
									// Either the debit or credit or placement indicator is false and the user wants to check for the corresponding
									// indicator true and hence this account shall be excluded.
									continue;
								}
							}
							// Display only Valid accounts which can be used for mentioned transaction or product type
							if(!(excludedValue != null && accountNo.equals(excludedValue)) && 
									!(excludedaccttype.equals("12") && requiredAccountTypes !=null && !requiredAccountTypes.contains("12")) &&
									!(debitOrCreditOrPlacement!=null&&(("debit".equals(debitOrCreditOrPlacement))|| "credit".equals(debitOrCreditOrPlacement)) && productTypesParam!=null&&( productTypesParam.contains("CSTD")&&excludedaccttype.equals("05")))
									&& !(productTypes.length != 0 && !isValidProductAccount && !("View STMT".equals(parameter)))){

								String curCode 		= account.getCur_code().getStringValue();		
								String description	= account.getDescription().getStringValue();
								String accountName	= account.getAcct_name().getStringValue();
								// With no entity, the nickname comes from the account itself.
								if(entity==null){
									nickName = account.getNickname().getStringValue();
								}
								String bankName	=null;
								// Group customers also get the bank name.
								if(GTPSecurity.isGroupCustomer(user)){
									bankName = account.getBank_abbv_name().getStringValue();
								}

								String custRef = accountReferenceMap.get(account.getAccount_no().getStringValue());
								JSONArray jsonLinkArr = new JSONArray(); 

								// Display accounts only with specific deposit type for TD account
								if("TD".equalsIgnoreCase(productTypesParam)&& (parameter!=null)&&(parameter.length()>0)) {
									if(productType!=null && (productType.equalsIgnoreCase(productTypesParam))&& (depositType!=null)&&(depositType.length()>0)&&(depositType.equals(parameter)))
										productFlag = true;
									else productFlag = false;
								}
								if(productFlag) {

									// Takes the account's product properties, narrowed to the
									// requested entries unless those include '*'.
									for(String subProduct:userAccounts.getAccountProperties(account.getAccount_id().getValue(), 
											userEntity==null?null:userEntity.getEntity_id().getValue(),
											"product"))
									{
										subProductSet.add(subProduct);
									}
									List listProductTypes = Arrays.asList(productTypes);
									if(!listProductTypes.contains("*")) {
										subProductSet.retainAll(listProductTypes);
									}

									// Iterates the set.
									Iterator ite = subProductSet.iterator();

									// Adds each sub product with its decoded name to the link array.
									while(ite.hasNext()){

										// Creates a new JSON object.
										JSONObject jsonData = new JSONObject();

										String subProduct = (String)ite.next();
										// Only the sub-product is kept: 'FT:TRINT' becomes TRINT,
										// and an entry without ':' becomes '*'.
										int index = subProduct.indexOf(":");
										if(index == -1){
											subProduct = "*";
										}else{
											subProduct = subProduct.substring(index+1);
										}								
										jsonData.put("value", subProduct);
										String name = Localization.getDecode(language, "N047", subProduct);
										// Apostrophes in the decoded name are replaced with the
										// text &#92;&#39; before the array is embedded.
										jsonData.put("name", name.replace("'", "&#92;&#39;"));
										jsonLinkArr.put(jsonData);
									}

									String tempJson = jsonLinkArr.toString();
									// Double quotes become single quotes so that the array can sit
									// among the JavaScript values, for example
									// [{'value':'TRINT','name':'...'}].
									String replacedJson = tempJson.replace("\"", "'");

									// Thirteen values: name, number, id, currency, description,
									// PAB flag, the sub-product array, type, owner type, customer
									// reference, BIC, nickname and bank name.
									StringBuilder fieldsValues = new StringBuilder();
									fieldsValues.append("['").
									append(ConvertTools.filterString(accountName)). 
									append("','")
									.append(ConvertTools.filterString(accountNo))
									.append("','").append(ConvertTools.filterString(accountId))
									.append("','").append(ConvertTools.filterString(curCode))
									.append("','").append(ConvertTools.filterString(description))
									.append("','").append(ConvertTools.filterString(pabFlag))
									.append("',").append(replacedJson)
									.append(",'").append(ConvertTools.filterString(accountType)).append("','")
									.append(ConvertTools.filterString(accountOwnerType)).append("','")
									.append(ConvertTools.filterString(custRef)).append("','")
									.append(ConvertTools.filterString(bicCode)).append("','")
									.append(ConvertTools.filterString(nickName));
									//Account with Bank Name
									fieldsValues.append("','").append(ConvertTools.filterString(bankName));
									fieldsValues.append("']");

									StringBuilder jsPassBackCall = new StringBuilder();
									jsPassBackCall.append("javascript:oblatro.dialog.passBack(")
									.append(fieldsArgument)
									.append(", ")
									.append(fieldsValues.toString())
									.append(")");

									A link = new A(jsPassBackCall.toString())
									.addElement(SecurityUtils.encodeHTML(accountNo));

									JSONObject jsonLinkObj = new JSONObject();
									// An account with a nickname always gets a row. One without a
									// nickname gets a row only the first time its number is seen,
									// so under '*' it appears once.
									if(!StringUtils.isEmpty(nickName)){
										jsonLinkObj.put("ACCOUNTNO", link);
										jsonLinkObj.put("CURCODE", curCode);
										jsonLinkObj.put("DESCRIPTION", description);
										jsonLinkObj.put("NICKNAME", nickName);
										jsonLinkObj.put("ACCOUNTNOENTITYID",accountNo+"_"+entityId);
										if(GTPSecurity.isGroupCustomer(user)){
											jsonLinkObj.put("BANKNAME", bankName);
										}
										jsonLinkObj.put("ACCOUNTNOTEMP", ConvertTools.filterNull(accountNo));
									}else if(!emptyNicknameAccList.contains(accountNo)){

										jsonLinkObj.put("ACCOUNTNO", link);
										jsonLinkObj.put("CURCODE", curCode);
										jsonLinkObj.put("DESCRIPTION", description);
										jsonLinkObj.put("NICKNAME", nickName);
										jsonLinkObj.put("ACCOUNTNOENTITYID",accountNo+"_"+entityId);
										if(GTPSecurity.isGroupCustomer(user)){
											jsonLinkObj.put("BANKNAME", bankName);
										}
										emptyNicknameAccList.add(accountNo);
										jsonLinkObj.put("ACCOUNTNOTEMP", ConvertTools.filterNull(accountNo));									
									}

									// A repeat without a nickname leaves the object empty, and it
									// is not added.
									if(jsonLinkObj.length() !=0){
										jsonGridItemsParentArray.put(jsonLinkObj);
									}
								}
							} 

						}
					}
				}

				else{

					// Plain branch: the same filters as above but without nickname pairs, so each
					// account yields at most one row and no ACCOUNTNOENTITYID key.
					if("*".equals(entity)) {
						userEntity=userAccounts.getEntityOfAccount(user, account);
					}

					if("View STMT".equals(parameter)) {
						boolean acctStmtDisplayFlag = DefaultResourceProvider.CUSTOMER_INACTIVE_ACOCUNTSUMMARY_DISPLAY;
						if (!acctStmtDisplayFlag && "N".equals(account.getActv_flag().getValue())) {
							continue;
						}
						List<String> viewStmt = userAccounts.getAccountProperties(account.getAccount_id().getValue(),
								userEntity==null?null:userEntity.getEntity_id().getValue(),
										"View STMT");
						// The same test as in the nickname branch, written with sizes.
						if(!(viewStmt.size()<=0 || (viewStmt.size()>0 && !(viewStmt.get(0).equals("Y"))))){
							//do nothing
						} else{
							continue;
						}
					}
					else if ("N".equals(account.getActv_flag().getValue())) {
						continue;
					}

					if (ccyCodesList != null && !ccyCodesList.contains(account.getCur_code().getValue())) {
						continue;
					}

					Set subProductSet= new HashSet();
					String accountId = account.getAccount_id().getStringValue();
					String accountNo = account.getAccount_no().getStringValue();
					accountType = account.getAccount_type().getValue();
					accountOwnerType=account.getOwner_type().getValue();
					bicCode=account.getIso_code().getValue();

					List<String> accountProducts = userAccounts.getAccountProperties(account.getAccount_id().getValue(), 
							userEntity==null?null:userEntity.getEntity_id().getValue(), "product");

					String excludedaccttype = account.getAccount_type().getStringValue();

					// Filter only accounts with specific account type
					if(accountTypesList != null  && !accountTypesList.isEmpty()
							&& !accountTypesList.contains(accountType)){
						continue;
					}

					boolean isValidProductAccount = false;
					if("*".equals(productTypesParam)&&(accountProducts!=null && !accountProducts.isEmpty())) {
						isValidProductAccount = true;
					}
					else {
						for(int i=0; i < productTypes.length && !isValidProductAccount ;i++) {
							if(accountProducts!=null && accountProducts.contains(productTypes[i]))
								isValidProductAccount = true;
						}
					}

					List<String> pab = userAccounts.getAccountProperties(account.getAccount_id().getValue(), 
							userEntity==null?null:userEntity.getEntity_id().getValue(), "PAB");

					String pabFlag;
					if ((pab != null && pab.size() > 0 && pab.get(0).equals("Y"))) {
						pabFlag = "Y";
					} else {
						pabFlag = "N";
					}

					// Map the owner type parameter to its code and skip accounts of the other owner type.
					if(ownerType != null && ownerType.length() > 0) {
						if("internal".equalsIgnoreCase(ownerType)) {
							ownerType = "01";
						} else if("external".equalsIgnoreCase(ownerType)) {
							ownerType = "05";
						}

						if(("01".equals(ownerType) && "05".equals(account.getOwner_type().getValue()))
								|| ("05".equals(ownerType) && "01".equals(account.getOwner_type().getValue()))) {
							continue;
						}
					}
					String debitEnabled = null;
					String creditEnabled = null;
					String depositType = null;
					String productType = null;
					String placementEnabled = null;
					if(ownerType == null && !("*".equals(productTypesParam))) {
						// Look up the debit, credit and placement indicators and the deposit
						// and product type from the product type mapping of the account.
						ObjectData actObjData = account.getObjectData();
						String bankAcctType   =  actObjData.getField("bank_account_type")  == null?"**":account.getObjectData().getField("bank_account_type").getStringValue();
						String bankAcctProductType   = actObjData.getField("bank_account_product_type")  == null?"**":actObjData.getField("bank_account_product_type").getStringValue();
						String custAcctType   = actObjData.getField("customer_account_type")  == null?"**":actObjData.getField("customer_account_type").getStringValue();
						String actCurCode     = account.getCur_code() == null?"**":account.getCur_code().getStringValue();
						String acctOwnType    = account.getOwner_type() == null?"**":account.getOwner_type().getStringValue();
						LargeParameterData accountsLData = UserAccountTools.getProductTypeMapping(bankAcctType,bankAcctProductType,custAcctType,actCurCode,acctOwnType);
						List<String> productCodeList = new ArrayList<String>();
						List<String> subProductCodeList = new ArrayList<String>();

						for(int i=0; i < productTypes.length; i++) {
							StringTokenizer st = new StringTokenizer(productTypes[i],":");
							if(st.hasMoreElements()) {
								productCodeList.add(st.nextElement().toString());
							}
							if(st.hasMoreElements()){
								subProductCodeList.add(st.nextElement().toString());
							}
						}
						if(!("View STMT".equals(parameter))){
							boolean matchingParameterFound = false;
							Iterator<Map<String,String>> iter = accountsLData.getData().iterator();
							while(iter.hasNext()) {
								Map<String,String> ldata = iter.next();
								String productCode = ldata.get("DATA_5");
								String subProductCode = ldata.get("DATA_1");
								if( !( !(productCodeList.contains(productCode)) && !(productCode.equals("*")) && !(productCode.equals("**")) 
										|| !(subProductCodeList.contains(subProductCode)) && !(subProductCode.equals("*")) && !(subProductCode.equals("**")) ) ) {
									debitEnabled = ldata.get("DATA_2");
									creditEnabled = ldata.get("DATA_3");
									depositType = ldata.get("DATA_4");
									productType = ldata.get("DATA_5");
									placementEnabled = ldata.get("DATA_6");
									matchingParameterFound = true;
									break;
								}
							}
							if(!matchingParameterFound){
								continue;
							}
						}
						if( !(debitOrCreditOrPlacement != null && "debit".equals(debitOrCreditOrPlacement) && !"Y".equals(debitEnabled))
								&& !(debitOrCreditOrPlacement != null && "credit".equals(debitOrCreditOrPlacement) && !"Y".equals(creditEnabled))
								&& !(debitOrCreditOrPlacement != null && "placement".equals(debitOrCreditOrPlacement) && !"Y".equals(placementEnabled))) {
							// DO NOTHING. Got the debit or credit or placement indicator. Just need to check whether the debit or credit or placement indicator is actually true
							// and only if needed i.e. if passed as parameter.
						} else {
							// Either the debit or credit or placement indicator is false and the user wants to check for the corresponding
							// indicator true and hence this account shall be excluded.
							continue;
						}
					}
					// Display only Valid accounts which can be used for mentioned transaction or product type
					if(!(excludedValue != null && accountNo.equals(excludedValue)) && 
							!(excludedaccttype.equals("12") && requiredAccountTypes !=null && !requiredAccountTypes.contains("12")) &&
							!(debitOrCreditOrPlacement!=null&&(("debit".equals(debitOrCreditOrPlacement))|| "credit".equals(debitOrCreditOrPlacement)) && productTypesParam!=null&&( productTypesParam.contains("CSTD")&&excludedaccttype.equals("05")))
							&& !(productTypes.length != 0 && !isValidProductAccount && !("View STMT".equals(parameter)))){

						String curCode 		= account.getCur_code().getStringValue();		
						String description	= account.getDescription().getStringValue();
						String accountName	= account.getAcct_name().getStringValue();
						if(entity==null){
							nickName = account.getNickname().getStringValue();
						}
						String bankName	=null;
						if(GTPSecurity.isGroupCustomer(user)){
							bankName = account.getBank_abbv_name().getStringValue();
						}

						String custRef = accountReferenceMap.get(account.getAccount_no().getStringValue());
						JSONArray jsonLinkArr = new JSONArray(); 

						// Display accounts only with specific deposit type for TD account
						if("TD".equalsIgnoreCase(productTypesParam)&& (parameter!=null)&&(parameter.length()>0)) {
							if(productType!=null && (productType.equalsIgnoreCase(productTypesParam))&& (depositType!=null)&&(depositType.length()>0)&&(depositType.equals(parameter)))
								productFlag = true;
							else productFlag = false;
						}
						if(productFlag) {

							for(String subProduct:userAccounts.getAccountProperties(account.getAccount_id().getValue(), 
									userEntity==null?null:userEntity.getEntity_id().getValue(),
									"product"))
							{
								subProductSet.add(subProduct);
							}
							List listProductTypes = Arrays.asList(productTypes);
							if(!listProductTypes.contains("*")) {
								subProductSet.retainAll(listProductTypes);
							}

							// Iterates the set.
							Iterator ite = subProductSet.iterator();

							// Adds each sub product with its decoded name to the link array.
							while(ite.hasNext()){

								// Creates a new JSON object.
								JSONObject jsonData = new JSONObject();

								String subProduct = (String)ite.next();
								int index = subProduct.indexOf(":");
								if(index == -1){
									subProduct = "*";
								}else{
									subProduct = subProduct.substring(index+1);
								}								
								jsonData.put("value", subProduct);
								String name = Localization.getDecode(language, "N047", subProduct);
								jsonData.put("name", name.replace("'", "&#92;&#39;"));
								jsonLinkArr.put(jsonData);
							}

							String tempJson = jsonLinkArr.toString();
							String replacedJson = tempJson.replace("\"", "'");

							StringBuilder fieldsValues = new StringBuilder();
							fieldsValues.append("['").
							append(ConvertTools.filterString(accountName)). 
							append("','")
							.append(ConvertTools.filterString(accountNo))
							.append("','").append(ConvertTools.filterString(accountId))
							.append("','").append(ConvertTools.filterString(curCode))
							.append("','").append(ConvertTools.filterString(description))
							.append("','").append(ConvertTools.filterString(pabFlag))
							.append("',").append(replacedJson)
							.append(",'").append(ConvertTools.filterString(accountType)).append("','")
							.append(ConvertTools.filterString(accountOwnerType)).append("','") 
							.append(ConvertTools.filterString(custRef)).append("','")
							.append(ConvertTools.filterString(bicCode)).append("','")
							.append(ConvertTools.filterString(nickName));
							//Account with Bank Name
							fieldsValues.append("','").append(ConvertTools.filterString(bankName));
							fieldsValues.append("']");

							StringBuilder jsPassBackCall = new StringBuilder();
							jsPassBackCall.append("javascript:oblatro.dialog.passBack(")
							.append(fieldsArgument)
							.append(", ")
							.append(fieldsValues.toString())
							.append(")");

							A link = new A(jsPassBackCall.toString())
							.addElement(SecurityUtils.encodeHTML(accountNo));

							JSONObject jsonLinkObj = new JSONObject();
							// In this branch every account that passes the filters is added.
							jsonLinkObj.put("ACCOUNTNO", link);
							jsonLinkObj.put("CURCODE", curCode);
							jsonLinkObj.put("DESCRIPTION", description);
							jsonLinkObj.put("NICKNAME", nickName);
							if(GTPSecurity.isGroupCustomer(user)){
								jsonLinkObj.put("BANKNAME", bankName);
							}
							jsonLinkObj.put("ACCOUNTNOTEMP", ConvertTools.filterNull(accountNo));
							jsonGridItemsParentArray.put(jsonLinkObj);
						}

					}
				}
			}
			jsonGridParentObject.put("items", jsonGridItemsParentArray);
		} catch (Exception e) {
			LOG.error("unable to retreive User Accounts", e);
		}

		LOG.info("getUserAccounts method end");

		return jsonGridParentObject.toString();
	}

	// Writes a parsed value back as a JavaScript literal with quoted strings.
	private static String toJsLiteral(Object value) {
		// Recursively rewrites a parsed JSON value as JavaScript. Arrays and objects keep their
		// shape with single-quoted keys, null and JSONObject.NULL become null, numbers and
		// booleans are written as they are, and any other value is filtered and single-quoted.
		// '["a",1,{"k":true}]' becomes ['a',1,{'k':true}] when filterString leaves those texts
		// unchanged.
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			StringBuilder sb = new StringBuilder("[");
			for (int i = 0; i < array.length(); i++) {
				if (i > 0) {
					sb.append(",");
				}
				sb.append(toJsLiteral(array.opt(i)));
			}
			return sb.append("]").toString();
		}
		if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			StringBuilder sb = new StringBuilder("{");
			Iterator<?> keys = object.keys();
			while (keys.hasNext()) {
				String key = String.valueOf(keys.next());
				// A comma goes before every key except the first, since the builder holds only '{'
				// at the start.
				if (sb.length() > 1) {
					sb.append(",");
				}
				sb.append(toJsLiteral(key)).append(":").append(toJsLiteral(object.opt(key)));
			}
			return sb.append("}").toString();
		}
		if (value == null || JSONObject.NULL.equals(value)) {
			return "null";
		}
		if (value instanceof Number || value instanceof Boolean) {
			return value.toString();
		}
		return "'" + ConvertTools.filterString(value.toString()) + "'";
	}

	/**
	 * Lists the users of one company who hold the customer trust relationship role, for the last
	 * step of the trust selection.
	 */
	private String getUsersForTrustRelationship(RunData data, ParameterParser params)
	{
		/**
		 * fields param : user name, user id(internal),user firstname
		 */

		final String fromCompId = params.getString("from_company_id");
		final String toCompId = params.getString("to_company_id");
		final String FIELDS = params.getString(FIELDS_PARAMETER);
		JSONObject jsonParentObject = new JSONObject();
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try
		{			
			jsonParentObject.put("identifier", "ID");
			jsonParentObject.put("label", "LOGINID");

			final JSONArray jsonParentArray = new JSONArray();
							
			con = PoolBrokerService.getConnection();

			pstmt = con.prepareStatement("SELECT gtc.USER_ID,gtc.LOGIN_ID,gtc.FIRST_NAME from GTP_USER gtc, GTP_USER_GROUP_ROLE ugrole, GTP_ROLE role where gtc.COMPANY_ID = ? and ugrole.USER_ID = gtc.USER_ID AND ugrole.ROLE_ID = role.ROLE_ID and role.ROLENAME = ?");

			// The "from" company takes precedence over the "to" company
			if (StringUtils.isNotEmpty(fromCompId))
			{
				// The company id is bound as text. With neither id sent, the first placeholder
				// stays unset and executeQuery fails into the catch.
				pstmt.setString(1, fromCompId);
			}
			else if (StringUtils.isNotEmpty(toCompId))
			{
				pstmt.setString(1, toCompId);
			}
			pstmt.setString(2, "customer_trust_relationship");
            rs = pstmt.executeQuery();

            int count = 0;

			while (rs.next())
			{
				String loginId, firstname;
				Integer userId;

				userId = rs.getInt(1);
				loginId = rs.getString(2);
				firstname = rs.getString(3);

				StringBuilder fieldsValues = new StringBuilder();

				// The pass-back values are login id, user id and first name.
				fieldsValues.append("['").append(ConvertTools.filterString(loginId)).append("','").append(ConvertTools.filterString(String.valueOf(userId))).append("','").append(ConvertTools.filterString(firstname)).append("']");

				StringBuilder jsPassBackCall = new StringBuilder();
				jsPassBackCall.append("javascript:oblatro.dialog.passBack(");
				jsPassBackCall.append(toFieldsLiteral(FIELDS));
				jsPassBackCall.append(", ");
				jsPassBackCall.append(fieldsValues.toString());
				jsPassBackCall.append(", ");
				// The extra arguments false and 'swift_bic' follow the arrays, as in the bank
				// list.
				jsPassBackCall.append(false);
				jsPassBackCall.append(",");
				jsPassBackCall.append("'swift_bic'");
				jsPassBackCall.append(")");

				JSONObject jsonObj = new JSONObject();

				A link = new A(jsPassBackCall.toString()).addElement(SecurityUtils.encodeHTML(loginId));

				jsonObj.put("LOGINIDLINK", link);
				jsonObj.put("FIRSTNAME", ConvertTools.filterNull(firstname));				


				jsonObj.put("ID", new StringBuilder("user_").append(count).toString());
				jsonParentArray.put(jsonObj);
				// Two increments per row give the identifiers user_0, user_2 and so on.
				count++;
				count++;
			}

			jsonParentObject.put("items", jsonParentArray);
		}
		catch (Exception e)
		{
			LOG.error("Error on List of List of Banks For Trust Relationship : ", e);
		}
		finally
		{
			Utils.closeResources(con, pstmt, rs);
		}

		return jsonParentObject.toString();
	}

	/**
	 * With an entity name, returns true when one of the user's entities has that abbreviated name.
	 * With a null or empty name, returns true only when the user has no entities. The entity
	 * lookup can throw.
	 */
	private boolean isEntityAttachedToUser(GTPUser user, String entityName) throws GTPException
	{
		List listOfEntities = Entity.retrieveFromUser(Integer.valueOf(user.getCompanyId()).toString(), user.getName());
		// The else pairs with this if, because the for loop is its whole body; adding braces must
		// keep that pairing.
		if(entityName!=null && !"".equals(entityName))
			for (Iterator iterator = listOfEntities.iterator(); iterator.hasNext();)
			{
				Entity entity = (Entity) iterator.next();
				if (entityName.equals(entity.getAbbv_name().getValue()))
				{
					return true;
				}
			}	
		else
			return listOfEntities.isEmpty();
		return false;
	}

	/**
	 * Undoes a bulk's invoice links when its entity changes: resets the listed invoices, zeroes
	 * the bulk transaction totals and deletes the invoices' transaction files inside the bulk.
	 */
	private void resetInvoiceOnEntityChange(RunData data, ParameterParser params){
	    final String prodCode = params.getString("product_code");
        final String subProdCode = params.getString("sub_product_code");
        final String bulkRefId = params.getString("bulk_ref_id");
        final String tnxId = params.getString("tnxID");
        params.getString("entity");
        final String invoiceRefIDList = params.getString("invoicerefidlist");

        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        StringBuilder query = new StringBuilder();
        List<Object> bindVariable = new ArrayList<Object>();

        try{
            con = PoolBrokerService.getConnection();
            // Repayment bulks (sub-products IPBR and INBR) make the invoices eligible for
            // repayment again. Other bulks reset the status to '46' and clear the finance request
            // flag, and both empty bulk_ref_id.
            if("IPBR".equals(subProdCode) || "INBR".equals(subProdCode)){
                query.append("update GTP_PRODUCT_PO set finance_repayment_eligible = 'Y', bulk_ref_id = '' where");
            }
            else{
                query.append("update GTP_PRODUCT_PO set prod_stat_code = '46' , finance_requested_flag = null, bulk_ref_id = '' where");
            }
            List<String> refIDList = null;
            // The invoice update runs only when invoicerefidlist is sent, and only for the user's
            // company.
            if(StringUtils.isNotEmpty(invoiceRefIDList)){
                refIDList = Arrays.asList(invoiceRefIDList.split(","));
                String inPlaceHolders = Utils.preparePlaceHolders(refIDList.size());
                query.append(" ref_id in (");
                query.append(inPlaceHolders);
                query.append(")");
                for(int i=0; i<refIDList.size(); i++){
                    bindVariable.add(refIDList.get(i));
                }
                query.append(" and company_id = ?");
                bindVariable.add(Integer.valueOf(((GTPUser) data.getUser()).getCompanyId()));
                stmt = con.prepareStatement(query.toString());
                Utils.bindValueToPreparedStatement(stmt, bindVariable);
                stmt.executeUpdate();
                stmt.close();
            }

            // The bulk totals are zeroed on every call, whether or not a list was sent.
            query = new StringBuilder("update GTP_PRODUCT_BK_TNX set record_number = 0 , tnx_amt = 0, bk_total_amt=0  where ref_id = ? and tnx_id = ? ");
            bindVariable = new ArrayList<Object>();
            bindVariable.add(bulkRefId);
            bindVariable.add(tnxId);
            stmt = con.prepareStatement(query.toString());
            Utils.bindValueToPreparedStatement(stmt, bindVariable);
            stmt.executeUpdate();
            stmt.close();
            // Without a list there are no transaction files to delete, and finally still releases
            // the resources.
            if(refIDList == null){
                return;
            }
            query = new StringBuilder();
            // Finds the transaction rows of the listed invoices in this bulk; a reference seen
            // twice keeps the last transaction id.
            query.append("select ref_id,tnx_id from gtp_product_po_tnx where bulk_ref_id = ? and ");
            bindVariable = new ArrayList<Object>();
            bindVariable.add(bulkRefId);
            String inPlaceHolders = Utils.preparePlaceHolders(refIDList.size());
            query.append(" ref_id in (");
            query.append(inPlaceHolders);
            query.append(")");
            for(int i=0; i<refIDList.size(); i++){
                bindVariable.add(refIDList.get(i));
            }
            stmt = con.prepareStatement(query.toString());
            Utils.bindValueToPreparedStatement(stmt, bindVariable);
            rset = stmt.executeQuery();
            Map<String,String> refIdToTnxId = new HashMap<String,String>();
            while (rset.next()){
                refIdToTnxId.put(rset.getString("ref_id"),rset.getString("tnx_id"));
            }
            for(Map.Entry<String,String> entry: refIdToTnxId.entrySet()){
                BaseLineFile tnxFile = null;
                // IN uses InvoiceFile and IP uses InvoicePayableFile. Any other product code
                // throws, which the catch logs; the updates above are not undone by this method.
                if("IN".equalsIgnoreCase(prodCode)){
                    tnxFile = new InvoiceFile();
                }
                else if("IP".equalsIgnoreCase(prodCode)){
                    tnxFile = new InvoicePayableFile();
                }
                else{throw new GTPException ("Product code not supported " + prodCode);}
                // Each file is loaded by reference and transaction id, then deleted with the
                // request data.
                tnxFile.retrieveFileFromTnx(entry.getKey(), entry.getValue());
                tnxFile.deleteFile(data);
            }
         } catch (Exception e) {
                LOG.error("error thrown while processing ", e);
         }
         finally {
             Utils.closeResources(con, stmt, rset);
         }
    }

	/**
	 * Lists the master banks of the user's company with street, post code, town and country
	 * subdivision from object data, filtered by name searches and by the entity rule used in
	 * getBanks.
	 */
	protected String getBaseLineBank(RunData data, ParameterParser params)
	{
		String product, searchAbbvName, searchName;
		product = params.getString("productcode");
		searchAbbvName = data.getParameters().getString("abbv_name");
		searchName = data.getParameters().getString("name");
		Connection con = null;
		List<Object> bindVarList = new ArrayList<Object>();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();

		String ORDER_COL, ORDER_TYPE, FIELDS;

		ORDER_COL = params.getString("order_col");
		ORDER_TYPE = params.getString("order_type");
		FIELDS = params.getString("fields");

		JSONObject jsonParentObject = new JSONObject();
		try
		{
			jsonParentObject.put("identifier", "ID");
			jsonParentObject.put("label", "ABBVNAME");

			final JSONArray jsonParentArray = new JSONArray();

			con = PoolBrokerService.getConnection();

			query.append("Select bank.entity, bank.abbv_name, bank.name, bank.iso_code, bank.country, ");
			query.append(" od1.string_value street_name, od2.string_value post_code, od3.string_value town_name, od4.string_value country_sub_div ");
			query.append(" from GTP_MASTER_BANK bank ");
			// Left outer joins keep a bank that lacks one of the attributes, with null in its
			// place; each join picks one attribute by name.
			query.append(" left outer join ").append("GTP_MASTER_OBJECTDATA").append(" od1 on (od1.element_id = bank.bank_id and od1.name = 'street_name')");
			query.append(" left outer join ").append("GTP_MASTER_OBJECTDATA").append(" od2 on (od2.element_id = bank.bank_id and od2.name = 'post_code')");
			query.append(" left outer join ").append("GTP_MASTER_OBJECTDATA").append(" od3 on (od3.element_id = bank.bank_id and od3.name = 'town_name')");
			query.append(" left outer join ").append("GTP_MASTER_OBJECTDATA").append(" od4 on (od4.element_id = bank.bank_id and od4.name = 'country_sub_div')");
			query.append(" where bank.company_id = ?");
			bindVarList.add(Integer.valueOf(((GTPUser) data.getUser()).getCompanyId()));

			if ((searchAbbvName != null) && (!"".equals(searchAbbvName)))
			{
				query.append(" and UPPER(bank.abbv_name) like ?");
				// Stars become % and the text is upper-cased, but no % is appended: 'ab*' matches
				// names starting with AB, while 'ab' matches only AB exactly.
				bindVarList.add(searchAbbvName.replace('*', '%').toUpperCase());
			}
			if ((searchName != null) && (!"".equals(searchName)))
			{
				query.append(" and UPPER(bank.name) like ?");
				bindVarList.add(searchName.replace('*', '%').toUpperCase());
			}

			// Add entities filtering
			query.append(" and (bank.entity is null ").append(" or  (bank.entity in ('*'");
			// Entity clause: a null entity, '*', or a user entity enabled for the product.
			if (((GTPUser) data.getUser()).hasEntities())
			{
				List entities = ((GTPUser) data.getUser()).getEntities();
				for (Iterator ite = entities.iterator(); ite.hasNext();)
				{
					Entity entity = (Entity) ite.next();
					if (product != null && entity.getProducts().contains(product))
					{
						query.append(", ?");
						bindVarList.add(entity.getAbbv_name().getValue());
					}
				}
			}
			query.append(")))");

			// Sort column and direction are inlined, so only plain identifiers and asc/desc are accepted
			if ((ORDER_COL != null) && (!"".equals(ORDER_COL)) && ORDER_COL.matches("[\\w.]+"))
			{
				query.append(" order by ").append(ORDER_COL);
			}
			else
			{
				// The default order is entity, then abbreviated name.
				query.append(" order by 1, 2");
			}
			if ((ORDER_TYPE != null) && ("asc".equalsIgnoreCase(ORDER_TYPE) || "desc".equalsIgnoreCase(ORDER_TYPE)))
			{
				query.append(" ").append(ORDER_TYPE);
			}
			else
			{
				query.append(" asc");
			}
			LOG.debug("get baseline bank query : " + query.toString());
			stmt = con .prepareStatement(query.toString(), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			Utils.bindValueToPreparedStatement(stmt, bindVarList);
			rset = stmt.executeQuery();

			int count = 0;

			while (rset.next())
			{
				String entity, abbvName, name, iso_code, country;
				String streetName, postCode, townName, countrySubDiv;

				entity = rset.getString(1);
				abbvName = rset.getString(2);
				name = rset.getString(3);
				iso_code = rset.getString(4);
				country = rset.getString(5);
				streetName = rset.getString(6);
				postCode = rset.getString(7);
				townName = rset.getString(8);
				countrySubDiv = rset.getString(9);

				StringBuilder fieldsValues = new StringBuilder();

				// The pass-back values are name, BIC, street, post code, town, subdivision,
				// country and abbreviated name.
				fieldsValues.append("['").append(ConvertTools.filterString(name)).append("','");
				fieldsValues.append(ConvertTools.filterString(iso_code)).append("','");
				fieldsValues.append(ConvertTools.filterString(streetName)).append("','");
				fieldsValues.append(ConvertTools.filterString(postCode)).append("','");
				fieldsValues.append(ConvertTools.filterString(townName)).append("','");
				fieldsValues.append(ConvertTools.filterString(countrySubDiv)).append("','");
				fieldsValues.append(ConvertTools.filterString(country)).append("','");
				fieldsValues.append(ConvertTools.filterString(abbvName)).append("']");

				StringBuilder jsPassBackCall = new StringBuilder();
				jsPassBackCall.append("javascript:oblatro.dialog.passBack(");
				jsPassBackCall.append(toFieldsLiteral(FIELDS));
				jsPassBackCall.append(", ");
				jsPassBackCall.append(fieldsValues.toString());
				// A trailing false argument follows the arrays.
				jsPassBackCall.append(", false)");

				JSONObject jsonObj = new JSONObject();
				A link = new A(jsPassBackCall.toString()).addElement(ConvertTools.filterNull(abbvName));

				jsonObj.put("ABBVNAMELINK", link);
				jsonObj.put("ABBVNAME", ConvertTools.filterNull(abbvName));
				jsonObj.put("ENTITY", ConvertTools.filterNull(entity));
				jsonObj.put("NAME", ConvertTools.filterNull(name));
				jsonObj.put("POSTCODE", ConvertTools.filterNull(postCode));
				jsonObj.put("TOWN", ConvertTools.filterNull(townName));
				jsonObj.put("COUNTRY", ConvertTools.filterNull(country));
				jsonObj.put("BICCODE", ConvertTools.filterNull(iso_code));

				jsonObj.put("ID", new StringBuilder("bank_").append(count).toString());
				jsonParentArray.put(jsonObj);
				count++;
			}

			jsonParentObject.put("items", jsonParentArray);

			rset.close();
			stmt.close();
			stmt = null;
		}
		catch (Exception e)
		{
			LOG.error("error thrown while processing ", e);
		}
		finally
		{
			Utils.closeResources(con, stmt, rset);
		}

		return jsonParentObject.toString();
	}

	/**
	 * Lists the master beneficiaries of the user's company with twelve object data attributes. It
	 * can limit them to those linked to an FSCM program with given statuses, and filters by prefix
	 * searches and, for non-counterparty users, by entity.
	 */
	protected String getBaseLineCustomer(RunData data,
			ParameterParser params) {
		
		String product = params.getString("productcode");
		
		String program_id = params.getString("fcmPgmId");
			
		String searchAbbvName = data.getParameters().getString("abbv_name");
		String searchName = data.getParameters().getString("name");
		
		
		final GTPUser user = (GTPUser) data.getUser();
		
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		String ORDER_COL = params.getString("order_col");
		String ORDER_TYPE = params.getString("order_type");
		String FIELDS = params.getString("fields");		
		JSONObject jsonParentObject = new JSONObject();

		final List<Object> bindVariable = new ArrayList<Object>();
		try {
			jsonParentObject.put("identifier", "ID");
			jsonParentObject.put("label", "ABBVNAME");

			JSONArray jsonParentArray = new JSONArray();

			con = PoolBrokerService.getConnection();
			// distinct removes the repeats that the program-link join produces when a beneficiary
			// is linked to several programs.
			query.append("Select distinct ben.entity, ben.abbv_name, ben.name,  ben.country, ");
			query.append(" od1.string_value bei, od2.string_value street_name, od3.string_value post_code, od4.string_value town_name, od5.string_value country_sub_div, od6.string_value account_type, od7.string_value account, od8.string_value bank_iso_code, od9.string_value bank_name, od10.string_value bank_address_line_1, od11.string_value bank_address_line_2, od12.string_value bank_dom, "
					+ " ben.BENEFICIARY_COMPANY_ABBV_NAME,"
					+ " ben.access_opened, ben.email");
			query.append(" from ");
			query.append("GTP_MASTER_BENEFICIARY").append(" ben ");
			query.append(" left outer join ").append("GTP_MASTER_OBJECTDATA").append(" od1 on (od1.element_id = ben.beneficiary_id and od1.name = 'bei')");
			query.append(" left outer join ").append("GTP_MASTER_OBJECTDATA").append(" od2 on (od2.element_id = ben.beneficiary_id and od2.name = 'street_name')");
			query.append(" left outer join ").append("GTP_MASTER_OBJECTDATA").append(" od3 on (od3.element_id = ben.beneficiary_id and od3.name = 'post_code')");
			query.append(" left outer join ").append("GTP_MASTER_OBJECTDATA").append(" od4 on (od4.element_id = ben.beneficiary_id and od4.name = 'town_name')");
			query.append(" left outer join ").append("GTP_MASTER_OBJECTDATA").append(" od5 on (od5.element_id = ben.beneficiary_id and od5.name = 'country_sub_div')");
			query.append(" left outer join ").append("GTP_MASTER_OBJECTDATA").append(" od6 on (od6.element_id = ben.beneficiary_id and od6.name = 'account_type')");
			query.append(" left outer join ")
					.append("GTP_MASTER_OBJECTDATA")
					.append(" od7 on (od7.element_id = ben.beneficiary_id and od7.name = 'account')");
			query.append(" left outer join ")
					.append("GTP_MASTER_OBJECTDATA")
					.append(" od8 on (od8.element_id = ben.beneficiary_id and od8.name = 'bank_iso_code')");
			query.append(" left outer join ")
					.append("GTP_MASTER_OBJECTDATA")
					.append(" od9 on (od9.element_id = ben.beneficiary_id and od9.name = 'bank_name')");
			query.append(" left outer join ")
					.append("GTP_MASTER_OBJECTDATA")
					.append(" od10 on (od10.element_id = ben.beneficiary_id and od10.name = 'bank_address_line_1')");
			query.append(" left outer join ")
					.append("GTP_MASTER_OBJECTDATA")
					.append(" od11 on (od11.element_id = ben.beneficiary_id and od11.name = 'bank_address_line_2')");
			query.append(" left outer join ")
					.append("GTP_MASTER_OBJECTDATA")
					.append(" od12 on (od12.element_id = ben.beneficiary_id and od12.name = 'bank_dom')");
			query.append(" left outer join ").append("GTP_PROGRAM_CPTY").append(" pcpty on pcpty.beneficiary_id = ben.beneficiary_id");
			query.append(" where ");
			query.append(" ben.company_id = ?");
			bindVariable.add(((GTPUser)data.getUser()).getCompanyId());
	              
			// A program id adds BO status '02', association status 'A' and the program id itself.
			if (StringUtils.isNotEmpty(program_id)) {				
				query.append(" and pcpty.bo_status = ?");
				query.append(" and pcpty.prog_cpty_assn_status = ?");
				bindVariable.add("02");
				bindVariable.add("A");				

				query.append(" and pcpty.program_id = ?");
				bindVariable.add(program_id);
			}
			// Prefix searches: the text is upper-cased and % appended, and stars are not replaced.
			if (!StringUtils.isEmpty(searchAbbvName)) {
				query.append(" and UPPER(ben.abbv_name) like ?");
				bindVariable.add((searchAbbvName.toUpperCase())
						.concat("%"));
			}
			if (!StringUtils.isEmpty(searchName)) {
				query.append(" and UPPER(ben.name) like ?");
				bindVariable.add((searchName.toUpperCase()).concat("%"));
			}
			// Counterparty users skip the entity clause.
			if (!GTPSecurity.isCounterparty(user)) {
				query.append(" and (ben.entity is null ")
						.append(" or  (ben.entity in ('*'");

				if (((GTPUser) data.getUser()).hasEntities()) {
					List<Entity> entities = ((GTPUser) data.getUser())
							.getEntities();
					Iterator<Entity> ite = entities.iterator();
					while (ite.hasNext()) {
						final Entity entity = ite.next();
						// check product
						if (product != null
								&& entity.getProducts().contains(
										product)) {
							query.append(", ?");
							bindVariable.add(entity.getAbbv_name()
									.getValue());
						}
						
					}
				}
				query.append(")))");
			}
			if (!StringUtils.isEmpty(ORDER_COL) && ORDER_COL.matches("[A-Za-z0-9_.]+")) {
				query.append(" order by ").append(ORDER_COL);
			} else {
				query.append(" order by 1, 2");			
			}
			// the sort direction is a keyword and cannot be a bind variable
			if (!StringUtils.isEmpty(ORDER_TYPE)) {
				query.append("desc".equalsIgnoreCase(ORDER_TYPE) ? " desc" : " asc");
			} else {
				query.append(" asc");
			}
			stmt = con.prepareStatement(query.toString());
			Utils.bindValueToPreparedStatement(stmt, bindVariable);
			// The field literal is built once for all rows.
			final String fieldsLiteral = toFieldsLiteral(FIELDS);
			
			rset = stmt.executeQuery();
			int count = 0;
			while (rset.next()) {

				final String entity = rset.getString(1);
				final String abbvName = rset.getString(2);
				final String name = rset.getString(3);
				final String country = rset.getString(4);
				// get all objectdata field
				String bei = rset.getString(5);
				String streetName = rset.getString(6);
				String postCode = rset.getString(7);
				String townName = rset.getString(8);
				String countrySubDiv = rset.getString(9);
				String accountType = rset.getString(10);
				String accountValue = rset.getString(11);
				String bankIsoCode = rset.getString(12);
				String bankName = rset.getString(13);
				// bankStreet, bankTown and bankCountrySubDiv hold the bank_address_line_1,
				// bank_address_line_2 and bank_dom columns.
				String bankStreet = rset.getString(14);
				String bankTown = rset.getString(15);
				String bankCountrySubDiv = rset.getString(16);
				String ben_company_abbv_name = rset.getString(17);
				String access_opened = rset.getString(18);
				String email = rset.getString(19);

				final StringBuilder fieldsValues = new StringBuilder();
				// Eighteen values: name, abbreviated name, bei, address parts, country, account
				// type and value, bank details, access_opened, email and beneficiary company
				// abbreviated name.
				fieldsValues.append("['").append(ConvertTools.filterString(name))
				.append("','").append(ConvertTools.filterString(abbvName)).append("','")
				.append(ConvertTools.filterString(bei)).append("','")				
				.append(ConvertTools.filterString(streetName)).append("','")
				.append(ConvertTools.filterString(postCode)).append("','")
				.append(ConvertTools.filterString(townName)).append("','")
				.append(ConvertTools.filterString(countrySubDiv)).append("','")
				.append(ConvertTools.filterString(country)).append("','")
				.append(ConvertTools.filterString(accountType)).append("','")
				.append(ConvertTools.filterString(accountValue)).append("','")
				.append(ConvertTools.filterString(bankIsoCode)).append("','")
				.append(ConvertTools.filterString(bankName)).append("','")
				.append(ConvertTools.filterString(bankStreet)).append("','")
				.append(ConvertTools.filterString(bankTown)).append("','")
				.append(ConvertTools.filterString(bankCountrySubDiv)).append("','")
				.append(ConvertTools.filterString(access_opened)).append("','")
				.append(ConvertTools.filterString(email)).append("','")
				.append(ConvertTools.filterString(ben_company_abbv_name)).append("']");
				final StringBuilder jsPassBackCall = new StringBuilder();
				jsPassBackCall.append("javascript:oblatro.dialog.passBack(").append(fieldsLiteral)
					.append(", ").append(fieldsValues.toString())
					.append(", ").append(false).append(")");
				JSONObject jsonObj = new JSONObject();

				A link = new A(jsPassBackCall.toString()).addElement(ConvertTools
						.filterNull(abbvName));
				jsonObj.put("ABBVNAMELINK",link);
				jsonObj.put("ABBVNAME", ConvertTools
						.filterNull(abbvName));
				jsonObj.put("ENTITY", ConvertTools
						.filterNull(entity));
				jsonObj.put("NAME", ConvertTools
						.filterNull(name));
				jsonObj.put("POSTCODE", ConvertTools
						.filterNull(postCode));
				jsonObj.put("TOWN", ConvertTools
						.filterNull(townName));
				jsonObj.put("COUNTRY", ConvertTools
						.filterNull(country));
				jsonObj.put("ACCOUNTTYPE", ConvertTools
						.filterNull(accountType));
				jsonObj.put("ACCOUNTVALUE", ConvertTools
						.filterNull(accountValue));
				jsonObj.put("BANKISOCODE", ConvertTools
						.filterNull(bankIsoCode));
				jsonObj.put("BANKNAME", ConvertTools
						.filterNull(bankName));
				jsonObj.put("BANKSTREET", ConvertTools
						.filterNull(bankStreet));
				jsonObj.put("BANKTOWN", ConvertTools
						.filterNull(bankTown));
				jsonObj.put("BANKCOUNTRYSUBDIV", ConvertTools
						.filterNull(bankCountrySubDiv));
				jsonObj.put("ID", "CP_" + count);
				// ACCESS_OPENED is a boolean, true only for 'Y'.
				jsonObj.put("ACCESS_OPENED", "Y".equals(access_opened) ?  true : false);
				jsonObj.put("EMAIL", ConvertTools
						.filterNull(email));
				jsonObj.put("COMPANYABBVNAME", ConvertTools
						.filterNull(ben_company_abbv_name));
				jsonParentArray.put(jsonObj);
				count++;

			}
			jsonParentObject.put("items", jsonParentArray);
			rset.close();
			stmt.close();
			stmt = null;
		}

		catch (Exception e) {
			LOG.error("Error while executing getBaseLineCustomer",e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
		
		return jsonParentObject.toString();
	
}

	/**
	 * Lists the active TRSRY counterparty accounts of the user's company, optionally in one
	 * currency and visible to the selected entity.
	 */
	protected String getTreasuryBeneficiaryAccount(RunData data,ParameterParser params){
		String selected_entity = params.getString("entity_name");
		String matchCurr= params.getString("cur_code");
		Connection con = null;
		List<Object> bindVarList = new ArrayList<Object>();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		String ORDER_COL = params.getString("order_col");
		String ORDER_TYPE = params.getString("order_type");
		String FIELDS = params.getString("fields");		
		JSONObject jsonParentObject = new JSONObject();
		try{
			jsonParentObject.put("identifier", "ID");
			jsonParentObject.put("label", "ABBVNAME1");
	
			JSONArray jsonParentArray = new JSONArray();
			
			con = PoolBrokerService.getConnection();
			
			query.append("select entity, counterparty_name, address_line_1, address_line_2, dom, bene_details_country," +
					"account_no, branch_name," +
					"bank_iso_code, bank_name, bank_address_line_1, bank_dom," +
					"country, bank_routing_no, swift_charges_type, ordering_customer_name, ordering_customer_act_no, ordering_customer_address_1, ordering_customer_dom, ordering_customer_country," +
					"inter_bank_swift, inter_bank_name, inter_bank_address_1, inter_bank_dom, inter_bank_country, inter_bank_routing_no," +
					"special_routing_1, special_routing_2, special_routing_3, special_routing_4, special_routing_5, special_routing_6," +
					"payment_detail_1, payment_detail_2, payment_detail_3, payment_detail_4, cur_code from ");		
			query.append("GTP_MASTER_ACCOUNT");	
			query.append(" where active_flag = ?");
			bindVarList.add("Y");
			query.append(" and company_id = ?");
			bindVarList.add(((GTPUser)data.getUser()).getCompanyId());
			query.append(" and PRODUCT_TYPE = ?");
			bindVarList.add("TRSRY");
			// Only an empty cur_code skips the currency filter; a missing parameter still adds it,
			// bound to null.
			if(!"".equalsIgnoreCase(matchCurr)){
			query.append(" and cur_code = ?");
			bindVarList.add(matchCurr);
			}
			
			// Visible accounts have no entity, '*', or the selected entity.
			query.append(" and (entity is null ").append(" or  (entity in ('*'");
			
			if (StringUtils.isNotEmpty(selected_entity)){
				query.append(", ?");
				bindVarList.add(selected_entity);
			}
			
			query.append(")))");
				
			// sort column and direction are written into the SQL, so only plain identifiers and keywords are accepted
			if ((ORDER_COL != null) && (!"".equals(ORDER_COL)) && ORDER_COL.matches("[\\w.]+"))
				query.append(" order by ").append(ORDER_COL);
			else
				query.append(" order by 1, 2");

			// desc in any case sorts descending, and anything else ascending.
			if ((ORDER_TYPE != null) && (!"".equals(ORDER_TYPE)))
				query.append("desc".equalsIgnoreCase(ORDER_TYPE) ? " desc" : " asc");
			else
				query.append(" asc");
			LOG.debug("get treasury beneficiary accounts query :  ".concat(query.toString()));
			stmt = con.prepareStatement(query.toString(), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			Utils.bindValueToPreparedStatement(stmt, bindVarList);
			final String fieldsLiteral = toFieldsLiteral(FIELDS);
			rset = stmt.executeQuery();
			int count = 0;
			while (rset.next()) {
				// Reads 37 columns by position, and some names differ from their columns: city
				// holds dom, country holds bene_details_country, bank_address_line_2 holds
				// bank_dom and bank_country holds country. The second ordering customer and
				// intermediary bank address lines hold their dom columns.
				int index=0;
				final String entity = rset.getString(++index);
				final String name = rset.getString(++index);
				final String address_line_1 = rset.getString(++index);
				final String address_line_2 = rset.getString(++index);
				final String city = rset.getString(++index);
				final String country = rset.getString(++index);
				final String act_no = rset.getString(++index);
				final String branch_name = rset.getString(++index);
				final String bank_swift = rset.getString(++index);
				final String bank_name = rset.getString(++index);
				final String bank_address_line_1 = rset.getString(++index);
				final String bank_address_line_2 = rset.getString(++index);
				final String bank_country = rset.getString(++index);
				final String bank_routing_no = rset.getString(++index);
				final String swift_charges_type = rset.getString(++index);
				final String order_cust_name = rset.getString(++index);
				final String order_cust_act_no = rset.getString(++index);
				final String order_cust_address_line_1 = rset.getString(++index);
				final String order_cust_address_line_2 = rset.getString(++index);
				final String order_cust_country = rset.getString(++index);
				final String inter_bank_swift = rset.getString(++index);
				final String inter_bank_name = rset.getString(++index);
				final String inter_bank_address_line_1 = rset.getString(++index);
				final String inter_bank_address_line_2 = rset.getString(++index);
				final String inter_bank_country = rset.getString(++index);
				final String inter_bank_routing_no = rset.getString(++index);
				final String special_routing_1 = rset.getString(++index);
				final String special_routing_2 = rset.getString(++index);
				final String special_routing_3 = rset.getString(++index);
				final String special_routing_4 = rset.getString(++index);
				final String special_routing_5 = rset.getString(++index);
				final String special_routing_6 = rset.getString(++index);
				final String payment_detail_1 = rset.getString(++index);
				final String payment_detail_2 = rset.getString(++index);
				final String payment_detail_3 = rset.getString(++index);
				final String payment_detail_4 = rset.getString(++index);
				final String payment_cur_code = rset.getString(++index);
				
				final StringBuilder fieldsValues = new StringBuilder();
				// Thirty-six values, with the entity left out. Unlike the column order, the bank
				// name comes before the branch name and the charges type after the ordering
				// customer.
				fieldsValues.append("['").append(ConvertTools.filterString(name))
				.append("','").append(ConvertTools.filterString(address_line_1)).append("','")
				.append(ConvertTools.filterString(address_line_2)).append("','")
				.append(ConvertTools.filterString(city)).append("','")
				.append(ConvertTools.filterString(country)).append("','")							
				.append(ConvertTools.filterString(act_no)).append("','")				
				.append(ConvertTools.filterString(bank_swift)).append("','")
				.append(ConvertTools.filterString(bank_name)).append("','")
				.append(ConvertTools.filterString(branch_name)).append("','")
				.append(ConvertTools.filterString(bank_address_line_1)).append("','")
				.append(ConvertTools.filterString(bank_address_line_2)).append("','")
				.append(ConvertTools.filterString(bank_country)).append("','")				
				.append(ConvertTools.filterString(bank_routing_no)).append("','")
				.append(ConvertTools.filterString(order_cust_name)).append("','")
				.append(ConvertTools.filterString(order_cust_act_no)).append("','")
				.append(ConvertTools.filterString(order_cust_address_line_1)).append("','")
				.append(ConvertTools.filterString(order_cust_address_line_2)).append("','")				
				.append(ConvertTools.filterString(order_cust_country)).append("','")
				.append(ConvertTools.filterString(swift_charges_type)).append("','")
				.append(ConvertTools.filterString(inter_bank_swift)).append("','")
				.append(ConvertTools.filterString(inter_bank_name)).append("','")
				.append(ConvertTools.filterString(inter_bank_address_line_1)).append("','")				
				.append(ConvertTools.filterString(inter_bank_address_line_2)).append("','")
				.append(ConvertTools.filterString(inter_bank_country)).append("','")
				.append(ConvertTools.filterString(inter_bank_routing_no)).append("','")
				.append(ConvertTools.filterString(special_routing_1)).append("','")
				.append(ConvertTools.filterString(special_routing_2)).append("','")				
				.append(ConvertTools.filterString(special_routing_3)).append("','")
				.append(ConvertTools.filterString(special_routing_4)).append("','")
				.append(ConvertTools.filterString(special_routing_5)).append("','")
				.append(ConvertTools.filterString(special_routing_6)).append("','")
				.append(ConvertTools.filterString(payment_detail_1)).append("','")
				.append(ConvertTools.filterString(payment_detail_2)).append("','")				
				.append(ConvertTools.filterString(payment_detail_3)).append("','")
				.append(ConvertTools.filterString(payment_detail_4)).append("','")
				.append(ConvertTools.filterString(payment_cur_code)).append("']");
					
				
				
				final StringBuilder jsPassBackCall = new StringBuilder();
				jsPassBackCall.append("javascript:oblatro.dialog.passBack(")
					.append(fieldsLiteral).append(", ").append(fieldsValues.toString())
					.append(", ").append(false).append(", ")
					.append("'treasury_beneficiary_accounts'").append(")");
				JSONObject jsonObj = new JSONObject();

				A link = new A(jsPassBackCall.toString()).addElement(SecurityUtils.encodeHTML(name));
				jsonObj.put("ABBVNAMELINK",link);
				jsonObj.put("ENTITY", ConvertTools
						.filterNull(entity));
				jsonObj.put("NAME", ConvertTools
						.filterNull(name));
				jsonObj.put("PAYMENT_CUR_CODE", ConvertTools
						.filterNull(payment_cur_code));
				jsonObj.put("ACT_NO", ConvertTools
						.filterNull(act_no));
				jsonObj.put("ADDRESS_LINE_1", ConvertTools
						.filterNull(address_line_1));				
				jsonObj.put("ID", "CP_" + count);
				jsonParentArray.put(jsonObj);
				count++;

			}
			jsonParentObject.put("items", jsonParentArray);
			rset.close();
			stmt.close();
			stmt = null;
		}

	catch (Exception e) {
		LOG.error("Error on List of Static Counterparties : ",e);
	}


	finally {
		Utils.closeResources(con, stmt, rset);
	}
	return jsonParentObject.toString();
	

	}

   /**
    * Provide the customer program list.
    */
   private String getCustomerProgramList(final RunData data, final ParameterParser params)
   {
      // Lists the active FSCM programs of the user's company in the customer role, '02' for IN and
      // '01' for IP, without the submitted-by condition of the other program lists.
      final GTPUser user = (GTPUser) data.getUser();
      Connection con = null;
      PreparedStatement pstmt = null;
      ResultSet rs = null;
      final String FIELDS = params.getString("fields");
      final String productCode = params.getString("product_code");
      final JSONObject jsonParentObject = new JSONObject();
      try
      {
         jsonParentObject.put("identifier", "PROGRAM_CODE");
         jsonParentObject.put("label", "PROGRAM_CODE");
         // toFieldList throws on a malformed fields value, which ends in the catch after
         // identifier and label were set.
         final String fieldList = toFieldList(FIELDS);
         final JSONArray jsonParentArray = new JSONArray();
         con = PoolBrokerService.getConnection();
         pstmt = con.prepareStatement("SELECT PROGRAM_CODE, PROGRAM_NAME, PROGRAM_ID " + "FROM GTP_FSCM_PROGRAM "
            + "WHERE COMPANY_ID = ? " + "AND PROGRAM_ID IN (SELECT PROGRAM_ID FROM GTP_PROGRAM_CPTY "
            + "WHERE BO_STATUS = ? " + "AND PROG_CPTY_ASSN_STATUS = ? "
            + "AND GTP_PROGRAM_CPTY.CPTY_CUSTOMER_ID = GTP_FSCM_PROGRAM.COMPANY_ID) " + "AND STATUS = ? "
            + "AND GTP_FSCM_PROGRAM.CUSTOMER_ROLE = ? " + "ORDER BY PROGRAM_CODE ASC");
         pstmt.setInt(1, user.getCompanyId());
         pstmt.setString(2, "02");
         pstmt.setString(3, "A");
         pstmt.setString(4, "A");

         if ("IN".equals(productCode))
         {
            pstmt.setString(5, "02");
         }
         else if ("IP".equals(productCode))
         {
            pstmt.setString(5, "01");
         }

         rs = pstmt.executeQuery();

         while (rs.next())
         {
            final String programCode = rs.getString(1);
            final String programName = rs.getString(2);
            final String programId = rs.getString(3);

            final StringBuilder fieldsValues = new StringBuilder();
            fieldsValues.append("['").append(ConvertTools.filterString(programName)).append("','")
               .append(ConvertTools.filterString(programCode)).append("','")
               .append(ConvertTools.filterString(programId)).append("']");

            final StringBuilder jsPassBackCall = new StringBuilder();
            jsPassBackCall.append("javascript:oblatro.dialog.passBack(").append(fieldList).append(", ")
               .append(fieldsValues.toString()).append(")");

            final JSONObject jsonObj = new JSONObject();
            final A link = new A(jsPassBackCall.toString()).addElement(SecurityUtils.encodeHTML(programName));
            jsonObj.put("PROGRAMLINK", link);
            jsonObj.put("PROGRAM_NAME", programName);
            jsonObj.put("PROGRAM_CODE", programCode);
            jsonObj.put("PROGRAM_ID", programId);
            jsonParentArray.put(jsonObj);
         }

         jsonParentObject.put("items", jsonParentArray);
         rs.close();
         pstmt.close();
         pstmt = null;
      }
      catch (final Exception e)
      {
         GTPException.log("Error on FSCM Program", e);
      }
      finally
      {
         Utils.closeResources(con, pstmt, rs);
      }
      return jsonParentObject.toString();
   }

   /**
    * Rebuild the requested field list as a javascript array of string literals.
    */
   private static String toFieldList(final String fields) throws JSONException
   {
      // Null gives the text null, and an empty string stays empty. Otherwise each element, turned
      // into text with String.valueOf, is filtered and single-quoted inside brackets.
      if (StringUtils.isEmpty(fields))
      {
         return String.valueOf(fields);
      }
      final JSONArray array = new JSONArray(fields);
      final StringBuilder list = new StringBuilder("[");
      for (int i = 0; i < array.length(); i++)
      {
         if (i > 0)
         {
            list.append(",");
         }
         list.append("'").append(ConvertTools.filterString(String.valueOf(array.get(i)))).append("'");
      }
      return list.append("]").toString();
   }

   /**
    * get Finances List For Bulk Repayment
    *
    * @param data
    * @param params
    * @return jsonString
    */
   private String getFinancesListForBulkRepayment(final RunData data, final ParameterParser params)
   {
      LOG.info("getFinancesListForBulkRepayment method Started.");
      // Lists financed invoices for bulk repayment: those already in the bulk, plus outstanding,
      // repayment-eligible finances that match the filters.
      final String productCode = params.getString("product_code");
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();

      final String bulkRefId = params.getString("bulk_ref_id");
      final String searchRefId = params.getString("invoice_ref_id");
      final String entity = params.getString("entity");
      final String buyer_name = params.getString("buyer_name");
      final String seller_name = params.getString("seller_name");
      final String curcode = params.getString("curcode");
      final String finance_amount_from = params.getString("finance_amount_from");
      final String finance_amount_to = params.getString("finance_amount_to");
      final String os_repay_amount_from = params.getString("os_repay_amount_from");
      final String os_repay_amount_to = params.getString("os_repay_amount_to");
      final String finance_date_from = params.getString("finance_date_from");
      final String finance_date_to = params.getString("finance_date_to");
      final String finance_due_date_from = params.getString("finance_due_date_from");
      final String finance_due_date_to = params.getString("finance_due_date_to");
      final String invoiceRefIDList = params.getString("invoiceRefIDList");
      final String customerReference = params.getString("customer_reference");

      Connection con = null;
      PreparedStatement stmt = null;
      ResultSet rset = null;
      final StringBuilder query = new StringBuilder();
      /* Get the values from the datagrid parameters */
      final String ORDER_COL = params.getString("order_col");
      final String ORDER_TYPE = params.getString("order_type");
      params.getString("fields");

      final JSONObject jsonParentObject = new JSONObject();
      final GTPAccessControlList internalACL = ((GTPRunData) data).getUserAcl();
      boolean bk_ipbr_access;
      boolean bk_inbr_access;

      // For IP product, the bk_ipbr_access permission is required
      bk_ipbr_access = GTPSecurityCheck.hasPermission(internalACL, "bk_ipbr_access",
         user.getEntities());
      // IP requires bk_ipbr_access; without it, items is an empty string.
      if ("IP".equals(productCode))
      {
         if (!bk_ipbr_access)
         {
            try
            {
               jsonParentObject.put("items", "");
            }
            catch (final JSONException e)
            {
               LOG.error(new StringBuilder().append("JSONException in getInvoiceListForBulkRepayment. ")
                  .append(e.getMessage()).toString(), e);
            }
            return jsonParentObject.toString();
         }
      }

      // For IN product, the bk_inbr_access permission is required
      bk_inbr_access = GTPSecurityCheck.hasPermission(internalACL, "bk_inbr_access",
         user.getEntities());
      // IN requires bk_inbr_access in the same way.
      if ("IN".equals(productCode))

      {
         if (!bk_inbr_access)
         {
            try
            {
               jsonParentObject.put("items", "");
            }
            catch (final JSONException e)
            {
               LOG.error(new StringBuilder().append("JSONException in getFinancesListForBulkRepayment. ")
                  .append(e.getMessage()).toString(), e);
            }
            return jsonParentObject.toString();
         }
      }

      final List<Object> bindVariable = new ArrayList<Object>();
      try
      {
         GTPSecurity.getCompany(((GTPUser) data.getUser()).getCompanyId()).getAbbv_name();
         jsonParentObject.put("identifier", "REFERENCEID");
         jsonParentObject.put("label", "REFERENCEID");

         final JSONArray jsonParentArray = new JSONArray();
         con = PoolBrokerService.getConnection();
         // As in the bulk finance list, the second alternative's parenthesis stays open so that
         // the filters narrow only the candidates until '))'. Here the first alternative has no
         // company condition.
         query
            .append("select tbl.REF_ID,tbl.entity,tbl.buyer_name,tbl.seller_name,tbl.total_net_cur_code,tbl.finance_amt,tbl.outstanding_repayment_amt,tbl.fin_date,tbl.fin_due_date,tbl.PROD_STAT_CODE, ")
            .append(
               "tbl.program_id, tbl.product_code, tbl2.PROGRAM_NAME, tbl2.program_code from GTP_PRODUCT_PO tbl, GTP_FSCM_PROGRAM tbl2 ")
            .append("where ((tbl.bulk_ref_id = ? AND tbl.program_id = tbl2.program_id) ").append("OR ")
            .append("(tbl.COMPANY_ID = ? ")
            .append(
               "AND tbl.PRODUCT_CODE = ? AND tbl.program_id = tbl2.program_id AND (tbl.PROD_STAT_CODE = 'D8' OR tbl.prod_stat_code = '04') AND (tbl.outstanding_repayment_amt > 0) AND (tbl.finance_repayment_eligible = 'Y') ")
            .append("AND (tbl2.CUSTOMER_ROLE = tbl2.INVOICE_SETTLED_BY AND tbl2.CUSTOMER_ROLE = ?)");

         // A missing bulk reference is bound as it is and matches no linked row.
         if (StringUtils.isEmpty(bulkRefId))
         {
            bindVariable.add(bulkRefId);
         }
         else
         {
            bindVariable.add(bulkRefId.replaceAll("\\*", "%"));
         }

         bindVariable.add(user.getCompanyId());
         bindVariable.add(productCode);

         // Customer role '02' for IN and '01' for IP; other product codes leave the placeholder
         // unbound.
         if ("IN".equals(productCode))
         {
            bindVariable.add("02");
         }
         else if ("IP".equals(productCode))
         {
            bindVariable.add("01");
         }
         if (StringUtils.isNotEmpty(searchRefId))
         {
            query.append(" AND tbl.ref_id like ?");
            bindVariable.add(searchRefId.replaceAll("\\*", "%"));
         }
         // Without an entity, only candidates with a null entity qualify.
         if (StringUtils.isNotEmpty(entity))
         {
            query.append(" AND tbl.ENTITY like ?");
            bindVariable.add(entity.replaceAll("\\*", "%"));
         }
         else
         {
            query.append(" AND tbl.ENTITY is NULL");
         }
         // IN filters by buyer name and IP by seller name.
         if ("IN".equals(productCode) && StringUtils.isNotEmpty(buyer_name))
         {
            query.append(" AND tbl.buyer_name like ?");
            bindVariable.add(buyer_name.replaceAll("\\*", "%"));
         }
         else if ("IP".equals(productCode) && StringUtils.isNotEmpty(seller_name))
         {
            query.append(" AND tbl.seller_name like ?");
            bindVariable.add(seller_name.replaceAll("\\*", "%"));
         }
         if (StringUtils.isNotEmpty(curcode))
         {
            query.append(" AND tbl.total_net_cur_code like ?");
            bindVariable.add(curcode);
         }
         // The amount and date bounds are inclusive, and dates must be yyyy-mm-dd text.
         if (StringUtils.isNotEmpty(finance_amount_from))
         {
            query.append(" AND tbl.finance_amt >= ?");
            bindVariable.add(finance_amount_from);
         }
         if (StringUtils.isNotEmpty(finance_amount_to))
         {
            query.append(" AND tbl.finance_amt <= ?");
            bindVariable.add(finance_amount_to);
         }
         if (StringUtils.isNotEmpty(os_repay_amount_from))
         {
            query.append(" AND tbl.outstanding_repayment_amt >= ?");
            bindVariable.add(os_repay_amount_from);
         }
         if (StringUtils.isNotEmpty(os_repay_amount_to))
         {
            query.append(" AND tbl.outstanding_repayment_amt <= ?");
            bindVariable.add(os_repay_amount_to);
         }
         if (StringUtils.isNotEmpty(finance_date_from))
         {
            query.append(" AND tbl.fin_date >= TO_TIMESTAMP( ? ,'yyyy-mm-dd')");
            bindVariable.add(finance_date_from);
         }
         if (StringUtils.isNotEmpty(finance_date_to))
         {
            query.append(" AND tbl.fin_date <= TO_TIMESTAMP( ? ,'yyyy-mm-dd')");
            bindVariable.add(finance_date_to);
         }
         if (StringUtils.isNotEmpty(finance_due_date_from))
         {
            query.append(" AND tbl.fin_due_date >= TO_TIMESTAMP( ? ,'yyyy-mm-dd')");
            bindVariable.add(finance_due_date_from);
         }
         if (StringUtils.isNotEmpty(finance_due_date_to))
         {
            query.append(" AND tbl.fin_due_date <= TO_TIMESTAMP( ? ,'yyyy-mm-dd')");
            bindVariable.add(finance_due_date_to);
         }
         query.append("))");
         // The excluded references apply to both alternatives.
         if (StringUtils.isNotEmpty(invoiceRefIDList))
         {
            final List<String> refIDList = Arrays.asList(invoiceRefIDList.split(","));
            final String inPlaceHolders = Utils.preparePlaceHolders(refIDList.size());
            query.append(" and tbl.ref_id not in (");
            query.append(inPlaceHolders);
            query.append(")");
            for (int i = 0; i < refIDList.size(); i++)
            {
               bindVariable.add(refIDList.get(i));
            }
         }
         String decryptedCustomerRef = null;
         // The reference is decrypted once, then compared with the seller reference for IN and the
         // buyer reference for IP.
         if (StringUtils.isNotEmpty(customerReference))
            decryptedCustomerRef = Utils.decryptApplicantReference(customerReference);

         if (StringUtils.isNotEmpty(customerReference))
         {
            if ("IN".equals(productCode))
            {
               query.append(" AND tbl.seller_reference = ?");
            }
            else if ("IP".equals(productCode))
            {
               query.append(" AND tbl.buyer_reference = ?");
            }
            bindVariable.add(decryptedCustomerRef);
         }

         if (!StringUtils.isEmpty(ORDER_COL) && ORDER_COL.matches("[A-Za-z0-9_.]+"))
         {
            query.append(" order by ").append(ORDER_COL);
         }
         else
         {
            query.append(" order by 1, 2");
         }

         // The sort direction is a keyword and cannot be bound as a parameter
         if (!StringUtils.isEmpty(ORDER_TYPE) && "desc".equalsIgnoreCase(ORDER_TYPE.trim()))
         {
            query.append(" desc");
         }
         else
         {
            query.append(" asc");
         }
         stmt = con.prepareStatement(query.toString());
         Utils.bindValueToPreparedStatement(stmt, bindVariable);
         rset = stmt.executeQuery();

         while (rset.next())
         {
            String buyerName = "";
            String sellerName = "";
            final String refID = rset.getString("ref_id");
            final String ent = rset.getString("entity");

            // Both product codes read both names; other codes leave them empty.
            if ("IN".equals(productCode))
            {
               buyerName = rset.getString("buyer_name");
               sellerName = rset.getString("seller_name");

            }
            else if ("IP".equals(productCode))
            {
               buyerName = rset.getString("buyer_name");
               sellerName = rset.getString("seller_name");

            }
            final String curCode = rset.getString("total_net_cur_code");
            final String finAmount = rset.getString("finance_amt");
            final String osRepaymentAmt = rset.getString("outstanding_repayment_amt");
            // A null finance or outstanding amount makes BigDecimal throw into the catch.
            final BigDecimal decimalFinAmount = new BigDecimal(finAmount);
            final String formattedFinAmount = ConvertTools.getDefaultAmountRepresentation(decimalFinAmount,
               curCode);
            final BigDecimal decimalOsRepayAmount = new BigDecimal(osRepaymentAmt);
            final String formattedOsRepayAmount = ConvertTools
               .getDefaultAmountRepresentation(decimalOsRepayAmount, curCode);
            final Date financeIssueDate = rset.getTimestamp("fin_date");
            final Date financeDueDate = rset.getTimestamp("fin_due_date");
            final String status = Localization.getDecode(language, "N005", rset.getString("prod_stat_code"));
            final String programName = rset.getString("program_name");

            String formattedFinIssueDate = "";
            String formattedFinDueDate = "";
            // Dates are shown dd/MM/yyyy, and are empty when null.
            final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            if (financeIssueDate != null)
            {
               formattedFinIssueDate = sdf.format(financeIssueDate);
            }
            if (financeDueDate != null)
            {
               formattedFinDueDate = sdf.format(financeDueDate);
            }

            final StringBuilder fieldsValues = new StringBuilder();
            fieldsValues.append("['").append(ConvertTools.filterString(refID)).append("','")
               .append(ConvertTools.filterString(ent)).append("','")
               .append(ConvertTools.filterString(programName)).append("','")
               .append(ConvertTools.filterString(buyerName)).append("','")
               .append(ConvertTools.filterString(sellerName)).append("','")
               .append(ConvertTools.filterString(curCode)).append("','")
               .append(ConvertTools.filterString(formattedFinAmount)).append("','")
               .append(ConvertTools.filterString(formattedOsRepayAmount)).append("','")
               .append(ConvertTools.filterString(formattedFinIssueDate)).append("','")
               .append(ConvertTools.filterString(formattedFinDueDate)).append("','")
               .append(ConvertTools.filterString(status)).append("']");

            final JSONObject jsonObj = new JSONObject();

            jsonObj.put("REFERENCEID", ConvertTools.filterNull(refID));
            jsonObj.put("ENTITY", ConvertTools.filterNull(ent));
            jsonObj.put("PROGRAM_NAME", ConvertTools.filterNull(programName));
            if ("IN".equals(productCode))
            {
               jsonObj.put("BUYER_NAME", ConvertTools.filterNull(buyerName));
               jsonObj.put("SELLER_NAME", ConvertTools.filterNull(sellerName));
            }
            else if ("IP".equals(productCode))
            {
               jsonObj.put("SELLER_NAME", ConvertTools.filterNull(sellerName));
               jsonObj.put("BUYER_NAME", ConvertTools.filterNull(buyerName));
            }

            jsonObj.put("CURCODE", ConvertTools.filterNull(curCode));
            jsonObj.put("FINANCE_AMOUNT", ConvertTools.filterNull(formattedFinAmount));
            jsonObj.put("OUTSTANDING_REPAY_AMOUNT", ConvertTools.filterNull(formattedOsRepayAmount));
            jsonObj.put("FINANCE_ISSUE_DATE", ConvertTools.filterNull(formattedFinIssueDate));
            jsonObj.put("FINANCE_DUE_DATE", ConvertTools.filterNull(formattedFinDueDate));
            jsonObj.put("STATUS", ConvertTools.filterNull(status));
            jsonParentArray.put(jsonObj);
         }

         jsonParentObject.put("items", jsonParentArray);
      }
      catch (final Exception e)
      {
         LOG.error(new StringBuilder().append("Exception in getFinancesListForBulkRepayment. ")
            .append(e.getMessage()).toString(), e);
      }
      finally
      {
         Utils.closeResources(con, stmt, rset);
      }
      LOG.info("getFinancesListForBulkRepayment method Completed.");
      return jsonParentObject.toString();
   }

	/**
	 * Reads the transaction copies of financed invoices in one bulk reference, after the same
	 * IN/IP repayment permission check.
	 */
	private String getFinancesListForBulkRepaymentLinked(RunData data,ParameterParser params) {
		LOG.info("getFinancesListForBulkRepaymentLinked method Started.");
		final String productCode = params.getString("product_code");
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		String searchRefId = params.getString("bulk_ref_id");
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		final String ORDER_COL = params.getString("order_col");
		final String ORDER_TYPE = params.getString("order_type");
		params.getString("fields");
		JSONObject jsonParentObject = new JSONObject();
		GTPAccessControlList internalACL  = ((GTPRunData)data).getUserAcl();
		boolean hasIPBRAccess = GTPSecurityCheck.hasPermission(internalACL,
				"bk_ipbr_access",user.getEntities());
		boolean hasINBRAccess = GTPSecurityCheck.hasPermission(internalACL,
				"bk_inbr_access",user.getEntities());
		if (("IP".equals(productCode) && !hasIPBRAccess) || ("IN".equals(productCode) && !hasINBRAccess)) {
			try {
				jsonParentObject.put("items", "");
			} catch (JSONException e) {
				LOG.error("error thrown while processing ", e);
			}
			return jsonParentObject.toString();
		}
		List<Object> bindVariable = new ArrayList<Object>();
		try {
			GTPSecurity.getCompany(((GTPUser) data.getUser()).getCompanyId()).getAbbv_name();
			jsonParentObject.put("identifier", "REFERENCEID");
			jsonParentObject.put("label", "REFERENCEID");
			JSONArray jsonParentArray = new JSONArray();
			con = PoolBrokerService.getConnection();
			String finQueryFields = "tbl.REF_ID,tbl.entity,tbl.buyer_name,tbl.seller_name,tbl.total_net_cur_code,tbl.finance_amt,"
					+ "tbl.outstanding_repayment_amt,tbl.total_repaid_amt,tbl.fin_date,tbl.fin_due_date,tbl.PROD_STAT_CODE, tbl.program_id, tbl.product_code, tbl2.PROGRAM_NAME, tbl2.program_code";
			query.append("select ").append(finQueryFields)
					.append(" from GTP_PRODUCT_PO_TNX tbl, GTP_FSCM_PROGRAM tbl2 where tbl.bulk_ref_id = ? AND tbl.program_id = tbl2.program_id");
			// bulk_ref_id is required; a null value throws inside the try.
			bindVariable.add(searchRefId.replaceAll("\\*", "%"));
			if (!StringUtils.isEmpty(ORDER_COL) && ORDER_COL.matches("[A-Za-z0-9_.]+")) {
				query.append(" order by ").append(ORDER_COL);
			} else {
				query.append(" order by 1, 2");
			}
			// the sort direction is a keyword and cannot be bound as a parameter
			if ("desc".equalsIgnoreCase(ORDER_TYPE)) {
				query.append(" desc");
			} else {
				query.append(" asc");
			}
			stmt = con.prepareStatement(query.toString());
			Utils.bindValueToPreparedStatement(stmt, bindVariable);
			rset = stmt.executeQuery();
			while (rset.next()) {
				String buyerName = "";
				String sellerName = "";
				String refID = rset.getString("ref_id");
				String ent = rset.getString("entity");
				if ("IN".equals(productCode)) {
					buyerName = rset.getString("buyer_name");
					sellerName = rset.getString("seller_name");
				} else if ("IP".equals(productCode)) {
					buyerName = rset.getString("buyer_name");
					sellerName = rset.getString("seller_name");
				}
				String curCode = rset.getString("total_net_cur_code");
				String finAmount = rset.getString("finance_amt");
				String osRepaymentAmt = rset.getString("outstanding_repayment_amt");
				String totalRepaidAmount = rset.getString("total_repaid_amt");
				BigDecimal decimalFinAmount = new BigDecimal(finAmount);
				String formattedFinAmount = ConvertTools.getDefaultAmountRepresentation(decimalFinAmount, curCode);
				BigDecimal decimalOsRepayAmount = new BigDecimal(osRepaymentAmt);
				String formattedOsRepayAmount = ConvertTools.getDefaultAmountRepresentation(decimalOsRepayAmount, curCode);
				String formattedTotalRepayAmount = "";
				// The total repaid amount is formatted only when present, and is shown empty
				// otherwise.
				if(StringUtils.isNotBlank(totalRepaidAmount)){
					BigDecimal decimalTotalRepayAmount = new BigDecimal(totalRepaidAmount);
					formattedTotalRepayAmount = ConvertTools.getDefaultAmountRepresentation(decimalTotalRepayAmount, curCode);
				}
				Date financeIssueDate = rset.getTimestamp("fin_date");
				Date financeDueDate = rset.getTimestamp("fin_due_date");
				String status = Localization.getDecode(language, "N005", rset.getString("prod_stat_code"));
				String programName = rset.getString("program_name");
				String formattedFinIssueDate = "";
				String formattedFinDueDate = "";
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
				if (financeIssueDate != null) {
					formattedFinIssueDate = sdf.format(financeIssueDate);
				}
				if (financeDueDate != null) {
					formattedFinDueDate = sdf.format(financeDueDate);
				}
				final StringBuilder fieldsValues = new StringBuilder();
				fieldsValues.append("['").append(ConvertTools.filterString(refID)).append("','")
				.append(ConvertTools.filterString(ent)).append("','")
				.append(ConvertTools.filterString(programName)).append("','")
				.append(ConvertTools.filterString(buyerName)).append("','")
				.append(ConvertTools.filterString(sellerName)).append("','")
				.append(ConvertTools.filterString(curCode)).append("','")
				.append(ConvertTools.filterString(formattedFinAmount)).append("','")
				.append(ConvertTools.filterString(formattedOsRepayAmount)).append("','")
				.append(ConvertTools.filterString(formattedTotalRepayAmount)).append("','")
				.append(ConvertTools.filterString(formattedFinIssueDate)).append("','")
				.append(ConvertTools.filterString(formattedFinDueDate)).append("','")
				.append(ConvertTools.filterString(status)).append("']");
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("REFERENCEID", ConvertTools.filterNull(refID));
				jsonObj.put("ENTITY", ConvertTools.filterNull(ent));
				jsonObj.put("PROGRAM_NAME", ConvertTools.filterNull(programName));
				if ("IN".equals(productCode)) {
					jsonObj.put("BUYER_NAME", ConvertTools.filterNull(buyerName));
					jsonObj.put("SELLER_NAME", ConvertTools.filterNull(sellerName));
				} else if ("IP".equals(productCode)) {
					jsonObj.put("SELLER_NAME", ConvertTools.filterNull(sellerName));
					jsonObj.put("BUYER_NAME", ConvertTools.filterNull(buyerName));
				}
				jsonObj.put("CURCODE", ConvertTools.filterNull(curCode));
				jsonObj.put("FINANCE_AMOUNT", ConvertTools.filterNull(formattedFinAmount));
				jsonObj.put("OUTSTANDING_REPAY_AMOUNT", ConvertTools.filterNull(formattedOsRepayAmount));
				jsonObj.put("TOTAL_REPAID_AMOUNT", ConvertTools.filterNull(formattedTotalRepayAmount));
				jsonObj.put("FINANCE_ISSUE_DATE", ConvertTools.filterNull(formattedFinIssueDate));
				jsonObj.put("FINANCE_DUE_DATE", ConvertTools.filterNull(formattedFinDueDate));
				jsonObj.put("STATUS", ConvertTools.filterNull(status));
				jsonParentArray.put(jsonObj);
			}
			jsonParentObject.put("items", jsonParentArray);
		} catch (Exception e) {
			LOG.error(
					new StringBuilder("Exception in getFinancesListForBulkRepaymentLinked. ").append(e.getMessage()).toString(),
					e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
		LOG.info("getFinancesListForBulkRepaymentLinked method Completed.");
		return jsonParentObject.toString();
	}

	/**
	 * Get RM Groups List
	 * 
	 * @param data RunData object
	 * @return JSON string of RM Groups
	 */
	private String getRMGroups(RunData data) {
		String json = null;
		// companyid must be numeric: Integer.valueOf throws NumberFormatException on a missing or
		// invalid value, and this method does not catch it.
		String companyId = data.getParameters().get("companyid");
		try {
			GTPCompany bankCompany = GTPSecurity.getCompany(Integer.valueOf(companyId).intValue());
			// Companies of type '03' or '06' are replaced by their owner before the groups are
			// built.
			if("03".equals(bankCompany.getType()) 
					|| "06".equals(bankCompany.getType())){
				 	bankCompany = GTPSecurity.getCompany(bankCompany.getOwner_id().intValue());
			}
			json = Utils.buildRMGroupJson(bankCompany.getIdAsInteger(),bankCompany.getAbbv_name());
			} catch (GTPException e) {
				// On a lookup failure the method returns null.
				LOG.error("Error on List of RM Groups : ", e);
			}
		return json;
		
	}

	/**
	 * Tells whether an account row of the user accounts list passes the request's account number
	 * filter (parameter accountnotemp, on ACCOUNTNOTEMP): see {@link #matchesSearch}.
	 *
	 * @param data the request
	 * @param account the account row
	 * @return true when the row passes the filter, or when there is none
	 */
	public Boolean getFilteredUserAccounts(RunData data, JSONObject account) {
		// A missing accountnotemp defaults to empty, which matches every row.
		return matchesSearch(data.getParameters().getString("accountnotemp", ""), account.optString("ACCOUNTNOTEMP"));
	}

	/**
	 * Tells whether a row of the beneficiary accounts list passes the request's beneficiary name
	 * and account filters (parameters header_beneficiary_name and header_beneficiary_account, on
	 * HEADER_BENEFICIARY_NAME and HEADER_BENEFICIARY_ACCOUNT): see {@link #matchesSearch}.
	 *
	 * @param data the request
	 * @param beneficiary the beneficiary account row
	 * @return true when the row passes both filters
	 */
	public Boolean getFilteredBeneficiaryAccounts(RunData data, JSONObject beneficiary) {
		final ParameterParser params = data.getParameters();
		// A row must pass both filters, and a missing parameter matches everything.
		return matchesSearch(params.getString("header_beneficiary_name", ""), beneficiary.optString("HEADER_BENEFICIARY_NAME"))
				&& matchesSearch(params.getString("header_beneficiary_account", ""),
						beneficiary.optString("HEADER_BENEFICIARY_ACCOUNT"));
	}

	/**
	 * The rule of the list searches' "like" filters: '*' stands for any characters and the value
	 * is a case-insensitive prefix ("ab*12" matches what "AB%12%" matches); an empty filter
	 * matches everything.
	 */
	private static boolean matchesSearch(String filter, String value) {
		if (StringUtils.isEmpty(filter)) {
			return true;
		}
		final StringBuilder regex = new StringBuilder();
		// split with limit -1 keeps empty pieces, so a trailing star still adds its wildcard.
		for (final String part : filter.split("\\*", -1)) {
			// '.*' goes between pieces, and also before the first one when the filter starts with
			// a star. 'ab*12' becomes quoted AB, '.*', quoted 12 and the final '.*', a
			// case-insensitive prefix pattern.
			if (regex.length() > 0 || filter.startsWith("*")) {
				regex.append(".*");
			}
			// Each piece is upper-cased and quoted, so regex characters in it match literally.
			regex.append(java.util.regex.Pattern.quote(part.toUpperCase()));
		}
		// DOTALL lets the wildcards span line breaks, and a null value is compared as empty.
		return java.util.regex.Pattern.compile(regex.append(".*").toString(), java.util.regex.Pattern.DOTALL)
				.matcher(StringUtils.defaultString(value).toUpperCase()).matches();
	}

	/**
	 * Sorts the rows of a list on the request's sortfield, ascending when sortorder is "1" and
	 * descending otherwise, comparing the values as text; rows keep their order when there is no
	 * sortfield.
	 *
	 * @param data the request
	 * @param rows the rows
	 * @return the sorted rows
	 */
	public JSONArray sortJSONArray(RunData data, JSONArray rows) {
		final String field = data.getParameters().getString("sortfield", "");
		// Without sortfield the same array is returned unchanged.
		if (StringUtils.isEmpty(field)) {
			return rows;
		}
		// Only sortorder '1' sorts ascending.
		final boolean ascending = "1".equals(data.getParameters().getString("sortorder", ""));
		final List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < rows.length(); i++) {
			list.add(rows.getJSONObject(i));
		}
		// Values are compared as text, so '10' sorts before '9', and missing values count as
		// empty. The sort is stable, so rows with equal values keep their order.
		java.util.Collections.sort(list, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject first, JSONObject second) {
				final int order = first.optString(field).compareTo(second.optString(field));
				return ascending ? order : -order;
			}
		});
		// A new array is returned, holding the same row objects in sorted order.
		return new JSONArray(list);
	}
}
