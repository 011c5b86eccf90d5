package com.oblatro.portal.report;

import com.oblatro.portal.report.field.AmountCField;
import com.oblatro.portal.report.field.ClobCField;
import com.oblatro.portal.report.field.StringCField;
import com.oblatro.portal.report.processor.Cell;

import java.util.Comparator;

import org.apache.turbine.util.RunData;

/**
 * Orders records by the cell at a fixed child position; both records need a Cell at that index.
 * Anything that is not a Record compares as equal.
 */
public class RecordComparatorAsc implements Comparator {
	
	private final int index;
	private final RunData data;
	
	public RecordComparatorAsc(final int index)
	{
		this.index = index;
		this.data =  null;
	}
	 public RecordComparatorAsc(final int index, RunData data)
	{
		this.index = index;
		this.data =  data;
	}

	/**
     * Compare two fields.
     *
     * @param obj 		the first object to be compared.
     * @param obj2 		the second object to be compared.
     * @return a negative integer, zero, or a positive integer as obj
     * 					is less than, equal to, or greater than obj2.
     */
    @Override
    public int compare( Object obj, Object obj2 )
    {   
		if(obj instanceof Record && obj2 instanceof Record) {
			final Record record = (Record)obj;
			final Record record2 = (Record)obj2;
			final Cell cell = (Cell)record.getChild(index);
			final Cell cell2 = (Cell)record2.getChild(index);
			// Text comparison applies only when both cells are strings or both are CLOBs; mixed
			// kinds fall through to the field's own compareTo.
			if (cell.getField() instanceof StringCField && cell2.getField() instanceof StringCField || cell.getField() instanceof ClobCField && cell2.getField() instanceof ClobCField){ 
	    	return cell.getValue().compareTo(cell2.getValue());
	    	} 
		
			else if (cell.getField() instanceof AmountCField) 
			{
				// Only the first cell is checked for AmountCField. data is null when built with
				// the one-argument constructor.
				return ((AmountCField)cell.getField()).compareTo(cell2.getField(), data);
			}
			return cell.getField().compareTo(cell2.getField());	
		}  	 
    return 0;	
    }

}
