/*
 * Builds the HTML for entity-selection popups as Apache ECS element trees: search inputs, a search
 * button and a Dojo grid of entities. Most methods follow one pattern. They read request
 * parameters, HTML-encode them, derive a root id and a grid id, add the search inputs and a button
 * whose onclick runs oblatro.grid.filter on that grid id, then add a grid whose header keys name
 * the JSON fields of its rows. getReceivers and getUserEntities attach a QueryReadStore that
 * fetches rows from the GetEntities Ajax action. searchPatternUserEntities renders its list on the
 * server instead, paged by searchPageSize, which init reads from the portlet configuration.
 */
package com.oblatro.portal.common.popup.portlets;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.ColorResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.Form;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojox.data.QueryReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGrid;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.entity.common.EntityComparator;
import com.oblatro.portal.entity.common.EntitySet;
import com.oblatro.portal.security.GTPUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ecs.Element;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Center;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Font;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.P;
import org.apache.ecs.html.TBody;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class EntityListPortlet.
 */
public class EntityListPortlet extends GTPPopupPortlet {
	
	/** The Constant LOG. */
	private static final Logger LOG = LoggerFactory	.getLogger(EntityListPortlet.class);
	
	/** The Constant SYS_PREFIX. */
	private static final String SYS_PREFIX = "sy_";
	
	/** The Constant NAME_FIELD. */
	private static final String NAME_FIELD = "name";
	
	/** The Constant GET_ENTITIES_URL. */
	protected static final String GET_ENTITIES_URL = 
		EngineContext.getContextPath() + EngineContext.getServletPath() + "/screen/AjaxScreen/action/GetEntities";
	
	/** The Constant CUSTOMER. */
	protected static final String CUSTOMER="CUSTOMER";
	
	// Common attributes
	/** The Constant TRUE_ATTRIBUTE. */
	private static final String TRUE_ATTRIBUTE = "true";
	
	/** The Constant ABBV_NAME_FIELD. */
	private static final String ABBV_NAME_FIELD = "abbvname";
	
	/** The Constant ENTITY_FIELD. */
	private static final String ENTITY_FIELD = "entity";
	
	/** The Constant ENTITY. */
	private static final String ENTITY = "ENTITY";
	
	/** The Constant COUNTRY. */
	private static final String COUNTRY = "COUNTRY";
	
	// Pagination
	/** The Constant USER_ENTITY_PAGE_SIZE. */
	protected static final String USER_ENTITY_PAGE_SIZE = "user_entity_page_size";
	
	/** The Constant COMPANY_ENTITY_PAGE_SIZE. */
	protected static final String COMPANY_ENTITY_PAGE_SIZE = "company_entity_page_size";
	
	/** The Constant CUSTOMER_ENTITY_PAGE_SIZE. */
	protected static final String CUSTOMER_ENTITY_PAGE_SIZE = "customer_entity_page_size";
	
	/** The Constant SEARCH_ENTITY_PAGE_SIZE. */
	protected static final String SEARCH_ENTITY_PAGE_SIZE = "search_entity_page_size";
	
	/** The user page size. */
	protected int userPageSize = defaultPageSize;
	
	/** The company page size. */
	protected int companyPageSize = defaultPageSize;
	
	/** The customer page size. */
	protected int customerPageSize = defaultPageSize;
	
	/** The search page size. */
	protected int searchPageSize = defaultPageSize;
	
	/**
	 * Gets the companies entities.
	 *
	 * @param data the data
	 *
	 * @return the companies entities
	 */
	public ElementContainer getCompaniesEntities(RunData data)
	{
		Profiler profiler = Profiler.inst();
		profiler.start(this.getClass(), "CompanyEntityListPortlet");
	 	// The user's language is used for every localized label, caption and message built below.
	 	GTPUser user = (GTPUser) data.getUser() ;
	 	String language = user.getLanguage();
	 	ParameterParser params = data.getParameters() ;
	 	params.getString("productcode");
		params.getString("featureid") ;
		params.getString("fields");
		
		//Div cleared to generate component from portlet conf 
		Div root = new Div();
		// Encoded before it goes into element ids; if entitycontext is absent, encodeAttribute
		// returns null and the concatenation below produces "nullentities".
		String entityContext = encodeAttribute(data.getParameters().getString("entitycontext"));
	 	// For example, entitycontext "pay" gives root "payentities" and grid "payentities_grid";
	 	// the button's onclick looks the grid up by this exact id.
	 	final String rootID = entityContext +"entities";
	 	final String gridID = rootID + "_grid";
		root.setID(rootID);
		// encodeAttribute keeps null as null, so the check below still tells whether the caller
		// sent dimensions.
		final String dimensions = encodeAttribute(data.getParameters().getString("dimensions"));
		// Optional dimensions passed by the caller
		if (dimensions != null)
		{
			// No separator is added, so the caller's value must end with a semicolon. For example,
			// "width:600px;" becomes "width:600px;overflow:auto;position:relative".
			root.setStyle(dimensions + "overflow:auto;position:relative");
		}
		
		Div searchInputs = new Div();
		searchInputs.setClass("popupSearchInputs");
		// The hint paragraph appears unless the lists.show.hint resource is set to false; it
		// defaults to true.
		if(JetspeedResources.getBoolean("lists.show.hint", true)){
			P searchHelp = new P();
			searchHelp.setClass("searchhelp");
			searchHelp.addElement(Localization.getString(language, "LIST_HELP_SDATA"));
			searchInputs.addElement(searchHelp);
		}
		final String option =  data.getParameters().getString("option");
		FormFieldRow firstInputRow = null;
		String firstFieldJsonKey = null;
		
		// "customerentities".equals(option) is false for null, so every other value, including no
		// option, takes the abbreviated-name branch.
		if(option != null && ("customerentities".equals(option))){
			firstFieldJsonKey = ENTITY;
			firstInputRow = new FormFieldRow(ENTITY_FIELD, Localization.getString(language, "XSL_JURISDICTION_ENTITY"));
			TextBox entityField = new TextBox(ENTITY_FIELD);
			// The field ids are fixed as "sy_entity", "sy_abbvname" and "sy_name", and the onclick
			// below names them again by the same literals.
			entityField.setID(SYS_PREFIX + ENTITY_FIELD);
			firstInputRow.addElement(entityField);
		}else{
			firstFieldJsonKey = "ABBVNAME";
			firstInputRow = new FormFieldRow(ABBV_NAME_FIELD, Localization.getString(language, "XSL_JURISDICTION_ABBV_NAME"));
			TextBox abbvNameField = new TextBox(ABBV_NAME_FIELD);
			abbvNameField.setID(SYS_PREFIX + ABBV_NAME_FIELD);
			firstInputRow.addElement(abbvNameField);
		}
		
		FormFieldRow nameInput = new FormFieldRow(NAME_FIELD, Localization.getString(language, "XSL_JURISDICTION_NAME"));
		TextBox nameField = new TextBox(NAME_FIELD);
		nameField.setID(SYS_PREFIX + NAME_FIELD);
		nameInput.addElement(nameField);
				
		DojoButton submitButton = new DojoButton(Localization.getString(language, "ACTION_USER_SEARCH"));
		// The JSON keys and the input ids are paired by position. With option customerentities and
		// context "pay" this renders oblatro.grid.filter(dijit.byId('payentities_grid'),
		// ['ENTITY', 'NAME'], ['sy_entity', 'sy_name']).
		submitButton.addAttribute("onclick", "oblatro.grid.filter("+
				"dijit.byId('" + SecurityUtils.encodeJavaScript(gridID) + "'), ['" + firstFieldJsonKey + "', 'NAME'], ['" + SYS_PREFIX + ("customerentities".equals(option) ? ENTITY_FIELD : ABBV_NAME_FIELD) + "', '" + SYS_PREFIX + NAME_FIELD + "']" + 
				");");
		FormFieldRow submitButtonRow = new FormFieldRow();
		submitButtonRow.addElement(submitButton);
		searchInputs.addElement(firstInputRow);
		searchInputs.addElement(nameInput);
		searchInputs.addElement(submitButtonRow);
		searchInputs.addElement(new BR());
		
		root.addElement(searchInputs);
		// Index 1 is the width of the entity column, which exists only for customerentities, so it
		// is empty by default; that option sets all six widths to 15%.
		String[] gridSizes = {"25%", "", "25%", "20%", "20%", "10%"};
		if(option != null && ("customerentities".equals(option))){
			gridSizes[0] = "15%";
			gridSizes[1] = "15%";
			gridSizes[2] = "15%";
			gridSizes[3] = "15%";
			gridSizes[4] = "15%";
			gridSizes[5] = "15%";
		}
		
		// Slot 1 is filled only for customerentities and otherwise stays null in the array handed
		// to the grid.
		DataGridHeader[] headers = new DataGridHeader[6];
		// Each header key must match a field name in the row JSON. Every column uses the
		// oblatro.grid.formatHTML formatter.
		headers[0] = new DataGridHeader("ABBVNAMELINK", gridSizes[0],Localization.getGTPString(language, "ABBVNAME"),"oblatro.grid.formatHTML");
		if(option != null && ("customerentities".equals(option))){
		headers[1] = new DataGridHeader(ENTITY, gridSizes[1],Localization.getGTPString(language, "ENTITY"),"oblatro.grid.formatHTML");
		}
		headers[2] = new DataGridHeader("NAMELINK", gridSizes[2],Localization.getGTPString(language, "NAME"),"oblatro.grid.formatHTML");
		headers[3] = new DataGridHeader("ADDRESSLINE1", gridSizes[3],Localization.getGTPString(language, "ADDRESSLINE1"),"oblatro.grid.formatHTML");
		headers[4] = new DataGridHeader("ADDRESSLINE2", gridSizes[4],Localization.getGTPString(language, "ADDRESSLINE2"),"oblatro.grid.formatHTML");
		headers[5] = new DataGridHeader("DOMICILE", gridSizes[5],Localization.getGTPString(language, "DOMICILE"),"oblatro.grid.formatHTML");

		Map<String, String> customAttributes = new HashMap<String, String>();
		customAttributes.put("caption",   Localization.getString(language, "TABLE_SUMMARY_ENTITIES_LIST"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_ENTITIES_DATA"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_ENTITIES_DATA"));
		// This attribute tells the grid not to escape cell data, so values such as the LINK
		// columns reach the formatter unescaped.
		customAttributes.put("escapeHTMLInData", "false");

		// Built without a data store, unlike the grids in getReceivers and getUserEntities.
		DataGrid grid = new DataGrid(gridID, headers, customAttributes);
		root.addElement(grid);
		return new ElementContainer(root);
	 }
	
	/**
	 * Gets the company entities.
	 *
	 * @param data the data
	 * @param withWhildCard the with whild card
	 * @return the company entities
	 */
	public ElementContainer getCompanyEntities(RunData data, boolean withWhildCard)
	{
		// The same class and label are passed to stop, print and release at the end of the method,
		// so all four calls must keep the label in step.
		Profiler profiler = Profiler.inst();
		profiler.start(this.getClass(), "CompanyEntityListPortlet");
	 	GTPUser user = (GTPUser) data.getUser() ;
	 	String language = user.getLanguage();
		
		//Div cleared to generate component from portlet conf 
		Div root = new Div();
		
		String entityContext = encodeAttribute(data.getParameters().getString("entitycontext"));
	 	final String rootID = entityContext +"entities";
	 	final String gridID = rootID + "_grid";
		root.setID(rootID);
		final String dimensions = encodeAttribute(data.getParameters().getString("dimensions"));
		// Optional dimensions passed by the caller
		if (dimensions != null)
		{
			root.setStyle(dimensions + "overflow:auto;position:relative");
		}
		// The popup prefix keeps ids apart when several popups share a page. For example,
		// popupprefix "dlg1" gives the ids "sy_dlg1abbvname" and "sy_dlg1name"; if the parameter
		// is absent, the prefix becomes "sy_null".
		String popupPrefix = SYS_PREFIX + encodeAttribute(data.getParameters().getString("popupprefix"));
		Div searchInputs = new Div();
		searchInputs.setClass("popupSearchInputs");
		if(JetspeedResources.getBoolean("lists.show.hint", true)){
			// In this method the hint is a plain paragraph without the searchhelp class, followed
			// by a line break.
			searchInputs.addElement(new P().addElement(Localization.getString(language, "LIST_HELP_SDATA")));
			searchInputs.addElement(new BR());
		}
		
		FormFieldRow abbvNameInputRow = new FormFieldRow(ABBV_NAME_FIELD, Localization.getString(language, "XSL_JURISDICTION_ABBV_NAME"));
		TextBox abbvNameField = new TextBox(ABBV_NAME_FIELD);
		abbvNameField.setID(popupPrefix + ABBV_NAME_FIELD);
		abbvNameInputRow.addElement(abbvNameField);
		
		FormFieldRow nameInput = new FormFieldRow(NAME_FIELD, Localization.getString(language, "XSL_JURISDICTION_NAME"));
		TextBox nameField = new TextBox(NAME_FIELD);
		nameField.setID(popupPrefix + NAME_FIELD);
		nameInput.addElement(nameField);
				
		DojoButton submitButton = new DojoButton(Localization.getString(language, "ACTION_USER_SEARCH"));
		// The input ids contain request text, so they pass through encodeJavaScript before being
		// placed inside the quoted JavaScript literals.
		submitButton.addAttribute("onclick", "oblatro.grid.filter("+
				"dijit.byId('" + SecurityUtils.encodeJavaScript(gridID) + "'), ['ABBVNAME', 'NAME'], ['" + SecurityUtils.encodeJavaScript(popupPrefix + ABBV_NAME_FIELD) + "', '" + SecurityUtils.encodeJavaScript(popupPrefix + NAME_FIELD) + "']" + 
				");");
		FormFieldRow submitButtonRow = new FormFieldRow();
		submitButtonRow.addElement(submitButton);
		searchInputs.addElement(abbvNameInputRow);
		searchInputs.addElement(nameInput);
		searchInputs.addElement(submitButtonRow);
		searchInputs.addElement(new BR());
		
		root.addElement(searchInputs);
		
		// Five columns of 20% each fill the full width; there is no entity column in this list.
		DataGridHeader[] headers = new DataGridHeader[5];
		headers[0] = new DataGridHeader("ABBVNAMELINK", "20%",Localization.getGTPString(language, "ABBVNAME"),"oblatro.grid.formatHTML");
		headers[1] = new DataGridHeader("NAMELINK", "20%",Localization.getGTPString(language, "NAME"),"oblatro.grid.formatHTML");
		headers[2] = new DataGridHeader("ADDRESSLINE1", "20%",Localization.getGTPString(language, "ADDRESSLINE1"),"oblatro.grid.formatHTML");
		headers[3] = new DataGridHeader("ADDRESSLINE2", "20%",Localization.getGTPString(language, "ADDRESSLINE2"),"oblatro.grid.formatHTML");
		headers[4] = new DataGridHeader("DOMICILE", "20%",Localization.getGTPString(language, "DOMICILE"),"oblatro.grid.formatHTML");
		
		Map<String, String> customAttributes = new HashMap<String, String>();
		customAttributes.put("caption",   Localization.getString(language, "TABLE_SUMMARY_ENTITIES_LIST"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_ENTITIES_DATA"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_ENTITIES_DATA"));
		customAttributes.put("escapeHTMLInData", "false");
		
		DataGrid grid = new DataGrid(gridID, headers, customAttributes);
		root.addElement(grid);
		// Ends the timing started at the top of the method; the printed line includes the user's
		// company.
		profiler.stop(this.getClass(), "CompanyEntityListPortlet");
        profiler.print(
            this.getClass(),
            "CompanyEntityListPortlet",
            "Get company's entities list ("
            + ((GTPUser) data.getUser()).getCompany()
            + ") ");
        profiler.release(this.getClass(), "CompanyEntityListPortlet");
		return new ElementContainer(root);
	 }
	
	/**
	 * Gets the company entities no wild card.
	 *
	 * @param data the data
	 * @return the company entities
	 */
	public ElementContainer getCompanyEntitiesNoWildCard(RunData data)
	{
		// Delegates with the flag set to false.
		return getCompanyEntities(data, false);
	 }
		
	/**
	 * Gets the company entities with wild card.
	 *
	 * @param data the data
	 * @return the company entities
	 */
	public ElementContainer getCompanyEntitiesWithWildCard(RunData data)
	{
		// Delegates with the flag set to true.
		return getCompanyEntities(data, true);
	}
	
	/**
	 * Gets the fscm user entities.
	 *
	 * @param data the data
	 *
	 * @return the fscm user entities
	 */
	public ElementContainer getFscmUserEntities(RunData data)
	{
		// Timing is recorded under the "UserListPortlet" label.
		Profiler profiler = Profiler.inst();
		profiler.start(this.getClass(), "UserListPortlet");
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		ParameterParser params = data.getParameters();
		Div root = new Div();
		String entityContext = encodeAttribute(data.getParameters().getString("entitycontext"));
		final String rootID = entityContext + "entities";
		final String gridID = rootID + "_grid";
		root.setID(rootID);
		// Read through the params reference, which is the same parser as data.getParameters().
		final String dimensions = encodeAttribute(params.getString("dimensions"));
		// Optional dimensions passed by the caller
		if (dimensions != null) {
			root.setStyle(dimensions + "overflow:auto;position:relative");
		}
		
		Div searchInputs = new Div();
		searchInputs.setClass("popupSearchInputs");
		if(JetspeedResources.getBoolean("lists.show.hint", true)){
			P searchHelp = new P();
			searchHelp.setClass("searchhelp");
			searchHelp.addElement(Localization.getString(language, "LIST_HELP_SDATA"));
			searchInputs.addElement(searchHelp);
		}
		
		FormFieldRow abbvNameInputRow = new FormFieldRow(ABBV_NAME_FIELD, Localization.getString(language, "XSL_JURISDICTION_ABBV_NAME"));
		TextBox abbvNameField = new TextBox(ABBV_NAME_FIELD);
		abbvNameField.setID(SYS_PREFIX + ABBV_NAME_FIELD);
		abbvNameInputRow.addElement(abbvNameField);
		
		FormFieldRow nameInputRow = new FormFieldRow(NAME_FIELD, Localization.getString(language, "XSL_JURISDICTION_NAME"));
		TextBox nameField = new TextBox(NAME_FIELD);
		nameField.setID(SYS_PREFIX + NAME_FIELD);
		nameInputRow.addElement(nameField);
		
		DojoButton submitButton = new DojoButton(Localization.getString(language, "ACTION_USER_SEARCH"));
		// The ids are read back from the TextBox attributes, so they always match whatever setID
		// assigned above.
		submitButton.addAttribute("onclick", "oblatro.grid.filter("+
				"dijit.byId('" + SecurityUtils.encodeJavaScript(gridID) + "'), ['ABBVNAME', 'NAME'], ['" + abbvNameField.getAttribute("id") + "', '" + 
				nameField.getAttribute("id") + "']" + 
		");");
		FormFieldRow submitButtonRow = new FormFieldRow();
		submitButtonRow.addElement(submitButton);
		searchInputs.addElement(abbvNameInputRow);
		searchInputs.addElement(nameInputRow);
		searchInputs.addElement(submitButtonRow);
		searchInputs.addElement(new BR());
		
		root.addElement(searchInputs);
	
		// This list shows street, town, postcode and country columns instead of the address lines
		// and domicile used by the other methods, so the row JSON must carry those keys.
		DataGridHeader[] headers = new DataGridHeader[6];
		headers[0] = new DataGridHeader("ABBVNAMELINK", "22%",
				Localization.getGTPString(language, "ABBVNAME"),
		"oblatro.grid.formatHTML");
		headers[1] = new DataGridHeader("NAMELINK", "22%", Localization
				.getGTPString(language, "NAME"), 
				"oblatro.grid.formatHTML");
		headers[2] = new DataGridHeader("STREETNAME", "20%", Localization
				.getGTPString(language, "STREETNAME"),
		"oblatro.grid.formatHTML");
		headers[3] = new DataGridHeader("TOWNNAME", "20%", Localization
				.getGTPString(language, "TOWN"), "oblatro.grid.formatHTML");
		headers[4] = new DataGridHeader("POSTCODE", "20%", Localization
				.getGTPString(language, "POSTCODE"), "oblatro.grid.formatHTML");
		headers[5] = new DataGridHeader("COUNTRY", "10%", Localization
				.getGTPString(language, "COUNTRY"), "oblatro.grid.formatHTML");
		
		Map<String, String> customAttributes = new HashMap<String, String>();
		customAttributes.put("caption", Localization.getString(language,
				"TABLE_SUMMARY_ENTITIES_LIST"));
		customAttributes.put("loadingMessage", Localization.getString(language,
				"TABLE_LOADING_ENTITIES_DATA"));
		customAttributes.put("noDataMessage", Localization.getString(language,
				"TABLE_NO_ENTITIES_DATA"));
		customAttributes.put("escapeHTMLInData", "false");
		// Built without a data store.
		DataGrid grid = new DataGrid(gridID, headers, customAttributes);
		root.addElement(grid);
		return new ElementContainer(root);
	}
	
	/**
	 * Gets the receivers.
	 *
	 * @param data the data
	 *
	 * @return the receivers
	 */
	public ElementContainer getReceivers(RunData data)
	{
		Profiler profiler = Profiler.inst();
		profiler.start(this.getClass(), "ReceiversListPortlet");
	 	GTPUser user = (GTPUser) data.getUser() ;
	 	String language = user.getLanguage();
	 	
	 	// option, wildcard and featureid are forwarded unchanged in the store URL below.
	 	final String option =  data.getParameters().getString("option");
	 	final String wildcard =  data.getParameters().getString("wildcard");
	 	String product =  data.getParameters().getString("productcode");
	 	// An absent popupprefix becomes an empty prefix; a present one is HTML-encoded before it
	 	// goes into ids.
	 	final String prefix =  data.getParameters().getString("popupprefix") != null ? encodeAttribute(data.getParameters().getString("popupprefix")) : ""  ;
	 	final String featureid =  data.getParameters().getString("featureid") ;
	 	// With no product, the store URL sends "*" instead. searchPatternUserEntities treats "*"
	 	// the same as no product.
	 	if(product == null){
	 		product = "*";
	 	}
	 	
	 	Div root = new Div();
	 	String entityContext = encodeAttribute(data.getParameters().getString("entitycontext"));
	 	// The prefix goes in front of the context. For example, prefix "dlg1" and context "pay"
	 	// give root "dlg1payentities" and grid "dlg1payentities_grid".
	 	final String rootID = prefix + entityContext +"entities";
	 	final String gridID = rootID + "_grid";
	 	root.setID(rootID);
		String dimensions = encodeAttribute(data.getParameters().getString("dimensions"));
		// Optional dimensions passed by the caller
		if (dimensions != null)
		{
			root.setStyle(dimensions + "overflow:auto;position:relative");
		}
	 	
		Div searchInputs = new Div();
		searchInputs.setClass("popupSearchInputs");
		if(JetspeedResources.getBoolean("lists.show.hint", true)){
			P searchHelp = new P();
			searchHelp.setClass("searchhelp");
			searchHelp.addElement(Localization.getString(language, "LIST_HELP_SDATA"));
			searchInputs.addElement(searchHelp);
		}
		
		FormFieldRow firstInputRow = null;
		String firstFieldJsonKey = null;
		TextBox firstField = null;
		// For example, prefix "dlg1" gives the field ids "sy_dlg1entity" or "sy_dlg1abbvname",
		// plus "sy_dlg1name".
		String popupPrefix = SYS_PREFIX +prefix;
		
		if(option != null && ("customerentities".equals(option))){
			// In this method the filter key for the entity field is ENTITY_ABBV_NAME, while the
			// column header key stays ENTITY.
			firstFieldJsonKey = "ENTITY_ABBV_NAME";
			
			firstInputRow = new FormFieldRow(ENTITY_FIELD, Localization.getString(language, "XSL_JURISDICTION_ENTITY"));
			firstField = new TextBox(ENTITY_FIELD);
			firstField.setID(popupPrefix + ENTITY_FIELD);
		}else{
			firstFieldJsonKey = "ABBVNAME";
			
			firstInputRow = new FormFieldRow(ABBV_NAME_FIELD, Localization.getString(language, "XSL_JURISDICTION_ABBV_NAME"));
			firstField = new TextBox(ABBV_NAME_FIELD);
			firstField.setID(popupPrefix + ABBV_NAME_FIELD);
		}
		// Whichever field the branch created is added after the branch, so the onclick can read
		// its id through firstField.
		firstInputRow.addElement(firstField);
		
		FormFieldRow nameInput = new FormFieldRow(NAME_FIELD, Localization.getString(language, "XSL_JURISDICTION_NAME"));
		TextBox nameField = new TextBox(NAME_FIELD);
		nameField.setID(popupPrefix + NAME_FIELD);
		nameInput.addElement(nameField);
		 
		DojoButton submitButton = new DojoButton(Localization.getString(language, "ACTION_USER_SEARCH"));
		// The ids come from the TextBox attributes and are JavaScript-encoded because they contain
		// the request prefix.
		submitButton.addAttribute("onclick", "oblatro.grid.filter("+
				"dijit.byId('" + SecurityUtils.encodeJavaScript(gridID) + "'), ['"+firstFieldJsonKey+"', 'NAME'], ['" + SecurityUtils.encodeJavaScript(firstField.getAttribute("id")) + "', '" + 
						SecurityUtils.encodeJavaScript(nameField.getAttribute("id")) + "']" + 
				");");
		FormFieldRow submitButtonRow = new FormFieldRow();
		submitButtonRow.addElement(submitButton);
		searchInputs.addElement(firstInputRow);
		searchInputs.addElement(nameInput);
		searchInputs.addElement(submitButtonRow);
		searchInputs.addElement(new BR());
		 
		root.addElement(searchInputs);
	
		
		// Seven widths. The last is for the ENTITIES column, which appears only without
		// customerentities; that option instead gives the entity column 10% and clears the
		// ENTITIES width.
		String[] gridSizes = {"25%", "", "25%", "15%","15%", "10%", "10%"};
		if(option != null && ("customerentities".equals(option))){
			gridSizes[0] = "25%";
			gridSizes[1] = "10%";
			gridSizes[2] = "25%";
			gridSizes[3] = "15%";
			gridSizes[4] = "15%";
			gridSizes[5] = "10%";
			gridSizes[6] = "";
		}
		
		// Exactly one of slots 1 and 6 is filled. With customerentities, slot 1 gets the ENTITY
		// column and slot 6 stays null; otherwise slot 1 stays null and slot 6 gets ENTITIES.
		DataGridHeader[] headers = new DataGridHeader[7];
		headers[0] = new DataGridHeader("ABBVNAMELINK", gridSizes[0],Localization.getGTPString(language, "ABBVNAME"),"oblatro.grid.formatHTML");
		if(option != null && ("customerentities".equals(option))){
		headers[1] = new DataGridHeader(ENTITY, gridSizes[1],Localization.getGTPString(language, "ENTITY"),"oblatro.grid.formatHTML");
		}
		headers[2] = new DataGridHeader("NAMELINK", gridSizes[2],Localization.getGTPString(language, "NAME"),"oblatro.grid.formatHTML");
		headers[3] = new DataGridHeader("ADDRESSLINE1", gridSizes[3],Localization.getGTPString(language, "ADDRESSLINE1"),"oblatro.grid.formatHTML");
		headers[4] = new DataGridHeader("ADDRESSLINE2", gridSizes[4],Localization.getGTPString(language, "ADDRESSLINE2"),"oblatro.grid.formatHTML");
		headers[5] = new DataGridHeader("DOMICILE", gridSizes[5],Localization.getGTPString(language, "DOMICILE"),"oblatro.grid.formatHTML");

		if(option == null || !("customerentities".equals(option))){
		headers[6] = new DataGridHeader("ENTITIES", gridSizes[6],Localization.getGTPString(language, "ENTITIES"),"oblatro.grid.formatHTML");
		// The classes attribute centres the ENTITIES column.
		headers[6].addAttribute("classes", "align-center");
		}

		Map<String, String> customAttributes = new HashMap<String, String>();
		customAttributes.put("caption",   Localization.getString(language, "TABLE_SUMMARY_ENTITIES_LIST"));
		// These two literals pair DOM input ids with JSON keys by position: sy_abbvname goes with
		// ABBVNAME, and sy_name goes with NAME.
		customAttributes.put("domIdArray","['sy_abbvname','sy_name']");
		customAttributes.put("jsonArray","['ABBVNAME','NAME']");
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_ENTITIES_DATA"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_ENTITIES_DATA"));
		// Five rows per page. The enhanced pagination plugin shows a description, a page stepper
		// of up to seven steps and a go-to button at the top, and lets the user change the page
		// size.
		customAttributes.put("rowsPerPage", "5");
		customAttributes.put("plugins", "{ paginationEnhanced: {description: true,sizeSwitch: false,pageStepper: true,gotoButton: true,maxPageStep: 7,position: ' top '}}");
		customAttributes.put("escapeHTMLInData", "false");
		// fields and entityfield may be absent; String.valueOf then turns them into the text
		// "null", which is sent in the query.
		String fields = data.getParameters().getString("fields");
		String entityfield = data.getParameters().getString("entityfield");
		DataStore store = null;
		// This condition and the next one are exact opposites, so exactly one store is built. Both
		// share the same query; the second adds closeParent with the value of the closeparent
		// parameter.
		if(!data.getParameters().containsKey("closeparent")){
		store = new QueryReadStore("selectEntityStore",
				GET_ENTITIES_URL + "?product=" + encodeURL(product) + "&entitycontext=" + encodeURL(String.valueOf(entityContext)) + "&fields=" + encodeURL(String.valueOf(fields)) + "&entityfield=" + encodeURL(String.valueOf(entityfield))
				+ "&option=" + encodeURL(String.valueOf(option)) + "&featureid="+encodeURL(String.valueOf(featureid)) +"&wildcard="+encodeURL(String.valueOf(wildcard)));
		}
		// The parameter is read as closeparent but forwarded as closeParent with a capital P, so
		// the GetEntities action sees the second spelling.
		if(data.getParameters().containsKey("closeparent")){
			store = new QueryReadStore("selectEntityStore",
					GET_ENTITIES_URL + "?product=" + encodeURL(product) + "&entitycontext=" + encodeURL(String.valueOf(entityContext)) + "&fields=" + encodeURL(String.valueOf(fields)) + "&entityfield=" + encodeURL(String.valueOf(entityfield))
					+ "&option=" + encodeURL(String.valueOf(option)) + "&featureid="+encodeURL(String.valueOf(featureid)) +"&wildcard="+encodeURL(String.valueOf(wildcard))+"&closeParent="+ encodeURL(String.valueOf(data.getParameters().get("closeparent"))));
		}
		// The enhanced grid loads its rows through the store, from GetEntities, rather than from
		// inline data.
		EnhancedDataGrid grid = new EnhancedDataGrid(gridID, store, headers, customAttributes);
		root.addElement(grid);
		
		
		
		// The timing label matches the one passed to start above.
		profiler.stop(this.getClass(), "ReceiversListPortlet");
		profiler.print(this.getClass(),
				"ReceiversListPortlet",
				"Get available receivers ("
				+ ((GTPUser) data.getUser()).getCompany()
				+ ") ");
		profiler.release(this.getClass(), "ReceiversListPortlet");
		return new ElementContainer(root);
	 }
	
	/**
	 * Gets the receivers With Entity WildCard.
	 *
	 * @param data the data
	 *
	 * @return the receivers
	 */
	public ElementContainer getReceiversWithEntityWildCard(RunData data)
	{
		Profiler profiler = Profiler.inst();
		profiler.start(this.getClass(), "ReceiversListPortlet");
	 	GTPUser user = (GTPUser) data.getUser() ;
	 	String language = user.getLanguage();
	 	
	 	final String option =  data.getParameters().getString("option");
	 	String product =  data.getParameters().getString("productcode");
	 	// Same prefix rule as getReceivers: absent gives an empty prefix, present gives an
	 	// HTML-encoded one.
	 	final String prefix =  data.getParameters().getString("popupprefix") != null ? encodeAttribute(data.getParameters().getString("popupprefix")) : ""  ;
	 	if(product == null){
	 		product = "*";
	 	}
	 	
	 	Div root = new Div();
	 	String entityContext = encodeAttribute(data.getParameters().getString("entitycontext"));
	 	final String rootID = prefix + entityContext +"entities";
	 	final String gridID = rootID + "_grid";
	 	root.setID(rootID);
		String dimensions = encodeAttribute(data.getParameters().getString("dimensions"));
		// Optional dimensions passed by the caller
		if (dimensions != null)
		{
			root.setStyle(dimensions + "overflow:auto;position:relative");
		}
	 	
		Div searchInputs = new Div();
		searchInputs.setClass("popupSearchInputs");
		if(JetspeedResources.getBoolean("lists.show.hint", true)){
			P searchHelp = new P();
			searchHelp.setClass("searchhelp");
			searchHelp.addElement(Localization.getString(language, "LIST_HELP_SDATA"));
			searchInputs.addElement(searchHelp);
		}
		
		FormFieldRow firstInputRow = null;
		String firstFieldJsonKey = null;
		TextBox firstField = null;
		String popupPrefix = SYS_PREFIX +prefix;
		
		if(option != null && ("customerentities".equals(option))){
			// ENTITY is already upper case, so the key is "ENTITY". It matches the header key
			// below, unlike the ENTITY_ABBV_NAME key in getReceivers.
			firstFieldJsonKey = ENTITY.toUpperCase();
			
			firstInputRow = new FormFieldRow(ENTITY_FIELD, Localization.getString(language, "XSL_JURISDICTION_ENTITY"));
			firstField = new TextBox(ENTITY_FIELD);
			firstField.setID(popupPrefix + ENTITY_FIELD);
		}else{
			firstFieldJsonKey = "ABBVNAME";
			
			firstInputRow = new FormFieldRow(ABBV_NAME_FIELD, Localization.getString(language, "XSL_JURISDICTION_ABBV_NAME"));
			firstField = new TextBox(ABBV_NAME_FIELD);
			firstField.setID(popupPrefix + ABBV_NAME_FIELD);
		}
		firstInputRow.addElement(firstField);
		
		FormFieldRow nameInput = new FormFieldRow(NAME_FIELD, Localization.getString(language, "XSL_JURISDICTION_NAME"));
		TextBox nameField = new TextBox(NAME_FIELD);
		nameField.setID(popupPrefix + NAME_FIELD);
		nameInput.addElement(nameField);
		 
		DojoButton submitButton = new DojoButton(Localization.getString(language, "ACTION_USER_SEARCH"));
		submitButton.addAttribute("onclick", "oblatro.grid.filter("+
				"dijit.byId('" + SecurityUtils.encodeJavaScript(gridID) + "'), ['"+firstFieldJsonKey+"', 'NAME'], ['" + SecurityUtils.encodeJavaScript(firstField.getAttribute("id")) + "', '" + 
						SecurityUtils.encodeJavaScript(nameField.getAttribute("id")) + "']" + 
				");");
		FormFieldRow submitButtonRow = new FormFieldRow();
		submitButtonRow.addElement(submitButton);
		searchInputs.addElement(firstInputRow);
		searchInputs.addElement(nameInput);
		searchInputs.addElement(submitButtonRow);
		searchInputs.addElement(new BR());
		 
		root.addElement(searchInputs);
	
		// The customerentities widths here are 25, 15, 25, 15, 10 and 10 percent, which differ
		// from getReceivers in the entity and second address columns.
		String[] gridSizes = {"25%", "", "25%", "15%","15%", "10%", "10%"};
		if(option != null && ("customerentities".equals(option))){
			gridSizes[0] = "25%";
			gridSizes[1] = "15%";
			gridSizes[2] = "25%";
			gridSizes[3] = "15%";
			gridSizes[4] = "10%";
			gridSizes[5] = "10%";
			gridSizes[6] = "";
		}
		
		// As in getReceivers, exactly one of slots 1 and 6 stays null, depending on the option.
		DataGridHeader[] headers = new DataGridHeader[7];
		headers[0] = new DataGridHeader("ABBVNAMELINK", gridSizes[0],Localization.getGTPString(language, "ABBVNAME"),"oblatro.grid.formatHTML");
		if(option != null && ("customerentities".equals(option))){
		headers[1] = new DataGridHeader(ENTITY, gridSizes[1],Localization.getGTPString(language, "ENTITY"),"oblatro.grid.formatHTML");
		}
		headers[2] = new DataGridHeader("NAMELINK", gridSizes[2],Localization.getGTPString(language, "NAME"),"oblatro.grid.formatHTML");
		headers[3] = new DataGridHeader("ADDRESSLINE1", gridSizes[3],Localization.getGTPString(language, "ADDRESSLINE1"),"oblatro.grid.formatHTML");
		headers[4] = new DataGridHeader("ADDRESSLINE2", gridSizes[4],Localization.getGTPString(language, "ADDRESSLINE2"),"oblatro.grid.formatHTML");
		headers[5] = new DataGridHeader("DOMICILE", gridSizes[5],Localization.getGTPString(language, "DOMICILE"),"oblatro.grid.formatHTML");

		if(option == null || !("customerentities".equals(option))){
		headers[6] = new DataGridHeader("ENTITIES", gridSizes[6],Localization.getGTPString(language, "ENTITIES"),"oblatro.grid.formatHTML");
		headers[6].addAttribute("classes", "align-center");
		}

		// There is no store and no pagination attributes; the grid is built with only a caption
		// and messages.
		Map<String, String> customAttributes = new HashMap<String, String>();
		customAttributes.put("caption",   Localization.getString(language, "TABLE_SUMMARY_ENTITIES_LIST"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_ENTITIES_DATA"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_ENTITIES_DATA"));
		customAttributes.put("escapeHTMLInData", "false");
		DataGrid grid = new DataGrid(gridID, headers, customAttributes);
		root.addElement(grid);
	
		
		profiler.stop(this.getClass(), "ReceiversListPortlet");
		profiler.print(this.getClass(),
				"ReceiversListPortlet",
				"Get available receivers ("
				+ ((GTPUser) data.getUser()).getCompany()
				+ ") ");
		// Closes the timing started at the top under the same label.
		profiler.release(this.getClass(), "ReceiversListPortlet");
		return new ElementContainer(root);
	 }
		
	/**
	 * @param data the data
	 *
	 * @return the receivers
	 */
	public ElementContainer getReceiversWithWildCard(RunData data)
	{
		Profiler profiler = Profiler.inst();
		profiler.start(this.getClass(), "ReceiversListPortlet");
	 	GTPUser user = (GTPUser) data.getUser() ;
	 	String language = user.getLanguage();
	 	ParameterParser params = data.getParameters() ;
	 	String product =  data.getParameters().getString("productcode");
	 	if(product == null){
	 		product = "*";
	 	}
	 	
	 	Div root = new Div();
	 	final String option = params.getString("option");
	 	// Ids here come from option, not from entitycontext. For example, "customerentities" gives
	 	// root "customerentitiesdata" and grid "customerentitiesdata_grid"; with no option the
	 	// root is "nulldata".
	 	final String rootID = encodeAttribute(option) +"data";
	 	final String gridID = rootID + "_grid";
	 	root.setID(rootID);
		String dimensions = encodeAttribute(data.getParameters().getString("dimensions"));
		// Optional dimensions passed by the caller
		if (dimensions != null)
		{
			root.setStyle(dimensions + "overflow:auto;position:relative");
		}
	 	
		Div searchInputs = new Div();
		searchInputs.setClass("popupSearchInputs");
		if(JetspeedResources.getBoolean("lists.show.hint", true)){
			P searchHelp = new P();
			searchHelp.setClass("searchhelp");
			searchHelp.addElement(Localization.getString(language, "LIST_HELP_SDATA"));
			searchInputs.addElement(searchHelp);
		}
		
		FormFieldRow firstInputRow = null;
		String firstFieldJsonKey = null;
		
		if(option != null && ("customerentities".equals(option))){
			firstFieldJsonKey = ENTITY.toUpperCase();
			firstInputRow = new FormFieldRow(ENTITY_FIELD, Localization.getString(language, "XSL_JURISDICTION_ENTITY"));
			TextBox entityField = new TextBox(ENTITY_FIELD);
			entityField.setID(SYS_PREFIX + ENTITY_FIELD);
			firstInputRow.addElement(entityField);
		}else{
			firstFieldJsonKey = "ABBVNAME";
			firstInputRow = new FormFieldRow(ABBV_NAME_FIELD, Localization.getString(language, "XSL_JURISDICTION_ABBV_NAME"));
			TextBox abbvNameField = new TextBox(ABBV_NAME_FIELD);
			abbvNameField.setID(SYS_PREFIX + ABBV_NAME_FIELD);
			firstInputRow.addElement(abbvNameField);
		}
		
		FormFieldRow nameInput = new FormFieldRow(NAME_FIELD, Localization.getString(language, "XSL_JURISDICTION_NAME"));
		TextBox nameField = new TextBox(NAME_FIELD);
		nameField.setID(SYS_PREFIX + NAME_FIELD);
		nameInput.addElement(nameField);
		 
		DojoButton submitButton = new DojoButton(Localization.getString(language, "ACTION_USER_SEARCH"));
		// No popup prefix is used, so the ids in the onclick are always "sy_entity" or
		// "sy_abbvname", plus "sy_name".
		submitButton.addAttribute("onclick", "oblatro.grid.filter("+
				"dijit.byId('" + SecurityUtils.encodeJavaScript(gridID) + "'), ['"+firstFieldJsonKey+"', 'NAME'], ['" + SYS_PREFIX + ("customerentities".equals(option) ? ENTITY_FIELD : ABBV_NAME_FIELD) + "', '" + SYS_PREFIX + NAME_FIELD + "']" + 
				");");
		FormFieldRow submitButtonRow = new FormFieldRow();
		submitButtonRow.addElement(submitButton);
		searchInputs.addElement(firstInputRow);
		searchInputs.addElement(nameInput);
		searchInputs.addElement(submitButtonRow);
		searchInputs.addElement(new BR());
		 
		root.addElement(searchInputs);
	
		// Six widths; customerentities sets all of them to 15%, and otherwise index 1 stays empty
		// because there is no entity column.
		String[] gridSizes = {"25%", "", "25%", "20%","20%", "10%"};
		if(option != null && ("customerentities".equals(option))){
			gridSizes[0] = "15%";
			gridSizes[1] = "15%";
			gridSizes[2] = "15%";
			gridSizes[3] = "15%";
			gridSizes[4] = "15%";
			gridSizes[5] = "15%";
		}
		
		DataGridHeader[] headers = new DataGridHeader[6];
		headers[0] = new DataGridHeader("ABBVNAMELINK", gridSizes[0],Localization.getGTPString(language, "ABBVNAME"),"oblatro.grid.formatHTML");
		if(option != null && ("customerentities".equals(option))){
		// ENTITY.toUpperCase() is "ENTITY", the same key as the first filter field.
		headers[1] = new DataGridHeader(ENTITY.toUpperCase(), gridSizes[1],Localization.getGTPString(language, "ENTITY"),"oblatro.grid.formatHTML");
		}
		headers[2] = new DataGridHeader("NAMELINK", gridSizes[2],Localization.getGTPString(language, "NAME"),"oblatro.grid.formatHTML");
		headers[3] = new DataGridHeader("ADDRESSLINE1", gridSizes[3],Localization.getGTPString(language, "ADDRESSLINE1"),"oblatro.grid.formatHTML");
		headers[4] = new DataGridHeader("ADDRESSLINE2", gridSizes[4],Localization.getGTPString(language, "ADDRESSLINE2"),"oblatro.grid.formatHTML");
		headers[5] = new DataGridHeader("DOMICILE", gridSizes[5],Localization.getGTPString(language, "DOMICILE"),"oblatro.grid.formatHTML");

		Map<String, String> customAttributes = new HashMap<String, String>();
		customAttributes.put("caption",   Localization.getString(language, "TABLE_SUMMARY_ENTITIES_LIST"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_ENTITIES_DATA"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_ENTITIES_DATA"));
		customAttributes.put("escapeHTMLInData", "false");
		DataGrid grid = new DataGrid(gridID, headers, customAttributes);
		root.addElement(grid);
	
		
		profiler.stop(this.getClass(), "ReceiversListPortlet");
		profiler.print(this.getClass(),
				"ReceiversListPortlet",
				"Get available receivers ("
				+ ((GTPUser) data.getUser()).getCompany()
				+ ") ");
		profiler.release(this.getClass(), "ReceiversListPortlet");
		return new ElementContainer(root);
	 }
	
	
	/**
	 * Gets the user entities.
	 *
	 * @param data the data
	 *
	 * @return the user entities
	 */
	public ElementContainer getUserEntities(RunData data)
	{
		Profiler profiler = Profiler.inst();
		// Timing starts under "UserListPortlet" for this method as well.
		profiler.start(this.getClass(), "UserListPortlet");
		GTPUser user = (GTPUser) data.getUser() ;
		String language = user.getLanguage();
		ParameterParser params = data.getParameters() ;
		Div root = new Div();
		String entityContext = encodeAttribute(data.getParameters().getString("entitycontext"));
	 	final String rootID = entityContext +"entities";
	 	final String gridID = rootID + "_grid";
		root.setID(rootID);
		String dimensions = encodeAttribute(params.getString("dimensions"));
		// Optional dimensions passed by the caller
		if (dimensions != null)
		{
			root.setStyle(dimensions + "overflow:auto;position:relative");
		}
		
		Div searchInputs = new Div();
		searchInputs.setClass("popupSearchInputs");
		if(JetspeedResources.getBoolean("lists.show.hint", true)){
			P searchHelp = new P();
			searchHelp.setClass("searchhelp");
			searchHelp.addElement(Localization.getString(language, "LIST_HELP_SDATA"));
			searchInputs.addElement(searchHelp);
		}
		
		FormFieldRow abbvNameInputRow = new FormFieldRow(ABBV_NAME_FIELD, Localization.getString(language, "XSL_JURISDICTION_ABBV_NAME"));
		TextBox abbvNameField = new TextBox(ABBV_NAME_FIELD);
		abbvNameField.setID(SYS_PREFIX + ABBV_NAME_FIELD);
		abbvNameInputRow.addElement(abbvNameField);
		
		FormFieldRow nameInputRow = new FormFieldRow(NAME_FIELD, Localization.getString(language, "XSL_JURISDICTION_NAME"));
		TextBox nameField = new TextBox(NAME_FIELD);
		nameField.setID(SYS_PREFIX + NAME_FIELD);
		nameInputRow.addElement(nameField);
				
		DojoButton submitButton = new DojoButton(Localization.getString(language, "ACTION_USER_SEARCH"));
		// The ids come from the TextBox attributes, so they are "sy_abbvname" and "sy_name".
		submitButton.addAttribute("onclick", "oblatro.grid.filter("+
				"dijit.byId('" + SecurityUtils.encodeJavaScript(gridID) + "'), ['ABBVNAME', 'NAME'], ['" + abbvNameField.getAttribute("id") + "', '" + 
						nameField.getAttribute("id") + "']" + 
				");");
		FormFieldRow submitButtonRow = new FormFieldRow();
		submitButtonRow.addElement(submitButton);
		searchInputs.addElement(abbvNameInputRow);
		searchInputs.addElement(nameInputRow);
		searchInputs.addElement(submitButtonRow);
		searchInputs.addElement(new BR());
		
		root.addElement(searchInputs);
		
		// Widths of 25, 25, 20, 20 and 10 percent fill the row.
		DataGridHeader[] headers = new DataGridHeader[5];
		headers[0] = new DataGridHeader("ABBVNAMELINK", "25%",Localization.getGTPString(language, "ABBVNAME"),"oblatro.grid.formatHTML");
		headers[1] = new DataGridHeader("NAMELINK", "25%",Localization.getGTPString(language, "NAME"),"oblatro.grid.formatHTML");
		headers[2] = new DataGridHeader("ADDRESSLINE1", "20%",Localization.getGTPString(language, "ADDRESSLINE1"),"oblatro.grid.formatHTML");
		headers[3] = new DataGridHeader("ADDRESSLINE2", "20%",Localization.getGTPString(language, "ADDRESSLINE2"),"oblatro.grid.formatHTML");
		headers[4] = new DataGridHeader("DOMICILE", "10%",Localization.getGTPString(language, "DOMICILE"),"oblatro.grid.formatHTML");
		
		Map<String, String> customAttributes = new HashMap<String, String>();
		customAttributes.put("caption",   Localization.getString(language, "TABLE_SUMMARY_ENTITIES_LIST"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_ENTITIES_DATA"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_ENTITIES_DATA"));
		customAttributes.put("escapeHTMLInData", "false");
		// the user's entities of the product, as GetEntities answers them (its links pass the entity back to the fields)
		DataStore store = new QueryReadStore("selectEntityStore", GET_ENTITIES_URL + "?productcode="
				+ encodeURL(params.getString("productcode", "")) + "&subproductcode=" + encodeURL(params.getString("subproductcode", ""))
				+ "&fields=" + encodeURL(params.getString("fields", "")));
		// The query parameters default to "" when absent, so the URL carries empty values rather
		// than the text "null". Note that this URL uses productcode, while getReceivers sends
		// product.
		EnhancedDataGrid grid = new EnhancedDataGrid(gridID, store, headers, customAttributes);
		root.addElement(grid);
		
		return new ElementContainer(root);
	 }	
	
	/**
	 * Encodes a request value for use in a URL's query.
	 *
	 * @param value the value
	 * @return the encoded value
	 */
	private static String encodeURL(String value)
	{
		try
		{
			// This is form encoding, so spaces become "+" and reserved characters are escaped. For
			// example, "a b&c" becomes "a+b%26c", and "*" is left as it is. A null value is not
			// accepted here, so every caller supplies a non-null value or a default.
			return java.net.URLEncoder.encode(value, "UTF-8");
		}
		catch (java.io.UnsupportedEncodingException e)
		{
			// Java requires every platform to support UTF-8, so this fallback to an empty string
			// is not expected to run.
			return "";
		}
	}

	/**
	 * Encodes a request value for use in an HTML attribute.
	 *
	 * @param value the value
	 * @return the encoded value, or null if the value is null
	 */
	private static String encodeAttribute(String value)
	{
		// Null passes through unchanged, so callers can keep testing the encoded value against
		// null to see whether the parameter was sent.
		return value != null ? SecurityUtils.encodeHTML(value) : null;
	}
	
	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.popup.portlets.GTPPopupPortlet#init()
	 */
	@Override
	public void init() throws PortletException
	{
		// Each page-size key is optional. An absent key leaves its field at the inherited
		// defaultPageSize.
		try { 
			String tmp ;
		
			// Values are parsed as decimal integers. For example, "20" sets the field to 20, while
			// "ten" throws a NumberFormatException, which is caught below.
			tmp = getPortletConfig().getInitParameter(USER_ENTITY_PAGE_SIZE) ;
			if (tmp != null)
				userPageSize = Integer.parseInt(tmp) ;
			
			tmp = getPortletConfig().getInitParameter(COMPANY_ENTITY_PAGE_SIZE) ;
			if (tmp != null)
				companyPageSize = Integer.parseInt(tmp) ;
			
			tmp = getPortletConfig().getInitParameter(CUSTOMER_ENTITY_PAGE_SIZE) ;
			if (tmp != null)
				customerPageSize = Integer.parseInt(tmp) ;
			
			// Of the four sizes, searchPageSize is the one read elsewhere in this class, by
			// searchPatternUserEntities.
			tmp = getPortletConfig().getInitParameter(SEARCH_ENTITY_PAGE_SIZE) ;
			if (tmp != null)
				searchPageSize = Integer.parseInt(tmp) ;
	    	
	    } catch (Exception e) {
	        // A failed parse stops the remaining reads, so those fields keep their defaults; only
	        // a fixed message is logged, without the exception.
	        LOG.error("PopUp Portlet, unable to initialize portlet.");
	    }
	}
	/**
	 * Search pattern user entities.
	 *
	 * @param data the data
	 *
	 * @return the searchpatternuserentities entities
	 */
	public ElementContainer searchPatternUserEntities(RunData data)
	{
		 Profiler profiler = Profiler.inst() ;
         // Timing runs under "SearchEntityListPortlet" and is stopped at the end, except when the
         // error path returns early.
         profiler.start(this.getClass(), "SearchEntityListPortlet") ;
		 Div root = new Div();
		  // The style is set only when dimensions were sent, with the same concatenation rule as
		  // the other methods.
		  String dimensions = encodeAttribute(data.getParameters().getString("dimensions")); 
         
         // Optional dimensions passed by the caller
         if (dimensions != null)
        	root.setStyle(dimensions+ "overflow:auto;position:relative");
         
         Form search_form = null;
         Table search_table = null ;
         Table top_table = null ;
         Table list_table = null ;
         GTPUser user = (GTPUser) data.getUser() ;
         String language = user.getLanguage();
         String orderCol = data.getParameters().getString("order_col") ;
         String orderType = data.getParameters().getString("order_type") ;
         String product = data.getParameters().getString("productcode") ;
         String entity_form_name = data.getParameters().getString("formname") ;
         String entity_name = data.getParameters().getString("entityfield") ;
         // The value goes through Double, so "2" and "2.0" both give 2; with no parameter it
         // defaults to 1. The loop below uses it as a 1-based starting row.
         int pageOffset = new Double(data.getParameters().getString("page", "1")).intValue();
         int pageCount = 0;

         // These two values are both the search filters and the values shown back in the inputs,
         // so a repeated submit keeps the user's search.
         String searchAbbvName = data.getParameters().getString("abbvname") ; 
         String searchName = data.getParameters().getString("name") ;
         
         // search form creation -----------------------------------------------------
         search_table = new Table().setCellSpacing("0").setCellPadding("0").setBorder("0");
         // Check if the search hint is desired
         if(JetspeedResources.getBoolean("lists.show.hint", true)){
        	 search_table.addElement(new TR().addElement(
        			 							 new TD().setColSpan(2).addElement(
        			 									 new Font().addElement(
        			 											 Localization.getGTPString(language, "LIST_HELP_SDATA")).setStyle("font-size: 8pt"))));
        	 search_table.addElement(new TR().addElement(
        			 							 new TD().addElement("&nbsp;")));
         }
         // The input names abbvname and name match the parameters read above, so submitting the
         // form sends the search back to this method.
         search_table.addElement(new TR().addElement(
        		 													 new TD().setNoWrap(true).addElement(Localization.getGTPString(language, "ABBVNAME") + ":" + "&nbsp;")).addElement(
        		 							 new TD().addElement(new Input().setName("abbvname").setSize(35).setMaxlength(35).setValue(searchAbbvName != null ? SecurityUtils.encodeHTML(searchAbbvName) : ""))));
         search_table.addElement(new TR().addElement(
        		 													 new TD().setNoWrap(true).addElement(Localization.getGTPString(language, "NAME") + ":" + "&nbsp;")).addElement(
		 							 new TD().addElement(new Input().setName("name").setSize(35).setMaxlength(100).setValue(searchName != null ? SecurityUtils.encodeHTML(searchName) : ""))));
         search_table.addElement(new TR().addElement(new TD().addElement("&nbsp;")));
         
         search_table.addElement(new TR().addElement(new TD().setColSpan(2).addElement(
        		 									new Input().setName("SUBMIT").setType("SUBMIT").setValue(Localization.getGTPString(language, "ACTION_USER_SEARCH")))));
         
         // completeForm wraps the search table in a form. The hidden fields added next carry the
         // product and form name through the next submit.
         search_form = completeForm(data, new ElementContainer(search_table));
         if(product != null)
       	 	search_form.addElement(new Input().setType("hidden").setName("productcode").setValue(SecurityUtils.encodeHTML(product)));
         if(entity_form_name != null)
        	 search_form.addElement(new Input().setType("hidden").setName("formname").setValue(SecurityUtils.encodeHTML(entity_form_name)));
         
         // page attribute for order clause
         search_form.addElement(new Input().setType("hidden").setName("page").setValue(""));
        
	      // entities search form creation
          try {
      		/* Basic table creation in which is included list returned */
  			top_table = new Table().setBgColor(COLOR_BORDER_LIST).setCellPadding("0").setCellSpacing("0").setBorder("0").setWidth("100%");
  			// The one-pixel cell spacing on a border-coloured background draws the grid lines
  			// between cells.
  			list_table = new Table().setBgColor(COLOR_BORDER_LIST).setCellPadding("3").setCellSpacing("1").setBorder("0").setWidth("100%");
  			
  			/* Creation of href link for sort mechanism */
  			TBody list = new TBody() ;
  			/* First element of list is column header which contains a sort link and a label
  			 * the sort link allows one to sort the list according to the chosen column header
  			 */
               
  			/* Ascending and descending sort anchors for each column */
  			A anchorAbbvNameAsc = buildAnchorSort("", data, "ABBV_NAME", "asc").addElement(IMG_UP);
  			// The sort keys ABBV_NAME, NAME, ADDRESS_LINE_1, ADDRESS_LINE_2 and DOM name entity
  			// columns; ABBV_NAME and NAME are also the names passed to filter below.
  			A anchorAbbvNameDesc = buildAnchorSort("", data, "ABBV_NAME", "desc").addElement(IMG_DOWN);
  			
  			A anchorNameAsc = buildAnchorSort("", data, "NAME", "asc").addElement(IMG_UP);
  			A anchorNameDesc = buildAnchorSort("", data, "NAME", "desc").addElement(IMG_DOWN);
  			
  			A anchorAddressLine1Asc = buildAnchorSort("", data, "ADDRESS_LINE_1", "asc").addElement(IMG_UP);
  			A anchorAddressLine1Desc = buildAnchorSort("", data, "ADDRESS_LINE_1", "desc").addElement(IMG_DOWN);
  			
  			A anchorAddressLine2Asc = buildAnchorSort("", data, "ADDRESS_LINE_2", "asc").addElement(IMG_UP);
  			A anchorAddressLine2Desc = buildAnchorSort("", data, "ADDRESS_LINE_2", "desc").addElement(IMG_DOWN);
  			
  			A anchorDomicileAsc = buildAnchorSort("", data, "DOM", "asc").addElement(IMG_UP);
  			A anchorDomicileDesc = buildAnchorSort("", data, "DOM", "desc").addElement(IMG_DOWN);
  			
  			/* Creation of a static title in list header */
  			TR list_title = new TR().setBgColor(COLOR_ROW_LIST_TITLE).addElement(	new TD().setAlign("center").setWidth("20%").setNoWrap(true).addElement(
  																		anchorAbbvNameAsc).addElement(Localization.getGTPString(language, "ABBVNAME")).addElement(
  															anchorAbbvNameDesc)).addElement(
  																	new TD().setAlign("center").setWidth("30%").setNoWrap(true).addElement(
  																		anchorNameAsc).addElement(Localization.getGTPString(language, "NAME")).addElement(
  															anchorNameDesc)).addElement(
  							new TD().setAlign("center").setWidth("20%").setNoWrap(true).addElement(anchorAddressLine1Asc).addElement(Localization.getGTPString(language, "ADDRESSLINE1")).addElement(
  															anchorAddressLine1Desc)).addElement(
  																	new TD().setAlign("center").setWidth("20%").setNoWrap(true).addElement(
  																		anchorAddressLine2Asc).addElement(Localization.getGTPString(language, "ADDRESSLINE2")).addElement(
  															anchorAddressLine2Desc)).addElement(
  																	new TD().setAlign("center").setWidth("10%").setNoWrap(true).addElement(
  																		anchorDomicileAsc).addElement(Localization.getGTPString(language, "DOMICILE")).addElement(
  															anchorDomicileDesc));
  			
           /* Adding static title */
           list.addElement(list_title);
           
  			/* Add of static field corresponding to selection checkbox */
           Input selectall = new Input();
           // The select-all box calls oblatro.grid.selectAll when clicked.
           selectall.setID("select_all_box");
           list.addElement(	new TD().setWidth("1%").setNoWrap(true).addElement(
        		 									selectall.setType("checkbox").setName("select_all_box").addAttribute("onclick", "oblatro.grid.selectAll()")).setStyle("font-size: 8pt"));
           
           /* Alternating row colour state */
           List entities;
           // modulo switches between 0 and 1 on each row to alternate the two background colours.
           int modulo = 0 ;
           // A specific product limits the list to that product's entities; no product or "*"
           // takes all of the user's entities.
           if(product != null && !"*".equals(product))
        	   entities = user.getEntities(product);
           else
        	   entities = user.getEntities();
              
           // With order_col, the set is ordered by an EntityComparator on that column; otherwise
           // the set uses its own default ordering.
           EntitySet set;
           // Sort list if column has been specified
           if (orderCol != null && !"".equals(orderCol)) {
              // sort on column
        	  set = new EntitySet(new EntityComparator(orderCol));
           } else {
        	  set = new EntitySet();
           }
           set.addAll(entities);
           // No order_type or "desc" keeps the order; any other value, "asc" included, reverses
           // the set.
           if (orderType != null && !"desc".equals(orderType)) { 
              // reverse order
        	  set.reverse();
           }
           
           // Each filter runs only for a non-empty search value. Sorting and reversing happen
           // first, so filtering keeps the chosen order.
           if (searchAbbvName != null && !"".equals(searchAbbvName)) {
               set.filter("ABBV_NAME", searchAbbvName);
           }
           if (searchName != null && !"".equals(searchName)) {
               set.filter("NAME", searchName);
           }
           
           // This is a ceiling division. For example, 23 entities with a page size of 10 give
           // 23/10 = 2, and since 2*10 differs from 23 the count becomes 3. A page size of 0
           // throws an ArithmeticException, which the catch turns into the error output.
           pageCount = set.size() / searchPageSize;
           if (pageCount * searchPageSize != set.size()) {
              pageCount++;
           } 
           
           /* Loop for gathering information regarding user's entities */
               for (int i = (pageOffset - 1); i < set.size() && i < (pageOffset + searchPageSize - 1); i++) {
                	   
               // Fetching of the different useful entities information 
               Entity entity = set.get(i);
               // Rows come from the loop, which starts at index page-1 and stops after
               // searchPageSize rows or at the end of the set. For example, page 1 with a size of
               // 10 renders indices 0 to 9.
               String abbv_name = entity.getAbbv_name().getValue();
               String name = entity.getName().getValue();
               String addresse_line1 = entity.getAddress_line_1().getValue();
               String addresse_line2 = entity.getAddress_line_2().getValue();
               String dom = entity.getDom().getValue();
               // The colour is chosen from the current modulo before it flips, so the first row
               // uses COLOR_BG_LIST1.
               String color = modulo == 0 ? COLOR_BG_LIST1 : COLOR_BG_LIST2;
               modulo = modulo == 0 ? 1 : 0;

               // Creation of associative array
              
               StringBuilder fieldsValues = new StringBuilder();
               fieldsValues.append("[");
               fieldsValues.append("'").append(ConvertTools.filterString(abbv_name)).append("','");
               fieldsValues.append(ConvertTools.filterString(name)).append("','");
               fieldsValues.append(ConvertTools.filterString(addresse_line1)).append("','");
               fieldsValues.append(ConvertTools.filterString(addresse_line2)).append("','");
               fieldsValues.append(ConvertTools.filterString(dom)).append("'");
               fieldsValues.append("]");
               
               
               /* Adding information in the entity listing */
               Input gridCheckbox = new Input().setType("checkbox");
               // Each row's checkbox is a Dojo CheckBox that calls fncCheckSelectAll when clicked.
               // Its name and id are the abbreviated name, so a selection is identified by that
               // value, and preferred entities start out checked.
               gridCheckbox.addAttribute("dojoType", "dijit.form.CheckBox");
               gridCheckbox.addAttribute("onclick", "fncCheckSelectAll(this)");
               gridCheckbox.setClass("gridCheckbox");
               gridCheckbox.setName(abbv_name);
               gridCheckbox.setID(abbv_name);
               if (entity.isPrefered())
                     gridCheckbox.addAttribute("checked", TRUE_ATTRIBUTE);
               
               // Every cell value is HTML-encoded before it goes into the table; the checkbox
               // fills the last, centred cell.
               list.addElement(new TR().setBgColor(color).addElement(new TD().setAlign("left").setNoWrap(true).addElement(SecurityUtils.encodeHTML(abbv_name))).addElement(new TD().setAlign("left").setNoWrap(true).addElement(SecurityUtils.encodeHTML(name))).addElement(new TD().setAlign("left").setNoWrap(true).addElement(SecurityUtils.encodeHTML(addresse_line1))).addElement(new TD().setAlign("left").setNoWrap(true).addElement(SecurityUtils.encodeHTML(addresse_line2))).addElement(new TD().setAlign("left").setNoWrap(true).addElement(SecurityUtils.encodeHTML(dom))).addElement(new TD().setAlign("center").setNoWrap(true).addElement(
                               gridCheckbox)));
             }
                    
           /* Creation of list table */
           list_table.addElement(list) ;
           
           // Create the Body which will fill in the Table
           TBody body2 = new TBody().addElement(new TR().addElement(new TD().addElement(list_table)));
           Table tablePages = new Table();
           
           /* Creation and distribution of page anchors */
           Element pageAnchors = createPageAnchors(new Double(pageOffset).intValue(), pageCount, searchPageSize);
           tablePages.addElement(pageAnchors);
           
           /* Adding of enumerated pages as a new ligne */
           body2.addElement(new TR().addElement(new TD().addElement(tablePages).setAlign("center").setBgColor(ColorResourceProvider.getWhite())));
           
           /* Adding of all previous information is now registered */
           top_table.addElement(body2);
           
           /* Displaying of just created form */
           root.addElement(search_form);
           // An empty paragraph separates the search form from the list form.
           root.addElement(new P());
           
           // Form holding the list and the link passing the selection back
           Form top_form = new Form("TopForm");
           // The list sits in its own POST form named and identified as "TopForm", so the
           // checkboxes can be found through it.
           top_form.addAttribute("method", "POST");
           // The passback link calls fncPopulatePattern with the target field name, defaulting to
           // "entity" when entityfield is absent, and the form name. Both are JavaScript-encoded
           // because they come from the request.
           top_form.addElement(top_table).addElement(new P()).addElement(
               new Center( new A().setHref("javascript:fncPopulatePattern('" +
                   (entity_name != null ? SecurityUtils.encodeJavaScript(entity_name) : "entity") + "','" +
                   SecurityUtils.encodeJavaScript(entity_form_name) + "')").addElement(new IMG(ImageResourceProvider.getImage("PASSBACK")).setBorder(0)).addElement(new BR()).addElement(Localization.getGTPString(language, "ACTION_USER_ADD"))));

           top_form.setID("TopForm");
           root.addElement(top_form);
         } catch(Exception e) {
             // Generate a general error message
           GTPException gtpException = new GTPException(data, "User's Entities", e);
           // Any failure while building the list returns only the error rendering, so the caller
           // gets no search form.
           return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
         }
         
         // The timing is stopped, printed with the user's company and released under the label
         // used at the start.
         profiler.stop(this.getClass(), "SearchEntityListPortlet");      
	     profiler.print(this.getClass(), "SearchEntityListPortlet", "Search list (" + ((GTPUser) data.getUser()).getCompany() + ") ");
	     profiler.release(this.getClass(), "SearchEntityListPortlet");
         
		// The container holds the search form and the list form, in that order.
		return new ElementContainer(root);
	}
}
