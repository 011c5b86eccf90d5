/*
 * Groups one credit-note template, its issuing bank and a list of invoices into a single template
 * file that can be built from XML, loaded from the database, saved and deleted. The product code,
 * CN or CR, picks which concrete credit-note class is parsed or loaded. Banks are keyed to the
 * credit note's template, and the bank with role code 01 becomes the issuing bank, which
 * getMain_bank hands to the base class. Saving stores the credit note before the bank. Deleting
 * clears the note, the bank and the invoices before the base class runs.
 */
package com.oblatro.portal.openaccount.product.baselinecn.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.cn.common.TemplateCreditNote;
import com.oblatro.portal.openaccount.product.cr.common.TemplateCreditNoteCR;
import com.oblatro.portal.openaccount.util.FSCMUtils;
import com.oblatro.portal.product.common.BulkDataSet;
import com.oblatro.portal.product.common.TemplateBank;
import com.oblatro.portal.product.util.Template;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.systemfeatures.common.FSCMProgram;

import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class TemplateBaseLineCreditNoteFile extends TemplateFile {

   public FSCMProgram getFscmProgram() {
      return fscmProgram;
   }

   public void setFscmProgram(FSCMProgram fscmProgram) {
      this.fscmProgram = fscmProgram;
   }

   private FSCMProgram fscmProgram = new FSCMProgram();

   /**
    * One field backs getCreditNote, getCreditNoteCR, setBaseLine, setCreditNote and setTemplate,
    * so all of them read or replace the same object.
    */
   private TemplateBaseLineCreditNote creditNote;
   private TemplateBank issuing_bank = new TemplateBank();
   /**
    * Typed for TemplateCreditNote rows. Within this class only delete reads it.
    */
   private BulkDataSet listOfInvoices = new BulkDataSet(TemplateCreditNote.class);

   /**
    * setTemplate casts, so getNewTemplateBaseLineInstance must return a
    * TemplateBaseLineCreditNote. Overrides run here before the subclass's own instance fields are
    * initialized, so they must not depend on those fields.
    */
   public TemplateBaseLineCreditNoteFile() {
      setTemplate(getNewTemplateBaseLineInstance());
   }

   public TemplateBaseLineCreditNoteFile(String xmlString, String companyType, String language)
      throws GTPException {
      this();
      final Hashtable params = new Hashtable();
      params.put("companyType", companyType);
      Map bulkObjects;
      try {
         // An IOException from parsing or from loading the stylesheet is rethrown wrapped in a
         // GTPException.
         bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, getSaveStylesheet(), language);
      } catch (final IOException ioe) {
         throw new GTPException(ioe);
      }
      List creditNoteSet;
      // The product code of a fresh base-line instance decides which parsed class to look for.
      // Only the first object in that class's list becomes the credit note, and the file's own
      // product code is set to match. With any other code, the credit note installed by this()
      // stays in place.
      if ("CN".equals(getNewTemplateBaseLineInstance().getProduct_code().getValue())) {
         if ((creditNoteSet = (List) bulkObjects.get("com.oblatro.portal.openaccount.product.cn.common.TemplateCreditNote")) != null) {
            creditNote = (TemplateCreditNote) creditNoteSet.iterator().next();
         }
         getProduct_code().setValue("CN");
      } else if ("CR".equals(getNewTemplateBaseLineInstance().getProduct_code().getValue())) {
         if ((creditNoteSet = (List) bulkObjects.get("com.oblatro.portal.openaccount.product.cr.common.TemplateCreditNoteCR")) != null) {
            creditNote = (TemplateCreditNoteCR) creditNoteSet.iterator().next();
         }
         getProduct_code().setValue("CR");
      }

      // The sub-product code becomes "*" whichever branch ran above.
      getSub_product_code().setValue("*");

      final List bankSet = (List) bulkObjects
         .get("com.oblatro.portal.product.common.TemplateBank");
      // With no TemplateBank in the parse result the loop does not run, and issuing_bank stays the
      // empty bank created with the field.
      final Iterator ite = bankSet == null ? Collections.EMPTY_LIST.iterator() : bankSet.iterator();
      while (ite.hasNext()) {
         final TemplateBank tmpBank = (TemplateBank) ite.next();
         // Each parsed bank takes the credit note's branch, template id, product and sub-product,
         // so it saves against the same template. If several banks have role 01, the last one
         // wins.
         tmpBank.setBrch_code(creditNote.getBrch_code());
         tmpBank.setTemplate_id(creditNote.getTemplate_id());
         tmpBank.setProduct_code(creditNote.getProduct_code());
         tmpBank.setSub_product_code(creditNote.getSub_product_code());
         if (tmpBank.getRole_code().getValue().equals("01")) {
            issuing_bank = tmpBank;
         }
      }
   }

   /**
    * Clears the credit note, the issuing bank and the invoice list through deletePrevious before
    * the base-class delete runs.
    */
   @Override
   public void delete() throws GTPException {
      getCreditNote().deletePrevious();
      getMain_bank().deletePrevious();
      getListOfInvoices().deletePrevious();
      super.delete();
   }

   public TemplateBaseLineCreditNote getCreditNote() {
      return creditNote;
   }

   public TemplateBaseLineCreditNote getCreditNoteCR() {
      return creditNote;
   }

   public TemplateBank getIssuing_bank() {
      return issuing_bank;
   }

   public BulkDataSet getListOfInvoices() {
      return listOfInvoices;
   }

   @Override
   public TemplateBank getMain_bank() {
      return getIssuing_bank();
   }

   public abstract TemplateBaseLineCreditNote getNewTemplateBaseLineInstance();

   public abstract URL getSaveStylesheet() throws IOException;

   @Override
   public void retrieveFileFromTemplate(String templateId, int companyId, String productCode,
      String subProductCode) throws GTPException {
      // The concrete credit-note class follows productCode. The bank is loaded with role 01, the
      // same role the XML constructor picks as issuing bank. Programme details are set after both
      // loads and before the base-class retrieval.
      if ("CN".equals(productCode)) {
         creditNote = new TemplateCreditNote();
      } else if ("CR".equals(productCode)) {
         creditNote = new TemplateCreditNoteCR();
      }
      creditNote.retrieveFromTemplate(templateId, companyId, productCode, subProductCode);
      issuing_bank.retrieveBankFromTemplate(templateId, companyId, "01", productCode,
         subProductCode);

      FSCMUtils.setProgramDetails(this);

      super.retrieveFileFromTemplate(templateId, companyId, productCode, subProductCode);
   }

   @Override
   public void save() throws GTPException {
      // The bank takes the credit note's template id and company id field objects, so both rows
      // share one key. The credit note is saved first, then the bank, then the base class.
      final StringField templateId = creditNote.getTemplate_id();
      final IdField company_id = creditNote.getCompany_id();
      issuing_bank.setTemplate_id(templateId);
      issuing_bank.setCompany_id(company_id);
      creditNote.saveIntoDB();
      issuing_bank.saveIntoDB();
      super.save();
   }

   public void setBaseLine(TemplateBaseLineCreditNote creditNote) {
      this.creditNote = creditNote;
   }

   public void setCreditNote(TemplateBaseLineCreditNote newCreditNote) {
      creditNote = newCreditNote;
   }

   public void setIssuing_bank(TemplateBank newIssuing_bank) {
      issuing_bank = newIssuing_bank;
   }

   public void setListOfInvoices(BulkDataSet listOfInvoices) {
      this.listOfInvoices = listOfInvoices;
   }

   /**
    * Casts to TemplateBaseLineCreditNote, so any other Template type raises ClassCastException.
    * The cast object becomes the credit note.
    */
   @Override
   public void setTemplate(Template product) {
      setBaseLine((TemplateBaseLineCreditNote) product);
   }
}
