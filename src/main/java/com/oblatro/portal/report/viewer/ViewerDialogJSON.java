package com.oblatro.portal.report.viewer;

import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.report.processor.CellPassBack;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.ecs.html.A;

/**
 * This Viewer extends ViewerJSON to create and populate Dojo grid using a JSON data store.
 *
 *
 */
public class ViewerDialogJSON extends ViewerJSON {

	/** Constant for register factory */
	public static final String TYPE = "DialogJSON";

	/* External parameter used in the dialog mode to track the fields for lookup and insert */
	protected static String FIELDS_PARAMETER = "fields";

	protected ViewerDialogJSON() {
		super();
	}

	/**
	 * Fills the data cell with a link passing the cell's values back
	 * to the dialog's fields.
	 * @param node
	 *            the content of the cell
	 * @return a map of the column name to the link HTML
	 */
	@Override
	public Object visit(final CellPassBack node) {
		final Map value = new HashMap();

		/* Retrieves the parameter fields from the request*/
		final String FIELDS = this.runData.getParameters().getString(FIELDS_PARAMETER);


		final Map nodepassBackArrayElements = node.getPassBackArrayElements();

		//Builds the JS array of pass-back values ordered by index
		final StringBuilder fieldsValues = new StringBuilder();
			fieldsValues.append("[");

		final int arrayIndex = nodepassBackArrayElements.keySet().size();
		for(int i = 0 ; i<arrayIndex ; i++){
			for (final Iterator ite = nodepassBackArrayElements.entrySet().iterator(); ite.hasNext();) {
				final java.util.Map.Entry entry = (java.util.Map.Entry) ite.next();
				final String key = (String) entry.getKey();
	    		if((""+i).equals(key)){
	    			fieldsValues.append("'"+ConvertTools.filterString((String) entry.getValue())+"'");
	    		}
	    	}
			//Prevent to insert comma on last element
			if(i<arrayIndex-1){
				fieldsValues.append(",");
			}

		}
		fieldsValues.append("]");

		final StringBuilder jsPassBackCall = new StringBuilder();
		jsPassBackCall.append("javascript:oblatro.dialog.passBack(")
				.append(FIELDS).append(',')
				.append(fieldsValues.toString()).append(',')
				.append(false).append(',')
				.append("'").append(getListDef().getDialogType()).append("'")
				.append(')');

		final A link = new A();
		link.setHref(jsPassBackCall.toString())
				.addElement(SecurityUtils.encodeHTML(node.getValue()))
				.toString();
		link.setID(SecurityUtils.encodeHTMLAttribute(node.getValue()) + "_details_link");

		value.put(node.getColumn().getName(), link.toString());

		return value;
	}

}
