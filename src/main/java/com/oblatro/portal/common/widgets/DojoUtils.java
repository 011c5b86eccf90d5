/*
 * Holds four grid sort identifiers and builds a script that places one dojo.require per package,
 * in array order, inside dojo.ready(function(){...}); e.g. {"a","b"} yields dojo.require('a') then
 * dojo.require('b').
 */
package com.oblatro.portal.common.widgets;

/**
 * 
 * Holder for utility methods that aid in Dojo development
 * 
 * 
 */
public class DojoUtils
{
    public static final String OBLATRO_GRID_SORTFLOATCOLUMN = "oblatro.grid.sortFloatColumn";
    public static final String OBLATRO_GRID_SORTDATECOLUMN = "oblatro.grid.sortDateColumn";
    public static final String OBLATRO_GRID_SORTLINKCOLUMN = "oblatro.grid.sortLinkColumn";
    public static final String OBLATRO_GRID_SORTAMOUNTCOLUMN = "oblatro.grid.sortAmountColumn";

	public static org.apache.ecs.html.Script createImportScript(String[] packages)
	{
		org.apache.ecs.html.Script script = new org.apache.ecs.html.Script();
		script.removeAttribute("language");
		script.addElement("dojo.ready(function(){");
		
		// An empty array yields only the wrapper, and a null array throws NullPointerException
		// here.
		for (int i=0;i<packages.length;i++)
		{
			script.addElement("dojo.require('"+packages[i]+"');");
		}
		
		script.addElement("});");
		
		return script;
	}
}
