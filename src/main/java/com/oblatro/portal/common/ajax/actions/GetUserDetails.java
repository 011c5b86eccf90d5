package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.entity.common.UserEntity;
import com.oblatro.portal.product.util.CompanyEntitlement;
import com.oblatro.portal.product.util.SubsidiaryEntitlement;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.db.GtpRoleImpl;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.common.CompanyEntitlementFile;
import com.oblatro.portal.systemfeatures.entity.EntityFile;
import com.oblatro.portal.systemfeatures.entity.UserEntityFile;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Action which retrieves User details on AJAX calls
 */
public class GetUserDetails extends AjaxAction {

	/**
	 * Logger
	 */
	private static final Logger LOG = LoggerFactory
			.getLogger(GetUserDetails.class);
	
	private static final String SQL_GET_DEFAULT_SUBSIDIARY = "select default_subsidiary from GTP_USER_SUBSIDIARY where user_id= ? and entitlement_code = ? ";
	
	private static final String SQL_GET_DEFAULT_ROLE_TEMPLATE = "select default_role_template from GTP_USER_SUBSIDIARY where user_id= ? and entitlement_code = ? ";

	/**
	 * Default methods called by Turbine framework
	 * 
	 * @param data
	 *            RunData
	 * @throws GTPException
	 */
	@Override
	public void doPerform(RunData data) throws Exception {

		// obtain user id from parameters
		String userId = data.getParameters().getString("user_id");

		GTPUser user = GTPSecurity.getUser(userId);
		// Build an XML String
		StringBuffer xmlResult = new StringBuffer();
		
		GTPCompany userCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());

		String language = user.getLanguage();
		
		xmlResult.append("<static_user>");
		
		xmlResult.append("<company_type>").append(user.getCompanyType()).append("</company_type>");
		
		// added to support repeat first name and last name during edit user.
		user.setFirst_name(null);
		user.setLast_name(null);		
		xmlResult.append(user.toXML(language));
		xmlResult.append("<static_company>").append(userCompany.toXML(language)).append("</static_company>");
		LargeParameterData authModes = null;
		LargeParameterKey key = new LargeParameterKey();
		key.setParm_id("P212");

		try
		{
			key.setCompany_id(user.getCompanyId());
			key.setBrch_code("00001");
			key.addKey("KEY_1", user.getCompany_abbv_name());
			key.addKey("KEY_2",userCompany.getAbbv_name());
			authModes = LargeParameterData.retrieveBestMatchLargeParameterData(key);
		}
		catch (GTPException e)
		{
			throw new GTPException(e);
		}
		try
		{
			if (userCompany.getType().equals("03"))
		{				
			xmlResult.append(getUserRolesXML(data,false));
		}
		else
		{
			 xmlResult.append(getBankUserRolesXML(data,false));
		}
		 }
		catch (GTPException e)
		{
		 throw new GTPException(e);
		}

		try {
			
			if(DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(userCompany.getType()))
			{
				xmlResult.append(
						getCustomerUserEntitiesXML1(data));
				xmlResult.append(
						GetUserDetails.getCustomerUserEntitlementsXML(data));
			}
		} catch (Exception e) {
			throw new GTPException(e);
		}

		if (authModes.getData().size() != 0){
			xmlResult.append(authModes.toXML(language, "authentication"));
		}
		xmlResult.append("</static_user>");
        Audit.updateContext(data, user);
		// update rundata
		Hashtable dic = new Hashtable();
		dic.put("nextScreen", data.getScreen());
		dic.put("rundata", data);
		dic.put("email_required",
				DefaultResourceProvider.PROFILE_EMAIL_REQUIRED);
		
		String content = xmlResult.toString();
        JSONObject jsonObj = XML.toJSONObject("<message>" + content +"</message>"); //NOSONAR
        
		// Set the cache control to turn off the AJAX page caching
		data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
	    data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");


		// Indicate that the response is JSON
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType",
				"application/json; charset=utf-8");
		// Output the JSON content
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", jsonObj.toString().getBytes("UTF-8"));
	}
	
	
	/**
	 * Return the xml string to be exported to user role file for
	 * every operation.
	 * This string should be formatted as follows :
	 * <group_record>
	 * 		<group_abbv_name>
	 * 		</group_abbv_name>
	 * 		<group_name >
	 * 		</group_name>
	 * 		<existing_roles>
	 * 			<role_record>
	 * 				<role_name>
	 * 				</role_name>
	 * 				<role_description>
	 * 				</role_description>
	 *  		</role_record>
	 *  		<role_record>
	 *  		...
	 *  		</role_record>
	 *  	</existing_roles>
	 *  	<avail_roles>
	 *  		<role_record>
	 *  		...
	 *  		</role_record>
	 *  	</avail_roles>
	 * </group_record>
	 *
	 * @param  data  RunData
	 * @param  isNew boolean to indicated whether the user is new or not
	 * @return the xml string corresponding to the user's roles
	 * @throws GTPException 
	 */
	protected String getUserRolesXML(RunData data, boolean isNew)
		throws GTPException {

		String userId = data.getParameters().getString("user_id");
		 StringBuffer xmlResult = new StringBuffer();
		 try {
			GTPUser user = GTPSecurity.getUser(userId);
			 
			String language = user.getLanguage();
			String loginName = data.getParameters().getString("login_id");
			String companyType = user.getCompanyType();
			
			GTPCompany updatedUserCompany = null;
			GTPUser updatedUser = null;
			 
			try{

				updatedUserCompany = GTPSecurity.getCompany(user.getCompany(), companyType);
				if (loginName != null){
					updatedUser = GTPSecurity.getUser(loginName, updatedUserCompany);
				}

			}catch (Exception e){
				
				 throw new GTPException(data,"Modify Customer User Permissions", e);
				
			 }

			 GTPAccessControlList updatedJurisdiction = null;
			 try{
			 	if(updatedUser!=null){
				 	updatedJurisdiction = GTPSecurity.getACL(updatedUser);
			 	}
			 }catch (Exception e){
				// Returns a error message
			 	data.setMessage(Localization.getGTPString(language, "FEATURES_USER_JURISDICTION_KO"));
				throw new GTPException(data,"Modify Customer User Permissions", e);
			 }

			 //Retrieve user company's roles
			 GTPRoleSet companyRoles;
			 List partnerBanksList;
			 try{
				 GTPAccessControlList companyACL = GTPSecurity.getACL(updatedUserCompany);
				 companyRoles = companyACL.getRoles();

				 partnerBanksList = GTPSecurity.getRelations(updatedUserCompany).getCompanies();
			 }catch (GTPException gtpe){
				 throw new GTPException(data,"Get Company details", gtpe);
			 }

			 //add a new bank representing gtp role of whole portal
			 GTPCompany fictitiousCompany;
			 try{
				 fictitiousCompany = GTPSecurity.getCompanyInstance();
			 }catch (GTPException gtpe){
				 throw new GTPException (data,"Instantiate company", gtpe);
			 }
			 fictitiousCompany.setName("global");
			 fictitiousCompany.setAbbv_name("global");
			 partnerBanksList.add(fictitiousCompany);

			
			 //For an internal Admin user, build an XML String for each related company
			 Iterator banksIterator = partnerBanksList.iterator();
			 while (banksIterator.hasNext()){
				 //Start a group record element
				 GTPCompany bank = (GTPCompany)banksIterator.next();

				 GTPGroup bankGroup;
				 try{
					 bankGroup = GTPSecurity.getGroup(bank.getAbbv_name());
				 }catch (Exception e){
						 throw new GTPException(data,"Can't find bank group", e);
				 }
				 GTPRoleSet tmpRoleSet = null;
				 if (updatedJurisdiction != null){
					 tmpRoleSet = updatedJurisdiction.getRoles(bankGroup);
				 }

				 int roleNumber = 0;
				 if (tmpRoleSet != null){
					 roleNumber = tmpRoleSet.size();
				 }
				
				 xmlResult.append("<group_record>");
				 xmlResult.append("<group_abbv_name>").append(
					 SecurityUtils.encodeHTML(bank.getAbbv_name())).append(
					 "</group_abbv_name>");
				 xmlResult.append("<group_name>").append(
					 SecurityUtils.encodeHTML(bank.getName())).append(
					 "</group_name>");

				 //the user roles group element belongs to avail roles or existing roles
				 StringBuffer attachedRoles = new StringBuffer("<existing_roles>");
				 StringBuffer availableRoles = new StringBuffer("<avail_roles>");
				 
				 //description must be the company specific description, i.e. from groupIsCompany = Y
				 List<GTPRole> attachedRolesList = new ArrayList<GTPRole>();
				 Iterator companyRolesIterator = companyRoles.elements();
				 while (companyRolesIterator.hasNext()) {
			
					 GTPRole role = (GTPRole) companyRolesIterator.next();
					 
					 //A role can be check only if it belongs both to the user's company and
					 //to the current bank group
					 String roleName = role.getName();
					 if ( ("sy_bank_admin_user".equals(roleName)) ||
					 ("sy_bank_group_admin_user".equals(roleName)) ||
					 ("sy_admin_user".equals(roleName)) ) {
						 //Do not display administration roles in the Roles tab.
						 if ( (updatedJurisdiction != null) && (updatedJurisdiction.hasRole(role, bankGroup)) ){
							 roleNumber--;
						 }
							 
					 } else {
						 if ( (updatedJurisdiction != null) && (updatedJurisdiction.hasRole(role, bankGroup)) ) {
							 
							 GTPRole gtpRole = updatedJurisdiction.getRoles(bankGroup).getRole(role.getName());
							 gtpRole.setDescription(role.getDescription());
							 attachedRolesList.add(gtpRole);
							 roleNumber--;
						  } else {
							  availableRoles.append(role.toXML());
					  }
				  }
			 }

				 //Sorting alphabetically based on role description
				 Collections.sort(attachedRolesList, GtpRoleImpl.DescComparator);
				 for(GTPRole role : attachedRolesList){
					 attachedRoles.append(role.toXML());
				 }
				
				 //All transferred roles must be removed from this group
				 //otherwise they have not been selected correctly
				 if (roleNumber != 0){
					 new GTPException(data,
						"Modify User's Permissions, Error: all user's roles don't belong to the company!");
				 }
				
				 attachedRoles.append("</existing_roles>");
				 availableRoles.append("</avail_roles>");
				
				 xmlResult.append(attachedRoles.toString());
				 xmlResult.append(availableRoles.toString());
				 xmlResult.append("</group_record>");
			 }
		 }catch (DataBackendException e){
			 LOG.error("Fail to retrieve roles for the selected user "+ userId+" : "+e.getMessage(),
					 e);
		 }catch (UnknownEntityException e){
			 LOG.error("Fail to retrieve roles for the selected user "+ userId+" : "+e.getMessage(),
					 e);
		 }

		 return xmlResult.toString();
	}
	
	
	
	/**
	 * Return the xml string to be exported to user role file for
	 * every operation.
	 * This string should be formatted as follows :
	 * <group_record>
	 * 		<group_abbv_name>
	 * 		</group_abbv_name>
	 * 		<group_name >
	 * 		</group_name>
	 * 		<existing_roles>
	 * 			<role_record>
	 * 				<role_name>
	 * 				</role_name>
	 * 				<role_description>
	 * 				</role_description>
	 *  		</role_record>
	 *  		<role_record>
	 *  		...
	 *  		</role_record>
	 *  	</existing_roles>
	 *  	<avail_roles>
	 *  		<role_record>
	 *  		...
	 *  		</role_record>
	 *  	</avail_roles>
	 * </group_record>
	 *
	 * @param  data  RunData
	 * @param  isNew boolean to indicated whether the user is new or not
	 * @return the xml string corresponding to the user's roles
	 * @throws GTPException 
	 */
	protected String getCustomerUserRolesXML(RunData data, boolean isNew)
		throws GTPException {
		 String loginName = data.getParameters().getString( "login_id");
		 
		 //Retrieve the company abbreviated name from the request parameters
		 String companyName = data.getParameters().getString("company",null);		 
		 if (companyName==null) 
		 {
			 throw new GTPException(data,"Modify Customer User Permissions");
		 }

		//Retrieve the corresponding company and user object 		
		 	
		 GTPCompany updatedUserCompany;
		 GTPUser updatedUser = null;
		 	
		 try{		 			
			 updatedUserCompany = GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
			 if (loginName != null){
				 updatedUser = GTPSecurity.getUser(loginName,updatedUserCompany);
			 }

		 }catch (Exception e){
		 	throw new GTPException(data,"Modify Customer User Permissions", e);
		 }

		 if (updatedUserCompany == null) {
			 throw new GTPException(data ,
				"Modify Customer User Permissions, company : "
				+ companyName + ".");
		 }

		 GTPAccessControlList updatedJurisdiction = null;
		 try{
			 if(updatedUser!=null){
			 	updatedJurisdiction = GTPSecurity.getACL(updatedUser);
			 }
		 }catch (Exception e){
		 	throw new GTPException(data,"Modify Customer User Permissions", e);
		 }

		 //Retrieve user company's roles
		 GTPRoleSet companyRoles;
		 List partnerBanksList;
		 try{
			 GTPAccessControlList companyACL = GTPSecurity.getACL(updatedUserCompany);
			 companyRoles = companyACL.getRoles();

			 partnerBanksList = GTPSecurity.getRelations(updatedUserCompany).getCompanies();
		 }catch (GTPException gtpe){
			 throw new GTPException(data,"Get Company details", gtpe);
		 }

	 StringBuilder xmlResult = new StringBuilder();

		//add a new bank representing gtp role of whole portal
		GTPCompany fictitiousCompany;
		try{
			fictitiousCompany = GTPSecurity.getCompanyInstance();
		}catch (GTPException gtpe){
			throw new GTPException (data,"Instantiate company", gtpe);
		}
		fictitiousCompany.setName("global");
		fictitiousCompany.setAbbv_name("global");
		partnerBanksList.add(fictitiousCompany);

		//For an internal Admin user, build an XML String for each related bank
		Iterator banksIterator = partnerBanksList.iterator();

		while (banksIterator.hasNext()){
			//Start a group record element
			GTPCompany bank = (GTPCompany) banksIterator.next();
			GTPGroup bankGroup;
			try{
				bankGroup = GTPSecurity.getGroup(bank.getAbbv_name());
			}catch (Exception e){
				throw new GTPException(data,"Can't find bank group", e);
			}
			GTPRoleSet tmpRoleSet = null;
			if (updatedJurisdiction != null){
				tmpRoleSet = updatedJurisdiction.getRoles(bankGroup);
			}

			int roleNumber = 0;
			if (tmpRoleSet != null){
				roleNumber = tmpRoleSet.size();
			}
		
			xmlResult.append("<group_record>");
			xmlResult.append("<group_abbv_name>").append(
				SecurityUtils.encodeHTML(bank.getAbbv_name())).append(
				"</group_abbv_name>");
			xmlResult.append("<group_name>").append(
				SecurityUtils.encodeHTML(bank.getName())).append(
				"</group_name>");

			//the user roles group element belongs to avail roles or existing roles
			StringBuilder attachedRoles = new StringBuilder("<existing_roles>");
			List<GTPRole> attachedRolesList = new ArrayList<GTPRole>();
			StringBuilder availableRoles = new StringBuilder("<avail_roles>");

			Iterator companyRolesIterator = companyRoles.elements();
			while (companyRolesIterator.hasNext()) {

				GTPRole role = (GTPRole) companyRolesIterator.next();

				//A role can be check only if it belongs both to the user's company and
				//to the current bank group
				String roleName = role.getName();
				if ( ("sy_bank_admin_user".equals(roleName)) ||
				 ("sy_bank_group_admin_user".equals(roleName)) ||
				 ("sy_admin_user".equals(roleName)) ) {
					 //Do not display administration roles in the Roles tab.
					 if ( (updatedJurisdiction != null) && (updatedJurisdiction.hasRole(role, bankGroup)) ){
						 roleNumber--;
					 } 
				} else {
				 if ( (updatedJurisdiction != null) && (updatedJurisdiction.hasRole(role, bankGroup)) ) {

				 	GTPRole gtpRole = updatedJurisdiction.getRoles(bankGroup).getRole(role.getName());
				 	gtpRole.setDescription(role.getDescription());
					attachedRolesList.add(gtpRole);
					roleNumber--;
				 } else {
					availableRoles.append(role.toXML());
				 }
				}
		 } //End of role loop


			 //Sorting alphabetically based on role description
			 Collections.sort(attachedRolesList, GtpRoleImpl.DescComparator);
			 for(GTPRole role : attachedRolesList){
				 attachedRoles.append(role.toXML());
			 }

		//All transferred roles must be removed from this group
		//otherwise they have not been selected correctly
		if (roleNumber != 0){
			new GTPException(data,
			"Modify User's Permissions, Error: all user's roles don't belong to the company!");
		}

		attachedRoles.append("</existing_roles>");
		availableRoles.append("</avail_roles>");

		xmlResult.append(attachedRoles.toString());
		xmlResult.append(availableRoles.toString());
		xmlResult.append("</group_record>");
	} //end of bank loop


	return xmlResult.toString();
	}
	
	
	/**
	 * This methods will build an XML string for a customer user's entities
	 * 
	 * @param data
	 *            RunData
	 * @return the XML generated
	 * @throws DataBackendException
	 * @throws UnknownEntityException
	 * @throws GTPException 
	 */

	public static String getCustomerUserEntitiesXML1(RunData data)
			throws GTPException, DataBackendException,
			UnknownEntityException {
		
		//Retrieving company name
		String userId = data.getParameters().getString("user_id");
		GTPUser user = GTPSecurity.getUser(userId);
		String companyName = user.getCompany_abbv_name();
		
		String loginName = data.getParameters().getString("login_id");

		//Build an XML String
		StringBuilder xmlResult = new StringBuilder();
		
		
		GTPCompany updatedUserCompany = null;
		GTPUser updatedUser = null;

		List entities = new ArrayList();
		List userEntities = new ArrayList();
		
		try{
			
			if(GTPSecurity.isCustomer(user))
			{
				companyName = user.getCompany();
			}
			updatedUserCompany = GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
			entities = Entity.retrieveFromCompany(updatedUserCompany.getIdAsString());
			if(loginName!=null)
			{
				updatedUser = GTPSecurity.getUser(loginName,updatedUserCompany);
				userEntities = UserEntityFile.retrieveFromUser(updatedUser.getIdAsString());
			}
		}catch (Exception e){
		 	throw new GTPException(data,"Error While processing userEntityFile.getCustomerUserEntitiesXML(RunData)", e);
		}
		
		StringBuilder attachedRoles = new StringBuilder();
		StringBuilder availableRoles = new StringBuilder();
		StringBuilder entityFlag = new StringBuilder();

		StringBuilder defaultEntity = new StringBuilder();
		StringBuilder lmtCurCode = new StringBuilder();
		StringBuilder lmtAmt = new StringBuilder();
		List<GTPRole> attachedRoleList =null;
		
		
		//Step1: Process entity name, id, letter_prefix
		Iterator entityIterator = entities.iterator();
		while (entityIterator.hasNext()) {
			attachedRoleList = new ArrayList<GTPRole>();
			Entity entity = (Entity)entityIterator.next();
			
			boolean entityAssigned = false; // to check if this entity is
											// assigned to the user already

			 String entityGroupAbbvName = "";
			String tmpEntityId = null;
			
			//Group abbreviated name includes the company name
			entityGroupAbbvName = entity.getCompany_abbv_name() + "/" + entity.getAbbv_name();
		
			EntityFile entityFile = new EntityFile();
			tmpEntityId = (entity.getEntity_id() == null) ? null :  entity.getEntity_id().toString();
			entityFile.retrieveEntityFileFromEntityId(tmpEntityId,updatedUserCompany.getIdAsString());
			
			xmlResult.append("<entity_record>");
 
			//The field entity_abbv_name contains entity abbreviated full name
			xmlResult.append("<entity_abbv_name>").append(
					SecurityUtils.encodeXML(entity.getAbbv_name().getStringValue()))

					.append("</entity_abbv_name>");

			//The field entity_name contains entity full name
			xmlResult.append("<entity_name>").append(
					SecurityUtils.encodeHTML(entity.getName().getValue()))

					.append("</entity_name>");
			xmlResult.append("<entity_id>").append(entity.getEntity_id())
											.append("</entity_id>");
			
			
			attachedRoles.setLength(0);
			availableRoles.setLength(0);	
			entityFlag.setLength(0);	
			
			defaultEntity.setLength(0);
			lmtCurCode.setLength(0);
			lmtAmt.setLength(0);		
			
			attachedRoles.append("<existing_roles>");
			availableRoles.append("<avail_roles>");
			entityFlag.append("<entity_flag>");
			
			defaultEntity.append("<default_entity>");	
			
			GTPAccessControlList entityRoleList = EntityFile.loadACL(tmpEntityId,entity.getCompany_abbv_name().getStringValue(),entity.getCompany_id().getStringValue(),
					entity.getAbbv_name().getStringValue());
			GTPRoleSet potentialRoleSet = entityRoleList.getRoles(GTPSecurity.getGroup(entityGroupAbbvName));
			
			//Initially, it can be: new user or user with no entity list
			if (!userEntities.isEmpty()) {
				GTPRoleSet attachedRoleSet = null;
				try
				{	
					attachedRoleSet = GTPSecurity.getACL(updatedUser, GTPSecurity.getGroup(entityGroupAbbvName)).getRoles(GTPSecurity.getGroup(entityGroupAbbvName));
				}
				catch (Exception e){
				 	throw new GTPException(data,"Error While processing userEntityFile.getCustomerUserEntitiesXML(RunData)", e);
				}
	
				Iterator userEntityIterator = userEntities.iterator();
				while (userEntityIterator.hasNext()) {

					UserEntity userEntity = (UserEntity) userEntityIterator.next();
					String tmpUserEntityId = null;
					tmpUserEntityId = (userEntity.getEntity_id() == null) ? "" :  userEntity.getEntity_id().toString();
			
					//If user is assigned to this entity
					if (tmpUserEntityId.equals(tmpEntityId)) {
						
							entityAssigned = true;//Flag
							
							entityFlag.append("Y");
							
							defaultEntity.append(userEntity.getDefault_entity());
							lmtCurCode.append(userEntity.getLimit_cur_code().toExportedXML());
							lmtAmt.append(userEntity.getLimit_amt().toExportedXML());

							GTPRole tmpRole = null;
				
							Iterator roleItr = potentialRoleSet.elements();
							while (roleItr.hasNext()) {
								tmpRole = (GTPRole) roleItr.next();
							
								String roleName = tmpRole.getName();
								if ( ("sy_bank_admin_user".equals(roleName)) ||
								 ("sy_bank_group_admin_user".equals(roleName)) ||
								 ("sy_admin_user".equals(roleName)) ) {
									 //Do not display administration roles in the entity tab
								 }
								 else{
									 if (attachedRoleSet != null && attachedRoleSet.contains(tmpRole.getName())) {						
											attachedRoleList.add(tmpRole);					 
									 }else {
										 availableRoles.append(tmpRole.toXML());				
									 }								 
								 }
							}
						}
					}

				//If user is NOT assigned this entity, all potential roles are available
				if(!entityAssigned){
					GTPRole tmpRole = null;
					Iterator roleItr = potentialRoleSet.elements();
					while (roleItr.hasNext()) {
						tmpRole = (GTPRole) roleItr.next();
						availableRoles.append(tmpRole.toXML());
					}
				}

				//Add the user's authorisation roles on this entity
				if(entityAssigned){
					GTPRole authorisationRole = null;
					if(attachedRoleSet!=null){
						Iterator roleItr = attachedRoleSet.elements();
						while (roleItr.hasNext()) {
							authorisationRole = (GTPRole) roleItr.next();
							if ("02".equals(authorisationRole.getType()))
								attachedRoleList.add(authorisationRole);
						}
					}
				}
				} else {//if (!userEntities.isEmpty())
						
					//No entity list for the user: all potential roles are available
						GTPRole tmpRole = null;
						Iterator roleItr = potentialRoleSet.elements();
						while (roleItr.hasNext()) {
							tmpRole = (GTPRole) roleItr.next();
							availableRoles.append(tmpRole.toXML());				
						}
					}
			 //Sorting alphabetically based on role description
			 Collections.sort(attachedRoleList, GtpRoleImpl.DescComparator);
			 for(GTPRole role : attachedRoleList){
				 attachedRoles.append(role.toXML());
			 }

			attachedRoles.append("</existing_roles>");
			availableRoles.append("</avail_roles>");
			entityFlag.append("</entity_flag>");
			
			defaultEntity.append("</default_entity>");
			
			xmlResult.append(entityFlag.toString());
			
			xmlResult.append(defaultEntity.toString());
			xmlResult.append(lmtCurCode.toString());
			xmlResult.append(lmtAmt.toString());
			
			xmlResult.append(attachedRoles.toString());
			xmlResult.append(availableRoles.toString());			
			xmlResult.append("</entity_record>");			
	}
		return xmlResult.toString();
	
	}
	

	/**
	 * Return the xml string to be exported to user role file for
	 * every operation.
	 * This string should be formatted as follows :
	 * <group_record>
	 * 		<group_abbv_name>
	 * 		</group_abbv_name>
	 * 		<group_name>
	 * 		</group_name>
	*    	<existing_roles>
	 *			<role_record>
	 *				<role_name>
	 *				</role_name>
	 *				<role_description>
	 *				</role_description>
	 *			</role_record>
	 *			<role_record>
	 *			...
	 *			</role_record>
	 *		</existing_roles>
	 *		<avail_roles>
	 *			<role_record>
	 *			...
	 *			</role_record>
	 *		</avail_roles>
	 * </group_record>
	 *
	 * @param data RunData
	 * @param isNew a boolean for indicating whether it is a new user or not
	 * @return the XML string built
	 * @throws GTPException 
	 */
	private String getBankUserRolesXML(RunData data,boolean isNew) throws GTPException {
	
		String userId = data.getParameters().getString("user_id");
		//Build an XML String
		StringBuilder xmlResult = new StringBuilder();
		 try {
		 
			GTPUser user = GTPSecurity.getUser(userId);
			 
			String language = user.getLanguage();
			Object[] args = {Localization.getGTPString(language, "FEATURES_USER"),Localization.getGTPString(language, "FEATURES_ACTION_UPDATE")};
	
			 //Retrieve the user ID from the request parameters
			String option = data.getParameters().getString("option");
			String loginName = data.getParameters().getString("login_id");
			 //Retrieve the company abbreviated name from the user
			String companyName = user.getCompany_abbv_name();
			String companyType;

			if ("BANK_USER_PROFILE_MAINTENANCE_MC".equals(option)){
				if (companyName==null) {
					 throw new GTPException(data,"Modify Permissions");
				}
				//verifying internal admin user
				if (user.getCompany().equals(companyName)){
					companyType = user.getCompanyType();
				}else{//verifying related customer user
					companyType = "01";
				}
			}else{ //cas verifying own user profile
				companyType =  user.getCompanyType();
				companyName = user.getCompany();
			}

			GTPCompany updatedUserCompany = null;
			GTPUser updatedUser = null;
		 	try{
		 	
		 		updatedUserCompany = GTPSecurity.getCompany(companyName, companyType);
				if (loginName != null){
					updatedUser = GTPSecurity.getUser(loginName, updatedUserCompany);
				}
		 	}catch (Exception e){
				// Returns a error message
				new GTPException(data,MessageFormat.format(Localization.getGTPString(language, "FEATURES_USER_JURISDICTION_KO"), args), e);
				throw new GTPException(data,"Get Bank User Permissions", e);
			}

		 if (updatedUserCompany == null
				|| (!companyName.equals(user.getCompany()) &&
               (updatedUserCompany.getOwner_id() == null ||
					!updatedUserCompany.getOwner_id().equals(
             new Integer(user.getCompanyId()))))) {
				throw new GTPException(data,
					"Get Bank User Permissions, company : " + companyName);
		 }

			GTPAccessControlList updatedJurisdiction = null;
			GTPRoleSet userRoleSet = null;
			try{
				if(updatedUser != null){
					updatedJurisdiction = GTPSecurity.getACL(updatedUser);
					userRoleSet = updatedJurisdiction.getRoles();
				}
			}catch (Exception e){
				data.setMessage(Localization.getGTPString(language, "FEATURES_USER_JURISDICTION_KO"));
				throw new GTPException(data,"Get Bank User Permissions", e);
			}
		 	GTPRoleSet companyRoleSet;
	
			try{
				companyRoleSet = GTPSecurity.getACL(updatedUserCompany).getRoles();
			}catch (Exception e){
				data.setMessage(Localization.getGTPString(language, "FEATURES_USER_JURISDICTION_KO"));
				throw new GTPException(data,"Get Bank User Permissions", e);
			}
	
			if (null ==  companyRoleSet){
				throw new GTPException(data,
						"They are no roles granted to the company");
			}
	
			//For a partner user, build an XML String

			//add a new bank representing gtp role of whole portal
			String currentGroupName = "global";
	
				//Start a group record element
				xmlResult.append("<group_record>");
				xmlResult.append("<group_abbv_name>");
				xmlResult.append(SecurityUtils.encodeHTML(currentGroupName));
				xmlResult.append("</group_abbv_name>");
				xmlResult.append("<group_name>");
				xmlResult.append(SecurityUtils.encodeHTML(currentGroupName));
				xmlResult.append("</group_name>");
		
	
			int roleNumber = 0;
			if (null != userRoleSet) {
				roleNumber = userRoleSet.size();
			}
			
			 // the user roles group element belongs to existing or avail roles 
			StringBuilder attachedRoles = new StringBuilder("<existing_roles>");
			 StringBuilder availableRoles = new StringBuilder("<avail_roles>");
			//description must be the company specific description, i.e. from groupIsCompany = Y
			List<GTPRole> attachedRolesList = new ArrayList<GTPRole>();
	
			for (Iterator roleItr = companyRoleSet.elements(); roleItr
					.hasNext();) {
				GTPRole tmpRole = (GTPRole) roleItr.next();
		
				String roleName = tmpRole.getName();
				if ( ("sy_bank_admin_user".equals(roleName)) ||
						("sy_bank_group_admin_user".equals(roleName)) ||
						("sy_admin_user".equals(roleName)) ) {
					//Do not display administration roles in the Roles tab.
					if ( (updatedJurisdiction != null) && (updatedJurisdiction.hasRole(roleName, currentGroupName)) ){
						roleNumber--;
					}
				} else {
					if ( (updatedJurisdiction != null) && (updatedJurisdiction.hasRole(roleName, currentGroupName)) ) {
						attachedRolesList.add(tmpRole);	
						roleNumber--;
					 }else{
						availableRoles.append(tmpRole.toXML());
					 }
				}
			} //End of role loop	
			
			//Sorting alphabetically based on role description
			Collections.sort(attachedRolesList, GtpRoleImpl.DescComparator);
			for(GTPRole role : attachedRolesList){
				attachedRoles.append(role.toXML());
			}
			//All transferred roles must be removed from this group
			//otherwise they have not been selected correctly
			if (roleNumber != 0){
				new GTPException(data,
						"Get Bank User Permissions, Error: all user's roles don't belong to the company!");
			}
	
			//End of bank roles loop
			attachedRoles.append("</existing_roles>");
			availableRoles.append("</avail_roles>");
	
			xmlResult.append( attachedRoles.toString());
			xmlResult.append(availableRoles.toString());
			xmlResult.append("</group_record>");
		 }catch (DataBackendException e){
			 LOG.error("Fail to retrieve roles for the selected user "+ userId+" : "+e.getMessage(),
					 e);
		 }catch (UnknownEntityException e){
			 LOG.error("Fail to retrieve roles for the selected user "+ userId+" : "+e.getMessage(),
					 e);
		 }
	
		return xmlResult.toString();
	}
	
	 public static String getCustomerUserEntitlementsXML(RunData data)
     throws GTPException, DataBackendException,
     UnknownEntityException {
 
 	//Retrieving company name
 	String userId = data.getParameters().getString("user_id");
 	GTPUser user = GTPSecurity.getUser(userId);
 	String companyName = user.getCompany_abbv_name();
 
 	//Build an XML String
 	StringBuilder xmlResult = new StringBuilder();
 
 	String loginName = data.getParameters().getString("login_id");
 	
 	GTPCompany  updatedUserCompany = null;
 	GTPUser  updatedUser = null;

 	List entitlements = new ArrayList();
 	
 	try{
 		
 		if(GTPSecurity.isCustomer(user))
 		{
 			companyName = user.getCompany();//Customer user and the company are on same level.
 		}
 		updatedUserCompany = GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);			
 		entitlements = CompanyEntitlementFile.retrieveFromCompany(updatedUserCompany.getIdAsInt());
 		if(loginName!=null)//second parameter is user
 		{										
 			updatedUser = GTPSecurity.getUser(loginName,updatedUserCompany);
 		}
 	}catch (Exception e){
 		throw new GTPException(data,"Error While processing userEntityFile.getCustomerUserEntitiesXML(RunData)", e);
 	}
 
 	Iterator entitlementIterator = entitlements.iterator();
 	while (entitlementIterator.hasNext()) {
 		
 		CompanyEntitlement entitlement = (CompanyEntitlement) entitlementIterator.next();
 		
 			//Start an entitlement record element
 			xmlResult.append("<entitlement_record>");
 			xmlResult.append("<entitlement_id>").append(entitlement.getEntitlement_id()).append("</entitlement_id>");
 			xmlResult.append("<entitlement_code>").append(entitlement.getEntitlement_code()).append("</entitlement_code>");
 			xmlResult.append("<entitlement_description>").append(SecurityUtils.encodeHTML(entitlement.getEntitlement_description().getStringValue())).append("</entitlement_description>");
 			getSubsidiaries(xmlResult, entitlement.getEntitlement_code(), updatedUserCompany.getIdAsString());
 			if(updatedUser != null && updatedUser.getEntitlementCode() != null)
 			{
 			List<String> subsidiaryIDList = CompanyEntitlementFile.getSubsidiariesIDs(updatedUser.getId(), 
 					updatedUser.getEntitlementCode(), true, null);
 			getSubsidiaryList(xmlResult, subsidiaryIDList, updatedUser.getId(), updatedUser.getEntitlementCode());
 			}
 		xmlResult.append("</entitlement_record>");
 	}
 	return xmlResult.toString();
 }

	private static void getSubsidiaries(StringBuilder xmlResult,StringField entitlement_code, String company_id) throws GTPException
	{
		List subsidiaries = new ArrayList();
			subsidiaries =  CompanyEntitlementFile.retrieveSubsidiaries(entitlement_code.toString(), company_id);
			xmlResult.append("<subsidiaries_assigned>");
			Iterator subsidiaryIterator = subsidiaries.iterator();
			while (subsidiaryIterator.hasNext()){
				SubsidiaryEntitlement subsidiaryelement = (SubsidiaryEntitlement) subsidiaryIterator.next();

				xmlResult.append("<subsidiary_id>").append(subsidiaryelement.getSubsidiary_id()).append("</subsidiary_id>");
				xmlResult.append("<subsidiary_code>").append(subsidiaryelement.getSubsidiary_code()).append("</subsidiary_code>");

			}

		xmlResult.append("</subsidiaries_assigned>");

	}

	private static void getSubsidiaryList(StringBuilder xmlResult,List<String> subsidiaryIDList,int userId,String entitlementCode) {
		if(subsidiaryIDList.size() >0){
		xmlResult.append("<subsidiary_List>");
		xmlResult.append(subsidiaryIDList);
		xmlResult.append("</subsidiary_List>");
		
		xmlResult.append("<default_subsidiary>");
		xmlResult.append(getDefaultSubsidiary(userId,entitlementCode));
		xmlResult.append("</default_subsidiary>");

		xmlResult.append("<default_role_template>");
		xmlResult.append(getDefaultRoleTemplate(userId,entitlementCode));
		xmlResult.append("</default_role_template>");
		}
	}
	private static Object getDefaultRoleTemplate(int userID, String entitlementCode) {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String defaultRoleTemplate = null;
		try {

			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(SQL_GET_DEFAULT_ROLE_TEMPLATE);
			pstmt.setInt(1, userID);
			pstmt.setString(2,entitlementCode);
			rs = pstmt.executeQuery();

			while (rs.next()) {
				defaultRoleTemplate = rs.getString(1);
			}

			pstmt.close();
			pstmt = null;
		} catch (Exception e) {
			LOG.error("User ID unavailable ", e);
		} finally {
			Utils.closeResources(con, pstmt, rs);
		}
		return defaultRoleTemplate;
	}

	public static String getDefaultSubsidiary(int userID, String entitlementCode) {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String defaultSubsidiary = null;
		try {

			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(SQL_GET_DEFAULT_SUBSIDIARY);
			pstmt.setInt(1, userID);
			pstmt.setString(2,entitlementCode);
			rs = pstmt.executeQuery();

			while (rs.next()) {
				defaultSubsidiary = rs.getString(1);
			}

			pstmt.close();
			pstmt = null;
		} catch (Exception e) {
			LOG.error("User ID unavailable ", e);
		} finally {
			Utils.closeResources(con, pstmt, rs);
		}
		return defaultSubsidiary;
	}
	
}
