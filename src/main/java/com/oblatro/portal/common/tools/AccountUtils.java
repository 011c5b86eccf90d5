/*
 * Maps between account numbers, account ids, customer references and owning entities. The
 * id/number lookups query GTP_ACCOUNT directly over a pooled connection. The entity lookups wrap
 * one column condition in a SearchCriteria, pass it to AccountSet, and reduce the matching
 * accounts to an entity name, "*" for several, or a list. getAvailableAccounts works only in
 * memory on a UserAccountSet, filtering by a product:subProduct pair.
 */
package com.oblatro.portal.common.tools;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.AccountTnx;
import com.oblatro.portal.cash.product.ab.common.UserAccount;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.account.AccountSet;
import com.oblatro.portal.util.db.SearchCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccountUtils
{
	private static final Logger	LOG                                                 = LoggerFactory
																							.getLogger(AccountUtils.class);

	/**
	 * The queries take bound parameters through setString, so the account id is bound as text even
	 * though it is read back as an int.
	 */
	private static final String	SQL_SELECT_GTP_ACCOUNT_BY_ACCOUNT_NO               = "select "
																							+ "account_id from GTP_ACCOUNT where account_no = ?";

	private static final String	SQL_SELECT_GTP_ACCOUNT_BY_ACCOUNT_ID               = "select "
																							+ "account_no from GTP_ACCOUNT where account_id = ?";

	private static final String	SQL_SELECT_GTP_ACCOUNT_BY_ACCOUNT_NO_AND_BO_CUST_NUMBER	= "select "
	+ "account_id from GTP_ACCOUNT where account_no = ? and bo_cust_number = ?";
	/**
	 * 
	 * @param accountNo
	 */
	public static String getAccountIdFromAccountNo(final String accountNo)
	{
		// These start as null so the finally block can tell which resources were opened before a
		// failure.
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		String accountId = null;
		try
		{
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(SQL_SELECT_GTP_ACCOUNT_BY_ACCOUNT_NO);
			pstmt.setString(1, accountNo);
			rset = pstmt.executeQuery();

			// Each row overwrites accountId, so when several rows match, the last one returned
			// wins. With no rows the method returns null.
			while (rset.next())
			{
				final int id = rset.getInt(1);
				// The numeric column is read as an int and turned into text, e.g. 42 becomes "42".
				accountId = String.valueOf(id);
			}
		}
		catch (final Exception e)
		{
			new GTPException(
					null,
					"retrieve accounts, " + "unable to retrieve account from account number:"
							+ accountNo, e);
		}
		finally
		{
			// The result set and the statement each close in their own try, so a failure closing
			// one still lets the next close and the connection go back to the pool.
			try
			{
				if (rset != null)
				{
					try
					{
						rset.close();
					}
					catch (final Exception ee)
					{
						LOG.error("Exception while closing the resultset", ee);
					}
				}					
				if (pstmt != null)
				{
					try
					{
						pstmt.close();
					}
					catch (final Exception ee)
					{
						LOG.error("Exception while closing the statement", ee);
					}
				}
				// This runs whether or not the query succeeded. con is still null here if
				// getConnection failed.
				PoolBrokerService.releaseConnection(con);
			}
			catch (final Exception eee)
			{
				LOG.error("Exception while closing the connection", eee);
			}
		}
		return accountId;
	}

	/**
	 * 
	 * @param accountId
	 */
	public static String getAccountNoFromAccountId(final String accountId)
	{
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		String accountNo = null;
		try
		{
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(SQL_SELECT_GTP_ACCOUNT_BY_ACCOUNT_ID);
			pstmt.setString(1, accountId);
			rset = pstmt.executeQuery();

			// As above, the last matching row's account number wins, and no rows leaves null.
			while (rset.next())
			{
				accountNo = rset.getString(1);
			}
		}
		catch (final Exception e)
		{
			new GTPException(
					null,
					"retrieve accounts, " + "unable to retrieve account from account id:"
							+ accountId, e);
		}
		finally
		{
			try
			{
				if (rset != null)
				{
					try
					{
						rset.close();
					}
					catch (final Exception ee)
					{
						LOG.error("Exception while closing the resultset", ee);
					}
				}
				if (pstmt != null)
				{
					try
					{
						pstmt.close();
					}
					catch (final Exception ee)
					{
						LOG.error("Exception while closing the statement", ee);
					}
				}
				PoolBrokerService.releaseConnection(con);
			}
			catch (final Exception eee)
			{
				LOG.error("Exception while closing the connection", eee);
			}
		}
		return accountNo;
	}

	/**
	 * Returns the account from the userAccount which is associated with the passed product and the
	 * sub product
	 * 
	 * @param userAccounts
	 * @param product
	 * @param subProduct
	 * @param entity
	 */
	public static List<String> getAvailableAccounts(final UserAccountSet userAccounts,
			final String product, final String subProduct, final Entity entity)
	{
		final List<String> accountNoList = new ArrayList<String>();

		// The map is keyed by entity id, then by account id. Only the inner keys are used here.
		final Map<Integer, Map<Integer, List<UserAccount>>> accounts = userAccounts.getUserAccounts();

		Integer entityId = entity.getEntity_id().getValue();

		// A missing entity id is looked up under 0.
		if (entityId == null)
		{
			entityId = 0;
		}

		// When the entity has no accounts, the result is an empty list, never null.
		if (accounts.get(entityId) == null)
		{
			return accountNoList;
		}
		else
		{
			final Iterator<Integer> accountsIt = accounts.get(entityId).keySet().iterator();

			// Iterating through available accounts
			while (accountsIt.hasNext())
			{
				final Integer accountId = accountsIt.next();
				// Each product property is compared as "product:subProduct". For example, product
				// "FT" with sub product "INT" matches only an entry "FT:INT".
				final List<String> accountProducts = userAccounts.getAccountProperties(accountId,
						entityId, "product");

				if (accountProducts.contains(product + ":" + subProduct))
				{
					// The account number is read from the set's own account map under the same id,
					// so each id under the entity is expected to be there too.
					accountNoList.add(userAccounts.getAccounts().get(accountId).getAccount_no()
							.getStringValue());
				}
			}
		}

		return accountNoList;
	}

	/**
	 * @param accountId
	 */
	public static String getAccountEntityFromAccountId(final String accountId) throws GTPException
	{
		SearchCriteria searchAccountCriteria = null;

		// A null or empty id leaves the criteria null, and the search method then returns null
		// without querying.
		if (StringUtils.isNotEmpty(accountId))
		{
			searchAccountCriteria = new SearchCriteria();
			searchAccountCriteria.setColumnName("a.account_id");
			searchAccountCriteria.setValue(accountId);
			searchAccountCriteria.setColumnDataType("NUMBER");
			// The id is matched as a NUMBER against a.account_id.
			searchAccountCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
		}
		LOG.info("Searching entity for account id : " + accountId);

		return getAccountEntityFromSearchCriteria(searchAccountCriteria);
	}
	
	
	/**
	 * This is the same search as getAccountEntityFromAccountId, but it returns every matching
	 * entity instead of a single value or "*".
	 */
	public static List getAccountEntityListFromAccountId(final String accountId) throws GTPException
	{
		SearchCriteria searchAccountCriteria = null;

		if (StringUtils.isNotEmpty(accountId))
		{
			searchAccountCriteria = new SearchCriteria();
			searchAccountCriteria.setColumnName("a.account_id");
			searchAccountCriteria.setValue(accountId);
			searchAccountCriteria.setColumnDataType("NUMBER");
			searchAccountCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
		}
		LOG.info("Searching entity list for account id : " + accountId);

		return getAccountEntityListFromSearchCriteria(searchAccountCriteria);
	}
	
	/**
	 * @param accountId
	 */
	public static String getAccountEntityTnxFromAccountId(final String accountId)
			throws GTPException
	{
		// The criteria match getAccountEntityFromAccountId, but the search goes through the
		// transaction account data via retrieveEntityAccountsTnx.
		SearchCriteria searchAccountCriteria = null;

		if (StringUtils.isNotEmpty(accountId))
		{
			searchAccountCriteria = new SearchCriteria();
			searchAccountCriteria.setColumnName("a.account_id");
			searchAccountCriteria.setValue(accountId);
			searchAccountCriteria.setColumnDataType("NUMBER");
			searchAccountCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
		}
		LOG.info("Searching entity for account id : " + accountId);

		return getAccountEntityTnxFromSearchCriteria(searchAccountCriteria);
	}

	/**
	 * 
	 * @param accountNum
	 */
	public static String getAccountEntityFromAccountNumber(final String accountNum)
			throws GTPException
	{
		SearchCriteria searchAccountCriteria = null;

		if (StringUtils.isNotEmpty(accountNum))
		{
			searchAccountCriteria = new SearchCriteria();
			// The number is matched as a STRING against a.account_no.
			searchAccountCriteria.setColumnName("a.account_no");
			searchAccountCriteria.setValue(accountNum);
			searchAccountCriteria.setColumnDataType("STRING");
			searchAccountCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
		}
		LOG.info("Searching entity for account number : " + accountNum);

		return getAccountEntityFromSearchCriteria(searchAccountCriteria);
	}

	/**
	 * 
	 * @param criteria
	 */
	public static String getAccountEntityFromSearchCriteria(final SearchCriteria criteria)
			throws GTPException
	{
		// The result is null when criteria is null or no account matches, "*" when more than one
		// matches, and otherwise the single account's "entity" presentation field.
		String entity = null;

		if (criteria != null)
		{
			final List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();
			searchCriteriaList.add(criteria);
			final AccountSet accountSet = new AccountSet();
			// retrieveEntityAccounts fills accountSet, and the matches are then read back through
			// getListAccount.
			accountSet.retrieveEntityAccounts(searchCriteriaList);
			final List<Account> accountList = accountSet.getListAccount();

			if (!accountList.isEmpty())
			{
				if (LOG.isDebugEnabled())
				{
					LOG.debug("Found " + accountList.size() + " account from the criteria.");
				}

				// Several accounts have no single owner, so "*" is returned in place of a name.
				if (accountList.size() > 1)
				{
					entity = "*";
				}
				else
				{
					entity = (String) accountList.get(0).getPresentationFields().get("entity");
				}
			}
			else
			{
				LOG.warn("Couldn't find any account by the search criteria.");
			}
		}
		return entity;
	}
	
	
	public static List getAccountEntityListFromSearchCriteria(final SearchCriteria criteria)
	throws GTPException
	{		
		// null stays the result when criteria is null or nothing matches, unlike
		// getAvailableAccounts, which returns an empty list.
		List entityList = null;

		if (criteria != null)
		{
			final List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();
			searchCriteriaList.add(criteria);
			final AccountSet accountSet = new AccountSet();
			accountSet.retrieveEntityAccounts(searchCriteriaList);
			final List<Account> accountList = accountSet.getListAccount();

			if (!accountList.isEmpty())
			{
				if (LOG.isDebugEnabled())
				{
					LOG.debug("Found " + accountList.size() + " account from the criteria.");
				}

				entityList = new ArrayList();
				
				Iterator<Account> itr = accountList.iterator();
				while(itr.hasNext())
				{
					// Each account adds one entry, so duplicates are kept: two accounts both owned
					// by A give A twice.
					entityList.add(itr.next().getPresentationFields().get("entity"));
				}
				
				// For example, accounts owned by A and B give [A, B, "*"], while a single account
				// gives [A] with no marker.
				if(entityList.size()>1)
				{
					entityList.add("*");
				}
				
				return entityList;
			}
			else
			{
				LOG.warn("Couldn't find any account by the search criteria.");
			}
		}
		return entityList;
	}

	/**
	 * 
	 * @param criteria
	 * @throws GTPException
	 */
	public static String getAccountEntityTnxFromSearchCriteria(final SearchCriteria criteria)
			throws GTPException
	{
		String entity = null;

		if (criteria != null)
		{
			final List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();
			searchCriteriaList.add(criteria);
			final AccountSet accountSet = new AccountSet();
			// The lookup runs through the transaction variants of AccountSet, and the result is
			// reduced the same way: null, "*" or the one entity.
			accountSet.retrieveEntityAccountsTnx(searchCriteriaList);
			final List<AccountTnx> accountListTnx = accountSet.getListAccountTnx();

			if (!accountListTnx.isEmpty())
			{
				if (LOG.isDebugEnabled())
				{
					LOG.debug("Found " + accountListTnx.size() + " account from the criteria.");
				}

				if (accountListTnx.size() > 1)
				{
					entity = "*";
				}
				else
				{
					entity = (String) accountListTnx.get(0).getPresentationFields().get("entity");
				}
			}
			else
			{
				LOG.warn("Couldn't find any account in tnx by the search criteria.");
			}
		}
		return entity;
	}

	/**
	 * 
	 * @param accountNo
	 * @param boCustNumber
	 */
	public static String getAccountIdFromAccountNoAndBOCustNumber(String accountNo, String boCustNumber)
			throws GTPException
	{
		// Unlike the other two direct lookups, this one logs and throws a GTPException on failure,
		// and it closes everything through Utils.closeResources.
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		String accountId = null;
		try
		{
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(SQL_SELECT_GTP_ACCOUNT_BY_ACCOUNT_NO_AND_BO_CUST_NUMBER);
			pstmt.setString(1, accountNo);
			pstmt.setString(2, boCustNumber);
			rset = pstmt.executeQuery();

			// Only the last matching row's id is kept, and no match returns null.
			while (rset.next())
			{
				final int id = rset.getInt(1);
				accountId = String.valueOf(id);
			}
			// The finally block still runs after this return, so resources close on success as
			// well as on failure.
			return accountId;
		}
		catch (final Exception e)
		{
			LOG.error("retrieve accounts, " + 
					"unable to retrieve account from account number:" + accountNo +
					" and customer reference:" + boCustNumber);
			throw new GTPException(
					null,
					"retrieve accounts, " + "unable to retrieve account from account number:"
							+ accountNo + " and customer reference:" + boCustNumber, e);
		}
		finally 
		{
			Utils.closeResources(con, pstmt, rset);
		}

	}
}
