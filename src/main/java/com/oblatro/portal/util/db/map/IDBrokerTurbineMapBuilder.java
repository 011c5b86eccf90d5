/*
 * Registers the GTP user, group, role, permission, profile and scheduled-job tables, plus their
 * _TNX transaction tables, in Torque's default database map, and exposes their table, column and
 * sequence names as string getters. doBuild, the MapBuilder entry point, first registers all
 * twelve table names, then stops any running ID broker, points the ID table at GTP_ID_TABLE and
 * maps its columns, and finally fetches each table's TableMap to add keys, foreign keys and
 * columns. The result is kept in dbMap, which isBuilt and getDatabaseMap read. Bare getters return
 * single column names, and the Table_Column getters join a table getter and a column getter with a
 * dot to give qualified names.
 */
package com.oblatro.portal.util.db.map;

import java.util.Date;
import java.util.Hashtable;

import org.apache.torque.Torque;
import org.apache.torque.map.DatabaseMap;
import org.apache.torque.map.MapBuilder;
import org.apache.torque.map.TableMap;

/**
 * This class adds the Table related information to the turbine database map.
 * It is used by Turbine to build the Database Map needed by the Torque
 * layer to operate.
 */
public class IDBrokerTurbineMapBuilder implements MapBuilder
{

    /** The classname of this DB Map */
    public static final String CLASS_NAME =
      "com.oblatro.portal.util.db.map.IDBrokerTurbineMapBuilder";

    /**
     * The database map.
     */
    protected DatabaseMap dbMap = null;

    /**
     * Tells us if this DatabaseMapBuilder is built so
     * we don't have to re-build it every time.
     *
     * @return true if this DatabaseMapBuilder is built
     */
    public boolean isBuilt()
    {
        // dbMap is assigned before any table is added in doBuild, so an exception thrown partway
        // through the build still leaves this returning true with a partly filled map.
        if (dbMap != null)
        {
            return true;
        }
        return false;
    }

    /**
     * Gets the databasemap this map builder built.
     *
     * @return    The DatabaseMap
     */
    @Override
    public DatabaseMap getDatabaseMap()
    {
        // Null until doBuild has run; after that it holds the reference Torque.getDatabaseMap
        // returned at build time.
        return this.dbMap;
    }

    /**
     * Builds up the table and column details for the GTP schema.
     *
     * @throws Exception
     */
    @Override
    public void doBuild() throws Exception
    {
        // These three values are only passed as the type argument of addPrimaryKey and addColumn,
        // and the same instances are reused for every column; the date is the moment doBuild ran,
        // which matters only as a Date sample.
        String defaultString = "";
        Integer defaultInteger = 0;
        Date defaultDate = new Date();

        // Every table below goes into the map for Torque's default database, not into a new map of
        // this builder's own.
        dbMap = Torque.getDatabaseMap();

        // All names are registered before any getTable lookup further down, because those lookups
        // only find tables that addTable has already put in the map.
        dbMap.addTable(getTableUser());  //user table/tnx table
        dbMap.addTable(getTableGroup()); //group table
        dbMap.addTable(getTableRole());  //role table/tnx table
        dbMap.addTable(getTablePermission());
        dbMap.addTable(getTableUserGroupRole()); //user_group_role table/tnx table
        dbMap.addTable(getTableRolePermission());  //role_permission table/tnx table
        dbMap.addTable(getTableScheduledJob()); //JobEntry
        dbMap.addTable(getTableRolePermissionTnx());
        dbMap.addTable(getTableUserTnx());
        dbMap.addTable(getTableRoleTnx());
        dbMap.addTable(getTableUserGroupRoleTnx());
        dbMap.addTable(getTableUserProfile());

        //Static ID generator
        // Torque 3.3 starts no ID broker before an id table is set, so there may be none to stop.
        if (dbMap.getIDBroker() != null)
        {
            dbMap.getIDBroker().stop();
        }
        // A running ID broker is stopped above before the id table is switched
        // to GTP_ID_TABLE. That table is where the "idbroker" key method takes its key ranges
        // from.
        dbMap.setIdTable("GTP_ID_TABLE");

        // Note that the columns names are always added in UPPERCASE.
        TableMap tMap = dbMap.getIdTable();
        // These four columns follow the ID broker's table layout: one row per TABLE_NAME, holding
        // the NEXT_ID to hand out and the QUANTITY of ids fetched per request, with ID_TABLE_ID as
        // the row key.
        tMap.addPrimaryKey("ID_TABLE_ID", defaultInteger);
        tMap.addColumn("TABLE_NAME", defaultString);
        tMap.addColumn("NEXT_ID", defaultInteger);
        tMap.addColumn("QUANTITY", defaultInteger);

        //Table User
        tMap = dbMap.getTable(getTableUser());

        // With the idbroker method, new GTP_USER keys are drawn through the GTP_ID_TABLE mapped
        // above; each idbroker table here sets its method before adding its key.
        tMap.setPrimaryKeyMethod("idbroker");
        // USER_ID is the single primary key of GTP_USER, typed as a number by the Integer sample.
        tMap.addPrimaryKey(getUserId() , defaultInteger);
        // Stored names come from the getters further down and can differ from the getter names:
        // getUsername gives LOGIN_ID, getPassword gives PASSWORD_VALUE and getCompany gives
        // COMPANY_ABBV_NAME.
        tMap.addColumn(getUsername() , defaultString);
        tMap.addColumn(getPassword() , defaultString);
        tMap.addColumn(getFirstName() , defaultString);
        tMap.addColumn(getLastName() , defaultString);
        tMap.addColumn(getCompany() , defaultString);
        tMap.addColumn(getCompanyId() , defaultInteger);
        tMap.addColumn(getTimeZone() , defaultString);
        tMap.addColumn(getEmail() , defaultString);
        tMap.addColumn(getLanguage() , defaultString);
        // The four date columns, CREATED through LASTLOGIN, all take the shared defaultDate
        // sample.
        tMap.addColumn(getCreated() , defaultDate);
        tMap.addColumn(getModified() , defaultDate);
        tMap.addColumn(getDeleted() , defaultDate);
        tMap.addColumn(getLastLogin() , defaultDate);
        tMap.addColumn(getDom() , defaultString);
        tMap.addColumn(getFax() , defaultString);
        tMap.addColumn(getAddressLine1() , defaultString);
        tMap.addColumn(getAddressLine2() , defaultString);
        tMap.addColumn(getPhone() , defaultString);
        tMap.addColumn(getCurCode() , defaultString);
        tMap.addColumn(getCountry() , defaultString);
        tMap.addColumn(getActvFlag() , defaultString);
        // OBJECTDATA takes a one-slot Hashtable as its sample, so the column is typed as a
        // Hashtable rather than a string, number or date; each table that maps it gets its own
        // Hashtable instance.
        tMap.addColumn(getObjectData() , new Hashtable(1));
        // ORG_LOGIN_ID is mapped on GTP_USER only; the GTP_USER_TNX layout below leaves it out.
        tMap.addColumn(getOriginalUsername() , defaultString);
        tMap.addColumn(getCountrySubDiv() , defaultString);
        tMap.addColumn(getCounty() , defaultString);
        tMap.addColumn(getCountryName() , defaultString);
        tMap.addColumn(getPendingTransNotify() , defaultString);
        // Stores GTP_USER_SEQ as this table's key method info; GTP_USER_TNX is given the same name
        // further down.
        tMap.setPrimaryKeyMethodInfo(getSequenceUser());

        //Table Group
        tMap = dbMap.getTable(getTableGroup());

        tMap.setPrimaryKeyMethod("idbroker");
        tMap.addPrimaryKey(getGroupId() , defaultInteger);
        tMap.addColumn(getGroupName() , defaultString);
        // COMPANY_ID is the same bare name as in GTP_USER, and getGroup_CompanyId and
        // getUser_CompanyId tell the two apart only by the table prefix.
        tMap.addColumn(getCompanyId() , defaultInteger);
        tMap.addColumn(getObjectData() , new Hashtable(1));
        tMap.setPrimaryKeyMethodInfo(getSequenceGroup());

        //Table Role
        tMap = dbMap.getTable(getTableRole());

        tMap.setPrimaryKeyMethod("idbroker");
        tMap.addPrimaryKey(getRoleId() , defaultInteger);
        tMap.addColumn(getRoleName() , defaultString);
        tMap.addColumn(getRoleType() , defaultString);
        tMap.addColumn(getRoleDest() , defaultString);
        // OWNER_ID is a plain integer column here, with no foreign key declared.
        tMap.addColumn(getOwnerId() , defaultInteger);
        tMap.addColumn(getObjectData() , new Hashtable(1));
        tMap.setPrimaryKeyMethodInfo(getSequenceRole());

        //Table Permission
        tMap = dbMap.getTable(getTablePermission());

        tMap.setPrimaryKeyMethod("idbroker");
        // PERMISSION_ID is the key that both role-permission tables below point at with their
        // foreign primary keys.
        tMap.addPrimaryKey(getPermissionId(), defaultInteger);
        tMap.addColumn(getPermissionName(), defaultString);
        tMap.addColumn(getObjectData(), new Hashtable(1));
        tMap.setPrimaryKeyMethodInfo(getSequencePermission());

        //Table RolePermission
        tMap = dbMap.getTable(getTableRolePermission());
        // The join table has no key method and no other columns: each addForeignPrimaryKey makes a
        // column both part of the composite primary key and a reference to the same-named column
        // of the parent table, so a row is identified by the pair (PERMISSION_ID, ROLE_ID).
        tMap.addForeignPrimaryKey(getPermissionId(),
                                  defaultInteger ,
                                  getTablePermission(),
                                  getPermissionId());
        tMap.addForeignPrimaryKey(getRoleId() ,
                                  defaultInteger ,
                                  getTableRole() ,
                                  getRoleId());
        //Table UserGroupRole
        tMap = dbMap.getTable(getTableUserGroupRole());
        // Three foreign primary keys give GTP_USER_GROUP_ROLE the composite key (USER_ID,
        // GROUP_ID, ROLE_ID), so the same user and role can appear once per group, for example
        // user 5 with role 2 in groups 1 and 3 as two rows.
        tMap.addForeignPrimaryKey(getUserId(),
                                  defaultInteger ,
                                  getTableUser() ,
                                  getUserId());
        tMap.addForeignPrimaryKey(getGroupId(),
                                  defaultInteger ,
                                  getTableGroup() ,
                                  getGroupId());
        tMap.addForeignPrimaryKey(getRoleId(),
                                  defaultInteger ,
                                  getTableRole(),
                                  getRoleId());
        // The two limit columns are ordinary columns outside the key, and both take the string
        // sample, the amount included.
        tMap.addColumn(getLimitCurCode(), defaultString);
        tMap.addColumn(getLimitAmt(), defaultString);

        //Table UserProfile
        tMap = dbMap.getTable(getTableUserProfile());

        // Profile rows also use the ID broker, keyed by PSML_ID with GTP_USER_PROFILE_SEQ as
        // method info.
        tMap.setPrimaryKeyMethod("idbroker");
        tMap.addPrimaryKey(getPSMLId(), defaultInteger);
        // USER_NAME and COMPANY_NAME are plain string columns with no foreign key to GTP_USER
        // declared.
        tMap.addColumn(getUser_Name(), defaultString);
        tMap.addColumn(getCompany_Name(), defaultString);
        tMap.addColumn(getMedia_Type(), defaultString);
        // LANGUAGE and COUNTRY reuse the GTP_USER getters, so changing the string either getter
        // returns renames the column in every table that maps it.
        tMap.addColumn(getLanguage(), defaultString);
        tMap.addColumn(getCountry(), defaultString);
        tMap.addColumn(getPage(), defaultString);
        // PROFILE takes the Hashtable sample, the same way OBJECTDATA does in the other tables.
        tMap.addColumn(getProfile(), new Hashtable(1));
        tMap.setPrimaryKeyMethodInfo(getSequenceUserProfile());

        //Table ScheduledJob
        tMap = dbMap.getTable(getTableScheduledJob());

        // The schedule is stored as five integer columns, SECOND, MINUTE, HOUR, WEEK_DAY and
        // DAY_OF_MONTH, beside a string TASK; the getJobentry_ helpers further down prefix these
        // same column names with GTP_JOBENTRY rather than with this table's name.
        tMap.setPrimaryKeyMethod("idbroker");
        tMap.addPrimaryKey(getJobId(), defaultInteger);
        tMap.addColumn(getSecond(), defaultInteger);
        tMap.addColumn(getMinute(), defaultInteger);
        tMap.addColumn(getHour(), defaultInteger);
        tMap.addColumn(getWeekday(), defaultInteger);
        tMap.addColumn(getDayOfMonth(), defaultInteger);
        tMap.addColumn(getTask(), defaultString);
        tMap.addColumn(getEmail(), defaultString);
        // PROPERTY is typed by a Hashtable sample.
        tMap.addColumn(getProperty(), new Hashtable(1));
        tMap.setPrimaryKeyMethodInfo(getSequenceScheduledJob());
        //TNX Tables
        tMap = dbMap.getTable(getTableRoleTnx());
        // Unlike GTP_ROLE, the role transaction table uses the native key method and sets no key
        // method info.
        tMap.setPrimaryKeyMethod("native");
        tMap.addPrimaryKey(getRoleId() , defaultInteger);
        tMap.addColumn(getRoleName() , defaultString);
        tMap.addColumn(getRoleType() , defaultString);
        tMap.addColumn(getRoleDest() , defaultString);
        tMap.addColumn(getOwnerId() , defaultInteger);
        tMap.addColumn(getObjectData() , new Hashtable(1));
        // These seven columns, TNX_ID through CHECKER_DTTM, recur in all four _TNX tables: a
        // string TNX_ID, status and type codes, and maker and checker ids with their timestamps.
        // In this table TNX_ID is an ordinary column, so the key stays ROLE_ID alone.
        tMap.addColumn(getTnxId(), defaultString);
        tMap.addColumn(getTnxStatCode(), defaultString);
        tMap.addColumn(getTnxTypeCode(), defaultString);
        tMap.addColumn(getMakerId(), defaultInteger);
        tMap.addColumn(getMakerDttm(), defaultDate);
        tMap.addColumn(getCheckerId(), defaultInteger);
        tMap.addColumn(getCheckerDttm(), defaultDate);

        tMap = dbMap.getTable(getTableRolePermissionTnx());
        // Only PERMISSION_ID is declared as a key here; ROLE_ID follows as an ordinary integer
        // column, whereas in GTP_ROLE_PERMISSION it is part of the key.
        tMap.addForeignPrimaryKey(getPermissionId(),
                defaultInteger ,
                getTablePermission(),
                getPermissionId());
        tMap.addColumn(getRoleId(), defaultInteger);
        tMap.addColumn(getTnxId(), defaultString);
        tMap.addColumn(getTnxStatCode(), defaultString);
        tMap.addColumn(getTnxTypeCode(), defaultString);
        tMap.addColumn(getMakerId(), defaultInteger);
        tMap.addColumn(getMakerDttm(), defaultDate);
        tMap.addColumn(getCheckerId(), defaultInteger);
        tMap.addColumn(getCheckerDttm(), defaultDate);

        tMap = dbMap.getTable(getTableUserTnx());
        // Mirrors the GTP_USER layout and idbroker method before the transaction columns are
        // appended.
        tMap.setPrimaryKeyMethod("idbroker");
        tMap.addPrimaryKey(getUserId() , defaultInteger);
        tMap.addColumn(getUsername() , defaultString);
        tMap.addColumn(getPassword() , defaultString);
        tMap.addColumn(getFirstName() , defaultString);
        tMap.addColumn(getLastName() , defaultString);
        tMap.addColumn(getCompany() , defaultString);
        tMap.addColumn(getCompanyId() , defaultInteger);
        tMap.addColumn(getTimeZone() , defaultString);
        tMap.addColumn(getEmail() , defaultString);
        tMap.addColumn(getLanguage() , defaultString);
        tMap.addColumn(getCreated() , defaultDate);
        tMap.addColumn(getModified() , defaultDate);
        tMap.addColumn(getDeleted() , defaultDate);
        tMap.addColumn(getLastLogin() , defaultDate);
        tMap.addColumn(getDom() , defaultString);
        tMap.addColumn(getFax() , defaultString);
        tMap.addColumn(getAddressLine1() , defaultString);
        tMap.addColumn(getAddressLine2() , defaultString);
        tMap.addColumn(getPhone() , defaultString);
        tMap.addColumn(getCurCode() , defaultString);
        tMap.addColumn(getCountry() , defaultString);
        tMap.addColumn(getActvFlag() , defaultString);
        tMap.addColumn(getObjectData() , new Hashtable(1));
        tMap.addColumn(getCountrySubDiv() , defaultString);
        tMap.addColumn(getCounty() , defaultString);
        tMap.addColumn(getCountryName() , defaultString);
        tMap.addColumn(getPendingTransNotify() , defaultString);
        // The method info is set before the second key is added, and it is the same GTP_USER_SEQ
        // that GTP_USER uses.
        tMap.setPrimaryKeyMethodInfo(getSequenceUser());
        // A second addPrimaryKey makes the key (USER_ID, TNX_ID), so one user id can sit in
        // several rows, one per TNX_ID.
        tMap.addPrimaryKey(getTnxId(), defaultString);
        tMap.addColumn(getTnxStatCode(), defaultString);
        tMap.addColumn(getTnxTypeCode(), defaultString);
        tMap.addColumn(getMakerId(), defaultInteger);
        tMap.addColumn(getMakerDttm(), defaultDate);
        tMap.addColumn(getCheckerId(), defaultInteger);
        tMap.addColumn(getCheckerDttm(), defaultDate);
        // RETURN_COMMENTS is mapped in this table only.
        tMap.addColumn(getReturnComments(), defaultString);

        tMap = dbMap.getTable(getTableUserGroupRoleTnx());
        // USER_ID is a plain primary key here while GROUP_ID and ROLE_ID are foreign primary keys,
        // and TNX_ID below adds a fourth part, so the key is (USER_ID, GROUP_ID, ROLE_ID, TNX_ID);
        // no key method is set.
        tMap.addPrimaryKey(getUserId(), defaultInteger);
        tMap.addForeignPrimaryKey(getGroupId(),
                defaultInteger ,
                getTableGroup() ,
                getGroupId());
        tMap.addForeignPrimaryKey(getRoleId(),
                defaultInteger ,
                getTableRole(),
                getRoleId());
        tMap.addPrimaryKey(getTnxId(), defaultString);
        tMap.addColumn(getTnxStatCode(), defaultString);
        tMap.addColumn(getTnxTypeCode(), defaultString);
        tMap.addColumn(getMakerId(), defaultInteger);
        tMap.addColumn(getMakerDttm(), defaultDate);
        tMap.addColumn(getCheckerId(), defaultInteger);
        tMap.addColumn(getCheckerDttm(), defaultDate);
        // The same two string limit columns as GTP_USER_GROUP_ROLE, outside the key.
        tMap.addColumn(getLimitCurCode(), defaultString);
        tMap.addColumn(getLimitAmt(), defaultString);
    }

    /**
     * Get the active flag column.
     * @return
     */
    public String getActvFlag()
    {
        // Used bare by GTP_USER and GTP_USER_TNX, and qualified by getUser_ActvFlag and
        // getUserTnx_ActvFlag.
        return "ACTV_FLAG";
    }

    public String getAddressLine1()
    {
        return "ADDRESS_LINE_1";
    }

    public String getAddressLine2()
    {
        return "ADDRESS_LINE_2";
    }

    public String getCheckerDttm()
    {
        return "CHECKER_DTTM";
    }

    public String getCheckerId()
    {
        return "CHECKER_ID";
    }

    public String getCompany()
    {
        // Note the stored name COMPANY_ABBV_NAME, which differs from the COMPANY_NAME that
        // getCompany_Name returns and GTP_USER_PROFILE maps.
        return "COMPANY_ABBV_NAME";
    }

    public String getCompany_Name()
    {
        return "COMPANY_NAME";
    }

    public String getCompanyId()
    {
        return "COMPANY_ID";
    }

    public String getCompanyType()
    {
        return "COMPANY_TYPE";
    }

    public String getCountry()
    {
        return "COUNTRY";
    }

    public String getCountryName()
    {
        return "COUNTRY_NAME";
    }

    public String getCountrySubDiv()
    {
        return "COUNTRY_SUB_DIV";
    }

    public String getCounty()
    {
        return "COUNTY";
    }

    public String getCreated()
    {
        return "CREATED";
    }

    public String getCurCode()
    {
        return "CUR_CODE";
    }

    public String getDayOfMonth()
    {
        return "DAY_OF_MONTH";
    }

    public String getDeleted()
    {
        return "DELETED";
    }

    public String getDom()
    {
        return "DOM";
    }

    public String getEmail()
    {
        return "EMAIL";
    }

    public String getFax()
    {
        return "FAX";
    }

    public String getFirstName()
    {
        return "FIRST_NAME";
    }
    public String getGroup_CompanyId()
    {
        // Every Table_Column getter follows this pattern of table getter, a dot, then column
        // getter, so this one gives GTP_GROUP.COMPANY_ID and changes to either getter carry into
        // the qualified name.
        return getTableGroup() + "." + getCompanyId();
    }

    public String getGroup_GroupId()
    {
        return getTableGroup() + "." + getGroupId();
    }

    public String getGroup_Name()
    {
        return getTableGroup() + "." + getGroupName();
    }

    public String getGroup_ObjectData()
    {
        return getTableGroup() + "." + getObjectData();
    }

    public String getGroupId()
    {
        return "GROUP_ID";
    }

    public String getGroupName()
    {
        // GROUPNAME has no underscore, unlike GROUP_ID.
        return "GROUPNAME";
    }

    public String getHour()
    {
        return "HOUR";
    }

    public String getJobentry_DayOfMonth()
    {
        // Gives GTP_JOBENTRY.DAY_OF_MONTH; doBuild maps DAY_OF_MONTH under GTP_SCHEDULED_JOB.
        return getTableJobentry() + "." + getDayOfMonth();
    }

    public String getJobentry_Email()
    {
        return getTableJobentry() + "." + getEmail();
    }

    public String getJobentry_Hour()
    {
        return getTableJobentry() + "." + getHour();
    }

    public String getJobentry_JobId()
    {
        return getTableJobentry() + "." + getJobId();
    }

    public String getJobentry_Minute()
    {
        return getTableJobentry() + "." + getMinute();
    }

    public String getJobentry_Second()
    {
        return getTableJobentry() + "." + getSecond();
    }

    public String getJobentry_Task()
    {
        return getTableJobentry() + "." + getTask();
    }

    public String getJobentry_Weekday()
    {
        return getTableJobentry() + "." + getWeekday();
    }

    public String getJobId()
    {
        return "JOB_ID";
    }

    public String getLanguage()
    {
        return "LANGUAGE";
    }

    public String getLastLogin()
    {
        // LASTLOGIN has no underscore, unlike LAST_NAME and FIRST_NAME.
        return "LASTLOGIN";
    }

    public String getLastName()
    {
        return "LAST_NAME";
    }

    public String getLimitAmt()
    {
        // Both user-group-role tables map this with the string sample, so the amount is typed as
        // text in this map.
        return "LIMIT_AMT";
    }

    public String getLimitCurCode()
    {
        return "LIMIT_CUR_CODE";
    }

    public String getMakerDttm()
    {
        return "MAKER_DTTM";
    }

    public String getMakerId()
    {
        return "MAKER_ID";
    }

    public String getMedia_Type()
    {
        return "MEDIA_TYPE";
    }

    public String getMinute()
    {
        return "MINUTE";
    }

    public String getModified()
    {
        return "MODIFIED";
    }

    public String getObjectData()
    {
        return "OBJECTDATA";
    }

    /**
     * Get the original username column.
     * @return
     */
    public String getOriginalUsername()
    {
        // Only GTP_USER maps this column; getUser_OrginalUsername qualifies it as
        // GTP_USER.ORG_LOGIN_ID.
        return "ORG_LOGIN_ID";
    }

    public String getOwnerId()
    {
        return "OWNER_ID";
    }

    public String getPage()
    {
        return "PAGE";
    }

    public String getPassword()
    {
        // The stored column is PASSWORD_VALUE, which getUser_Password and getUserTnx_Password
        // qualify.
        return "PASSWORD_VALUE";
    }

    public String getPendingTransNotify()
    {
        return "PENDING_TRANS_NOTIFY";
    }

    public String getPermission_Name()
    {
        return getTablePermission() + "." + getPermissionName();
    }

    public String getPermission_ObjectData()
    {
        return getTablePermission() + "." + getObjectData();
    }

    public String getPermission_PermissionId()
    {
        return getTablePermission() + "." + getPermissionId();
    }

    public String getPermissionId()
    {
        return "PERMISSION_ID";
    }

    public String getPermissionName()
    {
        // The permission name is stored in a column named PERMISSION.
        return "PERMISSION";
    }

    public String getPhone()
    {
        return "PHONE";
    }

    public String getProfile()
    {
        return "PROFILE";
    }

    public String getProperty()
    {
        return "PROPERTY";
    }

    public String getPSMLId()
    {
        return "PSML_ID";
    }

    public String getReference()
    {
        return "REFERENCE";
    }

    public String getReturnComments()
    {
        return "RETURN_COMMENTS";
    }

    public String getRole_Dest()
    {
        return getTableRole() + "." + getRoleDest();
    }

    public String getRole_Name()
    {
        return getTableRole() + "." + getRoleName();
    }

    public String getRole_ObjectData()
    {
        return getTableRole() + "." + getObjectData();
    }

    public String getRole_OwnerId()
    {
        return getTableRole() + "." + getOwnerId();
    }

    public String getRole_RoleId()
    {
        // Gives GTP_ROLE.ROLE_ID, while getRoleTnx_RoleId and getRolePermission_RoleId qualify the
        // same bare ROLE_ID with other tables.
        return getTableRole() + "." + getRoleId();
    }

    public String getRole_Type()
    {
        return getTableRole() + "." + getRoleType();
    }

    public String getRoleDest()
    {
        return "ROLEDEST";
    }

    public String getRoleId()
    {
        return "ROLE_ID";
    }

    public String getRoleName()
    {
        return "ROLENAME";
    }

    public String getRolePermission_PermissionId()
    {
        return getTableRolePermission()+ "." + getPermissionId();
    }

    public String getRolePermission_RoleId()
    {
        return getTableRolePermission() + "." + getRoleId();
    }

    public String getRolePermissionTnx_CheckerDttm()
    {
        // The RolePermissionTnx helpers qualify the transaction columns that doBuild adds to
        // GTP_ROLE_PERMISSION_TNX, for example GTP_ROLE_PERMISSION_TNX.CHECKER_DTTM here.
        return getTableRolePermissionTnx() + "." + getCheckerDttm();
    }

    public String getRolePermissionTnx_CheckerId()
    {
        return getTableRolePermissionTnx() + "." + getCheckerId();
    }

    public String getRolePermissionTnx_MakerDttm()
    {
        return getTableRolePermissionTnx() + "." + getMakerDttm();
    }

    public String getRolePermissionTnx_MakerId()
    {
        return getTableRolePermissionTnx() + "." + getMakerId();
    }

    public String getRolePermissionTnx_PermissionId()
    {
        return getTableRolePermissionTnx() + "." + getPermissionId();
    }

    public String getRolePermissionTnx_RoleId()
    {
        return getTableRolePermissionTnx() + "." + getRoleId();
    }

    public String getRolePermissionTnx_TnxId()
    {
        return getTableRolePermissionTnx() + "." + getTnxId();
    }

    public String getRolePermissionTnx_TnxStatCode()
    {
        return getTableRolePermissionTnx() + "." + getTnxStatCode();
    }

    public String getRolePermissionTnx_TnxTypeCode()
    {
        return getTableRolePermissionTnx() + "." + getTnxTypeCode();
    }

    public String getRoleTnx_CheckerDttm()
    {
        // Same pattern for GTP_ROLE_TNX, for example GTP_ROLE_TNX.CHECKER_DTTM.
        return getTableRoleTnx() + "." + getCheckerDttm();
    }

    public String getRoleTnx_CheckerId()
    {
        return getTableRoleTnx() + "." + getCheckerId();
    }

    public String getRoleTnx_Dest()
    {
        return getTableRoleTnx() + "." + getRoleDest();
    }

    public String getRoleTnx_MakerDttm()
    {
        return getTableRoleTnx() + "." + getMakerDttm();
    }

    public String getRoleTnx_MakerId()
    {
        return getTableRoleTnx() + "." + getMakerId();
    }

    public String getRoleTnx_Name()
    {
        return getTableRoleTnx() + "." + getRoleName();
    }

    public String getRoleTnx_ObjectData()
    {
        return getTableRoleTnx() + "." + getObjectData();
    }

    public String getRoleTnx_OwnerId()
    {
        return getTableRoleTnx() + "." + getOwnerId();
    }

    public String getRoleTnx_RoleId()
    {
        return getTableRoleTnx() + "." + getRoleId();
    }

    public String getRoleTnx_TnxId()
    {
        return getTableRoleTnx() + "." + getTnxId();
    }

    public String getRoleTnx_TnxStatCode()
    {
        return getTableRoleTnx() + "." + getTnxStatCode();
    }

    public String getRoleTnx_TnxTypeCode()
    {
        return getTableRoleTnx() + "." + getTnxTypeCode();
    }

    public String getRoleTnx_Type()
    {
        return getTableRoleTnx() + "." + getRoleType();
    }

    public String getRoleType()
    {
        return "ROLETYPE";
    }

    public String getSecond()
    {
        return "SECOND";
    }

    public String getSequenceGroup()
    {
        // Each sequence getter feeds setPrimaryKeyMethodInfo for one idbroker table in doBuild;
        // this one is used by GTP_GROUP only.
        return "GTP_GROUP_SEQ";
    }

    public String getSequencePermission()
    {
        return "GTP_PERMISSION_SEQ";
    }

    public String getSequenceRole()
    {
        return "GTP_ROLE_SEQ";
    }

    public String getSequenceScheduledJob()
    {
        return "GTP_SCHEDULED_JOB_SEQ";
    }

    public String getSequenceUser()
    {
        // Used by both GTP_USER and GTP_USER_TNX in doBuild.
        return "GTP_USER_SEQ";
    }

    public String getSequenceUserProfile()
    {
        return "GTP_USER_PROFILE_SEQ";
    }

    public String getTableCompany()
    {
        return "GTP_COMPANY";
    }

    public String getTableGroup()
    {
        return "GTP_GROUP";
    }

    public String getTableJobentry()
    {
        // Not among the twelve names doBuild registers; it serves as the prefix of the
        // getJobentry_ helpers.
        return "GTP_JOBENTRY";
    }

    public String getTablePermission()
    {
        return "GTP_PERMISSION";
    }

    public String getTableRole()
    {
        return "GTP_ROLE";
    }

    public String getTableRolePermission()
    {
        return "GTP_ROLE_PERMISSION";
    }

    public String getTableRolePermissionTnx()
    {
        return "GTP_ROLE_PERMISSION_TNX";
    }

    public String getTableRoleTnx()
    {
        return "GTP_ROLE_TNX";
    }

    public String getTableScheduledJob()
    {
        // The name under which doBuild registers the scheduled job columns.
        return "GTP_SCHEDULED_JOB";
    }

    public String getTableUser()
    {
        return "GTP_USER";
    }

    public String getTableUserGroupRole()
    {
        return "GTP_USER_GROUP_ROLE";
    }

    public String getTableUserGroupRoleTnx()
    {
        return "GTP_USER_GROUP_ROLE_TNX";
    }

    public String getTableUserProfile()
    {
        return "GTP_USER_PROFILE";
    }

    public String getTableUserTnx()
    {
        return "GTP_USER_TNX";
    }

    public String getTask()
    {
        return "TASK";
    }

    public String getTimeZone()
    {
        return "TIME_ZONE";
    }

    public String getTnxId()
    {
        // The same literal that getUser_TnxId writes out directly instead of calling this getter.
        return "TNX_ID";
    }
    public String getTnxStatCode()
    {
        return "TNX_STAT_CODE";
    }
    public String getTnxTypeCode()
    {
        return "TNX_TYPE_CODE";
    }

    public String getUser_ActvFlag()
    {
        return getTableUser() + "." + getActvFlag();
    }

    public String getUser_AddressLine1()
    {
        return getTableUser() + "." + getAddressLine1();
    }

    public String getUser_AddressLine2()
    {
        return getTableUser() + "." + getAddressLine2();
    }

    public String getUser_Company()
    {
        return getTableUser() + "." + getCompany();
    }

    public String getUser_CompanyId()
    {
        return getTableUser() + "." + getCompanyId();
    }

    public String getUser_Country()
    {
        return getTableUser() + "." + getCountry();
    }

    public String getUser_CountryName()
    {
        return getTableUser() + "." + getCountryName();
    }
    public String getUser_CountrySubDiv()
    {
        return getTableUser() + "." + getCountrySubDiv();
    }

    public String getUser_County()
    {
        return getTableUser() + "." + getCounty();
    }

    public String getUser_Created()
    {
        return getTableUser() + "." + getCreated();
    }

    public String getUser_CurCode()
    {
        return getTableUser() + "." + getCurCode();
    }

    public String getUser_Deleted()
    {
        return getTableUser() + "." + getDeleted();
    }

    public String getUser_Dom()
    {
        return getTableUser() + "." + getDom();
    }

    public String getUser_Email()
    {
        return getTableUser() + "." + getEmail();
    }

    public String getUser_Fax()
    {
        return getTableUser() + "." + getFax();
    }

    public String getUser_FirstName()
    {
        return getTableUser() + "." + getFirstName();
    }

    public String getUser_LastLogin()
    {
        return getTableUser() + "." + getLastLogin();
    }

    public String getUser_LastName()
    {
        return getTableUser() + "." + getLastName();
    }

    public String getUser_Modified()
    {
        return getTableUser() + "." + getModified();
    }

    public String getUser_Name()
    {
        // Unlike the other getUser_ helpers, this returns a bare column, USER_NAME, which doBuild
        // maps on GTP_USER_PROFILE, with no table prefix.
        return "USER_NAME";
    }
    public String getUser_ObjectData()
    {
        return getTableUser() + "." + getObjectData();
    }
    //To Get users original login ID
    public String getUser_OrginalUsername()
    {
        return getTableUser() + "." + getOriginalUsername();
    }

    public String getUser_Password()
    {
        return getTableUser() + "." + getPassword();
    }

    public String getUser_Phone()
    {
        return getTableUser() + "." + getPhone();
    }

    public String getUser_Reference()
    {
        return getTableUser() + "." + getReference();
    }

    public String getUser_TimeZone()
    {
        return getTableUser() + "." + getTimeZone();
    }

    public String getUser_TnxId()
    {
        // Built from string literals rather than getTnxId and its siblings, and prefixed with
        // GTP_USER_TNX, giving GTP_USER_TNX.TNX_ID.
        return getTableUserTnx() + "." + "TNX_ID";
    }

    public String getUser_TnxStatCode()
    {
        return getTableUserTnx() + "." + "TNX_STAT_CODE";
    }

    public String getUser_TnxTypeCode()
    {
        return getTableUserTnx() + "." + "TNX_TYPE_CODE";
    }

    public String getUser_UserId()
    {
        return getTableUser() + "." + getUserId();
    }
    public String getUser_Username()
    {
        return getTableUser() + "." + getUsername();
    }

    public String getUserCheckerId()
    {
        // Returns the same string as getCheckerId.
        return "CHECKER_ID";
    }

    public String getUserGroupRole_GroupId()
    {
        return getTableUserGroupRole() + "." + getGroupId();
    }

    public String getUserGroupRole_LimitAmt()
    {
        return getTableUserGroupRole() + "." + getLimitAmt();
    }

    public String getUserGroupRole_LimitCurCode()
    {
        return getTableUserGroupRole() + "." + getLimitCurCode();
    }

    public String getUserGroupRole_RoleId()
    {
        return getTableUserGroupRole() + "." + getRoleId();
    }

    public String getUserGroupRole_UserId()
    {
        // Gives GTP_USER_GROUP_ROLE.USER_ID, one part of that table's composite key.
        return getTableUserGroupRole() + "." + getUserId();
    }

    public String getUserId()
    {
        return "USER_ID";
    }

    public String getUserMakerId()
    {
        // Returns the same string as getMakerId.
        return "MAKER_ID";
    }

    public String getUsername()
    {
        // The login name column is LOGIN_ID, which getUser_Username qualifies as
        // GTP_USER.LOGIN_ID.
        return "LOGIN_ID";
    }

    public String getUserTnx_ActvFlag()
    {
        return getTableUserTnx() + "." + getActvFlag();
    }

    public String getUserTnx_AddressLine1()
    {
        return getTableUserTnx() + "." + getAddressLine1();
    }

    public String getUserTnx_AddressLine2()
    {
        return getTableUserTnx() + "." + getAddressLine2();
    }

    public String getUserTnx_Company()
    {
        return getTableUserTnx() + "." + getCompany();
    }

    public String getUserTnx_CompanyId()
    {
        return getTableUserTnx() + "." + getCompanyId();
    }

    public String getUserTnx_Country()
    {
        return getTableUserTnx() + "." + getCountry();
    }

    public String getUserTnx_CountryName()
    {
        return getTableUserTnx() + "." + getCountryName();
    }
    public String getUserTnx_CountrySubDiv()
    {
        return getTableUserTnx() + "." + getCountrySubDiv();
    }

    public String getUserTnx_County()
    {
        return getTableUserTnx() + "." + getCounty();
    }

    public String getUserTnx_Created()
    {
        return getTableUserTnx() + "." + getCreated();
    }

    public String getUserTnx_CurCode()
    {
        return getTableUserTnx() + "." + getCurCode();
    }

    public String getUserTnx_Deleted()
    {
        return getTableUserTnx() + "." + getDeleted();
    }

    public String getUserTnx_Dom()
    {
        return getTableUserTnx() + "." + getDom();
    }

    public String getUserTnx_Email()
    {
        return getTableUserTnx() + "." + getEmail();
    }

    public String getUserTnx_Fax()
    {
        return getTableUserTnx() + "." + getFax();
    }

    public String getUserTnx_FirstName()
    {
        return getTableUserTnx() + "." + getFirstName();
    }

    public String getUserTnx_LastLogin()
    {
        return getTableUserTnx() + "." + getLastLogin();
    }

    public String getUserTnx_LastName()
    {
        return getTableUserTnx() + "." + getLastName();
    }

    public String getUserTnx_Modified()
    {
        return getTableUserTnx() + "." + getModified();
    }

    public String getUserTnx_ObjectData()
    {
        return getTableUserTnx() + "." + getObjectData();
    }

    public String getUserTnx_Password()
    {
        return getTableUserTnx() + "." + getPassword();
    }

    public String getUserTnx_Phone()
    {
        return getTableUserTnx() + "." + getPhone();
    }

    public String getUserTnx_Reference()
    {
        return getTableUserTnx() + "." + getReference();
    }

    public String getUserTnx_TimeZone()
    {
        return getTableUserTnx() + "." + getTimeZone();
    }

    public String getUserTnx_UserId()
    {
        // The getUserTnx_ helpers mirror the getUser_ ones with GTP_USER_TNX as prefix, for
        // example GTP_USER_TNX.USER_ID here.
        return getTableUserTnx() + "." + getUserId();
    }

    public String getUserTnx_Username()
    {
        return getTableUserTnx() + "." + getUsername();
    }

    public String getWeekday()
    {
        // The stored name is WEEK_DAY, with an underscore the getter name lacks.
        return "WEEK_DAY";
    }
}
