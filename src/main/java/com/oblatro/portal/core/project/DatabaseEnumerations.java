/*
 * Keeps a two-way map between text values and numeric ids, backed by the Enumeration table and
 * held in static Hashtables shared by all callers. Each static method first builds an instance,
 * which loads the table, when none exists or the last load failed, so callers need no set-up
 * order. getId adds unseen values to both the table and the cache, while getValue reads only the
 * cache. createAll and dropAll build and remove the table per driver, and createAll re-inserts the
 * values cached before it ran.
 */
package com.oblatro.portal.core.project;

import java.util.Hashtable;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabaseEnumerations {
	private static final Logger	LOG			= LoggerFactory.getLogger(DatabaseEnumerations.class);

	private static Hashtable enumerationValues	= null;
	private static Hashtable enumerationIds	= null;
	private static boolean loadFailed = false;

	// The only constructor.
	public DatabaseEnumerations(SqlInterface sql_interface) {
		try {
			// The table is read while no instance exists yet or the last read failed. A later
			// constructor call keeps the existing maps and just replaces the shared instance.
			if (enums == null || loadFailed) {
				// The new maps are made before the query, so a throwing query leaves isInitialized
				// true with empty maps, and loadFailed makes the next static call try the load
				// again.
				enumerationValues = new Hashtable();
				enumerationIds = new Hashtable();
				Vector result = sql_interface
						.selectVector("SELECT Id, Value FROM Enumeration ORDER BY Id");
				// A failed query comes back without the table and column Vectors.
				loadFailed = result.size() < 2;
				// Data rows start at index 2, after the table and column Vectors. In each row,
				// element 0 is the Id text and element 1 is the value; an Id that fails to parse
				// is logged and replaced by 1.
				for (int i = 2; i < result.size(); i++) {
					Vector row = (Vector) result.elementAt(i);
					for (int j = 0; j < row.size(); j++) {
						int theId = 1;
						String value = (String) row.elementAt(1);
						try {
							theId = Integer.parseInt((String) row.elementAt(0));
						} catch (Exception no_id) {
							LOG.error("Could not get Id for Enumeration " + value + ": "
											+ no_id.getMessage(), no_id);
						}
						Integer idKey = new Integer(theId);
						enumerationIds.put(value, idKey);
						enumerationValues.put(idKey, value);
					}
				}
			}
		} catch (Exception no_enumeration) {
			loadFailed = true;
			LOG.error(no_enumeration.getMessage(), no_enumeration);
		}
		// Set even when loading failed; the failed load is retried on the next static call.
		enums = this;
	}

	// Doubles single quotes so the value can sit inside an SQL string literal
	private static String quote(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	public static void createAll(SqlInterface sql_interface) {
		if (enums == null || loadFailed) {
			enums = new DatabaseEnumerations(sql_interface);
		}

		if ( sql_interface.driverName.indexOf("oracle") > 0
				|| sql_interface.driverName.indexOf("Oracle") > 0) {
			// ORACLE
			sql_interface
					.update("CREATE SEQUENCE Enumeration_Id_seq INCREMENT BY 1 START WITH 1 NOCACHE");
			sql_interface
					.update("CREATE TABLE Enumeration(\n      Id number PRIMARY KEY,\n      Value varchar2(255) UNIQUE )");
			sql_interface
					.update("CREATE OR REPLACE TRIGGER Enumeration_Trigger\n" +
					        "   BEFORE INSERT ON Enumeration\n"+
							"   FOR EACH ROW\n"+
					        "   BEGIN\n"+
							"      SELECT Enumeration_Id_seq.NEXTVAL into :new.Id from dual;\n"+
					        "   END;\n");
		}
		else  if (sql_interface.driverName.indexOf("mysql") > 0 ) {
			// MYSQL
			sql_interface.update("CREATE TABLE Enumeration(\n" +
			                               "      Id bigint AUTO_INCREMENT PRIMARY KEY,\n" +
			                               "      Value varchar(255) )" );
		}
		else {
			// POSTGRES
			sql_interface.update("CREATE TABLE Enumeration(\n" +
			                               "      Id serial PRIMARY KEY,\n" +
			                               "      Value varchar(255) UNIQUE )" );
		}
		// Adds UNKNOWN only when the cache lacks it; a cached UNKNOWN is re-inserted by the loop
		// below along with the other old values.
		getId(sql_interface, "UNKNOWN");

		// Reset the in-memory maps and insert every previously known value
		// into the freshly created table.
		Hashtable originalEnumerationValues = enumerationValues;
		enumerationValues = new Hashtable();
		enumerationIds = new Hashtable();
		int num_keys = originalEnumerationValues.size();
		// Ids are scanned upward from 0, and each hit lowers num_keys, which also lowers the bound
		// of ten times the remaining count. With cached ids 1, 2 and 3, the bound starts at 30,
		// the hits at 1, 2 and 3 bring num_keys to 0, and the loop ends. Values go back through
		// getId in ascending id order and take the ids the new table assigns.
		for (int i = 0; num_keys > 0 && i < (num_keys * 10); i++) {
			String value =
				(String)originalEnumerationValues.get(new Integer(i));
			if (value != null) {
				num_keys--;
				getId(sql_interface, value);
			}
		}
	}

	/**
	 * Empties the cache before dropping, so later getId calls insert again; the sequence drop is
	 * issued for every driver.
	 */
	public static void dropAll(SqlInterface sql_interface) {
		if (enums == null || loadFailed) {
			enums = new DatabaseEnumerations(sql_interface);
		}
		enumerationValues = new Hashtable();
		enumerationIds = new Hashtable();

		sql_interface.update("DROP TABLE Enumeration");
		sql_interface.update("DROP SEQUENCE Enumeration_Id_seq");
	}

	/**
	 * A cached value returns at once. Otherwise the value is inserted, its Id is read back from
	 * the first data row (result element 2), and the pair is cached both ways. Any failure in the
	 * read-back is logged at info level and the method returns 1.
	 */
	public static int getId(SqlInterface sql_interface, String value) {
		if (enums == null || loadFailed) {
			enums = new DatabaseEnumerations(sql_interface);
		}
		Integer idKey = (Integer) enumerationIds.get(value);
		if (idKey != null) {
			return idKey.intValue();
		}
		else {
			sql_interface.update("INSERT INTO Enumeration (Value) VALUES ('" +
					         quote(value) + "')" );
			try {
				Vector result =
			         sql_interface.selectVector(
				         "SELECT Id FROM Enumeration WHERE Value='" +
				         quote(value) + "'" );
				Vector row = (Vector) result.elementAt(2);
			    int theId = Integer.parseInt((String) row.elementAt(0));
				idKey = new Integer(theId);
				enumerationIds.put(value, idKey);
				enumerationValues.put(idKey, value);
				return theId;
			} catch (Exception no_id) {
				LOG.info("Could not get Id for " + value + ": "
						+ no_id.getMessage(), no_id);
				return 1;
			}
		}
	}

	/**
	 * Only consults the cache, so an id missing from it yields the text UNKNOWN rather than a
	 * query.
	 */
	public static String getValue(SqlInterface sqlInterface, int the_id) {
		if (enums == null || loadFailed) {
			enums = new DatabaseEnumerations(sqlInterface);
		}
		String retVal = (String) enumerationValues.get(new Integer(the_id));
		if (retVal == null) {
			return "UNKNOWN";
		}
		else {
			return retVal;
		}
	}

	/**
	 * Returns true once the maps exist, even when the last load failed.
	 */
	public static boolean isInitialized() {
		if (enumerationValues == null) {
			return false;
		}
		else {
			return true;
		}
	}

	/**
	 * Lists ids in ascending order, using the same shrinking scan bound as createAll; without an
	 * instance it returns a fixed notice.
	 */
	public static String toHTML() {
		if (enums != null) {
			StringBuilder buffer = new StringBuilder();
			buffer.append("<table border=1>\n");
			buffer
					.append("   <tr><th colspan=2>DatabaseEnumerations</th></tr>\n");
			buffer.append("   <tr><th>Id</th><th>Value</th></tr>\n");
			int num_keys = enumerationValues.size();
			for (int i = 0; num_keys > 0 && i < (num_keys * 10); i++) {
				String value = (String) enumerationValues.get(new Integer(i));
				if (value != null) {
					num_keys--;
					buffer.append("   <tr><td>");
					buffer.append(i);
					buffer.append("</td><td>");
					buffer.append(value);
					buffer.append("</td></tr>\n");
				}
			}
			buffer.append("</table>\n");
			return buffer.toString();
		}
		else {
			return "DatabaseEnumerations NOT INITIALIZED YET!!!";
		}
	}

	@Override
	public String toString() {
		if (enums != null) {
			StringBuilder buffer = new StringBuilder();
			buffer.append("   Id   Value\n");
			int num_keys = enumerationValues.size();
			for (int i = 0; num_keys > 0 && i < (num_keys * 10); i++) {
				String value = (String) enumerationValues.get(new Integer(i));
				if (value != null) {
					num_keys--;
					buffer.append("   ");
					buffer.append(i);
					buffer.append("   ");
					buffer.append(value);
					buffer.append("\n");
				}
			}
			return buffer.toString();
		}
		else {
			return "DatabaseEnumerations NOT INITIALIZED YET!!!";
		}
	}

	/**
	 * The shared instance; when it is absent, or loadFailed is set, each static method triggers a
	 * load.
	 */
	private static DatabaseEnumerations enums = null;
}
