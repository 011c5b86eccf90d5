/*
 * Serves online help pages from the "SearchOnlineHelpService" Turbine service, which every public
 * method looks up and calls init() on before any retrieve, search or navigation call.
 * getHelpSection returns one section's title and content as a response object. displaySection
 * builds the full help page as ECS markup: a Dojo import script, a search form with standard and
 * advanced modes, a tree fed by the help menu URL, and a navigation bar above the rendered
 * section. search turns search results from XML into markup with an XSLT stylesheet, and
 * getSelectedSection renders navigation plus content for an asynchronous request into the template
 * temp "xmlHttpRequestResponse". Most failures are returned as rendered error markup built from
 * the message keys below rather than thrown.
 */
package com.peltedex.portal.webservices.apis.services;

import com.peltedex.portal.onlinehelp.HelpSection;
import com.peltedex.portal.onlinehelp.SearchOnlineHelpService;
import com.peltedex.portal.webservices.apis.pojo.response.FCCHelpResponse;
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
import com.oblatro.portal.help.common.GTPEntryNotFoundException;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.io.StringReader;
import java.util.HashMap;

import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.P;
import org.apache.ecs.html.Script;
import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ElasticSearchOnlineHelpServiceImpl extends  TurbineBaseService implements 
BaseOnlineHelpService {

    private static final Logger LOG = LoggerFactory.getLogger(OnlineHelpServiceImpl.class);
    /**
     * Computed once when the class loads, from the engine's context and servlet paths;
     * displaySection appends "?sectionid=<root>" to it as the tree store's data URL.
     */
    private static final String GET_HELP_MENU_URL = EngineContext.getContextPath() +
    EngineContext.getServletPath() + "/" + "screen/AjaxScreen/action/GetHelpMenu";
    /**
     * Message keys handed to GTPException so the error text is looked up in the user's language;
     * getHelpSection throws with the first key, and displaySection and getSelectedSection render
     * the keys as markup.
     */
    public static final String ERROR_MSG_ONLINEHELP_UNAVAIBLE = "ERROR_MSG_ONLINEHELP_UNAVAIBLE"; 
    public static final String ERROR_MSG_ONLINEHELP_NOT_ALLOWED = "ERROR_MSG_ONLINEHELP_NOT_ALLOWED";
    public static final String ERROR_MSG_GLOGAL_FORM = "ERROR_MSG_GLOGAL_FORM";

    /**
     * Looks the section up by the "accesskey" parameter in the user's own language. Only an
     * entry-not-found or initialization failure is converted, into a GTPException keyed
     * ERROR_MSG_ONLINEHELP_UNAVAIBLE; any other exception from the service propagates unchanged.
     */
    @Override
    public FCCHelpResponse getHelpSection(GTPRunData data) throws GTPException {
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();        
        String key = data.getParameters().getString("accesskey");
        SearchOnlineHelpService elasticSearch = null;
        FCCHelpResponse response = new FCCHelpResponse();

        try { 
            elasticSearch = (SearchOnlineHelpService)  TurbineServices.getInstance().
            getService("SearchOnlineHelpService");
            elasticSearch.init();
            HelpSection helpSection = elasticSearch.retrieve(key, language ,data,true);
            response.setTitle(helpSection.getTitle());
            response.setContent(helpSection.getContent());
        } catch (GTPEntryNotFoundException  |InitializationException e) {
            LOG.info("no entry found for Access key: {}", key );
            throw new GTPException(data, ERROR_MSG_ONLINEHELP_UNAVAIBLE, e);
        }
        return response;
    }

    /**
     * Picks the section by "accesskey" with "helplanguage" when an access key is present,
     * otherwise by "featureid". If neither is given, the GTPException thrown below is caught at
     * the end of this method and returned as markup keyed ERROR_MSG_GLOGAL_FORM. A denied section
     * and a failed service initialization are also returned as error markup, so callers must treat
     * the returned container as either a page or an error.
     */
    @Override
    public ElementContainer displaySection( RunData data ) throws GTPException{
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        Integer featureId = data.getParameters().getIntObject("featureid");        
        // For a bank user whose language is French, any requested featureid is replaced by the
        // fixed value 5; this only changes the lookup when no accesskey is sent, because the
        // access key branch is tried first.
        if(language.equalsIgnoreCase("fr") && GTPSecurity.isBank(data)){
            featureId = 5;
        }
        String onlineHelpLanguage = data.getParameters().get("helplanguage");
        String accessKey = data.getParameters().get("accesskey");         

        try { 
            SearchOnlineHelpService elasticSearch = null;
            HelpSection helpSection = new HelpSection();
            boolean isAllowed = false;
            elasticSearch = (SearchOnlineHelpService)  TurbineServices.getInstance().
            getService("SearchOnlineHelpService");
            elasticSearch.init();
            if(accessKey != null){
                helpSection = elasticSearch.retrieve(accessKey,onlineHelpLanguage,data,true);
            }
            else{
                if(featureId == null){
                    throw new GTPException(data, "Display Section. No section was requested.");
                }
                helpSection = elasticSearch.retrieve(featureId.intValue(),data);
            }

            
            isAllowed = StringUtils.isNotBlank(Integer.toString(helpSection.getSection_id()));
            // Because && binds tighter than ||, the section is refused when isAllowed is false, or
            // when the user is a customer and the service flags the section as a bank section. In
            // the access key path featureId may still be null here, so the message can read "id is
            // null".
            if(!isAllowed || GTPSecurity.isCustomer(data) &&  elasticSearch.isBank(helpSection,data)){
                String sectionTitle = helpSection.getTitle() != null ? helpSection.getTitle() : "";
                return new GTPException(data,
                    "Display Section. Unable to display the section which the id is "
                    + featureId + "and name "
                    + sectionTitle
                    + ". It may be due to an unauthorized request.").
                    toECS(language, ERROR_MSG_ONLINEHELP_NOT_ALLOWED);
            }
            // The direct subsections must be attached before parseToECS is called further down,
            // since that call renders this helpSection object.
            helpSection.setListOfSections(elasticSearch.retrieveDirectSubSections(helpSection.getSection_id(),data));            
            // From here featureId holds the resolved section's id, so the hidden featureid field
            // and the navigation bar use the actual section even when it was found through an
            // access key.
            featureId= helpSection.getSection_id();                        
            ElementContainer content = new ElementContainer();
            // Every dojoType used in the markup below (the store, tree, border container, toggle
            // splitter, form widgets) comes from this list, which the import script loads; a
            // widget added later needs its package added here.
            String[] dojoPackages = {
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
            Script script = DojoUtils.createImportScript(dojoPackages); 
            // Exposes the localized LOADING_ALERT text to the page as the JavaScript variable
            // onlineHelpLoadingMessage, the same text shown in the preloader below.
            script.addElement("var onlineHelpLoadingMessage = '"
               + Localization.getGTPString(language, "LOADING_ALERT") + "';" );
            content.addElement(script);  
            Div container1 = new Div();
            container1.setClass("widgetContainer");

            // Preloader block with the ids "loading-message" and "loadingProgressBar", placed
            // first in the widget container.
            Div preloader = new Div();
            preloader.setID("loading-message");
            P elementP = new P().addElement(Localization
                .getGTPString(language, "LOADING_ALERT"));
            elementP.setNeedClosingTag(true);
            preloader.addElement( elementP);
            preloader.
                addElement(new Div().setID("loadingProgressBar"));
            container1.addElement(preloader);
            // The form posts back to the screen that rendered this page, so the result is handled
            // by the same screen.
            RelativeURI duri = new RelativeURI(EngineContext.getServerData());
            duri.setScreen(data.getScreen());
            Form searchForm  = new Form("helpSearchForm");
            searchForm.addAttribute("method" , "POST");
            searchForm.addAttribute("action" , duri.toString());
            Div standardContainer = new Div();
            standardContainer.setID("standardSearchContainer");
            // Required, trimmed input named "search"; search() reads this parameter and strips
            // HTML from it.
            ValidationTextBox searchInput = new ValidationTextBox("search");
            searchInput.addAttribute("type" , "text");
            searchInput.addAttribute("class" , "x-large");
            searchInput.addAttribute("trim" , "true");
            searchInput.addAttribute("required" , "true");
            searchInput.setNeedClosingTag(true);
            standardContainer.addElement(searchInput);
            // Three hidden fields travel with every submit: operation SEARCH_FEATURES, featureid
            // of the resolved section, and a fresh security token; search() reads featureid and
            // token back from the request parameters.
            TextBox searchInputOperation = new TextBox("operation");
            searchInputOperation.addAttribute("type" , "hidden");
            searchInputOperation.addAttribute("readonly" , "true");
            searchInputOperation.addAttribute("value" , "SEARCH_FEATURES");
            searchInputOperation.setNeedClosingTag(true);
            TextBox searchInputId = new TextBox("featureid");
            searchInputId.addAttribute("type" , "hidden");
            searchInputId.addAttribute("readonly" , "true");
            searchInputId.addAttribute("value" , featureId);
            searchInputId.setNeedClosingTag(true);
            TextBox searchInputToken = new TextBox("token");
            searchInputToken.addAttribute("type" , "hidden");
            searchInputToken.addAttribute("readonly" , "true");
            searchInputToken.addAttribute("value" , SecurityUtils.generateSecurityToken(data));
            searchInputToken.setNeedClosingTag(true);
            DojoButton submitButton = new DojoButton(Localization.getString(language, "HELPSEARCHGLOBAL_SEARCHBTN"));
            submitButton.setType("submit");
            submitButton.setID("submit");
            standardContainer.addElement(submitButton);
            // Both toggle links call oblatro.toggleHelpSearchMode() and use a void href, so
            // clicking switches between the standard and advanced containers without navigating.
            A advancedSearchLink = new A();
            advancedSearchLink.setOnClick("oblatro.toggleHelpSearchMode()");
            advancedSearchLink.setHref("javascript:void(0)");
            advancedSearchLink.addElement(Localization.getGTPString(language, 
                "XSL_HELPSEARCH_ADVANCED"));            
            standardContainer.addElement(advancedSearchLink);

            //advanced search
            Div advancedSearchContainer = new Div();
            advancedSearchContainer.setID("advancedSearchContainer");
            // The advanced mode offers four text fields named searchInputAnds, searchInputOrs,
            // searchInputPhrase and searchInputNots, grouped in one field set together with their
            // own submit button and the link back to standard mode.
            FormFieldSet searchOptionsfieldSet = new FormFieldSet("searchOpions",
                Localization.getGTPString(language, "XSL_HELPSEARCH_OPTIONS"));
            FormFieldRow andsInputRow = new FormFieldRow("searchInputAnds", 
                            Localization.getGTPString(language,"XSL_HELPSEARCH_FORM_ANDS"));                      
            TextBox andsField = new TextBox("searchInputAnds");
            andsField.setNeedClosingTag(true);
            andsInputRow.addElement(andsField);
            FormFieldRow orsInputRow = new FormFieldRow("searchInputOrs", 
                Localization.getGTPString(language,"XSL_HELPSEARCH_FORM_ORS"));
            TextBox orsField = new TextBox("searchInputOrs");
            orsField.setNeedClosingTag(true);
            orsInputRow.addElement(orsField);
            FormFieldRow phraseInputRow = new FormFieldRow("searchInputPhrase", 
                Localization.getGTPString(language,"XSL_HELPSEARCH_FORM_PHRASE"));
            TextBox phraseField = new TextBox("searchInputPhrase");
            phraseField.setNeedClosingTag(true);
            phraseInputRow.addElement(phraseField);
            FormFieldRow notsInputRow = new FormFieldRow("searchInputNots", 
            Localization.getGTPString(language,"XSL_HELPSEARCH_FORM_NOTS"));
            TextBox notsField = new TextBox("searchInputNots");
            notsField.setNeedClosingTag(true);
            notsInputRow.addElement(notsField);
            searchOptionsfieldSet.addField(andsInputRow);
            searchOptionsfieldSet.addField(orsInputRow);
            searchOptionsfieldSet.addField(phraseInputRow);
            searchOptionsfieldSet.addField(notsInputRow);
            advancedSearchContainer.addElement(searchOptionsfieldSet);
            DojoButton submitAdvancedButton = new DojoButton(Localization.getString(language, "HELPSEARCHGLOBAL_SEARCHBTN"));
            submitAdvancedButton.setID("submitAdvanced");
            submitAdvancedButton.setType("submit");
            // The advanced button runs oblatro.buildLuceneQuery() when clicked, and the form is then
            // submitted.
            submitAdvancedButton.setOnClick("oblatro.buildLuceneQuery()");
            FormFieldRow submitAdvancedRow = new FormFieldRow();
            submitAdvancedRow.addElement(submitAdvancedButton);                                
            searchOptionsfieldSet.addElement(submitAdvancedRow);
            A standardSearchLink = new A();
            standardSearchLink.setOnClick("oblatro.toggleHelpSearchMode()");
            standardSearchLink.setHref("javascript:void(0)");
            standardSearchLink.addElement(Localization.getGTPString(language, 
                                          "XSL_HELPSEARCH_STANDARD"));
            searchOptionsfieldSet.addElement(standardSearchLink);
            // Both containers and the hidden fields sit inside the single form, so either submit
            // button posts all of them.
            searchForm.addElement(standardContainer)
                .addElement(searchInputOperation)
                .addElement(searchInputId)
                .addElement(searchInputToken)
                .addElement(advancedSearchContainer);
            container1.addElement(searchForm);

            //store 
            Div itemFileReadStore = new Div();
            itemFileReadStore.addAttribute("dojoType","oblatro.store.MTPItemFileReadStore");
            itemFileReadStore.addAttribute("model","helpModel");
            itemFileReadStore.addAttribute("jsId","helpStore");
            itemFileReadStore.addAttribute("urlPreventCache","true");
           // This fallback to the user's language only affects the tree root; the access key
           // lookup above has already used the raw, possibly null, helplanguage value.
           if(onlineHelpLanguage == null){
            	onlineHelpLanguage = ((GTPUser)data.getUser()).getLanguage();
            }
            // Bank users get root id 0 and customers a language-specific root from
            // HelpResourceProvider. With root 0, the store URL ends in "GetHelpMenu?sectionid=0"
            // and the model query is "{sectionid:0}".
            int treeRootSectionId = GTPSecurity.isBank(data) ? 0 : HelpResourceProvider.getCustomerRootSectionId(onlineHelpLanguage);
            itemFileReadStore.addAttribute("url",GET_HELP_MENU_URL + "?sectionid="+treeRootSectionId);  
            String dojoModelParameter = "{sectionid:"+treeRootSectionId+"}";
            container1.addElement(itemFileReadStore);
            TreeStoreModel model ;
            model = new TreeStoreModel("helpModel", "helpStore",dojoModelParameter,
                 "children");
            container1.addElement(model);
            // The tree hides its root node, so only the children of the chosen root section are
            // listed.
            Div tree = new Div();
            tree.setID("helpTree");
            tree.addAttribute("dojoType","dijit.Tree");
            tree.addAttribute("model","helpModel");
            tree.addAttribute("showRoot","false");
            BorderContainer borderContainer = new BorderContainer("onlineHelpPortlet");  
            //add splitter
            StringBuilder dojoMethodScript = new StringBuilder();
            // A dojo/method script inside the border container sets its splitter class to
            // dojox.layout.ToggleSplitter, which is why that package is in the import list.
            dojoMethodScript.append("<script type=\"dojo/method\">");
            dojoMethodScript.append("this._splitterClass=\"dojox.layout.ToggleSplitter\";");
            dojoMethodScript.append("</script>");
             borderContainer.addElement(new ElementContainer().
            addElement(dojoMethodScript.toString()));
            // The left pane holds the menu tree; the center pane below holds the navigation bar
            // and the section content.
            borderContainer.addContentPane("onlineHelpMenu","left","true",tree);
            // help navigation
            Div helpContent = new Div();
            Div nav = new Div();
            nav.setID("onlineHelpNav");          
            // The navigation bar is built from the resolved section id, not from the request
            // parameter.
            nav.addElement(elasticSearch.buildSectionNav(data,featureId.intValue()));
            helpContent.addElement(nav);
            // help Content
            helpContent.addElement(helpSection.parseToECS(data,
                URLAliasesResourceProvider.STYLESHEET_HELP_HELPSECTION_REP_URL));

            borderContainer.addContentPane("onlineHelpContent","center",helpContent);
            container1.addElement(borderContainer);

            content.addElement(container1);
            return content;

        }
        catch(InitializationException e){
            return new GTPException(data,
                "Display Section. Unable to display this section.\n "
                + featureId + ":" + onlineHelpLanguage
                + ":" + accessKey
                + "The OnlineHelp is missing for this entry, check your configuration.",
                    e).toECS(language, ERROR_MSG_ONLINEHELP_UNAVAIBLE);
        }  catch (GTPException gtpException) {
            return new GTPException(data, "Display Sections", gtpException)
                    .toECS(language, ERROR_MSG_GLOGAL_FORM);
        }
    }

    /**
     * Runs a help search on the "search" parameter and renders the service's XML result through
     * the help search results stylesheet. Every exception, from the service lookup to the
     * transformation, is caught and returned as markup keyed ERROR_MSG_SEARCH_HELP.
     */
    @Override
    public ElementContainer search(RunData data )throws GTPException { 
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        // HTML is stripped from the query before it is used, and the cleaned value is also what
        // the stylesheet receives as "search"; a missing parameter defaults to null.
        String search =  ConvertTools.cleanHTML(
            data.getParameters().getString("search", null));
        String stylesheet = URLAliasesResourceProvider.STYLESHEET_HELP_SERACH_RESULTS;
        Integer featureId = data.getParameters().getIntObject("featureid");
        String sectionNavigation = "";
        ElementContainer elementContainer = null;
        try { 
            SearchOnlineHelpService elasticSearch = (SearchOnlineHelpService)  
            TurbineServices.getInstance().getService("SearchOnlineHelpService");
            elasticSearch.init();
            // search navigation
            sectionNavigation = elasticSearch.buildSectionNav(data,featureId);
            // search sections
            String xmlcontent = elasticSearch.search(data, search);

            // Transform
            HashMap dic = new HashMap();
            dic.put("rundata",data);
            dic.put("search",search);
            dic.put("navigation",sectionNavigation);
            dic.put("sectionid",featureId);
            dic.put("token",data.getParameters().get("token"));
            
            String content = ((XSLTService) TurbineServices.getInstance()
                    .getService("XSLTService")).transform(
                            new StreamSource(new StringReader(xmlcontent)),
                            PortalResources.getResource(stylesheet), dic);
           
           // ClearElement inserts the transformed output as-is, so the stylesheet's markup appears
           // in the page exactly as produced.
           elementContainer = new ElementContainer(new ClearElement(content));
            return elementContainer;
        
        } catch (Exception e) {
            return new GTPException(e).toECS(language, "ERROR_MSG_SEARCH_HELP",
                null);
        }
    }

    /**
     * Answers an asynchronous section request by writing markup into the template temp
     * "xmlHttpRequestResponse" instead of returning it. A missing or non-numeric "sectionid" makes
     * parseInt throw out of the method, since nothing here catches it.
     */
    @Override
    public void  getSelectedSection(RunData data) throws Exception { 
        GTPUser user = (GTPUser) data.getUser();
        user.getLanguage();
        String sectionId = data.getParameters().get("sectionid");
        ElementContainer root = new ElementContainer();       
        Div nav = new Div();
        SearchOnlineHelpService elasticSearch = null;
        elasticSearch = (SearchOnlineHelpService)  TurbineServices.getInstance().
                                            getService("SearchOnlineHelpService");
        elasticSearch.init();
        // help navigation 
        nav.addElement(elasticSearch.buildSectionNav(data ,Integer.parseInt(sectionId)));
        //help Content
        HelpSection helpSection = elasticSearch.retrieve(Integer.valueOf(sectionId).intValue(),data);
        // Customers may not see sections the service flags as bank sections; in that case the
        // navigation already built is dropped and only the rendered error keyed
        // ERROR_MSG_ONLINEHELP_NOT_ALLOWED is stored.
        if(GTPSecurity.isCustomer(data) && elasticSearch.isBank(helpSection,data)){
            data.getTemplateInfo().setTemp("xmlHttpRequestResponse", new GTPException(data,
                "Selected Section. The section " + sectionId + " is not allowed for this user.")
                .toECS(user.getLanguage(), ERROR_MSG_ONLINEHELP_NOT_ALLOWED).toString());
            return;
        }
        helpSection.setListOfSections(elasticSearch.retrieveDirectSubSections(helpSection.getSection_id(),data));
        root.addElement(nav);
        root.addElement(helpSection.parseToECS(data,
                            URLAliasesResourceProvider.STYLESHEET_HELP_HELPSECTION_REP_URL));
        
        // The caller reads the result from this temp value; on success it holds the navigation bar
        // followed by the rendered section with its subsections.
        data.getTemplateInfo().setTemp("xmlHttpRequestResponse", root.toString());
    }

}
