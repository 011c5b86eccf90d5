/*
 * Builds, loads, saves and deletes a CX product template made of one swap template and one issuing
 * bank with role code 01. A template is either created empty or parsed from an XML string, which
 * GTPDocumentParser turns into bulk objects using the CX template stylesheet. Saving, retrieval
 * and deletion each handle the swap first, then the issuing bank, then hand over to TemplateFile.
 * The swap supplies the template id, company id and branch code that the bank receives, so the
 * swap must be in place before banks are assigned or saved.
 */
package com.oblatro.portal.summit.product.cx.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.TemplateBank;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.Template;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TemplateIndexCreditDefaultSwapFile extends TemplateFile {

   private TemplateIndexCreditDefaultSwap swap;

   private TemplateBank issuing_bank;

   public TemplateIndexCreditDefaultSwapFile() {
      swap = new TemplateIndexCreditDefaultSwap();
      issuing_bank = new TemplateBank();
      getProduct_code().setValue("CX"); //$NON-NLS-1$
   }

   /**
    * Constructor
    * @param xmlString - The XML source of the File
    * @param companyType - The type of company which saves the template
    * @param language - The language of the XML input data
    * @throws GTPException 
    */
   public TemplateIndexCreditDefaultSwapFile(String xmlString, String companyType, String language) throws GTPException {
	  this();
      // The company type reaches the parser through this table under the key companyType.
      Hashtable params = new Hashtable();
      params.put("companyType", companyType); //$NON-NLS-1$
      Map bulkObjects;
      try {
         // An IOException raised while reading the stylesheet or parsing the input is rethrown
         // wrapped in a GTPException.
         bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources
               .getResource(URLAliasesResourceProvider.STYLESHEET_CX_TEMPLATE_SAVE_URL), language);
      }
      catch (IOException ioe) {
         throw new GTPException(ioe);
      }
      List swapSet;
      // Only the first swap in the list is used; if the map has no swap entry, the empty swap
      // created by this() stays in place.
      if ((swapSet = (List) bulkObjects.get("com.oblatro.portal.summit.product.cx.common.TemplateIndexCreditDefaultSwap")) != null) { //$NON-NLS-1$ //$NON-NLS-2$
    	  this.swap = (TemplateIndexCreditDefaultSwap)swapSet.iterator().next();
      }
      getProduct_code().setValue("CX"); //$NON-NLS-1$
      Iterator ite = ((List) bulkObjects.get("com.oblatro.portal.product.common.TemplateBank")).iterator(); //$NON-NLS-1$
      // Every parsed bank gets the swap's branch code and template id, but only a bank with role
      // code 01 becomes the issuing bank; with several such banks the last one wins, and with none
      // the empty bank from this() remains.
      while (ite.hasNext()) {
         TemplateBank tmpBank = (TemplateBank) ite.next();
         tmpBank.setBrch_code(this.swap.getBrch_code());
         tmpBank.setTemplate_id(this.swap.getTemplate_id());
         if (tmpBank.getRole_code().getValue().equals("01")) { //$NON-NLS-1$
            this.issuing_bank = tmpBank;
         }
      }
   }

   public void accept(FileVisitor visitor) {
      return;

   }

   public void delete() throws GTPException {
	   // The swap and issuing bank rows are removed before the shared TemplateFile deletion runs.
	   this.getSwap().deletePrevious();
	   this.getIssuing_bank().deletePrevious();
      super.delete();
   }

   public void fillFromTnx(TransactionProductFile tnxFile) {
	  
   }

   public TemplateBank getIssuing_bank() {
      return issuing_bank;
   }

   /**
    * Implements getMain_bank method.(Issuing bank is main bank)
    */
   public TemplateBank getMain_bank() {
      return this.getIssuing_bank();
   }

   /**
    * Same role code used to pick the issuing bank from XML and to load it in
    * retrieveFileFromTemplate.
    */
   public String getMain_bank_role_code() {
      return "01"; //$NON-NLS-1$
   }

   public TemplateIndexCreditDefaultSwap getSwap() {
      return swap;
   }

   public Template getTemplate() {
      return this.getSwap();
   }

   public void retrieveFileFromTemplate(String templateId, int companyId, String productCode, String subProductCode)
         throws GTPException {
      // A fresh swap replaces the current one before loading, while the existing issuing bank
      // object is loaded in place.
      swap = new TemplateIndexCreditDefaultSwap();
      swap.retrieveFromTemplate(templateId, companyId, productCode, subProductCode);
      issuing_bank.retrieveBankFromTemplate(templateId, companyId, "01", productCode, subProductCode); //$NON-NLS-1$
      super.retrieveFileFromTemplate(templateId, companyId, productCode, subProductCode);
   }

   public void save() throws GTPException {
      // The bank takes the swap's template id and company id before anything is saved, so both
      // rows are written under the same template and company.
      StringField templateId = swap.getTemplate_id();
      IdField company_id = swap.getCompany_id();
      this.issuing_bank.setTemplate_id(templateId);
      this.issuing_bank.setCompany_id(company_id);
      this.swap.saveIntoDB();
      this.issuing_bank.saveIntoDB();
      super.save();
   }

   public void setIssuing_bank(TemplateBank newIssuing_bank) {
      issuing_bank = newIssuing_bank;
   }

   /**
    * Implements setMain_bank method.(Issuing bank is main bank)
    */
   public void setMain_bank(TemplateBank mainBank) {
      setIssuing_bank(mainBank);
   }

   public void setSwap(TemplateIndexCreditDefaultSwap newSwap) {
      swap = newSwap;
   }

   /**
    * @param product - the new template, a TemplateIndexCreditDefaultSwap
    */
   public void setTemplate(Template product) {
      // The cast throws ClassCastException for any Template that is not a
      // TemplateIndexCreditDefaultSwap.
      setSwap((TemplateIndexCreditDefaultSwap) product);
   }

   public String toXML(String language) {
      StringBuilder xmlString = new StringBuilder();
      xmlString.append("<?xml version=\"1.0\"?>"); //$NON-NLS-1$
      xmlString.append("<cx_tnx_record>"); //$NON-NLS-1$
      xmlString.append(this.swap.toXML(language));
      xmlString.append("<issuing_bank>").append(this.issuing_bank.toXML(language)).append("</issuing_bank>"); //$NON-NLS-1$ //$NON-NLS-2$
      // The TemplateFile part is appended after the issuing bank and before the closing tag, so
      // cx_tnx_record wraps all three parts.
      xmlString.append(super.toXML(language));
      xmlString.append("</cx_tnx_record>"); //$NON-NLS-1$
      return xmlString.toString();
   }
}
