/*
 * Holds one goods entry of a template and maps it to the GTP_TEMPLATE_GOODS table, keyed by
 * template, company and a goods id drawn from a sequence. An instance starts blank or is seeded
 * from a Goods source, and is loaded through retrieveFromDB by its three keys. saveIntoDB fills a
 * missing id before the inherited save runs. toExportedXML writes the inherited branch, company
 * and template fields, then the goods fields, choosing between alternatives.
 */
package com.oblatro.portal.openaccount.product.baseline.util;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.TemplateElementProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * Template Goods for OpenAccount.
 */
public class TemplateGoods extends TemplateElementProduct {
	/**
	 * Generate id for Goods.
	 *
	 * @return {@link Integer}
	 * @throws GTPException
	 */
	private static Integer generateId() throws GTPException {
		try {
			// Any failure, including the Integer conversion, is rethrown as a GTPException that
			// keeps the cause, so callers only handle one checked type.
			return new Integer(Utils.getNextId("GTP_GOODS_SEQ"));
		} catch (Exception e) {
			throw new GTPException(null, "Template Goods Id Generator", e);
		}
	}

	public IdField goods_id = new IdField();

	public CodeField goods_type = new CodeField("N203");

	public StringField type = new StringField();

	public StringField other_type = new StringField();

	public CodeField identifier = new CodeField("N220");

	public CodeField characteristic = new CodeField("N222");

	public CodeField category = new CodeField("N221");

	/**
	 * Constructor.
	 */
	public TemplateGoods() {
		initAllFields();
	}

	/**
	 * Constructor.
	 *
	 * @param src
	 * @throws GTPException
	 */
	public TemplateGoods(Goods src) throws GTPException {
		// this() runs initAllFields first, so every field exists before completeWith is used; a
		// source reporting isEmpty is skipped and the fresh blank fields remain.
		this();
		if (!src.isEmpty()) {
			completeWith(src);
		}
	}

	/**
	 * @return the category
	 */
	public CodeField getCategory() {
		return category;
	}

	/**
	 * @return the characteristic
	 */
	public CodeField getCharacteristic() {
		return characteristic;
	}

	@Override
	public String getDatabaseTableName() {
		return "GTP_TEMPLATE_GOODS";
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
	public CodeField getIdentifier() {
		return identifier;
	}

	@Override
	public List getKeys() {
		// goods_id joins the inherited template and company keys, which is why saveIntoDB must
		// fill it before the row is written.
		List arrayOfKeys = new ArrayList();

		arrayOfKeys.add("template_id");
		arrayOfKeys.add("company_id");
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

	@Override
	public boolean isEmpty() {
		// Empty only when all six listed fields are null; identifier, category, goods_type and
		// goods_id play no part in this test.
		if (this.brch_code.isNull() && this.company_id.isNull() && this.template_id.isNull() && this.type.isNull()
				&& this.other_type.isNull() && this.characteristic.isNull()) {
			return true;
		}

		return false;
	}

	@Override
	public boolean isValid() {
		// Needs branch, template and type, plus at least one of characteristic, identifier or
		// category; type with only category set passes, type with none of the three fails.
		return ((!this.brch_code.isNull()) && (!this.template_id.isNull()) && (!this.type.isNull())
				&& ((!this.characteristic.isNull()) || (!this.identifier.isNull()) || (!this.category.isNull())));
	}

	public void retrieveFromDB(String templateId, int companyId, String goodsId)
			throws GTPException {
		BulkReferencesSet referenceSet = new BulkReferencesSet();

		// Reference names match the getKeys columns; companyId becomes text by concatenation, so
		// 42 is passed as "42".
		referenceSet.add(new BulkReference("template_id", templateId));

		referenceSet.add(new BulkReference("company_id", companyId + ""));

		referenceSet.add(new BulkReference("goods_id", goodsId));

		retrieveFromDB(referenceSet);
	}

	@Override
	public void saveIntoDB() throws GTPException {
		// An id is drawn only when none is set, so re-saving a loaded or saved record keeps its
		// goods_id and uses no new sequence value.
		if (getGoods_id().isNull()) {
			getGoods_id().setValue(generateId());
		}

		super.saveIntoDB();
	}

	/**
	 * @param category
	 *        the category to set
	 */
	public void setCategory(CodeField category) {
		this.category = category;
	}

	/**
	 * @param characteristic
	 *        the characteristic to set
	 */
	public void setCharacteristic(CodeField characteristic) {
		this.characteristic = characteristic;
	}

	/**
	 * @param goods_id
	 *        the goods_id to set
	 */
	public void setGoods_id(IdField goods_id) {
		this.goods_id = goods_id;
	}

	/**
	 * @param goods_type
	 *        the goods_type to set
	 */
	public void setGoods_type(CodeField goods_type) {
		this.goods_type = goods_type;
	}

	/**
	 * @param identifier
	 *        the identifier to set
	 */
	public void setIdentifier(CodeField identifier) {
		this.identifier = identifier;
	}

	/**
	 * @param other_type
	 *        the other_type to set
	 */
	public void setOther_type(StringField other_type) {
		this.other_type = other_type;
	}

	/**
	 * @param type
	 *        the type to set
	 */
	public void setType(StringField type) {
		this.type = type;
	}

	@Override
	public String toExportedXML() {
		StringBuilder xmlString = new StringBuilder();

		xmlString.append(this.brch_code.toExportedXML());
		xmlString.append(this.company_id.toExportedXML());
		xmlString.append(this.template_id.toExportedXML());
		xmlString.append(this.goods_id.toExportedXML());
		xmlString.append(this.goods_type.toExportedXML());
		// Exactly one of the two is written: other_type when type is null or the empty string,
		// otherwise type.
		if ((type.getValue() == null) || "".equals(type.getValue())) {

			xmlString.append(this.other_type.toExportedXML());

		} else {

			xmlString.append(this.type.toExportedXML());

		}

		// At most one descriptor is exported, in the order identifier, characteristic, category;
		// with identifier null and both others set, only characteristic appears. Only null is
		// tested here, so an empty-string identifier still takes precedence.
		if (identifier.getValue() != null) {
			xmlString.append(this.identifier.toExportedXML());
		} else if (characteristic.getValue() != null) {
			xmlString.append(this.characteristic.toExportedXML());
		} else if (category.getValue() != null) {
			xmlString.append(this.category.toExportedXML());
		}

		return xmlString.toString();
	}

}
