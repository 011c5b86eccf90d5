/*
 * Builds a dashboard widget response whose list holds the names of the permissions a user has.
 * getDashboardWidget reads those permissions straight from the user's access control list.
 * getDashboardWidgetEntityUser merges the permissions of one group per linked entity, named
 * "company abbreviation/entity abbreviation". Backend and entity lookup failures are logged and
 * only shrink the list, possibly to empty, instead of raising an exception. Both methods end with
 * the same loop copying permission names into the response.
 */
package com.oblatro.portal.webservices.apis.repository;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPPermission;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPPermissionSet;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.pojo.response.DashboardWidgetResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

/**
 * The Class DashboardWidgetRepositoryImpl.
 */
@Repository
public class DashboardWidgetRepositoryImpl implements DashboardWidgetRepository {

    /**
     * Shared logger: failed permission lookups are logged at info, failed entity retrievals at
     * error.
     */
    private static final Logger LOG = LoggerFactory.getLogger(DashboardWidgetRepositoryImpl.class);

    /*
     * (non-Javadoc)
     *
     * @see
     * com.oblatro.portal.webservices.apis.repository.DashboardWidgetRepository#
     * getDashboardWidget(com.oblatro.portal.security.GTPUser,
     * java.lang.String)
     */
    /**
     * Gets the dashboard widget.
     *
     * @param user the user
     * @param dashboardType the dashboard type
     *
     * @return the dashboard widget
     *
     * @throws GTPException the GTP exception
     */
    @Override
    public DashboardWidgetResponse getDashboardWidget(final GTPUser user, final String dashboardType) throws GTPException {
        DashboardWidgetResponse dashboardWidgetResponse = new DashboardWidgetResponse();
        // The list starts empty, so the response always carries a list even when no permission is
        // found.
        List<String> dashboardList = new ArrayList<String>();
        GTPPermissionSet userPermission = null;
        // On DataBackendException or UnknownEntityException userPermission stays null and the
        // method returns an empty list rather than throwing.
        try {
            userPermission = GTPSecurity.getACL(user).getPermissions();
        } catch (DataBackendException | UnknownEntityException e) {
            LOG.info("Error while fetching user roles.", e);
        }
        if (userPermission != null) {
            @SuppressWarnings("unchecked")
            final
            Iterator<GTPPermission> itr = userPermission.elements();
            // Names are added in the set's iteration order; dashboardType plays no part in the
            // result.
            while (itr.hasNext()) {
                GTPPermission permissionRole = itr.next();
                // Getting Permission
                String permission = permissionRole.getName();
                dashboardList.add(permission);
            }
        }
        dashboardWidgetResponse.setDashboardWidgetList(dashboardList);
        return dashboardWidgetResponse;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.oblatro.portal.webservices.apis.repository.DashboardWidgetRepository#
     * getDashboardWidgetEntityUser(org.apache.turbine.util.RunData,
     * java.lang.String)
     */
    /**
     * Gets the dashboard widget entity user.
     *
     * @param data the data
     * @param dashboardType the dashboard type
     *
     * @return the dashboard widget entity user
     *
     * @throws GTPException the GTP exception
     */
    @Override
    public DashboardWidgetResponse getDashboardWidgetEntityUser(final RunData data, final String dashboardType)
            throws GTPException {

        // The same RunData is cast to GTPRunData below, so callers must pass that subtype carrying
        // a GTPUser.
        GTPUser user = (GTPUser) data.getUser();
        List<Entity> linkedEntities = user.getEntities();
        // Read once and reused for every linked entity's group lookup.
        GTPAccessControlList userACL = ((GTPRunData) data).getUserAcl();
        Entity entity = null;
        // Stays null until the first group lookup succeeds; that first set then serves as the
        // accumulator and later sets are added into it.
        GTPPermissionSet userPermissionset = null;

        for (int i = 0; i < linkedEntities.size(); i++) {
            StringBuilder buffer = new StringBuilder();

            String entityName = linkedEntities.get(i).getAbbv_name().toString();
            // The company id comes from the run data's user, not from the linked entity, and is
            // rebuilt on every pass.
            String companyId = String.valueOf(((GTPRunData) data).getGtpUser().getCompanyId());
            // Entities with an empty abbreviation are skipped without any lookup.
            if (StringUtils.isNotEmpty(entityName)) {

                try {
                    // A failed retrieval is logged and the loop goes on with the next entity.
                    entity = Entity.retrieveFromAbbvName(entityName, companyId);
                } catch (GTPException e) {
                    LOG.error("Error while retrieving entity " + entityName + " for company with id: " + companyId, e);
                }

                if (entity != null) {
                    // Example: an entity "EU1" whose company abbreviation is "CO1" yields the
                    // group name "CO1/EU1".
                    buffer.append(entity.getCompany_abbv_name().getValue());
                    buffer.append("/");
                    buffer.append(entity.getAbbv_name().getValue());

                    try {
                        // First successful group gives the starting set; each later one is merged
                        // into it, so the result is the union over all groups.
                        if (userPermissionset == null) {
                            userPermissionset = userACL.getPermissions(GTPSecurity.getGroup(buffer.toString()));
                        } else {
                            userPermissionset.add(userACL.getPermissions(GTPSecurity.getGroup(buffer.toString())));
                        }
                    } catch (DataBackendException | UnknownEntityException e) {
                        LOG.info("Error while fetching user roles.", e);
                    }
                }
            }

        }

        // After the loop the merged set, if any, is turned into names exactly as in
        // getDashboardWidget.
        DashboardWidgetResponse dashboardWidgetResponse = new DashboardWidgetResponse();
        List<String> dashboardList = new ArrayList<String>();
        if (userPermissionset != null) {
            @SuppressWarnings("unchecked")
            final
            Iterator<GTPPermission> itr = userPermissionset.elements();
            while (itr.hasNext()) {
                GTPPermission permissionRole = itr.next();
                // Getting Permission
                String permission = permissionRole.getName();
                dashboardList.add(permission);
            }
        }

        dashboardWidgetResponse.setDashboardWidgetList(dashboardList);
        return dashboardWidgetResponse;
    }

}
