/*
 * Converts a back-office instruction transaction into portal standing instructions. The
 * constructor copies the record identifiers, routes payment and receipt lines into near or main
 * lists according to the request type, and sets the completion flags. Each payment line maps onto
 * one Payment. Receipt lines are instead grouped by ID: populateReceipt folds every line for one
 * ID into a single Receipt, and each line's party code (PCC) decides which beneficiary,
 * institution, intermediary or ordering-customer fields it fills.
 */
package com.oblatro.portal.opics.model;

import com.oblatro.portal.cash.beans.StandingInstructions;
import com.oblatro.portal.opics.model.instructions.EIPRType;
import com.oblatro.portal.opics.model.instructions.PAYMENT;
import com.oblatro.portal.opics.model.instructions.RECEIPT;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class OpicsInstructions extends StandingInstructions {

	protected static final String SMEANS_NOS = "NOS";
	/**
	 * Party codes are compared case-insensitively by pccContainElement. A line's PCC picks which
	 * branch of populateReceipt fills its fields.
	 */
	protected static final List<String> PCC_BENIFICIARIES = Arrays.asList("BE", "BB", "BC");
	protected static final List<String> PCC_INSTITUTIONS = Arrays.asList("AW");
	protected static final List<String> PCC_INTERMEDIARIES = Arrays.asList("IN");
	protected static final List<String> PCC_ORDERING_CUSTOMER = Arrays.asList("OC");

	public OpicsInstructions() {}
	public OpicsInstructions( StandingInstructions source, EIPRType.InstructionTransaction instructionTransaction) {
		setRec_id(source.getRec_id());
		setRef_id(source.getRef_id());
		setTnx_id(source.getTnx_id());
		
		// The match ignores case; a null or any other request type takes the deal branch.
		if ("SWAP".equalsIgnoreCase(instructionTransaction.getREQUESTTYPE() ))
		{
			// Swap
			initPayments(instructionTransaction.getSI().getPAYMENT().iterator(), getNear_payments());
			// For a swap, the unprefixed lines fill the near lists and the FAR lines fill the main
			// lists, which is the reverse of the deal branch.
			initPayments(instructionTransaction.getSI().getFARPAYMENT().iterator(), getPayments());

			initReceipts(instructionTransaction.getSI().getRECEIPT().iterator(), getNear_receipts());
			initReceipts(instructionTransaction.getSI().getFARRECEIPT().iterator(), getReceipts());
			
			// A flag is true only for the exact string "1"; null or anything else gives false.
			setNear_customer_instruction_completed( "1".equals(instructionTransaction.getSI().getPAYCOMPLETEIND() ));
			setNear_bank_instruction_completed( "1".equals(instructionTransaction.getSI().getRECCOMPLETEIND() ));
			setCustomer_instruction_completed( "1".equals(instructionTransaction.getSI().getFARPAYCOMPLETEIND() ));
			setBank_instruction_completed( "1".equals(instructionTransaction.getSI().getFARRECCOMPLETEIND() ));
		}
		else
		{
			// Deal
			initPayments(instructionTransaction.getSI().getPAYMENT().iterator(), getPayments());
			// A deal fills the main lists from the unprefixed lines, and any FAR lines go to the
			// near lists.
			initPayments(instructionTransaction.getSI().getFARPAYMENT().iterator(), getNear_payments());

			initReceipts(instructionTransaction.getSI().getRECEIPT().iterator(), getReceipts());
			initReceipts(instructionTransaction.getSI().getFARRECEIPT().iterator(), getNear_receipts());
			
			setCustomer_instruction_completed( "1".equals(instructionTransaction.getSI().getPAYCOMPLETEIND() ));
			setBank_instruction_completed( "1".equals(instructionTransaction.getSI().getRECCOMPLETEIND() ));
			// The near flags are forced true here whatever the transaction contains.
			setNear_customer_instruction_completed(true);
			setNear_bank_instruction_completed(true);
		}
	}

	private void initPayments(Iterator payments, List destinations) {
		for (Iterator iterator = payments; iterator.hasNext();) {
			PAYMENT payment = (PAYMENT) iterator.next();
			Payment p = new Payment() ;
			
			// A null or empty USUALID falls back to the indicator "STANDING".
			if ( payment.getUSUALID() != null && !payment.getUSUALID().equalsIgnoreCase(""))
				p.setInstruction_indicator(payment.getUSUALID());
			else
				p.setInstruction_indicator("STANDING");
			
			// Under settlement means NOS, in any case, the account stays unset. A null SMEANS does
			// not match, so the account is copied.
			if (!SMEANS_NOS.equalsIgnoreCase(payment.getSMEANS()))
				p.setAccount( payment.getSACCT());
			p.setCurrency(payment.getCCY());
			p.setId(payment.getID());
			destinations.add( p);
		}
	}

	/**
	 * Uses the same grouping as the FT subclass: lines are merged per ID in a HashMap, then each
	 * merged Receipt is appended in map order, not input order.
	 */
	private void initReceipts(Iterator receipts, List destinations) {
		HashMap mapReceipt = new HashMap();
		for (Iterator iterator = receipts; iterator.hasNext();) {
			RECEIPT receipt = (RECEIPT) iterator.next();
			OpicsReceipt r = new OpicsReceipt( receipt) ;
			populateReceipt(r, mapReceipt);
		}
		for (Iterator iterator = mapReceipt.keySet().iterator(); iterator.hasNext();) {
			Object key =  iterator.next();
			destinations.add(mapReceipt.get(key));
		}
		
	}
	
	/**
	 * Runs a linear, case-insensitive search. A null element matches nothing, because
	 * equalsIgnoreCase(null) returns false.
	 */
	protected boolean pccContainElement(List<String> list, String element) {
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			String s = (String) iterator.next();
			if (s.equalsIgnoreCase(element))
				return true;
		}
		return false;
	}

	/**
	 * Merges one receipt line into the Receipt kept under its ID in mapReceipt, and creates that
	 * Receipt on the first line. Fields set by a PCC branch persist across lines. For example, a
	 * BE line followed by an IN line with the same ID yields one Receipt that carries both the
	 * beneficiary and the intermediary. Any field that a later line sets again is overwritten.
	 */
	protected void populateReceipt(OpicsReceipt receipt, HashMap mapReceipt) {
		Receipt r = (Receipt) mapReceipt.get( receipt.getID());
		if ( r == null )
			r = new Receipt();
		
		r.setId(receipt.getID());

		FreeFormatInstruction ffi = r.getAdditionalBankInstructions();
		
		if ( receipt.getUSUALID() != null && !receipt.getUSUALID().equalsIgnoreCase(""))
			r.setInstruction_indicator(receipt.getUSUALID());
		else
			r.setInstruction_indicator("STANDING");
		// Every line resets the currency and the instruction indicator, so the last line for an ID
		// wins.
		r.setCurrency( receipt.getCCY());
		if (!SMEANS_NOS.equalsIgnoreCase(receipt.getSMEANS()))
		{
			r.setAccount( receipt.getSACCT());
			r.setSettlementMeans(receipt.getSMEANS());
			// Single-space placeholders, set only on the first line for an ID. A later
			// beneficiary line can overwrite them.
			if (!mapReceipt.containsKey(receipt.getID()))
			{
				ffi.setBeneficiary_name(" ");
				r.setBeneficiary_institution( " ");
			}
		}
		
		// Only the first matching list applies. A PCC in none of the lists adds nothing here, but
		// that line still updates the routing and payment details below.
		if (pccContainElement( PCC_BENIFICIARIES ,receipt.getPCC() ))
		{
			r.setBeneficiary_account( receipt.getACCTNO());
			r.setBeneficiary_bank_bic(receipt.getBIC());
			
			ffi.setBeneficiary_account( receipt.getACCTNO());
			ffi.setBeneficiary_name( receipt.getSETTEXT1());
			
			// With a BIC, the institution name comes from BANKSNAME; without one, the first
			// free-text line stands in for it.
			if ((receipt.getBIC() != null) && (receipt.getBIC().length() > 0))
			{
				r.setBeneficiary_institution( receipt.getBANKSNAME() );
				ffi.setBeneficiary_bank_bic( receipt.getBIC());
			}
			else
			{
				r.setBeneficiary_institution( receipt.getSETTEXT1() );
			}

			ffi.setBeneficiary_address( receipt.getSETTEXT2());
			ffi.setBeneficiary_city( receipt.getSETTEXT3());
			ffi.setBeneficiary_country_code( receipt.getSETTEXT4());
			
		}
		else if (pccContainElement( PCC_INSTITUTIONS ,receipt.getPCC() ))
		{
			ffi.setBeneficiary_bank_account( receipt.getACCTNO());
			if ((receipt.getBIC() != null) && (receipt.getBIC().length() > 0))
			{
				r.setInstitution_account(receipt.getBANKSNAME());
				r.setAccount_with_institution_BIC(receipt.getBIC());
			}
			else
			{
				r.setInstitution_account(receipt.getSETTEXT1());
			}
			
			ffi.setBeneficiary_bank_address( receipt.getSETTEXT2());
			ffi.setBeneficiary_bank_city( receipt.getSETTEXT3());
			ffi.setBeneficiary_bank_country_code( receipt.getSETTEXT4());
		}
		else if (pccContainElement( PCC_INTERMEDIARIES ,receipt.getPCC() ))
		{
			if ((receipt.getBIC() != null) && (receipt.getBIC().length() > 0))
			{
				ffi.setIntermediary_bank(receipt.getBANKSNAME() );
				ffi.setIntermediary_bic( receipt.getBIC());
			}
			else
			{
				ffi.setIntermediary_bank( receipt.getSETTEXT1());
			}
			ffi.setIntermediary_address( receipt.getSETTEXT2());
			ffi.setIntermediary_city( receipt.getSETTEXT3());
			ffi.setIntermediary_country_code( receipt.getSETTEXT4());
			ffi.setIntermediary_bank_account_number( receipt.getACCTNO());
		}
		else if (pccContainElement( PCC_ORDERING_CUSTOMER ,receipt.getPCC() ))
		{
			ffi.setOrdering_cust_account( receipt.getACCTNO());
			ffi.setOrdering_cust_name( receipt.getSETTEXT1());
			ffi.setOrdering_cust_address( receipt.getSETTEXT2());
			ffi.setOrdering_cust_citystate( receipt.getSETTEXT3());
			ffi.setOrdering_cust_country( receipt.getSETTEXT4());
		}
		
		// These are set from every line, even when the values are null, so they reflect the last
		// line processed for the ID.
		ffi.setRouting_instructions_1(receipt.getR1());
		ffi.setRouting_instructions_2(receipt.getR2());
		ffi.setRouting_instructions_3(receipt.getR3());
		ffi.setRouting_instructions_4(receipt.getR4());
		ffi.setRouting_instructions_5(receipt.getR5());
		ffi.setRouting_instructions_6(receipt.getR6());
		ffi.setPayment_details_1(receipt.getP1());
		ffi.setPayment_details_2(receipt.getP2());
		ffi.setPayment_details_3(receipt.getP3());
		ffi.setPayment_details_4(receipt.getP4());
		ffi.setSwift_charges_type(receipt.getDET());
		// Storing the Receipt under its ID is what lets the next line with the same ID find and
		// extend it.
		mapReceipt.put(receipt.getID(), r);
	}
}
