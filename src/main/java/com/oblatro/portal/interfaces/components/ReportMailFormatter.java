/*
 * Turns a scheduled report alert, read from the __alertParameter environment entry, into an XML
 * alert_record string that describes an email, and forwards it to the next consumers. init reads
 * from the configuration whether the subject and body localization keys are fixed or must be
 * looked up in the environment, along with the sender details, so it has to run before process.
 * process resolves the two keys, gathers recipient addresses from the alert rows and builds
 * subject and body through formatAlert. It XML-encodes both unless they are wrapped in CDATA, and
 * also stores the subject and recipients in the environment.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.interfaces.core.Configuration;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportMailFormatter extends AbstractObjectProducer implements ObjectConsumer {

    /**
     * slf4j logger
     */
    private static final Logger LOG = LoggerFactory.getLogger(ReportMailFormatter.class);

    /**
     * Configuration property names; each isDynamic flag decides whether the titlekey or bodykey
     * value is itself a localization key or the name of an environment entry that holds one.
     */
    private static final String ALERT_TITLE_KEY_IS_DYNAMIC = "titlekey.isDynamic";
    private static final String ALERT_TITLE_KEY = "titlekey";
    private static final String ALERT_BODY_KEY_IS_DYNAMIC = "bodykey.isDynamic";
    private static final String ALERT_BODY_KEY = "bodykey";

    private String images;

    //default text key
    private String defaultAlertTitleKey = null;
    /**
     * init sets exactly one field of each pair: the default key when the matching flag is false,
     * the reference key when it is true.
     */
    private String defaultAlertBodyKey = null;
    private String refAlertTitleKey = null;
    private String refAlertBodyKey = null;

    private boolean alertTitleKeyIsDynamic;
    private boolean alertBodyKeyIsDynamic;

    private String fromAddress;
    private String fromPersonal;

    /**
     * Text that begins with CDATA_START and ends with CDATA_END goes into the record as is;
     * anything else is XML-encoded first.
     */
    private static final String CDATA_START = "<![CDATA[";
    private static final String CDATA_END = "]]>";

    protected void error(String msg) throws Exception {
        LOG.error(msg);
        throw new Exception(msg);
    }


    /**
     * Fills a ten-slot argument array from the alert keys and formats the localized message for
     * localizationKey with it; slots 7 to 9 are always null. Slot 0 is KEY_1, slot 1 the N060
     * decode of KEY_4, slot 2 KEY_2, slot 3 the N031 decode of KEY_5, slot 4 the company name, and
     * slots 5 and 6 the first and last name of the KEY_11 user.
     */
    public String formatAlert(String localizationKey, String language, LargeParameterData alert) throws Exception {
        Object[] args = new Object[10];
        String report_id = (String) alert.getKeys().get("KEY_1");
        String report_name = (String) alert.getKeys().get("KEY_2");
        String user_id = (String) alert.getKeys().get("KEY_11");
        // The company id must be a decimal string, otherwise Integer.parseInt throws
        // NumberFormatException.
        int companyId = Integer.parseInt(alert.getKeys().getCompany_id());
        GTPCompany company = GTPSecurity.getCompany(companyId);
        String frequency = (String) alert.getKeys().get("KEY_4");
        String format = (String) alert.getKeys().get("KEY_5");
        args[0] = report_id;
        args[1] = Localization.getDecode(language, "N060", frequency);
        args[2] = report_name;
        args[3] = Localization.getDecode(language, "N031", format);
        // An empty name leaves its slot null rather than holding an empty string.
        if(company.getName() != null && !company.getName().isEmpty()){
            args[4] = company.getName();
        }
        // A blank user id, or the values * and **, skips the user lookup, so slots 5 and 6 stay
        // null.
        if (StringUtils.isNotBlank(user_id) && !"**".equals(user_id) && !"*".equals(user_id)) {
            GTPUser user = GTPSecurity.getUser(user_id);
            if(user.getFirstName() != null && !user.getFirstName().isEmpty()) {
                args[5] = user.getFirstName();
            }
            if(user.getLastName() != null && !user.getLastName().isEmpty()) {
                args[6] = user.getLastName();
            }
        }
        return ConvertTools.formatMessage(Localization.getGTPString(language, localizationKey), args);
    }


    @Override
    public void handle(Object object) throws InterfaceException {
        // InterfaceException passes through unchanged and any other exception is wrapped, so
        // callers only ever see InterfaceException.
        try {
            process(object);
        } catch (InterfaceException ie) {
            throw ie;
        } catch (Exception e) {
            throw new InterfaceException("An error occured.", e);
        }

    }

    /**
     * Init the producer from its configuration.
     */
    @Override
    public void init() {
        Configuration configuration = getConfiguration();

        // Only the exact string true turns on dynamic lookup; a missing property or TRUE counts as
        // false.
        alertTitleKeyIsDynamic = "true".equals(configuration.getProperty(ALERT_TITLE_KEY_IS_DYNAMIC));
        alertBodyKeyIsDynamic = "true".equals(configuration.getProperty(ALERT_BODY_KEY_IS_DYNAMIC));

        if (alertTitleKeyIsDynamic == false) {
            defaultAlertTitleKey = configuration.getProperty(ALERT_TITLE_KEY);
        } else {
            refAlertTitleKey = configuration.getProperty(ALERT_TITLE_KEY);
        }

        if (alertBodyKeyIsDynamic == false) {
            defaultAlertBodyKey = configuration.getProperty(ALERT_BODY_KEY);
        } else {
            refAlertBodyKey = configuration.getProperty(ALERT_BODY_KEY);
        }

        fromAddress = getConfiguration().getProperty("message.from.address");
        fromPersonal = getConfiguration().getProperty("message.from.personal");
    }

    public void process(Object object) throws Exception {
        String localAlertTitleKey = null;
        if (alertTitleKeyIsDynamic) {
            // In dynamic mode the environment must hold an entry under the configured name,
            // because toString is called on it directly.
            localAlertTitleKey = getEnvironment().getEntry(refAlertTitleKey).toString();
        } else {
            localAlertTitleKey = defaultAlertTitleKey;
        }

        String localAlertBodyKey = null;
        if (alertBodyKeyIsDynamic) {
            localAlertBodyKey = getEnvironment().getEntry(refAlertBodyKey).toString();
        } else {
            localAlertBodyKey = defaultAlertBodyKey;
        }

        StringBuilder stringBuffer = new StringBuilder();
        stringBuffer.append("<alert_record>");

        // Get From address and personal
        String[] from = getFromAddress();
        // getFromAddress always returns two elements, so from[1] is within bounds; each sender
        // element is written only when it is not blank.
        if(from.length != 0 && from[0] != null && from[0].trim().length() != 0){
            stringBuffer.append("<message_from_address>").append(from[0]).append("</message_from_address>");
        }
        if(from.length != 0 && from[1] != null && from[1].trim().length() != 0){
            stringBuffer.append("<message_from_personal>").append(from[1]).append("</message_from_personal>");
        }
        // Get alert parameter
        LargeParameterData alert = (LargeParameterData) getEnvironment().getEntry("__alertParameter");

        List<Map<String, String>> adresses = alert.getData();

        StringBuilder allAddresses = new StringBuilder();
        String language = DefaultResourceProvider.LANGUAGE;
        // Each data row adds its DATA_1 value, with semicolons turned into commas, joined by
        // commas: rows a@x;b@x and c@x give a@x,b@x,c@x. The language becomes KEY_6 on the first
        // row and keeps the default only when there are no rows.
        for (Iterator<Map<String, String>> ite = adresses.iterator(); ite.hasNext(); ) {
            Map map = ite.next();
            String tmpAddress = (String) map.get("DATA_1");
            language = (String) alert.getKeys().get("KEY_6");
            if (allAddresses.length() != 0) {
                allAddresses.append(",");
            }
            if (tmpAddress != null && tmpAddress.length() > 0) {
                tmpAddress = tmpAddress.replace(';', ',');
            }
            allAddresses.append(tmpAddress);
        }

        // Build the message subject
        String subject = formatAlert(localAlertTitleKey, language, alert);
        // Build the message body
        String message = formatAlert(localAlertBodyKey, language, alert);

        // A message that starts with CDATA but lacks the end marker is still encoded, because both
        // checks must pass to skip encoding.
        if(!message.startsWith(CDATA_START) || !message.endsWith(CDATA_END)){
            message = SecurityUtils.encodeXML(message.toString());
        }
        if(!subject.startsWith(CDATA_START) || !subject.endsWith(CDATA_END)){
            subject = SecurityUtils.encodeXML(subject.toString());
        }
        stringBuffer.append("<message_subject>").append(subject).append("</message_subject>");
        stringBuffer.append("<message_format>").append("application/octet-stream").append("</message_format>");
        stringBuffer.append("<message_body>").append(message).append("</message_body>");

        // Attachment marker, always added to the record
        String attachment = "message.attachment";

        if (attachment != null) {
            LOG.info("The message has an attachment");
            stringBuffer.append("<message_attachment>").append(attachment).append("</message_attachment>");
        }

        LOG.info(new StringBuilder("A mail message has been prepared, subject: ").append(subject).toString());
        if (LOG.isDebugEnabled()) {
            LOG.debug(new StringBuilder("message body: ").append(message).toString());
        }
        String filename = getConfiguration().getProperty("filename");

        // When no filename property is configured, the literal text filename is written as the
        // file name.
        if(StringUtils.isEmpty(filename)){
            stringBuffer.append("<message_file_name>").append("filename").append("</message_file_name>");
        }else {
            stringBuffer.append("<message_file_name>").append(filename).append("</message_file_name>");
        }
        getEnvironment().setEntry("message.subject", (subject != null) ? subject : "");
        // The record is closed and fired only when at least one address was collected; with no
        // data rows nothing is forwarded, although message.subject has already been set.
        if (allAddresses.length() != 0) {
            getEnvironment().setEntry("message.to", (allAddresses.toString() != null) ? allAddresses.toString() : "");
            stringBuffer.append("<message_to>").append(allAddresses.toString()).append("</message_to>");
            stringBuffer.append("</alert_record>");
            fire(stringBuffer.toString().trim());
        }

    }

    /**
     * Returns an array with the from address and the from personal.
     * @return an array with the from address and the from personal.
     */
    private String[] getFromAddress(){
        // Missing sender properties are only logged; the nulls are returned, and process then
        // leaves out the matching elements.
        if (fromAddress == null) {
            String msg = "Unable to retrieve the From address, check the message.from.address property.";
            LOG.error(msg);
        }
        if (fromPersonal == null) {
            String msg = "Unable to retrieve the From personal, check the message.from.personal property.";
            LOG.error(msg);
        }
        return new String[]{fromAddress, fromPersonal};
    }

}
