/*
 * Holds one pending change to a customer reference as a row saved through BulkObject. The row
 * carries maker and checker audit fields, nine back-office text columns and a default-reference
 * code. Values live in typed field objects: most setters write a value into the existing field,
 * but the maker, checker and transaction setters swap in the caller's field object.
 * getDatabaseTableName, getObjectDataTableName and getKeys tell BulkObject where and how the row
 * is stored, and initialize loads it by key. toXML swaps the reference for its encrypted form only
 * while the superclass serializes, then puts the plain value back.
 */
package com.oblatro.portal.product.util;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.Transaction;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.crypto.Crypto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomerReferenceTnx extends BulkObject implements Transaction
{
	/** logger */
	private static final Logger LOG = LoggerFactory.getLogger(CustomerReferenceTnx.class);

	public IntegerField maker_id = new IntegerField();
	public IntegerField checker_id = new IntegerField();
	public StringField tnx_id = new StringField(20);
	public DateField maker_dttm = new DateField();
	public DateField checker_dttm = new DateField();
	public StringField tnx_type_code = new StringField(2);
	public StringField tnx_stat_code = new StringField(2);
	public StringField brch_code = new StringField(5);

	public IdField customer_id = new IdField();
	public IdField bank_id = new IdField();
	public StringField bank_abbv_name = new StringField(35);
	public StringField customer_abbv_name= new StringField(35);
	public StringField reference= new StringField();
	public StringField description =  new StringField(255);
	public StringField back_office_1 = new StringField(255);
	public StringField back_office_2 = new StringField(255);
	public StringField back_office_3 = new StringField(255);
	public StringField back_office_4 = new StringField(255);
	public StringField back_office_5 = new StringField(255);
	public StringField back_office_6 = new StringField(255);
	public StringField back_office_7 = new StringField(255);
	public StringField back_office_8 = new StringField(255);
	public StringField back_office_9 = new StringField(255);
	public CodeField default_reference = new CodeField("N034");
	
	public CustomerReferenceTnx()
	{
		// Every new instance starts with branch code "00001" because it is set after the fields
		// are initialised; prepareCustomerReferenceTnxFromMaster overwrites it with the master's
		// branch.
		initAllFields();
		setBrch_code("00001");
	}

	/** {@inheritDoc} */
	@Override
	public String getAuditType()
	{
		return "34";
	}
	
	public String getBack_office_1() {
		return back_office_1.getValue();
	}

	public String getBack_office_2() {
		return back_office_2.getValue();
	}

	public String getBack_office_3() {
		return back_office_3.getValue();
	}

	public String getBack_office_4() {
		return back_office_4.getValue();
	}

	public String getBack_office_5() {
		return back_office_5.getValue();
	}

	public String getBack_office_6() {
		return back_office_6.getValue();
	}

	public String getBack_office_7() {
		return back_office_7.getValue();
	}

	public String getBack_office_8() {
		return back_office_8.getValue();
	}

	public String getBack_office_9() {
		return back_office_9.getValue();
	}

	/**
	 * Returns the bank's abbreviated name, not its id. CustomerReferenceTnxSet filters XML on it
	 * and resolves a missing bank_id from it in save.
	 */
	public String getBank()
	{
		return this.bank_abbv_name.getValue();
	}
	
	public Integer getBank_id()
	{
		return this.bank_id.getValue();
	}

	public String getBrch_code()
	{
		return brch_code.getValue();
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.Transaction#getChecker_dttm()
	 */
	@Override
	public DateField getChecker_dttm()
	{
		return this.checker_dttm;
	}
	
	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.Transaction#getChecker_id()
	 */
	@Override
	public IntegerField getChecker_id()
	{
		return this.checker_id;
	}

	public String getCustomer_abbv_name()
	{
		return customer_abbv_name.getValue();
	}
	
	public Integer getCustomer_id()
	{
		return this.customer_id.getValue();
	}

	/** {@inheritDoc} */
	@Override
	public String getDatabaseTableName()
	{
		return "GTP_CUSTOMER_REFERENCE_TNX";
	}
 	
	public CodeField getDefaultReference()
	{
		return default_reference;
	}
	
	public String getDescription()
	{
		return this.description.getValue();
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObject#getKeys()
	 */
	@Override
	public List getKeys()
	{
		// The composite key is the field names reference, bank_id, customer_id and tnx_id. The
		// same names serve as criteria columns in the retrieval methods of
		// CustomerReferenceTnxSet, so renaming a field affects both.
		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("reference");
		arrayOfKeys.add("bank_id");
		arrayOfKeys.add("customer_id");
		arrayOfKeys.add("tnx_id");		
		return arrayOfKeys;
	}
	
	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.Transaction#getMaker_dttm()
	 */
	@Override
	public DateField getMaker_dttm()
	{
		return this.maker_dttm;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.Transaction#getMaker_id()
	 */
	@Override
	public IntegerField getMaker_id()
	{
		return this.maker_id;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.Transaction#getMakerUserName()
	 */
	@Override
	public String getMakerUserName()
	{
		// Always null; the maker is identified only by the numeric maker_id field.
		return null;
	}	

	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.Transaction#getObjectDataTableName()
	 */
	@Override
	public String getObjectDataTableName()
	{
		return "GTP_CUST_REF_OBJECTDATA_TNX";
	}

	public String getReference()
	{
		return reference.getValue();
	}

	/**
	 * Always null, and setReturn_comments ignores its argument, so return comments are never held
	 * on this record.
	 */
	public StringField getReturn_comments()
	{
		return null;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.Transaction#getTnx_id()
	 */
	@Override
	public StringField getTnx_id()
	{
		return this.tnx_id;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.Transaction#getTnx_stat_code()
	 */
	@Override
	public StringField getTnx_stat_code()
	{
		return this.tnx_stat_code;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.Transaction#getTnx_type_code()
	 */
	@Override
	public StringField getTnx_type_code()
	{
		return this.tnx_type_code;
	}

	/** {@inheritDoc} */
	@Override
	public boolean isEmpty()
	{
		// True only when all four key fields are null. A record with just a reference set, for
		// example, is not empty.
		if (tnx_id.isNull() && bank_id.isNull() && customer_id.isNull() 
				&& reference.isNull() )
			return true;
		
		return false;
	}
	
	@Override
	public boolean isValid()
	{
		// A record needs customer, bank and reference to be valid; tnx_id may still be null. save,
		// saveAll and delete in CustomerReferenceTnxSet skip records that fail this check without
		// reporting it.
		return !customer_id.isNull() && !bank_id.isNull() 
		&& !reference.isNull() ;
	}

	public void setBack_office_1(String back_office_1) {
		this.back_office_1.setValue(back_office_1);
	}

	public void setBack_office_2(String back_office_2) {
		this.back_office_2.setValue(back_office_2);
	}

	public void setBack_office_3(String back_office_3) {
		this.back_office_3.setValue(back_office_3);
	}

	public void setBack_office_4(String back_office_4) {
		this.back_office_4.setValue(back_office_4);
	}

	public void setBack_office_5(String back_office_5) {
		this.back_office_5.setValue(back_office_5);
	}

	public void setBack_office_6(String back_office_6) {
		this.back_office_6.setValue(back_office_6);
	}

	public void setBack_office_7(String back_office_7) {
		this.back_office_7.setValue(back_office_7);
	}

	public void setBack_office_8(String back_office_8) {
		this.back_office_8.setValue(back_office_8);
	}

	public void setBack_office_9(String back_office_9) {
		this.back_office_9.setValue(back_office_9);
	}

	public void setBank(String bank_abbv_name)
	{
		this.bank_abbv_name.setValue(bank_abbv_name);
	}
	
	/**
	 * @param bank_id
	 */
	public void setBank_id(Integer bank_id)
	{
		this.bank_id.setValue(bank_id);
	}

	public void setBrch_code(String brch_code)
	{
		this.brch_code.setValue(brch_code);
	}

	/**
	 * Replaces the field object itself rather than setting its value. A later
	 * getChecker_dttm().setValue therefore writes into the caller's object.
	 */
	@Override
	public void setChecker_dttm(DateField checker_dttm)
	{
		this.checker_dttm = checker_dttm;
	}

	@Override
	public void setChecker_id(IntegerField checker_id)
	{
		this.checker_id = checker_id;
	}

	public void setCustomer_abbv_name(String customer_abbv_name)
	{
		this.customer_abbv_name.setValue(customer_abbv_name);
	}

	public void setCustomer_id(Integer customer_id)
	{
		this.customer_id.setValue(customer_id);
	}
	
	/**
	 * Stores the given CodeField object itself, not a copy of its value, replacing the one built
	 * with "N034".
	 */
	public void setDefaultReference(CodeField defaultReference) {
		this.default_reference = defaultReference;
	}

	public void setDescription(String description)
	{
		this.description.setValue(description);
	}
	
	@Override
	public void setMaker_dttm(DateField maker_dttm)
	{
		this.maker_dttm = maker_dttm;
	}

	@Override
	public void setMaker_id(IntegerField maker_id)
	{
		this.maker_id = maker_id;
	}

	public void setReference(String refer)
	{
		this.reference.setValue(refer);
	}

	@Override
	public void setReturn_comments(StringField return_comments)
	{
	}

	@Override
	public void setTnx_id(StringField tnx_id)
	{
		this.tnx_id = tnx_id;
	}

	@Override
	public void setTnx_stat_code(StringField tnx_stat_code)
	{
		this.tnx_stat_code = tnx_stat_code;
	}

	@Override
	public void setTnx_type_code(StringField tnx_type_code)
	{
		this.tnx_type_code = tnx_type_code;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObject#toXML(java.lang.String)
	 */
	@Override
	public String toXML(String language)
	{
			StringBuilder xmlString = new StringBuilder();
		//
		// Encrypt the reference before exporting to XML.
		//
		String unencryptedReference = getReference();
		String encryptedReference = null;
		try {
			encryptedReference = Crypto.encrypt(getReference());
			// The field now holds ciphertext, so anything reading getReference until the restore
			// below sees the encrypted value.
			setReference(encryptedReference);
		} catch (GTPException e) {
			LOG.error("Reference could not be encrypted for XML export", e);
			// On failure the reference has not been changed yet, and the unchecked exception means
			// no XML is returned at all.
			throw new IllegalStateException("Reference could not be encrypted for XML export", e);
		}
		
		//
		// Generate XML.
		//
		xmlString.append(super.toXML(language));
		
		//
		// Restore the unencrypted reference since it continues
		// to be used in the application.
		//
		setReference(unencryptedReference);		
		
		return xmlString.toString();
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObject#hasObjectData()
	 */
	@Override
	protected boolean hasObjectData()
	{
		// Tells BulkObject this record carries object data, which pairs with the table name from
		// getObjectDataTableName.
		return true;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObject#initialize(java.util.Map)
	 */
	@Override
	protected void initialize(Map keys) throws GTPException
	{
		// Turns the key map into references and loads the matching row into this instance's
		// fields.
		this.retrieveFromDB(getReferences(keys));
	}
}
