/*
 * Holds one goods row of a product reference as typed fields, stored in table GTP_PRODUCT_GOODS
 * and keyed by ref_id plus goods_id. The constructor initialises every field and may then fill
 * them from a Goods object. isEmpty and isValid judge the filled fields. toExportedXML writes the
 * branch, company and reference fields, then this record's own fields, choosing one member from
 * each of two groups of alternatives.
 */
package com.oblatro.portal.openaccount.product.baseline.util;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.MasterElementProduct;

import java.util.ArrayList;
import java.util.List;

public class MasterGoods extends MasterElementProduct {

	public IdField goods_id = new IdField();

	/**
	 * Goods Type (N203).
	 */
	public CodeField goods_type = new CodeField("N203");

	/**
	 * Goods Type.
	 */
	public StringField type = new StringField();

	/**
	 * Goods Other Type.
	 */
	public StringField other_type = new StringField();

	/**
	 * Goods Identifier.
	 */
	public StringField identifier = new StringField();

	/**
	 * Goods Characteristic.
	 */
	public StringField characteristic = new StringField();

	/**
	 * Goods Category.
	 */
	public StringField category = new StringField();

	public MasterGoods() {
		initAllFields();
	}

	/**
	 * Calls this() first so the fields are initialised before completeWith fills them from mGoods;
	 * an mGoods that reports itself empty is not copied, leaving the new instance with
	 * initialised, unfilled fields.
	 */
	public MasterGoods(Goods mGoods) throws GTPException {

		this();

		if (!mGoods.isEmpty()) {
			completeWith(mGoods);
		}
	}

	/**
	 * @return the category
	 */
	public StringField getCategory() {
		return category;
	}

	/**
	 * @return the characteristic
	 */
	public StringField getCharacteristic() {
		return characteristic;
	}

	// ///////////////////
	// Methods
	// //////////////////

	@Override
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_GOODS";
	}

	/**
	 * @return the goods_id
	 */
	public IdField getGoods_id() {
		return goods_id;
	}

	/**
	 * @return the goods_type
	 */
	public CodeField getGoods_type() {
		return goods_type;
	}

	/**
	 * @return the identifier
	 */
	public StringField getIdentifier() {
		return identifier;
	}

	/**
	 * Neither ref_id nor goods_id alone picks out one row; the pair, in this order, forms the key.
	 */
	@Override
	public List getKeys() {

		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("ref_id");
		arrayOfKeys.add("goods_id");

		return arrayOfKeys;
	}

	/**
	 * @return the other_type
	 */
	public StringField getOther_type() {
		return other_type;
	}

	/**
	 * @return the type
	 */
	public StringField getType() {
		return type;
	}

	/**
	 * Empty only when branch, company, reference, type, other_type and characteristic are all
	 * null. goods_type, identifier and category are not consulted, so a record holding just a
	 * goods_type still counts as empty.
	 */
	@Override
	public boolean isEmpty() {
		if (brch_code.isNull() && company_id.isNull() && ref_id.isNull()
				&& type.isNull() && other_type.isNull() && characteristic.isNull())
			return true;
		else
			return false;
	}

	/**
	 * Valid needs branch, reference and goods_type set, plus at least one of characteristic,
	 * identifier or category; company_id is not checked. For example, goods_type set with only
	 * category filled passes.
	 */
	@Override
	public boolean isValid() {
		if (brch_code.isNull() || ref_id.isNull() || goods_type.isNull()
				|| (characteristic.isNull() && identifier.isNull() && category
						.isNull()))
			return false;
		else
			return true;
	}

	/**
	 * Unlike getKeys, this lookup builds three references, putting tnx_id between ref_id and
	 * goods_id.
	 */
	public void retrieveFromDB(String ref_id, String tnx_id, String goods_id)
			throws GTPException {

		BulkReferencesSet arrayOfReferences = new BulkReferencesSet();
		arrayOfReferences.add(new BulkReference("ref_id", ref_id));
		arrayOfReferences.add(new BulkReference("tnx_id", tnx_id));
		arrayOfReferences.add(new BulkReference("goods_id", goods_id));

		retrieveFromDB(arrayOfReferences);
	}

	/**
	 * @param category
	 *            the category to set
	 */
	public void setCategory(StringField category) {
		this.category = category;
	}

	/**
	 * @param characteristic
	 *            the characteristic to set
	 */
	public void setCharacteristic(StringField characteristic) {
		this.characteristic = characteristic;
	}

	/**
	 * @param goods_id
	 *            the goods_id to set
	 */
	public void setGoods_id(IdField goods_id) {
		this.goods_id = goods_id;
	}

	/**
	 * @param goods_type
	 *            the goods_type to set
	 */
	public void setGoods_type(CodeField goods_type) {
		this.goods_type = goods_type;
	}

	/**
	 * @param identifier
	 *            the identifier to set
	 */
	public void setIdentifier(StringField identifier) {
		this.identifier = identifier;
	}
	
	/**
	 * @param other_type
	 *            the other_type to set
	 */
	public void setOther_type(StringField other_type) {
		this.other_type = other_type;
	}
	
	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(StringField type) {
		this.type = type;
	}

	@Override
	public String toExportedXML() {
		StringBuilder xmlString = new StringBuilder();
		xmlString.append(brch_code.toExportedXML());
		xmlString.append(company_id.toExportedXML());
		xmlString.append(ref_id.toExportedXML());
		xmlString.append(goods_id.toExportedXML());
		xmlString.append(goods_type.toExportedXML());

		// MULTIPLE CHOICE ELEMENT
		if ((type.getValue() != null) && (!"".equals(type.getValue()))) {
			xmlString.append(type.toExportedXML());
		} else {
			xmlString.append(other_type.toExportedXML());
		}

		// MULTIPLE CHOICE ELEMENT
		if (identifier.getValue() != null) {
			xmlString.append(identifier.toExportedXML());
		} else if (characteristic.getValue() != null) {
			xmlString.append(characteristic.toExportedXML());
		} else if (category.getValue() != null) {
			xmlString.append(category.toExportedXML());
		}

		return xmlString.toString();

	}
}
