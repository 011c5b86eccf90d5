/*
 * Builds one page of corporate alerts from the rows the alerts portlet returns for a company,
 * product, sub-product and event type. validateRequestParam checks the filters first and throws
 * before any retrieval, so a bad filter never reaches the portlet. Every matching row is turned
 * into an AlertsInquiry with its recipient users. Only then are limit and offset defaulted,
 * checked against the total row count and used to cut one page, with paging figures placed in
 * Meta.
 */
package com.peltedex.openapi.api.services.alerts;

import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.Meta;
import com.peltedex.openapi.model.alerts.AlertsInquiry;
import com.peltedex.openapi.model.alerts.AlertsList;
import com.peltedex.openapi.model.alerts.Users;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.oblatro.portal.common.portlets.AlertsListPortlet;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class CorporateAlertsServiceImpl implements CorporateAlertsService {

	
	/**
	 * Read from portal configuration once, when the class loads; it is the upper bound passed to
	 * the limit and offset check.
	 */
	private static final int MAX_LIMIT = JetspeedResources.getInt("openapi.alerts.enquiry.limit");
	/**
	 * Maximum length in characters for companyShortName, productCode and subProductCode; a
	 * 17-character value fails.
	 */
	private static final int MAX_SIZE = 16; 
	private static final  String MAX_SIZE_EXCEEDS = "MAX_SIZE_EXCEEDS";
	public static final String LIMIT = "limit";
	public static final String OFFSET = "offset";
	public static final String ALERTS_API_ID = "alerts-me-v1-3c2e99dd-06a0-4a26-b466-342709a3f20a";

	@Override
	public AlertsList viewCorporateAlerts(String companyShortName,String productCode,
			String subProductCode,String eventType, Integer limit, Integer offset) throws GTPException {
		validateRequestParam(companyShortName,productCode,subProductCode,eventType);
		List<ValidationFailure> vf = new ArrayList<>();
		AlertsList alertsList = new AlertsList();
		List<AlertsInquiry> alertsInquiries = new ArrayList<>();
		AlertsListPortlet alertsListPortlet = new AlertsListPortlet();
		// The whole unpaged result is fetched and mapped, so totalCount below counts every
		// matching row, not only the page.
		List<HashMap<String, Object>> alertResult = alertsListPortlet.retrieveCorporateAlerts(companyShortName,productCode,subProductCode,eventType);
		for (Map<String, Object> entry: alertResult) {
			AlertsInquiry inquiry = new AlertsInquiry();
			List<Users> userList = new ArrayList<>();
			inquiry.setNotificationId(entry.get("NOTIFICATIONID").toString());
			inquiry.setCompanyShortName((String) entry.get("COMPANYSHORTNAME"));
			inquiry.setEntityShortName((String) entry.get("ENTITYSHORTNAME"));
			inquiry.setTimestamp((String) entry.get("TIMESTAMP"));
			inquiry.setEventId((String) entry.get("EVENTID"));
			inquiry.setMasterId((String) entry.get("MASTERID"));
			inquiry.setProductCode((String) entry.get("PRODUCTCODE"));
			inquiry.setSubProductCode((String) entry.get("SUBPRODUCTCODE"));
			// Enum valueOf needs the stored EVENTTYPE text to match a constant name exactly, case
			// included.
			inquiry.setEventType(AlertsInquiry.EventTypeEnum.valueOf((String) entry.get("EVENTTYPE")));
			inquiry.setUrl((String) entry.get("URL"));
			inquiry.setAccount((String) entry.get("ACCOUNT"));
			inquiry.setMessage((String) entry.get("MESSAGE"));
			// RECIPIENTS holds user id strings; each one becomes its own Users entry.
			List<String> recipients = (ArrayList)entry.get("RECIPIENTS");
			for(String userId : recipients) {
				Users user = new Users();
				user.setUserId(userId);
				userList.add(user);
			}
			inquiry.setRecipients(userList);
			alertsInquiries.add(inquiry);
		}
		int totalCount = alertResult.size();
	    // Missing paging values default to a page of 10 starting at row 0.
	    limit = (limit != null) ? limit : 10;
		offset = ((offset != null) ? offset : 0);
		vf.addAll(OpenAPIUtil.validateLimitAndOffset(limit, offset, totalCount, MAX_LIMIT));
		if (!vf.isEmpty())
		{
			throw new ValidationsFieldsException(vf);
		}

		// The end index is offset+limit, capped at the list size: with 25 items, offset 20 and
		// limit 10, the page holds items 20 to 24.
		alertsList.setItems(alertsInquiries.subList(offset, alertsInquiries.size() <= (offset+limit)? alertsInquiries.size() : offset+limit));
		Meta meta = new Meta();
		meta.setLimit(limit);
		meta.setItemCount(totalCount);
		// Page count is the ceiling of totalCount/limit: 25 rows at limit 10 gives 2 remainder 5,
		// so 3 pages.
		meta.setPageCount(totalCount % limit == 0 ? totalCount/limit : (totalCount/limit) + 1);
		alertsList.setMeta(meta);
		return alertsList;
	}

	/**
	 * Collects every failure before throwing, so one exception reports all bad filters together; a
	 * null filter is skipped.
	 */
	public void validateRequestParam(
			String companyShortName,String productCode,
			String subProductCode,String eventType) {
		List<ValidationFailure> vf = new ArrayList<>();
		if(companyShortName!=null){
			if(companyShortName.length()>MAX_SIZE){
				OpenAPIUtil.addFailureDetails(MAX_SIZE_EXCEEDS, "companyShortName", companyShortName, vf
						, MAX_SIZE);
			}
		}
		if(productCode!=null){
			if(productCode.length()>MAX_SIZE){
				OpenAPIUtil.addFailureDetails(MAX_SIZE_EXCEEDS, "productCode", productCode, vf
						, MAX_SIZE);
			}
		}
		if(subProductCode!=null){
			if(subProductCode.length()>MAX_SIZE){
				OpenAPIUtil.addFailureDetails(MAX_SIZE_EXCEEDS, "subProductCode", subProductCode, vf
						, MAX_SIZE);
			}
		}
		if(eventType!=null){
			// Only SUBMISSION, CALENDAR and BALANCE are accepted, compared case-sensitively.
			if(!(eventType.equals("SUBMISSION")||eventType.equals("CALENDAR")||eventType.equals("BALANCE"))){
				OpenAPIUtil.addFailureDetails("INVALID_EVENT_TYPE", "eventType", eventType, vf
						, null);
			}
		}
		if (!vf.isEmpty())
		{
			throw new ValidationsFieldsException(vf);
		}
	}

}
