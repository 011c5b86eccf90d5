package com.oblatro.portal.mobile.graph;

import com.oblatro.portal.common.tracer.GTPException;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;

/**
 * This interface will be used for fetching graph data for different modules in GTP to
 * display in mobiles / tablets. 
 */
public interface IMobileGraphData
{
	//  Keys of the JSON data returned for the graphs.
	public static final String PERMISSION_KEY  = "permission";
	public static final String LABELS_KEY  = "labels";
	public static final String HEADER_KEY  = "header";
	/**
	 * This holds a row of amounts per series entry for the line chart, or a flat list for the pie
	 * chart.
	 */
	public static final String AMOUNT_KEY  = "amounts";
	public static final String SERIES_KEY  = "series";
	/**
	 * The implementations shown set this to "line" or "pie".
	 */
	public static final String CHART_TYPE_KEY  = "ChartType";
	
	/*
	 * This method has to be implemented by all the mobile specific graphs in GTP.
	 */
	public JSONObject getGraphData(RunData rundata) throws GTPException;
}
