/*
 * Looks up document settings in parameter tables through ParameterKey and ParameterData, always
 * for branch "00001" and the caller's company. Rows of parameter P049 list documents; a row whose
 * DATA_1 is exactly "N" is dropped. P051 gives the ordered transformations for a format and
 * document code pair, and a fully keyed P049 row names the stylesheet. Every method is static and
 * independent, so no call order is needed.
 */
package com.oblatro.portal.product.dm.util;

import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * list of tools to manage documents
 *
 */
public class DocumentTools {
	
	/**
	 * Written to only when the generated-documents lookup fails; the error is logged and not
	 * rethrown.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(DocumentTools.class);
	
	  /**
     * Return the list of search results authorised
     * @return
     */
    public static List retrieveAuthorisedGeneratedDocuments(RunData data) {
        // The session user must be a GTPUser or this cast fails; only its company id is passed on.
        GTPUser user = (GTPUser) data.getUser();
        return retrieveAuthorisedGeneratedDocuments(user.getCompanyId());
    }

    /**
     * Return the list of search results authorised for the company (a document folder's, whose XML lists them)
     * @return
     */
    public static List retrieveAuthorisedGeneratedDocuments(int companyId) {
        // KEY_4 "01" narrows the P049 lookup here, which retrieveAvailableDocuments does not do.
        ParameterKey keys = new ParameterKey();
        keys.setBrch_code("00001");
        keys.setCompany_id(companyId);
        keys.setParm_id("P049");
        keys.addKey("KEY_4", "01");
        List params;
		try {
			// A GTPException is logged and replaced by an empty list, so callers get no exception;
			// retrieveAvailableDocuments lets the same failure propagate instead.
			params = ParameterData.retrieveBestMatchParameterSet(keys);
		} catch (GTPException e) {
			LOG.error("can't retrieve generated documents", e);
			params = new ArrayList();
		}
        
        // Remove the parameters that are not authorised
        ParameterData tmpData;
        // Iterator.remove lets rows be dropped from the returned list while traversing it, with no
        // ConcurrentModificationException.
        for (Iterator iterator = params.iterator(); iterator.hasNext();){
			tmpData = (ParameterData) iterator.next();
			// Only the exact value "N" removes a row; a null or any other DATA_1 keeps it, and
			// putting the constant first avoids a NullPointerException.
			if("N".equals(tmpData.getData("DATA_1"))){
				iterator.remove();
			}
		}
        return params;
    }
    

    /**
     * Return the list of available documents
     * @return
     */
    public static List retrieveAvailableDocuments(RunData data) throws GTPException {
        GTPUser user = (GTPUser) data.getUser();
        
        ParameterKey keys = new ParameterKey();
        keys.setBrch_code("00001");
        keys.setCompany_id(user.getCompanyId());
        keys.setParm_id("P049");
    	
        // This overload takes the RunData, and a GTPException reaches the caller unhandled.
        List params = ParameterData.retrieveBestMatchParameterSet(data, keys);
        ParameterData tmpData = null;
        // Remove the parameters that are not authorised
        for (Iterator iterator = params.iterator(); iterator.hasNext();){
			tmpData = (ParameterData) iterator.next();
			if("N".equals(tmpData.getData("DATA_1"))){
				iterator.remove();
			}
		}
        return params;
    }
    
    /**
     * Find the processes to apply on a given document to enable it to convert it into the specified format
     * 
     * @param documentFormat
     * @return
     */
    public static Vector retrieveTransformations(int companyId, String documentCode, String documentFormat) throws GTPException {
    	// Set a vector with predifined transformation
    	Vector orderedTransformations = new Vector();
        
        // The key order differs from P049: format is KEY_1 and document code is KEY_2 here.
        ParameterKey keys = new ParameterKey();
        keys.setBrch_code("00001");
        keys.setCompany_id(companyId);
        keys.setParm_id("P051");
        keys.addKey("KEY_1",documentFormat);
        keys.addKey("KEY_2",documentCode);
        // A single row is built straight from the keys; its DATA_n columns are read below.
        ParameterData paramData = new ParameterData(keys);

        // Hard Coded nr of possible transformations !!!
        
        if(paramData.getData("DATA_1") != null && !"**".equals(paramData.getData("DATA_1"))) {
    		// Slots are checked from DATA_1 to DATA_20 and a null or "**" slot is skipped, not
    		// treated as an end, so gaps close up: DATA_1 "A", DATA_2 "**", DATA_3 "B" gives [A,
    		// B]. No column past DATA_20 is read.
    		orderedTransformations.add(paramData.getData("DATA_1"));
        }
        if(paramData.getData("DATA_2") != null && !"**".equals(paramData.getData("DATA_2"))) {
    		orderedTransformations.add(paramData.getData("DATA_2"));
        }
        if(paramData.getData("DATA_3") != null && !"**".equals(paramData.getData("DATA_3"))) {
    		orderedTransformations.add(paramData.getData("DATA_3"));
        }
        if(paramData.getData("DATA_4") != null && !"**".equals(paramData.getData("DATA_4"))) {
    		orderedTransformations.add(paramData.getData("DATA_4"));
        }
        if(paramData.getData("DATA_5") != null && !"**".equals(paramData.getData("DATA_5"))) {
    		orderedTransformations.add(paramData.getData("DATA_5"));
        }
        if(paramData.getData("DATA_6") != null && !"**".equals(paramData.getData("DATA_6"))) {
    		orderedTransformations.add(paramData.getData("DATA_6"));
        }
        if(paramData.getData("DATA_7") != null && !"**".equals(paramData.getData("DATA_7"))) {
    		orderedTransformations.add(paramData.getData("DATA_7"));
        }
        if(paramData.getData("DATA_8") != null && !"**".equals(paramData.getData("DATA_8"))) {
    		orderedTransformations.add(paramData.getData("DATA_8"));
        }
        if(paramData.getData("DATA_9") != null && !"**".equals(paramData.getData("DATA_9"))) {
    		orderedTransformations.add(paramData.getData("DATA_9"));
        }
        if(paramData.getData("DATA_10") != null && !"**".equals(paramData.getData("DATA_10"))) {
    		orderedTransformations.add(paramData.getData("DATA_10"));
        }
        if(paramData.getData("DATA_11") != null && !"**".equals(paramData.getData("DATA_11"))) {
    		orderedTransformations.add(paramData.getData("DATA_11"));
        }
        if(paramData.getData("DATA_12") != null && !"**".equals(paramData.getData("DATA_12"))) {
    		orderedTransformations.add(paramData.getData("DATA_12"));
        }
        if(paramData.getData("DATA_13") != null && !"**".equals(paramData.getData("DATA_13"))) {
    		orderedTransformations.add(paramData.getData("DATA_13"));
        }
        if(paramData.getData("DATA_14") != null && !"**".equals(paramData.getData("DATA_14"))) {
    		orderedTransformations.add(paramData.getData("DATA_14"));
        }
        if(paramData.getData("DATA_15") != null && !"**".equals(paramData.getData("DATA_15"))) {
    		orderedTransformations.add(paramData.getData("DATA_15"));
        }
        if(paramData.getData("DATA_16") != null && !"**".equals(paramData.getData("DATA_16"))) {
    		orderedTransformations.add(paramData.getData("DATA_16"));
        }
        if(paramData.getData("DATA_17") != null && !"**".equals(paramData.getData("DATA_17"))) {
    		orderedTransformations.add(paramData.getData("DATA_17"));
        }
        if(paramData.getData("DATA_18") != null && !"**".equals(paramData.getData("DATA_18"))) {
    		orderedTransformations.add(paramData.getData("DATA_18"));
        }
        if(paramData.getData("DATA_19") != null && !"**".equals(paramData.getData("DATA_19"))) {
    		orderedTransformations.add(paramData.getData("DATA_19"));
        }
        if(paramData.getData("DATA_20") != null && !"**".equals(paramData.getData("DATA_20"))) {
    		orderedTransformations.add(paramData.getData("DATA_20"));
        }
    	
    	// The vector is empty when no slot holds a usable value.
    	return orderedTransformations;
    }
 
    /**
     * Return the stylesheet to generate the appropriate document
     * @param data
     * @param documentCode
     * @param documentFormat
     * @param documentType
     * @param documentScreen
     * @param mode Stylesheet to transform in (NORMAL|UNSIGNED)
     * @return
     */
    public static String retrieveXSLTStylesheet(RunData data, String documentCode, String documentFormat, String documentType, String documentScreen, String mode) throws GTPException {
    	GTPUser user = (GTPUser) data.getUser();
        
        String stylesheet = null;
        
        // All four keys are set here: code, format, screen and type.
        ParameterKey keys = new ParameterKey();
        keys.setBrch_code("00001");
        keys.setCompany_id(user.getCompanyId());
        keys.setParm_id("P049");
        
        keys.addKey("KEY_1", documentCode);
        keys.addKey("KEY_2", documentFormat);
        keys.addKey("KEY_3", documentScreen);
        keys.addKey("KEY_4", documentType);
        ParameterData paramData = new ParameterData(data, keys);
        
        // When no row matches an exception is thrown; a matching row with an empty DATA column
        // still returns null.
        if(paramData.match){
        	// Retrieve the name of the xsl to transform the xml
        	if ("UNSIGNED".equals(mode)) {
				stylesheet = paramData.getData("DATA_4");
			} else {
				stylesheet = paramData.getData("DATA_2");
			}
        }
        else{
        	throw new GTPException(data,"The document type is unknown and can't be generated");	
        }
        return stylesheet;
    }
}
