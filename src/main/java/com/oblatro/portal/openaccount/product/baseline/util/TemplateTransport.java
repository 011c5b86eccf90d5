/*
 * Holds one transport leg of a template as field objects stored in the GTP_TEMPLATE_TRANSPORT
 * table, keyed by template_id, company_id and transport_id. An instance can be copied from a
 * Transport through completeWith, loaded through retrieveFromDB, or written through saveIntoDB,
 * which first draws a transport_id from a sequence when none is set. isEmpty and isValid check
 * which fields are null. toExportedXML writes the identifying fields and then only the location
 * fields picked by transport_mode and transport_sub_type. Equality and hashing follow transport_id
 * once it is set.
 */
package com.oblatro.portal.openaccount.product.baseline.util;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.TemplateElementProduct;

import java.util.ArrayList;
import java.util.List;

public class TemplateTransport extends TemplateElementProduct
{

	/**
	 * Draws the next value of the GTP_TRANSPORT_SEQ sequence, the same sequence name Transport
	 * uses, and wraps any failure of the lookup in a GTPException so callers deal with one
	 * exception type.
	 */
	private static Integer generateId() throws GTPException {
		try { 
			return new Integer(Utils.getNextId( "GTP_TRANSPORT_SEQ" ));
		} catch (Exception e) {
			throw new GTPException( null, "Template Transport Id Generator", e );
		}
	}
	
	/**
	 * Part of the row key; it stays null until saveIntoDB assigns one, and equals and hashCode
	 * compare it once it is set.
	 */
	public IdField transport_id = new IdField();
	/**
	 * In toExportedXML, the values "01", "02", "03" and "04" each pick a group of location fields;
	 * any other non-null value exports none of them.
	 */
	public StringField transport_mode = new StringField();
	public StringField transport_type = new StringField();
	public IdField transport_group = new IdField();
	/**
	 * When a mode is set, sub type "01" picks the loading, port-of-loading or receipt field for
	 * export, and any other value, null included, picks the discharge or delivery side.
	 */
	public StringField transport_sub_type = new StringField();
	public StringField airport_loading_name = new StringField();
	public StringField airport_discharge_name = new StringField();
	public StringField airport_loading_code = new StringField();
	public StringField airport_discharge_code = new StringField();
	public StringField town_loading = new StringField();
	public StringField town_discharge = new StringField();
	public StringField port_loading = new StringField();
	public StringField port_discharge = new StringField();
	public StringField place_receipt = new StringField();
	public StringField place_delivery = new StringField();
	public StringField taking_in_charge = new StringField();
	public StringField place_final_dest = new StringField();

	public TemplateTransport() {
		initAllFields();
	}
	
    /**
     * Copies values from src only when src is not empty, so an empty src leaves every field as
     * this() initialised it; no field is cleared after the copy.
     */
    public TemplateTransport(Transport src) throws GTPException {
    	this();
		if (!src.isEmpty() ) {
			completeWith( src );
		}
    }

	public StringField getAirport_discharge_code() {
		return airport_discharge_code;
	}

	public StringField getAirport_discharge_name() {
		return airport_discharge_name;
	}

	public StringField getAirport_loading_code() {
		return airport_loading_code;
	}

	public StringField getAirport_loading_name() {
		return airport_loading_name;
	}


	@Override
	public String getDatabaseTableName() {
		return "GTP_TEMPLATE_TRANSPORT";
	}


	/**
	 * Returns a new list on each call, naming the key columns in the order template_id,
	 * company_id, transport_id; retrieveFromDB below builds its references under the same names.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public List getKeys() {
		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("template_id");
		arrayOfKeys.add("company_id");
		arrayOfKeys.add("transport_id");
		return arrayOfKeys;
	}

	public StringField getPlace_delivery() {
		return place_delivery;
	}

	public StringField getPlace_final_dest() {
		return place_final_dest;
	}

	public StringField getPlace_receipt() {
		return place_receipt;
	}

	public StringField getPort_discharge() {
		return port_discharge;
	}

	public StringField getPort_loading() {
		return port_loading;
	}

	public StringField getTaking_in_charge() {
		return taking_in_charge;
	}

	public StringField getTown_discharge() {
		return town_discharge;
	}

	public StringField getTown_loading() {
		return town_loading;
	}
	public IdField getTransport_group() {
		return transport_group;
	}

	
	public IdField getTransport_id() {
		return transport_id;
	}

	public StringField getTransport_mode() {
		return transport_mode;
	}
	public StringField getTransport_sub_type() {
		return transport_sub_type;
	}
    
	
	public StringField getTransport_type() {
		return transport_type;
	}


	/**
	 * Once transport_id is set, the hash is its int value, so an id of 42 hashes to 42, which
	 * matches equals. With no id, the inherited hash is used, so the hash can change when
	 * saveIntoDB assigns an id.
	 */
	@Override
	public int hashCode() {
		if (getTransport_id().isNull())
			return super.hashCode();
		return getTransport_id().getValue().intValue();
	}

	/**
	 * Only transport_id is compared, so two objects with the same id are equal whatever their
	 * other fields hold; when this object has no id, the inherited equals decides.
	 */
	@Override
	public boolean equals(Object obj) {
		if (getTransport_id().isNull())
			return super.equals(obj);
		if (obj instanceof TemplateTransport) {
			TemplateTransport templateTransport = (TemplateTransport) obj;
			return (getTransport_id().getValue().equals(templateTransport.getTransport_id().getValue()));
		} 
		return false;
	}
	

	/**
	 * True only when every listed field is null. transport_id, transport_mode, transport_type,
	 * transport_group, transport_sub_type and taking_in_charge are not checked, so an object
	 * holding only those still counts as empty, and Transport's constructor from a template skips
	 * copying it.
	 */
	@Override
	public boolean isEmpty() {
		if (	brch_code.isNull() &&
				company_id.isNull() &&
				template_id.isNull() &&
				airport_loading_code.isNull() &&
				airport_discharge_code.isNull() &&
				airport_loading_name.isNull() &&
				airport_discharge_name.isNull() &&
				town_loading.isNull() &&
				town_discharge.isNull() &&
				port_discharge.isNull() &&
				port_loading.isNull() &&
				place_delivery.isNull() &&
				place_receipt.isNull() &&
				place_final_dest.isNull() 
				)
			return true;
		else
			return false;		
	}

	/**
	 * Requires brch_code and template_id plus at least one of ten location fields; the airport
	 * names alone do not count, and company_id is not required. For example, setting only
	 * brch_code, template_id and port_loading gives true.
	 */
	@Override
	public boolean isValid() {
		return (!brch_code.isNull() && 
				!template_id.isNull() &&
				(
					!airport_loading_code.isNull()||
					!airport_discharge_code.isNull()||
					!town_loading.isNull() ||
					!town_discharge.isNull() ||
					!port_discharge.isNull() ||
					!port_loading.isNull() ||
					!place_delivery.isNull() ||
					!place_receipt.isNull() ||
					!place_final_dest.isNull() || 
					!taking_in_charge.isNull()
						
				));
	}

	/**
	 * Builds one reference per key column, turning company_id into its decimal string, and hands
	 * them to the inherited retrieveFromDB.
	 */
	public void retrieveFromDB(String template_id, int company_id, String transport_id) throws GTPException {
		BulkReferencesSet references = new BulkReferencesSet();
		references.add( new BulkReference( "template_id",template_id));
		references.add( new BulkReference( "company_id",Integer.toString(company_id)) );
		references.add( new BulkReference( "transport_id",transport_id) );
		retrieveFromDB( references);
	}
	
	/**
	 * Assigns an id only when none is set, so saving an object that already has one keeps it. The
	 * id must be in place before the inherited save, because transport_id is one of the key
	 * columns.
	 */
	@Override
	public void saveIntoDB() throws GTPException {
		if (getTransport_id().isNull())
			getTransport_id().setValue( generateId() );
		super.saveIntoDB();
	}
	
	
	
	public void setAirport_discharge_code(StringField airport_discharge_code) {
		this.airport_discharge_code = airport_discharge_code;
	}

	public void setAirport_discharge_name(StringField airport_discharge_name) {
		this.airport_discharge_name = airport_discharge_name;
	}

	public void setAirport_loading_code(StringField airport_loading_code) {
		this.airport_loading_code = airport_loading_code;
	}

	public void setAirport_loading_name(StringField airport_loading_name) {
		this.airport_loading_name = airport_loading_name;
	}

	public void setPlace_delivery(StringField place_delivery) {
		this.place_delivery = place_delivery;
	}

	public void setPlace_final_dest(StringField place_final_dest) {
		this.place_final_dest = place_final_dest;
	}

	public void setPlace_receipt(StringField place_receipt) {
		this.place_receipt = place_receipt;
	}

	public void setPort_discharge(StringField port_discharge) {
		this.port_discharge = port_discharge;
	}

	public void setPort_loading(StringField port_loading) {
		this.port_loading = port_loading;
	}

	public void setTaking_in_charge(StringField taking_in_charge) {
		this.taking_in_charge = taking_in_charge;
	}

	public void setTown_discharge(StringField town_discharge) {
		this.town_discharge = town_discharge;
	}

	public void setTown_loading(StringField town_loading) {
		this.town_loading = town_loading;
	}

	public void setTransport_group(IdField transport_group) {
		this.transport_group = transport_group;
	}

	public void setTransport_id(IdField transport_id) {
		this.transport_id = transport_id;
	}

	public void setTransport_mode(StringField transport_mode) {
		this.transport_mode = transport_mode;
	}

	public void setTransport_sub_type(CodeField transport_sub_type) {
		this.transport_sub_type = transport_sub_type;
	}

	public void setTransport_type(StringField transport_type) {
		this.transport_type = transport_type;
	}

	/**
	 * Always writes branch, company, template and the four transport classification fields first,
	 * then one branch of location fields. Example: mode "01" with sub type "02" and
	 * airport_discharge_code null appends town_discharge then airport_discharge_name, while mode
	 * "02" with sub type "01" appends port_loading alone.
	 */
	@Override
	public String toExportedXML() {
		StringBuilder xmlString = new StringBuilder("");
		xmlString.append(brch_code.toExportedXML());
		xmlString.append(company_id.toExportedXML());
		xmlString.append(template_id.toExportedXML());
		xmlString.append(transport_id.toExportedXML());
		xmlString.append(transport_mode.toExportedXML());
		xmlString.append(transport_type.toExportedXML());
		xmlString.append(transport_group.toExportedXML());
		xmlString.append(transport_sub_type.toExportedXML());
		if (transport_mode.getValue() != null){
			if("01".equals(transport_mode.getValue())){
				if("01".equals(transport_sub_type.getValue())){
					if (airport_loading_code.getValue()!= null){
						xmlString.append(airport_loading_code.toExportedXML());
					}else{
						xmlString.append(airport_loading_name.toExportedXML());
						xmlString.append(town_loading.toExportedXML());
					}
				}else if (airport_discharge_code.getValue()!= null){
					xmlString.append(airport_discharge_code.toExportedXML());
				}else{
					xmlString.append(town_discharge.toExportedXML());
					xmlString.append(airport_discharge_name.toExportedXML());
				}
			}else if ("02".equals(transport_mode.getValue())){
				if("01".equals(transport_sub_type.getValue())){
					xmlString.append(port_loading.toExportedXML());
				}else{
					xmlString.append(port_discharge.toExportedXML());
				}
			}else if("03".equals(transport_mode.getValue()) || "04".equals(transport_mode.getValue())){
				if("01".equals(transport_sub_type.getValue())){
					xmlString.append(place_receipt.toExportedXML());
				}else{
					xmlString.append(place_delivery.toExportedXML());
				}
			}
		}else{
			// No transport mode: export the first filled place only
			if(place_receipt.getValue()!= null && "01".equals(transport_sub_type.getValue())){
				xmlString.append(place_receipt.toExportedXML());
			}else if(place_delivery.getValue()!= null && "02".equals(transport_sub_type.getValue())){
				xmlString.append(place_delivery.toExportedXML());
			}else if(taking_in_charge.getValue()!= null){
				// Reached when neither place_receipt nor place_delivery matched its sub type. For
				// example, sub type "01" with place_receipt null and taking_in_charge set exports
				// taking_in_charge.
				xmlString.append(taking_in_charge.toExportedXML());
			}else if(place_final_dest.getValue()!= null){
				xmlString.append(place_final_dest.toExportedXML());
			}
		}
		return xmlString.toString();
	}
	
	
	
	
}
