/*
 * Orders Entity objects for sorted collections by one of seven text fields, each compared as that
 * field's value joined with a tie-breaking field. The field is fixed at construction, and
 * setReverse negates every later result.
 */
package com.oblatro.portal.entity.common;

import java.util.Comparator;

public class EntityComparator implements Comparator {

	private final String key;
	private boolean reverse=false;
	
	public EntityComparator() throws Exception {
		this("ABBV_NAME");
	}

	/**
	 * Any key outside the seven listed names fails with a checked Exception, so each constructed
	 * comparator holds a key that compare recognises.
	 */
	public EntityComparator(String key) throws Exception {
		if ( "COMPANY_ID".equals(key)
			|| "COMPANY_ABBV_NAME".equals(key)
			|| "ABBV_NAME".equals(key)
			|| "NAME".equals(key)
			|| "ADDRESS_LINE_1".equals(key)
			|| "ADDRESS_LINE_2".equals(key)
			|| "DOM".equals(key) )
			this.key=key;
		else 
			throw new Exception("Entity comparator, unknown field "+key);
	}

	public int compare(Object o1, Object o2) {
		// Null and non-Entity arguments are both reported as ClassCastException.
		if ( o1==null ||  o2==null )
			throw new ClassCastException("Entity comparator, unable to compare null objects :"+o1+", "+o2);
		if ( !(o1 instanceof Entity))
      throw new ClassCastException("Entity comparator, unable to cast o1"+o1);
    if ( !(o2 instanceof Entity))
      throw new ClassCastException("Entity comparator, unable to cast o2"+o2);
    Entity e1=(Entity) o1;
    Entity e2=(Entity) o2;
		int result=0;
		// Entities that are equal return 0 before any field getter is called.
		if( e1.equals(e2) )
  		return 0;
		// Values are joined before one string comparison. For example, under ABBV_NAME,
		// abbreviation "AB" with company "12" gives "AB12", and "AB" with "3" gives "AB3". Since
		// '1' sorts before '3', the first entity sorts first.
		if ("ABBV_NAME".equals(key))
      result= (e1.getAbbv_name().getValue()+e1.getCompany_id().getValue()).compareTo(e2.getAbbv_name().getValue()+e2.getCompany_id().getValue());
		else if ("COMPANY_ID".equals(key))
			result= (e1.getCompany_id().getValue()+e1.getAbbv_name().getValue()).compareTo(e2.getCompany_id().getValue()+e2.getAbbv_name().getValue());
		else if ("COMPANY_ABBV_NAME".equals(key))
			result= (e1.getCompany_abbv_name().getValue()+e1.getAbbv_name().getValue()).compareTo(e2.getCompany_abbv_name().getValue()+e2.getAbbv_name().getValue());
		else if ("NAME".equals(key) )
  		result= (e1.getName().getValue()+e1.getAbbv_name().getValue()).compareTo(e2.getName().getValue()+e2.getAbbv_name().getValue());
		else if ("COMPANY_ABBV_NAME".equals(key))
			result= (e1.getCompany_abbv_name().getValue()+e1.getAbbv_name().getValue()).compareTo(e2.getCompany_abbv_name().getValue()+e2.getAbbv_name().getValue());
		else if ("ADDRESS_LINE_1".equals(key))
  		result= (e1.getAddress_line_1().getValue()+e1.getAbbv_name().getValue()).compareTo(e2.getAddress_line_1().getValue()+e2.getAbbv_name().getValue());
		else if ("ADDRESS_LINE_2".equals(key))
  		result= (e1.getAddress_line_2().getValue()+e1.getAbbv_name().getValue()).compareTo(e2.getAddress_line_2().getValue()+e2.getAbbv_name().getValue());
		else if ("DOM".equals(key))
  		result= (e1.getDom().getValue()+e1.getAbbv_name().getValue()).compareTo(e2.getDom().getValue()+e2.getAbbv_name().getValue());
		else 
			throw new ClassCastException("Entity comparator, invalid key "+key);
    // Negating the result turns ascending order into descending.
    if (! reverse )
    	return result;
    else
    	return -result;
	}

	
	/**
	 * Always returns true, and no method sets reverse back to false.
	 */
	public boolean setReverse() {
		 reverse=true;
		 return reverse;
	}
}
