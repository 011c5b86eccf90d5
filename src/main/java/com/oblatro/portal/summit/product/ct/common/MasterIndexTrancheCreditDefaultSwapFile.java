package com.oblatro.portal.summit.product.ct.common;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.Product;

import java.util.Iterator;

/**
 *
 * A FileMasterBean corresponding to the MasterIndexTrancheCreditDefaultSwap bean.
 */
public class MasterIndexTrancheCreditDefaultSwapFile extends MasterProductFile
{

   /**
    * The bean returned by getSwap() and getProduct(); the constructor fills it through
    * setProduct().
    */
   private MasterIndexTrancheCreditDefaultSwap swap;
   private MasterBank issuing_bank;

   /**
    * Constructor.
    */
   public MasterIndexTrancheCreditDefaultSwapFile()
   {
      swap = new MasterIndexTrancheCreditDefaultSwap();
      issuing_bank = new MasterBank();
      setProduct(new MasterIndexTrancheCreditDefaultSwap());
      getProduct_code().setValue("CT");
   }
   
   /**
    * Similar to the getProduct() method, but of the correct type.
	* @return The MasterIndexTrancheCreditDefaultSwap bean
	*/
   public MasterIndexTrancheCreditDefaultSwap getSwap()
   {
      return swap;
   }

   /**
    * Sets the MasterIndexTrancheCreditDefaultSwap bean.
    * @param newSwap The MasterIndexTrancheCreditDefaultSwap bean to set.
    */
   public void setSwap(MasterIndexTrancheCreditDefaultSwap newSwap)
   {
      swap = newSwap;
   }

	/**
	 * Constructor using a bean in another class (pattern prototype).
	 * @param tnxFile The file object where the java beans are cloned
	 * @throws GTPException 
	 */
	public MasterIndexTrancheCreditDefaultSwapFile(IndexTrancheCreditDefaultSwapFile tnxFile) throws GTPException { 
	
		// Runs the no-arg constructor first, so the product code is set before the beans are
		// replaced by copies of the transaction's beans.
		this();
		MasterCrossReference masterCR;
		swap = new MasterIndexTrancheCreditDefaultSwap(tnxFile.getSwap());
		// The transaction's main bank becomes this file's issuing bank.
		issuing_bank = new MasterBank (tnxFile.getMain_bank());
	
		Charge charge;	
		// Each transaction Charge is wrapped in a MasterCharge and added in list order. An empty
		// list adds nothing. save() relies on every element being a MasterCharge.
		for (Iterator ite = tnxFile.getListOfCharges().iterator(); ite.hasNext(); ) {		
			charge = (Charge) ite.next();
			getListOfCharges().add(new MasterCharge(charge));
		}
	
		// Every element must be a CrossReference, or the cast throws ClassCastException.
		for (Iterator ite = tnxFile.getCrossReferences().iterator(); ite.hasNext(); ) {		
			masterCR = new MasterCrossReference((CrossReference)ite.next());
			getCrossReferences().add(masterCR);
		}
	}
	
	/**
	 * Overrides the Pattern Visitor default accept() method.
	 * @param visitor The visitor object
	 */
	public void accept (FileVisitor visitor) {
		// Passes this concrete type, so the visitor's overload for this file is chosen.
		visitor.visit(this);
	}
	
	/**
	 * Override of the delete() method.
	 * @throws GTPException 
	 */
	public void delete() throws GTPException {		
		
		// Clears the stored rows of the swap, the issuing bank, the charges and the cross
		// references, in that order.
		swap.deletePrevious();
		issuing_bank.deletePrevious();
		deletePreviousCharges();
		deletePreviousCrossReferences();
	}
	
	/**
	 * Return the bank who was involved in the transaction Issuing_bank.
	 * @return The Issuing_bank
	 */
	public MasterBank getIssuing_bank() {
		return issuing_bank;
	}
	
	/**
	 * Return the bank who was involved in the transaction main bank.
	 * @return The Main_bank
	 */
	public MasterBank getMain_bank() {
		// The main bank and the issuing bank are one object, so setting either replaces both.
		return getIssuing_bank();
	}
	
	/**
	 * Return the Main_bank_role_code attribute 01.
	 * @return The Main_bank_role_code
	 */
	public String getMain_bank_role_code() {
		return "01";
	}
	
	/**
	 * Returns the swap product.
	 * @return The Product 
	 */
	public Product getProduct() {
		return getSwap();
	}
	
	/**
	 * Retrieve a file from an existing file.
	 * Used by the MasterFileManager
	 * @param refId the reference id of the file to be retrieved
	 * @throws GTPException 
	 */
	public void retrieveFileFromExisting(String refId) throws GTPException {
	
		swap.retrieveFromMaster(refId);
		issuing_bank.retrieveBankFromProduct(refId, "01");
		retrieveListOfCharges(swap.getRef_id().getValue());
		// Uses the file's own ref_id and product code, not the swap's.
		getCrossReferences().addAll(retrieveListOfCrossReferences(getRef_id().getValue(), getProduct_code().getValue()));
		
	}
	
	/**
	 * Saves all the beans making up the file to the master db.
	 * @throws GTPException 
	 */
	public void save() throws GTPException {			

		// Stores the swap and the bank, then replaces the charges. Previous cross references are
		// not cleared here before they are written.
		swap.saveIntoDB();
		issuing_bank.saveIntoDB();
		
		deletePreviousCharges();
		MasterCharge charge;
		for (Iterator ite = getListOfCharges().iterator(); ite.hasNext(); ) {
			// The cast requires a list of MasterCharge only, which the copy constructor
			// guarantees.
			charge = (MasterCharge) ite.next();
			charge.saveIntoDB();		
		}	
		
		MasterCrossReference crossRef;
		
		for (Iterator ite = getCrossReferences().iterator(); ite.hasNext(); ) {
			crossRef = (MasterCrossReference) ite.next();
			crossRef.saveIntoDB();		
		}	
	}

	/**
	 * Saves all the beans making up the file to the master db.
	 * @throws GTPException 
	 */
	public void save(String mode,String type) throws GTPException {			

		swap.saveIntoDB();
		issuing_bank.saveIntoDB();
		
		deletePreviousCharges();
		MasterCharge charge;
		for (Iterator ite = getListOfCharges().iterator(); ite.hasNext(); ) {
			charge = (MasterCharge) ite.next();
			charge.saveIntoDB();		
		}	
		
		deletePreviousCrossReferences();
        MasterCrossReference crossRef;		
		for (Iterator ite = getCrossReferences().iterator(); ite.hasNext(); ) {
			crossRef = (MasterCrossReference) ite.next();
			crossRef.saveIntoDB();	

		}	
	}
	
	/**
	 * Sets the Issuing_bank object reference.
	 * @param newIssuing_bank The new Issuing_bank object reference
	 */
	public void setIssuing_bank(MasterBank newIssuing_bank) {	 
		issuing_bank = newIssuing_bank;
	}
	
	/**
	 * Sets the Main_bank object reference.
	 * @param mainBank The new Main_bank object reference
	 */
	public void setMain_bank(MasterBank mainBank) {
		setIssuing_bank(mainBank);
	}
	
	/**
	 * Sets the swap.
	 * @param product The Product object
	 */
	public void setProduct(Product product) {
		// A Product of any other type throws ClassCastException.
		setSwap((MasterIndexTrancheCreditDefaultSwap)product);
	}
	
	/**
	 * Renders a file in XML format.
	 * @return The String containing the XML representation of this bean
	 */
	public String toXML(String language) {
		
		// The output has one ct_tnx_record root holding the swap, the issuing bank, the charges
		// and the presentation fields, in that order. Cross references are not written.
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<ct_tnx_record>");
		xmlString.append(swap.toXML(language));
		xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append("</issuing_bank>");	
		xmlString.append(toXMLCharges(language));	
		xmlString.append(getPresentationFields().toXML(language));
		xmlString.append("</ct_tnx_record>");
		return xmlString.toString();		
	}

}
