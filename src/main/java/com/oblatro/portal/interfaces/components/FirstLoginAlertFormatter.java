package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.product.util.MailFormatKeys;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Formats and creates a first login email alert.
 */
public class FirstLoginAlertFormatter implements EmailAlertFormatterInterface
{
   /** log writer. */
   private static final Logger LOG = LoggerFactory
   													.getLogger(FirstLoginAlertFormatter.class);

   /**
    * 
    * This method formats and create a first login alert email.
    * 
    * @param Object object -
    *           object that will be processed
    * @param EmailData emailData -
    *           mail object to hold subject, content , etc
    * @param GenericEmailFormatter emailFormatter -
    *           mail formatter to process
    * @throws Exception - generic error
    */
   @Override
   public void processEmail(Object object, EmailData emailData,
         							GenericEmailFormatter emailFormatter) throws Exception
   {
      // Only a HashMap is accepted; any other Map, or any other object, raises an
      // InterfaceException through error().
      if (object instanceof HashMap)
      {
         
         Map map = (HashMap) object;
         String subsidiaryBankAbbvname=null;
         // The map is expected to hold the GTPUser under the key "USER".
         GTPUser user = (GTPUser) map.get("USER");

         // A bank user takes its own company's abbreviated name, any other user the one of its owning bank.
      	if (GTPSecurity.isBank(user))
      	{
      		subsidiaryBankAbbvname = GTPSecurity.getCompany(user.getCompanyId()).getAbbv_name();
      	}
      	else
      	{
      		// For a non-bank user, the bank is the owner of the user's company, found through its
      		// owner id.
      		subsidiaryBankAbbvname = GTPSecurity.getCompany((GTPSecurity.getCompany(user.getCompanyId()).getOwner_id().intValue())).getAbbv_name();
      	}
      	
      	// Key1 carries the bank abbreviation, keys 3 to 6 are "*", and key8 is the local alert
      	// destination; key2 and key7 stay unset.
      	MailFormatKeys keys = new MailFormatKeys();
         keys.setKey1(subsidiaryBankAbbvname);
         keys.setKey3("*");
         keys.setKey4("*");
         keys.setKey5("*");
         keys.setKey6("*");
         keys.setKey8(emailData.getLocalAlert());
         
         // Create the user email from the mail format keys.
         AlertUtils common = new AlertUtils();
         common.createUserEmail(user, keys, emailData, emailFormatter);
      }
      else
      {
         // error() always throws, so no email is created for this input.
         String msg = "Unable to produce an email message, the source is not a Product.";
         error(msg);
      }
   }

   /**
	* 
	* Not used for this alert; does nothing.
	* 
	* @param Object object - object that will be processed
	* @param EmailData emailData - mail object to hold subject, content , etc
	* @param GenericEmailFormatter emailFormatter - mail formatter to process
	* @param List<String> errorCodes - error codes from list
	* 
	* @throws Exception -generic exception
	*/
  
	@Override
	public void processEmail(Object object, EmailData emailData,GenericEmailFormatter emailFormatter, List<String> errorCodes)
			throws Exception 
	{
	}


   /**
    * This method just logs the error msg as well as it throws an
    * <code>InterfaceException</code>.
    * 
    * @param msg -
    *           error msg.
    * @throws InterfaceException -
    *            user defined exception.
    */
   private void error(String msg) throws InterfaceException
   {
      // Logs and then always throws; callers never continue past it.
      LOG.error(msg);
      throw new InterfaceException(msg);
   }

}
