/*
 * Holds one pending change to a customer payee reference, stored in GTP_CUSTOMER_PAYEE_REF_TNX. It
 * has the same thirteen reference fields as CustomerPayeeRef, plus the maker, checker, transaction
 * and return-comment fields that the Transaction interface reads and writes. Seeding from a live
 * CustomerPayeeRef copies every reference field; seeding from a MasterPayeeRef leaves out
 * customer_payee_id and ref_value. fillWith can then complete the transaction from another one. As
 * with the live ref, ordering, equality and hashing go by reference_seq, while persistence keys on
 * customer_payee_id and reference_id. As a result, equals treats two transactions with the same
 * sequence as the same even if they point at different rows.
 */
package com.oblatro.portal.common.payee;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.Transaction;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomerPayeeRefTnx extends BulkObject implements Transaction, Comparable<CustomerPayeeRefTnx>{
	
	/**
	 * A fixed serial version keeps serialized instances readable while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = -3129089226606741237L;

	//maker id
	public IntegerField maker_id = new IntegerField();
	
	//checker id
	public IntegerField   checker_id = new IntegerField();
	
	//transaction id
	public StringField   tnx_id = new StringField(20);
	
	//maker date and time
	public DateField maker_dttm = new DateField();
	
	//checker date and time
	public DateField checker_dttm = new DateField();
	
	 //transaction type code
	public StringField   tnx_type_code = new StringField(2);
	
	//transaction status code
	public StringField   tnx_stat_code = new StringField(2);
	
	/** Key prefix */
	private static final String STR_CUSTOMER_PAYEE_REF = "customer_payee_ref_";
	
	public IdField customer_payee_id= new IdField();
		
	public IdField reference_seq= new IdField();
	
	public StringField reference_id= new StringField(22);
	
	public StringField label= new StringField(35);
	
	public StringField local_label= new StringField(35);
	
	public StringField help_message= new StringField(600);
	
	public StringField local_help_message= new StringField(600);
	
	public StringField optional= new StringField(1); // Y (Yes) ou N (no)
	
	public StringField validation_format= new StringField(255);

	public StringField external_validation= new StringField(1); // Y (Yes) ou N (No)
	
	public StringField input_in_type= new StringField(1); // T(text) ou L (List)
	
	public StringField ref_value= new StringField(25);
	
	public StringField field_type = new StringField(1);
	
	/**
	 * Neither constructor copies this; it is reached only through the Transaction getter and
	 * setter.
	 */
	public StringField return_comments= new StringField(500);
	
	public CustomerPayeeRefTnx() {	
		// Every constructor calls this first, before any field value is set.
		initAllFields();
	}
	
	/**
	 * Create a customer payee ref tnx from a customer payee ref
	 * @param masterPayeeRef
	 */
	public CustomerPayeeRefTnx(CustomerPayeeRef masterPayeeRef) {	
		// Copies all thirteen reference fields from the live ref, including ref_value and
		// customer_payee_id, so the transaction starts as a full copy of that row. Maker, checker,
		// transaction codes and return comments are not set here and must be filled by the caller.
		initAllFields();
		reference_id.setValue(masterPayeeRef.getReference_id().getValue());
		reference_seq.setValue(masterPayeeRef.getReference_seq().getValue());
		label.setValue(masterPayeeRef.getLabel().getValue());
		local_label.setValue(masterPayeeRef.getLocal_label().getValue());
		help_message.setValue(masterPayeeRef.getHelp_message().getValue());
		local_help_message.setValue(masterPayeeRef.getLocal_help_message().getValue());
		// The live ref exposes this flag through getoptional, while MasterPayeeRef uses
		// getOptional below.
		optional.setValue(masterPayeeRef.getoptional().getValue());
		validation_format.setValue(masterPayeeRef.getValidation_format().getValue());
		external_validation.setValue(masterPayeeRef.getExternal_validation().getValue());
		input_in_type.setValue(masterPayeeRef.getInput_in_type().getValue());
		field_type.setValue(masterPayeeRef.getField_type().getValue());
		ref_value.setValue(masterPayeeRef.getRef_value().getValue());		
		customer_payee_id.setValue(masterPayeeRef.getCustomer_payee_id().getValue());
	}

	/**
	 * Create a customer payee ref tnx from a master payee ref
	 * @param masterPayeeRef
	 */
	public CustomerPayeeRefTnx(MasterPayeeRef masterPayeeRef) {		
		initAllFields();
		// Copies eleven fields; customer_payee_id and ref_value are not taken from the master ref,
		// so isValid stays false until the caller sets customer_payee_id.
		reference_id.setValue(masterPayeeRef.getReference_id().getValue());
		reference_seq.setValue(masterPayeeRef.getReference_seq().getValue());
		label.setValue(masterPayeeRef.getLabel().getValue());
		local_label.setValue(masterPayeeRef.getLocal_label().getValue());
		help_message.setValue(masterPayeeRef.getHelp_message().getValue());
		local_help_message.setValue(masterPayeeRef.getLocal_help_message().getValue());
		optional.setValue(masterPayeeRef.getOptional().getValue());
		validation_format.setValue(masterPayeeRef.getValidation_format().getValue());
		external_validation.setValue(masterPayeeRef.getExternal_validation().getValue());
		input_in_type.setValue(masterPayeeRef.getInput_in_type().getValue());
		field_type.setValue(masterPayeeRef.getField_type().getValue());
	}
	
	@Override
	public int compareTo(CustomerPayeeRefTnx object){
		// Null, or an object of any other runtime class including a subclass, throws
		// ClassCastException instead of being compared.
		if (object == null
				|| (object.getClass().getName().equals(this.getClass()
						.getName()) == false))
			throw new ClassCastException();

			Integer firstValue, secondValue;
			// Sequence 3 sorts before 7. A null sequence on either side ends in a
			// NullPointerException from Integer.compareTo.
			firstValue = reference_seq.getValue();
			secondValue = object.reference_seq.getValue();
			return firstValue.compareTo(secondValue);
		}
	
	/*
	 * Mandatory method to be override when overriding the comapareTo method
	 */
	@Override
	public boolean equals(Object object) {
		// The class check runs first so the cast below cannot fail; equal sequences give equal
		// transactions whatever the ids or transaction codes hold.
		if (object == null || getClass() != object.getClass())
			return false;
		else if (compareTo((CustomerPayeeRefTnx) object) == 0)
			return true;
		else
			return false;
	}

	/**
	 * Complete this transaction with the given one, if any
	 * @param customerPayeeRefTnx transaction to complete this one with
	 * @throws GTPException
	 */
	public void fillWith(CustomerPayeeRefTnx customerPayeeRefTnx)
			throws GTPException {
			// A null argument leaves this transaction unchanged; otherwise the inherited
			// completeWith does the merge.
			if (customerPayeeRefTnx != null)
				completeWith(customerPayeeRefTnx);
	}
	
	@Override
	public String getAuditType() {
		return "16";
	}

	@Override
	public DateField getChecker_dttm() {
		return checker_dttm;
	}
	
	@Override
	public IntegerField getChecker_id() {
		return checker_id;
	}
	
	public IdField getCustomer_payee_id() {
		return customer_payee_id;
	}

	@Override
	public String getDatabaseTableName() {
		return "GTP_CUSTOMER_PAYEE_REF_TNX";
	}
	
	public StringField getExternal_validation() {
		return external_validation;
	}
	
	public StringField getField_type() {
		return field_type;
	}

	public StringField getHelp_message() {
		return help_message;
	}

	public StringField getInput_in_type() {
		return input_in_type;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List getKeys() {
		// Row identity for loading and saving is customer_payee_id plus reference_id, the same
		// pair the live ref uses, not the reference_seq that equals compares.
		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("customer_payee_id");
		arrayOfKeys.add("reference_id");

		return arrayOfKeys;
	}

	public StringField getLabel() {
		return label;
	}

	public StringField getLocal_help_message() {
		return local_help_message;
	}

	public StringField getLocal_label() {
		return local_label;
	}

	@Override
	public DateField getMaker_dttm() {
		return maker_dttm;
	}

	@Override
	public IntegerField getMaker_id() {
		return maker_id;
	}
	
	@Override
	public String getMakerUserName()
	{
		// Returns null on every call; this class keeps no maker user name.
		return null;
	}

	public StringField getoptional() {
		return optional;
	}

	public StringField getRef_value() {
		return ref_value;
	}

	public StringField getReference_id() {
		return reference_id;
	}
	
	public IdField getReference_seq() {
		return reference_seq;
	}
	
	/**
	 * @return the concatenated key name for the reference id (e.g. customer_payee_ref_xx)
	 */
	public String getReferenceName() { 
		// Example: reference_id ACC gives customer_payee_ref_ACC.
		return new StringBuilder(STR_CUSTOMER_PAYEE_REF).append(getReference_id().getStringValue()).toString();
	}

	/**
	 * @return the concatenated key name for the reference seq (e.g. customer_payee_ref_5)
	 */ 
	public String getReferenceSeqName() { 
		// Example: reference_seq 5 gives customer_payee_ref_5, matching the key form produced by
		// CustomerPayeeHandler.
		return new StringBuilder(STR_CUSTOMER_PAYEE_REF).append(getReference_seq().getStringValue()).toString();
	}
	
	@Override
	public StringField getReturn_comments() {
		return return_comments;
	}
	
	@Override
	public StringField getTnx_id() {
		return tnx_id;
	}

	@Override
	public StringField getTnx_stat_code() {
		return tnx_stat_code;
	}
		
	@Override
	public StringField getTnx_type_code() {
		return tnx_type_code;
	}
	
	public StringField getValidation_format() {
		return validation_format;
	}
	
	/**
	 * Implement hashcode so the HashMap works well
	 */
	@Override
	public int hashCode() {
		// Hashes the sequence field object, which is the same field that equals compares.
		return reference_seq.hashCode();
	}
	
	@Override
	public boolean isEmpty() {
		// True when either key field is null; both checks are evaluated because of the single |,
		// with the same result as ||.
		return customer_payee_id.isNull() | reference_id.isNull();
	}

	/**
	 * @return the external validation required flag
	 */
	public boolean isExternalValidationRequired() {
		// Case-insensitive, so y and Y both count, unlike isOptional below.
		return "Y".equalsIgnoreCase(external_validation.getValue());
	}

	public boolean isOptional() {
		// Exact match on Y, so a value of y reads as not optional.
		return "Y".equals(optional.getStringValue());
	}

	@Override
	public boolean isValid() {
		// The exact negation of isEmpty: both key fields must be set.
		return 	(!customer_payee_id.isNull()) && (!reference_id.isNull());
	}

	/**
	 * Like every setter here, this stores the passed field object itself, so the caller's field
	 * becomes this transaction's field.
	 */
	@Override
	public void setChecker_dttm(DateField checker_dttm) {
		this.checker_dttm = checker_dttm;
	}
	
	@Override
	public void setChecker_id(IntegerField checker_id) {
		this.checker_id = checker_id;
	}

	public void setCustomer_payee_id(IdField customer_payee_id) {
		this.customer_payee_id = customer_payee_id;
	}

	public void setExternal_validation(StringField external_validation) {
		this.external_validation = external_validation;
	}

	public void setField_type(StringField field_type) {
		this.field_type = field_type;
	}

	public void setHelp_message(StringField help_message) {
		this.help_message = help_message;
	}

	public void setInput_in_type(StringField input_in_type) {
		this.input_in_type = input_in_type;
	}

	public void setLabel(StringField label) {
		this.label = label;
	}

	public void setLocal_help_message(StringField local_help_message) {
		this.local_help_message = local_help_message;
	}

	public void setLocal_label(StringField local_label) {
		this.local_label = local_label;
	}

	@Override
	public void setMaker_dttm(DateField maker_dttm) {
		this.maker_dttm = maker_dttm;
	}
	
	@Override
	public void setMaker_id(IntegerField maker_id) {
		this.maker_id = maker_id;
	}

	public void setOptional(StringField optional) {
		this.optional = optional;
	}

	public void setRef_value(StringField ref_value) {
		this.ref_value = ref_value;
	}

	public void setReference_id(StringField reference_id) {
		this.reference_id = reference_id;
	}
		
	/**
	 * Replaces the comment field object that the constructors never fill.
	 */
	@Override
	public void setReturn_comments(StringField return_comments) {
		this.return_comments = return_comments;	
	}
	
	@Override
	public void setTnx_id(StringField tnx_id) {
		this.tnx_id = tnx_id;
	}
	
	@Override
	public void setTnx_stat_code(StringField tnx_stat_code) {
		this.tnx_stat_code = tnx_stat_code;
	}
	
	@Override
	public void setTnx_type_code(StringField tnx_type_code) {
		this.tnx_type_code = tnx_type_code;
	}
	
	public void setValidation_format(StringField validation_format) {
		this.validation_format = validation_format;
	}
	
	@Override
	protected void initialize(Map keys) throws GTPException {
		// Loads this transaction row using the references that the inherited getReferences builds
		// from the given key map.
		retrieveFromDB(getReferences(keys));	
	}


}
