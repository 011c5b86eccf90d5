/*
 * Orders GTPRole and GTPRoleTnx objects, which may be mixed, by name or by description, then
 * breaks ties on name. It extends RoleComparator but replaces compare and keeps its own
 * comparatorField and ascending, which hide the parent's fields, so only the getters and setters
 * overridden here change the ordering.
 */
package com.oblatro.portal.security.util;

import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPRoleTnx;

public class RoleTnxComparator extends RoleComparator {
	public static final String NAME = "NAME";
	public static final String DESCRIPTION = "DESCRIPTION";

	/**
	 * Any value other than DESCRIPTION, null included, selects name ordering.
	 */
	private String  comparatorField = NAME;
	private boolean ascending       = true;
	
	/**
	 * constructor
	 */
	public RoleTnxComparator() { }
	
	/**
	 * constructor
	 * 
	 * @param field corresponding to field name in {@link GTPRoleTnx}
	 * @param asc as ascending 
	 */
	public RoleTnxComparator(String field, boolean asc) {
		this.comparatorField = field;
		this.ascending       = asc;
	}

	public int compare(Object o1, Object o2) {
		String field1 = null;
		String field2 = null;
		int result    = 0;

        // Returns 0 only when neither argument is a GTPRole or GTPRoleTnx; once either is, each
        // argument that is not a GTPRole is read as a GTPRoleTnx.
        if ( !(o1 instanceof GTPRole) && !(o2 instanceof GTPRole) &&
        		!(o1 instanceof GTPRoleTnx) && !(o2 instanceof GTPRoleTnx))  {
			return 0;
		}
		
		if (DESCRIPTION.equals(comparatorField)) {
			if(o1 instanceof GTPRole){
				field1 = ((GTPRole)o1).getDescription();	
			} else{
				field1 = ((GTPRoleTnx)o1).getDescription();	
			}
			if(o2 instanceof GTPRole){
				field2 = ((GTPRole)o2).getDescription();
			}else{
				field2 = ((GTPRoleTnx)o2).getDescription();
			}
		} else {
			if(o1 instanceof GTPRole){
				field1 = ((GTPRole)o1).getName();
			} else{
				field1 = ((GTPRoleTnx)o1).getName();
			}
			if(o2 instanceof GTPRole){
				field2 = ((GTPRole)o2).getName();
			} else{
				field2 = ((GTPRoleTnx)o2).getName();
			}
		}
				
		// With ascending set the operands are swapped: for names "admin" and "buyer",
		// "buyer".compareTo("admin") is 1, so "admin" is placed after "buyer".
		if (ascending) {
			result = field2.compareTo(field1);
		}else {
			result = field1.compareTo(field2);			
		}

		//if the compared field is the same, sort by name
		if (result == 0) {
			// Only an exact tie on the chosen field reaches this name tie-breaker, which uses the
			// same direction.
			if(o1 instanceof GTPRole){
				field1 = ((GTPRole)o1).getName();
			} else{
				field1 = ((GTPRoleTnx)o1).getName();
			}
			if(o2 instanceof GTPRole){
				field2 = ((GTPRole)o2).getName();
			}else{
				field2 = ((GTPRoleTnx)o2).getName();
			}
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
