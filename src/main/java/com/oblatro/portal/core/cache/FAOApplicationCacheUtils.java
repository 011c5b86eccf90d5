/*
 * Lazily loads and shares application data through the ApplicationCache singleton: security
 * groups, roles, permissions and the role to permission mapping, company references and entities,
 * entity ACLs and roles, account sets, parameter maps, product table names, and generated SQL text
 * for bulk objects. Most getters read the cache first; on a miss they take the static lock kept
 * for that entry, read again, and only then load from the database or another service and store
 * the result, so concurrent first callers share one load. getAllRolePermissions resolves its ids
 * through getAllRoles and getAllPermissions, so those entries are loaded inside its own lock. The
 * bulk query builders reflect over public fields of a BulkObject and cache the parameterized
 * statement text under keys joined with SEPARATOR. The update methods near the end remove or
 * replace entries while holding the same locks as the matching getters.
 */
package com.oblatro.portal.core.cache;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.EntityAccountSet;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.bulk.BulkFields;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.scheduledjobs.managers.FBISchdulerManager;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.UserSaltList;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.EntityRole;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.db.BaseGtpRolePermissionPeer;
import com.oblatro.portal.security.db.GroupPeer;
import com.oblatro.portal.security.db.GtpRolePermission;
import com.oblatro.portal.security.db.PermissionPeer;
import com.oblatro.portal.security.db.RolePeer;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPGroupSet;
import com.oblatro.portal.security.util.GTPPermissionSet;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.entity.EntityACLCache;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;
import org.apache.turbine.services.cache.CachedObject;
import org.apache.turbine.util.security.DataBackendException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is used to cache application data - only those which need to be cached
 * 
 */
public class FAOApplicationCacheUtils {
    private static final Logger LOG = LoggerFactory.getLogger(FAOApplicationCacheUtils.class);
    
    /**
     * Selects the role rows of one entity, joined to GTP_ROLE, with the entity id bound to the
     * single placeholder. getEntityRoles reads the result by column position (2 to 7), so
     * reordering this select list changes which setter receives which value.
     */
    private static final String SQL_SELECT_ENTITY_ROLES = "select  entity_role.entity_id, entity_role.role_id, entity_role.role_description, "
            + "gtprole.rolename,gtprole.roledest,gtprole.roletype,gtprole.owner_id"
            + " from GTP_ENTITY_ROLE entity_role,GTP_ROLE gtprole  where"
            + " entity_role.role_id = gtprole.role_id and entity_role.entity_id = ? order by entity_role.entity_id";

    /**
     * Joins the parts of the bulk query cache keys; for example, table T gives "T|DELETE|main" for
     * a delete on the main table.
     */
    public final static String SEPARATOR = "|";
    /**
     * The operation names below form the middle segment of those keys, so an insert, an update and
     * a delete on the same table never share an entry.
     */
    public final static String INSERT = "INSERT";
    public final static String DELETE = "DELETE";
    public final static String UPDATE = "UPDATE";
    public final static String SELECT = "SELECT";
    /**
     * The last key segment tells a statement built for the object data table apart from one built
     * for the main table.
     */
    public final static String ObjectData = "ObjectData";
    public final static String main = "main";
    /**
     * Each lock below guards the load and store of one cache entry or family of entries. A getter
     * and the update method for the same entry use the same object, so a refresh and a first load
     * cannot interleave.
     */
    private final static Object allGroupslock = new Object();
    private final static Object allPermissionsLock = new Object();
    private final static Object allRolePermissionsLock = new Object();
    private final static Object allRolesLock = new Object();
    private final static Object companyEntityLock = new Object();
    private final static Object companyRefrenceLock = new Object();
    private final static Object parameterDataByBestMatchLock = new Object();
    private final static Object largeParameterDataByBestMatchLock = new Object();
    private final static Object companyIdObjectLock =new Object();
    private final static Object companyAbbvObjectLock =new Object();
    private final static Object companyEntityAccountsLock = new Object();
    private final static Object entityAclLock = new Object();
    private final static Object masterTableNamesLock = new Object();
    private final static Object transactionTableNamesLock = new Object();

    /**
     * This method Returns All COMPANY REFERENCES
     * 
     * @return
     * @throws DataBackendException
     */
    public static Map getAllCompanyReference() throws DataBackendException {
        // Get the cache
        Map companyEntityMap;
        // Returns the company reference map, loading it once from FBISchdulerManager when the
        // single-argument entry "companyRefrenceCache" is absent.
        final ApplicationCache applicationCache = ApplicationCache
                .getInstance();

        // Retrieve the company reference cached object from cache
        CachedObject companyRefCachedObject = applicationCache
                .getCachedData("companyRefrenceCache");
        // A hit returns without taking the lock. The map handed back is the cached one, shared by
        // every caller.
        if (companyRefCachedObject != null) {
            companyEntityMap = (Map) companyRefCachedObject.getContents();
        } else {
            // While this thread waited for the lock, another one may have loaded the map, so the
            // lookup is repeated before loading. This keeps concurrent first callers to one call
            // of getCompanyCustRefMap.
            synchronized (companyRefrenceLock) {
                // Retrieve the company reference cached object from cache
                companyRefCachedObject = applicationCache
                        .getCachedData("companyRefrenceCache");

                if (companyRefCachedObject != null) {
                    companyEntityMap = (Map) companyRefCachedObject
                            .getContents();
                } else {
                    // load company references to cache
                    companyEntityMap = FBISchdulerManager.getCompanyCustRefMap();
                    final CachedObject cachedObject = new CachedObject(
                            companyEntityMap);
                    applicationCache.updateCacheData(
                            "companyRefrenceCache", cachedObject);
                }
            }

        }
        // On every path the value comes either from the cache or from the load that was just
        // stored.
        return companyEntityMap;
    }

    /**
     * Returns all the groups from cache. If not present, it will add into the cache
     * 
     * @return GTPGroupSet object
     * @throws DataBackendException
     */
    @SuppressWarnings("unchecked")
    public static GTPGroupSet getAllGroups() throws DataBackendException {
        // Follows the same check, lock, recheck and load pattern as getAllCompanyReference, for
        // the entry "ALL_GROUP".
        GTPGroupSet allGroups;
        // Get the cache
        final ApplicationCache applicationCache = ApplicationCache
                .getInstance();

        // Retrieve the groups cached object from cache
        CachedObject groupsCachedObject = applicationCache
                .getCachedData("ALL_GROUP");
        if (groupsCachedObject != null) {
            allGroups = (GTPGroupSet) groupsCachedObject.getContents();
        } else {
            // updateALLGROUPCache holds this same lock while it removes and reloads the entry.
            // Java monitors are reentrant, so its call back into this method does not block
            // itself.
            synchronized (allGroupslock) {
                // Retrieve the groups cached object from cache
                groupsCachedObject = applicationCache
                        .getCachedData("ALL_GROUP");

                if (groupsCachedObject != null) {
                    allGroups = (GTPGroupSet) groupsCachedObject.getContents();
                } else {
                    // load all groups to cache
                    allGroups = FAOApplicationCacheUtils
                            .getGroups(new Criteria());
                    final CachedObject cachedObject = new CachedObject(
                            allGroups);
                    applicationCache.updateCacheData(
                            "ALL_GROUP", cachedObject);
                }
            }

        }
        return allGroups;
    }

    /**
     * Returns all the permissions from the cache. if not present, it will
     * populate and get it.
     * 
     * @return
     * @throws DataBackendException
     */
    @SuppressWarnings("unchecked")
    public static GTPPermissionSet getAllPermissions()
            throws DataBackendException {
        // Returns the permission set cached under "ALL_PERMISSION", reading every permission row
        // on the first miss.
        GTPPermissionSet allPermission;
        // Get the cache
        final ApplicationCache applicationCache = ApplicationCache
                .getInstance();

        // Retrieve the permissions cached object from cache
        CachedObject permissionCachedObject = applicationCache
                .getCachedData("ALL_PERMISSION");

        if (permissionCachedObject != null) {
            allPermission = (GTPPermissionSet) permissionCachedObject
                    .getContents();
        } else {
            // updateALLPERMISSIONCache takes this lock before removing the entry. A reader that
            // misses during a refresh therefore waits here until the reload is stored, rather than
            // starting a second load.
            synchronized (allPermissionsLock) {

                // Retrieve the permissions cached object from cache
                permissionCachedObject = applicationCache
                        .getCachedData("ALL_PERMISSION");

                if (permissionCachedObject != null) {
                    allPermission = (GTPPermissionSet) permissionCachedObject
                            .getContents();
                } else {
                    // load all permissions to cache
                    allPermission = new GTPPermissionSet(
                            FAOApplicationCacheUtils
                                    .getPermissions(new Criteria()));
                    final CachedObject cachedObject = new CachedObject(
                            allPermission);
                    applicationCache
                            .updateCacheData(
                                    "ALL_PERMISSION",
                                    cachedObject);
                }
            }
        }
        return allPermission;
    }

    /**
     * Returns all the mappings of Roles to Permissions
     * 
     * @return
     * @throws DataBackendException
     */
    @SuppressWarnings("unchecked")
    public static Map<GTPRole, GTPPermissionSet> getAllRolePermissions()
            throws DataBackendException {
        // Builds the role to permission mapping from the role permission table and caches it under
        // "ALL_ROLE_PERMISSION". Each row's ids are resolved to objects through the cached role
        // and permission sets.
        Map<GTPRole, GTPPermissionSet> allRolePermissions;
        // Get the cache
        final ApplicationCache applicationCache = ApplicationCache
                .getInstance();

        // Retrieve the role permissions cached object from cache
        CachedObject rolePermissionCachedObject = applicationCache
                .getCachedData("ALL_ROLE_PERMISSION");

        if (rolePermissionCachedObject != null) {
            allRolePermissions = (Map<GTPRole, GTPPermissionSet>) rolePermissionCachedObject
                    .getContents();
        } else {
            // Inside this lock the build calls getAllRoles and getAllPermissions, which may take
            // allRolesLock and allPermissionsLock. The locks are therefore always taken in that
            // order, role permissions first.
            synchronized (allRolePermissionsLock) {
                // Retrieve the role permissions cached object from cache
                rolePermissionCachedObject = applicationCache
                        .getCachedData("ALL_ROLE_PERMISSION");

                if (rolePermissionCachedObject != null) {
                    allRolePermissions = (Map<GTPRole, GTPPermissionSet>) rolePermissionCachedObject
                            .getContents();
                } else {
                    // Format the contents of the RolePermission mapping
                    allRolePermissions = new HashMap<GTPRole, GTPPermissionSet>();
                    // The loop starts a new permission set only when the role id changes, so it
                    // relies on the rows arriving grouped by role.
                    final Criteria criteria;
                    try {
                        criteria = new Criteria();
                        // Ascending order by ROLE_ID provides that grouping. Rows (5,10), (5,11),
                        // (7,10) give role 5 the set {10,11} and role 7 the set {10}. Without the
                        // ordering, a role that reappeared after another role would be put again
                        // with a fresh empty set, replacing the permissions gathered so far.
                        criteria.addAscendingOrderByColumn(BaseGtpRolePermissionPeer.ROLE_ID);
                        final List<GtpRolePermission> dbRolePermissions = BaseGtpRolePermissionPeer
                                .doPSSelect(criteria);

                        // add roles and permissions to the default map
                        GTPRole currentRole = null;
                        // An empty table leaves the map empty, and that empty map is still cached.
                        for (GtpRolePermission rolePermission : dbRolePermissions) {
                            // Iterate and add them to the list if the role is
                            // available in db
                            final int roleId = rolePermission.getRoleId();
                            // currentRole is null only before the first row. After that, the id
                            // comparison detects the start of the next role's group.
                            if (currentRole == null
                                    || currentRole.getId() != roleId) {
                                // After the first row, getAllRoles is a cache hit. The lookup
                                // repeats only once per role group, not once per row.
                                currentRole = FAOApplicationCacheUtils
                                        .getAllRoles().getRole(roleId);
                                allRolePermissions.put(currentRole,
                                        new GTPPermissionSet());
                            }
                            // The set just put for currentRole is fetched back and filled in
                            // place. The map keeps the same set object, so nothing needs to be put
                            // again.
                            final GTPPermissionSet permissions = allRolePermissions
                                    .get(currentRole);
                            permissions.add(FAOApplicationCacheUtils
                                    .getAllPermissions().getPermission(
                                            rolePermission.getPermissionId()));
                        }
                    } catch (TorqueException e1) {
                        // Nothing is cached on a Torque failure, so the next call retries the
                        // whole build.
                        allRolePermissions = null;
                        throw new DataBackendException(
                                "Unable to load roles permissions", e1);
                    }
                    // The entry is stored only after every row has been processed, so readers
                    // never see a half-built mapping.
                    final CachedObject cachedObject = new CachedObject(
                            allRolePermissions);
                    applicationCache.updateCacheData(
                            "ALL_ROLE_PERMISSION",
                            cachedObject);
                }
            }
        }
        return allRolePermissions;
    }

    /**
     * Returns all the roles from the cache. If not present, it will populate in
     * the cache.
     * 
     * @return GTPRoleSet object
     * @throws DataBackendException
     */
    @SuppressWarnings("unchecked")
    public static GTPRoleSet getAllRoles() throws DataBackendException {
        // Returns the role set cached under "ALL_ROLE", reading all role rows on the first miss
        // with the same locking pattern as getAllGroups.
        GTPRoleSet allRole;
        // Get the cache
        final ApplicationCache applicationCache = ApplicationCache
                .getInstance();

        // Retrieve the roles cached object from cache
        CachedObject roleCachedObject = applicationCache
                .getCachedData("ALL_ROLE");
        if (roleCachedObject != null) {
            allRole = (GTPRoleSet) roleCachedObject.getContents();
        } else {
            synchronized (allRolesLock) {
                // Retrieve the roles cached object from cache
                roleCachedObject = applicationCache
                        .getCachedData("ALL_ROLE");

                if (roleCachedObject != null) {
                    allRole = (GTPRoleSet) roleCachedObject.getContents();
                } else {
                    // load all roles to cache
                    allRole = new GTPRoleSet(FAOApplicationCacheUtils
                            .getRoles(new Criteria()));
                    // The GTPRoleSet built from getRoles is cached. Its getRole lookup is what
                    // getAllRolePermissions uses.
                    final CachedObject cachedObject = new CachedObject(allRole);
                    applicationCache
                            .updateCacheData(
                                    "ALL_ROLE",
                                    cachedObject);
                }
            }
        }
        return allRole;
    }

    /**
     * Builds, or returns from cache, a parameterized DELETE whose WHERE clause names only the key
     * fields that are non-null on the given object. The entry is kept under
     * table|DELETE|ObjectData or table|DELETE|main, so the cached text reflects the key fields
     * that were set on the object that first built it.
     */
    public static String getBulkObjectCachedDeleteQuery(
            final boolean isObjectDataTable, final BulkObject bulkObject)
            throws GTPException {
        String returnMe = null;
        final ApplicationCache applicationCache = ApplicationCache
                .getInstance();
        // Both branches use getDatabaseTableName as the key prefix, even when the statement
        // targets the object data table.
        CachedObject cachedObject = applicationCache.getCachedData(
                "bulkObjectCacheQuery",
                bulkObject.getDatabaseTableName() + SEPARATOR + DELETE
                        + SEPARATOR
                        + (isObjectDataTable ? ObjectData : main));
        if (cachedObject == null) {
            returnMe = "";
            // The object data branch deletes from getObjectDataTableName and names each key column
            // through getObjectDataKeyName. The main branch uses the table name and the key field
            // names directly.
            if (isObjectDataTable) {
                final List currentKeys = FAOApplicationCacheUtils
                        .getBulkObjectKeys(bulkObject);
                String fieldName = null;
                BulkField fieldValue = null;
                boolean isFirst = true;
                final StringBuilder objectDataWhereClause = new StringBuilder();
                for (final Iterator keyIterator = currentKeys.iterator(); keyIterator
                        .hasNext();) {
                    fieldName = (String) keyIterator.next();
                    try {
                        // Class.getField finds only public fields. A key naming a missing or
                        // non-public field, or a value that is not a BulkField, is caught and
                        // rethrown as GTPException.
                        fieldValue = (BulkField) bulkObject.getClass()
                                .getField(fieldName).get(bulkObject);
                    } catch (Exception e) {
                        LOG.error("Error while fetching Bulk Delete Query");
                        throw new GTPException(
                                "Error while fetching Bulk Delete Query", e);
                    }
                    // Null key fields are left out, and isFirst stays true until one is written,
                    // so " AND " is never put in front of the first condition.
                    if (fieldValue != null) {
                        if (!isFirst) {
                            objectDataWhereClause.append(" AND ");
                        }
                        objectDataWhereClause.append(
                                bulkObject.getObjectDataKeyName(fieldName))
                                .append(" = ?");
                        isFirst = false;
                    }
                }

                // When no key field is set, isFirst is still true. The method then returns "" and
                // caches nothing, so a later call builds again.
                if (!isFirst) {
                    final StringBuilder mdlStatement = new StringBuilder();
                    mdlStatement.append("DELETE FROM ");
                    mdlStatement.append(bulkObject.getObjectDataTableName());
                    mdlStatement.append(" WHERE ");
                    mdlStatement.append(objectDataWhereClause.toString());
                    returnMe = mdlStatement.toString();
                    cachedObject = new CachedObject(returnMe);
                    applicationCache.updateCacheData(
                            "bulkObjectCacheQuery",
                            bulkObject.getDatabaseTableName() + SEPARATOR
                                    + DELETE + SEPARATOR + ObjectData,
                            cachedObject);
                }
                // Keys [ID, SEQ] both set give "DELETE FROM <objectDataTable> WHERE <key name for
                // ID> = ? AND <key name for SEQ> = ?".
                return returnMe;
            } else {
                final List currentKeys = FAOApplicationCacheUtils
                        .getBulkObjectKeys(bulkObject);
                String fieldName = null;
                BulkField fieldValue = null;
                boolean isFirst = true;
                final StringBuilder whereClause = new StringBuilder();
                for (final Iterator keyIterator = currentKeys.iterator(); keyIterator
                        .hasNext();) {
                    fieldName = (String) keyIterator.next();
                    try {
                        // The main branch reads the key fields the same way as the object data
                        // branch, with the same failure handling.
                        fieldValue = (BulkField) bulkObject.getClass()
                                .getField(fieldName).get(bulkObject);
                    } catch (Exception e) {
                        LOG.error("Error while fetching Bulk Delete Query");
                        throw new GTPException(
                                "Error while fetching Bulk Delete Query", e);
                    }

                    if (fieldValue != null) {
                        if (!isFirst) {
                            whereClause.append(" AND ");
                        }
                        // Main-table conditions use the Java field name as the column name and end
                        // with a trailing space. Keys [ID, SEQ] on table T give "DELETE FROM T
                        // WHERE ID = ?  AND SEQ = ? ".
                        whereClause.append(fieldName);
                        whereClause.append(" = ? ");
                        isFirst = false;
                    }
                }

                // As above, a statement is cached only when at least one key condition was
                // written.
                if (!isFirst) {
                    final StringBuilder mdlStatement = new StringBuilder();
                    mdlStatement.append("DELETE FROM ");
                    mdlStatement.append(bulkObject.getDatabaseTableName());
                    mdlStatement.append(" WHERE ");
                    mdlStatement.append(whereClause.toString());
                    returnMe = mdlStatement.toString();
                    cachedObject = new CachedObject(returnMe);
                    applicationCache.updateCacheData(
                            "bulkObjectCacheQuery",
                            bulkObject.getDatabaseTableName() + SEPARATOR
                                    + DELETE + SEPARATOR + main, cachedObject);
                }

                return returnMe;
            }

        }
        // A hit returns the stored text without looking at the object, so the fields set on this
        // object do not change the result.
        returnMe = (String) cachedObject.getContents();
        return returnMe;
    }

    /**
     * Builds, or returns from cache, a parameterized INSERT. For the object data table it combines
     * one BulkField's own columns with the object's non-null key columns; for the main table it
     * lists every field returned by BulkFields.getAllfields.
     */
    public static String getBulkObjectCachedInsertQuery(
            final boolean isObjectDataTable, final BulkObject bulkObject,
            final BulkField bulkField) throws GTPException {
        String returnMe = null;

        final ApplicationCache applicationCache = ApplicationCache
                .getInstance();
        // The cache key depends on whether a bulkField is passed; the comment below describes the
        // two forms.
        CachedObject cachedObject = null;
        // Without a bulkField the entry is looked up as table|INSERT|ObjectData or
        // table|INSERT|main|class, since classes saved to one table can have different fields.
        // With one, it is looked up as objectDataTable|INSERT|objectDataType, the same key the
        // object data branch stores under.
        if (bulkField == null) {
            cachedObject = applicationCache.getCachedData(
                    "bulkObjectCacheQuery",
                    bulkObject.getDatabaseTableName() + SEPARATOR + INSERT
                            + SEPARATOR
                            + (isObjectDataTable ? ObjectData : main + SEPARATOR + bulkObject.getClass().getName()));
        } else {
            cachedObject = applicationCache.getCachedData(
                    "bulkObjectCacheQuery",
                    bulkObject.getObjectDataTableName() + SEPARATOR + INSERT
                            + SEPARATOR + bulkField.getObjectDataType());
        }

        if (cachedObject == null) {
            returnMe = "";
            // This branch calls bulkField.getFields and getObjectDataType, so callers asking for
            // an object data insert pass a non-null bulkField.
            if (isObjectDataTable) {

                StringBuilder statementString = null;
                final StringBuilder commonFieldsClause = new StringBuilder();
                List<Object> commonValues = new ArrayList<Object>();

                // first process all common fields and add to query
                BulkField keyField = null;
                String fieldName = null;
                // Key names come straight from getKeys here, not from the per-table list cached by
                // getBulkObjectKeys.
                for (final Iterator ite = bulkObject.getKeys().iterator(); ite
                        .hasNext();) {
                    fieldName = (String) ite.next();
                    // Get the field itself
                    try {
                        keyField = (BulkField) bulkObject.getClass()
                                .getField(fieldName).get(bulkObject);
                    } catch (Exception e) {
                        LOG.error("Error while fetching Bulk Insert Query");
                        throw new GTPException(
                                "Error while fetching Bulk Insert Query", e);
                    }
                    // Each set key adds ", column" with the separator in front, because the
                    // field's own columns are inserted ahead of this text below. commonValues
                    // collects key values only so that they can be counted.
                    if (keyField != null) {
                        commonFieldsClause.append(", ");
                        commonFieldsClause.append(bulkObject
                                .getObjectDataKeyName(fieldName));
                        commonValues.add(keyField.getValueForQuery());
                    }
                }

                // The key columns are copied into fieldsClause, and the field's columns are then
                // inserted at position 0.
                final StringBuilder fieldsClause = new StringBuilder(
                        commonFieldsClause.toString());

                // Now process specific field for this field
                statementString = new StringBuilder();
                final List<Object> values = new ArrayList<Object>();
                // If getFields returns "A,B" and one key ID is set, the column list becomes "A,B,
                // <key name for ID>".
                statementString.append("insert into ")
                        .append(bulkObject.getObjectDataTableName())
                        .append(" (")
                        .append(fieldsClause.insert(0, bulkField.getFields())
                                .toString()).append(")").append(" values(");

                // values holds the field's query parameters followed by the key values. Only its
                // size is used: one placeholder per entry.
                values.addAll(bulkField.getParametersForQuery());
                values.addAll(commonValues);
                // Placeholders are comma-separated, with no comma before the first. Three values
                // give "values(?,?,?)", and no values give "values()". The count matches the
                // columns only when getParametersForQuery yields one value per column named by
                // getFields.
                for (int j = 1; j <= values.size(); j++) {
                    if (j != 1) {
                        statementString.append(",");
                    }
                    statementString.append("?");
                }
                statementString.append(")");
                returnMe = statementString.toString();
                cachedObject = new CachedObject(returnMe);
                // Create cache entry with object dat type
                applicationCache.updateCacheData(
                        "bulkObjectCacheQuery",
                        bulkObject.getObjectDataTableName() + SEPARATOR
                                + INSERT + SEPARATOR
                                + bulkField.getObjectDataType(), cachedObject);
                return returnMe;
            } else {
                // Every field from getAllfields gets a column and a placeholder, set or not.
                // Binding then follows the order of that array.
                final StringBuilder valuesClause = new StringBuilder();
                final StringBuilder fieldsClause = new StringBuilder();
                Field field = null;
                String fieldName = null;
                boolean isFirstField = true;
                // The same array order has to be used when binding, since placeholders carry no
                // names.
                final Field[] fields = BulkFields.getAllfields(bulkObject);
                final StringBuilder statementString = new StringBuilder();

                // Build first the fields clause
                for (int counter = 0; counter < fields.length;) {
                    field = fields[counter];
                    fieldName = field.getName();
                    try {
                        if (!isFirstField) {
                            fieldsClause.append(",");
                            valuesClause.append(",");
                        }
                        fieldsClause.append(fieldName);
                        valuesClause.append("?");
                        isFirstField = false;
                        counter++;
                    } catch (Exception e) {
                        LOG.error("Error while fetching Bulk Insert Query");
                        throw new GTPException(
                                "Error while fetching Bulk Insert Query", e);
                    }
                }
                // Fields A, B, C on table T give "insert into T(A,B,C) values(?,?,?)".
                statementString.append("insert into ")
                        .append(bulkObject.getDatabaseTableName()).append("(")
                        .append(fieldsClause.toString()).append(")")
                        .append(" values(").append(valuesClause.toString())
                        .append(")");
                returnMe = statementString.toString();

                cachedObject = new CachedObject(returnMe);
                // The class name in the key keeps separate statements for different classes saved
                // to the same table.
                applicationCache.updateCacheData(
                        "bulkObjectCacheQuery",
                        bulkObject.getDatabaseTableName() + SEPARATOR + INSERT
                                + SEPARATOR + main + SEPARATOR + bulkObject.getClass().getName(), cachedObject);
                return returnMe;

            }
        }

        // A hit returns the stored text unchanged. It is built from whichever object first missed
        // under the same key.
        returnMe = (String) cachedObject.getContents();

        return returnMe;

    }

    /**
     * Builds, or returns from cache, "UPDATE table SET f1 = ?,f2 = ? WHERE k1 = ? ...". The SET
     * part lists every field from getAllfields, and the WHERE part lists the keys from
     * getBulkObjectKeys.
     */
    public static String getBulkObjectCachedUpdateQuery(
            final BulkObject bulkObject) throws GTPException {

        String returnMe = null;
        final ApplicationCache applicationCache = ApplicationCache
                .getInstance();

        final String tableName = bulkObject.getDatabaseTableName();
        // Kept per table and class, as the insert query is: classes saved to one table can have
        // different fields.
        final String cacheKey = tableName + SEPARATOR + UPDATE + SEPARATOR + main + SEPARATOR
                + bulkObject.getClass().getName();
        // The key uses the table and class name, so each class saved to a table gets its own
        // statement.
        CachedObject cachedObject = applicationCache.getCachedData(
                "bulkObjectCacheQuery", cacheKey);
        if (cachedObject == null) {
            LOG.info("Generating Bulk Update Query for TABLE:" + tableName);
            returnMe = "";
            final StringBuilder fieldsClause = new StringBuilder();
            Field field = null;
            String fieldName = null;
            boolean isFirstField = true;
            final Field[] fields = BulkFields.getAllfields(bulkObject);
            final StringBuilder statementString = new StringBuilder();
            final List currentKeys = FAOApplicationCacheUtils
                    .getBulkObjectKeys(bulkObject);
            BulkField fieldValue = null;
            final StringBuilder whereClause = new StringBuilder();
            boolean isFirst = true;
            // keyCount counts non-null key fields. It is compared with the key count below, so a
            // statement is built only when every key is set.
            int keyCount = 0;
            for (final Iterator keyIterator = currentKeys.iterator(); keyIterator
                    .hasNext();) {
                fieldName = (String) keyIterator.next();
                try {
                    fieldValue = (BulkField) bulkObject.getClass()
                            .getField(fieldName).get(bulkObject);
                } catch (Exception e) {
                    LOG.error("Error while fetching Bulk key value");
                    throw new GTPException("Error while fetching Bulk key value" , e);
                }
                // Conditions are joined with " AND " and each ends with a trailing space. Keys
                // [ID] on table T give "ID = ? ".
                if (fieldValue != null) {
                    if (!isFirst) {
                        whereClause.append(" AND ");
                    }
                    whereClause.append(fieldName).append(" = ? ");
                    isFirst = false;
                    keyCount++;
                }

            }

            // the query is generated only when all compulsory keys have been
            // specified
            if (!isFirst && keyCount == currentKeys.size()) {

                // Build first the fields clause
                for (int counter = 0; counter < fields.length;) {
                    field = fields[counter];
                    fieldName = field.getName();
                    try {
                        if (!isFirstField) {
                            fieldsClause.append(',');
                        }
                        fieldsClause.append(fieldName).append(" = ?");
                        isFirstField = false;
                        counter++;
                    } catch (Exception e) {
                        LOG.error("Error while generating Bulk Update Query for TABLE:" + tableName);
                        throw new GTPException("Error while gnerating Bulk Update Query for TABLE:"+ tableName, e);
                    }
                }
                // Fields [ID, NAME] and key [ID] give "UPDATE T SET ID = ?,NAME = ? WHERE ID = ?
                // ". Callers bind the SET values in field order, then the key values in key order.
                statementString.append("UPDATE ").append(tableName)
                        .append(" SET ").append(fieldsClause.toString())
                        .append(" WHERE ").append(whereClause);
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Generated Bulk Update Query for TABLE:" + tableName + "::" + statementString.toString());
                }
                returnMe = statementString.toString();

                cachedObject = new CachedObject(returnMe);
                applicationCache.updateCacheData(
                        "bulkObjectCacheQuery", cacheKey, cachedObject);
            }
            // This point is also reached when a key was null. In that case returnMe is still "",
            // and nothing was cached, so the next call builds again.
            LOG.info("Bulk Update Query successfully generated and cached for TABLE:" + tableName);
            return returnMe;
        }

        // A hit skips the key check entirely and returns the stored statement.
        returnMe = (String) cachedObject.getContents();
        return returnMe;
    }

    /**
     * Caches getKeys per database table name under "bulkObjectCacheKeys". The first object seen
     * for a table decides the key list that every later object of that table receives, and the
     * cached list itself is returned, shared by all callers.
     */
    public static List getBulkObjectKeys(final BulkObject bulkObject) {
        final ApplicationCache applicationCache = ApplicationCache
                .getInstance();
        List keys = null;
        // Retrieve the bulk object keys cached object from cache
        CachedObject cachedObject = applicationCache.getCachedData(
                "bulkObjectCacheKeys",
                bulkObject.getDatabaseTableName());
        // There is no lock here. Concurrent first calls may each call getKeys and store, and the
        // later store replaces the earlier one.
        if (cachedObject != null) {
            keys = (ArrayList) cachedObject.getContents();
        } else {
            // The list from getKeys is cached as is, so the key order it returns is the order of
            // the conditions in the delete and update queries.
            keys = bulkObject.getKeys();
            cachedObject = new CachedObject(keys);
            applicationCache.updateCacheData(
                    "bulkObjectCacheKeys",
                    bulkObject.getDatabaseTableName(), cachedObject);
        }
        return keys;
    }

    public static GTPCompany getCompanyDetails(final int companyId) {
        // Get the cache
        final ApplicationCache applicationCache = ApplicationCache.getInstance();
        // Only reads the "companyDetails" entries and never loads them. A miss returns null, so
        // the entries must be put there elsewhere, keyed by the decimal id, for example 42 as
        // "42".
        GTPCompany companyDetails = null;
        final String cacheKey  = Integer.toString(companyId);
        // Retrieve the company cached object from cache
        CachedObject companyDetailsCachedObject = applicationCache
                .getCachedData("companyDetails", cacheKey);
        if (companyDetailsCachedObject != null) {
            companyDetails = (GTPCompany) companyDetailsCachedObject
                    .getContents();
        } else {
            // The second read is done under companyIdObjectLock. On a second miss the method still
            // returns null.
            synchronized (companyIdObjectLock) {
                // Retrieve the company cached object from cache
                companyDetailsCachedObject = applicationCache
                        .getCachedData("companyDetails", cacheKey);

                if (companyDetailsCachedObject != null) {
                    companyDetails = (GTPCompany) companyDetailsCachedObject
                            .getContents();
                }
            }
        }
        // Null here means there is no cached company for this id.
        return companyDetails;

    }
    
    /**
     * Looks up the same "companyDetails" region by abbreviation instead of id. Like the int
     * overload, it never loads, and it returns null on a miss.
     */
    public static GTPCompany getCompanyDetails(final String companyAbbv) {
        // Get the cache
        final ApplicationCache applicationCache = ApplicationCache.getInstance();
        GTPCompany companyDetails = null;
        // Retrieve the company cached object from cache
        CachedObject companyDetailsCachedObject = applicationCache
                .getCachedData("companyDetails", companyAbbv);
        if (companyDetailsCachedObject != null) {
            companyDetails = (GTPCompany) companyDetailsCachedObject
                    .getContents();
        } else {
            // Any loading happens elsewhere; this block only repeats the read under
            // companyAbbvObjectLock.
            synchronized (companyAbbvObjectLock) {
                // Retrieve the company cached object from cache
                companyDetailsCachedObject = applicationCache
                        .getCachedData("companyDetails", companyAbbv);

                if (companyDetailsCachedObject != null) {
                    companyDetails = (GTPCompany) companyDetailsCachedObject
                            .getContents();
                }
            }
        }
        return companyDetails;
    }
    
    /**
     * Read-only lookup in "saltList" keyed by the given combined company and user string, with no
     * lock. It returns null when there is no entry.
     */
    public static UserSaltList getSaltList(String companyandUserName) {
        // Get the cache
        final ApplicationCache applicationCache = ApplicationCache.getInstance();
        UserSaltList userSaltList = null;
        
        // Retrieve the salt list cached object from cache
        CachedObject saltListCachedObject = applicationCache.getCachedData("saltList", companyandUserName);
        // A present entry is returned as stored. Absence and a stored null look the same to the
        // caller.
        if(saltListCachedObject != null) {
            userSaltList = (UserSaltList) saltListCachedObject.getContents();
        }
        
        return userSaltList;
    }

    /**
     * method to get company entity from cache. If not present it put into cache
     * before returning
     * 
     * @param companyId
     * @param entityAbbvName
     * @return
     * @throws GTPException
     */
    public static Entity getCompanyEntity(final String companyId,
            final String entityAbbvName) throws GTPException {
        // Returns the Entity for a company and entity abbreviation, retrieving and caching it on
        // the first miss with the check, lock and recheck pattern.
        final ApplicationCache applicationCache = ApplicationCache
                .getInstance();
        Entity entity = null;
        // For company "12" and abbreviation "HQ", the key is "12_HQ". updateCompanyEntity builds
        // the same form, so its refresh replaces this entry.
        final String key = companyId + "_" + entityAbbvName;

        // Retrieve the entity from cache
        final CachedObject cachedEntity = applicationCache
                .getCachedData("companyEntity", key);

        // A hit is returned without the lock.
        if (cachedEntity != null) {
            entity = (Entity) cachedEntity.getContents();
        } else {
            // Retrieval runs while companyEntityLock is held, so loads for all companies queue
            // behind one another and behind updateCompanyEntity's store.
            synchronized (companyEntityLock) {
                // Retrieve the entity from cache
                final CachedObject cachedEntity1 = applicationCache
                        .getCachedData("companyEntity",
                                key);
                if (cachedEntity1 != null) {
                    entity = (Entity) cachedEntity1.getContents();
                } else {
                    // load the entity to cache
                    entity = new Entity();
                    // If retrieve throws GTPException, the exception leaves the method before
                    // anything is stored, and the next call retries.
                    entity.retrieve(companyId, entityAbbvName);
                    final CachedObject cachedObject = new CachedObject(entity);
                    // Only a fully retrieved entity reaches the cache.
                    applicationCache
                            .updateCacheData(
                                    "companyEntity",
                                    key, cachedObject);

                }

            }

        }
        return entity;
    }
    
    /**
     * method to get List of company Accounts.
     * @param companyID
     * @return
     * @throws GTPException
     * @throws DataBackendException
     */
    public static Map<Integer, List<Account>> getCompanyEntityAccounts(final int companyID) throws GTPException, DataBackendException {
        final ApplicationCache applicationCache = ApplicationCache
                .getInstance();

        // Keeps one cache entry, "COMPANY_ENTITY_ACCOUNTS", holding a map from company id to that
        // company's entity accounts map, and fills one company at a time.
        Map<Integer, List<Account>> entityAccountsMap = null;

        // Unlike the double-checked getters, the whole method, cache hits included, runs under
        // this lock. The outer HashMap is changed in place, and HashMap does not allow a read at
        // the same time as a write.
        synchronized (companyEntityAccountsLock) {
        CachedObject companyEntityAccountsCachedObject = applicationCache.getCachedData("COMPANY_ENTITY_ACCOUNTS");

        if (companyEntityAccountsCachedObject != null) {
            Map<Integer, Map<Integer, List<Account>>> companyEntityAccountsMap = (Map<Integer, Map<Integer, List<Account>>>) companyEntityAccountsCachedObject.getContents();
            // When the company has no entry, get returns null, which triggers a load below.
            entityAccountsMap = companyEntityAccountsMap.get(companyID);
            // An empty accounts map is treated like a missing one. A company without accounts is
            // therefore read from the database again on every call.
            if((entityAccountsMap == null) || entityAccountsMap.isEmpty())
            {
                
                // The retrieved map is put into the existing outer map, keeping the entries of
                // other companies.
                entityAccountsMap = EntityAccountSet.retrieveCompanyEntityAccounts(companyID);
                // The outer map is changed in place and stored again, only while
                // companyEntityAccountsLock is held.
                companyEntityAccountsMap.put(companyID, entityAccountsMap);
                final CachedObject cachedObject = new CachedObject(companyEntityAccountsMap);
                applicationCache.updateCacheData("COMPANY_ENTITY_ACCOUNTS",
                        cachedObject);
            }
            
        } else {
            // load the company entity accounts to cache
            entityAccountsMap = EntityAccountSet.retrieveCompanyEntityAccounts(companyID);
            // The first call ever creates the outer map holding only this company. Later companies
            // are added through the branch above.
            Map<Integer, Map<Integer, List<Account>>> companyEntityAccountsMap = new HashMap<Integer, Map<Integer, List<Account>>>();
            companyEntityAccountsMap.put(companyID, entityAccountsMap);
            final CachedObject cachedObject = new CachedObject(companyEntityAccountsMap);
            applicationCache.updateCacheData("COMPANY_ENTITY_ACCOUNTS",
                    cachedObject);
            
        }
        }
        
        return entityAccountsMap;
        
    }
    
    /**
     * method to get Map of Account Number and Account Prefix.
     * @param companyID
     * @return
     * @throws GTPException
     * @throws DataBackendException
     */
    public static Map<Integer, TreeMap<Integer, String>> getCompanyEntityAccountsMap(final int companyID) throws GTPException, DataBackendException {
        final ApplicationCache applicationCache = ApplicationCache
                .getInstance();

        Map<Integer, TreeMap<Integer, String>> entityAccountsMap = null;
        // The key is the decimal company id, for example 42 as "42", in the region
        // "companyEntityAccountsMap".
        final String key = companyID +"";

        // Retrieve the entity accounts map from cache
        final CachedObject cachedEntityAccountsMap = applicationCache
                .getCachedData("companyEntityAccountsMap", key);

        // There is no lock in this method. Concurrent misses may each call
        // retrieveCompanyEntityAccountsMap, and the last store wins.
        if (cachedEntityAccountsMap != null) {
            entityAccountsMap = (Map<Integer, TreeMap<Integer, String>>) cachedEntityAccountsMap.getContents();
        } else {
            // load the entity accounts map to cache
            entityAccountsMap = EntityAccountSet.retrieveCompanyEntityAccountsMap(companyID);
            // What is cached is whatever the retrieval returned, including an empty map, so an
            // empty result is not read again.
            final CachedObject cachedObject = new CachedObject(entityAccountsMap);
            applicationCache.updateCacheData("companyEntityAccountsMap", key,
                    cachedObject);
            
        }
        
        return entityAccountsMap;
        
    }

    /**
     * method to get entity acl from cache. If not present it put into cache
     * before returning
     * 
     * @param entityId
     * @return
     * @throws GTPException
     */
    public static GTPAccessControlList getEntityAclCache(
            final String entityId, final String companyAbbvName,
            final String companyId, final String entityAbbvName)
            throws DataBackendException, GTPException {
        // Keeps one map per company abbreviation, from entity abbreviation to ACL, and loads a
        // missing ACL through EntityACLCache.loadACL.
        final ApplicationCache applicationCache = ApplicationCache
                .getInstance();

        Map<String, GTPAccessControlList> entityAclCache = null;

        // Only the company abbreviation keys the cache entry. entityId and companyId are passed to
        // loadACL but play no part in lookup.
        final String key = companyAbbvName;

        // Everything runs under entityAclLock, because the cached per-company map is changed in
        // place and then stored again.
        synchronized (entityAclLock) {
        // Retrieve the entity acl map of the company from cache
        final CachedObject entityAclCachedObject = applicationCache
                .getCachedData("entityAclCache", key);

        if (entityAclCachedObject != null) {
            entityAclCache = (Map<String, GTPAccessControlList>) entityAclCachedObject
                    .getContents();
            // A non-empty map that already has an ACL for this entity needs no work, and the
            // method falls through to the return.
            if ((entityAclCache != null) && !entityAclCache.isEmpty()
                    && (entityAclCache.get(entityAbbvName) != null)) {
            } else {
                final EntityACLCache entityCacheInstance = EntityACLCache
                        .getInstance();
                // For company "ACME" with only "HQ" cached, a request for "BR" loads the ACL for
                // BR here, adds it to the same map, and stores the map holding HQ and BR.
                final GTPAccessControlList acl = entityCacheInstance.loadACL(
                        entityId, companyAbbvName, companyId, entityAbbvName);
                // The stored contents may be null, so a fresh map is made rather than
                // dereferencing it.
                if (entityAclCache == null) {
                    entityAclCache = new HashMap<String, GTPAccessControlList>();
                }
                // If loadACL returns null, null is stored, and the check above sends the next
                // request for this entity back to loadACL.
                entityAclCache.put(entityAbbvName, acl);
                final CachedObject cachedObject = new CachedObject(
                        entityAclCache);
                applicationCache.updateCacheData(
                        "entityAclCache", key, cachedObject);

            }
        } else {
            // load the entity acl to cache
            final EntityACLCache entityCacheInstance = EntityACLCache
                    .getInstance();
            final GTPAccessControlList acl = entityCacheInstance.loadACL(
                    entityId, companyAbbvName, companyId, entityAbbvName);
            // First request for this company: a map with just this entity is created and cached.
            entityAclCache = new HashMap<String, GTPAccessControlList>();
            entityAclCache.put(entityAbbvName, acl);
            final CachedObject cachedObject = new CachedObject(entityAclCache);
            applicationCache.updateCacheData("entityAclCache",
                    key, cachedObject);

        }
        // The ACL is read back from the map that was just checked or filled, still under the lock.
        return entityAclCache.get(entityAbbvName);
        }
    }

    /**
     * This method provides the list of roles associated with an entity
     * 
     * @param entityId
     * @return
     */
    @SuppressWarnings("unchecked")
    public static List<EntityRole> getEntityRoles(final String entityId)
            throws GTPException {
        // Returns the roles of an entity, reading them with SQL_SELECT_ENTITY_ROLES on a miss and
        // caching the list under "entityRoles" keyed by the entity id string. There is no lock, so
        // concurrent misses may each query and store.
        List<EntityRole> entityRoles = null;
        final ApplicationCache applicationCache = ApplicationCache
                .getInstance();

        CachedObject entityRolesCachedObject = applicationCache.getCachedData(
                "entityRoles", entityId);

        // A hit returns the cached list, shared by every caller.
        if (entityRolesCachedObject != null) {
            entityRoles = (List<EntityRole>) entityRolesCachedObject
                    .getContents();
        } else {
            Connection con = null;
            PreparedStatement preparedStmt = null;
            ResultSet rset = null;
            entityRoles = new ArrayList<EntityRole>();

            final StringBuilder query = new StringBuilder();
            query.append(FAOApplicationCacheUtils.SQL_SELECT_ENTITY_ROLES);

            try {
                // The connection comes from PoolBrokerService and goes back to it through
                // releaseConnection in the finally block.
                con = PoolBrokerService.getConnection();
                preparedStmt = con.prepareStatement(query.toString());
                // entityId has to be a decimal integer. A non-numeric id throws
                // NumberFormatException, which the catch below turns into GTPException, and
                // nothing is cached.
                preparedStmt.setInt(1, Integer.parseInt(entityId));
                rset = preparedStmt.executeQuery();

                while (rset.next()) {
                    // Column 1 (entity_id) is not read. The entity id on each role is taken from
                    // the parsed argument instead.
                    final int roleId = rset.getInt(2);
                    final String roleDescrption = rset.getString(3);

                    final EntityRole entityRoleTemp = new EntityRole();
                    // Columns 4 to 7 are the role name, destination, type and owner from GTP_ROLE,
                    // in the order of the select list.
                    entityRoleTemp.setEntity_id(new IdField(Integer.parseInt(entityId)));
                    entityRoleTemp.setRole_id(new IdField(roleId));
                    entityRoleTemp.getRole_description().setValue(
                            roleDescrption);
                    entityRoleTemp.setRoleDest(rset.getString(5));
                    entityRoleTemp.setRoleType(rset.getString(6));
                    entityRoleTemp.setRoleName(rset.getString(4));
                    entityRoleTemp.setOwnerId(rset.getString(7));
                    
                    entityRoles.add(entityRoleTemp);
                }

            } catch (Exception e) {
                // Any failure while querying or reading rows aborts the method with the entity id
                // in the message. The cache stays untouched, so the next call queries again.
                throw new GTPException(
                        null,
                        "Error while fetching Entity roles with Entity Id: "
                                + entityId, e);
            } finally {

                // The statement is closed in its own try, so a failure there does not stop the
                // connection from being released.
                try {
                    if (preparedStmt != null) {
                        try {
                            preparedStmt.close();
                        } catch (Exception ee) {
                            new GTPException(null, ee);
                        }

                    }
                    PoolBrokerService.releaseConnection(con);
                } catch (Exception eee) {
                    new GTPException(null, eee);
                }
            }

            // The list is cached even when it is empty, so an entity without roles is not queried
            // again.
            final CachedObject cachedObject = new CachedObject(entityRoles);
            applicationCache.updateCacheData("entityRoles",
                    entityId, cachedObject);

        }
        return entityRoles;
    }

    public static UserAccountSet getUserAccounts(final GTPUser user)
            throws DataBackendException, GTPException {

        // Returns the user's account set from "userAccountsCache", keyed by the user id string,
        // and rebuilds it through setUserAccount when it is missing or holds no accounts.
        final ApplicationCache applicationCache = ApplicationCache
                .getInstance();
        UserAccountSet userAccountSet = null;

        final String userId = user.getIdAsString();

        final CachedObject userAccountsCachedObject = applicationCache
                .getCachedData("userAccountsCache", userId);

        try {

            if (userAccountsCachedObject != null) {
                userAccountSet = (UserAccountSet) userAccountsCachedObject
                        .getContents();
                // A cached set that is null or has an empty account list counts as a miss, so a
                // user without accounts is read from the database on every call.
                if ((userAccountSet == null)
                        || (userAccountSet.getAccounts() == null)
                        || userAccountSet.getAccounts().isEmpty()) {
                    userAccountSet = setUserAccount(user);
                }
            } else {
                // setUserAccount both reads the accounts from the database and replaces the cache
                // entry.
                userAccountSet = setUserAccount(user);

            }

            return userAccountSet;

        } catch (GTPException e) {
            // Only GTPException is logged here before being rethrown unchanged. A
            // DataBackendException passes through without logging.
            LOG.error(
                    "Error while fetching User Account Details for the User, from Cache",
                    e);
            throw e;
        }
    }

    /**
     * Selects all groups from the sql database that match given criteria.
     * 
     * @param criteria
     *            Criteria to query
     * @return Set of groups
     * @throws DataBackendException
     *             an error occurred retrieving the data
     */
    private static GTPGroupSet getGroups(final Criteria criteria)
            throws DataBackendException {
        final Criteria dbCriteria = new Criteria();
        Map.Entry entry;

        for (final Iterator entries = criteria.entrySet().iterator(); entries
                .hasNext();) {
            entry = (Map.Entry) entries.next();
            dbCriteria.put(GroupPeer.getColumnName((String) entry.getKey()),
                    entry.getValue());
        }

        List groups = null;
        Connection con = null;
        try {
            // The pooled connection is closed through Utils.closeResources in the finally block,
            // whether the select succeeds or fails.
            con = PoolBrokerService.getConnection();
            groups = GroupPeer.doPSSelect(criteria, con);
        } catch (Exception e) {
            new GTPException(null,
                    "DBSecurityService : Failed to retrieve groups", e);
            // Any failure surfaces as DataBackendException carrying only the original message
            // text.
            throw new DataBackendException("get groups: " + e.getMessage());
        } finally {
            Utils.closeResources(con);
        }

        // The raw list from GroupPeer is wrapped in the set type that getAllGroups caches.
        return new GTPGroupSet(groups);
    }

    /**
     * Returns the shared map cached under "LARGE_PARAM_DATA_BEST_MATCH_PARAMETERS" (the same
     * string is used as region and key). On the first miss it only creates and caches an empty
     * HashMap; this method never fills it.
     */
    public static Map<LargeParameterKey, LargeParameterData> getLargeParameterDataByBestMatch() {
        // Get the cache
        final ApplicationCache applicationCache = ApplicationCache
                .getInstance();

        // Retrieve the large parameter data cached object from cache
        CachedObject largeParameterDataByBestMatchCachedObject = applicationCache
                .getCachedData("LARGE_PARAM_DATA_BEST_MATCH_PARAMETERS",
                		"LARGE_PARAM_DATA_BEST_MATCH_PARAMETERS");

        Map<LargeParameterKey, LargeParameterData> allLargeParameterDataByBestMatch;
        // A hit returns the cached map itself. Anything a caller puts into it is visible to every
        // later caller through this same entry.
        if (largeParameterDataByBestMatchCachedObject != null) {
        	allLargeParameterDataByBestMatch = (Map<LargeParameterKey, LargeParameterData>) largeParameterDataByBestMatchCachedObject
                    .getContents();
        } else {
            // The recheck under the lock keeps two first callers from each caching a different
            // empty map, which would leave one caller's additions unseen.
            synchronized (largeParameterDataByBestMatchLock) {

                // Retrieve the large parameter data cached object from cache
                largeParameterDataByBestMatchCachedObject = applicationCache
                        .getCachedData("LARGE_PARAM_DATA_BEST_MATCH_PARAMETERS",
                        		"LARGE_PARAM_DATA_BEST_MATCH_PARAMETERS");

                if (largeParameterDataByBestMatchCachedObject != null) {
                	allLargeParameterDataByBestMatch = (Map<LargeParameterKey, LargeParameterData>) largeParameterDataByBestMatchCachedObject
                            .getContents();
                } else {
                	// Caching the same instance that is returned means entries added through the
                	// returned reference land in the cached map.
                	allLargeParameterDataByBestMatch = new HashMap<LargeParameterKey, LargeParameterData>();

                    // put an empty map to cache
                    final CachedObject cachedObject = new CachedObject(
                            allLargeParameterDataByBestMatch);
                    applicationCache
                            .updateCacheData(
                                    "LARGE_PARAM_DATA_BEST_MATCH_PARAMETERS",
                                    "LARGE_PARAM_DATA_BEST_MATCH_PARAMETERS",
                                    cachedObject);
                }
            }
        }
        return allLargeParameterDataByBestMatch;
    }

    /**
     * Method get Master Table Name based on Product Code. It validate the
     * ProductCode and get details from Product Factory. Than it cache its into
     * ApplicationCache
     * 
     * @param productCode
     * @return
     * @throws GTPException
     */
    @SuppressWarnings("unchecked")
    public static String getMasterTableNameByProductCode(
            final String productCode) throws GTPException {
        // Resolves a product code to its master table name through ProductFactory and remembers
        // the answer in one HashMap cached under "MASTER_TABLE_NAMES_BY_PRODUCT_CODE".
        final ApplicationCache applicationCache = ApplicationCache
                .getInstance();
        String tableName = null;
        Map<String, String> tableNamesByProductCodeMap = null;
        // The whole lookup runs under masterTableNamesLock, because the cached map gains entries
        // in place.
        synchronized (masterTableNamesLock) {
        final CachedObject tableNamesByProductCodeCachedObject = applicationCache
                .getCachedData("MASTER_TABLE_NAMES_BY_PRODUCT_CODE");

        if (tableNamesByProductCodeCachedObject != null) {
            // The cast needs the stored map to be a HashMap. Callers read and change it only
            // while holding masterTableNamesLock.
            tableNamesByProductCodeMap = (HashMap<String,String>) tableNamesByProductCodeCachedObject.getContents();
            // containsKey rather than a null check: a code once resolved to null stays resolved to
            // null and is not looked up again.
            if (tableNamesByProductCodeMap.containsKey(productCode)) {
                tableName = tableNamesByProductCodeMap.get(productCode);
            } else {
                // For a new code, a master product file is created just to read its table name.
                // Any GTPException from the factory propagates, and the code is not added.
                tableName = ProductFactory.newMasterProductFile(productCode)
                        .getProduct().getDatabaseTableName();
                tableNamesByProductCodeMap.put(productCode, tableName);
            }
        } else {
            // create new hashmap
            tableNamesByProductCodeMap = new HashMap<String, String>();
            // First use creates the map with this one code and caches it. Later codes are added
            // through the branch above.
            tableName = ProductFactory.newMasterProductFile(productCode)
                    .getProduct().getDatabaseTableName();
            tableNamesByProductCodeMap.put(productCode, tableName);
            // put hashmap to cache
            final CachedObject cachedObject = new CachedObject(
                    tableNamesByProductCodeMap);
            // Only this first store goes to the cache. Later additions change the map in place
            // without being stored again.
            applicationCache.updateCacheData(
                    "MASTER_TABLE_NAMES_BY_PRODUCT_CODE",
                    cachedObject);
        }
        }

        // For "ABC", the first call reaches ProductFactory, and later calls return the remembered
        // name straight from the map.
        return tableName;
    }

    /**
     * Selects all permissions from the sql database that match given criteria.
     * 
     * @param criteria
     *            Criteria to query
     * @return list of permission
     * @throws DataBackendException
     *             an error occurred retrieving the data
     */
    private static List getPermissions(final Criteria criteria)
            throws DataBackendException {
        final Criteria dbCriteria = new Criteria();
        Map.Entry entry;

        for (final Iterator entries = criteria.entrySet().iterator(); entries
                .hasNext();) {
            entry = (Map.Entry) entries.next();
            dbCriteria.put(PermissionPeer.getColumnName((String) entry
                    .getKey()), entry.getValue());
        }

        List permissions = null;
        Connection con = null;
        try {
            // The pooled connection is handed back in the finally block through releaseConnection.
            con = PoolBrokerService.getConnection();
            permissions = PermissionPeer.doPSSelect(criteria, con);
        } catch (Exception e) {
            new GTPException(null,
                    "FAOApplicationCacheUtils : Failed to retrieve permissions",
                    e);
            // A select failure is reported as DataBackendException with the cause's message.
            throw new DataBackendException("get permissions: " + e.getMessage());
        } finally {
            // Release failures are caught here, so they do not replace the list being returned or
            // the DataBackendException already being thrown.
            try {
                PoolBrokerService.releaseConnection(con);
            } catch (Exception e) {
                new GTPException(
                        null,
                        "FAOApplicationCacheUtils : Failed to release the connection while retrieving permissions.",
                        e);
            }
        }

        return permissions;
    }

    /**
     * Selects all roles from the sql database that match given criteria.
     * 
     * @param criteria
     *            Criteria to query
     * @return list of roles
     * @throws DataBackendException
     *             an error occurred retrieving the data
     */
    private static List getRoles(final Criteria criteria)
            throws DataBackendException {
        final Criteria dbCriteria = new Criteria();
        Map.Entry entry;

        for (final Iterator entries = criteria.entrySet().iterator(); entries
                .hasNext();) {
            entry = (Map.Entry) entries.next();
            dbCriteria.put(
                    RolePeer.getColumnName((String) entry.getKey()),
                    entry.getValue());
        }

        List roles = null;
        Connection con = null;
        try {
            // The roles are read with RolePeer over a pooled connection that the finally block
            // releases.
            con = PoolBrokerService.getConnection();
            roles = RolePeer.doPSSelect(criteria, con);
        } catch (Exception e) {
            new GTPException(null,
                    "FAOApplicationCacheUtils : Failed to retrieve roles", e);
            // Select failures are reported as DataBackendException with the cause's message.
            throw new DataBackendException("get roles: " + e.getMessage());
        } finally {
            // As in getPermissions, a failed release does not replace the result or the exception.
            try {
                PoolBrokerService.releaseConnection(con);
            } catch (Exception e) {
                new GTPException(
                        "FAOApplicationCacheUtils : Failed to release the connection while retrieving roles.",
                        e);
            }
        }
        // getAllRoles wraps this list in a GTPRoleSet before caching.
        return roles;
    }

    /**
     * Same pattern as getLargeParameterDataByBestMatch, for the entry
     * "PARAM_DATA_BEST_MATCH_PARAMETERS". The first miss caches an empty HashMap from parameter
     * key to a list of ParameterData, and callers fill it through the returned reference.
     */
    public static Map<ParameterKey, List<ParameterData>> getParameterDataByBestMatch() {

        // Get the cache
        final ApplicationCache applicationCache = ApplicationCache
                .getInstance();

        // Retrieve the parameter data cached object from cache
        CachedObject parameterDataByBestMatchCachedObject = applicationCache
                .getCachedData("PARAM_DATA_BEST_MATCH_PARAMETERS",
                        "PARAM_DATA_BEST_MATCH_PARAMETERS");

        Map<ParameterKey, List<ParameterData>> allParameterDataByBestMatch;
        if (parameterDataByBestMatchCachedObject != null) {
            allParameterDataByBestMatch = (Map<ParameterKey, List<ParameterData>>) parameterDataByBestMatchCachedObject
                    .getContents();
        } else {
            // The lookup is repeated under the lock so that only one empty map is ever cached and
            // shared.
            synchronized (parameterDataByBestMatchLock) {

                // Retrieve the parameter data cached object from cache
                parameterDataByBestMatchCachedObject = applicationCache
                        .getCachedData("PARAM_DATA_BEST_MATCH_PARAMETERS",
                                "PARAM_DATA_BEST_MATCH_PARAMETERS");

                if (parameterDataByBestMatchCachedObject != null) {
                    allParameterDataByBestMatch = (Map<ParameterKey, List<ParameterData>>) parameterDataByBestMatchCachedObject
                            .getContents();
                } else {
                    // The returned map is the cached one, so later hits see what callers have
                    // added to it.
                    allParameterDataByBestMatch = new HashMap<ParameterKey, List<ParameterData>>();

                    // put an empty map to cache
                    parameterDataByBestMatchCachedObject = new CachedObject(
                            allParameterDataByBestMatch);
                    applicationCache
                            .updateCacheData(
                                    "PARAM_DATA_BEST_MATCH_PARAMETERS",
                                    "PARAM_DATA_BEST_MATCH_PARAMETERS",
                                    parameterDataByBestMatchCachedObject);
                }
            }
        }
        return allParameterDataByBestMatch;
    }

    /**
     * Method get Transaction Table Name based on Product Code. It validate the
     * ProductCode and get details from Product Factory. Than it cache its into
     * ApplicationCache
     * 
     * @param productCode
     * @return
     * @throws GTPException
     */
    @SuppressWarnings("unchecked")
    public static String getTransactionTableNameByProductCode(
            final String productCode) throws GTPException {
        // Mirror of getMasterTableNameByProductCode, using transaction product files and the entry
        // "TRANSACTION_TABLE_NAMES_BY_PRODUCT_CODE".
        final ApplicationCache applicationCache = ApplicationCache
                .getInstance();
        String tableName = null;
        Map<String, String> tableNamesByProductCodeMap = null;
        // The whole lookup is held under transactionTableNamesLock, since new codes are added to
        // the cached map in place.
        synchronized (transactionTableNamesLock) {
        final CachedObject tableNamesByProductCodeCachedObject = applicationCache
                .getCachedData("TRANSACTION_TABLE_NAMES_BY_PRODUCT_CODE");

        if (tableNamesByProductCodeCachedObject != null) {
            // The cast needs the stored map to be a HashMap. Callers read and change it only
            // while holding transactionTableNamesLock.
            tableNamesByProductCodeMap = (HashMap<String,String>) tableNamesByProductCodeCachedObject.getContents();

            if (tableNamesByProductCodeMap.containsKey(productCode)) {
                tableName = tableNamesByProductCodeMap.get(productCode);
            } else {
                // An unknown code is resolved by building a transaction product file and reading
                // its table name. A factory failure propagates, and nothing is added.
                tableName = ProductFactory
                        .newTransactionProductFile(productCode).getProduct()
                        .getDatabaseTableName();
                tableNamesByProductCodeMap.put(productCode, tableName);
            }
        } else {
            // create new hashmap
            tableNamesByProductCodeMap = new HashMap<String, String>();
            // The first call ever creates the map with this code and caches it once.
            tableName = ProductFactory.newTransactionProductFile(productCode)
                    .getProduct().getDatabaseTableName();
            tableNamesByProductCodeMap.put(productCode, tableName);
            // put hashmap to cache
            final CachedObject cachedObject = new CachedObject(
                    tableNamesByProductCodeMap);
            applicationCache
                    .updateCacheData(
                            "TRANSACTION_TABLE_NAMES_BY_PRODUCT_CODE",
                            cachedObject);
        }
        }

        return tableName;
    }

    /**
     * Retrieves the account set for the user from DB and stores in Cache.
     * 
     * @param user
     *            The user for whom we have to retrieve the details.
     * @return UserAccountSet The user account set for the user.
     */
    private static UserAccountSet setUserAccount(final GTPUser user)
            throws GTPException {

        // Always reads from the database and overwrites the "userAccountsCache" entry for this
        // user, with no lock and no check of what is cached.
        final ApplicationCache applicationCache = ApplicationCache
                .getInstance();
        // get UserAccount from DB
        UserAccountSet userAccountSet = null;
        // The set is tied to the user passed in. retrieveFromDB fills its accounts.
        userAccountSet = new UserAccountSet(user);

        // If retrieveFromDB throws GTPException, the method exits before the cache is touched, and
        // the old entry, if any, stays.
        userAccountSet.retrieveFromDB();

        final CachedObject cachedObject = new CachedObject(userAccountSet);
        // The key is the same user id string that getUserAccounts looks up, so this store answers
        // that method's next call.
        applicationCache.updateCacheData("userAccountsCache",
                user.getIdAsString(), cachedObject);
        return userAccountSet;
    }

    /**
     * Reads the product model cached for the given resource key. It returns null when the key
     * has no entry.
     */
    public static Object getProductModelFromCache(final String resourceKey) {
        // For resource key "x", the single-argument cache key is "productModel_x".
        final CachedObject cachedObject = ApplicationCache.getInstance()
                .getCachedData("productModel_" + resourceKey);
        // A missing entry and a stored null both come back as null.
        return cachedObject != null ? cachedObject.getContents() : null;
    }

    /**
     * Caches the product model read from the given resource key, replacing any earlier entry.
     */
    public static void setProductModelFromCache(final String resourceKey, final Object productModel) {
        // Uses the same "productModel_" prefix as getProductModelFromCache, so a model stored here
        // is returned there for the same resource key.
        ApplicationCache.getInstance().updateCacheData("productModel_" + resourceKey,
                new CachedObject(productModel));
    }

    /**
     * Refreshes the cached permissions. With reload true they are read again at once and replace
     * the entry; otherwise the entry is dropped and the next getAllPermissions reads them.
     */
    public static void updateALLPERMISSIONCache(final boolean reload) throws DataBackendException {
        // Holding allPermissionsLock across remove and reload makes readers that miss wait in
        // getAllPermissions until the new set is stored. Callers still holding the old set keep
        // using it.
        synchronized (allPermissionsLock) {
            // ApplicationCache.ALL_PERMISSION has to name the same entry as the "ALL_PERMISSION"
            // literal used by getAllPermissions for this removal to take effect.
            ApplicationCache.getInstance().removeFromCache(ApplicationCache.ALL_PERMISSION);
            // With reload false, the next getAllPermissions call reads from the database instead.
            if (reload) {
                getAllPermissions();
            }
        }
    }

    /**
     * Refreshes the cached roles, as updateALLPERMISSIONCache does for permissions.
     */
    public static void updateALLROLESCache(final boolean reload) throws DataBackendException {
        // getAllRoles takes this same lock, so a reload started here completes before any waiting
        // reader loads.
        synchronized (allRolesLock) {
            // ApplicationCache.ALL_ROLE must name the "ALL_ROLE" entry that getAllRoles reads.
            ApplicationCache.getInstance().removeFromCache(ApplicationCache.ALL_ROLE);
            if (reload) {
                getAllRoles();
            }
        }
    }

    /**
     * Refreshes the cached role to permissions mapping, as updateALLPERMISSIONCache does for
     * permissions. The mapping is built from the cached roles and permissions, so the caller
     * refreshes those first (CacheRefresherDaemon does).
     */
    public static void updateALLROLESPermissionsCache(final boolean reload) throws DataBackendException {
        // A reload here calls getAllRoles and getAllPermissions while this lock is held, in the
        // same lock order as a first load of the mapping.
        synchronized (allRolePermissionsLock) {
            // ApplicationCache.ALL_ROLE_PERMISSION must name the "ALL_ROLE_PERMISSION" entry that
            // getAllRolePermissions reads.
            ApplicationCache.getInstance().removeFromCache(ApplicationCache.ALL_ROLE_PERMISSION);
            if (reload) {
                getAllRolePermissions();
            }
        }
    }

    /**
     * Refreshes the cached groups, as updateALLPERMISSIONCache does for permissions.
     */
    public static void updateALLGROUPCache(final boolean reload) throws DataBackendException {
        // Same lock as getAllGroups, and ApplicationCache.ALL_GROUP must name its "ALL_GROUP"
        // entry. With reload true, the groups are read again before the lock is released.
        synchronized (allGroupslock) {
            ApplicationCache.getInstance().removeFromCache(ApplicationCache.ALL_GROUP);
            if (reload) {
                getAllGroups();
            }
        }
    }

    /**
     * Reads the entity of the company again and puts it in the cache under the key that
     * getCompanyEntity uses, replacing any earlier entry.
     */
    public static void updateCompanyEntity(final String companyId, final String entityAbbvName)
            throws GTPException {
        // The entity is retrieved before companyEntityLock is taken, so the lock is held only for
        // the store. A failing retrieve throws before the cache is touched, and the old entry
        // stays in place.
        final Entity entity = new Entity();
        entity.retrieve(companyId, entityAbbvName);
        // Storing under companyEntityLock keeps this replacement from interleaving with a load in
        // getCompanyEntity.
        synchronized (companyEntityLock) {
            // ApplicationCache.COMPANY_ENTITY and the "companyId_entityAbbvName" key have to match
            // the "companyEntity" region and key built by getCompanyEntity, so that the refreshed
            // entity is the one later reads find.
            ApplicationCache.getInstance().updateCacheData(ApplicationCache.COMPANY_ENTITY,
                    companyId + "_" + entityAbbvName, new CachedObject(entity));
        }
    }

}
