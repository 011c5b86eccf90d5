package com.oblatro.portal.security.util;

import com.oblatro.portal.security.GTPRole;

import java.util.Comparator;

/**
 * Orders GTPRole objects by name or description, and breaks ties by name.
 */
public class RoleComparator implements Comparator {
	public static final String NAME = "NAME";
	public static final String DESCRIPTION = "DESCRIPTION";

	private String  comparatorField = NAME;
	private boolean ascending       = true;
	
	/**
	 * constructor
	 */
	public RoleComparator() { }
	
	/**
	 * constructor
	 * 
	 * @param field corresponding to field name in {@link GTPRole}
	 * @param asc as ascending 
	 */
	public RoleComparator(String field, boolean asc) {
		this.comparatorField = field;
		this.ascending       = asc;
	}

	public int compare(Object o1, Object o2) {
		String field1 = null;
		String field2 = null;
		int result    = 0;

        // Returns 0 only when neither argument is a GTPRole; otherwise both are cast to GTPRole.
        if ( !(o1 instanceof GTPRole) && !(o2 instanceof GTPRole)) {
			return 0;
		}
		
		// Any field value other than DESCRIPTION, including null, selects the name.
		if (DESCRIPTION.equals(comparatorField)) {
			field1 = ((GTPRole)o1).getDescription();
			field2 = ((GTPRole)o2).getDescription();
		} else {
			field1 = ((GTPRole)o1).getName();
			field2 = ((GTPRole)o2).getName();
		}
				
		// With ascending true field2 is compared to field1; e.g. "A","B" gives a positive result,
		// so "B" sorts first. Null values throw NullPointerException.
		if (ascending) {
			result = field2.compareTo(field1);
		}else {
			result = field1.compareTo(field2);			
		}

		//if the compared field is the same, sort by name
		if (result == 0) {
			// When sorting by NAME this repeats the same comparison and stays 0; for DESCRIPTION
			// it separates roles with equal descriptions.
			field1 = ((GTPRole)o1).getName();
			field2 = ((GTPRole)o2).getName();
			if (ascending) {
				result = field2.compareTo(field1);				
			}else {
				result = field1.compareTo(field2);
			}
		}
		
		return result;
	}
	
	/**
	 * gets the flag value if it is in ascending
	 */
	public boolean getAscending() { 
		return ascending; 
	}
	
	/**
	 * gets the comparator field
	 */
	public String getComparatorField() { 
		return comparatorField; 
	}
	
	/**
	 * sets the ascending flag
	 */
	public void setAscending(boolean ascending) { 
		this.ascending = ascending; 
	}
	
	/**
	 * sets the comparator field
	 */
	public void setComparatorField(String comparatorField) { 
		this.comparatorField = comparatorField; 
	}
}
