/*
 * Builds phrase-related product data for API responses from two sources, both starting from the
 * current run data held by the injected OpenApiRunData. getProductsForPhrases takes phrase product
 * XML from StaticDataUtils and strips empty and "null" elements with regexes. It then converts the
 * XML to JSON with org.json and binds that JSON into PhrasesProductsResponse with the injected
 * Jackson mapper. getAddFieldDynamicPhrases resolves a per-product JSON resource through a URL
 * alias and reads its columns array. It returns each column's id, its type and a name localised
 * for the user's language.
 */
package com.oblatro.portal.webservices.apis.services;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.portal.webservices.apis.pojo.response.PhrasesAddFieldData;
import com.peltedex.portal.webservices.apis.pojo.response.PhrasesAddFieldResponse;
import com.peltedex.portal.webservices.apis.pojo.response.PhrasesProductsResponse;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.StaticDataUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ProductsForPhrasesServiceImpl implements ProductsForPhrasesService {
	@Autowired
	private ObjectMapper objectMapper;
	@Autowired
	OpenApiRunData openAPIRunData;

	private static final Logger LOG = LoggerFactory.getLogger(ProductsForPhrasesServiceImpl.class);
	
	/**
	 * Matches a self-closing element such as <tag/>, along with the whitespace before it.
	 */
	private static final String REGEX_SIGNLE_EMPTY_TAG = "\\s*<\\w+/>";
	/**
	 * Matches an open and close pair with only whitespace or newlines between them; the two tag
	 * names are not required to be equal.
	 */
	private static final String REGEX_MULTIPLE_EMPTY_TAG = "\\s*<\\w+>\n*\\s*</\\w+>";
	/**
	 * Matches an element whose text is the literal word null.
	 */
	private static final String REGEX_NULL_TAG = "\\s*<\\w+>null</\\w+>";
	public static final String UNDEFINED = "undefined";
	public static final String DYNAMIC_PHRASES = "DYNAMIC_PHRASES_";
	public static final String FIELD_ID = "fieldId";
	public static final String FIELD_TYPE = "fieldType";
	public static final String LOCALIZED_FIELD_NAME = "localizedFieldName";

	@Override
	public PhrasesProductsResponse getProductsForPhrases() throws GTPException{
		LOG.info("Reterive the xml for Products list - Start");
		GTPRunData data = openAPIRunData.getGtpRundata();
		String phrasesProductsXml = StaticDataUtils.buildPhraseTypeProductMap(data, null, false);
		// Empty pairs are stripped three times because removing an inner pair can leave its parent
		// empty. For example, <a><b></b></a> becomes <a></a> on the first pass and disappears on
		// the second, so nesting up to three levels deep is cleared. The true flag keeps values as
		// strings instead of turning them into numbers or booleans.
		JSONObject resultJSON =  XML.toJSONObject(phrasesProductsXml.replaceAll(REGEX_SIGNLE_EMPTY_TAG,"") 
								.replaceAll(REGEX_MULTIPLE_EMPTY_TAG,"") 
								.replaceAll(REGEX_MULTIPLE_EMPTY_TAG,"") 
								.replaceAll(REGEX_MULTIPLE_EMPTY_TAG,"")
								.replaceAll(REGEX_NULL_TAG,""), true);

		JSONObject productsListJSON = new JSONObject();
		// Requires a top-level products array in the converted JSON and renames it to
		// phrasesProducts, the name the response class binds.
		productsListJSON.put("phrasesProducts", resultJSON.getJSONArray("products"));
		PhrasesProductsResponse response = null;

		try {
			// Lets a single object be read where a list is expected; the setting stays on the
			// injected mapper after this call.
			objectMapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY,true);
			response = objectMapper.readValue(productsListJSON.toString(),PhrasesProductsResponse.class);

		} catch (JsonMappingException e) {
			LOG.error(new StringBuilder("JsonMappingException during getProductsForPhrases call: ").append(e.getMessage()).toString(), e);
			throw new GTPException(e);
		} catch (JsonProcessingException e) {
			LOG.error(new StringBuilder("JsonProcessingException during getProductsForPhrases call: ").append(e.getMessage()).toString(), e);
			throw new GTPException(e);
		}
		LOG.info("Reterive the xml for Products list - End");
		return response;
	}
	/**
	 * This method would provide a list of fields which can be used
	 * for addField functionality in Dynamic Phrases selection screen
	 * @param productCode
	 * @return phrasesaddFieldResponse
	 */
	@Override
	public PhrasesAddFieldResponse getAddFieldDynamicPhrases(String productCode) throws GTPException {
		// A null, blank or literal "undefined" product code returns null without reading any
		// resource.
		if (!StringUtils.isBlank(productCode) && !UNDEFINED.equals(productCode)) {
			GTPRunData data = openAPIRunData.getGtpRundata();
			PhrasesAddFieldResponse response = new PhrasesAddFieldResponse();
			List<PhrasesAddFieldData> phrasesAddFieldData = new LinkedList<>();
			StringBuilder dynamicPhraseUrlDetails = new StringBuilder();
			dynamicPhraseUrlDetails.append(DYNAMIC_PHRASES);
			// The alias code is the prefix plus the upper-cased product, for example "lc" becomes
			// DYNAMIC_PHRASES_LC.
			dynamicPhraseUrlDetails.append(productCode.toUpperCase());
			try{
				String dynamicPhraseFile = URLAliasesResourceProvider.getURLFromCode(dynamicPhraseUrlDetails.toString());
				JsonElement element;
				// Try-with-resources closes the stream as soon as parsing ends, before the columns
				// are walked.
				try (InputStreamReader reader = new InputStreamReader(PortalResources.getResource(dynamicPhraseFile).openStream())) {
					element = JsonParser.parseReader(reader);
				}
				// The root must be a JSON object holding a columns array, and each element of that
				// array an object with fieldId and fieldType.
				JsonObject json = (JsonObject) element;
				Iterator it = json.get("columns").getAsJsonArray().iterator();
				while(it.hasNext()) {
					JsonObject key = (JsonObject) it.next();
					PhrasesAddFieldData addFieldData= new PhrasesAddFieldData();
					String fieldId = key.get(FIELD_ID).getAsString();
					addFieldData.setFieldId(fieldId);
					addFieldData.setFieldType(key.get(FIELD_TYPE).getAsString());
					// The label key is XSL_REPORT_COL_ plus the field id, for example
					// XSL_REPORT_COL_amount, looked up in the run data user's language.
					String localizedFieldName = Localization.getGTPString(((GTPUser) data.getUser()).getLanguage(), new StringBuilder("XSL_REPORT_COL_").append(fieldId).toString());
					addFieldData.setLocalizedFieldName(localizedFieldName);
					phrasesAddFieldData.add(addFieldData);
				}
				
				response.setPhrasesAddFieldData(phrasesAddFieldData);
				return response;
			} 
			catch(Exception e){
				// On any failure the error is only logged. The response is still returned, but its
				// field list is never set.
				LOG.error("Listdef conversion to JSON for reading a JSON file method had an error", e);
			}
			return response;
		}
		return null;
		
	}

}
