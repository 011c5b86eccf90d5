package com.oblatro.portal.security.util;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.security.GTPUser;

import java.util.Comparator;

/**
 * Orders GTPUser objects by a chosen field. Ties are broken in turn by last name, first name,
 * company abbreviation and user name.
 */
public class UserComparator implements Comparator {

	private String  comparatorField = "LOGIN_ID";
	private boolean ascending       = true;
	
	/**
	 * default UserComparator.  uses the user's login id. 
	 * See {@link #UserComparator(String, boolean)} for more details
	 */
	public UserComparator() { }
	
	/**
	 * constructor
	 * 
	 * @param field corresponding to field name in {@link GTPUser}
	 * @param asc as ascending 
	 */
	public UserComparator(String field, boolean asc) {
		this.comparatorField = field;
		this.ascending       = asc;
	}
	
	public int compare(Object o1, Object o2) {
		String field1 = null;
		String field2 = null;
		int result    = 0;
		
		// If either argument is not a GTPUser the result is 0, so a sorted set treats it as equal
		// to any element.
		if (!(o1 instanceof GTPUser) || !(o2 instanceof GTPUser)) {
			return 0;
		}

		// BulkObjects are read through the public StringField named by the lowercased field; e.g.
		// "LOGIN_ID" reads login_id. Other users are read through getPerm with the field name as
		// key.
		if(o1 instanceof BulkObject && o2 instanceof BulkObject){
			StringField firstField = null;
			StringField secondField = null;
			try {
				firstField = (StringField) o1.getClass().getField(comparatorField.toLowerCase()).get(o1);
				secondField = (StringField) o2.getClass().getField(comparatorField.toLowerCase()).get(o2);

				// Assigned only after both lookups succeed. If a lookup fails both values stay
				// null and the tie-breakers decide.
				field1 = firstField.getValue();
				field2 = secondField.getValue();
			} catch (NoSuchFieldException | IllegalAccessException e) {
				result = -1;
			} 
		}
		else{
			// The permission value must be a String or null; any other type throws
			// ClassCastException.
			field1 = (String) ((GTPUser)o1).getPerm(comparatorField);
			field2 = (String) ((GTPUser)o2).getPerm(comparatorField);	
		}

		result = this.getResultConsideringNull(field1, field2);

		//if the compared field is the same, sort by last name
		if(result == 0) {
			field1 = ((GTPUser)o1).getLastName();
			field2 = ((GTPUser)o2).getLastName();

			result = this.getResultConsideringNull(field1, field2);

			//if the last name is the same, sort by first name
			if(result == 0) {
				field1 = ((GTPUser)o1).getFirstName();
				field2 = ((GTPUser)o2).getFirstName();

				result = this.getResultConsideringNull(field1, field2);
				
				//if the first name is the same, sort by company
				if(result == 0) {
					field1 = ((GTPUser)o1).getCompany_abbv_name();
					field2 = ((GTPUser)o2).getCompany_abbv_name();

					result = this.getResultConsideringNull(field1, field2);
					
					//if the company name is the same, sort by user name
					if(result == 0) {
						// Users equal on all five values compare 0, so a TreeSet using this
						// comparator keeps only one of them.
						field1 = ((GTPUser)o1).getName();
						field2 = ((GTPUser)o2).getName();

						result = this.getResultConsideringNull(field1, field2);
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
	 * Both null gives 0. With ascending, null sorts before non-null (null,"x" gives -1) and
	 * non-null values compare field2 to field1 ("a","b" gives a positive result). Without
	 * ascending all of this is reversed.
	 */
	private int getResultConsideringNull(String field1, String field2){

		int result;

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

		return result;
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
