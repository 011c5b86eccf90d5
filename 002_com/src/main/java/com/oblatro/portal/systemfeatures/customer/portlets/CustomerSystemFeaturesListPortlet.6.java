package com.oblatro.portal.systemfeatures.customer.portlets;
import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.html.A;
import org.apache.ecs.html.IMG;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds the JSON data for the phrase and static product maintenance grids. Each item carries an
 * ACTION field holding HTML anchors, limited to the actions the user's ACL allows.
 */
public class CustomerSystemFeaturesListPortlet extends ActionPortlet
{

    private static final Logger LOG = LoggerFactory.getLogger(CustomerSystemFeaturesListPortlet.class);

    private static String SCREEN_NAME = "";

    /**
     * This method will retrieve the phrases list filtered by user
     * entity and phrase type permissions
     */
    public JSONObject getPhraseJSON(RunData data)
    {
        JSONObject jsonData = new JSONObject();
        GTPUser user = (GTPUser) data.getUser();
        Connection con = null;
        Statement stmt = null;
        ResultSet rset = null;
        StringBuilder query = new StringBuilder();
        String language = user.getLanguage();
        int companyId = user.getCompanyId();
        String searchAbbvName = data.getParameters().getString("abbv_name");
        String searchDescription = data.getParameters().getString("description");
        String searchEntity = data.getParameters().getString("search_entity");

        // An empty or missing "type" parameter falls back to "phrase_type". The product filter
        // below falls back from "product" to "productcode" in the same way.
        String searchType = StringUtils.isNotEmpty(data.getParameters().getString("type"))
                ? data.getParameters().getString("type")
                : data.getParameters().getString("phrase_type");

        String searchProduct = StringUtils.isNotEmpty(data.getParameters().getString("product"))
                ? data.getParameters().getString("product")
                : data.getParameters().getString("productcode");
        String searchCategory = data.getParameters().getString("category");
        GTPAccessControlList internalACL = ((GTPRunData) data).getUserAcl();

        boolean staticPerm = GTPSecurityCheck.hasPermission(internalACL, "sy_static_phrase_access",
                user.getEntities());
        boolean dynamicPerm = GTPSecurityCheck.hasPermission(internalACL, "sy_dynamic_phrase_access",
                user.getEntities());

        // Neither phrase permission is held, so no query runs and "items" is an empty string
        // rather than an array. Callers must cope with both shapes.
        if (!staticPerm && !dynamicPerm)
        {
           
            try
            {
                jsonData.put("items", "");
            }
            catch (JSONException e)
            {
                String error = "Maintain Phrases: No permission.";
                LOG.error("Maintain Phrases: No permission.", e);
                new GTPException(data, error, e).toECS(language,
                        "ERROR_MSG_GLOGAL_LIST");
            }
            return jsonData;
        }

        try
        {
            // This list is the company's entities, not the user's. It drives both the SQL entity
            // restriction and the per-row product permission check.
            List entities = Entity.retrieveFromCompany(Integer
                    .toString(user.getCompanyId()));

            con = PoolBrokerService.getConnection();

            query
                    .append("Select a.entity, a.abbv_name, a.description, a.phrase_id, a.phrase_type, a.product_code, a.category");
            query.append(" from GTP_MASTER_PHRASE a");
            query.append(" where a.company_id = ").append(companyId);

            // Restrict phrase types to the user's permissions
            if (staticPerm && dynamicPerm)
            {
                query.append(" and phrase_type in ('01','02')");
            }
            else if (staticPerm)
            {
                query.append(" and phrase_type ='01'");
            }
            else if (dynamicPerm)
            {
                query.append(" and phrase_type ='02'");
            }

            // Every free-text filter follows the same rule: '*' becomes the SQL wildcard '%', and
            // the value is upper-cased and compared against UPPER(column), so matching ignores
            // case. For example, "ab*" becomes LIKE 'AB%'. Empty or missing parameters add no
            // condition.
            if (searchAbbvName != null && !"".equals(searchAbbvName))
            {
                query.append(" and UPPER(a.abbv_name) like '");
                query.append(ConvertTools.prepareStringForQuery(searchAbbvName
                        .replace('*', '%').toUpperCase()));
                query.append("' ");
            }
            if (searchDescription != null && !"".equals(searchDescription))
            {
                query.append(" and UPPER(a.description) like '");
                query.append(ConvertTools.prepareStringForQuery(searchDescription
                        .replace('*', '%').toUpperCase()));
                query.append("' ");
            }
            if (searchEntity != null && !"".equals(searchEntity))
            {
                query.append(" and UPPER(a.entity) like '");
                query.append(ConvertTools.prepareStringForQuery(searchEntity
                        .replace('*', '%').toUpperCase()));
                query.append("' ");
            }
            // When the company has entities, rows are limited to '*' plus the abbreviated names of
            // those entities. When it has none, no entity restriction is added, and the ENTITY
            // field is later left out of every item.
            if (!entities.isEmpty())
            {
                query.append(" and a.entity in ('*'");

                /*
                 * Iterate into the array
                 */
                Iterator ite = entities.iterator();
                while (ite.hasNext())
                {

                    String entity = ((Entity) ite.next()).getAbbv_name().getValue();

                    /*
                     * Add the entity in the query
                     */
                    query.append(", '");
                    query.append(ConvertTools.prepareStringForQuery(entity));
                    query.append("'");

                }
                query.append(")");
            }
            if (searchType != null && !"".equals(searchType))
            {
                // "ALL" is replaced before upper-casing, so only the upper-case literal becomes
                // '%'. "ALL" gives '%', while "all" stays as the literal "ALL".
                query.append(" and UPPER(a.phrase_type) like '");
                query.append(ConvertTools.prepareStringForQuery(searchType
                        .replace('*', '%').replaceAll("ALL", "%").toUpperCase()));
                query.append("' ");
            }
            if (searchProduct != null && !"".equals(searchProduct))
            {
                query.append(" and UPPER(a.product_code) like '");
                query.append(ConvertTools.prepareStringForQuery(searchProduct
                        .replace('*', '%').toUpperCase()));
                query.append("' ");
            }

            if (searchCategory != null && !"".equals(searchCategory))
            {
                query.append(" and UPPER(a.category) like '");
                // The category value "99" is compared before any rewriting and matches every
                // category. Any other value follows the usual wildcard rule.
                query.append(ConvertTools.prepareStringForQuery("99".equals(searchCategory) ? "%" : searchCategory
                        .replace('*', '%').toUpperCase()));
                query.append("' ");
            }
            // The ordinals refer to the select list, so sorting is by entity and then abbv_name.
            // Reordering the selected columns changes the sort.
            query.append(" order by 1,2 asc");
            stmt = con.createStatement();
            rset = stmt.executeQuery(query.toString());
            RequestParametersSet paramsModifySet = new RequestParametersSet();
            paramsModifySet.add(new RequestParameter("operation", "MODIFY_FEATURES"));
            paramsModifySet.add(new RequestParameter("option",
                    "PHRASES_MAINTENANCE"));
            // These wildcard-id sets exist only to resolve the three permissions once, before the
            // loop. The loop rebuilds them with the real id for each anchor.
            paramsModifySet.add(new RequestParameter("featureid", "%"));//For permission purpose only.

            RequestParametersSet paramsDetailSet = new RequestParametersSet();
            paramsDetailSet.add(new RequestParameter("operation", "DISPLAY_FEATURES"));
            paramsDetailSet.add(new RequestParameter("option",
                    "PHRASES_MAINTENANCE"));
            paramsDetailSet.add(new RequestParameter("featureid", "%"));//For permission purpose only.

            RequestParametersSet paramsDeleteSet = new RequestParametersSet();
            paramsDeleteSet.add(new RequestParameter("operation", "DELETE_FEATURES"));
            paramsDeleteSet.add(new RequestParameter("option",
                    "PHRASES_MAINTENANCE"));
            paramsDeleteSet.add(new RequestParameter("featureid", "%"));//For permission purpose only.

            // Check permissions
            boolean canModify = GTPSecurityCheck.hasPermission(
                    ((GTPRunData) data).getUserAcl(), GTPRequestActionBinder
                            .getPermissionFromParameters(SCREEN_NAME,
                                    paramsModifySet), ((GTPUser) data.getUser()).getEntities());
            boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData) data)
                    .getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
                    paramsDetailSet), ((GTPUser) data.getUser()).getEntities());
            boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData) data)
                    .getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
                    paramsDeleteSet), ((GTPUser) data.getUser()).getEntities());

            // Metadata
            jsonData.put("identifier", "REFERENCEID");
            jsonData.put("label", "DESCRIPTION");

            // Data
            JSONArray arr = new JSONArray();
            while (rset.next())
            {               
                String entity = rset.getString(1);
                String abbvName = rset.getString(2);
                String description = rset.getString(3);
                // A null phrase_id makes the toString calls below throw. The whole list then ends
                // in the catch block, and the grid gets only the metadata, with no items.
                BigDecimal featuresId = rset.getBigDecimal(4);
                String phraseType = rset.getString(5);
                String productCode = rset.getString(6);
                String category = rset.getString(7);

                // MODIFY
                IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT"))
                        .setBorder(0);
                aModify.setTitle(Localization.getGTPString(language,
                        "ACTION_USER_MODIFY"));
                aModify.setClass("gridItemEdit");
                paramsModifySet = new RequestParametersSet();
                paramsModifySet.add(new RequestParameter("operation", "MODIFY_FEATURES"));
                paramsModifySet.add(new RequestParameter("option",
                        "PHRASES_MAINTENANCE"));
                paramsModifySet.add(new RequestParameter("featureid", featuresId.toString()));
                A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);

                // DELETE
                IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH"))
                        .setBorder(0);
                aDelete.setTitle(Localization.getGTPString(language,
                        "ACTION_USER_DELETE"));
                aDelete.setAlt(Localization.getGTPString(language,
                        "ACTION_USER_DELETE"));
                paramsDeleteSet = new RequestParametersSet();
                paramsDeleteSet.add(new RequestParameter("operation", "DELETE_FEATURES"));
                paramsDeleteSet.add(new RequestParameter("option",
                        "PHRASES_MAINTENANCE"));
                paramsDeleteSet.add(new RequestParameter("featureid",
                        featuresId.toString()));               
                // The delete action is a javascript href rather than a POST anchor. It passes the
                // filtered abbreviated name to oblatro.confirmDelete along with the POST arguments,
                // so the delete goes through the confirmation.
                A anchorDelete = new A()
                        .setHref(
                                "javascript:oblatro.confirmDelete('"
                                        + ConvertTools.filterString(abbvName) + "',"
                                        + AnchorBuilder.newPOSTArguments(SCREEN_NAME,paramsDeleteSet)
                                        + ")").addElement(aDelete);

                // DISPLAY
                IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS"))
                        .setBorder(0);
                aDetails.setTitle(Localization.getGTPString(language,
                        "ACTION_USER_DISPLAY"));
                paramsDetailSet = new RequestParametersSet();
                paramsDetailSet.add(new RequestParameter("operation", "DISPLAY_FEATURES"));
                paramsDetailSet.add(new RequestParameter("option",
                        "PHRASES_MAINTENANCE"));
                paramsDetailSet.add(new RequestParameter("featureid", featuresId.toString()));
                A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME,paramsDetailSet);

                // ACTION column - append permitted actions
                StringBuilder actions = new StringBuilder();
                if (canModify)
                    actions.append(anchorModify);
                if (canDelete)
                    actions.append(anchorDelete);
                if (canDisplay)
                    actions.append(anchorDisplay);

                // Validate for null values
                abbvName = abbvName != null ? abbvName : "&nbsp;";
                description = description != null ? description : "&nbsp;";
                Map extraJSONProperties = new HashMap();

               // Validate product permission
                if (GTPSecurityCheck.hasProductPermission(internalACL,
                        "03", productCode, null, entities)
                        || "*".equals(productCode))
                {
                    extraJSONProperties.put("ABBVNAME", SecurityUtils.encodeHTML(abbvName));
                    // REFERENCEID holds phrase_id and is the identifier named in the metadata, so
                    // each item must carry a distinct value.
                    extraJSONProperties.put("REFERENCEID", featuresId);
                    if (!entities.isEmpty())// Only add if the company has entities
                    {
                        entity = entity != null ? SecurityUtils.encodeHTML(entity) : "&nbsp;";
                        extraJSONProperties.put("ENTITY", entity);
                    }
                    extraJSONProperties.put("DESCRIPTION",
                            SecurityUtils.encodeHTML(description));                       
                    // Each label is looked up only when its code is present. Otherwise the field
                    // is an empty string. The phrase type and category lookups also depend on
                    // company and product code.
                    extraJSONProperties.put("PRODUCTCODE",
                            StringUtils.isNotEmpty(productCode)? Localization.getDecode(language,"N001",productCode):"");
                    extraJSONProperties.put("PHRASE_TYPE",
                            StringUtils.isNotEmpty(phraseType)?Localization.getCodeData(language, String.valueOf(companyId), productCode,
                                    "C047", phraseType):"");
                    extraJSONProperties.put("CATEGORY",
                            StringUtils.isNotEmpty(category)?Localization.getCodeData(language, String.valueOf(companyId),  productCode,
                                    "C048", category):"");
                    extraJSONProperties.put("ACTION", actions.toString());

                    arr.put(JSONUtils.toJSON(extraJSONProperties));
                }
            }            
            jsonData.put("items", arr);
            return jsonData;
        }
        catch (Exception e)
        {
            // On any failure, the SQL built so far goes into the error shown to the user, or "??"
            // if nothing was built yet. The method then falls through and returns jsonData as it
            // stood.
            query = query.length() == 0 ? query.append("??") : query;
            String error = new StringBuilder("Maintain Phrases: ").append(query.toString()).toString();
            LOG.error("Maintain Phrases: ", e);
            new GTPException(data, error, e).toECS(language,
                    "ERROR_MSG_GLOGAL_LIST");
        }
        finally
        {
            // Runs after both the normal return and the catch, so the connection, statement and
            // result set are released on every path.
            Utils.closeResources(con, stmt, rset);
        }
        return jsonData;
    }

    /**
     * This method will retrieve the static products list filtered by user
     * entity
     */
    public JSONObject getProductJSON(RunData data)
    {
        JSONObject jsonData = new JSONObject();
        GTPUser user = (GTPUser) data.getUser();
        Connection con = null;
        Statement stmt = null;
        ResultSet rset = null;
        StringBuilder query = new StringBuilder();
        String language = user.getLanguage();
        int companyId = user.getCompanyId();
        String searchCode = data.getParameters().getString("code");
        String searchDescription = data.getParameters().getString("description");
        String searchEntity = data.getParameters().getString("entity");
        try
        {
            List entities = Entity.retrieveFromCompany(Integer
                    .toString(user.getCompanyId()));

            con = PoolBrokerService.getConnection();

            query.append("Select a.entity, a.product_id, a.code, a.description");
            query.append(" from GTP_MASTER_PRODUCT a");
            // The company id is compared as a quoted literal here, while the phrase query compares
            // it unquoted.
            query.append(" where a.company_id = '").append(companyId).append("'");
            if (searchCode != null && !"".equals(searchCode))
            {
                query.append(" and UPPER(a.code) like '");
                query.append(ConvertTools.prepareStringForQuery(searchCode
                        .replace('*', '%').toUpperCase()));
                query.append("' ");
            }
            if (searchDescription != null && !"".equals(searchDescription))
            {
                query.append(" and UPPER(a.description) like '");
                query.append(ConvertTools.prepareStringForQuery(searchDescription
                        .replace('*', '%').toUpperCase()));
                query.append("' ");
            }
            // Same wildcard and case rule as the other filters.
            if (searchEntity != null && !"".equals(searchEntity))
            {
                query.append(" and UPPER(a.entity) like '");
                query.append(ConvertTools.prepareStringForQuery(searchEntity
                        .replace('*', '%').toUpperCase()));
                query.append("' ");
            }
            // Same entity restriction as the phrase list: '*' plus the company's entity names, and
            // none when the company has no entities.
            if (!entities.isEmpty())
            {
                query.append(" and a.entity in ('*'");

                /*
                 * Iterate into the array
                 */
                Iterator ite = entities.iterator();
                while (ite.hasNext())
                {

                    String entity = ((Entity) ite.next()).getAbbv_name().getValue();

                    /*
                     * Add the entity in the query
                     */
                    query.append(", '");
                    query.append(ConvertTools.prepareStringForQuery(entity));
                    query.append("'");

                }
                query.append(")");
            }
            // Sorts by entity and then product_id, through the select-list ordinals.
            query.append(" order by 1,2 asc");

            stmt = con.createStatement();
            rset = stmt.executeQuery(query.toString());
            RequestParametersSet paramsModifySet = new RequestParametersSet();
            paramsModifySet.add(new RequestParameter("operation", "MODIFY_FEATURES"));
            paramsModifySet.add(new RequestParameter("option",
                    "PRODUCTS_MAINTENANCE"));
            // The wildcard id is used only to resolve the permissions once. Each anchor gets the
            // real product_id inside the loop.
            paramsModifySet.add(new RequestParameter("featureid", "%"));//For permission purpose only.

            RequestParametersSet paramsDetailSet = new RequestParametersSet();
            paramsDetailSet.add(new RequestParameter("operation", "DISPLAY_FEATURES"));
            paramsDetailSet.add(new RequestParameter("option",
                    "PRODUCTS_MAINTENANCE"));
            paramsDetailSet.add(new RequestParameter("featureid", "%"));//For permission purpose only.

            RequestParametersSet paramsDeleteSet = new RequestParametersSet();
            paramsDeleteSet.add(new RequestParameter("operation", "DELETE_FEATURES"));
            paramsDeleteSet.add(new RequestParameter("option",
                    "PRODUCTS_MAINTENANCE"));
            paramsDeleteSet.add(new RequestParameter("featureid", "%"));//For permission purpose only.

            // Check permissions
            boolean canModify = GTPSecurityCheck.hasPermission(
                    ((GTPRunData) data).getUserAcl(), GTPRequestActionBinder
                            .getPermissionFromParameters(SCREEN_NAME,
                                    paramsModifySet), ((GTPUser) data.getUser()).getEntities());
            boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData) data)
                    .getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
                    paramsDetailSet), ((GTPUser) data.getUser()).getEntities());
            boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData) data)
                    .getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
                    paramsDeleteSet), ((GTPUser) data.getUser()).getEntities());

            // Metadata
            jsonData.put("identifier", "ABBVNAME");
            jsonData.put("label", "DESCRIPTION");

            // Data
            JSONArray arr = new JSONArray();
            while (rset.next())
            {
                String entity = rset.getString(1);
                // A null product_id makes the toString calls below throw, which sends the whole
                // list to the catch block.
                BigDecimal featuresId = rset.getBigDecimal(2);
                String code = rset.getString(3);
                String description = rset.getString(4);

                // MODIFY
                IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT"))
                        .setBorder(0);
                aModify.setTitle(Localization.getGTPString(language,
                        "ACTION_USER_MODIFY"));
                aModify.setClass("gridItemEdit");
                paramsModifySet = new RequestParametersSet();
                paramsModifySet.add(new RequestParameter("operation", "MODIFY_FEATURES"));
                paramsModifySet.add(new RequestParameter("option",
                        "PRODUCTS_MAINTENANCE"));
                paramsModifySet.add(new RequestParameter("featureid", featuresId.toString()));
                A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);

                // DELETE
                IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH"))
                        .setBorder(0);
                aDelete.setTitle(Localization.getGTPString(language,
                        "ACTION_USER_DELETE"));
                aDelete.setAlt(Localization.getGTPString(language,
                        "ACTION_USER_DELETE"));
                paramsDeleteSet = new RequestParametersSet();
                paramsDeleteSet.add(new RequestParameter("operation", "DELETE_FEATURES"));
                paramsDeleteSet.add(new RequestParameter("option",
                        "PRODUCTS_MAINTENANCE"));
                paramsDeleteSet.add(new RequestParameter("featureid",
                        featuresId.toString()));               
                // Here the product code is the name shown by the delete confirmation.
                A anchorDelete = new A()
                        .setHref(
                                "javascript:oblatro.confirmDelete('"
                                        + ConvertTools.filterString(code) + "',"
                                        + AnchorBuilder.newPOSTArguments(SCREEN_NAME,paramsDeleteSet)
                                        + ')').addElement(aDelete);

                // DISPLAY
                IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS"))
                        .setBorder(0);
                aDetails.setTitle(Localization.getGTPString(language,
                        "ACTION_USER_DISPLAY"));
                paramsDetailSet = new RequestParametersSet();
                paramsDetailSet.add(new RequestParameter("operation", "DISPLAY_FEATURES"));
                paramsDetailSet.add(new RequestParameter("option",
                        "PRODUCTS_MAINTENANCE"));
                paramsDetailSet.add(new RequestParameter("featureid", featuresId.toString()));
                A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME,paramsDetailSet);

                // ACTION column - append permitted actions
                StringBuilder actions = new StringBuilder();
                if (canModify)
                    actions.append(anchorModify);
                if (canDelete)
                    actions.append(anchorDelete);
                if (canDisplay)
                    actions.append(anchorDisplay);

                // Validate for null values
                code = code != null ? SecurityUtils.encodeHTML(code) : "&nbsp;";
                description = description != null ? SecurityUtils.encodeHTML(description) : "&nbsp;";

                {
                    Map extraJSONProperties = new HashMap();
                    extraJSONProperties.put("CODE", code);
                    // ENTITY is present only when the company has entities. Otherwise every item
                    // lacks the field.
                    if (!entities.isEmpty())// Only add if the company has entities
                    {
                        entity = entity != null ? SecurityUtils.encodeHTML(entity) : "&nbsp;";
                        extraJSONProperties.put("ENTITY", entity);
                    }
                    extraJSONProperties.put("DESCRIPTION", description);
                    extraJSONProperties.put("ACTION", actions.toString());
                    arr.put(JSONUtils.toJSON(extraJSONProperties));
                }
            }
            jsonData.put("items", arr);
            return jsonData;
        }
        catch (Exception e)
        {
            // As in the phrase list, the partial SQL, or "??", is reported, and jsonData is
            // returned as it stood.
            query = query.length() == 0 ? query.append("??") : query;
            String error = new StringBuilder("Maintain static Products: ").append( query.toString()).toString();
            LOG.error("Maintain static Products: ", e);
            new GTPException(data, error, e).toECS(language,
                    "ERROR_MSG_GLOGAL_LIST");
        }
        finally
        {
            Utils.closeResources(con, stmt, rset);
        }
        return jsonData;
    }  
}
