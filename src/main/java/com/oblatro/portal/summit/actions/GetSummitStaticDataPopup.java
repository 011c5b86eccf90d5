/*
 * Builds the HTML for a search popup and returns it as the body of an AJAX response. doPerform
 * reads the "option" request parameter and picks a localization label key and a product name. It
 * then calls getPopup, which assembles a help paragraph, a labelled text box, a search button and
 * a one-column DataGrid. The grid's QueryReadStore loads its rows from the GetSummitStaticData
 * action. The finished markup is stored as UTF-8 bytes for the AjaxScreen to send back.
 */
package com.oblatro.portal.summit.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojox.data.QueryReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGrid;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.security.GTPUser;

import java.util.HashMap;
import java.util.Map;

import org.apache.ecs.html.BR;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.P;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;

public final class GetSummitStaticDataPopup extends AjaxAction {

    private static final String ABBV_NAME_FIELD ="abbv_name";

    private static final String NAME_FIELD ="name";
    
    public static final String LIST_HELP_SDATA = "LIST_HELP_SDATA";
  
    public static final String FORMPLUS = "FORMPLUS";
    
    private static final String FIELDS_PARAMETER = "fields";
    
    private static final String PRODUCTCODE_PARAMETER = "productcode";
    
    private static final String ACCOUNT_TYPE_DROPDOWN_NAME = "type";
    
    /**
     * Computed once, when the class loads, from the engine's context path and servlet path;
     * getPopup appends the query string for each request.
     */
    private static final String GET_SUMMIT_STATIC_DATA_BASE_URL =  new StringBuilder().append(EngineContext.getContextPath()).append(EngineContext.getServletPath())
        .append("/screen/AjaxScreen/action/GetSummitStaticData").toString();
    
    
   

   
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.oblatro.portal.common.ajax.actions.AjaxAction#doPerform(org.apache
     * .turbine.util.RunData)
     */
    public void doPerform(final RunData data) throws Exception
    {
         // If option matches none of the three values, html stays empty and the response is zero
         // bytes.
         String html = "";
         String option =  data.getParameters().getString("option");
         data.getParameters().getString("popupType");
         if("creditentity".equals(option)){
             html = getPopup(data,"XSL_SUMMIT_CDS_CREDIT_ENTITY", "CREDIT_ENTITY");
         }
         if("referenceobligation".equals(option))
         {
             html = getPopup(data,"XSL_SUMMIT_CDS_REFERENCE_OBLIGATION", "REFERENCE_OBLIGATION");
         }
         if("securityid".equals(option))
         {
             html = getPopup(data,"XSL_SUMMIT_CDS_SECURITIES", "SECURITIES");
         }
        // The bytes go into the temp slot "xmlHttpRequestResponse", which carries the AJAX reply.
        data.getTemplateInfo().setTemp("xmlHttpRequestResponse", html.getBytes("UTF-8"));  
    }
    
    /**
     * column_label is used as-is for the search field label, and with "_LABEL" appended for the
     * grid header; productName fills keys such as TABLE_SUMMARY_<productName>_LIST.
     */
    public String getPopup(RunData data,String column_label, String productName)
    {
        
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final ParameterParser params = data.getParameters();
        final String baseURL = GET_SUMMIT_STATIC_DATA_BASE_URL;
        // The option and fields request parameters are forwarded as option and fieldname, so the
        // data action knows which list to return.
        final com.oblatro.portal.common.widgets.DataStore store = new QueryReadStore("summitStaticDataStore", baseURL + "?option="+params.get("option")+"&fieldname="+params.get(FIELDS_PARAMETER));
        final Div root = new Div();
        final String option = params.getString("option");
        // For example, option "creditentity" gives root "creditentitydata" and grid
        // "creditentitydata_grid"; the button's onclick looks the grid up by this id, so the two
        // must stay in step.
        final String rootID = option + "data";
        final String gridID = rootID + "_grid";
        // Root
        root.setID(rootID);
    
        final String dimensions = params.getString("dimensions");
        // Only letters, digits, colon, semicolon, dot, percent, hash, whitespace and hyphen are
        // accepted. "width:400px;height:300px;" passes and becomes the style prefix; anything else
        // leaves the root unstyled. The value should end with ";" because it is joined directly to
        // "overflow:auto".
        if (dimensions != null && dimensions.matches("[A-Za-z0-9:;.%#\\s-]*")) {
            root.setStyle(dimensions + "overflow:auto;position:relative");
        }
    
        // Search inputs
        final Div searchInputs = new Div();
        searchInputs.setClass("popupSearchInputs");
    
        final P searchHelp = new P();
        searchHelp.setClass("searchhelp");
        searchHelp.addElement(Localization.getString(language, LIST_HELP_SDATA));
        searchInputs.addElement(searchHelp);
        
        final FormFieldRow CeInputRow = new FormFieldRow(params.get("option"),  Localization
            .getString(language, column_label));
        // The text box takes the option value as its name, the same value as the field row.
        CeInputRow.addElement(new TextBox(params.get("option")));
        
        final DojoButton submitButton = new DojoButton(Localization.getString(language,
            "ACTION_USER_SEARCH"));
        // For option "securityid" this produces
        // oblatro.grid.filter(dijit.byId('securityiddata_grid'), ['KEY1'], ['securityid']);
        submitButton.addAttribute("onclick", new StringBuilder().append("oblatro.grid.filter(dijit.byId('").append(gridID)
            .append("'), ['").append("KEY1").append("'], ['")
            .append(params.get("option")).append("']);").toString());
        
        final FormFieldRow submitButtonRow = new FormFieldRow();
        submitButtonRow.addElement(submitButton);
        searchInputs.addElement(CeInputRow);
        searchInputs.addElement(submitButtonRow);
        searchInputs.addElement(new BR());
    
        root.addElement(searchInputs);
    
        final DataGridHeader[] headers = new DataGridHeader[1];
        // A single KEY1LINK column, half the width, rendered through oblatro.grid.formatHTML.
        headers[0] = new DataGridHeader("KEY1LINK",
                "50%",
                Localization.getGTPString(language, new StringBuilder().append(column_label).append("_LABEL").toString()),
                "oblatro.grid.formatHTML");

    
        final Map customAttributes = new HashMap();
        customAttributes.put("caption", Localization.getString(language, "TABLE_SUMMARY_" + productName + "_LIST"));
        customAttributes.put("loadingMessage", Localization
            .getString(language, "TABLE_LOADING_" + productName + "_DATA"));
        customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_" +productName + "_DATA"));
        customAttributes.put("autoHeight", "8");
        // Turning escaping off lets the HTML in the link column display as markup instead of
        // literal text.
        customAttributes.put("escapeHTMLInData", "false");

        final com.oblatro.portal.common.widgets.dojox.grid.DataGrid grid = new com.oblatro.portal.common.widgets.dojox.grid.DataGrid(gridID, store, headers,customAttributes);
        root.addElement(grid);

        return root.toString();
    }

}
