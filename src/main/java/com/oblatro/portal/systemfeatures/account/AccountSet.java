package com.oblatro.portal.systemfeatures.account;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.AccountAdditionalDetails;
import com.oblatro.portal.cash.product.ab.common.AccountHold;
import com.oblatro.portal.cash.product.ab.common.AccountTnx;
import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.util.db.SearchCriteria;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class allows handling of GTP_ACCOUNT related objects.
 */
public class AccountSet implements BulkObjectHolder {
	
	 /** The LOG.  */
    private static final Logger LOG = LoggerFactory.getLogger(AccountSet.class);
    
	/** This SQL Query will allow retrieving accounts owned by an entity, from the entity Name and its EB console ID. */	
	private static final String SQL_SELECT_GTP_ENTITY_ACCOUNT = "select a.account_id from GTP_ACCOUNT a join GTP_ENTITY_ACCOUNT ea on a.account_id = ea.account_id join GTP_ENTITY e on ea.entity_id = e.entity_id where e.abbv_name = ? and e.company_id = ?";

	/** This SQL Query will allow retrieving accounthold fields from the account hold Table */
	private static final String SQL_SELECT_ACCOUNTHOLD = "select responsibility_code, hold_number, hold_start_date,  hold_expiry_date, hold_description, hold_description_line_1, hold_description_line_2, hold_description_line_3 from  GTP_ACCOUNT_HOLD where account_id =?";
	
	/** This SQL Query will allow retrieving  account_additional_details fields from the account additional details Table */
	private static final String SQL_SELECT_ACCOUNT_ADDITIONAL_DETAILS = " select ACCT_TYPE_DESC, APPROVED_OVER_DRAFT_LMT, CR_ACTUAL_RATE,  CR_ADJUSTED_BUT_NOT_POSTED, CR_BASE_RATE_CODE, CR_DIFF_RATE_CODE, CR_LAST_CYC_TO_NEXT_BUSSDATE, CR_TIER_RATE_CODE,DR_ACTUAL_RATE, DR_ADJUSTED_BUT_NOT_POSTED,DR_TIER_RATE_CODE,DR_BASE_RATE_CODE, DR_DIFF_RATE_CODE,DR_LAST_CYC_TO_NEXT_BUSSDATE,DR_TIER_RATE_CODE, NUM_ANALYSIS_CODE, NUM_ANALYSIS_DESC from GTP_ACCOUNT_ADDITIONAL_DETAILS where account_id =?";
	
	
	/** This SQL Query will allow retrieving accounts owned by entities based on entity_id. */	
	private static final String SQL_SELECT_GTP_ENTITY_ACCOUNT_BY_OWNER_TYPES = "select account.account_id from GTP_ACCOUNT account join GTP_ENTITY_ACCOUNT entityAccount on account.account_id = entityAccount.account_id where entityAccount.entity_id = ? ";

	/** This SQL Query will allow retrieving entities accounts with a given criteria. */	
	private static final String SQL_SELECT_ENTITY_ACCOUNT = "select distinct a.account_id," +
																			"a.acct_name," +
																			" a.account_no," +
																			"a.owner_type," +
																			"a.account_type," +
																			"a.format," +
																			"a.cur_code," +
																			"a.description," +
																			"e.abbv_name\t" + 
															"from GTP_ACCOUNT a " + 
																	"join GTP_ENTITY_ACCOUNT ea on a.account_id = ea.account_id " + 
																	"join GTP_ENTITY e on ea.entity_id = e.entity_id where 1=1";
	/** This SQL Query will allow retrieving entities accounts_tnx with a given criteria. */	
	private static final String SQL_SELECT_ENTITY_ACCOUNT_TNX = "select distinct a.account_id," +
																			"a.acct_name," +
																			" a.account_no," +
																			"a.owner_type," +
																			"a.account_type," +
																			"a.format," +
																			"a.cur_code," +
																			"a.description," +
																			"e.abbv_name\t" + 
															"from GTP_ACCOUNT_TNX a " + 
																	"join GTP_ENTITY_ACCOUNT_TNX ea on a.account_id = ea.account_id " + 
																	"join GTP_ENTITY e on ea.entity_id = e.entity_id where 1=1";	
		
	/** This SQL Query will allow retrieving user accounts with a given criteria. */	
	private static final String SQL_SELECT_USER_ACCOUNT =  "select distinct a.account_id," +
																			"a.acct_name," +
																			" a.account_no," +
																			"a.owner_type," +
																			"a.account_type," +
																			"a.format," +
																			"a.cur_code," +
																			"a.description, e.nick_name \t" + 
															"from GTP_ACCOUNT a " +
																	"join GTP_USER_ACCOUNT ua on a.account_id = ua.account_id " +
																	"LEFT OUTER join GTP_ENTITY f ON ua.entity_id = f.entity_id "+
																    "LEFT OUTER JOIN GTP_ENTITY_ACCOUNT e ON e.entity_id = f.entity_id AND a.account_id = e.account_id "+
																	" where 1=1" ;
	
	/** The entities (null for none) through which a user holds an account. */
	private static final String SQL_SELECT_USER_ACCOUNT_ENTITIES = "select entity_id from GTP_USER_ACCOUNT where user_id = ? and account_id = ?";

	/** This SQL Query will allow retrieving user accounts with their bank name with a given criteria. */	
	private static final String SQL_SELECT_USER_ACCOUNT_WITH_BANK_NAME =  "select distinct a.account_id," +
																			"a.acct_name," +
																			" a.account_no," +
																			"a.owner_type," +
																			"a.account_type," +
																			"a.format," +
																			"a.cur_code," +
																			"a.description," +
																			"a.bank_abbv_name\t" +
															 			"from GTP_ACCOUNT a " +
																	"join GTP_USER_ACCOUNT ua on a.account_id = ua.account_id " +
																	"LEFT OUTER join GTP_ENTITY f ON ua.entity_id = f.entity_id "+
																    "LEFT OUTER JOIN GTP_ENTITY_ACCOUNT e ON e.entity_id = f.entity_id "+
																	" where 1=1" ;

	
	/** This SQL Query will allow retrieving an entity account from an abbreviated entity name, a company id and an account number. */	
	private static final String SQL_SELECT_GTP_ENTITY_ACCOUNT_BY_ACCOUNT_NO = "select a.account_id from GTP_ACCOUNT a join GTP_ENTITY_ACCOUNT ea on a.account_id = ea.account_id join GTP_ENTITY e on ea.entity_id = e.entity_id where e.abbv_name = ? and e.company_id = ? and a.account_no = ? ";

	/** This SQL Query will allow retrieving a client account from a customer id and an account number. */	
	private static final String SQL_SELECT_GTP_CUSTOMER_ACCOUNT_BY_ACCOUNT_NO = "select a.account_id from GTP_ACCOUNT a join GTP_CUSTOMER_ACCOUNT ca on a.account_id = ca.account_id where  ca.customer_id = ? and a.account_no = ? ";

	/** This SQL Query will allow retrieving client accounts from an abbreviated company name pattern and a company id. */	
	private static final String SQL_SELECT_GTP_CUSTOMER_ACCOUNT_FOR_NO_ENTITY = "select distinct a.account_id from GTP_ACCOUNT a join GTP_CUSTOMER_ACCOUNT ca on a.account_id = ca.account_id join GTP_COMPANY c on ca.customer_id = c.company_id where c.abbv_name like ? and c.company_id = ? ";

	/** This SQL Query will allow retrieving company accounts with a given criteria. */	
	private static final String SQL_SELECT_COMPANY_ACCOUNT = "select distinct a.account_id," +
																			"a.acct_name," +
																			" a.account_no," +
																			"a.owner_type," +
																			"a.account_type," +
																			"a.format," +
																			"a.cur_code," +
																			"a.description\t" + 
															"from GTP_ACCOUNT a " + 
																	"join GTP_CUSTOMER_ACCOUNT ca on a.account_id = ca.account_id " + 
																	"join GTP_COMPANY c on ca.customer_id = c.company_id where 1=1";	

	/** This SQL Query will allow retrieving company static accounts with a given criteria. */	
	private static final String SQL_SELECT_COMPANY_STATIC_ACCOUNT_PLUS_ENTITY = "select distinct a.account_id, " +
																								"a.account_no, " +
																								"a.name, " +
																								"a.owner_type," +
																								"a.format," +
																								"a.description, " +
																								"a.address_line_1, " +
																								"a.address_line_2, " +
																								"a.dom, " +
																								"e.abbv_name, " +
																								"a.cur_code\t" +

				"from GTP_ACCOUNT a " + 
				"join GTP_CUSTOMER_ACCOUNT ca on a.account_id = ca.account_id " + 
				"join GTP_COMPANY c on ca.customer_id = c.company_id " + 
				"left outer join GTP_ENTITY_ACCOUNT ea on a.account_id = ea.account_id " +
				"left outer join GTP_ENTITY e on ea.entity_id = e.entity_id " +
				" where a.owner_type='09'";
	/** This SQL Query will allow retrieving company static accounts with a given criteria. */	
	private static final String SQL_SELECT_COMPANY_STATIC_ACCOUNT_PLUS_ENTITY_PLUS_USER_ACCOUNT = "select distinct a.account_id, " +
																								"a.account_no, " +
																								"a.name, " +
																								"a.owner_type," +
																								"a.format," +
																								"a.description, " +
																								"a.address_line_1, " +
																								"a.address_line_2, " +
																								"a.dom, " +
																								"e.abbv_name, " +
																								"a.cur_code\t" +

				"from GTP_ACCOUNT a " + 
				"join GTP_CUSTOMER_ACCOUNT ca on a.account_id = ca.account_id " + 
				"join GTP_COMPANY c on ca.customer_id = c.company_id " + 
				"left outer join GTP_ENTITY_ACCOUNT ea on a.account_id = ea.account_id " +
				"left outer join GTP_ENTITY e on ea.entity_id = e.entity_id " +
				"left outer join GTP_USER_ACCOUNT ua on ea.entity_id = ua.entity_id " +
				" where a.owner_type='09'";
	
	/** This SQL Query will allow retrieving SETA user accounts */	
	private static final String SQL_SELECT_USER_SETA_ACCOUNT_PLUS_ENTITY = "select distinct a.account_id, " +
																										"a.account_no, " +
																										"a.name, " +
																										"a.owner_type, " +
																										"a.format, " +
																										"a.description, " +
																										"a.address_line_1, " +
																										"a.address_line_2, " +
																										"a.dom, " +
																										"e.abbv_name, " +
																										"a.cur_code\t" +

                                                        "from GTP_ACCOUNT a " +
                                                        "join GTP_USER_ACCOUNT ua on a.account_id = ua.account_id " +
														"join GTP_USER u on ua.user_id = u.user_id " +
                                                        "left outer join GTP_ENTITY_ACCOUNT ea on a.account_id = ea.account_id " +
														"left outer join GTP_ENTITY e on ea.entity_id = e.entity_id " +
														" where a.account_type = '12' and a.owner_type='10'";
	
	/**
	 * SETA user accounts without the entity joins, so cur_code is column 10 here, not 11.
	 */
	private static final String SQL_SELECT_USER_SETA_ACCOUNT_WITHOUT_ENTITY = "select distinct a.account_id, " +
			"a.account_no, " +
			"a.name, " +
			"a.owner_type, " +
			"a.format, " +
			"a.description, " +
			"a.address_line_1, " +
			"a.address_line_2, " +
			"a.dom, " +
			"a.cur_code\t" +

"from GTP_ACCOUNT a " +
"join GTP_USER_ACCOUNT ua on a.account_id = ua.account_id " +
"join GTP_USER u on ua.user_id = u.user_id " +
" where a.account_type = '12' and a.owner_type='10'";
	
	/** This SQL Query will allow retrieving the account id of a statement line from the statement id and the line id. */	
	private static final String SQL_SELECT_ACCOUNTID_FROM_LINEID_AND_STATEMENTID ="select distinct(sa.account_id) from " + 
            " GTP_ACCOUNT_STATEMENT_LINE sal " +
            "join GTP_ACCOUNT_STATEMENT sa on sa.statement_id = sal.statement_id " + 
						"where sal.statement_id = ? and sal.line_id = ? ";
	
	/**
	 * Selects the account ids of the customer whose id is bound at marker 1.
	 */
	private static final String SQL_SELECT_ACCOUNTS_FROM_CUSTOMER_OWNER_TYPES= "select ea.account_id from GTP_CUSTOMER_ACCOUNT ea join GTP_ACCOUNT a on ea.account_id = a.account_id join GTP_COMPANY e on ea.customer_id = e.company_id where ea.customer_id = ? ";
	

	/**
	 * User-linked accounts without entity joins; NICKNAME is column 9.
	 */
	private static final String SQL_SELECT_NO_ENTITY_ACCOUNTS = "SELECT DISTINCT a.account_id,a.acct_name, a.account_no, a.owner_type, a.account_type, a.format, a.cur_code, a.description, a.NICKNAME " +
																"from GTP_ACCOUNT a join GTP_USER_ACCOUNT ua on a.account_id = ua.account_id where 1=1";



	/** Member object used to keep retrieved Account object. */	
	Account account = new Account();
	
	/** List of accounts retrieved. */
	public List<Account> listAccount = new ArrayList();
	
	/** List of accounts Tnx retrieved. */
	public List<AccountTnx> listAccountTnx = new ArrayList();

	/** List of account hold object*/
	public List<AccountHold> accountHold = new ArrayList();
	
	/** List of account additional details object*/
	public List<AccountAdditionalDetails> accountAdditionalDetails = new ArrayList();
	
	/**
     * @param accountHold the accountHold to set
     */
    public void setAccountHold(List<AccountHold> accountHold) 
    {
    
        // The given list becomes the one getAccountHolds clears and refills.
        this.accountHold = accountHold;
    }
    
    /**
     * @param accountAdditionalDetails the accountAdditionalDetails to set
     */
    public void setAccountAdditionalDetails(List<AccountAdditionalDetails> accountAdditionalDetails) 
    {
    
        // The given list becomes the one the additional-details loader clears and refills.
        this.accountAdditionalDetails = accountAdditionalDetails;
    }


	/**
	* Default Constructor
	* 
	*/
	public AccountSet(){
		
	}

	/**
	 * Constructor building the AccountSet from an XML string.  
	 * Implemented for bulk management compliance.	 
	 */
	public AccountSet(String xmlString, String language) throws GTPException {
		this();
		Map<String,Object> bulkObjects = null;
		try {
			// The XML is parsed with the external account save stylesheet in the given language.
			// The resulting objects are applied by fillFileWith.
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_EXTERNAL_ACCOUNT_SAVE_URL), language);
		}catch (IOException ioe) {
			// Parser I/O failures surface only as GTPException.
			throw new GTPException(ioe);
		}
		
		fillFileWith(bulkObjects);		
	}
		
	/**
	 * Method used to deep delete the AccountSet object.
	 * Implemented for bulk management compliance. 	 
	 */
	public void delete() throws GTPException, Exception {

		// Acts only on the held account; the lists are untouched.
		getAccount().deletePrevious();

	}
	
	/**
	 * Method used to set the Account from the objects parsed from xml.  
	 */
	@Override
	public void fillFileWith(Map<String,Object> bulkObjects) throws GTPException {
	
		List accountTemp = null;

		// The key is the Account class name. Only the first parsed Account is taken, and an absent
		// key leaves the held account unchanged. A null map throws NullPointerException, and an
		// empty list throws NoSuchElementException.
		if ((accountTemp = (List)bulkObjects.get("com.oblatro.portal.cash.product.ab.common.Account")) != null) {
			setAccount((Account)accountTemp.iterator().next());
		}
	}

	/**
	 * Method used to generate filter criteria query.
	 * @param	searchCriteriaList The criteria List used to filter query.
	 * @param	query The query string.	 
	 */
	public void filterCriteria(List<SearchCriteria> searchCriteriaList, StringBuilder query) 
	{
		// Each criterion is appended as " and <column><op><value>", so the base query must already
		// end in a WHERE clause, as the "where 1=1" queries do. An empty list leaves the query
		// unchanged. Values are written into the SQL text, not bound. Where prepareStringForQuery
		// leaves the text as is, equal "EUR" on a.cur_code gives " and a.cur_code='EUR'", and like
		// "EU*" gives " and a.cur_code like 'EU%'".
		for(SearchCriteria aCriteria : searchCriteriaList)
		{
			query.append(" and ");
			query.append(aCriteria.getColumnName());
			// Only OPERATOR_LIKE renders as "like"; every other operator, OPERATOR_IN included,
			// renders as "=".
			if(aCriteria.getOperator().equals(SearchCriteria.OPERATOR_LIKE))
			{
				query.append(" like '");
			} 
			else 
			{
				query.append("=");
			}
			if(aCriteria.getColumnDataType().equals("NUMBER"))
			{
				// A NUMBER value is checked as numeric before it is inlined without quotes, so "
				// 12 " on a.account_id gives " and a.account_id=12".
				query.append(toNumericLiteral(aCriteria.getValue()));
				if(aCriteria.getOperator().equals(SearchCriteria.OPERATOR_LIKE))
				{
					query.append("'");
				}
			} 
			else 
			{
				// Only OPERATOR_EQUAL keeps "*" as typed; any other operator has "*" turned into
				// the SQL wildcard "%".
				if(aCriteria.getOperator().equals(SearchCriteria.OPERATOR_EQUAL))
				{
					query.append("'");
					query.append(ConvertTools.prepareStringForQuery(aCriteria.getValue()));
				} 
				else 
				{
					if(!aCriteria.getOperator().equals(SearchCriteria.OPERATOR_LIKE))
					{
						query.append("'");
					}
					query.append(ConvertTools.prepareStringForQuery(aCriteria.getValue().replace('*', '%')));
				}
				query.append("'");
			}
		}
	}
	
	/**
	 * Returns the given value as a numeric SQL literal.
	 * @param value the numeric value.
	 * @return the numeric literal, or null if the value is null.
	 */
	private static String toNumericLiteral(String value)
	{
		if (value == null)
		{
			return null;
		}
		// The BigDecimal is built only as a check: text such as "12a" throws
		// NumberFormatException, which propagates to the caller. The trimmed text is returned
		// unchanged, so " 1.50 " becomes "1.50" with its scale kept.
		String trimmed = value.trim();
		new BigDecimal(trimmed);
		return trimmed;
	}
	
	/**
	 * Method used to get the Account object stored into AccountSet.
	 * @return the account stored into the AccountSet.
	 */	
	public Account getAccount() {
		return account;
	}

	/**
	 * Method used to get the list of accounts retrieved into the AccountSet.
	 * @return the list of accounts stored into the List.
	 */	
	public List<Account> getListAccount() {
		return listAccount;
	}

	/**
	 * Method used to get the list of accounts tnx retrieved into the AccountSet.
	 * @return the list of accounts tnx stored into the List.
	 */	
	public List<AccountTnx> getListAccountTnx() {
		return listAccountTnx;
	}	
	
	/**
	 * Method used to get the list of account hold retrieved into the AccountSet.
	 * @return the list of account holds stored into the List.
	 */	
	public List<AccountHold> getAccountHold() {
		return accountHold;
	}	

	/**
	 * Method used to get the list of account additional details retrieved into the AccountSet.
	 * @return the list of account additional details stored into the List.
	 */	
	public List<AccountAdditionalDetails> getAccountAdditionalDetails() {
		return accountAdditionalDetails;
	}	
	

	/**
	 * Method used to retrieve an Account from its account number.
	 * @param entityName the entityName. It is the field abbv_name from the GTP_ENTITY table.
	 * @param companyId the entityConsoleId. It is the field company_id from the GTP_ENTITY table.
	 * @param accountNo the account Number. It is the field account_no used to associate an account to a customer or an entity.
	 */	
	public void retrieveAccountFromAccountNo(String entityName, String companyId, String accountNo) throws GTPException{

		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		try {
			con = PoolBrokerService.getConnection();
			// A null or empty entityName switches to the customer lookup, where companyId is bound
			// as customer_id.
			if (StringUtils.isEmpty(entityName)) {
				pstmt = con.prepareStatement(SQL_SELECT_GTP_CUSTOMER_ACCOUNT_BY_ACCOUNT_NO);
				pstmt.setString(1, companyId);
				pstmt.setString(2, accountNo);
			}else {
				pstmt = con.prepareStatement(SQL_SELECT_GTP_ENTITY_ACCOUNT_BY_ACCOUNT_NO);
				pstmt.setString(1, entityName);
				pstmt.setString(2, companyId);
				pstmt.setString(3, accountNo);
			}			
			rset = pstmt.executeQuery();	
			
			// Each row replaces the held account, so with several matches the last one wins. With
			// no match the previously held account stays.
			while (rset.next()) {
				String accountId = rset.getString(1);	
				
				Account accountTemp = new Account();
				BulkReferencesSet referenceSet = new BulkReferencesSet();
				referenceSet.add(new BulkReference("account_id", accountId));
				accountTemp.retrieveFromDB(referenceSet);
				setAccount(accountTemp);
			}			
			rset.close();	
			pstmt.close();
			rset = null;
			pstmt = null;
		} catch(Exception e) {
			// The message names only the entity name, not the account number.
			throw new GTPException(null, "retrieve accounts, unable to retrieve account from account number:" + entityName, e);
		}
		finally
		{
			Utils.closeResources(con, pstmt, rset);
		}

	}
	
	
	/**
	 * Returns the account_id of the statement holding the given line, or null when no row matches.
	 * Errors are logged, not thrown, so null also covers a failed query.
	 */
	public String retrieveAccountsByStatementIdAndLineId(String statementId, String lineId) {

		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		String accountId = null;
		try {
			con = PoolBrokerService.getConnection();
			StringBuilder sql = new StringBuilder();

            sql.append(SQL_SELECT_ACCOUNTID_FROM_LINEID_AND_STATEMENTID);
			preparedStmt = con.prepareStatement(sql.toString());
			preparedStmt.setString(1, statementId);
			preparedStmt.setString(2, lineId);

			rset = preparedStmt.executeQuery();	
			while (rset.next()) {
				// With several rows the last one is returned; distinct leaves at most one row per
				// account.
				accountId = rset.getString(1);	

			}
			preparedStmt.close();
			preparedStmt = null;
		} catch(Exception e) {
			 LOG.error("Error while processing retrieveAccountsByStatementIdAndLineId, unable to retrieve accounts from LineId " + lineId + " and statementID " + statementId, e);
		}
		finally
		{
			Utils.closeResources(con, preparedStmt, rset);
		}

		return accountId;
	}
	
	
	/**
	 * Method used to retrieve an Account from its accountId.
	 * @param accountId the account identifier. It is the field account_id from the GTP_ACCOUNT table.
	 * @param companyId the company identifier (not used).
	 */	
	public boolean retrieveAccountSetFromAccountId(String accountId, String companyId) throws GTPException{

		try {
			Account accountTemp = new Account();
			BulkReferencesSet refer = new BulkReferencesSet();
			refer.add(new BulkReference("account_id",accountId));
			boolean exist = accountTemp.retrieveFromDB(refer);
			// The held account is replaced even when nothing is found; the return value tells the
			// two cases apart. companyId is not used.
			setAccount(accountTemp);
			return exist;
		} catch(Exception e) {
			throw new GTPException(null, "retreieve accounts, unable to retrieve accounts from accountId:" + accountId, e);
		}
		
	}

	/**
	 * Method used to retrieve list of account from their entityId and their ownerTypes.
	 * @param entityId the entity identifier. It is the field entity_id from the GTP_ENTITY table.
	 * @param ownerTypes The ownerTypes. It is the field owner_type from the GTP_ACCOUNT table. 
	 *    Customers relevant ownerTypes are : 01. BANK, 09. CUSTOMER
	 *    SETA relevant ownerTypes are : 10. SETA 
	 */	
	public void retrieveAccountsFromEntity(Integer entityId, List<String> ownerTypes)  throws GTPException {
		// With no user there is no bank restriction.
		retrieveAccountsFromEntity(entityId,ownerTypes, null);
	}
	
	/**
	 * Method used to retrieve list of account from their entityId and their ownerTypes.
	 * @param entityId the entity identifier. It is the field entity_id from the GTP_ENTITY table.
	 * @param ownerTypes The ownerTypes. It is the field owner_type from the GTP_ACCOUNT table. 
	 *    Customers relevant ownerTypes are : 01. BANK, 09. CUSTOMER
	 *    SETA relevant ownerTypes are : 10. SETA 
	 * @param user the GTP  user.
	 */	
	public void retrieveAccountsFromEntity(Integer entityId, List<String> ownerTypes, GTPUser user)  throws GTPException {
		
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		try {
			con = PoolBrokerService.getConnection();
			
			// Utils.preparePlaceHolders must give exactly one marker per owner type, because the
			// loop below binds one value per type starting at index 2. A null ownerTypes list
			// fails here, and the catch wraps that in a GTPException.
			String inPlaceHolders = Utils.preparePlaceHolders(ownerTypes.size());
			StringBuilder sql = new StringBuilder();
			sql.append(SQL_SELECT_GTP_ENTITY_ACCOUNT_BY_OWNER_TYPES);
			sql.append(" and account.owner_type in (");
			sql.append(inPlaceHolders);
			sql.append(")"); 
			// A bank-type user (company type "01") sees only accounts held at their own bank, or
			// at a bank abbreviation that is not registered as a company. This marker is bound
			// last. For example, with two owner types the entity is bound at 1, the types at 2 and
			// 3, and the bank name at 4.
			if (user != null && "01".equals(user.getCompanyType())){
				//Bank Type User
				sql.append(" and (account.bank_abbv_name = ?"); 
				sql.append(" or account.bank_abbv_name NOT IN (select abbv_name from GTP_COMPANY))"); 
			}
			sql.append(" order by account.bank_abbv_name, account.cur_code");
			pstmt = con.prepareStatement(sql.toString());
		
			// setInt unboxes entityId, so a null id throws here and surfaces as a GTPException.
			pstmt.setInt(1, entityId);
			int bindIndex = 2;
			for (String ownerType : ownerTypes){
				pstmt.setString(bindIndex++, ownerType);
			}
			
			// This must test the same condition as the SQL branch above, or the marker count and
			// the bound values no longer match.
			if (user != null && "01".equals(user.getCompanyType())){
				pstmt.setString(bindIndex++, user.getCompany_abbv_name());
			}
			
			

			rset = pstmt.executeQuery();	
			
			while (rset.next()) {
				String accountId = rset.getString(1);				
				Account accountTemp = new Account();
				BulkReferencesSet referenceSet = new BulkReferencesSet();
				referenceSet.add(new BulkReference("account_id", accountId));
				accountTemp.retrieveFromDB(referenceSet);
				// Accounts whose actv_flag is not "Y", null included, are kept only when the
				// inactive-account display setting is on. Results are appended to listAccount
				// without clearing it, so repeated calls accumulate and may repeat accounts.
				if("Y".equals(accountTemp.getActv_flag().getValue()) || DefaultResourceProvider.CUSTOMER_INACTIVE_ACOCUNT_USERACCOUNT_DISPLAY)
					listAccount.add(accountTemp);
			}			
			rset.close();	
			pstmt.close();
			rset = null;
			pstmt = null;
		} catch(Exception e) {
			throw new GTPException(null, "retreieve accounts, unable to retrieve accounts from entity:" + entityId, e);
		}
		finally
		{
			Utils.closeResources(con, pstmt, rset);
		}
		
	}
	
	/**
	 * Method used to retrieved list of accounts from an entityName or a companyId *.
	 * @param ownerTypeList Customers relevant ownerTypes are : 01. BANK, 09. CUSTOMER
     * SETA relevant ownerTypes are : 10. SETA 
	 * @param entityName the entity name. It is the field abbv_name from the GTP_ENTITY table. 
	 * If it set to specific is it check in the GTP_ENTITY_ACCOUNT table.
	 * If it not set it check in the GTP_CUSTOMER_ACCOUNT table.
	 * @param companyId the entityConsoleId. It is the field company_id from the GTP_ENTITY table.
	 */	
	public void retrieveAccountsFromEntity(List<String> ownerTypeList, String entityName, String companyId) throws GTPException{
		

		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		try {
			con = PoolBrokerService.getConnection();
			
	        List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();
	        SearchCriteria searchCriteria = new SearchCriteria();
                        
            searchCriteria.setColumnName("a.owner_type");
            searchCriteria.setColumnDataType("STRING");
            searchCriteria.setOperator(SearchCriteria.OPERATOR_IN);
			searchCriteria.setValue(ownerTypeList);

            searchCriteriaList.add(searchCriteria);
			

			
			// entityName must not be null, since equals is called on it. "*" means no particular
			// entity and switches to the customer-account query on the company.
			if (!entityName.equals("*")) {
				StringBuilder sql = new StringBuilder();
				sql.append(SQL_SELECT_GTP_ENTITY_ACCOUNT);			
				Utils.filterCriteriaBind(searchCriteriaList, sql);
				pstmt = con.prepareStatement(sql.toString());
				pstmt.setString(1, entityName);
				pstmt.setString(2, companyId);
				// Criteria markers start at 3 because the entity name and the company id take
				// markers 1 and 2. The else branch below follows the same numbering.
				Utils.filterCriteriaBindVariable(searchCriteriaList, pstmt, 3);
			}
			else {
				StringBuilder sql = new StringBuilder();
				sql.append(SQL_SELECT_GTP_CUSTOMER_ACCOUNT_FOR_NO_ENTITY);
				Utils.filterCriteriaBind(searchCriteriaList, sql);
				pstmt = con.prepareStatement(sql.toString());
				// Binding "%" to the like makes the company name match any non-null value, so only
				// company_id restricts the rows.
				pstmt.setString(1, "%");
				pstmt.setString(2, companyId);
				Utils.filterCriteriaBindVariable(searchCriteriaList, pstmt, 3);
			}
			rset = pstmt.executeQuery();	
			
			while (rset.next()) {
				String accountId = rset.getString(1);	
				Account accountTemp = new Account();
				BulkReferencesSet referenceSet = new BulkReferencesSet();
				referenceSet.add(new BulkReference("account_id", accountId));
				accountTemp.retrieveFromDB(referenceSet);
				// Unlike the entityId overload, only accounts with actv_flag "Y" are kept,
				// whatever the display setting. Results are appended, not cleared.
				if("Y".equals(accountTemp.getActv_flag().getValue()))
					listAccount.add(accountTemp);
			}			
			rset.close();	
			pstmt.close();
			rset = null;
			pstmt = null;
		} catch(Exception e) {
			throw new GTPException(null, "retreieve accounts, unable to retrieve accounts from entity:" + entityName, e);
		}
		finally
		{
			Utils.closeResources(con, pstmt, rset);
		}

	}
	
	/**
	 * Method used to retrieve list of accounts from an entity name or an entityId.
	 * This is retrieving only accounts has owner type="Bank"
	 * @param entityName the entity name. It is the field abbv_name from the GTP_ENTITY table. 
	 * @param companyId the entity identifier. It is the field company_id from the GTP_ENTITY table.
	 */	
	public void retrieveAccountsFromEntity(String entityName, String companyId) throws GTPException{
		List<String> ownerTypeList = new ArrayList<String>();
		// Only owner type "01" is requested.
		ownerTypeList.add("01");
		retrieveAccountsFromEntity(ownerTypeList, entityName, companyId);
	}
	
	/**
	 * Method used to retrieve list of accounts from an entityId.
	 * @param entityId the entity identifier. It is the field entity_id from the GTP_ENTITY table. 
	 * @param companyId the company identifier (not used).
	 * @param ownerTypes  The ownerTypes. It is the field owner_type from the GTP_ACCOUNT table. 
	 *    Customers relevant ownerTypes are : 01. BANK, 09. CUSTOMER
	 *    SETA relevant ownerTypes are : 10. SETA 
	 */	
	public void retrieveAccountsFromEntity(String entityId, String companyId,List<String> ownerTypes) throws GTPException{
		// A non-numeric entityId throws NumberFormatException, wrapped by nothing here. companyId
		// is ignored and no user is passed, so no bank restriction applies.
		retrieveAccountsFromEntity(Integer.valueOf(entityId),ownerTypes);
	}
	
	
	
	/**
	 * Method used to retrieve list of company accounts from a searchCriteriaList.
	 * @param searchCriteriaList the search criteria used to filter accounts.
	 */	
	public List retrieveCompanyAccounts(List<SearchCriteria> searchCriteriaList) throws GTPException{
		
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs =  null;
		try {
			con = PoolBrokerService.getConnection();

			StringBuilder query = new StringBuilder();
			query.append(SQL_SELECT_COMPANY_ACCOUNT);
			Utils.filterCriteriaBind(searchCriteriaList, query);			
				
			pstmt = con.prepareStatement(query.toString());

			Utils.filterCriteriaBindVariable(searchCriteriaList, pstmt, 1);  
			
			rs = pstmt.executeQuery();
			
			// Every retrieve method that clears listAccount refills and returns that same list
			// object, so a list kept from an earlier call is emptied and overwritten.
			getListAccount().clear();
			
			while (rs.next()) {
				Account tempAccount = new Account();
				// Indexes follow the SELECT column order: 1 account_id, 2 acct_name, 3 account_no,
				// 7 cur_code, 8 description. Owner type, account type and format are selected but
				// not read, so reordering the select list breaks this mapping.
				tempAccount.getAccount_id().setValue(rs.getInt(1));
				tempAccount.getAcct_name().setValue(rs.getString(2));
				tempAccount.getAccount_no().setValue(rs.getString(3));
				tempAccount.getDescription().setValue(rs.getString(8));				
				tempAccount.getCur_code().setValue(rs.getString(7));
				getListAccount().add(tempAccount);
			}
		} catch (Exception e) {
			throw new GTPException(null, "Error retriving data from accounts", e);
		}
		finally
		{
			Utils.closeResources(con, pstmt, rs);
		}
		return getListAccount();
	}
	
	/**
	 * Method used to retrieve list of company static accounts from a searchCriteriaList.
	 * @param searchCriteriaList the search criteria used to filter accounts.
	 */	
	public List<Account> retrieveCompanyStaticAccountsPluEntity(List<SearchCriteria> searchCriteriaList,String entityName) throws GTPException{
		
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs =  null;
		try {
			con = PoolBrokerService.getConnection();

			StringBuilder query = new StringBuilder();
			query.append(SQL_SELECT_COMPANY_STATIC_ACCOUNT_PLUS_ENTITY);
			Utils.filterCriteriaBind(searchCriteriaList, query);			
			if(StringUtils.isBlank(entityName)) {
				pstmt = con.prepareStatement(query.toString());
				Utils.filterCriteriaBindVariable(searchCriteriaList, pstmt, 1);  
			}else {
				query.append( " and (UPPER(e.abbv_name) like ? OR e.abbv_name is null)");
	            pstmt = con.prepareStatement(query.toString());
	            
				Utils.filterCriteriaBindVariable(searchCriteriaList, pstmt, 1);  
				// The entity pattern is bound at size()+1, which assumes
				// filterCriteriaBindVariable binds exactly one value per criterion. For example,
				// "ab*" becomes "AB%", and accounts with no entity also match.
				pstmt.setString(searchCriteriaList.size()+1, entityName.replace("*","%").toUpperCase());
			}

			rs = pstmt.executeQuery();
			
			// Clears the shared list; see retrieveCompanyAccounts.
			getListAccount().clear();
			
			while (rs.next()) {
				Account tempAccount = new Account();
				// Indexes follow the static-account select list; column 4, owner_type, is not
				// read, and column 10 is the entity.
				tempAccount.getAccount_id().setValue(rs.getInt(1));
				tempAccount.getAccount_no().setValue(rs.getString(2));
				tempAccount.getName().setValue(rs.getString(3));		
				tempAccount.getFormat().setValue(rs.getString(5));
				tempAccount.getDescription().setValue(rs.getString(6));
				tempAccount.getAddress_line_1().setValue(rs.getString(7));
				tempAccount.getAddress_line_2().setValue(rs.getString(8));
				tempAccount.getDom().setValue(rs.getString(9));
				tempAccount.getCur_code().setValue(rs.getString(11));
				String entity = rs.getString(10);	
				// Static accounts with no linked entity get "*" as their entity presentation
				// value.
				tempAccount.getPresentationFields().put("entity", entity != null ? entity : "*");
				getListAccount().add(tempAccount);
				
			}
		} catch (Exception e) {
			throw new GTPException(null, "Error retriving data from accounts", e);
		}
		finally
		{
			Utils.closeResources(con, pstmt, rs);
		}
		return getListAccount();
	}
	
	/**
	 * Same as retrieveCompanyStaticAccountsPluEntity, but the query also outer-joins
	 * GTP_USER_ACCOUNT on the entity. distinct folds the extra joined rows back to one row per
	 * selected column set.
	 */
	public List<Account> retrieveCompanyStaticAccountsPlusUserPlusEntity(List<SearchCriteria> searchCriteriaList,String entityName) throws GTPException{
		
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs =  null;
		try {
			con = PoolBrokerService.getConnection();

			StringBuilder query = new StringBuilder();
			query.append(SQL_SELECT_COMPANY_STATIC_ACCOUNT_PLUS_ENTITY_PLUS_USER_ACCOUNT);
			Utils.filterCriteriaBind(searchCriteriaList, query);			
			if(StringUtils.isBlank(entityName)) {
				pstmt = con.prepareStatement(query.toString());
				Utils.filterCriteriaBindVariable(searchCriteriaList, pstmt, 1);  
			}else {
				query.append( "and (UPPER(e.abbv_name) like ? OR e.abbv_name is null)");
	            pstmt = con.prepareStatement(query.toString());
	            
				Utils.filterCriteriaBindVariable(searchCriteriaList, pstmt, 1);  
				// Same index rule as in retrieveCompanyStaticAccountsPluEntity: one bound value
				// per criterion, then the entity pattern.
				pstmt.setString(searchCriteriaList.size()+1, entityName.replace("*","%").toUpperCase());
			}

			rs = pstmt.executeQuery();
			
			getListAccount().clear();
			
			while (rs.next()) {
				Account tempAccount = new Account();
				tempAccount.getAccount_id().setValue(rs.getInt(1));
				tempAccount.getAccount_no().setValue(rs.getString(2));
				tempAccount.getName().setValue(rs.getString(3));		
				tempAccount.getFormat().setValue(rs.getString(5));
				tempAccount.getDescription().setValue(rs.getString(6));
				tempAccount.getAddress_line_1().setValue(rs.getString(7));
				tempAccount.getAddress_line_2().setValue(rs.getString(8));
				tempAccount.getDom().setValue(rs.getString(9));
				tempAccount.getCur_code().setValue(rs.getString(11));
				String entity = rs.getString(10);	
				tempAccount.getPresentationFields().put("entity", entity != null ? entity : "*");
				getListAccount().add(tempAccount);
				
			}
		} catch (Exception e) {
			throw new GTPException(null, "Error retriving data from accounts", e);
		}
		finally
		{
			Utils.closeResources(con, pstmt, rs);
		}
		return getListAccount();
	}
	
	
	
	/**
	 * Method used to retrieve list of  account from a searchCriteriaList.
	 * @param searchCriteriaList the search criteria used to filter accounts.
	 */	
	public List retrieveEntityAccounts(List<SearchCriteria> searchCriteriaList) throws GTPException{
		
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs =  null;
		try {
			con = PoolBrokerService.getConnection();

			StringBuilder query = new StringBuilder();
			query.append(SQL_SELECT_ENTITY_ACCOUNT);
			Utils.filterCriteriaBind(searchCriteriaList, query);
			
			pstmt = con.prepareStatement(query.toString());

			Utils.filterCriteriaBindVariable(searchCriteriaList, pstmt, 1);  
	
			rs = pstmt.executeQuery();
			
			// Clears the shared list before refilling it.
			getListAccount().clear();
			
			while (rs.next()) {
				Account tempAccount = new Account();
				tempAccount.getAccount_id().setValue(rs.getInt(1));
				tempAccount.getAcct_name().setValue(rs.getString(2));
				tempAccount.getAccount_no().setValue(rs.getString(3));
				tempAccount.getDescription().setValue(rs.getString(8));
				tempAccount.getCur_code().setValue(rs.getString(7));
				// Column 9 is the entity abbreviation; an account linked to several entities can
				// appear once per entity.
				tempAccount.getPresentationFields().put("entity", rs.getString(9));
				getListAccount().add(tempAccount);
			}
		} catch (Exception e) {
			throw new GTPException(null, "Error retriving data from accounts", e);
		}
		finally
		{
			Utils.closeResources(con, pstmt, rs);
		}
		return getListAccount();
	}
	
	/**
	 * Method used to retrieve list of account tnx from a searchCriteriaList.
	 * @param searchCriteriaList the search criteria used to filter accounts.
	 */	
	public List retrieveEntityAccountsTnx(List<SearchCriteria> searchCriteriaList) throws GTPException{
		
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs =  null;
		try {
			con = PoolBrokerService.getConnection();

			StringBuilder query = new StringBuilder();
			query.append(SQL_SELECT_ENTITY_ACCOUNT_TNX);
			Utils.filterCriteriaBind(searchCriteriaList, query);
			
			pstmt = con.prepareStatement(query.toString());

			Utils.filterCriteriaBindVariable(searchCriteriaList, pstmt, 1);  
	
			rs = pstmt.executeQuery();
			
			// Clears and refills listAccountTnx, the transaction-side list.
			getListAccountTnx().clear();
			
			while (rs.next()) {
				AccountTnx tempAccountTnx = new AccountTnx();
				tempAccountTnx.getAccount_id().setValue(rs.getInt(1));
				tempAccountTnx.getAcct_name().setValue(rs.getString(2));
				tempAccountTnx.getAccount_no().setValue(rs.getString(3));
				tempAccountTnx.getDescription().setValue(rs.getString(8));
				tempAccountTnx.getCur_code().setValue(rs.getString(7));
				// Same column positions as retrieveEntityAccounts, read from the transaction
				// tables.
				tempAccountTnx.getPresentationFields().put("entity", rs.getString(9));
				getListAccountTnx().add(tempAccountTnx);
			}
		} catch (Exception e) {
			throw new GTPException(null, "Error retriving data from accounts", e);
		}
		finally
		{
			Utils.closeResources(con, pstmt, rs);
		}
		return getListAccountTnx();
	}
	
	/**
	 * Method used to build an AccountTnxSet from the Account of this AccountSet.
	 */
	public AccountTnxSet retrieveTnxSetFromSet() {
		
		AccountTnxSet accountTnxSet = new AccountTnxSet();
		AccountTnx accountTnx = new AccountTnx();
		
	//copy values of the account into accountTnx
	accountTnx.getAccount_id().setValue(getAccount().getAccount_id().getValue());
	// Only the fields listed here are copied; any other AccountTnx field stays at its default. The
	// source is the currently held account, not listAccount.
	accountTnx.getAccount_no().setValue(getAccount().getAccount_no().getValue());
	accountTnx.getAccount_type().setValue(getAccount().getAccount_type().getValue());
	accountTnx.getActv_flag().setValue(getAccount().getActv_flag().getValue());
	accountTnx.getAcct_name().setValue(getAccount().getAcct_name().getValue());
	accountTnx.getBank_abbv_name().setValue(getAccount().getBank_abbv_name().getValue());
	accountTnx.getBank_address_line_1().setValue(getAccount().getBank_address_line_1().getValue());
	accountTnx.getBank_address_line_2().setValue(getAccount().getBank_address_line_2().getValue());
	accountTnx.getBank_name().setValue(getAccount().getBank_name().getValue());
	accountTnx.getBank_dom().setValue(getAccount().getBank_dom().getValue());
	accountTnx.getIso_code().setValue(getAccount().getIso_code().getValue());
	accountTnx.getDescription().setValue(getAccount().getDescription().getValue());
	accountTnx.getCur_code().setValue(getAccount().getCur_code().getValue());
	accountTnx.getFormat().setValue(getAccount().getFormat().getValue());
	accountTnx.getRouting_bic().setValue(getAccount().getRouting_bic().getValue());
	accountTnx.getBrch_code().setValue(getAccount().getBrch_code().getValue());
	accountTnx.getOwner_type().setValue(getAccount().getOwner_type().getValue());
	accountTnx.getCountry().setValue(getAccount().getCountry().getValue());
	accountTnx.getAlternative_acct_no().setValue(getAccount().getAlternative_acct_no().getValue());
	
	//copy accountTnx to accountTnxSet
	accountTnxSet.setAccountTnx(accountTnx);
	
	return accountTnxSet;
	}
	
	/**
	 * Method used to retrieve list of user accounts from a searchCriteriaList.
	 * @param searchCriteriaList the search criteria used to filter accounts.
	 */	
	public List retrieveUserAccounts(List<SearchCriteria> searchCriteriaList) throws GTPException{
		
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs =  null;
		try {
			con = PoolBrokerService.getConnection();

			StringBuilder query = new StringBuilder();
			query.append(SQL_SELECT_USER_ACCOUNT);
			Utils.filterCriteriaBind(searchCriteriaList, query);
			// Ordering is appended after the criteria, so it must stay the last clause.
			query.append(" ORDER BY a.acct_name ");
			
			pstmt = con.prepareStatement(query.toString());

			Utils.filterCriteriaBindVariable(searchCriteriaList, pstmt, 1);  

			rs = pstmt.executeQuery();
			
			getListAccount().clear();
			
			while (rs.next()) {
				Account tempAccount = new Account();
				tempAccount.getAccount_id().setValue(rs.getInt(1));
				tempAccount.getAccount_no().setValue(rs.getString(3));
				tempAccount.getDescription().setValue(rs.getString(8));				
				tempAccount.getCur_code().setValue(rs.getString(7));
				// Column 5 is account_type. Column 9 is e.nick_name from the outer join, which is
				// null when no entity-account row matches. acct_name is not read even though the
				// results are ordered by it.
				tempAccount.getAccount_type().setValue(rs.getString(5));
				tempAccount.getNickname().setValue(rs.getString(9));
				getListAccount().add(tempAccount);
			}
		} catch (Exception e) {
			throw new GTPException(null, "Error retriving data from accounts", e);
		}
		finally
		{
			Utils.closeResources(con, pstmt, rs);
		}
		return getListAccount();
	}
	
	/**
	 * Retrieves an account of a user for the open API: the account when the user holds it (a row of
	 * GTP_USER_ACCOUNT), with the entities through which he holds it when he has entities.
	 * 
	 * @param accountId the account id
	 * @param hasEntity whether the user has entities
	 * @param userId the user id
	 * @param data the request
	 * @return the account; empty (no account number) when the user does not hold it
	 * @throws GTPException on a database error
	 */
	public Account retrieveOpenApiUserAccount(String accountId, boolean hasEntity, int userId, RunData data)
			throws GTPException {
		final Account account = new Account();
		if (!StringUtils.isNumeric(accountId) || StringUtils.isEmpty(accountId)) {
			return account;
		}
		final List<Integer> entityIds = new ArrayList<Integer>();
		boolean held = false;
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(SQL_SELECT_USER_ACCOUNT_ENTITIES);
			pstmt.setInt(1, userId);
			pstmt.setInt(2, Integer.parseInt(accountId));
			rs = pstmt.executeQuery();
			while (rs.next()) {
				held = true;
				final int entityId = rs.getInt(1);
				if (!rs.wasNull() && !entityIds.contains(entityId)) {
					entityIds.add(entityId);
				}
			}
		} catch (Exception e) {
			throw new GTPException(null, "Error retriving the account " + accountId + " of the user " + userId, e);
		} finally {
			Utils.closeResources(con, pstmt, rs);
		}
		if (!held) {
			return account;
		}
		final BulkReferencesSet accountReference = new BulkReferencesSet();
		accountReference.add(new BulkReference("account_id", accountId));
		account.retrieveFromDB(accountReference);
		if (hasEntity) {
			for (final Integer entityId : entityIds) {
				final Entity entity = new Entity();
				final BulkReferencesSet entityReference = new BulkReferencesSet();
				entityReference.add(new BulkReference("entity_id", String.valueOf(entityId)));
				entityReference.add(new BulkReference("company_id", String.valueOf(((GTPUser) data.getUser()).getCompanyId())));
				if (entity.retrieveFromDB(entityReference)) {
					account.getEntityList().add(entity);
				}
			}
		}
		return account;
	}

	/**
	 * Method used to retrieve list of user bank accounts from a searchCriteriaList.
	 * @param searchCriteriaList the search criteria used to filter accounts.
	 */	
	public List retrieveUserBankAccounts(List<SearchCriteria> searchCriteriaList) throws GTPException{
		
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs =  null;
		try {
			con = PoolBrokerService.getConnection();

			StringBuilder query = new StringBuilder();
			query.append(SQL_SELECT_USER_ACCOUNT_WITH_BANK_NAME);
			Utils.filterCriteriaBind(searchCriteriaList, query);
			// Ordering is appended after the criteria.
			query.append(" ORDER BY a.bank_abbv_name, a.acct_name ");
			
			pstmt = con.prepareStatement(query.toString());

			Utils.filterCriteriaBindVariable(searchCriteriaList, pstmt, 1);  

			rs = pstmt.executeQuery();
			
			getListAccount().clear();
			
			while (rs.next()) {
				Account tempAccount = new Account();
				tempAccount.getAccount_id().setValue(rs.getInt(1));
				tempAccount.getAccount_no().setValue(rs.getString(3));
				tempAccount.getDescription().setValue(rs.getString(8));				
				tempAccount.getCur_code().setValue(rs.getString(7));
				// Column 9 is bank_abbv_name, stored into the bank name field.
				tempAccount.getBank_name().setValue(rs.getString(9));
				getListAccount().add(tempAccount);
			}
		} catch (Exception e) {
			throw new GTPException(null, "Error retriving data from accounts", e);
		}
		finally
		{
			Utils.closeResources(con, pstmt, rs);
		}
		return getListAccount();
	}
	
	/**
	 * Retrieves SETA accounts (account type "12", owner type "10") linked to users, with the
	 * entity when one exists. The shared list is cleared and returned.
	 */
	public List<Account> retrieveUserSETAAccountsPlusEntity(List<SearchCriteria> searchCriteriaList) throws GTPException{
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs =  null;
		try {
			con = PoolBrokerService.getConnection();

			StringBuilder query = new StringBuilder();
			query.append(SQL_SELECT_USER_SETA_ACCOUNT_PLUS_ENTITY);				
			Utils.filterCriteriaBind(searchCriteriaList, query);
				
			pstmt = con.prepareStatement(query.toString());

			Utils.filterCriteriaBindVariable(searchCriteriaList, pstmt, 1);  

			rs = pstmt.executeQuery();
			
			getListAccount().clear();
			
			while (rs.next()) {
				Account tempAccount = new Account();
				tempAccount.getAccount_id().setValue(rs.getInt(1));
				tempAccount.getAccount_no().setValue(rs.getString(2));
				tempAccount.getName().setValue(rs.getString(3));		
				tempAccount.getFormat().setValue(rs.getString(5));
				tempAccount.getDescription().setValue(rs.getString(6));
				tempAccount.getAddress_line_1().setValue(rs.getString(7));
				tempAccount.getAddress_line_2().setValue(rs.getString(8));
				tempAccount.getDom().setValue(rs.getString(9));
				tempAccount.getCur_code().setValue(rs.getString(11));
				String entity = rs.getString(10);	
				// SETA accounts with no linked entity get "*" as their entity presentation value.
				tempAccount.getPresentationFields().put("entity", entity != null ? entity : "*");
				getListAccount().add(tempAccount);
				
			}
		} catch (Exception e) {
			throw new GTPException(null, "Error retriving data from accounts", e);
		}
		finally
		{
			Utils.closeResources(con, pstmt, rs);
		}
		return getListAccount();
	}

	/**
	 * Same as retrieveUserSETAAccountsPlusEntity without entity data. cur_code is read from column
	 * 10 because there is no abbv_name column.
	 */
	public List<Account> retrieveUserSETAAccountsWithoutEntity(List<SearchCriteria> searchCriteriaList) throws GTPException{
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs =  null;
		try {
			con = PoolBrokerService.getConnection();

			StringBuilder query = new StringBuilder();
			query.append(SQL_SELECT_USER_SETA_ACCOUNT_WITHOUT_ENTITY);				
			Utils.filterCriteriaBind(searchCriteriaList, query);
				
				pstmt = con.prepareStatement(query.toString());

			Utils.filterCriteriaBindVariable(searchCriteriaList, pstmt, 1);  

			rs = pstmt.executeQuery();
			
			getListAccount().clear();
			
			while (rs.next()) {
				Account tempAccount = new Account();
				tempAccount.getAccount_id().setValue(rs.getInt(1));
				tempAccount.getAccount_no().setValue(rs.getString(2));
				tempAccount.getName().setValue(rs.getString(3));		
				tempAccount.getFormat().setValue(rs.getString(5));
				tempAccount.getDescription().setValue(rs.getString(6));
				tempAccount.getAddress_line_1().setValue(rs.getString(7));
				tempAccount.getAddress_line_2().setValue(rs.getString(8));
				tempAccount.getDom().setValue(rs.getString(9));
				tempAccount.getCur_code().setValue(rs.getString(10));
				getListAccount().add(tempAccount);
				
			}
		} catch (Exception e) {
			throw new GTPException(null, "Error retriving data from accounts", e);
		}
		finally
		{
			Utils.closeResources(con, pstmt, rs);
		}
		return getListAccount();
	}
	/**
	 * Method used to save Account data into DB.
	 */	
	public void save() throws GTPException, Exception {

			// Saves only the held account; the lists are not saved.
			getAccount().saveIntoDB();
		
	}
	
	/**
	 * Method used to set the Account Object with the account in parameter.
	 * @param account the account that has to be put into.
	 */	
	public void setAccount(Account account) {
		// Replaces the held account reference, which delete and save then act on.
		this.account = account;
	}
	
	
	/**
	 * Method used to set the List<Account> with the list in parameter.
	 * @param listAccount the list of account that has to be put into the set.
	 */	
	public void setListAccount(List<Account> listAccount) {
		// The given list becomes the one later cleared and refilled by the retrieve methods.
		this.listAccount = listAccount;
	}

	/**
	 * Method used to display the list of accounts.
	 */	
	@Override
	public String toString() {
		// Joins listAccount using each Account's toString; an empty list gives "".
		return StringUtils.join(getListAccount(),", ");
	}

	/**
	 * Retrieves user-linked accounts filtered only by the criteria. The shared list is cleared and
	 * returned.
	 */
	public List<Account> retrieveNoEntityAccounts(List<SearchCriteria> searchCriteriaList)throws GTPException {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs =  null;
		try {
			con = PoolBrokerService.getConnection();

			StringBuilder query = new StringBuilder();
			query.append(SQL_SELECT_NO_ENTITY_ACCOUNTS);
			Utils.filterCriteriaBind(searchCriteriaList, query);

			pstmt = con.prepareStatement(query.toString());

			Utils.filterCriteriaBindVariable(searchCriteriaList, pstmt, 1);  

			rs = pstmt.executeQuery();

			getListAccount().clear();

			while (rs.next()) {
				Account tempAccount = new Account();
				tempAccount.getAccount_id().setValue(rs.getInt(1));
				tempAccount.getAcct_name().setValue(rs.getString(2));
				tempAccount.getAccount_no().setValue(rs.getString(3));
				tempAccount.getDescription().setValue(rs.getString(8));
				tempAccount.getCur_code().setValue(rs.getString(7));
				// The nickname is read by column name; the same column 9 is also stored as the
				// entity presentation value.
				tempAccount.getNickname().setValue(rs.getString("NICKNAME"));
				tempAccount.getPresentationFields().put("entity", rs.getString(9));
				getListAccount().add(tempAccount);
			}
		} catch (Exception e) {
			throw new GTPException(null, "Error retriving data from accounts", e);
		}
		finally
		{
			Utils.closeResources(con, pstmt, rs);
		}
		return getListAccount();
	}
	
	/**
	 * Loads every hold of the given account into the shared accountHold list, clearing it first,
	 * and returns that list. It is empty when the account has no holds.
	 */
	public List getAccountHolds(String accountId) throws GTPException {
		LOG.debug("entered getAccountHolds(String accountId) method");
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs =  null;
		try {
			con = PoolBrokerService.getConnection();
			StringBuilder query = new StringBuilder();
			query.append(SQL_SELECT_ACCOUNTHOLD);
			 pstmt = con.prepareStatement(query.toString());
			 pstmt.setString(1, accountId);
            rs = pstmt.executeQuery();
            // Clears the shared hold list, so a list returned by an earlier call is emptied too.
            getAccountHold().clear();
            while (rs.next()) {
				AccountHold tempHold = new AccountHold();
			    tempHold.getResponsibility_code().setValue(rs.getString("responsibility_code"));
			    tempHold.getHold_number().setValue(rs.getString("hold_number"));
			    tempHold.getHold_description().setValue(rs.getString("hold_description"));
			    tempHold.getHold_description_line_1().setValue(rs.getString("hold_description_line_1"));
			    tempHold.getHold_description_line_2().setValue(rs.getString("hold_description_line_2"));
			    tempHold.getHold_description_line_3().setValue(rs.getString("hold_description_line_3"));
			    // Start and expiry are read as timestamps, so a time-of-day part is kept.
			    tempHold.getHold_start_date().setValue(rs.getTimestamp("hold_start_date"));
			    tempHold.getHold_expiry_date().setValue(rs.getTimestamp("hold_expiry_date"));
			    getAccountHold().add(tempHold);
            }
		} catch (Exception e) {
            throw new GTPException(null, "Error retriving data from accounts", e);
		}
		finally
		{
			Utils.closeResources(con, pstmt, rs);
		}
		LOG.debug("exited getAccountHolds(String accountId) method");
		return getAccountHold();
    }

	/**
	 * Delegates to getAccountHolds, so it also overwrites the accountHold list.
	 */
	public List retrieveAccountsHold(String accountId) throws GTPException {
		return getAccountHolds(accountId);
	}
	
	/**
	 * Delegates to the private loader, which overwrites accountAdditionalDetails.
	 */
	public List retrieveAccountAdditionalDetails(String accountId) throws GTPException {
		return getAccountAdditionalDetails(accountId);
	}

	/**
	 * Clears accountAdditionalDetails, fills it from the rows for the account, and returns that
	 * same list object.
	 */
	private List getAccountAdditionalDetails(String accountId) throws GTPException {
		LOG.debug("entered getAccountAdditionalDetails(String accountId) method");
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs =  null;
		try {
			con = PoolBrokerService.getConnection();
			StringBuilder query = new StringBuilder();
			query.append(SQL_SELECT_ACCOUNT_ADDITIONAL_DETAILS);
			 pstmt = con.prepareStatement(query.toString());
			 pstmt.setString(1, accountId);
            rs = pstmt.executeQuery();
            // Clears the shared list, so a list returned by an earlier call is emptied too.
            getAccountAdditionalDetails().clear();
            while (rs.next()) {
				AccountAdditionalDetails tempHold = new AccountAdditionalDetails();
			    tempHold.getAcct_type_desc().setValue(rs.getString("ACCT_TYPE_DESC"));
			    // Amounts and rates are read as BigDecimal to keep the database precision.
			    tempHold.getApproved_over_draft_lmt().setValue(rs.getBigDecimal("APPROVED_OVER_DRAFT_LMT"));
			    tempHold.getCr_actual_rate().setValue(rs.getBigDecimal("CR_ACTUAL_RATE"));
			    tempHold.getCr_adjusted_but_not_posted().setValue(rs.getBigDecimal("CR_ADJUSTED_BUT_NOT_POSTED"));
			    tempHold.getCr_base_rate_code().setValue(rs.getString("CR_BASE_RATE_CODE"));
			    tempHold.getCr_diff_rate_code().setValue(rs.getString("CR_DIFF_RATE_CODE"));
			    tempHold.getCr_last_cyc_to_next_bussdate().setValue(rs.getBigDecimal("CR_LAST_CYC_TO_NEXT_BUSSDATE"));
			    tempHold.getCr_tier_rate_code().setValue(rs.getString("CR_TIER_RATE_CODE"));
			    tempHold.getDr_actual_rate().setValue(rs.getBigDecimal("DR_ACTUAL_RATE"));
			    tempHold.getDr_adjusted_but_not_posted().setValue(rs.getBigDecimal("DR_ADJUSTED_BUT_NOT_POSTED"));
			    tempHold.getDr_base_rate_code().setValue(rs.getString("DR_BASE_RATE_CODE"));
			    tempHold.getDr_diff_rate_code().setValue(rs.getString("DR_DIFF_RATE_CODE"));
			    tempHold.getDr_last_cyc_to_next_bussdate().setValue(rs.getBigDecimal("DR_LAST_CYC_TO_NEXT_BUSSDATE"));
			    tempHold.getDr_tier_rate_code().setValue(rs.getString("DR_TIER_RATE_CODE"));
			    tempHold.getNum_analysis_code().setValue(rs.getString("NUM_ANALYSIS_CODE"));
			    tempHold.getNum_analysis_desc().setValue(rs.getString("NUM_ANALYSIS_DESC"));
			    getAccountAdditionalDetails().add(tempHold);
            }
		} catch (Exception e) {
            throw new GTPException(null, "Error retriving data from accounts", e);
		}
		finally
		{
			Utils.closeResources(con, pstmt, rs);
		}
		LOG.debug("exited getAccountAdditionalDetails(String accountId) method");
		return getAccountAdditionalDetails();
    }
}
