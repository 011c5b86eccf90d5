/*
 * Keeps one license definition together with its licensed products and customers, and moves that
 * bundle between XML, memory and the database. An instance is filled either from submitted XML,
 * which GTPDocumentParser turns into object lists that fillFileWith copies in, or from the
 * database, where retrieveFileFromDB loads the definition and then its child rows by ls_def_id.
 * save writes the definition, then the products, then the customers; delete removes customers and
 * products before the definition. The static methods run the screen searches and the
 * duplicate-name check, each on its own pooled connection. Both toXML variants render the same
 * definition, product and customer body.
 */
package com.oblatro.portal.common.license;

import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.LicenseUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.File;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.common.StaticDataFile;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every instance method reads or replaces the three public fields at the end of the class:
 * licenseDef, products and customers. The child rows are tied to the definition through its
 * ls_def_id.
 */
public class LicenseFile extends File implements StaticDataFile {
	/** Logger object **/
	private static final Logger LOG = LoggerFactory
			.getLogger(LicenseFile.class);

	/**
	 * SQL Query strings
	 * */
	private static final String SQL_RETRIEVE_ALL_CUTOMERS = "select company_id, abbv_name, name, entity, entity_id from GTP_LICENSE_CUSTOMER where ls_def_id = ?";
	/**
	 * Child rows are read back by definition id alone, so each query returns every row stored for
	 * one ls_def_id.
	 */
	private static final String SQL_RETRIEVE_ALL_PRODUCTS = "select product_code, sub_product_code, product_type_code from GTP_LICENSE_PRODUCT where ls_def_id = ?";
	/**
	 * Both delete statements remove every child row of one definition; delete() runs them before
	 * the definition itself is removed.
	 */
	private static final String SQL_DELETE_ALL_CUTOMERS = "delete from GTP_LICENSE_CUSTOMER where ls_def_id = ?";
	private static final String SQL_DELETE_ALL_PRODUCTS = "delete from GTP_LICENSE_PRODUCT where ls_def_id = ?";
	/**
	 * The stored name is upper-cased in SQL, so the bound value must be upper-cased as well
	 * (isLsNameValid does this). With that, "Gold" and "GOLD" count as the same name.
	 */
	private static final String SQL_CHECK_DUPLICATE_LS_NAME = "SELECT count(*) FROM GTP_LICENSE_DEFINITION where upper(LS_NAME) = ?";
	/**
	 * All three filters are LIKE patterns; getLicenseData binds "%" for any filter the user left
	 * empty, so an empty search lists every definition owned by the company.
	 */
	private static String SQL_QUERY_LICENSE_DEFINITIONS =
		"select a.ls_def_id, a.ls_name, a.ls_type " +
		"from GTP_LICENSE_DEFINITION a " +
		"where a.owner_company_id = ? " +
		"and a.ls_name like ? " +
		"and a.ls_type like ?";
	/**
	 * The inner join returns only definitions that have at least one customer row, and it returns
	 * one result row per matching customer. A customer row with a null company_id matches any user
	 * company. getLicenseDataForInitiation appends further conditions after the last one, so each
	 * appended fragment starts with " and".
	 */
	private static String SQL_QUERY_LICENSE_DEFINITIONS_FOR_INIT =
		"select a.ls_def_id, a.ls_name, a.ls_type, a.ls_desc, b.entity, a.owner_company_id, b.company_id, b.abbv_name, b.entity_id " +
		"from GTP_LICENSE_DEFINITION a " +
		"inner join GTP_LICENSE_CUSTOMER b ON a.ls_def_id = b.ls_def_id " +
		"where (b.company_id  is null or b.company_id = ?) " +
		"and a.ls_name like ? " +
		"and a.ls_type like ? " +
		"and b.entity like ?";


	/**
	 * method to delete all the products associated to the license definition id
	 *
	 * @param lsDefId
	 */
	public static void deleteAllProducts(int lsDefId) throws SQLException,
			Exception {
		if (LOG.isDebugEnabled())
			LOG.debug("Deleting All Products for the License Definition ID : "
					+ lsDefId + " : Start");
		// DB Interaction

		Connection con = null;
		PreparedStatement pStmt = null;
		try {
			// Each call takes its own pooled connection and runs one statement. No commit or
			// rollback is issued here, so the outcome follows the connection's own settings.
			con = PoolBrokerService.getConnection();

			pStmt = con.prepareStatement(SQL_DELETE_ALL_PRODUCTS);
			pStmt.setInt(1, lsDefId);
			// Zero affected rows is not an error, so a definition without products deletes
			// cleanly.
			pStmt.executeUpdate();

		} catch (SQLException sqlException) {
			LOG.error("SQL exception occured "+sqlException.getMessage());
			// Both kinds of failure are logged and rethrown so delete() can wrap them in a
			// GTPException.
			throw sqlException;
		} catch (Exception e) {
			LOG.error("Error while deleting the list of associated products to a license with definition id = "
					+ lsDefId);
			throw e;
		} finally {

			// Close and release failures are only logged, so they cannot replace an exception
			// already thrown from the try block.
			if (pStmt != null) {
				try {
					pStmt.close();
				} catch (SQLException sqlException) {
					LOG.error("SQL exception occured "+sqlException.getMessage(), sqlException);
				}
				try {
					PoolBrokerService.releaseConnection(con);
				} catch (Exception exception) {
					LOG.error("exception occured "+exception.getMessage(), exception);
				}

			}
		}

		if (LOG.isDebugEnabled())
			LOG.debug("Deleting All Products for the License Definition ID : "
					+ lsDefId + " : End");
	}

	/**
	 * Does nothing, so a FileVisitor gets no callbacks from a license file.
	 */
	@Override
	public void accept(FileVisitor visitor) {

	}

	@Override
	public void delete() throws GTPException {
		try {
			// The id comes from the definition already held in licenseDef, so that definition must
			// be loaded first, for example by retrieveFileFromDB. The child rows are deleted
			// before deletePrevious removes the definition.
			int lsDefId = getLicenseDef().getLs_def_id().getValue();

			deleteAllCustomers(lsDefId);
			deleteAllProducts(lsDefId);

			getLicenseDef().deletePrevious();

		} catch (SQLException e) {
			// SQL and other failures are wrapped the same way, so callers only see GTPException.
			throw new GTPException(e);
		} catch (Exception e) {
			throw new GTPException(e);
		}
	}

	/**
	 * method to delete all the customers associated to the license definition
	 * id
	 *
	 * @param lsDefId
	 */
	public void deleteAllCustomers(int lsDefId) throws SQLException, Exception {
		// Follows the same connection, statement and release steps as deleteAllProducts, on the
		// customer table.
		if (LOG.isDebugEnabled())
			LOG.debug("Deleting All Customers for the License Definition ID : "
					+ lsDefId + " : Start");
		// DB Interaction

		Connection con = null;
		PreparedStatement pStmt = null;

		try {
			con = PoolBrokerService.getConnection();

			pStmt = con.prepareStatement(SQL_DELETE_ALL_CUTOMERS);
			pStmt.setInt(1, lsDefId);
			pStmt.executeUpdate();

		} catch (SQLException sqlException) {
			LOG.error("SQL exception occured "+sqlException.getMessage());
			throw sqlException;

		} catch (Exception e) {
			LOG.error("Error while deleting the list of associated customers to a license with definition id = "
					+ lsDefId);
			throw e;
		} finally {

			if (pStmt != null) {
				try {
					pStmt.close();
				} catch (SQLException sqlException) {
					LOG.error("SQL exception occured "+sqlException.getMessage(), sqlException);
				}
				try {
					PoolBrokerService.releaseConnection(con);
				} catch (Exception exception) {
					LOG.error("exception occured "+exception.getMessage(), exception);
				}

			}
		}
		if (LOG.isDebugEnabled())
			LOG.debug("Deleting All Customers for the License Definition ID : "
					+ lsDefId + " : End");
	}

	@Override
	public void fillFileWith(Map<String, Object> bulkObjects)
			throws GTPException {
		// The parser output is keyed by fully qualified class name. Lists found under those keys
		// are appended to the current products and customers, so filling the same instance twice
		// adds the rows twice.
		String objectName = "com.oblatro.portal.common.license.LicenseProduct";

		// A missing product key leaves the product list as it was.
		List product = (List) bulkObjects.get(objectName);
		if (product != null) {
			Iterator ite = product.iterator();
			while (ite.hasNext()) {
				LicenseProduct lsProd = (LicenseProduct) ite.next();
				getProducts().add(lsProd);
			}
		}
		
		objectName = "com.oblatro.portal.common.license.LicenseCustomer";

		List customer = (List) bulkObjects.get(objectName);
		if (customer != null) {
			Iterator ite = customer.iterator();
			while (ite.hasNext()) {
				LicenseCustomer lsCust = (LicenseCustomer) ite.next();
				getCustomers().add(lsCust);
			}
		}
		else {
			// When no customer list was supplied at all, a single placeholder whose abbv_name and
			// name are "*" is added; toXML renders this as valid_for_all. A list that is present
			// but empty adds nothing and gets no placeholder.
			LicenseCustomer lsCust = new LicenseCustomer();
			lsCust.getAbbv_name().setValue("*");
			lsCust.getName().setValue("*");
			getCustomers().add(lsCust);
		}

		objectName = "com.oblatro.portal.common.license.LicenseDefinition";

		List licensedef = (List) bulkObjects.get(objectName);
		if (licensedef != null) {
			Iterator ite = licensedef.iterator();
			// If several definitions are supplied, each call overwrites the previous one, so the
			// last one wins. With none, the default blank definition stays.
			while (ite.hasNext()) {
				LicenseDefinition lsDef = (LicenseDefinition) ite.next();
				setLicenseDef(lsDef);
			}
		}

	}

	@Override
	public GTPCompany getAuditCompany() throws GTPException {

		// No audit company is supplied by this file.
		return null;
	}

	@Override
	public String getAuditItem_Id1() {

		// The audit getters delegate to licenseDef, so they report on whichever definition was set
		// last.
		return this.licenseDef.getAuditItem_Id1();
	}

	@Override
	public String getAuditItem_Id2() {

		return this.licenseDef.getAuditItem_Id2();
	}

	@Override
	public String getAuditProduct_code() {

		return this.licenseDef.getAuditProduct_code();
	}

	@Override
	public String getAuditText(RunData data) {

		return this.licenseDef.getAuditText(data);
	}

	@Override
	public String getAuditType() {

		return this.licenseDef.getAuditType();
	}

	public List<LicenseCustomer> getCustomers() {
		// Returns the live list, so anything a caller adds here is written by save.
		return customers;
	}

	public LicenseDefinition getLicenseDef() {
		return licenseDef;
	}

	/**
	 * method to retrieve the license data for showing on the screen
	 *
	 * @param data
	 */
	public static List<Map<String, Object>> getLicenseData(RunData data) throws Exception {

		Connection con = null;
		PreparedStatement pStmt = null;
		ResultSet rSet = null;

		((GTPUser) data.getUser()).getLanguage();

		// Results are limited to definitions owned by the requesting user's company.
		int company_id = ((GTPUser) data.getUser()).getCompanyId();
		String searchName = data.getParameters().getString("name");
		String searchType = data.getParameters().getString("type");

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		try {
			con = PoolBrokerService.getConnection();

			pStmt = con.prepareStatement(SQL_QUERY_LICENSE_DEFINITIONS);
			pStmt.setInt(1, company_id);
			if (StringUtils.isNotEmpty(searchName)) {
				// Only the name accepts "*" as a wildcard, for example "GOLD*" becomes "GOLD%".
				// The type is bound exactly as given, and an empty value becomes "%".
				searchName = searchName.replace("*", "%");
			}
			pStmt.setString(2,
					(StringUtils.isNotEmpty(searchName) ? searchName : "%")
					);
			pStmt.setString(3,
					(StringUtils.isNotEmpty(searchType) ? searchType : "%")
					);

			rSet = pStmt.executeQuery();
			// Each row becomes a map with the keys lsDefId, lsName and lsType, which callers read
			// by those exact names.
			while (rSet.next()) {
				int lsDefId = rSet.getInt(1);
				String lsName = rSet.getString(2);
				String lsType = rSet.getString(3);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("lsDefId", lsDefId);
				map.put("lsName", lsName);
				map.put("lsType", lsType);
				list.add(map);
			}

		} catch (SQLException sqlException) {
			// SQL errors are logged and not rethrown, so the method returns the rows collected so
			// far, which may be none.
			LOG.error("SQL exception occured "+sqlException.getMessage(), sqlException);
		} catch (Exception e) {
			LOG.error("Error while retreiving the license data");
			throw e;
		} finally {

			if (pStmt != null) {
				try {
					pStmt.close();
				} catch (SQLException sqlException) {
					LOG.error("SQL exception occured "+sqlException.getMessage(), sqlException);
				}
				try {
					PoolBrokerService.releaseConnection(con);
				} catch (Exception exception) {
					LOG.error("exception occured "+exception.getMessage(), exception);
				}

			}
		}

		return list;

	}

	/**
	 * method to retrieve the license data for showing on the screen while
	 * initiating licenses
	 *
	 * @param data
	 */
	public static List<Map<String, Object>> getLicenseDataForInitiation(
			RunData data, List<Integer> bankIdList) throws Exception {

		Connection con = null;
		PreparedStatement pStmt = null;
		ResultSet rSet = null;

		// Reads six request filters. A missing type or bank, or one given as "*", means "any" and
		// becomes "%".
		int company_id = ((GTPUser) data.getUser()).getCompanyId();
		String searchName = data.getParameters().getString("name");
		String searchEntityId = data.getParameters().getString("entityId");
		String searchType = data.getParameters().getString("type");
		String searchDesc = data.getParameters().getString("lsDesc");
		String searchBankId = data.getParameters().getString("bank");

		// a missing or wildcard license type / bank matches all
		if (searchType == null || "*".equals(searchType)) {
			searchType = "%";
		}

		if (searchBankId == null || "*".equals(searchBankId)) {
			searchBankId = "%";
		}

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		// a specific bank must be one of the banks available to the user
		if (!"%".equals(searchBankId) && !isBankInList(searchBankId, bankIdList)) {
			// A bank outside the user's list returns an empty result before any connection is
			// opened.
			return list;
		}

		try {
			con = PoolBrokerService.getConnection();

			// The SQL text and bindVarList grow together. Their order must stay the same: company,
			// name, type, entity, then the optional description, then the owner ids.
			StringBuilder sql = new StringBuilder(
					SQL_QUERY_LICENSE_DEFINITIONS_FOR_INIT);

			List bindVarList = new ArrayList();
			bindVarList.add(Integer.valueOf(company_id));
			if (StringUtils.isNotEmpty(searchName)) {
				searchName = searchName.replace("*", "%");
			}
			bindVarList.add(StringUtils.isNotEmpty(searchName) ? searchName
					: "%");
			bindVarList.add(StringUtils.isNotEmpty(searchType) ? searchType
					: "%");
			if (StringUtils.isNotEmpty(searchEntityId)) {
				// The entityId parameter fills the b.entity LIKE placeholder. "*" becomes "%", and
				// an empty value matches everything.
				searchEntityId = searchEntityId.replace("*", "%");
			}
			bindVarList.add(StringUtils.isNotEmpty(searchEntityId) ? searchEntityId
					: "%");
			// The description condition is appended only when a description is given, so its
			// placeholder sits between the entity filter and the owner ids.
			if (StringUtils.isNotEmpty(searchDesc)) {
				searchDesc = searchDesc.replace("*", "%");
				sql.append(" and a.ls_desc like ?");
				bindVarList.add(searchDesc);
			}

			StringBuilder ownerSql = new StringBuilder();
			ownerSql.append(" and a.owner_company_id in ( ");
			// For "any bank", one placeholder is written per entry of bankIdList; for example [3,
			// 7, 9] gives "in ( ?,?,? )" and binds 3, 7 and 9 in that order.
			if ("%".equals(searchBankId)) {
				Iterator ite = bankIdList.iterator();
				int i = 0;
				while (ite.hasNext()) {
					Integer ownerId = (Integer) ite.next();
					ownerSql.append("?");
					// A comma is added after every placeholder except the last.
					if (i < bankIdList.size() - 1) {
						ownerSql.append(",");
					}
					bindVarList.add(ownerId);
					i++;
				}
			} else {
				ownerSql.append("?");
				// The single bank is bound as the request string, which isBankInList has already
				// matched against bankIdList.
				bindVarList.add(searchBankId);
			}
			ownerSql.append(" )");
			sql.append(ownerSql);

			pStmt = con.prepareStatement(sql.toString());

			// The collected values are handed to Utils.bindValueToPreparedStatement in placeholder
			// order.
			Utils.bindValueToPreparedStatement(pStmt, bindVarList);

			rSet = pStmt.executeQuery();
			// Each row becomes a map; lsBankId holds the definition's owner_company_id.
			while (rSet.next()) {
				int lsDefId = rSet.getInt(1);
				String lsName = rSet.getString(2);
				String lsType = rSet.getString(3);
				String lsDesc = rSet.getString(4);
				String lsEntity = rSet.getString(5);
				int lsBankId = rSet.getInt(6);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("lsDefId", lsDefId);
				map.put("lsName", lsName);
				map.put("lsType", lsType);
				map.put("lsDesc", lsDesc);
				map.put("lsEntity", lsEntity);
				map.put("lsBankId", lsBankId);
				list.add(map);
			}

		} catch (SQLException sqlException) {
			// As in getLicenseData, an SQL error is only logged, and the rows read so far are
			// returned.
			LOG.error("SQL exception occured "+sqlException.getMessage(), sqlException);
		} catch (Exception e) {
			LOG.error("Error while retreiving the license data", e);
			throw e;
		} finally {

			if (pStmt != null) {
				try {
					pStmt.close();
				} catch (SQLException sqlException) {
					LOG.error("SQL exception occured "+sqlException.getMessage(), sqlException);
				}
				try {
					PoolBrokerService.releaseConnection(con);
				} catch (Exception exception) {
					LOG.error("exception occured "+exception.getMessage(), exception);
				}

			}
		}

		return list;

	}

	public List<LicenseProduct> getProducts() {
		return products;
	}

	/**
	 * Compares the request string with each id's decimal form, so "5" matches 5 but "05" does not.
	 * A null argument returns false, and null entries in the list are skipped.
	 */
	private static boolean isBankInList(String bankId, List<Integer> bankIdList) {
		if (bankId == null || bankIdList == null) {
			return false;
		}
		for (Integer id : bankIdList) {
			if (id != null && String.valueOf(id).equals(bankId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * method to check if license name is already present in the database
	 *
	 * @param lsName
	 */
	public static boolean isLsNameValid(String lsName) {

		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		// The result starts false, so every failure path reports the name as not usable. A null
		// lsName throws inside the try block and also returns false.
		boolean isvalid = false;

		try {
			con = PoolBrokerService.getConnection();

			// query to be fired to check the existence of license name
			StringBuilder query = new StringBuilder();
			query.append(SQL_CHECK_DUPLICATE_LS_NAME);
			preparedStmt = con.prepareStatement(query.toString());
			// Upper-casing here matches upper(LS_NAME) in the query, which makes the check
			// case-insensitive.
			preparedStmt.setString(1, lsName.toUpperCase());
			rset = preparedStmt.executeQuery();

			// count(*) yields one row; the name is usable only when that count is zero.
			if (rset.next()) {
				int count = rset.getInt(1);
				if (count == 0) {
					if (LOG.isDebugEnabled()) {
						LOG.debug("License Name Validation Unsuccessfull.");
					}
					isvalid = true;
				}
			}

		}

		catch (SQLException exc) {
			LOG.error(
					"SQL Exception occured while validaing the License Name"
							+ exc.getMessage(), exc);
		}

		catch (Exception e) {
			LOG.error(
					"Unable to fetch the License Name." + e.getMessage(), e);
		} finally {
			// Resources are closed in reverse order of opening. The connection release is
			// attempted on every path, and each failure is only logged.
			if (rset != null) {
				try {
					rset.close();
				} catch (SQLException exc) {
					LOG.error(
							"Error in closing the resultset" + exc.getMessage(),
							exc);
				}
			}
			if (preparedStmt != null) {
				try {
					preparedStmt.close();
				} catch (SQLException exc) {
					LOG.error("Error in closing the Prepared Statement"
							+ exc.getMessage(), exc);
				}
			}
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception exc) {
				LOG.error(
						"Error in releasing the connection" + exc.getMessage(),
						exc);
			}
		}
		return isvalid;
	}

	@Override
	public void process() throws Exception {
		// Nothing to do
	}

	@Override
	public void retrieveFileFromDB(BulkReferencesSet references)
			throws GTPException {
		// The definition is looked up first. Only when it is found are both child lists replaced
		// through the setters, which discards any lists held before; otherwise the current lists
		// stay.
		Boolean found = getLicenseDef().retrieveFromDB(references);

		if (found) {
			try {
				setCustomers(retrieveAllCustomers(getLicenseDef()
						.getLs_def_id().getValue()));
				setProducts(retrieveAllProducts(getLicenseDef().getLs_def_id()
						.getValue()));
			} catch (SQLException e) {
				throw new GTPException(e);
			} catch (Exception e) {
				throw new GTPException(e);
			}
		}
	}

	/**
	 * method to retrieve all the customers associated to the license definition
	 * id
	 *
	 * @param lsDefId
	 */
	public static List<LicenseCustomer> retrieveAllCustomers(int lsDefId)
			throws SQLException, Exception {
		// Returns an empty list when the definition has no customers. Database errors are logged
		// and rethrown.
		if (LOG.isDebugEnabled())
			LOG.debug("Retrieving All Customers for the License Definition ID : "
					+ lsDefId + " from the Database : Start");

		List<LicenseCustomer> result = new ArrayList<LicenseCustomer>();

		// DB Interaction

		Connection con = null;
		PreparedStatement pStmt = null;
		ResultSet rSet = null;
		String sqlQuery = null;
		LicenseCustomer cust = null;
		try {
			con = PoolBrokerService.getConnection();
			sqlQuery = SQL_RETRIEVE_ALL_CUTOMERS;
			pStmt = con.prepareStatement(sqlQuery);

			pStmt.setInt(1, lsDefId);
			rSet = pStmt.executeQuery();
			while (rSet.next()) {
				cust = new LicenseCustomer();
				// JDBC getInt returns 0 for SQL NULL, so a null company_id or entity_id comes back
				// as 0.
				cust.getCompany_id().setValue(Integer.valueOf(rSet.getInt(1)));
				cust.getAbbv_name().setValue(rSet.getString(2));
				cust.getName().setValue(rSet.getString(3));
				cust.getEntity().setValue(rSet.getString(4));
				cust.getEntity_id().setValue(Integer.valueOf(rSet.getInt(5)));
				// The query does not select ls_def_id, so each customer takes it from the
				// argument.
				cust.getLs_def_id().setValue(Integer.valueOf(lsDefId));
				result.add(cust);
			}
		} catch (SQLException sqlException) {
			LOG.error("SQL exception occured "+sqlException.getMessage(), sqlException);
			throw sqlException;
		} catch (Exception e) {
			LOG.error("Error while retrieving the list of associated customers to a license with definition id = "
					+ lsDefId, e);
			throw e;
		} finally {

			if (pStmt != null) {
				try {
					pStmt.close();
				} catch (SQLException sqlException) {
					LOG.error("SQL exception occured "+sqlException.getMessage(), sqlException);
				}
				try {
					PoolBrokerService.releaseConnection(con);
				} catch (Exception exception) {
					LOG.error("exception occured "+exception.getMessage(), exception);
				}

			}
		}

		if (LOG.isDebugEnabled())
			LOG.debug("Retrieving All Customers for the License Definition ID : "
					+ lsDefId + " from the Database : End");

		return result;
	}

	/**
	 * method to retrieve all the products associated to the license definition
	 * id
	 *
	 * @param lsDefId
	 */
	public static List<LicenseProduct> retrieveAllProducts(int lsDefId)
			throws SQLException, Exception {
		// Like retrieveAllCustomers, but for product rows. The product_type_code column fills the
		// product_type field.
		if (LOG.isDebugEnabled())
			LOG.debug("Retrieving All Products for the License Definition ID : "
					+ lsDefId + " from the Database : Start");

		List<LicenseProduct> result = new ArrayList<LicenseProduct>();

		// DB Interaction

		Connection con = null;
		PreparedStatement pStmt = null;
		ResultSet rSet = null;
		String sqlQuery = null;
		LicenseProduct prod = null;
		try {
			con = PoolBrokerService.getConnection();
			sqlQuery = SQL_RETRIEVE_ALL_PRODUCTS;
			pStmt = con.prepareStatement(sqlQuery);

			pStmt.setInt(1, lsDefId);
			rSet = pStmt.executeQuery();
			while (rSet.next()) {
				prod = new LicenseProduct();
				prod.getProduct_code().setValue(rSet.getString(1));
				prod.getSub_product_code().setValue(rSet.getString(2));
				prod.getProduct_type().setValue(rSet.getString(3));
				result.add(prod);
			}

		} catch (SQLException sqlException) {
			LOG.error("SQL exception occured "+sqlException.getMessage(), sqlException);
			throw sqlException;
		} catch (Exception e) {
			LOG.error("Error while retrieving the list of associated products to a license with definition id = "
					+ lsDefId, e);
			throw e;
		} finally {

			if (pStmt != null) {
				try {
					pStmt.close();
				} catch (SQLException sqlException) {
					LOG.error("SQL exception occured "+sqlException.getMessage(), sqlException);
				}
				try {
					PoolBrokerService.releaseConnection(con);
				} catch (Exception exception) {
					LOG.error("exception occured "+exception.getMessage(), exception);
				}

			}
		}

		if (LOG.isDebugEnabled())
			LOG.debug("Retrieving All Products for the License Definition ID : "
					+ lsDefId + " from the Database : End");

		return result;
	}

	@Override
	public void save() throws GTPException {
		try {
			// The definition is saved before its products and customers. Each empty product type
			// or customer entity is set to "*" on the object in memory before it is saved, so save
			// changes this instance. A GTPException from any step is wrapped in a new one and ends
			// the save.
			getLicenseDef().saveIntoDB();
			// save the products into the database
			Iterator ite = getProducts().iterator();
			while (ite.hasNext()) {
				LicenseProduct lsProd = (LicenseProduct) ite.next();

				// an empty product type defaults to the wildcard
				if(StringUtils.isEmpty(lsProd.getProduct_type().getValue())){
					lsProd.getProduct_type().setValue("*");
				}
				lsProd.saveIntoDB();
			}

			// save the customers into the database
			Iterator ite1 = getCustomers().iterator();
			while (ite1.hasNext()) {
				LicenseCustomer lsCust = (LicenseCustomer) ite1.next();
				// an empty entity defaults to the wildcard
				if(StringUtils.isEmpty(lsCust.getEntity().getValue())){
					lsCust.getEntity().setValue("*");
				}
				lsCust.saveIntoDB();
			}
		} catch (GTPException e) {
			throw new GTPException(e);
		}
	}

	/**
	 * Empty, so batch saving writes nothing for this file.
	 */
	@Override
	public void saveBatch(Connection con, Map<String, PreparedStatement> psMap)
			throws GTPException {
		
	}

	/**
	 * Replaces the list outright; retrieveFileFromDB relies on this to drop earlier contents.
	 */
	public void setCustomers(List<LicenseCustomer> customers) {
		this.customers = customers;
	}

	public void setLicenseDef(LicenseDefinition licenseDef) {
		this.licenseDef = licenseDef;
	}

	public void setProducts(List<LicenseProduct> products) {
		this.products = products;
	}

	@Override
	public String toXML(String language) {

		// A products block is written only when there are products. With two or more customers,
		// all of them are listed. With exactly one, a "*" abbv_name gives valid_for_all Y;
		// otherwise a single-entry customers block is written. With none, neither element appears.
		StringBuilder xmlString = new StringBuilder();

		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<license_definition>");
		xmlString.append(getLicenseDef().toXML(language));
		if (!products.isEmpty()) {
			xmlString.append("<products>");
			Iterator ite = products.iterator();
			while (ite.hasNext()) {
				LicenseProduct lsProd = (LicenseProduct) ite.next();
				xmlString.append(lsProd.toXML(language));
			}
			xmlString.append("</products>");
		}
		// For example, a lone placeholder customer from fillFileWith gives
		// "<valid_for_all>Y</valid_for_all>", while two customers give a customers block holding
		// both.
		if(customers.size()>1){
			xmlString.append("<customers>");
			Iterator ite = customers.iterator();
			while (ite.hasNext()) {
				LicenseCustomer lsCust = (LicenseCustomer) ite.next();
				xmlString.append(lsCust.toXML(language));
			}
			xmlString.append("</customers>");
		}
		// a single customer with abbreviated name * means valid for all
		else if(customers.size()==1){
			LicenseCustomer lsCust = customers.get(0);
			if("*".equals(lsCust.getAbbv_name().getValue())){
				xmlString.append("<valid_for_all>Y</valid_for_all>");
			}
			else{
				xmlString.append("<customers>");
					xmlString.append(lsCust.toXML(language));
				xmlString.append("</customers>");
			}
		}

		xmlString.append("</license_definition>");
		return xmlString.toString();
	}

	/**
	 * method to generate the xml string of the file and its data
	 *
	 * @param language
	 * @param data
	 * @return xmlString String
	 */
	public String toXML(String language, RunData data) throws GTPException {
		GTPUser user = (GTPUser)data.getUser();
		// The user's company is looked up by its abbreviated name; its type steers the product
		// lists that LicenseUtils builds below.
		GTPCompany userCompany = GTPSecurity.getCompany(user.getCompany_abbv_name());

		StringBuilder xmlString = new StringBuilder();

		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<license_definition>");
		// The definition, product and customer part is built exactly as in toXML(String).
		xmlString.append(getLicenseDef().toXML(language));
		if (!products.isEmpty()) {
			xmlString.append("<products>");
			Iterator ite = products.iterator();
			while (ite.hasNext()) {
				LicenseProduct lsProd = (LicenseProduct) ite.next();
				xmlString.append(lsProd.toXML(language));
			}
			xmlString.append("</products>");
		}
		if(customers.size()>1){
			xmlString.append("<customers>");
			Iterator ite = customers.iterator();
			while (ite.hasNext()) {
				LicenseCustomer lsCust = (LicenseCustomer) ite.next();
				xmlString.append(lsCust.toXML(language));
			}
			xmlString.append("</customers>");
		}
		// a single customer with abbreviated name * means valid for all
		else if(customers.size()==1){
			LicenseCustomer lsCust = customers.get(0);
			if("*".equals(lsCust.getAbbv_name().getValue())){
				xmlString.append("<valid_for_all>Y</valid_for_all>");
			}
			else{
				xmlString.append("<customers>");
					xmlString.append(lsCust.toXML(language));
				xmlString.append("</customers>");
			}
		}

		// Static data retrieval: license types and non-principal defaults
		String licenseTypeCodesXml = null;
		String licenseTypeDetailsTag = "license_types";
		String licenseTypeCodeTag = "license_type_code";
		String licenseTypeDescTag = "license_type_desc";

		String nonPrincDefaultXml = null;
		String nonPrincDefaultDetailsTag = "non_principal_default";
		String nonPrincDefaultCodeTag = "non_principal_default_code";
		String nonPrincDefaultDescTag = "non_principal_default_desc";

		// Code table lookups use bank "*" and the tag names above. An empty result adds nothing to
		// the output.
		licenseTypeCodesXml = Utils.buildCodeDataFields(
                data,  // inData
                "*",  // bankAbbvName
                "C026",    // code href
                licenseTypeDetailsTag,  // otherTagName
                licenseTypeCodeTag,     // tagCode
                licenseTypeDescTag);    // tagDesc


		nonPrincDefaultXml = Utils.buildCodeDataFields(
                data,  // inData
                "*",  // bankAbbvName
                "C028",	     // code href
                nonPrincDefaultDetailsTag,  // otherTagName
                nonPrincDefaultCodeTag,     // tagCode
                nonPrincDefaultDescTag);    // tagDesc


		if(!StringUtils.isEmpty(licenseTypeCodesXml)){
			xmlString.append(licenseTypeCodesXml);
		}

		if(!StringUtils.isEmpty(nonPrincDefaultXml)){
			xmlString.append(nonPrincDefaultXml);
		}

		// The LicenseUtils sections are always appended, after the code lists and just before the
		// closing root tag.
		xmlString.append(LicenseUtils.buildLicenseTypeProduct(data, null, true, userCompany.getType()));
		xmlString.append(LicenseUtils.buildProductSubproductMapping(data, null, true, userCompany.getType()));
		xmlString.append(LicenseUtils.buildProductTypeMapping(data, "*"));

		xmlString.append("</license_definition>");
		return xmlString.toString();
	}

	/**
	 * The fields start as a blank definition and empty lists, so fillFileWith and save work on a
	 * new instance without null checks.
	 */
	public LicenseDefinition licenseDef = new LicenseDefinition();
	public List<LicenseProduct> products = new ArrayList<LicenseProduct>();
	public List<LicenseCustomer> customers = new ArrayList<LicenseCustomer>();

	@Override
	public void validate() throws GTPBusinessValidationException {
		// Nothing to do
	}

	@Override
	public void validateContext(Map<String, Object> context)
			throws GTPBusinessValidationException {
		// Nothing to do
	}

	/**
	 * Leaves the default blank definition and empty lists in place.
	 */
	public LicenseFile() {

	}

	public LicenseFile(String xmlString, String language) throws GTPException {
		Map bulkObjects;
		try {
			// The XML is parsed with the license save stylesheet into lists keyed by class name.
			// An IOException from this step is wrapped in a GTPException, and the result then
			// fills this instance through fillFileWith.
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString,
					PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_LICENSE_SAVE_URL),
					language);
		} catch (IOException ioe) {
			throw new GTPException(ioe);
		}
		fillFileWith(bulkObjects);

	}

}
