package com.oblatro.portal.systemfeatures.customer.portlets;
import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.CodeData;
import com.oblatro.portal.common.tools.ExportListTable;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.ListComparator;
import com.oblatro.portal.common.tools.ListElement;
import com.oblatro.portal.common.tools.ListElementSet;
import com.oblatro.portal.common.tools.StaticDataUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.DojoDropDownButton;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Option;
import org.apache.ecs.html.Span;
import org.apache.ecs.html.Table;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomerSystemFeaturesListPortlet extends ActionPortlet {

	private static final Logger LOG = LoggerFactory.getLogger(CustomerSystemFeaturesListPortlet.class);

	private static String USER_PHRASES_REQUEST = "USRPHRASES";

	private static String USER_PRODUCT_REQUEST = "USRPRODUCT";

	private static String SCREEN_NAME = "";

	private static String GET_CUSTOMER_DATA_URL = EngineContext
			.getContextPath()
			+ EngineContext.getServletPath()
			+ "/screen/AjaxScreen/action/CustomerSystemSearchAction";

	/*-----------function to build Phrase Maintenance table-------------*/
	public ElementContainer maintainPhrases(RunData data) {
		SCREEN_NAME = data.getScreen();
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String exportList = data.getParameters().getString("export_list");

		if (exportList == null) {
			exportList = "";
		}

		ElementContainer root = new ElementContainer();

		List entities = new ArrayList();
		try {
			entities = Entity.retrieveFromCompany(Integer.toString(user
					.getCompanyId()));
			// Export List to CSV or XLS
			if (exportList.equals("csv") || exportList.equals("xls")) {
				JSONObject jsonData;
				Table table;
				OutputStream output;

				List<String> arrayList = new ArrayList<String>();
				if (!entities.isEmpty())
					arrayList.add("ENTITY");
				arrayList.add("ABBVNAME");
				arrayList.add("DESCRIPTION");
				arrayList.add("PRODUCTCODE");
				arrayList.add("PHRASE_TYPE");
				arrayList.add("CATEGORY");
				if (exportList.equals("csv")) {
					jsonData = getPhraseJSON(data);
					table = JSONUtils.toTable(jsonData, language, arrayList);
					// displaying table with selected file format
					ExportListTable.exportTable(data, table, "csv");
				} else if (exportList.equals("xls")) {
					data.getResponse().setContentType("application/vnd.ms-excel");
					data.getResponse().setHeader("Content-Disposition","attachment; filename=inquiry.xls");
					output = data.getResponse().getOutputStream();
					jsonData = getPhraseJSON(data);
					JSONUtils.toXLS(jsonData, language, output, arrayList);
				}
			}
		} catch (GTPException e) {
			LOG.error("Maintain Phrases", e);
			new GTPException(data, "Maintain Phrases", e).toECS(language,"ERROR_MSG_GLOGAL_LIST");
		} catch (IOException e) {
			LOG.error("Maintain Phrases", e);
			new GTPException(data, "Maintain Phrases", e).toECS(language,"ERROR_MSG_GLOGAL_LIST");
		}

		String phraseTypesProductMap = "";
		String productCategoryMap = "";

		try {
			String phraseTypeProdMapXml = StaticDataUtils
					.buildPhraseTypeProductMap(data, null, false);
			phraseTypeProdMapXml = "<avail_products>" + phraseTypeProdMapXml
					+ "</avail_products>";
			phraseTypesProductMap = StaticDataUtils.getPhraseTypeProductMap(
					data, phraseTypeProdMapXml, language);

			String prodCategoryMapXml = StaticDataUtils
					.buildPhraseProductCategoryMap(data, null, false);
			productCategoryMap = StaticDataUtils
					.getProductCategoryMap(prodCategoryMapXml);
		} catch (GTPException e) {
			LOG.error("Maintain Phrases", e);
			new GTPException(data, "Maintain Phrases", e).toECS(language,"ERROR_MSG_GLOGAL_LIST");
		}

		Div scripts = new Div();
		scripts.addElement("<script>dojo.ready(function(){"
				+ "oblatro._config = oblatro._config || {};"
				+ "dojo.mixin(oblatro._config, {"
				+ "phraseTypesProductMap : " + phraseTypesProductMap + ","
				+ "productCategoryMap :  " + productCategoryMap + "}); "
				+ "}); </script>");

		root.addElement(scripts);

		// Search Form Fields
		FormFieldRow[] searchFormRows = new FormFieldRow[6];
		if (!entities.isEmpty()) {
			searchFormRows = new FormFieldRow[7];
		}

		int index = 0;
		// Entity
		if (!entities.isEmpty()) {
			// Entity (with search dialog)
			FormFieldRow entityRow = new FormFieldRow("search_entity",
					Localization.getGTPString(language, "ENTITY_LABEL"));
			TextBox entity = new TextBox("search_entity");
			entity.addAttribute("size", 35);
			entity.addAttribute("maxlength", 35);
			entity.addAttribute("dojoType", "dijit.form.ValidationTextBox");
			// Add search icon
			IMG aEntity = new IMG(ImageResourceProvider.getImage("SEARCH"))
					.setBorder(0);
			aEntity.setTitle(Localization.getGTPString(language,
					"ACTION_USER_ENTITY"));
			aEntity.setAlt(Localization.getGTPString(language,
					"XSL_ALT_ENTITY"));
			entityRow.addElement(entity);
			A anchorEntity = new A()
					.setHref(
							"javascript:oblatro.showEntityDialog('entity',\"['search_entity']\",'*','USER', '"
									+ user.getCompany_abbv_name()
									+ "', '','', 'width:650px;height:350px;', '"
									+ Localization.getGTPString(language,
											"TABLE_SUMMARY_ENTITIES_LIST")
									+ "','','','')").addElement(aEntity);
			entityRow.addElement(anchorEntity);
			searchFormRows[index++] = entityRow;
		}

		// Abbreviation
		FormFieldRow abbvNameRow = new FormFieldRow("abbv_name",
				Localization.getGTPString(language, "ABBVNAME_LABEL"));
		TextBox abbvName = new TextBox("abbv_name");
		abbvName.addAttribute("size", "35");
		abbvName.addAttribute("maxlength", "35");
		abbvNameRow.addElement(abbvName);
		searchFormRows[index++] = abbvNameRow;

		// Phrase Type
		FormFieldRow phraseTypeRow = new FormFieldRow("type",
				Localization.getGTPString(language,
						"XSL_SYSTEMFEATURES_PHRASE_TYPE"));
		FilteringSelect phraseTypes = new FilteringSelect("type");
		Option emptyOption = new Option("ALL").addElement("*");
		phraseTypes.addElement(emptyOption);
		phraseTypes.addAttribute("onChange", "oblatro.togglePhraseProducts()");
		Option newOption = null;

		ListComparator tmpComparator = null;
		tmpComparator = new ListComparator("code_val", "long_desc", true);

		try {
			ListElementSet tmpSet = CodeData.retrieveCodeData(data, "00001",
					(new StringBuilder()).append(((GTPUser) data.getUser()).getCompanyId())
							.toString(), "*", "*", "C047",
					((GTPUser) data.getUser()).getLanguage(), tmpComparator);

			ListElement element = null;
			String codeValue = null;
			String codeDescription = null;

			Iterator itr = tmpSet.elements();
			while (itr.hasNext()) {
				element = (ListElement) itr.next();
				codeValue = (String) element.getData("code_val", "");
				codeDescription = (String) element.getData("long_desc", "");

				if ("01".equals(codeValue)
						&& GTPSecurityCheck.hasPermission(((GTPRunData) data)
								.getUserAcl(), "sy_static_phrase_access", Utils
								.getUserEntities(data))
						|| "02".equals(codeValue)
						&& GTPSecurityCheck.hasPermission(
								((GTPRunData) data).getUserAcl(),
								"sy_dynamic_phrase_access", Utils
										.getUserEntities(data))) {
					newOption = new Option(codeValue).addElement(codeDescription);
					phraseTypes.addElement(newOption);
				}
			}
		} catch (GTPException e) {
			LOG.error("Maintain Phrases", e);
			new GTPException(data, "Maintain Phrases", e).toECS(language,"ERROR_MSG_GLOGAL_LIST");
		}

		phraseTypes.addAttribute("size", "35");
		phraseTypes.addAttribute("maxlength", "35");
		phraseTypeRow.addElement(phraseTypes);
		searchFormRows[index++] = phraseTypeRow;

		// Product
		FormFieldRow productRow = new FormFieldRow("product", Localization
				.getGTPString(language, "XSL_SYSTEMFEATURES_PHRASE_PRODUCT"));
		FilteringSelect product = new FilteringSelect("product");
		Option emptyProductOption = new Option("*").addElement("*");
		product.addElement(emptyProductOption);
		product.addAttribute("onChange", "oblatro.togglePhraseCategory()");

		String productCode = null;
		Iterator it = ProductFactory.getAvailableProductsIterator();
		// Iterate on available products
		while (it.hasNext()) {
			productCode = (String) it.next();
			if (GTPSecurityCheck.hasProductPermission(((GTPRunData) data)
					.getUserAcl(), "03", productCode, null, entities)) {
				newOption = new Option(productCode).addElement(Localization
						.getDecode(language, "N001", productCode));
				product.addElement(newOption);
			}
		}

		product.addAttribute("size", "35");
		product.addAttribute("maxlength", "35");
		productRow.addElement(product);
		searchFormRows[index++] = productRow;

		// Category
		FormFieldRow categoryRow = new FormFieldRow(
				"category",
				Localization.getGTPString(language,
						"XSL_SYSTEMFEATURES_PHRASE_CATEGORY"));
		FilteringSelect category = new FilteringSelect("category");

		ListComparator categoryComparator = null;
		categoryComparator = new ListComparator("code_val", "long_desc", true);

		try {
			ListElementSet categorySet = CodeData.retrieveCodeData(data,
					"00001",
					(new StringBuilder()).append(((GTPUser) data.getUser()).getCompanyId())
							.toString(), "*", "*", "C048",
					((GTPUser) data.getUser()).getLanguage(), categoryComparator);

			ListElement element = null;
			String codeValue = null;
			String codeDescription = null;

			Iterator itr = categorySet.elements();
			while (itr.hasNext()) {
				element = (ListElement) itr.next();
				codeValue = (String) element.getData("code_val", "");
				codeDescription = (String) element.getData("long_desc", "");

				newOption = new Option(codeValue).addElement(codeDescription);
				category.addElement(newOption);
			}
		} catch (GTPException e) {
			LOG.error("Maintain Phrases", e);
			new GTPException(data, "Maintain Phrases", e).toECS(language,"ERROR_MSG_GLOGAL_LIST");
		}

		category.addAttribute("size", "35");
		category.addAttribute("maxlength", "35");
		categoryRow.addElement(category);
		searchFormRows[index++] = categoryRow;

		// Description
		FormFieldRow descriptionRow = new FormFieldRow("description",
				Localization.getGTPString(language, "DESCRIPTION_LABEL"));
		TextBox description = new TextBox("description");
		description.addAttribute("size", "35");
		description.addAttribute("maxlength", "35");
		descriptionRow.addElement(description);

		// Default download option
		TextBox export = new TextBox("export_list");
		export.setClass("hide");
		export.setValue("screen");
		descriptionRow.addElement(export);
		searchFormRows[index++] = descriptionRow;

		// Add drop down button to download the phrase list file.
		Div exportContainer = new Div();
		exportContainer.setClass("widgetContainer clear exportContainer");

		// Add export menu
		DojoDropDownButton dropDownButton = new DojoDropDownButton();

		dropDownButton.addElement(new Span(Localization.getGTPString(language,
				"ACTION_USER_DOWNLOAD_FILE")));
		dropDownButton.setStyle("float:right;");
		Div tooltipDialog = new Div();
		tooltipDialog.addAttribute("dojoType", "dijit.TooltipDialog");
		tooltipDialog.setStyle("outline: none;cursor:pointer;");
		tooltipDialog.setClass("toolTipFromDropDown");
		A csvOption = new A().addElement(Localization.getGTPString(language,
				"OUTPUT_FORMAT_CSV"));
		csvOption.setOnClick("oblatro.exportListToFormat('csv');");
		A xlsOption = new A().addElement(Localization.getGTPString(language,
				"OUTPUT_FORMAT_XLS"));
		xlsOption.setOnClick("oblatro.exportListToFormat('xls');");
		Div bookmarkContent = new Div();
		bookmarkContent.addElement(csvOption).addElement(new BR()).addElement(
				xlsOption);
		tooltipDialog.addElement(bookmarkContent);
		dropDownButton.addElement(tooltipDialog);

		exportContainer.addElement(dropDownButton);
		root.addElement(getSearchForm(searchFormRows, USER_PHRASES_REQUEST,
				data, false));
		root.addElement(exportContainer);

		// Data Store
		DataStore store = new ItemFileReadStore("customerPhraseStore",
				GET_CUSTOMER_DATA_URL + "?ajaxoption=" + USER_PHRASES_REQUEST);

		// Data Grid Headers
		DataGridHeader[] headers = new DataGridHeader[8];
		DataGridHeader entityHeader = new DataGridHeader("ENTITY", "15%",
				Localization.getGTPString(language, "ENTITY"));
		if (entities.isEmpty()) {
			entityHeader.addAttribute("hidden", "true");
		}

		headers[0] = entityHeader;
		headers[1] = new DataGridHeader("ABBVNAME", "15%", Localization
				.getGTPString(language, "ABBVNAME"));
		headers[2] = new DataGridHeader("DESCRIPTION", "20%", Localization
				.getGTPString(language, "DESCRIPTION"));
		headers[3] = new DataGridHeader("PHRASE_TYPE", "0%", "HIDDEN_PHRASE_TYPE_COLUMN");
		headers[3].addAttribute("hidden", "true");
		headers[4] = new DataGridHeader("PHRASE_TYPE", "10%", Localization
				.getGTPString(language, "PHRASE_TYPE"));
		headers[5] = new DataGridHeader("PRODUCTCODE", "15%", Localization
				.getGTPString(language, "PRODUCTCODE"));
		headers[6] = new DataGridHeader("CATEGORY", "15%", Localization
				.getGTPString(language, "CATEGORY"));

		DataGridHeader actionHeader = new DataGridHeader("ACTION", "10%",
				"&nbsp;", "oblatro.grid.formatHTML");
		actionHeader.addAttribute("classes", "align-center");

		headers[7] = actionHeader;

		Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language,
				"TABLE_SUMMARY_PHRASES_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language,
				"TABLE_NO_PHRASE_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language,
				"TABLE_LOADING_PHRASE_DATA"));
		customAttributes.put("canSort",
				"oblatro.grid.noSortOnLastColumn");
		customAttributes.put("escapeHTMLInData", "false");
		EnhancedDataGrid grid = new EnhancedDataGrid("customerPhraseGrid",
				store, headers, customAttributes);

		root.addElement(grid);

		RequestParametersSet paramsAddSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "ADD_FEATURES"))
				.add(new RequestParameter("option", "PHRASES_MAINTENANCE"));

		if (GTPSecurityCheck.hasPermission(
				((GTPRunData) data).getUserAcl(),
				GTPRequestActionBinder.getPermissionFromParameters(
						SCREEN_NAME, paramsAddSet),
				((GTPUser) data.getUser()).getEntities())
				&& (GTPSecurityCheck
						.hasPermission(((GTPRunData) data).getUserAcl(),
								"sy_static_phrase_access",
								((GTPUser) data.getUser()).getEntities()) || GTPSecurityCheck
						.hasPermission(((GTPRunData) data).getUserAcl(),
								"sy_dynamic_phrase_access",
								((GTPUser) data.getUser()).getEntities()))) {
				Div actions = new Div();
				actions.setClass("widgetContainer portlet-list-screen-button");

				DojoButton addButton = new DojoButton(Localization.getGTPString(
						language, "TABLE_ADD_NEW_PHRASE"));
				A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME,
						paramsAddSet);
				addButton.addAttribute("onClick", "location.href='"
						+ anchorAdd.getAttribute("href") + "'");
				actions.addElement(addButton);

				root.addElement(actions);
		}

		return root;
	}

	/*-----------function to build Product Maintenance table-------------*/
	public ElementContainer maintainProducts(RunData data) {
		SCREEN_NAME = data.getScreen();
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		ElementContainer root = new ElementContainer();

		List entities = new ArrayList();
		try {
			entities = Entity.retrieveFromCompany(Integer.toString(user
					.getCompanyId()));
		} catch (GTPException e) {
			LOG.error("Maintain Products", e);
			new GTPException(data, "Maintain Products", e).toECS(language,"ERROR_MSG_GLOGAL_LIST");
		}

		// Search Form Fields
		FormFieldRow[] searchFormRows = new FormFieldRow[3];
		if (!entities.isEmpty()) {
			searchFormRows = new FormFieldRow[4];
		}
		int index = 0;
		// Entity
		if (!entities.isEmpty()) {
			FormFieldRow entityRow = new FormFieldRow("entity", Localization
					.getGTPString(language, "ENTITY"));
			TextBox entity = new TextBox("entity");
			entity.addAttribute("size", "20");
			entity.addAttribute("maxlength", "35");
			entityRow.addElement(entity);
			searchFormRows[index++] = entityRow;
		}

		// Code
		FormFieldRow codeRow = new FormFieldRow("code", Localization
				.getGTPString(language, "CODE"));
		TextBox code = new TextBox("code");
		code.addAttribute("size", "10");
		code.addAttribute("maxlength", "15");
		codeRow.addElement(code);
		searchFormRows[index++] = codeRow;

		// Description
		FormFieldRow descriptionRow = new FormFieldRow("description",
				Localization.getGTPString(language, "DESCRIPTION"));
		TextBox description = new TextBox("description");
		description.addAttribute("size", "35");
		description.addAttribute("maxlength", "35");
		descriptionRow.addElement(description);
		searchFormRows[index++] = descriptionRow;

		root.addElement(getSearchForm(searchFormRows, USER_PRODUCT_REQUEST,
				data, false));

		// Data Store
		DataStore store = new ItemFileReadStore("customerProductStore",
				GET_CUSTOMER_DATA_URL + "?ajaxoption=" + USER_PRODUCT_REQUEST);

		// Data Grid Headers
		DataGridHeader[] headers = new DataGridHeader[4];
		DataGridHeader entityHeader = new DataGridHeader("ENTITY", "30%",
				Localization.getGTPString(language, "ENTITY"));
		if (entities.isEmpty()) {
			entityHeader.addAttribute("hidden", "true");
		}
		headers[0] = entityHeader;
		headers[1] = new DataGridHeader("CODE", "30%", Localization
				.getGTPString(language, "CODE"));
		headers[2] = new DataGridHeader("DESCRIPTION", "30%", Localization
				.getGTPString(language, "DESCRIPTION"));
		DataGridHeader actionHeader = new DataGridHeader("ACTION", "10%",
				"&nbsp;", "oblatro.grid.formatHTML");
		actionHeader.addAttribute("classes", "align-center");
		headers[3] = actionHeader;

		Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language,
				"TABLE_CAPTION_PRODUCTS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language,
				"TABLE_NO_PRODUCTS_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language,
				"TABLE_LOADING_PRODUCTS_DATA"));
		customAttributes.put("escapeHTMLInData", "false");
		EnhancedDataGrid grid = new EnhancedDataGrid("customerProductGrid",
				store, headers, customAttributes);

		root.addElement(grid);

		RequestParametersSet paramsAddSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "ADD_FEATURES"))
				.add(new RequestParameter("option", "PRODUCTS_MAINTENANCE"));

		if (GTPSecurityCheck.hasPermission(
				((GTPRunData) data).getUserAcl(),
				GTPRequestActionBinder.getPermissionFromParameters(
						SCREEN_NAME, paramsAddSet),
				((GTPUser) data.getUser()).getEntities())) {
				Div actions = new Div();
				actions.setClass("widgetContainer portlet-list-screen-button");

				DojoButton addButton = new DojoButton(Localization.getGTPString(
						language, "TABLE_ADD_NEW_PRODUCT"));
				A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME,
						paramsAddSet);
				addButton.addAttribute("onClick", "location.href='"
						+ anchorAdd.getAttribute("href") + "'");
				actions.addElement(addButton);

				root.addElement(actions);
		}

		return root;
	}

}
