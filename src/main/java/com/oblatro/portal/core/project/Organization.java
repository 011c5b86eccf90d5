/*
 * Holds one organization's name and employee directory in static fields, loaded from the
 * Organization and Employee tables by whichever constructor runs first; any later constructor call
 * leaves the existing data alone. The static lookups build an empty default instance when none
 * exists yet, so they answer from whatever the first constructor loaded. Employees are kept as a
 * name list in query order plus three maps: name to id, id to name and id to email.
 */
package com.oblatro.portal.core.project;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Organization {

	public static String organizationName;
	public static Organization organization = null;

	private static Vector employees;
	private static Hashtable employeeIds;
	private static Hashtable employeeNames;
	private static Hashtable employeeEmails;

    private static final Logger LOG = LoggerFactory.getLogger(Organization.class);

	public Organization()
	{
		if (null == organization)
		{
			organizationName = "My Organization";
			employees = new Vector();
			employeeIds = new Hashtable();
			employeeNames = new Hashtable();			
			employeeEmails = new Hashtable();			
			organization = this;
		}
	}

	/**
	 * Each employee row is read as id, name and email, all cast to String. Duplicate names all
	 * appear in the list but the name map keeps the last id; a failure part-way keeps the rows
	 * read before it.
	 */
	public Organization( SqlInterface sql_interface )
	{
		if (null == organization)
		{
			employees = new Vector();
			employeeIds = new Hashtable();
			employeeNames = new Hashtable();
			employeeEmails = new Hashtable();			
			try {
				// result rows start at index 2
				Vector list = sql_interface.selectVector("SELECT Name FROM Organization");
				Vector organizationInformation = (Vector)list.elementAt(2);
				String newName = (String)organizationInformation.elementAt(0);
				if (newName != null) {
					organizationName = newName;
				}
			} catch (Exception no_name) {
                LOG.warn("Could not get name from database: " + no_name.getMessage(), no_name);
			}
			try {
				Vector list = sql_interface.selectVector("SELECT Id, Name, Email FROM Employee ORDER BY Employee.Name");
				for (int i = 2; i < list.size(); i++) {
					Vector employee = (Vector)list.elementAt(i);
					String id = (String)employee.elementAt(0);
					String name = (String)employee.elementAt(1);
					String email = (String)employee.elementAt(2);
					employees.addElement(name);
					employeeIds.put(name, id);
					employeeNames.put(id, name);
					employeeEmails.put(id, email);
				}
			} catch (Exception no_employee_list) {
                LOG.warn("Could not get employee list from database: " + no_employee_list.getMessage(), no_employee_list);
			}
			// Marked as loaded even if both queries failed, in which case the name keeps its prior
			// value.
			organization = this;
		}
	}

	/**
	 * Writes the current name as the table's only row; a null name makes the concatenation insert
	 * the text null.
	 */
	public static void createAll( SqlInterface sql_interface)
	{
		sql_interface.update("CREATE TABLE Organization( Name varchar(100) PRIMARY KEY )");
		// quotes are doubled so the name stays a single SQL literal
		String quotedName = organizationName == null ? null : organizationName.replace("'", "''");
		sql_interface.update("INSERT INTO Organization VALUES ('" + quotedName + "')");
	}
	
	public static void dropAll( SqlInterface sql_interface)
	{
		sql_interface.update("DROP TABLE Organization;");
	}

	/**
	 * Takes a comma-separated id list and returns the matching emails in the same order; the comma
	 * is added before each lookup, so ids 3,7,9 with 7 unknown give e3,,e9, where eN is id N's
	 * email. A null list is caught and gives an empty string.
	 */
	public static String GetEmployeeEmails(String fromId) {
		if (null == organization) {
			organization = new Organization();
		}
		StringBuilder returnEmail = new StringBuilder();
		try {
			StringTokenizer tokenizer = new StringTokenizer(fromId, ",");
			while (tokenizer.hasMoreTokens()) {
				String thisId = tokenizer.nextToken();
				if (returnEmail.length() > 0) {
					returnEmail.append(",");
				}
				String email = (String)employeeEmails.get(thisId);
				if (email != null) {
					returnEmail.append(email);
				}
			}
		} catch (Exception all) {
            LOG.warn(all.getMessage(), all);
		}
		return returnEmail.toString();
	}

	/**
	 * Uses only the first comma-separated name, so "Ann,Bob" looks up Ann; a null input is caught
	 * and returns null.
	 */
	public static String GetEmployeeId(String fromName) {
		if (null == organization) {
			organization = new Organization();
		}
		String thisName = fromName;
		try {
			StringTokenizer tokenizer = new StringTokenizer(fromName, ",");
			thisName = tokenizer.nextToken();
		} catch (Exception x) {
            LOG.warn(x.getMessage(), x);
		}
		if (thisName != null)  {
			return (String)employeeIds.get(thisName);
		}
		return null;
	}

	public static String GetEmployeeName(String fromId) {
		if (null == organization) {
			organization = new Organization();
		}
		return (String)employeeNames.get(fromId);
	}

	/**
	 * The instance is created before the assignment so the default constructor's placeholder name
	 * cannot overwrite the new one afterwards.
	 */
	public static void setName(String org_name) {
		if (null == organization) {
			organization = new Organization();
		}

		organizationName = org_name;
	}

	/**
	 * Each email is found through the name's id, so with duplicate names every row shows the email
	 * of the last id loaded; a missing email prints as null.
	 */
	public static String toHTML() {
		if (null == organization) {
			organization = new Organization();
		}
		StringBuilder buffer = new StringBuilder();
		buffer.append("<table>\n   <tr><th colspan=2>Organization Information</th></tr>\n");
		buffer.append("   <tr><td>Organization</td><td>");
		buffer.append(organizationName);
		buffer.append("</td></tr>\n");
		buffer.append("   <tr><th colspan=2>Employees</th></tr>\n");
		String name = null;
		for (int i = 0; i < employees.size(); i++) {
			buffer.append("   <tr><td>");
			name = (String)employees.elementAt(i);
			buffer.append(name);
			buffer.append("</td><td>");
			buffer.append((String)employeeEmails.get(employeeIds.get(name)));
			buffer.append("</td></tr>\n");
		}
		buffer.append("</table>\n");
		return buffer.toString();
	}

	public String toString()
	{
		if (null == organization)
		{
			organization = new Organization();
		}
		StringBuilder buffer = new StringBuilder();
		buffer.append("Organization: ");
		buffer.append(organizationName);
		buffer.append("\n");
		buffer.append("Employees:\n");
		String name = null;
		for (int i = 0; i < employees.size(); i++) {
			buffer.append("  ");
			name = (String)employees.elementAt(i);
			buffer.append(name);
			buffer.append(" email ");
			buffer.append((String)employeeEmails.get(employeeIds.get(name)));
			buffer.append("\n");
		}
		return buffer.toString();
	}
}
