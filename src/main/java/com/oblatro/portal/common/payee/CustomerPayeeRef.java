/*
 * Holds one customer payee reference row in GTP_CUSTOMER_PAYEE_REF: a labelled input field with
 * its help texts, validation format and flags, keyed by customer payee id plus reference id. An
 * instance can start empty, be copied from a CustomerPayeeRefTnx, or be seeded from a
 * MasterPayeeRef, and the inherited bulk-object code loads it through initialize. Ordering,
 * equality and hashing all go by reference_seq, so sorting puts refs in sequence order and equals
 * treats two refs with the same sequence as equal even when their ids differ. getReferenceName and
 * getReferenceSeqName build names in the same customer_payee_ref_ form that CustomerPayeeHandler
 * uses as map keys.
 */
package com.oblatro.portal.common.payee;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomerPayeeRef extends BulkObject implements Comparable<CustomerPayeeRef>{
	
	public IdField customer_payee_id= new IdField();
		
	public IdField reference_seq= new IdField();
	
	public StringField reference_id= new StringField();
	
	public StringField label= new StringField();
	
	public StringField local_label= new StringField();
	
	public StringField help_message= new StringField();
	
	public StringField local_help_message = new StringField(600);
	
	public StringField optional= new StringField(); // Y (Yes) ou N (no)
	
	public StringField validation_format= new StringField();

	public StringField external_validation= new StringField(); // Y (Yes) ou N (No)
	
	public StringField input_in_type= new StringField(); // T(text) ou L (List)
	
	/**
	 * Only the copy from a CustomerPayeeRefTnx fills this; the master payee constructor does not
	 * touch it.
	 */
	public StringField ref_value = new StringField();
	
	public StringField field_type = new StringField(1);

	/** Key prefix */
	private static final String STR_CUSTOMER_PAYEE_REF = "customer_payee_ref_";

	/**
	 * Default public constructor
	 */
	public CustomerPayeeRef() {		
		// Every constructor calls this before any field value is set.
		initAllFields();
	}	

	/**
	 * Create a customer payee ref from a customer payee ref tnx
	 * @param customerPayeeRefTnx
	 */
	public CustomerPayeeRef(CustomerPayeeRefTnx customerPayeeRefTnx) {		
		initAllFields();
		// Copies all thirteen reference fields value by value into this ref's own field objects.
		// Transaction-only data such as maker, checker, transaction codes and return comments is
		// not carried over.
		reference_id.setValue(customerPayeeRefTnx.getReference_id().getValue());
		reference_seq.setValue(customerPayeeRefTnx.getReference_seq().getValue());
		label.setValue(customerPayeeRefTnx.getLabel().getValue());
		local_label.setValue(customerPayeeRefTnx.getLocal_label().getValue());
		help_message.setValue(customerPayeeRefTnx.getHelp_message().getValue());
		local_help_message.setValue(customerPayeeRefTnx.getLocal_help_message().getValue());
		optional.setValue(customerPayeeRefTnx.getoptional().getValue());
		validation_format.setValue(customerPayeeRefTnx.getValidation_format().getValue());
		external_validation.setValue(customerPayeeRefTnx.getExternal_validation().getValue());
		input_in_type.setValue(customerPayeeRefTnx.getInput_in_type().getValue());
		field_type.setValue(customerPayeeRefTnx.getField_type().getValue());
		ref_value.setValue(customerPayeeRefTnx.getRef_value().getValue());		
		customer_payee_id.setValue(customerPayeeRefTnx.getCustomer_payee_id().getValue());
	}

	/**
	 * Create a customer payee ref from a master payee ref
	 * @param masterPayeeRef
	 */
	public CustomerPayeeRef(MasterPayeeRef masterPayeeRef) {		
		initAllFields();
		// Copies eleven fields; customer_payee_id and ref_value are not taken from the master ref,
		// so the caller must set customer_payee_id before isValid can return true.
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
	
	/*
	 * Mandatory method to implement the comparable interface
	 */
	@Override
	public int compareTo(CustomerPayeeRef object){
		// Null, or an object of any other runtime class including a subclass, throws
		// ClassCastException instead of being compared.
		if (object == null
				|| (object.getClass().getName().equals(this.getClass()
						.getName()) == false))
			throw new ClassCastException();

		Integer firstValue, secondValue;
		// Order is by sequence only, so seq 2 sorts before seq 5. A null sequence on either side
		// ends in a NullPointerException from Integer.compareTo.
		firstValue = reference_seq.getValue();
		secondValue = object.reference_seq.getValue();
		return firstValue.compareTo(secondValue);
	}
	
	/*
	 * Mandatory method to be override when overriding the compareTo method
	 */
	@Override
	public boolean equals(Object object) {
		// The class check runs first so the cast below cannot fail; equal sequences give equal
		// objects whatever the ids hold.
		if (object == null || getClass() != object.getClass())
			return false;
		else if (compareTo((CustomerPayeeRef) object) == 0)
			return true;
		else
			return false;
	}
	
	@Override
	public String getAuditType() {
		return "16";
	}

	public IdField getCustomer_payee_id() {
		return customer_payee_id;
	}

	@Override
	public String getDatabaseTableName() {
		return "GTP_CUSTOMER_PAYEE_REF";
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
		// Row identity for loading and saving is customer_payee_id plus reference_id, unlike
		// equals, which compares reference_seq.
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
		// Example: reference_seq 5 gives customer_payee_ref_5, the same form as the element names
		// CustomerPayeeHandler stores as keys.
		return new StringBuilder(STR_CUSTOMER_PAYEE_REF).append(getReference_seq().getStringValue()).toString();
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
		// True when either key field is null; the non-short-circuit | evaluates both checks but
		// gives the same answer as || would.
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
		// Exact match on Y, so an optional value of y reads as not optional.
		return "Y".equals(optional.getStringValue());
	}

	@Override
	public boolean isValid() {
		// The exact negation of isEmpty: both key fields must be set.
		return 	(!customer_payee_id.isNull()) && (!reference_id.isNull());
	}

	/**
	 * Setters store the given field object itself rather than copying its value, so later changes
	 * made through the caller's reference show up here.
	 */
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
	
	public void setOptional(StringField optional) {
		this.optional = optional;
	}
	
	public void setRef_value(StringField ref_value) {
		this.ref_value = ref_value;
	}
	
	public void setReference_id(StringField reference_id) {
		this.reference_id = reference_id;
	}
	
	public void setValidation_format(StringField validation_format) {
		this.validation_format = validation_format;
	}
	
	@Override
	protected void initialize(Map keys) throws GTPException {
		// Loads this row using the references that the inherited getReferences builds from the
		// given key map.
		retrieveFromDB(getReferences(keys));	
	}
}
