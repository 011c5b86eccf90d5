package com.oblatro.portal.opics.model.util;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * A BigDecimal that can carry an "empty field" flag. The flagged value is numerically zero but
 * prints as an empty string.
 */
public class OpicsBigDecimal extends BigDecimal
{
	private static OpicsBigDecimal emptyOpicsBigDecimal = null;

	/**
	 * Lazily creates one shared empty instance, so every caller gets the same object.
	 */
	public static OpicsBigDecimal getEmptyOpicsBigDecimal()
	{
		if (emptyOpicsBigDecimal == null)
		{
			emptyOpicsBigDecimal = new OpicsBigDecimal();
		}
		return emptyOpicsBigDecimal;
	}

	public static OpicsBigDecimal getOpicsBigDecimal(final BigDecimal decimal)
	{
		// Null gives the shared empty instance instead of a new object.
		if ((decimal != null) && !decimal.toString().equalsIgnoreCase(""))
		{
			return new OpicsBigDecimal(decimal);
		}
		else
		{
			return getEmptyOpicsBigDecimal();
		}
	}

	private boolean emptyBigDecimal = false;

	/**
	 * No parameter constructor that returns an amount equals to 0.0 but knows
	 * it is an empty field, not a real 0.0
	 */
	public OpicsBigDecimal()
	{
		super(0);
		emptyBigDecimal = true;
	}

	public OpicsBigDecimal(final BigDecimal amount)
	{
		// Copies the unscaled value and scale, so the stored value is exactly the given amount.
		super(amount.unscaledValue(), amount.scale());
	}

	public OpicsBigDecimal(final BigInteger val)
	{
		super(val);
	}

	public OpicsBigDecimal(final BigInteger unscaledVal, final int scale)
	{
		super(unscaledVal, scale);
	}

	public OpicsBigDecimal(final double val)
	{
		super(val);
	}

	public OpicsBigDecimal(final String val)
	{
		super(val);
	}

	public boolean isEmptyBigDecimal()
	{
		return emptyBigDecimal;
	}

	@Override
	public String toString()
	{
		// Only the printed form changes. Arithmetic and compareTo still see the empty value as
		// zero.
		if (emptyBigDecimal)
		{
			return "";
		}
		else
		{
			return super.toString();
		}
	}
}
