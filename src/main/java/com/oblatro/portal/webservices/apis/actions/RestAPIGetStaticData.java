/*
 * Answers an AJAX lookup request. doPerform reads the "option" parameter, hands the request to one
 * private builder, and stores the JSON text that builder returns as UTF-8 bytes under the
 * "xmlHttpRequestResponse" template temp. Each builder fetches one kind of static data (accounts,
 * banks, counterparties, code values, currencies, phrases, users, invoices, licenses or trust
 * relationships), either through JDBC with bound parameters or through the domain set classes. It
 * wraps the rows in an object with "identifier", "label" and "items" keys for a client grid. Most
 * rows carry an anchor whose href is a javascript passBack call: the caller's field list plus a
 * quoted array of row values, which the client dialog copies into a form. Builders catch their own
 * exceptions, log them and still return whatever JSON they had built.
 */
package com.oblatro.portal.webservices.apis.actions;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.CustomerAccountSet;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.bulk.field.ObjectData;
import com.oblatro.portal.common.currency.Currency;
import com.oblatro.portal.common.currency.CurrencyComparator;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.CodeData;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.ListComparator;
import com.oblatro.portal.common.tools.ListElement;
import com.oblatro.portal.common.tools.ListElementSet;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.StaticDataUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPUserSet;
import com.oblatro.portal.security.util.UserComparator;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.account.AccountSet;
import com.oblatro.portal.systemfeatures.common.UserAccountTools;
import com.oblatro.portal.util.db.SearchCriteria;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;
import org.apache.ecs.html.A;
import org.apache.ecs.html.IMG;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Turbine-style action with a single public entry point, doPerform, which receives the request's
 * RunData. All other methods are per-option builders that depend only on the request parameters
 * and the session user, and hold no state between calls.
 */
public class RestAPIGetStaticData extends AjaxAction {

	/**
	 * Shared class logger. Some builders report caught exceptions here and others through
	 * GTPException.log; either way the exception does not reach the client.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(RestAPIGetStaticData.class);

	/** The colon. */
	private static final String COLON = ":";

	/** The swift transfer types. */
	private static final List<String> SWIFT_TRANSFER_TYPES = Arrays
			.asList(new String[] { "MT101", "MT103", "FI103", "FI202" });

	/** The Constant EMPTY_STRING. */
	private static final String EMPTY_STRING = "";

	/** The Constant CREDIT. */
	private static final String CREDIT = "credit";

	/** The Constant DEBIT. */
	private static final String DEBIT = "debit";

	/** The Constant PLACEMENT. */
	private static final String PLACEMENT = "placement";

	/** The Constant ENTITY. */
	private static final String ENTITY = "ENTITY";
	
	/**
	 * Name of the form-name request parameter; getBanks reads it.
	 */
	protected static String FORMNAME_PARAMETER = "formname";

	/** The fields parameters. */
	protected static String FIELDS_PARAMETER = "fields";

	/** The rundata parameter. */
	protected static String RUNDATA_PARAMETER = "parameter";
	
	/** The bigfields parameter. */
	protected static String BIGFIELDS_PARAMETER = "bigfields";
	
	/** The products parameters. */
	protected static String PRODUCTS_PARAMETER = "product-types";

	/** The excluded value. */
	protected static String EXCLUDED_VALUE = "excluded-value";
	
	/** The Constant DEBIT_OR_CREDIT. */
	protected static String DEBIT_OR_CREDIT = "dr-cr";

	/** The Constant NBSP. */
	protected static final String NBSP = "&nbsp;";
	
	/** The Constant PARAMETER. */
	protected static final String PARAMETER = "parameter";

	/** The Constant COMPANYID. */
	private static final String COMPANYID = "companyId";
	
	/** The owner type parameter. */
	protected static final String OWNERTYPE = "ownerType";

	/**
	 * Owner-type keyword accepted by getUserAccounts. "internal" in any case is rewritten to owner
	 * code "01", and accounts with owner code "05" are then skipped.
	 */
	protected static final String INTERNAL = "internal";

	/**
	 * Owner-type keyword accepted by getUserAccounts. "external" in any case becomes owner code
	 * "05", and accounts with owner code "01" are then skipped.
	 */
	protected static final String EXTERNAL = "external";
	
	/** The currency codes parameter. */
	private static final String CCY_CODES = "ccy_codes";
	
	/** The Field Name for Accounttype. */
	private static final String ACCOUNTTYPE = "accountType";
	
	/**
	 * Request parameter holding a reference-id search prefix for getInvoiceList. Every "*" becomes
	 * "%", the text is uppercased and a trailing "%" is added, so "ab*1" becomes "AB%1%" and is
	 * matched with LIKE against UPPER(ref_id).
	 */
	private static final String INVOICE_REF_ID = "inv_ref_id";
	
	/**
	 * Issuer-reference search text for getInvoiceList. It gets the same "*" to "%" translation,
	 * uppercasing and trailing "%" as the reference id, and is matched against
	 * UPPER(ISSUER_REF_ID).
	 */
	private static final String INVOICE_REFERENCE = "inv_ref";
	
	/**
	 * Programme code parameter. In getInvoiceList it is always the first bind, and the value "04"
	 * switches to a cross-reference subquery. In getBaseLineCustomer it selects which
	 * access-opened flag must be "Y".
	 */
	private static final String FSCM_PROGRAMME = "fscm_programme";
	
	/**
	 * Buyer abbreviation for getInvoiceList. It is bound to a LIKE, so any "%" or "_" the client
	 * sends acts as a wildcard.
	 */
	private static final String BUYER = "buyer";
	
	/**
	 * Seller abbreviation for getInvoiceList. It is bound to a LIKE and is always the second bind,
	 * after the programme code.
	 */
	private static final String SELLER = "seller";
	
	/**
	 * Currency for getLicenseList. Licenses must be in this currency or allow multiple currencies,
	 * and each license's outstanding amount is converted into it for CONVERTED_OS_AMT.
	 */
	private static final String CUR_CODE = "cur_code";
	
	/**
	 * Name bound to the license query's applicant clause for EL, IC and BR products, or to its
	 * beneficiary-name clause for every other product.
	 */
	private static final String BENEFICIARY = "beneficiary";
	
	/**
	 * License reference search text. "*" becomes "%", the text is uppercased and a trailing "%" is
	 * added before it is matched against UPPER(tbl.ref_id).
	 */
	private static final String LS_REF_ID = "ls_ref_id";
	
	/**
	 * License number search text, with the same wildcard translation, uppercasing and trailing "%"
	 * as the reference search.
	 */
	private static final String LS_NUMBER = "ls_number";
	
	/**
	 * License product code. getLicenseList calls equals() on it directly and also binds it as the
	 * second query parameter, so it must be present.
	 */
	private static final String PRODUCT_CODE = "product_code";
	
	/**
	 * Sub-product code. The license query matches it against GTP_LICENSE_PRODUCT together with the
	 * "*" wildcard row, so generic license definitions also qualify.
	 */
	private static final String SUB_PRODUCT_CODE = "sub_product_code";
	
	/**
	 * Expiry date in dd/MM/yyyy form. Licenses are kept only if VALID_TO_DATE is on or after that
	 * day.
	 */
	private static final String EXPIRY_DATE = "exp_date";
	
	/**
	 * Last shipment date in dd/MM/yyyy form. It must fall inside each license's VALID_FROM_DATE to
	 * VALID_TO_DATE range.
	 */
	private static final String LAST_SHIPMENT_DATE = "last_ship_date";
	
	/**
	 * Product type code for the license search. It is applied only for BG, BR and SI products and
	 * is matched together with the "*" wildcard.
	 */
	private static final String PRODUCT_TYPE_CODE = "product_type_code";
	
	/**
	 * Bank used for currency conversion in getLicenseList. For IC, EL and BR products it is
	 * overwritten with the abbreviation of the user's own company.
	 */
	private static final String BANK_ABBV_NAME = "bank_abbv_name";
	
	/**
	 * Base license query. It ends with an open "not in (" and with the outer "where (" still open,
	 * so getLicenseList must append one placeholder per excluded status and close that list, then
	 * add its filters, and finally append ")" for the outer parenthesis. Binds start with
	 * currency, product and sub-product, in that order.
	 */
	private static final String QUERY_LICENSES_LIST = "select distinct tbl.REF_ID,tbl.LS_NUMBER,tbl.LS_AMT,tbl.LS_CUR_CODE,tbl.LS_LIAB_AMT,tbl.BENEFICIARY_NAME," +
			"tbl.LATEST_PAYMENT_DATE,def.ALLOW_MULTI_LS,tbl.VALID_TO_DATE,tbl.BO_REF_ID,def.ALLOW_OVERDRAW,tbl.PROD_STAT_CODE from GTP_PRODUCT_LS tbl " +
			"JOIN GTP_LICENSE_DEFINITION def ON tbl.LS_DEF_ID = def.LS_DEF_ID JOIN GTP_LICENSE_PRODUCT prod ON def.LS_DEF_ID = prod.LS_DEF_ID " +
			"where ( (tbl.LS_CUR_CODE = ? OR tbl.ALLOW_MULTI_CUR = 'Y') AND tbl.LS_LIAB_AMT is NOT NULL AND " +
			"tbl.LS_LIAB_AMT != '0' AND  prod.PRODUCT_CODE = ? AND prod.SUB_PRODUCT_CODE in (?, '*') AND tbl.PROD_STAT_CODE not in (";
	
	/**
	 * Selects companies that belong to the given owner id, have the given type code and hold the
	 * named role. Binds are owner id, type, role name. The nine columns are read by position in
	 * both trust-relationship builders, so their order here must match those readers.
	 */
	private static final String QUERY_BANKS_OR_CUST_FOR_TRUST_RELATIONSHIP = "select gtc.abbv_name,gtc.name,gtc.address_line_1,gtc.address_line_2,gtc.dom,gtc.iso_code," +
			"gtc.contact_name,gtc.phone,gtc.company_id FROM GTP_COMPANY gtc, GTP_COMPANY_ROLE crole, GTP_ROLE role where gtc.OWNER_ID = ? and type = ? " +
			"AND crole.COMPANY_ID = gtc.COMPANY_ID AND crole.ROLE_ID = role.ROLE_ID and role.ROLENAME = ?";
	
	/**
	 * Selects the users of one company who hold the named role through a group role. It binds the
	 * company id, then the role name, and returns user id, login id and first name in that order.
	 */
	private static final String QUERY_USER_FOR_TRUST_RELATIONSHIP = "SELECT gtc.USER_ID,gtc.LOGIN_ID,gtc.FIRST_NAME from GTP_USER gtc, " +
			"GTP_USER_GROUP_ROLE ugrole, GTP_ROLE role where gtc.COMPANY_ID = ? and ugrole.USER_ID = gtc.USER_ID AND ugrole.ROLE_ID = role.ROLE_ID " +
			"and role.ROLENAME = ?";
	
	/** The Constant SEARCH_ENTITY. */
	private static final String SEARCH_ENTITY = "SEARCH_ENTITY";
	
	/**
	 * Dispatches on "option". Several options can share a builder: "account" and "ddaccount" both
	 * call getAccounts, which branches on the option itself. currencyType is read up front but
	 * only getCurrencies receives it.
	 */
	@Override
	public void doPerform(RunData data) throws Exception {
		ParameterParser params = data.getParameters();
		String option = params.getString("option");
		String currencyType = params.getString("currencyType");
		String jsonString = EMPTY_STRING;
		// The two baseline options also store the response inside their branch; the store after
		// the chain writes the same bytes again.
		if ("baselineCustomer".equals(option)) {
			jsonString = getBaseLineCustomer(data, params);
			data.getTemplateInfo().setTemp("xmlHttpRequestResponse", jsonString.getBytes("UTF-8"));
		}
		else if ("baseline_bank".equals(option)) {
			jsonString = getBaseLineBank(data, params);
			data.getTemplateInfo().setTemp("xmlHttpRequestResponse", jsonString.getBytes("UTF-8"));
		} 
		else if ("beneficiary".equals(option)) {
			// From here on, each branch only assigns jsonString. The single store after the chain
			// sends it.
			jsonString = getCounterparties(data, params);
		} 
		else if ("counterparty_collaboration".equals(option)) {
			jsonString = getCollaborationCounterparties(data, params);
		} 
		else if ("user_collaboration".equals(option)) {
			jsonString = getCollaborationUsers(data, params);
		}
		else if ("account".equals(option)) {
			// "account" lists the company's static accounts; "ddaccount" lists the user's own
			// accounts through the same method.
			jsonString = getAccounts(data, params);
		}
		else if ("ddaccount".equals(option)) {
			jsonString = getAccounts(data, params);
		}
		else if("accountforbank".equals(option))
		{
			jsonString = getAccountsForBank(data, params);
		}
		else if ("bank".equals(option)) {
			jsonString = getBanks(data, params);
		} 
		else if ("rmGroup".equals(option)) {
			jsonString = getRMGroups(data);
		} 
		else if ("codevalue".equals(option)) {
			jsonString = getCodeValues(data, params);
		} 
		else if ("currency".equals(option)) {
			jsonString = getCurrencies(data, params,
					currencyType);
		} 
		else if ("phrase".equals(option)) {
			jsonString = getPhrases(data, params);
		} 
		else if ("useraccount".equals(option)) {
			jsonString = getUserAccounts(data, params);
		} 
		else if ("companyaccount".equals(option)) {
			jsonString = getCompanyAccounts(data, params);
		} 
		else if ("companyaccountwildcard".equals(option)) {
			jsonString = getCompanyAccountsWithWildcard(data, params);
		}
		else if ("beneficiary_accounts".equals(option)) {
			jsonString = getBeneficiaryAccounts(data, params);
		} 
		else if ("bank_branch_code".equals(option)) {
			jsonString = getBankBranchCode(data, params);
		} 
		else if ("company_user".equals(option)) {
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
		else if ("treasury_beneficiary_accounts".equals(option)) {
			jsonString = getTreasuryBeneficiaryAccount(data, params);
		}
		else if ("trust_bank".equals(option)) {
			jsonString = getBanksForTrustRelationship(data, params);
		}
		else if ("trust_customers".equals(option)) {
			jsonString = getCustomersForTrustRelationship(data, params);
		}
		else if ("trust_users".equals(option)) {
			jsonString = getUsersForTrustRelationship(data, params);
		}
		
		// Every path ends here. An unknown option leaves jsonString as the empty string, so the
		// client gets a zero-byte body rather than JSON.
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", jsonString.getBytes("UTF-8"));
	}
	
	/**
	 * Builds the account picker. For "ddaccount" it lists the user's own accounts, otherwise the
	 * company's static accounts narrowed by entity name. It then keeps only accounts whose entity
	 * is shared ("*" or absent) or is one the user may act for on the requested product.
	 */
	private String getAccounts(RunData data, ParameterParser params)
	{
		GTPUser user = (GTPUser)data.getUser();
		String product = params.getString("productcode");
		String option = params.getString("option");
		// Read before any hasEntities check; the list is only iterated when the user has entities.
		List entities = ((GTPUser)data.getUser()).getEntities();
		String FIELDS = params.getString(FIELDS_PARAMETER);
		String entityName = params.getString(ENTITY);
		// Bank Account product uses a different entity parameter
		if (product != null && "BA".equals(product)){
			entityName = params.getString("entity_name");
		}
		// Optional account number to leave out of the list. It is compared exactly with each
		// account_no.
		String excludedValue = params.getString(EXCLUDED_VALUE);
		JSONObject jsonParentObject = new JSONObject();
		try {
			jsonParentObject.put("identifier", "INDEX");
			jsonParentObject.put("label", "ACCOUNTNO");

			JSONArray jsonParentArray = new JSONArray();
			List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();
			// Single criterion: numeric equality on u.user_id for "ddaccount", otherwise on
			// c.company_id. The alias prefix chosen here goes with the retrieval method picked
			// below for the same option.
			SearchCriteria searchCompanyCriteria = new SearchCriteria();

			if ("ddaccount".equals(option)) {
				searchCompanyCriteria.setColumnName("u.user_id");
				searchCompanyCriteria.setValue(String.valueOf(user.getId()));
			} else {
				searchCompanyCriteria.setColumnName("c.company_id");
				searchCompanyCriteria.setValue(String.valueOf(user
						.getCompanyId()));
			}

			searchCompanyCriteria.setColumnDataType("NUMBER");
			searchCompanyCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
			searchCriteriaList.add(searchCompanyCriteria);
			AccountSet accountSet = new AccountSet();
			List<Account> accounts = null;
			// user accounts are fetched on the basis of entity availability
			if ("ddaccount".equals(option)) {
				// Users with entities use the entity-aware retrieval; users without entities use
				// the retrieval without entity.
				if (user.hasEntities()) {
					accounts = accountSet
							.retrieveUserSETAAccountsPlusEntity(searchCriteriaList);
				} else {
					accounts = accountSet
							.retrieveUserSETAAccountsWithoutEntity(searchCriteriaList);
				}
			} else {
				// Company accounts are narrowed by entityName, which for the BA product comes from
				// entity_name instead of ENTITY.
				accounts = accountSet.retrieveCompanyStaticAccountsPluEntity(
						searchCriteriaList, entityName);
			}

			// Names of the entities whose accounts may appear: every user entity for BA, otherwise
			// the entities whose product list contains the product. The list stays empty for users
			// without entities, or when productcode is absent.
			List<String> allowedEntityNames = new ArrayList<String>();
			if (user.hasEntities()) {
				Iterator ite = entities.iterator();
				while (ite.hasNext()) {
					Entity entity = (Entity) ite.next();
					// Bank Account displays the accounts of all entities
					if (product != null && "BA".equals(product)) {
						allowedEntityNames.add(entity.getAbbv_name()
								.getStringValue());
					} else if (product != null
							&& entity.getProducts().contains(product)) {
						allowedEntityNames.add(entity.getAbbv_name()
								.getStringValue());
					}
				}
			}
			// INDEX counts only the rows that are emitted and starts at 1. It is the grid
			// identifier, so it must stay unique within one response.
			int index = 0;
			Iterator<Account> acctSetIte = accounts.iterator();
			while (acctSetIte.hasNext()) {

				Account account = acctSetIte.next();
				String entity = null;

				// Entity resolution: an account with no entity field, or with "*", is shared and
				// shown as "*". A named entity is kept only if it is in allowedEntityNames.
				// Example: allowed ["E1"], account entity "E2" leaves entity null and the account
				// is skipped; account entity "E1" is shown as "E1".
				if (account.getPresentationFields().get("entity") != null) {
					String entityAbbvName = account.getPresentationFields()
							.get("entity").toString();
					if (!"*".equals(entityAbbvName)) {
						if (allowedEntityNames.contains(entityAbbvName)) {
							entity = entityAbbvName;
						}
					} else {
						entity = "*";
					}
				} else {
					entity = "*";
				}
				// A null entity means the user may not see the account; a match on excludedValue
				// removes an otherwise visible account.
				String accountNumber = account.getAccount_no().getStringValue();
				// skip excluded accounts and accounts of entities the user may not see
				if ((excludedValue != null && accountNumber.equals(excludedValue))
						|| entity == null) {
					continue;
				}

				// Incremented only after the skip test, so skipped accounts leave no gap in INDEX.
				index++;
				String accountNo = account.getAccount_no().getStringValue();
				String description = account.getDescription().getStringValue();
				String addressLine1 = account.getAddress_line_1()
						.getStringValue();
				String addressLine2 = account.getAddress_line_2()
						.getStringValue();
				String dom = account.getDom().getStringValue();
				String accountFormat = account.getFormat().getStringValue();
				String curCode = account.getCur_code().getStringValue();
				account.getAccount_type().getStringValue();

				StringBuilder fieldsValues = new StringBuilder();
				fieldsValues.append("['")
				.append(ConvertTools.filterString(accountNo))
				.append("','")
				.append(ConvertTools.filterString(description))
				.append("','")
				.append(ConvertTools.filterString(addressLine1))
				.append("','")
				.append(ConvertTools.filterString(addressLine2))
				.append("','")
				.append(ConvertTools.filterString(dom))
				.append("','")
				.append(ConvertTools.filterString(curCode))
				.append("']");

				// FIELDS is appended exactly as received, as the first passBack argument, and the
				// value array follows as the second.
				StringBuilder jsPassBackCall = new StringBuilder();
				jsPassBackCall.append("javascript:oblatro.dialog.passBack(")
				.append(FIELDS)
				.append(", ")
				.append(fieldsValues.toString()).append(")");

				JSONObject jsonObj = new JSONObject();

					// The visible text of the link is the HTML-encoded account number, and the
					// href carries the passBack call.
					final A link = new A(jsPassBackCall.toString())
							.addElement(SecurityUtils.encodeHTML(accountNo));
					jsonObj.put("ACCOUNTNOLINK", link);

				// ACCOUNTNO is the grid label declared above, separate from the ACCOUNTNOLINK
				// anchor.
				jsonObj.put("ACCOUNTNO", ConvertTools.filterNull(accountNo));
				
				// The ENTITY column is present only for users with entities, matching the entity
				// filtering done above.
				if(user.hasEntities())
				{
					jsonObj.put(ENTITY, ConvertTools.filterNull(entity));
				}

				jsonObj.put("CURCODE", ConvertTools.filterNull(curCode));
				jsonObj.put("DESCRIPTION", ConvertTools.filterNull(description));
				// FORMAT shows the account format code decoded through code table N069 in the
				// user's language.
				jsonObj.put("FORMAT", ConvertTools.filterNull(Localization
						.getDecode(user.getLanguage(), "N069", accountFormat)));
				jsonObj.put("INDEX", Integer.toString(index));
				

				jsonParentArray.put(jsonObj);
			}

			jsonParentObject.put("items", jsonParentArray);
			
		} catch (final Exception e) {
			// Errors are only logged. The returned object keeps whatever keys were set before the
			// failure, so the client may receive identifier and label without items.
			LOG.error( "Error occured", e);
		}
		return jsonParentObject.toString();
	}
	
	/**
	 * Lists every master account of the company named by the "companyid" request parameter, not
	 * the session user's company, sorted as requested. The type code is turned into a localized
	 * label.
	 */
	private String getAccountsForBank(RunData data, ParameterParser params)
	{
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		// order_col and order_type come straight from the request and are checked below before
		// being put into the SQL text.
		String ORDER_COL = params.getString("order_col");
		String ORDER_TYPE = params.getString("order_type");
		String FIELDS = params.getString(FIELDS_PARAMETER);
		ResultSet rset = null;
		List<Object> bindVarList = new ArrayList<Object>();
		Connection con = null;
		PreparedStatement stmt = null;
		StringBuilder query = new StringBuilder();
		JSONObject jsonParentObject = new JSONObject();

		try {
			jsonParentObject.put("identifier", "INDEX");
			jsonParentObject.put("label", "ACCOUNTNO");
			JSONArray jsonParentArray = new JSONArray();
			con = PoolBrokerService.getConnection();
			query.append("Select entity, account_no, description, cur_code, address_line_1, address_line_2, dom, type from ");
			query.append("GTP_MASTER_ACCOUNT");
			query.append(" where ");
			query.append(" company_id").append(" = ?");
			// The company id is bound as the string received; it is the only bind in this query.
			bindVarList.add(params.getString("companyid"));

			// The order column is concatenated into SQL, so it is used only when it consists
			// solely of letters, digits, underscores or dots, such as "account_no" or "2".
			// Anything else falls back to ordering by columns 1 and 2.
			if (ORDER_COL != null && ORDER_COL.matches("[\\w.]+")) {
				query.append(" order by ").append(ORDER_COL);
			} else {
				query.append(" order by 1, 2");
			}
			// Direction is accepted only as asc or desc in any case, otherwise asc. In "order by
			// 1, 2 desc" the direction applies to the last key only, so column 1 still sorts
			// ascending.
			if (ORDER_TYPE != null && ORDER_TYPE.matches("(?i)asc|desc")) {
				query.append(" ").append(ORDER_TYPE);
			} else {
				query.append(" asc");
			}
			
			// Read-only statement; the loop below only walks forward through the rows.
			stmt = con.prepareStatement(query.toString(),
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			Utils.bindValueToPreparedStatement(stmt, bindVarList);
			rset = stmt.executeQuery();

			// INDEX starts at 1, as in getAccounts, and every row gets one because nothing is
			// skipped.
			int index=0;
			while (rset.next()) {
				index++;
				String entity = rset.getString(1);
				String accountNo = rset.getString(2);
				String description = rset.getString(3);
				String addressLine1 = rset.getString(5);
				String addressLine2 = rset.getString(6);
				String dom = rset.getString(7);
				String type = rset.getString(8);
				

				StringBuilder fieldsValues = new StringBuilder();
				fieldsValues.append("['")
				.append(ConvertTools.filterString(accountNo))
				.append("','")
				.append(ConvertTools.filterString(description))
				.append("','")
				.append(ConvertTools.filterString(addressLine1))
				.append("','")
				.append(ConvertTools.filterString(addressLine2))
				.append("','")
				.append(ConvertTools.filterString(dom))
				.append("']");

				StringBuilder jsPassBackCall = new StringBuilder();
				jsPassBackCall.append("javascript:oblatro.dialog.passBack(")
				.append(FIELDS)
				.append(", ")
				.append(fieldsValues.toString()).append(")");
				
				// Type label: "01" and "02" each have their own localized key, any other non-null
				// code gets the combined key, and a null type leaves an empty label.
				String typeValue= "";
				if(type != null)
				{
					if("01".equals(type))
					{
						typeValue = Localization.getGTPString(language, "XSL_SYSTEMFEATURES_ACCOUNT_TYPE_FLOW");
					}
					else if("02".equals(type))
					{
						typeValue = Localization.getGTPString(language, "XSL_SYSTEMFEATURES_ACCOUNT_TYPE_CREDIT");
					}
					else
					{
						typeValue = Localization.getGTPString(language, "XSL_SYSTEMFEATURES_ACCOUNT_TYPE_CREDIT_FLOW");
					}
				}

				// The link text is the HTML-encoded account number; the JSON row carries entity,
				// type label and description but no currency.
				JSONObject jsonObj = new JSONObject();
				final A link = new A(jsPassBackCall.toString())
				.addElement(SecurityUtils.encodeHTML(accountNo));
		
				jsonObj.put("ACCOUNTNOLINK", link);
				jsonObj.put("ACCOUNTNO", ConvertTools.filterNull(accountNo));
				jsonObj.put(ENTITY, ConvertTools.filterNull(entity));
				jsonObj.put("ACCOUNT_TYPE", ConvertTools.filterNull(typeValue));
				jsonObj.put("DESCRIPTION", ConvertTools.filterNull(description));
				jsonObj.put("INDEX", Integer.toString(index));

				jsonParentArray.put(jsonObj);
			}

			jsonParentObject.put("items", jsonParentArray);
			rset.close();
			stmt.close();
			stmt = null;
		} catch (final Exception e) {
			LOG.error( "error in processing neglecting error", e);
		} finally {
			// Runs on success and on failure, so the connection, statement and result set are
			// handed to Utils.closeResources on every path.
			Utils.closeResources(con, stmt, rset);
		}

		// On failure the object may lack "items"; the caller stores whatever is returned.
		return jsonParentObject.toString();
	}
	
	/**
	 * Lists GTP_BANK_DATA rows of type "02" whose branch_indicator is null or in the
	 * comma-separated "branchindicators" list. An optional internal flag filter applies, and each
	 * row passes back bank code, branch code, branch name and bank name.
	 */
	private String getBankBranchCode(RunData data, ParameterParser params) {
		Connection con = null;
		List<Object> bindVarList = new ArrayList<Object>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		StringBuilder query = new StringBuilder();
		String ORDER_COL = params.getString("order_col");
		String ORDER_TYPE = params.getString("order_type");
		String FIELDS = params.getString("fields");
		String branchIndicators = params.getString("branchindicators");
		// StringUtils.split gives null for a null parameter and an empty array for an empty one.
		// Both cases leave only the "branch_indicator is null" test.
		String[] indicatorsList = StringUtils.split(branchIndicators, ",");
		// optional filter on internal or external bank data
		String internal = params.getString("internal");

		JSONObject jsonParentObject = new JSONObject();

		try {
			// The identifier will be the first table column
			jsonParentObject.put("identifier", "ID");
			// The label that will be used in the links will be the second table
			// column
			jsonParentObject.put("label", "ABBVNAME1");

			JSONArray jsonParentArray = new JSONArray();
			con = PoolBrokerService.getConnection();

			// retrieves the bank branch information
			query.append("select id, bank_code, branch, name, bank_name");
			query.append(" from ").append("GTP_BANK_DATA").append(" bank_data");
			// "1=1" lets every later condition start with " and " without tracking whether it is
			// the first one.
			query.append(" where 1=1");

			// The type value is fixed; it is bound rather than written into the SQL text.
			query.append(" and type = ?");
			bindVarList.add("02");

			// For indicators "A, B" this builds "( branch_indicator is null  or branch_indicator
			// in (?,?))" with binds "A" and "B"; each entry is trimmed. The closing parenthesis
			// below is appended even when no list is added.
			query.append(" and ( branch_indicator is null ");
			if (indicatorsList != null && indicatorsList.length > 0) {
				query.append(" or branch_indicator in (");
				for (int i = 0; i < indicatorsList.length; i++) {
					query.append("?");
					bindVarList.add(indicatorsList[i].trim());
					if (i + 1 != indicatorsList.length)
						query.append(",");
				}
				query.append(")");
			}
			query.append(")");

			// filter on internal bank
			if ("Y".equalsIgnoreCase(internal)) {
				// "Y" or "N" in any case adds an internal filter with the uppercase letter bound.
				// Any other value, null included, adds no filter.
				query.append(" and internal = ?");
				bindVarList.add("Y");
			} else if ("N"
					.equalsIgnoreCase(internal)) {
				query.append(" and internal = ?");
				bindVarList.add("N");
			}

			// Same order-column pattern and fallback as the other SQL builders.
			if (ORDER_COL != null && ORDER_COL.matches("[\\w.]+")) {
				query.append(" order by ").append(ORDER_COL);
			} else {
				query.append(" order by 1, 2");
			}
			if (ORDER_TYPE != null && ORDER_TYPE.matches("(?i)asc|desc")) {
				query.append(" ").append(ORDER_TYPE);
			} else {
				query.append(" asc");
			}

			LOG.debug(new StringBuilder(
					"get bank branch codes query :  ").append(query.toString()).toString());
			stmt = con.prepareStatement(query.toString(),
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			Utils.bindValueToPreparedStatement(stmt, bindVarList);
			rs = stmt.executeQuery();

			// Row ids are CP_0, CP_1, … in result order; count starts at 0, unlike INDEX in
			// getAccounts.
			int count = 0;
			while (rs.next()) {
				// Reading starts at column 2; the JSON row id comes from count rather than from
				// the selected id column.
				String bankCode = rs.getString(2);
				String branchCode = rs.getString(3);
				String branchName = rs.getString(4);
				String bankName = rs.getString(5);

				StringBuilder fieldsValues = new StringBuilder();
				fieldsValues.append("['")
				.append(ConvertTools.filterString(bankCode))
				.append("','")
				.append(ConvertTools.filterString(branchCode))
				.append("','")
				.append(ConvertTools.filterString(branchName))
				.append("','")
				.append(ConvertTools.filterString(bankName))
				.append("']");

				StringBuilder jsPassBackCall = new StringBuilder();
				jsPassBackCall.append("javascript:oblatro.dialog.passBack(")
				.append(FIELDS)
				.append(", ")
				.append(fieldsValues.toString()).append(")");

				JSONObject jsonObj = new JSONObject();

				A link = new A(jsPassBackCall.toString())
				.addElement(ConvertTools.filterNull(bankCode));
					jsonObj.put("ABBVNAMELINK", link);

				jsonObj.put("HEADER_BANK_CODE", ConvertTools.filterNull(bankCode));
				jsonObj.put("HEADER_BRANCH_CODE", ConvertTools.filterNull(branchCode));
				jsonObj.put("HEADER_BANK_NAME",ConvertTools.filterNull(bankName));
				jsonObj.put("HEADER_BRANCH_NAME", ConvertTools.filterNull(branchName));
				// ID is the grid identifier declared above, so it must be unique within the
				// response.
				jsonObj.put("ID", new StringBuilder("CP_").append(count).toString());

				jsonParentArray.put(jsonObj);
				count++;
			}

			jsonParentObject.put("items", jsonParentArray);
			rs.close();
			stmt.close();
			stmt = null;

		} catch (final Exception e) {
			// This builder reports through GTPException.log rather than the class logger.
			GTPException.log("Error on get bank branch code: ", e);
		} finally {

			Utils.closeResources(con, stmt, rs);
		}
		return jsonParentObject.toString();

	}
	
	/**
	 * Lists the master banks of the user's company that the user may see. These are rows with a
	 * null or "*" entity, plus rows of each user entity whose product list contains the requested
	 * product.
	 */
	private String getBanks(RunData data, ParameterParser params) {
		Connection con = null;
		List<Object> bindVarList = new ArrayList<Object>();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		String ORDER_COL = params.getString("order_col");
		String ORDER_TYPE = params.getString("order_type");
		params.getString(FORMNAME_PARAMETER);
		String FIELDS = params.getString(FIELDS_PARAMETER);
		// productcode decides which of the user's entities extend the visible set; when it is
		// absent only shared banks are returned.
		String product = params.getString("productcode");

		JSONObject jsonParentObject = new JSONObject();

		try {
			// The identifier will be the first table column
			jsonParentObject.put("identifier", "ID");
			// The label that will be used in the links will be the second table
			// column
			jsonParentObject.put("label", "ABBVNAME");

			JSONArray jsonParentArray = new JSONArray();

			con = PoolBrokerService.getConnection();

			// retrieves the bank information
			
			query.append("Select entity, abbv_name, name, address_line_1, address_line_2, dom, iso_code, contact_name, phone from ");
			query.append("GTP_MASTER_BANK");
			query.append(" where ");
			query.append(" company_id").append(" = ?");
			// The company comes from the session user, not from a request parameter.
			bindVarList.add(((GTPUser) data.getUser()).getCompanyId());

			// Builds "(entity is null or (entity in ('*', ?, …)))" with one placeholder per
			// qualifying entity, bound in the same order so placeholders and binds stay aligned.
			// Example: entities E1 (products include LC) and E2 (not), product LC gives "in ('*',
			// ?)" bound to E1.
			query.append(" and (entity is null ").append(" or  (entity in ('*'");
			if (((GTPUser) data.getUser()).hasEntities()) {
				List entities = ((GTPUser) data.getUser()).getEntities();
				Iterator ite = entities.iterator();
				while (ite.hasNext()) {
					Entity entity = (Entity) ite.next();
					if (product != null
							&& entity.getProducts().contains(product)) {
						query.append(", ?");
						bindVarList.add(entity.getAbbv_name().getValue());
					}

				}
			}

			// Closes the in-list, the inner and the outer parenthesis opened above.
			query.append(")))");

			if (ORDER_COL != null && ORDER_COL.matches("[\\w.]+")) {
				query.append(" order by ").append(ORDER_COL);
			} else {
				query.append(" order by 1, 2");
			}
			if (ORDER_TYPE != null && ORDER_TYPE.matches("(?i)asc|desc")) {
				query.append(" ").append(ORDER_TYPE);
			} else {
				query.append(" asc");
			}
			

			// Bind order: company id first, then the entity abbreviations in the order they were
			// appended.
			stmt = con.prepareStatement(query.toString(),
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			Utils.bindValueToPreparedStatement(stmt, bindVarList);
			rset = stmt.executeQuery();

			int count = 0;
			while (rset.next()) {
				String entity = rset.getString(1);
				String abbv_name = rset.getString(2);
				String name = rset.getString(3);
				String addresse_line1 = rset.getString(4);
				String addresse_line2 = rset.getString(5);
				String dom = rset.getString(6);
				String iso_code = rset.getString(7);
				String contact_name = rset.getString(8);
				String phone = rset.getString(9);

				StringBuilder fieldsValues = new StringBuilder();
				fieldsValues.append("['")
				.append(ConvertTools.filterString(name))
				.append("','")
				.append(ConvertTools.filterString(addresse_line1))
				.append("','")
				.append(ConvertTools.filterString(addresse_line2))
				.append("','")
				.append(ConvertTools.filterString(dom))
				.append("','")
				.append(ConvertTools.filterString(iso_code))
				.append("','")
				.append(ConvertTools.filterString(contact_name))
				.append("','")
				.append(ConvertTools.filterString(phone))
				.append("']");

				StringBuilder jsPassBackCall = new StringBuilder();
					// Bank lists call passBack with two more arguments after the values: false and
					// the literal 'swift_bic', the same for every row.
					jsPassBackCall.append("javascript:oblatro.dialog.passBack(")
					.append(FIELDS)
					.append(", ")
					.append(fieldsValues.toString())
					.append(", ")
					.append(false)
					.append(",")
					.append("'swift_bic'")
					.append(")");

				JSONObject jsonObj = new JSONObject();
					A link = new A(jsPassBackCall.toString())
							.addElement(SecurityUtils.encodeHTML(abbv_name));
					jsonObj.put("ABBVNAMELINK", link);

				
				jsonObj.put("ABBVNAME", ConvertTools.filterNull(abbv_name));
				jsonObj.put(ENTITY, ConvertTools.filterNull(entity));
				jsonObj.put("NAME", ConvertTools.filterNull(name));
				jsonObj.put("ADDRESSLINE1", ConvertTools.filterNull(addresse_line1));
				jsonObj.put("ADDRESSLINE2", ConvertTools.filterNull(addresse_line2));
				jsonObj.put("DOMICILE", ConvertTools.filterNull(dom));
				jsonObj.put("BICCODE", ConvertTools.filterNull(iso_code));
				// Row ids are bank_0, bank_1, … in result order.
				jsonObj.put("ID", new StringBuilder("bank_").append(count).toString());

				jsonParentArray.put(jsonObj);
				count++;
			}
		
			jsonParentObject.put("items", jsonParentArray);			
			rset.close();
			stmt.close();
			stmt = null;

		} catch (final Exception e) {
			// Failures are logged and the partly filled object is returned.
			LOG.error("Error on List of List of Static Banks : ", e);
		} finally {

			Utils.closeResources(con, stmt, rset);
		}

		return jsonParentObject.toString();
	}
	
	/**
	 * Lists companies of type "01" that belong to the user's company and hold the role
	 * bank_trust_relationship. Each passes back its abbreviation, company id and address details.
	 */
	private String getBanksForTrustRelationship(RunData data, ParameterParser params)
	{
		GTPUser user = (GTPUser) data.getUser();
		String FIELDS = params.getString(FIELDS_PARAMETER);
		JSONObject jsonParentObject = new JSONObject();
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try
	      {
	         // The identifier will be the first table column
	         jsonParentObject.put("identifier", "ID");
	         // The label that will be used in the links will be the second table column
	         jsonParentObject.put("label", "ABBVNAME");
	         
	         JSONArray jsonParentArray = new JSONArray();
	         
	         // Uses the fixed query constant, so the only inputs are the three binds below.
	         con = PoolBrokerService.getConnection();
	         
	         // Binds in the order the constant expects: owner id is the user's company id, then
	         // type "01", then the role name.
	         pstmt = con.prepareStatement(QUERY_BANKS_OR_CUST_FOR_TRUST_RELATIONSHIP);
	         pstmt.setInt(1, user.getCompanyId());
	         pstmt.setString(2, "01");
	         pstmt.setString(3, "bank_trust_relationship");

	         rs = pstmt.executeQuery();

	        int count=0;
	 		while (rs.next()) {
	 			String abbv_name = rs.getString(1);
	 			String name = rs.getString(2);
	 			String addresse_line1 = rs.getString(3);
	 			String addresse_line2 = rs.getString(4);
	 			String dom = rs.getString(5);
	 			String iso_code = rs.getString(6);
	 			String contact_name = rs.getString(7);
	 			String phone = rs.getString(8);
	 			// getInt returns 0 for a SQL NULL, so a missing company id would be passed back as
	 			// "0".
	 			Integer compId = rs.getInt(9);
	 			
	 			StringBuilder fieldsValues = new StringBuilder();
				fieldsValues.append("['")
				.append(ConvertTools.filterString(abbv_name))
				.append("','")
				.append(ConvertTools.filterString(compId.toString()))
				.append("','")
				.append(ConvertTools.filterString(addresse_line1))
				.append("','")
				.append(ConvertTools.filterString(addresse_line2))
				.append("','")
				.append(ConvertTools.filterString(dom))
				.append("','")
				.append(ConvertTools.filterString(iso_code))
				.append("','")
				.append(ConvertTools.filterString(contact_name))
				.append("','")
				.append(ConvertTools.filterString(phone))
				.append("']");
				
				StringBuilder jsPassBackCall = new StringBuilder();
				// Same extra passBack arguments as getBanks: false and 'swift_bic'.
				jsPassBackCall.append("javascript:oblatro.dialog.passBack(")
				.append(FIELDS)
				.append(", ")
				.append(fieldsValues.toString())
				.append(", ")
				.append(false)
				.append(",")
				.append("'swift_bic'")
				.append(")");
				
				JSONObject jsonObj = new JSONObject();
				A link = new A(jsPassBackCall.toString())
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
				count++;
				count++;
			}

			jsonParentObject.put("items", jsonParentArray);
	      }
	      catch (final Exception e)
	      {
	    	  // Errors are logged through GTPException.log; resources are released in finally.
	    	  GTPException.log("Error on List of List of Banks For Trust Relationship : ", e);
	      }finally {

	            Utils.closeResources(con, pstmt, rs);
	         }
		  return jsonParentObject.toString();
	}
	
	/**
	 * Lists active beneficiary accounts of the user's company for one product type. Filters apply
	 * for entity, the customer's bank (group customers) and pre-approval status. Each row passes
	 * back a long value array covering the beneficiary, its bank, branch, mailing and contact
	 * details.
	 */
	private String getBeneficiaryAccounts(RunData data, ParameterParser params)
	{
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		String bank_abbv_name = params.getString("bank_abbv_name");
		String entity = params.getString("entity_name");
		String productType = params.getString("productcode");
		// pabAccStat, when present, is compared exactly with PRE_APPROVED and also forces
		// non-pre-approved rows out.
		String pabAccStat = params.getString("pabAccStat");
		// Group-customer status decides whether customer_bank is selected and filtered below.
		boolean isGroupCust = false;
		if (GTPSecurity.isGroupCustomer(user)) {
			isGroupCust = true;
		}

		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		String ORDER_COL = params.getString("order_col");
		String ORDER_TYPE = params.getString("order_type");
		
		String FIELDS = params.getString("fields");
		
		JSONObject jsonParentObject = new JSONObject();

		try{
		      // The identifier will be the first table column
			jsonParentObject.put("identifier", "ID");
			// The label that will be used in the links will be the second table column
			jsonParentObject.put("label", "ABBVNAME1");

			JSONArray jsonParentArray = new JSONArray();
			
			con = PoolBrokerService.getConnection();
			// retrieves the counterparty information
			List<Object> bindVarList = new ArrayList<Object>();
			// Columns are read by position further down. Their order here must match the sequence
			// of reads, including the two skipped columns, entity and product_type.
			query.append("select account_id, account_no, address_line_1, address_line_2, address_line_3, bank_name, counterparty_name, country, dom, entity, iso_code,");
			query.append(" counterparty_name_2, counterparty_name_3, bank_address_line_1, bank_address_line_2, bank_dom, branch_address_line_1, ");
			query.append(" branch_address_line_2, branch_dom, product_type, bank_iso_code, bank_code, brch_code, cur_code, branch_name, ");
			query.append("pre_approved,threshold_amt,threshold_cur_code,beneficiary_id,mailing_name,mailing_address_line_1,mailing_address_line_2, ");
			query.append("mailing_address_line_3,mailing_address_line_4,mailing_address_line_5,postal_code,beneficiary_country,email_1,email_2,bene_details_postal_code, ");
			query.append("bene_details_country,fax,phone");
			// customer_bank is appended after the last column, so the positional reads keep their
			// indexes; it is only needed for the filter.
			if (isGroupCust && StringUtils.isNotBlank(bank_abbv_name)) {
				query.append(",customer_bank");
			}

			// active_flag "Y" and the user's company id are always applied.
			query.append(" from ").append("GTP_MASTER_ACCOUNT").append(" account");
			query.append(" where active_flag").append(" = ?");
			bindVarList.add("Y");

			// Append search criteria
			query.append(" and company_id").append(" = ?");
			// The company comes from the session user.
			bindVarList.add(user.getCompanyId());
			
			// If product code is PICO/PIDD, fetch DD counterparties instead
			if ("PICO".equals(productType)
					|| "PIDD".equals(productType)) {
				// PICO and PIDD look up DD counterparties; any other product type is bound as
				// given.
				query.append(" and product_type in (?)");
				bindVarList.add("DD");
			} else {
				query.append(" and product_type = ?");
				bindVarList.add(productType);
			}
			

			// With entity_name, only accounts shared with "*" or owned by that entity remain;
			// without it there is no entity filter.
			if (entity != null) {
				query.append(" and entity in ('*', ?)");
				bindVarList.add(entity);
			}
			// Group customers who named a bank see only that bank's accounts. For SWIFT transfer
			// types, accounts marked "*" for customer_bank are included as well.
			if (isGroupCust && StringUtils.isNotBlank(bank_abbv_name)) {
				if (SWIFT_TRANSFER_TYPES.contains(productType)) {
					query.append(" and customer_bank IN ('*',?)");
					bindVarList.add(bank_abbv_name);
				} else {
					query.append(" and customer_bank").append(" = ?");
					bindVarList.add(bank_abbv_name);
				}
			} 

			// Narrows to one pre-approval state when the caller asks for it.
			if(pabAccStat!= null)
			{
				query.append(" and PRE_APPROVED = ?");
				bindVarList.add(pabAccStat);
			}
			// Same order-column pattern and fallback as the other SQL builders.
			if (ORDER_COL != null && ORDER_COL.matches("[\\w.]+")) {
				query.append(" order by ").append(ORDER_COL);
			} else {
				query.append(" order by 1, 2");
			}
			if (ORDER_TYPE != null && ORDER_TYPE.matches("(?i)asc|desc")) {
				query.append(" ").append(ORDER_TYPE);
			} else {
				query.append(" asc");
			}
			
			// Execute the request

			stmt = con.prepareStatement(query.toString());
			// Binds in order: "Y", company id, product type, then entity, bank and pre-approval
			// status as they were added.
			Utils.bindValueToPreparedStatement(stmt, bindVarList);
			rset = stmt.executeQuery();
			
			int count = 0;
			// count gives row ids CP_0, CP_1, …; it advances for dropped rows too.
			while (rset.next()) {
				// Reset per row. Every read pre-increments it, so inserting a column in the middle
				// of the SELECT shifts every later read.
				int index = 0;
				String accountId = rset.getString(++index);
				String accountNo = rset.getString(++index);
				String addressLineOne = rset.getString(++index);
				String addressLineTwo = rset.getString(++index);
				String addressLineThree = rset.getString(++index);
				String bankName = rset.getString(++index);
				String counterPartyName = rset.getString(++index);
				String country = rset.getString(++index);
				String dom = rset.getString(++index);
				// the entity column is not read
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
				// the product type column is not read
				++index;
				String bankIsoCode = rset.getString(++index);
				String bankCode = rset.getString(++index);
				String branchCode = rset.getString(++index);
				String curCode = rset.getString(++index);
				String branchName = rset.getString(++index);
				String preApproved = rset.getString(++index);
				// A row that is not pre-approved ("N") is dropped when the user lacks
				// ft_regular_beneficiary_access for their entities, or when pabAccStat is "Y".
				// Dropped rows still advance count, so if the second of three rows is dropped the
				// ids are CP_0 and CP_2.
				if(preApproved != null && "N".equals(preApproved) && 
						(!GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
								"ft_regular_beneficiary_access",
								((GTPUser)data.getUser()).getEntities()) || "Y".equals(pabAccStat)))
				{
						count++;
						continue;
				}
				
				// Reading resumes at column 27 after the pre-approval check; dropped rows never
				// read these columns.
				String thresholdAmount = rset.getString(++index);
				String thresholdCurrency = rset.getString(++index);
				String beneId = rset.getString(++index);
				String mailingName = rset.getString(++index);
				String mailingAdd1 = rset.getString(++index);
				String mailingAdd2 = rset.getString(++index);
				String mailingAdd3 = rset.getString(++index);
				String mailingAdd4 = rset.getString(++index);
				String mailingAdd5 = rset.getString(++index);
				String postalCode = rset.getString(++index);
				String beneCountry = rset.getString(++index);
				String beneEmail1 = rset.getString(++index);
				String beneEmail2 = rset.getString(++index);
				String beneDetailPostalCode = rset.getString(++index);
				String beneDetailCountry = rset.getString(++index);
				String beneFax = rset.getString(++index);
				String benePhone = rset.getString(++index);
				
				

				// Pass-back order begins with name, account number, currency, three address lines,
				// domicile and the pre-approval flag. The client maps values by position, so
				// FIELDS from the caller must list the same names in the same order.
				StringBuilder fieldsValues = new StringBuilder();
				fieldsValues.append("['")
				.append(ConvertTools.filterString(counterPartyName))
				.append("','")
				.append(ConvertTools.filterString(accountNo))
				.append("','")
				.append(ConvertTools.filterString(curCode))
				.append("','")
				.append(ConvertTools.filterString(addressLineOne))
				.append("','")
				.append(ConvertTools.filterString(addressLineTwo))
				.append("','")
				.append(ConvertTools.filterString(addressLineThree))
				.append("','")
				.append(ConvertTools.filterString(dom))
				.append("','")
				.append(ConvertTools.filterString(preApproved))
				.append("','")
				.append(ConvertTools.filterString(counterPartyNameTwo))
				.append("','")
				.append(ConvertTools.filterString(counterPartyNameThree))
				.append("','")
				.append(ConvertTools.filterString(bankName))
				.append("','")
				.append(ConvertTools.filterString(bankAddressLineOne))
				.append("','")
				.append(ConvertTools.filterString(bankAddressLineTwo))
				.append("','")
				.append(ConvertTools.filterString(bankDom))
				.append("','")
				.append(ConvertTools.filterString(branchAddressLineOne))
				.append("','")
				.append(ConvertTools.filterString(branchAddressLineTwo))
				.append("','")
				.append(ConvertTools.filterString(branchDom))
				.append("','")
				.append(ConvertTools.filterString(country))
				.append("','")
				.append(ConvertTools.filterString(isoCode))
				.append("','")
				.append(ConvertTools.filterString(bankIsoCode))
				.append("','")
				.append(ConvertTools.filterString(bankCode))
				.append("','")
				.append(ConvertTools.filterString(branchCode))
				.append("','")
				.append(ConvertTools.filterString(branchName))
				.append("','")
				.append(ConvertTools.filterString(accountId))
				.append("','")
				.append(ConvertTools.filterString(thresholdAmount))
				.append("','")
				.append(ConvertTools.filterString(thresholdCurrency))
				.append("','")
				.append(ConvertTools.filterString(beneId))
				.append("','")
				.append(ConvertTools.filterString(mailingName))
				.append("','")
				.append(ConvertTools.filterString(mailingAdd1))
				.append("','")
				.append(ConvertTools.filterString(mailingAdd2))
				.append("','")
				.append(ConvertTools.filterString(mailingAdd3))
				.append("','")
				.append(ConvertTools.filterString(mailingAdd4))
				.append("','")
				.append(ConvertTools.filterString(mailingAdd5))
				.append("','")
				.append(ConvertTools.filterString(postalCode))
				.append("','")
				.append(ConvertTools.filterString(beneCountry))
				.append("','")
				.append(ConvertTools.filterString(beneEmail1))
				.append("','")
				.append(ConvertTools.filterString(beneEmail2))
				.append("','")
				.append(ConvertTools.filterString(beneDetailPostalCode))
				.append("','")
				.append(ConvertTools.filterString(beneDetailCountry))
				.append("','")
				.append(ConvertTools.filterString(beneFax))
				.append("','")
				.append(ConvertTools.filterString(benePhone))
				.append("']");

				// The trailing arguments false and 'beneficiary_accounts' are fixed for every row
				// of this list.
				StringBuilder jsPassBackCall = new StringBuilder();
				jsPassBackCall.append("javascript:oblatro.dialog.passBack(")
				.append(FIELDS)
				.append(", ")
				.append(fieldsValues.toString())
				.append(", ")
				.append(false)
				.append(", ")
				.append("'beneficiary_accounts'")
				.append(")");

				// Rows carry no link anchor; the grid shows the plain columns.
				final JSONObject jsonObj = new JSONObject();
				
				// BENEFICIARY_ID and COUNTERPARTYNAME are put without a null filter, and org.json
				// drops a key whose value is null, so either can be missing from a row.
				jsonObj.put("BENEFICIARY_ID", accountId);
				jsonObj.put("COUNTERPARTYNAME", counterPartyName);
				jsonObj.put("BANKCODE",  ConvertTools.filterString(bankCode));
				jsonObj.put("BRANCHCODE", ConvertTools.filterString(branchCode));
				jsonObj.put("BANKNAME", ConvertTools.filterString(bankName));
				jsonObj.put("BRANCHNAME", ConvertTools.filterString(branchName));
				jsonObj.put("BENEFICIARY_NAME", ConvertTools.filterNull(counterPartyName));
				jsonObj.put("BANK_ISO_CODE", ConvertTools.filterNull(bankIsoCode));
				jsonObj.put("BANK_DOM", ConvertTools.filterNull(bankDom));
				jsonObj.put("BANK_ADDRESS_LINE_1", ConvertTools.filterNull(bankAddressLineOne));
				jsonObj.put("COUNTRY", ConvertTools.filterNull(country));
				jsonObj.put("HEADER_BENEFICIARY_NAME", ConvertTools.filterNull(counterPartyName));
				
				// Currency column: for DOM with no currency, the base currency of the first
				// related bank of the user's company (empty if that bank has none; the key is
				// omitted if there is no related bank). For PICO or PIDD with no currency, the
				// localized NOT_APPLICABLE text. Otherwise the account currency.
				if (curCode == null && "DOM".equals(productType)) {
					// No currency provided: use the base currency of the first related bank
					GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name());
					// Only the first company returned by the relation set is used.
					final CompanySet bankSet = GTPSecurity.getRelations(company);
					final Iterator itr = bankSet.elements();
					if (itr.hasNext()) {
						final GTPCompany bank = (GTPCompany) itr.next();
						jsonObj.put("HEADER_BENEFICIARY_ACCOUNT_CURRENCY", bank.getBase_cur_code() == null ? EMPTY_STRING : bank.getBase_cur_code());
					}
				} 
				else if (curCode == null && ("PICO".equals(productType)
						|| "PIDD".equals(productType))) {
					jsonObj.put("HEADER_BENEFICIARY_ACCOUNT_CURRENCY", Localization.getGTPString(language, "NOT_APPLICABLE"));
				} else {
					jsonObj.put("HEADER_BENEFICIARY_ACCOUNT_CURRENCY", ConvertTools.filterNull(curCode));
				}
				jsonObj.put("HEADER_BENEFICIARY_ADDRESS", ConvertTools.filterNull(addressLineOne));
				// PICO and PIDD rows without an account number show NOT_APPLICABLE; all other rows
				// show the account number.
				if (accountNo == null && ("PICO".equals(productType)
						|| "PIDD"
								.equals(productType))) {
					jsonObj.put("HEADER_BENEFICIARY_ACCOUNT", Localization.getGTPString(language, "NOT_APPLICABLE"));
				} else {
					jsonObj.put("HEADER_BENEFICIARY_ACCOUNT", ConvertTools.filterNull(accountNo));
				}
				// The pre-approval flag is decoded through code table N034 in the user's language
				// and left out when null.
				if (preApproved != null) {
					jsonObj.put("HEADER_BENEFICIARY_PRE_APPROVED", Localization.getDecode(language, "N034",ConvertTools.filterNull(preApproved)));
				}

				// The id uses the running count, which also counted any rows dropped above.
				jsonObj.put("ID", new StringBuilder("CP_").append(count).toString());
				jsonParentArray.put(jsonObj);
				count++;
			}
			jsonParentObject.put("items", jsonParentArray);
			rset.close();
			stmt.close();
			stmt = null;

		}catch (final Exception e)
	      {
			LOG.error("Error on List of Static Counterparties : ", e);
	      }finally {

	            Utils.closeResources(con, stmt, rset);
	         }
		  return jsonParentObject.toString();
		
	}
	
	/**
	 * Returns the entries of code table "00001" for the user's company, product and sub-product,
	 * with "*" for either when empty. Sorting happens in memory through a ListComparator rather
	 * than in SQL.
	 */
	private String getCodeValues(RunData data, ParameterParser params)
	{
		String ORDER_COL = params.getString("order_col");
		String ORDER_TYPE = params.getString("order_type");
		String FIELDS = params.getString(FIELDS_PARAMETER);
		JSONObject jsonParentObject = new JSONObject();
		try {
			jsonParentObject.put("identifier", "VALUE");
			jsonParentObject.put("label", "VALUE");

			JSONArray jsonParentArray = new JSONArray();
			// The comparator is passed to the retrieval below; it is chosen first.
			ListComparator tmpComparator = null;

			// This in order to be able to order by description.
			if ("2".equals(ORDER_COL)) {
				// Order column "2" sorts by long description, then code value; any other value
				// sorts by code value, then description.
				tmpComparator = new ListComparator("long_desc",
						"code_val", true);

			} else {
				tmpComparator = new ListComparator("code_val",
						"long_desc", true);
			}
			// Only the exact lowercase "desc" reverses order, unlike the SQL builders, which
			// accept asc or desc in any case.
			if ("desc".equals(ORDER_TYPE)) {
				tmpComparator.setAscending(false);
			} else {
				tmpComparator.setAscending(true);
			}

			// An empty product or sub-product is replaced by "*" in the call below.
			String productCode = params.getString("productcode");
			String subProductCode = params.getString("subproductcode");
			// Arguments: run data, table id, company id as text, product and sub-product with "*"
			// defaults, the raw "parameter" request value, the user's language and the comparator.
			ListElementSet tmpSet = CodeData.retrieveCodeData(
					data,
					"00001",
					new StringBuilder().append(
							((GTPUser) data.getUser()).getCompanyId()).toString(),
							StringUtils.isEmpty(productCode) ? "*" : productCode,
							StringUtils.isEmpty(subProductCode) ? "*" : subProductCode,
									data.getParameters().getString(RUNDATA_PARAMETER), 
									((GTPUser) data.getUser()).getLanguage(),
									tmpComparator);
		    
		    StringBuilder fieldsValues = null;
		    StringBuilder jsPassBackCall = null;

			// The set is already in comparator order, so rows are emitted in that order.
			Iterator iter = tmpSet.elements();
			String codeValue = null;
			String codeDescription = null;
			while (iter.hasNext()) {
				ListElement element = (ListElement) iter.next();
				// getData is given the empty string as its fallback for both code value and
				// description.
				codeValue = (String) element.getData("code_val",
						EMPTY_STRING);
				codeDescription = (String) element.getData(
						"long_desc", EMPTY_STRING);

				fieldsValues = new StringBuilder();
				fieldsValues.append("['")
				.append(ConvertTools.filterString(codeValue))
				.append("',")
				.append("'")
				.append(ConvertTools.filterString(codeDescription))
				.append("']");

				jsPassBackCall = new StringBuilder();
				jsPassBackCall.append("javascript:oblatro.dialog.passBack(")
				.append(FIELDS)
				.append(", ")
				.append(fieldsValues.toString()).append(")");

				JSONObject jsonObj = new JSONObject();
				A link = new A(jsPassBackCall.toString())
				.addElement(ConvertTools.filterNull(codeValue));
				jsonObj.put("VALUELINK", link);

				jsonObj.put("VALUE", ConvertTools.filterNull(codeValue));

				// Each row also carries a flag image named after the lower-cased code value under
				// the context path. Code "FR" points to <context>/content/images/flags/fr.png.
				IMG flag = new IMG()
						.setSrc(new StringBuilder().append(EngineContext.getContextPath()).append("/content/images/flags/").append(codeValue.toLowerCase()).append(".png").toString());
				jsonObj.put("FLAG", flag);
				jsonObj.put("DESCRIPTION", ConvertTools.filterNull(codeDescription));
				jsonParentArray.put(jsonObj);
			}
			// No row ids are generated here; VALUE is both identifier and label.
			jsonParentObject.put("items", jsonParentArray);
		} catch (final Exception e) {
			GTPException.log("Error on List of Static Codes for code", e);
		}
		return jsonParentObject.toString();
	}
	

	/**
	 * Lists beneficiaries of the user's company with access_opened "Y". Each row passes back name,
	 * beneficiary company abbreviation and email, followed by a literal false.
	 */
	private String getCollaborationCounterparties(RunData data, ParameterParser params) {
		Connection con = null;
		List<Object> bindVarList = new ArrayList<Object>();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		String ORDER_COL = params.getString("order_col");
		String ORDER_TYPE = params.getString("order_type");
		String FIELDS = params.getString(FIELDS_PARAMETER);
		
		JSONObject jsonParentObject = new JSONObject();

		try {
			// The identifier will be the first table column
			jsonParentObject.put("identifier", "ID");
			// The label that will be used in the links will be the second table
			// column
			jsonParentObject.put("label", "ABBVNAME");

			JSONArray jsonParentArray = new JSONArray();
			con = PoolBrokerService.getConnection();

			// retrieves the counterparty information
			query.append("select abbv_name, name, beneficiary_company_abbv_name, email from ");
			// Same table as getCounterparties, but there is no entity filter here.
			query.append("GTP_MASTER_BENEFICIARY");
			query.append(" where ");
			query.append(" company_id").append(" = ?");
			bindVarList.add(((GTPUser) data.getUser()).getCompanyId());
			
			// Add Accessopened flag
			query.append(" and access_opened").append(" = ?");
			// The flag value is bound, not written into the SQL text.
			bindVarList.add("Y");

			// Same order-column check as elsewhere; the fallback here is column 1 alone.
			if (ORDER_COL != null && ORDER_COL.matches("[\\w.]+")) {
				query.append(" order by ").append(ORDER_COL);
			} else {
				query.append(" order by 1");
			}
			if (ORDER_TYPE != null && ORDER_TYPE.matches("(?i)asc|desc")) {
				query.append(" ").append(ORDER_TYPE);
			} else {
				query.append(" asc");
			}
			
			LOG.debug(new StringBuilder(
					"get counterparty colloboration query : ").append(query.toString()).toString());
			
			stmt = con.prepareStatement(query.toString(),
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			Utils.bindValueToPreparedStatement(stmt, bindVarList);
			rset = stmt.executeQuery();

			int count = 0;
			while (rset.next()) {

				String abbvName = rset.getString(1);
				String name = rset.getString(2);
				String ben_comp_abb_name = rset.getString(3);
				String email = rset.getString(4);

				// Now we will create the links and stash them in a fields list
				StringBuilder fieldsValues = new StringBuilder();
				// Pass-back order: name, beneficiary company abbreviation, email.
				fieldsValues.append("['").append(ConvertTools.filterString(name))
				.append("','")
				.append(ConvertTools.filterString(ben_comp_abb_name))
				.append("','")
				.append(ConvertTools.filterString(email)).append("']");

				StringBuilder jsPassBackCall = new StringBuilder();
				// The extra "false" argument is appended as text, with no space after the comma.
				jsPassBackCall.append("javascript:oblatro.dialog.passBack(")
				.append(FIELDS)
				.append(", ")
				.append(fieldsValues.toString())
				.append(",")
				.append("false")
				.append(")");

				JSONObject jsonObj = new JSONObject();

					A link = new A(jsPassBackCall.toString())
							.addElement(SecurityUtils.encodeHTML(abbvName));
					jsonObj.put("ABBVNAMELINK", link);

				jsonObj.put("ABBVNAME", ConvertTools.filterNull(abbvName));
				jsonObj.put("NAME", ConvertTools.filterNull(name));
				// Row ids are CP_0, CP_1, … in result order.
				jsonObj.put("ID", new StringBuilder("CP_").append(count).toString());
				jsonParentArray.put(jsonObj);
				count++;
			} jsonParentObject.put("items", jsonParentArray);
			
			rset.close();
			stmt.close();
			stmt = null;
		} catch (final Exception e) {
			GTPException.log("Error on List of Static Counterparties : ", e);
		} finally {

			Utils.closeResources(con, stmt, rset);
		}

		return jsonParentObject.toString();
	}
	
	/**
	 * Lists other users of the current user's company who hold both the product permission for
	 * productcode and collaboration_access. Customer users also need the colleague to be attached
	 * to entity_name; bank users see every permitted colleague.
	 */
	private String getCollaborationUsers(RunData data, ParameterParser params)
	{
		GTPUser user = ((GTPUser) data.getUser());
		String productCode = params.getString("productcode");
		String companyAbbvName = user.getCompany_abbv_name();
		String FIELDS = params.getString("fields");
		JSONObject jsonParentObject = new JSONObject();
        // Entity used only in the customer branch of the filter below.
        String entity = params.getString("entity_name");
        
        // With no company abbreviation the whole body is skipped, and the response is the empty
        // object "{}".
        if (companyAbbvName != null && !EMPTY_STRING.equals(companyAbbvName))
		{
        	try
		        {
		         // The identifier will be the first table column
		         jsonParentObject.put("identifier", "ID");
		         // The label that will be used in the links will be the second table column
		         jsonParentObject.put("label", "ABBVNAME");
		         
		         JSONArray jsonParentArray = new JSONArray();

		         GTPCompany company = null;
	            // The company is looked up by abbreviation together with the user's company type.
	            company = GTPSecurity.getCompany(companyAbbvName, user.getCompanyType());
	            
	            List permissions = new ArrayList();
	            // The product permission name depends on whether the requester is a customer; it
	            // and collaboration_access are passed together with a user comparator.
	            String productPermission = GTPSecurityCheck.getProductPermission(productCode, GTPSecurity.isCustomer(user));
	            permissions.add(productPermission);
	            permissions.add("collaboration_access");

	            GTPUserSet users = new GTPUserSet();
	            UserComparator comparator = new UserComparator() ;
	            // Replaces the empty set created just above.
	            users = GTPSecurity.getUserListWithPermission(company, comparator, permissions);

	            Iterator itr = users.elements();
	            int count = 0;
	            while (itr.hasNext())
	            {
	            	final GTPUser tmpUser = (GTPUser) itr.next();
	            	// Skips the requester by id. isCustomer and isBank are evaluated on the
	            	// request, not on the colleague. Only the customer path calls
	            	// isEntityAttachedToUser.
	            	if (tmpUser.getId() != data.getUser().getId() 
	            			&& ((GTPSecurity.isCustomer(data) && isEntityAttachedToUser(tmpUser, entity)) || GTPSecurity.isBank(data)))
	            	{
	            		String lastName = tmpUser.getLastName();
	            		String firstName = tmpUser.getFirstName();
	            		String loginId = tmpUser.getName();
	            		int userId = tmpUser.getId();
	            		String email = tmpUser.getEmail();

	            		// Names and login are HTML-encoded, with "&nbsp;" when null. A colleague
	            		// without a last name therefore gets a NAME that starts with "&nbsp;".
	            		lastName = (lastName != null ? SecurityUtils
	            				.encodeHTML(lastName) : NBSP);
	            		firstName = (firstName != null ? SecurityUtils
	            				.encodeHTML(firstName) : NBSP);
	            		loginId = (loginId != null ? SecurityUtils.encodeHTML(loginId)
	            				: NBSP);

	            		final StringBuilder fieldsValues = new StringBuilder();
	            		// Pass-back order: login id, email, numeric user id. The login is already
	            		// encoded at this point.
	            		fieldsValues.append("['")
	            		.append(ConvertTools.filterString(loginId))
	            		.append("','")
	            		.append(ConvertTools.filterString(email))
	    					.append("','")
	    					.append(userId)
	            		.append("']");

	            		final StringBuilder jsPassBackCall = new StringBuilder();
	            		jsPassBackCall.append("javascript:oblatro.dialog.passBack(")
	            		.append(FIELDS)
	            		.append(", ")
	            		.append(fieldsValues
	            				.toString())
	            				.append(")");
	            		
	            		JSONObject jsonObj = new JSONObject();
	        					// The link text is "last first" built from the encoded parts.
	        					final A link = new A(jsPassBackCall.toString()).addElement(ConvertTools.filterNull(new StringBuilder(lastName)
	        							.append(" ").append(firstName).toString()));
	        					jsonObj.put("NAMELINK", link);

	            		jsonObj.put("NAME",  ConvertTools.filterNull(new StringBuilder(lastName)
		                        .append(" ").append(firstName).toString()));
	            		jsonObj.put("LOGINID", ConvertTools.filterNull( loginId)); 
	            		jsonObj.put("ID", new StringBuilder("CP_").append(count).toString());

	            		jsonParentArray.put(jsonObj);  
	            	}
	            	// count advances for every user, including the requester and filtered
	            	// colleagues, so ids can have gaps such as CP_0 and CP_2.
	            	count++;
	            }
	            jsonParentObject.put("items", jsonParentArray);
        	}

            catch (final Exception e)
		      {
            	LOG.error("Error on colaaboration users : ",e);
		      }
        	
	         
	      }
		// Returns "{}" when the company abbreviation was empty; otherwise identifier, label and
		// items.
		return jsonParentObject.toString();
	}
	
	/**
	 * Lists accounts of the company given by the companyId parameter. If that company has
	 * entities, accounts come from the ENTITY parameter's entity; otherwise all accounts of owner
	 * type "01" are listed.
	 */
	private String getCompanyAccounts(RunData data, ParameterParser params)
	{
		 String entity = params.getString(ENTITY);
	     // Both the company and the entity come from the request, not from the session user.
	     String companyId = params.get(COMPANYID);
	     
	     JSONObject jsonGridParentObject = new JSONObject();
	     String FIELDS = params.getString(FIELDS_PARAMETER);
		try {
			// The identifier will be the first table column
			jsonGridParentObject.put("identifier", "ACCOUNTID");
			/// The label that will be used in the links will be the second table column
			jsonGridParentObject.put("label", "ACCOUNTID");

			JSONArray jsonGridItemsParentArray = new JSONArray();
			AccountSet accountSet = null;
			CustomerAccountSet customerAccountSet = null;
			List<Account> accountList = null;
			List entityList = null;

			// The presence of entities, not the ENTITY parameter, selects the retrieval path.
			entityList = Entity.retrieveFromCompany(companyId);
			// Entity path: AccountSet fills its list from the named entity of the company.
			if (!entityList.isEmpty()) {
				accountSet = new AccountSet();
				accountSet.retrieveAccountsFromEntity(entity, companyId);
				accountList = accountSet.getListAccount();
			} else {
				// No entities: accounts are fetched by customer id, restricted to owner type "01".
				customerAccountSet = new CustomerAccountSet();
				List<String> ownerTypeList = new ArrayList<String>();
				ownerTypeList.add("01");
				customerAccountSet.retrieveAccountsByCustomerId(companyId,
						ownerTypeList);
				accountList = customerAccountSet.getAccountsList();
			}
			Iterator<Account> acctSetIte = accountList.iterator();

			while (acctSetIte.hasNext()) {
				Account account = acctSetIte.next();
				String curCode = account.getCur_code().getStringValue();
				String description = account.getDescription().getStringValue();
				String accountName = account.getAcct_name().getStringValue();
				String accountNo = account.getAccount_no().getStringValue();
				String accountId = account.getAccount_id().getStringValue();

				StringBuilder fieldsValues = new StringBuilder();
				// A new empty array on every pass. Its text "[]" ends up as the last pass-back
				// element.
				JSONArray jsonLinkArr = new JSONArray();
				// Temp fix to replace chars in json object

				String tempJson = jsonLinkArr.toString();
				// Swapping double quotes for single quotes keeps the array text valid inside the
				// single-quoted JavaScript call.
				String replaced = tempJson.replace("\"", "'");

				// Pass-back order: account name, number, currency, description, an empty value,
				// then the array, e.g. ['Main','123','EUR','Ops','',[]].
				fieldsValues.append("['")
				.append(ConvertTools.filterString(accountName))
				.append("','")
				.append(ConvertTools.filterString(accountNo))
				.append("','")
				.append(ConvertTools.filterString(curCode))
				.append("','")
				.append(ConvertTools.filterString(description))
				.append("','")
				.append(ConvertTools.filterString(EMPTY_STRING))
				.append("',")
				.append(replaced)
				.append("]");

				StringBuilder jsPassBackCall = new StringBuilder();
				jsPassBackCall.append("javascript:oblatro.dialog.passBack(")
				.append(FIELDS).append(", ").append(fieldsValues.toString())
				.append(")");
				// The link text is the HTML-encoded account number; ACCOUNTNOTEMP keeps the plain
				// number for the grid.
				A link = new A(jsPassBackCall.toString()).addElement(SecurityUtils
						.encodeHTML(accountNo));
				JSONObject jsonLinkObj = new JSONObject();
				jsonLinkObj.put("ACCOUNTNO", link);
				// ACCOUNTID, CURCODE and DESCRIPTION are put unfiltered, so a null value removes
				// that key from the row.
				jsonLinkObj.put("ACCOUNTID", accountId);
				jsonLinkObj.put("CURCODE", curCode);
				jsonLinkObj.put("DESCRIPTION", description);
				jsonLinkObj.put("ACCOUNTNOTEMP", ConvertTools.filterNull(accountNo));
				jsonGridItemsParentArray.put(jsonLinkObj);
			}
			jsonGridParentObject.put("items", jsonGridItemsParentArray);
		} catch (final Exception e) {
			// Failures leave the object without items; the caller still sends it.
			LOG.error( "unable to retreive Accounts for the company",e);
		}
		return jsonGridParentObject.toString();
	}
	
	/**
	 * Like getCompanyAccounts, but it first emits a "*" row meaning any account, and derives the
	 * owner types to fetch from the product-types parameter.
	 */
	private String getCompanyAccountsWithWildcard(RunData data, ParameterParser params)
	{
		String entity = params.getString(ENTITY);
		String companyId = params.get(COMPANYID);
		String productTypes = params.get(PRODUCTS_PARAMETER);
		JSONObject jsonGridParentObject = new JSONObject();
		String FIELDS = params.getString(FIELDS_PARAMETER);
		AccountSet accountSet = null;
		CustomerAccountSet customerAccountSet = null;
		List<Account> accountList = null;
		StringBuilder fieldsValues = null;
		StringBuilder jsPassBackCall = null;
		JSONArray jsonLinkArr = null;
		String tempJson = null;
		String replaced = null;

		List<String> ownerTypeList = new ArrayList<String>();
		// Owner types by product-types value, ignoring case: "FT:TRINT" or "FT:TRTPT" gives
		// ["10"]; "FT:*" gives ["01", "10"]; anything else, including null, gives ["01"].
		if (!"FT:TRINT".equalsIgnoreCase(productTypes) && !"FT:TRTPT".equalsIgnoreCase(productTypes)) {
			ownerTypeList.add("01");
		}

		// In case of product FT:*, fetch other accounts as well apart from
		// Internal accounts

		if ("FT:*".equalsIgnoreCase(productTypes)
				|| "FT:TRINT".equalsIgnoreCase(productTypes) || "FT:TRTPT".equalsIgnoreCase(productTypes)) {
			// Added after "01" when both apply, so "FT:*" lists "01" first.
			ownerTypeList.add("10");
		}

		try {
			// The identifier will be the first table column
			jsonGridParentObject.put("identifier", "ACCOUNTID");
			// The label that will be used in the links will be the second table
			// column
			jsonGridParentObject.put("label", "ACCOUNTID");

			JSONArray jsonGridItemsParentArray = new JSONArray();

			// Entities are those of the requested company.
			List entities = Entity.retrieveFromCompany(companyId);
			// The entity path needs both a non-empty ENTITY parameter and a company with entities;
			// otherwise all customer accounts of those owner types are taken.
			if ((entity != null && !"".equals(entity)) && entities.size() != 0) {
				accountSet = new AccountSet();
				accountSet.retrieveAccountsFromEntity(ownerTypeList, entity,
						companyId);
				accountList = accountSet.getListAccount();
			} else {
				customerAccountSet = new CustomerAccountSet();
				customerAccountSet.retrieveAccountsByCustomerId(companyId,
						ownerTypeList, false);
				accountList = customerAccountSet.getAccountsList();
			}

			fieldsValues = new StringBuilder();
			jsonLinkArr = new JSONArray();
			// Temp fix to replace chars in json object

			tempJson = jsonLinkArr.toString();
			replaced = tempJson.replace("\"", "'");

			// Wildcard row: passBack receives ['*','*','*','*','',[]], and the grid row shows "*"
			// in every column.
			fieldsValues.append("['")
			.append(ConvertTools.filterString("*"))
			.append("','")
			.append(ConvertTools.filterString("*"))
			.append("','")
			.append(ConvertTools.filterString("*"))
			.append("','")
			.append(ConvertTools.filterString("*"))
			.append("','")
			.append(ConvertTools.filterString(EMPTY_STRING))
			.append("',")
			.append(replaced)
			.append("]");

			jsPassBackCall = new StringBuilder();
			jsPassBackCall.append("javascript:oblatro.dialog.passBack(")
			.append(FIELDS).append(", ").append(fieldsValues.toString())
			.append(")");
			A link = new A(jsPassBackCall.toString()).addElement(ConvertTools
					.filterNull("*"));
			JSONObject jsonLinkObj = new JSONObject();
			jsonLinkObj.put("ACCOUNTNO", link);
			jsonLinkObj.put("ACCOUNTID", "*");
			jsonLinkObj.put("CURCODE", "*");
			jsonLinkObj.put("DESCRIPTION", "*");
			jsonLinkObj.put("ACCOUNTNOTEMP", ConvertTools.filterNull("*"));
			// Added before any real account, so the wildcard is always the first row even when no
			// accounts are found.
			jsonGridItemsParentArray.put(jsonLinkObj);

			// Each account row repeats the empty-array and quote-swapping steps used for the
			// wildcard row.
			for (Account account : accountList) {
				String curCode = account.getCur_code().getStringValue();
				String description = account.getDescription().getStringValue();
				String accountName = account.getAcct_name().getStringValue();
				String accountNo = account.getAccount_no().getStringValue();
				String accountId = account.getAccount_id().getStringValue();

				fieldsValues = new StringBuilder();
				jsonLinkArr = new JSONArray();
				// Temp fix to replace chars in json object

				tempJson = jsonLinkArr.toString();
				replaced = tempJson.replace("\"", "'");

				fieldsValues.append("['");
				// When an entity is given it is put in front, so real rows then carry one more
				// leading value than the wildcard row: ['E1','Main','123',…] against ['*','*',…].
				if (StringUtils.isNotBlank(entity)) {
					fieldsValues.append(ConvertTools.filterString(entity))
					.append("','");
				}

				fieldsValues.append(ConvertTools.filterString(accountName))
				.append("','")
				.append(ConvertTools.filterString(accountNo))
				.append("','")
				.append(ConvertTools.filterString(curCode))
				.append("','")
				.append(ConvertTools.filterString(description))
				.append("','")
				.append(ConvertTools.filterString(EMPTY_STRING))
				.append("',")
				.append(replaced)
				.append("]");

				jsPassBackCall = new StringBuilder();
				jsPassBackCall.append("javascript:oblatro.dialog.passBack(")
				.append(FIELDS).append(", ").append(fieldsValues.toString())
				.append(")");
				// From here each row mirrors getCompanyAccounts: link, id, currency, description
				// and plain number.
				link = new A(jsPassBackCall.toString()).addElement(SecurityUtils
						.encodeHTML(accountNo));
				jsonLinkObj = new JSONObject();
				jsonLinkObj.put("ACCOUNTNO", link);
				jsonLinkObj.put("ACCOUNTID", accountId);
				jsonLinkObj.put("CURCODE", curCode);
				jsonLinkObj.put("DESCRIPTION", description);
				jsonLinkObj.put("ACCOUNTNOTEMP", ConvertTools.filterNull(accountNo));
				jsonGridItemsParentArray.put(jsonLinkObj);
			}
			jsonGridParentObject.put("items", jsonGridItemsParentArray);
		} catch (final Exception e) {
			LOG.error( "unable to retreive Accounts for the company",e);
		}
		return jsonGridParentObject.toString();
	}
	
	/**
	 * Lists colleagues in the current user's company who are attached to the ENTITY parameter.
	 * Each colleague's entities are looked up under the company_id parameter and the colleague's
	 * login name.
	 */
	private String getCompanyUsers(RunData data, ParameterParser params)
	{
		String FIELDS = params.getString(FIELDS_PARAMETER);
		String entity = params.getString(ENTITY);
		// Company id for the per-user entity lookup; the user list itself comes from the session
		// user's company.
		String company_id = params.getString(COMPANYID);
		GTPUser user = (GTPUser) data.getUser();
		
		JSONObject jsonParentObject = new JSONObject();
		try {
			jsonParentObject.put("identifier", "ID");
			jsonParentObject.put("label", "ID");

			JSONArray jsonParentArray = new JSONArray();
			List entityList = null;
			// All users of the session user's company, found by abbreviation and company type.
			GTPUser[] users = GTPSecurity.getUsers(GTPSecurity
					.getCompany(user.getCompany_abbv_name(), user.getCompanyType()));

			StringBuilder fieldsValues = null;
			StringBuilder jsPassBackCall = null;
			String lastName = null;
			String firstName = null;
			String email = null;
			String mobileNo = null;
			String userId = null;
			String name = null;

			for (int i = 0; i < users.length; i++) {
				// Skips the requester by id.
				if (user.getId() != users[i].getId()) {
					// One entity lookup per colleague.
					entityList = Entity.retrieveFromUser(company_id,
							users[i].getName());
					boolean hasEntity = false;
					Iterator ite = entityList.iterator();
					while (ite.hasNext()) {
						Entity entity_tmp = (Entity) ite.next();
						// ENTITY is dereferenced for every colleague, so it must be present
						// whenever the company has other users who have entities.
						if (entity.equals(entity_tmp.getAbbv_name().getValue())) {
							hasEntity = true;
							break;
						}
					}

					if (hasEntity) {
						lastName = users[i].getLastName();
						firstName = users[i].getFirstName();
						email = users[i].getEmail();
						mobileNo = users[i].getPhone();
						userId = users[i].getIdAsString();
						// String.valueOf and StringBuilder.append both render a null as "null", so
						// a missing last name gives "null Ann".
						name = new StringBuilder(String.valueOf(lastName)).append(" ")
								.append(firstName).toString();

						fieldsValues = new StringBuilder();
						// Pass-back order: mobile phone, email, user id, display name.
						fieldsValues.append("['")
						.append(ConvertTools.filterString(mobileNo))
						.append("','")
						.append(ConvertTools.filterString(email))
						.append("','")
						.append(ConvertTools.filterString(userId))
						.append("','")
						.append(ConvertTools.filterString(name))
						.append("']");

						jsPassBackCall = new StringBuilder();
						jsPassBackCall.append("javascript:oblatro.dialog.passBack(")
						.append(FIELDS).append(", ")
						.append(fieldsValues.toString()).append(")");
						JSONObject jsonObj = new JSONObject();

						A link = new A(jsPassBackCall.toString())
								.addElement(SecurityUtils.encodeHTML(name));
								jsonObj.put("NAMELINK", link);

						jsonObj.put("NAME", ConvertTools.filterNull(name));
						jsonObj.put("EMAIL", ConvertTools.filterNull(email));
						jsonObj.put("MOBILE_PHONE",  ConvertTools.filterNull(mobileNo));
						// ID is the user id itself, so it is unique per company user.
						jsonObj.put("ID", ConvertTools.filterNull(userId));

						jsonParentArray.put(jsonObj);
					}
				}
			}
			jsonParentObject.put("items", jsonParentArray);
		} catch (final Exception e) {
			LOG.error("unable to retreive users",e);
		}
		return jsonParentObject.toString();
	}
	
	/**
	 * Lists master beneficiaries of the user's company visible for the product. It uses the same
	 * null-or-"*"-or-entity clause as getBanks, and passes back name, address, country and contact
	 * details.
	 */
	private String getCounterparties(RunData data, ParameterParser params) {
		GTPUser user = (GTPUser) data.getUser();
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
		try {
			// The identifier will be the first table column
			jsonParentObject.put("identifier", "ID");
			// The label that will be used in the links will be the second table column
			jsonParentObject.put("label", "ABBVNAME");

			JSONArray jsonParentArray = new JSONArray();
			con = PoolBrokerService.getConnection();

			// retrieves the counterparty information
			query.append("Select entity, abbv_name, name, address_line_1, address_line_2, dom, country,contact_name,phone,fax,email from ");
			query.append("GTP_MASTER_BENEFICIARY");
			query.append(" where ");
			query.append(" company_id").append(" = ?");
			bindVarList.add(user.getCompanyId());

			// Placeholders and binds are added together for each entity whose products contain
			// productcode, keeping their order aligned.
			query.append(" and (entity is null ").append(" or  (entity in ('*'");
			// Users without entities see only rows with a null or "*" entity.
			if (user.hasEntities()) {
				List entities = user.getEntities();
				Iterator ite = entities.iterator();
				while (ite.hasNext()) {
					Entity entity = (Entity) ite.next();
					if (product != null && entity.getProducts().contains(product)) {
						query.append(", ?");
						bindVarList.add(entity.getAbbv_name().getValue());
					}
				}
			}

			query.append(")))");
			// Same order-column pattern and fallback as the other SQL builders.
			if (ORDER_COL != null && ORDER_COL.matches("[\\w.]+")) {
				query.append(" order by ").append(ORDER_COL);
			} else {
				query.append(" order by 1, 2");
			}
			if (ORDER_TYPE != null && ORDER_TYPE.matches("(?i)asc|desc")) {
				query.append(" ").append(ORDER_TYPE);
			} else {
				query.append(" asc");
			}
			LOG.debug(new StringBuilder(
					"Get counterparties query:  ").append(query.toString()).toString());
			stmt = con.prepareStatement(query.toString(),
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			Utils.bindValueToPreparedStatement(stmt, bindVarList);
			rset = stmt.executeQuery();

			int count = 0;
			while (rset.next()) {
				String entity = rset.getString(1);
				String abbv_name = rset.getString(2);
				String name = rset.getString(3);
				String addresse_line1 = rset.getString(4);
				String addresse_line2 = rset.getString(5);
				String dom = rset.getString(6);
				String country = rset.getString(7);
				String contactName = rset.getString(8);
				String contactNumber = rset.getString(9);
				String faxNumber = rset.getString(10);
				String email = rset.getString(11);

				StringBuilder fieldsValues = new StringBuilder();
				// Pass-back order: name, two address lines, domicile, country, contact name,
				// contact number, fax, email; the abbreviation is only the link text.
				fieldsValues.append("['")
				.append(ConvertTools.filterString(name))
				.append("','")
				.append(ConvertTools.filterString(addresse_line1))
				.append("','")
				.append(ConvertTools.filterString(addresse_line2))
				.append("','")
				.append(ConvertTools.filterString(dom))
				.append("','")
				.append(ConvertTools.filterString(country))
				.append("','")
				.append(ConvertTools.filterString(contactName))
				.append("','")
				.append(ConvertTools.filterString(contactNumber))
				.append("','")
				.append(ConvertTools.filterString(faxNumber))
				.append("','")
				.append(ConvertTools.filterString(email))
				.append("']");

				StringBuilder jsPassBackCall = new StringBuilder();
				jsPassBackCall.append("javascript:oblatro.dialog.passBack(")
				.append(FIELDS).append(", ")
				.append(fieldsValues.toString()).append(")");

				JSONObject jsonObj = new JSONObject();
					A link = new A(jsPassBackCall.toString())
							.addElement(SecurityUtils.encodeHTML(abbv_name));
					jsonObj.put("ABBVNAMELINK", link);

				jsonObj.put("ABBVNAME",  ConvertTools.filterNull(abbv_name));
				jsonObj.put(ENTITY, ConvertTools.filterNull(entity));
				jsonObj.put("NAME", ConvertTools.filterNull(name));
				jsonObj.put("ADDRESSLINE1", ConvertTools.filterNull(addresse_line1));
				jsonObj.put("ADDRESSLINE2", ConvertTools.filterNull(addresse_line2));
				jsonObj.put("DOMICILE", ConvertTools.filterNull(dom));
				jsonObj.put("COUNTRY", ConvertTools.filterNull(country));
				jsonObj.put("CONTACT_NAME", ConvertTools.filterNull(contactName));
				jsonObj.put("CONTACT_NUMBER", ConvertTools.filterNull(contactNumber));
				jsonObj.put("FAX_NUMBER", ConvertTools.filterNull(faxNumber));
				jsonObj.put("EMAIL", ConvertTools.filterNull(email));
				// Row ids are CP_0, CP_1, … in result order.
				jsonObj.put("ID", new StringBuilder("CP_").append(count).toString());
						
				jsonParentArray.put(jsonObj);
				count++;

			}
			
			jsonParentObject.put("items", jsonParentArray);

			rset.close();
			stmt.close();
			stmt = null;
		} catch (final Exception e) {
			// Reported through GTPException.log; resources are released in finally.
			GTPException.log("Error on counterparties ", e);
		} finally {

			Utils.closeResources(con, stmt, rset);
		}

		return jsonParentObject.toString();
	}
	
	/**
	 * Returns all currencies, or those of bank_abbv_name for group users, sorted in memory by a
	 * CurrencyComparator. Each row carries an ISO-code link and a flag image.
	 */
	private String getCurrencies(RunData data, ParameterParser params, String currencyType)
	{
		String bankName = params.get("bank_abbv_name");
		String ORDER_COL = params.getString("order_col");
		String ORDER_TYPE = params.getString("order_type");
		String FIELDS = params.getString(FIELDS_PARAMETER);

		final JSONObject jsonParentObject = new JSONObject();

		try {
			// The identifier will be the first table column
			jsonParentObject.put("identifier", "ISOCODE");
			// The label that will be used in the links will be the second table column
			jsonParentObject.put("label", "ISOCODE");

			JSONArray jsonParentArray = new JSONArray();

			final CurrencyComparator comparator = new CurrencyComparator();

			// A non-empty order_type is handed to the comparator as given, otherwise "asc".
			if (ORDER_TYPE != null && ORDER_TYPE.length() != 0) {
				comparator.setOrder(ORDER_TYPE);
			} else {
				comparator.setOrder("asc");
			}

			// A non-empty order_col names the comparator field, otherwise "iso_code".
			if (ORDER_COL != null && ORDER_COL.length() != 0) {
				comparator.setField(ORDER_COL);
			} else {
				comparator.setField("iso_code");
			}

			// A TreeSet keeps only one of two currencies for which the comparator returns 0.
			final Set currencyList = new TreeSet(comparator);
			
			Collection MTPCurrencies = null;
			// For group users any bank name other than "" is used, so a missing bank_abbv_name
			// also reaches this call with null, the same as the non-group branch.
			if (GTPSecurity.isGroup(data) && !"".equals(bankName)) {
				MTPCurrencies = CurrencyData.getAllCurrencies(bankName);
			} else {
				MTPCurrencies = CurrencyData.getAllCurrencies(null);
			}
			// Filling the sorted set reorders the collection by the comparator.
			currencyList.addAll(MTPCurrencies);
			
			Iterator ite = currencyList.iterator();
			
			while (ite.hasNext()) {
				Currency currency = (Currency) ite.next();
				String iso_code = currency.getIso_code().getValue();
				
				String name = currency.getName().getValue();

				// Now we will create the links and stash them in a fields list

				StringBuilder fieldsValues = new StringBuilder();
				// iso_code is reassigned to its filtered form inside this chain, so the link text
				// and ISOCODE below use the filtered value.
				fieldsValues.append("['")
				.append(iso_code = ConvertTools.filterString(iso_code))
				.append("']");

				StringBuilder jsPassBackCall = new StringBuilder();
				jsPassBackCall.append("javascript:oblatro.dialog.passBack(")
				.append(FIELDS).append(", ")
				.append(fieldsValues.toString()).append(")");

				JSONObject jsonObj = new JSONObject();
				final A link = new A(jsPassBackCall.toString()).addElement(ConvertTools.filterNull(iso_code));
				jsonObj.put("ISOCODELINK", link);

				jsonObj.put("ISOCODE", ConvertTools.filterNull(iso_code));

				// The flag file is the lower-cased principal country code, or the literal text
				// "null" when there is none; country "US" gives flags/us.png.
				String country = (currency.getPrinc_country_code().getValue() != null) ? currency
						.getPrinc_country_code().getValue().toLowerCase()
						: "null";

				// The path is prefixed with the application context path, as in getCodeValues.
				final IMG flag = new IMG().setSrc(new StringBuilder().append(EngineContext.getContextPath()).append("/content/images/flags/").append(country).append(".png").toString());
				jsonObj.put("FLAG", flag);
				
				jsonObj.put("NAME", ConvertTools.filterNull(name));

				jsonParentArray.put(jsonObj);
			}
			
			jsonParentObject.put("items", jsonParentArray);

		} catch (final Exception e) {
			LOG.error("unable to retreive Currencies",e);
		}

		return jsonParentObject.toString();
	}
	
	/**
	 * Returns the encrypted customer reference of one account: loads the customer's accounts,
	 * looks accountNo up in their reference map and passes the result to Crypto.encrypt.
	 */
	private String getCustomerReference(String customerId, String accountNo) throws GTPException
	{
		final CustomerAccountSet customerAccountSet = new CustomerAccountSet();
   	 // This overload takes only the customer id, with no owner-type list.
   	 customerAccountSet.retrieveAccountsByCustomerId(customerId);
   	 Map<String, String> accountReferenceMap = customerAccountSet.getAccountReferenceMap();
   	 String custRef = accountReferenceMap.get(accountNo);
   	 // A number missing from the map gives null, which is handed to Crypto.encrypt unchanged.
   	 return Crypto.encrypt(custRef);
	}
	
	/**
	 * Lists companies of type "03" that hold the role customer_trust_relationship and belong to
	 * the bank named by from_bank, or else to_bank. The customer already chosen in from_company or
	 * to_company is left out.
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
		try
	      {
	         // The identifier will be the first table column
	         jsonParentObject.put("identifier", "ID");
	         // The label that will be used in the links will be the second table column
	         jsonParentObject.put("label", "ABBVNAME");
	         
	         JSONArray jsonParentArray = new JSONArray();
	         
	         // from_bank takes precedence over to_bank. With neither, currentBank stays null, no
	         // query runs, and items is an empty array.
	         if(StringUtils.isNotEmpty(fromBank))
	     	{
	     		currentBank = GTPSecurity.getCompany(fromBank);
	     	}
	         else if(StringUtils.isNotEmpty(toBank))
	         {
	        	 currentBank = GTPSecurity.getCompany(toBank);
	         }

	         // The query runs only when a bank was resolved; items is set after this block either
	         // way.
	         if(currentBank!=null)
	      	{
	    	 con = PoolBrokerService.getConnection();
	    	 
	    	 // Binds: the bank's id as owner, type "03", role customer_trust_relationship.
	    	 pstmt = con.prepareStatement(QUERY_BANKS_OR_CUST_FOR_TRUST_RELATIONSHIP);
	         pstmt.setInt(1, currentBank.getIdAsInt());
	         pstmt.setString(2, "03");
	         pstmt.setString(3, "customer_trust_relationship");

	         rs = pstmt.executeQuery();

	        int count=0;
	 		while (rs.next()) {
	 			String abbv_name = rs.getString(1);
	 			// Skips a row whose abbreviation equals a non-empty from_company or to_company;
	 			// the expression reads "not (from matches or to matches)". Example: from_company
	 			// "C1" and rows C1, C2 list only C2.
	 			if(!(StringUtils.isNotEmpty(fromCustomer) && (StringUtils.isNotEmpty(abbv_name) && fromCustomer.equals(abbv_name)) ||
	 					(StringUtils.isNotEmpty(toCustomer) && (StringUtils.isNotEmpty(abbv_name) && toCustomer.equals(abbv_name)))))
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
				// Same pass-back layout as getBanksForTrustRelationship: abbreviation, company id,
				// two address lines, domicile, ISO code, contact, phone.
				fieldsValues.append("['")
				.append(ConvertTools.filterString(abbv_name))
				.append("','")
				.append(ConvertTools.filterString(compId.toString()))
				.append("','")
				.append(ConvertTools.filterString(addresse_line1))
				.append("','")
				.append(ConvertTools.filterString(addresse_line2))
				.append("','")
				.append(ConvertTools.filterString(dom))
				.append("','")
				.append(ConvertTools.filterString(iso_code))
				.append("','")
				.append(ConvertTools.filterString(contact_name))
				.append("','")
				.append(ConvertTools.filterString(phone))
				.append("']");
				
				StringBuilder jsPassBackCall = new StringBuilder();
				jsPassBackCall.append("javascript:oblatro.dialog.passBack(")
				.append(FIELDS)
				.append(", ")
				.append(fieldsValues.toString())
				.append(", ")
				.append(false)
				.append(",")
				.append("'swift_bic'")
				.append(")");
				
				JSONObject jsonObj = new JSONObject();
				A link = new A(jsPassBackCall.toString())
				.addElement(SecurityUtils.encodeHTML(abbv_name));
				jsonObj.put("ABBVNAMELINK", link);
				jsonObj.put("ABBVNAME",  ConvertTools.filterNull(abbv_name));
				jsonObj.put("NAME", ConvertTools.filterNull(name));
				jsonObj.put("ADDRESSLINE1", ConvertTools.filterNull(addresse_line1));
				jsonObj.put("ADDRESSLINE2", ConvertTools.filterNull(addresse_line2));
				jsonObj.put("DOMICILE", ConvertTools.filterNull(dom));
				jsonObj.put("BICCODE", ConvertTools.filterNull(iso_code));
				jsonObj.put("ID", new StringBuilder("bank_").append(count).toString());
				
				jsonParentArray.put(jsonObj);
				count++;
	 			}
				count++;
			}
			
	      }
			// Runs whether or not a bank was found, so the client always gets an items array
			// unless an exception occurred earlier.
			jsonParentObject.put("items", jsonParentArray);
	      }
	      catch (final Exception e)
	      {
	    	  GTPException.log("Error on List of List of Customers for trust relationship : ", e);
	      }finally {

	            Utils.closeResources(con, pstmt, rs);
	         }
		  return jsonParentObject.toString();
	}

	/**
	 * Lists GTP_PRODUCT_PO rows for one programme, seller and buyer that have no finance request
	 * yet, with optional reference filters. Rows have no pass-back link, only reference, issuer
	 * reference, currency and amount.
	 */
	private String getInvoiceList(RunData data, ParameterParser params) {
		String fscmCode = params.getString(FSCM_PROGRAMME);
		String sellerAbbvName = params.getString(SELLER);
		String buyerAbbvName = params.getString(BUYER);
		params.getString("productcode");
		// The search values are read from the same request parameters as params.
		String searchInvRefId = data.getParameters().getString(INVOICE_REF_ID);
		String searchInvReference = data.getParameters().getString(INVOICE_REFERENCE);
		
		GTPUser user = (GTPUser) data.getUser();

		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		String ORDER_COL = params.getString("order_col");
		String ORDER_TYPE = params.getString("order_type");
		params.getString("fields");

		
		 JSONObject jsonParentObject = new JSONObject();
		List<Object> bindVariable  = new ArrayList<Object>();
		try {
		  // The identifier will be the first table column
		  jsonParentObject.put("identifier", "REFERENCEID");
		  // The label that will be used in the links will be the second table column
		  jsonParentObject.put("label", "REFERENCEID");
		  
		  JSONArray jsonParentArray = new JSONArray();

			 con = PoolBrokerService.getConnection();
			
			// Programme "04" keeps rows whose ref_id is a parent in GTP_PRODUCT_CROSS_REF of some
			// child without a finance request. Every other programme tests the row's own
			// FINANCE_REQUESTED_FLAG.
			if("04".equals(fscmCode))
			{
				query.append("select tbl.ref_id ,tbl.ISSUER_REF_ID, tbl.TOTAL_NET_AMT, tbl.TOTAL_NET_CUR_CODE from ").append(
				"GTP_PRODUCT_PO").append(" tbl where tbl.FSCM_PROGRAMME_CODE = ? AND tbl.SELLER_ABBV_NAME like ? AND tbl.BUYER_ABBV_NAME LIKE ? AND tbl.ref_id IN (")
				.append("SELECT DISTINCT cr.ref_id FROM ")
				.append("GTP_PRODUCT_PO")
				.append(" invoice JOIN ")
				.append("GTP_PRODUCT_CROSS_REF")
				.append(" cr ON invoice.ref_id = cr.child_ref_id WHERE invoice.FINANCE_REQUESTED_FLAG IS NULL OR invoice.FINANCE_REQUESTED_FLAG  <> 'Y')");
			}
			else{
		  // retrieves the invoice information
		  query.append("select tbl.ref_id,tbl.ISSUER_REF_ID,tbl.TOTAL_NET_AMT,tbl.TOTAL_NET_CUR_CODE from ").append(
				      "GTP_PRODUCT_PO").append(" tbl where  FSCM_PROGRAMME_CODE = ?")
						.append(" and SELLER_ABBV_NAME like ?").append(" and BUYER_ABBV_NAME like ?")
						.append(" and (FINANCE_REQUESTED_FLAG IS NULL or FINANCE_REQUESTED_FLAG <> 'Y')");
			}
			
			// Users of company type "06" see only rows with PRODUCT_CODE "IN"; the literal needs
			// no bind.
			if("06".equals(user.getCompanyType()))
			{
				query.append(" and PRODUCT_CODE = 'IN'");
			}
			
			// These three binds fill the first three placeholders in both query variants; the type
			// filter above adds no placeholder, so the order still holds.
			bindVariable.add(fscmCode);
			bindVariable.add(sellerAbbvName);
			bindVariable.add(buyerAbbvName);
			
			// The reference search becomes an uppercase prefix LIKE with "*" as wildcard: "ab*1"
			// becomes "AB%1%".
			if (!StringUtils.isEmpty(searchInvRefId)) {
				query.append(" and UPPER(tbl.ref_id) like ?");
				bindVariable.add(searchInvRefId.replace('*', '%').toUpperCase().concat("%"));
			}
			// The issuer reference search uses the same translation and is bound after the ref_id
			// search when both are given.
			if (!StringUtils.isEmpty(searchInvReference)) {
				query.append(" and UPPER(tbl.ISSUER_REF_ID) like ?");
				bindVariable.add(searchInvReference.replace('*', '%').toUpperCase().concat("%"));
			}
			if (ORDER_COL != null && ORDER_COL.matches("[\\w.]+")) {
				query.append(" order by ").append(ORDER_COL);

			} else {
				query.append(" order by 1, 2");
			}
			if (ORDER_TYPE != null && ORDER_TYPE.matches("(?i)asc|desc")) {
				query.append(" ").append(ORDER_TYPE);
			} else {
				query.append(" asc");

			}			
			// Plain forward statement; rows are read once.
			stmt = con.prepareStatement(query.toString());
			Utils.bindValueToPreparedStatement(stmt, bindVariable);
			rset = stmt.executeQuery();

			// Amount and currency are read as strings and put as text.
			while (rset.next()) {
				String refID = rset.getString(1);
				String invRef = rset.getString(2);
				String invAmount = rset.getString(3);
				String invCur = rset.getString(4);

				StringBuilder fieldsValues = new StringBuilder();
				fieldsValues.append("['")
				.append(ConvertTools.filterString(refID))
				.append("','")
				.append(ConvertTools.filterString(invRef))
				.append("','")
				.append(ConvertTools.filterString(invCur))
				.append("','")
				.append(ConvertTools.filterString(invAmount))
				.append("']");

				// REFERENCEID is both identifier and label of the grid.
				final JSONObject jsonObj = new JSONObject();
				jsonObj.put("REFERENCEID", ConvertTools.filterNull(refID));

				jsonObj.put("INVOICE_REFERENCE", ConvertTools.filterNull(invRef));
				   jsonObj.put("CURCODE", ConvertTools.filterNull(invCur));
				   jsonObj.put("INVOICE_AMOUNT", ConvertTools.filterNull(invAmount));
				   
				jsonParentArray.put(jsonObj);
			}
			
			jsonParentObject.put("items", jsonParentArray);
			rset.close();
			stmt.close();
			stmt = null;

		} 
		
	      catch (final Exception e)
	      {
	    	  LOG.error( "error thrown while processing ",e);
	      } 
		
		finally {

			Utils.closeResources(con, stmt, rset);
		}

		return jsonParentObject.toString();

	}
	
	/**
	 * Lists licenses with outstanding liability that match currency, product, sub-product and
	 * party, optionally narrowed by entity, product type, dates and reference searches. Each row
	 * shows amounts formatted in the license currency and the outstanding amount converted into
	 * the requested currency.
	 */
	private String getLicenseList(RunData data, ParameterParser params) {
		
		String curCode = params.getString(CUR_CODE);
		String entity = params.getString(ENTITY);
		String beneficiary = params.getString(BENEFICIARY);
		String expDate = params.getString(EXPIRY_DATE);
		String lastShipDate = params.getString(LAST_SHIPMENT_DATE);
		String searchLsRefId = data.getParameters().getString(LS_REF_ID);
		String searchLsNumber = data.getParameters().getString(LS_NUMBER);
		String productCode = data.getParameters().getString(PRODUCT_CODE);
		String subProductCode = data.getParameters().getString(SUB_PRODUCT_CODE);
		String bank_abbv_name = data.getParameters().getString(BANK_ABBV_NAME);

		// Request dates are parsed strictly in day/month/year order.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		String productTypeCode = data.getParameters().getString(PRODUCT_TYPE_CODE);

		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		String ORDER_COL = params.getString("order_col");
		String ORDER_TYPE = params.getString("order_type");
		params.getString("fields");

		
		 JSONObject jsonParentObject = new JSONObject();

		 List<Object> bindVariable  = new ArrayList<Object>();
		
		try {
			// Looked up before the query; it replaces bank_abbv_name for IC, EL and BR rows below.
			String bankAbbvName = GTPSecurity.getCompany(((GTPUser) data.getUser()).getCompanyId()).getAbbv_name();
		  jsonParentObject.put("identifier", "REFERENCEID");
		  // The label that will be used in the links will be the second table column
		  jsonParentObject.put("label", "REFERENCEID");
		   
		  JSONArray jsonParentArray = new JSONArray();
		  
	         con = PoolBrokerService.getConnection();
		  
		 		  // retrieves the license information
		  query.append(QUERY_LICENSES_LIST);
		  // One placeholder per excluded status, closed with " )" to end the open "not in (" list.
		  String inPlaceHolders = Utils.preparePlaceHolders(DefaultResourceProvider.NOT_ALLOWED_LS_STATUS_LIST.size());
		  query.append(inPlaceHolders+" )");

			// Bind order follows the SQL text: currency, product, sub-product, the excluded
			// statuses, then each optional filter in the order its clause is appended.
			bindVariable.add(curCode);
			bindVariable.add(productCode);
			bindVariable.add(subProductCode);

			// Statuses are bound in list order, matching the placeholders just appended.
			for (String status : DefaultResourceProvider.NOT_ALLOWED_LS_STATUS_LIST){
				bindVariable.add(status);
			}

			// EL, IC and BR match the applicant abbreviation; other products match the beneficiary
			// name or definitions with NON_PRINCIPAL_DEFAULT "03".
			if(productCode.equals("EL") || productCode.equals("IC") || productCode.equals("BR")){
				query.append(" AND (tbl.APPLICANT_ABBV_NAME LIKE ?)");
			}else{
				query.append(" AND (tbl.BENEFICIARY_NAME LIKE ? OR def.NON_PRINCIPAL_DEFAULT = '03')");
			}
			// One bind serves whichever party clause was chosen.
			bindVariable.add(beneficiary);

			// An empty entity requires ENTITY to be NULL; it does not skip the entity test.
			if (StringUtils.isEmpty(entity)) {
				query.append(" AND tbl.ENTITY is NULL");
			} else {
				query.append(" AND tbl.ENTITY like ?");
				bindVariable.add(entity);
			}
			// Product type is filtered only for BG, BR and SI, together with the "*" wildcard.
			if (productCode.equals("BG")
					|| productCode.equals("BR")
					|| productCode.equals("SI")) {
				query.append(" AND prod.PRODUCT_TYPE_CODE in ( ? ,'*')");
				bindVariable.add(productTypeCode);
			}
			// Each date is parsed as dd/MM/yyyy, truncated to the start of its day and bound as
			// java.sql.Date.
			if (StringUtils.isNotEmpty(expDate)) {
				query.append(" AND tbl.VALID_TO_DATE >= ?");
				// A date that does not parse throws a ParseException; it is caught below, and the
				// response then has no items.
				Date expiry = dateFormat.parse(expDate);
				final java.sql.Date sqlDate1 = new java.sql.Date(DateUtils.truncate(expiry, Calendar.DAY_OF_MONTH).getTime());
				bindVariable.add(sqlDate1);
			}
			if (StringUtils.isNotEmpty(lastShipDate)) {
				// The same day is bound twice: valid-to on or after it, valid-from on or before
				// it.
				query.append(" AND tbl.VALID_TO_DATE >= ? AND  tbl.VALID_FROM_DATE <= ?");
				Date shipment = dateFormat.parse(lastShipDate);
				final java.sql.Date sqlDate2 = new java.sql.Date(DateUtils.truncate(shipment, Calendar.DAY_OF_MONTH).getTime());
				bindVariable.add(sqlDate2);
				bindVariable.add(sqlDate2);
			}
			
			if (!StringUtils.isEmpty(searchLsRefId)) {
				query.append(" and UPPER(tbl.ref_id) like ?");
				bindVariable.add(searchLsRefId.replace('*', '%').toUpperCase().concat("%"));
			}

			if (!StringUtils.isEmpty(searchLsNumber)) {
				query.append(" and UPPER(tbl.ls_number) like ?");
				bindVariable.add(searchLsNumber.replace('*', '%').toUpperCase().concat("%"));
			}
			
			// Closes the outer "where (" opened in QUERY_LICENSES_LIST, after every optional
			// filter.
			query.append(")");
			
			if (ORDER_COL != null && ORDER_COL.matches("[\\w.]+")) {
				query.append(" order by ").append(ORDER_COL);

			} else {
				query.append(" order by 1, 2");
			}
			if (ORDER_TYPE != null && ORDER_TYPE.matches("(?i)asc|desc")) {
				query.append(" ").append(ORDER_TYPE);
			} else {
				query.append(" asc");

			}
			
			stmt = con.prepareStatement(query.toString());
			Utils.bindValueToPreparedStatement(stmt, bindVariable);
			rset = stmt.executeQuery();

			// Column order follows QUERY_LICENSES_LIST; column 12, the status, is selected but not
			// read here.
			while (rset.next()) {
				final String refID = rset.getString(1);
				final String lsNumber = rset.getString(2);
				final String lsAmount = rset.getString(3);
				String lsCur = rset.getString(4);
				final String lsOsAmt = rset.getString(5);
				final String nonPrincipal = rset.getString(6);
				final String latestPaymentDate = rset.getString(7);
				final String allowMultipleLS = rset.getString(8);
				final String validToDate = rset.getString(9);
				final String boRefId = rset.getString(10);
				final String allowOverdraw  = rset.getString(11);
				String formattedDate = "";
				// Database dates arrive as text in "yyyy-MM-dd hh:mm:ss" form and are shown as
				// dd/MM/yyyy.
				SimpleDateFormat incomingFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
				
				// converting latest payment date (or else the validity date) to dd/MM/yyyy for the LS grid
				if(StringUtils.isNotEmpty(latestPaymentDate))
				{
					// The latest payment date is used when present; otherwise the valid-to date.
					final Date d = incomingFormat.parse(latestPaymentDate);
					formattedDate = sdf.format(d);
				}else{
					final Date d = incomingFormat.parse(validToDate);
					formattedDate = sdf.format(d);
				}

				StringBuilder fieldsValues = new StringBuilder();
				fieldsValues.append("['")
				.append(ConvertTools.filterString(refID))
				.append("','")
				.append(ConvertTools.filterString(boRefId))
				.append("','")
				.append(ConvertTools.filterString(lsNumber))
				.append("','")
				.append(ConvertTools.filterString(lsCur))
				.append("','")
				.append(ConvertTools.filterString(lsAmount))
				.append("','")
				.append(ConvertTools.filterString(lsOsAmt))
				.append("','")
				.append(ConvertTools.filterString(lsOsAmt))
				.append("','")
				.append(ConvertTools.filterString(allowOverdraw))
				.append("','")
				.append(ConvertTools.filterString(nonPrincipal))
				.append("','")
				.append(ConvertTools.filterString(formattedDate))
				.append("','")
				.append(ConvertTools.filterString(allowMultipleLS))
				.append("']");

				final JSONObject jsonObj = new JSONObject();
				
				jsonObj.put("REFERENCEID", ConvertTools.filterNull(refID));
				jsonObj.put("BO_REF_ID", ConvertTools.filterNull(boRefId));
				jsonObj.put("LS_NUMBER", ConvertTools.filterNull(lsNumber));
				   jsonObj.put("CURCODE", ConvertTools.filterNull(lsCur));
				   // Amounts are parsed into BigDecimal and formatted for the license currency; a
				   // null amount throws and ends the whole list in the catch block.
				   jsonObj.put("LS_AMT", ConvertTools.filterNull(ConvertTools
							.bigDecimalToAmountString(new BigDecimal(lsAmount), lsCur)));
				   jsonObj.put("LS_OS_AMT", ConvertTools.filterNull(ConvertTools
							.bigDecimalToAmountString(new BigDecimal(lsOsAmt), lsCur)));
				   // For IC, EL and BR the conversion bank becomes the user's own company; other
				   // products keep the requested bank_abbv_name.
				   if("IC".equals(productCode)||"EL".equals(productCode)||"BR".equals(productCode)){
				   bank_abbv_name = bankAbbvName;
				   }
				   // Converts the outstanding amount from the license currency to the requested
				   // cur_code through CurrencyData.convertAmount with the chosen bank.
				   jsonObj.put("CONVERTED_OS_AMT", ConvertTools
							.filterNull(CurrencyData.convertAmount(lsOsAmt, lsCur, curCode, bank_abbv_name)));
				   jsonObj.put("NON_PRINCIPAL_PARTY", ConvertTools.filterNull(nonPrincipal));
				   jsonObj.put("LATEST_PAYMENT_DATE", ConvertTools.filterNull(formattedDate));
				   jsonObj.put("ALLOW_MULTIPLE_LS", ConvertTools.filterNull(allowMultipleLS));
				   jsonObj.put("ALLOW_OVERDRAW", ConvertTools.filterNull(allowOverdraw));
				   
					jsonParentArray.put(jsonObj);
			}
			
			// Set only after every row succeeded.
			jsonParentObject.put("items", jsonParentArray);
			rset.close();
			stmt.close();
			stmt = null;

		} 
	      catch (final Exception e)
	      {
	    	  LOG.error( "error thrown while processing ",e);
	      } 
		finally {

			Utils.closeResources(con, stmt, rset);
		}

		return jsonParentObject.toString();

	}
	
	
	/**
	 * Lists phrases matching the search fields, gated by phrase permissions for customers and
	 * filtered per row by product permission. Dynamic phrases link to a narrative fetch call;
	 * other phrases pass their text straight back.
	 */
	private String getPhrases(RunData data, ParameterParser params) {
		Connection con = null;
		List<Object> bindVarList = new ArrayList<Object>();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		final GTPUser user = (GTPUser) data.getUser();
		StringBuilder query = new StringBuilder();

		String FIELDS = params.getString(FIELDS_PARAMETER);
		String BIG_FIELDS = params.getString(BIGFIELDS_PARAMETER);
		// productcode takes precedence; prodCode is used when it is empty.
		String searchProduct = StringUtils.isNotEmpty(params.getString("productcode")) ? params
				.getString("productcode") : params
				.getString("prodCode");
		// Search values come from the request parameters and go into the query builder.
		String searchEntity = data.getParameters().getString("search_entity");
		String searchType = data.getParameters().getString("phrase_type");
		String searchCategory = data.getParameters().getString("category");
		String searchAbbvName = data.getParameters().getString("abbv_name");
		String searchDescription = data.getParameters().getString(
				"description");
		JSONObject jsonParentObject = new JSONObject();

		// The access control list is taken from the GTP-specific run data, so data must be a
		// GTPRunData here.
		final GTPAccessControlList internalACL = ((GTPRunData) data)
		.getUserAcl();
		boolean isCustomer = GTPSecurity.isCustomer(data);
		boolean staticPerm = GTPSecurityCheck.hasPermission(internalACL,
				"sy_static_phrase_access",
				user.getEntities());
		boolean dynamicPerm = GTPSecurityCheck.hasPermission(internalACL,
				"sy_dynamic_phrase_access",
				user.getEntities());

		// Customers with neither static nor dynamic phrase permission get {"items":""} without any
		// query; non-customers skip this gate.
		if (!staticPerm && !dynamicPerm && isCustomer) {
			try
			 {
				// items is an empty string here, not an empty array.
				jsonParentObject.put("items", EMPTY_STRING);
			} catch (final JSONException e) {
				LOG.error("Error on List of Static Phrases : ", e);
			}
			return jsonParentObject.toString();
		}
		
		// Entities are read once and reused for every permission check below.
		try {
			final List entities = ((GTPUser) data.getUser()).getEntities();
			jsonParentObject.put("identifier", "ID");
			// The label that will be used in the links will be the second table column
			jsonParentObject.put("label", "ABBVNAME");

			JSONArray jsonParentArray = new JSONArray();
			
			con = PoolBrokerService.getConnection();
			
			// builds the phrase search query
			query.append(StaticDataUtils.buildPhraseSearchQuery(data,
					searchAbbvName, searchEntity, searchType, searchProduct,
					searchCategory, searchDescription, searchProduct,
					bindVarList));
			
			// The query text comes from StaticDataUtils.buildPhraseSearchQuery, which receives
			// bindVarList; that list is bound as filled. searchProduct is passed in two argument
			// positions.
			LOG.debug(new StringBuilder(
					"get Phrases query :   ").append(query.toString()).toString());

			// Forward-only cursor, unlike most builders here; rows are read once.
			stmt = con.prepareStatement(query.toString(),
					ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);
			Utils.bindValueToPreparedStatement(stmt, bindVarList);
			rset = stmt.executeQuery();
			
			if(BIG_FIELDS!=null)
			{
			BIG_FIELDS = BIG_FIELDS.replace('[', ' ').trim();
			BIG_FIELDS = BIG_FIELDS.replace('"', ' ').trim();
			BIG_FIELDS = BIG_FIELDS.replace('\'', ' ').trim();
			BIG_FIELDS = BIG_FIELDS.replace(']', ' ').trim();
			}


			int count = 0;
			// Column positions follow the query built by StaticDataUtils.
			while (rset.next()) {
				String entity = rset.getString(1);
				String abbvName = rset.getString(2);
				String description = rset.getString(3);
				BigDecimal phraseId = rset.getBigDecimal(4);
				String phraseType = rset.getString(5);
				String productCode = rset.getString(6);
				String category = rset.getString(7);
				String text = rset.getString(8);
				StringBuilder fieldsValues = new StringBuilder();
				// leave fields blank and put info into big fields...
				fieldsValues.append("[]");
				StringBuilder bigFieldsValues = new StringBuilder();

				bigFieldsValues.append("['")
				.append(ConvertTools.filterString(text))
				.append("']");
				StringBuilder jsPassBackCall = new StringBuilder();

				// Phrase type "02" links to the client getDynamicNarrativeText function with
				// FIELDS and the phrase id. Any other type calls passBack with the phrase text as
				// the only value.
				if ("02".equalsIgnoreCase(phraseType)) {
					jsPassBackCall.append(
							"javascript:oblatro.getDynamicNarrativeText(").append(
									FIELDS).append(",")
									.append(phraseId.toString()).append(")");
				} else {
					jsPassBackCall.append("javascript:oblatro.dialog.passBack(")
					.append(FIELDS).append(",")
					.append(bigFieldsValues.toString()).append(")");

				}

				JSONObject jsonObj = new JSONObject();
				// A row is shown for a customer with "03" product permission, a non-customer with
				// "01" or "02" permission, or a phrase whose product is "*". && binds tighter than
				// ||, so each customer test pairs with its own permission check.
				if (isCustomer && GTPSecurityCheck.hasProductPermission(internalACL,
								"03", productCode, null, entities)
						|| !isCustomer && GTPSecurityCheck.hasProductPermission(internalACL,
								"01", productCode, null, entities)
						|| !isCustomer && GTPSecurityCheck.hasProductPermission(internalACL,
								"02", productCode, null, entities)
					    || "*".equals(productCode)) {
							A abbvNameLink = new A(jsPassBackCall.toString())
							.addElement(abbvName);
							jsonObj.put("ABBVNAMELINK", abbvNameLink);
					    
					    jsonObj.put("ABBVNAME", ConvertTools.filterNull(abbvName));
					    
					    // SEARCH_ENTITY appears only when the user has entities, with "&nbsp;" for
					    // a phrase without entity.
					    if(entities.size() != 0) {
					         entity = (entity != null ? entity : NBSP);
					         jsonObj.put(SEARCH_ENTITY, entity);
					    }
					    jsonObj.put("DESCRIPTION", ConvertTools.filterNull(description));
					    jsonObj.put("ID", new StringBuilder("Phrase_").append(count).toString());					    
							
							// Customers get localized product, type and category; other users get
							// the raw phrase text instead.
							if (isCustomer) {
								jsonObj.put("PRODUCTCODE", Localization.getDecode(
										((GTPUser) data.getUser()).getLanguage(), "N001", ConvertTools.filterNull(productCode)));
								jsonObj.put("PHRASE_TYPE", Localization.getDecode(
										((GTPUser) data.getUser()).getLanguage(), "C047",  ConvertTools.filterNull(phraseType)));
								jsonObj.put("CATEGORY", Localization.getCodeData(
										((GTPUser) data.getUser()).getLanguage(), 
										String.valueOf(((GTPUser)data.getUser()).getCompanyId()), 
										ConvertTools.filterNull(productCode),"C048", ConvertTools.filterNull(category)));
							}
							else							
								jsonObj.put("TEXT", ConvertTools.filterNull(text));
								
							jsonParentArray.put(jsonObj);
					    
					}
				// Advances for hidden rows as well, so Phrase_ ids can have gaps.
				count++;
				}
			// On a failure before this line the object has identifier and label but no items.
			jsonParentObject.put("items", jsonParentArray);
			rset.close();
			stmt.close();
			stmt = null;

			
		} catch (final Exception e) {
			LOG.error("Error on List of Static Phrases : ", e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
		return jsonParentObject.toString();
	}
	
	
	/**
	 * Builds the account picker from the user's own account set. Filters apply in turn: activity
	 * or statement rules, currency, account type, product access, owner type, product-type mapping
	 * with debit/credit/placement flags, exclusions and the TD deposit check. Each kept account
	 * passes back its details plus a JSON array of its sub-products.
	 */
	private String getUserAccounts(RunData data, ParameterParser params)
	{
		final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        // The user's account set supplies the accounts and each account's per-entity properties
        // (View STMT, product, PAB).
        final UserAccountSet userAccounts = user.getAccounts();
		JSONObject jsonGridParentObject = new JSONObject();
		
		String FIELDS = params.getString(FIELDS_PARAMETER);
        String entity = params.getString(ENTITY);
        final String bankAbbvName = params.getString("bank_abbv_name");
        // Account number to leave out; compared exactly.
        String excludedValue = params.getString(EXCLUDED_VALUE);
        final String productTypesParam = params.getString(PRODUCTS_PARAMETER);
		final String debitOrCreditOrPlacement = params
				.getString(DEBIT_OR_CREDIT);

		final String parameter = params.getString(PARAMETER);
		
		final String ccy_codes = params.getString(CCY_CODES);
		
		// These three are overwritten for every account before use; productFlag changes only in
		// the TD case, where it is recomputed for each account.
		String accountType= "";
		String accountOwnerType= "";
		String bicCode = "";
		// Reassigned inside the loop: after the first account, "internal" or "external" has
		// already become "01" or "05".
		String ownerType = params.getString(OWNERTYPE);
        final String requiredAccountTypes = params.getString(ACCOUNTTYPE);
		// Used only to turn a blank entity into "*", as the comment below explains.
		boolean isSearchScreen = params.getBoolean("isSearchScreen");
        //from invoices bank is searching customer accounts
	    //so we need to make entity to "*" to list all the accounts of customer corresponding to their entity
	    
        if(entity != null && StringUtils.isBlank(entity) && isSearchScreen)
        	entity= "*";
        
        // Null when accountType is absent, which disables the type filter.
        final String[] accountTypes = StringUtils.split(requiredAccountTypes, ",");
		List accountTypesList = null;
		if (accountTypes != null) {
			accountTypesList = Arrays.asList(accountTypes);
		}
		boolean productFlag = true;
		try
	      {
	         // The identifier will be the first table column
			jsonGridParentObject.put("identifier", "ACCOUNTNO");
	         // The label that will be used in the links will be the second table column
			jsonGridParentObject.put("label", "ACCOUNTNO");
	         
	         JSONArray jsonGridItemsParentArray = new JSONArray();
	         String[] productTypes = null;

	         // defaultString and split turn a missing product-types parameter into an empty array,
	         // so productTypes is never null and length 0 means no product filter.
	         productTypes = StringUtils.split(StringUtils.defaultString(productTypesParam), ",");
	   		// Null when ccy_codes is absent, which disables the currency filter.
	   		final String[] ccyCodes = StringUtils.split(ccy_codes, ",");
			List ccyCodesList = null;
			if (ccyCodes != null) {
				ccyCodesList = Arrays.asList(ccyCodes);
			}
	         // The user's entity for the requested name; replaced per account when entity is "*".
	         Entity userEntity = user.getEntity(entity);
	         
	         // Compares account ids as strings, so "10" sorts before "9".
	         Comparator accountComparator = new Comparator<Account>() {
	               @Override
	               public int compare(Account accountOne, Account accountTwo) {
	                  return accountOne.getAccount_id().getStringValue().compareTo(accountTwo.getAccount_id().getStringValue());
	               }
	            };
	            
	        // Accounts of the requested entity and bank, ordered by the comparator above.
	        Set<Account> accounts = userAccounts.getAccountsFromEntity(entity, bankAbbvName, accountComparator); 
	        // Non-group customers, and group customers asking for bank "*", also get every account
	        // of the user; this reads as "not group, or group with '*'".
	        if (!GTPSecurity.isGroupCustomer(user)
					|| GTPSecurity.isGroupCustomer(user)
					&& "*".equalsIgnoreCase(bankAbbvName)) {
				accounts.addAll(userAccounts.getAccounts().values());
			}
	        Integer customerId = user.getCompanyId();
	        CustomerAccountSet customerAccountSet = new CustomerAccountSet();
	        // Customer references keyed by account number, looked up once for all accounts.
	        customerAccountSet.retrieveAccountNoReferenceByCustomerId(customerId.toString());
	        HashMap<String, String> accountReferenceMap = customerAccountSet.getAccountReferenceMap();
	        
	        // Each test below either continues to the next account or lets the account through to
	        // the next test.
	        for (final Account account : accounts)
	            {
	            	// With entity "*" the entity is resolved per account, so property lookups use
	            	// that account's own entity.
	            	if("*".equals(entity))
	                {
	                    userEntity = userAccounts.getEntityOfAccount(user, account);
	                }
	            	// In View STMT mode an inactive account stays only when configuration allows
	            	// it, and the account must have View STMT property "Y". Other modes drop every
	            	// inactive account.
	            	if ("View STMT".equals(parameter)) {
	            		final boolean acctStmtDisplayFlag = DefaultResourceProvider.CUSTOMER_INACTIVE_ACOCUNTSUMMARY_DISPLAY;
	            		// The configuration flag is read for every account but does not change
	            		// during the loop.
	            		if (!acctStmtDisplayFlag && "N".equals(account.getActv_flag().getValue())) {
	            			continue;
	            		}
	            		// A null entity passes a null entity id to the property lookup.
	            		List<String> viewStmt = userAccounts.getAccountProperties(account.getAccount_id().getValue(), (userEntity == null ? null : userEntity.getEntity_id().getValue()), "View STMT"); 
	            		if (!(viewStmt.size() > 0 && (viewStmt.size() > 0 && viewStmt.get(0).equals("Y")))) {		
	            			continue;
	            		}
	            	  }
	            	else if ("N".equals(account.getActv_flag().getValue())){
	            		// Outside View STMT mode, inactive accounts are never listed.
	            		continue;
	            	}
					// A currency list such as "EUR,USD" keeps only accounts in those currencies.
					if (ccyCodesList != null
							&& !ccyCodesList.contains(account.getCur_code()
									.getValue())) {
						continue;
					}
	            	// Collects this account's sub-products for the pass-back array.
	            	Set subProductSet = new HashSet();
	            	String accountId = account.getAccount_id().getStringValue(); 
					String accountNo = account.getAccount_no().getStringValue();
					// These values feed the pass-back array further down.
					accountType = account.getAccount_type().getValue();
					accountOwnerType= account.getOwner_type().getValue();
					bicCode = account.getIso_code().getValue();
					// Product properties of the account for the resolved entity; they drive the
					// validity check below.
					List<String> accountProducts = userAccounts.getAccountProperties(account.getAccount_id().getValue(), (userEntity == null ? null : userEntity.getEntity_id().getValue()), "product");
	            	final String excludedaccttype = account.getAccount_type().getStringValue();
					// A non-empty type list keeps only accounts of those types.
					if (accountTypesList != null && !accountTypesList.isEmpty()
							&& !accountTypesList.contains(accountType)) {
						continue;
					}

					// "*" accepts any account with at least one product. Otherwise one requested
					// token must appear in the account's products; for example, products
					// ["FT:TRINT"] and request "FT:TRINT,FT:TRTPT" make the account valid.
					boolean isValidProductAccount = false;
					if ("*".equals(productTypesParam)) {
						if (accountProducts != null && !accountProducts.isEmpty()) {
							isValidProductAccount = true;
						}
					} else {
						for (int i = 0; i < productTypes.length
								&& !isValidProductAccount; i++) {
							if (accountProducts != null
									&& accountProducts.contains(productTypes[i])) {
								isValidProductAccount = true;
							}
						}
					}
					// PAB is "Y" only when the first PAB property is "Y"; it is "N" otherwise.
					List<String> pab = userAccounts.getAccountProperties(account.getAccount_id().getValue(), (userEntity == null ? null : userEntity.getEntity_id().getValue()), "PAB"); 
					String pabFlag = "N";
					if (pab != null && pab.size() > 0
							&& pab.get(0).equals("Y")) {
						pabFlag = "Y";

					}

					// An owner-type request drops accounts of the opposite owner code; other owner
					// codes stay.
					if (ownerType != null && ownerType.length() > 0) {
						if (INTERNAL.equalsIgnoreCase(ownerType)) {
							ownerType = "01";
						} else if (EXTERNAL.equalsIgnoreCase(ownerType)) {
							ownerType = "05";
						}
						// Requesting "01" drops "05" accounts and requesting "05" drops "01"
						// accounts.
						if (("01".equals(ownerType) && "05"
								.equals(account.getOwner_type().getValue()))
								|| ("05".equals(ownerType) && "01"
										.equals(account.getOwner_type()
												.getValue()))) {
							continue;
						}
					}
					// These stay null unless a mapping row is found below; null counts as "not
					// enabled" in the flag test.
					String debitEnabled = null;
					String creditEnabled = null;
					String depositType = null;
					String productType = null;
					String placementEnabled = null;

					// The account product mapping is only checked when no owner type
					// is given and specific products are requested.
					if (ownerType == null
							&& !"*".equals(productTypesParam)) {
						// The account's object data supplies the three account type fields used
						// for the mapping lookup.
						final ObjectData actObjData = account.getObjectData();

						// Any missing field, currency or owner type becomes "**" before the
						// mapping lookup.
						final String bankAcctType = actObjData
								.getField("bank_account_type") == null ? "**"
								: account.getObjectData().getField(
										"bank_account_type")
								.getStringValue();
						final String bankAcctProductType = actObjData
								.getField("bank_account_product_type") == null ? "**"
										: actObjData
										.getField(
												"bank_account_product_type")
										.getStringValue();
						final String custAcctType = actObjData
								.getField("customer_account_type") == null ? "**"
										: actObjData
												.getField(
														"customer_account_type")
												.getStringValue();
						final String actCurCode = account.getCur_code() == null ? "**"
								: account.getCur_code().getStringValue();
						final String acctOwnType = account.getOwner_type() == null ? "**"
								: account.getOwner_type().getStringValue();

						// The mapping rows for this combination of account attributes.
						final LargeParameterData accountsLData = UserAccountTools
								.getProductTypeMapping(bankAcctType,
										bankAcctProductType, custAcctType,
										actCurCode, acctOwnType);
						// Parse the transaction parameters
						List<String> productCodeList = new ArrayList<String>();
						// Filled from the requested tokens so mapping rows can be compared with
						// them.
						List<String> subProductCodeList = new ArrayList<String>();
						// Each token splits on ":": "FT:TRINT" adds FT to the product list and
						// TRINT to the sub-product list, while "LC" adds only LC.
						for (int i = 0; i < productTypes.length; i++) {
							StringTokenizer st = new StringTokenizer(
									productTypes[i], COLON);

							if (st.hasMoreElements()) {
								productCodeList.add(st.nextElement()
										.toString());
							}
							if (st.hasMoreElements()) {
								subProductCodeList.add(st.nextElement()
										.toString());
							}

						}

						// Outside View STMT mode, the first mapping row whose DATA_5 product and
						// DATA_1 sub-product match a requested code, "*" or "**" supplies debit
						// (DATA_2), credit (DATA_3), deposit type (DATA_4), product (DATA_5) and
						// placement (DATA_6).
						if (!"View STMT".equals(parameter)) {
							boolean matchingParameterFound = false;
							final Iterator<Map<String, String>> iter = accountsLData.getData().iterator();
							while (iter.hasNext()) {
								final Map<String, String> ldata = iter.next();
								final String productCode = ldata
										.get("DATA_5");
								final String subProductCode = ldata
										.get("DATA_1");

								// A row with a null DATA_5 or DATA_1 would throw here when its
								// code is not in the requested lists.
								if ((productCodeList.contains(productCode)
										|| productCode.equals("*") || productCode
										.equals("**"))
										&& (subProductCodeList
												.contains(subProductCode)
												|| subProductCode
												.equals("*") || subProductCode
												.equals("**"))) {
									debitEnabled = ldata.get("DATA_2");
									creditEnabled = ldata.get("DATA_3");
									depositType = ldata.get("DATA_4");
									productType = ldata.get("DATA_5");
									placementEnabled = ldata.get("DATA_6");
									matchingParameterFound = true;

									break;
								}
							}
							// Without a matching mapping row the account is dropped.
							if (!matchingParameterFound) {
								continue;
							}
						}
						// dr-cr "debit", "credit" or "placement" requires the matching flag to be
						// "Y". In View STMT mode the flags stay null, so any such request drops
						// the account.
						if ((debitOrCreditOrPlacement != null && DEBIT
								.equals(debitOrCreditOrPlacement))
								&& !"Y".equals(debitEnabled)
								|| (debitOrCreditOrPlacement != null && CREDIT
										.equals(debitOrCreditOrPlacement))
										&& !"Y".equals(creditEnabled)
										|| (debitOrCreditOrPlacement != null && PLACEMENT
												.equals(debitOrCreditOrPlacement))
												&& !"Y".equals(placementEnabled)) {

							continue;
						}
					}
					// Drops the excluded number; type "12" accounts when an account-type list is
					// given without "12"; type "05" accounts on debit or credit requests whose
					// product types contain CSTD; and accounts with no requested product outside
					// View STMT.
					if (((excludedValue != null && accountNo
							.equals(excludedValue)))
							|| ((excludedaccttype.equals("12")) && (requiredAccountTypes != null && !(requiredAccountTypes
									.contains("12"))))
									|| (debitOrCreditOrPlacement != null
									&& (DEBIT
											.equals(debitOrCreditOrPlacement) || CREDIT
											.equals(debitOrCreditOrPlacement))
											&& (productTypesParam != null && productTypesParam
											.contains("CSTD"))
													&& (excludedaccttype.equals("05"))) 
													|| (productTypes.length != 0
													&& !isValidProductAccount && !"View STMT".equals(parameter))) {
						continue;
					}

					final String curCode = account.getCur_code().getStringValue();
					String description = account.getDescription()
							.getStringValue();
					final String accountName = account.getAcct_name()
							.getStringValue();
					// Bank name is only filled for group customers and appears as the last
					// pass-back value.
					String bankName = null;
					if (GTPSecurity.isGroupCustomer(user)) {
						bankName = account.getBank_abbv_name().getStringValue();
					}

					// Null when the account has no stored reference.
					String custRef = accountReferenceMap.get(account
							.getAccount_no().getStringValue());					

					// Now we will create the links and
					// stash them in a fields list
					final JSONArray jsonLinkArr = new JSONArray();
					// For TD with a non-empty parameter, the mapped product must be TD and the
					// deposit type must equal the parameter; otherwise the account is not listed.
					if("TD".equalsIgnoreCase(productTypesParam) && parameter!=null && parameter.length()>0)
					{
				 
						if((productType!=null && productType.equalsIgnoreCase(productTypesParam)) && (depositType!=null && depositType.length()>0 && depositType.equals(parameter)))
						{
							productFlag = true;
						}
						else
						{
							productFlag = false;
						}
					
					}
					// Always true except when the TD check above failed for this account.
					if(productFlag)
					{
				            // Sub-products are the account's product properties, narrowed to the
				            // requested tokens unless "*" was requested.
				            for (final String subProduct : userAccounts
				                  .getAccountProperties(account.getAccount_id().getValue(), (userEntity == null ? null : userEntity.getEntity_id()
				                        .getValue()), "product"))
				            {
				               subProductSet.add(subProduct);
				            }
						// The request tokens themselves, such as "FT:TRINT", are kept for the
						// retainAll below.
						List listProductTypes = Arrays.asList(productTypes);
						if (listProductTypes.contains("*") == false) {
							subProductSet.retainAll(listProductTypes);
						}

						final Iterator ite = subProductSet.iterator();
						while (ite.hasNext()) {
							final JSONObject jsonData = new JSONObject();
							// The text after ":" is the value; a token without colon becomes "*".
							// ["FT:TRINT","LC"] gives values "TRINT" and "*".
							String subProduct = (String) ite.next();
							final int index = subProduct.indexOf(":");
							if (index == -1) {
								subProduct = "*";
							} else {
								subProduct = subProduct.substring(index + 1);
							}
							
							jsonData.put("value", subProduct);

							// The display name is decoded through table N047, and apostrophes
							// become &#39; before quote swapping.
							String name = Localization.getDecode(language, "N047",
									subProduct);
							jsonData.put("name",
									name.replace("'", "&#39;"));
							jsonLinkArr.put(jsonData);
						}
						// Double quotes become single quotes so the array fits inside the
						// JavaScript call; that is why apostrophes in names were encoded first.
						final String tempJson = jsonLinkArr.toString();
						final String replacedJson = tempJson.replace("\"", "'");

						// Pass-back order: name, number, id, currency, description, PAB flag,
						// sub-product array, account type, owner type, customer reference, BIC,
						// then bank name.
						final StringBuilder fieldsValues = new StringBuilder();
						fieldsValues.append("['")
						.append(ConvertTools.filterString(accountName))
						.append("','")
						.append(ConvertTools.filterString(accountNo))
						.append("','")
						.append(ConvertTools.filterString(accountId))
						.append("','")
						.append(ConvertTools.filterString(curCode))
						.append("','")
						.append(ConvertTools.filterString(description))
						.append("','")
						.append(ConvertTools.filterString(pabFlag))
						.append("',")
						.append(replacedJson).append(",'")
						.append(ConvertTools.filterString(accountType))
						.append("','")
						.append(ConvertTools.filterString(accountOwnerType))
						.append("','")
						.append(ConvertTools.filterString(custRef))
						.append("','")
						.append(ConvertTools.filterString(bicCode));
						// The bank name is always the last value, even when it is null for
						// non-group customers.
						fieldsValues.append("','")
								.append(ConvertTools.filterString(bankName));
						fieldsValues.append("']");

						final StringBuilder jsPassBackCall = new StringBuilder();
						jsPassBackCall.append("javascript:oblatro.dialog.passBack(")
						.append(FIELDS)
						.append(", ")
						.append(fieldsValues
								.toString())
								.append(")");

						// Grid row with the plain account number as identifier and label; no link
						// anchor here.
						JSONObject jsonLinkObj = new JSONObject();
					    jsonLinkObj.put("ACCOUNTNO",accountNo); 
					   jsonLinkObj.put("CURCODE",curCode);
					   jsonLinkObj.put("DESCRIPTION",description); 
					   
					   // BANKNAME is added only for group customers, matching the bank filter
					   // above.
					   if (GTPSecurity.isGroupCustomer(user)) {
						   jsonLinkObj.put("BANKNAME",bankName);
					   }					   
					   jsonLinkObj.put("ACCOUNTNOTEMP",ConvertTools.filterNull(accountNo));
					   
					   jsonGridItemsParentArray.put(jsonLinkObj);	
					}
	            }
	         // Set after all accounts are processed; an exception earlier leaves no items.
	         jsonGridParentObject.put("items", jsonGridItemsParentArray);
	      }
	      catch (final Exception e)
			{
	    	  LOG.error("unable to retreive User Accounts",e);
	      }
		return jsonGridParentObject.toString();
	}
	
	/**
	 * Lists users of the company given by from_company_id, or else to_company_id, who hold the
	 * role customer_trust_relationship.
	 */
	private String getUsersForTrustRelationship(RunData data, ParameterParser params)
	{
		String fromCompId = params.getString("from_company_id");
		String toCompId = params.getString("to_company_id");
		String FIELDS = params.getString(FIELDS_PARAMETER);
		JSONObject jsonParentObject = new JSONObject();
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try
	      {
	         jsonParentObject.put("identifier", "ID");
	         jsonParentObject.put("label", "LOGINID");
	         
	         JSONArray jsonParentArray = new JSONArray();
	         
	         con = PoolBrokerService.getConnection();
	         
	         // Uses the fixed user query with company id and role name as its two binds.
	         pstmt = con.prepareStatement(QUERY_USER_FOR_TRUST_RELATIONSHIP);
	         // One of the two ids must be non-empty, since parameter 1 is set only from them;
	         // from_company_id takes precedence.
	         if(StringUtils.isNotEmpty(fromCompId)){
	        	 pstmt.setString(1, fromCompId);
	         }else if(StringUtils.isNotEmpty(toCompId)){
	        	 pstmt.setString(1, toCompId);
	         }
	         // The role name is the second bind.
	         pstmt.setString(2, "customer_trust_relationship");
	        
	         rs = pstmt.executeQuery();

	        int count=0;
			
			while (rs.next()) {
				// getInt returns 0 for a SQL NULL user id.
				Integer userId = rs.getInt(1);
				String loginId = rs.getString(2);
				String firstname = rs.getString(3);
				
				// Pass-back order: login id, user id, first name.
				StringBuilder fieldsValues = new StringBuilder();
				fieldsValues.append("['")
				.append(ConvertTools.filterString(loginId))
				.append("','")
				.append(ConvertTools.filterString(String.valueOf(userId)))
				.append("','")
				.append(ConvertTools.filterString(firstname))
				.append("']");
				
				StringBuilder jsPassBackCall = new StringBuilder();
				jsPassBackCall.append("javascript:oblatro.dialog.passBack(")
				.append(FIELDS)
				.append(", ")
				.append(fieldsValues.toString())
				.append(", ")
				.append(false)
				.append(",")
				.append("'swift_bic'")
				.append(")");
				
				JSONObject jsonObj = new JSONObject();
				A link = new A(jsPassBackCall.toString())
				.addElement(SecurityUtils.encodeHTML(loginId));
				// The link text is the HTML-encoded login id; the row has no plain LOGINID value,
				// although LOGINID is declared as the label.
				jsonObj.put("LOGINIDLINK", link);
				jsonObj.put("FIRSTNAME", ConvertTools.filterNull(firstname));
				jsonObj.put("ID", new StringBuilder("user_").append(count).toString());
				
				jsonParentArray.put(jsonObj);
				count++;
				count++;
			}

			jsonParentObject.put("items", jsonParentArray);
	      }
	      catch (final Exception e)
	      {
	    	  // Errors are logged; resources are released in finally.
	    	  LOG.error("Error on List of List of Banks For Trust Relationship : ", e);
	      }finally {

	            Utils.closeResources(con, pstmt, rs);
	         }
		  return jsonParentObject.toString();
	}
	
	/**
	 * Tells whether a user belongs to an entity: true when the user's entities, found by company
	 * id and login name, include entityName. With a null or empty entityName, true only for users
	 * with no entities at all.
	 */
	private boolean isEntityAttachedToUser(GTPUser user, String entityName) throws GTPException
	{
		// The entity lookup runs on every call, even when entityName is empty.
		List listOfEntities = Entity.retrieveFromUser((new Integer (user.getCompanyId())).toString(), user.getName());
		
		// Named entity: match on abbreviation.
		if (entityName != null && !EMPTY_STRING.equals(entityName))
		{
			Iterator iterator = listOfEntities.iterator();
			while (iterator.hasNext()) {
				Entity entity = (Entity) iterator.next();				

				if (entityName.equals(entity.getAbbv_name().getValue())) {
					return true;
				}
			}
			return false;
		}
		// No entity requested: a user without entities counts as attached, and a user with
		// entities does not.
		return listOfEntities.isEmpty();
	}
	
	/**
	 * @param data
	 * @param params
	 * @return String
	 */
	protected String getBaseLineBank(RunData data, ParameterParser params) {
		
		// Lists the user's company's master banks with street, post code, town and subdivision
		// taken from four object-data rows by name. Each comes through a left outer join, so
		// missing data yields nulls rather than dropping the bank.
		String product = params.getString("productcode");
		String searchAbbvName = data.getParameters().getString("abbv_name");
		String searchName = data.getParameters().getString("name");
		
		Connection con = null;
		List<Object> bindVarList = new ArrayList<Object>();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		String ORDER_COL = params.getString("order_col");
		String ORDER_TYPE = params.getString("order_type");
		String FIELDS = params.getString("fields");
		
		JSONObject jsonParentObject = new JSONObject();
		try {
			// The identifier will be the first table column
			jsonParentObject.put("identifier", "ID");
			// The label that will be used in the links will be the second table column
			jsonParentObject.put("label", "ABBVNAME");
			
			JSONArray jsonParentArray = new JSONArray();
			con = PoolBrokerService.getConnection();
			
			// Nine columns, read by position below: entity, abbreviation, name, ISO code, country,
			// then the four joined values.
			query.append("Select bank.entity, bank.abbv_name, bank.name, bank.iso_code, bank.country, ");
			query.append(" od1.string_value street_name, od2.string_value post_code, od3.string_value town_name, od4.string_value country_sub_div ");
			query.append(" from ").append("GTP_MASTER_BANK").append(" bank ");
			// Each join is keyed on bank_id and one attribute name, giving at most one value per
			// attribute.
			query.append(" left outer join ").append("GTP_MASTER_OBJECTDATA").append(" od1 on (od1.element_id = bank.bank_id and od1.name = 'street_name')");
			query.append(" left outer join ").append("GTP_MASTER_OBJECTDATA").append(" od2 on (od2.element_id = bank.bank_id and od2.name = 'post_code')");
			query.append(" left outer join ").append("GTP_MASTER_OBJECTDATA").append(" od3 on (od3.element_id = bank.bank_id and od3.name = 'town_name')");
			query.append(" left outer join ").append("GTP_MASTER_OBJECTDATA").append(" od4 on (od4.element_id = bank.bank_id and od4.name = 'country_sub_div')");
			query.append(" where ");
			query.append(" bank.company_id").append(" = ?");
			bindVarList.add(((GTPUser) data.getUser()).getCompanyId());
			
			// "*" becomes "%" but no trailing "%" is added, so "AB" matches only "AB" while "AB*"
			// matches any prefix; getBaseLineCustomer appends "%" instead.
			if (searchAbbvName != null && !"".equals(searchAbbvName)) {
		        query.append(" and UPPER(bank.abbv_name) like ?");
		        bindVarList.add(searchAbbvName.replace('*', '%').toUpperCase());
		        
			}
			// Same wildcard rule for the bank name.
			if (searchName != null && !"".equals(searchName)) {
		        query.append(" and UPPER(bank.name) like ?");
		        bindVarList.add(searchName.replace('*', '%').toUpperCase());
		        
			}
			
			// Same null-or-"*"-or-entity clause and aligned binds as getBanks.
			query.append(" and (bank.entity is null ").append(" or  (bank.entity in ('*'");
			if (((GTPUser) data.getUser()).hasEntities()) {
				List entities = ((GTPUser) data.getUser()).getEntities();
				Iterator ite = entities.iterator();
				while (ite.hasNext()) {
					Entity entity = (Entity) ite.next();
					if (product!=null&&entity.getProducts().contains(product)) {
						query.append(", ?");
						bindVarList.add(entity.getAbbv_name().getValue());
					}

				}
			}
		
			query.append(")))");
				// Same order-column check and fallback as the other SQL builders.
				if (ORDER_COL != null && ORDER_COL.matches("[\\w.]+")) {
					query.append(" order by ").append(ORDER_COL);
				} else {
					query.append(" order by 1, 2");
				}
				if (ORDER_TYPE != null && ORDER_TYPE.matches("(?i)asc|desc")) {
					query.append(" ").append(ORDER_TYPE);
				} else {
					query.append(" asc");
				}
				
				
				LOG.debug(new StringBuilder(
						"get baseline bank query : ").append(query.toString()).toString());
				
				stmt = con.prepareStatement(query.toString(),
						ResultSet.TYPE_SCROLL_INSENSITIVE,
						ResultSet.CONCUR_READ_ONLY);
				
				Utils.bindValueToPreparedStatement(stmt, bindVarList);
				rset = stmt.executeQuery();
	
				int count = 0;
				// Row ids are bank_0, bank_1, … in result order.
				while (rset.next()) {
					String entity = rset.getString(1);
					String abbvName = rset.getString(2);
					String name = rset.getString(3);
					String iso_code = rset.getString(4);
					String country = rset.getString(5);
					String streetName = rset.getString(6);
					String postCode = rset.getString(7);
					String townName = rset.getString(8);
					String countrySubDiv = rset.getString(9);
	
					StringBuilder fieldsValues = new StringBuilder();
					// Pass-back order: name, ISO code, street, post code, town, subdivision,
					// country, abbreviation.
					fieldsValues.append("['")
					.append(ConvertTools.filterString(name))
					.append("','")
					.append(ConvertTools.filterString(iso_code))
					.append("','")
					.append(ConvertTools.filterString(streetName))
					.append("','")
					.append(ConvertTools.filterString(postCode))
					.append("','")
					.append(ConvertTools.filterString(townName))
					.append("','")
					.append(ConvertTools.filterString(countrySubDiv))
					.append("','")
					.append(ConvertTools.filterString(country))
					.append("','")
					.append(ConvertTools.filterString(abbvName))
					.append("']");
	
					StringBuilder jsPassBackCall = new StringBuilder();
					// The pass-back call ends with a literal false argument.
					jsPassBackCall.append("javascript:oblatro.dialog.passBack(")
					.append(FIELDS)
					.append(", ")
					.append(fieldsValues
							.toString())
							.append(", false)");
	
					JSONObject jsonObj = new JSONObject();
					final A link = new A(jsPassBackCall.toString()).addElement(ConvertTools.filterNull(abbvName));
					jsonObj.put("ABBVNAMELINK", link);
					jsonObj.put("ABBVNAME", ConvertTools.filterNull(abbvName));
					jsonObj.put(ENTITY, ConvertTools.filterNull(entity));
					jsonObj.put("NAME", ConvertTools.filterNull(name));
					jsonObj.put("POSTCODE", ConvertTools.filterNull(postCode));
					jsonObj.put("TOWN", ConvertTools.filterNull(townName));
					jsonObj.put("COUNTRY", ConvertTools.filterNull(country));
					jsonObj.put("BICCODE", ConvertTools.filterNull(iso_code));
					// ID is the grid identifier; ABBVNAME is the label.
					jsonObj.put("ID", new StringBuilder("bank_").append(count).toString());
	
					jsonParentArray.put(jsonObj);
					count++;
				}
				
				jsonParentObject.put("items", jsonParentArray);
	
				rset.close();
				stmt.close();
				stmt = null;
		} catch (final Exception e) {
			LOG.error("error thrown while processing ",e);
		} finally {
			
			Utils.closeResources(con, stmt, rset);
		}
		
		return jsonParentObject.toString();
	}
	
	/**
	 * @param data
	 * @param params
	 * @return String
	 */
	protected String getBaseLineCustomer(RunData data, ParameterParser params) {
		
		// Lists the user's company's beneficiaries with many attributes pulled from object-data
		// rows. Rows are filtered by programme access flags, name searches and entity visibility,
		// and pass back address, account, bank and access details.
		String product = params.getString("productcode");
		// The programme code selects which access flag must be "Y" below.
		String fscmCode = params.getString(FSCM_PROGRAMME);
		String searchAbbvName = data.getParameters().getString("abbv_name");
		String searchName = data.getParameters().getString("name");
		
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		String ORDER_COL = params.getString("order_col");
		String ORDER_TYPE = params.getString("order_type");
		String FIELDS = params.getString("fields");
		
		JSONObject jsonParentObject = new JSONObject();
		List<Object> bindVariable  = new ArrayList<Object>();
		try {
			// The identifier will be the first table column
			jsonParentObject.put("identifier", "ID");
			// The label that will be used in the links will be the second table column
			jsonParentObject.put("label", "ABBVNAME");
			
			JSONArray jsonParentArray = new JSONArray();
			con = PoolBrokerService.getConnection();
			
			// Twenty-five columns, read by position further down.
			query.append("Select ben.entity, ben.abbv_name, ben.name,  ben.country, ");
			// Columns 5 to 21 come from the object-data joins; 22 to 24 are beneficiary columns,
			// and 25 is the od18 value.
			query.append(" od1.string_value bei, od2.string_value street_name, od3.string_value post_code, od4.string_value town_name, od5.string_value country_sub_div, od6.string_value account_type, od7.string_value account, od8.string_value bank_iso_code, od9.string_value bank_name, od10.string_value bank_address_line_1, od11.string_value bank_address_line_2, od12.string_value bank_dom, od13.string_value access_opened_prog_01, od14.string_value access_opened_prog_02, od15.string_value access_opened_prog_03, od16.string_value access_opened_prog_04, od17.string_value access_credit_note_product, ben.BENEFICIARY_COMPANY_ABBV_NAME, ben.access_opened, ben.email, od18.string_value access_opened_prog_06");
			query.append(" from ").append("GTP_MASTER_BENEFICIARY").append(" ben ");
			query.append(" left outer join ").append("GTP_MASTER_OBJECTDATA").append(" od1 on (od1.element_id = ben.beneficiary_id and od1.name = 'bei')");
			query.append(" left outer join ").append("GTP_MASTER_OBJECTDATA").append(" od2 on (od2.element_id = ben.beneficiary_id and od2.name = 'street_name')");
			query.append(" left outer join ").append("GTP_MASTER_OBJECTDATA").append(" od3 on (od3.element_id = ben.beneficiary_id and od3.name = 'post_code')");
			query.append(" left outer join ").append("GTP_MASTER_OBJECTDATA").append(" od4 on (od4.element_id = ben.beneficiary_id and od4.name = 'town_name')");
			query.append(" left outer join ").append("GTP_MASTER_OBJECTDATA").append(" od5 on (od5.element_id = ben.beneficiary_id and od5.name = 'country_sub_div')");
			query.append(" left outer join ").append("GTP_MASTER_OBJECTDATA").append(" od6 on (od6.element_id = ben.beneficiary_id and od6.name = 'account_type')");
			query.append(" left outer join ").append("GTP_MASTER_OBJECTDATA").append(" od7 on (od7.element_id = ben.beneficiary_id and od7.name = 'account')");
			query.append(" left outer join ").append("GTP_MASTER_OBJECTDATA").append(" od8 on (od8.element_id = ben.beneficiary_id and od8.name = 'bank_iso_code')");
			query.append(" left outer join ").append("GTP_MASTER_OBJECTDATA").append(" od9 on (od9.element_id = ben.beneficiary_id and od9.name = 'bank_name')");
			query.append(" left outer join ").append("GTP_MASTER_OBJECTDATA").append(" od10 on (od10.element_id = ben.beneficiary_id and od10.name = 'bank_address_line_1')");
			query.append(" left outer join ").append("GTP_MASTER_OBJECTDATA").append(" od11 on (od11.element_id = ben.beneficiary_id and od11.name = 'bank_address_line_2')");
			query.append(" left outer join ").append("GTP_MASTER_OBJECTDATA").append(" od12 on (od12.element_id = ben.beneficiary_id and od12.name = 'bank_dom')");
			query.append(" left outer join ").append("GTP_MASTER_OBJECTDATA").append(" od13 on (od13.element_id = ben.beneficiary_id and od13.name = 'access_opened_prog_01')");
			query.append(" left outer join ").append("GTP_MASTER_OBJECTDATA").append(" od14 on (od14.element_id = ben.beneficiary_id and od14.name = 'access_opened_prog_02')");
			query.append(" left outer join ").append("GTP_MASTER_OBJECTDATA").append(" od15 on (od15.element_id = ben.beneficiary_id and od15.name = 'access_opened_prog_03')");
			query.append(" left outer join ").append("GTP_MASTER_OBJECTDATA").append(" od16 on (od16.element_id = ben.beneficiary_id and od16.name = 'access_opened_prog_04')");
			// od18 joins only rows whose value is "Y", so its column is "Y" or null.
			query.append(" left outer join ").append("GTP_MASTER_OBJECTDATA").append(" od18 on (od18.element_id = ben.beneficiary_id and od18.name = 'access_opened_prog_06' and  od18.string_value = 'Y')");
			// od17 is joined after od18 in the text, but its column comes before the beneficiary
			// columns in the select list.
			query.append(" left outer join ").append("GTP_MASTER_OBJECTDATA").append(" od17 on (od17.element_id = ben.beneficiary_id and od17.name = 'access_credit_note_product')");
			query.append(" where ");
			query.append(" ben.company_id").append(" = ?");
			bindVariable.add(((GTPUser) data.getUser()).getCompanyId());
			// A non-empty programme code requires its flag to be "Y" ("02" od14, "03" od15, "04"
			// od16, "06" od18), and any non-empty code also requires access_credit_note_product
			// "Y"; other codes add only that last test.
			if(!StringUtils.isEmpty(fscmCode)){
			if("02".equals(fscmCode)){
				query.append(" and  od14.string_value = 'Y'");
			}else if("03".equals(fscmCode)){
				query.append(" and  od15.string_value = 'Y'");
			}else if("04".equals(fscmCode)){
				query.append(" and  od16.string_value = 'Y'");
			}else if("06".equals(fscmCode)){
				query.append(" and  od18.string_value = 'Y'");
			}
			query.append(" and od17.string_value = 'Y'");
			}
			
			// Prefix match: the text is uppercased and gets a trailing "%", with no "*"
			// translation.
			if(!StringUtils.isEmpty(searchAbbvName)){
				query.append(" and UPPER(ben.abbv_name) like ?");
				bindVariable.add(searchAbbvName.toUpperCase().concat("%"));
			}
			
			// Same prefix rule for the beneficiary name.
			if(!StringUtils.isEmpty(searchName)){
				query.append(" and UPPER(ben.name) like ?");
				bindVariable.add(searchName.toUpperCase().concat("%"));
			}
			
			// Same null-or-"*"-or-entity clause and aligned binds as getBanks.
			query.append(" and (ben.entity is null ").append(" or  (ben.entity in ('*'");
			if(((GTPUser) data.getUser()).hasEntities())
			{
				List entities = ((GTPUser) data.getUser()).getEntities();
	            Iterator ite = entities.iterator();
	            while (ite.hasNext())
	            {
	                   Entity entity = (Entity) ite.next();
	                   if(product!=null&&entity.getProducts().contains(product))
	                   {
	                	query.append(", ?");
	                   	bindVariable.add(entity.getAbbv_name().getValue());
	                   }
	            }
			}
			query.append(")))");
			if(ORDER_COL != null && ORDER_COL.matches("[\\w.]+"))
			{
				query.append(" order by ").append(ORDER_COL);
				
			}else{
				query.append(" order by 1, 2");
			}
			if(ORDER_TYPE != null && ORDER_TYPE.matches("(?i)asc|desc"))
			{
				query.append(" ").append(ORDER_TYPE);
			}else{
				query.append(" asc");
			
			}
			
			// Plain statement; binds in order: company id, abbreviation and name searches, then
			// entities.
			stmt = con.prepareStatement(query.toString());
			
			Utils.bindValueToPreparedStatement(stmt, bindVariable);
			rset = stmt.executeQuery();
	
			int count = 0;
			while (rset.next()) {
				String entity = rset.getString(1);
				String abbvName = rset.getString(2);
				String name = rset.getString(3);
				String country = rset.getString(4);
				String bei = rset.getString(5);
				String streetName = rset.getString(6);
				String postCode = rset.getString(7);
				String townName = rset.getString(8);
				String countrySubDiv = rset.getString(9);
				String accountType = rset.getString(10);
				String accountValue = rset.getString(11);
				String bankIsoCode = rset.getString(12);
				String bankName = rset.getString(13);
				// By position, bankStreet, bankTown and bankCountrySubDiv hold
				// bank_address_line_1, bank_address_line_2 and bank_dom.
				String bankStreet = rset.getString(14);
				String bankTown = rset.getString(15);
				String bankCountrySubDiv = rset.getString(16);
				String accessOpenedProg01 = rset.getString(17);
				String accessOpenedProg02 = rset.getString(18);
				String accessOpenedProg03 = rset.getString(19);
				String accessOpenedProg04 = rset.getString(20);
				// Reading resumes at column 22.
				String ben_company_abbv_name = rset.getString(22);
				String access_opened = rset.getString(23);
			    String email = rset.getString(24);
				String accessOpenedProg06 = rset.getString(25);
				
				StringBuilder fieldsValues = new StringBuilder();
				// Pass-back order: name, abbreviation, BEI, street, post code, town, subdivision,
				// country, account type, account, bank ISO, bank name, bank lines, the four
				// programme flags, bank subdivision, access opened, email, company abbreviation,
				// programme 06 flag.
				fieldsValues.append("['")
				.append(ConvertTools.filterString(name))
				.append("','")
				.append(ConvertTools.filterString(abbvName))
				.append("','")
				.append(ConvertTools.filterString(bei))
				.append("','")
				.append(ConvertTools.filterString(streetName))
				.append("','")
				.append(ConvertTools.filterString(postCode))
				.append("','")
				.append(ConvertTools.filterString(townName))
				.append("','")
				.append(ConvertTools.filterString(countrySubDiv))
				.append("','")
				.append(ConvertTools.filterString(country))
				.append("','")
				.append(ConvertTools.filterString(accountType))
				.append("','")
				.append(ConvertTools.filterString(accountValue))
				.append("','")
				.append(ConvertTools.filterString(bankIsoCode))
				.append("','")
				.append(ConvertTools.filterString(bankName))
				.append("','")
				.append(ConvertTools.filterString(bankStreet))
				.append("','")
				.append(ConvertTools.filterString(bankTown))
				.append("','")				
				.append(ConvertTools.filterString(accessOpenedProg01))
				.append("','")
				.append(ConvertTools.filterString(accessOpenedProg02))
				.append("','")
				.append(ConvertTools.filterString(accessOpenedProg03))
				.append("','")
				.append(ConvertTools.filterString(accessOpenedProg04))
				.append("','")
				.append(ConvertTools.filterString(bankCountrySubDiv))
				.append("','")
				.append(ConvertTools.filterString(access_opened))
				.append("','")
				.append(ConvertTools.filterString(email))
				.append("','")
				.append(ConvertTools.filterString(ben_company_abbv_name))
				.append("','")
				.append(ConvertTools.filterString(accessOpenedProg06))
				.append("']");
	
				StringBuilder jsPassBackCall = new StringBuilder();
				// The pass-back call ends with a literal false argument.
				jsPassBackCall.append("javascript:oblatro.dialog.passBack(")
				.append(FIELDS)
				.append(", ")
				.append(fieldsValues
						.toString())
						.append(", false)");
	
				JSONObject jsonObj = new JSONObject();
				final A link = new A(jsPassBackCall.toString()).addElement(ConvertTools.filterNull(abbvName));
				jsonObj.put("ABBVNAMELINK", link);
				jsonObj.put("ABBVNAME", ConvertTools.filterNull(abbvName));
				jsonObj.put(ENTITY, ConvertTools.filterNull(entity));
				jsonObj.put("NAME", ConvertTools.filterNull(name));
				jsonObj.put("POSTCODE", ConvertTools.filterNull(postCode));
				jsonObj.put("TOWN", ConvertTools.filterNull(townName));
				jsonObj.put("COUNTRY", ConvertTools.filterNull(country));
				jsonObj.put("ACCOUNTTYPE", ConvertTools.filterNull(accountType));
				jsonObj.put("ACCOUNTVALUE", ConvertTools.filterNull(accountValue));
				jsonObj.put("BANKISOCODE", ConvertTools.filterNull(bankIsoCode));
				jsonObj.put("BANKNAME", ConvertTools.filterNull(bankName));
				jsonObj.put("BANKSTREET", ConvertTools.filterNull(bankStreet));
				jsonObj.put("BANKTOWN", ConvertTools.filterNull(bankTown));
				jsonObj.put("BANKCOUNTRYSUBDIV", ConvertTools.filterNull(bankCountrySubDiv));
				jsonObj.put("accessOpenedProg01", ConvertTools.filterNull(accessOpenedProg01));
				jsonObj.put("accessOpenedProg02", ConvertTools.filterNull(accessOpenedProg02));
				jsonObj.put("accessOpenedProg03", ConvertTools.filterNull(accessOpenedProg03));
				jsonObj.put("accessOpenedProg04", ConvertTools.filterNull(accessOpenedProg04));
				jsonObj.put("accessOpenedProg06", ConvertTools.filterNull(accessOpenedProg06));
				jsonObj.put("ID", new StringBuilder("CP_").append(count).toString());
				/* Mapping Y and N to true and false */
				jsonObj.put("ACCESS_OPENED", "Y".equals(access_opened) ? true : false );
				jsonObj.put("EMAIL", ConvertTools.filterNull(email));
				jsonObj.put("COMPANYABBVNAME", ConvertTools.filterNull(ben_company_abbv_name));
	
				jsonParentArray.put(jsonObj);
				count++;
			}
	
			jsonParentObject.put("items", jsonParentArray);
			
			rset.close();
			stmt.close();
			stmt = null;
		} catch (final Exception e) {
			LOG.error("Error while executing getBaseLineCustomer", e);
		} finally {
			
			Utils.closeResources(con, stmt, rset);
		}
		
		return jsonParentObject.toString();
	}
	
	/**
	 * Lists active treasury (TRSRY) accounts of the user's company, optionally narrowed to one
	 * currency. Visible rows have a null or "*" entity or the selected entity.
	 */
	protected String getTreasuryBeneficiaryAccount(RunData data, ParameterParser params) {
		GTPUser user = (GTPUser) data.getUser();
		user.getLanguage();
		// Only one entity is considered here, taken from the request rather than from the user's
		// entity list.
		String selected_entity = params.getString("entity_name");
		// cur_code must be present; an empty value skips the currency filter.
		String matchCurr  = params.getString("cur_code");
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
		      // The identifier will be the first table column
			jsonParentObject.put("identifier", "ID");
			// The label that will be used in the links will be the second table column
			jsonParentObject.put("label", "ABBVNAME1");

			JSONArray jsonParentArray = new JSONArray();

			con = PoolBrokerService.getConnection();
			// retrieves the treasury beneficiary account information

			query.append("select entity, counterparty_name, address_line_1, address_line_2, dom, bene_details_country,account_no, branch_name,");
			// Thirty-seven columns are read by position, so this select list and the reads below
			// must stay in step.
			query.append("bank_iso_code, bank_name, bank_address_line_1, bank_dom,");
			query.append("country, bank_routing_no, swift_charges_type, ordering_customer_name, ordering_customer_act_no, ordering_customer_address_1, ordering_customer_dom, ordering_customer_country,");
			query.append("inter_bank_swift, inter_bank_name, inter_bank_address_1, inter_bank_dom, inter_bank_country, inter_bank_routing_no,");
			query.append("special_routing_1, special_routing_2, special_routing_3, special_routing_4, special_routing_5, special_routing_6,");
			query.append("payment_detail_1, payment_detail_2, payment_detail_3, payment_detail_4, cur_code from ");
			query.append("GTP_MASTER_ACCOUNT");
			query.append(" where ");
			// Fixed binds, in order: "Y", the user's company id, "TRSRY".
			query.append(" active_flag").append(" = ?");
			bindVarList.add("Y");
			query.append(" and company_id").append(" = ?");
			bindVarList.add(user.getCompanyId());
			query.append(" and PRODUCT_TYPE").append(" = ?");
			bindVarList.add("TRSRY");

			// Currency bind is added only for a non-empty cur_code.
			if(!matchCurr.equalsIgnoreCase(""))
			{
				query.append(" and cur_code").append(" = ?");
				bindVarList.add(matchCurr);
			}
			// Without a selected entity only shared rows are listed.
			query.append(" and (entity is null ").append(" or  (entity in ('*'");
			// One extra placeholder and bind for the selected entity.
			if(StringUtils.isNotEmpty(selected_entity))
			{
				query.append(", ?");
				bindVarList.add(selected_entity);
			}

			query.append(")))");
			
			if (ORDER_COL != null && ORDER_COL.matches("[\\w.]+")) {
				query.append(" order by ").append(ORDER_COL);
			} else {
				query.append(" order by 1, 2");
			}
			if (ORDER_TYPE != null && ORDER_TYPE.matches("(?i)asc|desc")) {
				query.append(" ").append(ORDER_TYPE);
			} else {
				query.append(" asc");
			}
			
			LOG.debug(new StringBuilder(
					"get treasury beneficiary accounts query :  ").append(query.toString()).toString());
			
			stmt = con.prepareStatement(query.toString(),
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			Utils.bindValueToPreparedStatement(stmt, bindVarList);
			rset = stmt.executeQuery();
			
			int count = 0;
			while (rset.next()) {
				// Reset per row; each read pre-increments it.
				int index = 0;
				final String entity = rset.getString(++index);
				final String name = rset.getString(++index);
				final String address_line_1 = rset.getString(++index);
				final String address_line_2 = rset.getString(++index);
				// By position, city is dom, country is bene_details_country, bank_swift is
				// bank_iso_code, bank_address_line_2 is bank_dom and bank_country is the account's
				// country column. The ordering-customer and intermediary address_line_2 variables
				// hold their dom columns.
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

				StringBuilder fieldsValues = new StringBuilder();
				// Pass-back order differs from the select: swift_charges_type comes after the
				// ordering-customer fields, and the currency is last.
				fieldsValues.append("['")
				.append(ConvertTools.filterString(name))
				.append("','")
				.append(ConvertTools.filterString(address_line_1))
				.append("','")
				.append(ConvertTools.filterString(address_line_2))
				.append("','")
				.append(ConvertTools.filterString(city))
				.append("','")
				.append(ConvertTools.filterString(country))
				.append("','")
				.append(ConvertTools.filterString(act_no))
				.append("','")
				.append(ConvertTools.filterString(bank_swift))
				.append("','")
				.append(ConvertTools.filterString(bank_name))
				.append("','")
				.append(ConvertTools.filterString(branch_name))
				.append("','")
				.append(ConvertTools.filterString(bank_address_line_1))
				.append("','")
				.append(ConvertTools.filterString(bank_address_line_2))
				.append("','")
				.append(ConvertTools.filterString(bank_country))
				.append("','")
				.append(ConvertTools.filterString(bank_routing_no))
				.append("','")
				.append(ConvertTools.filterString(order_cust_name))
				.append("','")
				.append(ConvertTools.filterString(order_cust_act_no))
				.append("','")
				.append(ConvertTools.filterString(order_cust_address_line_1))
				.append("','")
				.append(ConvertTools.filterString(order_cust_address_line_2))
				.append("','")
				.append(ConvertTools.filterString(order_cust_country))
				.append("','")
				.append(ConvertTools.filterString(swift_charges_type))
				.append("','")
				.append(ConvertTools.filterString(inter_bank_swift))
				.append("','")
				.append(ConvertTools.filterString(inter_bank_name))
				.append("','")
				.append(ConvertTools.filterString(inter_bank_address_line_1))
				.append("','")
				.append(ConvertTools.filterString(inter_bank_address_line_2))
				.append("','")
				.append(ConvertTools.filterString(inter_bank_country))
				.append("','")
				.append(ConvertTools.filterString(inter_bank_routing_no))
				.append("','")
				.append(ConvertTools.filterString(special_routing_1))
				.append("','")
				.append(ConvertTools.filterString(special_routing_2))
				.append("','")
				.append(ConvertTools.filterString(special_routing_3))
				.append("','")
				.append(ConvertTools.filterString(special_routing_4))
				.append("','")
				.append(ConvertTools.filterString(special_routing_5))
				.append("','")
				.append(ConvertTools.filterString(special_routing_6))
				.append("','")
				.append(ConvertTools.filterString(payment_detail_1))
				.append("','")
				.append(ConvertTools.filterString(payment_detail_2))
				.append("','")
				.append(ConvertTools.filterString(payment_detail_3))
				.append("','")
				.append(ConvertTools.filterString(payment_detail_4))
				.append("','")
				.append(ConvertTools.filterString(payment_cur_code))
				.append("']");

				StringBuilder jsPassBackCall = new StringBuilder(); 
				// The trailing arguments false and 'treasury_beneficiary_accounts' are fixed for
				// every row.
				jsPassBackCall.append("javascript:oblatro.dialog.passBack(")
				.append(FIELDS)
				.append(", ")
				.append(fieldsValues.toString())
				.append(", ")
				.append(false)
				.append(", ")
				.append("'treasury_beneficiary_accounts'")
				.append(")");

				final JSONObject jsonObj = new JSONObject();
				final A link = new A(jsPassBackCall.toString()).addElement(name);
				jsonObj.put("ABBVNAMELINK", link);
				jsonObj.put(ENTITY, ConvertTools.filterNull(entity));
				jsonObj.put("NAME", ConvertTools.filterNull(name));
				jsonObj.put("PAYMENT_CUR_CODE", ConvertTools.filterNull(payment_cur_code));
				jsonObj.put("ACT_NO", ConvertTools.filterNull(act_no));
				jsonObj.put("ADDRESS_LINE_1", ConvertTools.filterNull(address_line_1));
				// Row ids are CP_0, CP_1, … in result order.
				jsonObj.put("ID", new StringBuilder("CP_").append(count).toString());

				jsonParentArray.put(jsonObj);
				count++;
			}
			jsonParentObject.put("items", jsonParentArray);

			rset.close();
			stmt.close();
			stmt = null;

		}catch (final Exception e)
	      {
			LOG.error("Error on List of Static Counterparties : ", e);
	      }finally {

	            Utils.closeResources(con, stmt, rset);
	         }
		  return jsonParentObject.toString();
		
	}
	
	/**
	 * Builds the RM group JSON for a bank: resolves companyid to a company, replaces a company of
	 * type "03" or "06" by its owner company, and hands the resulting id and abbreviation to
	 * Utils.buildRMGroupJson.
	 */
	private String getRMGroups(RunData data)
	{
		String json = EMPTY_STRING;
		// Read as text and parsed below.
		final String companyId = data.getParameters().get("companyid");
		GTPCompany bankCompany = null;
		
		try
		{
			// A missing or non-numeric companyid throws NumberFormatException, which this catch
			// does not handle, so it leaves doPerform.
			bankCompany = GTPSecurity.getCompany(Integer
					.valueOf(companyId).intValue());

			// Only one level of ownership is followed.
			if ("03".equals(bankCompany.getType())
					|| "06".equals(bankCompany.getType())) {
				bankCompany = GTPSecurity.getCompany((bankCompany
						.getOwner_id()).intValue());
			}
			
			// The resolved company's id and abbreviation are the only inputs to the RM group JSON.
			json = Utils.buildRMGroupJson(bankCompany
					.getIdAsInteger(), bankCompany
					.getAbbv_name());
	        
		}
		 catch (final GTPException e)
		 {
			 // Only GTPException is caught here.
			 LOG.error("Error on List of RM Groups : ", e);
		 }
		
		// The empty string after a GTPException becomes a zero-byte response in doPerform.
		return json;
	}
}
