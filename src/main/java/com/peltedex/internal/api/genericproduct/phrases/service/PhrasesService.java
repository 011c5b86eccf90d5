/*
 * Adds a clause for the current user by turning the request into the XML form that the customer
 * system features portlet saves. addPhrase validates the entity short name and the type first. It
 * then copies the clause into a PhraseRequest, converts that through a Jackson map and org.json
 * into XML, and appends the content as CDATA. The result goes into the shared run data with fixed
 * routing parameters before savePhrases is called. The new id is then read back from that run
 * data's template info, so the parameters must be set before the save and the id read after it.
 */
package com.peltedex.internal.api.genericproduct.phrases.service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.internal.api.genericproduct.model.phrasesmodel.ClauseDetails;
import com.peltedex.internal.api.genericproduct.model.phrasesmodel.MessageResponse;
import com.peltedex.openapi.api.beneficiary.validation.EntityValidationUtils;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.core.portal.factory.PortletRegistry;
import com.oblatro.portal.core.xml.peer.registrymarkup.Entry;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.customer.portlets.CustomerSystemFeaturesPortlet;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.json.XML;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("PhrasesService")
public class PhrasesService {

	private static final String STATIC_PHRASE_CODE = "01";

	@Autowired
	OpenApiRunData openApiRunData;
	@Autowired
	EntityValidationUtils entityValidationUtils;

	@Autowired
	ObjectMapper objectMapper;

	public MessageResponse addPhrase(ClauseDetails clauseDetails) throws Exception {
		GTPRunData data = openApiRunData.getGtpRundata();
		StringBuilder xmlContent = new StringBuilder();
		// This runs before any copying because a null type throws here, and the
		// getType().toString() call below would otherwise fail on it.
		fieldValidation(clauseDetails, data);
		PhraseRequest request = new PhraseRequest();
		request.setEntity(clauseDetails.getEntityShortName());

		request.setAbbv_name(clauseDetails.getName());

		request.setPhrase_type(clauseDetails.getType().toString());

		request.setProduct_code(clauseDetails.getProduct());
		request.setCategory(clauseDetails.getCategory());
		request.setDescription(clauseDetails.getDescription());

		Entry entry = PortletRegistry.getInstance().getEntry("CustomerSystemFeaturesPortlet");
		CustomerSystemFeaturesPortlet portlet = (CustomerSystemFeaturesPortlet) PortletFactory.getPortlet(entry, data, true);
		// Map keys follow the property names Jackson derives from the getters, and XML.toString
		// without a tag name writes one element per key with no root element of its own.
		Map<String, Object> map = objectMapper.convertValue(request, Map.class);
		JSONObject json = new JSONObject(map);
        String xml = XML.toString(json);
		if(!(clauseDetails.getType()==null)) {
			// For example, type 01 with content Hi adds <static_text><![CDATA[Hi]]> followed by a
			// CRLF and </static_text>, while any other type uses dynamic_text instead.
			if(STATIC_PHRASE_CODE.equals(clauseDetails.getType().toString())) {
				xmlContent.append("<static_text><![CDATA[");
				xmlContent.append(escapeCdata(clauseDetails.getContent()));
				xmlContent.append("]]>\r\n" + "</static_text>");

			}
			else {
				xmlContent.append("<dynamic_text><![CDATA[");
				xmlContent.append(escapeCdata(clauseDetails.getContent()));
				xmlContent.append("]]>\r\n" + "</dynamic_text>");
			}
		}
		String updatedXml = xml+xmlContent;
		// The field elements and the text element are wrapped in a single phrase root before being
		// passed as transactiondata.
		data.getParameters().add("transactiondata", "<phrase>"+ updatedXml+ "</phrase>");
		data.getParameters().add("operation", "SAVE_FEATURES");
		data.getParameters().add("option", "PHRASES_MAINTENANCE");
		data.getParameters().add("screen", "CustomerSystemFeaturesScreen");
		data.getParameters().add("channel", "restAPI");
		portlet.savePhrases(data);
		// The id is read from the template info after savePhrases. An empty id skips the success
		// message and the audit save, but the response is still built and returned with that id.
		String phraseId =(data.getTemplateInfo().getTemp("phrasesId").toString());
		MessageResponse  response =new MessageResponse ();
		if(StringUtils.isNotEmpty(phraseId)) {
			String message=Localization.getFormattedString(((GTPUser)data.getUser()).getLanguage(),
					"SUCCESS_MESSAGE", null);
			response.setMessage(message);
			response.setMessage(Localization.getFormattedString(((GTPUser)data.getUser()).getLanguage(), "SUCCESS_MESSAGE", null));
			Audit.saveContext(data);
		}
		response.setCategory(clauseDetails.getCategory());
		response.setEntityShortName(clauseDetails.getEntityShortName());
		response.setName(clauseDetails.getName());
		response.setType(clauseDetails.getType());
		response.setProduct(clauseDetails.getProduct());
		response.setDescription(clauseDetails.getDescription());
		response.setContent(clauseDetails.getContent());
		response.setClauseId(phraseId);
		return response;
	}

	// Splits any "]]>" in the text so it cannot close the CDATA section early
	private static String escapeCdata(String content) {
		// Null content is treated as empty text. For example, "a]]>b" becomes
		// "a]]]]><![CDATA[>b".
		return StringUtils.defaultString(content).replace("]]>", "]]]]><![CDATA[>");
	}

	/**
	 * Collects every failure before throwing. Each entity-name failure and a missing type are
	 * passed along with the shared vf list, and if that list is non-empty, one exception carries
	 * all of them.
	 */
	private void fieldValidation(ClauseDetails clauseDetails, GTPRunData data) {
		List<ValidationFailureForRestAPI> vf = new ArrayList<>();
		List<ValidationFailure> vfList=entityValidationUtils.validatateEntityShortNameForPhrase(data,clauseDetails.getEntityShortName());

		if(!vfList.isEmpty()) {
			for(ValidationFailure vfid : vfList) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, vfid.getDescription(), "entityShortName",
						clauseDetails.getEntityShortName(), vf, null);
			}

		}
		if(clauseDetails.getType()==null) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_TYPE", "type",
					null, vf, null);
		}
		if(!vf.isEmpty()) {
			throw new ValidationFieldExceptionForRestAPI(vf);
		}
	}
}
