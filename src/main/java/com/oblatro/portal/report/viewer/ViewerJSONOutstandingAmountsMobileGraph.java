/*
 * Turns a report list into plain maps and JSON rows for a mobile outstanding-amounts graph. Cells
 * yield one-entry maps, and any liab_amt value is normalized to a dot-decimal string. Records read
 * those maps back into a JSON row with four fixed fields and constant row markers. Group nodes
 * report the amount, label and base currency of their last aggregate record. The list visit first
 * loads the user's currency and bank abbreviation, then puts the last non-null child result under
 * "items".
 */
package com.oblatro.portal.report.viewer;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.report.AggregateRecord;
import com.oblatro.portal.report.GroupInfo;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.processor.Cell;
import com.oblatro.portal.report.processor.GroupNode;
import com.oblatro.portal.report.processor.List;
import com.oblatro.portal.report.processor.ProcessorNode;
import com.oblatro.portal.security.GTPSecurity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This Viewer was especially created to deal with Outstanding Amounts Mobile Graph
 * Such viewer cannot be generalized.
 */
public class ViewerJSONOutstandingAmountsMobileGraph extends ViewerJSON 
{
    private final static Logger LOG = LoggerFactory.getLogger(ViewerJSONOutstandingAmountsMobileGraph.class);

    /**
     * Localization keys whose values are read as numeric character codes for the separators used
     * in liab_amt.
     */
    private static final String DECIMAL_SEPARATOR = "DECIMAL_SEPARATOR";
    private static final String GROUPING_SEPARATOR = "GROUPING_SEPARATOR";
    
    /**
     * Filled by visit(ListDef) with the user's currency and the abbreviation of the company that
     * owns the user's company.
     */
    String userCurrency = "";
    String bankAbbvName = "";
   

	@Override
	public Object visit(Cell node) {
		   String content = node.getValue();
		 
		   // Abbreviated columns are cut to ABBREVIATED_COLUMN_LENGTH characters plus "..." only
		   // when longer.
		   if ("Y".equals(node.getColumn().getAbbreviation()) && content.length()  > ABBREVIATED_COLUMN_LENGTH) 
	            content = content.substring(0,ABBREVIATED_COLUMN_LENGTH) + "...";
	        
	        // A cell yields a one-entry map of column name to content rather than JSON;
	        // visit(Record) reads these maps back.
	        Map value = new HashMap();
	        
	      //Remove the grouping separator and replace the decimal separator by .
	        if("liab_amt".equals(node.getColumn().getName())){
	        	 if (!"".equals(content) && content != null)
	             {
	        		 // Each localized value is parsed as an integer character code and cast to
	        		 // char. For example, with grouping '.' and decimal ',', "1.234,50" becomes
	        		 // "1234.50", which the BigDecimal in visit(Record) can parse.
	        		 content = content.replace(String.valueOf((char) new Integer(Localization.getGTPString(language, GROUPING_SEPARATOR).trim()).intValue()), "");
	        		 content = content.replace(String.valueOf((char) new Integer(Localization.getGTPString(language, DECIMAL_SEPARATOR).trim()).intValue()), String.valueOf('.'));
	             }	
	             else{
	            	 // An empty amount becomes "0", so the row still carries a numeric liab_amt.
	            	 content=new BigDecimal(0).toString();
	             }
	        }
	        value.put(node.getColumn().getName(), content);
	        
		return value;
	}
	
	@Override
	public Object visit(GroupNode node)
    {
        GroupInfo groupInfo = node.getGroupInfo();
        String base_cur = "";
        String amount = "";
        String label = "";
		
		  Map items = new HashMap();

        // Only nodes grouped on a column produce data; otherwise an empty map is returned.
        if (groupInfo.column != null)
        {
            try
            {
                ProcessorNode lastRecord = null;
                Iterator ite = node.iterator();
                while (ite.hasNext())
                {
                    // Every child is visited, but only aggregate records feed the result. A later
                    // aggregate overwrites an earlier one, so the last one wins.
                    lastRecord = (ProcessorNode) ite.next();
                    JSONObject item = (JSONObject) lastRecord.accept(this);
                    if (item != null && lastRecord instanceof AggregateRecord)
                    {
                       
                    	amount = item.get("value").toString();
                    	label = groupInfo.getField().toString();
                    	base_cur = item.get("extra").toString();
                    }
                }

               
                // The map is filled only when an aggregate supplied a non-empty label; otherwise
                // it is returned empty, not null.
                if(!StringUtils.isEmpty(label))
               {
                items.put("amount", amount);
                items.put("label", label);
                items.put("basecurrency", base_cur);
               }
                return items;
            }
            catch (JSONException e)
            {
                GTPException gtpException = new GTPException(runData, "JSonException", e);
                // JSON read errors turn the whole group into an error element.
                return gtpException.toECS(language, "ERROR_MSG_GLOBAL_SUBMIT");
            }
           

        }
        else return items;
    }


	@Override
	
	public Object visit(List node)
    {
		java.util.List items = new ArrayList();
        Iterator ite = node.iterator();
        while (ite.hasNext())
        {
            // Child results are cast to HashMap, so each child visit here must yield a map or
            // null; nulls are skipped.
            HashMap child = (HashMap) ((ProcessorNode) ite.next()).accept(this);
            if (child != null)
            {
                items.add(child);
            }
        }
        return items;
    }
	
	@Override
	public Object visit(ListDef node)
    {   
        try 
        {
			// These lookups run before anything else; if either fails, the whole list renders as
			// an error element.
			userCurrency = user.getCur_code() ;
			bankAbbvName = GTPSecurity.getCompany(GTPSecurity.getCompany(user.getCompanyId()).getOwner_id()).getAbbv_name();
		} catch (Exception e) {
			GTPException gtpException = new GTPException(runData, "JSonException", e);
            return gtpException.toECS(language, "ERROR_MSG_GLOBAL_SUBMIT");
		}
        // Replaces the inherited aggregate array with a new one, discarding any values it held.
        globalAggregates = new JSONArray();
		Map list = new HashMap();
        try
        {
            Object child = null;
            Iterator ite = node.iterator();
            while (ite.hasNext())
            {
                child = ((ProcessorNode) ite.next()).accept(this);
                if (child != null)
                {
                    // Every non-null child writes the same key, so only the last non-null child's
                    // result remains under "items".
                    list.put("items", child);
                }
            }
            
        }
        catch (Exception e)
        {
			LOG.error(e.getMessage(), e);

            GTPException gtpException = new GTPException(runData, "Exception", e);
            return gtpException.toECS(language, "ERROR_MSG_GLOBAL_SUBMIT");
        }
        return list;
    }
	
	
	@Override
	public Object visit(Record node)
    {   
        // Collected from the cell maps: fields missing from the row stay empty strings, and the
        // amount stays null.
        JSONObject item = new JSONObject();
        String refId = "";
        String prodCode = "";
        BigDecimal liabAmt = null;
        String liabCurrency = "";

        try
        {
            Iterator ite = node.iterator();
            while (ite.hasNext())
            {           
                Map cell = (Map) ((ProcessorNode) ite.next()).accept(this);
                if (cell == null)
                {
                    continue;
                }
                Iterator ite2 = cell.entrySet().iterator();
                while (ite2.hasNext())
                {   
                    Map.Entry entry = (Map.Entry) ite2.next();
                    if ("liab_amt".equals(entry.getKey())) {
                    	// The amount string was already normalized by visit(Cell), so it parses as
                    	// a plain decimal.
                    	liabAmt = new BigDecimal(entry.getValue().toString());
                    }
                    else if ("liab_cur_code".equals(entry.getKey())) {
                    	liabCurrency = (String) entry.getValue();
                    }
                    else if ("product_code".equals(entry.getKey())) {
                    	prodCode = (String) entry.getValue();
                    }
                    else if ("ref_id".equals(entry.getKey())) {
                    	refId = (String) entry.getValue();
                    }
                }
            }
 			item.put("liab_amt", liabAmt);
			item.put("liab_cur_code", liabCurrency);
			item.put("product_code", prodCode);
			item.put("ref_id", refId);
			// Fixed markers: every row gets row type 1 and group id 0.
			item.put("_row_type", 1);
			item.put("_group_id", 0);
            
        }
        catch (JSONException e)
        {
        	LOG.error(e.getMessage(), e);	
        	GTPException gtpException = new GTPException(runData, "JSonException", e);
            return gtpException.toECS(language, "ERROR_MSG_GLOBAL_SUBMIT");
        }
       
        return item;
    }
}
