package com.oblatro.portal.openaccount.product.baselinecn.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.openaccount.product.baselinecn.util.CreditNoteInvoice;
import com.oblatro.portal.openaccount.product.baselinecn.util.MasterCreditNoteInvoice;
import com.oblatro.portal.openaccount.util.FSCMUtils;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.common.BulkDataSet;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.common.MasterNarrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.Product;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.common.FSCMProgram;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Wrapper for a baseline credit note file already saved in the database.
 */
public abstract class MasterBaseLineCreditNoteFile extends MasterProductFile
{
	
	/**
	 * The default constructor does not create this, so it stays null until setBaseLineCreditNote
	 * or setProduct is called. delete, save and retrieveFileFromExisting all use it.
	 */
	private MasterBaseLineCreditNote baseLineCreditNote;
	private MasterBank issuing_bank; 
  private BulkDataSet listOfInvoices; 
	private ArrayList		listOfAttachments; 

	private MasterNarrative free_format_text; 
	
	
	private FSCMProgram fscmProgram;
	

	/**
	 * Default constructor, initialize properly all referenced helping tables.
	 */
	public MasterBaseLineCreditNoteFile()
	{
		this.issuing_bank = new MasterBank();
		// Each row of this set is a MasterCreditNoteInvoice.
		this.listOfInvoices = new BulkDataSet(MasterCreditNoteInvoice.class);
		this.listOfAttachments = new ArrayList();
		this.free_format_text = new MasterNarrative();
		this.fscmProgram = new FSCMProgram();
	}

	/**
	 * Constructor from Transaction Credit Note File.
	 * 
	 * @param tnxFile The transaction file to be wrapped.
	 * @throws GTPException 
	 */
	public MasterBaseLineCreditNoteFile(BaseLineCreditNoteFile tnxFile) throws GTPException
	{
		this();
		// This calls an abstract method while the object is still being built. A subclass override
		// runs before that subclass's own fields are initialised, so it must not rely on them.
		setBaseLineCreditNote(getNewMasterBaseLineInstance(tnxFile.getBaselineCreditNote()));

		MasterCrossReference 	mCrossReference;

		// Each transaction item is wrapped in its master counterpart. The casts require the
		// transaction lists to hold CrossReference, CreditNoteInvoice and Charge objects.
		Iterator crossReferences = tnxFile.getCrossReferences().iterator();
		while(crossReferences.hasNext())
		{
			mCrossReference = new MasterCrossReference((CrossReference)crossReferences.next());
			getCrossReferences().add(mCrossReference);
		}
		
		
		
		Iterator invoiceIt = tnxFile.getListOfInvoices().iterator();
		while(invoiceIt.hasNext())
		{
		MasterCreditNoteInvoice master = new MasterCreditNoteInvoice((CreditNoteInvoice)invoiceIt.next());
		getListOfInvoices().add(master);
		}
    
    // The transaction's main bank becomes the issuing bank, which replaces the one made by the
    // default constructor.
    setIssuing_bank(new MasterBank(tnxFile.getMain_bank()));
    
    Iterator charges = tnxFile.getListOfCharges().iterator();
    Charge		charge;
    MasterCharge mCharge;
    while(charges.hasNext())
    {
      charge = (Charge)charges.next();
      mCharge = new MasterCharge(charge);
      getListOfCharges().add(mCharge);
    }
    setFree_format_text(new MasterNarrative(tnxFile.getFree_format_text()));
	}

  /**
   * Accepts a file visitor.
   */
  public void accept(FileVisitor visitor)
  {
    visitor.visit(this);
  }

  /**
	 * Delete previous (delete-insert) this product 
	 * @throws GTPException
	 */
	public void delete() throws GTPException
	{
		// Clears the stored rows of every part of this file so a later save can insert them again.
		// Attachments and cross references are not cleared here.
		getBaseLineCreditNote().deletePrevious();
		getIssuing_bank().deletePrevious();
		getListOfInvoices().deletePrevious();
		deletePreviousCharges();
		getFree_format_text().deletePrevious();
	}

	/**
	 * 
	 * Gets the new master base line instance.
	 *
	 * @param tnxBaseLineCreditNote the tnx base line credit note
	 *
	 * @return the new master base line instance
	 *
	 * @throws GTPException the GTP exception
	 */
	public abstract MasterBaseLineCreditNote getNewMasterBaseLineInstance(BaseLineCreditNote tnxBaseLineCreditNote) throws GTPException;

	/**
	 * 
	 * Gets the base line credit note.
	 *
	 * @return the base line credit note
	 */
	public MasterBaseLineCreditNote getBaseLineCreditNote() {
		return baseLineCreditNote;
	}

	/**
	 * Getter for the Free Format Text.
	 * @return the free_format_text
	 */
	public MasterNarrative getFree_format_text() {
		return free_format_text;
	}

	/**
	 * Getter for the issuing bank
	 * @return the main_bank
	 */
	public MasterBank getIssuing_bank() {
		return issuing_bank;
	}

	/**
	 * Getter for the list of attachments.
	 * @return the listOfAttachments
	 */
	public ArrayList getListOfAttachments() {
		return listOfAttachments;
	}

	/**
	 * Getter for the list of invoices.
	 * @return the listOfInvoices
	 */
	public BulkDataSet getListOfInvoices() {
		return listOfInvoices;
	}

	/**
	 * Getter for the list of Issuing banks
	 * @return the issuing bank
	 */
	public MasterBank getListOfIssuingBanks() {
		// Returns the single issuing bank, not a list.
		return issuing_bank;
	}

	/**
	 * Getter for the issuing bank
	 * @return the main_bank
	 */
	public MasterBank getMain_bank()
  {
    return getIssuing_bank();
  }

	/**
	 * Getter for the role code of the main bank
	 * @return the role code
	 */
	public String getMain_bank_role_code()
	{
		// Must match the role code passed to retrieveBankFromProduct in retrieveFileFromExisting.
		return "01";
	}
	
	/**
	 * Getter for product
	 * @return the product
	 */

	public Product getProduct()
  {
    return getBaseLineCreditNote();
  }
	
	
	
	
	/**
	 * 
	 * Gets the fscm programme
	 * @return the fscm_programme
	 */
	public FSCMProgram getFscmProgram()
	{
		return fscmProgram;
	}

  /**
   * Sets the fscm_programme
   */
	public void setFscmProgram(FSCMProgram fscmProgram)
	{
		this.fscmProgram = fscmProgram;
	}
	
	/**
	 * Retrieve an Existing product.
	 * 
	 * @param refId referenced file
	 * @throws GTPException
	 */
	public void retrieveFileFromExisting(String refId) throws GTPException
	{
		// The credit note is loaded first because the charges step below reads its ref_id.
		getBaseLineCreditNote().retrieveFromMaster(refId);
		BulkReferencesSet set = new BulkReferencesSet();
		set.clear();
		set.add(new BulkReference("ref_id", refId));
		// Loads the invoice rows whose ref_id equals refId.
		getListOfInvoices().retrieveListOf(set, "invoice_ref_id");
		getIssuing_bank().retrieveBankFromProduct(refId, "01");
		// Charges are keyed by the credit note's ref_id, and cross references by this file's own
		// ref_id and product code.
		retrieveListOfCharges(getBaseLineCreditNote().getRef_id().getValue());
		// Appends to the current list without clearing it, so calling this twice on one object
		// duplicates the attachments.
		retrieveListOfAttachments(refId);
		getCrossReferences().addAll(retrieveListOfCrossReferences(getRef_id().getValue(), getProduct_code().getValue()));
		getFree_format_text().retrieveNarrativeFromExisting(refId, "12");
		// Runs last, once the whole file is loaded.
		FSCMUtils.setProgramDetails(this);
	}

	/**
	 * Retrieves the list of Attachments from the GTP_ATTACHMENT_TNX table
	 * 
	 * @param refId 
	 * 			The referenceId for the existing Product
	 */
	public void retrieveListOfAttachments(String refId) throws GTPException
	{
		Connection					con = null;
		PreparedStatement		pstmt = null;
		ResultSet 					rst = null;
		Attachment					tempAtt;
		
		try
		{
			con   = PoolBrokerService.getConnection();
			String request = new String(
			"select attachment_id from gtp_attachment_tnx " +
			"where ref_id = ? order by 1"
			);
			// Rows come back ordered by attachment_id. Each id is passed as the third argument to
			// retrieveAttachmentsFromTnx.
			pstmt = con.prepareStatement(request);
			pstmt.setString(1,refId);
			
			rst = pstmt.executeQuery();
			
			while (rst.next())
			{
				String fileName = rst.getString(1);
				tempAtt = new Attachment();
				tempAtt.retrieveAttachmentsFromTnx(refId, null, fileName);
				getListOfAttachments().add(tempAtt);
			}
			rst.close();
		}
		catch (Exception e)
		{
			// Any failure, including one from retrieveAttachmentsFromTnx, is wrapped with the
			// refId in the message. Attachments added before the failure stay in the list.
			throw new GTPException(
			null, 
			"retrieveListOfAttachments - Select from gtp_attachment_tnx with ref_id = " + refId,
			e);
		}
		finally
		{
		  // Close errors are only logged, so an exception thrown in the try block is not replaced
		  // by one thrown here.
		  if (pstmt != null)
        try
        {
          pstmt.close();
        }
        catch (Exception ignore)
        {
          GTPException.log("Error in closing resource", ignore);
        }
      try
      {
        PoolBrokerService.releaseConnection(con);
      }
      catch (Exception ignore)
      {
        GTPException.log("Error in closing resource", ignore);
      }
		}
	}

	/**
	 * 
	 * Save.
	 *
	 * @throws GTPException the GTP exception
	 */
	public void save() throws GTPException
	{
		// Every invoice row for this file's ref_id is deleted before the current list is inserted.
		// Without this, invoices removed from the list would stay in the database.
		BulkReferencesSet set = new BulkReferencesSet();
		set.add(new BulkReference("ref_id", getRef_id().getValue()));		

		getBaseLineCreditNote().saveIntoDB();
		getListOfInvoices().delete(set);
		getListOfInvoices().saveIntoDB();
		
		// Cross references are saved without first deleting the old rows.
		Iterator crossReference = getCrossReferences().iterator();
		while(crossReference.hasNext())
			((MasterCrossReference)crossReference.next()).saveIntoDB();
		getIssuing_bank().saveIntoDB();
		// Same delete-then-insert pattern for charges, so a removed charge does not survive the
		// save.
		deletePreviousCharges();
		Iterator charges = getListOfCharges().iterator();
		while (charges.hasNext()) 
		{
		  ((MasterCharge)charges.next()).saveIntoDB();
		}
		getFree_format_text().saveIntoDB();
	}

	/**
	 * Setter for the Base Line Credit Note
	 */
	public void setBaseLineCreditNote(MasterBaseLineCreditNote baseLineCreditNote) {
		this.baseLineCreditNote = baseLineCreditNote;
	}

	
	/**
	 * 
	 * Set Free Format text
	 *
	 * @param freeFormatText the new free_format_text
	 */
	public void setFree_format_text(MasterNarrative freeFormatText) {
		this.free_format_text = freeFormatText;
	}

	/**
	 * 
	 * Setter for Issuing bank
	 *
	 * @param issuingBank the main_bank to set
	 */
	public void setIssuing_bank(MasterBank issuingBank)
	{
		this.issuing_bank = issuingBank;
	}

	/**
	 * Setter for listOfAttachments.
	 * @param listOfAttachments the listOfAttachments to set
	 */
	public void setListOfAttachments(ArrayList listOfAttachments) {
		this.listOfAttachments = listOfAttachments;
	}

	/**
	 * Setter for listOfInvoices.
	 * @param listOfInvoices the listOfInvoices to set
	 */
	public void setListOfInvoices(BulkDataSet listOfInvoices) {
		this.listOfInvoices = listOfInvoices;
	}
  /**
	 * Setter for the issuing bank
	 * @param mainBank the main_bank
	 */
	public void setMain_bank(MasterBank mainBank)
  {
	  setIssuing_bank(mainBank);
  }

	/**
	 * Setter for product
	 * @param product the product
	 */
	public void setProduct(Product product)
  {
    // Throws ClassCastException if the product is not a MasterBaseLineCreditNote.
    setBaseLineCreditNote((MasterBaseLineCreditNote)product);
  }
	
	/**
	 * Retrieves the ref_id / invoice_ref_id pairs linked to the given credit note.
	 *
	 * @param ref_id the credit note reference
	 *
	 * @return a list of two-element lists (ref_id, invoice_ref_id)
	 *
	 * @throws GTPException
	 */
	private List getInvoiceReferences(String ref_id) throws GTPException
    {
        // The profiler is stopped, printed and released on both the success and failure paths, so
        // each start is always matched.
        Profiler prof = Profiler.inst();
        prof.start(CreditNoteInvoice.class, "Credit Note Invoice getInvoiceReferences");
        ArrayList result = new ArrayList();
        
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        StringBuilder query = new StringBuilder();
        query.append("select ");
        query.append("REF_ID, INVOICE_REF_ID");
        query.append(" from ").append("GTP_PRODUCT_CN_INV")
            .append(" where REF_ID=? ").append(" order by 1");

        try
        {
            con = PoolBrokerService.getConnection();
            pstmt = con.prepareStatement(query.toString());
            pstmt.setString(1, ref_id);
            rset = pstmt.executeQuery();
            // Each element is a two-item list of ref_id and invoice_ref_id. The result is empty,
            // never null, when no rows match.
            while (rset.next())
            {
                ArrayList references = new ArrayList();
                references.add(rset.getString(1));
                references.add(rset.getString(2));
                result.add(references);
            }
            prof.stop(CreditNoteInvoice.class, "Credit Note Invoice getInvoiceReferences");
            prof.print(CreditNoteInvoice.class, "Credit Note Invoice getInvoiceReferences",
                    "retrieve ref_id=" + ref_id);
            prof.release(CreditNoteInvoice.class, "Credit Note Invoice getInvoiceReferences");
            return result;
        }
        catch (Exception e)
        {
            prof.stop(CreditNoteInvoice.class, "Credit Note Invoice getInvoiceReferences");
            prof.print(CreditNoteInvoice.class, "Credit Note Invoice getInvoiceReferences",
                    "not retrieved ");
            prof.release(CreditNoteInvoice.class, "Credit Note Invoice getInvoiceReferences");
            throw new GTPException(null, "Credit Note Invoice getInvoiceReferences - " + query,
                    e);
        }
        finally
        {
            // Closes the connection, statement and result set on every path, including after the
            // GTPException is thrown.
            Utils.closeResources(con, pstmt, rset);
        }

    }

}
