/*
 * Declares no members, so every behaviour comes unchanged from BaseGtpUserPeer.
 */
package com.oblatro.portal.security.db;

public class GtpUserPeer
    extends BaseGtpUserPeer
{
}
