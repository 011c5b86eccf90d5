package com.oblatro.portal.security.db;

import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPRoleTnx;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.math.BigDecimal;
import java.sql.Timestamp;

import org.apache.torque.om.Persistent;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Role transaction record. Equality, ordering and hashing all use the role name only, so records
 * with different ids but the same name count as the same role.
 */
public class GtpRoleTnxImpl extends BaseGtpRoleTnx implements Persistent,
		GTPRoleTnx, Comparable {

	// initialize the Logger
	private static final Logger LOG = LoggerFactory
			.getLogger(GtpRoleTnxImpl.class);

	private String limitCurCode = null;
	private BigDecimal limitAmt = null;
	String description = null;
	String makerUserName = null;

	/**
	 * Implementation of compareTo() to prove that Roles are comparable. Roles
	 * are compared by their name.
	 * 
	 * @param obj
	 *            the object to be compared against
	 * @returns a negative int, zero or a positive int as the name of this
	 *          role is less than, equal to or greater than the name of obj
	 * @exception ClassCastException
	 *                if object to be compared against is not of the same type
	 *                that this object is.
	 */
	@Override
	public int compareTo(Object obj) {
		// Only the same concrete class can be compared. A null argument throws
		// NullPointerException here, not ClassCastException.
		if (getClass() != obj.getClass()) {
			throw new ClassCastException();
		}

		String name1 = ((GTPRole) obj).getName();
		String name2 = getName();
		// Orders roles by name, ascending. A record whose name is null throws here.
		return name2.compareTo(name1);
	}

	/**
	 * Replacement for equals(). The same role can be in the set with different
	 * ids because permissions of the role change. The only criteria is the
	 * name.
	 * 
	 * @param object
	 *            the object to be compared for equality, null is valid
	 * @return true if the passed object is of the same class and has the same
	 *         role name, false otherwise
	 */
	@Override
	public boolean equals(Object object) {
		// Consistent with hashCode, which also uses only the name. The id is ignored.
		if (object == null || getClass() != object.getClass()) {
			return false;
		}

		if (compareTo(object) == 0) {
			return true;
		}

		return false;
	}

	@Override
	public String getAuditItem_Id1() {
		// The audit trail identifies the record by role name alone. The second id and the product
		// code are always null.
		return getRolename();
	}

	@Override
	public String getAuditItem_Id2() {
		return null;
	}

	@Override
	public String getAuditProduct_code() {
		return null;
	}

	@Override
	public String getAuditText(RunData data) {
		StringBuilder auditString = new StringBuilder();
		auditString.append("rolename: ").append(getRolename()).append("\n");
		auditString.append("description: ").append(getDescription()).append("\n");
		return auditString.toString();
	}

	@Override
	public String getAuditType() {
		// This audit type code is the same for every role transaction record.
		return "06";
	}

	/**
	 * Returns the checker date time of the record.
	 * 
	 * @return The checker date time as a database timestamp string
	 * @throws Exception
	 *             the exception
	 */
	@Override
	public String getCheckerDateTimeString() throws Exception {
		DBAdapter dbAdapter = PoolBrokerService
				.getDBAdapter();
		// The maker and checker dates are converted to java.sql.Timestamp for the adapter's
		// formatting. A null checker date throws here.
		Timestamp time = new Timestamp(getCheckerDateTime().getTime());
		return dbAdapter.toTimestamp(time);
	}

	/**
	 * Returns the description, or the role name if no description is set.
	 */
	@Override
	public String getDescription() {
		// Because of this fallback, the description is non-null whenever the name is, in both the
		// audit text and toXML.
		return description != null ? description : getName();
	}

	@Override
	public String getDest() {
		return getRoledest();
	}

	@Override
	public int getId() {
		return getRoleId();
	}

	@Override
	public BigDecimal getLimitAmt() {
		return limitAmt;
	}

	@Override
	public String getLimitCurCode() {
		return limitCurCode;
	}

	/**
	 * Returns the maker date time of the record.
	 * 
	 * @return The maker date time as a database timestamp string
	 * @throws Exception
	 *             the exception
	 */
	@Override
	public String getMakerDateTimeString() throws Exception {
		DBAdapter dbAdapter = PoolBrokerService
				.getDBAdapter();
		Timestamp time = new Timestamp(getMakerDateTime().getTime());
		return dbAdapter.toTimestamp(time);
	}

	@Override
	public String getMakerUserName() {
		return makerUserName;
	}

	@Override
	public String getName() {
		return getRolename();
	}

	@Override
	public String getReturnComments() {
		return super.getReturnComments();
	}

	@Override
	public String getType() {
		return getRoletype();
	}

	@Override
	public int hashCode() {
		// Must stay in step with equals, so only the name is hashed. A null name throws.
		return getName().hashCode();
	}

	@Override
	public void setDescription(String d) {
		this.description = d;
	}

	@Override
	public void setDest(String d) {
		setRoledest(d);
	}

	/**
	 * Sets the role id and marks the record as not new.
	 */
	@Override
	public void setId(int id) {
		try {
			setRoleId(id);
			// Once an id is set, the record is treated as stored: toXML then writes the id and
			// leaves owner_id empty.
			setNew(false);
		} catch (Exception e) {
			// Failures are logged and not rethrown, so the caller keeps going.
			LOG.error("Error while setting the role Id", e);
		}
	}

	@Override
	public void setLimitAmt(BigDecimal limiAmt) {
		this.limitAmt = limiAmt;
	}

	@Override
	public void setLimitCurCode(String limitCurCode) {
		this.limitCurCode = limitCurCode;
	}

	/**
	 * @param makerUserName
	 *            the makerUserName to set
	 */
	@Override
	public void setMakerUserName(String makerUserName) {
		this.makerUserName = makerUserName;
	}

	@Override
	public void setName(String name) {
		setRolename(name);
	}

	@Override
	public void setReturnComments(String comments) {
		super.setReturnComments(comments);
	}

	@Override
	public void setTnxId(String tnxId) {
		super.setTnxId(tnxId);
	}

	@Override
	public void setType(String t) {
		setRoletype(t);
	}

	@Override
	public String toExportedXML() {
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<rolename>");
		// The exported fragment has no enclosing element, unlike toXML, which wraps its output in
		// <role>.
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

	@Override
	public String toXML() {
		StringBuilder sb = new StringBuilder();
		sb.append("<role>");
		if (getName() != null) {
			sb.append("<name>").append(ConvertTools.normalizeExportedXML(getName())).append("</name>");
		} else {
			sb.append("<name/>");
		}

		// A new record has no database id yet, so an empty element is written.
		if (isNew()) {
			sb.append("<id/>");
		} else {
			sb.append("<id>").append(getId()).append("</id>");
		}

		// This test only fails when both description and name are null.
		if (getDescription() != null) {
			sb.append("<role_description>").append(ConvertTools.normalizeExportedXML(getDescription()))
					.append("</role_description>");
		} else {
			sb.append("<role_description/>");
		}

		if (getType() != null) {
			sb.append("<roletype>").append(getType()).append("</roletype>");
		} else {
			sb.append("<roletype/>");
		}

		if (getDest() != null) {
			sb.append("<roledest>").append(getDest()).append("</roledest>");
		} else {
			sb.append("<roledest/>");
		}

		if (getReturnComments() != null) {
			sb.append("<return_comments>").append(ConvertTools.normalizeExportedXML(getReturnComments()))
					.append("</return_comments>");
		} else {
			sb.append("<return_comments/>");
		}

		// The owner id is written only for new records. Stored records always get an empty
		// owner_id.
		if (isNew()) {
			sb.append("<owner_id>").append(getOwnerId()).append("</owner_id>");
		} else {
			sb.append("<owner_id/>");
		}

		if (getLimitCurCode() != null) {
			sb.append("<limit_cur_code>").append(getLimitCurCode())
					.append("</limit_cur_code>");
		} else {
			sb.append("<limit_cur_code/>");
		}

		if (getLimitAmt() != null) {
			sb.append("<limit_amt>").append(getLimitAmt()).append("</limit_amt>");
		} else {
			sb.append("<limit_amt/>");
		}

		sb.append("</role>");
		return sb.toString();
	}

}
