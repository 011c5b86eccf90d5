/*
 * Holds one double-barrier row of a product transaction, with lower and upper levels, cross dates
 * and growth values, and renders it as Summit XML items. getDatabaseTableName and getKeys name the
 * table and key columns for the inherited persistence, and retrieveDoubleBarrierFromProductTnx
 * looks a row up by those same three columns. isEmpty and isValid check field nullness, and
 * toSummitXML writes eight XPath/value items for the i-th DBAR_RNG range under an element path
 * picked from type.
 */
package com.oblatro.portal.summit.product.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.TransactionElementProduct;

import java.util.ArrayList;
import java.util.List;

public class DoubleBarrier extends TransactionElementProduct
{
	/*
	 * fields of the transaction element 
	 */	
	public StringField barrier_id=new StringField();
	public DateField start_date=new DateField();
	public DateField  end_date=new DateField();
	public DecimalField  lower_barrier=new DecimalField();
	public DecimalField  upper_barrier=new DecimalField();
	public DateField lower_cross_date=new DateField();
	public DateField upper_cross_date=new DateField();
	/**
	 * The growth fields are written to Summit as LowerDecay and UpperDecay in toSummitXML.
	 */
	public DecimalField lower_growth=new DecimalField();
	public DecimalField upper_growth=new DecimalField();
	/**
	 * type is only read by toSummitXML, where code 04 changes the container element.
	 */
	public StringField type = new StringField();
	


	   public StringField getBarrier_id() 
	   {
		return barrier_id;
	   }

	/**
	 * @return the end_date
	 */
	public DateField getEnd_date() 
	{
		return end_date;
	}



	/**
	 * @return the lower_barrier
	 */
	public DecimalField getLower_barrier() 
	{
		return lower_barrier;
	}



	/**
	 * @return the lower_cross_date
	 */
	public DateField getLower_cross_date() 
	{
		return lower_cross_date;
	}



	/**
	 * @return the lower_growth
	 */
	public DecimalField getLower_growth() 
	{
		return lower_growth;
	}



	public String getDatabaseTableName()
	{
	
		return "GTP_PRODUCT_DOUBLE_BARRIER_TNX";
	
	}



	/**
	 * @return the start_date
	 */
	public DateField getStart_date() 
	{
		return start_date;
	}



	/**
	 * @return the type
	 */
	public StringField getType() 
	{
		return type;
	}



	/**
	 * @return the upper_barrier
	 */
	public DecimalField getUpper_barrier()
	{
		return upper_barrier;
	}



	/**
	 * @return the upper_cross_date
	 */
	public DateField getUpper_cross_date() 
	{
		return upper_cross_date;
	}



	/**
	 * @return the upper_growth
	 */
	public DecimalField getUpper_growth() 
	{
		return upper_growth;
	}

	/**
	 * A new list per call, ordered tnx_id, ref_id, barrier_id, matching the references built in
	 * retrieveDoubleBarrierFromProductTnx.
	 */
	public List getKeys()
	{
		List arrayOfKeys = new ArrayList();				
		arrayOfKeys.add("tnx_id");
		arrayOfKeys.add("ref_id");
		arrayOfKeys.add("barrier_id");
		return arrayOfKeys;
	}
	
public boolean isEmpty()
{
	// True only when branch code, company, reference, transaction and barrier ids are all null;
	// any one of them set makes the row non-empty.
	if(brch_code.isNull() && company_id.isNull()
	&&ref_id.isNull() && tnx_id.isNull()&& barrier_id.isNull())
	{
		return true;
	}
	else
	{
		return false;
	}
}

public boolean isValid()
{				
	// Neither barrier level, cross date nor growth is required, so a row can pass with both levels
	// unset, which toSummitXML then emits as empty Value elements.
	if(!brch_code.isNull() && !ref_id.isNull() && !tnx_id.isNull()&& !barrier_id.isNull() 
	&& !start_date.isNull() && !end_date.isNull() ) 
	{
		return true;
	}
	else
	{
		return false;
	}
}


	/**
	 * @param refId
	 * @param tnxId
	 * @param _barrier_id
	 * @throws GTPException
	 */
	public final void retrieveDoubleBarrierFromProductTnx(String refId, String tnxId, String _barrier_id) throws GTPException {
		BulkReferencesSet referenceSet = new BulkReferencesSet();			
		referenceSet.add(new BulkReference("ref_id", refId));
		referenceSet.add(new BulkReference("tnx_id", tnxId));
		referenceSet.add(new BulkReference("barrier_id", _barrier_id));
		// Builds the references from the three arguments alone, not from the current field values
		// of this instance.
		retrieveFromDB(referenceSet);

	}






		/**
		 * @param barrier_id
		 */
		public void setBarrier_id(StringField barrier_id) 
		{
			// Replaces the field object itself; other code holding the previous StringField keeps
			// an object this instance no longer reads or writes.
			this.barrier_id = barrier_id;
		}



		/**
		 * @param end_date
		 */
		public void setEnd_date(DateField end_date) 
		{
			this.end_date = end_date;
		}



		/**
		 * @param lower_barrier
		 */
		public void setLower_barrier(DecimalField lower_barrier) 
		{
			this.lower_barrier = lower_barrier;
		}



		/**
		 * @param lower_cross_date
		 */
		public void setLower_cross_date(DateField lower_cross_date) 
		{
			this.lower_cross_date = lower_cross_date;
		}



		/**
		 * @param lower_growth
		 */
		public void setLower_growth(DecimalField lower_growth) 
		{
			this.lower_growth = lower_growth;
		}



		/**
		 * @param start_date
		 */
		public void setStart_date(DateField start_date) 
		{
			this.start_date = start_date;
		}

		/**
		 * @param type
		 */
		public void setType(StringField type) 
		{
			this.type = type;
		}



		/**
		 * @param upper_barrier
		 */
		public void setUpper_barrier(DecimalField upper_barrier) 
		{
			this.upper_barrier = upper_barrier;
		}



		/**
		 * @param upper_cross_date
		 */
		public void setUpper_cross_date(DateField upper_cross_date) 
		{
			this.upper_cross_date = upper_cross_date;
		}



		/**
		 * @param upper_growth
		 */
		public void setUpper_growth(DecimalField upper_growth) 
		{
			this.upper_growth = upper_growth;
		}
		
		
		public String toSaveResetPricesAction(int i)
		{
			return null;
		}
		
		public String toSummitXML(int i)
		{
			

			String elementName = "DBARR/DoubleBarrier";
	
			// Code 04 selects DOUBTOUCH/DoubleBarrier, so i=1 gives
			// Option/OPTION/ProdData/DOUBTOUCH/DoubleBarrier/DBAR_RNG[1]/StartDate; any other
			// value, including null, keeps DBARR/DoubleBarrier. Unlike Barrier, ref_id plays no
			// part in naming.
			if ("04".equals(type.getValue())){
			
				elementName="DOUBTOUCH/DoubleBarrier";
			}
			
			StringBuilder summitXML = new StringBuilder();
			
			summitXML.append("<Item>");
			// Appending i+"" gives the same text as appending i directly; the index is written
			// exactly as passed, with no offset.
			summitXML.append("<XPath>Option/OPTION/ProdData/").append(elementName).append("/DBAR_RNG[").append(i+"").append("]/StartDate").append("</XPath>");
			// Items are emitted in a fixed order: start, end, lower cross, upper cross, lower
			// barrier, upper barrier, lower decay, upper decay.
			summitXML.append("<Value>").append(ConvertTools.timstampToStringDateYYYYMMDD(getStart_date().getValue())).append("</Value>");
			summitXML.append("</Item>");
			
			summitXML.append("<Item>");
			summitXML.append("<XPath>Option/OPTION/ProdData/").append(elementName).append("/DBAR_RNG[").append(i+"").append("]/EndDate").append("</XPath>");
			summitXML.append("<Value>").append(ConvertTools.timstampToStringDateYYYYMMDD(getEnd_date().getValue())).append("</Value>");
			summitXML.append("</Item>");
			
			summitXML.append("<Item>");
			summitXML.append("<XPath>Option/OPTION/ProdData/").append(elementName).append("/DBAR_RNG[").append(i+"").append("]/LowerCrossDate").append("</XPath>");
			summitXML.append("<Value>").append(ConvertTools.timstampToStringDateYYYYMMDD(getLower_cross_date().getValue())).append("</Value>");
			summitXML.append("</Item>");
			
			summitXML.append("<Item>");
			summitXML.append("<XPath>Option/OPTION/ProdData/").append(elementName).append("/DBAR_RNG[").append(i+"").append("]/UpperCrossDate").append("</XPath>");
			summitXML.append("<Value>").append(ConvertTools.timstampToStringDateYYYYMMDD(getUpper_cross_date().getValue())).append("</Value>");
			summitXML.append("</Item>");
			
			summitXML.append("<Item>");
			summitXML.append("<XPath>Option/OPTION/ProdData/").append(elementName).append("/DBAR_RNG[").append(i+"").append("]/LowerBarrier").append("</XPath>");
			// A null level gives an empty Value instead of omitting the item, so each range keeps
			// all eight items; a set level is written through getStringValue.
			summitXML.append("<Value>").append(getLower_barrier().getValue()!=null?getLower_barrier().getStringValue():"").append("</Value>");
			summitXML.append("</Item>");
			
			summitXML.append("<Item>");
			summitXML.append("<XPath>Option/OPTION/ProdData/").append(elementName).append("/DBAR_RNG[").append(i+"").append("]/UpperBarrier").append("</XPath>");
			summitXML.append("<Value>").append(getUpper_barrier().getValue()!=null?getUpper_barrier().getStringValue():"").append("</Value>");
			summitXML.append("</Item>");
			
			summitXML.append("<Item>");
			summitXML.append("<XPath>Option/OPTION/ProdData/").append(elementName).append("/DBAR_RNG[").append(i+"").append("]/LowerDecay").append("</XPath>");
			// lower_growth feeds the LowerDecay element and upper_growth feeds UpperDecay below,
			// with the same empty-value rule as the levels.
			summitXML.append("<Value>").append(getLower_growth().getValue()!=null?getLower_growth().getStringValue():"").append("</Value>");
			summitXML.append("</Item>");
			
			summitXML.append("<Item>");
			summitXML.append("<XPath>Option/OPTION/ProdData/").append(elementName).append("/DBAR_RNG[").append(i+"").append("]/UpperDecay").append("</XPath>");
			summitXML.append("<Value>").append(getUpper_growth().getValue()!=null?getUpper_growth().getStringValue():"").append("</Value>");
			summitXML.append("</Item>");
			
			
		
		return summitXML.toString();

}



		
}
