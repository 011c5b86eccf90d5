/*
 * Persistent role record; all its fields and behaviour come from BaseGtpRoleTnx.
 */
package com.oblatro.portal.security.db;

import org.apache.torque.om.Persistent;

public class GtpRoleTnx
        extends BaseGtpRoleTnx
        implements Persistent
{
}
