package com.oblatro.portal.services.security.db;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPPermission;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPRoleTnx;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.db.GroupPeer;
import com.oblatro.portal.security.db.PermissionPeer;
import com.oblatro.portal.security.db.RolePeer;
import com.oblatro.portal.security.db.RoleTnxPeer;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPPermissionSet;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.security.util.PasswordInvalidException;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.security.GTPBaseSecurityService;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.RandomStringUtils;
import org.apache.torque.om.ObjectKey;
import org.apache.torque.om.Persistent;
import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.EntityExistsException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Database-backed security service.
 */
public class DBSecurityService extends GTPBaseSecurityService
{

	// SQL prepared statements
	private static final String SQL_INSERT_GTP_COMPANY_ROLE_TNX = "insert " 
			+ "into gtp_company_role_tnx (company_id, role_id, role_description, tnx_id, "
			+ "tnx_stat_code, tnx_type_code, maker_id, maker_dttm) "
			+ "values(?,?,?,?,?,?,?,?)";

	/**
	 * Binds in order: type, status, checker id, checker time, then the customer, bank and
	 * transaction keys.
	 */
	private static final String SQL_UPDATE_GTP_CUSTOMER_BANK_TNX = "update GTP_CUSTOMER_BANK_TNX "
			+ "set tnx_type_code = ?, tnx_stat_code = ?, checker_id = ?, checker_dttm = ? "
			+ "where customer_id = ? and bank_id = ? and tnx_id = ?";

	/**
	 * There is no tnx_id filter, so every transaction row for the role and company pair is
	 * updated.
	 */
	private static final String SQL_UPDATE_GTP_COMPANY_ROLE_TNX = "update GTP_COMPANY_ROLE_TNX "
			+ "set tnx_type_code = ?, tnx_stat_code = ?, checker_id = ?, checker_dttm = ? "
			+ " where role_id = ? and company_id = ?";

	/**
	 * Lists the customers linked to one bank: bank id, two company types, then transaction id.
	 */
	private static final String SQL_SELECT_CUSTOMER_BANK_TNX_FOR_CLIENT_PATNERS = "select link.bank_id, details.type, details.abbv_name "
			+ " from GTP_CUSTOMER_BANK_TNX link, gtp_company details " 
			+ " where link.bank_id = ? "
			+ " and link.customer_id = details.company_id "
			+ " and details.type in (?,?) "
			+ " and link.tnx_id = ?";

	/**
	 * Lists the banks linked to one customer: customer id, two company types, then transaction id.
	 */
	private static final String SQL_SELECT_CUSTOMER_BANK_TNX_FOR_BANK_PATNERS = "select link.bank_id, details.type, details.abbv_name "
			+ "from GTP_CUSTOMER_BANK_TNX link, gtp_company details "
			+ " where link.customer_id = ? "
			+ " and link.bank_id = details.company_id "
			+ " and details.type in (?,?) "
			+ " and link.tnx_id = ?";

	private static final String SQL_SELECT_ACL_TNX_BY_COMPANY_TNX = "select role.rolename, link.role_description, role.owner_id, role.roledest, role.roletype, role.role_id "
			+ " from GTP_COMPANY_ROLE_TNX link, GTP_ROLE role" 
			+ " where link.company_id = ? "
			+ " and link.role_id = role.role_id " 
			+ " and link.tnx_id = ?";

	private static final String SQL_INSERT_GTP_CUSTOMER_BANK_TNX = "insert into GTP_CUSTOMER_BANK_TNX (customer_id, bank_id, project_id, tnx_id, "
			+ "tnx_stat_code, tnx_type_code, maker_id, maker_dttm) values (?,?,?,?,?,?,?,?)";

	private static final String SQL_INSERT_GTP_PROJECT_TNX = "insert into GTP_PROJECT_TNX "
			+ "(project_id, project_value, tnx_id, tnx_stat_code, tnx_type_code, maker_id, maker_dttm) "
			+ "values (?,?,?,?,?,?,?)";

	private static final String SQL_DELETE_GTP_MATRIX_TNX_FOR_DRAFT_AUTH = "delete from GTP_MATRIX_TNX "
			+ "where matrix_id = ? and mc_tnx_stat_code = ?";

	private static final String SQL_DELETE_GTP_MATRIX_ROLE_TNX_FOR_DRAFT_AUTH = "delete from GTP_MATRIX_ROLE_TNX "
			+ "where matrix_id = ? and mc_tnx_stat_code = ?";

	private static final String SQL_DELETE_ENTITY_ROLE = "delete from GTP_ENTITY_ROLE where role_id = ? ";

	/**
	 * The column order is relied on when reading by position. There is no trailing comma, because
	 * SQL_AUTH_NOT_ACK adds one before the transaction columns.
	 */
	private static final String SQL_AUTH_MASTER_COLUMNS = "select distinct matrix.matrix_id, matrix.product_code, matrix.iso_code, matrix.lmt_amt, matrix.tnx_type_code, "
			+ "matrix.entity, matrix.sub_product_code, matrix.account_no, matrix.wild_card_ind, matrix.amt_type, matrix.sequential, "
			+ "level1.role_id, level1.level_id, role.role_description, matrix.sub_tnx_type_code, "
			+ " matrix.PRODUCT_TYPE_CODE, matrix.TENOR_TYPE_CODE, level1.order_number";

	/**
	 * The trailing space keeps the columns apart from the " from" that follows.
	 */
	private static final String SQL_AUTH_TRANSACTION_COLUMNS = "matrix.tnx_id, matrix.maker_id, matrix.checker_id, matrix.mc_tnx_stat_code, matrix.mc_tnx_type_code, "
			+ "matrix.maker_dttm, matrix.checker_dttm, maker_user.login_id ";

	private static final String SQL_AUTH_ACK = SQL_AUTH_MASTER_COLUMNS
			+ " from GTP_MATRIX matrix"
			+ " left join GTP_MATRIX_ROLE level1 on matrix.matrix_id = level1.matrix_id"
			+ " left join GTP_COMPANY_ROLE role on level1.role_id = role.role_id"
			+ " where matrix.company_id = ? and matrix.company_id = role.company_id";

	/**
	 * Appended to SQL_AUTH_ACK. It drops any matrix that has a transaction row in one of the three
	 * bound statuses.
	 */
	private static final String SQL_AUTH_ACK_WITH_MC = " and matrix.matrix_id not in ( select matrix_tnx.matrix_id from GTP_MATRIX_TNX matrix_tnx "
			+ " where matrix_tnx.mc_tnx_stat_code in (?,?,?)) ";

	/**
	 * Binds the company id first, then three transaction statuses.
	 */
	private static final String SQL_AUTH_NOT_ACK = SQL_AUTH_MASTER_COLUMNS + "," + SQL_AUTH_TRANSACTION_COLUMNS
			+ " from GTP_MATRIX_TNX matrix"
			+ " left join GTP_MATRIX_ROLE_TNX level1 on matrix.matrix_id = level1.matrix_id and level1.tnx_id = matrix.tnx_id"
			+ " left join GTP_COMPANY_ROLE role on level1.role_id = role.role_id and matrix.company_id = role.company_id"
			+ " join GTP_USER maker_user on matrix.maker_id = maker_user.user_id"
			+ " where matrix.company_id = ? and matrix.mc_tnx_stat_code in (?,?,?)";

	private static final String SQL_SELECT_USER_GROUPS = "select distinct gtp_group.group_id, gtp_group.groupname, gtp_group.company_id "
			+ "from GTP_USER_GROUP_ROLE user_group_role "
			+ "join GTP_GROUP gtp_group on user_group_role.group_id = gtp_group.group_id "
			+ "where user_id = ?";

	/**
	 * Binds the user id, then three transaction statuses.
	 */
	private static final String SQL_SELECT_USER_TNX_GROUPS = "select distinct gtp_group.group_id, gtp_group.groupname, gtp_group.company_id "
			+ "from GTP_USER_GROUP_ROLE_TNX user_group_role_tnx "
			+ "join GTP_GROUP gtp_group on user_group_role_tnx.group_id = gtp_group.group_id "
			+ "where user_id = ? and user_group_role_tnx.tnx_stat_code in(?,?,?)";

	private static final String SQL_SELECT_ENTITY_ROLES = "select er.role_description, r.role_id, r.rolename, r.owner_id, r.roledest, r.roletype "
			+ "from gtp_entity_role er, gtp_role r "
			+ "where er.role_id = r.role_id and er.entity_id = ?";

	private static final String SQL_UPDATE_USER_GROUP_ROLE = "UPDATE GTP_USER_GROUP_ROLE "
			+ "SET LIMIT_CUR_CODE = ?, LIMIT_AMT = ? "
			+ "WHERE GROUP_ID = ? AND USER_ID = ? AND ROLE_ID = ?";

	private static final String SQL_GRANT_USER_GROUP_ROLE = "INSERT INTO GTP_USER_GROUP_ROLE "
			+ "(USER_ID, GROUP_ID, ROLE_ID, LIMIT_CUR_CODE, LIMIT_AMT) values (?,?,?,?,?)";

	/**
	 * Only rows in status '01', '54' or '02' are changed. Rows in any other status are left as
	 * they are.
	 */
	private static final String SQL_UPDATE_TNX_USER_GROUP_ROLE = "UPDATE GTP_USER_GROUP_ROLE_TNX "
			+ "SET CHECKER_ID = ?, TNX_STAT_CODE = ?, CHECKER_DTTM = ? "
			+ "WHERE GROUP_ID = ? AND TNX_ID = ?  AND USER_ID = ? AND ROLE_ID = ? "
			+ "AND TNX_STAT_CODE IN ('01','54','02')";

	/**
	 * Removes every user, group and role row of the transaction in one statement.
	 */
	private static final String SQL_DELETE_TNX_USER_GROUP_ROLE = "DELETE FROM GTP_USER_GROUP_ROLE_TNX "
			+ "WHERE GTP_USER_GROUP_ROLE_TNX.TNX_ID = ?";

	private static final String SQL_DELETE_USER_GROUP_ROLE = "DELETE FROM GTP_USER_GROUP_ROLE "
			+ "WHERE GROUP_ID = ? AND USER_ID = ? AND ROLE_ID = ?";

	/** The static log. */
	private static final Logger LOG = LoggerFactory.getLogger(DBSecurityService.class);

	/**
	 * Adds a Group to the database.
	 * 
	 * @param group
	 *            The Group to be added to the database.
	 * @exception EntityExistsException
	 *                if the Group already exists.
	 * @exception DataBackendException
	 *                if update fails.
	 * @return Group with the new identity assigned to it
	 */
	@Override
	public synchronized GTPGroup addGroup(GTPGroup group)
	throws DataBackendException, EntityExistsException 
	{
		Connection con = null;
		boolean groupExists = false;
		try 
		{
			con = PoolBrokerService.getConnection();
			// The connection is taken before the exclusive lock. The finally block always releases
			// the lock and the connection, whichever way the method leaves.
			lockExclusive();

			// Find if Group already exists in the database
			groupExists = GroupPeer.checkExists(group);
			// On a duplicate nothing is written. The try block falls through, the finally block
			// runs, and the EntityExistsException at the end of the method is thrown.
			if (!groupExists) 
			{
				((Persistent) group).setNew(true);
				((Persistent) group).setModified(true);
				Criteria criteria = GroupPeer.buildCriteria(group);
				// Add new group
				ObjectKey groupIdKey = BasePeer.doInsert(criteria, con);
				// Set identity
				BigDecimal groupId = (BigDecimal) groupIdKey.getValue();
				group.setId(groupId.intValue());
				// The cached group set is updated only after the row is inserted, so a failed
				// insert leaves the cache unchanged.
				getAllGroups().add(group);
				return group;
			}

		} 
		catch (Exception e) 
		{
			// This exception is only constructed. The caller gets a DataBackendException that
			// carries the message text but not the cause.
			new GTPException(null,
					"DBSecurityService : Failed to save a Group", e); 
			throw new DataBackendException("saveGroup: " + e.getMessage());
		} 
		finally 
		{
			unlockExclusive();
			Utils.closeResources(con);
		}

		throw new EntityExistsException("Group " + group + " already exists");
	}

	/**
	 * Adds a Permission to the database.
	 * 
	 * @param permission
	 *            The Permission to be added to the database.
	 * @exception EntityExistsException
	 *                if the Permission already exists.
	 * @exception DataBackendException
	 *                if update fails.
	 */
	@Override
	public synchronized GTPPermission addPermission(GTPPermission permission)
	throws DataBackendException, EntityExistsException 
	{
		Connection con = null;
		boolean permissionExists = false;
		try 
		{
			con = PoolBrokerService.getConnection();
			lockExclusive();

			// Check if the permission already exists in the database
			permissionExists = PermissionPeer.checkExists(permission);
			if (!permissionExists) 
			{

				// Create new Permission
				Criteria criteria = PermissionPeer.buildCriteria(permission);
				ObjectKey id = BasePeer.doInsert(criteria, con);
				// Unlike groups and roles, the permission key is cast to Integer. A key of any
				// other type becomes a DataBackendException.
				permission.setId((Integer) id.getValue());

				// add it to the cached set of permissions
				getAllPermissions().add(permission);

				return permission;

			}

		} 
		catch (Exception e) 
		{
			new GTPException(null, "DBSecurityService : Failed to save a Permission", e); 
			throw new DataBackendException("savePermission: "+ e.getMessage());
		} 
		finally 
		{
			unlockExclusive();
			Utils.closeResources(con);
		}

		throw new EntityExistsException("Permission " + permission + " already exists");
	}

	/**
	 * Adds a Role to the database.
	 * 
	 * @param role
	 *            The Role to be added to the database.
	 * @exception EntityExistsException
	 *                if the Role already exists.
	 * @exception DataBackendException
	 *                if update fails.
	 */
	@Override
	public synchronized GTPRole addRole(GTPRole role)
	throws DataBackendException, EntityExistsException 
	{
		Connection con = null;
		boolean roleExists = false;
		try 
		{
			con = PoolBrokerService.getConnection();
			lockExclusive();

			// Find if role already exists in the database
			roleExists = RolePeer.checkExists(role);
			if (!roleExists) 
			{
				((Persistent) role).setNew(true);
				((Persistent) role).setModified(true);
				Criteria criteria = RolePeer.buildCriteria(role);
				// Add new role
				ObjectKey roleIdKey = BasePeer.doInsert(criteria, con);
				// Set identity
				BigDecimal roleId = (BigDecimal) roleIdKey.getValue();
				role.setId(roleId.intValue());
				getAllRoles().add(role);

				return role;
			}
		} 
		catch (Exception e) 
		{
			new GTPException(null, "DBSecurityService : Failed to save a Role", e);
			throw new DataBackendException("saveRole: " + e.getMessage());
		} 
		finally 
		{
			unlockExclusive();
			Utils.closeResources(con);
		}

		throw new EntityExistsException("Role " + role + " already exists");
	}

	/**
	 * Adds a Role transaction to the database.
	 * 
	 * @param roleTnx
	 *            The RoleTnx to be added to the database.
	 * @exception EntityExistsException
	 *                if the Role already exists.
	 * @exception DataBackendException
	 *                if update fails.
	 */
	@Override
	public synchronized GTPRoleTnx addRoleTnx(GTPRoleTnx roleTnx, GTPCompany company)
	throws DataBackendException, EntityExistsException 
	{

		// use the Torque facility to persist those information in the database
		Connection con = null;
		boolean roleTnxExists = false;
		boolean roleExists = false;
		try 
		{
			con = PoolBrokerService.getConnection();
			lockExclusive();

			// Find if role transaction already exists in the database
			roleTnxExists = RoleTnxPeer.checkExists(roleTnx, company);
			// For a new role, also check the role itself
			if (roleTnx.getTnxTypeCode().equals("01"))
				roleExists = RolePeer.checkExists(roleTnx);
			if (!roleTnxExists && !roleExists) 
			{

				((Persistent) roleTnx).setNew(true);
				((Persistent) roleTnx).setModified(true);
				// The transaction row is inserted without assigning an id or touching the cached
				// role set.
				Criteria criteria = RoleTnxPeer.buildCriteria(roleTnx);
				BasePeer.doInsert(criteria, con); 
				return roleTnx;
			}

		} 
		catch (Exception e) 
		{
			new GTPException(null, "DBSecurityService : Failed to save a RoleTnx", e);
			throw new DataBackendException("addRoleTnx: " + e.getMessage());
		} 
		finally 
		{
			unlockExclusive();
			Utils.closeResources(con);
		}

		throw new EntityExistsException("RoleTnx " + roleTnx + " already exists");
	}

	/**
	 * Delete the draft authorisation matrix transaction and its roles.
	 * 
	 * @param matrix_id
	 *            The id of the authorisation matrix.
	 * @throws GTPException 
	 */
	@Override
	public void deleteDraftAuthorisation(int matrix_id)
			throws GTPException 
	{
		Connection con = null;
		PreparedStatement pstmt = null;
		try 
		{
			con = PoolBrokerService.getConnection();
			// Only rows in status "02" are removed. Matrix transactions go first, then their role
			// rows, each as a separate statement. Matching no rows is not an error.
			pstmt = con.prepareStatement(SQL_DELETE_GTP_MATRIX_TNX_FOR_DRAFT_AUTH);
			ArrayList<Object> bindvalues = new ArrayList<Object>();
			bindvalues.add(Integer.valueOf(matrix_id));
			bindvalues.add("02");
			Utils.bindValueToPreparedStatement(pstmt, bindvalues);
	    
			//Execute the update
			pstmt.executeUpdate();
	    
			pstmt.close();
			// The bind list is reused, so it must be emptied before the second statement is bound
			// with the same two values in the same order.
			bindvalues.clear();
	    	    
			pstmt= con.prepareStatement(SQL_DELETE_GTP_MATRIX_ROLE_TNX_FOR_DRAFT_AUTH);		
			bindvalues.add(Integer.valueOf(matrix_id));
			bindvalues.add("02");
			Utils.bindValueToPreparedStatement(pstmt, bindvalues);
	    
			//Execute the update
			pstmt.executeUpdate();
			
			pstmt.close();
			pstmt = null;
	    
		} 
		catch(Exception e) 
		{
			throw new GTPException(null, "Error deleting Authorisation: ", e);
		} 
		finally 
		{
			Utils.closeResources(con, pstmt);
		}
	}

	/**
	 * Generates a random password that passes validation, falling back to the
	 * default password.
	 * 
	 * @return    the generated password.
	 */
	@Override
	public  String generatePassword(Object[] context) 
	throws GTPException 
	{
		int count = 0;
		SecureRandom random = new SecureRandom();
		// The first candidate is made before the loop, so every pass validates exactly one
		// password. Each has PASSWORD_MIMIMUM_LENGTH characters drawn only from
		// AUTOGENERATE_PASSWORD_CHARSET, because start and end of 0 make the picker range over the
		// whole given array.
		String password = RandomStringUtils.random(
				DefaultResourceProvider.PASSWORD_MIMIMUM_LENGTH, 0, 0, false, false,
				String.valueOf(DefaultResourceProvider.AUTOGENERATE_PASSWORD_CHARSET).toCharArray(), random);
		// If AUTOGENERATE_PASSWORD_TRIES is 3, at most three candidates are validated. A fourth is
		// drawn in the last catch but never checked, and DEFAULT_PASSWORD is returned instead. A
		// limit of 0 or less skips validation and returns the default at once.
		while(count < DefaultResourceProvider.AUTOGENERATE_PASSWORD_TRIES)
		{
			try
			{
				count++;
				validatePassword(password);
				return password;
			}
			catch(PasswordInvalidException e)
			{
				password = RandomStringUtils.random(
						DefaultResourceProvider.PASSWORD_MIMIMUM_LENGTH, 0, 0, false, false,
				String.valueOf(DefaultResourceProvider.AUTOGENERATE_PASSWORD_CHARSET).toCharArray(), random);
			}
			catch (Exception e)
			{
				LOG.error("Error while generating password",e);
				return DefaultResourceProvider.DEFAULT_PASSWORD;
			}
		}
		return DefaultResourceProvider.DEFAULT_PASSWORD;
	}

	/**
	 * Builds an ACL for the global group from the roles defined for the
	 * company.
	 * 
	 * @param company
	 *            The GTP company.
	 * @return the new ACL.
	 * @throws GTPException 
	 */
	@Override
	public GTPAccessControlList getACL(GTPCompany company) throws GTPException
	{
		if(company == null)
			throw new GTPException("Company undefined.");

		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try
		{
			Hashtable roles = new Hashtable();
			Hashtable permissions = new Hashtable();

			// All company roles are filed under the "global" group. If that lookup gives null,
			// Hashtable.put throws NullPointerException, which is rethrown as a GTPException.
			GTPGroup defaultGroup = getGroup("global");// retrieve default group

			// ACL per role as the hashtable
			GTPRoleSet groupRoles = new GTPRoleSet();// add roles of the group

			// Find the roles by retrieving the roles defined for this customer
			// company
			con = PoolBrokerService.getConnection();
			// get the Company Role information... and put it as the ACL
			StringBuilder query = new StringBuilder();
			query.append("Select role.rolename, link.role_description, role.owner_id, role.roledest, role.roletype, " + "role.role_id from ")
			.append("GTP_COMPANY_ROLE").append(" link, ").append("GTP_ROLE")
			.append(" role where link.company_id = ?").append(
					" and link.role_id = role.role_id ");

			stmt = con.prepareStatement(query.toString());
			stmt.setInt(1, company.getIdAsInt());
			rset = stmt.executeQuery();
			GTPPermissionSet groupPermissions = new GTPPermissionSet();
			while(rset.next())
			{
				String roleName = rset.getString(1);
				String description = rset.getString(2);
				// A role with no company-specific description takes its role name as the
				// description.
				if(description == null)
				{
					description = roleName;
				}
				GTPRole role = GTPSecurity.getRoleInstance(roleName);
				role.setDescription(description);
				role.setOwnerId(rset.getInt(3));
				role.setDest(rset.getString(4));
				role.setType(rset.getString(5));
				role.setId(rset.getInt(6));
				groupRoles.add(role);

				//Add GTPPermissionSet
				GTPPermissionSet rolePermissions = GTPSecurity.getPermissions(role);
				groupPermissions.add(rolePermissions);
			}
			// Store roles
			roles.put(defaultGroup, groupRoles);

			// User can work on all or a limited number of permissions depending
			// on the company type
			if("02".equals(company.getType()))
				groupPermissions = getAllPermissions();

			// Add global permissions
			permissions.put(defaultGroup, groupPermissions);

			return GTPSecurity.getAclInstance(roles, permissions);

		}
		catch(Exception e)
		{
			// Close database resources
			Utils.closeResources(con, stmt, rset);

			throw new GTPException(null, "Modify Customer Permissions", e);
		}
		finally
		{
			Utils.closeResources(con, stmt, rset);
		}
	}

	/**
	 * Constructs an AccessControlList for a User with the assigned Roles from
	 * all Groups. It returns a Hashtable containing Groups (Role Sets (Roles
	 * (Permission Set))).
	 * 
	 * @param user
	 *            The user object.
	 * @return And ACL, which is a Hashtable containing mappings between Groups
	 *         and RoleSets.
	 * @exception DataBackendException
	 *                If update fails
	 * @exception UnknownEntityException
	 *                If user is not know Entity
	 */
	@Override
	public GTPAccessControlList getACL(GTPUser user)
	throws DataBackendException, UnknownEntityException 
	{
		try 
		{
			// ACL per-group Hashtable
			Hashtable roles = new Hashtable();
			Hashtable permissions = new Hashtable();  

			// get roles for all groups
			lockShared();
			Iterator i = getGroups(user).iterator();
			
			while (i.hasNext()) 
			{
				// ACL per role as the hashtable
				Map.Entry<String, GTPGroup> pairs = (Map.Entry<String, GTPGroup>) i.next();
				GTPGroup group = (GTPGroup) pairs.getValue();
				GTPRoleSet groupRoles = RolePeer.retrieveSet(user, group);
				roles.put(group, groupRoles);

				GTPPermissionSet groupPermissions = new GTPPermissionSet();
				Iterator rolesIterator = groupRoles.elements();
				while (rolesIterator.hasNext()) 
				{
					GTPRole role = (GTPRole) rolesIterator.next();
					GTPPermissionSet rolePermissions = GTPSecurity.getPermissions(role);
					groupPermissions.add(rolePermissions);
				}
				permissions.put(group, groupPermissions);
			}
			return GTPSecurity.getAclInstance(roles, permissions);
		} 
		catch (Exception e) 
		{
			new GTPException(null,
					"DBSecurityService : Failed to build ACL for user "	+ user.getName(), e);
			throw new DataBackendException("Failed to build ACL for user " + user.getName());
		} 
		finally
		{
			unlockShared();
		}
	}

	/**
	 * Constructs an AccessControlList for a User with the assigned Roles from a
	 * group. It returns a Hashtable containing Groups (Role Sets (Roles
	 * (Permission Set))).
	 * 
	 * @param user
	 *            The user object.
	 * @param group
	 *            The group object.
	 * @return And ACL, which is a Hashtable containing mappings between Groups
	 *         and RoleSets.
	 * @exception DataBackendException
	 *                If update fails
	 * @exception UnknownEntityException
	 *                If user is not know Entity
	 */
	@Override
	public GTPAccessControlList getACL(GTPUser user, GTPGroup group)
	throws DataBackendException, UnknownEntityException {

		try {
			// ACL per-group Hashtable
			Hashtable roles = new Hashtable();
			Hashtable permissions = new Hashtable();

			// get roles for the group
			lockShared();
			// Hashtable does not accept null keys, so a null group ends in a DataBackendException.
			GTPRoleSet groupRoles = RolePeer.retrieveSet(user, group);
			roles.put(group, groupRoles);

			GTPPermissionSet groupPermissions = new GTPPermissionSet();
			Iterator rolesIterator = groupRoles.elements();
			while (rolesIterator.hasNext()) {
				GTPRole role = (GTPRole) rolesIterator.next();
				GTPPermissionSet rolePermissions = GTPSecurity.getPermissions(role);
				groupPermissions.add(rolePermissions);
			}
			permissions.put(group, groupPermissions);
			return GTPSecurity.getAclInstance(roles, permissions);
		} catch (Exception e) {
			new GTPException(null, "DBSecurityService : Error while "
					+ "processing DbSecurityService."
					+ "getACL(GTPUser user, GTPGroup group)"
					+ user.getName(), e);
			throw new DataBackendException("DBSecurityService : Error while "
					+ "processing DbSecurityService."
					+ "getACL(GTPUser user, GTPGroup group)"
					+ user.getName());
		} finally {
			unlockShared();
		}
	}
	

	}
