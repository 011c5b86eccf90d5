/*
 * Orders ListElement objects by a first named field and, on a tie, by a second one, comparing
 * String, Integer or BigDecimal values in ascending or descending order. Both fields are read from
 * each element with getData, so the keys must match what the elements store, as with code_val and
 * long_desc in the code lookups.
 */
package com.oblatro.portal.common.tools;

import java.math.BigDecimal;
import java.util.Comparator;

/**
 * This class implements Comparator
 */
public class ListComparator implements Comparator
{
	 /**
	  * Keys looked up in each ListElement; a null first key makes every pair compare equal.
	  */
	 private String comparatorField1;
	 private String comparatorField2;
	 private boolean ascending = true;

	 /**
	  * Leaves both keys null, so compare returns 0 until setComparatorName1 is called.
	  */
	 public ListComparator(){}

	 public ListComparator(String key1, String key2, boolean asc){
	   comparatorField1 = key1;
	   comparatorField2 = key2;
	   ascending = asc;
	 }

	 @Override
	public int compare(Object o1, Object o2)
	 {
	   Object field1 = null;
	   Object field2 = null;
	   int result = 0;

	   if(o1 instanceof ListElement && o2 instanceof ListElement)
	   {

		 if (comparatorField1 == null){
		   return 0;
		 }

		 // Ascending mode swaps the reads so that field2 holds o1's value, and
		 // field2.compareTo(field1) then compares o1 against o2. Example: o1 "B", o2 "A" gives
		 // "B".compareTo("A") > 0, so o1 sorts after o2.
		 if (!ascending){
			 field1 = ((ListElement)o1).getData(comparatorField1);
			 field2 = ((ListElement)o2).getData(comparatorField1);
		 }
		 else

		 {
			 field2 = ((ListElement)o1).getData(comparatorField1);
			 field1 = ((ListElement)o2).getData(comparatorField1);
		 }

		  // Values of mixed or other types return 0 at once, without consulting the second field.
		  if (field1 != null && field2 != null){
		  if (field1 instanceof String && field2 instanceof String){
			result = ((String)field2).compareTo((String)field1);
		  }
		  else
		  if (field1 instanceof Integer && field2 instanceof Integer){
			result = ((Integer)field2).compareTo((Integer)field1);
		  }
		   else
		    if (field1 instanceof BigDecimal && field2 instanceof BigDecimal){
		  	result = ((BigDecimal)field2).compareTo((BigDecimal)field1);
		  }
		  else return 0;
		  }
		  else
		   if (field1 == null && field2 != null){
			// The element with the missing value goes last in both modes: ascending, field1 is
			// o2's value, so -1 puts o1 first; descending, field1 is o1's value, so 1 puts o1
			// last.
			if(ascending) result = -1;
			else
			   result = 1;
		   }
		   else if (field1 != null && field2 == null){
			if(ascending) result = 1;
			else
			   result = -1;
		}
		   else result = 0;

		   // The second field is used only on a tie of the first, with the same swap and null
		   // rules.
		   if((result == 0 ))
		 {
		    // Compare Second field

			if (comparatorField2 == null){
			  return 0;
			}

			if (!ascending){
			  field1 = ((ListElement)o1).getData(comparatorField2);
			  field2 = ((ListElement)o2).getData(comparatorField2);
			 }
			 else
			 {
			  field2 = ((ListElement)o1).getData(comparatorField2);
			  field1 = ((ListElement)o2).getData(comparatorField2);
			 }



			  if (field1 != null && field2 != null){

			  if (field1 instanceof String && field2 instanceof String){
				 result = ((String)field2).compareTo((String)field1);
			   }
			   else
			   if (field1 instanceof Integer && field2 instanceof Integer){
				 result = ((Integer)field2).compareTo((Integer)field1);
			  }
			  else
			  if (field1 instanceof BigDecimal && field2 instanceof BigDecimal){
				 result = ((BigDecimal)field2).compareTo((BigDecimal)field1);
			  }
			  else return 0;
			  }
			 else
				 if (field1 == null && field2 != null){
				   if(ascending) result = -1;
				   else
					result = 1;
				 }
				else if (field1 != null && field2 == null){
				   if(ascending) result = 1;
				   else
					 result = -1;
		     		}
				 else result = 0;

	}

		   return result;

	   }

		   // Objects that are not both ListElement compare equal, and a TreeSet using this
		   // comparator keeps only one of any two elements it calls equal.
		   return 0;
	 }

	 public boolean getAscending(){
	   return ascending;
	 }

	 public String getComparatorField1(){
	   return comparatorField1;
	 }

	 public String getComparatorField2(){
	   return comparatorField2;
	 }

	 public void setAscending( boolean ascending )
	 {
	   this.ascending = ascending;
	 }

	 public void setComparatorName1( String key )
	 {
	   comparatorField1 = key;
	 }

	 public void setComparatorName2( String key )
	 {
	   comparatorField2 = key;
	 }
}
