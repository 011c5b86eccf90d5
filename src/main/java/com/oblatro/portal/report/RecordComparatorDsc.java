package com.oblatro.portal.report;

import com.oblatro.portal.report.field.AmountCField;
import com.oblatro.portal.report.field.ClobCField;
import com.oblatro.portal.report.field.StringCField;
import com.oblatro.portal.report.processor.Cell;

import java.util.Comparator;

import org.apache.turbine.util.RunData;

/**
 * Descending twin of RecordComparatorAsc: the same branches, each result negated. Non-Record
 * arguments compare as equal.
 */
public class RecordComparatorDsc implements Comparator{
	
	private final int index;
	private final RunData runData;
	
	public RecordComparatorDsc(final int index)
	{
		this.index = index;
		this.runData = null;
	}
	public RecordComparatorDsc(final int index, final RunData runData)
	{
		this.index = index;
		this.runData = runData;
	}

	/**
     * Compare two fields in descending order.
     *
     * @param obj 		the first object to be compared.
     * @param obj2 		the second object to be compared.
     * @return a negative integer, zero, or a positive integer as obj
     * 					is greater than, equal to, or less than obj2.
     */
    @Override
    public int compare( Object obj, Object obj2 )
    {   
		if(obj instanceof Record && obj2 instanceof Record) {
			final Record record = (Record)obj;
			final Record record2 = (Record)obj2;
			final Cell cell = (Cell)record.getChild(index);
			final Cell cell2 = (Cell)record2.getChild(index);
			// Both cells must be strings, or both CLOBs, for the text comparison; mixed kinds fall
			// through to the field compareTo.
			if (cell.getField() instanceof StringCField && cell2.getField() instanceof StringCField || cell.getField() instanceof ClobCField && cell2.getField() instanceof ClobCField){ 
	    	return -cell.getValue().compareTo(cell2.getValue());
	    	} 
	    	else if (cell.getField() instanceof AmountCField) 
			{
				// runData is null when built with the one-argument constructor, and it is passed
				// to the amount comparison as it is.
				return -((AmountCField)cell.getField()).compareTo( cell2.getField(), runData);
			}
			return -cell.getField().compareTo(cell2.getField());	
		} 	 
    return 0;	
    }

}
