/*
 * Builds a select that Dojo turns into a filtering combo box with autocomplete, using the id as
 * name and ID and the medium width class.
 */
package com.oblatro.portal.common.widgets.dijit.form;

import org.apache.ecs.html.Select;

public class FilteringSelect  extends Select {

	private static final long serialVersionUID = -8888888888669021838L;
	
	public FilteringSelect(String id){
		super();
		this.setID(id);
		this.addAttribute("name", id);
		this.addAttribute("autocomplete", "true");
		this.addAttribute("dojoType", "dijit.form.FilteringSelect");
		
		this.setClass("medium");
		
	}

}
