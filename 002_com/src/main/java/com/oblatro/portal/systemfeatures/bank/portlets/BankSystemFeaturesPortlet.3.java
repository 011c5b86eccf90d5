package com.oblatro.portal.systemfeatures.bank.portlets;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPPermission;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPPermissionSet;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.authorisation.Authorisation;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationFile;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;
import java.io.StringReader;
import java.sql.PreparedStatement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BankSystemFeaturesPortlet extends ActionPortlet {

	private static final Logger LOG = LoggerFactory.getLogger(BankSystemFeaturesPortlet.class);

   @Deprecated
	public ElementContainer addRole(RunData data) {
		GTPUser user=(GTPUser)data.getUser();

		String language=user.getLanguage();
		GTPCompany cpy=null;
		GTPPermissionSet acl=null;
		try {
			cpy=GTPSecurity.getCompany(user.getCompany(),user.getCompanyType());
			acl=GTPSecurity.getACL(cpy).getPermissions();
		} catch (GTPException e) {
			GTPException ge = new GTPException(data, "addRole, Unable to retrieve Company", e);
			return ge.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}

		StringBuilder data_xml = new StringBuilder();
		data_xml.append("<role_record>");

		data_xml.append("<company_type>").append(cpy.getType()).append("</company_type>");

		GTPRole role = null;
		try {
			role = GTPSecurity.getRoleInstance();
		} catch (GTPException e1) {
			GTPException ge = new GTPException(data, "addRole, Unable to getRole instance", e1);
			return ge.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
		data_xml.append(role.toXML());
		StringBuilder permissions = new StringBuilder("<avail_permissions>");
		for (Iterator i = acl.elements(); i.hasNext(); )
		{
			String perm_name = ((GTPPermission) i.next()).getName();
			permissions.append("<permission>");
			permissions.append("<name>");
			permissions.append(SecurityUtils.encodeHTML(perm_name));
			permissions.append("</name>");
			permissions.append("</permission>");
		}
		permissions.append("</avail_permissions>");
		data_xml.append(permissions.toString());


		data_xml.append("</role_record>");

		Audit.updateContext(data, role);

		try
		{
			Map dic = new HashMap();

			dic.put("rundata",    data);
			dic.put("nextscreen", data.getScreen());
			dic.put("token",      SecurityUtils.generateSecurityToken(data));
			
			XSLTService xsltService = (XSLTService) TurbineServices.getInstance().getService("XSLTService");
			String result = xsltService.transform(
					new StreamSource(new StringReader(data_xml.toString())),
					PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_ROLEPERMISSION_URL),
					dic);

			return new ElementContainer(new ClearElement(result));
		}
		catch(Exception e)
		{
			String msg = data_xml.length() == 0 ? "??" : data_xml.toString();
		    msg = new StringBuilder("Add Role, ").append(msg).toString();
			return new GTPException(data, msg, e)
				.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
	}

	public ElementContainer addStandbyLC(RunData data) {
		GTPUser user=(GTPUser)data.getUser();
		String language = user.getLanguage();
		Hashtable table = new Hashtable();

		table.put("nextscreen", data.getScreen());
		table.put("option", "STANDBY_LC_MAINTENANCE");
		table.put("operation", "ADD_FEATURES");
		table.put("rundata", data);
		StringBuilder data_xml_buf = new StringBuilder();
		String typeCodeData=null;
		try {
			typeCodeData = Utils.retrieveProductTypeCodeXml(data, "*", "C010");
		} catch (GTPException e) {
		    LOG.error("unable to fetch type codes from Code Data");

		}

		data_xml_buf.append("<standbyLC>")
		   .append("<company_id>").append(user.getCompanyId()).append("</company_id>")
		   .append("<name_/>")
		   .append("<si_type_code/>")
		   .append("<text_type_code/>")
		   .append("<description/>")
		   .append("<activated>Y</activated>")
		   .append("<type_code/>")
		   .append("<standard>Y</standard>")
           .append("<form_mask/>")
           .append("<si_type/>")
           .append("<si_sub_type/>")
           .append("<customers/>");

		if(!StringUtils.isEmpty(typeCodeData)){
			data_xml_buf.append(typeCodeData);
		}
		data_xml_buf.append("</standbyLC>");



		try
		{
			table.put("token",      SecurityUtils.generateSecurityToken(data));
			CryptoUtility.populateTransactionCryptoParams(data, table);
			
			XSLTService xsltService = (XSLTService) TurbineServices.getInstance().getService("XSLTService");
            String result = xsltService.transform(
                    new StreamSource(new StringReader(data_xml_buf.toString())),
                    PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SBLC_URL),
                    table);
			return new ElementContainer(new ClearElement(result));
		}
		catch(Exception e)
		{
			String msg = data_xml_buf.length() == 0 ? "??" : data_xml_buf.toString();
		    msg = new StringBuilder("Add StandbyLC, ").append(msg).toString();
			return new GTPException(data, msg, e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
	}

	public ElementContainer addUserAccount(RunData data) {
		GTPUser user=(GTPUser)data.getUser();
		String language = user.getLanguage();
		String timeZone = user.getTimeZone();
		String option = data.getParameters().getString("option");
		GTPCompany bank=null;
		//check if the new user is affected to user bank or to his group
		String type;
		String company;
		Object[] params = {
			      Localization.getGTPString(language, "FEATURES_BANK"),
			      Localization.getGTPString(language, "FEATURES_ACTION_ADD")
			      };
		if ("BANK_USER_PROFILE_MAINTENANCE".equals(option)) {
			company= data.getParameters().getString("company", null);
			if (company == null){
				GTPException ge = new GTPException(data, "Add User Account");
				return ge.toECS(language, "FEATURES_IDENTIFY_KO", params);	
			}
			if(user.getCompany().equals(company)) type = user.getCompanyType();
			else type = "01";
		}
		else {
			type = user.getCompanyType();
			company = user.getCompany();
		}
		try {
			bank=(GTPCompany)GTPSecurity.getCompany(company,type);
		} catch (GTPException e) {
			GTPException ge = new GTPException(data, "Add User Account", e);
			return ge.toECS(language, "ERROR_MSG_COMPANY_RETRIEVE");
		}
		if (!company.equals(user.getCompany()) && ((bank.getOwner_id() == null) || !bank.getOwner_id().equals(new Integer(user.getCompanyId())))){
			GTPException ge = new GTPException(data, new StringBuilder("Modify User Account, company : ").append(company).toString());
			return ge.toECS(language, "FEATURES_BELONG_KO", params);
		}

		GTPUser anUser = null;
		try {
			anUser=(GTPUser)GTPSecurity.getUserInstance();
		} catch (Exception e){
			GTPException ge = new GTPException(data, "Fail instanciate new user", e);
			return ge.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
		anUser.setCompany_abbv_name(bank.getAbbv_name());
		anUser.setCompanyId(bank.getIdAsInt());
		anUser.setLanguage(bank.getLanguage());
		anUser.setTime_zone(timeZone);
		anUser.setCur_code(bank.getBase_cur_code());
		anUser.setCountry(bank.getCountry());

		StringBuilder data_xml_buf = new StringBuilder();
		data_xml_buf.append("<static_user>");
		data_xml_buf.append("<static_bank>")
		.append(bank.toXML(language))
		.append("</static_bank>");
		data_xml_buf.append("<company_type>")
		.append("01")
		.append("</company_type>");
		data_xml_buf.append(anUser.toXML(language));
		LargeParameterData authenticationData = new LargeParameterData();
		LargeParameterKey key = new LargeParameterKey();
		key.setParm_id("P211");
		key.setBrch_code("00001");
		try {
			//get user TYPE and BANK
			if ("01".equals(bank.getType()))  {
				//user this bank a default bank, get associated group
				GTPCompany group=Utils.retrieveCompanyData(bank.getOwner_id().intValue());
				key.setCompany_id(bank.getOwner_id());
				key.addKey("KEY_1",group.getAbbv_name());
			}
			else {
				key.setCompany_id(bank.getOwner_id());
				key.addKey("KEY_1",bank.getAbbv_name());
			}
			key.addKey("KEY_2",bank.getAbbv_name());
			authenticationData.retrieveFrom(key);
		} catch (GTPException e) {
			return e.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}

		if (authenticationData.getData().size() != 0)	data_xml_buf.append(authenticationData.toXML(language,"authentication"));

		data_xml_buf.append("</static_user>");
		Map dic            = new HashMap();
		
		dic.put("nextscreen",    data.getScreen());
		dic.put("option",            option);
		dic.put("rundata",       data);

		try {
			//retrieve languages
			dic.put("languages", DefaultResourceProvider.getLanguagesAsDocument());
		} catch (GTPException e) {
			return e.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}

		Audit.updateContext(data, anUser);
		//build and send response
		try
		{
			dic.put("token",      SecurityUtils.generateSecurityToken(data));
			
			XSLTService xsltService = (XSLTService) TurbineServices.getInstance().getService("XSLTService");
            String result = xsltService.transform(
                    new StreamSource(new StringReader(data_xml_buf.toString())),
                    PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_USER_URL),
                    dic);
			return new ElementContainer(new ClearElement(result));
		}
		catch(Exception e)
		{
			String msg = data_xml_buf.length() == 0 ? "??" : data_xml_buf.toString();
		    msg = new StringBuilder("Add User Account, ").append(msg).toString();
			return new GTPException(data, msg, e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
	}

	public ElementContainer associateCounterpartyToCustomer(RunData data) {

		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		String counterpartyCompanyAbbvName = data.getParameters().getString("company");
		String counterpartiesList = data.getParameters().getString("list_keys");

		Object[] arguments = { counterpartyCompanyAbbvName };
		URLListKeys counterparties = new URLListKeys(counterpartiesList);

		PreparedStatement pstmt = null;
		java.sql.Connection con = null;


		try {
			GTPCompany customer = GTPSecurity.getCompany(counterpartyCompanyAbbvName);
			List interfacesInfo = new ArrayList<>();
			for(int i = 0 ; i < counterparties.size() ; i ++)
			{
				String counterpartyId = counterparties.get(i, 0);
				String counterpartyAbbvName  = counterparties.get(i, 1);
				StaticBeneficiary beneficiary = new StaticBeneficiary();
				beneficiary.retrieve(counterpartyId);
				beneficiary.getBeneficiary_company_abbv_name().setValue(counterpartyCompanyAbbvName);
				beneficiary.save();
				Audit.updateContext(data, beneficiary);
				ParameterData param = new ParameterData();
				param.getKeys().setParm_id("P250");
				param.getKeys().setBrch_code("00001");
				param.getKeys().setCompany_id(beneficiary.getCompany_id().getValue());
				param.getKeys().addKey("KEY_1",counterpartyAbbvName);
				param.getKeys().addKey("KEY_2",counterpartyId);
				param.getKeys().addKey("KEY_3",beneficiary.getName().getValue());
				param.getKeys().addKey("KEY_4",customer.getAbbv_name());
				param.getKeys().addKey("KEY_5",customer.getIdAsString());
				param.save();
				Audit.updateContext(data, param);
			}

			PoolBrokerService.beginTransaction();
			con = PoolBrokerService.getConnection();
			StringBuilder statementString = null;
			// Update existing products if necessary
			for(int i = 0 ; i < counterparties.size() ; i ++)
			{
				String originalCompanyAbbvName = "";

				Enumeration enu = com.oblatro.portal.collaboration.product.util.ProductFactory.getAvailableProducts();
				while(enu.hasMoreElements())

				{
					String productCode = (String)enu.nextElement();
					List<Object> bindValues = new ArrayList<>();
					statementString = new StringBuilder();
					statementString.append( "update " )
					.append(com.oblatro.portal.collaboration.product.util.ProductFactory.getTransactionTableName(productCode))
					.append(" set COMPANY_ID = ? , COMPANY_NAME = ? where COMPANY_NAME = ? and PRODUCT_CODE = ? " );
					bindValues.add(customer.getIdAsInt());
					bindValues.add(customer.getAbbv_name());
					bindValues.add(originalCompanyAbbvName);
					bindValues.add(productCode);

					pstmt = con.prepareStatement(statementString.toString());
					Utils.bindValueToPreparedStatement(pstmt, bindValues);

					pstmt.executeUpdate();
					pstmt.close();
					pstmt = null;

				}
			}

			if(!interfacesInfo.isEmpty()){
				data.getTemplateInfo().setTemp("__interface_data_source",interfacesInfo);
			}

			PoolBrokerService.commitTransaction();

			Audit.updateContext(data, customer);

			String msg = Localization.getGTPString(language, "FEATURES_ACTION_ASSOCIATE_COUNTERPARTY_WITH_CUSTOMER");
			msg = MessageFormat.format(msg, arguments);
			return new ElementContainer(new ClearElement(msg));
		}
		catch (Exception e) {
			try {
				PoolBrokerService.rollbackTransaction();
			}
			catch (Exception ee) {
				new GTPException(data, ee.toString());
			}
			return new GTPException(data, new StringBuilder("Error while saving association between the customer ").append(counterpartyCompanyAbbvName).append(" with the counterparty(ies) ").append(counterparties).append(" : ").toString(), e).toECS(language, "FEATURES_IDENTIFY_KO", arguments);
		}
		finally {
			Utils.closeResources(con, pstmt);
		}



	}

	public ElementContainer changeProfile(RunData data) {
		GTPUser user=(GTPUser)data.getUser();
		String language=user.getLanguage();

		//get user's partnership
		GTPCompany bank = null;
		try{
			bank=(GTPCompany)GTPSecurity.getCompany(user.getCompany(),user.getCompanyType());
		}catch(Exception e) {
			GTPException ge = new GTPException(data, "Modify Authentication", e);
			return ge.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}

		//build xml
		StringBuilder data_xml_buf = new StringBuilder();
		data_xml_buf.append("<static_user>");
		data_xml_buf.append(user.toXML(language));
		data_xml_buf.append("<company_type>").append(user.getCompanyType()).append("</company_type>");
		data_xml_buf.append("<static_bank>")
		.append(bank.toXML(language))
		.append("</static_bank>");

		data_xml_buf.append("</static_user>");

		//transform xml
		Map dic            = new HashMap();

		dic.put("nextscreen",    data.getScreen());
		dic.put("option",            "PROFILE_MAINTENANCE");
		dic.put("rundata",       data);
		dic.put("hideMasterViewLink", true);
		dic.put("password_display_disabled", DefaultResourceProvider.PORTAL_BANK_PASSWORD_ENTRY_DISABLED);
		dic.put("company_type", user.getCompanyType());

		try {
			//retrieve languages
			dic.put("languages", DefaultResourceProvider.getLanguagesAsDocument());
			dic.put("token",      SecurityUtils.generateSecurityToken(data));

			SecurityUtils.populatePasswordPolicy(dic);
			SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);
		} catch (GTPException e) {
			return e.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}

		Audit.updateContext(data, bank);
		//build and send response
		try
		{
			XSLTService xsltService = (XSLTService) TurbineServices.getInstance().getService("XSLTService");
            String result = xsltService.transform(
                    new StreamSource(new StringReader(data_xml_buf.toString())),
                    PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_USERPROFILE_URL),
                    dic);

			return new ElementContainer(new ClearElement(result));
		}
		catch(Exception e)
		{
			String msg = data_xml_buf.length() == 0 ? "??" : data_xml_buf.toString();
		    msg = new StringBuilder("Change Profile: ").append(msg).toString();
			return new GTPException(data, msg, e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
	}

	public ElementContainer deleteAuthorisation(RunData data) {
		GTPUser user=(GTPUser)data.getUser();
		String language=user.getLanguage();

		Object[] params = {
				Localization.getGTPString(language, "FEATURES_AUTHORISATION"),
				Localization.getGTPString(language, "FEATURES_ACTION_DELETE")
		};

		String type;
		String company;
		String option = data.getParameters().getString("option");
		if ("BANK_AUTHORISATION_MAINTENANCE".equals(option)){
			company= data.getParameters().getString("company", null);
			if (company == null){
				GTPException ge = new GTPException(data, "Delete Bank Authorisation");
				return ge.toECS(language, "FEATURES_IDENTIFY_KO", params);
			}
			if(user.getCompany().equals(company)) type = user.getCompanyType();
			else type = "01";
		}
		else {
			company = user.getCompany();
			type = user.getCompanyType();
		}

		GTPCompany bank = null;
		try {
			bank=(GTPCompany)GTPSecurity.getCompany(company,type);
		} catch (Exception e) {
			GTPException ge = new GTPException(data, "Delete Bank Authorisation", e);
			return ge.toECS(language, "FEATURES_IDENTIFY_KO", params);
		}
		if (!company.equals(user.getCompany()) && (bank.getOwner_id() == null || !bank.getOwner_id().equals(new Integer(user.getCompanyId())))){
			GTPException ge = new GTPException(data, new StringBuilder("Delete Bank Authorisation, bank : ").append(company).toString());
			return ge.toECS(language, "FEATURES_BELONG_KO", params);
		}

		// Retrieve the company roles
		GTPAccessControlList ACL = null;

		try {
			ACL=GTPSecurity.getACL(bank);
		}// Retrieve Company Acl
		catch(GTPException e){
			GTPException ge = new GTPException(data, "Approve Authorisation", e);
			return ge.toECS(language, "ERROR_MSG_COMPANY_RETRIEVE");
		}

		GTPRoleSet roles = ACL.getRoles();

		String id = data.getParameters().getString("featureid", null);
		if (id == null) return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_AUTHORISATION_IDENTIFY_KO")));
		else {
			try {
				Authorisation feature = new Authorisation();
				feature.retrieve(id);

				//check that the bank is correct
				if (feature.getCompany_id().getValue().intValue() != bank.getIdAsInt()) {
					GTPException ge = new GTPException(data, new StringBuilder("Delete Bank Authorisation, bank : ").append(company).toString());
					return ge.toECS(language, "FEATURES_BELONG_KO", params);
				}
				feature.deleteStaticData();

				AuthorisationFile file;
				file = new AuthorisationFile();
				file.setAuthorisation(feature);
				addAuditContext(data,file,roles);

				return new GTPMessage(language, "FEATURES_ACTION_OK", params);
			}catch(GTPException ge) {
				return ge.toECS(language, "FEATURES_ACTION_KO", params);
			}
		}

	}
}
