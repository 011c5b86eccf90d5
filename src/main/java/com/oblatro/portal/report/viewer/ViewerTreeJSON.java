/*
 * Converts a processed report tree into JSON rows for a tree grid. Each named group yields a group
 * row followed by its children's results, and nested groups produce nested lists. Each record
 * yields one JSONObject of cell values tagged with a row type and a group id. groupCounterId is
 * shared between the two visits: visit(GroupNode) increments it before visiting its children, so
 * each record carries the id of the group row emitted just before it, and the counter keeps
 * running for the life of the viewer instance.
 */
package com.oblatro.portal.report.viewer;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.processor.GroupNode;
import com.oblatro.portal.report.processor.ProcessorNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewerTreeJSON extends ViewerJSON {

    public static final String TYPE = "TreeJSON";

    /**
     * Starts at 0, so records visited before any group row get group id 0.
     */
    protected int groupCounterId = 0;

    public ViewerTreeJSON() {
	super();
    }

    @Override
    public Object visit(GroupNode node) {
	// For a group with a column, a group whose value is "_root" (in any case) yields an empty list
	// and its children are never visited.
	if(node.getGroupInfo().column != null) {
	    ArrayList items = new ArrayList();
	    JSONObject groupRow = new JSONObject();
	    try {
		if (!"_root".equalsIgnoreCase(node.getGroupInfo().getColumnValue())) {
		    groupRow.put("_group_name",node.getGroupInfo().getColumnValue());
		    groupRow.put("_row_type", 0);
		    // Pre-increment makes the first group id 1.
		    groupRow.put("_group_id", ++groupCounterId);
		    items.add(groupRow);
		    listDef.numberOfRows++;

		    Iterator ite = node.iterator();
		    while (ite.hasNext()) {
			Object item = ((ProcessorNode) ite.next()).accept(this);
			if (item != null) {
			    items.add(item);
			}
		    }
		}
	    } catch (JSONException e) {
		GTPException gtpException = new GTPException(this.runData,"JSonException", e);
		return gtpException.toECS(this.language,"ERROR_MSG_GLOBAL_SUBMIT");
	    }
	    return items;
	} else {
	    ArrayList items = new ArrayList();
	    Iterator ite = node.iterator();
	    while (ite.hasNext()) {
		// For a group without a column, every child result is added, null results included.
		items.add(((ProcessorNode) ite.next()).accept(this));
	    }
	    return items;
	}
    }

    @Override
    public Object visit(Record node) {
	JSONObject item = new JSONObject();
	try {
	    Iterator ite = node.iterator();
	    while (ite.hasNext()) {
		// Each child returns a map of cell entries; a later key overwrites an earlier one.
		Map cell = (Map) ((ProcessorNode) ite.next()).accept(this);
		if (cell == null) {
		    continue;
		}

		Iterator ite2 = cell.entrySet().iterator();
		while (ite2.hasNext()) {
		    Map.Entry entry = (Map.Entry) ite2.next();
		    item.put(entry.getKey().toString(), entry.getValue());
		}
	    }
	    // These are set after the cells, so they replace any cell that uses the same key.
	    item.put("_row_type", 1);
	    item.put("_group_id", groupCounterId);
	    if (node.getOnSelectionChangedScript() != null) {
		item.put("onSelectionChangedScript",node.getOnSelectionChangedScript());
	    }
	} catch (JSONException e) {
	    GTPException gtpException = new GTPException(this.runData,"JSonException", e);
	    return gtpException.toECS(this.language,"ERROR_MSG_GLOBAL_SUBMIT");
	}
	return item;
    }

}
