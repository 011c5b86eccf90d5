/*
 * Alert record stored in GTP_ALERT, built either empty or from an XML string parsed by
 * GTPDocumentParser with the alert save stylesheet. Its typed fields hold the record columns.
 * alertValues holds the ordered AlertValue entries that are passed as arguments to the localized
 * message for alert_key. Saving writes the alert through the superclass and then writes each value
 * with this alert's id. toXML and toExportedXML wrap the superclass output in an alert_record
 * element.
 */
package com.oblatro.portal.alert.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.common.AbstractStaticData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Alert extends AbstractStaticData {

	public IdField alert_id = new IdField();

	public DateField alert_date = new DateField();

	public StringField product_code = new StringField();

	public StringField sub_product_code = new StringField();

	public ReferenceIdField ref_id = new ReferenceIdField();

	public TransactionIdField tnx_id = new TransactionIdField();

	public StringField account_no = new StringField();

	public CodeField title = new CodeField("N906");

	public StringField description = new StringField();

	public CodeField alert_key = new CodeField("N907");

	/**
	 * The constructor argument names the field holding this amount's currency, amt_curcode below;
	 * amt_threshold pairs with amt_threshold_curcode in the same way.
	 */
	public AmountField amt = new AmountField("amt_curcode");

	public StringField amt_curcode = new StringField();

	public AmountField amt_threshold = new AmountField("amt_threshold_curcode");

	public StringField amt_threshold_curcode = new StringField();

	/**
	 * Language used by getAlert_text for the localized message; the XML constructor does not
	 * change it, so callers set it with setCurrentLanguage.
	 */
	public String currentLanguage = DefaultResourceProvider.LANGUAGE;

	/**
	 * Ordered values; the list order is the argument order handed to the message formatter in
	 * getAlert_text.
	 */
	public List<AlertValue> alertValues = new ArrayList<AlertValue>();

	public Alert() {
		initAllFields();
	}

	/**
	 * Constructor building the instance from an XML document
	 *
	 * @param configuration
	 *            The XML string holding the alert fields
	 * @param language
	 *            The desired language in ISO 639 format
	 *
	 * @throws GTPException
	 *            if the document cannot be read
	 */
	public Alert (String configuration, String language) throws GTPException {
		// Starts from the default-initialized fields, so any field absent from the parsed alert
		// keeps its empty value.
		this();
		try {
			// Parses the XML with the alert save stylesheet into a map looked up by class name,
			// each entry holding a list of parsed objects.
			final Map bulkObjects = GTPDocumentParser.getBulkObjects(configuration,
					PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_ALERT_SAVE_URL),
					language);
			final Alert alert;
			final List alerts = (List) bulkObjects.get("com.oblatro.portal.alert.common.Alert");
			// Without a parsed Alert this instance stays empty. When the list is present only its
			// first element is read, and an empty list would make next() throw
			// NoSuchElementException.
			if (alerts != null) {
				alert = (Alert) alerts.iterator().next();

				// Field objects are taken over by reference rather than copied; the parsed alert's
				// alertValues and currentLanguage are not carried over.
				this.setBrch_code(alert.getBrch_code());
				this.setCompany_id(alert.getCompany_id());
				this.setEntity(alert.getEntity());

				this.setAlert_id(alert.getAlert_id());
				this.setAlert_date(alert.getAlert_date());
				this.setProduct_code(alert.getProduct_code());
				this.setSub_product_code(alert.getSub_product_code());
				this.setRef_id(alert.getRef_id());
				this.setTnx_id(alert.getTnx_id());
				this.setAccount_no(alert.getAccount_no());
				this.setTitle(alert.getTitle());
				this.setDescription(alert.getDescription());
				this.setAlert_key(alert.getAlert_key());
				this.setAmt(alert.getAmt());
				this.setAmt_curcode(alert.getAmt_curcode());
				this.setAmt_threshold(alert.getAmt_threshold());
				this.setAmt_threshold_curcode(alert.getAmt_threshold_curcode());

			}
		} catch (IOException ioe) {
			// Read failures surface to callers only as GTPException.
			throw new GTPException(ioe);
		}
	}

	/**
	 * adds a field value
	 *
	 * @param alertvalue the value to add
	 */
	public void addValue(AlertValue alertvalue) {
		alertValues.add(alertvalue);
	}
	public StringField getAccount_no() {
		return account_no;
	}

	public DateField getAlert_date() {
		return alert_date;
	}

	public IdField getAlert_id() {
		return alert_id;
	}

	public CodeField getAlert_key() {
		return alert_key;
	}

    /**
     * Returns a new field that stays unset when alert_key is null. Otherwise its value is the
     * localized string for the key in currentLanguage, with each AlertValue passed as a format
     * argument; AlertValue.toString yields its raw value.
     */
    public StringField getAlert_text() {
        StringField result = new StringField();
        if (!getAlert_key().isNull()) {
            result.setValue(Localization.getFormattedString(currentLanguage,
                    getAlert_key().getValue(), getAlertValues().toArray()));
        }
        return result;
    }

	/**
	 * @return the currently defined field values
	 */
	public List<AlertValue> getAlertValues() {
		return alertValues;
	}

	public AmountField getAmt() {
		return amt;
	}

	public StringField getAmt_curcode() {
		return amt_curcode;
	}

	public AmountField getAmt_threshold() {
		return amt_threshold;
	}

	public StringField getAmt_threshold_curcode() {
		return amt_threshold_curcode;
	}

	/**
	 * Identifies the audited item.
	 *
	 * @return the product code and sub product code separated by "/"
	 */
	@Override
	public String getAuditItem_Id1()
	{
		// For product code "A" and sub-product "B" the result is "A/B".
		return getProduct_code().getValue() +"/"+ getSub_product_code().getValue();
	}

	@Override
	public String getAuditType() {
		return "25";
	}

	public String getCurrentLanguage() {
		return currentLanguage;
	}

	@Override
	public String getDatabaseTableName() {
		return "GTP_ALERT";
	}

	public StringField getDescription() {
		return description;
	}

	@Override
	public IdField getKey() {
		return getAlert_id();
	}

	/**
	 * The single key column matches getKey and setKey, which both use alert_id.
	 */
	@Override
	public List getKeys() {
		List keys = new ArrayList();
		keys.add("alert_id");
		return keys;
	}

	public StringField getProduct_code() {
		return product_code;
	}

	public ReferenceIdField getRef_id() {
		return ref_id;
	}

	public StringField getSub_product_code() {
		return sub_product_code;
	}

	public CodeField getTitle() {
		return title;
	}

	public TransactionIdField getTnx_id() {
		return tnx_id;
	}

	@Override
	public boolean isEmpty() {
		// Not empty only when branch, company and alert id are all set; a record missing any of
		// them counts as empty.
		if (!brch_code.isNull() && !company_id.isNull() && !alert_id.isNull()) {
			return false;
		}
		return true;
	}

	@Override
	public boolean isValid() {
		// Valid as soon as any one of the three is set, so a record holding only alert_id is both
		// empty and valid.
		return !brch_code.isNull() || !company_id.isNull()
				|| !alert_id.isNull();
	}

	public AlertValue retrieveValue(final int position) {
		// Position is zero-based into alertValues; outside 0..size-1 the list throws
		// IndexOutOfBoundsException.
		return alertValues.get(position);
	}

	@Override
	public void saveIntoDB() throws GTPException {
		super.saveIntoDB();
		// The alert row is written first. Each value is then given this alert's own alert_id field
		// object, so it carries whatever id that field holds after the parent save, and values are
		// written in list order.
		final Iterator it = getAlertValues().iterator();
		while (it.hasNext()) {
			final AlertValue alertvalue = (AlertValue) it.next();
			alertvalue.setAlert_id(this.getAlert_id());
			alertvalue.saveIntoDB();
		}
	}

	public void setAccount_no(StringField account_no) {
		this.account_no = account_no;
	}

	public void setAlert_date(DateField alert_date) {
		this.alert_date = alert_date;
	}

	public void setAlert_id(IdField alert_id) {
		this.alert_id = alert_id;
	}

	public void setAlert_key(CodeField alert_key) {
		this.alert_key = alert_key;
	}

	public void setAlertValues(List<AlertValue> alertValues) {
		this.alertValues = alertValues;
	}

	public void setAmt(AmountField amt) {
		this.amt = amt;
	}

	public void setAmt_curcode(StringField amt_curcode) {
		this.amt_curcode = amt_curcode;
	}

	public void setAmt_threshold(AmountField amt_threshold) {
		this.amt_threshold = amt_threshold;
	}

	public void setAmt_threshold_curcode(StringField amt_threshold_curcode) {
		this.amt_threshold_curcode = amt_threshold_curcode;
	}

	public void setCurrentLanguage(String currentLanguage) {
		this.currentLanguage = currentLanguage;
	}

	public void setDescription(StringField description) {
		this.description = description;
	}

	@Override
	public void setKey(IdField key) {
		setAlert_id(key);
	}

	public void setProduct_code(StringField product_code) {
		this.product_code = product_code;
	}

	public void setRef_id(ReferenceIdField ref_id) {
		this.ref_id = ref_id;
	}

	public void setSub_product_code(StringField sub_product_code) {
		this.sub_product_code = sub_product_code;
	}

	public void setTitle(CodeField title) {
		this.title = title;
	}

	public void setTnx_id(TransactionIdField tnx_id) {
		this.tnx_id = tnx_id;
	}

	@Override
	public String toExportedXML() {
		final StringBuilder xmlString = new StringBuilder();
                xmlString.append("<alert_record>");
		xmlString.append(super.toExportedXML());
                xmlString.append("</alert_record>");
            return xmlString.toString();
	}

	@Override
	public String toXML(final String language) {
		final StringBuilder xmlString = new StringBuilder();

		// Unlike toExportedXML, this form starts with an XML declaration, so the result can be
		// parsed as a standalone document.
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<alert_record>");
		xmlString.append(super.toXML(language));
		xmlString.append("</alert_record>");
		return xmlString.toString();
	}
}
