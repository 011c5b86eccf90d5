package com.oblatro.portal.common.widgets;

/**
 * Holder for the datastore div element. This is mainly a placeholder to allow 
 * implementation specific code below
 * 
 *
 */


public abstract class DataStore extends org.apache.ecs.html.Div
{

	/**
	 * Constructor
	 * 
	 * Sets the jsId attribute used to reference the store from script.
	 */
	public DataStore(String jsId)
	{
		// The div carries only this attribute; subclasses add anything else the store needs.
		this.addAttribute("jsId",jsId);
	}
}
