package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.interfaces.core.Configuration;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.interfaces.util.InterfaceUtil;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Formats and creates an email alert. This component acts both as an
 * <code>ObjectConsumer</code> and an <code>ObjectProducer</code>. It is able
 * to generate an appropriate mail data descriptor and pass the object to the
 * appropriate email alert formatter given the alert type.
 * <p>
 * 
 * 
 */
public class GenericEmailFormatter extends AbstractObjectProducer implements ObjectConsumer
{
   /** log writer. */
   private static final Logger LOG = LoggerFactory.getLogger(GenericEmailFormatter.class);

   // Constants for configuration properties.
   /** Does the alert destination list defer to the prpoerty in the environment? */
   private static final String ALERT_DEST_IS_DYNAMIC = "dest.isDynamic";

   /** The alert type. */
   private static final String ALERT_TYPE = "alerttype";

   /** The alert destination. */
   private String defaultAlertDest = null;

   /**
    * Holds the name of the environment entry when the destination is dynamic; defaultAlertDest
    * holds the literal destination otherwise. init sets only one of the two.
    */
   private String refAlertDest = null;

   private String alertType = null;

   /**
    * The email address from which the email will be sent.
    **/
   private String fromAddress;
   
   /** The from personal name. */
   private String fromPersonal;
   
   /**
    * The name of the environment entry holding the email addresses to which the
    * email will be sent, separated by commas.
    **/
   private String to;
   
   /**
    * The email addresses to which the email will be send in copy. Separate more
    * than one address with a comma.
    */
   private String cc;
   
   /**
    * The email addresses to which the email will be send in blind copy. Separate
    * more than one address with a comma.
    **/
   private String bcc;
   
   /**
    * The email addresses to which the reply should be addressed. Otherwise the
    * reply will go to the sender.
    **/
   private String replyTo;

   /** The alertDestIsDynamic. */
   private boolean alertDestIsDynamic;

   private static final String ALERT_DEST = "destination";

   private static final String FROM_IS_DYNAMIC = "message.from.isDynamic";

   /** The fromIsDynamic. */
   private boolean fromIsDynamic;

   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(java.lang.Object)
    */
   public void handle(Object object) throws InterfaceException
   {
      try
      {
         // In "test" mode no email is built; the raw input object is stored in the test results
         // instead. "test_save" is not treated as test mode here.
         String mode = (String) getEnvironment().getEntry("mode");
         if ("test".equals(mode))
         {
            LOG
                  .info("Calling GenericEmailFormatter in test mode. No email is send. just put the object in the environment.");
            InterfaceUtil.putInTestResults(getEnvironment(), getClass().getSimpleName(), object);
         }
         else
         {
            process(object);
         }
      }
      catch (InterfaceException ie)
      {
         // An InterfaceException is rethrown as is so it is not wrapped twice; any other exception
         // is wrapped once below.
         LOG.error("Error occured while processing", ie);
         throw ie;
      }
      catch (Exception e)
      {
         LOG.error("Error occured while processing", e);
         throw new InterfaceException("An error occured.", e);
      }
   }

   /**
    * 
    * Initialises the configutation properties.
    *          
    */
   public void init()
        {
      Configuration configuration = getConfiguration();
      this.alertDestIsDynamic = "true".equals(configuration.getProperty(ALERT_DEST_IS_DYNAMIC));
      // With no alerttype property, alertType stays null, and the factory lookup in process
      // receives null.
      if (configuration.getProperty(ALERT_TYPE) != null)
         this.alertType = configuration.getProperty(ALERT_TYPE);
      this.fromAddress = getConfiguration().getProperty("message.from.address");
      this.fromPersonal = getConfiguration().getProperty("message.from.personal");
      this.to = getConfiguration().getProperty("message.to");
      this.cc = getConfiguration().getProperty("message.cc");
      this.bcc = getConfiguration().getProperty("message.bcc");
      this.replyTo = getConfiguration().getProperty("message.replyTo");
      this.fromIsDynamic = "true".equals(configuration.getProperty(FROM_IS_DYNAMIC));
      // The same destination property is read either as a literal value or as an environment entry
      // name, depending on dest.isDynamic.
      if (this.alertDestIsDynamic == false)
      {
         this.defaultAlertDest = configuration.getProperty(ALERT_DEST);
      }
      else
      {
         this.refAlertDest = configuration.getProperty(ALERT_DEST);
      }
   }

   /**
    * This method just logs the error msg and also it throws an
    * <code>InterfaceException</code>.
    * 
    * @param msg -
    *           error msg.
    * @throws InterfaceException -
    *            user defined exception.
    */
   private void error(String msg) throws InterfaceException
   {
      LOG.error(msg);
      throw new InterfaceException(msg);
   }

   /**
    * Returns a list of the email addresses to this message should be blind copied.
    * 
    * @return List
    */
   private List getBCCAddresses() throws Exception
   {
      // process calls this only when bcc is set, so the null branch is not reached from there.
      String list = this.bcc;
      if (list == null)
      {
         String msg = "The in blind copy recipients addresses cannot be null.";
         error(msg);
      }
      return parse(list);
   }

   /**
    * Returns a list of the email addresses to this message should be copied.
    * 
    * @return List
    */
   private List getCCAddresses() throws Exception
   {
      String list = this.cc;
      if (list == null)
      {
         String msg = "The in copy recipients addresses cannot be null.";
         error(msg);
      }
      return parse(list);
   }

   /**
    * Returns an array containing the address from address.
    * 
    * @return String[]
    */
   private String[] getFromAddress()
   {
      // Returns {address, personal}. In dynamic mode it reads the environment entries that process
      // sets just before, so those entries must be written first.
      String[] strings = null;
      if (this.fromIsDynamic)
      {
         Object dynamicFromAddress = getEnvironment().getEntry("message.from.address");
         Object dynamicfromPerson = getEnvironment().getEntry("message.from.personal");
         strings = new String[]
         { (String) dynamicFromAddress, (String) dynamicfromPerson };
      }
      else
      {
         // A missing personal name is only logged; the array then holds null in second place.
         if (this.fromPersonal == null)
         {
            String msg = "Unable to retrieve the From personal, check the message.from.personal property.";
            LOG.error(msg);
         }
         strings = new String[]
         { this.fromAddress, this.fromPersonal };
      }
      return strings;
   }
   
   /**
    * Returns a list of email addresses which the reply should be addressed.
    * Otherwise the reply will go to the sender.
    * 
    * @return List
    */
   private List getReplyToAddresses() throws Exception
   {
      String list = this.replyTo;
      if (list == null)
      {
         String msg = "The reply addresses cannot be null.";
         error(msg);
      }
      return parse(list);
   }

   /**
    * Return a personal label to be used for the email informations.
    * 
    * @return String
    */
   private static String getFromPersonal()
   {
      // Reads the alert.email.from.personal resource, not the message.from.personal property; it
      // gives null when the resource is absent.
      return JetspeedResources.getString("alert.email.from.personal", null);
   }

   /**
    * Returns a list of the email addresses to this message should be sent.
    * 
    * @return List
    */
   private List getTOAddresses() throws Exception
   {
      // The message.to property names the environment entry that holds the comma-separated
      // recipients.
      String list = getEnvironment().getEntry(this.to).toString();
      if (list == null)
      {
         String msg = "The recipients addresses cannot be null.";
         error(msg);
      }
      return parse(list);
   }

   /**
    * Parse list of addresses delimited by commas.
    * 
    * @param list -
    *           list of address.
    * @return List -
    *         list of the email address parsed from the list recieved as a
    *         parameter.
    */
   private List parse(String list)
   {
      // Splits on commas and trims each address. Example: "a@x, b@y" gives ["a@x", "b@y"]; null
      // gives an empty list.
      List result = new ArrayList();
      if (list != null)
      {
         StringTokenizer parser = new StringTokenizer(list, ",");
         while (parser.hasMoreTokens())
         {
            result.add(parser.nextToken().trim());
         }
         return result;
      }
      return result;
   }

   /**
    * This method forms the emailData object to be transported to
    * email alerters using data provived from jetspeed. It then
    * fires the same to the appropriate email alerter.
    * 
    * @param object
    * @throws Exception
    */
   private void process(Object object) throws Exception
   {
      String localAlertDest = null;
      if (alertDestIsDynamic)
      {

         // In this case, the property defines an environment entry.
         localAlertDest = getEnvironment().getEntry(refAlertDest).toString();
      }
      else
      {
         localAlertDest = defaultAlertDest;
      }

      // With a dynamic sender and a transaction, the sender is the transaction's main bank: its
      // email and its name. A bank with an empty email falls back to message.from.address.
      if (fromIsDynamic && object instanceof TransactionProductFile)
      {
         TransactionProductFile tnx = (TransactionProductFile) object;
         GTPSecurity.getCompany(tnx.getCompany_name().getValue(),
            DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
         // The sender is the main bank of the transaction.
         String bankAbbvName = tnx.getMain_bank().getAbbv_name().getValue();
         GTPCompany bank = GTPSecurity.getCompany(bankAbbvName,
            DefaultResourceProvider.BANK_BANKGROUP_TYPE_LIST);
         String bankEmail = bank.getEmail();
         if (StringUtils.isEmpty(bankEmail))
         {
            String msg = "Unable to retrieve the From address, check the Bank Email address. Using propety value.";
            LOG.error(msg);
            bankEmail = fromAddress;
         }
         // getFromAddress reads these entries back when fromIsDynamic is set.
         getEnvironment().setEntry("message.from.address", bankEmail);
         getEnvironment().setEntry("message.from.personal", bank.getName());
      }
      else
      {
         // Otherwise the configured values overwrite any sender entries already in the
         // environment.
         getEnvironment().setEntry("message.from.address", fromAddress);
         getEnvironment().setEntry("message.from.personal", fromPersonal);
      }
      EmailData emailData = new EmailData();
      if (this.bcc != null)
      {
         emailData.setBccList(this.getBCCAddresses());
      }
      if (this.cc != null)
      {
         emailData.setCcList(this.getCCAddresses());
      }
      // The sender is set only when message.from.address is configured, even in dynamic mode.
      if (this.fromAddress != null)
      {
         emailData.setFromAddress(this.getFromAddress());
      }

      if (this.replyTo != null)
      {
         emailData.setReplyToList(this.getReplyToAddresses());
      }
      
      if (this.fromPersonal != null)
      {
         emailData.setAddressFromPersonel(this.getFromPersonal());
      }

      if (localAlertDest != null)
      {
         emailData.setLocalAlert(localAlertDest);
      }
      if (this.alertType != null)
      {
         emailData.setTypeOfAlert(this.alertType);
      }

      // Optional large parameter data passed through the environment under "__alertParameter".
      LargeParameterData alert = (LargeParameterData) getEnvironment().getEntry("__alertParameter");
      if (alert != null)
      {
         emailData.setLargeParamData(alert);
      }

      // The formatter is chosen by alert type; no match stops processing with an exception.
      EmailAlertFormatterInterface emailAlert = EmailAlertFormatterFactory
            .getAlertInstance(this.alertType);
      if (emailAlert == null)
      {
         throw new InterfaceException("Unable to instantiate EmailAlertFormatter");
      }
      // These alert types also receive the error list from the environment.
      else if("12".equalsIgnoreCase(this.alertType) || 
   		  "13".equalsIgnoreCase(this.alertType)|| "14".equalsIgnoreCase(this.alertType)||
   		  "15".equalsIgnoreCase(this.alertType)|| "16".equalsIgnoreCase(this.alertType))
      {
    	  // A missing errorList entry is passed on as null.
    	  List<String> errorlist = (List)getEnvironment().getEntry("errorList");
          emailAlert.processEmail(object, emailData, this, errorlist);
      } 
      else
      {
         // Formatters such as FirstLoginAlertFormatter do their work in this three-argument form;
         // their four-argument form does nothing.
         emailAlert.processEmail(object, emailData, this);
      }
   }
}
