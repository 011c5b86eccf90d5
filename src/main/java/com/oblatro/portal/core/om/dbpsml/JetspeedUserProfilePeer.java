package com.oblatro.portal.core.om.dbpsml;

import com.workingdogs.village.DataSetException;
import com.workingdogs.village.Record;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.torque.NoRowsException;
import org.apache.torque.TooManyRowsException;
import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.om.ObjectKey;
import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;
import org.apache.turbine.Turbine;

/**
 * The peer of the user profile table GTP_USER_PROFILE, which holds the PSML documents of the
 * users and companies. The table is mapped by the portal map builder named by
 * <code>database.maps.builder</code>.
 */
public class JetspeedUserProfilePeer
    extends BasePeer
{
    /** the default database name for this class */
    public static final String DATABASE_NAME = "default";

    /** the table name for this class */
    public static final String TABLE_NAME = "GTP_USER_PROFILE";

    public static final String PSML_ID = "GTP_USER_PROFILE.PSML_ID";

    public static final String USER_NAME = "GTP_USER_PROFILE.USER_NAME";

    public static final String COMPANY_NAME = "GTP_USER_PROFILE.COMPANY_NAME";

    public static final String MEDIA_TYPE = "GTP_USER_PROFILE.MEDIA_TYPE";

    public static final String LANGUAGE = "GTP_USER_PROFILE.LANGUAGE";

    public static final String COUNTRY = "GTP_USER_PROFILE.COUNTRY";

    public static final String PAGE = "GTP_USER_PROFILE.PAGE";

    public static final String PROFILE = "GTP_USER_PROFILE.PROFILE";

    static
    {
        if (Torque.isInit())
        {
            try
            {
                getMapBuilder(Turbine.getConfiguration().getString("database.maps.builder"));
            }
            catch (Exception e)
            {
                log.error("Could not initialize Peer", e);
            }
        }
    }

    /**
     * Adds the columns of the table to the Criteria, in the order populateObject reads them.
     */
    public static void addSelectColumns(Criteria criteria) throws TorqueException
    {
        criteria.addSelectColumn(PSML_ID);
        criteria.addSelectColumn(USER_NAME);
        criteria.addSelectColumn(COMPANY_NAME);
        criteria.addSelectColumn(MEDIA_TYPE);
        criteria.addSelectColumn(LANGUAGE);
        criteria.addSelectColumn(COUNTRY);
        criteria.addSelectColumn(PAGE);
        criteria.addSelectColumn(PROFILE);
    }

    /**
     * Populates the given object with the values of the record, starting at the given offset.
     */
    public static void populateObject(Record row, int offset, JetspeedUserProfile obj)
        throws TorqueException
    {
        try
        {
            obj.setPsmlId(row.getValue(offset + 0).asInt());
            obj.setUserName(row.getValue(offset + 1).asString());
            obj.setCompanyName(row.getValue(offset + 2).asString());
            obj.setMediaType(row.getValue(offset + 3).asString());
            obj.setLanguage(row.getValue(offset + 4).asString());
            obj.setCountry(row.getValue(offset + 5).asString());
            obj.setPage(row.getValue(offset + 6).asString());
            obj.setProfile(row.getValue(offset + 7).asBytes());
        }
        catch (DataSetException e)
        {
            throw new TorqueException(e);
        }
    }

    /**
     * Selects the objects matching a criteria.
     *
     * @param criteria object used to create a where clause
     * @return the JetspeedUserProfile objects
     */
    public static List doSelect(Criteria criteria) throws TorqueException
    {
        return doSelect(criteria, (Connection) null);
    }

    /**
     * Selects the objects matching a criteria, using a given connection.
     *
     * @param criteria object used to create a where clause
     * @param con the connection, or null for a connection of the pool
     * @return the JetspeedUserProfile objects
     */
    public static List doSelect(Criteria criteria, Connection con) throws TorqueException
    {
        if (criteria.getSelectColumns().size() == 0)
        {
            addSelectColumns(criteria);
        }
        if (criteria.getDbName().equals(Torque.getDefaultDB()))
        {
            criteria.setDbName(DATABASE_NAME);
        }
        List records = (con == null) ? BasePeer.doSelect(criteria) : BasePeer.doSelect(criteria, con);
        List results = new ArrayList(records.size());
        for (int i = 0; i < records.size(); i++)
        {
            JetspeedUserProfile obj = new JetspeedUserProfile();
            populateObject((Record) records.get(i), 1, obj);
            obj.setModified(false);
            obj.setNew(false);
            results.add(obj);
        }
        return results;
    }

    /**
     * Inserts an object and sets its new primary key.
     */
    public static void doInsert(JetspeedUserProfile obj, Connection con)
        throws TorqueException
    {
        Criteria criteria = buildCriteria(obj);
        if (criteria.getDbName().equals(Torque.getDefaultDB()))
        {
            criteria.setDbName(DATABASE_NAME);
        }
        obj.setPrimaryKey(con == null ? BasePeer.doInsert(criteria) : BasePeer.doInsert(criteria, con));
        obj.setNew(false);
        obj.setModified(false);
    }

    /**
     * Updates the row of an object, found by its primary key.
     */
    public static void doUpdate(JetspeedUserProfile obj, Connection con)
        throws TorqueException
    {
        Criteria criteria = buildCriteria(obj);
        Criteria selectCriteria = new Criteria(DATABASE_NAME, 2);
        selectCriteria.put(PSML_ID, criteria.remove(PSML_ID));
        if (criteria.getDbName().equals(Torque.getDefaultDB()))
        {
            criteria.setDbName(DATABASE_NAME);
        }
        if (con == null)
        {
            BasePeer.doUpdate(selectCriteria, criteria);
        }
        else
        {
            BasePeer.doUpdate(selectCriteria, criteria, con);
        }
        obj.setModified(false);
    }

    /**
     * Builds a Criteria object containing the primary key.
     *
     * @param pk the primary key
     * @return Criteria with attached pk
     */
    public static Criteria buildCriteria(ObjectKey pk)
    {
        Criteria criteria = new Criteria();
        criteria.add(PSML_ID, pk);
        return criteria;
    }

    /**
     * Builds a Criteria object from the values of the given object.
     * The primary key is only included if the object is not new.
     *
     * @param obj the object containing the values for the returned criteria
     * @return Criteria with the values of the object
     */
    public static Criteria buildCriteria(JetspeedUserProfile obj)
    {
        Criteria criteria = new Criteria(DATABASE_NAME);
        if (!obj.isNew())
        {
            criteria.add(PSML_ID, obj.getPsmlId());
        }
        criteria.add(USER_NAME, obj.getUserName());
        criteria.add(COMPANY_NAME, obj.getCompanyName());
        criteria.add(MEDIA_TYPE, obj.getMediaType());
        criteria.add(LANGUAGE, obj.getLanguage());
        criteria.add(COUNTRY, obj.getCountry());
        criteria.add(PAGE, obj.getPage());
        criteria.add(PROFILE, obj.getProfile());
        return criteria;
    }

    /**
     * Retrieves an object using the pkey
     *
     * @param pk the primary key
     */
    public static JetspeedUserProfile retrieveByPK(ObjectKey pk)
        throws TorqueException, NoRowsException, TooManyRowsException
    {
        Connection db = null;
        try
        {
            db = Torque.getConnection(DATABASE_NAME);
            List results = doSelect(buildCriteria(pk), db);
            if (results.size() == 0)
            {
                throw new NoRowsException("Failed to select a row.");
            }
            else if (results.size() > 1)
            {
                throw new TooManyRowsException("Failed to select only one row.");
            }
            return (JetspeedUserProfile) results.get(0);
        }
        finally
        {
            Torque.closeConnection(db);
        }
    }

    /**
     * Retrieves objects using a list of pkeys
     *
     * @param pks the primary keys
     * @return the objects corresponding to pks; empty for a null or empty list
     */
    public static List retrieveByPKs(List pks) throws TorqueException
    {
        if (pks == null || pks.size() == 0)
        {
            return new LinkedList();
        }
        Connection db = null;
        try
        {
            db = Torque.getConnection(DATABASE_NAME);
            Criteria criteria = new Criteria();
            criteria.addIn(PSML_ID, pks);
            return doSelect(criteria, db);
        }
        finally
        {
            Torque.closeConnection(db);
        }
    }
}
