package com.oblatro.portal.product.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Batch of a product.
 */
public class Batch extends BulkObject {
	
	/**
	 * batch id.
	 */
	public IdField batch_id = new IdField();
	/**
	 * batch datetime.
	 */
	public DateField batch_dttm = new DateField();
	/**
	 * batch currency code.
	 */
	public CurrencyField batch_cur_code = new CurrencyField();
	/**
	 * batch amount.
	 */
	public AmountField batch_amt = new AmountField("batch_cur_code");
	/**
	 * batch size.
	 */
	public IntegerField batch_size = new IntegerField();
	/**
	 * batch maker id.
	 */
	public IdField batch_maker_id = new IdField();
	/**
	 * company id.
	 */
	public IdField company_id = new IdField();
	/**
	 * abbv_name of the entity.
	 */
	public StringField entity_abbv_name = new StringField(35);
	/**
	 * batch type.
	 */
	public StringField batch_type = new StringField(2);
	
	/**
	 * Batch constructor.
	 */
	public Batch(){
		// Called after field initializers have run, so every declared field is registered.
		initAllFields();
	}

	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObject#getAuditType()
	 */
	public String getAuditType(){
		return "01";
	}

	/**
	 * Returns the value of the 'batch amount" attribute.
	 * @return the value of the 'batch amount" attribute.
	 */
	public AmountField getBatch_amt(){
		return batch_amt;
	}

	/**
	 * Returns the value of the 'batch currency" attribute.
	 * @return the value of the 'batch currency" attribute.
	 */
	public CurrencyField getBatch_cur_code(){
		return batch_cur_code;
	}

	/**
	 * Returns the value of the 'batch datetime" attribute.
	 * @return the value of the 'batch datetime" attribute.
	 */
	public DateField getBatch_dttm(){
		return batch_dttm;
	}

	/**
	 * Returns the value of the 'batch id" attribute.
	 * @return the value of the 'batch id" attribute.
	 */
	public IdField getBatch_id(){
		return batch_id;
	}

	/**
	 * Returns the value of the 'batch maker id" attribute.
	 * @return the value of the 'batch maker id" attribute.
	 */
	public IdField getBatch_maker_id(){
		return batch_maker_id;
	}

	/**
	 * Returns the value of the 'batch size" attribute.
	 * @return the value of the 'batch size" attribute.
	 */
	public IntegerField getBatch_size(){
		return batch_size;
	}
	
	/**
	 * Returns the value of the 'batch type" attribute.
	 * @return the value of the 'batch type" attribute.
	 */
	public StringField getBatch_type(){
		return batch_type;
	}
	
	/**
	 * Returns the value of the 'company id" attribute.
	 * @return the value of the 'company id" attribute.
	 */
	public IdField getCompany_id(){
		return company_id;
	}

	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObject#getDatabaseTableName()
	 */
	public String getDatabaseTableName(){
		return "GTP_PRODUCT_BATCH";
	}

	/**
	 * Returns the value of the 'entity abbreviated name" attribute.
	 * @return the value of the 'entity abbreviated name" attribute.
	 */
	public StringField getEntity_abbv_name(){
		return entity_abbv_name;
	}

	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObject#getKeys()
	 */
	public List getKeys(){
		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("batch_id");
		return arrayOfKeys;
	}

	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObject#getObjectDataTableName()
	 */
	public String getObjectDataTableName(){
		return "GTP_PRODUCT_BATCH_OBJECTDATA";
	}

	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObject#hasObjectData()
	 */
	protected boolean hasObjectData(){
		// True, so this batch also uses GTP_PRODUCT_BATCH_OBJECTDATA alongside GTP_PRODUCT_BATCH.
		return true;
	}

	/**
	 * Initialize with a batch_id.
	 */
	protected void initialize(Map keys) throws GTPException{
		// The keys map must carry batch_id, the only key listed in getKeys. The loaded row
		// overwrites the current fields.
		retrieveFromDB(getReferences(keys));
	}

	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObject#isEmpty()
	 */
	public boolean isEmpty(){
		// Empty and valid are exact opposites: a batch with any batch_id is non-empty and valid,
		// whatever the other fields hold.
		return batch_id.isNull();
	}

	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObject#isValid()
	 */
	public boolean isValid(){
		return !batch_id.isNull();
	}

	/**
	 * Updates the value of the 'batch amount" attribute to the attribute of the parameter.
	 * @param batch_amt Type : <code>AmountField</code>.
	 */
	public void setBatch_amt(AmountField batch_amt){
		// The caller's field object replaces the current one and is shared from then on, not
		// copied.
		this.batch_amt = batch_amt;
	}

	/**
	 * Updates the value of the 'batch currency" attribute to the attribute of the parameter.
	 * @param batch_cur_code Type : <code>CurrencyField</code>.
	 */
	public void setBatch_cur_code(CurrencyField batch_cur_code){
		this.batch_cur_code = batch_cur_code;
	}

	/**
	 * Updates the value of the 'batch datetime" attribute to the attribute of the parameter.
	 * @param batch_dttm Type : <code>DateField</code>.
	 */
	public void setBatch_dttm(DateField batch_dttm){
		this.batch_dttm = batch_dttm;
	}

	/**
	 * Updates the value of the 'batch id" attribute to the attribute of the parameter.
	 * @param batch_id Type : <code>IdField</code>.
	 */
	public void setBatch_id(IdField batch_id){
		this.batch_id = batch_id;
	}

	/**
	 * Updates the value of the 'batch maker id" attribute to the attribute of the parameter.
	 * @param batch_maker_id Type : <code>IdField</code>.
	 */
	public void setBatch_maker_id(IdField batch_maker_id){
		this.batch_maker_id = batch_maker_id;
	}

	/**
	 * Updates the value of the 'batch size" attribute to the attribute of the parameter.
	 * @param batch_size Type : <code>IntegerField</code>.
	 */
	public void setBatch_size(IntegerField batch_size){
		this.batch_size = batch_size;
	}

	/**
	 * Updates the value of the 'batch type" attribute to the attribute of the parameter.
	 * @param batch_type Type : <code>StringField</code>.
	 */
	public void setBatch_type(StringField batch_type){
		this.batch_type = batch_type;
	}

	/**
	 * Updates the value of the 'company id" attribute to the attribute of the parameter.
	 * @param company_id Type : <code>IdField</code>.
	 */
	public void setCompany_id(IdField company_id){
		this.company_id = company_id;
	}

	/**
	 * Updates the value of the 'entity abbreviated name" attribute to the attribute of the parameter.
	 * @param entity_abbv_name Type : <code>StringField</code>.
	 */
	public void setEntity_abbv_name(StringField entity_abbv_name){
		this.entity_abbv_name = entity_abbv_name;
	}

}
