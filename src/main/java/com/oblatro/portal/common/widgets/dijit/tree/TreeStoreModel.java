/*
 * Builds a div that Dojo turns into a dijit.tree.TreeStoreModel. It is registered under jsId,
 * reads the named store with the given query, and treats the listed attributes as child links.
 */
package com.oblatro.portal.common.widgets.dijit.tree;

import org.apache.ecs.html.Div;

public class TreeStoreModel  extends Div {

	private static final long serialVersionUID = -8888888888778028877L;
	
	public TreeStoreModel(String jsId,String store,String query,String childrenAttrs){
		super();
		this.addAttribute("dojoType", "dijit.tree.TreeStoreModel");
		this.addAttribute("jsId", jsId);
		this.addAttribute("store", store);
		this.addAttribute("query", query);
		this.addAttribute("childrenAttrs", childrenAttrs);
	}
	
}
