/*
 * Maps one limit row under a facility as a BulkObject. Each public field is a typed bulk field,
 * and the class supplies the table names, key columns and audit type that the base class works
 * with. It also adds id generation, emptiness and validity checks, database loading and an XML
 * export. Call defaultValue before a new record is keyed, since it fills limit_id from a sequence
 * while that field is still null. The accessors hand out or replace the field objects themselves,
 * not their values.
 */
package com.oblatro.portal.common.facility;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;

/**
 * The Class LimitMaster.
 */
public class LimitMaster extends BulkObject {

	/** The limit id. */
	public IdField limit_id = new IdField();

	/** The facility id. */
	public IdField facility_id = new IdField();	


	/** The limit reference. */
	public StringField limit_reference = new StringField(20);

	/** The CURRENCY. */
	public CurrencyField  cur_code = new CurrencyField();

	/** The limit amount. */
	public AmountField limit_amt = new AmountField("cur_code");
	
	/** The utilised amount. */
	public AmountField utilised_amt = new AmountField("cur_code");
	
	/** The review date. */
	public DateField review_date = new DateField();

	/** The limit pricing details. */
	public StringField limit_pricing_details = new StringField(250);
	
	/** The product code */
	public StringField product_code = new StringField(2);

	/** The sub product code */
	public StringField sub_product_code = new StringField(5);
	
	/** The product type code */
	public CodeField product_type_code = new CodeField("C011");
	
	/** The product Template code */
	public StringField product_template = new StringField(40);
	
	/**
	 * Country code of the limit, exported in toExportedXML between product_template and
	 * counterparty.
	 */
	public CountryCodeField country = new CountryCodeField();
	
	/** The counterparty */
	public StringField counterparty = new StringField(35);
	
	/** The outstanding amount. */
	public AmountField outstanding_amt = new AmountField("cur_code");
	
	/** The status. */
	public StringField status = new StringField(1);
	
	
	/**
	 * Instantiates a new limit master.
	 */
	public LimitMaster() {
		// Runs the BulkObject field initialisation at construction, so it has run before
		// defaultValue or any accessor touches a field.
		initAllFields();
	}
	
	/**
	 * Default value.
	 *
	 * @param data the data
	 * @throws GTPException the GTP exception
	 */
	public final void defaultValue(RunData data) throws GTPException {
		// getKey resolves to limit_id, so only limit_id is filled here; facility_id is left as
		// given, and an existing limit_id is never overwritten.
		if (getKey().isNull()) {
			// generateId draws the next number from the GTP_FEATURES_SEQ sequence through
			// Utils.getNextId, and a failure there surfaces from this method as GTPException.
			getKey().setValue(generateId());
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj){
		// Delegates to BulkObject, as hashCode below also does, so equal objects keep equal hash
		// codes.
		return super.equals(obj);
	}


	@Override
	public String getAuditType() {
		return "37";
	}

	public StringField getCounterparty() {
		return counterparty;
	}

	public CountryCodeField getCountry() {
		return country;
	}

	public CurrencyField getCur_code() {
		return cur_code;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObject#getDatabaseTableName()
	 */
	@Override
	public String getDatabaseTableName() {
		// Row table used by BulkObject; getObjectDataTableName below names the separate
		// object-data table.
		return "GTP_LIMIT";
	}

	public IdField getFacility_id() {
		return facility_id;
	}
	/**
	 * Gets the key.
	 *
	 * @return the key
	 */
	public IdField getKey() {
		return getLimit_id();
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObject#getKeys()
	 */
	@Override
	public List getKeys() {
		// The compound key is facility_id then limit_id, in that order, although getKey and
		// defaultValue deal with limit_id alone.
		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("facility_id");
		arrayOfKeys.add("limit_id");
		return arrayOfKeys;
	}

	public AmountField getLimit_amt() {
		return limit_amt;
	}
	
	public IdField getLimit_id() {
		return limit_id;
	}

	
	public StringField getLimit_pricing_details() {
		return limit_pricing_details;
	}
	
	public StringField getLimit_reference() {
		return limit_reference;
	}
	
	/**
	 * @return the limit_status
	 */
	public StringField getLimit_status() {
		// The status accessors carry the limit_status name but read and write the status field.
		return status;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObject#getObjectDataTableName()
	 */
	@Override
	public String getObjectDataTableName() {
		return "GTP_LIMIT_OBJECTDATA";
	}

	public AmountField getOutstanding_amt() {
		return outstanding_amt;
	}
	
	public StringField getProduct_code() {
		return product_code;
	}
	
	/**
	 * @return the product_template
	 */
	public StringField getProduct_template() {
		return product_template;
	}
	
	/**
	 * @return the product_type_code
	 */
	public CodeField getProduct_type_code() {
		return product_type_code;
	}

	public DateField getReview_date() {
		return review_date;
	}


	public StringField getSub_product_code() {
		return sub_product_code;
	}

	/**
	 * Alias of getProduct_template: both return the same product_template field, and
	 * setTemplate_id replaces that same field.
	 */
	public StringField getTemplate_id() {
		return product_template;
	}

	public AmountField getUtilised_amt() {
		return utilised_amt;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode(){
		return super.hashCode();
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObject#isEmpty()
	 */
	@Override
	public boolean isEmpty() {
		// Empty only when both key parts are null; a record with either limit_id or facility_id
		// set counts as non-empty.
		if (limit_id.isNull() && facility_id.isNull())
			return true;
		else
			return false;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObject#isValid()
	 */
	@Override
	public boolean isValid() {
		// Exact inverse of isEmpty: the record is valid as soon as one key part is set, so a limit
		// with facility_id but no limit_id passes.
		if (limit_id.isNull() && facility_id.isNull())
			return false;
		else
			return true;
	}

	
	/**
	 * Each setter swaps in the given field object rather than copying a value into the existing
	 * field, so later reads see the caller's object.
	 */
	public void setCounterparty(StringField counterparty) {
		this.counterparty = counterparty;
	}
	
	
	public void setCountry(CountryCodeField country) {
		this.country = country;
	}

	public void setCur_code(CurrencyField cur_code) {
		this.cur_code = cur_code;
	}

	public void setFacility_id(IdField facility_id) {
		this.facility_id = facility_id;
	}

	public void setLimit_amt(AmountField limit_amt) {
		this.limit_amt = limit_amt;
	}


	public void setLimit_id(IdField limit_id) {
		this.limit_id = limit_id;
	}


	
	public void setLimit_pricing_details(StringField limit_pricing_details) {
		this.limit_pricing_details = limit_pricing_details;
	}


	public void setLimit_reference(StringField limit_reference) {
		this.limit_reference = limit_reference;
	}
	
	
	
	/**
	 * @param limit_status the status to set
	 */
	public void setLimit_status(StringField limit_status) {
		this.status = limit_status;
	}

	public void setOutstanding_amt(AmountField outstanding_amt) {
		this.outstanding_amt = outstanding_amt;
	}

	public void setProduct_code(StringField product_code) {
		this.product_code = product_code;
	}
	
	/**
	 * @param product_template the product_template to set
	 */
	public void setProduct_template(StringField product_template) {
		this.product_template = product_template;
	}
	
	/**
	 * @param product_type_code the product_type_code to set
	 */
	public void setProduct_type_code(CodeField product_type_code) {
		this.product_type_code = product_type_code;
	}

	public void setReview_date(DateField review_date) {
		this.review_date = review_date;
	}

	public void setSub_product_code(StringField sub_product_code) {
		this.sub_product_code = sub_product_code;
	}

	public void setTemplate_id(StringField template_id) {
		this.product_template = template_id;
	}
	
	public void setUtilised_amt(AmountField utilised_amt) {
		this.utilised_amt = utilised_amt;
	}
	
	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObject#toExportedXML()
	 */
	@Override
	public String toExportedXML() {
		// Builds a run of elements with no wrapping root, in a fixed order. Most fields write
		// their own markup through toExportedXML, while product codes, counterparty and status get
		// hand-written tags here.
		StringBuilder xml = new StringBuilder();

		xml.append(limit_id.toExportedXML());
		xml.append(facility_id.toExportedXML());
		xml.append(limit_reference.toExportedXML());
		xml.append(cur_code.toExportedXML());
		xml.append(limit_amt.toExportedXML());
		xml.append(utilised_amt.toExportedXML());
		
		xml.append(review_date.toExportedXML());
		xml.append(limit_pricing_details.toExportedXML());
		// Product and sub-product codes go out under limit_-prefixed tags, taken with
		// getStringValue rather than through the field's own export.
		xml.append("<limit_product_code>").append(product_code.getStringValue()).append("</limit_product_code>");
		xml.append("<limit_sub_product_code>").append(sub_product_code.getStringValue()).append("</limit_sub_product_code>");
		xml.append(product_type_code.toExportedXML());
		xml.append(product_template.toExportedXML());
		xml.append(country.toExportedXML());
		// A null counterparty yields an empty limit_counterparty element; otherwise the value goes
		// through escapeXml first.
		xml.append("<limit_counterparty>").append(counterparty.isNull()?"":escapeXml(String.valueOf(counterparty.getValue()))).append("</limit_counterparty>");
		xml.append(outstanding_amt.toExportedXML());
		
		xml.append("<limit_status>").append(status.getValue()).append("</limit_status>");
		
		return xml.toString();
	}

	/**
	 * Replaces & first so the ampersands in the entities added afterwards are not escaped again:
	 * a<b&c becomes a<b&amp;c, then a&lt;b&amp;c. Quote characters are left as they are.
	 */
	private static String escapeXml(String value) {
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Generate id.
	 *
	 * @return the integer
	 * @throws GTPException the GTP exception
	 */
	private final Integer generateId() throws GTPException {
		try {
			// Any exception, checked or not, is wrapped in a GTPException that keeps the original
			// as its cause.
			return new Integer(Utils.getNextId("GTP_FEATURES_SEQ"));
		} catch (Exception e) {
			throw new GTPException(null, "MasterPayee.generateId", e);
		}
	}
	
	/**
	 * Initialize function, retrieves the limit from the database.
	 *
	 * @param keys the keys
	 * @throws GTPException the GTP exception
	 */
	@Override
	protected void initialize(Map keys) throws GTPException {
		// Loads the limit through BulkObject, using the references that getReferences derives from
		// the keys map.
		retrieveFromDB(getReferences(keys));
	}
}
