package com.oblatro.portal.admin.audit.portlets;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * An audit entry as returned by the audit service for one audit id: who did which action, when,
 * from where and with which result, and the items it concerned. Fields the portlet does not show
 * are ignored when the answer is read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AuditVO
{
	@JsonProperty("date_time")
	private String dateTime;

	@JsonProperty("action_code")
	private String actionCode;

	/** Id of the user who did the action; "0" or none when unknown. */
	@JsonProperty("user_id")
	private String userId;

	/** Id of the company of the user; none when the entry belongs to no company. */
	@JsonProperty("company_id")
	private String companyId;

	@JsonProperty("ip_addr")
	private String ipAddr;

	/** Result of the action (decoded with N019). */
	@JsonProperty("result")
	private String result;

	@JsonProperty("items")
	private List<AuditItemVO> items;

	public String getDateTime()
	{
		return dateTime;
	}

	public String getActionCode()
	{
		return actionCode;
	}

	public String getUserId()
	{
		return userId;
	}

	public String getCompanyId()
	{
		return companyId;
	}

	public String getIpAddr()
	{
		return ipAddr;
	}

	public String getResult()
	{
		return result;
	}

	public List<AuditItemVO> getItems()
	{
		return items;
	}
}
