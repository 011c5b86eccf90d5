/*
 * Peer class for company-role rows; everything is inherited from BaseGtpCompanyRolePeer.
 */
package com.oblatro.portal.security.db;

public class GtpCompanyRolePeer
		extends BaseGtpCompanyRolePeer
{
}
