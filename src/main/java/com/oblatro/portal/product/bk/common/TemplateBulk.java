/*
 * Holds one bulk template row as typed field objects, each created when the object is built, so no
 * field starts out null. Template's generic amount and currency accessors are routed to
 * bk_total_amt and bk_cur_code. The matching name methods return those same field names as
 * strings, so a field and its name string must be renamed together. Setters replace whole field
 * objects rather than copying values into the existing ones.
 */
package com.oblatro.portal.product.bk.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.product.util.Template;

/**
 * Maps to the table <code>gtp_template_bk</code>. Acts as a directly mappable
 * model with no additional functionality.
 *
 */
public class TemplateBulk extends Template {

	public IntegerField record_number = new IntegerField();
	public DateField value_date = new DateField();
	public CurrencyField bk_cur_code = new CurrencyField();
	/**
	 * Both amount fields pass the string "bk_cur_code", the name of the currency field declared
	 * just above, rather than the CurrencyField object itself.
	 */
	public AmountField bk_total_amt = new  AmountField("bk_cur_code");
	public AmountField bk_highest_amt = new AmountField("bk_cur_code");
	public StringField description = new StringField();
	public AccountField applicant_act_no = new AccountField(34);
	public CurrencyField applicant_act_cur_code = new CurrencyField();
	public StringField applicant_act_name = new StringField();
	public StringField applicant_act_description = new StringField();
	public StringField applicant_abbv_name = new StringField();
	public StringField applicant_name = new StringField();
	public StringField applicant_address_line_1 = new StringField();
	public StringField applicant_address_line_2 = new StringField();
	public StringField applicant_dom = new StringField();
	public CountryCodeField applicant_country = new CountryCodeField();
	public StringField applicant_reference = new StringField();
	public IdField upload_file_id = new IdField();
	public CodeField child_product_code = new CodeField("N001");
	public CodeField child_sub_product_code = new CodeField("N047");
	public CodeField bk_type = new CodeField("N089");

	/**
	 * Java runs super() first, then the field initializers above, then this body.
	 */
	public TemplateBulk() {
		super();
		// By this point every field declared above already holds a new field object, so
		// initAllFields runs over a fully built instance.
		this.initAllFields();
	}


	@Override
	public AmountField getAmt() {
    	// Delegates through the getter instead of reading the field, so the result tracks whatever
    	// object setBk_total_amt last installed.
    	return getBk_total_amt();
    }

	@Override
    public String getAmtName() {
    	// Must name the same field that getAmt returns. If one is changed without the other, code
    	// that looks the amount up by name reaches a different field than code that calls getAmt.
    	return "bk_total_amt";
    }

    public StringField getApplicant_abbv_name() {
    	return applicant_abbv_name;
    }

    public StringField getApplicant_act_cur_code() {
    	return applicant_act_cur_code;
    }

    public StringField getApplicant_act_description() {
    	return applicant_act_description;
    }

    public StringField getApplicant_act_name() {
    	return applicant_act_name;
    }

    public AccountField getApplicant_act_no() {
    	return applicant_act_no;
    }

    public StringField getApplicant_address_line_1() {
    	return applicant_address_line_1;
    }

    public StringField getApplicant_address_line_2() {
    	return applicant_address_line_2;
    }

    public CountryCodeField getApplicant_country() {
    	return applicant_country;
    }

    public StringField getApplicant_dom() {
    	return applicant_dom;
    }

    public StringField getApplicant_name() {
    	return applicant_name;
    }

    public StringField getApplicant_reference() {
    	return applicant_reference;
    }

	public CurrencyField getBk_cur_code() {
    	return bk_cur_code;
    }

	public AmountField getBk_highest_amt() {
    	return bk_highest_amt;
    }

	public AmountField getBk_total_amt() {
    	return bk_total_amt;
    }

	public CodeField getBk_type() {
    	return bk_type;
    }

	public CodeField getChild_product_code() {
    	return child_product_code;
    }

	public CodeField getChild_sub_product_code() {
    	return child_sub_product_code;
    }

    @Override
	public String getCounterparty_f_name() {
		// This template has no counterparty name field, so callers receive null here, not a field
		// name, and must handle that case.
		return null;
	}

    @Override
	public CurrencyField getCur_code() {
		// Returns the same object as getBk_cur_code, so a generic currency lookup and the
		// bulk-specific one always agree.
		return getBk_cur_code();
	}

    @Override
	public String getCurCodeName() {
		// Kept in step with getCur_code and with the "bk_cur_code" strings passed to the two
		// AmountField constructors.
		return "bk_cur_code";
	}

	@Override
	public String getCustomer_f_name() {
		// The customer name is taken from applicant_name. It is returned as a field name string,
		// not as the StringField itself.
		return "applicant_name";
	}

	@Override
	public String getDatabaseTableName() {
		// Table name handed to the inherited Template code, written in upper case.
		return "GTP_TEMPLATE_BK";
	}


	public StringField getDescription() {
    	return description;
    }

    public IntegerField getRecord_number() {
    	return record_number;
    }

    public IdField getUpload_file_id() {
    	return upload_file_id;
    }

    public DateField getValue_date() {
    	return value_date;
    }

    @Override
	public void setAmt(AmountField amt) {
		// Replaces bk_total_amt only. bk_highest_amt keeps its own AmountField, so after setAmt
		// the two amounts may hold different field objects.
		setBk_total_amt(amt);
	}

	public void setApplicant_abbv_name(StringField applicant_abbv_name) {
		this.applicant_abbv_name = applicant_abbv_name;
	}

	public void setApplicant_act_cur_code(
			CurrencyField applicant_act_cur_code) {
		this.applicant_act_cur_code = applicant_act_cur_code;
	}

	public void setApplicant_act_description(
			StringField applicant_act_description) {
		this.applicant_act_description = applicant_act_description;
	}

	public void setApplicant_act_name(StringField applicant_act_name) {
		this.applicant_act_name = applicant_act_name;
	}

	public void setApplicant_act_no(AccountField applicant_act_no) {
		this.applicant_act_no = applicant_act_no;
	}

	public void setApplicant_address_line_1(StringField applicant_address_line_1) {
		this.applicant_address_line_1 = applicant_address_line_1;
	}

	public void setApplicant_address_line_2(StringField applicant_address_line_2) {
		this.applicant_address_line_2 = applicant_address_line_2;
	}

	public void setApplicant_country(CountryCodeField applicant_country) {
		this.applicant_country = applicant_country;
	}

	public void setApplicant_dom(StringField applicant_dom) {
		this.applicant_dom = applicant_dom;
	}

	public void setApplicant_name(StringField applicant_name) {
		this.applicant_name = applicant_name;
	}

	public void setApplicant_reference(StringField applicant_reference) {
		this.applicant_reference = applicant_reference;
	}

	public void setBk_cur_code(CurrencyField bk_cur_code) {
		this.bk_cur_code = bk_cur_code;
	}

	public void setBk_highest_amt(AmountField bk_highest_amt) {
		this.bk_highest_amt = bk_highest_amt;
	}

	public void setBk_total_amt(AmountField bk_total_amt) {
		// The new object replaces the one built with "bk_cur_code" in the field initializer. Any
		// currency link it carries comes from how the caller constructed it, not from this setter.
		this.bk_total_amt = bk_total_amt;
	}

	public void setBk_type(CodeField bk_type) {
		this.bk_type = bk_type;
	}

	public void setChild_product_code(CodeField child_product_code) {
		this.child_product_code = child_product_code;
	}

	public void setChild_sub_product_code(CodeField child_sub_product_code) {
		this.child_sub_product_code = child_sub_product_code;
	}

	@Override
    public void setCur_code(CurrencyField curCode) {
	    // Routed through setBk_cur_code so that getCur_code and getBk_cur_code keep returning the
	    // same object after the replacement.
	    setBk_cur_code(curCode);

    }

	public void setDescription(StringField description) {
		this.description = description;
	}

	public void setRecord_number(IntegerField record_number) {
		this.record_number = record_number;
	}

	public void setUpload_file_id(IdField upload_file_id) {
		this.upload_file_id = upload_file_id;
	}

	public void setValue_date(DateField value_date) {
		this.value_date = value_date;
	}

}
