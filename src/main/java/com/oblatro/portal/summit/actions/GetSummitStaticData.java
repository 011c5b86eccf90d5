/*
 * Serves lookup data as JSON for dialogs, chosen by the "option" parameter, which defaults to
 * "creditentity". Credit entities come from GTP_PARAM_DATA rows with parm_id P228, and reference
 * obligations and security ids from rows with P223. These are returned one page at a time, chosen
 * by "start" and "count", with a total row count. Currencies come from the P217 parameter set,
 * sorted by a comparator. Any other option is passed to GetStaticData. Each item carries an HTML
 * link whose href is a javascript: call passing the requested field names and the row's values
 * back to the page.
 */
package com.oblatro.portal.summit.actions;

import com.oblatro.portal.common.actions.GetStaticData;
import com.oblatro.portal.common.currency.Currency;
import com.oblatro.portal.common.currency.CurrencyComparator;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.UnknownCurrencyException;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.ecs.html.A;
import org.apache.ecs.html.IMG;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Will return JSON data
 */

public class GetSummitStaticData extends GetStaticData
{
	private static final Logger LOG = LoggerFactory.getLogger(GetSummitStaticData.class);

	/**
	 * The field list is pasted unquoted into a javascript: call, so it is kept only if it uses
	 * word characters, whitespace, commas, apostrophes, brackets, dots or hyphens. Anything else
	 * becomes the literal null: "['a','b']" passes, while "f(x)" gives "null".
	 */
	private static String jsFields(String fields) {
		return fields != null && fields.matches("[\\w\\s,'\\[\\].-]*") ? fields : "null";
	}

	@SuppressWarnings("unchecked")
	@Override
	public void doPerform(RunData data) throws UnsupportedEncodingException {
		ParameterParser	params			= data.getParameters();
		String		jsonString		= "";
	    
	    String OPTION = params.getString("option", "creditentity");
	    int start = data.getParameters().getInt("start");
	    int numberOfRows = data.getParameters().getInt("count");
	    
	    if ("creditentity".equals(OPTION)) 
	    {
	    	jsonString = getCreditEntities(data, params, start, numberOfRows);
	    } 
	    else if ("referenceobligation".equals(OPTION)) 
	    {
	    	jsonString = getReferenceObligations(data, params, start, numberOfRows);
	    } 
	    // Populate the dropdown with a list of securityIds
	    else if ("securityid".equals(OPTION)) 
	    {
	    	// Security ids are served by the same P223 query as reference obligations.
	    	jsonString = getReferenceObligations(data, params, start, numberOfRows);
	    } 
	    else if("currency".equals(OPTION)){
	    	jsonString = getCurrencies(data, params);
	    } 
	    else
	    {
	    	super.doPerform(data);
	    }
	    
	    // getBytes with a named charset declares UnsupportedEncodingException, which is why
	    // doPerform declares it.
	    data.getTemplateInfo().setTemp("xmlHttpRequestResponse", jsonString.getBytes("UTF-8"));
	}
	
	/**
	 * Returns one page of P228 rows as items with KEY1, DATA1, DATA2 and a KEY1LINK that calls
	 * fncSummitPassBackRedCode, plus numRows holding the total count of matching rows.
	 */
	private String getCreditEntities(RunData data, ParameterParser params, 
            int start, int numberOfRows)
    {
        data.getUser();
        params.getString("productcode");
        
        Connection con = null;
        Statement stmt = null;
        ResultSet rset = null;
        StringBuffer query = new StringBuffer();

        // Get field names and options
        String ORDER_COL = params.getString("order_col");
        String ORDER_TYPE = params.getString("order_type");
        String FIELDS = params.getString("fieldname");
        String filter = params.getString("KEY1");

        JSONObject jsonParentObject = new JSONObject();
        try {
            jsonParentObject.put("identifier", "KEY1");
            jsonParentObject.put("label", "DATA1");

            JSONArray jsonParentArray = new JSONArray();

            con= PoolBrokerService.getConnection();
            query.append("Select key_1, data_1, data_2 from ");
            query.append("GTP_PARAM_DATA");
            query.append(" where ");
            query.append(" parm_id = 'P228'");
            if (filter != null && !"".equals(filter))
            {
                query.append(" and UPPER(key_1) like '");
                // A "*" in the filter becomes the SQL wildcard "%", and both sides are uppercased,
                // so the match ignores case. For example, "ab*" becomes "AB%" and matches key_1
                // "Abc". The text passes through ConvertTools.prepareStringForQuery before being
                // inlined.
                query.append(ConvertTools.prepareStringForQuery(filter.replace('*', '%').toUpperCase()));
                query.append("' ");
            }

            // add order by and order type
            if (ORDER_COL != null && !"".equals(ORDER_COL) && ORDER_COL.matches("\\w+"))
                query.append(" order by ").append(ORDER_COL);
            else
                query.append(" order by 1, 2");
            // Without a valid column, the sort falls back to key_1 then data_1; without a valid
            // direction, it falls back to ascending.
            if (ORDER_TYPE != null && !"".equals(ORDER_TYPE) && ORDER_TYPE.matches("(?i)asc|desc"))
                query.append(" ").append(ORDER_TYPE);
            else
                query.append(" asc");

            // A scrollable result set is needed for absolute() and last() below.
            stmt= con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            try{
                rset = stmt.executeQuery(query.toString());
            }
            catch (SQLException e){
                LOG.error("Error in getCreditEntities", e);
                stmt.close();
                // This retry is reached only if the scrollable query throws SQLException, and it
                // runs the same SQL with a forward-only cursor.
                stmt= con.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
                rset = stmt.executeQuery(query.toString());
            }
            if (start > 0)
                rset.absolute(start);
            int count = 0;
            // next() is evaluated before the count check, so the cursor moves one row past the
            // page before the loop stops.
            while(rset.next() && count < numberOfRows) {
                // Get Values
                String key1 = rset.getString(1);
                String data1 = rset.getString(2);
                String data2 = rset.getString(3);
                
                // JSON call back
                StringBuffer fieldsValues = new StringBuffer();
                // Builds a JavaScript array of four strings, the last one empty, for example
                // ['K1','D1','D2',''].
                fieldsValues.append("['")
                        .append(ConvertTools.filterString(key1)).append("','")
                        .append(ConvertTools.filterString(data1)).append("','")
                        .append(ConvertTools.filterString(data2)).append("','")
                        .append("']");
                StringBuffer jsPassBackCall = new StringBuffer();
                jsPassBackCall.append("javascript:fncSummitPassBackRedCode(")
                            .append(jsFields(FIELDS)).append(", ")
                            .append(fieldsValues.toString()).append(")");

                JSONObject jsonObj = new JSONObject();
                // The anchor's href is the passback call, and its visible text is the key.
                A link = new org.apache.ecs.html.A(jsPassBackCall.toString()).addElement(ConvertTools.filterNull(key1));
                jsonObj.put("KEY1LINK",link);
                jsonObj.put("KEY1", ConvertTools.filterNull(key1));
                jsonObj.put("DATA1", ConvertTools.filterNull(data1));
                jsonObj.put("DATA2", ConvertTools.filterNull(data2));

                jsonParentArray.put(jsonObj);
                count ++ ;
            }
            // Moving to the last row makes getRow() return the total number of rows, whatever page
            // was served. With no rows, last() finds none and getRow() gives 0, so numRows is "0".
            rset.last();
            jsonParentObject.put("items", jsonParentArray);
            jsonParentObject.put("numRows",""+rset.getRow());
            rset.close();
            stmt.close();
            // Cleared after closing so the finally block does not close the statement a second
            // time.
            stmt = null;

        }
        catch ( Exception e ) {
            LOG.error("Error in getCreditEntities", e);
            // Rethrown unchecked, so the failure propagates out of doPerform, which declares only
            // UnsupportedEncodingException.
            throw new RuntimeException(e);
        }
        finally{
            Utils.closeResources(con, stmt, rset);
        }
        return jsonParentObject.toString();
    }
	
	/**
	 * Returns currencies from the P217 parameter set as items with ISOCODE, an ISOCODELINK calling
	 * oblatro.dialog.passBack, a FLAG image and a NAME. Unlike the row lookups, this result is not
	 * paged.
	 */
	private String getCurrencies(RunData data,ParameterParser params){
	
		
        // Get field names and options
		String ORDER_COL = params.getString("order_col");
		String ORDER_TYPE = params.getString("order_type");
		String FIELDS = params.getString(FIELDS_PARAMETER);
		
		
		JSONObject jsonParentObject = new JSONObject();
		try {
			jsonParentObject.put("identifier", "ISOCODE");
			jsonParentObject.put("label", "ISOCODE");
	
			JSONArray jsonParentArray = new JSONArray();
	        
			//Build a comparator for sorting currencies by the requested field and order.
			CurrencyComparator comparator = new CurrencyComparator();
			// add order by and order type
			if (ORDER_TYPE != null && ORDER_TYPE.length() != 0) 
			{
				// order_type and order_col are handed to the comparator as given, with defaults
				// "asc" and "iso_code". Both sets below take their ordering and duplicate
				// detection from this comparator.
				comparator.setOrder(ORDER_TYPE);
			} 
			else 
			{
				comparator.setOrder("asc");
			}
			if (ORDER_COL != null && ORDER_COL.length() != 0) 
			{
				comparator.setField(ORDER_COL);
			}
			else 
			{
				comparator.setField("iso_code");
			}			
			Collection<? extends Currency> currencyList; 
			
			//Retrieve the whole list
			Collection MTPCurrencies=CurrencyData.getAllCurrencies();
			currencyList = new TreeSet<Currency>(comparator); 
			((Set<Currency>)currencyList).addAll(MTPCurrencies);
			
			//Retrieve the list of allowed currencies from the parm_id P217
			// Get all values from param_id
			ParameterKey keys = new ParameterKey();
			// The P217 rows are read for branch "00001" and company "**".
			keys.setParm_id("P217");
			keys.setBrch_code("00001");
			keys.setCompany_id("**");
	
			List<ParameterData> summitCurrencies;
	        
			summitCurrencies = (List<ParameterData>) ParameterData.retrieveAllParameterSet(keys);
			
			Set<Currency> currencyListDest = new TreeSet<Currency>(comparator); 
			Iterator ite = summitCurrencies.iterator();
			while (ite.hasNext())
			{
				ParameterData pData = (ParameterData) ite.next();
				// DATA_1 of each row is looked up as an ISO currency code. An unknown code is
				// logged and skipped, and a currency whose isValid() is false is left out.
				String isoCurrencyCode= pData.getData("DATA_1");
				try 
				{
					Currency cur=CurrencyData.getCurrency(isoCurrencyCode);
					if (cur.isValid())
						currencyListDest.add(cur);
				} 
				catch (UnknownCurrencyException e) 
				{
					LOG.error("Error in getCurrencies", e);
				}
	
			}
			// Only the currencies built from P217 are written out, in comparator order. Entries
			// the comparator ranks equal appear once.
			currencyList = (Collection)currencyListDest;
			
			
			//Write the result
			Iterator ite1 = currencyList.iterator();
			while (ite1.hasNext()) 
			{
				Currency currency = (Currency)ite1.next();
				
				String iso_code = currency.getIso_code().getValue();
				String name = currency.getName().getValue();
				
				// JSON call back
				StringBuffer fieldsValues = new StringBuffer();
				fieldsValues.append("['").append(
						iso_code = ConvertTools.filterString(iso_code)).append("']");
				StringBuffer jsPassBackCall = new StringBuffer();
				jsPassBackCall.append("javascript:oblatro.dialog.passBack(")
				.append(jsFields(FIELDS)).append(", ").append(fieldsValues.toString())
				.append(")");
	
			JSONObject jsonObj = new JSONObject();
			
			A link = new org.apache.ecs.html.A(jsPassBackCall.toString())
			.addElement(ConvertTools.filterNull(iso_code));

			jsonObj.put("ISOCODELINK", link);
			jsonObj.put("ISOCODE", ConvertTools
					.filterNull(iso_code));
			// add flag
			org.apache.ecs.html.IMG flag = new org.apache.ecs.html.IMG()
			.setSrc(EngineContext.getContextPath()+"/content/images/flags/"
				+ currency.getPrinc_country_code().getValue().toLowerCase()
				+ ".png");
			// The image path uses the lowercased principal country code, so "US" gives
			// ".../content/images/flags/us.png" under the context path.
			jsonObj.put("FLAG", flag);
			jsonObj.put("NAME", ConvertTools.filterNull(name));

			jsonParentArray.put(jsonObj);
			}
			jsonParentObject.put("items", jsonParentArray);
		} 
		
		catch (Exception e) 
		{
			// Only logged, so the returned JSON may lack items, or hold only those already added,
			// after a failure.
			LOG.error("unable to retreive Currencies", e);
		}
		return jsonParentObject.toString();
	}
	
	/**
	 * Works like getCreditEntities but reads P223 rows and builds links that call
	 * fncSummitPassBack. It returns the same KEY1, DATA1, DATA2 and numRows layout.
	 */
	private String getReferenceObligations(RunData data, ParameterParser params, 
            int start, int numberOfRows)
    {
        data.getUser();
        params.getString("productcode");
        
        Connection con = null;
        Statement stmt = null;
        ResultSet rset = null;
        StringBuffer query = new StringBuffer();

        // Get field names and options
        String ORDER_COL =  params.getString("order_col");
        String ORDER_TYPE = params.getString("order_type");
        String FIELDS = params.getString("fieldname");
        String filter = params.getString("KEY1");

        JSONObject jsonParentObject = new JSONObject();
        try {
            jsonParentObject.put("identifier", "KEY1");
            jsonParentObject.put("label", "DATA1");

            JSONArray jsonParentArray = new JSONArray();

            con= PoolBrokerService.getConnection();
            query.append("Select key_1, data_1, data_2, data_3 from ");
            query.append("GTP_PARAM_DATA");
            query.append(" where ");
            query.append(" parm_id = 'P223'");
            if (filter != null && !"".equals(filter))
            {
                query.append(" and UPPER(key_1) like '");
                // Same wildcard and case handling as the credit entity filter: "*" becomes "%" and
                // both sides are compared in upper case.
                query.append(ConvertTools.prepareStringForQuery(filter.replace('*', '%').toUpperCase()));
                query.append("' ");
            }

            // add order by and order type
            if (ORDER_COL != null && !"".equals(ORDER_COL) && ORDER_COL.matches("\\w+"))
                query.append(" order by ").append(ORDER_COL);
            else
                query.append(" order by 1, 2");
            if (ORDER_TYPE != null && !"".equals(ORDER_TYPE) && ORDER_TYPE.matches("(?i)asc|desc"))
                query.append(" ").append(ORDER_TYPE);
            else
                query.append(" asc");

            stmt= con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            try{
                rset = stmt.executeQuery(query.toString());
            }
            catch (SQLException e){
                LOG.error("Error in getReferenceObligations", e);
                stmt.close();
                // This forward-only retry runs only after the scrollable query has thrown
                // SQLException.
                stmt= con.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
                rset = stmt.executeQuery(query.toString());
            }
            // Paging works as in getCreditEntities: the rows read start at row start+1, and at
            // most numberOfRows are returned.
            if (start > 0)
                rset.absolute(start);
            int count = 0;
            while(rset.next() && count < numberOfRows) {
                // Get Values
                String key1 = rset.getString(1);
                String data1 = rset.getString(2);
                String data2 = rset.getString(3);

                // JSON call back
                StringBuffer fieldsValues = new StringBuffer();
                fieldsValues.append("['")
                        .append(ConvertTools.filterString(key1)).append("','")
                        .append(ConvertTools.filterString(data1)).append("','")
                        .append(ConvertTools.filterString(data2)).append("','")
                        .append("']");
                StringBuffer jsPassBackCall = new StringBuffer();
                jsPassBackCall.append("javascript:fncSummitPassBack(")
                        .append(jsFields(FIELDS)).append(", ")
                        .append(fieldsValues.toString()).append(")");

                JSONObject jsonObj = new JSONObject();
                A link = new org.apache.ecs.html.A(jsPassBackCall.toString()).addElement(ConvertTools.filterNull(key1));

                jsonObj.put("KEY1LINK",link);
                jsonObj.put("KEY1", ConvertTools.filterNull(key1));
                jsonObj.put("DATA1", ConvertTools.filterNull(data1));
                jsonObj.put("DATA2", ConvertTools.filterNull(data2));
                jsonParentArray.put(jsonObj);
                count ++ ;
            }
            // getRow() after last() is the total number of matching rows, returned as a string in
            // numRows.
            rset.last();
            jsonParentObject.put("items", jsonParentArray);
            jsonParentObject.put("numRows", ""+rset.getRow());
            rset.close();
            stmt.close();
            stmt = null;
        }
        catch ( Exception e ) {
            LOG.error("Error in getReferenceObligations", e);
            // Rethrown unchecked, so doPerform does not store a response for this request.
            throw new RuntimeException(e);
        }
        finally{
            Utils.closeResources(con, stmt, rset);
        }
        return jsonParentObject.toString();
    }
	
	
	
}
