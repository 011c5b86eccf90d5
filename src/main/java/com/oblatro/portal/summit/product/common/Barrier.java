/*
 * Holds one barrier row of a product transaction as typed field objects and turns it into Summit
 * XML items. The inherited persistence uses getDatabaseTableName and getKeys, and
 * retrieveBarrierFromProductTnx looks a row up by the same three key columns that getKeys lists.
 * isEmpty and isValid test field nullness, while toSummitXML renders the level and three dates for
 * the i-th barrier range under an element path chosen from type and ref_id.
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

/*
*		Barrier transaction element.
*/
public class Barrier extends TransactionElementProduct
{

	/*
	 * fields of the transaction element 
	 */	
	public StringField barrier_id = new StringField();
	public DecimalField barrier_level = new DecimalField();
	public DateField start_date = new DateField();
	public DateField end_date = new DateField();	
	/**
	 * cross_date and type are not checked by isValid, so a valid barrier may leave them unset;
	 * type only matters to toSummitXML.
	 */
	public DateField cross_date = new DateField();
	public StringField type = new StringField();

	
	
   public StringField getBarrier_id() 
   {
	   return barrier_id;
   }
   
   
	
	public DecimalField getBarrier_level() 
	{
		return barrier_level;
	}
	 
	 
	
	public DateField getCross_date() 
	{
		return cross_date;
	}
	 
	
	public String getDatabaseTableName()
	{
		return "GTP_PRODUCT_BARRIER_TNX";
	}

	
	/**
 * @return the end_date
 */
		public DateField getEnd_date() 
		{
			return end_date;
		}
		
	
		/**
		 * Builds a fresh list on each call, in the order tnx_id, ref_id, barrier_id.
		 */
		public List getKeys()
		{
			List arrayOfKeys = new ArrayList();				
			arrayOfKeys.add("tnx_id");
			arrayOfKeys.add("ref_id");
			arrayOfKeys.add("barrier_id");
			return arrayOfKeys;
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
		
		
	public boolean isEmpty()
	{
		// True only when all five identifying fields are null; a row with any one of them set, for
		// example only company_id, counts as not empty.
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
		// Requires branch, reference, transaction and barrier ids plus start date, end date and
		// level; company_id, cross_date and type are not checked.
		if(!brch_code.isNull() && !ref_id.isNull() && !tnx_id.isNull()&& !barrier_id.isNull() 
		&& !start_date.isNull() && !end_date.isNull() && !barrier_level.isNull()) 
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * 
	 * @param ref_id
	 * @param tnx_id
	 * @param _barrier_id
	 * @throws GTPException
	 */
	public final void retrieveBarrierFromProductTnx(String ref_id, String tnx_id, String _barrier_id)throws GTPException
	{
		BulkReferencesSet referenceSet = new BulkReferencesSet();				
		referenceSet.add(new BulkReference("ref_id", ref_id));
		referenceSet.add(new BulkReference("tnx_id", tnx_id));
		referenceSet.add(new BulkReference("barrier_id", _barrier_id));
		// Uses only the three arguments, not the current field values, to build the references,
		// which name the same columns getKeys declares.
		retrieveFromDB(referenceSet);
	}
	
	/**
	 * 
	* @param barrier_id
			 */
		public void setBarrier_id(StringField barrier_id) 
		{
			// Setters swap in a new field object rather than copying a value, so a caller still
			// holding the old field no longer shares it with this barrier.
			this.barrier_id = barrier_id;
		}
	
		/**
		 * 
		 * @param barrier_level
		 */
		public void setBarrier_level(DecimalField barrier_level) 
		{
			this.barrier_level = barrier_level;
		}
			
		/**
		* @param cross_date
		 */
		public void setCross_date(DateField cross_date) 
		{
			this.cross_date = cross_date;
		}
		
	
	
		/**
		 * @param end_date
		 */
		public void setEnd_date(DateField end_date) 
		{
			this.end_date = end_date;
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
	  
		 
		public String toSaveResetPricesAction(int i)
		{
			return null;
		}
		
		public String toSummitXML(int i)
		{
			
			String elementName = "SBARR/Barrier";
			String elementName2 = "EQBarrier";
			
			// Type code 03 switches the container element: with i=2 the paths start
			// Option/OPTION/ProdData/STOUCH/Touch/BARR_RNG[2]/ instead of
			// SBARR/Barrier/BARR_RNG[2]/.
			if ("03".equals(type.getValue())){
			
				elementName="STOUCH/Touch";
			}
			StringBuilder summitXML = new StringBuilder();
	
			
			//Different naming convention for Options on FX 
			if("FP".equals(ref_id.getValue().substring(0, 2))){
				 
				elementName2="BarrierLevel";
			}
			
			
		
			summitXML.append("<Item>");
			summitXML.append("<XPath>Option/OPTION/ProdData/").append(elementName).append("/BARR_RNG[").append(i).append("]/").append(elementName2).append("</XPath>");
			// A null level still emits the item with an empty Value, so each range carries all
			// four items in the same order: level, cross date, start date, end date.
			if(getBarrier_level().getValue()!=null){
				summitXML.append("<Value>").append(getBarrier_level().getStringValue()).append("</Value>");
			}
			else{
				summitXML.append("<Value></Value>");
			}
			summitXML.append("</Item>");
			summitXML.append("<Item>");
			summitXML.append("<XPath>Option/OPTION/ProdData/").append(elementName).append("/BARR_RNG[").append(i).append("]/CrossDate").append("</XPath>");
			summitXML.append("<Value>").append(ConvertTools.timstampToStringDateYYYYMMDD(getCross_date().getValue())).append("</Value>");
			summitXML.append("</Item>");
			summitXML.append("<Item>");
			summitXML.append("<XPath>Option/OPTION/ProdData/").append(elementName).append("/BARR_RNG[").append(i).append("]/StartDate").append("</XPath>");
			summitXML.append("<Value>").append(ConvertTools.timstampToStringDateYYYYMMDD(getStart_date().getValue())).append("</Value>");
			summitXML.append("</Item>");
			summitXML.append("<Item>");
			summitXML.append("<XPath>Option/OPTION/ProdData/").append(elementName).append("/BARR_RNG[").append(i).append("]/EndDate").append("</XPath>");
			summitXML.append("<Value>").append(ConvertTools.timstampToStringDateYYYYMMDD(getEnd_date().getValue())).append("</Value>");
			summitXML.append("</Item>");
			
			return summitXML.toString();
			
		}
	}
