package com.oblatro.portal.systemfeatures.bank.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.bg.common.BankerGuaranteeDocumentSet;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanyComparator;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.security.util.GTPUserSet;
import com.oblatro.portal.security.util.UserComparator;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.apache.ecs.html.A;
import org.apache.ecs.html.IMG;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds the JSON grid data (identifier, label, items) for three bank system feature lists:
 * customer users, facility customers and guarantee documents. Each row's ACTION value is HTML made
 * of icon anchors, limited by the viewer's permissions.
 */
public class BankSystemFeaturesListPortlet extends ActionPortlet {

        private static final Logger LOG = LoggerFactory
                .getLogger(BankSystemFeaturesListPortlet.class);

        private static String SCREEN_NAME = "";

        private static String XSL_DOWNLOAD_SCREEN = "GuaranteeSpecimenPopup";

        /**
         * Lists the users of the customer company named by the "company" parameter, looked up with
         * type "03". Blank or absent search fields are skipped, not applied as empty filters.
         */
        public JSONObject getCustomerUserProfileJSON(final RunData data) {
                // get user information
                final GTPUser user = (GTPUser) data.getUser();
                final String language = user.getLanguage();

                // get search input
                final String searchLastName = data.getParameters().getString("last_name");
                final String searchFirstName = data.getParameters().getString("first_name");
                final String searchLoginId = data.getParameters().getString("loginId");

                final String companyAbbvName = data.getParameters().getString("company", null);

                final JSONObject usersJson = new JSONObject();

                try {
                        GTPCompany customerCompany = null;
                        customerCompany = GTPSecurity.getCompany(companyAbbvName, "03");

                        final UserComparator comparator = new UserComparator();
                        // Users are sorted by last name with ascending set to false.
                        comparator.setAscending(false);
                        comparator.setComparatorField("LAST_NAME");

                        final GTPUserSet users = GTPSecurity.getUserList(customerCompany, comparator);

                        // Each non-empty criterion is applied in turn to the same user set; last
                        // name, first name and login id may be combined.
                        if (searchLastName != null && !"".equals(searchLastName)) {
                                users.filter("LAST_NAME", searchLastName);
                        }
                        if (searchFirstName != null && !"".equals(searchFirstName)) {
                                users.filter("FIRST_NAME", searchFirstName);
                        }

                        if (searchLoginId != null && !"".equals(searchLoginId)) {
                                users.filter("LOGIN_ID", searchLoginId);
                        }

                        // These "%" sets are templates used only to derive the permission for each
                        // operation. The per-row sets built in the loop replace them with the real
                        // company and login.
                        RequestParametersSet paramsModifySet = new RequestParametersSet().add(new RequestParameter(
                                        "operation", "MODIFY_FEATURES"));
                        paramsModifySet.add(new RequestParameter("option", "CUSTOMER_USER_PROFILE_MAINTENANCE"));
                        paramsModifySet.add(new RequestParameter("featureid", "%"));
                        paramsModifySet.add(new RequestParameter("company", "%"));

                        RequestParametersSet paramsDetailSet = new RequestParametersSet().add(new RequestParameter(
                                        "operation", "DISPLAY_FEATURES"));
                        paramsDetailSet.add(new RequestParameter("option", "CUSTOMER_USER_PROFILE_MAINTENANCE"));
                        paramsDetailSet.add(new RequestParameter("featureid", "%"));
                        paramsDetailSet.add(new RequestParameter("company", "%"));

                        RequestParametersSet paramsDeleteSet = new RequestParametersSet().add(new RequestParameter(
                                        "operation", "DELETE_FEATURES"));
                        paramsDeleteSet.add(new RequestParameter("option", "CUSTOMER_USER_PROFILE_MAINTENANCE"));
                        paramsDeleteSet.add(new RequestParameter("featureid", "%"));
                        paramsDeleteSet.add(new RequestParameter("company", "%"));

                        // The three permission checks are made once, outside the loop, so every
                        // row shows the same set of action icons.
                        final boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                                        GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
                                        ((GTPUser) data.getUser()).getEntities());
                        final boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                                        GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDetailSet),
                                        ((GTPUser) data.getUser()).getEntities());
                        final boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                                        GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDeleteSet),
                                        ((GTPUser) data.getUser()).getEntities());

                        // JSON DATA
                        final Iterator itr = users.elements();
                        usersJson.put("identifier", "LOGIN_ID");
                        usersJson.put("label", "NAME");
                        final JSONArray usersArr = new JSONArray();
                        while (itr.hasNext()) {
                                final GTPUser tmpUser = (GTPUser) itr.next();
                                String lastName = tmpUser.getLastName();
                                String firstName = tmpUser.getFirstName();
                                String loginName = tmpUser.getName();

                                // Modify User Account
                                final IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT"))
                                                .setBorder(0);

                                aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
                                aModify.setClass("gridItemEdit");
                                paramsModifySet = new RequestParametersSet().add(new RequestParameter("operation",
                                                "MODIFY_FEATURES"));
                                paramsModifySet.add(new RequestParameter("option", "CUSTOMER_USER_PROFILE_MAINTENANCE"));
                                paramsModifySet.add(new RequestParameter("company", companyAbbvName));
                                // featureid holds the HTML-encoded login, and company holds the
                                // parameter exactly as received.
                                paramsModifySet.add(new RequestParameter("featureid",
                                                SecurityUtils.encodeHTML(loginName)));

                                final A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME,
                                                paramsModifySet);

                                // Delete User Account
                                final IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);

                                aDelete.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));
                                aDelete.setAlt(Localization.getGTPString(language, "ACTION_USER_DELETE"));

                                paramsDeleteSet = new RequestParametersSet().add(new RequestParameter("operation",
                                                "DELETE_FEATURES"));
                                paramsDeleteSet.add(new RequestParameter("option", "CUSTOMER_USER_PROFILE_MAINTENANCE"));
                                paramsDeleteSet.add(new RequestParameter("company", companyAbbvName));
                                paramsDeleteSet.add(new RequestParameter("featureid",
                                                SecurityUtils.encodeHTML(loginName)));

                                // The delete icon calls oblatro.confirmDelete with the user's
                                // display name as a single-quoted first argument, followed by the
                                // POST arguments. The names go through ConvertTools.filterString
                                // before being placed between the quotes.
                                final A anchorDelete = new A().setHref(
                                                new StringBuilder("javascript:oblatro.confirmDelete('")
                                                                .append(ConvertTools.filterString(lastName))
                                                                .append(" ")
                                                                .append(ConvertTools.filterString(firstName))
                                                                .append("',")
                                                                .append(AnchorBuilder.newPOSTArguments(SCREEN_NAME,
                                                                                paramsDeleteSet)).append(')')
                                                                .toString()).addElement(aDelete);

                                // Display User Account
                                final IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);

                                aDetails.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));

                                paramsDetailSet = new RequestParametersSet().add(new RequestParameter("operation",
                                                "DISPLAY_FEATURES"));
                                paramsDetailSet.add(new RequestParameter("option", "CUSTOMER_USER_PROFILE_MAINTENANCE"));
                                paramsDetailSet.add(new RequestParameter("company", SecurityUtils
                                                .encodeHTML(companyAbbvName)));
                                paramsDetailSet.add(new RequestParameter("featureid", loginName));

                                final A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME,
                                                paramsDetailSet);

                                // Icons appear in the order modify, delete, display, each only
                                // when its permission holds. With none, ACTION is an empty string.
                                StringBuilder actions = new StringBuilder();
                                if (canModify) {
                                        actions = actions.append(anchorModify);
                                }
                                if (canDelete) {
                                        actions = actions.append(anchorDelete);
                                }
                                if (canDisplay) {
                                        actions = actions.append(anchorDisplay);
                                }

                                // Encoding happens only after the anchors above were built from
                                // the raw values. A null part becomes "&nbsp;" so the cell is
                                // never blank. A null last name and first name "Ann" gives NAME
                                // "&nbsp;&nbsp;Ann".
                                lastName = lastName != null ? SecurityUtils.encodeHTML(lastName) : "&nbsp;";
                                firstName = firstName != null ? SecurityUtils.encodeHTML(firstName) : "&nbsp;";
                                loginName = loginName != null ? SecurityUtils.encodeHTML(loginName) : "&nbsp;";

                                final Map extraJSONProperties = new HashMap();
                                extraJSONProperties.put("LOGIN_ID", loginName);
                                // NAME is the last name, a non-breaking space, then the first
                                // name, all already encoded.
                                extraJSONProperties.put("NAME", new StringBuilder(lastName).append("&nbsp;").append(
                                                firstName).toString());
                                extraJSONProperties.put("ACTION", actions.toString());

                                usersArr.put(JSONUtils.toJSON(extraJSONProperties));
                        }
                        usersJson.put("items", usersArr);
                } catch (final Exception e) {
                        LOG.error("Change Customer User Account", e);
                        new GTPException(data, "Change Customer User Account", e).toECS(language,
                                        "ERROR_MSG_GLOGAL_LIST");
                }

                return usersJson;
        }

        /**
         * Returns the JSONObject for the Customer accounts.
         * 
         * @param data
         *                the rundata
         * @param screenName
         *                the current screenname
         * @return a corresponding JSONObject.
         */
        public JSONObject getFacilityCustomerJSON(final RunData data, final String screenName) {
                // get user information
                final GTPUser user = (GTPUser) data.getUser();
                final String language = user.getLanguage();

                // get search input
                final String searchAbbvName = data.getParameters().getString("abbvName");
                final String searchName = data.getParameters().getString("name");
                // This stays non-final because it is defaulted below when empty.
                String searchBank = data.getParameters().getString("bank");
                final String option = data.getParameters().getString("option");

                final JSONObject companiesJson = new JSONObject();

                try {
                        // Sort of customers
                        final CompanyComparator comparator = new CompanyComparator();
                        comparator.setAscending(true);

                        // Load the customer list linked to the current Bank or Bankgroup
                        final GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user
                                        .getCompanyType());
                        CompanySet customers = null;
                        // Company of type "01" with the bank group customer permission: retrieve all its relations
                        if (currentCompany.getType().equals("01")
                                        && GTPSecurityCheck.hasPermission(data,
                                                        "sy_bank_facility_bankgroupcustomer")) {
                                customers = GTPSecurity.getRelations(currentCompany);
                        } else {
                                customers = GTPSecurity.getCustomerList(currentCompany, comparator);
                        }

                        // Only customers
                        customers.filter("TYPE", "03");

                        if (searchAbbvName != null && !"".equals(searchAbbvName)) {
                                customers.filter("ABBV_NAME", searchAbbvName);
                        }

                        if (searchName != null && !"".equals(searchName)) {
                                customers.filter("NAME", searchName);
                        }

                        // When no bank is passed, the current user's company id is used, so the
                        // OWNER_ID filter below runs in every case where that id is non-empty.
                        // Without a "bank" parameter, even the relations branch is narrowed to
                        // customers owned by the current company.
                        if (searchBank == null || "".equals(searchBank)) {
                                searchBank = currentCompany.getIdAsString();
                        }

                        if (searchBank != null && !"".equals(searchBank)) {
                                customers.filter("OWNER_ID", searchBank);
                        }

                        RequestParametersSet paramsModifySet = new RequestParametersSet().add(new RequestParameter(
                                        "option", option));
                        paramsModifySet.add(new RequestParameter("company", "%"));
                        paramsModifySet.add(new RequestParameter("bank", "%"));

                        GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                                        GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
                                        ((GTPUser) data.getUser()).getEntities());

                        // JSON DATA
                        final Iterator itr = customers.elements();
                        companiesJson.put("identifier", "ID");
                        companiesJson.put("label", "NAME");
                        final JSONArray companiesArr = new JSONArray();
                        while (itr.hasNext()) {
                                final GTPCompany tmpCompany = (GTPCompany) itr.next();

                                String abbvName = tmpCompany.getAbbv_name();
                                abbvName = abbvName != null ? SecurityUtils.encodeHTML(abbvName) : "&nbsp;";

                                final String companyId = tmpCompany.getIdAsString();

                                // Modify the customer account for the selected bank
                                paramsModifySet = new RequestParametersSet().add(new RequestParameter("option",
                                                SecurityUtils.encodeHTML(option)));
                                paramsModifySet.add(new RequestParameter("company", SecurityUtils
                                                .encodeHTML(abbvName)));
                                // The owner company is looked up per row, here and again for BANK.
                                // A customer with a null owner id throws a NullPointerException
                                // from intValue(). The inner catch only handles JSONException, so
                                // the outer catch takes it and the whole list is abandoned.
                                paramsModifySet.add(new RequestParameter("bank", SecurityUtils.encodeHTML(GTPSecurity
                                                .getCompany(tmpCompany.getOwner_id().intValue()).getAbbv_name())));

                                final JSONObject companyJSONObj = new JSONObject();
                                // A JSON failure for one company is rethrown with that company's
                                // abbreviation. The outer catch then ends the whole list, leaving
                                // identifier and label set but no "items".
                                try {
                                        companyJSONObj.put("ID", SecurityUtils.encodeHTML(companyId.toString()));
                                        companyJSONObj.put("ABBVNAME", SecurityUtils
                                                        .encodeHTML(tmpCompany.getAbbv_name()));
                                        companyJSONObj
                                                        .put("NAME", SecurityUtils.encodeHTML(tmpCompany.getName()));
                                        companyJSONObj.put("BANK", SecurityUtils.encodeHTML(GTPSecurity.getCompany(
                                                        tmpCompany.getOwner_id().intValue()).getAbbv_name()));
                                        // SCREEN is a relative URL to the caller's screen. It
                                        // carries the option, the company abbreviation and the
                                        // owning bank's abbreviation, each HTML-encoded.
                                        companyJSONObj.put("SCREEN", AnchorBuilder.getRelativeURL(screenName,
                                                        paramsModifySet));
                                } catch (final JSONException e) {
                                        LOG.error("Unable to get the JSON representation of the company ", e);
                                        throw new GTPException(new StringBuilder(
                                                        "Unable to get the JSON representation of the company ")
                                                        .append(tmpCompany.getAbbv_name()).toString(), e);
                                }

                                companiesArr.put(companyJSONObj);
                        }
                        companiesJson.put("items", companiesArr);

                } catch (final Exception e) {
                        // The error is rendered rather than rethrown, so callers must accept an
                        // object with no "items" key.
                        LOG.error("Select Customer Account", e);
                        new GTPException(data, "Select Customer Account", e).toECS(language,
                                        "ERROR_MSG_GLOGAL_LIST");
                }

                return companiesJson;

        }

        /**
         * Returns the JSONObject for the guarantee documents of the user's company.
         * 
         * @param data
         *                the rundata
         * @return a corresponding JSONObject.
         */
        public JSONObject getGuaranteeJSON(final RunData data) {
                // get user information
                final String language = ((GTPUser) data.getUser()).getLanguage();
                // The documents, the code table lookup and the P227 customer lookup are all scoped
                // to the viewing user's company id.
                final int company_id = ((GTPUser) data.getUser()).getCompanyId();
                // get search input
                final String searchName = data.getParameters().getString("name");
                final JSONObject jsonData = new JSONObject();
                try {
                        // Sort of Banker Guarantees
                        final BankerGuaranteeDocumentSet docs = BankerGuaranteeDocumentSet
                                        .loadAll(new BankerGuaranteeDocumentSet.NameComparator(true), company_id);
                        // Filter by Guarantee name if it was passed in
                        if (searchName != null && !"".equals(searchName)) {
                                docs.filter(searchName);
                        }

                        RequestParametersSet paramsModifySet = new RequestParametersSet().add(new RequestParameter(
                                        "operation", "MODIFY_FEATURES"));
                        paramsModifySet.add(new RequestParameter("option", "GUARANTEE_MAINTENANCE"));
                        paramsModifySet.add(new RequestParameter("featureid", "%"));

                        new RequestParametersSet().add(new RequestParameter("operation", "DISPLAY_FEATURES"))
                                        .add(new RequestParameter("option", "GUARANTEE_MAINTENANCE"))
                                        .add(new RequestParameter("featureid", "%"));

                        RequestParametersSet paramsDeleteSet = new RequestParametersSet().add(new RequestParameter(
                                        "operation", "DELETE_FEATURES"));
                        paramsDeleteSet.add(new RequestParameter("option", "GUARANTEE_MAINTENANCE"));
                        paramsDeleteSet.add(new RequestParameter("featureid", "%"));

                        // Only modify and delete are checked here; guarantee rows never get a
                        // display icon.
                        final boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                                        GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
                                        ((GTPUser) data.getUser()).getEntities());
                        final boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                                        GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDeleteSet),
                                        ((GTPUser) data.getUser()).getEntities());

                        // JSON DATA
                        jsonData.put("identifier", "GUARANTEEID");
                        jsonData.put("label", "NAME");
                        final JSONArray arr = new JSONArray();
                        final Iterator itr = docs.iterator();
                        while (itr.hasNext()) {
                                final ParameterData pData = (ParameterData) itr.next();
                                // KEY_1 is the guarantee name. It is used as featureid, as the
                                // P227 lookup key and as the start of GUARANTEEID.
                                final String name = pData.getKeys().getKey("KEY_1");
                                // The type text is the localized description of DATA_1 in code
                                // table C011 for this company.
                                final String textTypeDescription = Localization
                                                .getCodeData(language, String.valueOf(company_id), "BG", "C011",
                                                                pData.getData("DATA_1"));
                                String customers = null;
                                // Unless DATA_4 is "Y", the cell lists the customers stored under
                                // parameter P227 for this guarantee name and branch "00001". Each
                                // entry is KEY_2, followed by KEY_3 in brackets unless KEY_3 is
                                // "**". Two rows ("C1", "**") and ("C2", "E1") give "C1, C2 (E1)".
                                // No rows gives an empty string.
                                if (!"Y".equals(pData.getData("DATA_4"))) {
                                        final StringBuilder customerBuffer = new StringBuilder();
                                        final ParameterKey pKey = new ParameterKey();
                                        pKey.setBrch_code("00001");
                                        pKey.setCompany_id(company_id);
                                        pKey.setParm_id("P227");
                                        pKey.addKey("KEY_1", name);

                                        final Iterator ite = ParameterData.retrieveAllParameterSet(pKey).iterator();
                                        while (ite.hasNext()) {
                                                final ParameterData customerParamData = (ParameterData) ite.next();
                                                customerBuffer.append(SecurityUtils.encodeHTML(customerParamData.getKeys()
                                                                .getKey("KEY_2")));
                                                final String entity = customerParamData.getKeys().getKey("KEY_3");
                                                if (!"**".equals(entity)) {
                                                        customerBuffer.append(" (").append(SecurityUtils.encodeHTML(entity))
                                                                        .append(')');
                                                }
                                                // The separator is added only while another entry
                                                // follows, so the list never ends with a comma.
                                                if (ite.hasNext()) {
                                                        customerBuffer.append(", ");
                                                }

                                        }
                                        customers = customerBuffer.toString();
                                } else {
                                        // When DATA_4 is "Y", the guarantee is shown as the
                                        // localized standard label in italics instead of a
                                        // customer list.
                                        customers = new StringBuilder("<i>").append(
                                                        Localization.getGTPString(language, "GUARANTEE_STANDARD"))
                                                        .append("</i>").toString();
                                }

                                StringBuilder actions = new StringBuilder();
                                // Modify a document
                                final IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0).setAlt(
                                                Localization.getGTPString(language, "ACTION_USER_MODIFY"));
                                aModify.setClass("gridItemEdit");

                                paramsModifySet = new RequestParametersSet().add(new RequestParameter("operation",
                                                "MODIFY_FEATURES"));
                                paramsModifySet.add(new RequestParameter("option", "GUARANTEE_MAINTENANCE"));
                                paramsModifySet.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(name)));

                                final A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME,
                                                paramsModifySet);

                                // Delete a document
                                final IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0)
                                                .setAlt(Localization.getGTPString(language, "ACTION_USER_DELETE"));

                                paramsDeleteSet = new RequestParametersSet().add(new RequestParameter("operation",
                                                "DELETE_FEATURES"));
                                paramsDeleteSet.add(new RequestParameter("option", "GUARANTEE_MAINTENANCE"));
                                paramsDeleteSet.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(name)));

                                final A anchorDelete = new A().setHref(
                                                new StringBuilder("javascript:oblatro.confirmDelete('").append(
                                                                ConvertTools.filterString(name)).append("',").append(
                                                                AnchorBuilder.newPOSTArguments(SCREEN_NAME,
                                                                                paramsDeleteSet)).append(')')
                                                                .toString()).addElement(aDelete);

                                // Modify comes before delete, and the preview icon, when present,
                                // is appended last.
                                if (canModify) {
                                        actions = actions.append(anchorModify);
                                }
                                if (canDelete) {
                                        actions = actions.append(anchorDelete);
                                }

                                // temp view
                                final InputStream inStr = data.getServletContext().getResourceAsStream(
                                                new StringBuilder(String.valueOf(URLAliasesResourceProvider.GUARANTEES_SPECIMEN_FOLDER))
                                                                .append('/').append(pData.getData("DATA_11")).append(
                                                                                ".pdf").toString());
                                // Preview the specimen
                                final IMG aTempView = new IMG(ImageResourceProvider.getImage("PRINTPREVIEW"))
                                                .setBorder(0).setAlt(
                                                                Localization.getGTPString(language,
                                                                                "ACTION_USER_TEMP_VIEW"));
                                // The preview link is a plain relative URL, not a POST anchor. It
                                // carries the raw guarantee name and the viewer's company id as
                                // owner_id.
                                final RequestParametersSet paramDocumentId = new RequestParametersSet()
                                                .add(new RequestParameter("featureid", name))
                                                .add(new RequestParameter("owner_id",
                                                                String.valueOf(((GTPUser) data.getUser())
                                                                                .getCompanyId())));

                                // Set the URL to the Guarantee Specimen Screen Action
                                final String anchorDocLink = AnchorBuilder.getRelativeURL(XSL_DOWNLOAD_SCREEN,
                                                paramDocumentId);
                                final A anchorPreview = new A().setHref(anchorDocLink).addElement(aTempView);
                                if ("**" != pData.getData("DATA_11") && inStr != null) {
                                        actions = actions.append(anchorPreview);
                                }

                                final Map extraJSONProperties = new HashMap();
                                // GUARANTEEID joins the name and the type description with no
                                // separator, so "G1" with type "Tender" gives "G1Tender". The same
                                // name under two types still yields two distinct grid identifiers.
                                // A null name becomes the text "null".
                                extraJSONProperties.put("GUARANTEEID", new StringBuilder(String.valueOf(name)).append(
                                                textTypeDescription).toString());
                                extraJSONProperties.put("NAME", SecurityUtils.encodeHTML(name));
                                extraJSONProperties.put("TYPE", textTypeDescription);
                                extraJSONProperties.put("ASSOCIATED_CUSTOMERS", customers);
                                extraJSONProperties.put("ACTION", actions.toString());

                                arr.put(JSONUtils.toJSON(extraJSONProperties));
                        }
                        jsonData.put("items", arr);
                } catch (final Exception e) {
                        LOG.error("Change Guarantee Documents", e);
                        new GTPException(data, "Change Guarantee Documents", e).toECS(language,
                                        "ERROR_MSG_GLOGAL_LIST");
                }
                return jsonData;
        }

}
