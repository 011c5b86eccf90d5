/*
 * Answers an Ajax search for static data (phrases, banks or beneficiaries) by querying rows
 * limited to the user's company or entities and returning them as a JSON object. doPerform reads
 * the "option" parameter and calls one of three private search methods. It then stores the
 * serialized JSON as UTF-8 bytes in the template's temporary values, where the response is built.
 * Each search method splits the bracketed "fields[]" parameter into criteria, builds SQL, borrows
 * a pooled connection and turns each row into a JSON item. Each item carries a link that calls a
 * client-side JavaScript function with the row's values, and the connection is handed back to the
 * pool in a finally block.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.StaticDataUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.html.A;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The three search methods share the same request parameters: "fields[]" for criteria and
 * "widget[]" for the client widget that receives the chosen row. Banks and beneficiaries also read
 * "order_col" and "order_type".
 */
public class GetStaticDataSearchAction extends AjaxAction {

    private static final Logger LOG = LoggerFactory.getLogger(GetStaticDataSearchAction.class);

    /** The Constant FIELDS_PARAMETER. */
    protected static String FIELDS_PARAMETER = "fields[]";

    /** The Constant BIGFIELDS_PARAMETER. */
    protected static String BIGFIELDS_PARAMETER = "bigfields";

    /** The Constant WIDGET_ID. */
    protected static String WIDGET_ID = "widget[]";

    /** The Constant ENTITY. */
    private static final String ENTITY = "ENTITY";

    /** The Constant NBSP. */
    protected static final String NBSP = "&nbsp;";

    /** The Constant SEARCH_ENTITY. */
    private static final String SEARCH_ENTITY = "SEARCH_ENTITY";

    /** Returns the widget id when it holds only literal characters, else "null". */
    private static String jsWidgetId(String widgetId) {
        // The pattern admits word characters, hyphen, dot, comma, single quote, square brackets
        // and space. For example "w1[0]" passes unchanged, while "w1);x" becomes the literal
        // "null" and so reaches the script as JavaScript null. A null id is returned as is, and
        // StringBuilder.append also prints it as "null".
        return widgetId == null || widgetId.matches("[\\w\\-.,'\\[\\] ]*") ? widgetId : "null";
    }

    /**
     * The search method's returned array is always written under "items". "store_id" is echoed
     * back only when the option is recognized.
     */
    @Override
    public void doPerform(RunData data) throws Exception {

        JSONObject itemsJSON = new JSONObject();
        ParameterParser params = data.getParameters();

        // Any option other than "phrase", "bank" or "beneficiary", including a missing one, leaves
        // jsonArray empty. The response is then {"items":[]} with no store_id.
        String option = params.getString("option");

        String storeId = params.getString("store_id");
        JSONArray jsonArray = new JSONArray();

        // The options are compared case-sensitively, so "Bank" falls through to the empty result.
        if ("phrase".equals(option)) {
            jsonArray = getPhrases(data, params);
            itemsJSON.put("store_id", storeId);
        } else if ("bank".equals(option)) {
            jsonArray = getBanks(data, params);
            itemsJSON.put("store_id", storeId);
        } else if ("beneficiary".equals(option)) {
            jsonArray = getCounterparties(data, params);
            itemsJSON.put("store_id", storeId);
        }
        // If a search method throws, this line and the two that store the response are never
        // reached, because the exception leaves doPerform.
        itemsJSON.put("items", jsonArray);

        // The content type names UTF-8, and the body below is encoded with UTF-8 to match it.
        data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
        data.getTemplateInfo().setTemp("xmlHttpRequestResponse", itemsJSON.toString().getBytes("UTF-8"));
    }

    /**
     * Gets the banks.
     *
     * @param data
     *            the data
     * @param params
     *            the params
     * @return the banks
     */
    private JSONArray getBanks(RunData data, ParameterParser params) {
        // Builds a bank search over GTP_MASTER_BANK from the user's company, entities and the name
        // criteria, and returns one JSON item per row in query order.
        Connection con = null;
        Statement stmt = null;

        StringBuilder query = new StringBuilder();
        // The parameter is expected to look like "['AB*','Bank']". The first and last characters
        // are stripped, and the rest is split on commas into "'AB*'" and "'Bank'". Only the first
        // two slots are read here.
        String fieldParam = params.getString(FIELDS_PARAMETER);
        String widgetId = params.getString(WIDGET_ID);
        String[] fields = new String[6];

        if (fieldParam != null) {
            fields = fieldParam.substring(1, fieldParam.length() - 1).split(",");
        }

        // The quotes around each criterion are removed. Criteria go through
        // ConvertTools.prepareStringForQuery again when appended to the SQL.
        String searchAbbvName = fields[0].replaceAll("'", "");
        String searchName = fields[1].replaceAll("'", "");

        JSONObject jsonParentObject = new JSONObject();
        JSONArray jsonParentArray = new JSONArray();
        // Both sort values are read raw and only put into the SQL after the pattern checks further
        // down.
        String ORDER_COL = params.getString("order_col");
        String ORDER_TYPE = params.getString("order_type");
        try {

            jsonParentObject.put("identifier", "ID");
            jsonParentObject.put("label", "ABBVNAME");
            con = PoolBrokerService.getConnection();
            query.append(
                    "Select entity, abbv_name, name, address_line_1, address_line_2, dom, iso_code, contact_name, phone from GTP_MASTER_BANK where ");

            // Only rows of the logged-in user's company are returned.
            query.append(" company_id = ").append(((GTPUser) data.getUser()).getCompanyId());

            // Rows pass when their entity is null, is '*', or is one of the user's entity
            // abbreviations. For a user with entities A and B, the clause reads "(entity is null
            // or  (entity in ('*', 'A', 'B')))". The three closing parentheses are appended below.
            query.append(" and (entity is null ").append(" or  (entity in ('*'");

            if (((GTPUser) data.getUser()).hasEntities()) {
                List entities = ((GTPUser) data.getUser()).getEntities();
                Iterator ite = entities.iterator();
                while (ite.hasNext()) {

                    Entity entity = (Entity) ite.next();
                    query.append(", '").append(ConvertTools.prepareStringForQuery(entity.getAbbv_name().getValue()))
                            .append("'");
                }
            }
            // Closes the in list, the inner parenthesis and the outer group opened above. This
            // must run whether or not the user has entities.
            query.append(")))");

            // A '*' typed by the user becomes the SQL '%' wildcard, and UPPER on both sides makes
            // the match case-insensitive. For example "ab*" becomes UPPER(abbv_name) like
            // UPPER('ab%').
            if ((searchAbbvName != null) && !"".equals(searchAbbvName)) {
                query.append(" and ( UPPER(abbv_name) like UPPER('");
                query.append(ConvertTools
                        .prepareStringForQuery(searchAbbvName.replace('*', '%')));
                query.append("') ) ");
            }
            if (StringUtils.isNotEmpty(searchName)) {
                query.append(" and ( UPPER(name) like UPPER('");
                query.append(
                        ConvertTools.prepareStringForQuery(searchName.replace('*', '%')));
                query.append("') ) ");
            }
            // Only plain column names and sort directions are put into the query
            if ((ORDER_COL != null) && !"".equals(ORDER_COL) && ORDER_COL.matches("[A-Za-z0-9_]+")) {

                // A column name failing the pattern falls back to "order by 1, 2", which sorts by
                // entity and then abbv_name.
                query.append(" order by ").append(ORDER_COL);
            } else {
                query.append(" order by 1, 2");
            }
            // The direction is appended after either order branch, so order_col=name with
            // order_type=DESC gives " order by name DESC". Anything other than asc or desc,
            // compared case-insensitively, becomes " asc".
            if ((ORDER_TYPE != null) && !"".equals(ORDER_TYPE)
                    && ("asc".equalsIgnoreCase(ORDER_TYPE) || "desc".equalsIgnoreCase(ORDER_TYPE))) {
                query.append(" ").append(ORDER_TYPE);
            } else {
                query.append(" asc");
            }

            // The statement is a plain one, since every value is already inlined in the SQL text.
            stmt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            ResultSet rset = stmt.executeQuery(query.toString());
            // The counter gives each item the ID bank_0, bank_1 and so on in row order, so IDs are
            // unique within one response.
            int count = 0;

            // The column indexes follow the select list built above, so changing that list means
            // changing these reads too.
            while (rset.next()) {
                String entity = rset.getString(1);
                String abbv_name = rset.getString(2);
                String name = rset.getString(3);
                String addresse_line1 = rset.getString(4);
                String addresse_line2 = rset.getString(5);
                String dom = rset.getString(6);
                String iso_code = rset.getString(7);
                String contact_name = rset.getString(8);
                String phone = rset.getString(9);

                StringBuilder fieldsValues = new StringBuilder();
                // The value array has seven entries: name, the two address lines, dom, iso_code,
                // contact name and phone. Each entry is passed through ConvertTools.filterString
                // and wrapped in single quotes. abbv_name and entity are not part of it.
                fieldsValues.append("['").append(ConvertTools.filterString(name)).append("',")
                        .append("'").append(ConvertTools.filterString(addresse_line1)).append("',")
                        .append("'").append(ConvertTools.filterString(addresse_line2)).append("',")
                        .append("'").append(ConvertTools.filterString(dom)).append("',")
                        .append("'").append(ConvertTools.filterString(iso_code)).append("',")
                        .append("'").append(ConvertTools.filterString(contact_name)).append("',")
                        .append("'").append(ConvertTools.filterString(phone)).append("']");

                StringBuilder jsPassBackCall = new StringBuilder();
                // The href becomes, for example, javascript:oblatro.dialog.passBack(w1,
                // ['Name','L1','L2','D','ISO','C','P'], false,'swift_bic'). The extra false and
                // 'swift_bic' arguments are only sent in the bank search.
                jsPassBackCall.append("javascript:oblatro.dialog.passBack(").append(jsWidgetId(widgetId)).append(", ")
                        .append(fieldsValues.toString()).append(", ").append(false).append(",").append("'swift_bic'")
                        .append(")");

                JSONObject jsonObj = new JSONObject();
                // The link text is the HTML-encoded abbreviated name, and its href is the
                // JavaScript call built above.
                final A link = new A(jsPassBackCall.toString()).addElement(SecurityUtils.encodeHTML(abbv_name));
                jsonObj.put("ABBVNAMELINK", link);
                // The plain columns go through ConvertTools.filterNull, unlike the link text.
                jsonObj.put("ABBVNAME", ConvertTools.filterNull(abbv_name));
                jsonObj.put("ENTITY", ConvertTools.filterNull(entity));
                jsonObj.put("NAME", ConvertTools.filterNull(name));
                jsonObj.put("ADDRESSLINE1", ConvertTools.filterNull(addresse_line1));
                jsonObj.put("ADDRESSLINE2", ConvertTools.filterNull(addresse_line2));
                jsonObj.put("DOMICILE", ConvertTools.filterNull(dom));
                jsonObj.put("BICCODE", ConvertTools.filterNull(iso_code));
                jsonObj.put("ID", "bank_" + count);
                jsonParentArray.put(jsonObj);
                count++;
            }
            jsonParentObject.put("items", jsonParentArray);
            // The statement is set to null after closing, so the finally block does not close it a
            // second time.
            rset.close();
            stmt.close();
            stmt = null;
        } catch (Exception e) {
            LOG.error("Error on List of List of Static Banks : ", e);
            throw new IllegalStateException("Error on List of Static Banks", e);
        } finally {
            // Errors while closing or releasing are only logged, so they never replace an
            // exception already being thrown.
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception ee) {
                    LOG.error("Error on close connection : ", ee);
                }
            }
            try {
                PoolBrokerService.releaseConnection(con);
            } catch (Exception eee) {
                LOG.error("Error in RollBack in getBanks", eee);
            }
        }

        return jsonParentArray;
    }

    /**
     * Gets the counterparties.
     *
     * @param data
     *            the data
     * @param params
     *            the params
     * @return the counterparties
     */
    private JSONArray getCounterparties(RunData data, ParameterParser params) {
        // Does the same search as the bank lookup, but over GTP_MASTER_BENEFICIARY with eleven
        // columns. The company id is bound as a parameter rather than inlined.
        GTPUser user = (GTPUser) data.getUser();

        Connection con = null;
        PreparedStatement stmt = null;
        StringBuilder query = new StringBuilder();
        String fieldParam = params.getString(FIELDS_PARAMETER);
        String widgetId = params.getString(WIDGET_ID);
        String[] fields = new String[6];
        if (fieldParam != null) {
            fields = fieldParam.substring(1, fieldParam.length() - 1).split(",");
        }
        // Only the first two criteria slots, abbreviated name and name, are used for
        // beneficiaries.
        String searchAbbvName = fields[0].replaceAll("'", "");
        String searchName = fields[1].replaceAll("'", "");
        String ORDER_COL = params.getString("order_col");
        String ORDER_TYPE = params.getString("order_type");
        params.getString("fields");
        JSONObject jsonParentObject = new JSONObject();
        JSONArray jsonParentArray = new JSONArray();
        // Holds the values for the '?' markers in order. Only the company id is added here.
        List<Object> bindVarList = new ArrayList<Object>();

        try {

            jsonParentObject.put("identifier", "ID");
            jsonParentObject.put("label", "ABBVNAME");
            con = PoolBrokerService.getConnection();
            query.append("Select entity, abbv_name, name, address_line_1, address_line_2, dom, country,");
            query.append("contact_name,phone,fax,email from ").append("GTP_MASTER_BENEFICIARY");
            query.append(" where ");
            // The '?' placeholder here matches the single value added to bindVarList on the next
            // line.
            query.append(" company_id = ?");
            bindVarList.add(user.getCompanyId());

            // The entity filter is the same as in the bank search: null, '*' or one of the user's
            // entity abbreviations, built as inlined literals.
            query.append(" and (entity is null ").append(" or  (entity in ('*'");

            if (user.hasEntities()) {
                List entities = user.getEntities();
                Iterator ite = entities.iterator();
                while (ite.hasNext()) {

                    Entity entity = (Entity) ite.next();
                    query.append(", '").append(ConvertTools.prepareStringForQuery(entity.getAbbv_name().getValue()))
                            .append("'");
                }
            }
            query.append(")))");

            // '*' becomes '%', and both abbreviated name and name are matched case-insensitively
            // with like.
            if ((searchAbbvName != null) && !"".equals(searchAbbvName)) {
                query.append(" and ( UPPER(abbv_name) like UPPER('");
                query.append(ConvertTools
                        .prepareStringForQuery(searchAbbvName.replace('*', '%')));
                query.append("') ) ");
            }
            if (StringUtils.isNotEmpty(searchName)) {
                query.append(" and ( UPPER(name) like UPPER('");
                query.append(
                        ConvertTools.prepareStringForQuery(searchName.replace('*', '%')));
                query.append("') ) ");
            }
            // Only plain column names and sort directions are put into the query
            if ((ORDER_COL != null) && !"".equals(ORDER_COL) && ORDER_COL.matches("[A-Za-z0-9_]+")) {

                query.append(" order by ").append(ORDER_COL);
            } else {
                query.append(" order by 1, 2");
            }
            if ((ORDER_TYPE != null) && !"".equals(ORDER_TYPE)
                    && ("asc".equalsIgnoreCase(ORDER_TYPE) || "desc".equalsIgnoreCase(ORDER_TYPE))) {
                query.append(" ").append(ORDER_TYPE);
            } else {
                query.append(" asc");
            }

            // The statement must be prepared from the finished text before the bind values are
            // applied.
            stmt = con.prepareStatement(query.toString(), ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);

            // Utils.bindValueToPreparedStatement is given the statement and the list of values in
            // order.
            Utils.bindValueToPreparedStatement(stmt, bindVarList);

            ResultSet rset = stmt.executeQuery();
            int count = 0;

            while (rset.next()) {
                String entity = rset.getString(1);
                String abbv_name = rset.getString(2);
                String name = rset.getString(3);
                String addresse_line1 = rset.getString(4);
                String addresse_line2 = rset.getString(5);
                String dom = rset.getString(6);
                String country = rset.getString(7);
                String contactName = rset.getString(8);
                String contactNumber = rset.getString(9);
                String faxNumber = rset.getString(10);
                String email = rset.getString(11);

                // The value array has nine entries: name, two address lines, dom, country, contact
                // name, contact number, fax and email.
                StringBuilder fieldsValues = new StringBuilder();
                fieldsValues.append("['").append(ConvertTools.filterString(name)).append("',")
                        .append("'").append(ConvertTools.filterString(addresse_line1)).append("',")
                        .append("'").append(ConvertTools.filterString(addresse_line2)).append("',")
                        .append("'").append(ConvertTools.filterString(dom)).append("',")
                        .append("'").append(ConvertTools.filterString(country)).append("',")
                        .append("'").append(ConvertTools.filterString(contactName)).append("',")
                        .append("'").append(ConvertTools.filterString(contactNumber)).append("',")
                        .append("'").append(ConvertTools.filterString(faxNumber)).append("',")
                        .append("'").append(ConvertTools.filterString(email)).append("']");

                StringBuilder jsPassBackCall = new StringBuilder();
                // Unlike the bank call, this one passes only the widget id and the value array,
                // for example passBack(w1, ['Name',...,'mail']).
                jsPassBackCall.append("javascript:oblatro.dialog.passBack(").append(jsWidgetId(widgetId)).append(", ")
                        .append(fieldsValues.toString()).append(")");

                JSONObject jsonObj = new JSONObject();
                final A link = new A(jsPassBackCall.toString()).addElement(SecurityUtils.encodeHTML(abbv_name));
                jsonObj.put("ABBVNAMELINK", link);
                jsonObj.put("ABBVNAME", ConvertTools.filterNull(abbv_name));
                jsonObj.put("ENTITY", ConvertTools.filterNull(entity));
                jsonObj.put("NAME", ConvertTools.filterNull(name));
                jsonObj.put("ADDRESSLINE1", ConvertTools.filterNull(addresse_line1));
                jsonObj.put("ADDRESSLINE2", ConvertTools.filterNull(addresse_line2));
                jsonObj.put("DOMICILE", ConvertTools.filterNull(dom));
                jsonObj.put("COUNTRY", ConvertTools.filterNull(country));
                jsonObj.put("CONTACT_NAME", ConvertTools.filterNull(contactName));
                jsonObj.put("CONTACT_NUMBER", ConvertTools.filterNull(contactNumber));
                jsonObj.put("FAX_NUMBER", ConvertTools.filterNull(faxNumber));
                jsonObj.put("EMAIL", ConvertTools.filterNull(email));
                // IDs run CP_0, CP_1 and so on in row order.
                jsonObj.put("ID", "CP_" + count);
                jsonParentArray.put(jsonObj);
                count++;
            }
            jsonParentObject.put("items", jsonParentArray);
            rset.close();
            stmt.close();
            stmt = null;
        } catch (Exception e) {
            // The failure is logged through GTPException.log rather than LOG, then rethrown as an
            // IllegalStateException.
            GTPException.log("Error on counterparties ", e);
            throw new IllegalStateException("Error on counterparties", e);
        } finally {

            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception ee) {
                    LOG.error("Error on close connection : ", ee);
                }

            }

            try {
                PoolBrokerService.releaseConnection(con);
            } catch (Exception eee) {
                LOG.error("Error on close connection : ", eee);
            }
        }

        return jsonParentArray;
    }

    /**
     * Gets the phrases.
     *
     * @param data
     *            the data
     * @param params
     *            the params
     * @return the phrases
     */
    private JSONArray getPhrases(RunData data, ParameterParser params) {
        // Searches phrases and returns only those rows the user may see. Static phrases pass their
        // text back, while phrases of type "02" call a dynamic narrative function with the phrase
        // id.
        Connection con = null;
        List<Object> bindVarList = new ArrayList<Object>();

        PreparedStatement stmt = null;
        ResultSet rset;

        StringBuilder query = new StringBuilder();
        String fieldParam = params.getString(FIELDS_PARAMETER);
        String widgetId = params.getString(WIDGET_ID);

        // Pass the productCode from dialog.
        String product = StringUtils.isNotEmpty(params.getString("productcode")) ? params.getString("productcode")
                : params.getString("prodCode");

        // Phrase criteria use six slots in this order: abbreviated name, entity, type, product,
        // category and description. For example "['P1','','01','','','']" gives abbvName P1 and
        // type 01.
        String[] fields = new String[6];
        if (fieldParam != null) {
            fields = fieldParam.substring(1, fieldParam.length() - 1).split(",");
        }
        String BIG_FIELDS = params.getString(BIGFIELDS_PARAMETER);

        // An empty product criterion is replaced by "*", so the query builder always receives a
        // product value.
        String searchProduct = StringUtils.isNotEmpty(fields[3].replaceAll("'", "")) ? fields[3].replaceAll("'", "")
                : "*";
        String searchEntity = fields[1].replaceAll("'", "");
        String searchType = fields[2].replaceAll("'", "");
        String searchCategory = fields[4].replaceAll("'", "");
        String searchAbbvName = fields[0].replaceAll("'", "");
        String searchDescription = fields[5].replaceAll("'", "");
        String countryLanguage;

        JSONObject jsonParentObject = new JSONObject();
        JSONArray jsonParentArray = new JSONArray();
        GTPUser user = (GTPUser) data.getUser();
        GTPAccessControlList internalACL = ((GTPRunData) data).getUserAcl();

        // The static and dynamic phrase permissions are checked against all of the user's entities
        // at once.
        boolean isCustomer = GTPSecurity.isCustomer(data);
        boolean staticPerm = GTPSecurityCheck.hasPermission(internalACL, "sy_static_phrase_access", user.getEntities());
        boolean dynamicPerm = GTPSecurityCheck.hasPermission(internalACL, "sy_dynamic_phrase_access",
                user.getEntities());

        // Customer user has been denied access to both static and dynamic
        // phrases for all entities
        if (!staticPerm && !dynamicPerm && isCustomer) {

            // Returning here skips all database work, so a customer without either permission gets
            // an empty items list.
            return jsonParentArray;
        }
        try {
            List entities = ((GTPUser) data.getUser()).getEntities();

            jsonParentObject.put("identifier", "ID");
            jsonParentObject.put("label", "ABBVNAME");
            con = PoolBrokerService.getConnection();
            // StaticDataUtils.buildPhraseSearchQuery returns the SQL and fills bindVarList. It
            // must run before the binding two lines below, which reads that list.
            query.append(StaticDataUtils.buildPhraseSearchQuery(data, searchAbbvName, searchEntity, searchType,
                    searchProduct, searchCategory, searchDescription, product, bindVarList));
            // This is a forward-only cursor, since the rows are read once in order.
            stmt = con.prepareStatement(query.toString(), ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
            Utils.bindValueToPreparedStatement(stmt, bindVarList);
            rset = stmt.executeQuery();

            if (BIG_FIELDS != null) {

                BIG_FIELDS = BIG_FIELDS.replace('[', ' ').trim();
                BIG_FIELDS = BIG_FIELDS.replace('"', ' ').trim();
                BIG_FIELDS = BIG_FIELDS.replace('\'', ' ').trim();
                BIG_FIELDS = BIG_FIELDS.replace(']', ' ').trim();

            }
            int count = 0;
            // The eight columns are read by position. Their order comes from the query built in
            // StaticDataUtils, so both must stay in step.
            while (rset.next()) {
                String entity = rset.getString(1);
                String abbvName = rset.getString(2);
                String description = rset.getString(3);
                BigDecimal phraseId = rset.getBigDecimal(4);
                String phraseType = rset.getString(5);
                String productCode = rset.getString(6);
                String category = rset.getString(7);
                String text = rset.getString(8);

                StringBuilder fieldsValues = new StringBuilder();
                fieldsValues.append("[]");
                // The user's language drives the localized values shown to customers below.
                countryLanguage = user.getLanguage();
                StringBuilder bigFieldsValues = new StringBuilder();
                // The pass-back value is a one-element array holding the phrase text, for example
                // ['Some text'].
                bigFieldsValues.append("['").append(ConvertTools.filterString(text)).append("']");

                StringBuilder jsPassBackCall = new StringBuilder();
                // Type "02" produces, for example, javascript:oblatro.getDynamicNarrativeText(
                // w1,42), where the phrase id is unquoted. Every other type produces
                // passBack(w1,['text']).
                if ("02".equalsIgnoreCase(phraseType)) {
                    jsPassBackCall.append("javascript:oblatro.getDynamicNarrativeText( ").append(jsWidgetId(widgetId)).append(",")
                            .append(phraseId.toString()).append(")");
                } else {
                    jsPassBackCall.append("javascript:oblatro.dialog.passBack(").append(jsWidgetId(widgetId)).append(",")
                            .append(bigFieldsValues.toString()).append(")");
                }

                JSONObject jsonObj = new JSONObject();

                // A row is kept only when one of these holds. A customer must hold product
                // permission "03" for the row's product code, and a non-customer must hold "01" or
                // "02". The product code "*" is shown to everyone.
                if (((isCustomer)
                        && GTPSecurityCheck.hasProductPermission(internalACL, "03", productCode, null, entities))
                        || ((!isCustomer) && GTPSecurityCheck.hasProductPermission(internalACL, "01", productCode, null,
                                entities))
                        || ((!isCustomer)
                                && GTPSecurityCheck.hasProductPermission(internalACL, "02", productCode, null, entities))
                        || ("*".equals(productCode))) {
                    // Here the link has no href; the JavaScript goes into the onClick attribute
                    // instead.
                    final A abbvNameLink = new A().addElement(SecurityUtils.encodeHTML(abbvName));
                    abbvNameLink.addAttribute("onClick", jsPassBackCall.toString());
                    jsonObj.put("ABBVNAMELINK", abbvNameLink);
                    jsonObj.put("ABBVNAME", SecurityUtils.encodeHTML(abbvName));
                    // SEARCH_ENTITY is only sent when the user has entities. A null entity becomes
                    // "&nbsp;", so the cell renders as a space rather than empty.
                    if (entities.size() != 0) {
                        entity = entity != null ? entity : NBSP;
                        jsonObj.put("SEARCH_ENTITY", entity);
                    }
                    jsonObj.put("DESCRIPTION", SecurityUtils.encodeHTML(description));
                    jsonObj.put("ID", "Phrase_" + count);
                    // Customers get the product code, phrase type and category translated through
                    // Localization in the user's language. The category lookup also uses the
                    // company id and product code. Non-customers get the HTML-encoded phrase text
                    // instead.
                    if (isCustomer) {
                        jsonObj.put("PRODUCTCODE", Localization.getDecode(countryLanguage, "N001",
                                ConvertTools.filterNull(productCode)));
                        jsonObj.put("PHRASE_TYPE", Localization.getDecode(countryLanguage, "C047",
                                ConvertTools.filterNull(phraseType)));
                        jsonObj.put("CATEGORY", Localization.getCodeData(countryLanguage,
                                String.valueOf(((GTPUser) data.getUser()).getCompanyId()), ConvertTools.filterNull(productCode),
                                "C048", ConvertTools.filterNull(category)));
                    } else {
                        jsonObj.put("TEXT", SecurityUtils.encodeHTML(text));
                    }
                    jsonParentArray.put(jsonObj);
                }
                // The counter also advances for rows filtered out by the permission check, so IDs
                // can skip numbers. For example, if row 1 is hidden, the IDs are Phrase_0 and
                // Phrase_2.
                count++;
            }

            jsonParentObject.put("items", jsonParentArray);
            rset.close();
            stmt.close();
            stmt = null;
        } catch (Exception e) {
            LOG.error("Error on List of Static Phrases : ", e);
            throw new IllegalStateException("Error on List of Static Phrases", e);
        } finally {

            // If the query fails, the statement is still open here and gets closed. The connection
            // is then released whatever happened.
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception ee) {
                    LOG.error("Error on close connection : ", ee);
                }
            }

            try {
                PoolBrokerService.releaseConnection(con);
            } catch (Exception eee) {
                LOG.error("Error on close connection : ", eee);

            }
        }

        return jsonParentArray;
    }
}
