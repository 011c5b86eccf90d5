/*
 * A bulk record stored in the GTP_LIMIT_ENTITY table that links a limit id to an entity id and
 * carries the entity's abbreviated name (up to 35 characters) and a limit reference (up to 20
 * characters). Both ids together form the composite key, and they decide emptiness and validity.
 * Loading can go through a facility_entity_id lookup or through the inherited key-map
 * initialization.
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

public class LimitEntity extends BulkObject {

	  public IdField limit_id = new IdField();
	  public IdField entity_id = new IdField();

	  public StringField entity_abbv_name=new StringField(35);

	  public StringField limit_reference=new StringField(20);


	  
	  public LimitEntity() {
		    super();
		    // Field initializers have already run when super() returns, so initAllFields sees all
		    // four field objects rather than nulls.
		    initAllFields();
	  }

	@Override
	public String getAuditType() {
		return null;
	}

	@Override
	public String getDatabaseTableName() {
		return "GTP_LIMIT_ENTITY";
	}

	public StringField getEntity_abbv_name() {
		return entity_abbv_name;
	}

	public IdField getEntity_id() {
		return entity_id;
	}

	@Override
	public List getKeys() {
		List arrayOfKeys=new ArrayList();
		arrayOfKeys.add("limit_id");
		arrayOfKeys.add("entity_id");
		return arrayOfKeys;
	}

	public IdField getLimit_id() {
		return limit_id;
	}

	public StringField getLimit_reference() {
		return limit_reference;
	}

	@Override
	public boolean isEmpty() {
		// True only when both ids are null; isValid is the exact negation, so a record with just
		// one id set counts as non-empty and valid.
		if(limit_id.isNull() && entity_id.isNull()) 
			return true;
		else return false;
	}

	@Override
	public boolean isValid() {
		return !limit_id.isNull() || !entity_id.isNull();
	}

	public void retrieveFromDB(String facilityEntityId) throws GTPException {
		// Wraps the single value in a one-entry reference set on facility_entity_id and delegates
		// to the inherited set-based retrieve.
		BulkReferencesSet referenceSet=new BulkReferencesSet();
		referenceSet.add(new BulkReference("facility_entity_id",facilityEntityId));
		retrieveFromDB(referenceSet);
	}



	public void setEntity_abbv_name(StringField entity_abbv_name) {
		this.entity_abbv_name = entity_abbv_name;
	}


	public void setEntity_id(IdField entity_id) {
		this.entity_id = entity_id;
	}


	public void setLimit_id(IdField limit_id) {
		this.limit_id = limit_id;
	}


	public void setLimit_reference(StringField limit_reference) {
		this.limit_reference = limit_reference;
	}

	@Override
	public String toExportedXML() {
		StringBuilder xml = new StringBuilder();
		// Only the name and the reference are exported; both ids are left out of the XML.
		xml.append(entity_abbv_name.toExportedXML());
		xml.append(limit_reference.toExportedXML());
		return xml.toString();
	}

	@Override
    protected void initialize(Map keys) throws GTPException {
		   // The key map is first turned into a reference set, then used for the database load.
		   retrieveFromDB(getReferences(keys));
    }

	
	
}
