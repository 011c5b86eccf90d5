/*
 * Builds a table header cell for a Dojo DataGrid column whose attributes (field, width, formatter)
 * tell the grid which data field to show and how. Each column is fixed at its width through
 * noresize.
 */
package com.oblatro.portal.common.widgets.dojox.grid;

import org.apache.ecs.html.TH;

public class DataGridHeader extends TH {

	private static final long serialVersionUID = -7555466558774427877L;

	/**
	 * Carries only styling and noresize, with no field bound.
	 */
	public DataGridHeader() {
		super();
		
		addAttribute("headerStyles", "text-align:center");
		addAttribute("noresize", "true");	
	}
	
	public DataGridHeader(String field, String width, String title){
		super();	
		addAttribute("field", field);
		addAttribute("width", width);	
		addAttribute("noresize", "true");	

		// A null or empty title becomes a non-breaking space, so the header cell is never empty.
		String titleText = (title != null && !"".equals(title))?title:"&nbsp;";
		addElement(titleText);
	}
	
	public DataGridHeader(String field, String width, String title, String formatter){
		super();	
		addAttribute("field", field);
		addAttribute("noresize", "true");	
		
		// Width is optional here; when null the attribute is left off.
		if(width != null)
			addAttribute("width", width);
		
		addAttribute("formatter", formatter);	

		String titleText = (title != null && !"".equals(title))?title:"&nbsp;";
		addElement(titleText);
	}
	
}
