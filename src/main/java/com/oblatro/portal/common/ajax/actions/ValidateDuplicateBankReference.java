package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Check that a BO Ref ID is not already used by another Ref ID
 */
public class ValidateDuplicateBankReference extends AjaxAction
{
	private static final Logger LOG = LoggerFactory
			.getLogger(ValidateDuplicateBankReference.class);

	/**
	 *
	 * .doPerform(data)
	 * 
	 * Will take in a BO Ref ID and a Ref ID
	 * 
	 * @param data
	 *            - RunData
	 */
	@Override
	public void doPerform(RunData data) throws Exception {
		if (LOG.isDebugEnabled()) {
			LOG.debug(data.getParameters() != null ? data.getParameters().toString() : "");
		}

		boolean responseFlag = true;
		String boRefId = data.getParameters().getString("bo_ref_id");
		String refId = data.getParameters().getString("refId");


			// No need to validate, no BO Reference number has been provided
			if(!StringUtils.isBlank(boRefId))
			{

				final Connection connection = PoolBrokerService.getConnection();
				PreparedStatement statement = null;
				ResultSet resultSet = null;

				try {
					// Matches rows with the same BO reference whose REF_ID differs, is null or is
					// empty; any such row means another record already uses it.
					statement = connection
							.prepareStatement("select distinct REF_ID from GTP_PRODUCT_LS where BO_REF_ID=?" +
									" AND (REF_ID <> ? OR REF_ID is null OR REF_ID = '')");
					statement.setString(1, boRefId);
					// String.valueOf turns a null refId into the text "null", which is then
					// compared as a normal reference.
					statement.setString(2, String.valueOf(refId));

					resultSet = statement.executeQuery();

					if (resultSet.next()) {
					responseFlag = false;
					}
				} catch (final Exception e) {
					LOG.error(e.toString(), e);
					// Rethrown, so a database failure sends no JSON; the finally block still
					// closes the connection.
					throw e;
				} finally {
					Utils.closeResources(connection, statement, resultSet);
				}
			}
			JSONObject json = new JSONObject();
			// Send JSON response to Ajax Call
			data.getResponse().setHeader("Cache-Control",
					"max-age=0,no-cache,no-store,post-check=0,pre-check=0");
			data.getResponse().setHeader("Expires",
					"Mon, 26 Jul 1997 05:00:00 GMT");
			data
					.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType",
					"application/json; charset=utf-8");

			json.put("responseFlag", responseFlag);

			data.getTemplateInfo().setTemp("xmlHttpRequestResponse", json.toString().getBytes("UTF-8"));

		}


}
