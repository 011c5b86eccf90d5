/*
 * Gathers one sweep transaction into a single unit made of the MasterSweep product, its issuing
 * bank, funding and receiving sweep accounts, charges and cross references. The unit is filled in
 * one of three ways: by converting a SweepFile part by part in the constructor, by
 * retrieveFileFromExisting, or by retrieveFromBoRefID. save then writes every part, and toXML
 * renders the sweep, the bank, the charges and the presentation fields. The sweep is this file's
 * product, so setProduct and getProduct both go through the sweep field.
 */
package com.oblatro.portal.cash.product.sp.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.common.MasterCharge;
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

public class MasterSweepFile extends MasterProductFile {
	
	private MasterSweep sweep ;
	private MasterBank issuing_bank 	= new MasterBank();
	/**
	 * Funding and receiving accounts are kept in separate lists, filled by the converting
	 * constructor or by initializeListOfSweepAccount, which appends without clearing.
	 */
	private List fundingAccounts 	= new ArrayList();
	private List receivingAccounts	= new ArrayList();
	
	/**
	 * constructor of the object
	 */
	public MasterSweepFile() {
		super();
		
		// setProduct casts to MasterSweep and stores it as the sweep, so getSweep is non-null
		// before any retrieval.
		setProduct(new MasterSweep());
	}
	
	/**
	 * The tnxFile has to be initialized
	 * @param tnxFile
	 * @throws GTPException
	 */
	public MasterSweepFile(SweepFile tnxFile) throws GTPException{
		this();
		
		// Replaces the empty sweep from this() with one built from the transaction sweep; because
		// the call goes through the public getNewMasterSweepInstance, a subclass can override it
		// to supply its own MasterSweep.
		sweep = getNewMasterSweepInstance(tnxFile.getSweep());
		issuing_bank 								= new MasterBank(tnxFile.getMain_bank());
		
		// Each transaction account, charge and cross reference is wrapped in its master
		// counterpart and appended in the source list's iteration order.
		Iterator ite 							= tnxFile.getFundingAccounts().iterator();
		SweepAccount fundingAccount 	= null;
		while(ite.hasNext()){
			fundingAccount	= (SweepAccount) ite.next();
			fundingAccounts.add(new MasterSweepAccount(fundingAccount));
		}
		Iterator ite1 							= tnxFile.getReceivingAccounts().iterator();
		SweepAccount receivingAccount 	= null;
		while(ite1.hasNext()){
			receivingAccount	= (SweepAccount) ite1.next();
			receivingAccounts.add(new MasterSweepAccount(receivingAccount));
		}
		
		Iterator ite2 			= tnxFile.getListOfCharges().iterator();
		while(ite2.hasNext()){
			Charge charge 	= (Charge) ite2.next();
			getListOfCharges().add(new MasterCharge(charge));
		}
		
		Iterator ite3	= tnxFile.getCrossReferences().iterator();	
		MasterCrossReference master	= null; 
		while (ite3.hasNext()){
			master	= new MasterCrossReference((CrossReference)ite3.next());
			getCrossReferences().add(master);
		}
	}
	
	/**
	 * @param visitor : visitor
	 */
	public void accept(FileVisitor visitor)
	{
		// Passing this with its static type lets the visitor choose its most specific visit
		// overload for this class.
		visitor.visit(this);
	}
	
	/**
	 * @throws GTPException : GTP Exception
	 */
	public void delete() throws GTPException{
		// Calls deletePrevious on the sweep, the bank and every funding and receiving account,
		// then clears previous charges and cross references.
		sweep.deletePrevious();
		issuing_bank.deletePrevious();
		Iterator ite 			= getFundingAccounts().iterator();
		SweepAccount fundingAcct 	= null;
		while(ite.hasNext()){
			fundingAcct	= (SweepAccount) ite.next();
			fundingAcct.deletePrevious();
		}
		Iterator ite1 					= getReceivingAccounts().iterator();
		SweepAccount receivingAcct 	= null;
		while(ite1.hasNext()){
			receivingAcct	= (SweepAccount) ite1.next();
			receivingAcct.deletePrevious();
		}
		deletePreviousCharges();
		deletePreviousCrossReferences();
	}
	/**
	 * @return java.util.List
	 */
	public List getFundingAccounts() {
		return fundingAccounts;
	}
	/**
	 * @return DateField
	 */
	public DateField getIss_date() {
		return getSweep().getIss_date();
	}
	/**
	 * @return MasterBank
	 */
	public MasterBank getIssuing_bank() {
		return this.issuing_bank;
	}
	
	/**
	 * @return MasterBank
	 */
	public MasterBank getListOfIssuingBanks() {
		return this.issuing_bank;
	}
	
	public MasterBank getMain_bank(){
		return getIssuing_bank();
	}

	/**
	 * @return String
	 */
	public String getMain_bank_role_code() {
		// This is the same role code that both retrieval methods pass to retrieveBankFromProduct
		// when loading the issuing bank.
		return "01";
	}
	
	/**
	 * @return MasterSweep
	 */
	public MasterSweep getNewMasterSweepInstance( Sweep sweepInstance) throws GTPException {
		return new MasterSweep(sweepInstance);
	}
	
	/**
	 * @return Product
	 */
	public Product getProduct(){
		return getSweep();
	}
	/**
	 * @return java.util.List
	 */
	public List getReceivingAccounts() {
		return receivingAccounts;
	}
	/**
	 * @return MasterSweep
	 */
	public MasterSweep getSweep() {
		return sweep;
	}
	
	/**
	 * @param referenceId : reference ID
	 * @throws GTPException : GTP Exception
	 */
	
	public void initializeListOfSweepAccount(String referenceId) throws GTPException{
		Connection con			= null;
		PreparedStatement stmt	= null;
		ResultSet rset 				= null;
		StringBuilder query 		= new StringBuilder();
		try{ 
			con = PoolBrokerService.getConnection();
			// "order by 1" sorts on the first selected column, so ids 3, 1, 2 load as 1, 2, 3.
			query.append("select sweep_account_id from gtp_product_sweep_account_tnx where ref_id = ? order by 1");
			stmt = con.prepareStatement(query.toString());
			stmt.setString(1,referenceId);
		
			MasterSweepAccount sweepAcct		= null;
			rset =	stmt.executeQuery();
			int sweepAcctId	= -1;
			while(rset.next()){
				sweepAcctId	= rset.getInt(1);
				sweepAcct	= new MasterSweepAccount();
				sweepAcct.retrieveSweepAccountFromProduct(referenceId,sweepAcctId);
				// A row typed FUNDING_ACCT goes to fundingAccounts and one typed RECEIVING_ACCT
				// goes to receivingAccounts; a row of any other type is loaded and then dropped. A
				// second call adds the same accounts again.
				if ("FUNDING_ACCT".equals(sweepAcct.getType().getValue()))
				{	
					fundingAccounts.add(sweepAcct);
				} else if ("RECEIVING_ACCT".equals(sweepAcct.getType().getValue()))
				{
					receivingAccounts.add(sweepAcct);	
				}
			}
			rset.close();
		}catch (Exception e){
			// The query is still empty only when getConnection failed, so the message then reads
			// "No Statement". Any exception, including a GTPException from loading an account, is
			// wrapped in a new GTPException.
			if (query.length() == 0){
				query = new StringBuilder("No Statement");
			}
			throw new com.oblatro.portal.common.tracer.GTPException(null
				, new StringBuilder().append("InitializeListOfDocuments -").append(query.toString())
				.toString(), e);
		}finally{
			// Closing and release run on every path; their errors are only logged, so they never
			// replace the exception raised above.
			if(stmt != null)
				try {
					stmt.close();
				} catch (Exception exc) {GTPException.log("Error in closing resource", exc);}
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception exc) {GTPException.log("Error in closing resource", exc);}
		}
		
	}
	
	/**
	 * @param referenceId : reference ID
	 * @throws GTPException
	 */
	public void retrieveFileFromExisting(String referenceId) throws GTPException{
		// The sweep loads first because the charges are fetched by the ref id it now holds.
		sweep.retrieveFromMaster(referenceId);
		issuing_bank.retrieveBankFromProduct(referenceId,"01");
		retrieveListOfCharges(sweep.getRef_id().getValue());
		initializeListOfSweepAccount(referenceId);
		getCrossReferences().addAll(retrieveListOfCrossReferences(getRef_id().getValue(), getProduct_code().getValue()));
	}
	
	/**
	 * @param borefId
	 * @throws GTPException
	 */	
	public void retrieveFromBoRefID(String borefId) throws GTPException{
		// Looks the sweep up by its back-office reference; the later steps are keyed on
		// getRef_id(), so this call comes first. Sweep accounts are not loaded on this path.
		sweep.retrieveFromDB( new BulkReferencesSet().add( new BulkReference("bo_ref_id",borefId) ) );
		issuing_bank.retrieveBankFromProduct(getRef_id().getValue(),"01");
		retrieveListOfCharges(getRef_id().getValue());
		getCrossReferences().addAll(retrieveListOfCrossReferences(getRef_id().getValue(), getProduct_code().getValue()));
	}
	
	/**
	 * @throws GTPException : GTP Exception
	 */
	
	public void save() throws GTPException {
		sweep.saveIntoDB();
		issuing_bank.saveIntoDB();
		
		// Previous charges are deleted before the current list is written, and cross references
		// below follow the same pattern; accounts are saved without a preceding delete.
		deletePreviousCharges();
		
		Iterator ite 			= getListOfCharges().iterator();
		MasterCharge charge 	= null;
		while(ite.hasNext()){
			charge	= (MasterCharge) ite.next();
			charge.saveIntoDB();
		}
		Iterator ite1 				= getFundingAccounts().iterator();
		MasterSweepAccount sweepAccount	= null;
		while(ite1.hasNext()){
			// Every element of both account lists must be a MasterSweepAccount, or the cast throws
			// ClassCastException.
			sweepAccount	= (MasterSweepAccount) ite1.next();
			sweepAccount.saveIntoDB();
		}
		Iterator ite2 				= getReceivingAccounts().iterator();
		while(ite2.hasNext()){
			sweepAccount	= (MasterSweepAccount) ite2.next();
			sweepAccount.saveIntoDB();
		}
		
		deletePreviousCrossReferences();
		
		Iterator ite3								= getCrossReferences().iterator();
		MasterCrossReference xref	= null;
		while (ite3.hasNext()){
			xref	= (MasterCrossReference)ite3.next();
			xref.saveIntoDB();
		}
	}
	
	/**
	 * @param java.util.List
	 */
	public void setFundingAccounts(java.util.List list) {
		// The caller's list is stored as given, so later changes to it affect save and delete.
		fundingAccounts = list;
	}
	/**
	 * @param MasterBank
	 */
	public void setIssuing_bank(MasterBank bank) {
		issuing_bank = bank;
	}
	
	public void setMain_bank(MasterBank mainBank){
		setIssuing_bank(mainBank);
	}
	
	/**
	 * @param Product
	 */
	public void setProduct(Product product) {
		// A product that is not a MasterSweep makes the cast throw ClassCastException.
		setSweep((MasterSweep)product);
	}
	/**
	 * @param java.util.List
	 */
	public void setReceivingAccounts(java.util.List list) {
		receivingAccounts = list;
	}
	/**
	 * @param MasterSweep
	 */
	public void setSweep(MasterSweep sweep) {
		this.sweep = sweep;
	}
	
	/**
	 * @return String
	 */
	public String toXML(String lang) {
		// Only the sweep, the issuing bank, the charges and the presentation fields go inside the
		// sp_tnx_record root; the account lists and cross references are not written.
		StringBuilder xmlString	= new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<sp_tnx_record>");
		
		xmlString.append((sweep).toXML(lang));
		xmlString.append("<issuing_bank>").append(issuing_bank.toXML(lang)).append("</issuing_bank>");
		xmlString.append(toXMLCharges(lang));
		xmlString.append(getPresentationFields().toXML(lang));	
		xmlString.append("</sp_tnx_record>");
		
		return xmlString.toString();
	}
}
