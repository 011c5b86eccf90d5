/*
 * Holds one transport leg of a transaction, stored in GTP_PRODUCT_TRANSPORT_TNX and keyed by
 * ref_id, tnx_id and transport_id. An instance is built empty, copied from a MasterTransport,
 * another Transport or a TemplateTransport, or loaded by retrieveFromDB; saveIntoDB assigns
 * transport_id from a sequence when it is null. An is_valid flag changes how isValid judges the
 * location fields. toExportedXML exports the identifying fields plus only the location fields
 * chosen by transport_mode and transport_sub_type. Equality and hashing go by transport_id once
 * set.
 */
package com.oblatro.portal.openaccount.product.baseline.util;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.TransactionElementProduct;

import java.util.ArrayList;
import java.util.List;

public class Transport extends TransactionElementProduct
{

	/**
	 * Public, so other classes can call it; it uses the same GTP_TRANSPORT_SEQ sequence name as
	 * the template class and wraps any lookup failure in a GTPException.
	 */
	public static Integer generateId() throws GTPException {
		try { 
			return new Integer(Utils.getNextId( "GTP_TRANSPORT_SEQ" ));
		} catch (Exception e) {
			throw new GTPException( null, "Transport Id Generator", e );
		}
	}
	
	/**
	 * Key column that also drives equals and hashCode once it is non-null.
	 */
	public IdField transport_id = new IdField();
	public StringField transport_mode = new StringField();
	public StringField transport_type = new StringField();
	public IdField transport_group = new IdField();
	public StringField transport_sub_type = new StringField();
	public StringField airport_discharge_name = new StringField();
	public StringField airport_loading_name = new StringField();
	public StringField airport_discharge_code = new StringField();
	public StringField airport_loading_code = new StringField();
	public StringField town_discharge = new StringField();
	public StringField town_loading = new StringField();
	public StringField port_loading = new StringField();
	public StringField port_discharge = new StringField();
	public StringField place_receipt = new StringField();
	public StringField place_delivery = new StringField();
	public StringField taking_in_charge = new StringField();
	public StringField place_final_dest = new StringField();
	/**
	 * Read by isValid: when it equals "Y" in any case, an object with no location field set is
	 * rejected.
	 */
	public StringField is_valid = new StringField();

	public Transport() {
		initAllFields();
	}
	
    /**
     * Copies from src only when src reports itself non-empty; otherwise the fields stay as this()
     * left them.
     */
    public Transport(MasterTransport src) throws GTPException {
    	this();
		if (!src.isEmpty() ) {
			completeWith( src );
		}
    }

    /**
     * Same guard as above; no field is cleared after the copy, unlike the template constructor.
     */
    public Transport(Transport src) throws GTPException {
    	this();
		if (!src.isEmpty() ) {
			completeWith( src );
		}
    }
    
    /**
     * Like the other constructors, this one calls this() first. The transport id is cleared
     * after copying so that saveIntoDB draws a new id rather than reusing the template's.
     */
    public Transport(TemplateTransport src) throws GTPException {
    	this();
		if (!src.isEmpty() ) {
			completeWith( src );
			getTransport_id().setValue(null);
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
		return "GTP_PRODUCT_TRANSPORT_TNX";
	}

	public StringField getIs_valid() {
		return is_valid;
	}

	/**
	 * A fresh list on each call, naming the key columns ref_id, tnx_id and transport_id in that
	 * order.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public List getKeys() {
		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("ref_id");
		arrayOfKeys.add("tnx_id");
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
	 * Example: transport_id 7 gives hash 7. Before an id is set, the inherited hash is used, so
	 * the value can change when saveIntoDB assigns one.
	 */
	@Override
	public int hashCode() {
		if (getTransport_id().isNull())
			return super.hashCode();
		return getTransport_id().getValue().intValue();
	}

	/**
	 * Compares only transport_id values, so a copy with the same id equals the original even when
	 * other fields differ. Once this id is set, objects of other classes, TemplateTransport
	 * included, are never equal here.
	 */
	@Override
	public boolean equals(Object obj) {
		if (getTransport_id().isNull())
			return super.equals(obj);
		if (obj instanceof Transport) {
			Transport template = (Transport) obj;
			return (getTransport_id().getValue().equals(template.getTransport_id().getValue()));
		} 
		return false;
	}
	

	/**
	 * The airport names, taking_in_charge and the transport classification fields are not checked,
	 * so an object holding only those counts as empty, and copy constructors taking a Transport
	 * skip it.
	 */
	@Override
	public boolean isEmpty() {
		if (	brch_code.isNull() && 
				company_id.isNull() &&
				ref_id.isNull() &&
				tnx_id.isNull() &&
				airport_discharge_code.isNull() &&
				airport_loading_code.isNull() &&
				town_discharge.isNull() &&
				town_loading.isNull() &&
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
	 * validation is true only when is_valid is "Y" in any case and all ten location fields are
	 * null, and a true value makes the result false. Example: is_valid "y" with nothing but
	 * brch_code, ref_id and tnx_id set gives false, while is_valid "N" with the same fields gives
	 * true.
	 */
	@Override
	public boolean isValid() {
		boolean validation =false;
		if ("Y".equalsIgnoreCase(is_valid.getValue())){
			validation = ( airport_loading_code.isNull() &&
					airport_discharge_code.isNull() &&
					town_loading.isNull() &&
					town_discharge.isNull() &&
					port_discharge.isNull() &&
					port_loading.isNull() &&
					place_delivery.isNull() &&
					place_receipt.isNull() &&
					place_final_dest.isNull() &&
					taking_in_charge.isNull());
		}
		return (!brch_code.isNull() && 
				!ref_id.isNull() &&
				!tnx_id.isNull() &&
				!validation 
					);
	}

	/**
	 * Looks up by ref_id, company_id as a decimal string, and transport_id, then passes the
	 * references to the inherited retrieveFromDB.
	 */
	public void retrieveFromDB(String ref_id, int company_id, String transport_id) throws GTPException {
		BulkReferencesSet references = new BulkReferencesSet();
		references.add( new BulkReference( "ref_id",ref_id));
		references.add( new BulkReference( "company_id",Integer.toString(company_id)) );
		references.add( new BulkReference( "transport_id",transport_id) );
		retrieveFromDB( references);
	}
	
	/**
	 * transport_id must be set before the inherited save writes the key columns; an id already
	 * present, as after retrieveFromDB, is kept.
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

	public void setIs_valid(StringField is_valid) {
		this.is_valid = is_valid;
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

	public void setTransport_sub_type(StringField transport_sub_type) {
		this.transport_sub_type = transport_sub_type;
	}

	public void setTransport_type(StringField transport_type) {
		this.transport_type = transport_type;
	}

	/**
	 * Besides the fields the template export writes, this adds ref_id, tnx_id and is_valid before
	 * the location fields. Example: mode "03" or "04" with sub type "01" appends place_receipt;
	 * with sub type "02" or null it appends place_delivery; mode "05" appends no location field.
	 */
	@Override
	public String toExportedXML() {
		StringBuilder xmlString = new StringBuilder("");
		xmlString.append(brch_code.toExportedXML());
		xmlString.append(company_id.toExportedXML());
		xmlString.append(ref_id.toExportedXML());
		xmlString.append(tnx_id.toExportedXML());
		xmlString.append(transport_id.toExportedXML());
		xmlString.append(transport_mode.toExportedXML());
		xmlString.append(transport_type.toExportedXML());
		xmlString.append(transport_group.toExportedXML());
		xmlString.append(transport_sub_type.toExportedXML());
		xmlString.append(is_valid.toExportedXML());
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
				// Reached only when the first two tests fail, for example sub type "02" with
				// place_delivery null; then taking_in_charge wins over place_final_dest when both
				// are set.
				xmlString.append(taking_in_charge.toExportedXML());
			}else if(place_final_dest.getValue()!= null){
				xmlString.append(place_final_dest.toExportedXML());
			}
		}
		return xmlString.toString();
	}
	
	
	
	
}
