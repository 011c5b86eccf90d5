/*
 * Builds XML request strings that describe an entity, a company or a user, along with their roles,
 * and passes finished strings to a synchronous interface service. Each public generate method
 * rejects a null action and opens a root element. It then writes a shared header through
 * buildHeaderInfo, holding a transaction id, the input user id and a bank abbreviated name. Next
 * it fills a SubSvcRqDetail body from one private builder, and it turns any failure into a
 * GTPException. Builders either append into the caller's StringBuilder or return fragments that
 * get spliced in. Role data comes from ACLs and role sets looked up through GTPSecurity,
 * EntityFile and RolePeer. A caller first generates a message and then hands it to
 * runInterfaceFramework or runMailerInterfaceFramework.
 */
package com.oblatro.portal.product.util;

import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.security.token.SecurityToken;
import com.oblatro.portal.common.security.token.SecurityTokenImpl;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.entity.common.UserEntity;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.db.RolePeer;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.interfaces.SynchronousInterfaceService;
import com.oblatro.portal.services.interfaces.SynchronousInterfaceServiceManager;
import com.oblatro.portal.systemfeatures.entity.EntityFile;
import com.oblatro.portal.systemfeatures.entity.UserEntityFile;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Util file for the Provisioning Message. Following are the different kind of
 * message generated here:
 *
 * <ul>
 * <li>Entity provisioning message</li>
 * <li>Company provisioning message</li>
 * <li>User provisioning message</li>
 * </ul>
 */
public class ProvisioningMessageUtil
{

    private static final Logger LOG = LoggerFactory.getLogger(ProvisioningMessageUtil.class);

    /**
     * Interface name that runInterfaceFramework passes to the synchronous service for provisioning
     * messages.
     */
    private static final String INTERFACE_NAME = "asynchxmljmsprovisioningmessage";
    /**
     * Interface name that runMailerInterfaceFramework passes to the synchronous service for
     * mailer-supporting messages.
     */
    private static final String MAILER_INTERFACE_NAME = "mailersupportingmessagexmlout";

    /**
     * Action codes are written verbatim into each action_code element. DELETE is also compared
     * against the action: the entity builders then leave entity_roles empty, and the user mailer
     * builder skips token_entity_id. The company builder compares against the literal "12", which
     * matches DELETE.
     */
    public static final String INSERT = "01";
    public static final String UPDATE = "02";
    public static final String DELETE = "12";
    public static final String RESET = "04";


    /**
     * Both flags are read once when the class is initialised and default to false when the key is
     * not configured. They are public, and no method in this class reads them, so any gating on
     * them happens in the callers.
     */
    public static final boolean PROVISIONING_ENABLED = JetspeedResources.getBoolean("provisioning.message.enable", false);
    public static final boolean MAILER_SERVICE_ENABLED = JetspeedResources.getBoolean("mailerservice.message.enable", false);
    
    /**
     * Builds an entity message for the mailer interface that adds the input user's name details,
     * one entity_token element per supplied token, and the language of the logged-in user's
     * company. The securityTokens list is iterated inside the try block, so a null list ends up as
     * the GTPException thrown below.
     */
    public static String generateEntityTokenMailerServiceMessage(Entity entity, String action,GTPUser loggedInUser,List<SecurityTokenImpl> securityTokens) throws GTPException
    {
        // The action is checked before anything is appended, so a null action produces no partial
        // XML and is logged at error level.
        if(action == null)
        {
            LOG.error("ProvisioningMessageUtil: provisioningMessage generation failed - action can't be Null");
            throw new GTPException("ProvisioningMessageUtil: provisioningMessage generation failed");
        }
        StringBuilder xmlString = new StringBuilder();
        try
        {
            xmlString.append("<mailersupporting_message_ent_req>");
            // The header goes first so that tnx_id, inp_user_id and bank_abbv_name come before
            // SubSvcRqDetail inside the root element.
            buildHeaderInfo(loggedInUser,xmlString);
            xmlString.append("<SubSvcRqDetail>");
            buildEntityTokenMailerServiceMessage(entity,action,loggedInUser,xmlString,securityTokens);
            xmlString.append("</SubSvcRqDetail>");
            xmlString.append("</mailersupporting_message_ent_req>");
        }
        catch(Exception e)
        {
            // Only the text of the caught exception is folded into the new message; it is not
            // attached as the cause.
            throw new GTPException("ProvisioningMessageUtil: provisioningMessage generation failed " + e);
        }
        return xmlString.toString();
    }

	/**
	 * Entity provisioning message: root provisioning_message_ent_req with the body from
	 * buildEntityProvisioningMessage. Unlike the entity mailer variant, it carries no input user
	 * details and no tokens.
	 */
	public static String generateProvisioningMessage(Entity entity, String action,GTPUser loggedInUser) throws GTPException
	{
        if(action == null)
        {
            LOG.error("ProvisioningMessageUtil: provisioningMessage generation failed - action can't be Null");
            throw new GTPException("ProvisioningMessageUtil: provisioningMessage generation failed");
        }
		StringBuilder xmlString = new StringBuilder();
		try
        {
            xmlString.append("<provisioning_message_ent_req>");
            buildHeaderInfo(loggedInUser,xmlString);
            xmlString.append("<SubSvcRqDetail>");
            buildEntityProvisioningMessage(entity,action,xmlString);
            xmlString.append("</SubSvcRqDetail>");
            xmlString.append("</provisioning_message_ent_req>");
        }
		catch(Exception e)
        {
            // This overload passes the caught exception as the cause, so the original stack trace
            // stays available.
            throw new GTPException("ProvisioningMessageUtil: provisioningMessage generation failed ",e);
        }
		return xmlString.toString();
	}

    /**
     * Company provisioning message: root provisioning_message_com_req with the body from
     * buildCompanyProvosioningMessage. Role fragments in the body come from the ACL of the company
     * passed in, not from the logged-in user's company.
     */
    public static String generateProvisioningMessage(GTPCompany company, String action,GTPUser loggedInUser) throws GTPException
	{
        if(action == null)
        {
            LOG.error("ProvisioningMessageUtil: provisioningMessage generation failed - action can't be Null");
            throw new GTPException("ProvisioningMessageUtil: provisioningMessage generation failed");
        }
		StringBuilder xmlString = new StringBuilder();
		try
        {
            xmlString.append("<provisioning_message_com_req>");
            buildHeaderInfo(loggedInUser,xmlString);
            xmlString.append("<SubSvcRqDetail>");
            buildCompanyProvosioningMessage(company,action,xmlString);
            xmlString.append("</SubSvcRqDetail>");
            xmlString.append("</provisioning_message_com_req>");
        }
		catch(Exception e)
        {
            throw new GTPException("ProvisioningMessageUtil: provisioningMessage generation failed " + e);
        }
		return xmlString.toString();
	}

	/**
	 * User provisioning message: root provisioning_message_usr_req with the body from
	 * buildUserProvisioningMessage. The user being described and the logged-in user can differ;
	 * only the logged-in user feeds the header.
	 */
	public static String generateProvisioningMessage(GTPUser user, String action,GTPUser loggedInUser) throws GTPException
	{
        if(action == null)
        {
            LOG.error("ProvisioningMessageUtil: provisioningMessage generation failed - action can't be Null");
            throw new GTPException("ProvisioningMessageUtil: provisioningMessage generation failed");
        }
		StringBuilder xmlString = new StringBuilder("");
		try
        {
            xmlString.append("<provisioning_message_usr_req>");
            buildHeaderInfo(loggedInUser,xmlString);
            xmlString.append("<SubSvcRqDetail>");
            buildUserProvisioningMessage(user,action,xmlString);
            xmlString.append("</SubSvcRqDetail>");
            xmlString.append("</provisioning_message_usr_req>");
        }
		catch(Exception e)
        {
            // The partially built XML is logged at debug level, so the element where building
            // stopped can be seen before the exception is rethrown.
            LOG.debug("ProvisioningMessageUtil -> Generating Message Failed: constructed message" + xmlString.toString());
            throw new GTPException("ProvisioningMessageUtil: provisioningMessage generation failed " + e);
        }
		return xmlString.toString();
	}

	/**
	 * User message for the mailer interface. Compared with the provisioning variant, it adds input
	 * user details and token fields, and it builds the user entities with the mailer builder.
	 */
	public static String generateUserMailerServiceMessage(GTPUser user, String action, GTPUser loggedInUser) throws GTPException{
		if(action == null)
        {
            LOG.error("ProvisioningMessageUtil: mailerServiceMessage generation failed - action can't be Null");
            throw new GTPException("ProvisioningMessageUtil: mailerServiceMessage generation failed");
        }
	    // Logs the action at debug level before building, which helps relate a later failure to
	    // its action code.
	    LOG.debug("Action in ProvisioningMessageUtil is : "+action);
		StringBuilder xmlString = new StringBuilder("");
		try
        {
           xmlString.append("<mailersupporting_message_usr_req>");
            buildHeaderInfo(loggedInUser,xmlString);
            xmlString.append("<SubSvcRqDetail>");
            buildUserMailerServiceMessage(user,action,xmlString,loggedInUser);
            xmlString.append("</SubSvcRqDetail>");
            xmlString.append("</mailersupporting_message_usr_req>");
        }
		catch(Exception e)
        {
            LOG.debug("ProvisioningMessageUtil -> Generating Mailer Support Message Failed: constructed message : " + xmlString.toString());
            throw new GTPException("ProvisioningMessageUtil: Mailer Support Message generation failed " + e);
        }
		return xmlString.toString();
	}

	/**
	 * Sends an already generated message under INTERFACE_NAME, with null as the second argument to
	 * process. Nothing is returned, and the final log line records that no acknowledgement is
	 * awaited here.
	 */
	public static void runInterfaceFramework(String provisioningMessage){
		LOG.debug("ProvisioningMessageUtil -> runInterfaceFramework: writing to queue : Message: " + provisioningMessage);

        
	    SynchronousInterfaceService service = SynchronousInterfaceServiceManager.getInstance();
        service.process(INTERFACE_NAME, null, provisioningMessage);

		LOG.debug("ProvisioningMessageUtil: provisioningMessage publishing Successful without the ack");
	}
	
	/**
	 * Same as runInterfaceFramework, but uses MAILER_INTERFACE_NAME, which routes the message to
	 * the mailer-supporting interface.
	 */
	public static void runMailerInterfaceFramework(String mailerServiceMessaage){
		LOG.debug("ProvisioningMessageUtil -> runMailerInterfaceFramework: writing to Mailersupportingmessage component : Message: " + mailerServiceMessaage);
	    SynchronousInterfaceService service = SynchronousInterfaceServiceManager.getInstance();
        service.process(MAILER_INTERFACE_NAME, null, mailerServiceMessaage);
		LOG.debug("ProvisioningMessageUtil: MailerServiceMessage publishing Successful.");
	}

	/**
	 * Appends the company element, where several fields depend on the company type. Types "01" and
	 * "02" fill company_group and bank_roles. Type "03" fills owner_id, and with action "12" it
	 * forces actv_flag to "A". For example, type "03" with action "12" gives an empty
	 * company_group, an owner_id, actv_flag "A" and empty bank_roles. Customer and entity roles
	 * are always written for every type.
	 */
	private static void buildCompanyProvosioningMessage(GTPCompany company, String action,StringBuilder xmlString) throws GTPException
	{
		xmlString.append("<company>");
		xmlString.append("<action_code>").append(SecurityUtils.encodeHTML((action))).append("</action_code>");
		xmlString.append("<company_id>").append(SecurityUtils.encodeHTML((company.getIdAsString()))).append("</company_id>");
		if(  "01".equals(company.getType()) || "02".equals(company.getType()) )
		{
			// company_group goes through normalizeXML rather than encodeHTML. Other types still
			// get an empty company_group element, so the element is present for every company.
			xmlString.append("<company_group>").append(ConvertTools.normalizeXML(company.getCompany_group())).append("</company_group>");
		}
		else
		{
			xmlString.append("<company_group>").append("").append("</company_group>");
		}
		xmlString.append("<company_abbv_name>").append(SecurityUtils.encodeHTML((company.getAbbv_name()))).append("</company_abbv_name>");
		xmlString.append("<company_name>").append(SecurityUtils.encodeHTML((company.getName()))).append("</company_name>");
		xmlString.append("<company_type>").append(SecurityUtils.encodeHTML((company.getType()))).append("</company_type>");
		if( "03".equals(company.getType()) )
		{
			// owner_id is filled only for type "03"; any other type gets an empty owner_id
			// element.
			xmlString.append("<owner_id>").append(ConvertTools.normalizeXML(company.getOwner_id())).append("</owner_id>");
		}
		else
		{
			xmlString.append("<owner_id>").append(SecurityUtils.encodeHTML((""))).append("</owner_id>");
		}
		xmlString.append("<swift_address_line_1>").append(SecurityUtils.encodeHTML((company.getAddress_line_1()))).append("</swift_address_line_1>");
		xmlString.append("<swift_address_line_2>").append(SecurityUtils.encodeHTML((company.getAddress_line_2()))).append("</swift_address_line_2>");
		// swift_address_line_3 takes its value from getDom, the same source that fills the dom
		// element further down.
		xmlString.append("<swift_address_line_3>").append(SecurityUtils.encodeHTML((company.getDom()))).append("</swift_address_line_3>");
		xmlString.append("<swift_country>").append(SecurityUtils.encodeHTML((company.getCountry()))).append("</swift_country>");
		xmlString.append("<swift_reference>").append(SecurityUtils.encodeHTML((company.getReference()))).append("</swift_reference>");
		xmlString.append("<postal_street_name>").append(SecurityUtils.encodeHTML((company.getStreet_name()))).append("</postal_street_name>");
		xmlString.append("<postal_post_code>").append(SecurityUtils.encodeHTML((company.getPost_code()))).append("</postal_post_code>");
		xmlString.append("<postal_town_name>").append(SecurityUtils.encodeHTML((company.getTown_name()))).append("</postal_town_name>");
		xmlString.append("<postal_country_subdivision>").append(SecurityUtils.encodeHTML((company.getCountry_sub_div()))).append("</postal_country_subdivision>");
		// postal_country and postal_reference reuse the getters behind swift_country and
		// swift_reference, so each pair carries the same value.
		xmlString.append("<postal_country>").append(SecurityUtils.encodeHTML((company.getCountry()))).append("</postal_country>");
		xmlString.append("<postal_reference>").append(SecurityUtils.encodeHTML((company.getReference()))).append("</postal_reference>");
		// equalsIgnoreCase is used against "12", the DELETE code. For a type "03" company being
		// deleted, the flag is sent as "A" instead of the stored active flag.
		if("03".equals(company.getType()) && "12".equalsIgnoreCase(action))
		{
			xmlString.append("<actv_flag>").append(SecurityUtils.encodeHTML(("A"))).append("</actv_flag>");
		}
		else
		{
			xmlString.append("<actv_flag>").append(SecurityUtils.encodeHTML((company.getActvFlag()))).append("</actv_flag>");
		}
		xmlString.append("<language>").append(SecurityUtils.encodeHTML((company.getLanguage()))).append("</language>");
		xmlString.append("<base_cur_code>").append(SecurityUtils.encodeHTML((company.getBase_cur_code()))).append("</base_cur_code>");
		xmlString.append("<contact_name>").append(SecurityUtils.encodeHTML((company.getContact_name()))).append("</contact_name>");
		xmlString.append("<phone>").append(SecurityUtils.encodeHTML((company.getPhone()))).append("</phone>");
		xmlString.append("<fax>").append(SecurityUtils.encodeHTML((company.getFax()))).append("</fax>");
		xmlString.append("<telex>").append(SecurityUtils.encodeHTML((company.getTelex()))).append("</telex>");
		xmlString.append("<bei>").append(SecurityUtils.encodeHTML((company.getBei()))).append("</bei>");
		xmlString.append("<email>").append(SecurityUtils.encodeHTML((company.getEmail()))).append("</email>");
		xmlString.append("<web_address>").append(SecurityUtils.encodeHTML((company.getWeb_address()))).append("</web_address>");
		xmlString.append("<crm_email>").append(SecurityUtils.encodeHTML((company.getCRMEmail()))).append("</crm_email>");
		xmlString.append("<iso_code>").append(SecurityUtils.encodeHTML((company.getIso_code()))).append("</iso_code>");
		xmlString.append("<dom>").append(SecurityUtils.encodeHTML((company.getDom()))).append("</dom>");
		// Bank roles are those with destination "01" and are written only for types "01" and "02".
		// Customer roles use destination "03" and entity roles use destination "04", and both are
		// written for every type.
		if(  "01".equals(company.getType()) || "02".equals(company.getType()) )
		{
			xmlString.append("<bank_roles>").append(buildElementXRolesForCompany(company,"01")).append("</bank_roles>");
		}
		else
		{
			xmlString.append("<bank_roles>").append("").append("</bank_roles>");
		}
		xmlString.append("<customer_roles>").append(buildElementXRolesForCompany(company, "03")).append("</customer_roles>");
		xmlString.append("<entity_roles>").append(buildElementXRolesForCompany(company, "04")).append("</entity_roles>");
		xmlString.append("</company>");
	}

	/**
	 * generates the xml string for user roles.
	 * @param user
	 * @return  {@link String}
	 * @throws GTPException
	 * @throws DataBackendException
	 * @throws UnknownEntityException
	 */
	private static String buildElementCompanyRolesForUser(GTPUser user) throws GTPException, CompanyNotFoundException, DataBackendException, UnknownEntityException, Exception
	{
		// Takes the roles the user holds in the "global" group and keeps only those of type "01".
		// Each kept role's description is looked up by role name in the role set of the user's
		// company ACL. When the user holds no roles, the result is an empty company_roles element.
		StringBuilder str_element_company_roles = new StringBuilder();
        try
        {
            GTPGroup group = GTPSecurity.getGroup("global");
            GTPRole[] userRolesInCompany = getUserRolesInGroup(user, group);
	        // The description comes from the company ACL, not from the user's role object, so a
	        // kept role must also exist by name in the company role set.
	        GTPRoleSet companyRoleSet = GTPSecurity.getACL(GTPSecurity.getCompany(user.getCompany())).getRoles();

	        str_element_company_roles.append("<company_roles>");
	        if(userRolesInCompany != null )
	        {
	        	for (GTPRole userRoleInCompany : userRolesInCompany)
	        	{
					if("01".equals(userRoleInCompany.getType()))
                    {
				    	str_element_company_roles.append
				    	(buildElementRoleForUser(userRoleInCompany, companyRoleSet.getRole(userRoleInCompany.getName()).getDescription()));
                    }
		        }
	        }
	        str_element_company_roles.append("</company_roles>");
		}
        catch(Exception e)
        {
            // The partial fragment is logged at debug level, and the same exception is rethrown
            // unchanged.
            LOG.debug("ProvisioningMessageUtil -> buildElementCompanyRolesForUsert method Failed: constructed message : "+ str_element_company_roles.toString());
            throw e;
        }
		return str_element_company_roles.toString();
	}

	/**
	 * Writes one user_entity element per entity in the list. A null or empty list returns an empty
	 * string, which the caller wraps in user_entities. For each entity, the ACL and the group
	 * "companyAbbv/entityAbbv" are loaded; for example, company "ABC" and entity "E1" give group
	 * "ABC/E1". The user's type "01" roles in that group are then described from that group's role
	 * set.
	 */
	private static String buildElementEntityForUser(GTPUser user,List<Entity> userEntities) throws Exception
	{
		StringBuilder xmlString = new StringBuilder();
		if(userEntities != null ){
			for (Entity entity : userEntities)
			{
				// loadACL takes the entity id, the company abbreviated name, the company id and
				// the entity abbreviated name, in that order.
				GTPAccessControlList eACL = EntityFile.loadACL(entity.getEntity_id().getStringValue(),entity.getCompany_abbv_name().getStringValue(),entity.getCompany_id().getStringValue(),entity.getAbbv_name().getValue());
				GTPGroup eGroup = GTPSecurity.getGroup(entity.getCompany_abbv_name().getStringValue() + "/"+entity.getAbbv_name().getStringValue());
				GTPRoleSet entityRoleSet = eACL.getRoles(eGroup);

			    /*Append each entity for the user*/
				xmlString.append("<user_entity>");
				xmlString.append("<entity_id>").append(ConvertTools.normalizeXML(entity.getEntity_id().getValue())).append("</entity_id>");
				xmlString.append("<abbv_name>").append(SecurityUtils.encodeHTML(entity.getAbbv_name().getValue())).append("</abbv_name>");
				// The boolean from isDefaultEntity is appended as the text true or false.
				xmlString.append("<default_entity>").append(isDefaultEntity(user,entity)).append("</default_entity>");
				xmlString.append("<user_roles>");
				// Roles are looked up per entity group, so the same user can list different roles
				// under each user_entity.
				GTPRole[] userRolesInEntity = getUserRolesInGroup(user,eGroup);
				if(userRolesInEntity != null )
			    {
			    	for (GTPRole userRoleInEntity : userRolesInEntity)
			    	{
						if("01".equals(userRoleInEntity.getType()))
                        {
					    	xmlString.append(buildElementRoleForUser(userRoleInEntity, entityRoleSet.getRole(userRoleInEntity.getName()).getDescription()));
                        }
				    }
			    }
				xmlString.append("</user_roles>");
				xmlString.append("</user_entity>");
		    }
		}
		return xmlString.toString();
	}

    /**
     * Mailer version of buildElementEntityForUser. It adds entity_name, entity_name2 and the three
     * legal fields before default_entity. Any failure logs the partial XML at debug level and is
     * rethrown unchanged.
     */
    private static String buildElementEntityForUserMailerService(GTPUser user,List<Entity> userEntities) throws Exception
    {
        StringBuilder xmlString = new StringBuilder();
        try
        {
            if(userEntities != null ){
                for (Entity entity : userEntities)
                {
                    GTPAccessControlList eACL = EntityFile.loadACL(entity.getEntity_id().getStringValue(),entity.getCompany_abbv_name().getStringValue(),entity.getCompany_id().getStringValue(),entity.getAbbv_name().getValue());
                    GTPGroup eGroup = GTPSecurity.getGroup(entity.getCompany_abbv_name().getStringValue()+ "/"+entity.getAbbv_name().getStringValue());
                    GTPRoleSet entityRoleSet = eACL.getRoles(eGroup);
                                        
                    // entity_name2 defaults to a StringField built from an empty string, so the
                    // element is written even when the entity has no second_entity_name field.
                    StringField entityName2 = new StringField(""); 
                    if(entity.getObjectData().getField("second_entity_name")!=null)
                    {
                    	entityName2 = new StringField(entity.getObjectData().getField("second_entity_name").getStringValue());
                    }
                    // The casts assume these fields are StringField instances. A missing
                    // legal_id_type or legal_id_no field makes getValue throw a
                    // NullPointerException below, which the catch logs and rethrows.
                    StringField legal_type = (StringField)  (entity.getObjectData().getField("legal_id_type"));
                    StringField legal_number = (StringField)  (entity.getObjectData().getField("legal_id_no"));
                    StringField legal_country = (StringField) (entity.getObjectData().getField("country_legalid"));
                    // Only legal_country has a fallback: when country_legalid is absent, the
                    // entity's own country field is used.
                    if(legal_country == null)
                    {
                    	legal_country = entity.getCountry();
                        LOG.debug("ProvisioningMessageUtil -> buildElementEntityForUserMailerService method: legal_country is missing** so taken the company's country: " );
                    }
                    

                    /*Append each entity for the user*/
                    xmlString.append("<user_entity>");
                    xmlString.append("<entity_id>").append(ConvertTools.normalizeXML(entity.getEntity_id().getValue())).append("</entity_id>");
                    xmlString.append("<abbv_name>").append(SecurityUtils.encodeHTML(entity.getAbbv_name().getValue())).append("</abbv_name>");
                    xmlString.append("<entity_name>").append(SecurityUtils.encodeHTML(entity.getName().getValue())).append("</entity_name>");
                    xmlString.append("<entity_name2>").append(SecurityUtils.encodeHTML(entityName2.getValue())).append("</entity_name2>");
	        		xmlString.append("<legal_type>").append(SecurityUtils.encodeHTML(legal_type.getValue())).append("</legal_type>");
	        		xmlString.append("<legal_number>").append(SecurityUtils.encodeHTML(legal_number.getValue())).append("</legal_number>");
	        		xmlString.append("<legal_country>").append(SecurityUtils.encodeHTML(legal_country.getValue())).append("</legal_country>");
                    xmlString.append("<default_entity>").append(isDefaultEntity(user,entity)).append("</default_entity>");
                    xmlString.append("<user_roles>");
                    GTPRole[] userRolesInEntity = getUserRolesInGroup(user,eGroup);
                    if(userRolesInEntity != null )
                    {
                        for (GTPRole userRoleInEntity : userRolesInEntity)
                        {
                            if("01".equals(userRoleInEntity.getType()))
                            {
                                xmlString.append(buildElementRoleForUser(userRoleInEntity, entityRoleSet.getRole(userRoleInEntity.getName()).getDescription()));
                            }
                        }
                    }
                    xmlString.append("</user_roles>");
                    xmlString.append("</user_entity>");
                }
            }
            
        }
        catch(Exception e)
        {
            LOG.debug("ProvisioningMessageUtil -> buildElementEntityForUserMailerService method Failed: constructed message : "+ xmlString.toString());
            throw e;
        }
        return xmlString.toString();
    }

	/**
	 * This method generates an xml string for role.
	 * @param role
	 * @param desc
	 * @return {@link String} element role
	 */
	private static String buildElementRoleForUser(GTPRole role,String desc)
	{
		// Renders one role element with the role id passed through normalizeXML and the name and
		// description HTML-encoded. Every role fragment in the messages comes from this method, so
		// the role XML shape is defined here alone.
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<role>");
		xmlString.append("<role_id>").append(ConvertTools.normalizeXML(role.getId())).append("</role_id>");
		xmlString.append("<role_name>").append(SecurityUtils.encodeHTML((role.getName()))).append("</role_name>");
		xmlString.append("<role_description>").append(SecurityUtils.encodeHTML((desc))).append("</role_description>");
		xmlString.append("</role>");
		return xmlString.toString();
	}

	/**
	 * Lists every role in the entity group's role set, with no type filter, and uses each role's
	 * own description. A null roles array gives an empty string. Callers skip this method for
	 * DELETE, which also avoids loading the ACL.
	 */
	private static String buildElementRolesForEntity(Entity entity) throws GTPException, DataBackendException, UnknownEntityException
	{
		StringBuilder str_entity_roles = new StringBuilder();
		str_entity_roles.append("");
		GTPAccessControlList eACL = EntityFile.loadACL(entity.getEntity_id().getStringValue(),entity.getCompany_abbv_name().getStringValue(),entity.getCompany_id().getStringValue(),entity.getAbbv_name().getValue());
		GTPGroup eGroup = GTPSecurity.getGroup(entity.getCompany_abbv_name().getStringValue() + "/"+entity.getAbbv_name().getStringValue());
		GTPRoleSet entityRoleSet = eACL.getRoles(eGroup);
		GTPRole entityRoles[] = entityRoleSet.getRolesArray();
		if(entityRoles != null )
	    {
	    	for (GTPRole entityRole : entityRoles)
	    	{
	    		str_entity_roles.append(buildElementRoleForUser(entityRole,entityRole.getDescription()));
		    }
	    }
		return str_entity_roles.toString();
		
	}

	/**
	 * This method builds xml string of entities for user.
	 * @param user
	 * @throws DataBackendException
	 * @throws UnknownEntityException
	 * @return {@link String}
	 * @throws CompanyNotFoundException
	 * @throws GTPException
	 * @throws Exception
	 */
	private static String buildElementUserEntities(GTPUser user) throws CompanyNotFoundException, GTPException, Exception
	{
		// Entities are listed only for users whose company type is "03". Any other type gets an
		// empty user_entities element, and no entity lookup happens.
		StringBuilder str_element_user_entities = new StringBuilder();
		/*If user is of customer type the its entities are found else element entities is just user_entities tag */
		if( "03".equals(user.getCompanyType()) )
		{
			str_element_user_entities.append("<user_entities>").append(buildElementEntityForUser(user,getUserEntities(user))).append("</user_entities>");
		}
		else
		{
			str_element_user_entities.append("<user_entities>").append("").append("</user_entities>");
		}
		return str_element_user_entities.toString();
	}

    /**
     * Mailer version of buildElementUserEntities with the same type "03" rule; it logs the partial
     * fragment at debug level on failure and rethrows.
     */
    private static String buildElementUserEntitiesForMailerService(GTPUser user) throws CompanyNotFoundException, GTPException, Exception
    {
        StringBuilder str_element_user_entities = new StringBuilder();
        try
        {
            /*If user is of customer type the its entities are found else element entities is just user_entities tag */
            if( "03".equals(user.getCompanyType()) )
            {
                str_element_user_entities.append("<user_entities>");
                str_element_user_entities.append(buildElementEntityForUserMailerService(user,getUserEntities(user)));
                str_element_user_entities.append("</user_entities>");
            }
            else
            {
                str_element_user_entities.append("<user_entities>").append("").append("</user_entities>");
            }
            
        }
        catch(Exception e)
        {
            LOG.debug("ProvisioningMessageUtil -> buildElementUserEntitiesForMailerService method Failed: constructed message : "+ str_element_user_entities.toString());
            throw e;
        }
        return str_element_user_entities.toString();
    }

	/**
	 * This method builds xml string of roles destination from user associated company.
	 * @param company
	 * @param roleDestination
	 * @return the roles xml as a {@link String}
	 * @throws GTPException
	 */
	private static Object buildElementXRolesForCompany(GTPCompany company,String roleDestination) throws GTPException
	{
		// Keeps the company ACL roles whose destination equals roleDestination, preserving array
		// order, and renders each with its description looked up by name. For example, roles with
		// destinations "01", "03" and "03" and a roleDestination of "03" give two role elements.
		// The result is a String returned as Object, which append accepts either way.
		StringBuilder str_element_X_roles = new StringBuilder();
		GTPRoleSet     companyRoleSet = GTPSecurity.getACL(company).getRoles();
	    GTPRole        gtpRoles[]     = companyRoleSet.getRolesArray();
	    ArrayList <GTPRole> xRoles      = new ArrayList <GTPRole>();
	    
		if(gtpRoles != null)
	    {
			for (GTPRole role : gtpRoles)
			{           
				// equals is called on getDest, so every role in the set needs a non-null
				// destination.
				if(role.getDest().equals(roleDestination))
				{
					xRoles.add(role);					
				}
			}
        }
		
		for (GTPRole xRole : xRoles) 
		{
			str_element_X_roles.append(buildElementRoleForUser(xRole,companyRoleSet.getRole(xRole.getName()).getDescription()));
		}
					
	    return str_element_X_roles.toString();			
	}

	/**
	 * Appends the entity element for provisioning: identifiers, legal data, company reference, the
	 * charge and alternative addresses, subscription data and entity roles. The legal fields are
	 * cast and read without null guards, so each of the three must exist on the entity.
	 */
	private static void buildEntityProvisioningMessage(Entity entity,String action,StringBuilder xmlString) throws GTPException, DataBackendException, UnknownEntityException
	{
		xmlString.append("<entity>");
		xmlString.append("<action_code>").append(SecurityUtils.encodeHTML((action))).append("</action_code>");
		xmlString.append("<entity_id>").append(SecurityUtils.encodeHTML((entity.getEntity_id().getStringValue()))).append("</entity_id>");
		xmlString.append("<entity_abbv_name>").append(SecurityUtils.encodeHTML((entity.getAbbv_name().getStringValue()))).append("</entity_abbv_name>");
		xmlString.append("<entity_name>").append(SecurityUtils.encodeHTML((entity.getName().getStringValue()))).append("</entity_name>");
		StringField legal_type = (StringField)  (entity.getObjectData().getField("legal_id_type"));
		StringField legal_number = (StringField)  (entity.getObjectData().getField("legal_id_no"));
		StringField legal_country = (StringField) (entity.getObjectData().getField("country_legalid"));
		xmlString.append("<legal_type>").append(SecurityUtils.encodeHTML(legal_type.getValue())).append("</legal_type>");
		xmlString.append("<legal_number>").append(SecurityUtils.encodeHTML(legal_number.getValue())).append("</legal_number>");
		xmlString.append("<legal_country>").append(SecurityUtils.encodeHTML(legal_country.getValue())).append("</legal_country>");
		xmlString.append("<company_id>").append(SecurityUtils.encodeHTML((entity.getCompany_id().getStringValue()))).append("</company_id>");
		xmlString.append("<company_abbv_name>").append(SecurityUtils.encodeHTML((entity.getCompany_abbv_name().getStringValue()))).append("</company_abbv_name>");
		xmlString.append("<charge_address>").append(getChargeAddress(entity)).append("</charge_address>");
		xmlString.append("<alternative_address>").append(getAlternativeAddress(entity)).append("</alternative_address>");
		xmlString.append("<subscription_code>").append(SecurityUtils.encodeHTML((entity.getSubscription_code().getStringValue()))).append("</subscription_code>");
		xmlString.append("<customise_package>").append(SecurityUtils.encodeHTML((entity.getCustomise_package().getStringValue()))).append("</customise_package>");
		xmlString.append("<brch_code>").append(SecurityUtils.encodeHTML((entity.getBrch_code().getStringValue()))).append("</brch_code>");
		// For a DELETE action, compared ignoring case, entity_roles is written empty; for example,
		// action "12" gives an empty entity_roles element. Any other action lists every role in
		// the entity group.
		xmlString.append("<entity_roles>").append(DELETE.equalsIgnoreCase(action) ? "" : buildElementRolesForEntity(entity)).append("</entity_roles>");
		xmlString.append("</entity>");
	}

	/**
	 * Same entity layout as buildEntityProvisioningMessage, with extra parts: input user details
	 * after action_code, an entity_tokens list, and company_language before the addresses. Each
	 * token contributes id, serial number, type, status, private flag and charge type.
	 */
	private static void buildEntityTokenMailerServiceMessage(Entity entity, String action, GTPUser loggedInUser,StringBuilder xmlString,List<SecurityTokenImpl> securityTokens) throws GTPException, DataBackendException, UnknownEntityException
	{
	    xmlString.append("<entity>");
        xmlString.append("<action_code>").append(SecurityUtils.encodeHTML((action))).append("</action_code>");
        xmlString.append("<inp_user_details>");
        xmlString.append("<inp_user_login_name>").append(SecurityUtils.encodeHTML(loggedInUser.getName())).append("</inp_user_login_name>");
        xmlString.append("<inp_user_first_name>").append(SecurityUtils.encodeHTML(loggedInUser.getFirstName())).append("</inp_user_first_name>");
        xmlString.append("<inp_user_last_name>").append(SecurityUtils.encodeHTML(loggedInUser.getLastName())).append("</inp_user_last_name>");
        xmlString.append("</inp_user_details>");
        xmlString.append("<entity_id>").append(SecurityUtils.encodeHTML((entity.getEntity_id().getStringValue()))).append("</entity_id>");
        xmlString.append("<entity_abbv_name>").append(SecurityUtils.encodeHTML((entity.getAbbv_name().getStringValue()))).append("</entity_abbv_name>");
        xmlString.append("<entity_name>").append(SecurityUtils.encodeHTML((entity.getName().getStringValue()))).append("</entity_name>");
        StringField legal_type = (StringField)  (entity.getObjectData().getField("legal_id_type"));
        StringField legal_number = (StringField)  (entity.getObjectData().getField("legal_id_no"));
        StringField legal_country = (StringField) (entity.getObjectData().getField("country_legalid"));
        xmlString.append("<legal_type>").append(SecurityUtils.encodeHTML(legal_type.getValue())).append("</legal_type>");
        xmlString.append("<legal_number>").append(SecurityUtils.encodeHTML(legal_number.getValue())).append("</legal_number>");
        xmlString.append("<legal_country>").append(SecurityUtils.encodeHTML(legal_country.getValue())).append("</legal_country>");
        xmlString.append("<company_id>").append(SecurityUtils.encodeHTML((entity.getCompany_id().getStringValue()))).append("</company_id>");
        xmlString.append("<company_abbv_name>").append(SecurityUtils.encodeHTML((entity.getCompany_abbv_name().getStringValue()))).append("</company_abbv_name>");
        xmlString.append("<entity_tokens>");
        for(SecurityToken token : securityTokens){
            xmlString.append("<entity_token>");
            // token_id goes through normalizeXML, while the other token fields are HTML-encoded.
            xmlString.append("<token_id>").append(ConvertTools.normalizeXML(token.getToken_id().getValue())).append("</token_id>");
            xmlString.append("<token_serial_number>").append(SecurityUtils.encodeHTML(token.getSerial_no().getValue())).append("</token_serial_number>");
            xmlString.append("<token_type>").append(SecurityUtils.encodeHTML(token.getType().getValue())).append("</token_type>");
            xmlString.append("<token_status>").append(SecurityUtils.encodeHTML(token.getStatus().getValue())).append("</token_status>");
            xmlString.append("<private_token>").append(SecurityUtils.encodeHTML(token.getPrivate_token().getValue())).append("</private_token>");
            xmlString.append("<token_charge_type>").append(SecurityUtils.encodeHTML(token.getCharge_type().getValue())).append("</token_charge_type>");
            xmlString.append("</entity_token>");
        }
        xmlString.append("</entity_tokens>");
        // The language comes from the logged-in user's company, looked up by company and company
        // type, and not from the company of the entity being described.
        GTPCompany company = GTPSecurity.getCompany(loggedInUser.getCompany(),loggedInUser.getCompanyType());
        xmlString.append("<company_language>").append(SecurityUtils.encodeHTML((company.getLanguage()))).append("</company_language>");
        xmlString.append("<charge_address>").append(getChargeAddress(entity)).append("</charge_address>");
        xmlString.append("<alternative_address>").append(getAlternativeAddress(entity)).append("</alternative_address>");
        xmlString.append("<subscription_code>").append(SecurityUtils.encodeHTML((entity.getSubscription_code().getStringValue()))).append("</subscription_code>");
        xmlString.append("<customise_package>").append(SecurityUtils.encodeHTML((entity.getCustomise_package().getStringValue()))).append("</customise_package>");
        xmlString.append("<brch_code>").append(SecurityUtils.encodeHTML((entity.getBrch_code().getStringValue()))).append("</brch_code>");
        xmlString.append("<entity_roles>").append(DELETE.equalsIgnoreCase(action) ? "" : buildElementRolesForEntity(entity)).append("</entity_roles>");
        xmlString.append("</entity>");
	}

	/**
	 * Writes the shared header. Each call asks TransactionIdGenerator for a new tnx_id and appends
	 * the logged-in user's id as is. If that user's company type is "03", bank_abbv_name is taken
	 * from the first company in the relations set of the user's company. Otherwise it is the
	 * user's own company abbreviated name. If the relations array is empty, indexing it throws,
	 * and the public caller turns that into a GTPException.
	 */
	private static void buildHeaderInfo(GTPUser loggedInUser,StringBuilder xmlString) throws GTPException
	{
		xmlString.append("<tnx_id>");
            xmlString.append(TransactionIdGenerator.generate());
		xmlString.append("</tnx_id>");
		xmlString.append("<inp_user_id>"); 
		xmlString.append(loggedInUser.getId());
		xmlString.append("</inp_user_id>");
		String bank_abbv_name = null;
		if ("03".equalsIgnoreCase(loggedInUser.getCompanyType()))
		{	
			GTPCompany cCompany = GTPSecurity.getCompany(loggedInUser.getCompany(),loggedInUser.getCompanyType());
			CompanySet bankSet = GTPSecurity.getRelations(cCompany);
			GTPCompany bank = bankSet.getCompanysArray()[0];
			bank_abbv_name = bank.getAbbv_name();
		}
		else
		{
			bank_abbv_name =  loggedInUser.getCompany_abbv_name();	
		}
		// bank_abbv_name and inp_user_id are appended without encodeHTML, unlike most element
		// values in this class.
		xmlString.append("<bank_abbv_name>");
		xmlString.append(bank_abbv_name);
		xmlString.append("</bank_abbv_name>");
	}

	/**
	 * User element for the mailer interface. It extends the provisioning layout with input user
	 * details and, for company type "03", token fields and a token_entity_id. Its entities come
	 * from buildElementUserEntitiesForMailerService. The element order is fixed by the sequence of
	 * appends.
	 */
	private static void buildUserMailerServiceMessage(GTPUser user, String action,StringBuilder xmlString,GTPUser loggedInUser) throws GTPException, CompanyNotFoundException, DataBackendException, UnknownEntityException, Exception
	{
        xmlString.append("<user>");
	    xmlString.append("<action_code>").append(SecurityUtils.encodeHTML((action))).append("</action_code>");            
	    xmlString.append("<inp_user_details>");
	    xmlString.append("<inp_user_login_name>").append(SecurityUtils.encodeHTML(loggedInUser.getName())).append("</inp_user_login_name>");
	    xmlString.append("<inp_user_first_name>").append(SecurityUtils.encodeHTML(loggedInUser.getFirstName())).append("</inp_user_first_name>");
	    xmlString.append("<inp_user_last_name>").append(SecurityUtils.encodeHTML(loggedInUser.getLastName())).append("</inp_user_last_name>");
	    xmlString.append("</inp_user_details>");
	    xmlString.append("<user_id>").append(ConvertTools.normalizeXML(user.getId())).append("</user_id>");
	    xmlString.append("<login_id>").append(SecurityUtils.encodeHTML((user.getName()))).append("</login_id>");
	    xmlString.append("<first_name>").append(SecurityUtils.encodeHTML((user.getFirstName()))).append("</first_name>");
	    xmlString.append("<last_name>").append(SecurityUtils.encodeHTML((user.getLastName()))).append("</last_name>");
	    xmlString.append("<legal_type>").append(SecurityUtils.encodeHTML((user.getLegalType()))).append("</legal_type>");
	    xmlString.append("<legal_number>").append(SecurityUtils.encodeHTML((user.getLegalNo()))).append("</legal_number>");
	    xmlString.append("<legal_country>").append(SecurityUtils.encodeHTML(user.getLegalCountry())).append("</legal_country>");
	          

	    xmlString.append("<employee_no>").append(SecurityUtils.encodeHTML((user.getEmployeeNo()))).append("</employee_no>");
	    xmlString.append("<department>").append(SecurityUtils.encodeHTML((user.getEmployeeDepartment()))).append("</department>");
	    xmlString.append("<address_line_1>").append(SecurityUtils.encodeHTML((user.getAddress_line_1()))).append("</address_line_1>");
	    xmlString.append("<address_line_2>").append(SecurityUtils.encodeHTML((user.getAddress_line_2()))).append("</address_line_2>");
	    // address_line_3 is filled from getDom, the same value written later in the dom element.
	    xmlString.append("<address_line_3>").append(SecurityUtils.encodeHTML((user.getDom()))).append("</address_line_3>");
	    xmlString.append("<actv_flag>").append(SecurityUtils.encodeHTML((user.getActvFlag()))).append("</actv_flag>");
	    xmlString.append("<company_type>").append(SecurityUtils.encodeHTML((user.getCompanyType()))).append("</company_type>");
	    xmlString.append("<company_id>").append(ConvertTools.normalizeXML(user.getCompanyId())).append("</company_id>");
	    xmlString.append("<company_abbv_name>").append(SecurityUtils.encodeHTML((user.getCompany_abbv_name()))).append("</company_abbv_name>");
	    xmlString.append("<reference>").append(SecurityUtils.encodeHTML((user.getReference()))).append("</reference>");
	    
	    // Token fields are read from the user's permission-style attributes and written only for
	    // company type "03"; other types omit these elements entirely.
	    if("03".equals(user.getCompanyType()))
	    {
	    	xmlString.append("<token_serial_number>").append(ConvertTools.normalizeXML(user.getPerm("otp_token_serial_no"))).append("</token_serial_number>");
	    	xmlString.append("<token_type>").append(ConvertTools.normalizeXML(user.getPerm("otp_token_type"))).append("</token_type>");
	    	xmlString.append("<token_status>").append(ConvertTools.normalizeXML(user.getPerm("otp_token_status"))).append("</token_status>");
	    	xmlString.append("<private_token>").append(ConvertTools.normalizeXML(user.getPerm("otp_token_private"))).append("</private_token>");
	    	xmlString.append("<token_charge_type>").append(ConvertTools.normalizeXML(user.getPerm("otp_token_charge_type"))).append("</token_charge_type>");
	    	// This comparison with DELETE is case-sensitive, while the entity builders compare
	    	// ignoring case.
	    	if(!DELETE.equals(action))
	    	{
	    	    UserEntity userEntity = UserEntityFile.retrieveDefaultEntityFromUser(user.getIdAsString());
	    	    // When the user has no default entity, token_entity_id is left out rather than
	    	    // written empty.
	    	    if(userEntity!=null)
	    	    {
	    	        xmlString.append("<token_entity_id>").append(ConvertTools.normalizeXML(userEntity.getEntity_id().getValue())).append("</token_entity_id>");
	    	    }
	    	}
	    }
	    
	    
	    xmlString.append("<time_zone>").append(SecurityUtils.encodeHTML((user.getTimeZone()))).append("</time_zone>");
	    xmlString.append("<language>").append(SecurityUtils.encodeHTML((user.getLanguage()))).append("</language>");
	    xmlString.append("<cur_code>").append(SecurityUtils.encodeHTML((user.getCur_code()))).append("</cur_code>");
	    xmlString.append("<phone>").append(SecurityUtils.encodeHTML((user.getPhone()))).append("</phone>");
	    xmlString.append("<fax>").append(SecurityUtils.encodeHTML((user.getFax()))).append("</fax>");
	    xmlString.append("<email>").append(SecurityUtils.encodeHTML((user.getEmail()))).append("</email>");
	    xmlString.append("<dom>").append(SecurityUtils.encodeHTML((user.getDom()))).append("</dom>");
	    xmlString.append("<country>").append(SecurityUtils.encodeHTML((user.getCountry()))).append("</country>");
	    
	    // The company roles fragment and then the user entities fragment are inserted between
	    // country and modified, which fixes their position in the user element.
	    xmlString.append(buildElementCompanyRolesForUser(user));
	        
	    xmlString.append(buildElementUserEntitiesForMailerService(user));
	    
	    xmlString.append("<modified>").append(ConvertTools.normalizeXML(user.getModified())).append("</modified>");
	    xmlString.append("<created>").append(ConvertTools.normalizeXML(user.getCreateDate())).append("</created>");
	    xmlString.append("<deleted>").append(ConvertTools.normalizeXML(user.getDelete())).append("</deleted>");
	    xmlString.append("<lastlogin>").append(ConvertTools.normalizeXML(user.getLastLogin())).append("</lastlogin>");
	            
	    xmlString.append("</user>");	
	}

	/**
	 * User element for provisioning: personal, address, company and locale fields, followed by
	 * company roles, user entities and lifecycle timestamps. Values are encoded per field with
	 * encodeHTML, while ids and dates use normalizeXML.
	 */
	private static void buildUserProvisioningMessage(GTPUser user, String action,StringBuilder xmlString) throws GTPException, CompanyNotFoundException, DataBackendException, UnknownEntityException, Exception
	{
	    xmlString.append("<user>");
	    xmlString.append("<action_code>").append(SecurityUtils.encodeHTML((action))).append("</action_code>");            
	    xmlString.append("<user_id>").append(ConvertTools.normalizeXML(user.getId())).append("</user_id>");
	    xmlString.append("<login_id>").append(SecurityUtils.encodeHTML((user.getName()))).append("</login_id>");
	    xmlString.append("<first_name>").append(SecurityUtils.encodeHTML((user.getFirstName()))).append("</first_name>");
	    xmlString.append("<last_name>").append(SecurityUtils.encodeHTML((user.getLastName()))).append("</last_name>");
	    xmlString.append("<legal_type>").append(SecurityUtils.encodeHTML((user.getLegalType()))).append("</legal_type>");
	    xmlString.append("<legal_number>").append(SecurityUtils.encodeHTML((user.getLegalNo()))).append("</legal_number>");
	    xmlString.append("<legal_country>").append(SecurityUtils.encodeHTML(user.getLegalCountry())).append("</legal_country>");
	          

	    xmlString.append("<employee_no>").append(SecurityUtils.encodeHTML((user.getEmployeeNo()))).append("</employee_no>");
	    xmlString.append("<department>").append(SecurityUtils.encodeHTML((user.getEmployeeDepartment()))).append("</department>");
	    xmlString.append("<address_line_1>").append(SecurityUtils.encodeHTML((user.getAddress_line_1()))).append("</address_line_1>");
	    xmlString.append("<address_line_2>").append(SecurityUtils.encodeHTML((user.getAddress_line_2()))).append("</address_line_2>");
	    // As in the mailer builder, address_line_3 carries the same getDom value as the dom
	    // element.
	    xmlString.append("<address_line_3>").append(SecurityUtils.encodeHTML((user.getDom()))).append("</address_line_3>");
	    xmlString.append("<actv_flag>").append(SecurityUtils.encodeHTML((user.getActvFlag()))).append("</actv_flag>");
	    xmlString.append("<company_type>").append(SecurityUtils.encodeHTML((user.getCompanyType()))).append("</company_type>");
	    xmlString.append("<company_id>").append(ConvertTools.normalizeXML(user.getCompanyId())).append("</company_id>");
	    xmlString.append("<company_abbv_name>").append(SecurityUtils.encodeHTML((user.getCompany_abbv_name()))).append("</company_abbv_name>");
	    xmlString.append("<reference>").append(SecurityUtils.encodeHTML((user.getReference()))).append("</reference>");
	    
	    xmlString.append("<time_zone>").append(SecurityUtils.encodeHTML((user.getTimeZone()))).append("</time_zone>");
	    xmlString.append("<language>").append(SecurityUtils.encodeHTML((user.getLanguage()))).append("</language>");
	    xmlString.append("<cur_code>").append(SecurityUtils.encodeHTML((user.getCur_code()))).append("</cur_code>");
	    xmlString.append("<phone>").append(SecurityUtils.encodeHTML((user.getPhone()))).append("</phone>");
	    xmlString.append("<fax>").append(SecurityUtils.encodeHTML((user.getFax()))).append("</fax>");
	    xmlString.append("<email>").append(SecurityUtils.encodeHTML((user.getEmail()))).append("</email>");
	    xmlString.append("<dom>").append(SecurityUtils.encodeHTML((user.getDom()))).append("</dom>");
	    xmlString.append("<country>").append(SecurityUtils.encodeHTML((user.getCountry()))).append("</country>");
	             
	    // Roles are always taken from the "global" group, while entities and their roles appear
	    // only for company type "03".
	    xmlString.append(buildElementCompanyRolesForUser(user));
	        
	    xmlString.append(buildElementUserEntities(user));
	    
	    xmlString.append("<modified>").append(ConvertTools.normalizeXML(user.getModified())).append("</modified>");
	    xmlString.append("<created>").append(ConvertTools.normalizeXML(user.getCreateDate())).append("</created>");
	    xmlString.append("<deleted>").append(ConvertTools.normalizeXML(user.getDelete())).append("</deleted>");
	    xmlString.append("<lastlogin>").append(ConvertTools.normalizeXML(user.getLastLogin())).append("</lastlogin>");
	            
	    xmlString.append("</user>");
	}

	private static String getAlternativeAddress(Entity entity)
	{
		StringBuilder str_address = new StringBuilder();
		str_address.append("");
		StringField alternative_Address_line_1 = (StringField) entity.getObjectData().getField("alternative_address_line_1");
		str_address.append("<address_line1>")
		.append(SecurityUtils.encodeHTML((alternative_Address_line_1 == null ? "" :
        alternative_Address_line_1.getStringValue()))).append("</address_line1>");

		StringField alternative_Address_line_2 = (StringField) entity.getObjectData().getField("alternative_address_line_2");
		str_address.append("<address_line2>")
		.append(SecurityUtils.encodeHTML((alternative_Address_line_2 == null ? "" :
        alternative_Address_line_2.getStringValue()))).append("</address_line2>");

		StringField alternative_Address_line_3 = (StringField) entity.getObjectData().getField("alternative_address_line_3");
		str_address.append("<address_line3>")
		.append(SecurityUtils.encodeHTML((alternative_Address_line_3 == null ? "" :
        alternative_Address_line_3.getStringValue()))).append("</address_line3>");

		StringField alternative_Address_line_4 = (StringField) entity.getObjectData().getField("alternative_address_line_4");
		str_address.append("<address_line4>")
		.append(SecurityUtils.encodeHTML((alternative_Address_line_4 == null ? "" :
        alternative_Address_line_4.getStringValue()))).append("</address_line4>");
		str_address.append("<country>")
		        .append(SecurityUtils.encodeHTML((entity.getCountry().getStringValue())))
                .append("</country>");
		str_address.append("<bei>")
                .append(SecurityUtils.encodeHTML((entity.getBei().getStringValue())))
                .append("</bei>");
		str_address.append("<email>")
		        .append(SecurityUtils.encodeHTML((entity.getContact_email().getStringValue())))
                .append("</email>");
		str_address.append("<contact_name>")
		        .append(SecurityUtils.encodeHTML((entity.getContact_person().getStringValue())))
                .append("</contact_name>");
		return str_address.toString();
	}

	private static String getChargeAddress(Entity entity)
	{
		StringBuilder str_address = new StringBuilder();
		str_address.append("");
		str_address.append("<address_line1>")
		.append(SecurityUtils.encodeHTML((entity.getAddress_line_1().getStringValue()))).append("</address_line1>");
		str_address.append("<address_line2>")
		.append(SecurityUtils.encodeHTML((entity.getAddress_line_2().getStringValue()))).append("</address_line2>");
		str_address.append("<address_line3>")
		.append(SecurityUtils.encodeHTML((entity.getAddress_line_3().getStringValue()))).append("</address_line3>");
		str_address.append("<address_line4>")
		.append(SecurityUtils.encodeHTML((entity.getAddress_line_4().getStringValue()))).append("</address_line4>");
		str_address.append("<country>")
		.append(SecurityUtils.encodeHTML((entity.getCountry().getStringValue()))).append("</country>");
		str_address.append("<bei>")
		.append(SecurityUtils.encodeHTML((entity.getBei().getStringValue()))).append("</bei>");
		str_address.append("<email>")
		.append(SecurityUtils.encodeHTML((entity.getContact_email().getStringValue()))).append("</email>");
		str_address.append("<contact_name>")
		.append(SecurityUtils.encodeHTML((entity.getContact_person().getStringValue()))).append("</contact_name>");
		return str_address.toString();
	}

	/**
	 * Get user entities from associated company.
	 * @param user
	 * @return
	 * @throws CompanyNotFoundException
	 * @throws GTPException
	 */
	private static List<Entity> getUserEntities(GTPUser user) throws CompanyNotFoundException, GTPException
	{
		// Entities are looked up by the user's company id converted to a string, together with the
		// user's login name.
		List<Entity> entities = Entity.retrieveFromUser(String.valueOf(user.getCompanyId()), user.getName());
		return entities;
	}

	/**
	 * Returns the roles of the user in the given group. The array may be null, which is why every
	 * caller checks for null before looping.
	 */
	private static GTPRole[] getUserRolesInGroup(GTPUser user, GTPGroup group) throws Exception
	{
        GTPRoleSet roleSet = RolePeer.retrieveSet(user,group);
        return roleSet.getRolesArray();
	}

    /**
     * Returns true only when some user-entity link has the same entity id, ignoring case, and a
     * default flag of "Y" in either case. A match with any other flag does not stop the loop. A
     * GTPException during lookup is logged at debug level, and the method then returns false.
     */
    private static boolean isDefaultEntity(GTPUser user, Entity entity)
    {
        boolean isDefault = false;
        try
        {
            List<UserEntity> userEntities = UserEntityFile.retrieveFromUser(user.getIdAsString());
            for(UserEntity userEntity : userEntities)
            {
                if(userEntity.getEntity_id().getStringValue().equalsIgnoreCase(entity.getEntity_id().getStringValue()))
                {
                    if("Y".equalsIgnoreCase(userEntity.getDefault_entity().getStringValue()))
                        return true;
                }
            }
        }
        catch (GTPException e) 
        {
        	LOG.debug("In ProvisioningMessageUtil.isDefaultEntity",e);
        }
        return isDefault;
    }
}
