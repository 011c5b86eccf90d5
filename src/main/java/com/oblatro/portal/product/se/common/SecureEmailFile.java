/*
 * Groups one secure email transaction's parts (the SecureEmail bean, an issuing bank with role
 * "01", and three narratives told apart by type codes "11", "12" and "20") and moves them together
 * between XML, a parsed bulk-object map and the database. A file is built empty, copied from a
 * master file, or parsed from uploaded XML through the SE save stylesheet into a map that
 * fillFileWith sorts into these fields. save lets the superclass save first, then stamps its
 * transaction id onto the bank and narratives before each part writes itself; delete and
 * retrieveFileFromTnx walk the same parts. Validation runs the generic "SE" validator and then the
 * SE validator service.
 */
package com.oblatro.portal.product.se.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.validator.NCTransactionFileValidatorFactory;
import com.oblatro.portal.product.validator.NCTransactionProductFileValidatorService;
import com.oblatro.portal.product.validator.SEValidatorService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 
 * JavaBean for handling requests operations required for the secure email tnx
 * 
 * It contains the link between all the beans involved in a given secure email transaction,
 * i.e. SE_tnx, issuing bank and narratives. 
 */
public class SecureEmailFile extends TransactionProductFile
{

  private static final Logger LOG = LoggerFactory.getLogger(SecureEmailFile.class);

   /**
   * SE Tnx bean
   */
   private SecureEmail secureEmail = new SecureEmail();
   /**
   * Issuing Bank
   */
   private Bank issuing_bank = new Bank();
   /**
   * Free format text
   */
   private Narrative free_format_text = new Narrative();
   /**
   * Bank operations comments
   */
   private Narrative bo_comment = new Narrative();
   /**
    * Bank return comments
    */
   private Narrative return_comments = new Narrative();

   /**
   * @return free format narrative
   */
   public Narrative getFree_format_text() { return free_format_text;}
   
   /**
   * @param narrative free format narrative
   */
	public void setFree_format_text(Narrative narrative) { free_format_text = narrative;  }

	/**
    * @return secureEmail bean
    */
   public SecureEmail getSecureEmail() { return secureEmail; }

   /**
    * @param newSecureEmail the secureEmail bean to set
    */
   public void setSecureEmail(SecureEmail newSecureEmail) { secureEmail = newSecureEmail; }

   /**
    * @return issuing_bank
    */
   public Bank getIssuing_bank() { return issuing_bank; }

   /**
    * @param issuing_bank the issuing_bank to set
    */
   public void setIssuing_bank(Bank issuing_bank){ this.issuing_bank = issuing_bank; }

   /**
	* @return BO narrative
	*/
   public Narrative getBo_comment() { return bo_comment; }
   /**
	* @param narrative BO narrative
	*/
	public void setBo_comment(Narrative narrative) { bo_comment = narrative; }

   /**
    * overriding toXML method to complete with the beans
    * @see com.oblatro.portal.product.util.TransactionProductFile#toXML(java.lang.String)
    */
   public String toXML (String language)
	{
		StringBuilder xmlString = new StringBuilder();

		// Everything, including the superclass XML, sits inside one se_tnx_record root that is
		// opened here and closed after the superclass output.
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<se_tnx_record>");

		xmlString.append(secureEmail.toXML(language));

        // The nickname is looked up from the entity, the company id and the applicant account
        // number; a null or empty result still writes an empty applicant_act_nickname element.
        String nickName = Utils.getNickNameForXML(secureEmail.getEntity().getValue(), getCompany_id().getStringValue(), secureEmail.getApplicant_act_no().getValue());
        xmlString.append("<applicant_act_nickname>").append(StringUtils.isNotEmpty(nickName) ? nickName : "").append("</applicant_act_nickname>");
		
		// Each part's own XML is wrapped in an element named after its role, so readers can tell
		// the three narratives apart by element rather than by type code.
		xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append("</issuing_bank>");
		xmlString.append("<free_format_text>").append(free_format_text.toXML(language)).append("</free_format_text>");
		xmlString.append("<return_comments>").append(return_comments.toXML(language)).append("</return_comments>");
		xmlString.append("<bo_comment>").append(bo_comment.toXML(language)).append("</bo_comment>");
		
		xmlString.append(super.toXML(language));
		xmlString.append("</se_tnx_record>");

		return xmlString.toString();
	}

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.common.bulk.BulkFile#validate()
    */
   @Override
   public void validate() throws GTPBusinessValidationException {
	   // The generic non-customer validator for product "SE" runs first; if it throws, the
	   // SE-specific service below is never called.
	   NCTransactionProductFileValidatorService nonCustServiceImpl = NCTransactionFileValidatorFactory.getNCProductValidatorInstance("SE");
       nonCustServiceImpl.validate(this);
       // The service is fetched by name from Turbine and cast, so the name must be registered to
       // an SEValidatorService.
       SEValidatorService seValidatorService = (SEValidatorService) TurbineServices.getInstance().getService("SEValidatorService");
       seValidatorService.validate(this);
   }
   
   /**
    * Constructor : initializing the main product code.
    */
   public SecureEmailFile()
   {
      super();
      // Every other constructor calls this(), so each file starts out with product code "SE".
      getProduct_code().setValue("SE");
   }

   /**
	* Instantiate and complete a SecureEmailFile with a master file
	* @param masterFile a master secure email file.
	*/
   public SecureEmailFile(MasterSecureEmailFile masterFile) throws GTPException
   {
      // this() runs first so the product code is set before the parts are replaced with copies
      // built from the master's beans.
      this();
      this.secureEmail = new SecureEmail(masterFile.getSecureEmail());
      this.issuing_bank = new Bank(masterFile.getIssuing_bank());
      this.free_format_text = new Narrative(masterFile.getFree_format_text());
      this.bo_comment = new Narrative(masterFile.getBo_comment());
      // Each MasterCharge is wrapped in a new Charge and appended to the list held by the
      // superclass.
      for (Iterator ite = masterFile.getListOfCharges().iterator(); ite.hasNext();)
      {
         MasterCharge masterCharge = (MasterCharge) ite.next();
         this.getListOfCharges().add(new Charge(masterCharge));
      }

   }

	/**
    * Process upload of SE
    * @param xmlString
    * @param language
    * @throws GTPException
    */
   public SecureEmailFile(String xmlString, String language) throws GTPException
   {
      this();      
      Map bulkObjects;
	try
	{
		// The XML is turned into a map of bulk objects keyed by class name through the SE save
		// stylesheet; an IOException is rethrown as a GTPException.
		bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SE_SAVE_URL) , language);
	}
	catch (IOException ioe)
	{
		throw new GTPException(ioe);
	}      
      fillFileWith(bulkObjects);
      // Validation steps are loaded with the ref and tnx ids as they stand once fillFileWith has
      // filled the file.
      this.retrieveListOfValidationSteps(this.getRef_id().getValue(), this.getTnx_id().getValue());
   }

   @Override
   public AmountField getPrincipalAmt() {
	   
	   // Secure emails carry no principal amount, so callers get null here and from
	   // getPrincipalCur_code.
	   return null;
   }

   @Override
   public CurrencyField getPrincipalCur_code() {
	   
	   return null;
   }

/*
    * (non-Javadoc)
    * @see com.oblatro.portal.product.util.TransactionProductFile#delete()
    */
   @Override
   public void delete() throws GTPException
   {
      // Each part removes its earlier stored rows before the superclass delete runs.
      secureEmail.deletePrevious();
      issuing_bank.deletePrevious();
      free_format_text.deletePrevious();
      bo_comment.deletePrevious();
      return_comments.deletePrevious();
      super.delete();
      
		
   }
   
   /**
    * fill the file with map details
    */
   public void fillFileWith(Map bulkObjects) throws GTPException
   {
      List secureEmailSet;
      // Set the SecureEmail
      if((secureEmailSet = (ArrayList) bulkObjects.get("com.oblatro.portal.product.se.common.SecureEmail")) != null){
         // Only the first SecureEmail in the list is used; when the map has no SecureEmail key,
         // the bean created with the file is kept.
         this.secureEmail = (SecureEmail) secureEmailSet.iterator().next();            
      }
      // The product code is set again to "SE" after the bean from the map replaces the default
      // one.
      getProduct_code().setValue("SE");
      // Set the Bank object
 	 Iterator iteratorBank;
 	 List bankSet;
      
      bankSet = (List) bulkObjects.get("com.oblatro.portal.product.common.Bank");
      
      iteratorBank= bankSet.iterator();
      // The loop runs by list size while a separate iterator hands out the elements.
      for (int i=0; i < bankSet.size(); i++) {
         Bank tmpBank = new Bank();
         tmpBank = (Bank) iteratorBank.next();
         
         // Every bank takes the branch and ref id of the secure email, including banks that are
         // not kept.
         tmpBank.setBrch_code(secureEmail.getBrch_code());
         tmpBank.setRef_id(secureEmail.getRef_id());
         
         // Only role "01" is kept as the issuing bank; if several banks have it, the last one in
         // the list wins.
         if (tmpBank.getRole_code().getValue().equals("01"))
         {
         	issuing_bank = tmpBank;
         }
       
      }
      List narrativesSet; 
      Iterator ite;
      
      // Set the GTPNarrative
      narrativesSet = (ArrayList) bulkObjects.get("com.oblatro.portal.product.common.Narrative");
      for (ite = narrativesSet.iterator(); ite.hasNext();) {
         Narrative tmpNarrative = (Narrative) ite.next();
         
         tmpNarrative.setBrch_code(secureEmail.getBrch_code());
         tmpNarrative.setRef_id(secureEmail.getRef_id());
         
         // Type "11" becomes the bank operations comment, "12" the free format text and "20" the
         // return comments; other codes are dropped, and a later narrative of the same code
         // replaces an earlier one.
         if (tmpNarrative.getType_code().getValue().equals("11")) {
            bo_comment = tmpNarrative;
            continue;
         }
         else if (tmpNarrative.getType_code().getValue().equals("12")){
             free_format_text = tmpNarrative;
             continue;
         }
         else if ("20".equals(tmpNarrative.getType_code().getValue())){
        	 return_comments = tmpNarrative;
            continue;
         }
            
      }
      
      // The superclass fills its own shared data only after the SE-specific parts are in place.
      super.fillFileWith(bulkObjects);
      
      
   }

   /**
	* Retrieve a SecureEmailFile from a ref_id and a tnx_id
	* @param refId <code>String</code>
	* @param tnxId <code>String</code>
	*/
	public void retrieveFileFromTnx(String refId, String tnxId) throws GTPException {
	   // Each part is read back with the same role and type codes that fillFileWith uses to sort
	   // the parsed objects.
	   secureEmail.retrieveFromTnx(refId, tnxId);
	   issuing_bank.retrieveBankFromProductTnx(refId, tnxId, "01");
	   bo_comment.retrieveNarrativeFromTnx(refId, tnxId, "11");
	   free_format_text.retrieveNarrativeFromTnx(refId, tnxId, "12");
	   return_comments.retrieveNarrativeFromTnx(refId, tnxId, "20");

	   super.retrieveFileFromTnx(refId, tnxId);
	}
   
   /*
	* (non-Javadoc)
	* @see com.oblatro.portal.product.util.TransactionProductFile#save()
	*/
   public void save() throws GTPException
   {
      // The superclass saves first, and the transaction id is read only after it returns, so the
      // parts get the id as super.save leaves it.
      super.save();
      TransactionIdField tnxId = getTnx_id();
      issuing_bank.setTnx_id(tnxId);
      issuing_bank.setCompany_id(getCompany_id());
      bo_comment.setTnx_id(tnxId);
      free_format_text.setTnx_id(tnxId);
      return_comments.setTnx_id(tnxId);
      // The bank also gets the company here, return_comments ref id, branch and company; banks and
      // the other narratives take ref id and branch in fillFileWith.
      return_comments.setRef_id(getRef_id());
      return_comments.setBrch_code(getBrch_code());
      return_comments.setCompany_id(getCompany_id());

      // Parts are written in a fixed order: the secure email, then the bank, then the three
      // narratives.
      secureEmail.saveIntoDB();
      issuing_bank.saveIntoDB();
      bo_comment.saveIntoDB();
      free_format_text.saveIntoDB();
      return_comments.saveIntoDB();
      }
	 /*
    * (non-Javadoc)
    * @see com.oblatro.portal.product.util.TransactionProductFile#getTransactionProduct()
    */
    public TransactionProduct getTransactionProduct() 
  	{
    	return this.getSecureEmail();
  	}
    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.product.util.TransactionProductFile#setTransactionProduct(com.oblatro.portal.product.util.TransactionProduct)
     */
     public void setTransactionProduct(TransactionProduct transactionProduct) 
     {
    	 // The cast means only a SecureEmail can be passed; any other TransactionProduct throws
    	 // ClassCastException.
    	 this.setSecureEmail((SecureEmail)transactionProduct);
     }

   /*
 	 * (non-Javadoc)
 	 * @see com.oblatro.portal.product.util.TransactionProductFile#getMain_bank()
 	 */
    public Bank getMain_bank()
    {
    	 // For this product the main bank is the issuing bank, matching the role "01" given by
    	 // getMain_bank_role_code.
    	 return this.getIssuing_bank();
    }
  
    public void setMain_bank(Bank bank)
    {
    	// setIssuing_Bank and setIssuing_bank both just replace the issuing bank field.
    	this.setIssuing_Bank(bank);
    }

    public void setIssuing_Bank(Bank bank)
    {
    	this.issuing_bank = bank;
    }

	@Override
	public void accept(FileVisitor visitor)
	{
		// Passes this concrete type to the visitor, so the visitor's overload for SecureEmailFile
		// is chosen.
		visitor.visit(this);		
	}
	
	public String getMain_bank_role_code()
	{
		return "01";
	}

	public Narrative getReturn_comments() {
		return return_comments;
	}

	public void setReturn_comments(Narrative return_comments) {
		this.return_comments = return_comments;
	}
	
	 /**
	  * Runs the same two validators in the same order as validate, each also given the caller's
	  * context map.
	  */
	 public void validateContext(Map<String, Object> context) throws GTPBusinessValidationException {
		  NCTransactionProductFileValidatorService nonCustServiceImpl = NCTransactionFileValidatorFactory.getNCProductValidatorInstance("SE");
		  nonCustServiceImpl.validateContext(this, context);
		  SEValidatorService seValidatorService = (SEValidatorService) TurbineServices.getInstance().getService("SEValidatorService");
		  seValidatorService.validateContext(this, context);
	 }
	  
	 
}
