/*
 * Holds one request parameter as a name and value pair whose equality treats two values specially:
 * % acts as a wildcard and - only matches itself.
 */
package com.oblatro.portal.common.binder;

import java.util.Objects;

/**
 * This is a bean class designed to contain a name and a value.
 * 
 *
 */
public class RequestParameter
{
	private String	name;

	private String	value;

	public RequestParameter()
	{		
	}
	
	public RequestParameter(final String aName,
			final String aValue)
	{
		this.name = aName;
		this.value = aValue;
	}

	@Override
	public boolean equals(final Object object)
	{
		if (object instanceof RequestParameter)
		{
			boolean areValuesIdentical;
			
			// Matching depends on the receiver: a receiver valued % matches any value but -, so
			// (mode,%) equals (mode,x) while (mode,x) does not equal (mode,%).
			if ("%".equals(this.value))
         {
            areValuesIdentical = !"-".equals(((RequestParameter)object).getValue());
         }
         else if ("-".equals(this.value))
			{
			    areValuesIdentical = "-".equals(((RequestParameter)object).getValue());
			}
			else
			{
				areValuesIdentical = Objects.equals(this.value, ((RequestParameter)object).getValue());
			}
			if (Objects.equals(this.name, ((RequestParameter)object).getName()) && areValuesIdentical)
			{
				return true;
			}
			
			return false;
		}
		return false;
	}

	/**
	 * @return the name
	 */
	public String getName()
	{
		return this.name;
	}

	/**
	 * @return the value
	 */
	public String getValue()
	{
		return this.value;
	}

	@Override
	public int hashCode()
	{
	   // Null or - values hash to 0; otherwise the name must be non-null or this throws, and a %
	   // value hashes unlike the values it matches.
	   return (this.value == null) || "-".equals(this.value) ? 0 : this.name.hashCode() + this.value.hashCode();
	}
		
	/**
	 * @param newName
	 *           the name to set
	 */
	public void setName(final String newName)
	{
		this.name = newName;
	}

	/**
	 * @param newValue
	 *           the value to set
	 */
	public void setValue(final String newValue)
	{
		this.value = newValue;
	}
	
	@Override
   public String toString()
   { 
      // Yields an empty string when either part is null, otherwise name=value.
      final StringBuilder result = new StringBuilder(this.getName() == null || this.getValue() == null ? "" : (this.getName() + "=" + this.getValue()));
	   return result.toString();
   }
}
