/*
 * Builds the HTML for the online help popup, where each public method serves one request read from
 * RunData and returns an ECS element tree. The methods add, delete, display, modify, save and
 * search help sections. Most of them take the section id from the "featureid" parameter and the
 * language from the current user. Sections are rendered through GTPHelpSection.parseToECS with a
 * help stylesheet, and search results go through the XSLTService instead; most failures come back
 * as localized error markup from GTPException.toECS rather than as exceptions. deleteSection and
 * saveSection finish by calling displaySection on the same RunData, so whatever "featureid" the
 * request holds at that point decides which section is shown.
 */
package com.oblatro.portal.common.popup.portlets;

import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.HelpResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.RelativeURI;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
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
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPPermission;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPPermissionSet;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.StringReader;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.P;
import org.apache.ecs.html.Script;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;

/**
 * Needed because the methods use raw Iterator, Map and List types taken from the permission set
 * and the sibling lookup.
 */
@SuppressWarnings("rawtypes")
public class OnlineHelpPortlet extends GTPPopupPortlet {
	/**
	 * Built once when the class loads, from the engine context path plus the servlet path;
	 * displaySection appends "?sectionid=<root>" to it as the URL from which the tree store
	 * fetches the menu.
	 */
	private static final String GET_HELP_MENU_URL = EngineContext.getContextPath()
	+ EngineContext.getServletPath() + "/screen/AjaxScreen/action/GetHelpMenu";
	/**
	 * Read once at class load from the "help.search.max.results" setting and passed to the index
	 * search as the size of the first page of results, whose offset is 0.
	 */
	private static final int MAX_SEARCH_RESULTS_PER_PAGE = JetspeedResources.getInt("help.search.max.results");
	/**
	 * Localization key that displaySection passes to toECS when the help entry for the request
	 * cannot be found.
	 */
	public static final String ERROR_MSG_ONLINEHELP_UNAVAIBLE = "ERROR_MSG_ONLINEHELP_UNAVAIBLE";
	/**
	 * Localization key that displaySection passes to toECS when the section is not retrieved or a
	 * customer asks for a bank section.
	 */
	public static final String ERROR_MSG_ONLINEHELP_NOT_ALLOWED = "ERROR_MSG_ONLINEHELP_NOT_ALLOWED";
	
    /** 
     * Add section
     * 
     * @param runData
     * @return
     */
    public ElementContainer addSection(RunData runData)
    {
        // Retrieve user   
        GTPUser user = (GTPUser) runData.getUser();

        // Preferred user language from runData to display the error messages in user language 
        String language = user.getLanguage();

        // Retrieve running parameters
        Integer parentId = runData.getParameters().getIntObject("featureid");

        // Create help section instance
        GTPHelpSection section = new GTPHelpSection();

        // Any GTPException raised below, including the not-authorized one thrown when the parent
        // cannot be retrieved, is turned into error markup with the key ERROR_MSG_GLOGAL_FORM.
        try
        {
            // Retrieve the parent section
            GTPHelpSection parentSection = new GTPHelpSection();

            // Check if current user is allowed retrieve the help section
            boolean isRerieved = parentSection.retrieve(parentId.intValue(), runData);

            // Current user is allowed to retrieve this section
            if (isRerieved)
            {
                // Set the parent id
                section.setParent_id(parentId);

                // Set default sub-section language as the parent section
                section.setLanguage(parentSection.getLanguage());

                // Support for HelpClassType and DisplayAll 
                section.defaultValue(runData);

                // Set presentation fields: permissions and languages 
                StringBuilder permissions = new StringBuilder();
                // Stays null until the company lookup succeeds; if that lookup fails the method
                // returns early, so the loop below is never reached with a null set.
                GTPPermissionSet companyPermissions = null;
                // Holds the user's company only long enough to fetch its ACL.
                GTPCompany currentCompany = null;

                try
                {
                    // The company is resolved from the user's company and company type, and the
                    // permissions of its ACL are the ones listed in the section form.
                    currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
                    companyPermissions = GTPSecurity.getACL(currentCompany).getPermissions();
                }
                catch (CompanyNotFoundException error)
                {
                    // A missing company returns its own error, wrapped with runData and a context
                    // message, instead of going on with an empty permission list.
                    return new GTPException(runData, "New section, unable to retrieve Company", error).toECS(language, "ERROR_MSG_GLOGAL_FORM");
                }

                // Iterate through permissions
                Iterator iterator = companyPermissions.elements();
                // Each non-null permission becomes one XML fragment; a permission named VIEW with
                // id 12 adds "<permission><name>VIEW</name><id>12</id></permission>".
                while (iterator.hasNext())
                {
                    // Retrieve the current permission
                    GTPPermission tmpPermission = (GTPPermission) iterator.next();
                    // Null entries in the set are skipped, not written out as empty elements.
                    if (tmpPermission != null)
                    {
                        // Retrieve the permission's information
                        String tempPermissionName = tmpPermission.getName();
                        // Concatenating with "" turns the id into its decimal text.
                        String tempPermissionId = tmpPermission.getId() + "";

                        // Append to final list
                        permissions.append("<permission>").append("<name>").append(tempPermissionName).append("</name>");
                        permissions.append("<id>").append(tempPermissionId).append("</id>");
                        permissions.append("</permission>");
                    }
                }

                // Set "permissions" presentation field
                section.getPresentationFields().put("permissions", permissions);

                // Set languages presentation field
                section.getPresentationFields().put("languages", HelpResourceProvider.getHelpLanguagesAsXML());

                // Render XML file to HTML
                Map dic = new HashMap();
                // The stylesheet receives, under "actioncode", the action resolved from the
                // current screen and the request parameters.
                dic.put("actioncode", GTPRequestActionBinder
                        .getActionFromParameters(runData.getScreen(), runData.getParameters()));
                // The new section has only its parent id, its language, its defaults and the
                // presentation fields set, and it is rendered with the same editing stylesheet
                // that modifySection uses.
                return section.parseToECS(runData, URLAliasesResourceProvider.STYLESHEET_HELP_HELPSECTION_URL, dic);
            }
            else
            {
                // Throw GTP Exception
                throw new GTPException("You are not authorized to add a section in this section: " + parentId);
            }
        }
        catch (GTPException gtpException)
        {
            // Return exception
            return gtpException.toECS(language, "ERROR_MSG_GLOGAL_FORM", null);
        }
    }

    /** 
     * Delete section
     * 
     * @param runData
     * @return
     */
    public ElementContainer deleteSection(RunData runData)
    {
        // Retrieve sectionid
        Integer sectionId = runData.getParameters().getIntObject("featureid");

        // Retrieve user
        GTPUser user = (GTPUser) runData.getUser();

        // Preferred user language from runData to display the error messages in user language 
        String language = user.getLanguage();

        // Create help section instance
        GTPHelpSection section = new GTPHelpSection();

        // The section's own retrieve decides whether the user may delete it; a false result, or
        // any GTPException from retrieve or deleteHelpData, is reported with the key
        // ERROR_MSG_DELETEHELPSECTION_DELETE.
        try
        {
            // Check if current user is allowed to delete the help section
            boolean isRetrieved = section.retrieve(sectionId.intValue(), runData);

            // Current user is allowed to delete this section
            if (isRetrieved)
            {
                // Delete section
                section.deleteHelpData(language);

                // Re-display his parent section
                int parentId = section.getParent_id();
                // The parent id replaces "featureid" so that displaySection shows the parent of
                // the deleted section; removing the old value first keeps the deleted id from
                // being the value that is read back.
                runData.getParameters().remove("featureid");
                runData.getParameters().add("featureid", parentId);
                // The parent page goes through displaySection's own checks, so it can still end in
                // an error page.
                return displaySection(runData);
            }
            else
            {
                // Throw GTP Exception
                throw new GTPException("You are not authorized to delete the section: " + sectionId);
            }
        }
        catch (GTPException gtpException)
        {
            // Return exception
            return gtpException.toECS(language, "ERROR_MSG_DELETEHELPSECTION_DELETE", null);
        }
    } 

    /** 
     * Display section.
     * 
     * @param runData.
     * @return ElementContainer.
     */
    public ElementContainer displaySection(RunData runData)
    {
        // The user's language picks both the localized labels and the error texts on this page.
        GTPUser user 				= (GTPUser) runData.getUser();
        String language 			= user.getLanguage();
        // This is the starting section id; the steps below may replace it with a forced value, the
        // id found by access key, or 0.
        Integer featureId 			= runData.getParameters().getIntObject("featureid");

        // French-speaking bank users always start from section 5
        if( language.equalsIgnoreCase("fr")&&( GTPSecurity.isBank(runData)) ) {
        	// This override runs before the access-key branch, so a request carrying both an
        	// access key and a help language still ends up on the section found by key.
        	featureId = 5;	
        }
        // This is the language of the help content, and it is separate from the interface
        // language; when it is absent the tree root lookup falls back to the user's language
        // further down.
        String helpLanguage = runData.getParameters().get("helplanguage");
        // The access key and the help language together select the section by key rather than by
        // numeric id.
        String onlineHelpAccessKey = runData.getParameters().get("accesskey");
        
        
        // Create help section instance
        GTPHelpSection section = new GTPHelpSection();
        // Stays false unless one of the two retrieval paths grants access.
        boolean isAllowed = false;
        try
        {
           
        	// Both the access key and the help language must be present; otherwise the numeric id
        	// path is used.
        	if (( onlineHelpAccessKey != null) && (helpLanguage != null) ){
        			isAllowed = section.retrieve(onlineHelpAccessKey, helpLanguage, runData, true);
        			// From here on the id of the section that was found replaces the requested id
        			// in the hidden form field, the breadcrumb and the error messages.
        			featureId = section.getSection_id();
        			
        		}else{
        			
        			// Verify the section exists in DB
        			BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
                	
                	// Existence is checked with a reference made of the section's first key column
                	// and the id as text, so featureId 42 gives the reference (firstKey, "42").
                	bulkreferenceSet.add(new BulkReference((String) section.getKeys().get(0), "" + featureId));
                	
                	if (!section.existsInDB(bulkreferenceSet))
                	{
                		// An id that is not in the database falls back to section 0, and that
                		// section's subsections are retrieved instead.
                		featureId = new Integer(0);
                	}
        			
        			// The returned flag is what decides access; the rendering below also requires
        			// that the user is not a customer looking at a section that
        			// GTPHelpSection.isBank reports as a bank section.
        			isAllowed = section.retrieveDirectSubSections(featureId.intValue(), runData);
        		}
        		
        	
            // Current user is allowed to display this section
            if ( isAllowed && (!(GTPSecurity.isCustomer(runData)&&GTPHelpSection.isBank(section, runData))) )
            {
                // The title is passed through cleanHTML before rendering, and a null title is left
                // as it is.
                if (section.getTitle() != null)
                {
                    section.setTitle(ConvertTools.cleanHTML(section.getTitle()));
                }
                
                // The result holds the Dojo import script first and then the whole widget
                // container.
                ElementContainer content = new ElementContainer();
        		
        		// Add Dojo packages import & loading message
        		String[] dojoPackages = new String[] {
        				"oblatro.store.MTPItemFileReadStore",
        				"dijit.Tree",		
        				"dijit.form.ValidationTextBox",							
        				"dijit.layout.BorderContainer", 
        				"dojox.layout.ToggleSplitter",
        				"dijit.layout.ContentPane", 
        				"dijit.form.Form", 
        				"dijit.form.Button",		
        				"dijit.form.DropDownButton",
        				"dijit.TooltipDialog",
        				"oblatro.help"
	            	};
        		// The script loads the listed Dojo modules and, below, also declares
        		// onlineHelpLoadingMessage holding the localized loading text.
        		Script script = DojoUtils.createImportScript(dojoPackages);
        		// The localized text is placed inside single quotes in the JavaScript source.
        		script.addElement("var onlineHelpLoadingMessage = '" + Localization.getGTPString(language, "LOADING_ALERT") + "';");
        		content.addElement(script);
        		
            	// Main container
                Div container = new Div();
                // The outer div holds the preloader, the search form, the store, the model and the
                // border layout, in that order.
                container.setClass("widgetContainer");
                
                // Add loading message
                Div preloader = new Div();
                // The preloader uses fixed ids, "loading-message" here and "loadingProgressBar"
                // below, so client code or styles that look them up depend on these exact values.
                preloader.setID("loading-message");
                P elementP = new P().addElement(Localization.getGTPString(language, "LOADING_ALERT"));
                // A closing tag is forced so the paragraph is written as a full element and not as
                // a bare opening tag.
                elementP.setNeedClosingTag(true);
                preloader.addElement(elementP);
                preloader.addElement(new Div().setID("loadingProgressBar"));
                container.addElement(preloader);
                
        		// Create Form
        		RelativeURI duri = new RelativeURI(EngineContext.getServerData());
        		// The form posts back to the current screen through a relative URI built from the
        		// engine's server data.
        		duri.setScreen(runData.getScreen());

                Form searchForm = new Form("helpSearchForm");
                searchForm.addAttribute("method", "POST");
                searchForm.addAttribute("action", duri.toString());
                
            	Div standardContainer = new Div();
            	standardContainer.setID("standardSearchContainer");
            	
                // Global search mode
                ValidationTextBox searchInput = new ValidationTextBox("search");
                searchInput.addAttribute("type", "text");
                searchInput.addAttribute("class", "x-large");
                searchInput.addAttribute("trim", "true");
                searchInput.addAttribute("required", "true");
                searchInput.setNeedClosingTag(true);
                standardContainer.addElement(searchInput);
                
                // The hidden fields for operation, feature id and token are added straight to the
                // form, outside both mode containers, so they are sent whichever search mode
                // submits.
                TextBox searchInputOperation = new TextBox("operation");
                searchInputOperation.addAttribute("type", "hidden");
                searchInputOperation.addAttribute("readonly", "true");
                searchInputOperation.addAttribute("value", "SEARCH_FEATURES");
                searchInputOperation.setNeedClosingTag(true);
                
                TextBox searchInputId = new TextBox("featureid");
                searchInputId.addAttribute("type", "hidden");
                searchInputId.addAttribute("readonly", "true");
                // This carries the resolved featureId, which may be 0 or the id found by access
                // key, and not always the id that was requested.
                searchInputId.addAttribute("value", featureId);
                searchInputId.setNeedClosingTag(true);
                
                TextBox searchInputToken = new TextBox("token");
                searchInputToken.addAttribute("type", "hidden");
                searchInputToken.addAttribute("readonly", "true");
                // A fresh security token is written into each rendered form, and search later
                // passes the posted token on to its stylesheet.
                searchInputToken.addAttribute("value", SecurityUtils.generateSecurityToken(runData));
                searchInputToken.setNeedClosingTag(true);
                
                DojoButton submitButton = new DojoButton(Localization.getString(language, "HELPSEARCHGLOBAL_SEARCHBTN"));
                submitButton.setType("submit");
                submitButton.setID("submit");
                standardContainer.addElement(submitButton);
                
            	A advancedSearchLink = new A();
            	// Clicking runs the client-side toggleHelpSearchMode function; the
            	// javascript:void(0) href keeps the link from navigating.
            	advancedSearchLink.setOnClick("oblatro.toggleHelpSearchMode()");
            	advancedSearchLink.setHref("javascript:void(0)");
            	advancedSearchLink.addElement(Localization.getGTPString(language, "XSL_HELPSEARCH_ADVANCED"));
            	standardContainer.addElement(advancedSearchLink);

            	// Advanced search mode
            	Div advancedSearchContainer = new Div();
            	advancedSearchContainer.setID("advancedSearchContainer");
                // The advanced mode has four labelled text rows for the AND terms, the OR terms,
                // the exact phrase and the NOT terms.
                FormFieldSet searchOptionsfieldSet = new FormFieldSet("searchOpions", Localization.getGTPString(language, "XSL_HELPSEARCH_OPTIONS"));

                FormFieldRow andsInputRow 	= new FormFieldRow("searchInputAnds", Localization.getGTPString(language, "XSL_HELPSEARCH_FORM_ANDS"));
                TextBox andsField = new TextBox("searchInputAnds");
                andsField.setNeedClosingTag(true);
                andsInputRow.addElement(andsField);

                FormFieldRow orsInputRow 	= new FormFieldRow("searchInputOrs", Localization.getGTPString(language, "XSL_HELPSEARCH_FORM_ORS"));
                TextBox orsField = new TextBox("searchInputOrs");
                orsField.setNeedClosingTag(true);
                orsInputRow.addElement(orsField);

                FormFieldRow phraseInputRow = new FormFieldRow("searchInputPhrase", Localization.getGTPString(language, "XSL_HELPSEARCH_FORM_PHRASE"));
                TextBox phraseField = new TextBox("searchInputPhrase");
                phraseField.setNeedClosingTag(true);
                phraseInputRow.addElement(phraseField);
                
                FormFieldRow notsInputRow 	= new FormFieldRow("searchInputNots", Localization.getGTPString(language, "XSL_HELPSEARCH_FORM_NOTS"));
                TextBox notsField = new TextBox("searchInputNots");
                notsField.setNeedClosingTag(true);
                notsInputRow.addElement(notsField);
                
                searchOptionsfieldSet.addField(andsInputRow);
                searchOptionsfieldSet.addField(orsInputRow);
                searchOptionsfieldSet.addField(phraseInputRow);
                searchOptionsfieldSet.addField(notsInputRow);
                
                advancedSearchContainer.addElement(searchOptionsfieldSet);
                
                // Submit buttons
                DojoButton submitAdvancedButton = new DojoButton(Localization.getString(language, "HELPSEARCHGLOBAL_SEARCHBTN"));
                submitAdvancedButton.setID("submitAdvanced");
                submitAdvancedButton.setType("submit");
                // The advanced submit button first runs the client-side buildLuceneQuery function
                // on click, and only then is the form submitted.
                submitAdvancedButton.setOnClick("oblatro.buildLuceneQuery()");
                
                FormFieldRow submitAdvancedRow = new FormFieldRow();
                submitAdvancedRow.addElement(submitAdvancedButton);
                searchOptionsfieldSet.addElement(submitAdvancedRow);
                
            	A standardSearchLink = new A();
            	standardSearchLink.setOnClick("oblatro.toggleHelpSearchMode()");
            	standardSearchLink.setHref("javascript:void(0)");
            	standardSearchLink.addElement(Localization.getGTPString(language, "XSL_HELPSEARCH_STANDARD"));
            	searchOptionsfieldSet.addElement(standardSearchLink);

            	// Add all
                searchForm.addElement(standardContainer)
                		  .addElement(searchInputOperation)
                		  .addElement(searchInputId)
                		  .addElement(searchInputToken)
                		  .addElement(advancedSearchContainer);
                
                container.addElement(searchForm);
                
                Div itemFileReadStore = new Div();
                // The store's jsId "helpStore" and its model "helpModel" have to match the names
                // given to the TreeStoreModel and the tree below.
                itemFileReadStore.addAttribute("dojoType", "oblatro.store.MTPItemFileReadStore");
                itemFileReadStore.addAttribute("model", "helpModel");
                itemFileReadStore.addAttribute("jsId", "helpStore");
                itemFileReadStore.addAttribute("urlPreventCache", "true");
                // The fallback to the user's language matters only for the tree root lookup,
                // because the section itself was already retrieved.
                if (helpLanguage == null){
                	helpLanguage = user.getLanguage();
                }
                
                // Bank users get a tree rooted at section 0; other users get the customer root
                // section for the help language, for example getCustomerRootSectionId("en") when
                // the help language is "en".
                int treeRootSectionId = GTPSecurity.isBank(runData)?0:HelpResourceProvider.getCustomerRootSectionId(helpLanguage);
                // With a root of 0 the store URL becomes the GetHelpMenu address followed by
                // "?sectionid=0".
                itemFileReadStore.addAttribute("url",  GET_HELP_MENU_URL + "?sectionid=" + treeRootSectionId);
                // The same root id is passed to the model as the object literal "{sectionid:0}".
                String dojoModelParameter = "{sectionid:" + treeRootSectionId +"}";
                container.addElement(itemFileReadStore);
                
                // The model reads store "helpStore" and finds each node's children under the
                // "children" attribute.
                TreeStoreModel model = new TreeStoreModel("helpModel","helpStore",dojoModelParameter,"children");
                container.addElement(model);
                
                // Tree
               Div tree = new Div();
				tree.setID("helpTree");
				tree.addAttribute("dojoType", "dijit.Tree");
				tree.addAttribute("model", "helpModel");
				// With showRoot set to false the root item is hidden, so the tree opens directly
				// on its children.
				tree.addAttribute("showRoot", "false");
                
                // Layout (border container)
                BorderContainer borderContainer = new BorderContainer("onlineHelpPortlet");
                
            	// add the splitter script
                StringBuilder dojoMethodScript = new StringBuilder();
                // The dojo/method script sets the container's _splitterClass to ToggleSplitter
                // before the widget starts, and it is added to the container as raw markup.
                dojoMethodScript.append("<script type=\"dojo/method\">");
                dojoMethodScript.append("this._splitterClass=\"dojox.layout.ToggleSplitter\";");
                dojoMethodScript.append("</script>");
				borderContainer.addElement((new ElementContainer()).addElement(dojoMethodScript.toString()));
				
				// The tree goes in the left pane, and the breadcrumb and section content go in the
				// center pane.
				borderContainer.addContentPane("onlineHelpMenu", "left", "true", tree);
				
				// Content 
                Div helpContent = new Div();
                // Breadcrumb
                Div nav = new Div();
				nav.setID("onlineHelpNav");
				// The breadcrumb is built for the resolved featureId, so it matches the section
				// that is rendered.
				nav.addElement(HelpTool.buildSectionNav(runData, featureId.intValue()));
				helpContent.addElement(nav);
				
				// Selected section content
                helpContent.addElement(section.parseToECS(runData, URLAliasesResourceProvider.STYLESHEET_HELP_HELPSECTION_REP_URL));
                // Content pane 
                borderContainer.addContentPane("onlineHelpContent", "center", helpContent);
                // The layout is added last, after the search form and the data widgets.
                container.addElement(borderContainer);
                content.addElement(container);
                return content;
            }
            else
            {
                // The title may be null when retrieval failed, and an empty string keeps the log
                // message from showing "null".
                String sectionTitle = section.getTitle() != null ? section.getTitle() : "";

                // Throw GTP Exception
                return new GTPException(runData, "Display Section. Unable to display the section which the id is " + featureId + "and name " + sectionTitle + ". It may be due to an unauthorized request.")
                		.toECS(language, ERROR_MSG_ONLINEHELP_NOT_ALLOWED);
            }
        }
        catch ( GTPEntryNotFoundException e) 
        {
        	// The log message records the resolved id, the help language and the access key, and
        	// the user sees the "help unavailable" text.
        	return new GTPException(runData, "Display Section. Unable to display this section.\n " + featureId + ":" +  helpLanguage + ":" + onlineHelpAccessKey +"The OnlineHelp is missing for this entry, check your configuration."
            		).toECS(language,ERROR_MSG_ONLINEHELP_UNAVAIBLE);
		}
        catch (GTPException gtpException)
        {
            // Any other failure is wrapped with the context "Display Sections" and shown with the
            // generic form error.
            return new GTPException(runData, "Display Sections", gtpException).toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
    } 

    /** 
     * Modify section
     * 
     * @param runData
     * @return
     */
    public ElementContainer modifySection(RunData runData)
    {
        // This mirrors addSection, except that it loads the existing section instead of a new
        // child.
        GTPUser user = (GTPUser) runData.getUser();

        // Retrieve data from runData
        String language = user.getLanguage();

        // Retrieve sectionId
        Integer sectionId = runData.getParameters().getIntObject("featureid");

        // Create help section instance
        GTPHelpSection section = new GTPHelpSection();

        // A false result from retrieve throws a GTPException here, which the catch below wraps as
        // "Modify Section".
        try
        {
            // Check if current user is allowed to modify the help section
            boolean isRetrieved = section.retrieve(sectionId.intValue(), runData);

            // Current user is allowed to modify this section
            if (isRetrieved)
            {
                // Set up presentations field "permission" 
                StringBuilder permissions = new StringBuilder();
                // Stays null until the company lookup succeeds; on failure the method returns
                // before iterating.
                GTPPermissionSet companyPermissions = null;
                GTPCompany currentCompany = null;
                try
                {
                    // The same ACL lookup addSection uses provides the selectable permissions.
                    currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
                    companyPermissions = GTPSecurity.getACL(currentCompany).getPermissions();
                }
                catch (CompanyNotFoundException error)
                {
                    // A missing company returns a form error at once instead of an empty
                    // permission list.
                    return new GTPException(runData, "Edit section, unable to retrieve Company", error).toECS(language, "ERROR_MSG_GLOGAL_FORM");
                }

                // Iterate through all permission
                Iterator iterator = companyPermissions.elements();
                // Each non-null permission is appended as a <permission> element holding its name
                // and id.
                while (iterator.hasNext())
                {
                    // Retrieve the current permission
                    GTPPermission tmpPermission = (GTPPermission) iterator.next();
                    if (tmpPermission != null)
                    {
                        // Retrieve the permission's information
                        String tempPermissionName = tmpPermission.getName();
                        String tempPermissionId = tmpPermission.getId() + "";

                        // Append to the final list
                        permissions.append("<permission>").append("<name>").append(tempPermissionName).append("</name>");
                        permissions.append("<id>").append(tempPermissionId).append("</id>");
                        permissions.append("</permission>");
                    }
                }

                // Add permission & language to presentations field
                section.getPresentationFields().put("permissions", permissions);
                section.getPresentationFields().put("languages", HelpResourceProvider.getHelpLanguagesAsXML());

                // For save type "P" the stored content is unescaped with unescapeHtml before
                // editing, so "&lt;b&gt;" becomes "<b>"; content of other save types is passed on
                // as stored.
                if ("P".equals(section.getSave_type()))
                {				    
                    section.setContent(StringEscapeUtils.unescapeHtml(section.getContent()));
                }
                // A non-null title is cleaned with cleanHTML before it goes into the form.
                if (section.getTitle() != null)
                {
                    section.setTitle(ConvertTools.cleanHTML(section.getTitle()));
                }

                // Render XML file to HTML
                Map dic = new Hashtable();
                // The stylesheet gets the action resolved from the current screen and request
                // parameters under "actioncode".
                dic.put("actioncode", GTPRequestActionBinder.getActionFromParameters(runData.getScreen(), runData.getParameters()));
                // Rendered with the same editing stylesheet as addSection.
                return section.parseToECS(runData, URLAliasesResourceProvider.STYLESHEET_HELP_HELPSECTION_URL, dic);
            }
            else
            {
                // Throw GTP Exception
                throw new GTPException("You are not authorized to modify this section: " + sectionId);
            }
        }
        catch (GTPException gtpException)
        {
            // Return exception
            return new GTPException(runData, "Modify Section", gtpException).toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
    } 

    /** 
     * Save section
     * 
     * @param runData
     * @return
     */
    public ElementContainer saveSection(RunData runData)
    {
        // The user gives the language used when saving and the id stored as the author of the
        // change.
        GTPUser user = (GTPUser) runData.getUser();
        String sectionXml;

        // Retrieve user language and ID
        String language = user.getLanguage();
        // The id is boxed below and stored as the section's user id.
        int userId   = user.getId();

        // Retrieve XML data
        sectionXml = runData.getParameters().getString("transactiondata");    
        // The section is parsed from the XML in "transactiondata"; defaults are applied next, and
        // the author and the modification time are stamped after that.
        try
        {
            // Save new section in DB
            GTPHelpSection section = new GTPHelpSection(sectionXml, language);

            // Initialize the fields to defaults at the beginning of the processing
            section.defaultValue(runData);

            // Set user ID
            section.setUser_id(new Integer(userId));

            // Set modified date
            section.setModified_date(new Timestamp(System.currentTimeMillis()));

            // Siblings under the same parent are scanned for a clash of display order and for the
            // highest order in use.
            List sectionlist = GTPHelpSection.retrieveSiblings(section.getParent_id());
            int maxDisplayOrder = 0;
            boolean isSameOrder = false;
            Iterator it = sectionlist.iterator();
            while (it.hasNext())
            {
                GTPHelpSection tempSectionlist = (GTPHelpSection) it.next();
                // Another sibling, identified by a different id so the section does not clash with
                // itself, holding the same display order counts as a clash.
                if (tempSectionlist.getDisplay_order().equals(section.getDisplay_order()) && 
                        (tempSectionlist.getId().compareTo(section.getId())!=0))
                { 
                    isSameOrder = true; 
                }

                // Tracks the highest display order among the siblings; with no siblings it stays 0
                // and no clash is found.
                int tmpMaxDisplayOrder = tempSectionlist.getDisplay_order();
                if (maxDisplayOrder < tmpMaxDisplayOrder)
                {
                    maxDisplayOrder = tmpMaxDisplayOrder;
                }
            }

            // On a clash the section moves to one past the highest order; with sibling orders 1, 2
            // and 5 and a saved order of 2, it becomes 6.
            if (isSameOrder)
            {				
                section.setDisplay_order(new Integer(maxDisplayOrder + 1));
            } 

            // Non-null content goes through prepareRTEStringForQuery before it is saved.
            if (section.getContent() != null)
            {	
                //  RTE style updates
            	section.setContent(ConvertTools.prepareRTEStringForQuery(section.getContent()));
            }

            // A non-null title is cleaned with cleanHTML before saving.
            if (section.getTitle() != null)
            {
                section.setTitle(ConvertTools.cleanHTML(section.getTitle()));
            }

            // A GTPException from saving, parsing or the sibling lookup is reported with the key
            // ERROR_MSG_SAVESECTION_SAVE.
            section.save(language);

            // Redisplay the section after saving
            String sectionNavigation = HelpTool.buildSectionNav(runData, section.getSection_id().intValue());
            new ElementContainer(new ClearElement(sectionNavigation));
            // Redisplay reads the request's unchanged "featureid", so the page shown is the
            // section named in the request.
            return displaySection(runData);
        }
        catch (GTPException gtpException)
        {
            // Return exception
            return gtpException.toECS(language, "ERROR_MSG_SAVESECTION_SAVE", null);
        }
    } 

    /** 
     * Search
     * 
     * @param runData
     * @return
     */
    public ElementContainer search(RunData runData)
    {
        // Retrieve data from user object
        GTPUser user = (GTPUser) runData.getUser();
        // The user's language picks the localized texts and is the default search language.
        String language = user.getLanguage();

        // Retrieve search parameters
        String searchString = ConvertTools.cleanHTML(runData.getParameters().getString("search", null));
        // The same results stylesheet serves both the normal results and the fallback below.
        String stylesheet = URLAliasesResourceProvider.STYLESHEET_HELP_SERACH_RESULTS;
        Integer featureId = runData.getParameters().getIntObject("featureid");
        // The search language is replaced by the section's language whenever that section has one.
        String searchLanguage = language;

        // The breadcrumb HTML goes to the stylesheet as the "navigation" parameter.
        String sectionNavigation = "";

        // An exception anywhere in this block leads to the fallback page with a single entry.
        try
        {
            // The breadcrumb is built first, from the requested feature id.
            sectionNavigation = HelpTool.buildSectionNav(runData, featureId.intValue());
            GTPHelpSection section = new GTPHelpSection();
            // The section retrieved for the feature id supplies the search language and is passed
            // to the index search.
            section.retrieve(featureId.intValue(), runData);
            if (section.getLanguage() != null) searchLanguage = section.getLanguage();
            // Asks for the first page of results, from offset 0 up to the configured maximum, and
            // gets XML back.
            String xmlcontent = GTPHelpData.getIndexManagerService().search(runData, searchString, section, searchLanguage, 0, MAX_SEARCH_RESULTS_PER_PAGE);
            // The stylesheet receives rundata, the cleaned query, the breadcrumb, the section id
            // and the posted token.
            HashMap dic = new HashMap();
            dic.put("rundata", runData);
            dic.put("search", searchString);
            dic.put("navigation", sectionNavigation);
            dic.put("sectionid", featureId);
            dic.put("token", runData.getParameters().get("token"));
            // The XSLTService is looked up by name from Turbine, and it transforms the XML string
            // with the stylesheet resource.
            String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(
                    new StreamSource(new StringReader(xmlcontent)), PortalResources.getResource(stylesheet), dic);
            // The transformed HTML is wrapped unchanged in a ClearElement.
            return new ElementContainer(new ClearElement(content));
        }  
        catch(Exception ex) {
            // Show a single "too many results" entry instead of the search results
            try  {
                // The breadcrumb and the search language are computed again for the fallback page.
                sectionNavigation = HelpTool.buildSectionNav(runData, featureId.intValue());
                GTPHelpSection section = new GTPHelpSection();
                // The section is retrieved here by id alone, without runData.
                section.retrieve(featureId.intValue());
                if (section.getLanguage() != null) searchLanguage = section.getLanguage();
                // Builds one synthetic result with an empty id, the localized TOO_MANY_RESULTS
                // title in bold and the TOO_MANY_RESULTS_MSG text, both inside CDATA.
                StringBuilder xmlResult = new StringBuilder();
                xmlResult.append("<?xml version=\"1.0\"?>");
                xmlResult.append("<search_results>");
                xmlResult.append("<search_result>");
                xmlResult.append("<id></id>");
                xmlResult.append("<url><![CDATA[" + "<b>" + Localization.getString(language,"TOO_MANY_RESULTS") + "</b>]]></url>");
                xmlResult.append("<data><![CDATA["  + Localization.getString(language,"TOO_MANY_RESULTS_MSG") + "]]></data>");
                xmlResult.append("</search_result>");
                xmlResult.append("</search_results>");
                // Same parameters as the normal path, so the stylesheet renders this like an
                // ordinary one-entry results page.
                HashMap dic = new HashMap();
                dic.put("rundata", runData);
                dic.put("search", searchString);
                dic.put("navigation", sectionNavigation);
                dic.put("sectionid", featureId);
                dic.put("token", runData.getParameters().get("token"));
                // Transformed with the same stylesheet and service as the normal results.
                String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(
                        new StreamSource(new StringReader(xmlResult.toString())), PortalResources.getResource(stylesheet), dic);

                return new ElementContainer(new ClearElement(content));
            }
            catch(Exception e)  {
                // If the fallback also fails, the error is built from the first exception, ex, and
                // not the fallback's own exception, and it is shown with the key
                // ERROR_MSG_SEARCH_HELP.
                return new GTPException(ex).toECS(language, "ERROR_MSG_SEARCH_HELP", null);
            }
        }
    }
}
