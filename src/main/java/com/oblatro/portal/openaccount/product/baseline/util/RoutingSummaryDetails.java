/*
 * Holds one routing summary detail row of a transaction, stored in GTP_PRODUCT_RS_DETAILS_TNX
 * under the key ref_id, tnx_id and routing_summary_id. An instance is built empty, or filled from
 * a master, transaction or template object through completeWith. saveIntoDB draws
 * routing_summary_id from a database sequence only when none is set. The toXML and toExportedXML
 * methods find every BulkField by reflection, rename the listed ones by an identifier, and then
 * write them, so the names the fields carry change as a side effect of serialising.
 */
package com.oblatro.portal.openaccount.product.baseline.util;

import com.oblatro.portal.common.bulk.BulkFields;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.TransactionElementProduct;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

public class RoutingSummaryDetails extends TransactionElementProduct
{


	/**
	 * Draws the next value of GTP_RS_DETAILS_SEQ; any exception from the sequence lookup is
	 * wrapped in a GTPException, so callers handle one checked error type.
	 */
	public static Integer generateId() throws GTPException
	{
		try
		{
			return new Integer(Utils.getNextId("GTP_RS_DETAILS_SEQ"));
		}
		catch (Exception e)
		{
			throw new GTPException(null, "Routing Summary Id Generator", e);
		}
	}
	/**
	 * Third key column after ref_id and tnx_id; saveIntoDB fills it from the sequence whenever it
	 * is still null at save time.
	 */
	public IdField routing_summary_id = new IdField(20);
	public StringField routing_summary_sub_type = new StringField(2);
	public StringField airport_code = new StringField(6);
	public StringField airport_name = new StringField(35);
	public StringField town = new StringField(35);
	public StringField place_name = new StringField(35);

	public StringField port_name = new StringField(35);

	public StringField is_valid = new StringField();

	public RoutingSummaryDetails()
	{

		this.initAllFields();
	}

	public RoutingSummaryDetails(MasterRoutingSummaryDetails src) throws GTPException
	{

		this();
		// An empty source is skipped, so the new object keeps only the state initAllFields gave
		// it.
		if (!src.isEmpty())
		{
			this.completeWith(src);
		}
	}
	public RoutingSummaryDetails(RoutingSummaryDetails src) throws GTPException
	{

		this();
		if (!src.isEmpty())
		{
			this.completeWith(src);
		}
	}

	public RoutingSummaryDetails(TemplateRoutingSummaryDetails src) throws GTPException
	{
		this();
		if (!src.isEmpty())
		{
			this.completeWith(src);
			// The template's id is cleared after copying, so saveIntoDB draws a fresh id instead
			// of reusing the template row's id.
			this.getRouting_summary_id().setValue(null);
		}
	}

	public StringField getAirport_code()
	{
		return airport_code;
	}


	public StringField getAirport_name()
	{
		return airport_name;
	}

	public String getDatabaseTableName()
	{
		return "GTP_PRODUCT_RS_DETAILS_TNX";
	}

	public StringField getIs_valid()
	{
		return is_valid;
	}

	@SuppressWarnings({"unchecked", "deprecation"})
	public List getKeys()
	{
		// Key columns in the order ref_id, tnx_id, routing_summary_id; retrieveFromDB(String,
		// String, String) builds its references with the same three names.
		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("ref_id");
		arrayOfKeys.add("tnx_id");
		arrayOfKeys.add("routing_summary_id");
		return arrayOfKeys;
	}

	public StringField getPlace_name()
	{
		return place_name;
	}


	public StringField getPort_name()
	{
		return port_name;
	}

	public IdField getRouting_summary_id()
	{
		return routing_summary_id;
	}

	/**
	 * @return the routing_summary_sub_type
	 */
	public StringField getRouting_summary_sub_type()
	{
		return routing_summary_sub_type;
	}

	public StringField getTown()
	{
		return town;
	}

	public boolean isEmpty()
	{
		// Empty only when brch_code, company_id, ref_id, tnx_id and routing_summary_sub_type are
		// all null and at least one location test holds: airport_code, airport_name and town all
		// null, or port_name null, or place_name null; e.g. all keys null, port_name "X",
		// place_name null gives true.
		if (this.brch_code.isNull() && this.company_id.isNull() && this.ref_id.isNull() && this.tnx_id.isNull() && this.routing_summary_sub_type.isNull() && ((this.airport_code.isNull() && this.airport_name.isNull() && this.town.isNull()) || this.port_name.isNull() || this.place_name.isNull()))
			return true;
		return false;
	}

	public boolean isValid()
	{
		// company_id and the location fields are not checked; only branch, reference, transaction
		// and sub type must be set.
		return (!this.brch_code.isNull() && !this.ref_id.isNull() && !this.tnx_id.isNull() && !this.routing_summary_sub_type.isNull());
	}

	public void retrieveFromDB(String referenceId, String tnxId, String routingSummaryId) throws GTPException
	{

		// The three references use the same names as getKeys, so the lookup hits one row by its
		// full key.
		BulkReferencesSet referenceSet = new BulkReferencesSet();
		referenceSet.add(new BulkReference("ref_id", referenceId));
		referenceSet.add(new BulkReference("tnx_id", tnxId));
		referenceSet.add(new BulkReference("routing_summary_id", routingSummaryId));
		this.retrieveFromDB(referenceSet);
	}

	@Override
	public void saveIntoDB() throws GTPException
	{
		// The id must be set before the parent save runs, because routing_summary_id is part of
		// the row key.
		if (this.getRouting_summary_id().isNull())
			this.getRouting_summary_id().setValue(generateId());
		super.saveIntoDB();
	}

	public void setAirport_code(StringField airport_code)
	{
		this.airport_code = airport_code;
	}

	public void setAirport_name(StringField airport_name)
	{
		this.airport_name = airport_name;
	}

	public void setIs_valid(StringField is_valid)
	{
		this.is_valid = is_valid;
	}

	public void setPlace_name(StringField place_name)
	{
		this.place_name = place_name;
	}

	public void setPort_name(StringField port_name)
	{
		this.port_name = port_name;
	}

	public void setRouting_summary_id(IdField routing_summary_id)
	{
		this.routing_summary_id = routing_summary_id;
	}

	/**
	 * @param routing_summary_sub_type
	 *            the routing_summary_sub_type to set
	 */
	public void setRouting_summary_sub_type(StringField routing_summary_sub_type)
	{
		this.routing_summary_sub_type = routing_summary_sub_type;
	}

	public void setTown(StringField town)
	{
		this.town = town;
	}

	/**
	 * @param identifierVal
	 *            identifier used to resolve the required field names
	 */
	public String toExportedXML(String identifierVal)
	{
		StringBuilder xmlString = new StringBuilder();
		// Each declared field whose value is a BulkField is written in the order
		// BulkFields.getAllfields returns; values of other types and null fields are skipped.
		Field[] myFields = BulkFields.getAllfields(this);
		String reqFieldName = null;
		BulkField field = null;
		try
		{
			for (int i = 0; i < myFields.length; i++)
			{
				if (myFields[i].get(this) instanceof BulkField)
				{
					field = ((BulkField) myFields[i].get(this));
					if (field != null)
					{
						// Names listed in Tools.FIELD_NAMES take the name returned for
						// identifierVal; when that name is empty the field keeps whatever name it
						// already had. setName acts on the field held by this object, so the new
						// name stays after the call.
						if (ArrayUtils.contains(Tools.FIELD_NAMES, myFields[i].getName()))
						{
							reqFieldName = Tools.getReqFieldName(myFields[i].getName(), identifierVal);
							if (StringUtils.isNotEmpty(reqFieldName))
								field.setName(reqFieldName);
						}
						else
							field.setName(myFields[i].getName());
						xmlString.append(field.toExportedXML());
					}
				}
			}
			// Attached object data, if any, is appended after all the fields.
			if (this.hasObjectData())
				xmlString.append(this.getObjectData().toExportedXML());
		}
		catch (Exception e)
		{
			// Reflection or field errors become an unchecked exception wrapping a GTPException, so
			// this method declares no checked exception.
			throw new RuntimeException(new GTPException(null, "Unable to build XML representation of: " + this.getClass().getName(), e));
		}
		return xmlString.toString();
	}

	public String toExportedXML(String elementNode, String identifierVal)
	{
		// elementNode is inserted as given; e.g. "rs" yields "<rs>" + fields + "</rs>".
		StringBuilder bulkElementNode = new StringBuilder("<" + elementNode + ">");
		bulkElementNode.append(toExportedXML(identifierVal));
		bulkElementNode.append("</" + elementNode + ">");
		return bulkElementNode.toString();

	}

	/**
	 * @param identifierVal
	 *            identifier used to resolve the required field names
	 */
	public String toXML(String language, String identifierVal)
	{
		// Same walk and renaming as toExportedXML(String), but each field and the object data are
		// written with toXML(language).
		StringBuilder xmlString = new StringBuilder();
		Field[] myFields = BulkFields.getAllfields(this);
		String reqFieldName = null;
		BulkField field = null;
		try
		{
			for (int i = 0; i < myFields.length; i++)
			{
				if (myFields[i].get(this) instanceof BulkField)
				{
					field = ((BulkField) myFields[i].get(this));
					if (field != null)
					{
						if (ArrayUtils.contains(Tools.FIELD_NAMES, myFields[i].getName()))
						{
							reqFieldName = Tools.getReqFieldName(myFields[i].getName(), identifierVal);
							if (StringUtils.isNotEmpty(reqFieldName))
								field.setName(reqFieldName);
						}
						else
							field.setName(myFields[i].getName());
						xmlString.append(field.toXML(language));
					}
				}
			}
			if (this.hasObjectData())
				xmlString.append(this.getObjectData().toXML(language));
		}
		catch (Exception e)
		{
			throw new RuntimeException(new GTPException(null, "Unable to build XML representation of: " + this.getClass().getName(), e));
		}
		return xmlString.toString();
	}

	public String toXML(String language, String elementNode, String identifierVal)
	{
		// Wraps toXML(language, identifierVal) in an element named elementNode, in the same way as
		// the exported variant.
		StringBuilder bulkElementNode = new StringBuilder("<" + elementNode + ">");
		bulkElementNode.append(toXML(language, identifierVal));
		bulkElementNode.append("</" + elementNode + ">");
		return bulkElementNode.toString();
	}
}
