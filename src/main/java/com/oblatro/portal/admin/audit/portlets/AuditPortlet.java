/*
 * Builds the JSON detail view of one stored audit record for the admin audit screen. auditAction
 * loads the record by the "auditId" request parameter and calls canSeeAuditItem to confirm the
 * audit's company is visible to the signed-in user's company. It then fills header fields (date,
 * action, user, company, result) and renders every audit item into one HTML div string. User data
 * is HTML-encoded before it is placed in the markup. Any failure along the way is turned into an
 * "error" entry instead of an exception.
 */
package com.oblatro.portal.admin.audit.portlets;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.Audit;
import com.oblatro.portal.common.tracer.AuditFile;
import com.oblatro.portal.common.tracer.AuditItem;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanySet;

import java.util.Iterator;

import org.apache.ecs.html.B;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Div;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;

public class AuditPortlet extends  ActionPortlet {
	
	/**
	 * Audit action. 
	 * @param data RunData
	 * @return JSON Object
	 */
	
	public JSONObject auditAction(RunData data) {
		// The user's language picks the translation for every label and decoded value below.
		GTPUser currentUser = (GTPUser) data.getUser();	
		String language = currentUser.getLanguage();
		String auditId = data.getParameters().getString("auditId");
		
		JSONObject jsonObject = new JSONObject();
		AuditFile auditF = new AuditFile();
		
		try{
			// A missing or non-numeric auditId makes parseInt throw, which the outer catch turns
			// into the error response.
			auditF.retrieveFile(Integer.parseInt(auditId));
			// Audit header 
			Audit audit = auditF.getAudit();
			// The visibility check must run before any audit data is put into the JSON, so a
			// refused caller gets only the denial message.
			boolean canSeeItem = canSeeAuditItem(currentUser, audit);
			if(!canSeeItem) {
				jsonObject.put("audit", "Audit Action: Audit item doesn't belongs to the connected company.");
				return jsonObject;
			}
			jsonObject.put("date", Utils.transformNiceDate(audit.getTimestamp(), currentUser, "FULL", "FULL"));
			jsonObject.put("action", Localization.getGTPString(language, audit.getAction_code()));
			// A null or zero user id, or a user that no longer exists, is shown as unknown.
			GTPUser user = audit.getUser_id() == null || audit.getUser_id().intValue() == 0 ? null : Utils.retrieveUserData(audit.getUser_id());
			if(user == null) {
				jsonObject.put("user", Localization.getGTPString(language, "UNKNOWN_USER"));
			} else {
				// User names come from stored data and are HTML-encoded, because the values end up
				// as markup in the page.
				jsonObject.put("user", SecurityUtils.encodeHTML(user.getUserName())+" ("+Utils.getFirstNameLastName(SecurityUtils.encodeHTML(user.getFirstName()), SecurityUtils.encodeHTML(user.getLastName()), true)+")");
				GTPCompany company = GTPSecurity.getCompany(user.getCompany());
				jsonObject.put("company", SecurityUtils.encodeHTML(user.getCompany_abbv_name())+" ("+SecurityUtils.encodeHTML(company.getName())+")" );
			}
			jsonObject.put("result", Localization.getDecode(language, "N019", audit.getResult()));
			
			Div div = new Div();
			
			Iterator<AuditItem> ite = auditF.getItems().iterator(); 
			while(ite.hasNext()) {
				AuditItem item = ite.next();
				// An empty "border-top" paragraph opens each item's block, ahead of its fields.
				div.addElement("<p class='border-top'>");
				div.addElement("</p>");
				
				if(item.getType() != null && item.getType().getValue()!= null && item.getType().getValue().length() != 0) {
					div.addElement(new B().addElement(Localization.getGTPString(language, "AUDIT_TYPE_LABEL"))+ "&nbsp;" +
							Localization.getDecode(language, "N087", item.getType().getValue()));
					div.addElement(new BR());
					
				}
				if(item.getProduct_code()!= null && item.getProduct_code().getValue()!= null && item.getProduct_code().getValue().length() != 0) {
					div.addElement(new B().addElement(Localization.getGTPString(language, "PRODUCTCODE_LABEL"))+ "&nbsp;" +
							Localization.getDecode(language, "N001", item.getProduct_code().getValue()));
					div.addElement(new BR());
				}
				if(item.getItem_id1()!= null && item.getItem_id1().getValue()!= null && item.getItem_id1().getValue().length() != 0) {
					String itemId = SecurityUtils.encodeHTML(item.getItem_id1().getValue());
					div.addElement(new B().addElement(Localization.getGTPString(language, "REFERENCEID_LABEL"))+ "&nbsp;" +
							itemId);
					div.addElement(new BR());
					
				}
				// The item result is only listed when the audit has more than one item; a single
				// item shows no result line of its own.
				if(item.getResult()!= null && item.getResult().getValue()!= null && item.getResult().getValue().length() != 0 && auditF.getItems().size() > 1) {
					div.addElement(new B().addElement(Localization.getGTPString(language, "AUDIT_ITEM_RESULT_LABEL"))+ "&nbsp;" +
							Localization.getDecode(language, "N019", item.getResult().getValue()));
					div.addElement(new BR());
				}
				if(item.getContext()!= null && item.getContext().getValue()!= null && item.getContext().getValue().length() != 0) {
					String text = item.getContext().getValue();
					 // The '#' characters are stripped from LOGIN_ID contexts before encoding, so
					 // none of them reach the output.
					 if(text.contains("LOGIN_ID")){
						 text = text.replaceAll("[#]","");
					 }
					text = SecurityUtils.encodeHTML(text);
					 // For CHANNEL_TYPE contexts only the text before the first raw line feed is
					 // kept.
					 if(text.contains("CHANNEL_TYPE")){
						String[] ChannelName=text.split("\n");
						text = ChannelName[0]; 
					}
					// The "&#xa;" to <BR/> substitution runs after encoding, so the inserted tags
					// are not escaped.
					div.addElement(new B().addElement(Localization.getGTPString(language, "AUDIT_CONTEXT_LABEL"))+ "<BR/>" + text.replaceAll("&#xa;", "<BR/>"));
					div.addElement(new BR());
				}
			}
			div.setStyle("overflow:auto");
			jsonObject.put("items", div.toString());
			return jsonObject;
		}catch (Exception e) {
			// Technical error
			String error = "Technical Error while retrieving data";
    		// A failure to write the error entry itself gives a null result instead of a JSON
    		// object.
    		try {
				jsonObject.put("error", error);
				return jsonObject;
			} catch (Exception e1) {
				return null;
			}
		}
	}

	/**
	 * Revamps the Audit item message and re arrange the output display 
	 * @param text input audit message
	 * @return revamped version of audit message 
	 */
	
	private String revamp(String text) {
		
		// Only texts holding LAST_NAME are rearranged. For example, "LAST_NAME&#x3a;
		// X&#xa;CORRESPONDENCE_LANGUAGE&#x3a; EN&#xa;" yields "LAST_NAME&#x3a; X<BR/>" followed by
		// the removed "CORRESPONDENCE_LANGUAGE&#x3a; EN&#xa;" tag.
		if (text.contains("LAST_NAME")) {
			String language = "";
			String textWithoutLanguageTag = "";
			String correspondenceLangTag = "";
			String correspondenceLangTagWithOutLangcode  = "CORRESPONDENCE_LANGUAGE&#x3a; ";
			int i = text.indexOf(correspondenceLangTagWithOutLangcode);
			// The language code is taken as the two characters right after the tag.
			language = text.substring(i + correspondenceLangTagWithOutLangcode.length(), i + correspondenceLangTagWithOutLangcode.length() + 2);
			String c = correspondenceLangTagWithOutLangcode + language + "&#xa;";
			if (text.contains(c)) {
				correspondenceLangTag = c;
				textWithoutLanguageTag = text.replaceAll(correspondenceLangTag, "");
			}
			// Triple line feeds are collapsed to one <BR/> before single ones are converted; in
			// the other order each would become three breaks.
			String textwithoutLanguageAndExtraSpacing = textWithoutLanguageTag.replaceAll("&#xa;&#xa;&#xa;", "<BR/>");
			return (textwithoutLanguageAndExtraSpacing.replaceAll("&#xa;", "<BR/>")) + correspondenceLangTag;
		}
		return text.replaceAll("&#xa;", "<BR/>");
	}
	/**
	 * To check the user/company who can see the item 
	 * @param currentUser GTPUser User who try to see
	 * @param item Audit audited action
	 * @return true if the current user may see the item
	 */
	private boolean canSeeAuditItem(GTPUser currentUser, Audit item) { 

		// check the company from which the audit has been made
		int itemId = 0;
		// A null audit or null company id leaves the id at 0, which the check below treats as
		// visible to everyone.
		if (item!=null && item.getCompany_id()!=null){
			itemId = item.getCompany_id().intValue();
		}

		// if connected company does not match audited company
		if(currentUser.getCompanyId()!=itemId && itemId != 0){
			boolean canSeeItem = false ;
			try {
				GTPCompany company = GTPSecurity.getCompany(currentUser.getCompany_abbv_name());
				CompanySet ownedbanks = GTPSecurity.getBranches(company);
				CompanySet ownedCustomers = GTPSecurity.getCustomers(company);
				CompanySet ownedCounterParty = GTPSecurity.getRelations(company);

				canSeeItem =(ownedbanks.contains(itemId)
						|| ownedCustomers.contains(itemId)
						|| ownedCounterParty.contains(itemId));

			} catch (GTPException e) {
				String error = "Audit Action Product, Timestamp/User:"
						+ item.getTimestamp() + "/"
						+ item.getUser_id();
				// On a lookup failure canSeeItem stays false, so the item is hidden.
				new GTPException(error, e);
			}
			return canSeeItem;
		}else
		return true;
	}
}
