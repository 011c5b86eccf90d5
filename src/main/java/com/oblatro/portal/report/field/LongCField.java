package com.oblatro.portal.report.field;

import com.oblatro.portal.report.Index;

import java.sql.ResultSet;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Report field wrapping a nullable Long. In arithmetic, a null operand counts as absent.
 */
public class LongCField extends SimpleField {

	private static final Logger LOG = LoggerFactory.getLogger(LongCField.class);

	public final static String LONG = "long";

	/**
	 * The value of the field
	 */
	protected Long value;

	/**
	 * @see com.oblatro.portal.report.field.SimpleField#SimpleField
	 */
	public LongCField(long value) {
		super(null);
		this.value = value;
	}

	public LongCField(Long value) {
		super(null);
		this.value = value;
	}

	/**
	 * @see SimpleField#compareTo
	 * @param object the SimpleObject to compare with this object.
	 * @return a negative integer, zero, or a positive integer as this object is
	 *         less than, equal to, or greater than the object.
	 * @throws ClassCastException if the object's type prevents it from being
	 *             compared to this Object.
	 */
	@Override
	public int compareTo(Object object) {
		// Any other type, and null, ranks below this field, so ordering against other types is not
		// symmetric.
		if (object instanceof LongCField) {
			return intCompareTo((LongCField) object);
		}
		return 1;
	}

	/**
	 * Add field to another field (option hook for super classes)
	 * 
	 * @see SimpleField#add
	 * @param aValue Value to add to this field
	 * @param runData the runData (optional)
	 * @throws UnsupportedOperationException The field cannot perform the
	 *             operation
	 * @return The value of adding two LongCField values
	 */
	@Override
	public SimpleField add(SimpleField aValue, RunData runData)
			throws UnsupportedOperationException {
		// A null operand returns this field unchanged. A null receiver returns the operand
		// instance itself, not a copy.
		if (aValue == null || aValue.isNull()) {
			return this;
		}
		if (this.isNull()) {
			return aValue;
		}
		if (aValue instanceof LongCField) {
			LongCField operand = (LongCField) aValue;
			// Long addition wraps on overflow: Long.MAX_VALUE + 1 gives Long.MIN_VALUE.
			return new LongCField(value.longValue() + operand.value.longValue());
		}
		if (aValue instanceof StringCField) {
			StringCField operand = (StringCField) aValue;
			// Adding a string concatenates the digits and the text, e.g. 12 + "ab" gives "12ab".
			return new StringCField(this.value + operand.toString());
		}
		throw new UnsupportedOperationException(
				"Can't add an LongCField with a "
						+ aValue.getClass().toString());
	}

	/**
	 * Utility method for compareTo(SimpleValue)
	 * 
	 * @param field the LongCField field to compare with this field
	 * @return a negative integer, zero, or a positive interger as this element
	 *         is less than, equal to, or greater than the object.
	 */
	public int intCompareTo(LongCField field) {
		// Null sorts before any value, and two nulls compare equal.
		if (this.isNull()) {
			if (field.isNull()) {
				return 0;
			} 
				return -1;			
		}
		if (field.isNull()) {
			return 1;
		} 
			return value.compareTo(field.value);		
	}

	/**
	 * Divide field with another field (option hook for super classes)
	 * 
	 * @see SimpleField#div
	 * @param aValue Value to divide this field
	 * @param runData the runData (optional)
	 * @throws UnsupportedOperationException The field cannot perform the
	 *             operation
	 * @return The value of dividing the LongCField with the operand
	 */
	@Override
	public SimpleField div(SimpleField aValue, RunData runData)
			throws UnsupportedOperationException {
		if (aValue == null || aValue.isNull()) {
			return this;
		}
		if (this.isNull()) {
			// A null receiver returns the divisor itself, so null / 5 gives 5.
			return aValue;
		}
		if (aValue instanceof LongCField) {
			LongCField operand = (LongCField) aValue;
			// Integer division truncates toward zero: 7 / 2 = 3, -7 / 2 = -3. A zero divisor
			// throws ArithmeticException.
			return new LongCField(value.longValue() / operand.value.longValue());
		}
		throw new UnsupportedOperationException(
				"Can't divide an LongCField with a "
						+ aValue.getClass().toString());
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object object) {
		// A null argument passes this check, but compareTo(null) returns 1, so equals(null) is
		// false.
		if (object != null && getClass() != object.getClass()) {
			return false;
		}
		if (compareTo(object) == 0) {
			return true;
		} 
			return false;
	}

	/**
	 * @see com.oblatro.portal.report.ListElement#fromString
	 */
	@Override
	public void fromString(String string) {
		// A non-numeric or null string throws NumberFormatException.
		value = Long.valueOf(string);
	}

	/**
	 * @see com.oblatro.portal.report.field.SimpleField#getAlign()
	 */
	@Override
	public String getAlign() {
		return "right";
	}

	/**
	 * @see com.oblatro.portal.report.ListElement#getSize
	 */
	@Override
	public int getSize() {
		return 1;
	}

	/**
	 * @see com.oblatro.portal.report.ListElement#getXMLTag
	 */
	@Override
	public String getXMLTag() {
		return LONG;
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Equal values give equal hashes, matching equals. A null value hashes to 0.
		return value != null ? value.hashCode() : 0;
	}

	/**
	 * @return return the value
	 */
	public Long getValue() {
		return value;
	}

	/**
	 * @see com.oblatro.portal.report.ListElement#isNull()
	 */
	@Override
	public boolean isNull() {
		if (value == null) return true;
		return false;
	}

	/**
	 * Compute the max (option hook for super classes)
	 * 
	 * @see SimpleField#max
	 * @param aValue Value for max
	 * @param runData the runData (optional)
	 * @throws UnsupportedOperationException The field cannot perform the
	 *             operation
	 * @return The largest value of the operands
	 */
	@Override
	public SimpleField max(SimpleField aValue, RunData runData)
			throws UnsupportedOperationException {
		if (aValue == null || aValue.isNull()) {
			return this;
		}
		if (this.isNull()) {
			return aValue;
		}

		if (aValue instanceof LongCField) {
			LongCField operand = (LongCField) aValue;
			// On a tie the operand is returned, not this field.
			if (value.compareTo(operand.value) > 0) {
				return this;
			}
			return operand;
		}
		// Operands of other types are ignored rather than rejected.
		return this;
	}

	/**
	 * Compute the min (option hook for super classes)
	 * 
	 * @see SimpleField#min
	 * @param aValue Value for min
	 * @param runData the runData (optional)
	 * @throws UnsupportedOperationException The field cannot perform the
	 *             operation
	 * @return The smallest value of the operands
	 */
	@Override
	public SimpleField min(SimpleField aValue, RunData runData)
			throws UnsupportedOperationException {
		if (aValue == null || aValue.isNull()) {
			return this;
		}
		if (this.isNull()) {
			return aValue;
		}

		if (aValue instanceof LongCField) {
			LongCField operand = (LongCField) aValue;
			// On a tie the operand is returned, not this field.
			if (value.compareTo(operand.value) < 0) {
				return this;
			}
			return operand;
		}
		return this;
	}

	/**
	 * Multiply field with another field (option hook for super classes)
	 * 
	 * @see SimpleField#mul
	 * @param aValue Value to multiply this field
	 * @param runData the runData (optional)
	 * @throws UnsupportedOperationException The field cannot perform the
	 *             operation
	 * @return The value of multiplying the LongCField with the operand
	 */
	@Override
	public SimpleField mul(SimpleField aValue, RunData runData)
			throws UnsupportedOperationException {
		if (aValue == null || aValue.isNull()) {
			return this;
		}
		if (this.isNull()) {
			return aValue;
		}
		if (aValue instanceof LongCField) {
			LongCField operand = (LongCField) aValue;
			// Multiplication wraps on overflow just as addition does.
			return new LongCField(value.longValue() * operand.value.longValue());
		}
		throw new UnsupportedOperationException(
				"Can't multiply an LongCField with a "
						+ aValue.getClass().toString());
	}

	/**
	 * @see com.oblatro.portal.report.ListElement#retrieve()
	 */
	@Override
	public void retrieve(ResultSet rset, Index index) {
		try {
			// The column is read as BigDecimal and longValue drops any fraction, e.g. 12.9 becomes
			// 12. SQL NULL becomes null.
			value = rset.getBigDecimal(index.getIndex()) != null ? Long
					.valueOf(rset.getBigDecimal(index.getIndex()).longValue())
					: null;
			// The index advances whether or not the read succeeds. On failure the error is logged
			// and value becomes null.
		} catch (Exception e) {
			value = null;
			LOG.error("Error occured", e);
		} finally {
			index.setIndex(index.getIndex() + 1);
		}
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(Long value) {
		this.value = value;
	}

	/**
	 * Subtract field from another field (option hook for super classes)
	 * 
	 * @see SimpleField#sub
	 * @param aValue Value to subtract from this field
	 * @param runData the runData (optional)
	 * @throws UnsupportedOperationException The field cannot perform the
	 *             operation
	 * @return The value of subtracting two LongCField values
	 */
	@Override
	public SimpleField sub(SimpleField aValue, RunData runData)
			throws UnsupportedOperationException {
		if (aValue == null || aValue.isNull()) {
			return this;
		}
		if (this.isNull()) {
			return aValue;
		}
		if (aValue instanceof LongCField) {
			LongCField operand = (LongCField) aValue;
			return new LongCField(value.longValue() - operand.value.longValue());
		}
		throw new UnsupportedOperationException(
				"Can't subtract an LongCField with a "
						+ aValue.getClass().toString());
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// A null value renders as an empty string.
		return value != null ? value.toString() : "";
	}

	/**
	 * @see com.oblatro.portal.report.ListElement#toString(RunData)
	 */
	@Override
	public String toString(RunData runData) {
		return toString();
	}
	
	/**
	 * @see com.oblatro.portal.report.ListElement#accept(ListElementVisitor)
	 */
	@Override
	public void accept (FieldVisitor visitor) {
		visitor.visit(this);
	}
	
}
