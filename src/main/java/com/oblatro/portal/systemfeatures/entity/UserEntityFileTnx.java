/*
 * Keeps the pending, per-transaction copy of a user's entity assignments and the roles granted on
 * each entity's security group, and moves it into or out of the live tables. saveUserEntitiesTnx
 * writes the submitted assignments as rows in GTP_USER_ENTITY_TNX and grants their roles against
 * the transaction. approveUserEntities clears the live assignments, revokes roles on every entity
 * of the company, then copies each pending row into the live table and grants the roles again.
 * Revert and delete stamp the pending rows with the given transaction. retrieveFromUserTnx is the
 * shared reader most of these start from, and getCustomerUserEntitiesTnxXML renders one XML record
 * per company entity.
 */
package com.oblatro.portal.systemfeatures.entity;

import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.entity.common.UserEntity;
import com.oblatro.portal.entity.common.UserEntityTnx;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.GTPUserTnx;
import com.oblatro.portal.security.db.GtpRoleImpl;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.user.common.UserHandlerMC;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each instance holds one entity assignment together with the roles to grant on it;
 * saveUserEntitiesTnx builds one per submitted entity file and calls saveRolesTnx on it.
 */
public class UserEntityFileTnx implements BulkObjectHolder{
	
	/**
	 * Starts as an empty UserEntity, so getUserEntity returns an object before setEntity is
	 * called, unless setEntity is later given null.
	 */
	public UserEntity userEntity = new UserEntity();
	/**
	 * Roles that saveRolesTnx grants on this entity's group; an empty list grants nothing.
	 */
	public List<GTPRole> entityRoles = new ArrayList<GTPRole>();
	
	private static final Logger LOG = LoggerFactory.getLogger(UserEntityFileTnx.class);

	/**
	 * Selects the entity assignments of a user transaction.
	 */
	private static final String SQL_SELECT_FROM_USER_ENTITY_TNX =
		  "select user_id,entity_id,abbv_name,default_entity,limit_cur_code,limit_amt,user_abbv_name,tnx_id,tnx_stat_code,tnx_type_code " +
	      " from GTP_USER_ENTITY_TNX where user_id = ? and tnx_id = ?";

	@Override
	public void fillFileWith(Map<String, Object> bulkObjects)
			throws GTPException {
		
	}
	
	/**
	 * Grants each role in entityRoles against the transaction on the group named "<transaction
	 * company abbv>/<entity abbv>". The user entity must have its abbreviated name set before this
	 * is called, because that name forms the group key.
	 */
	public void saveRolesTnx(GTPUserTnx userTnx) throws DataBackendException,
			UnknownEntityException {
		GTPRole role = null;
		GTPGroup entityGroup = null;
		// save entity roles
		Iterator roleIterator = getEntityRoles().iterator();
		while (roleIterator.hasNext()) {
			role = (GTPRole) roleIterator.next();
			// The group name is the same on every pass, so every role lands on one group.
			entityGroup = GTPSecurity.getGroup(userTnx.getCompany_abbv_name()
					+ "/" + getUserEntity().getAbbv_name().getStringValue());
			GTPSecurity.grantTnx(userTnx, entityGroup, role);
		}

	}

	/**
	 * @return the userEntity
	 */
	public UserEntity getUserEntity() {
		return userEntity;
	}

	/**
	 * @return the entityRoles
	 */
	public List<GTPRole> getEntityRoles() {
		return entityRoles;
	}

	/**
	 * @param entityRoles
	 *            the entityRoles to set
	 */
	public void setEntityRoles(List<GTPRole> entityRoles) {
		this.entityRoles = entityRoles;
	}

	/**
	 * @param userEntity
	 *            the userEntity to set
	 */
	public void setEntity(UserEntity userEntity) {
		this.userEntity = userEntity;
	}

	/**
	 * Order matters here. First the live rows for the user id are deleted and the pending rows are
	 * read. Next every role on every entity of the user's company is revoked, so roles on an
	 * entity dropped in this transaction do not survive. Only then is each pending row copied to a
	 * live UserEntity. It is saved with the approval stamp and its roles are granted again from
	 * the transaction ACL.
	 */
	public static void approveUserEntities(RunData data, GTPUserTnx approveUserTnx) throws GTPException, DataBackendException, UnknownEntityException{
		//remove approved user entities from GTP_USER_ENTITY
		UserEntityFile.removeUserEntities(approveUserTnx.getIdAsString());
		
		//retrieve user entities from tnx table
		ArrayList userEntitesTnx = (ArrayList)retrieveFromUserTnx(approveUserTnx);
		
		UserEntityTnx 	userEntityTnx	= null;
		UserEntity 		userEntity		= null;
		Entity			entity			= null;
		
		// The company is looked up by the transaction's company abbreviation, limited to the
		// customer counterparty types.
		GTPCompany updatedUserCompany = com.oblatro.portal.security.GTPSecurity.getCompany(approveUserTnx.getCompany_abbv_name(), 
				DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST); 		
		
		List entities = Entity.retrieveFromCompany(updatedUserCompany.getIdAsString());

		Iterator userEntities = entities.iterator();
		UserEntity userEntityTemp = null;

		// revokeAll takes a UserEntity, so a throwaway one is built for each company entity with
		// just the user id, entity id and abbreviated name.
		while (userEntities.hasNext()) {
			entity = (Entity) userEntities.next();
			userEntityTemp = new UserEntity();
			userEntityTemp.getUser_id().setValue(Integer.valueOf(approveUserTnx.getId()));
			userEntityTemp.setEntity_id(entity.getEntity_id());
			userEntityTemp.setAbbv_name(entity.getAbbv_name());

			UserEntityFile.revokeAll(approveUserTnx, userEntityTemp);
		}		
				
		Iterator userEntityIterator = userEntitesTnx.iterator();

		while (userEntityIterator.hasNext()) {
			userEntityTnx = ((UserEntityTnx) userEntityIterator.next());
			userEntity = new UserEntity();
			
			// The live row takes its user, entity, default flag and limit values from the pending
			// row; the tnx-only fields stay on the pending row.
			userEntity.getAbbv_name().setValue(userEntityTnx.getAbbv_name().getValue());
			userEntity.getDefault_entity().setValue(userEntityTnx.getDefault_entity().getValue());
			userEntity.getEntity_id().setValue(userEntityTnx.getEntity_id().getValue());
			userEntity.getUser_id().setValue(userEntityTnx.getUser_id().getValue());
			userEntity.getUser_abbv_name().setValue(userEntityTnx.getUser_abbv_name().getValue());
			userEntity.getLimit_amt().setValue(userEntityTnx.getLimit_amt().getValue());
			userEntity.getLimit_cur_code().setValue(userEntityTnx.getLimit_cur_code().getValue());

			// The pending row is re-stamped with the approving transaction's id and type before it
			// is saved, replacing the values it was read with.
			userEntityTnx.getTnx_id().setValue(approveUserTnx.getTnxId());
			userEntityTnx.getTnx_type_code().setValue(approveUserTnx.getTnxTypeCode());
                       
			// Maker and checker fields are copied only when their ids are set; a set id with a
			// null date would throw on getTime, so the two must be set together.
			if(approveUserTnx.getMakerId()!=null)
			{   
				userEntityTnx.getMaker_id().setValue(approveUserTnx.getMakerId());
				userEntityTnx.getMaker_dttm().setValue(new java.sql.Timestamp(approveUserTnx.getMakerDateTime().getTime()));
			}
			if(approveUserTnx.getCheckerId()!=null)
			{	
				userEntityTnx.getChecker_id().setValue(approveUserTnx.getCheckerId());
				userEntityTnx.getChecker_dttm().setValue(new java.sql.Timestamp(approveUserTnx.getCheckerDateTime().getTime()));
			}
			
			// The pending row's status is set to the fixed code "04" here, whatever status the
			// approving transaction carries.
			userEntityTnx.getTnx_stat_code().setValue("04");
			// The pending row is saved before the live row, and both are saved before the role
			// grants below.
			userEntityTnx.saveIntoDB();
			userEntity.saveIntoDB();
						
			com.oblatro.portal.common.services.Audit.updateContext(data,userEntity);		
			
			// Roles are granted entity by entity, each call opening its own connection and batch.
			approveUserEntityRoles(data,approveUserTnx, userEntity);
		}
	}

	/**
	 * Reads the roles held for the entity group in the transaction ACL, revokes all live roles of
	 * the user on that entity, then grants each read role in batches. Any failure rolls back the
	 * pooled transaction and is rethrown as a GTPException.
	 */
	public static void approveUserEntityRoles(RunData data,GTPUserTnx userTnx, UserEntity userEntity) throws GTPException, DataBackendException, UnknownEntityException{
		// The entity part of the group key comes from the string form of the abbv_name field.
		String entityGroupAbbvName = userTnx.getCompany_abbv_name()+"/"+userEntity.getAbbv_name();

		// The role set is captured before revokeAll runs, so the grants below use the
		// transaction's role list and not what remains after revoking.
		GTPRoleSet roleSet = com.oblatro.portal.security.GTPSecurity.getACLTnx(userTnx,com.oblatro.portal.security.GTPSecurity.getGroup(entityGroupAbbvName)).getRoles(com.oblatro.portal.security.GTPSecurity.getGroup(entityGroupAbbvName));

		GTPGroup entityGroup = com.oblatro.portal.security.GTPSecurity.getGroup(entityGroupAbbvName);
		UserEntityFile.revokeAll(userTnx, userEntity);

		GTPRole role = null;
		Iterator roleItr = null;

		// grantInBatch adds each grant to a prepared statement held in this map;
		// Utils.persistPreparedStatements executes the batches, and the finally block closes them.
		Map<String, PreparedStatement> psMap = new TreeMap<String, PreparedStatement>();
		int noOfFilesBatched = 0;
		Connection connection = null;
		
		try {
			// A connection is taken only when there are roles; with a null role set nothing is
			// batched or flushed and the connection stays null.
			if(roleSet != null){
				connection = PoolBrokerService.getConnection();
				roleItr = roleSet.elements();

				while(roleItr.hasNext()){
					role =(GTPRole)roleItr.next();
					com.oblatro.portal.security.GTPSecurity.grantInBatch(userTnx,entityGroup, role, psMap, connection);
					noOfFilesBatched++;
					com.oblatro.portal.common.services.Audit.updateContext(data,role);
					// Flushes every maxBatchSize grants and resets the count. For example, with a
					// batch size of 50 and 120 roles, flushes happen after roles 50 and 100, and
					// the last 20 go out in the flush below.
					if(noOfFilesBatched >= DefaultResourceProvider.maxBatchSize){
						Utils.persistPreparedStatements(psMap);
						noOfFilesBatched = 0;
					}
				}
			}
			
			// Flushes whatever is left after the last full batch.
			if(noOfFilesBatched > 0){
				Utils.persistPreparedStatements(psMap);
			}
			
		} catch (Exception se) {
			try{
				// A failed rollback is only logged, so the caller still gets the exception that
				// caused it.
				PoolBrokerService.rollbackTransaction();
			}catch(Exception ee){
				LOG.warn(ee.getMessage());
			}
			throw new GTPException(data, "Approve user entity roles", se);
		}finally{
			// Statements are closed on success and failure alike; the connection is released only
			// if one was taken.
			Utils.closePreparedStatementsMap(psMap);
			if(connection != null){
				Utils.closeResources(connection);
			}
		}
	}
	
	/**
	 * Copies every live assignment of the user into a pending row stamped with the delete
	 * transaction's id, status, type and maker. No roles are touched here.
	 */
	public static void deleteUserEntitesTnx(RunData data, GTPUserTnx deletedUserTnx) throws GTPException, DataBackendException, UnknownEntityException{
		//retrieve user entities
		ArrayList deletedUserEntites = (ArrayList)UserEntityFile.retrieveFromUser(deletedUserTnx.getIdAsString());
		
		UserEntity 		deletedUserEntity	= null;
		UserEntityTnx	userEntityTnx		= null;
		
		// A user with no live assignments produces no pending rows.
		Iterator userEntityIterator = deletedUserEntites.iterator();

		while (userEntityIterator.hasNext()) {
			deletedUserEntity = ((UserEntity) userEntityIterator.next());
			userEntityTnx = new UserEntityTnx();

			userEntityTnx.getUser_id().setValue(deletedUserEntity.getUser_id().getValue());
			userEntityTnx.getEntity_id().setValue(deletedUserEntity.getEntity_id().getValue());
			userEntityTnx.getUser_abbv_name().setValue(deletedUserEntity.getUser_abbv_name().getValue());
			userEntityTnx.getAbbv_name().setValue(deletedUserEntity.getAbbv_name().getValue());
			userEntityTnx.getLimit_cur_code().setValue(deletedUserEntity.getLimit_cur_code().getValue());
			userEntityTnx.getLimit_amt().setValue(deletedUserEntity.getLimit_amt().getValue());
			userEntityTnx.getDefault_entity().setValue(deletedUserEntity.getDefault_entity().getValue());
			
			userEntityTnx.getTnx_id().setValue(deletedUserTnx.getTnxId());
			userEntityTnx.getTnx_stat_code().setValue(deletedUserTnx.getTnxStatCode());
			userEntityTnx.getTnx_type_code().setValue(deletedUserTnx.getTnxTypeCode());
			// Maker fields are set without a null check, so the delete transaction must carry a
			// maker date or getTime throws.
			userEntityTnx.getMaker_id().setValue(deletedUserTnx.getMakerId());
			userEntityTnx.getMaker_dttm().setValue(new java.sql.Timestamp(deletedUserTnx.getMakerDateTime().getTime()));
			
			userEntityTnx.saveIntoDB();
			com.oblatro.portal.common.services.Audit.updateContext(data,userEntityTnx);
		}
	}
	
	/**
	 * Copies the roles the user holds on the entity group in the live ACL into the delete
	 * transaction by granting each one against it. The grants are made one by one, not batched.
	 */
	public static void deleteUserEntityRolesTnx(RunData data, GTPUserTnx deleteUserTnx, UserEntityTnx deletedUserEntity) throws GTPException, DataBackendException, UnknownEntityException{
		String entityGroupAbbvName = deleteUserTnx.getCompany_abbv_name()+"/"+deletedUserEntity.getAbbv_name();
		GTPGroup entityGroup = GTPSecurity.getGroup(entityGroupAbbvName);

		// Uses the live ACL (getACL), unlike the approve and revert paths, which read the
		// transaction ACL.
		GTPRoleSet deleteRoleSet = GTPSecurity.getACL(deleteUserTnx, entityGroup).getRoles(entityGroup);

		if(deleteRoleSet != null){
			GTPRole deleteRole = null;
			Iterator roleItr = deleteRoleSet.elements();

			while(roleItr.hasNext()){
				deleteRole =(GTPRole)roleItr.next();
				GTPSecurity.grantTnx(deleteUserTnx, entityGroup, deleteRole);
				com.oblatro.portal.common.services.Audit.updateContext(data,deleteRole);
			}
		}

	}

	/**
	 * Builds one entity_record per entity of the chosen company. Each record holds the entity's
	 * abbreviated name, HTML-encoded name, id, assignment flag, default flag, limit currency and
	 * amount, and its existing and available roles for the user named by the "featureid"
	 * parameter.
	 */
	public static String getCustomerUserEntitiesTnxXML(RunData data) throws GTPException, DataBackendException, UnknownEntityException{
		GTPUser user = (GTPUser)data.getUser();
		String companyName = data.getParameters().getString("company",null);
		String loginName = data.getParameters().getString("featureid",null);

		StringBuilder xmlResult = new StringBuilder();
		GTPCompany updatedUserCompany = null;
		GTPUserTnx updatedUserTnx = null;
		
		//Entities under company
		List entities = new ArrayList();
		
		//User entity files
		List userEntities = new ArrayList();
		
		try {
			// For a customer user the request's "company" parameter is ignored and the user's own
			// company is used.
			if(GTPSecurity.isCustomer(user)){
				companyName = user.getCompany();
			}
			
			updatedUserCompany = GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);		
			
			entities = Entity.retrieveFromCompany(updatedUserCompany.getIdAsString());
			
			// Without a featureid no transaction is loaded and userEntities stays empty. Every
			// entity is then rendered unassigned, with all its potential roles available and an
			// empty flag.
			if(loginName!=null )
			{
				updatedUserTnx = GTPSecurity.getUserTnx(loginName, updatedUserCompany);
				//User entity files		
				userEntities = retrieveFromUserTnx(updatedUserTnx);
			}	
		} catch (Exception e) {
			throw new GTPException(data,"Error while processing UserEntityFileTnx.getCustomerUserEntitiesTnxXML(RunData)",e);
		}
		
		boolean entityAssigned = false;
		
		// These builders are shared across entities and cleared at the start of each record, so no
		// text leaks from one entity into the next.
		StringBuilder attachedRoles		= new StringBuilder();
		StringBuilder availableRoles	= new StringBuilder();
		StringBuilder entityFlag		= new StringBuilder();
		StringBuilder defaultEntity		= new StringBuilder();
		StringBuilder lmtCurCode		= new StringBuilder();
		StringBuilder lmtAmt			= new StringBuilder();
		
		String userEntityId;
		Iterator entityIterator = entities.iterator();
		
		while (entityIterator.hasNext()) {
			
			List<GTPRole> attachedRoleList = new ArrayList<GTPRole>();
			
			Entity entity = (Entity) entityIterator.next();
			
			entityAssigned = false;
			userEntityId = null;
			
			String tmpEntityId = null;
			// The group key defaults to the entity's own company and is replaced by the
			// transaction's company when a user transaction exists.
			String entityGroupAbbvName = entity.getCompany_abbv_name().getStringValue()+"/"+entity.getAbbv_name();
			// The group name is built from the entity's own company when there is no user transaction.
			if(updatedUserTnx != null){
				entityGroupAbbvName = updatedUserTnx.getCompany_abbv_name()+"/"+entity.getAbbv_name();
			}
			
			//retrieve entity file
			EntityFile entityFile = new EntityFile();
			// Pending rows are matched against this string; a null entity id stays null, so it
			// never equals a row's id.
			tmpEntityId = (entity.getEntity_id() == null) ? null : entity.getEntity_id().toString();
			entityFile.retrieveEntityFileFromEntityId(tmpEntityId, updatedUserCompany.getIdAsString());
			
			xmlResult.append("<entity_record>");
			xmlResult.append("<entity_abbv_name>").append(entity.getAbbv_name()).append("</entity_abbv_name>");
			xmlResult.append("<entity_name>").append(SecurityUtils.encodeHTML(entity.getName().getValue())).append("</entity_name>");
			xmlResult.append("<entity_id>").append(entity.getEntity_id()).append("</entity_id>");

			attachedRoles.setLength(0);
			availableRoles.setLength(0);
			entityFlag.setLength(0);
			defaultEntity.setLength(0);
			lmtCurCode.setLength(0);
			lmtAmt.setLength(0);
			
			attachedRoles.append("<existing_roles>");
			availableRoles.append("<avail_roles>");
			entityFlag.append("<entity_flag>");
			defaultEntity.append("<default_entity>");
			
			// Potential roles are the roles the entity's ACL holds for the group, the pool from
			// which attached and available roles are chosen.
			GTPAccessControlList entityRoleList = EntityFile.loadACL(tmpEntityId,entity.getCompany_abbv_name().getStringValue(), entity.getCompany_id().getStringValue(), entity.getAbbv_name().getStringValue());			
			GTPRoleSet potentialRoleSet = entityRoleList.getRoles(GTPSecurity.getGroup(entityGroupAbbvName));
						
			//check if customer has user has assigned user entities
			GTPRole tmpRole;
			String roleName;
			
			// Without pending rows the branch below lists every potential role as available.
			if (!userEntities.isEmpty()) {				
				//get roles for entity
				GTPRoleSet attachedRoleSet = null;
				
				try {
					attachedRoleSet = com.oblatro.portal.security.GTPSecurity.getACLTnx(updatedUserTnx,
							com.oblatro.portal.security.GTPSecurity.getGroup(entityGroupAbbvName)).getRoles(
									com.oblatro.portal.security.GTPSecurity.getGroup(entityGroupAbbvName));
				} catch (Exception e) {
					throw new GTPException(data,"Error while processing UserEntityFileTnx.getCustomerUserEntitiesTnxXML(RunData)",e);
				}
				
				attachedRoleSet.size();
				
				UserEntityTnx userEntityTnx;
								
				Iterator userEntityIterator = userEntities.iterator();
				
				while (userEntityIterator.hasNext()) {
					
					userEntityTnx = (UserEntityTnx) userEntityIterator.next();
					// A null entity id becomes an empty string so that equals can be called
					// without a null check.
					userEntityId = (userEntityTnx.getEntity_id() == null) ? "" : userEntityTnx.getEntity_id().toString();
					if (userEntityId.equals(tmpEntityId)) {
						entityAssigned = true;
					
						entityFlag.append("Y");
						
						// Limit currency and amount are appended only for an assigned entity, so
						// an unassigned record has no limit elements. The entity_flag and
						// default_entity elements are always written, empty when there is no
						// match.
						defaultEntity.append(userEntityTnx.getDefault_entity());
						lmtCurCode.append(userEntityTnx.getLimit_cur_code().toExportedXML());
						lmtAmt.append(userEntityTnx.getLimit_amt().toExportedXML());
						
						Iterator roleItr = potentialRoleSet.elements();
						
						while(roleItr.hasNext()){
							tmpRole = (GTPRole) roleItr.next();
							roleName = tmpRole.getName();
							
							// These three admin role names go to neither list, so they never
							// appear as attached or available.
							if ("sy_bank_admin_user".equals(roleName)
									|| "sy_bank_group_admin_user".equals(roleName)
									|| "sy_admin_user".equals(roleName)) {
								attachedRoleSet.contains(tmpRole.getName());

							} else if (attachedRoleSet.contains(tmpRole.getName())) {
								attachedRoleList.add(tmpRole);
								
							} else {
								availableRoles.append(tmpRole.toXML());
							}
						}						
					}					
				}
				
				// The company entity matches none of the user's pending rows, so all of its
				// potential roles are offered as available.
				if (!entityAssigned) {
					Iterator roleItr = potentialRoleSet.elements();
					while(roleItr.hasNext()){
						tmpRole = (GTPRole) roleItr.next();
						availableRoles.append(tmpRole.toXML());
					}
				} else {
					//authorisation roles (type 02) of an assigned entity are listed as attached
					Iterator roleItr = attachedRoleSet.elements();
					// Roles are read from the transaction ACL here, not from the potential set.
					while(roleItr.hasNext()){
						tmpRole = (GTPRole) roleItr.next();
						if ("02".equals(tmpRole.getType())) {
							attachedRoleList.add(tmpRole);
						}
					}
				}
			} else {
				Iterator roleItr = potentialRoleSet.elements();
				while(roleItr.hasNext()){
					tmpRole = (GTPRole) roleItr.next();
					availableRoles.append(tmpRole.toXML());
				}
			}
			
			//Sorting attached roles
			Collections.sort(attachedRoleList, GtpRoleImpl.DescComparator);
			
			// Attached roles are sorted with GtpRoleImpl.DescComparator before output; available
			// roles keep the order in which the role sets were iterated.
			for (GTPRole role : attachedRoleList) {
				attachedRoles.append(role.toXML());
			}
			
			attachedRoles.append("</existing_roles>");		
			availableRoles.append("</avail_roles>");
			entityFlag.append("</entity_flag>");
			defaultEntity.append("</default_entity>");
			
			// Child order within each record is fixed: flag, default, limit currency, limit
			// amount, existing roles, available roles.
			xmlResult.append(entityFlag.toString());
			xmlResult.append(defaultEntity.toString());
			xmlResult.append(lmtCurCode.toString());
			xmlResult.append(lmtAmt.toString());
			xmlResult.append(attachedRoles.toString());
			xmlResult.append(availableRoles.toString());
			
			xmlResult.append("</entity_record>");				
		}

		return xmlResult.toString();
	}

	/**
	 * Returns one UserEntityTnx per GTP_USER_ENTITY_TNX row for the user id and transaction id, or
	 * an empty list when there are none. A database error or a non-numeric user id is wrapped in a
	 * GTPException.
	 */
	public static List retrieveFromUserTnx(GTPUserTnx userTnx) throws GTPException {
		Profiler     profiler = Profiler.inst();
		profiler.start(UserEntityTnx.class, "UserEntityTnx, retrieveFromUser");

		ArrayList    array = new ArrayList();
		String userId = userTnx.getIdAsString();

		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		
		try {
			con = PoolBrokerService.getConnection();
			preparedStmt = con.prepareStatement(SQL_SELECT_FROM_USER_ENTITY_TNX);
			// Both keys are bound as strings, the user id through getIdAsString.
			preparedStmt.setString(1,userId);
			preparedStmt.setString(2, userTnx.getTnxId());
			rset = preparedStmt.executeQuery();
			UserEntityTnx   userEntityTnx = null;

			while (rset.next()) {
				userEntityTnx = new UserEntityTnx();
				// The user id and the transaction id come from the arguments, not from the
				// selected columns 1 and 8.
				userEntityTnx.getUser_id().setValue(Integer.valueOf(Integer.parseInt(userId)));
				// A NULL entity_id column is read through getInt, which makes it 0.
				userEntityTnx.getEntity_id().setValue(Integer.valueOf(rset.getInt(2)));
				userEntityTnx.getAbbv_name().setValue(rset.getString(3));
				userEntityTnx.getDefault_entity().setValue(rset.getString(4));
				userEntityTnx.getLimit_cur_code().setValue(rset.getString(5));
				userEntityTnx.getLimit_amt().setValue(rset.getBigDecimal(6));
				userEntityTnx.getUser_abbv_name().setValue(rset.getString(7));
				userEntityTnx.getTnx_id().setValue(userTnx.getTnxId());
				userEntityTnx.getTnx_stat_code().setValue(rset.getString(9));
				userEntityTnx.getTnx_type_code().setValue(rset.getString(10));
				array.add(userEntityTnx);
			}

		} catch (Exception e) {
			throw new GTPException(null,"Error while processing UserEntityFileTnx.retrieveFromUserTnx(), unable to retrieve UserEntityTnx:" + userId, e);
		} finally {
			// The statement is closed and the connection released whether or not the query
			// succeeded.
			try {
				if(preparedStmt != null){
					try {
						preparedStmt.close();
					} catch (Exception ee) {
						new GTPException(null,ee.toString());
					}
				}

				PoolBrokerService.releaseConnection(con);

			} catch (Exception eee) {
				new GTPException(null,eee.toString());
			}
		}

		// Profiling stops and prints only on success, since a failure leaves the method by the
		// exception above.
		profiler.stop(UserEntityTnx.class, "UserEntityTnx, retrieveFromUser");
		profiler.print(UserEntityTnx.class, "UserEntityTnx, retrieveFromUser"," retrieve " + array.size() + " entities from user " + userId);
		profiler.release(UserEntityTnx.class, "UserEntityTnx, retrieveFromUser");

		return array;
	}
	
	/**
	 * Stamps each pending row with the revert transaction's id, status, type, maker and checker.
	 * Rows whose status is "56" are passed to deletePrevious and the rest are saved again. After
	 * each row, its roles on the entity group are revoked from the transaction ACL.
	 */
	public static void revertUserEntitesTnx(RunData data, GTPUserTnx revertUserTnx) throws GTPException, DataBackendException, UnknownEntityException{
		//retrieve user entities
		ArrayList revertUserEntites = (ArrayList)retrieveFromUserTnx(revertUserTnx);
	
		UserEntityTnx 	revertUserEntityTnx		= null;
		Iterator userEntityIterator = revertUserEntites.iterator();

		while (userEntityIterator.hasNext()) {
			revertUserEntityTnx = ((UserEntityTnx) userEntityIterator.next());
			
			revertUserEntityTnx.getTnx_id().setValue(revertUserTnx.getTnxId());
			revertUserEntityTnx.getTnx_stat_code().setValue(revertUserTnx.getTnxStatCode());
			revertUserEntityTnx.getTnx_type_code().setValue(revertUserTnx.getTnxTypeCode());
                       
			if(revertUserTnx.getMakerId()!=null)
			{   
				revertUserEntityTnx.getMaker_id().setValue(revertUserTnx.getMakerId());
				revertUserEntityTnx.getMaker_dttm().setValue(new java.sql.Timestamp(revertUserTnx.getMakerDateTime().getTime()));
			}
			if(revertUserTnx.getCheckerId()!=null)
			{	
				revertUserEntityTnx.getChecker_id().setValue(revertUserTnx.getCheckerId());
				revertUserEntityTnx.getChecker_dttm().setValue(new java.sql.Timestamp(revertUserTnx.getCheckerDateTime().getTime()));
			}
							
			// The revert transaction must carry a status code, or equals is called on null.
			if(revertUserTnx.getTnxStatCode().equals("56"))
			{
				revertUserEntityTnx.deletePrevious();
			}
			else
			{
				revertUserEntityTnx.saveIntoDB();
			}
			
			com.oblatro.portal.common.services.Audit.updateContext(data,revertUserEntityTnx);
			
			// The roles of each entity are revoked right after its row is written.
			revertUserEntityRolesTnx(data,revertUserTnx, revertUserEntityTnx);
		}		
	}
	
	/**
	 * Reads the roles the transaction ACL holds for the entity group and revokes each one from the
	 * transaction, batched and flushed as in approveUserEntityRoles. Any failure triggers a
	 * rollback and a GTPException.
	 */
	public static void revertUserEntityRolesTnx(RunData data, GTPUserTnx revertUserTnx, UserEntityTnx revertUserEntity) throws GTPException, DataBackendException, UnknownEntityException{
		Map<String, PreparedStatement> psMap = new TreeMap<String, PreparedStatement>();	
		int noOfFilesBatched = 0;
		
		Connection connection = null;
		
		String entityGroupAbbvName = revertUserTnx.getCompany_abbv_name()+"/"+revertUserEntity.getAbbv_name();
		
		GTPRoleSet revertRoleSet = com.oblatro.portal.security.GTPSecurity.getACLTnx(revertUserTnx,com.oblatro.portal.security.GTPSecurity.getGroup(entityGroupAbbvName)).getRoles(com.oblatro.portal.security.GTPSecurity.getGroup(entityGroupAbbvName));

		GTPGroup entityGroup = com.oblatro.portal.security.GTPSecurity.getGroup(entityGroupAbbvName);
		
		try {
			// Unlike the approve path, the connection is taken before the null check, so one is
			// opened and released even when there are no roles.
			connection = PoolBrokerService.getConnection();

			if(revertRoleSet != null){
							
				GTPRole revertRole = null;
				Iterator roleItr = revertRoleSet.elements();

				while(roleItr.hasNext()){
					revertRole =(GTPRole)roleItr.next();

					com.oblatro.portal.security.GTPSecurity.revokeTnxInBatch(revertUserTnx,entityGroup, revertRole, psMap, connection);
					noOfFilesBatched++;
					com.oblatro.portal.common.services.Audit.updateContext(data,revertRole);
					// Same flush rule as the grant path: a flush every maxBatchSize revokes, then
					// one for the rest.
					if(noOfFilesBatched >= DefaultResourceProvider.maxBatchSize){
						Utils.persistPreparedStatements(psMap);
						noOfFilesBatched = 0;
					}
				}
			}
			if(noOfFilesBatched > 0){
				Utils.persistPreparedStatements(psMap);
			}
		} catch (Exception se) {
			try{
				PoolBrokerService.rollbackTransaction();
			} catch (Exception e) {
				LOG.warn("error in revert User Entity roles , :" + se.getMessage());
			}		
			throw new GTPException(data, "Revert user entity roles", se);
		}finally{
			Utils.closePreparedStatementsMap(psMap);
			if(connection != null){
				Utils.closeResources(connection);
			}
		}
	}
	
	/**
	 * Turns each submitted entity file in the handler into a pending row stamped with the user
	 * transaction. It then grants the file's roles against that transaction and adds the roles to
	 * the audit context. The row is saved before the grants; validateUserEntitiesTnx checks this
	 * same handler list.
	 */
	public static void saveUserEntitiesTnx(UserHandlerMC userEntityHandler, GTPUserTnx updatedUserTnx, RunData data) throws Exception{
		UserEntityFile userEntityFile = null;
		UserEntity userEntityTemp = null;
		UserEntityTnx userEntityTnx = null;
		UserEntityFileTnx userEntityFileTnx = null;

		Iterator userEntityFileIterator = userEntityHandler.getUserEntityFiles().iterator();

		while (userEntityFileIterator.hasNext()) {
			
			userEntityFile = (UserEntityFile) userEntityFileIterator.next();
			userEntityTemp = userEntityFile.getUserEntity();
			// The handler's own UserEntity is changed to carry the transaction's user id, and the
			// pending row copies its values from that object.
			userEntityTemp.getUser_id().setValue(Integer.valueOf(updatedUserTnx.getId()));
		
			userEntityTnx = new UserEntityTnx();

			userEntityTnx.getUser_id().setValue(userEntityTemp.getUser_id().getValue());
			userEntityTnx.getEntity_id().setValue(userEntityTemp.getEntity_id().getValue());
			userEntityTnx.getUser_abbv_name().setValue(userEntityTemp.getUser_abbv_name().getValue());
			userEntityTnx.getAbbv_name().setValue(userEntityTemp.getAbbv_name().getValue());
			userEntityTnx.getLimit_cur_code().setValue(userEntityTemp.getLimit_cur_code().getValue());
			userEntityTnx.getLimit_amt().setValue(userEntityTemp.getLimit_amt().getValue());
			userEntityTnx.getDefault_entity().setValue(userEntityTemp.getDefault_entity().getValue());

			userEntityTnx.getTnx_id().setValue(updatedUserTnx.getTnxId());
			userEntityTnx.getTnx_stat_code().setValue(updatedUserTnx.getTnxStatCode());
			userEntityTnx.getTnx_type_code().setValue(updatedUserTnx.getTnxTypeCode());
			
			// As in the approve path, maker and checker dates are read only when the matching id
			// is set.
			if(updatedUserTnx.getMakerId()!=null)
			{   
				userEntityTnx.getMaker_id().setValue(updatedUserTnx.getMakerId());
				userEntityTnx.getMaker_dttm().setValue(new java.sql.Timestamp(updatedUserTnx.getMakerDateTime().getTime()));
			}
			if(updatedUserTnx.getCheckerId()!=null)
			{	
				userEntityTnx.getChecker_id().setValue(updatedUserTnx.getCheckerId());
				userEntityTnx.getChecker_dttm().setValue(new java.sql.Timestamp(updatedUserTnx.getCheckerDateTime().getTime()));
			}
			
			// A fresh holder pairs the entity with its roles, so saveRolesTnx grants on the group
			// for this entity.
			userEntityFileTnx = new UserEntityFileTnx();
			userEntityFileTnx.setEntityRoles(userEntityFile.getEntityRoles());
			userEntityFileTnx.setEntity(userEntityTemp);
			
			userEntityTnx.saveIntoDB();
			userEntityFileTnx.saveRolesTnx(updatedUserTnx);
			
			// The UserEntityFileTnx argument selects the second setEntityAudit overload below.
			setEntityAudit(data,userEntityFileTnx,updatedUserTnx);
		}
	}
	
	/**
	 * Checks that each submitted entity's abbreviated name belongs to the transaction's company
	 * id. The first mismatch throws a GTPBusinessValidationException with code
	 * "DATA_VALIDATION_ERROR"; an empty list passes, and true is returned.
	 */
	public static boolean validateUserEntitiesTnx(UserHandlerMC userEntityHandler, GTPUserTnx updatedUserTnx, RunData data) throws Exception{
		boolean bValid = true;

		UserEntityFile userEntityFile = null;
		UserEntity userEntityTemp = null;

		Iterator userEntityFileIterator = userEntityHandler.getUserEntityFiles().iterator();

		while (userEntityFileIterator.hasNext()) {
			userEntityFile = (UserEntityFile) userEntityFileIterator.next();
			userEntityTemp = userEntityFile.getUserEntity();

			//check if entity belongs to the same company as a submited user
			if (!GTPSecurityCheck.isEntityBelongsToCompany(userEntityTemp.getAbbv_name().getValue(), String.valueOf(updatedUserTnx.getCompanyId()))){
				throw new GTPBusinessValidationException("Entity with abbv name " + userEntityTemp.getAbbv_name().getValue() + " doesnot belong to company  with id" + updatedUserTnx.getCompanyId(),"DATA_VALIDATION_ERROR");
			}
		}

		return bValid;
	}
	
	/**
	 * Overload taking a UserEntityFile; the call in saveUserEntitiesTnx passes a UserEntityFileTnx
	 * and so goes to the overload below.
	 */
	private static void setEntityAudit(RunData data, UserEntityFile userEntityFile, GTPUser updatedUser) {
		GTPRole role=null;
		StringBuilder entityContext = new StringBuilder();
		UserEntity userEntity = new UserEntity();
		userEntity = userEntityFile.getUserEntity();
		entityContext.append("Entity : " +userEntity.getEntity_name()+"\n");
		Iterator roleIterator = userEntityFile.getEntityRoles().iterator();
		while (roleIterator.hasNext())
		{
			role = (GTPRole) roleIterator.next();
			entityContext.append("Role :"+role.getDescription()+"\n");
		}
	}
	
	/**
	 * Adds each role of the holder to the request's audit context through Audit.updateContext, one
	 * call per role; a holder with no roles adds nothing.
	 */
	private static void setEntityAudit(RunData data, UserEntityFileTnx userEntityFile, GTPUser updatedUser) {
		GTPRole role=null;
		StringBuilder entityContext = new StringBuilder();
		UserEntity userEntity = new UserEntity();
		userEntity = userEntityFile.getUserEntity();
		entityContext.append("Entity : " +userEntity.getEntity_name()+"\n");
		Iterator roleIterator = userEntityFile.getEntityRoles().iterator();
		while (roleIterator.hasNext())
		{
			role = (GTPRole) roleIterator.next();
			entityContext.append("Role :"+role.getDescription()+"\n");
			com.oblatro.portal.common.services.Audit.updateContext(data, role);
		}
	}
}
