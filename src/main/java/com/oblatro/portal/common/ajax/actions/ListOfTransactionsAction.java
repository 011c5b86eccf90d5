/*
 * Builds a JSON list of one company's transactions for a given product and reference, limited to
 * status code '04', and returns it as the body of an Ajax response. doPerform calls
 * getTransactions, which checks the request context, selects matching ids from the product's
 * transaction table, loads each transaction through a product-specific object and turns its codes
 * into localized labels and HTML-encoded fields. The result goes into temporary template info as
 * UTF-8 bytes with a JSON content type, and headers that stop caching. The statement and pooled
 * connection are released in a finally block on both success and failure.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPSecurityException;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.apache.ecs.html.A;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ListOfTransactionsAction.java class. 
 */
public class ListOfTransactionsAction extends AjaxAction
{

    /**
     * Written into the TYPE suffix and the AMOUNT field when the value is missing or empty, so the
     * rendered cell is not blank.
     */
    public static final String NBSP = "&nbsp;";


    /**
     *		Exception for an undefined operation.
     */
    public class OperationUndefinedException extends Exception
    {
        public OperationUndefinedException() {

            super();
        }
    }

    /**
     * Get json list of transactions and send them to ajax target zone
     *
     * @param data RunData object
     * @throws Exception
     */

    @Override
	public void doPerform(RunData data) throws Exception {
        // Built before any header is set, so an exception from the lookup leaves the response
        // without these headers or a body.
        final JSONObject transactionSet = getTransactions(data);
        // Stops browsers and proxies from caching the list, so each Ajax call shows current data.
        data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
        data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
        data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
        data.getTemplateInfo().setTemp("xmlHttpRequestResponse", transactionSet.toString().getBytes("UTF-8"));
    }

    /**
     * Reads the productcode, referenceid and companyid parameters and returns an object whose
     * "items" array holds one entry per matching row, or an empty array when no row matches.
     */
    public JSONObject getTransactions(RunData data) throws GTPException {
    	final String productCode = data.getParameters().getString("productcode");
    	final String refId = data.getParameters().getString("referenceid");
    	final String company_id = data.getParameters().getString("companyid");
    	// Integer.valueOf throws NumberFormatException for a missing or non-numeric companyid;
    	// this happens before the context check and outside the try, so it is not wrapped in
    	// GTPException.
    	final Integer i_company_id = Integer.valueOf(company_id);
       	final StringBuilder query = new StringBuilder();
        final JSONObject tnxsJson = new JSONObject();
        final String language = ((GTPUser)data.getUser()).getLanguage();
    	// The context check runs before any database access; a failure raises
    	// GTPSecurityException.
    	if(!GTPSecurityCheck.checkContext( data)){
    		throw new GTPSecurityException("Action not authorized");
    	}

        Connection con = null;
        Statement stmt = null;
        try
        {
        	final JSONArray tnxsArr = new JSONArray();
			query.append("SELECT TNX_ID");
			// The table name comes from the product code, so each product reads its own
			// transaction table.
			query.append(" FROM ").append(ProductFactory.getTransactionTableName(productCode));
			query.append(" WHERE COMPANY_ID=").append(i_company_id);
			// The company id is appended as an Integer, so only its digits reach the SQL, while
			// refId passes through prepareStringForQuery before being placed between quotes.
			query.append(new StringBuilder(" AND ref_id ='").append(ConvertTools.prepareStringForQuery(refId))
					.append("'").toString());
			query.append(" AND tnx_stat_code ='04'");

        	con = PoolBrokerService.getConnection();
            stmt = con.createStatement();
            ResultSet rset = stmt.executeQuery(query.toString());
            
            // Each row's TNX_ID drives a separate retrieveFromTnx load, so a list of n rows costs
            // n further lookups.
            while (rset.next())
            {
            	final TransactionProduct transaction = ProductFactory.newTransactionProduct(productCode);            	
                transaction.retrieveFromTnx(refId, rset.getString(1));

	            final String tnxTypeCode = transaction.getTnx_type_code().getValue();
	            final String subTnxTypeCode = transaction.getSub_tnx_type_code().getValue();
	            final String prodStatCode = transaction.getProd_stat_code().getValue();
	            final String tnxId = transaction.getTnx_id().getValue();
	            final BigDecimal tnxAmt = transaction.getTnx_amt().getValue();
	            final String tnxCurCode = transaction.getTnx_cur_code().getValue();
	            // Type code "01" opens the FULL report in the popup; any other type code opens
	            // SUMMARY.
	            String optionReporting = "01".equals(tnxTypeCode) ? "FULL" : "SUMMARY";
	            // Without a sub-type code the label is NBSP, so TYPE still gets a trailing
	            // space-separated part.
	            final String subTnxTypeCodeValue = subTnxTypeCode != null ? Localization.getDecode(language, "N003", subTnxTypeCode) : NBSP;
	            // normalizeXML is called once to test for an empty result and again for the value;
	            // for an empty result the field becomes NBSP.
	            final String amt = ConvertTools.normalizeXML(tnxAmt, tnxCurCode, language).length() != 0 ? ConvertTools.normalizeXML(tnxAmt, tnxCurCode, language) : NBSP;
	            final JSONObject tnxObj = new JSONObject();
	        	tnxObj.put("TNXID", tnxId);
	        	tnxObj.put("PRODUCTCODE", productCode);
	        	// The link calls the client-side showReporting popup with the report option,
	        	// product code and filtered ids, while its visible text is the HTML-encoded
	        	// reference.
	        	tnxObj.put("REFIDLINK", new A("javascript:oblatro.popup.showReporting('" + optionReporting + "','" + productCode
	    				+ "','" + ConvertTools.filterString(refId) + "','" + ConvertTools.filterString(tnxId) + "')")
	    				.addElement(SecurityUtils.encodeHTML(refId)));
	            tnxObj.put("REFID", SecurityUtils.encodeHTML(refId));
	            // Joins the decoded type and sub-type label with a space; String.valueOf turns a
	            // null decode into the text "null".
	            tnxObj.put("TYPE", new StringBuilder(String.valueOf(Localization.getDecode(language, "N002", tnxTypeCode))).append(' ').append(subTnxTypeCodeValue).toString());
	            tnxObj.put("STATUS", Localization.getDecode(language, "N005", prodStatCode));
	            tnxObj.put("CURCODE", SecurityUtils.encodeHTML(tnxCurCode));
	            tnxObj.put("AMOUNT", amt);
            	tnxsArr.put(tnxObj);
 
            }

            // Closing and nulling stmt here means the finally block skips a second close and only
            // releases the connection.
            rset.close();
            stmt.close();
            rset = null;
            stmt = null;
            tnxsJson.put("items",tnxsArr);
        } catch (Exception e)
        {
        	// Every failure inside the try is rethrown as GTPException whose message carries the
        	// SQL text built so far.
        	throw new GTPException(new StringBuilder("List of Transaction - ").append(query.toString()).toString(), e);
        }
        finally {
        	// Errors while closing or releasing are only logged, so they cannot replace the
        	// exception already thrown or the returned result.
        	try{
        		if (stmt != null){
        			try {
						stmt.close();
					} catch (Exception ee) {
						GTPException.log("Exception while releasing the connection", ee);
					}
        		}
        		PoolBrokerService.releaseConnection(con);
        	}
        	catch (Exception eee){
        		GTPException.log("Exception while releasing the connection", eee);
        	}

        }
        // Reached only when the try completed, so the object always holds the "items" key here.
        return tnxsJson;
    }
    

}
