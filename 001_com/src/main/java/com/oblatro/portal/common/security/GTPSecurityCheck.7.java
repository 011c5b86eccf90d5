package com.oblatro.portal.common.security;

import com.oblatro.portal.cash.common.services.Obfuscation;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.cache.FAOApplicationCacheUtils;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.EntityRole;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPPermissionSet;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.db.PoolBrokerService;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GTPSecurityCheck {
    private static final Logger LOG = LoggerFactory.getLogger(GTPSecurityCheck.class);


	/**
	 * Checks RM group access and the common file context; on a submit operation
	 * also validates the file against the request context.
	 * 
	 * @param data
	 * @param theFile
	 * @throws GTPException
	 */
	public static void validateFile(RunData data, TransactionProductFile theFile) throws GTPException {
		
		Boolean isRMSuperUser = GTPSecurityCheck.hasPermission(data, "sy_rmGroup_view_only_user");
		// Users without the view-only RM group permission are always checked for RM group access;
		// holders of that permission are checked only when the sub-transaction status code is
		// "17".
		if(isRMSuperUser==false || (isRMSuperUser==true && "17".equals(theFile.getSub_tnx_stat_code().getValue()))){
			validateRMGroupAccess(data, theFile);
		}
		validateCommonFileContext(data, theFile);
		// Only the submit operations (SUBMIT, AUTO_FORWARD_SUBMIT, OPERATION_SUBMIT_BATCH, or the
		// RunSubmission action) go on to context and file validation; every other request returns
		// here after the RM group and common checks.
		if (!("SUBMIT".equals(data.getParameters().get("operation")) || "AUTO_FORWARD_SUBMIT".equals(data.getParameters().getString("operation")) || "RunSubmission".equals(data.getParameters().get("action")) || "OPERATION_SUBMIT_BATCH".equals(data.getParameters().get("operation"))))
			return;
		
		String bank_abbv_name = theFile.getMain_bank_abbv_name().getStringValue();
		Map<String, Object> context = new HashMap<String, Object>();
		
		context.put("user", data.getUser());
		context.put("bank_abbv_name", bank_abbv_name);
		context.put("rundata", data);
		
		// Request parameters are copied in after the fixed entries, so a parameter named "user",
		// "bank_abbv_name" or "rundata" replaces the value put above.
		Set<String> paramKeys = data.getParameters().keySet();
		for (String key : paramKeys) {
			context.put(key, data.getParameters().getObject(key));
		}
		// Context validation runs before the file's own validation.
		theFile.validateContext(context);
		theFile.validate();

	}
	
	/**
	 * Validates if user has access to this RM Group or not
	 * 
	 * @param data
	 * @param theFile
	 * @throws GTPException
	 */
	public static void validateRMGroupAccess(RunData data, 
                                             ProductFile theFile) throws GTPException{
	
		Boolean isRMGroupEnable = DefaultResourceProvider.RM_GROUP_ENABLED;
		Boolean dispNonRMGrpFlag = DefaultResourceProvider.DISPLY_NON_RM_GROUP_TNXS;
		
		GTPUser user 	= (GTPUser) data.getUser();
		
		// Only bank users are restricted, and only while RM groups are enabled; any other user
		// passes without a check.
		if (GTPSecurity.isBank(user) && isRMGroupEnable) {
			
			String userRmGroup = user.getRmGroup();
			
			// The record's RM group is the group of the company owning the file. A user without an
			// RM group may only reach customers that also have none.
			GTPCompany customer = GTPSecurity.getCompany(theFile.getCompany_id().getValue().intValue());
			
			/** User's RM Group Exists */
			if (StringUtils.isNotEmpty(userRmGroup)) {
				
				// When non-RM-group transactions may be shown, a customer with no RM group is open
				// to any grouped user, and only a different non-empty group is refused.
				if(dispNonRMGrpFlag){
					if(StringUtils.isNotEmpty(customer.getRmGroup())){
						if(!userRmGroup.equals(customer.getRmGroup())){
							throwRMAccessException(userRmGroup);
						}
					}
				}else{
					/** RECORD RM Group NULL or Different */				
					if (StringUtils.isEmpty(customer.getRmGroup())
							|| (StringUtils.isNotEmpty(customer.getRmGroup()) && !userRmGroup
									.equals(customer.getRmGroup()))) {
						// Otherwise the customer must carry exactly the user's group, so a
						// customer with an empty group is refused as well.
						throwRMAccessException(userRmGroup);
					}
			}
			 
			/** User's RM Group is NULL */
			} else if (StringUtils.isNotEmpty(customer.getRmGroup())) {
				
				/** RECORD RM Group NOT Empty */
                throwRMAccessException(userRmGroup);
			}
		}
	}

	/**
	 * The same message goes to the log and to the exception, which carries the key
	 * ERROR_RMGROUP_TNX.
	 */
	public static void throwRMAccessException(String userRmGroup) throws GTPBusinessValidationException {
		LOG.error(new StringBuilder().append("User of RM Group '").append(userRmGroup).append("' Can not submit transaction of non-associated RM Group's transactions").toString());
		throw new GTPBusinessValidationException(new StringBuilder().append("User of RM Group '").append(userRmGroup).append("' Can not submit transaction of non-associated RM Group's transactions").toString(), "ERROR_RMGROUP_TNX");
	}
    
    /**
     * Maps each bank of the customer to its company instance.
     * @param data
     * @return
     */
    public static Map<String, GTPCompany> getCustomerBankAndInstancesInMap(RunData data){
    	   	
    	//Contains instances of the same bank mapped against their unique bank abbv name
    	Map<String, GTPCompany> bankInstancesMap = new HashMap<String, GTPCompany>();
    	
    	// A failed query yields an empty list, so the map is then empty rather than an error.
    	List<String> bankList = getCustomerBanksInList(data);
    	    	
		try {
			
			for(String bankName: bankList){
				GTPCompany bankCompany = null;
				// Keeps a single company lookup per bank name.
				if(!bankInstancesMap.containsKey(bankName)){			 										
					bankCompany = GTPSecurity.getCompany(bankName);
					bankInstancesMap.put(bankName, bankCompany);														 					
				}
																
			}
			
		} catch (Exception e) {
			// A lookup failure is logged, and the returned map holds the banks resolved before it.
			LOG.error("Unable to Get Entity and Customer associated Banks", e);
		}
    	
		return bankInstancesMap;		
    }
    
	/**
	 * Fetches a de-duplicated bank list, ordered by bank name, for the specified Customer Company Name.
	 * 
	 * @param data
	 * @return List of banks
	 */
	public static List<String> getCustomerBanksInList(RunData data) {		
		String customerCompanyName = data.getParameters().getString("company");
		List<String> bankList = new ArrayList<String>();		
		String aBank = null;
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			GTPUser user = (GTPUser)data.getUser();
			// A blank "company" parameter is replaced by the user's own company only for group
			// customers; otherwise the parameter value is bound as it is.
			if (StringUtils.isBlank(customerCompanyName) && GTPSecurity.isGroupCustomer(user)) {
				customerCompanyName = user.getCompany_abbv_name();
			}
			
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(" SELECT DISTINCT BANK_ABBV_NAME FROM GTP_CUSTOMER_REFERENCE WHERE CUSTOMER_ABBV_NAME = ? ORDER BY BANK_ABBV_NAME ");
			stmt.setString(1, customerCompanyName);
			rset = stmt.executeQuery();
			while (rset.next()) {
				aBank = rset.getString(1);
				// Keeps the first occurrence, so the order from the ORDER BY is preserved.
				if(bankList.contains(aBank)){
					continue;
				}
				bankList.add(aBank);
			}
						
		}catch (SQLException sqlE) {
			// Failures are logged, not thrown, and callers get whatever list was built, possibly
			// empty.
			LOG.error("Error occured while executing the query: ", sqlE);
		
		} catch (Exception e) {
			LOG.error("Unable to Get Entity and Customer associated Banks", e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
		
		return bankList;
	}
    /**
     * Fetches the banks of the accounts linked to the customer, including external banks.
     * @param data
     * @return
     */
    public static List<String> getCustomerBanksWithExtBanks(RunData data) {
		
		String customerCompanyName = data.getParameters().getString("company");
		List<String> bankList = new ArrayList<String>();
		String aBank = null;		 
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			
			GTPUser user = (GTPUser)data.getUser();
			if (StringUtils.isBlank(customerCompanyName) && GTPSecurity.isGroupCustomer(user)) {
				customerCompanyName = user.getCompany_abbv_name();
			}
			
			con = PoolBrokerService.getConnection();			
			// Banks come from the accounts linked to the customer, so a bank appears only when the
			// customer holds an account with it.
			stmt = con.prepareStatement(" SELECT DISTINCT A.BANK_ABBV_NAME " +
					 					"FROM GTP_CUSTOMER_REFERENCE CR, " +
					 					"GTP_ACCOUNT A, " +
					 					"GTP_CUSTOMER_ACCOUNT CA " +
					 					"WHERE CR.CUSTOMER_ID = CA.CUSTOMER_ID " +
					 					"AND A.ACCOUNT_ID = CA.ACCOUNT_ID " +
					 					"and CUSTOMER_ABBV_NAME = ? " +
					 					"ORDER BY A.BANK_ABBV_NAME ");
			stmt.setString(1, customerCompanyName);
			rset = stmt.executeQuery();
			while (rset.next()) {
				aBank = rset.getString(1);
				// Blank bank names are dropped here, unlike in getCustomerBanksInList.
				if(StringUtils.isNotBlank(aBank) && !bankList.contains(aBank)){
					bankList.add(aBank);																						 	
				
                }
				}
			
		}catch (SQLException sqlE) {
			LOG.error("Error occured while executing the query: ", sqlE);
		
		} catch (Exception e) {
			LOG.error("Unable to Get Entity and Customer associated Banks", e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
		
		return bankList;
	}

    
	/**
	 * Returns the union of the permissions of every role cached for the entity. A null entity or
	 * no cached roles gives an empty set, and on an error the permissions gathered so far are
	 * returned.
	 */
	public static GTPPermissionSet getPermissions(Entity entity) {
    	GTPRole role = null;
    	GTPPermissionSet permissions = new GTPPermissionSet();
    	try {
    		if(entity != null) {
    			
    			List<EntityRole> entityRoleList = FAOApplicationCacheUtils.getEntityRoles(entity.getEntity_id().toString());
    			GTPPermissionSet rolePermissions = null;
    			if(entityRoleList != null){
    				
    				
    				for (EntityRole  entityRole: entityRoleList) {
    					role = GTPSecurity.getRoleInstance();
    					role.setName(entityRole.getRoleName());
    					if(entityRole.getOwnerId() != null){
    						role.setOwnerId(new Integer(entityRole.getOwnerId()));
    					}
    					role.setDescription(entityRole.getRole_description().getValue());
    					role.setDest(entityRole.getRoleDest());
    					role.setType(entityRole.getRoleType());
    					role.setId(entityRole.getRole_id().getValue());
        				rolePermissions = GTPSecurity.getPermissions(role);
        				permissions.add(rolePermissions);	
    				}
    				return permissions;		
 				}
				
    		} 	
    	} catch (GTPException e){ 
			LOG.error("Error while retrieveEntityRoles for the entity : " + entity.getName().getValue(), e);
    	}catch (DataBackendException e) {
    		LOG.error("Error while retrieving permissionsSet for the role " + role.getName(), e);
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
		}
		return permissions;
	}
	
	/**
	 * 
	 * @param customerCompanyName  - customer company name
	 * @return - list of banks names.
	 */
	public static List<String> getCustomerBanksInList(String customerCompanyName) {		
		List<String> bankList = new ArrayList<String>();		
		String aBank = null;
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			// Same query as the RunData variant, but the company name is taken as given, with no
			// group-customer fallback.
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(" SELECT DISTINCT BANK_ABBV_NAME FROM GTP_CUSTOMER_REFERENCE WHERE CUSTOMER_ABBV_NAME = ? ORDER BY BANK_ABBV_NAME ");
			stmt.setString(1, customerCompanyName);
			rset = stmt.executeQuery();
			while (rset.next()) {
				aBank = rset.getString(1);
				if(bankList.contains(aBank)){
					continue;
				}
				bankList.add(aBank);
			}
			
		}catch (SQLException sqlE) {
			LOG.error("Error occured while executing the query: ", sqlE);
		
		} catch (Exception e) {
			LOG.error("Unable to Get Entity and Customer associated Banks", e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
		
		return bankList;
	}		
	/**
	 * Method to get all entities and associated banks with external banks
	 * 
	 * @param data
	 * @return Map<String, List<String>> of entity abbreviation to the names of its banks
	 */
	public static Map<String, List<String>> getEntityAndCustomerBanksWithExternalBanks(RunData data) {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		Map<String, List<String>> entityBanksMap = new HashMap<String, List<String>>();
				
		String customerCompanyName = (data.getParameters().getString("company"));
		try {
			GTPUser user = (GTPUser)data.getUser();
			// Unlike the other bank lookups, only a missing parameter triggers the fallback here;
			// an empty string is bound as it is.
			if (customerCompanyName == null && GTPSecurity.isGroupCustomer(user)) {
				customerCompanyName = user.getCompany_abbv_name();
				
			}
			con = PoolBrokerService.getConnection();
			stmt = con
				.prepareStatement(" SELECT DISTINCT EA.ENTITY_ID, E.ABBV_NAME, A.BANK_ABBV_NAME " 
										+ "FROM GTP_ENTITY_ACCOUNT EA, "
										+ "GTP_ENTITY E, " + "GTP_ENTITY_REFERENCE ER, " 
										+ "GTP_ACCOUNT A, " + "GTP_USER_ACCOUNT UA "
										+ " WHERE EA.ACCOUNT_ID       = A.ACCOUNT_ID "
										+ " AND UA.ACCOUNT_ID = A.ACCOUNT_ID "
										+ " AND UA.ENTITY_ID = E.ENTITY_ID "
										+ " AND EA.ENTITY_ID = E.ENTITY_ID "
										+ " AND ER.CUSTOMER_ID = E.COMPANY_ID " 
										// fetching the entity and Customer associated Banks with External banks
										+ " AND ER.CUSTOMER_ABBV_NAME = ? " 
										+ " AND A.OWNER_TYPE <> ? "										 
										+ " AND UA.USER_ID = ? "
										+ " ORDER BY E.ABBV_NAME, " + " A.BANK_ABBV_NAME ");
			stmt.setString(1, customerCompanyName);
			 
			// account owner type left out of the result
			stmt.setString(2, "09");
			// Limits rows to accounts assigned to the current user.
			stmt.setString(3, user.getIdAsString());
			rset = stmt.executeQuery();
			String anEntity = null;
			String aBank = null;
			List<String> bankList = null;
			while (rset.next()) {
				anEntity = rset.getString(2);
				aBank = rset.getString(3);
				// Rows are grouped by entity abbreviation, not by entity id. The ORDER BY keeps
				// each entity's banks sorted, and an entity whose rows all have blank banks still
				// gets a key with an empty list.
				if(entityBanksMap.containsKey(anEntity)){
					bankList = entityBanksMap.get(anEntity);
				} else{
					bankList = new ArrayList<String>();
				}
				if(StringUtils.isNotBlank(aBank)){
					bankList.add(aBank);
				}				
				entityBanksMap.put(anEntity, bankList);
			}
			
		} catch (SQLException sqlE) {
			LOG.error("Error occured while executing the query: ", sqlE);

        } catch (Exception e) {
			LOG.error("Unable to get Entity and Customer associated Banks", e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}

		return entityBanksMap;
	}

	/**
	 * Maps each entity of the given customer to the banks on its entity reference rows, with no
	 * user filter and no filtering of blank banks.
	 */
	public static Map<String, List<String>> getEntityAndCustomerBanksByCompanyInMap(
			String customerCompanyName) {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		Map<String, List<String>> entityBanksMap = new HashMap<String, List<String>>();
				
		try {
			con = PoolBrokerService.getConnection();
			stmt = con
			.prepareStatement(" SELECT DISTINCT ER.ENTITY_ID, E.ABBV_NAME, ER.BANK_ABBV_NAME " +
							  " FROM GTP_ENTITY_REFERENCE ER, GTP_ENTITY E WHERE ER.ENTITY_ID=E.ENTITY_ID " +
							  "AND ER.CUSTOMER_ID=E.COMPANY_ID " +
							  "AND ER.CUSTOMER_ABBV_NAME= ? " +							  
							  "ORDER BY E.ABBV_NAME, ER.BANK_ABBV_NAME ");
			stmt.setString(1, customerCompanyName);			
			rset = stmt.executeQuery();
			String anEntity = null;
			String aBank = null;
			List<String> bankList = null;
			while (rset.next()) {
				anEntity = rset.getString(2);
				aBank = rset.getString(3);
				if(entityBanksMap.containsKey(anEntity)){
					bankList = entityBanksMap.get(anEntity);
				} else{
					bankList = new ArrayList<String>();
				}
				// Null bank names are added as they come.
				bankList.add(aBank);					 
				entityBanksMap.put(anEntity, bankList);
			}
			
		} catch (SQLException sqlE) {
			LOG.error("Error occured while executing the query: ", sqlE);
		
		} catch (Exception e) {
			LOG.error("Unable to get Entity and Customer associated Banks", e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}

		return entityBanksMap;
}

	public static boolean hasPermission(Entity entity, String permission) {
    	
		GTPRole role = null;
		boolean returnValue = false;
		try {
			// "no_permission" is granted without looking at roles, even for an empty entity.
			if ("no_permission".equals(permission)) {
				returnValue = true;
			} else {
			    if(!entity.isEmpty()) {
					GTPRoleSet roles = GTPSecurity.retrieveEntityRoles(entity);
					GTPPermissionSet rolePermissions = null;
					GTPPermissionSet permissions = new GTPPermissionSet();
			    	Iterator rolesIterator = roles.elements();
					while (rolesIterator.hasNext()) {
						role = (GTPRole) rolesIterator.next();
						rolePermissions = GTPSecurity.getPermissions(role);
						permissions.add(rolePermissions);
					}
        		
					// Permission sets of all roles are merged first, so it is enough for any one
					// role to grant the permission.
					if (permissions.contains(permission)) {
					    returnValue = true;
					}
	    	
				}
			}
		} catch (GTPException e){ 
			LOG.error("Error while retrieveEntityRoles for the entity : " + entity.getName().getValue(), e);
    	}catch (DataBackendException e) {
    		LOG.error("Error while retrieving permissionsSet for the role " + role.getName(), e);
		} catch (Exception e) {
			// Any failure is logged and reported as false.
			LOG.error(e.getMessage(), e);
		}
    	
		return returnValue;
	}

    /**
     * Check company product permission.
     * @param company
     * @param productCode
     * @param subProductCode
     * @return
     */
    public static boolean hasCompanyProductPermission(GTPCompany company, String productCode, String subProductCode) {
        // The customer flag is passed to getProductPermission together with the product and
        // sub-product codes.
        boolean isCustomer = DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(company.getType());
        try {
            return GTPSecurity.getACL(company).hasPermission(getProductPermission(productCode, subProductCode, isCustomer));
        } catch (GTPException gtpException) {
            LOG.error("GTP SEcurity Check, unable to check company product permission. Company :" + company.getAbbv_name() + ", product code : " + productCode + "Return false." , gtpException);
        }
        // An ACL lookup failure is logged and treated as no permission.
        return false;
    }

    /**
     * Indicates whether re-authentication is enabled by the authentication service;
     * when re-authentication of the last authorizer is enabled, only for an authorizing action.
     * @return TRUE if re-authentication applies, FALSE otherwise;
     */
    public static boolean isReauthenticationEnabled(boolean authorized) {
        // With last-authorizer re-authentication on, only authorizing calls follow the service
        // flag and all others get false; with it off, the service flag applies to every call.
        if (DefaultResourceProvider.REAUTH_LAST_AUTHORIZER_ENABLED) {
            return authorized ? getAuthenticationService().isEnabled() : false;
        } else {
            return getAuthenticationService().isEnabled();
        }
    }	
	
	/**
	 * Returns the account id only when the account is linked to the given company. It returns null
	 * when there is no row and throws when there is more than one.
	 */
	public static String retrieve(String featuresId, int companyId) throws Exception {
		Connection con = null;	
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String accountId = null;
		
		try
		{
			int count = 0;
			con = PoolBrokerService.getConnection();	
			stmt = con.prepareStatement(" SELECT A.ACCOUNT_ID " +
					                    "FROM GTP_ACCOUNT A " +
					                    "JOIN GTP_CUSTOMER_ACCOUNT CA ON CA.ACCOUNT_ID = A.ACCOUNT_ID " +
					                    "JOIN GTP_COMPANY C ON CA.CUSTOMER_ID = C.COMPANY_ID " +
					                    "WHERE A.ACCOUNT_ID = ? AND C.COMPANY_ID = ? ");
			stmt.setString(1,featuresId);
			stmt.setInt(2,companyId);
			rs = stmt.executeQuery();
			while(rs.next()) {
				accountId = rs.getString(1);
			 count++;
			}
			// Closing again in the finally block is harmless, because JDBC makes close on a closed
			// ResultSet a no-op.
			rs.close();
			
			if(count > 1){
				throw new GTPException(null,"Account " + Obfuscation.obfuscate(featuresId) + " is not unique.");
			}else if (count == 1){
				return accountId;
			} else {
				return null;
			}
		} catch(Exception e) {
			throw e;
		} finally {
			Utils.closeResources(con, stmt, rs);
		}
		
		
	
	}
	
	/**
	 * Checks whether the user record is flagged as deleted.
	 * @param userId
	 * @return
	 * @throws GTPException
	 */
	public static boolean isUserDeleted(String userId) throws GTPException {
		LOG.info("Checking whether the status is deleted or not for the user " + userId + ". isUserDeleted method calling - start.");
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		boolean returnValue = false;		
		try {
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(" SELECT ACTV_FLAG FROM GTP_USER WHERE USER_ID = ? ");
			stmt.setString(1,userId);
			rset = stmt.executeQuery();
			// An unknown user id gives false rather than an error.
			if(rset.next()){
				String activeFlag = rset.getString("ACTV_FLAG");
				// Case is ignored, so "d" also counts as deleted.
				if(activeFlag.equalsIgnoreCase("D")){
					returnValue = true;
				}
			}
		} catch (SQLException e) {
			// Every failure is wrapped in GTPException, unlike the bank lookups, which only log.
			throw new GTPException(e);
		} catch (Exception e) {
			throw new GTPException(e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
		
		return returnValue;
    }

}
