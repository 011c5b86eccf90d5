/*
 * Bundles a swaption template with its issuing bank, and saves, loads, deletes and renders them
 * together under the product code "ST". The XML constructor parses input through a stylesheet into
 * lists keyed by class name. It takes the swaption from those lists, picks the bank with role
 * "01", and copies the swaption's branch code and template id onto each bank. save, delete,
 * retrieveFileFromTemplate and toXML all handle the swaption first, then the bank, then the
 * superclass part.
 */
package com.oblatro.portal.summit.product.st.common;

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

public class TemplateSwaptionFile extends TemplateFile
{

   /**
    * Default instances keep the getters from returning null when the XML holds no swaption or no
    * bank with role "01".
    */
   private TemplateSwaption swap = new TemplateSwaption();
   private TemplateBank issuing_bank = new TemplateBank();

   public TemplateSwaptionFile()
   {
      super();
      getProduct_code().setValue("ST");
   }

   @SuppressWarnings("unchecked")
   public TemplateSwaptionFile(String xmlString, String companyType, String language)
      throws GTPException
   {
      this();
      Map bulkObjects = null;
      Hashtable params = new Hashtable();
      params.put("companyType", companyType);
      try
      {
         bulkObjects = GTPDocumentParser.getBulkObjects(xmlString,
            PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_ST_TEMPLATE_SAVE_URL),
            language);
      }
      catch (IOException ioe)
      {
         throw new GTPException(ioe);
      }

      // Only the first swaption in the parsed list is used. With no list, the empty default from
      // the field initializer stays in place.
      List<Object> swapSet = (List<Object>) bulkObjects
         .get("com.oblatro.portal.summit.product.st.common.TemplateSwaption");
      if (swapSet != null)
         swap = (TemplateSwaption) swapSet.iterator().next();

      getProduct_code().setValue("ST");

      // issuing_bank
      Iterator ite = ((List) bulkObjects.get("com.oblatro.portal.product.common.TemplateBank"))
         .iterator();
      TemplateBank tmpBank;
      while (ite.hasNext())
      {
         tmpBank = ((TemplateBank) ite.next());
         tmpBank.setBrch_code(swap.getBrch_code());
         tmpBank.setTemplate_id(swap.getTemplate_id());
         // If several banks have role "01", the last one in list order becomes issuing_bank. Banks
         // with other roles are updated here but not kept.
         if (tmpBank.getRole_code().getValue().equals("01"))
         {
            issuing_bank = tmpBank;
         }

      }
   }

   @Override
   public void accept(FileVisitor visitor)
   {
   }

   @Override
   public void delete() throws GTPException
   {

      // Both the swaption and the bank clear their earlier data before super.delete runs.
      getSwap().deletePrevious();
      getIssuing_bank().deletePrevious();

      super.delete();

   }

   @Override
   public void fillFromTnx(TransactionProductFile tnxFile)
   {
   }

   public TemplateBank getIssuing_bank()
   {
      return issuing_bank;
   }

   @Override
   public TemplateBank getMain_bank()
   {
      return getIssuing_bank();
   }

   @Override
   public String getMain_bank_role_code()
   {
      // Matches the role that the XML constructor selects and that retrieveFileFromTemplate loads.
      return "01";
   }

   public TemplateSwaption getSwap()
   {
      return swap;
   }

   @Override
   public Template getTemplate()
   {
      return getSwap();
   }

   @Override
   public void retrieveFileFromTemplate(String templateId, int companyId,
         String productCode, String subProductCode)
      throws GTPException
   {
      // A fresh object is used so that no field values from the current swaption are left in the
      // retrieved one.
      this.swap = new TemplateSwaption();
      this.swap.retrieveFromTemplate(templateId, companyId, productCode, subProductCode);
      this.issuing_bank.retrieveBankFromTemplate(templateId, companyId,
         "01", productCode, subProductCode);
      super.retrieveFileFromTemplate(templateId, companyId, productCode, subProductCode);
   }

   @Override
   public void save() throws GTPException
   {
      /*
       * retrieves the template common ids
       */
      StringField templateId = swap.getTemplate_id();
      IdField company_id = swap.getCompany_id();
      // The bank takes the swaption's template and company ids before either saveIntoDB call, so
      // both are stored under the same template.
      issuing_bank.setTemplate_id(templateId);
      issuing_bank.setCompany_id(company_id);

      swap.saveIntoDB();

      issuing_bank.saveIntoDB();
      super.save();
   }

   public void setIssuing_bank(TemplateBank newIssuing_bank)
   {
      issuing_bank = newIssuing_bank;
   }

   @Override
   public void setMain_bank(TemplateBank mainBank)
   {
      setIssuing_bank(mainBank);
   }

   public void setSwap(TemplateSwaption newSwap)
   {
      swap = newSwap;
   }

   @Override
   public void setTemplate(Template product)
   {
      // Passing any Template that is not a TemplateSwaption throws ClassCastException.
      setSwap((TemplateSwaption) product);
   }

   @Override
   public String toXML(String language)
   {
      // Produces an st_tnx_record element holding the swaption XML, then the bank XML wrapped in
      // issuing_bank, then the superclass XML, in that order.
      StringBuilder xmlString = new StringBuilder();
      xmlString.append("<?xml version=\"1.0\"?>");
      xmlString.append("<st_tnx_record>");
      xmlString.append(swap.toXML(language));
      xmlString.append("<issuing_bank>")
         .append(issuing_bank.toXML(language)).append("</issuing_bank>");
      xmlString.append(super.toXML(language));
      xmlString.append("</st_tnx_record>");
      return xmlString.toString();
   }

}
