package com.oblatro.portal.product.util;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Link between a role and an entity, stored in GTP_ENTITY_ROLE.
 */
public class EntityRole extends BulkObject
{
    public IdField role_id = new IdField();

    public IdField entity_id = new IdField();

    public StringField role_description = new StringField( 99 );

    /**
     * These four values are plain Strings rather than field objects, and they stay null until
     * their setters are called.
     */
    private String roleDest;

    private String roleType;

    private String roleName;

    private String ownerId;

    /**
     * Constructor
     */
    public EntityRole()
    {
        super();
        // Must follow super(), because the field initializers above run only after the superclass
        // constructor has returned.
        initAllFields();
    }

    /**
     * Returns the audit type for this bulk object.
     * @return the audit type.
     */
    public String getAuditType()
    {
        return "05";
    }

    /**
     * Returns the database table name that this bulk object will be used with.
     * @return the database table name.
     */
    public String getDatabaseTableName()
    {
        return "GTP_ENTITY_ROLE";
    }

    /**
     * @return the entity_id
     */
    public IdField getEntity_id()
    {
        return entity_id;
    }

    /**
     * Returns a list of keys for this bulk object. The keys list is used by the select,
     * update and insert methods.
     * @return the list of keys for this bulk object.
     */
    public List getKeys()
    {
        List arrayOfKeys = new ArrayList();

        // Two-part key made of role_id and entity_id, each spelled as the public field of the same
        // name.
        arrayOfKeys.add( "role_id" );
        arrayOfKeys.add( "entity_id" );
        return arrayOfKeys;
    }

    /**
     * @return the ownerId
     */
    public String getOwnerId()
    {
        return ownerId;
    }

    /**
     * @return the role_description
     */
    public StringField getRole_description()
    {
        return role_description;
    }

    /**
     * @return the role_id
     */
    public IdField getRole_id()
    {
        return role_id;
    }

    /**
     * @return the roleDest
     */
    public String getRoleDest()
    {
        return roleDest;
    }

    /**
     * @return the roleName
     */
    public String getRoleName()
    {
        return roleName;
    }

    /**
     * @return the roleType
     */
    public String getRoleType()
    {
        return roleType;
    }

    /**
     * Returns true if the bulk object represented by this class is empty.
     * An empty object lacks one of its key fields.
     * @return true if the bulk object represented by this class is empty.
     */
    public boolean isEmpty()
    {
        // Empty when either key is null, so isEmpty() always returns the exact opposite of
        // isValid().
        if( role_id.isNull() || entity_id.isNull() )
        {
            return true;
        }
        return false;
    }

    /**
     * Returns true if the bulk object represented by this class is valid.
     * The idea behind this method is to determine if the object
     * has all the essential fields to be manipulated by the other bulk utilities
     * without throwing a NullPointerException.
     * @return true if the bulk object represented by this class is valid.
     */
    public boolean isValid()
    {
        return (!entity_id.isNull() && !role_id.isNull() );
    }

    /**
     * @param entity_id the entity_id to set
     */
    public void setEntity_id( final IdField entity_id )
    {
        this.entity_id = entity_id;
    }

    /**
     * @param ownerId the ownerId to set
     */
    public void setOwnerId( String ownerId )
    {
        this.ownerId = ownerId;
    }

    /**
     * @param role_description the role_description to set
     */
    public void setRole_description( final StringField role_description )
    {
        this.role_description = role_description;
    }

    /**
     * @param role_id the role_id to set
     */
    public void setRole_id( final IdField role_id )
    {
        this.role_id = role_id;
    }

    /**
     * @param roleDest the roleDest to set
     */
    public void setRoleDest( String roleDest )
    {
        this.roleDest = roleDest;
    }

    /**
     * @param roleName the roleName to set
     */
    public void setRoleName( String roleName )
    {
        this.roleName = roleName;
    }

    /**
     * @param roleType the roleType to set
     */
    public void setRoleType( String roleType )
    {
        this.roleType = roleType;
    }

    /**
     * Initializes this bulk object from the database, using the given keys.
     * @param references the keys identifying this object.
     * @throws GTPException if the objects can't be initialized.
     */
    protected void initialize( final Map references ) throws GTPException
    {
        retrieveFromDB(getReferences(references));
    }
}
