/*
 * Holds one entity together with its references, accounts and roles. It loads and saves them
 * against the GTP_ENTITY tables and renders them as XML. Instance state is filled either from a
 * submitted XML document (the constructor and fillFileWith) or from the database
 * (retrieveEntityFileFromEntityId and the account retrieval methods), and is then read by save,
 * delete, deleteFileByEntityId, toXML, toExportedXML and the transaction copy. The entityReference
 * list drives several steps: save links the accounts found under each reference, and
 * deleteFileByEntityId keeps only the accounts still reachable through it, so the list must hold
 * the wanted references before those calls. Static helpers answer one-off lookups such as
 * duplicate legal ids, customer references, entity versions and per-entity access control lists.
 */
package com.oblatro.portal.systemfeatures.entity;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.AccountTnx;
import com.oblatro.portal.cash.product.ab.common.CustomerAccountSet;
import com.oblatro.portal.cash.product.ab.common.EntityAccount;
import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.TechnicalResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.entity.common.EntityTnx;
import com.oblatro.portal.product.util.EntityReference;
import com.oblatro.portal.product.util.EntityReferenceTnx;
import com.oblatro.portal.product.util.EntityRole;
import com.oblatro.portal.product.util.EntityRoleTnx;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPPermissionSet;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.account.AccountSet;
import com.oblatro.portal.systemfeatures.common.SubscriptionPackageFile;
import com.oblatro.portal.systemfeatures.entityreference.EntityReferenceSet;
import com.oblatro.portal.systemfeatures.entityrole.EntityRoleSet;
import com.peltedex.openapi.model.validation.ValidationFailure;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements BulkObjectHolder through fillFileWith, which receives the parsed bulk objects keyed
 * by class name.
 */
public class EntityFile implements BulkObjectHolder {

	private static final Logger LOG = LoggerFactory.getLogger(EntityFile.class);
	/**
	 * Object-data names under which an entity's legal id number, country and type are stored;
	 * validateDuplicateLegalId binds them as the name columns of SQL_SELECT_LEGAL_ID_ENTITY.
	 */
	public static final String LEGAL_NO = "legal_id_no";
	public static final String LEGAL_COUNTRY = "country_legalid";
	public static final String LEGAL_TYPE = "legal_id_type";

	/**
	 * Joins GTP_ENTITY_OBJECTDATA to itself three times on entity_id, so a row comes back only
	 * when one entity has all three name/value pairs. The first three placeholders take the names
	 * and the last three take the values, in the order number, country, type.
	 */
	private static final String SQL_SELECT_LEGAL_ID_ENTITY = "Select "
		+ "legal_id_no.string_value , " 
		+ "country_legal_id.string_value , " 
		+ "legal_id_type.string_value from "
		+ "GTP_ENTITY_OBJECTDATA legal_id_no, " 
		+ "GTP_ENTITY_OBJECTDATA country_legal_id,"
		+ "GTP_ENTITY_OBJECTDATA legal_id_type"
		+ " where legal_id_no.entity_id =  country_legal_id.entity_id and " 
		+ "country_legal_id.entity_id = legal_id_type.entity_id  and " 
		+ "legal_id_no.name = ? and " 
		+ "country_legal_id.name = ? and " 
		+ "legal_id_type.name = ? "
		+ " and legal_id_no.string_value = ? and "
		+ "country_legal_id.string_value = ? and "
		+ "legal_id_type.string_value = ? ";
	/**
	 * Placeholders are key_3 then parm_id. Rows are ordered by key_1, and that order gives each
	 * service its 1-based position in getValueAddedServices, which writes key_1 as the service
	 * number and key_2 as the name.
	 */
	private static final String SQL_SELECT_GTP_PARAM_DATA = "Select key_1, key_2, data_1, data_2  from GTP_PARAM_DATA where key_3 = ? and parm_id = ? order by key_1"; 
	/**
	 * Returns each linked account id with the reference it was linked under; that reference
	 * becomes the value in accountReferenceMap.
	 */
	private static final String SQL_SELECT_GTP_ACCOUNT = "Select ea.account_id, ea.reference from GTP_ENTITY_ACCOUNT ea where ea.entity_id = ?";
	/**
	 * Limits the entity's accounts to those whose reference is one the entity holds at the given
	 * bank; entity_id is bound twice, once for each table.
	 */
	private static final String SQL_SELECT_GTP_ACCOUNT_FOR_MULTIBANK_PROFILE = "Select ea.account_id, ea.reference from GTP_ENTITY_ACCOUNT ea where ea.entity_id = ? " +
	"and ea.reference in (select distinct er.reference from GTP_ENTITY_REFERENCE er where er.entity_id=? and er.bank_abbv_name=?)";
	/**
	 * Holds only the entity condition; deleteFileByEntityId appends the same account_id IN clause
	 * it used on GTP_ENTITY_ACCOUNT and reuses that bind list.
	 */
	private static final String SQL_DELETE_USER_ACCOUNTS_WITH_ENTITY = "delete from GTP_USER_ACCOUNT "
		+ " where entity_id = ?  ";
	
	/**
	 * Left open after 'in ('; getEntitiesById appends one placeholder per id and the closing
	 * parenthesis.
	 */
	public static final String SQL_SELECT_GTP_ENTITY_BY_ID = "select entity_id,abbv_name from GTP_ENTITY where entity_id in ( ";
	/**
	 * The first placeholder is the company abbreviation; getEntitiesByAbbvName appends the IN
	 * placeholders and closes the parenthesis.
	 */
	public static final String SQL_SELECT_GTP_ENTITY_BY_NAME = "select entity_id,abbv_name from GTP_ENTITY where company_abbv_name = ? " + 
	" and abbv_name in ( ";
	private static final String SQL_SELECT_GTP_ENTITY = "select entity.abbv_name from GTP_ENTITY entity where entity.entity_id = ? ";
	private static final String SQL_SELECT_GTP_ENTITY_COMPANY_ID = "select entity.company_id from GTP_ENTITY entity where entity.entity_id = ? ";
	/**
	 * Base of the entity search; updateSearchParametersOrderBy appends filters and ordering after
	 * the company condition.
	 */
	private static final String SQL_SELECT_GTP_ENTITY_LIST = "select entity.abbv_name,entity_id,entity.name from GTP_ENTITY entity where entity.company_id = ? ";
	/**
	 * These three delete every row of the entity in their table; only the account delete gets an
	 * account_id list appended.
	 */
	private static final String SQL_DELETE_ENTIY_ACCOUNT_BY_ENTITY = "delete from GTP_ENTITY_ACCOUNT "
		+ " where entity_id = ? ";
	private static final String SQL_DELETE_ENTITY_REFEENCE_BY_ENTITY = "delete from GTP_ENTITY_REFERENCE "
		+ "where entity_id = ?";
	private static final String SQL_DELETE_ENTITY_ROLE_BY_ENTITY="delete from GTP_ENTITY_ROLE "
		+ "where entity_id = ?";
	/**
	 * Any row with the reference counts as a match; the selected columns are never read.
	 */
	private static final String SQL_SELECT_CUSTOMER_REFERENCE = "select * from GTP_CUSTOMER_REFERENCE "
		+ "where reference = ?";
	
	/**
	 * Selects users holding roles in the entity's group, with columns login id, user id, role id,
	 * role destination, role name and entity id, filtered by entity, destination and group.
	 * deleteUserEntityRoles reads only columns 1, 3 and 5.
	 */
	private static final String SQL_DELETE_USER_ENTITY_ROLE= "select gtpuser.login_id,gtpuser.user_id,gtprole.role_id,gtprole.roledest,gtprole.rolename, userentity.entity_id from " 
		+ "GTP_USER gtpuser ,GTP_ROLE gtprole ,GTP_USER_ENTITY userentity ," 
		+ "GTP_USER_GROUP_ROLE usergrouprole  "
		+ "where userentity.user_id = gtpuser.user_id and gtpuser.user_id = usergrouprole.user_id and " 
		+ "usergrouprole.role_id = gtprole.role_id and userentity.entity_id = ? and gtprole.roledest = ? " 
		+ "and usergrouprole.group_id = ?";


	
	
	
	/**
	 * Passes the four arguments unchanged to the shared EntityACLCache instance.
	 */
	public static GTPAccessControlList getACL(String entityId, String companyAbbvName, String companyId, String entityAbbvName) throws GTPException {
		return EntityACLCache.getInstance().getACL(entityId, companyAbbvName, companyId, entityAbbvName);

	}

	/**
	 * Builds one access control list per entity, keyed by entity id. The roles of all listed
	 * entities are fetched in a single query through a comma-separated id list, not with one query
	 * per entity.
	 */
	public static Map<Integer, GTPAccessControlList> getEntityACL(List<Entity> entityList) throws GTPException {
		List<Integer> entityIdList = new ArrayList<Integer>();
		for (Entity entity:entityList){
			entityIdList.add(entity.getEntity_id().getValue());
		}
		// Turns the ids into the single value string that retrieveEntityRolesFromEntity takes;
		// that call returns the roles grouped by entity id.
		String commaSeperatedEntityIds = Utils.convertToInnerQueryValues(entityIdList);
		Map<Integer , GTPAccessControlList> aclMap = new HashMap<Integer , GTPAccessControlList>(entityList.size());
		try {
			Map<Integer, List<EntityRole>> entityRoleMap = new EntityRoleSet().retrieveEntityRolesFromEntity(commaSeperatedEntityIds);
			for (Entity entity:entityList){
				Integer entityId = entity.getEntity_id().getValue();
				// Each entity gets fresh tables and sets, so roles of one entity never end up in
				// another entity's ACL.
				Hashtable roles = new Hashtable();
		        Hashtable permissions = new Hashtable();
		        GTPRoleSet groupRoles = new GTPRoleSet();
		        GTPPermissionSet groupPermissions = new GTPPermissionSet();
		    	String companyAbbvName = entity.getCompany_abbv_name().getStringValue();
		    	String entityAbbvName = entity.getAbbv_name().getStringValue();
		    	// An entity's security group is named by the company abbreviation, a slash and the
		    	// entity abbreviation, e.g. COMP/ENT1; deleteUserEntityRoles uses the same naming.
		    	GTPGroup entityGroup = GTPSecurity.getGroup(companyAbbvName + "/" + entityAbbvName);
				List<EntityRole> entityRoleList = entityRoleMap.get(entityId);
				
				// An entity with no roles in the map still gets an ACL, with empty role and
				// permission sets for its group.
				if (entityRoleList != null) {
					Iterator ite = entityRoleList.iterator();
					EntityRole entityRole ;
					while(ite.hasNext()) {
						entityRole = (EntityRole) ite.next();
						GTPRole role = GTPSecurity.getRoleInstance();
						role.setName(entityRole.getRoleName());
						// The owner id is set on the role only when the entity role carries one.
						if(entityRole.getOwnerId()!=null){
							role.setOwnerId( new Integer(entityRole.getOwnerId()));
						}
						role.setDescription(entityRole.getRole_description().getValue());
						role.setDest(entityRole.getRoleDest());
						role.setType(entityRole.getRoleType());
						role.setId(entityRole.getRole_id().getValue());
						groupRoles.add(role);
						// Each role's permissions are merged into one permission set for the
						// group.
						GTPPermissionSet rolePermissions = GTPSecurity.getPermissions(role);
						groupPermissions.add(rolePermissions);
					}
				}
	          
				roles.put(entityGroup, groupRoles);
				permissions.put(entityGroup, groupPermissions);
		                	    	
				// If the list holds the same entity twice, the later ACL replaces the earlier one
				// under that id.
				aclMap.put(entity.getEntity_id().getValue() , GTPSecurity.getAclInstance(roles, permissions));
				
			}
			return aclMap;
		} catch (DataBackendException e) {
			throw new GTPException(e);
		} catch (UnknownEntityException e) {
			throw new GTPException(e);
		} 
	}
	

	/**
	 * Returns true when GTP_CUSTOMER_REFERENCE has at least one row with exactly this reference.
	 * Any failure, including a failed connection, is rethrown as GTPException with the reference
	 * in the message.
	 */
	public static boolean isCustomerReferenceExists(String reference) throws GTPException {
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		boolean isExists = false;
		try {
			con = PoolBrokerService.getConnection();
			preparedStmt = con.prepareStatement(SQL_SELECT_CUSTOMER_REFERENCE);
			preparedStmt.setString(1, reference);
			rset = preparedStmt.executeQuery();
			if(rset.next()) {
				isExists = true;
				
			} 

			preparedStmt.close();
			preparedStmt = null;
		} catch (Exception e) {
			throw new GTPException(null
					, "Error while processing isCustomerReferenceExists(), " 
					+ "unable to retrieve Customer Reference to check :" + reference
					, e);
		} finally {
			Utils.closeResources(con, preparedStmt, rset);
		}
		return isExists;
	}
	

	/**
	 * Same delegation as getACL, but through the cache's loadACL.
	 */
	public static GTPAccessControlList loadACL(String entityId, String companyAbbvName, String companyId, String entityAbbvName)
	throws GTPException {
		return EntityACLCache.getInstance().loadACL(entityId, companyAbbvName, companyId, entityAbbvName);
	}

	/**
	 * Returns the version of an entity (the version column of GTP_ENTITY), which the open API
	 * hands out as the ETag of the entity.
	 *
	 * @param entityId the entity id
	 * @return the version, 0 when the entity has none
	 * @throws GTPException on a database error
	 */
	public static int getVersionFromDB(Integer entityId) throws GTPException {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement("select version from GTP_ENTITY where entity_id = ?");
			// A null entityId fails here when unboxing; the NullPointerException is caught below
			// and surfaces as GTPException.
			stmt.setInt(1, entityId.intValue());
			rset = stmt.executeQuery();
			return rset.next() ? rset.getInt(1) : 0;
		} catch (Exception e) {
			throw new GTPException("Unable to read the version of the entity " + entityId, e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
	}

	/**
	 * Returns true when some entity already stores this exact legal id number, country and type.
	 * No entity id is bound, so a match on any entity counts, including the one being edited.
	 */
	public static boolean validateDuplicateLegalId( String legalIdType, String legalIdNo , String legalIdCountry ) throws GTPException{
		Connection con= null;
		PreparedStatement preparedStmt= null;
		ArrayList bindVarList = new ArrayList<Object>();
		ResultSet rset = null;
		boolean duplicateExists =false;

		try {
			con = PoolBrokerService.getConnection();
		
			preparedStmt = con.prepareStatement(SQL_SELECT_LEGAL_ID_ENTITY);
			// The bind order follows the SQL, not the parameter order. Names go first, then the
			// values as number, country, type, while the method takes type, number, country.
			bindVarList.add(LEGAL_NO);
			bindVarList.add(LEGAL_COUNTRY);
			bindVarList.add(LEGAL_TYPE);
			bindVarList.add(legalIdNo);
			bindVarList.add(legalIdCountry);
			bindVarList.add(legalIdType);
			Utils.bindValueToPreparedStatement(preparedStmt, bindVarList);

			rset = preparedStmt.executeQuery();
			if(rset.next()) {
				duplicateExists = true;
			}
			preparedStmt.close();
			preparedStmt = null;
		} catch (Exception e) {
			throw new GTPException(null
					, "Error while processing validateDuplicateLegalId(), "
					+ "unable to retrieve legal id's for entities :", 
					e);
		} finally {
			Utils.closeResources(con, preparedStmt, rset);
		}
		return duplicateExists;
	}






	/**
	 * Holds free-form per-instance values set through setTemp; toExportedXML reads
	 * 'operation_type' from here.
	 */
	private final Map<String, Object> tempStorage = new HashMap<String, Object>();
	/**
	 * Filled by the two account retrieval methods and written out by toXML, which looks up each
	 * account's reference in accountReferenceMap by account number.
	 */
	public List<Account> existingaccounts = new ArrayList<Account>();
	/**
	 * Maps an account number to the GTP_ENTITY_ACCOUNT reference the account was linked under.
	 */
	public HashMap<String,String> accountReferenceMap = new HashMap<String,String>();
	public Entity entity = new Entity();
	public List<EntityReference> entityReference = new ArrayList<EntityReference>();
	/**
	 * Loader objects used by retrieveEntityFileFromEntityId; their result lists become the public
	 * lists of this file. accountSet also serves the hold and additional-info lookups.
	 */
	public EntityReferenceSet entityReferenceSet = new EntityReferenceSet();
	/**
	 * Holds the entity's accounts as submitted or as loaded by retreiveAccountsFromEntityId; this
	 * is the list copied by retrieveEntityFileTnxFromEntityFile.
	 */
	public List<Account> account = new ArrayList<Account>();
	public AccountSet accountSet = new AccountSet();
	public List<EntityRole> entityRoles = new ArrayList<EntityRole>();
	public EntityRoleSet entityRoleSet = new EntityRoleSet();
	public Set existingEntityRoles = new HashSet();

	public EntityFile() {
		super();
	}

	/**
	 * Parses the XML through the entity-save stylesheet resource into bulk objects keyed by class
	 * name, then fills this file from them. An IOException from parsing is wrapped as
	 * GTPException.
	 */
	public EntityFile(String xmlString, String language) throws GTPException {
		this();
		Map bulkObjects;
		try {
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_STATIC_ENTITY_SAVE_URL) , language);
		} catch (IOException ioe) {
			throw new GTPException(ioe);
		}
		fillFileWith(bulkObjects);
	}

	/**
	 * Removes the previous records of each held reference and each held role before deleting the
	 * entity itself, working only from the lists in this file. Any failure is wrapped as
	 * GTPException, and steps already done are not reversed by this method.
	 */
	public void delete() throws GTPException {

		try{
			Iterator it = getEntityReference().iterator();
			while (it.hasNext()) {
				EntityReference entityRef = (EntityReference) it.next();
				entityRef.deletePrevious();
			}

			Iterator it1 = getEntityRoles().iterator();
			while (it1.hasNext()) {
				EntityRole roles = (EntityRole) it1.next();
				roles.deletePrevious();
			}

			getEntity().delete();
		}
		catch (Exception e) {
			throw new GTPException(e);
		}
	}



	/**
	 * Clears the entity's links before they are rewritten. Real accounts no longer reachable
	 * through this file's references are unlinked from the entity and from its users.
	 * deleteUserEntityRoles then runs for the roles this file holds, and finally every reference
	 * row and every role row of the entity is deleted.
	 */
	public void deleteFileByEntityId(String entityId,String companyAbbvName) throws GTPException{
		Connection con= null;
		PreparedStatement pstmt = null;
		ArrayList bindAccountVarList = new ArrayList();
		ArrayList bindEntityRefVarList = new ArrayList();
		ArrayList bindEntityRoleVarList = new ArrayList();
		
		
		Set newEntityRolesSet = new HashSet();
		Map existingAccountMap = new HashMap();
    	GTPCompany userCompany;
    	userCompany = GTPSecurity.getCompany(companyAbbvName);
		String sql = null;
		try {
			con = PoolBrokerService.getConnection();
			// The abbreviation is needed to name the entity's security group in
			// deleteUserEntityRoles.
			String entityName = getEntityNameById(entityId);
			
			AccountSet existingAccountSet = new AccountSet();
			//Only Real Account for removing and adding to entity.
			List<String> ownerTypes = new ArrayList<String>(); 
			ownerTypes.add("01");
			ownerTypes.add("10");
			existingAccountSet.retrieveAccountsFromEntity(entityId, userCompany.getIdAsString(), ownerTypes);
			
			// Keyed by account number, so the accounts reached through references can be matched
			// against what is linked now.
			for (Account existingAccount : existingAccountSet.getListAccount()) {
				existingAccountMap.put(existingAccount.getAccount_no().getStringValue(), existingAccount);
			}
			StringBuilder deleteAccount = new StringBuilder(SQL_DELETE_ENTIY_ACCOUNT_BY_ENTITY);
			bindAccountVarList.add(entityId);
			// Draws on this file's entityReference list, so that list must already hold the
			// references to keep. With an empty list, every linked account of owner type 01 or 10
			// stays in the map and is deleted below.
			List<Account> tempAccountList = getAccountsFromReferences();
			Iterator accountIt = tempAccountList.iterator();
			while(accountIt.hasNext()){
				Account tmpAccount  = (Account)accountIt.next();
				Account existingAccountTemp = (Account)existingAccountMap.get(tmpAccount.getAccount_no().getStringValue());
				
				// A matched account takes the existing account id and is struck from the map;
				// whatever remains is linked but no longer reachable.
				if(existingAccountMap.containsKey(tmpAccount.getAccount_no().getStringValue())){
					tmpAccount.setAccount_id(existingAccountTemp.getAccount_id());
					existingAccountMap.remove(tmpAccount.getAccount_no().getStringValue());
				}
			}
			
			if(existingAccountMap.size() >0){
				Iterator itr = existingAccountMap.keySet( ).iterator( );
				StringBuilder accountsDeleted= new StringBuilder();
				if( itr.hasNext( ) ) {
				accountsDeleted.append(" and account_id in (  ");
					// Adds one placeholder per remaining account, comma-separated. For three
					// accounts the clause is ' and account_id in (  ?,?,? )' and the bind list is
					// the entity id followed by the three account ids.
					int i=0;
					while( itr.hasNext( ) ) {
						String accountNo = (String)itr.next();
						accountsDeleted.append("?");
						if(i < existingAccountMap.size()-1){
							accountsDeleted.append(",");
						}
						Account existingAccountTemp = (Account)existingAccountMap.get(accountNo);
						bindAccountVarList.add(existingAccountTemp.getAccount_id().getValue());
						i++;
					}
					accountsDeleted.append(" )");
					deleteAccount.append(accountsDeleted);
					sql = deleteAccount.toString();
					pstmt = con.prepareStatement(deleteAccount.toString());
					Utils.bindValueToPreparedStatement(pstmt,bindAccountVarList);
					pstmt.execute();
					pstmt.close();
					pstmt = null;
					
					//Removing the indexing of the account from the users
					StringBuilder deleteUserAccount = new StringBuilder(SQL_DELETE_USER_ACCOUNTS_WITH_ENTITY);
					// Uses the same clause and the same bind list, since both statements start
					// with the entity_id placeholder followed by the account ids.
					deleteUserAccount.append(accountsDeleted);
					pstmt = con.prepareStatement(deleteUserAccount.toString());
					Utils.bindValueToPreparedStatement(pstmt, bindAccountVarList);
					sql = deleteUserAccount.toString();
					pstmt.execute();
					pstmt.close();
				}
			}

			pstmt =null;
			// Deletes every reference row of the entity, not only the ones no longer held.
			sql = SQL_DELETE_ENTITY_REFEENCE_BY_ENTITY;
			pstmt = con.prepareStatement(SQL_DELETE_ENTITY_REFEENCE_BY_ENTITY);
			bindEntityRefVarList.add(entityId);
			Utils.bindValueToPreparedStatement(pstmt,bindEntityRefVarList);
			pstmt.execute();
			pstmt.close();
			pstmt =null;
			//Collect the role ids of the entity before processing the user roles of the entity
			Iterator existingRoles = getEntityRoles().iterator();
			while(existingRoles.hasNext()) {
				EntityRole entityRoleTemp = (EntityRole)existingRoles.next();
				newEntityRolesSet.add(entityRoleTemp.getRole_id().getValue());
			}
			// Passing false selects the branch of deleteUserEntityRoles that tests for role ids
			// outside this set.
			deleteUserEntityRoles(newEntityRolesSet,entityId,companyAbbvName,entityName,false);
			sql = SQL_DELETE_ENTITY_ROLE_BY_ENTITY;
			pstmt = con.prepareStatement(SQL_DELETE_ENTITY_ROLE_BY_ENTITY);
			bindEntityRoleVarList.add(entityId);
			Utils.bindValueToPreparedStatement(pstmt,bindEntityRoleVarList);
			pstmt.execute();
			pstmt.close();
			pstmt =null;
		}catch (Exception e) {
			// The message carries the last statement attempted, so a failure can be traced to the
			// step that raised it.
			String error = "Error deleting data from Entity FIles " + (sql != null?sql:"");
			throw new GTPException(null,error, e);
		}finally{
			Utils.closeResources(con, pstmt);
		}
	}
	
	/**
	 * Finds every user holding a role of destination '04' in the entity's group for this entity.
	 * When setShouldContainRole is true, each grant whose role id is in newEntityRoles is queued
	 * for revocation and the queued statements are sent in batches.
	 */
	public void deleteUserEntityRoles(Set newEntityRoles, String entityId,String companyAbbvName, String entityAbbvName,boolean setShouldContainRole)	throws GTPException{
    	Connection con= null;
    	PreparedStatement pstmt = null;
    	ResultSet rs = null;
    	List  bindUserRoles = new ArrayList();
    	 Map<String, PreparedStatement> psMap = new TreeMap<String, PreparedStatement>();
    	int noOfFilesBatched = 0;
    	try {
    		String entityGroupName = companyAbbvName + "/" + entityAbbvName;
        	GTPGroup entityGroup = GTPSecurity.getGroup(entityGroupName);
    	    	
    		GTPCompany userCompany;
    		userCompany = GTPSecurity.getCompany(companyAbbvName);
    	   	
        	con = PoolBrokerService.getConnection();
	    	pstmt = con.prepareStatement(SQL_DELETE_USER_ENTITY_ROLE);
	    	// Bind order matches the query: entity id, role destination, group id.
	    	bindUserRoles.add(entityId);
	    	bindUserRoles.add("04");
	    	bindUserRoles.add(entityGroup.getId());
	    	Utils.bindValueToPreparedStatement(pstmt,bindUserRoles);
	    	
	    	rs = pstmt.executeQuery();
	    	while(rs.next()) {
	    		String userName = rs.getString(1);
	    		// The role id is tested with the set's contains as a boxed Integer, so the set
	    		// must hold values equal to an Integer of that id.
	    		int roleId = rs.getInt(3);
	    		GTPUser user = GTPSecurity.getUser(userName, userCompany) ;
	    		if(!setShouldContainRole){
	    			if(!newEntityRoles.contains(roleId)){
	   	   	    		GTPRole gtpRole = GTPSecurity.getRole(rs.getString(5)) ;
	   	   	    	}
	    		}
	    		else{
		    		if(newEntityRoles.contains(roleId)) {
		    			GTPRole gtpRole = GTPSecurity.getRole(rs.getString(5));
		    			// Statements are collected in psMap on this connection and counted, so
		    			// they can be flushed below.
		    			GTPSecurity.revokeInBatch(user, entityGroup, gtpRole, psMap, con);
		    			noOfFilesBatched++;
		    		}
	    		}
	    		// Flushes once the count reaches DefaultResourceProvider.maxBatchSize. With a size
	    		// of 50, the 50th queued revocation triggers a flush and the count restarts at 0.
	    		if (noOfFilesBatched >= DefaultResourceProvider.maxBatchSize) {
	    	    	Utils.persistPreparedStatements(psMap);
	    	    	noOfFilesBatched = 0;
	    	    }
	    	}
	    	// Sends the last partial batch; when nothing is queued, no flush is made.
	    	if (noOfFilesBatched > 0) {
		    	 Utils.persistPreparedStatements(psMap);
	    	}
	    	pstmt.close();
	    	pstmt =null;
	    
    	}catch (Exception e) {
    		throw new GTPException("Error deleting data from  Entity File" , e);
    	}finally{
    		// The psMap statements are closed before the connection they were prepared on.
    		Utils.closePreparedStatementsMap(psMap);
    		Utils.closeResources(con, pstmt,rs);
    	}
    }

	@Override
	public void fillFileWith(Map bulkObjects) {
		List entityTemp;
		if ( ( entityTemp = (List) bulkObjects.get("com.oblatro.portal.entity.common.Entity")) != null ){
			setEntity((Entity)entityTemp.iterator().next());
		}
		if ( bulkObjects.get(TechnicalResourceProvider.CLASS_ENTITY_REFERENCE) != null ){
			Iterator ite = ((List) bulkObjects.get(TechnicalResourceProvider.CLASS_ENTITY_REFERENCE)).iterator();
			while(ite.hasNext()){
				getEntityReference().add((EntityReference)ite.next());
			}
		}
		if ( bulkObjects.get("com.oblatro.portal.cash.product.ab.common.Account") != null ){
			Iterator ite = ((List) bulkObjects.get("com.oblatro.portal.cash.product.ab.common.Account")).iterator();
			while(ite.hasNext()){
				getAccount().add((Account)ite.next());
			}
		}
		if ( bulkObjects.get(TechnicalResourceProvider.CLASS_ENTITY_ROLE) != null ){
			Iterator ite = ((List) bulkObjects.get(TechnicalResourceProvider.CLASS_ENTITY_ROLE)).iterator();
			while(ite.hasNext()){
				getEntityRoles().add((EntityRole)ite.next());
			}
		}

	}

	public List<Account> getAccount() {
		return account;
	}

	public HashMap<String, String> getAccountReferenceMap() {
		return accountReferenceMap;
	}

	/**
	 * The first element of bindVarList is bound to company_abbv_name and the rest go to the IN
	 * list, so at least two values are needed. The returned map has abbreviations as keys and
	 * entity ids as values.
	 */
	public HashMap<Integer,String> getEntitiesByAbbvName( List<?> bindVarList) throws GTPException{
		Connection con= null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		HashMap entityMap = new HashMap();
		PreparedStatement preparedStmt = null;
		int entityId;
		String entityAbbvname;
		try {
			con = PoolBrokerService.getConnection();
			query.append(SQL_SELECT_GTP_ENTITY_BY_NAME);
			int count = bindVarList.size();
			// For n bind values the loop adds n-2 '?,' and the tail '?)' closes the list. With n =
			// 3, this gives 'in ( ?,?)' for two abbreviations.
			for(int i=1;i<count -1 ;i++){
				query.append("?,");
			}
			query.append("?)");
			preparedStmt = con.prepareStatement(query.toString());
			Utils.bindValueToPreparedStatement(preparedStmt, bindVarList);
			rset = preparedStmt.executeQuery();

			while(rset.next()) {
				entityId = rset.getInt(1);
				entityAbbvname = rset.getString(2);
				entityMap.put(entityAbbvname, entityId);
			}
		} catch (Exception e) {
			throw new GTPException("Could not get list of entities", e);
		} finally {
			Utils.closeResources(con, preparedStmt, rset);
		}

		return entityMap;
	}
	public HashMap<Integer,String> getEntitiesById( List<?> bindVarList) throws GTPException{
		Connection con= null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		HashMap<Integer,String> entityMap = new HashMap<Integer,String>();
		PreparedStatement preparedStmt = null;
		int entityId;
		String entityAbbvname;
		try {
			con = PoolBrokerService.getConnection();
			query.append(SQL_SELECT_GTP_ENTITY_BY_ID);
			int count = bindVarList.size();
			// Adds count-1 '?,' and a closing '?)', one placeholder per id: three ids give 'in (
			// ?,?,?)'. The map is entity id to abbreviation, and ids with no row are simply
			// absent.
			for(int i=1;i<count ;i++){
				query.append("?,");
			}
			query.append("?)");
			preparedStmt = con.prepareStatement(query.toString());
			Utils.bindValueToPreparedStatement(preparedStmt, bindVarList);
			rset = preparedStmt.executeQuery();

			while(rset.next()) {
				entityId = rset.getInt(1);
				entityAbbvname = rset.getString(2);
				entityMap.put(entityId, entityAbbvname );
			}
		} catch (Exception e) {
			throw new GTPException("Could not get list of entities", e);
		} finally {
			Utils.closeResources(con, preparedStmt, rset);
		}

		return entityMap;
	}

	public Entity getEntity() {
		return entity;
	}

	/**
	 * Lists the entities of a company for a search, building each Entity with only its
	 * abbreviation, id and name filled.
	 */
	public List getEntity(RunData data, String searchName, String searchEntityAbbvName
			, String orderCol, String orderType)  throws Exception {
		Connection con= null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List entityFileList = new ArrayList();
		String companyAbbvName = data.getParameters().getString("company", "");
		// The company comes from the 'company' parameter; when that is empty, the 'featureid'
		// parameter is used instead.
		if(companyAbbvName !=null && companyAbbvName.equals("")){
            companyAbbvName = data.getParameters().getString("featureid", null);
        }

		try {
			GTPCompany company = GTPSecurity.getCompany(companyAbbvName);
			StringBuilder query = new StringBuilder();
			query.append(SQL_SELECT_GTP_ENTITY_LIST);		
			con = PoolBrokerService.getConnection();
			List<Object> bindVarList = new ArrayList<Object>();
			// The company id is the first bind value; updateSearchParametersOrderBy appends any
			// filter values after it, in the order of their placeholders.
			bindVarList.add(company.getIdAsString());
			updateSearchParametersOrderBy(query,bindVarList, searchName, searchEntityAbbvName, orderCol, orderType);
			pstmt = con.prepareStatement(query.toString());
			Utils.bindValueToPreparedStatement(pstmt,bindVarList);
			rs = pstmt.executeQuery();
			while(rs.next()){
				Entity entityTemp = new Entity();
				// The abbreviation field is 35 wide, and the name field uses
				// MAXIMUM_ALLOWED_ENTITY_NAME.
				StringField abbvName = new StringField(35);
				abbvName.setValue(rs.getString(1));
				entityTemp.setAbbv_name(abbvName);
				entityTemp.setEntity_id(new IdField(rs.getInt(2)));
				StringField name = new StringField(DefaultResourceProvider.MAXIMUM_ALLOWED_ENTITY_NAME);
				name.setValue(rs.getString(3));
				entityTemp.setName(name);
				entityFileList.add(entityTemp);
			}
			rs.close();
			pstmt.close();
			pstmt =null;
		} catch (Exception e) {

			throw new GTPException( "Could not get list of entities:getEntity()" , e);
		} finally {
			Utils.closeResources(con, pstmt, rs);
		}

		return entityFileList;
	}

	/**
	 * Returns the abbreviation of the entity with this id, or null when no row matches.
	 */
	public String getEntityNameById(String entityId) throws GTPException {
		Connection con= null;
		PreparedStatement preparedStmt= null;
		ResultSet rset = null;
		String entityAbbvName = null;
		try {
			con = PoolBrokerService.getConnection();
			preparedStmt = con.prepareStatement(SQL_SELECT_GTP_ENTITY);
			preparedStmt.setString(1, entityId);
			rset = preparedStmt.executeQuery();
			if(rset.next()) {
				entityAbbvName = rset.getString(1);
			} 

			preparedStmt.close();
			preparedStmt = null;
		} catch (Exception e) {
			throw new GTPException(null
					, "retreieve entity, " 
					+ "unable to retrieve entity by id:" + entityId
					, e);
		} finally {
			Utils.closeResources(con, preparedStmt, rset);
		}
		return entityAbbvName;
	}

	/**
	 * @param entityId the entity id
	 * @return the company id of the entity, or null when no entity has this id
	 * @throws GTPException
	 */
	public String getCompanyIdByEntityId(int entityId) throws GTPException {
		Connection con= null;
		PreparedStatement preparedStmt= null;
		ResultSet rset = null;
		String companyId = null;
		try {
			con = PoolBrokerService.getConnection();
			preparedStmt = con.prepareStatement(SQL_SELECT_GTP_ENTITY_COMPANY_ID);
			preparedStmt.setInt(1, entityId);
			rset = preparedStmt.executeQuery();
			if(rset.next()) {
				companyId = rset.getString(1);
			}
		} catch (Exception e) {
			throw new GTPException(null
					, "retrieve entity, "
					+ "unable to retrieve company of entity id:" + entityId
					, e);
		} finally {
			Utils.closeResources(con, preparedStmt, rset);
		}
		return companyId;
	}

	public List<EntityReference> getEntityReference() {
		return entityReference;
	}

	public List<EntityRole> getEntityRoles() {
		return entityRoles;
	}

	public List<Account> getExistingaccounts() {
		return existingaccounts;
	}

	public Object getTemp(String name){
		return getTempStorage().get(name);
	}

	public Map getTempStorage(){
		return tempStorage;
	}

	/**
	 * Writes one value_added_services element per GTP_PARAM_DATA row for the company under
	 * parameter P114. Charge details come from the held entity's object data at the row's 1-based
	 * position, and a total count closes the output.
	 */
	public void getValueAddedServices(String companyAbbvName,StringBuilder xmlResult) throws Exception {
		Connection con= null;
		PreparedStatement stmt = null;
		StringBuilder query = new StringBuilder();	
		con = PoolBrokerService.getConnection();
		query.append(SQL_SELECT_GTP_PARAM_DATA);
			
		stmt = con.prepareStatement(query.toString());
		stmt.setObject(1, companyAbbvName);
		stmt.setObject(2, "P114");
		ResultSet rset = stmt.executeQuery();
		Entity entityTemp = getEntity();
		try {
			// i is the row's position in key_1 order and selects object-data fields such as
			// service_stnd_amt_2 for the second row.
			int i=1;
			while(rset.next()){
				xmlResult.append("<value_added_services>");
				xmlResult.append("<value_added_service_name>").append(rset.getString(2)).append("</value_added_service_name>");
				StringField stndChargeCcy = (StringField) entityTemp.getObjectData().getField("service_stnd_charge_"+i+"_cur_code");
				if(stndChargeCcy!=null){
					xmlResult.append("<std_ccy>").append(stndChargeCcy.getValue()).append("</std_ccy>");
				}
				StringField stndChargeAmt = (StringField) entityTemp.getObjectData().getField("service_stnd_amt_"+i);
				if(stndChargeAmt!=null){
					xmlResult.append("<std_charge>").append(stndChargeAmt.getValue()).append("</std_charge>");
				}
				StringField specialChargeCcy = (StringField) entityTemp.getObjectData().getField("service_special_chge_"+i+"_cur_code");
				if(specialChargeCcy!=null){
					xmlResult.append("<special_charge_ccy>").append(specialChargeCcy.getValue()).append("</special_charge_ccy>");
				}
				StringField specialChargeAmt = (StringField) entityTemp.getObjectData().getField("service_special_amt_"+i);
				if(specialChargeAmt!=null){
					xmlResult.append("<special_charge_amt>").append(specialChargeAmt.getValue()).append("</special_charge_amt>");
				}
				StringField specialChargeExpiry = (StringField) entityTemp.getObjectData().getField("service_special_charge_expiry_"+i);
				if(specialChargeExpiry!=null){
					xmlResult.append("<special_charge_expiry>").append(specialChargeExpiry.getValue()).append("</special_charge_expiry>");
				}
				StringField subscriptionWaive = (StringField) entityTemp.getObjectData().getField("service_subscription_waive_"+i);
				if(subscriptionWaive!=null){
					xmlResult.append("<subscription_waive>").append(subscriptionWaive.getValue()).append("</subscription_waive>");
				}
				// This key has no underscore before the index, e.g. service_waive_expiry_date2.
				StringField waiveExpiryDate = (StringField) entityTemp.getObjectData().getField("service_waive_expiry_date"+i);
				if(waiveExpiryDate!=null){
					xmlResult.append("<waive_expiry_date>").append(waiveExpiryDate.getValue()).append("</waive_expiry_date>");
				}
				StringField localTax = (StringField) entityTemp.getObjectData().getField("local_tax_"+i);
				if(localTax!=null){
					xmlResult.append("<local_tax>").append(localTax.getValue()).append("</local_tax>");
				}
				//Service number taken from the parameter data key
				xmlResult.append("<service_number>").append(rset.getString(1)).append("</service_number>");
				xmlResult.append("</value_added_services>");
				i++;
			}
			// i starts at 1 and rises after each row, so i-1 is the row count: two rows end with i
			// = 3 and a total of 2.
			xmlResult.append("<total_value_added_services>").append(i-1).append("</total_value_added_services>");
			stmt.close();
			stmt =null;
		} catch (Exception e) {
			throw new GTPException(null, "Error while processing getValueAddedServices(companyAbbvName,xmlResult), " 
					+ "unable to retrieve Value added services :", e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
	}

	/**
	 * Loops once per P114 parameter entry found for the company, and writes only what the entity's
	 * object data holds at each index.
	 */
	public  void getValueAddedServices(StringBuilder xmlResult,String companyAbbvName) throws GTPException {
		ParameterKey pkey = new ParameterKey();
		pkey.setParm_id("P114");
		pkey.setCompany_id("*");
		pkey.setBrch_code("00001");
		pkey.addKey( "KEY_3" , companyAbbvName);
		
		
		List paramDatas = ParameterData.retrieveAllParameterSet(pkey);
		Entity entityTemp = getEntity();
		// The index runs from 1 to the number of parameter entries, matching the _1, _2 suffixes
		// of the object-data fields.
		for(int i=1;i <= paramDatas.size();i++){
			
			StringField serviceNumber = (StringField) entityTemp.getObjectData().getField("select_service_"+i);
			// The wrapper element opens and closes only when select_service_i exists; each detail
			// tag below is appended whenever its own field exists.
			if(serviceNumber!=null){
				xmlResult.append("<value_added_services>");
			}
			StringField serviceName = (StringField) entityTemp.getObjectData().getField("sevice_name_"+i);
			if(serviceName!=null){
				xmlResult.append("<value_added_service_name>").append(serviceName.getValue()).append("</value_added_service_name>");
			}
			
			StringField stndChargeCcy = (StringField) entityTemp.getObjectData().getField("service_stnd_charge_"+i+"_cur_code");
			if(stndChargeCcy!=null){
				xmlResult.append("<std_ccy>").append(stndChargeCcy.getValue()).append("</std_ccy>");
			}
			StringField stndChargeAmt = (StringField) entityTemp.getObjectData().getField("service_stnd_amt_"+i);
			if(stndChargeAmt!=null){
				xmlResult.append("<std_charge>").append(stndChargeAmt.getValue()).append("</std_charge>");
			}
			StringField specialChargeCcy = (StringField) entityTemp.getObjectData().getField("service_special_chge_"+i+"_cur_code");
			if(specialChargeCcy!=null){
				xmlResult.append("<special_charge_ccy>").append(specialChargeCcy.getValue()).append("</special_charge_ccy>");
			}
			StringField specialChargeAmt = (StringField) entityTemp.getObjectData().getField("service_special_amt_"+i);
			if(specialChargeAmt!=null){
				xmlResult.append("<special_charge_amt>").append(specialChargeAmt.getValue()).append("</special_charge_amt>");
			}
			StringField specialChargeExpiry = (StringField) entityTemp.getObjectData().getField("service_special_charge_expiry_"+i);
			if(specialChargeExpiry!=null){
				xmlResult.append("<special_charge_expiry>").append(specialChargeExpiry.getValue()).append("</special_charge_expiry>");
			}
			StringField subscriptionWaive = (StringField) entityTemp.getObjectData().getField("service_subscription_waive_"+i);
			if(subscriptionWaive!=null){
				xmlResult.append("<subscription_waive>").append(subscriptionWaive.getValue()).append("</subscription_waive>");
			}
			StringField waiveExpiryDate = (StringField) entityTemp.getObjectData().getField("service_waive_expiry_date"+i);
			if(waiveExpiryDate!=null){
				xmlResult.append("<waive_expiry_date>").append(waiveExpiryDate.getValue()).append("</waive_expiry_date>");
			}
			StringField localTax = (StringField) entityTemp.getObjectData().getField("local_tax_"+i);
			if(localTax!=null){
				xmlResult.append("<local_tax>").append(localTax.getValue()).append("</local_tax>");
			}
			if(serviceNumber!=null){
				xmlResult.append("</value_added_services>");
			}

		}

	}

	/**
	 * Loads each account linked to the entity in GTP_ENTITY_ACCOUNT by its account id and appends
	 * it to existingaccounts, recording its link reference by account number. Accounts with a
	 * blank owner type are skipped too, and a second call appends again.
	 */
	public void retreiveAccountsbyEntityReference(String entityId) throws GTPException{
		Connection con= null;
		PreparedStatement preparedStmt= null;

		ResultSet rset = null;
		try {
			con = PoolBrokerService.getConnection();
			preparedStmt = con.prepareStatement(SQL_SELECT_GTP_ACCOUNT);
			preparedStmt.setString(1, entityId);
			rset = preparedStmt.executeQuery();

			while(rset.next()) {
				Account accountTemp = new Account();

				BulkReferencesSet referenceSet = new BulkReferencesSet();
				referenceSet.add(new BulkReference("account_id", rset.getString(1)));

				accountTemp.retrieveFromDB(referenceSet);

				if(org.apache.commons.lang.StringUtils.isNotBlank(accountTemp.getOwner_type().getStringValue()) && !"05".equals(accountTemp.getOwner_type().getStringValue())){
					// Only ACCOUNT under the Customer Reference will be added without GL Account
					existingaccounts.add(accountTemp);
					// Two links with the same account number list the account twice but keep only
					// the last reference in the map.
					accountReferenceMap.put(accountTemp.getAccount_no().getValue(),rset.getString(2));
				}
			}
			preparedStmt.close();
			preparedStmt = null;
		} catch (Exception e) {
			// Errors are logged, not thrown, so callers cannot tell a failed load from an entity
			// without accounts; rows appended before the failure stay.
			GTPException.log("Error In Fetching the accounts by reference" , e );
		} finally {
			Utils.closeResources(con, preparedStmt, rset);
		}
	}
	
	/**
	 * Works like retreiveAccountsbyEntityReference, limited to accounts linked under references
	 * the entity holds with the given bank.
	 */
	public void retreiveAccountsforMultiBankProfile(String entityId, String bankAbbvName) throws GTPException{
		Connection con= null;
		PreparedStatement preparedStmt= null;

		ResultSet rset = null;
		try {
			con = PoolBrokerService.getConnection();
			preparedStmt = con.prepareStatement(SQL_SELECT_GTP_ACCOUNT_FOR_MULTIBANK_PROFILE);
			preparedStmt.setString(1, entityId);
			preparedStmt.setString(2, entityId);
			preparedStmt.setString(3, bankAbbvName);
			rset = preparedStmt.executeQuery();

			while(rset.next()) {
				Account accountTemp = new Account();

				BulkReferencesSet referenceSet = new BulkReferencesSet();
				referenceSet.add(new BulkReference("account_id", rset.getString(1)));

				accountTemp.retrieveFromDB(referenceSet);

				if(org.apache.commons.lang.StringUtils.isNotBlank(accountTemp.getOwner_type().getStringValue()) && !"05".equals(accountTemp.getOwner_type().getStringValue())){
					// Only ACCOUNT under the Customer Reference will be added and not the GL Account
					existingaccounts.add(accountTemp);
					accountReferenceMap.put(accountTemp.getAccount_no().getValue(),rset.getString(2));
				}
			}
			preparedStmt.close();
			preparedStmt = null;
		} catch (Exception e) {
			GTPException.log("Error In Fetching the accounts by reference" , e );
		} finally {
			Utils.closeResources(con, preparedStmt, rset);
		}
	}

	/**
	 * Loads the entity by id and company. Only when it is found are the account, reference and
	 * role lists replaced from the database.
	 */
	public void retrieveEntityFileFromEntityId( String entityId,  String companyId) throws GTPException {

		final BulkReferencesSet referenceSet = new BulkReferencesSet();

		referenceSet.add( new BulkReference( "entity_id", entityId ) );
		referenceSet.add( new BulkReference( "company_id", companyId ) );

		boolean found = getEntity().retrieveFromDB( referenceSet );
		if( found ) {
			retreiveAccountsFromEntityId( entityId, companyId );
			retreiveEntityReferFromEntityId( entityId );
			retreiveEntityRolesFromEntityId( entityId, companyId );
		}
		else {
			// A miss with both ids given means the entity is not in that company and is reported.
			// A miss with either id empty returns quietly, leaving the entity unloaded.
			if( StringUtils.isNotEmpty(entityId) && StringUtils.isNotEmpty(companyId) ) {
				throw new GTPException("The entity with id " + entityId + " doesnot belong to the company with id " + companyId);
			}
		}
	}

	/**
	 * Builds the transaction form of this file, carrying entity values, each account, each
	 * reference and each role into new Tnx objects. existingaccounts is not included.
	 */
	public EntityFileTnx retrieveEntityFileTnxFromEntityFile(){
		EntityFileTnx entityFileTnx = new EntityFileTnx();

		//retrieving entiyTnx feild's from entityFile
		EntityTnx entityTnx = new EntityTnx();
		entityTnx.getEntity_id().setValue(getEntity().getEntity_id().getValue());
		entityTnx.getAbbv_name().setValue(getEntity().getAbbv_name().getValue());
		entityTnx.getAddress_line_1().setValue(getEntity().getAddress_line_1().getValue());
		entityTnx.getAddress_line_2().setValue(getEntity().getAddress_line_2().getValue());
		entityTnx.getBei().setValue(getEntity().getBei().getValue());
		entityTnx.getBrch_code().setValue(getEntity().getBrch_code().getValue());
		entityTnx.getCompany_abbv_name().setValue(getEntity().getCompany_abbv_name().getValue());
		entityTnx.getCompany_id().setValue(getEntity().getCompany_id().getValue());
		entityTnx.getCountry().setValue(getEntity().getCountry().getValue());
		entityTnx.getEntity_id().setValue(getEntity().getEntity_id().getValue());
		entityTnx.getName().setValue(getEntity().getName().getValue());
		entityTnx.getPackage_id().setValue(getEntity().getPackage_id().getValue());
		entityTnx.getAddress_line_3().setValue(getEntity().getAddress_line_3().getValue());
		entityTnx.getAddress_line_4().setValue(getEntity().getAddress_line_4().getValue());
		entityTnx.getDom().setValue(getEntity().getDom().getValue());
		entityTnx.getContact_email().setValue(getEntity().getContact_email().getValue());
		entityTnx.getContact_person().setValue(getEntity().getContact_person().getValue());
		entityTnx.getStreet_name().setValue(getEntity().getStreet_name().getValue());
		entityTnx.getPost_code().setValue(getEntity().getPost_code().getValue());
		entityTnx.getTown_name().setValue(getEntity().getTown_name().getValue());
		entityTnx.getCountry_sub_div().setValue(getEntity().getCountry_sub_div().getValue());
		entityTnx.setObjectData(getEntity().getObjectData());
		entityFileTnx.setEntityTnx(entityTnx);

		//retrieving accountTnx feild's from entityFile
		List accountTnxList = new ArrayList();
		Iterator it = getAccount().iterator();
		while (it.hasNext()) {
			Account accountTemp = (Account)it.next() ;
			AccountTnx accountTnx = new AccountTnx();
			accountTnx.setAccount_id(accountTemp.getAccount_id());
			accountTnx.setAccount_no(accountTemp.getAccount_no());
			accountTnx.setCur_code(accountTemp.getCur_code());
			accountTnx.setBrch_code(accountTemp.getBrch_code());
			accountTnx.setObjectData(accountTemp.getObjectData());
			accountTnx.setDescription(accountTemp.getDescription());
			accountTnx.setFormat(accountTemp.getFormat());
			accountTnx.setOwner_type(accountTemp.getOwner_type());
			accountTnx.setBank_abbv_name(accountTemp.getBank_abbv_name());
			accountTnx.setBank_address_line_1(accountTemp.getBank_address_line_1());
			accountTnx.setBank_address_line_2(accountTemp.getBank_address_line_2());
			accountTnx.setBank_name(accountTemp.getBank_name());
			accountTnx.setActv_flag(accountTemp.getActv_flag());
			accountTnx.setBranch_no(accountTemp.getBranch_no());
			accountTnx.setBank_id(accountTemp.getBank_id());
			accountTnx.setAcct_name(accountTemp.getAcct_name());
			accountTnx.setAccount_type(accountTemp.getAccount_type());
			accountTnx.setObjectData(accountTemp.getObjectData());
			accountTnx.setCreated_dttm(accountTemp.getCreated_dttm());
			accountTnx.setModified_dttm(accountTemp.getModified_dttm());
			accountTnx.setRouting_bic(accountTemp.getRouting_bic());
			accountTnx.setNickname(accountTemp.getNickname());
			accountTnx.setCountry(accountTemp.getCountry());
			accountTnxList.add(accountTnx);
		}
		entityFileTnx.setAccountTnx(accountTnxList);

		//retrieving entityReferenceTnx feild's from entityFile
		it=null;
		List entityReferenceTnxList = new ArrayList();
		it = getEntityReference().iterator();
		while (it.hasNext()) {
			EntityReferenceTnx entityReferenceTnx = new EntityReferenceTnx();
			EntityReference entityRef = (EntityReference) it.next();
			entityReferenceTnx.getBank_id().setValue(entityRef.getBank_id().getValue());
			entityReferenceTnx.getBank_abbv_name().setValue(entityRef.getBank_abbv_name().getValue());
			entityReferenceTnx.getBrch_code().setValue(entityRef.getBrch_code().getValue());
			entityReferenceTnx.getCustomer_abbv_name().setValue(entityRef.getCustomer_abbv_name().getValue());
			entityReferenceTnx.getCustomer_id().setValue(entityRef.getCustomer_id().getValue());
			entityReferenceTnx.getDescription().setValue(entityRef.getDescription().getValue());
			entityReferenceTnx.getReference().setValue(entityRef.getReference().getValue());
			entityReferenceTnx.getEntity_id().setValue(entityRef.getEntity_id().getValue());
			entityReferenceTnxList.add(entityReferenceTnx);
		}
		entityFileTnx.setEntityReferenceTnx(entityReferenceTnxList);

		//retrieving entityRoleTnx feild's from entityFile
		it=null;
		List entityRoleTnxList = new ArrayList();
		it = getEntityRoles().iterator();
		while (it.hasNext()) {
			EntityRole entityRole = (EntityRole) it.next();
			EntityRoleTnx entityRoleTnx = new EntityRoleTnx();
			entityRoleTnx.getEntity_id().setValue(entityRole.getEntity_id().getValue());
			entityRoleTnx.getRole_description().setValue(entityRole.getRole_description().getValue());
			entityRoleTnx.getRole_id().setValue(entityRole.getRole_id().getValue());
			entityRoleTnx.setRoleDest(entityRole.getRoleDest());
			entityRoleTnx.setRoleName(entityRole.getRoleName());
			entityRoleTnx.setRoleType(entityRole.getRoleType());
			entityRoleTnxList.add(entityRoleTnx);
		}
		entityFileTnx.setEntityRoles(entityRoleTnxList);

		return entityFileTnx ;

	}

	/**
	 * Saves the entity, then its references, then links every account found under each reference
	 * to the entity, and finally saves the roles.
	 */
	public void save() throws Exception{
		getEntity().save();
		boolean isMultiBankCorporate =  false;
		GTPCompany company =  GTPSecurity.getCompany(getEntity().getCompany_abbv_name().getValue());
		// The corporate counts as multi-bank when the owner of its company has type '02'.
		GTPCompany ownerBank = GTPSecurity.getCompany(company.getOwner_id().intValue());
			if("02".equals(ownerBank.getType())){
				isMultiBankCorporate = true;
			}
		
		// All references are saved in a first pass; the second pass below looks up the accounts
		// under each one.
		Iterator it = getEntityReference().iterator();
		while (it.hasNext()) {
			EntityReference entityRef = (EntityReference) it.next();
			entityRef.saveIntoDB();
		}
		
		it = getEntityReference().iterator();
		while (it.hasNext()) {
			EntityReference entityRef = (EntityReference) it.next();
			CustomerAccountSet customeraccounset=new CustomerAccountSet();
			if(isMultiBankCorporate){
				// For a multi-bank owner, the lookup also filters by the reference's bank
				// abbreviation.
				customeraccounset.retrieveAccountsbyCustomerReferences(entityRef.getReference().getStringValue(),entityRef.getCustomer_id().getValue().toString(),entityRef.getBank_abbv_name().getValue());
			} else { 
				customeraccounset.retrieveAccountsbyCustomerReferences(entityRef.getReference().getStringValue(),entityRef.getCustomer_id().getValue().toString());
			}
			
			ArrayList accountsList=(ArrayList)customeraccounset.getListcustrefaccounts();
			Iterator accountset = accountsList.iterator();
			while(accountset.hasNext()){
				Account acc=(Account) accountset.next();
				EntityAccount entityAccount = new EntityAccount();
				BulkReferencesSet referencesSet =new BulkReferencesSet();
				// The entity id is read after getEntity().save(), so the link rows use the id the
				// entity holds once saved.
				referencesSet.add( new BulkReference("entity_id", getEntity().getEntity_id().getStringValue()));
				referencesSet.add( new BulkReference("account_id", acc.getAccount_id().getStringValue()));
				// A link is inserted only when no row for this entity and account exists, so
				// repeated saves add no duplicates and an existing link keeps its original
				// reference.
				if(!entityAccount.retrieveFromDB(referencesSet)){
					entityAccount.getAccount_id().setValue(acc.getAccount_id().getValue());
					entityAccount.getEntity_id().setValue(getEntity().getEntity_id().getValue());
					entityAccount.getReference().setValue(entityRef.getReference().getStringValue());
					entityAccount.saveIntoDB();
				}
			}
		}

		it = getEntityRoles().iterator();
		while (it.hasNext()) {
			EntityRole entityRole = (EntityRole) it.next();
			entityRole.saveIntoDB();
		}
	}

	public void setAccount(List<Account> account) {
		this.account = account;
	}

	public void setAccountReferenceMap(HashMap<String, String> accountReferenceMap) {
		this.accountReferenceMap = accountReferenceMap;
	}

	public void setEntity(Entity entity) {
		this.entity = entity;
	}

	public void setEntityReference(List<EntityReference> entityReference) {
		this.entityReference = entityReference;
	}

	public void setEntityRoles(List<EntityRole> entityRoles) {
		this.entityRoles = entityRoles;
	}

	public void setExistingaccounts(List<Account> existingaccounts) {
		this.existingaccounts = existingaccounts;
	}


	public void setTemp(String name, Object value){
		getTempStorage().put(name, value);
	}

	/**
	 * Builds a standalone XML document for export. It holds the header with the default encoding,
	 * the entity, a references block only when references exist, a roles block whenever the role
	 * list is non-null (empty tags for an empty list), and the operation type from temp storage.
	 */
	public String toExportedXML(){
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"").append(" encoding=\"").append(DefaultResourceProvider.DEFAULT_ENCODING).append("\"?>");
		xmlString.append("<entity_details xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"http://www.vendor.example/portal/interfaces/xsd/entityFile.xsd\">");
		xmlString.append("<entity>").append(entity.toExportedXML()).append("</entity>");
		if( ( entityReference != null ) && ( !entityReference.isEmpty() ) ){
			xmlString.append("<entity_references>");
			Iterator ite = entityReference.iterator();
			EntityReference ref;
			while (ite.hasNext()) {
				ref = (EntityReference) ite.next();
				xmlString.append(ref.toExportedXML());
			}
			xmlString.append("</entity_references>");
		}
		
		if (entityRoles != null){
			xmlString.append("<roles>");
			Iterator itr = entityRoles.iterator();
			EntityRole role;
			while(itr.hasNext()){
				role = (EntityRole)itr.next();
				xmlString.append("<entity_role>");
				xmlString.append(role.toExportedXML());
				xmlString.append("</entity_role>");
			}
			xmlString.append("</roles>");
		}
		
		xmlString.append("<").append("operation_type").append(">");
		// When 'operation_type' is not set, StringBuilder writes the text null.
		xmlString.append(this.getTemp("operation_type"));
		xmlString.append("</").append("operation_type").append(">");
		xmlString.append("</entity_details>");
		return xmlString.toString();
	}

	/**
	 * Builds the display XML. It lists existingaccounts rather than the account list, so an
	 * account retrieval method must run first for any accounts to appear.
	 */
	public String toXML(String language) throws GTPException {
		StringBuilder xmlString = new StringBuilder();
		xmlString.append (getEntity().toXML(language));
		Iterator it;
		it = getEntityReference().iterator();
		while (it.hasNext()) {
			xmlString.append("<entity_reference>") ;
			xmlString.append(((EntityReference) it.next()).toXML(language));
			xmlString.append("</entity_reference>");
		}
		xmlString.append("<accounts>");
		it = existingaccounts.iterator();
		Account acc;
		while (it.hasNext()) {
			acc = (Account) it.next() ;
			xmlString.append("<account>");
			xmlString.append(acc.toXML(language));
			// An account number with no map entry appends the text null.
			xmlString.append("<customer_account_ref>")
			.append(accountReferenceMap.get(acc.getAccount_no().getValue()))
			.append("</customer_account_ref>");
			xmlString.append("</account>");
		}
		xmlString.append("</accounts>");

		// The package description is looked up only when the entity has a package id.
		if(getEntity().getPackage_id().getValue()!=null) {
			xmlString.append("<subscription_package_description>");
			SubscriptionPackageFile subscriptionPackageUtil = new SubscriptionPackageFile();
			subscriptionPackageUtil.retriveByPackgeId(new Integer(getEntity().getPackage_id().getValue().intValue()));
			xmlString.append(subscriptionPackageUtil.getSubscriptionPackage().getSubscription_description().getValue());
			xmlString.append("</subscription_package_description>");
		}

		return xmlString.toString();
	}

	/**
	 * Collects the accounts under every reference of this file with the two-argument lookup, so
	 * there is no bank filter; an account under two references appears twice.
	 */
	private List<Account> getAccountsFromReferences() {
		List<Account> allAccountsList = new ArrayList<Account>();
		Iterator it = getEntityReference().iterator();
		while (it.hasNext()) {
			EntityReference entityRef = (EntityReference) it.next();
			CustomerAccountSet customeraccounset = new CustomerAccountSet();

			customeraccounset.retrieveAccountsbyCustomerReferences(entityRef.getReference().getStringValue(),entityRef.getCustomer_id().getValue().toString());
			allAccountsList.addAll(customeraccounset.getListcustrefaccounts());
		}
		return allAccountsList;
	}
	
	 /**
	  * Replaces the account list with the entity's accounts of owner types 01 and 10, using the
	  * shared accountSet.
	  */
	 private void retreiveAccountsFromEntityId( String entityID, String companyId ) throws GTPException{
		 List<String>ownerTypes = new ArrayList<String>();
		 ownerTypes.add("01");
		 ownerTypes.add("10");
		 accountSet.retrieveAccountsFromEntity(entityID, companyId  , ownerTypes);
			setAccount(accountSet.getListAccount());
			}

	/**
	 * Both loaders replace this file's list with what the shared loader object holds after its
	 * query.
	 */
	private void retreiveEntityReferFromEntityId(String entityId) throws GTPException {
		entityReferenceSet.retrieveEntityReferenceFromEntity(entityId);
		setEntityReference(entityReferenceSet.getListEntityReference());
		
	}
	private void retreiveEntityRolesFromEntityId( String entityId, String companyId ) throws GTPException {
		entityRoleSet.retrieveEntityRolesFromEntity(entityId,companyId);
		setEntityRoles(entityRoleSet.getListEntityRole());
		
	}

	/**
	 * Appends optional filters and ordering to the entity query, adding each filter's value to
	 * bindvarList in placeholder order; null or empty inputs add nothing.
	 */
	private void updateSearchParametersOrderBy(StringBuilder query,  List<Object> bindvarList, 
			String name, String abbvName,String orderCol, String orderType) {		
	
	
		if((abbvName != null) && !"".equals(abbvName)){
			// A '*' is a wildcard: 'AB*C' becomes the pattern 'AB%C', compared upper-cased against
			// the upper-cased column. Without '*', the match is exact but case-insensitive.
			if(abbvName.contains("*")){
				query.append(" and UPPER(entity.abbv_name) like ? ");
				bindvarList.add(abbvName.replace('*', '%').toUpperCase());
			}else{
				query.append(" and UPPER(entity.abbv_name) = ? ");
				bindvarList.add(abbvName.toUpperCase());
			}
		}

		if((name != null) && !"".equals(name)){
			if(name.contains("*")){
				query.append(" and UPPER(entity.name) like ? ");
				bindvarList.add(name.replace('*', '%').toUpperCase());
			}else{
				query.append(" and UPPER(entity.name) = ? ");
				bindvarList.add(name.toUpperCase());
			}
		}


		// The column name is concatenated rather than bound, so only text of letters, digits,
		// underscores and dots is accepted, and anything else drops the ordering. The direction is
		// added only for asc or desc, in any letter case.
		if((orderCol != null) && orderCol.matches("[\\w.]+")){
			query.append(" order by ").append(orderCol);
			if((orderType != null) && orderType.matches("(?i)asc|desc")){
				query.append(" ").append(orderType);
			}
		}
	
	}

	
		/**
		 * Delegates to accountSet; nothing is returned here, and whatever the call loads stays
		 * with accountSet.
		 */
		public void retrieveAccountHold(String accountId) throws GTPException{
			accountSet.retrieveAccountsHold(accountId);
		}
		
		public void retrieveAccountAdditionalInfo( String accountId ) throws GTPException {
			accountSet.retrieveAccountAdditionalDetails( accountId );
		}

		/**
		 * Adds a validation failure of the entity API to the given list, or to a new list if none
		 * is given.
		 * 
		 * @param field the field in error
		 * @param description the message
		 * @param vfList the failures found so far, may be null
		 * @param fieldValue the value in error, may be null
		 * @return the list the failure was added to
		 */
		public static List<ValidationFailure> addFailureDetails(String field, String description,
				List<ValidationFailure> vfList, String fieldValue) {
			final List<ValidationFailure> failList = vfList != null ? vfList : new ArrayList<ValidationFailure>();
			failList.add(new ValidationFailure(field, description).fieldValue(fieldValue));
			return failList;
		}
	}
