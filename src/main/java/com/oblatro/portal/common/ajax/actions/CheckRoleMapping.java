/*
 * Tells the client whether a role, given by the "role_name" and "role_type" parameters, is
 * assigned to any user group, answering with isValid, isRoleMapped and errorMsg as uncached UTF-8
 * JSON. Role type "02" is reported as mapped without touching the database. Any other type runs
 * one parameterised query on a pooled connection that the finally block releases.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class checks whether a role is mapped to any user group and sends back
 * the result as JSON data
 * 
 * 
 */
public class CheckRoleMapping extends AjaxAction {

	/**
	 * The Logger
	 */
	private static final Logger LOG = LoggerFactory
			.getLogger(CheckRoleMapping.class);

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.common.ajax.actions.AjaxAction#doPerform(org.apache
	 * .turbine.util.RunData)
	 */
	@Override
	public void doPerform(final RunData data) throws Exception {
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		if (LOG.isDebugEnabled()) {
			LOG.debug(data.getParameters().toString());
		}

		boolean isRoleMapped = false;
		boolean isValid = true;
		String errorMsg = null;
		Connection con = null;
		PreparedStatement prest = null;
		ResultSet rset = null;
		String query = null;
		String roleName = data.getParameters().getString("role_name");
		String roleType = data.getParameters().getString("role_type");
		try {

			// The "02" test ignores case and skips the query entirely, so such a role always reads
			// as mapped whatever its name.
			if (roleType.equalsIgnoreCase("02")) {
				isRoleMapped = true;
			} else {
				con = PoolBrokerService.getConnection();
				// The subquery resolves the name to role ids, and the outer query looks for any
				// group-role row using them; one returned row is enough, so rset.next() is called
				// only once.
				query = "select role_id "
						+ " from GTP_USER_GROUP_ROLE where role_id IN(SELECT ROLE_ID FROM GTP_ROLE WHERE ROLENAME = ? )";
				prest = con.prepareStatement(query);
				prest.setString(1, roleName);
				rset = prest.executeQuery();

				if (rset.next()) {
					isRoleMapped = true;
				}

			}
		} catch (Exception e) {
			isValid=false;
			// The failing query text goes into the message, and toECS is given the user's language
			// and a message key before the exception is rethrown, so no JSON is produced on
			// failure.
			errorMsg = "Audit Action List, Query: " + query;
			final GTPException gtpException = new GTPException(data, errorMsg,
					e);
			gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
			throw gtpException;
		} finally {
			Utils.closeResources(con, prest, rset);
		}

		// Set page expiry to immediate
		data.getResponse().setHeader("Cache-Control",
				"max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType",
				"application/json; charset=utf-8");
		final JSONObject json = new JSONObject();
		json.put("isValid", isValid);
		json.put("isRoleMapped", isRoleMapped);
		json.put("errorMsg", errorMsg);

		data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
				json.toString().getBytes(StandardCharsets.UTF_8));
	}

}
