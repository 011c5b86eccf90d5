package com.oblatro.portal.services.security.db;

import com.oblatro.portal.common.pagination.PaginationParams;
import com.oblatro.portal.common.pagination.PaginationResult;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.cache.ApplicationCache;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPCompanyTnx;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.db.GtpCompany;
import com.oblatro.portal.security.db.GtpCompanyPeer;
import com.oblatro.portal.security.db.GtpCustomerBankPeer;
import com.oblatro.portal.security.db.map.GtpCompanyMapBuilder;
import com.oblatro.portal.security.util.CompanyComparator;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.security.CompanyManager;
import com.oblatro.portal.util.db.SearchCriteria;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.lang.StringUtils;
import org.apache.torque.Torque;
import org.apache.torque.map.TableMap;
import org.apache.torque.om.ObjectKey;
import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;
import org.apache.turbine.services.InitializationException;
import org.apache.turbine.util.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class implements company data persistence. A company is a GTP_COMPANY row, read and written
 * through GtpCompanyPeer and its GtpCompany objects; the company values without a column of their
 * own are serialized into OBJECTDATA. ACTV_FLAG, which the peer does not map, is written after each
 * save and read back, with TIME_ZONE, after each read. Pending changes live in GTP_COMPANY_TNX,
 * one row per TNX_ID, with the same company columns plus the transaction columns.
 */
public class DBCompanyManager implements CompanyManager {

	private static final Logger LOG = LoggerFactory.getLogger(DBCompanyManager.class);

	/**
	 * A transaction row in one of these statuses is pending: it blocks a new transaction row for
	 * the same company and is the one retrieveTnx returns.
	 */
	private static final List<String> PENDING_TNX_STAT_CODES = Arrays.asList("01", "54", "02");

	/**
	 * Storage keys under which the company implementations keep the values that have a column of
	 * their own. They are left out of OBJECTDATA.
	 */
	private static final List<String> COLUMN_KEYS = Arrays.asList("COMPANY_GROUP", "ABBV_NAME", "NAME",
			"ADDRESS_LINE_1", "ADDRESS_LINE_2", "DOM", "COUNTRY", "CONTACT_NAME", "PHONE", "FAX", "TELEX",
			"ISO_CODE", "REFERENCE", "EMAIL", "WEB_ADDRESS", "TYPE", "OWNER_ID", "LANGUAGE", "BASE_CUR_CODE",
			"TNX_ID", "TNX_TYPE_CODE", "TNX_STAT_CODE", "MAKER_ID", "MAKER_DTTM", "CHECKER_ID", "CHECKER_DTTM",
			"RETURN_COMMENTS", "MAKER_USER_NAME");

	/** Columns of GTP_COMPANY_TNX, in the order tnxValues gives their values. */
	private static final String[] TNX_COLUMNS = {"COMPANY_ID", "TNX_ID", "COMPANY_GROUP", "ABBV_NAME", "NAME",
			"ADDRESS_LINE_1", "ADDRESS_LINE_2", "DOM", "COUNTRY", "CONTACT_NAME", "PHONE", "FAX", "TELEX",
			"ISO_CODE", "REFERENCE", "EMAIL", "WEB_ADDRESS", "TYPE", "OWNER_ID", "LANGUAGE", "BASE_CUR_CODE",
			"ACTV_FLAG", "OBJECTDATA", "TNX_TYPE_CODE", "TNX_STAT_CODE", "MAKER_ID", "MAKER_DTTM", "CHECKER_ID",
			"CHECKER_DTTM", "RETURN_COMMENTS"};

	/** SQL types of TNX_COLUMNS, used to bind a null value. */
	private static final int[] TNX_TYPES = {Types.INTEGER, Types.VARCHAR, Types.INTEGER, Types.VARCHAR,
			Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR,
			Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR,
			Types.VARCHAR, Types.VARCHAR, Types.INTEGER, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR,
			Types.BINARY, Types.VARCHAR, Types.VARCHAR, Types.INTEGER, Types.TIMESTAMP, Types.INTEGER,
			Types.TIMESTAMP, Types.VARCHAR};

	/** The maker's login comes from GTP_USER; a row whose maker is unknown is still returned. */
	private static final String SQL_SELECT_TNX = "select t.*, u.LOGIN_ID MAKER_USER_NAME from GTP_COMPANY_TNX t"
			+ " left outer join GTP_USER u on u.USER_ID = t.MAKER_ID where ";

	/**
	 * Inserts a company row. It fails if a company with the same abbreviated name exists. A company
	 * that already holds an id, such as an approved new-company transaction, keeps it; otherwise
	 * the key comes from the GTP_COMPANY key generator and is set on the company.
	 */
	public void addCompany(GTPCompany company) throws GTPException {
		if (companyExists(company.getAbbv_name())) {
			throw new GTPException("The company '" + company.getAbbv_name() + "' already exists");
		}
		// GTPCompanyFile removes a company for good only while it is younger than the
		// reconciliation duration, which it measures from this date.
		if (company.getCreated() == null) {
			company.setCreated(new Date());
		}
		GtpCompany row = toRow(company);
		Connection con = null;
		try {
			con = PoolBrokerService.getConnection();
			ObjectKey companyIdKey = GtpCompanyPeer.doInsert(GtpCompanyPeer.buildCriteria(row), con);
			if (company.getIdAsInt() <= 0) {
				company.setId(((BigDecimal) companyIdKey.getValue()).intValue());
			}
			storeActvFlag(company, con);
			storeChargeAccount(company, con);
		} catch (Exception e) {
			throw new GTPException("DBCompanyManager : Failed to create company " + company.getAbbv_name(), e);
		} finally {
			PoolBrokerService.releaseConnection(con);
		}
	}

	/**
	 * Inserts a transaction row. It fails while the company has a pending transaction row. A
	 * transaction for a company not yet stored gets a new company id from the GTP_COMPANY key
	 * generator, so its parameter rows and the company created on approval share that id.
	 */
	public void addCompanyTnx(GTPCompanyTnx tnx) throws GTPException {
		if (companyTnxExists(tnx)) {
			throw new GTPException("The company '" + tnx.getAbbv_name()
					+ "' already exists in the transaction table with pending status");
		}
		if (tnx.getCreated() == null) {
			tnx.setCreated(new Date());
		}
		Connection con = null;
		PreparedStatement stmt = null;
		try {
			con = PoolBrokerService.getConnection();
			if (tnx.getIdAsInt() <= 0) {
				TableMap tableMap = getCompanyTableMap();
				tnx.setId(tableMap.getIdGenerator().getIdAsInt(con, tableMap.getPrimaryKeyMethodInfo()));
			}
			StringBuilder query = new StringBuilder("insert into GTP_COMPANY_TNX (");
			StringBuilder values = new StringBuilder();
			for (int i = 0; i < TNX_COLUMNS.length; i++) {
				query.append(i == 0 ? "" : ", ").append(TNX_COLUMNS[i]);
				values.append(i == 0 ? "?" : ", ?");
			}
			query.append(") values (").append(values).append(')');
			stmt = con.prepareStatement(query.toString());
			Object[] tnxValues = tnxValues(tnx);
			for (int i = 0; i < tnxValues.length; i++) {
				bind(stmt, i + 1, tnxValues[i], TNX_TYPES[i]);
			}
			stmt.executeUpdate();
		} catch (GTPException e) {
			throw e;
		} catch (Exception e) {
			throw new GTPException("DBCompanyManager : Failed to create company " + tnx.getAbbv_name()
					+ " in the transaction table", e);
		} finally {
			Utils.closeResources(con, stmt);
		}
	}

	public boolean companyExists(GTPCompany company) throws GTPException {
		return companyExists(company.getAbbv_name());
	}

	/**
	 * True when exactly one company has this abbreviated name. More than one is a data error and
	 * raises a GTPException rather than counting as existence.
	 */
	public boolean companyExists(String companyName) throws GTPException {
		Criteria criteria = new Criteria();
		criteria.add(GtpCompanyPeer.ABBV_NAME, companyName);
		int count = selectRows(criteria).size();
		if (count > 1) {
			throw new GTPException("Multiple companies with abbreviated name " + companyName);
		}
		return count == 1;
	}

	public boolean companyTnxExists(GTPCompanyTnx tnx) throws GTPException {
		return companyTnxExists(tnx.getAbbv_name());
	}

	/**
	 * True when the company has a transaction row in status "01", "54" or "02".
	 */
	public boolean companyTnxExists(String companyName) throws GTPException {
		return !selectTnx("t.ABBV_NAME = ?", Collections.singletonList((Object) companyName), null).isEmpty();
	}

	/**
	 * Removes the company row, found by id and abbreviated name together. Its transaction rows
	 * stay, so an approved delete transaction can still be closed afterwards.
	 */
	public void remove(GTPCompany company) throws GTPException {
		Criteria criteria = new Criteria();
		criteria.add(GtpCompanyPeer.COMPANY_ID, company.getIdAsInt());
		criteria.add(GtpCompanyPeer.ABBV_NAME, company.getAbbv_name());
		checkSingleRow(selectRows(criteria), company);
		Criteria deleteCriteria = new Criteria();
		deleteCriteria.add(GtpCompanyPeer.COMPANY_ID, company.getIdAsInt());
		Connection con = null;
		try {
			con = PoolBrokerService.getConnection();
			GtpCompanyPeer.doDelete(deleteCriteria, con);
		} catch (Exception e) {
			throw new GTPException("DBCompanyManager : Failed to remove company " + company.getAbbv_name(), e);
		} finally {
			PoolBrokerService.releaseConnection(con);
		}
	}

	public GTPCompany retrieve(String companyName) throws GTPException, CompanyNotFoundException {
		Criteria criteria = new Criteria();
		criteria.add(GtpCompanyPeer.ABBV_NAME, companyName);
		return single(selectCompanies(criteria), companyName);
	}

	/**
	 * The company of this abbreviated name, provided it is of the given type. Callers pass a
	 * company type code, such as "01" for a bank or "03" for a customer.
	 */
	public GTPCompany retrieve(String companyName, String type) throws GTPException, CompanyNotFoundException {
		return retrieve(companyName, Collections.singletonList(type));
	}

	/**
	 * The company of this abbreviated name, provided its type is one of the given type codes. It is read through
	 * retrieve(String), so that a subclass's fields (DBCompanyManagerWithParam) come with it.
	 */
	public GTPCompany retrieve(String companyName, List<String> types) throws GTPException, CompanyNotFoundException {
		GTPCompany company = retrieve(companyName);
		if (!types.contains(company.getType())) {
			throw new CompanyNotFoundException("Unknown company " + companyName + " of type " + types);
		}
		return company;
	}

	public GTPCompany retrieve(int companyId) throws GTPException, CompanyNotFoundException {
		Criteria criteria = new Criteria();
		criteria.add(GtpCompanyPeer.COMPANY_ID, companyId);
		return single(selectCompanies(criteria), "id " + companyId);
	}

	/**
	 * Writes the whole company row, found by id. The abbreviated name may change here.
	 */
	public void update(GTPCompany company) throws GTPException {
		Criteria testCriteria = new Criteria();
		testCriteria.add(GtpCompanyPeer.COMPANY_ID, company.getIdAsInt());
		checkSingleRow(selectRows(testCriteria), company);
		GtpCompany row = toRow(company);
		Connection con = null;
		try {
			con = PoolBrokerService.getConnection();
			GtpCompanyPeer.doUpdate(GtpCompanyPeer.buildCriteria(row), con);
			storeActvFlag(company, con);
			storeChargeAccount(company, con);
		} catch (Exception e) {
			throw new GTPException("DBCompanyManager : Failed to update company " + company.getAbbv_name(), e);
		} finally {
			PoolBrokerService.releaseConnection(con);
		}
	}

	/**
	 * Writes the whole transaction row, found by its TNX_ID, which must match exactly one row. The
	 * company id is written too, since an approved new company gets its id only on approval.
	 */
	public void updateTnx(GTPCompanyTnx tnx) throws GTPException {
		List<GTPCompanyTnx> rows = selectTnx("t.TNX_ID = ?", Collections.singletonList((Object) tnx.getTnxId()), null,
				false);
		if (rows.size() > 1) {
			throw new GTPException("Multiple company transactions with id " + tnx.getTnxId());
		} else if (rows.isEmpty()) {
			throw new CompanyNotFoundException("Company transaction not found with id " + tnx.getTnxId()
					+ ", company " + tnx.getAbbv_name());
		}
		Connection con = null;
		PreparedStatement stmt = null;
		try {
			con = PoolBrokerService.getConnection();
			StringBuilder query = new StringBuilder("update GTP_COMPANY_TNX set ");
			Object[] tnxValues = tnxValues(tnx);
			int index = 1;
			List<Integer> bound = new ArrayList<Integer>();
			for (int i = 0; i < TNX_COLUMNS.length; i++) {
				if (!"TNX_ID".equals(TNX_COLUMNS[i])) {
					query.append(bound.isEmpty() ? "" : ", ").append(TNX_COLUMNS[i]).append(" = ?");
					bound.add(i);
				}
			}
			query.append(" where TNX_ID = ?");
			stmt = con.prepareStatement(query.toString());
			for (Integer i : bound) {
				bind(stmt, index++, tnxValues[i], TNX_TYPES[i]);
			}
			stmt.setString(index, tnx.getTnxId());
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new GTPException("DBCompanyManager : Failed to update company " + tnx.getAbbv_name()
					+ " in the transaction table", e);
		} finally {
			Utils.closeResources(con, stmt);
		}
	}

	/**
	 * Registers the GTP_COMPANY map with Torque, which the peer and the key generator need: built
	 * now if Torque is running, else when Torque starts.
	 */
	public void init(Configuration configuration) throws InitializationException {
		try {
			if (Torque.isInit()) {
				BasePeer.getMapBuilder(GtpCompanyMapBuilder.CLASS_NAME);
			} else {
				Torque.registerMapBuilder(GtpCompanyMapBuilder.CLASS_NAME);
			}
		} catch (Exception e) {
			throw new InitializationException("DBCompanyManager : Failed to build the company table map", e);
		}
	}

	/**
	 * The pending transaction (status "01", "54" or "02") of the company with this abbreviated
	 * name.
	 */
	public GTPCompanyTnx retrieveTnx(String companyName) throws GTPException, CompanyNotFoundException {
		return retrieveTnx(companyName, (List<String>) null);
	}

	/**
	 * The pending transaction of the company with this abbreviated name, provided it is of the
	 * given company type. Callers pass a type code.
	 */
	public GTPCompanyTnx retrieveTnx(String companyName, String type) throws GTPException, CompanyNotFoundException {
		return retrieveTnx(companyName, Collections.singletonList(type));
	}

	/**
	 * The pending transaction of the company with this abbreviated name, provided its type is one
	 * of the given codes (all types for null). CompanyNotFoundException means no pending change,
	 * which callers use to allow a new one.
	 */
	public GTPCompanyTnx retrieveTnx(String companyName, List<String> types) throws GTPException,
			CompanyNotFoundException {
		List<GTPCompanyTnx> rows = selectTnx("t.ABBV_NAME = ?", Collections.singletonList((Object) companyName), types);
		if (rows.size() > 1) {
			throw new GTPException("Multiple pending transactions for company " + companyName);
		} else if (rows.isEmpty()) {
			throw new CompanyNotFoundException("No pending transaction for company " + companyName);
		}
		return rows.get(0);
	}

	/**
	 * The banks and bank groups owned by the company, the company itself left out.
	 */
	public CompanySet retrieveBranches(GTPCompany company) throws GTPException {
		Criteria criteria = new Criteria();
		criteria.add(GtpCompanyPeer.OWNER_ID, company.getIdAsInt());
		criteria.addIn(GtpCompanyPeer.TYPE, DefaultResourceProvider.BANK_BANKGROUP_TYPE_LIST);
		criteria.add(GtpCompanyPeer.COMPANY_ID, (Object) Integer.valueOf(company.getIdAsInt()), Criteria.NOT_EQUAL);
		return new CompanySet(selectCompanies(criteria));
	}

	/**
	 * The customers and counterparties linked to the bank in GTP_CUSTOMER_BANK.
	 */
	public CompanySet retrieveCustomers(GTPCompany company) throws GTPException {
		return retrieveCustomers(company, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
	}

	/**
	 * The companies linked to the bank in GTP_CUSTOMER_BANK whose type is one of the given codes.
	 */
	public CompanySet retrieveCustomers(GTPCompany company, List<String> fieldNames) throws GTPException {
		Criteria criteria = new Criteria();
		criteria.addJoin(GtpCustomerBankPeer.CUSTOMER_ID, GtpCompanyPeer.COMPANY_ID);
		criteria.add(GtpCustomerBankPeer.BANK_ID, company.getIdAsInt());
		criteria.addIn(GtpCompanyPeer.TYPE, fieldNames);
		return new CompanySet(selectCompanies(criteria));
	}

	/**
	 * The customers of the bank whose active flag equals the given status. Callers pass a
	 * customer status such as "A" or "I".
	 */
	public CompanySet retrieveCustomers(GTPCompany company, String fieldName) throws GTPException {
		CompanySet result = new CompanySet();
		for (Iterator it = retrieveCustomers(company).elements(); it.hasNext();) {
			GTPCompany customer = (GTPCompany) it.next();
			if (fieldName.equals(customer.getActvFlag())) {
				result.add(customer);
			}
		}
		return result;
	}

	/**
	 * A page of companies matching the criteria (written on the alias "company"), the given
	 * company itself left out, as the list of its companies (the branch lists read a List).
	 */
	public PaginationResult retrieveBranches(GTPCompany company, List<SearchCriteria> criteria,
			PaginationParams paginationParams) throws GTPException {
		StringBuilder query = new StringBuilder("select company.COMPANY_ID from GTP_COMPANY company where company.COMPANY_ID <> ?");
		PaginationResult result = paginate(retrieveAll(selectIds(query, Collections.singletonList((Object) company.getIdAsInt()), criteria)),
				paginationParams, null);
		result.setResult(((CompanySet) result.getResult()).getCompanies());
		return result;
	}

	/**
	 * The bank or bank group of the bank user with this login; the user must not be deleted.
	 */
	public GTPCompany getBankForBankUser(String pBankUserName) throws GTPException, CompanyNotFoundException {
		StringBuilder query = new StringBuilder("select c.COMPANY_ID from GTP_USER u, GTP_COMPANY c")
				.append(" where u.LOGIN_ID = ? and u.COMPANY_ID = c.COMPANY_ID and u.ACTV_FLAG <> ? and c.TYPE in (?, ?)");
		List<Object> values = new ArrayList<Object>();
		values.add(pBankUserName);
		values.add("D");
		values.addAll(DefaultResourceProvider.BANK_BANKGROUP_TYPE_LIST);
		List<Integer> ids = selectIds(query, values, null);
		if (ids.size() > 1) {
			throw new GTPException("Multiple banks for bank user " + pBankUserName);
		} else if (ids.isEmpty()) {
			throw new CompanyNotFoundException("No bank for bank user " + pBankUserName);
		}
		return retrieve(ids.get(0).intValue());
	}

	/**
	 * A page of the bank's linked customers and counterparties. The criteria (on the alias
	 * "company") apply only when searchByName is set. With a comparator, all rows are sorted by it
	 * before the page is cut; otherwise by abbreviated name.
	 */
	public PaginationResult retrieveCustomers(GTPCompany company, PaginationParams paginationParams,
			List<SearchCriteria> criteria, CompanyComparator comparator, boolean searchByName) throws GTPException {
		StringBuilder query = new StringBuilder("select company.COMPANY_ID from GTP_COMPANY company, GTP_CUSTOMER_BANK link")
				.append(" where link.BANK_ID = ? and link.CUSTOMER_ID = company.COMPANY_ID and company.TYPE in (?, ?)");
		List<Object> values = new ArrayList<Object>();
		values.add(company.getIdAsInt());
		values.addAll(DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
		return paginate(retrieveAll(selectIds(query, values, searchByName ? criteria : null)), paginationParams,
				comparator);
	}

	/**
	 * Maker-checker page of the bank's customers: see retrieveMC. The bank is carried by the
	 * caller's owner criterion.
	 */
	public PaginationResult retrieveCustomersMC(GTPCompany company, List<SearchCriteria> criteria,
			PaginationParams paginationParams, CompanyComparator comparator) throws GTPException {
		return paginate(retrieveMC(criteria), paginationParams, comparator);
	}

	/**
	 * All customers and counterparties matching the criteria (on the alias "company").
	 */
	public CompanySet retrieveCustomers(List<SearchCriteria> bankCriteria) throws GTPException {
		StringBuilder query = new StringBuilder("select company.COMPANY_ID from GTP_COMPANY company where company.TYPE in (?, ?)");
		List<Object> values = new ArrayList<Object>(DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
		return new CompanySet(retrieveAll(selectIds(query, values, bankCriteria)));
	}

	/**
	 * Maker-checker page of banks: see retrieveMC. Callers pass the status and actor they have
	 * already turned into criteria on company.tnx_stat_code and company.tnx_type_code.
	 */
	public PaginationResult retrieveBranchesMC(List<SearchCriteria> criteria, PaginationParams paginationParams,
			String selectedBankId, String entity) throws GTPException {
		return paginate(retrieveMC(criteria), paginationParams, null);
	}

	/**
	 * Called for every company read, after its columns; a subclass may fill further fields from
	 * other tables.
	 */
	protected void fillAdditionalFields(GTPCompany company) throws GTPException {
	}

	/**
	 * Reads ACTV_FLAG and TIME_ZONE, the company columns the GtpCompany peer does not map. The time
	 * zone kept in OBJECTDATA (set through the company's form) comes first.
	 */
	private void readUnmappedColumns(GTPCompany company) throws GTPException {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement("select ACTV_FLAG, TIME_ZONE from GTP_COMPANY where COMPANY_ID = ?");
			stmt.setInt(1, company.getIdAsInt());
			rset = stmt.executeQuery();
			if (rset.next()) {
				if (rset.getString(1) != null) {
					company.setActvFlag(rset.getString(1));
				}
				if (StringUtils.isEmpty(company.getTimeZone())) {
					company.setTimeZone(rset.getString(2));
				}
			}
		} catch (Exception e) {
			throw new GTPException("DBCompanyManager : Failed to read the active flag and time zone of " + company.getAbbv_name(), e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
	}

	/**
	 * Caches the company in the "companyDetails" cache under the key, an id or an abbreviated name.
	 */
	protected void addCompanyObjectToCache(String key, GTPCompany company) {
		ApplicationCache.getInstance().updateCacheData(ApplicationCache.COMPANY_DETAILS, key,
				new org.apache.turbine.services.cache.CachedObject(company));
	}

	/**
	 * Drops the company from the "companyDetails" cache under both keys it may be cached under.
	 */
	protected void clearCompanyObjectCache(GTPCompany company) {
		ApplicationCache.getInstance().removeFromCache(ApplicationCache.COMPANY_DETAILS, company.getIdAsString());
		ApplicationCache.getInstance().removeFromCache(ApplicationCache.COMPANY_DETAILS, company.getAbbv_name());
	}

	/**
	 * Pending transactions matching the criteria, then live companies matching them that have no
	 * pending transaction. A criterion on a transaction column (tnx_...) selects transactions of
	 * any status and no live companies, which have no such column.
	 */
	private List<GTPCompany> retrieveMC(List<SearchCriteria> criteria) throws GTPException {
		boolean tnxFilter = false;
		for (SearchCriteria criterion : criteria) {
			tnxFilter |= criterion.getColumnName().toLowerCase().contains("tnx_");
		}
		List<Object> values = new ArrayList<Object>();
		StringBuilder query = new StringBuilder("select company.TNX_ID from GTP_COMPANY_TNX company where 1=1");
		if (!tnxFilter) {
			query.append(" and company.TNX_STAT_CODE in (?, ?, ?)");
			values.addAll(PENDING_TNX_STAT_CODES);
		}
		List<GTPCompany> result = new ArrayList<GTPCompany>();
		for (Object tnxId : selectColumn(query, values, criteria)) {
			result.addAll(selectTnx("t.TNX_ID = ?", Collections.singletonList(tnxId), null, false));
		}
		if (!tnxFilter) {
			query = new StringBuilder("select company.COMPANY_ID from GTP_COMPANY company where not exists")
					.append(" (select 1 from GTP_COMPANY_TNX t where t.COMPANY_ID = company.COMPANY_ID")
					.append(" and t.TNX_STAT_CODE in (?, ?, ?))");
			result.addAll(retrieveAll(selectIds(query, new ArrayList<Object>(PENDING_TNX_STAT_CODES), criteria)));
		}
		return result;
	}

	/**
	 * Cuts the page from startIndex to endIndex, both inclusive, after sorting by the comparator
	 * (by abbreviated name when null). NumRows is the count of all companies.
	 */
	private PaginationResult paginate(List<GTPCompany> companies, PaginationParams paginationParams,
			CompanyComparator comparator) {
		CompanyComparator order = comparator == null ? new CompanyComparator() : comparator;
		Collections.sort(companies, order);
		CompanySet page = new CompanySet(order);
		for (int i = paginationParams.getStartIndex(); i <= paginationParams.getEndIndex() && i < companies.size(); i++) {
			page.add(companies.get(i));
		}
		PaginationResult result = new PaginationResult();
		result.setResult(page);
		result.setNumRows(companies.size());
		return result;
	}

	private List<GTPCompany> retrieveAll(List<Integer> companyIds) throws GTPException {
		List<GTPCompany> companies = new ArrayList<GTPCompany>();
		for (Integer companyId : companyIds) {
			companies.add(retrieve(companyId.intValue()));
		}
		return companies;
	}

	private List<Integer> selectIds(StringBuilder query, List<Object> values, List<SearchCriteria> criteria)
			throws GTPException {
		List<Integer> ids = new ArrayList<Integer>();
		for (Object id : selectColumn(query, values, criteria)) {
			ids.add(Integer.valueOf(((Number) id).intValue()));
		}
		return ids;
	}

	/**
	 * Runs the query with its values, then the criteria appended and bound after them, and
	 * returns the first column of each row.
	 */
	private List<Object> selectColumn(StringBuilder query, List<Object> values, List<SearchCriteria> criteria)
			throws GTPException {
		Utils.filterCriteriaBind(criteria, query);
		List<Object> result = new ArrayList<Object>();
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(query.toString());
			int index = 1;
			for (Object value : values) {
				stmt.setObject(index++, value);
			}
			Utils.filterCriteriaBindVariable(criteria, stmt, index);
			rset = stmt.executeQuery();
			while (rset.next()) {
				result.add(rset.getObject(1));
			}
		} catch (SQLException e) {
			throw new GTPException("DBCompanyManager : Failed to run " + query, e);
		} catch (Exception e) {
			throw new GTPException("DBCompanyManager : Failed to run " + query, e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
		return result;
	}

	private List<GTPCompanyTnx> selectTnx(String condition, List<Object> values, List<String> types)
			throws GTPException {
		return selectTnx(condition, values, types, true);
	}

	/**
	 * Transaction rows matching the condition, of the given company types when not null, in
	 * status "01", "54" or "02" when pendingOnly.
	 */
	private List<GTPCompanyTnx> selectTnx(String condition, List<Object> values, List<String> types,
			boolean pendingOnly) throws GTPException {
		StringBuilder query = new StringBuilder(SQL_SELECT_TNX).append(condition);
		List<Object> allValues = new ArrayList<Object>(values);
		if (pendingOnly) {
			query.append(" and t.TNX_STAT_CODE in (?, ?, ?)");
			allValues.addAll(PENDING_TNX_STAT_CODES);
		}
		if (types != null) {
			query.append(" and t.TYPE in (");
			for (int i = 0; i < types.size(); i++) {
				query.append(i == 0 ? "?" : ", ?");
			}
			query.append(')');
			allValues.addAll(types);
		}
		List<GTPCompanyTnx> result = new ArrayList<GTPCompanyTnx>();
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(query.toString());
			for (int i = 0; i < allValues.size(); i++) {
				stmt.setObject(i + 1, allValues.get(i));
			}
			rset = stmt.executeQuery();
			while (rset.next()) {
				result.add(readTnx(rset));
			}
		} catch (Exception e) {
			throw new GTPException("DBCompanyManager : Failed to retrieve companies from the transaction table", e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
		return result;
	}

	private GTPCompanyTnx readTnx(ResultSet rset) throws Exception {
		GtpCompany row = new GtpCompany();
		row.setCompanyId(rset.getInt("COMPANY_ID"));
		row.setCompanyGroup(rset.getInt("COMPANY_GROUP"));
		row.setAbbvName(rset.getString("ABBV_NAME"));
		row.setName(rset.getString("NAME"));
		row.setAddressLine1(rset.getString("ADDRESS_LINE_1"));
		row.setAddressLine2(rset.getString("ADDRESS_LINE_2"));
		row.setDom(rset.getString("DOM"));
		row.setCountry(rset.getString("COUNTRY"));
		row.setContactName(rset.getString("CONTACT_NAME"));
		row.setPhone(rset.getString("PHONE"));
		row.setFax(rset.getString("FAX"));
		row.setTelex(rset.getString("TELEX"));
		row.setIsoCode(rset.getString("ISO_CODE"));
		row.setReference(rset.getString("REFERENCE"));
		row.setEmail(rset.getString("EMAIL"));
		row.setWebAddress(rset.getString("WEB_ADDRESS"));
		row.setType(rset.getString("TYPE"));
		row.setOwnerId(rset.getInt("OWNER_ID"));
		row.setLanguage(rset.getString("LANGUAGE"));
		row.setBaseCurCode(rset.getString("BASE_CUR_CODE"));
		row.setObjectdata(rset.getBytes("OBJECTDATA"));
		GTPCompanyTnx tnx = GTPSecurity.getCompanyTnxInstance();
		fromRow(row, tnx);
		tnx.setActvFlag(rset.getString("ACTV_FLAG"));
		tnx.setTnxId(rset.getString("TNX_ID"));
		tnx.setTnxTypeCode(rset.getString("TNX_TYPE_CODE"));
		tnx.setTnxStatCode(rset.getString("TNX_STAT_CODE"));
		tnx.setMakerId((Integer) toInteger(rset.getObject("MAKER_ID")));
		tnx.setMakerDateTime(rset.getTimestamp("MAKER_DTTM"));
		tnx.setCheckerId((Integer) toInteger(rset.getObject("CHECKER_ID")));
		tnx.setCheckerDateTime(rset.getTimestamp("CHECKER_DTTM"));
		tnx.setReturnComments(rset.getString("RETURN_COMMENTS"));
		tnx.setMakerUserName(rset.getString("MAKER_USER_NAME"));
		return tnx;
	}

	/** The values of TNX_COLUMNS for a transaction, in their order. */
	private Object[] tnxValues(GTPCompanyTnx tnx) throws Exception {
		GtpCompany row = toRow(tnx);
		return new Object[] {tnx.getIdAsInt(), tnx.getTnxId(),
				tnx.getCompany_group() == null ? null : tnx.getCompany_group().intValue(), row.getAbbvName(),
				row.getName(), row.getAddressLine1(), row.getAddressLine2(), row.getDom(), row.getCountry(),
				row.getContactName(), row.getPhone(), row.getFax(), row.getTelex(), row.getIsoCode(),
				row.getReference(), row.getEmail(), row.getWebAddress(), row.getType(), tnx.getOwner_id(),
				row.getLanguage(), row.getBaseCurCode(), tnx.getActvFlag(), row.getObjectdata(),
				tnx.getTnxTypeCode(), tnx.getTnxStatCode(), tnx.getMakerId(), toTimestamp(tnx.getMakerDateTime()),
				tnx.getCheckerId(), toTimestamp(tnx.getCheckerDateTime()), tnx.getReturnComments()};
	}

	private static Object toInteger(Object value) {
		return value == null ? null : Integer.valueOf(((Number) value).intValue());
	}

	private static Timestamp toTimestamp(Date date) {
		return date == null ? null : new Timestamp(date.getTime());
	}

	private static void bind(PreparedStatement stmt, int index, Object value, int sqlType) throws SQLException {
		if (value == null) {
			stmt.setNull(index, sqlType);
		} else if (value instanceof byte[]) {
			stmt.setBytes(index, (byte[]) value);
		} else {
			stmt.setObject(index, value);
		}
	}

	/**
	 * The GTP_COMPANY row of a company: its column values, and the rest of its storage serialized
	 * as OBJECTDATA. A company with an id is a stored row, so the criteria built from it carry the
	 * id.
	 */
	private GtpCompany toRow(GTPCompany company) throws GTPException {
		GtpCompany row = new GtpCompany();
		if (company.getIdAsInt() > 0) {
			row.setCompanyId(company.getIdAsInt());
			row.setNew(false);
		}
		if (company.getCompany_group() != null) {
			row.setCompanyGroup(company.getCompany_group().intValue());
		}
		row.setAbbvName(company.getAbbv_name());
		row.setName(company.getName());
		row.setAddressLine1(company.getAddress_line_1());
		row.setAddressLine2(company.getAddress_line_2());
		row.setDom(company.getDom());
		row.setCountry(company.getCountry());
		row.setContactName(company.getContact_name());
		row.setPhone(company.getPhone());
		row.setFax(company.getFax());
		row.setTelex(company.getTelex());
		row.setIsoCode(company.getIso_code());
		row.setReference(company.getReference());
		row.setEmail(company.getEmail());
		row.setWebAddress(company.getWeb_address());
		row.setType(company.getType());
		if (company.getOwner_id() != null) {
			row.setOwnerId(company.getOwner_id().intValue());
		}
		row.setLanguage(company.getLanguage());
		row.setBaseCurCode(company.getBase_cur_code());
		Hashtable objectData = (Hashtable) company.getPermStorage().clone();
		for (String key : COLUMN_KEYS) {
			objectData.remove(key);
		}
		try {
			row.setObjectdata(ObjectUtils.serializeHashtable(objectData));
		} catch (Exception e) {
			throw new GTPException("DBCompanyManager : Failed to serialize the data of " + company.getAbbv_name(), e);
		}
		return row;
	}

	/**
	 * Fills the company from a row: the OBJECTDATA storage first, then each column over it.
	 */
	private static void fromRow(GtpCompany row, GTPCompany company) {
		byte[] objectData = row.getObjectdata();
		Object storage = objectData == null ? null : ObjectUtils.deserialize(objectData);
		company.setPermStorage(storage instanceof Map ? new Hashtable((Map) storage) : new Hashtable());
		company.setId(row.getCompanyId());
		if (row.getCompanyGroup() != 0) {
			company.setCompany_group(new BigDecimal(row.getCompanyGroup()));
		}
		company.setAbbv_name(row.getAbbvName());
		company.setName(row.getName());
		company.setAddress_line_1(row.getAddressLine1());
		company.setAddress_line_2(row.getAddressLine2());
		company.setDom(row.getDom());
		company.setCountry(row.getCountry());
		company.setContact_name(row.getContactName());
		company.setPhone(row.getPhone());
		company.setFax(row.getFax());
		company.setTelex(row.getTelex());
		company.setIso_code(row.getIsoCode());
		company.setReference(row.getReference());
		company.setEmail(row.getEmail());
		company.setWeb_address(row.getWebAddress());
		company.setType(row.getType());
		company.setOwner_id(Integer.valueOf(row.getOwnerId()));
		company.setLanguage(row.getLanguage());
		company.setBase_cur_code(row.getBaseCurCode());
	}

	/** Writes the ACTV_FLAG column, which the peer's criteria leave out. */
	private void storeActvFlag(GTPCompany company, Connection con) throws SQLException {
		if (company.getActvFlag() == null) {
			return;
		}
		storeColumn("ACTV_FLAG", company.getActvFlag(), company, con);
	}

	/** Writes the CHARGE_ACCOUNT column (the fees and billing job, FABScheduler, reads it), which the peer leaves out. */
	private void storeChargeAccount(GTPCompany company, Connection con) throws SQLException {
		storeColumn("CHARGE_ACCOUNT", company.getCharge_account(), company, con);
	}

	/** Writes one text column of the company's GTP_COMPANY row. */
	private void storeColumn(String column, String value, GTPCompany company, Connection con) throws SQLException {
		PreparedStatement stmt = null;
		try {
			stmt = con.prepareStatement("update GTP_COMPANY set " + column + " = ? where COMPANY_ID = ?");
			stmt.setString(1, value);
			stmt.setInt(2, company.getIdAsInt());
			stmt.executeUpdate();
		} finally {
			Utils.closeResources(stmt);
		}
	}

	private TableMap getCompanyTableMap() throws Exception {
		BasePeer.getMapBuilder(GtpCompanyMapBuilder.CLASS_NAME);
		return Torque.getDatabaseMap(GtpCompanyPeer.DATABASE_NAME).getTable(GtpCompanyPeer.TABLE_NAME);
	}

	/** GTP_COMPANY rows matching the criteria, with the peer's columns. */
	private List selectRows(Criteria criteria) throws GTPException {
		if (criteria.getSelectColumns().size() == 0) {
			GtpCompanyPeer.addSelectColumns(criteria);
		}
		Connection con = null;
		try {
			con = PoolBrokerService.getConnection();
			return GtpCompanyPeer.populateObjects(BasePeer.doPSSelect(criteria, con));
		} catch (Exception e) {
			throw new GTPException("DBCompanyManager : Failed to retrieve companies", e);
		} finally {
			PoolBrokerService.releaseConnection(con);
		}
	}

	/** Companies of the configured class for the rows matching the criteria. */
	private List<GTPCompany> selectCompanies(Criteria criteria) throws GTPException {
		List<GTPCompany> companies = new ArrayList<GTPCompany>();
		for (Object row : selectRows(criteria)) {
			GTPCompany company = GTPSecurity.getCompanyInstance();
			fromRow((GtpCompany) row, company);
			readUnmappedColumns(company);
			fillAdditionalFields(company);
			companies.add(company);
		}
		LOG.debug("DBCompanyManager : {} companies read", companies.size());
		return companies;
	}

	private static GTPCompany single(List<GTPCompany> companies, String what) throws GTPException {
		if (companies.size() > 1) {
			throw new GTPException("Multiple companies for " + what);
		} else if (companies.isEmpty()) {
			throw new CompanyNotFoundException("Unknown company " + what);
		}
		return companies.get(0);
	}

	private static void checkSingleRow(List rows, GTPCompany company) throws GTPException {
		if (rows.size() > 1) {
			throw new GTPException("Multiple companies with id " + company.getIdAsInt() + ", name " + company.getAbbv_name());
		} else if (rows.isEmpty()) {
			throw new CompanyNotFoundException("Company not found with id " + company.getIdAsInt() + ", name "
					+ company.getAbbv_name());
		}
	}
}
