package com.oblatro.portal.ktp.common.portlets;

import com.oblatro.portal.common.portlets.ListdefPortlet;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ConcreteElement;
import org.apache.turbine.util.RunData;

/**
 * The Class ListdefWithPermissionPortlet.
 */
public class ListdefWithPermissionPortlet extends ListdefPortlet {

    /** The Constant PERMISSION_NAME. */
    protected static final String PERMISSION_NAME = "permission";

    /** The permission name. */
    protected String permissionName = null;

    /**
     * Configures the portlet and initializes member variables.
     *
     * @throws PortletException
     *             if the parent initialization fails
     */
    @Override
    public void init() throws PortletException {
        super.init();
        // Retrieve the permission name.
        permissionName = getPortletConfig().getInitParameter(PERMISSION_NAME);
    }

    /** {@inheritDoc} */
    @Override
    public ConcreteElement getContent(final RunData data) {
        // An empty or absent permission init parameter leaves the portlet open to every user.
        // Otherwise the user's ACL must grant it for their entities.
        if (!StringUtils.isEmpty(permissionName) && // only used when permission are set
            !GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), permissionName,
                ((GTPUser) data.getUser()).getEntities())) {
            // Users lacking the permission get no content at all rather than an error.
            return null;
        }
        return super.getContent(data);
    }

}
