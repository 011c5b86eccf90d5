/*
 * Stores one sub-schedule of a shipment in GTP_SHIPMENT_SUB_SCHEDULE, keyed by ref_id and
 * shipment_id, on top of MasterElementProduct. An instance starts empty or is filled from a
 * ShipmentSchedule runtime object through completeWith. Once shipment_id holds a value, equals and
 * hashCode compare and hash by that value alone, so two instances loaded for the same id count as
 * one in sets and maps. Without an id, both methods fall back to the inherited behaviour.
 */
package com.oblatro.portal.openaccount.product.baseline.util;

import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.MasterElementProduct;

import java.util.ArrayList;
import java.util.List;

public class MasterShipmentSchedule extends MasterElementProduct {

  public static Integer generateId() throws GTPException {
    try {
      // Draws the next value of GTP_GOODS_SEQ and wraps any failure in a GTPException.
      return new Integer(Utils.getNextId("GTP_GOODS_SEQ"));
    } catch (final Exception e) {
      throw new GTPException(null, "Master Shipment Schedule Id Generator", e);
    }
  }

  /**
   * Second half of the key from getKeys; its value also drives equals and hashCode.
   */
  public IdField shipment_id = new IdField();

  public DecimalField sub_shipment_quantity_value = new DecimalField();
  public DateField schedule_earliest_ship_date = new DateField();
  public DateField schedule_latest_ship_date = new DateField();
  
  public StringField is_valid = new StringField(1);

  public MasterShipmentSchedule() {
    initAllFields();
  }
  
  public MasterShipmentSchedule(ShipmentSchedule shipmentSchedule) throws GTPException {
    this();
    if (!shipmentSchedule.isEmpty()) {
      // If the shipment schedule is not completely null, the complete internal structure
      completeWith(shipmentSchedule);
    }
  }
  

	/**
	 * With ids 5 and 5 the result is true. With id 5 against an instance whose id is null,
	 * Integer.equals(null) gives false.
	 */
	public boolean equals(Object obj) {
		if (this.getShipment_id().isNull()) {
			return super.equals(obj);
		} else if (obj instanceof MasterShipmentSchedule) {
			MasterShipmentSchedule shipSchedule = (MasterShipmentSchedule) obj;
			return this.getShipment_id().getValue().equals(shipSchedule.getShipment_id().getValue());
		}

		return false;
	}

	public String getDatabaseTableName() {
		return "GTP_SHIPMENT_SUB_SCHEDULE";
	}

  /**
   * @return the is_valid
   */
  public StringField getIs_valid() {
    return this.is_valid;
  }

  @Override
  public List getKeys() {
	final List arrayOfKeys = new ArrayList();
    arrayOfKeys.add("ref_id");
    arrayOfKeys.add("shipment_id");
    return arrayOfKeys;
  }

  /**
   * @return the schedule_earliest_ship_date
   */
  public DateField getSchedule_earliest_ship_date() {
    return this.schedule_earliest_ship_date;
  }

  /**
   * @return the schedule_latest_ship_date
   */
  public DateField getSchedule_latest_ship_date() {
    return this.schedule_latest_ship_date;
  }

  /**
   * @return the shipment_id
   */
  public IdField getShipment_id() {
    return this.shipment_id;
  }

  /**
   * @return the sub_shipment_quantity_value
   */
  public DecimalField getSub_shipment_quantity_value() {
    return this.sub_shipment_quantity_value;
  }

  @Override
  public int hashCode() {
    // Uses the same id as equals, so equal objects hash alike; changing shipment_id while the
    // object sits in a hash collection moves its hash.
    if (this.getShipment_id().isNull()) {
      return super.hashCode();
    }
    return this.getShipment_id().getValue().hashCode();
  }

  @Override
  public boolean isEmpty() {
	  // Empty only when branch, company, reference and quantity are all null; the dates and
	  // is_valid are ignored.
	  if (this.brch_code.isNull() && this.company_id.isNull() && this.ref_id.isNull()
		&& this.sub_shipment_quantity_value.isNull()) {
	    return true;
	  }

	  return false;
  }

  @Override
  public boolean isValid() {
    // company_id is only checked for a non-null field object, so an unset company value still
    // passes, while branch, reference and quantity need actual values.
    return !this.brch_code.isNull() && this.company_id != null && !this.ref_id.isNull()
    	&& !this.sub_shipment_quantity_value.isNull();
  }

  /**
   * @param is_valid
   *            the is_valid to set
   */
  public void setIs_valid(final StringField is_valid) {
    this.is_valid = is_valid;
  }

  /**
   * @param schedule_earliest_ship_date
   *            the schedule_earliest_ship_date to set
   */
  public void setSchedule_earliest_ship_date(final DateField schedule_earliest_ship_date) {
    this.schedule_earliest_ship_date = schedule_earliest_ship_date;
  }

  /**
   * @param schedule_latest_ship_date
   *            the schedule_latest_ship_date to set
   */
  public void setSchedule_latest_ship_date(final DateField schedule_latest_ship_date) {
    this.schedule_latest_ship_date = schedule_latest_ship_date;
  }

  /**
   * @param shipment_id
   *            the shipment_id to set
   */
  public void setShipment_id(final IdField shipment_id) {
    this.shipment_id = shipment_id;
  }

  /**
   * @param sub_shipment_quantity_value
   *            the sub_shipment_quantity_value to set
   */
  public void setSub_shipment_quantity_value(final DecimalField sub_shipment_quantity_value) {
    this.sub_shipment_quantity_value = sub_shipment_quantity_value;
  }

}
