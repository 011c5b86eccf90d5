/*
 * Serves the credit note ("CN") upload template screens: a searchable, sortable list of the user's
 * company templates, edit forms for a new, copied or existing template, deletion, and saving. The
 * three form methods get an UploadTemplate bean, turn it into XML in the user's language, and pass
 * it through the XSLT service with the CN upload template stylesheet. Each also passes a parameter
 * map holding the screen, product code, request data, a security token and crypto parameters.
 * Saving reads the posted XML back through Crypto.decrypt, rejects a name already used by another
 * template, sets the company and stores the bean. Failures the methods catch come back as
 * localized message markup, not as exceptions.
 */
package com.oblatro.portal.openaccount.product.cn.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.ColorResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.dijit.form.Form;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.openaccount.product.baseline.util.upload.common.UploadTemplate;
import com.oblatro.portal.openaccount.product.ip.common.BaseLineTemplateSet;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Center;
import org.apache.ecs.html.Font;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.P;
import org.apache.ecs.html.TBody;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;

/**
 * Every public method takes the current RunData and returns an ElementContainer ready for display,
 * built either from XSLT output or from ECS HTML elements.
 */
public class CreditNoteUploadTemplatePortlet  extends ActionPortlet 
{
    /**
     * Constants naming the various parameters
     */
        private static final String PARAMETER_UTEMPLATE_NAME = "upload_template_name";
    /**
     * Default Constructor
     */
    public CreditNoteUploadTemplatePortlet() {
        super();
    }
    
    /**
     * Builds the edit form for a copy of a stored template. It loads the template named by
     * featureid, gives it a new identifier from UploadTemplate.nextId() and blanks its name and
     * description, so the form starts from the original's content but not its identity.
     */
    public ElementContainer createTemplateFromExisting(final RunData data)
    {
        // Retrieve user informations
        final GTPUser user = (GTPUser) data.getUser();

        try
        {
            // Retrieve feature id
            final String recordId = data.getParameters().getString("featureid");

            // Bean declaration
            final UploadTemplate uploadTemplate = new UploadTemplate();
            // The lookup is keyed by both the session user's company id and the featureid request
            // parameter, the same pair deleteTemplate and maintainTemplate use.
            uploadTemplate.retrieveTemplateFromDB(user.getCompanyId(),
                                                          recordId);

            // Generate XML
            uploadTemplate.getUpload_template_id().setValue(
                    UploadTemplate.nextId());
            // Blanking the name makes the user type a fresh one; saveTemplate rejects a name that
            // matches another template's name when case is ignored.
            uploadTemplate.getName().setValue("");
            uploadTemplate.getDescription().setValue("");
            
            // The keys put in this map are the same in all three form methods, because they share
            // one stylesheet.
            final Map dic = new HashMap();
            dic.put("screen", data.getScreen());
            dic.put("productcode", data.getParameters()
                    .getString("productcode"));
            dic.put("rundata", data);
            // the token the save of the copy is checked against, as for a new template
            dic.put("token", SecurityUtils.generateSecurityToken(
                    user.getCompany_abbv_name() + user.getIdAsString(), data));
            // To add parms for crypto
            CryptoUtility.populateTransactionCryptoParams(data, dic);

            // The inner try wraps any failure from the token, crypto or transform steps in a
            // GTPException, so the outer catch shows every error under the same message key.
            try
            {
                // Apply the XSL
                final String content = 
                    ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).
                transform(new StreamSource(new StringReader(uploadTemplate.toXML(user.getLanguage()))), 
                          PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_CN_UPLOAD_TEMPLATE_URL),dic);

                // Display the result
                return new ElementContainer(new ClearElement(content));
            }
            catch (final Exception e)
            {
                // The GTPException is built with a null message, so only the request data and the
                // cause are passed on.
                throw new GTPException(data, null, e);
            }
        }
        catch (final GTPException gtpException)
        {
            // Errors from loading the template and from rendering both end here and are shown in
            // the user's language under ERROR_MSG_PRODUCTFILE_RETRIEVE.
            return gtpException.toECS(user.getLanguage(),
                                      "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

    /**
     * Builds the form for a brand-new template from UploadTemplate.getDefaultInstance(). There is
     * no database lookup, so no featureid is read.
     */
    public ElementContainer createTemplateFromScratch(final RunData data)
    {
        try
        {
            // Any exception in the inner block is wrapped in a GTPException and then caught by the
            // outer block. That keeps a single error path for this method.
            try
            {
                // Bean declaration
                final UploadTemplate uploadTemplate = UploadTemplate
                        .getDefaultInstance();
                final GTPUser user = (GTPUser) data.getUser();
                // Generate XML
                final Map dic = new HashMap();
                dic.put("screen", data.getScreen());
                dic.put("productcode", data.getParameters()
                        .getString("productcode"));
                dic.put("rundata", data);
                // Add a security token (CSRF prevention)

                final String securityToken = SecurityUtils.generateSecurityToken(
                        user.getCompany_abbv_name() + user.getIdAsString(), data);
                // The token is derived from the company abbreviation joined to the user id, the
                // same seed used in the copy and maintain forms.
                dic.put("token", securityToken);

                // To add parms for crypto
                CryptoUtility.populateTransactionCryptoParams(data, dic);

                // Apply the XSL
                final String content = 
                    ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).
                transform(new StreamSource(new StringReader(uploadTemplate.toXML(((GTPUser) data.getUser()).getLanguage()))),
                        PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_CN_UPLOAD_TEMPLATE_URL), dic);

                // Display the result
                final ElementContainer ec = 
                    new ElementContainer(new ClearElement(content));
                return ec;
            }
            catch (final Exception e)
            {
                throw new GTPException(data, null, e);
            }
        }
        catch (final GTPException gtpException)
        {
            // The user is cast again here because the local user variable is declared inside the
            // inner try and is out of scope in this catch.
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
                                      "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

    /**
     * Loads the template named by featureid for the user's company and deletes it, then returns a
     * one-line localized result. Only GTPException is caught; the KO message is shown for it, and
     * the OK message is shown otherwise.
     */
    public ElementContainer deleteTemplate(final RunData data)
    {
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();

        final ElementContainer root = new ElementContainer();

        // These two localized words, the feature name and the action name, are the MessageFormat
        // arguments for whichever result pattern, FEATURES_ACTION_OK or FEATURES_ACTION_KO, is
        // chosen below.
        final Object[] args = { Localization.getGTPString(language,
                "FEATURES_UPLOAD_FORMAT"),
                Localization.getGTPString(language, "FEATURES_ACTION_DELETE") };
        
        final String id = data.getParameters().getString("featureid");

        try
        {
            // Bean declaration
            final UploadTemplate uploadTemplate = new UploadTemplate();
            uploadTemplate.retrieveTemplateFromDB(user.getCompanyId(),
                                                          id);

            // The delete runs only after the load succeeded, so a failed lookup also ends in the
            // KO message.
            uploadTemplate.delete();
        }
        catch (final GTPException e)
        {
            root.addElement(MessageFormat.format(Localization.getGTPString(
                    language, "FEATURES_ACTION_KO"), args));

            // The container is rendered to a string and wrapped in a ClearElement, matching the
            // shape of the success return below.
            return new ElementContainer(new ClearElement(root.toString()));
        }
        root.addElement(MessageFormat.format(Localization.getGTPString(language,
                "FEATURES_ACTION_OK"), args));

        return new ElementContainer(new ClearElement(root.toString()));
    }
    
    /**
     * Builds the edit form for an existing template. Unlike the copy form, it keeps the stored id,
     * name and description, so a later save in saveTemplate matches the template's own id in the
     * duplicate-name check.
     */
    public ElementContainer maintainTemplate(final RunData data)
    {
        // Retrieve user informations
        final GTPUser user = (GTPUser) data.getUser();

        try
        {
            // Retrieve feature id
            final String recordId = data.getParameters().getString("featureid");

            // Bean declaration
            final UploadTemplate uploadTemplate = new UploadTemplate();
            uploadTemplate.retrieveTemplateFromDB(user.getCompanyId(),
                                                          recordId);

            // As in the other form methods, failures from the map, token, crypto and transform
            // steps are wrapped so the outer catch reports them under one message key.
            try
            {
                // Generate XML
                final Map dic = new HashMap();
                dic.put("screen", data.getScreen());
                dic.put("productcode", data.getParameters()
                        .getString("productcode"));
                dic.put("rundata", data);

                // Generate a security token
                final String securityToken = SecurityUtils.generateSecurityToken(
                        user.getCompany_abbv_name() + user.getIdAsString(), data);
                dic.put("token", securityToken);
                // To add parms for crypto
                CryptoUtility.populateTransactionCryptoParams(data, dic);

                final String content = 
                    ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).
                transform(new StreamSource(new StringReader(uploadTemplate.toXML(((GTPUser) data.getUser()).getLanguage()))), 
                        PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_CN_UPLOAD_TEMPLATE_URL), dic);

                // Display the result
                return new ElementContainer(new ClearElement(content));
            }
            catch (final Exception e)
            {
                throw new GTPException(data, null, e);
            }
        }
        catch (final GTPException gtpException)
        {
            return gtpException.toECS(user.getLanguage(),
                                      "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }
    
    /**
     * Renders the template list page: a search form, a header row with ascending and descending
     * sort links, one row per template from gtp_baseline_upload_template with modify, delete and
     * copy links, and an add link underneath. If the query or rendering fails, an error message
     * replaces the whole page.
     */
    public ElementContainer maintainTemplateList(RunData data)
    {
        // Retrieve user informations
        final GTPUser user = (GTPUser) data.getUser();
        // Declare
        ElementContainer root = new ElementContainer();
        // These locals start as null so that the finally block can hand whatever was opened to
        // Utils.closeResources.
        Form searchForm = null;
        Table searchTable = null;

        Table topTable = null;
        Table listTable = null;

        Connection con = null;
        Statement stmt = null;
        ResultSet rset = null;

        StringBuilder query = new StringBuilder();

        // Retrieve user language
        final String language = user.getLanguage();

        // Retrieve parameters
        String orderCol = data.getParameters().getString("order_col");
        // order_col and order_type come from the sort links built below and are checked before
        // they go into the SQL.
        String orderType = data.getParameters().getString("order_type");
        // The search name is shown again in the search input after HTML encoding, and it also
        // filters the query.
        String searchName = data.getParameters().getString(PARAMETER_UTEMPLATE_NAME);
        // The incoming operation is copied into the modify, copy and add links. The delete link
        // instead uses the fixed operation UPLOAD_TEMPLATE_DELETE.
        final String operation = data.getParameters().getString("operation");


        // The product code is fixed to CN. It filters the query and is sent with every action
        // link.
        String productCode = "CN";
        // Search table definition
        searchTable = new Table().setCellSpacing("0").setCellPadding("0").setBorder("0");

        // The hint row is shown unless the lists.show.hint setting is false; when the setting is
        // missing, it defaults to true.
        if (JetspeedResources.getBoolean("lists.show.hint", true))
        {

            // Add a hint message
            searchTable.addElement(new TR().addElement(new TD().addElement("&nbsp;")))
                        .addElement(new TR()
                        .addElement(new TD().setColSpan(2).addElement(new Font()
                        .addElement(Localization.getGTPString(language, "LIST_HELP_SDATA"))
                        .setStyle("font-size: 8pt"))));
        }

        // Display
        searchTable.addElement(new TR().addElement(new TD().addElement("&nbsp;")))
                    .addElement(new TR()
                    .addElement(new TD().setNoWrap(true).addElement(Localization.getGTPString(language,
                     "FILE_FORMAT_NAME") + ":&nbsp;")).addElement(new TD().addElement(new Input()
                    .setName(PARAMETER_UTEMPLATE_NAME).setValue(searchName != null ? SecurityUtils.encodeHTML(searchName) : ""))))
                    .addElement(new TR().addElement(new TD().addElement("&nbsp;")))
                    .addElement(new TR().addElement(new TD().setColSpan(2).addElement(new Input().setName("SUBMIT").setType("SUBMIT").setValue(Localization.getGTPString(language,
                            "ACTION_USER_SEARCH")))));

        // Wrap the search table in a form
        searchForm = completeForm(data,
                                     new ElementContainer(searchTable));

        try
        {
            con = PoolBrokerService.getConnection();

            // The outer table holds the list table. Both share the border color, and the list
            // table's cell spacing of 1 lets that color show between cells as grid lines.
            topTable = new Table().setBgColor(COLOR_BORDER_LIST)
                        .setCellPadding("0")
                        .setCellSpacing("0")
                        .setBorder("0")
                        .setWidth("100%");
            listTable = new Table().setBgColor(COLOR_BORDER_LIST)
                        .setCellPadding("3")
                        .setCellSpacing("1")
                        .setBorder("0")
                        .setWidth("100%");

            final TBody list = new TBody();
            // The same two IMG objects are added to all six sort anchors below.
            IMG imageUp = new IMG(ImageResourceProvider.getImage("UP")).setBorder(0);
            imageUp.setTitle(Localization.getGTPString(language, "SORT_ASC"));
            IMG imageDown = new IMG(ImageResourceProvider.getImage("DOWN")).setBorder(0);
            imageDown.setTitle(Localization.getGTPString(language, "SORT_DESC"));

            // The sort links pass column numbers, not names. The order by clause below uses them
            // as positions in the select list: 2 is name, 3 is description and 4 is executable.
            // For example, order_col=3 with order_type=desc adds " order by 3 desc", which sorts
            // by description in descending order.
            final A anchorNameAsc = buildAnchorSort("", data, "2", "asc").addElement(imageUp);
            final A anchorNameDesc = buildAnchorSort("", data, "2", "desc").addElement(imageDown);
            
            final A anchorDescriptionAsc = buildAnchorSort("", data, "3", "asc").addElement(imageUp);
            final A anchorDescriptionDesc = buildAnchorSort("", data, "3", "desc").addElement(imageDown);
            
            final A anchorFlagExecutableAsc = buildAnchorSort("", data, "4", "asc").addElement(imageUp);
            final A anchorFlagExecutableDesc = buildAnchorSort("", data, "4", "desc").addElement(imageDown);
            
            
             
                // The header row has four cells: the name, description and released-flag columns,
                // each with its pair of sort links, and an empty cell above the action icons.
                list.addElement(new TR().setBgColor(COLOR_ROW_LIST_TITLE)
                        .addElement(new TD().setAlign("center")
                                .setWidth("30%")
                                .setNoWrap(true)
                                .addElement(anchorNameAsc)
                                .addElement(new Font().addElement("&nbsp;" +
                                        Localization.getGTPString(language, "FILE_FORMAT_NAME")
                                + "&nbsp;").setStyle("font-size: 8pt"))
                                .addElement(anchorNameDesc))
                        .addElement(new TD().setAlign("center")
                                .setWidth("65%")
                                .setNoWrap(true)
                                .addElement(anchorDescriptionAsc)
                                .addElement(new Font().addElement("&nbsp;" +
                                Localization.getGTPString(language, "FILE_FORMAT_DESCRIPTION") +
                                "&nbsp;").setStyle("font-size: 8pt"))
                                .addElement(anchorDescriptionDesc))
                        .addElement(new TD().setAlign("center")
                                .setWidth("65%")
                                .setNoWrap(true)
                                .addElement(anchorFlagExecutableAsc)
                                .addElement(new Font().addElement("&nbsp;" +
                                 Localization.getGTPString(language, "FILE_FORMAT_RELEASED_FLAG")
                                + "&nbsp;").setStyle("font-size: 8pt"))
                                .addElement(anchorFlagExecutableDesc))
                        .addElement(new TD().setAlign("center")
                                .setWidth("5%")
                                .setNoWrap(true)
                                .addElement("&nbsp;")));
                
            
            // Build the query *************************************************
            query = new StringBuilder();

			// The order of the columns matters: the row loop reads them by index 1 to 4, and the
			// sort links refer to them by position.
			query
					.append("select upload_template_id, name, description, executable");
			query.append(" from gtp_baseline_upload_template ");
			// The company id comes from the session user, not from the request, so the list shows
			// only that company's templates.
			query.append(" where company_id = ").append(user.getCompanyId());
			query.append(" and product_code = '").append(productCode).append(
					"'");

            // An asterisk in the search text becomes the SQL % wildcard. The text is uppercased,
            // passed through ConvertTools.prepareStringForQuery, and given a trailing %, so the
            // search matches by prefix. For example, "inv*x" becomes UPPER(name) like 'INV%X%'.
            if ((searchName != null) && !"".equals(searchName))
            {
                query.append(" and UPPER(name) like '");
                query.append(ConvertTools.prepareStringForQuery(searchName.replace('*',
                        '%').toUpperCase()));
                query.append("%' ");
            }

            // Order (only plain column identifiers and sort directions are accepted)
            if ((orderCol != null) && orderCol.matches("\\w+"))
            {
                // The sort column is appended only when it is made up of word characters alone.
                // "2" or "name" is accepted; "2 desc" or "2;x" is ignored.
                query.append(" order by ");
                query.append(orderCol);
            }
            // The direction is appended just as it was given, so "DESC" passes through unchanged,
            // but only when it equals asc or desc with case ignored.
            if ((orderType != null) && ("asc".equalsIgnoreCase(orderType) || "desc".equalsIgnoreCase(orderType)))
            {
                query.append(" ");
                query.append(orderType);
            }

            // Execute the query
            stmt = con.createStatement();
            rset = stmt.executeQuery(query.toString());

            // Display the list
            int modulo = 0;
            String color = null;

            // Each result row produces one table row. If the query returns no rows, only the
            // header row is shown.
            while (rset.next()) {

                final String templateId = rset.getString(1);
                final String name = rset.getString(2);
                final String description = rset.getString(3);
                final String executable = rset.getString(4);

                // The row color alternates using modulo, which flips between 0 and 1. The first
                // row gets list color 1, the second list color 2, the third color 1 again, and so
                // on.
                color = modulo == 0 ? ColorResourceProvider.getBackGroundList1()
                        : ColorResourceProvider.getBackGroundList2();
                modulo = modulo == 0 ? 1 : 0;

                // Modify action
                final IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
                aModify.setTitle(Localization.getGTPString(language,
                        "ACTION_USER_MODIFY"));
                // The modify link posts the current operation together with the template id and
                // the product code back to the current screen.
                final RequestParametersSet paramsSet = new RequestParametersSet()
                        .add(new RequestParameter("operation",
                                                  operation))
                        .add(new RequestParameter("featureid",
                                                  templateId))
                        .add(new RequestParameter("productcode",
                                                  productCode));
                final A anchorModify = AnchorBuilder.newPOSTAnchor(aModify,
                                                                   data.getScreen(),
                                                                   paramsSet);
                // Delete action

                final IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder( 0);
                aDelete.setTitle(Localization.getGTPString(language,
                "ACTION_USER_DELETE"));
                
                // The delete parameters use the fixed operation UPLOAD_TEMPLATE_DELETE rather than
                // the incoming one.
                RequestParametersSet paramsSetcopy = new RequestParametersSet();
                paramsSetcopy.add(new RequestParameter("operation",
                "UPLOAD_TEMPLATE_DELETE"));
                paramsSetcopy.add(new RequestParameter("featureid",
                            templateId));
                paramsSetcopy.add(new RequestParameter("productcode",
                        productCode));

                // The delete link does not post directly. Its href runs a client-side
                // confirm-delete script, passing the template name after ConvertTools.filterString
                // and the POST arguments for the delete request.
                final A anchorDelete = new A().setHref(new StringBuilder("javascript:oblatro.confirmDelete('")
                                                                .append(ConvertTools.filterString(name))
                                                                .append("'," )
                                                                .append(AnchorBuilder.newPOSTArguments(data.getScreen(), paramsSetcopy))
                                                                .append(')')
                                                                .toString())
                    .addElement(aDelete);

                // Copy action
                final IMG aCopy = new IMG(ImageResourceProvider.getImage("COPY")).setBorder(0);
                aCopy.setTitle(Localization.getGTPString(language, "ACTION_USER_COPY"));
                // The copy link differs from the modify link only by the extra parameter
                // option=EXISTING.
                final RequestParametersSet paramsSetcopy1 = new RequestParametersSet()
                        .add(new RequestParameter("operation",
                                                  operation))
                        .add(new RequestParameter("featureid",
                                                  templateId))
                        .add(new RequestParameter("option",
                                                  "EXISTING"))
                        .add(new RequestParameter("productcode",
                                                  productCode));
                final A anchorCopy = AnchorBuilder.newPOSTAnchor(aCopy,
                                                                 data.getScreen(),
                                                                 paramsSetcopy1);
                // The name and description are HTML-encoded, and a null value shows as a
                // non-breaking space. The executable value is turned into display text through the
                // localized decode list N034.
                list.addElement(new TR().setBgColor(color)
                    .addElement(new TD().setAlign("left")
                        .setNoWrap(true)
                        .addElement(new Font().addElement((name != null) ? SecurityUtils
                                .encodeHTML(name)
                                : "&nbsp;")
                                .setStyle("font-size: 8pt")))
                    .addElement(new TD().setAlign("left")
                        .setNoWrap(true)
                        .addElement(new Font().addElement((description != null) ? SecurityUtils
                                .encodeHTML(description)
                                : "&nbsp;")
                                .setStyle("font-size: 8pt")))
                    .addElement(new TD().setAlign("center")
                        .setNoWrap(true)
                        .addElement(new Font().addElement(Localization.getDecode(language,
                                      "N034",executable)).setStyle("font-size: 8pt")))
                    .addElement(new TD().setAlign("center")
                        .setNoWrap(true)
                        .setWidth("1%")
                        .addElement(anchorModify)
                        .addElement(anchorDelete)
                        .addElement(anchorCopy)));
            }


            // The page is assembled only after the loop ends, so a failure partway through shows
            // the error message instead of a partial list.
            listTable.addElement(list);
            topTable.addElement(new TBody().addElement(new TR().addElement(new TD()
                    .addElement(listTable))));
            // The search form is added to the page only on this success path, just ahead of the
            // list table that is added after the finally block.
            root.addElement(searchForm);
            root.addElement(new P());
            // Clean SQL resources
            rset.close();
            stmt.close();
            stmt = null;
        }
        catch (final Exception e)
        {
            // The error text quotes the SQL built so far, or "??" when the failure came before the
            // query was started.
            query = query.length() == 0 ? query.append("??") : query;
            final String error = new StringBuilder("Change upload parameters (").append(query.toString()).append(").").toString();

            // Display an error message
            return new GTPException(data, error, e).toECS(language,
                                                          "ERROR_MSG_GLOGAL_LIST");

        }
        finally
        {
            // This runs on both the success and the error path, so the pooled connection is handed
            // to Utils.closeResources either way.
            Utils.closeResources(con, stmt, rset);
        }

        // The list table is added here, after the try block, so it follows the search form and the
        // spacer paragraph.
        root.addElement(topTable);
        // The add link carries option=SCRATCH, where the copy link carries EXISTING, together with
        // the current operation and the CN product code.
        final RequestParametersSet paramsAddSet = new RequestParametersSet()
                .add(new RequestParameter("operation",
                                          operation))
                .add(new RequestParameter("option",
                                          "SCRATCH"))
                .add(new RequestParameter("productcode",
                                          productCode));
        final IMG aAdd = new IMG(ImageResourceProvider.getImage("FORMPLUS")).setBorder(0);
        aAdd.setTitle(Localization.getGTPString(language, "ACTION_USER_ADD"));
        // A line break puts the localized "add" caption under the icon, inside the same anchor.
        aAdd.addElement(new BR()).addElement(Localization.getGTPString(language,
                                                                       "ACTION_USER_ADD"));
        // Unlike the POST anchors used for modify and copy, the add link is built as a GET anchor.
        final A anchorAdd = AnchorBuilder.newGETAnchor(aAdd,
                                                       data.getScreen(),
                                                       paramsAddSet);
        root.addElement(new P().addElement(new Center(anchorAdd)));

        return root;
    
        
    }

    /**
     * Saves a template posted from one of the forms. The request is decrypted to XML, which is
     * parsed into a bean; the name is checked against the listed templates, then the company is
     * set and the bean is stored. The result is a duplicate-name message, a localized KO message,
     * or a localized OK message.
     */
    public ElementContainer saveTemplate(final RunData data)
    {

        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        // The search name and the operation from the request are passed to getTemplatesList, which
        // supplies the templates used in the duplicate-name check.
        final String searchTemplateName = data.getParameters().getString(PARAMETER_UTEMPLATE_NAME);
        final String operationCode = data.getParameters().getString("operation");
        String xmlString = null;

        // Declare the response
        final ElementContainer root = new ElementContainer();

        final Object[] args = {Localization.getGTPString(language, "FEATURES_UPLOAD_FORMAT"),
                Localization.getGTPString(language, "FEATURES_ACTION_SAVE") };
        try
        {
            // Crypto.decrypt reads the posted form data and returns the template XML. Its two
            // checked exception types lead to the same retrieve error message.
            xmlString = Crypto.decrypt(data);
        }
        catch (final DataBackendException de)
        {
        	return new GTPException(de).toECS(user.getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
        catch (final TurbineSecurityException te)
        {
        	return new GTPException(te).toECS(user.getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
        
            // Bean declaration
            try
            {

                // Any parse failure here, or in the steps after it, is caught below and reported
                // with the KO message.
                final UploadTemplate uploadTemplate = UploadTemplate.getFromXMLInstance(xmlString);
                final String currentTemplateName = uploadTemplate.getName().getStringValue();
                final String currentTemplateId = uploadTemplate.getUpload_template_id().getStringValue();
                
                final BaseLineTemplateSet baseLineTemplateSet = new BaseLineTemplateSet();
				// get List of Upload Templates
                final List<UploadTemplate> uploadTemplateList = baseLineTemplateSet.getTemplatesList(user, "CN", searchTemplateName, operationCode);
                
                // Duplicate rule: another template with the same name, ignoring case, blocks the
                // save. For example, saving "Invoice" with id 12 is rejected if the list holds
                // "INVOICE" with id 7, but allowed if the match is id 12, the template itself.
                for (UploadTemplate temp : uploadTemplateList) {
					// get each template Name
                    final String templateName = temp.getName().getStringValue();
                    // get each template Id
                    final String templateId = temp.getUpload_template_id().getStringValue();

                    // If another template already uses this name, return the error message
                    if (templateName.equalsIgnoreCase(currentTemplateName) && !templateId.equals(currentTemplateId))
                    {
                        // Returning here skips save(), so nothing is stored when the name is a
                        // duplicate.
                        return new ElementContainer(new ClearElement(Localization.getGTPString(language, "DUPLICATE_TEMP_NAME")));
                    }
				}

                    // Execute the method in the bean
                    uploadTemplate.getCompany_id().setValue(new Integer(((GTPUser) data.getUser()).getCompanyId()));
                    // The company id is set from the session user just before this call, replacing
                    // whatever company the posted XML carried.
                    uploadTemplate.save();
            }
            catch (final Exception e)
            {
                // Any exception from parsing, listing or saving gives the same localized KO
                // message, built from the format and save words in args.
                root.addElement(MessageFormat.format(Localization.getGTPString(language, "FEATURES_ACTION_KO"), args));

                return new ElementContainer(new ClearElement(root.toString()));
            }
            // The success message uses the same arguments as the failure message, with the
            // FEATURES_ACTION_OK pattern.
            root.addElement(MessageFormat.format(Localization.getGTPString(language, "FEATURES_ACTION_OK"), args));

            return new ElementContainer(new ClearElement(root.toString()));
        }
}
