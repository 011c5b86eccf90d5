/*
 * Maps GtpCompany objects to rows of the GTP_COMPANY table through Torque's BasePeer, and holds
 * the qualified column names that every Criteria here uses. Writes go through buildCriteria, which
 * copies an object's fields into a Criteria, and then through doInsert, doUpdate or doDelete.
 * Reads add the column list with addSelectColumns, run BasePeer.doSelect, and turn each Village
 * Record into a GtpCompany through populateObjects, row2Object and populateObject. The column
 * order in addSelectColumns must match the positions that populateObject reads. A null connection
 * lets BasePeer manage its own, while the one-argument retrieveByPK and retrieveByPKs open and
 * close a connection themselves.
 */
package com.oblatro.portal.security.db;

import com.workingdogs.village.DataSetException;
import com.workingdogs.village.QueryDataSet;
import com.workingdogs.village.Record;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.map.TableMap;
import org.apache.torque.om.ObjectKey;
import org.apache.torque.om.SimpleKey;
import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;
import org.apache.turbine.Turbine;

public abstract class BaseGtpCompanyPeer extends BasePeer
{
	public static final String DATABASE_NAME = "default";
	public static final String TABLE_NAME = "GTP_COMPANY";
	public static final String COMPANY_ID;
	public static final String COMPANY_GROUP;
	public static final String ABBV_NAME;
	public static final String NAME;
	public static final String ADDRESS_LINE_1;
	public static final String ADDRESS_LINE_2;
	public static final String DOM;
	public static final String COUNTRY;
	public static final String CONTACT_NAME;
	public static final String PHONE;
	public static final String FAX;
	public static final String TELEX;
	public static final String ISO_CODE;
	public static final String REFERENCE;
	public static final String EMAIL;
	public static final String WEB_ADDRESS;
	public static final String TYPE;
	public static final String OWNER_ID;
	public static final String LANGUAGE;
	public static final String BASE_CUR_CODE;
	public static final String OBJECTDATA;
	/**
	 * Matches the 21 columns that addSelectColumns adds and that populateObject reads at offsets 0
	 * to 20.
	 */
	public static final int numColumns = 21;
	protected static final String CLASSNAME_DEFAULT =
		"com.oblatro.portal.security.db.GtpCompany";
	/**
	 * Resolved once when the class loads; if loading fails, initClass only logs it and this stays
	 * null, so getOMClass returns null.
	 */
	protected static final Class CLASS_DEFAULT = initClass(CLASSNAME_DEFAULT);

	static
	{
		COMPANY_ID = "GTP_COMPANY.COMPANY_ID";
		COMPANY_GROUP = "GTP_COMPANY.COMPANY_GROUP";
		ABBV_NAME = "GTP_COMPANY.ABBV_NAME";
		NAME = "GTP_COMPANY.NAME";
		ADDRESS_LINE_1 = "GTP_COMPANY.ADDRESS_LINE_1";
		ADDRESS_LINE_2 = "GTP_COMPANY.ADDRESS_LINE_2";
		DOM = "GTP_COMPANY.DOM";
		COUNTRY = "GTP_COMPANY.COUNTRY";
		CONTACT_NAME = "GTP_COMPANY.CONTACT_NAME";
		PHONE = "GTP_COMPANY.PHONE";
		FAX = "GTP_COMPANY.FAX";
		TELEX = "GTP_COMPANY.TELEX";
		ISO_CODE = "GTP_COMPANY.ISO_CODE";
		REFERENCE = "GTP_COMPANY.REFERENCE";
		EMAIL = "GTP_COMPANY.EMAIL";
		WEB_ADDRESS = "GTP_COMPANY.WEB_ADDRESS";
		TYPE = "GTP_COMPANY.TYPE";
		OWNER_ID = "GTP_COMPANY.OWNER_ID";
		LANGUAGE = "GTP_COMPANY.LANGUAGE";
		BASE_CUR_CODE = "GTP_COMPANY.BASE_CUR_CODE";
		OBJECTDATA = "GTP_COMPANY.OBJECTDATA";
		// When Torque is already running, the database map is built at once from the builder named
		// by the database.maps.builder setting, and failures are only logged so class loading
		// still completes. Otherwise the builder is registered for Torque to build when it
		// initializes.
		if(Torque.isInit())
		{
			try
			{
				getMapBuilder(Turbine.getConfiguration().getString("database.maps.builder"));
			}
			catch(Exception e)
			{
				log.error("Could not initialize Peer", e);
			}
		}
		else
		{
			Torque
				.registerMapBuilder("com.oblatro.portal.security.db.map.GtpCompanyMapBuilder");
		}
	}

	/**
	 * Adds all 21 columns in the order populateObject reads them; reordering here without changing
	 * populateObject would put values into the wrong fields.
	 */
	public static void addSelectColumns(Criteria criteria)
	{
		criteria.addSelectColumn(COMPANY_ID);
		criteria.addSelectColumn(COMPANY_GROUP);
		criteria.addSelectColumn(ABBV_NAME);
		criteria.addSelectColumn(NAME);
		criteria.addSelectColumn(ADDRESS_LINE_1);
		criteria.addSelectColumn(ADDRESS_LINE_2);
		criteria.addSelectColumn(DOM);
		criteria.addSelectColumn(COUNTRY);
		criteria.addSelectColumn(CONTACT_NAME);
		criteria.addSelectColumn(PHONE);
		criteria.addSelectColumn(FAX);
		criteria.addSelectColumn(TELEX);
		criteria.addSelectColumn(ISO_CODE);
		criteria.addSelectColumn(REFERENCE);
		criteria.addSelectColumn(EMAIL);
		criteria.addSelectColumn(WEB_ADDRESS);
		criteria.addSelectColumn(TYPE);
		criteria.addSelectColumn(OWNER_ID);
		criteria.addSelectColumn(LANGUAGE);
		criteria.addSelectColumn(BASE_CUR_CODE);
		criteria.addSelectColumn(OBJECTDATA);
	}

	public static Criteria buildCriteria(GtpCompany obj)
	{
		// A new object's COMPANY_ID is left out, so the insert supplies no key and doInsert takes
		// the key that BasePeer returns. For a stored object the key is included, so doUpdate can
		// move it into the WHERE part and doDelete matches on it.
		Criteria criteria = new Criteria("default");
		if(!obj.isNew())
			criteria.add(COMPANY_ID, obj.getCompanyId());
		criteria.add(COMPANY_GROUP, obj.getCompanyGroup());
		criteria.add(ABBV_NAME, obj.getAbbvName());
		criteria.add(NAME, obj.getName());
		criteria.add(ADDRESS_LINE_1, obj.getAddressLine1());
		criteria.add(ADDRESS_LINE_2, obj.getAddressLine2());
		criteria.add(DOM, obj.getDom());
		criteria.add(COUNTRY, obj.getCountry());
		criteria.add(CONTACT_NAME, obj.getContactName());
		criteria.add(PHONE, obj.getPhone());
		criteria.add(FAX, obj.getFax());
		criteria.add(TELEX, obj.getTelex());
		criteria.add(ISO_CODE, obj.getIsoCode());
		criteria.add(REFERENCE, obj.getReference());
		criteria.add(EMAIL, obj.getEmail());
		criteria.add(WEB_ADDRESS, obj.getWebAddress());
		criteria.add(TYPE, obj.getType());
		criteria.add(OWNER_ID, obj.getOwnerId());
		criteria.add(LANGUAGE, obj.getLanguage());
		criteria.add(BASE_CUR_CODE, obj.getBaseCurCode());
		criteria.add(OBJECTDATA, obj.getObjectdata());
		return criteria;
	}

	public static Criteria buildCriteria(ObjectKey pk)
	{
		Criteria criteria = new Criteria();
		criteria.add(COMPANY_ID, pk);
		return criteria;
	}

	public static void doDelete(Criteria criteria) throws TorqueException
	{
		doDelete(criteria, (Connection) null);
	}

	public static void doDelete(Criteria criteria, Connection con)
		throws TorqueException
	{
		// The Torque default database name is rewritten to this table's database name "default",
		// and other names pass through unchanged; doInsert, doSelectVillageRecords and doUpdate
		// repeat the same mapping.
		if(criteria.getDbName().equals(Torque.getDefaultDB()))
			criteria.setDbName("default");
		// A null connection lets BasePeer get and release a connection itself.
		if(con == null)
			BasePeer.doDelete(criteria);
		else
			BasePeer.doDelete(criteria, con);
	}

	public static void doDelete(GtpCompany obj) throws TorqueException
	{
		doDelete(buildCriteria(obj));
	}

	public static void doDelete(GtpCompany obj, Connection con)
		throws TorqueException
	{
		doDelete(buildCriteria(obj), con);
	}

	public static void doDelete(ObjectKey pk) throws TorqueException
	{
		doDelete(pk, null);
	}

	public static void doDelete(ObjectKey pk, Connection con)
		throws TorqueException
	{
		doDelete(buildCriteria(pk), con);
	}

	public static ObjectKey doInsert(Criteria criteria)
		throws TorqueException
	{
		return doInsert(criteria, null);
	}

	public static ObjectKey doInsert(Criteria criteria, Connection con)
		throws TorqueException
	{
		if(criteria.getDbName().equals(Torque.getDefaultDB()))
			criteria.setDbName("default");
		if(con == null)
			return BasePeer.doInsert(criteria);
		else
			return BasePeer.doInsert(criteria, con);
	}

	public static void doInsert(GtpCompany obj) throws TorqueException
	{
		// The key returned by the insert becomes the object's primary key, and clearing the new
		// and modified flags makes the object count as stored and unchanged.
		obj.setPrimaryKey(doInsert(buildCriteria(obj)));
		obj.setNew(false);
		obj.setModified(false);
	}

	public static void doInsert(GtpCompany obj, Connection con)
		throws TorqueException
	{
		obj.setPrimaryKey(doInsert(buildCriteria(obj), con));
		obj.setNew(false);
		obj.setModified(false);
	}

	public static List doSelect(Criteria criteria) throws TorqueException
	{
		return populateObjects(doSelectVillageRecords(criteria));
	}

	public static List doSelect(Criteria criteria, Connection con)
		throws TorqueException
	{
		return populateObjects(doSelectVillageRecords(criteria, con));
	}

	public static List doSelect(GtpCompany obj) throws TorqueException
	{
		return doSelect(buildCriteria(obj));
	}

	public static List doSelectVillageRecords(Criteria criteria)
		throws TorqueException
	{
		return doSelectVillageRecords(criteria, null);
	}

	public static List doSelectVillageRecords(Criteria criteria, Connection con)
		throws TorqueException
	{
		// Only an empty select list is filled in, so a caller may choose its own columns, but
		// populateObjects expects all 21 in addSelectColumns order.
		if(criteria.getSelectColumns().size() == 0)
			addSelectColumns(criteria);
		if(criteria.getDbName().equals(Torque.getDefaultDB()))
			criteria.setDbName("default");
		if(con == null)
			return BasePeer.doSelect(criteria);
		else
			return BasePeer.doSelect(criteria, con);
	}

	public static void doUpdate(Criteria criteria) throws TorqueException
	{
		doUpdate(criteria, (Connection)null);
	}

	public static void doUpdate(Criteria criteria, Connection con)
		throws TorqueException
	{
		// The key value is moved out of the update Criteria into selectCriteria, so COMPANY_ID
		// becomes the WHERE condition and the remaining columns form the SET list. Example: for an
		// object with id 7, the row WHERE COMPANY_ID = 7 has its other 20 columns rewritten.
		Criteria selectCriteria = new Criteria("default", 2);
		selectCriteria.put(COMPANY_ID, criteria.remove(COMPANY_ID));
		if(criteria.getDbName().equals(Torque.getDefaultDB()))
			criteria.setDbName("default");
		if(con == null)
			BasePeer.doUpdate(selectCriteria, criteria);
		else
			BasePeer.doUpdate(selectCriteria, criteria, con);
	}

	public static void doUpdate(GtpCompany obj) throws TorqueException
	{
		doUpdate(buildCriteria(obj));
		obj.setModified(false);
	}

	public static void doUpdate(GtpCompany obj, Connection con)
		throws TorqueException
	{
		doUpdate(buildCriteria(obj), con);
		obj.setModified(false);
	}

	public static Class getOMClass()
	{
		return CLASS_DEFAULT;
	}

	public static void populateObject(Record row, int offset, GtpCompany obj)
		throws TorqueException
	{
		try
		{
			// Reads 21 consecutive values starting at offset: with offset 1, COMPANY_ID is value 1
			// and OBJECTDATA is value 21. A DataSetException is rethrown as TorqueException.
			obj.setCompanyId(row.getValue(offset + 0).asInt());
			obj.setCompanyGroup(row.getValue(offset + 1).asInt());
			obj.setAbbvName(row.getValue(offset + 2).asString());
			obj.setName(row.getValue(offset + 3).asString());
			obj.setAddressLine1(row.getValue(offset + 4).asString());
			obj.setAddressLine2(row.getValue(offset + 5).asString());
			obj.setDom(row.getValue(offset + 6).asString());
			obj.setCountry(row.getValue(offset + 7).asString());
			obj.setContactName(row.getValue(offset + 8).asString());
			obj.setPhone(row.getValue(offset + 9).asString());
			obj.setFax(row.getValue(offset + 10).asString());
			obj.setTelex(row.getValue(offset + 11).asString());
			obj.setIsoCode(row.getValue(offset + 12).asString());
			obj.setReference(row.getValue(offset + 13).asString());
			obj.setEmail(row.getValue(offset + 14).asString());
			obj.setWebAddress(row.getValue(offset + 15).asString());
			obj.setType(row.getValue(offset + 16).asString());
			obj.setOwnerId(row.getValue(offset + 17).asInt());
			obj.setLanguage(row.getValue(offset + 18).asString());
			obj.setBaseCurCode(row.getValue(offset + 19).asString());
			obj.setObjectdata(row.getValue(offset + 20).asBytes());
		}
		catch(DataSetException e)
		{
			throw new TorqueException(e);
		}
	}

	public static List populateObjects(List records) throws TorqueException
	{
		List results = new ArrayList(records.size());
		for(int i = 0; i < records.size(); i++)
		{
			Record row = (Record)records.get(i);
			// Offset 1 is used because Village numbers record values from 1, so the first selected
			// column is value 1.
			results.add(row2Object(row, 1, getOMClass()));
		}

		return results;
	}

	public static List resultSet2Objects(ResultSet results)
		throws TorqueException
	{
		List result;
		try
		{
			QueryDataSet qds = null;
			List rows = null;
			try
			{
				// The data set is closed in finally even if reading fails, and this happens before
				// the rows are turned into objects. SQL errors and Village errors both surface as
				// TorqueException.
				qds = new QueryDataSet(results);
				rows = getSelectResults(qds);
			}
			finally
			{
				if(qds != null)
					qds.close();
			}
			result = populateObjects(rows);
		}
		catch(SQLException e)
		{
			throw new TorqueException(e);
		}
		catch(DataSetException e)
		{
			throw new TorqueException(e);
		}
		return result;
	}

	public static GtpCompany retrieveByPK(int pk) throws TorqueException
	{
		return retrieveByPK(SimpleKey.keyFor(pk));
	}

	/**
	 * Takes a connection to the default database and closes it in finally, so the connection is
	 * released even when the select fails or the row count is wrong.
	 */
	public static GtpCompany retrieveByPK(ObjectKey pk) throws TorqueException
	{
		Connection db = null;
		GtpCompany retVal = null;
		try
		{
			db = Torque.getConnection("default");
			retVal = retrieveByPK(pk, db);
		}
		finally
		{
			Torque.closeConnection(db);
		}
		return retVal;
	}

	public static GtpCompany retrieveByPK(ObjectKey pk, Connection con)
		throws TorqueException
	{
		Criteria criteria = buildCriteria(pk);
		List v = doSelect(criteria, con);
		// Zero rows or more than one row raise a TorqueException rather than returning null.
		if(v.size() != 1)
			throw new TorqueException("Failed to select one and only one row.");
		else
			return (GtpCompany)v.get(0);
	}

	public static List retrieveByPKs(List pks) throws TorqueException
	{
		Connection db = null;
		List retVal = null;
		try
		{
			db = Torque.getConnection("default");
			retVal = retrieveByPKs(pks, db);
		}
		finally
		{
			Torque.closeConnection(db);
		}
		return retVal;
	}

	public static List retrieveByPKs(List pks, Connection dbcon)
		throws TorqueException
	{
		List objs = null;
		// A null or empty key list returns a new empty list without querying. Otherwise a single
		// IN query fetches the rows, and keys with no row are simply absent, so the result can be
		// shorter than pks.
		if(pks == null || pks.size() == 0)
			objs = new LinkedList();
		else
		{
			Criteria criteria = new Criteria();
			criteria.addIn(COMPANY_ID, pks);
			objs = doSelect(criteria, dbcon);
		}
		return objs;
	}

	public static GtpCompany row2Object(Record row, int offset, Class cls)
		throws TorqueException
	{
		try
		{
			// cls needs an accessible no-argument constructor, and instantiation failures become
			// TorqueException. Clearing the flags after populateObject makes the loaded object
			// count as stored and unchanged.
			GtpCompany obj = (GtpCompany)cls.newInstance();
			populateObject(row, offset, obj);
			obj.setModified(false);
			obj.setNew(false);
			return obj;
		}
		catch(InstantiationException e)
		{
			throw new TorqueException(e);
		}
		catch(IllegalAccessException e)
		{
			throw new TorqueException(e);
		}
	}

	private static Class initClass(String className)
	{
		Class c = null;
		try
		{
			// Any loading failure is logged and null is returned rather than an exception, so
			// class initialization does not fail.
			c = Class.forName(className);
		}
		catch(Exception t)
		{
			log
				.error(
					"A FATAL ERROR has occurred which should not have happened under any circumstance.  Please notify the Turbine developers <turbine-dev@jakarta.apache.org> and give as many details as possible (including the error stack trace).",
					t);
		}
		return c;
	}

	protected static TableMap getTableMap() throws TorqueException
	{
		// Reads the table metadata from the default database map that the static initializer
		// builds or registers.
		return Torque.getDatabaseMap("default").getTable("GTP_COMPANY");
	}
}
