/*
 * Renders report nodes as JSON for mobile clients by overriding three visits of the inherited JSON
 * viewer. An action box becomes an object holding one encoded reference built from the row's
 * identifiers and a security token. A cell becomes a name/value/label object. A record becomes an
 * array of its cell objects followed by one token entry. Failures in the action box return an
 * error element in the user's language instead of JSON.
 */
package com.oblatro.portal.report.viewer;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.util.Product;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.ActionBox;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.processor.Cell;
import com.oblatro.portal.report.processor.ProcessorNode;
import com.oblatro.portal.security.GTPSecurity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ViewerJSONMobile extends ViewerJSON 
{
	private final static Logger LOG = LoggerFactory.getLogger(ViewerJSONMobile.class);
	
	public final static String TYPE = "JSONMObile";
	

	@Override
	public Object visit(ActionBox node)
	{
	    JSONObject value = new JSONObject();
	    
		// Identifiers come from the node's parameter map; any absent one is null and goes into the
		// reference as null.
		String refId = (String) node.getParameters().get("REFERENCE_ID");
		String tnxId = (String) node.getParameters().get("TRANSACTION_ID");
		final String productCode = (String) node.getParameters().get("PRODUCT_CODE");
		final String subProductCode = (String) node.getParameters().get("SUB_PRODUCT_CODE");
		
		Product product = null;
		TransactionProductFile tnxFile = null;
		
		try
		{
			// Without a product code no product file is built, so no lookup happens and the token
			// stays null.
			if (StringUtils.isNotEmpty(productCode))
			{
			 tnxFile = ProductFactory.newTransactionProductFile(productCode);
			}
			
			if (tnxFile instanceof BulkFile)
			{
				// Ignore child transactions in a bulk
				((BulkFile)tnxFile).setChildTnxLoaded(true);
			}
			
			// The file is filled from the stored transaction only when a reference id is present;
			// tnxId may still be null here.
			if (tnxFile != null && StringUtils.isNotEmpty(refId))
			{
				tnxFile.retrieveFileFromTnx(refId, tnxId);
			}
			
			String token = null;

			if (tnxFile != null)
			{
				product = tnxFile.getProduct();			
				// The token is computed over the product and the fields it secures, chosen by
				// whether the current user is a bank user.
				token = SecurityUtils.generateSecurityToken(product, runData, product.getSecuredFields(GTPSecurity.isBank(runData)));
			}
			// Order matters: ref id, tnx id, product code, sub-product code and token are packed
			// by position into the single box_ref string.
			List keys = new ArrayList();
            keys.add(refId);
            keys.add(tnxId);
            keys.add(productCode);
            keys.add(subProductCode);
            keys.add(token);			
			value.put("box_ref", URLListKeys.buildReference(keys));			
			
		}
		catch (GTPException e3) {
			LOG.error(e3.getMessage(), e3);
			// On failure the caller gets an error element rather than a JSONObject, so the return
			// type differs by outcome.
			return e3.toECS(language, "ERROR_MSG_GLOBAL_SUBMIT");
		}						
		catch (Exception e)
		{
			GTPException gtpException = new GTPException(runData, "Viewer HTML, visit(ActionBox)", e);
			return gtpException.toECS(language, "ERROR_MSG_GLOBAL_SUBMIT");
		}		
		return value;
	}
	
	@Override
	public Object visit(Cell node)        {
        String content = node.getValue();
        
        // Columns flagged "Y" for abbreviation are cut to ABBREVIATED_COLUMN_LENGTH characters
        // plus "..." when longer; shorter values pass unchanged.
        if ("Y".equals(node.getColumn().getAbbreviation()) && content.length()  > ABBREVIATED_COLUMN_LENGTH) 
            content = content.substring(0,ABBREVIATED_COLUMN_LENGTH) + "...";
        JSONObject jsonObject = new JSONObject();
        try {
        	jsonObject.put("name", node.getColumn().getName());
        	jsonObject.put("value", content);
        	// The label is the localized text of the column's key, or an empty string when the
        	// column has no key.
        	String label = node.getColumn().getLocalizationkey() != null ? Localization.getString(language, node.getColumn().getLocalizationkey()) : "";
            jsonObject.put("label", label);
        } catch (JSONException e) {
        	// A JSON error is only logged, and the partly filled object is still returned.
        	LOG.error("Error while Creating JSONObject for Column Values", e);
        }
        return jsonObject;
    }


    @Override
    public Object visit(Record node)
    {   
        JSONArray item = new JSONArray();
        JSONObject token;
        // Each child is visited with this viewer and its result is appended in iteration order.
        Iterator ite = node.iterator();
        while (ite.hasNext())
        {           
            item.put(((ProcessorNode) ite.next()).accept(this));            
        }
        // A trailing pseudo-cell named token carries a fresh security token for the session; if
        // building it fails, the entry is still appended, possibly without a value.
        token = new JSONObject(); 
        try {
            token.put("name", "token");
            token.put("value", SecurityUtils.generateSecurityToken(runData));
        } catch (JSONException e) {
              
            LOG.error("Error while Creating JSONObject for Column Values", e);
        } catch (GTPException e) {          
            LOG.error("Error while Creating Security Token", e);
        }
        item.put(token);
        return item;
    }
    
	
	
}
