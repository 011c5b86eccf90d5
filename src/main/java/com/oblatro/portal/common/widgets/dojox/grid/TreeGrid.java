package com.oblatro.portal.common.widgets.dojox.grid;

import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.DojoWidget;

import java.util.Map;

/**
 * Widget which presents the DataStore in a tree grid.
 * This component must map dojo server side API from 
 * oblatro-dte-dijit
 */
public class TreeGrid extends DataGrid implements DojoWidget
{
	/**
	 * Use by default.
	 */
	private static final String QUERY_OPTIONS_DEFAULT = "{deep: false}";
	
	/**
	 * Creates a new <code>DataGrid</code> from a set of <code>DataStore</code> id 
	 * and an advanced Grid structure.
	 * 
	 * @param id attached to the Grid, to be retrieved
	 * @param store describes the data stored in the tree
	 * @param structure advanced structure of the Grid
	 * @param gridParams additional Grid parameters
	 * 
	 * @see DataStore
	 */
	public TreeGrid (String id, DataStore store, String structure, Map gridParams){
		super(id, store, structure, gridParams);
	}
	
	/**
	 * Configure the Grid with the appropriate attributes 
	 * @param gridAttributes attribute of the Grid.
	 */
	@SuppressWarnings("unchecked")
	protected void initGrid (Map gridAttributes){
		// These puts write into the caller's map, so it must be non-null and mutable. They replace
		// any caller values for the same three keys and run before super.initGrid, which then
		// applies them with the other attributes.
		gridAttributes.put("queryOptions", QUERY_OPTIONS_DEFAULT);
		gridAttributes.put("dojoType", "dojox.grid.TreeGrid");
		gridAttributes.put("openAtLevels", "true,false");
		super.initGrid(gridAttributes);
	}
}
