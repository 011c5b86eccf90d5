/*
 * Service contract for file uploads: lists accepted upload type names, reports whether file
 * end-to-end encryption is on, records audit entries and writes failure responses.
 */
package com.oblatro.portal.product.validator;

import java.io.IOException;
import java.util.List;

import org.apache.turbine.services.Service;
import org.apache.turbine.util.RunData;
import org.json.JSONException;

public interface GTPUploadValidatorService extends Service{

	List getUploadTypes();

	void updateAuditParameters(RunData data, String aMessage,
			String string);

	boolean isFileE2EEEnabled();

	void setUploadtFailureResponse(RunData data, String aMessage, Object[] object) throws IOException, JSONException;

}
