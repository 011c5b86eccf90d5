package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Append a localized text to the free format text of a transaction.
 * 
 */
public class FreeFormatTextAppender extends AbstractObjectProducer implements ObjectConsumer
{
   private static final Logger LOG = LoggerFactory.getLogger(FreeFormatTextAppender.class);

   /** localization key. **/
   private static final String LOCALIZATION_KEY = "localization.key";

   private static final String IS_LANGUAGE_FROM_USER = "language.fromUser";

   private static final String DEFAULT_LANGUAGE = "language.default";

   protected String localizationKey;

   protected boolean isLanguageFromUser;

   protected String defaultLanguage;

   public FreeFormatTextAppender()
   {
      super();
   }

   /**
    * This method appends the localized text of the configured key to the free
    * format text value in the transaction, when the user's company type is
    * "03" or "04" and the transaction has attachments of type "01".
    * 
    * <br>
    * Note that this method returns control to the base class after processing
    * and appending free format text if necessary. It is then the responsibility
    * of the base class to copy and send the object to the registered listener
    * 
    * @param object -
    *           instance of the <code>TransactionProductFile</code> class.
    * @exception InterfaceException -
    *               thrown in case of error.
    */
   public void handle(Object object) throws InterfaceException
   {
      // Any other object is passed on unchanged by the fire call at the end.
      if (object instanceof TransactionProductFile)
      {

         TransactionProductFile product = (TransactionProductFile) object;
         GTPUser user = (GTPUser) getEnvironment().getEntry("user");
         // Text is appended only for company types "03" and "04"; every other user's transaction
         // is forwarded untouched.
         if(user.getCompanyType().equals("03") || user.getCompanyType().equals("04"))
         {
           	try
         	{ 
         		// Add Free Format Text to Product step
         		if(product.hasAttachments("01"))
           		{
	      			// A missing narrative is created so there is something to append to.
	      			if (product.getFree_format_text() == null)
	      			{
	      				product.setFree_format_text(new Narrative());
	      			}
	      			String freeFormatText = product.getFree_format_text().getText()
	      						.getValue();
	      			// A newline separates the existing text from the appended one. Example: "abc"
	      			// plus the localized "XYZ" gives "abc\nXYZ", null existing text gives "XYZ",
	      			// and an empty existing text gives "\nXYZ".
	      			if (freeFormatText != null)
	      			{
	      				freeFormatText += "\n";
	      			}
	      			// The user's language is used only when language.fromUser is "true"; otherwise
	      			// language.default applies.
	      			freeFormatText = (freeFormatText != null ? freeFormatText : "")
	      							+ Localization.getGTPString((this.isLanguageFromUser ? user.getLanguage()
	      														: this.defaultLanguage), this.localizationKey);
	      			product.getFree_format_text().getText().setValue(freeFormatText);
               LOG.debug("Free Format Text appender, reference:"+((TransactionProductFile)object).getRef_id().getValue()+", text: "+ freeFormatText);
           		}
               else
               {
                  LOG.debug("Free Format Text appender, no attachment found, reference:"+product.getRef_id().getValue());

               }
         	}
         	catch (Exception e)
         	{
         		// Every failure while appending, including runtime exceptions, reaches the caller
         		// as an InterfaceException.
         		throw new InterfaceException("FreeFormatAppender error ", e);
         	}
         }
      }
      else
      {
         LOG.debug("Input object is not a TransactionProductFile");
      }
      // The object is fired after the text is changed, so listeners receive the appended version.
      this.fire(object);
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.interfaces.core.Component#init()
    */
   public void init()
   {
      // Unset properties leave the key and default language null, and the user-language flag
      // false.
      this.localizationKey = this.getConfiguration().getProperty(LOCALIZATION_KEY);
      this.isLanguageFromUser = "true".equals(this.getConfiguration().getProperty(
         IS_LANGUAGE_FROM_USER));
      this.defaultLanguage = this.getConfiguration().getProperty(DEFAULT_LANGUAGE);
   }
}
