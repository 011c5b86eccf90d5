/*
 * Groups a sweep product, its issuing bank and two lists of sweep accounts, funding and receiving,
 * into one transaction file. The file can be built from a master, parsed from submitted XML,
 * loaded from the database, merged, saved, deleted and written back as XML. Accounts that are
 * parsed or loaded go into a list by type code, "FUNDING_ACCT" or "RECEIVING_ACCT", and any other
 * type is dropped. save runs the inherited save first, then puts the file's transaction id on the
 * sweep, the bank and every account before writing them. updateValues then sets status codes and
 * back-office timestamps according to authorisation, operation and transaction type.
 */
package com.oblatro.portal.cash.product.sp.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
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
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SweepFile extends TransactionProductFile {

    /**
     * delete, save, toXML, retrieveFileFromTnx and fillFileWith all use this without a null check,
     * so it must be set first.
     */
    private Sweep sweep;

    private Bank issuing_bank = new Bank();
    /**
     * Both lists hold SweepAccount objects in the order they were added, and toXML writes them in
     * that order.
     */
    private ArrayList fundingAccounts = new ArrayList<SweepAccount>();
    private ArrayList receivingAccounts = new ArrayList<SweepAccount>();

    public SweepFile() {
        setProduct(new Sweep());
    }

    /**
     * Copies the master's sweep and bank, then each funding and receiving account, each charge and
     * each cross reference into new objects. Through the SweepAccount constructor, every copied
     * account has its transaction id cleared.
     */
    public SweepFile(MasterSweepFile masterProductFile) throws GTPException {
        this();

        setSweep(getNewSweepInstance(masterProductFile.getSweep()));
        issuing_bank = new Bank(masterProductFile.getIssuing_bank());

        MasterSweepAccount masterSweepAcct;
        Iterator ite = masterProductFile.getFundingAccounts().iterator();

        while (ite.hasNext()) {
           masterSweepAcct = (MasterSweepAccount) ite.next();
           fundingAccounts.add(new SweepAccount(masterSweepAcct));
        }

        ite = masterProductFile.getReceivingAccounts().iterator();

        while (ite.hasNext()) {
           masterSweepAcct = (MasterSweepAccount) ite.next();
           receivingAccounts.add(new SweepAccount(masterSweepAcct));
        }
        
        MasterCharge masterCharge;
        Iterator ite1 = masterProductFile.getListOfCharges().iterator();
        while( ite1.hasNext() )
		{
        	masterCharge = (MasterCharge)ite1.next();
			getListOfCharges().add( new Charge( masterCharge ) );
		}
        
        MasterCrossReference masterCrossReference;
        Iterator ite2 = masterProductFile.getCrossReferences().iterator();
        while( ite2.hasNext() )
		{
			masterCrossReference = (MasterCrossReference)ite2.next();
			
			CrossReference tnx = 
				new CrossReference( masterCrossReference );

			getCrossReferences().add( tnx );
		}
    }

    /**
     * This constructor does not chain to the no-argument one, so the sweep is set only if the
     * parsed objects include a Sweep.
     */
    public SweepFile(String xmlString, String language) throws GTPException {
    	
    	Map bulkObjects;
        try {
        	// The parser applies the save stylesheet and returns a map from class name to a list
        	// of the objects it built.
        	bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, getSaveStylesheet(),language,new Hashtable());
        	
        	
        } catch (IOException ioe) {
            throw new GTPException(ioe);
        }
        fillFileWith(bulkObjects);
    }

    public void accept(FileVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * Returns true only for a signed "SUBMIT" whose product status is neither "01" nor "18".
     * isBank is not consulted. For example, a signed SUBMIT with status "03" gives true, and the
     * same with status "01" gives false.
     */
    public boolean canCreateMaster(String operation, boolean isBank, boolean isSigned) {
    	if(isSigned && "SUBMIT".equals(operation) && !"01".equals(getProd_stat_code().getValue()) && !"18".equals(getProd_stat_code().getValue()))
			return true;
    	else
    		return false;
    }

    /**
     * Complete the current instance with the informations stored in the argument
     *
     * @param tnxFile
     * @throws GTPException
     */
    public void completeWith(SweepFile tnxFile) throws GTPException {
    	// The product and the bank are completed first. Each incoming account then either
    	// completes the first current account with an equal sweep_account_id, or is appended to
    	// the list as the same object when no id matches.
    	getProduct().completeWith(tnxFile.getProduct());
    	issuing_bank.completeWith(tnxFile.getMain_bank());
    	SweepAccount tnxDocument;
        SweepAccount newDocument;
        boolean isFound;
        Iterator ite;

        ite = tnxFile.getFundingAccounts().iterator();

        while (ite.hasNext()) {
            tnxDocument = (SweepAccount) ite.next();
            isFound = false;

            // The inner loop stops at the first match, so a duplicate id in the current list is
            // completed only once.
            for (Iterator newIte = getFundingAccounts().iterator(); newIte.hasNext() && !isFound;) {
                newDocument = (SweepAccount) newIte.next();

                // A match is decided by IdField.equals on the two account ids.
                if (tnxDocument.getSweep_account_id() != null && tnxDocument.getSweep_account_id().equals(newDocument.getSweep_account_id())) {
                    newDocument.completeWith(tnxDocument);
                    isFound = true;
                }
            }

            if (!isFound) {
                getFundingAccounts().add(tnxDocument);
            }
        }

        ite = tnxFile.getReceivingAccounts().iterator();

        while (ite.hasNext()) {
            tnxDocument = (SweepAccount) ite.next();
            isFound = false;

            for (Iterator newIte = getReceivingAccounts().iterator(); newIte.hasNext() && !isFound;) {
                newDocument = (SweepAccount) newIte.next();

                if (tnxDocument.getSweep_account_id() != null && tnxDocument.getSweep_account_id().equals(newDocument.getSweep_account_id())) {
                    newDocument.completeWith(tnxDocument);
                    isFound = true;
                }
            }

            if (!isFound) {
                getReceivingAccounts().add(tnxDocument);
            }
        }
	}

    /**
     * Calls deletePrevious on the sweep, the bank and every account in both lists, and only then
     * runs the inherited delete.
     */
    public void delete() throws GTPException {
        sweep.deletePrevious();
    	issuing_bank.deletePrevious();
        SweepAccount fundingAcct;
        
        for (Iterator ite = getFundingAccounts().iterator(); ite.hasNext();) {

            fundingAcct = (SweepAccount) ite.next();
            fundingAcct.deletePrevious();
        }

        SweepAccount receivingAcct;
        for (Iterator ite = getReceivingAccounts().iterator(); ite.hasNext();) {

            receivingAcct = (SweepAccount) ite.next();
            receivingAcct.deletePrevious();
        }

        super.delete();
    }

    public void fillFileWith(Map bulkObjects) throws GTPException {
        final List sweeps;

        // Only the first parsed Sweep is used, and its arrival fixes the product code to "SP".
        if ((sweeps = (List) bulkObjects.get("com.oblatro.portal.cash.product.sp.common.Sweep")) != null) {

            setSweep((Sweep) sweeps.iterator().next());
            getProduct_code().setValue("SP");
        }

        // The bank list is read without a null check, so the parsed map must hold a Bank entry.
        // The banks also read the sweep, so a Sweep must have been parsed or set earlier.
        final List banks = (List) bulkObjects.get("com.oblatro.portal.product.common.Bank");
        Bank tmpBank;
        
        for (Iterator ite1 = banks.iterator(); ite1.hasNext();) {
            tmpBank = (Bank) ite1.next();
            tmpBank.setBrch_code(sweep.getBrch_code());
            tmpBank.setRef_id(sweep.getRef_id());
            // Each bank takes the sweep's branch and reference. If several banks have role "01",
            // the last one becomes the issuing bank.
            if(tmpBank.getRole_code().getValue().equals("01")){
            	this.issuing_bank = tmpBank;
            }
        }
        
        if (bulkObjects.get("com.oblatro.portal.cash.product.sp.common.SweepAccount") != null) {
        	
        	SweepAccount sweepAccount;
        	List sweepAccounts = (List) bulkObjects.get("com.oblatro.portal.cash.product.sp.common.SweepAccount");

            for (Iterator ite1 = sweepAccounts.iterator(); ite1.hasNext();) {
            	sweepAccount = (SweepAccount) ite1.next();
            	// Company, branch and reference come from the sweep, and the sweep's reference
            	// also serves as sweep_id. isEmpty therefore mostly rejects accounts with no type
            	// or account number.
            	sweepAccount.setCompany_id(sweep.getCompany_id());
            	sweepAccount.setSweep_id(sweep.getRef_id());
            	sweepAccount.setBrch_code(sweep.getBrch_code());
            	sweepAccount.setRef_id(sweep.getRef_id());
                
                if (!sweepAccount.isEmpty()){
                    
                	if("FUNDING_ACCT".equals(sweepAccount.getType().getValue()))
        		    	fundingAccounts.add(sweepAccount);
        		    
                	else if("RECEIVING_ACCT".equals(sweepAccount.getType().getValue()))
        		    	receivingAccounts.add(sweepAccount);
        		}
                
            }
		}
         

        // The inherited fill runs last, after the sweep, bank and accounts are in place.
        super.fillFileWith(bulkObjects);
    }

    /**
     * Getter method of the bo_comment property
     *
     * @return
     */
    public Narrative getBo_comment() {
        // This file keeps no back-office comment or free text: both getters return null and the
        // matching setters ignore their argument.
        return null;
    }

    public Narrative getFree_format_text() {
        return null;
    }

    /**
     * Getter method of the fundingAccounts property
     *
     * @return
     */
    public ArrayList getFundingAccounts() {
        return fundingAccounts;
    }

    public DateField getIss_date() {
    	return getSweep().getIss_date();
    }

    /**
     * Getter method of the issuing_bank property
     *
     * @return
     */
    public Bank getIssuing_bank() {
        return issuing_bank;
    }

    /**
     * The main bank is the issuing bank, whose role "01" matches getMain_bank_role_code and the
     * role used in retrieveFileFromTnx.
     */
    public Bank getMain_bank() {
        return getIssuing_bank();
    }

    public String getMain_bank_role_code() {
        return "01";
    }

    public Sweep getNewSweepInstance() {
        return new Sweep();
    }
    
    public Sweep getNewSweepInstance(MasterSweep master) throws GTPException {
        return new Sweep(master);
    }

    /**
     * Getter method of the receivingAccounts property
     *
     * @return
     */
    public ArrayList getReceivingAccounts() {
        return receivingAccounts;
    }

    public URL getSaveStylesheet() throws IOException {
        return PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SP_SAVE_URL);
    }

    /**
     * @return the sweep
     */
    public Sweep getSweep() {
        return sweep;
    }

    public TransactionProduct getTransactionProduct() {
        return getSweep();
    }

    /**
     * Selects the account ids for the given reference and transaction in ascending order, then
     * loads each account with its own retrieve and sorts it by type. Accounts are added to the
     * current lists without clearing them first.
     */
    public void initializeListOfSweepgAccount(String referenceId,String tnxId) throws GTPException {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		try {
			con = PoolBrokerService.getConnection();
			List<Object> bindVariable = new ArrayList<>();
			query.append("select sweep_account_id from gtp_product_sweep_account_tnx where ref_id = ? and tnx_id = ? order by 1");
			bindVariable.add(referenceId);
			bindVariable.add(tnxId);
			SweepAccount sweepAcct;
			int sweepAcctId;
			stmt = con.prepareStatement(query.toString());
			Utils.bindValueToPreparedStatement(stmt, bindVariable);
			rset = stmt.executeQuery();
			while (rset.next()) {
				sweepAcctId = rset.getInt(1);
				sweepAcct = new SweepAccount();
				sweepAcct.retrieveSweepAccountFromProductTnx(referenceId, tnxId, sweepAcctId);
				if("FUNDING_ACCT".equals(sweepAcct.getType().getValue())){
					fundingAccounts.add(sweepAcct);
				}
				else if("RECEIVING_ACCT".equals(sweepAcct.getType().getValue())){
					receivingAccounts.add(sweepAcct);
				}
			}
			rset.close();
		} catch (Exception e) {
			// The query text is empty only if getting the connection failed, in which case the
			// message reads "No Statement".
			if (query.length() == 0)  {
				query = new StringBuilder("No Statement");
			}
			throw new GTPException(null,new StringBuilder ( "InitializeListOfDocuments -").append(query.toString()).toString(),e);
		}
		finally {
			// Errors while closing the statement or releasing the connection are logged, not
			// thrown, so they do not replace an exception already being raised.
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception exc) {
					GTPException.log("Error in closing resource", exc);
				}
			}
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception exc) {
				GTPException.log("Error in closing resource", exc);
			}
		}
    }
    
    /**
     * Gives a sequence id to each account that lacks one, funding accounts before receiving ones,
     * so the ids are known before save. saveIntoDB would otherwise assign them at that point.
     */
    public void initializeSweepgAccount() throws GTPException {
    	SweepAccount sweepAccount;
    	

		for (Iterator ite = getFundingAccounts().iterator(); ite.hasNext();) {

			sweepAccount = (SweepAccount) ite.next();

			if (sweepAccount.getSweep_account_id().isNull()) {
				sweepAccount.getSweep_account_id().setValue(SweepAccount.generateId());
			}
		}
		
		for (Iterator ite = getReceivingAccounts().iterator(); ite.hasNext();) {

			sweepAccount = (SweepAccount) ite.next();

			if (sweepAccount.getSweep_account_id().isNull()) {
				sweepAccount.getSweep_account_id().setValue(SweepAccount.generateId());
			}
		}
    }

    /**
     * Populate the structure based on database informations
     *
     * @param refId
     * @param tnxId
     * @throws GTPException
     */
    public void retrieveFileFromTnx(String refId, String tnxId) throws GTPException {
    	// Loads in this order: the sweep, the bank with role "01", the accounts, then the
    	// inherited parts.
    	sweep.retrieveFromTnx(refId, tnxId);
    	issuing_bank.retrieveBankFromProductTnx(refId, tnxId, "01");
		initializeListOfSweepgAccount(refId, tnxId);
        super.retrieveFileFromTnx(refId, tnxId);
    }

    public void save() throws GTPException {
        // The transaction id is read after the inherited save and then copied to the sweep, the
        // bank and each account, so all their rows share it.
        super.save();
        final TransactionIdField tnxId = getTnx_id();
        final StringField refId = sweep.getRef_id();
        final StringField brchCode = sweep.getBrch_code();
        final IdField companyId = sweep.getCompany_id();
        sweep.setTnx_id(tnxId);
        issuing_bank.setTnx_id(tnxId);
        // The bank takes its reference, branch and company from the sweep, not from its own parsed
        // values.
        issuing_bank.setRef_id(refId);
        issuing_bank.setBrch_code(brchCode);
        issuing_bank.setCompany_id(companyId);
        sweep.saveIntoDB();
        SweepAccount sweepAccount;
        
        for (Iterator ite = getFundingAccounts().iterator(); ite.hasNext();) {

            sweepAccount = (SweepAccount) ite.next();
            sweepAccount.setTnx_id(tnxId);
            sweepAccount.saveIntoDB();
        }

        for (Iterator ite = getReceivingAccounts().iterator(); ite.hasNext();) {

            sweepAccount = (SweepAccount) ite.next();
            sweepAccount.setTnx_id(tnxId);
            sweepAccount.saveIntoDB();
        }
        // The bank row is written last, after the sweep and every account.
        issuing_bank.saveIntoDB();
    }

    public void setBo_comment(Narrative narrative) {
    }

    public void setFree_format_text(Narrative narrative) {
    }

    /**
     * Setter method of the fundingAccounts property
     *
     * @param fundingAccounts
     */
    public void setFundingAccounts(ArrayList fundingAccounts) {
        this.fundingAccounts = fundingAccounts;
    }

    /**
     * Setter method of the issuing_bank property
     *
     * @param bank
     */
    public void setIssuing_bank(Bank bank) {
        issuing_bank = bank;
    }

    public void setMain_bank(Bank mainBank) {
        issuing_bank = mainBank;
    }

    /**
     * Setter method of the receivingAccounts property
     *
     * @param receivingAccounts
     */
    public void setReceivingAccounts(ArrayList receivingAccounts) {
        this.receivingAccounts = receivingAccounts;
    }

    /**
     * @param newSweep the sweep to set
     */
    public final void setSweep(Sweep newSweep) {
        sweep = newSweep;
    }

    public void setTransactionProduct(TransactionProduct transactionProduct) {
        setSweep((Sweep) transactionProduct);
    }

    /**
     * Writes the sweep, issuing_bank, funding_accounts, receiving_accounts and then the inherited
     * parts, all inside sp_tnx_record. An empty list still produces its empty wrapper element.
     */
    public String toXML(String language) {

        SweepAccount tempSweepAcct;

        final StringBuilder xmlString = new StringBuilder();
        xmlString.append("<?xml version=\"1.0\"?>");
        xmlString.append("<sp_tnx_record>");

        // We must build the whole XML string

        // Product
        xmlString.append(sweep.toXML(language));

        // Bank
        xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append("</issuing_bank>");
        
        

        // Funding accounts
        Iterator ite = fundingAccounts.iterator();
        xmlString.append("<funding_accounts>");

        while (ite.hasNext()) {
            tempSweepAcct = (SweepAccount) ite.next();
            xmlString.append("<funding_account>").append(tempSweepAcct.toXML(language)).append("</funding_account>");
        }

        xmlString.append("</funding_accounts>");

        // Receiving accounts
        ite = receivingAccounts.iterator();
        xmlString.append("<receiving_accounts>");

        while (ite.hasNext()) {
            tempSweepAcct = (SweepAccount) ite.next();
            xmlString.append("<receiving_account>").append(tempSweepAcct.toXML(language)).append("</receiving_account>");
        }

        xmlString.append("</receiving_accounts>");


        // Other objects (generic)
        xmlString.append(super.toXML(language));

        xmlString.append("</sp_tnx_record>");

        return xmlString.toString();
    }
    
	/**
	 * The inherited update runs first. The two blocks below then apply status rules, and
	 * canCreateMaster is evaluated again in each block.
	 */
	public void updateValues(String productCode, GTPAuthorisation authorised, String operation, String mode, String tnxTypeCode, GTPUser user ) throws GTPException {
		
		super.updateValues(productCode, authorised, operation, mode, tnxTypeCode, user);
		
		// canCreateMaster needs authorised to be true, so this block runs only for an authorised,
		// signed SUBMIT whose product status is not "01" or "18".
		if(canCreateMaster(operation, GTPSecurity.isBank(user), authorised.isAuthorised())){
			// For transaction type "01", the product status becomes "03", the timestamps and issue
			// date take the current time, and the amount and currency are copied into the
			// transaction and liability fields.
			if( "01".equals(getTnx_type_code().getValue()) ){
	    		Timestamp now = new Timestamp( System.currentTimeMillis() );    		
	    		getProd_stat_code().setValue("03");
	    		getBo_inp_dttm().setValue(now);
	    		// The control timestamp is set only when that field exists.
	    		if (getBo_ctl_dttm() != null)
	    			getBo_ctl_dttm().setValue(now);
	    		getBo_release_dttm().setValue(now);
	    		getIss_date().setValue(now);
	    		getTnx_amt().setValue(getAmt().getValue());
	    		getLiab_amt().setValue(getAmt().getValue());
	    		getTnx_cur_code().setValue(getCur_code().getValue());
	    		
	    	}
			getTnx_stat_code().setValue("04");
		}
		
		final Timestamp now = new Timestamp( System.currentTimeMillis() );
		
    	// An unauthorised transaction always ends with transaction status "04" and product status
    	// "01". canCreateMaster is false in this case, so the earlier block never ran.
    	if( !authorised.isAuthorised() ){
			
			getTnx_stat_code().setValue("04");
			getProd_stat_code().setValue("01");
			getBo_inp_dttm().setValue(now);
			if (getBo_ctl_dttm() != null)
				getBo_ctl_dttm().setValue(now);
			getBo_release_dttm().setValue(now);
			
    	}
	 	else if( canCreateMaster(operation, GTPSecurity.isBank(user), authorised.isAuthorised()) ){
	 		if( "01".equals(getTnx_type_code().getValue()) ){  
		 		getProd_stat_code().setValue("03");
				getBo_inp_dttm().setValue(now);
				if (getBo_ctl_dttm() != null)
					getBo_ctl_dttm().setValue(now);
				getBo_release_dttm().setValue(now);
				getIss_date().setValue(now);
	    		getTnx_amt().setValue(getAmt().getValue());
	    		getLiab_amt().setValue(getAmt().getValue());
	    		getTnx_cur_code().setValue(getCur_code().getValue());
	    	}
	 		else if( "13".equals(getTnx_type_code().getValue()) ){
	 			getProd_stat_code().setValue("07");
	 			getBo_inp_dttm().setValue(now);
				if (getBo_ctl_dttm() != null)
					getBo_ctl_dttm().setValue(now);
				getBo_release_dttm().setValue(now);
	 		}
	 		getTnx_stat_code().setValue("04");    
	 	}
		
		
		
    	
	}
}
