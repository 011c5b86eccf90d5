package com.oblatro.portal.systemfeatures.bank.portlets;

import com.oblatro.portal.channel.common.GTPChannel;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationFile;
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
 * Bank-side actions that render maintenance screens for customer companies. Each action builds an
 * XML document, transforms it with a stylesheet and returns the result. Most failures are turned
 * into an error container through toECS instead of being thrown.
 */
public class BankSystemFeaturesPortlet extends ActionPortlet {

	@Deprecated
	public ElementContainer modifyCustomerAccount(RunData data) {
		//guarantee to always return a valid ElementContainer
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		StringBuilder xmlResult = new StringBuilder();
		Object[] args =  {	Localization.getGTPString(language, "FEATURES_CUSTOMER"),
							Localization.getGTPString(language, "FEATURES_ACTION_UPDATE")	};

		// Retrieve the company to modify
		String companyName = data.getParameters().getString("featureid", null);
		// The company is always looked up with type "03", whatever the caller's own type.
		String companyType = "03";

		// If the given current company is null, it is not possible to show the account page, so the action fails
		if (companyName == null) {
			// Without featureid no company can be resolved, so an error container is returned
			// instead of the form.
			return new GTPException(data, "Modify Customer Account")
						.toECS(language, "FEATURES_IDENTIFY_KO", args);
		}
		else {
	    // GTPSecurity.getCompany() throws a GTPException when the given company does not exist in the security engine.
	    // Therefore, if the given company does not exist in the security engine, the following method call throws
	    // a GTPException that will be caught just below.
			GTPCompany updatedCompany = null;
			try {
				updatedCompany = GTPSecurity.getCompany(companyName, companyType);
			}
			catch (Exception e) {
				return new GTPException(data, "Modify Customer Account", e)
							.toECS(language, "FEATURES_IDENTIFY_KO", args);
			}

			// Check the given bank id belongs to the caller company
			if (updatedCompany.getOwner_id() == null || !updatedCompany.getOwner_id().equals(new Integer(user.getCompanyId()))) {
				// Reject when the edited company has no owner or is not owned by the caller's
				// company. This runs before any XML is built, so the page is never rendered for a
				// company owned elsewhere.
				return new GTPException( data, "Modify Customer Account, company : " + user.getCompanyId())
							.toECS(language, "FEATURES_BELONG_KO", args);
			}

			// The inner channel block catches only GTPException. Any other exception, such as a
			// null owner id on the caller's company, reaches the generic catch at the end and
			// yields ERROR_MSG_GLOGAL_FORM.
			try {
					// Add the customer XML
					xmlResult.append("<static_company>");
					xmlResult.append(updatedCompany.toXML(language));

					/* ---------------------------------*
					 * Channels
					 * ---------------------------------*/
					try {
					  // display all GTPChannel type channels
			      List<String[]> channels = GTPChannel.getChannels(user.getCompanyId());

			      // retrieve the owner company on the bank side
			      GTPCompany currentCompany = GTPSecurity.getCompany(((GTPUser)data.getUser()).getCompany(),((GTPUser)data.getUser()).getCompanyType());
			      // add the channels of the owner of the current company as well
			      channels.addAll(GTPChannel.getChannels(currentCompany.getOwner_id().intValue()));

			      // get the selected channel for the updated company
			      List selectedChannels = GTPChannel.getSelectedChannel(updatedCompany.getIdAsInt());

			      // build the channel list, flagging the selected ones
			      Iterator<String[]> chanIter = channels.iterator();
			      // Channels of the caller's company come first, followed by those of that
			      // company's owner. An entry is flagged selected when its id (element 0) is among
			      // the edited company's selected channels. Elements 1 and 2 are read as name and
			      // type.
			      while (chanIter.hasNext()){
			        String[] channel = chanIter.next();
			        if (selectedChannels.contains(channel[0])) {
			        	xmlResult.append("<channel selected=\"true\">")
			        	.append("<id>").append(channel[0]).append("</id>")
								.append("<name>").append(SecurityUtils.encodeHTML(channel[1])).append("</name>")
								.append("<type>").append(channel[2]).append("</type>")
							.append("</channel>");
			        } else {
			        	xmlResult.append("<channel>")
			        	.append("<id>").append(channel[0]).append("</id>")
								.append("<name>").append(SecurityUtils.encodeHTML(channel[1])).append("</name>")
							.append("<type>").append(channel[2]).append("</type>")
		     			.append("</channel>");
			        }
			      }
					}
					catch (GTPException gtpException) {
						// Display error message
						return new GTPException(data, "Get internal channel names error:", gtpException)
									.toECS(language, "ERROR_MSG_COMPANY_RETRIEVE");
					}

					// Flag whether the customer administrator already holds the global admin role
					xmlResult.append("<create_admin>");
					// create_admin is "Y" only when the customer administrator account exists and
					// holds sy_admin_user in the "global" scope. A missing account gives "N".
					if(GTPSecurity.accountExists(DefaultResourceProvider.CUSTOMER_ADMIN_LOGIN, updatedCompany)) {
						// Gets its JurisdictionSet --> will contains all the roles related to the given user
						GTPUser customerAdmin = GTPSecurity.getUser(DefaultResourceProvider.CUSTOMER_ADMIN_LOGIN, updatedCompany);
						GTPAccessControlList adminJurisdiction	= GTPSecurity.getACL(customerAdmin);
						if (!adminJurisdiction.hasRole("sy_admin_user", "global")) {
							xmlResult.append("N");
						}
						else{
							xmlResult.append("Y");
						}
					}
					else{
						xmlResult.append("N");
					}
					xmlResult.append("</create_admin>");

					xmlResult.append("</static_company>");
					Map dic = new HashMap();
					// These entries reach the stylesheet as parameters alongside the XML.
					dic.put("nextscreen", data.getScreen());
					dic.put("option", "CUSTOMER_ACCOUNT_MAINTENANCE");
					dic.put("rundata", data);
					
					try {
						// Add document "languages"
						dic.put("languages", DefaultResourceProvider.getLanguagesAsDocument());
						// The token is keyed on the edited company. For example, abbreviated name
						// "ABC" and id "42" give "ABC42". The other actions key it on the caller
						// instead.
						dic.put("token", SecurityUtils.generateSecurityToken(updatedCompany.getAbbv_name() + updatedCompany.getIdAsString(), data));
						dic.put("isCounterparty", GTPSecurity.isCounterparty(updatedCompany));
					}
					catch (GTPException e) {
						return e.toECS(language, "ERROR_MSG_GLOGAL_FORM");
					}

					Audit.updateContext(data, updatedCompany);
				
					String content = ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).transform(
						new StreamSource(new StringReader(xmlResult.toString())),
						PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_DISPLAY_COMPANY_URL),
						dic);

					return new ElementContainer(new ClearElement(content));
			}
			catch (GTPException gtpException) {
				return new GTPException(data, "Modify Customer Account", gtpException)
							.toECS(language, "FEATURES_ACTION_KO", args);
			}
			catch (Exception te) {
				// The XML built so far goes into the error context, and "??" marks an empty
				// buffer.
				String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
				return new GTPException(data, "Modify Customer Account, " + context, te)
							.toECS(language, "ERROR_MSG_GLOGAL_FORM");
			}
		}
	}

	public ElementContainer modifyCustomerAuthentication(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		Object args [] =  {	Localization.getGTPString(language, "FEATURES_USER"),
							Localization.getGTPString(language, "FEATURES_PASSWORD")	};
		
		// Retrieve the company to modify
		String adminLogin = DefaultResourceProvider.CUSTOMER_ADMIN_LOGIN;
		String companyName = data.getParameters().getString("featureid", null);
		String companyType = "03";

		// If the given current company is null, it is not possible to show the account page, so the action fails
		if (adminLogin == null || companyName == null) {
			return new GTPException(data, "Modify Customer Authentication")
						.toECS(language, "FEATURES_IDENTIFY_KO", args);
		}

		// Retrieve the internal company, to which the user belongs, and the user
		GTPUser updatedUser = null;
		GTPCompany updatedUserCompany = null;
		try {
// GTPSecurity.getCompany() throws a GTPException when the given company does not exist in the security engine.
// Therefore, if the given company does not exist in the security engine, the following method call throws
// a GTPException that will be caught just below.
			updatedUserCompany = GTPSecurity.getCompany(companyName, companyType);
			// Check at first if the given user belongs to a customer of the owner bank
			GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
			CompanySet customers = GTPSecurity.getCustomers(currentCompany);

			// The edited company must be one of the customers of the caller's own company. Unlike
			// the other failures, this exception is built without the request data.
			if (!customers.contains(updatedUserCompany)) {
				return new GTPException("Modify Customer Authentication")
							.toECS(language, "FEATURES_IDENTIFY_KO", args);
			}

			// An existing administrator account is loaded. Otherwise a new user instance is filled
			// in for the form, taking language, currency and country from the company. Language
			// falls back to the default, while currency and country stay unset when the company
			// has none.
			if (GTPSecurity.accountExists(adminLogin, updatedUserCompany)) {
				updatedUser = GTPSecurity.getUser(adminLogin, updatedUserCompany);
			}
			else {
				updatedUser = GTPSecurity.getUserInstance();
				String name = adminLogin;
				updatedUser.setName(name);
				
				updatedUser.setCompany_abbv_name(updatedUserCompany.getAbbv_name());
				updatedUser.setCompanyId(updatedUserCompany.getIdAsInt());
				updatedUser.setCompanyType(updatedUserCompany.getType());
				updatedUser.setActvFlag("A");
				updatedUser.setFirst_name("administrator");
				updatedUser.setLast_name("administrator");
				updatedUser.setTime_zone(DefaultResourceProvider.TIMEZONE);
				// Be sure to introduce a language to the user (use default language if none)
				if (updatedUserCompany.getLanguage() != null) {
					updatedUser.setLanguage(updatedUserCompany.getLanguage());
				}
				else {
					updatedUser.setLanguage(DefaultResourceProvider.LANGUAGE);
				}
				// Be sure to introduce a currency and country to the user
				if (updatedUserCompany.getBase_cur_code() != null) {
					updatedUser.setCur_code(updatedUserCompany.getBase_cur_code());
				}
				if (updatedUserCompany.getCountry() != null) {
					updatedUser.setCountry(updatedUserCompany.getCountry());
				}

				// Fill the user-creator fields
				updatedUser.setCreatorLogin(user.getName());
				updatedUser.setCreatorCompany(user.getCompany());
				updatedUser.setCreatorId(user.getId());
			}
		}
		catch (Exception e) {
			return new GTPException(data, "Modify Customer Authentication", e)
						.toECS(language, "FEATURES_IDENTIFY_KO", args);
		}

		// Every failure above returns early, so both the user and its company are non-null from
		// here on.
		StringBuilder xmlResult = new StringBuilder();
		xmlResult.append("<static_user>");
		xmlResult.append(updatedUser.toXML(language));
		xmlResult.append("<company_type>").append(companyType).append("</company_type>");
		xmlResult.append("<static_company>").append(updatedUserCompany.toXML(language)).append("</static_company>");
		xmlResult.append("</static_user>");

		Map dic = new HashMap();
		dic.put("nextscreen", data.getScreen());
		dic.put("option", "CUSTOMER_AUTHENTICATION_MAINTENANCE");
		dic.put("rundata", data);

		// The audit context is the user, which may be the newly built instance when no
		// administrator account exists yet.
		Audit.updateContext(data, updatedUser);
		try {
			// The token is keyed on the caller, not on the edited user or company: the abbreviated
			// company name followed by the user id string.
			dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), data));

			String content = ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).transform(
				new StreamSource(new StringReader(xmlResult.toString())),
				PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_PASSWORD_URL),
				dic);
			return new ElementContainer(new ClearElement(content));
		}
		catch (Exception e) {
			String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
			return new GTPException(data, "Change Password: " + context, e)
						.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
	}

	public ElementContainer modifyCustomerAuthorisation(RunData data) {
		GTPUser user = (GTPUser) data.getUser ();
		String language = user.getLanguage ();
		String option = data.getParameters().getString ("option");
		String featureId = data.getParameters().getString ("featureid");
		Object args [] =  {	Localization.getGTPString(language, "FEATURES_AUTHORISATION"),
							Localization.getGTPString(language, "FEATURES_ACTION_UPDATE")	};
		
		// Retrieve the company to modify
		String companyName = data.getParameters().getString("company", null);
		String companyType;

		// If the given current company is null, it is not possible to show the account page, so the action fails
		if (companyName == null) {
			return new GTPException(data, "Modify Customer Authorisation")
						.toECS(language, "FEATURES_IDENTIFY_KO", args);
		}

		// When the caller edits its own company, its own company type is used and the ownership
		// check below is skipped. Any other name is looked up as type "03" and must be owned by
		// the caller.
		if (user.getCompany ().equals (companyName)) {
			companyType = user.getCompanyType();
		}
		else {
			companyType = "03";
		}

		// GTPSecurity.getCompany() throws a GTPException when the given company does not exist in the security engine.
		// Therefore, if the given company does not exist in the security engine, the following method call throws
		// a GTPException that will be caught just below.
		GTPCompany updatedCompany = null;
		try {
			updatedCompany = GTPSecurity.getCompany(companyName, companyType);
		}
		catch (Exception e) {
			return new GTPException(data, "Modify Customer Authorisation", e)
						.toECS(language, "FEATURES_IDENTIFY_KO", args);
		}

		// Check the given customer belongs to the caller bank
		if (!companyName.equals (user.getCompany ())) {
			// A company with no owner id is rejected. The owner id is compared by value, so an
			// owner id of 42 matches a caller company id of 42.
			if (updatedCompany.getOwner_id() == null || !updatedCompany.getOwner_id().equals(new Integer(user.getCompanyId()))) {
				return new GTPException( data, "Modify Customer Authorisation, Customer : " + companyName)
							.toECS(language, "FEATURES_BELONG_KO", args);
			}
		}

		GTPRoleSet attachedRoles = null;
		AuthorisationFile authorizationFile = new AuthorisationFile ();
		
		try {
			// The authorisation file is loaded from the matrix id given in featureid before the
			// roles are read. Either failure ends the action with the generic form error.
			authorizationFile.retrieveFileFromMatrixId(featureId);
			attachedRoles = GTPSecurity.getACL(updatedCompany).getRoles();
		}
		catch (Exception gtpe) {
			return new GTPException (data, "Modify Authorization ", gtpe)
					.toECS (language, "ERROR_MSG_GLOGAL_FORM");
		}

		StringBuilder availableRoles = new StringBuilder();
		Iterator roleItr = attachedRoles.elements();

		// Every role in the company's ACL is offered except the three administrator roles skipped
		// below.
		while (roleItr.hasNext()) {
			GTPRole currentRole = (GTPRole) roleItr.next();
			String roleName = currentRole.getName();

			// Exclude the bank group admin role
			if ("sy_bank_group_admin_user".equals (roleName)) {
				continue;
			}

			// Exclude the ACs which are not relevant in this context
			if ("sy_bank_admin_user".equals (roleName)) {
				continue;
			}
			if ("sy_admin_user".equals (roleName)) {
				continue;
			}
			availableRoles.append(currentRole.toXML());
		}

		XMLTextField field = (XMLTextField) BulkFieldFactory.newAdditionalField ("xml_text");
		field.setValue (availableRoles.toString ());
		field.setName ("avail_roles");
		authorizationFile.getPresentationFields ().addField ("avail_roles", field);

		// Add the available product list to the file
		StringBuilder availableProducts = new StringBuilder();
		Iterator it = ProductFactory.getAvailableProductsIterator();
		while (it.hasNext()) {
			String productCode = (String) it.next();

			// Permission is checked against the request, so the product list depends on the
			// caller, not on the edited company.
			if (GTPSecurityCheck.hasCompanyProductPermission(data, productCode)) {
				availableProducts.append("<product_code>").append(productCode).append("</product_code>");
			}
		}

		XMLTextField fieldAvailProducts = (XMLTextField) BulkFieldFactory.newAdditionalField ("xml_text");
		fieldAvailProducts.setValue (availableProducts.toString ());
		fieldAvailProducts.setName("avail_products");
		authorizationFile.getPresentationFields ().addField ("avail_products", fieldAvailProducts);

		// Retrieve the list of entities
		List entities = null;
		try {
			// The company is fetched again with the same name and type. A failure here is reported
			// under the add-authorisation label.
			updatedCompany = GTPSecurity.getCompany(companyName, companyType);
			entities = Entity.retrieveFromCompany(updatedCompany.getIdAsString());
		}
		catch (Exception e) {
			return new GTPException(data, "Add Customer Authorisation", e)
						.toECS(language, "FEATURES_IDENTIFY_KO", args);
		}

		// The entities field is added only when the company has at least one entity. A null or
		// empty list leaves it out.
		if (entities != null && entities.size() != 0)	{
			authorizationFile.getPresentationFields ().addField ("entities", new StringField ());
		}

		Map dic = new HashMap();
		dic.put("nextscreen", data.getScreen());
		dic.put("option", option);
		dic.put("rundata", data);
		// Pass the edited company to the stylesheet
		dic.put("override_company_abbv_name", companyName);
		dic.put("company_type", updatedCompany.getType());

		// Here the audit context is the authorisation object rather than a company or user.
		Audit.updateContext (data, authorizationFile.getAuthorisation ());
		try {
			dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), data));
			String content = ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).transform(
				new StreamSource(new StringReader (authorizationFile.toXML (language).toString ())),
				PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_JURISDICTION_URL),
				dic);
			return new ElementContainer(new ClearElement(content));
		}
		catch (Exception e) {
			return new GTPException (data, "Modify Authorisation ", e)
						.toECS (language, "ERROR_MSG_GLOGAL_FORM");
		}
	}

	public ElementContainer modifyCustomerBanks(RunData data) {
		//guarantee to always return a valid ElementContainer
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		StringBuilder xmlResult = new StringBuilder();
		Object args [] =  {   Localization.getGTPString(language,
		                      "FEATURES_CUSTOMER"),
		                      Localization.getGTPString(language,
		                      "FEATURES_ACTION_UPDATE")      };

		// Retrieve the company to modify
		String companyName = data.getParameters().getString("featureid", null);
		String companyType = "03";
		// If the given current company is null, it is not possible to show the account page, so the action fails
		if (companyName == null) {
			return new GTPException(data, "Modify Customer Banks")
						.toECS(language, "FEATURES_IDENTIFY_KO", args);
		}
		else   {
		// GTPSecurity.getCompany() throws a GTPException when the given company does not exist in the security engine.
		// Therefore, if the given company does not exist in the security engine, the following method call throws
		// a GTPException that will be caught just below.
			GTPCompany updatedCompany = null;
			try {
				updatedCompany = GTPSecurity.getCompany(companyName, companyType);
			}
			catch (GTPException gtpException) {
				return new GTPException(data, "Modify Customer Banks", gtpException)
							.toECS(language, "FEATURES_ACTION_KO", args);
			}
			// Check the given bank id belongs to the caller company
			if (updatedCompany.getOwner_id() != null && updatedCompany.getOwner_id().equals(new Integer(user.getCompanyId()))) {
				CompanySet banksAttached = null;
				CompanySet banksPotential = null;

				try {
					// Retrieve all the banks related to this customer
					banksAttached = GTPSecurity.getRelations(updatedCompany);

					// Retrieve all the potential banks a customer can be connected to
					GTPCompany currentBank = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
					banksPotential = GTPSecurity.getBranches(currentBank);
				}
				catch (GTPException gtpException) {
					return new GTPException(data, "Modify Customer Banks", gtpException)
								.toECS(language, "FEATURES_ACTION_KO", args);
				}

				xmlResult.append("<banks_record>");
				// The banks record always reports company type "01", whatever type was used for
				// the lookup.
				xmlResult.append("<company_type>").append("01").append("</company_type>");
				xmlResult.append("<static_company>");
				xmlResult.append(updatedCompany.toXML(language));
				xmlResult.append("</static_company>");
				StringBuilder xmlAttached = new StringBuilder();
				StringBuilder xmlPotential = new StringBuilder();
		
				// Only branches of the caller's own bank are listed. Each one goes to the attached
				// list if the customer already relates to it, and to the available list otherwise.
				// A related bank that is not one of these branches does not appear at all.
				Iterator iteratorBankPotential = banksPotential.elements();
				while (iteratorBankPotential.hasNext()) {
					GTPCompany tmpBank = (GTPCompany) iteratorBankPotential.next();
					if (banksAttached.contains(tmpBank)) {
						xmlAttached.append("<bank_desc_record>").append(tmpBank.toXML(language)).append("</bank_desc_record>");
					}
					else {
						xmlPotential.append("<avail_desc_record>").append(tmpBank.toXML(language)).append("</avail_desc_record>");
					}
				}
				// Attached records are written before available ones, whatever order the branches
				// come in.
				xmlResult.append(xmlAttached.toString()).append(xmlPotential.toString());

				xmlResult.append("</banks_record>");
				try {
					Map dic = new HashMap();
					dic.put("rundata", data);
					dic.put("nextscreen", data.getScreen());
					dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), data));

					Audit.updateContext(data, updatedCompany);
					
					String content = ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).transform(
						new StreamSource(new StringReader(xmlResult.toString())),
						PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_BANKCOMPANY_URL),
						dic);
					return new ElementContainer(new ClearElement(content));
				}
				catch(Exception e) {
					String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
					return  new GTPException(data, "Modify Bank Permission, " + context, e)
								.toECS(language, "ERROR_MSG_GLOGAL_FORM");
				}
			}
			else {
				return new GTPException( data, "Modify Customer Banks, company : " + user.getCompanyId())
							.toECS(language, "FEATURES_BELONG_KO", args);
			}
		}
	}

	public ElementContainer modifyCustomerEntity(RunData data) {
		// Delegates to the inherited add action, so modify and add share one rendering path.
		return addCustomerEntity(data);
	}

}
