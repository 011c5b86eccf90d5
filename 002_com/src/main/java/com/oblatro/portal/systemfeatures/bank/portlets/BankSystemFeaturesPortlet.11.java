package com.oblatro.portal.systemfeatures.bank.portlets;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.license.LicenseFile;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.resources.PortalResources;
import java.io.StringReader;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.xml.transform.stream.StreamSource;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Portlet for the bank system features screens.
 */
public class BankSystemFeaturesPortlet extends ActionPortlet
{
   private static final Logger LOG = LoggerFactory.getLogger(BankSystemFeaturesPortlet.class);
   
   /**
    * Builds the permission form for a customer user. It lists, per partner bank group and for
    * "global", the company roles the user holds and those still available, then renders them with
    * the role stylesheet.
    */
   public ElementContainer modifyCustomerUserPermissions(RunData data)
   {
      // 0. Get in the session the current user
      final GTPUser currentUser = (GTPUser)data.getUser();
      final String language = currentUser.getLanguage();
      final Object[] args = { Localization.getGTPString(language, "FEATURES_USER"),
            Localization.getGTPString(language, "FEATURES_ACTION_UPDATE") };

      // 1. Identify this user
      final String userId = data.getParameters().getString("featureid", null);
      final String companyType = "03"; // customer
      final String companyName = data.getParameters().getString("company", null);
      if (userId == null || companyName == null)
      {
         // The user is not identified
         return new GTPException(data, "Modify Customer User Permissions").toECS(language,
               "FEATURES_IDENTIFY_KO", args);

      }
      // Checks that user is from same bank or owner
      GTPCompany company;
      GTPUser user;
      try
      {
    	company = GTPSecurity.getCompany(companyName, companyType);
        user = GTPSecurity.getUser(userId, company);
      }
      catch (Exception e)
      {
         new GTPException(data, MessageFormat.format(Localization
               .getGTPString(language, ""), args));
         return new GTPException(data, "Modify Customer User Permissions", e).toECS(language,
                  "FEATURES_IDENTIFY_KO", args);
      }
      // Only the bank that owns the customer company may edit its users. A missing company or a
      // different owner id ends with FEATURES_BELONG_KO before any roles are read.
      if ((company == null) || !(currentUser.getCompanyId() == company.getOwner_id().intValue()))
      {
         return new GTPException(data, "Modify Customer User Permissions, " +
               "company : " + companyName + ".").toECS(language,
                     "FEATURES_BELONG_KO", args);
      }

      // 2. Get jurisdiction
      GTPAccessControlList jurisdiction;
      try
      {
         jurisdiction = GTPSecurity.getACL(user);
      }
      catch (Exception e)
      {
         data.setMessage(Localization.getGTPString(language, "FEATURES_USER_JURISDICTION_KO"));
         return new GTPException(data, "Modify Customer User Permissions", e).toECS(language,
               "FEATURES_USER_JURISDICTION_KO");
      }

      // Get company roles
      GTPRoleSet costumerRoles = null;
      List partners = null;
      try
      {
         final GTPAccessControlList acl = GTPSecurity.getACL(company);
         costumerRoles = acl.getRoles();

         partners = GTPSecurity.getRelations(company).getCompanies();
      }
      catch (GTPException gtpe)
      {
         return new GTPException(data, "Get Company details", gtpe).toECS(language,
               "FEATURES_USER_JURISDICTION_KO");
      }

      // 3.Prepare XML
      final StringBuilder xml = new StringBuilder();

      // 3.1.Start building XML
      xml.append("<roles_record>");
      // A company_type element also appears inside static_user. Both copies are always "03" on
      // this screen.
      xml.append("<company_type>").append("03").append("</company_type>");

      // 3.2.Add info of the company and the user
      xml.append("<static_user>");
      xml.append(user.toXML(language));

      xml.append("<static_company>").append(company.toXML(language)).append("</static_company>");
      xml.append("<company_type>").append("03").append("</company_type>");
      xml.append("</static_user>");

      // 3.3.Add info of the banks and their roles, to users and who is the user's roles
      GTPRole role;
      GTPCompany bank = null;
      GTPGroup group = null;
      GTPRoleSet roles = null;
      int roleNumber = 0;
      StringBuilder existingRoles = null;
      StringBuilder availableRoles = null;
      GTPCompany tmpCompany = null;
      java.util.Iterator itr = null;
      try
      {
         tmpCompany = GTPSecurity.getCompanyInstance();
      }
      catch (GTPException gtpe)
      {
         return new GTPException(data, "Instantiate company", gtpe).toECS(language,
               "FEATURES_USER_JURISDICTION_KO");
      }
      // A placeholder company named "global" is appended so that the loop emits one more
      // group_record, for the global group, after the partner banks. Only the name and
      // abbreviation are set, because the loop reads nothing else from it. The abbreviation must
      // match an existing group name, or getGroup below fails the whole screen.
      tmpCompany.setName("global");
      tmpCompany.setAbbv_name("global");
      partners.add(tmpCompany);
      itr = partners.iterator();
      while (itr.hasNext())
      {
         bank = (GTPCompany)itr.next();
         try
         {
            group = GTPSecurity.getGroup(bank.getAbbv_name());
         }
         catch (Exception e)
         {
            return new GTPException(data, "Can't find bank group", e).toECS(language,
                  "FEATURES_USER_JURISDICTION_KO");
         }
         // roleNumber starts as the count of roles the user holds in this group and is decremented
         // for each company role the user also holds there. A non-zero result means the user holds
         // roles in this group that the company does not grant. For example, 3 user roles with 2
         // of them among the company roles leaves 1.
         roles = jurisdiction.getRoles(group);
         roleNumber = 0;
         if (roles != null)
         {
            roleNumber = roles.size();
         }
         xml.append("<group_record>");
         // Names are HTML-encoded because they are placed as text inside XML that the stylesheet
         // turns into HTML.
         xml.append("<group_abbv_name>").append(SecurityUtils.encodeHTML(bank.getAbbv_name())).append("</group_abbv_name>");
         xml.append("<group_name>").append(SecurityUtils.encodeHTML(bank.getName())).append("</group_name>");
         existingRoles = new StringBuilder("<existing_roles>");
         availableRoles = new StringBuilder("<avail_roles>");
         for (final Iterator<?> iterRoles = costumerRoles.elements(); iterRoles.hasNext();)
         {
            role = (GTPRole)iterRoles.next();
            // escape admin roles
            final String roleName = role.getName();
            // The three admin roles are left out of both lists, so this screen can neither grant
            // nor revoke them. They are still subtracted from roleNumber so that holding one does
            // not count as a mismatch.
            if ("sy_admin_user".equals(roleName)
                  || "sy_bank_group_admin_user".equals(roleName)
                  || "sy_bank_admin_user".equals(roleName))
            {
               if (jurisdiction.hasRole(role, group))
               {
                  roleNumber = roleNumber - 1;
               }
            }
            else
            {
               if (jurisdiction.hasRole(role, group))
               {
                  existingRoles.append(role.toXML());
                  roleNumber = roleNumber - 1;
               }
               else
               {
                  availableRoles.append(role.toXML());
               }
            }
         }
         existingRoles.append("</existing_roles>");
         availableRoles.append("</avail_roles>");
         xml.append(existingRoles.toString());
         xml.append(availableRoles.toString());
         xml.append("</group_record>");
         if (roleNumber != 0)
         {
            new GTPException(data, "Modify User's Permissions, Error: all user's roles don't " +
            		"belong to the company!");

         }
      }

      xml.append("</roles_record>");

      // 4.Parameters for the XSLT stylesheet
      final Map parameters = new HashMap();
      parameters.put("nextscreen", data.getScreen());
      // option is important parameters for the stylesheet, it identify which modification is needed
      // and which action is needed (should return to the list)
      parameters.put("option", "CUSTOMER_USER_PERMISSIONS_MAINTENANCE");
      parameters.put("rundata", data);
      // DISPLAY_FEATURES renders the same stylesheet read-only. Any other operation leaves
      // displaymode unset, which gives the editable form.
      if (data.getParameters().getString("operation").equals("DISPLAY_FEATURES"))
      {
         // In that case the output needs to be in "view" mode
         parameters.put("displaymode", "view");
      }
      // Set audit arguments
      Audit.updateContext(data, user);
      ElementContainer result;
      // 5.Apply the right XSLT stylesheet depending on the mode
      try
      {
    	  // The token is built from the current user's company abbreviation followed by the user
    	  // id. It is generated inside the try, so a failure here is reported as a general form
    	  // error.
    	  parameters.put("token", SecurityUtils.generateSecurityToken((currentUser
    		       .getCompany_abbv_name())+currentUser.getIdAsString(), data));
         // Apply XSLT Style sheet
         final XSLTService transformer = (XSLTService)TurbineServices.getInstance().getService("XSLTService");
         final String htmlWithSecurityInfo = transformer.transform(new StreamSource(new StringReader(xml
               .toString())), PortalResources
               .getResource(URLAliasesResourceProvider.STYLESHEET_SY_ROLE_URL), parameters);

         result = new ElementContainer(new ClearElement(htmlWithSecurityInfo));
      }
      catch (Exception te)
      {
         // The error text carries the whole XML built so far, or "??" when none was built, so the
         // failing input can be traced.
         return new GTPException(data, new StringBuilder("Modify Permissions, ").append(
               (xml.length() == 0) ? "??" : xml.toString()).toString(), te).toECS(language,
               "ERROR_MSG_GLOGAL_FORM");
      }

      return result;
   }

   /**
    * Builds the account form for a customer user of a company owned by the current bank. It
    * includes the matching authentication modes and the language list.
    */
   public ElementContainer modifyCustomerUserProfile(RunData data)
   {
      // 0. Get in the session the current user
      final GTPUser currentUser = (GTPUser)data.getUser();
      final String language = currentUser.getLanguage();
      final Object[] args = { Localization.getGTPString(language, "FEATURES_USER"),
            Localization.getGTPString(language, "FEATURES_ACTION_SAVE") };

      // 1. Identify this user
      final String userId = data.getParameters().getString("featureid", null); // the user to modify
      final String companyType = "03"; // customer
      final String companyName = data.getParameters().getString("COMPANY", null); // the user to
      // willing to modify
      // company name
      if (userId == null || companyName == null)
      {
         // The user is not identified
         return new GTPException(data, "Modify Customer User Account").toECS(language,
               "FEATURES_IDENTIFY_KO", args);
      }
      // Checks that the user is from the same bank or is the owner i.e the bank
      GTPCompany company;
      GTPUser user;
      try
      {
         company = GTPSecurity.getCompany(companyName, companyType);
         user = GTPSecurity.getUser(userId, company);
      }
      catch (Exception e)
      {
         return new GTPException(data, "Modify Customer User Account", e).toECS(
               language, "FEATURES_IDENTIFY_KO", args);
      }
      if ((company == null) || !(currentUser.getCompanyId() == company.getOwner_id().intValue()))
      {
         // The company doesn't belong to the current entity (bank)
         return new GTPException(data, "Modify Customer User Account, " +
               "company : " + companyName + ".").toECS(
                     language, "FEATURES_BELONG_KO", args);
      }

      // 2.Prepare XML
      final StringBuilder xml = new StringBuilder();

      // 2.1.Start building XML
      // 2.2.Add info of user and company
      xml.append("<static_user>");
      // Here company_type sits inside static_user, before the user XML. In the permission screens
      // it sits directly under roles_record.
      xml.append("<company_type>").append("03").append("</company_type>");
      xml.append(user.toXML(language));

      xml.append("<static_company>").append(company.toXML(language)).append("</static_company>");
      // 2.3 Get authentication modes
      LargeParameterData auth_modes_data = new LargeParameterData();
      LargeParameterKey keyParameters = new LargeParameterKey();
      keyParameters.setParm_id("P212");
      try
      {
         keyParameters.setCompany_id(currentUser.getCompanyId());
         keyParameters.setBrch_code("00001"); // xsl_field
         keyParameters.addKey("KEY_1", currentUser.getCompany_abbv_name()); // Bank Bbv
         keyParameters.addKey("KEY_2", company.getAbbv_name()); // Corp abbv
         // P212 is looked up by the current bank's abbreviation and the customer company's
         // abbreviation, under the current bank's company id. The best-matching entry is taken, so
         // a less specific entry can apply when no exact pair exists.
         auth_modes_data = LargeParameterData.retrieveBestMatchLargeParameterData(keyParameters);
      }
      catch (GTPException e1)
      {
         return e1.toECS(language, "ERROR_MSG_GLOGAL_FORM");
      }

      // The authentication block is appended only when the lookup returned data, so the stylesheet
      // must handle its absence.
      if(auth_modes_data.getData().size() != 0)
      {
         xml.append(auth_modes_data.toXML(language, "authentication"));
      }
      xml.append("</static_user>");

      // 3.Parameters for the XSLT stylesheet
      final Map parameters = new HashMap();
      parameters.put("nextscreen", data.getScreen());
      // option is important parameters for the stylesheet, it identify which modification is needed
      // and which action is needed (should return to the list)
      parameters.put("option", "CUSTOMER_USER_PROFILE_MAINTENANCE");
      parameters.put("rundata", data);

      // languages list
      try
      {
         // The stylesheet receives the available languages as a document, so the profile form can
         // offer them. A failure here stops the screen.
         parameters.put("languages", DefaultResourceProvider.getLanguagesAsDocument());
      }
      catch (GTPException e)
      {
         return e.toECS(language, "ERROR_MSG_GLOGAL_FORM");
      }

      // Set audit arguments
      Audit.updateContext(data, user);
      ElementContainer result;
      // 5.Apply the right XSLT stylesheet depending on the mode
      try
      {
    	  parameters.put("token", SecurityUtils.generateSecurityToken((currentUser
    		       .getCompany_abbv_name())+currentUser.getIdAsString(), data));
         // Apply XSLT Style sheet
         final XSLTService transformer = (XSLTService)TurbineServices.getInstance().getService("XSLTService");
         final String htmlWithSecurityInfo = transformer.transform(new StreamSource(new StringReader(xml
               .toString())), PortalResources
               .getResource(URLAliasesResourceProvider.STYLESHEET_SY_USER_URL), parameters);

         result = new ElementContainer(new ClearElement(htmlWithSecurityInfo));
      }
      catch (Exception te)
      {
         return new GTPException(data, new StringBuilder("Modify Customer User Account, ").append(
               (xml.length() == 0) ? "??" : xml.toString()).toString(), te).toECS(language,
               "ERROR_MSG_GLOGAL_FORM");
      }

      return result;
   }

   /**
    * Renders the guarantee form for the guarantee named by featureid. A missing id ends with
    * ERROR_MSG_HEADER.
    */
   public ElementContainer modifyGuarantee(RunData data)
   {
      final GTPUser user = (GTPUser)data.getUser();
      final String language = user.getLanguage();
      final Object[] args = { Localization.getGTPString(language, "XSL_GUARANTEE"),
            Localization.getGTPString(language, "FEATURES_ACTION_UPDATE") };
      // Create hashtable from data for XSL transformation ...
      final Hashtable htParameters = new Hashtable();

      htParameters.put("nextscreen", data.getScreen());
      htParameters.put("option", "GUARANTEE_MAINTENANCE");
      htParameters.put("operation", "MODIFY_FEATURES");
      htParameters.put("rundata", data);

      // Decode the HTML-encoded feature id
      data.getParameters().setString("featureid",
            SecurityUtils.decodeHTML(data.getParameters().getString("featureid", null)));

      final String gteeName = data.getParameters().getString("featureid", null);
      if (gteeName == null)
      {
         return new GTPException(data, "Modify Guarantee").toECS(language,
               "ERROR_MSG_HEADER", args);

      }

      String xml = "";
      try
      {
         // Get XML for the Guarantee
         xml = retrieveGuaranteeAsXMLFrom(data, gteeName);

         // Add the token to the parameters
         htParameters.put("token", SecurityUtils.generateSecurityToken((user
        		       .getCompany_abbv_name())+user.getIdAsString(), data));
         // Transaction crypto parameters are added to the same table as the token, so the
         // stylesheet receives both.
         CryptoUtility.populateTransactionCryptoParams(data, htParameters);
         // ------------------------------ XSLT Style sheet
         final XSLTService transformer = (XSLTService)TurbineServices.getInstance().getService("XSLTService");
         final String htmlWithSecurityInfo = transformer.transform(new StreamSource(new StringReader(xml
               .toString())), PortalResources
               .getResource(URLAliasesResourceProvider.STYLESHEET_GUARANTEE_URL), htParameters);

         return new ElementContainer(new ClearElement(htmlWithSecurityInfo));
      }
      catch (Exception e)
      {
         final String error = new StringBuilder("Add Guarantee, ").append(
               (xml.length() == 0) ? "??" : xml.toString()).toString();
         return new GTPException(data, error, e).toECS(language,
               "ERROR_MSG_GLOGAL_FORM");
      }
   }

   /**
    * Renders the license form for the definition named by featureid. SQL failures are logged
    * before being reported, and any other failure is reported without detail.
    */
   public ElementContainer modifyLicense(RunData data)
   {
      final GTPUser user = (GTPUser)data.getUser();
      final String language = user.getLanguage();
      // Create hashtable from data for XSL transformation ...
      final Hashtable htParameters = new Hashtable();

      htParameters.put("nextscreen", data.getScreen());
      htParameters.put("option", "LICENSE_MAINTENANCE");
      htParameters.put("operation", "MODIFY_FEATURES");
      htParameters.put("rundata", data);

      final String lsDefId = data.getParameters().getString("featureid", null);

      if (lsDefId == null)
      {
         return new GTPException(data, "Modify License").toECS(
               language, "ERROR_MSG_HEADER");
      }

      try
      {
         // Get XML for the License
         final LicenseFile lsFile = new LicenseFile();
         // The license is read by its definition id, passed as a single bulk reference.
         lsFile.retrieveFileFromDB(new BulkReferencesSet().add(new BulkReference(
               "ls_def_id", lsDefId)));

         // Add the token to the parameters
         htParameters.put("token", SecurityUtils.generateSecurityToken((user
        		       .getCompany_abbv_name())+user.getIdAsString(), data));
         CryptoUtility.populateTransactionCryptoParams(data, htParameters);

         // ------------------------------ XSLT Style sheet
         final XSLTService transformer = (XSLTService)TurbineServices.getInstance().getService("XSLTService");
         final String htmlWithSecurityInfo = transformer.transform(new StreamSource(new StringReader(lsFile
               .toXML(language, data).toString())),
               PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_LICENSE_URL),
               htParameters);

         return new ElementContainer(new ClearElement(htmlWithSecurityInfo));
      }
      catch (final SQLException sqlException)
      {
    	LOG.error("SQL Exception occured.");
         return new GTPException(data, "Modify License Definition", sqlException).toECS(language,
               "ERROR_MSG_GLOGAL_FORM");
      }
      catch (final Exception e)
      {
         final String error = new StringBuilder("Add License, ").toString();
         return new GTPException(data, error, e).toECS(language,
               "ERROR_MSG_GLOGAL_FORM");
      }
   }

   //This is a method that adds, show and removes permissions
   public ElementContainer modifyPermissions(RunData data)
   {
      // 0. Get in the session the current user
      final GTPUser currentUser = (GTPUser)data.getUser();
      final String language = currentUser.getLanguage();
      final Object[] args = { Localization.getGTPString(language, "FEATURES_USER"),
            Localization.getGTPString(language, "FEATURES_ACTION_UPDATE") };

      // 1. Identify this role
      final String option = data.getParameters().getString("option");
      final String userId = data.getParameters().getString("featureid", null);
      String companyType;
      String companyName;
      if (userId == null)
      {
         // The user is not identified
         return new GTPException(data, "Modify Permissions").toECS(language,
               "FEATURES_IDENTIFY_KO", args);
      }

      // Only BANK_USER_PERMISSIONS_MAINTENANCE lets the request choose the company. The user's own
      // company keeps its own type, and any other company is looked up with type "01". Every other
      // option always works on the current user's company.
      if ("BANK_USER_PERMISSIONS_MAINTENANCE".equals(option))
      {
         // CT : admintp(bank)
         companyName = data.getParameters().getString("company", null);
         if (companyName == null)
         {
            // The user is not identified
            return new GTPException(data, "Modify Permissions").toECS(language,
                  "FEATURES_IDENTIFY_KO", args);
         }
         // The user's own company keeps the user's own company type.
         if (currentUser.getCompany().equals(companyName))
         {
            companyType = currentUser.getCompanyType();
         }
         else
         // CT : admincust
         {
            companyType = "01";
         }
      }
      else
      {
         // CT : bank
         companyType = currentUser.getCompanyType();
         companyName = currentUser.getCompany();
      }

      // Checks that the user is from this bank or is owner
      GTPCompany company;
      try
      {
         company = GTPSecurity.getCompany(companyName, companyType);
      }
      catch (GTPException e)
      {
         return new GTPException(data, "Modify Permissions", e).toECS(language,
               "FEATURES_IDENTIFY_KO", args);
      }
      // Access rule: the target company must be the current user's own company, or be owned by it.
      // A company with no owner id is rejected unless it is the user's own company.
      if (!companyName.equals(currentUser.getCompany()) && (//if it is not the current bank
            (company.getOwner_id() == null) || !company.getOwner_id()
            .equals(new Integer(currentUser.getCompanyId())))) // and the owner is not current
      { // then it is an exception
         return new GTPException(data, new StringBuilder("Modify Permissions, ").append(
               "company : ").append(companyName).toString()).toECS(language,
                     "FEATURES_BELONG_KO", args);
      }

      // get company and user information
      GTPUser user;
      try
      {
         user = GTPSecurity.getUser(userId, company);
      }
      catch (Exception e)
      {
         new GTPException(data, MessageFormat.format(Localization
               .getGTPString(language, ""), args));
         return new GTPException(data, "Modify Permissions", e).toECS(language,
               "FEATURES_IDENTIFY_KO", args);
      }

      // 2. Get jurisdiction for this user and the user's company
      GTPAccessControlList jurisdiction;
      GTPRoleSet userRoles;
      try
      {
         jurisdiction = GTPSecurity.getACL(user);
         userRoles = jurisdiction.getRoles();
      }
      catch (Exception e)
      {
         data.setMessage(Localization.getGTPString(language, ""));
         return new GTPException(data, "Modify Permissions", e).toECS(language,
               "FEATURES_USER_JURISDICTION_KO");
      }
      // Company roles
      GTPRoleSet companyRoles;
      try
      {
         final GTPAccessControlList acl = GTPSecurity.getACL(company);
         companyRoles = acl.getRoles();
      }
      catch (Exception e)
      {
         data.setMessage(Localization.getGTPString(language, ""));
         return new GTPException(data, "Modify Permissions", e).toECS(language,
               "FEATURES_USER_JURISDICTION_KO");
      }
      // With no company roles there is nothing to list, so the screen stops instead of showing
      // empty role sections.
      if (companyRoles == null)
      {
         return new GTPException(data, "They are no roles granted to the company").toECS(
               language, "FEATURES_USER_JURISDICTION_KO");
      }

      // 3.Prepare XML
      StringBuilder xml = new StringBuilder();

      // 3.1.Start building XML
      xml.append("<roles_record>");
      // Unlike the customer screen, which always writes "03", the type here is whichever one was
      // used for the company lookup.
      xml.append("<company_type>").append(companyType).append("</company_type>");

      // 3.2.Add info of the user
      xml.append("<static_user>");
      xml.append(user.toXML(language));
      xml.append("</static_user>");
      
      // Unlike the customer screen, which emits one record per partner bank plus global, this
      // screen renders only the global group.
      String groupAbbvName = "global";

      //Add global
      xml.append("<group_record>");

      xml.append("<group_abbv_name>").append(SecurityUtils.encodeHTML(groupAbbvName)).append("</group_abbv_name>");
      xml.append("<group_name>").append(SecurityUtils.encodeHTML(groupAbbvName)).append("</group_name>");

      GTPRole role;
      String roleName;
      // The counter starts from the size of the user's whole role set, not from one group. Roles
      // the user holds that are outside the company roles in "global" therefore leave it non-zero.
      // For example, 4 user roles with 3 of them matched here leaves 1.
      int roleNumber = userRoles.size();
      StringBuilder existingRoles = new StringBuilder("<existing_roles>");
      StringBuilder availableRoles = new StringBuilder("<avail_roles>");
      java.util.Iterator itr = companyRoles.elements();
      while (itr.hasNext())
      {
         role = (GTPRole)itr.next();
         roleName = role.getName();
         // #1 escape admin roles
         if ("sy_bank_admin_user".equals(roleName)
               || "sy_bank_group_admin_user".equals(roleName)
               || "sy_admin_user".equals(roleName))
         {
            // Membership is tested by role name and group name here. The customer screen tests
            // with role and group objects instead.
            if (jurisdiction.hasRole(roleName, groupAbbvName))
            {
               roleNumber = roleNumber - 1;
            }
         }
         else
         // #2 keep others
         {
            if (jurisdiction.hasRole(roleName, groupAbbvName))
            {
               existingRoles.append(role.toXML());
               roleNumber = roleNumber - 1;
            }
            else
            {
               availableRoles.append(role.toXML());
            }
         }
      }
      if (roleNumber != 0)
      {
         new GTPException(data, "Modify User's Permissions, Error: " +
                  "all user's roles don't belong to the company!");
      }
      existingRoles.append("</existing_roles>");
      availableRoles.append("</avail_roles>");

      // 3.4.Append the two parts
      xml.append(existingRoles.toString());
      xml.append(availableRoles.toString());
      xml.append("</group_record>");
      xml.append("</roles_record>");

      // 4.Parameters for the XSLT stylesheet
      final Map parameters = new HashMap();
      parameters.put("nextscreen", data.getScreen());
      // option is important parameters for the stylesheet, it identify which modification is needed
      // and which action is needed (should return to the list)
      parameters.put("option", option);
      parameters.put("rundata", data);
      if (data.getParameters().getString("operation").equals("DISPLAY_FEATURES"))
      {
         // In that case the output needs to be in "view" mode
         parameters.put("displaymode", "view");
      }
      // Set audit arguments
      Audit.updateContext(data, user);
      ElementContainer result;
      // 5.Apply the right XSLT stylesheet depending on the mode
      try
      {
    	  parameters.put("token", SecurityUtils.generateSecurityToken((currentUser
    		       .getCompany_abbv_name())+currentUser.getIdAsString(), data));
         // Apply XSLT Style sheet
         final XSLTService transformer = (XSLTService)TurbineServices.getInstance().getService("XSLTService");
         final String htmlWithSecurityInfo = transformer.transform(new StreamSource(new StringReader(xml
               .toString())), PortalResources
               .getResource(URLAliasesResourceProvider.STYLESHEET_SY_ROLE_URL), parameters);

         result = new ElementContainer(new ClearElement(htmlWithSecurityInfo));
      }
      catch (Exception te)
      {
         return new GTPException(data, new StringBuilder("Modify Permissions, ").append(
               (xml.length() == 0) ? "??" : xml.toString()).toString(), te).toECS(language,
               "ERROR_MSG_GLOGAL_FORM");
      }

      return result;
   }

}
