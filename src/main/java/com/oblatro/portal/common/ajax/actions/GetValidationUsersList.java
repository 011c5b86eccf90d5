/*
 * Returns, as JSON, the validation steps recorded on one transaction, limited to steps done by
 * users of the requesting user's company. doPerform reads refId, tnxId and productCode, and checks
 * that the user may access that product context. It then loads the transaction file and walks its
 * validation steps, looking up each validator user. For each step it calls auditTrailUser to build
 * one item, and a null item drops the step. The reply is {"items": [...]}, stored as template
 * temporaries with no-cache headers.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPSecurityException;
import com.oblatro.portal.product.common.ValidationStep;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetValidationUsersList extends AjaxAction
{
	private static final Logger LOG = LoggerFactory.getLogger(GetValidationUsersList.class);

	/**
	 * Joined with a step's status to form the localization key, e.g. status "APPROVED" gives key
	 * "VALIDATION_STEP_APPROVED".
	 */
	private static final String LOCALISATION_PREFIX = "VALIDATION_STEP_";

	@Override
	public void doPerform(RunData data) throws Exception
	{
		LOG.info("Invoking: GetValidationUsersList ajax action.");
		final GTPUser currentUser = (GTPUser)data.getUser();
		final String language = currentUser.getLanguage();
		final String refId = data.getParameters().getString("refId");
		final String tnxId = data.getParameters().getString("tnxId");
		final String productCode = data.getParameters().getString("productCode");

		JSONObject json = new JSONObject();
		JSONArray jsonArr = new JSONArray();

		// The authorisation check runs before anything is loaded; on failure the exception leaves
		// no response body set.
		if (!GTPSecurityCheck.checkProductContext(data, refId, productCode, tnxId, true))
		{
			throw new GTPSecurityException("Action not authorized");
		}
		TransactionProductFile tnxFile = ProductFactory.newTransactionProductFile(productCode);
		// The file must be populated from the transaction before its validation steps can be read.
		tnxFile.retrieveFileFromTnx(refId, tnxId);
		List<ValidationStep> validationSteps = tnxFile.getValidationSteps();
		JSONObject jsonObj = null;
		for (ValidationStep validationStep : validationSteps)
		{
			final GTPUser validatorUser =
					Utils.retrieveUserData(validationStep.getUser_id().getValue());
			String status = validationStep.getStatus().getValue();
			validationStep.getAction().getValue();
			// Steps by validators from another company are skipped without any trace in the reply.
			if (validatorUser.getCompanyId() == currentUser.getCompanyId())
			{
				jsonObj =
						auditTrailUser(currentUser, language, validationStep, validatorUser,
								new StringBuilder(LOCALISATION_PREFIX).append(status).toString());
				// A null item means the status key had no localized label, so that step is left
				// out.
				if (jsonObj != null)
				{
					jsonArr.put(jsonObj);
				}
			}
		}
		// The "items" key is always present, even when no step qualified.
		json.put("items", jsonArr);

		data.getResponse().setHeader("Cache-Control",
				"max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
		// Content type and body are stored as template temporaries under these keys rather than
		// written to the response stream here.
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType",
				"application/json; charset=utf-8");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
				json.toString().getBytes("UTF-8"));

	}

	/**
	 * Builds one item with FULL_NAME, DATE and DESCRIPTION; the role argument is the localization
	 * key, and null is returned when its label is empty or missing.
	 */
	private JSONObject auditTrailUser(final GTPUser currentUser, String language,
			ValidationStep validationStep, final GTPUser validatorUser, String role)
			throws JSONException
	{
		String label = Localization.getGTPString(language, role);
		JSONObject jsonObj = null;
		if (!StringUtils.isEmpty(label))
		{

			jsonObj = new JSONObject();
			jsonObj.put("FULL_NAME", Utils.getFirstNameLastName(validatorUser.getFirstName(),
					validatorUser.getLastName(), false));
			// The validation timestamp is formatted for the viewing user, not the validator.
			jsonObj.put("DATE", Utils.transformNiceDate(
					validationStep.getValidation_dttm().getValue(), currentUser, "MEDIUM", "FULL"));
			jsonObj.put("DESCRIPTION", label);
		}
		return jsonObj;
	}
}
