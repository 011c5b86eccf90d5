/*
 * Reads and writes audit records for an open API by delegating to the portal's audit machinery.
 * getAuditList runs the audit search action on the request, parses the JSON it leaves in the
 * template info, converts each item into an Audit model through getAuditListArray and
 * getContextItems, and then slices out one page. saveAuditData goes the other way: it turns an
 * AuditRequest into a tracer audit row plus an audit item row. The result and event-type code
 * tables used for writing are mirrored by getDecodedAuditResult and getEventType for reading.
 */
package com.peltedex.openapi.api.services;

import com.peltedex.openapi.common.ValidationUtils;
import com.peltedex.openapi.exception.ValidationFieldException;
import com.peltedex.openapi.model.audits.Audit;
import com.peltedex.openapi.model.audits.AuditList;
import com.peltedex.openapi.model.audits.AuditListMeta;
import com.peltedex.openapi.model.audits.AuditRequest;
import com.peltedex.openapi.model.audits.ContextItems;
import com.peltedex.openapi.model.audits.MessageResponse;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.AuditItem;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.modules.ActionLoader;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AuditsService {

	@Autowired
	AjaxActionProvider ajaxActionProvider;

	private static final String AUDIT_TYPE = "Y";

	private static final String AJAX_OPTION = "ajaxoption";

	private static final String AJAX_OPTION_ACTION = "AUDIT";

	private static final String OPTION = "option";

	private static final String OPTION_ACTION = "AUDIT_ACTION";

	private static final String NBSP = "&nbsp;";

	private static final String EVENT_TYPE = "EVENTTYPE";

	private static final String AUDIT_RESULT = "AUDIT_RESULT";

	private static final String BANK_NAME = "BANK_NAME";

	/**
	 * Returns the audit data found by the audit search action, paged using the
	 * offset and limit parameters.
	 * 
	 * @param data
	 * @param limit
	 * @param offset
	 * @return AuditList
	 * @throws Exception
	 */

	public AuditList getAuditList(RunData data, Integer limit, Integer offset) throws Exception {

		AuditList auditList = new AuditList();
		AuditListMeta aditMetaInfo = new AuditListMeta();
		// The search action reads these parameters from the same RunData, so they must be added
		// before the action is executed below.
		data.getParameters().add(AJAX_OPTION, AJAX_OPTION_ACTION);
		data.getParameters().add(OPTION, OPTION_ACTION);
		data.getParameters().add("channel", "openAPI");
		data.setAction(ajaxActionProvider.getActionName("AuditSearchAction"));
		ActionLoader.getInstance().exec(data, data.getAction());
		// The action leaves its response as raw bytes in the template temp store, and new String
		// uses the platform default charset.
		byte[] bytes = (byte[]) data.getTemplateInfo().getTemp("xmlHttpRequestResponse");
		String responseText = new String(bytes);

		JSONObject jsonTemp = new JSONObject(responseText);
		JSONArray jsonArrayAudit = jsonTemp.getJSONArray("items");

		int totalaudit = jsonArrayAudit.length();

		aditMetaInfo.setItemCount(String.valueOf(totalaudit));
		aditMetaInfo.setLimit(String.valueOf(limit));
		// Turns the zero-based offset into a one-based page number: offset 0 gives page 1, and
		// offset 2 gives page 3.
		offset = (offset == 0) ? 1 : (offset + 1);
		// Ceiling division, for example 25 items with limit 10 gives 3 pages. Limit must be
		// non-zero, because a zero limit throws ArithmeticException from the modulo.
		int pagecount = totalaudit % limit == 0 ? (totalaudit / limit) : (totalaudit / limit) + 1;
		aditMetaInfo.setPage(String.valueOf(offset));
		aditMetaInfo.setPageCount(String.valueOf(pagecount));

		List<Audit> auditListArray = getAuditListArray(jsonTemp, data);
		
		// With 25 items, limit 10 and page 3, fromIndex is 20 and the sublist covers indexes 20 to
		// 24, so Math.min keeps the last page short instead of overrunning.
		if(totalaudit > 0 && totalaudit >= offset && offset <= pagecount){
			int fromIndex = (offset -1) * limit;
			auditListArray = auditListArray.subList(fromIndex, Math.min(fromIndex + limit, auditListArray.size()));
		} else{
			// An empty result or a page beyond pageCount lands here. Failures from both validators
			// are collected and thrown together, and when neither reports one the unpaged list is
			// returned.
			List<ValidationFailure> validateFields = ValidationUtils.validateInputParameters(limit, offset, "en");
			offset = limit * pagecount;
			validateFields.addAll(ValidationUtils.validateLimitAndOffset(limit, offset, totalaudit, Integer.valueOf(DefaultResourceProvider.OPENAPI_COMMON_LIMIT)));
			if(!validateFields.isEmpty()) {
				throw new ValidationFieldException(validateFields);
			}
		}

		auditList.setItems(auditListArray);
		auditList.setMeta(aditMetaInfo);
		return auditList;
	}

	/**
	 * Saves the audit data as an audit entry and an audit item.
	 * 
	 * @param data
	 * @param auditRequest
	 * @throws Exception
	 */

	public MessageResponse saveAuditData(RunData data, AuditRequest auditRequest) throws Exception {

		// The company and user ids stored on the audit come from the logged-in user, not from the
		// request.
		GTPUser user = (GTPUser) data.getUser();
		com.oblatro.portal.common.tracer.Audit audit = new com.oblatro.portal.common.tracer.Audit();
		audit.setAction_code(StringUtils.isNotEmpty(auditRequest.getActionCode()) ? auditRequest.getActionCode() : "");
		int compId = user.getCompanyId();
		BigDecimal companyId = BigDecimal.valueOf(compId);
		audit.setCompany_id(companyId);

		if (StringUtils.isNotEmpty(auditRequest.getDateTime())) {
			Timestamp dateTime = ConvertTools.stringIsoDateTimeToTimestamp(auditRequest.getDateTime(),
					user.getLanguage());
			audit.setTimestamp(dateTime);
		}
		// A result missing from the map, including null, which EnumMap.containsKey rejects, is
		// stored as an empty string.
		audit.setResult(getAuditResultMap().containsKey(auditRequest.getResult())
				? getAuditResultMap().get(auditRequest.getResult())
				: "");
		audit.setType(AUDIT_TYPE);
		int userId = user.getId();
		BigDecimal userIdasDecimal = BigDecimal.valueOf(userId);
		audit.setUser_id(userIdasDecimal);
		audit.setIP_addr(auditRequest.getIpAddress());
		// The audit is saved first, and its id is read only afterwards for the item that refers to
		// it.
		audit.save();

		AuditItem auditItem = new AuditItem();
		auditItem.getAudit_item_id().setValue(generateAuditItemId());
		auditItem.getAudit_id().setValue(audit.getAudit_id());
		auditItem.getItem_id1().setValue(auditRequest.getPrimaryIdentifier());
		auditItem.getItem_id2().setValue(auditRequest.getSecondaryIdentifier());
		// The numeric codes are the same ones getEventType turns back into names. An unknown or
		// null event type leaves the code empty.
		String eventType = "";
		if (AuditRequest.EventTypeEnum.PRODUCT.equals(auditRequest.getEventType())) {
			eventType = "01";
		} else if (AuditRequest.EventTypeEnum.ADMIN.equals(auditRequest.getEventType())) {
			eventType = "47";
		} else if (AuditRequest.EventTypeEnum.LOGINLOGOUT.equals(auditRequest.getEventType())) {
			eventType = "02";
		} else if (AuditRequest.EventTypeEnum.OTHER.equals(auditRequest.getEventType())) {
			eventType = "48";
		}
		auditItem.getType().setValue(eventType);
		auditItem.getIP_address().setValue(auditRequest.getIpAddress());
		auditItem.getProduct_code().setValue(auditRequest.getProduct());
		// The item copies the audit's stored result code and its type, AUDIT_TYPE, rather than
		// recomputing them.
		auditItem.getResult().setValue(audit.getResult());
		auditItem.getMaster().setValue(audit.getType());

		StringBuilder buffer = new StringBuilder();
		String contextKey = null;
		String contextValue = null;
		// Each context entry with a non-null value becomes one line such as "ref: 42\n", and
		// entries with null values are dropped. getAuditContext must not return null.
		for (int i = 0; i < auditRequest.getAuditContext().size(); i++) {
			contextKey = auditRequest.getAuditContext().get(i).getKey();
			contextValue = auditRequest.getAuditContext().get(i).getValue();
			if (contextValue != null)
				buffer.append(contextKey).append(": ").append(contextValue).append("\n");
		}

		// The bank name is appended as one more context line under the key BANK_NAME, after the
		// request's own entries.
		if (StringUtils.isNotEmpty(auditRequest.getBankName())) {
			contextKey = BANK_NAME;
			contextValue = auditRequest.getBankName();
			buffer.append(contextKey).append(": ").append(contextValue).append("\n");
		}

		auditItem.getContext().setValue(buffer.toString());

		auditItem.saveIntoDB();

		MessageResponse messageResponse = new MessageResponse();
		// The confirmation text is localized into the user's language.
		String successMeessage = Localization.getGTPString(user.getLanguage(),
				"Audit entry has been successfully created.");
		messageResponse.setMessage(successMeessage);
		return messageResponse;
	}

	/**
	 * Takes the next value from the audit item sequence, wrapping any failure in a GTPException.
	 */
	private Integer generateAuditItemId() throws GTPException {
		try {
			return Utils.getNextId("GTP_AUDIT_ITEM_SEQ");
		} catch (Exception e) {
			throw new GTPException(null, "error in generating sequence for AuditItem", e);
		}
	}

	/**
	 * Builds a fresh EnumMap on each call. The one- or two-letter codes it produces are the keys
	 * that getDecodedAuditResult maps back to names.
	 */
	public Map<AuditRequest.ResultEnum, String> getAuditResultMap() {
		EnumMap<AuditRequest.ResultEnum, String> resultMap = new EnumMap<>(AuditRequest.ResultEnum.class);
		resultMap.put(AuditRequest.ResultEnum.SUCCESSFUL, "Y");
		resultMap.put(AuditRequest.ResultEnum.TECHNICALFAILURE, "E");
		resultMap.put(AuditRequest.ResultEnum.SIGNAUTHORIZATION, "A");
		resultMap.put(AuditRequest.ResultEnum.AWAITINGBANKCONFIRMATION, "B");
		resultMap.put(AuditRequest.ResultEnum.CONTEXTFAILURE, "C");
		resultMap.put(AuditRequest.ResultEnum.SIGNFAILURE, "F");
		resultMap.put(AuditRequest.ResultEnum.MIXEDSIGNAUTHORIZATION, "M");
		resultMap.put(AuditRequest.ResultEnum.JURISDICTIONFAILURE, "N");
		resultMap.put(AuditRequest.ResultEnum.PENDING, "P");
		resultMap.put(AuditRequest.ResultEnum.SIGNUNAUTHENTICATED, "U");
		resultMap.put(AuditRequest.ResultEnum.REAUTHENTICATIONFAILURE, "G");
		resultMap.put(AuditRequest.ResultEnum.REAUTHENTICATIONSUCCESS, "H");
		resultMap.put(AuditRequest.ResultEnum.BUSINESSVALIDATIONERROR, "V");
		resultMap.put(AuditRequest.ResultEnum.INVALIDOLDPASSWORD, "I");
		resultMap.put(AuditRequest.ResultEnum.BUSINESSERROR, "BE");
		resultMap.put(AuditRequest.ResultEnum.FAILURE, "O");
		return resultMap;
	}

	/**
	 * Reverse of the event codes written by saveAuditData. An unrecognized code yields an empty
	 * string, and a null argument throws NullPointerException from the string switch.
	 */
	public static String getEventType(String eventTypeVal) {
		String eventType = null;
		switch (eventTypeVal) {
		case "01":
			eventType = "PRODUCT";
			break;
		case "47":
			eventType = "ADMIN";
			break;
		case "02":
			eventType = "LOGINLOGOUT";
			break;
		case "48":
			eventType = "OTHER";
			break;
		default:
			eventType = "";
		}
		return eventType;
	}
	
	/**
	 * Inverse of getAuditResultMap, keyed by stored code. Its values must match the
	 * Audit.ResultEnum constant names, because they are passed to valueOf.
	 */
	public Map<String, String> getDecodedAuditResult() {
		Map<String, String> decodeResultMap = new HashMap<>();
		decodeResultMap.put("Y", "SUCCESSFUL");
		decodeResultMap.put("E", "TECHNICALFAILURE");
		decodeResultMap.put("A", "SIGNAUTHORIZATION");
		decodeResultMap.put("B", "AWAITINGBANKCONFIRMATION");
		decodeResultMap.put("C", "CONTEXTFAILURE");
		decodeResultMap.put("F", "SIGNFAILURE");
		decodeResultMap.put("M", "MIXEDSIGNAUTHORIZATION");
		decodeResultMap.put("N", "JURISDICTIONFAILURE");
		decodeResultMap.put("P", "PENDING");
		decodeResultMap.put("U", "SIGNUNAUTHENTICATED");
		decodeResultMap.put("G", "REAUTHENTICATIONFAILURE");
		decodeResultMap.put("H", "REAUTHENTICATIONSUCCESS");
		decodeResultMap.put("V", "BUSINESSVALIDATIONERROR");
		decodeResultMap.put("I", "INVALIDOLDPASSWORD");
		decodeResultMap.put("BE", "BUSINESSERROR");
		decodeResultMap.put("O", "FAILURE");
		return decodeResultMap;
	}

	/**
	 * Converts each JSON item from the search action into an Audit. Fields read with getString
	 * must be present, or a JSONException is thrown.
	 */
	public List<Audit> getAuditListArray(JSONObject jsonTemp, RunData data) throws GTPException {
		List<Audit> auditListArrayList = new ArrayList<>();
		JSONArray jsonArray = jsonTemp.getJSONArray("items");
		try {
			int size = jsonArray.length();
			for (int i = 0; i < size; i++) {
				JSONObject objectInArray = (JSONObject) jsonArray.get(i);
				Audit audit = new Audit();
				audit.setActionCode(objectInArray.getString("ACTION_USER"));
				audit.setDateTime(objectInArray.getString("DATE"));
				// "&nbsp;" marks an empty cell in the action's output, so such fields, and codes
				// with no name, leave the event type unset instead of failing valueOf.
				if (!NBSP.equals(objectInArray.getString(EVENT_TYPE))) {
					String eventTypeVal = getEventType(objectInArray.getString(EVENT_TYPE));
					if(StringUtils.isNotEmpty(eventTypeVal)) {
						Audit.EventTypeEnum eventType = Audit.EventTypeEnum.valueOf(eventTypeVal);
						audit.setEventType(eventType);
					}
				}

				// The result code is decoded the same way as the event type. An unknown code or an
				// "&nbsp;" cell leaves the result unset.
				if (!NBSP.equals(objectInArray.getString(AUDIT_RESULT))) {
					String resultVal = getDecodedAuditResult().containsKey(objectInArray.getString(AUDIT_RESULT))
							? getDecodedAuditResult().get(objectInArray.getString(AUDIT_RESULT))
							: "";
					if (StringUtils.isNotEmpty(resultVal)) {
						Audit.ResultEnum auditRes = Audit.ResultEnum.valueOf(resultVal);
						audit.setResult(auditRes);
					}
				}
				if (objectInArray.has("CONTEXT")) {
					List<ContextItems> auditContextArray = getContextItems(objectInArray.getString("CONTEXT"));
					audit.setAuditContext(auditContextArray);
				}
				audit.setIpAddress(objectInArray.getString("IPADDRESS"));
				// The bank abbreviation comes from the request data, so every item in the list
				// gets the same value.
				audit.setBankName(Utils.getBankAbbvName(data));
				audit.setPrimaryIdentifier(objectInArray.getString("IDENTIFIER"));
				// Unlike the other fields, a missing SECONDARY_IDENTIFIER yields null rather than
				// an exception.
				audit.setSecondaryIdentifier(objectInArray.optString("SECONDARY_IDENTIFIER", null));
				auditListArrayList.add(audit);
			}
		} catch (GTPException e) {
			throw new GTPException(e);
		}
		return auditListArrayList;
	}

	/**
	 * Parses the "key: value" lines written by saveAuditData back into ContextItems. An "&nbsp;"
	 * value gives an empty list.
	 */
	public List<ContextItems> getContextItems(String contextValue) {
		List<ContextItems> auditContextArrayList = new ArrayList<>();
		if (!NBSP.equals(contextValue)) {
			String[] contextKeyValuePairs = contextValue.split("\n");
			for (String contextPair : contextKeyValuePairs) {
				// Blank lines, such as those produced by consecutive newlines, are skipped.
				if (StringUtils.isNotEmpty(contextPair)) {
					ContextItems contexItems = new ContextItems();
					// split only at the first colon so values containing colons stay whole
					String[] contextEntry = contextPair.split(":", 2);
					contexItems.setKey(contextEntry[0].trim() != null ? contextEntry[0].trim() : "");
					// A line with no colon becomes a key with an empty value. For example, "ref:
					// a:b" gives key "ref" and value "a:b".
					contexItems.setValue(contextEntry.length > 1 ? contextEntry[1].trim() : "");

					auditContextArrayList.add(contexItems);
				}
			}
		}
		return auditContextArrayList;
	}
}
