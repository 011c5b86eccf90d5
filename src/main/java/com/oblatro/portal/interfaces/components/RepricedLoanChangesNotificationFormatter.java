/*
 * Sends repriced-loan notifications to each distinct user who appears in the loan's validation
 * steps. User ids are collected into a set so each user gets one email, and are then resolved to
 * user objects through the security service. For each user, a key set is built from the loan's
 * bank, product, sub-product, transaction type and status codes plus the local alert value. That
 * key set is passed to AlertUtils to create the email.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.product.common.ValidationStep;
import com.oblatro.portal.product.ln.common.LoanFile;
import com.oblatro.portal.product.util.MailFormatKeys;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Repriced loan changes alert notification to user for authorization
 */
public class RepricedLoanChangesNotificationFormatter implements EmailAlertFormatterInterface {
    private static final Logger LOG = LoggerFactory.getLogger(RepricedLoanChangesNotificationFormatter.class);

    @Override
    public void processEmail(Object object, EmailData emailData, GenericEmailFormatter genericEmailFormatter) throws GTPException, InterfaceException {
        // Objects other than LoanFile produce no email.
        if (object instanceof LoanFile) {
            LoanFile tnxFile = (LoanFile) object;
            Set<String> ctlUserId = new HashSet<String>();
            for (Iterator<com.oblatro.portal.product.common.ValidationStep> iterator = tnxFile.getValidationSteps().iterator(); iterator.hasNext(); ) {
                ValidationStep type = iterator.next();
                ctlUserId.add(type.getUser_id().getStringValue());
            }

            List<GTPUser> ctlUsers = new ArrayList<GTPUser>();
            for (Iterator<String> iterator = ctlUserId.iterator(); iterator.hasNext(); ) {
                String userId = iterator.next();
                GTPUser user = null;
                // A lookup failure is logged and leaves user null, which is still added to the
                // list and passed on to createEmailForNextAuthorizer.
                try {
                    user = GTPSecurity.getUser(userId);
                } catch (DataBackendException e) {
                    LOG.error("Unable to retrieve user with id" + userId, e);
                } catch (UnknownEntityException e) {
                    LOG.error("Unable to retrieve user with id" + userId, e);
                }
                ctlUsers.add(user);
            }
            for (GTPUser user : ctlUsers) {
                // Keys 2 and 7 are left unset; key 8 carries the local alert value from emailData.
                MailFormatKeys mailFormatKeys = new MailFormatKeys();
                mailFormatKeys.setKey1(tnxFile.getMain_bank_abbv_name().getValue());
                mailFormatKeys.setKey3(tnxFile.getProduct_code().getValue());
                mailFormatKeys.setKey4(tnxFile.getSub_product_code().getValue());
                mailFormatKeys.setKey5(tnxFile.getTnx_type_code().getValue());
                mailFormatKeys.setKey6(tnxFile.getProd_stat_code().getValue());
                mailFormatKeys.setKey8(emailData.getLocalAlert());

                // A new AlertUtils is created for each user, while emailData and
                // genericEmailFormatter are shared by all of the emails.
                AlertUtils commonForAlert = new AlertUtils();
                commonForAlert.createEmailForNextAuthorizer(tnxFile, user, mailFormatKeys, emailData, genericEmailFormatter);
            }
        }
    }

    @Override
    public void processEmail(Object object, EmailData emailData, GenericEmailFormatter genericEmailFormatter, List<String> errorList) throws Exception {

    }

}
