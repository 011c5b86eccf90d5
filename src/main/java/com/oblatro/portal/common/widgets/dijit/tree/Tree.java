/*
 * Builds a div for the project's own tree widget under the given ID, bound to a model named by its
 * jsId.
 */
package com.oblatro.portal.common.widgets.dijit.tree;

import org.apache.ecs.html.Div;

public class Tree  extends Div {

	private static final long serialVersionUID = -8888888888888028877L;
	
	public Tree(String id,String model){
		super();
		this.setID(id);
		this.addAttribute("dojoType", "oblatro.widget.Tree");
		this.addAttribute("model", model);

	}
	
}
