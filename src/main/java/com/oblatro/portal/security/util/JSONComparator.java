package com.oblatro.portal.security.util;

import java.util.Comparator;

import org.jfree.util.Log;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Orders JSONObjects by the string value of one key, normalised to -1, 0 or 1.
 */
public class JSONComparator implements Comparator<JSONObject> {

	private String  comparatorField = "";
	private boolean ascending       = true;
	
	/**
	 * default JSONComparator.
	 * See {@link #JSONComparator(String, boolean)} for more details
	 */
	public JSONComparator() { }
	
	/**
	 * constructor
	 * 
	 * @param field corresponding to field name in the json object
	 * @param asc as ascending 
	 */
	public JSONComparator(String field, boolean asc) {
		this.comparatorField = field;
		this.ascending       = asc;
	}

	/**
	 * compares json object by the specified comparator field
	 */
	@Override
	public int compare(JSONObject o1, JSONObject o2) {
		String valA = "";
		String valB = "";
		try {
			// A missing key throws JSONException; that value then stays "". A non-String
			// value throws ClassCastException, which is not caught.
			valA = (String) o1.get(comparatorField);
		} catch (JSONException e) {
			Log.debug("JSON exception");
		}
		try {
			valB = (String) o2.get(comparatorField);
		} catch (JSONException e) {
			Log.debug("JSON exception");
		}
		
		
		int comp = valA.compareTo(valB);
		// With ascending true the result is valB against valA; e.g. "a","b" gives 1, so "b" sorts
		// first.
		if (ascending) {
			// flip values if ascending ordering preferred
			comp = valB.compareTo(valA);
		} else {
			comp = valA.compareTo(valB);
		}
		// return binary comparison
		if (comp > 0) {
			return 1;
		}else if (comp < 0) {
			return -1;
		}
		
		return 0;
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
