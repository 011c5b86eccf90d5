package com.oblatro.portal.core.om.dbpsml;

/**
 * The peer of the role profile table. All the queries are those of BaseJetspeedRoleProfilePeer;
 * this class is the one the base peer and the OM objects go through.
 */
public class JetspeedRoleProfilePeer
    extends BaseJetspeedRoleProfilePeer
{
}
