package com.oblatro.portal.report.field;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.report.Index;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wrap a <code>string</code> value.
 * <p>
 * This value is <code>Case Sensitive</code>.
 */
public class StringCField extends SimpleField {

	/**
	 * Constant for XML tag.
	 */
	public static final String STRING = "string";

	private static final Logger LOG = LoggerFactory.getLogger(StringCField.class);

	/**
	 * Data member.
	 */
	private String value;

	/**
	 * Data member.
	 * <p>
	 * Define if the value of this field is localized.
	 */
	protected boolean localized;

	/**
	 * Constructor.
	 * 
	 * @param original
	 *            The original value.
	 */
	public StringCField(final String original) {
		// The string is held in this class's own field rather than passed to the superclass, so
		// every accessor below reads it from here.
		super(null);
		this.value = original;
	}

	/**
	 * @see com.oblatro.portal.report.field.SimpleField#accept(com.oblatro.portal.report.field.FieldVisitor)
	 */
	public void accept(final FieldVisitor visitor) {
		visitor.visit(this);
	}

	/**
	 * @see com.oblatro.portal.report.field.SimpleField#add(com.oblatro.portal.report.field.SimpleField,
	 *      RunData)
	 */
	public SimpleField add(final SimpleField aValue, RunData runData) {
		// Joins the two rendered texts with one space, so the localized or decoded forms are
		// joined, not the raw values. For example "USD" and "100" give "USD 100". The result is a
		// new field with the localized flag off.
		return new StringCField(toString(runData) + ' ' + aValue.toString(runData));
	}

	/**
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@SuppressWarnings("unchecked")
	public int compareTo(final Object object) {
		// Anything that is not a StringCField compares as equal (0). equals does its own class
		// check first, so this lenience does not reach equality.
		if (object instanceof StringCField)
			return compareTo((StringCField) object);
		return 0;
	}

	/**
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(final StringCField field) {

		// Nulls sort first. Two null values are equal, and a null sorts before any non-null value.
		if (this.isNull()) {
			return (field.isNull()) ? 0 : -1;
		}
		if (field.isNull()) {
			return 1;
		}

		// String.compareTo is case-sensitive and compares by char code, so "B" sorts before "a".
		// This is the "Case Sensitive" behaviour noted on the class.
		return value.compareTo(field.value);
	}

	public SimpleField concat(final SimpleField aValue, RunData runData) {
		String concatStr = null;
		try {
			// The operands go to the adapter as rendered text, and the separator goes as the
			// quoted literal ' '. If anything fails, the error is only logged and the returned
			// field wraps null, so its isNull() is true.
			DBAdapter dbAdapter=PoolBrokerService.getDBAdapter();
			List valueList=new ArrayList();
			valueList.add(this.toString(runData));
			valueList.add("' '");
			valueList.add(aValue.toString(runData));
			//Calling DBAdapter method for concating.
			concatStr=dbAdapter.concatValues(valueList);
		
		} catch (Exception e) {
			LOG.error("Error on concating the operator");
			
		}
		return new StringCField(concatStr);
	}

	
	/**
	 * @see com.oblatro.portal.report.field.SimpleField#div(com.oblatro.portal.report.field.SimpleField,
	 *      RunData)
	 */
	public SimpleField div(final SimpleField aValue, RunData runData) {
		// Division, max, min, multiplication and subtraction are always rejected for strings. Only
		// add and concat combine two values.
		throw new UnsupportedOperationException("Can't divide a String with a "
				+ aValue.getClass().toString());
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(final Object object) {
		// The exact class must match, so a StringCFrequencyField never equals a StringCField with
		// the same text. Two null values are equal.
		if (object == null || this.getClass() != object.getClass()) {
			return false;
		}

		if (compareTo(object) == 0) {
			return true;
		}

		return false;
	}

	/**
	 * @see com.oblatro.portal.report.field.SimpleField#fromString(java.lang.String)
	 */
	public void fromString(final String string) {
		value = string;
	}

	/**
	 * @see com.oblatro.portal.report.field.SimpleField#getAlign()
	 */
	public String getAlign() {
		// Decoded values are centred and plain text is left-aligned.
		return (getDecodeKey() != null) ? "center" : "left";
	}
	
	/**
	 * @see com.oblatro.portal.report.field.SimpleField#getSize()
	 */
	public int getSize() {
		return 1;
	}

	/**
	 * @see com.oblatro.portal.report.field.SimpleField#getXMLTag()
	 */
	public String getXMLTag() {
		return STRING;
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// Null hashes to 0, which keeps hashCode consistent with equals treating two nulls as
		// equal.
		return value != null ? value.hashCode() : 0;
	}

	/**
	 * @return Returns the <code>localized</code> flag.
	 */
	public boolean isLocalized() {
		return this.localized;
	}

	/**
	 * @see com.oblatro.portal.report.field.SimpleField#isNull()
	 */
	public boolean isNull() {
		if (value == null)
			return true;
		return false;
	}

	/**
	 * @see com.oblatro.portal.report.field.SimpleField#max(com.oblatro.portal.report.field.SimpleField,
	 *      RunData)
	 */
	public SimpleField max(final SimpleField aValue, RunData runData) {
		throw new UnsupportedOperationException("Can't max a String with a "
				+ aValue.getClass().toString());
	}

	/**
	 * @see com.oblatro.portal.report.field.SimpleField#min(com.oblatro.portal.report.field.SimpleField,
	 *      RunData)
	 */
	public SimpleField min(final SimpleField aValue, RunData runData) {
		throw new UnsupportedOperationException("Can't min a String with a "
				+ aValue.getClass().toString());
	}

	/**
	 * @see com.oblatro.portal.report.field.SimpleField#mul(com.oblatro.portal.report.field.SimpleField,
	 *      RunData)
	 */
	public SimpleField mul(final SimpleField aValue, RunData runData) {
		throw new UnsupportedOperationException("Can't multiply a String with a "
				+ aValue.getClass().toString());
	}

	/**
	 * @see com.oblatro.portal.report.field.SimpleField#retrieve(java.sql.ResultSet,
	 *      com.oblatro.portal.report.Index)
	 */
	public void retrieve(final ResultSet rset, final Index index)  {
		try {
		// Reads the column at the current index, then moves the index on by one so the next field
		// reads the following column. If getString throws, the value is set to null, the error is
		// logged, and the index still moves on.
		value = rset.getString(index.getIndex());
	} catch (Exception e) {
		value = null;
		LOG.error("Error on retrieving the result set", e);
		
	}
		index.setIndex(index.getIndex() + 1);
	}

	/**
	 * @param localized
	 *            the <code>localized</code> flag to set
	 */
	public void setLocalized(boolean localized) {
		this.localized = localized;
	}

	/**
	 * @param value
	 *            the <code>value</code> to set
	 */
	public void setValue(final String value) {
		this.value = value;
	}

	/**
	 * @see com.oblatro.portal.report.field.SimpleField#sub(com.oblatro.portal.report.field.SimpleField,
	 *      RunData)
	 */
	public SimpleField sub(final SimpleField aValue, RunData runData) {
		throw new UnsupportedOperationException("Can't subtract a String with a "
				+ aValue.getClass().toString());
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		//If value is null then return the empty string to prevent NPE
		
		return value!=null? value:"";
	}

	/**
	 * @see com.oblatro.portal.report.field.SimpleField#toString(RunData)
	 */
	public String toString(RunData runData) {
		// The user must be a GTPUser; the cast happens even when the language is not needed. The
		// localized flag takes precedence over any decode key.
		GTPUser user = (GTPUser) runData.getUser();
		if (isLocalized()) {
			return "-- " + Localization.getGTPString(user.getLanguage(), this.toString())
					+ " --";
		}
		
		// A null value renders as "" and so is never decoded. An empty decode key means a plain
		// string lookup. Any other key means a decode-table lookup with spaces turned into
		// underscores, so "Fixed Rate" becomes "Fixed_Rate".
		if (!this.toString().equals("") && getDecodeKey() != null) {
			if (getDecodeKey().equals("")) {
				return Localization.getString(user.getLanguage(), this.toString());
			} else {
				String codeName = this.toString().replace(' ', '_');
				return Localization.getDecode(user.getLanguage(), getDecodeKey(), codeName);
			}
		}
        
		return this.toString();
	}

}
