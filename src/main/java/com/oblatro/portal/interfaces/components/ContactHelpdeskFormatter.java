/*
 * Prepares and sends a contact-helpdesk email for a secure email file. It finds a customer
 * reference through the entity, if one is named. It then looks up the helpdesk address and topic
 * description in parameter P320 by topic and bank. The sender's details are added as presentation
 * fields so the email template can read them. Finally, AlertUtils builds the email in the
 * customer's language, but only when P320 supplies an address.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.se.common.SecureEmailFile;
import com.oblatro.portal.product.util.EntityReference;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.systemfeatures.entityreference.EntityReferenceSet;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The Class ContactHelpdeskFormatter. Formatter to send email to support.
 * Adds presentation fields containing user data not present in tnx file like
 * name, login id, email, phone number.
 * 
 */

public class ContactHelpdeskFormatter implements EmailAlertFormatterInterface {
	
	/** A logger for debugging. */
	private static final Log LOG = LogFactory.getLog(ContactHelpdeskFormatter.class);
	
	
    /**
	 * This method will process the email and retrieve associated
	 * customer and user information.
	 * 
	 * @param object : {@link SecureEmailFile}
	 * @param emailData : {@link EmailData}
	 * @param genericEmailFormatter : {@link GenericEmailFormatter}
	 * @throws Exception : Thrown if an exception occurs.
	 */
	@Override
	public void processEmail(Object object, EmailData emailData, GenericEmailFormatter genericEmailFormatter) throws Exception {
		LOG.info("Entered Helpdesk processEmail-Start");
		// The cast is unchecked; any other object type raises ClassCastException.
		SecureEmailFile secureEmail = (SecureEmailFile) object;
		Integer userid = secureEmail.getInp_user_id().getValue();
		String entityName = secureEmail.getEntity().getValue();
		String customerReference = null;
		// Only the first entity reference is used. If there is no entity or no reference,
		// customerReference stays null and is shown as "undefined" below.
		if (entityName != null) {
			LOG.info("Retrieveing Cust Ref if entity exists");
			Entity entity = Entity.retrieveFromAbbvName(entityName, secureEmail.getCompany_id().getStringValue());
			EntityReferenceSet entityRefSet = new EntityReferenceSet();
			entityRefSet.retrieveEntityReferenceFromEntity(entity.getEntity_id().getStringValue());
			List<EntityReference> entityRefList = entityRefSet.getListEntityReference();
			if (entityRefList.size() > 0) {
				EntityReference entityReference = entityRefList.get(0);
				customerReference = entityReference.getReference().getStringValue();
			}
		}
		String topic = secureEmail.getSecureEmail().getTopic();
		ParameterKey key = new ParameterKey();
		ParameterData pData;
		String bankAbbvName = secureEmail.getMain_bank_abbv_name().getValue();

		// P320 is read for branch 00001 with KEY_1 set to the topic and KEY_2 set to the bank.
		// DATA_1 is the helpdesk recipient and DATA_2 is the topic text.
		key.setBrch_code("00001");
		key.setParm_id("P320");
	
		key.addKey("KEY_1", topic);
		key.addKey("KEY_2", bankAbbvName);
		pData = new ParameterData(key);
		String emailId = pData.getData("DATA_1");
		String topicDescription = pData.getData("DATA_2");

		GTPUser user = Utils.retrieveUserData(userid); 
		// Written as first name, comma, last name: "Ann" and "Lee" give "Ann, Lee".
		String userName = user.getFirstName() + ", " + user.getLastName();   
		String email = user.getEmail(); 
		String phoneNumber = user.getPhone(); 
		String loginId = user.getName();
		String companyAbbvName = user.getCompany_abbv_name();  
		LOG.info("Creating presentation fields to store user data not present in tnx file");
		// These fields must be added before createEmailForContactHelpdesk, which receives the same
		// file.
		secureEmail.getPresentationFields().addField("companyAbbvName", new StringField(companyAbbvName));
		secureEmail.getPresentationFields().addField("customer_reference", new StringField(customerReference==null? "undefined":customerReference));
		secureEmail.getPresentationFields().addField("userName", new StringField(userName));
		secureEmail.getPresentationFields().addField("loginId", new StringField(loginId));
		secureEmail.getPresentationFields().addField("email", new StringField(email));
		secureEmail.getPresentationFields().addField("phoneNumber", new StringField(phoneNumber));
		secureEmail.getPresentationFields().addField("topicDescription", new StringField(topicDescription));
		
		GTPCompany customer = GTPSecurity.getCompany(secureEmail.getCompany_name().getValue(),
				DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
		key.setBrch_code("00001");
		// With no P320 address, no email is created and no error is raised.
		if (emailId != null) {
			AlertUtils alertUtils = new AlertUtils();
			alertUtils.createEmailForContactHelpdesk(secureEmail, emailData, genericEmailFormatter, customer.getLanguage(), emailId);
		}
	}

	/**
	 * Intentionally empty; this variant neither sends an email nor adds errors.
	 */
	@Override
	public void processEmail(Object object, EmailData emailData,
			GenericEmailFormatter genericEmailFormatter, List<String> errorList)
			throws Exception {
	}


}
