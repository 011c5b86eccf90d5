/*
 * Represents one goods row of a transaction, stored in GTP_PRODUCT_GOODS_TNX and keyed by ref_id,
 * tnx_id and goods_id. An instance starts empty or is filled from a master, another transaction,
 * or a template goods element, the last with its id cleared so saving issues a new one. saveIntoDB
 * draws an id from the goods sequence when none is set, and retrieveFromDB loads by the three keys
 * that getKeys lists. isEmpty and isValid test the keys together with goods_type and the
 * identifier, characteristic and category fields. toExportedXML always writes the keys and
 * goods_type but picks only one of identifier, characteristic or category.
 */
package com.oblatro.portal.openaccount.product.baseline.util;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.TransactionElementProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * This class handles the goods element as part of the bulk import/export
 * functionality.
 */
public class Goods extends TransactionElementProduct {
	
	/**
	 * Method generateId
	 *
	 * @return Integer
	 * @throws GTPException 
	 */
	public static Integer generateId() throws GTPException 
	{
		// Any failure from the id lookup is rethrown as a GTPException labelled for the goods
		// generator.
		try
		{
			return new Integer(Utils.getNextId("GTP_GOODS_SEQ"));
		}
		catch(Exception e)
		{
			throw new GTPException(null,"Goods Id Generator",e);
		}
	}
	
	public IdField goods_id = new IdField();
	public CodeField goods_type = new CodeField("N203");
	public StringField type = new StringField();
	public StringField other_type = new StringField();
	public StringField identifier = new StringField();
	public StringField characteristic = new StringField();
	public StringField category = new StringField();
	public StringField is_valid = new StringField();

	/**
	 * Default Constructor
	 */
	public Goods() {
		initAllFields();
	}
	
	/**
	 * Constructor
	 * @param src
	 * @throws GTPException
	 */
	public Goods(MasterGoods src) throws GTPException {
		this();
		// The default constructor initialises every field first; an empty source is not copied,
		// leaving the new element in that initial state.
		if (!src.isEmpty()){
			completeWith(src);
		}
	}
	
	/**
	 * Constructor with input bulk element.
	 * @param src
	 * @throws GTPException
	 */
	public Goods(Goods src) throws GTPException {
		this();
		if (!src.isEmpty()){
			completeWith(src);
		}
	}
	
	/**
	 * Constructor with input bulk element.
	 * @param src
	 * @throws GTPException
	 */
	public Goods(TemplateGoods src) throws GTPException {
		this();
		if (!src.isEmpty()){
			completeWith(src);
			// Clears the template's id so saveIntoDB generates a new key for this transaction row.
			getGoods_id().setValue(null);
		}
	}
	
	/**
	 * 
	 * @return category
	 */
	public StringField getCategory() {
		return category;
	}

	/**
	 * 
	 * @return characteristic
	 */
	public StringField getCharacteristic() {
		return characteristic;
	}

	/**
	 * Method getDatabaseTableName
	 *
	 * @return String
	 */
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_GOODS_TNX";
	}
	
	/**
	 * 
	 * @return goods_id.
	 */
	public IdField getGoods_id() {
		return goods_id;
	}

	/**
	 * 
	 * @return goods_type
	 */
	public CodeField getGoods_type() {
		return goods_type;
	}

	/**
	 * 
	 * @return identifier
	 */
	public StringField getIdentifier() {
		return identifier;
	}

	/**
	 * 
	 * @return is_valid
	 */
	public StringField getIs_valid() {
		return is_valid;
	}

	/**
	 * Method getKeys
	 *
	 * @return List
	 */
	public List getKeys() {
		// Matches the three references built in retrieveFromDB.
		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("ref_id");
		arrayOfKeys.add("tnx_id");
		arrayOfKeys.add("goods_id");
	    return arrayOfKeys;
	}

	/**
	 * 
	 * @return other_type
	 */
	public StringField getOther_type() {
		return other_type;
	}

	/**
	 * 
	 * @return type
	 */
	public StringField getType() {
		return type;
	}

	/* (non-Javadoc)
	 *
	 * @see com.oblatro.portal.common.bulk.BulkElement#isEmpty()
	 */
	public boolean isEmpty() {
		// Empty requires all four keys and goods_type to be null and at least one of
		// characteristic, identifier or category to be null. Example: keys and goods_type null,
		// identifier "A", characteristic "B", category null gives true.
		if (brch_code.isNull() 
		&& company_id.isNull()
		&& ref_id.isNull()
		&& tnx_id.isNull()
		&& goods_type.isNull()
		&& (characteristic.isNull() 
		|| identifier.isNull() 
		|| category.isNull()
		)
		) {
			return true;
		}
		return false;
	}
	/* (non-Javadoc)
	 *
	 * @see com.oblatro.portal.common.bulk.BulkElement#isValid()
	 */
	public boolean isValid() {
		// When is_valid is "Y" in any case, guard is true if goods_type is missing or if
		// characteristic, identifier and category are all missing, so any one of the three is
		// enough; other is_valid values skip the check.
		boolean guard = false;
		if ("Y".equalsIgnoreCase(is_valid.getValue())) {
			guard = goods_type.isNull()
			|| (characteristic.isNull()
			&& identifier.isNull()
			&& category.isNull());
		}
		// Apart from the guard, only brch_code, ref_id and tnx_id are required.
		return (!brch_code.isNull()
		&& !ref_id.isNull()
		&& !tnx_id.isNull()
		&& !guard);
	}
	
	/**
	 * Method retrieveFromDB
	 *
	 * @param ref_id2
	 * @param tnx_id2
	 * @param goods_id2
	 * @throws GTPException
	 */
	public void retrieveFromDB(String ref_id2, String tnx_id2, String goods_id2) throws GTPException {
		BulkReferencesSet referenceSet = new BulkReferencesSet();
		referenceSet.add( new BulkReference("ref_id", ref_id2));
		referenceSet.add( new BulkReference("tnx_id", tnx_id2));
		referenceSet.add( new BulkReference("goods_id", goods_id2));
		retrieveFromDB(referenceSet);
	}
	
	/* (non-Javadoc)
	 *
	 * @see com.oblatro.portal.common.bulk.BulkElement#saveIntoDB()
	 */
	public void saveIntoDB() throws GTPException {
		// The id is generated only when unset, so repeated saves keep the same key, and it is
		// assigned before the inherited save writes the row.
		if (getGoods_id().isNull()){
			getGoods_id().setValue(generateId());
		}
		super.saveIntoDB();
	}

	/**
	 * 
	 * @param category
	 */
	public void setCategory(StringField category) {
		this.category = category;
	}

	/**
	 * 
	 * @param characteristic
	 */
	public void setCharacteristic(StringField characteristic) {
		this.characteristic = characteristic;
	}

	/**
	 * 
	 * @param goods_id.
	 */
	public void setGoods_id(IdField goods_id) {
		this.goods_id = goods_id;
	}

	/**
	 * 
	 * @param goods_type
	 */
	public void setGoods_type(CodeField goods_type) {
		this.goods_type = goods_type;
	}
	
	/**
	 * 
	 * @param identifier
	 */
	public void setIdentifier(StringField identifier) {
		this.identifier = identifier;
	}

	/**
	 * 
	 * @param is_valid
	 */
	public void setIs_valid(StringField is_valid){
		this.is_valid = is_valid;
	}

	/**
	 * 
	 * @param other_type
	 */
	public void setOther_type(StringField other_type) {
		this.other_type = other_type;
	}

	/**
	 * 
	 * @param type
	 */
	public void setType(StringField type) {
		this.type = type;
	}
	
	/**
	 * Method toExportedXML
	 *
	 * @return String
	 */
	public String toExportedXML() {
		StringBuilder xmlString = new StringBuilder();
		xmlString.append(brch_code.toExportedXML());
		xmlString.append(company_id.toExportedXML());
		xmlString.append(ref_id.toExportedXML());
		xmlString.append(tnx_id.toExportedXML());
		xmlString.append(goods_id.toExportedXML());
		xmlString.append(goods_type.toExportedXML());
		// type is written only when it is neither null nor the empty string, while other_type is
		// written whenever it is non-null.
		if(type.getValue() != null && !"".equals(type.getValue())){
		xmlString.append(type.toExportedXML());
		}
		if(other_type.getValue() != null){
			xmlString.append(other_type.toExportedXML());
			}
		// Only the first non-null of identifier, characteristic and category is written. Example:
		// identifier null, characteristic "X", category "Y" exports characteristic alone.
		if(identifier.getValue() != null){
			xmlString.append(identifier.toExportedXML());
			}
		else if(characteristic.getValue() != null){
            xmlString.append(characteristic.toExportedXML());
			}
		else if(category.getValue() != null){
            xmlString.append(category.toExportedXML());
			}
		// is_valid is always written last, whatever its value.
		xmlString.append(is_valid.toExportedXML());
		return xmlString.toString();
	}
}
