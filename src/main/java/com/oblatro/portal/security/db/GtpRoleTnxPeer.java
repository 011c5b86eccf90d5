/*
 * Declares no members, so every behaviour comes unchanged from BaseGtpRoleTnxPeer.
 */
package com.oblatro.portal.security.db;

public class GtpRoleTnxPeer extends BaseGtpRoleTnxPeer {

}
