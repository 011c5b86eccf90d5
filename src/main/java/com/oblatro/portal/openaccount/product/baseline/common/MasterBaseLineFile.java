/*
 * Keeps the master copy of a baseline product file: a MasterBaseLine, four bank roles, line items,
 * several bulk sets, charges, cross references, attachments, a goods narrative and an FSCM
 * program. The file is filled in one of two ways: the copying constructor converts each part of a
 * transaction BaseLineFile into its master form, or retrieveFileFromExisting loads every part for
 * a reference id from the database. save and saveBatch write the parts back. For line items, bulk
 * sets and charges they first delete the stored rows for the reference and then insert what is in
 * memory. Subclasses supply the concrete MasterBaseLine through getNewMasterBaseLineInstance. Many
 * accessors delegate to that baseline, so it must be set before they are called.
 */
package com.oblatro.portal.openaccount.product.baseline.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.util.Allowance;
import com.oblatro.portal.openaccount.product.baseline.util.ContactPerson;
import com.oblatro.portal.openaccount.product.baseline.util.IncoTerm;
import com.oblatro.portal.openaccount.product.baseline.util.MasterAllowance;
import com.oblatro.portal.openaccount.product.baseline.util.MasterContactPerson;
import com.oblatro.portal.openaccount.product.baseline.util.MasterIncoTerm;
import com.oblatro.portal.openaccount.product.baseline.util.MasterPaymentTerm;
import com.oblatro.portal.openaccount.product.baseline.util.MasterTransport;
import com.oblatro.portal.openaccount.product.baseline.util.MasterUserInfo;
import com.oblatro.portal.openaccount.product.baseline.util.PaymentTerm;
import com.oblatro.portal.openaccount.product.baseline.util.Transport;
import com.oblatro.portal.openaccount.product.baseline.util.UserInfo;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.common.BulkDataSet;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.common.MasterNarrative;
import com.oblatro.portal.product.util.File;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.Product;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.common.FSCMProgram;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Abstract because the copying constructor needs getNewMasterBaseLineInstance to turn the
 * transaction BaseLine into the right MasterBaseLine subtype. Bulk sets that share MasterAllowance
 * are told apart by an allowance_type value: 01 for taxes, 02 for adjustments and 03 for freight
 * charges.
 */
public abstract class MasterBaseLineFile extends MasterProductFile {
    /**
     * Has no initializer, so it stays null until setBaseLine, setBaseline, setProduct or the
     * copying constructor sets it. Until then getProgramId, the flag getters and setters,
     * getGroup_id, getProduct, delete, save and retrieveFileFromExisting all fail with a
     * NullPointerException.
     */
    private MasterBaseLine baseline;
    private MasterNarrative narrative_goods = new MasterNarrative();
    /**
     * Final and never replaced: setListOfItems appends to this list, and retrieveFileFromExisting
     * adds to it.
     */
    private final List listOfItems = new ArrayList();
    private MasterBank issuing_bank = new MasterBank();
    private MasterBank seller_bank = new MasterBank();
	private MasterBank buyer_bank = new MasterBank();
	private MasterBank advising_bank = new MasterBank();
	private FSCMProgram fscmProgram = new FSCMProgram();
	/**
	 * Filled only by retrieveListOfAttachments. The copying constructor does not copy it, and save
	 * and delete do not touch it.
	 */
	private ArrayList listOfAttachments =new ArrayList();
	/**
	 * Each BulkDataSet is built with the element class it holds. The retrieve, delete and save
	 * calls on the set work on rows of that class.
	 */
	private BulkDataSet listOfContacts = new BulkDataSet(MasterContactPerson.class);
    private BulkDataSet listOfPayments = new BulkDataSet(MasterPaymentTerm.class);
    private BulkDataSet listOfIncoTerms = new BulkDataSet(MasterIncoTerm.class);
    private BulkDataSet listOfAdjustments = new BulkDataSet(MasterAllowance.class);
    /**
     * Taxes, adjustments and freight charges all hold MasterAllowance. Only the allowance_type
     * filter used when loading and deleting keeps their rows apart.
     */
    private BulkDataSet listOfTaxes = new BulkDataSet(MasterAllowance.class);
    private BulkDataSet listOfUserInfo = new BulkDataSet(MasterUserInfo.class);
    private BulkDataSet listOfFreightCharges = new BulkDataSet(MasterAllowance.class);
    private BulkDataSet listOfRoutingSummaries = new BulkDataSet(MasterTransport.class);
    /**
     * @return program id of the baseline
     */
	public IdField getProgramId() {
		// Reads the id from the baseline. retrieveFileFromExisting checks isNull on the result
		// before it loads the FSCM program.
		return this.getBaseLine().getProgram_id();
	}

    /**
     * Default Constructor
     */
    public MasterBaseLineFile() {
        super();
    }

    /**
     * Constructor building the master file from a transaction file
     * @param tnxFile BaseLineFile object
     */
    public MasterBaseLineFile(BaseLineFile tnxFile) throws GTPException {
        // Runs the field initializers first, so every bulk set and list exists empty before the
        // loops below add to it.
        this();        
        // The transaction file's product must be a BaseLine, or the cast throws ClassCastException
        // before anything else is copied.
        setBaseLine(getNewMasterBaseLineInstance((BaseLine)tnxFile.getProduct()));
        // Each bank role gets a new MasterBank built from the matching transaction bank, so later
        // changes to the master banks do not go through the transaction objects.
        setIssuing_bank(new MasterBank(tnxFile.getIssuing_bank()));
        setSeller_bank(new MasterBank(tnxFile.getSeller_bank()));
        setBuyer_bank(new MasterBank(tnxFile.getBuyer_bank()));
        setAdvising_bank(new MasterBank(tnxFile.getAdvising_bank()));

        MasterLineItemFile master;
        // Each element must be a LineItemFile. It is wrapped in a MasterLineItemFile and appended,
        // so the order of the transaction list is kept.
        for (final Iterator ite = tnxFile.getListOfItems().iterator(); ite.hasNext();) {
            master = new MasterLineItemFile((LineItemFile)ite.next());
            getListOfItems().add(master);
        }

        MasterContactPerson master1;
        for (final Iterator ite = tnxFile.getListOfContacts().iterator(); ite.hasNext();) {
            master1 = new MasterContactPerson((ContactPerson)ite.next());
            getListOfContacts().add(master1);
        }
        
        MasterPaymentTerm master2;
        PaymentTerm paymentTerm;
        for (final Iterator ite = tnxFile.getListOfPayments().iterator(); ite.hasNext();) {
			paymentTerm = (PaymentTerm)ite.next();
			// Payment terms created in the session are not copied to the master
			if (!"Y".equals(paymentTerm.getCreated_in_session().getValue())){
				master2 = new MasterPaymentTerm(paymentTerm);
				getListOfPayments().add(master2);
			}
        }

        MasterIncoTerm master3;
        for (final Iterator ite = tnxFile.getListOfIncoTerms().iterator(); ite.hasNext();) {
            master3 = new MasterIncoTerm((IncoTerm)ite.next());
            getListOfIncoTerms().add(master3);
        }

        MasterAllowance master4;
        for (final Iterator ite = tnxFile.getListOfAdjustments().iterator(); ite.hasNext();) {
            master4 = new MasterAllowance((Allowance)ite.next());
            getListOfAdjustments().add(master4);
        }
        
        MasterAllowance master5;
        for (final Iterator ite = tnxFile.getListOfTaxes().iterator(); ite.hasNext();) {
            master5 = new MasterAllowance((Allowance)ite.next());
            getListOfTaxes().add(master5);
        }

        MasterAllowance master6;
        for (final Iterator ite = tnxFile.getListOfFreightCharges().iterator(); ite.hasNext();) {
            master6 = new MasterAllowance((Allowance)ite.next());
            getListOfFreightCharges().add(master6);
        }

        MasterUserInfo master7;
        for (final Iterator ite = tnxFile.getListOfUserInfo().iterator(); ite.hasNext();) {
            master7 = new MasterUserInfo((UserInfo)ite.next());
            getListOfUserInfo().add(master7);
        }

        MasterTransport master8;
        for (final Iterator ite = tnxFile.getListOfRoutingSummaries().iterator(); ite.hasNext();) {
            master8 = new MasterTransport((Transport)ite.next());
            getListOfRoutingSummaries().add(master8);
        }        
        
        // Charges and cross references go into lists kept by the parent class, which the getters
        // here return and then fill.
        MasterCharge masterCharge;
        for (final Iterator ite = tnxFile.getListOfCharges().iterator(); ite.hasNext();) {
            masterCharge = new MasterCharge((Charge)ite.next());
            getListOfCharges().add(masterCharge);
        }
        MasterCrossReference masterCrossReference;
        for (final Iterator ite = tnxFile.getCrossReferences().iterator(); ite.hasNext();) {
            masterCrossReference = new MasterCrossReference((CrossReference)ite.next());
            getCrossReferences().add(masterCrossReference);
        }
         
        // Assigned straight to the field, which has the same effect as setNarrative_goods.
        narrative_goods = new MasterNarrative(tnxFile.getNarrative_goods());
        // Stores the same FSCMProgram object the transaction file holds, so both files share one
        // instance.
        setFscmProgram(tnxFile.getFscmProgram());
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.ProductFile#delete()
     */
    @Override
    public void delete() throws GTPException {
        // Removes every stored part of this file: the baseline, each line item through its own
        // delete, the four banks, all eight bulk sets, charges, cross references and the goods
        // narrative. Attachments and the FSCM program are not deleted here.
        getBaseLine().deletePrevious();

        for (final Iterator ite = getListOfItems().iterator(); ite.hasNext();) {
            ((File)ite.next()).delete();
        }

        getIssuing_bank().deletePrevious();
        getSeller_bank().deletePrevious();
		getAdvising_bank().deletePrevious();
		getBuyer_bank().deletePrevious();

		getListOfContacts().deletePrevious();
        getListOfPayments().deletePrevious();
        getListOfIncoTerms().deletePrevious();
        getListOfAdjustments().deletePrevious();
        getListOfTaxes().deletePrevious();
        getListOfUserInfo().deletePrevious();
        getListOfFreightCharges().deletePrevious();
        getListOfRoutingSummaries().deletePrevious();
        deletePreviousCharges();
        deletePreviousCrossReferences();
        getNarrative_goods().deletePrevious();

    }
    
    /**
     * @return advising_bank
     */
    public MasterBank getAdvising_bank() {
        return advising_bank;
    }
    

	/**
     * @return baseline
     */
    public MasterBaseLine getBaseline() {
        // Returns the same field as getBaseLine; the two spellings are interchangeable.
        return baseline;
    }
    
    /**
     * @return baseline
     */
    public MasterBaseLine getBaseLine() {
        return baseline;
    }

    
	/**
     * @return buyer_bank
     */
    public MasterBank getBuyer_bank() {
        return buyer_bank;
    }

    /** 
     * Gets the eligibility flag
     * @return eligibility_flag
     */
    public CodeField getEligibility_flag() {
        // Like the other flag and group getters below, this returns the baseline's own field
        // object, so changing the returned field changes the baseline.
        return getBaseLine().getEligibility_flag();
    }

    /** 
     * Gets the flag (drawing/collection) for Collection Request Product
     * @return collection_req_flag
     */
    public CodeField getCollection_req_flag() {
        return getBaseLine().getCollection_req_flag();
    }

    /**
     * Gets the finance requested flag
     * 
     * @return finance_requested_flag
     */
    public CodeField getFinanceReqFlag() {
    	return getBaseLine().getFinance_requested_flag();   	
    }
    
	/**
	 * Gets the group id
	 * @return group_id
	 */
	public StringField getGroup_id() {
	    return getBaseLine().getGroup_id();
	}
    
    /**
     * @return issuing_bank
     */
    public MasterBank getIssuing_bank() {
        return issuing_bank;
    }

	/**
     * @return listOfAdjustments
     */
    public BulkDataSet getListOfAdjustments() {
        return listOfAdjustments;
    }
    
    
	/**
     * @return listOfAttachments
     */
    public ArrayList getListOfAttachments() {
        return listOfAttachments;
    }


	/**
     * @return listOfContacts
     */
    public BulkDataSet getListOfContacts() {
        return listOfContacts;
    }

    /**
     * @return listOfFreightCharges
     */
    public BulkDataSet getListOfFreightCharges() {
        return listOfFreightCharges;
    }
 
    
	/**
     * @return listOfIncoTerms
     */
    public BulkDataSet getListOfIncoTerms() {
        return listOfIncoTerms;
    }
    
    /**
     * @return issuing_bank
     */
    public MasterBank getListOfIssuingBanks() {
        // Returns the single issuing bank, the same object as getIssuing_bank, not a list.
        return this.issuing_bank;
    }
   
    /**
     * Gets the LineItem file list of Request
     * @return list of line Items object
     */
    public final List getListOfItems() {
        return this.listOfItems;
    }

	/**
     * @return listOfPayments
     */
    public BulkDataSet getListOfPayments() {
        return listOfPayments;
    }


	/**
     * @return listOfRoutingSummaries
     */
    public BulkDataSet getListOfRoutingSummaries() {
        return listOfRoutingSummaries;
    }

    /**
     * @return listOfTaxes
     */
    public BulkDataSet getListOfTaxes() {
        return listOfTaxes;
    }


    /**
     * @return listOfUserInfo
     */
    public BulkDataSet getListOfUserInfo() {
        return listOfUserInfo;
    }
    
    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.ProductFile#getMain_bank()
     */
    @Override
    public MasterBank getMain_bank() {
        // The main bank is the issuing bank. Its role code 01 matches the code
        // retrieveFileFromExisting uses to load the issuing bank.
        return getIssuing_bank();
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.ProductFile#getMain_bank_role_code()
     */
    @Override
    public String getMain_bank_role_code() {
        return "01";
    }
  
    /**
     * @return narrative_goods
     */
    public MasterNarrative getNarrative_goods() {
        return narrative_goods;
    }
    
    /**
     * Creates the master baseline from the transaction baseline
     * @param aBaseLine transaction baseline
     * @return master baseline
     * @throws GTPException
     */
    public abstract MasterBaseLine getNewMasterBaseLineInstance(BaseLine aBaseLine) throws GTPException;
    
    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.ProductFile#getProduct()
     */
    @Override
    public Product getProduct() {
        // Returns the MasterBaseLine as a Product; setProduct casts it back.
        return getBaseLine();
    }
    
    /**
	 * @return seller_bank
	 */
	public final MasterBank getSeller_bank() {
		return seller_bank;
	}
    
    /**
	 * @return fscmProgram
	 */
	public FSCMProgram getFscmProgram() {
		return fscmProgram;
	}

	/**
	 * @param fscmProgram
	 */
	public void setFscmProgram(FSCMProgram fscmProgram) {
		this.fscmProgram = fscmProgram;
	}
	
    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.ProductFile#retrieveFileFromExisting(java.lang.String)
     */
    @Override
    public void retrieveFileFromExisting(final String refId) throws GTPException {
    	
        // The baseline is loaded first because getProgramId at the end of this method reads from
        // it. Line items are appended to whatever the list already holds, so calling this on a
        // file that is not empty adds to its items.
        getBaseLine().retrieveFromMaster(refId);
        getListOfItems().addAll(MasterLineItemFile.retrieveListOf(refId));

        // Each bank loads its row for this reference by role code: 01 for issuing, 14 for seller,
        // 15 for buyer and 02 for advising.
        getIssuing_bank().retrieveBankFromProduct(refId, "01");
        getSeller_bank().retrieveBankFromProduct(refId, "14");
        getBuyer_bank().retrieveBankFromProduct(refId, "15");
        getAdvising_bank().retrieveBankFromProduct(refId, "02");

        // One filter set is reused for every bulk query. It is cleared before each one so that an
        // allowance_type filter from one query never narrows the next.
        BulkReferencesSet refSet = new BulkReferencesSet();

        refSet.clear();
        refSet.add(new BulkReference("ref_id", refId));
        // The second argument names the id column of the rows being loaded, here the contact
        // person id.
        getListOfContacts().retrieveListOf(refSet, "ctcprsn_id");

        refSet.clear();
        refSet.add(new BulkReference("ref_id", refId));
        getListOfPayments().retrieveListOf(refSet, "payment_id");

        refSet.clear();
        refSet.add(new BulkReference("ref_id", refId));
        getListOfIncoTerms().retrieveListOf(refSet, "inco_term_id");

        refSet.clear();
        refSet.add(new BulkReference("ref_id", refId));
        // Adjustments are loaded with allowance_type 02; taxes (01) and freight charges (03)
        // follow the same pattern below.
        refSet.add(new BulkReference("allowance_type", "02"));
        getListOfAdjustments().retrieveListOf(refSet, "allowance_id");

        refSet.clear();
        refSet.add(new BulkReference("ref_id", refId));
        refSet.add(new BulkReference("allowance_type", "01"));
        getListOfTaxes().retrieveListOf(refSet, "allowance_id");

        refSet.clear();
        refSet.add(new BulkReference("ref_id", refId));
        refSet.add(new BulkReference("allowance_type", "03"));
        getListOfFreightCharges().retrieveListOf(refSet, "allowance_id");

        refSet.clear();
        refSet.add(new BulkReference("ref_id", refId));
        getListOfUserInfo().retrieveListOf(refSet, "user_info_id");

        refSet.clear();
        refSet.add(new BulkReference("ref_id", refId));
        getListOfRoutingSummaries().retrieveListOf(refSet, "transport_id");

        // Charges are loaded by the parent class. Attachments are loaded by
        // retrieveListOfAttachments, which skips attachments whose status is set.
        retrieveListOfCharges(refId);
        retrieveListOfAttachments(refId);
        
        // Uses this file's own ref_id and product_code fields, not the refId argument, so both
        // must already hold values when this runs.
        getCrossReferences().addAll(retrieveListOfCrossReferences(getRef_id().getValue(),
        															getProduct_code().getValue()));
        
        refSet.clear();
        refSet.add(new BulkReference("ref_id", refId));
        // Loads the goods narrative for this reference using narrative code 01.
        getNarrative_goods().retrieveNarrativeFromExisting(refId, "01");

		// After this clear the set holds only the program_id filter.
		refSet.clear();
		
		// The program is loaded only when the baseline has a program id. Otherwise fscmProgram
		// stays as it was, which is the empty default object for a newly built file.
		if(!getProgramId().isNull())
		{
			refSet.add(new BulkReference("program_id", getProgramId().toString()));
			getFscmProgram().retrieveFromDB(refSet);
		}
    }
    
    /**
	 * Retrieve list of attachments of the reference that are not deleted
	 * @param referenceId
	 * @throws GTPException
	 */
	public void retrieveListOfAttachments(final String referenceId) throws GTPException 
    {
		// Takes a pooled connection, selects the ids of this reference's attachments whose status
		// is null, then builds each Attachment with its own lookup and appends it. The list is
		// appended to, not cleared.
		Connection con = null;
		PreparedStatement preparedStmt = null;
        ResultSet rset = null;
        try
        {
            // The connection comes from the pool and is handed back to it in the finally block.
            con = PoolBrokerService.getConnection();
            
            // Retrieve attachment that are not previously deleted
            preparedStmt = con.prepareStatement("select attachment_id from gtp_attachment_tnx where ref_id = ? and status is null");           
            preparedStmt.setString(1, referenceId);
            rset = preparedStmt.executeQuery();
            while (rset.next())
            {
            	String attachmentId = rset.getString(1);
            	Attachment tempAttachment = new Attachment();
            	// Retrieve from gtp_attachment_tnx table
            	tempAttachment.retrieveAttachmentsFromTnx(referenceId, null, attachmentId);
                getListOfAttachments().add(tempAttachment);
            }
            rset.close();
        }
        catch (Exception e)
        {
            // Any failure, SQL or otherwise, is wrapped in a GTPException whose message includes
            // the reference id.
            throw new GTPException(null, "retrieveListOfAttachments - Select from gtp_attachment_tnx with ref_id = " + referenceId, e);
        }
        finally
    	{
    		// Each close sits in its own try block, so a failure to close the statement still lets
    		// the connection be released. Close errors are only logged, so they never hide the
    		// exception thrown from the main block.
    		try 
    		{
    			if ( preparedStmt != null)	preparedStmt.close();
    		} 
    		catch (Exception exc) 
    		{
    			GTPException.log("Error in closing resource", exc);
			}
			try 
        	{
        		PoolBrokerService.releaseConnection(con);
        	} 
			catch (Exception exc) 
        	{
        		GTPException.log("Error in closing resource", exc);
        	}
    	}
    }
    
    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.ProductFile#save()
     */
    @Override
    public void save() throws GTPException {
        // The baseline is saved first. Line items are then removed by reference and re-saved one
        // by one, so items dropped from the list disappear from storage.
        getBaseLine().saveIntoDB();

        MasterLineItemFile.deletePrevious(getRef_id().getValue());
        ProductFile file;
        for (final Iterator ite = getListOfItems().iterator(); ite.hasNext();) {
            file = (ProductFile)ite.next();
            file.save();
        }

        // The banks are saved in place without a preceding delete.
        getIssuing_bank().saveIntoDB();
        getSeller_bank().saveIntoDB();
        getBuyer_bank().saveIntoDB();
		getAdvising_bank().saveIntoDB();

        // This filter set is shared by all bulk deletes. Unchanged, it limits each delete to rows
        // of this reference.
        BulkReferencesSet references = new BulkReferencesSet();
        references.add(new BulkReference("ref_id", getRef_id().getValue()));
        
        // Delete then save means the stored rows end up matching exactly what is in the set,
        // duplicates and removals included.
        getListOfContacts().delete(references);
        getListOfContacts().saveIntoDB();
        
        getListOfPayments().delete(references);
        getListOfPayments().saveIntoDB();

        getListOfIncoTerms().delete(references);
        getListOfIncoTerms().saveIntoDB();

        // Adding allowance_type 02 keeps this delete from removing taxes and freight charges,
        // which are MasterAllowance rows under the same reference.
        getListOfAdjustments().delete(references.add(new BulkReference("allowance_type", "02")));
        getListOfAdjustments().saveIntoDB();

        // The type filter is removed before the next type is added, so each allowance delete
        // carries exactly one allowance_type. After the removal at the third step only ref_id is
        // left for user info and routing summaries.
        references.remove("allowance_type");
        getListOfTaxes().delete(references.add(new BulkReference("allowance_type", "01")));
        getListOfTaxes().saveIntoDB();

        references.remove("allowance_type");
        getListOfFreightCharges().delete(references.add(new BulkReference("allowance_type", "03")));
        getListOfFreightCharges().saveIntoDB();

        references.remove("allowance_type");
        getListOfUserInfo().delete(references);
        getListOfUserInfo().saveIntoDB();

        getListOfRoutingSummaries().delete(references);
        getListOfRoutingSummaries().saveIntoDB();
        
        // Stored charges are deleted and every charge in the list is saved again. Each element
        // must be a MasterCharge or the cast throws.
        deletePreviousCharges();
        
        MasterCharge masterCharge;
        for (final Iterator ite = getListOfCharges().iterator(); ite.hasNext();) {
            masterCharge = (MasterCharge)ite.next();
            masterCharge.saveIntoDB();
        }
        // Cross references are saved without a delete step, and each element must be a
        // MasterCrossReference.
        MasterCrossReference master;
        for (final Iterator ite = getCrossReferences().iterator(); ite.hasNext();) {
            master = (MasterCrossReference)ite.next();
            master.saveIntoDB();
        }

		getNarrative_goods().saveIntoDB();
    }

    
    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.MasterProductFile#saveBatch(java.sql.Connection, java.util.Map)
     */
    @Override
    public void saveBatch(Connection con, Map<String, PreparedStatement> psMap) throws GTPException {
    	
        // Runs the same steps in the same order as save, so a change to one sequence has to be
        // mirrored in the other to keep both writes consistent.
        getBaseLine().saveIntoDB();
        MasterLineItemFile.deletePrevious(getRef_id().getValue());
        
        for (final Iterator ite = getListOfItems().iterator(); ite.hasNext();) {
        	ProductFile file = (ProductFile)ite.next();
            file.save();
        }
        getIssuing_bank().saveIntoDB();
        getSeller_bank().saveIntoDB();
        getBuyer_bank().saveIntoDB();
		getAdvising_bank().saveIntoDB();
		
        BulkReferencesSet references = new BulkReferencesSet();
        references.add(new BulkReference("ref_id", getRef_id().getValue()));
        
        getListOfContacts().delete(references);
        getListOfContacts().saveIntoDB();
        
        getListOfPayments().delete(references);
        getListOfPayments().saveIntoDB();

        getListOfIncoTerms().delete(references);
        getListOfIncoTerms().saveIntoDB();

        getListOfAdjustments().delete(references.add(new BulkReference("allowance_type", "02")));
        getListOfAdjustments().saveIntoDB();

        references.remove("allowance_type");
        getListOfTaxes().delete(references.add(new BulkReference("allowance_type", "01")));
        getListOfTaxes().saveIntoDB();

        references.remove("allowance_type");
        getListOfFreightCharges().delete(references.add(new BulkReference("allowance_type", "03")));
        getListOfFreightCharges().saveIntoDB();

        references.remove("allowance_type");
        getListOfUserInfo().delete(references);
        getListOfUserInfo().saveIntoDB();

        getListOfRoutingSummaries().delete(references);
        getListOfRoutingSummaries().saveIntoDB();
        
        deletePreviousCharges();
        
        for (final Iterator ite = getListOfCharges().iterator(); ite.hasNext();) {
            MasterCharge masterCharge = (MasterCharge)ite.next();
            masterCharge.saveIntoDB();
        }
            
        for (final Iterator ite = getCrossReferences().iterator(); ite.hasNext();) {
        	MasterCrossReference master = (MasterCrossReference)ite.next();
            master.saveIntoDB();
        }

		getNarrative_goods().saveIntoDB();
		
    }   
    
    /**
     * @param advising_bank
     */
    public void setAdvising_bank(MasterBank advising_bank) {
        this.advising_bank = advising_bank;
    }


	/**
     * @param baseline
     */
    public void setBaseline(MasterBaseLine baseline) {
        this.baseline = baseline;
    }
    
    /**
     * @param newBaseLine
     */
    public void setBaseLine(MasterBaseLine newBaseLine) {
        this.baseline = newBaseLine;
    }

	/**
     * @param buyer_bank
     */
    public void setBuyer_bank(MasterBank buyer_bank) {
        this.buyer_bank = buyer_bank;
    }
    
    @Override
    public final void setCompany_id(IdField newCompany_id) {
        // Pushes the company id to the four banks, every line item and each element of every bulk
        // set except attachments. Elements must fit the interface types in the casts below. This
        // method does not itself update charges, cross references or the narrative.
        super.setCompany_id(newCompany_id);
        getIssuing_bank().setCompany_id(newCompany_id);
        getBuyer_bank().setCompany_id(newCompany_id);
		getAdvising_bank().setCompany_id(newCompany_id);
		getSeller_bank().setCompany_id(newCompany_id);

        for (Iterator ite = getListOfAdjustments().iterator(); ite.hasNext();) {
            Allowance item = (Allowance)ite.next();
            item.setCompany_id(newCompany_id);
        }

        for (Iterator ite = getListOfContacts().iterator(); ite.hasNext();) {
            ContactPerson item = (ContactPerson)ite.next();
            item.setCompany_id(newCompany_id);
        }

        for (Iterator ite = getListOfFreightCharges().iterator(); ite.hasNext();) {
            Allowance item = (Allowance)ite.next();
            item.setCompany_id(newCompany_id);
        }

        for (Iterator ite = getListOfIncoTerms().iterator(); ite.hasNext();) {
            IncoTerm item = (IncoTerm)ite.next();
            item.setCompany_id(newCompany_id);
        }

        for (Iterator ite = getListOfItems().iterator(); ite.hasNext();) {
            LineItemFile item = (LineItemFile)ite.next();
            item.setCompany_id(newCompany_id);
        }

        for (Iterator ite = getListOfPayments().iterator(); ite.hasNext();) {
            PaymentTerm item = (PaymentTerm)ite.next();
            item.setCompany_id(newCompany_id);
        }

        for (Iterator ite = getListOfRoutingSummaries().iterator(); ite.hasNext();) {
            Transport item = (Transport)ite.next();
            item.setCompany_id(newCompany_id);
        }

        for (Iterator ite = getListOfTaxes().iterator(); ite.hasNext();) {
            Allowance item = (Allowance)ite.next();
            item.setCompany_id(newCompany_id);
        }

        for (Iterator ite = getListOfUserInfo().iterator(); ite.hasNext();) {
            UserInfo item = (UserInfo)ite.next();
            item.setCompany_id(newCompany_id);
        }
    }
    
    @Override
    public final void setCompany_name(StringField newCompany_name) {
        // Only line items get the new company name; banks and bulk sets keep theirs.
        super.setCompany_name(newCompany_name);

        for (Iterator ite = getListOfItems().iterator(); ite.hasNext();) {
            LineItemFile item = (LineItemFile)ite.next();
            item.setCompany_name(newCompany_name);
        }
    }

	/**
	 * Copies only the value into the baseline's existing flag field, so the object passed in stays
	 * separate from the baseline.
	 */
	public void setEligibility_flag(final CodeField eligibility_flag) {
		getBaseLine().getEligibility_flag().setValue(eligibility_flag.getValue());
	}

    public void setCollection_req_flag(final CodeField collection_req_flag) {
        getBaseLine().getCollection_req_flag().setValue(collection_req_flag.getValue());
    }

	/**
	 * Unlike the flag setters, this hands the field object itself to the baseline.
	 */
	public void setGroup_id(final StringField group_id){
		getBaseLine().setGroup_id(group_id);

	}

    public void setIssuing_bank(MasterBank newIssuing_bank) {
        this.issuing_bank = newIssuing_bank;
    }
    /**
     * @param listOfAdjustments
     */
    public void setListOfAdjustments(BulkDataSet listOfAdjustments) {
        this.listOfAdjustments = listOfAdjustments;
    }
    
    /**
     * @param listOfAttachments
     */
    public void setListOfAttachments(ArrayList listOfAttachments) {
        this.listOfAttachments = listOfAttachments;
    }


    /**
     * @param listOfContacts
     */
    public void setListOfContacts(BulkDataSet listOfContacts) {
        this.listOfContacts = listOfContacts;
    }
    
    /**
     * @param listOfFreightCharges
     */
    public void setListOfFreightCharges(BulkDataSet listOfFreightCharges) {
        this.listOfFreightCharges = listOfFreightCharges;
    }

    /**
     * @param listOfIncoTerms
     */
    public void setListOfIncoTerms(BulkDataSet listOfIncoTerms) {
        this.listOfIncoTerms = listOfIncoTerms;
    }

    /**
     * Adds the given line items to the LineItem file list of Request
     * @param listOfItems list of line Items object
     */
    public final void setListOfItems(List listOfItems) {
        // Appends instead of replacing, because the list field is final. Passing null throws a
        // NullPointerException from addAll.
        this.listOfItems.addAll(listOfItems);
    }


    /**
     * @param listOfPayments
     */
    public void setListOfPayments(BulkDataSet listOfPayments) {
        this.listOfPayments = listOfPayments;
    }


    /**
     * @param listOfRoutingSummaries
     */
    public void setListOfRoutingSummaries(BulkDataSet listOfRoutingSummaries) {
        this.listOfRoutingSummaries = listOfRoutingSummaries;
    }


	/**
     * @param listOfTaxes
     */
    public void setListOfTaxes(BulkDataSet listOfTaxes) {
        this.listOfTaxes = listOfTaxes;
    }


    /**
     * @param listOfUserInfo
     */
    public void setListOfUserInfo(BulkDataSet listOfUserInfo) {
        this.listOfUserInfo = listOfUserInfo;
    }
    
    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.ProductFile#setMain_bank(com.oblatro.portal.product.common.MasterBank)
     */
    @Override
    public void setMain_bank(MasterBank mainBank) {
        // Setting the main bank replaces the issuing bank, mirroring getMain_bank.
        setIssuing_bank(mainBank);
    }

   public void setNarrative_goods(MasterNarrative narrative_goods) {
        this.narrative_goods = narrative_goods;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.ProductFile#setProduct(com.oblatro.portal.product.util.Product)
     */
    @Override
    public void setProduct(Product product) {
        // The product must be a MasterBaseLine or the cast throws ClassCastException.
        setBaseLine((MasterBaseLine)product);
    }
	/**
	 * @param seller_bank
	 */
	public final void setSeller_bank(MasterBank seller_bank) {
		this.seller_bank = seller_bank;
	}
	
	/**
	 * Builds the XML of the attachments of the file
	 * @param language
	 * @return String 
	 */
    public final String toXMLAttachments(String language) {
		// Returns an empty string when the list is null or empty. Otherwise each attachment's XML
		// is wrapped in an attachment element inside one attachments element; for two attachments
		// producing A and B the result is
		// <attachments><attachment>A</attachment><attachment>B</attachment></attachments>.
		List attachments = getListOfAttachments();
		if(attachments!=null && !attachments.isEmpty()){
			StringBuilder buffer=new StringBuilder();
			Iterator iAttachment = attachments.iterator();
			Attachment attachment;
		
			buffer.append("<attachments>");
			while (iAttachment.hasNext()) {
				attachment = (Attachment) iAttachment.next();
				buffer.append("<attachment>").append(attachment.toXML(language)).append("</attachment>");	
			}	
			
			buffer.append("</attachments>");
		
			return buffer.toString();			
		}
		else{
			return "";
		}
	}
}
