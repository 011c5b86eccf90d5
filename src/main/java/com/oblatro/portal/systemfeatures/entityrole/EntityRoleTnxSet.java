/*
 * Loads the roles recorded for one entity within one transaction, querying GTP_ENTITY_ROLE_TNX
 * joined with GTP_ROLE on role_id and filtered by both entity_id and tnx_id. Each row becomes an
 * EntityRoleTnx appended to the instance list, which getListEntityRoleTnx returns and
 * setListEntityRoleTnx replaces. Repeated calls keep appending to that same list, and
 * fillFileWith, required by BulkObjectHolder, does nothing.
 */
package com.oblatro.portal.systemfeatures.entityrole;

import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.EntityRoleTnx;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * Implementation of the EntityRoleTnxSet
 */
public class EntityRoleTnxSet implements BulkObjectHolder
{
    
    /** listEntityRoleTnx
     * List of entity roles for a transaction
     */
    List<EntityRoleTnx>    listEntityRoleTnx              = new ArrayList<EntityRoleTnx>();

    /**
     * SQL to select entity roles from DB
     */
    private static final String SQL_SELECT_ENTITY_ROLE_TNX = " select entity_role.entity_id , entity_role.role_id, " +
    		"gtprole.rolename, gtprole.roledest, gtprole.roletype, entity_role.role_description " +
    		"from GTP_ENTITY_ROLE_TNX entity_role, GTP_ROLE gtprole " +
    		"where entity_role.role_id = gtprole.role_id and entity_role.entity_id = ? and entity_role.tnx_id = ?";
       
    /* 
     * @see com.oblatro.portal.common.bulk.BulkObjectHolder#fillFileWith(java.util.Map)
     */
    public void fillFileWith(Map<String, Object> mapBulkObjectEntry) throws GTPException
    {
    	
    }

    /**
     * @return the list of entity roles for a transaction
     */
    public List<EntityRoleTnx> getListEntityRoleTnx()
    {
        // Returns the list itself, so rows appended by later loads show up in a list already
        // handed out.
        return listEntityRoleTnx;
    }

    /**
     * Retrieve the entity roles for the entityId and transaction provided and add them to the list
     * @param entityId
     */
    public void retrieveEntityRolesFromEntity(String entityId, String tnxId) throws GTPException
    {
        Connection con = null;
        PreparedStatement preparedStmt = null;
        ResultSet rset = null;
        
        
        try
        {
            EntityRoleTnx entityRoleTnxTemp;
            con = PoolBrokerService.getConnection();
            
            // Two parameters are bound, entity id first and then transaction id, both as strings.
            preparedStmt = con.prepareStatement(SQL_SELECT_ENTITY_ROLE_TNX.toString());
            
            preparedStmt.setString(1, entityId);
            preparedStmt.setString(2, tnxId);
            
            rset = preparedStmt.executeQuery();
            
            while (rset.next())
            {
                entityRoleTnxTemp = new EntityRoleTnx();
                
                // The entity id is taken from the parameter rather than column 1, so a non-numeric
                // value throws only if a row exists.
                entityRoleTnxTemp.getEntity_id().setValue(new Integer(entityId));
                // Columns here differ from the entity-only query: 2 role_id, 3 rolename, 4
                // roledest, 5 roletype, 6 role_description, and there is no owner id.
                entityRoleTnxTemp.getRole_id().setValue(Integer.valueOf(rset.getInt(2)));
                
                entityRoleTnxTemp.setRoleDest(rset.getString(4));
                entityRoleTnxTemp.setRoleType(rset.getString(5));
                entityRoleTnxTemp.setRoleName(rset.getString(3));
                entityRoleTnxTemp.getRole_description().setValue(rset.getString(6));
                
                // There is no clearing or de-duplication, so loading the same entity and
                // transaction twice gives each role twice.
                listEntityRoleTnx.add(entityRoleTnxTemp);
            }
            
            // Nulling the statement after closing it keeps the finally block from closing it
            // again, leaving only the connection release.
            preparedStmt.close();
            preparedStmt = null;
            
        }
        catch (Exception e)
        {
            // Any failure is wrapped with the entity id in the message; the transaction id is not
            // included.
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
                
                // Runs on both paths, so the pooled connection is handed back even when the query
                // fails.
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
     * @param listEntityRoleTnx the listEntityRoleTnx to set
     */
    public void setListEntityRoleTnx(List<EntityRoleTnx> listEntityRoleTnx)
    {
        this.listEntityRoleTnx = listEntityRoleTnx;
    }
}
