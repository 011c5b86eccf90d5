package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.CodeData;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.ListComparator;
import com.oblatro.portal.common.tools.ListElement;
import com.oblatro.portal.common.tools.ListElementSet;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.html.A;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Option;
import org.apache.ecs.html.P;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds the HTML popups for searching static data, such as phrases and program
 * counterparties, including their search inputs, result grids and add buttons.
 */
public class GetStaticDataPopup extends AjaxAction
{
	/**
	 * Logger for this class
	 */
	private static final Logger LOG = LoggerFactory.getLogger (GetStaticDataPopup.class);

	/**
	 * Generates a searchable list of phrases
	 * @param data RunData
	 * @return A HTML structure (String)
	 */
	private String listOfPhrases (final RunData data)
	{
		final GTPUser user = (GTPUser)data.getUser();
		final String language = user.getLanguage();
		final ParameterParser params = data.getParameters();
		String abbvNameField = "abbv_name";
		final String productCode = params.getString ("productcode");
		final String categoryValue = params.getString ("category");
		List entities = new ArrayList();

		try 
		{
			if(user.hasEntities())
			{
				entities = Entity.retrieveFromCompany (Integer.toString(user.getCompanyId()));
			}
		} 
		catch (GTPException e) 
		{
			LOG.error("Rundata: " + data, e);
		}

		final Div root = new Div();
		final String option = params.getString ("option");
		final String overrideAbbvName = params.getString("override_abbv_name_field");

		if(overrideAbbvName != null)
		{
			abbvNameField = overrideAbbvName;
		}

		final String rootID = option + "data"; // unique attribute
		final String gridID = rootID + "_grid";
		root.setID (rootID);
		final String dimensions = params.getString ("dimensions");

		// Setup custom dimensions if any, otherwise use the default ones.
		if(dimensions != null)
		{
			root.setStyle(dimensions + "overflow:auto;position:relative");
		}

		final Div searchInputs = new Div();
		searchInputs.setClass("popupSearchInputs");

		// Show search authorized hint
		if(JetspeedResources.getBoolean ("lists.show.hint", true))
		{
			final P searchHelp = new P();
			searchHelp.setClass("searchhelp");
			searchHelp.addElement (Localization.getString (
					language,
					"LIST_HELP_SDATA"
			));
			searchInputs.addElement (searchHelp);
		}

		final FormFieldRow abbvNameInputRow = new FormFieldRow (
				abbvNameField,
				Localization.getString (
						language,
						"XSL_JURISDICTION_ABBV_NAME"
				)
		);
		abbvNameInputRow.addElement (new TextBox (abbvNameField));
		if(!entities.isEmpty()){
					
		final FormFieldRow entityRow = new FormFieldRow ("search_entity",
				Localization.getGTPString (
						language,
						"ENTITY_LABEL"
				));
		final TextBox e = new TextBox ("search_entity");
		e.addAttribute ("size", 35);
		e.addAttribute ("maxlength", 35);
		e.addAttribute ("dojoType", "dijit.form.ValidationTextBox");
			final IMG aEntity = (IMG)(new IMG(ImageResourceProvider.getImage ("SEARCH"))
			.setBorder (0));
		aEntity.setTitle ((Localization.getGTPString (
						language,
						"ACTION_USER_ENTITY"
		)));
		aEntity.setAlt ((Localization.getGTPString (
						language,
						"XSL_ALT_ENTITY"
		)));
		entityRow.addElement ((e));
		final A anchorEntity = new A ().setHref ("javascript:oblatro.showEntityDialog('entity',\"['search_entity']\",'*','USER', '"  + ((GTPUser)data.getUser()).getCompany_abbv_name() + "', '','', 'width:650px;height:350px;', '" 
                + Localization.getGTPString (language, "TABLE_SUMMARY_ENTITIES_LIST") + "','','true','')")
		.addElement (aEntity);
		entityRow.addElement (anchorEntity);
		searchInputs.addElement (entityRow);
		}
		
		
		// Let the customers filter their phrases by phrase type and product code/ category, but not the bank operators
		if(GTPSecurity.isCustomer (data) && ("LC".equals (productCode) || "SI".equals (productCode)))
		{
			final FormFieldRow phraseTypeRow = new FormFieldRow (
					"phrase_type",
					Localization.getGTPString (
							language,
							"XSL_SYSTEMFEATURES_PHRASE_TYPE"
					)
			);
			final FilteringSelect phraseTypes = new FilteringSelect ("phrase_type");
			phraseTypes.addAttribute("onChange", "oblatro.togglePhraseProducts()");

			// Add the leading wildcard or empty option
			if(DefaultResourceProvider.ASTERISK_AVAILABLE_IN_PHARSE_TYPE) 
			{
				Option emptyOption = (Option)new Option ("*").addElement("*");
				phraseTypes.addElement(emptyOption);
			}
			else 
			{
				Option emptyOption = (Option)new Option ("").addElement(" ");
				phraseTypes.addElement(emptyOption);
			}
			ListComparator tmpComparator = null;

			tmpComparator = new ListComparator ("long_desc", "code_val", true);

			ListElementSet tmpSet = null;

			try 
			{
				tmpSet = CodeData.retrieveCodeData
				(
					data,
					"00001",
					Integer.toString (((GTPUser)data.getUser()).getCompanyId()),
					((productCode != null) ? productCode : "*"),
					"*",
					"C047",
					((GTPUser)data.getUser()).getLanguage(),
					tmpComparator
				);

				String codeValue = null;
				String codeDescription = null;

				tmpSet.sort (tmpComparator);

				final Iterator itr = tmpSet.elements();

				while (itr.hasNext()) 
				{
					final ListElement phraseElement = (ListElement)itr.next();

					codeValue = (String)phraseElement.getData ("code_val", "");
					codeDescription = (String)phraseElement.getData ("long_desc", "");

					if((("01".equals (codeValue)) && GTPSecurityCheck.hasPermission (
							((GTPRunData)data).getUserAcl(), 
							"sy_static_phrase_access", 
							Utils.getUserEntities (data)))
							||
							(("02".equals (codeValue)) && GTPSecurityCheck.hasPermission (
									((GTPRunData)data).getUserAcl(),
									"sy_dynamic_phrase_access",
									Utils.getUserEntities (data))))
					{
						Option newOption = (Option)new Option (codeValue).addElement (codeDescription);
						
						phraseTypes.addElement (newOption);
					}
				}
			} 
			catch (GTPException e) 
			{
				LOG.error("Rundata: " + data, e);
			}

			phraseTypes.addAttribute ("size", "35");
			phraseTypes.addAttribute ("maxlength", "35");

			phraseTypeRow.addElement (phraseTypes);
			searchInputs.addElement (phraseTypeRow);

			// Get the list of products
			final FormFieldRow productRow = new FormFieldRow (
					"productcode",
					Localization.getGTPString (
							language,
							"XSL_SYSTEMFEATURES_PHRASE_PRODUCT"
					)
			);
			final FilteringSelect product = new FilteringSelect ("productcode");
			product.addAttribute("onChange", "oblatro.togglePhraseCategory()");
			if(DefaultResourceProvider.ASTERISK_AVAILABLE_IN_PHARSE_TYPE)
			{
				Option emptyOption = (Option)new Option ("*").addElement("*");
				product.addElement(emptyOption);
			}
			String prodCode = null;
			String prodDesc = null;
			final SortedMap<String, String> prodMap = new TreeMap<String, String>();
			
			final Iterator it = ProductFactory.getAvailableProductsIterator();

			// Sort the available products by their description
			while(it.hasNext()) 
			{
				prodCode = (String) it.next();
				prodDesc = Localization.getDecode(language, "N001",prodCode);
				prodMap.put(prodDesc,prodCode);
			}
		
			
			final Iterator itr = prodMap.keySet().iterator();
			while (itr.hasNext()) 
			{
				prodCode = prodMap.get(itr.next());
				// display the products where he can create the phrases
				
				if(GTPSecurityCheck.hasProductPermission (
						((GTPRunData)data).getUserAcl(),
						"03",
						productCode,
						null,
						entities))
				{
					final Option newOption = (Option)new Option (prodCode).addElement (Localization.getDecode (language, "N001",
							prodCode));
					
						if(StringUtils.equals(prodCode,productCode)){
							newOption.addAttribute("selected","selected");
						}
						if(DefaultResourceProvider.ASTERISK_AVAILABLE_IN_PHARSE_TYPE)
						{
							product.addElement (newOption);
						}
				}
			}

			product.addAttribute ("size", "35");
			product.addAttribute ("maxlength", "35");

			productRow.addElement (product);
			searchInputs.addElement (productRow);

			// Get the list of categories
			final FormFieldRow categoryRow = new FormFieldRow (
					"category",
					Localization.getGTPString (
							language,
							"XSL_SYSTEMFEATURES_PHRASE_CATEGORY"
					)
			);
			final FilteringSelect category = new FilteringSelect ("category");

			// Write list of categories
			tmpComparator = null;
			tmpComparator = new ListComparator ("long_desc", "code_val", true);

			ListElementSet tmpSet1 = null;

			try 
			{
				tmpSet1 = CodeData.retrieveCodeData
				(
					data,
					"00001",
					Integer.toString (((GTPUser)data.getUser()).getCompanyId()),
					((productCode != null) ? productCode : "*"),
					"*",
					"C048",
					((GTPUser)data.getUser()).getLanguage(),
					tmpComparator
				);

				String codeValue = null;
				String codeDescription = null;

				tmpSet1.sort (tmpComparator);

				final Iterator itr1 = tmpSet1.elements();

				while (itr1.hasNext()) 
				{
					final ListElement categoryElement = (ListElement)itr1.next();

					codeValue = (String)categoryElement.getData ("code_val", "");
					codeDescription = (String)categoryElement.getData ("long_desc", "");
					final Option newOption = (Option)new Option (codeValue).addElement (codeDescription);
					if(StringUtils.equals(categoryValue,codeValue)){
						newOption.addAttribute("selected","selected");
					}
					if(DefaultResourceProvider.ASTERISK_AVAILABLE_IN_PHARSE_TYPE)
					{
						category.addElement (newOption);
					}
				}
			} 
			catch (GTPException e) 
			{
				LOG.error("Rundata: " + data, e);
			}

			category.addAttribute ("size", "35");
			category.addAttribute ("maxlength", "35");

			categoryRow.addElement (category);
			searchInputs.addElement (categoryRow);
		}
		else if(GTPSecurity.isCustomer (data))
		{
			// Hidden product code field
			final FormFieldRow productRow = new FormFieldRow (
					"prodCode",
					Localization.getGTPString (
							language,
							"XSL_SYSTEMFEATURES_PHRASE_PRODUCT"
					),
					"display:none;"
			);

			final TextBox product = new TextBox ("prodCode");
			product.addAttribute ("size", "20");
			product.addAttribute ("maxlength", "35");
			product.addAttribute ("style", "display:none;");
			product.addAttribute ("value",ConvertTools.filterNull(productCode));

			productRow.addElement (product);
			searchInputs.addElement (productRow);
		}

		// Search field(s)
		final FormFieldRow descriptionInputRow = new FormFieldRow (
				"descriptionField",
				Localization.getString (
						language,
						"DESCRIPTION"
				)
		);
		descriptionInputRow.addElement (new TextBox ("descriptionField"));

		final DojoButton submitButton;

		// Submit button
		submitButton = new DojoButton (Localization.getString (
						language,
						"ACTION_USER_SEARCH")
		);

		submitButton.addAttribute ("onclick", "oblatro.getAjaxSearchData('" + gridID 
									+ "',['" + abbvNameField + "','search_entity','phrase_type','productcode','category','descriptionField'],'phrase'," 
									+  params.getString("fields") + ")");

		final FormFieldRow submitButtonRow = new FormFieldRow();
		submitButtonRow.addElement (submitButton);

		searchInputs.addElement (abbvNameInputRow);
		searchInputs.addElement (descriptionInputRow);
		searchInputs.addElement (submitButtonRow);
		searchInputs.addElement (new BR());

		root.addElement (searchInputs);

		// Setup grid table
		final DataGridHeader[] headers = new DataGridHeader[9];

		if(GTPSecurity.isCustomer (user))
		{
			final DataGridHeader entityHeader = new DataGridHeader (
	    			"SEARCH_ENTITY",
	    			"20%",
					Localization.getGTPString (language, "ENTITY")
			);
			if(entities.isEmpty()){
				entityHeader.addAttribute("hidden", "true");
			}
			headers[0] = entityHeader;
			headers[1] = new DataGridHeader (
					"ABBVNAMELINK",
					"20%",
					Localization.getGTPString (language, "ABBVNAME"),
					"oblatro.grid.formatHTML"
			);
			headers[2] = new DataGridHeader (
					"DESCRIPTION",
					"20%",
					Localization.getGTPString (language, "DESCRIPTION")
			);
			headers[3] = new DataGridHeader(
					"PHRASE_TYPE",
					"15%",
					Localization.getGTPString (
							language,
							"PHRASE_TYPE"
						)
			);
			headers[4] = new DataGridHeader(
					"PRODUCTCODE",
					"20%",
					Localization.getGTPString (
							language,
							"PRODUCTCODE"
						)
			);
			headers[5] = new DataGridHeader(
					"CATEGORY",
					"15%",
					Localization.getGTPString (
							language,
							"CATEGORY"
						)
			);
			final DataGridHeader phraseType = new DataGridHeader(
					"PHRASE_TYPE_HIDDEN",
					"5%",
					Localization.getGTPString (
							language,
							"PHRASE_TYPE"
						)
			);
			phraseType.addAttribute("hidden", "true");
			headers[6] = phraseType;
			final DataGridHeader hiddenProdCode = new DataGridHeader(
					"PRODUCT_CODE_HIDDEN",
					"5%",
					Localization.getGTPString (
							language,
							"PRODUCTCODE"
						)
			);
			hiddenProdCode.addAttribute("hidden", "true");
			headers[7] = hiddenProdCode;
			final DataGridHeader categoryType = new DataGridHeader(
					"CATEGORY_TYPE_HIDDEN",
					"5%",
					Localization.getGTPString (
							language,
							"CATEGORY"
						)
			);
			categoryType.addAttribute("hidden", "true");
			headers[8] = categoryType;
			
		}
		else
		{
			headers[0] = new DataGridHeader (
					"ABBVNAMELINK",
					"25%",
					Localization.getGTPString (language, "ABBVNAME"),
					"oblatro.grid.formatHTML"
			);
			headers[1] = new DataGridHeader (
					"DESCRIPTION",
					"25%",
					Localization.getGTPString (language, "DESCRIPTION"),
					"oblatro.grid.formatSimpleHTML"
			);
			headers[2] = new DataGridHeader (
					"TEXT",
					"25%",
					Localization.getGTPString (language, "TEXT"),
					"oblatro.grid.formatSimpleHTML"
			);
		}

		final Map customAttributes = new HashMap ();
		customAttributes.put ("caption", Localization.getString (language, "TABLE_SUMMARY_PHRASES_LIST"));
		customAttributes.put ("loadingMessage", Localization.getString (language, "TABLE_LOADING_PHRASE_DATA"));
		customAttributes.put ("noDataMessage", Localization.getString (language, "TABLE_NO_PHRASE_DATA"));
		customAttributes.put ("rowsPerPage", "5");
		customAttributes.put ("plugins", "{ paginationEnhanced: {descriptionField: true,sizeSwitch: false,pageStepper: true,gotoButton: true,maxPageStep: 7,position: ' top '}}");
		customAttributes.put ("escapeHTMLInData", "false");

		final EnhancedDataGrid grid = new EnhancedDataGrid (gridID, headers, customAttributes);
		root.addElement (grid);

		// Do not display the button if the user does not have the permission
		if(GTPSecurityCheck.hasPermission (((GTPRunData)data).getUserAcl(), "sy_popup_phrase_add", 
				((GTPUser)data.getUser()).getEntities()))
		{
			final String FIELDS = params.getString ("fields");

			final StringBuilder addData = new StringBuilder();
			addData.append ("oblatro.populateStaticDataDialog('phrase', 'ADD_FEATURES',");
			addData.append ("&quot;");
			addData.append (FIELDS);
			addData.append ("&quot;");
			addData.append(", '");
			addData.append(data.getScreen());
			addData.append("'");

			if (params.containsKey ("productcode"))
			{
				addData.append(",'");
				addData.append (params.getString ("productcode"));
				addData.append ("'");
			}

			addData.append(");");

			if(GTPSecurity.isBank (user) || GTPSecurityCheck.hasPermission (
							((GTPRunData)data).getUserAcl(),
							"sy_static_phrase_access",
							((GTPUser)data.getUser()).getEntities()) ||
							(GTPSecurityCheck.hasPermission (
							((GTPRunData)data).getUserAcl(),
							"sy_dynamic_phrase_access",
							((GTPUser)data.getUser()).getEntities()) &&
							("LC".equals (productCode) || "SI".equals (productCode))))
			{
				final Div container = new Div();
				container.setClass ("menu clear");
	
				final DojoButton addBankButton = new DojoButton (Localization.getString (language, 
						"TABLE_ADD_NEW_PHRASE"));
				addBankButton.addAttribute ("onclick", addData.toString());
				container.addElement (addBankButton);
				root.addElement (container);
			}
		}

		return root.toString();
	}

	/**
	 * Generates a searchable list of Programme Counterparties
	 * @param data RunData
	 * @return A HTML structure (String)
	 */
	private String listOfProgramCpty(final RunData data)
	{
		final GTPUser user = (GTPUser)data.getUser();
		final String language = user.getLanguage();
		final ParameterParser params = data.getParameters();

		final Div root = new Div();
		final String option = params.getString ("option");
		final String rootID = option + "data"; // unique attribute
		// normalize ID for use as a JavaScript variable name
		final String gridID = ConvertTools.normalizeJavascriptVariableName(rootID + "_grid");
		root.setID (rootID);
		final String dimensions = params.getString ("dimensions");

		// Setup custom dimensions if any, otherwise use the default ones.
		if(dimensions != null)
		{
			root.setStyle(dimensions + "overflow:auto;position:relative");
		}

		final FormFieldRow abbvNameInputRow = new FormFieldRow (
				"abbv_name",
				Localization.getString (
						language,
						"XSL_JURISDICTION_ABBV_NAME"
				)
		);
		final TextBox name = new TextBox ("abbv_name");
		name.setID ("prgm_cpty_popup");
		name.addAttribute ("size", "5");
		abbvNameInputRow.addElement (name);


		final DojoButton submitButton;

		// Submit button
		submitButton = new DojoButton (Localization.getString (language,
				"ACTION_USER_SEARCH"));

		submitButton.addAttribute("onclick","oblatro.grid.filter(dijit.byId('"
											+ gridID + "'), ['ABBVNAME'], ['prgm_cpty_popup']);");

		final FormFieldRow submitButtonRow = new FormFieldRow();

		submitButtonRow.addElement (submitButton);

		abbvNameInputRow.addElement (submitButton);

		root.addElement (abbvNameInputRow);
		LOG.info("Setup Grid table");
		// Setup grid table
		final DataGridHeader[] headers = new DataGridHeader[3];
		
			headers[0] = new DataGridHeader (
					"ID",
					"1%",
					"ID"
			);
			headers[0].addAttribute("hidden", "true");

			headers[1] = new DataGridHeader (
					"ABBVNAME",
					"15%",
					Localization.getGTPString (language, "ABBVNAME"),
					"oblatro.grid.formatHTML"
			);
			headers[2] = new DataGridHeader (
					"NAME",
					"15%",
					Localization.getGTPString (language, "NAME")
			);
		
		LOG.info("Prepare custom attributes");	
		final Map customAttributes = new HashMap ();
		customAttributes.put ("caption", Localization.getString (language, "TABLE_PROGRAM_CPTY_LIST"));
		customAttributes.put ("loadingMessage", Localization.getString (language, "TABLE_LOADING_PRGM_CPTY_DATA"));
		customAttributes.put ("noDataMessage", Localization.getString (language, "TABLE_NO_PRGM_CPTY_DATA"));
		customAttributes.put ("autoHeight", "10");
		customAttributes.put ("selectionMode", "multiple");
		customAttributes.put ("plugins","{indirectSelection: {headerSelector: 'true',width: '30px',styles: 'text-align: center;'}, paginationEnhanced: {pageSizes: ['10','25','50','100'],description: true,sizeSwitch: true,pageStepper: true,gotoButton: true,maxPageStep: 7,position: ' top '}}");
		customAttributes.put ("class", "grid linkableGrid");
		customAttributes.put ("keepSelection", "true");

		final EnhancedDataGrid grid = new EnhancedDataGrid (gridID, headers, customAttributes);
		root.addElement (grid);

		final String FIELDS = params.getString ("fields");
		
		final StringBuilder addData = new StringBuilder();
		addData.append ("oblatro.populateStaticDataDialog('programCounterparty', 'ADD_FEATURES',");
		addData.append ("&quot;");
		addData.append (FIELDS);
		addData.append ("&quot;");
		addData.append(", '");
		addData.append(data.getScreen());
		addData.append("'");
		addData.append(");");
		
				final Div container = new Div();
	
				final DojoButton addPCButton = new DojoButton (Localization.getString (language, 
						"XSL_ACTION_SUBMIT"));
				addPCButton.addAttribute ("id","prgrmCptySubmit");
				addPCButton.addAttribute("onclick", "oblatro.fetchPrgmCptyRecords(dijit.byId('programCounterpartydata_grid'))");
				container.addElement (addPCButton);
				
				final DojoButton cancelPCButton = new DojoButton (Localization.getString (language,
						"XSL_ACTION_CANCEL"));
				cancelPCButton.addAttribute("onclick", "oblatro.closeCounterPartiesListGrid(dijit.byId('programCounterpartydata_grid'))");
				container.addElement (cancelPCButton);
				
				root.addElement (container);
			
		
		return root.toString();
	}
}
