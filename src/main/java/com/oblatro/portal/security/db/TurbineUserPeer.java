package com.oblatro.portal.security.db;

import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.util.db.map.TurbineMapBuilder;
import com.workingdogs.village.DataSetException;
import com.workingdogs.village.Record;
import com.workingdogs.village.Value;

import java.sql.Connection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.torque.TorqueException;
import org.apache.torque.om.Persistent;
import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;
import org.apache.turbine.util.ObjectUtils;

/**
 * This class is required to query the database for information regarding Users, from the
 * GTP_USER table. A user keeps its values in its permanent storage, under the column names of the
 * table; the values without a column of their own are serialized into the OBJECTDATA column.
 */
public class TurbineUserPeer extends BasePeer
{
    /** The row TurbineMap */
    private static final TurbineMapBuilder
        mapBuilder = new TurbineMapBuilder();

    /** Table Name **/
    private static final String TABLE_NAME = mapBuilder.getTableUser();

    /** user_id */
    private static final String USER_ID = mapBuilder.getUser_UserId();

    /** login id */
    private static final String USERNAME = mapBuilder.getUser_Username();

    /** company abbreviated name */
    private static final String COMPANY = mapBuilder.getUser_Company();

    /** active flag */
    private static final String ACTV_FLAG = mapBuilder.getUser_ActvFlag();

    /** last login */
    private static final String LAST_LOGIN = mapBuilder.getUser_LastLogin();

    /** object data */
    private static final String OBJECT_DATA = mapBuilder.getUser_ObjectData();

    /**
     * The columns of the table, as the keys of the user's permanent storage. USER_ID comes first
     * and OBJECTDATA holds the serialized remainder of the storage.
     */
    private static final String[] COLUMN_NAMES = new String[] {
        mapBuilder.getUserId(),
        mapBuilder.getUsername(),
        mapBuilder.getPassword(),
        mapBuilder.getFirstName(),
        mapBuilder.getLastName(),
        mapBuilder.getCompany(),
        mapBuilder.getCompanyId(),
        mapBuilder.getTimeZone(),
        mapBuilder.getEmail(),
        mapBuilder.getLanguage(),
        mapBuilder.getCreated(),
        mapBuilder.getModified(),
        mapBuilder.getDeleted(),
        mapBuilder.getLastLogin(),
        mapBuilder.getDom(),
        mapBuilder.getFax(),
        mapBuilder.getAddressLine1(),
        mapBuilder.getAddressLine2(),
        mapBuilder.getPhone(),
        mapBuilder.getCurCode(),
        mapBuilder.getCountry(),
        mapBuilder.getActvFlag(),
        mapBuilder.getObjectData(),
        mapBuilder.getOriginalUsername(),
        mapBuilder.getCountrySubDiv(),
        mapBuilder.getCounty(),
        mapBuilder.getCountryName(),
        mapBuilder.getPendingTransNotify()
    };

    /** The same columns, qualified with the table name, as used in a Criteria. */
    private static final String[] CRITERIA_KEYS = qualify(TABLE_NAME, COLUMN_NAMES);

    /**
     * Builds the Criteria holding the values of a user. The id is added only for a user already
     * persisted; every storage value stored under a column name goes to that column, and the
     * rest of the storage goes to OBJECTDATA.
     *
     * @param user the user to build the criteria from
     * @return a Criteria with the user's values.
     */
    public static Criteria buildCriteria(final GTPUser user)
    {
        return buildCriteria(user, COLUMN_NAMES, CRITERIA_KEYS, USER_ID, OBJECT_DATA);
    }

    /**
     * Returns a List of GTPUser objects, selected on the caller's connection, which this method
     * never releases.
     *
     * @param criteria a Criteria value.
     * @param con the connection to use.
     * @return a List of GTPUser objects.
     * @exception TorqueException, if there was an error
     */
    public static List doSelect(final Criteria criteria, final Connection con)
        throws TorqueException
    {
        addSelectColumns(criteria, CRITERIA_KEYS);
        return populateUsers(BasePeer.doSelect(criteria, con));
    }

    /**
     * Same as doSelect(Criteria, Connection), but the statement is prepared and the criteria
     * values are bound as parameters.
     */
    public static List doPSSelect(final Criteria criteria, final Connection con)
        throws TorqueException
    {
        addSelectColumns(criteria, CRITERIA_KEYS);
        return populateUsers(BasePeer.doPSSelect(criteria, con));
    }

    /**
     * Does an update query on the caller's connection. USER_ID is moved out of the criteria into
     * the WHERE clause and the remaining values become the SET list.
     *
     * @param criteria data that will be updated
     * @param con The Connection to use.
     */
    public static void doUpdate(final Criteria criteria, final Connection con)
        throws TorqueException
    {
        final Criteria selectCriteria = new Criteria(2);
        selectCriteria.put(USER_ID, criteria.remove(USER_ID));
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

    /**
     * Qualifies a column with the table name; a column X gives "GTP_USER.X".
     */
    public static String getColumnName(final String name)
    {
        return TABLE_NAME + '.' + name;
    }

    /**
     * The column names of the table, which are also the keys of the user's permanent storage.
     * The first one is USER_ID.
     */
    public static String[] getColumnNames()
    {
        return COLUMN_NAMES.clone();
    }

    public static String getUSER_ID()
    {
        return USER_ID;
    }

    public static String getUSERNAME()
    {
        return USERNAME;
    }

    public static String getCOMPANY()
    {
        return COMPANY;
    }

    public static String getACTV_FLAG()
    {
        return ACTV_FLAG;
    }

    public static String getLAST_LOGIN()
    {
        return LAST_LOGIN;
    }

    public static String getOBJECT_DATA()
    {
        return OBJECT_DATA;
    }

    /**
     * Builds "TABLE.COLUMN" for each column.
     */
    static String[] qualify(final String table, final String[] columns)
    {
        final String[] keys = new String[columns.length];
        for (int i = 0; i < columns.length; i++)
        {
            keys[i] = table + '.' + columns[i];
        }
        return keys;
    }

    /**
     * Adds the columns to select, in the order the populate methods read them, unless the
     * criteria already selects columns.
     */
    static void addSelectColumns(final Criteria criteria, final String[] criteriaKeys)
    {
        if (criteria.getSelectColumns().size() == 0)
        {
            for (int i = 0; i < criteriaKeys.length; i++)
            {
                criteria.addSelectColumn(criteriaKeys[i]);
            }
        }
    }

    /**
     * Shared by the user and user transaction peers: see buildCriteria(GTPUser).
     */
    static Criteria buildCriteria(final GTPUser user, final String[] columnNames,
        final String[] criteriaKeys, final String idKey, final String objectDataKey)
    {
        final Hashtable permData = (Hashtable) user.getPermStorage().clone();
        final Criteria criteria = new Criteria();
        if (!((Persistent) user).isNew())
        {
            criteria.add(idKey, ((Persistent) user).getPrimaryKey());
        }
        // The id column (index 0) is never taken from the storage.
        for (int i = 1; i < columnNames.length; i++)
        {
            if (criteriaKeys[i].equals(objectDataKey))
            {
                continue;
            }
            if (permData.containsKey(columnNames[i]))
            {
                criteria.add(criteriaKeys[i], permData.remove(columnNames[i]));
            }
        }
        permData.remove(columnNames[0]);
        criteria.add(objectDataKey, permData);
        return criteria;
    }

    /**
     * Builds a user from each row, read in the order of COLUMN_NAMES.
     */
    private static List populateUsers(final List rows)
        throws TorqueException
    {
        final Vector results = new Vector(rows.size());
        try
        {
            for (int i = 0; i < rows.size(); i++)
            {
                final GTPUser user = GTPSecurity.getUserInstance();
                populateUser((Record) rows.get(i), 1, user, COLUMN_NAMES);
                results.addElement(user);
            }
        }
        catch (Exception e)
        {
            throw new TorqueException(e);
        }
        return results;
    }

    /**
     * Fills the user's permanent storage from the row: the deserialized OBJECTDATA first, then
     * each non null column value under its column name. The user gets the id of the row and is
     * marked neither new nor modified.
     */
    static void populateUser(final Record row, final int offset, final GTPUser user,
        final String[] columnNames)
        throws DataSetException
    {
        final String objectDataColumn = mapBuilder.getObjectData();
        Hashtable storage = null;
        for (int i = 0; i < columnNames.length; i++)
        {
            if (columnNames[i].equals(objectDataColumn))
            {
                final Value value = row.getValue(offset + i);
                if (!value.isNull())
                {
                    final Object data = ObjectUtils.deserialize(value.asBytes());
                    if (data instanceof Map)
                    {
                        storage = new Hashtable((Map) data);
                    }
                }
            }
        }
        if (storage == null)
        {
            storage = new Hashtable();
        }
        for (int i = 0; i < columnNames.length; i++)
        {
            if (columnNames[i].equals(objectDataColumn))
            {
                continue;
            }
            final Object value = toStorageValue(row.getValue(offset + i));
            if (value != null)
            {
                storage.put(columnNames[i], value);
            }
        }
        user.setPermStorage(storage);
        user.setId(row.getValue(offset).asInt());
        ((Persistent) user).setNew(false);
        ((Persistent) user).setModified(false);
    }

    /**
     * The Java value of a column: text as String, numbers as BigDecimal or Integer, dates as
     * Timestamp, binary data as byte[]; null for SQL NULL.
     */
    static Object toStorageValue(final Value value)
        throws DataSetException
    {
        if (value.isNull())
        {
            return null;
        }
        if (value.isString())
        {
            return value.asString();
        }
        if (value.isBigDecimal())
        {
            return value.asBigDecimal();
        }
        if (value.isInt() || value.isShort() || value.isByte())
        {
            return value.asIntegerObj();
        }
        if (value.isTimestamp() || value.isUtilDate() || value.isDate() || value.isTime())
        {
            return value.asTimestamp();
        }
        if (value.isBytes())
        {
            return value.asBytes();
        }
        return value.asString();
    }
}
