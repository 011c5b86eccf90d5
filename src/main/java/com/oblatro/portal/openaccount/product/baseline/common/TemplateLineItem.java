/*
 * Holds one line item of a template as a bulk record stored in GTP_TEMPLATE_LT. Quantity and price
 * each carry a unit-of-measure code, a free-text other unit, a factor and positive and negative
 * tolerance percentages, alongside product name and origin. A record starts empty or is completed
 * from a LineItem. synchronizeWithParent then fills branch, company and the parent template
 * reference from the owning TemplateFile wherever those are still null. toExportedXML writes the
 * inherited header fields first and then the line-item fields, in a fixed order.
 */
package com.oblatro.portal.openaccount.product.baseline.common;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.Template;
import com.oblatro.portal.product.util.TemplateFile;

public class TemplateLineItem  extends Template {

	/**
	 * Field initializers run after super() returns and before the rest of this body, so the field
	 * objects declared below already exist when initAllFields is called.
	 */
	public TemplateLineItem() {
		super();
		initAllFields();

	}

	/**
	 * A null source is allowed and leaves the record as built by this(). Otherwise the fields set
	 * up by this() are completed from the LineItem.
	 */
	public TemplateLineItem(LineItem src) throws GTPException {
		this();
		if (src != null) {
			completeWith(src);
		}
	}
	
	@Override
	public String getDatabaseTableName() {
		return "GTP_TEMPLATE_LT";
	}

	public StringField po_template_id = new StringField();
	public StringField line_item_number = new StringField();
	/**
	 * Quantity and price units are both checked against the same code list, N202.
	 */
	public CodeField qty_unit_measr_code = new CodeField("N202");
	public StringField qty_other_unit_measr = new StringField();
	public DecimalField qty_val = new DecimalField();
	public com.oblatro.portal.common.bulk.field.IntegerField qty_factor = new com.oblatro.portal.common.bulk.field.IntegerField() ;
	public DecimalField qty_tol_pstv_pct = new DecimalField();
	public DecimalField qty_tol_neg_pct = new DecimalField();
	public CodeField price_unit_measr_code = new CodeField("N202");
	public StringField price_other_unit_measr = new StringField();
	public com.oblatro.portal.common.bulk.field.IntegerField price_factor = new com.oblatro.portal.common.bulk.field.IntegerField() ;
	public DecimalField price_tol_pstv_pct = new DecimalField();
	public DecimalField price_tol_neg_pct = new DecimalField();
	public StringField product_name = new StringField();
	public StringField product_orgn = new StringField();
	
	/**
	 * No amount or currency is held on this record: getAmt and getCur_code return null and setAmt
	 * and setCur_code discard their argument. The name getters still report the column names
	 * total_amt and total_cur_code.
	 */
	@Override
	public AmountField getAmt() {
		return null;
	}
	@Override
	public String getAmtName() {
		return "total_amt";
	}
	@Override
	public String getCounterparty_f_name() {
		return null;
	}
	@Override
	public CurrencyField getCur_code() {
		return null;
	}
	@Override
	public String getCurCodeName() {
		return "total_cur_code";
	}
	@Override
	public String getCustomer_f_name() {
		return null;
	}
	
	public StringField getLine_item_number() {
		return line_item_number;
	}
	
	public StringField getPo_template_id() {
		return po_template_id;
	}

	public com.oblatro.portal.common.bulk.field.IntegerField getPrice_factor() {
		return price_factor;
	}

	public StringField getPrice_other_unit_measr() {
		return price_other_unit_measr;
	}

	public DecimalField getPrice_tol_neg_pct() {
		return price_tol_neg_pct;
	}

	public DecimalField getPrice_tol_pstv_pct() {
		return price_tol_pstv_pct;
	}

	public CodeField getPrice_unit_measr_code() {
		return price_unit_measr_code;
	}

	public StringField getProduct_name() {
		return product_name;
	}

	public StringField getProduct_orgn() {
		return product_orgn;
	}

	public com.oblatro.portal.common.bulk.field.IntegerField getQty_factor() {
		return qty_factor;
	}

	public StringField getQty_other_unit_measr() {
		return qty_other_unit_measr;
	}

	public DecimalField getQty_tol_neg_pct() {
		return qty_tol_neg_pct;
	}

	public DecimalField getQty_tol_pstv_pct() {
		return qty_tol_pstv_pct;
	}

	public StringField getQty_unit_measr_code() {
		return qty_unit_measr_code;
	}

	public DecimalField getQty_val() {
		return qty_val;
	}

	/**
	 * No correspondents are held either: both getters return null, and setReceiver and setSender
	 * below ignore what they are given.
	 */
	public Correspondent getReceiver() {
		return null;
	}

	public Correspondent getSender() {
		return null;
	}

	@Override
	public void setAmt(AmountField amt) {
		
		
	}

	@Override
	public void setCur_code(CurrencyField curCode) {
		
		
	}

	public void setLine_item_number(StringField line_item_number) {
		this.line_item_number = line_item_number;
	}
	
	public void setPo_template_id(StringField po_template_id) {
		this.po_template_id = po_template_id;
	}

	public void setPrice_factor(com.oblatro.portal.common.bulk.field.IntegerField price_factor) {
		this.price_factor = price_factor;
	}

	public void setPrice_other_unit_measr(StringField price_other_unit_measr) {
		this.price_other_unit_measr = price_other_unit_measr;
	}

	public void setPrice_tol_neg_pct(DecimalField price_tol_neg_pct) {
		this.price_tol_neg_pct = price_tol_neg_pct;
	}

	public void setPrice_tol_pstv_pct(DecimalField price_tol_pstv_pct) {
		this.price_tol_pstv_pct = price_tol_pstv_pct;
	}

	public void setPrice_unit_measr_code(CodeField price_unit_measr_code) {
		this.price_unit_measr_code = price_unit_measr_code;
	}

	public void setProduct_name(StringField product_name) {
		this.product_name = product_name;
	}

	public void setProduct_orgn(StringField product_orgn) {
		this.product_orgn = product_orgn;
	}

	public void setQty_factor(com.oblatro.portal.common.bulk.field.IntegerField qty_factor) {
		this.qty_factor = qty_factor;
	}

	public void setQty_other_unit_measr(StringField qty_other_unit_measr) {
		this.qty_other_unit_measr = qty_other_unit_measr;
	}

	public void setQty_tol_neg_pct(DecimalField qty_tol_neg_pct) {
		this.qty_tol_neg_pct = qty_tol_neg_pct;
	}

	public void setQty_tol_pstv_pct(DecimalField qty_tol_pstv_pct) {
		this.qty_tol_pstv_pct = qty_tol_pstv_pct;
	}
	
	public void setQty_unit_measr_code(CodeField qty_unit_measr_code) {
		this.qty_unit_measr_code = qty_unit_measr_code;
	}

	public void setQty_val(DecimalField qty_val) {
		this.qty_val = qty_val;
	}

	public void setReceiver(Correspondent receiver) {
	}

	public void setSender(Correspondent sender) {
	}
	
	/**
	 * Unlike the other setters, this one does not replace the field object. It writes the string
	 * into the existing inherited template_id field.
	 */
	public void setTemplate_id(String template_id ) {
		this.template_id.setValue(template_id);
	}
	
	/**
	 * Copies each header value from the parent only when this record's own value is null, so
	 * values already set on the line are kept. The parent is read only for fields still null, so a
	 * record with all four fields set never touches it.
	 */
	public void synchronizeWithParent(TemplateFile parent) {
		if (getBrch_code().isNull())
		{
			setBrch_code(parent.getBrch_code());
		}
		if (getPo_template_id().isNull())
		{
			// The line's link to its template comes from the parent's template_id, not from any
			// field of the same name on the line.
			setPo_template_id(parent.getTemplate_id());
		}
		if (getCompany_id().isNull())
		{
			setCompany_id(parent.getCompany_id());
		}
		if (getCompany_name().isNull())
			setCompany_name(parent.getCompany_name());
	}
	/**
	 * Builds the export by concatenating each field's own fragment; no enclosing element is added
	 * here. A field not appended below does not appear in the export at all.
	 */
	@Override
	public String toExportedXML() {

		StringBuilder xmlString = new StringBuilder();

		xmlString.append(brch_code.toExportedXML());
		xmlString.append(template_id.toExportedXML());
		xmlString.append(company_id.toExportedXML());
		xmlString.append(company_name.toExportedXML());
		xmlString.append(product_code.toExportedXML());
		xmlString.append(entity.toExportedXML());
		// Line-item fields follow the six inherited header fields. Reordering these calls changes
		// the exported sequence.
		xmlString.append(line_item_number.toExportedXML());
		xmlString.append(po_template_id.toExportedXML());
		xmlString.append(qty_unit_measr_code.toExportedXML());
		xmlString.append(qty_other_unit_measr.toExportedXML());
		xmlString.append(qty_val.toExportedXML());
		xmlString.append(qty_factor.toExportedXML());
		xmlString.append(qty_tol_pstv_pct.toExportedXML());
		xmlString.append(qty_tol_neg_pct.toExportedXML());
		xmlString.append(price_unit_measr_code.toExportedXML());
		xmlString.append(price_other_unit_measr.toExportedXML());
		xmlString.append(price_factor.toExportedXML());
		xmlString.append(price_tol_pstv_pct.toExportedXML());
		xmlString.append(price_tol_neg_pct.toExportedXML());
		xmlString.append(product_name.toExportedXML());
		xmlString.append(product_orgn.toExportedXML());
		return xmlString.toString();
	}

}
