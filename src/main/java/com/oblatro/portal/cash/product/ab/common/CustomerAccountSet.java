/*
 * Keeps the links between customer companies and their bank accounts, both in memory and in the
 * database. Retrieve methods read link rows with JDBC, load each Account or AccountTnx by its id,
 * and append them to the instance lists and to a map from account number to customer reference.
 * Save methods write the accounts first, then the customer, entity and default user links, taking
 * each reference from a map keyed by account number. The two public delete methods compare stored
 * accounts with the in-memory list and unlink the ones no longer present. Every delete path ends
 * by deleting accounts left with no customer link.
 */
package com.oblatro.portal.cash.product.ab.common;

import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.EntityReference;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPCompanyTnx;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.entityreference.EntityReferenceSet;

import java.io.IOException;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Instances hold state: the retrieve or prepare methods fill the public lists and the map, and the
 * save and delete methods on the same instance use them. Nothing clears them between calls except
 * retrieveAccountsByReferenceAndBank, prepareAccountMasterFromAccountTnx and the setters. Each
 * method here that runs SQL itself takes its own pooled connection and releases it in a finally
 * block.
 */
public class CustomerAccountSet implements BulkObjectHolder {

	/**
	 * Logger.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(CustomerAccountSet.class);

	/**
	 * Selects all CustomerAccounts.
	 */
	private static final String SQL_SELECT_ACCOUNTS_FROM_CUSTOMER = "select ea.account_id, ea.reference from GTP_CUSTOMER_ACCOUNT ea join GTP_ACCOUNT a on ea.account_id = a.account_id join GTP_COMPANY e on ea.customer_id = e.company_id where ea.customer_id = ? and a.owner_type in (?,?)";

	/**
	 * Selects all the accounts linked to this customer based on owner type
	 */
	private static final String SQL_SELECT_ACCOUNTS_FROM_CUSTOMER_OWNER_TYPES = "select ea.account_id, ea.reference,a.bank_abbv_name,a.cur_code from GTP_CUSTOMER_ACCOUNT ea join GTP_ACCOUNT a on ea.account_id = a.account_id join GTP_COMPANY e on ea.customer_id = e.company_id where ea.customer_id = ? ";

	/**
	 * Same join as the owner-type query, but filtered on the account's bank as placeholder two;
	 * the caller appends the owner-type list and the ordering.
	 */
	private static final String SQL_SELECT_ACCOUNTS_FROM_CUSTOMER_OWNER_TYPES_MULTI_BANK = "select ea.account_id, ea.reference from GTP_CUSTOMER_ACCOUNT ea join GTP_ACCOUNT a on ea.account_id = a.account_id join GTP_COMPANY e on ea.customer_id = e.company_id where ea.customer_id = ? and a.bank_abbv_name = ? ";

	/**
	 * Rows come sorted by bank name and then by account number, and
	 * retrieveAccountsTnxByCustomerId appends them in that order.
	 */
	private static final String SQL_SELECT_ACCOUNTS_FROM_CUSTOMER_TNX = "Select a.account_id, a.tnx_id, ca.reference from GTP_CUSTOMER_ACCOUNT_TNX ca left join GTP_ACCOUNT_TNX a on a.account_id = ca.account_id and a.tnx_id = ca.tnx_id where a.tnx_id = ? and a.owner_type in (?,?) and ca.customer_id = ? order by a.bank_abbv_name,a.account_no ";

	/**
	 * Deletes all accounts of an customer.
	 */
	private static final String SQL_DELETE_ACCOUNT_BY_CUSTOMER = "delete from GTP_CUSTOMER_ACCOUNT  where customer_id = ? ";

	/**
	 * Delete Entity Account Bulk
	 */
	private static final String SQL_DELETE_ENTITY_ACCOUNT_BY_CUSTOMER = "delete from GTP_ENTITY_ACCOUNT  where entity_id in  (select entity_id from GTP_ENTITY ea where company_id = ? ) ";

	/**
	 * Delete User Account Bulk
	 */
	private static final String SQL_DELETE_USER_ACCOUNT_BY_CUSTOMER = "delete from GTP_USER_ACCOUNT  where user_id in  (select user_id from GTP_USER ea where company_id = ? ) ";

	/**
	 * Deletes all the accounts related to selected customers
	 */
	private static final String SQL_DELETE_ACCOUNT_BY_MULTIPLE_CUSTOMERS = "delete from GTP_CUSTOMER_ACCOUNT  where customer_id in ( ";

	/**
	 * Left open twice: callers append the placeholder list, then one bracket to close the IN and
	 * one more to close the subselect, before adding the account condition.
	 */
	private static final String SQL_DELETE_ENTITY_ACCOUNT_BY_MULTIPLE_CUSTOMERS = "delete from GTP_ENTITY_ACCOUNT  where entity_id in  (select entity_id from GTP_ENTITY ea where company_id in ( ";

	/**
	 * Delete User Account Bulk
	 */
	private static final String SQL_DELETE_USER_ACCOUNT_BY_MULTIPLE_CUSTOMERS = "delete from GTP_USER_ACCOUNT  where user_id in  (select user_id from GTP_USER ea where company_id in ( ";

	/**
	 * Not limited to one customer: it removes every account row that no customer link points to.
	 * Each delete path therefore runs it last, after its link deletes.
	 */
	private static final String SQL_DELETE_ACCOUNTS = "delete from GTP_ACCOUNT where account_id not in (select ca.account_id from GTP_CUSTOMER_ACCOUNT ca)";
	/**
	 * Selects all referenced CustomerAccounts.
	 */
	private static final String SQL_SELECT_ACCOUNTS_FROM_CUSTOMER_REFERNCES = "select distinct(ea.account_id) from GTP_CUSTOMER_ACCOUNT ea join GTP_ACCOUNT a on ea.account_id = a.account_id join GTP_CUSTOMER_REFERENCE e on ea.reference = e.reference where  ea.reference = ? and ea.customer_id = ? and a.owner_type in (?,?) ";
	/**
	 * Selects all referenced CustomerAccounts.
	 */
	private static final String SQL_SELECT_ACCOUNTS_FROM_CUSTOMER_REFERNCES_MULTIBANK = "select distinct(ea.account_id) from GTP_CUSTOMER_ACCOUNT ea join GTP_ACCOUNT a on ea.account_id = a.account_id join GTP_CUSTOMER_REFERENCE e on ea.reference = e.reference where  ea.reference = ? and ea.customer_id = ? and a.bank_abbv_name=? and a.owner_type in (?,?) ";
	/**
	 * Count the links between a customerCompany and an account.
	 */
	private static final String SQL_CUSTOMER_HAS_ACCOUNT = "select count(*) from GTP_CUSTOMER_ACCOUNT a where a.customer_id = ? and a.account_id = ?";

	/**
	 * select the customer id from the account by id
	 */
	private static final String CUSTOMERID_FROM_ACCOUNTID = "Select customer_id from GTP_CUSTOMER_ACCOUNT WHERE account_id = ?";

	/**
	 * select the customer id from the account by account no & iso code
	 */
	private static final String CUSTOMERID_FROM_ACCOUNTNO = "Select customer_id from GTP_CUSTOMER_ACCOUNT WHERE account_id in (select account_id from GTP_ACCOUNT where account_no = ? and iso_code = ?) ";

	/**
	 * select the customer id from the account tnx by account id
	 */
	private static final String CUSTOMERID_FROM_ACCOUNTID_TNX = "Select distinct(customer_id) from GTP_CUSTOMER_ACCOUNT_TNX WHERE account_id = ?";


	/**
	 * Selects all the accounts linked to this customer based on owner type
	 */
	private static final String SQL_SELECT_ACCOUNTIDNO_FROM_CUSTOMER_OWNER_TYPES = "select ea.account_id, ea.reference,a.account_no from GTP_CUSTOMER_ACCOUNT ea join GTP_ACCOUNT a on ea.account_id = a.account_id join GTP_COMPANY e on ea.customer_id = e.company_id where ea.customer_id = ? ";

	// Maximum number of values in one SQL IN clause
	private static final int MAXIMUM_PARAMETERS_IN = 999;
	/**
	 * Ends at the IN keyword; callers append the bracketed placeholder list for the customer
	 * references.
	 */
	private static final String SQL_QUERY_ACCOUNT_ID_FROM_ACCOUNT = "select account_id from GTP_ACCOUNT where bank_abbv_name = ? and bo_cust_number in ";
			
	// deletes the data of dereferenced customer accounts
	private static final String SQL_DELETE_CUSTOMER_ACCOUNT_DEREFERENCED_DATA = "DELETE FROM GTP_CUSTOMER_ACCOUNT WHERE ";
	/**
	 * Callers append the whole condition, so this statement and the customer-link one take the
	 * same placeholders, in the same order, as the user-link statement.
	 */
	private static final String SQL_DELETE_ENTITY_ACCOUNT_DEREFERENCED_DATA = "DELETE FROM GTP_ENTITY_ACCOUNT WHERE ";
	/**
	 * Leaves two subselects and the condition's bracket open, which callers close after the
	 * condition. Only the rows of the account of the matched link are deleted.
	 */
	private static final String SQL_DELETE_USER_ACCOUNT_DEREFERENCED_DATA = "DELETE FROM GTP_USER_ACCOUNT WHERE USER_ID IN (SELECT USER_ID FROM GTP_USER  WHERE COMPANY_ID IN ( SELECT CUSTOMER_ID FROM GTP_CUSTOMER_ACCOUNT WHERE ACCOUNT_ID = GTP_USER_ACCOUNT.ACCOUNT_ID AND (";

	
	/**
	 * Entity id stored on the default user-account rows of users that have no entity.
	 */
	private static final int entityId = 0;
	/**
	 * Context key of the row that shows an account in the account summary; its context value is
	 * always saved as Y.
	 */
	private static final String viewSTMT = "View STMT";
	/**
	 * Together with contextValueTdPermission, the context key and value pair that
	 * defaultAccountTdUpdateWithdrawl writes.
	 */
	private static final String contextKeyProduct = "product";
	private static final String contextValueTdPermission = "TD:CSTD";
	
/**
	 * Retrieve the customer id(s) from the account id
	 * 
	 * @param accountId
	 * @return
	 * @throws Exception
	 */
	public static Set<Integer> getCustomerIdListFromAccountId(String accountId)
			 throws Exception {
		 
		// Looks in the master link table first and falls back to the transaction link table only
		// when that finds no row. count tallies rows rather than distinct ids, and it drives the
		// uniqueness check below.
		Connection connection = null;
		PreparedStatement statement = null;
		Integer result = null;
		int count = 0;
		ResultSet resultSet = null;
		// Returned as built; it is empty when neither table has a link for the account.
		Set<Integer> custIdList = new HashSet<Integer>();

		try {
			// initialize the connection
			connection = PoolBrokerService.getConnection();
			StringBuilder query = new StringBuilder();
			query.append(CUSTOMERID_FROM_ACCOUNTID);
			
			statement = connection.prepareStatement(query.toString());
			statement.setString(1, accountId);
			resultSet = statement.executeQuery();
			while (resultSet.next()) {
				result = resultSet.getInt(1);
				custIdList.add(result);
				count++;
		}
		// Example: no master row leaves count at 0, so the tnx table is read. Two tnx rows for
		// customers 7 and 9 then give count 2, which is an error unless both back-office duplicate
		// flags are on.
		if (count == 0) {
			// The first statement and result set are closed here because the variables are
			// reassigned, and the finally block only closes the last ones. The builder is emptied
			// so that the second query text replaces the first.
			statement.close();
			statement = null;
			query.setLength(0);
			resultSet.close();
			resultSet = null;
			// check also in the account tnx table
			
			query.append(CUSTOMERID_FROM_ACCOUNTID_TNX);
			statement = connection.prepareStatement(query.toString());
			statement.setString(1, accountId);
			resultSet = statement.executeQuery();
			while (resultSet.next()) {
				result = resultSet.getInt(1);
				custIdList.add(result);
				count++;
			}
		}
		 // With both back-office flags on, several customers per account are allowed and the whole
		 // set is returned.
		 if (DefaultResourceProvider.REFERENCE_BACK_OFFICE_ENABLED
					&& DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE) {
				// do nothing. Just return the set
			} else if (count > 1) {
			 String errorMsg = new StringBuilder(
			 "Found more than one customer linked to the account id:")
			 .append(accountId).toString();
			 LOG.error(errorMsg);
			 // This exception is caught by the catch below, logged a second time and wrapped in a
			 // new GTPException.
			 throw new GTPException(errorMsg);
			 }

		} catch (final Exception e) {
			LOG.error(
					new StringBuilder(
							"Error while retrieving customer id related to the Account id :")
							.append(accountId).toString(), e);
			throw new GTPException(e);
		} finally {
			Utils.closeResources(connection, statement, resultSet);
		}
		return custIdList;

	}
	
	/**
	 * Retrieve the customer id from the account no and ISO code
	 * 
	 * @param accountNo
	 * @param iso_code
	 * @return
	 * @throws Exception
	 */
	public static Integer getCustomerIdFromAccountNo(String accountNo, String iso_code)
			throws Exception {

		// Matches accounts by number and ISO code through a subselect. The id from the last row
		// read is kept, so the result is null when no link exists; more than one row becomes an
		// error, which the catch wraps again.
		Connection connection = null;
		PreparedStatement statement = null;
		Integer result = null;
		int count = 0;
		ResultSet resultSet = null;

		try {
			// initialize the connection
			connection = PoolBrokerService.getConnection();
			StringBuilder query = new StringBuilder();
			query.append(CUSTOMERID_FROM_ACCOUNTNO);
			statement = connection.prepareStatement(query.toString());
			statement.setString(1, accountNo);
			statement.setString(2, iso_code);
			resultSet = statement.executeQuery();
			while (resultSet.next()) {
				result = resultSet.getInt(1);
				count++;
			}

			if (count > 1) {
				String errorMsg = new StringBuilder(
						"Found more than one customer linked to the account bearing account no:")
						.append(accountNo).append(" and iso code ").append(iso_code).toString();
				LOG.error(errorMsg);
				throw new GTPException(errorMsg);
			}
		} catch (final Exception e) {
			LOG.error(
					new StringBuilder(
							"Error while retrieving customer id related to the account bearing account no:")
							.append(accountNo).append(" and iso code ").append(iso_code).toString(), e);
			throw new GTPException(e);
		} finally {
			Utils.closeResources(connection, statement, resultSet);
		}
		return result;

	}
	
	

   	/**
	 * AccountReferenceMap. (accounts and references)
	 */
	public HashMap<String, String> accountReferenceMap = new HashMap<String, String>();

	/**
	 * List of all CustomerLinks.
	 */
	public List<CustomerAccount> customerAccountList = new ArrayList<CustomerAccount>();
	
	public List<CustomerAccountTnx> customerAccountListTnx = new ArrayList<CustomerAccountTnx>();

	/**
	 * List of all Accounts linked to this company.
	 */
	public List<Account> accountsList = new ArrayList<Account>();
	
	/**
	 * List of all Accounts tnx linked to this company.
	 */
	public List<AccountTnx> accountsTnxList = new ArrayList<AccountTnx>();

	/**
	 * List of all Accounts linked to this company based on customer reference
	 */
	public List<Account> listcustrefaccounts= new  ArrayList<Account>();

	
/**
 * Removes this customer's stored links for accounts that no longer appear in accountsList,
 * matching on owner type plus account number, and then deletes unlinked accounts. An in-memory
 * account that still matches gets the stored account id copied onto it. Only owner types 01 and 10
 * are read back through returnAccountsByCustomerId, so links of other owner types are left alone.
 * Any failure is rethrown as a GTPException naming the last statement built.
 */
public void deleteAccountsByCustomerId(String companyAbbvName) throws GTPException {
	Connection con = null;
	PreparedStatement pstmt = null;
	List bindAccountVarList = new ArrayList();
	Map<String, HashMap<String, Account>> customerAccountMapByOwner = new HashMap<String, HashMap<String, Account>>();
	// Resolved outside the try block, so a failure here is not wrapped with statement text.
	GTPCompany userCompany = GTPSecurity.getCompany(companyAbbvName);
	String sql = null;
	try {
		con = PoolBrokerService.getConnection();
		
		// If this read fails it only logs and returns an empty list. No link is then deleted,
		// though the orphan-account delete at the end still runs.
		List<Account> existingAccounts = returnAccountsByCustomerId(userCompany.getIdAsString());
		for(Account existingAccount : existingAccounts) {
			HashMap<String, Account> customerAccountMap = null;
			// Groups the stored accounts by owner type and then by account number. A later account
			// with the same owner type and number replaces the earlier one in the inner map.
			if(customerAccountMapByOwner.containsKey(existingAccount.getOwner_type().getValue())) {
				customerAccountMap = customerAccountMapByOwner.get(existingAccount.getOwner_type().getValue());
			}
			else {
				customerAccountMap = new HashMap<String, Account>();
				customerAccountMapByOwner.put(existingAccount.getOwner_type().getValue(), customerAccountMap);
			}
			customerAccountMap.put(existingAccount.getAccount_no().getStringValue(), existingAccount);
		}
		StringBuilder deleteAccount = new StringBuilder(SQL_DELETE_ACCOUNT_BY_CUSTOMER);
		StringBuilder sqlDeleteEntityAccount = new StringBuilder(SQL_DELETE_ENTITY_ACCOUNT_BY_CUSTOMER);
		StringBuilder sqlDeleteUserAccount = new StringBuilder(SQL_DELETE_USER_ACCOUNT_BY_CUSTOMER);
		
        // Placeholder one of every delete is the company id; the list is rebuilt with it for each
        // owner-type group below.
        bindAccountVarList.add(userCompany.getIdAsInteger());
        
		// Each in-memory account that matches a stored one takes over its account id and is
		// removed from the map. What remains afterwards are the stored accounts to unlink.
		for(Account tmpAccount : getAccountsList()) {
			HashMap<String, Account> customerAccountMap = customerAccountMapByOwner.get(tmpAccount.getOwner_type().getValue());
			if(customerAccountMap != null && customerAccountMap.containsKey(tmpAccount.getAccount_no().getStringValue())) {
				Account existingAccountTemp = customerAccountMap.get(tmpAccount.getAccount_no().getStringValue());
				tmpAccount.getAccount_id().setValue(existingAccountTemp.getAccount_id().getValue());
				customerAccountMap.remove(tmpAccount.getAccount_no().getStringValue());
			}
		}
		for(Map.Entry<String, HashMap<String, Account>> customerAccountByOwnerEntry : customerAccountMapByOwner.entrySet()) {
			HashMap<String, Account> customerAccountMap = customerAccountByOwnerEntry.getValue();
			Iterator itr = customerAccountMap.keySet().iterator();
			// An owner type whose stored accounts all still appear adds no statement.
			if(itr.hasNext()) {
				StringBuilder accountsSql = new StringBuilder();
				bindAccountVarList.clear();
				bindAccountVarList.add(userCompany.getIdAsInteger());
				// The opening bracket wraps all IN lists, so the ORs between them stay inside the
				// AND with the customer condition.
				accountsSql.append(" and ( account_id in (  ");
				int i = 0;
				boolean isFirstIn = true;
				while(itr.hasNext()) {
					String accountNo = (String) itr.next();
					
					// Starts a new IN list after every MAXIMUM_PARAMETERS_IN values. Example: 1000
					// leftovers put values 0 to 998 in the first list, and value 999 opens " ) or
					// account_id in ( ?", giving two lists joined by OR.
					if(i % MAXIMUM_PARAMETERS_IN == 0 && i > 0) {
						accountsSql.append(" )  or ");
						accountsSql.append(" account_id in ( ");
						accountsSql.append("?");
					}
					else {
						if(!isFirstIn) {
							accountsSql.append(",");
						}
						isFirstIn = false;
						accountsSql.append("?");	
					}
					Account existingAccountTemp = customerAccountMap.get(accountNo);
					// Bind values follow the placeholders in the same order, after the company id.
					bindAccountVarList.add(existingAccountTemp.getAccount_id().getValue()); 
					i++;
					
				}
				// Closes the last IN list and the bracket opened before the first one.
				accountsSql.append(" ) )");
				
				// One condition and one bind list serve all three deletes: the customer links
				// first, then the entity links and user links that belong to the company's
				// entities and users for those accounts.
				deleteAccount = new StringBuilder(SQL_DELETE_ACCOUNT_BY_CUSTOMER).append(accountsSql);
				// sql holds the text of the statement in progress so the catch can put it in the
				// error message.
				sql = deleteAccount.toString();
				pstmt = con.prepareStatement(deleteAccount.toString());
				Utils.bindValueToPreparedStatement(pstmt, bindAccountVarList);
				pstmt.execute();
				
				// Each statement is closed before the variable takes the next one, leaving only
				// the last open one for the finally block.
				pstmt.close();
				pstmt = null;
				
				sqlDeleteEntityAccount = new StringBuilder(SQL_DELETE_ENTITY_ACCOUNT_BY_CUSTOMER).append(accountsSql);
				sql = sqlDeleteEntityAccount.toString();
				pstmt = con.prepareStatement(sqlDeleteEntityAccount.toString());
				Utils.bindValueToPreparedStatement(pstmt, bindAccountVarList);
				pstmt.execute();
				
				pstmt.close();
				pstmt = null;
				
				sqlDeleteUserAccount = new StringBuilder(SQL_DELETE_USER_ACCOUNT_BY_CUSTOMER).append(accountsSql);
				sql = sqlDeleteUserAccount.toString();
				pstmt = con.prepareStatement(sqlDeleteUserAccount.toString());
				Utils.bindValueToPreparedStatement(pstmt, bindAccountVarList);
				pstmt.execute();
				
				pstmt.close();
				pstmt = null;
			}
		}
		// Runs once after all owner-type groups, even when no link was deleted.
		pstmt = con.prepareStatement(SQL_DELETE_ACCOUNTS);
		pstmt.execute();
		pstmt.close();
		pstmt = null;
	} catch (Exception e) {
		String error = new StringBuilder("Error deleting data from Entity FIles ")
				.append((sql!=null)?sql:"")
				.toString();
		throw new GTPException(null, error, e);
	}
	finally{
		// A failure while releasing is only logged, so it cannot replace an exception already
		// thrown from the try.
		try {
			Utils.closeResources(con, pstmt);
		} catch (Exception eee) {
			LOG.error("Error releasing the connection", eee);
		}
	}
}

/**
 * @param companyAbbvName
 * @param deletedCustomerReferences
 * @throws GTPException
 */
public void deleteAccountsByMultipleCustomerId(String companyAbbvName,
		Set<String> deletedCustomerReferences) throws GTPException {
	// Works like deleteAccountsByCustomerId, but allows for companies that share customer
	// references. Leftover stored accounts whose customer reference is in
	// deletedCustomerReferences lose only this company's links. The other leftover accounts lose
	// their links for every company that holds one of this company's references at the owner bank.
	Connection con = null;
	PreparedStatement pstmt = null;
	List bindAccountVarList = new ArrayList();
	GTPCompany userCompany = GTPSecurity.getCompany(companyAbbvName); 
	// The owner company's abbreviated name scopes the reference-to-company lookup below.
	GTPCompany ownerCompany = GTPSecurity.getCompany(userCompany.getOwner_id().intValue()); 
	Map<String, HashMap<String, Account>> customerAccountMapByOwner = new HashMap<String, HashMap<String, Account>>();
	Map<String, List<String>> customerReferenceMap = new HashMap<String, List<String>>();
	Set<String> uniqueEntitySet = new HashSet<String>(); 
	Set<Integer> accountsOfDelRefs = new HashSet<Integer>(); 
	Set<Integer> accountsOfNonDelRefs = new HashSet<Integer>(); 
	StringBuilder deleteCustAccountMultiCust = new StringBuilder(SQL_DELETE_ACCOUNT_BY_MULTIPLE_CUSTOMERS);
	StringBuilder deleteEntityAccountMultiCust = new StringBuilder(SQL_DELETE_ENTITY_ACCOUNT_BY_MULTIPLE_CUSTOMERS);
	StringBuilder deleteUserAccountMultiCust = new StringBuilder(SQL_DELETE_USER_ACCOUNT_BY_MULTIPLE_CUSTOMERS);
	StringBuilder deleteCustAccountSingleCust = new StringBuilder(SQL_DELETE_ACCOUNT_BY_CUSTOMER);
	StringBuilder deleteEntityAccountSingleCust = new StringBuilder(SQL_DELETE_ENTITY_ACCOUNT_BY_CUSTOMER);
	StringBuilder sqlDeleteUserAccount = new StringBuilder(SQL_DELETE_USER_ACCOUNT_BY_CUSTOMER);
	StringBuilder customerIdSql = new StringBuilder();
	String sql = null;
	
	// Built before the try, so failures here reach the caller without the GTPException wrapping.
	// The value lists of customerReferenceMap are bound below as customer ids.
	List<String> referencesList = Utils.getCustomerReferences(userCompany.getIdAsInt());
	customerReferenceMap = Utils.getReferenceCompanyMap(referencesList, ownerCompany.getAbbv_name());
	try {
		con = PoolBrokerService.getConnection();

		List<Account> existingAccounts = returnAccountsByCustomerId(userCompany
				.getIdAsString());
		for (Account existingAccount : existingAccounts) {
			HashMap<String, Account> customerAccountMap = null;
			if (customerAccountMapByOwner.containsKey(existingAccount
					.getOwner_type().getValue())) {
				customerAccountMap = customerAccountMapByOwner
						.get(existingAccount.getOwner_type().getValue());
			} else {
				customerAccountMap = new HashMap<String, Account>();
				customerAccountMapByOwner.put(existingAccount.getOwner_type()
						.getValue(), customerAccountMap);
			}
			customerAccountMap.put(existingAccount.getAccount_no()
					.getStringValue(), existingAccount);
		}

		// Same matching as the single-customer method: a matched account takes the stored id and
		// leaves the map.
		for (Account tmpAccount : getAccountsList()) {
			HashMap<String, Account> customerAccountMap = customerAccountMapByOwner
					.get(tmpAccount.getOwner_type().getValue());
			if (customerAccountMap != null
					&& customerAccountMap.containsKey(tmpAccount.getAccount_no()
							.getStringValue())) {
				Account existingAccountTemp = customerAccountMap
						.get(tmpAccount.getAccount_no().getStringValue());
				tmpAccount.getAccount_id().setValue(
						existingAccountTemp.getAccount_id().getValue());
				customerAccountMap.remove(tmpAccount.getAccount_no()
						.getStringValue());
			}
		}
		
		for (Map.Entry<String, HashMap<String, Account>> customerAccountByOwnerEntry : customerAccountMapByOwner
				.entrySet()) {
			HashMap<String, Account> customerAccountMap = customerAccountByOwnerEntry.getValue();
			Iterator itr = customerAccountMap.keySet().iterator();
			// The account sets, bind list, id placeholders and seen-company set are shared across
			// iterations, so each owner-type group resets them here.
			accountsOfDelRefs.clear();
			accountsOfNonDelRefs.clear();
			bindAccountVarList.clear();
			customerIdSql.setLength(0);
			uniqueEntitySet.clear();
			// Ordering of deleted account for deleted company and non deleted-company.
			while (itr.hasNext()) {
				String accountNo = (String) itr.next();
				Account existingAccountTemp =  customerAccountMap.get(accountNo);
				
				// The split uses the stored account's customer reference. For example, with R1
				// deleted, an account under R1 goes to accountsOfDelRefs and one under R2 goes to
				// accountsOfNonDelRefs.
				if (deletedCustomerReferences.contains(existingAccountTemp.getBo_cust_number().getStringValue())) {
					accountsOfDelRefs.add(existingAccountTemp.getAccount_id().getValue());
				} else {
					accountsOfNonDelRefs.add(existingAccountTemp.getAccount_id().getValue());
				}
			}
				
				if (!accountsOfDelRefs.isEmpty()) {
					// Remove the entry of deleted entity account for a deleted company
					bindAccountVarList.add(userCompany.getIdAsInteger());
					StringBuilder delRefAcctSql = new StringBuilder();
					delRefAcctSql.append(" and account_id in (  ");
					for (Integer deletedRefAcct : accountsOfDelRefs) {
						delRefAcctSql.append("?");
						delRefAcctSql.append(",");
						bindAccountVarList.add(deletedRefAcct);
					}
					
					// Each placeholder is followed by a comma, so the last comma is trimmed. The
					// set is non-empty here, so at least one comma is always present.
					if(delRefAcctSql.toString().endsWith(",")) {
						delRefAcctSql.deleteCharAt(delRefAcctSql.length() - 1);
					}
					delRefAcctSql.append(" )");
				
					
					 
					deleteCustAccountSingleCust = new StringBuilder(SQL_DELETE_ACCOUNT_BY_CUSTOMER).append(delRefAcctSql);
					sql = deleteCustAccountSingleCust.toString();
					pstmt = con.prepareStatement(deleteCustAccountSingleCust.toString());
					Utils.bindValueToPreparedStatement(pstmt, bindAccountVarList);
					pstmt.execute();

					pstmt.close();
					pstmt = null;
					
					
					
					deleteEntityAccountSingleCust = new StringBuilder(SQL_DELETE_ENTITY_ACCOUNT_BY_CUSTOMER).append(delRefAcctSql);
					sql = deleteEntityAccountSingleCust.toString();
					pstmt = con.prepareStatement(deleteEntityAccountSingleCust.toString());
					Utils.bindValueToPreparedStatement(pstmt, bindAccountVarList);
					pstmt.execute();

					pstmt.close();
					pstmt = null;					
				
					
					sqlDeleteUserAccount = new StringBuilder(SQL_DELETE_USER_ACCOUNT_BY_CUSTOMER).append(delRefAcctSql);
					sql = sqlDeleteUserAccount.toString();
					pstmt = con.prepareStatement(sqlDeleteUserAccount.toString());
					Utils.bindValueToPreparedStatement(pstmt, bindAccountVarList);
					pstmt.execute();

					pstmt.close();
					pstmt = null;
				}
				
				// The links of these accounts are removed for every company collected from
				// customerReferenceMap, not just for this one.
				if (!accountsOfNonDelRefs.isEmpty()) {
					// The bind list is rebuilt with company ids first and account ids after, which
					// is the order their placeholders appear in.
					bindAccountVarList.clear();
					
					//Get all the companies sharing the references of the company
					for (Map.Entry<String, List<String>> customerReferenceMapEntry : customerReferenceMap.entrySet()) {
						for (String customerId : customerReferenceMapEntry.getValue()) {
							// uniqueEntitySet stops a company id that appears under several
							// references from being bound twice.
							if (!uniqueEntitySet.contains(customerId)) {
								customerIdSql.append("?");
								bindAccountVarList.add(customerId);
								uniqueEntitySet.add(customerId);
								customerIdSql.append(",");
							}
						}
					}
					if(customerIdSql.toString().endsWith(",")) {
						customerIdSql.deleteCharAt(customerIdSql.length() - 1);
					}
					// This bracket closes the company IN list of the customer-link delete. The
					// entity and user deletes append one more bracket to close their subselect.
					customerIdSql.append(")");
					// Remove the entry of deleted entity account for the non-deleted companies
				
					StringBuilder delNonRefAcctSql = new StringBuilder();
					delNonRefAcctSql.append(" and account_id in (  ");
					for (Integer deletedNonRefAcctSet : accountsOfNonDelRefs) {
						delNonRefAcctSql.append("?");
						delNonRefAcctSql.append(",");
						bindAccountVarList.add(deletedNonRefAcctSet);
					}
					
					if(delNonRefAcctSql.toString().endsWith(",")) {
						delNonRefAcctSql.deleteCharAt(delNonRefAcctSql.length() - 1);
					}
					delNonRefAcctSql.append(" )");
					
					
					// Example with companies 4 and 5 and account 80: the statement reads "where
					// customer_id in ( ?,?) and account_id in (  ? )" and is bound to 4, 5 and 80.
					deleteCustAccountMultiCust = new StringBuilder(SQL_DELETE_ACCOUNT_BY_MULTIPLE_CUSTOMERS).append(customerIdSql).append(delNonRefAcctSql);
					sql = deleteCustAccountMultiCust.toString();
					pstmt = con.prepareStatement(deleteCustAccountMultiCust
							.toString());
					Utils.bindValueToPreparedStatement(pstmt, bindAccountVarList);
					pstmt.execute();

					pstmt.close();
					pstmt = null;
					
					
					
					deleteEntityAccountMultiCust = new StringBuilder(SQL_DELETE_ENTITY_ACCOUNT_BY_MULTIPLE_CUSTOMERS).append(customerIdSql).append(")").append(delNonRefAcctSql);
					sql = deleteEntityAccountMultiCust.toString();
					pstmt = con.prepareStatement(deleteEntityAccountMultiCust.toString());
					Utils.bindValueToPreparedStatement(pstmt, bindAccountVarList);
					pstmt.execute();

					pstmt.close();
					pstmt = null;
					
					
					deleteUserAccountMultiCust = new StringBuilder(SQL_DELETE_USER_ACCOUNT_BY_MULTIPLE_CUSTOMERS).append(customerIdSql).append(")").append(delNonRefAcctSql);
					sql = deleteUserAccountMultiCust.toString();
					pstmt = con.prepareStatement(deleteUserAccountMultiCust.toString());
					Utils.bindValueToPreparedStatement(pstmt, bindAccountVarList);
					pstmt.execute();

					pstmt.close();
					pstmt = null;
	
				}
			}
		
		// Unlinked accounts are deleted once, after all owner-type groups.
		pstmt = con.prepareStatement(SQL_DELETE_ACCOUNTS);
		pstmt.execute();
		pstmt.close();
		pstmt = null;
	} catch (Exception e) {
		String error = new StringBuilder("Error deleting data ")
				.append((sql!=null)?sql:"")
				.toString();
		throw new GTPException(null, error, e);
	}
	finally{
		try {
			Utils.closeResources(con, pstmt);
		} catch (Exception eee) {
			LOG.error("Error releasing the connection", eee);
		}
	}
}


	/**
	 * Empty body: the given map is neither read nor changed.
	 */
	@Override
	public void fillFileWith(Map<String, Object> bulkObjects) throws GTPException {

	}

	/**
	 * Getter for the accountReferenceMap.
	 * 
	 * @return accountReferenceMap
	 */
	public HashMap<String, String> getAccountReferenceMap() {
		// Returns the map itself, not a copy; the saveAllToMaster overload that takes deleted
		// references reads this field.
		return this.accountReferenceMap;
	}

	/**
	 * Getter for the List of <code>Account</code>.
	 * 
	 * @return accountsList
	 */
	public List<Account> getAccountsList() {
		// Returns the list itself, which the save and delete methods iterate.
		return this.accountsList;
	}
	
	public List<AccountTnx> getAccountsTnxList() {
		return this.accountsTnxList;
	}

	/**
	 * Fetch list of customerAccounts.
	 * 
	 * @return customer Account list
	 */
	public List<CustomerAccount> getCustomerAccountsList() {
		return this.customerAccountList;
	}
	
	/**
	 * Fetch list of customerAccountsTnx
	 * @return customer Account Tnx list
	 */
	public List<CustomerAccountTnx> getCustomerAccountsTnxList() {
		return this.customerAccountListTnx;
	}

	
	/**
	 * Fetch list of Account based on the customer reference.
	 * 
	 * @return Account list
	 */
	public List<Account> getListcustrefaccounts(){
		return this.listcustrefaccounts;
	}

	
	/**
	 * Does the customer company have this account ?
	 * 
	 * @param accountId
	 * @param customerCompanyId
	 * @return true or false according to the result
	 */
	public boolean hasAccount(Integer accountId, Integer customerCompanyId)
			throws GTPException {
		// Any failure is logged and rethrown as a GTPException.
		Connection con = null;
		// Counts the link rows for the pair and returns true only when the count is above zero.
		// The placeholders take the customer id first, although the parameters list the account id
		// first.
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		boolean result = false;

		try {
			// initialize the connection
			con = PoolBrokerService.getConnection();
			preparedStmt = con.prepareStatement(SQL_CUSTOMER_HAS_ACCOUNT);
			preparedStmt.setInt(1, customerCompanyId);
			preparedStmt.setInt(2, accountId);
			rset = preparedStmt.executeQuery();
			if (rset.next()) {
				if (rset.getInt(1) > 0)
					result = true;
			}
			// Closed and nulled here on success, which leaves only the connection to the finally
			// block.
			rset.close();
			rset = null;
			preparedStmt.close();
			preparedStmt = null;
		} catch (final Exception e) {
			LOG.error("Error while processing CustomerAccountSet.hasAccount, "
					+ "unable to check if account id (" + accountId
					+ ") belongs to company id (" + customerCompanyId + ")", e);
			throw new GTPException(
					"Error while processing CustomerAccountSet.hasAccount", e);
		} finally {
			Utils.closeResources(con, preparedStmt, rset);
		}
		return result;
	}

	/**
	 * Prepare a list of account master objects from account tnx objects
	 * 
	 * @throws GTPException
	 */
	public void prepareAccountMasterFromAccountTnx() throws GTPException {
		// Builds a fresh master Account for each entry of accountsTnxList and installs the new
		// list only after every entry succeeds. A failure in getAccountName therefore leaves
		// accountsList as it was.
		List<Account> accountList = new ArrayList<Account>();
		AccountTnx accountTnxTemp = null;
		Account account = null;
		for (Iterator it = getAccountsTnxList().iterator(); it.hasNext();) {
			accountTnxTemp = (AccountTnx) it.next();
			account = new Account();

			account.getAccount_id().setValue(
					accountTnxTemp.getAccount_id().getValue());
			account.getAccount_no().setValue(
					accountTnxTemp.getAccount_no().getValue());
			account.getCur_code().setValue(
					accountTnxTemp.getCur_code().getValue());
			account.getBrch_code().setValue(
					accountTnxTemp.getBrch_code().getValue());
			account.getDescription().setValue(
					accountTnxTemp.getDescription().getValue());
			account.getFormat().setValue(accountTnxTemp.getFormat().getValue());
			account.getOwner_type().setValue(
					accountTnxTemp.getOwner_type().getValue());
			account.getBank_abbv_name().setValue(
					accountTnxTemp.getBank_abbv_name().getValue());
			account.getBank_address_line_1().setValue(
					accountTnxTemp.getBank_address_line_1().getValue());
			account.getBank_address_line_2().setValue(
					accountTnxTemp.getBank_address_line_2().getValue());
			account.getBank_name().setValue(
					accountTnxTemp.getBank_name().getValue());
			account.getActv_flag().setValue(
					accountTnxTemp.getActv_flag().getValue());
			account.getBranch_no().setValue(
					accountTnxTemp.getBranch_no().getValue());
			account.getBank_id().setValue(accountTnxTemp.getBank_id().getValue());
			account.getStart_date().setValue(
					accountTnxTemp.getStart_date().getValue());
			account.getEnd_date().setValue(accountTnxTemp.getEnd_date().getValue());
			account.getInterest_rate_maturity().setValue(
					accountTnxTemp.getInterest_rate_maturity().getValue());
			account.getInterest_rate_debit().setValue(
					accountTnxTemp.getInterest_rate_debit().getValue());
			account.getInterest_rate_credit().setValue(
					accountTnxTemp.getInterest_rate_credit().getValue());
			account.getPrincipal_amount().setValue(
					accountTnxTemp.getPrincipal_amount().getValue());
			account.getMaturity_amount().setValue(
					accountTnxTemp.getMaturity_amount().getValue());
			account.getAccount_type().setValue(
					accountTnxTemp.getAccount_type().getValue());

			// Computed from account.toXML after the fields above are copied. The timestamps and
			// routing BIC set below do not yet carry the tnx values when the name is built.
			String accountName = getAccountName(account);
			account.getAcct_name().setValue(accountName);

			account.getCreated_dttm().setValue(
					accountTnxTemp.getCreated_dttm().getValue());
			account.getModified_dttm().setValue(
					accountTnxTemp.getModified_dttm().getValue());

			account.getRouting_bic().setValue(
					accountTnxTemp.getRouting_bic().getValue());

			// The object data returned by cloneForMaster is given the new account as its owner.
			account.setObjectData(accountTnxTemp.getObjectData()
					.cloneForMaster());
			account.getObjectData().setOwner(account);

			accountList.add(account);
		}
		setAccountsList(accountList);
	}

	/**
	 * This method returns AccountTnx object from AccountMaster object.
	 * 
	 * @param account
	 * @return
	 */
	public AccountTnx prepareAccountTnxFromAccountMaster(final Account account,
			final String language) {

		// Carries over only the fields set here. Dates, interest rates and amounts, for example,
		// are not copied to the transaction object.
		final AccountTnx accountTnx = new AccountTnx();
		accountTnx.getAccount_id().setValue(account.getAccount_id().getValue());
		accountTnx.getAccount_no().setValue(account.getAccount_no().getValue());
		accountTnx.getCur_code().setValue(account.getCur_code().getValue());
		accountTnx.getType().setValue(account.getType().getValue());
		accountTnx.getDescription()
				.setValue(account.getDescription().getValue());
		accountTnx.getAccount_type().setValue(
				account.getAccount_type().getValue());
		accountTnx.getBank_id().setValue(account.getBank_id().getValue());
		accountTnx.getBrch_code().setValue(account.getBrch_code().getValue());
		accountTnx.getBranch_no().setValue(account.getBranch_no().getValue());
		// The name is built directly from currency, account number and description joined by
		// spaces; for example EUR, 12345 and Main give "EUR 12345 Main". A null currency appears
		// as the text null.
		final StringBuilder accountName = new StringBuilder(String.valueOf(account
				.getCur_code().getValue())).append(" ");
		accountName.append(account.getAccount_no().getValue()).append(" ");
		accountName.append(account.getDescription().getValue());

		accountTnx.getAcct_name().setValue(accountName.toString());
		accountTnx.getOwner_type().setValue(account.getOwner_type().getValue());
		accountTnx.getFormat().setValue(account.getFormat().getValue());
		accountTnx.getBank_abbv_name().setValue(
				account.getBank_abbv_name().getValue());
		accountTnx.getBank_name().setValue(account.getBank_name().getValue());
		accountTnx.getActv_flag().setValue(account.getActv_flag().getValue());
		accountTnx.getRouting_bic().setValue(
				account.getRouting_bic().getValue());
		accountTnx.setObjectData(account.getObjectData().cloneForMaster());
		accountTnx.getObjectData().setOwner(accountTnx);

		return accountTnx;
	}

	/**
	 * Retrieve all <code>Account</code> for a company
	 * 
	 * @param CustomerId
	 */
	public void retrieveAccountNoReferenceByCustomerId(String CustomerId) {
		// Fills only accountReferenceMap and leaves accountsList untouched; owner types 01 and 10
		// are included along with 05.
		List<String> ownerTypes = new ArrayList<String>();
		ownerTypes.add("01");
		ownerTypes.add("10");

		// By default add the multi bank global accts [Type : SUBACUCO => 05 ]
		ownerTypes.add("05");
		retrieveAccountNoReferenceByCustomerId(CustomerId, ownerTypes);
	}

	/**
	 * Retrieve all <code>Accounts</code> for a company
	 * 
	 * @param CustomerId
	 * @param ownerTypes
	 */
	public void retrieveAccountNoReferenceByCustomerId(String CustomerId,
			List<String> ownerTypes) {

		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;

		try {
			// initialize the connection
			con = PoolBrokerService.getConnection();
			// The customer id takes placeholder one, and the owner types follow from placeholder
			// two in list order.
			final String inPlaceHolders = Utils.preparePlaceHolders(ownerTypes
					.size());
			final StringBuilder sql = new StringBuilder(
					SQL_SELECT_ACCOUNTIDNO_FROM_CUSTOMER_OWNER_TYPES);
			sql.append(" and a.owner_type in (");
			sql.append(inPlaceHolders).append(")");
			preparedStmt = con.prepareStatement(sql.toString());
			preparedStmt.setString(1, CustomerId);
			int bindIndex = 2;
			for (String ownerType : ownerTypes) {
				preparedStmt.setString(bindIndex++, ownerType);
			}
			rset = preparedStmt.executeQuery();
			while (rset.next()) {

				// Keyed by account number (column three) with the link's reference (column two) as
				// the value; a later row with the same number overwrites the earlier one.
				accountReferenceMap.put(rset.getString(3), rset.getString(2));
			}

			preparedStmt.close();
			preparedStmt = null;
		} catch (final Exception e) {
			LOG.error(new StringBuilder(
					"Error while processing CustomerAccountSet."
							+ "retrieveAccountsByCustomerId, unable to retrieve accounts from company Id:")
					.append(CustomerId).toString());
		} finally {
			Utils.closeResources(con, preparedStmt, rset);
		}
	}


	/**
	 * Retrieve all <code>Account</code> for a company
	 * 
	 * @param CustomerId
	 */
	public void retrieveAccountsByCustomerId(String CustomerId) {
		// Defaults to owner types 01 and 10, all accounts regardless of the active flag, and no
		// user filter.
		List<String> ownerTypes = new ArrayList<String>();
		ownerTypes.add("01");
		ownerTypes.add("10");
		retrieveAccountsByCustomerId(CustomerId, ownerTypes);
	}

	/**
	 * Retrieve all <code>Accounts</code> for a company
	 * 
	 * @param CustomerId
	 * @param ownerTypes
	 */
	public void retrieveAccountsByCustomerId(String CustomerId,
			List<String> ownerTypes) {
		retrieveAccountsByCustomerId(CustomerId, ownerTypes, true);
	}
	
	/**
	 * Retrieve all active <code>Accounts</code> for a company
	 * 
	 * @param CustomerId
	 * @param ownerTypes
	 * @param acctAccessFlag
	 */
	public void retrieveAccountsByCustomerId(String CustomerId,
			List<String> ownerTypes, boolean acctAccessFlag) {
		retrieveAccountsByCustomerId(CustomerId, ownerTypes, acctAccessFlag, null);
	}
	
	/**
	 * Retrieve all accounts linked with the provided customer id.
	 * 
	 * @param CustomerId
	 * @param ownerTypes
	 * @param acctAccessFlag
	 * @param user 
	 */
	public void retrieveAccountsByCustomerId(String CustomerId,
			List<String> ownerTypes, boolean acctAccessFlag, GTPUser user) {

		// Appends to accountsList and accountReferenceMap without clearing them, so repeated calls
		// accumulate accounts.
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;

		try {
			// initialize the connection
			con = PoolBrokerService.getConnection();
			String inPlaceHolders = Utils.preparePlaceHolders(ownerTypes
					.size());
			StringBuilder sql = new StringBuilder(
					SQL_SELECT_ACCOUNTS_FROM_CUSTOMER_OWNER_TYPES);
			sql.append(" and a.owner_type in (");
			sql.append(inPlaceHolders).append(")");	
			// For a user whose company type is 01, accounts are kept only when their bank
			// abbreviated name equals the user's company abbreviated name.
			if(user!=null && "01".equals(user.getCompanyType())){
				sql.append(" and a.bank_abbv_name =?");
			}
			// If the Bank Global Account Permission is added to user, then retrieve the accounts by owner
			// type 05 i.e. account owner type by company.
            if (ownerTypes.contains("05")) {
                // The union repeats the base select with owner type 05 only. The bank filter above
                // applies to the first branch alone, and the ORDER BY uses unqualified column
                // names because it sorts the combined result.
                sql.append(" UNION ");
                sql.append(SQL_SELECT_ACCOUNTS_FROM_CUSTOMER_OWNER_TYPES);
                sql.append(" and a.owner_type =?");
                sql.append(" order by bank_abbv_name,cur_code ");
            } else {
                sql.append(" order by a.bank_abbv_name,a.cur_code ");
            }
			preparedStmt = con.prepareStatement(sql.toString());
			// Bind order mirrors the SQL text. Example with types 01 and 05 for a type-01 user: 1
			// customer, 2 "01", 3 "05", 4 bank name, 5 customer, 6 "05".
			preparedStmt.setString(1, CustomerId);
			int bindIndex = 2;
			for(String ownerType : ownerTypes){
				preparedStmt.setString(bindIndex++, ownerType);
			}
			if(user!=null && "01".equals(user.getCompanyType())){
				preparedStmt.setString(bindIndex++, user.getCompany_abbv_name());
			}
            // If the Bank Global Account Permission is added to user, then retrieve the accounts by owner
            // type 05 i.e. account owner type by company.
            if (ownerTypes.contains("05")) {
                preparedStmt.setString(bindIndex++, CustomerId);
                preparedStmt.setString(bindIndex++, "05");
            }

			rset = preparedStmt.executeQuery();
			while (rset.next()) {
				Account accountTemp = new Account();
				BulkReferencesSet referenceSet = new BulkReferencesSet();
				// Only the account id column is used to load the account; the link reference is
				// read from column two.
				referenceSet.add(new BulkReference("account_id", rset
						.getString(1)));
				
				accountTemp.retrieveFromDB(referenceSet);
				// With acctAccessFlag false, only accounts whose actv_flag is Y are kept. Rows
				// that fail this test add nothing to the list or the map.
				if(acctAccessFlag){
					accountsList.add(accountTemp);
					accountReferenceMap.put(accountTemp.getAccount_no()
							.getValue(), rset.getString(2));
				}
				else if("Y".equals(accountTemp.getActv_flag().getValue())){
					accountsList.add(accountTemp);
					accountReferenceMap.put(accountTemp.getAccount_no()
							.getValue(), rset.getString(2));
				}
				
			}
			preparedStmt.close();
			preparedStmt = null;
		} catch (final Exception e) {
			// Failures are logged without the exception and not rethrown, so the list and map may
			// hold only part of the result.
			LOG.error(new StringBuilder(
					"Error while processing CustomerAccountSet."
							+ "retrieveAccountsByCustomerId, unable to retrieve accounts from company Id:")
					.append(CustomerId).toString());
		} finally {
			Utils.closeResources(con, preparedStmt, rset);
		}
	}
	
	/**
	 * Retrieve the list of accounts using the customer references and bankName.
	 * 
	 * @param customerReferences
	 * @param bankName
	 */
	public void retrieveAccountsByReferenceAndBank(List<String> customerReferences, String bankName) {

		// Replaces the contents of accountsList with the accounts at the given bank whose
		// bo_cust_number is one of the references. It then maps each account number to that
		// reference in accountReferenceMap, which is not cleared first.
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;

		try {

			con = PoolBrokerService.getConnection();
			StringBuilder sql = new StringBuilder(
					SQL_QUERY_ACCOUNT_ID_FROM_ACCOUNT);
			String inPlaceHolders = Utils.preparePlaceHolders(customerReferences
					.size());
			sql.append(" (");
			sql.append(inPlaceHolders).append(") ");
			preparedStmt = con.prepareStatement(sql.toString());
			// The bank name is placeholder one, and the references follow from placeholder two in
			// list order.
			preparedStmt.setString(1, bankName);
			int bindIndex = 2;
			for (String customerReference : customerReferences) {
				preparedStmt.setString(bindIndex++, customerReference);
			}

			rset = preparedStmt.executeQuery();
			// Accounts pass through a HashSet, so accountsList ends up in the set's iteration
			// order rather than the query's.
			Set<Account> tempAccountSet = new HashSet<Account>();
			while (rset.next()) {
				Account account = new Account();
				BulkReferencesSet referenceSet = new BulkReferencesSet();
				referenceSet.add(new BulkReference("account_id", rset
						.getString(1)));
				account.retrieveFromDB(referenceSet);
				tempAccountSet.add(account);
			}
			// clear and addAll keep the same list object, so callers holding it see the new
			// contents. If the query fails, the list stays as it was, because it is cleared only
			// after all rows load.
			accountsList.clear();
			accountsList.addAll(tempAccountSet);
			// The map value is the account's own bo_cust_number, unlike the retrieve-by-customer
			// methods, which store the link's reference.
			for (Account account : accountsList) {
				accountReferenceMap.put(account.getAccount_no().getValue(),
						account.getBo_cust_number().getStringValue());
			}
		} catch (final Exception e) {
			// Errors are logged at info level and swallowed.
			LOG.info("Error occured", e);
		} finally {
			try {
				Utils.closeResources(con, preparedStmt, rset);
			} catch (Exception e) {
				LOG.info("Error occured", e);
			}
		}
	}

    /**
     * Removes the customer, entity and user links of the given accounts whose reference differs
     * from the account's current bo_cust_number, then deletes accounts left with no customer link.
     * Failures are logged, not rethrown.
     */
    private void deleteDereferencedAccountRelatedData(List<Account> accounts) {
        Connection con = null;
        PreparedStatement preparedStmt = null;

		try {

			con = PoolBrokerService.getConnection();
			StringBuilder custAccDeleteSql = new StringBuilder(
					SQL_DELETE_CUSTOMER_ACCOUNT_DEREFERENCED_DATA);
			StringBuilder entityAccDeleteSql = new StringBuilder(
					SQL_DELETE_ENTITY_ACCOUNT_DEREFERENCED_DATA);
			StringBuilder userAccDeleteSql = new StringBuilder(
					SQL_DELETE_USER_ACCOUNT_DEREFERENCED_DATA);

			StringBuilder accountAppendString = new StringBuilder();
			// values bound to the placeholders of the condition, in order
			List<Object> bindValues = new ArrayList<Object>();
			for (Account account : accounts) {
				// Example with account 11 under reference A and account 12 under reference B: the
				// condition is "( account_id = ? and reference != ? ) or ( account_id = ? and
				// reference != ? )", bound to 11, A, 12, B. All three statements share this text
				// and bind list.
				accountAppendString
						.append(" ( account_id = ? and reference != ? ) or");
				bindValues.add(account.getAccount_id().getValue());
				bindValues.add(account.getBo_cust_number().getStringValue());
			}
			int lastIndexOfOR = 0;
			// Cuts the trailing "or". With an empty list, lastIndexOf returns -1 and replace
			// throws; the catch logs the exception, so nothing is deleted.
			lastIndexOfOR = accountAppendString.lastIndexOf("or");
			accountAppendString = accountAppendString.replace(lastIndexOfOR, lastIndexOfOR + 2, "");
			// The user-link statement nests the condition two subselects deep in a bracket, so it
			// needs three closing brackets. It reads the customer-link rows, so it runs before
			// they are deleted.
			userAccDeleteSql.append(accountAppendString);
			userAccDeleteSql.append(")))");
			preparedStmt = con.prepareStatement(userAccDeleteSql.toString());
			Utils.bindValueToPreparedStatement(preparedStmt, bindValues);
			preparedStmt.executeUpdate();
			preparedStmt.close();

			// The customer-link and entity-link tables are filtered on the same two columns, so
			// the same bind list fits both.
			custAccDeleteSql.append(accountAppendString);
			preparedStmt = con.prepareStatement(custAccDeleteSql.toString());
			Utils.bindValueToPreparedStatement(preparedStmt, bindValues);
			preparedStmt.executeUpdate();
			preparedStmt.close();

			entityAccDeleteSql.append(accountAppendString);
			preparedStmt = con.prepareStatement(entityAccDeleteSql.toString());
			Utils.bindValueToPreparedStatement(preparedStmt, bindValues);
			preparedStmt.executeUpdate();
			preparedStmt.close();
			
			// This last statement is closed by the finally block.
			preparedStmt = con.prepareStatement(SQL_DELETE_ACCOUNTS);
			preparedStmt.execute();
			
		} catch (final Exception e) {
			LOG.error("Error in Deleting Data ", e);
		} finally {
			try {
				Utils.closeResources(con, preparedStmt);
			} catch (Exception e) {
				LOG.info("Error in Releasing Connection ", e);
			}
		}
	}

		
	/**
	 * Retrieve all <code>Account</code> for a company
	 * 
	 * @param CustomerId
	 * @param bankAbbvName
	 */
	public void retrieveAccountsByCustomerIdMultiBank(String CustomerId, String bankAbbvName) {
		// Defaults to owner types 01 and 10.
		List<String> ownerTypes = new ArrayList<String>();
		ownerTypes.add("01");
		ownerTypes.add("10");
		retrieveAccountsByCustomerIdMultiBank(CustomerId, bankAbbvName, ownerTypes);
	}

	/**
	 * Retrieve all <code>Accounts</code> for a company
	 * 
	 * @param CustomerId
	 * @param bankAbbvName
	 * @param ownerTypes
	 */
	public void retrieveAccountsByCustomerIdMultiBank(String CustomerId, String bankAbbvName,
			List<String> ownerTypes) {
		retrieveAccountsByCustomerIdMultiBank(CustomerId, bankAbbvName, ownerTypes, true);
	}
	
	/**
	 * Retrieve all active <code>Accounts</code> for a company
	 * 
	 * @param CustomerId
	 * @param bankAbbvName
	 * @param ownerTypes
	 * @param acctAccessFlag
	 */
	public void retrieveAccountsByCustomerIdMultiBank(String CustomerId, String bankAbbvName,
			List<String> ownerTypes, boolean acctAccessFlag) {

		// Like retrieveAccountsByCustomerId, but restricted to one bank through placeholder two,
		// with the owner types starting at placeholder three and rows ordered by account number.
		// Results are appended to accountsList and accountReferenceMap.
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;

		try {
			// initialize the connection
			con = PoolBrokerService.getConnection();
			String inPlaceHolders = Utils.preparePlaceHolders(ownerTypes
					.size());
			StringBuilder sql = new StringBuilder(
					SQL_SELECT_ACCOUNTS_FROM_CUSTOMER_OWNER_TYPES_MULTI_BANK);
			sql.append(" and a.owner_type in (");
			sql.append(inPlaceHolders).append(") order by a.account_no");	
				
			preparedStmt = con.prepareStatement(sql.toString());
			preparedStmt.setString(1, CustomerId);
			preparedStmt.setString(2, bankAbbvName);
			int bindIndex = 3;
			for(String ownerType : ownerTypes){
				preparedStmt.setString(bindIndex++, ownerType);
			}

			rset = preparedStmt.executeQuery();
			while (rset.next()) {
				Account accountTemp = new Account();
				BulkReferencesSet referenceSet = new BulkReferencesSet();
				referenceSet.add(new BulkReference("account_id", rset
						.getString(1)));
				
				accountTemp.retrieveFromDB(referenceSet);
				// Same active-flag rule as in retrieveAccountsByCustomerId.
				if(acctAccessFlag){
					accountsList.add(accountTemp);
					accountReferenceMap.put(accountTemp.getAccount_no()
							.getValue(), rset.getString(2));
				}
				else if("Y".equals(accountTemp.getActv_flag().getValue())){
					accountsList.add(accountTemp);
					accountReferenceMap.put(accountTemp.getAccount_no()
							.getValue(), rset.getString(2));
				}
				
			}
			preparedStmt.close();
			preparedStmt = null;
		} catch (final Exception e) {
			LOG.error(new StringBuilder(
					"Error while processing CustomerAccountSet."
							+ "retrieveAccountsByCustomerId, unable to retrieve accounts from company Id:")
					.append(CustomerId).toString());
		} finally {
			Utils.closeResources(con, preparedStmt, rset);
		}
	}
	
	/**
	 * Retrieve all <code>Accounts</code> for a company
	 * 
	 * @param CustomerRef
	 * @param companyId
	 */
	public void retrieveAccountsbyCustomerReferences(String CustomerRef,String companyId){
		// Appends to listcustrefaccounts, not to accountsList, the distinct accounts linked to
		// this customer under the given reference with owner type 01 or 10. accountReferenceMap is
		// not touched, and failures are logged through GTPException.log, not rethrown.
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;

		try {
			// initialize the connection
			con = PoolBrokerService.getConnection();
			preparedStmt = con.prepareStatement(SQL_SELECT_ACCOUNTS_FROM_CUSTOMER_REFERNCES);
			preparedStmt.setString(1, CustomerRef);
			preparedStmt.setString(2, companyId);
			preparedStmt.setString(3, "01");
			preparedStmt.setString(4, "10");
			rset = preparedStmt.executeQuery();
			while (rset.next()) {
				Account accountTemp = new Account();
				BulkReferencesSet referenceSet = new BulkReferencesSet();
				referenceSet.add(new BulkReference("account_id", rset
						.getString(1)));
				accountTemp.retrieveFromDB(referenceSet);
				listcustrefaccounts.add(accountTemp);
			}
			
			preparedStmt.close();
			preparedStmt = null;
		} catch (final Exception e) {
			GTPException
					.log(new StringBuilder(
							"Error while processing entityAccountSet.retrieveEntityAccount, unable to retrieve accounts from company Id:")
							.append(companyId).toString(), e);
		} finally {

			Utils.closeResources(con, preparedStmt, rset);
		}
	}
	
	/**
	 * Retrieve all <code>Accounts</code> for a company and a bank name
	 * 
	 * @param CustomerRef
	 * @param companyId
	 * @param bankName
	 */
	public void retrieveAccountsbyCustomerReferences(String CustomerRef,String companyId,String bankName){
		// Same as the two-argument form, with an extra bank filter bound before the owner types.
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;

		try {
			// initialize the connection
			con = PoolBrokerService.getConnection();
			preparedStmt = con.prepareStatement(SQL_SELECT_ACCOUNTS_FROM_CUSTOMER_REFERNCES_MULTIBANK);
			preparedStmt.setString(1, CustomerRef);
			preparedStmt.setString(2, companyId);
			preparedStmt.setString(3, bankName);	
			preparedStmt.setString(4, "01");
			preparedStmt.setString(5, "10");
			rset = preparedStmt.executeQuery();
			while (rset.next()) {
				Account accountTemp = new Account();
				BulkReferencesSet referenceSet = new BulkReferencesSet();
				referenceSet.add(new BulkReference("account_id", rset
						.getString(1)));
				accountTemp.retrieveFromDB(referenceSet);
				listcustrefaccounts.add(accountTemp);
			}
			
			preparedStmt.close();
			preparedStmt = null;
		} catch (final Exception e) {
			GTPException
					.log(new StringBuilder(
							"Error while processing entityAccountSet.retrieveEntityAccount, unable to retrieve accounts from company Id:")
							.append(companyId).toString(), e);
		} finally {

			Utils.closeResources(con, preparedStmt, rset);
		}
	}
	
	/**
	 * Retrieve all <code>Accounts</code> for a customer
	 * 
	 * @param companyId
	 * @param tnxId
	 * @throws GTPException
	 */
	public void retrieveAccountsTnxByCustomerId(String companyId, String tnxId) throws GTPException {

		// Each row's account is loaded as an AccountTnx keyed by both account id and tnx id, then
		// appended to accountsTnxList. Its account number is mapped to the link reference in
		// accountReferenceMap.
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;

		try {
			con = PoolBrokerService.getConnection();
			// Placeholders are tnx id, owner types 01 and 10, then customer id, in that order.
			// Failures are logged and rethrown.
			preparedStmt = con.prepareStatement(SQL_SELECT_ACCOUNTS_FROM_CUSTOMER_TNX);
			preparedStmt.setString(1, tnxId);
			preparedStmt.setString(2, "01");
			preparedStmt.setString(3, "10");
			preparedStmt.setString(4, companyId);

			rset = preparedStmt.executeQuery();
			while (rset.next()) {
				final String accountId = rset.getString(1);
				AccountTnx accountTnxTemp = new AccountTnx();
				BulkReferencesSet refer = new BulkReferencesSet();
				refer.add(new BulkReference("account_id", accountId));
				refer.add(new BulkReference("tnx_id", tnxId));
				accountTnxTemp.retrieveFromDB(refer);
				accountsTnxList.add(accountTnxTemp);
				accountReferenceMap.put(accountTnxTemp.getAccount_no()
						.getValue(), rset.getString(3));
			}
			rset.close();
			preparedStmt.close();
			preparedStmt = null;
			rset = null;
		} catch (final Exception e) {
			LOG.error(new StringBuilder(
			"retreieve accounts, unable to retrieve accounts from customer:")
			.append(companyId).toString(), e);
			throw new GTPException(e);
		} finally {

			Utils.closeResources(con, preparedStmt, rset);
		}
	}

	/**
	 * Return all the accounts for a given company
	 * 
	 * @param CustomerId
	 * @return A list of accounts
	 */
	public List<Account> returnAccountsByCustomerId(String CustomerId) {
		// Returns a new list and leaves the instance fields alone; on failure it logs and returns
		// the accounts read so far.
		List<Account> accounts = new ArrayList<Account>();

		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;

		try {
			// initialize the connection
			con = PoolBrokerService.getConnection();
			preparedStmt = con
					.prepareStatement(SQL_SELECT_ACCOUNTS_FROM_CUSTOMER);
			preparedStmt.setString(1, CustomerId);
			preparedStmt.setString(2, "01");
			preparedStmt.setString(3, "10");
			rset = preparedStmt.executeQuery();
			while (rset.next()) {
				Account accountTemp = new Account();
				BulkReferencesSet referenceSet = new BulkReferencesSet();
				referenceSet.add(new BulkReference("account_id", rset
						.getString(1)));
				accountTemp.retrieveFromDB(referenceSet);
				accounts.add(accountTemp);
			}
			preparedStmt.close();
			preparedStmt = null;
		} catch (final Exception e) {
			LOG.error(new StringBuilder(
					"Error while processing entityAccountSet."
							+ "retrieveEntityAccount, unable to retrieve accounts from company Id:")
					.append(CustomerId).toString());
		} finally {

			Utils.closeResources(con, preparedStmt, rset);
		}

		return accounts;
	}

	/**
	 * Save all the CustomerAccount and Accounts in the List at one time.
	 * 
	 * @throws GTPException
	 */
	public void saveAllToMaster(GTPCompanyTnx company,
			Map accountReferencesMap) throws GTPException, Exception {

		// accountReferencesMap must hold an entry for every account number in accountsList; a
		// missing entry makes toString throw a NullPointerException.
		boolean isAccountExists = false;
		// Save all the accounts
		for (Iterator it = getAccountsList().iterator(); it.hasNext();) {
			Account accountTemp = (Account) it.next();
			String reference = accountReferencesMap.get(
					accountTemp.getAccount_no().getValue()).toString();
			// The reference is written onto the account as its bo_cust_number before the account
			// is saved.
			accountTemp.getBo_cust_number().setValue(reference);
			// Checked before saveIntoDB, so it records whether the account already existed. The
			// default permissions below are created only for accounts that did not exist.
			isAccountExists = UserAccountSet.isAccountInAccountMasterTable(
					accountTemp.getAccount_no().getValue(), accountTemp
							.getBo_cust_number().getValue());
			accountTemp.saveIntoDB();
			defaultAccountInAccountSummary(company.getIdAsString(),
					accountTemp, isAccountExists);
			// Type 05 accounts also get the TD withdrawal permission when the feature flag is on.
			if (DefaultResourceProvider.SHOW_AUTOMATIC_TD_WITHDRAW_UPDATE
					&& StringUtils.equals(accountTemp.getType().getStringValue(),
							"05")) {
				defaultAccountTdUpdateWithdrawl(company.getIdAsString(),
						accountTemp, isAccountExists);
			}

		}

		// Runs only after every account save in the first loop has succeeded, since any exception
		// there ends the method first.
		for (Iterator it = getAccountsList().iterator(); it.hasNext();) {
			Account accountTemp = (Account) it.next();
			CustomerAccount customerAccount = new CustomerAccount();
			BulkReferencesSet referencesSet = new BulkReferencesSet();
			referencesSet.add(new BulkReference("customer_id", company
					.getIdAsString()));
			referencesSet.add(new BulkReference("account_id", accountTemp
					.getAccount_id().getStringValue()));
			String reference = accountReferencesMap.get(
					accountTemp.getAccount_no().getValue()).toString();

			// A customer link is created only when none exists for this customer and account; an
			// existing link keeps its reference.
			if (!customerAccount.retrieveFromDB(referencesSet)) {
				customerAccount.getAccount_id().setValue(
						accountTemp.getAccount_id().getValue());
				customerAccount.getCustomer_id().setValue(
						company.getIdAsInteger());
				customerAccount.getRefence().setValue(reference);
				customerAccount.saveIntoDB();
			}
            // save the entity link for the entity file import.
			EntityReferenceSet entityReferenceSet = new EntityReferenceSet();
			// Every entity tied to the reference under this company gets an entity link, again
			// only where none exists yet.
			entityReferenceSet.retrieveEntityReferenceFromCustomerReference(
					reference, company.getIdAsInteger());
			for (EntityReference entityReference : entityReferenceSet
					.getListEntityReference()) {
				EntityAccount enityAccount = new EntityAccount();
				BulkReferencesSet entityreferencesSet = new BulkReferencesSet();
				entityreferencesSet.add(new BulkReference("entity_id",
						entityReference.getEntity_id().getStringValue()));
				entityreferencesSet.add(new BulkReference("account_id",
						accountTemp.getAccount_id().getStringValue()));

				if (!enityAccount.retrieveFromDB(entityreferencesSet)) {
					enityAccount.getAccount_id().setValue(
							accountTemp.getAccount_id().getValue());
					enityAccount.getEntity_id().setValue(
							entityReference.getEntity_id().getValue());
					enityAccount.getReference().setValue(reference);
					enityAccount.saveIntoDB();
				}
			}
		}

	}
	
	/**
	 * Save all the CustomerAccount and Accounts in the List at one time.
	 * 
	 * @param company
	 * @param accountReferencesMap
	 * @param deletedCustomerReferences - String set having customer references which have been deleted.
	 * @throws GTPException
	 * @throws Exception
	 */
	public void saveAllToMaster(GTPCompanyTnx company,
			Map accountReferencesMap, Set<String> deletedCustomerReferences) throws GTPException, Exception {

		// Save all the accounts
		for (Iterator it = getAccountsList().iterator(); it.hasNext();) {
			// Saves each account with its reference taken from the parameter map, which must hold
			// every account number.
			Account accountTemp = (Account) it.next();
			String reference = accountReferencesMap.get(
					accountTemp.getAccount_no().getValue()).toString();
			
			accountTemp.getBo_cust_number().setValue(reference);
			accountTemp.saveIntoDB();
		}
		
		
		// From here on accountsList is replaced. getOtherCustomerAccounts reloads it with every
		// account at the owner bank under this company's references and adds to
		// accountReferenceMap. The loop below therefore links those accounts, not just the ones
		// just saved.
		List<String> referenceList = Utils.getCustomerReferences(company.getIdAsInt());
		// Will be used for getting the account of deleted companies and nondeleted companies
		GTPCompany ownerBank = GTPSecurity.getCompany(company.getOwner_id().intValue());
		getOtherCustomerAccounts(referenceList, ownerBank.getAbbv_name());
		Map<String, List<String>> referenceCompanyMap = Utils.getReferenceCompanyMap(referenceList, ownerBank.getAbbv_name());
		
		for (Iterator it = getAccountsList().iterator(); it.hasNext();) {
			Account accountTemp = (Account) it.next();
			CustomerAccount customerAccount = new CustomerAccount();
			BulkReferencesSet referencesSet = new BulkReferencesSet();
			// The reference now comes from the field map filled by that reload, not from the
			// parameter map.
			String reference = accountReferenceMap.get(
					accountTemp.getAccount_no().getStringValue()).toString();

			// Every company listed for the reference in referenceCompanyMap gets a link where none
			// exists; the reference must be a key of that map.
			for(String customerId : referenceCompanyMap.get(reference)) {
				referencesSet.add(new BulkReference("customer_id", customerId));
				referencesSet.add(new BulkReference("account_id", accountTemp
						.getAccount_id().getStringValue()));
				referencesSet.add(new BulkReference("reference", accountTemp.getBo_cust_number().getStringValue()));
				
				
				if (!customerAccount.retrieveFromDB(referencesSet)) {
					customerAccount.getAccount_id().setValue(
							accountTemp.getAccount_id().getValue());
					customerAccount.getCustomer_id().setValue(
							Integer.parseInt(customerId));
					customerAccount.getRefence().setValue(reference);
					customerAccount.saveIntoDB();
				}
			}
			// save the entity link for the entity file import.
			EntityReferenceSet entityReferenceSet = new EntityReferenceSet();
			// Here entity links are found by reference and owner bank rather than by company.
			entityReferenceSet.retrieveEntityReferenceFromCustomerReferenceAndBank(
					reference, ownerBank.getAbbv_name());
			for (EntityReference entityReference : entityReferenceSet
					.getListEntityReference()) {
				EntityAccount enityAccount = new EntityAccount();
				BulkReferencesSet entityreferencesSet = new BulkReferencesSet();
				entityreferencesSet.add(new BulkReference("entity_id",
						entityReference.getEntity_id().getStringValue()));
				entityreferencesSet.add(new BulkReference("account_id",
						accountTemp.getAccount_id().getStringValue()));
				entityreferencesSet.add(new BulkReference("reference", accountTemp.getBo_cust_number().getStringValue()));

				if (!enityAccount.retrieveFromDB(entityreferencesSet)) {
					enityAccount.getAccount_id().setValue(
							accountTemp.getAccount_id().getValue());
					enityAccount.getEntity_id().setValue(
							entityReference.getEntity_id().getValue());
					enityAccount.getReference().setValue(reference);
					enityAccount.saveIntoDB();
				}
			}
		}
		// Finally removes links of the reloaded accounts whose reference no longer matches their
		// bo_cust_number; failures there are only logged.
		deleteDereferencedAccountRelatedData(getAccountsList());
	}
	
	/**
	 * Get the account related of companies with deleted customer reference(s) or  non deleted customer reference(s)
	 * which are affected.
	 * @param referencesList
	 * @param ownerBankAbbvName
	 */
	private void getOtherCustomerAccounts(List<String> referencesList, String ownerBankAbbvName) {
		// The reload replaces the contents of accountsList and adds to accountReferenceMap.
		List<String> referenceList = referencesList;
		retrieveAccountsByReferenceAndBank(referenceList, ownerBankAbbvName);
	}


	

	/**
	 * Save all the CustomerAccountTnx and AccountsTnx in the List at one time.
	 * 
	 * @throws GTPException
	 */
	public void saveAllToTnx(GTPCompanyTnx companyTnx, Map accountReferencesMap) throws GTPException {

		// Every transaction account is saved before any link row. Each link copies the tnx id,
		// maker, checker and status fields of its account and takes its reference from
		// accountReferencesMap, which must contain every account number.
		for (Iterator it = getAccountsTnxList().iterator(); it.hasNext();) {
			AccountTnx accountTnxTemp = (AccountTnx) it.next();
			accountTnxTemp.saveIntoDB();
		}

		for (Iterator it = getAccountsTnxList().iterator(); it.hasNext();) {
			AccountTnx accountTempTnx = (AccountTnx) it.next();

			CustomerAccountTnx customerAccountTnx = new CustomerAccountTnx();
			customerAccountTnx.getAccount_id().setValue(
					accountTempTnx.getAccount_id().getValue());
			customerAccountTnx.getCustomer_id().setValue(
					companyTnx.getIdAsInteger());
			customerAccountTnx.getTnx_id().setValue(
					accountTempTnx.getTnx_id().getValue());
			customerAccountTnx.getMaker_id().setValue(
					accountTempTnx.getMaker_id().getValue());
			customerAccountTnx.getMaker_dttm().setValue(
					accountTempTnx.getMaker_dttm().getValue());
			customerAccountTnx.getChecker_id().setValue(
					accountTempTnx.getChecker_id().getValue());
			customerAccountTnx.getChecker_dttm().setValue(
					accountTempTnx.getChecker_dttm().getValue());
			customerAccountTnx.getTnx_stat_code().setValue(
					accountTempTnx.getTnx_stat_code().getValue());
			customerAccountTnx.getTnx_type_code().setValue(
					accountTempTnx.getTnx_type_code().getValue());
			customerAccountTnx.getReference().setValue(
					accountReferencesMap.get(
							accountTempTnx.getAccount_no().getValue())
							.toString());
			customerAccountTnx.saveIntoDB();
		}

	}

	/**
	 * Setter for the accountReferenceMap.
	 * 
	 * @param accountReferenceMap
	 *            the accountReferenceMap to set
	 */
	public void setAccountReferenceMap(
			HashMap<String, String> accountReferenceMap) {
		this.accountReferenceMap = accountReferenceMap;
	}

	/**
	 * Setter for the accountsList.
	 * 
	 * @param accountsList
	 *            the accountsList to set
	 */
	public void setAccountsList(List<Account> accountsList) {
		this.accountsList = accountsList;
	}

	/**
	 * Setter for the account tnx list
	 * @param accountsTnxList
	 */
	public void setAccountTnxList(List<AccountTnx> accountsTnxList) {
		this.accountsTnxList = accountsTnxList;
	}
	
	/**
	 * Setter for the customerAccountList.
	 * 
	 * @param customerAccountList
	 *            the customerAccountList to set
	 */
	public void setCustomerAccountsList(List<CustomerAccount> customerAccountList) {

		this.customerAccountList = customerAccountList;
	}

	
	/**
	 * Setter for the customerAccountTnxList.
	 * 
	 * @param customerAccountTnxList the customerAccountTnxList to set
	 */
	public void setCustomerAccountTnxList(
			List<CustomerAccountTnx> customerAccountTnxList) {
		this.customerAccountListTnx = customerAccountTnxList;
	}

	/**
	 * Setter for the listcustrefaccount.
	 * 
	 * @param listcustrefaccounts
	 *            the account list to set
	 */
	public void setListcustrefaccounts(List<Account> listcustrefaccounts)
	{
		this.listcustrefaccounts = listcustrefaccounts;
	}


	/**
	 * Get an account name based on the default format
	 * 
	 * @param account
	 * @return An account name
	 */
	private String getAccountName(Account account) throws GTPException {
		// Wraps the account XML in an account element and runs the account-name stylesheet over it
		// through the Turbine XSLT service; the transform's output string is the name.
		StringBuilder xml = new StringBuilder();
		xml.append("<account>");
		xml.append(account.toXML(DefaultResourceProvider.LANGUAGE));
		xml.append("</account>");
		String stylesheetURL = URLAliasesResourceProvider.STYLESHEET_ACCOUNT_NAME_XSL;
		String accountName = null;
		try {
			accountName = ((XSLTService) TurbineServices.getInstance()
					.getService("XSLTService")).transform(
					new StreamSource(new StringReader(xml.toString())),
					PortalResources.getResource(stylesheetURL), null);

		} catch (org.apache.turbine.services.InstantiationException e) {
			// Each failure type is wrapped with its own message. The specific catches must stay
			// before the general Exception catch, or the code will not compile.
			throw new GTPException(
					"InstantiationException while processing CustomerAccountSet.getAccountName",
					e);
		} catch (IOException e) {
			throw new GTPException(
					"IOException while processing CustomerAccountSet.getAccountName",
					e);
		} catch (Exception e) {
			throw new GTPException(
					"Exception while processing CustomerAccountSet.getAccountName",
					e);
		}
		return accountName;
	}
	/**
	 * This method create Entry for account as shown in account summary page
	 * here by default ,If andif context key is View STMT
	 * you have corresponding entry in user_account table then user will see
	 * it in account summary page.
	 * @param companyId
	 * @param account
	 * @param isAccountExists
	 * @throws GTPException
	 */
	public static void defaultAccountInAccountSummary(String companyId, Account account,
			boolean isAccountExists) throws GTPException {
		// Acts only for accounts new to the master table that UserAccountSet marks as shown in the
		// summary. Each user of the company gets a View STMT row set to Y. A user with no entity
		// gets one row with entity id 0; otherwise there is one row per entity whose references
		// include the account's customer reference.
		if (!isAccountExists
				&& UserAccountSet.isShownInAccountSummary(account)) {
			ArrayList<Integer> userIDarr = UserAccountSet
					.getAvailableUserIdsFromCompanyID(companyId);
			for (Integer userID : userIDarr) {
				ArrayList<Integer> entityIdarr = UserAccountSet
						.retieveEntityIdforExistingUser(userID);
				// Example: a user with entities 3 and 8, where only entity 8 holds the account's
				// reference, gets a single row for entity 8.
				if (entityIdarr.isEmpty()) {
					UserAccount userAccount = new UserAccount();
					userAccount.getUser_id().setValue(userID);
					userAccount.setAccount_id(account.getAccount_id());
					userAccount.getEntity_id().setValue(entityId);
					userAccount.getContext_key().setValue(viewSTMT);
					userAccount.getContext_value().setValue("Y");
					userAccount.saveIntoDB();
				} else {
					for (Integer entityIdValue : entityIdarr) {
						if (UserAccountSet
								.checkReferenceFromEntityIdExists(
										entityIdValue, account
												.getBo_cust_number().getValue())) {
							UserAccount userAccount = new UserAccount();
							userAccount.getUser_id().setValue(userID);
							userAccount.setAccount_id(account.getAccount_id());
							userAccount.getEntity_id().setValue(entityIdValue);
							userAccount.getContext_key().setValue(viewSTMT);
							userAccount.getContext_value().setValue("Y");
							userAccount.saveIntoDB();
						}
					}
				}
			}
		}
	}
	/**
	 * This method create entry for account for withdrawal of the automatic td 
	 * updation product contexts
	 * @param companyId
	 * @param account
	 * @param isAccountExists
	 * @throws GTPException
	 */
	public static void defaultAccountTdUpdateWithdrawl(String companyId, Account account,
			boolean isAccountExists) throws GTPException {
		// Walks users and entities the same way as defaultAccountInAccountSummary, but writes the
		// product context TD:CSTD instead and skips the summary check.
		if (!isAccountExists) {
			ArrayList<Integer> userIDarr = UserAccountSet
					.getAvailableUserIdsFromCompanyID(companyId);
			for (Integer userID : userIDarr) {
				ArrayList<Integer> entityIdarr = UserAccountSet
						.retieveEntityIdforExistingUser(userID);
				if (entityIdarr.isEmpty()) {
					UserAccount userAccount = new UserAccount();
					userAccount.getUser_id().setValue(userID);
					userAccount.setAccount_id(account.getAccount_id());
					userAccount.getEntity_id().setValue(entityId);
					userAccount.getContext_key().setValue(contextKeyProduct);
					userAccount.getContext_value().setValue(contextValueTdPermission);
					userAccount.saveIntoDB();
				} else {
					for (Integer entityIdValue : entityIdarr) {
						if (UserAccountSet
								.checkReferenceFromEntityIdExists(
										entityIdValue, account
												.getBo_cust_number().getValue())) {
							UserAccount userAccount = new UserAccount();
							userAccount.getUser_id().setValue(userID);
							userAccount.setAccount_id(account.getAccount_id());
							userAccount.getEntity_id().setValue(entityIdValue);
							userAccount.getContext_key().setValue(contextKeyProduct);
							userAccount.getContext_value().setValue(contextValueTdPermission);
							userAccount.saveIntoDB();
						}
					}
				}
			}
		}
		
				
	}
}
