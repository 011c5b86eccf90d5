package com.oblatro.portal.core.portal.factory.util.portletfactory;

import com.oblatro.portal.core.xml.peer.registrymarkup.Entry;
import com.oblatro.portal.security.GTPUser;

/**
 * Hook for security checks on portlet instantiation.
 *
 * @see SecurityException
 */
public class SecurityManager
{

    /**
     * Checks whether the given user may access the given entry.
     * No check is currently performed, so access is always granted.
     * 
     * @param entry XML Entry
     * @param gtpuser GTPUser to check
     */
    public static void checkAccess(final Entry entry, final GTPUser gtpuser)
        throws SecurityException
    {
    }

}
