package com.oblatro.portal.product.common;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.Template;
import com.oblatro.portal.product.util.TemplateFile;

/**
 * Bulk Object class for purchase order template line items
 * 
 */
public class PurchaseTemplateLineItem extends Template
{

	/**
	 * Identifier of the purchase order template
	 */
	public StringField po_template_id = new StringField();
	
	/**
	 * Line item identifier
	 */
	public StringField line_item_number = new StringField();
	
	/**
	 * Unit of measure qualifier for quantity
	 */
	public CodeField qty_unit_measr_code = new CodeField("N202");
	
	/**
	 * Other unit of measures type for quantity
	 */
	public StringField qty_other_unit_measr = new StringField();
	
	/**
	 * Quantity values
	 */
	public DecimalField qty_val = new DecimalField();
	
	/**
	 * Quantity factor
	 */
	public IntegerField qty_factor = new IntegerField();
	
	/**
	 * Quantity tolerance positive percentage
	 */
	public DecimalField qty_tol_pstv_pct = new DecimalField();
	
	/**
	 * Quantity tolerance negative percentage
	 */
	public DecimalField qty_tol_neg_pct = new DecimalField();
	
	/**
	 * Unit of measure qualifier for price
	 */
	public CodeField price_unit_measr_code = new CodeField("N202");
	
	/**
	 * Other unit of measures type for price
	 */
	public StringField price_other_unit_measr = new StringField();
	
	/**
	 * Price factor
	 */
	public IntegerField price_factor = new IntegerField();
	
	/**
	 * Price tolerance positive percentage
	 */
	public DecimalField price_tol_pstv_pct = new DecimalField();
	
	/**
	 * Price tolerance negative percentage
	 */
	public DecimalField price_tol_neg_pct = new DecimalField();
	
	/**
	 * Product name (e.g. Coconuts, Tobacco Thaïs, Diesel, Palm…)
	 */
	public StringField product_name = new StringField();
	
	/**
	 * Product origin (e.g. Indonesian, Dutch, African…)
	 */
	public StringField product_orgn = new StringField();

	/**
	 * Constructor
	 */
	public PurchaseTemplateLineItem()
	{
		super();
		// Field initialisers run only after super() returns, so initAllFields must be called here,
		// once every field object of this class exists.
		this.initAllFields();
	}

	/**
	 * Constructor using a PurchaseLineItem
	 * 
	 * @param purchaseLineItem
	 */
	public PurchaseTemplateLineItem(PurchaseLineItem purchaseLineItem)throws GTPException
	{
		// this() must come first so the fields are initialised before completeWith copies values
		// into them. A null argument gives an empty line item instead of an exception.
		this();
		if (purchaseLineItem != null)
			completeWith(purchaseLineItem);
	}

	/**
	 * Not implemented for line items
	 * 
	 * @return always null
	 */
	@Override
	public AmountField getAmt()
	{
		return null;
	}

	/**
	 * Returns name of the field for Amount.
	 * 
	 * @return String - the name of the Amount field
	 */
	@Override
	public String getAmtName()
	{
		// Only the column name is supplied here; no total amount field is held, so getAmt returns
		// null.
		return "total_amt";
	}

	/**
	 * Line items carry no counterparty name.
	 */
	@Override
	public String getCounterparty_f_name()
	{
		return null;
	}

	/**
	 * Not implemented for line items
	 * 
	 * @return always null
	 */
	@Override
	public CurrencyField getCur_code()
	{
		return null;
	}

	/**
	 * Returns name of the field for currency.
	 * 
	 * @return String - the name of the Currency field
	 */
	@Override
	public String getCurCodeName()
	{
		// Only the column name is supplied here; getCur_code returns null.
		return "total_cur_code";
	}

	/**
	 * Not implemented for line items
	 * 
	 * @return always null
	 */
	@Override
	public String getCustomer_f_name()
	{
		return null;
	}

	/**
	 * Returns the name of the database table where this object is stored.
	 * 
	 * @return String - the name of the table where the object is stored
	 */
	@Override
	public String getDatabaseTableName()
	{
		// Line items are stored in their own table, separate from the template file they belong
		// to.
		return "GTP_TEMPLATE_LT";
	}

	/**
	 * Returns Line item identifier
	 * @return the line_item_number
	 */
	public StringField getLine_item_number()
	{
		return line_item_number;
	}

	/**
	 * Returns the purchase order template identifier
	 * @return the po_template_id
	 */
	public StringField getPo_template_id()
	{
		return po_template_id;
	}

	/**
	 * Return Price factor
	 * @return the price_factor
	 */
	public IntegerField getPrice_factor()
	{
		return price_factor;
	}

	/**
	 * Return Other unit of measures type for price
	 * @return the price_other_unit_measr
	 */
	public StringField getPrice_other_unit_measr()
	{
		return price_other_unit_measr;
	}

	/**
	 * Return Price tolerance negative percentage
	 * @return the price_tol_neg_pct
	 */
	public DecimalField getPrice_tol_neg_pct()
	{
		return price_tol_neg_pct;
	}

	/**
	 * Return Price tolerance positive percentage
	 * @return the price_tol_pstv_pct
	 */
	public DecimalField getPrice_tol_pstv_pct()
	{
		return price_tol_pstv_pct;
	}

	/**
	 * Return Unit of measure qualifier for price
	 * @return the price_unit_measr_code
	 */
	public CodeField getPrice_unit_measr_code()
	{
		return price_unit_measr_code;
	}

	/**
	 * Return Product name (e.g. Coconuts, Tobacco Thaïs, Diesel, Palm…)
	 * @return the product_name
	 */
	public StringField getProduct_name()
	{
		return product_name;
	}

	/**
	 * Return Product origin (e.g. Indonesian, Dutch, African…)
	 * @return the product_orgn
	 */
	public StringField getProduct_orgn()
	{
		return product_orgn;
	}

	/**
	 * Return Quantity factor
	 * @return the qty_factor
	 */
	public IntegerField getQty_factor()
	{
		return qty_factor;
	}

	/**
	 * Return Other unit of measures type for quantity
	 * @return the qty_other_unit_measr
	 */
	public StringField getQty_other_unit_measr()
	{
		return qty_other_unit_measr;
	}

	/**
	 * Return Quantity tolerance negative percentage
	 * @return the qty_tol_neg_pct
	 */
	public DecimalField getQty_tol_neg_pct()
	{
		return qty_tol_neg_pct;
	}

	/**
	 * Return Quantity tolerance positive percentage
	 * @return the qty_tol_pstv_pct
	 */
	public DecimalField getQty_tol_pstv_pct()
	{
		return qty_tol_pstv_pct;
	}

	/**
	 * Return Unit of measure qualifier for quantity
	 * @return the qty_unit_measr_code
	 */
	public StringField getQty_unit_measr_code()
	{
		return qty_unit_measr_code;
	}

	/**
	 * Return Quantity values
	 * @return the qty_val
	 */
	public DecimalField getQty_val()
	{
		return qty_val;
	}

	/**
	 * Not implemented for line items
	 * 
	 * @return always null
	 */
	public Correspondent getReceiver()
	{
		return null;
	}

	/**
	 * Not implemented for line items
	 * 
	 * @return always null
	 */
	public Correspondent getSender()
	{
		return null;
	}

	/**
	 * Not implemented
	 */
	@Override
	public void setAmt(AmountField amt)
	{
	}

	/**
	 * Not implemented
	 */
	@Override
	public void setCur_code(CurrencyField curCode)
	{
	}

	/**
	 * @param line_item_number
	 *            the line_item_number to set
	 */
	public void setLine_item_number(StringField line_item_number)
	{
		// Setters replace the field object itself, so the caller's field instance becomes the one
		// this item holds.
		this.line_item_number = line_item_number;
	}

	/**
	 * @param po_template_id
	 *            the po_template_id to set
	 */
	public void setPo_template_id(StringField po_template_id)
	{
		this.po_template_id = po_template_id;
	}

	/**
	 * @param price_factor
	 *            the price_factor to set
	 */
	public void setPrice_factor(IntegerField price_factor)
	{
		this.price_factor = price_factor;
	}

	/**
	 * @param price_other_unit_measr
	 *            the price_other_unit_measr to set
	 */
	public void setPrice_other_unit_measr(StringField price_other_unit_measr)
	{
		this.price_other_unit_measr = price_other_unit_measr;
	}

	/**
	 * @param price_tol_neg_pct
	 *            the price_tol_neg_pct to set
	 */
	public void setPrice_tol_neg_pct(DecimalField price_tol_neg_pct)
	{
		this.price_tol_neg_pct = price_tol_neg_pct;
	}

	/**
	 * @param price_tol_pstv_pct
	 *            the price_tol_pstv_pct to set
	 */
	public void setPrice_tol_pstv_pct(DecimalField price_tol_pstv_pct)
	{
		this.price_tol_pstv_pct = price_tol_pstv_pct;
	}

	/**
	 * @param price_unit_measr_code
	 *            the price_unit_measr_code to set
	 */
	public void setPrice_unit_measr_code(CodeField price_unit_measr_code)
	{
		this.price_unit_measr_code = price_unit_measr_code;
	}

	/**
	 * @param product_name
	 *            the product_name to set
	 */
	public void setProduct_name(StringField product_name)
	{
		this.product_name = product_name;
	}

	/**
	 * @param product_orgn
	 *            the product_orgn to set
	 */
	public void setProduct_orgn(StringField product_orgn)
	{
		this.product_orgn = product_orgn;
	}

	/**
	 * @param qty_factor
	 *            the qty_factor to set
	 */
	public void setQty_factor(IntegerField qty_factor)
	{
		this.qty_factor = qty_factor;
	}

	/**
	 * @param qty_other_unit_measr
	 *            the qty_other_unit_measr to set
	 */
	public void setQty_other_unit_measr(StringField qty_other_unit_measr)
	{
		this.qty_other_unit_measr = qty_other_unit_measr;
	}

	/**
	 * @param qty_tol_neg_pct
	 *            the qty_tol_neg_pct to set
	 */
	public void setQty_tol_neg_pct(DecimalField qty_tol_neg_pct)
	{
		this.qty_tol_neg_pct = qty_tol_neg_pct;
	}

	/**
	 * @param qty_tol_pstv_pct
	 *            the qty_tol_pstv_pct to set
	 */
	public void setQty_tol_pstv_pct(DecimalField qty_tol_pstv_pct)
	{
		this.qty_tol_pstv_pct = qty_tol_pstv_pct;
	}

	/**
	 * @param qty_unit_measr_code
	 *            the qty_unit_measr_code to set
	 */
	public void setQty_unit_measr_code(CodeField qty_unit_measr_code)
	{
		this.qty_unit_measr_code = qty_unit_measr_code;
	}

	/**
	 * @param qty_val
	 *            the qty_val to set
	 */
	public void setQty_val(DecimalField qty_val)
	{
		this.qty_val = qty_val;
	}

	/**
	 * Not implemented
	 */
	public void setReceiver(Correspondent receiver)
	{
	}

	/**
	 * Not implemented
	 */
	public void setSender(Correspondent sender)
	{
	}

	/**
	 * @param template_id
	 *            the template_id to set
	 */
	public void setTemplate_id(String template_id)
	{
		// Unlike the other setters, this writes the value into the existing field object instead
		// of replacing the field.
		this.template_id.setValue(template_id);
	}

	/**
	 * Synchronize the common fields (branch code, template id, company) with the given TemplateFile
	 * 
	 * @param templateFile
	 *            The Template File to synchronize with
	 */
	public void synchronizeWithParent(TemplateFile templateFile)
	{
		// Only fields that are still null are filled from the parent, so values already set on the
		// line item win. templateFile is dereferenced only when at least one of these four fields
		// is null.
		if (this.getBrch_code().isNull())
			this.setBrch_code(templateFile.getBrch_code());
		// The line item's po_template_id takes the parent file's template_id, not its own
		// template_id field.
		if (this.getPo_template_id().isNull())
			this.setPo_template_id(templateFile.getTemplate_id());
		if (this.getCompany_id().isNull())
			this.setCompany_id(templateFile.getCompany_id());
		if (this.getCompany_name().isNull())
			this.setCompany_name(templateFile.getCompany_name());
	}

	
	@Override
	public String toExportedXML()
	{
		// The result is the exported form of each field joined in this order, with no enclosing
		// element. The common template fields come first, then the line item fields. Reordering
		// these calls changes the exported document.
		final StringBuilder   xmlString = new StringBuilder();
		
		xmlString.append(brch_code.toExportedXML());
		xmlString.append(template_id.toExportedXML());
		
		xmlString.append(company_id.toExportedXML());
		xmlString.append(company_name.toExportedXML());
		
		xmlString.append(product_code.toExportedXML());
		xmlString.append(entity.toExportedXML());
		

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
