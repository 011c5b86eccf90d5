/*
 * Reads and writes the assignments of users to entities in GTP_USER_ENTITY and the roles a user
 * holds in each entity's security group, and renders them as XML for an edit screen. Each static
 * database method takes a pooled connection from PoolBrokerService, runs one prepared statement
 * and releases the connection in a finally block. The retrieve methods map columns 2 to 7, and
 * column 8 when joined with GTP_ENTITY, into UserEntity objects. An instance pairs one UserEntity
 * with the roles chosen for it. saveUserEntities walks a handler's instances: it first deletes all
 * of the user's assignments, then for each instance revokes the group's roles, saves the
 * assignment, grants roles in batches, writes the audit and refreshes the application cache.
 */
package com.oblatro.portal.systemfeatures.entity;

import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.core.cache.ApplicationCache;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.entity.common.UserEntity;
import com.oblatro.portal.product.util.EntityRole;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.db.GtpRoleImpl;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.user.common.UserHandlerMC;
import com.oblatro.portal.util.db.SearchCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.cache.CachedObject;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A java information holder for the user entity. <BR>
 * <P>The user entity file contains the user entity assignment as well as 
 * the user's roles for that entity. <P>
 * 
 */
public class UserEntityFile implements BulkObjectHolder 
{
    /**
     * logger object
     */
    private static final Logger LOG = LoggerFactory.getLogger(UserEntityFile.class);
    /**
     * to remove the user roles of an entity group from the database
     */
    private static final String SQL_DELETE_GTP_USER_ENITY_ROLES = "delete from GTP_USER_GROUP_ROLE where user_id = ? and group_id = ?";
    /**
     * to remove all entities of a user from the database
     */
    private static final String SQL_DELETE_GTP_USER_ENITIES = "delete from GTP_USER_ENTITY where user_id = ?";
    /**
     * Deletes a single assignment by user and entity. The two-argument removeUserEntities binds
     * userId first and entityId second, matching the placeholder order.
     */
    private static final String SQL_DELETE_GTP_USER_ENITIES_BY_ENTITYID = "delete from GTP_USER_ENTITY where user_id = ? and entity_id = ?";
    /**
     * to retrieve user entity details from the database
     */
    private static final String SQL_SELECT_FROM_USER_ENTITY =
        "select user_id,entity_id,abbv_name,default_entity,limit_cur_code,limit_amt,user_abbv_name "
            + " from GTP_USER_ENTITY where user_id = ? ";
    /**
     * Filters on the literal 'Y' in default_entity. retrieveDefaultEntityFromUser reads only the
     * first row, so if a user has several rows flagged 'Y', which one is returned depends on the
     * row order the database gives.
     */
    private static final String SQL_SELECT_FROM_USER_DEFAULT_ENTITY =
        "select user_id,entity_id,abbv_name,default_entity,limit_cur_code,limit_amt,user_abbv_name "
            + " from GTP_USER_ENTITY where user_id = ? and default_entity = 'Y'";
    /**
     * to retrieve user details & user's entity details from the database
     */
    private static final String SQL_SELECT_FROM_USER_ENTITY_WITH_ENTITY_NAME =
        "select userentity.user_id, userentity.entity_id,userentity.abbv_name,userentity.default_entity,"
            + "userentity.limit_cur_code,userentity.limit_amt,userentity.user_abbv_name, entity.name "
            + " from GTP_USER_ENTITY userentity ,GTP_ENTITY entity where userentity.entity_id = entity.entity_id and user_id = ? ";
    /**
     * to filter & retrieve the userEntity list.
     */
    private static final String SQL_SELECT_FROM_USER_ENTITY_FILTER_BY_ENTITY_ABBVNAME_NAME =
        "select userentity.user_id, userentity.entity_id,userentity.abbv_name,userentity.default_entity,"
            + "userentity.limit_cur_code,userentity.limit_amt,userentity.user_abbv_name, entity.name "
            + " from GTP_USER_ENTITY userentity ,GTP_ENTITY entity where userentity.entity_id = entity.entity_id ";
    /**
     * to retrieve user entity details of an entity from the database
     */
    private static final String SQL_SELECT_FROM_USER_ENTITY_BY_ENTITYID =
        "select user_id,entity_id,abbv_name,default_entity,limit_cur_code,limit_amt,user_abbv_name "
            + " from GTP_USER_ENTITY where entity_id = ? ";

    /**
     * Both placeholders are bound by isDefaultEntity, the second to "Y". The query is not
     * restricted to one user, so it matches the entity being the default of any user.
     */
    private static final String SQL_SELECT_DEFAULT_FROM_USER_ENTITY_BY_ENTITYID = 
        "select user_id,entity_id,abbv_name,default_entity,limit_cur_code,limit_amt,user_abbv_name "
            + " from GTP_USER_ENTITY where entity_id = ? and  default_entity = ?";
    
    /**
     * Builds, for every entity of the selected company, an entity_record element holding the
     * entity's names and id, whether the edited user is assigned to it, the default flag, the
     * limit currency and amount, the roles the user already holds and the roles still available.
     * The result is a sequence of entity_record elements with no enclosing root, and a company
     * with no entities yields an empty string. Roles come from the entity ACL (EntityFile.loadACL)
     * and from the user's own ACL for the entity group.
     */
    public static String getCustomerUserEntitiesXML(final RunData data) throws GTPException,
        DataBackendException,
        UnknownEntityException
    {
        GTPUser user = (GTPUser) data.getUser();

        // The "company" request parameter selects the company only for non-customer users. For
        // customers it is replaced at the step below.
        String companyName = data.getParameters().getString("company", null);
        // The "featureid" parameter carries the login name of the user being edited. When it is
        // absent, no user is looked up, userEntities stays empty, and every entity lists all of
        // its potential roles as available.
        String loginName = data.getParameters().getString("featureid", null);

        StringBuilder xmlResult = new StringBuilder();

        GTPCompany updatedUserCompany = null;
        GTPUser updatedUser = null;
        List entities = new ArrayList();
        List userEntities = new ArrayList();

        try
        {
            // A customer user always gets their own company, whatever "company" parameter was
            // sent, so they can only list their own company's entities.
            if (GTPSecurity.isCustomer(user))
            {
                companyName = user.getCompany();
            }

            // The company lookup is limited to the customer counterparty types. Its id then drives
            // both the entity list and the user lookup.
            updatedUserCompany = GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);

            // Retrieve all the Entities
            entities = Entity.retrieveFromCompany(updatedUserCompany.getIdAsString());

            // Retrieve User object for given company and loginname
            if (loginName != null)
            {
                // updatedUser stays null when no login name is given. It is read only inside the
                // branch guarded by a non-empty userEntities, which cannot be reached in that case
                // because userEntities stays empty.
                updatedUser = GTPSecurity.getUser(loginName, updatedUserCompany);
                // Retrieve Entities for User
                userEntities = UserEntityFile.retrieveFromUser(updatedUser.getIdAsString());
            }
        }
        catch (Exception e)
        {
            // Any failure in the lookups aborts the whole method with a GTPException carrying the
            // RunData, so no partial XML is returned.
            throw new GTPException(data, "Error While processing userEntityFile.getCustomerUserEntitiesXML(RunData)", e);
        }

        // These buffers are reused for every entity and cleared with setLength(0) at the start of
        // each pass, so values from one entity never carry into the next record.
        StringBuilder attachedRoles = new StringBuilder();
        StringBuilder availableRoles = new StringBuilder();
        StringBuilder entityFlag = new StringBuilder();
        StringBuilder defaultEntity = new StringBuilder();
        // lmtCurCode and lmtAmt get no opening or closing tags here. Their markup comes entirely
        // from toExportedXML, and they stay empty for an entity the user is not assigned to.
        StringBuilder lmtCurCode = new StringBuilder();
        StringBuilder lmtAmt = new StringBuilder();

        Entity entity = null;
        // Iterate through entities to build xml
        UserEntity userEntity=null;
        // Each entity produces one entity_record. Inside it, elements appear in this order:
        // abbreviation, name, id, entity_flag, default_entity, limit currency, limit amount,
        // existing_roles, avail_roles.
        for (final Iterator entityIterator = entities.iterator(); entityIterator.hasNext();)
        {   
            // The held roles are collected into a fresh list per entity so they can be sorted
            // before output, while the available roles are written straight into the buffer.
            List<GTPRole> attachedRoleList = new ArrayList<GTPRole>();
            entity = (Entity) entityIterator.next();
            boolean entityAssigned = false;
            String entityGroupAbbvName = "";
            
            String tmpEntityId = null;
            
            // The security group name is the company abbreviation, a slash, then the entity
            // abbreviation; for example company "CO1" and entity "ENT1" give "CO1/ENT1". revokeAll
            // and saveRoles build the same form.
            entityGroupAbbvName = entity.getCompany_abbv_name()+"/"+entity.getAbbv_name();
            EntityFile entityFile = new EntityFile();
            // An entity with a null id gives a null tmpEntityId. That can never equal a user
            // entity id, because those are turned into "" when null, so such an entity is never
            // marked as assigned.
            tmpEntityId = (entity.getEntity_id() == null) ? null : entity.getEntity_id().toString();
            entityFile.retrieveEntityFileFromEntityId(tmpEntityId, updatedUserCompany.getIdAsString());
   
            xmlResult.append("<entity_record>");
            // The abbreviation goes through encodeXML and the name through encodeHTML, while the
            // numeric id is appended as is.
            xmlResult.append("<entity_abbv_name>").append(SecurityUtils.encodeXML(entity.getAbbv_name().getStringValue())).append("</entity_abbv_name>");
            xmlResult.append("<entity_name>").append(SecurityUtils.encodeHTML(entity.getName().getValue())).append("</entity_name>");
            xmlResult.append("<entity_id>").append(entity.getEntity_id()).append("</entity_id>");
             
            attachedRoles.setLength(0);
            availableRoles.setLength(0);
            entityFlag.setLength(0);
            defaultEntity.setLength(0);
            lmtCurCode.setLength(0);
            lmtAmt.setLength(0);
            attachedRoles.append("<existing_roles>");
            availableRoles.append("<avail_roles>");
            entityFlag.append("<entity_flag>");
            defaultEntity.append("<default_entity>");
            
            // Loads the entity's access control list from its id, company abbreviation, company id
            // and entity abbreviation. The roles it grants to the entity group are the candidate
            // roles for the user.
            GTPAccessControlList entityRoleList = EntityFile.loadACL(
                    tmpEntityId,
                    entity.getCompany_abbv_name().getStringValue(),
                    entity.getCompany_id().getStringValue(),
                    entity.getAbbv_name().getStringValue());
            
            // potentialRoleSet is the single source for both the available list and, for an
            // assigned entity, the held list. A role missing from it can only reach existing_roles
            // through the authorisation-type pass further down.
            GTPRoleSet potentialRoleSet = entityRoleList.getRoles(GTPSecurity.getGroup(entityGroupAbbvName));
            
            // An empty userEntities means either that no user was looked up or that the user has
            // no assignments. Either case falls to the else branch, which lists every potential
            // role as available.
            if (!userEntities.isEmpty())
            {
                // Roles the user currently holds in this entity group
                GTPRoleSet attachedRoleSet = null;
                try {
					// Reads the roles the user holds in this entity group from the user's ACL for
					// that group. A failure here stops the whole XML build rather than skipping
					// the entity.
					attachedRoleSet = GTPSecurity.getACL(updatedUser, GTPSecurity.getGroup(entityGroupAbbvName)).getRoles(GTPSecurity.getGroup(entityGroupAbbvName));
				} catch (Exception e) {
					throw new GTPException(data, "Error While processing userEntityFile.getCustomerUserEntitiesXML(RunData)", e);
				}

                // Scans all of the user's assignments for one whose entity id matches the current
                // entity. Each matching row appends its flag, default value, limits and role split
                // to the buffers.
                for (final Iterator userEntityIterator = userEntities.iterator(); userEntityIterator.hasNext();)
                {
                    userEntity = (UserEntity) userEntityIterator.next();
                    String tmpUserEntityId = null;
                    // A null entity id becomes "", so equals never meets a null and the row cannot
                    // match any entity.
                    tmpUserEntityId = (userEntity.getEntity_id() == null) ? "" : userEntity.getEntity_id().toString();
                    
                    if (tmpUserEntityId.equals(tmpEntityId))
                    {
                        entityAssigned = true;
                        entityFlag.append("Y");
                        // Appends the stored default_entity value unchanged, for example "Y",
                        // between the default_entity tags.
                        defaultEntity.append(userEntity.getDefault_entity());
                        lmtCurCode.append(userEntity.getLimit_cur_code().toExportedXML());
                        lmtAmt.append(userEntity.getLimit_amt().toExportedXML());
                        GTPRole tmpRole = null;
                        
                        for (Iterator roleItr = potentialRoleSet.elements(); roleItr.hasNext();)
                        {
                            tmpRole = (GTPRole) roleItr.next();
                            String roleName = tmpRole.getName();
                            // The three admin roles named here are left out of both lists for an
                            // assigned entity. The unassigned and no-user branches do not apply
                            // this filter, so there they appear as available.
                            if ("sy_bank_admin_user".equals(roleName) || "sy_bank_group_admin_user".equals(roleName) || "sy_admin_user".equals(roleName))
                            {
                                continue;
                            }
                            else
                            {
                                // adding the previously attached roles to user so that they can be unselected.
                                if (attachedRoleSet.contains(tmpRole.getName()))
                                {
                                    attachedRoleList.add(tmpRole);
                                }
                                else
                                {
                                    availableRoles.append(tmpRole.toXML());
                                }
                            }
                        }                        
                    }                   
                }

                // The user has assignments but none for this entity. entity_flag, default_entity
                // and the limits stay empty, and every potential role, admin roles included, is
                // offered as available.
                if (!entityAssigned)
                {
                    GTPRole tmpRole = null;
                    // Entity not assigned to the user: all potential roles are available
                    for (final Iterator roleItr = potentialRoleSet.elements(); roleItr.hasNext();)
                    {
                        tmpRole = (GTPRole) roleItr.next();
                        availableRoles.append(tmpRole.toXML());
                    }
                }
                // We will consider only authorization roles
                if (entityAssigned)
                {
                    GTPRole authorisationRole = null;
                    // This guards against a null role set returned by getRoles before iterating.
                    if (attachedRoleSet != null)
                    {
                        for (final Iterator roleItr = attachedRoleSet.elements(); roleItr.hasNext();)
                        {
                            authorisationRole = (GTPRole) roleItr.next();
                            // "02" is the authorisation role type
                            if ("02".equals(authorisationRole.getType()))
                            {
                                attachedRoleList.add(authorisationRole);
                            }
                        }
                    }
                }
            }
            else
            {
                GTPRole tmpRole = null;
                // Listing all the potential roles for user
                for (final Iterator roleItr = potentialRoleSet.elements(); roleItr.hasNext();)
                {
                    tmpRole = (GTPRole) roleItr.next();
                    availableRoles.append(tmpRole.toXML());
                }
            }
            // Held roles are written in the order defined by GtpRoleImpl.DescComparator, while
            // available roles keep the iteration order of potentialRoleSet.
            Collections.sort(attachedRoleList,GtpRoleImpl.DescComparator);
            for (GTPRole role : attachedRoleList)
            {
                attachedRoles.append(role.toXML());
            }
            attachedRoles.append("</existing_roles>");
            availableRoles.append("</avail_roles>");
            entityFlag.append("</entity_flag>");
            defaultEntity.append("</default_entity>");
            // The order of these appends fixes the element order inside entity_record that a
            // reader of this XML relies on.
            xmlResult.append(entityFlag.toString());
            xmlResult.append(defaultEntity.toString());
            xmlResult.append(lmtCurCode.toString());
            xmlResult.append(lmtAmt.toString());
            xmlResult.append(attachedRoles.toString());
            xmlResult.append(availableRoles.toString());
            xmlResult.append("</entity_record>");
            
        }

        // The result is the concatenation of all entity_record elements, or an empty string when
        // the company has no entities.
        return xmlResult.toString();
    }

    /**
     * Turns each EntityRole in the file into the matching GTPRole by looking up its role name. The
     * HashSet collapses roles that appear more than once, and its iteration order is not defined.
     */
    public static Set getEntityRoles(final EntityFile file, final RunData data) throws DataBackendException,
        UnknownEntityException
    {
        EntityRole entRole = null;
        Set availableRoleSet = new HashSet();

        for (final Iterator it = file.getEntityRoles().iterator(); it.hasNext();)
        {
            entRole = (EntityRole) it.next();
            availableRoleSet.add(GTPSecurity.getRole(entRole.getRoleName()));
        }

        return availableRoleSet;
    }

   /**
     * To check whether entity is the default entity of any user.
     * @param entityId The id of entity
     * @return  return true if entity is default otherwise false
     * @throws GTPException 
     */
    public static boolean isDefaultEntity(String entityId) throws GTPException
    {
        
        Connection con = null;
        PreparedStatement preparedStmt = null;
        ResultSet rset = null;
        // Stays false unless the query returns at least one row.
        boolean isDefault = false;

        try
        {
            // get the connection
            con = PoolBrokerService.getConnection();

            // prepared statement
            preparedStmt =
                con.prepareStatement(SQL_SELECT_DEFAULT_FROM_USER_ENTITY_BY_ENTITYID);

            preparedStmt.setString(1, entityId);
            // The literal "Y" is bound rather than written into the SQL, matching the second
            // placeholder of the default-entity query.
            preparedStmt.setString(2, "Y");

            rset = preparedStmt.executeQuery();

            // Any returned row sets the flag. Zero rows leave it false, so an unknown entity id
            // also gives false.
            while (rset.next())
            {
               isDefault = true;
            }

            // The statement is closed on the success path and set to null so the finally block
            // does not close it a second time.
            preparedStmt.close();
            preparedStmt = null;
            return isDefault;

        } // end of try
        catch (Exception e)
        {
            // Any failure, including one from getConnection, is wrapped with the entity id in the
            // message and no RunData.
            throw new GTPException(null,
                "Error while processing defaultEntity(), unable to retrieve UserEntity to check default entity:"
                    + entityId, e);
        }
        finally
        {
            // The finally block runs on both paths and releases the connection. Failures while
            // closing are caught here and do not propagate, so they never replace the returned
            // value or the original exception.
            try
            {
                try
                {
                    if (preparedStmt != null)
                    {
                        preparedStmt.close();
                    }
                }
                catch (Exception ee)
                {
                    final GTPException gtpE =
                        new GTPException(null, ee.toString());
                }

                PoolBrokerService.releaseConnection(con);
            }
            catch (Exception eee)
            {
                final GTPException gtpE = new GTPException(null, eee.toString());
            }
        } // end finally
    
    }
    
    
    /**
     * Removes all entities of this user from the database.
     * @param userId Id of the user whose entities are to be removed.
     * @throws GTPException
     */
    public static void removeUserEntities(String userId) throws GTPException
    {
        // Deletes every GTP_USER_ENTITY row of the user and leaves GTP_USER_GROUP_ROLE untouched.
        // saveUserEntities calls it first, so that the assignments it then saves become the user's
        // complete set.
        Connection con = null;
        PreparedStatement stmt = null;

        StringBuilder query = new StringBuilder();
        ArrayList<Object> bindvalues = new ArrayList<Object>();

        try
        {
            // Get the connection
            con = PoolBrokerService.getConnection();

            //  Delete user entities query
            query.append(UserEntityFile.SQL_DELETE_GTP_USER_ENITIES);
            // Bound through setObject as a String, so the driver converts it for the user_id
            // column.
            bindvalues.add(userId);

            stmt = con.prepareStatement(query.toString());
            bindDataToStatement(stmt, bindvalues);

            // Execute statement
            stmt.executeUpdate();
            stmt.close();
            stmt = null;

        } // end of try
        catch (Exception se)
        {
            // On failure, the statement is closed and the connection released here before
            // rethrowing. con is set to null so the finally block passes null instead of handing
            // the same connection back a second time.
            try
            {
                if (stmt != null)
                {
                    stmt.close();
                }

                PoolBrokerService.releaseConnection(con);
                con = null;
            }
            catch (Exception e)
            {
                GTPException.log("Exception while removing User Entities of a user in UserEntityFile", e);
            }

            // The original exception is kept as the cause so the SQL error stays visible to
            // callers.
            throw (new GTPException(
                null,
                "SQL Error while processing UserEntityFile.removeUserEntities().",
                se));
        }
        finally
        {
            // Runs after both the normal and the failure path. A failure to close or release is
            // caught here and not rethrown.
            try
            {
                if (stmt != null)
                {
                    stmt.close();
                }

                PoolBrokerService.releaseConnection(con);
            }
            catch (Exception e)
            {
                final GTPException gtpE = new GTPException(null,
                    "Failed to release the connection while processing UserEntityFile.removeUserEntities().", e);
            }
        } // end finally
    }

    /**
     * Remove specific user entity of this user from the database.
     * @param userId Id of the user.
     * @param entityId Id of the entity to be removed from the user.
     * @throws GTPException
     */
    public static void removeUserEntities(String userId, String entityId) throws GTPException
    {
        // Deletes the single assignment of one user to one entity. Like the one-argument form, it
        // leaves the user's group roles in place.
        Connection con = null;
        PreparedStatement stmt = null;

        StringBuilder query = new StringBuilder();
        ArrayList<Object> bindvalues = new ArrayList<Object>();

        try
        {
            // Get the connection
            con = PoolBrokerService.getConnection();

            //  Delete user entity query
            query.append(UserEntityFile.SQL_DELETE_GTP_USER_ENITIES_BY_ENTITYID);
            bindvalues.add(userId);
            // The bind order must follow the placeholders of the delete by entity: user id first,
            // entity id second.
            bindvalues.add(entityId);

            stmt = con.prepareStatement(query.toString());
            bindDataToStatement(stmt, bindvalues);

            // Execute statement
            stmt.executeUpdate();
            stmt.close();
            stmt = null;

        } // end of try
        catch (Exception se)
        {
            try
            {
                if (stmt != null)
                {
                    stmt.close();
                }

                PoolBrokerService.releaseConnection(con);
                con = null;
            }
            catch (Exception e)
            {
                GTPException.log("Exception while removing User Entities of an entity in UserEntityFile", e);
            }

            throw (new GTPException(
                null,
                "SQL Error while processing UserEntityFile.removeUserEntities().",
                se));
        }
        finally
        {
            try
            {
                if (stmt != null)
                {
                    stmt.close();
                }

                PoolBrokerService.releaseConnection(con);
            }
            catch (Exception e)
            {
                final GTPException gtpE = new GTPException(null,
                    "Failed to release the connection while processing UserEntityFile.removeUserEntities().", e);
            }
        } // end finally
    
    }

    
    /**
     * This method allows to retrieve the default entity from the database.
     * @param userId id of the user whose default entity is to be retrieved
     * @return the default user entity, or null if the user has none.
     * @throws GTPException
     */
    public static UserEntity retrieveDefaultEntityFromUser(String userId) throws GTPException
    {
        // Returns the first row flagged as default for the user, or null when there is none.
        // Callers must handle the null.
        UserEntity userEntity = null;
        Connection con = null;
        PreparedStatement preparedStmt = null;
        ResultSet rset = null;

        try
        {
            // get the connection
            con = PoolBrokerService.getConnection();

            // prepared statement
            preparedStmt =
                con.prepareStatement(UserEntityFile.SQL_SELECT_FROM_USER_DEFAULT_ENTITY);

            preparedStmt.setString(1, userId);
            rset = preparedStmt.executeQuery();

            // Only the first row is read, even if several rows carry the default flag.
            if (rset.next())
            {
                userEntity = new UserEntity();
                // The user id is taken from the argument, not from column 1. A non-numeric userId
                // makes Integer.valueOf throw, and that error is wrapped below.
                userEntity.getUser_id().setValue(Integer.valueOf(userId));
                // getInt returns 0 for an SQL NULL, so a null entity_id becomes 0 rather than
                // null.
                userEntity.getEntity_id().setValue(Integer.valueOf(rset.getInt(2)));
                userEntity.getAbbv_name().setValue(rset.getString(3));
                userEntity.getDefault_entity().setValue(rset.getString(4));
                userEntity.getLimit_cur_code().setValue(rset.getString(5));
                // The limit amount is read as BigDecimal and is null when the column is null.
                userEntity.getLimit_amt().setValue(rset.getBigDecimal(6));
                userEntity.getUser_abbv_name().setValue(rset.getString(7));
            }

        } // end of try
        catch (Exception e)
        {
            throw new GTPException(null,
                "Error while processing UserEntityFile.retrieveFromUser(), unable to retrieve UserEntity:"
                    + userId, e);
        }
        finally
        {
            // The result set, the statement and the connection are each closed in their own try,
            // so a failure closing one still lets the others close. Errors are only logged.
            if (rset != null)
            {
                try
                {
                    rset.close();
                    rset = null;
                }
                catch (Exception ee)
                {
                    LOG.error("error while closing resource", ee);
                }
            }
            if (preparedStmt != null)
            {
                try
                {
                    preparedStmt.close();
                    preparedStmt = null;
                }
                catch (Exception ee)
                {
                    LOG.error("error while closing resource", ee);
                }
            }

            try
            {
                PoolBrokerService.releaseConnection(con);
            }
            catch (Exception ee)
            {
                LOG.error("error while closing resource", ee);
            }
        } // end finally

        return userEntity;
    }

    
    /**
     * Retrieves the list of user entities associated to this entity from the database.
     * @param entityId id of the entity whose user entities are to be retrieved
     * @return List containing user entities retrieved from the database.
     * @throws GTPException
     */
    public static List retrieveFromEntityId(
        String entityId)
        throws GTPException
    {
        // The start label matches the stop, print and release labels used below.
        Profiler profiler = Profiler.inst();
        profiler.start(UserEntity.class, "UserEntity, retrieveFromEntityId");

        // The list is filled in the row order the database returns, since the query has no ORDER
        // BY, and it is empty when no user is assigned to the entity.
        ArrayList array = new ArrayList();
        Connection con = null;
        PreparedStatement preparedStmt = null;
        ResultSet rset = null;

        try
        {
            // get the connection
            con = PoolBrokerService.getConnection();

            // prepared statement
            preparedStmt =
                con.prepareStatement(UserEntityFile.SQL_SELECT_FROM_USER_ENTITY_BY_ENTITYID);

            // The entity id is bound as a string against entity_id.
            preparedStmt.setString(1, entityId);
            rset = preparedStmt.executeQuery();

            
            UserEntity userEntity = null;

            // Unlike the by-user queries, the user id comes from column 1 because the rows belong
            // to different users of the same entity.
            while (rset.next())
            {
                userEntity = new UserEntity();
                userEntity.getUser_id().setValue(Integer.valueOf(rset.getInt(1)));
                userEntity.getEntity_id().setValue(Integer.valueOf(rset.getInt(2)));
                userEntity.getAbbv_name().setValue(rset.getString(3));
                userEntity.getDefault_entity().setValue(rset.getString(4));
                userEntity.getLimit_cur_code().setValue(rset.getString(5));
                userEntity.getLimit_amt().setValue(rset.getBigDecimal(6));
                userEntity.getUser_abbv_name().setValue(rset.getString(7));
                
                array.add(userEntity);
            }

            // The statement is closed and set to null on success so the finally block skips it.
            preparedStmt.close();
            preparedStmt = null;

        } // end of try
        catch (Exception e)
        {
            throw new GTPException(null,
                "Error while processing UserEntityFile.retrieveFromEntityId(), unable to retrieve UserEntity:"
                    + entityId, e);
        }
        finally
        {
            // The connection is released whether the query succeeded or failed. Close failures are
            // caught and not thrown.
            try
            {
                try
                {
                    if (preparedStmt != null)
                    {
                        preparedStmt.close();
                    }
                }
                catch (Exception ee)
                {
                    final GTPException gtpE =
                        new GTPException(null, ee.toString());
                }

                PoolBrokerService.releaseConnection(con);
            }
            catch (Exception eee)
            {
                final GTPException gtpE = new GTPException(null, eee.toString());
            }
        } // end finally

        // The printed timing includes the number of rows read, which lets the log show query size
        // against duration.
        profiler.stop(UserEntity.class, "UserEntity, retrieveFromEntityId");
        profiler.print(
            UserEntity.class,
            "UserEntity, retrieveFromEntityId",
            " retrieve " + array.size() + " entities for user " + entityId);
        profiler.release(UserEntity.class, "UserEntity, retrieveFromEntityId");

        return array;
    } // end retrieveFromEntityId
    
    /**
     * Retrieves the list of user entities associated to this user from the database.
     * @param userId id of the user whose user entities are to be retrieved
     * @return List containing user entities retrieved from the database.
     * @throws GTPException
     */
    public static List retrieveFromUser(
        String userId)
        throws GTPException
    {
        // Returns one UserEntity per GTP_USER_ENTITY row of the user, in database order, or an
        // empty list when the user has none. getCustomerUserEntitiesXML uses it to decide which
        // entities count as assigned.
        Profiler profiler = Profiler.inst();
        profiler.start(UserEntity.class, "UserEntity, retrieveFromUser");

        ArrayList array = new ArrayList();
        Connection con = null;
        PreparedStatement preparedStmt = null;
        ResultSet rset = null;

        try
        {
            // get the connection
            con = PoolBrokerService.getConnection();

            // prepared statement
            preparedStmt =
                con.prepareStatement(UserEntityFile.SQL_SELECT_FROM_USER_ENTITY);

            // userId is bound as a string. The same value, parsed with Integer.valueOf, fills each
            // row's user id.
            preparedStmt.setString(1, userId);
            rset = preparedStmt.executeQuery();

            
            UserEntity userEntity = null;

            while (rset.next())
            {
                userEntity = new UserEntity();
                // The user id is copied from the argument for every row rather than read from
                // column 1. A non-numeric id fails here and is wrapped as a GTPException.
                userEntity.getUser_id().setValue(Integer.valueOf(userId));
                userEntity.getEntity_id().setValue(Integer.valueOf(rset.getInt(2)));
                userEntity.getAbbv_name().setValue(rset.getString(3));
                userEntity.getDefault_entity().setValue(rset.getString(4));
                userEntity.getLimit_cur_code().setValue(rset.getString(5));
                userEntity.getLimit_amt().setValue(rset.getBigDecimal(6));
                userEntity.getUser_abbv_name().setValue(rset.getString(7));
                
                array.add(userEntity);
            }

            preparedStmt.close();
            preparedStmt = null;

        } // end of try
        catch (Exception e)
        {
            throw new GTPException(null,
                "Error while processing UserEntityFile.retrieveFromUser(), unable to retrieve UserEntity:"
                    + userId, e);
        }
        finally
        {
            try
            {
                try
                {
                    if (preparedStmt != null)
                    {
                        preparedStmt.close();
                    }
                }
                catch (Exception ee)
                {
                    final GTPException gtpE =
                        new GTPException(null, ee.toString());
                }
                // This method also closes the result set in the finally block, each close in its
                // own try.
                try
                {
                    if (rset != null)
                    {
                        rset.close();
                    }
                }
                catch (Exception ee)
                {
                    final GTPException gtpE =
                        new GTPException(null, ee.toString());
                }

                PoolBrokerService.releaseConnection(con);
            }
            catch (Exception eee)
            {
                final GTPException gtpE = new GTPException(null, eee.toString());
            }
        } // end finally

        // The timing is stopped and printed with the row count once the connection has been
        // released.
        profiler.stop(UserEntity.class, "UserEntity, retrieveFromUser");
        profiler.print(
            UserEntity.class,
            "UserEntity, retrieveFromUser",
            " retrieve " + array.size() + " entities from user " + userId);
        profiler.release(UserEntity.class, "UserEntity, retrieveFromUser");

        return array;
    } // end retrieveFromUser
    
    /**
     * Retrieves the list of user entities associated to this user, with the entity names, from the database.
     * @param userId id of the user whose user entities are to be retrieved
     * @return List containing user entities retrieved from the database.
     * @throws GTPException
     */
    public static List retrieveFromUserWithEntityName(
        String userId)
        throws GTPException
    {
        // Same mapping as retrieveFromUser plus the entity name. Because of the inner join, a
        // user's rows whose entity_id has no GTP_ENTITY row are not returned.
        Profiler profiler = Profiler.inst();
        profiler.start(UserEntity.class, "UserEntity, retrieveFromUser");

        ArrayList array = new ArrayList();
        Connection con = null;
        PreparedStatement preparedStmt = null;
        ResultSet rset = null;

        try
        {
            // get the connection
            con = PoolBrokerService.getConnection();

            // prepared statement
            preparedStmt =
                con.prepareStatement(UserEntityFile.SQL_SELECT_FROM_USER_ENTITY_WITH_ENTITY_NAME);

            // Binds the user id to the single placeholder that follows the join condition.
            preparedStmt.setString(1, userId);
            rset = preparedStmt.executeQuery();

            
            UserEntity userEntity = null;

            while (rset.next())
            {
                userEntity = new UserEntity();
                userEntity.getUser_id().setValue(Integer.valueOf(userId));
                userEntity.getEntity_id().setValue(Integer.valueOf(rset.getInt(2)));
                userEntity.getAbbv_name().setValue(rset.getString(3));
                userEntity.getDefault_entity().setValue(rset.getString(4));
                userEntity.getLimit_cur_code().setValue(rset.getString(5));
                userEntity.getLimit_amt().setValue(rset.getBigDecimal(6));
                userEntity.getUser_abbv_name().setValue(rset.getString(7));
                // Column 8 is GTP_ENTITY.name, stored on the UserEntity through setEntity_name.
                userEntity.setEntity_name(rset.getString(8));
                
                array.add(userEntity);
            }

            preparedStmt.close();
            preparedStmt = null;

        } // end of try
        catch (Exception e)
        {
            throw new GTPException(null,
                "Error while processing UserEntityFile.retrieveFromUser(), unable to retrieve UserEntity:"
                    + userId, e);
        }
        finally
        {
            try
            {
                try
                {
                    if (preparedStmt != null)
                    {
                        preparedStmt.close();
                    }
                }
                catch (Exception ee)
                {
                    final GTPException gtpE =
                        new GTPException(null, ee.toString());
                }

                PoolBrokerService.releaseConnection(con);
            }
            catch (Exception eee)
            {
                final GTPException gtpE = new GTPException(null, eee.toString());
            }
        } // end finally

        profiler.stop(UserEntity.class, "UserEntity, retrieveFromUser");
        profiler.print(
            UserEntity.class,
            "UserEntity, retrieveFromUser",
            " retrieve " + array.size() + " entities from user " + userId);
        profiler.release(UserEntity.class, "UserEntity, retrieveFromUser");

        return array;
    } // end retrieveFromUserWithEntityName
    
    /**
     * Like retrieveFromUserWithEntityName, but the query is built from search criteria. It always
     * filters on the user id, and adds a LIKE filter on the entity abbreviation and one on the
     * entity name when each argument is neither empty nor "*".
     */
    public static List retrieveFromUserWithEntityNameAbbvName(
        String userId, String entityAbbvName, String searchEntityAbbv)
        throws GTPException
    {
        Profiler profiler = Profiler.inst();
        profiler.start(UserEntity.class, "UserEntity, retrieveFromUser");

        ArrayList array = new ArrayList();
        Connection con = null;
        PreparedStatement preparedStmt = null;
        ResultSet rset = null;

        try
        {
            // get the connection
            con = PoolBrokerService.getConnection();
            
            // The same criteria list is passed both to the call that appends the conditions to the
            // SQL and to the call that binds their values. The base query has no placeholders of
            // its own, so binding starts at index 1 and follows the list order.
            List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();
            final SearchCriteria  searchCriteriaUserId = new SearchCriteria();
            searchCriteriaUserId.setColumnName("userentity.user_id");
            // The user id criterion is declared as NUMBER while its value is passed as the String
            // userId.
            searchCriteriaUserId.setColumnDataType("NUMBER");
            searchCriteriaUserId.setOperator(SearchCriteria.OPERATOR_EQUAL);
            searchCriteriaUserId.setValue(userId);
            searchCriteriaList.add(searchCriteriaUserId);
            
            // An empty or "*" abbreviation adds no filter, so "*" lists all of the user's
            // entities. Any other value, for example "AB%", is passed unchanged as the value of a
            // LIKE criterion on entity.abbv_name.
            if (!StringUtils.isEmpty(entityAbbvName) && !entityAbbvName.equals("*"))
            {
                final SearchCriteria  searchCriteriaEntityAbbvName = new SearchCriteria();
                searchCriteriaEntityAbbvName.setColumnName("entity.abbv_name");
                searchCriteriaEntityAbbvName.setColumnDataType("STRING");
                searchCriteriaEntityAbbvName.setOperator(SearchCriteria.OPERATOR_LIKE);
                searchCriteriaEntityAbbvName.setValue(entityAbbvName);
                searchCriteriaList.add(searchCriteriaEntityAbbvName);
            }
            if (!StringUtils.isEmpty(searchEntityAbbv) && !searchEntityAbbv.equals("*"))
            {
                final SearchCriteria  searchCriteriasearchEntityAbbv = new SearchCriteria();
                // searchEntityAbbv is matched against entity.name, not against the abbreviation.
                searchCriteriasearchEntityAbbv.setColumnName("entity.name");
                searchCriteriasearchEntityAbbv.setColumnDataType("STRING");
                searchCriteriasearchEntityAbbv.setOperator(SearchCriteria.OPERATOR_LIKE);
                searchCriteriasearchEntityAbbv.setValue(searchEntityAbbv);
                searchCriteriaList.add(searchCriteriasearchEntityAbbv);
            }
            // The base query ends with the join condition in its WHERE clause, so the criteria are
            // appended after it.
            StringBuilder queryBuilder =
            new StringBuilder(UserEntityFile.SQL_SELECT_FROM_USER_ENTITY_FILTER_BY_ENTITY_ABBVNAME_NAME);
            //filtercriteria
            Utils.filterCriteriaBind(searchCriteriaList, queryBuilder);
            
            preparedStmt = con.prepareStatement(queryBuilder.toString());
            // 1 is the index of the first placeholder, because the base SQL contributes none.
            Utils.filterCriteriaBindVariable(searchCriteriaList, preparedStmt, 1);

            rset = preparedStmt.executeQuery();

            
            UserEntity userEntity = null;

            while (rset.next())
            {
                userEntity = new UserEntity();
                // As in the other by-user methods, the user id comes from the argument for every
                // row.
                userEntity.getUser_id().setValue(Integer.valueOf(userId));
                userEntity.getEntity_id().setValue(Integer.valueOf(rset.getInt(2)));
                userEntity.getAbbv_name().setValue(rset.getString(3));
                userEntity.getDefault_entity().setValue(rset.getString(4));
                userEntity.getLimit_cur_code().setValue(rset.getString(5));
                userEntity.getLimit_amt().setValue(rset.getBigDecimal(6));
                userEntity.getUser_abbv_name().setValue(rset.getString(7));
                userEntity.setEntity_name(rset.getString(8));
                
                array.add(userEntity);
            }

            preparedStmt.close();
            preparedStmt = null;

        } // end of try
        catch (Exception e)
        {
            throw new GTPException(null,
                "Error while processing UserEntityFile.retrieveFromUser(), unable to retrieve UserEntity:"
                    + userId, e);
        }
        finally
        {
            try
            {
                try
                {
                    if (preparedStmt != null)
                    {
                        preparedStmt.close();
                    }
                }
                catch (Exception ee)
                {
                    final GTPException gtpE =
                        new GTPException(null, ee.toString());
                }

                PoolBrokerService.releaseConnection(con);
            }
            catch (Exception eee)
            {
                final GTPException gtpE = new GTPException(null, eee.toString());
            }
        } // end finally

        profiler.stop(UserEntity.class, "UserEntity, retrieveFromUser");
        profiler.print(
            UserEntity.class,
            "UserEntity, retrieveFromUser",
            " retrieve " + array.size() + " entities from user " + userId);
        profiler.release(UserEntity.class, "UserEntity, retrieveFromUser");

        return array;
    } // end retrieveFromUserWithEntityNameAbbvName
    
    /**
     * Deletes every GTP_USER_GROUP_ROLE row of the user in the entity's security group. The group
     * name is formed from the user's company abbreviation and the entity's abbreviation. The group
     * lookup runs before any connection is taken, so a lookup failure leaves no connection to
     * release.
     */
    public static void revokeAll(GTPUser user, UserEntity userEntity)
    throws GTPException, DataBackendException, UnknownEntityException
    {
        Connection con = null;
        PreparedStatement stmt = null;
        StringBuilder query = new StringBuilder();
        ArrayList<Object> bindvalues = new ArrayList<Object>();
        // Appending the abbreviation wrapper relies on its toString to give the plain
        // abbreviation.
        String entityGroupAbbvName = (new StringBuilder()).append(user.getCompany_abbv_name()).append("/")
            .append(userEntity.getAbbv_name()).toString();

        GTPGroup entityGroup = GTPSecurity.getGroup(entityGroupAbbvName);

        try
        {
            // Get the connection
            con = PoolBrokerService.getConnection();

            //  Delete user entity roles query
            query.append(UserEntityFile.SQL_DELETE_GTP_USER_ENITY_ROLES);
            // The user id comes from the UserEntity, not from the GTPUser argument.
            // saveUserEntities sets it to the updated user's id before calling this.
            bindvalues.add(userEntity.getUser_id().getValueForQuery());
            // The group's numeric id is bound as a string to match the group_id placeholder.
            bindvalues.add(Integer.toString(entityGroup.getId()));

            stmt = con.prepareStatement(query.toString());
            bindDataToStatement(stmt, bindvalues);

            // Execute statement
            stmt.executeUpdate();
            stmt.close();
            stmt = null;

        } // end of try
        catch (Exception se)
        {
            try
            {
                if (stmt != null)
                {
                    stmt.close();
                }

                PoolBrokerService.releaseConnection(con);
                con = null;
            }
            catch (Exception e)
            {
                GTPException.log("Exception while revokeAll in UserEntityFile", e);
            }

            // The original exception is kept as the cause, after the statement and connection have
            // been released.
            throw (new GTPException(
                null,
                "SQL Error while processing UserEntityFile.revokeAll().",
                se));
        }
        finally
        {
            try
            {
                if (stmt != null)
                {
                    stmt.close();
                }

                // con is null here if the catch block already released it.
                PoolBrokerService.releaseConnection(con);
            }
            catch (Exception e)
            {
                final GTPException gtpE = new GTPException(null,
                    "Failed to release the connection while processing UserEntityFile.revokeAll().", e);
            }
        } // end finally
    }
    
    /**
     * This method will save the various user entity files to the database.
     * @param userEntityHandler UserEntity Handler managed component containing user entity files.
     * @param updatedUser GTPUser to whom the entities will be assigned
     * @param data RunData object containing the request parameters.
     * @throws Exception
     */
    public static void saveUserEntities(
        UserHandlerMC  userEntityHandler,
        GTPUser updatedUser,
        RunData data)
        throws Exception
    {
        //remove all entity of this user (for full update)
        UserEntityFile.removeUserEntities(updatedUser.getIdAsString());

        // Every instance in the handler is treated as one assignment to save in full: revoke the
        // group's roles, save the row, grant the selected roles, audit, refresh the cache.
        UserEntityFile userEntityFile = null;
        UserEntity userEntityTemp = null; //temporary object
        // The static calls in this loop each take their own pooled connection. Steps that have
        // already run stay in the database if a later step throws.
        for (Iterator userEntityFileIterator = userEntityHandler.getUserEntityFiles().iterator(); userEntityFileIterator.hasNext();)
        {
            userEntityFile = (UserEntityFile) userEntityFileIterator.next();
            userEntityTemp = userEntityFile.getUserEntity();
            // Sets the user id first, because revokeAll reads it for its delete and saveIntoDB is
            // called on this same object.
            userEntityTemp.getUser_id().setValue(Integer.valueOf(updatedUser.getId()));
            //Revoke the roles previously granted for this entity
            UserEntityFile.revokeAll(updatedUser, userEntityTemp);
            //save entity assignment
            userEntityTemp.saveIntoDB();
            
            //save entity roles
            userEntityFile.saveRoles(updatedUser);

            // The audit runs after the roles are saved, so it records the roles just granted to
            // this entity.
            setEntityAudit(data, userEntityFile, updatedUser);
            
            //Update cache for saved User-Entity
            GTPCompany comp = GTPSecurity.getCompany(updatedUser.getCompany());
            // The cache key is the company id, an underscore and the entity abbreviation; for
            // example company id 12 and entity "ENT1" give "12_ENT1".
            String key =  (new StringBuilder()).append(comp.getIdAsString()).append("_").append(userEntityTemp.getAbbv_name()).toString();
            CachedObject cachedObject = new CachedObject(userEntityTemp);
            ApplicationCache appCache = ApplicationCache.getInstance();
            // Drops the entity's cached roles, keyed by entity id, and replaces the cached
            // user-entity object under the company key, so later reads see the saved assignment.
            appCache.removeFromCache("entityRoles", userEntityTemp.getEntity_id().getStringValue());
            appCache.updateCacheData("userEntity", key, cachedObject);

        }

    }

    /**
     * Binds the given values, in order, to the parameters of the preparedStatement.
     * @param pstmt preparedStatement whose parameters are to be set
     * @param bindvarList List of objects/values to be placed in the preparedStatement
     * @throws SQLException
     */
    private static void bindDataToStatement(PreparedStatement pstmt, List<Object> bindvarList)
        throws SQLException
    {
        // JDBC parameter indexes start at 1. For example, a list of [userId, entityId] is bound to
        // placeholders 1 and 2.
        int index = 1;

        for (Object obj : bindvarList)
        {
            // setObject lets the driver choose the SQL type from each value's Java type; the
            // callers here pass strings.
            pstmt.setObject(index++, obj);
        }
    }

    /**
     * Records each of the file's roles in the audit context of the request through
     * Audit.updateContext. It also collects the entity name and the role descriptions into
     * entityContext, one line each.
     */
    private static void setEntityAudit(RunData data, UserEntityFile userEntityFile, GTPUser updatedUser)
    {
        GTPRole role = null;
        StringBuilder entityContext = new StringBuilder();
        UserEntity userEntity = new UserEntity();
        userEntity = userEntityFile.getUserEntity();
        entityContext.append("Entity : ").append(userEntity.getEntity_name()).append("\n");
        for (final Iterator roleIterator = userEntityFile.getEntityRoles().iterator(); roleIterator.hasNext();)
        {
            role = (GTPRole) roleIterator.next();
            entityContext.append("Role :").append(role.getDescription()).append("\n");
            Audit.updateContext(data, role);
        }
        
    }
    
    /**
     * user associated to this entity
     */
    public UserEntity userEntity = new UserEntity();

    /**
     * entity roles contained in this holder
     */
    public List<GTPRole> entityRoles = new ArrayList<GTPRole>();

    public UserEntityFile()
    {
        super();
    }

    /**
     * Does nothing! The UserEntityFile cannot be filled only with bulk objects.
     * 
     * @param dd bulk objects, ignored
     */
    @Override
    public void fillFileWith(final Map<String, Object> dd) throws GTPException
    {
    }

    /**
     * @return the entity's roles
     */
    public List<GTPRole> getEntityRoles()
    {
        // Returns the held list itself, so changes a caller makes to it change what saveRoles will
        // grant.
        return entityRoles;
    }

    /**
     * @return the user associated to this entity
     */
    public UserEntity getUserEntity()
    {
        // Returns the held object itself. saveUserEntities writes the user id into it before
        // saving.
        return userEntity;
    }

    /**
     * This method allows to save the entity roles into db.
     * @param user GTPUser whose roles are to be saved.
     * @throws DataBackendException
     * @throws UnknownEntityException
     * @throws GTPException
     */
    public void saveRoles(final GTPUser user)
        throws DataBackendException,
        UnknownEntityException,
        GTPException
    {
        // Grants each role of this holder to the user in the entity's group through
        // GTPSecurity.grantInBatch. Statements are reused from psMap on one connection and flushed
        // every maxBatchSize grants, with a final flush for the rest. For example, with a batch
        // size of 50 and 120 roles, flushes happen after 50, after 100, and once more for the last
        // 20.
        GTPRole role = null;
        GTPGroup entityGroup = null;

        // Shared with grantInBatch so that grants of the same kind reuse a statement, which
        // persistPreparedStatements then executes in one flush.
        Map<String, PreparedStatement> psMap = new TreeMap<String, PreparedStatement>();
        int noOfFilesBatched = 0;
        Connection connection = null;

        try
        {
            connection = PoolBrokerService.getConnection();
            for (final Iterator roleIterator = getEntityRoles().iterator(); roleIterator.hasNext();)
            {
                role = (GTPRole) roleIterator.next();
                // The group name is formed on each pass from the user's company abbreviation and
                // the entity abbreviation, the same form used by revokeAll, so revoke and grant
                // act on the same group.
                entityGroup = GTPSecurity.getGroup(user.getCompany_abbv_name() + "/" + getUserEntity().getAbbv_name().getStringValue());
                GTPSecurity.grantInBatch(user, entityGroup, role, psMap, connection);
                noOfFilesBatched++;

                // Flushes when the batched count reaches the configured maximum, then resets the
                // counter so the next batch starts from zero.
                if (noOfFilesBatched >= DefaultResourceProvider.maxBatchSize)
                {
                    Utils.persistPreparedStatements(psMap);
                    noOfFilesBatched = 0;
                }
            }

            // Flushes a partial last batch. With no roles at all, nothing is executed.
            if (noOfFilesBatched > 0)
            {
                Utils.persistPreparedStatements(psMap);
            }
        }
        catch (Exception se)
        {
            // Any failure, including getConnection, is wrapped as a GTPException titled "Save
            // roles".
            throw (new GTPException("Save roles", se));
        }
        finally
        {
            // Runs on success and failure alike: the batched statements are closed first, then the
            // connection.
            Utils.closePreparedStatementsMap(psMap);
            Utils.closeResources(connection);
        }
    } // end saveRoles

    /**
     * Setter for property entity.
     * @param userEntity New value of property entity.
     */
    public void setEntity(final UserEntity userEntity)
    {
        // Replaces the held UserEntity object, which saveUserEntities then fills with the user id
        // and saves.
        this.userEntity = userEntity;
    }

    /**
     * Setter for property entityRoles.
     * @param entityRoles New value of property entityRoles.
     */
    public void setEntityRoles(final List<GTPRole> entityRoles)
    {
        // Stores the given list reference as is. saveRoles and setEntityAudit iterate it, so it
        // should not be null by the time they run.
        this.entityRoles = entityRoles;
    }
}
