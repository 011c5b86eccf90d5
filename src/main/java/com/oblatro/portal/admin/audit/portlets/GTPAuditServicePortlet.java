/*
 * Builds the JSON reply for one audit entry. auditAction gets an access token and asks
 * AuditProcessor for the entry by id. It maps the JSON reply onto AuditVO through
 * convertAuditResponseToObject, then checks with canSeeAuditItem that the connected user's company
 * may see it. A permitted entry yields date, action, user, company, result and IP address keys,
 * plus an "items" key holding an HTML block with one section per AuditItemVO. A refused entry
 * yields only an "audit" message, and any exception is logged and reported under an "error" key.
 */
package com.oblatro.portal.admin.audit.portlets;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.GTPAuditMicroServiceIntegrtionService;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.components.AuditProcessor;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanySet;

import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;
import org.apache.ecs.html.B;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Div;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Audit action portlet
 */
public class GTPAuditServicePortlet extends ActionPortlet
{
	private static final Logger	LOG	= LoggerFactory.getLogger(GTPAuditServicePortlet.class);

	/**
	 * Retrieves an audit entry from the audit service and returns its details as JSON.
	 * @return 	JSON object with the audit details, or an error entry
	 */
	public JSONObject auditAction(RunData data)
	{
		// Assumes the session user is a GTPUser; its language selects every localized label and
		// decoded value below.
		GTPUser currentUser = (GTPUser) data.getUser();
		String language = currentUser.getLanguage();
		String auditId = data.getParameters().getString("auditId");
		JSONObject jsonObject = new JSONObject();
		JSONObject requestJson = new JSONObject();
		String error;
		GTPAuditMicroServiceIntegrtionService gtpAudit = new GTPAuditMicroServiceIntegrtionService();
		AuditProcessor auditProcessor = new AuditProcessor();
		
		try {
			String accessToken = gtpAudit.getAccessToken(data);
			// The token and the requested id are sent as the "access-token" and "audit_id" keys of
			// one request object.
			requestJson.put("access-token",accessToken);
			requestJson.put("audit_id", auditId);
			String auditItemResponse = auditProcessor.getAuditById(requestJson);
			AuditVO auditVO = convertAuditResponseToObject(auditItemResponse);
			// Checked before any field is rendered, so a refused entry returns only the "audit"
			// message; a null auditVO passes this check because canSeeAuditItem treats it as
			// having no company.
			boolean canSeeItem = canSeeAuditItem(currentUser,auditVO);
			if(!canSeeItem){
				jsonObject.put("audit", "Audit Action: Audit item doesn't belongs to the connected company.");
				return jsonObject;
			}

			if(auditVO != null){
			jsonObject.put("date", Utils.convertToNiceDate(auditVO.getDateTime(), currentUser,
					"FULL", "FULL"));
			jsonObject.put("action", Localization.getGTPString(language, auditVO.getActionCode()));
			GTPCompany company;
			// A user id of "0" or of a user that no longer exists is treated like a missing one. A
			// non-numeric id throws and ends in the technical error entry.
			GTPUser user = auditVO.getUserId() != null && Integer.parseInt(auditVO.getUserId()) != 0 ? Utils.retrieveUserData(Integer.parseInt(auditVO.getUserId())) : null;
			if (user != null)
			{
				jsonObject.put("user", user.getUserName() + 
						" (" + Utils.getFirstNameLastName(
								SecurityUtils.encodeHTML(user.getFirstName()),
								SecurityUtils.encodeHTML(user.getLastName()), true
								) + ")");
				// The company is looked up from the user's company value and its name is
				// HTML-encoded, just as the first and last names are above.
				company = GTPSecurity.getCompany(user.getCompany());
				jsonObject.put("company", user.getCompany_abbv_name() + 
						" (" + SecurityUtils.encodeHTML(company.getName()) + ")");
			}
			else
			{
				jsonObject.put("user" , Localization.getGTPString(language, "UNKNOWN_USER"));
			}

			// Result and IP address are both decoded through code table N019.
			jsonObject.put("result" , Localization.getDecode(language, "N019", auditVO.getResult()));
			
			// A null or empty IP is written as an empty string instead of being passed to the
			// decoder.
			if(StringUtils.isEmpty(auditVO.getIpAddr())){
				jsonObject.put("ip_address", "");
			}
			else{
				jsonObject.put("ip_address", Localization.getDecode(language, "N019", auditVO.getIpAddr()));
			}
			}
			
			Iterator<AuditItemVO> ite;
			AuditItemVO item;
			String itemId;
			
			// The div is built even when there is no entry or no items, so a successful reply
			// always carries "items", possibly as an empty styled div.
			Div div = new Div();
			if(auditVO != null && auditVO.getItems() != null){
			ite = auditVO.getItems().iterator();
				while (ite.hasNext())
				{
					item = ite.next();
	
					// Top border separating the items
					div.addElement("<p class='border-top'>");
					div.addElement("</p>");
		
					div.addElement(new B().addElement(Localization.getGTPString(language, "AUDIT_DATETIME_MESSAGE")));
					div.addElement(new BR());
					
					// Each optional line is added only when its value is non-null and non-empty;
					// its bold label is followed by a non-breaking space.
					if (item.getType() != null && item.getType().length() != 0)
					{
						div	.addElement(
								new B().addElement(Localization.getGTPString(language, "AUDIT_TYPE_LABEL")) + "&nbsp;"
										+ Localization.getDecode(language, "N087", item.getType())
							);
						div.addElement(new BR());
					}
					if (item.getProductCode() != null && item.getProductCode().length() != 0)
					{
						String productCode = item.getProductCode();
						// When isSwift2019Enabled is true and the code is listed in
						// SWIFT_2019_PRODUCTS, BG is shown as IU and any other listed code as RU
						// before decoding through N001; unlisted codes are decoded unchanged.
						if (DefaultResourceProvider.isSwift2019Enabled()
								&& DefaultResourceProvider.SWIFT_2019_PRODUCTS.contains(productCode))
						{
							if (productCode.equals("BG"))
							{
								productCode = "IU";
							}
							else
							{
								productCode = "RU";
							}

						}
						div.addElement(
								new B().addElement(Localization.getGTPString(language, "PRODUCTCODE_LABEL")) + "&nbsp;"
										+ Localization.getDecode(language, "N001", productCode)
							);
						div.addElement(new BR());
					}
					if (item.getItemId1() != null && item.getItemId1().length() != 0)
					{
						// The reference id is HTML-encoded because it is concatenated straight
						// into the markup.
						itemId = SecurityUtils.encodeHTML(item.getItemId1());
						div.addElement(new B().addElement( Localization.getGTPString(language, "REFERENCEID_LABEL"))+ "&nbsp;" + itemId);
						div.addElement(new BR());
					}
					// A per-item result is shown only when the entry holds more than one item.
					if (item.getResult() != null && item.getResult().length() != 0 && auditVO.getItems().size() > 1)
					{
						div	.addElement(
								new B().addElement(Localization.getGTPString(language, "AUDIT_ITEM_RESULT_LABEL")) + "&nbsp;"
										+ Localization.getDecode(language, "N019", item.getResult())
							);
						div.addElement(new BR());
					}
					if (item.getContext() != null && item.getContext().length() != 0)
					{
						String text = item.getContext();
						// For login contexts every "#" character is removed before the text is
						// encoded.
						if (text.contains("LOGIN_ID"))
						{
							text = text.replaceAll("[#]", "");
						}
						text = SecurityUtils.encodeHTML(text);
						// For channel-type contexts only the part before the first "\n" is kept.
						if (text.contains("CHANNEL_TYPE"))
						{
							final String[] channelName = text.split("\n");
							text = channelName[0];
						}
						// Encoded line feeds ("&#xa;") are turned into HTML line breaks.
						div	.addElement(
								new B().addElement(Localization.getGTPString(language, "AUDIT_CONTEXT_LABEL"))
										+ "<BR/>"
										+ text.replaceAll("&#xa;", "<BR/>")
							);
						
						div.addElement(new BR());
					}
				
				}
			}
			// The fixed width with overflow:auto lets long context text scroll instead of widening
			// the container.
			div.setStyle("overflow:auto;width:466px");
			jsonObject.put("items", div.toString());
			return jsonObject;

		} catch (Exception e) {
			// Only the exception message is logged; the reply keeps any keys already set and gains
			// "error".
			LOG.error("Error in GTPAuditServicePortlet " + e.getMessage());
			error = "Technical Error while retrieving data";
			try {
				jsonObject.put("error", error);
			} catch (Exception e1) {
				// Null is returned only if even the error key cannot be set.
				return null;
			}
		}
		return jsonObject;
	}

	/**
	 * We do not allow the company to see the audit item belonging to another
	 * company unless the item's company is one of the connected company's
	 * branches, customers or relations.
	 * 
	 * @param currentUser
	 * @param item
	 * @return true if the item belongs to the connected company, has no company,
	 *         or its company is owned by or related to the connected company
	 * @throws GTPException
	 */
	private boolean canSeeAuditItem(GTPUser currentUser, AuditVO item)
			throws GTPException {
		// A null item or null company id counts as 0, meaning no company, and is visible to
		// everyone; a non-numeric id throws NumberFormatException to the caller. Example: user
		// company 12 and item company 0 return true without any lookup.
		final int itemId = item != null && item.getCompanyId() != null ? Integer.parseInt(item.getCompanyId()) : 0;
		// If the audit item and the connected don't share the same company
		if (currentUser.getCompanyId() != itemId && itemId != 0) {

			GTPCompany company;
			CompanySet ownedbanks;
			CompanySet ownedCustomers;
			CompanySet ownedCounterParty;
			try {
				// The connected company is loaded by its abbreviated name; its branches, customers
				// and relations are the three sets that can grant access.
				company = GTPSecurity.getCompany(currentUser
						.getCompany_abbv_name());
				ownedbanks = GTPSecurity.getBranches(company);
				ownedCustomers = GTPSecurity.getCustomers(company);
				ownedCounterParty = GTPSecurity.getRelations(company);
			} catch (GTPException e) {
				// Lookup failures are rethrown with the entry's timestamp and user id in the
				// message.
				final StringBuilder error = new StringBuilder(
						"Audit Action Product, Timestamp/User:").append(item.getDateTime())
						.append("/").append(item.getUserId());
				throw new GTPException(error.toString(), e);
			}
			
			// Example: user company 12 and item company 40 return true only if 40 is in at least
			// one of the three sets.
			final boolean canSeeItem = ownedbanks.contains(itemId)
					|| ownedCustomers.contains(itemId)
					|| ownedCounterParty.contains(itemId);
			return canSeeItem;
		}
		return true;
	}
	
	/**
	 * Converts audit API response to AuditVO
	 * @param responseBody
	 * @return AuditVO
	 * @throws GTPException
	 */
	private AuditVO convertAuditResponseToObject(String responseBody) throws GTPException
	{
		LOG.info("START :: convertAuditResponseToObject");

		// The empty instance is always replaced by the parsed one, since any parse failure throws
		// instead of returning.
		AuditVO auditVO = new AuditVO();
		ObjectMapper objectMapper = new ObjectMapper();

		try
		{

			auditVO = objectMapper.readValue(responseBody, AuditVO.class);
		}
		catch (JsonMappingException e)
		{
			// JsonMappingException must be caught before JsonProcessingException because it
			// extends it; both are wrapped in GTPException with the raw response body in the
			// message.
			final String error = new StringBuilder("JsonMappingException occurred for api response, ").append(responseBody)
					.toString();
			throw new GTPException(error, e);
		}
		catch (JsonProcessingException e)
		{
			final String error = new StringBuilder("JsonProcessingException occurred for api response, ").append(responseBody)
					.toString();
			throw new GTPException(error, e);
		}
		LOG.info("END :: convertAuditResponseToObject");
		return auditVO;
	}
}
