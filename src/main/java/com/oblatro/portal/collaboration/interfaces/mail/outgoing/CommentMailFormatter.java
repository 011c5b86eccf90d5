package com.oblatro.portal.collaboration.interfaces.mail.outgoing;

import com.oblatro.portal.collaboration.common.tools.Utils;
import com.oblatro.portal.collaboration.product.common.Comment;
import com.oblatro.portal.collaboration.product.common.Task;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.tsu.util.common.Tools;

import java.text.MessageFormat;

/**
 * Assembles a mail message from specified parts
 */
public class CommentMailFormatter extends AbstractObjectProducer implements ObjectConsumer {

    /**
     * The id.
     */
    public static final String ID = CommentMailFormatter.class.getName();

    /**
     * True if alert title is only a key in the properties file.
     */
    private boolean alertTitleKeyIsDynamic;

    /**
     * True if the alert message is only a key in the properties file.
     */
    private boolean alertBodyKeyIsDynamic;

    /**
     * The address the message is sent from
     */
    private String fromAddress;

    /**
     * The name the message is sent from
     */
    private String fromPersonal;

    /**
     * The content of the part as a string
     */
    private String attachment;

    /**
     * The filename
     */
    private String filename;

    /**
	 * The CDATA start pattern.
	 */
    private static final String CDATA_START = "<![CDATA[";
    
	/**
	 * The CDATA end pattern.
	 */
    private static final String CDATA_END = "]]>";
 
    /**
     * Builds the message for the given comment.
     * 
     * @throws InterfaceException
     *         If an error occurs while building the message
     * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(java.lang.Object)
     */
    public void handle(Object object) throws InterfaceException {
        // An InterfaceException is rethrown as is so it is not wrapped twice; anything else is
        // wrapped.
        try {
            process(object);
        } catch (InterfaceException ie) {
            throw ie;
        } catch (Exception e) {
            throw new InterfaceException("An error occured.", e);
        }
    }

    /**
     * Initialization : reads the sender and attachment settings from the configuration
     * 
     * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer#init()
     */
    public void init() {
        getConfiguration();
        fromAddress = getConfiguration().getProperty("message.from.address");
        fromPersonal = getConfiguration().getProperty("message.from.personal");
        attachment = getConfiguration().getProperty("message.attachment");
        filename = getConfiguration().getProperty("message.filename");
        // Without a configured name, the file name defaults to "attachment".
        if (filename == null) {
            filename = "attachment";
        }
    }

    /**
     * Throws a new InterfaceException
     * 
     * @param msg The pattern of the exception
     * @throws InterfaceException The exception to forward to the client
     */
    private void error(String msg) throws InterfaceException {
        // This always throws and never returns normally.
        throw new InterfaceException(msg);
    }

    /**
     * Generates the output
     * 
     * @param object The object to process
     * @throws Exception Propagates all exceptions without wrapping them.
     */
    private void process(Object object) throws Exception {
        if (object instanceof Comment) {
            Comment comment = (Comment) object;
	        // Only comments whose object data carry old_inp_dttm or old_bo_inp_dttm lead to a
	        // mail; other comments produce nothing and raise no error.
	        if (!comment.getObjectData().isNull() && 
	            (comment.getObjectData().getField("old_inp_dttm") != null || 
	             comment.getObjectData().getField("old_bo_inp_dttm") != null) ) {
            final Task task = new Task();
            BulkReference bulkReference = new BulkReference();
            bulkReference.setName("task_id");
            bulkReference.setValue(comment.getTask_id().getStringValue());
        
            BulkReferencesSet referencesSet = new BulkReferencesSet().add(bulkReference);
            task.retrieveFromDB(referencesSet);    
            
            final GTPUser connectedUser = (GTPUser)getEnvironment().getEntry("user");
            // The mail language is the task issuer's correspondence language, not the comment
            // author's.
            String language = GTPSecurity.getUser(task.getIssue_user_login_id().getValue(),
                    GTPSecurity.getCompany(task.getIssue_company_abbv_name().getValue())).getCorrespondenceLanguage();
        
	        // Slots: 0 sender name, 1 comment text, 3 decoded reference prefix, 4 reference id, 5
	        // and 6 issuer names, 7 issuer company, 8 its id. Slot 2 is never filled here, and
	        // slots 3 and 4 stay null when no reference id exists.
	        final Object[] args = new Object[9];
	        args[1] = comment.getDescription().getValue();
	        
	        final String recipient;
	        // For type "03", assignee types "01" and "04" compare user ids and the others compare
	        // companies. A comment from the issuer's side goes to the destination address. Any
	        // other comment goes to the task email. Each route needs its flag set to "Y", and
	        // without it nothing is fired.
	        if ("03".equals(task.getType().toString())) {
	            if ("01".equals(task.getAssignee_type().getValue())
	            	|| "04".equals(task.getAssignee_type().getValue())) {
	                if (task.getIssue_user_id().getValue().intValue() == comment.getIssue_user_id().getValue().intValue()
	                        && "Y".equals(task.getDest_user_email_notif().getValue())) {
	                	
	                    // fields to be inserted in the email message
	                    args[0] = comment.getIssue_user_first_name().getValue() + " "
	                            + comment.getIssue_user_last_name().getValue();
	                    recipient = task.getDest_user_email().getValue();
	                } else if (task.getIssue_user_id().getValue().intValue() != comment.getIssue_user_id().getValue().intValue()
	                        && "Y".equals(task.getEmail_notification().getValue())) {
	                	
	                    // fields to be inserted in the email message
	                    args[0] = comment.getIssue_user_first_name().getValue() + " "
	                            + comment.getIssue_user_last_name().getValue();
	                    recipient = task.getEmail().getValue();
	                } else {
	                    return;
	                }
	            } else {
	                if (task.getIssue_company_abbv_name().getValue().equals(comment.getIssue_company_abbv_name().getValue())
	                        && "Y".equals(task.getDest_company_email_notif().getValue())) {
	                    // fields to be inserted in the email message
	                    args[0] = comment.getIssue_company_name().getValue() + "";
	                    recipient = task.getDest_company_email().getValue();
	                } else if (!task.getIssue_company_abbv_name().getValue().equals(comment.getIssue_company_abbv_name().getValue())
	                        && "Y".equals(task.getEmail_notification().getValue())) {
	                    // fields to be inserted in the email message
	                    args[0] = comment.getIssue_company_name().getValue() + "";
	                    recipient = task.getEmail().getValue();
	                } else {
	                    return;
	                }
	            }
	        } else if ("02".equals(task.getType().toString())) {
                // For type "02", the connected user from the environment is compared and named,
                // not the comment author.
                if (task.getIssue_user_id().getValue().intValue() != connectedUser.getId()
                        && "Y".equals(task.getEmail_notification().getValue())) {
	
                	// fields to be inserted in the email message
                    args[0] = connectedUser.getFirstName() + " " + connectedUser.getLastName();
                    recipient = task.getEmail().getValue();
                } else {
                    return;
                }
            } else {
	            // Any other task type produces no mail.
	            return;
	        }
	        
	        // query the associated reference id
	        String referenceId = Utils.retrieveRefIdFromTask(comment.getTask_id().getValue());
	        if (referenceId != null) {
	        	
	            // fields to be inserted in the email message
	            args[3] = Localization.getDecode(language, "N001", referenceId.substring(0, 2));
	            args[4] = referenceId;
	        }
	        // fields to be inserted in the email message
	        args[5] = task.getIssue_user_first_name().getValue();
	        args[6] = task.getIssue_user_last_name().getValue();
	        args[7] = task.getIssue_company_abbv_name().getValue();
	        args[8] = (Tools.getCompanyIdFromCompName(args[7].toString()));
	        String subject = ConvertTools.formatMessage(Localization.getGTPString(language,
	                "NEW_COMMENT_ALERT_EMAIL_TITLE"), args);
	        StringBuilder message = new StringBuilder();
	        message.append(MessageFormat.format(Localization.getGTPString(language,
	                "NEW_COMMENT_ALERT_EMAIL_BODY_HEADER"), task.getDescription().getValue()));
	        // Two line separators place a blank line between the header and the body.
	        message.append(System.getProperty("line.separator"));
	        message.append(System.getProperty("line.separator"));
	        message.append(ConvertTools.formatMessage(Localization.getGTPString(language,
	                "NEW_COMMENT_ALERT_EMAIL_BODY"), args));
	
	        String bodyMessage = null;
	        // A body already wrapped in CDATA is sent unchanged; anything else is XML-encoded so
	        // it can sit inside message_body.
	        if(message.toString().startsWith(CDATA_START) && message.toString().endsWith(CDATA_END)){
	        	bodyMessage = message.toString();
	        }else{
	        	bodyMessage = SecurityUtils.encodeXML(message.toString());
	        }
	        // Prevent XSS Hacks
	    	if(!subject.startsWith(CDATA_START) || !subject.endsWith(CDATA_END)){
	    		subject = SecurityUtils.encodeXML(subject);
	    	}
	        // Without a recipient, nothing is fired and the environment entries are left
	        // unchanged.
	        if (recipient != null) {
	            StringBuilder stringBuffer = new StringBuilder();
	            stringBuffer.append("<alert_record>");
	            stringBuffer.append("<message_from_address>").append(fromAddress).append("</message_from_address>");
	            stringBuffer.append("<message_from_personal>").append(fromPersonal).append("</message_from_personal>");
	            stringBuffer.append("<message_file_name>").append(filename).append("</message_file_name>");
	            stringBuffer.append("<message_to>").append(recipient).append("</message_to>");
	            stringBuffer.append("<message_subject>").append(subject).append("</message_subject>");
	            stringBuffer.append("<message_format>").append("text/html").append("</message_format>");
	            stringBuffer.append("<message_body>").append(bodyMessage.toString()).append("</message_body>");
	            stringBuffer.append("</alert_record>");
	            // The environment entries are set before firing so the next consumer can read them
	            // with the record.
	            getEnvironment().setEntry("message.subject", subject != null ? subject : "");
	            getEnvironment().setEntry("message.to", recipient != null ? recipient : "");
	            fire(stringBuffer.toString().trim());
	        }
	      }
        } else {
            error("Unable to produce an email message, the source is not a GTP task.");
        }
    }

}
