/*
 * Holds one decimal report value and implements report-field arithmetic, min/max and ordering for
 * it, with a null value marking an empty field. Operations combine only with other
 * BigDecimalCField operands. The exception is add, which also accepts a StringCField and then
 * concatenates text; other operand types raise UnsupportedOperationException. The value is read
 * from one result-set column, advancing the shared index by one.
 */
package com.oblatro.portal.report.field;

import com.oblatro.portal.report.Index;

import java.math.BigDecimal;
import java.sql.ResultSet;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BigDecimalCField extends SimpleField {

	private static final Logger LOG = LoggerFactory
			.getLogger(BigDecimalCField.class);

	public final static String BIG_DECIMAL = "big_decimal";

	protected BigDecimal value;

	public BigDecimalCField(final BigDecimal value) {

		super(null);
		this.value = value;

	}

	/**
	 * Returns the operand itself when this is empty, and this when the operand is null or empty.
	 */
	public SimpleField add(final SimpleField aValue, final RunData runData) {

		if (aValue != null && !aValue.isNull()) {

			if (isNull()) {
				return aValue;
			} 
			if (aValue instanceof BigDecimalCField) {

				final BigDecimalCField operand = (BigDecimalCField) aValue;
				return new BigDecimalCField(value.add(operand.value));

			} else if (aValue instanceof StringCField) {

				final StringCField operand = (StringCField) aValue;
				// Adding text concatenates: 1.5 plus a string field "x" gives a StringCField
				// "1.5x".
				return new StringCField(value + operand.toString());

			} 
			throw new UnsupportedOperationException(
					"Can't add a BigDecimalCField with a "
							+ aValue.getClass().toString());
		} 
		return this;
	}

	public int compareTo(final BigDecimalCField field) {

		// Empty values sort first, and two empty values compare equal.
		if (isNull()) {
			if (field.isNull()) {
				return 0;
			}// else
			return -1;
		} 
		if (field.isNull()) {
			return 1;
		}// else
		return value.compareTo(field.value);

	}

	public int compareTo(final Object object) {

		if (object instanceof BigDecimalCField) {

			return compareTo((BigDecimalCField) object);

		}// else
		// Any object of another type makes this sort after it.
		return 1;

	}

	public SimpleField div(final SimpleField aValue, final RunData runData) {

		if (aValue != null && !aValue.isNull()) {

			if (isNull()) {
				return aValue;
			} 

			if (aValue instanceof BigDecimalCField) {

				final BigDecimalCField operand = (BigDecimalCField) aValue;
				// The quotient keeps 3 decimals with half-even rounding: 1 / 3 gives 0.333.
				return new BigDecimalCField(value.divide(operand.value, 3,
						BigDecimal.ROUND_HALF_EVEN));

			} 
			throw new UnsupportedOperationException(
					"Can't divide a BigDecimalCField with a "
							+ aValue.getClass().toString());
		}// else
		return this;

	}

	public boolean equals(final Object object) {

		if (getClass() == object.getClass()) {

			if (compareTo(object) == 0) {
				return true;
			} 

		}
		return false;

	}

	public void fromString(final String string) {
		// Non-numeric text makes the BigDecimal constructor throw NumberFormatException.
		value = new BigDecimal(string);
	}

	public String getAlign() {
		return "right";
	}

	public int getSize() {
		// One, matching the single column retrieve reads.
		return 1;
	}

	public BigDecimal getValue() {
		return value;
	}

	public String getXMLTag() {
		return BIG_DECIMAL;
	}

	public int hashCode() {
		return (value != null) ? value.hashCode() : 0;
	}

	public boolean isNull() {
		if (value == null) {
			return true;
		}// else
		return false;

	}

	public SimpleField max(final SimpleField aValue, final RunData runData) {

		if (aValue != null && !aValue.isNull()) {
			if (isNull()) {
				return aValue;
			}// else
			if (aValue instanceof BigDecimalCField) {

				final BigDecimalCField operand = (BigDecimalCField) aValue;

				// Ties return the operand, since this is kept only when strictly greater.
				// Non-decimal operands are ignored in favour of this.
				if (value.compareTo(operand.value) == 1) {
					return this;
				}// else
				return operand;
			}// else
			return this;
		}// else
		return this;
	}

	public SimpleField min(final SimpleField aValue, final RunData runData) {

		if (aValue != null && !aValue.isNull()) {
			if (isNull()) {
				return aValue;
			}// else
			if (aValue instanceof BigDecimalCField) {

				final BigDecimalCField operand = (BigDecimalCField) aValue;

				// Ties return the operand, since this is kept only when strictly smaller.
				if (value.compareTo(operand.value) == -1) {
					return this;
				}
				return operand;

			}// else 
				return this;
		}// else 
			return this;
	}

	public SimpleField mul(final SimpleField aValue, final RunData runData) {

		if (aValue != null && !aValue.isNull()) {

			if (isNull()) {
				return aValue;
			} 
			if (aValue instanceof BigDecimalCField) {

				final BigDecimalCField operand = (BigDecimalCField) aValue;
				return new BigDecimalCField(value.multiply(operand.value));

			} 
			throw new UnsupportedOperationException(
					"Can't multiply a BigDecimalCField with a "
							+ aValue.getClass().toString());
		}// else
		return this;
	}

	public void retrieve(final ResultSet rset, final Index index) {
		try {
			value = rset.getBigDecimal(index.getIndex());
		} catch (final Exception e) {
			LOG.error("Error occured", e);
		} finally {
			// The index always advances by one. A failed read logs and keeps whatever value the
			// field held before.
			index.setIndex(index.getIndex() + 1);
		}
	}

	public void setValue(final BigDecimal value) {
		this.value = value;
	}

	public SimpleField sub(final SimpleField aValue, final RunData runData) {

		if (aValue != null && !aValue.isNull()) {
			if (isNull()) {
				return aValue;
			}// else
			if (aValue instanceof BigDecimalCField) {

				final BigDecimalCField operand = (BigDecimalCField) aValue;
				return new BigDecimalCField(value.subtract(operand.value));

			}// else
			throw new UnsupportedOperationException(
					"Can't subtract a BigDecimalCField with a "
							+ aValue.getClass().toString());
		}// else
		return this;

	}

	public String toString() {
		return (value != null) ? value.toString() : "";
	}

	public String toString(final RunData runData) {
		return toString();
	}

	@Override
	public void accept(FieldVisitor visitor) {
		visitor.visit(this);
	}

}
