package com.oblatro.portal.core.om.dbpsml;

import com.workingdogs.village.DataSetException;
import com.workingdogs.village.QueryDataSet;
import com.workingdogs.village.Record;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.torque.NoRowsException;
import org.apache.torque.TooManyRowsException;
import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.map.TableMap;
import org.apache.torque.om.ObjectKey;
import org.apache.torque.om.SimpleKey;
import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;
import org.apache.turbine.services.resources.TurbineResources;

public abstract class BaseJetspeedRoleProfilePeer 
    extends BasePeer
{
    /** the default database name for this class */
    public static final String DATABASE_NAME = "default";
        
    /** the table name for this class */
    public static final String TABLE_NAME = "GTP_ROLE_PROFILE";
    public static final String PSML_ID;
    public static final String ROLE_NAME;
    public static final String MEDIA_TYPE;
    public static final String LANGUAGE;
    public static final String COUNTRY;
    public static final String PAGE;
    public static final String PROFILE;

    /**
     * the static block to initialize the column names and the maps 
     */
    
    static
    {
        // fully qualified column names
        PSML_ID = "GTP_ROLE_PROFILE.PSML_ID";
        ROLE_NAME = "GTP_ROLE_PROFILE.ROLE_NAME";
        MEDIA_TYPE = "GTP_ROLE_PROFILE.MEDIA_TYPE";
        LANGUAGE = "GTP_ROLE_PROFILE.LANGUAGE";
        COUNTRY = "GTP_ROLE_PROFILE.COUNTRY";
        PAGE = "GTP_ROLE_PROFILE.PAGE";
        PROFILE = "GTP_ROLE_PROFILE.PROFILE";
        // If Torque is already initialised, the maps are built now. Otherwise the builder is
        // registered for Torque to run when it initialises. A failure here is only logged, so the
        // class still loads.
        if (Torque.isInit())
        {
            try
            {
                getMapBuilder(TurbineResources.getString("database.maps.builder"));
            }
            catch (java.lang.Exception e)
            {
                log.error("Could not initialize Peer",e);
            }
        }
        else
        {
            Torque.registerMapBuilder("com.oblatro.portal.core.om.dbpsml.map.JetspeedRoleProfileMapBuilder");
        }
    }            
    



    /**
     * the total number of columns
     */
    public static final int numColumns = 7;

    /**
     * default classname for this class.
     * this is used if no classname attribute is specified for the
     * <fk> tag inside the schema of the object that contains this fk
     *
     * Classes which use this fk will get the returned peer of the
     * classname defined here by calling getOMPeer method. 
     */
    protected static final String CLASSNAME_DEFAULT =
        "com.oblatro.portal.core.om.dbpsml.JetspeedRoleProfile";

    /**
     *  Class which can be instantiated using getClassMethod
     */
    protected static final Class CLASS_DEFAULT = initClass(CLASSNAME_DEFAULT);

    /**
     * On failure this logs the error and returns null, and CLASS_DEFAULT stays null. row2Object
     * then fails with a NullPointerException at cls.newInstance().
     */
    private static final Class initClass(String className)
    {
        Class c = null;
        try
        {
            c = Class.forName(className);
        }
        catch (Exception e)
        {
            log.error(
                "A FATAL ERROR has occurred which should not "
                    + "have happened under any circumstance.  Please notify "
                    + "the Torque developers <turbine-torque-dev@jakarta.apache.org> "
                    + "and give as many details as possible (including the error "
                    + "stack trace).",
                e);
        }
        return c;
    }



    /**
     * method used to get the resultset from the division of a search
     * @param results set needing to be "divided"
     */
    public static List resultSet2Objects(ResultSet results)
        throws TorqueException
    {
        try
        {
            QueryDataSet qds = null;
            List rows = null;
            try
            {
                // getSelectResults reads all rows into Records first. The dataset can therefore be
                // closed in the finally block before the objects are populated, and it is closed
                // even if reading fails.
                qds = new QueryDataSet(results);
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
     * Method to perform inserts based on values and keys in a
     * Criteria.
     *
     * @param criteria Object containing values to insert.
     */
    public static ObjectKey doInsert(Criteria criteria)
        throws TorqueException
    {
        return doInsert(criteria, (Connection) null);
    }


                                        /** 
     * Method to perform inserts based on values and keys in a
     * Criteria (using a given connection).
     *
     * @param criteria Object containing values to insert.
     */
    public static ObjectKey doInsert(Criteria criteria, Connection con)
        throws TorqueException
    {
        // Set the correct dbName if it has not been overridden
        // criteria.getDbName will default to the defaultDB if not
        // set in the passed in criteria
        if (criteria.getDbName().equals(Torque.getDefaultDB()))
        {
            criteria.setDbName(DATABASE_NAME);
        }

        // With a null connection, BasePeer gets and releases a connection of its own.
        if (con == null)
        {
            return BasePeer.doInsert(criteria);
        }
        return BasePeer.doInsert(criteria, con);
    }


    /**
     * Adds the columns for this Peer to the Criteria object.
     */
    public static void addSelectColumns(Criteria criteria) throws TorqueException 
    {

            criteria.addSelectColumn(PSML_ID);
            criteria.addSelectColumn(ROLE_NAME);
            criteria.addSelectColumn(MEDIA_TYPE);
            criteria.addSelectColumn(LANGUAGE);
            criteria.addSelectColumn(COUNTRY);
            criteria.addSelectColumn(PAGE);
            criteria.addSelectColumn(PROFILE);
    }

                /**
     * factory method for the JetspeedRoleProfile object
     */
    public static JetspeedRoleProfile row2Object(Record row,
                                  int offset,
                                   Class cls)
        throws TorqueException
    {
        try
        {
            // cls needs an accessible no-argument constructor and must produce a
            // JetspeedRoleProfile. Otherwise a ClassCastException or a wrapped TorqueException
            // results.
            JetspeedRoleProfile obj = (JetspeedRoleProfile)cls.newInstance();
            JetspeedRoleProfilePeer.populateObject(row, offset, obj);
            // The flags are cleared after populating, so a row just loaded reads as stored and
            // unchanged.
            obj.setModified(false);
            obj.setNew(false);
            return obj;
        }
        catch (InstantiationException e)
        {
            throw new TorqueException(e);
        }
        catch (IllegalAccessException e)
        {
            throw new TorqueException(e);
        }
    }


                                    /**
     * Populates the given object with the values of the record,
     * starting at the given offset.
     */
    public static void populateObject(Record row,
                                        int offset,
                                        JetspeedRoleProfile obj)
            throws TorqueException
    {
        
        try
        {
        
                                  // The offsets 0 to 6 must follow the order of addSelectColumns:
                                  // PSML_ID, ROLE_NAME, MEDIA_TYPE, LANGUAGE, COUNTRY, PAGE,
                                  // PROFILE. With offset 1 they read columns 1 to 7, matching
                                  // numColumns 7. Reordering either list shifts every value into
                                  // the wrong setter.
                                  obj.setPsmlId(row.getValue(offset + 0).asInt());
                                        obj.setRoleName(row.getValue(offset + 1).asString());
                                        obj.setMediaType(row.getValue(offset + 2).asString());
                                        obj.setLanguage(row.getValue(offset + 3).asString());
                                        obj.setCountry(row.getValue(offset + 4).asString());
                                        obj.setPage(row.getValue(offset + 5).asString());
                                        // PROFILE is read as raw bytes with no decoding.
                                        obj.setProfile(row.getValue(offset + 6).asBytes());
          
                }
        catch (DataSetException e)
        {
            throw new TorqueException(e);
        }
    }

                                /**
     * Method to select records based on a criteria
     *
     * @param criteria object used to create a where clause.
     * @return List contains the object which represents the select result set
     */
    public static List doSelect(Criteria criteria) throws TorqueException
    {
        return populateObjects(doSelectVillageRecords(criteria));
    }

    /**
     * Method to select records based on a criteria (using a given connection)
     *
     * @param criteria object used to create a where clause.
     * @return List contains the object which represents the select result set
     */
    public static List doSelect(Criteria criteria, Connection con)
        throws TorqueException
    {
        return populateObjects(doSelectVillageRecords(criteria, con));
    }

    /**
     * The criteria select dataset method.
     *
     * @param criteria object used to create a where clause.
     */
    public static List doSelectVillageRecords(Criteria criteria)
        throws TorqueException
    {
        return doSelectVillageRecords(criteria, (Connection) null);
    }

    /**
     * The criteria select dataset method. (using a given connection)
     *
     * @param criteria object used to create a where clause.
     */
    public static List doSelectVillageRecords(Criteria criteria, Connection con)
        throws TorqueException
    {
        // The default columns are added only when the caller chose none. A caller who selects
        // columns must still select all seven in the addSelectColumns order, because
        // populateObjects always reads seven positions.
        if (criteria.getSelectColumns().size() == 0)
        {
            addSelectColumns(criteria);
        }

        // Set the correct dbName if it has not been overridden
        // criteria.getDbName will default to the defaultDB if not
        // set in the passed in criteria
        if (criteria.getDbName().equals(Torque.getDefaultDB()))
        {
            criteria.setDbName(DATABASE_NAME);
        }

        if (con == null)
        {
            return BasePeer.doSelect(criteria);
        }
        return BasePeer.doSelect(criteria, con);
    }




                                /**
     * The following method takes a list of Village Record objects and
     * returns the populated object instances.
     *
     * @param records list of Records containing data.
     * @return List with population from the Record objects.
     */
    public static List populateObjects(List records)
        throws TorqueException
    {
        List results = new ArrayList(records.size());
        // populate the object(s)
        for (int i = 0; i < records.size(); i++)
        {
            Record row = (Record) records.get(i);
            // Village Record values are numbered from 1, so offset 1 makes populateObject read
            // columns 1 to 7 of each row.
            results.add(JetspeedRoleProfilePeer.row2Object(row, 1,
                JetspeedRoleProfilePeer.getOMClass()));
        }
        return results;
    }

    /**
     * Gets the classname for the OM this peer is operating on
     */
    public static Class getOMClass()
         throws TorqueException
    {
        return CLASS_DEFAULT;
    }

                                    /** 
     * Method to do update by Primary Key.
     *
     * @param criteria object containing values to update.
     */
    public static void doUpdate(Criteria criteria)
        throws TorqueException
    {
        doUpdate(criteria, (Connection) null);
    }

                                    /** 
     * Method to do update by Primary Key.
     *
     * @param criteria object containing values to update.
     */
    public static void doUpdate(Criteria criteria, Connection con)
        throws TorqueException
    {
                        Criteria selectCriteria = new Criteria(DATABASE_NAME,
                2);
                        // This moves the key out of the values into the WHERE criteria, so PSML_ID
                        // is matched and never written. The caller's criteria must hold PSML_ID,
                        // and it no longer holds it after the call. The 2 is only an initial
                        // capacity.
                        selectCriteria.put(PSML_ID, criteria.remove(PSML_ID));
                           
        // Set the correct dbName if it has not been overridden
        // criteria.getDbName will default to the defaultDB if not
        // set in the passed in criteria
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
    }


        /**
     * method to do delete records based on a criteria
     *
     * @param criteria object used to create a where clause for delete
     *                 condition
     * @exception TorqueException Error performing delete
     */
    public static void doDelete(Criteria criteria) throws TorqueException
    {
           doDelete(criteria, (Connection)null);
    }


        /**
     * method to do delete records based on a criteria
     *
     * @param criteria object used to create a where clause for delete
     *                 condition
     * @exception TorqueException Error performing delete
     */
     public static void doDelete(Criteria criteria, Connection con)
            throws TorqueException
     {
        if (criteria.getDbName().equals(Torque.getDefaultDB()))
        {
            criteria.setDbName(DATABASE_NAME);
        }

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
     * Method to return objects based on a search with the Object.
     */
    public static List doSelect(JetspeedRoleProfile obj) throws TorqueException
    {
        return doSelect(buildCriteria(obj));
    }


            
    /**
     * Method to insert an instance of this class,
     * and to modify the passed in instance.
     */
    public static void doInsert(JetspeedRoleProfile obj)
        throws TorqueException
    {
        
                        // The key is set before the flags are cleared. Afterwards the object
                        // counts as stored and unchanged, so a later save takes the update path.
                        obj.setPrimaryKey(doInsert(buildCriteria(obj)));
            obj.setNew(false);
                obj.setModified(false);
    }


        /**
     * Method to update an instance of this class.
     */
    public static void doUpdate(JetspeedRoleProfile obj)
        throws TorqueException
    {

                // The update finds its row by PSML_ID, which buildCriteria adds only when the
                // object is not new. So this must only be called on an object that is not new.
                doUpdate(buildCriteria(obj));
        obj.setModified(false);

    }


                                
    /**
     * Method to delete an instance of this class,
     */
    public static void doDelete(JetspeedRoleProfile obj)
        throws TorqueException
    {
        // The criteria match every column value of the object, including the PROFILE bytes. Every
        // row with all those values is deleted. For a new object this is done without PSML_ID.
        doDelete(buildCriteria(obj));
    }
    

            
    /**
     * Method to insert an instance of this class,
     * and to modify the passed in instance.
     */
    public static void doInsert(JetspeedRoleProfile obj, Connection con)
        throws TorqueException
    {
        
                        obj.setPrimaryKey(doInsert(buildCriteria(obj), con));
            obj.setNew(false);
                obj.setModified(false);
    }


        /**
     * Method to update an instance of this class.
     */
    public static void doUpdate(JetspeedRoleProfile obj, Connection con)
        throws TorqueException
    {

                doUpdate(buildCriteria(obj), con);
        obj.setModified(false);

    }


                                
    /**
     * Method to delete an instance of this class,
     */
    public static void doDelete(JetspeedRoleProfile obj, Connection con)
        throws TorqueException
    {
        doDelete(buildCriteria(obj), con);
    }
    
                                                    /**
     * This method is used to delete an instance of this Class,
     *  by Pk
     *
     * @param pk primary key value
     */
    public static void doDelete( ObjectKey pk ) throws TorqueException
  	{
    	doDelete(pk, null);
    }


                                                    /**
     * This method is used to delete an instance of this Class,
     *  by Pk
     *
     * @param pk primary key value
     */
    public static void doDelete( ObjectKey pk, Connection con ) throws TorqueException
  	{
    	// Deletes the rows whose PSML_ID matches pk, using the given connection or, when null, one
    	// from BasePeer.
    	doDelete( buildCriteria(pk), con);
    }


    /**
     * Builds a Criteria object containing the primary key for this object.
     *
     * @param pk the primary key for this object
     * @return Criteria with attached pk
     */
    public static Criteria buildCriteria( ObjectKey pk )
  	{
        // No database name is given, so the criteria carry Torque's default database. doSelect and
        // doDelete then replace it with DATABASE_NAME.
        Criteria criteria = new Criteria();
        criteria.add(PSML_ID, pk );
        return criteria;
     }


        							                               
	/**
     * Builds a Criteria object from the values of the given object.
     * The primary key is only included if the object is not new.
     *
     * @param obj the object containing the values for the returned criteria.
     * @return Criteria with the values of the object
     */
    public static Criteria buildCriteria(JetspeedRoleProfile obj)
    {

                        Criteria criteria = new Criteria(DATABASE_NAME);
            
		           // New objects leave PSML_ID out, so the insert does not supply a key. The key
		           // that doInsert returns is then set on the object.
		           if (!obj.isNew())
            {
                criteria.add(PSML_ID, obj.getPsmlId());
            }
                           criteria.add(ROLE_NAME, obj.getRoleName());
                           criteria.add(MEDIA_TYPE, obj.getMediaType());
                           criteria.add(LANGUAGE, obj.getLanguage());
                           criteria.add(COUNTRY, obj.getCountry());
                           criteria.add(PAGE, obj.getPage());
                           criteria.add(PROFILE, obj.getProfile());
                    
        
        return criteria;
    }

    /**
     * Retrieves an object using the pkey
     * @param pk the primary key.
     */
    public static JetspeedRoleProfile retrieveByPK(int pk)
            throws TorqueException, NoRowsException, TooManyRowsException
    {
        // The int is wrapped as a SimpleKey, so the lookup goes through the same path as an
        // ObjectKey.
        return retrieveByPK(SimpleKey.keyFor(pk));
    }
    
    
    /**
     * Retrieves an object using the pkey
     * @param pk the primary key.
     */
    public static JetspeedRoleProfile retrieveByPK(ObjectKey pk)  throws TorqueException, NoRowsException, TooManyRowsException
    {
        Connection db = null;
        JetspeedRoleProfile retVal = null;
        try
        {
             // The connection is closed in the finally block, so it is also released when no row
             // or too many rows are found.
             db = Torque.getConnection(DATABASE_NAME);
            retVal =    retrieveByPK(pk,db);
         }
        finally
        {
            Torque.closeConnection(db);
        }
        return retVal;
     }

    /**
     * Retrieves an object using the pkey
     * @param pk the primary key.
     * @param con the connection to use
     */
    public static JetspeedRoleProfile retrieveByPK(ObjectKey pk, Connection con) throws TorqueException, NoRowsException, TooManyRowsException
    {
        Criteria criteria = buildCriteria(pk);

        List results = doSelect(criteria, con);
        // Exactly one row is required. None raises NoRowsException and more than one raises
        // TooManyRowsException.
        if (results.size() == 0)
        {
            throw new NoRowsException("Failed to select a row.");
        }
        else if (results.size() > 1)
        {
            throw new TooManyRowsException("Failed to select only one row.");
        }

        return (JetspeedRoleProfile) results.get(0);
    }

    public static List retrieveByPKs(List pks) throws TorqueException
    {
        Connection db = null;
        List retVal = null;
        try
        {
             db = Torque.getConnection(DATABASE_NAME);
            retVal =    retrieveByPKs(pks, db);
         }
        finally
        {
            Torque.closeConnection(db);
        }
        return retVal;
     }

    /**
     * Retrieves objects using a list of pkeys
     * @param pks the primary keys.
     * @param dbcon the connection to use
     * @return the objects corresponding to pks
     * @throws TorqueException Database problem
     */
    public static List retrieveByPKs(List pks, Connection dbcon) throws TorqueException
    {
        List objs = null;
        // A null or empty key list returns an empty list without running a query, so no IN clause
        // is built with no values.
        if (pks == null || pks.size() == 0)
        {
            objs = new LinkedList();
        }
        else
        {
            Criteria criteria = new Criteria();
            criteria.addIn(PSML_ID, pks);                
            objs = doSelect(criteria, dbcon);
        }
        return objs;
    }
    /**
     * This is the static getTableMap method.
     */
    protected static TableMap getTableMap() throws TorqueException
    {
        return Torque.getDatabaseMap(DATABASE_NAME).getTable(TABLE_NAME);
    }

}
