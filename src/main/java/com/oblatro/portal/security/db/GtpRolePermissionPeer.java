/*
 * Peer class for role-permission rows, inheriting everything from BaseGtpRolePermissionPeer.
 */
package com.oblatro.portal.security.db;

public class GtpRolePermissionPeer
		extends BaseGtpRolePermissionPeer
{
}
