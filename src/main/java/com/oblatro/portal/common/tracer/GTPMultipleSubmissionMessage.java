/*
 * Renders the outcome of a multiple-transaction submission as an HTML results table built with
 * Apache ECS. An instance plays one of two roles. It can be a row holder whose status, message,
 * product and transaction fields are filled through setters. Or it can be a container whose
 * constructor walks a map of lists of such holders and appends one table row per holder, in the
 * map's iteration order and each list's order. The static buildTnxAnchor turns a holder's
 * transaction and status into a javascript link that opens a reporting or preview popup, and two
 * private helpers read seller name and amount from invoice or invoice payable products.
 */
package com.oblatro.portal.common.tracer;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFile;
import com.oblatro.portal.openaccount.product.in.common.Invoice;
import com.oblatro.portal.openaccount.product.ip.common.InvoicePayable;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.TBody;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TH;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.apache.turbine.util.RunData;

public class GTPMultipleSubmissionMessage extends ElementContainer
{
   /**
    * Transaction behind the first cell of a row in the column-list constructor. It is read only
    * when the row's status leads to a link.
    */
   private TransactionProductFile tranProdFile;

   /**
    * Inner container that receives the finished table and is then added to this object; only the
    * two table-building constructors set it.
    */
   private ElementContainer container;

   /**
    * Submission status code, compared with "A", "F" and, in the column-list constructor, "Y". It
    * decides whether the first cell is a link and, in the invoice constructor, which status label
    * is shown.
    */
   private String status;

   /**
    * Free text shown HTML-escaped in the comments column of the invoice constructor.
    */
   private String message;

   /**
    * Product code; "IN" and "IP" decide how the baseline file's product is cast when reading
    * seller name and amount.
    */
   private String product;

   /**
    * Baseline transaction whose reference, product details and popup link fill a row of the
    * invoice table; the invoice constructor reads it without a null check.
    */
   private BaseLineFile baseLineFile;

   /**
    * Cell texts for one row of the column-list table, positional with the column names: index 0
    * fills the possibly linked first cell and the rest follow in order.
    */
   private String[] listOfValues;

   /**
    * Builds an anchor that opens the reporting or preview popup for the given transaction.
    *
    * @param file the transaction to link to
    * @param actionStatus the submission status deciding which popup is opened
    * @param screen optional screen name passed to the popup, may be null
    * @return the anchor with the generated onclick call
    */
   public static A buildTnxAnchor(TransactionProductFile file, String actionStatus, String screen) {
      // The onclick text takes the form popup(view,'product','ref','tnx'[,'screen']);return false;
      // so with status "A", type "01", product "IN", ref "R1" and tnx "T1" it reads
      // oblatro.popup.showReporting('FULL','IN','R1','T1');return false;
      StringBuilder functionCall = new StringBuilder();

      // Only "A" opens the reporting popup; "Y", "F" and "BE" open the preview popup.
      if ("A".equals(actionStatus))
      {
         functionCall.append("oblatro.popup.showReporting('");
      }
      else if ("Y".equals(actionStatus) || "F".equals(actionStatus)
            || "BE".equals(actionStatus))
      {
         functionCall.append("oblatro.popup.showPreview('");
      }
      // The view is FULL for type "01" with any product and for the three type-and-product pairs
      // below; every other combination falls to SUMMARY, for example type "03" with product "SO".
      if ("01".equals(file.getTnx_type_code().getValue()))
      {
            functionCall.append("FULL");
      }
      else if ("03".equals(file.getTnx_type_code().getValue()) && "PO".equals(file.getProduct_code().getValue()))
      {
         functionCall.append("FULL");
      }
      else if ("07".equals(file.getTnx_type_code().getValue()) && "SO".equals(file.getProduct_code().getValue()))
      {
         functionCall.append("FULL");
      }
      else if ("13".equals(file.getTnx_type_code().getValue()) && "FX".equals(file.getProduct_code().getValue()))
      {
         functionCall.append("FULL");
      }
      else
      {
         functionCall.append("SUMMARY");
      }
      //adding product code
      functionCall.append(new StringBuilder("','").append(file.getProduct_code().getValue()).append("'").toString())
      //adding ref_id
      .append(",'").append(file.getRef_id().getValue()).append("'")
      //adding tnx_id
      .append(",'").append(file.getTnx_id().getValue()).append("'");
      //adding screen name if not null
      if (null != screen) {
         // The screen name becomes a fifth quoted argument only when given; both constructors pass
         // null, so their links carry four arguments.
         functionCall.append(",'").append(screen).append("'");
      }
      //closing function call parameter
      functionCall.append(");return false;");

      //creating anchor with generated function call.
      final A functionCallAnchor = new A("javascript:void(0)");
      // The href itself does nothing; the popup comes only from onclick, whose trailing return
      // false stops the browser following the link.
      functionCallAnchor.setOnClick(functionCall.toString());
      return functionCallAnchor;
   }

   /**
    * Leaves every field null and adds no elements; the setters fill the fields that the
    * table-building constructors read.
    */
   public GTPMultipleSubmissionMessage()
   {

   }

   /**
    * Builds the result table for submitted invoices and invoice payables.
    *
    * @param rundata
    * @param billPayeeMap
    * @param language
    */
   public GTPMultipleSubmissionMessage(RunData rundata, Map<String, List<GTPMultipleSubmissionMessage>> billPayeeMap,
    final String language)
   {
      // Layout is a title row spanning five columns, a row of five column labels, then one row per
      // holder with reference, seller name, requested amount, status label and message.
      container = new ElementContainer();
      // Shared by the title and most headers; the amount and comments headers override the width
      // with 10% and 30%.
      String headerStyleAttr = "width:20%;padding-bottom: 8px;text-align:center";
      String headerClassAttr = "multiSubmissionListHeader "+" userAccountColumnCell";
      Table table = new Table();
      table.addAttribute("width", "100%");
      TR trow = new TR();
      final String headerMessage = Localization.getGTPString(language, "AUDIT_RESULT");
      TH theader = new TH().addElement(headerMessage);
      theader.addAttribute("class", headerClassAttr);
      theader.addAttribute("style", headerStyleAttr);
      // Five matches the five cells added to every data row below.
      theader.addAttribute("colspan", "5");

      trow.addElement(theader);
      // The title row sits in its own tbody, while the label row is added straight to the table.
      table.addElement(new TBody().addElement(trow));
      TR tr1 = new TR();

      String refIdLabel = Localization.getGTPString(language, "REFERENCEID");
      String payeeNameLabel = Localization.getGTPString(language, "SELLER_NAME");
      String amountLabel = Localization.getGTPString(language, "GRID_INVOICE_REQUESTED_AMOUNT");
      String statusLabel = Localization.getGTPString(language, "STATUS");
      String commentsLabel = Localization.getGTPString(language, "XSL_COLLABORATION_SHOW_COMMENTS");

      TH th1 = new TH().addElement(refIdLabel);
      th1.addAttribute("class", headerClassAttr);
      th1.addAttribute("style", headerStyleAttr);
      tr1.addElement(th1);
      TH th2 = new TH().addElement(payeeNameLabel);
      th2.addAttribute("class", headerClassAttr);
      th2.addAttribute("style", headerStyleAttr);
      tr1.addElement(th2);
      TH th3 = new TH().addElement(amountLabel);
      th3.addAttribute("class", headerClassAttr);
      th3.addAttribute("style", "width:10%;padding-bottom: 8px;text-align:center");
      tr1.addElement(th3);
      TH th4 = new TH().addElement(statusLabel);
      th4.addAttribute("class", headerClassAttr);
      th4.addAttribute("style", headerStyleAttr);
      tr1.addElement(th4);
      TH th5 = new TH().addElement(commentsLabel);
      th5.addAttribute("class", headerClassAttr);
      th5.addAttribute("style", "width:30%;padding-bottom: 8px;text-align:center");
      tr1.addElement(th5);
      table.addElement(tr1);

      // Only the map values are walked; the keys play no part in the output.
      for (Map.Entry<String, List<GTPMultipleSubmissionMessage>> entry : billPayeeMap.entrySet())
      {
         List<GTPMultipleSubmissionMessage> billPayeeList = entry.getValue();
         for (GTPMultipleSubmissionMessage payeeMessage : billPayeeList)
         {
             TR billTR = new TR();

            String argRefId = StringUtils.EMPTY;
            BaseLineFile baseLineFile = payeeMessage.getBaseLineFile();
            // Each holder must carry a baseline file, because its reference is read without a null
            // check; the reference is HTML-escaped before display.
            argRefId = StringEscapeUtils.escapeHtml(baseLineFile.getRef_id().getValue());
            // getSellerName calls equals on the product, so each holder's product must be
            // non-null; a product other than "IN" or "IP" yields an empty name and an empty
            // amount.
            String payeeName = StringEscapeUtils.escapeHtml(getSellerName(payeeMessage.getProduct(), baseLineFile));
            String argAmount = StringEscapeUtils.escapeHtml(getAmt(payeeMessage.getProduct(), baseLineFile));
            A functionCallAnchor = null;
            // This local hides the field of the same name, so the status field of this container
            // stays null.
            String status = StringUtils.EMPTY;
            // Only "A" and "F" rows get a clickable reference. Both pass the row's own status to
            // buildTnxAnchor, so "A" opens reporting and "F" opens preview.
            if ("A".equals(payeeMessage.getStatus()))
            {
               functionCallAnchor = buildTnxAnchor(baseLineFile, payeeMessage.getStatus(), null);
               functionCallAnchor.addElement(argRefId);
               billTR.addElement(new TD().addElement(functionCallAnchor).addAttribute("style", "text-align:center"));
               status = Localization.getGTPString(language, "FILE_PROCESS_SUCCESS");
            }
            else if ("F".equals(payeeMessage.getStatus()))
            {
               functionCallAnchor = buildTnxAnchor(baseLineFile, payeeMessage.getStatus(), null);
               functionCallAnchor.addElement(argRefId);
               billTR.addElement(new TD().addElement(functionCallAnchor).addAttribute("style", "text-align:center"));
               status = Localization.getGTPString(language, "XSL_GENERALDETAILS_TRANSACTION_AUTHORISED_NO");
            }
            else
            {
               // Any other status, null included, shows the plain reference and the not-eligible
               // label.
               billTR.addElement(new TD().addElement(argRefId).addAttribute("style", "text-align:center"));
               status = Localization.getGTPString(language, "XSL_PRODSTATCODE_47_NOT_ELIGIBLE");
            }
            billTR.addElement(new TD().addElement(payeeName).addAttribute("style", "text-align:center"));
            billTR.addElement(new TD().addElement(argAmount).addAttribute("style", "text-align:right;padding-right:5px;"));
            billTR.addElement(new TD().addElement(status).addAttribute("style", "text-align:center"));
            billTR.addElement(new TD().addElement(StringEscapeUtils.escapeHtml(payeeMessage.getMessage())).addAttribute("style", "text-align:center"));
            // Every data row gets the same class and style and is wrapped in its own tbody.
            billTR.addAttribute("class", "multiSubmissionColumnCell "+"multiSubmissionColumnCellValuePlacement");
            billTR.addAttribute("style", "width:800px;vertical-align: middle");
            table.addElement(new TBody().addElement(billTR));
         }
      }
      // The table is nested in container, which is added to this object so that rendering this
      // object outputs the table.
      container.addElement(table);
      addElement(container);
   }

   /**
    * Builds the result table with the given columns; the first value of each row links to the transaction.
    *
    * @param listOfCols
    * @param mulltiSubmitMap
    * @param language
    */
   public GTPMultipleSubmissionMessage(String[] listOfCols,
      LinkedHashMap<String, ArrayList<GTPMultipleSubmissionMessage>> mulltiSubmitMap, final String language)
   {
      // Same layout as the invoice table, but the columns come from listOfCols. Each holder
      // supplies its cells through listOfValues instead of a baseline file.
      container = new ElementContainer();
      String headerStyleAttr = "width:20%;padding-bottom: 8px;text-align:center";
      String headerClassAttr = "multiSubmissionListHeader "+" userAccountColumnCell";
      Table table = new Table();
      table.addAttribute("width", "100%");
      TR trow = new TR();
      final String headerMessage = Localization.getGTPString(language, "AUDIT_RESULT");
      TH theader = new TH().addElement(headerMessage);
      theader.addAttribute("class", headerClassAttr);
      theader.addAttribute("style", headerStyleAttr);
      // The title spans all header columns; for example, three column names give colspan "3".
      theader.addAttribute("colspan", String.valueOf(listOfCols.length));

      trow.addElement(theader);
      table.addElement(new TBody().addElement(trow));
      TR tr1 = new TR();

      for (String columnName : listOfCols){
         // Each column name is used as a localization key; for example, "STATUS" shows the
         // localized status label.
         TH th = new TH().addElement(Localization.getGTPString(language, columnName));
         th.addAttribute("class", headerClassAttr);
         th.addAttribute("style", headerStyleAttr);
         tr1.addElement(th);
      }

      table.addElement(tr1);

      for (Map.Entry<String, ArrayList<GTPMultipleSubmissionMessage>> entry : mulltiSubmitMap.entrySet())
      {
         ArrayList<GTPMultipleSubmissionMessage> submittedList = entry.getValue();
         for (GTPMultipleSubmissionMessage submittedMessage : submittedList)
         {
             TR submitTR = new TR();
            // The transaction is only passed to buildTnxAnchor, which dereferences it, so it may
            // be null for rows whose status gives no link.
            TransactionProductFile tnxProdFile = submittedMessage.getTranProdFile();
            // values needs at least listOfCols.length entries, otherwise indexing throws
            // ArrayIndexOutOfBoundsException; extra entries are ignored. values[0] is read even
            // when listOfCols is empty.
            String[] values = submittedMessage.getListOfValues();
            // Taken from the column list, not from values, so each row has as many cells as there
            // are headers, with a minimum of one because the first cell is always written.
            final int size = listOfCols.length;

            A functionCallAnchor = null;
            // Statuses "A", "F" and "Y" link the first value to the transaction; unlike the
            // invoice table, "Y" is linked here too and opens the preview popup.
            if ("A".equals(submittedMessage.getStatus()))
            {
               functionCallAnchor = buildTnxAnchor(tnxProdFile, submittedMessage.getStatus(), null);
               functionCallAnchor.addElement(StringEscapeUtils.escapeHtml(values[0]));
               submitTR.addElement(new TD().addElement(functionCallAnchor).addAttribute("style",
                "text-align:center"));

            }
            else if ("F".equals(submittedMessage.getStatus()))
            {
               functionCallAnchor = buildTnxAnchor(tnxProdFile, submittedMessage.getStatus(), null);
               functionCallAnchor.addElement(StringEscapeUtils.escapeHtml(values[0]));
               submitTR.addElement(new TD().addElement(functionCallAnchor).addAttribute("style",
                "text-align:center"));
            }
            else if ("Y".equals(submittedMessage.getStatus()))
            {
                   functionCallAnchor = buildTnxAnchor(tnxProdFile, submittedMessage.getStatus(), null);
                   functionCallAnchor.addElement(StringEscapeUtils.escapeHtml(values[0]));
                   submitTR.addElement(new TD().addElement(functionCallAnchor).addAttribute("style",
                      "text-align:center"));
            }
            else
            {
               // Other statuses, null included, show the first value as plain escaped text.
               submitTR.addElement(new TD().addElement(StringEscapeUtils.escapeHtml(values[0])).addAttribute("style",
                "text-align:center"));
            }

            // Starts at 1 because values[0] was written above. With columns
            // {"REFERENCEID","STATUS","XSL_COLLABORATION_SHOW_COMMENTS"} and values
            // {"R1","Done","ok"}, the row reads R1, Done, ok.
            for (int i = 1; i < size; i++){
               submitTR.addElement(new TD().addElement(StringEscapeUtils.escapeHtml(values[i])).addAttribute("style", "text-align:center"));
            }

            submitTR.addAttribute("class", "multiSubmissionColumnCell "+"multiSubmissionColumnCellValuePlacement");
            submitTR.addAttribute("style", "width:800px;vertical-align: middle");
            table.addElement(new TBody().addElement(submitTR));
         }
      }
      container.addElement(table);
      addElement(container);
   }

   /**
    * Returns the finance requested currency and amount of the invoice, or an empty string.
    *
    * @param product
    * @param baseLineFile
    */
   private String getAmt(final String product, final BaseLineFile baseLineFile)
   {
      // Stays empty for products other than "IN" and "IP", for an empty or null currency, and for
      // a missing amount.
      String amt = StringUtils.EMPTY;
      if ("IN".equals(product))
      {
         // The cast requires the baseline file's product to be an Invoice whenever the code is
         // "IN"; another type throws ClassCastException. The currency field itself must be
         // non-null, since only its value is checked.
         Invoice invoice = (Invoice) baseLineFile.getProduct();
         if (StringUtils.isNotEmpty(invoice.getFinance_requested_cur_code().getValue()))
         {
            if (invoice.getFinance_requested_amt() != null
               && invoice.getFinance_requested_amt().getValue() != null)
            {
               // The amount is printed in plain decimal form, so currency "EUR" with 1234.5
               // gives "EUR 1234.5", and 12000000 gives "EUR 12000000".
               amt = new StringBuilder(invoice.getFinance_requested_cur_code().getValue()).append(" ")
                  .append(invoice.getFinance_requested_amt().getValue().toPlainString()).toString();
            }
         }
      }
      else if ("IP".equals(product))
      {
         // Same requirement as the invoice branch, with InvoicePayable for "IP".
         InvoicePayable invoicePayable = (InvoicePayable) baseLineFile.getProduct();
         if (StringUtils.isNotEmpty(invoicePayable.getFinance_requested_cur_code().getValue()))
         {
            if (invoicePayable.getFinance_requested_amt() != null
               && invoicePayable.getFinance_requested_amt().getValue() != null)
            {
               // Same format as the invoice branch: currency, one space, plain amount.
               amt = new StringBuilder(invoicePayable.getFinance_requested_cur_code().getValue()).append(" ")
                  .append(invoicePayable.getFinance_requested_amt().getValue().toPlainString()).toString();
            }
         }
      }
      return amt;
   }

   public BaseLineFile getBaseLineFile()
   {
      return baseLineFile;
   }

   public String[] getListOfValues()
   {
      return listOfValues;
   }

   public String getMessage()
   {
      return message;
   }

   public String getProduct()
   {
      return product;
   }


   /**
    * Returns the seller name of the invoice, or an empty string.
    *
    * @param product
    * @param baseLineFile
    */
   private String getSellerName(String product, BaseLineFile baseLineFile)
   {
      // Returns the empty string for any product code other than "IN" or "IP".
      String name = StringUtils.EMPTY;
      // Calling equals on product throws NullPointerException when the product is null.
      if (product.equals("IN"))
      {
         // The cast requires the product object to be an Invoice for code "IN", as in getAmt.
         Invoice invoice = (Invoice) (baseLineFile.getProduct());
         name = invoice.getSeller_name().getValue();
      }
      else if (product.equals("IP"))
      {
         // The cast requires the product object to be an InvoicePayable for code "IP".
         InvoicePayable invoicePayable = (InvoicePayable) baseLineFile.getProduct();
         name = invoicePayable.getSeller_name().getValue();
      }
      return name;
   }

   public String getStatus()
   {
      return status;
   }

   public TransactionProductFile getTranProdFile()
   {
      return tranProdFile;
   }


   public void setBaseLineFile(BaseLineFile baseLineFile)

   {
      this.baseLineFile = baseLineFile;
   }


   public void setListOfValues(String[] listOfValues)
   {
      // Keeps the given array reference; the column-list constructor reads its elements by
      // position when it builds the row.
      this.listOfValues = listOfValues;
   }


   public void setMessage(String message)
   {
      this.message = message;
   }


   public void setProduct(String product)
   {
      this.product = product;
   }


   public void setStatus(String status)
   {
      // No check is made; codes other than those compared in the constructors render as unlinked
      // rows.
      this.status = status;
   }


   public void setTranProdFile(TransactionProductFile tranProdFile)
   {
      this.tranProdFile = tranProdFile;
   }


}
