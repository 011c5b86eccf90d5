/*
 * Holds the counterparty copy of an invoice payable transaction, whose baseline is a
 * CounterpartyInvoicePayable and whose main bank is the issuing bank under role code "01". toXML
 * and toExportedXML write the same ip_tnx_record layout: baseline, line items, the contact,
 * payment, incoterm, adjustment, tax, freight, user-defined and routing lists, four banks and two
 * narratives; only toXML appends the parent's XML. updateValues first runs the parent update and
 * then, for a signed submit, sets product status, liability and transaction amounts by transaction
 * type. Factory methods turn a master or template into a baseline.
 */
package com.oblatro.portal.collaboration.product.po;

import com.oblatro.portal.collaboration.product.baseline.common.CounterpartyBaseLine;
import com.oblatro.portal.collaboration.product.baseline.common.CounterpartyBaseLineFile;
import com.oblatro.portal.collaboration.product.common.CounterpartyBank;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLine;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLine;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLineFile;
import com.oblatro.portal.openaccount.product.baseline.common.TemplateBaseLine;
import com.oblatro.portal.openaccount.product.baseline.util.PaymentTerm;
import com.oblatro.portal.openaccount.product.ip.common.InvoicePayable;
import com.oblatro.portal.openaccount.product.ip.common.InvoicePayableFile;
import com.oblatro.portal.openaccount.product.ip.common.MasterInvoicePayable;
import com.oblatro.portal.openaccount.product.ip.common.MasterInvoicePayableFile;
import com.oblatro.portal.openaccount.product.ip.common.TemplateInvoicePayable;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.util.File;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Timestamp;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Invoice payable counterparty file.
 */
public class CounterpartyInvoicePayableFile extends CounterpartyBaseLineFile {

   /** slf4j logger. */
   private static final Logger LOG = LoggerFactory.getLogger(CounterpartyInvoicePayableFile.class);

   /** save stylesheet url suffix. */
   private static String SAVE_STYLESHEET = URLAliasesResourceProvider.STYLESHEET_IP_SAVE_URL;

   /**
    * A fresh CounterpartyInvoicePayable is installed as the baseline before the product code is
    * set, so getInvoicePayable's cast holds for a file built this way.
    */
   public CounterpartyInvoicePayableFile() {
      setProduct(new CounterpartyInvoicePayable());
      getProduct_code().setValue("IP");
   }

   /**
    * No baseline or product code is set here; everything comes from what completeWith copies out
    * of the transaction file.
    */
   public CounterpartyInvoicePayableFile(final InvoicePayableFile tnxFile)
         throws GTPException {
      completeWith(tnxFile);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void accept(final FileVisitor visitor) {
      // Double dispatch: the visitor receives this concrete type.
      visitor.visit(this);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public boolean canCreateMaster(final String operation,
         final boolean isBank, final boolean isSigned) {
      // Both branches give the same answer, true only for a signed "SUBMIT", so isBank does not
      // change the result; for example ("SUBMIT", true, false) gives false.
      if (!isBank) {
         if (isSigned && "SUBMIT".equals(operation)) {
            return true;
         } else {
            return false;
         }
      } else {
         if (isSigned && "SUBMIT".equals(operation)) {
            return true;
         } else {
            return false;
         }
      }
   }

   /**
    * Gets the basline associated to the transaction.
    * @return the baseline
    */
   public CounterpartyInvoicePayable getInvoicePayable() {
      // Throws ClassCastException if the baseline is not a CounterpartyInvoicePayable.
      return (CounterpartyInvoicePayable) getBaseLine();
   }

   /**
    * @return the issuing bank
    */
   @Override
   public Bank getMain_bank() {
      return getIssuing_bank();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String getMain_bank_role_code() {
      return "01";
   }

   /**
    * Gets the new base line instance.
    * @return the base line instance
    */
   @Override
   public CounterpartyBaseLine getNewBaseLineInstance() {
      // Empty counterparty baseline, with product code "IP".
      return new CounterpartyInvoicePayable();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public CounterpartyBaseLine getNewBaseLineInstance(final MasterBaseLine master)
         throws GTPException {
      // The master must be a MasterInvoicePayable or the cast throws; a null master passes the
      // cast and gives an empty baseline.
      return new CounterpartyInvoicePayable((MasterInvoicePayable) master);
   }

   /**
    * Gets the new base line instance.
    * @param template the base line template
    * @return the base line instance
    * @throws GTPException in case of error
    */
   public BaseLine getNewBaseLineInstance(final TemplateBaseLine template)
         throws GTPException {
      // Unlike the other factories this returns a plain InvoicePayable, and the template must be a
      // TemplateInvoicePayable.
      return new InvoicePayable((TemplateInvoicePayable) template);
   }

   /**
    * Gets a new master base line file instance.
    * @return the master base line file instance.
    */
   public MasterBaseLineFile getNewMasterBaseLineFileInstance() {
      return new MasterInvoicePayableFile();
   }

   /**
    * @return the save stylesheet
    * @throws IOException in case of error
    */
   public URL getSaveStylesheet()
         throws IOException {
      // The stylesheet is looked up through PortalResources using the fixed save alias.
      return PortalResources.getResource(SAVE_STYLESHEET);
   }

   /**
    * @return the screen name
    */
   public String getScreenName() {
      return "InvoicePayableScreen";
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void setMain_bank(final Bank mainBank) {
      // If the copy fails, the issuing bank keeps its previous value and an unchecked exception is
      // thrown.
      try {
         // On copy failure the issuing bank is kept and an unchecked exception is thrown.
         this.issuing_bank = new CounterpartyBank(mainBank);
      } catch (GTPException exception) {
         throw new IllegalStateException("unable to set counterparty bank.", exception);
      }
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String toExportedXML(String exportedPath, boolean exportContent) {
      StringBuilder xmlString = new StringBuilder();

      // Unlike toXML, the header declares ISO-8859-1 encoding.
      xmlString
         .append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>") //$NON-NLS-1$
         .append("<ip_tnx_record>"); //$NON-NLS-1$
      // base-line
      xmlString.append(getBaseLine().toExportedXML());

      // line items
      xmlString.append("<line_items>"); //$NON-NLS-1$
      // Each line item must be a TransactionProductFile or the cast throws ClassCastException.
      Iterator ite = getListOfItems().iterator();
      while (ite.hasNext()) {
         xmlString.append(((TransactionProductFile) ite.next()).toExportedXML(exportedPath, exportContent));
      }
      xmlString.append("</line_items>"); //$NON-NLS-1$

      // contacts
      xmlString.append(getListOfContacts().toExportedXML("contacts", "contact")); //$NON-NLS-1$ //$NON-NLS-2$

      // payments
      xmlString.append(getListOfPayments().toExportedXML("payments", "payment")); //$NON-NLS-1$ //$NON-NLS-2$

      // incoterms
      xmlString
         .append(getListOfIncoTerms().toExportedXML("incoterms", "incoterm")); //$NON-NLS-1$ //$NON-NLS-2$

      // allowances
      xmlString
         .append(getListOfAdjustments().toExportedXML("adjustments", "allowance")); //$NON-NLS-1$ //$NON-NLS-2$
      // In the exported form adjustments, taxes and freight charges all use the element name
      // "allowance", whereas toXML uses "adjustment", "tax" and "freightCharge".
      xmlString
         .append(getListOfTaxes().toExportedXML("taxes", "allowance")); //$NON-NLS-1$ //$NON-NLS-2$
      xmlString
         .append(getListOfFreightCharges().toExportedXML("freight_charges", "allowance")); //$NON-NLS-1$ //$NON-NLS-2$

      // User Defined Information
      xmlString.append(getListOfUserInfo().toExportedXML(
         "user_defined_informations", "user_defined_information"));

      // routing summaries
      xmlString
         .append(getListOfRoutingSummaries().toExportedXML("routing_summaries", "routing_summary")); //$NON-NLS-1$ //$NON-NLS-2$

      // banks
      xmlString
         .append("<buyer_bank>").append(getBuyer_bank().toExportedXML()).append("</buyer_bank>")
         .append("<issuing_bank>").append(getIssuing_bank().toExportedXML()).append("</issuing_bank>")
         .append("<seller_bank>").append(getSeller_bank().toExportedXML()).append("</seller_bank>")
         .append("<advising_bank>").append(getAdvising_bank().toExportedXML()).append("</advising_bank>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

      // narratives
      xmlString
         .append("<bo_comment>").append(getBo_comment().toExportedXML()).append("</bo_comment>")
         .append("<free_format_text>").append(getFree_format_text().toExportedXML()).append("</free_format_text>"); //$NON-NLS-1$ //$NON-NLS-2$

      // No parent XML is added here, so the export holds only the elements written above.
      xmlString.append("</ip_tnx_record>"); //$NON-NLS-1$
      return xmlString.toString();

   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String toXML(final String language) {
      StringBuilder xmlString = new StringBuilder();

      xmlString
         .append("<?xml version=\"1.0\"?>") //$NON-NLS-1$
         .append("<ip_tnx_record>"); //$NON-NLS-1$

      // base-line
      xmlString.append(getBaseLine().toXML(language));

      // line items
      xmlString.append("<line_items>"); //$NON-NLS-1$
      // Here line items need only be a File, as toXML is all that is called on them.
      Iterator ite = getListOfItems().iterator();
      while (ite.hasNext()) {
         xmlString.append(((File) ite.next()).toXML(language));
      }
      xmlString.append("</line_items>"); //$NON-NLS-1$

      // contacts
      xmlString.append(getListOfContacts().toXML(language, "contacts", "contact")); //$NON-NLS-1$ //$NON-NLS-2$

      // payments
      xmlString.append(getListOfPayments().toXML(language, "payments", "payment")); //$NON-NLS-1$ //$NON-NLS-2$

      // incoterms
      xmlString
         .append(getListOfIncoTerms().toXML(language, "incoterms", "incoterm")); //$NON-NLS-1$ //$NON-NLS-2$

      // allowances
      xmlString
         .append(getListOfAdjustments().toXML(language, "adjustments", "adjustment")); //$NON-NLS-1$ //$NON-NLS-2$
      xmlString
         .append(getListOfTaxes().toXML(language, "taxes", "tax")); //$NON-NLS-1$ //$NON-NLS-2$
      xmlString
         .append(getListOfFreightCharges().toXML(language, "freightCharges", "freightCharge")); //$NON-NLS-1$ //$NON-NLS-2$

      // User Defined Information
      xmlString.append(getListOfUserInfo().toXML(language, "user_defined_informations", "user_defined_information"));

      // routing summaries
      xmlString
         .append(getListOfRoutingSummaries().toXML(language, "routing_summaries", "routing_summary")); //$NON-NLS-1$ //$NON-NLS-2$

      // banks
      xmlString
         .append("<buyer_bank>").append(getBuyer_bank().toXML(language)).append("</buyer_bank>")
         .append("<issuing_bank>").append(getIssuing_bank().toXML(language)).append("</issuing_bank>")
         .append("<seller_bank>").append(getSeller_bank().toXML(language)).append("</seller_bank>")
         .append("<advising_bank>").append(getAdvising_bank().toXML(language)).append("</advising_bank>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      // narratives
      xmlString
         .append("<bo_comment>").append(getBo_comment().toXML(language)).append("</bo_comment>")
         .append("<free_format_text>").append(getFree_format_text().toXML(language)).append("</free_format_text>"); //$NON-NLS-1$ //$NON-NLS-2$

      // parent XML
      xmlString.append(super.toXML(language));

      // The record is closed after the parent XML, so the parent's elements end up inside
      // ip_tnx_record.
      xmlString.append("</ip_tnx_record>"); //$NON-NLS-1$

      // The whole document is logged at debug level before it is returned.
      LOG.debug("Purchase order, to XML=\n{}", xmlString.toString()); //$NON-NLS-1$

      return xmlString.toString();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void updateValues(final String productCode,
      final GTPAuthorisation authorised, final String operation,
      final String mode, final String tnxTypeCode, final GTPUser user)
      throws GTPException {
      // The parent update runs first; the rest applies only when canCreateMaster holds, which here
      // means operation "SUBMIT" and a transaction status of "03".
      super.updateValues(productCode, authorised, operation, mode,
         tnxTypeCode, user);
      // Signed submissions only
      if (canCreateMaster(operation,
         GTPSecurity.isBank(user),
         "03".equals(getTnx_stat_code().getValue()))) {
         // Issue
         if ("01".equals(getTnx_type_code().getValue())) {
            // Issue: product status "03", and both liability and transaction amounts are set to
            // the full amount and currency.
            getProd_stat_code().setValue("03");
            setLiab_amt(getAmt());
            setLiab_cur_code(getCur_code());
            setTnx_amt(getAmt());
            setTnx_cur_code(getCur_code());
         } else if ("03".equals(getTnx_type_code().getValue())) { // Submit
            // A submission type of "FPTR" gives product status "31" and leaves the liability
            // amount unchanged; any other type gives "08" and sets the liability to the amount.
            if ("FPTR".equals(getProduct().getObjectData().getField("submission_typ").getStringValue()))
            {
               getProd_stat_code().setValue("31");
            } else {
               getProd_stat_code().setValue("08");
               setLiab_amt(getAmt());
            }
            setLiab_cur_code(getCur_code());
            setTnx_amt(getAmt());
            setTnx_cur_code(getCur_code());
         } else if ("13".equals(getTnx_type_code().getValue())
            && ("72".equals(getSub_tnx_type_code().getValue())
            || "73".equals(getSub_tnx_type_code().getValue()))) {//Incoming invoice approval and reject
            // Sub-type "72" (approval) gives status "48" and "73" (reject) gives "49".
            final String prod_stat_code = "72".equals(getSub_tnx_type_code().getValue()) ? "48" : "49";
            getProd_stat_code().setValue(prod_stat_code);
            setTnx_amt(getAmt());
            setTnx_cur_code(getCur_code());
            // Because the transaction amount was just set from the amount, the liability drops by
            // the invoice amount; for example a liability of 1000 and an invoice of 1200 gives
            // -200, which is floored to 0.
            final BigDecimal invoiceAmt = getTnx_amt().getValue();
            BigDecimal liabAmt = getLiab_amt().getValue();
            liabAmt = liabAmt.subtract(invoiceAmt);
            if (liabAmt.doubleValue() < 0) liabAmt = new BigDecimal(0);
            getLiab_amt().setValue(liabAmt);
            // Every payment term is marked as created in this session with "Y".
            final Iterator ite = getListOfPayments().iterator();
            while (ite.hasNext()) {
               final PaymentTerm paymentTerm = (PaymentTerm) ite.next();
               paymentTerm.getCreated_in_session().setValue("Y");
            }
         }

         // Product statuses 70 and 73 reset the liability amounts
         if ("70".equals(getProd_stat_code().getValue())
            || "73".equals(getProd_stat_code().getValue())) {
            // None of the branches above sets "70" or "73", so this applies only when the product
            // status already held one of them. The liability then returns to the full amount, and
            // the baseline's liability net total and currency are copied from its net total.
            setLiab_amt(getAmt());
            setLiab_cur_code(getCur_code());
            getBaseLine().getLiab_total_net_amt().setValue(
               getBaseLine().getTotal_net_amt().getValue());
            getBaseLine().getLiab_total_net_cur_code().setValue(
               getBaseLine().getTotal_net_cur_code().getValue());
            getBo_release_dttm().setValue(new Timestamp(System.currentTimeMillis()));
         }
         // Whenever the submit condition holds the release time is set, overwriting the one set
         // just above, and the transaction status moves to "04".
         getBo_release_dttm().setValue(new Timestamp(System.currentTimeMillis()));
         getTnx_stat_code().setValue("04");
      }
   }
}
