/*
 * Maps scheduled jobs between GTPJobEntry objects and the GTP_SCHEDULED_JOB table through Torque.
 * buildCriteria turns an entry into column and value pairs, which doInsert and doUpdate write.
 * doSelect names the eleven columns in a fixed order, and populateObjects, row2Object and
 * populateObject read each returned Village record back by position into a new entry. Insert,
 * update and delete pass their criteria through setDbName first. The insert and update overloads
 * use the given connection when it is non-null and BasePeer's own otherwise.
 */
package com.oblatro.portal.common.services.schedule;

import com.workingdogs.village.DataSetException;
import com.workingdogs.village.Record;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.om.ObjectKey;
import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;
import org.apache.turbine.services.schedule.BaseJobEntryPeer;
import org.apache.turbine.services.schedule.JobEntry;

public class GTPBaseJobEntryPeer extends BaseJobEntryPeer
{
    // The columns of Turbine's job entry, in the portal's table (the map builder's GTP_SCHEDULED_JOB):
    // Turbine 2.3's BaseJobEntryPeer names them in TURBINE_SCHEDULED_JOB.
    public static final String TABLE_NAME = "GTP_SCHEDULED_JOB";
    public static final String JOB_ID = "GTP_SCHEDULED_JOB.JOB_ID";
    public static final String SECOND = "GTP_SCHEDULED_JOB.SECOND";
    public static final String MINUTE = "GTP_SCHEDULED_JOB.MINUTE";
    public static final String HOUR = "GTP_SCHEDULED_JOB.HOUR";
    public static final String WEEK_DAY = "GTP_SCHEDULED_JOB.WEEK_DAY";
    public static final String DAY_OF_MONTH = "GTP_SCHEDULED_JOB.DAY_OF_MONTH";
    public static final String TASK = "GTP_SCHEDULED_JOB.TASK";
    public static final String EMAIL = "GTP_SCHEDULED_JOB.EMAIL";
    public static final String PROPERTY = "GTP_SCHEDULED_JOB.PROPERTY";

    /**
     * The BANK_ABBV_NAME and TIME_ZONE columns are the two extra fields that GTPJobEntry carries.
     * Both are written by buildCriteria and read last by populateObject, at positions 9 and 10
     * past the offset.
     */
    public static final String COLUMN_BANK_ABBV_NAME = "GTP_SCHEDULED_JOB.BANK_ABBV_NAME";

    public static final String COLUMN_TIME_ZONE = "GTP_SCHEDULED_JOB.TIME_ZONE";

    /**
     * Adds all eleven columns in the same order doSelect uses, so a caller building its own select
     * can still pass the records to populateObjects.
     */
    public static void addSelectColumns(final Criteria criteria) throws TorqueException
    {
        criteria.addSelectColumn(JOB_ID);
        criteria.addSelectColumn(SECOND);
        criteria.addSelectColumn(MINUTE);
        criteria.addSelectColumn(HOUR);
        criteria.addSelectColumn(WEEK_DAY);
        criteria.addSelectColumn(DAY_OF_MONTH);
        criteria.addSelectColumn(TASK);
        criteria.addSelectColumn(EMAIL);
        criteria.addSelectColumn(PROPERTY);
        criteria.addSelectColumn(COLUMN_BANK_ABBV_NAME);
        criteria.addSelectColumn(COLUMN_TIME_ZONE);
    }

    /**
     * Builds the criteria used for both insert and update. JOB_ID is added only for an entry that
     * is already stored, so an insert carries no key and gets one back from doInsert. doUpdate
     * relies on that JOB_ID being present to pick the row.
     */
    public static Criteria buildCriteria(final GTPJobEntry obj)
    {
        final Criteria criteria = new Criteria("default");
        if(!obj.isNew())
        {
            criteria.add(GTPBaseJobEntryPeer.JOB_ID, obj.getJobId());
        }

        criteria.add(GTPBaseJobEntryPeer.SECOND, obj.getSecond());
        criteria.add(GTPBaseJobEntryPeer.MINUTE, obj.getMinute());
        criteria.add(GTPBaseJobEntryPeer.HOUR, obj.getHour());
        criteria.add(GTPBaseJobEntryPeer.WEEK_DAY, obj.getWeekDay());
        criteria.add(GTPBaseJobEntryPeer.DAY_OF_MONTH, obj.getDayOfMonth());
        criteria.add(GTPBaseJobEntryPeer.TASK, obj.getTask());
        criteria.add(GTPBaseJobEntryPeer.EMAIL, obj.getEmail());
        criteria.add(GTPBaseJobEntryPeer.PROPERTY, obj.getProperty());
        criteria.add(GTPBaseJobEntryPeer.COLUMN_BANK_ABBV_NAME, obj.getBankAbbvName());
        criteria.add(GTPBaseJobEntryPeer.COLUMN_TIME_ZONE, obj.getTimeZone());
        return criteria;
    }

    @SuppressWarnings(
    {
        "rawtypes", "unchecked"
    })
    public static ObjectKey doInsert(final Criteria criteria, final Connection con) throws TorqueException
    {
        setDbName(criteria);
        // With a null connection BasePeer uses a connection of its own; otherwise the insert runs
        // on the caller's connection and any transaction it holds.
        if(con == null)
        {
            return BasePeer.doInsert(criteria);
        }
        else
        {
            return BasePeer.doInsert(criteria, con);
        }
    }

    public static void doInsert(final GTPJobEntry obj, final Connection con) throws TorqueException
    {
        // Stores the key the insert returned and clears the new and modified flags, so a later
        // save() on this entry updates the row instead of inserting it again.
        obj.setPrimaryKey(doInsert(buildCriteria(obj), con));
        obj.setNew(false);
        obj.setModified(false);
    }

    @SuppressWarnings(
    {
        "rawtypes", "unchecked"
    })
    public static List doSelect(final Criteria criteria) throws TorqueException
    {
        // These columns must stay in the order populateObject reads them. With the offset of 1
        // that populateObjects applies, JOB_ID lands at record position 1 and TIME_ZONE at
        // position 11.
        criteria.addSelectColumn(GTPBaseJobEntryPeer.JOB_ID);
        criteria.addSelectColumn(GTPBaseJobEntryPeer.SECOND);
        criteria.addSelectColumn(GTPBaseJobEntryPeer.MINUTE);
        criteria.addSelectColumn(GTPBaseJobEntryPeer.HOUR);
        criteria.addSelectColumn(GTPBaseJobEntryPeer.WEEK_DAY);
        criteria.addSelectColumn(GTPBaseJobEntryPeer.DAY_OF_MONTH);
        criteria.addSelectColumn(GTPBaseJobEntryPeer.TASK);
        criteria.addSelectColumn(GTPBaseJobEntryPeer.EMAIL);
        criteria.addSelectColumn(GTPBaseJobEntryPeer.PROPERTY);
        criteria.addSelectColumn(GTPBaseJobEntryPeer.COLUMN_BANK_ABBV_NAME);
        criteria.addSelectColumn(GTPBaseJobEntryPeer.COLUMN_TIME_ZONE);

        return populateObjects(BasePeer.doSelect(criteria));
    }

    public static void doDelete(final Criteria criteria) throws TorqueException
    {
        // the rows of GTP_SCHEDULED_JOB that the criteria names (GTPSchedulerService.removeJob)
        setDbName(criteria);
        BasePeer.doDelete(criteria);
    }

    public static void doUpdate(final Criteria criteria, final Connection con) throws TorqueException
    {
        // Splits the criteria in two: JOB_ID is moved into selectCriteria to form the WHERE
        // condition, and the columns left in criteria become the values to set. For example, an
        // entry with id 7 updates only the row whose JOB_ID is 7, and the JOB_ID column itself is
        // not rewritten.
        final Criteria selectCriteria = new Criteria("default", 2);
        selectCriteria.put(GTPBaseJobEntryPeer.JOB_ID, criteria.remove(GTPBaseJobEntryPeer.JOB_ID));

        setDbName(criteria);
        if(con == null)
        {
            BasePeer.doUpdate(selectCriteria, criteria);
        }
        else
        {
            BasePeer.doUpdate(selectCriteria, criteria, con);
        }
    }

    public static void doUpdate(final GTPJobEntry obj, final Connection con) throws TorqueException
    {
        doUpdate(buildCriteria(obj), con);
        obj.setModified(false);
    }

    /**
     * Reads eleven consecutive values starting at offset, in the column order that doSelect
     * selects. Any DataSetException from the record is rethrown as a TorqueException.
     */
    public static void populateObject(final Record row, final int offset, final GTPJobEntry obj)
            throws TorqueException
    {
        try
        {
            obj.setJobId(row.getValue(offset + 0).asInt());
            obj.setSecond(row.getValue(offset + 1).asInt());
            obj.setMinute(row.getValue(offset + 2).asInt());
            obj.setHour(row.getValue(offset + 3).asInt());
            obj.setWeekDay(row.getValue(offset + 4).asInt());
            obj.setDayOfMonth(row.getValue(offset + 5).asInt());
            obj.setTask(row.getValue(offset + 6).asString());
            obj.setEmail(row.getValue(offset + 7).asString());
            obj.setProperty(row.getValue(offset + 8).asBytes());
            obj.setBankAbbvName(row.getValue(offset + 9).asString());
            obj.setTimeZone(row.getValue(offset + 10).asString());
        }
        catch(final DataSetException e)
        {
            throw new TorqueException(e);
        }
    }

    @SuppressWarnings(
    {
        "rawtypes", "unchecked"
    })
    public static List populateObjects(final List records) throws TorqueException
    {
        // Village records number their columns from 1, hence the offset of 1 passed for every row.
        // An empty record list yields an empty result list.
        final List results = new ArrayList(records.size());
        for(int i = 0; i < records.size(); i++)
        {
            final Record row = (Record) records.get(i);
            results.add(row2Object(row, 1, GTPJobEntry.class));
        }
        return results;
    }

    public static GTPJobEntry row2Object(final Record row, final int offset, @SuppressWarnings(
            "rawtypes") final Class cls) throws TorqueException
    {
        try
        {
            // cls must be a GTPJobEntry with a public no-argument constructor, or the
            // instantiation or the cast fails.
            final GTPJobEntry obj = (GTPJobEntry) cls.newInstance();
            populateObject(row, offset, obj);
            // Cleared after populating so that an entry just loaded counts as stored and
            // unchanged, and save() skips writing it until something modifies it.
            obj.setModified(false);
            obj.setNew(false);
            return obj;
        }
        catch(final InstantiationException e)
        {
            throw new TorqueException(e);
        }
        catch(final IllegalAccessException e)
        {
            throw new TorqueException(e);
        }
    }

    private static void setDbName(final Criteria crit)
    {
        // Replaces the database name with "default" only when getDbName() returns the same String
        // reference as Torque.getDefaultDB(); any other name is kept as it is.
        if(crit.getDbName() == Torque.getDefaultDB())
        {
            crit.setDbName("default");
        }
    }

    @SuppressWarnings(
    {
        "rawtypes"
    })
    public static JobEntry row2Object_2(Record record, int i, Class c) throws TorqueException
    {
        // Same as row2Object, with the result typed as Turbine's JobEntry.
        return row2Object(record, i, c);
    }
}
