package com.oblatro.portal.core.om.dbpsml;

import org.apache.torque.TorqueException;

/**
 * The Torque manager of the JetspeedUserProfile objects; the queries are those of
 * BaseJetspeedUserProfileManager.
 */
public class JetspeedUserProfileManager
    extends BaseJetspeedUserProfileManager
{
    /**
     * Creates the manager of the JetspeedUserProfile objects.
     *
     * @throws TorqueException
     */
    public JetspeedUserProfileManager()
        throws TorqueException
    {
        super();
        setClassName(MANAGED_CLASS);
    }
}
