/*
 * Builds a Dojo BorderContainer div that lays out its children by region. Callers add ContentPane
 * children through addContentPane, each wrapping one element under a region name, optionally with
 * a splitter.
 */
package com.oblatro.portal.common.widgets.dijit.layout;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.html.Div;

public class BorderContainer  extends Div {

	private static final long serialVersionUID = -8888888888889028888L;
	
	public BorderContainer(String id){
		super();

		this.addAttribute("dojoType", "dijit.layout.BorderContainer");
		this.setID(id);
	}
	
	/**
	 * Wraps the content in a ContentPane with the given region and ID, then appends it, so panes
	 * keep the order of the calls.
	 */
	public void addContentPane(String id, String region, ConcreteElement content){
				
		Div contentPane = new Div();
		contentPane.addAttribute("dojoType", "dijit.layout.ContentPane");
		contentPane.addAttribute("region", region);
		contentPane.setID(id);
		contentPane.addElement(content);
		
		this.addElement(contentPane);
	}
	
	/**
	 * Same as the three-argument form, but also passes the splitter value through as a string
	 * attribute for the pane's resize handle.
	 */
	public void addContentPane(String id, String region, String splitter, ConcreteElement content){
		
		Div contentPane = new Div();
		contentPane.addAttribute("dojoType", "dijit.layout.ContentPane");
		contentPane.addAttribute("region", region);
		contentPane.addAttribute("splitter", splitter);
		contentPane.setID(id);
		contentPane.addElement(content);
		
		this.addElement(contentPane);
	}
}
