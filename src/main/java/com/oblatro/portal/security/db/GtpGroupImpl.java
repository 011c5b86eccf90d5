/*
 * Group record that exposes the group id and name columns as the GTPGroup id and name. Groups are
 * compared, equated and hashed by name alone, so two groups of this class with the same name are
 * equal whatever their ids.
 */
package com.oblatro.portal.security.db;

import com.oblatro.portal.security.GTPGroup;

import org.apache.torque.om.Persistent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GtpGroupImpl
        extends BaseGtpGroup
        implements Persistent, GTPGroup, Comparable
{
    private static final Logger LOG = LoggerFactory.getLogger(GtpGroupImpl.class);

	/**
	 * Only objects of exactly this runtime class compare; any other class throws
	 * ClassCastException, and a null argument fails on getClass.
	 */
	public int compareTo(Object obj) {
		if(this.getClass() != obj.getClass())
			throw new ClassCastException();

		String name1 = ((GTPGroup)obj).getName();
		String name2 = this.getName();

		return name2.compareTo(name1);
	}

	public boolean equals(Object object) {
		if(this.getClass() != object.getClass())
			return false;

		if(this.compareTo(object)==0)
			return true;
		else
			return false;
	}

	public int getId() {
		return getGroupId();
	}

	public String getName() {
		return getGroupName();
	}

	public String toXML() {

		return "";
	}

	public int hashCode() {
		return getName().hashCode();
	}

	public void setId(int v) {
		try {
			setGroupId(v);
		} catch(Exception e) {
            LOG.error("Error occured while seeting group Id : " + v);
		}
	}

	public void setName(String v) {
		setGroupName(v);
	}

}
