/*
 * Turns a batch list into JSON rows for the grid, with batch totals and authoriser names filled
 * in. visit(ListDef) first loads a map from user id to "last first" name for the current user's
 * company, then visits the children and wraps their result as items with a row count.
 * visit(Record) reads the batch id from the record's first cell and fetches that batch's totals
 * and status before delegating to the parent. The batch fields it sets stay on the viewer and are
 * read by visit(Cell), which substitutes them into the batch size, amount and status columns and
 * maps authoriser ids to names.
 */
package com.oblatro.portal.report.viewer;

import com.oblatro.portal.common.tools.BatchTools;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.report.ActionBox;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.processor.Cell;
import com.oblatro.portal.report.processor.ProcessorNode;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewerBatchJSON extends ViewerJSON{

	/**
	 * Empty until a record has been visited; while empty, cells keep their own batch size, amount
	 * and status values.
	 */
	private String batchId = "";
	private String batchTotalAmt = "";
	private String batchTotalTnx = "";
	private String batchStatus = "";
	/**
	 * Maps user id strings to display names; filled in visit(ListDef) and read when rendering
	 * authoriser columns.
	 */
	HashMap<String, String> userDesc =  new HashMap<String, String>();

	/**
     * Type.
     */
    public static final String TYPE = "ViewerBatchJSON";
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object visit(final ActionBox node) {
		Object object = null;
		final Map value = new HashMap();
		// The box reference is built from the node's BATCH_ID parameter.
		String batchIdTemp = (String) node.getParameters().get("BATCH_ID");
		
		try {
			// Without batches or batch permission the box produces an empty map.
			if (this.listDef.hasBatches()
					&& this.listDef.hasBatchesPermission()) {
				final ArrayList keys = new ArrayList();
				keys.add(batchIdTemp);
				value.put("box_ref", URLListKeys.buildReference(keys));
				value.put("box_checked", node.checked ? "true" : "false");
			}
			object = value;
		} catch (final Exception e) {
			final GTPException gtpException = new GTPException(this.runData,
					"Viewer HTML, visit(ActionBox)", e);
			object = gtpException.toECS(this.language,
					"ERROR_MSG_GLOBAL_SUBMIT");
		}
		return object;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object visit(final Cell node) {
		String content = node.getValue();
		
		// These three columns take the values fetched for the current batch in visit(Record), not
		// the cell's own value.
		if(node.getColumn().getName().equals("batch_size")&& ! "".equals(batchId)){
			content = batchTotalTnx;
		}
		if(node.getColumn().getName().equals("batch_amt")&& ! "".equals(batchId)){
			content = batchTotalAmt;
		}
		if(node.getColumn().getName().equals("batch_status")&& ! "".equals(batchId)){
			content = batchStatus;
		}
		
		// Authoriser columns 1 to 5 show the user's name; an id with no entry, including a null
		// value, shows as an empty string.
		if(node.getColumn().getName().equals("BatchObjectDataString@authoriser_id_1") || node.getColumn().getName().equals("BatchObjectDataString@authoriser_id_2") ||
			node.getColumn().getName().equals("BatchObjectDataString@authoriser_id_3") || node.getColumn().getName().equals("BatchObjectDataString@authoriser_id_4") ||
			node.getColumn().getName().equals("BatchObjectDataString@authoriser_id_5")){
			if(userDesc.get(content)==null){
				content = "";
			}else{
				content = userDesc.get(content);
			}
		}
		
		final Map value = new HashMap();
		// Each cell becomes a single-entry map keyed by its column name.
		value.put(node.getColumn().getName(), content);

		return value;

	}
	
	/**
     * {@inheritDoc}
     */
    @Override
    public Object visit(final ListDef node) {
        this.globalAggregates = new JSONArray();

        try {
        				// Any failure while loading users leaves the map with only the names added
        				// so far, and the list is still rendered.
        				GTPUser userTemp = (GTPUser)listDef.getRunData().getUser();
        				GTPUser[] users = GTPSecurity.getUsers(GTPSecurity.getCompany(userTemp.getCompany_abbv_name(), userTemp.getCompanyType()));
        				
        				for(int i=0;i<users.length;i++){
        					GTPUser tempUser = users[i];
        					// For last name Smith and first name John the stored name is "Smith
        					// John".
        					userDesc.put(tempUser.getIdAsString(), tempUser.getLastName()+" "+ tempUser.getFirstName());	
        				}
        } catch (Exception e) {
			new GTPException("Error while retrieving user details for Batch:",e);
		}
        

        final JSONObject list = new JSONObject();
        try {
        	// If several children return a result, items and numRows come from the last one; if
        	// none does, items is absent and numRows is 0.
        	JSONArray tempChild = new JSONArray();
        	final Iterator ite = node.iterator();
        	while(ite.hasNext()){
        		final Object child = ((ProcessorNode)ite.next()).accept(this);
                if (child != null) {
                	tempChild=(JSONArray)child;
                    list.put("items", child);
                }
        	}
        	
        	list.put("label", "label");
        	list.put("numRows", tempChild.length());
            return list;
        }catch (final JSONException e) {
        	final GTPException gtpException = new GTPException(this.runData, "JSonException", e);
			return gtpException.toECS(this.language, "ERROR_MSG_GLOBAL_SUBMIT");
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Object visit(final Record node) {
        // The record's first child cell is taken as its batch id.
        this.batchId = ((Cell)node.getChild(0)).getValue();
       	 
	    // The returned array holds the total amount, the transaction count and the status, in that
	    // order.
	    String[] totalAmtAndTotalTnx = BatchTools.getBatchTotalAmtAndTnxCountAndStatus(listDef.getRunData(), this.batchId , false);
	  
	    batchTotalAmt = totalAmtAndTotalTnx[0];
	    batchTotalTnx = totalAmtAndTotalTnx[1];
	    batchStatus= totalAmtAndTotalTnx[2];

        return super.visit(node);
    }
}
