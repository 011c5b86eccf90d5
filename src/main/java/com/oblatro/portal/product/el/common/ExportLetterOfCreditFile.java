package com.oblatro.portal.product.el.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.Document;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.MasterDocument;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.ls.common.MasterProductLicenseLink;
import com.oblatro.portal.product.ls.common.ProductLicenseLink;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.validator.ELValidatorService;
import com.oblatro.portal.product.validator.NCTransactionFileValidatorFactory;
import com.oblatro.portal.product.validator.NCTransactionProductFileValidatorService;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExportLetterOfCreditFile extends TransactionProductFile
{
   private final static Logger LOG = LoggerFactory
         .getLogger(ExportLetterOfCreditFile.class);
   
   private ExportLetterOfCredit exportLetterOfCredit = new ExportLetterOfCredit();
   private Bank issuing_bank = new Bank();
   private Bank advising_bank = new Bank();
   private Bank credit_available_with_bank = new Bank();
   private Bank drawee_details_bank = new Bank();
   private Bank advise_thru_bank = new Bank();
   private Bank requested_confirmation_party = new Bank();
   private Bank first_advising_bank = new Bank();
   private List<ProductLicenseLink> listOfLicenses = new ArrayList<ProductLicenseLink>();
   
   private Narrative narrative_goods = new Narrative();
   private Narrative narrative_documents_required = new Narrative();
   private Narrative narrative_additional_instructions = new Narrative();
   private Narrative narrative_special_beneficiary = new Narrative();
   private Narrative narrative_special_recvbank = new Narrative();
   private Narrative narrative_charges = new Narrative();
   private Narrative narrative_additional_amount = new Narrative();
   private Narrative narrative_payment_instructions = new Narrative();
   private Narrative narrative_period_presentation = new Narrative();
   private Narrative narrative_shipment_period = new Narrative();
   private Narrative narrative_sender_to_receiver = new Narrative();
   private Narrative narrative_full_details = new Narrative();

   private Narrative bo_comment = new Narrative();
   
   private Narrative free_format_text = new Narrative();
   private Narrative amd_details = new Narrative();
   private Narrative return_comments = new Narrative();
   
   private ArrayList listOfDocuments = new ArrayList();
   
   private Narrative narrative_amend_charges_other = new Narrative();
   private Narrative narrative_legacy_partial_shipment = new Narrative();
   private Narrative narrative_legacy_tran_shipment = new Narrative();;
   private Narrative narrative_legacy_period_of_presentation = new Narrative();
   private Narrative narrative_legacy_max_credit_amount = new Narrative();
   
   private Narrative narrative_goods_master = new Narrative();
   private Narrative narrative_documents_master = new Narrative();
   private Narrative narrative_additional_instructions_master = new Narrative();
   private Narrative narrative_special_beneficiary_master = new Narrative();
   private Narrative narrative_special_recvbank_master = new Narrative();
   
   public ExportLetterOfCreditFile()
   {
      super();
      getProduct_code().setValue("EL");
   }

   public ExportLetterOfCreditFile(MasterExportLetterOfCreditFile masterFile)
         throws GTPException
   {
      this();
      
      this.exportLetterOfCredit = new ExportLetterOfCredit(masterFile.getExportLetterOfCredit());
      this.issuing_bank = new Bank(masterFile.getIssuing_bank());
      this.advising_bank = new Bank(masterFile.getAdvising_bank());
      this.credit_available_with_bank = new Bank(masterFile.getCredit_available_with_bank());
      this.drawee_details_bank = new Bank(masterFile.getDrawee_details_bank());
      this.advise_thru_bank = new Bank(masterFile.getAdvise_thru_bank());
      this.first_advising_bank = new Bank(masterFile.getFirst_advising_bank());
      
      this.narrative_additional_amount = new Narrative(masterFile.getNarrative_additional_amount());
      this.narrative_additional_instructions = new Narrative(masterFile.getNarrative_additional_instructions());
      this.narrative_charges = new Narrative(masterFile.getNarrative_charges());
      this.narrative_documents_required = new Narrative(masterFile.getNarrative_documents_required());
      this.narrative_goods = new Narrative(masterFile.getNarrative_goods());
      this.narrative_payment_instructions = new Narrative(masterFile.getNarrative_payment_instructions());
      this.narrative_period_presentation = new Narrative(masterFile.getNarrative_period_presentation());
      this.narrative_sender_to_receiver = new Narrative(masterFile.getNarrative_sender_to_receiver());
      this.narrative_shipment_period = new Narrative(masterFile.getNarrative_shipment_period());
      this.narrative_full_details = new Narrative (masterFile.getNarrative_full_details());
      this.bo_comment = new Narrative();
      this.free_format_text = new Narrative();
      this.amd_details = new Narrative();
      
      if (DefaultResourceProvider.isSwift2018Enabled())
      {
	      this.requested_confirmation_party = new Bank(masterFile.getRequested_confirmation_party());
	      this.narrative_special_beneficiary = new Narrative(masterFile.getNarrative_special_beneficiary());
	      this.narrative_special_recvbank = new Narrative(masterFile.getNarrative_special_recvbank());
	      this.narrative_amend_charges_other = new Narrative(masterFile.getNarrative_amend_charges_other());
	      this.narrative_legacy_partial_shipment = new Narrative(masterFile.getNarrative_legacy_partial_shipment());
	      this.narrative_legacy_tran_shipment = new Narrative(masterFile.getNarrative_legacy_tran_shipment());
	      this.narrative_legacy_period_of_presentation = new Narrative(masterFile.getNarrative_legacy_period_of_presentation());
	      this.narrative_legacy_max_credit_amount = new Narrative(masterFile.getNarrative_legacy_max_credit_amount());
      }
      
      Iterator ite = masterFile.getListOfDocuments().iterator();
      while(ite.hasNext())
      {
         listOfDocuments.add(new Document((MasterDocument) ite.next()));
      }      
      
      Iterator ite1 = masterFile.getListOfCharges().iterator();
      while (ite1.hasNext())
      {
         MasterCharge masterCharge = (MasterCharge) ite1.next();
         
         getListOfCharges().add(new Charge(masterCharge));
      }
      
      Iterator ite2 = masterFile.getListOfLicenses().iterator();
      while (ite2.hasNext())
      {
         ProductLicenseLink lsLink = new ProductLicenseLink((MasterProductLicenseLink) ite2.next());
         getListOfLicenses().add(lsLink);
      } 
      
   }

   public ExportLetterOfCreditFile(String xmlString, String language)
         throws GTPException
   {
	  this();
      Map bulkObjects;
      try
      {
		 bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources
		       .getResource(URLAliasesResourceProvider.STYLESHEET_EL_SAVE_URL), language);
      }
      catch (IOException ioe)
      {
         throw new GTPException(ioe);
      }
      fillFileWith(bulkObjects);
      retrieveListOfValidationSteps(getRef_id().getValue(), getTnx_id()
            .getValue());
   }
   

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.oblatro.portal.product.util.TransactionProductFile#accept(com.oblatro
    * .portal.product.util.FileVisitor)
    */
   public void accept(FileVisitor visitor)
   {
      visitor.visit(this);
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.product.util.TransactionProductFile#delete()
    */
   public void delete() throws GTPException
   {
      exportLetterOfCredit.deletePrevious();
      issuing_bank.deletePrevious();
      advising_bank.deletePrevious();
      credit_available_with_bank.deletePrevious();
      drawee_details_bank.deletePrevious();
      advise_thru_bank.deletePrevious();
      first_advising_bank.deletePrevious();

      narrative_additional_amount.deletePrevious();
      narrative_additional_instructions.deletePrevious();
      
      if (DefaultResourceProvider.isSwift2018Enabled()) 
	  {
	    requested_confirmation_party.deletePrevious();
	    narrative_special_beneficiary.deletePrevious();
	    narrative_special_recvbank.deletePrevious();
	    narrative_amend_charges_other.deletePrevious();
	    narrative_legacy_partial_shipment.deletePrevious();
	    narrative_legacy_tran_shipment.deletePrevious();
	    narrative_legacy_period_of_presentation.deletePrevious();
	    narrative_legacy_max_credit_amount.deletePrevious();
	  }
    
      
      narrative_charges.deletePrevious();
      narrative_documents_required.deletePrevious();
      narrative_goods.deletePrevious();
      narrative_payment_instructions.deletePrevious();
      narrative_period_presentation.deletePrevious();
      narrative_sender_to_receiver.deletePrevious();
      narrative_shipment_period.deletePrevious();
      narrative_full_details.deletePrevious();

      bo_comment.deletePrevious();
      free_format_text.deletePrevious();
      amd_details.deletePrevious();
      return_comments.deletePrevious();
      
      Iterator ite = getListOfLicenses().iterator();
      while (ite.hasNext())
      {
         ProductLicenseLink lsLink = (ProductLicenseLink) ite.next();
         lsLink.deletePrevious();
      }


      super.delete();
   }
  
   /**
    * Delete all Cross Reference from previous transaction (Utility Method)<br /> 
    *
    * @throws GTPException generic portal exception
    */
   public void deletePreviousCrossReferences() throws GTPException{
		Connection con = null;
	    PreparedStatement preparedStmt = null;
	    StringBuilder statement = null;
	    try
	    {
	         con = PoolBrokerService.getConnection();
	         statement = new StringBuilder();
	         statement.append("delete from ").append(
	         		"GTP_PRODUCT_CROSS_REF_TNX").append(" where ")
	         		.append(" ((ref_id = ? and tnx_id = ? and product_code = ?) ")
	         		.append(" or (child_ref_id = ? and child_tnx_id = ? and child_product_code = ?)) ")
                    .append("and type_code !='")
                    .append("01")
                    .append("'");
	         preparedStmt = con.prepareStatement(statement.toString());
	         preparedStmt.setString(1, this.getRef_id().getValue());
	         preparedStmt.setString(2, this.getTnx_id().getValue());
	         preparedStmt.setString(3, this.getProduct_code().getValue());
	         preparedStmt.setString(4, this.getRef_id().getValue());
	         preparedStmt.setString(5, this.getTnx_id().getValue());
	         preparedStmt.setString(6, this.getProduct_code().getValue());
	         preparedStmt.executeUpdate();
	         preparedStmt.close();
	         statement.setLength(0);
	         
	         // Linked cross references lose their child transaction, except for the statuses below
	         if((!"08".equals(this.getProd_stat_code().getValue())
	               && !"32".equals(this.getProd_stat_code().getValue())
	             || !"03".equals(this.getTnx_type_code().getValue())
	             || !"03".equals(this.getSub_tnx_type_code().getValue())
	               && !"01".equals(this.getSub_tnx_type_code().getValue())
	               && !"02".equals(this.getSub_tnx_type_code().getValue()))
	           && (!"15".equals(this.getTnx_type_code().getValue())
	             || !"06".equals(this.getProd_stat_code().getValue())
	               && !"82".equals(this.getProd_stat_code().getValue()))
	           && (!"07".equals(this.getProd_stat_code().getValue())
	             || !"18".equals(this.getSub_tnx_type_code().getValue()))
	           && !"34".equals(this.getProd_stat_code().getValue()))
	         {
	         	statement.append("update ").append(
	         			"GTP_PRODUCT_CROSS_REF_TNX").append(" set CHILD_TNX_ID=null ")							 
	                    .append(" where ")
	                    .append(" ((ref_id = ? and tnx_id = ? and product_code = ?) ")
	                    .append(" or (child_ref_id = ? and child_tnx_id = ? and child_product_code = ?)) ")
	                    .append("and type_code ='")
	                    .append("01")
	                    .append("'");
	         	preparedStmt = con.prepareStatement(statement.toString());
		        preparedStmt.setString(1, this.getRef_id().getValue());
		        preparedStmt.setString(2, this.getTnx_id().getValue());
		        preparedStmt.setString(3, this.getProduct_code().getValue());
		        preparedStmt.setString(4, this.getRef_id().getValue());
		        preparedStmt.setString(5, this.getTnx_id().getValue());
		        preparedStmt.setString(6, this.getProduct_code().getValue());
		        preparedStmt.executeUpdate();
		        preparedStmt.close();
	         } else {
	            statement.append("update ").append(
	                 "GTP_PRODUCT_CROSS_REF_TNX").append(" set CHILD_TNX_ID=? ")
	                     .append(" where ")
	                     .append(" (ref_id = ? and tnx_id = ? and product_code = ?) ")
	                     .append("and type_code ='")
	                     .append("01")
                         .append("'");
                 
                   preparedStmt = con.prepareStatement(statement.toString());
                   preparedStmt.setString(1, this.getTnx_id().getValue());
                   preparedStmt.setString(2, this.getRef_id().getValue());
                   preparedStmt.setString(3, this.getTnx_id().getValue());
                   preparedStmt.setString(4, this.getProduct_code().getValue());
                   preparedStmt.executeUpdate();
                   preparedStmt.close();
	         }
	         // the statement is already closed, only the connection is left to release
	         preparedStmt = null;
	    }catch(Exception e){
	         throw new GTPException("unable to deletePreviousCrossReferences", e);
	    }
	    finally
	    {
	         Utils.closeResources(con, preparedStmt);
	    }
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see
    * com.oblatro.portal.product.util.TransactionProductFile#fillFileWith(java
    * .util.Map)
    */
   public void fillFileWith(Map bulkObjects) throws GTPException
   {
      List exportLetterOfCreditSet;
      if ((exportLetterOfCreditSet = ((List) bulkObjects
            .get("com.oblatro.portal.product.el.common.ExportLetterOfCredit"))) != null)
         exportLetterOfCredit = (ExportLetterOfCredit) exportLetterOfCreditSet
               .iterator().next();

      getProduct_code().setValue("EL");

      Iterator ite = ((List) bulkObjects
            .get("com.oblatro.portal.product.common.Bank")).iterator();
      while (ite.hasNext())
      {
         Bank tmpBank = (Bank) ite.next();
         tmpBank.setBrch_code(exportLetterOfCredit.getBrch_code());
         tmpBank.setRef_id(exportLetterOfCredit.getRef_id());
         if (tmpBank.getRole_code().getValue().equals("02"))//Advising bank
            advising_bank = tmpBank;
         else if (tmpBank.getRole_code().getValue().equals("04"))//Credit Available With Bank
            credit_available_with_bank = tmpBank;
         else if (tmpBank.getRole_code().getValue().equals("05"))//Drawee
            drawee_details_bank = tmpBank;
         else if (tmpBank.getRole_code().getValue().equals("03"))// Advising Through Bank
            advise_thru_bank = tmpBank;
         else if (tmpBank.getRole_code().getValue().equals("01")) // Issuing Bank
            issuing_bank = tmpBank;
         else if (tmpBank.getRole_code().getValue().equals("17")) // Requesting Confirmation Party
            requested_confirmation_party = tmpBank;
         else if (tmpBank.getRole_code().getValue().equals("18")) // 1st Advising Bank
            first_advising_bank = tmpBank;
      }

      if (bulkObjects.containsKey("com.oblatro.portal.product.ls.common.ProductLicenseLink"))
      {
         Iterator itr = ((List<ProductLicenseLink>) bulkObjects.get("com.oblatro.portal.product.ls.common.ProductLicenseLink")).iterator();
         while (itr.hasNext())
         {
            ProductLicenseLink lsLink = (ProductLicenseLink) itr.next();
            lsLink.setRef_id(getExportLetterOfCredit().getRef_id());
            lsLink.setBrch_code(getExportLetterOfCredit().getBrch_code());
            lsLink.setCompany_id(getExportLetterOfCredit().getCompany_id());
            getListOfLicenses().add(lsLink);
         }
      }

      Iterator ite1 = ((List) bulkObjects
            .get("com.oblatro.portal.product.common.Narrative")).iterator();
      while (ite1.hasNext())
      {
         Narrative tmpNarrative = (Narrative) ite1.next();
         tmpNarrative.setBrch_code(exportLetterOfCredit.getBrch_code());
         tmpNarrative.setRef_id(exportLetterOfCredit.getRef_id());
         if (tmpNarrative.getType_code().getValue().equals("05"))
            narrative_additional_amount = tmpNarrative;
         else if (tmpNarrative.getType_code().getValue().equals("03"))
            narrative_additional_instructions = tmpNarrative;
         else if (tmpNarrative.getType_code().getValue().equals("04"))
            narrative_charges = tmpNarrative;
         else if (tmpNarrative.getType_code().getValue().equals("02"))
            narrative_documents_required = tmpNarrative;
         else if (tmpNarrative.getType_code().getValue().equals("01"))
            narrative_goods = tmpNarrative;
         else if (tmpNarrative.getType_code().getValue().equals("06"))
            narrative_payment_instructions = tmpNarrative;
         else if (tmpNarrative.getType_code().getValue().equals("07"))
            narrative_period_presentation = tmpNarrative;
         else if (tmpNarrative.getType_code().getValue().equals("09"))
            narrative_sender_to_receiver = tmpNarrative;
         else if (tmpNarrative.getType_code().getValue().equals("08"))
            narrative_shipment_period = tmpNarrative;
         else if (tmpNarrative.getType_code().getValue().equals("10"))
            narrative_full_details = tmpNarrative;        
        else if (tmpNarrative.getType_code().getValue().equals("11"))
            bo_comment = tmpNarrative;
         else if (tmpNarrative.getType_code().getValue().equals("12"))
            free_format_text = tmpNarrative;
         else if ("13".equals(tmpNarrative.getType_code().getValue()))
            amd_details = tmpNarrative;
         else if ("20".equals(tmpNarrative.getType_code().getValue()))
             return_comments = tmpNarrative;
         else if (tmpNarrative.getType_code().getValue().equals("40"))
              narrative_special_beneficiary = tmpNarrative;
         else if (tmpNarrative.getType_code().getValue().equals("41"))
              narrative_special_recvbank = tmpNarrative;
         else if ("42".equals(tmpNarrative.getType_code().getValue()))
             narrative_amend_charges_other = tmpNarrative;
         else if ("43".equals(tmpNarrative.getType_code().getValue()))
              narrative_legacy_partial_shipment = tmpNarrative;
         else if ("44".equals(tmpNarrative.getType_code().getValue()))
              narrative_legacy_tran_shipment = tmpNarrative;
         else if ("45".equals(tmpNarrative.getType_code().getValue()))
              narrative_legacy_period_of_presentation = tmpNarrative;
         else if ("46".equals(tmpNarrative.getType_code().getValue()))
              narrative_legacy_max_credit_amount = tmpNarrative;
         
      }
      
      if (bulkObjects.get("com.oblatro.portal.product.common.Document") != null)
      {
         Iterator ite2 = ((List) bulkObjects.get("com.oblatro.portal.product.common.Document")).iterator();
         
         while(ite2.hasNext()){
            Document tmpDocument = (Document) ite2.next();
            tmpDocument.setBrch_code(exportLetterOfCredit.getBrch_code());
            tmpDocument.setRef_id(exportLetterOfCredit.getRef_id());
            listOfDocuments.add(tmpDocument);
         }
      }

      super.fillFileWith(bulkObjects);
   }

   /**
    * @return the advise_thru_bank
    */
   public Bank getAdvise_thru_bank()
   {
      return advise_thru_bank;
   }

   /**
    * @return the advising_bank
    */
   public Bank getAdvising_bank()
   {
      return advising_bank;
   }

   /**
    * @return the amd_details
    */
   public Narrative getAmd_details()
   {
      return amd_details;
   }

   /**
    * @return the bo_comment
    */
   public Narrative getBo_comment()
   {
      return bo_comment;
   }

   /**
    * @return the credit_available_with_bank
    */
   public Bank getCredit_available_with_bank()
   {
      return credit_available_with_bank;
   }

   /**
    * @return the drawee_details_bank
    */
   public Bank getDrawee_details_bank()
   {
      return drawee_details_bank;
   }
   /**
    * 
    * @return the exportLetterOfCredit
    */
   public ExportLetterOfCredit getExportLetterOfCredit()
   {
      return exportLetterOfCredit;
   }

   /**
    * @return the free_format_text
    */
   public Narrative getFree_format_text()
   {
      return free_format_text;
   }
   
   /**
    * @return the issuing_bank
    */
   public Bank getIssuing_bank()
   {
      return issuing_bank;
   }
   
   
   /**
    * @return the first_advising_bank
    */
   public Bank getFirst_advising_bank()
   {
      return first_advising_bank;
   }
   
   /**
    * Get all linked licenses to the EL with their technical and business information.
    *
    * @param refId
    *     Transaction reference Id.
    * @param tnxId
    *     Transaction Id.
    * @return A list of different use license
    * @throws GTPException
    *     Database error
    */
   public List getLinkedLicenses(String refId, String tnxId) throws GTPException
   {
      Profiler profiler = Profiler.inst();
      profiler.start(ProductLicenseLink.class,
            "EL Linked Licenses getLinkedLicenses");
      List result = new ArrayList();

      Connection con = null;
      PreparedStatement stmt = null;
      ResultSet rset = null;

      StringBuilder query = new StringBuilder();
      query.append("select ").append("REF_ID,TNX_ID, LS_REF_ID").append(
            " from ").append(
            "GTP_PRODUCT_LS_LINK_TNX").append(
            " where REF_ID=? and TNX_ID = ?").append(" order by 3");

      try
      {
         con = PoolBrokerService.getConnection();
         stmt = con.prepareStatement(query.toString());

         stmt.setString(1, refId);
         stmt.setString(2, tnxId);

         rset = stmt.executeQuery();

         while (rset.next())
         {
            List references = new ArrayList();
            references.add(rset.getString(1));
            references.add(rset.getString(2));
            references.add(rset.getString(3));
            result.add(references);
         }
         profiler.stop(ProductLicenseLink.class,
               "EL Linked Licenses getLinkedLicenses");
         profiler.print(ProductLicenseLink.class,
               "EL Linked Licenses getLinkedLicenses", "retrieve ref_id="
                     + refId);
         profiler.release(ProductLicenseLink.class,
               "EL Linked Licenses getLinkedLicenses");
      }
      catch (Exception e)
      {
         profiler.stop(ProductLicenseLink.class,
               "EL Linked Licenses getLinkedLicenses");
         profiler.print(ProductLicenseLink.class,
               "EL Linked Licenses getLinkedLicenses", "not retrieved ");
         profiler.release(ProductLicenseLink.class,
               "EL Linked Licenses getLinkedLicenses");
         throw new GTPException(null, "EL Linked Licenses getLinkedLicenses - "
               + query, e);
      }
      finally
      {
         Utils.closeResources(con, stmt, rset);
      }
      return result;
   }
   
	/**
	 * @return the listOfDocuments
	 */
	public ArrayList getListOfDocuments()
	{
		return listOfDocuments;
	}
   
   /**
    * @return the listOfLicenses
    */
   public List<ProductLicenseLink> getListOfLicenses()
   {
      return listOfLicenses;
   }

   /**
    * @return the main bank
    */
   public Bank getMain_bank()
   {
      return advising_bank;
   }
   
   /**
    * {@inheritDoc}
    * 
    */
   public String getMain_bank_role_code()
   {
      return "02";
   }

   /**
    * @return the narrative_additional_amount
    */
   public Narrative getNarrative_additional_amount()
   {
      return narrative_additional_amount;
   }

   /**
    * @return the narrative_additional_instructions
    */
   public Narrative getNarrative_additional_instructions()
   {
      return narrative_additional_instructions;
   }
   
 	/**
	 * @return the narrative_amend_charges_other
	 */
   public Narrative getNarrative_amend_charges_other() {
		return narrative_amend_charges_other;
   }
   
    /**
	 * @return the narrative_legacy_partial_shipment
	 */
  public Narrative getNarrative_legacy_partial_shipment() {
		return narrative_legacy_partial_shipment;
   }
   
    /**
	 * @return the narrative_legacy_tran_shipment
	 */
  public Narrative getNarrative_legacy_tran_shipment() {
		return narrative_legacy_tran_shipment;
  }
  
  /**
	 * @return the narrative_legacy_period_of_presentation
	 */
 public Narrative getNarrative_legacy_period_of_presentation() {
		return narrative_legacy_period_of_presentation;
 }
     
  /**
	 * @return the narrative_legacy_max_credit_amount
	 */
    public Narrative getNarrative_legacy_max_credit_amount() {
		return narrative_legacy_max_credit_amount;
   }
      
   /**
    * @return the narrative_charges
    */
   public Narrative getNarrative_charges()
   {
      return narrative_charges;
   }

   /**
    * @return the narrative_documents_required
    */
   public Narrative getNarrative_documents_required()
   {
      return narrative_documents_required;
   }

   /**
    * Gets the narrative_full_details
    *
    * @return the narrative_full_details.
    */
    public Narrative getNarrative_full_details() {
         return narrative_full_details;
   }


   /**
    * @return the narrative_goods
    */
   public Narrative getNarrative_goods()
   {
      return narrative_goods;
   }

   /**
    * @return the narrative_payment_instructions
    */
   public Narrative getNarrative_payment_instructions()
   {
      return narrative_payment_instructions;
   }

   /**
    * @return the narrative_period_presentation
    */
   public Narrative getNarrative_period_presentation()
   {
      return narrative_period_presentation;
   }

   /**
    * @return the narrative_sender_to_receiver
    */
   public Narrative getNarrative_sender_to_receiver()
   {
      return narrative_sender_to_receiver;
   }

   /**
    * @return the narrative_shipment_period
    */
   public Narrative getNarrative_shipment_period()
   {
      return narrative_shipment_period;
   }

   /**
    * @return the narrative_special_beneficiary
    */
    public Narrative getNarrative_special_beneficiary()
    {
       return narrative_special_beneficiary;
    }

   /**
    * @return the narrative_special_recvbank
    */
    public Narrative getNarrative_special_recvbank()
    {
       return narrative_special_recvbank;
    }
    
   /**
    * @return the requested_confirmation_party
    */
   public Bank getRequested_confirmation_party()
   {
      return requested_confirmation_party;
   }
   
	/**
	 * @return return_comments
	 */
	public Narrative getReturn_comments()
	{
		return return_comments;
	}
	
   /**
    * {@inheritDoc}
    * 
    */
   public TransactionProduct getTransactionProduct()
   {
      return getExportLetterOfCredit();
   }

   /**
    * @param referenceId
    * 
    * @param tnxId
    * @throws GTPException
    */
   public void initializeListOfDocuments(String referenceId,
         String tnxId) throws GTPException
   {
      Connection con = null;
      PreparedStatement stmt = null;
      ResultSet rset = null;      
      StringBuilder query = new StringBuilder();

      try
      {
         con = PoolBrokerService.getConnection();
         query.append("select ").append("document_id").append(
               " from ").append(
               "gtp_product_document_tnx").append(
               " where ").append("ref_id = ? ").append(
               "   and tnx_id = ? ").append(" order by 1");

         stmt = con.prepareStatement(query.toString());
         stmt.setString(1, referenceId);
         stmt.setString(2, tnxId);

         rset = stmt.executeQuery();
         while (rset.next())
         {
            
            int documentId;
            documentId = rset.getInt(1);
            Document tempDocument = new Document();
            tempDocument.retrieveDocumentFromProductTnx(referenceId, tnxId, documentId);
            this.listOfDocuments.add(tempDocument);
         }
      }
      catch (Exception e)
      {
         if (query.length() == 0)
            query = new StringBuilder("No Statement");
         throw new GTPException(null, "InitializeListOfDocuments -"
               + query.toString(), e);
      }
      finally
      {
         Utils.closeResources(con, stmt, rset);
      }

   }
   
   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.product.util.TransactionProductFile#
    * retrieveFileFromTnx(java .lang.String, java.lang.String)
    */
   public void retrieveFileFromTnx(String referenceId, String transactionId)
         throws GTPException
   {
      exportLetterOfCredit.retrieveFromTnx(referenceId, transactionId);
      issuing_bank.retrieveBankFromProductTnx(referenceId, transactionId, "01");   
      advising_bank.retrieveBankFromProductTnx(referenceId, transactionId, "02");   
      credit_available_with_bank.retrieveBankFromProductTnx(referenceId, transactionId, "04");   
      drawee_details_bank.retrieveBankFromProductTnx(referenceId, transactionId, "05");   
      advise_thru_bank.retrieveBankFromProductTnx(referenceId, transactionId, "03");  
      if (DefaultResourceProvider.isSwift2018Enabled())
      {
    	  requested_confirmation_party.retrieveBankFromProductTnx(referenceId, transactionId, "17");
      }
      
      if (DefaultResourceProvider.isSwift2018Enabled())
      {
    	  first_advising_bank.retrieveBankFromProductTnx(referenceId, transactionId, "18");
      }
        
      narrative_goods.retrieveNarrativeFromTnx(referenceId, transactionId, "01");
	  narrative_documents_required.retrieveNarrativeFromTnx(referenceId, transactionId, "02");
	  narrative_additional_instructions.retrieveNarrativeFromTnx(referenceId, transactionId, "03");
      narrative_charges.retrieveNarrativeFromTnx(referenceId, transactionId, "04");
      narrative_additional_amount.retrieveNarrativeFromTnx(referenceId, transactionId, "05");
      narrative_payment_instructions.retrieveNarrativeFromTnx(referenceId, transactionId, "06");
      narrative_period_presentation.retrieveNarrativeFromTnx(referenceId, transactionId, "07");
      narrative_shipment_period.retrieveNarrativeFromTnx(referenceId, transactionId, "08");
      narrative_sender_to_receiver.retrieveNarrativeFromTnx(referenceId, transactionId, "09");
      narrative_full_details.retrieveNarrativeFromTnx(referenceId, transactionId, "10");
     
      bo_comment.retrieveNarrativeFromTnx(referenceId, transactionId, "11");
      free_format_text.retrieveNarrativeFromTnx(referenceId, transactionId, "12");
      amd_details.retrieveNarrativeFromTnx(referenceId, transactionId, "13");
      return_comments.retrieveNarrativeFromTnx(referenceId, transactionId, "20");
      if (DefaultResourceProvider.isSwift2018Enabled())
	  {
        narrative_special_beneficiary.retrieveNarrativeFromTnx(referenceId, transactionId, "40");
	    narrative_special_recvbank.retrieveNarrativeFromTnx(referenceId, transactionId, "41");
	    narrative_amend_charges_other.retrieveNarrativeFromTnx(referenceId, transactionId, "42");
	    narrative_legacy_partial_shipment.retrieveNarrativeFromTnx(referenceId, transactionId, "43");
	    narrative_legacy_tran_shipment.retrieveNarrativeFromTnx(referenceId, transactionId, "44");
	    narrative_legacy_period_of_presentation.retrieveNarrativeFromTnx(referenceId, transactionId, "45");
	    narrative_legacy_max_credit_amount.retrieveNarrativeFromTnx(referenceId, transactionId, "46");
	  }
      
      initializeListOfDocuments(referenceId, transactionId);
      
      List references = getLinkedLicenses(referenceId, transactionId);
      Iterator itr = references.iterator();
      while (itr.hasNext())
      {            
         List ref = (List) itr.next();
         String ref_id = (String) ref.get(0);
         String tnx_id = (String) ref.get(1);
         String ls_ref_id = (String) ref.get(2);
         ProductLicenseLink lsLink = new ProductLicenseLink();
         lsLink.retrieveFromDB(ref_id, tnx_id, ls_ref_id);
         getListOfLicenses().add(lsLink);
      }

      super.retrieveFileFromTnx(referenceId, transactionId);
   }   

   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.product.util.TransactionProductFile#save()
    */
   public void save() throws GTPException
   {
      super.save();
      
      TransactionIdField tnxId = getTnx_id();
      ReferenceIdField refId = getRef_id();
      StringField brchCode = getBrch_code();
      IdField companyId = getCompany_id();

      exportLetterOfCredit.setTnx_id(tnxId);

      issuing_bank.setTnx_id(tnxId);
      advising_bank.setTnx_id(tnxId);
      credit_available_with_bank.setTnx_id(tnxId);
      drawee_details_bank.setTnx_id(tnxId);
      advise_thru_bank.setTnx_id(tnxId);
      first_advising_bank.setTnx_id(tnxId);
      issuing_bank.setCompany_id(companyId);
      advising_bank.setCompany_id(companyId);
      credit_available_with_bank.setCompany_id(companyId);
      drawee_details_bank.setCompany_id(companyId);
      advise_thru_bank.setCompany_id(companyId);
      first_advising_bank.setCompany_id(companyId);

      narrative_additional_amount.setTnx_id(tnxId);
      narrative_additional_instructions.setTnx_id(tnxId);
      narrative_charges.setTnx_id(tnxId);
      narrative_documents_required.setTnx_id(tnxId);
      narrative_goods.setTnx_id(tnxId);
      narrative_payment_instructions.setTnx_id(tnxId);
      narrative_period_presentation.setTnx_id(tnxId);
      narrative_sender_to_receiver.setTnx_id(tnxId);
      narrative_shipment_period.setTnx_id(tnxId);
      narrative_full_details.setTnx_id(tnxId);
   
      bo_comment.setTnx_id(tnxId);
      free_format_text.setTnx_id(tnxId);
      
      amd_details.setTnx_id(tnxId);
      amd_details.setRef_id(refId);
      amd_details.setBrch_code(brchCode);
      amd_details.setCompany_id(companyId);
      
      return_comments.setTnx_id(tnxId);
      return_comments.setRef_id(refId);
      return_comments.setBrch_code(brchCode);
      return_comments.setCompany_id(companyId);
      
      if (DefaultResourceProvider.isSwift2018Enabled())
	  {
	     requested_confirmation_party.setTnx_id(tnxId);
	     narrative_special_beneficiary.setTnx_id(tnxId);
	     narrative_special_recvbank.setTnx_id(tnxId);
	     narrative_legacy_partial_shipment.setTnx_id(tnxId);
	     narrative_legacy_period_of_presentation.setTnx_id(tnxId);
	     narrative_legacy_tran_shipment.setTnx_id(tnxId);
	     narrative_legacy_max_credit_amount.setTnx_id(tnxId);
	  }
      

      exportLetterOfCredit.saveIntoDB();

      issuing_bank.saveIntoDB();
      advising_bank.saveIntoDB();
      credit_available_with_bank.saveIntoDB();
      drawee_details_bank.saveIntoDB();
      advise_thru_bank.saveIntoDB();
      
      if (!"Advising Bank".equalsIgnoreCase(
          getExportLetterOfCredit().getReq_conf_party_flag().getValue())
          && DefaultResourceProvider.isSwift2018Enabled()) {
          requested_confirmation_party.saveIntoDB();
      }
      
      if (DefaultResourceProvider.isSwift2018Enabled())
      {
     	first_advising_bank.saveIntoDB();
      }

      deleteDocuments();
      Iterator ite = getListOfDocuments().iterator();
      while (ite.hasNext())
      {
         Document tmpDocument = (Document) ite.next();
         tmpDocument.setTnx_id(tnxId);
         tmpDocument.saveIntoDB();
      }
     
      
      deleteLicensesFromList(getRef_id().getValue(), getTnx_id().getValue());

      Iterator ite1 = getListOfLicenses().iterator();
      while (ite1.hasNext())
      {
         ProductLicenseLink lsLink = (ProductLicenseLink) ite1.next();
         lsLink.setTnx_id(getExportLetterOfCredit().getTnx_id());
         lsLink.setRef_id(refId);
         lsLink.setCompany_id(companyId);
         lsLink.saveIntoDB();
      }

      narrative_additional_amount.saveIntoDB();
      narrative_additional_instructions.saveIntoDB();
      narrative_charges.saveIntoDB();
      narrative_documents_required.saveIntoDB();
      narrative_goods.saveIntoDB();
      narrative_payment_instructions.saveIntoDB();
      narrative_period_presentation.saveIntoDB();
      narrative_sender_to_receiver.saveIntoDB();
      narrative_shipment_period.saveIntoDB();
      narrative_full_details.saveIntoDB();

      bo_comment.saveIntoDB();
      free_format_text.saveIntoDB();
      amd_details.saveIntoDB();
      return_comments.saveIntoDB();
      if (DefaultResourceProvider.isSwift2018Enabled())
      {
    	narrative_special_beneficiary.saveIntoDB();
    	narrative_special_recvbank.saveIntoDB();
        narrative_amend_charges_other.setTnx_id(tnxId);
        narrative_amend_charges_other.setRef_id(refId);
        narrative_amend_charges_other.setBrch_code(brchCode);
        narrative_amend_charges_other.setCompany_id(companyId);
        narrative_legacy_partial_shipment.saveIntoDB();
        narrative_legacy_period_of_presentation.saveIntoDB();
        narrative_legacy_tran_shipment.saveIntoDB();
        narrative_legacy_max_credit_amount.saveIntoDB();
      }
      
   }

   /**
    * @param newAdvise_thru_bank
    *           the advise_thru_bank to set
    */
   public void setAdvise_thru_bank(Bank newAdvise_thru_bank)
   {
      advise_thru_bank = newAdvise_thru_bank;
   }

   /**
    * @param newAdvising_bank
    *           the advising_bank to set
    */
   public void setAdvising_bank(Bank newAdvising_bank)
   {
      advising_bank = newAdvising_bank;
   }

   /**
    * @param narrative
    *           the amd_details to set
    */
   public void setAmd_details(Narrative narrative)
   {
      this.amd_details = narrative;
   }

   /**
    * @param narrative
    *           the bo_comment to set
    */
   public void setBo_comment(Narrative narrative)
   {
      this.bo_comment = narrative;
   }

   /**
    * @param newCredit_available_with_bank
    *           the credit_available_with_bank to set
    */
   public void setCredit_available_with_bank(Bank newCredit_available_with_bank)
   {
      credit_available_with_bank = newCredit_available_with_bank;
   }

   /**
    * @param newDrawee_details_bank
    *           the drawee_details_bank to set
    */
   public void setDrawee_details_bank(Bank newDrawee_details_bank)
   {
      drawee_details_bank = newDrawee_details_bank;
   }
   /**
    * 
    * @param newExportLetterOfCredit
    *           the exportLetterOfCredit to set
    */
   public void setExportLetterOfCredit(
         ExportLetterOfCredit newExportLetterOfCredit)
   {
      exportLetterOfCredit = newExportLetterOfCredit;
   }

   /**
    * @param narrative
    *           the free_format_text to set
    */
   public void setFree_format_text(Narrative narrative)
   {
      this.free_format_text = narrative;
   }


   /**
	 * @param issuing_bank the issuing_bank to set
	 */
	public void setIssuing_bank(Bank issuing_bank)
	{
		this.issuing_bank = issuing_bank;
	}
	

    /**
	 * @param first_advising_bank
	 *           the first_advising_bank to set
	 */
	public void setFirst_advising_bank(Bank first_advising_bank)
	{
		this.first_advising_bank = first_advising_bank;
	}

	/**
	 * @param listOfDocuments the listOfDocuments to set
	 */
	public void setListOfDocuments(ArrayList listOfDocuments)
	{
		this.listOfDocuments = listOfDocuments;
	}
   /**
    * @param listOfLicenses
    *           the listOfLicenses to set
    */
   public void setListOfLicenses(List<ProductLicenseLink> listOfLicenses)
   {
      this.listOfLicenses = listOfLicenses;
   }

   /**
    * {@inheritDoc}
    * 
    */
   public void setMain_bank(Bank bank)
   {
      this.advising_bank = bank;     
   }

   /**
    * @param newNarrative_additional_amount
    *           the narrative_additional_amount to set
    */
   public void setNarrative_additional_amount(
         Narrative newNarrative_additional_amount)
   {
      narrative_additional_amount = newNarrative_additional_amount;
   }

   /**
    * @param newNarrative_additional_instructions
    *           the narrative_additional_instructions to set
    */
   public void setNarrative_additional_instructions(
         Narrative newNarrative_additional_instructions)
   {
      narrative_additional_instructions = newNarrative_additional_instructions;
   }
   
   /**
	 * @param narrative_amend_charges_other the narrative_amend_charges_other to set
	 */
	public void setNarrative_amend_charges_other(
			Narrative narrative_amend_charges_other) {
		this.narrative_amend_charges_other = narrative_amend_charges_other;
	}
	
   /**
    * @param newNarrative_charges
    *           the narrative_charges to set
    */
   public void setNarrative_charges(Narrative newNarrative_charges)
   {
      narrative_charges = newNarrative_charges;
   }

   /**
    * @param newNarrative_documents_required
    *           the narrative_documents_required to set
    */
   public void setNarrative_documents_required(
         Narrative newNarrative_documents_required)
   {
      narrative_documents_required = newNarrative_documents_required;
   }

    /**
	 * @param narrative_full_details the narrative_full_details to set
	 */
	public void setNarrative_full_details(Narrative narrative_full_details) {
		this.narrative_full_details = narrative_full_details;
	}
	
   /**
    * @param newNarrative_goods
    *           the narrative_goods to set
    */
   public void setNarrative_goods(Narrative newNarrative_goods)
   {
      narrative_goods = newNarrative_goods;
   }

   /**
    * @param newNarrative_payment_instructions
    *           the narrative_payment_instructions to set
    */
   public void setNarrative_payment_instructions(
         Narrative newNarrative_payment_instructions)
   {
      narrative_payment_instructions = newNarrative_payment_instructions;
   }

   /**
    * @param newNarrative_period_presentation
    *           the narrative_period_presentation to set
    */
   public void setNarrative_period_presentation(
         Narrative newNarrative_period_presentation)
   {
      narrative_period_presentation = newNarrative_period_presentation;
   }

   /**
    * @param newNarrative_sender_to_receiver
    *           the narrative_sender_to_receiver to set
    */
   public void setNarrative_sender_to_receiver(
         Narrative newNarrative_sender_to_receiver)
   {
      narrative_sender_to_receiver = newNarrative_sender_to_receiver;
   }

   /**
    * @param newNarrative_shipment_period
    *           the narrative_shipment_period to set
    */
   public void setNarrative_shipment_period(
         Narrative newNarrative_shipment_period)
   {
      narrative_shipment_period = newNarrative_shipment_period;
   }

   /**
    * @param newNarrative_special_beneficiary
    *           the narrative_special_beneficiary to set
    */
   public void setNarrative_special_beneficiary(
         Narrative newNarrative_special_beneficiary)
   {
      narrative_special_beneficiary = newNarrative_special_beneficiary;
   }

   /**
    * @param newNarrative_special_recvbank
    *           the narrative_special_recvbank to set
    */
   public void setNarrative_special_recvbank(
         Narrative newNarrative_special_recvbank)
   {
      narrative_special_recvbank = newNarrative_special_recvbank;
   }
   
   /**
    * @param newRequested_confirmation_party
    *           the requested_confirmation_party to set
    */
   public void setRequested_confirmation_party(Bank newRequested_confirmation_party)
   {
      requested_confirmation_party = newRequested_confirmation_party;
   }
    

   /**
    * @param return_comments
    *           the return_comments to set
    */
   public void setReturn_comments(Narrative return_comments)
   {
      this.return_comments = return_comments;
   }
   
   /**
    * {@inheritDoc}
    * 
    */
   public void setTransactionProduct(TransactionProduct transactionProduct)
   {
      this.setExportLetterOfCredit((ExportLetterOfCredit) transactionProduct);
   }
   
	/**
	 * @return the narrative_goods_master
	 */
	public Narrative getNarrative_goods_master() {
		return narrative_goods_master;
	}
	
	/**
	 * @param narrative_goods_master the narrative_goods_master to set
	 */
	public void setNarrative_goods_master(Narrative narrative_goods_master) {
		this.narrative_goods_master = narrative_goods_master;
	}

	/**
	 * @return the narrative_documents_master
	 */
	public Narrative getNarrative_documents_master() {
		return narrative_documents_master;
	}

	/**
	 * @param narrative_documents_master the narrative_documents_master to set
	 */
	public void setNarrative_documents_master(Narrative narrative_documents_master) {
		this.narrative_documents_master = narrative_documents_master;
	}

	/**
	 * @return the narrative_special_beneficiary_master
	 */
  public Narrative getNarrative_special_beneficiary_master()
  {
     return narrative_special_beneficiary_master;
  }

	/**
	 * @param narrative_special_beneficiary_master the narrative_special_beneficiary_master to set
	 */
  public void setNarrative_special_beneficiary_master(Narrative narrative_special_beneficiary_master) {
		this.narrative_special_beneficiary_master = narrative_special_beneficiary_master;
	}

  /**
	 * @return the narrative_special_recvbank_master
	 */
  public Narrative getNarrative_special_recvbank_master()
  {
     return narrative_special_recvbank_master;
  }

  /**
	 * @param narrative_special_recvbank_master the narrative_special_recvbank_master to set
	 */
  public void setNarrative_special_recvbank_master(Narrative narrative_special_recvbank_master)
  {
		this.narrative_special_recvbank_master = narrative_special_recvbank_master;
	}

		
	/**
	 * @return the narrative_additional_instructions_master
	 */
   public Narrative getNarrative_additional_instructions_master() {
		return narrative_additional_instructions_master;
	}

	/**
	 * @param narrative_additional_instructions_master the narrative_additional_instructions_master to set
	 */
	public void setNarrative_additional_instructions_master(
			   Narrative narrative_additional_instructions_master) {
		this.narrative_additional_instructions_master = narrative_additional_instructions_master;
	}
	
   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.common.bulk.BulkExport#toXML(java.lang.String)
    */
   public String toXML(String language)
   {
      StringBuilder xmlString = new StringBuilder();

      xmlString.append("<?xml version=\"1.0\"?>");
      xmlString.append("<el_tnx_record>");

      xmlString.append(exportLetterOfCredit.toXML(language));
      xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append("</issuing_bank>");
      xmlString.append("<advising_bank>").append(advising_bank.toXML(language)).append("</advising_bank>");
      xmlString.append("<credit_available_with_bank>").append(credit_available_with_bank.toXML(language)).append("</credit_available_with_bank>");
      xmlString.append("<drawee_details_bank>").append(drawee_details_bank.toXML(language)).append("</drawee_details_bank>");
      xmlString.append("<advise_thru_bank>").append(advise_thru_bank.toXML(language)).append("</advise_thru_bank>");
      if (DefaultResourceProvider.isSwift2018Enabled())
      {
    	xmlString.append("<first_advising_bank>").append(first_advising_bank.toXML(language)).append("</first_advising_bank>");
      }

      Iterator iDocument = listOfDocuments.iterator();
      xmlString.append("<documents>");
      while(iDocument.hasNext()){
         Document tempDocument = (Document) iDocument.next();
         tempDocument.document_id = new IdField(listOfDocuments.indexOf(tempDocument));
         xmlString.append("<document>").append(tempDocument.toXML(language)).append("</document>");;
      }
      xmlString.append("</documents>");
      
      xmlString.append("<linked_licenses>");
      Iterator ite = getListOfLicenses().iterator();
      while (ite.hasNext())
      {
         xmlString.append("<license>");
         xmlString.append(((ProductLicenseLink)ite.next()).toExportedXML());
         xmlString.append("</license>");
      }      
      xmlString.append("</linked_licenses>");
      if ("C5".equals(this.getProd_stat_code().getValue()))
      {
         xmlString.append("<narrative_description_goods>");
         if (narrative_goods.getText().getValue() != null)
         {            
            xmlString.append(narrative_goods.toXML(language));
         }
         xmlString.append("</narrative_description_goods>");
         
         xmlString.append("<narrative_documents_required>");
         if (narrative_documents_required.getText().getValue() != null)
         {            
            xmlString.append(narrative_documents_required.toXML(language));
         }
         xmlString.append("</narrative_documents_required>");
         
         xmlString.append("<narrative_additional_instructions>");
         if (narrative_additional_instructions.getText().getValue() != null)
         {           
            xmlString.append(narrative_additional_instructions.toXML(language));
         }
         xmlString.append("</narrative_additional_instructions>");
      }
      else
      {
         // text that already holds an issuance or amendments block is written as is
         xmlString.append("<narrative_description_goods>");
         if (narrative_goods.getText().getValue() != null)
         {
            if (SecurityUtils.decodeHTML(narrative_goods.getText().getValue()).startsWith("<issuance>")
             || SecurityUtils.decodeHTML(narrative_goods.getText().getValue()).startsWith("<amendments>") 
             || narrative_goods.getText().getValue().startsWith("<issuance>")
             || narrative_goods.getText().getValue().startsWith("<amendments>")
            )
            {
               xmlString.append(narrative_goods.getText().getValue());
            }
            else
            {
               xmlString.append(narrative_goods.toXML(language));
            }
         }
         xmlString.append("</narrative_description_goods>");
         
         xmlString.append("<narrative_documents_required>");
         if (narrative_documents_required.getText().getValue() != null)
         {
            if (SecurityUtils.decodeHTML(narrative_documents_required.getText()
                  .getValue()).startsWith("<issuance>")
             || SecurityUtils.decodeHTML(narrative_documents_required.getText()
                        .getValue()).startsWith("<amendments>") 
             || narrative_documents_required.getText().getValue()
               .startsWith("<issuance>")
             || narrative_documents_required.getText().getValue()
             .startsWith("<amendments>")
            )
            {
               xmlString.append(narrative_documents_required.getText().getValue());
            }
            else
            {
               xmlString.append(narrative_documents_required.toXML(language));
            }
         }
         xmlString.append("</narrative_documents_required>");
         
         xmlString.append("<narrative_additional_instructions>");
         if (narrative_additional_instructions.getText().getValue() != null)
         {
            if (SecurityUtils
                  .decodeHTML(
                        narrative_additional_instructions.getText().getValue())
                  .startsWith("<issuance>")
             || SecurityUtils.decodeHTML(narrative_additional_instructions
                        .getText().getValue())
                        .startsWith("<amendments>")
             || narrative_additional_instructions.getText().getValue()
                  .startsWith("<issuance>")   
             || narrative_additional_instructions.getText().getValue()
            .startsWith("<amendments>")                
            )
            {
               xmlString.append(narrative_additional_instructions.getText().getValue());
            }
            else
            {
               xmlString.append(narrative_additional_instructions.toXML(language));
            }
         }
         xmlString.append("</narrative_additional_instructions>");
      }
         //master 
         xmlString.append("<narrative_master_description_goods>");
         if (narrative_goods_master.getText().getValue() != null)
         {
            if (SecurityUtils.decodeHTML(narrative_goods_master.getText().getValue()).startsWith("<issuance>")
             || SecurityUtils.decodeHTML(narrative_goods_master.getText().getValue()).startsWith("<amendments>") 
             || narrative_goods_master.getText().getValue().startsWith("<issuance>")
             || narrative_goods_master.getText().getValue().startsWith("<amendments>")
            )
            {
               xmlString.append(narrative_goods_master.getText().getValue());
            }
            else
            {
               xmlString.append(narrative_goods_master.toXML(language));
            }
            
         }
         xmlString.append("</narrative_master_description_goods>");
         
         xmlString.append("<narrative_master_documents_required>");
         if (narrative_documents_master.getText().getValue() != null)
         {
            if (SecurityUtils.decodeHTML(narrative_documents_master.getText().getValue()).startsWith("<issuance>")
             || SecurityUtils.decodeHTML(narrative_documents_master.getText().getValue()).startsWith("<amendments>") 
             || narrative_documents_master.getText().getValue().startsWith("<issuance>")
             || narrative_documents_master.getText().getValue().startsWith("<amendments>")
            )
            {
               xmlString.append(narrative_documents_master.getText().getValue());
            }
            else
            {
               xmlString.append(narrative_documents_master.toXML(language));
            }
            
         }
         xmlString.append("</narrative_master_documents_required>");
         
         xmlString.append("<narrative_master_additional_instructions>");
         if (narrative_additional_instructions_master.getText().getValue() != null)
         {
            if (SecurityUtils.decodeHTML(narrative_additional_instructions_master.getText().getValue()).startsWith("<issuance>")
             || SecurityUtils.decodeHTML(narrative_additional_instructions_master.getText().getValue()).startsWith("<amendments>") 
             || narrative_additional_instructions_master.getText().getValue().startsWith("<issuance>")
             || narrative_additional_instructions_master.getText().getValue().startsWith("<amendments>")
            )
            {
               xmlString.append(narrative_additional_instructions_master.getText().getValue());
            }
            else
            {
               xmlString.append(narrative_additional_instructions_master.toXML(language));
            }
            
         }
         xmlString.append("</narrative_master_additional_instructions>");
      if (DefaultResourceProvider.isSwift2018Enabled())
      {
         xmlString.append("<requested_confirmation_party>").append(requested_confirmation_party.toXML(language)).append("</requested_confirmation_party>");
         if ("C5".equals(this.getProd_stat_code().getValue()))
         {
            xmlString.append("<narrative_special_beneficiary>");
            if (narrative_special_beneficiary.getText().getValue() != null)
            {              
               xmlString.append(narrative_special_beneficiary.toXML(language));
            }
            xmlString.append("</narrative_special_beneficiary>");
            
            xmlString.append("<narrative_special_recvbank>");
            if (narrative_special_recvbank.getText().getValue() != null)
            {              
               xmlString.append(narrative_special_recvbank.toXML(language));
            }
            xmlString.append("</narrative_special_recvbank>");            
         }
         else
         {
            xmlString.append("<narrative_special_beneficiary>");
            if (narrative_special_beneficiary.getText().getValue() != null)
            {
               if (SecurityUtils.decodeHTML(narrative_special_beneficiary.getText().getValue()).startsWith("<issuance>")
                || SecurityUtils.decodeHTML(narrative_special_beneficiary.getText().getValue()).startsWith("<amendments>") 
                || narrative_special_beneficiary.getText().getValue().startsWith("<issuance>")
                || narrative_special_beneficiary.getText().getValue().startsWith("<amendments>")
               )
               {
                  xmlString.append(narrative_special_beneficiary.getText().getValue());
               }
               else
               {
                  xmlString.append(narrative_special_beneficiary.toXML(language));
               }
            }
            xmlString.append("</narrative_special_beneficiary>");
            
            xmlString.append("<narrative_special_recvbank>");
            if (narrative_special_recvbank.getText().getValue() != null)
            {
               if (SecurityUtils.decodeHTML(narrative_special_recvbank.getText().getValue()).startsWith("<issuance>")
                || SecurityUtils.decodeHTML(narrative_special_recvbank.getText().getValue()).startsWith("<amendments>") 
                || narrative_special_recvbank.getText().getValue().startsWith("<issuance>")
                || narrative_special_recvbank.getText().getValue().startsWith("<amendments>")
               )
               {
                  xmlString.append(narrative_special_recvbank.getText().getValue());
               }
               else
               {
                  xmlString.append(narrative_special_recvbank.toXML(language));
               }
               
            }
            xmlString.append("</narrative_special_recvbank>");
         }
         
         //master
         xmlString.append("<narrative_master_special_beneficiary>");
         if (narrative_special_beneficiary_master.getText().getValue() != null)
         {
            if (SecurityUtils.decodeHTML(narrative_special_beneficiary_master.getText().getValue()).startsWith("<issuance>")
             || SecurityUtils.decodeHTML(narrative_special_beneficiary_master.getText().getValue()).startsWith("<amendments>") 
             || narrative_special_beneficiary_master.getText().getValue().startsWith("<issuance>")
             || narrative_special_beneficiary_master.getText().getValue().startsWith("<amendments>")
            )
            {
               xmlString.append(narrative_special_beneficiary_master.getText().getValue());
            }
            else
            {
               xmlString.append(narrative_special_beneficiary_master.toXML(language));
            }
            
         }
         xmlString.append("</narrative_master_special_beneficiary>");
         
         xmlString.append("<narrative_master_special_recvbank>");
         if (narrative_special_recvbank_master.getText().getValue() != null)
         {
            if (SecurityUtils.decodeHTML(narrative_special_recvbank_master.getText().getValue()).startsWith("<issuance>")
             || SecurityUtils.decodeHTML(narrative_special_recvbank_master.getText().getValue()).startsWith("<amendments>") 
             || narrative_special_recvbank_master.getText().getValue().startsWith("<issuance>")
             || narrative_special_recvbank_master.getText().getValue().startsWith("<amendments>")
            )
            {
               xmlString.append(narrative_special_recvbank_master.getText().getValue());
            }
            else
            {
               xmlString.append(narrative_special_recvbank_master.toXML(language));
            }
            
         }
         xmlString.append("</narrative_master_special_recvbank>");            
              
         xmlString.append("<narrative_amend_charges_other>").append(narrative_amend_charges_other.toXML(language)).append("</narrative_amend_charges_other>");
         xmlString.append("<narrative_legacy_partial_shipment>").append(narrative_legacy_partial_shipment.toXML(language)).append("</narrative_legacy_partial_shipment>");
         xmlString.append("<narrative_legacy_tran_shipment>").append(narrative_legacy_tran_shipment.toXML(language)).append("</narrative_legacy_tran_shipment>");
         xmlString.append("<narrative_legacy_period_of_presentation>").append(narrative_legacy_period_of_presentation.toXML(language)).append("</narrative_legacy_period_of_presentation>");
         xmlString.append("<narrative_legacy_max_credit_amount>").append(narrative_legacy_max_credit_amount.toXML(language)).append("</narrative_legacy_max_credit_amount>");
      }

      xmlString.append("<narrative_charges>").append(narrative_charges.toXML(language)).append("</narrative_charges>");
      xmlString.append("<narrative_additional_amount>").append(narrative_additional_amount.toXML(language)).append("</narrative_additional_amount>");
      xmlString.append("<narrative_payment_instructions>").append(narrative_payment_instructions.toXML(language)).append("</narrative_payment_instructions>");
      xmlString.append("<narrative_period_presentation>").append(narrative_period_presentation.toXML(language)).append("</narrative_period_presentation>");
      xmlString.append("<narrative_shipment_period>").append(narrative_shipment_period.toXML(language)).append("</narrative_shipment_period>");
      xmlString.append("<narrative_sender_to_receiver>").append(narrative_sender_to_receiver.toXML(language)).append("</narrative_sender_to_receiver>");
      xmlString.append("<narrative_full_details>").append(narrative_full_details.toXML(language)).append("</narrative_full_details>");
      
     
      xmlString.append("<bo_comment>").append(bo_comment.toXML(language)).append("</bo_comment>");
      xmlString.append("<free_format_text>").append(free_format_text.toXML(language)).append("</free_format_text>");
      xmlString.append("<amd_details>").append(amd_details.toXML(language)).append("</amd_details>");
      xmlString.append("<return_comments>").append(return_comments.toXML(language)).append("</return_comments>");

      xmlString.append(super.toXML(language));

      xmlString.append("</el_tnx_record>");

      return xmlString.toString();
   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.oblatro.portal.product.util.TransactionProductFile#updateValues(java
    * .lang.String, com.oblatro.portal.common.security.GTPAuthorisation,
    * java.lang.String, java.lang.String, java.lang.String,
    * com.oblatro.portal.security.GTPUser)
    */
   public void updateValues(String productCode, GTPAuthorisation authorisation,
         String operation, String mode, String tnxTypeCode, GTPUser user)
         throws GTPException
   {
      super.updateValues(productCode, authorisation, operation, mode,
            tnxTypeCode, user);
      
      if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST
              .contains(user.getCompanyType())
              && authorisation.isAuthorised()
              && "SUBMIT".equals(operation)
              && "87".equals(this.getSub_tnx_type_code().getValue())){
          //Change the status of the transaction if it is edited and submitted by a counter party
          this.getTnx_stat_code().setValue("04");
          this.getProd_stat_code().setValue("40");
          this.getBo_release_dttm().setValue(new Timestamp(System.currentTimeMillis()));
      }
   }

    /**
     * Performs the validations on the entry fields
     * 
     * @throws GTPBusinessValidationException
     *             as thrown in case of errors
     * @see
     * com.oblatro.portal.product.util.TransactionProductFile#validate()
     */
    public void validate() throws GTPBusinessValidationException {
        NCTransactionProductFileValidatorService nonCustServiceImpl = NCTransactionFileValidatorFactory
                .getNCProductValidatorInstance("EL");
        nonCustServiceImpl.validate(this);
        ELValidatorService elValidatorService = (ELValidatorService) TurbineServices
                .getInstance().getService("ELValidatorService");
        elValidatorService.validate(this);
    }

	@Override
	public void validateContext(Map<String, Object> context) throws GTPBusinessValidationException {
        NCTransactionProductFileValidatorService nonCustServiceImpl = NCTransactionFileValidatorFactory
                .getNCProductValidatorInstance("EL");
        nonCustServiceImpl.validateContext(this, context);
        ELValidatorService elValidatorService = (ELValidatorService) TurbineServices
                .getInstance().getService("ELValidatorService");
        elValidatorService.validateContext(this, context);
	}
	
	/**
	 * Deletes the documents of the current transaction.
	 * 
	 * @throws GTPException
	 */
	private void deleteDocuments()
	         throws GTPException
	   {
	      Connection con = null;
	      PreparedStatement stmt = null;
	      StringBuilder mdlStatement = null;
	      try
	      {
	         con = PoolBrokerService.getConnection();
	         mdlStatement = new StringBuilder();
	         mdlStatement.append("delete from ").append(
	               "GTP_PRODUCT_DOCUMENT_TNX").append(" where ")
	               .append("REF_ID = ? and TNX_ID = ? ");
	         stmt = con.prepareStatement(mdlStatement.toString());
	         stmt.setString(1, getRef_id().getValue());
	         stmt.setString(2, getTnx_id().getValue());
	         stmt.executeUpdate();
	      }
	      catch (Exception e)
	      {
	         if (mdlStatement == null)
	            mdlStatement = new StringBuilder("No Statement");
	         throw new GTPException("deleteDocuments - " +
	               mdlStatement.toString(), e);
	      }
	      finally
	      {
	         Utils.closeResources(con, stmt);
	      }
	   }
}
