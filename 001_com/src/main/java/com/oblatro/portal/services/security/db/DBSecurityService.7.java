package com.oblatro.portal.services.security.db;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPCompanyTnx;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPPermission;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.db.GroupPeer;
import com.oblatro.portal.security.db.PermissionPeer;
import com.oblatro.portal.security.db.RolePeer;
import com.oblatro.portal.security.db.RolePermissionPeer;
import com.oblatro.portal.security.db.UserGroupRolePeer;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.security.GTPBaseSecurityService;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.apache.torque.om.BaseObject;
import org.apache.torque.om.Persistent;
import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A DB-based <code>GTPSecurityService</code> service implementation.
 *
 */
public class DBSecurityService extends GTPBaseSecurityService
{
	private static final Logger LOG = LoggerFactory.getLogger(DBSecurityService.class);

	/**
	 * Rename a <code>Group</code> account.
	 *
	 * @param group
	 *            A <code>Group</code> value.
	 * @param newGroupName
	 *            The new name of <code>group</code> after the operation is
	 *            complete.
	 * @exception DataBackendException
	 *                if there was a problem accessing the storage.
	 * @exception UnknownEntityException
	 *                if the <code>group</code> account does not exist.
	 */
	@Override
	public synchronized void renameGroup(GTPGroup group, String newGroupName)
			throws DataBackendException, UnknownEntityException
	{
		boolean groupExists = false;
		Connection con = null;
		try
		{
			con = PoolBrokerService.getConnection();
			lockExclusive();
			groupExists = GroupPeer.checkExists(group);
			if (groupExists)
			{
				group.setName(newGroupName);
				Criteria criteria = GroupPeer.buildCriteria(group);
				GroupPeer.doUpdate(criteria, con);
			}
		}
		catch (Exception e)
		{
			new GTPException(null , "DBSecurityService : Failed to delete a Group" , e);
			throw new DataBackendException("deleteGroup: " + e.getMessage());
		}
		finally
		{
			Utils.closeResources(con);
		}
		// Thrown after the try block so that catch (Exception) does not turn it into a
		// DataBackendException, and only once the connection has been closed. The group's name is
		// changed only when the group exists.
		if (!groupExists)
		{
			throw new UnknownEntityException(
					"Unknown group " + group);
		}
	}

	/**
	 * Rename a <code>Permission</code> in the system.
	 *
	 * @param permission
	 *            A <code>Permission</code> value.
	 * @param newPermissionName
	 *            The new name of <code>permission</code> after the operation is
	 *            complete.
	 * @exception DataBackendException
	 *                if there was a problem accessing the storage.
	 * @exception UnknownEntityException
	 *                if the <code>permission</code> does not exist.
	 */
	@Override
	public synchronized void renamePermission(GTPPermission permission, String newPermissionName)
			throws DataBackendException, UnknownEntityException
	{
		boolean permissionExists = false;
		Connection con = null;
		try
		{
			con = PoolBrokerService.getConnection();
			lockExclusive();
			permissionExists = PermissionPeer.checkExists(permission);
			if (permissionExists)
			{
				permission.setName(newPermissionName);
				Criteria criteria = PermissionPeer.buildCriteria(permission);
				PermissionPeer.doUpdate(criteria, con);
			}
		}
		catch (Exception e)
		{
			new GTPException(null , "DBSecurityService : Failed to delete a Permission" , e);
			throw new DataBackendException("deletePermission: " + e.getMessage());
		}
		finally
		{
			Utils.closeResources(con);
		}
		// As in renameGroup, thrown outside the try so it is not wrapped as a
		// DataBackendException.
		if (!permissionExists)
		{
			throw new UnknownEntityException(
					"Unknown permission " + permission);
		}
	}

	/**
	 * Rename a <code>Role</code> in the system.
	 *
	 * @param role
	 *            A <code>Role</code> value.
	 * @param newRoleName
	 *            The new name of <code>role</code> after the operation is
	 *            complete.
	 * @exception DataBackendException
	 *                if there was a problem accessing the storage.
	 * @exception UnknownEntityException
	 *                if the <code>role</code> account does not exist.
	 */
	@Override
	public synchronized void renameRole(GTPRole role, String newRoleName)
			throws DataBackendException, UnknownEntityException
	{
		boolean roleExists = false;
		Connection con = null;
		try
		{
			con = PoolBrokerService.getConnection();
			lockExclusive();
			roleExists = RolePeer.checkExists(role);
			if (roleExists)
			{
				// The name is set on the caller's object only when the role exists. The role is
				// then marked as an existing, modified persistent object before its criteria are
				// built for the update.
				role.setName(newRoleName);
				((Persistent) role).setNew(false);
				((Persistent) role).setModified(true);
				final Criteria criteria = RolePeer.buildCriteria(role);
				RolePeer.doUpdate(criteria, con);
			}
		}
		catch (Exception e)
		{
			new GTPException(null , "DBSecurityService : Failed to delete a Role" , e);
			throw new DataBackendException("deleteRole: " + e.getMessage());
		}
		finally
		{
			Utils.closeResources(con);
		}
		// As in renameGroup, thrown outside the try so it is not wrapped as a
		// DataBackendException.
		if (!roleExists)
		{
			throw new UnknownEntityException("Unknown role " + role);
		}
	}

	@Override
	public GTPRoleSet retrieveEntityRoles(Entity entity) throws GTPException {
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rset = null;
		GTPRole role = null;
		GTPRoleSet entityRoles = null;
		String roleName = null;
		try {
			// entity.getEntity_id() must be non-null; its value is bound as the only parameter.
			conn = PoolBrokerService.getConnection();
			//CHECKSTYLE:OFF
			pstm = conn.prepareStatement("select er.role_description, r.role_id, r.rolename, r.owner_id, r.roledest, r.roletype"
					+ " from gtp_entity_role er, gtp_role r"
					+ " where er.role_id = r.role_id and er.entity_id = ?");
			//CHECKSTYLE:ON
			pstm.setInt(1, entity.getEntity_id().getValue());
			rset = pstm.executeQuery();
			// An entity without roles yields an empty set, never null.
			entityRoles = new GTPRoleSet();
			while(rset.next()) {
				// Column indexes follow the select list: 1 description, 2 role id, 3 role name, 4
				// owner id, 5 dest, 6 type.
				roleName = rset.getString(3);
				role = GTPSecurity.getRoleInstance(roleName);
				String description = rset.getString(1);
				// fall back to the role name when no description is stored
				if(description == null) {
					description = roleName;
				}
				role.setDescription(description);
				role.setOwnerId(rset.getInt(4));
				role.setDest(rset.getString(5));
				role.setType(rset.getString(6));
				role.setId(rset.getInt(2));
				entityRoles.add(role);
			}
			return entityRoles;
		} catch(java.sql.SQLException e) {
			StringBuilder query = new StringBuilder();
			query.append("select er.role_description, r.role_id, r.rolename, r.owner_id, r.roledest, r.roletype");
			query.append(" from gtp_entity_role er, gtp_role r");
			query.append(" where er.role_id = r.role_id and er.entity_id = ?");
			LOG.error("Error while retrieving Entity role; query : "+query.toString(),e);
			throw new GTPException("Error while retrieving Entity role; query : "+query.toString(), e);
		} catch(GTPException ex) {
			// A GTPException is logged and rethrown unchanged rather than wrapped again. This
			// handler must stay before catch (Exception), which wraps everything else.
			StringBuilder query = new StringBuilder();
			query.append("select er.role_description, r.role_id, r.rolename, r.owner_id, r.roledest, r.roletype");
			query.append(" from gtp_entity_role er, gtp_role r");
			query.append(" where er.role_id = r.role_id and er.entity_id = ?");
			LOG.error("Error while retrieving Entity role; query : "+query.toString(),ex);
			throw ex;
		} catch(Exception e) {
			StringBuilder query = new StringBuilder();
			query.append("select er.role_description, r.role_id, r.rolename, r.owner_id, r.roledest, r.roletype");
			query.append(" from gtp_entity_role er, gtp_role r");
			query.append(" where er.role_id = r.role_id and er.entity_id = ?");
			LOG.error("Error while retrieving Entity role; query : "+query.toString(),e);
			throw new GTPException("Error while retrieving Entity role; query : "+query.toString(), e);
		} finally {
			Utils.closeResources(conn, pstm, rset);
		}
	}

	@Override
	public synchronized void revoke(GTPCompany company, GTPGroup group, GTPRole role) throws GTPException
	{
		Connection con = null;
		Statement stmt = null;
		ResultSet rset = null;
		try
		{
			// getDest() must not be null here. For dest "04", cascadeRevokeEntityRoles runs for
			// this company and role before anything else.
			if(role.getDest().equals("04")) {
				cascadeRevokeEntityRoles(company, role);
			}
			// recursively delegate this command to all customers which belong to company c
			CompanySet customerSet = getCustomers(company);
			// Customers are revoked before this company's own users and its role row, so the
			// removal works upwards from the leaves of the customer tree.
			Iterator customerIterator = customerSet.elements();
			while( customerIterator.hasNext() )
			{
				revoke((GTPCompany)customerIterator.next(), group, role);
			}
			// The connection is taken only after the recursive calls for the customers have
			// returned, so a parent does not hold a pooled connection while its whole customer
			// tree is processed. The method is synchronized, and Java monitors are reentrant, so
			// the recursion on the same instance does not block itself.
			con = PoolBrokerService.getConnection();

			// then delegate this command to all users which belong to company c
			GTPUser [] users = getUsers(company);
			for( int i=0; i<users.length; i++ )
			{
				GTPUser tmpUser = users[i];
				revoke(tmpUser, group, role);
			}

			// now delete the association between this role and company
			StringBuilder query = new StringBuilder();
			// Only this company's link to the role is removed; the customers and users were
			// handled above.
			query.append("delete from ").append("GTP_COMPANY_ROLE");
			query.append(" where role_id = ").append(role.getId());
			query.append(" and company_id = ").append(company.getIdAsInt());
			stmt = con.createStatement();
			stmt.executeUpdate(query.toString());
			stmt.close();
			stmt = null;
			query.setLength(0);

			// now delete the matrix(es) which have this role and which are also
			// associated with this company
			query.append("select matrix_id from ").append("GTP_MATRIX");
			query.append(" where matrix_id in (select matrix_id from ").append("GTP_MATRIX_ROLE");
			query.append(" where role_id = ").append(role.getId()).append(") and company_id = ").append(company.getIdAsInt());
			stmt = con.createStatement();
			rset = stmt.executeQuery(query.toString());
			// Collects the matrix ids into a bracketed list for the IN clauses below; for example,
			// ids 12 and 40 give "(12,40)". The closing bracket is added only once at least one id
			// was found.
			StringBuilder matrixIds = new StringBuilder();
			while (rset.next())
			{
				if (matrixIds.length() == 0)
				{
					matrixIds.append('(').append(rset.getInt(1));
				}
				else
				{
					matrixIds.append(',').append(rset.getInt(1));
				}
			}
			stmt.close();
			stmt = null;

			// With no matching matrix the id list stays empty and both deletes are skipped, since
			// "in ()" would not be valid SQL.
			if (matrixIds.length() > 0)
			{
				matrixIds.append(')');
				query.setLength(0);
				// Every role link of these matrices is removed, not only the one for this role.
				// This runs before the matrices are deleted, so no GTP_MATRIX_ROLE row is left
				// pointing at a deleted matrix.
				query.append("Delete from ").append("GTP_MATRIX_ROLE");
				query.append(" where matrix_id in ").append(matrixIds);
				stmt = con.createStatement();
				stmt.executeUpdate(query.toString());
				stmt.close();

				query.setLength(0);
				query.append("Delete from ").append("GTP_MATRIX");
				query.append(" where matrix_id in ").append(matrixIds);
				stmt = con.createStatement();
				stmt.executeUpdate(query.toString());
				stmt.close();
				stmt = null;
			}
			return;
		}
		catch (SQLException se)
		{
			throw new GTPException(null , "SQL Error while processing GTPCustomer.deleteRole : ", se);
		}
		catch (Exception e)
		{
			GTPException.log("Error while processing GTPCustomer.deleteRole : ", e);
			throw new GTPException(null , "Error while processing GTPCustomer.deleteRole ", e);
		}
		finally
		{
			Utils.closeResources(con, stmt, rset);
		}
	}

	/**
	 * Revoke a <code>Permission</code> from a <code>Role</code>.
	 *
	 * @param role
	 *            A <code>Role</code> to revoke the <code>Permission</code> from
	 * @param permission
	 *            A <code>Permission</code> value to be revoked.
	 * @exception UnknownEntityException
	 *                if a <code>permission</code> or <code>role</code> does not
	 *                exist
	 * @exception DataBackendException
	 *                if there was a problem accessing the storage.
	 */
	@Override
	public synchronized void revoke(GTPRole role, GTPPermission permission)
			throws DataBackendException, UnknownEntityException
	{
		boolean roleExists = false;
		boolean permissionExists = false;
		Connection con = null;
		try
		{
			con = PoolBrokerService.getConnection();
			lockExclusive();
			roleExists = RolePeer.checkExists(role);
			permissionExists = PermissionPeer.checkExists(permission);
			if (roleExists && permissionExists)
			{
				final Criteria criteria = new Criteria();
				criteria.add(RolePermissionPeer.getROLE_ID(), role.getId() );
				criteria.add(RolePermissionPeer.getPERMISSION_ID(), permission.getId() );
				BasePeer.doDelete(criteria, con);
			}
		}
		catch (Exception e)
		{
			new GTPException(null , "DBSecurityService : DBSecurityService.revoke: ", e);
			throw new DataBackendException("DBSecurityService.revoke: " + e.getMessage());
		}
		finally
		{
			// Released on every path, including when the checks or the delete fail.
			unlockExclusive();
			Utils.closeResources(con);
		}
		// Both checks run before anything is deleted; when both are missing, only the role is
		// reported.
		if (!roleExists)
		{
			throw new UnknownEntityException(
					"Unknown role" + role.getName());
		}
		if (!permissionExists)
		{
			throw new UnknownEntityException(
					"Unknown permission" + permission.getName());
		}
	}

	/**
	 * Revoke the assignment of a <code>Role</code> in a
	 * <code>Group</code> from a <code>User</code>.
	 *
	 * @param user
	 *            A <code>User</code> to revoke the <code>Role</code> from.
	 * @param group
	 *            A <code>Group</code> value.
	 * @param role
	 *            A <code>Role</code> value to be revoked from
	 *            <code>user</code>.
	 * @exception UnknownEntityException
	 *                if the <code>user</code>, <code>role</code>, or
	 *                <code>group</code> does not exist.
	 * @exception DataBackendException
	 *                if there was a problem accessing the storage.
	 */
	@Override
	public synchronized void revoke(GTPUser user, GTPGroup group, GTPRole role)
			throws DataBackendException, UnknownEntityException
	{
		boolean userExists = false;
		boolean groupExists = false;
		boolean roleExists = false;
		Connection con = null;
		try
		{
			con = PoolBrokerService.getConnection();
			lockExclusive();
			userExists = accountExists(user);
			groupExists = GroupPeer.checkExists(group);
			roleExists = RolePeer.checkExists(role);
			if (userExists && groupExists && roleExists)
			{
				final Criteria criteria = new Criteria();
				criteria.add(UserGroupRolePeer.getUSER_ID(), user.getId() );
				criteria.add(UserGroupRolePeer.getGROUP_ID(), group.getId() );
				criteria.add(UserGroupRolePeer.getROLE_ID(), role.getId() );
				BasePeer.doDelete(criteria, con);
			}
		}
		catch (Exception e)
		{
			new GTPException(null , "DBSecurityService : DBSecurityService.revoke: ", e);
			throw new DataBackendException("DBSecurityService.revoke: " + e.getMessage());
		}
		finally
		{
			unlockExclusive();
			Utils.closeResources(con);
		}
		// Reported in the order user, group, role; only the first missing one is named.
		if (!userExists)
		{
			throw new UnknownEntityException(
					"Unknown user " + user.getName());
		}
		if (!groupExists)
		{
			throw new UnknownEntityException(
					"Unknown group " + group.getName());
		}
		if (!roleExists)
		{
			throw new UnknownEntityException(
					"Unknown role" + role.getName());
		}
	}

	/**
	 * This method removes the bank relations, customer references, roles and
	 * matrices of a company.
	 *
	 * @param company
	 *            the company to clean up.
	 * @exception GTPException
	 *                if there was a problem.
	 */
	@Override
	public synchronized void revokeAll(GTPCompany company)
			throws GTPException
	{
		// A company without an id is ignored: nothing is deleted and no exception is thrown.
		if (company.getIdAsObject() != null)
		{
			Connection con = null;
			Statement stmt = null;
			try
			{
				con = PoolBrokerService.getConnection();
				StringBuilder query = new StringBuilder();
				// Removes the company's bank relations on both sides, whether it is the customer
				// or the bank.
				query.append("Delete from gtp_customer_bank ");
				query.append("where customer_id = ").append(company.getIdAsInt());
				query.append(" or  bank_id = ").append(company.getIdAsInt());

				stmt = con.createStatement();
				stmt.executeUpdate(query.toString());
				stmt.close();
				stmt = null;

				//Delete customer references
				final CustomerReferenceSet referenceSet = new CustomerReferenceSet();
				// Companies whose type is in the counterparty type list have their references
				// looked up as customer; any other company is treated as the bank side.
				if(DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(company.getType())) {
					referenceSet.retrieveByCustomerId(company.getIdAsInteger());
				} else {
					referenceSet.retrieveByBankId(company.getIdAsInteger());
					LOG.info("[CustomerReference] - Retrieving reference set by bank Id with Id: {} while revokeAll invocation", company.getIdAsString());
				}
				referenceSet.deleteAll();
				query = new StringBuilder();
				query.append("Delete from gtp_company_role ");
				query.append("where company_id = ").append(company.getIdAsInt());

				stmt = con.createStatement();
				stmt.executeUpdate(query.toString());
				stmt.close();
				stmt = null;

				query = new StringBuilder();
				//CHECKSTYLE:OFF
				query.append("Delete from ");query.append("GTP_MATRIX");
				//CHECKSTYLE:ON

				query.append(" where company_id = ").append(company.getIdAsInt());
				stmt = con.createStatement();
				stmt.executeUpdate(query.toString());
				stmt.close();
				stmt = null;
			}
			catch (SQLException se)
			{
				throw new GTPException(null , "SQL Error while processing GTPCustomer.deleteJurisdiction", se);
			}
			catch (Exception e)
			{
				throw new GTPException(null , "Error while processing GTPCustomer.deleteJurisdiction.", e);
			}
			finally
			{
				Utils.closeResources(con, stmt);
			}
		}
	}

	/**
	 * Revoke all <code>Permissions</code> from a <code>Role</code>.
	 *
	 * @param role
	 *            A <code>Role</code> to revoke all <code>Permissions</code>
	 *            from
	 * @exception UnknownEntityException
	 *                if <code>role</code> does not exist.
	 * @exception DataBackendException
	 *                if there was a problem accessing the storage.
	 */
	@Override
	public synchronized void revokeAll(GTPRole role)
			throws DataBackendException, UnknownEntityException
	{
		boolean roleExists = false;
		Connection con = null;
		try
		{
			con = PoolBrokerService.getConnection();
			lockExclusive();
			roleExists = RolePeer.checkExists(role);
			if (roleExists)
			{
				final Criteria criteria = new Criteria();
				// The role's primary key is used, so role must be a BaseObject. Any other
				// implementation fails the cast and surfaces as a DataBackendException.
				criteria.add(RolePermissionPeer.getROLE_ID(), ((BaseObject) role).getPrimaryKey() );
				BasePeer.doDelete(criteria, con);
			}
		}
		catch (Exception e)
		{
			throw new DataBackendException("revokeAll(Role) failed", e);
		}
		finally
		{
			unlockExclusive();
			Utils.closeResources(con);
		}
		if (!roleExists)
		{
			throw new UnknownEntityException(
					"Unknown role '" + role.getName() + "'");
		}
	}

	/**
	 * Take away all role assignments in all groups from a
	 * <code>User</code>.
	 *
	 * @param user
	 *            A <code>User</code> value.
	 * @exception UnknownEntityException
	 *                if <code>user</code> does not exist.
	 * @exception DataBackendException
	 *                if there was a problem accessing the storage.
	 */
	@Override
	public synchronized void revokeAll(GTPUser user)
			throws DataBackendException, UnknownEntityException
	{
		boolean userExists = false;
		Connection con = null;
		try
		{
			con = PoolBrokerService.getConnection();
			lockExclusive();
			userExists = accountExists(user);
			if (userExists)
			{
				final int id = user.getId();

				// Removes every user-group-role row of this user, across all groups.
				BasePeer.deleteAll(con, UserGroupRolePeer.getTABLE_NAME(),
						UserGroupRolePeer.getUSER_ID(), id);
			}
		}
		catch (Exception e)
		{
			throw new DataBackendException("revokeAll(User) failed", e);
		}
		finally
		{
			unlockExclusive();
			Utils.closeResources(con);
		}
		if (!userExists)
		{
			throw new UnknownEntityException(
					"Unknown user '" + user.getName() + "'");
		}
	}

	/**
	 * Adds to a batch the revocation of a role in a group from a user.
	 *
	 * @param user
	 *            A <code>User</code> value.
	 * @param currentGroup
	 *            A <code>Group</code> value.
	 * @param currentRole
	 *            A <code>Role</code> value.
	 * @param psMap
	 *            A <code>Map</code> of prepared statements keyed by query.
	 * @param con
	 *            A <code>Connection</code> value.
	 * @exception DataBackendException
	 *                if there was a problem accessing the storage.
	 * @exception UnknownEntityException
	 *                if an entity does not exist.
	 * @exception GTPException
	 *                if the batch statement cannot be prepared.
	 */
	@Override
	public void revokeInBatch(GTPUser user, GTPGroup currentGroup, GTPRole currentRole,
			Map<String, PreparedStatement> psMap, Connection con)
					throws DataBackendException, UnknownEntityException, GTPException
					{
		// Not synchronized and takes no lock. The delete is only queued on a statement from psMap
		// and runs when the caller executes the batch. The caller owns the connection and the
		// statements, and nothing is closed here.
		try {
			List<Object> revokebindVarList = new ArrayList<Object>();
			// The bind order must follow the placeholders: group, user, role.
			revokebindVarList.add(currentGroup.getId());
			revokebindVarList.add(user.getId());
			revokebindVarList.add(currentRole.getId());
			PreparedStatement revokePstmt = Utils.getPreparedStatementFromMap(con, psMap, "DELETE FROM GTP_USER_GROUP_ROLE WHERE GROUP_ID = ? AND USER_ID = ? AND ROLE_ID = ?");
			Utils.bindValueToPreparedStatement(revokePstmt, revokebindVarList);
			revokePstmt.addBatch();
		} catch (SQLException se) {
			LOG.error("SQL Error while processing GTPCustomer.revokeInBatch.: " + "DELETE FROM GTP_USER_GROUP_ROLE WHERE GROUP_ID = ? AND USER_ID = ? AND ROLE_ID = ?", se);
			throw new GTPException(null , "SQL Error while processing updateInBatch.", se);
		} catch (Exception e) {
			throw new GTPException(null , "Error while processing updateInBatch.", e);
		}
					}

	/**
	 * The method is used to revoke an existing relationship between Customer
	 * and Bank.
	 *
	 * @param customer
	 *            the customer company.
	 * @param bank
	 *            the bank company.
	 * @exception GTPException
	 *                if there was a problem.
	 */
	@Override
	public void revokeRelation(GTPCompany customer, GTPCompany bank)
			throws GTPException
	{
		// Both ids are required; otherwise the call does nothing and raises no exception.
		if (customer.getIdAsObject() != null && bank.getIdAsObject() != null)
		{
			Connection con = null;
			Statement stmt = null;
			try
			{
				con = PoolBrokerService.getConnection();
				StringBuilder query = new StringBuilder();
				query.append("Delete from gtp_customer_bank ");
				query.append("where customer_id = ").append(
						customer.getIdAsInt()).append(" ");
				query.append("and bank_id = ").append(bank.getIdAsInt());

				stmt = con.createStatement();
				stmt.executeUpdate(query.toString());
				stmt.close();
				stmt = null;

				//Delete customer references
				final CustomerReferenceSet references = new CustomerReferenceSet();
				// References are removed only for this customer and bank pair, after the relation
				// row itself.
				references.retrieveByCustomerIdBankId(customer.getIdAsInteger(), bank.getIdAsInteger());
				LOG.info("[CustomerReference] - Retrieving reference set by bank Id with Id: {} for the customer Id : {}while revokeRelation invocation", bank.getIdAsString(), customer.getIdAsString());
				references.deleteAll();
			}
			catch (SQLException se)
			{
				throw new GTPException(null , "SQL Error while processing GTPCustomer.addBank(String, int).", se);
			}
			catch (Exception e)
			{
				throw new GTPException(null , "Error while processing GTPCustomer.addBank(String, int) ", e);
			}
			finally
			{
				Utils.closeResources(con,stmt);
			}
		}

	}

	/**
	 * This method revokes relationship between a customer tnx object and a bank
	 * object.
	 *
	 * @param customerTnx
	 *            A GTPCompanyTnx object.
	 * @param bank
	 *            A GTPCompany object.
	 * @throws GTPException
	 *             if any error in revoking company relation occurs.
	 */
	@Override
	public void revokeRelationTnx(GTPCompanyTnx customerTnx, GTPCompany bank) throws GTPException
	{
		if (customerTnx.getIdAsObject() != null && bank.getIdAsObject() != null)
		{
			Connection con = null;
			PreparedStatement stmt = null;
			try
			{
				con = PoolBrokerService.getConnection();

				// The relation is not deleted here. The transaction row for this customer, bank
				// and tnx id is updated with the type, status and checker data taken from
				// customerTnx.
				stmt = con.prepareStatement("update GTP_CUSTOMER_BANK_TNX set "
						+ "tnx_type_code = ?, "
							+ "tnx_stat_code = ?, "
								+ "checker_id = ?, "
									+ "checker_dttm = ? "
										+ "where customer_id = ? and bank_id = ? and tnx_id = ?");

				// Values are added in placeholder order, seven in all. JDBC parameter indexes
				// start at 1, hence i = 1.
				ArrayList<Object> bindvalues = new ArrayList<Object>();
				bindvalues.add(customerTnx.getTnxTypeCode());
				bindvalues.add(customerTnx.getTnxStatCode());
				bindvalues.add(customerTnx.getCheckerId());
				bindvalues.add(customerTnx.getCheckerDateTime());
				bindvalues.add(customerTnx.getIdAsInt());
				bindvalues.add(bank.getIdAsInt());
				bindvalues.add(customerTnx.getTnxId());

				int i = 1;
				for (Iterator<Object> iter = bindvalues.iterator(); iter.hasNext();)
				{
					stmt.setObject(i++, iter.next());
				}
				stmt.executeUpdate();
			}
			catch (SQLException se)
			{
				throw new GTPException(null , "SQL Error while processing DBSecurityService.revokeRelationTnx(GTPCompanyTnx customerTnx, GTPCompany bank) ", se);
			}
			catch (Exception e)
			{
				throw new GTPException(null , "Error while processing DBSecurityService.revokeRelationTnx(GTPCompanyTnx customerTnx, GTPCompany bank) ", e);
			}
			finally
			{
				Utils.closeResources(con, stmt);
			}
		}

	}
}
