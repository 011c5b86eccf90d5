package com.oblatro.portal.common.security;
import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.CustomerAccountSet;
import com.oblatro.portal.cash.product.ab.common.EntityAccountSet;
import com.oblatro.portal.cash.product.ab.common.UserAccount;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.antivirus.AntivirusBrokerService;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.security.authentication.GTPAuthenticationService;
import com.oblatro.portal.systemfeatures.entity.EntityFile;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static checks that a user may use a template, act on a transaction or reach an account, plus
 * lookups of the services and customer references those checks need.
 */
public class GTPSecurityCheck {

	private static final Logger LOG = LoggerFactory.getLogger(GTPSecurityCheck.class);

	/**
	 * Check template context (company, entity, bank role)
	 *
	 * @param templateFile TemplateFile
	 * @param data         RunData
	 * @return boolean template valid template value
	 * @throws GTPException
	 */
	public static boolean checkTemplateContext(TemplateFile templateFile, RunData data) throws GTPException {

		GTPUser user = (GTPUser) data.getUser();

		boolean result = false;

		// The security token is checked before any template data is read from the database.
		SecurityUtils.checkSecurityToken(templateFile, data);

		// This is part of the control added to avoid that a customer is able to, directly
		// through the URL, to access an existing template from another customer
		// the security concern arise from the fact that the template can be create for a specific role only (customer, bank ...)
		// so this check is totally linked of a specific role and global
		String dbTable = templateFile.getTemplate().getDatabaseTableName();
		String roleCode = templateFile.getMain_bank_role_code();

		String keyColumnName = "template_id";
		String template_id = templateFile.getTemplate_id().getValue();

		Connection con = null;
		Statement stmt = null;
		ResultSet rset = null;

		try {
			con = PoolBrokerService.getConnection();
			StringBuilder query = new StringBuilder();

			// Customers and counterparties are matched by company and entity. Every other user is
			// treated as a bank user.
			if (GTPSecurity.isCustomer(user) || GTPSecurity.isCounterparty(user)) {
				// check if the template is a company
				query.append("select company_id, entity  ");
				query.append(" from ").append(dbTable);
				// The template id is escaped by ConvertTools before it is placed in the query.
				query.append(" where ").append(keyColumnName).append("='").append(ConvertTools.prepareStringForQuery(
						template_id));
				query.append("'");

				stmt = con.createStatement();
				rset = stmt.executeQuery(query.toString());

				boolean doesATemplateBelongToCurrentCompany = false;
				while (rset.next()) {
					// A row belongs to the user if its company matches and its entity is either
					// empty (the template is company-wide) or one the user holds. The first
					// matching row is enough. If no row matches, result stays false and the
					// refusal is logged below.
					if (rset.getInt(1) == user.getCompanyId() && (rset.getString(
						2) == null || rset.getString(2).length() == 0 || ((GTPUser) data.getUser()).hasEntity(rset
							.getString(2)))) {
						doesATemplateBelongToCurrentCompany = true;
						break;
					}
				}

				rset.close();
				stmt.close();

				if (doesATemplateBelongToCurrentCompany) {
					return true;
				}
			}
			// bank user access
			else {
				query.append("select abbv_name ");
				query.append(" from ").append("GTP_TEMPLATE_BANK");
				query.append(" where ").append(keyColumnName).append("='").append(ConvertTools.prepareStringForQuery(
						template_id));
				query.append("'");
				query.append(" and role_code='").append(ConvertTools.prepareStringForQuery(roleCode)).append("'");

				stmt = con.createStatement();
				rset = stmt.executeQuery(query.toString());

				// Without a GTP_TEMPLATE_BANK row for this template and role, the template is open
				// to the role. With a row, only the bank whose abbreviated name matches may use
				// it.
				if (rset.next()) {
					// template created for the bank (role)
					result = rset.getString(1).equals(user.getCompany());
				} else {
					result = true;
				}

				rset.close();
				stmt.close();
			}
		} catch (Exception e) {
			result = false;
			final String error = new StringBuilder("Check template context: Template Id: ").append(template_id).append(
				", user Id: ").append(data.getUser().getId()).toString();
			throw new GTPException(data, error, e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}

		// Only refusals are logged. An early return on a company match skips this.
		if (!result) {
			LOG.warn(new StringBuilder("Acces to reference ").append(template_id).append(" refused to user").append(
				user.getName()).append("/").append(user.getCompany_abbv_name()).toString());
		}

		return result;
	}

	/**
	 * Check that the transaction has not been released, nor modified since the given
	 * control date, and for bank users that the customer is related to the transaction.
	 *
	 * @param data       RunData
	 * @param file       TransactionProductFile
	 * @param oldCtlDate the control date previously read
	 * @return boolean valid transaction context
	 * @throws GTPException
	 */
	public static boolean checkTransactionContext(RunData data, TransactionProductFile file, Timestamp oldCtlDate)
			throws GTPException {

		GTPUser user = (GTPUser) data.getUser();
		String prodStatCode = file.getProd_stat_code().getValue();
		String language = user.getLanguage();
		// The control date goes through a string in the user's language and back. This drops any
		// precision the formatted string does not carry, so an oldCtlDate that was read the same
		// way compares equal rather than earlier. The bo control date below is handled the same
		// way. Release dates are only tested for null.
		Timestamp ctlDate = file.getCtl_dttm() == null ? null : ConvertTools.stringDateTimeToTimestamp(
				ConvertTools.timestampToDateTimeString(file.getCtl_dttm().getValue(), ((GTPUser) data.getUser())
						.getLanguage()), ((GTPUser) data.getUser()).getLanguage());
		Timestamp releaseDate = file.getRelease_dttm() == null ? null : file.getRelease_dttm().getValue();
		Timestamp boCtlDate = file.getBo_ctl_dttm() == null ? null : ConvertTools.stringDateTimeToTimestamp(
				ConvertTools.timestampToDateTimeString(file.getBo_ctl_dttm().getValue(), ((GTPUser) data.getUser())
						.getLanguage()), ((GTPUser) data.getUser()).getLanguage());
		Timestamp boReleaseDate = file.getBo_release_dttm() == null ? null : file.getBo_release_dttm().getValue();

		// Bank users are checked against the back-office dates (bo_release_dttm, bo_ctl_dttm).
		// Customers and counterparties are checked against release_dttm and ctl_dttm.
		if (!GTPSecurity.isCustomer(user) && !GTPSecurity.isCounterparty(user)) {
			// refuse if already released, except for prod stat code 18, FX products and tnx type 13
			if (boReleaseDate != null && !"18".equals(prodStatCode) && !"FX".equals(file.getProduct_code().getValue())
					&& !"13".equals(file.getTnx_type_code().getValue())) {
				LOG.warn(new StringBuilder("GTPSecurityCheck, Check Transaction Context, bo release date is not null."
					+ " BO Release Date :").append(ConvertTools.normalizeDateTimeXML(boReleaseDate, language))
						.toString());
				return false;
			}
			// check the bo_ctl_dttm
			if (oldCtlDate == null) {
				if (boCtlDate != null) {
					LOG
							.warn(new StringBuilder(
								"GTPSecurityCheck, Check Transaction Context, bo old control date is"
										+ " null, but current is populated. BO Old Control Date :").append(
									ConvertTools.normalizeDateTimeXML(oldCtlDate, language)).toString());
					return false;
				}
			} else if (boCtlDate == null || oldCtlDate.before(boCtlDate)) {
				// the object has been released before you save.
				LOG.warn(new StringBuilder("GTPSecurityCheck, Check Transaction Context, bo old control date"
					+ " is ealier than current bo control date. BO Old Control Date :").append(
						ConvertTools.normalizeDateTimeXML(oldCtlDate, language)).append(", BO Current Control Date :")
						.append(ConvertTools.normalizeDateTimeXML(boCtlDate, language)).toString());
				return false;
			}

			// check that customer is effectively the one related to the transaction
			if (!checkBankCustomerPermission(data, file.getMain_bank(), file.getCompany_id().getValue())) {
				return false;
			}

		} else {
			// refuse if already released, except for prod stat code 18, FX products and tnx type 13
			if (releaseDate != null && !"18".equals(prodStatCode) && !"FX".equals(file.getProduct_code().getValue())
					&& !"13".equals(file.getTnx_type_code().getValue())) {
				LOG.warn(new StringBuilder("GTPSecurityCheck, Check Transaction Context, release date is not null."
					+ " Release Date :").append(ConvertTools.normalizeDateTimeXML(releaseDate, language)).toString());
				return false;
			}
			// check the ctl_dttm
			if (oldCtlDate == null) {
				if (ctlDate != null) {
					LOG
							.warn(new StringBuilder(
								"GTPSecurityCheck, Check Transaction Context, old control date is null,"
										+ " but current is populated. Old Control Date :").append(
									ConvertTools.normalizeDateTimeXML(oldCtlDate, language)).toString());
					return false;
				}
			} else if (ctlDate == null || oldCtlDate.before(ctlDate)) {
				// the object has been released before you save.
				LOG.warn(new StringBuilder("GTPSecurityCheck, Check Transaction Context, old control date is"
					+ " ealier than current control date. Old Control Date :").append(
						ConvertTools.normalizeDateTimeXML(oldCtlDate, language)).append(", Current Control Date :")
						.append(ConvertTools.normalizeDateTimeXML(ctlDate, language)).toString());
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns whether the user may act on the transaction, by entity, by product permission and,
	 * when the file has an account, by account entitlement. An empty entity means a global
	 * transaction.
	 */
	public static boolean checkUserAccessToTransaction(GTPUser user, TransactionProductFile file) throws GTPException {

		String entityName = file.getEntity().getValue();
		String productCode = file.getProduct_code().getValue();
		String subProductCode = file.getSub_product_code().getValue();
		GTPAccessControlList userAcl = user.getACL();
		UserAccountSet userAccounts = user.getAccounts();

		// Global user
		if (StringUtils.isEmpty(entityName)) {
			// A user holding entities may not act on a global transaction.
			if (user.hasEntities()) {
				return false;
			}
			if (!hasProductPermission(userAcl, user.getCompanyType(), productCode, subProductCode, "global")) {
				return false;
			}

			// Account entitlement if account not blank
			if (file.getAccount() != null) {
				if (userAccounts == null) {
					return false;
				}
				java.util.Map<Integer, java.util.Map<Integer, java.util.List<UserAccount>>> accounts = userAccounts
						.getUserAccounts();
				// Every entity's accounts are scanned. An account number matching under one entity
				// without the product still lets later entities match.
				for (final Integer entityId : accounts.keySet()) {
					for (final Integer accountId : accounts.get(entityId).keySet()) {
						final String acctNo = ((Account) userAccounts.getAccounts().get(accountId)).getAccount_no()
								.getValue();
						if (acctNo.equals(file.getAccount().getValue())) {
							// if yes then check if the account belongs to the user's accessible product
							final List<String> accountProducts = userAccounts.getAccountProperties(accountId, entityId,
								"product");

							// Entitlements are stored as "product:subproduct". For example,
							// product AB with sub-product XY must appear as "AB:XY".
							if (accountProducts.contains(new StringBuilder(String.valueOf(productCode)).append(":")
									.append(subProductCode).toString())) {
								return true;
							}
						}
					}
				}
				// account not found in the user's list
				return false;
			}
		} else if (StringUtils.isNotEmpty(entityName)) {
			// Entity user
			if (!user.hasEntity(entityName)) {
				return false;
			}
			// Check entity product permission
			final Entity entity = user.getEntity(entityName);

			// The group name is "companyAbbv/entityAbbv", for example "C1/E1". The same name is
			// used for the group lookup and the user ACL check.
			final StringBuilder entityGroupName = new StringBuilder();
			entityGroupName.append(entity.getCompany_abbv_name().getStringValue()).append('/').append(entity
					.getAbbv_name().getValue());
			final GTPAccessControlList entityAcl = EntityFile.getACL(entity.getEntity_id().getStringValue(),
				entity.getCompany_abbv_name().getStringValue(), entity.getCompany_id().getStringValue(),
				entity.getAbbv_name().getStringValue());

			final String productPermission = getProductPermission(productCode, subProductCode, GTPSecurity
					.isCustomer(user) || GTPSecurity.isCounterparty(user));
			GTPGroup entityGroup;
			try {
				entityGroup = GTPSecurity.getGroup(entityGroupName.toString());
			} catch (DataBackendException e) {
				throw new GTPException(new StringBuilder("Unable to get group for entity ").append(entityGroupName
						.toString()).toString(), e);
			} catch (UnknownEntityException e) {
				throw new GTPException(new StringBuilder("Unable to get group for entity ").append(entityGroupName
						.toString()).toString(), e);
			}
			// Read as !A || (!B && !C). Access is refused if the entity's ACL lacks the product
			// permission for the entity group, or if the user has that product neither for the
			// entity group nor globally. A global grant on its own does not get past a missing
			// entity ACL permission.
			if (!entityAcl.hasPermission(productPermission, entityGroup) || !hasProductPermission(userAcl, user
					.getCompanyType(), productCode, subProductCode, entityGroupName.toString())
					&& !hasProductPermission(userAcl, user.getCompanyType(), productCode, subProductCode, "global")) {
				return false;
			}

			// Account entitlement if account not blank
			if (file.getAccount() != null) {
				if (userAccounts == null) {
					return false;
				}
				final Integer entityId = entity.getEntity_id().getValue();
				java.util.Map<Integer, java.util.Map<Integer, java.util.List<UserAccount>>> accounts = userAccounts
						.getUserAccounts();
				// A user with no accounts under this entity cannot be entitled to any account on
				// it.
				if (accounts.get(entity.getEntity_id().getValue()) == null) {
					return false;
				}
				for (final Integer accountId : accounts.get(entityId).keySet()) {
					if (userAccounts.getAccounts().get(accountId) != null) {
						final String acctNo = ((Account) userAccounts.getAccounts().get(accountId)).getAccount_no()
								.getValue();
						if (acctNo.equals(file.getAccount().getValue())) {
							// if yes then check if the account belongs to the user's accessible
							// product
							final List<String> accountProducts = userAccounts.getAccountProperties(accountId, entityId,
								"product");

							if (accountProducts.contains(new StringBuilder(String.valueOf(productCode)).append(":")
									.append(subProductCode).toString())) {
								return true;
							}
						}
					}
				}
				// account not found in the user's list
				return false;
			}
		}
		// Reached when the entity and product checks passed and the file carries no account.
		return true;
	}

	public static boolean doesAccountBelongsToCompany(int accountId, int companyId) throws GTPException {

		CustomerAccountSet custaccset = new CustomerAccountSet();

		// True when the account is registered for the company in the customer account set.
		return custaccset.hasAccount(accountId, companyId);

	}

	public static boolean doesAccountBelongsToEntity(Integer accountId, Integer entityId, Integer companyId)
			throws DataBackendException {

		// The entity and company ids are unboxed, so null values throw NullPointerException.
		return EntityAccountSet.hasAccount(accountId, entityId.intValue(), companyId.intValue());

	}

	public static boolean doesAccountBelongsToEntity(String accountId, String entityAbbvName, String companyId)
			throws GTPException, DataBackendException {

		// return true if account or entity abbv_name is empty or a wildcard
		if (StringUtils.isEmpty(accountId) || "*".equalsIgnoreCase(accountId) || StringUtils.isEmpty(entityAbbvName)
				|| "*".equalsIgnoreCase(entityAbbvName)) {
			return true;
		}

		// The entity is resolved by abbreviated name within the given company.
		Entity entity = Entity.retrieveFromAbbvName(entityAbbvName, companyId);

		// A non-numeric accountId or companyId makes parseInt throw NumberFormatException.
		return EntityAccountSet.hasAccount(Integer.valueOf(Integer.parseInt(accountId)), entity.getEntity_id()
				.getValue().intValue(), Integer.parseInt(companyId));

	}

	/*
	 * Retrieves the custom screens from the database
	 */

	private static List<String> customScreens = null;
	private static final Object customScreensLock = new Object();

	private static List<String> fetchCustomScreens() throws GTPException {
		if (customScreens == null) {
			synchronized (customScreensLock) {
				// The list is synchronized so that readers sharing it after the load can traverse
				// it from several threads.
				customScreens = Collections.synchronizedList(new ArrayList<String>());

				PreparedStatement st = null;
				ResultSet rs = null;
				java.sql.Connection con = null;
				try {
					con = PoolBrokerService.getConnection();
					st = con.prepareStatement(
						"select data_1 from GTP_PARAM_DATA where parm_id='P131' and key_1 like '%_SCREEN'");
					rs = st.executeQuery();
					while (rs.next()) {
						customScreens.add(rs.getString(1));
					}
					rs.close();
					rs = null;
				} catch (java.sql.SQLException e) {
					throw new GTPException(null, "GTPSecurityCheck : exception thrown while retrieving custom screens",
							e);
				} catch (Exception e) {
					throw new GTPException(null, "GTPSecurityCheck : exception thrown while retrieving custom screens",
							e);
				} finally {
					try {
						if (st != null) {
							st.close();
							st = null;
						}
					} catch (Exception e) {
						LOG.error(new StringBuilder("Error while closing connection: ").append(e).toString());
					}
					try {
						PoolBrokerService.releaseConnection(con);
					} catch (Exception e) {
						LOG.error(new StringBuilder("Error while relesing connection ").append(e).toString());
					}
				}
			}
		}
		return customScreens;
	}

	public static AntivirusBrokerService getAntivirusBrokerService() {
		// The service is looked up by its registered name and cast.
		return (AntivirusBrokerService) TurbineServices.getInstance().getService("AntivirusBrokerService");
	}

	public static com.oblatro.portal.services.security.authentication.GTPAuthenticationService getAuthenticationService() {
		return (GTPAuthenticationService) TurbineServices.getInstance().getService("GTPAuthenticationService");
	}

	public static GTPAuthorisationService getAuthorisationService() {
		return (GTPAuthorisationService) TurbineServices.getInstance().getService("GTPAuthorisationService");
	}

	/**
	 * retrieve all customer reference belonging to banks
	 *
	 * @param data - RunData
	 * @return Map<String,Set<CustomerReference>>
	 */

	public static Map<String, Set<CustomerReference>> getBankAndCustomerRefByCompanyInMap(RunData data) {

		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		Map<String, Set<CustomerReference>> bankRefMap = new HashMap<String, Set<CustomerReference>>();
		// Customer references are read per company, keyed by bank abbreviated name.
		String customerCompanyName = data.getParameters().getString("company");

		try {
			final GTPUser user = (GTPUser) data.getUser();
			// if the user is a customer then always use the user's company name
			if (GTPSecurity.isCustomer(user)) {
				customerCompanyName = user.getCompany_abbv_name();
			}

			con = PoolBrokerService.getConnection();
			// DISTINCT drops duplicate rows. ORDER BY groups them by bank.
			stmt = con
					.prepareStatement(" SELECT DISTINCT BANK_ABBV_NAME, REFERENCE, DESCRIPTION FROM GTP_CUSTOMER_REFERENCE WHERE CUSTOMER_ABBV_NAME = ? ORDER BY BANK_ABBV_NAME ");

			stmt.setString(1, customerCompanyName);
			rset = stmt.executeQuery();

			String anBank = null;
			String aRef = null;
			String aDesc = null;
			Set<CustomerReference> refSet = null;

			while (rset.next()) {

				final CustomerReference custRef = new CustomerReference();

				anBank = rset.getString("BANK_ABBV_NAME");
				aRef = rset.getString("REFERENCE");
				aDesc = rset.getString("DESCRIPTION");

				custRef.setBank(anBank);
				custRef.setReference(aRef);
				custRef.setDescription(aDesc);

				// The references are grouped into one set per bank name.
				if (bankRefMap.containsKey(anBank)) {
					refSet = bankRefMap.get(anBank);
					refSet.add(custRef);
				} else {
					refSet = new HashSet<CustomerReference>();
					refSet.add(custRef);
					bankRefMap.put(anBank, refSet);
				}
			}
		} catch (final SQLException sqlE) {
			GTPSecurityCheck.LOG.error("Error occured while executing the query: ", sqlE);
		} catch (final Exception e) {
			GTPSecurityCheck.LOG.error("Unable to get bank and associated Cutomer Reference", e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
		return bankRefMap;
	}

	/**
	 * retrieve all customer reference belonging to banks for the entities of a customer
	 *
	 * @param data - RunData
	 * @return Map<String,Set<CustomerReference>>
	 */

	public static Map<String, Set<CustomerReference>> getEntityBankAndCustomerRefByCompanyInMap(RunData data) {

		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		Map<String, Set<CustomerReference>> bankRefMap = new HashMap<String, Set<CustomerReference>>();
		// Entity references are read per company, keyed by bank abbreviated name.
		String customerCompanyName = data.getParameters().getString("company");

		try {
			final GTPUser user = (GTPUser) data.getUser();
			// if the user is a customer then always use the user's company name
			if (GTPSecurity.isCustomer(user)) {
				// A customer is always limited to their own company. Other users take the company
				// from the "company" request parameter.
				customerCompanyName = user.getCompany_abbv_name();
			}

			con = PoolBrokerService.getConnection();
			stmt = con
					.prepareStatement(" SELECT DISTINCT BANK_ABBV_NAME, REFERENCE, DESCRIPTION FROM GTP_ENTITY_REFERENCE WHERE CUSTOMER_ABBV_NAME = ? ORDER BY BANK_ABBV_NAME ");

			stmt.setString(1, customerCompanyName);
			rset = stmt.executeQuery();

			String anBank = null;
			Set<CustomerReference> refSet = null;
			CustomerReference ref = null;

			while (rset.next()) {

				// initialize variables
				anBank = rset.getString("BANK_ABBV_NAME");
				ref = new CustomerReference();

				ref.setBank(anBank);
				ref.setReference(rset.getString("REFERENCE"));
				ref.setDescription(rset.getString("DESCRIPTION"));
				if (bankRefMap.containsKey(anBank)) {
					// refSet still holds the set built for the previous row. ORDER BY
					// BANK_ABBV_NAME keeps each bank's rows together, so when anBank is already a
					// key, that set is this bank's. Without the ORDER BY, references would land in
					// another bank's set.
					refSet.add(ref);
					bankRefMap.put(anBank, refSet);
				} else {
					refSet = new HashSet<CustomerReference>();
					refSet.add(ref);
					bankRefMap.put(anBank, refSet);
				}
			}
		} catch (final SQLException sqlE) {
			GTPSecurityCheck.LOG.error("Error occured while executing the query: ", sqlE);
		} catch (final Exception e) {
			GTPSecurityCheck.LOG.error("Unable to get Entity and Customer associated Banks", e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
		return bankRefMap;
	}
}
