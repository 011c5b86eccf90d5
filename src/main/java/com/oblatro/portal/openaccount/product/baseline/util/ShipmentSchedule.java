/*
 * Holds one sub-shipment schedule row of a transaction in GTP_SHIPMENT_SUB_SCHEDULE_TNX, keyed by
 * ref_id, tnx_id and shipment_id, with a quantity and earliest and latest ship dates. Copies are
 * built from a master schedule or another schedule through completeWith. Equality and hashing
 * follow shipment_id once it is set and fall back to object identity before that.
 */
package com.oblatro.portal.openaccount.product.baseline.util;

import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.TransactionElementProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * This class provides access to the ShipmentSchedule side.
 * 
 */
public class ShipmentSchedule extends TransactionElementProduct
{

	/**
	 * Draws the next value of GTP_SHIPMENT_SCHEDULE_SEQ, wrapping any failure in a GTPException;
	 * it is public, and nothing in this class calls it.
	 */
	public static Integer generateId() throws GTPException
	{
		try
		{
			return new Integer(Utils.getNextId("GTP_SHIPMENT_SCHEDULE_SEQ"));
		}
		catch (Exception e)
		{
			throw new GTPException(null, "ShipmentSchedule Id Generator", e);
		}
	}

	/**
	 * Third key column; its value drives equals and hashCode once non-null.
	 */
	public IdField shipment_id = new IdField();

	public DecimalField sub_shipment_quantity_value = new DecimalField();

	public DateField schedule_earliest_ship_date = new DateField();
	public DateField schedule_latest_ship_date = new DateField();

	public StringField is_valid = new StringField(1);

	public ShipmentSchedule()
	{

		this.initAllFields();

	}

	public ShipmentSchedule(MasterShipmentSchedule src) throws GTPException
	{

		this();
		// An empty source is skipped, leaving only the state set by initAllFields.
		if (!src.isEmpty())
		{
			this.completeWith(src);
		}
	}

	public ShipmentSchedule(ShipmentSchedule src) throws GTPException
	{

		this();
		if (!src.isEmpty())
		{
			this.completeWith(src);
		}
	}

	@Override
	public boolean equals(Object obj)
	{
		// Two schedules with the same non-null shipment_id are equal even if other fields differ;
		// an object without an id equals only itself, by the inherited comparison.
		if (this.getShipment_id().isNull())
			// If no id then use referential comparaison
			return super.equals(obj);
		else
		{
			// If id, then compare ids
			if (obj instanceof ShipmentSchedule)
			{
				ShipmentSchedule shipSchedule = (ShipmentSchedule) obj;
				return this.getShipment_id().getValue().equals(shipSchedule.getShipment_id().getValue());
			}
			else
				return false;
		}
	}

	public String getDatabaseTableName()
	{
		return "GTP_SHIPMENT_SUB_SCHEDULE_TNX";
	}

	public StringField getIs_valid()
	{
		return is_valid;
	}

	@SuppressWarnings({"deprecation", "unchecked"})
	public List getKeys()
	{

		// Key columns in the order ref_id, tnx_id, shipment_id.
		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("ref_id");
		arrayOfKeys.add("tnx_id");
		arrayOfKeys.add("shipment_id");
		return arrayOfKeys;
	}

	public DateField getSchedule_earliest_ship_date()
	{
		return schedule_earliest_ship_date;
	}

	public DateField getSchedule_latest_ship_date()
	{
		return schedule_latest_ship_date;
	}

	public IdField getShipment_id()
	{
		return shipment_id;
	}

	public DecimalField getSub_shipment_quantity_value()
	{
		return sub_shipment_quantity_value;
	}

	@Override
	public int hashCode()
	{
		// The hash changes when shipment_id goes from null to a value, so the id should be set
		// before the object is put in a hash-based collection.
		if (this.getShipment_id().isNull())
			// If no id then use the referential hash
			return super.hashCode();
		else
			// If id, then use it as hash, consistent with equals
			return this.getShipment_id().getValue();
	}

	public boolean isEmpty()
	{

		// Empty when the key fields and sub_shipment_quantity_value are all null; the ship dates
		// are not considered.
		if (this.brch_code.isNull() && this.company_id.isNull() && this.ref_id.isNull() && this.tnx_id.isNull() && this.sub_shipment_quantity_value.isNull())
			return true;
		return false;
	}

	public boolean isValid()
	{

		// Only branch, reference, transaction and quantity must be set; company_id and the dates
		// are not checked.
		return (!this.brch_code.isNull() && !this.ref_id.isNull() && !this.tnx_id.isNull() && !this.sub_shipment_quantity_value.isNull());
	}

	public void setIs_valid(StringField is_valid)
	{
		this.is_valid = is_valid;
	}

	public void setSchedule_earliest_ship_date(DateField schedule_earliest_ship_date)
	{
		this.schedule_earliest_ship_date = schedule_earliest_ship_date;
	}

	public void setSchedule_latest_ship_date(DateField schedule_latest_ship_date)
	{
		this.schedule_latest_ship_date = schedule_latest_ship_date;
	}

	public void setShipment_id(IdField shipment_id)
	{
		this.shipment_id = shipment_id;
	}

	public void setSub_shipment_quantity_value(DecimalField sub_shipment_quantity_value)
	{
		this.sub_shipment_quantity_value = sub_shipment_quantity_value;
	}
}
