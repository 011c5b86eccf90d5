/*
 * Orders GTPUser and GTPUserTnx objects, which may be mixed, on a chosen field, then on last name,
 * first name, company abbreviation and login name in turn. GTPUserTnxSet builds its TreeSet on
 * this comparator, so a final result of 0 makes the set treat two entries as one. The ascending
 * flag sets the operand order at every key.
 */
package com.oblatro.portal.security.util;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.GTPUserTnx;

import java.util.Comparator;

public class UserTnxComparator implements Comparator {

	/**
	 * Read through getPerm as given, or lower-cased to a public field name, e.g. "LOGIN_ID" to
	 * "login_id", when both arguments are BulkObjects.
	 */
	private String  comparatorField = "LOGIN_ID";
	private boolean ascending       = true;
	
	/**
	 * default UserTnxComparator.  uses the user's login id. 
	 * See {@link #UserTnxComparator(String, boolean)} for more details
	 */
	public UserTnxComparator() { }
	
	/**
	 * constructor
	 * 
	 * @param field corresponding to field name in GTPUserTnx
	 * @param asc as ascending 
	 */
	public UserTnxComparator(String field, boolean asc) {
		this.comparatorField = field;
		this.ascending       = asc;
	}
	
	public int compare(Object o1, Object o2) {
		String field1 = null;
		String field2 = null;
		int result    = 0;
		
		// Returns 0 only when neither argument is a GTPUser or GTPUserTnx; otherwise an argument
		// that is not a GTPUser is read as a GTPUserTnx.
		if ( !(o1 instanceof GTPUser) && !(o2 instanceof GTPUser) &&
				!(o1 instanceof GTPUserTnx) && !(o2 instanceof GTPUserTnx)) {
			return 0;
		}
		
		// Both sides must be BulkObjects for the reflective path; a mix falls back to getPerm on
		// each side.
		if(o1 instanceof BulkObject && o2 instanceof BulkObject){
			StringField firstField = null;
			StringField secondField = null;
			// Each object must expose a public StringField under the lower-cased name; if either
			// lookup fails, both values stay null, the null rules below yield 0, and the
			// tie-breakers decide.
			try {
				firstField = (StringField) o1.getClass().getField(comparatorField.toLowerCase()).get(o1);
				secondField = (StringField) o2.getClass().getField(comparatorField.toLowerCase()).get(o2);

				field1 = firstField.getValue();
				field2 = secondField.getValue();
			} catch (NoSuchFieldException | IllegalAccessException e) {
				result = -1;
			} 
		}
		else{
			if(o1 instanceof GTPUser){
				field1 = (String) ((GTPUser)o1).getPerm(comparatorField);	
			} else{
				field1 = (String) ((GTPUserTnx)o1).getPerm(comparatorField);	
			}
			if(o2 instanceof GTPUser){
				field2 = (String) ((GTPUser)o2).getPerm(comparatorField);	
			}else{
				field2 = (String) ((GTPUserTnx)o2).getPerm(comparatorField);	
			}
		}

		// With ascending set, "smith" against "jones" gives "jones".compareTo("smith"), which is
		// negative, so "smith" comes first; a null on the first side gives -1, a null on the
		// second gives 1, and the signs flip when ascending is false.
		if (field1 != null && field2 != null) {
			if (ascending) {
				result = field2.compareTo(field1);
			}else {
				result = field1.compareTo(field2);			
			}
		} else if (field1 == null && field2 != null) {
			if(ascending) {
				result = -1;
			} else {
				result = 1;
			}
		} else if (field1 != null && field2 == null) {
			if(ascending) {
				result = 1;
			} else {
				result = -1;
			}
		} else {
			result = 0;
	}
				
		
		//if the compared field is the same, sort by last name
		if (result == 0) {
			// Tie-breakers run only on an exact 0; at each one, a null on either side leaves the
			// result at 0 and the next key decides.
			if(o1 instanceof GTPUser){
				field1 = ((GTPUser)o1).getLastName();	
			} else{
				field1 = ((GTPUserTnx)o1).getLastName();	
			}
			if(o2 instanceof GTPUser){
				field2 = ((GTPUser)o2).getLastName();	
			}else{
				field2 = ((GTPUserTnx)o2).getLastName();	
			}
			if (ascending) {
				if(field2 != null && field1 != null) {
					result = field2.compareTo(field1);
				}
			}else {
				if(field2 != null && field1 != null) {
					result = field1.compareTo(field2);
				}
			}
			
			//if the last name is the same, sort by first name
			if (result == 0) {				
				if(o1 instanceof GTPUser){
					field1 = ((GTPUser)o1).getFirstName();	
				} else{
					field1 = ((GTPUserTnx)o1).getFirstName();	
				}
				if(o2 instanceof GTPUser){
					field2 = ((GTPUser)o2).getFirstName();	
				}else{
					field2 = ((GTPUserTnx)o2).getFirstName();	
				}
				if (ascending) {
					if(field2 != null && field1 != null) {
						result = field2.compareTo(field1);
					}
				}else {
					if(field2 != null && field1 != null) {
						result = field1.compareTo(field2);			
					}
				}
				
				//if the first name is the same, sort by company
				if (result == 0) {
					if(o1 instanceof GTPUser){
						field1 = ((GTPUser)o1).getCompany_abbv_name();	
					} else{
						field1 = ((GTPUserTnx)o1).getCompany_abbv_name();	
					}
					if(o2 instanceof GTPUser){
						field2 = ((GTPUser)o2).getCompany_abbv_name();	
					}else{
						field2 = ((GTPUserTnx)o2).getCompany_abbv_name();	
					}
					if (ascending) {
						if(field2 != null && field1 != null) {
							result = field2.compareTo(field1);
						}
					}else {
						if(field2 != null && field1 != null) {
							result = field1.compareTo(field2);			
						}
					}
					
																
					//if the company name is the same, sort by user name
					if (result == 0) {
						// Login name is the last key; if it also ties, 0 is returned and
						// GTPUserTnxSet does not add the second entry.
						field1 = ((GTPUser)o1).getName();
						field2 = ((GTPUser)o2).getName();
						if (ascending) {
							if(field2 != null && field1 != null) {
								result = field2.compareTo(field1);
							}
						}else {
							if(field2 != null && field1 != null) {
								result = field1.compareTo(field2);
							}
						}
					}
				}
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
		// A TreeSet already built on this comparator is not reordered by this change;
		// GTPUserTnxSet.sort rebuilds its tree to apply a new comparator.
		this.ascending = ascending; 
	}
	
	/**
	 * sets the comparator field
	 */
	public void setComparatorField(String comparatorField) { 
		this.comparatorField = comparatorField; 
	}
}
