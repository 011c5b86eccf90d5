package com.oblatro.portal.cash.product.lbo.common;

import java.util.Comparator;

/**
 * Comparator for the "pooling structure" screen
 * 
 */
public class PoolingStructureComparator implements Comparator
{
	/**
	 * Field to sort by (default value "CODE")
	 */
	private String comparatorField = CODE;

	/**
	 * @return the comparatorField
	 */
	public String getComparatorField() {
		return comparatorField;
	}

	/**
	 * @param comparatorField the comparatorField to set
	 */
	public void setComparatorField(String comparatorField) {
		this.comparatorField = comparatorField;
	}

	/**
	 * Is ascending
	 */
	private boolean ascending = true;

	/**
	 * @return the ascending
	 */
	public boolean isAscending() {
		return ascending;
	}

	/**
	 * @param ascending the ascending to set
	 */
	public void setAscending(boolean ascending) {
		this.ascending = ascending;
	}

	public static final String DESCRIPTION = "DESCRIPTION";
	public static final String CODE = "CODE";

	
	/**
	 * Sorts by CODE, ascending, taken from the field defaults.
	 */
	public PoolingStructureComparator()
	{
	}

	/**
	 * Constructor
	 * @param comparatorField field to sort by
	 * @param ascending true if ascending sort, false if descending sort
	 */
	public PoolingStructureComparator(String comparatorField, boolean ascending)
	{
		this.comparatorField = comparatorField;
		this.ascending = ascending;
	}		
		/**
	 * {@inheritDoc}
	 */
	public int compare(Object o1, Object o2)
	{
		String field1 = null;
		String field2 = null;
		int result = 0;
		
		// Two objects that are both not PoolingStructure compare as equal.
		if (!(o1 instanceof PoolingStructure) && !(o2 instanceof PoolingStructure)) return 0;

		PoolingStructure p1 = (PoolingStructure) o1;
		PoolingStructure p2 = (PoolingStructure) o2;

	
		// Any field name other than DESCRIPTION, including null, sorts by structure code.
		if ( DESCRIPTION.equals(comparatorField) )
		{
			field1= p1.getDescription().getValue() ;
			field2= p2.getDescription().getValue();
		}
		else
		{
			field1= p1.getStructure_code().getValue();
			field2= p2.getStructure_code().getValue();
		}
		
		if ( ascending )
		{
			result = field2.compareTo(field1);
		}
		else
		{
			result = field1.compareTo(field2);
		}
		// Equal sort values fall back to the structure code in the same direction, so rows with
		// the same description still get a fixed order.
		if ( result == 0 )
		{
			field1 = p1.getStructure_code().getValue();
			field2 = p2.getStructure_code().getValue();
			if ( ascending )
			{
				result = field2.compareTo(field1);
			}
			else
			{
				result = field1.compareTo(field2);
			}
		}		
		return result;
	}	
}
