package com.oblatro.portal.services.security.db;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPCompanyTnx;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPPermission;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPRoleTnx;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUserTnx;
import com.oblatro.portal.security.db.PermissionPeer;
import com.oblatro.portal.security.db.RolePermissionTnxPeer;
import com.oblatro.portal.security.db.RoleTnxPeer;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPAccessControlListTnx;
import com.oblatro.portal.security.util.GTPPermissionSet;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.security.GTPBaseSecurityService;
import com.workingdogs.village.Record;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;

/**
 * DB implementation of the SecurityService.<br>
 * 
 */
public class DBSecurityService extends GTPBaseSecurityService
{
	/**
	 * @see com.oblatro.portal.services.security.GTPBaseSecurityService#getACLTnx(com.oblatro.portal.security.GTPCompany)
	 */
	@Override
	@SuppressWarnings ( { "unchecked", "boxing" })
	public GTPAccessControlListTnx getACLTnx(GTPCompany company) throws GTPException
	{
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
			// Select order fixes the 1-based indexes read from each Record below, so adding,
			// removing or reordering a column here shifts every getValue index in the loop.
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
		    criteria.add("GTP_COMPANY_ROLE_TNX.COMPANY_ID", company.getIdAsInt());
		    // Transaction status codes to retrieve
			final List tnxStatCodesList = new ArrayList();
			tnxStatCodesList.add("01");
		    tnxStatCodesList.add("54");
		    tnxStatCodesList.add("02");
		    // The same status list filters both the role rows and the company link rows, so a role
		    // is returned only when both sides carry one of these codes.
		    criteria.addIn("GTP_ROLE_TNX.TNX_STAT_CODE",tnxStatCodesList);
		    criteria.addIn("GTP_COMPANY_ROLE_TNX.TNX_STAT_CODE",tnxStatCodesList);
			// Joining on both ROLE_ID and TNX_ID pairs each link row with the role row of the same
			// transaction; joining on ROLE_ID alone would cross-match every transaction of a role.
			criteria.addJoin("GTP_COMPANY_ROLE_TNX.ROLE_ID","GTP_ROLE_TNX.ROLE_ID");
		    criteria.addJoin("GTP_COMPANY_ROLE_TNX.TNX_ID","GTP_ROLE_TNX.TNX_ID");

		    final List rolesList = BasePeer.doSelect(criteria, con);

			// Iterate over the roles
			String sRoleName = null , sRoleDescription = null , sRoleType = null , sRoleDest = null;
			Integer iRoleOwner = null;
			GTPPermissionSet groupPermissionsTnx = new GTPPermissionSet();
			// With no matching rows the ACL is still built, with an empty role set and, unless the
			// company type is "02", an empty permission set.
			for(int i = 0; i < rolesList.size(); i++)
			{
				Record row = (Record) rolesList.get(i);
				
				// Record values are 1-based and follow the select order: 1 is ROLENAME, 2 is
				// ROLE_DESCRIPTION, and so on up to 14 for CHECKER_ID.
				sRoleName = row.getValue(1).asString();
				sRoleDescription = row.getValue(2).asString();
				// A missing company-specific description falls back to the role name, so the
				// description is never null.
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
				roleTnx.setTnxId(row.getValue(7).asString());
				roleTnx.setTnxStatCode(row.getValue(8).asString());
				roleTnx.setTnxTypeCode(row.getValue(9).asString());
				roleTnx.setMakerId(row.getValue(10).asInt());
				roleTnx.setMakerDateTime(row.getValue(11).asUtilDate());
				roleTnx.setCheckerDateTime(row.getValue(12).asUtilDate());
				roleTnx.setReturnComments(row.getValue(13).asString());
				roleTnx.setCheckerId(row.getValue(14).asInt());
				
				groupRolesTnx.add(roleTnx);
				
				// Retrieve the role's permissions
				final Criteria permissionCriteria = new Criteria();
			    // Permissions are matched on this row's status code as well as the role id, so a
			    // role listed under two statuses gets a separate permission set for each.
			    permissionCriteria.add(RolePermissionTnxPeer.getROLE_ID(),roleTnx.getId());
			    permissionCriteria.add(RolePermissionTnxPeer.getTNX_STAT_CODE(), roleTnx.getTnxStatCode());
			    permissionCriteria.addJoin(RolePermissionTnxPeer.getPERMISSION_ID(),"GTP_PERMISSION.PERMISSION_ID");
			    permissionCriteria.addSelectColumn("GTP_PERMISSION.PERMISSION_ID").addSelectColumn("GTP_PERMISSION.PERMISSION");
			    
			    final List<?> rows = BasePeer.doSelect(permissionCriteria, con);
			    
			    GTPPermissionSet permissionSet = new GTPPermissionSet();
			    for (int j = 0; j < rows.size(); j++) {
					Record record = (Record) rows.get(j);
					// Column 2 is the PERMISSION name and column 1 its id, following the two
					// select columns above.
					GTPPermission permission = GTPSecurity.getPermissionInstance(record.getValue(2).asString());
					permission.setId(record.getValue(1).asInt());
					permissionSet.add(permission);					
				}
			    groupPermissionsTnx.add(permissionSet);
			}
			// Both maps hold a single entry keyed by the global group, so the ACL sees every role
			// and permission as global.
			hRoles.put(group_TNX, groupRolesTnx);

			// For company type "02" the permissions gathered per role are discarded and replaced
			// by every permission, while the role set stays as loaded.
			if("02".equals(company.getType()))
			{
				groupPermissionsTnx = getAllPermissions();
			}

			hPermissions.put(group_TNX, groupPermissionsTnx);

			
			return GTPSecurity.getAclInstanceTnx(hRoles, hPermissions);
		}
		catch(Exception e)
		{
			// Close the connection in case of exception
			com.oblatro.portal.common.tools.Utils.closeResources(con);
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
			// Unlike the overload above, this reads GTP_ROLE rather than GTP_ROLE_TNX and has no
			// status filter; only the link rows of this company's own transaction id are used.
			stmt = con.prepareStatement(
				"select role.rolename, link.role_description, role.owner_id, "
				+ "role.roledest, role.roletype, role.role_id " +
				" from GTP_COMPANY_ROLE_TNX link," +
				" GTP_ROLE role" +
				" where link.company_id = ? " +
				" and link.role_id = role.role_id " +
				" and link.tnx_id = ?");
			// Bind order must match the placeholders: company id first, then transaction id.
			ArrayList<Object> bindvalues = new ArrayList<Object>();
			bindvalues.add(company.getIdAsInt());
			bindvalues.add(company.getTnxId());
			com.oblatro.portal.common.tools.Utils.bindValueToPreparedStatement(stmt, bindvalues);
			rset = stmt.executeQuery();

			// Iterate over the roles
			String sRoleName = null , sRoleDescription = null , sRoleType = null , sRoleDest = null;
			Integer iRoleOwner = null;
			GTPPermissionSet groupPermissions = new GTPPermissionSet();
			while (rset.next())
			{
				sRoleName = rset.getString(1);
				sRoleDescription = rset.getString(2);

				if(sRoleDescription == null)
				{
					sRoleDescription = sRoleName;
				}
				
				// getInt returns 0 for an SQL NULL, so a missing owner becomes 0 rather than null.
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

				GTPPermissionSet rolePermissions = GTPSecurity.getPermissions(role);
				groupPermissions.add(rolePermissions);
			}
			hRoles.put(group, groupRoles);

			// Company type "02" is given all the permissions
			if("02".equals(company.getType()))
			{
				groupPermissions = getAllPermissions();
			}

			hPermissions.put(group, groupPermissions);

			return GTPSecurity.getAclInstance(hRoles, hPermissions);
		}
		catch(Exception e)
		{
			// Close the various resources on exception
			Utils.closeResources(con, stmt, rset);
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
		try
		{
			Hashtable roles = new Hashtable();
			Hashtable permissions = new Hashtable();
			// Load the user's roles.
			for (Iterator iterator = getGroupsTnx(user).iterator(); iterator.hasNext();)
			{
				// Each entry's value is the group; roles and permissions are then keyed by that
				// group, one entry per group the user belongs to.
				Map.Entry element = (Map.Entry) iterator.next();
				GTPGroup group = (GTPGroup) element.getValue();
				GTPRoleSet groupRoles = RoleTnxPeer.retrieveSet(user, group);
				roles.put(group, groupRoles);

				// Now get the permissions for this group.
				GTPPermissionSet groupPermissions = new GTPPermissionSet();
				for (Iterator i = groupRoles.elements(); i.hasNext();)
				{
					GTPRole role = (GTPRole) i.next();
					GTPPermissionSet rolePermissions = GTPSecurity.getPermissions(role);
					groupPermissions.add(rolePermissions);
				}
				permissions.put(group, groupPermissions);
			}
			return GTPSecurity.getAclInstance(roles, permissions);
		}
		catch(Exception e)
		{
			// Every failure, including an unknown entity, ends as a DataBackendException; the
			// cause is only logged, not chained.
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
		try
		{
			// Now, get the user's ROLES and PERMISSIONS
			Hashtable roles = new Hashtable(); 			// key = Group				value = RoleSet
			Hashtable permissions = new Hashtable(); 	// key = Group				value = PermissionSet

			/////////
			// shared lock while retrieving from the DB
			/////////
			lockShared();
			
			GTPRoleSet groupRoles = RoleTnxPeer.retrieveSet(userTnx, group);
			roles.put(group, groupRoles);

			// Now get the permissions for this group.
			GTPPermissionSet groupPermissions = new GTPPermissionSet();
			for (Iterator i = groupRoles.elements(); i.hasNext();)
			{
				GTPRole role = (GTPRole) i.next();
				// Permissions are read through PermissionPeer here, whereas the other overloads go
				// through GTPSecurity.getPermissions.
				GTPPermissionSet rolePermissions = PermissionPeer.retrieveSet(role);
				groupPermissions.add(rolePermissions);
			}
			permissions.put(group, groupPermissions);

			return GTPSecurity.getAclInstance(roles, permissions);
		}
		catch(Exception e)
		{			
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
}
