package com.oblatro.portal.security.db;

import com.workingdogs.village.DataSetException;
import com.workingdogs.village.QueryDataSet;
import com.workingdogs.village.Record;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.map.TableMap;
import org.apache.torque.om.ObjectKey;
import org.apache.torque.om.SimpleKey;
import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;
import org.apache.turbine.Turbine;

/**
 * Peer class for the 'GTP_USER' table.
 *
 */
public abstract class BaseGtpUserPeer extends BasePeer
{
	/** the default database name for this class */
	public static final String DATABASE_NAME = "default";

    /** the table name for this class */
    public static final String TABLE_NAME = "GTP_USER";

    
    /** the column name for the USER_ID field */
    public static final String USER_ID;
        
    /** the column name for the LOGIN_ID field */
    public static final String LOGIN_ID;
        
    /** the column name for the PASSWORD_VALUE field */
    public static final String PASSWORD_VALUE;
        
    /** the column name for the FIRST_NAME field */
    public static final String FIRST_NAME;
        
    /** the column name for the LAST_NAME field */
    public static final String LAST_NAME;
        
    /** the column name for the COMPANY_ID field */
    public static final String COMPANY_ID;
        
    /** the column name for the COMPANY_ABBV_NAME field */
    public static final String COMPANY_ABBV_NAME;
        
    /** the column name for the REFERENCE field */
    public static final String REFERENCE;
        
    /** the column name for the ADDRESS_LINE_1 field */
    public static final String ADDRESS_LINE_1;
        
    /** the column name for the ADDRESS_LINE_2 field */
    public static final String ADDRESS_LINE_2;
        
    /** the column name for the COUNTRY_SUB_DIV field */
    public static final String COUNTRY_SUB_DIV;
        
    /** the column name for the COUNTY field */
    public static final String COUNTY;
        
    /** the column name for the COUNTRY_NAME field */
    public static final String COUNTRY_NAME;
        
    /** the column name for the DOM field */
    public static final String DOM;
        
    /** the column name for the COUNTRY field */
    public static final String COUNTRY;
        
    /** the column name for the PHONE field */
    public static final String PHONE;
        
    /** the column name for the FAX field */
    public static final String FAX;
        
    /** the column name for the EMAIL field */
    public static final String EMAIL;
        
    /** the column name for the MODIFIED field */
    public static final String MODIFIED;
        
    /** the column name for the CREATED field */
    public static final String CREATED;
        
    /** the column name for the DELETED field */
    public static final String DELETED;
        
    /** the column name for the LANGUAGE field */
    public static final String LANGUAGE;
        
    /** the column name for the LAST_LOGIN field */
    public static final String LAST_LOGIN;
        
    /** the column name for the CUR_CODE field */
    public static final String CUR_CODE;
        
    /** the column name for the TIME_ZONE field */
    public static final String TIME_ZONE;
        
    /** the column name for the ACT_FLAG field */
    public static final String ACT_FLAG;
        
    /** the column name for the PENDING_TRANS_NOTIFY field */
    public static final String PENDING_TRANS_NOTIFY;

    /**
     * the column name which stores the serialized object
     */
    public static final String OBJECTDATA;

    /**
     * Each constant is table-qualified, e.g. USER_ID is "GTP_USER.USER_ID". They are final and
     * assigned here, so every column must get exactly one assignment in this block.
     */
    static
    {
        USER_ID = TABLE_NAME + '.' + "USER_ID";
        LOGIN_ID = TABLE_NAME + '.' + "LOGIN_ID";
        PASSWORD_VALUE = TABLE_NAME + '.' + "PASSWORD_VALUE";
        FIRST_NAME = TABLE_NAME + '.' + "FIRST_NAME";
        LAST_NAME = TABLE_NAME + '.' + "LAST_NAME";
        COMPANY_ID = TABLE_NAME + '.' + "COMPANY_ID";
        COMPANY_ABBV_NAME = TABLE_NAME + '.' + "COMPANY_ABBV_NAME";
        REFERENCE = TABLE_NAME + '.' + "REFERENCE";
        ADDRESS_LINE_1 = TABLE_NAME + '.' + "ADDRESS_LINE_1";
        ADDRESS_LINE_2 = TABLE_NAME + '.' + "ADDRESS_LINE_2";
        COUNTRY_SUB_DIV = TABLE_NAME + '.' + "COUNTRY_SUB_DIV";
        COUNTY = TABLE_NAME + '.' + "COUNTY";
        COUNTRY_NAME = TABLE_NAME + '.' + "COUNTRY_NAME";
        DOM = TABLE_NAME + '.' + "DOM";
        COUNTRY = TABLE_NAME + '.' + "COUNTRY";
        PHONE = TABLE_NAME + '.' + "PHONE";
        FAX = TABLE_NAME + '.' + "FAX";
        EMAIL = TABLE_NAME + '.' + "EMAIL";
        MODIFIED = TABLE_NAME + '.' + "MODIFIED";
        CREATED = TABLE_NAME + '.' + "CREATED";
        DELETED = TABLE_NAME + '.' + "DELETED";
        LANGUAGE = TABLE_NAME + '.' + "LANGUAGE";
        LAST_LOGIN = TABLE_NAME + '.' + "LAST_LOGIN";
        CUR_CODE = TABLE_NAME + '.' + "CUR_CODE";
        TIME_ZONE = TABLE_NAME + '.' + "TIME_ZONE";
        ACT_FLAG = TABLE_NAME + '.' + "ACT_FLAG";
        OBJECTDATA = TABLE_NAME + '.' + "OBJECTDATA";
        PENDING_TRANS_NOTIFY = TABLE_NAME + '.' + "PENDING_TRANS_NOTIFY";

        // If Torque is already running, the map builder named by the Turbine setting
        // "database.maps.builder" is loaded now, and a failure is only logged so the class still
        // loads. Otherwise GtpUserMapBuilder is registered for Torque to build when it
        // initializes.
        if (Torque.isInit())
        {
            try
            {
                getMapBuilder(Turbine.getConfiguration()
                        .getString("database.maps.builder"));
            }
            catch (Exception e)
            {
                log.error("Could not initialize Peer", e);
            }
        }
        else
        {
            Torque.registerMapBuilder("com.oblatro.portal.security.db.map.GtpUserMapBuilder");
        }
    }

    /** the total number of columns */
    public static final int numColumns = 24;

    /**
     * Adds the columns of the table in a {@link Criteria} object
     *
     * @param criteria the Criteria object to add the Column names to
     */
    public static void addSelectColumns(Criteria criteria)
    {
        // This select order is the row layout populateObject reads, from USER_ID at offset+0 to
        // PENDING_TRANS_NOTIFY at offset+27. It differs from the declaration order above (DOM
        // comes before COUNTRY_SUB_DIV), so a column added, moved or removed here must change in
        // populateObject the same way.
        criteria.addSelectColumn(USER_ID);
        criteria.addSelectColumn(LOGIN_ID);
        criteria.addSelectColumn(PASSWORD_VALUE);
        criteria.addSelectColumn(FIRST_NAME);
        criteria.addSelectColumn(LAST_NAME);
        criteria.addSelectColumn(COMPANY_ID);
        criteria.addSelectColumn(COMPANY_ABBV_NAME);
        criteria.addSelectColumn(REFERENCE);
        criteria.addSelectColumn(ADDRESS_LINE_1);
        criteria.addSelectColumn(ADDRESS_LINE_2);
        criteria.addSelectColumn(DOM);
        criteria.addSelectColumn(COUNTRY);
        criteria.addSelectColumn(PHONE);
        criteria.addSelectColumn(FAX);
        criteria.addSelectColumn(EMAIL);
        criteria.addSelectColumn(MODIFIED);
        criteria.addSelectColumn(CREATED);
        criteria.addSelectColumn(DELETED);
        criteria.addSelectColumn(LANGUAGE);
        criteria.addSelectColumn(LAST_LOGIN);
        criteria.addSelectColumn(CUR_CODE);
        criteria.addSelectColumn(TIME_ZONE);
        criteria.addSelectColumn(ACT_FLAG);
        criteria.addSelectColumn(OBJECTDATA);
        criteria.addSelectColumn(COUNTRY_SUB_DIV);
        criteria.addSelectColumn(COUNTY);
        criteria.addSelectColumn(COUNTRY_NAME);
        criteria.addSelectColumn(PENDING_TRANS_NOTIFY);
       }

    /**
     * Create a new object of type <code>clazz</code> that is a copy of the
     * contents of a row from the GTP_USER table.
     *
     * @param row a select result set.
     * @param offset an the offset to start extracting values.
     * @param clazz the class type to create.
     * @return an object of type <code>clazz</code> containing the
     *         database row info in <code>row</code>.
     */
    public static GtpUser row2Object(Record row,
                                             int offset,
                                             Class clazz)
        throws TorqueException 
    {
        try 
        {
            // clazz must be GtpUser or a subtype with an accessible no-arg constructor. Any other
            // type fails with ClassCastException, which is not wrapped in TorqueException.
            GtpUser obj = (GtpUser) clazz.newInstance();
            populateObject(row, offset, obj);
            // The flags are cleared after population so the object counts as an existing,
            // unchanged row. With isNew false, buildCriteria also includes USER_ID, which doUpdate
            // needs as its key.
            obj.setModified(false);
            obj.setNew(false);
            return obj;
        } 
        catch (InstantiationException e) {
            throw new TorqueException(e);
        } 
        catch (IllegalAccessException e) {
            throw new TorqueException(e);
        }
    }

    /**
     * Return the class that has been configured to
     * be instantiated by the <code>newInstance</code> method.
     *
     * @return the class that has been configured to
     * be instantiated by the <code>newInstance</code> method.
     */
    public static Class getOMClass()
    {
        // Null if initClass could not load CLASSNAME_DEFAULT during class initialization.
        return CLASS_DEFAULT;
    }

    /**
     * Method which copies the contents of Record into the object.
     * @see com.workingdogs.village.Record
     * @param row the Record from the ResultSets.
     * @param offset he starting offset for when extracting values,
     * defaults to 1.
     * @param obj the object to populate.
     */
    public static void populateObject(Record row,
                                      int offset,
                                      GtpUser obj)
        throws TorqueException 
    {
        try 
        {
            // Offsets follow the column order from addSelectColumns. Village records are 1-based,
            // so a row holding only these columns is read with offset 1, as populateObjects does,
            // and a larger offset applies when these columns follow others in the row.
            obj.setUserId(row.getValue(offset + 0).asInt());
            obj.setLoginId(row.getValue(offset + 1).asString());
            obj.setPasswordValue(row.getValue(offset + 2).asString());
            obj.setFirstName(row.getValue(offset + 3).asString());
            obj.setLastName(row.getValue(offset + 4).asString());
            obj.setCompanyId(row.getValue(offset + 5).asInt());
            obj.setCompanyAbbvName(row.getValue(offset + 6).asString());
            obj.setReference(row.getValue(offset + 7).asString());
            obj.setAddressLine1(row.getValue(offset + 8).asString());
            obj.setAddressLine2(row.getValue(offset + 9).asString());
            obj.setDom(row.getValue(offset + 10).asString());
            obj.setCountry(row.getValue(offset + 11).asString());
            obj.setPhone(row.getValue(offset + 12).asString());
            obj.setFax(row.getValue(offset + 13).asString());
            obj.setEmail(row.getValue(offset + 14).asString());
            // This is the Date setter for the MODIFIED column, a different overload from
            // setModified(boolean), which row2Object uses for the change flag.
            obj.setModified(row.getValue(offset + 15).asUtilDate());
            obj.setCreated(row.getValue(offset + 16).asUtilDate());
            obj.setDeleted(row.getValue(offset + 17).asUtilDate());
            obj.setLanguage(row.getValue(offset + 18).asString());
            obj.setLastLogin(row.getValue(offset + 19).asUtilDate());
            obj.setCurCode(row.getValue(offset + 20).asString());
            obj.setTimeZone(row.getValue(offset + 21).asString());
            obj.setActFlag(row.getValue(offset + 22).asString());
            obj.setObjectdata(row.getValue(offset + 23).asBytes());
            obj.setCountrySubDiv(row.getValue(offset + 24).asString());
            obj.setCounty(row.getValue(offset + 25).asString());    
            obj.setCountryName(row.getValue(offset + 26).asString());
            obj.setPendingTransNotify(row.getValue(offset + 27).asString());
           }
        catch (DataSetException e) 
        {
            throw new TorqueException(e);
        }
    }

    /**
     * Method which populates new objects of type clazz with the data from a List of Record objects (fieldNames list)
     *
     * @param records to get the data from
     * @return a List of objects whose types are defined by getOMClass()
     */

    public static List populateObjects(List records)
        throws TorqueException 
    {
        // records must not be null. Each Record becomes an instance of getOMClass() read from
        // offset 1, and the input order is kept.
        List results = new ArrayList(records.size());

        // populate the object(s)
        for (int i = 0; i < records.size(); i++) 
        {
            Record row = (Record) records.get(i);
            results.add(row2Object(row, 1, getOMClass()));
        }
        return results;
    }

    /**
     * Retrieves a {@link ResultSet} from the table <i>GTP_USER</i> 
     * and converts it into a List of objects of the type defined by
     * getOMClass()
     *
     * @param rs The {@link ResultSet} to convert.
     * @exception TorqueException is thrown, if any {@link SQLException} occurs.
     */
    public static List resultSet2Objects(ResultSet rs) throws TorqueException
    {
        try
        {
            // qds is closed in finally even when getSelectResults throws. The Records it returned
            // are used by populateObjects after that close.
            QueryDataSet qds = null;
            List rows = null;

            try
            {
                qds = new QueryDataSet(rs);
                rows = getSelectResults(qds);
            }
            finally
            {
                 if (qds != null)
                 {
                     qds.close();
                 }
            }
            return populateObjects(rows);
        }
        catch (SQLException e)
        {
            throw new TorqueException(e);
        }
        catch (DataSetException e)
        {
            throw new TorqueException(e);
        }
    }

    /**
     * This method creates the Criteria object from the GtpUser
     *  object
     *
     * @param obj the object to populate the Criteria Object with.
     * @return a Criteria with the data from the object.
     */
    public static Criteria buildCriteria(GtpUser obj)
    {
        // Naming "default" sends writes to DATABASE_NAME whatever Torque's default database is.
        // USER_ID is added only for persisted objects: a new object's insert leaves the key to
        // Torque, while updates and deletes need it.
        Criteria criteria = new Criteria("default");
        if (!obj.isNew())
            criteria.add(USER_ID, obj.getUserId());           
        criteria.add(LOGIN_ID, obj.getLoginId());
        criteria.add(PASSWORD_VALUE, obj.getPasswordValue());
        criteria.add(FIRST_NAME, obj.getFirstName());
        criteria.add(LAST_NAME, obj.getLastName());
        criteria.add(COMPANY_ID, obj.getCompanyId());
        criteria.add(COMPANY_ABBV_NAME, obj.getCompanyAbbvName());
        criteria.add(REFERENCE, obj.getReference());
        criteria.add(ADDRESS_LINE_1, obj.getAddressLine1());
        criteria.add(ADDRESS_LINE_2, obj.getAddressLine2());
        criteria.add(DOM, obj.getDom());
        criteria.add(COUNTRY, obj.getCountry());
        criteria.add(PHONE, obj.getPhone());
        criteria.add(FAX, obj.getFax());
        criteria.add(EMAIL, obj.getEmail());
        criteria.add(MODIFIED, obj.getModified());
        criteria.add(CREATED, obj.getCreated());
        criteria.add(DELETED, obj.getDeleted());
        criteria.add(LANGUAGE, obj.getLanguage());
        criteria.add(LAST_LOGIN, obj.getLastLogin());
        criteria.add(CUR_CODE, obj.getCurCode());
        criteria.add(TIME_ZONE, obj.getTimeZone());
        criteria.add(ACT_FLAG, obj.getActFlag());
        criteria.add(OBJECTDATA, obj.getObjectdata());
        criteria.add(COUNTRY_SUB_DIV, obj.getCountrySubDiv());        
        criteria.add(COUNTY, obj.getCounty());
        criteria.add(COUNTRY_NAME, obj.getCountryName());
        criteria.add(PENDING_TRANS_NOTIFY, obj.getPendingTransNotify());
        return criteria;
    }

    /**
     * This method creates the Criteria object based upon a
     * <code>ObjectKey</code> that
     * uniquely identifies a row.
     *
     * @param pk the unique primary key for a row.
     * @return Criteria
     */
    public static Criteria buildCriteria(ObjectKey pk)
    {
        // No database name is given, so this Criteria carries Torque's default database. The
        // doDelete and doSelect paths then replace that name with "default".
        Criteria criteria = new Criteria();
        criteria.add(USER_ID, pk);
        return criteria;
    }


    public static void doDelete(Criteria criteria)
        throws TorqueException
    {
        doDelete(criteria, (Connection) null);
    }

    public static void doDelete(Criteria criteria, Connection con)
        throws TorqueException
    {
        // Set the correct dbName if it has not been overridden
        if (criteria.getDbName().equals(Torque.getDefaultDB()))
        {
            criteria.setDbName("default");
        }

        // Without a connection, BasePeer obtains its own. With one, the caller's connection is
        // used, so the delete joins whatever transaction that connection holds.
        if (con == null)
        {
            BasePeer.doDelete(criteria);
        }
        else
        {
            BasePeer.doDelete(criteria, con);
        }
    }

    /**
     * Method to delete the row matching a <code>GtpUser</code>.
     *
     * @param obj the object to delete
     * @exception TorqueException if the delete fails
     */
    public static void doDelete(GtpUser obj)
        throws TorqueException
    {
        // This matches on every column buildCriteria adds, not the key alone. A row whose stored
        // values differ from obj is therefore not deleted.
        doDelete(buildCriteria(obj));
    }

    /**
     * Method to delete the row matching a <code>GtpUser</code>,
     * using the given connection.
     *
     * @param obj the object to delete
     * @param con the connection to use
     * @exception TorqueException if the delete fails
     */
    public static void doDelete(GtpUser obj, Connection con)
        throws TorqueException
    {
        doDelete(buildCriteria(obj), con);
    }

    /**
     * Method to delete the row identified by a primary key.
     *
     * @param pk the primary key of the row to delete
     * @exception TorqueException if the delete fails
     */
    public static void doDelete(ObjectKey pk)
        throws TorqueException
    {
        doDelete(pk, null);
    }

    /**
     * Method to delete the row identified by a primary key,
     * using the given connection.
     *
     * @param pk the primary key of the row to delete
     * @param con the connection to use
     * @exception TorqueException if the delete fails
     */
    public static void doDelete(ObjectKey pk, Connection con)
        throws TorqueException
    {
        doDelete(buildCriteria(pk), con);
    }

    /**
     * Method to perform inserts based on values and keys in a
     * <code>GtpUser</code>.
     * The key returned by the insert is set as the primary key of the object.
     *
     * @param obj the object to insert
     * @exception TorqueException if the insert fails
     */
    public static void doInsert(GtpUser obj)
        throws TorqueException
    {
        // The key returned by the insert becomes obj's primary key. The flags are cleared only
        // after the insert returns, so if it throws, obj stays new.
        obj.setPrimaryKey(doInsert(buildCriteria(obj)));
        obj.setNew(false);
        obj.setModified(false);
    }

    /**
     * Method to perform inserts based on values and keys in a
     * <code>GtpUser</code>.
     * In addition a Connection can be provided.
     * The key returned by the insert is set as the primary key of the object.
     *
     * @param obj the object to insert
     * @param con the connection to use
     * @exception TorqueException if the insert fails
     */
    public static void doInsert(GtpUser obj,
                                Connection con)
        throws TorqueException
    {
        obj.setPrimaryKey(doInsert(buildCriteria(obj), con));
        obj.setNew(false);
        obj.setModified(false);
    }

    /**
     * Method which serves as abstraction between the different insert methods.
     *
     * @param criteria
     * @exception TorqueException if violation occurs, or if data could not be inserted.
     */

    public static ObjectKey doInsert(Criteria criteria)
        throws TorqueException
    {
        // The cast selects the (Criteria, Connection) overload. A null connection lets BasePeer
        // use its own.
        return doInsert(criteria, (Connection)null);
    }

    /**
     * Method which serves as abstraction between the different insert methods.
     *
     * @param criteria
     * @param con
     * @exception TorqueException if violation occurs, or if data could not be inserted.
     */

    public static ObjectKey doInsert(Criteria criteria, Connection con)
        throws  TorqueException
    {
        // Set the correct dbName if it has not been overridden
        if (criteria.getDbName().equals(Torque.getDefaultDB()))
        {
            criteria.setDbName("default");
        }

        if (con == null)
        {
            return BasePeer.doInsert(criteria);
        }
        else
        {
            return BasePeer.doInsert(criteria, con);
        }
    }

    /**
     * Method to perform updates based on values and keys in a
     * <code>GtpUser</code>.
     * The graph passed in must be cycle free.  BackReferences are not checked for,
     * and not resetted.
     *
     * @param obj the object to update
     * @exception TorqueException if the update fails
     */
    public static void doUpdate(GtpUser obj)
        throws TorqueException
    {
        doUpdate(buildCriteria(obj));
        obj.setModified(false);
    }

    /**
     * Method to perform updates based on values and keys in a
     * <code>GtpUser</code>.
     * In addition a Connection can be provided.
     * The graph passed in must be cycle free.  BackReferences are not checked for,
     * and not resetted.
     *
     * @param obj the object to update
     * @param con the connection to use
     * @exception TorqueException if the update fails
     */
    public static void doUpdate(GtpUser obj,
                                Connection con)
        throws TorqueException
    {
        doUpdate(buildCriteria(obj), con);
        obj.setModified(false);
    }

    /**
     * Method which serves an an abstraction between the different update methods.
     *
     * @param criteria
     * @exception TorqueException if violation occurs, or if data could not be inserted.
     */
    public static void doUpdate(Criteria criteria)
        throws TorqueException
    {
        doUpdate(criteria, (Connection)null);
    }

    /**
     * Method which serves an an abstraction between the different update methods.
     *
     * @param updateValues
     * @param con
     * @exception TorqueException if violation occurs, or if data could not be inserted.
     */
    public static void doUpdate(Criteria updateValues, Connection con)
        throws TorqueException
    {
        // USER_ID is moved out of updateValues into selectCriteria, so it becomes the WHERE key
        // and is not written in the SET list; updateValues is changed by this call. Only
        // updateValues gets the database-name override, because selectCriteria is built on
        // DATABASE_NAME directly.
        Criteria selectCriteria = new Criteria(DATABASE_NAME, 2);
        selectCriteria.put(USER_ID, updateValues.remove(USER_ID));

        // Set the correct dbName if it has not been overridden
        if (updateValues.getDbName().equals(Torque.getDefaultDB()))
        {
            updateValues.setDbName("default");
        }

        if (con == null)
        {
            BasePeer.doUpdate(selectCriteria, updateValues);
        }
        else
        {
            BasePeer.doUpdate(selectCriteria, updateValues, con);
        }
    }

     /**
     * Method to do selects based on a primary key
     *
     * @param pk Value which links to a unique key.
     * @return TorqueObject representing the selected row
     */
    public static GtpUser retrieveByPK(int pk)
        throws TorqueException
    {
        // The int is wrapped in a SimpleKey so the lookup goes through the ObjectKey path.
        return retrieveByPK(SimpleKey.keyFor(pk));
    }

    /**
     * Method to do selects based on a primary key
     *
     * @param pk an ObjectKey that contains the value(s) which links to a unique key.
     * @return TorqueObject representing the selected row
     */
    public static GtpUser retrieveByPK(ObjectKey pk)
        throws TorqueException
    {
        Connection db = null;
        GtpUser retVal = null;
        try
        {
            // The connection is released in finally, whether the select succeeds or throws.
            db = Torque.getConnection(DATABASE_NAME);
            retVal = retrieveByPK(pk, db);
        }
        finally
        {
            Torque.closeConnection(db);
        }
        return retVal;
    }

    /**
     * Method to do selects based on a primary key
     *
     * @param pk an ObjectKey that contains the value(s) which links to a unique key.
     * @return TorqueObject representing the selected row
     */
    public static GtpUser retrieveByPK(ObjectKey pk, Connection con)
        throws TorqueException
    {
        Criteria criteria = buildCriteria(pk);
        List v = doSelect(criteria, con);
        // Zero rows and more than one row both raise TorqueException, so a missing user is
        // reported as an exception, never as null.
        if (v.size() != 1)
        {
            throw new TorqueException("Failed to select one and only one row.");
        }
        else
        {
            return (GtpUser)v.get(0);
        }
    }

    /**
     * Method to do selects based on a primary key
     * This should probably be used carefully, e.g. seems not so smart to do
     * 10E6 selects at once.
     * 
     * @param pks ObjectKeys that contains the value(s) which links to a unique key.
     * @return List of the selected rows
     */
    public static List retrieveByPKs(List pks)
        throws TorqueException
    {
        Connection db = null;
        List retVal = null;
        try
        {
            db = Torque.getConnection(DATABASE_NAME);
            retVal = retrieveByPKs(pks, db);
        }
        finally
        {
            Torque.closeConnection(db);
        }
        return retVal;
     }
    
    /**
     * Method to do selects based on a primary key
     * This should probably be used carefully, e.g. seems not so smart to do
     * 10E6 selects at once.
     * 
     * @param pks ObjectKeys that contains the value(s) which links to a unique key.
     * @param dbcon the connection to use
     * @return List of the selected rows
     */
    public static List retrieveByPKs(List pks, Connection dbcon)
        throws TorqueException
    {
        List objs = null;
        // A null or empty list returns an empty list without running a query, so no SQL with an
        // empty IN list is issued. Unlike retrieveByPK, keys with no row are simply absent from
        // the result, a duplicate key yields its row once, and row order follows the database, not
        // pks.
        if (pks == null || pks.size() == 0)
        {
            objs = new LinkedList();
        }
        else
        {
            Criteria criteria = new Criteria();
            criteria.addIn( USER_ID, pks );
            objs = doSelect(criteria, dbcon);
        }
        return objs;
    }
    
    /**
     * Method to do selects
     *
     * @param criteria Criteria to build the Select String with.
     * @return List the selected rows
     */
    public static List doSelect(Criteria criteria)
        throws TorqueException
    {
        return populateObjects(doSelectVillageRecords(criteria));
    }

    /**
     * Method to do selects using the given connection
     *
     * @param criteria Criteria to build the Select String with.
     * @param con the connection to use
     * @return List the selected rows
     */
    public static List doSelect(Criteria criteria, Connection con)
        throws TorqueException
    {
        return populateObjects(doSelectVillageRecords(criteria, con));
    }

    /**
     * Convenience method to do selects
     * @see #doSelect(Criteria)
     */
    public static List doSelect(GtpUser obj) throws TorqueException
    {
        return doSelect(buildCriteria(obj));
    }
       
    /**
     * Method to do the SELECT query based on the criteria object
     * provided.
     * <B>
     * YOU MUST CLOSE THE DATASET WHEN FINISHED WITH IT OR IT WILL
     * HANG AROUND CAUSING LOTS OF ERRORS.
     * 
     * Or better yet, use doSelect() to do it all.
     *
     * @param criteria object used to create a SQL SELECT statement.
     * @return the list of selected rows.
     */
    public static List doSelectVillageRecords(Criteria criteria)
        throws TorqueException
    {
        return doSelectVillageRecords(criteria, null);
    }

    /**
     * Method to do the SELECT query based on the criteria object
     * provided.
     *
     * @param criteria object used to create a SQL SELECT statement.
     * @param con the connection to use.
     * @return the list of selected rows.
     */
    public static List doSelectVillageRecords(Criteria criteria, Connection con)
        throws TorqueException
    {
        // Default columns are added only when the caller chose none. doSelect still reads 28
        // values starting at offset 1, so caller-chosen columns must follow the same layout.
        if (criteria.getSelectColumns().size() == 0) 
        {
           addSelectColumns(criteria);
        }

        // Set the correct dbName if it has not been overridden
        if (criteria.getDbName().equals(Torque.getDefaultDB()))
        {
            criteria.setDbName("default");
        }
                        
        if (con == null)
        {
            return BasePeer.doSelect(criteria);
        }
        else
        {
            return BasePeer.doSelect(criteria, con);
        }
    }


    /**
     * Retrieves the TableMap object related to this Peer.
     *
     * @return The associated TableMap object.
     */
    protected static TableMap getTableMap() throws TorqueException
    {
        return Torque.getDatabaseMap(DATABASE_NAME).getTable(TABLE_NAME);
    }

    private static Class initClass(String className)
    {
        Class c = null;
        try
        {
            // Only Exception is caught, so Errors such as NoClassDefFoundError or
            // ExceptionInInitializerError propagate. A caught failure is logged and null is
            // returned.
            c = Class.forName(className);
        }
        catch (Exception t)
        {
            log.error("A FATAL ERROR has occurred which should not have "
                    + "happened under any circumstance.  Please notify "
                    + "the Turbine developers <turbine-dev@jakarta.apache.org> "
                    + "and give as many details as possible (including the error"
                    + " stack trace).", t);
        }
        return c;
    }

    /**
     * This is declared after the static block, so CLASS_DEFAULT is assigned only after that block
     * runs, and code inside the block would see it as null.
     */
    protected static final String CLASSNAME_DEFAULT
            = "com.oblatro.portal.security.db.GtpUserImpl";

    /**
     * the Class that represents the table
     */
    protected static final Class CLASS_DEFAULT = initClass(CLASSNAME_DEFAULT);


}
