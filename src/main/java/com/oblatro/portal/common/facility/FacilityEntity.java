/*
 * Maps one row of GTP_FACILITY_ENTITY, which links a facility to an entity and is keyed by the
 * pair facility_id and entity_id. The constructor creates the three fields before calling
 * initAllFields. Loading goes through the inherited retrieveFromDB, either from a key map in
 * initialize or from the two ids given as strings. The XML export carries only the entity's short
 * name.
 */
package com.oblatro.portal.common.facility;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FacilityEntity extends BulkObject 
{ 
    
    // ****************************************************
    // Attributes
    // ****************************************************		
    public IdField                  facility_id;
    public IdField                  entity_id;
    public StringField              entity_abbv_name;
    
    // ****************************************************
    // Constructor
    // ****************************************************
    public FacilityEntity ()
    {
        super();
        facility_id      = new IdField();
        entity_id        = new IdField();
        entity_abbv_name = new StringField(35);
        // Called only after all three fields have been assigned.
        initAllFields();
    }
    
    
    // ****************************************************
    // Utilities
    // ****************************************************
    
    public String getAuditType ()
    {
        // No audit type, unlike FacilityMaster, which returns a fixed code.
        return null;
    }
    
    public String getDatabaseTableName ()
    {
        return "GTP_FACILITY_ENTITY";
    }
    
    public StringField getEntity_abbv_name() 
    {
        return entity_abbv_name;
    }


    public IdField getEntity_id() 
    {
        return entity_id;
    }


    public IdField getFacility_id() 
    {
        return facility_id;
    }

    
    public List getKeys ()
    {
        // Both names together form the key, listed facility_id first and then entity_id.
        List arrayOfKeys = new ArrayList();
        arrayOfKeys.add ("facility_id");
        arrayOfKeys.add ("entity_id");
        return arrayOfKeys;
    }
    
    protected void initialize(Map keys) throws GTPException 
    {
        retrieveFromDB (getReferences (keys));
    }


    public boolean isEmpty() 
    {
        // Empty only when both ids are null, so one set id is enough to make the row non-empty.
        if (facility_id.isNull() && entity_id.isNull()) 
        {
            return true;
        }
        return false;
    }

    public boolean isValid() 
    {
        // This is the exact negation of isEmpty: the row is valid when at least one id holds a
        // value.
        if (facility_id.isNull() && entity_id.isNull()) return false;
        else                                            return true;
    }


    public void retrieveFromDB (String facility_id, String entity_id) throws GTPException 
    {      
        BulkReferencesSet refsSet = new BulkReferencesSet();            
        // References are added entity_id first, the reverse of getKeys, and each pairs a column
        // name with the raw string value.
        refsSet.add (new BulkReference ("entity_id",  entity_id));
        refsSet.add (new BulkReference ("facility_id", facility_id));
        retrieveFromDB (refsSet);
    }


    public void setEntity_abbv_name( StringField entity_abbv_name )
    {
        this.entity_abbv_name = entity_abbv_name;
    }


    public void setEntity_id( IdField entity_id )
    {
        this.entity_id = entity_id;
    }


    public void setFacility_id( IdField facility_id )
    {
        this.facility_id = facility_id;
    }

    public String toExportedXML ()
    {
        StringBuffer sb = new StringBuffer();
        // Only entity_abbv_name is exported; both ids are left out of the XML.
        sb.append (entity_abbv_name.toExportedXML());
        return sb.toString();
    }
}
