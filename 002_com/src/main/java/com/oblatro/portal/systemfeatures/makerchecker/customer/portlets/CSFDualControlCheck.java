package com.oblatro.portal.systemfeatures.makerchecker.customer.portlets;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

/**
 * Checks whether the company of a user has dual control enabled.
 */
public class CSFDualControlCheck {
    
    public static final String DUAL_CONTROL = "dual_control";
    
    public static final String DUAL_CONTROL_ENABLED = "01";
    
    public static final String DUAL_CONTROL_DISABLED = "02";

    /**
     * Returns true if the user's company has dual control enabled; false otherwise or on error.
     */
    public static boolean isDualControlEnabled(GTPUser user) {
        try {
            // Looks the company up by id, not by name and type as the list portlet does.
            GTPCompany customerCompany = GTPSecurity.getCompany(user
                    .getCompanyId());
            // Only the exact code 01 enables dual control; 02, null or any other value means
            // disabled.
            if (!DUAL_CONTROL_ENABLED.equals(customerCompany.getDualControl())) {
                return false;
            }
        } catch (Exception e) {
            // Any lookup failure is reported and treated as disabled, so callers fall back to the
            // plain user list.
            new GTPException(
                    "Error while processing CSFDualControlCheck.isDualControlEnabled",
                    e).toECS(user.getLanguage(), "ERROR_MSG_GLOGAL_FORM");
            return false;
        }
        return true;
    }

}
