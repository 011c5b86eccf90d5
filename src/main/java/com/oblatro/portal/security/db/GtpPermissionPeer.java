/*
 * Peer class for permission rows, inheriting everything from BaseGtpPermissionPeer.
 */
package com.oblatro.portal.security.db;

public class GtpPermissionPeer
		extends BaseGtpPermissionPeer
{
}
