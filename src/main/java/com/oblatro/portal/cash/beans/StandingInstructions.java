/*
 * Builds and holds a transaction's payment and receipt instruction data, then writes completion
 * indicators back onto transaction files. The constructor reads selected instruction ids from the
 * file's transaction product and object data. For files that hold counterparties it also fills one
 * or two FreeFormatInstruction holders, either from object-data fields or from the counterparty
 * records. updateFileOnSsiStatusFromWS and updateFatherSsiAndCrossRef each turn a file's ids and
 * flags into four Boolean arguments and pass them to updateFileOnSsiStatus, which stores "Y"/"N"
 * indicator fields and an action-required code. clearFileFromSSiIndicator blanks those indicators
 * so the next update starts from the new flags alone. updateNumericSsiIdFromUsualId needs the
 * payments and receipts lists filled by the caller first.
 */
package com.oblatro.portal.cash.beans;

import com.oblatro.portal.cash.product.common.CounterpartyHolder;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.ObjectData;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.product.common.Counterparty;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * Mutable bean with no validation: every setter stores its argument as given. toJSON serialises
 * the instance through its public getters, so each getter added or renamed here changes the JSON
 * keys. Payment, Receipt, InnerInstruction and FreeFormatInstruction are non-static inner classes,
 * so code outside this class needs an existing StandingInstructions to create them, as in
 * outer.new Payment().
 */
public class StandingInstructions {
	
	/**
	 * These two constants are bulk-field names on the file's product. updateFileOnSsiStatus writes
	 * "Y" or "N" under them and reads them back on its next call, and clearFileFromSSiIndicator
	 * blanks them.
	 */
	public static final String PAYMENT_COMPLETED_INDICATOR = "PAYMENT_COMPLETED_INDICATOR";
	public static final String RECEIPT_COMPLETED_INDICATOR = "RECEIPT_COMPLETED_INDICATOR";
	public static final String FAR_PAYMENT_COMPLETED_INDICATOR = "FAR_PAYMENT_COMPLETED_INDICATOR";
	public static final String FAR_RECEIPT_COMPLETED_INDICATOR = "FAR_RECEIPT_COMPLETED_INDICATOR";
	/**
	 * Holds the transaction product's rec_id. It stays null when that field is missing or its
	 * value is null.
	 */
	private String rec_id;
	private String ref_id;
	/**
	 * Starts as the file's own tnx id. For counterparty-holding files it is then replaced by the
	 * tnx id of each cross reference with type code "01", so the last such reference in iteration
	 * order wins.
	 */
	private String tnx_id;
	/**
	 * Raw lists that the constructors only create empty; callers fill or replace them.
	 * updateNumericSsiIdFromUsualId casts every element of payments to Payment and every element
	 * of receipts to Receipt, so any other element type throws ClassCastException there.
	 */
	private List payments;
	private List receipts;
	private List near_payments;
	private List near_receipts;
	/**
	 * Several sources write this field in sequence: the transaction product's
	 * payment_instructions_id, then the near and far ids in object data, then for some
	 * counterparties the transaction product again. The last write that runs decides the value.
	 */
	private String id_selected_payment;
	private String id_selected_receipt;
	/**
	 * Set only in the constructor branch for counterparties outside both type groups, from the
	 * object-data near ids. A null value there is stored as "".
	 */
	private String id_selected_near_payment;
	private String id_selected_near_receipt;
	/**
	 * Four extra detail lines kept on this object rather than on additional_instructions. They are
	 * filled from object-data fields additional_details_line_1 to _4, and only in the branch for
	 * counterparties outside both type groups.
	 */
	private String payment_additional_details_1;
	private String payment_additional_details_2;
	private String payment_additional_details_3;
	private String payment_additional_details_4;
	private String payment_near_additional_details_1;
	private String payment_near_additional_details_2;
	private String payment_near_additional_details_3;
	private String payment_near_additional_details_4;
	/**
	 * additional_instructions is written by all three counterparty branches of the constructor,
	 * and later counterparties overwrite what earlier ones set. near_additional_instructions is
	 * filled only from near_* object-data fields, in the branch for counterparties outside both
	 * type groups.
	 */
	private FreeFormatInstruction additional_instructions;
	private FreeFormatInstruction near_additional_instructions;
	/**
	 * Not derived from the file anywhere in this class; it is set only through its setter.
	 */
	private String payment_free_format_details;
	/**
	 * True only when the relevant instructions_type field holds exactly "02". "01", any other
	 * value or a null value gives false, and a missing field leaves the default false.
	 */
	private boolean free_format_instruction;
	private boolean near_free_format_instruction;
	/**
	 * These four flags start false and change only through their setters.
	 * updateFileOnSsiStatusFromWS ORs each one into the matching completion test, so setting one
	 * marks that side complete even with no selected id on the file.
	 */
	private boolean customer_instruction_completed;
	private boolean bank_instruction_completed;
	private boolean near_customer_instruction_completed;
	private boolean near_bank_instruction_completed;

	/**
	 * Creates empty lists and empty instruction holders, so the list and holder getters return
	 * non-null objects until a setter replaces them.
	 */
	public StandingInstructions() {
		this.payments = new ArrayList();
		this.receipts = new ArrayList();
		this.near_payments = new ArrayList();
		this.near_receipts = new ArrayList();
		this.additional_instructions = new FreeFormatInstruction();
		this.near_additional_instructions = new FreeFormatInstruction();
		this.free_format_instruction = false;
		this.near_free_format_instruction = false;
	}

	/**
	 * Fills the bean from a transaction file. Selected ids come first, and every later step may
	 * overwrite an earlier one. For counterparty-holding files it then loops over each
	 * counterparty and fills the free-format holders, choosing a branch by counterparty type. It
	 * finishes by reading instructions_type. theFile, its ref and tnx id fields, its product and
	 * its transaction product are dereferenced without null checks.
	 */
	public StandingInstructions(TransactionProductFile theFile)
	{
		this.payments = new ArrayList();
		this.receipts = new ArrayList();
		this.near_payments = new ArrayList();
		this.near_receipts = new ArrayList();
		this.additional_instructions = new FreeFormatInstruction();
		this.near_additional_instructions = new FreeFormatInstruction();
		this.free_format_instruction = false;
		this.near_free_format_instruction = false;

		setRef_id(theFile.getRef_id().getStringValue());
		setTnx_id(theFile.getTnx_id().getStringValue());

		// Object data holds the near/far ids and the free-format fields, while the transaction
		// product holds rec_id, the main instruction ids and the payment and instruction types.
		ObjectData objData = theFile.getProduct().getObjectData();
		// Each optional field is copied only when the field exists and its value is non-null, so a
		// missing value leaves the field at its default null.
		BulkField bulkField = theFile.getTransactionProduct().getBulkField("rec_id");
		if (bulkField != null) {
			String field = bulkField.getStringValue();
			if (field != null) {
				setRec_id(field);
			}
		}
		bulkField = theFile.getTransactionProduct().getBulkField("payment_instructions_id");
		if (bulkField != null) {
			String field = bulkField.getStringValue();
			if (field != null) {
				setId_selected_payment(field);
			}
		}
		bulkField = theFile.getTransactionProduct().getBulkField("receipt_instructions_id");
		if (bulkField != null) {
			String field = bulkField.getStringValue();
			if (field != null) {
				setId_selected_receipt(field);
			}
		}
		// The near and far ids are read with toString() and written into the same
		// id_selected_payment and id_selected_receipt fields. A present far id therefore overrides
		// a near id, which overrides the transaction-product id. For example, product id "P1" with
		// near id "N1" leaves "N1".
		if (objData.getField("near_payment_instructions_id") != null) {
				String field = objData.getField("near_payment_instructions_id").toString();
			if (field != null) {
				setId_selected_payment(field);
			}
		}
		if (objData.getField("near_receipt_instructions_id") != null) {
				String field = objData.getField("near_receipt_instructions_id").toString();
			if (field != null) {
				setId_selected_receipt(field);
			}
		}
		if (objData.getField("far_payment_instructions_id") != null) {
				String field = objData.getField("far_payment_instructions_id").toString();
			if (field != null) {
				setId_selected_payment(field);
			}
		}
		if (objData.getField("far_receipt_instructions_id") != null) {
				String field = objData.getField("far_receipt_instructions_id").toString();
			if (field != null) {
				setId_selected_receipt(field);
			}
		}
	    
		// Instruction details are read only when the file also implements CounterpartyHolder. For
		// any other file only the ids and rec_id above are set, and free_format_instruction stays
		// false.
		if (theFile instanceof CounterpartyHolder) {
			// Replaces tnx_id with the tnx id of each cross reference whose type code is "01".
			// With two such references, the second one's id remains.
			for (Iterator iterator = theFile.getCrossReferences().iterator(); iterator.hasNext();) {
				CrossReference crossReference = (CrossReference) iterator.next();
				if ("01".equals(crossReference.getType_code().getStringValue())) {
					setTnx_id(crossReference.getTnx_id().getStringValue());
				}
			}
			// With a null counterparty list the whole loop and the instructions_type step after it
			// are skipped. An empty list skips only the loop.
			List<Counterparty> counterpartylist = ((CounterpartyHolder) theFile).getCounterpartyObjects();
			if (counterpartylist != null) {
				Iterator it = counterpartylist.iterator();
				while (it.hasNext()) {
					Counterparty counterparty = (Counterparty) it.next();
					// The type value is compared with three groups of literals: "04" and the two
					// *_BANK_PAYMENT strings choose the final else branch, and "03" and the two
					// *_CUSTOMER_PAYMENT strings choose the inner else branch. Any other value,
					// including null, reads the object-data fields instead.
					if (!"04".equals(counterparty.counterparty_type.getValue()) &&
					    !"OPICS_NEAR_BANK_PAYMENT".equals(counterparty.counterparty_type.getValue()) &&
					    !"OPICS_FAR_BANK_PAYMENT".equals(counterparty.counterparty_type.getValue())) {
						if (!"03".equals(counterparty.counterparty_type.getValue()) &&
						    !"OPICS_NEAR_CUSTOMER_PAYMENT".equals(counterparty.counterparty_type.getValue()) &&
						    !"OPICS_FAR_CUSTOMER_PAYMENT".equals(counterparty.counterparty_type.getValue())) {
							// The same cross-reference pass as above, repeated for each
							// counterparty that takes this branch; it ends on the same last "01"
							// reference.
							for (Iterator iterator = theFile.getCrossReferences().iterator(); iterator.hasNext();) {
								CrossReference crossReference = (CrossReference) iterator.next();
								if ("01".equals(crossReference.getType_code().getStringValue())) {
									setTnx_id(crossReference.getTnx_id().getStringValue());
								}
							}
							// Pattern for the object-data copies below: a field that is present
							// with a null value stores "", which clears any value a previous
							// counterparty set, while a field that is absent leaves the holder
							// unchanged.
							bulkField = objData.getField("beneficiary_account");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getAdditional_instructions().setBeneficiary_account(field);
							}
							bulkField = objData.getField("beneficiary_address");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getAdditional_instructions().setBeneficiary_address(field);
							}
							bulkField = objData.getField("beneficiary_bank");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getAdditional_instructions().setBeneficiary_bank(field);
							}
							bulkField = objData.getField("beneficiary_bank_account");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getAdditional_instructions().setBeneficiary_bank_account(field);
							}
							bulkField = objData.getField("beneficiary_bank_address");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getAdditional_instructions().setBeneficiary_bank_address(field);
							}
							bulkField = objData.getField("beneficiary_bank_branch");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getAdditional_instructions().setBeneficiary_bank_branch(field);
							}
							bulkField = objData.getField("beneficiary_bank_city");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getAdditional_instructions().setBeneficiary_bank_city(field);
							}
							bulkField = objData.getField("beneficiary_bank_country");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								// The object-data name beneficiary_bank_country goes to the
								// holder's beneficiary_bank_country_code property. The names
								// differ, so a search by one name will not find the other.
								getAdditional_instructions().setBeneficiary_bank_country_code(field);
							}
							bulkField = objData.getField("beneficiary_bank_bic");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getAdditional_instructions().setBeneficiary_bank_bic(field);
							}
							bulkField = objData.getField("beneficiary_bank_routing_number");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getAdditional_instructions().setBeneficiary_bank_routing_number(field);
							}
							bulkField = objData.getField("beneficiary_city");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getAdditional_instructions().setBeneficiary_city(field);
							}
							bulkField = objData.getField("beneficiary_country_code");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getAdditional_instructions().setBeneficiary_country_code(field);
							}
							bulkField = objData.getField("beneficiary_name");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getAdditional_instructions().setBeneficiary_name(field);
							}
							bulkField = objData.getField("ordering_cust_name");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getAdditional_instructions().setOrdering_cust_name(field);
							}
							bulkField = objData.getField("ordering_cust_address");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getAdditional_instructions().setOrdering_cust_address(field);
							}
							bulkField = objData.getField("ordering_cust_citystate");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getAdditional_instructions().setOrdering_cust_citystate(field);
							}
							bulkField = objData.getField("ordering_cust_country");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getAdditional_instructions().setOrdering_cust_country(field);
							}
							bulkField = objData.getField("swift_charges_type");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getAdditional_instructions().setSwift_charges_type(field);
							}
							// intermediary_bank_street fills the holder's intermediary_address.
							// The object-data names and the holder's property names differ across
							// this intermediary group.
							bulkField = objData.getField("intermediary_bank_street");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getAdditional_instructions().setIntermediary_address(field);
							}
							bulkField = objData.getField("intermediary_bank");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getAdditional_instructions().setIntermediary_bank(field);
							}
							bulkField = objData.getField("intermediary_bank_city");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getAdditional_instructions().setIntermediary_city(field);
							}
							bulkField = objData.getField("intermediary_bank_country");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getAdditional_instructions().setIntermediary_country_code(field);
							}
							bulkField = objData.getField("intermediary_bank_aba");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getAdditional_instructions().setIntermediary_aba_routing_no(field);
							}
							bulkField = objData.getField("intermediary_bank_bic");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getAdditional_instructions().setIntermediary_bic(field);
							}
							// The six intermediary_bank_instruction_n lines map in order to
							// routing_instructions_1 to _6.
							bulkField = objData.getField("intermediary_bank_instruction_1");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getAdditional_instructions().setRouting_instructions_1(field);
							}
							bulkField = objData.getField("intermediary_bank_instruction_2");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getAdditional_instructions().setRouting_instructions_2(field);
							}
							bulkField = objData.getField("intermediary_bank_instruction_3");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getAdditional_instructions().setRouting_instructions_3(field);
							}
							bulkField = objData.getField("intermediary_bank_instruction_4");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getAdditional_instructions().setRouting_instructions_4(field);
							}
							bulkField = objData.getField("intermediary_bank_instruction_5");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getAdditional_instructions().setRouting_instructions_5(field);
							}
							bulkField = objData.getField("intermediary_bank_instruction_6");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getAdditional_instructions().setRouting_instructions_6(field);
							}
							// The payment type code is read from the transaction product, not
							// object data, and converted to a label: "01" becomes "Wire", "02"
							// becomes "Draft", and anything else, including null, becomes "".
							bulkField = theFile.getTransactionProduct().getBulkField("payment_type");
							if (bulkField != null) {
								String paymentType = bulkField.getStringValue() == null ? "" : bulkField.getStringValue();
								if ("01".equals(paymentType)) {
									getAdditional_instructions().setPayment_type("Wire");
								} else if ("02".equals(paymentType)) {
									getAdditional_instructions().setPayment_type("Draft");
								} else {
									getAdditional_instructions().setPayment_type("");
								}
							}
							// free_additional_details_line_n goes into the holder's
							// payment_details_n. additional_details_line_n below goes into this
							// bean's own payment_additional_details_n, so the two groups remain
							// separate.
							bulkField = objData.getField("free_additional_details_line_1");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getAdditional_instructions().setPayment_details_1(field);
							}
							bulkField = objData.getField("free_additional_details_line_2");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getAdditional_instructions().setPayment_details_2(field);
							}
							bulkField = objData.getField("free_additional_details_line_3");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getAdditional_instructions().setPayment_details_3(field);
							}
							bulkField = objData.getField("free_additional_details_line_4");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getAdditional_instructions().setPayment_details_4(field);
							}
							bulkField = objData.getField("additional_details_line_1");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								setPayment_additional_details_1(field);
							}
							bulkField = objData.getField("additional_details_line_2");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								setPayment_additional_details_2(field);
							}
							bulkField = objData.getField("additional_details_line_3");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								setPayment_additional_details_3(field);
							}
							bulkField = objData.getField("additional_details_line_4");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								setPayment_additional_details_4(field);
							}
							// Re-reads both main ids from the transaction product. Because this
							// runs after the near/far step, a present field puts its value back in
							// place of any near or far id, and a null value becomes "".
							bulkField = theFile.getTransactionProduct().getBulkField("payment_instructions_id");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								setId_selected_payment(field);
							}
							bulkField = theFile.getTransactionProduct().getBulkField("receipt_instructions_id");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								setId_selected_receipt(field);
							}
							// The near holder gets beneficiary, beneficiary-bank, intermediary,
							// routing, payment-type and detail fields. No beneficiary-bank BIC,
							// intermediary BIC, ordering-customer or charges field is read for the
							// near side.
							bulkField = objData.getField("near_beneficiary_account");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getNear_additional_instructions().setBeneficiary_account(field);
							}
							bulkField = objData.getField("near_beneficiary_address");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getNear_additional_instructions().setBeneficiary_address(field);
							}
							bulkField = objData.getField("near_beneficiary_bank");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getNear_additional_instructions().setBeneficiary_bank(field);
							}
							bulkField = objData.getField("near_beneficiary_bank_account");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getNear_additional_instructions().setBeneficiary_bank_account(field);
							}
							bulkField = objData.getField("near_beneficiary_bank_address");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getNear_additional_instructions().setBeneficiary_bank_address(field);
							}
							bulkField = objData.getField("near_beneficiary_bank_branch");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getNear_additional_instructions().setBeneficiary_bank_branch(field);
							}
							bulkField = objData.getField("near_beneficiary_bank_city");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getNear_additional_instructions().setBeneficiary_bank_city(field);
							}
							bulkField = objData.getField("near_beneficiary_bank_country");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getNear_additional_instructions().setBeneficiary_bank_country_code(field);
							}
							bulkField = objData.getField("near_beneficiary_bank_routing_number");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getNear_additional_instructions().setBeneficiary_bank_routing_number(field);
							}
							bulkField = objData.getField("near_beneficiary_city");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getNear_additional_instructions().setBeneficiary_city(field);
							}
							bulkField = objData.getField("near_beneficiary_country_code");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getNear_additional_instructions().setBeneficiary_country_code(field);
							}
							bulkField = objData.getField("near_beneficiary_name");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getNear_additional_instructions().setBeneficiary_name(field);
							}
							bulkField = objData.getField("near_intermediary_bank_street");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getNear_additional_instructions().setIntermediary_address(field);
							}
							bulkField = objData.getField("near_intermediary_bank");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getNear_additional_instructions().setIntermediary_bank(field);
							}
							bulkField = objData.getField("near_intermediary_bank_city");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getNear_additional_instructions().setIntermediary_city(field);
							}
							bulkField = objData.getField("near_intermediary_bank_country");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getNear_additional_instructions().setIntermediary_country_code(field);
							}
							bulkField = objData.getField("near_intermediary_bank_aba");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getNear_additional_instructions().setIntermediary_aba_routing_no(field);
							}
							bulkField = objData.getField("near_intermediary_bank_instruction_1");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getNear_additional_instructions().setRouting_instructions_1(field);
							}
							bulkField = objData.getField("near_intermediary_bank_instruction_2");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getNear_additional_instructions().setRouting_instructions_2(field);
							}
							bulkField = objData.getField("near_intermediary_bank_instruction_3");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getNear_additional_instructions().setRouting_instructions_3(field);
							}
							bulkField = objData.getField("near_intermediary_bank_instruction_4");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getNear_additional_instructions().setRouting_instructions_4(field);
							}
							bulkField = objData.getField("near_intermediary_bank_instruction_5");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getNear_additional_instructions().setRouting_instructions_5(field);
							}
							bulkField = objData.getField("near_intermediary_bank_instruction_6");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getNear_additional_instructions().setRouting_instructions_6(field);
							}
							// Unlike the main payment type, the near payment type comes from
							// object data. It uses the same mapping: "01" becomes "Wire", "02"
							// becomes "Draft", anything else becomes "".
							bulkField = objData.getField("near_payment_type");
							if (bulkField != null) {
								String paymentType = bulkField.getStringValue() == null ? "" : bulkField.getStringValue();
								if ("01".equals(paymentType)) {
									getNear_additional_instructions().setPayment_type("Wire");
								} else if ("02".equals(paymentType)) {
									getNear_additional_instructions().setPayment_type("Draft");
								} else {
									getNear_additional_instructions().setPayment_type("");
								}
							}
							bulkField = objData.getField("near_free_additional_details_line_1");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getNear_additional_instructions().setPayment_details_1(field);
							}
							bulkField = objData.getField("near_free_additional_details_line_2");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getNear_additional_instructions().setPayment_details_2(field);
							}
							bulkField = objData.getField("near_free_additional_details_line_3");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getNear_additional_instructions().setPayment_details_3(field);
							}
							bulkField = objData.getField("near_free_additional_details_line_4");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								getNear_additional_instructions().setPayment_details_4(field);
							}
							bulkField = objData.getField("near_additional_details_line_1");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								setPayment_near_additional_details_1(field);
							}
							bulkField = objData.getField("near_additional_details_line_2");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								setPayment_near_additional_details_2(field);
							}
							bulkField = objData.getField("near_additional_details_line_3");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								setPayment_near_additional_details_3(field);
							}
							bulkField = objData.getField("near_additional_details_line_4");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								setPayment_near_additional_details_4(field);
							}
							// These are the only assignments of the near selected ids anywhere in
							// this class apart from their setters.
							bulkField = objData.getField("near_payment_instructions_id");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								setId_selected_near_payment(field);
							}
							bulkField = objData.getField("near_receipt_instructions_id");
							if (bulkField != null) {
								String field = (bulkField.getStringValue() == null ? "" : bulkField.getStringValue());
								setId_selected_near_receipt(field);
							}
							// Sets near_free_format_instruction to true only for "02". Every other
							// value, null included, gives false, and an absent field leaves the
							// current value.
							bulkField = objData.getField("near_instructions_type");
							if (bulkField != null) {
								String instructions_type = bulkField.getStringValue() == null ? "" : bulkField.getStringValue();
								if ("01".equals(instructions_type)) {
									setNear_free_format_instruction(false);
								} else if ("02".equals(instructions_type)) {
									setNear_free_format_instruction(true);
								} else {
									setNear_free_format_instruction(false);
								}
							}
						} else {
							String field = counterparty.cpty_bank_address_line_1.getValue();
							if (field != null) {
								getAdditional_instructions().setBeneficiary_bank_address(field);
							}
							field = counterparty.counterparty_act_no.getValue();
							if (field != null) {
								getAdditional_instructions().setBeneficiary_account(field);
							}
							field = counterparty.cpty_bank_address_line_2.getValue();
							if (field != null) {
								getAdditional_instructions().setBeneficiary_bank_city(field);
							}
							field = counterparty.cpty_bank_name.getValue();
							if (field != null) {
								getAdditional_instructions().setBeneficiary_bank(field);
							}
							field = counterparty.cpty_branch_name.getValue();
							if (field != null) {
								getAdditional_instructions().setBeneficiary_bank_branch(field);
							}
							// counterparty_country is written into both the beneficiary bank
							// country code and, further down, the beneficiary country code.
							field = counterparty.counterparty_country.getValue();
							if (field != null) {
								getAdditional_instructions().setBeneficiary_bank_country_code(field);
							}
							field = counterparty.cpty_bank_swift_bic_code.getValue();
							if (field != null) {
								getAdditional_instructions().setBeneficiary_bank_bic(field);
							}
							field = counterparty.cpty_benif_bank_routing_no.getValue();
							if (field != null) {
								getAdditional_instructions().setBeneficiary_bank_routing_number(field);
							}
							field = counterparty.cpty_benif_bank_routing_no.getValue();
							if (field != null) {
								getAdditional_instructions().setBeneficiary_bank_routing_number(field);
							}
							// In this branch counterparty_dom fills beneficiary_city. In the
							// bank-type branch it is joined onto the country code instead.
							field = counterparty.counterparty_dom.getValue();
							if (field != null) {
								getAdditional_instructions().setBeneficiary_city(field);
							}
							field = counterparty.counterparty_country.getValue();
							if (field != null) {
								getAdditional_instructions().setBeneficiary_country_code(field);
							}
							field = counterparty.counterparty_name.getValue();
							if (field != null) {
								getAdditional_instructions().setBeneficiary_name(field);
							}
							field = counterparty.cpty_order_cust_name.getValue();
							if (field != null) {
								getAdditional_instructions().setOrdering_cust_name(field);
							}
							// ordering_cust_account is set only from counterparty records; no
							// object-data field feeds it.
							field = counterparty.cpty_order_account_no.getValue();
							if (field != null) {
								getAdditional_instructions().setOrdering_cust_account(field);
							}
							field = counterparty.cpty_order_cust_addr.getValue();
							if (field != null) {
								getAdditional_instructions().setOrdering_cust_address(field);
							}
							field = counterparty.cpty_order_cust_city.getValue();
							if (field != null) {
								getAdditional_instructions().setOrdering_cust_citystate(field);
							}
							field = counterparty.cpty_order_cust_country.getValue();
							if (field != null) {
								getAdditional_instructions().setOrdering_cust_country(field);
							}
							field = counterparty.cpty_swift_charges_paid.getValue();
							if (field != null) {
								getAdditional_instructions().setSwift_charges_type(field);
							}
							// This branch sets intermediary address, bank, country and BIC but
							// reads no intermediary city or routing number. The bank-type branch
							// reads both.
							field = counterparty.cpty_inter_bank_addr.getValue();
							if (field != null) {
								getAdditional_instructions().setIntermediary_address(field);
							}
							field = counterparty.cpty_inter_bank_name.getValue();
							if (field != null) {
								getAdditional_instructions().setIntermediary_bank(field);
							}
							field = counterparty.cpty_inter_country.getValue();
							if (field != null) {
								getAdditional_instructions().setIntermediary_country_code(field);
							}
							field = counterparty.cpty_inter_swift_bic_code.getValue();
							if (field != null) {
								getAdditional_instructions().setIntermediary_bic(field);
							}
							field = counterparty.cpty_special_routing_1.getValue();
							if (field != null) {
								getAdditional_instructions().setRouting_instructions_1(field);
							}
							field = counterparty.cpty_special_routing_2.getValue();
							if (field != null) {
								getAdditional_instructions().setRouting_instructions_2(field);
							}
							field = counterparty.cpty_special_routing_3.getValue();
							if (field != null) {
								getAdditional_instructions().setRouting_instructions_3(field);
							}
							field = counterparty.cpty_special_routing_4.getValue();
							if (field != null) {
								getAdditional_instructions().setRouting_instructions_4(field);
							}
							field = counterparty.cpty_special_routing_5.getValue();
							if (field != null) {
								getAdditional_instructions().setRouting_instructions_5(field);
							}
							field = counterparty.cpty_special_routing_6.getValue();
							if (field != null) {
								getAdditional_instructions().setRouting_instructions_6(field);
							}
							field = counterparty.cpty_special_routing_6.getValue();
							if (field != null) {
								getAdditional_instructions().setRouting_instructions_6(field);
							}
							// The four counterparty payment detail lines map in order to the
							// holder's payment_details_1 to _4.
							field = counterparty.cpty_payment_detail_1.getValue();
							if (field != null) {
								getAdditional_instructions().setPayment_details_1(field);
							}
							field = counterparty.cpty_payment_detail_2.getValue();
							if (field != null) {
								getAdditional_instructions().setPayment_details_2(field);
							}
							field = counterparty.cpty_payment_detail_3.getValue();
							if (field != null) {
								getAdditional_instructions().setPayment_details_3(field);
							}
							field = counterparty.cpty_payment_detail_4.getValue();
							if (field != null) {
								getAdditional_instructions().setPayment_details_4(field);
							}
						}
					} else {
						String field = counterparty.counterparty_act_no.getValue();
						if (field != null) {
							getAdditional_instructions().setBeneficiary_account(field);
						}
						field = counterparty.counterparty_name.getValue();
						if (field != null) {
							getAdditional_instructions().setBeneficiary_name(field);
						}
						field = counterparty.counterparty_address_line_1.getValue();
						if (field != null) {
							getAdditional_instructions().setBeneficiary_address(field);
						}
						field = counterparty.counterparty_address_line_2.getValue();
						if (field != null) {
							getAdditional_instructions().setBeneficiary_city(field);
						}
						// Builds the beneficiary country code from dom and country. dom "NY" with
						// country "US" gives "NY US"; dom "NY" with a null country gives "NY"; an
						// empty or null dom gives just "US"; if both are null, nothing is set.
						field = counterparty.counterparty_country.getValue();
						if (StringUtils.isNotEmpty(counterparty.counterparty_dom.getValue())) {
							field = counterparty.counterparty_dom.getValue()+(field == null ? "" : " "+field);
						}
						if (field != null) {
							getAdditional_instructions().setBeneficiary_country_code(field);
						}
						field = counterparty.cpty_bank_name.getValue();
						if (field != null) {
							getAdditional_instructions().setBeneficiary_bank(field);
						}
						field = counterparty.cpty_branch_name.getValue();
						if (field != null) {
							getAdditional_instructions().setBeneficiary_bank_branch(field);
						}
						field = counterparty.cpty_branch_address_line_1.getValue();
						if (field != null) {
							getAdditional_instructions().setBeneficiary_bank_address(field);
						}
						field = counterparty.cpty_branch_address_line_2.getValue();
						if (field != null) {
							getAdditional_instructions().setBeneficiary_bank_city(field);
						}
						// The bank country here comes from cpty_bank_country, not from
						// counterparty_country as in the customer branch.
						field = counterparty.cpty_bank_country.getValue();
						if (field != null) {
							getAdditional_instructions().setBeneficiary_bank_country_code(field);
						}
						field = counterparty.cpty_bank_swift_bic_code.getValue();
						if (field != null) {
							getAdditional_instructions().setBeneficiary_bank_bic(field);
						}
						field = counterparty.cpty_benif_bank_routing_no.getValue();
						if (field != null) {
							getAdditional_instructions().setBeneficiary_bank_routing_number(field);
						}
						field = counterparty.cpty_order_cust_name.getValue();
						if (field != null) {
							getAdditional_instructions().setOrdering_cust_name(field);
						}
						field = counterparty.cpty_order_account_no.getValue();
						if (field != null) {
							getAdditional_instructions().setOrdering_cust_account(field);
						}
						field = counterparty.cpty_order_cust_addr.getValue();
						if (field != null) {
							getAdditional_instructions().setOrdering_cust_address(field);
						}
						field = counterparty.cpty_order_cust_city.getValue();
						if (field != null) {
							getAdditional_instructions().setOrdering_cust_citystate(field);
						}
						field = counterparty.cpty_order_cust_country.getValue();
						if (field != null) {
							getAdditional_instructions().setOrdering_cust_country(field);
						}
						field = counterparty.cpty_swift_charges_paid.getValue();
						if (field != null) {
							getAdditional_instructions().setSwift_charges_type(field);
						}
						field = counterparty.cpty_inter_bank_name.getValue();
						if (field != null) {
							getAdditional_instructions().setIntermediary_bank(field);
						}
						field = counterparty.cpty_inter_bank_addr.getValue();
						if (field != null) {
							getAdditional_instructions().setIntermediary_address(field);
						}
						// Only this branch fills intermediary city and the ABA routing number from
						// counterparty data.
						field = counterparty.cpty_inter_city_state.getValue();
						if (field != null) {
							getAdditional_instructions().setIntermediary_city(field);
						}
						field = counterparty.cpty_inter_country.getValue();
						if (field != null) {
							getAdditional_instructions().setIntermediary_country_code(field);
						}
						field = counterparty.cpty_inter_swift_bic_code.getValue();
						if (field != null) {
							getAdditional_instructions().setIntermediary_bic(field);
						}
						field = counterparty.cpty_inter_routing_no.getValue();
						if (field != null) {
							getAdditional_instructions().setIntermediary_aba_routing_no(field);
						}
						field = counterparty.cpty_special_routing_1.getValue();
						if (field != null) {
							getAdditional_instructions().setRouting_instructions_1(field);
						}
						field = counterparty.cpty_special_routing_2.getValue();
						if (field != null) {
							getAdditional_instructions().setRouting_instructions_2(field);
						}
						field = counterparty.cpty_special_routing_3.getValue();
						if (field != null) {
							getAdditional_instructions().setRouting_instructions_3(field);
						}
						field = counterparty.cpty_special_routing_4.getValue();
						if (field != null) {
							getAdditional_instructions().setRouting_instructions_4(field);
						}
						field = counterparty.cpty_special_routing_5.getValue();
						if (field != null) {
							getAdditional_instructions().setRouting_instructions_5(field);
						}
						field = counterparty.cpty_special_routing_6.getValue();
						if (field != null) {
							getAdditional_instructions().setRouting_instructions_6(field);
						}
						field = counterparty.cpty_special_routing_6.getValue();
						if (field != null) {
							getAdditional_instructions().setRouting_instructions_6(field);
						}
						field = counterparty.cpty_payment_detail_1.getValue();
						if (field != null) {
							getAdditional_instructions().setPayment_details_1(field);
						}
						field = counterparty.cpty_payment_detail_2.getValue();
						if (field != null) {
							getAdditional_instructions().setPayment_details_2(field);
						}
						field = counterparty.cpty_payment_detail_3.getValue();
						if (field != null) {
							getAdditional_instructions().setPayment_details_3(field);
						}
						field = counterparty.cpty_payment_detail_4.getValue();
						if (field != null) {
							getAdditional_instructions().setPayment_details_4(field);
						}
					}
				}
				// Runs once after all counterparties and only when the list is non-null. "02" sets
				// free-format mode and every other value sets it off. This same "02" value also
				// counts the receipt side as complete in the status methods.
				bulkField = theFile.getTransactionProduct().getBulkField("instructions_type");
				if (bulkField != null) {
					String instructions_type = bulkField.getStringValue() == null ? "" : bulkField.getStringValue();
					if ("01".equals(instructions_type)) {
						setFree_format_instruction(false);
					} else if ("02".equals(instructions_type)) {
						setFree_format_instruction(true);
					} else {
						setFree_format_instruction(false);
					}
				}
			}
		}
	}

	/**
	 * Blanks both completion indicators on the product and the near instruction ids in object
	 * data. A following updateFileOnSsiStatus then sees no stored "Y" and decides from its Boolean
	 * arguments alone. Near status checks also read these near ids as empty.
	 */
	public void clearFileFromSSiIndicator(TransactionProductFile theFile) {
		ObjectData objData = theFile.getProduct().getObjectData();
		// The field is cast to StringField, and getStringValue() is called on it, so a present
		// field needs a non-null value. A field whose value is already empty is left untouched.
		StringField field = (StringField) theFile.getProduct().getBulkField(PAYMENT_COMPLETED_INDICATOR);
		if (field != null && field.getStringValue().length() > 0) {
			field.setValue("");
		}
		field = (StringField) theFile.getProduct().getBulkField(RECEIPT_COMPLETED_INDICATOR);
		if (field != null && field.getStringValue().length() > 0) {
			field.setValue("");
		}
		// The near ids are cleared in object data, the same place the constructor and the status
		// methods read them from.
		field = (StringField) objData.getField("near_payment_instructions_id");
		if (field != null && field.getStringValue().length() > 0) {
			field.setValue("");
		}
		field = (StringField) objData.getField("near_receipt_instructions_id");
		if (field != null && field.getStringValue().length() > 0) {
			field.setValue("");
		}
	}

	/**
	 * Returns the live holder, not a copy. Changes made through it show up in toJSON and in every
	 * later get.
	 */
	public FreeFormatInstruction getAdditional_instructions() {
		return this.additional_instructions;
	}

	public String getId_selected_near_payment() {
		return this.id_selected_near_payment;
	}

	public String getId_selected_near_receipt() {
		return this.id_selected_near_receipt;
	}

	/**
	 * Holds the value the constructor left after its ordered overwrites; see id_selected_payment.
	 */
	public String getId_selected_payment() {
		return this.id_selected_payment;
	}

	public String getId_selected_receipt() {
		return this.id_selected_receipt;
	}

	/**
	 * Live near-side holder; it is filled only for counterparties outside both type groups.
	 */
	public FreeFormatInstruction getNear_additional_instructions() {
		return this.near_additional_instructions;
	}

	public List getNear_payments() {
		return this.near_payments;
	}

	public List getNear_receipts() {
		return this.near_receipts;
	}

	public String getPayment_additional_details_1() {
		return this.payment_additional_details_1;
	}

	public String getPayment_additional_details_2() {
		return this.payment_additional_details_2;
	}

	public String getPayment_additional_details_3() {
		return this.payment_additional_details_3;
	}

	public String getPayment_additional_details_4() {
		return this.payment_additional_details_4;
	}

	public String getPayment_free_format_details() {
		return this.payment_free_format_details;
	}

	public String getPayment_near_additional_details_1() {
		return this.payment_near_additional_details_1;
	}

	public String getPayment_near_additional_details_2() {
		return this.payment_near_additional_details_2;
	}

	public String getPayment_near_additional_details_3() {
		return this.payment_near_additional_details_3;
	}

	public String getPayment_near_additional_details_4() {
		return this.payment_near_additional_details_4;
	}

	/**
	 * The same list that updateNumericSsiIdFromUsualId iterates, so entries added here take part
	 * in usual-id matching.
	 */
	public List getPayments() {
		return this.payments;
	}

	public String getRec_id() {
		return this.rec_id;
	}

	/**
	 * The same list that updateNumericSsiIdFromUsualId iterates for receipt matching.
	 */
	public List getReceipts() {
		return this.receipts;
	}

	public String getRef_id() {
		return this.ref_id;
	}

	/**
	 * Holds either the file's own tnx id or the last type-"01" cross-reference tnx id; see the
	 * constructor.
	 */
	public String getTnx_id() {
		return this.tnx_id;
	}

	/**
	 * Read by updateFileOnSsiStatusFromWS as an extra condition for receipt completion.
	 */
	public boolean isBank_instruction_completed() {
		return this.bank_instruction_completed;
	}

	public boolean isCustomer_instruction_completed() {
		return this.customer_instruction_completed;
	}

	/**
	 * True only when the instructions_type value was "02" at construction, or after a setter call.
	 */
	public boolean isFree_format_instruction() {
		return this.free_format_instruction;
	}

	public boolean isNear_bank_instruction_completed() {
		return this.near_bank_instruction_completed;
	}

	public boolean isNear_customer_instruction_completed() {
		return this.near_customer_instruction_completed;
	}

	public boolean isNear_free_format_instruction() {
		return this.near_free_format_instruction;
	}

	/**
	 * Replaces the holder; later calls to the getter and to toJSON see the new object.
	 */
	public void setAdditional_instructions(FreeFormatInstruction additional_instructions) {
		this.additional_instructions = additional_instructions;
	}

	public void setBank_instruction_completed(boolean bank_instuction_completed) {
		this.bank_instruction_completed = bank_instuction_completed;
	}

	public void setCustomer_instruction_completed(boolean customer_instruction_completed) {
		this.customer_instruction_completed = customer_instruction_completed;
	}

	public void setFree_format_instruction(boolean free_format_instruction) {
		this.free_format_instruction = free_format_instruction;
	}

	/**
	 * Stores the near payment id as given. The constructor passes "" rather than null when the
	 * object-data value is null.
	 */
	public void setId_selected_near_payment(String id_selected_far_payment) {
		this.id_selected_near_payment = id_selected_far_payment;
	}

	public void setId_selected_near_receipt(String id_selected_far_receipt) {
		this.id_selected_near_receipt = id_selected_far_receipt;
	}

	/**
	 * The constructor calls this several times in a row, so the last call decides the stored id.
	 */
	public void setId_selected_payment(String idSelectedPaiement) {
		this.id_selected_payment = idSelectedPaiement;
	}

	public void setId_selected_receipt(String idSelectedReceipt) {
		this.id_selected_receipt = idSelectedReceipt;
	}

	public void setNear_additional_instructions(FreeFormatInstruction swap_additional_instructions) {
		this.near_additional_instructions = swap_additional_instructions;
	}

	public void setNear_bank_instruction_completed(boolean near_bank_instruction_completed) {
		this.near_bank_instruction_completed = near_bank_instruction_completed;
	}

	public void setNear_customer_instruction_completed(boolean near_customer_instruction_completed) {
		this.near_customer_instruction_completed = near_customer_instruction_completed;
	}

	public void setNear_free_format_instruction(boolean near_free_format_instruction) {
		this.near_free_format_instruction = near_free_format_instruction;
	}

	public void setNear_payments(List far_payments) {
		this.near_payments = far_payments;
	}

	public void setNear_receipts(List far_receipts) {
		this.near_receipts = far_receipts;
	}

	public void setPayment_additional_details_1(String payment_additional_details_1) {
		this.payment_additional_details_1 = payment_additional_details_1;
	}

	public void setPayment_additional_details_2(String payment_additional_details_2) {
		this.payment_additional_details_2 = payment_additional_details_2;
	}

	public void setPayment_additional_details_3(String payment_additional_details_3) {
		this.payment_additional_details_3 = payment_additional_details_3;
	}

	public void setPayment_additional_details_4(String payment_additional_details_4) {
		this.payment_additional_details_4 = payment_additional_details_4;
	}

	public void setPayment_free_format_details(String paymentFreeFormatDetails) {
		this.payment_free_format_details = paymentFreeFormatDetails;
	}

	public void setPayment_near_additional_details_1(String payment_near_additional_details_1) {
		this.payment_near_additional_details_1 = payment_near_additional_details_1;
	}

	public void setPayment_near_additional_details_2(String payment_near_additional_details_2) {
		this.payment_near_additional_details_2 = payment_near_additional_details_2;
	}

	public void setPayment_near_additional_details_3(String payment_near_additional_details_3) {
		this.payment_near_additional_details_3 = payment_near_additional_details_3;
	}

	public void setPayment_near_additional_details_4(String payment_near_additional_details_4) {
		this.payment_near_additional_details_4 = payment_near_additional_details_4;
	}

	/**
	 * Replaces the list that updateNumericSsiIdFromUsualId searches. Its elements must be Payment
	 * instances.
	 */
	public void setPayments(List paiements) {
		this.payments = paiements;
	}

	public void setRec_id(String recId) {
		this.rec_id = recId;
	}

	/**
	 * Replaces the list searched for receipts. Its elements must be Receipt instances.
	 */
	public void setReceipts(List receipts) {
		this.receipts = receipts;
	}

	public void setRef_id(String ref_id) {
		this.ref_id = ref_id;
	}

	public void setTnx_id(String tnx_id) {
		this.tnx_id = tnx_id;
	}

	/**
	 * org.json builds the object from this bean's public getX/isX methods, so each getter above
	 * becomes a key. Nested holders and lists are serialised through their own getters.
	 */
	public JSONObject toJSON() {
		return new JSONObject(this);
	}

	/**
	 * Derives four completion flags from the child file's ids and instruction types, applies them
	 * to the father through updateFileOnSsiStatus, then links the child's tnx id into the father's
	 * first type-"01" cross reference that has no child tnx id yet.
	 */
	public void updateFatherSsiAndCrossRef(TransactionProductFile child, TransactionProductFile father) {
		ObjectData childObjData = child.getProduct().getObjectData();
		Boolean paymentCompleted;
		Boolean nearPaymentCompleted;
		Boolean nearReceiptCompleted;
		// The payment side counts as complete when the child's payment_instructions_id is
		// non-empty. The value must be non-null because length() is called on it.
		BulkField field = child.getTransactionProduct().getBulkField("payment_instructions_id");
		if (field != null && field.getStringValue().length() > 0) {
			paymentCompleted = true;
		} else {
			paymentCompleted = false;
		}
		field = child.getTransactionProduct().getBulkField("receipt_instructions_id");
		BulkField instructions_type = child.getTransactionProduct().getBulkField("instructions_type");
		Boolean receiptCompleted;
		// && binds tighter than ||, so the receipt side is complete if the receipt id is
		// non-empty, or if instructions_type is "02". An empty receipt id with type "02" still
		// gives true.
		if (field != null && field.getStringValue().length() > 0 || instructions_type != null && "02".equals(instructions_type.getStringValue())) {
			receiptCompleted = true;
		} else {
			receiptCompleted = false;
		}
		// The near flags use the same tests on object-data fields near_payment_instructions_id,
		// near_receipt_instructions_id and near_instructions_type.
		field = childObjData.getField("near_payment_instructions_id");
		if (field != null && field.getStringValue().length() > 0) {
			nearPaymentCompleted = true;
		} else {
			nearPaymentCompleted = false;
		}
		field = childObjData.getField("near_receipt_instructions_id");
		instructions_type = childObjData.getField("near_instructions_type");
		if (field != null && field.getStringValue().length() > 0 || instructions_type != null && "02".equals(instructions_type.getStringValue())) {
			nearReceiptCompleted = true;
		} else {
			nearReceiptCompleted = false;
		}
		// The father's indicators are updated before the cross-reference link, so a failure in the
		// linking loop comes after the status change has already been applied.
		updateFileOnSsiStatus(father, paymentCompleted, receiptCompleted, nearPaymentCompleted, nearReceiptCompleted);
		// Stops at the first type-"01" reference whose child tnx id is null. Later free references
		// stay unlinked, and if none is free nothing changes.
		Iterator ite = father.getCrossReferences().iterator();
		while (ite.hasNext()) {
			CrossReference crossReference = (CrossReference) ite.next();
			if ("01".equals(crossReference.getType_code().getValue()) && crossReference.getChild_tnx_id().isNull()) {
				crossReference.setChild_tnx_id(child.getTnx_id());
				break;
			}
		}
	}

	/**
	 * Combines the caller's flags with the "Y" values already stored on the file. The customer
	 * side is complete when customerInstructionCompleted is true or PAYMENT_COMPLETED_INDICATOR is
	 * "Y"; the bank side works the same way with the receipt indicator. Those two results choose
	 * one of four indicator pairs and action codes, which are written back onto the file.
	 */
	public void updateFileOnSsiStatus(TransactionProductFile theFile, Boolean customerInstructionCompleted, Boolean bankInstructionCompleted, Boolean nearCustomerInstructionCompleted, Boolean nearBankInstructionCompleted) {
		// Two new string fields are built each call and later replace the product's indicator
		// fields, rather than the existing fields being changed in place.
		StringField paymentInstructionCompleted = (StringField) BulkFieldFactory.newAdditionalField("string");
		StringField receiptInstructionCompleted = (StringField) BulkFieldFactory.newAdditionalField("string");
		paymentInstructionCompleted.setName(PAYMENT_COMPLETED_INDICATOR);
		receiptInstructionCompleted.setName(RECEIPT_COMPLETED_INDICATOR);
		// A missing indicator field counts as "", which fails the case-insensitive "Y" test, so
		// only flags passed in can mark that side complete.
		BulkField fileBankInstructionCompletedField = theFile.getProduct().getBulkField(RECEIPT_COMPLETED_INDICATOR);
		BulkField fileCustomerInstructionCompletedField = theFile.getProduct().getBulkField(PAYMENT_COMPLETED_INDICATOR);
		String fileBankInstructionCompleted = "";
		String fileCustomerInstructionCompleted = "";
		if (fileBankInstructionCompletedField != null) {
			fileBankInstructionCompleted = fileBankInstructionCompletedField.getStringValue();
		}
		if (fileCustomerInstructionCompletedField != null) {
			fileCustomerInstructionCompleted = fileCustomerInstructionCompletedField.getStringValue();
		}
		// Both sides complete: action required is cleared to null and both indicators become "Y".
		// For example, bank flag false with the stored receipt indicator "y", plus customer flag
		// true, lands here.
		if ((bankInstructionCompleted||"Y".equalsIgnoreCase(fileBankInstructionCompleted)) && ("Y".equalsIgnoreCase(fileCustomerInstructionCompleted) || customerInstructionCompleted)) {
			theFile.getActionRequired().setValue(null);
			paymentInstructionCompleted.setValue("Y");
			receiptInstructionCompleted.setValue("Y");
		} else if (!(bankInstructionCompleted && "Y".equalsIgnoreCase(fileBankInstructionCompleted) || !"Y".equalsIgnoreCase(fileCustomerInstructionCompleted) && !customerInstructionCompleted)) {
			theFile.getActionRequired().setValue("82");
			paymentInstructionCompleted.setValue("Y");
			receiptInstructionCompleted.setValue("N");
		} else if (!(!bankInstructionCompleted && !"Y".equalsIgnoreCase(fileBankInstructionCompleted) || "Y".equalsIgnoreCase(fileCustomerInstructionCompleted) && !customerInstructionCompleted)) {
			theFile.getActionRequired().setValue("81");
			paymentInstructionCompleted.setValue("N");
			receiptInstructionCompleted.setValue("Y");
		} else {
			theFile.getActionRequired().setValue("80");
			BulkFieldFactory.newAdditionalField("string");
			paymentInstructionCompleted.setValue("N");
			receiptInstructionCompleted.setValue("N");
		}
		// The setBulkField calls replace any previous indicator fields, so the next call reads
		// these "Y"/"N" values as the stored state.
		theFile.getProduct().setBulkField(PAYMENT_COMPLETED_INDICATOR, paymentInstructionCompleted);
		theFile.getProduct().setBulkField(RECEIPT_COMPLETED_INDICATOR, receiptInstructionCompleted);
	}

	/**
	 * Works like the child test in updateFatherSsiAndCrossRef, applied to this file itself. Each
	 * of the four conditions is also ORed with this bean's matching completion flag, so a flag set
	 * through a setter counts even with empty ids.
	 */
	public void updateFileOnSsiStatusFromWS(TransactionProductFile theFile) {
		ObjectData objData = theFile.getProduct().getObjectData();
		Boolean paymentCompleted;
		Boolean nearPaymentCompleted;
		Boolean nearReceiptCompleted;
		BulkField field = theFile.getTransactionProduct().getBulkField("payment_instructions_id");
		// Example: an empty payment_instructions_id with customer_instruction_completed true still
		// makes the payment side complete.
		if (field != null && field.getStringValue().length() > 0 || isCustomer_instruction_completed()) {
			paymentCompleted = true;
		} else {
			paymentCompleted = false;
		}
		field = theFile.getTransactionProduct().getBulkField("receipt_instructions_id");
		BulkField instructions_type = theFile.getTransactionProduct().getBulkField("instructions_type");
		Boolean receiptCompleted;
		if (field != null && field.getStringValue().length() > 0 || instructions_type != null && "02".equals(instructions_type.getStringValue())|| isBank_instruction_completed()) {
			receiptCompleted = true;
		} else {
			receiptCompleted = false;
		}
		field = objData.getField("near_payment_instructions_id");
		if (field != null && field.getStringValue().length() > 0 || isNear_customer_instruction_completed()) {
			nearPaymentCompleted = true;
		} else {
			nearPaymentCompleted = false;
		}
		field = objData.getField("near_receipt_instructions_id");
		instructions_type = objData.getField("near_instructions_type");
		// Near receipt is complete for a non-empty near receipt id, a near_instructions_type of
		// "02", or a true near bank flag.
		if (field != null && field.getStringValue().length() > 0 || instructions_type != null && "02".equals(instructions_type.getStringValue()) || isNear_bank_instruction_completed()) {
			nearReceiptCompleted = true;
		} else {
			nearReceiptCompleted = false;
		}
		updateFileOnSsiStatus(theFile, paymentCompleted, receiptCompleted, nearPaymentCompleted, nearReceiptCompleted);
	}

	/**
	 * Swaps a file's payment and receipt instruction ids for the id of the list entry whose
	 * instruction indicator equals the file's matching *_usual_id value. It works only when both
	 * the id field and the usual-id field are non-empty, and it changes nothing if no entry
	 * matches.
	 */
	public void updateNumericSsiIdFromUsualId ( TransactionProductFile theFile, String language) {
		StringField pmtInstrIdField = (StringField) theFile.getTransactionProduct().getBulkField("payment_instructions_id");
		// Both fields are cast to StringField, and their values must be non-null because length()
		// is called on them.
		if (pmtInstrIdField != null && pmtInstrIdField.getStringValue().length() > 0) {
			StringField pmtInstrUsualIdField = (StringField) theFile.getTransactionProduct().getBulkField("payment_instructions_usual_id");
			if (pmtInstrUsualIdField != null && pmtInstrUsualIdField.getStringValue().length() > 0) {
				// Uses this bean's payments list, so the list must be filled before the call; an
				// empty list leaves the file unchanged.
				for (Object paymentItem: payments) {
					Payment payment = (Payment) paymentItem;
					// Entries without an indicator are skipped, which keeps the equals call below
					// from running on null.
					if(payment.getInstruction_indicator() == null) continue;
					if(payment.getInstruction_indicator().equals(pmtInstrUsualIdField.getStringValue())) {
						// A new field replaces the old payment_instructions_id, carrying the
						// matched payment's id. The usual-id field itself is not changed.
						StringField sField = new StringField(5);
						sField.setName("payment_instructions_id");
						sField.setValue(payment.getId());
						theFile.getTransactionProduct().setBulkField("payment_instructions_id", sField);
						// Only the first matching entry is used, even if later entries share the
						// same indicator.
						break;
					}
				}
			}
		}
		// The same lookup for receipts, using receipt_instructions_usual_id and the receipts list.
		StringField rcptInstrIdField = (StringField) theFile.getTransactionProduct().getBulkField("receipt_instructions_id");
		if (rcptInstrIdField != null && rcptInstrIdField.getStringValue().length() > 0) {
			StringField rcptInstrUsualIdField = (StringField) theFile.getTransactionProduct().getBulkField("receipt_instructions_usual_id");
			if (rcptInstrUsualIdField != null && rcptInstrUsualIdField.getStringValue().length() > 0) {
				for (Object receiptItem: receipts) {
					Receipt receipt = (Receipt) receiptItem;
					if(receipt.getInstruction_indicator() == null) continue;
					if(receipt.getInstruction_indicator().equals(rcptInstrUsualIdField.getStringValue())) {
						StringField sField = new StringField(5);
						sField.setName("receipt_instructions_id");
						sField.setValue(receipt.getId());
						theFile.getTransactionProduct().setBulkField("receipt_instructions_id", sField);
						break;
					}
				}
			}
		}
	}

	/**
	 * Adds no members of its own. It exists so that payments and receipts have distinct types, and
	 * updateNumericSsiIdFromUsualId casts list elements to this type.
	 */
	public class Payment extends InnerInstruction {
		public Payment() {
		}
	}

	/**
	 * Adds bank-side details to the shared instruction fields, including its own
	 * FreeFormatInstruction holder, one per receipt.
	 */
	public class Receipt extends InnerInstruction {
		private String beneficiary_institution;
		private String beneficiary_account;
		private String institution_account;
		private String account_with_institution_BIC;
		private String beneficiary_bank_bic;
		private FreeFormatInstruction additional_bank_instructions;

		/**
		 * Creates the holder so that getAdditionalBankInstructions is non-null until a setter
		 * replaces it.
		 */
		public Receipt()
		{
			this.additional_bank_instructions = new FreeFormatInstruction();
		}

		public String getAccount_with_institution_BIC()
		{
			return this.account_with_institution_BIC;
		}

		/**
		 * The getter name differs from the field name. Since serialisation goes through getters,
		 * the JSON key follows the getter, "additionalBankInstructions".
		 */
		public FreeFormatInstruction getAdditionalBankInstructions()
		{
			return this.additional_bank_instructions;
		}

		public String getBeneficiary_account()
		{
			return this.beneficiary_account;
		}

		public String getBeneficiary_bank_bic()
		{
			return this.beneficiary_bank_bic;
		}

		public String getBeneficiary_institution()
		{
			return this.beneficiary_institution;
		}

		public String getInstitution_account()
		{
			return this.institution_account;
		}

		public void setAccount_with_institution_BIC(String account_with_institution_BIC)
		{
			this.account_with_institution_BIC = account_with_institution_BIC;
		}

		public void setAdditionalBankInstructions(FreeFormatInstruction additional_bank_instructions)
		{
			this.additional_bank_instructions = additional_bank_instructions;
		}

		public void setBeneficiary_account(String beneficiary_account)
		{
			this.beneficiary_account = beneficiary_account;
		}

		public void setBeneficiary_bank_bic(String beneficiary_bank_bic)
		{
			this.beneficiary_bank_bic = beneficiary_bank_bic;
		}

		public void setBeneficiary_institution(String beneficiary_institution)
		{
			this.beneficiary_institution = beneficiary_institution;
		}

		public void setInstitution_account(String institution_account)
		{
			this.institution_account = institution_account;
		}
	}

	/**
	 * Fields shared by Payment and Receipt. id and instruction_indicator are the two that
	 * updateNumericSsiIdFromUsualId uses to match and copy.
	 */
	public abstract class InnerInstruction {
		/**
		 * Copied into the file's instruction id field when this entry's instruction_indicator
		 * matches the file's usual id.
		 */
		private String id;
		/**
		 * Compared with equals() against the file's usual-id value. A null value excludes the
		 * entry from matching.
		 */
		private String instruction_indicator;
		private String account;
		private String settlementMeans;
		private String currency;

		/**
		 * The field is final, so the map itself is never replaced; keys are added through
		 * addAdditional_fields.
		 */
		private final Map additional_fields = new HashMap();

		public InnerInstruction()
		{
		}

		/**
		 * HashMap semantics: adding an existing key replaces its value, and null keys and values
		 * are accepted.
		 */
		public void addAdditional_fields(String key, String value)
		{
			this.additional_fields.put(key, value);
		}

		/**
		 * Exposes only the keys; no method in this class returns the values. Calling remove() on
		 * the returned iterator removes that entry from the map, because it iterates the live key
		 * set. The order is not defined.
		 */
		public Iterator additional_fields()
		{
			return this.additional_fields.keySet().iterator();
		}

		public String getAccount()
		{
			return this.account;
		}

		public String getCurrency()
		{
			return this.currency;
		}

		public String getId()
		{
			return this.id;
		}

		public String getInstruction_indicator()
		{
			return this.instruction_indicator;
		}

		public String getSettlementMeans()
		{
			return this.settlementMeans;
		}

		public void setAccount(String account)
		{
			this.account = account;
		}

		public void setCurrency(String currency)
		{
			this.currency = currency;
		}

		public void setId(String id)
		{
			this.id = id;
		}

		public void setInstruction_indicator(String instructionIndicator)
		{
			this.instruction_indicator = instructionIndicator;
		}

		public void setSettlementMeans(String settlementMeans)
		{
			this.settlementMeans = settlementMeans;
		}
	}

	/**
	 * Flat holder of the details for one free-format payment instruction. The constructor fills it
	 * from object data or counterparty records, and JSON output reads it through its getters.
	 * Every property is an independent String with no validation, and any of them may stay null.
	 */
	public class FreeFormatInstruction {
		/**
		 * The constructor stores only "Wire", "Draft" or "" here.
		 */
		private String payment_type;
		private String beneficiary_name;
		private String beneficiary_address;
		private String beneficiary_city;
		/**
		 * In the bank-type counterparty branch this may hold dom and country joined by a space,
		 * for example "NY US", rather than a bare code.
		 */
		private String beneficiary_country_code;
		private String beneficiary_account;
		private String beneficiary_bank;
		private String beneficiary_bank_routing_number;
		private String beneficiary_bank_branch;
		private String beneficiary_bank_address;
		private String beneficiary_bank_city;
		private String beneficiary_bank_country_code;
		/**
		 * Filled only from object data, in the branch for counterparties outside both type groups.
		 */
		private String beneficiary_bank_account;
		private String beneficiary_bank_bic;
		private String ordering_cust_name;
		/**
		 * Filled only from counterparty records, never from object data.
		 */
		private String ordering_cust_account;
		private String ordering_cust_address;
		private String ordering_cust_citystate;
		private String ordering_cust_country;
		private String swift_charges_type;
		private String intermediary_bank;
		private String intermediary_aba_routing_no;
		private String intermediary_bic;
		private String intermediary_address;
		private String intermediary_city;
		private String intermediary_country_code;
		private String intermediary_bank_account_number;
		/**
		 * Six free-text routing lines. The constructor fills them from intermediary instruction
		 * fields or counterparty special-routing values, in order 1 to 6.
		 */
		private String routing_instructions_1;
		private String routing_instructions_2;
		private String routing_instructions_3;
		private String routing_instructions_4;
		private String routing_instructions_5;
		private String routing_instructions_6;
		/**
		 * Four free-text detail lines, filled from free_additional_details_line_n fields or
		 * counterparty payment detail values.
		 */
		private String payment_details_1;
		private String payment_details_2;
		private String payment_details_3;
		private String payment_details_4;

		public FreeFormatInstruction()
		{
		}

		public String getBeneficiary_account()
		{
			return this.beneficiary_account;
		}

		public String getBeneficiary_address()
		{
			return this.beneficiary_address;
		}

		public String getBeneficiary_bank()
		{
			return this.beneficiary_bank;
		}

		public String getBeneficiary_bank_account()
		{
			return this.beneficiary_bank_account;
		}

		public String getBeneficiary_bank_address()
		{
			return this.beneficiary_bank_address;
		}

		public String getBeneficiary_bank_bic()
		{
			return this.beneficiary_bank_bic;
		}

		public String getBeneficiary_bank_branch()
		{
			return this.beneficiary_bank_branch;
		}

		public String getBeneficiary_bank_city()
		{
			return this.beneficiary_bank_city;
		}

		public String getBeneficiary_bank_country_code()
		{
			return this.beneficiary_bank_country_code;
		}

		public String getBeneficiary_bank_routing_number()
		{
			return this.beneficiary_bank_routing_number;
		}

		public String getBeneficiary_city()
		{
			return this.beneficiary_city;
		}

		public String getBeneficiary_country_code()
		{
			return this.beneficiary_country_code;
		}

		public String getBeneficiary_name()
		{
			return this.beneficiary_name;
		}

		public String getIntermediary_aba_routing_no()
		{
			return this.intermediary_aba_routing_no;
		}

		public String getIntermediary_address()
		{
			return this.intermediary_address;
		}

		public String getIntermediary_bank()
		{
			return this.intermediary_bank;
		}

		public String getIntermediary_bank_account_number()
		{
			return this.intermediary_bank_account_number;
		}

		public String getIntermediary_bic()
		{
			return this.intermediary_bic;
		}

		public String getIntermediary_city()
		{
			return this.intermediary_city;
		}

		public String getIntermediary_country_code()
		{
			return this.intermediary_country_code;
		}

		public String getOrdering_cust_account()
		{
			return this.ordering_cust_account;
		}

		public String getOrdering_cust_address()
		{
			return this.ordering_cust_address;
		}

		public String getOrdering_cust_citystate()
		{
			return this.ordering_cust_citystate;
		}

		public String getOrdering_cust_country()
		{
			return this.ordering_cust_country;
		}

		public String getOrdering_cust_name()
		{
			return this.ordering_cust_name;
		}

		public String getPayment_details_1()
		{
			return this.payment_details_1;
		}

		public String getPayment_details_2()
		{
			return this.payment_details_2;
		}

		public String getPayment_details_3()
		{
			return this.payment_details_3;
		}

		public String getPayment_details_4()
		{
			return this.payment_details_4;
		}

		public String getPayment_type()
		{
			return this.payment_type;
		}

		public String getRouting_instructions_1()
		{
			return this.routing_instructions_1;
		}

		public String getRouting_instructions_2()
		{
			return this.routing_instructions_2;
		}

		public String getRouting_instructions_3()
		{
			return this.routing_instructions_3;
		}

		public String getRouting_instructions_4()
		{
			return this.routing_instructions_4;
		}

		public String getRouting_instructions_5()
		{
			return this.routing_instructions_5;
		}

		public String getRouting_instructions_6()
		{
			return this.routing_instructions_6;
		}

		public String getSwift_charges_type()
		{
			return this.swift_charges_type;
		}

		public void setBeneficiary_account(String beneficiary_account)
		{
			this.beneficiary_account = beneficiary_account;
		}

		public void setBeneficiary_address(String beneficiary_address)
		{
			this.beneficiary_address = beneficiary_address;
		}

		public void setBeneficiary_bank(String beneficiary_bank)
		{
			this.beneficiary_bank = beneficiary_bank;
		}

		public void setBeneficiary_bank_account(String beneficiary_bank_account)
		{
			this.beneficiary_bank_account = beneficiary_bank_account;
		}

		public void setBeneficiary_bank_address(String beneficiary_bank_address)
		{
			this.beneficiary_bank_address = beneficiary_bank_address;
		}

		public void setBeneficiary_bank_bic(String beneficiary_bank_bic)
		{
			this.beneficiary_bank_bic = beneficiary_bank_bic;
		}

		public void setBeneficiary_bank_branch(String beneficiary_bank_branch)
		{
			this.beneficiary_bank_branch = beneficiary_bank_branch;
		}

		public void setBeneficiary_bank_city(String beneficiary_bank_city)
		{
			this.beneficiary_bank_city = beneficiary_bank_city;
		}

		/**
		 * The parameter name differs from the property, but the value is stored as given in
		 * beneficiary_bank_country_code.
		 */
		public void setBeneficiary_bank_country_code(String beneficiary_bank_country)
		{
			this.beneficiary_bank_country_code = beneficiary_bank_country;
		}

		public void setBeneficiary_bank_routing_number(String beneficiary_bank_routing_number)
		{
			this.beneficiary_bank_routing_number = beneficiary_bank_routing_number;
		}

		public void setBeneficiary_city(String beneficiary_city)
		{
			this.beneficiary_city = beneficiary_city;
		}

		public void setBeneficiary_country_code(String beneficiary_country_code)
		{
			this.beneficiary_country_code = beneficiary_country_code;
		}

		public void setBeneficiary_name(String beneficiary_name)
		{
			this.beneficiary_name = beneficiary_name;
		}

		public void setIntermediary_aba_routing_no(String intermediary_aba_routing_no)
		{
			this.intermediary_aba_routing_no = intermediary_aba_routing_no;
		}

		public void setIntermediary_address(String intermediary_address)
		{
			this.intermediary_address = intermediary_address;
		}

		public void setIntermediary_bank(String intermediary_bank)
		{
			this.intermediary_bank = intermediary_bank;
		}

		public void setIntermediary_bank_account_number(String intermediary_bank_account_number)
		{
			this.intermediary_bank_account_number = intermediary_bank_account_number;
		}

		public void setIntermediary_bic(String intermediary_bic)
		{
			this.intermediary_bic = intermediary_bic;
		}

		public void setIntermediary_city(String intermediary_city)
		{
			this.intermediary_city = intermediary_city;
		}

		public void setIntermediary_country_code(String intermediary_country_code)
		{
			this.intermediary_country_code = intermediary_country_code;
		}

		/**
		 * The constructor calls this only with counterparty ordering-account values.
		 */
		public void setOrdering_cust_account(String ordering_account_number)
		{
			this.ordering_cust_account = ordering_account_number;
		}

		public void setOrdering_cust_address(String ordering_cust_address)
		{
			this.ordering_cust_address = ordering_cust_address;
		}

		public void setOrdering_cust_citystate(String ordering_cust_citystate)
		{
			this.ordering_cust_citystate = ordering_cust_citystate;
		}

		public void setOrdering_cust_country(String ordering_cust_country)
		{
			this.ordering_cust_country = ordering_cust_country;
		}

		public void setOrdering_cust_name(String ordering_cust_name)
		{
			this.ordering_cust_name = ordering_cust_name;
		}

		public void setPayment_details_1(String payment_details_1)
		{
			this.payment_details_1 = payment_details_1;
		}

		public void setPayment_details_2(String payment_details_2)
		{
			this.payment_details_2 = payment_details_2;
		}

		public void setPayment_details_3(String payment_details_3)
		{
			this.payment_details_3 = payment_details_3;
		}

		public void setPayment_details_4(String payment_details_4)
		{
			this.payment_details_4 = payment_details_4;
		}

		/**
		 * Stores any string. Only the constructor limits the values, to the three it maps from
		 * codes.
		 */
		public void setPayment_type(String payment_type)
		{
			this.payment_type = payment_type;
		}

		public void setRouting_instructions_1(String routing_instructions_1)
		{
			this.routing_instructions_1 = routing_instructions_1;
		}

		public void setRouting_instructions_2(String routing_instructions_2)
		{
			this.routing_instructions_2 = routing_instructions_2;
		}

		public void setRouting_instructions_3(String routing_instructions_3)
		{
			this.routing_instructions_3 = routing_instructions_3;
		}

		public void setRouting_instructions_4(String routing_instructions_4)
		{
			this.routing_instructions_4 = routing_instructions_4;
		}

		public void setRouting_instructions_5(String routing_instructions_5)
		{
			this.routing_instructions_5 = routing_instructions_5;
		}

		public void setRouting_instructions_6(String routing_instructions_6)
		{
			this.routing_instructions_6 = routing_instructions_6;
		}

		public void setSwift_charges_type(String swift_charges_type)
		{
			this.swift_charges_type = swift_charges_type;
		}
	}
}
