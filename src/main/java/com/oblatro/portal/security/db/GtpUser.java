/*
 * Adds no members; inherits everything from BaseGtpUser and is typed as Torque Persistent.
 */
package com.oblatro.portal.security.db;

import org.apache.torque.om.Persistent;

public class GtpUser
	extends BaseGtpUser
    implements Persistent
{
}
