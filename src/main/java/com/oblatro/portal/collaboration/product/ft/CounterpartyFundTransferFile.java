package com.oblatro.portal.collaboration.product.ft;

import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.collaboration.product.common.CounterpartyBank;
import com.oblatro.portal.collaboration.product.common.CounterpartyNarrative;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.Map;

public class CounterpartyFundTransferFile extends TransactionProductFile {
	// ------------------------------------------------------------MEMBERS
	private CounterpartyFundTransfer  fundTransfer = new CounterpartyFundTransfer();
	private CounterpartyBank  issuing_bank = new CounterpartyBank();
	private CounterpartyBank  account_with_bank = new CounterpartyBank();
	private CounterpartyBank  pay_through_bank = new CounterpartyBank();
	private CounterpartyNarrative narrative_additional_instructions = new CounterpartyNarrative();
	private CounterpartyNarrative bo_comment = new CounterpartyNarrative();
	private CounterpartyNarrative free_format_text = new CounterpartyNarrative();
	


	//------------------------------------------------------------CONSTRUCTOR
	public CounterpartyFundTransferFile(){
		super();
		getProduct_code().setValue("FT");
	}

	public CounterpartyFundTransferFile(FundTransferFile tnxFile) throws GTPException {
		completeWith(tnxFile);
	}
	
	
	//------------------------------------------------------------METHODS INHERITED FROM TransactionProductFile
    public Bank getMain_bank() {
    	return getIssuing_bank();
    }
   
    
    public String getMain_bank_role_code(){
    	return "01";
    }
    
    public TransactionProduct getTransactionProduct()
    {
    	return getFundTransfer();
    }
    
    public void setTransactionProduct(TransactionProduct transactionProduct)
    {
    	setFundTransfer((CounterpartyFundTransfer) transactionProduct);
    }
	
    public void setMain_bank(Bank bank){
   	 	try {
   	 		issuing_bank = new CounterpartyBank(bank);
        } catch (GTPException e) {
       	  	throw new IllegalArgumentException("unable to set counterparty issuing bank.", e);
        }
    }
    
    public void completeWith(FundTransferFile tnxFile)throws GTPException{
        getProduct().completeWith(tnxFile.getProduct());
        
        issuing_bank.completeWith(tnxFile.getIssuing_Bank());
        account_with_bank.completeWith(tnxFile.getAccount_with_bank());
        pay_through_bank.completeWith(tnxFile.getPay_through_bank());

        narrative_additional_instructions.completeWith(tnxFile.getNarrative_additional_instructions());

        bo_comment.completeWith(tnxFile.getBo_comment());
        free_format_text.completeWith(tnxFile.getFree_format_text());

    }
		
    
	public void save() throws GTPException{
		TransactionIdField tnxId = getTnx_id();
		 fundTransfer.setTnx_id(tnxId);
	     issuing_bank.setTnx_id(tnxId);
	     account_with_bank.setTnx_id(tnxId);
	     pay_through_bank.setTnx_id(tnxId);
	     narrative_additional_instructions.setTnx_id(tnxId);
	     bo_comment.setTnx_id(tnxId);
	     free_format_text.setTnx_id(tnxId);
		
        
        fundTransfer.saveIntoDB();
        issuing_bank.saveIntoDB();
        account_with_bank.saveIntoDB();
        pay_through_bank.saveIntoDB();       
        narrative_additional_instructions.saveIntoDB();       
        bo_comment.saveIntoDB();
        free_format_text.saveIntoDB();
   
        
	}
	
	public void retrieveFileFromTnx(String refId, String tnxId) throws GTPException{
		 fundTransfer.retrieveFromTnx(refId, tnxId);
		 issuing_bank.retrieveBankFromProductTnx(refId, tnxId,"01");
		 account_with_bank.retrieveBankFromProductTnx(refId, tnxId,"11");
		 pay_through_bank.retrieveBankFromProductTnx(refId, tnxId,"12");
   	 	 narrative_additional_instructions.retrieveNarrativeFromTnx(refId, tnxId,"03");
   	 	 bo_comment.retrieveNarrativeFromTnx(refId, tnxId,"11");
   	 	 free_format_text.retrieveNarrativeFromTnx(refId, tnxId,"12");
		super.retrieveFileFromTnx(refId, tnxId);
	}
	
	public void delete() throws GTPException{
		 fundTransfer.deletePrevious();
	     issuing_bank.deletePrevious();
	     account_with_bank.deletePrevious();
	     pay_through_bank.deletePrevious();
	     narrative_additional_instructions.deletePrevious();
	     bo_comment.deletePrevious();
	     free_format_text.deletePrevious();
		super.delete();
	}
	
	public void fillFileWith(Map bulkObjects)throws GTPException{
		super.fillFileWith(bulkObjects);
		
	}
	
	
	public String toXML(String language) {
		StringBuilder xmlString = new StringBuilder();

		// start file
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<ft_tnx_record>");

		xmlString.append(fundTransfer.toXML(language));
		xmlString.append("<issuing_bank>")
				.append(issuing_bank.toXML(language))
				.append("</issuing_bank>");
		xmlString.append("<account_with_bank>")
				.append(account_with_bank.toXML(language))
				.append("</account_with_bank>");
		xmlString.append("<pay_through_bank>")
				.append(pay_through_bank.toXML(language))
				.append("</pay_through_bank>");
		xmlString.append("<narrative_additional_instructions>").append(
				narrative_additional_instructions
						.toXML(language)).append(
				"</narrative_additional_instructions>");
		xmlString.append("<bo_comment>")
				.append(bo_comment.toXML(language)).append(
						"</bo_comment>");
		xmlString.append("<free_format_text>")
				.append(free_format_text.toXML(language))
				.append("</free_format_text>");
		xmlString.append(super.toXML(language));

		xmlString.append("</ft_tnx_record>");
		return xmlString.toString();
	}
	
	public void accept(FileVisitor visitor){
		visitor.visit(this);
	}
	
	//------------------------------------------------------------GETTERS AND SETTERS
	public CounterpartyBank getAccount_with_bank() {
		return account_with_bank;
	}
	public void setAccount_with_bank(CounterpartyBank account_with_bank) {
		this.account_with_bank = account_with_bank;
	}
	
	public Narrative getBo_comment() {
		return bo_comment;
	}
	public void setBo_comment(CounterpartyNarrative bo_comment) {
		this.bo_comment = bo_comment;
	}
	
	public void setBo_comment(Narrative narrative) {	   		 
		try {
			setBo_comment(new CounterpartyNarrative(narrative));
		} catch(Exception e) {
			throw new IllegalStateException(new GTPException("unable to set counterparty narrative text.",e));
		}
	}
		
	public Narrative getFree_format_text() {
		return free_format_text;
	}
	
	public void setFree_format_text(CounterpartyNarrative free_format_text) {
		this.free_format_text = free_format_text;
	}
	
	public void setFree_format_text(Narrative narrative) {
		try {
			setFree_format_text(new CounterpartyNarrative(narrative));
		} catch(Exception e) {
			throw new IllegalStateException(new GTPException("unable to set counterparty narrative text.",e));
		}
	}

	
	public CounterpartyFundTransfer getFundTransfer() {
		return fundTransfer;
	}
	public void setFundTransfer(CounterpartyFundTransfer fundTransfer) {
		this.fundTransfer = fundTransfer;
	}
	public CounterpartyBank getIssuing_bank() {
		return issuing_bank;
	}
	public void setIssuing_bank(CounterpartyBank issuing_bank) {
		this.issuing_bank = issuing_bank;
	}
	
	public CounterpartyNarrative getNarrative_additional_instructions() {
		return narrative_additional_instructions;
	}
	public void setNarrative_additional_instructions(CounterpartyNarrative narrative_additional_instructions) {
		this.narrative_additional_instructions = narrative_additional_instructions;
	}
	
	public CounterpartyBank getPay_through_bank() {
		return pay_through_bank;
	}
	public void setPay_through_bank(CounterpartyBank pay_through_bank) {
		this.pay_through_bank = pay_through_bank;
	}
	
	
	
}
