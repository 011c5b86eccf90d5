/*
 * Renders a loan's actual activities history, but only when the request's product code is "LN";
 * for any other code it returns null, which renders nothing. The content is a search form with one
 * effective date range row, followed by a grid whose store loads from the loan activities action
 * URL using the reference as "ref_id". The overridden search form builder wraps the given rows in
 * a dijit form and adds a security token and a hidden "ajaxoption" field. It also copies non-blank
 * screen binding and method parameters into hidden fields, renaming "referenceid" to "ref_id", and
 * adds a submit button.
 */
package com.oblatro.portal.product.ln.portlets;

import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.GTPScreen;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.DoubleDateTextBox;
import com.oblatro.portal.common.widgets.dijit.form.HiddenField;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.security.GTPUser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Script;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Loan Actual Activities History Portlet
 *
 */
public class LoanActivitiesHistoryPortlet extends ActionPortlet
{
	private static final Logger LOG = LoggerFactory.getLogger(LoanActivitiesHistoryPortlet.class);
	
	/** The loan actual activities data url. */
	private static String GET_LOAN_ACTUAL_ACTIVITIES_DATA_URL = EngineContext.getContextPath() +  EngineContext.getServletPath() + "/screen/AjaxScreen/action/LoanActivitiesHistoryAction";

	/**
	 * This parameter name is used both in the store URL and for the renamed hidden field, so the
	 * action receives the reference under one name either way.
	 */
	private final static String REF_ID = "ref_id";

	@Override
	public ConcreteElement getContent(RunData data)
	{
		LOG.info("Invoking: LoanActivitiesHistoryPortlet.getContent() .");
		
		final GTPUser gtpUser = ( GTPUser )data.getUser();
		final String language = gtpUser.getLanguage();
		final String productCode = data.getParameters().getString("productCode");
		final String referencId = data.getParameters().getString("referenceid");
		
		// Comparing from the literal side means a missing product code just fails the test instead
		// of throwing.
		if ("LN".equals(productCode))
		{
			ElementContainer root = new ElementContainer();
			
			// SearchForm
			buildSearchFrom(data, language, root);
			
			// If no reference was sent, encoding yields null and the query becomes "?ref_id=null".
			final DataStore store = new ItemFileReadStore("actualActivitiesHistoryStore", GET_LOAN_ACTUAL_ACTIVITIES_DATA_URL + "?ref_id=" + encodeQueryValue(referencId));
			final DataGridHeader[] headers = new DataGridHeader[8];
			
			// Each header's first argument is the JSON field name the grid reads from the store's
			// rows; the comparator keys below must use the same names.
			final DataGridHeader releaseDateHeader = new DataGridHeader("releaseDate", "6em", Localization.getGTPString(language, "RELEASE_DATE"));
			releaseDateHeader.addAttribute("classes","align-center");
			headers[0] = releaseDateHeader;
			
			final DataGridHeader effectiveDateHeader = new DataGridHeader("effectiveDate", "6em", Localization.getGTPString(language, "EFFECTIVE_DATE"));
			effectiveDateHeader.addAttribute("classes","align-center");
			headers[1] = effectiveDateHeader;
			
			final DataGridHeader descriptionHeader = new DataGridHeader("description", "20%", Localization.getGTPString(language, "DESCRIPTION"));
			descriptionHeader.addAttribute("classes", "align-center");
			headers[2] = descriptionHeader;

			// The amount columns are right-aligned so that figures line up.
			final DataGridHeader globalAmountHeader = new DataGridHeader("globalAmount", "10em", Localization.getGTPString(language, "GLOBAL_AMOUNT"));
			globalAmountHeader.addAttribute("classes", "align-right");
			headers[3] = globalAmountHeader;
			
			final DataGridHeader globalCapitalAmountHeader = new DataGridHeader("globalCapital", "10em", Localization.getGTPString(language, "GLOBAL_CAPITAL_AMOUNT"));
			globalCapitalAmountHeader.addAttribute("classes", "align-right");
			headers[4] = globalCapitalAmountHeader;
			
			final DataGridHeader globalInterestAmountHeader = new DataGridHeader("globalInterest", "10em", Localization.getGTPString(language, "GLOBAL_INTEREST"));
			globalInterestAmountHeader.addAttribute("classes", "align-right");
			headers[5] = globalInterestAmountHeader;

			final DataGridHeader globalPrincipalAmountHeader = new DataGridHeader("globalPrincipal", "10em", Localization.getGTPString(language, "GLOBAL_PRINCIPAL"));
			globalPrincipalAmountHeader.addAttribute("classes", "align-right");
			headers[6] = globalPrincipalAmountHeader;
  
			final DataGridHeader tnxDescriptionHeader = new DataGridHeader("transactionDescription", "20%", Localization.getGTPString(language, "TRANSACTION_DESCRIPTION"));
			tnxDescriptionHeader.addAttribute("classes", "align-center");
			headers[7] = tnxDescriptionHeader;
			
			final Map<String, String> customAttributes = new HashMap<String, String>();
			customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_ACTUAL_ACTIVITIES_DATA"));
			
	        // Date columns use the date sorter and amount columns use the amount sorter, so they
	        // sort by value rather than as plain text. Both description columns are left to the
	        // grid's default sorting.
	        final Map<String, String> comparators = new HashMap<String, String>();
	        comparators.put("releaseDate", "oblatro.grid.sortDateColumn");
	        comparators.put("effectiveDate", "oblatro.grid.sortDateColumn");
	        comparators.put("globalAmount", "oblatro.grid.sortAmountColumn");
	        comparators.put("globalCapital", "oblatro.grid.sortAmountColumn");
	        comparators.put("globalInterest", "oblatro.grid.sortAmountColumn");
	        comparators.put("globalPrincipal", "oblatro.grid.sortAmountColumn");
            // The comparators are registered under the same grid id that the grid is created with
            // on the next line.
            addGridComparator(data, "actualActivitiesHistoryGrid", comparators);
			final EnhancedDataGrid grid = new EnhancedDataGrid("actualActivitiesHistoryGrid", store, headers, customAttributes);
			root.addElement(grid);
			
			LOG.info("Exiting: LoanActivitiesHistoryPortlet.getContent() .");		
			return (root);
		}
		// A null return tells the caller not to render this portlet for non-loan products.
		LOG.info("Returning null will NOT render 'Loan Actual Activities (History)' Portlet");
		LOG.info("Exiting: LoanActivitiesHistoryPortlet.getContent().");
        return null;        
	}

	@Override
	public void init() throws PortletException
	{
		super.init();
	}

	private static String encodeQueryValue(String value)
	{
		if (value == null)
		{
			return null;
		}
		try
		{
			return URLEncoder.encode(value, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * The data URL is passed where getSearchForm expects its ajaxoption, so that URL becomes the
	 * value of the hidden "ajaxoption" field.
	 */
	private void buildSearchFrom(RunData data, String language, ElementContainer root)
	{
		data.getUser();
	
		FormFieldRow[] searchFormRows = new FormFieldRow[1];
		
		// Row POST DATE 
		FormFieldRow postDateRow = new FormFieldRow("effective_date", Localization.getGTPString(language, "LOAN_EFFECTIVE_DATE_FROM"));
		// One widget covers both ends of the date range: its first argument is the name prefix for
		// the effective date fields and its second is the label for the upper bound.
		DoubleDateTextBox postDateFrom = new DoubleDateTextBox("effective_date_",
																Localization.getGTPString(language, "DATETO_LABEL"));
		postDateRow.addAttribute("size", "20");
		postDateRow.addAttribute("maxlength", "20");
		postDateRow.addElement(postDateFrom);
		searchFormRows[0] = postDateRow;

	    root.addElement(getSearchForm(searchFormRows, GET_LOAN_ACTUAL_ACTIVITIES_DATA_URL, data, false));
	}
	
	@Override
	protected ElementContainer getSearchForm(FormFieldRow[] fields, String ajaxoption, RunData data, boolean isExpanded)
	{
		final ParameterParser params = data.getParameters();
		final GTPUser gtpUser = (GTPUser) data.getUser();
	    final String language = gtpUser.getLanguage();

        final Div searchFormContainer = new Div();
        searchFormContainer.setClass("widgetContainer");
        searchFormContainer.setStyle("margin-top:40px;");
	    final Script searchFormScript = new Script();
	    // The client-side loan activity inquiry module is loaded once dojo is ready; the markup
	    // gives the form no handler of its own.
	    searchFormScript.addElement("dojo.ready(function(){dojo.require('oblatro.binding.loan.loan_activity_inquiry');});");

	    searchFormContainer.addElement(searchFormScript);
	    
	    final Div searchForm = new Div();
	    // This id is distinct from the "TransactionSearchForm" name used by other history
	    // portlets.
	    searchForm.setID("TransactionSearchForm1");
	    searchForm.addAttribute("dojoType", "dijit.form.Form");
	    searchForm.setClass("validate");

	    // Rows are added in array order, before the hidden fields and the submit row.
	    for (int x = 0; x < fields.length; x++)
	    {
	    	searchForm.addElement(fields[x]);
	    }

			
		try
		{
			// If token generation fails, the error is only logged and the form is still built
			// without a token field.
			HiddenField token = new HiddenField("token");
			token.setValue(SecurityUtils.generateSecurityToken(data));
			searchForm.addElement( token );
		} 
		catch (GTPException e) 
		{
			LOG.error("Error in gnerating the token", e);
		}
		
		// add ajax option
		TextBox ajaxoptionField = new TextBox("ajaxoption");
		ajaxoptionField.setType("hidden");
		ajaxoptionField.setName("ajaxoption");
		ajaxoptionField.setValue(ajaxoption);
		searchForm.addElement(ajaxoptionField);

		//add hidden parameters
		final GTPScreen gtpScreen = GTPRequestActionBinder.getGTPScreen(data.getScreen());
		final List<String> parameters = new ArrayList<String>();
		parameters.addAll(gtpScreen.getBindingParameters());
		parameters.addAll(gtpScreen.getMethodParameters());
		
		final Iterator<String> ite = parameters.iterator();
		while (ite.hasNext())
		{
			String key = ite.next();
			String value = params.getString(key);
			// Parameters that are null, empty or "-" are dropped, so only real values are carried
			// over.
			if (value != null && !"".equals(value) && !"-".equals(value))
			{
				
				// The reference is renamed to match the "ref_id" name that the grid store's query
				// uses.
				if ("referenceid".equals(key)){
					searchForm.addElement(new TextBox(REF_ID).setType("hidden").setName(REF_ID).setValue(value));
				}
				else{
					searchForm.addElement(new TextBox(key).setType("hidden").setName(key).setValue(value));
				}
			}
		}
				
		// Row containing the submit button
		FormFieldRow submitButtonRow = new FormFieldRow("searchButton", "");
		
		final DojoButton searchButton = new DojoButton(Localization.getGTPString(language, "ACTION_USER_SEARCH"));
		searchButton.setID("searchButton");
		// The button submits the form, and the submission is left to the loaded client module.
		searchButton.addAttribute("type", "submit");
		submitButtonRow.addElement(searchButton);
		searchForm.addElement(submitButtonRow);

		// The POST method is set as an attribute on the div, which the dijit form reads.
		searchForm.addAttribute("method", "POST");		
		searchFormContainer.addElement(searchForm);
		return new ElementContainer(searchFormContainer);
	}
}
