/*
 * Holds audit-related constants and a single lookup that finds the audit action configured for an
 * external product action. auditFCMactionSearch builds a LargeParameterKey for parameter P804,
 * scoped to the user's company and keyed by product name and action, and asks LargeParameterData
 * for the best match.
 */
package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPUser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper methods for the external products
 */
public class ExternalProductUtils {

	public static final String AUDIT_ACTION = "ACTIONCODE";
    public static final String AUDIT_PRODUCT = "PRODUCT";
    public static final String AUDIT_EXTERNAL_PRODUCTNAME = "audit.external.product.name";

    private static final Logger LOG = LoggerFactory.getLogger(ExternalProductUtils.class);

    private ExternalProductUtils(){

    }

    /**
     *
     * @param user
     * @param productAction
     * @return the best matching audit action, or null if it could not be retrieved
     */

    public static LargeParameterData auditFCMactionSearch(final GTPUser user, final String productAction) {

    	// The product name comes from configuration and defaults to an empty string.
    	final String auditExternalAppName = JetspeedResources.getString(AUDIT_EXTERNAL_PRODUCTNAME, "");
    	LargeParameterData auditaction = null;

    	final LargeParameterKey key = new LargeParameterKey();
        key.setParm_id("P804");
        key.setCompany_id(user.getCompanyId());
        key.setBrch_code("00001");  //Best Match
        key.addKey("KEY_1", auditExternalAppName);  //Product Name
        key.addKey("KEY_2", productAction); //Action

		// A lookup failure is only logged, so callers get null and must check for it.
		try
		{
			auditaction = LargeParameterData.retrieveBestMatchLargeParameterData(key);
		}
		catch (final GTPException e)
		{
			LOG.error("Unable to retrieve the data for SDK audit entries", e);
		}

		return auditaction;
    }
 }
