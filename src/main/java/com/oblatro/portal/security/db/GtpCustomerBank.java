/*
 * Persistent customer-bank record; all its behaviour comes from BaseGtpCustomerBank.
 */
package com.oblatro.portal.security.db;

import org.apache.torque.om.Persistent;

public class GtpCustomerBank
        extends BaseGtpCustomerBank
        implements Persistent
{
}
