/*
 * Persistent role-permission link record; all its behaviour comes from BaseGtpRolePermission.
 */
package com.oblatro.portal.security.db;

import org.apache.torque.om.Persistent;

public class GtpRolePermission
        extends BaseGtpRolePermission
        implements Persistent
{
}
