/*
 * Loads, builds and saves account transactions, keeping one current transaction and a list of
 * them. The XML constructor runs the input through a stylesheet and keeps the first parsed
 * transaction. The retrieveAccountsTnxFrom* methods find account ids linked to a transaction id
 * through a company or entity link table, then load each full row by its (account_id, tnx_id) key
 * into the list. retrieveCompanyAccounts and retrieveEntityAccounts instead rebuild the list from
 * three searches: accounts with no transaction in the three bound status codes, and transactions
 * in those codes. save writes only the current transaction.
 */
package com.oblatro.portal.systemfeatures.account;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.AccountTnx;
import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.resources.TechnicalResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.util.db.SearchCriteria;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds two separate pieces of state: accountTnx, used by the constructor, single-row lookup,
 * copying to an Account and save, and listAccountTnx, filled by the multi-row retrieval methods.
 */
public class AccountTnxSet implements BulkObjectHolder {
	/**
	 * Parameters bind in order: tnx_id, owner_type, entity abbreviation, company_id. The entity is
	 * looked up in GTP_ENTITY_TNX, unlike the next two queries, which use GTP_ENTITY.
	 */
	private static final String	SQL_SELECT_GTP_ENTITY_ACCOUNT_TNX							= "Select a.account_id, a.tnx_id from "
			+ "GTP_ENTITY_ACCOUNT_TNX ea left join GTP_ACCOUNT_TNX a "
			+ "on a.account_id = ea.account_id and a.tnx_id = ea.tnx_id "
			+ "where a.tnx_id = ? and a.owner_type = ? "
			+ "and ea.entity_id in (select e.entity_id from GTP_ENTITY_TNX e where e.abbv_name = ? and e.company_id = ? )";
	private static final String	SQL_SELECT_GTP_ACCOUNT_TNX_FROM_ENTITY						= "Select a.account_id, a.tnx_id from "
			+ "GTP_ENTITY_ACCOUNT_TNX ea left join GTP_ACCOUNT_TNX a "
			+ "on a.account_id = ea.account_id and a.tnx_id = ea.tnx_id "
			+ "where a.tnx_id = ? and a.owner_type = ? "
			+ "and ea.entity_id in (select e.entity_id from GTP_ENTITY e where e.abbv_name = ? and e.company_id = ? )";
	/**
	 * Same as the query above but matches the abbreviation with LIKE;
	 * retrieveAccountsTnxFromEntity binds "%" here so every entity of the company matches.
	 */
	private static final String	SQL_SELECT_GTP_ACCOUNT_TNX_FROM_ENTITY_FOR_WILDCARD_ENTITY	= "Select a.account_id, a.tnx_id from "
			+ "GTP_ENTITY_ACCOUNT_TNX ea left join GTP_ACCOUNT_TNX a "
			+ "on a.account_id = ea.account_id and a.tnx_id = ea.tnx_id "
			+ "where a.tnx_id = ? and a.owner_type = ? "
			+ "and ea.entity_id in (select e.entity_id from GTP_ENTITY e where e.abbv_name like ? and e.company_id = ? )";
	/**
	 * Result columns are 1 account_id, 2 acct_name, 3 account_no, 7 cur_code, 8 description and 9
	 * abbv_name; the readers rely on these positions. The "1=1" lets search criteria be appended
	 * as further AND clauses.
	 */
	private static final String	SQL_SELECT_ENTITY_ACCOUNT_ACK								= "select distinct a.account_id, a.acct_name, a.account_no,a.owner_type,a.account_type,a.format,a.cur_code,a.description,e.abbv_name from GTP_ACCOUNT a "
			+ "JOIN GTP_ENTITY_ACCOUNT ea ON a.account_id = ea.account_id "
			+ "JOIN GTP_ENTITY e ON e.entity_id = ea.entity_id "
			+ " where 1=1 AND a.account_id NOT IN ( select account_tnx.account_id FROM GTP_ACCOUNT_TNX account_tnx WHERE account_tnx.tnx_stat_code IN (?,?,?)) ";

	/**
	 * Six placeholders: the first three filter the account transaction status and the last three
	 * the link row status. Columns 9 to 15 are tnx_id, tnx_stat_code, tnx_type_code, maker_id,
	 * maker login_id, checker_id and entity abbv_name. The LEFT JOIN on GTP_USER keeps rows whose
	 * maker has no user row, with a null login.
	 */
	private static final String	SQL_SELECT_ENTITY_ACCOUNT_NOT_ACK							= "SELECT distinct a.account_id, a.acct_name, a.account_no, a.owner_type, a.account_type, a.format, a.cur_code, a.description, a.tnx_id, a.tnx_stat_code, a.tnx_type_code, a.maker_id, maker_user.login_id, a.checker_id, e.abbv_name FROM GTP_ACCOUNT_TNX a "
			+ "JOIN GTP_ENTITY_ACCOUNT_TNX ea ON a.account_id = ea.account_id "
			+ "JOIN GTP_ENTITY e ON e.entity_id = ea.entity_id "
			+ "LEFT JOIN GTP_USER maker_user ON a.maker_id = maker_user.user_id "
			+ "where 1=1 AND a.tnx_stat_code in (?,?,?) AND ea.tnx_stat_code in (?,?,?)";

	/**
	 * Joins through GTP_ENTITY_ACCOUNT but keeps only accounts that also appear in
	 * GTP_ENTITY_ACCOUNT_TNX; it has three placeholders and the same column layout as the query
	 * above.
	 */
	private static final String	SQL_SELECT_ENTITY_ACCOUNT_NOT_ACK_TNX						= "SELECT distinct a.account_id, a.acct_name, a.account_no, a.owner_type, a.account_type, a.format, a.cur_code, a.description, a.tnx_id, a.tnx_stat_code, a.tnx_type_code, a.maker_id, maker_user.login_id, a.checker_id, e.abbv_name FROM GTP_ACCOUNT_TNX a "
			+ "JOIN GTP_ENTITY_ACCOUNT ea ON a.account_id = ea.account_id "
			+ "JOIN GTP_ENTITY e ON e.entity_id = ea.entity_id "
			+ "LEFT JOIN GTP_USER maker_user ON a.maker_id = maker_user.user_id "
			+ "where 1=1 AND ea.ACCOUNT_ID in (select account_id from GTP_ENTITY_ACCOUNT_TNX) AND a.tnx_stat_code in (?,?,?)";

	/**
	 * Parameters: tnx_id, owner_type, company_id. The subquery yields the bound company id only
	 * when that company exists in GTP_COMPANY.
	 */
	private static final String	SQL_SELECT_GTP_ACCOUNT_TNX_FROM_COMPANY						= "Select a.account_id, a.tnx_id from "
			+ "GTP_CUSTOMER_ACCOUNT_TNX ca left join GTP_ACCOUNT_TNX a "
			+ "on a.account_id = ca.account_id and a.tnx_id = ca.tnx_id "
			+ "where a.tnx_id = ? and a.owner_type = ?" + " and ca.customer_id in "
			+ "(select c.company_id from GTP_COMPANY c where c.company_id = ? )";

	/**
	 * Column 9 here is the company abbreviation, which retrieveCompanyAccounts does not read.
	 */
	private static final String	SQL_SELECT_COMPANY_ACCOUNT_ACK								= "select distinct a.account_id, a.acct_name, a.account_no,a.owner_type,a.account_type,a.format,a.cur_code,a.description,c.abbv_name from GTP_ACCOUNT a "
			+ "JOIN GTP_CUSTOMER_ACCOUNT ca ON a.account_id = ca.account_id "
			+ "JOIN GTP_COMPANY c ON c.company_id = ca.customer_id "
			+ " where 1=1 AND a.account_id NOT IN ( select account_tnx.account_id FROM GTP_ACCOUNT_TNX account_tnx WHERE account_tnx.tnx_stat_code IN (?,?,?)) ";

	private static final String	SQL_SELECT_COMPANY_ACCOUNT_NOT_ACK							= "SELECT distinct a.account_id, a.acct_name, a.account_no, a.owner_type, a.account_type, a.format, a.cur_code, a.description, a.tnx_id, a.tnx_stat_code, a.tnx_type_code, a.maker_id, maker_user.login_id, a.checker_id, c.abbv_name FROM GTP_ACCOUNT_TNX a "
			+ "JOIN GTP_CUSTOMER_ACCOUNT_TNX ca ON a.account_id = ca.account_id "
			+ "JOIN GTP_COMPANY c ON c.company_id = ca.customer_id "
			+ "LEFT JOIN GTP_USER maker_user ON a.maker_id = maker_user.user_id "
			+ "where 1=1 AND a.tnx_stat_code in (?,?,?)";

	/**
	 * Keeps only accounts whose id is absent from GTP_CUSTOMER_ACCOUNT_TNX; column layout matches
	 * SQL_SELECT_COMPANY_ACCOUNT_NOT_ACK.
	 */
	private static final String	SQL_SELECT_COMPANY_ACCOUNT_NOT_ACK_TNX						= "SELECT distinct a.account_id, a.acct_name, a.account_no, a.owner_type, a.account_type, a.format, a.cur_code, a.description, a.tnx_id, a.tnx_stat_code, a.tnx_type_code, a.maker_id, maker_user.login_id, a.checker_id, c.abbv_name FROM GTP_ACCOUNT_TNX a "
			+ "JOIN GTP_CUSTOMER_ACCOUNT ca ON a.account_id = ca.account_id "
			+ "JOIN GTP_COMPANY c ON c.company_id = ca.customer_id "
			+ "LEFT JOIN GTP_USER maker_user ON a.maker_id = maker_user.user_id "
			+ "where 1=1 AND ca.ACCOUNT_ID not in (select account_id from GTP_CUSTOMER_ACCOUNT_TNX) AND a.tnx_stat_code in (?,?,?)";

	/**
	 * Starts as an empty AccountTnx so getAccountTnx returns a non-null object before anything is
	 * loaded.
	 */
	AccountTnx					accountTnx													= new AccountTnx();
	/**
	 * Public and replaceable through setListAccountTnx; every retrieval method writes into
	 * whichever list is held here at call time.
	 */
	public List<AccountTnx>		listAccountTnx												= new ArrayList<>();

	public AccountTnxSet() {
	}

	/**
	 * The stylesheet and language turn the XML into a map of parsed objects; an IOException from
	 * parsing is wrapped in a GTPException, and the map is then passed to fillFileWith.
	 */
	public AccountTnxSet(String xmlString, String language) throws GTPException {
		this();
		Map bulkObjects;
		try {
			// execute stylesheet
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString,
				PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_EXTERNAL_ACCOUNT_SAVE_MC_URL), language);

		} catch (IOException ioe) {
			throw new GTPException(ioe);
		}
		// server data load into "collection"
		fillFileWith(bulkObjects);

	}

	/**
	 * Only the first element of the list under CLASS_ACCOUNT_TNX becomes the current transaction.
	 * If the key is absent, accountTnx is left unchanged; an empty list makes iterator().next()
	 * throw NoSuchElementException.
	 */
	@Override
	public void fillFileWith(Map<String, Object> bulkObjects) throws GTPException {
		List accountTnxTemp;
		// initialize Account TNX
		if (((accountTnxTemp = (List) bulkObjects.get(TechnicalResourceProvider.CLASS_ACCOUNT_TNX)) != null))
			setAccountTnx((AccountTnx) accountTnxTemp.iterator().next());

	}

	/**
	 * Appends one " and column" clause per criterion to the SQL text. Example: a NUMBER equal
	 * criterion with value " 12.50" gives " and amt=12.50"; a string LIKE criterion with "AB*"
	 * gives " and name like 'AB%'", because '*' becomes the SQL wildcard '%'.
	 */
	public void filterCriteria(List<SearchCriteria> searchCriteriaList, StringBuilder query) {
		for (SearchCriteria searchCriteria : searchCriteriaList) {
			query.append(" and ");
			query.append(searchCriteria.getColumnName());
			// For LIKE the opening quote comes with " like '", so later branches add only the
			// closing quote in that case.
			if (searchCriteria.getOperator().equals(SearchCriteria.OPERATOR_LIKE)) {
				query.append(" like '");
			} else {
				query.append("=");
			}
			if (searchCriteria.getColumnDataType().equals("NUMBER")) {
				// BigDecimal parsing normalises the trimmed number (for example "1E+3" becomes
				// "1000"); a non-numeric value throws NumberFormatException.
				query.append(new BigDecimal(searchCriteria.getValue().trim()).toPlainString());
				if (searchCriteria.getOperator().equals(SearchCriteria.OPERATOR_LIKE))
					query.append("'");
			} else {
				if (searchCriteria.getOperator().equals(SearchCriteria.OPERATOR_EQUAL))
					query.append("'").append(ConvertTools.prepareStringForQuery(searchCriteria.getValue()));
				else
					query.append(ConvertTools.prepareStringForQuery(searchCriteria.getValue().replace('*', '%')));
				query.append("'");
			}

		}
	}

	// --Getter & Setter
	public AccountTnx getAccountTnx() {
		return accountTnx;
	}

	public List<AccountTnx> getListAccountTnx() {
		return listAccountTnx;
	}

	/**
	 * Loads the row keyed by account_id and tnx_id into a fresh AccountTnx. That object becomes
	 * the current transaction even when no row exists, so the boolean returned is the only sign of
	 * a miss. Any failure is wrapped in a GTPException.
	 */
	public boolean retrieveAccountFromAccountId(String accountId, String tnxId) throws GTPException {
		try {
			AccountTnx accountTnxTemp = new AccountTnx();
			BulkReferencesSet refer = new BulkReferencesSet();
			refer.add(new BulkReference("account_id", accountId));
			refer.add(new BulkReference("tnx_id", tnxId));
			boolean exist = accountTnxTemp.retrieveFromDB(refer);
			setAccountTnx(accountTnxTemp);
			return exist;
		} catch (Exception e) {
			throw new GTPException(null, "retreieve accounts, unable to retrieve accounts from entity:", e);
		}
	}

	/**
	 * Builds a new AccountSet whose Account takes the listed fields from the current transaction;
	 * fields not listed stay at their Account defaults, so the current transaction must be loaded
	 * first.
	 */
	public AccountSet retrieveAccountSetFromTnxSet() {
		AccountSet accountSet = new AccountSet();

		Account account = new Account();

		account.getAccount_id().setValue((this.getAccountTnx().getAccount_id().getValue()));
		account.getAccount_no().setValue((this.getAccountTnx().getAccount_no().getValue()));
		account.getAccount_type().setValue((this.getAccountTnx().getAccount_type().getValue()));
		account.getActv_flag().setValue((this.getAccountTnx().getActv_flag().getValue()));
		account.getAcct_name().setValue((this.getAccountTnx().getAcct_name().getValue()));
		account.getBank_abbv_name().setValue((this.getAccountTnx().getBank_abbv_name().getValue()));
		account.getBank_address_line_1().setValue((this.getAccountTnx().getBank_address_line_1().getValue()));
		account.getBank_address_line_2().setValue((this.getAccountTnx().getBank_address_line_2().getValue()));
		account.getBank_name().setValue((this.getAccountTnx().getBank_name().getValue()));
		account.getBank_dom().setValue((this.getAccountTnx().getBank_dom().getValue()));
		account.getIso_code().setValue((this.getAccountTnx().getIso_code().getValue()));
		account.getDescription().setValue((this.getAccountTnx().getDescription().getValue()));
		account.getCur_code().setValue((this.getAccountTnx().getCur_code().getValue()));
		account.getFormat().setValue((this.getAccountTnx().getFormat().getValue()));
		account.getRouting_bic().setValue((this.getAccountTnx().getRouting_bic().getValue()));
		// Branch code is a fixed value, not taken from the transaction.
		account.getBrch_code().setValue(("00001"));
		account.getOwner_type().setValue((this.getAccountTnx().getOwner_type().getValue()));
		account.getCountry().setValue((this.getAccountTnx().getCountry().getValue()));
		account.getAlternative_acct_no().setValue((this.getAccountTnx().getAlternative_acct_no().getValue()));
		accountSet.setAccount(account);
		return accountSet;
	}

	/**
	 * Appends to listAccountTnx without clearing it, so repeated calls accumulate rows. Each
	 * matched account costs one more database read through retrieveFromDB. Any failure, including
	 * while loading a row, is rethrown as a GTPException naming the company id.
	 */
	public void retrieveAccountsTnxFromCompany(String tnxId, String companyId, String ownerType) throws GTPException {
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		try {
			con = PoolBrokerService.getConnection();
			preparedStmt = con.prepareStatement(SQL_SELECT_GTP_ACCOUNT_TNX_FROM_COMPANY);
			preparedStmt.setString(1, tnxId);
			preparedStmt.setString(2, ownerType);
			preparedStmt.setString(3, companyId);

			rset = preparedStmt.executeQuery();
			while (rset.next()) {
				// Only column 1 is read; column 2 always equals the bound tnxId, which is reused
				// for the key.
				String accountId = rset.getString(1);

				AccountTnx accountTnxTemp = new AccountTnx();
				BulkReferencesSet refer = new BulkReferencesSet();
				refer.add(new BulkReference("account_id", accountId));
				refer.add(new BulkReference("tnx_id", tnxId));
				accountTnxTemp.retrieveFromDB(refer);
				listAccountTnx.add(accountTnxTemp);

			}
			// Closing here and nulling the references means the finally block receives null for
			// the statement and result set on success, leaving only the connection to handle.
			rset.close();
			preparedStmt.close();
			preparedStmt = null;
			rset = null;
		}

		catch (Exception e) {
			throw new GTPException(null, new StringBuilder(
				"retreieve accounts, unable to retrieve accounts from company with company id:").append(companyId).toString(), e);
		} finally {
			// Runs on both success and failure, so the connection goes back to the pool either
			// way.
			Utils.closeResources(con, preparedStmt, rset);
		}
	}

	/**
	 * entityName "*" switches to the LIKE query with "%", selecting all entities of companyId; any
	 * other value must match an abbreviation exactly. A null entityName throws inside the try and
	 * is wrapped in a GTPException. Results are appended to listAccountTnx without clearing it.
	 */
	public void retrieveAccountsTnxFromEntity(String entityName, String tnxId, String companyId, String ownerType) throws GTPException {
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		try {
			con = PoolBrokerService.getConnection();
			if (!entityName.equals("*")) {
				preparedStmt = con.prepareStatement(SQL_SELECT_GTP_ACCOUNT_TNX_FROM_ENTITY);
				preparedStmt.setString(1, tnxId);
				preparedStmt.setString(2, ownerType);
				preparedStmt.setString(3, entityName);
				preparedStmt.setString(4, companyId);
			} else {
				preparedStmt = con.prepareStatement(SQL_SELECT_GTP_ACCOUNT_TNX_FROM_ENTITY_FOR_WILDCARD_ENTITY);
				preparedStmt.setString(1, tnxId);
				preparedStmt.setString(2, ownerType);
				preparedStmt.setString(3, "%");
				preparedStmt.setString(4, companyId);
			}

			rset = preparedStmt.executeQuery();
			while (rset.next()) {
				String accountId = rset.getString(1);

				AccountTnx accountTnxTemp = new AccountTnx();
				BulkReferencesSet refer = new BulkReferencesSet();
				refer.add(new BulkReference("account_id", accountId));
				refer.add(new BulkReference("tnx_id", tnxId));
				accountTnxTemp.retrieveFromDB(refer);
				listAccountTnx.add(accountTnxTemp);

			}
			rset.close();
			preparedStmt.close();
			preparedStmt = null;
			rset = null;
		}

		catch (Exception e) {
			throw new GTPException(null,
				new StringBuilder("retreieve accounts, unable to retrieve accounts from entity:").append(entityName).toString(), e);
		} finally {
			// On failure the statement is still open, so it is closed here before the connection
			// is released. Errors raised while closing are caught and not propagated, so they
			// never replace the exception from the try block.
			try {
				if (preparedStmt != null)
					try {
						preparedStmt.close();
					} catch (Exception ee) {
						new GTPException(null, ee);
					}
				PoolBrokerService.releaseConnection(con);
			} catch (Exception eee) {
				new GTPException(null, eee);
			}
		}
	}

	/**
	 * Same flow as retrieveAccountsTnxFromEntity, but the entity is looked up in GTP_ENTITY_TNX
	 * and there is no "*" wildcard handling.
	 */
	public void retrieveAccountsTnxFromEntityTnx(String entityName, String tnxId, String companyId, String ownerType) throws GTPException {
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		try {
			con = PoolBrokerService.getConnection();
			preparedStmt = con.prepareStatement(SQL_SELECT_GTP_ENTITY_ACCOUNT_TNX);
			preparedStmt.setString(1, tnxId);
			preparedStmt.setString(2, ownerType);
			preparedStmt.setString(3, entityName);
			preparedStmt.setString(4, companyId);

			rset = preparedStmt.executeQuery();
			while (rset.next()) {
				String accountId = rset.getString(1);

				AccountTnx accountTnxTemp = new AccountTnx();
				BulkReferencesSet refer = new BulkReferencesSet();
				refer.add(new BulkReference("account_id", accountId));
				refer.add(new BulkReference("tnx_id", tnxId));
				accountTnxTemp.retrieveFromDB(refer);
				listAccountTnx.add(accountTnxTemp);

			}
			rset.close();
			preparedStmt.close();
			preparedStmt = null;
			rset = null;
		}

		catch (Exception e) {
			throw new GTPException(null,
				new StringBuilder("retreieve accounts, unable to retrieve accounts from entity:").append(entityName).toString(), e);
		} finally {
			try {
				if (preparedStmt != null)
					try {
						preparedStmt.close();
					} catch (Exception ee) {
						new GTPException(null, ee);
					}
				PoolBrokerService.releaseConnection(con);
			} catch (Exception eee) {
				new GTPException(null, eee);
			}
		}
	}

	/**
	 * Method retrieveCompanyAccounts.
	 * 
	 * @param searchCriteriaList
	 *            List of SearchCriteria
	 * @return List
	 */
	public List retrieveCompanyAccounts(List<SearchCriteria> searchCriteriaList) throws Exception {
		// The connection is taken before the try, so a failure to get one propagates as is rather
		// than being wrapped in a GTPException.
		Connection con = PoolBrokerService.getConnection();
		StringBuilder query = new StringBuilder();
		PreparedStatement pstmt = null;
		ResultSet ackRecords = null;

		ResultSet newRecords = null;
		ResultSet rs = null;
		ResultSet newRecords2 = null;
		try {

			// The three open result sets are keyed by group name. HashMap iteration order is
			// unspecified, so the groups' order in the returned list need not follow the query
			// order.
			Map reportMap = new HashMap();
			query
					.append(SQL_SELECT_COMPANY_ACCOUNT_ACK);
			// Criteria are added to the SQL text first; after the three status codes are bound,
			// the count returned by bindValueToPreparedStatement tells filterCriteriaBindVariable
			// where to bind the criteria values.
			Utils.filterCriteriaBind(searchCriteriaList, query);

			pstmt = con.prepareStatement(query.toString());

			List<Object> bindVarList = new ArrayList<>();
			bindVarList.add("01");
			bindVarList.add("02");
			bindVarList.add("54");

			int bindValueToPreparedStatement = Utils.bindValueToPreparedStatement(pstmt, bindVarList);

			Utils.filterCriteriaBindVariable(searchCriteriaList, pstmt, bindValueToPreparedStatement);

			ackRecords = pstmt.executeQuery();
			reportMap.put("RECORD_ACK", ackRecords);

			// Now run query for fetching records for not ack part.
			query.setLength(0);
			query
					.append(SQL_SELECT_COMPANY_ACCOUNT_NOT_ACK);

			Utils.filterCriteriaBind(searchCriteriaList, query);
			// pstmt is reassigned without closing the previous statement, because that statement's
			// result set must stay open until the loop below reads it.
			pstmt = con.prepareStatement(query.toString());
			bindValueToPreparedStatement = Utils.bindValueToPreparedStatement(pstmt, bindVarList);

			Utils.filterCriteriaBindVariable(searchCriteriaList, pstmt, bindValueToPreparedStatement);
			newRecords = pstmt.executeQuery();
			reportMap.put("RECORD_NOT_ACK", newRecords);

			// query for accounts not present in GTP_CUSTOMER_ACCOUNT_TNX
			query.setLength(0);
			query
					.append(SQL_SELECT_COMPANY_ACCOUNT_NOT_ACK_TNX);

			Utils.filterCriteriaBind(searchCriteriaList, query);
			pstmt = con.prepareStatement(query.toString());
			bindValueToPreparedStatement = Utils.bindValueToPreparedStatement(pstmt, bindVarList);
			Utils.filterCriteriaBindVariable(searchCriteriaList, pstmt, bindValueToPreparedStatement);
			newRecords2 = pstmt.executeQuery();
			reportMap.put("RECORD_NOT_ACK_2", newRecords2);
			// initialize AccountTnx list from result sets

			getListAccountTnx().clear();

			for (Iterator itr = reportMap.keySet().iterator(); itr.hasNext();) {
				String roleType = (String) itr.next();
				rs = ((ResultSet) reportMap.get(roleType));
				while (rs.next()) {
					AccountTnx tempAccountTnx = new AccountTnx();
					// Column positions follow the SELECT lists; getInt returns 0 for a SQL NULL,
					// so a missing id becomes Integer 0.
					tempAccountTnx.getAccount_id().setValue(Integer.valueOf(rs.getInt(1)));
					tempAccountTnx.getAcct_name().setValue(rs.getString(2));
					tempAccountTnx.getAccount_no().setValue(rs.getString(3));
					tempAccountTnx.getDescription().setValue(rs.getString(8));
					tempAccountTnx.getCur_code().setValue(rs.getString(7));
					// ACK rows come from GTP_ACCOUNT and have no transaction columns, so a fixed
					// status "04" is filled in.
					if (roleType.equals("RECORD_ACK")) {
						tempAccountTnx.getTnx_stat_code().setValue("04");
						// add tnx_type_code value to 05(addition)
						tempAccountTnx.getTnx_type_code().setValue("05");
					} else {
						// Both NOT_ACK result sets share one column layout, so one branch reads
						// them; a null maker or checker id becomes 0.
						tempAccountTnx.getTnx_id().setValue(rs.getString(9));
						tempAccountTnx.getTnx_stat_code().setValue(rs.getString(10));

						tempAccountTnx.getTnx_type_code().setValue(rs.getString(11));
						tempAccountTnx.getMaker_id().setValue(Integer.valueOf(rs.getInt(12)));
						tempAccountTnx.setMakerUserName(rs.getString(13));
						tempAccountTnx.getChecker_id().setValue(Integer.valueOf(rs.getInt(14)));
					}
					getListAccountTnx().add(tempAccountTnx);
				}
			}
		} catch (Exception e) {
			throw new GTPException(null, "AccountTnxSet : Failed to retrieve accounts while processing AccountTnxSet.retrieveCompanyAccounts()", e);
		} finally {

			// The statements behind the first two result sets are closed through getStatement; the
			// last statement prepared is still referenced by pstmt and is closed below.
			if (ackRecords != null) {
				ackRecords.getStatement().close();
			}
			if (newRecords2 != null) {
				newRecords2.close();
			}
			if (newRecords != null) {
				newRecords.getStatement().close();
			}
			if (rs != null) {
				rs.close();
			}

			if (pstmt != null) {
				try {
					pstmt.close();
				} catch (Exception ee) {
					GTPException.log("Exception in closing the connection", ee);
				}
			}
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception e) {
				GTPException.log("Error retrieveAll: ", e);
			}
		}
		// Returns the listAccountTnx object itself, not a copy, so later retrievals change what
		// the caller holds.
		return getListAccountTnx();
	}

	/**
	 * Method retrieveEntityAccounts.
	 * 
	 * @param searchCriteriaList
	 *            List of SearchCriteria
	 * @return List
	 */
	public List retrieveEntityAccounts(List<SearchCriteria> searchCriteriaList) throws Exception {
		// Same three-group flow as retrieveCompanyAccounts, but rows also carry the entity
		// abbreviation in the "entity" presentation field.
		Connection con = PoolBrokerService.getConnection();
		StringBuilder query = new StringBuilder();
		PreparedStatement pstmt = null;
		ResultSet ackRecords = null;
		ResultSet rs = null;
		ResultSet newRecords = null;
		ResultSet newRecords2 = null;
		try {

			Map reportMap = new HashMap();
			query
					.append(SQL_SELECT_ENTITY_ACCOUNT_ACK);
			Utils.filterCriteriaBind(searchCriteriaList, query);

			pstmt = con.prepareStatement(query.toString());
			List<Object> bindVarList = new ArrayList<>();
			bindVarList.add("01");
			bindVarList.add("02");
			bindVarList.add("54");

			int bindValueToPreparedStatement = Utils.bindValueToPreparedStatement(pstmt, bindVarList);

			Utils.filterCriteriaBindVariable(searchCriteriaList, pstmt, bindValueToPreparedStatement);

			ackRecords = pstmt.executeQuery();
			reportMap.put("RECORD_ACK", ackRecords);

			// Now run query for fetching records for not ack part.
			query.setLength(0);
			query
					.append(SQL_SELECT_ENTITY_ACCOUNT_NOT_ACK);

			Utils.filterCriteriaBind(searchCriteriaList, query);
			// This query has two IN lists, one on the account transaction and one on the link row,
			// so the three codes are bound twice. The criteria values then bind from position
			// seven.
			List<Object> bindVarList2 = new ArrayList<>();
			bindVarList2.add("01");
			bindVarList2.add("02");
			bindVarList2.add("54");
			bindVarList2.add("01");
			bindVarList2.add("02");
			bindVarList2.add("54");
			pstmt = con.prepareStatement(query.toString());
			bindValueToPreparedStatement = Utils.bindValueToPreparedStatement(pstmt, bindVarList2);

			Utils.filterCriteriaBindVariable(searchCriteriaList, pstmt, bindValueToPreparedStatement);
			newRecords = pstmt.executeQuery();
			reportMap.put("RECORD_NOT_ACK", newRecords);

			// query for accounts present in GTP_ENTITY_ACCOUNT_TNX
			query.setLength(0);
			query
					.append(SQL_SELECT_ENTITY_ACCOUNT_NOT_ACK_TNX);
			Utils.filterCriteriaBind(searchCriteriaList, query);
			pstmt = con.prepareStatement(query.toString());
			// This query has one IN list again, so the three-value list is reused.
			bindValueToPreparedStatement = Utils.bindValueToPreparedStatement(pstmt, bindVarList);

			Utils.filterCriteriaBindVariable(searchCriteriaList, pstmt, bindValueToPreparedStatement);
			newRecords2 = pstmt.executeQuery();
			reportMap.put("RECORD_NOT_ACK_2", newRecords2);
			// initialize AccountTnx list from result sets

			getListAccountTnx().clear();

			for (Iterator itr = reportMap.keySet().iterator(); itr.hasNext();) {
				String roleType = (String) itr.next();
				rs = ((ResultSet) reportMap.get(roleType));
				while (rs.next()) {
					AccountTnx tempAccountTnx = new AccountTnx();
					tempAccountTnx.getAccount_id().setValue(Integer.valueOf(rs.getInt(1)));
					tempAccountTnx.getAcct_name().setValue(rs.getString(2));
					tempAccountTnx.getAccount_no().setValue(rs.getString(3));
					tempAccountTnx.getDescription().setValue(rs.getString(8));
					tempAccountTnx.getCur_code().setValue(rs.getString(7));
					if (roleType.equals("RECORD_ACK")) {
						tempAccountTnx.getTnx_stat_code().setValue("04");
						// add tnx_type_code value to 05(addition)
						tempAccountTnx.getTnx_type_code().setValue("05");
						// In the ACK query the entity abbreviation is column 9.
						tempAccountTnx.getPresentationFields().put("entity", rs.getString(9));
					} else {
						tempAccountTnx.getTnx_id().setValue(rs.getString(9));
						tempAccountTnx.getTnx_stat_code().setValue(rs.getString(10));

						tempAccountTnx.getTnx_type_code().setValue(rs.getString(11));
						tempAccountTnx.getMaker_id().setValue(Integer.valueOf(rs.getInt(12)));
						tempAccountTnx.setMakerUserName(rs.getString(13));
						tempAccountTnx.getChecker_id().setValue(Integer.valueOf(rs.getInt(14)));
						// In both NOT_ACK queries the entity abbreviation is column 15.
						tempAccountTnx.getPresentationFields().put("entity", rs.getString(15));
					}
					getListAccountTnx().add(tempAccountTnx);
				}
			}
		} catch (Exception e) {
			throw new GTPException(null, "AccountTnxSet : Failed to retrieve accounts while processing AccountTnxSet.retrieveEntityAccounts()", e);
		} finally {

			if (ackRecords != null) {
				ackRecords.getStatement().close();
			}
			if (newRecords != null) {
				newRecords.getStatement().close();
			}
			if (rs != null) {
				rs.close();
			}
			if (newRecords2 != null) {
				newRecords2.close();
			}
			if (pstmt != null) {
				try {
					pstmt.close();
				} catch (Exception ee) {
					GTPException.log("Execption in closing the connection ", ee);
				}
			}
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception e) {
				GTPException.log("Error retrieveAll: ", e);
			}
		}
		return getListAccountTnx();
	}

	/**
	 * Writes only the current transaction; rows in listAccountTnx are not saved here.
	 */
	public void save() throws GTPException, Exception {
		this.getAccountTnx().saveIntoDB();

	}

	// --Getter & Setter
	public void setAccountTnx(AccountTnx accountTnx) {
		this.accountTnx = accountTnx;
	}

	/**
	 * Later retrievals clear or append to the list given here, so the caller's list is changed in
	 * place.
	 */
	public void setListAccountTnx(List<AccountTnx> listAccountTnx) {
		this.listAccountTnx = listAccountTnx;
	}

}
