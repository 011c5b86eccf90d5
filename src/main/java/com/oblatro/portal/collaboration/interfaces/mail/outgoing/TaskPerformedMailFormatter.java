/*
 * Turns a performed Task into an alert email. init reads three settings (recipient, title key and
 * body key), and each is either a literal value or the name of an environment entry. handle
 * delegates to process, which decides from the task type and assignee whether a mail is due. It
 * then builds five MessageFormat arguments and localizes the subject and body in the issuing
 * user's correspondence language. It writes message.subject and message.to into the environment
 * before firing the body, and init must run before handle.
 */
package com.oblatro.portal.collaboration.interfaces.mail.outgoing;

import com.oblatro.portal.collaboration.common.tools.Utils;
import com.oblatro.portal.collaboration.product.common.Task;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.interfaces.core.Configuration;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.text.MessageFormat;

public class TaskPerformedMailFormatter extends AbstractObjectProducer implements ObjectConsumer{
	
	/**
	 * When an ".isDynamic" property reads exactly "true", its companion property names an
	 * environment entry; otherwise the companion holds the value itself.
	 */
	private static final String ALERT_DEST_IS_DYNAMIC     = "dest.isDynamic";
	private static final String ALERT_DEST                 = "dest";
	
	private static final String ALERT_TITLE_KEY_IS_DYNAMIC = "titlekey.isDynamic";
	private static final String ALERT_TITLE_KEY            = "titlekey";
	
	private static final String ALERT_BODY_KEY_IS_DYNAMIC  = "bodykey.isDynamic";
	private static final String ALERT_BODY_KEY             = "bodykey";
	
	/**
	 * init fills only one field of each default/ref pair, chosen by the matching isDynamic flag;
	 * the other stays null.
	 */
	private String defaultAlertDest    = null;
	private String defaultAlertTitleKey = null;
	private String defaultAlertBodyKey  = null;
	private String refAlertDest        = null;
	private String refAlertTitleKey     = null;
	private String refAlertBodyKey      = null;
	private boolean alertDestIsDynamic;
	private boolean alertTitleKeyIsDynamic;
	private boolean alertBodyKeyIsDynamic;
	
	/**
	 * Handle the object
	 * @param object the object to handle
	 * @throws InterfaceException if an exception occures while handling the object
	 */
	public void handle(Object object) throws InterfaceException {
		try {
			process(object);
		} catch (InterfaceException ie) {
			// InterfaceException passes through as is, so only other failures get wrapped.
			throw ie;
		} catch (Exception e) {
			throw new InterfaceException("An error occured." , e);
		}
	}

	/*
	 * Init the producer, find all parameters from the configuration
	 */
	public void init() {
		final Configuration configuration = getConfiguration();
		
		// Null, "TRUE" or any other text leaves the flag false.
		alertDestIsDynamic = "true".equals(configuration.getProperty(ALERT_DEST_IS_DYNAMIC));
		alertTitleKeyIsDynamic = "true".equals(configuration.getProperty(ALERT_TITLE_KEY_IS_DYNAMIC));
		alertBodyKeyIsDynamic  = "true".equals(configuration.getProperty(ALERT_BODY_KEY_IS_DYNAMIC));
		
		if (!alertDestIsDynamic) {
			defaultAlertDest = configuration.getProperty(ALERT_DEST);	
		} else {
			refAlertDest = configuration.getProperty(ALERT_DEST);
		}
		if (!alertTitleKeyIsDynamic) {
			defaultAlertTitleKey = configuration.getProperty(ALERT_TITLE_KEY);	
		} else {
			refAlertTitleKey = configuration.getProperty(ALERT_TITLE_KEY);
		}
		if (!alertBodyKeyIsDynamic) {
			defaultAlertBodyKey = configuration.getProperty(ALERT_BODY_KEY);	
		} else {
			refAlertBodyKey = configuration.getProperty(ALERT_BODY_KEY);
		}
	}

	private void error(String msg) throws InterfaceException{
		throw new InterfaceException(msg);	
	}
	
	/**
	 * Dynamic mode uses the toString of the environment entry named ref, and static mode uses
	 * value; a null result gives fallback. Example: static mode with no "dest" property makes the
	 * recipient the task's own email.
	 */
	private String configured(boolean isDynamic, String ref, String value, String fallback) throws Exception{
		final String result = isDynamic ? getEnvironment().getEntry(ref).toString() : value;
		return result != null ? result : fallback;
	}
	
	private void process(Object object)throws Exception{
		
		// The dynamic entries must be present in the environment
		if (alertDestIsDynamic) {
			// Each dynamic entry is dereferenced up front, so if getEntry gives null the toString
			// throws before any environment entry is written.
			getEnvironment().getEntry(refAlertDest).toString();
		}
		if (alertTitleKeyIsDynamic) {
			getEnvironment().getEntry(refAlertTitleKey).toString();
		}
		if (alertBodyKeyIsDynamic) {
			getEnvironment().getEntry(refAlertBodyKey).toString();
		}
		if (object instanceof Task){
			final Task task = (Task)object;
			//Check if task need to send a mail
			if("Y".equals(task.getEmail_notification().getValue())){
								
				GTPUser connectedUser = (GTPUser) getEnvironment().getEntry("user");
				boolean sendMail = false;
				
				GTPUser user = GTPSecurity.getUser(task.getIssue_user_login_id().getValue(),
						GTPSecurity.getCompany(task.getIssue_company_abbv_name().getValue()));
				String language = user.getCorrespondenceLanguage();
				
				// Slot 0 holds the display name and 1 the description. Slot 2 holds the localized
				// performed status, 3 the decoded reference kind and 4 the reference id. Slots 0,
				// 3 and 4 may stay null.
				final Object[] params = new Object[5];
				params[1] = task.getDescription().getValue();
				params[2] = "Y".equals(task.getPerformed().toString())?Localization.getGTPString(language, "TASK_PERFORMED"):Localization.getGTPString(language, "TASK_NOT_PERFORMED");
				final String recipient = configured(alertDestIsDynamic, refAlertDest, defaultAlertDest, task.getEmail().getValue());
				// Type "03" mails for assignee types "01" and "04" only when the connected user is
				// the destination user; any other assignee type always mails, naming the
				// destination company. Type "02" mails only when the connected user is not the
				// issuer. Other types send nothing.
				if("03".equals(task.getType().toString())){
					if("01".equals(task.getAssignee_type().getValue()) || "04".equals(task.getAssignee_type().getValue())){
						if(connectedUser.getId()==task.getDest_user_id().getValue().intValue()){
							params[0] = task.getDest_user_first_name().getValue() + " " + task.getDest_user_last_name().getValue();
							sendMail = true;
						}
					}else{
						params[0] = "" + task.getDest_company_name().getValue(); 
						sendMail = true;
					}
				}else if("02".equals(task.getType().toString())){
					if(task.getIssue_user_id().getValue().intValue()!=connectedUser.getId()){
						params[0] = connectedUser.getFirstName() + " " + connectedUser.getLastName();	
						sendMail = true;
					}
				}
				
				String referenceId = Utils.retrieveRefIdFromTask(task.getTask_id().getValue());
				
				if(null!=referenceId){
					// The reference id needs at least two characters; its first two are decoded
					// through table "N001".
					params[3] = Localization.getDecode(language, "N001", referenceId.substring(0,2)) ;
					params[4] = referenceId;
				}
				
				if(sendMail){
				
					// The configured key is localized into a pattern first, then the params are
					// substituted into it.
					final String subject = MessageFormat.format(Localization.getGTPString(language, configured(alertTitleKeyIsDynamic, refAlertTitleKey, defaultAlertTitleKey, "TASK_PERFORMED_ALERT_EMAIL_TITLE")) , params);
					final String message = MessageFormat.format(Localization.getGTPString(language, configured(alertBodyKeyIsDynamic, refAlertBodyKey, defaultAlertBodyKey, "TASK_PERFORMED_ALERT_EMAIL_BODY")) , params);
					
					getEnvironment().setEntry(
							"message.subject", subject != null ? subject : "");
									
					//If there is no recipient, no email is to be sent
					if(recipient!=null){
						// Set the TO
						getEnvironment().setEntry(
								"message.to", recipient != null ? recipient : "");
						// Subject and recipient are already set in the environment when the body
						// reaches consumers.
						fire(message);
					}
				}
			}
		}else{
			// A non-Task input raises InterfaceException, which handle rethrows unchanged.
			error("Unable to produce an email message, the source is not a GTP task."); 
		}
	}
 }
