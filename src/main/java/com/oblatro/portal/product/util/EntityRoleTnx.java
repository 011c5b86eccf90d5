package com.oblatro.portal.product.util;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.Transaction;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Transaction record for an entity-role link, stored in GTP_ENTITY_ROLE_TNX with maker and checker
 * ids, timestamps and status codes.
 */
public class EntityRoleTnx extends BulkObject implements Transaction
{
    public IdField role_id = new IdField();

    public IdField entity_id = new IdField();

    public StringField role_description = new StringField( 99 );

	public StringField tnx_id  = new StringField(20);

	public DateField maker_dttm  = new DateField();

	public DateField checker_dttm  = new DateField();

	public StringField tnx_type_code  = new StringField(2);

	public StringField tnx_stat_code  = new StringField(2);

	public StringField return_comments = new               StringField(250);

	public IntegerField maker_id = new IntegerField();

	public IntegerField checker_id = new IntegerField();

    /**
     * Plain Strings kept outside the field objects, as in EntityRole but without ownerId. They
     * stay null until set.
     */
    private String roleDest;

    private String roleType;

    private String roleName;

    /**
     * Constructor
     */
    public EntityRoleTnx()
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
     * Returns the checker_dttm
     * @return the checker_dttm
     */
    public DateField getChecker_dttm()
    {
        return checker_dttm;
    }

    /**
     * Returns the checker_id
     * @return the checker_id
     */
    public IntegerField getChecker_id()
    {
        return checker_id;
    }

    /**
     * Returns the database table name that this bulk object will be used with.
     * @return the database table name.
     */
    public String getDatabaseTableName()
    {
        return "GTP_ENTITY_ROLE_TNX";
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

        // Three-part key: role_id and entity_id as in EntityRole, plus tnx_id.
        arrayOfKeys.add( "role_id" );
        arrayOfKeys.add( "entity_id" );
        arrayOfKeys.add("tnx_id" );
        return arrayOfKeys;
    }

    /**
     * Returns the maker_dttm
     * @return the maker_dttm
     */
    public DateField getMaker_dttm()
    {
        return maker_dttm;
    }

    /**
     * Returns the maker_id
     * @return the maker_id
     */
    public IntegerField getMaker_id()
    {
        return maker_id;
    }
    
    /**
     * Returns the maker login ID
     * @return the maker user name
     */
    public String getMakerUserName()
    {
        // Always returns null, because only maker_id is held.
        return null;
    }
    
    /**
     * Returns the return_comments
     * @return the return_comments
     */
    public StringField getReturn_comments()
    {
        return return_comments;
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
     * Returns the tnx_id
     * @return the tnx_id
     */
    public StringField getTnx_id()
    {
        return tnx_id;
    }

    /**
     * Returns the tnx_stat_code
     * @return the tnx_stat_code
     */
    public StringField getTnx_stat_code()
    {
        return tnx_stat_code;
    }

    /**
     * Returns the tnx_type_code
     * @return the tnx_type_code
     */
    public StringField getTnx_type_code()
    {
        return tnx_type_code;
    }

    /**
     * Returns true if the bulk object represented by this class is empty.
     * An empty object lacks one of its key fields.
     * @return true if the bulk object represented by this class is empty.
     */
    public boolean isEmpty()
    {
        // Empty as soon as any one of the three key fields is null. EntityReferenceTnx differs: it
        // is empty only when all of its checked fields are null.
        if (  role_id.isNull() || entity_id.isNull() || tnx_id.isNull() )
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
		// Checks only entity_id and tnx_id, while isEmpty() also looks at role_id. An object with
		// entity_id and tnx_id set but role_id null is therefore both valid and empty.
		return (!entity_id.isNull() && !tnx_id.isNull()); 
    }

    /**
     * Sets the checker_dttm
     * @param checker_dttm the checker_dttm to set
     */
    public void setChecker_dttm( final DateField checker_dttm )
    {
        this.checker_dttm = checker_dttm;
    }

    /**
     * Sets the checker_id
     * @param checker_id the checker_id to set
     */
    public void setChecker_id( final IntegerField checker_id )
    {
        this.checker_id = checker_id;
    }

    /**
     * @param entity_id the entity_id to set
     */
    public void setEntity_id( final IdField entity_id )
    {
        this.entity_id = entity_id;
    }

    /**
     * Sets the maker_dttm
     * @param maker_dttm the maker_dttm to set
     */
    public void setMaker_dttm( final DateField maker_dttm )
    {
        this.maker_dttm = maker_dttm;
    }

    /**
     * Sets the maker_id
     * @param maker_id the maker_id to set
     */
    public void setMaker_id( final IntegerField maker_id )
    {
        this.maker_id = maker_id;
    }

    /**
     * Sets the return_comments
     * @param return_comments the return_comments to set
     */
    public void setReturn_comments( final StringField return_comments )
    {
        this.return_comments = return_comments;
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
        // Swaps in a new field object rather than setting a value. Passing null makes isEmpty()
        // throw NullPointerException.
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
     * Sets the tnx_id
     * @param tnx_id the tnx_id to set
     */
    public void setTnx_id( final StringField tnx_id )
    {
        this.tnx_id = tnx_id;
    }

    /**
     * Sets the tnx_stat_code
     * @param tnx_stat_code the tnx_stat_code to set
     */
    public void setTnx_stat_code( final StringField tnx_stat_code )
    {
        this.tnx_stat_code = tnx_stat_code;
    }

    /**
     * Sets the tnx_type_code
     * @param tnx_type_code the tnx_type_code to set
     */
    public void setTnx_type_code( final StringField tnx_type_code )
    {
        this.tnx_type_code = tnx_type_code;
    }

    /**
     * Initializes this bulk object from the database, using the given keys.
     * @param references the keys identifying this object.
     * @throws GTPException if the objects can't be initialized.
     */
    protected void initialize( final Map references ) throws GTPException
    {
        // The map is turned into references by getReferences before the row is read, and any
        // failure surfaces as GTPException.
        retrieveFromDB(getReferences(references));
    }
}
