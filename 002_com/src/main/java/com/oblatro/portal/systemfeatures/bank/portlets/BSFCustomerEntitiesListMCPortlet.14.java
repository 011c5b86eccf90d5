package com.oblatro.portal.systemfeatures.bank.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPUserSet;
import com.oblatro.portal.security.util.UserComparator;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.IMG;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Deprecated portlet serving the subscription package and user account grids and the BO reference
 * form.
 */
@Deprecated
public class BSFCustomerEntitiesListMCPortlet extends ActionPortlet {
    private static final Logger LOG = LoggerFactory
            .getLogger(BSFCustomerEntitiesListMCPortlet.class);
    /**
     * The same screen name is used for the permission lookups and for the action anchors, so
     * changing it changes both.
     */
    private static String SCREEN_NAME = "";

    /**
     * Builds the grid data for subscription packages of the current user's company, as identifier,
     * label and one item per row with code, description and the permitted action links.
     */
    public JSONObject getSubscriptionPackageJSON(RunData data) {

        Connection con = null;
        Statement stmt = null;
        ResultSet rset = null;
        StringBuilder query = new StringBuilder();

        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();

        JSONObject boRefJson = new JSONObject();

        final int companyId = user.getCompanyId();

        String searchSubscriptionCode = data.getParameters().getString("subscription_code");

        try {
            query.append("Select package_id, subscription_code, subscription_description");
            query.append(" from gtp_subscription_package where 1=1 ");
            query.append(" and company_id=");
            query.append(companyId + " ");

            // A null or empty code skips the filter; otherwise '*' becomes the SQL wildcard and
            // the value is upper-cased to match UPPER(subscription_code), e.g. "ab*" gives like
            // 'AB%'.
            if (searchSubscriptionCode != null && !"".equals(searchSubscriptionCode)) {
                query.append(" and UPPER(subscription_code) like '");
                query.append(ConvertTools.prepareStringForQuery(searchSubscriptionCode.replace('*',
                        '%').toUpperCase()));
                query.append("' ");
            }

            con = PoolBrokerService.getConnection();

            stmt = con.createStatement();
            rset = stmt.executeQuery(query.toString());

            // The identifier names the item key used to reference a row, and must match the key
            // put in each item below.
            boRefJson.put("identifier",
                    /* Defining identifier which is used as reference when fetching row */"SUBSCRIPTION_PACKAGE_CODE");
            boRefJson.put("label",
                    /* Defining label which will be listed in side bar */"ENTITY");

            // the items array that will hold all the new rows
            JSONArray refIdsArr = new JSONArray();

            // These template sets carry the wildcard feature id "%" and are used only to look up
            // permissions once per request; each row rebuilds its own set with the real package
            // id.
            RequestParametersSet paramsModifySet = new RequestParametersSet()
                    .add(new RequestParameter(
                    /* operation parameter */"operation",
                    /* modify operation */"MODIFY_FEATURES"))
                    .add(new RequestParameter(
                    /* option parameter */"option",
                    /* Subscription Package Maintenance option */"SUBSCRIPTION_PACKAGE_MAINTENANCE"))
                    .add(new RequestParameter(
                    /* Feature Id parameter */"featureid", "%"));
            RequestParametersSet paramsDetailSet = new RequestParametersSet().add(
                    new RequestParameter(
                    /* operation parameter */"operation",
                    /* display feature details operation */"DISPLAY_FEATURES")).add(
                    new RequestParameter(
                    /* option parameter */"option",
                    /* Subscription Package Maintenance option */"SUBSCRIPTION_PACKAGE_MAINTENANCE"))
                    .add(new RequestParameter(
                    /* Feature Id parameter */"featureid", "%"));
            RequestParametersSet paramsDeleteSet = new RequestParametersSet()
                    .add(new RequestParameter(
                    /* operation parameter */"operation",
                    /* delete feature details operation */"DELETE_FEATURES"))
                    .add(new RequestParameter(
                    /* option parameter */"option",
                    /* Subscription Package Maintenance option */"SUBSCRIPTION_PACKAGE_MAINTENANCE"))
                    .add(new RequestParameter(
                    /* Feature Id parameter */"featureid", "%"));

            // Each permission is checked once against the user's ACL and entities, then applies to
            // every row, so all rows show the same set of action icons.
            boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                    GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
                    ((GTPUser) data.getUser()).getEntities());
            boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                    GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
                            paramsDetailSet), ((GTPUser) data.getUser()).getEntities());
            boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                    GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
                            paramsDeleteSet), ((GTPUser) data.getUser()).getEntities());

            while (rset.next()) {
                String packageId = rset.getString(1);
                String subscriptionCode = rset.getString(2);
                String subscriptionDescription = rset.getString(3);

                // Modify
                IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
                aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
                aModify.setClass("gridItemEdit");
                // The per-row set replaces the template; featureid carries the HTML-encoded
                // package id of this row.
                paramsModifySet = new RequestParametersSet()
                        .add(
                        /* operation parameter */
                        new RequestParameter("operation",
                        /* modify operation */"MODIFY_FEATURES"))
                        .add(
                        /* option parameter */
                        new RequestParameter(
                        /* Subscription Package Maintenance option */
                        "option", "SUBSCRIPTION_PACKAGE_MAINTENANCE"))
                        .add(
                        /* Feature Id parameter */
                        new RequestParameter("featureid",
                                SecurityUtils.encodeHTML(packageId)));
                A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);

                // Delete
                IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
                aDelete.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));
                aDelete.setAlt(Localization.getGTPString(language, "ACTION_USER_DELETE"));

                paramsDeleteSet = new RequestParametersSet()
                        .add(
                        /* operation parameter */
                        new RequestParameter("operation",
                        /* delete operation */"DELETE_FEATURES"))
                        .add(
                        /* option parameter */
                        new RequestParameter(
                        /* Subscription Package Maintenance option */
                        "option", "SUBSCRIPTION_PACKAGE_MAINTENANCE"))
                        .add(
                        /* Feature Id parameter */
                        new RequestParameter("featureid",
                                SecurityUtils.encodeHTML(packageId)));

                // Delete does not use newPOSTAnchor because the POST arguments must go through
                // oblatro.confirmDelete, which receives the filtered subscription code as its first
                // argument.
                A anchorDelete = new A().setHref(
                        "javascript:oblatro.confirmDelete('" + ConvertTools.filterString(subscriptionCode) + "',"
                                + AnchorBuilder.newPOSTArguments(SCREEN_NAME, paramsDeleteSet)
                                + ')').addElement(aDelete);

                // Display
                IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
                aDetails.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));

                paramsDetailSet = new RequestParametersSet()
                        .add(
                        /* operation parameter */
                        new RequestParameter("operation",
                        /* display operation */"DISPLAY_FEATURES"))
                        .add(
                        /* option parameter */
                        new RequestParameter(
                        /* Subscription Package Maintenance option */
                        "option", "SUBSCRIPTION_PACKAGE_MAINTENANCE"))
                        .add(
                        /* Feature Id parameter */
                        new RequestParameter("featureid",
                                SecurityUtils.encodeHTML(packageId)));

                A anchorDisplay = AnchorBuilder
                        .newPOSTAnchor(aDetails, SCREEN_NAME, paramsDetailSet);

                // Actions
                StringBuilder actions = new StringBuilder();

                // Icons are appended in the order modify, delete, display; with no permissions the
                // action cell is an empty string.
                if (canModify) {
                    actions.append(anchorModify);
                }
                if (canDelete) {
                    actions.append(anchorDelete);
                }
                if (canDisplay) {
                    actions.append(anchorDisplay);
                }

                // A null description becomes a non-breaking space so the grid cell is not empty;
                // the code is not substituted.
                subscriptionDescription = subscriptionDescription != null ? subscriptionDescription
                        : "&nbsp;";

                final JSONObject jsonObj = new JSONObject();
                jsonObj.put("SUBSCRIPTION_PACKAGE_CODE", subscriptionCode);
                jsonObj.put("SUBSCRIPTION_PACKAGE_DESCRIPTION", subscriptionDescription);
                jsonObj.put("SUBSCRIPTION_PACKAGE_ACTION", actions.toString());
                refIdsArr.put(jsonObj);

            }
            boRefJson.put("items", refIdsArr);
        } catch (Exception e) {
            // Keeps the error message from showing empty parentheses when no query text exists
            // yet.
            query = (query.length() == 0 ? query.append("??") : query);
            String error = new StringBuilder("Change Customer Entities (").append(
                    query.toString()).append(").").toString();
            LOG.error("Change Customer Entities (", e);
            new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
        } finally {
            // Connection, statement and result set are released on both the success and failure
            // paths.
            Utils.closeResources(con, stmt, rset);
        }

        // render as JSON
        return boRefJson;
    }

    /**
     * Builds the grid data for the users of the current user's company, sorted by last name
     * descending, narrowed by any non-empty last name, first name or login id parameter.
     */
    public JSONObject getUserAccountJSON(RunData data) {

        GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();

        final String searchLastName = data.getParameters().getString("last_name");
        final String searchFirstName = data.getParameters().getString("first_name");
        final String searchLoginId = data.getParameters().getString("loginId");

        JSONObject usersJson = new JSONObject();

        try {
            UserComparator comparator = new UserComparator();
            // Descending order by LAST_NAME is what the grid shows before any client-side sorting.
            comparator.setAscending(false);
            comparator.setComparatorField("LAST_NAME");

            GTPUserSet users = null;

            GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user
                    .getCompanyType());

            users = GTPSecurity.getUserList(currentCompany, comparator);

            // Filters are applied in sequence on the same set, so giving several parameters
            // narrows the list by each of them.
            if (searchLastName != null && !"".equals(searchLastName)) {
                users.filter("LAST_NAME", searchLastName);
            }
            if (searchFirstName != null && !"".equals(searchFirstName)) {
                users.filter("FIRST_NAME", searchFirstName);
            }
            if (searchLoginId != null && !"".equals(searchLoginId)) {
                users.filter("LOGIN_ID", searchLoginId);
            }

            RequestParametersSet paramsModifySet = new RequestParametersSet()
                    .add(new RequestParameter(
                    /* operation parameter */"operation",
                    /* modify operation */"MODIFY_FEATURES"))
                    .add(new RequestParameter(
                    /* option parameter */"option",
                    /* User Account Maintenance option */"USER_ACCOUNT_MAINTENANCE"))
                    .add(new RequestParameter(
                    /* Feature Id parameter */"featureid", "%"));
            RequestParametersSet paramsDetailSet = new RequestParametersSet().add(
                    new RequestParameter(
                    /* operation parameter */"operation",
                    /* display feature details operation */"DISPLAY_FEATURES")).add(
                    new RequestParameter(
                    /* option parameter */"option",
                    /* User Account Maintenance option */"USER_ACCOUNT_MAINTENANCE")).add(
                    new RequestParameter("featureid", "%"));
            RequestParametersSet paramsDeleteSet = new RequestParametersSet().add(
                    new RequestParameter(
                    /* operation parameter */"operation",
                    /* delete feature details operation */"DELETE_FEATURES")).add(
                    new RequestParameter(
                    /* option parameter */"option",
                    /* User Account Maintenance option */"USER_ACCOUNT_MAINTENANCE")).add(
                    new RequestParameter(
                    /* Feature Id parameter */"featureid", "%"));

            boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                    GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
                    ((GTPUser) data.getUser()).getEntities());
            boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                    GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
                            paramsDetailSet), ((GTPUser) data.getUser()).getEntities());
            boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                    GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
                            paramsDeleteSet), ((GTPUser) data.getUser()).getEntities());

            // The identifier must match the key used in each item, here LOGIN_ID, or rows cannot
            // be referenced.
            usersJson.put("identifier",
                    /* Defining identifier which is used as reference when fetching row */"LOGIN_ID");
            usersJson.put("label",
                    /* Defining label which will be listed in side bar */"NAME");

            JSONArray usersArr = new JSONArray();

            Iterator itr = users.elements();
            while (itr.hasNext()) {
                GTPUser tmpUser = (GTPUser) itr.next();
                String lastName = tmpUser.getLastName();
                String firstName = tmpUser.getFirstName();
                String loginName = tmpUser.getName();
                int userId = tmpUser.getId();

                // Modify
                IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
                aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
                aModify.setClass("gridItemEdit");
                // featureid carries the HTML-encoded login name, so user rows are referenced by
                // login, not by numeric id.
                paramsModifySet = new RequestParametersSet()
                        .add(
                        /* operation parameter */
                        new RequestParameter("operation",
                        /* modify operation */"MODIFY_FEATURES"))
                        .add(
                        /* option parameter */
                        new RequestParameter(
                        /* User Account Maintenance option */
                        "option", "USER_ACCOUNT_MAINTENANCE"))
                        .add(
                        /* Feature Id parameter */
                        new RequestParameter("featureid",
                                SecurityUtils.encodeHTML(loginName)));
                A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);

                // Delete
                IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
                aDelete.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));
                aDelete.setAlt(Localization.getGTPString(language, "ACTION_USER_DELETE"));

                paramsDeleteSet = new RequestParametersSet()
                        .add(
                        /* operation parameter */
                        new RequestParameter("operation",
                        /* delete operation */"DELETE_FEATURES"))
                        .add(
                        /* option parameter */
                        new RequestParameter(
                        /* User Account Maintenance option */
                        "option", "USER_ACCOUNT_MAINTENANCE"))
                        .add(
                        /* Feature Id parameter */
                        new RequestParameter("featureid",
                                SecurityUtils.encodeHTML(loginName)));

                A anchorDelete = new A().setHref(
                        "javascript:oblatro.confirmDelete('" + ConvertTools.filterString(lastName) + " " + ConvertTools.filterString(firstName) + "',"
                                + AnchorBuilder.newPOSTArguments(SCREEN_NAME, paramsDeleteSet)
                                + ')').addElement(aDelete);

                // Display
                IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
                aDetails.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));

                paramsDetailSet = new RequestParametersSet()
                        .add(
                        /* operation parameter */
                        new RequestParameter("operation",
                        /* display operation */"DISPLAY_FEATURES"))
                        .add(
                        /* option parameter */
                        new RequestParameter(
                        /* User Account Maintenance option */
                        "option", "USER_ACCOUNT_MAINTENANCE"))
                        .add(
                        /* Feature Id parameter */
                        new RequestParameter("featureid",
                                SecurityUtils.encodeHTML(loginName)));

                A anchorDisplay = AnchorBuilder
                        .newPOSTAnchor(aDetails, SCREEN_NAME, paramsDetailSet);

                // Actions
                StringBuilder actions = new StringBuilder();

                if (canModify) {
                    actions.append(anchorModify);
                }
                // Delete is offered only with delete permission and never for the bank admin login
                // or the user's own row, so a user cannot remove themselves or the admin from this
                // grid.
                if (canDelete
                /*
                 * we can't delete the BankAdmin or the user himself
                 */&& !DefaultResourceProvider.BANK_ADMIN_LOGIN.equals(loginName)
                        && data.getUser().getId() != userId) {
                    actions.append(anchorDelete);
                }
                if (canDisplay) {
                    actions.append(anchorDisplay);
                }

                // The &nbsp; substitution comes after the anchors and the bank admin check, so
                // those still see the original values and only the JSON cells get the placeholder.
                lastName = lastName != null ? lastName : "&nbsp;";
                firstName = firstName != null ? firstName : "&nbsp;";
                loginName = loginName != null ? loginName : "&nbsp;";

                Map extraJSONProperties = new HashMap();
                extraJSONProperties.put("LOGIN_ID", loginName);
                // NAME joins last and first name with a non-breaking space, e.g. "Smith" and
                // "John" give "Smith&nbsp;John", and a null first name gives "Smith&nbsp;&nbsp;".
                extraJSONProperties.put("NAME", new StringBuilder(String.valueOf(lastName)).append("&nbsp;").append(firstName).toString());
                extraJSONProperties.put("ACTION", actions.toString());
                usersArr.put(JSONUtils.toJSON(extraJSONProperties));
            }
            usersJson.put("items", usersArr);
        } catch (Exception e) {
            LOG.error("Change User Account", e);
            // On failure the error goes through GTPException and the method still returns
            // usersJson, which is empty if the failure came before identifier and label were set.
            new GTPException(data, "Change User Account", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
        }

        // render as JSON
        return usersJson;
    }

    /**
     * Renders the BO reference form for the company named by the "company" request parameter, by
     * building an XML record and transforming it with the BO reference stylesheet.
     */
    public ElementContainer maintenanceBoRefId(RunData data)
    {

        GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        String option = data.getParameters().getString("option");

        GTPCompany currentCompany = null;

        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        StringBuilder query = new StringBuilder();

        try {
            currentCompany = GTPSecurity.getCompany(data.getParameters().getString("company",null));

        } catch (GTPException gtpException) {
            LOG.error(
                    "Pre Defined BO Reference Maintenance, Unable to retrieve Company",
                    gtpException);

            return new GTPException(data,
                    "Pre Defined BO Reference Maintenance, Unable to retrieve Company",
                    gtpException).toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }

        StringBuilder xmlResult = new StringBuilder();

        xmlResult.append("<boreference_record>");
        xmlResult.append("<abbv_name>").append(currentCompany.getAbbv_name()).append(
                "</abbv_name>");
        xmlResult.append("<company_id>").append(currentCompany.getIdAsString()).append(
        "</company_id>");
        xmlResult.append("<type>").append(currentCompany.getType()).append("</type>");
        xmlResult.append("<brch_code>").append("00001").append(
                "</brch_code>");
        xmlResult.append("<ext_name>").append(currentCompany.getName()).append("</ext_name>");
        xmlResult.append("<address_line_1>").append(currentCompany.getAddress_line_1()).append(
                "</address_line_1>");
        xmlResult.append("<address_line_2>").append(currentCompany.getAddress_line_2()).append(
                "</address_line_2>");
        xmlResult.append("<dom>").append(currentCompany.getDom()).append("</dom>");
        xmlResult.append("<contact_name>").append(currentCompany.getContact_name()).append(
                "</contact_name>");

        // The option value comes from the request and is escaped before being placed in the XML.
        xmlResult.append("<option>").append(escapeXml(data.getParameters().getString("option"))).append(
                "</option>");
        xmlResult.append("<bank_abbv_name>")
                .append(user.getCompany_abbv_name())
                .append("</bank_abbv_name>");


        // Retrieve available products (combobox) based upon company products and current user
        // profile permissions
        String productCode = null;
        xmlResult.append("<avail_products>");
        // Only products the company and user are permitted for are listed; if none pass,
        // avail_products is written empty.
        for (Iterator i = ProductFactory.getAvailableProductsIterator(); i.hasNext(); ) {
            productCode = (String) i.next();
            if (GTPSecurityCheck.hasCompanyProductPermission(data, productCode))
            {
                xmlResult.append("<product_code>").append(productCode).append(
                        "</product_code>");
            }
        }
        xmlResult.append("</avail_products>");

        // Retrieve available entities (combobox) based upon company entities
        query.append("Select abbv_name");
        query.append(" from gtp_entity ");
        // The company abbreviation is bound as a parameter, so its value is not embedded in the
        // SQL text.
        query.append(" where company_abbv_name = ?");
        xmlResult.append("<avail_entities>");
        try {
            con = PoolBrokerService.getConnection();

            stmt = con.prepareStatement(query.toString());
            stmt.setString(1, currentCompany.getAbbv_name());
            rset = stmt.executeQuery();

            while (rset.next()) {


                xmlResult.append("<entity_code>").append(rset.getString(1)).append(
                        "</entity_code>");
            }
            // The finally block still closes all three resources even though the result set is
            // closed here.
            rset.close();

        } catch (Exception e) {
            LOG.error("", e);
            // The exception is created but not thrown, so an entity lookup failure is only logged
            // and the form still renders with whatever entity codes were appended.
            new GTPException(e);
        } finally {
            Utils.closeResources(con, stmt, rset);
        }
        xmlResult.append("</avail_entities>");

        // The BO reference list is always written empty.
        xmlResult.append("<avail_boreferences>");
        xmlResult.append("</avail_boreferences>");
        xmlResult.append("</boreference_record>");

        String content = null;
        try {
            Map params = new HashMap();
            params.put("rundata", data);
            params.put("option", option);
            params.put("nextscreen", data.getScreen() );
            // The token is derived from the bank abbreviation followed by the user id, e.g. "BANK"
            // and "42" give "BANK42".
            params.put("token", SecurityUtils.generateSecurityToken(new StringBuilder(
                    String.valueOf(user.getCompany_abbv_name())).append(
                            user.getIdAsString()).toString(), data));

            XSLTService xsltService = (XSLTService) TurbineServices.getInstance().getService(
                    "XSLTService");
            content = xsltService.transform(new StreamSource(
                    new StringReader(xmlResult.toString())),
                    PortalResources
                            .getResource(URLAliasesResourceProvider.STYLESHEET_SY_BOREFERENCE_URL),
                    params);

        } catch (Exception e) {
            // The full XML record is included in the error message to show what was being
            // transformed.
            String context = (xmlResult.length() == 0 ? "??" :xmlResult.toString() );
            LOG.error("Pre Defined BO Reference Maintenance, ", e);

            return new GTPException(data, new StringBuilder(
                    "Pre Defined BO Reference Maintenance, ").append(context).toString(), e)
                    .toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }

        // The transformed content is inserted as-is, without further escaping.
        return new ElementContainer(new ClearElement(content));
    }

    /**
     * Escapes the five XML special characters, e.g. "a<b & 'c'" becomes "a&lt;b &amp;
     * &apos;c&apos;"; a null value becomes the text "null" through String.valueOf.
     */
    private static String escapeXml(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Each character is handled once, so an input "&amp;" becomes "&amp;amp;" rather than
            // being left alone.
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
