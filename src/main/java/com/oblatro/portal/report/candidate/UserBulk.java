package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.List;
import java.util.Map;

/**
 * Bulk mapping of the GTP_USER table. Each public field below is one column.
 */
public class UserBulk extends BulkObject {

	/**
	 *Unique Identifier
	 */
	public IdField user_id = new IdField();

	/**
	 *User Login ID
	 */
	public StringField login_id = new StringField();

	/**
	 *User Password
	 */
	public StringField password_value = new StringField();

	/**
	 *First Name of User
	 */
	public StringField first_name = new StringField();

	/**
	 *Last Name of User
	 */
	public StringField last_name = new StringField();

	/**
	 *Company reference
	 */
	public IdField company_id = new IdField();

	/**
	 *Company abbreviated name
	 */
	public StringField company_abbv_name = new StringField();

	/**
	 *User Reference
	 */
	public StringField reference = new StringField();

	/**
	 *Address line 1
	 */
	public StringField address_line_1 = new StringField();

	/**
	 *Address line 2
	 */
	public StringField address_line_2 = new StringField();

	public StringField dom = new StringField();

	/**
	 *Country
	 */
	public StringField country = new StringField();

	/**
	 *Phone Number
	 */
	public StringField phone = new StringField();

	/**
	 *Fax Number
	 */
	public StringField fax = new StringField();

	/**
	 *Email Address
	 */
	public StringField email = new StringField();

	/**
	 *Date of Last modification
	 */
	public TimeField modified = new TimeField();

	/**
	 *Date of Creation
	 */
	public TimeField created = new TimeField();

	/**
	 *Date of Deletion
	 */
	public TimeField deleted = new TimeField();

	/**
	 *Date of Last Login
	 */
	public TimeField lastlogin = new TimeField();

	/**
	 *Language Code
	 */
	public StringField language = new StringField();

	/**
	 *Currency Code
	 */
	public StringField cur_code = new StringField();

	/**
	 *Time Zone
	 */
	public StringField time_zone = new StringField();

	/**
	 *Active Indicator
	 */
	public StringField actv_flag = new StringField();

	/**
	 *Pending transaction Notify
	 */
	public StringField pending_trans_notify = new StringField();

	/**
	 * initAllFields runs in the constructor body, after every field above has been assigned. Field
	 * initializers only run once super() has returned.
	 */
	public UserBulk() {
		super();
		initAllFields();
	}

	/**
	 *The type <code>String</code> is used to identify and classify the audit
	 * table
	 */

	public String getAuditType() {
		// A fixed type code, so every record of this bulk is audited under the same type.
		return "02";
	}

	/**
	 *The name <code>String</code> is used to identify the table in which all
	 * data of the bulk resides
	 */
	@Override
	public String getDatabaseTableName() {
		// Names the table whose columns the public fields above mirror. Renaming a field must
		// match a column there.
		return "GTP_USER";
	}

	public List getKeys() {
		return null;
	}

	public boolean isEmpty() {
		return false;
	}

	public boolean isValid() {
		return false;
	}

	protected void initialize(Map keys) throws GTPException {
	}
}
