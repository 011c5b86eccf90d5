/*
 * Stores and reads the portal's security model in a relational database, through Torque peers,
 * Criteria queries and plain JDBC statements. It covers groups, roles, permissions, the links
 * between users, companies and roles, customer-bank relations and authorisation matrices. Most
 * entities have a live table and a matching _TNX table, where pending changes carry status and
 * type codes plus maker and checker fields. The ACL builders read these links and return role and
 * permission sets keyed by group, usually only the "global" group. Writers that touch the cached
 * group, role and permission sets pair lockExclusive with unlockExclusive in a finally block, and
 * readers use the shared lock; the batch methods only add rows to statements the caller owns.
 */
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

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.torque.om.ObjectKey;
import org.apache.torque.om.Persistent;
import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.EntityExistsException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.oblatro.portal.security.util.GTPAccessControlListTnx;
import com.workingdogs.village.Record;
import java.util.HashMap;
import java.util.List;
import com.oblatro.portal.security.GTPCompanyTnx;
import com.oblatro.portal.security.GTPUserTnx;
import com.oblatro.portal.security.db.RolePermissionTnxPeer;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.product.util.CustomerReferenceTnxSet;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.security.util.GTPGroupSet;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationTnx;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationTnxFile;
import com.oblatro.portal.systemfeatures.authorisation.LevelTnx;
import com.oblatro.portal.common.pagination.PaginationParams;
import com.oblatro.portal.common.pagination.PaginationResult;
import com.oblatro.portal.security.db.RolePermissionPeer;
import com.oblatro.portal.security.db.UserGroupRolePeer;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import org.apache.torque.om.BaseObject;
import org.apache.turbine.services.InitializationException;
import org.apache.turbine.util.RunData;
import com.oblatro.portal.systemfeatures.entity.UserEntityFile;
import java.sql.Date;
import java.util.TreeMap;
import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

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

	private static final String SQL_UPDATE_GTP_CUSTOMER_BANK_TNX = "update GTP_CUSTOMER_BANK_TNX "
			+ "set tnx_type_code = ?, tnx_stat_code = ?, checker_id = ?, checker_dttm = ? "
			+ "where customer_id = ? and bank_id = ? and tnx_id = ?";

	private static final String SQL_UPDATE_GTP_COMPANY_ROLE_TNX = "update GTP_COMPANY_ROLE_TNX "
			+ "set tnx_type_code = ?, tnx_stat_code = ?, checker_id = ?, checker_dttm = ? "
			+ " where role_id = ? and company_id = ?";

	private static final String SQL_SELECT_CUSTOMER_BANK_TNX_FOR_CLIENT_PATNERS = "select link.bank_id, details.type, details.abbv_name "
			+ " from GTP_CUSTOMER_BANK_TNX link, gtp_company details " 
			+ " where link.bank_id = ? "
			+ " and link.customer_id = details.company_id "
			+ " and details.type in (?,?) "
			+ " and link.tnx_id = ?";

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

	private static final String SQL_AUTH_MASTER_COLUMNS = "select distinct matrix.matrix_id, matrix.product_code, matrix.iso_code, matrix.lmt_amt, matrix.tnx_type_code, "
			+ "matrix.entity, matrix.sub_product_code, matrix.account_no, matrix.wild_card_ind, matrix.amt_type, matrix.sequential, "
			+ "level1.role_id, level1.level_id, role.role_description, matrix.sub_tnx_type_code, "
			+ " matrix.PRODUCT_TYPE_CODE, matrix.TENOR_TYPE_CODE, level1.order_number";

	private static final String SQL_AUTH_TRANSACTION_COLUMNS = "matrix.tnx_id, matrix.maker_id, matrix.checker_id, matrix.mc_tnx_stat_code, matrix.mc_tnx_type_code, "
			+ "matrix.maker_dttm, matrix.checker_dttm, maker_user.login_id ";

	private static final String SQL_AUTH_ACK = SQL_AUTH_MASTER_COLUMNS
			+ " from GTP_MATRIX matrix"
			+ " left join GTP_MATRIX_ROLE level1 on matrix.matrix_id = level1.matrix_id"
			+ " left join GTP_COMPANY_ROLE role on level1.role_id = role.role_id"
			+ " where matrix.company_id = ? and matrix.company_id = role.company_id";

	private static final String SQL_AUTH_ACK_WITH_MC = " and matrix.matrix_id not in ( select matrix_tnx.matrix_id from GTP_MATRIX_TNX matrix_tnx "
			+ " where matrix_tnx.mc_tnx_stat_code in (?,?,?)) ";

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

	private static final String SQL_UPDATE_TNX_USER_GROUP_ROLE = "UPDATE GTP_USER_GROUP_ROLE_TNX "
			+ "SET CHECKER_ID = ?, TNX_STAT_CODE = ?, CHECKER_DTTM = ? "
			+ "WHERE GROUP_ID = ? AND TNX_ID = ?  AND USER_ID = ? AND ROLE_ID = ? "
			+ "AND TNX_STAT_CODE IN ('01','54','02')";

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
		// The connection is taken before the lock, and the finally block releases both the lock
		// and the connection on every path, including the early return of the newly stored group.
		Connection con = null;
		boolean groupExists = false;
		try 
		{
			con = PoolBrokerService.getConnection();
			// The method is synchronized and also holds the exclusive lock across the existence
			// check, the insert and the cache update, so another locked writer of this service
			// cannot add the same group between the check and the insert.
			lockExclusive();

			// Find if Group already exists in the database
			groupExists = GroupPeer.checkExists(group);
			// Only a group that GroupPeer.checkExists does not find is inserted; for a found group
			// the block is skipped, the finally block still runs, and control reaches the
			// EntityExistsException at the end.
			if (!groupExists) 
			{
				((Persistent) group).setNew(true);
				((Persistent) group).setModified(true);
				// The Persistent flags are set before the criteria are built, so the group is
				// handled as a fresh, changed row when its column values are collected for the
				// insert.
				Criteria criteria = GroupPeer.buildCriteria(group);
				// Add new group
				ObjectKey groupIdKey = BasePeer.doInsert(criteria, con);
				// Set identity
				BigDecimal groupId = (BigDecimal) groupIdKey.getValue();
				// The key from doInsert arrives as a BigDecimal and is narrowed with intValue; a
				// key of 42 gives id 42, while a key beyond the int range would keep only its low
				// 32 bits.
				group.setId(groupId.intValue());
				// Adding the group to the set from getAllGroups keeps that in-memory set in step
				// with the table after the insert.
				getAllGroups().add(group);
				return group;
			}

		} 
		catch (Exception e) 
		{
			// Any failure, including one from the existence check, ends here; the
			// DataBackendException that is thrown carries only the message text, not the original
			// exception.
			new GTPException(null,
					"DBSecurityService : Failed to save a Group", e); 
			throw new DataBackendException("saveGroup: " + e.getMessage());
		} 
		finally 
		{
			unlockExclusive();
			Utils.closeResources(con);
		}

		// Reached only when the group already existed, after the finally block has released the
		// lock and returned the connection.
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
		// Same flow as addGroup: lock, check, insert, record the new id, add to the cached set,
		// and raise EntityExistsException when the permission is already present.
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
				// The generated key value is cast straight to Integer here, unlike the BigDecimal
				// read in addGroup and addRole; a key of any other type fails the cast and
				// surfaces as a DataBackendException.
				ObjectKey id = BasePeer.doInsert(criteria, con);
				permission.setId((Integer) id.getValue());

				// add it to the cached set of permissions
				getAllPermissions().add(permission);

				// The return runs before the finally block, so the lock and connection are
				// released only after the permission has been added to the cached set.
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

		// Reached only when PermissionPeer.checkExists found the permission; nothing was written.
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
		// Same flow as addGroup for a role: synchronized, exclusive lock, existence check, insert,
		// narrowed id, then the cached role set.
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
				// The key is read as a BigDecimal and narrowed with intValue, so the role object
				// carries the id the database generated.
				role.setId(roleId.intValue());
				// The cached role set from getAllRoles gets the new role only after the insert has
				// succeeded.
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

		// Reached only when RolePeer.checkExists reported the role as present.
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
		// Two separate flags are kept because a transaction may be refused for two reasons: a
		// matching transaction row for this company, or, for type code "01", a live role that
		// already matches.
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
			// For a type code other than "01" roleExists stays false, so only the transaction
			// check decides; the row is inserted only when both flags are false.
			if (!roleTnxExists && !roleExists) 
			{

				((Persistent) roleTnx).setNew(true);
				((Persistent) roleTnx).setModified(true);
				Criteria criteria = RoleTnxPeer.buildCriteria(roleTnx);
				// The key returned by doInsert is ignored and no cached set is touched, so the
				// roleTnx is returned exactly as the caller built it.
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

		// Thrown after the finally block when either the transaction row or, for type "01", the
		// live role was already present.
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
		// Removes the draft of one authorisation matrix from two transaction tables with separate
		// statements on one connection; no commit or rollback is issued here.
		Connection con = null;
		PreparedStatement pstmt = null;
		try 
		{
			con = PoolBrokerService.getConnection();
			// The matrix transaction rows go first, then the role rows of the same matrix in the
			// next statement.
			pstmt = con.prepareStatement(SQL_DELETE_GTP_MATRIX_TNX_FOR_DRAFT_AUTH);
			ArrayList<Object> bindvalues = new ArrayList<Object>();
			bindvalues.add(Integer.valueOf(matrix_id));
			// The second bind value is the mc_tnx_stat_code, so only rows of this matrix in status
			// "02" are deleted; rows of the matrix in other statuses stay.
			bindvalues.add("02");
			Utils.bindValueToPreparedStatement(pstmt, bindvalues);
	    
			//Execute the update
			pstmt.executeUpdate();
	    
			// The first statement is closed and the bind list cleared before reuse, so the second
			// delete receives exactly its two values, the matrix id and "02".
			pstmt.close();
			bindvalues.clear();
	    	    
			// The role-link delete uses the same two bind values, so the levels removed are those
			// of the same matrix and status.
			pstmt= con.prepareStatement(SQL_DELETE_GTP_MATRIX_ROLE_TNX_FOR_DRAFT_AUTH);		
			bindvalues.add(Integer.valueOf(matrix_id));
			bindvalues.add("02");
			Utils.bindValueToPreparedStatement(pstmt, bindvalues);
	    
			//Execute the update
			pstmt.executeUpdate();
			
			pstmt.close();
			// Setting pstmt to null after closing it means the finally block is handed null for
			// the statement instead of one already closed.
			pstmt = null;
	    
		} 
		catch(Exception e) 
		{
			// Any failure of either delete is rethrown as a GTPException with the cause attached;
			// if the first delete succeeded and the second failed, the first one's rows are
			// already gone on this connection.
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
		// The loop allows at most AUTOGENERATE_PASSWORD_TRIES validation attempts before falling
		// back to DefaultResourceProvider.DEFAULT_PASSWORD.
		int count = 0;
		// A SecureRandom is passed to RandomStringUtils so each character is drawn from a
		// cryptographic source rather than java.util.Random.
		SecureRandom random = new SecureRandom();
		// With start and end both 0 and an explicit character array, RandomStringUtils picks each
		// of the PASSWORD_MIMIMUM_LENGTH characters from the whole AUTOGENERATE_PASSWORD_CHARSET,
		// so the candidate always has exactly the minimum length.
		String password = RandomStringUtils.random(
				DefaultResourceProvider.PASSWORD_MIMIMUM_LENGTH, 0, 0, false, false,
				String.valueOf(DefaultResourceProvider.AUTOGENERATE_PASSWORD_CHARSET).toCharArray(), random);
		// With a limit of 3: candidate 1 is checked at count 1, candidate 2 at count 2, candidate
		// 3 at count 3; if all fail, a fourth candidate is drawn in the last catch but never
		// checked, and the default password is returned.
		while(count < DefaultResourceProvider.AUTOGENERATE_PASSWORD_TRIES)
		{
			try
			{
				// The counter is raised before validation, so a candidate that passes is returned
				// even on the last allowed try.
				count++;
				// validatePassword applies the configured pattern and the length bounds; returning
				// right after it means the first candidate that passes both is used.
				validatePassword(password);
				return password;
			}
			catch(PasswordInvalidException e)
			{
				// A failed candidate is replaced with a fresh one of the same length and character
				// set, and the next loop pass validates it.
				password = RandomStringUtils.random(
						DefaultResourceProvider.PASSWORD_MIMIMUM_LENGTH, 0, 0, false, false,
				String.valueOf(DefaultResourceProvider.AUTOGENERATE_PASSWORD_CHARSET).toCharArray(), random);
			}
			catch (Exception e)
			{
				// Any other error, such as a broken configuration, stops the retries at once and
				// falls back to the default password instead of propagating.
				LOG.error("Error while generating password",e);
				return DefaultResourceProvider.DEFAULT_PASSWORD;
			}
		}
		// Reached only when every allowed attempt failed validation.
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
		// A null company is rejected before any connection is taken, so no resource needs closing
		// on that path.
		if(company == null)
			throw new GTPException("Company undefined.");

		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try
		{
			// Both tables are keyed by group; this method fills each with a single entry for the
			// "global" group.
			Hashtable roles = new Hashtable();
			Hashtable permissions = new Hashtable();

			// Every role of the company is filed under the group named "global", whatever the
			// groups the roles belong to elsewhere.
			GTPGroup defaultGroup = getGroup("global");// retrieve default group

			// ACL per role as the hashtable
			GTPRoleSet groupRoles = new GTPRoleSet();// add roles of the group

			// Find the roles by retrieving the roles defined for this customer
			// company
			con = PoolBrokerService.getConnection();
			// get the Company Role information... and put it as the ACL
			StringBuilder query = new StringBuilder();
			// The query reads the company's live role links from GTP_COMPANY_ROLE joined to
			// GTP_ROLE; the role description comes from the link row, so it can differ per company
			// for the same role.
			query.append("Select role.rolename, link.role_description, role.owner_id, role.roledest, role.roletype, " + "role.role_id from ")
			.append("GTP_COMPANY_ROLE").append(" link, ").append("GTP_ROLE")
			.append(" role where link.company_id = ?").append(
					" and link.role_id = role.role_id ");

			stmt = con.prepareStatement(query.toString());
			// The company id is the single bind value; no other filter applies, so every role
			// linked to the company is returned.
			stmt.setInt(1, company.getIdAsInt());
			rset = stmt.executeQuery();
			GTPPermissionSet groupPermissions = new GTPPermissionSet();
			while(rset.next())
			{
				String roleName = rset.getString(1);
				String description = rset.getString(2);
				// A null link description falls back to the role name, so each role always has a
				// description; role "APPROVER" with no description is shown as "APPROVER".
				if(description == null)
				{
					description = roleName;
				}
				// A role object is built for each row and filled from columns 3 to 6: owner,
				// destination, type and id.
				GTPRole role = GTPSecurity.getRoleInstance(roleName);
				role.setDescription(description);
				role.setOwnerId(rset.getInt(3));
				role.setDest(rset.getString(4));
				role.setType(rset.getString(5));
				role.setId(rset.getInt(6));
				// Each role goes into the single role set shared by all rows of this company.
				groupRoles.add(role);

				//Add GTPPermissionSet
				GTPPermissionSet rolePermissions = GTPSecurity.getPermissions(role);
				// The permissions of each role from GTPSecurity.getPermissions are merged into one
				// set for the group, so a permission granted by two roles is added from both.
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

			// The ACL is built from the two one-entry tables; for a company of type "02" its
			// permission part is the full permission set from getAllPermissions instead of the
			// merged role permissions.
			return GTPSecurity.getAclInstance(roles, permissions);

		}
		catch(Exception e)
		{
			// Close database resources
			Utils.closeResources(con, stmt, rset);

			// The resources are closed both here and again in finally; the error is rethrown as a
			// GTPException with the cause attached.
			throw new GTPException(null, "Modify Customer Permissions", e);
		}
		finally
		{
			// The connection, statement and result set are closed on every path, including after
			// the ACL has been returned.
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
		// Builds one role set and one permission set per group the user belongs to; both tables
		// use the group as key.
		try 
		{
			// ACL per-group Hashtable
			Hashtable roles = new Hashtable();
			Hashtable permissions = new Hashtable();  

			// get roles for all groups
			lockShared();
			// getGroups(user) reads the groups in which the user has at least one role; iterating
			// the returned set yields Map.Entry items whose values are the groups.
			Iterator i = getGroups(user).iterator();
			
			while (i.hasNext()) 
			{
				// ACL per role as the hashtable
				Map.Entry<String, GTPGroup> pairs = (Map.Entry<String, GTPGroup>) i.next();
				// Only the entry's value is used; the group object itself is the key of both
				// tables.
				GTPGroup group = pairs.getValue();
				// RolePeer.retrieveSet loads the roles the user holds inside this one group, so
				// the same role can appear under several groups.
				GTPRoleSet groupRoles = RolePeer.retrieveSet(user, group);
				roles.put(group, groupRoles);

				// A fresh permission set per group keeps permissions from one group out of another
				// group's entry.
				GTPPermissionSet groupPermissions = new GTPPermissionSet();
				// Each role's permissions from GTPSecurity.getPermissions are merged into the
				// group's permission set.
				Iterator rolesIterator = groupRoles.elements();
				while (rolesIterator.hasNext()) 
				{
					GTPRole role = (GTPRole) rolesIterator.next();
					GTPPermissionSet rolePermissions = GTPSecurity.getPermissions(role);
					groupPermissions.add(rolePermissions);
				}
				permissions.put(group, groupPermissions);
			}
			// A user with no groups gets an ACL built from two empty tables.
			return GTPSecurity.getAclInstance(roles, permissions);
		} 
		catch (Exception e) 
		{
			new GTPException(null,
					"DBSecurityService : Failed to build ACL for user "	+ user.getName(), e);
			// The DataBackendException carries only the user name in its message; the original
			// exception goes into the GTPException built just before it.
			throw new DataBackendException("Failed to build ACL for user " + user.getName());
		} 
		finally
		{
			// The shared lock taken before the group loop is released on every path.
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

		// Same assembly as getACL(GTPUser) but for one given group, so both tables end with
		// exactly one entry keyed by that group.
		try {
			// ACL per-group Hashtable
			Hashtable roles = new Hashtable();
			Hashtable permissions = new Hashtable();

			// get roles for the group
			lockShared();
			// The role set holds only the roles the user has in this group; it may be empty when
			// the user has none there.
			GTPRoleSet groupRoles = RolePeer.retrieveSet(user, group);
			roles.put(group, groupRoles);

			// Permissions are merged across the roles of this group; a permission reached through
			// two roles is added from each of them.
			GTPPermissionSet groupPermissions = new GTPPermissionSet();
			Iterator rolesIterator = groupRoles.elements();
			while (rolesIterator.hasNext()) {
				GTPRole role = (GTPRole) rolesIterator.next();
				GTPPermissionSet rolePermissions = GTPSecurity.getPermissions(role);
				groupPermissions.add(rolePermissions);
			}
			permissions.put(group, groupPermissions);
			// The ACL is built while the shared lock is still held; finally releases it
			// afterwards.
			return GTPSecurity.getAclInstance(roles, permissions);
		} catch (Exception e) {
			new GTPException(null, "DBSecurityService : Error while "
					+ "processing DbSecurityService."
					+ "getACL(GTPUser user, GTPGroup group)"
					+ user.getName(), e);
			// The message carries the user name but not the cause; the cause is attached only to
			// the GTPException built before it.
			throw new DataBackendException("DBSecurityService : Error while "
					+ "processing DbSecurityService."
					+ "getACL(GTPUser user, GTPGroup group)"
					+ user.getName());
		} finally {
			// The shared lock is released whether the ACL was built or an exception was rethrown.
			unlockShared();
		}
	}


    /**
     * Builds the access control list for a company's maker-checker role
     * transactions, collecting acknowledged, new, updated, deleted and
     * returned role records and turning them into role and permission entries.
     */
    @Override
    public GTPAccessControlListTnx getACLMCTnx(GTPCompany company) throws GTPException {
        // The connection is opened inside the try and closed in finally; a null company is
        // rejected earlier with no connection taken.
        Connection con = null;

        // Without a company no query can be built, so the method fails before touching the
        // database.
        if (company == null) {
            // No company provided
            throw new GTPException("Company undefined.");
        }

        // ACK
        List ackRecords = null;

        // Updated
        List updateRecords = null;

        // New
        List newRoleRecords = null;

        // Deleted
        List deleteRecords = null;

        // Returned
        List returnRecords = null;

        // Map to hold all the above report data
        Map reportMap = new HashMap();

        try {
            // All queries below share this one connection; BasePeer.doSelect runs each Criteria on
            // it and returns Village Record rows.
            con = PoolBrokerService.getConnection();

            // Gather the acknowledged roles of the company
            Criteria ackCriteria = new Criteria();
            // The acknowledged roles are the company's live links in GTP_COMPANY_ROLE joined to
            // GTP_ROLE; six columns are selected, so ACK rows carry no maker or checker data.
            ackCriteria.addSelectColumn("GTP_ROLE.ROLENAME");
            ackCriteria.addSelectColumn("GTP_COMPANY_ROLE.ROLE_DESCRIPTION");
            ackCriteria.addSelectColumn("GTP_ROLE.OWNER_ID");
            ackCriteria.addSelectColumn("GTP_ROLE.ROLEDEST");
            ackCriteria.addSelectColumn("GTP_ROLE.ROLETYPE");
            ackCriteria.addSelectColumn("GTP_ROLE.ROLE_ID");
            ackCriteria.add("GTP_COMPANY_ROLE.COMPANY_ID", company.getIdAsInt());
            // The join on ROLE_ID plus the company filter limit the ACK rows to roles linked to
            // this company.
            ackCriteria.addJoin("GTP_COMPANY_ROLE.ROLE_ID", "GTP_ROLE.ROLE_ID");

            // Exceptions for the pending roles - these will be added as exceptions to the above criteria
            Criteria pendingRolesCriteria = new Criteria();
            // This query collects the names of roles with pending transactions, to take them out
            // of the acknowledged list afterwards.
            pendingRolesCriteria.addSelectColumn("GTP_ROLE_TNX.ROLENAME");
            List tnxTypeCodesList = new ArrayList();
            tnxTypeCodesList.add("02");
            tnxTypeCodesList.add("12");
            // Only transaction type codes "02" and "12" count as pending changes here; a pending
            // row of type "01" does not remove a role from the ACK list.
            pendingRolesCriteria.addIn("GTP_ROLE_TNX.TNX_TYPE_CODE", tnxTypeCodesList);

            List tnxStatCodesList = new ArrayList();
            tnxStatCodesList.add("01");
            tnxStatCodesList.add("54");
            tnxStatCodesList.add("02");
            // The same status list applies to both GTP_ROLE_TNX and GTP_COMPANY_ROLE_TNX, so a
            // role counts as pending only when both rows are in status "01", "54" or "02".
            pendingRolesCriteria.addIn("GTP_ROLE_TNX.TNX_STAT_CODE", tnxStatCodesList);
            pendingRolesCriteria.addIn("GTP_COMPANY_ROLE_TNX.TNX_STAT_CODE", tnxStatCodesList);
            pendingRolesCriteria.addIn("GTP_COMPANY_ROLE_TNX.TNX_TYPE_CODE", tnxTypeCodesList);
            // The pending names are limited to this company, and the two tables are matched on
            // TNX_ID only.
            pendingRolesCriteria.add("GTP_COMPANY_ROLE_TNX.COMPANY_ID", company.getIdAsInt());
            pendingRolesCriteria.addJoin("GTP_COMPANY_ROLE_TNX.TNX_ID", "GTP_ROLE_TNX.TNX_ID");

            // Execute the above search
            List pendingRoleRecordList = BasePeer.doSelect(pendingRolesCriteria, con);

            // Collect the pending role names to be excluded from the acknowledged roles
            List pendingRoleNamesList = new ArrayList();
            // Each row's ROLENAME is collected by column name; duplicates are kept, which does not
            // matter for the NOT IN list built from them.
            if (pendingRoleRecordList.size() > 0) {
                Iterator itr = pendingRoleRecordList.iterator();
                while (itr.hasNext()) {
                    com.workingdogs.village.Record record = (com.workingdogs.village.Record) itr.next();
                    pendingRoleNamesList.add(record.getValue("ROLENAME").asString());
                }
            }

            // With roles A, B and C acknowledged and B pending under type "12", the NOT IN filter
            // leaves A and C, so B appears only in its pending list; with no pending names no
            // filter is added.
            if (pendingRoleNamesList.size() > 0) {
                // Exclude from the main query the results that are also in the pending list
                ackCriteria.addNotIn("GTP_ROLE.ROLENAME", pendingRoleNamesList);
            }

            // Execute the query
            ackRecords = BasePeer.doSelect(ackCriteria, con);

            // Store the results for the ACK confirmed roles
            reportMap.put("RECORD_ACK", ackRecords);

            // Status codes used for the new transactions query
            tnxStatCodesList = new ArrayList();
            // The status list is rebuilt for the new-role query, so it accepts "01" and "02" but
            // not "54".
            tnxStatCodesList.add("01");
            tnxStatCodesList.add("02");

            // Now get New transactions
            Criteria newRoleCriteria = new Criteria();
            // Eleven columns are selected; the loop below reads the maker id from column 10 and
            // the maker login from column 11, so this order must stay aligned with those indexes.
            newRoleCriteria.addSelectColumn("GTP_ROLE_TNX.ROLENAME");
            newRoleCriteria.addSelectColumn("GTP_COMPANY_ROLE_TNX.ROLE_DESCRIPTION");
            newRoleCriteria.addSelectColumn("GTP_ROLE_TNX.OWNER_ID");
            newRoleCriteria.addSelectColumn("GTP_ROLE_TNX.ROLEDEST");
            newRoleCriteria.addSelectColumn("GTP_ROLE_TNX.ROLETYPE");
            newRoleCriteria.addSelectColumn("GTP_ROLE_TNX.ROLE_ID");
            newRoleCriteria.addSelectColumn("GTP_ROLE_TNX.TNX_ID");
            newRoleCriteria.addSelectColumn("GTP_ROLE_TNX.TNX_STAT_CODE");
            newRoleCriteria.addSelectColumn("GTP_ROLE_TNX.TNX_TYPE_CODE");
            newRoleCriteria.addSelectColumn("GTP_ROLE_TNX.MAKER_ID");
            newRoleCriteria.addSelectColumn("GTP_USER.LOGIN_ID");
            // The company link and the role transaction are joined on both ROLE_ID and TNX_ID, so
            // each row pairs a role transaction with its own company link row.
            newRoleCriteria.add("GTP_COMPANY_ROLE_TNX.COMPANY_ID", company.getIdAsInt());
            newRoleCriteria.addJoin("GTP_COMPANY_ROLE_TNX.ROLE_ID", "GTP_ROLE_TNX.ROLE_ID");
            newRoleCriteria.addJoin("GTP_COMPANY_ROLE_TNX.TNX_ID", "GTP_ROLE_TNX.TNX_ID");
            // Join with the user table to get the maker's login id
            newRoleCriteria.addJoin("GTP_ROLE_TNX.MAKER_ID", "GTP_USER.USER_ID");
            // Only get the ones that are in the states defined above
            newRoleCriteria.addIn("GTP_ROLE_TNX.TNX_STAT_CODE", tnxStatCodesList);
            // Add the "new" txn type
            newRoleCriteria.add("GTP_ROLE_TNX.TNX_TYPE_CODE", "01");

            // Get new roles
            newRoleRecords = BasePeer.doSelect(newRoleCriteria, con);

            // Store the results for all the new roles
            reportMap.put("RECORD_NEW", newRoleRecords);

            // Now get Updated transactions
            Criteria updateRoleCriteria = new Criteria();
            // Eight columns: the loop reads the maker id at 7 and the login at 8 for updated
            // roles, so adding a column before MAKER_ID shifts those reads.
            updateRoleCriteria.addSelectColumn("GTP_ROLE_TNX.ROLENAME");
            updateRoleCriteria.addSelectColumn("GTP_COMPANY_ROLE_TNX.ROLE_DESCRIPTION");
            updateRoleCriteria.addSelectColumn("GTP_ROLE_TNX.OWNER_ID");
            updateRoleCriteria.addSelectColumn("GTP_ROLE_TNX.ROLEDEST");
            updateRoleCriteria.addSelectColumn("GTP_ROLE_TNX.ROLETYPE");
            updateRoleCriteria.addSelectColumn("GTP_ROLE_TNX.ROLE_ID");
            updateRoleCriteria.addSelectColumn("GTP_ROLE_TNX.MAKER_ID");
            updateRoleCriteria.addSelectColumn("GTP_USER.LOGIN_ID");
            updateRoleCriteria.add("GTP_COMPANY_ROLE_TNX.COMPANY_ID", company.getIdAsInt());
            updateRoleCriteria.addJoin("GTP_COMPANY_ROLE_TNX.ROLE_ID", "GTP_ROLE_TNX.ROLE_ID");
            updateRoleCriteria.addJoin("GTP_COMPANY_ROLE_TNX.TNX_ID", "GTP_ROLE_TNX.TNX_ID");
            // Join with the user table to get the maker's login id
            updateRoleCriteria.addJoin("GTP_ROLE_TNX.MAKER_ID", "GTP_USER.USER_ID");
            // Only get the unconfirmed ones
            updateRoleCriteria.add("GTP_ROLE_TNX.TNX_STAT_CODE", "01");
            // Add the "update" txn type
            updateRoleCriteria.add("GTP_ROLE_TNX.TNX_TYPE_CODE", "02");

            // Pending updated roles - these restrict the above criteria
            Criteria updatePendingRolesCriteria = new Criteria();
            // The pending-update names come from transactions in status "01" and type "02" in both
            // tables for this company.
            updatePendingRolesCriteria.addSelectColumn("GTP_ROLE_TNX.ROLENAME");
            // Only get the makers that are in the unconfirmed state
            updatePendingRolesCriteria.add("GTP_ROLE_TNX.TNX_STAT_CODE", "01");
            // Add the modification txn type
            updatePendingRolesCriteria.add("GTP_ROLE_TNX.TNX_TYPE_CODE", "02");
            // Also add restrictions from the corresponding table
            updatePendingRolesCriteria.add("GTP_COMPANY_ROLE_TNX.TNX_STAT_CODE", "01");
            updatePendingRolesCriteria.add("GTP_COMPANY_ROLE_TNX.TNX_TYPE_CODE", "02");
            updatePendingRolesCriteria.add("GTP_COMPANY_ROLE_TNX.COMPANY_ID", company.getIdAsInt());
            updatePendingRolesCriteria.addJoin("GTP_COMPANY_ROLE_TNX.TNX_ID", "GTP_ROLE_TNX.TNX_ID");

            // Execute the above search
            List updatePendingRoleRecordList = BasePeer.doSelect(updatePendingRolesCriteria, con);

            // Collect the pending role names the update query is restricted to
            List updatePendingRoleNamesList = new ArrayList();
            // Names are read by column name, the same way as for the ACK exclusion list.
            if (updatePendingRoleRecordList.size() > 0) {
                Iterator itr = updatePendingRoleRecordList.iterator();
                while (itr.hasNext()) {
                    com.workingdogs.village.Record record = (com.workingdogs.village.Record) itr.next();
                    updatePendingRoleNamesList.add(record.getValue("ROLENAME").asString());
                }
            }

            // Only run this query if there are pending updated roles
            if (updatePendingRoleNamesList.size() > 0) {
                // Restrict to the pending role names
                updateRoleCriteria.addIn("GTP_ROLE_TNX.ROLENAME", updatePendingRoleNamesList);

                // Get updated roles
                updateRecords = BasePeer.doSelect(updateRoleCriteria, con);

                // Store the results for all the updated roles
                reportMap.put("RECORD_UPDATE", updateRecords);
            }

            // Now get Deleted transactions
            Criteria deleteRoleCriteria = new Criteria();
            // The delete query selects the same eight columns as the update query, so the loop
            // reads the maker id at 7 and the login at 8 for both.
            deleteRoleCriteria.addSelectColumn("GTP_ROLE_TNX.ROLENAME");
            deleteRoleCriteria.addSelectColumn("GTP_COMPANY_ROLE_TNX.ROLE_DESCRIPTION");
            deleteRoleCriteria.addSelectColumn("GTP_ROLE_TNX.OWNER_ID");
            deleteRoleCriteria.addSelectColumn("GTP_ROLE_TNX.ROLEDEST");
            deleteRoleCriteria.addSelectColumn("GTP_ROLE_TNX.ROLETYPE");
            deleteRoleCriteria.addSelectColumn("GTP_ROLE_TNX.ROLE_ID");
            deleteRoleCriteria.addSelectColumn("GTP_ROLE_TNX.MAKER_ID");
            deleteRoleCriteria.addSelectColumn("GTP_USER.LOGIN_ID");
            deleteRoleCriteria.add("GTP_COMPANY_ROLE_TNX.COMPANY_ID", company.getIdAsInt());
            deleteRoleCriteria.addJoin("GTP_COMPANY_ROLE_TNX.ROLE_ID", "GTP_ROLE_TNX.ROLE_ID");
            deleteRoleCriteria.addJoin("GTP_COMPANY_ROLE_TNX.TNX_ID", "GTP_ROLE_TNX.TNX_ID");
            // Join with the user table to get the maker's login id
            deleteRoleCriteria.addJoin("GTP_ROLE_TNX.MAKER_ID", "GTP_USER.USER_ID");

            // Pending deleted roles - these restrict the above criteria
            Criteria deletePendingRolesCriteria = new Criteria();
            // The pending-delete names come from transactions in status "01" and type "12" in both
            // tables for this company.
            deletePendingRolesCriteria.addSelectColumn("GTP_ROLE_TNX.ROLENAME");
            // Only get the makers that are in the unconfirmed state
            deletePendingRolesCriteria.add("GTP_ROLE_TNX.TNX_STAT_CODE", "01");
            // Add the deletion txn type
            deletePendingRolesCriteria.add("GTP_ROLE_TNX.TNX_TYPE_CODE", "12");
            // Also add restrictions from the corresponding table
            deletePendingRolesCriteria.add("GTP_COMPANY_ROLE_TNX.TNX_STAT_CODE", "01");
            deletePendingRolesCriteria.add("GTP_COMPANY_ROLE_TNX.TNX_TYPE_CODE", "12");
            deletePendingRolesCriteria.add("GTP_COMPANY_ROLE_TNX.COMPANY_ID", company.getIdAsInt());
            deletePendingRolesCriteria.addJoin("GTP_COMPANY_ROLE_TNX.TNX_ID", "GTP_ROLE_TNX.TNX_ID");

            // Execute the above search
            List deletePendingRoleRecordList = BasePeer.doSelect(deletePendingRolesCriteria, con);

            // Collect the pending role names the delete query is restricted to
            List deletePendingRoleNamesList = new ArrayList();
            // When no pending-delete name is found, the delete query is never run and
            // RECORD_DELETE is left out of reportMap, so the loop below gets no such list.
            if (deletePendingRoleRecordList.size() > 0) {
                Iterator itr = deletePendingRoleRecordList.iterator();
                while (itr.hasNext()) {
                    com.workingdogs.village.Record record = (com.workingdogs.village.Record) itr.next();
                    deletePendingRoleNamesList.add(record.getValue("ROLENAME").asString());
                }
            }

            // Only run this query if there are pending deleted roles
            if (deletePendingRoleNamesList.size() > 0) {
                // Restrict to the pending role names
                deleteRoleCriteria.addIn("GTP_ROLE_TNX.ROLENAME", deletePendingRoleNamesList);

                // Get deleted roles
                deleteRecords = BasePeer.doSelect(deleteRoleCriteria, con);

                // Store the results for all the deleted roles
                reportMap.put("RECORD_DELETE", deleteRecords);
            }

            // Now get returned transactions
            Criteria returnRoleCriteria = new Criteria();
            // Eleven columns: the loop reads the maker id at 7, type code at 8, checker id at 9
            // and login at 11, and takes the status code by column name.
            returnRoleCriteria.addSelectColumn("GTP_ROLE_TNX.ROLENAME");
            returnRoleCriteria.addSelectColumn("GTP_COMPANY_ROLE_TNX.ROLE_DESCRIPTION");
            returnRoleCriteria.addSelectColumn("GTP_ROLE_TNX.OWNER_ID");
            returnRoleCriteria.addSelectColumn("GTP_ROLE_TNX.ROLEDEST");
            returnRoleCriteria.addSelectColumn("GTP_ROLE_TNX.ROLETYPE");
            returnRoleCriteria.addSelectColumn("GTP_ROLE_TNX.ROLE_ID");
            returnRoleCriteria.addSelectColumn("GTP_ROLE_TNX.MAKER_ID");
            returnRoleCriteria.addSelectColumn("GTP_ROLE_TNX.TNX_TYPE_CODE");
            returnRoleCriteria.addSelectColumn("GTP_ROLE_TNX.CHECKER_ID");
            returnRoleCriteria.addSelectColumn("GTP_ROLE_TNX.TNX_STAT_CODE");
            returnRoleCriteria.addSelectColumn("GTP_USER.LOGIN_ID");

            // Returned transactions are not limited by type code; any type counts as long as the
            // status matches below.
            returnRoleCriteria.add("GTP_COMPANY_ROLE_TNX.COMPANY_ID", company.getIdAsInt());
            returnRoleCriteria.addJoin("GTP_COMPANY_ROLE_TNX.ROLE_ID", "GTP_ROLE_TNX.ROLE_ID");
            returnRoleCriteria.addJoin("GTP_COMPANY_ROLE_TNX.TNX_ID", "GTP_ROLE_TNX.TNX_ID");
            // Join with the user table to get the maker's login id
            returnRoleCriteria.addJoin("GTP_ROLE_TNX.MAKER_ID", "GTP_USER.USER_ID");

            // Status codes of the returned transactions
            List tnxStatCodeList = new ArrayList();
            // A returned transaction is one whose status is "54" or "02" in both the role and the
            // company link tables.
            tnxStatCodeList.add("54");
            tnxStatCodeList.add("02");

            // The status filter is applied to both tables, so both rows of a transaction must be
            // in a returned status.
            returnRoleCriteria.addIn("GTP_ROLE_TNX.TNX_STAT_CODE", tnxStatCodeList);
            returnRoleCriteria.addIn("GTP_COMPANY_ROLE_TNX.TNX_STAT_CODE", tnxStatCodeList);

            // RECORD_RETURN is always stored, even when the list is empty, as are RECORD_ACK and
            // RECORD_NEW; only the update and delete lists may be absent.
            returnRecords = BasePeer.doSelect(returnRoleCriteria, con);

            // Store the results
            reportMap.put("RECORD_RETURN", returnRecords);

            // One role transaction object is made per row; the variable is reused and each new
            // object goes into groupRoles.
            GTPRoleTnx roleTnx = null;

            // Used during instantiation
            GTPGroup defaultGroup = null;
            GTPRoleSet groupRoles = null;
            GTPPermissionSet groupPermissions = null;

            // Hashtables to store the role and permission sets
            Hashtable roles = new Hashtable();
            Hashtable permissions = new Hashtable();

            String roleName = null;
            String description = null;

            String type = null;
            String dest = null;
            Integer owner_id = null;

            // Instantiate the groups
            defaultGroup = getGroup("global");
            // All role transactions from all lists go into this single role set under the "global"
            // group.
            groupRoles = new GTPRoleSet();

            // The permission set stays empty unless the company type is "02", so for other types
            // the ACL lists roles without permissions.
            groupPermissions = new GTPPermissionSet();

            // Construct the 2 Hashtables
            Iterator itr = reportMap.keySet().iterator();

            // For each of the stored recordsets:
            // ACK
            // Updated
            // New
            // Deleted
            // Returned
            while (itr.hasNext()) {
                // reportMap is a HashMap, so the lists are visited in no fixed order; the role set
                // receives the rows of each list together but the lists themselves in any order.
                String roleType = (String) itr.next();
                // Every key present in reportMap holds a non-null list, because the update and
                // delete lists are stored only after their queries ran.
                List rolesList = (List) reportMap.get(roleType);
                // Record values are 1-based: column 1 is the role name, 2 the description, 3 the
                // owner, 4 the destination, 5 the type and 6 the role id in every one of the five
                // queries.
                for (int i = 0; i < rolesList.size(); i++) {
                    Record row = (Record) rolesList.get(i);
                    // Retrieve the properties
                    roleName = row.getValue(1).asString();
                    // A null description falls back to the role name, the same rule as the other
                    // ACL builders.
                    description = row.getValue(2).asString();
                    // If description not filled get role name as the description of the role
                    if (description == null) {
                        description = roleName;
                    }
                    // asInt boxes into the Integer owner_id before it is set on the role
                    // transaction.
                    owner_id = row.getValue(3).asInt();

                    dest = row.getValue(4).asString();
                    type = row.getValue(5).asString();

                    // A fresh role transaction is created from the name for each row, so two rows
                    // for the same role name give two objects in the set.
                    roleTnx = GTPSecurity.getRoleTnxInstance(roleName);
                    roleTnx.setDescription(description);
                    roleTnx.setOwnerId(owner_id);
                    roleTnx.setDest(dest);
                    roleTnx.setType(type);
                    // Column 6 is the role id in all five select lists, so the id is read the same
                    // way for every record type.
                    roleTnx.setId(row.getValue(6).asInt());

                    // The key under which the list was stored decides how the transaction fields
                    // are filled, since each query returns a different column layout after column
                    // 6.
                    if (roleType.equals("RECORD_ACK")) {
                        // ACK
                        roleTnx.setTnxStatCode("04");
                        // Acknowledged roles have no transaction row, so fixed codes "04" and "05"
                        // are set and no maker fields exist to read.
                        roleTnx.setTnxTypeCode("05");
                    } else if (roleType.equals("RECORD_NEW")) {
                        // New
                        roleTnx.setTnxStatCode(row.getValue("TNX_STAT_CODE").asString());
                        // For new roles the status is read by name, the type is fixed to "01", and
                        // the maker id and login come from columns 10 and 11 of the eleven-column
                        // new-role query.
                        roleTnx.setTnxTypeCode("01");
                        roleTnx.setMakerId(row.getValue(10).asInt());
                        roleTnx.setMakerUserName(row.getValue(11).asString());
                    } else if (roleType.equals("RECORD_UPDATE")) {
                        // Updated
                        roleTnx.setTnxStatCode("01");
                        // The update query only returns status "01" and type "02", so those codes
                        // are set directly and the maker id and login are read from columns 7 and
                        // 8.
                        roleTnx.setTnxTypeCode("02");
                        roleTnx.setMakerId(row.getValue(7).asInt());
                        roleTnx.setMakerUserName(row.getValue(8).asString());
                    } else if (roleType.equals("RECORD_DELETE")) {
                        // Deleted
                        roleTnx.setTnxStatCode("01");
                        // Delete rows get the fixed codes "01" and "12", with maker id and login
                        // read from columns 7 and 8.
                        roleTnx.setTnxTypeCode("12");
                        roleTnx.setMakerId(row.getValue(7).asInt());
                        roleTnx.setMakerUserName(row.getValue(8).asString());
                    } else if (roleType.equals("RECORD_RETURN")) {
                        // Returned
                        roleTnx.setTnxStatCode(row.getValue("TNX_STAT_CODE").asString());
                        // Returned rows keep their own type code from column 8, and the checker id
                        // is read from column 9, so the checker who returned it is kept.
                        roleTnx.setTnxTypeCode(row.getValue(8).asString());
                        roleTnx.setMakerId(row.getValue(7).asInt());
                        // Column 9 is CHECKER_ID and column 11 is the maker login in the return
                        // query; column 10 is the status, read above by name.
                        roleTnx.setCheckerId(row.getValue(9).asInt());
                        roleTnx.setMakerUserName(row.getValue(11).asString());
                    }

                    // Store the roles in the role set
                    groupRoles.add(roleTnx);
                }
            }

            // The single role set, holding all five kinds of records, is filed under the "global"
            // group.
            roles.put(defaultGroup, groupRoles);

            // Set allowable actions depending on company type
            if ("02".equals(company.getType())) {
                // Company type "02" gets all permissions
                groupPermissions = getAllPermissions();
            }

            // For type "02" the permission set is replaced with the full set from
            // getAllPermissions; for other types the empty set built above is stored.
            permissions.put(defaultGroup, groupPermissions);

            // Return the ACL
            return GTPSecurity.getAclInstanceTnx(roles, permissions);
        } catch (Exception e) {
            // Every failure, including a missing "global" group or a bad column read, becomes a
            // GTPException; finally still closes the connection.
            throw new GTPException(null, "Error while constructing AccessControlListTnx in getACLMCTnx", e);
        } finally {
            // Close connection
            Utils.closeResources(con);
        }
    }


	/**
	 * @see com.oblatro.portal.services.security.GTPBaseSecurityService#getACLTnx(com.oblatro.portal.security.GTPCompany)
	 */
	@Override
	@SuppressWarnings ( { "unchecked", "boxing" })
	public GTPAccessControlListTnx getACLTnx(GTPCompany company) throws GTPException
	{
		// The null check runs before a connection is opened, so no resource needs closing on that
		// path.
		if(company == null)
			throw new GTPException("Company undefined.");
		
		// Database connection
		Connection con = null ;
		try
		{
			// ROLES AND PERMISSIONS
			Hashtable hRoles = new Hashtable(); // key = Group and value =
												// RoleSet
			Hashtable hPermissions = new Hashtable(); // key = Group and value
														// = PermissionSet

			GTPRoleSet groupRolesTnx;

			// /////////////////////////////////////
			// We associate all the roles / permissions with the default (global)
			// group
			// /////////////////////////////////////
			GTPGroup group_TNX = getGroup("global");
			
			// Initialize TNX Roles
			groupRolesTnx = new GTPRoleSet();
			
			// Get the Common-base connection
			con = com.oblatro.portal.services.db.PoolBrokerService.getConnection();
			// One query reads every role transaction of the company with its link description and
			// the maker, checker and comment fields; columns 7 to 14 are read by position below.
			final Criteria criteria = new Criteria();
		    criteria.addSelectColumn("GTP_ROLE_TNX.ROLENAME"); 
		    criteria.addSelectColumn("GTP_COMPANY_ROLE_TNX.ROLE_DESCRIPTION"); 
		    criteria.addSelectColumn("GTP_ROLE_TNX.OWNER_ID");
		    criteria.addSelectColumn("GTP_ROLE_TNX.ROLEDEST");
		    criteria.addSelectColumn("GTP_ROLE_TNX.ROLETYPE");
		    criteria.addSelectColumn("GTP_ROLE_TNX.ROLE_ID"); 
		    criteria.addSelectColumn("GTP_ROLE_TNX.TNX_ID");
		    criteria.addSelectColumn("GTP_ROLE_TNX.TNX_STAT_CODE");
		    criteria.addSelectColumn("GTP_ROLE_TNX.TNX_TYPE_CODE");
		    criteria.addSelectColumn("GTP_ROLE_TNX.MAKER_ID");
		    criteria.addSelectColumn("GTP_ROLE_TNX.MAKER_DTTM");
		    criteria.addSelectColumn("GTP_ROLE_TNX.CHECKER_DTTM");
		    criteria.addSelectColumn("GTP_ROLE_TNX.RETURN_COMMENTS");
		    criteria.addSelectColumn("GTP_ROLE_TNX.CHECKER_ID");
		    // The company filter applies to the link table; the role rows are matched to it
		    // through the joins below.
		    criteria.add("GTP_COMPANY_ROLE_TNX.COMPANY_ID", company.getIdAsInt());
		    // Transaction status codes to retrieve
			final List tnxStatCodesList = new ArrayList();
			// Status codes "01", "54" and "02" are accepted; transactions in any other status are
			// left out of this ACL.
			tnxStatCodesList.add("01");
		    tnxStatCodesList.add("54");
		    tnxStatCodesList.add("02");
		    // Applying the same status list to both tables requires both the role row and the
		    // company link row of a transaction to be in one of the accepted statuses.
		    criteria.addIn("GTP_ROLE_TNX.TNX_STAT_CODE",tnxStatCodesList);
		    criteria.addIn("GTP_COMPANY_ROLE_TNX.TNX_STAT_CODE",tnxStatCodesList);
			// Joining on both ROLE_ID and TNX_ID pairs each role transaction with the company link
			// of the same transaction, not with links of other transactions for that role.
			criteria.addJoin("GTP_COMPANY_ROLE_TNX.ROLE_ID","GTP_ROLE_TNX.ROLE_ID");
		    criteria.addJoin("GTP_COMPANY_ROLE_TNX.TNX_ID","GTP_ROLE_TNX.TNX_ID");

		    // The result is a list of Village Records, one per role transaction of the company.
		    final List rolesList = BasePeer.doSelect(criteria, con);

			// Iterate over the roles
			String sRoleName = null , sRoleDescription = null , sRoleType = null , sRoleDest = null;
			Integer iRoleOwner = null;
			GTPPermissionSet groupPermissionsTnx = new GTPPermissionSet();
			// Each row becomes a role transaction and triggers one further query for that role's
			// permissions.
			for(int i = 0; i < rolesList.size(); i++)
			{
				Record row = (Record) rolesList.get(i);
				
				// Columns are read by position in the order of the select list: name, description,
				// owner, destination, type and role id.
				sRoleName = row.getValue(1).asString();
				sRoleDescription = row.getValue(2).asString();
				// A null description falls back to the role name.
				if(sRoleDescription == null)
				{
					sRoleDescription = sRoleName;
				}
				iRoleOwner = row.getValue(3).asInt();
				sRoleDest = row.getValue(4).asString();
				sRoleType = row.getValue(5).asString();

				GTPRoleTnx roleTnx = GTPSecurity.getRoleTnxInstance(sRoleName);
				
				roleTnx.setDescription(sRoleDescription);
				roleTnx.setOwnerId(iRoleOwner);
				roleTnx.setDest(sRoleDest);
				roleTnx.setType(sRoleType);
				roleTnx.setId((row.getValue(6).asInt()));
				// Columns 7 to 14 carry the transaction id, status, type, maker id, maker time,
				// checker time, return comments and checker id.
				roleTnx.setTnxId(row.getValue(7).asString());
				roleTnx.setTnxStatCode(row.getValue(8).asString());
				roleTnx.setTnxTypeCode(row.getValue(9).asString());
				roleTnx.setMakerId(row.getValue(10).asInt());
				// The maker and checker times are read as java.util.Date values through
				// asUtilDate.
				roleTnx.setMakerDateTime(row.getValue(11).asUtilDate());
				roleTnx.setCheckerDateTime(row.getValue(12).asUtilDate());
				roleTnx.setReturnComments(row.getValue(13).asString());
				roleTnx.setCheckerId(row.getValue(14).asInt());
				
				// The role transaction goes into the role set before its permissions are loaded,
				// so a permission query failure still ends the whole method with an exception.
				groupRolesTnx.add(roleTnx);
				
				// Retrieve the role's permissions
				final Criteria permissionCriteria = new Criteria();
			    // Permission links are matched on role id and status code only, so links of
			    // another transaction with the same role and status are included too.
			    permissionCriteria.add(RolePermissionTnxPeer.getROLE_ID(),roleTnx.getId());
			    permissionCriteria.add(RolePermissionTnxPeer.getTNX_STAT_CODE(), roleTnx.getTnxStatCode());
			    // The link table is joined to GTP_PERMISSION to get each permission's id and name.
			    permissionCriteria.addJoin(RolePermissionTnxPeer.getPERMISSION_ID(),"GTP_PERMISSION.PERMISSION_ID");
			    permissionCriteria.addSelectColumn("GTP_PERMISSION.PERMISSION_ID").addSelectColumn("GTP_PERMISSION.PERMISSION");
			    
			    // One query per role row runs on the same connection.
			    final List<?> rows = BasePeer.doSelect(permissionCriteria, con);
			    
			    GTPPermissionSet permissionSet = new GTPPermissionSet();
			    for (int j = 0; j < rows.size(); j++) {
					Record record = (Record) rows.get(j);
					// Column 2 is the permission name and column 1 its id, following the
					// select-column order set just above.
					GTPPermission permission = GTPSecurity.getPermissionInstance(record.getValue(2).asString());
					permission.setId(record.getValue(1).asInt());
					permissionSet.add(permission);					
				}
			    // Each role's permission set is merged into the group-wide permission set.
			    groupPermissionsTnx.add(permissionSet);
			}
			// All role transactions of the company go under the single "global" group.
			hRoles.put(group_TNX, groupRolesTnx);

			// For company type "02" the merged permissions are discarded and the full set from
			// getAllPermissions is used.
			if("02".equals(company.getType()))
			{
				groupPermissionsTnx = getAllPermissions();
			}

			hPermissions.put(group_TNX, groupPermissionsTnx);

			
			// The result is a transaction-flavoured ACL from getAclInstanceTnx.
			return GTPSecurity.getAclInstanceTnx(hRoles, hPermissions);
		}
		catch(Exception e)
		{
			// Close the connection in case of exception
			com.oblatro.portal.common.tools.Utils.closeResources(con);
			// The connection is closed both here and in finally; the GTPException keeps the
			// original cause.
			throw new GTPException(null,
			"Error while constructing AccessControlListTnx in getACLTnx", e);
		}
		finally
		{
			// Close the connection
			com.oblatro.portal.common.tools.Utils.closeResources(con);
		}
	}

	/**
	 * @see com.oblatro.portal.services.security.GTPBaseSecurityService#getACLTnx(com.oblatro.portal.security.GTPCompanyTnx)
	 */
	@Override
	public GTPAccessControlList getACLTnx(GTPCompanyTnx company) throws GTPException
	{
		// This variant builds the ACL for one company transaction, reading the role links stored
		// with that transaction id.
		if(company == null)
			throw new GTPException("Company undefined.");

		// Database fields
		Connection con = null ;
		PreparedStatement stmt = null ;
		ResultSet rset = null ;
		try
		{
			// ROLES AND PERMISSIONS
			Hashtable hRoles = new Hashtable(); // key = Group and value = RoleSet
			Hashtable hPermissions = new Hashtable(); // key = Group and value = PermissionSet

			GTPRoleSet groupRoles;
			
			// /////////////////////////////////////
			// We associate all the roles / permissions with the default (global)
			// group
			// /////////////////////////////////////
			GTPGroup group = getGroup("global");
			groupRoles = new GTPRoleSet();
			
			// Get the common-base connection
			con = com.oblatro.portal.services.db.PoolBrokerService.getConnection();
			// The roles are those linked to the company under the given transaction id in
			// GTP_COMPANY_ROLE_TNX, joined to the live GTP_ROLE table for their attributes.
			stmt = con.prepareStatement(
				"select role.rolename, link.role_description, role.owner_id, "
				+ "role.roledest, role.roletype, role.role_id " +
				" from GTP_COMPANY_ROLE_TNX link," +
				" GTP_ROLE role" +
				" where link.company_id = ? " +
				" and link.role_id = role.role_id " +
				" and link.tnx_id = ?");
			ArrayList<Object> bindvalues = new ArrayList<Object>();
			// Bind order follows the placeholders: company id first, then the transaction id.
			bindvalues.add(company.getIdAsInt());
			bindvalues.add(company.getTnxId());
			com.oblatro.portal.common.tools.Utils.bindValueToPreparedStatement(stmt, bindvalues);
			rset = stmt.executeQuery();

			// Iterate over the roles
			String sRoleName = null , sRoleDescription = null , sRoleType = null , sRoleDest = null;
			Integer iRoleOwner = null;
			GTPPermissionSet groupPermissions = new GTPPermissionSet();
			// Each row yields one live role object with its per-company description.
			while (rset.next())
			{
				sRoleName = rset.getString(1);
				sRoleDescription = rset.getString(2);

				// A null description falls back to the role name.
				if(sRoleDescription == null)
				{
					sRoleDescription = sRoleName;
				}
				
				// The owner is boxed into an Integer before being set on the role.
				iRoleOwner = new Integer(rset.getInt(3));
				sRoleDest = rset.getString(4);
				sRoleType = rset.getString(5);

				GTPRole role = GTPSecurity.getRoleInstance(sRoleName);
				
				role.setDescription(sRoleDescription);
				role.setOwnerId(iRoleOwner);
				role.setDest(sRoleDest);
				role.setType(sRoleType);
				
				role.setId((rset.getInt(6)));

				groupRoles.add(role);

				// Permissions come from GTPSecurity.getPermissions for the live role, not from the
				// permission transaction table.
				GTPPermissionSet rolePermissions = GTPSecurity.getPermissions(role);
				groupPermissions.add(rolePermissions);
			}
			// The one role set is filed under the "global" group.
			hRoles.put(group, groupRoles);

			// Company type "02" is given all the permissions
			if("02".equals(company.getType()))
			{
				groupPermissions = getAllPermissions();
			}

			hPermissions.put(group, groupPermissions);

			// A plain ACL is returned here, not the transaction flavour used by
			// getACLTnx(GTPCompany).
			return GTPSecurity.getAclInstance(hRoles, hPermissions);
		}
		catch(Exception e)
		{
			// Close the various resources on exception
			Utils.closeResources(con, stmt, rset);
			// Resources are closed here and again in finally; the error keeps its cause inside the
			// GTPException.
			throw new GTPException(null, "Modify Customer Permissions", e);
		}
		finally
		{
			// Close the various resources
			Utils.closeResources(con, stmt, rset);
		}
	}

	/**
	 * Returns a user's Access Control List, made up of the roles and permissions associated to it.
	 * 
	 * @param user A object describing a user
	 * @return The access control list of the user
	 * @exception DataBackendException - Error accessing the underlying data backend
	 * @exception UnknownEntityException IF the permission is not found in the DB
	 */
	@Override
	public GTPAccessControlList getACLTnx(GTPUserTnx user) throws DataBackendException, UnknownEntityException
	{
		// Builds one role set and one permission set per transaction group of the user; no lock is
		// taken in this method.
		try
		{
			Hashtable roles = new Hashtable();
			Hashtable permissions = new Hashtable();
			// Load the user's roles.
			for (Iterator iterator = getGroupsTnx(user).iterator(); iterator.hasNext();)
			{
				// getGroupsTnx returns groups where the user has transaction rows in status "01",
				// "54" or "02"; iterating the set yields Map.Entry items whose values are the
				// groups.
				Map.Entry element = (Map.Entry) iterator.next();
				GTPGroup group = (GTPGroup) element.getValue();
				// RoleTnxPeer.retrieveSet loads the roles of the user transaction inside this
				// group.
				GTPRoleSet groupRoles = RoleTnxPeer.retrieveSet(user, group);
				roles.put(group, groupRoles);

				// Now get the permissions for this group.
				GTPPermissionSet groupPermissions = new GTPPermissionSet();
				for (Iterator i = groupRoles.elements(); i.hasNext();)
				{
					GTPRole role = (GTPRole) i.next();
					// Each role's permissions come from GTPSecurity.getPermissions and are merged
					// into the group's set.
					GTPPermissionSet rolePermissions = GTPSecurity.getPermissions(role);
					groupPermissions.add(rolePermissions);
				}
				permissions.put(group, groupPermissions);
			}
			// A user transaction with no matching groups gets an ACL built from two empty tables.
			return GTPSecurity.getAclInstance(roles, permissions);
		}
		catch(Exception e)
		{
			// The failure is logged through GTPException.log with its cause, and only the user
			// name is carried by the DataBackendException.
			GTPException.log(
				"DBSecurityService : Failed to build ACL for user " + user.getName(), e
			);
			throw new DataBackendException(
				"Failed to build ACL for user " + user.getName());
		}
	}
	
	/**
	 * Returns a user's Access Control List, made up of the roles and permissions associated to it.
	 * 
	 * @param userTnx A object describing a user
	 * @param group The group in which we are looking for this user's ACL
	 * @return The access control list of the user
	 * @exception DataBackendException - Error accessing the underlying data backend
	 * @exception UnknownEntityException IF the permission is not found in the DB
	 */
	@Override
	@SuppressWarnings ( { "unchecked", "rawtypes" })
	public GTPAccessControlList getACLTnx(GTPUserTnx userTnx, GTPGroup group)
		throws DataBackendException, UnknownEntityException
	{
		// Single-group variant for a user transaction, read under the shared lock.
		try
		{
			// Now, get the user's ROLES and PERMISSIONS
			Hashtable roles = new Hashtable(); 			// key = Group				value = RoleSet
			Hashtable permissions = new Hashtable(); 	// key = Group				value = PermissionSet

			/////////
			// shared lock while retrieving from the DB
			/////////
			lockShared();
			
			// The role set holds only this user transaction's roles within the given group.
			GTPRoleSet groupRoles = RoleTnxPeer.retrieveSet(userTnx, group);
			roles.put(group, groupRoles);

			// Now get the permissions for this group.
			GTPPermissionSet groupPermissions = new GTPPermissionSet();
			for (Iterator i = groupRoles.elements(); i.hasNext();)
			{
				GTPRole role = (GTPRole) i.next();
				// Here permissions are read straight from the database with
				// PermissionPeer.retrieveSet instead of through GTPSecurity.getPermissions.
				GTPPermissionSet rolePermissions = PermissionPeer.retrieveSet(role);
				groupPermissions.add(rolePermissions);
			}
			// The group is the only key in both tables, so the ACL covers only this group.
			permissions.put(group, groupPermissions);

			return GTPSecurity.getAclInstance(roles, permissions);
		}
		catch(Exception e)
		{			
			// The cause goes into the GTPException; the DataBackendException thrown next holds
			// only the message with the user name.
			new GTPException(
				null, "DBSecurityService : Error while processing DBSecurityService.getACLTnx " 
				+ userTnx.getName(), e
			);

			throw new DataBackendException(
				"DBSecurityService : Error while processing DBSecurityService.getACLTnx - Failed to build ACL for user "
				+ userTnx.getName());			
		}
		finally
		{
			/////////
			// unlock
			/////////
			unlockShared();
		}
	}


	/**
	 * @see com.oblatro.portal.services.security.GTPBaseSecurityService#getAuthorisationList(com.oblatro.portal.security.GTPUser,
	 *      com.oblatro.portal.security.GTPCompany, java.lang.String, java.lang.String, java.lang.String,
	 *      java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public List getAuthorisationList(GTPUser user, GTPCompany company, String productCode, String subProductCode,
			String accountNumber, String entity, String orderCol, String orderType) throws GTPException {		
		// The list is built from up to two scrollable result sets: live matrices always, and
		// pending matrix transactions when maker-checker is enabled.
		Connection con = null;
		PreparedStatement pstmt_RecordsAck = null;
		PreparedStatement pstmt_TnxRecords = null;
		ResultSet rsRecordsAck = null;
		ResultSet rsTnxRecords = null;
		ResultSet rs = null;
		// Entries are added in result order, one AuthorisationTnxFile per matrix, with the role
		// names of all its level rows merged into one string.
		List<AuthorisationTnxFile> authorisationMatrixList = new ArrayList<AuthorisationTnxFile>();
		StringBuilder selectQuery = new StringBuilder("");
		List<Object> bindvalues = null;

		try
		{

			// A search value has '*' turned into the SQL LIKE wildcard '%' and is upper-cased
			// before ConvertTools.prepareStringForQuery; "lc*" becomes "LC%" before that call.
			String searchProductCode = "";
			if ("".equals(productCode))
			{
				searchProductCode = null;
			}
			if (productCode != null)
			{
				// Upper-casing matches the UPPER(...) applied to the columns in
				// updateSearchParametersOrderBy, so the LIKE comparison ignores letter case.
				searchProductCode = ConvertTools.prepareStringForQuery(productCode.replace('*', '%').toUpperCase());
			}
			String searchSubProductCode = "";
			if ("".equals(subProductCode))
			{
				searchSubProductCode = null;
			}
			if (subProductCode != null)
			{
				searchSubProductCode = ConvertTools.prepareStringForQuery(subProductCode.replace('*', '%').toUpperCase());
			}
			String searchAccountNumber = "";
			if ("".equals(accountNumber))
			{
				searchAccountNumber = null;
			}
			if (accountNumber != null)
			{
				searchAccountNumber = ConvertTools.prepareStringForQuery(accountNumber.replace('*', '%').toUpperCase());
			}
			// The entity filter starts as null and is built only from a non-null entity.
			String searchEntity = null;
			if (entity != null)
			{
				searchEntity = ConvertTools.prepareStringForQuery(entity.replace('*', '%').toUpperCase());
			}
			
			/*
			 * Take records from GTP_MATRIX
			 */
			selectQuery = new StringBuilder();
			// The bind list begins with the company id because the first placeholder of the master
			// query is matrix.company_id.
			bindvalues = new ArrayList<Object>();
			bindvalues.add(company.getIdAsInt());
			
			// reportMap maps a record kind to its open result set; the loop below reads each set
			// and the finally block closes them.
			Map reportMap = new HashMap();
			
			// An error in this inner block is logged and the entries gathered so far are returned
			// instead of an exception.
			try
			{
				con = PoolBrokerService.getConnection();
				// The left joins keep each matrix with its levels and roles; the 18th column,
				// level1.order_number, is the second sort key used when merging a matrix's rows.
				selectQuery.append("select distinct matrix.matrix_id, matrix.product_code, matrix.iso_code, matrix.lmt_amt, matrix.tnx_type_code, matrix.entity, matrix.sub_product_code, matrix.account_no, matrix.wild_card_ind,"
						+ " matrix.amt_type, matrix.sequential, level1.role_id, level1.level_id, role.role_description, matrix.sub_tnx_type_code, "
						+ " matrix.PRODUCT_TYPE_CODE, matrix.TENOR_TYPE_CODE, level1.order_number from GTP_MATRIX matrix left join GTP_MATRIX_ROLE level1 on matrix.matrix_id ="
						+ " level1.matrix_id left join GTP_COMPANY_ROLE role on level1.role_id = role.role_id where matrix.company_id = ? and matrix.company_id = role.company_id");
				// With maker-checker enabled, matrices that have a transaction in status "01",
				// "02" or "54" are left out here and shown from the transaction table instead.
				if(GTPSecurity.isMakerCheckerEnabled())
				{
					selectQuery.append(" and matrix.matrix_id not in ( select matrix_tnx.matrix_id from GTP_MATRIX_TNX matrix_tnx "
							+ " where matrix_tnx.mc_tnx_stat_code in (?,?,?)) ");
					// These three values fill the placeholders of the NOT IN subquery, in the
					// order they appear after the company id.
					bindvalues.add("01");
					bindvalues.add("02");
					bindvalues.add("54");
				}
				
				// The search filters and ORDER BY are appended after the fixed conditions, and
				// their bind values follow in the same order.
				updateSearchParametersOrderBy(selectQuery, bindvalues, searchProductCode, searchSubProductCode, searchAccountNumber,
						searchEntity, orderCol, orderType, true);
				
				// A scrollable, read-only result set is needed because the merge loop steps back
				// one row with previous() after reading past a matrix's last row.
				pstmt_RecordsAck = con.prepareStatement(selectQuery.toString(), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				Utils.bindValueToPreparedStatement(pstmt_RecordsAck, bindvalues);
				rsRecordsAck = pstmt_RecordsAck.executeQuery();
				// The acknowledged matrices are stored under RECORD_ACK; their transaction fields
				// are filled with fixed codes in the loop.
				reportMap.put("RECORD_ACK", rsRecordsAck);
				
				// The builder and bind list are emptied so the transaction query starts clean with
				// its own values.
				selectQuery.setLength(0);
				bindvalues.clear();
				
				/*
				 * Take records from GTP_MATRIX_TNX
				 */
				if(GTPSecurity.isMakerCheckerEnabled())
				{
					// Bind order follows the transaction query: company id first, then the three
					// status codes of its IN list.
					bindvalues.add(company.getIdAsInt());
					bindvalues.add("01");
					bindvalues.add("02");
					bindvalues.add("54");
					
					// The transaction query adds eight columns after the 18 shared ones:
					// transaction id, maker, checker, status, type, maker time, checker time and
					// maker login, read as columns 19 to 26.
					selectQuery.append("select distinct matrix.matrix_id, matrix.product_code, matrix.iso_code, matrix.lmt_amt, matrix.tnx_type_code, matrix.entity, matrix.sub_product_code, matrix.account_no, matrix.wild_card_ind,"
							+ " matrix.amt_type, matrix.sequential, level1.role_id, level1.level_id, role.role_description, matrix.sub_tnx_type_code, "
							+ " matrix.PRODUCT_TYPE_CODE, matrix.TENOR_TYPE_CODE, level1.order_number,matrix.tnx_id, matrix.maker_id, matrix.checker_id, matrix.mc_tnx_stat_code,"
							+ " matrix.mc_tnx_type_code, matrix.maker_dttm, matrix.checker_dttm, maker_user.login_id  from GTP_MATRIX_TNX matrix"
							+ " left join GTP_MATRIX_ROLE_TNX level1 on matrix.matrix_id = level1.matrix_id"
							+ " and level1.tnx_id = matrix.tnx_id left join GTP_COMPANY_ROLE role on level1.role_id = role.role_id and matrix.company_id = role.company_id"
							+ " join GTP_USER maker_user on matrix.maker_id = maker_user.user_id"
							+ " where matrix.company_id = ? and matrix.mc_tnx_stat_code in (?,?,?)");
						
					// The same search filters and ordering are applied, so both result sets are
					// sorted by matrix id and level order.
					updateSearchParametersOrderBy(selectQuery, bindvalues, searchProductCode, searchSubProductCode, searchAccountNumber,
							searchEntity, orderCol, orderType, false);
					
					pstmt_TnxRecords = con.prepareStatement(selectQuery.toString(), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
					Utils.bindValueToPreparedStatement(pstmt_TnxRecords, bindvalues);
					rsTnxRecords = pstmt_TnxRecords.executeQuery();
					// Pending matrices are stored under RECORD_NOT_ACK and read with the extra
					// transaction columns.
					reportMap.put("RECORD_NOT_ACK", rsTnxRecords);
				}
				
				// reportMap is a HashMap, so acknowledged and pending matrices may come in either
				// order in the resulting list.
				for (Iterator itr = reportMap.keySet().iterator(); itr.hasNext();) {
					
					String recordType = (String) itr.next();
					rs = (ResultSet) reportMap.get(recordType);
					// Each outer step starts a new matrix entry; the inner merge loop may consume
					// further rows of the same matrix.
					while (rs.next())
					{
						// Role names are normally joined with ",  "; sequential matrices switch to
						// "  =>  " below.
						String separator = ",  ";

						// Each entry comes with its own AuthorisationTnx and level list, filled in
						// from the current row.
						AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile();
						AuthorisationTnx authorisationMC = authorisationTnxFile.getAuthorisationTnx();
						List levelTnxList = authorisationTnxFile.getLevels();
						// Column 1 is the matrix id, also used below to tell where this matrix's
						// rows end.
						authorisationMC.getMatrix_id().setValue(Integer.valueOf(rs.getInt(1)));
						authorisationMC.getProduct_code().setValue(rs.getString(2));
						authorisationMC.getIso_code().setValue(rs.getString(3));
						// The limit amount is built from the currency in column 3 and the amount
						// in column 4.
						AmountField limit = new AmountField(rs.getString(3));
						limit.setValue(rs.getBigDecimal(4));
						authorisationMC.setLmt_amt(limit);
						authorisationMC.getTnx_type_code().setValue(rs.getString(5));
						authorisationMC.getEntity().setValue(rs.getString(6));
						authorisationMC.getSub_product_code().setValue((rs.getString(7)));
						authorisationMC.getAccount_no().setValue(rs.getString(8));
						// The sequential flag in column 11 decides the role separator below.
						authorisationMC.getSequential().setValue(rs.getString(11));
						// The level holds the role id and level id from the first row of the
						// matrix only; rows merged later add role names, not levels.
						LevelTnx levelTnx = new LevelTnx();
						levelTnx.getRole_id().setValue(Integer.valueOf(rs.getInt(12)));
						levelTnx.getLevel_id().setValue(Integer.valueOf(rs.getInt(13)));
						// Column 14 is the company's role description from the left join; it is
						// null when the matrix has no role, and then no merging takes place.
						String roles = rs.getString(14);
						authorisationMC.getSub_tnx_type_code().setValue(rs.getString(15));
						authorisationMC.getProduct_type_code().setValue(rs.getString(16));
						authorisationMC.getTenor_type_code().setValue(rs.getString(17));
						// index stays at 18 and is pre-incremented, so the transaction columns are
						// read from 19 to 26.
						int index = 18;
						// Acknowledged matrices get the fixed codes "04" and "05", since their
						// query has no transaction columns.
						if(recordType.equals("RECORD_ACK"))
						{
							authorisationMC.getMc_tnx_stat_code().setValue("04");
							authorisationMC.getMc_tnx_type_code().setValue("05");
						}
						else{
							StringField tnx_id = authorisationMC.getTnx_id();
							// Column 19 is the transaction id, 20 the maker id and 21 the checker
							// id.
							tnx_id.setValue(rs.getString(++index));
							authorisationMC.setMaker_id(new IntegerField(rs.getInt(++index)));
							authorisationMC.setChecker_id(new IntegerField(rs.getInt(++index)));
							StringField mc_tnx_stat_code = authorisationMC.getMc_tnx_stat_code();
							mc_tnx_stat_code.setValue(rs.getString(++index));
							StringField mc_tnx_type_code = authorisationMC.getMc_tnx_type_code();
							mc_tnx_type_code.setValue(rs.getString(++index));
							// Columns 24 and 25 are the maker and checker timestamps, and 26 is
							// the maker's login id.
							authorisationMC.setMaker_dttm(new DateField(rs.getTimestamp(++index)));
							authorisationMC.setChecker_dttm(new DateField(rs.getTimestamp(++index)));
							authorisationMC.setMakerUserName(rs.getString(++index));													
						}
						// Only a matrix with a role name goes through merging; otherwise the entry
						// keeps a null role name and the outer loop moves on.
						if (roles != null)
						{
							// A sequential flag of "Y", in any case, joins the role names with an
							// arrow.
							if (authorisationMC.getSequential() != null && authorisationMC.getSequential().getValue().equalsIgnoreCase("Y"))
							{
								separator = "  =>  ";
							}
							
							/*
							 * Append multiple role names
							 */
							while ( rs.next() && rs.getInt(1) == authorisationMC.getMatrix_id().getValue().intValue() )
							{
								// Rows for matrix 7 with roles A and B give "A,  B", or "A  =>  B"
								// when the matrix is sequential; the loop stops at the first row
								// of another matrix or at the end.
								roles += separator + rs.getString(14);
							}
							// If the loop stopped on a row of another matrix, the cursor is moved
							// back one row so the outer rs.next() lands on it instead of skipping
							// it.
							if ( !rs.isAfterLast() && !rs.isFirst() &&
									rs.getInt(1) != authorisationMC.getMatrix_id().getValue().intValue() )
							{
								// For rows (7,A), (7,B), (9,C): the inner loop stops on row 3,
								// previous() returns to row 2, and the outer next() reads row 3 as
								// the start of matrix 9.
								rs.previous();
							}
						}
						// The merged string is set once, after all rows of this matrix have been
						// read.
						authorisationMC.setRole_name(roles);
						levelTnxList.add(levelTnx);
						authorisationTnxFile.setLevels(levelTnxList);
						// One list entry is added per matrix, whatever the number of its level
						// rows.
						authorisationMatrixList.add(authorisationTnxFile);
					}
				}
			}
			
			catch (Exception e)
			{
				// Any error inside the query phase is logged and the partial list is returned, so
				// the caller cannot tell a short list from a complete one.
				LOG.error("LOGERROR: getAuthorisationList", e);
				return authorisationMatrixList;

			}
			finally
			{
				// Both statements and result sets are closed, and the connection is passed only in
				// the last call so it is closed once.
				com.oblatro.portal.common.tools.Utils.closeResources(null, pstmt_RecordsAck, rsRecordsAck);
				com.oblatro.portal.common.tools.Utils.closeResources(null, pstmt_TnxRecords, rsTnxRecords);
				com.oblatro.portal.common.tools.Utils.closeResources(con,null, rs);
			}
		}
		catch(Exception e){
			// A failure before the query phase returns null instead of a list.
			new GTPException(null, "DBSecurityService : Failed to retrieve authorisations", e);
			return null;	
		}
	
		// Reached only when the inner block finished without an exception.
		return authorisationMatrixList;
	}

	/**
	 * Get Groups for given Groups Criteria
	 * 
	 * @param criteria
	 * @return GTPGroupSet
	 * @throws DataBackendException
	 */
	@Override
	public GTPGroupSet getGroups(Criteria criteria) throws DataBackendException {
		Criteria DBCriteria = new Criteria();
		Iterator iterator = criteria.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			DBCriteria
					.put(GroupPeer.getColumnName((String) entry.getKey()), entry.getValue());
		}
		List groups = null;
		Connection con = null;
		StringBuilder msg = new StringBuilder();

		try {
			con = PoolBrokerService.getConnection();
			// GroupPeer.doPSSelect runs the caller's criteria on a pooled connection.
			groups = GroupPeer.doPSSelect(criteria, con);

		} catch (Exception e) {
			/*
			 * Treat all these caught exception as the same, for now
			 */
			new GTPException(null, "DBSecurityService : Failed to retrieve groups", e);
			throw new DataBackendException(msg.append("get groups: ").append(
					e.getMessage()).toString());
		} finally {
			com.oblatro.portal.common.tools.Utils.closeResources(con);
		}
		// The selected rows are wrapped in a GTPGroupSet.
		return new GTPGroupSet(groups);
	}

	/**
	 * Get the groups for a user
	 * 
	 * Select distinct gtp_group.group_id, gtp_group.groupname,
	 * gtp_group.company_id from GTP_USER_GROUP_ROLE user_group_role join
	 * GTP_GROUP gtp_group on user_group_role.group_id = gtp_group.group_id
	 * where user_id = ???
	 */
	
	public GTPGroupSet getGroups(GTPUser user) throws GTPException {
		// The set is built by hand from the query rows rather than through a peer.
		GTPGroupSet gtpGroupSet = new GTPGroupSet();
		
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		
		try
		{
			con = PoolBrokerService.getConnection();
			/*
			 * Retrieve groups
			 */
			StringBuilder queryString = new StringBuilder(); 
			// distinct leaves one row per group even when the user holds several roles in it.
			queryString.append("select distinct gtp_group.group_id, gtp_group.groupname, gtp_group.company_id ");
			queryString.append("from GTP_USER_GROUP_ROLE user_group_role ");
			queryString.append("join GTP_GROUP gtp_group ");
			queryString.append("on user_group_role.group_id = gtp_group.group_id ");
			queryString.append("where user_id = ?");
			
			preparedStmt = con.prepareStatement(queryString.toString());
			
			ArrayList<Object> bindvalues = new ArrayList<Object>();
			// The user id is the only bind value.
			bindvalues.add(user.getId());
			Utils.bindValueToPreparedStatement(preparedStmt, bindvalues);
			
			rset = preparedStmt.executeQuery();
			// Each row gives a new group with id, name and company id from columns 1 to 3.
			while(rset.next()) {				
				GTPGroup group = GTPSecurity.getGroupInstance();
				group.setId(rset.getInt(1));
				group.setName(rset.getString(2));
				group.setCompanyId(rset.getInt(3));								
				gtpGroupSet.add(group);
			}
		}
		catch (Exception e) {
			// Any failure becomes a GTPException; finally closes the connection, statement and
			// result set.
			throw new GTPException(null, "Error while executing DBSecurityService.getGroups(GTPUser user)", e);
		} finally {			
			com.oblatro.portal.common.tools.Utils.closeResources(con, preparedStmt, rset);
		}

		// A user with no role links gets an empty set, not null.
		return gtpGroupSet;
	}
	
	/**
	 * Get the groups for a userTnx
	 * 
	 * select distinct gtp_group.group_id, gtp_group.groupname,
	 * gtp_group.company_id from GTP_USER_GROUP_ROLE_TNX user_group_role_tnx
	 * join GTP_GROUP gtp_group on user_group_role_tnx.group_id =
	 * gtp_group.group_id where user_id = ??? and
	 * user_group_role_tnx.tnx_stat_code in(01,54,02)
	 */
	
	public GTPGroupSet getGroupsTnx(GTPUserTnx userTnx) throws GTPException {
		// Same as getGroups(GTPUser) but reads the transaction links of a user transaction.
		GTPGroupSet gtpGroupSet = new GTPGroupSet();
		
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		
		try
		{
			con = PoolBrokerService.getConnection();
			/*
			 * Retrieve groups
			 */
			StringBuilder queryString = new StringBuilder(); 
			queryString.append("select distinct gtp_group.group_id, gtp_group.groupname, gtp_group.company_id ");
			queryString.append("from GTP_USER_GROUP_ROLE_TNX user_group_role_tnx ");
			queryString.append("join GTP_GROUP gtp_group ");
			queryString.append("on user_group_role_tnx.group_id = gtp_group.group_id ");
			// Only transaction links in status "01", "54" or "02" count, bound after the user id
			// in that order.
			queryString.append("where user_id = ? and user_group_role_tnx.tnx_stat_code in(?,?,?)");
			
			preparedStmt = con.prepareStatement(queryString.toString());
			
			ArrayList<Object> bindvalues = new ArrayList<Object>();
			bindvalues.add(userTnx.getId());
			bindvalues.add("01");
			bindvalues.add("54");
			bindvalues.add("02");
			Utils.bindValueToPreparedStatement(preparedStmt, bindvalues);
			
			rset = preparedStmt.executeQuery();
			// Each row becomes a group built from columns 1 to 3, and distinct keeps one row per
			// group.
			while(rset.next()) {				
				GTPGroup group = GTPSecurity.getGroupInstance();
				group.setId(rset.getInt(1));
				group.setName(rset.getString(2));
				group.setCompanyId(rset.getInt(3));								
				gtpGroupSet.add(group);
			}
		}
		catch (Exception e) {
			throw new GTPException(null, "Error while executing DBSecurityService.getGroupsTnx(GTPUserTnx userTnx)", e);
		} finally {			
			com.oblatro.portal.common.tools.Utils.closeResources(con, preparedStmt, rset);
		}

		return gtpGroupSet;
}

	/**
	 * Get Permissions for given Permissions Criteria
	 * 
	 * @param criteria
	 * @return GTPPermissionSet
	 * @throws DataBackendException
	 */
	@Override
	public GTPPermissionSet getPermissions(Criteria criteria)
			throws DataBackendException {
		Criteria DBCriteria = new Criteria();
		Iterator iterator = criteria.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			DBCriteria.put(PermissionPeer
					.getColumnName((String) entry.getKey()), entry.getValue());
		}
		List permissions = null;
		Connection con = null;
		StringBuilder msg = new StringBuilder();
		try {
			con = PoolBrokerService.getConnection();
			// PermissionPeer.doSelect runs the caller's criteria on a pooled connection.
			permissions = PermissionPeer.doSelect(criteria, con);

		} catch (Exception e) {
			/*
			 * Treat all these caught exception as the same, for now
			 */
			new GTPException(null, "DBSecurityService : Failed to retrieve permissions", e);
			throw new DataBackendException(msg.append(
					"get permissions: ").append(e.getMessage()).toString());
		} finally {
			com.oblatro.portal.common.tools.Utils.closeResources(con);
		}
		// The selected rows are wrapped in a GTPPermissionSet.
		return new GTPPermissionSet(permissions);
	}

	/**
	 * Get Permissions assigned to given GTPRoleTnx
	 * 
	 * @param roleTnx
	 * @param company
	 * @return GTPPermissionSet
	 * @throws DataBackendException
	 * @throws UnknownEntityException
	 */
	@Override
	public GTPPermissionSet getPermissionsTnx(GTPRoleTnx roleTnx,
			GTPCompany company) throws DataBackendException,
			UnknownEntityException {
		boolean roleExists = false;
		List results = null;
		Connection con = null;

		try {
			// The role transaction must exist for this company; otherwise the method ends with
			// UnknownEntityException.
			roleExists = RoleTnxPeer.checkExists(roleTnx, company);
			if (roleExists) {
				Criteria criteria = new Criteria();
				// Permission links are matched on role id, status code and type code of the role
				// transaction, but not on its transaction id.
				criteria.add(RolePermissionTnxPeer.getROLE_ID(), roleTnx
						.getId());
				criteria.add(RolePermissionTnxPeer.getTNX_STAT_CODE(),
						roleTnx.getTnxStatCode());
				criteria.add(RolePermissionTnxPeer.getTNX_TYPE_CODE(),
						roleTnx.getTnxTypeCode());
				// The join reaches GTP_PERMISSION so PermissionPeer.doSelect can build permission
				// objects from the result.
				criteria.addJoin(RolePermissionTnxPeer.getPERMISSION_ID(),
						"GTP_PERMISSION.PERMISSION_ID");
				con = PoolBrokerService.getConnection();
				// The connection is opened only once the role transaction has been found.
				results = PermissionPeer.doSelect(criteria, con);
				GTPPermissionSet permissionSet = new GTPPermissionSet();
				// Each result is cast to GTPPermission and added in query order.
				for (int i = 0; i < results.size(); i++) {
					permissionSet.add((GTPPermission) results.get(i));
				}
				return permissionSet;
			}
		} catch (Exception e) {
			new GTPException(null, "DBSecurityService : getPermissionsTnx", e);
			throw new DataBackendException(
					"Failed to retrieve permissions of a role from the transaction table");
		} finally {
			com.oblatro.portal.common.tools.Utils.closeResources(con);
		}
		// Reached only when the role transaction was not found for the company; a database error
		// ends earlier with a DataBackendException.
		throw new UnknownEntityException("Unknown roleTnx" + roleTnx.getName());
	}

	/**
	 * Get the references for a GTPCompany
	 * 
	 * @param company
	 * @return CustomerReferenceSet
	 * @throws GTPException
	 */
	@Override
	public CustomerReferenceSet getReferences(GTPCompany company) throws GTPException {
		try{
		CustomerReferenceSet customerReferences = new CustomerReferenceSet();
		// retrieveByCustomerId fills the set with the references of this customer company.
		customerReferences.retrieveByCustomerId(company.getIdAsInteger());
		return customerReferences;
		}
		catch(GTPException gtpException)
		{
			// The GTPException is rethrown unchanged.
			throw gtpException;
		}
	}


	@Override
	public CustomerReferenceSet getReferences(GTPUser user, String product_code)
			throws GTPException {
	
		// The user's company is looked up by its abbreviated name.
		GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name());	
		List companyEntities = Entity.retrieveFromCompany(company.getIdAsString());
		// A company without entities falls back to the company-wide reference set.
		if( companyEntities.size() == 0 )
		{
			return GTPSecurity.getReferences( company );
		}
		CustomerReferenceSet customerReferences = new CustomerReferenceSet();	
		// Only entities the user holds for the given product are used.
		Iterator iterCustomerEntities = user.getEntities( product_code ).iterator();
	
		while( iterCustomerEntities.hasNext() )
		{
			// Each reference of each entity is loaded into the same set, one
			// retrieveByCustomerReference call per reference.
			Entity customerEntity = ( Entity )iterCustomerEntities.next();
			List userReferences = customerEntity.getEntityReferences();
			Iterator iterReferences = userReferences.iterator();
			while( iterReferences.hasNext() )
			{
				String reference = ( String )iterReferences.next();	 
				customerReferences.retrieveByCustomerReference( reference );
			}
		}
		// With entities present but none for the product, the set is returned empty.
		return customerReferences;
	}
	
	/**
	 * Get the references for a GTPCompanyTnx
	 * 
	 * @param company
	 * @return CustomerReferenceTnxSet
	 * @throws GTPException
	 */
	@Override
	public CustomerReferenceTnxSet getReferencesTnx(GTPCompanyTnx company)throws GTPException {
		try{
			CustomerReferenceTnxSet customerReferencesTnx = new CustomerReferenceTnxSet();		
		// References are selected by both customer id and transaction id, so only those stored
		// with this company transaction are returned.
		customerReferencesTnx.retrieveByCustomerIdTnxId(company.getIdAsInteger(),company.getTnxId() );
		return customerReferencesTnx;
		}
		catch(GTPException gtpException)
		{
			throw gtpException;
		}
	}
	
	/**
	 * Get the relations for a GTPCompany
	 * @throws GTPException 
	 * 
	 */
	@Override
	public CompanySet getRelations(GTPCompany company) throws GTPException {
		// The single-argument form goes through GTPSecurity.getRelations with no customer filter.
		return GTPSecurity.getRelations(company, null);
	}


   @Override
   public CompanySet getRelations(GTPCompany paramCompany, Integer customerId) throws GTPException {
      // Both branches return partner companies from gtp_customer_bank; which side of the link the
      // company is on depends on its type.
      Connection con = null;
      PreparedStatement stmt = null;
      ResultSet rset = null;
      StringBuilder query = new StringBuilder();
      CompanySet result = new CompanySet();

      try {
         con = PoolBrokerService.getConnection();
         // For a company whose type is in CUSTOMER_COUNTERPARTY_TYPE_LIST, the partners are its
         // banks; otherwise the partners are its customers.
         if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(paramCompany.getType())) {
            // The reference table is in the FROM list in both cases; distinct folds away the
            // repeated rows the extra table produces.
            query.append("Select distinct link.bank_id, details.type, details.abbv_name ");
            query.append(" from gtp_customer_bank link, gtp_company details, gtp_customer_reference reference ");
            query.append(" where link.customer_id =?");
            query.append(" and link.bank_id = details.company_id");
            // When the customer has references, the banks are limited to those named in
            // gtp_customer_reference.
            List<String> references = Utils.getCustomerReferences(paramCompany.getIdAsInt());
            if (!references.isEmpty()) {
               query.append(" and link.bank_id = reference.bank_id ");
            }
            // Partner types "01" and "02" are bound as parameters 2 and 3.
            query.append(" and details.type in (?,?)");

            stmt = con.prepareStatement(query.toString());
            // Parameter 1 is the company id as the customer.
            stmt.setInt(1, paramCompany.getIdAsInt());
            stmt.setString(2, "01");
            stmt.setString(3, "02");

         } else {
            // For other company types the query looks from the bank side and returns linked
            // customers of type "03" or "06".
            query.append("Select link.customer_id, details.type, details.abbv_name ");
            query.append(" from gtp_customer_bank link, gtp_company details ");
            query.append(" where link.bank_id =?");
            query.append(" and link.customer_id = details.company_id");
            query.append(" and details.type in (?,?)");

            // A non-null customerId narrows the result to that one customer and adds a fourth
            // placeholder.
            if(customerId != null) {
                query.append("and link.customer_id = ? ");
            }

            stmt = con.prepareStatement(query.toString());
            stmt.setInt(1, paramCompany.getIdAsInt());
            stmt.setString(2, "03");
            stmt.setString(3, "06");

            // The fourth parameter exists only when the condition above was appended.
            if(customerId != null) {
                stmt.setInt(4, customerId);
            }
         }

         rset = stmt.executeQuery();

         GTPCompany partner = null;
         String partnerType = null;
         String partnerName = null;
         // Each partner is loaded through getCompany with its name and type.
         while (rset.next()) {
            partnerType = rset.getString(2);
            partnerName = rset.getString(3);
            // The "global" company is dropped from the set.
            partner = getCompany(partnerName, partnerType);
            // Do not add the "global" company that is used for example for approval gethering
            if (!("global".equals(partner.getAbbv_name()))) {
               result.add(partner);
            }
         }
      } catch (SQLException sqle) {
         // An empty query buffer is replaced with "No Statement" so the message always names a
         // query.
         if (query.length() == 0) {
            query = new StringBuilder("No Statement");
         }
         throw new GTPException(null, new StringBuilder("Get Relations, SQLException : ")
            .append(query.toString()).toString(), sqle);
      } catch (Exception e) {
         if (query.length() == 0) {
            query = new StringBuilder("No Statement");
         }
         throw new GTPException(null, new StringBuilder("Get Relations, Exception : ")
            .append(query.toString()).toString(), e);
      } finally {

         // All three resources are closed on every path.
         Utils.closeResources(con, stmt, rset);

      }

      // An empty set is returned when nothing matches.
      return result;
   }


   @Override
   public PaginationResult getRelations(GTPCompany paramCompany,PaginationParams paginationParameters) throws GTPException {
      Connection con = null;
      Statement stmt = null;
      ResultSet rset = null;

      PaginationResult paginateBusinessObject = new PaginationResult ();

      StringBuilder query = new StringBuilder();
      // counter counts every row of the result, while only rows with a counter between startIndex
      // and endIndex, both inclusive, are loaded.
      int counter = 0;
      int startIndex = paginationParameters.getStartIndex() ;
      int endIndex = paginationParameters.getEndIndex();

      CompanySet result = new CompanySet();

      try {
         // Same type split as the unpaginated getRelations, with partner types "01"/"02" or
         // "03"/"06".
         if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(paramCompany.getType())) {
            query.append("Select link.bank_id, details.type, details.abbv_name ");
            query.append(" from gtp_customer_bank link, gtp_company details ");
            // The company id is written into the SQL text as an int, and the type codes are
            // literals; nothing is bound.
            query.append(" where link.customer_id =").append(paramCompany.getIdAsInt());
            query.append(" and link.bank_id = details.company_id");
            query.append(" and details.type in ('").append("01");
            query.append("','").append("02");
            query.append("')");
         } else {
            // The bank-side query selects link.bank_id in column 1, but only columns 2 and 3 are
            // read, so the partner is still the customer named in details.
            query.append("Select link.bank_id, details.type, details.abbv_name ");
            query.append(" from gtp_customer_bank link, gtp_company details ");
            query.append(" where link.bank_id =").append(paramCompany.getIdAsInt());
            query.append(" and link.customer_id = details.company_id");
            query.append(" and details.type in ('").append("03");
            query.append("', '").append("06").append("') ");
         }


         con = PoolBrokerService.getConnection();

         stmt = con.createStatement();
         // A plain Statement runs the full query; paging is done in Java by skipping rows outside
         // the window.
         rset = stmt.executeQuery(query.toString());


         GTPCompany partner = null;
         String partnerType = null;
         String partnerName = null;
         while (rset.next()) {

            // Only rows inside the requested page are loaded, but all rows are counted
            if(counter >= startIndex && counter <= endIndex){
               // With startIndex 10 and endIndex 19, rows 10 to 19 are loaded, ten partners at
               // most.
               partnerType = rset.getString(2);
               partnerName = rset.getString(3);
               partner = getCompany(partnerName, partnerType);

               // Do not add the "global" company that is used for example for approval gethering
               if (!("global".equals(partner.getAbbv_name()))) {
                  result.add(partner);
               }
            }

            // Every row is counted, including those outside the window and the "global" company.
            counter++;
         }

         // The result holds only the loaded page, less any "global" row in it.
         paginateBusinessObject.setResult(result);
         // numRows is the total row count, so the caller can work out the number of pages.
         paginateBusinessObject.setNumRows(counter);

      } catch (SQLException sqle) {
         if (query.length() == 0) {
            query = new StringBuilder("No Statement");
         }
         throw new GTPException(null, new StringBuilder("Get Relations, SQLException : ")
            .append(query.toString()).toString(), sqle);
      } catch (Exception e) {
         if (query.length() == 0) {
            query = new StringBuilder("No Statement");
         }
         throw new GTPException(null, new StringBuilder("Get Relations, Exception : ")
            .append(query.toString()).toString(), e);
      } finally {
         Utils.closeResources(con, stmt, rset);
      }

      return paginateBusinessObject;
   }

   @Override
   public CompanySet getRelationsTnx(GTPCompanyTnx companyTnx) throws GTPException {
      Connection con = null;
      PreparedStatement stmt = null;
      ResultSet rset = null;
      StringBuilder query = new StringBuilder();
      CompanySet result = new CompanySet();
      ArrayList<Object> bindvalues = new ArrayList<>();

      try {
         // Same type split as getRelations, but against GTP_CUSTOMER_BANK_TNX for one transaction
         // id.
         if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(companyTnx.getType())) {
            query.append("select link.bank_id, details.type, details.abbv_name from GTP_CUSTOMER_BANK_TNX link, gtp_company details ");
            query.append(" where link.customer_id = ? " );
            query.append(" and link.bank_id = details.company_id ");
            query.append(" and details.type in (?,?) ");
            query.append(" and link.tnx_id = ?");
            // Bind order: company id, the two partner types, then the transaction id.
            bindvalues.add(companyTnx.getIdAsInt());
            bindvalues.add("01");
            bindvalues.add("02");
            bindvalues.add(companyTnx.getTnxId());
         } else {
            query.append("select link.bank_id, details.type, details.abbv_name ");
            query.append(" from GTP_CUSTOMER_BANK_TNX link, gtp_company details ");
            query.append(" where link.bank_id = ? ");
            query.append(" and link.customer_id = details.company_id ");
            query.append(" and details.type in (?,?) ");
            query.append(" and link.tnx_id = ?");
            // For non-counterparty companies the partner types are "03" and "06".
            bindvalues.add(companyTnx.getIdAsInt());
            bindvalues.add("03");
            bindvalues.add("06");
            bindvalues.add(companyTnx.getTnxId());
         }

         con = PoolBrokerService.getConnection();
         stmt = con.prepareStatement(query.toString());
         // setObject binds each value in list order from index 1.
         int i = 1;
         for(Object object: bindvalues){
            stmt.setObject(i++, object);
         }
         rset = stmt.executeQuery();


         GTPCompany partner = null;
         String partnerType = null;
         String partnerName = null;
         // Each partner is loaded through getCompany, and the "global" company is left out.
         while (rset.next()) {
            partnerType = rset.getString(2);
            partnerName = rset.getString(3);
            partner = getCompany(partnerName, partnerType);
            // Do not add the "global" company that is used for example for approval gathering
            if (!("global".equals(partner.getAbbv_name()))) {
               result.add(partner);
            }
         }
      } catch (SQLException sqle) {
         // The SQL text is part of the message for SQL errors only.
         throw new GTPException(null, new StringBuilder("Error while processing DBSecurityService.getRelationsTnx(GTPCompanyTnx companyTnx), SQLException : ")
         .append(query.toString()).toString(), sqle);
      } catch (Exception e) {
         throw new GTPException(null, "Error while processing DBSecurityService.getRelationsTnx(GTPCompanyTnx companyTnx): ", e);
      } finally {
         Utils.closeResources(con, stmt, rset);
      }

      return result;
   }

   @Override
   public GTPRoleSet getRoles(Criteria criteria)
      throws DataBackendException
   {
      // Change the criteria keys to valid database data names


      Criteria dbCriteria = new Criteria();
      Iterator entries = criteria.entrySet().iterator();

      while (entries.hasNext())
      {
         Map.Entry entry = (Map.Entry) entries.next();
         dbCriteria.put(RolePeer.getColumnName((String) entry.getKey()),
            entry.getValue());
      }


      List roles = null;
      Connection con = null;
      try {
         con = PoolBrokerService.getConnection();
         // RolePeer.doPSSelect runs the caller's criteria on a pooled connection.
         roles = RolePeer.doPSSelect(criteria, con);
      } catch(Exception e) {
         new GTPException(null, "DBSecurityService : Failed to retrieve roles", e);
         throw new DataBackendException(new StringBuilder("get roles: ").append(e.getMessage()).toString());
      } finally {
         Utils.closeResources(con);
      }
      // The selected rows are wrapped in a GTPRoleSet.
      return new GTPRoleSet(roles);
   }

   @Override
   public synchronized void grant(GTPCompany company, GTPGroup group, GTPRole role) throws GTPException {
      // Nothing is written when the company has no id or the role is null.
      Object o=company.getIdAsObject();
      if(o != null && role !=null ){
         Connection con = null;
         PreparedStatement stmt = null;

         // The role name is the description unless the role has one of its own.
         String roleDescription = role.getName();
         o = role.getDescription();
         if (o!= null) {
            roleDescription=(String)o;
         }

         try {
            con = PoolBrokerService.getConnection();

            StringBuilder query = new StringBuilder();
            // The company and role ids are written as numbers into the SQL text, and only the
            // description is bound.
            query.append("insert into gtp_company_role (company_id, role_id, role_description) ")
            .append("values(").append(company.getIdAsInt()).append(",").append(role.getId())
            .append(", ?)");

            stmt = con.prepareStatement(query.toString());

            // The single placeholder is the role description.
            stmt.setString(1, roleDescription);
            stmt.executeUpdate();
         } catch (SQLException se) {
            throw new GTPException(null, "SQL Error while processing GTPCustomer.addRole.", se);
         } catch (Exception e) {
            throw new GTPException(null, "Error while processing GTPCustomer.addRole.", e);
         }finally  {
            Utils.closeResources(con,stmt);
         }
      }
   }

   @Override
   public synchronized void grant(GTPRole role, GTPPermission permission) throws DataBackendException, UnknownEntityException
   {
      // The existence flags are kept past the try block so that the exceptions after finally can
      // report which entity was missing.
      boolean roleExists = false;
      boolean permissionExists = false;
      Connection con = null;

      try {
         // The connection is taken before the exclusive lock, and both are released in finally.
         con = PoolBrokerService.getConnection();
      // Receive a lock on the data backend
      lockExclusive();
      // Check if the role exists
      roleExists = RolePeer.checkExists(role);
      // Check if the permission exists
      permissionExists = PermissionPeer.checkExists(permission);
      // If the role and permission exist
      if (roleExists && permissionExists)
      {
         // Construct the criteria for the insert
         Criteria criteria = new Criteria();
         // A role-permission link is inserted only when both role and permission exist.
         criteria.add(RolePermissionPeer.getROLE_ID(), role.getId());
         criteria.add(RolePermissionPeer.getPERMISSION_ID(), permission.getId());
         // Insert the row
         BasePeer.doInsert(criteria, con);
      }
      } catch(Exception e) {
         new GTPException(null, "DBSecurityService : DBSecurityService.grant: ", e);
         throw new DataBackendException(new StringBuilder("DBSecurityService.grant: ").append(e.getMessage()).toString());
      } finally {

      // Unlock the data backend
      unlockExclusive();
      // The connection is returned after unlocking; when the role was missing, the unknown-role
      // exception is thrown before any check of the permission.
      Utils.closeResources(con);
      }

      // If the role does not exist
      if (!roleExists)
         // Throw an exception
         throw new UnknownEntityException(new StringBuilder("Unknown role").append(role.getName()).toString());
      // If the permission does not exist
      if (!permissionExists)
         // Throw an exception
         throw new UnknownEntityException(new StringBuilder("Unknown permission").append(permission.getName()).toString());
   }

   @Override
   public synchronized void grant(GTPUser user, GTPGroup group, GTPRole role) throws DataBackendException, UnknownEntityException
   {
       // The link row is inserted with no existence check of user, group or role.
       Connection con = null;

       try
       {
           con = PoolBrokerService.getConnection ();

           // Receive a lock on the data backend
           lockExclusive ();

           // Construct the criteria for the insert
           Criteria criteria = new Criteria ();
           // The role's limit currency and amount are stored on the link, so each user-group-role
           // row carries its own limit.
           criteria.add (UserGroupRolePeer.getUSER_ID (), user.getId ());
           criteria.add (UserGroupRolePeer.getGROUP_ID (), group.getId ());
           criteria.add (UserGroupRolePeer.getROLE_ID (), role.getId ());
           criteria.add (UserGroupRolePeer.getLIMIT_CUR_CODE (), role.getLimitCurCode ());
           criteria.add (UserGroupRolePeer.getLIMIT_AMT (), role.getLimitAmt ());
           // Insert the row
           BasePeer.doInsert (criteria, con);
       }
       catch (Exception e)
       {
           new GTPException (null, "DBSecurityService : DBSecurityService.grant: ", e);
           throw new DataBackendException (new StringBuilder ("DBSecurityService.grant: ").append (e.getMessage ()).toString ());
       }
       finally
       {
           // Unlock the data backend
           unlockExclusive ();
           // The exclusive lock is released and the connection returned on every path.
           Utils.closeResources (con);
       }
   }

   @Override
   public synchronized void grantAuthLevel(GTPCompany company, GTPRole role) throws GTPException{
      // Nothing is written when the company id or the role is null.
      Object o=company.getIdAsObject();
      if(o != null && role !=null ){
         Connection con = null;
         PreparedStatement stmt = null;

         String roleDescription = role.getName();
         o = role.getDescription();
         if (o!= null) {
            roleDescription=(String)o;
         }

         try {
            con = PoolBrokerService.getConnection();

            // Grant the role to every company whose type matches the role destination
            StringBuilder selectQuery = new StringBuilder();
            // The role id and the escaped description are written as string literals in the
            // SELECT, so each selected company yields one row of company id, role id and
            // description.
            selectQuery.append("select company_id")
            .append(",'").append(role.getId()).append("', '").append(ConvertTools.prepareStringForQuery(roleDescription)).append("' ").append("from gtp_company ")
            .append("where  type in ");

            // The role destination chooses the company types: "03" takes types "01", "02" and
            // "03"; "01" takes "01" and "02"; "02" takes only "02".
            if(role.getDest().equals("03")){
               selectQuery.append("( '01', '02', '03') ");
            }else if(role.getDest().equals("01")){
               selectQuery.append("( '01', '02') ");
            }else if(role.getDest().equals("02")){
               selectQuery.append("( '02') ");
            }else{
               // Any other destination selects companies whose type equals the empty string.
               selectQuery.append("( '') ");
            }

            // INSERT ... SELECT adds one gtp_company_role row per selected company in one
            // statement; a role with id 5 and destination "01" gets a row for each company of type
            // "01" or "02".
            StringBuilder insertQuery = new StringBuilder();
            insertQuery.append("insert into gtp_company_role (company_id, role_id, role_description) ")
            .append(selectQuery);

            // The statement has no placeholders; every value is already in the SQL text.
            stmt = con.prepareStatement(insertQuery.toString());
            stmt.executeUpdate();
         } catch (SQLException se) {
            throw new GTPException(null, "SQL Error while processing GTPCustomer.addRole.", se);
         } catch (Exception e) {
            throw new GTPException(null, "Error while processing GTPCustomer.addRole.", e);
         }finally  {
            Utils.closeResources(con,stmt);
         }
      }
   }

   @Override
    public void grantInBatch(GTPUser updatedUser,GTPGroup currentGroup,GTPRole currentRole, Map<String,PreparedStatement> psMap, Connection con)
            throws DataBackendException, UnknownEntityException, GTPException{
       try {

           // Bind order follows the INSERT placeholders: user, group, role, limit currency, limit
           // amount.
           List<Object> grantbindVarList = new ArrayList<>();
           grantbindVarList.add(updatedUser.getId());
           grantbindVarList.add(currentGroup.getId());
           grantbindVarList.add(currentRole.getId());
           grantbindVarList.add(currentRole.getLimitCurCode ());
           grantbindVarList.add(currentRole.getLimitAmt ());
           // The statement comes from the caller's map for this SQL text, so repeated calls add
           // rows to the same batch.
           PreparedStatement grantPstmt = Utils.getPreparedStatementFromMap(con,psMap,"INSERT INTO GTP_USER_GROUP_ROLE (USER_ID, GROUP_ID, ROLE_ID, LIMIT_CUR_CODE, LIMIT_AMT) values (?,?,?,?,?)");
           Utils.bindValueToPreparedStatement(grantPstmt,grantbindVarList );
           // The row is only added to the batch; the caller executes and closes the statements in
           // the map.
           grantPstmt.addBatch();
       }catch(SQLException se) {
           // SQL errors are logged with the statement text and rethrown as GTPException.
           LOG.error("SQL Error while processing GTPCustomer.grantInBatch.: INSERT INTO GTP_USER_GROUP_ROLE (USER_ID, GROUP_ID, ROLE_ID, LIMIT_CUR_CODE, LIMIT_AMT) values (?,?,?,?,?)",se);
           throw new GTPException(null, "SQL Error while processing GTPCustomer.addRole.", se);
       } catch (Exception e) {
           throw new GTPException(null, "Error while processing GTPCustomer.addRole.", e);
       }
    }

   @Override
   public void grantRelation(GTPCompany customer, GTPCompany bank) throws GTPException {
      // Both companies need an id; otherwise nothing is written.
      if(customer !=null && customer.getIdAsObject()!=null
         && bank !=null && bank.getIdAsObject()!=null){
         Connection con = null;
         Statement stmt = null;
         StringBuilder query = null;
         try {
            con = PoolBrokerService.getConnection();
            String projectName = null;
            int projectId;
            // A link to the "global" bank uses project id 1 and creates no project row.
            if ("global".equals(bank.getAbbv_name())) {
               projectId = 1;
            } else {
               // Other banks get a new project id from the GTP_PROJECT_SEQ sequence.
               projectId = Utils.getNextId("GTP_PROJECT_SEQ");
               projectName = "";
               // The project name is "<bank> - <customer>"; bank "BNK" and customer "ACME" give
               // "BNK - ACME".
               projectName = new StringBuilder().append(bank.getAbbv_name()).append(" - ").append (customer.getAbbv_name()).toString();

               query = new StringBuilder();

               // The project name is escaped with ConvertTools.prepareStringForQuery and written
               // as a literal.
               query.append("Insert into gtp_project (project_id, project_value) ");
               query.append("values (").append(projectId)
               .append(",'").append(ConvertTools.prepareStringForQuery (projectName)).append("')");

               stmt = con.createStatement();
               stmt.executeUpdate(query.toString());
               // The first statement is closed before the link statement is created on the same
               // connection.
               stmt.close();
            }

            // The customer-bank link row refers to the project id chosen above.
            query = new StringBuilder();

            query.append("insert into ").append("GTP_CUSTOMER_BANK")
            .append(" (customer_id, bank_id, project_id) ");
            // The ids are written into the SQL as text from getIdAsString.
            query.append("values (").append(customer.getIdAsString())
            .append(",").append(bank.getIdAsString())
            .append(",").append(projectId)
            .append(")");
            stmt = con.createStatement();
            stmt.executeUpdate(query.toString());

         } catch (SQLException se) {
            // query may still be null here when the failure came before any query was built; the
            // log text then shows "null".
            GTPException.log(new StringBuilder("SQL Error while processing GTPCustomer.addBank(String, int) : ")
            .append(query).toString(), se);
            throw new GTPException(null, "SQL Error while processing GTPCustomer.addBank(String, int).", se);

         } catch (Exception e) {
            GTPException.log("Error while processing GTPCustomer.addBank(String, int)",e);
            throw new GTPException(null, "Error while processing GTPCustomer.addBank(String, int) ", e);
         }
         finally{
            Utils.closeResources(con, stmt);
         }
      }
   }


   @Override
   public void grantRelationTnx(GTPCompanyTnx customerTnx, GTPCompany bank) throws GTPException {
      // Nothing is written unless both the customer transaction and the bank have ids.
      if(customerTnx !=null && customerTnx.getIdAsObject()!=null && bank !=null && bank.getIdAsObject()!=null){
         Connection con = null;
         PreparedStatement stmt = null;
         try {
            con = PoolBrokerService.getConnection();
            String projectName = null;
            int projectId;
            // Non-global banks get a new project transaction row carrying the transaction id,
            // codes, maker and maker time of the customer transaction.
            if (!"global".equals(bank.getAbbv_name())) {
               projectId = Utils.getNextId("GTP_PROJECT_SEQ");
               projectName = "";
               projectName = new StringBuilder().append(bank.getAbbv_name()).append(" - ").append(customerTnx.getAbbv_name()).toString();

               // Bind order follows the seven GTP_PROJECT_TNX columns.
               ArrayList<Object> bindvalues = new ArrayList<>();
               bindvalues.add(projectId);
               bindvalues.add(projectName);
               bindvalues.add(customerTnx.getTnxId());
               bindvalues.add(customerTnx.getTnxStatCode());
               bindvalues.add(customerTnx.getTnxTypeCode());
               bindvalues.add(customerTnx.getMakerId());
               bindvalues.add(customerTnx.getMakerDateTime());

               stmt = con.prepareStatement("insert into GTP_PROJECT_TNX (project_id, project_value, tnx_id, tnx_stat_code, tnx_type_code, maker_id, maker_dttm) values (?,?,?,?,?,?,?)");
               int i = 1;
               for(Object object: bindvalues){
                  stmt.setObject(i++, object);
               }
               stmt.executeUpdate();
               // The project statement is closed before the link statement is prepared.
               stmt.close();
            } else {
               // A link to the "global" bank uses project id 1 and adds no project row.
               projectId = 1;
            }

            // Bind order: customer id, bank id, project id, then the five transaction fields.
            ArrayList<Object> bindvalues = new ArrayList<>();
            bindvalues.add(customerTnx.getIdAsString());
            bindvalues.add(bank.getIdAsString());
            bindvalues.add(projectId);
            bindvalues.add(customerTnx.getTnxId());
            bindvalues.add(customerTnx.getTnxStatCode());
            bindvalues.add(customerTnx.getTnxTypeCode());
            bindvalues.add(customerTnx.getMakerId());
            bindvalues.add(customerTnx.getMakerDateTime());
            // The link is stored in GTP_CUSTOMER_BANK_TNX with the same transaction fields as the
            // project row.
            stmt = con.prepareStatement("insert into GTP_CUSTOMER_BANK_TNX (customer_id, bank_id, project_id, tnx_id, tnx_stat_code, tnx_type_code, maker_id, maker_dttm) values (?,?,?,?,?,?,?,?)");
            int i = 1;
            for(Object object: bindvalues){
               stmt.setObject(i++, object);
            }
            stmt.executeUpdate();
         } catch (SQLException se) {
            throw new GTPException(null, "SQL Error while processing DBSecurityService.grantRelationTnx(GTPCompanyTnx customerTnx, GTPCompany bank).", se);
         } catch (Exception e) {
            throw new GTPException(null, "Error while processing DBSecurityService.grantRelationTnx(GTPCompanyTnx customerTnx, GTPCompany bank) ",e);
         } finally{
            Utils.closeResources(con, stmt);
         }
      }
   }


    /**
     * Add role associations.
     * 
     * @param company
     * @param group
     * @param roleTnx
     * @throws GTPException
     */
    @Override
    public synchronized void grantTnx(final GTPCompany company, final GTPGroup group, final GTPRoleTnx roleTnx)
    throws GTPException
    {
        // A missing company id or role transaction ends the call quietly.
        Object id = company.getIdAsObject();
        if((id == null) || (roleTnx == null))
        {
            return;
        }
        Connection con = null;
        PreparedStatement stmt = null;
        
        // The role name stands in when the role transaction has no description.
        final String defaultName = roleTnx.getName();
        Object description =  roleTnx.getDescription();
        String roleDescription = defaultName;  
        if(description != null)
        {
            roleDescription = (String) description;
        }
        try
        {
            con = PoolBrokerService.getConnection();
            
            // The transaction fields come from the role transaction itself, not from the company.
            final ArrayList<Object> bindvalues = new ArrayList<Object>();
            bindvalues.add(Integer.valueOf(company.getIdAsInt()));
            bindvalues.add(Integer.valueOf( roleTnx.getId() ));
            bindvalues.add(roleDescription);
            // Bind order follows the eight columns of gtp_company_role_tnx.
            bindvalues.add(roleTnx.getTnxId());
            bindvalues.add(roleTnx.getTnxStatCode());
            bindvalues.add(roleTnx.getTnxTypeCode());
            bindvalues.add(roleTnx.getMakerId());
            bindvalues.add(roleTnx.getMakerDateTime());
            // One link row is inserted for this company only.
            stmt = con.prepareStatement(
                    "insert into gtp_company_role_tnx (company_id, role_id, role_description, tnx_id, tnx_stat_code, tnx_type_code, maker_id, maker_dttm) values(?,?,?,?,?,?,?,?)");
            int i = 1;
            for (Object object : bindvalues)
            {
                stmt.setObject(i++, object);
            }

            stmt.executeUpdate();
        }
        catch (SQLException se)
        {
            throw new GTPException(null, "SQL Error while processing GTPCustomer.addRoleTnx.", se);
        }
        catch (Exception e)
        {
            throw new GTPException(null, "Error while processing GTPCustomer.addRoleTnx.", e);
        }
        finally
        {
            Utils.closeResources(con, stmt);
        }
    }
    
    /**
     * Add role associations.
     * 
     * @param companyTnx
     * @param group
     * @param role 
     * @throws GTPException
     */
    @Override
    public synchronized void grantTnx(final GTPCompanyTnx companyTnx, final GTPGroup group, final GTPRole role)
    throws GTPException
    {
        // A missing company id or role ends the call quietly.
        Object id = companyTnx.getIdAsObject();
        if((id == null) || (role == null))
        {
            return;
        }
        Connection con = null;
        PreparedStatement stmt = null;
        String roleDescription = role.getName();
        Object description =  role.getDescription();
        if(description != null)
        {
            roleDescription = (String) description;
        }        
        try
        {
            con = PoolBrokerService.getConnection();
            stmt = con.prepareStatement(
                      "insert into gtp_company_role_tnx (company_id, role_id, role_description, tnx_id, tnx_stat_code, tnx_type_code, maker_id, maker_dttm) values(?,?,?,?,?,?,?,?)");
           
            // Here the transaction fields come from the company transaction, not from the role.
            final ArrayList<Object> bindvalues = new ArrayList<Object>();
            bindvalues.add(Integer.valueOf( companyTnx.getIdAsInt() ));
            bindvalues.add(Integer.valueOf( role.getId() ));
            bindvalues.add(roleDescription);
            // The company transaction's id, codes, maker and maker time fill the last five
            // columns.
            bindvalues.add(companyTnx.getTnxId());
            bindvalues.add(companyTnx.getTnxStatCode());
            bindvalues.add(companyTnx.getTnxTypeCode());
            bindvalues.add(companyTnx.getMakerId());
            bindvalues.add(companyTnx.getMakerDateTime());
            int i = 1;
            for (Object object : bindvalues)
            {
                stmt.setObject(i++, object);
            }

            stmt.executeUpdate();
           
        }
        catch (SQLException se)
        {
            throw new GTPException(null, "SQL Error while processing DBSecurityService.grantTnx(GTPCompanyTnx companyTnx, GTPGroup group, GTPRole role).", se);
        }
        catch (Exception e)
        {
            throw new GTPException(null, "Error while processing DBSecurityService.grantTnx(GTPCompanyTnx companyTnx, GTPGroup group, GTPRole role)", e);
        }
        finally
        {
            Utils.closeResources(con, stmt);
        }
    }
    

    /**
     * Grant a permission to a role transaction.
     *
     * @param roleTnx Role transaction that will be granted a permission.
     * @param permission Class to be granted as Permission.
     * @param company Company the role transaction belongs to.
     * @throws DataBackendException When backend fails.
     * @throws UnknownEntityException When role or permission are not known.
     */
    @Override
    public synchronized void grantTnx(GTPRoleTnx roleTnx, GTPPermission permission, GTPCompany company)
                              throws DataBackendException,
                                     UnknownEntityException
    {
        // The flags are kept past the try so that the exceptions after finally can name the
        // missing entity.
        boolean roleExists = false;
        boolean permissionExists = false;
        Connection con = null;        
        try
        {
            con = PoolBrokerService.getConnection();
            
            // The existence checks and the insert happen under the exclusive lock.
            lockExclusive();
            // The role transaction must exist for the company and the permission must exist before
            // anything is inserted.
            roleExists = RoleTnxPeer.checkExists(roleTnx, company);
            permissionExists = PermissionPeer.checkExists(permission);
            if (roleExists && permissionExists)
            {
                Criteria criteria = new Criteria();
                // The role-permission transaction row copies the transaction id, codes, maker and
                // maker time from the role transaction.
                criteria.add(RolePermissionTnxPeer.getROLE_ID(), new
                    Integer(roleTnx.getId()));
                criteria.add(RolePermissionTnxPeer.getPERMISSION_ID(), permission.getId());
                criteria.add(RolePermissionTnxPeer.getTNX_ID(), roleTnx.getTnxId());
                criteria.add(RolePermissionTnxPeer.getTNX_STAT_CODE(), roleTnx.getTnxStatCode());
                criteria.add(RolePermissionTnxPeer.getTNX_TYPE_CODE(), roleTnx.getTnxTypeCode());
                criteria.add(RolePermissionTnxPeer.getMAKER_ID(), roleTnx.getMakerId());
                criteria.add(RolePermissionTnxPeer.getMAKER_DTTM(), roleTnx.getMakerDateTime());
                BasePeer.doInsert(criteria, con);
            }
        }
        catch (Exception e)
        {
            new GTPException(null, "DBSecurityService : DBSecurityService.grant: ", e);
            throw new DataBackendException("DBSecurityService.grant: " + e.getMessage());
        }
        finally
        {
            unlockExclusive();
            Utils.closeResources(con);
        }
        // A missing role transaction is reported first; a missing permission only when the role
        // was found.
        if (!roleExists)
       {
           throw new UnknownEntityException("Unknown roleTnx" + roleTnx.getName());
       }
       if (!permissionExists)
       {
           throw new UnknownEntityException("Unknown permission" +
                                            permission.getName());
       }
   }
    
    /**
     * Grant group/role association transaction.
     *
     * @param userTnx GTPUserTnx
     * @param group GTPGroup
     * @param role GTPRole
     * @throws DataBackendException When backend fails.
     * @throws UnknownEntityException When role or permission are not known.
     */
    @Override
    public synchronized void grantTnx(GTPUserTnx userTnx, GTPGroup group, GTPRole role)
                              throws DataBackendException,
                                     UnknownEntityException
    {        
        // Inserts one user-group-role transaction row under the exclusive lock, with no existence
        // checks.
        Connection con = null;        
        try
        {
            con = PoolBrokerService.getConnection();            
            lockExclusive();
            Criteria criteria = new Criteria();
            // The transaction fields come from the user transaction; group and role add only their
            // ids.
            criteria.add("GTP_USER_GROUP_ROLE_TNX.USER_ID", userTnx.getId());
            criteria.add("GTP_USER_GROUP_ROLE_TNX.GROUP_ID", group.getId());
            criteria.add("GTP_USER_GROUP_ROLE_TNX.ROLE_ID", role.getId());
            criteria.add("GTP_USER_GROUP_ROLE_TNX.TNX_ID", userTnx.getTnxId());
            criteria.add("GTP_USER_GROUP_ROLE_TNX.TNX_STAT_CODE", userTnx.getTnxStatCode());
            criteria.add("GTP_USER_GROUP_ROLE_TNX.TNX_TYPE_CODE", userTnx.getTnxTypeCode());
            criteria.add("GTP_USER_GROUP_ROLE_TNX.MAKER_ID", userTnx.getMakerId());
            criteria.add("GTP_USER_GROUP_ROLE_TNX.MAKER_DTTM", userTnx.getMakerDateTime());
            // The limit columns are added only when set, so a null limit leaves those columns out
            // of the insert.
            if(role.getLimitCurCode()!=null)
				criteria.add("GTP_USER_GROUP_ROLE_TNX.LIMIT_CUR_CODE", role.getLimitCurCode());
			if(role.getLimitAmt()!=null)
				criteria.add("GTP_USER_GROUP_ROLE_TNX.LIMIT_AMT", role.getLimitAmt());
            // The insert goes through BasePeer.doInsert on the pooled connection.
            BasePeer.doInsert(criteria, con); 
        }
        catch (Exception e)
        {
            new GTPException(null, "DBSecurityService : DBSecurityService.grant: ", e);
            throw new DataBackendException("DBSecurityService.grantTnx for user Group Roles transaction: " + e.getMessage());
        }
        finally
        {
            unlockExclusive();
            Utils.closeResources(con);           
        }
   }
    
    @Override
    public void grantTnxAuthLevel (final GTPCompany company, final GTPRoleTnx roleTnx)
    throws GTPException
    {
        // A missing company id or role transaction ends the call quietly.
        Object id = company.getIdAsObject();
        if((id == null) || (roleTnx == null))
        {
            return;
        }
        Connection con = null;
        PreparedStatement stmt = null;

        // The role name is the fallback description.
        final String defaultName = roleTnx.getName();
        Object description =  roleTnx.getDescription();
        String roleDescription = defaultName;
        if(description != null)
        {
            roleDescription = (String) description;
        }
        try
        {
            con = PoolBrokerService.getConnection();
            //building the select part of the query first
            StringBuilder selectQuery = new StringBuilder();
            // Every value except the company id is written as an escaped string literal; each
            // selected company yields one transaction link row.
            selectQuery.append("select company_id")
                       .append(",'")
                       .append(roleTnx.getId())
                       .append("', '")
                       .append(ConvertTools.prepareStringForQuery(roleDescription))
                       .append("', '")
                       .append(ConvertTools.prepareStringForQuery(String.valueOf(roleTnx.getTnxId())))
                       .append("', '")
                       .append(ConvertTools.prepareStringForQuery(String.valueOf(roleTnx.getTnxStatCode())))
                       .append("', '")
                       .append(ConvertTools.prepareStringForQuery(String.valueOf(roleTnx.getTnxTypeCode())))
                       .append("', '").append(ConvertTools.prepareStringForQuery(String.valueOf(roleTnx.getMakerId())))
                       .append("' ")
                       .append("from gtp_company ")
                       .append("where  type in ");
            // Same destination-to-company-type mapping as grantAuthLevel.
            if( roleTnx.getDest().equals("03")){
                selectQuery.append("( '01', '02', '03') ");}
             else if( roleTnx.getDest().equals("01")){
                     selectQuery.append("( '01', '02') ");}
                    else if( roleTnx.getDest().equals("02")){
                         selectQuery.append("( '02') ");}
                        else {selectQuery.append("( '') ");}
            //insert part for query
            StringBuilder insertQuery = new StringBuilder();
            // The insert leaves out maker_dttm, which the update below fills in.
            insertQuery.append("insert into gtp_company_role_tnx (company_id, role_id, role_description, tnx_id, tnx_stat_code, tnx_type_code, maker_id) ")
                       .append(selectQuery);

            stmt = con.prepareStatement( insertQuery.toString());
            stmt.executeUpdate();
            // The first statement is closed before the second is prepared on the same connection.
            stmt.close();
            // The maker time is bound as a parameter and applied to every row of this role and
            // transaction id, including the rows just inserted.
            stmt =  con.prepareStatement("update gtp_company_role_tnx set maker_dttm =? where role_id = ? and tnx_id = ?");
            stmt.setObject(1, roleTnx.getMakerDateTime());
            stmt.setObject(2, Integer.valueOf( roleTnx.getId() ));
            stmt.setObject(3, String.valueOf(roleTnx.getTnxId()));

            stmt.executeUpdate();

        }
        catch (SQLException se)
        {
            throw new GTPException(null, "SQL Error while processing GTPCustomer.addRole.", se);
        }
        catch (Exception e)
        {
            throw new GTPException(null, "Error while processing GTPCustomer.addRole.", e);
        }
        finally
        {
            Utils.closeResources(con, stmt);
        }
    }
    
    /**
     * Initialization.
     *
     * @param data RunData.
     */
    @Override
    public void init(RunData data) throws InitializationException 
    {
        // Initialization is left entirely to the base service.
        super.init(data);
    }
    
    /**
     * Returns all permissions for a role.
     *
     * @param role Target class role.
     * @return Permission set for a role.
     * @throws DataBackendException Failed to retrieve permissions.
     * @throws UnknownEntityException Unknown role.
     */
    @Override
    public GTPPermissionSet loadPermissions(GTPRole role)
                                 throws DataBackendException,
                                        UnknownEntityException
    {
        // The flag is kept past the try so the final exception is thrown only when the role is
        // unknown.
        boolean roleExists = false;
        try
        {
            // Existence check and permission read run under the shared lock.
            lockShared();
            roleExists = RolePeer.checkExists(role);
            if (roleExists)
            {
                // The permissions are read straight from the database through
                // PermissionPeer.retrieveSet.
                return PermissionPeer.retrieveSet(role);
            }
        }
        catch (Exception e)
        {
            new GTPException(null, "DBSecurityService : getPermissions", e);
            throw new DataBackendException
                ("Failed to retrieve permissions of a role");
        }
        finally
        {
            unlockShared();
        }
        // Reached only when RolePeer.checkExists did not find the role.
        throw new UnknownEntityException("Unknown role" + role.getName());
    }
    
    /**
     * Delete a Group.
     * Deletes anything from the relationship if necessary.
     *
     * @param group GTPGroup.
     * @throws DataBackendException Backend failed.
     * @throws UnknownEntityException Unknown group.
     */
    @Override
    public synchronized void removeGroup(GTPGroup group)
                              throws DataBackendException,
                                     UnknownEntityException
    {
        boolean groupExists = false;
        Connection con = null;
        try
        {
            con = PoolBrokerService.getConnection();
            lockExclusive();
            // An existing group is deleted and removed from the cached set under the exclusive
            // lock.
            groupExists = GroupPeer.checkExists(group);
            if (groupExists)
            {
                Criteria criteria = GroupPeer.buildCriteria(group);
                // The delete criteria are built from the group object's own values.
                BasePeer.doDelete(criteria, con);
                // The cached set is updated only after the delete has succeeded.
                getAllGroups().remove(group);
            }
        }
        catch (Exception e)
        {
            new GTPException(null, "DBSecurityService : Failed to delete a Group", e);
            throw new DataBackendException("deleteGroup: " + e.getMessage());
        }
        finally
        {
            unlockExclusive();
            Utils.closeResources(con);
        }
        // Thrown after the lock and connection are released.
        if (!groupExists)
        {
            throw new
                UnknownEntityException("Unknown group " + group);
        }
    }
   
   
    /**
     * Deletes a permission.
     *
     * @param permission Target permission.
     * @throws DataBackendException Failed to delete a permission.
     * @throws UnknownEntityException Unknown permission.
     */
    @Override
    public synchronized void removePermission(GTPPermission permission)
                                   throws DataBackendException,
                                          UnknownEntityException
    {
        boolean permissionExists = false;
        try
        {
            // No pooled connection is used here; BasePeer.doDelete(criteria) runs on Torque's
            // default connection.
            lockExclusive();
            permissionExists = PermissionPeer.checkExists(permission);
            if (permissionExists)
            {
                Criteria criteria = PermissionPeer.buildCriteria(permission);
                // The delete criteria are built from the permission object.
                BasePeer.doDelete(criteria);
                // The cached permission set is updated after the delete.
                getAllPermissions().remove(permission);
            }
        }
        catch (Exception e)
        {
            new GTPException(null, "DBSecurityService : Failed to delete a Permission", e);
            throw new DataBackendException
                ("deletePermission: " + e.getMessage());
        }
        finally
        {
            unlockExclusive();
        }
        if (!permissionExists)
        {
            throw new
                UnknownEntityException("Unknown permission " + permission);
        }
    }
    
    /**
     * Delete a Role.
     * Deletes anything from the relationship if necessary.
     *
     * @param role GTPRole.
     * @throws DataBackendException Backend failed.
     * @throws UnknownEntityException Unknown role.
     */
    @Override
    public synchronized void removeRole(GTPRole role)
                             throws DataBackendException,
                                    UnknownEntityException
    {
        // Dependent rows are deleted first with plain SQL, then the role itself under the
        // exclusive lock.
        boolean roleExists = false;
        try
        {
            /**
             * The dependent records are deleted directly with SQL queries
             */
            Connection con = null;
            // The first phase uses its own connection and statements, closed in its own finally
            // before the role row is touched.
            Statement stmt = null;
            ResultSet rset = null;
            try 
            {
                // The dependent deletes run before the role's existence is checked, so they also
                // run for a role that is not found.
                con = PoolBrokerService.getConnection();
                
                StringBuilder query = new StringBuilder();
                /**
                 * first thing we delete the role's associations to users and groups
                 */
                query.append("Delete from ").append("GTP_USER_GROUP_ROLE"); 
                // Step 1: every user-group-role link of the role is removed.
                query.append(" where role_id = ").append(role.getId()).append(" ");
                
                stmt = con.createStatement();
                stmt.executeUpdate(query.toString());
                stmt.close();
                
                /**
                 * second thing we delete the records from the company_role table
                 */
                query.setLength(0);
                // Step 2: every company link of the role is removed.
                query.append("Delete from ").append("GTP_COMPANY_ROLE"); 
                query.append(" where role_id = ").append(role.getId()).append(" ");
                
                stmt = con.createStatement();
                stmt.executeUpdate(query.toString());
                stmt.close();
                
                /**
                 * third we get a list of all the matrix id's that are associated with this role
                 */
                query.setLength(0);
                // Step 3: the ids of matrices that have this role at any level are collected.
                query.append("select matrix_id from ").append("GTP_MATRIX"); 
                query.append(" where matrix_id in (select matrix_id from ").append("GTP_MATRIX_ROLE");
                query.append(" where role_id = ").append(role.getId()).append(')');
                stmt = con.createStatement();
                rset = stmt.executeQuery(query.toString());
                // The ids are gathered into a parenthesised list; ids 3 and 8 give "(3,8)".
                StringBuilder matrixIds = new StringBuilder();
                while (rset.next())
                {
                    // The first id opens the parenthesis, and later ids are added with a leading
                    // comma.
                    if(matrixIds.length() == 0) {
                        matrixIds.append('(').append(rset.getInt(1));
                    } else {
                        matrixIds.append(',').append(rset.getInt(1));
                    }
                }
                stmt.close();
                // When no matrix uses the role, the two matrix deletes are skipped.
                if(matrixIds.length() > 0) {
                    matrixIds.append(')');
                    /**
                     * then we delete all matrix associations with the role
                     */
                    query.setLength(0);
                    // All role links of those matrices are removed, including links to other
                    // roles.
                    query.append("Delete from ").append("GTP_MATRIX_ROLE"); 
                    query.append(" where matrix_id in ").append(matrixIds);
                    
                    stmt = con.createStatement();
                    stmt.executeUpdate(query.toString());
                    stmt.close();
                    
                    /**
                     * last we delete the matrix from the matrix table
                     */
                    query.setLength(0);
                    // The matrices themselves are deleted after their role links.
                    query.append("Delete from ").append("GTP_MATRIX"); 
                    query.append(" where matrix_id in ").append(matrixIds);
                    
                    stmt = con.createStatement();
                    stmt.executeUpdate(query.toString());
                    stmt.close();
                }
                
            } 
            catch (Exception e) {
                // The error is rethrown as is, and the outer catch turns it into a
                // DataBackendException.
                throw e;
            }
            finally
            {
                // The first-phase resources are closed before the lock is taken.
                Utils.closeResources(con, stmt, rset);           
            }
            
            /**
             * Now delete the role from the role table
             */
            
            lockExclusive();
            // con is reset so the finally below closes only the connection taken in this phase.
            con = null;
            try
            {
            // The existence check, permission revocation and delete happen under the exclusive
            // lock.
            roleExists = RolePeer.checkExists(role);
            if (roleExists)
            {
               
                con = PoolBrokerService.getConnection();
                // revokeAll(role) removes the role's permission links before the role row is
                // deleted.
                revokeAll(role);
                Criteria criteria = new Criteria();
                // The delete is keyed on the Torque primary key of the role object.
                criteria.add(RolePeer.getROLE_ID(), ((BaseObject)role).getPrimaryKey());
                BasePeer.doDelete(criteria, con);
                // The cached role set drops the role after the delete.
                getAllRoles().remove(role);
                // The connection is handed back to the pool and con set to null, so the finally
                // does not close it again.
                PoolBrokerService.releaseConnection(con);
                con = null;
            }
            }
            finally
            {
                unlockExclusive();
                Utils.closeResources(con);
            }
        }
        catch (Exception e)
        {
            // Errors from either phase become a DataBackendException with the message only.
            new GTPException(null, "DBSecurityService : Failed to delete a Role", e);
            throw new DataBackendException("deleteRole: " + e.getMessage());
        }
        // Thrown after all dependent deletes have already run.
        if (!roleExists)
        {
            throw new UnknownEntityException("Unknown role " + role);
        }
    }


    /**
     * Delete a RoleTnx.
     * Deletes anything from the relationship if necessary and reset fields like tnx_stat_code etc
     *
     * @param roleTnx GTPRoleTnx.
     * @throws DataBackendException Backend failed.
     * @throws UnknownEntityException Unknown role.
     */
    @Override
    public synchronized void removeRoleTnx(GTPRoleTnx roleTnx)
                         throws DataBackendException,
                                UnknownEntityException
    {
        // Either removes a role transaction outright or updates its status fields in three tables,
        // depending on the status code.
        try
        {
         
            Connection con = null;
            Statement stmt = null;
            PreparedStatement statement = null;
            // Set when the transaction is linked to a company of type "02"; it widens the updates
            // below to every pending transaction of the role.
            boolean revokeRolesForAllCustomers = false;
            try
            {
                con = PoolBrokerService.getConnection();
                // Status "56" deletes the transaction rows instead of updating them.
                if(roleTnx.getTnxStatCode().equals("56")) {
                    // The same role and transaction id are deleted from the company link, role and
                    // role-permission transaction tables, in that order.
                    String[] tablesToDelete = {"GTP_COMPANY_ROLE_TNX",
                                               "GTP_ROLE_TNX",
                                               "GTP_ROLE_PERMISSION_TNX"};
                    StringBuilder query = new StringBuilder();
                    /**
                     * delete the role transactions records from the role tables
                     */
                    for(int i=0; i < tablesToDelete.length; i++) {
                        query.setLength(0);
                        // The table name comes from the fixed array above; only role id and
                        // transaction id are bound.
                        query.append("delete from ").append(tablesToDelete[i]).append(" where role_id = ? and tnx_id = ?");

                        statement = con.prepareStatement(query.toString());

                        // Parameter 1 is the role id and parameter 2 the transaction id.
                        statement.setInt(1, roleTnx.getId());
                        statement.setString(2, roleTnx.getTnxId());
                        statement.executeUpdate();
                        statement.close();
                    }
                    // The last statement was already closed in the loop; this second close has no
                    // further effect.
                    if(statement != null){
                        statement.close();
                    }
                } else {
                     // Only type "12" with status "04" checks the company types linked to the
                     // transaction.
                     if((roleTnx.getTnxTypeCode().equals("12")) && (roleTnx.getTnxStatCode().equals("04"))) {
                            Criteria criteria = new Criteria();
                            criteria.addSelectColumn("GTP_COMPANY.TYPE");
                            // The company type is found through the role transaction, its company
                            // link on role and transaction id, and the company row.
                            criteria.add("GTP_ROLE_TNX.TNX_ID", roleTnx.getTnxId());
                            criteria.addJoin("GTP_COMPANY_ROLE_TNX.ROLE_ID", "GTP_ROLE_TNX.ROLE_ID");
                            criteria.addJoin("GTP_COMPANY_ROLE_TNX.TNX_ID", "GTP_ROLE_TNX.TNX_ID");
                            criteria.addJoin("GTP_COMPANY_ROLE_TNX.COMPANY_ID", "GTP_COMPANY.COMPANY_ID");

                            // One row per company linked to this transaction.
                            List rolesList = BasePeer.doSelect(criteria, con);
                            for (int i = 0 ; i < rolesList.size(); i++)
                            {
                                Record record = (Record) rolesList.get(i);
                                String companyType = record.getValue(1).asString();
                                // A single linked company of type "02" is enough to set the flag.
                                if (companyType.equals("02"))
                                    revokeRolesForAllCustomers = true;
                            }
                        }

                    /**
                    * update  the role tables with reset value for some columns like tnx_stat_code
                    */
                    StringBuilder query = new StringBuilder();
                    // commonQuery holds the SET part shared by the three updates; checker_id stays
                    // a placeholder.
                    StringBuilder commonQuery = new StringBuilder();
                    // In the widened case the type code is not overwritten, so each transaction
                    // keeps its own type.
                    if (!revokeRolesForAllCustomers) {
                        commonQuery.append("tnx_type_code = '")
                                   .append(ConvertTools.prepareStringForQuery(roleTnx.getTnxTypeCode()))
                                   .append("', ");
                    }
                    // The status code is escaped and written as a literal, and checker_dttm takes
                    // the text from getCheckerDateTimeString as is.
                    commonQuery.append("tnx_stat_code = '")
                               .append(ConvertTools.prepareStringForQuery(roleTnx.getTnxStatCode()))
                               .append("', ").append("checker_id = ?")
                               .append(", ").append("checker_dttm = ")
                               .append(roleTnx.getCheckerDateTimeString());

                    // The company link table is updated first.
                    query.append("update gtp_company_role_tnx set ");
                    query.append(commonQuery);
                    // The role id is written as a number, and the transaction id is bound below.
                    query.append(" where role_id = ").append(roleTnx.getId()).append(" ");
                    // Normally only the given transaction is updated.
                    if (!revokeRolesForAllCustomers)
                    {
                        query.append(" and tnx_id = ? ");
                    }
                    else
                    {
                        // In the widened case every transaction of the role in status "54", "02"
                        // or "01" is updated, whatever its transaction id.
                        query.append(" and tnx_stat_code in ('").append("54").append("','").append("02").append("','").append("01").append("') ");
                    }
                    // Parameter 1 is the checker id, and parameter 2 the transaction id only in
                    // the normal case.
                    statement = con.prepareStatement(query.toString());
                    // A null checker id is bound as a typed SQL NULL.
                    setNullableObject(statement, 1, roleTnx.getCheckerId());
                    if (!revokeRolesForAllCustomers)
                    {
                        statement.setString(2, roleTnx.getTnxId());
                    }
                    statement.executeUpdate();
                    statement.close();

                    query.setLength(0);
                    query.append("update gtp_role_tnx set ");
                    query.append(commonQuery);
                    // quotes in the comments are doubled so they stay inside the SQL literal
                    String returnComments = roleTnx.getReturnComments();
                    // Quotes in the comments are doubled, so "it's" is stored as 'it''s'; a null
                    // comment sets the column to NULL.
                    query.append(",return_comments = ").append(returnComments == null ? "null " : "'" + returnComments.replace("'", "''") + "' ");
                    query.append(" where role_id = ").append(roleTnx.getId()).append(" ");
                    if (!revokeRolesForAllCustomers)
                    {
                        query.append(" and tnx_id = ? ");
                    }
                    else
                    {
                        query.append(" and tnx_stat_code in ('").append("54").append("','").append("02").append("','").append("01").append("') ");
                    }
                    statement = con.prepareStatement(query.toString());
                    setNullableObject(statement, 1, roleTnx.getCheckerId());
                    if (!revokeRolesForAllCustomers)
                    {
                        statement.setString(2, roleTnx.getTnxId());
                    }
                    statement.executeUpdate();
                    statement.close();

                    query.setLength(0);
                    // The role-permission transaction rows get the same status fields and the same
                    // row selection.
                    query.append("update gtp_role_permission_tnx set ");
                    query.append(commonQuery);
                    query.append(" where role_id = ").append(roleTnx.getId()).append(" ");
                    if (!revokeRolesForAllCustomers)
                    {
                        query.append(" and tnx_id = ? ");
                    }
                    else
                    {
                        query.append(" and tnx_stat_code in ('").append("54").append("','").append("02").append("','").append("01").append("') ");
                    }
                    statement = con.prepareStatement(query.toString());
                    setNullableObject(statement, 1, roleTnx.getCheckerId());
                    if (!revokeRolesForAllCustomers)
                    {
                        statement.setString(2, roleTnx.getTnxId());
                    }
                    statement.executeUpdate();
                    statement.close();

                    // The connection goes back to the pool after the third update; the finally
                    // block still calls closeResources on it.
                    PoolBrokerService.releaseConnection(con);
                }
            }
            catch (Exception e)
            {
                // Rethrown as is; the outer catch converts it to a DataBackendException.
                throw e;
            }
            finally
            {
                Utils.closeResources(con, stmt);
            }
        }
        catch (Exception e)
        {
            new GTPException(null, "DBSecurityService : Failed to delete a Role", e);
            // Every failure surfaces with the message only.
            throw new DataBackendException("deleteRole: " + e.getMessage());
        }
}

    /**
     * Binds value at the given index, or a VARCHAR-typed NULL when value is null, since setObject
     * with a null gives the driver no SQL type.
     */
    private static void setNullableObject(PreparedStatement stmt, int index, Object value) throws SQLException
    {
        // A checker id not yet set reaches this method as null.
        if (value == null)
        {
            stmt.setNull(index, Types.VARCHAR);
        }
        else
        {
            stmt.setObject(index, value);
        }
    }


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
		// The name is changed on the caller's object before the update, so it stays changed even
		// when the update fails.
		boolean groupExists = false;
		Connection con = null;
		try
		{
			con = PoolBrokerService.getConnection();
			lockExclusive();
			groupExists = GroupPeer.checkExists(group);
			if (groupExists)
			{
				// The new name is set on the object that the update criteria are then built from.
				group.setName(newGroupName);
				Criteria criteria = GroupPeer.buildCriteria(group);
				// GroupPeer.doUpdate writes the row described by the group object.
				GroupPeer.doUpdate(criteria, con);
			}
		}
		catch (Exception e)
		{
			// The messages read "delete" although this is a rename; they are passed on as written.
			new GTPException(null , "DBSecurityService : Failed to delete a Group" , e);
			throw new DataBackendException("deleteGroup: " + e.getMessage());
		}
		finally
		{
			unlockExclusive();
			Utils.closeResources(con);
		}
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
				// The permission object takes the new name, and PermissionPeer.doUpdate writes it.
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
			unlockExclusive();
			Utils.closeResources(con);
		}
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
				// The role is marked as an existing, changed row before the criteria are built for
				// the update.
				role.setName(newRoleName);
				((Persistent) role).setNew(false);
				((Persistent) role).setModified(true);
				// RolePeer.doUpdate writes the renamed role.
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
			unlockExclusive();
			Utils.closeResources(con);
		}
		if (!roleExists)
		{
			throw new UnknownEntityException("Unknown role " + role);
		}
	}

	@Override
	public GTPRoleSet retrieveEntityRoles(Entity entity) throws GTPException {
		// Reads the roles linked to one entity, each with the entity's own description.
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rset = null;
		GTPRole role = null;
		GTPRoleSet entityRoles = null;
		String roleName = null;
		try {
			conn = PoolBrokerService.getConnection();
			//CHECKSTYLE:OFF
			pstm = conn.prepareStatement("select er.role_description, r.role_id, r.rolename, r.owner_id, r.roledest, r.roletype"
					+ " from gtp_entity_role er, gtp_role r"
					+ " where er.role_id = r.role_id and er.entity_id = ?");
			//CHECKSTYLE:ON
			pstm.setInt(1, entity.getEntity_id().getValue());
			// The entity id is the only bind value.
			rset = pstm.executeQuery();
			// The set is created after the query runs, so an empty result gives an empty set.
			entityRoles = new GTPRoleSet();
			while(rset.next()) {
				roleName = rset.getString(3);
				role = GTPSecurity.getRoleInstance(roleName);
				String description = rset.getString(1);
				// fall back to the role name when no description is stored
				if(description == null) {
					// A null entity description falls back to the role name.
					description = roleName;
				}
				role.setDescription(description);
				role.setOwnerId(rset.getInt(4));
				role.setDest(rset.getString(5));
				role.setType(rset.getString(6));
				// The role id comes from column 2 of the select list.
				role.setId(rset.getInt(2));
				entityRoles.add(role);
			}
			return entityRoles;
		} catch(java.sql.SQLException e) {
			// Each catch rebuilds the SQL text only for the log message and the exception.
			StringBuilder query = new StringBuilder();
			query.append("select er.role_description, r.role_id, r.rolename, r.owner_id, r.roledest, r.roletype");
			query.append(" from gtp_entity_role er, gtp_role r");
			query.append(" where er.role_id = r.role_id and er.entity_id = ?");
			LOG.error("Error while retrieving Entity role; query : "+query.toString(),e);
			throw new GTPException("Error while retrieving Entity role; query : "+query.toString(), e);
		} catch(GTPException ex) {
			StringBuilder query = new StringBuilder();
			query.append("select er.role_description, r.role_id, r.rolename, r.owner_id, r.roledest, r.roletype");
			query.append(" from gtp_entity_role er, gtp_role r");
			query.append(" where er.role_id = r.role_id and er.entity_id = ?");
			LOG.error("Error while retrieving Entity role; query : "+query.toString(),ex);
			// A GTPException is logged and rethrown unchanged.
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
		// Revokes the role from the company, all its customers and all its users, then removes the
		// company's role link and matrices using it.
		Connection con = null;
		Statement stmt = null;
		ResultSet rset = null;
		try
		{
			// A role with destination "04" first has its entity links removed for this company.
			if(role.getDest().equals("04")) {
				cascadeRevokeEntityRoles(company, role);
			}
			// recursively delegate this command to all customers which belong to company c
			CompanySet customerSet = getCustomers(company);
			// The revocation is applied recursively to every customer of the company, so customers
			// of customers are reached as well.
			Iterator customerIterator = customerSet.elements();
			while( customerIterator.hasNext() )
			{
				// The recursive calls run before this call opens its connection.
				revoke((GTPCompany)customerIterator.next(), group, role);
			}
			// The connection is opened only after the recursion has finished.
			con = PoolBrokerService.getConnection();

			// then delegate this command to all users which belong to company c
			GTPUser [] users = getUsers(company);
			// Each user of the company loses the role in the given group.
			for( int i=0; i<users.length; i++ )
			{
				GTPUser tmpUser = users[i];
				revoke(tmpUser, group, role);
			}

			// now delete the association between this role and company
			StringBuilder query = new StringBuilder();
			// The company-role link is removed with ids written into the SQL.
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
			// Only matrices of this company that use the role at some level are collected.
			query.append(" where matrix_id in (select matrix_id from ").append("GTP_MATRIX_ROLE");
			query.append(" where role_id = ").append(role.getId()).append(") and company_id = ").append(company.getIdAsInt());
			stmt = con.createStatement();
			rset = stmt.executeQuery(query.toString());
			// The ids become a parenthesised list, such as "(3,8)".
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

			// With no such matrix, the matrix deletes are skipped.
			if (matrixIds.length() > 0)
			{
				// The role links of the matrices are deleted before the matrices.
				matrixIds.append(')');
				query.setLength(0);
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
			// The explicit return still runs the finally block.
			return;
		}
		catch (SQLException se)
		{
			throw new GTPException(null , "SQL Error while processing GTPCustomer.deleteRole : ", se);
		}
		catch (Exception e)
		{
			// Non-SQL errors are logged before being rethrown.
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
		// The flags outlive the try so the missing entity can be reported after finally.
		boolean roleExists = false;
		boolean permissionExists = false;
		Connection con = null;
		try
		{
			con = PoolBrokerService.getConnection();
			lockExclusive();
			roleExists = RolePeer.checkExists(role);
			permissionExists = PermissionPeer.checkExists(permission);
			// The link is deleted only when both role and permission exist.
			if (roleExists && permissionExists)
			{
				final Criteria criteria = new Criteria();
				criteria.add(RolePermissionPeer.getROLE_ID(), role.getId() );
				criteria.add(RolePermissionPeer.getPERMISSION_ID(), permission.getId() );
				// The delete removes the one role-permission link.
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
		// A missing role is reported before a missing permission.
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
			// The user, group and role must all exist before the link is deleted.
			userExists = accountExists(user);
			groupExists = GroupPeer.checkExists(group);
			roleExists = RolePeer.checkExists(role);
			// Only the single user-group-role row is removed.
			if (userExists && groupExists && roleExists)
			{
				final Criteria criteria = new Criteria();
				criteria.add(UserGroupRolePeer.getUSER_ID(), user.getId() );
				criteria.add(UserGroupRolePeer.getGROUP_ID(), group.getId() );
				criteria.add(UserGroupRolePeer.getROLE_ID(), role.getId() );
				// BasePeer.doDelete runs with the user, group and role ids as conditions.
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
		// The missing entities are checked in order user, group, role, and the first one missing
		// is reported.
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
		// Nothing is removed for a company without an id.
		if (company.getIdAsObject() != null)
		{
			Connection con = null;
			Statement stmt = null;
			try
			{
				con = PoolBrokerService.getConnection();
				StringBuilder query = new StringBuilder();
				// Bank links are removed whether the company is the customer or the bank side.
				query.append("Delete from gtp_customer_bank ");
				query.append("where customer_id = ").append(company.getIdAsInt());
				query.append(" or  bank_id = ").append(company.getIdAsInt());

				stmt = con.createStatement();
				stmt.executeUpdate(query.toString());
				stmt.close();
				stmt = null;

				//Delete customer references
				final CustomerReferenceSet referenceSet = new CustomerReferenceSet();
				// For counterparty types the references are selected by customer id; otherwise by
				// bank id.
				if(DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(company.getType())) {
					referenceSet.retrieveByCustomerId(company.getIdAsInteger());
				} else {
					referenceSet.retrieveByBankId(company.getIdAsInteger());
					LOG.info("[CustomerReference] - Retrieving reference set by bank Id with Id: {} while revokeAll invocation", company.getIdAsString());
				}
				// The selected references are deleted together.
				referenceSet.deleteAll();
				query = new StringBuilder();
				// All role links of the company are removed.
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
				// All matrices owned by the company are deleted.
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
				// Every permission link of the role is removed, keyed on the role's primary key.
				criteria.add(RolePermissionPeer.getROLE_ID(), ((BaseObject) role).getPrimaryKey() );
				BasePeer.doDelete(criteria, con);
			}
		}
		catch (Exception e)
		{
			// The DataBackendException keeps the cause here.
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
				// Every user-group-role row of the user is deleted by user id.
				final int id = user.getId();

				// BasePeer.deleteAll takes the table name, the column and the id value.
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
		try {
			// Bind order follows the DELETE placeholders: group, user, role.
			List<Object> revokebindVarList = new ArrayList<Object>();
			revokebindVarList.add(currentGroup.getId());
			revokebindVarList.add(user.getId());
			revokebindVarList.add(currentRole.getId());
			// The statement is shared through the caller's map, so many revocations go into one
			// batch.
			PreparedStatement revokePstmt = Utils.getPreparedStatementFromMap(con, psMap, "DELETE FROM GTP_USER_GROUP_ROLE WHERE GROUP_ID = ? AND USER_ID = ? AND ROLE_ID = ?");
			Utils.bindValueToPreparedStatement(revokePstmt, revokebindVarList);
			// The row is only added to the batch; the caller executes it.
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
		// Both companies need an id before anything is removed.
		if (customer.getIdAsObject() != null && bank.getIdAsObject() != null)
		{
			Connection con = null;
			Statement stmt = null;
			try
			{
				con = PoolBrokerService.getConnection();
				StringBuilder query = new StringBuilder();
				// Only the link between this customer and this bank is removed.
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
				// The references of this customer and bank pair are selected and then deleted.
				references.retrieveByCustomerIdBankId(customer.getIdAsInteger(), bank.getIdAsInteger());
				LOG.info("[CustomerReference] - Retrieving reference set by bank Id with Id: {} for the customer Id : {}while revokeRelation invocation", bank.getIdAsString(), customer.getIdAsString());
				// The references are deleted after the link row.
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
		// Both ids are needed before the update.
		if (customerTnx.getIdAsObject() != null && bank.getIdAsObject() != null)
		{
			Connection con = null;
			PreparedStatement stmt = null;
			try
			{
				con = PoolBrokerService.getConnection();

				// The transaction row is updated, not deleted; its codes and checker fields record
				// the revocation.
				stmt = con.prepareStatement("update GTP_CUSTOMER_BANK_TNX set "
						+ "tnx_type_code = ?, "
							+ "tnx_stat_code = ?, "
								+ "checker_id = ?, "
									+ "checker_dttm = ? "
										+ "where customer_id = ? and bank_id = ? and tnx_id = ?");

				// Bind order: type, status, checker id, checker time, customer id, bank id,
				// transaction id.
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
					// Values are bound from index 1 in list order.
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


  @Override
  public synchronized void revokeTnx(GTPCompanyTnx companyTnx, GTPGroup group,
      GTPRole role) throws GTPException {

    Connection con = null;
    PreparedStatement stmt = null;
    try {
      // The role is first revoked from every customer of the company in the live tables.
      final CompanySet customerSet = getCustomers(companyTnx);
      final Iterator customerIterator = customerSet.elements();
      while (customerIterator.hasNext()) {
        // Each customer is handled by revoke(GTPCompany, GTPGroup, GTPRole), which recurses
        // further.
        this.revoke((GTPCompany) customerIterator.next(), group, role);
      }
      // The connection is opened after the customer revocations.
      con = PoolBrokerService.getConnection();
      stmt =
          con
              .prepareStatement("update GTP_COMPANY_ROLE_TNX set tnx_type_code = ?,"
                  + " tnx_stat_code = ?, checker_id = ?, checker_dttm = ? "
                  + " where role_id = ? and company_id = ?");
      final ArrayList<Object> bindvalues = new ArrayList<Object>();
      // The update is matched on role and company only, so every transaction row of that pair
      // takes the new codes and checker fields.
      bindvalues.add(companyTnx.getTnxTypeCode());
      bindvalues.add(companyTnx.getTnxStatCode());
      bindvalues.add(companyTnx.getCheckerId());
      bindvalues.add(companyTnx.getCheckerDateTime());
      // The last two values fill role_id and company_id.
      bindvalues.add(Integer.valueOf(role.getId()));
      bindvalues.add(Integer.valueOf(companyTnx.getIdAsInt()));
      int i = 1;
      for (final Object object : bindvalues) {
        stmt.setObject(i++, object);
      }
      stmt.executeUpdate();
    } catch (final SQLException se) {
        new GTPException(null,
				"SQL Error while processing revokeTnx(GTPCompanyTnx companyTnx, GTPGroup group, GTPRole role)", se);
        throw new GTPException(null, "SQL Error while processing "
                                  + "revokeTnx(GTPCompanyTnx companyTnx, GTPGroup group, GTPRole role) : ",
                                     se);
    } catch (final Exception e) {
        new GTPException(null, "Error while processing revokeTnx(GTPCompanyTnx companyTnx, GTPGroup group, GTPRole role) : ",e);
        throw new GTPException(null, "Error while processing revokeTnx(GTPCompanyTnx companyTnx, GTPGroup group, GTPRole role)",e);
    } finally {
      Utils.closeResources(con, stmt);
    }

  }

  @Override
	public synchronized void revokeTnx(final GTPUserTnx userTnx, final GTPGroup group, final GTPRole role)
			throws DataBackendException, UnknownEntityException {
		Connection con = null;
		try {
			con = PoolBrokerService.getConnection();
            lockExclusive();
			// The rows are selected by user, group, role and transaction id, and only in status
			// "01", "54" or "02".
			final Criteria selectCriteria = new Criteria();
			selectCriteria.add("GTP_USER_GROUP_ROLE_TNX.USER_ID", userTnx.getId());
			selectCriteria.add("GTP_USER_GROUP_ROLE_TNX.GROUP_ID", group.getId());
			selectCriteria.add("GTP_USER_GROUP_ROLE_TNX.ROLE_ID", role.getId());
			selectCriteria.add("GTP_USER_GROUP_ROLE_TNX.TNX_ID", userTnx.getTnxId());
			// Rows already past those statuses are left unchanged.
			List tnxStatCodesList = new ArrayList();
			tnxStatCodesList.add("01");
			tnxStatCodesList.add("54");
			tnxStatCodesList.add("02");
			selectCriteria.addIn("GTP_USER_GROUP_ROLE_TNX.TNX_STAT_CODE",tnxStatCodesList);
			// The status, checker id and checker time are copied from the user transaction.
			final Criteria updateCriteria = new Criteria();
			updateCriteria.add("GTP_USER_GROUP_ROLE_TNX.TNX_STAT_CODE",userTnx.getTnxStatCode());
			updateCriteria.add("GTP_USER_GROUP_ROLE_TNX.CHECKER_ID",userTnx.getCheckerId());
			updateCriteria.add("GTP_USER_GROUP_ROLE_TNX.CHECKER_DTTM",userTnx.getCheckerDateTime());
			// Status "56" deletes every row of the transaction id, whatever its user, group or
			// role.
			if(userTnx.getTnxStatCode().equals("56")){
				//Instead of updating the TNX_STAT_CODE = 56 one can hard delete the record from GTP_USER_GROUP_ROLE_TNX table
				final Criteria deleteCriteria = new Criteria();
				// The delete is matched on TNX_ID only.
				deleteCriteria.add("GTP_USER_GROUP_ROLE_TNX.TNX_ID",userTnx.getTnxId());
				BasePeer.doDelete(deleteCriteria,con);
			}else{
				// BasePeer.doUpdate applies updateCriteria to the rows that match selectCriteria.
				BasePeer.doUpdate(selectCriteria,updateCriteria,con);
			}
		} catch (final Exception e) {
            new GTPException(null, "DBSecurityService : DBSecurityService.revokeTnx: ", e);
            throw new DataBackendException("DBSecurityService.revokeTnx: "
                    + e.getMessage());
        } finally {
            unlockExclusive();
            Utils.closeResources(con);
        }

	}

  @Override
	public void revokeTnxInBatch(final GTPUserTnx userTnx, final GTPGroup group, final GTPRole role, Map<String, PreparedStatement> psMap, Connection con)
			throws DataBackendException, UnknownEntityException, GTPException {

		try {
			// Same split as revokeTnx: status "56" deletes by transaction id, any other status
			// updates the matching row.
			if(userTnx.getTnxStatCode().equals("56")){
				//Instead of updating the TNX_STAT_CODE = 56 one can hard delete the record from GTP_USER_GROUP_ROLE_TNX table
				List<Object> deletebindVarList = new ArrayList<Object>();
				deletebindVarList.add(userTnx.getTnxId());
            	// The delete statement is shared through the caller's map and keyed by its SQL
            	// text.
            	PreparedStatement deletepstmt = Utils.getPreparedStatementFromMap(con, psMap, "DELETE FROM GTP_USER_GROUP_ROLE_TNX WHERE GTP_USER_GROUP_ROLE_TNX.TNX_ID = ?");
				Utils.bindValueToPreparedStatement(deletepstmt,deletebindVarList);
				deletepstmt.addBatch();
			}else{
				List<Object> updatebindVarList = new ArrayList<Object>();
				// Bind order follows the UPDATE: checker id, status, checker time, group,
				// transaction id, user, role.
				updatebindVarList.add(userTnx.getCheckerId());
				updatebindVarList.add(userTnx.getTnxStatCode());
				// The checker time is bound as a java.sql.Date built from its milliseconds.
				updatebindVarList.add(new Date(userTnx.getCheckerDateTime().getTime()));
				updatebindVarList.add(Integer.valueOf(group.getId()));
				updatebindVarList.add(userTnx.getTnxId());	
				updatebindVarList.add(Integer.valueOf(userTnx.getId()));	
				updatebindVarList.add(Integer.valueOf(role.getId()));
            	// Only rows still in status "01", "54" or "02" are updated.
            	PreparedStatement updatepstmt = Utils.getPreparedStatementFromMap(con, psMap, "UPDATE GTP_USER_GROUP_ROLE_TNX SET CHECKER_ID = ?, TNX_STAT_CODE = ?, CHECKER_DTTM = ? WHERE GROUP_ID = ? AND TNX_ID = ?  AND USER_ID = ? AND ROLE_ID = ? AND TNX_STAT_CODE IN ('01','54','02')");
				Utils.bindValueToPreparedStatement(updatepstmt,updatebindVarList );
				updatepstmt.addBatch();
			}
		} catch (final SQLException se) {
            LOG.error("SQL Error while processing GTPCustomer.revokeTnxInBatch.: UPDATE GTP_USER_GROUP_ROLE_TNX SET CHECKER_ID = ?, TNX_STAT_CODE = ?, CHECKER_DTTM = ? WHERE GROUP_ID = ? AND TNX_ID = ?  AND USER_ID = ? AND ROLE_ID = ? AND TNX_STAT_CODE IN ('01','54','02')",se);
			throw new GTPException(null, "SQL Error while processing GTPCustomer.addRole.", se);
		} catch (final Exception e) {
			throw new GTPException(null, "Error while processing GTPCustomer.addRole.", e);
		}

	}

  @Override
  public void saveGroup(GTPGroup group) throws DataBackendException,
      UnknownEntityException {

    boolean groupExists = false;
    Connection con = null;

    try {
      con = PoolBrokerService.getConnection();

      // Check to see if this is a new object
      groupExists = GroupPeer.checkExists(group);

      // An existing group is updated in place; a missing one leads to UnknownEntityException.
      if (groupExists) {
        final Criteria criteria = GroupPeer.buildCriteria(group);
        GroupPeer.doUpdate(criteria, con);

        // The return still runs the finally that closes the connection.
        return;
      }
    } catch (final Exception e) {
        new GTPException(null, "DBSecurityService : Failed to save a Group", e);
        throw new DataBackendException("saveGroup: " + e.getMessage());
    } finally {
      Utils.closeResources(con);
    }

    // Reached only when the group was not found.
    throw new UnknownEntityException("Unknown group " + group);
  }

  @Override
  public void savePermission(GTPPermission permission)
      throws DataBackendException, UnknownEntityException {

    boolean permissionExists = false;
    Connection con = null;

    try {
      con = PoolBrokerService.getConnection();
      // Check to see if this is a new object
      permissionExists = PermissionPeer.checkExists(permission);

      // An existing permission is updated; a missing one leads to UnknownEntityException.
      if (permissionExists) {
        final Criteria criteria = PermissionPeer.buildCriteria(permission);
        PermissionPeer.doUpdate(criteria, con);

        return;
      }
    } catch (final Exception e) {
        new GTPException(null, "DBSecurityService : Failed to save a Permission", e);
        throw new DataBackendException("savePermission: " + e.getMessage());
    } finally {
      Utils.closeResources(con);
    }

    // Reached only when the permission was not found.
    throw new UnknownEntityException("Unknown permission " + permission);
  }

  @Override
  public void saveRole(GTPCompany company, GTPRole role) throws GTPException {

    // Missing company, company id or role ends the call quietly.
    if (company == null || company.getIdAsObject() == null || role == null) { // Validations
      return;
    }

    Connection con = null;
    PreparedStatement stmt = null;

    // The role name stands in when the role has no description.
    final String tmpDescription = role.getDescription();
    final String roleDescription =
        (tmpDescription != null) ? tmpDescription : role.getName();

    try {
      con = PoolBrokerService.getConnection();
      final StringBuilder query = new StringBuilder();
      // Only the description of this company's link is changed.
      query.append("update gtp_company_role ")
          .append(" set role_description = ? where role_id = ? and company_id = ?");
      stmt = con.prepareStatement(query.toString());
      stmt.setString(1, roleDescription);
      // Parameters: description, role id, company id.
      stmt.setInt(2, role.getId());
      stmt.setInt(3, company.getIdAsInt());
      stmt.executeUpdate();
    } catch (final SQLException se) {
        throw new GTPException(null, "SQL Error while processing GTPCustomer.addRole.", se);
    } catch (final Exception e) {
        throw new GTPException(null, "Error while processing GTPCustomer.addRole.", e);
    } finally {
      Utils.closeResources(con, stmt);
    }
  }

  @Override
  public void saveRole(GTPRole role) throws DataBackendException,
      UnknownEntityException {
    boolean roleExists = false;
    Connection con = null;

    try {
      con = PoolBrokerService.getConnection();
      // Check to see if this is a new object
      roleExists = RolePeer.checkExists(role);
      // A role that is not found stops the update before anything is written.
      if (!roleExists) {
          throw new UnknownEntityException("Unknown role " + role);
      }
      ((Persistent) role).setNew(false);
      ((Persistent) role).setModified(true);
      // The role is marked as an existing, changed row so the criteria describe an update.
      final Criteria criteria = RolePeer.buildCriteria(role);
      RolePeer.doUpdate(criteria, con);
    } catch (final Exception e) {
      new GTPException(null, "DBSecurityService : Failed to save a Role", e);
      throw new DataBackendException("saveRole: " + e.getMessage());
    } finally {
      Utils.closeResources(con);
    }
  }

  @Override
  public synchronized void update(GTPUser user, GTPGroup group, GTPRole role)
    throws DataBackendException, UnknownEntityException {

    Connection con = null;
    try {
      con = PoolBrokerService.getConnection();
      lockExclusive();
      // The row is selected by user, group and role ids.
      final Criteria selectCriteria = new Criteria();
      selectCriteria.add("GTP_USER_GROUP_ROLE.USER_ID", user.getId());
      selectCriteria.add("GTP_USER_GROUP_ROLE.GROUP_ID", group.getId());
      selectCriteria.add("GTP_USER_GROUP_ROLE.ROLE_ID", role.getId());
      // Only the limit amount and currency are changed.
      final Criteria updateCriteria = new Criteria();
      updateCriteria.add("GTP_USER_GROUP_ROLE.LIMIT_AMT",role.getLimitAmt());
      updateCriteria.add("GTP_USER_GROUP_ROLE.LIMIT_CUR_CODE",role.getLimitCurCode());
      // BasePeer.doUpdate applies the new limits to the selected row.
      BasePeer.doUpdate(selectCriteria,updateCriteria,con);
    } catch (final Exception e) {
        // The messages read "revoke" although this is an update; they are passed on as written.
        GTPException.log("DBSecurityService : DBSecurityService.revoke: ", e);
        throw new DataBackendException("DBSecurityService.revoke: "
                + e.getMessage());
    } finally {
      unlockExclusive();
      Utils.closeResources(con);
    }

  }

  @Override
  public void validatePassword(String password)
      throws PasswordInvalidException {
    // The pattern comes from PASSWORD_CHARSET in the configuration.
    final String regularExpressionString = DefaultResourceProvider.PASSWORD_CHARSET;

    // With no pattern configured, only the length check applies.
    if (regularExpressionString != null) {
      // Backslashes are adjusted with Utils.replaceBsackslashReg before the pattern is compiled.
      final String refinedRegularExpression =
          Utils.replaceBsackslashReg(regularExpressionString);
      final PatternCompiler compiler = new Perl5Compiler();
      final PatternMatcher matcher = new Perl5Matcher();
      Pattern pattern;

      try {
        // A pattern that does not compile rejects every password with its own message.
        pattern = compiler.compile(refinedRegularExpression, Perl5Compiler.DEFAULT_MASK);
      } catch (final MalformedPatternException e) {
        throw new PasswordInvalidException(
            "The password regular expression as defined in the configuration file is not valid.");
      }

      // Perl5Matcher.matches needs the whole password to match the pattern, not just a part of it.
      if (!matcher.matches(password, pattern)) {
        throw new PasswordInvalidException("The password is not valid.");
      }
    }

    // Both bounds are inclusive: with 8 and 20, lengths 8 and 20 pass while 7 and 21 fail.
    final int minLength =
        DefaultResourceProvider.PASSWORD_MIMIMUM_LENGTH;
    final int maxLength =  DefaultResourceProvider.PASSWORD_MAXIMUM_LENGTH;

    final int passwordLength = password.length();
    // The length check runs after the pattern check.
    if ((passwordLength < minLength) || (passwordLength > maxLength)) {
      throw new PasswordInvalidException("The password is not of valid length.");
    }
  }

    /**
     * Removes the role from every user in each entity group of the company, then deletes the
     * role's links to the company's entities.
     */
    private void cascadeRevokeEntityRoles(GTPCompany company, GTPRole role) throws GTPException {

        Connection con = null;
        PreparedStatement pstmt = null;
        // Batched statements are kept in the map by SQL text and closed in the finally block.
        Map<String, PreparedStatement> psMap = new TreeMap<String, PreparedStatement>();
        // Counts rows added to batches since the last flush.
        int noOfFilesBatched = 0;

        try {
            con = PoolBrokerService.getConnection();
            final List companyEntities = Entity.retrieveFromCompany(company.getIdAsString());
            // A company without entities has nothing to revoke.
            if (companyEntities.size() > 0) {
                StringBuilder entityRoleBuffer = new StringBuilder(
                        "delete from GTP_ENTITY_ROLE where role_id = ? ");

                final ArrayList<Object> bindvalues = new ArrayList<Object>();
                bindvalues.add(Integer.valueOf(role.getId()));
                // The entity id list is built during the same loop as the batching.
                if (companyEntities.size() > 0) {
                    entityRoleBuffer.append(" and entity_id in (");
                }
                // The company's users are read once and reused for each entity.
                final GTPUser[] companyUsers = this.getUsers(company);
                int count = 0;
                // count tracks the entity position so the last id gets no trailing comma.
                for (Iterator<Entity> it = companyEntities.iterator(); it.hasNext(); count++) {
                    final Entity entity = it.next();
                    // Each entity group is named "<company>/<entity>", so company "ACME" and
                    // entity "EU" give "ACME/EU".
                    final String entityGroupName = new StringBuilder(
                            String.valueOf(company.getAbbv_name())).append("/")
                            .append(entity.getAbbv_name().getValue()).toString();

                    for (int i = 0; i < companyUsers.length; i++) {
                        final GTPUser tmpUser = companyUsers[i];
                        // Each user of the company gets a batched revocation in that entity group
                        // through GTPSecurity.revokeInBatch.
                        GTPSecurity.revokeInBatch(tmpUser, GTPSecurity
                                .getGroup(entityGroupName), role,psMap,con);
                        noOfFilesBatched++;
                    }

                    // Entity ids 11 and 12 give " and entity_id in (11,12 )".
                    entityRoleBuffer.append(entity.getEntity_id().getValue());
                    // A comma follows every id except the last.
                    if (count < companyEntities.size() - 1) {
                        entityRoleBuffer.append(",");
                    }

                    // The size check runs after each entity, not after each user, so a batch can
                    // exceed maxBatchSize by up to the number of users minus one.
                    if(noOfFilesBatched >= DefaultResourceProvider.maxBatchSize){
                        Utils.persistPreparedStatements(psMap);
                        noOfFilesBatched = 0;
                    }
                }
                // Rows left over since the last flush are sent before the entity-role delete.
                if(noOfFilesBatched > 0){
                    Utils.persistPreparedStatements(psMap);
                }
                if (companyEntities.size() > 0) {
                    entityRoleBuffer.append(" )");
                }
                // The delete uses the role id as its only bind value, and the entity ids are
                // written into the SQL.
                pstmt = con.prepareStatement(entityRoleBuffer.toString());
                Utils.bindValueToPreparedStatement(pstmt, bindvalues);
                pstmt.executeUpdate();
            }
        } catch (final Exception e) {
            throw new GTPException(null, "Error while revoking role: " + role
                    + " to company: " + company, e);
        } finally {
            // The map's statements are closed before the connection.
            Utils.closePreparedStatementsMap(psMap);
            Utils.closeResources(con,pstmt);
        }
    }

    private boolean checkGroupForUsrEntity(final GTPGroup group, GTPUser user) throws GTPException {

        /* checks whether the group name is <company_abbv_name>/<entity_abbv_name> of one of the user's entities */

        final boolean isGroupEntity = false;
        List userEntities = user.getEntities();

        // entities not loaded on the user object are read from the database
        if(userEntities.size()==0) {
        	userEntities = UserEntityFile.retrieveFromUser(user.getIdAsString());
        }

        final StringBuilder strBuilder = new StringBuilder();

        for (final Iterator<Entity> it = userEntities.iterator(); it.hasNext();) {
            String groupName = group.getName();
            final Entity userEntity = it.next();
            strBuilder.append(user.getCompany_abbv_name());
            strBuilder.append("/");
            strBuilder.append(userEntity.getAbbv_name().getStringValue());
            if (groupName.equals(strBuilder.toString())) {
                return true;
            } else {
                strBuilder.setLength(0);
            }
        }
        return isGroupEntity;
    }

    private boolean isGroupEntity(GTPGroup group) throws GTPException{

        /* Method to check if the part after "/" in the group name matches an existing entity abbv name
           (full entity group names will have <company_abbv_name>/<entity_abbv_name>) */

        boolean isGroupEntity = false;
        final String groupName = group.getName();
        String entityAbbvName="";
        if(groupName.contains("/")){
        	String[] arr = groupName.split("/");
        	entityAbbvName = arr[1];
        }
        if(Entity.retrieveFromAbbvName(entityAbbvName).size()>0){
        	isGroupEntity = true;
        }else{
        	isGroupEntity = false;
        }
        return isGroupEntity;
    }

    @Override
    public void updateInBatch(GTPUser user, GTPGroup group, GTPRole role, Map<String, PreparedStatement> psMap, Connection con) throws DataBackendException, UnknownEntityException, GTPException {
		try{
			// Bind order follows the UPDATE: currency, amount, group, user, role.
			List<Object> updatebindVarList = new ArrayList<Object>();
			updatebindVarList.add(role.getLimitCurCode());
			updatebindVarList.add(role.getLimitAmt());
			updatebindVarList.add(Integer.valueOf(group.getId()));
			updatebindVarList.add(Integer.valueOf(user.getId()));
			updatebindVarList.add(Integer.valueOf(role.getId()));

            // The statement comes from the caller's map, so many limit updates go into one batch.
            PreparedStatement updatePstmt = Utils.getPreparedStatementFromMap(con, psMap, "UPDATE GTP_USER_GROUP_ROLE SET LIMIT_CUR_CODE = ?, LIMIT_AMT = ? WHERE GROUP_ID = ? AND USER_ID = ? AND ROLE_ID = ?");
			Utils.bindValueToPreparedStatement(updatePstmt, updatebindVarList);
			// The row is only added to the batch; the caller runs it.
			updatePstmt.addBatch();
		} catch (final SQLException se) {
            LOG.error("SQL Error while processing GTPCustomer.updateInBatch.: UPDATE GTP_USER_GROUP_ROLE SET LIMIT_CUR_CODE = ?, LIMIT_AMT = ? WHERE GROUP_ID = ? AND USER_ID = ? AND ROLE_ID = ?",se);
			throw new GTPException(null, "SQL Error while processing updateInBatch.", se);
		} catch (final Exception e) {
			throw new GTPException(null, "Error while processing updateInBatch.", e);
		}
    }

    /**
     * Appends the LIKE filters and the ORDER BY to query, and adds each filter's value to
     * bindvarList in placeholder order.
     */
    private void updateSearchParametersOrderBy(final StringBuilder query, final List<Object> bindvarList,
            final String productCode, final String subProductCode, final String accountNumber, final String searchEntity,
            final String orderCol, final String orderType, final boolean master) {
    	// Each filter is added only for a non-empty value, so an empty search field does not
    	// restrict the result.
    	if(productCode!=null && !"".equals(productCode) ){
            query.append(" and UPPER(matrix.product_code) like ?");
            bindvarList.add(productCode);
        }
    	// A sub-product code of just "%" matches everything, so it is skipped as well.
    	if(subProductCode!=null && !"".equals(subProductCode) && !"%".equals(subProductCode)){
            query.append(" and UPPER(matrix.sub_product_code) like ? ");
            bindvarList.add(subProductCode);
        }
    	// The account number filter compares with UPPER(matrix.account_no).
    	if(accountNumber!=null && !"".equals(accountNumber)){
            query.append(" and UPPER(matrix.account_no) like ?");
            bindvarList.add(accountNumber);
        }
        if(searchEntity!=null && !"".equals(searchEntity)){
            query.append(" and UPPER(matrix.entity) like ?");
            bindvarList.add(searchEntity);
        }
        // The column name is accepted only when made of word characters and dots, such as
        // "matrix.product_code"; anything else falls back to the default order.
        if(orderCol != null && orderCol.matches("[\\w.]+") ){
        	query.append(" order by ").append(orderCol);
        	// The direction is used only when it is "asc" or "desc", in any case.
        	if(orderType != null && orderType.matches("(?i)asc|desc") ){
        		query.append(" ").append(orderType);
        	}
        	// Each matrix's rows stay together, its roles in their order, for the role merging.
        	query.append(", 1,18");
        } else {
        	// Without a usable order column, the default ordering is used.
        	query.append(" order by 1,18 asc ");
        }
    }
	

	}
