/*
 * Peer class for group rows, inheriting everything from BaseGtpGroupPeer.
 */
package com.oblatro.portal.security.db;

public class GtpGroupPeer
		extends BaseGtpGroupPeer
{
}
