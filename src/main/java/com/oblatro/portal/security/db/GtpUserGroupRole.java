package com.oblatro.portal.security.db;

import org.apache.torque.om.Persistent;

/**
 * This class bridges the many-to-many relationships between Users, Groups and
 * Roles.
 */
public class GtpUserGroupRole
    extends BaseGtpUserGroupRole
    implements Persistent
{
}
