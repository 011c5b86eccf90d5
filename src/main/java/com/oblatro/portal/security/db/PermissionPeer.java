package com.oblatro.portal.security.db;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPPermission;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.util.GTPPermissionSet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.map.TurbineMapBuilder;
import com.workingdogs.village.Record;

import java.sql.Connection;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import org.apache.torque.TorqueException;
import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;
import org.apache.turbine.util.security.DataBackendException;

/**
 * This is a Peer for the Permissions table that attempts to work like a regular
 * Peer.
 */
public class PermissionPeer extends BasePeer {

	/**
	 * Column and table names are resolved once, when the class loads, and shared by every method
	 * below.
	 */
	private static final TurbineMapBuilder mapBuilder = new TurbineMapBuilder();

	/**
	 * The table's columns names
	 */
	private static final String PERMISSION_ID = mapBuilder.getPermission_PermissionId();

	private static final String NAME = mapBuilder.getPermission_Name();

	private static final String TABLE_NAME = mapBuilder.getTablePermission();

	/**
	 * Build the Criteria object.
	 * 
	 * @param permission
	 *            To be used in the Criteria
	 */
	public static Criteria buildCriteria(GTPPermission permission) {
		Criteria criteria = new Criteria();

		// The criteria matches on both id and name, so a permission whose name changed will not
		// match.
		criteria.add(PERMISSION_ID, permission.getId());
		criteria.add(NAME, permission.getName());

		return criteria;
	}

	/**
	 * Check if the Permission exists in the database
	 * 
	 * @return boolean true if the permission exists
	 */
    public static boolean checkExists(GTPPermission permission)
    throws TorqueException, DataBackendException, Exception {
    	Connection con = null;
    	List results = null;
    	Criteria criteria = new Criteria();

    	// Only the id column is selected. Existence is decided by how many rows share the name.
    	criteria.addSelectColumn(getPremissionIdFieldColumnName());
    	criteria.add(getNameFieldColumnName(), permission.getName());
    	try {
    		con = PoolBrokerService.getConnection();
    		results = BasePeer.doSelect(criteria, con);
		} catch(Exception e) {
			throw new TorqueException(e);
		} finally {
			try {
				// The connection is released whether or not the select succeeded. Errors during
				// release do not reach the caller.
				PoolBrokerService.releaseConnection(con);
			} catch (Exception e) {
				new GTPException("PermissionPeer : Failed to release the connection.", e);	
			}
		}

        // More than one row with the same name is reported as a data error, not as true.
        if (results.size() > 1) {
            throw new DataBackendException("Multiple permissions named '"
                                           + permission.getName() +
                                           "' exist!");
        }

        if (results.size() == 1) {
            return true;
        }

        return false;
    }

    public static GTPPermissionSet retrieveSet( Criteria criteria) throws Exception {

    	Connection con = null;
    	List results = null;
    	try {
    		con = PoolBrokerService.getConnection();
    		results = doSelect(criteria, con);
		} catch(Exception e) {
			throw new TorqueException(e);
		} finally {
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception e) {
				new GTPException("PermissionPeer : Failed to release the connection.", e);
			}
		}

    	// Each row becomes one permission. The rows come from this class's doSelect, which adds
    	// the id and name columns.
    	GTPPermissionSet ps = new GTPPermissionSet();
    	for (int i = 0; i < results.size(); i++) {
    		ps.add((GTPPermission) results.get(i));
    	}
    	return ps;
    }
    public static GTPPermissionSet retrieveSet( final GTPRole role) throws Exception {

    	final Criteria criteria = new Criteria();
    	// The join limits the result to permissions linked to this role's id through the
    	// role-permission table.
    	criteria.add(RolePermissionPeer.getROLE_ID(), role.getId());
    	criteria.addJoin(RolePermissionPeer.getPERMISSION_ID(), PERMISSION_ID);

    	return retrieveSet(criteria);
    }

	/**
	 * Returns information on permissions from the database.
	 * 
	 * @param crit
	 *            To be used in the Criteria
	 * @return Permission objects
	 */
    public static List doPSSelect(Criteria crit)
    throws TorqueException
	{
		try
		{
			// The columns are added in this order because the loop reads them by position: value 1
			// is the id and value 2 is the name. Each select variant below relies on the same
			// order.
			crit.addSelectColumn(PERMISSION_ID).addSelectColumn(NAME);

			List rows = BasePeer.doPSSelect(crit);
			Vector results = new Vector();

			for (int i = 0; i < rows.size(); i++)
			{
				Record row = (Record) rows.get(i);
				// The instance is created from the name, and the id is set afterwards.
				GTPPermission obj = GTPSecurity.getPermissionInstance(row.getValue(2).asString());
				obj.setId(row.getValue(1).asInt());
				results.addElement(obj);
			}
			return results;
		}        // end try
		catch (Exception e)
		{
			// Any failure, including a bad row value, reaches the caller as a TorqueException.
			throw new TorqueException(e);
		}
	}

	/**
	 * Returns information on permissions from the database.
	 * 
	 * @param crit
	 *            To be used in the Criteria
	 * @param con
	 *            a db connection
	 * @return List of GTPPermission objects
	 */
    public static List doPSSelect(Criteria crit, Connection con)
    	throws TorqueException
    {
        try
		{
			crit.addSelectColumn(PERMISSION_ID).addSelectColumn(NAME);

			List rows = BasePeer.doPSSelect(crit, con);
			Vector results = new Vector();

			for (int i = 0; i < rows.size(); i++)
			{
				Record row = (Record) rows.get(i);
				GTPPermission obj = GTPSecurity.getPermissionInstance(row.getValue(2).asString());
				obj.setId(row.getValue(1).asInt());
				results.addElement(obj);
			}
			return results;
		} // end try
		catch (Exception e)
		{
			 throw new TorqueException(e);
		}
	}

	/**
	 * Returns information on permissions from the database.
	 * 
	 * @param crit
	 *            To use in the Criteria
	 * @return the GTPPermission objects
	 */
    public static List doSelect(Criteria crit)
    			throws TorqueException
	{
		try
		{
			crit.addSelectColumn(PERMISSION_ID).addSelectColumn(NAME);

			List rows = BasePeer.doSelect(crit);
			Vector results = new Vector();

			for (int i = 0; i < rows.size(); i++)
			{
				Record row = (Record) rows.get(i);
				GTPPermission obj = GTPSecurity.getPermissionInstance(row.getValue(2).asString());
				obj.setId(row.getValue(1).asInt());
				results.addElement(obj);
			}
			return results;
		}        // end try
		catch (Exception e)
		{
			 throw new TorqueException(e);
		}
	}

	/**
	 * Returns information on permissions from the database.
	 * 
	 * @param crit
	 *            To use in the Criteria
	 * @param con
	 *            a db connection
	 * @return the GTPPermission objects
	 */
	public static List doSelect(Criteria crit, Connection con)
				throws TorqueException
	{
		try
		{
			crit.addSelectColumn(PERMISSION_ID).addSelectColumn(NAME);
	
			List rows = BasePeer.doSelect(crit, con);
			Vector results = new Vector();
	
			for (int i = 0; i < rows.size(); i++)
			{
				Record row = (Record) rows.get(i);
				GTPPermission obj = GTPSecurity.getPermissionInstance(row.getValue(2).asString());
				obj.setId(row.getValue(1).asInt());
				results.addElement(obj);
			}
			return results;
		} // end try
		catch (Exception e)
		{
			 throw new TorqueException(e);
		}
	}

	/**
	 * Updates databse information for a given permission.
	 * 
	 * This method requires that the ID of the permission to be updated already
	 * exists in the database.
	 * 
	 * @param crit
	 *            To use in the Criteria
	 */
	public static void doUpdate(Criteria crit) throws TorqueException {
		Criteria selectCritr = new Criteria(2);

		// The id is taken out of crit, so it becomes the WHERE key and the remaining entries
		// become the SET values. The caller's criteria loses its id entry.
		selectCritr
				.put(PERMISSION_ID, crit.remove(PERMISSION_ID));

		BasePeer.doUpdate(selectCritr, crit);
	}

	/**
	 * Updates databse information for a given permission.
	 * 
	 * This method requires that the ID of the permission to be updated already
	 * exists in the database.
	 * 
	 * @param crit
	 *            To use in the Criteria
	 * @param con
	 *            a db connection
	 */
	public static void doUpdate(Criteria crit, Connection con) throws TorqueException {
		Criteria selectCritr = new Criteria(2);

		selectCritr
				.put(PERMISSION_ID, crit.remove(PERMISSION_ID));

		BasePeer.doUpdate(selectCritr, crit, con);
	}

    /**
     * Method to return the fully qualified name of the column.
     *
     * @param column The name of the column
     * @return The fully qualified column name
     */
    public static String getColumnName(String column)
    {
        // For table T and column C this returns "T.C".
        StringBuilder sql = new StringBuilder();
        sql.append(getTableName());
        sql.append(".");
        sql.append(column);
        return sql.toString();
    }

	/**
	 * Returns a copy of all without the permissions whose ids appear in some.
	 * 
	 * @param some
	 *            the permissions to remove
	 * @param all
	 *            the permissions to remove from
	 * 
	 * @return the remaining permissions
	 */
	public static final Vector getDifference(Vector some, Vector all)
	{
		// Only the vector is copied, so the caller's vector is left unchanged while the permission
		// objects are shared. Permissions are matched by id, and each element of some removes at
		// most one match. Example: all with ids [1, 2, 2] minus some with id [2] gives [1, 2].
		Vector clone = (Vector) all.clone();
		for (Enumeration e = some.elements(); e.hasMoreElements(); )
		{
			GTPPermission tmp = (GTPPermission) e.nextElement();
			for (Enumeration f = clone.elements(); f.hasMoreElements(); )
			{
				GTPPermission tmp2 = (GTPPermission) f.nextElement();
				if (tmp.getId() == tmp2.getId())
				{
					clone.removeElement(tmp2);
					break;
				}
			}
		}
		return clone;
	}

	/**
	 * Returns the Name field column name
	 * 
	 */
	public static String getNameFieldColumnName() {
		return NAME ;
	}
	
	/**
	 * Returns the permission id field column name
	 * 
	 */
	public static String getPremissionIdFieldColumnName() {
		return PERMISSION_ID ;
	}

	/**
	 * Returns the table name
	 * 
	 */
	public static String getTableName() {
		return TABLE_NAME ;
	}
}
