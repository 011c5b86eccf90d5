/*
 * Reads and writes subscription package data across the transaction tables GTP_SUB_PACKAGE_TNX and
 * GTP_SUB_PACKAGE_ROLE_TNX, the master tables GTP_SUB_PACKAGE and GTP_SUB_PACKAGE_ROLE, and the
 * entity role rows linked to a package. retrieveAll runs five queries and merges their rows into
 * the shared subscriptionPackageList. The lookup methods store one SubscriptionPackageTnx in an
 * instance field, and getACLTnx and revokeTnx then read that field. One of retriveTnxByPackgeId,
 * getSubscriptionPackageTnxBySubscriptionCode or setSubscriptionPackageTnx must therefore run
 * before either of them. grant and grantTnx each write one role row, and
 * cascadeSubscriptionPackageRolesTnx pushes role changes down to entity transactions. Every
 * database method takes its own pooled connection and binds values by position through
 * bindDataToStatement.
 */
package com.oblatro.portal.systemfeatures.common;

import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.EntityTnx;
import com.oblatro.portal.product.util.EntityRoleTnx;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.db.PermissionPeer;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPPermissionSet;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.entity.EntityFileTnx;
import com.oblatro.portal.util.db.SearchCriteria;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This Class provides the methods to fetch all the SubscriptionPackageTnx from database
 *
 */
public class SubscriptionPackageFileTnx extends SubscriptionPackageFile {

	    /**
	     * Matches on subscription code and company, and accepts either of two status codes, which
	     * are bound as the third and fourth values. The caller reads only the first matching row.
	     */
	    private static final String SQL_SELECT_SUBSCRIPTION_PACKAGE_BY_CODE= "select package_id,company_id,subscription_code,subscription_description,charging_cur_code,standard_charge,local_tax,creation_date,last_maintenance_date,last_maintenance_user  from  " +
    		"GTP_SUB_PACKAGE_TNX where subscription_code = ? and company_id = ? and tnx_stat_code in (?,?)";

	    /**
	     * Takes seven placeholders in this column order: package, role, then the transaction id,
	     * type, status, maker and maker time, all taken from the package transaction in grantTnx.
	     */
	    private static final String SQL_INSERT_INTO_GTP_SUBSCRIPTION_PACKAGE_ROLES_TNX = 
			"insert into GTP_SUB_PACKAGE_ROLE_TNX(package_id, role_id, tnx_id, tnx_type_code, tnx_stat_code, maker_id, maker_dttm) " +
			"values(?,?,?,?,?,?,?)";
	    
		/**
		 * Holds a master role link, with just the package and role placeholders.
		 */
		private static final String SQL_INSERT_INTO_GTP_SUBSCRIPTION_PACKAGE_ROLES = 
		"insert into GTP_SUB_PACKAGE_ROLE(package_id, role_id) " +
		"values(?,?)";
		
		/**
		 * Removes every role row of one package transaction, whatever the role.
		 */
		private static final String SQL_DELETE_GTP_SUBSCRIPTION_PACKAGE_ROLE_TNX = 
		"delete from GTP_SUB_PACKAGE_ROLE_TNX " +
		"where package_id = ? and tnx_id = ?";
		
		/**
		 * Removes all master role rows of the package, whatever the role.
		 */
		private static final String SQL_DELETE_GTP_SUBSCRIPTION_PACKAGE_ROLE = 
		"delete from GTP_SUB_PACKAGE_ROLE " +
		"where package_id = ?";
		
		/**
		 * Binds the status, checker id and checker time first, then the package and transaction
		 * keys.
		 */
		private static final String SQL_UPDATE_GTP_SUBSCRIPTION_PACKAGE_ROLE_TNX = 
		"update GTP_SUB_PACKAGE_ROLE_TNX " +
		"set tnx_stat_code = ?, checker_id = ?, checker_dttm = ? " +  
		"where package_id = ? and tnx_id = ?";
		
		/**
		 * Lists the roles attached to one package transaction, limited to roles the given company
		 * holds through GTP_COMPANY_ROLE. Joining on tnx_id as well as package_id keeps out roles
		 * from other transactions of the same package. getACLTnx reads the columns by index: name,
		 * description, owner, dest, type, id.
		 */
		private static final String SQL_SELECT_SUBSCRIPTION_PACKAGE_ROLES_TNX ="select role.rolename,company_role.role_description,role.owner_id,role.roledest,role.roletype,role.role_id" +
		"	from GTP_SUB_PACKAGE_ROLE_TNX subscription_role " + 
		" join GTP_SUB_PACKAGE_TNX subscription_package on subscription_package.package_id = subscription_role.package_id " +
		"	and subscription_package.tnx_id = subscription_role.tnx_id"+
		" join gtp_role role on subscription_role.role_id = role.role_id" +
		" join GTP_COMPANY_ROLE company_role on role.role_id = company_role.role_id" +
		" where company_role.company_id = ? and subscription_package.package_id = ? and subscription_role.tnx_id = ?";

		
	    // Variable to hold all the SubscriptionPackageTnx
	    private List subscriptionPackageList = new ArrayList();
	    /**
	     * Holds the current package transaction. The lookup methods set it, and getACLTnx and
	     * revokeTnx read it.
	     */
	    private SubscriptionPackageTnx subscriptionPackageTnx;

	    /**
	     * Returns master packages with no matching transaction: a package is left out when any of
	     * its GTP_SUB_PACKAGE_TNX rows has one of the three status codes and one of the two type
	     * codes bound in retrieveAll. It returns only twelve columns, so retrieveAll skips columns
	     * 13 to 18 for this set. The left join keeps packages whose maintenance user has no
	     * GTP_USER row.
	     */
	    private static final String SQL_SELECT_SUBSCRIPTION_PACKAGE_ACK = "select package.package_id,package.company_id,package.subscription_code,package.subscription_description,package.charging_cur_code,package.standard_charge,local_tax,package.creation_date,package.last_maintenance_date,package.last_maintenance_user,guser.user_id, guser.login_id  from  GTP_SUB_PACKAGE package " +
	    		"	left join GTP_USER  guser on package.last_maintenance_user = guser.user_id where 1=1 and package.package_id not in (select package_tnx.package_id from GTP_SUB_PACKAGE_TNX package_tnx where package_tnx.tnx_stat_code in (? ,? ,?) and package_tnx.tnx_type_code in (? ,?))";
	    
	    /**
	     * Returns the same first twelve columns as the ACK query plus six transaction columns, 13
	     * to 18. A second user join supplies the maker's login. Rows are filtered by one type code
	     * and one status code.
	     */
	    private static final String SQL_SELECT_SUBSCRIPTION_PACKAGE_NEW = "select package.package_id, package.company_id, package.subscription_code, package.subscription_description, " +
	    		"package.charging_cur_code, package.standard_charge, package.local_tax, package.creation_date, package.last_maintenance_date, package.last_maintenance_user," +
	    		"	guser.user_id, guser.login_id, package.tnx_id, package.tnx_stat_code, package.tnx_type_code, package.maker_id, maker_user.login_id, package.checker_id from GTP_SUB_PACKAGE_TNX package left join GTP_USER guser on package.last_maintenance_user = guser.user_id left join  GTP_USER maker_user on package.maker_id = maker_user.user_id where 1=1 and package.tnx_type_code = ? and package.tnx_stat_code = ?";

	    /**
	     * Uses the same column layout, filtered on two status codes with no type condition.
	     */
	    private static final String SQL_SELECT_SUBSCRIPTION_PACKAGE_DRAFT_RETURN = "select package.package_id, package.company_id, package.subscription_code, package.subscription_description, " +
	    		"package.charging_cur_code, package.standard_charge, package.local_tax, package.creation_date, package.last_maintenance_date, package.last_maintenance_user," +
	    		"	guser.user_id, guser.login_id, package.tnx_id, package.tnx_stat_code, package.tnx_type_code, package.maker_id, maker_user.login_id, package.checker_id from GTP_SUB_PACKAGE_TNX package left join GTP_USER guser on package.last_maintenance_user = guser.user_id left join GTP_USER maker_user on package.maker_id = maker_user.user_id where 1=1 and package.tnx_stat_code in (?,?)";
	    
	    /**
	     * Uses the same column layout and binds status first, then type. retrieveAll runs it
	     * twice, with a different type code each time.
	     */
	    private static final String SQL_SELECT_SUBSCRIPTION_PACKAGE_UPDATE_OR_DELETE = "select package.package_id, package.company_id, package.subscription_code, package.subscription_description, " +
	    		"package.charging_cur_code, package.standard_charge, package.local_tax, package.creation_date, package.last_maintenance_date, package.last_maintenance_user," +
	    		"	guser.user_id, guser.login_id, package.tnx_id, package.tnx_stat_code, package.tnx_type_code, package.maker_id, maker_user.login_id, package.checker_id from GTP_SUB_PACKAGE_TNX package left join GTP_USER guser on package.last_maintenance_user = guser.user_id left join GTP_USER maker_user on package.maker_id = maker_user.user_id where 1=1 and package.tnx_stat_code = ? and package.tnx_type_code = ? ";
	    
	    /**
		 * This method is used to cascade the added and removed gtp roles in the gtp subscription package roles
		 * 
		 * @param packageId
		 * @param newRoleSet
		 * @param removedRoleSet
		 * @throws GTPException
		 */
		public static void cascadeSubscriptionPackageRolesTnx(String packageId, GTPRoleSet newRoleSet, GTPRoleSet removedRoleSet) throws GTPException{
			// Processes each entity transaction returned for the package in turn; an empty list
			// means nothing is written. For every entity, each added role is saved as a new
			// EntityRoleTnx that copies that entity transaction's id, type, status, maker and
			// checker data. Only after that are the removed roles deleted, keyed by entity,
			// transaction and role id. For example, two entities with one added and one removed
			// role give two saves and two deletes.
			List<EntityTnx> entityList = EntityFileTnx.getEntityTnx(packageId);
			
			for(EntityTnx entityTnx: entityList){
				
				Iterator itr = newRoleSet.elements();
				while(itr.hasNext()){
					GTPRole role = (GTPRole)itr.next();
					EntityRoleTnx entityRoleTnx = new EntityRoleTnx();
					entityRoleTnx.getRole_id().setValue(role.getId());
					entityRoleTnx.getRole_description().setValue(role.getDescription());
					entityRoleTnx.setEntity_id(entityTnx.getEntity_id());
					entityRoleTnx.setTnx_id(entityTnx.getTnx_id());
					entityRoleTnx.setTnx_type_code(entityTnx.getTnx_type_code());
					entityRoleTnx.setTnx_stat_code(entityTnx.getTnx_stat_code());
					entityRoleTnx.setMaker_id(entityTnx.getMaker_id());
					entityRoleTnx.setChecker_id(entityTnx.getChecker_id());
					entityRoleTnx.setMaker_dttm(entityTnx.getMaker_dttm());
					entityRoleTnx.setChecker_dttm(entityTnx.getChecker_dttm());
					//Add the role in the extended table
					entityRoleTnx.saveIntoDB();
				}
				
				// Reuses the iterator for removals. A delete needs only the entity, transaction
				// and role id, so the description and status fields are not filled here.
				itr = removedRoleSet.elements();
				while(itr.hasNext()){
					GTPRole role = (GTPRole)itr.next();
					EntityRoleTnx entityRoleTnx = new EntityRoleTnx();
					entityRoleTnx.setEntity_id(entityTnx.getEntity_id());
					entityRoleTnx.setTnx_id(entityTnx.getTnx_id());
					entityRoleTnx.getRole_id().setValue(role.getId());
					entityRoleTnx.deletePrevious();
				}
				
			}
		
		}
	    
		// Convert SubscriptionPackageTnx To SubscriptionPackage
		public SubscriptionPackage convertTnxToMaster(SubscriptionPackageTnx tempSubscriptionPackageTnx) {
		    // Copies the ten package fields and the object data. Transaction-only values such as
		    // tnx id, status, maker and checker are not carried over, so the result describes the
		    // package alone.
		    SubscriptionPackage subscriptionPackage = new SubscriptionPackage();
		    subscriptionPackage.getPackage_id().setValue(tempSubscriptionPackageTnx.getPackage_id().getValue());
			subscriptionPackage.getCharging_cur_code().setValue(tempSubscriptionPackageTnx.getCharging_cur_code().getValue());
			subscriptionPackage.getCompany_id().setValue(tempSubscriptionPackageTnx.getCompany_id().getValue());
			subscriptionPackage.getCreation_date().setValue(tempSubscriptionPackageTnx.getCreation_date().getValue());
			subscriptionPackage.getLast_maintenance_date().setValue(tempSubscriptionPackageTnx.getLast_maintenance_date().getValue());
			subscriptionPackage.getLast_maintenance_user().setValue(tempSubscriptionPackageTnx.getLast_maintenance_user().getValue());
			subscriptionPackage.getLocal_tax().setValue(tempSubscriptionPackageTnx.getLocal_tax().getValue());
			subscriptionPackage.getStandard_charge().setValue(tempSubscriptionPackageTnx.getStandard_charge().getValue());
			subscriptionPackage.getSubscription_code().setValue(tempSubscriptionPackageTnx.getSubscription_code().getValue());
			subscriptionPackage.getSubscription_description().setValue(tempSubscriptionPackageTnx.getSubscription_description().getValue());
		    subscriptionPackage.setObjectData(tempSubscriptionPackageTnx.getObjectData());
			return subscriptionPackage;
		}

		/**
		 * Builds an access control list for the current package transaction. Each role linked to
		 * it for its company is framed through GTPSecurity, and its permissions are fetched
		 * through PermissionPeer and merged. All roles and permissions are filed under the one
		 * group obtained for "global". With no matching rows, the list holds that group with empty
		 * role and permission sets. Any failure, including a null current transaction, is rethrown
		 * as GTPException.
		 */
		public GTPAccessControlList getACLTnx() throws GTPException {
			Connection con = null;
			PreparedStatement stmt = null;
			try {
			    // 1. First of all, let us get the Group
				Hashtable roles = new Hashtable();
				Hashtable permissions = new Hashtable();

			    // 1.1 let us get the default group
				GTPGroup defaultGroup = GTPSecurity.getGroup("global");

			    // 1.2 - Get the roles for this group
				GTPRoleSet groupRoles = new GTPRoleSet();
				// 1.3 - Get the permissions for these groups
				con = PoolBrokerService.getConnection();
				stmt = con.prepareStatement(SQL_SELECT_SUBSCRIPTION_PACKAGE_ROLES_TNX);

				ArrayList<Object> bindvalues = new ArrayList<Object>();
				// Bind order must match the where clause of the roles query: company, then
				// package, then transaction.
				bindvalues.add(this.subscriptionPackageTnx.getCompany_id().getValue());
				bindvalues.add(this.subscriptionPackageTnx.getPackage_id().getValue());
				bindvalues.add(this.subscriptionPackageTnx.getTnx_id().getValue());
				
				bindDataToStatement(stmt, bindvalues);
				ResultSet rset = stmt.executeQuery();
				String roleName = null;
				String description = null;
				String type = null;
				String dest = null;
				Integer owner_id = null;
				
				// Now let us get the permission instances
				GTPPermissionSet groupPermissions = new GTPPermissionSet();
				while (rset.next()) {
					
				    roleName = rset.getString(1);

				    description = rset.getString(2);
				    // A role with a NULL description takes its role name as its description.
				    if (description == null)
					description = roleName;

				    // getInt returns 0 for a SQL NULL, so a missing owner becomes owner id 0.
				    owner_id = new Integer(rset.getInt(3));
				    dest = rset.getString(4);
				    type = rset.getString(5);
				    
				    // 2.1 - Frame the role
				    GTPRole role = GTPSecurity.getRoleInstance(roleName);
				    role.setDescription(description);
				    role.setOwnerId(owner_id);
				    role.setDest(dest);
				    role.setType(type);
				    role.setId(rset.getInt(6));

				    groupRoles.add(role);

				    // 3 - Get the permissions for this role
				    GTPPermissionSet rolePermissions = PermissionPeer.retrieveSet(role);

				    // 3.1 : Now let us add these permission to the permissionSet
				    // of the group
				    groupPermissions.add(rolePermissions);
				}
				stmt.close();
				stmt = null;

				// Keys both tables by the same group object, which is how getAclInstance pairs the
				// roles with the permissions.
				roles.put(defaultGroup, groupRoles);
				permissions.put(defaultGroup, groupPermissions);
			    
				return GTPSecurity.getAclInstance(roles, permissions);

			} catch (Exception e) {
			    try {
				if (stmt != null) {
				    stmt.close();
				}
				PoolBrokerService.releaseConnection(con);
			    } catch (Exception exc) {
			    	new GTPException(null, "Error while processing SubscriptionPackageFileTnx.getACLTnx()", exc);
			    }
			    throw new GTPException(null, "Error while processing SubscriptionPackageFileTnx.getACLTnx()", e);
			} finally {
			    try {
			    	PoolBrokerService.releaseConnection(con);
			    } catch (Exception e) {
			    	new GTPException(null, "Failed to release the connection while processing SubscriptionPackageFileTnx.getACLTnx()", e);
			    }
			}
		}

		/**
		 * @return Returns the subscriptionPackageList.
		 */
		@Override
		public List getSubscriptionPackageList() {
		    return subscriptionPackageList;
		}
		
		/**
		 * @return Returns the subscriptionPackageTnx.
		 */
		public SubscriptionPackageTnx getSubscriptionPackageTnx() {
		    return subscriptionPackageTnx;
		}

		/**
		 * Looks up a package transaction by code and company, requiring one of two fixed status
		 * codes. Only the first row is used, and only the package id, code, description, currency,
		 * charge and tax are filled. Company, dates and transaction fields stay unset. A found row
		 * replaces the current transaction. With no row, the method returns whatever was current
		 * before, which is null on a fresh instance.
		 */
		public SubscriptionPackageTnx getSubscriptionPackageTnxBySubscriptionCode(StringField subscriptionCode,int companyId) throws GTPException {
			
			Connection con = null;
			PreparedStatement pstmt = null;
			StringBuilder query = new StringBuilder();
			
			try{
				con = PoolBrokerService.getConnection();
				pstmt = con.prepareStatement(SQL_SELECT_SUBSCRIPTION_PACKAGE_BY_CODE);
				ArrayList<Object> bindvalues = new ArrayList<Object>();
				bindvalues.add(subscriptionCode.getValue());
				// Binds the company id as its decimal string, so 42 is bound as "42".
				bindvalues.add(String.valueOf(companyId));
				bindvalues.add("01");
				bindvalues.add("02");
				bindDataToStatement(pstmt, bindvalues);
				ResultSet rset = pstmt.executeQuery();
				
				if (rset.next()){
					int packageId = rset.getInt(1);
					String subscriptionPackageCode = rset.getString(3);
					String subscriptionDescription= rset.getString(4);
					String  chargingCurCode = rset.getString(5);
					BigDecimal standardCharge = rset.getBigDecimal(6);
					String local_tax = rset.getString(7);  
					
					SubscriptionPackageTnx paramSubscriptionPackageTnx = new SubscriptionPackageTnx();
					
					paramSubscriptionPackageTnx.getPackage_id().setValue(packageId);
					paramSubscriptionPackageTnx.getSubscription_code().setValue(subscriptionPackageCode);
					paramSubscriptionPackageTnx.getSubscription_description().setValue(subscriptionDescription);
					paramSubscriptionPackageTnx.getCharging_cur_code().setValue(chargingCurCode);
					paramSubscriptionPackageTnx.getStandard_charge().setValue(standardCharge);
					paramSubscriptionPackageTnx.getLocal_tax().setValue(local_tax);
				    this.subscriptionPackageTnx = paramSubscriptionPackageTnx;
				}
				return this.subscriptionPackageTnx;
			}catch (Exception e) {
				throw new GTPException(null,"Error retrieving data from GTP_SUB_PACKAGE_TNX", e);
			}
			finally{
				try {
					if (pstmt != null){
						try{
							pstmt.close();
						}catch(Exception ee){
							new GTPException(null, "Error closing the statement",ee);
						}
					}
					PoolBrokerService.releaseConnection(con);
				} catch (Exception eee) {
					new GTPException(null, "Error releasing the connection",eee);
				}
			}
		}
		
		 /**
		  * Adds a role to the subscription package, optionally deleting the existing roles first
		  * @param role - Prepared Role instance (role_id, owner_id, roledest, roletype and
		  * property set)
		  */
		public void grant(SubscriptionPackageTnx tempSubPackageTnx, GTPRole role, boolean deleteExisting) throws GTPException{

			// Works on the master role table. With deleteExisting true, every role row of the
			// package is removed first, so the package ends with only this role. With false, the
			// role is added beside the existing ones. The delete and the insert run as separate
			// statements on one pooled connection, and this method does no explicit transaction
			// handling.
			Connection con = null;
			PreparedStatement stmt = null;

			try {
				con = PoolBrokerService.getConnection();
				StringBuilder query = new StringBuilder();
				ArrayList<Object> bindvalues = new ArrayList<Object>();
			    // 1. delete the existing roles - First delete the roles from database
				if (deleteExisting) {
					query.append(SQL_DELETE_GTP_SUBSCRIPTION_PACKAGE_ROLE);

					bindvalues.add(tempSubPackageTnx.getPackage_id().getValue());

					stmt = con.prepareStatement(query.toString());

					bindDataToStatement(stmt, bindvalues);
					stmt.executeUpdate();
					stmt.close();
				}
				// Resets the query text and, below, the bind list, so the insert starts from empty
				// whether or not the delete ran.
				query.setLength(0);
				// 2. insert the role
				query.append(SQL_INSERT_INTO_GTP_SUBSCRIPTION_PACKAGE_ROLES);

				bindvalues.clear();
				bindvalues.add(tempSubPackageTnx.getPackage_id().getValue());
				bindvalues.add(role.getId());

				stmt = con.prepareStatement(query.toString());

				bindDataToStatement(stmt, bindvalues);

				stmt.executeUpdate();
				stmt.close();

				PoolBrokerService.releaseConnection(con);
			} catch (Exception se) {
				try {
					if (stmt != null) {
						stmt.close();
					}
				} catch (Exception e) {
					GTPException.log("Exception in closing the connection ", e);
				}

				throw new GTPException(null, "SQL Error while processing SubscriptionPackageFileTnx.grantTnx.", se);
			} finally {
				try {
					PoolBrokerService.releaseConnection(con);
				} catch (Exception e) {
					new GTPException(null, "DBSecurityService : Failed to release the connection while processing SubscriptionPackageFileTnx.grantTnx.", e);
				}
			}

		}
		 
		/**
		 * Adds one role to a package transaction in the transaction role table. It copies the
		 * transaction's id, type, status, maker and maker time so the row belongs to that
		 * transaction. revokeTnx later deletes or updates rows by the same package and transaction
		 * key.
		 */
		public void grantTnx(SubscriptionPackageTnx subPackageTnx, GTPRole role) throws GTPException {
			Connection con = null;
			PreparedStatement stmt = null;
			try {
				con = PoolBrokerService.getConnection();
				StringBuilder query = new StringBuilder();
				query.append(SQL_INSERT_INTO_GTP_SUBSCRIPTION_PACKAGE_ROLES_TNX);
				ArrayList<Object> bindvalues = new ArrayList<Object>();
				bindvalues.add(subPackageTnx.getPackage_id().getValue());
				bindvalues.add(role.getId());
				bindvalues.add(subPackageTnx.getTnx_id().getValue());
				bindvalues.add(subPackageTnx.getTnx_type_code().getValue());
				bindvalues.add(subPackageTnx.getTnx_stat_code().getValue());
				bindvalues.add(subPackageTnx.getMaker_id().getValue());
				bindvalues.add(subPackageTnx.getMaker_dttm().getValue());
				stmt = con.prepareStatement(query.toString());
				bindDataToStatement(stmt, bindvalues);
				stmt.executeUpdate();
				stmt.close();
			} catch (Exception se) {
				try {
					if (stmt != null) {
					    stmt.close();
					}
					PoolBrokerService.releaseConnection(con);
				    } catch (Exception e) {
				    	GTPException.log("Exception in closing/Releasing the connection ", e);
				    }
				throw new GTPException(null, "SQL Error while processing SubscriptionPackageFileTnx.grantTnx.", se);
			} finally {

			    try {
			    	if (stmt != null) {
					    stmt.close();
					}
			    	PoolBrokerService.releaseConnection(con);
			    } catch (Exception e) {
			    	new GTPException(null, "DBSecurityService : Failed to release the connection while processing SubscriptionPackageFileTnx.grantTnx.", e);
			    }
			}
		}
		
		/**
		 * Runs five queries on one connection and keeps their result sets in a map under
		 * RECORD_ACK, RECORD_NEW, RECORD_UPDATE, RECORD_DELETE and RECORD_RETURN. It then clears
		 * subscriptionPackageList and appends one SubscriptionPackageTnx for each row of every
		 * set. Each query's text is passed to filterCriteria before it is prepared, while only the
		 * fixed status and type values are bound. Rows reach the list in the HashMap's key
		 * iteration order, not in the order the queries ran.
		 */
		@Override
		public void retrieveAll(List<SearchCriteria> searchCriteriaList) throws Exception {

			Connection con = PoolBrokerService.getConnection();
			StringBuilder query = new StringBuilder();
			PreparedStatement pstmt = null;

			try {
				Map reportMap = new HashMap();
				query.append(SQL_SELECT_SUBSCRIPTION_PACKAGE_ACK);
				filterCriteria(searchCriteriaList, query);
				pstmt = con.prepareStatement(query.toString());
				List<Object> bindVarList = new ArrayList<Object>();

				// Fills the ACK query's three status placeholders and then its two type
				// placeholders, in that order.
				bindVarList.add("01");//Draft
				bindVarList.add("54");//Draft Delete
				bindVarList.add("02");//Returned
				bindVarList.add("02");//Update
				bindVarList.add("12");//Delete
				bindDataToStatement(pstmt, bindVarList);
				ResultSet ackRecords = pstmt.executeQuery();
				reportMap.put("RECORD_ACK", ackRecords);

				query.setLength(0);
				query.append(SQL_SELECT_SUBSCRIPTION_PACKAGE_NEW);
				filterCriteria(searchCriteriaList, query);
				pstmt = con.prepareStatement(query.toString());
				bindVarList.clear();
				// Binds type first, then status, matching the NEW query's where clause.
				bindVarList.add("01");//New
				bindVarList.add("01");//Draft
				
				bindDataToStatement(pstmt, bindVarList);
				ResultSet newRecords = pstmt.executeQuery();
				reportMap.put("RECORD_NEW", newRecords);

				query.setLength(0);
				query.append(SQL_SELECT_SUBSCRIPTION_PACKAGE_UPDATE_OR_DELETE);
				filterCriteria(searchCriteriaList, query);
				pstmt = con.prepareStatement(query.toString());
				bindVarList.clear();
				// Binds status first, then type, for the update set.
				bindVarList.add("01");//Draft
				bindVarList.add("02");//Update
				bindDataToStatement(pstmt, bindVarList);
				ResultSet updateRecords = pstmt.executeQuery();
				reportMap.put("RECORD_UPDATE", updateRecords);

				// Runs the same query again with the other type code, giving a separate result set
				// under its own key.
				query.setLength(0);
				query.append(SQL_SELECT_SUBSCRIPTION_PACKAGE_UPDATE_OR_DELETE);
				filterCriteria(searchCriteriaList, query);
				pstmt = con.prepareStatement(query.toString());
				bindVarList.clear();
				bindVarList.add("01");//Draft
				bindVarList.add("12");//Delete
				bindDataToStatement(pstmt, bindVarList);
				ResultSet deleteRecords = pstmt.executeQuery();
				reportMap.put("RECORD_DELETE", deleteRecords);

				query.setLength(0);
				query.append(SQL_SELECT_SUBSCRIPTION_PACKAGE_DRAFT_RETURN);
				filterCriteria(searchCriteriaList, query);
				pstmt = con.prepareStatement(query.toString());
				bindVarList.clear();
				// Binds the two status values for the return query, which has no type condition.
				bindVarList.add("54");//Draft to delete
				bindVarList.add("02");//Returned
				bindDataToStatement(pstmt, bindVarList);
				ResultSet draftReturnRecords = pstmt.executeQuery();
				reportMap.put("RECORD_RETURN", draftReturnRecords);

				SubscriptionPackageTnx tmpSubPackageTnx;
				// Clears through the getter, so a list installed by setSubscriptionPackageList is
				// the one that gets refilled.
				getSubscriptionPackageList().clear();

				for (Iterator itr = reportMap.keySet().iterator(); itr.hasNext();) {
					String roleType = (String) itr.next();
					ResultSet rs = (ResultSet) reportMap.get(roleType);
					// Columns 1 to 12 have the same layout in all five queries, so this part is
					// shared.
					while (rs.next()) {
						tmpSubPackageTnx = new SubscriptionPackageTnx();
						tmpSubPackageTnx.getPackage_id().setValue(rs.getInt(1));
						tmpSubPackageTnx.getCompany_id().setValue(rs.getInt(2));
						tmpSubPackageTnx.getSubscription_code().setValue(rs.getString(3));
						tmpSubPackageTnx.getSubscription_description().setValue(rs.getString(4));
						tmpSubPackageTnx.getCharging_cur_code().setValue(rs.getString(5));
						BigDecimal standardCharge = rs.getBigDecimal(6);
						tmpSubPackageTnx.getStandard_charge().setValue(standardCharge);
						tmpSubPackageTnx.getLocal_tax().setValue(rs.getString(7));
						tmpSubPackageTnx.getCreation_date().setValue(rs.getTimestamp(8));
						tmpSubPackageTnx.getLast_maintenance_date().setValue(rs.getTimestamp(9));
						// Column 11 is the joined user id, so a maintenance user with no GTP_USER
						// row yields 0, because getInt returns 0 for a NULL. Column 10 itself is
						// not read.
						tmpSubPackageTnx.getLast_maintenance_user().setValue(rs.getInt(11));
						tmpSubPackageTnx.setLastMaintenanceUserName(rs.getString(12));

						// ACK rows carry no transaction columns, so fixed status and type codes
						// are assigned here instead. Reading columns 13 to 18 from the
						// twelve-column ACK result would throw SQLException.
						if(roleType.equals("RECORD_ACK")){
							tmpSubPackageTnx.getTnx_stat_code().setValue("04"); // tnx_stat_code
							tmpSubPackageTnx.getTnx_type_code().setValue("05"); // tnx_type_code
						}else{
							// For the other sets, the tnx id is read as a string. Maker and
							// checker ids go through getInt, so a NULL checker becomes 0.
							tmpSubPackageTnx.getTnx_id().setValue(rs.getString(13));
							tmpSubPackageTnx.getTnx_stat_code().setValue(rs.getString(14));
							tmpSubPackageTnx.getTnx_type_code().setValue(rs.getString(15));
							tmpSubPackageTnx.getMaker_id().setValue(rs.getInt(16));
							tmpSubPackageTnx.setMakerUserName(rs.getString(17));
							tmpSubPackageTnx.getChecker_id().setValue(rs.getInt(18));

						}
						getSubscriptionPackageList().add(tmpSubPackageTnx);
					}
				}

			} catch (Exception e) {
				new GTPException(null, "DBSecurityService : Failed to release the connection while processing SubscriptionPackageFileTnx.revokeTnx.", e);
			} finally {

				if (pstmt != null) {
					try {
						pstmt.close();
					} catch (Exception ee) {
						GTPException.log("Exception in closing/Releasing the connection ", ee);
					}
				}
				try {
					PoolBrokerService.releaseConnection(con);
				} catch (Exception e) {
					GTPException.log("Exception while Releasing the connection ", e);
				}
			}
		} 
		/**
		 * This method is used to get the SubscriptionPackageTnx.
		 * 
		 * @param String packageId - packageId of the SubscriptionPackageTnx
		 * @param String tnxId - tnxId of Tnx Record for the SubscriptionPackageTnx
		 * 
		 * @throws  GTPException
		 */
		public void retriveTnxByPackgeId(String packageId, String tnxId) throws GTPException{
			// Replaces the field before loading, so the previous current transaction is dropped
			// even if retreiveTnxFromId throws.
			this.subscriptionPackageTnx = new SubscriptionPackageTnx();
			this.subscriptionPackageTnx.retreiveTnxFromId(packageId, tnxId);
		}
		
		/**
		 * This method is used to revoke the tnx record for SubscriptionPackageTnx
		 * @throws GTPException
		 */
		public void revokeTnx() throws GTPException {
			// Acts on the transaction role rows of the current package transaction. When its
			// status code is "56", all of them are deleted. Otherwise they are stamped with the
			// current status, checker id and checker time. A null current transaction or null
			// status fails inside the try and surfaces as GTPException.
			Connection con = null;
			PreparedStatement stmt = null;
			StringBuilder query = new StringBuilder();
			ArrayList<Object> bindvalues = new ArrayList<Object>();
			try{
				con = PoolBrokerService.getConnection();
				// The status value is the receiver of equals, so a null status throws here rather
				// than taking the update branch.
				if(this.subscriptionPackageTnx.getTnx_stat_code().getValue().equals("56")){
					query.append(SQL_DELETE_GTP_SUBSCRIPTION_PACKAGE_ROLE_TNX);
					
					bindvalues.add(this.subscriptionPackageTnx.getPackage_id().getValue());
					bindvalues.add(this.subscriptionPackageTnx.getTnx_id().getValue());
				}else{
					query.append(SQL_UPDATE_GTP_SUBSCRIPTION_PACKAGE_ROLE_TNX);
					// Bind order matches the three SET columns first, then the package and
					// transaction keys of the WHERE clause.
					bindvalues.add(this.subscriptionPackageTnx.getTnx_stat_code().getValue());
					bindvalues.add(this.subscriptionPackageTnx.getChecker_id().getValue());
					bindvalues.add(this.subscriptionPackageTnx.getChecker_dttm().getValue());
					bindvalues.add(this.subscriptionPackageTnx.getPackage_id().getValue());
					bindvalues.add(this.subscriptionPackageTnx.getTnx_id().getValue());
				}
				stmt = con.prepareStatement(query.toString());
				bindDataToStatement(stmt, bindvalues);
				stmt.executeUpdate();
				stmt.close();
				PoolBrokerService.releaseConnection(con);
			} catch (Exception se) {
				try {
				    if (stmt != null) {
					stmt.close();
				    }
				    PoolBrokerService.releaseConnection(con);
				} catch (Exception e) {
					GTPException.log("Exception in closing/Releasing the connection ", e);
				}
				throw new GTPException(null, "SQL Error while processing SubscriptionPackageFileTnx.revokeTnx.", se);
			} finally {
				try {
					PoolBrokerService.releaseConnection(con);
				} catch (Exception e) {
					new GTPException(null, "DBSecurityService : Failed to release the connection while processing SubscriptionPackageFileTnx.revokeTnx.", e);
				}
			}
		}
		
		/**
		 * @param subscriptionPackageList The subscriptionPackageList to set.
		 */
		@Override
		public void setSubscriptionPackageList(List subscriptionPackageList) {
		    // Replaces the list object that retrieveAll clears and refills and that
		    // getSubscriptionPackageList returns.
		    this.subscriptionPackageList = subscriptionPackageList;
		}
		
		
		/**
		 * @param subscriptionPackageTnx The subscriptionPackageTnx to set.
		 */
		public void setSubscriptionPackageTnx(SubscriptionPackageTnx subscriptionPackageTnx) {
		    // Setting this directly is enough for getACLTnx and revokeTnx to work on the given
		    // transaction without a database lookup.
		    this.subscriptionPackageTnx = subscriptionPackageTnx;
		}

		private void bindDataToStatement(PreparedStatement pstmt,List<Object> bindvarList) throws SQLException{
		    // Binds by position starting at 1, so the list order must match the placeholder order
		    // in the SQL text. For example, three values fill placeholders 1, 2 and 3 in turn.
		    int index = 1;
		    for(Object obj : bindvarList){
		    	pstmt.setObject(index++, obj);
		    }
		}


}
