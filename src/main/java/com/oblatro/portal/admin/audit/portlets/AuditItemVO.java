package com.oblatro.portal.admin.audit.portlets;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An item of an audit entry as returned by the audit service: one audited object (transaction,
 * user, company...) with its own result and context.
 * @see AuditVO
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AuditItemVO
{
	@JsonProperty("item_id1")
	private String itemId1;

	/** Audit item type, for example "01" product or "02" user (decoded with N087). */
	@JsonProperty("type")
	private String type;

	@JsonProperty("product_code")
	private String productCode;

	/** Result of the audited action on this item (decoded with N019). */
	@JsonProperty("result")
	private String result;

	@JsonProperty("context")
	private String context;

	public String getItemId1()
	{
		return itemId1;
	}

	public String getType()
	{
		return type;
	}

	public String getProductCode()
	{
		return productCode;
	}

	public String getResult()
	{
		return result;
	}

	public String getContext()
	{
		return context;
	}
}
