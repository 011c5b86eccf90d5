/*
 * Turns a phrase request into narrative text. getDynamicPhrase parses the JSON payload, copies the
 * reference, transaction id, type and template id from its common block into the transaction
 * block, and maps the common block onto a GenericParameterModel. For LC and SI, non-blank
 * narrative fields are wrapped in CDATA so that their text reaches the XML unescaped.
 * getTransactionXml adds branch and company fields, converts the transaction object to XML,
 * restores the CDATA sections that the conversion escaped, and wraps the result in a product
 * record element, which GetDynamicNarrativeText then uses together with the phrase id and product
 * code.
 */
package com.oblatro.portal.webservices.apis.services;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.internal.api.genericproduct.GenericProductServiceImpl;
import com.peltedex.internal.api.genericproduct.model.GenericParameterModel;
import com.oblatro.portal.common.ajax.actions.GetDynamicNarrativeText;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.webservices.apis.pojo.response.DynamicPhrasesResponse;

import java.text.MessageFormat;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.json.XML;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DynamicPhrasesServiceImpl implements DynamicPhrasesService {
	@Autowired
	GenericProductServiceImpl genericProductServiceImpl;
	
	/**
	 * MessageFormat fills {0} with the lower-cased product code, so LC gives <lc_tnx_record> and
	 * </lc_tnx_record>.
	 */
	private static final String TNX_RECORD_END_TAG = "</{0}_tnx_record>";
	private static final String TNX_RECORD_START_TAG = "<{0}_tnx_record>";
	private static final String REF_ID 				       = "ref_id";
	private static final String TNX_ID                     = "tnx_id";
	private static final String TNX_TYPE_CODE              = "tnx_type_code";
	private static final String TEMPLATEID                 = "templateid";
	private static final String TEMPLATE_ID                = "template_id";
	private static final String CDATA_OPEN = "<![CDATA[";
	private static final String CDATA_CLOSE = "]]>";
	private static final String NARRATIVE_GOODS_DESC                   = "narrative_description_goods";
	private static final String NARRATIVE_TRANSFER_CONDITION           = "narrative_transfer_conditions";
	private static final String NARRATIVE_SPECIAL_BENE                 = "narrative_special_beneficiary";
	private static final String NARRATIVE_ADDITIONAL_INSTRUCTION       = "narrative_additional_instructions";
	private static final String NARRATIVE_DOC_REQ     				   = "narrative_documents_required";
	
	@Override
	public DynamicPhrasesResponse getDynamicPhrase(RunData data, String phrasePayload) throws GTPException, JsonProcessingException {
		// The payload must hold common and transaction objects and a phraseId string; org.json
		// throws JSONException when any of them is missing.
		JSONObject requestPayload = new JSONObject(phrasePayload);

		DynamicPhrasesResponse dynamicPhrasesResponse = new DynamicPhrasesResponse();

		JSONObject commonObj = requestPayload.getJSONObject("common");

		String phraseId = requestPayload.getString("phraseId");

		JSONObject transactionObj = requestPayload.getJSONObject("transaction");
		
		// Each common field is copied under the transaction's own key only when it is present and
		// not JSON null, and it overwrites any value already there; for example, referenceid
		// becomes ref_id.
		if(commonObj.has("referenceid") && !commonObj.isNull("referenceid")){
			String refId = commonObj.getString("referenceid");
			transactionObj.put(REF_ID, refId);
		}
		
		if(commonObj.has("tnxid") && !commonObj.isNull("tnxid")){
			String tnxId = commonObj.getString("tnxid");
			transactionObj.put(TNX_ID, tnxId);
		}
		
		if(commonObj.has("tnxtype") && !commonObj.isNull("tnxtype")){
			String tnxtype = commonObj.getString("tnxtype");
			transactionObj.put(TNX_TYPE_CODE, tnxtype);
		}
		
		if(commonObj.has(TEMPLATEID) && !commonObj.isNull(TEMPLATEID)){
			String tnxtype = commonObj.getString(TEMPLATEID);
			transactionObj.put(TEMPLATE_ID, tnxtype);
		}

		// product_code is required in the transaction block; it decides both the CDATA wrapping
		// and the name of the record element.
		String productCode = transactionObj.getString("product_code");
		
		// Only LC and SI narratives are wrapped before conversion.
		if("LC".equals(productCode) 
				|| "SI".equals(productCode)){
			setCDATAToNarrative(transactionObj);
		}
		// Jackson maps the common block onto GenericParameterModel; a mapping failure comes out as
		// the declared JsonProcessingException.
		GenericParameterModel genericParameterModel=new ObjectMapper().readValue(commonObj.toString(), GenericParameterModel.class);
		
		String transactionXml = getTransactionXml(productCode, transactionObj, genericParameterModel,data);

		GetDynamicNarrativeText dynamicphrase = new GetDynamicNarrativeText();
		dynamicPhrasesResponse.setDynamicPhrasesMessage(dynamicphrase.getDynamicTextFromPhrase(phraseId, productCode, transactionXml, data));

		return dynamicPhrasesResponse;
		
	}
	
	/**
	 * Wraps each narrative field that is present and non-blank; missing or blank narratives are
	 * left unchanged.
	 */
	private void setCDATAToNarrative(JSONObject transactionObj){
		if(transactionObj.has(NARRATIVE_GOODS_DESC)){
			getFormattedNarrative(NARRATIVE_GOODS_DESC, transactionObj);
		}
		if(transactionObj.has(NARRATIVE_TRANSFER_CONDITION) && 
				StringUtils.isNotBlank(transactionObj.getString(NARRATIVE_TRANSFER_CONDITION))){
			getFormattedNarrative(NARRATIVE_TRANSFER_CONDITION, transactionObj);
		}
		if(transactionObj.has(NARRATIVE_SPECIAL_BENE)){
			getFormattedNarrative(NARRATIVE_SPECIAL_BENE, transactionObj);
		}
		if(transactionObj.has(NARRATIVE_ADDITIONAL_INSTRUCTION)){
			getFormattedNarrative(NARRATIVE_ADDITIONAL_INSTRUCTION, transactionObj);
		}
		if(transactionObj.has(NARRATIVE_DOC_REQ)){
			getFormattedNarrative(NARRATIVE_DOC_REQ, transactionObj);
		}
	}
	/**
	 * Replaces the field in place, so the same transaction object later feeds both the XML
	 * conversion and restoreNarrativeTags.
	 */
	private void getFormattedNarrative(String swiftNarrativeField, JSONObject transactionObj){
		if(StringUtils.isNotBlank(transactionObj.getString(swiftNarrativeField))){
			transactionObj.put(swiftNarrativeField, addNarrativeTag(transactionObj.getString(swiftNarrativeField)));
		}
	}
	/**
	 * Wraps the text as it is. For example, A<B becomes <![CDATA[A<B]]>.
	 */
	private String addNarrativeTag(String arg){
		StringBuilder sb = new StringBuilder();
		sb.append(CDATA_OPEN);
		sb.append(arg);
		sb.append(CDATA_CLOSE);
		return sb.toString();
	}
	
	public String getTransactionXml(final String productCode, final JSONObject transaction, GenericParameterModel genericParameterModel, RunData data) throws GTPException, JsonProcessingException {

		String xmlData;
		
		// These three fields are set here every time and replace any values sent in the request: a
		// fixed branch code plus the current user's company id and abbreviated company name.
		transaction.put("brch_code", "00001");
		transaction.put("company_id", String.valueOf(((GTPUser) data.getUser()).getCompanyId()));
		transaction.put("company_name", ((GTPUser) data.getUser()).getCompany_abbv_name());

		StringBuilder xmlData_=new StringBuilder();
		// XML.toString writes each key as an element with no enclosing root and escapes the text,
		// which turns the CDATA markers into &lt;![CDATA[...]]&gt;; restoreNarrativeTags reverses
		// this for the wrapped narratives.
		xmlData_.append(restoreNarrativeTags(XML.toString(transaction), transaction));
		xmlData = xmlData_.toString();

		StringBuilder productXml=new StringBuilder();
		// The record element gives the output a single root, for example
		// <lc_tnx_record>...</lc_tnx_record>.
		productXml.append(MessageFormat.format(TNX_RECORD_START_TAG ,productCode.toLowerCase()));
		productXml.append(xmlData);
		productXml.append(MessageFormat.format(TNX_RECORD_END_TAG, productCode.toLowerCase()));
		return productXml.toString();
	}
	
	/**
	 * Finds the escaped form of each wrapped narrative and puts the raw CDATA text back. For
	 * example, &lt;![CDATA[A&amp;B]]&gt; returns to <![CDATA[A&B]]>. The replacement
	 * covers the whole document text.
	 */
	private String restoreNarrativeTags(String xml, JSONObject transaction) {
		String result = xml;
		String[] narrativeFields = {NARRATIVE_GOODS_DESC, NARRATIVE_TRANSFER_CONDITION, NARRATIVE_SPECIAL_BENE,
				NARRATIVE_ADDITIONAL_INSTRUCTION, NARRATIVE_DOC_REQ};
		for (String field : narrativeFields) {
			// optString with a null default gives null for a missing field, and that field is
			// skipped.
			String value = transaction.optString(field, null);
			if (value != null && value.startsWith(CDATA_OPEN) && value.endsWith(CDATA_CLOSE)) {
				// A CDATA section cannot contain ]]>, so restoring such text would end the section
				// early.
				String content = value.substring(CDATA_OPEN.length(), value.length() - CDATA_CLOSE.length());
				// Inner text holding a CDATA end marker is left escaped.
				if (!content.contains(CDATA_CLOSE)) {
					// XML.escape of the wrapped value produces the same text that XML.toString
					// wrote for that field, which is what makes the search match.
					result = StringUtils.replace(result, XML.escape(value), value);
				}
			}
		}
		return result;
	}
	
}
