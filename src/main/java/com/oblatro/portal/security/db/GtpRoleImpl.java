/*
 * Role record that maps the GTPRole name, id, type and dest accessors onto the role columns. It
 * adds a description, a limit currency and a limit amount, which are kept in fields of this
 * object. Roles of this class compare, are equal and hash by name alone, while DescComparator
 * orders them by description. The audit accessors build their id and text from name and
 * description; toExportedXML and toXML serialize the role, and toXML picks empty or filled
 * elements by null checks and by isNew.
 */
package com.oblatro.portal.security.db;

import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.security.GTPRole;

import java.math.BigDecimal;
import java.util.Comparator;

import org.apache.torque.om.Persistent;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GtpRoleImpl
        extends BaseGtpRole
        implements Persistent, GTPRole, Comparable
{
    private static final Logger LOG = LoggerFactory.getLogger(GtpRoleImpl.class);

	/**
	 * Internal variable to save the Limit Currency code
	 */
	protected String limitCurCode = null;

	/**
	 * Internal variable to save the Limit Amount
	 */
	protected BigDecimal limitAmt = null;

	/**
	 * Kept in this field alone; while it is null, getDescription falls back to the role name.
	 */
	String description = null;

    /**
     * Sorts ascending by getDescription. For this class a description is null only when the name
     * is null too, and such a role makes compare throw NullPointerException.
     */
    public static final Comparator<GTPRole> DescComparator = new Comparator<GTPRole>() {
        public int compare(GTPRole o1, GTPRole o2) {
            return o1.getDescription().compareTo(o2.getDescription());
        }
    };

	/**
	 * Only objects of exactly this runtime class compare; any other class throws
	 * ClassCastException, and null fails on getClass.
	 */
	public int compareTo(Object obj) {
		if (this.getClass() != obj.getClass())
			throw new ClassCastException();

		String name1 = ((GTPRole) obj).getName();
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

	/**
	 * The audit item id is the description, so it is the role name when no description was set.
	 */
	public String getAuditItem_Id1() {
		return getDescription();
	}

	public String getAuditItem_Id2() {
		return null;
	}
    public String getAuditProduct_code() {
        return null;
    }
	/**
	 * Example: role name admin with no description gives rolename: admin, a newline, description:
	 * admin, and a newline.
	 */
	public String getAuditText(RunData data) {
		return "rolename: " + getRoleName() + "\n" + "description: " + getDescription() + "\n";

	}

	public String getAuditType() {
		return "06";
	}

	public String getDescription() {
		if(description != null) {
			return description;
		} else {
			return getName();
		}
	}

	public String getDest() {
		return getRoledest();
	}

	public int getId() {
		return getRoleId();
	}

	/**
	 * @return Returns the limitAmt.
	 */
	
    public BigDecimal getLimitAmt() {
        return limitAmt;
	}

	/**
	 * @return Returns the limitCurCode.
	 */
	
    public String getLimitCurCode() {
        return limitCurCode;
	}

	public String getName() {
		return getRoleName();
	}

	public String getType() {
		return getRoletype();
	}

	public int hashCode() {
		return getName().hashCode();
	}

	public void setDescription(String v) {
		description = v;
	}

	public void setDest(String v) {
		setRoledest(v);
	}

	public void setId(int v) {
		try {
			setRoleId(v);
			// Marks the role as not new, so toXML writes its id and an empty owner_id. If
			// setRoleId throws, this step is skipped and the error is only logged.
			setNew(false);
		} catch(Exception e) {
            LOG.error("Error while setting the role Id", e);
		}
	}

	/**
	 * @param limiAmt The limitAmt to set.
	 */
	
    public void setLimitAmt(BigDecimal limiAmt) {
        limitAmt = limiAmt;
	}

	/**
	 * @param limitCurCode The limitCurCode to set.
	 */
	
    public void setLimitCurCode(String limitCurCode) {
        this.limitCurCode = limitCurCode;
	}

	public void setName(String v) {
		setRoleName(v);
	}

	public void setType(String v) {
		setRoletype(v);
	}

	/**
	 * Returns the Role information as XML
	 * 
	 * @return String the Role Information as XML
	 */
	public String toExportedXML() {
		// Elements are appended bare, with no enclosing role element. Text values go through
		// normalizeExportedXML and the numeric ids through normalizeXML.
		final StringBuilder xmlString = new StringBuilder();
		xmlString.append("<rolename>");
		xmlString.append(ConvertTools.normalizeExportedXML(getName()));
		xmlString.append("</rolename>");
		xmlString.append("<roledest>");
		xmlString.append(ConvertTools.normalizeExportedXML(getDest()));
		xmlString.append("</roledest>");
		xmlString.append("<roletype>");
		xmlString.append(ConvertTools.normalizeExportedXML(getType()));
		xmlString.append("</roletype>");
		xmlString.append("<role_id>");
		xmlString.append(ConvertTools.normalizeXML(getId()));
		xmlString.append("</role_id>");
		xmlString.append("<owner_id>");
		xmlString.append(ConvertTools.normalizeXML(getOwnerId()));
		xmlString.append("</owner_id>");
		return xmlString.toString();
	}

	public String toString() {
		// Example: id 3, name admin, dest D and type T give 3:admin:D:T; a null part prints as
		// null.
		return getId() + ":" + getName() + ':' + getDest() + ':' + getType();
	}

	/**
	 * The name and description are escaped with ConvertTools, as in toExportedXML.
	 */
	public String toXML() {
		final StringBuilder sb = new StringBuilder();
		sb.append("<role>");
		if(getName() == null) {
			sb.append("<name/>");
		} else {
			sb.append("<name>").append(ConvertTools.normalizeExportedXML(getName())).append("</name>");
		}
		// A new role, one that setId has not marked as stored, gets an empty id element.
		if(isNew()) {
			sb.append("<id/>");
		} else {
			sb.append("<id>").append("" + getId())
			  .append("</id>");
		}
		if(getDescription() == null) {
			sb.append("<role_description/>");
		} else {
			sb.append("<role_description>").append(ConvertTools.normalizeExportedXML(getDescription())).append("</role_description>");
		}
		if(getType() == null) {
			sb.append("<roletype/>");
		} else {
			sb.append("<roletype>").append(getType()).append("</roletype>");
		}
		if(getDest() == null) {
			sb.append("<roledest/>");
		} else {
			sb.append("<roledest>").append(getDest()).append("</roledest>");
		}
		// Owner id works the other way round: it is filled only for a new role and empty once
		// isNew is false.
		if(isNew()) {
			sb.append("<owner_id>").append(getOwnerId()).append("</owner_id>");
		} else {
			sb.append("<owner_id/>");
		}
		if(getLimitCurCode() == null) {
			sb.append("<limit_cur_code/>");
		} else {
			sb.append("<limit_cur_code>").append(getLimitCurCode()).append("</limit_cur_code>");
		}
		if(getLimitAmt() == null) {
			sb.append("<limit_amt/>");
		} else {
			// The BigDecimal is appended through its toString, so a value such as 1E+3 prints in
			// that exponent form.
			sb.append("<limit_amt>").append(getLimitAmt()).append("</limit_amt>");
		}
		sb.append("</role>");
		return sb.toString();
	}

}
