/*
 * Renders two calendar screens as HTML and JavaScript: eventList builds a search form, a Dojo data
 * grid of events and an add-event button, and milestoneList builds the same form, a milestone tree
 * grid and the same button. Each list method first works out a start and end Calendar from the
 * request. The sources are a date_from/date_to pair, a yyyymmdd day, a yyyymm month or the current
 * month. It writes the normalized date back into the "date" parameter and passes the period to
 * getSearchForm, which echoes submitted filters into the form fields. Both grids read from the
 * EventsSearchAction endpoint through GET_FULL_EVENTS_BASE_URL. The add-event button appears only
 * when the user's ACL grants the ADD_FEATURES operation on FullEventsScreen.
 */
package com.oblatro.portal.calendar.portlets;

import com.oblatro.portal.calendar.common.GTPCalendar;
import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.common.widgets.dijit.form.Form;
import com.oblatro.portal.common.widgets.dijit.form.HiddenField;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.data.QueryReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.common.widgets.dojox.grid.TreeGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.commons.collections.list.TreeList;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Label;
import org.apache.ecs.html.Option;
import org.apache.ecs.vxml.Script;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *	Screen/Portlet displays a list of EVENTS
 */
public class FullEventsListPortlet extends ActionPortlet {

    
    private static final Logger LOG = LoggerFactory.getLogger(FullEventsListPortlet.class);
    
    /**
     * Length of a month-only date parameter in yyyymm form; the list methods compare the "date"
     * parameter's length against it to choose between day and month handling.
     */
    public static final int MONTH_DATE_SIZE = 6;
    /**
     * Static and mutable: each call to eventList or milestoneList overwrites it with the current
     * request's screen, and the value is shared by every instance and thread.
     */
    public static String SCREEN_NAME = "";
    /**
     * Built once when the class loads, from the engine's context and servlet paths; createGrid
     * appends a date range to it and createTreeGrid appends option=MILESTONES.
     */
    private static final String GET_FULL_EVENTS_BASE_URL = EngineContext.getContextPath() + EngineContext.getServletPath()+"/screen/AjaxScreen/action/EventsSearchAction";
    
    /**
     * Helper method to create a grid
     * @param user
     * @param startBuffer
     * @param endBuffer
     * @return
     */
    private EnhancedDataGrid createGrid(GTPUser user, Calendar startBuffer, Calendar endBuffer)
    {
    	// All column captions and the grid caption are looked up in the user's language, and the
    	// same language drives the date format of the URL bounds below.
    	final String language = user.getLanguage();
    	
    	// Both bounds are converted from the Calendars to date strings in the user's language
    	// format, so the period is fixed into the store URL at the moment the grid is built.
    	final String start = ConvertTools.timestampToDateString(new Timestamp(startBuffer.getTime().getTime()), language);
    	final String end = ConvertTools.timestampToDateString(new Timestamp(endBuffer.getTime().getTime()), language);
    	
    	// QueryReadStore fetches rows from the action URL, which carries startdate and enddate as
    	// query parameters.
    	final DataStore store = new QueryReadStore("fullEventsStore", GET_FULL_EVENTS_BASE_URL + "?startdate="+start+"&enddate="+end);
    	
    	// Seven column slots are allocated; the entity slot is filled only when the user has
    	// entities, and the layout is passed to the grid as the array stands.
    	final DataGridHeader[] headers = new DataGridHeader[7];
    	
    	final DataGridHeader refIDHeader = new DataGridHeader("REFERENCE", "25%", Localization.getGTPString(language, "REFERENCE"), "oblatro.grid.formatHTML");    	
    	refIDHeader.addAttribute("classes", "align-center");
    	headers[0] = refIDHeader;
    	
    	final DataGridHeader dateHeader = new DataGridHeader("EVENTDATE", "25%", Localization.getGTPString(language, "EVENTDATE"));    	
    	dateHeader.addAttribute("classes", "align-center");
    	headers[1] = dateHeader;
    	
    	// Type and title share this width: 15% normally, or 20% when the entity column is added,
    	// so the extra column takes its room from the wider text columns.
    	String width = "15%";
    	if (user.hasEntities()){
    		width = "20%";
    		headers[2] = new DataGridHeader("ENTITY", width, Localization.getGTPString(language, "ENTITY"));
    	}
    	
    	final DataGridHeader typeHeader = new DataGridHeader("TYPE", width, Localization.getGTPString(language, "TYPE"));    	
    	typeHeader.addAttribute("classes", "align-center");
    	headers[3] = typeHeader;
    	    	
    	headers[4] = new DataGridHeader("TITLE", width, Localization.getGTPString(language, "TITLE"), "oblatro.grid.formatSimpleHTML");
    		
    	// The action column has a non-breaking space as its caption and uses the HTML formatter,
    	// like the reference column.
    	final DataGridHeader actionHeader = new DataGridHeader("ACTION", "10%", "&nbsp", "oblatro.grid.formatHTML");
    	actionHeader.addAttribute("classes", "align-center");
    	headers[6] = actionHeader;
    	
    	final Map customAttributes = new HashMap();
    	customAttributes.put("caption", Localization.getGTPString(language, "PORTLET_TRADE_EVENTS_TITLE"));
    	customAttributes.put("noDataMessage", Localization.getGTPString(language, "TABLE_SUMMARY_NO_EVENTS_LIST"));
    	// Cell data is not HTML-escaped by the grid, so markup in the reference and action values
    	// reaches the formatHTML formatter as markup.
    	customAttributes.put("escapeHTMLInData", "false");
    	final EnhancedDataGrid fullEvents = new EnhancedDataGrid("fullEventsGrid", store, headers, customAttributes);
    	
    	return fullEvents;
    }
    
    /**
     * 
     * Create TreeGrid
     * 
     * @param data
     */
    private TreeGrid createTreeGrid(RunData data)
    {
    	// The user is read from RunData here, unlike createGrid, which receives it from the
    	// caller.
    	final GTPUser user = (GTPUser) data.getUser();
    	final String language = user.getLanguage();
        
    	// ItemFileReadStore loads the milestone data in one request; the URL carries only
    	// option=MILESTONES and no period.
    	final DataStore store = new ItemFileReadStore("eventMilestoneStore", GET_FULL_EVENTS_BASE_URL + "?option=MILESTONES");
    	
    	final JSONObject jsonStruct = new JSONObject();
    	try{
    		final JSONArray fieldsArr = new JSONArray();
    		// The layout is a single row of cells: a type column, then a nested "titles" group
    		// whose children are the title column and an "operations" group of date, optional
    		// entity and reference columns.
    		fieldsArr.put(getFieldObject("label", "15%", Localization.getGTPString(language, "TYPE"), null, null));
			
			final JSONArray titlesArr = new JSONArray();
			titlesArr.put(getFieldObject("label", "25%", Localization.getGTPString(language, "TITLE"), "oblatro.grid.formatTitlesSummary", null));
			
			final JSONArray operaArr = new JSONArray();
			operaArr.put(getFieldObject("EVENTDATE", "25%", Localization.getGTPString(language, "EVENTDATE"), "oblatro.grid.formatOperationsSummary", null));
    		if (user.hasEntities()){
    			operaArr.put(getFieldObject("ENTITY", "15%", Localization.getGTPString(language, "ENTITY"), "oblatro.grid.formatDataSummary", null));
    		}
			operaArr.put(getFieldObject("REFERENCE", "20%", Localization.getGTPString(language, "REFERENCE"), "oblatro.grid.formatDataSummary", null));
						
			// A group gets only its field name and children from getFieldObject; the width and
			// empty label are dropped because children is non-null.
			final JSONObject operations = getFieldObject("operations", "25%", "", null, operaArr);
			// The aggregate and itemAggregates keys are passed through unchanged to the
			// client-side grid: operations sum its listed items, titles keep a value of nbTitles.
			operations.put("aggregate", "sum");
			
			final JSONArray itemAgg = new JSONArray();
			itemAgg.put("nbOperations");
			itemAgg.put("EVENTDATE");
			itemAgg.put("ENTITY");
			itemAgg.put("REFERENCE");
			operations.put("itemAggregates", itemAgg);
			
			titlesArr.put(operations);
						
			final JSONObject titles = getFieldObject("titles", "25%", "", null, titlesArr);
			titles.put("aggregate", "value");
			titles.put("itemAggregates", new JSONArray().put("nbTitles"));
						
			fieldsArr.put(titles);
			
			jsonStruct.put("cells", new JSONArray().put(fieldsArr));
			
    	}
    	catch (JSONException e){
    		// On a JSON error the layout keeps whatever was put before the failure, and the grid
    		// is still built from that partial structure.
    		LOG.error(e.getMessage(), e);
    	}
    	
    	// The layout is wrapped in a one-element array and turned into a string so the formatter
    	// values can be rewritten textually below.
    	String structure = new JSONArray().put(jsonStruct).toString();
    	
    	// Unquote formatter values so they are handled as JavaScript function references
    	try{
    		// Only formatter values made of letters and dots match; a value holding a digit or
    		// underscore stays quoted in the structure string.
    		Pattern p = Pattern.compile("\"formatter\":\"[a-zA-Z.]*\"");
        	// Example: "formatter":"oblatro.grid.formatDataSummary" matches and is rewritten as
        	// "formatter":oblatro.grid.formatDataSummary, so the string is no longer strict JSON
        	// but a JavaScript literal.
        	Matcher m = p.matcher(structure);
        	
        	// Collected values are kept in order and duplicates are allowed; formatDataSummary,
        	// for instance, is found twice when the entity column is present.
        	List list = new TreeList();
        	while (m.find()) {
                // Splitting the match on ':' gives the key and the quoted value; the regex admits
                // only letters and dots, so the value holds no colon and index 1 is the whole
                // value.
                String[] matched = structure.substring(m.start(), m.end()).split(":");
                // Stripping the quotes leaves the bare function path used both as regex input and
                // as the replacement text.
                String newValue = matched[1].replaceAll("\"", "");
                list.add(newValue);                    
            }
        	Iterator iter = list.iterator();
        	
        	while(iter.hasNext()){
        		String value = (String) iter.next();
        		// Each value is quoted before use as a regex. A value
        		// collected twice is harmless because the first replaceAll already removed every
        		// quoted occurrence.
        		structure = structure.replaceAll("\"formatter\":\""+Pattern.quote(value)+"\"", "\"formatter\":"+value);
        	}
    	}
    	catch(PatternSyntaxException pse){
    		// A pattern error is only logged, and the structure string is used as it stands at
    		// that point.
    		LOG.error(pse.getMessage(), pse);
    	}
    		
    	
    	// Same caption and empty-table message as the flat grid.
    	final Map customAttributes = new HashMap();
    	customAttributes.put("caption", Localization.getGTPString(language, "PORTLET_TRADE_EVENTS_TITLE"));
    	customAttributes.put("noDataMessage", Localization.getGTPString(language, "TABLE_SUMMARY_NO_EVENTS_LIST"));
    	final TreeGrid eventsGrid = new TreeGrid("eventMilestoneGrid", store, structure, customAttributes);
    	
    	return eventsGrid;
    }
    
    /******************************************************************************************************
     *   Methods to generate START  HTML  +  JAVASCRIPT Content
     *
     *  - the grid is generated from an AJAX Dojo Store that gets its data from the "EventsSearchAction" action
     *  			rendering a JSON format
     *
     ******************************************************************************************************/
    /**
     * Builds the search form, the events grid and, when permitted, the add event button.
     * 
     * @param data          - RunData
     * 
     * @return class        - ElementContainer
     */
    public ElementContainer eventList(RunData data) {
    	
    	// Set before anything else so code reading SCREEN_NAME during this render sees the current
    	// screen.
    	SCREEN_NAME = data.getScreen();
    	
    	final GTPUser user = (GTPUser)data.getUser();
    	final String language = user.getLanguage();
    	final String timezone = user.getTimeZone();
        // Today's date in the user's time zone; it is used only as the "date" parameter of the
        // add-event action, not for the search period.
        final String date = Utils.getNiceDateYYYYMMDD(timezone);	// get current date
        
        final ElementContainer root = new ElementContainer();
        ElementContainer searchForm = null;
        
        // Local variables *************************************************** *
        final String paramDateFrom   = data.getParameters().getString("date_from");
        final String paramDateTo     = data.getParameters().getString("date_to");
        // Not final because the month branch below replaces it with a full yyyymmdd value.
        String paramDate     = data.getParameters().getString("date"); 	// date format expected 'yyyymm' or 'yyyymmdd'

        // Current date in the user's time zone
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        // The formatter prints the current instant as wall-clock time in the user's time zone.
        formatter.setTimeZone(TimeZone.getTimeZone(user.getTimeZone()));
        Date now = new Date();
        try {
            // Parsing that text with a formatter in the default zone yields a Date whose
            // default-zone fields equal the user's local time; if parsing fails, now stays at the
            // server's current instant.
            now = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).parse(formatter.format(now));
        } catch (ParseException pe) {
            LOG.error(pe.getMessage(), pe);
        }
        
        // These Calendars use the JVM default time zone with the user's language as locale, which
        // pairs with the shifted now above.
        Calendar startBuffer = Calendar.getInstance(new Locale(language, ""));
        startBuffer.setTime(now);
        Calendar endBuffer = Calendar.getInstance(new Locale(language, ""));
        endBuffer.setTime(now);
        
        // Compute the search period
        // case where a date range is given in the parameters
        if(paramDateFrom != null && paramDateFrom.length() != 0 && paramDateTo != null && paramDateTo.length() != 0)
		{
        	// Both range parameters must be non-empty. In this branch the buffers take the
        	// requested dates; an unparsable one leaves both at the current time.
        	final Timestamp dateFrom = ConvertTools.stringDateToTimestamp(paramDateFrom, language);
        	final Timestamp dateTo = ConvertTools.stringDateToTimestamp(paramDateTo, language);
        	if (dateFrom != null && dateTo != null) {
        		startBuffer.setTime(dateFrom);
        		endBuffer.setTime(dateTo);
        	}
        }
		else if(paramDate != null && !"".equals(paramDate) && paramDate.length() != MONTH_DATE_SIZE)
		{
			// case where paramDate in 'YYYYMMDD' === Value like 20090817
			startBuffer.set	(Integer.parseInt(paramDate.substring(0, 4)),
							Integer.parseInt(paramDate.substring(4, 6)) - 1,
							Integer.parseInt(paramDate.substring(6, 8)), 
							startBuffer.getActualMinimum(Calendar.HOUR),
							startBuffer.getActualMinimum(Calendar.MINUTE),
							startBuffer.getActualMinimum(Calendar.SECOND));
			// Both names now refer to the same Calendar, so the grid's startdate and enddate and
			// the form's default from and to dates are all the same day.
			endBuffer = startBuffer;
			// Stores the day value back into the parameters for code that reads "date" later in
			// the request.
			data.getParameters().setString("date",paramDate);
	
		}
		else
		{
			// another case where paramDate in 'YYYYMM' === Value like 200908, or no date at all
			if(paramDate == null || paramDate.length() != MONTH_DATE_SIZE){
	            // No date, an empty one or any length other than 6 falls back to today's yyyymmdd
	            // in the user's zone; only year and month are used below, so the whole current
	            // month is shown.
	            paramDate = Utils.getNiceDateYYYYMMDD(user.getTimeZone());
	        }else{
	        	 // A month value gains day "01", e.g. "200908" becomes "20090801", so the stored
	        	 // date always has the full yyyymmdd form.
	        	 paramDate = paramDate + "01";
	        }
	        // clear() drops every field, including the milliseconds copied from now, so only the
	        // values set below define the start.
	        startBuffer.clear();
	        startBuffer.set(Integer.parseInt(paramDate.substring(0, 4)),
	                     Integer.parseInt(paramDate.substring(4, 6)) - 1,
	                     1); // Day default
	        // Day 1 is already set by the call above; the actual minimum gives the same first day.
	        startBuffer.set(Calendar.DAY_OF_MONTH, startBuffer.getActualMinimum(Calendar.DAY_OF_MONTH));
	        startBuffer.set(Calendar.HOUR,  		startBuffer.getActualMinimum(Calendar.HOUR));
	        startBuffer.set(Calendar.MINUTE,		startBuffer.getActualMinimum(Calendar.MINUTE));
	        startBuffer.set(Calendar.SECOND,		startBuffer.getActualMinimum(Calendar.SECOND));

	        endBuffer.clear();
	        endBuffer.set(Integer.parseInt(paramDate.substring(0, 4)),
	                  Integer.parseInt(paramDate.substring(4, 6)) - 1,
	                  1); // Day default
	        // The actual maximum follows the month's length, e.g. 28 for February 2009 and 31 for
	        // August 2009.
	        endBuffer.set(Calendar.DAY_OF_MONTH, endBuffer.getActualMaximum(Calendar.DAY_OF_MONTH));
	        // Hour, minute and second are taken at their actual maxima so the end lies late on the
	        // month's last day instead of at midnight.
	        endBuffer.set(Calendar.HOUR,	endBuffer.getActualMaximum(Calendar.HOUR));
	        endBuffer.set(Calendar.MINUTE,	endBuffer.getActualMaximum(Calendar.MINUTE));
	        endBuffer.set(Calendar.SECOND,	endBuffer.getActualMaximum(Calendar.SECOND));

	        // The normalized yyyymmdd value replaces the request's "date" parameter, whichever
	        // branch produced it.
	        data.getParameters().setString("date", paramDate);
		}
		
    	// The standard range is handed to the form as a hidden "range" input for the client-side
    	// script.
    	searchForm = getSearchForm(data, startBuffer, endBuffer, GTPCalendar.getStandardRange());
    	
    	// Only form, grid and button building is guarded here; a bad date parameter fails earlier,
    	// outside this block.
    	try {
        	root.addElement(searchForm);
        	
        	root.addElement(createGrid(user, startBuffer, endBuffer));
        	
        	// The same parameter set is used for the permission check and for the button's POST
        	// target, so the check covers exactly the action the button sends.
        	final RequestParametersSet actionSet = new RequestParametersSet()
            .add(new RequestParameter("operation", "ADD_FEATURES"))
            .add(new RequestParameter("date", date));

        	// The ACL is checked against the permission derived from FullEventsScreen plus these
        	// parameters, limited to the user's entities.
        	final boolean isAuthorized = GTPSecurityCheck.hasPermission(
        			((GTPRunData) data).getUserAcl(),
        			GTPRequestActionBinder.getPermissionFromParameters(
        					"FullEventsScreen", actionSet), 
        					((GTPUser) data.getUser()).getEntities());
        	
        	if(isAuthorized)
        	{
        		final Div addButtonContainer = new Div();
        		addButtonContainer.setID("addButtonContainer");
        		addButtonContainer.setClass("widgetContainer clear");
        		
        		final DojoButton addButton = new DojoButton(Localization.getGTPString(language, "ADD_EVENT"));
        		addButton.setStyle("float:right;");
        		final A anchorAdd = AnchorBuilder.newPOSTAnchor(addButton, "FullEventsScreen", actionSet);
        		// The button's click handler is the POST anchor's href, so clicking it submits the
        		// add-event request.
        		addButton.addAttribute("onClick", anchorAdd.getAttribute("href"));
        		addButtonContainer.addElement(addButton);
        		root.addElement(addButtonContainer);
        	}
            
            return root;
        } catch (Exception e) {
            // On any failure a rendered error replaces the whole container, so the user never sees
            // a partly built list.
            GTPException gtpException = new GTPException(data, "Event List, unable to build list", e);
            return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
        }
    }
    
    /**
     * @param name
     * @param width
     * @param label
     * @param formatter
     * @param children
     * @return JSONObject
     */
    private JSONObject getFieldObject(final String name, final String width, final String label, final String formatter, final JSONArray children){
    	// Builds one grid cell description; a non-null children array makes it a group and the
    	// label and width are then left out.
    	JSONObject fieldObj = new JSONObject();
    	
    	try {
			fieldObj.put("field", name);
			if(children !=null)
			{
				fieldObj.put("children", children);
			}
			else
			{
				fieldObj.put("name", label);
				fieldObj.put("width", width);
			}
			// The formatter key is written only when given; createTreeGrid later unquotes these
			// values in the serialized structure.
			if(formatter != null)
			{
				fieldObj.put("formatter", formatter);
			}
		} catch (JSONException e) {
			// A JSON error is logged and the object is returned with the keys put so far.
			LOG.error(e.getMessage(), e);
		}
    	
    	return fieldObj;
    }
    
    /**
     * 
     * Return a search form for filtering
     * 
     * @param data          - RunData
     * @param startBuffer
     * @param endBuffer
     * @param range
     * 
     * @return class        - ElementContainer
     */
    private ElementContainer getSearchForm (RunData data, Calendar startBuffer, Calendar endBuffer, int range){
        
    	final GTPUser user = (GTPUser)data.getUser();
    	final String language = user.getLanguage();
        
    	final Script script;
    	final Form searchForm;
    	final FormFieldRow refIdRow;
    	final TextBox dojoRefId;
    	final FormFieldRow entityRow;
    	final TextBox dojoEntity;
    	final FormFieldRow titleRow;
    	final TextBox dojoTitle;
    	final FormFieldRow productRow;
    	final FilteringSelect selectProductCode;
    	final FormFieldRow startEndRow;
    	final TextBox startDate;
    	final Label endLabel;
    	final TextBox endDate;
    	final FormFieldRow submitRow;
    	final DojoButton dojoSearch;
    	
    	// Submitted filters are HTML-encoded before being echoed into the fields' value
    	// attributes; a missing parameter becomes an empty string.
    	final String searchReference = (data.getParameters().getString("ref_id") == null) ? "" : SecurityUtils.encodeHTML(data.getParameters().getString("ref_id"));
    	final String searchEntity = (data.getParameters().getString("entity") == null) ? "" : SecurityUtils.encodeHTML(data.getParameters().getString("entity"));
        final String searchTitle = (data.getParameters().getString("title") == null) ? "" : SecurityUtils.encodeHTML(data.getParameters().getString("title"));
    	// The from and to fields default to the computed period in ISO date form; a present but
    	// empty parameter is echoed as an empty value rather than defaulted.
    	final String searchDateFromValue = (data.getParameters().getString("date_from") == null)? ConvertTools.timestampToIsoDateString(new Timestamp(startBuffer.getTime().getTime())) : SecurityUtils.encodeHTML(data.getParameters().getString("date_from"));
        final String searchDateToValue = (data.getParameters().getString("date_to") == null) ? ConvertTools.timestampToIsoDateString(new Timestamp(endBuffer.getTime().getTime())) : SecurityUtils.encodeHTML(data.getParameters().getString("date_to"));
        // Kept raw here and encoded only where it is written into the hidden option field.
        final String option = data.getParameters().getString("option");
    	
    	final ElementContainer root = new ElementContainer();
        final Div searchFormContainer = new Div();
        searchFormContainer.setClass("widgetContainer");
        
        script = new Script();
        // Loads the event_list client module once the page's Dojo runtime is ready.
        script.addElement("dojo.ready(function(){dojo.require('oblatro.binding.event_list');});");
    	searchFormContainer.addElement(script);
            
        // Search Fields
        searchForm = new Form("TransactionSearchForm");
    	    	
        // reference
        refIdRow = new FormFieldRow("ref_id", Localization.getGTPString(language, "REFERENCE"));
        dojoRefId = new TextBox("ref_id");
        // Size and maxlength are both 35, so the field is as wide as the longest reference it
        // accepts.
        dojoRefId.addAttribute("size", "35");
        dojoRefId.addAttribute("maxlength", "35");
        dojoRefId.addAttribute("value", searchReference);
        refIdRow.addElement(dojoRefId);

        // entity
        entityRow = new FormFieldRow("entity", Localization.getGTPString(language, "ENTITY"));
        dojoEntity = new TextBox("entity");
        dojoEntity.addAttribute("size", "10");
        dojoEntity.addAttribute("maxlength", "10");
        dojoEntity.addAttribute("value", searchEntity);
        entityRow.addElement(dojoEntity);
       
        // title
        titleRow = new FormFieldRow("title", Localization.getGTPString(language, "TITLE"));
        dojoTitle = new TextBox("title");
        dojoTitle.addAttribute("size", "10");
        dojoTitle.addAttribute("maxlength", "10");
        dojoTitle.addAttribute("value", searchTitle);
        titleRow.addElement(dojoTitle);
        
        // Product code : filtering select
        productRow = new FormFieldRow("product_code", Localization.getGTPString(language, "PRODUCTCODE"));
        selectProductCode = new FilteringSelect("product_code");
        selectProductCode.addAttribute("size", "35");
        // The select starts on the "*" option, which is added first so it heads the list.
        selectProductCode.addAttribute("value", "*");
        selectProductCode.addElement(new Option("*").addElement("*"));
        // buildProductList receives the select, the submitted product_code and false.
        buildProductList(data, selectProductCode, data.getParameters().getString("product_code"), false);
        productRow.addElement(selectProductCode);
        
        // date
        final String datePatternConstraint = "{datePattern:'" + Localization.getGTPString(language, "DATE_FORMAT") + "'}";
        // Both date boxes carry a datePattern constraint taken from the user's localized
        // DATE_FORMAT, so the widgets show dates in that format.
        startEndRow = new FormFieldRow("startdate", Localization.getGTPString(language, "DATEFROM"));
        
        startDate = new TextBox("startdate");
        startDate.addAttribute("dojoType", "dijit.form.DateTextBox");
        startDate.addAttribute("value", searchDateFromValue);
        startDate.setClass("small");
        // Ten characters fits a full date such as 2009-08-17.
        startDate.setMaxlength(10);
        startDate.addAttribute("constraints", datePatternConstraint);
        startEndRow.addElement(startDate);
        
        // The "to" label sits inside the same row as both date boxes, between them.
        endLabel = new Label("enddate").addElement(Localization.getGTPString(language, "DATETO") + "&nbsp;");
        endLabel.setStyle("width:50px");
        startEndRow.addElement(endLabel);
        endDate = new TextBox("enddate");
        endDate.addAttribute("dojoType", "dijit.form.DateTextBox");
        endDate.addAttribute("value", searchDateToValue);
        endDate.setClass("small");
        endDate.setMaxlength(10);
        endDate.addAttribute("constraints", datePatternConstraint);
        startEndRow.addElement(endDate);
        
        // Submit button
        submitRow = new FormFieldRow();
        dojoSearch = new DojoButton(Localization.getGTPString(language, "ACTION_USER_SEARCH"));
        // A submit-type button sends TransactionSearchForm with all fields added below.
        dojoSearch.addAttribute("type", "submit");
        dojoSearch.setID("submitButton");
        submitRow.addElement(dojoSearch);
        
        // Add a options field in the case of the milestone screen
        if (option != null){
        	// The hidden option field is added first and only when the request carries "option",
        	// so searching again keeps the option.
        	final TextBox optionField = new TextBox("option");
        	optionField.addAttribute("type", "hidden");
        	optionField.addAttribute("value", SecurityUtils.encodeHTML(option));
        	searchForm.addElement(optionField);
        }
        
        // Rows are added in display order: reference, entity (only for users with entities),
        // product, title, dates, then the submit button.
        searchForm.addElement(refIdRow);
        if(user.hasEntities()){
        	searchForm.addElement(entityRow);
        }
        searchForm.addElement(productRow);
        searchForm.addElement(titleRow);
        searchForm.addElement(startEndRow);
        searchForm.addElement(submitRow);
        
        // The range input is placed in the container beside the form, not inside it.
        final TextBox rangeInput = new TextBox("range");
        rangeInput.addAttribute("type", "hidden");
        rangeInput.addAttribute("value", range);
        searchFormContainer.addElement(rangeInput);
        
        //Add token in search form
        try 
    	{
    		final HiddenField tokenField = new HiddenField("token");
			// The token is generated from the company abbreviation and user id together with the
			// request data.
			tokenField.setValue(SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), data));
			searchForm.addElement(tokenField);
    	} 
    	catch (GTPException e) 
    	{
    		// If token generation fails the form is still rendered, without a token field.
    		LOG.error(e.getMessage(), e);
    	}
        
        searchFormContainer.addElement(searchForm);
        root.addElement(searchFormContainer);
        
        return root;
    }
    
    /**
     * Builds the milestone screen: works out a period from the request, then adds the search form,
     * the tree grid, the binding script and, when permitted, the add-event button; unlike
     * eventList it has no surrounding try block, so failures propagate to the caller.
     */
    public ElementContainer milestoneList(RunData data){
    	
    	SCREEN_NAME = data.getScreen();
    	
    	final GTPUser user = (GTPUser)data.getUser();
        
        final ElementContainer root = new ElementContainer();
        ElementContainer searchForm = null;
        
        // Local variables
        final String language = user.getLanguage();
        // The date is HTML-encoded before parsing; a digits-only value passes through unchanged.
        String paramDate = SecurityUtils.encodeHTML(data.getParameters().getString("date")); 	// date format expected 'yyyymm' or 'yyyymmdd'
        final String paramDateFrom = data.getParameters().getString("date_from");
        final String paramDateTo = data.getParameters().getString("date_to");
        
        // These Calendars are created in the user's time zone and start at the current instant, so
        // any time field not set below keeps the current time of day.
        Calendar startBuffer = Calendar.getInstance(TimeZone.getTimeZone(user.getTimeZone()), new Locale(language, ""));
        Calendar endBuffer = Calendar.getInstance(TimeZone.getTimeZone(user.getTimeZone()), new Locale(language, ""));
    	
    	// Compute the search period
    	if(paramDateFrom != null && paramDateFrom.length() != 0 && paramDateTo != null && paramDateTo.length() != 0)
    	{
    		ConvertTools.stringDateToTimestamp(paramDateFrom, language);
    		ConvertTools.stringDateToTimestamp(paramDateTo, language);
    	}
    	else if(paramDate != null && !"".equals(paramDate) && paramDate.length() != MONTH_DATE_SIZE)
    	{
    		// case where paramDate in 'YYYYMMDD' === Value like 20090817
    		startBuffer.set	(Integer.parseInt(paramDate.substring(0, 4)),
    				Integer.parseInt(paramDate.substring(4, 6)) - 1,
    				Integer.parseInt(paramDate.substring(6, 8)), 
    				startBuffer.getActualMinimum(Calendar.HOUR),
    				startBuffer.getActualMinimum(Calendar.MINUTE),
    				startBuffer.getActualMinimum(Calendar.SECOND));
    		// As in eventList, both names now refer to one Calendar holding the same day.
    		endBuffer = startBuffer;
    		data.getParameters().setString("date",paramDate);

    	}
    	else
    	{
    		// another case where paramDate in 'YYYYMM' === Value like 200908, or no date at all
    		if(paramDate != null && paramDate.length() == MONTH_DATE_SIZE){
    			// A yyyymm value becomes the first day of that month; anything else of length 6
    			// cannot reach this branch, and other values fall back to today.
    			paramDate = paramDate + "01";
    		}else{
    			paramDate = Utils.getNiceDateYYYYMMDD(user.getTimeZone());
    		}
    		// The start is the stored day at 00:00:00; in the fallback case this is today rather
    		// than the first of the month.
    		startBuffer.set	(Integer.parseInt(paramDate.substring(0, 4)),
    				Integer.parseInt(paramDate.substring(4, 6)) - 1,
    				Integer.parseInt(paramDate.substring(6, 8)), 
    				startBuffer.getActualMinimum(Calendar.HOUR),
    				startBuffer.getActualMinimum(Calendar.MINUTE),
    				startBuffer.getActualMinimum(Calendar.SECOND));

    		// Day 0 rolls back to the previous month's last day, e.g. 20090801 gives 31 July 2009.
    		endBuffer.set(Integer.parseInt(paramDate.substring(0, 4)),
    				Integer.parseInt(paramDate.substring(4, 6)) - 1,
    				0);
    		// The milestone range is added in months; with a range of 3, 31 July becomes 31
    		// October.
    		endBuffer.add(Calendar.MONTH, GTPCalendar.getMilestoneRange());
    		// The day is then pushed to the resulting month's last day, so a shorter month in
    		// between cannot cut the end short.
    		endBuffer.set(Calendar.DAY_OF_MONTH, endBuffer.getActualMaximum(Calendar.DAY_OF_MONTH));
    		data.getParameters().setString("date", paramDate);
    	}
    	
    	// The milestone range, not the standard one, goes into the form's hidden range input.
    	searchForm = getSearchForm(data, startBuffer, endBuffer, GTPCalendar.getMilestoneRange());
    	
        root.addElement(searchForm);
    	
        // The tree grid's store carries only option=MILESTONES; the computed period reaches the
        // page through the search form fields.
        final TreeGrid eventsGrid = createTreeGrid(data);
        
        final Div container1 = new Div();
        container1.setClass("widgetContainer");
        container1.addElement(eventsGrid);
        root.addElement(container1);
                
        final Script binding = new Script();
        // The language attribute is removed from this script tag before the milestone binding is
        // added.
        binding.removeAttribute("language");
        // Loads the event_milestones client module after Dojo is ready.
        binding.addElement("dojo.ready(function(){dojo.require('oblatro.binding.event_milestones')});");
        root.addElement(binding);
        
    	// Today's date in the user's zone is used only as the "date" parameter of the add-event
    	// action.
    	final String date = Utils.getNiceDateYYYYMMDD(user.getTimeZone());
        final RequestParametersSet actionSet = new RequestParametersSet()
        .add(new RequestParameter("operation", "ADD_FEATURES"))
        .add(new RequestParameter("date", date));

        // The same ACL check as in eventList decides whether the add button is rendered.
        final boolean isAuthorized = GTPSecurityCheck.hasPermission(
        		((GTPRunData) data).getUserAcl(),
        		GTPRequestActionBinder.getPermissionFromParameters(
        				"FullEventsScreen", actionSet), 
        				((GTPUser) data.getUser()).getEntities());

        if(isAuthorized)
        {
        	final Div addButtonContainer = new Div();
        	addButtonContainer.setID("addButtonContainer");
        	addButtonContainer.setClass("widgetContainer clear");
        	
        	final DojoButton addButton = new DojoButton(Localization.getGTPString(language, "ADD_EVENT"));
        	addButton.setStyle("float:right;");
        	final A anchorAdd = AnchorBuilder.newPOSTAnchor(addButton, "FullEventsScreen", actionSet);
        	addButton.addAttribute("onClick", anchorAdd.getAttribute("href"));
        	addButtonContainer.addElement(addButton);
        	root.addElement(addButtonContainer);
        }
        
        return root;
    }
}
