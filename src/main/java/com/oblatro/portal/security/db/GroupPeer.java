package com.oblatro.portal.security.db;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPSecurity;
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
 * regarding Groups.
 */
public class GroupPeer extends BasePeer
{
    /** The row TurbineMap */
    private static final TurbineMapBuilder
        mapBuilder = new TurbineMapBuilder();

    /** group_id */
    private static final String GROUP_ID;

    /** name */
    private static final String NAME;

    /** company_id */
    private static final String COMPANY_ID;

    /** Table Name **/
    private static final String TABLE_NAME;

    /**
     * Initialize column names from the map builder.
     */
    static
    {
        GROUP_ID = mapBuilder.getGroup_GroupId();

        NAME = mapBuilder.getGroup_Name();

        COMPANY_ID = mapBuilder.getGroup_CompanyId();

        TABLE_NAME = mapBuilder.getTableGroup();
    }

    /**
     * Builds a Criteria holding the values of a group. The id is added only for groups already
     * persisted; a new group gets its id from the insert.
     *
     * @param group the group to build the criteria from
     * @return a Criteria with the group's values.
     */
    public static Criteria buildCriteria(final GTPGroup group)
    {
        final Criteria criteria = new Criteria();
        if(!((Persistent)group).isNew())
        {
            criteria.add(GROUP_ID, new Integer(group.getId()));
        }
        criteria.add(NAME, group.getName());
        criteria.add(COMPANY_ID, group.getCompanyId());
        return criteria;
    }

    /**
     * Checks if a Group already exists with the name of the given group.
     *
     * @param group the GTPGroup to check existence of.
     * @return true, if a group with the same name is found in the database.
     */
    public static boolean checkExists(final GTPGroup group)
        throws TorqueException,
        DataBackendException,
        Exception
    {
        final Criteria criteria = new Criteria();
        // Only the id column is selected: the number of matching rows is all this check needs.
        criteria.addSelectColumn(GROUP_ID);
        criteria.add(NAME, group.getName());
        Connection con = null;
        List results = null;
        try
        {
            con = PoolBrokerService.getConnection();
            results = BasePeer.doPSSelect(criteria, con);
        }
        catch (Exception e)
        {
            throw new TorqueException(e);
        }
        finally
        {
            try
            {
                // A release failure is not rethrown, so it cannot replace the select's outcome.
                PoolBrokerService.releaseConnection(con);
            }
            catch (Exception e)
            {
                new GTPException("GroupPeer : Failed to release the connection.", e);
            }
        }
        // Group names are treated as unique: two or more matches is a backend error.
        if (results.size() > 1)
        {
            throw new DataBackendException(
                "Multiple groups named '" + group.getName() + "' exist!");
        }
        return results.size() == 1;
    }

    /**
     * Returns a List of GTPGroup objects, selected on the caller's connection, which this method
     * never releases. The criteria values are bound as statement parameters.
     *
     * @param criteria a Criteria value.
     * @param con the connection to use.
     * @return a List of GTPGroup objects.
     * @exception TorqueException, if there was an error
     */
    public static List doPSSelect(final Criteria criteria, final Connection con)
        throws TorqueException
    {
        try
        {
            // Positions 1 to 3 are id, name and company id; the reads below depend on this order.
            criteria
            .addSelectColumn(GROUP_ID)
            .addSelectColumn(NAME)
            .addSelectColumn(COMPANY_ID);
            List rows = BasePeer.doPSSelect(criteria, con);
            Vector results = new Vector();
            for (int i = 0; i < rows.size(); i++)
            {
                GTPGroup obj = GTPSecurity.getGroupInstance();
                Record row = (Record) rows.get(i);
                obj.setId(row.getValue(1).asInt());
                obj.setName(row.getValue(2).asString());
                obj.setCompanyId(row.getValue(3).asInt());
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
     * Does an update query on the caller's connection. The id is moved out of the criteria into
     * the WHERE clause and the remaining values become the SET list, so the criteria must hold
     * GROUP_ID, as buildCriteria gives for a persisted group.
     *
     * @param criteria data that will be updated
     * @param con The Connection to use.
     */
    public static void doUpdate(final Criteria criteria, final Connection con)
        throws TorqueException
    {
        final Criteria selectCriteria = new Criteria(2);
        selectCriteria.put(GROUP_ID, criteria.remove(GROUP_ID));
        BasePeer.doUpdate(selectCriteria, criteria, con);
    }

    /**
     * Qualifies a column with the table name; a column X gives "GTP_GROUP.X".
     */
    public static String getColumnName(final String name)
    {
        return TABLE_NAME + '.' + name;
    }

    /**
     * Retrieve the String for the GROUP_ID column.
     *
     * @return The string for the GROUP_ID column.
     */
    public static String getGROUP_ID()
    {
        return GROUP_ID;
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
}
