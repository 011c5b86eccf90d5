package com.oblatro.portal.systemfeatures.bank.portlets;
import com.oblatro.portal.calendar.common.GTPCalendar;
import com.oblatro.portal.calendar.common.GTPDateType;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterDataSet;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanyComparator;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.rundata.GTPRunData;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;

// Handlers that build the bank authentication, bank permissions and bank calendar alert
// screens, each returning an XML-transformed element or an error element.
@SuppressWarnings({"rawtypes", "unchecked"})
public class BankSystemFeaturesPortlet extends ActionPortlet
{
	// This handler loads, or prepares, the bank admin account of a type "01" company owned by the
	// user's company and renders it through the password stylesheet.
	public ElementContainer modifyBankAuthentication(RunData data)
	{
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		Object[] args = { Localization.getGTPString(language, "FEATURES_USER"), Localization.getGTPString(language, "FEATURES_ACTION_UPDATE") };

		String adminLogin = DefaultResourceProvider.BANK_ADMIN_LOGIN;

		// Check if the system account operator still belongs to the bank
		String companyType = "01";
		String companyName = data.getParameters().getString("featureid", null);

		// Both the configured admin login and the featureid parameter are needed. A missing
		// featureid is reported as an identification failure.
		if (adminLogin == null || companyName == null)
		{
			return new GTPException(data, "Modify Bank Account").toECS(language, "FEATURES_IDENTIFY_KO", args);
		}

		GTPCompany updatedUserCompany = null;
		GTPUser updatedUser = null;

		try
		{
			updatedUserCompany = GTPSecurity.getCompany(companyName, companyType);

			// A null owner fails as well as a foreign one, so a bank without an owner can never be
			// edited here.
			if (updatedUserCompany.getOwner_id() == null || !updatedUserCompany.getOwner_id().equals(new Integer(user.getCompanyId())))
			{
				return new GTPException(data, "Modify Bank Authentication, company : " + user.getCompanyId()).toECS(language, "FEATURES_BELONG_KO", args);
			}

			// If no account exists under the bank admin login, an unsaved user is built and
			// prefilled from the company. Its creator fields record the current operator.
			if (GTPSecurity.accountExists(adminLogin, updatedUserCompany))
			{
				updatedUser = GTPSecurity.getUser(adminLogin, updatedUserCompany);
			}
			else
			{
				updatedUser = GTPSecurity.getUserInstance();
				updatedUser.setName(adminLogin);
				updatedUser.setCompany_abbv_name(updatedUserCompany.getAbbv_name());
				updatedUser.setCompanyId(updatedUserCompany.getIdAsInt());
				updatedUser.setCompanyType(updatedUserCompany.getType());
				updatedUser.setActvFlag("A");
				updatedUser.setFirst_name("administrator");
				updatedUser.setLast_name("administrator");
				updatedUser.setTime_zone(DefaultResourceProvider.TIMEZONE);

				if (updatedUserCompany.getBase_cur_code() != null)
				{
					updatedUser.setCur_code(updatedUserCompany.getBase_cur_code());
				}
				if (updatedUserCompany.getCountry() != null)
				{
					updatedUser.setCountry(updatedUserCompany.getCountry());
				}
				// Currency and country stay unset when the company lacks them, but language always
				// gets a value, falling back to the default language.
				if (updatedUserCompany.getLanguage() != null)
				{
					updatedUser.setLanguage(updatedUserCompany.getLanguage());
				}
				else
				{
					updatedUser.setLanguage(DefaultResourceProvider.LANGUAGE);
				}

				updatedUser.setCreatorLogin(user.getName());
				updatedUser.setCreatorCompany(user.getCompany());
				updatedUser.setCreatorId(user.getId());
			}

		}
		catch (Exception e)
		{
			return new GTPException(data, "Modify Bank Authentication", e).toECS(language, "FEATURES_IDENTIFY_KO", args);
		}

		// Build the XML document
		StringBuilder xmlResult = new StringBuilder();

		xmlResult.append("<static_user>");
		xmlResult.append(updatedUser.toXML(language));
		xmlResult.append("<company_type>").append("01").append("</company_type>");
		xmlResult.append("<static_bank>").append(updatedUserCompany.toXML(language)).append("</static_bank>");
		xmlResult.append("</static_user>");

		Map dic = new HashMap();
		dic.put("nextscreen", data.getScreen());
		dic.put("option", "BANK_AUTHENTICATION_MAINTENANCE");
		dic.put("rundata", data);
		// The audit context records the target user before the transform runs, so it is set even
		// when rendering fails.
		Audit.updateContext(data, updatedUser);
		try
		{
			// Dictionnary : add client security token
			dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), data));
			// Dictionnary : add Client Side Encryption Keys
			SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);
			// Transform
			String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(
					new StreamSource(new StringReader(xmlResult.toString())), PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_PASSWORD_URL), dic);
			// Return ECS
			return new ElementContainer(new ClearElement(content));
		}
		catch (Exception e)
		{
			// Log the exception and return an error message
			String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
			// The whole generated XML is attached to the logged error to give context.
			return new GTPException(data, "Change Password: " + context, e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
	}

	// This handler shows the roles a branch company holds next to the roles its owning bank could
	// still grant. It applies only to type "01" companies that are both owned by the user's
	// company and listed among its branches.
	public ElementContainer modifyBankPermissions(RunData data)
	{
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		Object[] args = { Localization.getGTPString(language, "FEATURES_CUSTOMER"), Localization.getGTPString(language, "FEATURES_ACTION_UPDATE") };

		String companyName = data.getParameters().getString("featureid", null);
		String companyType = "01";

		if (companyName == null)
		{
			return new GTPException(data, "Modify Bank Permissions").toECS(language, "FEATURES_IDENTIFY_KO", args);
		}

		GTPCompany updatedCompany = null;

		try
		{
			updatedCompany = GTPSecurity.getCompany(companyName, companyType);
		}
		catch (Exception e)
		{
			return new GTPException(data, "Modify Bank Permissions", e).toECS(language, "FEATURES_IDENTIFY_KO", args);
		}

		if (updatedCompany.getOwner_id() == null || !updatedCompany.getOwner_id().equals(new Integer(user.getCompanyId())))
		{
			return new GTPException(data, "Modify Bank Permissions, company : " + user.getCompanyId()).toECS(language, "FEATURES_BELONG_KO", args);
		}

		CompanyComparator comparator = new CompanyComparator();
		// The branch list is ordered by abbreviated name, descending.
		comparator.setAscending(false);
		comparator.setComparatorField("ABBV_NAME");
		CompanySet customers;
		GTPCompany currentBank;

		try
		{
			currentBank = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
			customers = GTPSecurity.getBranchList(currentBank, comparator);
		}
		catch (GTPException e)
		{
			return new GTPException(data, "Modify Bank Permissions, company : " + user.getCompanyId()).toECS(language, "FEATURES_BELONG_KO", args);
		}

		// The user's own bank is dropped from its branch list, so the check below rejects a
		// featureid naming the user's own bank. Only companies listed as its branches can be
		// edited.
		customers.remove(currentBank); // Remove the bank itself

		// Ensure that the selected customer belongs to the bank
		if (!customers.contains(updatedCompany))
		{
			return new GTPException(data, "Modify Bank Permissions, company : " + user.getCompanyId()).toECS(language, "FEATURES_BELONG_KO", args);
		}

		GTPRoleSet attachedRoleSet;
		GTPRoleSet potentialRoleSet;

		try
		{
			attachedRoleSet = GTPSecurity.getACL(updatedCompany).getRoles();
		}
		catch (GTPException gtpe)
		{
			return new GTPException(data, "Modify Bank Permissions, error getting ACL for " + user.getCompanyId(), gtpe).toECS(language, "FEATURES_IDENTIFY_KO", args);
		}
		try
		{
			// This is the same company as currentBank. The roles it holds bound what can be
			// granted, and any role not in its ACL never reaches either list.
			GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
			potentialRoleSet = GTPSecurity.getACL(currentCompany).getRoles();
		}
		catch (Exception e)
		{
			return new GTPException(data, "Modify Bank Permissions", e).toECS(language, "FEATURES_IDENTIFY_KO", args);
		}

		/* Build the XML document */
		GTPRole tmpRole;
		StringBuilder xmlResult = new StringBuilder();

		xmlResult.append("<roles_record>");
		xmlResult.append("<company_type>").append("01").append("</company_type>");
		// The stylesheet gets Y or N depending on whether the operator holds sy_manage_entity for
		// their entities.
		if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), "sy_manage_entity", ((GTPUser) data.getUser()).getEntities()))
		{
			xmlResult.append("<entity_role_access>").append("Y").append("</entity_role_access>");
		}
		else
		{
			xmlResult.append("<entity_role_access>").append("N").append("</entity_role_access>");
		}
		xmlResult.append("<static_bank>").append(updatedCompany.toXML(language)).append("</static_bank>");

		xmlResult.append("<group_record>");
		xmlResult.append("<group_abbv_name/>");
		xmlResult.append("<group_name/>");

		// Build avail_roles and existing_roles
		String roleName;
		StringBuilder attachedRoles = new StringBuilder("<existing_roles>");
		StringBuilder availableRoles = new StringBuilder("<avail_roles>");

		// roleNumber starts at the count of roles the target holds and drops by one for each of
		// them found in the user's company ACL. If the target holds 5 roles and 4 appear in the
		// potential set, 1 is left over, meaning that role is not granted to the owner company.
		int roleNumber = attachedRoleSet.size();
		for (Iterator roleItr = potentialRoleSet.elements(); roleItr.hasNext();)
		{
			tmpRole = (GTPRole) roleItr.next();
			roleName = tmpRole.getName();

			// remove from before calculations the role sy_bank_admin_user and sy_admin_user
			if ("sy_bank_admin_user".equals(roleName) || "sy_bank_group_admin_user".equals(roleName) || "sy_admin_user".equals(roleName))
			{
				if (attachedRoleSet.contains(tmpRole))
				{
					roleNumber--;
				}
			}
			else if (attachedRoleSet.contains(tmpRole))
			{
				attachedRoles.append(tmpRole.toXML());
				roleNumber--;
			}
			else
			{
				availableRoles.append(tmpRole.toXML());
			}
		}
		if (roleNumber != 0)
		{
			new GTPException(data, "Modify Bank's Permissions, Error: all roles don't belong to the owner company!");
		}
		attachedRoles.append("</existing_roles>");
		availableRoles.append("</avail_roles>");
		xmlResult.append(attachedRoles.toString());
		xmlResult.append(availableRoles.toString());
		xmlResult.append("</group_record>");
		xmlResult.append("</roles_record>");
		// End of roles part

		Map dic = new HashMap();
		dic.put("nextscreen", data.getScreen());
		dic.put("option", "BANK_PERMISSIONS_MAINTENANCE");
		dic.put("rundata", data);
		try
		{
			// Dictionnary : add client security token
			dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), data));
		}
		catch (GTPException e)
		{
			// A failure to create the token ends the request before any rendering or audit update.
			return e.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
		String operation = data.getParameters().getString("operation");
		// DISPLAY_FEATURES renders the same data in read-only mode. Any other operation value
		// leaves displaymode unset.
		if ("DISPLAY_FEATURES".equals(operation))
		{
			dic.put("displaymode", "view");
		}
		Audit.updateContext(data, updatedCompany);
		try
		{
			String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(
					new StreamSource(new StringReader(xmlResult.toString())), PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_DISPLAY_ROLE_URL), dic);
			return new ElementContainer(new ClearElement(content));
		}
		catch (Exception e)
		{
			// Log the exception and return an error message
			String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
			return new GTPException(data, "Modify Bank Permissions, " + context, e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
	}

	// This handler lists the calendar alerts stored for the target company, along with the dates
	// of each permitted product.
	public ElementContainer modifyCalendarAlert(RunData data)
	{
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		Object[] args = { Localization.getGTPString(language, "FEATURES_ALERT"), Localization.getGTPString(language, "FEATURES_ACTION_UPDATE") };

		String option = data.getParameters().getString("option");
		String companyName = null;
		String companyType = null;

		// Under BANK_ALERT_MAINTENANCE the target comes from the company parameter. It takes the
		// user's own company type when the name matches the user's company, otherwise "01". Any
		// other option always targets the user's own company.
		if ("BANK_ALERT_MAINTENANCE".equals(option))
		{
			// Get Bank Company name
			companyName = data.getParameters().getString("company", null);
			if (companyName == null)
			{
				return new GTPException(data, "Modify Bank Alerts").toECS(language, "FEATURES_IDENTIFY_KO", args);
			}
			if (user.getCompany().equals(companyName))
			{
				companyType = user.getCompanyType();
			}
			else
			{
				companyType = "01";
			}
		}
		else
		{
			companyName = user.getCompany();
			companyType = user.getCompanyType();
		}

		// Get all properties of Bank Company
		GTPCompany updatedCompany = null;
		try
		{
			updatedCompany = GTPSecurity.getCompany(companyName, companyType);
		}
		catch (Exception e)
		{
			return new GTPException(data, "Modify Alert", e).toECS(language, "FEATURES_IDENTIFY_KO", args);
		}

		// A company other than the user's own must be owned by the user's company
		if (!companyName.equals(user.getCompany()) && (updatedCompany.getOwner_id() == null || !updatedCompany.getOwner_id().equals(new Integer(user.getCompanyId()))))
		{
			return new GTPException(data, "Save Alert, company : " + companyName).toECS(language, "FEATURES_BELONG_KO", args);
		}

		/* Get the bank's calendar alert list */
		LargeParameterKey keys = new LargeParameterKey();
		// The same parameter id is passed to the stylesheet as parm_id, and the two must stay
		// equal.
		keys.setParm_id("P201");
		keys.setBrch_code("00001");
		keys.setCompany_id(updatedCompany.getIdAsInt());

		LargeParameterDataSet list = null;
		try
		{
			list = new LargeParameterDataSet(keys);
		}
		catch (GTPException gtpe)
		{
			return new GTPException(data, "Customer system Features, unable to retrieve your alerts", gtpe).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}

		/* Display the screen with the alerts if they exist */
		StringBuilder xmlResult = new StringBuilder();

		// Static Company
		xmlResult.append("<alert_records>");
		xmlResult.append("<static_company>");
		xmlResult.append(updatedCompany.toXML(language));
		xmlResult.append("</static_company>");

		// Get all main dates using GTPCalendar
		xmlResult.append("<main_dates>");
		// Product codes are collected separately and appended after the main dates
		StringBuilder availableProduct = new StringBuilder("<avail_products>");
		StringBuilder tempString = new StringBuilder();
		Iterator it = ProductFactory.getAvailableProductsIterator();
		while (it.hasNext())
		{
			String productCode = (String) it.next();
			// A product appears only if the company holds permission for it and the calendar
			// returns a list. A non-null empty list still adds its product code.
			if (GTPSecurityCheck.hasCompanyProductPermission(data, productCode))
			{
				List dates = GTPCalendar.getMainDates(productCode);
				if (dates != null)
				{
					for (Iterator ite = dates.iterator(); ite.hasNext();)
					{
						xmlResult.append(((GTPDateType) ite.next()).toXML());
					}
					availableProduct.append("<product_code>").append(productCode).append("</product_code>");
				}
			}
		}

		xmlResult.append("</main_dates>");
		// The available products follow main_dates as a sibling element, not inside it.
		xmlResult.append(availableProduct.toString()).append("</avail_products>");
		xmlResult.append(tempString.toString());

		// List of alerts
		Iterator iterator = list.iterator();
		LargeParameterData tmpData;
		while (iterator.hasNext())
		{
			tmpData = (LargeParameterData) iterator.next();
			for (Iterator ite = tmpData.getData().iterator(); ite.hasNext();)
			{
				String alertAddress = ((Map<String, String>) ite.next()).get("DATA_1");
				String childTnx = tmpData.getKeys().getKey("KEY_17");
				tmpData.getKeys().getKey("KEY_5");
				// Rows with no DATA_1, or with "**" there, produce no alert element.
				if (alertAddress != null && !"**".equals(alertAddress))
				{
					xmlResult.append("<alert>");
					// Every key value is HTML-encoded because it is written into XML text that is
					// later transformed.
					xmlResult.append("<address>").append(SecurityUtils.encodeHTML(alertAddress)).append("</address>");
					xmlResult.append("<alertlanguage>").append(SecurityUtils.encodeHTML(tmpData.getKeys().getKey("KEY_5"))).append("</alertlanguage>");
					xmlResult.append("<alert_type>").append(SecurityUtils.encodeHTML(tmpData.getKeys().getKey("KEY_1"))).append("</alert_type>");
					xmlResult.append("<prod_code>").append(SecurityUtils.encodeHTML(tmpData.getKeys().getKey("KEY_2"))).append("</prod_code>");
					xmlResult.append("<customer_abbv_name>").append(SecurityUtils.encodeHTML(tmpData.getKeys().getKey("KEY_11"))).append("</customer_abbv_name>");
					xmlResult.append("<sub_prod_code>").append(SecurityUtils.encodeHTML(tmpData.getKeys().getKey("KEY_16"))).append("</sub_prod_code>");
					// When KEY_17 is "**" the date code is KEY_3 alone. Otherwise it becomes
					// KEY_17 + "@" + KEY_3, for example "A" and "B" give "A@B".
					xmlResult.append("<date_code>").append(
							SecurityUtils.encodeHTML((StringUtils.equals(childTnx, "**") ? "" : childTnx + "@") + tmpData.getKeys().getKey("KEY_3"))).append("</date_code>");
					xmlResult.append("<issuer_abbv_name>").append(SecurityUtils.encodeHTML(tmpData.getKeys().getKey("KEY_4"))).append("</issuer_abbv_name>");
					String key7Value = tmpData.getKeys().getKey("KEY_7");
					// "**" in KEY_7 is shown as an empty offset. KEY_7 must not be null, since
					// equalsIgnoreCase is called on it.
					key7Value = key7Value.equalsIgnoreCase("**") ? "" : key7Value;
					xmlResult.append("<offset>").append(SecurityUtils.encodeHTML(key7Value)).append("</offset>");
					xmlResult.append("<offsetsign>").append(SecurityUtils.encodeHTML(tmpData.getKeys().getKey("KEY_8"))).append("</offsetsign>");
					xmlResult.append("</alert>");
				}
			}
		}

		xmlResult.append("</alert_records>");
		Map dic = new HashMap();
		dic.put("nextscreen", data.getScreen());
		dic.put("option", option);
		dic.put("parm_id", "P201");
		dic.put("rundata", data);
		try
		{
			// The languages document lets the stylesheet offer the alert language choices.
			dic.put("languages", DefaultResourceProvider.getLanguagesAsDocument());
			// Dictionnary : add client security token
			dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), data));
			// Dictionnary : add Client Side Encryption Keys
			SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);
		}
		catch (GTPException e)
		{
			return e.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
		// For alerts the audit context is the alert list, not the company.
		Audit.updateContext(data, list);
		try
		{
			String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(
					new StreamSource(new StringReader(xmlResult.toString())), PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_ALERT_CALENDAR_URL), dic);
			return new ElementContainer(new ClearElement(content));
		}
		catch (Exception e)
		{
			// Log the exception and return an error message
			String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
			String error = "Change Calendar Alert: " + context;
			return new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}

	}



}
