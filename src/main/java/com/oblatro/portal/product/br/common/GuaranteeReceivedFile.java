/*
 * Holds one received-guarantee transaction (product code BR) as a GuaranteeReceived record, four
 * role-coded banks, several type-coded narratives and a list of licence links, and moves that
 * bundle between XML, the database and a master copy. Data comes in three ways: the XML
 * constructor parses the input with a stylesheet and fillFileWith routes each parsed object by its
 * role or type code; retrieveFileFromTnx reads stored rows; or a MasterGuaranteeReceivedFile is
 * copied. When a type 18 narrative arrives in XML, fillFileWith also tidies its markup into XHTML
 * and converts it to XSL-FO, kept as the type 19 narrative. save, delete, retrieveFileFromTnx and
 * toXML walk the same components and also call the superclass, and the advising bank doubles as
 * the main bank.
 */
package com.oblatro.portal.product.br.common;

import com.oblatro.portal.TenorService.ReceivedBankerGuranteeCalculateTenorService;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.resources.BusinessCodesResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.ls.common.MasterProductLicenseLink;
import com.oblatro.portal.product.ls.common.ProductLicenseLink;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.validator.BRValidatorService;
import com.oblatro.portal.product.validator.NCTransactionFileValidatorFactory;
import com.oblatro.portal.product.validator.NCTransactionProductFileValidatorService;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;

import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.tidy.Tidy;
import org.xml.sax.SAXException;

/**
 * Components are created empty by the field initialisers, so every getter returns a non-null
 * object until a setter or fillFileWith replaces it.
 */
public class GuaranteeReceivedFile extends TransactionProductFile
{
   private static final Logger LOG = LoggerFactory.getLogger(GuaranteeReceivedFile.class);

   public static final String BG_DOCUMENT_FILENAME = "bg_document.pdf";

   /**
    * Method xml2FO.
    * @param xmlDoc
    * @param stylesheetURL
    * @return Document
    * @throws GTPException
    */
   private static Document xml2FO(final Document xmlDoc, final URL stylesheetURL) throws GTPException
   {
      // Transforms the given DOM with the stylesheet through the Turbine XSLTService, with null as
      // the last argument, and collects the output in an in-memory DOMResult.
      final DOMSource xmlDomSource = new DOMSource(xmlDoc);
      final DOMResult domResult = new DOMResult();
      try
      {
  		   final XSLTService xsltService = ((XSLTService) TurbineServices.getInstance().getService("XSLTService"));
         xsltService.transform(xmlDomSource, stylesheetURL, domResult, null);
      }
      catch (final SAXException se)
      {
         // A SAXException may wrap a GTPException raised inside the transformation; that exception
         // is rethrown unchanged so its own message and cause reach the caller, and anything else
         // is wrapped in a new GTPException.
         if (se.getException() instanceof GTPException)
         {
            throw (GTPException) se.getException();
         }
         throw new GTPException(null, se);
      }
      catch (final Exception te)
      {
         throw new GTPException(null, te);
      }
      // The cast assumes the transformation produced a whole document; DOMResult gives the root
      // node it built.
      return (Document) domResult.getNode();
   }

   /**
    * Each bank slot below is filled by role code (09 recipient, 01 issuing, 10 confirming, 02
    * advising) and each narrative slot by type code, both in fillFileWith and retrieveFileFromTnx.
    */
   private GuaranteeReceived guaranteeReceived = new GuaranteeReceived();
   private Bank recipient_bank = new Bank();
   private Bank issuing_bank = new Bank();
   private Bank confirming_bank = new Bank();
   private Bank advising_bank = new Bank();
   /**
    * Licence links are saved by deleting the stored links for this ref and tnx and inserting every
    * entry of this list again, so the list is the full set, not a delta.
    */
   private List<ProductLicenseLink> listOfLicenses = new ArrayList<ProductLicenseLink>();
   private Narrative narrative_additional_instructions = new Narrative();
   private Narrative bo_comment = new Narrative();
   private Narrative free_format_text = new Narrative();
   private Narrative amd_details = new Narrative();
   private Narrative bg_document = new Narrative();
   /**
    * Generated from bg_document by fillFileWith and stored as narrative type 19; it is not written
    * by toXML.
    */
   private Narrative xsl_fo = new Narrative();
   private Narrative return_comments = new Narrative();

   /**
    * SQL request to delete all type of crossreferences except types "01", "03", "04", "09".
    */
   private static final String SQL_DELETE_CROSS_REFERENCE_TNX = "DELETE FROM GTP_PRODUCT_CROSS_REF_TNX WHERE " +
   		" ((ref_id = ? and tnx_id = ? and product_code = ?) " +
   		" or (child_ref_id = ? and child_tnx_id = ? and child_product_code = ?))" +
   		" and type_code not in('01','04','03','09')";

   public GuaranteeReceivedFile()
   {
      // Every constructor chains here, so the product code is BR before any other set-up runs.
      getProduct_code().setValue("BR");
   }

   /**
    * Builds a transaction file from a master: the guarantee, the banks, the additional
    * instructions, the document and its XSL-FO are copied through their copy constructors, while
    * back-office comment, free text and amendment details start empty and return comments keep the
    * empty default.
    */
   public GuaranteeReceivedFile(final MasterGuaranteeReceivedFile masterFile) throws GTPException
   {
      this();
      setGuaranteeReceived(new GuaranteeReceived(masterFile.getGuaranteeReceived()));
      this.recipient_bank = new Bank(masterFile.getRecipient_bank());
      this.issuing_bank = new Bank(masterFile.getIssuing_bank());
      this.confirming_bank = new Bank(masterFile.getConfirming_bank());
      this.advising_bank = new Bank(masterFile.getAdvising_bank());
      this.narrative_additional_instructions = new Narrative(masterFile.getNarrative_additional_instructions());
      this.bo_comment = new Narrative();
      this.free_format_text = new Narrative();
      this.amd_details = new Narrative();
      this.bg_document = new Narrative(masterFile.getBg_document());
      this.xsl_fo = new Narrative(masterFile.getXsl_fo());

      // Each master licence link and master charge is turned into its transaction-level
      // counterpart and appended, so lists already holding entries would keep them.
      Iterator ite = masterFile.getListOfLicenses().iterator();
      while (ite.hasNext())
      {
         ProductLicenseLink lsLink = new ProductLicenseLink((MasterProductLicenseLink) ite.next());
         this.getListOfLicenses().add(lsLink);
      }

      Iterator ite1 = masterFile.getListOfCharges().iterator();
      while (ite1.hasNext())
      {
         MasterCharge masterCharge = (MasterCharge) ite1.next();
         this.getListOfCharges().add(new Charge(masterCharge));
      }
   }

   /**
    * Parses the XML string into objects grouped by class name, using the BR save stylesheet and
    * the given language, then fills the file from them.
    */
   public GuaranteeReceivedFile(final String xmlString, final String language) throws GTPException
   {
      this();
      final Map bulkObjects;
      try
      {
         bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_BR_SAVE_URL),
            language);
      }
      catch (IOException ioe)
      {
         // I/O failures while reading the stylesheet or the input are surfaced as GTPException,
         // which the constructor already declares.
         throw new GTPException(ioe);
      }
      fillFileWith(bulkObjects);
      // Must come after fillFileWith, because the ref and tnx ids it passes are the ones the file
      // holds once filled.
      retrieveListOfValidationSteps(getRef_id().getValue(), getTnx_id().getValue());
   }

   /*
    * (non-Javadoc)
    * @see
    * com.oblatro.portal.product.util.TransactionProductFile#calculateTenorDays()
    */
   public String calculateTenorDays()
   {
      // Tenor needs an expiry date; the issue and application dates are handed on as they are,
      // even if null.
      final Timestamp expTime = getGuaranteeReceived().getExp_date().getValue();
      final Timestamp issTime = getGuaranteeReceived().getIss_date().getValue();
      final Timestamp applTime = getGuaranteeReceived().getAppl_date().getValue();
      if (expTime != null)
      {
        ReceivedBankerGuranteeCalculateTenorService receivedBankerGuranteeCalculateTenorService = ( ReceivedBankerGuranteeCalculateTenorService ) TurbineServices
            .getInstance( ).getService( "ReceivedBankerGuranteeCalculateTenorService" );
        // The day count itself is computed by the Turbine
        // ReceivedBankerGuranteeCalculateTenorService, looked up by name on each call.
        return receivedBankerGuranteeCalculateTenorService.calculateTenorDays( expTime, issTime, applTime );
      
      }
      // No expiry date means no tenor, signalled by null rather than zero.
      return null;
   }

   /**
    * Accepts a visitor
    * @param visitor
    */
   public void accept(final FileVisitor visitor)
   {
      visitor.visit(this);
   }

   /**
    * Merges another file into this one component by component; the guarantee is merged through
    * getProduct(), while licence links and charges are not touched here.
    */
   public void completeWith(final GuaranteeReceivedFile tnxFile) throws GTPException
   {
      getProduct().completeWith(tnxFile.getProduct());
      this.recipient_bank.completeWith(tnxFile.getRecipient_bank());
      this.issuing_bank.completeWith(tnxFile.getIssuing_bank());
      this.confirming_bank.completeWith(tnxFile.getConfirming_bank());
      this.advising_bank.completeWith(tnxFile.getAdvising_bank());
      this.narrative_additional_instructions.completeWith(tnxFile.getNarrative_additional_instructions());
      this.bo_comment.completeWith(tnxFile.getBo_comment());
      this.free_format_text.completeWith(tnxFile.getFree_format_text());
      this.amd_details.completeWith(tnxFile.getAmd_details());
      this.bg_document.completeWith(tnxFile.getBg_document());
      this.xsl_fo.completeWith(tnxFile.getXsl_fo());
      this.return_comments.completeWith(tnxFile.getReturn_comments());

   }

   /**
    * Removes the stored rows of every bank, narrative and licence link before the superclass
    * deletes its own part, so the product-level delete runs last.
    */
   public void delete() throws GTPException
   {
      this.guaranteeReceived.deletePrevious();
      this.recipient_bank.deletePrevious();
      this.issuing_bank.deletePrevious();
      this.confirming_bank.deletePrevious();
      this.advising_bank.deletePrevious();
      this.narrative_additional_instructions.deletePrevious();
      this.bo_comment.deletePrevious();
      this.free_format_text.deletePrevious();
      this.amd_details.deletePrevious();
      this.bg_document.deletePrevious();
      this.xsl_fo.deletePrevious();
      this.return_comments.deletePrevious();

      Iterator ite = getListOfLicenses().iterator();
      while (ite.hasNext())
      {
         ProductLicenseLink lsLink = (ProductLicenseLink) ite.next();
         lsLink.deletePrevious();
      }

      super.delete();
   }

   /**
    * Deletes all types of crossReferences except types "01", "03", "04" and "09".
    * If needed, update the child table with null value instead of previous childTnxId.
    */
  @Override
   public void deletePreviousCrossReferences() throws GTPException
   {
      // Runs up to two statements on one pooled connection: the delete of
      // SQL_DELETE_CROSS_REFERENCE_TNX, then an update of type 01 links chosen by prod_stat_code.
      Connection con = null;
      PreparedStatement preparedStmt = null;
      // The builder is reused for the update text; setLength(0) empties it before the branch
      // appends to it.
      StringBuilder statement = null;

      try
      {
         con = PoolBrokerService.getConnection();

         statement = new StringBuilder();
         preparedStmt = con.prepareStatement(SQL_DELETE_CROSS_REFERENCE_TNX);
         // Parameters 1-3 match the parent side and 4-6 the child side of the same ref, tnx and
         // product code.
         preparedStmt.setString(1, getRef_id().getValue());
         preparedStmt.setString(2, getTnx_id().getValue());
         preparedStmt.setString(3, getProduct_code().getValue());
         preparedStmt.setString(4, getRef_id().getValue());
         preparedStmt.setString(5, getTnx_id().getValue());
         preparedStmt.setString(6, getProduct_code().getValue());

         preparedStmt.executeUpdate();
         // Closed right away because the variable is reused for the update below.
         preparedStmt.close();

         statement.setLength(0);
         // For status codes 08, 32, 06 and 82, type 01 links where this transaction is the parent
         // get CHILD_TNX_ID set to this tnx id; for 34 no update runs; for any other code,
         // including null, type 01 links on either side have CHILD_TNX_ID cleared to null.
         if("08".equals(getProd_stat_code().getValue())
            || "32".equals(getProd_stat_code().getValue())
            || "06".equals(getProd_stat_code().getValue())
            || "82".equals(getProd_stat_code().getValue())
           ){
        
            // Cancel
            statement.append("update ")
               .append("GTP_PRODUCT_CROSS_REF_TNX")
               .append(" set CHILD_TNX_ID=? ")
               .append(" where ")
               .append(" (ref_id = ? and tnx_id = ? and product_code = ?) ")
               .append("and type_code ='")
               .append("01")
               .append("'");
         
            preparedStmt = con.prepareStatement(statement.toString());
            // The first placeholder is the new CHILD_TNX_ID value, so tnx id is bound twice: once
            // as that value and once in the where clause.
            preparedStmt.setString(1, getTnx_id().getValue());
            preparedStmt.setString(2, getRef_id().getValue());
            preparedStmt.setString(3, getTnx_id().getValue());         
            preparedStmt.setString(4, getProduct_code().getValue());
            
            preparedStmt.executeUpdate();
            preparedStmt.close();
         }
         else if(!"34".equals(getProd_stat_code().getValue())){
         // Mirrors the delete's parent-or-child condition but keeps the type 01 rows and only
         // blanks their child transaction id.
         statement.append("update ").append("GTP_PRODUCT_CROSS_REF_TNX").append(" set CHILD_TNX_ID=null ").append(" where ")
            .append(" ((ref_id = ? and tnx_id = ? and product_code = ?) ")
            .append(" or (child_ref_id = ? and child_tnx_id = ? and child_product_code = ?)) ")
            .append("and type_code ='").append("01").append("'");

         preparedStmt = con.prepareStatement(statement.toString());
         preparedStmt.setString(1, getRef_id().getValue());
         preparedStmt.setString(2, getTnx_id().getValue());
         preparedStmt.setString(3, getProduct_code().getValue());
         preparedStmt.setString(4, getRef_id().getValue());
         preparedStmt.setString(5, getTnx_id().getValue());
         preparedStmt.setString(6, getProduct_code().getValue());

         preparedStmt.executeUpdate();
         preparedStmt.close();
         }
         // Every statement has been closed by now; nulling the reference stops the finally block
         // from closing one a second time.
         preparedStmt = null;
      }
      catch (Exception e)
      {
         // Any failure, SQL or otherwise, becomes one GTPException carrying the cause; the
         // connection is still released by the finally block.
         throw new GTPException("unable to delete Previous CrossReferences", e);
      }
      finally
      {
         // Reached with a statement still set only when an exception left it open; close and
         // release errors are logged so they do not hide the original exception.
         if (preparedStmt != null)
         {
            try
            {
               preparedStmt.close();
            }
            catch (final Exception ee)
            {
               LOG.error("Ignoring the exception", ee);
            }
         }
         try
         {
            PoolBrokerService.releaseConnection(con);
         }
         catch (final Exception ee)
         {
            LOG.error("Ignoring the exception", ee);
         }
      }
   }

   /**
    * Takes the parsed objects keyed by class name and places each in its slot by role or type
    * code, stamping the guarantee's branch and ref on banks and narratives and its ref, branch and
    * company on licence links.
    */
   public void fillFileWith(final Map bulkObjects) throws GTPException
   {

      final List guaranteeReceivedSet;
      // When no guarantee was parsed, the current one is kept; if several were parsed, only the
      // first is used.
      if ((guaranteeReceivedSet = (List) bulkObjects.get(GuaranteeReceived.class.getName())) != null)
      {
         setGuaranteeReceived((GuaranteeReceived) guaranteeReceivedSet.iterator().next());
      }
      // Set again because setGuaranteeReceived may have swapped in a record whose values differ.
      getProduct_code().setValue("BR");

      // A bank list is expected here: there is no null check, unlike the guarantee and licence
      // lists.
      List bankSet = (List) bulkObjects.get(Bank.class.getName());
      Iterator iteratorBank = bankSet.iterator();
      for (int i = 0; i < bankSet.size(); i++)
      {
         Bank tmpBank = new Bank();
         tmpBank = (Bank) iteratorBank.next();
         // Banks take the branch and ref of the guarantee placed above, so the guarantee must be
         // routed first.
         tmpBank.setBrch_code(guaranteeReceived.getBrch_code());
         tmpBank.setRef_id(guaranteeReceived.getRef_id());

         // A bank whose role is none of 01, 10, 02, 09 is dropped; if two banks share a role, the
         // later one in the list wins.
         if ("01".equals(tmpBank.getRole_code().getValue()))
         {
            this.issuing_bank = tmpBank;
         }
         else if ("10".equals(tmpBank.getRole_code().getValue()))
         {
            this.confirming_bank = tmpBank;
         }

         else if ("02".equals(tmpBank.getRole_code().getValue()))
         {
            this.advising_bank = tmpBank;
         }
         else if ("09".equals(tmpBank.getRole_code().getValue()))
         {
            this.recipient_bank = tmpBank;
         }

      }
      // Parsed licence links are appended to the existing list, not swapped in.
      if (bulkObjects.containsKey(ProductLicenseLink.class.getName()))
      {
         Iterator itr = ((List) bulkObjects.get(ProductLicenseLink.class.getName())).iterator();
         while (itr.hasNext())
         {
            ProductLicenseLink lsLink = (ProductLicenseLink) itr.next();
            lsLink.setRef_id(getGuaranteeReceived().getRef_id());
            lsLink.setBrch_code(getGuaranteeReceived().getBrch_code());
            lsLink.setCompany_id(getGuaranteeReceived().getCompany_id());
            getListOfLicenses().add(lsLink);
         }

      }

      // A narrative list is expected here as well; each one is routed by type code, unknown types
      // are ignored and for duplicates the last wins.
      List narrativeSet = (List) bulkObjects.get(Narrative.class.getName());
      Iterator iteNarrative = narrativeSet.iterator();
      while (iteNarrative.hasNext())
      {
         Narrative tmpNarrative = new Narrative();
         tmpNarrative = (Narrative) iteNarrative.next();
         tmpNarrative.setBrch_code(guaranteeReceived.getBrch_code());
         tmpNarrative.setRef_id(guaranteeReceived.getRef_id());
         if ("03".equals(tmpNarrative.getType_code().getValue()))
         {
            this.narrative_additional_instructions = tmpNarrative;
         }
         else if ("11".equals(tmpNarrative.getType_code().getValue()))
         {
            this.bo_comment = tmpNarrative;
         }
         else if ("12".equals(tmpNarrative.getType_code().getValue()))
         {
            this.free_format_text = tmpNarrative;
         }
         else if ("13".equals(tmpNarrative.getType_code().getValue()))
         {
            this.amd_details = tmpNarrative;
         }
         else if ("20".equals(tmpNarrative.getType_code().getValue()))
         {
            this.return_comments = tmpNarrative;
         }
         else if ("18".equals(tmpNarrative.getType_code().getValue()))
         {
            // A type 18 narrative holds the guarantee document as markup; besides storing it, this
            // branch builds the XSL-FO narrative from it.
            this.bg_document = tmpNarrative;
            String stringToTrim = this.bg_document.getText().getValue();
            if (stringToTrim != null){
               StringBuilder trimmedString = new StringBuilder();
               // Drops every carriage return and line feed; for example "<p>a\r\nb</p>" becomes
               // "<p>ab</p>", and the stripped text replaces the stored value.
               for (int counter = 0; counter < stringToTrim.length(); counter++)
               {
                  char character = stringToTrim.charAt(counter);
                  if (character != '\n' && character != '\r')
                  {
                     trimmedString.append(character);
                  }
               }
               this.bg_document.getText().setValue(trimmedString.toString());
            	// JTidy turns the possibly loose HTML into a well-formed DOM that the XSLT step
            	// can read.
            	Tidy tidy = new Tidy();
            	// Make sure input stream is xhtml. If we dont do it any output stream gives malformed document.
            	java.io.ByteArrayInputStream bais = new ByteArrayInputStream(this.bg_document.getText().getValue().getBytes());
            	org.w3c.dom.Document xhtmlDoc = tidy.parseDOM(bais, null);
            	OutputFormat outputFormat = new OutputFormat(xhtmlDoc);
            	ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            	XMLSerializer serializer = new XMLSerializer(outputStream, outputFormat);
            	try
            	{
            		serializer.asDOMSerializer();
            		serializer.serialize(xhtmlDoc);
            	}
            	catch (IOException ioe)
            	{
            		throw new GTPException(ioe);
            	}
            	// The stylesheet named by the STYLESHEET_XHTML_TO_XSLFO alias converts the tidied
            	// XHTML into an XSL-FO DOM.
            	Document xslFoDoc = xml2FO(xhtmlDoc, URLAliasesResourceProvider.resolveURL(URLAliasesResourceProvider.STYLESHEET_XHTML_TO_XSLFO));
            	outputFormat = new OutputFormat(xslFoDoc);
            	outputStream = new ByteArrayOutputStream();
            	// The FO DOM is serialised into a fresh stream; that text is what ends up in the
            	// xsl_fo narrative.
            	serializer = new XMLSerializer(outputStream, outputFormat);
            	try
            	{
            		serializer.asDOMSerializer();
            		serializer.serialize(xslFoDoc);
            	}
            	catch (IOException ioe)
            	{
            		throw new GTPException(ioe);
            	}
            	// Type 19 marks the generated narrative and matches the code retrieveFileFromTnx
            	// uses to read it back; it takes ref, company and branch from the document
            	// narrative.
            	this.xsl_fo.getType_code().setValue("19");
            	this.xsl_fo.setRef_id(this.bg_document.getRef_id());
            	this.xsl_fo.setCompany_id(this.bg_document.getCompany_id());
            	this.xsl_fo.setBrch_code(this.bg_document.getBrch_code());
            	this.xsl_fo.getText().setValue(outputStream.toString());
            }
         }

      }
      // The superclass fills its shared fields from the same map only after all BR-specific parts
      // are in place.
      super.fillFileWith(bulkObjects);

   }

   /**
    * Retrieves the advising bank.
    * @return the advising bank.
    */
   public Bank getAdvising_bank()
   {
      return this.advising_bank;
   }

   /**
    * @return the amd_details
    */
   public Narrative getAmd_details()
   {
      return this.amd_details;
   }

   /**
    * @return the bg_document
    */
   public Narrative getBg_document()
   {
      return this.bg_document;
   }

   /**
    * @return the bo_comment
    */
   public Narrative getBo_comment()
   {
      return this.bo_comment;
   }

   /**
    * Retrieves the confirming bank
    * @return the confirming bank
    */
   public Bank getConfirming_bank()
   {
      return this.confirming_bank;
   }

   /**
    * @return the free_format_text
    */
   public Narrative getFree_format_text()
   {
      return this.free_format_text;
   }

   /**
    * Retrieves the guaranteeReceived
    * @return the guaranteeReceived
    */
   public GuaranteeReceived getGuaranteeReceived()
   {
      return this.guaranteeReceived;
   }

   /**
    * Retrieves the guarantee's issue date
    * @return the guarantee's issue date
    */
   public DateField getIss_date()
   {
      return getGuaranteeReceived().getIss_date();
   }

   /**
    * Retrieves the issuing bank.
    * @return the issuing business bank.
    */
   public Bank getIssuing_bank()
   {
      return this.issuing_bank;
   }

   /**
    * @return the listOfLicenses
    */
   public List<ProductLicenseLink> getListOfLicenses()
   {
      return this.listOfLicenses;
   }

   /*
    * (non-Javadoc)
    * @see
    * com.oblatro.portal.product.util.TransactionProductFile#getMain_bank()
    */
   public Bank getMain_bank()
   {
      // The advising bank (role 02) is the main bank, which is why getMain_bank_role_code returns
      // 02 and setMain_bank replaces the advising bank.
      return this.advising_bank;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.product.util.TransactionProductFile#
    * getMain_bank_role_code()
    */
   public String getMain_bank_role_code()
   {
      return "02";
   }

   /**
    * Retrieves the narrative_additional_instructions
    * @return the narrative_additional_instructions
    */
   public Narrative getNarrative_additional_instructions()
   {
      return this.narrative_additional_instructions;
   }

   /**
    * Retrieves the recipient bank.
    * @return the recipient business bank.
    */
   public Bank getRecipient_bank()
   {
      return this.recipient_bank;
   }

   /*
    * (non-Javadoc)
    * @see
    * com.oblatro.portal.product.util.TransactionProductFile#getReturn_comments()
    */
   public Narrative getReturn_comments()
   {
      return this.return_comments;
   }

   /*
    * (non-Javadoc)
    * @see
    * com.oblatro.portal.product.util.TransactionProductFile#getTransactionProduct
    * ()
    */
   public TransactionProduct getTransactionProduct()
   {
      return getGuaranteeReceived();
   }

   /**
    * @return the xsl_fo
    */
   public Narrative getXsl_fo()
   {
      return this.xsl_fo;
   }

   /**
    * Loads every component of the stored transaction by ref and tnx id, using the same role and
    * narrative type codes that fillFileWith routes on.
    */
   public void retrieveFileFromTnx(final String refId, final String tnxId) throws GTPException
   {

      this.guaranteeReceived.retrieveFromTnx(refId, tnxId);
      Bank tempBank = new Bank();
      tempBank.retrieveBankFromProductTnx(refId, tnxId, "09");
      this.recipient_bank.retrieveBankFromProductTnx(refId, tnxId, "09");
      this.issuing_bank.retrieveBankFromProductTnx(refId, tnxId, "01");
      this.confirming_bank.retrieveBankFromProductTnx(refId, tnxId, "10");
      this.advising_bank.retrieveBankFromProductTnx(refId, tnxId, "02");
      this.narrative_additional_instructions.retrieveNarrativeFromTnx(refId, tnxId, "03");
      this.bo_comment.retrieveNarrativeFromTnx(refId, tnxId, "11");
      this.free_format_text.retrieveNarrativeFromTnx(refId, tnxId, "12");
      this.amd_details.retrieveNarrativeFromTnx(refId, tnxId, "13");
      this.bg_document.retrieveNarrativeFromTnx(refId, tnxId, "18");
      this.xsl_fo.retrieveNarrativeFromTnx(refId, tnxId, "19");
      this.return_comments.retrieveNarrativeFromTnx(refId, tnxId, "20");
      // Each entry is a list holding the ref id, the tnx id and the licence ref id, in that order,
      // used to load one licence link.
      final List references = Utils.getLinkedLicenses(refId, tnxId);
      Iterator itr = references.iterator();
      while (itr.hasNext())
      {
         List ref = (List) itr.next();
         String ref_id = (String) ref.get(0);
         String tnx_id = (String) ref.get(1);
         String ls_ref_id = (String) ref.get(2);
         ProductLicenseLink lsLink = new ProductLicenseLink();
         lsLink.retrieveFromDB(ref_id, tnx_id, ls_ref_id);
         // Loaded links are appended, so calling this on a file that already holds links keeps
         // them too.
         getListOfLicenses().add(lsLink);
      }
      // The superclass loads its shared part last, after the BR components.
      super.retrieveFileFromTnx(refId, tnxId);
   }

   /**
    * Saves the superclass part first, then copies its tnx and company ids onto the child records
    * so they are stored under the same transaction.
    */
   public void save() throws GTPException
   {
      super.save();

      final ReferenceIdField refId = getRef_id();
      final TransactionIdField tnxId = getTnx_id();
      final StringField brchCode = getBrch_code();
      final IdField companyId = getCompany_id();

      // Banks and narratives get the tnx id here; the banks also get the company id, and banks and
      // most narratives take ref and branch earlier from fillFileWith.
      this.recipient_bank.setTnx_id(tnxId);
      this.issuing_bank.setTnx_id(tnxId);
      this.confirming_bank.setTnx_id(tnxId);
      this.advising_bank.setTnx_id(tnxId);
      this.recipient_bank.setCompany_id(companyId);
      this.issuing_bank.setCompany_id(companyId);
      this.confirming_bank.setCompany_id(companyId);
      this.advising_bank.setCompany_id(companyId);
      this.narrative_additional_instructions.setTnx_id(tnxId);
      this.bo_comment.setTnx_id(tnxId);
      this.free_format_text.setTnx_id(tnxId);
      this.amd_details.setTnx_id(tnxId);
      this.bg_document.setTnx_id(tnxId);
      this.xsl_fo.setTnx_id(tnxId);
      this.return_comments.setTnx_id(tnxId);
      // Return comments also get ref, branch and company here; fillFileWith sets ref and branch only
      // on banks and the other narratives.
      this.return_comments.setRef_id(refId);
      this.return_comments.setBrch_code(brchCode);
      this.return_comments.setCompany_id(companyId);

      // Each component is written after its keys are set; the written order is guarantee, banks,
      // narratives, then licences.
      this.guaranteeReceived.saveIntoDB();
      this.recipient_bank.saveIntoDB();
      this.issuing_bank.saveIntoDB();
      this.confirming_bank.saveIntoDB();
      this.advising_bank.saveIntoDB();
      this.narrative_additional_instructions.saveIntoDB();
      this.bo_comment.saveIntoDB();
      this.free_format_text.saveIntoDB();
      this.amd_details.saveIntoDB();
      this.bg_document.saveIntoDB();
      this.xsl_fo.saveIntoDB();
      this.return_comments.saveIntoDB();
      // Removes the stored links for this ref and tnx so the loop below writes the current list in
      // their place, with no old rows left over.
      deleteLicensesFromList(getRef_id().getValue(), getTnx_id().getValue());

      Iterator ite = getListOfLicenses().iterator();
      while (ite.hasNext())
      {
         ProductLicenseLink lsLink = (ProductLicenseLink) ite.next();
         // Licence links take their tnx id from the guarantee record, and their ref and company
         // from the file.
         lsLink.setTnx_id(getGuaranteeReceived().getTnx_id());
         lsLink.setRef_id(refId);
         lsLink.setCompany_id(companyId);
         lsLink.saveIntoDB();
      }

   }

   /**
    * Sets the advising_bank
    * @param newAdvising_bank
    */
   public void setAdvising_bank(final Bank newAdvising_bank)
   {
      this.advising_bank = newAdvising_bank;
   }

   /**
    * @param narrative
    *           the amd_details to set
    */
   public void setAmd_details(final Narrative narrative)
   {
      this.amd_details = narrative;
   }

   /**
    * @param narrative
    *           the bg_document to set
    */
   public void setBg_document(final Narrative narrative)
   {
      this.bg_document = narrative;
   }

   /**
    * @param narrative
    *           the bo_comment to set
    */
   public void setBo_comment(final Narrative narrative)
   {
      this.bo_comment = narrative;
   }

   /**
    * Sets the confirming_bank
    * @param newConfirming_bank
    *           the confirming_bank to set
    */
   public void setConfirming_bank(final Bank newConfirming_bank)
   {
      this.confirming_bank = newConfirming_bank;
   }

   /**
    * @param narrative
    *           the free_format_text to set
    */
   public void setFree_format_text(final Narrative narrative)
   {
      this.free_format_text = narrative;
   }

   /**
    * Sets the guaranteeReceived
    * @param newGuaranteeReceived
    *           the guaranteeReceived to set
    */
   public final void setGuaranteeReceived(final GuaranteeReceived newGuaranteeReceived)
   {
      this.guaranteeReceived = newGuaranteeReceived;
   }

   /**
    * Sets the issuing_bank
    * @param newIssuing_bank
    *           the issuing_bank to set
    */
   public void setIssuing_bank(final Bank newIssuing_bank)
   {
      this.issuing_bank = newIssuing_bank;
   }

   /**
    * @param listOfLicenses
    *           the listOfLicenses to set
    */
   public void setListOfLicenses(final List<ProductLicenseLink> listOfLicenses)
   {
      this.listOfLicenses = listOfLicenses;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.product.util.TransactionProductFile#setMain_bank(com
    * .oblatro.portal.product.common.Bank)
    */
   public void setMain_bank(final Bank bank)
   {
      // Shares the advising bank slot, so setMain_bank and setAdvising_bank overwrite the same
      // field.
      this.advising_bank = bank;
   }

   /**
    * Sets the narrative_additional_instructions
    * @param newNarrative_additional_instructions
    *           the narrative_additional_instructions to set
    */
   public void setNarrative_additional_instructions(final Narrative newNarrative_additional_instructions)
   {
      this.narrative_additional_instructions = newNarrative_additional_instructions;
   }

   /**
    * Sets the recipient_bank
    * @param recipientBanks
    *           the recipient_bank to set
    */
   public void setRecipient_banks(final Bank recipientBanks)
   {
      this.recipient_bank = recipientBanks;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.product.util.TransactionProductFile#
    * setReturn_comments
    * (com.oblatro.portal.product.common.Narrative)
    */
   public void setReturn_comments(final Narrative return_comments)
   {
      this.return_comments = return_comments;
   }
   
   /*
    * (non-Javadoc)
    * @see
    * com.oblatro.portal.product.util.TransactionProductFile#setTransactionProduct
    * ()
    */
   public void setTransactionProduct(final TransactionProduct transactionProduct)
   {
      // The cast needs a GuaranteeReceived; any other TransactionProduct throws
      // ClassCastException.
      setGuaranteeReceived((GuaranteeReceived) transactionProduct);
   }

   /**
    * @param narrative
    *           the xsl_fo to set
    */
   public void setXsl_fo(final Narrative narrative)
   {
      this.xsl_fo = narrative;
   }

   /**
    * Method overriding because we need to keep Issuing and Recipient bank in sync.
    * @param data
    * @param mode
    * @param tnxTypeCode
    * @return
    * @throws GTPException
    */
   public GTPAuthorisation signProductFile(final RunData data, final String mode, final String tnxTypeCode) throws GTPException
   {
      // The superclass decides the authorisation; this method only adds a step when it succeeds.
      GTPAuthorisation authorised = super.signProductFile(data, mode, tnxTypeCode);
      // When the issuing bank type code equals the business code value of N028_DIRECT, the issuing
      // bank is completed with the recipient bank's data, so the two stay alike after signing.
      if(authorised.isAuthorised() && BusinessCodesResourceProvider.getValueOfBusinessCode("N028_DIRECT").equals(getGuaranteeReceived().getIssuing_bank_type_code().getValue()))
      {
         this.getIssuing_bank().completeWith(this.getRecipient_bank());
      }
      return authorised;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.product.util.TransactionProductFile#toXML
    * (java.lang.String)
    */
   public String toXML(final String language)
   {
      // Builds the record by hand inside a br_tnx_record root: guarantee fields first, then each
      // bank and narrative in its own tag.
      StringBuilder xmlString = new StringBuilder();
      xmlString.append("<?xml version=\"1.0\"?>");
      xmlString.append("<br_tnx_record>");

      xmlString.append(this.guaranteeReceived.toXML(language));
      xmlString.append("<recipient_bank>").append(this.recipient_bank.toXML(language)).append("</recipient_bank>");
      xmlString.append("<issuing_bank>").append(this.issuing_bank.toXML(language)).append("</issuing_bank>");
      xmlString.append("<confirming_bank>").append(this.confirming_bank.toXML(language)).append("</confirming_bank>");
      xmlString.append("<advising_bank>").append(this.advising_bank.toXML(language)).append("</advising_bank>");
      xmlString.append("<narrative_additional_instructions>").append(this.narrative_additional_instructions.toXML(language)).append(
         "</narrative_additional_instructions>");
      xmlString.append("<bo_comment>").append(this.bo_comment.toXML(language)).append("</bo_comment>");
      xmlString.append("<free_format_text>").append(this.free_format_text.toXML(language)).append("</free_format_text>");
      xmlString.append("<amd_details>").append(this.amd_details.toXML(language)).append("</amd_details>");
      // The generated XSL-FO narrative is not written out; only the source document narrative is.
      xmlString.append("<bg_document>").append(this.bg_document.toXML(language)).append("</bg_document>");
      xmlString.append("<return_comments>").append(this.return_comments.toXML(language)).append("</return_comments>");
      // Each licence link is exported inside its own license tag; an empty list still gives an
      // empty linked_licenses element.
      xmlString.append("<linked_licenses>");
      Iterator ite = getListOfLicenses().iterator();
      while (ite.hasNext())
      {
         xmlString.append("<license>");
         xmlString.append(((ProductLicenseLink) ite.next()).toExportedXML());
         xmlString.append("</license>");
      }
      xmlString.append("</linked_licenses>");
      // The superclass XML goes last, inside the root element, so the element order is fixed for
      // readers of this record.
      xmlString.append(super.toXML(language));
      xmlString.append("</br_tnx_record>");
      return xmlString.toString();
   }

   /*
    * (non-Javadoc)
    * @see
    * com.oblatro.portal.product.util.TransactionProductFile#validate()
    */
   public void validate() throws GTPBusinessValidationException
   {
      // The generic BR validator runs first; if it throws GTPBusinessValidationException, the
      // BR-specific service below is not called.
      NCTransactionProductFileValidatorService nonCustServiceImpl = NCTransactionFileValidatorFactory.getNCProductValidatorInstance("BR");
      nonCustServiceImpl.validate(this);
      BRValidatorService brValidatorService = (BRValidatorService) TurbineServices.getInstance().getService("BRValidatorService");
      brValidatorService.validate(this);
   }

   /*
    * (non-Javadoc)
    * @see
    * com.oblatro.portal.product.util.TransactionProductFile#validateContext(java
    * .util.Map)
    */
   public void validateContext(final Map<String, Object> context) throws GTPBusinessValidationException
   {
      // Same two-stage order as validate, with the caller's context map passed to both validators.
      NCTransactionProductFileValidatorService nonCustServiceImpl = NCTransactionFileValidatorFactory.getNCProductValidatorInstance("BR");
      nonCustServiceImpl.validateContext(this, context);
      BRValidatorService brValidatorService = (BRValidatorService) TurbineServices.getInstance().getService("BRValidatorService");
      brValidatorService.validateContext(this, context);
   }
}
