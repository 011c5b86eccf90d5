package com.oblatro.portal.collaboration.interfaces.mail.outgoing;

import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.collaboration.common.tools.Utils;
import com.oblatro.portal.collaboration.product.common.Comment;
import com.oblatro.portal.collaboration.product.common.Task;
import com.oblatro.portal.collaboration.product.common.TodoList;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.interfaces.core.Configuration;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.openaccount.product.in.common.InvoiceFile;
import com.oblatro.portal.openaccount.product.ip.common.InvoicePayableFile;
import com.oblatro.portal.product.bg.common.BankerGuaranteeFile;
import com.oblatro.portal.product.ec.common.ExportCollectionFile;
import com.oblatro.portal.product.el.common.ExportLetterOfCreditFile;
import com.oblatro.portal.product.ic.common.ImportCollectionFile;
import com.oblatro.portal.product.ir.common.InwardRemittanceFile;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.li.common.LetterOfIndemnityFile;
import com.oblatro.portal.product.sg.common.ShippingGuaranteeFile;
import com.oblatro.portal.product.si.common.StandbyIssuedFile;
import com.oblatro.portal.product.sr.common.StandbyReceivedFile;
import com.oblatro.portal.product.tf.common.FinancingRequestFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.servlet.TurbineServlet;

/**
 * Tool to generate an email alert message for a transaction.
 * 
 */

public class ProductSaveTasksMailFormatter extends AbstractObjectProducer implements ObjectConsumer
{
   /**
    * Configuration key; only the exact text true makes init treat the destination as the name of
    * an environment entry.
    */
   private static final String ALERT_DEST_IS_DYNAMIC = "dest.isDynamic";

   /**
    * Configuration key whose value init stores either as the fixed destination or, when dynamic,
    * as the name of an environment entry.
    */
   private static final String ALERT_DEST = "dest";

   /**
    * Title-key switch and value, read in init the same way as the destination pair.
    */
   private static final String ALERT_TITLE_KEY_IS_DYNAMIC = "titlekey.isDynamic";

   private static final String ALERT_TITLE_KEY = "titlekey";

   /**
    * Body-key switch and value, read in init the same way as the destination pair.
    */
   private static final String ALERT_BODY_KEY_IS_DYNAMIC = "bodykey.isDynamic";

   private static final String ALERT_BODY_KEY = "bodykey";

   /**
    * Subject and body are written raw only when they start with this marker and end with
    * CDATA_END; otherwise they are XML-encoded.
    */
   private static final String CDATA_START = "<![CDATA[";

   private static final String CDATA_END = "]]>";

   /**
    * Name of the system property that holds the platform's path separator.
    */
   private static final String APPEND_FOLDER_PATH = "file.separator";

   /**
    * Closing of a quoted HTML attribute; the image loop treats it as the end of each cid reference
    * and leaves it in place after replacement.
    */
   private static final String END = "\">";
   
   /**
    * Prefix of an inline image reference; its ten characters are why the image name is taken from
    * start+10.
    */
   private static final String CID_IMAGE = "cid:image:";
   
   /**
    * Every occurrence of this text, not only CID_IMAGE, counts toward the number of image
    * replacement passes.
    */
   private static final String CID = "cid:";
   
   private String images = "";


   /**
    * Fixed values used when the matching isDynamic flag is false; init sets them.
    */
   private String defaultAlertDest = null;

   private String defaultAlertTitleKey = null;

   private String defaultAlertBodyKey = null;

   /**
    * Names of environment entries that process looks up when the matching flag is true.
    */
   private String refAlertDest = null;

   private String refAlertTitleKey = null;

   private String refAlertBodyKey = null;

   private boolean alertDestIsDynamic;

   private boolean alertTitleKeyIsDynamic;

   private boolean alertBodyKeyIsDynamic;

   /**
    * Sender, attachment and file-name settings copied verbatim into every alert record;
    * StringBuilder.append writes a missing property as the text null, except filename, which init
    * defaults.
    */
   private String fromAddress;

   private String fromPersonal;

   private String attachment;

   private String filename;

   /**
    * @see com.oblatro.portal.interfaces.core.event.AbstractObjectProducer#handle(Object)
    */
   @Override
   public void handle(Object object) throws InterfaceException
   {
      // InterfaceException passes through unchanged; any other Exception, including runtime ones
      // from lookups and casts in process, is wrapped with its cause, so callers see
      // InterfaceException for every Exception.
      try
      {
         process(object);
      }
      catch (InterfaceException ie)
      {
         throw ie;
      }
      catch (Exception e)
      {
         throw (new InterfaceException("An error occured.", e));
      }
   }

   /**
    * @see com.oblatro.portal.interfaces.core.event.AbstractObjectProducer#init()
    */
   @Override
   public void init()
   {
      Configuration configuration = getConfiguration();
      
      // A flag is true only for the exact, case-sensitive text true; an absent property gives
      // false.
      this.alertDestIsDynamic = "true".equals(configuration.getProperty(ALERT_DEST_IS_DYNAMIC));
      this.alertTitleKeyIsDynamic = "true".equals(configuration.getProperty(ALERT_TITLE_KEY_IS_DYNAMIC));
      this.alertBodyKeyIsDynamic = "true".equals(configuration.getProperty(ALERT_BODY_KEY_IS_DYNAMIC));

      // Each key fills exactly one of its two fields, so for a given key either the default field
      // or the ref field stays null.
      if (!this.alertDestIsDynamic) {
         this.defaultAlertDest = configuration.getProperty(ALERT_DEST);
      }
      else {
         this.refAlertDest = configuration.getProperty(ALERT_DEST);
      }

      if (!this.alertTitleKeyIsDynamic) {
         this.defaultAlertTitleKey = configuration.getProperty(ALERT_TITLE_KEY);
      }
      else {
         this.refAlertTitleKey = configuration.getProperty(ALERT_TITLE_KEY);
      }

      if (!this.alertBodyKeyIsDynamic) {
         this.defaultAlertBodyKey = configuration.getProperty(ALERT_BODY_KEY);
      }
      else {
         this.refAlertBodyKey = configuration.getProperty(ALERT_BODY_KEY);
      }

      fromAddress = getConfiguration().getProperty("message.from.address");
      fromPersonal = getConfiguration().getProperty("message.from.personal");
      attachment = getConfiguration().getProperty("message.attachment");
      filename = getConfiguration().getProperty("message.filename");
      // Without a message.filename property the record carries the name attachment.
      if (filename == null)
      {
         filename = "attachment";
      }

   }

   /**
    * Throws an exception.
    * 
    * @param msg Message.
    */
   private void error(String msg) throws InterfaceException
   {
      // Always throws, so control never returns to the caller; process uses it for input of the
      // wrong type.
      throw new InterfaceException(msg);
   }

   /**
    * Returns the index of the match that comes occurrence places after the first, counting from
    * zero, or -1 when there are not that many. For text xcid:ycid: and search cid:, occurrence 0
    * gives 1 and occurrence 1 gives 6. Each new search starts one past the last hit, so
    * overlapping matches count.
    */
   private int nthOccurrence(String text, final String search, Integer occurrence) {
	    int pos = text.indexOf(search, 0);
	    while (occurrence-- > 0 && pos != -1)
	        pos = text.indexOf(search, pos + 1);
	    return pos;
	}
   
   /**
    * Internal processing method.
    */
   @SuppressWarnings("rawtypes")
   private void process(Object object) throws Exception
   {
      // These lookups run only for flags set true in init and use the stored entry names as
      // environment keys.
      if (this.alertDestIsDynamic)
      {
         (getEnvironment().getEntry(refAlertDest)).toString();
      }

      if (this.alertTitleKeyIsDynamic)
      {
         (getEnvironment().getEntry(refAlertTitleKey)).toString();
      }

      if (this.alertBodyKeyIsDynamic)
      {
         (getEnvironment().getEntry(refAlertBodyKey)).toString();
      }
      // Only transaction product files are handled; any other object ends in error.
      if (object instanceof TransactionProductFile)
      {
         TransactionProductFile product = (TransactionProductFile) object;
         TimeField oldInputDate = null;
         // For each listed product kind, the old_inp_dttm field is read from that product's object
         // data and cast to TimeField; a field of another type raises ClassCastException, which
         // handle wraps. Any other TransactionProductFile kind leaves oldInputDate null.
         if (product instanceof LetterOfCreditFile) {
            oldInputDate = (TimeField) ((LetterOfCreditFile) product).getLetterOfCredit().getObjectData()
                  .getField("old_inp_dttm");
         }
         else if (product instanceof ExportLetterOfCreditFile) {
            oldInputDate = (TimeField) ((ExportLetterOfCreditFile) product).getExportLetterOfCredit().getObjectData()
                  .getField("old_inp_dttm");
         }
         else if (product instanceof StandbyIssuedFile) {
            oldInputDate = (TimeField) ((StandbyIssuedFile) product).getLetterOfCredit().getObjectData()
                  .getField("old_inp_dttm");
         }
         else if (product instanceof StandbyReceivedFile) {
            oldInputDate = (TimeField) ((StandbyReceivedFile) product).getExportLetterOfCredit().getObjectData()
                  .getField("old_inp_dttm");
         }
         else if (product instanceof BankerGuaranteeFile) {
            oldInputDate = (TimeField) ((BankerGuaranteeFile) product).getBankerGuarantee().getObjectData()
                  .getField("old_inp_dttm");
         }
         else if (product instanceof ShippingGuaranteeFile) {
            oldInputDate = (TimeField) ((ShippingGuaranteeFile) product).getShippingGuarantee().getObjectData()
                  .getField("old_inp_dttm");
         }
         else if (product instanceof ImportCollectionFile) {
            oldInputDate = (TimeField) ((ImportCollectionFile) product).getImportCollection().getObjectData()
                  .getField("old_inp_dttm");
         }
         else if (product instanceof InwardRemittanceFile) {
            oldInputDate = (TimeField) ((InwardRemittanceFile) product).getInwardRemittance().getObjectData()
                  .getField("old_inp_dttm");
         }
         else if (product instanceof ExportCollectionFile) {
            oldInputDate = (TimeField) ((ExportCollectionFile) product).getExportCollection().getObjectData()
                  .getField("old_inp_dttm");
         }
         else if (product instanceof FinancingRequestFile) {
            oldInputDate = (TimeField) ((FinancingRequestFile) product).getFinancingRequest().getObjectData()
                  .getField("old_inp_dttm");
         }
         else if (product instanceof FundTransferFile) {
            oldInputDate = (TimeField) ((FundTransferFile) product).getFundTransfer().getObjectData()
                  .getField("old_inp_dttm");
         }
         else if (product instanceof InvoicePayableFile) {
            oldInputDate = (TimeField) ((InvoicePayableFile) product).getInvoicePayable().getObjectData()
                  .getField("old_inp_dttm");
         }
         else if (product instanceof LetterOfIndemnityFile) {
            oldInputDate = (TimeField) ((LetterOfIndemnityFile) product).getLetterOfIndemnity().getObjectData()
                  .getField("old_inp_dttm");
         }
         else if (product instanceof InvoiceFile) {
            oldInputDate = (TimeField) ((InvoiceFile) product).getInvoice().getObjectData()
                  .getField("old_inp_dttm");
         }

         // Tasks are scanned only when the old input date is missing or empty, which includes
         // every product kind not listed above.
         if (oldInputDate == null || oldInputDate.getValue() == null) {
            // The connected user comes from the environment entry user; its id decides below
            // whether a user-assigned task gets a personal alert.
            GTPUser connectedUser = (GTPUser) getEnvironment().getEntry("user");

            for (Iterator<?> todoListsIterator = product.getListOfTodoLists().iterator(); todoListsIterator.hasNext();)
            {
               TodoList todoList = (TodoList) todoListsIterator.next();

               for (Iterator<?> tasksIterator = todoList.getTasks().iterator(); tasksIterator.hasNext();)
               {
                  Task task = (Task) tasksIterator.next();

                  // A task qualifies when its type is 03 and at least one channel, user or
                  // company, is flagged Y for notification but not yet flagged Y as sent.
                  // Comparing through "Y".equals treats null values as not set instead of failing.
                  if ("03".equals(task.getType().toString())
                        && (("Y".equals(task.getDest_user_email_notif().getValue()) && !"Y".equals(task
                              .getDest_user_email_sent().getValue())) || ("Y".equals(task
                              .getDest_company_email_notif().getValue()) && !"Y".equals(task
                              .getDest_company_email_sent().getValue())))) {
                     // Slots: 0 sender, 1 description, 2 destination company name, 3 decoded
                     // product code, 4 reference id, 5 destination company short name, 6 and 7
                     // destination user first and last name; unset slots stay null.
                     Object[] args = new Object[8];
                     String language = null;
                     String recipient = null;
   
                     // Assignee types 01 and 04 alert the destination user in their correspondence
                     // language, but only when the connected user issued the task; 02 and 03 alert
                     // the destination company. If neither holds, for example type 01 issued by
                     // someone else, language and recipient stay null and nothing is fired, though
                     // subject and body are still built.
                     if (("01".equals(task.getAssignee_type().getValue())
                           || "04".equals(task.getAssignee_type().getValue()))
                           && task.getIssue_user_id().getValue().intValue() == connectedUser.getId()) {
                        args[0] = task.getIssue_user_first_name().getValue() + " "
                              + task.getIssue_user_last_name().getValue();
                        language = GTPSecurity.getUser(
                              task.getDest_user_login_id().getValue(),
                              GTPSecurity.getCompany(task.getDest_company_abbv_name().getValue()))
                              .getCorrespondenceLanguage();
                        recipient = task.getDest_user_email().getValue();
                     }
                     else if ("02".equals(task.getAssignee_type().getValue())
                           || "03".equals(task.getAssignee_type().getValue())) {
                        args[0] = task.getIssue_company_name().getValue();
                        language = GTPSecurity.getCompany(task.getDest_company_abbv_name().getValue()).getLanguage();
                        recipient = task.getDest_company_email().getValue();
                        // Only type 02 fills slot 2, which later selects the bank templates; a
                        // null company name leaves the plain ones.
                        if ("02".equals(task.getAssignee_type().getValue())) {
                           args[2] = task.getDest_company_name().getValue();
                        }
                     }
   
                     // Alert description
                     args[1] = task.getDescription().getValue();
   
                     // Retrieving Task Reference Id
                     String referenceId = Utils.retrieveRefIdFromTask(task.getTask_id().getValue());
                     // The first two characters of the reference are decoded through table N001,
                     // so a non-null reference needs at least two characters; with no reference,
                     // slots 3 and 4 stay null.
                     if (referenceId != null) {
                        args[3] = Localization.getDecode(language, "N001", referenceId.substring(0, 2));
                        args[4] = referenceId;
                     }
   
                     if (task.getDest_company_abbv_name().getValue().toString() != null)
                        args[5] = new StringBuffer().append(task.getDest_company_abbv_name().getValue().toString());
   
                     if (task.getDest_user_first_name().toString() != null)
                        args[6] = new StringBuffer().append(task.getDest_user_first_name().toString());
   
                     if (task.getDest_user_last_name().toString() != null)
                        args[7] = new StringBuffer().append(task.getDest_user_last_name().toString());
   
                     // Slot 2 picks the template: null gives NEW_TASK_ALERT_EMAIL_TITLE, a company
                     // name gives NEW_TASK_FOR_BANK_ALERT_EMAIL_TITLE; the body below follows the
                     // same rule.
                     String subject = ConvertTools.formatMessage(Localization.getGTPString(language,
                           (args[2] == null) ? "NEW_TASK_ALERT_EMAIL_TITLE"
                                 : "NEW_TASK_FOR_BANK_ALERT_EMAIL_TITLE"),
                           args);
   
                     StringBuilder message = new StringBuilder();
   
                     // The body opens with the dialog label text, followed directly by the
                     // formatted body.
                     message.append(Localization.getGTPString(language,
                           "XSL_COLLABORATION_TASK_DESCRIPTION_COMMENT_DIALOG"));
                     message.append(ConvertTools.formatMessage(Localization.getGTPString(
                           language,
                           (args[2] == null) ? "NEW_TASK_ALERT_EMAIL_BODY"
                                 : "NEW_TASK_FOR_BANK_ALERT_EMAIL_BODY"),
                           args));
   
                     String imagesLoc = images;
                     String findStr = CID;

			// Replace inline image references with absolute image URLs
			int imageCount = StringUtils.countMatches(message.toString(), findStr);
			// The count is taken once, before any change to the body, and each pass rewrites the
			// first remaining reference. Each counted cid: must be followed by the END marker, or
			// indexOf returns -1 and substring throws.
			for (int i = 0; i < imageCount; i++) {

				String imageName = StringUtils.substringBetween(message.toString(), CID_IMAGE, END);
				String relativeImageLocation = null;
				if (DefaultResourceProvider.EMAIL_IMAGE_FROM_RELATIVEPATH) {
					relativeImageLocation = TurbineServlet
							.getRealPath(DefaultResourceProvider.EMAIL_IMAGE_RELATIVEPATH);
					relativeImageLocation.concat(System.getProperty(APPEND_FOLDER_PATH)).concat(imageName);
				}

				else {
					imagesLoc.concat(System.getProperty(APPEND_FOLDER_PATH)).concat(imageName);
				}

				// Both indexes are taken on the current message, where earlier replacements in
				// this loop have already removed the preceding references.
				Integer start = nthOccurrence(message.toString(), findStr, 0);
				// endIndex is the first END after start, so the replaced span runs from cid: up
				// to, but not including, the closing quote and bracket.
				Integer endIndex = message.indexOf(END, start);
				 
						message.substring(start, endIndex);
						// Skips the ten characters of cid:image:; for src="cid:image:logo.png">
						// the name is logo.png.
						String img_name = message.substring(start+10, endIndex);
						String context_path = EngineContext.getContextPath();
						String server_name = TurbineServlet.getServerName();
						String server_port = TurbineServlet.getServerPort();
						String server_scheme = TurbineServlet.getServerScheme();
						String url;
						if (server_port != null){
							url = server_scheme+"://"+server_name +":"+server_port+"/" + context_path;
						}
						else{
							 url = server_scheme+"://"+server_name+"/" + context_path;
						}
						
						String content_path = DefaultResourceProvider.EMAIL_IMAGE_RELATIVEPATH;
						
						String final_url = url+content_path+"/"+img_name;
						// Replacing from start to endIndex keeps the END marker, so the attribute
						// stays closed around the new URL.
						message.replace(start, endIndex, final_url);

			}
   
                     // Comments are added after the image rewrite, so cid references inside them
                     // are left as written. They follow two line breaks and a heading, one per
                     // line, numbered from 1 as 1.text, 2.text and so on.
                     if (!task.getComments().isEmpty()) {
                        message.append(System.getProperty("line.separator"));
                        message.append(System.getProperty("line.separator"));
   
                        message.append(Localization.getGTPString(language,
                              "XSL_COLLABORATION_SHOW_COMMENTS"));
   
                        int commentNo = 1;
   
                        Iterator commentsIterator = task.getComments().iterator();
   
                        while (commentsIterator.hasNext()) {
                           Comment comment = (Comment) commentsIterator.next();
                           message.append(System.getProperty("line.separator"));
                           final String commentLine = commentNo + "." + comment.getDescription().getValue();
                           message.append(commentLine);
                           commentNo++;
                        }
                     }
                     String bodyMessage = null;
                     // A body already wrapped in CDATA at both ends is kept as is; anything else
                     // is XML-encoded so it can sit inside message_body.
                     if (message.toString().startsWith(CDATA_START) && message.toString().endsWith(CDATA_END))
                     {
                        bodyMessage = message.toString();
                     }
                     else
                     {
                        bodyMessage = SecurityUtils.encodeXML(message.toString());
                     }
   
                     // The subject follows the same rule: it is encoded unless it both starts and
                     // ends with the CDATA markers.
                     if (!subject.startsWith(CDATA_START) || !subject.endsWith(CDATA_END))
                     {
                        subject = SecurityUtils.encodeXML(subject);
                     }
   
                     // email alert management
                     if (recipient != null) {
                        // building the alert
                        StringBuilder stringBuffer = new StringBuilder();
   
                        // The record is a flat XML string; the configured values and the recipient
                        // are inserted without encoding.
                        stringBuffer.append("<alert_record>");
                        stringBuffer.append("<message_from_address>").append(fromAddress).append("</message_from_address>");
                        stringBuffer.append("<message_from_personal>").append(fromPersonal).append(
                              "</message_from_personal>");
                        stringBuffer.append("<message_attachment>").append(attachment).append("</message_attachment>");
                        stringBuffer.append("<message_file_name>").append(filename).append("</message_file_name>");
                        stringBuffer.append("<message_to>").append(recipient).append("</message_to>");
                        stringBuffer.append("<message_subject>").append(subject).append("</message_subject>");
                        stringBuffer.append("<message_body>").append(bodyMessage).append("</message_body>");
                        stringBuffer.append("</alert_record>");
   
                        // Subject and recipient are placed in the shared environment before fire
                        // runs; each qualifying task overwrites the values set for the previous
                        // one.
                        getEnvironment().setEntry("message.subject", (subject != null) ? subject : "");
                        getEnvironment().setEntry("message.to", (recipient != null) ? recipient : "");
   
                        // sending the alert
                        fire(stringBuffer.toString().trim());
   
   
                     }
                  }
               }
            } 
         }
      }
      else
      {
         // Throws InterfaceException, which handle passes on unchanged.
         error("Unable to produce an email message, the source is not a GTP transaction.");
      }
   }
}
