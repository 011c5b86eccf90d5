/*
 * Peer class for customer-bank rows, inheriting everything from BaseGtpCustomerBankPeer.
 */
package com.oblatro.portal.security.db;

public class GtpCustomerBankPeer
		extends BaseGtpCustomerBankPeer
{
}
