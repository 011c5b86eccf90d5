/*
 * Spring controller registered under its own bean name that implements TemplatesApi. viewTemplates
 * obtains the run data for the current request and answers 200 OK with an empty body; the filter
 * and paging arguments are not used.
 */
package com.peltedex.openapi.api.importletterofcredit.l3;

import com.peltedex.openapi.model.importletterofcredit.l3.DeleteTemplate;
import com.peltedex.openapi.model.importletterofcredit.l3.TemplatesList;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;

@Controller("TemplatesApiControllerOpenAPI")
public class TemplatesApiController implements TemplatesApi {

	private static final Logger LOG = LoggerFactory.getLogger(TemplatesApiController.class);

	@Autowired
	OpenApiRunData openAPIRunData;

	@Override
	public ResponseEntity<DeleteTemplate> deleteTemplate(String templateName) {
		return null;
	}

	@Override
	public ResponseEntity<TemplatesList> viewTemplates(String name, String beneficiary, String description,
			String productCode, Integer limit, Integer offset) throws Exception {

		// The returned run data is not kept. Any exception raised while obtaining it propagates
		// out through the throws clause.
		openAPIRunData.getGtpRundata();
		LOG.debug("");

		return new ResponseEntity<>(HttpStatus.OK);

	}

}
