/*
 * Converts a JSON array of enrichment rows into one JSON object keyed by each row's
 * enrichment_code. Each row is copied key by key into a FormModelFieldValues bean, and its
 * enr_field_type is mapped to an input widget type. The bean is then serialized with Jackson and
 * reparsed into an org.json object. All fields share the fixed layout class, and the combined
 * object is returned as a string.
 */
package com.peltedex.internal.api.external.system.data.service;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.portal.webservices.apis.pojo.FormModelFieldValues;
import com.peltedex.portal.webservices.apis.pojo.OptionValues;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.turbine.services.TurbineBaseService;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Service;

/**
 * This class converts the resultSet returned by the External Static Data API
 * into corresponding JSON format.
 *
 */
@Service
public class ExternalStaticDataConvertorServiceImpl extends TurbineBaseService implements ExternalStaticDataConvertorService {

	/**
	 * Keys read from each input row; optional keys are copied only when present, so the bean keeps
	 * its defaults for absent ones.
	 */
	private static final String ENRICHMENT_CODE = "enrichment_code";
	private static final String ENRICHMENT_FIELD_TYPE = "enr_field_type";
	private static final String ENRICHMENT_DATA_TYPE = "enrich_data_type";
	private static final String MANDATORY_FLAG = "mandatory_flag";
	private static final String FIELD_VALUE_MAX = "max_value_amnt";
	private static final String FIELD_VALUE_MIN = "min_value_amnt";
	private static final String FIELD_LENGTH_MAX = "enrich_max_length";
	private static final String FIELD_LENGTH_MIN = "enrich_min_length";
	private static final String FIELD_DATE_MAX = "max_value_date";
	private static final String FIELD_DATE_MIN = "min_value_date";
	/**
	 * Single-letter field-type codes compared against enr_field_type; FIELD_TYPE_DATE is compared
	 * against the data type instead.
	 */
	private static final String FIELD_TYPE_TEXT = "T";
	private static final String FIELD_TYPE_RADIO_BUTTON = "R";
	private static final String FIELD_TYPE_CHECKBOX = "C";
	private static final String FIELD_TYPE_DATE = "D";
	private static final String FLAG_Y = "Y";
	private static final String INPUT_TEXT = "input-text";
	private static final String INPUT_DATE = "input-date";
	private static final String INPUT_RADIO_BUTTON = "input-radio";
	private static final String INPUT_CHECKBOX = "checkbox";
	private static final String DEFAULT_LAYOUT_CLASS = "p-col-6 p-md-6 p-lg-6 p-sm-12 p-xs-12";
	private static final String ENRICH_TYPE = "enrich_type";
	private static final String ENRICH_SEQUENCE = "enrich_sequence";
    private static final String ENRICHMENT_DESC = "enrich_description";
	private static final String ENRICHMENT_FORMAT = "enrich_format";


	/**
	 * Get Implementation specific Static Data
	 *
	 * @return FCM static data formatted with Implementation specific Json
	 */
	@Override
	public Object getFCMFormModelJsonDataConvertor(Object enrichmentResultSet) throws JsonProcessingException {

		JSONObject allFormFields = new JSONObject();
		// The input's toString must be JSON array text, otherwise a JSONException is thrown; an
		// empty array yields "{}".
		JSONArray jsonArr = new JSONArray(enrichmentResultSet.toString());
		Iterator<Object> formFieldsItr = jsonArr.iterator();
		while (formFieldsItr.hasNext()) {
			// Every array element must be a JSON object, or this cast throws ClassCastException.
			JSONObject fieldDetails = (JSONObject) formFieldsItr.next();
			FormModelFieldValues field = new FormModelFieldValues();
			if (fieldDetails.has(ENRICHMENT_DESC)) {
				field.setName(fieldDetails.getString(ENRICHMENT_DESC));
			}
			if (fieldDetails.has(ENRICHMENT_CODE)) {
				field.setCode(fieldDetails.getString(ENRICHMENT_CODE));
			}
			if (fieldDetails.has(ENRICH_SEQUENCE)) {
				field.setOrder(fieldDetails.getInt(ENRICH_SEQUENCE));
			}
			if (fieldDetails.has(ENRICH_TYPE)) {
				field.setTypeFlag(fieldDetails.getString(ENRICH_TYPE));
			}
			if (fieldDetails.has(ENRICHMENT_DATA_TYPE)) {
				field.setDataType(fieldDetails.getString(ENRICHMENT_DATA_TYPE));
			}
			if (fieldDetails.has(ENRICHMENT_FIELD_TYPE)) {
				// The mapping is T to input-text, R to input-radio, C to checkbox and any other
				// code to input-text; when enr_field_type is absent the type stays unset.
				switch (fieldDetails.getString(ENRICHMENT_FIELD_TYPE)) {
					case FIELD_TYPE_TEXT:
						// A text field whose data type is D in any case becomes a date input, and
						// this break leaves the whole switch before the text type is set.
						if (fieldDetails.has(ENRICHMENT_DATA_TYPE) && fieldDetails.getString(ENRICHMENT_DATA_TYPE).equalsIgnoreCase(FIELD_TYPE_DATE)) {
							field.setType(INPUT_DATE);
							if (fieldDetails.has(ENRICHMENT_FORMAT)) {
								field.setFormat(fieldDetails.getString(ENRICHMENT_FORMAT));
							}
							break;
						}
						field.setType(INPUT_TEXT);
						break;
					case FIELD_TYPE_RADIO_BUTTON:
						field.setType(INPUT_RADIO_BUTTON);
						// A radio field gets exactly one option whose value is the row's own
						// enrichment_code; getString throws if that key is missing.
						OptionValues option = new OptionValues();
						option.setValue(fieldDetails.getString(ENRICHMENT_CODE));
						option.setValueStyleClass(DEFAULT_LAYOUT_CLASS);
						List<OptionValues> optionsArray = new ArrayList<>();
						optionsArray.add(option);
						field.setOptions(optionsArray);
						break;

					case FIELD_TYPE_CHECKBOX:
						field.setType(INPUT_CHECKBOX);
						break;

					default:
						field.setType(INPUT_TEXT);
						break;
				}
			}
			if (fieldDetails.has(MANDATORY_FLAG)) {
				// Only "Y" in any case gives true; any other value, such as "N", sets required to
				// false.
				field.setRequired(fieldDetails.getString(MANDATORY_FLAG).equalsIgnoreCase(FLAG_Y));
			}
			if (fieldDetails.has(FIELD_VALUE_MAX)) {
				// org.json's getDouble and getInt also accept numeric strings such as "10.5", and
				// throw for non-numeric text.
				field.setMaxValue(fieldDetails.getDouble(FIELD_VALUE_MAX));
			}
			if (fieldDetails.has(FIELD_VALUE_MIN)) {
				field.setMinValue(fieldDetails.getDouble(FIELD_VALUE_MIN));
			}
			if (fieldDetails.has(FIELD_LENGTH_MAX)) {
				field.setMaxlength(fieldDetails.getInt(FIELD_LENGTH_MAX));
			}
			if (fieldDetails.has(FIELD_LENGTH_MIN)) {
				field.setMinlength(fieldDetails.getInt(FIELD_LENGTH_MIN));
			}
			if (fieldDetails.has(FIELD_DATE_MAX)) {
				field.setMaxValueDate(fieldDetails.getString(FIELD_DATE_MAX));
			}
			if (fieldDetails.has(FIELD_DATE_MIN)) {
				field.setMinValueDate(fieldDetails.getString(FIELD_DATE_MIN));
			}
			field.setLayoutClass(DEFAULT_LAYOUT_CLASS);
			ObjectMapper objectMapper = new ObjectMapper();
			// The Jackson round trip makes the bean's property names the keys of the stored
			// object.
			JSONObject obj = new JSONObject(objectMapper.writeValueAsString(field));
			// Rows that share a code overwrite one another, so the last one wins; a null code
			// makes put throw NullPointerException.
			allFormFields.put(field.getCode(), obj);
		}
		return allFormFields.toString();
	}


}
