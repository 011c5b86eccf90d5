/*
 * Peer class for company rows; everything is inherited from BaseGtpCompanyPeer.
 */
package com.oblatro.portal.security.db;

public class GtpCompanyPeer
		extends BaseGtpCompanyPeer
{
}
