/*
 * Builds a Dojo TabContainer div with doLayout off. Each addTab call appends one ContentPane, and
 * tabs appear in the order they were added.
 */
package com.oblatro.portal.common.widgets.dijit.layout;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.html.Div;

public class TabContainer  extends Div {

	private static final long serialVersionUID = -8888888888888028888L;
	
	public TabContainer(){
		super();

		this.addAttribute("dojoType", "dijit.layout.TabContainer");
		this.addAttribute("doLayout", "false");
	}
	
	/**
	 * The title becomes the tab's label; the pane has no ID of its own.
	 */
	public void addTab(String title, ConcreteElement content){
				
		Div contentPane = new Div();
		contentPane.addAttribute("dojoType", "dijit.layout.ContentPane");
		contentPane.addAttribute("title", title);
		contentPane.addElement(content);
		
		this.addElement(contentPane);
	}

}
