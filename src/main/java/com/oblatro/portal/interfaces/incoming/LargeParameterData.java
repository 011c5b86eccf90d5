/*
 * Holds one row of a parameter table as a bulk object: a parameter id plus twenty string data
 * columns, each a public StringField with a matching getter and setter. The two key columns,
 * param_id and data_1, drive the key list, the emptiness and validity checks and the audit item
 * id. Loading goes through initialize, which hands the given key map to the inherited
 * getReferences and retrieveFromDB.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LargeParameterData extends BulkObject
{
	/**
	 * Key column; its value is also what getAuditItem_Id1 reports.
	 */
	public StringField param_id = new StringField();
	/**
	 * Second key column; data_2 to data_20 are plain data and take no part in keys or checks.
	 */
	public StringField data_1 = new StringField();
	public StringField data_2 = new StringField();
	public StringField data_3 = new StringField();
	public StringField data_4 = new StringField();
	public StringField data_5 = new StringField();
	public StringField data_6 = new StringField();
	public StringField data_7 = new StringField();
	public StringField data_8 = new StringField();
	public StringField data_9 = new StringField();
	public StringField data_10 = new StringField();
	public StringField data_11 = new StringField();
	public StringField data_12 = new StringField();
	public StringField data_13 = new StringField();
	public StringField data_14 = new StringField();
	public StringField data_15 = new StringField();
	public StringField data_16 = new StringField();
	public StringField data_17 = new StringField();
	public StringField data_18 = new StringField();
	public StringField data_19 = new StringField();
	public StringField data_20 = new StringField();

	/**
	 * The fields are public, so callers can reach them directly as well as through these
	 * accessors; a setter replaces the whole StringField object rather than its value.
	 */
	public StringField getParam_id()
	{
		return param_id;
	}
	public void setParam_id(StringField param_id)
	{
		this.param_id = param_id;
	}
	public StringField getdata_1()
	{
		return data_1;
	}
	public void setdata_1(StringField data_1)
	{
		this.data_1 = data_1;
	}
	public StringField getdata_2()
	{
		return data_2;
	}
	public void setdata_2(StringField data_2)
	{
		this.data_2 = data_2;
	}
	public StringField getdata_3()
	{
		return data_3;
	}
	public void setdata_3(StringField data_3)
	{
		this.data_3 = data_3;
	}
	public StringField getdata_4()
	{
		return data_4;
	}
	public void setdata_4(StringField data_4)
	{
		this.data_4 = data_4;
	}
	public StringField getdata_5()
	{
		return data_5;
	}
	public void setdata_5(StringField data_5)
	{
		this.data_5 = data_5;
	}
	public StringField getdata_6()
	{
		return data_6;
	}
	public void setdata_6(StringField data_6)
	{
		this.data_6 = data_6;
	}
	public StringField getdata_7()
	{
		return data_7;
	}
	public void setdata_7(StringField data_7)
	{
		this.data_7 = data_7;
	}
	public StringField getdata_8()
	{
		return data_8;
	}
	public void setdata_8(StringField data_8)
	{
		this.data_8 = data_8;
	}
	public StringField getdata_9()
	{
		return data_9;
	}
	public void setdata_9(StringField data_9)
	{
		this.data_9 = data_9;
	}
	public StringField getdata_10()
	{
		return data_10;
	}
	public void setdata_10(StringField data_10)
	{
		this.data_10 = data_10;
	}
	public StringField getdata_11()
	{
		return data_11;
	}
	public void setdata_11(StringField data_11)
	{
		this.data_11 = data_11;
	}
	public StringField getdata_12()
	{
		return data_12;
	}
	public void setdata_12(StringField data_12)
	{
		this.data_12 = data_12;
	}
	public StringField getdata_13()
	{
		return data_13;
	}
	public void setdata_13(StringField data_13)
	{
		this.data_13 = data_13;
	}
	public StringField getdata_14()
	{
		return data_14;
	}
	public void setdata_14(StringField data_14)
	{
		this.data_14 = data_14;
	}
	public StringField getdata_15()
	{
		return data_15;
	}
	public void setdata_15(StringField data_15)
	{
		this.data_15 = data_15;
	}
	public StringField getdata_16()
	{
		return data_16;
	}
	public void setdata_16(StringField data_16)
	{
		this.data_16 = data_16;
	}
	public StringField getdata_17()
	{
		return data_17;
	}
	public void setdata_17(StringField data_17)
	{
		this.data_17 = data_17;
	}
	public StringField getdata_18()
	{
		return data_18;
	}
	public void setdata_18(StringField data_18)
	{
		this.data_18 = data_18;
	}
	public StringField getdata_19()
	{
		return data_19;
	}
	public void setdata_19(StringField data_19)
	{
		this.data_19 = data_19;
	}
	public StringField getdata_20()
	{
		return data_20;
	}
	public void setdata_20(StringField data_20)
	{
		this.data_20 = data_20;
	}
	
	public String getAuditType() {
		return "09";
	}
	/**
	 * Goes through getParam_id, so a field swapped in by setParam_id is the one whose value is
	 * reported.
	 */
	public String getAuditItem_Id1() {
		return getParam_id().getValue();
	}
	
	/**
	 * The table name is returned as a fixed string, so every instance reports the same table.
	 */
	public String getDatabaseTableName() {
		return "GTP_LARGE_PARAM_DATA";
	}
	
	/**
	 * Builds a new list on each call, so a caller may change it freely; the names match the field
	 * names and stay in the order param_id, then data_1.
	 */
	@Override
	public List getKeys()
	{
		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("param_id");
		arrayOfKeys.add("data_1");
		
		return arrayOfKeys;
	}
	
	/**
	 * Counts the row as empty when either key column is null, even if other data columns hold
	 * values.
	 */
	public boolean isEmpty()
	{
		return (this.data_1.isNull() || this.param_id.isNull());
	}
	/**
	 * The exact negation of isEmpty: for any state, one of the two returns true and the other
	 * false.
	 */
	public boolean isValid()
	{
		return (!this.data_1.isNull() && !this.param_id.isNull());
	}
	/**
	 * The keys map is turned into references by the inherited getReferences and those drive the
	 * database read; any GTPException from it passes to the caller.
	 */
	protected void initialize(Map keys) throws GTPException
	{
		retrieveFromDB(getReferences(keys));
	}
}
