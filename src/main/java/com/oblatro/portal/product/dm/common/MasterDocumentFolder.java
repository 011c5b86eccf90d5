/*
 * Holds one row of the GTP_PRODUCT_DM table as typed field objects, on top of MasterProduct. Most
 * getters and setters read or write the value inside the matching field. Members with no field
 * here, such as account, liability and outstanding amounts, sender and receiver, return null or do
 * nothing. Both constructors call initAllFields first; the second then copies values from a
 * DocumentFolder through completeWith.
 */
package com.oblatro.portal.product.dm.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TextField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.MasterProduct;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.apache.turbine.util.RunData;

/**
 * Class representing the GTP_PRODUCT_DM table in the Database.
 */
public class MasterDocumentFolder extends MasterProduct {
	/**
	 * Each public field stands for one column; the field objects are created with the instance,
	 * and the getters below return the values they hold.
	 */
	public DateField prep_date = new DateField();
	public IntegerField amd_no = new IntegerField();
	public StringField type = new StringField();
	public StringField parent_bo_ref_id = new StringField();
	public StringField parent_ref_id = new StringField();
	public StringField parent_product_code = new StringField();
	public StringField counterparty_name = new StringField(50);
	public StringField counterparty_address_line_1 = new StringField();
	public StringField counterparty_address_line_2 = new StringField();
	public StringField counterparty_dom = new StringField();
	public StringField counterparty_country = new StringField();
	public StringField counterparty_reference = new StringField();
	public CurrencyField cur_code = new CurrencyField();
	/**
	 * Given the text "cur_code", the name of the currency field above, not the field object
	 * itself.
	 */
	public AmountField dm_amt = new AmountField("cur_code");

	// fields related to eUCP
	public CodeField eucp_flag = new CodeField("N034");
	public StringField eucp_version = new StringField();
	public StringField eucp_reference = new StringField();
	public StringField eucp_presentation_place = new StringField();

	/**
	 * data and note are the two fields named by getClobFields.
	 */
	public XMLTextField data = new XMLTextField();
	public TextField note = new TextField();

	public MasterDocumentFolder() {
		initAllFields();
	}

	/**
	 * A null DocumentFolder gives the same object as the no-argument constructor; otherwise
	 * completeWith fills the fields from it, and the declared GTPException can come from these
	 * calls.
	 */
	public MasterDocumentFolder(DocumentFolder tnxDocumentFolder)
		throws GTPException {
		initAllFields();
		if (tnxDocumentFolder != null) {
			completeWith(tnxDocumentFolder);
		}
	}

	/**
	 * Clears the amendment number and customer reference; runData is not read.
	 */
	public void defaultValues(RunData runData) {
		setAmd_no(null);
		getCust_ref_id().setValue(null);
	}

	/**
	 * No account field exists here, and setAccount below ignores its argument.
	 */
	public StringField getAccount() {
		return null;
	}

	public String getAccountName() {
		return null;
	}

	public Integer getAmd_no() {
		return amd_no.getValue();
	}

	public AmountField getAmt() {
		return dm_amt;
	}

	public String getAmtName() {
		return null;
	}

	/**
	 * Builds a new list on each call, naming the data and note columns held as XMLTextField and
	 * TextField.
	 */
	public ArrayList getClobFields() {
		ArrayList arrayOfClobFields = new ArrayList();
		arrayOfClobFields.add("data");
		arrayOfClobFields.add("note");
		return arrayOfClobFields;
	}

	public String getCounterparty_address_line_1() {
		return counterparty_address_line_1.getValue();
	}

	public String getCounterparty_address_line_2() {
		return counterparty_address_line_2.getValue();
	}

	public String getCounterparty_country() {
		return counterparty_country.getValue();
	}

	public String getCounterparty_dom() {
		return counterparty_dom.getValue();
	}

	/**
	 * Null here, as for the counterparty full-name getter below, while getCustomer_f_name returns
	 * the fixed text "applicant_name".
	 */
	public String getCounterparty_f_abbv_name() {
		return null;
	}

	public String getCounterparty_f_name() {
		return null;
	}

	public String getCounterparty_name() {
		return counterparty_name.getValue();
	}

	public String getCounterparty_reference() {
		return counterparty_reference.getValue();
	}

	public CurrencyField getCur_code() {
		return cur_code;
	}

	public String getCurCodeName() {
		return null;
	}

	public String getCustomer_f_name() {
		return "applicant_name";
	}

	public String getData() {
		return data.getValue();
	}

	public String getDatabaseTableName() {
		return "GTP_PRODUCT_DM";
	}

	public BigDecimal getDm_amt() {
		return dm_amt.getValue();
	}

	public String getEucp_flag() {
		return eucp_flag.getValue();
	}

	public String getEucp_presentation_place() {
		return eucp_presentation_place.getValue();
	}

	public String getEucp_reference() {
		return eucp_reference.getValue();
	}

	public String getEucp_version() {
		return eucp_version.getValue();
	}

	/**
	 * Liability and outstanding amounts have no fields here: these getters return null, and every
	 * matching setter further down discards its argument.
	 */
	public AmountField getLiab_amt() {
		return null;
	}

	public String getLiabAmtName() {
		return null;
	}

	public String getNote() {
		return note.getValue();
	}

	public AmountField getOutstanding_amt() {
		return null;
	}

	public String getParent_bo_ref_id() {
		return parent_bo_ref_id.getValue();
	}

	public String getParent_product_code() {
		return parent_product_code.getValue();
	}

	public String getParent_ref_id() {
		return parent_ref_id.getValue();
	}

	public Timestamp getPrep_date() {
		return prep_date.getValue();
	}

	/**
	 * No sender or receiver is kept; both getters return null, and setSender and setReceiver
	 * ignore their argument.
	 */
	public Correspondent getReceiver() {
		return null;
	}

	public Correspondent getSender() {
		return null;
	}

	/**
	 * A new empty StringField on every call; it is not stored, so a value set on it does not
	 * change this object.
	 */
	public StringField getSenderReference() {
		return new StringField();
	}

	public String getType() {
		return type.getValue();
	}

	public void setAccount(AccountField account) {
	}

	public void setAmd_no(Integer newAmd_no) {
		amd_no.setValue(newAmd_no);
	}

	/**
	 * Copies only the value of amt into dm_amt; amt must be non-null because getValue is called on
	 * it.
	 */
	public void setAmt(AmountField amt) {
		setDm_amt(amt.getValue());
	}

	/**
	 * Same effect as setDm_amt.
	 */
	public void setAmt(BigDecimal newAmt) {
		dm_amt.setValue(newAmt);
	}

	public void setCounterparty_address_line_1(String newCounterparty_address_line_1) {
		counterparty_address_line_1.setValue(newCounterparty_address_line_1);
	}

	public void setCounterparty_address_line_2(String newCounterparty_address_line_2) {
		counterparty_address_line_2.setValue(newCounterparty_address_line_2);
	}

	public void setCounterparty_country(String newCounterparty_country) {
		counterparty_country.setValue(newCounterparty_country);
	}

	public void setCounterparty_dom(String newCounterparty_dom) {
		counterparty_dom.setValue(newCounterparty_dom);
	}

	public void setCounterparty_name(String newCounterparty_name) {
		counterparty_name.setValue(newCounterparty_name);
	}

	public void setCounterparty_reference(String newCounterparty_reference) {
		counterparty_reference.setValue(newCounterparty_reference);
	}

	/**
	 * Replaces the whole CurrencyField object, while the String overload below only changes the
	 * value inside the existing one; afterwards getCur_code returns the object passed in.
	 */
	public void setCur_code(CurrencyField curCode) {
		cur_code = curCode;
	}

	public void setCur_code(String newCur_code) {
		cur_code.setValue(newCur_code);
	}

	public void setData(String newData) {
		data.setValue(newData);
	}

	public void setDm_amt(BigDecimal newAmt) {
		dm_amt.setValue(newAmt);
	}

	public void setEucp_flag(String eucp_flag) {
		this.eucp_flag.setValue(eucp_flag);
	}

	public void setEucp_presentation_place(String eucp_presentation_place) {
		this.eucp_presentation_place.setValue(eucp_presentation_place);
	}

	public void setEucp_reference(String eucp_reference) {
		this.eucp_reference.setValue(eucp_reference);
	}

	public void setEucp_version(String eucp_version) {
		this.eucp_version.setValue(eucp_version);
	}

	public void setLiab_amt(AmountField newLiab_amt) {
	}

	public void setLiab_amt(BigDecimal newLiab_amt) {
	}

	public void setNote(String note) {
		this.note.setValue(note);
	}

	public void setOutstanding_amt(AmountField newOutstanding_amt) {
	}

	public void setOutstanding_amt(BigDecimal newOutstandingAmt) {
	}

	public void setParent_bo_ref_id(String newParent_bo_ref_id) {
		parent_bo_ref_id.setValue(newParent_bo_ref_id);
	}

	public void setParent_product_code(String newParent_product_code) {
		parent_product_code.setValue(newParent_product_code);
	}

	public void setParent_ref_id(String newParent_ref_id) {
		parent_ref_id.setValue(newParent_ref_id);
	}

	public void setPrep_date(Timestamp prep_date) {
		this.prep_date.setValue(prep_date);
	}

	public void setReceiver(Correspondent receiver) {
	}

	public void setSender(Correspondent sender) {
	}

	public void setType(String newType) {
		type.setValue(newType);
	}

}
