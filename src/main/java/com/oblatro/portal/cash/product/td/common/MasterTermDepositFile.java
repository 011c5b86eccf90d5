/*
 * Groups a term deposit with its issuing bank, charges, cross references and counterparties so
 * they are loaded, saved, deleted and rendered as one record. A TermDepositFile is converted by
 * wrapping each of its parts in the matching Master class. The retrieval methods load the deposit
 * first and then the parts stored under the reference. save writes the deposit and the bank, then
 * for each collection deletes the stored rows before inserting the current ones. toXML wraps all
 * the parts in a td_tnx_record element.
 */
package com.oblatro.portal.cash.product.td.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.Counterparty;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.MasterCounterparty;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.Product;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MasterTermDepositFile extends MasterProductFile {

	private MasterTermDeposit termDeposit;
	private MasterBank issuing_bank = new MasterBank();
	/**
	 * A raw list that must hold only MasterCounterparty objects, because delete, save and toXML
	 * cast every element to that type.
	 */
	private List listOfCounterparties = new ArrayList();
	/**
	 * Default constructor
	 */
	public MasterTermDepositFile(){
		super();
		// setProduct casts to MasterTermDeposit, so every instance starts with an empty TD deposit
		// rather than a null one.
		setProduct(new MasterTermDeposit());
	}

	public MasterTermDepositFile(TermDepositFile tnxFile) throws GTPException {
		this();
		// Replaces the empty deposit made by this() with one converted from the source file's
		// deposit. A null source deposit still yields an empty TD deposit, because the
		// MasterTermDeposit constructor skips completeWith for null.
		termDeposit = getNewMasterTermDepositInstance(tnxFile.getTermDeposit());
		issuing_bank = new MasterBank(tnxFile.getMain_bank());
		// Charges, cross references and counterparties are appended to the existing lists, each
		// wrapped in its Master counterpart.
		Iterator ite = tnxFile.getListOfCharges().iterator();
		while (ite.hasNext()){
			Charge charge = (Charge)ite.next(); 
			this.getListOfCharges().add(new MasterCharge(charge));
		}
		Iterator ite1 = tnxFile.getCrossReferences().iterator();
		while (ite1.hasNext()){
			MasterCrossReference master=new MasterCrossReference((CrossReference)ite1.next()); 
			getCrossReferences().add(master);
		}
		Iterator ite2 = tnxFile.getListOfCounterparties().iterator();
		while (ite2.hasNext()){
			this.listOfCounterparties.add(new MasterCounterparty((Counterparty)ite2.next()));
		}
	}

	@Override
	public void accept(FileVisitor visitor) {
		// Double dispatch: passing this selects the visitor's overload for this class.
		visitor.visit(this);
	}	
	@Override
	public void delete() throws GTPException {
		// Removes each part's previously stored copy. Unlike save, counterparties are removed one
		// by one through deletePrevious instead of through deleteCounterparties.
		termDeposit.deletePrevious();
		issuing_bank.deletePrevious();
		deletePreviousCharges();
		deletePreviousCrossReferences();
		Iterator ite = listOfCounterparties.iterator();
		while (ite.hasNext()){
			((MasterCounterparty)ite.next()).deletePrevious();
		}
	}
	
	/** 
	 * Delete the previous stored instance of Counterparty
	 * 
	 * @throws GTPException
	 */
	private void deleteCounterparties() throws GTPException {
		Connection con=null;
		PreparedStatement stmt=null;
		StringBuilder mdlStatement = null;
		// Deletes every GTP_PRODUCT_COUNTERPARTY row under this file's reference in a single
		// statement, so save can insert the in-memory list without leaving stale rows behind.
		try{
		con=PoolBrokerService.getConnection();
		mdlStatement=new StringBuilder();
		mdlStatement.append("delete from ").append("GTP_PRODUCT_COUNTERPARTY").append(" where ").append("REF_ID").append(" = ?");
		stmt = con.prepareStatement(mdlStatement.toString());
		stmt.setString(1, String.valueOf(getRef_id()));
		stmt.executeUpdate();
		stmt.close();
		PoolBrokerService.releaseConnection(con);
		}catch (Exception e) {
			// mdlStatement is still null only if getting the connection failed, so the message
			// then reads No Statement instead of the SQL.
			if(mdlStatement == null){
				mdlStatement = new StringBuilder("No Statement");
			}
			throw new GTPException(new StringBuilder("deleteCounterparties - ").append(mdlStatement.toString()).toString(),e);
		}finally{
			// The statement and the connection are released here as well, so they are freed on the
			// failure path too.
			if(stmt!=null){
				try{stmt.close();}catch(Exception exc){GTPException.log("Error in closing resource",exc);}
			}
			try{PoolBrokerService.releaseConnection(con);}catch(Exception exc1){GTPException.log("Error in closing resource",exc1);}
		}
	}
	
	
	public DateField getIss_date() {
		return getTermDeposit().getIss_date();
	}
	
	public MasterBank getIssuing_bank() {
		return issuing_bank;
	}
	
	public List getListOfCounterparties() {
		return listOfCounterparties;
	}
	
	/**
	 * Despite its name, returns the single issuing bank, the same object as getIssuing_bank.
	 */
	public MasterBank getListOfIssuingBanks() {
		return issuing_bank;
	}
	
	@Override
	public MasterBank getMain_bank() {
		return getIssuing_bank();
	}
	
	@Override
	public String getMain_bank_role_code() {
		// The role code under which the issuing bank is stored. Both retrieval methods pass the
		// same "01" literal, so all three must change together.
		return "01";
	}
	
	public MasterTermDeposit getNewMasterTermDepositInstance(TermDeposit tnxInstance) 
		throws GTPException {
		return new MasterTermDeposit(tnxInstance);
	}
	
	@Override
	public Product getProduct() {
		return getTermDeposit();
	}
	
	public MasterTermDeposit getTermDeposit() {
		return termDeposit;
	}
	
	 /** 
     * Initialize the listOfCounterparties instance from the Database 
     * 
     * @throws GTPException
     */
    public void initializeListOfCounterparties(String ref_id) throws GTPException {
    	Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
       try {
		con=PoolBrokerService.getConnection();
		
		// Only the ids are read in this query. Each counterparty is then loaded by its own
		// retrieveCounterpartyFromProduct call, in ascending id order.
		query.append("Select counterparty_id ");
        query.append(" from ").append("GTP_PRODUCT_COUNTERPARTY");
        query.append(" where ");
        query.append("ref_id= ?");
        query.append(" order by 1");
		stmt = con.prepareStatement(query.toString());
		stmt.setString(1, ref_id);
		rset  = stmt.executeQuery();
		// Results are appended to the current list without clearing it first, so calling this
		// method twice loads the same counterparties twice.
		while(rset.next()){
			int counterpartyId = rset.getInt(1);
			MasterCounterparty tempCounterparty = new MasterCounterparty();
			tempCounterparty.retrieveCounterpartyFromProduct(ref_id, counterpartyId);
			listOfCounterparties.add(tempCounterparty);	 
        }
		rset.close();
		stmt.close();
		PoolBrokerService.releaseConnection(con);      
       }
       catch(Exception e){
    	   try{
			// An empty query means the failure came before any SQL was built, for example when
			// getting the connection.
			if(query.length()==0){
				query = new StringBuilder("No Statement");
			} 
    	   }catch(Exception exc){
    		   new GTPException(null, new StringBuilder("InitializeListOfCounterparties -").append(query.toString()).toString(), exc);
    	   }
		  throw new GTPException(null, new StringBuilder("InitializeListOfCounterparties -").append(query.toString()).toString(), e);
       }finally{
			if(stmt!=null){
				try{stmt.close();}catch(Exception exc){GTPException.log("Error in closing resource",exc);}
			}
			try{PoolBrokerService.releaseConnection(con);}catch(Exception exc1){GTPException.log("Error in closing resource",exc1);}
		}
    }	
	
	/**
	 * Retrieve the file from an existing instance
	 */
	@Override
	public void retrieveFileFromExisting(String ref_id) throws GTPException {
		
		// The deposit must be loaded first, because counterparties and charges are looked up with
		// the reference it now holds.
		termDeposit.retrieveFromMaster(ref_id);
		
		issuing_bank.retrieveBankFromProduct(ref_id, "01");
		
		initializeListOfCounterparties(termDeposit.getRef_id().getValue());
		
		retrieveListOfCharges(termDeposit.getRef_id().getValue());	
		
		// Cross references are looked up by the file's own reference and product code, not by the
		// deposit's.
		getCrossReferences().addAll(retrieveListOfCrossReferences(getRef_id().getValue(),getProduct_code().getValue()));
	}
	
	/**
	 * Retrieve the latest instance for a given product bo_ref_id
	 * 
	 * @throws GTPException
	 */
	public void retrieveFromBoRefID(String borefId) throws GTPException {
		
		// Let's retrieve the term deposit tnx
		termDeposit.retrieveFromDB(new BulkReferencesSet().add(new BulkReference("bo_ref_id", borefId)));
		// After the deposit is located by its bo_ref_id value, the bank, counterparties, charges
		// and cross references are loaded with the file's getRef_id.
		issuing_bank.retrieveBankFromProduct(getRef_id().getValue(),"01");
		initializeListOfCounterparties(getRef_id().getValue());
		retrieveListOfCharges(getRef_id().getValue());
		getCrossReferences().addAll(retrieveListOfCrossReferences(getRef_id().getValue(),getProduct_code().getValue()));
	}
	
	@Override
	public void save() throws GTPException {
		
		// The order is deposit, then bank, then each collection as delete-all followed by insert.
		// Repeated saves therefore replace the stored counterparties, charges and cross references
		// instead of duplicating them.
		termDeposit.saveIntoDB();
		
		issuing_bank.saveIntoDB();
		
		deleteCounterparties();
		Iterator ite = listOfCounterparties.iterator();
		while (ite.hasNext())
			((MasterCounterparty)ite.next()).saveIntoDB();
		
		deletePreviousCharges();
		Iterator ite1 = this.getListOfCharges().iterator();
		while (ite1.hasNext())
			((MasterCharge)ite1.next()).saveIntoDB();
		
		deletePreviousCrossReferences();
		Iterator ite2 = this.getCrossReferences().iterator();
		while (ite2.hasNext())
			((MasterCrossReference)ite2.next()).saveIntoDB();
	}

	public void setIssuing_bank(MasterBank newIssuing_bank) {
		issuing_bank = newIssuing_bank;
	}

	public void setListOfCounterparties(List listOfCounterparties) {
		this.listOfCounterparties = listOfCounterparties;
	}

	@Override
	public void setMain_bank(MasterBank mainBank) {
		setIssuing_bank(mainBank);
	}

	@Override
	public void setProduct(Product product) {
		setTermDeposit((MasterTermDeposit)product);
	}
	
	public void setTermDeposit(MasterTermDeposit newTermDeposit) {
		termDeposit = newTermDeposit;
	}
	
	@Override
	public String toXML(String language) {
		final StringBuilder xmlString = new StringBuilder();

		// Produces a single document: an XML declaration, the td_tnx_record root, the deposit, the
		// bank inside issuing_bank, then the counterparties, charges and presentation fields.
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<td_tnx_record>");
		
		xmlString.append(termDeposit.toXML(language));

		xmlString.append("<issuing_bank>");
		xmlString.append(issuing_bank.toXML(language));
		xmlString.append("</issuing_bank>");
		
		xmlString.append("<counterparties>");	

		Iterator ite = listOfCounterparties.iterator();
		while (ite.hasNext()){
			final MasterCounterparty tmpCounterparty = (MasterCounterparty) ite.next();
			// Counterparties that fail isValid are left out. If none are valid, the output still
			// contains an empty counterparties element.
			if (tmpCounterparty.isValid()){
				xmlString.append("<counterparty>");
				xmlString.append(tmpCounterparty.toXML(language));
				xmlString.append("</counterparty>");
			}
		}
		
		xmlString.append("</counterparties>");		

		xmlString.append(this.toXMLCharges(language));
		
		xmlString.append(getPresentationFields().toXML(language));
		
		xmlString.append("</td_tnx_record>");
		
		return xmlString.toString();
	}
}
