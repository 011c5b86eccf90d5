/*
 * Models a "CT" transaction file made of one swap product, an issuing bank and three narratives
 * with type codes 11, 12 and 13, and moves it between several forms. Constructors build it from a
 * master file, from portal XML parsed into bulk objects, or from a template. fillFileWith,
 * retrieveFileFromTnx and fromSummitXML fill the parts; save, delete, toXML and toSummitXML write
 * them out. The request builders wrap toSummitXML output in Request/Module envelopes for the
 * commands returned by the get...Command methods. save stamps the swap's reference, branch,
 * company and transaction id onto every part before writing each one.
 */
package com.oblatro.portal.summit.product.ct.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.generator.ChargeIdGenerator;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.summit.product.common.SummitTransactionProductFile;
import com.oblatro.portal.summit.utils.SummitUtils;

import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.turbine.util.RunData;
import org.apache.xerces.jaxp.DocumentBuilderFactoryImpl;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class IndexTrancheCreditDefaultSwapFile extends SummitTransactionProductFile
{

   /**
    * Sets product code "CT". The master and XML constructors chain here through this(), so they
    * get the code too.
    */
   public IndexTrancheCreditDefaultSwapFile()
   {
      super();

      getProduct_code().setValue("CT");
   }

   /**
    * The swap and issuing bank are rebuilt from the master, but the three narratives start empty,
    * so no narrative text is carried over. Each master charge and cross-reference is wrapped in a
    * new transaction-level object.
    */
   public IndexTrancheCreditDefaultSwapFile(MasterIndexTrancheCreditDefaultSwapFile masterFile) throws GTPException
   {
      this();

      setSwap(new IndexTrancheCreditDefaultSwap(masterFile.getSwap()));
      issuing_bank = new Bank(masterFile.getIssuing_bank());
      bo_comment = new Narrative();
      free_format_text = new Narrative();
      amd_details = new Narrative();

      for (final Iterator ite = masterFile.getListOfCharges().iterator(); ite.hasNext();)
      {
         final MasterCharge masterCharge = (MasterCharge) ite.next();
         getListOfCharges().add(new Charge(masterCharge));
      }

      for (final Iterator ite = masterFile.getCrossReferences().iterator(); ite.hasNext();)
      {
         final CrossReference tnx = new CrossReference((MasterCrossReference) ite.next());
         getCrossReferences().add(tnx);
      }

   }

   /**
    * The XML is turned into a map of bulk objects keyed by fully qualified class name, using the
    * CT save stylesheet. An IOException while loading is rethrown as GTPException.
    */
   public IndexTrancheCreditDefaultSwapFile(String xmlString, String language) throws GTPException
   {
      this();
      Map bulkObjects;
      try
      {
         bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources
               .getResource(URLAliasesResourceProvider.STYLESHEET_CT_SAVE_URL), language, new Hashtable());
      }
      catch (final IOException ioe)
      {
         throw new GTPException(ioe);
      }
      fillFileWith(bulkObjects);
   }

   /**
    * Chains to super(templateFile) rather than this(), so it must set "CT" itself. The template's
    * main bank becomes the issuing bank, and the narratives start empty.
    */
   public IndexTrancheCreditDefaultSwapFile(TemplateIndexTrancheCreditDefaultSwapFile templateFile)
         throws GTPException
   {
      super(templateFile);

      getProduct_code().setValue("CT");

      setSwap(new IndexTrancheCreditDefaultSwap(templateFile.getSwap()));
      issuing_bank = new Bank(templateFile.getMain_bank());
      bo_comment = new Narrative();
      free_format_text = new Narrative();
      amd_details = new Narrative();
   }

   @Override
   public void accept(FileVisitor visitor)
   {
      visitor.visit(this);
   }

   /**
    * Merges each part with its counterpart in tnxFile. The other file's main bank is matched
    * against this file's issuing bank.
    */
   public void completeWith(IndexTrancheCreditDefaultSwapFile tnxFile) throws GTPException
   {
      getProduct().completeWith(tnxFile.getProduct());
      issuing_bank.completeWith(tnxFile.getMain_bank());
      bo_comment.completeWith(tnxFile.getBo_comment());
      free_format_text.completeWith(tnxFile.getFree_format_text());
      amd_details.completeWith(tnxFile.getAmd_details());
   }

   /**
    * Deletes the previous version of every part before the parent deletes its own data.
    */
   @Override
   public void delete() throws GTPException
   {
      swap.deletePrevious();
      issuing_bank.deletePrevious();
      bo_comment.deletePrevious();
      free_format_text.deletePrevious();
      amd_details.deletePrevious();
      super.delete();
   }

   @Override
   public void fillFileWith(Map bulkObjects) throws GTPException
   {

      // The map comes from GTPDocumentParser and is keyed by class name; each value is a List of
      // parsed objects.
      final List swaps = (List) bulkObjects
            .get("com.oblatro.portal.summit.product.ct.common.IndexTrancheCreditDefaultSwap");

      if (swaps != null)
      {
         // Only the first parsed swap is kept. With no swap entry, the existing swap stays and its
         // branch and reference are used below.
         setSwap((IndexTrancheCreditDefaultSwap) swaps.iterator().next());
      }

      // Force product code on file
      getProduct_code().setValue("CT");

      // The Bank entry is read without a null check, so the map must contain a Bank list. Each
      // bank inherits the swap's branch code and reference before its role is checked.
      final Iterator ite = ((List) bulkObjects.get("com.oblatro.portal.product.common.Bank")).iterator();
      while (ite.hasNext())
      {
         final Bank tmpBank = (Bank) ite.next();
         tmpBank.setBrch_code(swap.getBrch_code());
         tmpBank.setRef_id(swap.getRef_id());

         // Only a bank with role "01" becomes the issuing bank, and with several the last one
         // wins. Banks with other roles are stamped but then dropped.
         if ("01".equals(tmpBank.getRole_code().getValue()))
         {
            issuing_bank = tmpBank;
         }
      }

      final Iterator ite1 = ((List) bulkObjects.get("com.oblatro.portal.product.common.Narrative")).iterator();
      while (ite1.hasNext())
      {
         final Narrative tmpNarrative = (Narrative) ite1.next();
         tmpNarrative.setBrch_code(swap.getBrch_code());
         tmpNarrative.setRef_id(swap.getRef_id());

         // Narratives are routed by type code: 11 to bo_comment, 12 to free_format_text, 13 to
         // amd_details. Other codes are ignored, and a later narrative with the same code replaces
         // an earlier one.
         if ("11".equals(tmpNarrative.getType_code().getValue()))
         {
            bo_comment = tmpNarrative;
         }
         else if ("12".equals(tmpNarrative.getType_code().getValue()))
         {
            free_format_text = tmpNarrative;
         }
         else if ("13".equals(tmpNarrative.getType_code().getValue()))
         {
            amd_details = tmpNarrative;
         }
      }

      // The parent fills its own parts last, after the product code and the swap are in place.
      super.fillFileWith(bulkObjects);

   }

   /*
    * (non-Javadoc)
    * @see
    * com.oblatro.portal.summit.product.common.SummitTransactionProductFile#fromSummitXML
    * (org.w3c.dom.Document)
    */
   @SuppressWarnings("unchecked")
   @Override
   public void fromSummitXML(Document document) throws GTPException
   {

      // A document with no child nodes leaves the file unchanged.
      if (document.hasChildNodes())
      {
         try
         {
            // Get the TradeId
            final String tradeId = Utils.extractXmlTagValueFromXPath(document, "//MUST_TR/TradeId");
            // The trade id becomes the swap's back-office reference.
            getSwap().getBo_ref_id().setValue(tradeId);

            // Fee events are selected from the incoming document before the parameter is replaced
            // by the re-parsed MUST_TR fragment below.
            final NodeList feesList = XPathAPI.selectNodeList(document,
                  "//MUST_TR/MPTradeData/MPTRDATA/MPTrDataXML/MPTRDATAXML/STRUCTURED_INSTRUMENT/COMPONENT_LIST/COMPONENT_FEE[NAME='Fees']/FEE_SCHED/CUSTOM_FEE/EVENT");

            // Retrieve MUST_TR tag content
            final InputSource is = new InputSource(new StringReader("<MUST_TR>"
                  + Utils.extractXmlTagValue(SummitUtils.getXMLString(document), "MUST_TR") + "</MUST_TR>"));

            // Turn this tag in a DOM document
            final DocumentBuilderFactory dfactory = new DocumentBuilderFactoryImpl();

            // Non name space aware for clean XPATH with no name space prefix
            dfactory.setNamespaceAware(false);
            // The rebuilt document holds only the MUST_TR content, with namespaces off. The
            // mapping and the Comment2 lookup below run against it.
            final DocumentBuilder dBuilder = dfactory.newDocumentBuilder();
            document = dBuilder.parse(is);

            // Update the product from the document
            SummitUtils.updateProductFromXML("/summit/mapping/IndexTrancheCreditDefaultSwapMapping.xml",
                  getSwap(), document);

            // Existing charges are cleared, so the fees read here replace them rather than being
            // added to them.
            getListOfCharges().clear();

            // Create Fees
            for (int i = 0; i < feesList.getLength(); i++)
            {
               final Node node = feesList.item(i);
               final Charge charge = new Charge();

               // An event with no child nodes, or with an empty AMOUNT, produces no charge.
               if (node.hasChildNodes())
               {
                  final String strAmt = XPathAPI.selectSingleNode(node, "AMOUNT").getTextContent();

                  if (!"".equals(strAmt) && strAmt != null)
                  {

                     // DATE is read as a YYYYMMDD string and stored as the settlement timestamp.
                     charge.getSettlement_date().setValue(
                           ConvertTools.stringDateYYYYMMDDToTimestamp((XPathAPI.selectSingleNode(node, "DATE")
                                 .getTextContent())));

                     charge.getAmt().setValue(new BigDecimal(strAmt));

                     // The charge code is "PAY-" plus the TYPE attribute. toSummitXML strips the
                     // first four characters to get the type back: TYPE "ABC" becomes "PAY-ABC",
                     // then "ABC" again.
                     charge.getChrg_code().setValue(
                           "PAY-" + XPathAPI.selectSingleNode(node, "@TYPE").getTextContent());

                     charge.getCur_code().setValue(XPathAPI.selectSingleNode(node, "CCY").getTextContent());

                     // An id is generated only if the charge does not have one yet.
                     if (charge.getChrg_id().isNull())
                     {
                        charge.getChrg_id().setValue(ChargeIdGenerator.generate());
                     }

                     getListOfCharges().add(charge);

                  }
               }
            }

            // When a Comment2 element exists, its text becomes the free-format narrative.
            if (XPathAPI.selectSingleNode(document, "//Comment2") != null)
            {
               final String comment = XPathAPI.selectSingleNode(document, "//Comment2").getTextContent();

               getFree_format_text().getText().setValue(comment);
            }

         }
         catch (final Exception e)
         {
            // Any failure in parsing, XPath or conversion, including a missing DATE, CCY or TYPE
            // node, is rethrown as GTPException.
            throw new GTPException(e);
         }
      }

   }

   public Narrative getAmd_details()
   {
      return amd_details;
   }

   @Override
   public Narrative getBo_comment()
   {
      return bo_comment;
   }

   @Override
   public String getCashFlowsCommand()
   {
      return "s_tradebo::TrancheCDSGetCashFlows";
   }

   @Override
   public String getCashFlowsRequest(int legNum, RunData data) throws GTPException
   {
      // toSummitXML leaves an Actions element open. This method adds the Price action and the
      // extensions, then closes Actions, Module and Request.
      String xmlRequest = "";
      xmlRequest = "<Request>" + "<Module>";
      xmlRequest += toSummitXML()
            + "<Action><ActionName>Price</ActionName><Params></Params></Action>"
            + getExtensions(data) + "</Actions></Module>";
      xmlRequest += "</Request>";
      return xmlRequest;
   }

   /**
    * The overload without a leg number returns the same stylesheet as the per-leg version.
    */
   public String getCashFlowsStylesheet()
   {
      return URLAliasesResourceProvider.STYLESHEET_SUMMIT_CASH_FLOW_CT_JSON_URL;
   }

   @Override
   public String getCashFlowsStylesheet(int legNum)
   {
      return URLAliasesResourceProvider.STYLESHEET_SUMMIT_CASH_FLOW_CT_JSON_URL;
   }

   @Override
   public String getExtensions(RunData runData) throws GTPException
   {
      // Returns an empty string, so the cash-flow request carries no extra content after the Price
      // action.
      String ext = "";

      return ext;
   }

   @Override
   public String getFeesCommand()
   {
      return "s_tradebo::SNCDSGetFees";
   }

   @Override
   public Narrative getFree_format_text()
   {
      return free_format_text;
   }

   public Bank getIssuing_bank()
   {
      return issuing_bank;
   }

   @Override
   public Bank getMain_bank()
   {
      return getIssuing_bank();
   }

   @Override
   public String getMain_bank_role_code()
   {
      // Matches the role used to pick the issuing bank in fillFileWith and retrieveFileFromTnx.
      return "01";
   }

   @Override
   public String getReadCommand()
   {
      return "s_tradebo::TrancheCDSTradeRead";
   }

   @Override
   public String getReadRequest(String tradeId)
   {
      // Initialises MUST_TR/TradeId with the given id, inserted as is, and asks for the fees in
      // the same read.
      return "<Request><Module><ModuleName>summit_indtranchecdstrade</ModuleName><EntityName>MUST_TR</EntityName><InitList><Item><XPath>MUST_TR/TradeId</XPath><Value>"
            + tradeId
            + "</Value></Item></InitList><Actions><Action><ActionName>GetFees</ActionName></Action></Actions></Module></Request>";
   }

   @Override
   public String getScheduleCommand()
   {
      return "s_tradebo::TrancheCDSGetSchedule";
   }

   public String getScheduleRequest(int legNum) throws GTPException
   {
      String xmlRequest = "";
      xmlRequest = "<Request>" + "<Module>";
      // Gets the payment schedule of the premium leg and closes the Actions element that
      // toSummitXML left open.
      xmlRequest += toSummitXML()
            + "<Action><ActionName>DoScheduleMethod</ActionName><Params><SCHEDULE_FLOWS_PARAM><METHOD_TYPE>GET</METHOD_TYPE><COMPONENT>PremiumLeg</COMPONENT><SCHEDULE_TYPE>PAYMENT</SCHEDULE_TYPE></SCHEDULE_FLOWS_PARAM></Params></Action>";
      xmlRequest += "</Actions></Module></Request>";
      return xmlRequest;
   }

   @Override
   public String getScheduleRequest(int legNum, RunData data) throws GTPException
   {
      return this.getScheduleRequest(legNum);
   }

   @Override
   public String getScheduleStylesheet(int legNum)
   {
      return URLAliasesResourceProvider.STYLESHEET_SUMMIT_ASSET_SCHEDULE_CT_JSON_URL;
   }

   @Override
   public String getSTDActionCommand()
   {
      return "s_tradebo::TrancheCDSTradeSTDAction";
   }

   public IndexTrancheCreditDefaultSwap getSwap()
   {
      return swap;
   }

   @Override
   public TransactionProduct getTransactionProduct()
   {
      return getSwap();
   }

   @Override
   public String getValidateCommand()
   {
      return "s_tradebo::TrancheCDSTradeValidate";
   }

   @Override
   public void retrieveFileFromTnx(String refId, String tnxId) throws GTPException
   {
      // Each part is loaded with the same role and type codes that fillFileWith uses (bank 01;
      // narratives 11, 12, 13), then the parent loads its own parts.
      this.swap.retrieveFromTnx(refId, tnxId);
      this.issuing_bank.retrieveBankFromProductTnx(refId, tnxId, "01");
      this.bo_comment.retrieveNarrativeFromTnx(refId, tnxId, "11");
      this.free_format_text.retrieveNarrativeFromTnx(refId, tnxId, "12");
      this.amd_details.retrieveNarrativeFromTnx(refId, tnxId, "13");

      super.retrieveFileFromTnx(refId, tnxId);
   }

   @Override
   public void save() throws GTPException
   {
      // The parent is saved first. The transaction id is read after that call, so any id it
      // assigns is the one stamped on the parts.
      super.save();

      TransactionIdField tnxId = getTnx_id();
      StringField refId = this.swap.getRef_id();
      StringField brchCode = this.swap.getBrch_code();
      IdField companyId = this.swap.getCompany_id();

      this.swap.setTnx_id(tnxId);

      this.issuing_bank.setTnx_id(tnxId);
      this.issuing_bank.setRef_id(refId);
      this.issuing_bank.setBrch_code(brchCode);
      this.issuing_bank.setCompany_id(companyId);

      this.bo_comment.setTnx_id(tnxId);
      this.bo_comment.setRef_id(refId);
      this.bo_comment.setBrch_code(brchCode);
      this.bo_comment.setCompany_id(companyId);

      this.free_format_text.setTnx_id(tnxId);
      this.free_format_text.setRef_id(refId);
      this.free_format_text.setBrch_code(brchCode);
      this.free_format_text.setCompany_id(companyId);

      this.amd_details.setTnx_id(tnxId);
      this.amd_details.setRef_id(refId);
      this.amd_details.setBrch_code(brchCode);
      this.amd_details.setCompany_id(companyId);

      // Parts are written only after all of them carry the swap's keys and the transaction id.
      this.swap.saveIntoDB();
      this.issuing_bank.saveIntoDB();
      this.bo_comment.saveIntoDB();
      this.free_format_text.saveIntoDB();
      this.amd_details.saveIntoDB();
   }

   public void setAmd_details(Narrative narrative)
   {
      amd_details = narrative;
   }

   @Override
   public void setBo_comment(Narrative narrative)
   {
      bo_comment = narrative;
   }

   @Override
   public void setFree_format_text(Narrative narrative)
   {
      free_format_text = narrative;
   }

   public void setIssuing_bank(Bank bank)
   {
      issuing_bank = bank;
   }

   @Override
   public void setMain_bank(Bank mainBank)
   {
      issuing_bank = mainBank;
   }

   /**
    * final, so the calls made from the constructors cannot reach a subclass override.
    */
   public final void setSwap(IndexTrancheCreditDefaultSwap newSwap)
   {
      swap = newSwap;
   }

   @Override
   public void setTransactionProduct(TransactionProduct tp)
   {
      // A product that is not an IndexTrancheCreditDefaultSwap throws ClassCastException.
      setSwap((IndexTrancheCreditDefaultSwap) tp);
   }

   @Override
   public String toSummitXML() throws GTPException
   {
      // Builds the Module body: the mapped swap fields and comments go in the InitList, then fee
      // actions follow. The Actions element is left open for the caller to finish.
      StringBuilder ext = new StringBuilder();

      ext.append("<ModuleName>summit_indtranchecdstrade</ModuleName>"
            + "<EntityName>MUST_TR</EntityName>" + "<InitList>"
            + SummitUtils.toSummitItems("/summit/mapping/IndexTrancheCreditDefaultSwapMapping.xml",
                  getSwap()));

      // Send comment1 only when it is filled
      if (getSwap().getObjectData().getField("comment1") != null
            && getSwap().getObjectData().getField("comment1").getStringValue() != null
            && !getSwap().getObjectData().getField("comment1").getStringValue().trim().equals(""))
      {
         // Comment1 is sent only when the field exists and is not blank after trimming.
         ext.append(SummitUtils.getItemXml("MUST_TR/Env/ENV/Comment1", getSwap()
               .getObjectData().getField("comment1").getStringValue()));
      }

      // Add comment free format text
      if (getFree_format_text().getText() != null)
      {
         // Comment2 is sent whenever the text field exists, as "" when it is null, so an empty
         // comment is still sent.
         String comment = getFree_format_text().getText().getStringValue() == null ? ""
               : getFree_format_text().getText().getStringValue();
         ext.append(SummitUtils.getItemXml("MUST_TR/Env/ENV/Comment2", comment));
      }

      ext.append("</InitList>");

      // Add Charges
      ext.append("<Actions>");
      // Without charges no GetFees or AddFee action is added. Otherwise GetFees comes first, then
      // one AddFee per charge.
      if (this.getListOfCharges().size() > 0)
      {
         // Schedule rows use 1-based XPath positions: two charges fill SCHEDULE_ROW[1] and
         // SCHEDULE_ROW[2].
         int i = 1;
         ext.append("<Action><ActionName>GetFees</ActionName></Action>");
         for (final Iterator iter = this.getListOfCharges().iterator(); iter.hasNext();)
         {
            final Charge charge = (Charge) iter.next();
            ext.append("<Action><SetList><Item>");
            ext
                  .append("<XPath>MUST_TR/MPTradeData/MPTRDATA/MPTrDataXML/MPTRDATAXML/STRUCTURED_INSTRUMENT/COMPONENT_LIST/COMPONENT_FEE[NAME='Fees']/CUSTOMFEES/SCHEDULE_SET/SCHEDULE_ROW["
                        + i + "]/PAY_DATE</XPath>");

            ext.append("<Value>"
                  + ConvertTools.timstampToStringDateYYYYMMDD(charge.getSettlement_date()
                        .getValue()) + "</Value>");
            ext.append("</Item><Item>");
            ext
                  .append("<XPath>MUST_TR/MPTradeData/MPTRDATA/MPTrDataXML/MPTRDATAXML/STRUCTURED_INSTRUMENT/COMPONENT_LIST/COMPONENT_FEE[NAME='Fees']/CUSTOMFEES/SCHEDULE_SET/SCHEDULE_ROW["
                        + i + "]/AMOUNT</XPath>");
            ext.append("<Value>" + charge.getAmt().getStringValue() + "</Value>");
            ext.append("</Item><Item>");
            ext
                  .append("<XPath>MUST_TR/MPTradeData/MPTRDATA/MPTrDataXML/MPTRDATAXML/STRUCTURED_INSTRUMENT/COMPONENT_LIST/COMPONENT_FEE[NAME='Fees']/CUSTOMFEES/SCHEDULE_SET/SCHEDULE_ROW["
                        + i + "]/TYPE</XPath>");
            // Drops the "PAY-" prefix that fromSummitXML adds, sending only the fee type.
            ext.append("<Value>" + charge.getChrg_code().toString().substring(4)
                  + "</Value>");
            ext.append("</Item><Item>");
            ext
                  .append("<XPath>MUST_TR/MPTradeData/MPTRDATA/MPTrDataXML/MPTRDATAXML/STRUCTURED_INSTRUMENT/COMPONENT_LIST/COMPONENT_FEE[NAME='Fees']/CUSTOMFEES/SCHEDULE_SET/SCHEDULE_ROW["
                        + i + "]/CCY</XPath>");
            ext.append("<Value>" + charge.getCur_code() + "</Value>");
            ext.append("</Item></SetList>" + "<ActionName>AddFee</ActionName></Action>");

            i++;

         }
      }
      return ext.toString();
   }

   @Override
   public String toXML(String language)
   {
      final StringBuilder xmlString = new StringBuilder();

      // Record layout: the swap's own XML, the bank and narratives each in a named wrapper, then
      // the parent's XML, all inside ct_tnx_record.
      xmlString.append("<?xml version=\"1.0\"?>");
      xmlString.append("<ct_tnx_record>");
      xmlString.append(this.swap.toXML(language));
      xmlString.append("<issuing_bank>").append(this.issuing_bank.toXML(language))
            .append("</issuing_bank>");
      xmlString.append("<bo_comment>").append(this.bo_comment.toXML(language))
            .append("</bo_comment>");
      xmlString.append("<free_format_text>").append(
            this.free_format_text.toXML(language)).append("</free_format_text>");
      xmlString.append("<amd_details>").append(this.amd_details.toXML(language))
            .append("</amd_details>");
      xmlString.append(super.toXML(language));
      xmlString.append("</ct_tnx_record>");

      return xmlString.toString();

   }

   /**
    * Each part starts as an empty object, so a file built with the no-arg constructor has non-null
    * parts for save, delete and toXML to use.
    */
   private IndexTrancheCreditDefaultSwap swap = new IndexTrancheCreditDefaultSwap();

   private Bank issuing_bank = new Bank();

   private Narrative bo_comment = new Narrative();
   private Narrative free_format_text = new Narrative();
   private Narrative amd_details = new Narrative();
}
