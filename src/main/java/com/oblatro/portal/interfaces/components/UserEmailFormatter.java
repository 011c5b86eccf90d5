/*
 * Turns a map holding a recipient user and message arguments into an alert_record XML string and
 * fires it to the next consumers. init reads the localization keys for subject and body from
 * configuration. process fills in the sender from portal resources and the recipient from the
 * user's email. It builds the subject and body by formatting those keys in the user's
 * correspondence language with the arguments.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.security.GTPUser;

import java.util.HashMap;

import org.slf4j.LoggerFactory;

/**
 * Produce an XML message for Email requests.
 */
public class UserEmailFormatter extends AbstractObjectProducer implements ObjectConsumer {

	private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(UserEmailFormatter.class);

    private static final String SUBJECT_KEY = "message.subjectkey";

    private static final String BODY_KEY = "message.bodykey";

    /**
     * Set by init from message.subjectkey and message.bodykey; both stay null until init runs.
     */
    private String              subjectKey  = null;

    private String              bodyKey     = null;

    /*
     * (non-Javadoc)
     * 
     * @see ObjectConsumer#handle(Object)
     */
    public void handle(Object object) throws InterfaceException {
        // InterfaceException passes through unchanged; any other exception from process is
        // wrapped, so callers see only InterfaceException.
        try {
            process(object);
        } catch (InterfaceException ie) {
            throw ie;
        } catch (Exception e) {
            throw new InterfaceException("An error occured.", e);
        }
    }

    /**
     * Log the given error message and throw an exception
     * 
     * @param msg message to be logged
     * @throws InterfaceException Exception contains the error message
     */
    private void error(String msg) throws InterfaceException {
        // Always throws after logging, so a caller never continues past it.
        LOG.error(msg);
        throw new InterfaceException(msg);
    }

    /*
     * (non-Javadoc)
     * 
     * @see ObjectProducer#init()
     */
    public void init() {
        subjectKey = getConfiguration().getProperty(SUBJECT_KEY);
        bodyKey = getConfiguration().getProperty(BODY_KEY);
    }

    private static String getFromAddress() {
        // Returns null when alert.email.from.address is not configured; getFromPersonal behaves
        // the same way for its own key.
        return JetspeedResources.getString("alert.email.from.address", null);
    }

    private static String getFromPersonal() {
        return JetspeedResources.getString("alert.email.from.personal", null);
    }

    private void process(Object object) throws Exception {
        LOG.debug("processing the message ...");
        // Only a HashMap is accepted. Its "USER" entry must be a GTPUser and its "ARGS" entry an
        // Object array, or the casts throw ClassCastException, which handle wraps.
        if (object instanceof HashMap) {
        	LOG.debug("Received the object of type HashMap");
        	HashMap map = (HashMap) object;
            // Get the recipient user and the message arguments
        	GTPUser user = (GTPUser)map.get("USER");
        	Object[] args = (Object[])map.get("ARGS");
            StringBuilder buf = new StringBuilder();
            buf.append("<alert_record>");
            buf.append("<message_from_address>").append(ConvertTools.normalizeExportedXML(getFromAddress()))
                    .append("</message_from_address>");
            buf.append("<message_from_personal>").append(ConvertTools.normalizeExportedXML(getFromPersonal()))
                    .append("</message_from_personal>");
            buf.append("<message_to>").append(user.getEmail()).append("</message_to>");
            // The attachment and file name elements are always written empty.
            buf.append("<message_attachment>").append("</message_attachment>");
            buf.append("<message_file_name>").append("</message_file_name>");
            // Subject and body are escaped with normalizeExportedXML, while the recipient address
            // above is appended as is.
            buf.append("<message_subject>").append(ConvertTools.normalizeExportedXML(Localization.getFormattedString(user.getCorrespondenceLanguage(),subjectKey, args)))
                    .append("</message_subject>");
            buf.append("<message_body>").append(ConvertTools.normalizeExportedXML(Localization.getFormattedString(user.getCorrespondenceLanguage(),bodyKey, args))).append("</message_body>");
            buf.append("</alert_record>");
            LOG.debug(new StringBuilder("Generated xml message for Email ").append(buf.toString()).toString());
            fire(buf.toString());
        } else {
        	LOG.error("Received object is not GTPUser type");
          error("Unable to produce an email message, the source is not a Product.");
        }
    }
}
