/*
 * Loads the large parameter rows stored under id P115 for one company and branch into a sorted set
 * ordered by the comparator passed in, and can then prune that set by a pattern. loadAll fills the
 * set, usually with a TemplateIdComparator that orders by the KEY_1 template id, and filter is
 * then called on the loaded set.
 */
package com.oblatro.portal.systemfeatures.common;

import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterDataSet;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

public class BeneficiaryAdvicesTemplateSet extends TreeSet 
{
	public static class TemplateIdComparator implements Comparator
	{
		private final boolean isAscending;
		
		public TemplateIdComparator (boolean isAscending)
		{
			this.isAscending = isAscending;
		}
		
		public int compare (Object o1, Object o2)
		{
			if (o1 instanceof LargeParameterData && o2 instanceof LargeParameterData)
			{
				// Descending order swaps the operands instead of negating the result, so ids "A"
				// and "B" give a negative value ascending and a positive one descending.
				return (isAscending) ? ((LargeParameterData) o1).getKeys().getKey("KEY_1").compareTo(((LargeParameterData) o2).getKeys().getKey("KEY_1")) : ((LargeParameterData) o2).getKeys().getKey("KEY_1").compareTo(((LargeParameterData) o1).getKeys().getKey("KEY_1"));
			}
			else return 0;
		}
	}
	
	
	
	
	public static BeneficiaryAdvicesTemplateSet loadAll(Comparator comparator, int company_id) throws GTPException 
	{
		BeneficiaryAdvicesTemplateSet result = new BeneficiaryAdvicesTemplateSet(comparator);
		LargeParameterKey largeKeys = new LargeParameterKey();
		largeKeys.setBrch_code("00001");
		largeKeys.setCompany_id(company_id);
		largeKeys.setParm_id("P115");
		LargeParameterDataSet lData = new LargeParameterDataSet(largeKeys);
		Iterator ite = lData.iterator();
		while(ite.hasNext())
		{
			// TreeSet drops an element that compares equal to one already held, so rows sharing a
			// KEY_1 keep only the first one the data set yields.
			result.add(ite.next());
		}
		return result;
	}

	/**
	 * @param comparator
	 */
	public BeneficiaryAdvicesTemplateSet(Comparator comparator) 
	{
		super(comparator);
	}
	
	public void filter(String pattern)
	{
		Iterator iter = iterator();
		while (iter.hasNext())
		{
			LargeParameterData bgDoc = (LargeParameterData) iter.next();
			try {
				// Both sides are upper-cased so matching ignores case; a null pattern or KEY_1
				// throws here, and the catch below leaves that row in the set.
				if(!Utils.match(pattern.toUpperCase(), bgDoc.getKeys().getKey("KEY_1").toUpperCase()))
				{
					iter.remove();
				}
			} catch (Exception e) {
				new GTPException("exception raised in BeneficiaryAdvicesTemplateSet.filter(String pattern)");
			}
		}
	}

}
