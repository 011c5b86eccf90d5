/*
 * Permission record that exposes the permission id and name columns as the GTPPermission id and
 * name. Permissions are compared, equated and hashed by name alone, ignoring ids.
 */
package com.oblatro.portal.security.db;

import com.oblatro.portal.security.GTPPermission;

import org.apache.torque.om.Persistent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GtpPermissionImpl
        extends BaseGtpPermission
        implements Persistent, GTPPermission, Comparable
{
    private static final Logger LOG = LoggerFactory.getLogger(GtpPermissionImpl.class);

	/**
	 * Any other runtime class throws ClassCastException; a null argument fails on getClass.
	 */
	public int compareTo(Object obj) {
		if (this.getClass() != obj.getClass())
			throw new ClassCastException();

		String name1 = ((GTPPermission)obj).getName();
		String name2 = this.getName();

		return name2.compareTo(name1);
	}

	public boolean equals(Object object) {
		if (this.getClass() != object.getClass())
			return false;

		if (this.compareTo(object) == 0)
			return true;
		else
			return false;
	}

	public int getId() {
		return getPermissionId();
	}

	public String getName() {
		return getPermissionName();
	}

	public int hashCode() {
		return getName().hashCode();
	}

	public void setId(int v) {
		// A failure in setPermissionId is logged with the value and not rethrown.
		try {
			setPermissionId(v);
		} catch(Exception e) {
            LOG.error("Error occured while seeting permission Id : "+ v);
		}
	}

	public void setName(String v) {
		setPermissionName(v);
	}

	public String toString() {
		// Example: id 7 and name view give 7:view.
		return getId() + ":" + getName();
	}
}
