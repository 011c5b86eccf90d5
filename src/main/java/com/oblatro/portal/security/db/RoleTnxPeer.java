/*
 * Maps role transactions to and from the database through Torque criteria. buildCriteria turns a
 * GTPRoleTnx into a Criteria of column values, and doUpdate splits such a Criteria into a role-id
 * key and the values to set. The doSelect overloads and the user/group retrieveSet add fixed
 * select columns, run the query and build a GTPRole from each Village record. They read values by
 * position, so the order of addSelectColumn calls must match the order of the setters. The other
 * retrieveSet delegates to RolePeer.doSelect and wraps its list in a GTPRoleSet. checkExists and
 * both retrieveSet methods borrow a pooled connection from PoolBrokerService and hand it back in a
 * finally block.
 */
package com.oblatro.portal.security.db;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPRoleTnx;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUserTnx;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.map.TurbineMapBuilder;
import com.workingdogs.village.Record;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.torque.TorqueException;
import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;
import org.apache.turbine.util.security.DataBackendException;

/**
 * This class handles the interaction between the GTPRoleTnx and the persistent datastore.
 * 
 */
public class RoleTnxPeer extends BasePeer
{
	/**
	 * This provides the map from the GTP_ROLE_TNX table columns to database column, such as:
	 * RoleTnxPeer.TNXID->GTP_ROLE_TNX.TNX_ID
	 */
	private static final TurbineMapBuilder mapBuilder = new TurbineMapBuilder();

	/**
	 * Column names are resolved once at class load from the shared map builder and are used as
	 * keys by buildCriteria, doSelect and doUpdate.
	 */
	private static final String ROLE_ID = mapBuilder.getRoleTnx_RoleId();

	private static final String TNX_ID = mapBuilder.getRoleTnx_TnxId();

	private static final String NAME = mapBuilder.getRoleTnx_Name();

	private static final String TYPE = mapBuilder.getRoleTnx_Type();

	private static final String DEST = mapBuilder.getRoleTnx_Dest();

	private static final String OWNER_ID = mapBuilder.getRoleTnx_OwnerId();

	private static final String OBJECTDATA = mapBuilder.getRoleTnx_ObjectData();

	/**
	 * Taken from the role sequence entry of the map builder, and only exposed here through
	 * getSEQUENCE_NAME.
	 */
	private static final String SEQUENCE_NAME = mapBuilder.getSequenceRole();

	private static final String TABLE_NAME = mapBuilder.getTableRoleTnx();

	private static final String MAKER_ID = mapBuilder.getRoleTnx_MakerId();

	private static final String CHECKER_ID = mapBuilder.getRoleTnx_CheckerId();

	private static final String TNX_STAT_CODE = mapBuilder.getRoleTnx_TnxStatCode();

	private static final String TNX_TYPE_CODE = mapBuilder.getRoleTnx_TnxTypeCode();

	private static final String MAKER_DTTM = mapBuilder.getRoleTnx_MakerDttm();

	private static final String CHECKER_DTTM = mapBuilder.getRoleTnx_CheckerDttm();

	/**
	 * Construct a criteria from a GTPRoleTnx object.
	 * @param roleTnx an object containing the values for the criteria.
	 * @return Criteria
	 * 
	 */
	public static Criteria buildCriteria(final GTPRoleTnx roleTnx)
	{
		final Criteria criteria = new Criteria();
		// Boxes the id as an Integer; doUpdate later removes this ROLE_ID entry and uses it as the
		// update key.
		criteria.add(ROLE_ID, new Integer(roleTnx.getId()));
		criteria.add(TNX_ID, roleTnx.getTnxId());
		criteria.add(NAME, roleTnx.getName());
		criteria.add(OWNER_ID, roleTnx.getOwnerId());
		criteria.add(TYPE, roleTnx.getType());
		criteria.add(DEST, roleTnx.getDest());
		// Maker and checker IDs are unwrapped with intValue(), so both must be non-null or a
		// NullPointerException is thrown before any query runs.
		criteria.add(MAKER_ID, new Integer(roleTnx.getMakerId().intValue()));
		criteria.add(CHECKER_ID, new Integer(roleTnx.getCheckerId().intValue()));
		criteria.add(MAKER_DTTM, roleTnx.getMakerDateTime());
		criteria.add(CHECKER_DTTM, roleTnx.getCheckerDateTime());
		criteria.add(TNX_TYPE_CODE, roleTnx.getTnxTypeCode());
		criteria.add(TNX_STAT_CODE, roleTnx.getTnxStatCode());
		
		// The return-comments column is named by a literal table-qualified string rather than
		// through the map builder.
		criteria.add("GTP_ROLE_TNX.RETURN_COMMENTS", roleTnx.getReturnComments());
		return criteria;
	}
	
   
    /**
     * Checks if a role already exists.
     * 
     * @param roleTnx - The GTPRoleTnx object to check against.
     * @param company - The company owning the role transaction.
     * @return boolean
     * @exception TorqueException, DataBackendException, Exception
     */
    public static boolean checkExists(final GTPRoleTnx roleTnx, final GTPCompany company)
            throws TorqueException, DataBackendException, Exception
    {
        // Only the role id is selected, because the result is used just to count role transactions
        // with this name that are linked to the company.
        final Criteria criteria = new Criteria();
        criteria.addSelectColumn(ROLE_ID);
        criteria.add(NAME, roleTnx.getName());
        // Joins each role transaction to its company link row so that only transactions tied to
        // this company's id are matched.
        criteria.addJoin("GTP_COMPANY_ROLE_TNX.TNX_ID", "GTP_ROLE_TNX.TNX_ID");
        criteria.add("GTP_COMPANY_ROLE_TNX.COMPANY_ID", company.getIdAsInt());
        final List statCodesList = new ArrayList();
        statCodesList.add("01");
        statCodesList.add("54");
		statCodesList.add("02");
        // The same three status codes filter both the role transaction and its company link, so a
        // row matches only when both carry one of them.
        criteria.addIn(TNX_STAT_CODE, statCodesList);
		criteria.addIn("GTP_COMPANY_ROLE_TNX.TNX_STAT_CODE", statCodesList);
		Connection con = null;
		List results = null;
		try
		{
			con = PoolBrokerService.getConnection();
			results = BasePeer.doSelect( criteria, con);
		}
		catch(final Exception e)
		{
			// Any failure in getting the connection or selecting is wrapped in a TorqueException,
			// and the finally block still returns the connection.
			throw new TorqueException(e);
		}
		finally
		{
			try
			{
				PoolBrokerService.releaseConnection(con);
			}
			catch(final Exception e)
			{
				// log
				new GTPException("RoleTnxPeer : Failed to release the connection.", e );
			}
		}
        // Example: zero matching rows return false and one returns true, while two or more throw
        // DataBackendException naming the role, so duplicates are reported rather than treated as
        // one existing role.
        if( results.size() > 1)
        {
            throw new DataBackendException( "Multiple roles named '" + roleTnx.getName() + "' exist!");
        }
        else if( results.size() == 1)
        {
            return true;
        }
        return false;
    }

    /**
     * Selects the record(s) from the database based on the specified criteria.
     * 
     * @param criteria
     * @return The result List is a Vector of GTPRole, one Record per row returned.
     * @exception TorqueException
     */
    public static List doSelect( final Criteria criteria)
            throws TorqueException
    {
    	GTPRole obj;
        try
		{
			// Adds six select columns to the caller's criteria, which this call changes; values
			// are read back by position, so reordering these calls shifts every setter below.
			criteria.addSelectColumn(ROLE_ID).addSelectColumn(NAME).addSelectColumn(DEST).addSelectColumn(TYPE)
			        .addSelectColumn(OWNER_ID).addSelectColumn(OBJECTDATA);


     List rows = BasePeer.doSelect(criteria);

     final Vector results = new Vector();
     Record row;
     for (int i = 0; i < rows.size(); i++)
     {
    	 // A new role instance is created for each row before its fields are set.
    	 obj = GTPSecurity.getRoleInstance("");

         row = (Record)rows.get(i);
         // Village record values are 1-based, so value 1 is ROLE_ID, 2 NAME, 3 DEST, 4 TYPE and 5
         // OWNER_ID, matching the select order above.
         obj.setId                  (row.getValue(1).asInt());
         obj.setName                (row.getValue(2).asString());
         obj.setDest                (row.getValue(3).asString());
         obj.setType                (row.getValue(4).asString());
         obj.setOwnerId             (row.getValue(5).asInt());

         results.addElement(obj);
     }
     return results;
		}
        catch(final Exception e)
		{
			// Any failure, including a bad cast or value conversion, is rethrown as a
			// TorqueException.
			throw new TorqueException(e);
		}
    }

    /**
     * Selects the record(s) from the database based on the specified criteria.
     * 
     * @param criteria
     * @return The result List is a Vector of GTPRole, one Record per row returned.
     * @exception TorqueException
     */
    public static List doSelect( final Criteria criteria, final Connection con)
	throws TorqueException
	{
	    	GTPRole obj;
	        try
			{
				criteria.addSelectColumn(ROLE_ID).addSelectColumn(NAME).addSelectColumn(DEST).addSelectColumn(TYPE)
				        .addSelectColumn(OWNER_ID).addSelectColumn(OBJECTDATA);

	
	     // Same as the one-argument doSelect, but runs on the caller's connection, which this
	     // method neither opens nor releases.
	     List rows = BasePeer.doSelect(criteria, con);
	
	     final Vector results = new Vector();
	     Record row;
	     for (int i = 0; i < rows.size(); i++)
	     {
	    	 obj = GTPSecurity.getRoleInstance("");
	
	         row = (Record)rows.get(i);
	         obj.setId                  (row.getValue(1).asInt());
	         obj.setName                (row.getValue(2).asString());
	         obj.setDest                (row.getValue(3).asString());
	         obj.setType                (row.getValue(4).asString());
	         obj.setOwnerId             (row.getValue(5).asInt());
	
	         results.addElement(obj);
	     }
	     return results;
			}
	        catch(final Exception e)
			{
				throw new TorqueException(e);
			}
	    }

    /**
     * Updates an existing role in the database.
     * 
     * @param criteria - The values to update.
     * @exception TorqueException db error
     */
    public static void doUpdate(final Criteria criteria) throws TorqueException
    {
        // Capacity hint of 2; this criteria holds only the key used to pick the row to update.
        final Criteria selectCriteria = new Criteria(2);
        // Removes ROLE_ID from the caller's criteria, so the remaining entries become the SET
        // values and the role id becomes the row selector; the caller's criteria no longer holds
        // ROLE_ID afterwards.
        selectCriteria.put(ROLE_ID, criteria.remove(ROLE_ID));
        BasePeer.doUpdate(selectCriteria, criteria);
    }

    /**
     * Updates an existing role in the database.
     * 
     * @param criteria - The values to update.
     * @exception TorqueException db error
     */
    public static void doUpdate(final Criteria criteria, final Connection con)
		    throws TorqueException
		{
		
		    final Criteria selectCriteria = new Criteria(2);
		    // Same key split as the one-argument doUpdate, but the update runs on the given
		    // connection, leaving its transaction and release to the caller.
		    selectCriteria.put(ROLE_ID, criteria.remove(ROLE_ID));
		    BasePeer.doUpdate(selectCriteria, criteria, con);
		}

    /**
     * Prepends a table name to a column fragment.
     * 
     * @param name - The column name.
     * @return String Table name + name.
     */
    public static String getColumnName(final String name)
    {
        // Example: getColumnName("NAME") returns TABLE_NAME followed by ".NAME"; nothing checks
        // that name is a real column.
        final StringBuilder sb = new StringBuilder();
        sb.append(TABLE_NAME);
        sb.append(".");
        sb.append(name);
        return sb.toString();
    }

    /**
     * dest
     */
    public static String getDEST()
    {
        return DEST;
    }

    /**
     * name
     */
    public static String getNAME()
    {
        return NAME;
    }

    /**
     * objectData
     */
    public static String getOBJECTDATA()
    {
        return OBJECTDATA;
    }

    /**
     * ownerId
     */
    public static String getOWNER_ID()
    {
        return OWNER_ID;
    }

    /**
     * roleId
     */
    public static String getROLE_ID()
    {
        return ROLE_ID;
    }

    /**
     * Sequence name
     */
    public static String getSEQUENCE_NAME()
    {
        return SEQUENCE_NAME;
    }

    /**
     * Table's name
     */
    public static String getTABLE_NAME()
    {
        return TABLE_NAME;
    }

    /**
     * Table's name
     */
    public static String getTableName()
    {
        // Returns the same value as getTABLE_NAME.
        return TABLE_NAME;
    }

    /**
     * type
     */
    public static String getTYPE()
    {
        return TYPE;
    }
    
	/** This retrieves the roles matching the given criteria. */
	public static GTPRoleSet retrieveSet(final Criteria criteria)
			throws Exception
	{
		Connection con = null;
		List results = null;
		try {
			con = PoolBrokerService.getConnection();
			// Delegates to RolePeer.doSelect on the pooled connection rather than to this class's
			// doSelect.
			results = RolePeer.doSelect( criteria, con);
		}
		catch(final Exception e)
		{
			throw new TorqueException(e);
		}
		finally
		{
			try
			{
				PoolBrokerService.releaseConnection(con);
			}
			catch(final Exception e)
			{
				// log
				new GTPException("RolePeer : Failed to release the connection.", e );
			}
		}
		
		// Convert the List to a GTPRoleSet.
		final GTPRoleSet rs = new GTPRoleSet();
		// results is always set when this loop is reached, since any select failure has already
		// been rethrown above.
		for( int i = 0; i < results.size(); i++)
		{
			rs.add( (GTPRole)results.get(i));
		}
		return rs;
	}


	/** This retrieves all roles pertaining to a user/group. */
	public static GTPRoleSet retrieveSet( final GTPUserTnx userTnx, final GTPGroup group)
		throws Exception
	{
		final Criteria criteria = new Criteria();
		// Filters the relationship table by the transaction user's id and transaction id and
		// matches the group by name, joining the group and role tables through their id columns.
		criteria.add("GTP_USER_GROUP_ROLE_TNX.USER_ID", userTnx.getId());
		criteria.add( GroupPeer.getNAME(), group.getName());
		criteria.addJoin( GroupPeer.getGROUP_ID(), "GTP_USER_GROUP_ROLE_TNX.GROUP_ID");
		criteria.addJoin( "GTP_USER_GROUP_ROLE_TNX.ROLE_ID", RolePeer.getROLE_ID());
		criteria.add("GTP_USER_GROUP_ROLE_TNX.TNX_ID", userTnx.getTnxId());
		final List tnxStatCodesList = new ArrayList();
		tnxStatCodesList.add("01");
		tnxStatCodesList.add("54");
		tnxStatCodesList.add("02");
		// Same three status codes as checkExists, applied here to the user/group/role relationship
		// rows.
		criteria.addIn( "GTP_USER_GROUP_ROLE_TNX.TNX_STAT_CODE", tnxStatCodesList);
		Connection con = null;
		Vector results = null;
		try
		{
			con = PoolBrokerService.getConnection();
			criteria.addSelectColumn(RolePeer.getROLE_ID());
			criteria.addSelectColumn(RolePeer.getNAME());
			criteria.addSelectColumn(RolePeer.getDEST());
			criteria.addSelectColumn(RolePeer.getTYPE());
			criteria.addSelectColumn(RolePeer.getOWNER_ID());
			// Besides the five role columns, this selects the limit currency code and amount
			// stored for each user/group/role link, read back as values 6 and 7.
			criteria.addSelectColumn("GTP_USER_GROUP_ROLE_TNX.LIMIT_CUR_CODE");
			criteria.addSelectColumn("GTP_USER_GROUP_ROLE_TNX.LIMIT_AMT");
			
			final List rows = BasePeer.doSelect(criteria, con);
	
			results = new Vector();
			GTPRole obj;
			Record row;
			for (int i = 0; i < rows.size(); i++)
			{
				obj = GTPSecurity.getRoleInstance("");
				row = (Record)rows.get(i);
				obj.setId          (row.getValue(1).asInt());
				obj.setName        (row.getValue(2).asString());
				obj.setDest        (row.getValue(3).asString());
				obj.setType        (row.getValue(4).asString());
				obj.setOwnerId     (row.getValue(5).asInt());
				obj.setLimitCurCode(row.getValue(6).asString());
				// The limit amount is read as a BigDecimal, which keeps its decimal scale.
				obj.setLimitAmt    (row.getValue(7).asBigDecimal());
	
				results.addElement(obj);
			}
		}
		catch(final Exception e)
		{
			throw new TorqueException(e);
		}
		finally
		{
			try
			{
				PoolBrokerService.releaseConnection(con);
			}
			catch(final Exception e)
			{
				// log
				new GTPException("RolePeer : Failed to release the connection.", e );
			}
		}
		
		// Convert the List to a GTPRoleSet.
		final GTPRoleSet rs = new GTPRoleSet();
		// Copies each role into a new GTPRoleSet in row order; an empty result yields an empty
		// set.
		for( int i = 0; i < results.size(); i++)
		{
			rs.add( (GTPRole)results.get(i));
		}
		return rs;
	}
}
