package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.product.util.MailFormatKeys;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.List;

import org.slf4j.LoggerFactory;

/**
 * Class for constructing the TM error email alert.
 * 
 */
public class TMErrorAlertFormatter implements EmailAlertFormatterInterface
{
    private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(TMErrorAlertFormatter.class);

    /**
     * This methods retrieves the data and calls AlertUtils class method to
     * creates error alerts for TM
     * 
     * @param object
     *            - the transaction, or any other object for a default alert
     * @param emailData
     *            - the email data
     * @param genericEmailFormatter
     *            - the email formatter
     * @param errorList
     *            - the errors to report
     */
    public void processEmail(Object object, EmailData emailData, GenericEmailFormatter genericEmailFormatter, List<String> errorList)
        throws GTPException, InterfaceException
    {
        if (object instanceof TransactionProductFile)
        {

            TransactionProductFile tnxFile = (TransactionProductFile) object;
            MailFormatKeys mailFormatKeys = new MailFormatKeys();
            mailFormatKeys.setKey1(tnxFile.getMain_bank_abbv_name().getValue());
            mailFormatKeys.setKey3(tnxFile.getProduct_code().getValue());
            mailFormatKeys.setKey4(tnxFile.getSub_product_code().getValue());
            mailFormatKeys.setKey5(tnxFile.getTnx_type_code().getValue());
            mailFormatKeys.setKey6(tnxFile.getProd_stat_code().getValue());
            AlertUtils commonForAlert = new AlertUtils();
            commonForAlert
                    .createTMAErrorAlert(tnxFile, mailFormatKeys, emailData, genericEmailFormatter, errorList);
        }
        else
        {
            MailFormatKeys mailFormatKeys = new MailFormatKeys();
            mailFormatKeys.setKey1(DefaultResourceProvider.AUDIT_DEFAULT_COMPANY);
            mailFormatKeys.setKey3("*");
            mailFormatKeys.setKey4("*");
            mailFormatKeys.setKey5("*");
            mailFormatKeys.setKey6("*");
            AlertUtils commonForAlert = new AlertUtils();
            commonForAlert.createTMAErrorAlert(null, mailFormatKeys, emailData, genericEmailFormatter, errorList);
        }

    }

    /**
     * Not Used
     */
    public void processEmail(Object object, EmailData emailData, GenericEmailFormatter genericEmailformatter) throws Exception
    {
    }
}
