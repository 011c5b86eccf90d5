package com.oblatro.portal.security.db;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.map.TurbineMapBuilder;
import com.workingdogs.village.Record;

import java.sql.Connection;
import java.util.List;
import java.util.Vector;

import org.apache.torque.TorqueException;
import org.apache.torque.om.Persistent;
import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;
import org.apache.turbine.util.security.DataBackendException;

/**
 * This class is required to query the database for information
 * regarding Roles.
 */
public class RolePeer extends BasePeer
{

    /** The row TurbineMap */
    private static final TurbineMapBuilder
        mapBuilder = new TurbineMapBuilder();

    /** role_id */
    private static final String ROLE_ID;

    /** name */
    private static final String NAME;

    /** dest */
    private static final String DEST;

    /** owner_id */
    private static final String OWNER_ID;

    /** type */
    private static final String TYPE;

    /** Sequence Name **/
    private static final String SEQUENCE_NAME;

    /** Table Name **/
    private static final String TABLE_NAME;

      /** 
     * Initialize column names from the map builder.
     */
    static
    {
    	// Column and table names come from the map builder, so every query in this class uses
    	// whatever names it returns. The getters below hand the same names to other peers for
    	// joins.
    	ROLE_ID = mapBuilder.getRole_RoleId();

    	NAME = mapBuilder.getRole_Name();

    	TYPE = mapBuilder.getRole_Type();

    	DEST = mapBuilder.getRole_Dest();

        OWNER_ID = mapBuilder.getRole_OwnerId();

        SEQUENCE_NAME = mapBuilder.getSequenceRole();
        
        TABLE_NAME = mapBuilder.getTableRole();
    }

    /**
     * Builds a Criteria holding the values of a role.
     *
     * @param role the role to build the criteria from
     * @return a Criteria with the role's values.
     */
    public static Criteria buildCriteria(final GTPRole role) 
    {
        final Criteria criteria = new Criteria();
        // The id is added only for roles already persisted. A new role has no id yet, so its
        // criteria carries only name, owner, type and dest. The role must implement Persistent or
        // this cast throws ClassCastException.
        if(!((Persistent)role).isNew())
        {
            criteria.add(ROLE_ID, new Integer(role.getId()));
        }
        criteria.add(NAME,   role.getName());

        criteria.add(OWNER_ID, role.getOwnerId());

        criteria.add(TYPE, role.getType());
        criteria.add(DEST, role.getDest());
        return criteria;
    }

    /**
     * Method is used to check if a Role already exist with the name specified.
     * This is useful to make sure we don't insert an already existing role 
     *
     * @param role the GTPRole to check existence of.
     * @return true,  if a role with the same name is found in the database.
     */
    public static boolean checkExists(final GTPRole role)
        throws TorqueException, 
        DataBackendException,
        Exception
    {
        final Criteria criteria = new Criteria();

        // Only the id column is selected, because the number of matching rows is all this check
        // needs.
        criteria.addSelectColumn(ROLE_ID);
        criteria.add(NAME, role.getName());
        Connection con = null;
        List results=null;
        try 
        {
        	// The pooled connection is released in the finally block whether or not the select
        	// succeeds. A select failure is rethrown wrapped in a TorqueException.
        	con = PoolBrokerService.getConnection();
        	results = BasePeer.doSelect (criteria,con);
		} 
		catch (Exception e) 
		{
			throw new TorqueException(e);
		}
		finally
		{
			try 
			{
				// A release failure is not rethrown, so it cannot replace the select's result or
				// its exception.
				PoolBrokerService.releaseConnection(con);
			} 
			catch (Exception e) 
			{
				new GTPException("RolePeer : Failed to release the connection.", e);
			}
		}
        // Role names are treated as unique. Two or more matches is a backend error rather than
        // true, and zero rows gives false.
        if (results.size() > 1) 
        {
            throw new DataBackendException(
                "Multiple roles named '" + role.getName() + "' exist!");
        }
        else if (results.size() == 1) 
        {
            return true;
        }
        return false;
    }

    /**
     * Returns a List of GTPRole objects.
     *
     * @param criteria a Criteria value.
     * @return a List of GTPRole objects.
     * @exception TorqueException, if there was an error
     */
    public static List doPSSelect(Criteria criteria) 
    	throws TorqueException
    {
         try
        {
            // Select columns are added to the caller's Criteria, so reusing one Criteria for a
            // second call adds the columns again. Record values are 1-based and follow the order
            // of these addSelectColumn calls, so the setters below must keep the same order.
            criteria
            .addSelectColumn(ROLE_ID)
            .addSelectColumn(NAME)
            .addSelectColumn(DEST)
            .addSelectColumn(TYPE)
            .addSelectColumn(OWNER_ID);
        	// This overload runs on a connection chosen by BasePeer, not one from
        	// PoolBrokerService.
        	List rows = BasePeer.doPSSelect(criteria);
            Vector results = new Vector();
            for (int i = 0; i < rows.size(); i++) 
            {
	             GTPRole obj = GTPSecurity.getRoleInstance();
	             Record row = (Record) rows.get(i);
	             obj.setId(row.getValue(1).asInt());
	             obj.setName(row.getValue(2).asString());
	             obj.setDest(row.getValue(3).asString());
	             obj.setType(row.getValue(4).asString());
	             obj.setOwnerId(row.getValue(5).asInt());
	             results.addElement(obj);
            }
            return results;
        }
        catch (Exception e)
        {
            // Any failure, including a column value that cannot be converted, reaches the caller
            // as a TorqueException.
            throw new TorqueException(e);
        }
    }
    
     /**
      * Same mapping as doPSSelect(Criteria), but on the caller's connection, which this method
      * never releases.
      */
     public static List doPSSelect(Criteria criteria, Connection con) 
    	throws TorqueException
    {
         try
        {
            // Positions 1 to 5 are id, name, dest, type and owner; the reads below depend on this
            // order.
            criteria
            .addSelectColumn(ROLE_ID)
            .addSelectColumn(NAME)
            .addSelectColumn(DEST)
            .addSelectColumn(TYPE)
            .addSelectColumn(OWNER_ID);
        	List rows = BasePeer.doPSSelect(criteria,con);
            Vector results = new Vector();
            
            for (int i = 0; i < rows.size(); i++) 
            {
	             GTPRole obj = GTPSecurity.getRoleInstance();
	             Record row = (Record) rows.get(i);
	             obj.setId(row.getValue(1).asInt());
	             obj.setName(row.getValue(2).asString());
	             obj.setDest(row.getValue(3).asString());
	             obj.setType(row.getValue(4).asString());
	             obj.setOwnerId(row.getValue(5).asInt());
	             results.addElement(obj);
            }
            return results;
        }
        catch (Exception e)
        {
            throw new TorqueException(e);
        }
    }

    /**
     * Returns a List of GTPRole objects.
     *
     * @param criteria a Criteria value.
     * @return a List of GTPRole objects.
     * @exception TorqueException, if there was an error
     */
    public static List doSelect(Criteria criteria) 
    	throws TorqueException
    {
         try
        {
            // Values are read by position, so changing this column order means changing the
            // setters below as well.
            criteria
            .addSelectColumn(ROLE_ID)
            .addSelectColumn(NAME)
            .addSelectColumn(DEST)
            .addSelectColumn(TYPE)
            .addSelectColumn(OWNER_ID);
            List rows = BasePeer.doSelect(criteria);
            Vector results = new Vector();
            for (int i = 0; i < rows.size(); i++) 
            {
	             GTPRole obj = GTPSecurity.getRoleInstance("");
	             Record row = (Record) rows.get(i);
	             obj.setId(row.getValue(1).asInt());
	             obj.setName(row.getValue(2).asString());
	             obj.setDest(row.getValue(3).asString());
	             obj.setType(row.getValue(4).asString());
	             obj.setOwnerId(row.getValue(5).asInt());
	             results.addElement(obj);	            
            }
            return results;
        }
        catch (Exception e)
        {
            throw new TorqueException(e);
        }
    }

     /**
      * Runs on the caller's connection and leaves releasing it to the caller.
      */
     public static List doSelect(Criteria criteria, Connection con) 
    	throws TorqueException
    {
         try
        {
            criteria
            .addSelectColumn(ROLE_ID)
            .addSelectColumn(NAME)
            .addSelectColumn(DEST)
            .addSelectColumn(TYPE)
            .addSelectColumn(OWNER_ID);
            List rows = BasePeer.doSelect(criteria,con);
            Vector results = new Vector();
            for (int i = 0; i < rows.size(); i++) 
            {
	             GTPRole obj = GTPSecurity.getRoleInstance("");
	             Record row = (Record) rows.get(i);
	             obj.setId(row.getValue(1).asInt());
	             obj.setName(row.getValue(2).asString());
	             obj.setDest(row.getValue(3).asString());
	             obj.setType(row.getValue(4).asString());
	             obj.setOwnerId(row.getValue(5).asInt());
	             results.addElement(obj);
            }
            return results;
        }
        catch (Exception e)
        {
            throw new TorqueException(e);
        }
    }
     
    /**
     * Does an update query.  Use this when you already have the PK in hand.
     *
     * @param criteria data that will be updated
     * @exception TorqueException Any exceptions caught during processing will be re-throw wrapped into a TorqueException.
     */
    public static void doUpdate(final Criteria criteria) 
        throws TorqueException
    {
        final Criteria selectCriteria = new Criteria(2);
        // The id is moved out of the caller's criteria into the WHERE criteria, and what remains
        // becomes the SET values. The criteria passed in must hold ROLE_ID, as buildCriteria gives
        // for a non-new role, and it no longer holds it after this call.
        selectCriteria.put(ROLE_ID, criteria.remove(ROLE_ID) );
        BasePeer.doUpdate(selectCriteria, criteria);
    }

    /**
     * Does an update query.  Use this when you already have the PK in hand.
     *
     * @param criteria data that will be updated
     * @param con The Connection to use.
     * @exception TorqueException Any exceptions caught during processing will be re-throw wrapped into a TorqueException.
     */
    public static void doUpdate(final Criteria criteria, final Connection con) 
        throws TorqueException
    {
        final Criteria selectCriteria = new Criteria(2);
        // Same split as doUpdate(Criteria), run on the caller's connection.
        selectCriteria.put(ROLE_ID, criteria.remove(ROLE_ID) );
        BasePeer.doUpdate(selectCriteria, criteria, con);
    }

    /**
     * This method returns the table name of the Peer.
     *
     * @return table name of the Peer.
     */
    public static String getTableName()
    {
        return TABLE_NAME;
    }

    public static String getColumnName(final String name) {
        // Qualifies a column with the table name; a table named T and a name X give "T.X".
        final StringBuilder sb = new StringBuilder();
        sb.append(TABLE_NAME);
        sb.append(".");
        sb.append(name);
        return sb.toString();
    }
    /**
     * Retrieve the String for the ROLE_ID column.
     *
     * @return The string for the ROLE_ID column.
     */
    public static String getROLE_ID()
    {
        return ROLE_ID;
    }

    /**
     * Retrieve the String for the NAME column.
     *
     * @return The string for the NAME column.
     */
    public static String getNAME()
    {
        return NAME;
    }

    /**
     * Retrieve the String for the DEST column.
     *
     * @return The string for the DEST column.
     */
    public static String getDEST()
    {
        return DEST;
    }

    /**
     * Retrieve the String for the TYPE column.
     *
     * @return The string for the TYPE column.
     */
    public static String getTYPE()
    {
        return TYPE;
    }

    /**
     * Retrieve the String for the OWNER_ID column.
     *
     * @return The string for the OWNER_ID column.
     */
    public static String getOWNER_ID()
    {
        return OWNER_ID;
    }

    /**
     * Retrieve the role sequence name.
     *
     * @return The role sequence name.
     */
    public static String getSEQUENCE_NAME()
    {
        return SEQUENCE_NAME;
    }

    /**
     * Retrieve the role table name.
     *
     * @return The role table name.
     */
    public static String getTABLE_NAME()
    {
        return TABLE_NAME;
    }
    /**
     * Retrieves a set of roles
     * @param criteria the selection criteria
     * @return GTPRoleSet
     */
    public static GTPRoleSet retrieveSet (Criteria criteria) 
    throws Exception
    {
    	Connection con = null;
    	List results = null;
    	try
    	{
    		// The roles are fetched on a pooled connection, which is released before the set is
    		// built.
    		con = PoolBrokerService.getConnection();
    		 results = doPSSelect(criteria,con);    	
    	}
    	catch (Exception e) 
    	{
			throw new TorqueException(e);
		}
		finally
		{
			try 
			{
				PoolBrokerService.releaseConnection(con);
			} 
			catch (Exception e) 
			{
				new GTPException("RolePeer : Failed to release the connection.", e);
			}
			
		}
    	
       // results is never null here, because any failure in the try block is rethrown. Roles are
       // added to the set in the order the query returned them.
       GTPRoleSet rs = new GTPRoleSet();
       for (int i = 0; i < results.size(); i++)
       {
    	   rs.add((GTPRole)results.get(i));   
       }    
       return rs;
    }
    
    /**
     * Retrieves the set of roles a user has in a group
     * @param user user
     * @param group group
     * @return GTPRoleSet
     */
    public static GTPRoleSet retrieveSet (GTPUser user, GTPGroup group) 
    throws Exception
    {
    	Criteria criteria = new Criteria();
    	
    	// Limits the roles to those the user holds in the group of that name, joining the group
    	// and role tables through the user-group-role table.
    	criteria.add(UserGroupRolePeer.getUSER_ID(),
    			new Integer(user.getId()));
    	criteria.add(GroupPeer.getNAME(), group.getName());
    	criteria.addJoin(GroupPeer.getGROUP_ID(), UserGroupRolePeer.getGROUP_ID());
    	criteria.addJoin(UserGroupRolePeer.getROLE_ID(), RolePeer.getROLE_ID());
    	
    	
    	Connection con = null;
    	Vector results = null;
    	
    	try
    	{
    		con = PoolBrokerService.getConnection();
    		
          criteria
          .addSelectColumn(ROLE_ID)
          .addSelectColumn(NAME)
          .addSelectColumn(DEST)
          .addSelectColumn(TYPE)
          .addSelectColumn(OWNER_ID);	        
        // The two limit columns take positions 6 and 7, after the five role columns, and are read
        // by those positions below.
        criteria.addSelectColumn(UserGroupRolePeer.getLIMIT_CUR_CODE());
        criteria.addSelectColumn(UserGroupRolePeer.getLIMIT_AMT());

        List rows = BasePeer.doSelect(criteria,con);
        results = new Vector();
        for (int i = 0; i < rows.size(); i++) 
        {
            GTPRole obj = GTPSecurity.getRoleInstance("");
            Record row = (Record) rows.get(i);
            obj.setId(row.getValue(1).asInt());
            obj.setName(row.getValue(2).asString());
            obj.setDest(row.getValue(3).asString());
            obj.setType(row.getValue(4).asString());
            obj.setOwnerId(row.getValue(5).asInt());
            obj.setLimitCurCode(row.getValue(6).asString());
            // Each returned role carries the limit currency and amount of its user-group-role row,
            // not just the role's own values.
            obj.setLimitAmt(row.getValue(7).asBigDecimal());
            results.addElement(obj);
        }
    	}
    	catch (Exception e) 
    	{
			throw new TorqueException(e);
		}
		finally
		{
			try 
			{
				// A release failure is not rethrown, so it cannot hide the query's outcome.
				PoolBrokerService.releaseConnection(con);
			} 
			catch (Exception e) 
			{
				new GTPException("RolePeer : Failed to release the connection.", e);
			}
			
		}
    	
       GTPRoleSet rs = new GTPRoleSet();
       for (int i = 0; i < results.size(); i++)
       {
    	   rs.add((GTPRole)results.get(i));   
       }    
       return rs;
    }
    
}
