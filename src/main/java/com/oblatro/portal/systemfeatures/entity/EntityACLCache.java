/*
 * Builds and serves the access control list for one entity within a company. getACL hands all four
 * identifiers to FAOApplicationCacheUtils.getEntityAclCache. loadACL builds a list afresh from the
 * roles EntityRoleSet returns for the entity, converting each role to a GTPRole and collecting its
 * permissions under the entity's group. setDirty drops the entry stored under a company's
 * abbreviated name from the "entityAclCache" region of ApplicationCache. The single shared
 * instance is created lazily by getInstance.
 */
package com.oblatro.portal.systemfeatures.entity;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.cache.ApplicationCache;
import com.oblatro.portal.core.cache.FAOApplicationCacheUtils;
import com.oblatro.portal.product.util.EntityRole;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPPermissionSet;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.systemfeatures.entityrole.EntityRoleSet;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.turbine.util.security.DataBackendException;

public class EntityACLCache {

    /**
     * Stays null until the first getInstance call and is then reused by every later call.
     */
    private static EntityACLCache instance;
    
    public static EntityACLCache getInstance() {
        if (instance == null) {
            instance = new EntityACLCache();
        }
        return instance;
    }

    /**
     * Any DataBackendException from the cache helper is rethrown wrapped in a GTPException, and
     * other exceptions pass through unchanged.
     */
    public GTPAccessControlList getACL(String entityId, String companyAbbvName, String companyId, String entityAbbvName) throws GTPException {
        try {
            return FAOApplicationCacheUtils.getEntityAclCache(entityId, companyAbbvName, companyId, entityAbbvName);
        } catch (DataBackendException e) {
            throw new GTPException(e);
        }
    }

    public GTPAccessControlList loadACL(String entityId, String companyAbbvName, String companyId, String entityAbbvName) throws GTPException {

        // Raw maps keyed by group; each ends up with exactly one entry, the entity's group.
        HashMap roles = new HashMap();
        HashMap permissions = new HashMap();

        try {
            // The group name is company and entity abbreviations joined by a slash, so "BK1" and
            // "ENT1" give "BK1/ENT1".
            String entityGroupName = companyAbbvName + "/" + entityAbbvName;
            GTPGroup entityGroup = GTPSecurity.getGroup(entityGroupName);
            GTPRoleSet groupRoles = new GTPRoleSet();
            GTPPermissionSet groupPermissions = new GTPPermissionSet();

            EntityRoleSet entityRoleSetTemp = new EntityRoleSet();
            entityRoleSetTemp.retrieveEntityRolesFromEntity(entityId, companyId);

            Iterator iterator = entityRoleSetTemp.getListEntityRole().iterator();
            while (iterator.hasNext()) {

                // Reset for every role so a role without an owner does not take the previous
                // role's owner id.
                Integer owner_id = null;

                EntityRole entityRole = (EntityRole) iterator.next();
                String roleName = entityRole.getRoleName();
                String description = entityRole.getRole_description().getValue();
                String type = entityRole.getRoleType();
                String dest = entityRole.getRoleDest();
                Integer roleId = entityRole.getRole_id().getValue();

                // The owner id is set on the role only when the entity role has one.
                if (entityRole.getOwnerId() != null)
                    owner_id = new Integer(entityRole.getOwnerId()).intValue();

                GTPRole role = GTPSecurity.getRoleInstance();

                role.setName(roleName);
                role.setDescription(description);
                role.setDest(dest);
                role.setType(type);
                if (owner_id != null)
                    role.setOwnerId(owner_id);
                role.setId(roleId);

                groupRoles.add(role);

                // Each role's permissions are added to one set for the whole group, so the list
                // grants the group what all its roles allow together.
                GTPPermissionSet rolePermissions = GTPSecurity.getPermissions(role);
                groupPermissions.add(rolePermissions);
            }

            // Both maps use the same group key, so getAclInstance can pair the group's roles with
            // its permissions.
            roles.put(entityGroup, groupRoles);
            permissions.put(entityGroup, groupPermissions);

            return GTPSecurity.getAclInstance(roles, permissions);

        } catch (Exception e) {
            throw new GTPException(null, "Error while processing EntityACLCache.getACL(entityId, companyAbbvName, companyId, entityAbbvName)", e);
        }
    }

    /**
     * Removes the company's entry so a later lookup cannot be served from it.
     */
    public void setDirty(String companyAbbvName) {

        ApplicationCache cache = ApplicationCache.getInstance();

        cache.removeFromCache("entityAclCache", companyAbbvName);
    }
}
