package com.oblatro.portal.systemfeatures.bank.portlets;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanyComparator;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.customerreference.CustomerReferenceValidationManager;
import com.oblatro.portal.services.resources.PortalResources;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.xml.transform.stream.StreamSource;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;

/**
 * Portlet actions that let a bank user maintain a customer company. Each action builds an XML
 * document, renders it through the XSLT service, and returns the result. Every failure is returned
 * as a localized error element rather than thrown.
 */
public class BankSystemFeaturesPortlet extends ActionPortlet 
{

	/**
	 * Shows the customer's roles split into attached and available, both drawn from the bank's own
	 * ACL. The owner check applies only to MODIFY_FEATURES. Display still requires the customer to
	 * be among the bank's customers or relations.
	 */
	public ElementContainer modifyCustomerPermissions(RunData data)
	{
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		GTPCompany updatedCompany;
		Object[] args = {Localization.getGTPString(language, "FEATURES_CUSTOMER"), Localization.getGTPString(language, "FEATURES_ACTION_UPDATE")};
		
		// For this screen featureid carries the customer company name, looked up with company type
		// "03".
		String companyName = (String) data.getParameters().getString("featureid", null);
		String companyType = "03";
		
		if (companyName == null)
		{
			return new GTPException(data, "Modify Customer Permissions").toECS(language, "FEATURES_IDENTIFY_KO", args);
		}
		
		try
		{		
			updatedCompany = GTPSecurity.getCompany(companyName, companyType);
		}
		catch (Exception e)
		{
			return new GTPException(data, "Modify Customer Permissions", e).toECS(language, "FEATURES_IDENTIFY_KO", args);
		}
		
		//Verify that CompanyId's owner is loggedin company
		if (((updatedCompany.getOwner_id() == null || !updatedCompany.getOwner_id().equals(new Integer(user.getCompanyId()))) &&
				data.getParameters().getString("operation").equals("MODIFY_FEATURES")))
		{
			return new GTPException(data, "Modify Customer Permissions, company : " + user.getCompanyId()).toECS(language, "FEATURES_BELONG_KO", args);
		}
		
		GTPCompany currentUserCompany;
		CompanySet customers;

		// Get the customers from Bank
		CompanySet  companies;
		// Descending by abbreviated name; this is the order in which both lists are fetched.
		CompanyComparator comparator = new CompanyComparator(); 
		comparator.setAscending(false);
		comparator.setComparatorField("ABBV_NAME"); 
		try
		{
			currentUserCompany = (GTPCompany)GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
			companies = (CompanySet)GTPSecurity.getCustomerList(currentUserCompany, comparator);
			customers = (CompanySet)GTPSecurity.getRelationList(currentUserCompany, comparator);								
			// Customers and relations are merged into one set so a single membership test covers
			// both kinds of link.
			customers.add(companies);
		}
		catch (GTPException e)
		{
			return new GTPException(data, new StringBuilder("Modify Company Permissions, company : ").append(user.getCompanyId()).toString()).toECS(language, "FEATURES_BELONG_KO", args);
		}
		
		//The bank can access only to features concerning his company !!
		customers.remove(currentUserCompany);
		
		if(!customers.contains(updatedCompany))
		{
			return new GTPException(data, new StringBuilder("Modify Bank Permissions, company : ").append(user.getCompanyId()).toString()).toECS(language, "FEATURES_BELONG_KO", args);
		}
				
		GTPRoleSet attachedRoleSet;
		
		try
		{
			attachedRoleSet = GTPSecurity.getACL(updatedCompany).getRoles();
			
		}
		catch (GTPException gtpe)
		{
			return new GTPException(data, new StringBuilder("Modify Customer Permissions, error getting ACL for ").append(user.getCompanyId()).toString(), gtpe).toECS(language, "FEATURES_IDENTIFY_KO", args);
		}
		
		GTPRoleSet potentialRoleSet;
		
		try
		{
			potentialRoleSet = GTPSecurity.getACL(currentUserCompany).getRoles();
		}
		catch (Exception e)
		{
			return new GTPException(data, "Modify Customer Permissions", e).toECS(language, "FEATURES_IDENTIFY_KO", args);
		}
		
		StringBuilder xmlResult = new StringBuilder();
		xmlResult.append("<roles_record>");
		xmlResult.append("<company_type>").append(companyType).append("</company_type>");
		xmlResult.append("<static_company>").append(updatedCompany.toXML(language)).append("</static_company>");
		xmlResult.append("<group_record>");
		xmlResult.append("<group_abbv_name/>");
		xmlResult.append("<group_name/>");
		// Starts at the number of roles attached to the customer and drops by one for each of them
		// found in the bank's own ACL, admin roles included. Example: 5 attached roles, 3 matched
		// as ordinary roles and 1 as an admin role leaves 1, meaning one attached role is outside
		// the bank's ACL.
		int roleNumber = attachedRoleSet.size();
		StringBuilder attachedRoles = new StringBuilder("<existing_roles>");
		StringBuilder availableRoles = new StringBuilder("<avail_roles>");
		Iterator roleItr = potentialRoleSet.elements();
		while (roleItr.hasNext())
		{
			GTPRole tmpRole = (GTPRole)roleItr.next();
			String roleName = tmpRole.getName();
	    	//Verify the role is not one of the admin roles
	    	if("sy_bank_admin_user".equals(roleName) || 
		    			"sy_bank_group_admin_user".equals(roleName) || 
		    			"sy_admin_user".equals(roleName))
		    {
		    			//Decrement the number of roles (but keep the datas to check the ACL of the bank is correct)
		    			if(attachedRoleSet.contains(tmpRole)){roleNumber--;}
		    			continue; //Don't use this role for the Bank
		    }
			// A bank role the customer already holds goes to existing_roles; any other goes to
			// avail_roles.
			if (attachedRoleSet.contains(tmpRole))
			{
				attachedRoles.append(tmpRole.toXML());
				roleNumber--;
			}
			else 
			{
				availableRoles.append(tmpRole.toXML());
			}
		}
		if(roleNumber!=0) 
		{
			new GTPException(data, "Modify Customer(/Bank)'s Permissions, Error: all roles don't belong to the owner company!");
		}
		attachedRoles.append("</existing_roles>");
		availableRoles.append("</avail_roles>");
		xmlResult.append(attachedRoles.toString());
		xmlResult.append(availableRoles.toString());
		xmlResult.append("</group_record>");
		xmlResult.append("</roles_record>");
		
		Map dic = new HashMap();
		dic.put("nextscreen", data.getScreen());
		dic.put("option", "CUSTOMER_PERMISSIONS_MAINTENANCE");
		dic.put("rundata", data);
		
		// Only DISPLAY_FEATURES switches the stylesheet to read-only view; any other operation
		// renders the editable form.
		if (data.getParameters().getString("operation").equals("DISPLAY_FEATURES"))
		{
			dic.put("displaymode", "view");
		}
		Audit.updateContext(data, updatedCompany);
		String content = null;
		try
		{
			// The token is keyed on the logged-in user's company abbreviation followed by the user
			// id. String.valueOf turns a null abbreviation into "null" instead of failing.
			dic.put("token", SecurityUtils.generateSecurityToken(new StringBuilder(String.valueOf(user.getCompany_abbv_name())).append(user.getIdAsString()).toString(), data) );
			XSLTService xsltService = (XSLTService)TurbineServices.getInstance().getService("XSLTService");
			content = xsltService.transform(new StreamSource(new StringReader(xmlResult.toString())), PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_ROLE_URL), dic);
		}
		catch (Exception e)
		{
			// The XML built so far is attached to the error to help trace what failed to render.
			String context = (xmlResult.length() == 0)?"??":xmlResult.toString();
			return new GTPException(data, new StringBuilder("Modify Customer Permissions, ").append(context).toString(), e).toECS(language, "ERROR_MSG_GLOGAL_FORM");		
		}

		return new ElementContainer(new ClearElement(content));
	}
	
	/**
	 * Lists the customer's references grouped by each bank it is related to. Unlike the
	 * permissions screen, ownership is required for every operation, display included.
	 */
	public ElementContainer modifyCustomerReferences(RunData data)
	{
		//User data
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		StringBuilder xmlResult = new StringBuilder();
		
		//Default error message objects to display
		Object[] args = {Localization.getGTPString(language, "FEATURES_CUSTOMER"), Localization.getGTPString(language, "FEATURES_ACTION_UPDATE")};
		
		//Id of the company who have to be maintained
		String companyName = (String) data.getParameters().getString("featureid", null);
		String companyType = "03";
		GTPCompany updatedCompany;
		
		if (companyName == null)
		{
			return new GTPException(data, "Modify Customer References").toECS(language, "FEATURES_IDENTIFY_KO", args);
		}
		
		try
		{		
			updatedCompany = GTPSecurity.getCompany(companyName, companyType);
		} 
		catch (GTPException gtpException)
		{
			return new GTPException(data, "Modify Customer References", gtpException).toECS(language, "FEATURES_ACTION_KO", args);
		}
		
		//Verify that CompanyId's owner is loggedin company
		if (updatedCompany.getOwner_id() == null || !updatedCompany.getOwner_id().equals(new Integer(user.getCompanyId())))
		{
			return new GTPException(data, "Modify Customer References, company : " + user.getCompanyId()).toECS(language, "FEATURES_BELONG_KO", args);
		}
		
		CompanySet bankAttached;
		CustomerReferenceSet customerReferences;
		
		try 
		{
			bankAttached = (CompanySet) GTPSecurity.getRelations(updatedCompany);
			customerReferences = (CustomerReferenceSet) GTPSecurity.getReferences(updatedCompany);
		}
		catch (GTPException gtpException)
		{
			return new GTPException(data, "Modify Customer References", gtpException).toECS(language, "FEATURES_ACTION_KO", args);
		}
		
		//Create the xml flow.
		xmlResult.append("<references_record>");
		xmlResult.append("<company_type>").append("01").append("</company_type>");
		xmlResult.append("<static_company>");
		xmlResult.append(updatedCompany.toXML(language));
		xmlResult.append("</static_company>");
		try
		{
			Iterator iterator = bankAttached.elements();
			while (iterator.hasNext())
			{
				xmlResult.append("<bank>");
				GTPCompany bank = (GTPCompany) iterator.next();
				xmlResult.append(bank.toXML(language));
				// Only the references for this bank's abbreviated name are written inside its bank
				// element.
				xmlResult.append(customerReferences.toXML(language, bank.getAbbv_name()));
				xmlResult.append("</bank>");
			}
			xmlResult.append("</references_record>");
			String stylesheetUrl = URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMERREFERENCE_URL;

			Map dic = new HashMap();
			dic.put("rundata", data);
			// Passed as the strings "true"/"false" because the stylesheet parameter is text.
			dic.put("customerDetailsEnabled", CustomerReferenceValidationManager.isEnabled()? "true" : "false");
			if ("DISPLAY_FEATURES".equals(data.getParameters().getString("operation")))
				dic.put("displaymode", "view");
			XSLTService xsltService = (XSLTService)TurbineServices.getInstance().getService("XSLTService");
			String content = xsltService.transform(new StreamSource(new StringReader(xmlResult.toString())), PortalResources.getResource(stylesheetUrl), dic);
			// Here the audit context is set only after a successful transform, so a failed render
			// leaves it unchanged.
			Audit.updateContext(data, updatedCompany);

			return new ElementContainer(new ClearElement(content));
		}
		catch (GTPException gtpException)
		{
			String context = (xmlResult.length() == 0)?"??":xmlResult.toString();
			return new GTPException(data, new StringBuilder().append("Modify Customer References, ").append(context).toString(), gtpException).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
		catch (Exception e)
		{
			String context = (xmlResult.length() == 0)?"??":xmlResult.toString();
			return new GTPException(data, new StringBuilder().append("Modify Customer References, ").append(context).toString(), e).toECS(language, "ERROR_MSG_GLOGAL_FORM");		
		}
		
	}
	
	/**
	 * Needs both the login name (featureid) and the company. The user's company must be owned by
	 * the logged-in company, compared as int against the owner id.
	 */
	public ElementContainer modifyCustomerUserAuthentication(RunData data)
	{
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		GTPCompany updatedUserCompany;
		GTPUser updatedUser;
		Object[] args = {Localization.getGTPString(language, "FEATURES_USER"), Localization.getGTPString(language, "FEATURES_ACTION_UPDATE")};
		
		String loginName = (String) data.getParameters().getString("featureid", null);
		String companyType = "03";
		String companyName = (String) data.getParameters().getString("company", null);
		
		if (loginName == null || companyName == null)
		{
			return new GTPException(data, "Modify Customer User Authentication").toECS(language, "FEATURES_IDENTIFY_KO", args);
		}
		
		try
		{
			updatedUserCompany = (GTPCompany)GTPSecurity.getCompany(companyName, companyType);
			updatedUser = (GTPUser)GTPSecurity.getUser(loginName, updatedUserCompany);
		}
		catch (Exception e)
		{
			return new GTPException(data, "Modify Customer User Authentication", e).toECS(language, "FEATURES_IDENTIFY_KO", args);
		}
		
		//Verify that CompanyId's owner is loggedin company
		if (updatedUserCompany == null || updatedUserCompany.getOwner_id() == null
				|| user.getCompanyId() != updatedUserCompany.getOwner_id().intValue())
		{
			return new GTPException(data, "Modify Customer User Authentication, company : " + companyName + ".").toECS(language, "FEATURES_BELONG_KO", args);
		}
		StringBuilder xmlResult = new StringBuilder();
		xmlResult.append("<static_user>");
		xmlResult.append(updatedUser.toXML(language));
		xmlResult.append("<company_type>").append(companyType).append("</company_type>");
		xmlResult.append("<static_company>").append(updatedUserCompany.toXML(language)).append("</static_company>");
		xmlResult.append("</static_user>");
		
		Map  dic = new HashMap();
		dic.put("nextscreen", data.getScreen());
		dic.put("option", "CUSTOMER_USER_AUTHENTICATION_MAINTENANCE");
		dic.put("rundata", data);
		// Audit context is set before the transform, so it is updated even if rendering fails.
		Audit.updateContext(data, updatedUser);
		
		String stylesheet = URLAliasesResourceProvider.STYLESHEET_SY_PASSWORD_URL;
		
		String content = null;
		try
		{
			dic.put("token", SecurityUtils.generateSecurityToken(new StringBuilder(String.valueOf(user.getCompany_abbv_name())).append(user.getIdAsString()).toString(), data));
			XSLTService xsltService = (XSLTService)(TurbineServices.getInstance().getService("XSLTService"));
			content = xsltService.transform(new StreamSource(new StringReader(xmlResult.toString())), PortalResources.getResource(stylesheet), dic);

		}
		catch (Exception e)
		{
			String context = (xmlResult.length() == 0)?"??":xmlResult.toString();
			return new GTPException(data, new StringBuilder("Modify Customer User Authentication: ").append(context).toString(), e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
		
		return new ElementContainer(new ClearElement(content));
	}
	

	/**
	 * The company defaults to the logged-in user's own company. Access is granted either when that
	 * company is owned by the logged-in company or when it is the logged-in company itself.
	 */
	public ElementContainer modifyCustomerUserEntities(RunData data)
	{
		GTPUser currentUser = (GTPUser) data.getUser();
		String language = currentUser.getLanguage();
		String option = (String) data.getParameters().getString("option");
		String operation = (String) data.getParameters().getString("operation");
		
		Object[] args = {Localization.getGTPString(language, "FEATURES_USER"), Localization.getGTPString(language, "FEATURES_ACTION_UPDATE")};
		String loginId = (String) data.getParameters().getString("featureid", null);
		String company = (String) data.getParameters().getString("company", currentUser.getCompany());
		GTPCompany currentCompany;
		GTPUser updatedUser;

		if (loginId == null || company == null)
		{
			return new GTPException(data, "Modify Permissions").toECS(language, "FEATURES_IDENTIFY_KO", args);
		}
		try
		{
			currentCompany = (GTPCompany) GTPSecurity.getCompany(company, "03");
			updatedUser = (GTPUser)GTPSecurity.getUser(loginId, currentCompany);
		}
		catch (Exception e)
		{
			return new GTPException(data, "Modify User's Entities", e).toECS(language, "FEATURES_IDENTIFY_KO", args);
		}
		
		//Verify that CompanyId's owner is loggedin company
		if (currentCompany == null
				|| ((currentCompany.getOwner_id() == null || currentUser.getCompanyId() != currentCompany.getOwner_id().intValue())
						&& !Integer.toString(currentUser.getCompanyId()).equals(currentCompany.getIdAsString())))
		{
			return new GTPException(data, "Modify User's Entities, company : " + company + ".").toECS(language, "FEATURES_BELONG_KO", args);
		}

		List companyEntities;
		List userEntities;
		try
		{
			// Available entities come from the selected company. Assigned entities come from the
			// user's own company id and login, so both lists refer to the same user.
			companyEntities = Entity.retrieveFromCompany(currentCompany.getIdAsString());
			userEntities = Entity.retrieveFromUser(Integer.toString(updatedUser.getCompanyId()), loginId);
		}
		catch (GTPException gtpException)
		{
			return new GTPException(data, "Modify User's entities, Unable to retrieve the list of entities", gtpException).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
		
		StringBuilder xmlResult = new StringBuilder();
		xmlResult.append("<user_entities_record>");
		xmlResult.append("<company_type>").append("03").append("</company_type>");
		xmlResult.append("<static_user>");
		xmlResult.append(updatedUser.toXML(language));
		xmlResult.append("</static_user>");
		xmlResult.append("<avail_entities>");
		// Create XML from user available entities
		Iterator ite = companyEntities.iterator();
		// Each entity is wrapped in its own entity element under avail_entities, and the same
		// shape is used for the assigned list.
		while (ite.hasNext())
		{
			Entity entity = (Entity)ite.next();
			xmlResult.append("<entity>");
			xmlResult.append(entity.toXML(language));
			xmlResult.append("</entity>");
		}
		xmlResult.append("</avail_entities>");
		xmlResult.append("<entities>");
		// Create XML from current user entities
		ite = userEntities.iterator();
		while (ite.hasNext())
		{
			Entity entity = (Entity)ite.next();
			xmlResult.append("<entity>");
			xmlResult.append(entity.toXML(language));
			xmlResult.append("</entity>");
		}
		xmlResult.append("</entities>");
		xmlResult.append("</user_entities_record>");

		try
		{
			Map dic = new HashMap();
			dic.put("nextscreen", data.getScreen());
			// The option is passed through from the request, unlike the other screens, which set a
			// fixed value.
			dic.put("option", option);
			dic.put("rundata", data);
			dic.put("company", company);
			if ("DISPLAY_FEATURES".equals(operation))
			{
				dic.put("displaymode", "view");
			}
			Audit.updateContext(data, updatedUser);
			XSLTService xsltService = (XSLTService)TurbineServices.getInstance().getService("XSLTService");
			String content = xsltService.transform(new StreamSource(new StringReader(xmlResult.toString())), PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_DISPLAY_USER_ENTITY_URL), dic);
			return new ElementContainer(new ClearElement(content));
		}
		catch (Exception te)
		{
			String context = (xmlResult.length() == 0) ? "??" : xmlResult.toString();
			String error = new StringBuilder("Modify User Entities, ").append(context).toString();
			return new GTPException(data, error, te).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}		
	}

}
