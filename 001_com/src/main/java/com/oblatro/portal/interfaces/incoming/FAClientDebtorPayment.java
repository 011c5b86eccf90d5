package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.common.AbstractStaticData;
import com.workingdogs.village.Record;

import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;

public class FAClientDebtorPayment extends AbstractStaticData {

	/**
	 * Get the audit type
	 */
	@Override
	public String getAuditType() {
		return "03";
	}

	public StringField main_bank_abbv_name = new StringField();
	public StringField cont_code = new StringField();
	public StringField client_code = new StringField();
	public StringField client_short_name = new StringField();
	public StringField account_type = new StringField();
	public StringField account_type_des = new StringField();
	public DateField	processing_date = new DateField();
	public StringField	factor_code = new StringField();
	public StringField	factor_short_name = new StringField();
	public StringField customer_code = new StringField();
	public StringField customer_short_name = new StringField();
	public StringField currency_code = new StringField();
	public StringField currency_name = new StringField();
	public StringField doc_ref = new StringField();
	public DateField payment_date = new DateField();
	/**
	 * The three amount fields are constructed with the name of the currency_code field. Renaming
	 * that field means updating these strings too.
	 */
	public AmountField document_amt = new AmountField("currency_code");
	public AmountField mtd_amt = new AmountField("currency_code");
	public AmountField total_invoice_amt = new AmountField("currency_code");
	public StringField remark = new StringField();
	public StringField debtor_id = new StringField();

	public FAClientDebtorPayment() {
		initAllFields();
	}

	/**
	 * @param xmlString
	 * @throws GTPException
	 */
	public FAClientDebtorPayment(String xmlString, String language)
			throws GTPException {
		// Runs the no-arg constructor first so every field, including the ones not copied below,
		// is initialised before the parsed values are copied in.
		this();
		Map bulkObjects;
		try {
			bulkObjects = GTPDocumentParser
					.getBulkObjects(
							xmlString,
							PortalResources
									.getResource(URLAliasesResourceProvider.STYLESHEET_FA_FACTOR_PRO_URL),
							language);
		} catch (IOException ioe) {
			throw new GTPException(ioe);
		}
		// Fallback when the parsed document has no entry for this class. The copy below then takes
		// the default fields of a fresh instance instead of dereferencing null.
		FAClientDebtorPayment faDebtorPayment = new FAClientDebtorPayment();
		List debtorPayments;
		// Bulk objects are keyed by the fully qualified class name. Renaming or moving this class
		// changes the key looked up here.
		if ((debtorPayments = (List) bulkObjects
				.get("com.oblatro.portal.interfaces.incoming.FAClientDebtorPayment")) != null) {

			// Only the first parsed record is used; any further records in the document are
			// ignored.
			faDebtorPayment = (FAClientDebtorPayment) debtorPayments.iterator()
					.next();
		}

		// The setters assign field objects rather than copying values, so this instance and the
		// parsed one share the same field instances afterwards.
		this.setMain_bank_abbv_name(faDebtorPayment.getMain_bank_abbv_name());
		this.setEntity(faDebtorPayment.getEntity());
		this.setCompany_id(faDebtorPayment.getCompany_id());
		this.setBrch_code(faDebtorPayment.getBrch_code());
		this.setClient_code(faDebtorPayment.getClient_code());
		this.setAccount_type(faDebtorPayment.getAccount_type());
		this.setProcessing_date(faDebtorPayment.getProcessing_date());
		this.setAccount_type_des(faDebtorPayment.getAccount_type_des());
		this.setFactor_code(faDebtorPayment.getFactor_code());
		this.setFactor_short_name(faDebtorPayment.getFactor_short_name());
		this.setCustomer_code(faDebtorPayment.getCustomer_code());
		this.setCustomer_short_name(faDebtorPayment.getCustomer_short_name());
		this.setCurrency_code(faDebtorPayment.getCurrency_code());
		this.setCurrency_name(faDebtorPayment.getCurrency_name());
		this.setDoc_ref(faDebtorPayment.getDoc_ref());
		this.setPayment_date(faDebtorPayment.getPayment_date());
		this.setDocument_amt(faDebtorPayment.getDocument_amt());
		this.setMtd_amt(faDebtorPayment.getMtd_amt());
		this.setTotal_invoice_amt(faDebtorPayment.getTotal_invoice_amt());
		this.setRemark(faDebtorPayment.getRemark());
		this.setDebtor_id(faDebtorPayment.getDebtor_id());

	}

	/**
	 * @return the account_type
	 */
	public StringField getAccount_type() {
		return account_type;
	}

	/**
	 * @return the account_type_des
	 */
	public StringField getAccount_type_des() {
		return account_type_des;
	}

	/**
	 * @return the brch_code
	 */
	public StringField getBrch_code() {
		return brch_code;
	}

	/**
	 * @return the client_code
	 */
	public StringField getClient_code() {
		return client_code;
	}

	/**
	 * @return the client_short_name
	 */
	public StringField getClient_short_name() {
		return client_short_name;
	}

	/**
	 * @return the company_id
	 */
	public com.oblatro.portal.common.bulk.field.IdField getCompany_id() {
		return company_id;
	}

	/**
	 * @return the processing_date
	 */
	public DateField getProcessing_date() {
		return processing_date;
	}

	/**
	 * @param dt_processing
	 *            the processing_date to set
	 */
	public void setProcessing_date(DateField dt_processing) {
		this.processing_date = dt_processing;
	}

	/**
	 * @return the cont_code
	 */
	public StringField getCont_code() {
		return cont_code;
	}

	/**
	 * @return the payment_date
	 */
	public DateField getPayment_date() {
		return payment_date;
	}

	/**
	 * @return the currency_code
	 */
	public StringField getCurrency_code() {
		return currency_code;
	}

	/**
	 * @return the currency_name
	 */
	public StringField getCurrency_name() {
		return currency_name;
	}

	/**
	 * @return the customer_code
	 */
	public StringField getCustomer_code() {
		return customer_code;
	}

	/**
	 * @return the customer_short_name
	 */
	public StringField getCustomer_short_name() {
		return customer_short_name;
	}

	/**
	 * @return the databaseTableName
	 */
	public String getDatabaseTableName() {
		// This table name must stay in step with the GTP_FA_DEBTOR_PAYMENT prefix on every column
		// in retrieveByAccountTypeClientCode.
		return "GTP_FA_DEBTOR_PAYMENT";
	}

	/**
	 * @return the main_bank_abbv_name
	 */
	public StringField getMain_bank_abbv_name() {
		return main_bank_abbv_name;
	}

	/**
	 * @param main_bank_abbv_name
	 *            the main_bank_abbv_name to set
	 */
	public void setMain_bank_abbv_name(StringField main_bank_abbv_name) {
		this.main_bank_abbv_name = main_bank_abbv_name;
	}

	/**
	 * @return the doc_ref
	 */
	public StringField getDoc_ref() {
		return doc_ref;
	}

	/**
	 * @return the document_amt
	 */
	public AmountField getDocument_amt() {
		return document_amt;
	}

	/**
	 * @return Returns the entity.
	 */
	public StringField getEntity() {
		return entity;
	}

	/**
	 * @return Returns the factor_code
	 */
	public StringField getFactor_code() {
		return factor_code;
	}

	/**
	 * @return the factor_short_name
	 */
	public StringField getFactor_short_name() {
		return factor_short_name;
	}

	/**
	 * Get the IdField which is the key of the record
	 */
	public com.oblatro.portal.common.bulk.field.IdField getKey() {
		// There is no single IdField key for this record; the composite key is given by getKeys.
		return null;
	}

	/**
	 * Returns the List of keys
	 */
	public List<String> getKeys() {
		// The composite key is account_type, client_code and debtor_id. The names must match the
		// field names declared above.
		List<String> arrayOfKeys = new ArrayList<String>();
		arrayOfKeys.add("account_type");
		arrayOfKeys.add("client_code");
		arrayOfKeys.add("debtor_id");
		return arrayOfKeys;
	}

	/**
	 * @return the mtd_amt
	 */
	public AmountField getMtd_amt() {
		return mtd_amt;
	}

	/**
	 * @return the remark
	 */
	public StringField getRemark() {
		return remark;
	}

	/**
	 * @return the total_invoice_amt
	 */
	public AmountField getTotal_invoice_amt() {
		return total_invoice_amt;
	}

	/**
	 * Check if only the key fields are provided.
	 */
	public boolean isEmpty() {
		return true;
	}

	/**
	 * Check if a record is valid
	 */
	public boolean isValid() {
		return true;
	}

	/**
	 * Returns one instance per row matching all three codes by equality, or an empty list when
	 * nothing matches. Any failure, including connection or conversion errors, is rethrown as a
	 * GTPException.
	 */
	public List retrieveByAccountTypeClientCode(String accountType,
			String clientCode, String contCode) throws GTPException {
		List faClientDebtorList = new ArrayList();
		FAClientDebtorPayment faDebtorPayment = null;

		Connection con = null;
		try {
			con = PoolBrokerService.getConnection();
			Criteria criteria = new Criteria();
			// The order of these select columns fixes the indexes read below. Inserting a column
			// in the middle shifts every later getValue index. For example, adding one before
			// payment_date moves it from 17 to 18.
			criteria.addSelectColumn("GTP_FA_DEBTOR_PAYMENT.client_code");
			criteria.addSelectColumn("GTP_FA_DEBTOR_PAYMENT.account_type");
			criteria.addSelectColumn("GTP_FA_DEBTOR_PAYMENT.company_id");
			criteria.addSelectColumn("GTP_FA_DEBTOR_PAYMENT.main_bank_abbv_name");
			criteria.addSelectColumn("GTP_FA_DEBTOR_PAYMENT.entity");
			criteria.addSelectColumn("GTP_FA_DEBTOR_PAYMENT.brch_code");
			criteria.addSelectColumn("GTP_FA_DEBTOR_PAYMENT.cont_code");
			criteria.addSelectColumn("GTP_FA_DEBTOR_PAYMENT.client_short_name");
			criteria.addSelectColumn("GTP_FA_DEBTOR_PAYMENT.account_type_des");
			criteria.addSelectColumn("GTP_FA_DEBTOR_PAYMENT.factor_code");
			criteria.addSelectColumn("GTP_FA_DEBTOR_PAYMENT.factor_short_name");
			criteria.addSelectColumn("GTP_FA_DEBTOR_PAYMENT.customer_code");
			criteria.addSelectColumn("GTP_FA_DEBTOR_PAYMENT.customer_short_name");
			criteria.addSelectColumn("GTP_FA_DEBTOR_PAYMENT.currency_code");
			criteria.addSelectColumn("GTP_FA_DEBTOR_PAYMENT.currency_name");
			criteria.addSelectColumn("GTP_FA_DEBTOR_PAYMENT.doc_ref");
			criteria.addSelectColumn("GTP_FA_DEBTOR_PAYMENT.payment_date");
			criteria.addSelectColumn("GTP_FA_DEBTOR_PAYMENT.document_amt");
			criteria.addSelectColumn("GTP_FA_DEBTOR_PAYMENT.mtd_amt");
			criteria.addSelectColumn("GTP_FA_DEBTOR_PAYMENT.total_invoice_amt");
			criteria.addSelectColumn("GTP_FA_DEBTOR_PAYMENT.remark");
			// processing_date is selected last, so it is read at index 22 even though the field is
			// declared earlier in the class.
			criteria.addSelectColumn("GTP_FA_DEBTOR_PAYMENT.processing_date");
			// The three filters are combined, so a row must match client_code, account_type and
			// cont_code at once.
			criteria.add("GTP_FA_DEBTOR_PAYMENT.client_code", clientCode);
			criteria.add("GTP_FA_DEBTOR_PAYMENT.account_type", accountType);
			criteria.add("GTP_FA_DEBTOR_PAYMENT.cont_code", contCode);
			List rows = BasePeer.doSelect(criteria, con);
			for (int i = 0; i < rows.size(); i++) {
				Record row = (Record) rows.get(i);
				// A fresh instance per row, so each list entry has its own field objects.
				faDebtorPayment = new FAClientDebtorPayment();

				// Record values are 1-based, in select column order
				faDebtorPayment.getClient_code().setValue(
						row.getValue(1).asString());
				faDebtorPayment.getAccount_type().setValue(
						row.getValue(2).asString());
				// company_id is read as an int and boxed, because the IdField takes an Integer.
				faDebtorPayment.getCompany_id().setValue(
						Integer.valueOf(row.getValue(3).asInt()));
				faDebtorPayment.getMain_bank_abbv_name().setValue(
						row.getValue(4).asString());
				faDebtorPayment.getEntity().setValue(row.getValue(5).asString());
				faDebtorPayment.getBrch_code()
						.setValue(row.getValue(6).asString());
				faDebtorPayment.getCont_code()
						.setValue(row.getValue(7).asString());
				faDebtorPayment.getClient_short_name().setValue(
						row.getValue(8).asString());
				faDebtorPayment.getAccount_type_des().setValue(
						row.getValue(9).asString());
				faDebtorPayment.getFactor_code().setValue(
						row.getValue(10).asString());
				faDebtorPayment.getFactor_short_name().setValue(
						row.getValue(11).asString());
				faDebtorPayment.getCustomer_code().setValue(
						row.getValue(12).asString());
				faDebtorPayment.getCustomer_short_name().setValue(
						row.getValue(13).asString());
				faDebtorPayment.getCurrency_code().setValue(
						row.getValue(14).asString());
				faDebtorPayment.getCurrency_name().setValue(
						row.getValue(15).asString());
				faDebtorPayment.getDoc_ref().setValue(
						row.getValue(16).asString());
				// Both date columns are read as timestamps for the DateField values.
				faDebtorPayment.getPayment_date().setValue(
						row.getValue(17).asTimestamp());
				// The amount columns are read as BigDecimal.
				faDebtorPayment.getDocument_amt().setValue(
						row.getValue(18).asBigDecimal());
				faDebtorPayment.getMtd_amt().setValue(
						row.getValue(19).asBigDecimal());
				faDebtorPayment.getTotal_invoice_amt().setValue(
						row.getValue(20).asBigDecimal());
				faDebtorPayment.getRemark().setValue(
						row.getValue(21).asString());
				faDebtorPayment.getProcessing_date().setValue(
						row.getValue(22).asTimestamp());
				faClientDebtorList.add(faDebtorPayment);

			}
			return faClientDebtorList;
		} catch (Exception e) {
			throw new GTPException(e);

		} finally {
			// Runs on success and on failure alike, so the pooled connection is handed back even
			// when the query or a conversion throws.
			PoolBrokerService.releaseConnection(con);
		}
	}

	/**
	 * Set the value of account_type
	 * 
	 * @param v
	 *            Value to assign to account_type
	 */
	public void setAccount_type(StringField v) {
		this.account_type = v;
	}

	/**
	 * Set the value of account_type_des
	 * 
	 * @param v
	 *            Value to assign to account_type_des
	 */
	public void setAccount_type_des(StringField v) {
		this.account_type_des = v;
	}

	/**
	 * @param brch_code
	 *            the brch_code to set
	 */
	public void setBrch_code(StringField brch_code) {
		this.brch_code = brch_code;
	}

	/**
	 * Set the value of client_code
	 * 
	 * @param v
	 *            Value to assign to client_code
	 */
	public void setClient_code(StringField v) {
		this.client_code = v;
	}

	/**
	 * Set the value of client_short_name
	 * 
	 * @param v
	 *            Value to assign to client_short_name
	 */
	public void setClient_short_name(StringField v) {
		this.client_short_name = v;
	}

	/**
	 * Set the value of company_id
	 * 
	 * @param v
	 *            Value to assign to company_id
	 */
	public void setCompany_id(
			com.oblatro.portal.common.bulk.field.IdField v) {
		this.company_id = v;
	}

	/**
	 * Set the value of cont_code
	 * 
	 * @param v
	 *            Value to assign to cont_code
	 */
	public void setCont_code(StringField v) {
		this.cont_code = v;
	}

	/**
	 * Set the value of currency_code
	 * 
	 * @param v
	 *            Value to assign to currency_code
	 */
	public void setCurrency_code(StringField v) {
		this.currency_code = v;
	}

	/**
	 * Set the value of currency_name
	 * 
	 * @param v
	 *            Value to assign to currency_name
	 */
	public void setCurrency_name(StringField v) {
		this.currency_name = v;
	}

	/**
	 * Set the value of customer_code
	 * 
	 * @param v
	 *            Value to assign to customer_code
	 */
	public void setCustomer_code(StringField v) {
		this.customer_code = v;
	}

	/**
	 * Set the value of customer_short_name
	 * 
	 * @param v
	 *            Value to assign to customer_short_name
	 */
	public void setCustomer_short_name(StringField v) {
		this.customer_short_name = v;
	}

	/**
	 * @param doc_ref
	 *            the doc_ref to set
	 */
	public void setDoc_ref(StringField doc_ref) {
		this.doc_ref = doc_ref;
	}

	/**
	 * @param document_amt
	 *            the document_amt to set
	 */
	public void setDocument_amt(AmountField document_amt) {
		this.document_amt = document_amt;
	}

	/**
	 * @param entity
	 *            The entity to set.
	 */
	public void setEntity(StringField entity) {
		this.entity = entity;
	}

	/**
	 * @param factor_code
	 *            the factor_code to set
	 */
	public void setFactor_code(StringField factor_code) {
		this.factor_code = factor_code;
	}

	/**
	 * @param factor_short_name
	 *            the factor_short_name to set
	 */
	public void setFactor_short_name(StringField factor_short_name) {
		this.factor_short_name = factor_short_name;
	}

	/**
	 * Set the IdField which is the key of the record
	 * 
	 * @param referenceId
	 */
	public void setKey(com.oblatro.portal.common.bulk.field.IdField referenceId) {

	}

	/**
	 * @param mtd_amt
	 *            the mtd_amt to set
	 */
	public void setMtd_amt(AmountField mtd_amt) {
		this.mtd_amt = mtd_amt;
	}

	/**
	 * @param payment_date
	 *            the payment_date to set
	 */
	public void setPayment_date(DateField payment_date) {
		this.payment_date = payment_date;
	}

	/**
	 * @param remark
	 *            the remark to set
	 */
	public void setRemark(StringField remark) {
		this.remark = remark;
	}

	/**
	 * @param total_invoice_amt
	 *            the total_invoice_amt to set
	 */
	public void setTotal_invoice_amt(AmountField total_invoice_amt) {
		this.total_invoice_amt = total_invoice_amt;
	}

	/**
	 * @return the debtor_id
	 */
	public StringField getDebtor_id() {
		return debtor_id;
	}

	/**
	 * @param debtor_id the debtor_id to set
	 */
	public void setDebtor_id(StringField debtor_id) {
		this.debtor_id = debtor_id;
	}

	/**
	 * Wraps the inherited XML in a client_debtor_info element. The debtor_details_present flag is
	 * always Y for this class.
	 */
	public String toXML(String language) {
		StringBuilder xmlString = new StringBuilder();

		xmlString.append("<client_debtor_info>");
		// The inherited fields are written before the flag, inside the wrapper element.
		xmlString.append(super.toXML(language));
		xmlString.append("<debtor_details_present>").append("Y").append(
				"</debtor_details_present>");
		xmlString.append("</client_debtor_info>");

		return xmlString.toString();
	}

}
