/*
 * Saves a user-edited localization string for the user's language. doPerform writes it to the
 * GTP_USER_LOCALIZATION table through insert, pushes it into Localization, and replies with JSON.
 * getCustomLocalization reloads every stored row into Localization.localMap through
 * setLocalizationValues, which builds the company → language → key map. getCompanyAbbvName always
 * returns "*", so all overrides go to one company bucket.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpdateLocalizationAction extends AjaxAction {

    /**
     * Current logger
     */
    private static final Logger LOG = LoggerFactory.getLogger(UpdateLocalizationAction.class);

    @SuppressWarnings("nls")
    @Override
    public void doPerform(RunData data) throws Exception {

        LOG.info("doPerform start");
        // Stays empty and serializes as "{}" unless the company check passes. Since the company is
        // always "*", the reply is {"response":true} whenever insert succeeds. If insert throws,
        // the RuntimeException leaves doPerform and AjaxAction.perform handles it.
        JSONObject finalResult = new JSONObject();
        // A missing parameter gives null. A null or empty newname makes insert only delete the
        // row.
        String xslName = data.getParameters().getString("xslname");
        String newName = data.getParameters().getString("newname");
        String companyAbbvName = getCompanyAbbvName(data);
        if (StringUtils.isNotEmpty(companyAbbvName)) {
            String lanaguage = ((GTPUser) ((GTPRunData) data).getUser()).getLanguage();
            insert(xslName, newName, companyAbbvName, lanaguage);
            // Runs only after insert has committed, so a failed insert leaves the in-memory value
            // unchanged.
            Localization.setGTPString(xslName, newName, companyAbbvName, lanaguage);
            finalResult.put("response", true);
        }

        // Force not caching
        data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
        // Force previous date in the past
        data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
        // Written directly instead of through setResponse, with the charset fixed to utf-8 to
        // match the UTF-8 bytes stored below.
        data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", AjaxAction.RESPONSE_MIME_TYPE_JSON + "; charset=utf-8");
        data.getTemplateInfo().setTemp("xmlHttpRequestResponse", finalResult.toString().getBytes("UTF-8"));
        LOG.info("doPerform end");
    }

    /**
     * Ignores data and always returns "*".
     */
    public static String getCompanyAbbvName(RunData data) {
        // For now can assume that there is only Default company
        return "*";
    }

    @SuppressWarnings("nls")
    public static void insert(String xslName, String newName, String companyAbbvName, String lanaguage) {
        Connection con = null;
        PreparedStatement st = null;
        // Defaults to true so that the finally block has a value to restore even when
        // getConnection or getAutoCommit fails.
        boolean autoCommit = true;

        try {
            int count = 0;
            con = PoolBrokerService.getConnection();
            autoCommit = con.getAutoCommit();
            // The delete and the insert share one transaction, so a failed insert also rolls back
            // the delete and the old value stays.
            con.setAutoCommit(false);
            String deleteQuery = "DELETE FROM GTP_USER_LOCALIZATION WHERE KEY=? and COMPANY=? and LANGUAGE=?";
            LOG.info("Query:" + deleteQuery);
            st = con.prepareStatement(deleteQuery);
            st.setString(1, xslName);
            st.setString(2, companyAbbvName);
            st.setString(3, lanaguage);
            st.executeUpdate();
            
            // update with new value only if it is not null or empty. otherwise it will be default string
            if (StringUtils.isNotEmpty(newName)) {
                String insertQuery = "INSERT INTO GTP_USER_LOCALIZATION(KEY,VALUE,COMPANY,LANGUAGE)values (?,?,?,?)";
                LOG.info("Query:" + insertQuery);
                // Closes the delete statement before the variable is reused, because the finally
                // block closes only the last statement.
                Utils.closeResources(st);
                st = con.prepareStatement(insertQuery);
                st.setString(1, xslName);
                st.setString(2, newName);
                st.setString(3, companyAbbvName);
                st.setString(4, lanaguage);
                count = st.executeUpdate();
            }

            // count stays 0 when only the delete ran, and is 1 after a single-row insert.
            LOG.info("count" + count);
            con.commit();

        } catch (Exception e) {
            LOG.error("error in inserting the localization value", e);
            if (con != null) {
                try {
                    con.rollback();
                } catch (Exception ex) {
                    LOG.error("error in rolling back the localization value", ex);
                }
            }
            // Rollback failures are only logged; the original error is rethrown unchecked.
            throw new RuntimeException(e);
        } finally {
            if (con != null) {
                try {
                    // Restores the pooled connection's original auto-commit mode before it is
                    // closed.
                    con.setAutoCommit(autoCommit);
                } catch (Exception ex) {
                    LOG.error("error in restoring the connection state", ex);
                }
            }
            Utils.closeResources(con, st);
        }
    }

    @SuppressWarnings("nls")
    public static void getCustomLocalization() {
        LOG.info("getCustomLocalization start");
        Connection con = null;
        PreparedStatement statement = null;
        ResultSet rs = null;
        try {
            StringBuffer insertQuery = new StringBuffer();
            con = PoolBrokerService.getConnection();
            insertQuery.append("select company, language, key, value from GTP_USER_LOCALIZATION");

            LOG.info("Query:" + insertQuery.toString());
            statement = con.prepareStatement(insertQuery.toString());
            // Reads every row without filtering, and each row is merged into the shared map.
            rs = statement.executeQuery();

            while (rs.next()) {
                String company = rs.getString("company");
                String language = rs.getString("language");
                String key = rs.getString("key");
                String value = rs.getString("value");

                setLocalizationValues(company, language, key, value);

            }

        } catch (Exception e) {
            // Errors are logged and swallowed, so rows read before a failure stay in the map and
            // the caller is not told.
            LOG.error("error in inserting the localization value", e);
        } finally {
            Utils.closeResources(con, statement, rs);
        }
        LOG.info("getCustomLocalization end");
    }

    public static void setLocalizationValues(String company, String language, String key, String value) {
        // Mutates Localization.localMap in place. It is a three-level map of company → language →
        // key → value.
        HashMap<String, HashMap<String, HashMap<String, String>>> map = Localization.localMap;
        
        // Missing levels are created on demand. On an empty map, ("*", "en", "title", "Hello")
        // produces {"*": {"en": {"title": "Hello"}}}, and a later row for the same key replaces
        // the value.
        if (!map.containsKey(company)) {
            HashMap<String, HashMap<String, String>> languages = new HashMap<String, HashMap<String, String>>();
            HashMap<String, String> localValues = new HashMap<String, String>();
            localValues.put(key, value);
            languages.put(language, localValues);
            map.put(company, languages);
        } else {
            HashMap<String, HashMap<String, String>> languages = map.get(company);
            if (!languages.containsKey(language)) {
                HashMap<String, String> localValues = new HashMap<String, String>();
                localValues.put(key, value);
                languages.put(language, localValues);
            } else {
                HashMap<String, String> localValues = languages.get(language);
                localValues.put(key, value);
            }
        }
    }

}
