/*
 * Loads entity-role records into EntityRole objects in two ways. One way queries GTP_ENTITY_ROLE
 * joined with GTP_ROLE for a single entity and appends each row to the instance list. The other
 * takes a comma separated set of entity ids, looks each id up in FAOApplicationCacheUtils and
 * returns the results in a map. The database path keeps appending, so several calls pile up in the
 * same list that getListEntityRole exposes and setListEntityRole replaces. The map path touches no
 * instance state, and fillFileWith, required by BulkObjectHolder, does nothing.
 */
package com.oblatro.portal.systemfeatures.entityrole;

import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.cache.FAOApplicationCacheUtils;
import com.oblatro.portal.product.util.EntityRole;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 
 * Implementation of the EntityRoleSet
 */
public class EntityRoleSet implements BulkObjectHolder
{
    
    /** listEntityRole
     * List of entity roles 
     */
    List<EntityRole>    listEntityRole              = new ArrayList<EntityRole>();

    /**
     * SQL to select entity roles from DB
     */
    private static final String SQL_SELECT_ENTITY_ROLE = " select  entity_role.entity_id, entity_role.role_id, entity_role.role_description, "
		+ "gtprole.rolename,gtprole.roledest,gtprole.roletype,gtprole.owner_id from GTP_ENTITY_ROLE"
		+ " entity_role,GTP_ROLE gtprole " + " where entity_role.role_id = gtprole.role_id and entity_role.entity_id = ? ";
    /**
     * SQL to select all entity roles from DB
     */
    private static final String SQL_SELECT_ALL_ENTITY_ROLE = "select  entity_role.entity_id, entity_role.role_id, entity_role.role_description, "
    		+ "gtprole.rolename,gtprole.roledest,gtprole.roletype,gtprole.owner_id from GTP_ENTITY_ROLE"
        + " entity_role,GTP_ROLE gtprole " + " where entity_role.role_id = gtprole.role_id ";
   
    /* 
     * @see com.oblatro.portal.common.bulk.BulkObjectHolder#fillFileWith(java.util.Map)
     */
    public void fillFileWith(Map<String, Object> mapBulkObjectEntry)
        throws GTPException
    {
    	
    }

    /**
     * @return the list of entity roles
     */
    public List<EntityRole> getListEntityRole()
    {
        // Returns the field itself rather than a copy, so rows appended by later database loads
        // show up in a list already handed out.
        return listEntityRole;
    }

    /**
     * Retrieve the entity roles for the entityIds provided, from the application cache.
	 * Be aware that entity IDs are passed as a comma separated value.
     * @param commaSeperatedEntityIds : the comma separated entityId
     * @return map of each entity id to its list of entity roles
     */
    public Map<Integer, List<EntityRole>> retrieveEntityRolesFromEntity(String commaSeperatedEntityIds) throws GTPException
    {
    	// A fresh map is built on each call, and nothing from it is kept on the instance.
    	Map<Integer, List<EntityRole>> entityRoleMap = new HashMap <Integer, List<EntityRole>>();
    	// Null or empty input returns the empty map rather than an error.
    	if (StringUtils.isEmpty(commaSeperatedEntityIds)) {
            return entityRoleMap;
        }
    	
    	try {
    		// String.split drops trailing empty tokens, so "12,45," yields two ids. An inner empty
    		// token, as in "12,,45", reaches parseInt and fails.
    		String[] entityIds = commaSeperatedEntityIds.split(",");
    		
    		// The loop runs i from 1 to the length and reads index i-1, so it visits every token
    		// once; for "12,45" it puts keys 12 and 45.
    		for (int i = 1; i <= entityIds.length; i++) {
    			// Tokens are not trimmed, so " 45" fails parseInt. A repeated id such as "12,12"
    			// leaves one key, with the later put replacing the earlier value. The cache lookup
    			// takes the raw string, while the map key is its parsed int.
    			entityRoleMap.put(Integer.parseInt(entityIds[i-1]), FAOApplicationCacheUtils.getEntityRoles(entityIds[i-1]));
    		}
    		
    		return entityRoleMap;
    	} catch (Exception e) {
    		// Any failure is wrapped here with the whole input string in the message, including a
    		// NumberFormatException from a bad token or an error from the cache; entries already
    		// put are dropped along with the map.
    		throw new GTPException(null, "Error while executing EntityRoleSet.retrieveEntityRolesFromEntity(String commaSeperatedEntityIds):" + commaSeperatedEntityIds, e);
    	}
    }
    
    /**
     * Retrieve the entity roles for the entityId provided and add them to the list of entity roles
     * @param entityId
     */
    public void retrieveEntityRolesFromEntity(String entityId,String companyId)
        throws GTPException
    {
        Connection con = null;
        PreparedStatement preparedStmt = null;
        ResultSet rset = null;
        try
        {
            EntityRole entityRoleTemp ;
            con = PoolBrokerService.getConnection();
            // The query binds a single parameter, the entity id, which is matched against
            // entity_role.entity_id.
            preparedStmt = con.prepareStatement(SQL_SELECT_ENTITY_ROLE.toString());

            // The id is bound as a string even though it is parsed as an integer for each row
            // below.
            preparedStmt.setString(1, entityId);
            rset = preparedStmt.executeQuery();
            
            while (rset.next())
            {
                entityRoleTemp = new EntityRole();
                // The entity id comes from the parameter, not from column 1. A non-numeric
                // entityId therefore throws only when at least one row comes back, and it is then
                // wrapped in the catch below.
                entityRoleTemp.getEntity_id().setValue(new Integer(entityId));
                // Column positions follow the select list: 2 role_id, 3 role_description, 4
                // rolename, 5 roledest, 6 roletype, 7 owner_id.
                entityRoleTemp.getRole_id().setValue(new Integer(rset.getInt(2)));
                entityRoleTemp.getRole_description().setValue(rset.getString(3));
                entityRoleTemp.setRoleDest(rset.getString(5));
                entityRoleTemp.setRoleType(rset.getString(6));
                entityRoleTemp.setRoleName(rset.getString(4));
                entityRoleTemp.setOwnerId(rset.getString(7));
                // Rows are appended to the existing list without clearing or de-duplicating, so
                // loading the same entity twice gives each role twice.
                listEntityRole.add(entityRoleTemp);
            }
            
            // Closing and nulling the statement and result set here leaves the finally block only
            // the connection to release on success. On failure they stay non-null and are closed
            // there instead.
            preparedStmt.close();
            preparedStmt = null;
            rset.close();
            rset = null;
        }
        catch (Exception e)
        {
            throw new GTPException(null, "retreieve entity roles, unable to retrieve entity roles from entity:" +entityId, e);
        }
        finally
        {
            try
            {            
                if (preparedStmt != null)
                { 
                    try
                    {
                        preparedStmt.close();
                    }
                    catch (Exception ee)
                    {
                        new GTPException(null, ee);
                    }
                } 
                if (rset != null)
                { 
                    try
                    {
                        rset.close();
                    }
                    catch (Exception ee)
                    {
                        new GTPException(null, ee);
                    }
                } 
                // Runs on both the success and the failure path, so the pooled connection goes
                // back even when the query throws.
                PoolBrokerService.releaseConnection(con);
            }
            catch (Exception eee)
            {
                new GTPException(null, eee);
            }
        }
    }

    /**
     * Attribute setter
     * 
     * @param listEntityRole the list of EntityRole to set
     */
    public void setListEntityRole(List<EntityRole> listEntityRole)
    {
        // Replaces the list by reference, so later database loads append to the list passed in.
        this.listEntityRole = listEntityRole;
    }
   
}
