/*
 * Peer class for jurisdiction-matrix rows, inheriting everything from
 * BaseGtpJurisdictionMatrixPeer.
 */
package com.oblatro.portal.security.db;

public class GtpJurisdictionMatrixPeer
		extends BaseGtpJurisdictionMatrixPeer
{
}
