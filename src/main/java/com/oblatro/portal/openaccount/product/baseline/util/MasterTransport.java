package com.oblatro.portal.openaccount.product.baseline.util;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.MasterElementProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Title: MasterTransport                                                               </p>
 * <p>
 * Description:  transport structured type object.      </p>
*/

public class MasterTransport extends MasterElementProduct 
{

	/**
	* Identifier of the current transport in the current product (local to parent)
	*/
	public IdField transport_id = new IdField();

	/**
	 * Mode of transport (carrier), enumerated
	 */
	public StringField transport_mode = new StringField();

	public StringField transport_type = new StringField();
	/**
	 * Id of the group of transport for grouped transports
	 */
	public IdField transport_group = new IdField();

	/**
	 * Nature of transport  : Departure, Arrival, enumerated
	 */
	public StringField transport_sub_type = new StringField();

	/**
	 * Airport Name for an airport of loading. For transport mode '01 - air', only when applicable
	 */
	public StringField airport_loading_name = new StringField();

	/**
	 * Airport Name for an airport of discharge. For transport mode '01 - air', only when applicable
	 */
	public StringField airport_discharge_name = new StringField();

	/**
	 * Airport Code for an airport of loading. For transport mode '01 - air', only when applicable
	 */
	public StringField airport_loading_code = new StringField();

	/**
	 * Airport Code for an airport of discharge. For transport mode '01 - air', only when applicable
	 */
	public StringField airport_discharge_code = new StringField();

	/**
	 * Name of town of loading. For transport mode '01 - air', only when applicable
	 */
	public StringField town_loading = new StringField();

	/**
	 * Name of town of discharge. For transport mode '01 - air', only when applicable
	 */
	public StringField town_discharge = new StringField();

	/**
	 * Name of port of loading
	 */
	public StringField port_loading = new StringField();

	/**
	 * Name of port of discharge
	 */
	public StringField port_discharge = new StringField();

	/**
	 * Name of place of receipt. For transport mode '03 - road' and '04 - rail', only when applicable
	 */
	public StringField place_receipt = new StringField();

	/**
	 * Name of place of delivery. For transport mode '03 - road' and '04 - rail', only when applicable
	 */
	public StringField place_delivery = new StringField();

	/**
	 * Name of taking in charge, only when applicable
	 */
	public StringField taking_in_charge = new StringField();

	/**
	 * Name of Final Destination, only when applicable
	 */
	public StringField place_final_dest = new StringField();

	// Default Constructor
	public MasterTransport() {

		// Runs after the field initialisers above, so every field already exists when
		// initAllFields is called.
		initAllFields();
	}

	// Constructor
	public MasterTransport(Transport src) throws GTPException {

		// Chaining to the default constructor initialises all fields before copying. An empty
		// source leaves a fresh, blank transport.
		this();
		 if(!src.isEmpty())
			  completeWith(src);
	}
	public StringField getAirport_discharge_code() 
	{
		return airport_discharge_code;
	}

	public StringField getAirport_discharge_name() 
	{
		return airport_discharge_name;
	}

	public StringField getAirport_loading_code() 
	{
		return airport_loading_code;
	}

	public StringField getAirport_loading_name() 
	{
		return airport_loading_name;
	}

	// Abstract methods
	public String getDatabaseTableName() 
	{
		return "GTP_PRODUCT_TRANSPORT";
	}

	public List getKeys() 
	{

		// Composite key: ref_id of the parent product plus transport_id. These names must stay in
		// step with the keys built in retrieveFromDB.
		ArrayList arrayOfKeys = new ArrayList();
		arrayOfKeys.add("ref_id");
		arrayOfKeys.add("transport_id");
		return arrayOfKeys;
	}

	public StringField getPlace_delivery() 
	{
		return place_delivery;
	}

	public StringField getPlace_final_dest() 
	{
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

	public int hashCode() 
	{
		// Must agree with equals. Without an id the inherited hash is used; with one the id itself
		// is the hash, e.g. id 7 hashes to 7.
		if ( getTransport_id().isNull() )
		    return super.hashCode();
		else
			return getTransport_id().getValue();
	}

	public boolean equals( Object obj ) 
	{

	 	// Two transports with the same id are equal whatever their other fields hold. Without an
	 	// id the inherited equality applies.
	 	if ( getTransport_id().isNull() )
			  return super.equals( obj );
		  else
			if (obj instanceof MasterTransport) 
			{
				MasterTransport masterTransport = (MasterTransport)obj;
				return getTransport_id().getValue().equals( masterTransport.getTransport_id().getValue() );
			}
			else
			  return false;
	 }  

	public boolean isEmpty() 
	{
		// Empty means no owner keys and no location field set. Mode, type, sub type, group and
		// taking_in_charge are not checked, so a transport holding only those counts as empty and
		// the constructor does not copy it.
		if (
		brch_code.isNull() && company_id.isNull() && ref_id.isNull() &&
		airport_loading_code.isNull() && airport_discharge_code.isNull() &&
		airport_loading_name.isNull() && airport_discharge_name.isNull() &&
		town_loading.isNull() && town_discharge.isNull() && port_discharge.isNull() &&
		port_loading.isNull() && place_delivery.isNull() && place_receipt.isNull() &&
		place_final_dest.isNull()
		)
		  return true;
		else
		  return false;

	}

	public boolean isValid() 
	{
	    
		  // Valid needs brch_code plus at least one location: an airport code, a town, a port, a
		  // place or taking_in_charge. Airport names alone do not make it valid, and ref_id is not
		  // required here.
		  return !( brch_code.isNull() || !( !airport_loading_code.isNull() || !airport_discharge_code.isNull() || !town_loading.isNull() || !town_discharge.isNull() || !port_discharge.isNull() || !port_loading.isNull() || !place_delivery.isNull() || !place_receipt.isNull() || !place_final_dest.isNull() || !taking_in_charge.isNull() ));

	
	}

	// PK
	public void retrieveFromDB( String ref_id,
								String transport_id  ) throws GTPException {

	 	// Same key names as getKeys, so the lookup matches the composite key.
	 	BulkReferencesSet keys = new BulkReferencesSet();
		keys.add( new BulkReference( "ref_id", ref_id ) );
		keys.add( new BulkReference( "transport_id", transport_id ) );

		retrieveFromDB( keys );
	}

	public void setAirport_discharge_code(StringField airport_discharge_code) 
	{
		this.airport_discharge_code = airport_discharge_code;
	}

	public void setAirport_discharge_name(StringField airport_discharge_name) 
	{
		this.airport_discharge_name = airport_discharge_name;
	}

	public void setAirport_loading_code(StringField airport_loading_code) 
	{
		this.airport_loading_code = airport_loading_code;
	}

	public void setAirport_loading_name(StringField airport_loading_name) 
	{
		this.airport_loading_name = airport_loading_name;
	}

	public void setPlace_delivery(StringField place_delivery) 
	{
		this.place_delivery = place_delivery;
	}

	public void setPlace_final_dest(StringField place_final_dest) 
	{
		this.place_final_dest = place_final_dest;
	}

	public void setPlace_receipt(StringField place_receipt) 
	{
		this.place_receipt = place_receipt;
	}

	public void setPort_discharge(StringField port_discharge) 
	{
		this.port_discharge = port_discharge;
	}

	public void setPort_loading(StringField port_loading) 
	{
		this.port_loading = port_loading;
	}

	public void setTaking_in_charge(StringField taking_in_charge) 
	{
		this.taking_in_charge = taking_in_charge;
	}

	public void setTown_discharge(StringField town_discharge) 
	{
		this.town_discharge = town_discharge;
	}

	public void setTown_loading(StringField town_loading) 
	{
		this.town_loading = town_loading;
	}

	public void setTransport_group(IdField transport_group) 
	{
		this.transport_group = transport_group;
	}

	public void setTransport_id(IdField transport_id) 
	{
		this.transport_id = transport_id;
	}

	public void setTransport_mode(StringField transport_mode) 
	{
		this.transport_mode = transport_mode;
	}

	public void setTransport_sub_type(StringField transport_sub_type) 
	{
		this.transport_sub_type = transport_sub_type;
	}

	public void setTransport_type(StringField transport_type) 
	{
		this.transport_type = transport_type;
	}
	// Export XML (data only, no tags)
	public String toExportedXML() {

		  // Owner keys and transport attributes are always written first, in this fixed order.
		  // Only the location part below depends on mode and sub type.
		  StringBuilder exportString = new StringBuilder();

		  exportString.append( brch_code.toExportedXML() );
		  exportString.append( company_id.toExportedXML() );
		  exportString.append( ref_id.toExportedXML() );
		  exportString.append( transport_id.toExportedXML() );
		  exportString.append( transport_mode.toExportedXML() );
		  exportString.append( transport_type.toExportedXML() );
		  exportString.append( transport_group.toExportedXML() );
		  exportString.append( transport_sub_type.toExportedXML() );
		  
		  // transport mode: 01 air, 02 sea, 03 road, 04 rail; sub type: 01 departure, 02 arrival
		  if (transport_mode.getValue()!=null){
			  // Air: any sub type other than "01", including none, is handled as arrival.
			  if("01".equals(transport_mode.getValue())){
				  if ("01".equals(transport_sub_type.getValue())){
					  // A loading airport code replaces name and town. Name and town are written
					  // only when the code is absent.
					  if (airport_loading_code.getValue()!= null) exportString.append( airport_loading_code.toExportedXML() );
					  else{
						  exportString.append( airport_loading_name.toExportedXML() );
						  exportString.append( town_loading.toExportedXML() );
					  }
				  }
				  else{
					  // The discharge fallback writes town before airport name, the reverse of the
					  // loading branch.
					  if (airport_discharge_code.getValue() != null) exportString.append( airport_discharge_code.toExportedXML() );
					  else{
						  exportString.append( town_discharge.toExportedXML() );
						   exportString.append( airport_discharge_name.toExportedXML() );
					  }
				  }
				  
			  }
			  else if ("02".equals(transport_mode.getValue())){
				  // Sea writes only the port. Airport, town and place fields are ignored for this
				  // mode.
				  if ("01".equals(transport_sub_type.getValue()))    exportString.append( port_loading.toExportedXML() );
				  else  exportString.append( port_discharge.toExportedXML() );
			  }
			  else if ("03".equals(transport_mode.getValue()) || "04".equals(transport_mode.getValue())){
				  // Road and rail share one rule: receipt place on departure, delivery place
				  // otherwise. A mode value other than 01 to 04 appends no location at all.
				  if ("01".equals(transport_sub_type.getValue())) exportString.append( place_receipt.toExportedXML() );
				  else exportString.append( place_delivery.toExportedXML() );
			  }
		  }
		  else{
			  // Without a mode, only one location is written: the first that applies of receipt on
			  // departure, delivery on arrival, taking_in_charge, then final destination. E.g. sub
			  // type "02" with only place_receipt and place_final_dest set exports
			  // place_final_dest.
			  if (place_receipt.getValue() != null && "01".equals(transport_sub_type.getValue())) 
				  exportString.append( place_receipt.toExportedXML() );
			  else if (place_delivery.getValue() != null  && "02".equals(transport_sub_type.getValue())) 
				  exportString.append( place_delivery.toExportedXML() );
			  else if (taking_in_charge.getValue() != null) exportString.append( taking_in_charge.toExportedXML() );
			  else if (place_final_dest.getValue() != null) exportString.append( place_final_dest.toExportedXML() );
		  }

		  return exportString.toString();
	}
}
