package com.oblatro.portal.report;

import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Parameter whose visibility, when it targets the entity column, is decided per request from the
 * user's role.
 */
public class DynamicParameter extends Parameter {
    /**
     * Log.
     */
    private static final Logger LOG = LoggerFactory.getLogger(DynamicParameter.class);

    /**
     * @param runData
     *            user data.
     * @param listDef
     *            list definition.
     */
    public void updateExecutionContext(final RunData runData, final ListDef listDef) {
        super.updateExecutionContext(runData, listDef);
        final GTPUser user = (GTPUser) runData.getUser();

        // Hide the entity parameter depending on the kind of user
        try {
            // hidden changes only for customers and counterparties; other users keep the value set
            // earlier. Any exception is logged, and hidden stays as it was.
            if (GTPSecurity.isCustomer(runData)) {
                // Customers only see it when they have entities
                hidden = ((columnName.equals("entity") || getName().equals("entity"))
                        && (!user.hasEntities())) ? true : false;
            } else if (GTPSecurity.isCounterparty(runData)) {
                // Counterparties never see it
                hidden = ((columnName.equals("entity") || getName().equals("entity"))) ? true : false;
            }
        } catch (Exception e) {
            LOG.error("Dynamic Parameter, hide entity :" + e.toString());
        }
    }

}
