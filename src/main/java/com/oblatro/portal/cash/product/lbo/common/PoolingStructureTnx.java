/*
 * Holds one maker/checker transaction on a pooling structure as a bulk object stored in
 * GTP_LIQ_STRUCTURE_TNX. It combines the structure's own fields (effective date, description,
 * code, company, structure id, reference, entity) with transaction fields (maker and checker ids
 * and timestamps, transaction id, type and status codes, return comments). Each column is a public
 * field object, and the constructor registers them through initAllFields once they exist. A record
 * is identified by structure_id plus tnx_id, and initialize loads it from a key map. Both isEmpty
 * and isValid depend only on structure_id, company_id and tnx_id being set.
 */
package com.oblatro.portal.cash.product.lbo.common;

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

public class PoolingStructureTnx extends BulkObject implements Transaction 
{
    // Fields of pool structure
    
    public DateField effective_date = new DateField();
    
    /**
     * The constructor argument sizes each StringField: 100 here, and 35 for the code, reference
     * and entity fields below.
     */
    public StringField description = new StringField(100);
    
    public StringField structure_code = new StringField(35);    
    
    public IdField company_id = new IdField();
    
    public IdField structure_id = new IdField();
    
    public StringField reference = new StringField(35);

    /** The customer's entity the structure belongs to (the bank's search narrows to it: struct.ENTITY). */
    public StringField entity = new StringField(35);

    public StringField getEntity() {
        return entity;
    }
    
    // Fields for the tnx
    
    public IntegerField  maker_id   = new IntegerField();
    
    public IntegerField  checker_id   = new IntegerField();
 
    /**
     * The transaction id is a 20-character string, unlike the numeric-looking IdField of
     * structure_id, and together they form the key in getKeys.
     */
    public StringField       tnx_id   = new StringField(20);
    
    public DateField     maker_dttm   = new DateField();
    
    public DateField     checker_dttm = new DateField();
 
    public StringField       tnx_type_code   = new StringField(2);
    
    public StringField       tnx_stat_code   = new StringField(2);
    
    public StringField    return_comments    = new StringField(250);
    
    /**
     * A plain String rather than a bulk field object, so it is reachable only through its own
     * getter and setter, not through the field registration done in the constructor.
     */
    private String makerUserName = null;
    
    public IdField copy_structure_id = new IdField();

    public PoolingStructureTnx()
    {
        super();
        // Runs in the constructor body, after every field initializer above has created its field
        // object, so each field is already present when registered.
        initAllFields();
    }

    public String getAuditType() 
    {
        // A fixed audit type code for this record type.
        return "42";
    }

    public DateField getChecker_dttm() 
    {
        return checker_dttm;
    }

    public IntegerField getChecker_id() 
    {
        return checker_id;
    }

    public IdField getCompany_id() 
    {
        return company_id;
    }

    public IdField getCopy_structure_id() 
    {
        return copy_structure_id;
    }

    public String getDatabaseTableName() 
    {
        return "GTP_LIQ_STRUCTURE_TNX";
    }

    public StringField getDescription() 
    {
        return description;
    }

    public DateField getEffective_date() 
    {
        return effective_date;
    }

    public List getKeys() 
    {
        // A new list on every call, in the order structure_id then tnx_id. The entries must match
        // the field names exactly.
        List arrayOfKeys = new ArrayList();
        arrayOfKeys.add("structure_id");
        arrayOfKeys.add("tnx_id");
        return arrayOfKeys;
    }

    public DateField getMaker_dttm() 
    {
        return maker_dttm;
    }

    public IntegerField getMaker_id() 
    {
        return maker_id;
    }

    public String getMakerUserName() 
    {
        return makerUserName;
    }

    public StringField getReference() 
    {
        return reference;
    }

    public StringField getReturn_comments() 
    {
        return return_comments;
    }

    public StringField getStructure_code() 
    {
        return structure_code;
    }

    public IdField getStructure_id() 
    {
        return structure_id;
    }

    public StringField getTnx_id() 
    {
        return tnx_id;
    }

    public StringField getTnx_stat_code() 
    {
        return tnx_stat_code;
    }

    public StringField getTnx_type_code() 
    {
        return tnx_type_code;
    }

    public boolean isEmpty() 
    {
        // True as soon as any one of the three identifying fields is null. For example,
        // structure_id 5 and company_id 2 with no tnx_id gives true here and false from isValid,
        // so the two methods are always opposites.
        if (structure_id.isNull() || company_id.isNull() || tnx_id.isNull()) 
        {
            return true;
        }
        return false;
    }

    public boolean isValid() 
    {
        return !structure_id.isNull() && !company_id.isNull() && !tnx_id.isNull();
    }

    public void save() 
    {

    }

    /**
     * Each setter swaps in a new field object rather than writing a value into the existing one,
     * so any reference a caller kept to the old field no longer reflects this record.
     */
    public void setChecker_dttm(DateField checker_dttm) 
    {
        this.checker_dttm = checker_dttm;
    }

    public void setChecker_id(IntegerField checker_id) 
    {
        this.checker_id = checker_id;
    }

    public void setCompany_id(IdField company_id) 
    {
        this.company_id = company_id;
    }

    public void setCopy_structure_id(IdField copy_structure_id) 
    {
        this.copy_structure_id = copy_structure_id;
    }

    public void setDescription(StringField description) 
    {
        this.description = description;
    }

    public void setEffective_date(DateField effective_date) 
    {
        this.effective_date = effective_date;
    }

    public void setMaker_dttm(DateField maker_dttm) 
    {
        this.maker_dttm = maker_dttm;
    }

    public void setMaker_id(IntegerField maker_id) 
    {
        this.maker_id = maker_id;
    }

    public void setMakerUserName(String makerUserName) 
    {
        this.makerUserName = makerUserName;
    }

    public void setReference(StringField reference) 
    {
        this.reference = reference;
    }

    public void setReturn_comments(StringField return_comments) 
    {
        this.return_comments = return_comments;
    }

    public void setStructure_code(StringField structure_code) 
    {
        this.structure_code = structure_code;
    }

    public void setStructure_id(IdField structure_id) 
    {
        this.structure_id = structure_id;
    }

    public void setTnx_id(StringField tnx_id) 
    {
        this.tnx_id = tnx_id;
    }

    public void setTnx_stat_code(StringField tnx_stat_code) 
    {
        this.tnx_stat_code = tnx_stat_code;
    }

    public void setTnx_type_code(StringField tnx_type_code) 
    {
        this.tnx_type_code = tnx_type_code;
    }

    /**
     * Turns the key map into references through getReferences and loads the matching row with
     * retrieveFromDB. Any GTPException from either step reaches the caller.
     */
    protected void initialize(Map keys) throws GTPException 
    {
        retrieveFromDB(getReferences(keys));
    }
    
}
