package com.oblatro.portal.openaccount.product.cr.common;

import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baselinecn.common.TemplateBaseLineCreditNote;
import com.oblatro.portal.openaccount.product.baselinecn.common.TemplateBaseLineCreditNoteFile;
import com.oblatro.portal.product.common.TemplateBank;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.Template;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.net.URL;

/**
 * Template credit note file, CR product code.
 */
public class TemplateCreditNoteCRFile extends TemplateBaseLineCreditNoteFile
{
   /**
    * Default Constructor.
    */
   public TemplateCreditNoteCRFile()
   {
      super();
      // The product code is set after super() so it overrides any value the base constructor left;
      // the sub-product code is stored as "*".
      getProduct_code().setValue("CR");
      getSub_product_code().setValue("*");
   }

   /**
    * In: a static XML string
    */
   public TemplateCreditNoteCRFile(String xml_string, String company_type,
         String language) throws GTPException
   {
      super(xml_string, company_type, language);
   }

   /**
    * Accept the visitor.
    * 
    * @param visitor
    */
   @Override
   public void accept(FileVisitor visitor)
   {}

   /**
    * Fill the template from the transaction.
    * 
    * @param xml_product_file_record
    *            the transaction file
    */
   @Override
   public void fillFromTnx(TransactionProductFile xml_product_file_record)
   {
      // NOP No need to fill a template from a transaction
   }

// **************************************************************************************************** //
//    Getters and Setters
// **************************************************************************************************** //

   @Override
   public TemplateBank getMain_bank()
   {
      // The main bank and the issuing bank are the same field. toXML writes it under issuing_bank,
      // so this getter and setMain_bank must stay paired.
      return getIssuing_bank();
   }

   @Override
   public String getMain_bank_role_code()
   {
      return "01";
   }

   @Override
   public TemplateBaseLineCreditNote getNewTemplateBaseLineInstance()
   {
      return new TemplateCreditNoteCR();
   }

   @Override
   public URL getSaveStylesheet() throws IOException
   {
      return PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_CR_TEMPLATE_SAVE_URL);
   }

   @Override
   public Template getTemplate()
   {
      return getCreditNoteCR();
   }

   @Override
   public void setMain_bank(TemplateBank main_bank)
   {
      setIssuing_bank(main_bank);
   }

   @Override
   public void setTemplate(Template template)
   {
      // This throws ClassCastException for any Template that is not a TemplateCreditNoteCR.
      setCreditNote((TemplateCreditNoteCR) template);
   }

   /**
    * String XML representation of the object.
    * 
    * @param language
    *            the display language
    * @return String XML representation of the object.
    */
   @Override
   public String toXML(String language)
   {
      StringBuilder xml_string = new StringBuilder();

      xml_string.append("<?xml version=\"1.0\"?>");
      xml_string.append("<cr_tnx_record>");

      // CR credit note beans
      xml_string.append(getCreditNoteCR().toXML(language));

      // bank
      xml_string.append("<issuing_bank>").append(getMain_bank().toXML(language)).append("</issuing_bank>");

      // The base class XML is appended inside cr_tnx_record, after the credit note and the bank,
      // so its elements share the same root.
      xml_string.append(super.toXML(language));

      xml_string.append("</cr_tnx_record>");

      return xml_string.toString();
   }
}
