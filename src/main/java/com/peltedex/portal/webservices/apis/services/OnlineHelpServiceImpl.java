package com.peltedex.portal.webservices.apis.services;

import com.peltedex.portal.webservices.apis.pojo.response.FCCHelpResponse;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.HelpResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.RelativeURI;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DojoUtils;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.FormFieldSet;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.Form;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dijit.form.ValidationTextBox;
import com.oblatro.portal.common.widgets.dijit.layout.BorderContainer;
import com.oblatro.portal.common.widgets.dijit.tree.TreeStoreModel;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.help.common.GTPEntryNotFoundException;
import com.oblatro.portal.help.common.GTPHelpData;
import com.oblatro.portal.help.common.GTPHelpSection;
import com.oblatro.portal.help.util.HelpTool;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.io.StringReader;
import java.util.HashMap;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.P;
import org.apache.ecs.html.Script;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Implementation of BaseOnlineHelpService: displays, searches and navigates
 * online help sections.
 */
@Service
public class OnlineHelpServiceImpl extends TurbineBaseService implements OnlineHelpService, BaseOnlineHelpService {

	private static final Logger LOG = LoggerFactory.getLogger(OnlineHelpServiceImpl.class);

	/**
	 * Get help menu URL for Dojo.
	 */
	private static final String GET_HELP_MENU_URL = EngineContext.getContextPath() + EngineContext.getServletPath()
			+ "/screen/AjaxScreen/action/GetHelpMenu";
	/**
	 * An error message for a tech error occuring while launching the selected
	 * help section.
	 */
	public static final String ERROR_MSG_ONLINEHELP_UNAVAIBLE = "ERROR_MSG_ONLINEHELP_UNAVAIBLE";
	/**
	 * An error message shown when the user is not allowed to display the
	 * selected help section.
	 */
	public static final String ERROR_MSG_ONLINEHELP_NOT_ALLOWED = "ERROR_MSG_ONLINEHELP_NOT_ALLOWED";

	/**
	 * Message key used by displaySection when any other GTPException escapes section retrieval or
	 * page building.
	 */
	public static final String ERROR_MSG_GLOGAL_FORM = "ERROR_MSG_GLOGAL_FORM";

	/**
	 * The maximum results per page, read from the help.search.max.results
	 * property.
	 */
	private static final int MAX_SEARCH_RESULTS_PER_PAGE = JetspeedResources.getInt("help.search.max.results");

	/**
	 * Returns the title and content of the help section found by the accesskey request parameter,
	 * in the user's language. An unknown key is logged at info level and rethrown as a
	 * GTPException carrying ERROR_MSG_ONLINEHELP_UNAVAIBLE, so callers never receive an empty
	 * response for it.
	 */
	@SuppressWarnings("unused")
	@Override
	public FCCHelpResponse getHelpSection(GTPRunData data) throws GTPException {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		
		GTPHelpSection section = new GTPHelpSection();
		String key = data.getParameters().getString("accesskey");

		FCCHelpResponse response = new FCCHelpResponse();

		// Retrieve the corresponding section and return the content as requested.
		try {
			// The response is filled only when retrieve grants access to the section.
			if (!section.retrieve(key, language, data,true)) {
				throw new GTPException(data, ERROR_MSG_ONLINEHELP_NOT_ALLOWED);
			}
			response.setTitle(section.getTitle());
			response.setContent(section.getContent());

		} catch (GTPEntryNotFoundException e) {			
			LOG.info("no entry found for Access key: {}",key);
			throw new GTPException(data, ERROR_MSG_ONLINEHELP_UNAVAIBLE, e);

		}
		return response;
	}
	
	/**
	 * This method allows to display a help section as it is selected by the user.
	 * After restauring the section related to a featureid and
	 * the current language, it allows to display the selected section.
	 * This standard rules in the OnlineHelp application are applied:
	 *  - rule 1, it is not able to display a section if it has no content;
	 *  - rule 2, it is not able to display a specific bank section for a customer users.
	 *
	 * @param data The RunData object
	 * @return HTML string which contains result of a transformation with the given XML Stream and using a standard XSL stylesheet,
	 * and be filled with results got from the section representation to display.
	 * @throws GTPException is thrown if an unexpected error occurs
	 */
	@SuppressWarnings("unused")
	@Override
	public ElementContainer displaySection(RunData data) throws GTPException {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		// featureId can be replaced before use by the French bank rule, by the id of the section
		// found through the access key, or by 0 when the requested section does not exist.
		Integer featureId = data.getParameters().getIntObject("featureid");

		// French bank users are sent to section 5
		if (language.equalsIgnoreCase("fr") && GTPSecurity.isBank(data)) {
			featureId = 5;
		}
		String onlineHelpLanguage = data.getParameters().get("helplanguage");
		String accessKey = data.getParameters().get("accesskey");

		try {

			// Creates a new GTPHelpSection.
			GTPHelpSection section = new GTPHelpSection();
			// Stays false unless a retrieve call grants access; the check below then returns the
			// not-allowed error.
			boolean isAllowed = false;
			// Manage searching according to where the request come from :
			// -> With an access key and a help language : retrieve the section
			// matching the access key
			// -> Otherwise : retrieve the section given by its featureid
			if (accessKey != null && onlineHelpLanguage != null) {

				// With an access key the id is taken from the retrieved section, so the hidden
				// featureid field, the navigation and any error text refer to the section actually
				// shown.
				isAllowed = section.retrieve(accessKey, onlineHelpLanguage, data,true);
				featureId = section.getSection_id();

			} else {

				// check if the section given in parametre exist in the DB
				BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
				// we get the field name
				String fieldName = (String) section.getKeys().get(0);
				// The first key of the section is used as the lookup column, with the id as text.
				bulkreferenceSet.add(new BulkReference(fieldName, String.valueOf(featureId)));
				// we do a check in DB to know if the section exist by giving
				// the fieldname and its value. if not, fall back to section 0
				if (!section.existsInDB(bulkreferenceSet)) {
					// An unknown id is not an error: section 0 is displayed instead and its
					// sub-sections are loaded below.
					featureId = new Integer(0);
				}

				// The returned flag decides the access check that follows.
				isAllowed = section.retrieveDirectSubSections(featureId,data);
				
			}
			// check is the user has access to the area. If it has not, then
			// return an error
			if (!isAllowed || ((GTPSecurity.isCustomer(data)) && (GTPHelpSection.isBank(section, data)))) {
				// Customers are refused bank sections even when retrieval allowed them. A null
				// title becomes an empty string in the message, and the error is returned as page
				// content rather than thrown.
				String sectionTitle = section.getTitle() != null ? section.getTitle() : "";
				return new GTPException(data, "Display Section. Unable to display the section which the id is "
						+ featureId + "and name " + sectionTitle + ". It may be due to an unauthorized request.")
								.toECS(language, ERROR_MSG_ONLINEHELP_NOT_ALLOWED);
			}

			String sectionTitle = section.getTitle();
			if (sectionTitle != null) {
				// The title is stripped of HTML before it is rendered.
				section.setTitle(ConvertTools.cleanHTML(section.getTitle()));

			}

			ElementContainer content = new ElementContainer();
			// Create the import scripts
			String[] dojoPackages = { "oblatro.store.MTPItemFileReadStore", "dijit.Tree",
					"dijit.form.ValidationTextBox", "dijit.layout.BorderContainer",
					"dojox.layout.ToggleSplitter", "dijit.layout.ContentPane",
					"dijit.form.Form", "dijit.form.Button", "dijit.form.DropDownButton",
					"dijit.TooltipDialog", "oblatro.help" };
			Script script = DojoUtils.createImportScript(dojoPackages); 
			
			// The same localized loading text is exposed to the client scripts as the
			// onlineHelpLoadingMessage global.
			script.addElement("var onlineHelpLoadingMessage = '" + Localization.getGTPString(language, "LOADING_ALERT")
					+ "';");

			content.addElement(script);

			// I construct the widgetContainer html div
			Div container1 = new Div();
			container1.setClass("widgetContainer");

			// I construct the loading message shown while data are loading
			Div preloader = new Div();
			preloader.setID("loading-message");

			P elementP = new P().addElement(Localization.getGTPString(language, "LOADING_ALERT"));

			elementP.setNeedClosingTag(true);
			preloader.addElement(elementP);

			// A div which will serve as the animation target

			Div div1 = (Div) new Div().setID("loadingProgressBar");
			preloader.addElement(div1);
			// End of preloader
			container1.addElement(preloader);

			// creation of the standard or advanced search form
			RelativeURI duri = new RelativeURI(EngineContext.getServerData());

			// The form posts back to the current screen, which receives the search with operation
			// set to SEARCH_FEATURES.
			duri.setScreen(data.getScreen());

			Form searchForm = new Form("helpSearchForm");
			searchForm.addAttribute("method", "POST");
			searchForm.addAttribute("action", duri.toString());

			Div standardContainer = new Div();
			standardContainer.setID("standardSearchContainer");

			ValidationTextBox searchInput = new ValidationTextBox("search") ;

			searchInput.addAttribute("type", "text");
			searchInput.addAttribute("class", "x-large");
			searchInput.addAttribute("trim", "true");
			// With required and trim set, the dijit box rejects a blank or whitespace-only query
			// before the standard form is submitted.
			searchInput.addAttribute("required", "true");

			searchInput.setNeedClosingTag(true);

			standardContainer.addElement(searchInput);

			// I need to add the searchInputOperation (which is used to select
			// the search features servlet), the
			// featureid, the
			// token in some hidden fields

			TextBox searchInputOperation = new TextBox("operation");
			searchInputOperation.addAttribute("type", "hidden");
			searchInputOperation.addAttribute("readonly", "true");
			searchInputOperation.addAttribute("value", "SEARCH_FEATURES");
			searchInputOperation.setNeedClosingTag(true);

			TextBox searchInputId = new TextBox("featureid");
			searchInputId.addAttribute("type", "hidden");
			searchInputId.addAttribute("readonly", "true");
			// Carries the effective section id after the fallbacks above, so the search is scoped
			// to the section being shown.
			searchInputId.addAttribute("value", featureId);
			searchInputId.setNeedClosingTag(true);

			TextBox searchInputToken = new TextBox("token");
			searchInputToken.addAttribute("type", "hidden");
			searchInputToken.addAttribute("readonly", "true");
			// A new security token is generated on each render and posted back with the search.
			searchInputToken.addAttribute("value", SecurityUtils.generateSecurityToken(data));
			searchInputToken.setNeedClosingTag(true);

			DojoButton submitButton = new DojoButton(Localization.getString(language, "HELPSEARCHGLOBAL_SEARCHBTN"));
			submitButton.setType("submit");
			submitButton.setID("submit");

			standardContainer.addElement(submitButton);

			A advancedSearchLink = new A();
			// Both mode links call oblatro.toggleHelpSearchMode to switch between the standard and
			// advanced containers, which live in the same form.
			advancedSearchLink.setOnClick("oblatro.toggleHelpSearchMode()");
			advancedSearchLink.setHref("javascript:void(0)");
			advancedSearchLink.addElement(Localization.getGTPString(language, "XSL_HELPSEARCH_ADVANCED"));

			standardContainer.addElement(advancedSearchLink);

			// Advanced Search Mode
			Div advancedSearchContainer = new Div();
			advancedSearchContainer.setID("advancedSearchContainer");

			FormFieldSet searchOptionsfieldSet = new FormFieldSet("searchOpions",
					Localization.getGTPString(language, "XSL_HELPSEARCH_OPTIONS"));

			// I add the contains all words text box

			FormFieldRow andsInputRow = new FormFieldRow("searchInputAnds",
					Localization.getGTPString(language, "XSL_HELPSEARCH_FORM_ANDS"));

			TextBox andsField = new TextBox("searchInputAnds");
			andsField.setNeedClosingTag(true);
			andsInputRow.addElement(andsField);

			// I add the Contains one word or more text box

			FormFieldRow orsInputRow = new FormFieldRow("searchInputOrs",
					Localization.getGTPString(language, "XSL_HELPSEARCH_FORM_ORS"));

			TextBox orsField = new TextBox("searchInputOrs");

			orsField.setNeedClosingTag(true);

			orsInputRow.addElement(orsField);

			// I add the contains this exact phrase text box

			FormFieldRow phraseInputRow = new FormFieldRow("searchInputPhrase",
					Localization.getGTPString(language, "XSL_HELPSEARCH_FORM_PHRASE"));

			TextBox phraseField = new TextBox("searchInputPhrase");
			phraseField.setNeedClosingTag(true);
			phraseInputRow.addElement(phraseField);

			// I add the doesn't contains text box

			FormFieldRow notsInputRow = new FormFieldRow("searchInputNots",
					Localization.getGTPString(language, "XSL_HELPSEARCH_FORM_NOTS"));

			TextBox notsField = new TextBox("searchInputNots");
			notsField.setNeedClosingTag(true);
			notsInputRow.addElement(notsField);

			searchOptionsfieldSet.addField(andsInputRow);
			searchOptionsfieldSet.addField(orsInputRow);
			searchOptionsfieldSet.addField(phraseInputRow);
			searchOptionsfieldSet.addField(notsInputRow);

			advancedSearchContainer.addElement(searchOptionsfieldSet);

			DojoButton submitAdvancedButton = new DojoButton(
					Localization.getString(language, "HELPSEARCHGLOBAL_SEARCHBTN"));
			submitAdvancedButton.setID("submitAdvanced");
			submitAdvancedButton.setType("submit");
			// oblatro.buildLuceneQuery runs on click before the advanced fields are submitted.
			submitAdvancedButton.setOnClick("oblatro.buildLuceneQuery()");

			FormFieldRow submitAdvancedRow = new FormFieldRow();
			submitAdvancedRow.addElement(submitAdvancedButton);

			searchOptionsfieldSet.addElement(submitAdvancedRow);

			// I add a "change search mode" link to the advanced container
			A standardSearchLink = new A();
			standardSearchLink.setOnClick("oblatro.toggleHelpSearchMode()");
			standardSearchLink.setHref("javascript:void(0)");
			standardSearchLink.addElement(Localization.getGTPString(language, "XSL_HELPSEARCH_STANDARD"));

			searchOptionsfieldSet.addElement(standardSearchLink);

			// The hidden fields sit directly in the form, outside both containers, so either
			// search mode submits them.
			searchForm.addElement(standardContainer).addElement(searchInputOperation).addElement(searchInputId)
					.addElement(searchInputToken).addElement(advancedSearchContainer);

			container1.addElement(searchForm);

			// I construct the dojo store needed for this page
			Div itemFileReadStore = new Div();
			itemFileReadStore.addAttribute("dojoType", "oblatro.store.MTPItemFileReadStore");
			itemFileReadStore.addAttribute("model", "helpModel");
			itemFileReadStore.addAttribute("jsId", "helpStore");
			itemFileReadStore.addAttribute("urlPreventCache", "true");

			// I construct the basic url that is used by the tree

			if (onlineHelpLanguage == null) {
				// Without a helplanguage parameter, the customer root section is chosen by the
				// user's language.
				onlineHelpLanguage = ((GTPUser) data.getUser()).getLanguage();
			}

			// The tree root is section 0 for bank users, and the configured
			// customer root section for the help language otherwise
			int treeRootSectionId = (GTPSecurity.isBank(data)) ? 0
					: HelpResourceProvider.getCustomerRootSectionId(onlineHelpLanguage);

			// The base URL of the GetOnlinehelpMenu action
			itemFileReadStore.addAttribute("url",
					GET_HELP_MENU_URL + "?sectionid=" + String.valueOf(treeRootSectionId));

			// Keep this root id identical to the sectionid in the store URL above.
			String dojoModelParameter = "{sectionid:" + treeRootSectionId + "}";

			container1.addElement(itemFileReadStore);

			TreeStoreModel model = new TreeStoreModel("helpModel", "helpStore", dojoModelParameter, "children");

			container1.addElement(model);

			// I construct and add the tree to the html parent container div

			Div tree = new Div();
			tree.setID("helpTree");
			tree.addAttribute("dojoType", "dijit.Tree");
			tree.addAttribute("model", "helpModel");
			// The root section node is hidden; only its children appear in the tree.
			tree.addAttribute("showRoot", "false");

			BorderContainer borderContainer = new BorderContainer("onlineHelpPortlet");

			StringBuilder dojoMethodScript = new StringBuilder();
			dojoMethodScript.append("<script type=\"dojo/method\">");
			dojoMethodScript.append("this._splitterClass=\"dojox.layout.ToggleSplitter\";");
			dojoMethodScript.append("</script>");

			// Sets the splitter class of the border container through a dojo/method script
			borderContainer.addElement(new ElementContainer().addElement(dojoMethodScript.toString()));

			// We add content panes one by one to the borderContainer, following
			// the handy addContentPane() method

			borderContainer.addContentPane("onlineHelpMenu", "left", "true", tree);

			Div helpContent = new Div();

			Div nav = new Div();

			nav.setID("onlineHelpNav");

			// Navigation uses the effective featureId, which may differ from the request
			// parameter.
			nav.addElement(HelpTool.buildSectionNav(data, featureId));
			helpContent.addElement(nav);
			// We fill the second pane with the section we want to display

			helpContent.addElement(
					section.parseToECS(data, URLAliasesResourceProvider.STYLESHEET_HELP_HELPSECTION_REP_URL));

			borderContainer.addContentPane("onlineHelpContent", "center", helpContent);
			// We fill the parent container that will be added to the portlet

			container1.addElement(borderContainer);

			content.addElement(container1);

			return content;

		} catch (GTPEntryNotFoundException e) {
			// means no entry in db at that point :
			return new GTPException(data,
					"Display Section. Unable to display this section.\n " + featureId + ":" + onlineHelpLanguage
							+ ":" + accessKey + "The OnlineHelp is missing for this entry, check your configuration.",
					e).toECS(language, ERROR_MSG_ONLINEHELP_UNAVAIBLE);
		} catch (GTPException gtpException) {
			// Any other GTPException is shown as the generic form error, also returned as content
			// rather than thrown.
			return new GTPException(data, "Display Sections", gtpException).toECS(language, ERROR_MSG_GLOGAL_FORM);
		}

	}

	/**
	 * This method allows to get the searched results on online help pages.
	 * The results are transformed with the help search results stylesheet and returned as ECS objects.
	 * 
	 * @param data The RunData object
	 * @return HTML string which contains result of a transformation with the given XML Stream and using a standard XSL stylesheet,
	 * and be filled with results got from the section representation to display.
	 * @throws GTPException is thrown if an unexpected error occurs
	 */
	@Override
	public ElementContainer search(RunData data) throws GTPException {

		// Retreiving user language
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		// Retrieving the search criteria from the template.
		String search = ConvertTools.cleanHTML(data.getParameters().getString("search", null));
		
		String stylesheet = URLAliasesResourceProvider.STYLESHEET_HELP_SERACH_RESULTS;
		Integer featureId = data.getParameters().getIntObject("featureid");
		// The search language defaults to the user language
		String searchLanguage = language;

		String sectionNavigation = "";
		ElementContainer elementContainer = null;
		String xmlcontent = "";

		try {
			// Navigation is built first so the stylesheet has it even when the search falls back
			// below.
			sectionNavigation = HelpTool.buildSectionNav(data, featureId);
			// instanciation of HelpSection bean
			GTPHelpSection section = new GTPHelpSection();

			// restauration of the section given its ID
			section.retrieve(featureId, data);
			// A section with its own language overrides the user's language for the index query.
			if (section.getLanguage() != null) {
				// set the choosen section language
				searchLanguage = section.getLanguage();
			}

			// index manager to perform actual query on index and get and XML
			// document back for results.
			xmlcontent = GTPHelpData.getIndexManagerService().search(data, search, section, searchLanguage,
					Integer.valueOf("0"), MAX_SEARCH_RESULTS_PER_PAGE);

		} catch (Exception e) {
			// Any failure in the first attempt, including navigation or retrieval, is answered
			// with a single result carrying the TOO_MANY_RESULTS messages. An error is returned
			// only if this second attempt also fails.
			try {
				sectionNavigation = HelpTool.buildSectionNav(data, featureId);
				// instanciation of HelpSection bean
				GTPHelpSection section = new GTPHelpSection();

				// restauration of the section given its ID
				section.retrieve(featureId);
				if (section.getLanguage() != null) {
					// set the choosen section language
					searchLanguage = section.getLanguage();
				}

				// On a search failure, report too many results
				StringBuilder xmlResult = new StringBuilder();
				// Shaped as search_results, then search_result with id, url and data children, so
				// the same results stylesheet renders it; the id is left empty.
				xmlResult.append("<?xml version=\"1.0\"?>");
				xmlResult.append("<search_results>");
				xmlResult.append("<search_result>");
				xmlResult.append("<id></id>");
				xmlResult.append(
						"<url><![CDATA[<b>" + Localization.getString(language, "TOO_MANY_RESULTS") + "</b>]]></url>");
				xmlResult.append("<data><![CDATA["
						+ Localization.getString(language, "TOO_MANY_RESULTS_MSG") + "]]></data>");
				xmlResult.append("</search_result>");
				xmlResult.append("</search_results>");
				xmlcontent = xmlResult.toString();
			} catch (Exception e1) {
				return new GTPException(e).toECS(language, "ERROR_MSG_SEARCH_HELP", null);
			}
		}

		try {
			// get the stylesheet
			HashMap dic = new HashMap();
			dic.put("rundata", data);
			dic.put("search", search);
			dic.put("navigation", sectionNavigation);
			dic.put("sectionid", featureId);
			// The token is echoed from the request, not regenerated.
			dic.put("token", data.getParameters().get("token"));

			XSLTService xsl = (XSLTService) TurbineServices.getInstance().getService("XSLTService");

			String content = xsl.transform(new StreamSource(new StringReader(xmlcontent)),
					PortalResources.getResource(stylesheet), dic);

			// puts results into ecs
			elementContainer = new ElementContainer(new ClearElement(content));

			return elementContainer;
		} catch (Exception e) {
			return new GTPException(e).toECS(language, "ERROR_MSG_SEARCH_HELP", null);
		}

	}

	/**
	 * Renders the navigation and direct sub-sections of the sectionid parameter into the
	 * xmlHttpRequestResponse temp. A missing or non-numeric sectionid makes Integer.parseInt throw
	 * NumberFormatException, which propagates to the caller.
	 */
	@Override
	public void getSelectedSection(RunData data) throws Exception {

		GTPUser user = (GTPUser) data.getUser();
		@SuppressWarnings("unused")
		String language = user.getLanguage();
		String sectionId = data.getParameters().get("sectionid");
		Div nav;
		GTPHelpSection section = new GTPHelpSection();
		ElementContainer root = new ElementContainer();

		nav = new Div();
		BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
		// we get the field name
		String fieldName = (String) section.getKeys().get(0);
		bulkreferenceSet.add(new BulkReference(fieldName, sectionId));

		// we get all direct subSections.
		boolean isAllowed = section.retrieveDirectSubSections(Integer
				.parseInt(sectionId),data);

		if (!isAllowed || ((GTPSecurity.isCustomer(data)) && (GTPHelpSection.isBank(section, data)))) {
			data.getTemplateInfo().setTemp("xmlHttpRequestResponse", new GTPException(data,
					"Selected Section. Unable to display the section which the id is " + sectionId + ".")
							.toECS(language, ERROR_MSG_ONLINEHELP_NOT_ALLOWED).toString());
			return;
		}

		nav.addElement(HelpTool.buildSectionNav(data,
				Integer.parseInt(sectionId)));

		root.addElement(nav);

		root.addElement(section.parseToECS(data,
				URLAliasesResourceProvider.STYLESHEET_HELP_HELPSECTION_REP_URL));
		// The HTML is left in the template info rather than returned; the caller reads it from
		// there.
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", root.toString());

	}

}
