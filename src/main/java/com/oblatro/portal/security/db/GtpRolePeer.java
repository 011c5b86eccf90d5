/*
 * Peer class for role rows, inheriting everything from BaseGtpRolePeer.
 */
package com.oblatro.portal.security.db;

public class GtpRolePeer
		extends BaseGtpRolePeer
{
}
