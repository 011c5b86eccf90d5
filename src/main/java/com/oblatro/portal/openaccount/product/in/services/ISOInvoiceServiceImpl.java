/*
 * Turns an uploaded file of invoices or invoices payable into saved or submitted transactions and
 * returns a summary map for the upload screen. The two public entry points fix the product code
 * and the reference column, then call upload. upload reads the chosen format and the attachment,
 * then walks the parser's iterator, where each step yields the records of one invoice, or null for
 * a line the format cannot place. Each group becomes a new file filled from defaults, the form's
 * record and the format's extra columns; it is then checked and either saved or signed. The
 * helpers failed, value and tag share no state, and the report builder and the three lists live
 * only for one call.
 */
package com.oblatro.portal.openaccount.product.in.services;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.ObjectData;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFile;
import com.oblatro.portal.openaccount.product.baseline.common.LineItemFile;
import com.oblatro.portal.openaccount.product.baseline.util.upload.common.SimplifiedUploadTemplate;
import com.oblatro.portal.openaccount.product.baseline.util.upload.common.UploadInvoiceUtils;
import com.oblatro.portal.openaccount.product.baseline.util.upload.common.UploadTemplate;
import com.oblatro.portal.openaccount.product.in.common.InvoiceFile;
import com.oblatro.portal.openaccount.product.ip.common.InvoicePayableFile;
import com.oblatro.portal.openaccount.util.FSCMUtils;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.systemfeatures.common.FSCMProgramFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads a file of invoices (or invoices payable) uploaded as an attachment (attids) in the customer's file format
 * chosen on the form (upload_template_id): the lines of one customer reference make one invoice, its header
 * columns set on the invoice (UploadTemplate.initializeAdditionalColumns), its line_item_ columns its lines, the
 * rest taken from the form's record. Each invoice is submitted (submit Y) after the checks of a submitted invoice
 * (validate), or saved as a draft; a line not in the format, or an invoice the checks refuse, is a failed
 * record, reported line by line in the failure report of the upload (UploadInvoiceUtils.saveFilestoDB).
 */
public class ISOInvoiceServiceImpl extends TurbineBaseService implements ISOInvoiceService
{
   private static final Logger LOG = LoggerFactory.getLogger(ISOInvoiceServiceImpl.class);

   /**
    * Separates the failing line from its reasons in each entry of the failure report.
    */
   private static final String ERROR = "  Error(s)- ";

   public Map<String, Object> uploadInvoice(RunData data, String fileDirectory, InvoiceFile invoiceFile) throws GTPException
   {
      // Invoices are matched on the po_ref_id column and read with the full format, line items
      // included.
      return upload(data, fileDirectory, invoiceFile, "IN", "po_ref_id", false);
   }

   public Map<String, Object> uploadISOInvoicePayable(RunData data, String fileDirectory,
      InvoicePayableFile invoicePayableFile) throws GTPException
   {
      // Invoices payable use the ip_ref_id column; otherwise they take the same path as
      // uploadInvoice.
      return upload(data, fileDirectory, invoicePayableFile, "IP", "ip_ref_id", false);
   }

   /**
    * @param xmlString the form's record, with upload_template_id and submit
    * @param simplified a simplified file: a line an invoice (SimplifiedUploadTemplate), all its columns the invoice's
    */
   protected Map<String, Object> upload(RunData data, String xmlString, BaseLineFile userFile, String productCode,
      String refField, boolean simplified) throws GTPException
   {
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      final String mode = data.getParameters().getString("mode");
      final String tnxTypeCode = data.getParameters().getString("tnxtype");
      final String id = tag(xmlString, "upload_template_id");
      // Any value other than exactly Y, a missing tag included, means draft, so everything below
      // sees only Y or N.
      final String submit = "Y".equals(tag(xmlString, "submit")) ? "Y" : "N";

      // The simplified format makes each parsed line one invoice; the full format groups the lines
      // of one customer reference into one invoice.
      final UploadTemplate uploadTemplate = simplified ? new SimplifiedUploadTemplate() : new UploadTemplate();
      uploadTemplate.retrieveTemplateFromDB(user.getCompanyId(), id);
      final Attachment uploadedFile = new Attachment();
      uploadedFile.retrieveFromDB(new BulkReferencesSet().add(new BulkReference("attachment_id",
         data.getParameters().get("attids"))));
      uploadedFile.retrieveAttachmentData();
      // The attachment's bytes are loaded before parsing and turned into text with the platform's
      // default charset.
      final Iterator ite = uploadTemplate.parse(new String(uploadedFile.getFile_attachment().getValue()),
         uploadedFile.getFile_name().getValue());

      // submitedFiles holds ref ids, savedFiles holds lists of [ref id, status text], failedFiles
      // holds the raw lines, and report gathers the text of the failure report.
      final List submitedFiles = new ArrayList();
      final List savedFiles = new ArrayList();
      final List failedFiles = new ArrayList();
      final StringBuilder report = new StringBuilder();
      while (ite.hasNext())
      {
         final TransactionProductFile[] items = (TransactionProductFile[]) ite.next();
         // A null group is a line the parser could not read at all; no line text is known, so an
         // empty line is reported with the format mismatch message.
         if (items == null)
         {
            failed(report, failedFiles, "", Localization.getGTPString(language,
               "ERROR_MESSAGE_FSCM_FILE_MISMATCH_UPLOAD_FORMAT"));
            continue;
         }
         // The flags come from the first line item when that item carries failedFormat, and
         // otherwise from the product of the first record.
         final ObjectData flags = items[0] instanceof LineItemFile
            && ((LineItemFile) items[0]).getLineItem().getObjectData().getField("failedFormat") != null
            ? ((LineItemFile) items[0]).getLineItem().getObjectData() : items[0].getProduct().getObjectData();
         final String line = value(flags, "uploadedItemValue");
         // A line rejected by the parser's format or reference-length checks is reported here and
         // never built into a file; errorFeild names the column, so a column X gives the
         // XSL_REPORT_COL_X label followed by Format Failed, and no column gives the generic
         // mismatch message.
         if ("Y".equals(value(flags, "failedFormat")) || "Y".equals(value(flags, "custRefExceedsMaxLength")))
         {
            final String column = value(flags, "errorFeild");
            failed(report, failedFiles, line, column == null || column.isEmpty()
               ? Localization.getGTPString(language, "ERROR_MESSAGE_FSCM_FILE_MISMATCH_UPLOAD_FORMAT")
               : Localization.getGTPString(language, "XSL_REPORT_COL_" + column) + " Format Failed.");
            continue;
         }
         // a reference met twice in a simplified file is keyed "<reference> : DUPCustRef<n>"
         final String custRefId = items[0].getProduct().getObjectData().getField(refField).getStringValue()
            .split(" : DUPCustRef")[0];
         try
         {
            // Order matters: defaults come first, then the form's record over them, then the fixed
            // values below, so type code 01 and the reference from the line win over both.
            final BaseLineFile file = (BaseLineFile) ProductFactory.newTransactionProductFile(productCode);
            file.defaultValues(data, productCode);
            file.completeWith(userFile);
            file.getTnx_type_code().setValue("01");
            file.getCust_ref_id().setValue(custRefId);
            // The issuing bank carries the same ref id and tnx id as the file itself.
            file.getIssuing_bank().getRef_id().setValue(file.getRef_id().getValue());
            file.getIssuing_bank().getTnx_id().setValue(file.getTnx_id().getValue());
            // Header columns of the format are copied onto the file before any line item is
            // attached.
            uploadTemplate.initializeAdditionalColumns(file);
            if (simplified)
            {
               // Simplified invoices have no line items; they are marked with sub product SMP
               // instead.
               final CodeField subProductCode = new CodeField("N047");
               subProductCode.setValue("SMP");
               file.getProduct().setSub_product_code(subProductCode);
            }
            else
            {
               // Every record of the group becomes a line item, with product code LT, of the one
               // invoice; doAmt comes after the loop so it sees all of them.
               for (int i = 0; i < items.length; i++)
               {
                  items[i].getProduct_code().setValue("LT");
                  file.getListOfItems().add((LineItemFile) items[i]);
               }
               file.doAmt();
            }
            // Only invoices (IN) get a buyer reference, looked up from the programme code and the
            // receiver's abbreviated name.
            if ("IN".equals(productCode))
            {
               file.getBaseLine().getBuyer_reference().setValue(FSCMUtils.getCounterPartyCustRefByPrgCodeAndCustAbbName(
                  file.getFscm_programme_code().toString(), file.getReceiver().getAbbv_name().getValue(), file));
            }
            // The security check runs on every record, whether draft or submitted, before the
            // submit checks.
            GTPSecurityCheck.validateFile(data, file);
            // the request's operation is UPLOAD: an invoice submitted from the file passes the checks of a submitted one
            if ("Y".equals(submit))
            {
               file.validate();
            }
            // A program id missing from the line is looked up from the programme code and the
            // seller reference.
            if (file.getBaseLine().getProgram_id().isNull())
            {
               file.getBaseLine().getProgram_id().setValue(FSCMUtils.getProgramIdFromAbbvName(
                  file.getBaseLine().getFscm_programme_code().getStringValue(),
                  file.getBaseLine().getSeller_reference().getStringValue()));
            }
            // When a program id is now known, its program is loaded onto the file; otherwise no
            // program is set.
            if (!file.getBaseLine().getProgram_id().isNull())
            {
               final FSCMProgramFile programFile = new FSCMProgramFile();
               programFile.retrieveFscmProgram(file.getBaseLine().getProgram_id().getValue());
               file.setFscmProgram(programFile.getFscmProgram());
            }
            // The transaction currency is the baseline's total net currency.
            file.setTnx_cur_code(file.getBaseLine().getTotal_net_cur_code());
            // Each entry of savedFiles is a list holding the ref id, then a status text added
            // below.
            final List saved = new ArrayList();
            saved.add(file.getRef_id().getValue());
            if ("Y".equals(submit))
            {
               // Signing decides authorisation; the audit records A or F, and the file is saved
               // with SUBMIT either way.
               final GTPAuthorisation authorised = file.signProductFile(data, mode, tnxTypeCode);
               Audit.audit(data, authorised.isAuthorised() ? "A" : "F");
               file.saveFile(authorised, productCode, "SUBMIT", mode, "01", user);
               // An authorised invoice is counted only as submitted; continue keeps it out of
               // savedFiles.
               if (authorised.isAuthorised())
               {
                  submitedFiles.add(file.getRef_id().getValue());
                  continue;
               }
               // A submitted invoice that is not authorised is listed as saved, with the
               // unauthorised status text.
               saved.add(Localization.getGTPString(language, "message.status.Unauthorised"));
            }
            else
            {
               // A draft is saved unauthorised with SAVE, yet its entry carries the
               // message.status.Authorised text.
               file.saveFile(new GTPAuthorisation(false), productCode, "SAVE", mode, "01", user);
               saved.add(Localization.getGTPString(language, "message.status.Authorised"));
            }
            savedFiles.add(saved);
         }
         catch (final GTPBusinessValidationException e)
         {
            // Only business validation failures become failed records; any other exception leaves
            // the loop and ends the whole upload.
            LOG.error("Business validation failed, customer reference " + custRefId, e);
            failed(report, failedFiles, line, e.getMessageFromKey(language));
         }
      }

      // An attachment id is generated on every call, but the report is stored under it only when
      // some record failed.
      final Integer attachmentid = Attachment.generateId();
      if (!failedFiles.isEmpty())
      {
         UploadInvoiceUtils.saveFilestoDB(report, attachmentid);
      }
      final Map<String, Object> result = new HashMap<String, Object>();
      result.put("attachmentid", attachmentid);
      result.put("submit", submit);
      result.put("submitedFiles", submitedFiles);
      result.put("submitedFilesCount", Integer.valueOf(submitedFiles.size()));
      result.put("savedFiles", savedFiles);
      result.put("savedFilesCount", Integer.valueOf(savedFiles.size()));
      // duplicateFiles is always empty, and failedRecordsCount always equals failedFilesCount,
      // with one entry per failed record.
      result.put("duplicateFiles", new ArrayList());
      result.put("duplicateFilesCount", Integer.valueOf(0));
      result.put("failedFiles", failedFiles);
      result.put("failedFilesCount", Integer.valueOf(failedFiles.size()));
      result.put("failedRecordsCount", Integer.valueOf(failedFiles.size()));
      result.put("tmpUploadedFileName", uploadedFile.getFile_name().getValue());
      return result;
   }

   /** A record of the file that is not saved: its line and why, in the failure report. */
   private static void failed(StringBuilder report, List failedFiles, String line, String why)
   {
      // Each failed record adds its line once to failedFiles and adds to the report the line, the
      // error separator and the reason, followed by a blank line.
      failedFiles.add(line);
      report.append(line).append(ERROR).append(why).append(System.getProperty("line.separator"))
         .append(System.getProperty("line.separator"));
   }

   private static String value(ObjectData fields, String name)
   {
      final BulkField field = fields.getField(name);
      // Returns null when the record has no field of that name, which the callers treat as not
      // flagged.
      return field == null ? null : field.getStringValue();
   }

   private static String tag(String xml, String name)
   {
      final int start = xml.indexOf("<" + name + ">");
      // The text starts right after the opening tag: for <submit>Y</submit>, start is 0 and the
      // substring runs from 8 to the closing tag at 9, giving Y; with no opening tag the result is
      // null.
      return start == -1 ? null : xml.substring(start + name.length() + 2, xml.indexOf("</" + name + ">", start));
   }
}
