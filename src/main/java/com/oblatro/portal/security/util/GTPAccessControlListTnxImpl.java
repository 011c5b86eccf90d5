package com.oblatro.portal.security.util;

import java.util.Map;

/**
 * This class represents a user's access control list for a particular
 * Transaction and provides methods for querying it to determine what operations
 * the user is allowed to perform.
 * 
 */
public class GTPAccessControlListTnxImpl extends GTPAccessControlListImpl implements GTPAccessControlListTnx
{
    /**
     * The set of all permissions associated with a role.
     */
    private final Map roleSets;

    /**
     * The set of all permissions associated with particular GTPGroup.
     */
    private final Map permissionSets;

    /**
     * User-supplied name for the ACL. Can be used to distinguish from one
     * another if multiple ACL's are maintained in a session.
     * */
    private String name;

    /**
     * Creates an Access Control List for a user.
     * 
     * @param roleSets
     *            Permissions for particular roles.
     * @param permissionSets
     *            Permissions for a user within each group.
     */
    public GTPAccessControlListTnxImpl(Map roleSets, Map permissionSets)
    {
    	// The superclass keeps these same map references and answers every query with them. This
    	// subclass only adds the transaction marker interface.
    	super(roleSets, permissionSets);
        this.roleSets = roleSets;
        this.permissionSets = permissionSets;
    }

}
