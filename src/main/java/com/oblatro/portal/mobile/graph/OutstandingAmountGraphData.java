/*
 * Builds the mobile pie-chart JSON of outstanding amounts per product. It runs a list definition
 * loaded from the classpath and walks its "items" rows. From each row that has a label it takes
 * the product name and the amount, rewriting the amount into plain decimal form with a '.' decimal
 * point. The header is formatted with the base currency read from the rows.
 */
package com.oblatro.portal.mobile.graph;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.security.GTPUser;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OutstandingAmountGraphData implements IMobileGraphData
{

	private static final Logger LOG = LoggerFactory.getLogger(OutstandingAmountGraphData.class);

	
		private static final String LIST_DEF_SRC = "core/listdef/customer/chart_outstanding_per_product_mobile.xml";
		
		private static final String OUTSTANDING_AMOUNT_DETAILS = "OUTSTANDING_AMOUNT_DETAILS";
		
		private static final String DECIMAL_SEPARATOR = "DECIMAL_SEPARATOR";
		
		private static final String GROUPING_SEPARATOR = "GROUPING_SEPARATOR";
		
	    @Override
		public JSONObject getGraphData(RunData rundata) throws GTPException
	    {
	        
	        JSONObject jsonObject  = null;
	        try
	        {
		        final GTPUser user = (GTPUser) rundata.getUser();
	        	final String language = user.getLanguage();
	        	LOG.debug(rundata.getParameters().toString());
	        	// The list definition is read from an XML resource on the classpath; the viewer
	        	// class set next decides the shape of the returned map, and row limiting is turned
	        	// off so that every product is included.
	        	final ListDef list = new ListDef(new ClassPathInputSource(LIST_DEF_SRC));
	            list.setViewerType("com.oblatro.portal.report.viewer.ViewerJSONOutstandingAmountsMobileGraph");
	            list.limitRows = false;
	            jsonObject = new JSONObject();
	            JSONArray jsonAmounts = new JSONArray();
	            JSONArray jsonLabels = new JSONArray();
	            
	            Map result = (HashMap) list.execute(rundata);
	            List items = null;
	            
	            String amount = "";
	            String product = "";
	            String currency = "";
		        
	            if (result != null)
		        {
		        	items = (ArrayList) (result.get("items"));
		            HashMap tmp = null;
		            for (Iterator it = items.iterator(); it.hasNext();)
		            {
		            	tmp = (HashMap) it.next();
		                
		            	// Only items that have a "label" are charted; for these, "amount" and
		            	// "basecurrency" are also expected to be present.
		            	if(tmp.containsKey("label"))
		            	{

		                	
		                    amount = tmp.get("amount").toString();
		                    if(!"".equals(amount) && amount != null)
			                    {
			                    	// Each separator is stored as a localized string holding a
			                    	// character code as an integer; for example "44" becomes ','.
			                    	// Grouping separators are removed and the decimal separator
			                    	// becomes '.', so "1,234.50" with those settings becomes
			                    	// "1234.50".
			                    	amount = amount.replace(String.valueOf((char)new Integer(Localization.getGTPString(language, GROUPING_SEPARATOR).trim()).intValue()), "");
			                    	amount = amount.replace(String.valueOf((char)new Integer(Localization.getGTPString(language, DECIMAL_SEPARATOR).trim()).intValue()), String.valueOf('.'));
		
			                    }
		                    product = tmp.get("label").toString();
		                    // Each charted item overwrites the currency, so the header shows the
		                    // last item's base currency, or an empty value when there are no
		                    // items.
		                    currency = tmp.get("basecurrency").toString().trim();
		                    jsonAmounts.put(amount);
		                    jsonLabels.put(product);
	
		            	}
		            }
	          }
	            
	           String header = MessageFormat.format(Localization.getGTPString(language, OUTSTANDING_AMOUNT_DETAILS), currency);
	           jsonObject.put(IMobileGraphData.CHART_TYPE_KEY, "pie");
	           jsonObject.put(IMobileGraphData.HEADER_KEY, header);
	           jsonObject.put(IMobileGraphData.LABELS_KEY, jsonLabels);
	           jsonObject.put(IMobileGraphData.AMOUNT_KEY, jsonAmounts);
	           jsonObject.put(IMobileGraphData.PERMISSION_KEY, "true"); 
	           
	        }
	        catch (JSONException je)
	        {
	           // A JSON error is only logged; the object built so far is returned and may lack
	           // some keys.
	           GTPException.log(" JSON Exceptin while preparing the outstanding amounts) ", je);
	        }
	        return jsonObject;
		}
		

}
