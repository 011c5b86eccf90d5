/*
 * Emails a CRM contact about antivirus scan results for an uploaded file by running the interface
 * bundle SendEmailNotificationBankAntivirus. runAntivirusInterface takes the user from the session
 * and asks getCrmEmailAddress for a recipient. Only when one is found does it fill an eight-slot
 * argument array with company, transaction, user and file details plus the text built by
 * extractScanResultsString. It hands the bundle a map carrying USER, ARGS and MAILTO, and in every
 * case clears the session attribute scan_results afterwards.
 */
package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.interfaces.core.Bundle;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AntivirusTools {

    private static final Logger LOG = LoggerFactory
            .getLogger(AntivirusTools.class);
    private static final String CRM_EMAIL = "crm_mail";

    /**
     * Expects the session attribute turbine.user to hold a GTPUser and the request to carry a file
     * item named file. Every exception, including a missing user or file, is caught and only
     * logged, so the caller gets no signal whether the mail went out.
     */
    public static void runAntivirusInterface(RunData data,
            Map<String, String> scanResults) {
        try {
            LOG.info("AntivirusService: About to send email");

            GTPUser currentUser = (GTPUser) data.getRequest().getSession()
                    .getAttribute("turbine.user");
            int companyId = currentUser.getCompanyId();

            String crmEmail = getCrmEmailAddress(currentUser);

            // Empty here only if neither the company lookup nor the configured default gives an
            // address.
            if (StringUtils.isNotEmpty(crmEmail)) {
                Bundle bundle = Interfaces
                        .getBundle("SendEmailNotificationBankAntivirus");

                // With no such bundle nothing is sent and nothing is logged.
                if (bundle != null) {
                    // Set the user in the bundle's environment
                    bundle.getEnvironment().setEntry(
                            "user",
                            Interfaces.clone(currentUser));

                    // Set the arguments for mail content creation
                    HashMap emailMap = new HashMap();

                    emailMap.put("USER", currentUser);

                    Object[] args = new Object[8];
                    // Customer Name
                    if (GTPSecurity.isCustomer(currentUser)) {
                        // For a customer user the name comes from the company whose id is the
                        // owner_id of the user's own company; for a bank user it is the user's own
                        // company. Any other user leaves args[0] null.
                        args[0] = GTPSecurity.getCompany(
                                GTPSecurity
                                        .getCompany(companyId)
                                        .getOwner_id().intValue())
                                .getAbbv_name();
                    } else if (GTPSecurity.isBank(currentUser)) {
                        args[0] = GTPSecurity.getCompany(companyId)
                                .getAbbv_name();
                    }

                    // Reference Id of transaction
                    args[1] = data.getParameters().get(
                            "att_ref_id");

                    // Transaction ID
                    args[2] = data.getParameters().get(
                            "att_tnx_id");

                    // User name
                    args[3] = currentUser.getFirstName() + " "
                            + currentUser.getLastName();

                    // User email address
                    args[4] = currentUser.getEmail();

                    // User phone number
                    args[5] = currentUser.getPhone();

                    // Name of the uploaded file
                    FileItem fileItem = data.getParameters().getFileItem(
                            "file");
                    // Keeps only the part after the last server path separator, so with "/" as
                    // separator "docs/scan/a.pdf" gives "a.pdf", and a name without separators
                    // stays whole. Pattern.quote stops a backslash separator from being read as a
                    // regex escape.
                    String[] splitArray = fileItem.getName().split(
                            Pattern.quote(File.separator));
                    String file_name = splitArray[splitArray.length - 1];
                    args[6] = file_name;

                    // Replace the code with message
                    args[7] = extractScanResultsString(scanResults,
                            currentUser.getLanguage());

                    emailMap.put("ARGS", args);

                    // Email address to sent to
                    emailMap.put("MAILTO", crmEmail);

                    // Run the Bundle
                    bundle.run(emailMap);

                    LOG.info("AntivirusService: Mail sent successfully.");
                }
            } else {
                LOG.info("AntivirusService: Mail could not be sent. No CRM mail id maintained.");
            }

        } catch (Exception e) {
            // Only the message is logged; the stack trace is dropped.
            LOG.error(
                    "AntivirusService: Error during running bundle SendEmailNotificationBankAntivirus: "
                            + e.getMessage());
        } finally {
            // Runs on success, skip and failure alike, so the scan results never outlive this call
            // in the session.
            data.getRequest().getSession()
                    .setAttribute("scan_results", null);
        }
    }

    /**
     * Starts with the scan_message value and then adds one line per remaining key, in the map's
     * iteration order: a tab, the key localized for the user's language, " : " and the value. For
     * example {scan_message=Infected, scan_result=1, engine=X} gives "Infected", a tab, the
     * localized engine label, " : X" and a newline. A missing scan_message appends the text null.
     */
    private static String extractScanResultsString(
            Map<String, String> scanResults, String language) {
        StringBuilder scanResultsString = new StringBuilder();
        scanResultsString.append(scanResults.get("scan_message"));
        for (String key : scanResults.keySet()) {
            if (!"scan_result".equals(key) && !"scan_message".equals(key)) {
                String localizedKey = Localization.getGTPString(language, key);
                scanResultsString.append("\t").append(localizedKey)
                        .append(" : ").append(scanResults.get(key)).append("\n");
            }
        }
        return scanResultsString.toString();
    }

    /**
     * @return : E-MailAddress of CRM user
     */
    protected static String getCrmEmailAddress(GTPUser currentUser) {
        int companyId = currentUser.getCompanyId();
        String emailAddress = null;
        // Getting CRM EMail address
        try {
            // Customers use the company's CRM address and banks the company's general address. Any
            // other user type, or a lookup that throws, leaves the address null, so the configured
            // default is used.
            if (GTPSecurity.isCustomer(currentUser)) {
                emailAddress = GTPSecurity.getCompany(companyId)
                        .getCRMEmail();

            } else if (GTPSecurity.isBank(currentUser)) {
                emailAddress = GTPSecurity.getCompany(companyId).getEmail();
            }
        } catch (Exception e) {
            String msg = "Unable to retrieve CRM Email address";
            LOG.error(msg);
        }

        // If no Email-Address is retrieved from above
        // Get the default mail id
        if (StringUtils.isEmpty(emailAddress)) {

            emailAddress = JetspeedResources
                    .getString("default.crm.email.address");
            LOG.info("CRM Email not maintained for user. Using default mail id: "
                    + emailAddress);

        }
        return emailAddress;
    }
}
