package com.oblatro.portal.security.db;

/**
 * This class bridges the many-to-many relationships between Users, Groups and
 * Roles.
 */
public class GtpUserGroupRolePeer
    extends BaseGtpUserGroupRolePeer
{
}
