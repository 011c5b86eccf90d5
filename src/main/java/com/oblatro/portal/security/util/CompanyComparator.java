package com.oblatro.portal.security.util;

import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.security.GTPCompany;

import java.util.Comparator;

/**
 * Orders companies by a field read through reflection. The name is lowercased and looked up as a
 * public BulkField on each object, so "ABBV_NAME" reads the field "abbv_name". Equal values fall
 * back to the company name, then to the abbreviation.
 */
public class CompanyComparator implements Comparator {
	private boolean ascending = true;
	private String comparatorField = "ABBV_NAME";

	/**
	 * creates a CompanyComparator that sorts ascending by the Company ABBV_NAME
	 */
	public CompanyComparator() {
	}
	
	 /** creates a CompanyComparator
	 * @param field the Company's field to sort by
	 * @param asc if true sorts ascending, else descending
	 */
	public CompanyComparator(String field, boolean asc) {
		comparatorField = field;
		ascending = asc;
	}

	public int compare(Object o1, Object o2) {
		String field1 = null;
		String field2 = null;
		int result=0;
		
		/* only compare Company objects */
		if (!(o1 instanceof GTPCompany) && !(o2 instanceof GTPCompany))
			return 0;

		try {
			// If either lookup fails, both values stay null. The branch below then yields 0, so
			// the outcome is left to the name and abbreviation tie-breakers.
			BulkField firstField = (BulkField)	o1.getClass().getField(comparatorField.toLowerCase()).get(o1);
			BulkField secondField = (BulkField) o2.getClass().getField(comparatorField.toLowerCase()).get(o2);

			field1 = firstField.getStringValue();		    
			field2 = secondField.getStringValue();		    
		} catch (NoSuchFieldException|IllegalAccessException e) {
			result = -1;
		}
		/* if one of the fields returned null, return the differences */
		if (field1 != null && field2 != null) {
			if (ascending)
				result = field1.compareTo(field2);
			else
				result = field2.compareTo(field1);
		}
		else if (field1 == null && field2 != null)
			if (ascending) 
				result = -1;
			else
				result = 1;
		else if (field1 != null && field2 == null)
			if (ascending) 
				result = 1;
			else
				result = -1;
		else
			result = 0;
		
		// A null name or abbreviation on either side leaves the result at 0, so the two companies
		// compare as equal.
		if (result == 0) {
			/* fields value are equals, compare there name */
			field1 = ((GTPCompany) o1).getName();
			field2 = ((GTPCompany) o2).getName();
			/* compare the names */
			if(field1 != null && field2 != null){
				if (ascending)
					result = field1.compareTo(field2);
				else
					result = field2.compareTo(field1);
			}
			
			if (result == 0) {
				/* fields name are equals, compare there abbreviation */
				field1 = ((GTPCompany) o1).getAbbv_name();
				field2 = ((GTPCompany) o2).getAbbv_name();
				/* compare the abbreviations */
				if(field1 != null && field2 != null){
					if (ascending)
						result = field1.compareTo(field2);
					else
						result = field2.compareTo(field1);
				}
 			}
		}
		return result;
	}

	/**
	 * @return true if ascending is true, false if it is a descending comparator
	 */
	public boolean getAscending() {
		return ascending;
	}

	/**
	 * @return the GTPCompany field on which the comparison is done; it is
	 *         looked up by reflection on the compared objects.
	 */
	public String getComparatorField() {
		return comparatorField;
	}

	/**
	 * @param asc
	 *            modifies the acceding or decreasing of the order
	 */
	public void setAscending(boolean asc) {
		ascending = asc;
	}

	/**
	 * @param field
	 *            the GTPCompany field to search for
	 */
	public void setComparatorField(String field) {
		comparatorField = field;
	}

}
