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
 * Transaction record for an entity reference, stored in GTP_ENTITY_REFERENCE_TNX together with
 * maker and checker ids, timestamps and status codes.
 */
public class EntityReferenceTnx extends BulkObject implements Transaction
{
    public IntegerField maker_id = new IntegerField();

    public IntegerField checker_id = new IntegerField();

    public StringField tnx_id = new StringField( 20 );

    public DateField maker_dttm = new DateField();

    public DateField checker_dttm = new DateField();

    public StringField tnx_type_code = new StringField( 2 );

    public StringField tnx_stat_code = new StringField( 2 );

    public StringField return_comments = new StringField( 250 );

    /**
     * Built from a String rather than a maximum length, unlike every other StringField in this
     * class.
     */
    public StringField brch_code = new StringField("00001");

    public IdField customer_id = new IdField();

    public IdField bank_id = new IdField();

    public StringField bank_abbv_name = new StringField( 35 );

    public StringField customer_abbv_name = new StringField( 35 );

    public StringField reference = new StringField( 64 );

    public StringField description = new StringField( 255 );

    public IdField entity_id = new IdField();

    public static final String MAKER_ID = "MAKER_ID";

    public static final String CHECKER_ID = "CHECKER_ID";

    public static final String TNX_TYPE_CODE = "TNX_TYPE_CODE";

    public static final String TNX_STAT_CODE = "TNX_STAT_CODE";

    public static final String TNX_ID = "TNX_ID";

    public static final String MAKER_DTTM = "MAKER_DTTM";

    public static final String CHECKER_DTTM = "CHECKER_DTTM";

    public static final String RETURN_COMMENTS = "RETURN_COMMENTS";

    /**
     * Constructor
     */
    public EntityReferenceTnx()
    {
        super();
        // Called after super() because Java runs the field initializers above only once the
        // superclass constructor has returned; inside super() every field here would still be
        // null.
        initAllFields();
    }

    /**
     * Returns the audit type for this bulk object.
     * @return the audit type.
     */
    public String getAuditType()
    {
        // Same audit type as EntityRole and EntityRoleTnx.
        return "05";
    }

    /**
     * @return the bank_abbv_name
     */
    public StringField getBank_abbv_name()
    {
        return bank_abbv_name;
    }

    /**
     * @return the bank_id
     */
    public IdField getBank_id()
    {
        return bank_id;
    }

    /**
     * @return the brch_code
     */
    public StringField getBrch_code()
    {
        return brch_code;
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
     * @return the customer_abbv_name
     */
    public StringField getCustomer_abbv_name()
    {
        return customer_abbv_name;
    }

    /**
     * @return the customer_id
     */
    public IdField getCustomer_id()
    {
        return customer_id;
    }

    /**
     * Returns the database table name that this bulk object will be used with.
     * @return the database table name.
     */
    public String getDatabaseTableName()
    {
        return "GTP_ENTITY_REFERENCE_TNX";
    }

    /**
     * @return the description
     */
    public StringField getDescription()
    {
        return description;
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

        // Four-part key: reference, entity_id, tnx_id and bank_id, each spelled as the public
        // field of the same name.
        arrayOfKeys.add( "reference" );
        arrayOfKeys.add( "entity_id" );
        arrayOfKeys.add( "tnx_id" );
        arrayOfKeys.add( "bank_id" );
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
        // Always returns null, because this object holds maker_id but no login name.
        return null;
    }


    /**
     * @return the reference
     */
    public StringField getReference()
    {
        return reference;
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
     * An empty object have no fields set.
     * @return true if the bulk object represented by this class is empty.
     */
    public boolean isEmpty()
    {
        // Empty only when tnx_id, entity_id and reference are all null, so setting any one of them
        // makes the object non-empty. bank_id is a key but is not checked here.
        if(tnx_id.isNull() && entity_id.isNull() && reference.isNull())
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
        // Valid needs both entity_id and reference, while tnx_id and bank_id may be null. An
        // object with only reference set is therefore neither empty nor valid.
        return ((!entity_id.isNull()) && (!reference.isNull()));
    }

    /**
     * @param bank_abbv_name the bank_abbv_name to set
     */
    public void setBank_abbv_name( final StringField bank_abbv_name )
    {
        this.bank_abbv_name = bank_abbv_name;
    }

    /**
     * @param bank_id the bank_id to set
     */
    public void setBank_id( final IdField bank_id )
    {
        this.bank_id = bank_id;
    }

    /**
     * @param brch_code the brch_code to set
     */
    public void setBrch_code( final StringField brch_code )
    {
        this.brch_code = brch_code;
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
     * @param customer_abbv_name the customer_abbv_name to set
     */
    public void setCustomer_abbv_name( final StringField customer_abbv_name )
    {
        this.customer_abbv_name = customer_abbv_name;
    }

    /**
     * @param customer_id the customer_id to set
     */
    public void setCustomer_id( final IdField customer_id )
    {
        this.customer_id = customer_id;
    }

    /**
     * @param description the description to set
     */
    public void setDescription( final StringField description )
    {
        this.description = description;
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
     * @param reference the reference to set
     */
    public void setReference( final StringField reference )
    {
        // Replaces the field object itself, not its value, so a field obtained earlier from
        // getReference() is no longer the one this object uses. Passing null makes isEmpty() and
        // isValid() throw NullPointerException.
        this.reference = reference;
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
