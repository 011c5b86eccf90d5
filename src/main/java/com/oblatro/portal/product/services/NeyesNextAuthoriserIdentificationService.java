package com.oblatro.portal.product.services;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.entity.EntityFile;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Identifies/Determines probable authorisers/approvers (current as well as future) for Transactions.
 * 
 */
public class NeyesNextAuthoriserIdentificationService extends TurbineBaseService implements
		TransactionAuthoriserIdentificationService {

	/** The Constant LOG. */
	private static final Logger LOG = LoggerFactory.getLogger(NeyesNextAuthoriserIdentificationService.class);
	
	/**
	 * Gets the formatted message for user notification process.
	 * 
	 * @param file
	 *            the transaction
	 * @param language
	 *            the current login user preferred language
	 * @return Object[] message arguments
	 */
	@Override
	public Object[] getNotificationMessageArguments(
			TransactionProductFile file, String language) throws GTPException {
		// Callers rely on these seven positions. Reordering them changes which value each message
		// argument receives.
		Object[] args = new Object[7];
		// This is the field object itself, unlike the other slots, which hold plain values.
		args[0] = file.getRef_id();
		args[1] = Localization.getDecode(language, "N001",
				file.getProduct_code().getValue());
		args[2] = Localization.getDecode(language, "N002",
				file.getTnx_type_code().getValue());
		try {
			// A null amount gives an empty string. Formatting failures are rethrown wrapped in
			// GTPException.
			args[3] = file.getAmt().isNull() ? "" : ConvertTools
					.bigDecimalToAmountString(file.getAmt().getValue(),
							file.getCur_code().getValue(), language);
		} catch (Exception e) {
			throw new GTPException(e);
		}
		// Null reference, entity or currency each become an empty string, never null.
		args[4] = file.getCust_ref_id().isNull() ? "" : file
				.getCust_ref_id().getValue();
		args[5] = file.getEntity().isNull() ? "" : file.getEntity().getValue();
		args[6] = file.getCur_code().isNull() ? "" : file.getCur_code().getValue();
		return args;
	}

	/**
	 * Get the users from the DB table wherein  the product records are stored.
	 * 
	 * @param file
	 *            the transaction
	 * @return List<GTPUser> set of users - probables approvers
	 */
	@Override
	public List<GTPUser> getNotificationUsers(TransactionProductFile file)  throws GTPException  {
		String refId = file.getRef_id().getValue();
		String tnxId = file.getTnx_id().getValue();
		String entityName = file.getEntity().getValue();
		// 03 for authorisation queue
		String subTnxStatCode = file.getSub_tnx_stat_code().getValue();
		boolean accountCheckRequired = false;
		if(file.getAccount()!= null){
			accountCheckRequired = true;
		}
		List<GTPUser> users = new ArrayList<GTPUser>();
		List<GTPUser> probableUsers = new ArrayList<GTPUser>();
		// The query shape depends on the sub status. "03" finds users by role; any other status
		// finds them through the permission held in role_alias.
		String query = getQueryForTransactionStatus(subTnxStatCode);

		probableUsers = getProbableUsersBasedOnRoleLevelOrPermissions(refId, tnxId, query);

		for (final GTPUser user : probableUsers) {
			// The ACL and entities must be on the user before the access and entity checks below
			// read them.
			populateUserDetails(user, accountCheckRequired);
			if  (GTPSecurityCheck.checkUserAccessToTransaction(user, file)) {
				// if the sub status is 03 (approval) or the entity is empty
				// the user is added directly, otherwise the send/verify
				// permission on the entity is checked first
				if (!"03"
						.equals(subTnxStatCode)
						&& StringUtils.isNotEmpty(entityName)) {
					if (checkEntityPermissionForSendAndVerify(user, file)) {
						users.add(user);
					}
				} else {
					users.add(user);
				}
			}
		}
		return users;
	}

	/**
	 * Checks if user has permission to send or verify for the entity
	 * of the transaction. 
	 * 
	 * @param user the user
	 * @param file the transaction
	 * @return boolean
	 */
	private boolean checkEntityPermissionForSendAndVerify(GTPUser user, TransactionProductFile file)
			throws GTPException {
		String entityName = file.getEntity().getValue();
		String subTnxStatCode = file.getSub_tnx_stat_code().getValue();

		String permission = null;
		// 04 for transaction sent to bank
		if ("04"
				.equals(subTnxStatCode)) {
			// Status "04" needs the send permission; every other status needs verify.
			permission = getPermission(file, "send");
		} else {
			permission = getPermission(file, "verify");
		}

		GTPAccessControlList userAcl = user.getACL();
		// This relies on the entities loaded by populateUserDetails for this user.
		Entity entity = user.getEntity(entityName);
		StringBuilder entityGroupName = new StringBuilder();
		// The group name has the form "companyAbbv/entityAbbv" and is reused for the group lookup
		// and the user permission checks.
		entityGroupName
				.append(entity.getCompany_abbv_name().getStringValue())
				.append('/')
				.append(entity.getAbbv_name().getValue());

		GTPAccessControlList entityAcl = EntityFile.getACL(entity
				.getEntity_id().getStringValue(), entity
				.getCompany_abbv_name().getStringValue(), entity
				.getCompany_id().getStringValue(), entity
				.getAbbv_name().getStringValue());
		GTPGroup entityGroup;
		try {
			entityGroup = GTPSecurity.getGroup(entityGroupName
					.toString());
		} catch (DataBackendException e) {
			throw new GTPException(
					"Unable to get group for entity "
							+ entityGroupName.toString(), e);
		} catch (UnknownEntityException e) {
			throw new GTPException(
					"Unable to get group for entity "
							+ entityGroupName.toString(), e);
		}
		// Both conditions must hold. The entity ACL grants the permission to the entity group, and
		// the user holds it on that group or on "global".
		if (entityAcl.hasPermission(permission, entityGroup)
				&& (GTPSecurityCheck.hasPermission(userAcl, permission,
						entityGroupName.toString()) || GTPSecurityCheck
						.hasPermission(userAcl, permission,
								"global"))) {
			return true;
		}
		return false;
	}
	/**
	 * Gets the permission based on the product and sub product of the file
	 * 
	 * @param file the transaction
	 * @param param the permission suffix
	 * @return String 
	 */
	private String getPermission(TransactionProductFile file, String param) {
		String permission = null;
		// Product "LC", sub product "SBLC" and "verify" give "lc_sblc_verify". A null sub product
		// gives "lc_verify", while an empty one gives "lc__verify".
		if (file.getSub_product_code().getValue() != null) {
			permission = file.getProduct_code().getValue().toLowerCase() + "_"
					+ file.getSub_product_code().getValue().toLowerCase()
					+ "_" + param;
		} else {
			permission = file.getProduct_code().getValue().toLowerCase()
					+ "_" + param;
		}
		return permission;
	}

	/**
	 * Populates the user details ACL and Entity
	 * 
	 * @param user the user
	 * @param accountCheckRequired whether an account is set on the transaction
	 * 
	 */

	private void populateUserDetails(GTPUser user, boolean accountCheckRequired)
			throws GTPException {
		try {
			// The user's ACL is replaced with a freshly loaded one. Any load failure aborts the
			// whole notification lookup.
			GTPAccessControlList userAcl = GTPSecurity
					.getACL(user);
			user.setACL(userAcl);
		} catch (DataBackendException e) {
			throw new GTPException(
					"Unable to get ACL for user " + user.getName(), e);
		} catch (UnknownEntityException e) {
			throw new GTPException(
					"Unable to get ACL for user " + user.getName(), e);
		}
		// make sure that we have the entities in the user before we ask for archiving
		// to allow per entity read permission check
		user.setEntities(Entity.retrieveFromUser(Integer.toString(user.getCompanyId()), user.getName()));
	}

	/**
	 * Retrieves the users returned by the given query for the transaction.
	 * 
	 * @param refId
	 * @param tnxId
	 * @param query
	 * @return the probable users
	 * @throws GTPException
	 */
	protected List<GTPUser> getProbableUsersBasedOnRoleLevelOrPermissions(String refId, String tnxId, String query) throws GTPException {
		List<GTPUser> users = new ArrayList<GTPUser>();

		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			// Get a connection
			connection = PoolBrokerService.getConnection();
			// Both query shapes take three parameters in the same order: ref_id, tnx_id, then the
			// pending_trans_notify value.
			statement = connection.prepareStatement(query);
			statement.setString(1, refId);
			statement.setString(2, tnxId);
			// Only users whose pending_trans_notify is "Y" are returned.
			statement.setString(3, "Y");
			resultSet = statement.executeQuery();

			GTPUser user = null;
			while (resultSet.next()) {
				// One user is resolved per row; the SQL's distinct keeps the same id from being
				// added twice.
				user = GTPSecurity.getUser(resultSet.getString(1));
				users.add(user);
			}
			return users;
		} catch (Exception e) {
			LOG.error("error on getting notification users for the transaction:  "
					+ refId + '/' + tnxId, e);
			throw new GTPException(e);
		} finally {
			Utils.closeResources(connection, statement, resultSet);
		}
	}

	protected String getQueryForTransactionStatus(String subTnxStatCode) throws GTPException {
		DBAdapter dbAdapter = null;
		StringBuilder query = new StringBuilder();

		try {
			dbAdapter = PoolBrokerService.getDBAdapter();
		} catch (Exception e) {
			throw new GTPException("error on getting dbadapter ", e);
		}

		if ("03"
				.equals(subTnxStatCode)) {
			// 03 for authorisation queue: users by role, excluding previous authorisers
			List<String> previousUserFormat  = new ArrayList<String>();
			// Brackets delimit each id in previous_users, so for user 4 the pattern %[4]% excludes
			// "[4]" but does not match "[42]".
			previousUserFormat.add("'%['");
			previousUserFormat.add(dbAdapter.integerToCharacters("c.user_id"));
			previousUserFormat.add("']%'");
			// role_alias holds the role id as text, hence the character conversion of b.role_id. A
			// null previous_users keeps the row. The company and group joins limit roles to the
			// transaction's main bank.
			query.append("select distinct c.user_id from ").append(
					"GTP_PRODUCT_AUTHORISER_TNX").append(" a INNER JOIN ")
					.append("GTP_USER_GROUP_ROLE")
					.append(" b ON a.role_alias = ")
					.append(dbAdapter.integerToCharacters("b.role_id")).append(" INNER JOIN ")
					.append("GTP_USER").append(" c ON  a.company_id = c.company_id and c.user_id = b.user_id ")
					.append(" and ((a.previous_users not like  ").append(dbAdapter.escapeLike(dbAdapter.concatValues(previousUserFormat))).append(") or (a.previous_users is null))  ")
					.append(" INNER JOIN ").append("GTP_COMPANY").append(" d ON  a.main_bank = d.abbv_name")
					.append(" INNER JOIN ").append("GTP_GROUP").append(" e ON b.group_id = e.group_id and d.company_id = e.company_id ")
					.append(" where a.ref_id = ? and a.tnx_id = ? and c.pending_trans_notify = ?");		
		} else {
			// any other status: users holding the permission named in role_alias
			query.append("select distinct e.user_id from ").append(
					"GTP_PRODUCT_AUTHORISER_TNX").append(" a INNER JOIN ")
					.append("GTP_PERMISSION").append(
							" b ON a.role_alias = b.permission ")
					.append(" INNER JOIN ")
					.append("GTP_ROLE_PERMISSION").append(
							" c ON  c.permission_id = b.permission_id ")
					.append(" INNER JOIN ")
					.append("GTP_USER_GROUP_ROLE").append(
							" d ON  c.role_id = d.role_id ")
					.append(" INNER JOIN ")
					.append("GTP_USER").append(
							" e ON  a.company_id = e.company_id and d.user_id = e.user_id ")
					.append(" where a.ref_id = ? and a.tnx_id = ? and e.pending_trans_notify = ?");
		}
		return query.toString();		
	}
}
