/*
 * Describes one letter of credit template row as a set of typed field objects that the Template
 * base works with. Public fields are created by their initializers, and the constructor then calls
 * initAllFields once they exist. The overrides tell the base which field holds the amount and
 * which the currency, both as objects and by name. They also name the customer (applicant) and
 * counterparty (beneficiary) name fields and the table the row belongs to.
 */
package com.oblatro.portal.product.lc.common;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.product.util.Template;

/**
 * Letter of credit template row kept in GTP_TEMPLATE_LC. It holds the parties, the shipment
 * details, the terms and the flags of a letter of credit; the fields have the names and types of
 * the LetterOfCredit fields, so a LetterOfCredit built from a template is completed with them.
 * Dates, references and amendment details are not kept in a template.
 */
public class TemplateLetterOfCredit extends Template {

    /**
     * Each CodeField is bound to the code table named by its argument, and a value is read against
     * that table.
     */
    public CodeField adv_send_mode = new CodeField("N018");
    public CurrencyField lc_cur_code = new CurrencyField();
    /**
     * The amount refers to its currency field by the name "lc_cur_code", the same string
     * getCurCodeName returns, so renaming lc_cur_code means changing both.
     */
    public AmountField lc_amt = new AmountField("lc_cur_code");
    public CodeField lc_type = new CodeField("N030");
    public StringField beneficiary_abbv_name = new StringField();
    /**
     * Maximum lengths are read from resources when each instance is built; a value that isn't an
     * integer makes Integer.parseInt throw NumberFormatException and the constructor fail.
     */
    public StringField beneficiary_name = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("NAME_TRADE_LENGTH")));
    public StringField beneficiary_address_line_1 = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS1_TRADE_LENGTH")));
    public StringField beneficiary_address_line_2 = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS2_TRADE_LENGTH")));
    public StringField beneficiary_dom = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("DOM_TRADE_LENGTH")));
    public StringField beneficiary_address_line_4 = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS4_TRADE_LENGTH")));
    public CountryCodeField beneficiary_country = new CountryCodeField();
    public StringField beneficiary_reference = new StringField();
    public StringField applicant_abbv_name = new StringField();
    /**
     * The applicant block uses the same length keys as the beneficiary block, so both parties keep
     * the same limits.
     */
    public StringField applicant_name = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("NAME_TRADE_LENGTH")));
    public StringField applicant_address_line_1 = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS1_TRADE_LENGTH")));
    public StringField applicant_address_line_2 = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS2_TRADE_LENGTH")));
    public StringField applicant_dom = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("DOM_TRADE_LENGTH")));
    public StringField applicant_address_line_4 = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS4_TRADE_LENGTH")));
    public CountryCodeField applicant_country = new CountryCodeField();
    public StringField applicant_reference = new StringField();
    public StringField expiry_place = new StringField();
    public CodeField inco_term = new CodeField("N212");
    public StringField inco_place = new StringField();
    public StringField part_ship_detl = new StringField();
    public StringField tran_ship_detl = new StringField();
    public StringField ship_from = new StringField();
    public StringField ship_loading = new StringField();
    public StringField ship_discharge = new StringField();
    public StringField ship_to = new StringField();
    public StringField draft_term = new StringField();
    public CodeField cr_avl_by_code = new CodeField("N053");
    /**
     * irv_flag, ntrf_flag, stnd_by_lc_flag, lc_release_flag and provisional_status all draw their
     * values from the one table "N034".
     */
    public CodeField irv_flag = new CodeField("N034");
    public CodeField ntrf_flag = new CodeField("N034");
    public CodeField stnd_by_lc_flag = new CodeField("N034");
    public CodeField lc_release_flag = new CodeField("N034");
    public CodeField cfm_inst_code = new CodeField("N056");
    public CodeField open_chrg_brn_by_code = new CodeField("N017");
    public CodeField corr_chrg_brn_by_code = new CodeField("N017");
    public StringField applicable_rules = new StringField();
    public StringField applicable_rules_text = new StringField();
    public CodeField provisional_status = new CodeField("N034");
    public DateField template_update_date = new DateField();
    /** Version of the template, handed to the open API as its ETag. */
    public IntegerField version = new IntegerField();

    /**
     * Creates new TemplateLetterOfCredit
     */
    public TemplateLetterOfCredit() {

        super();
        // Runs after the public field initializers, so every field above already exists here.
        initAllFields();
    }

    @Override
    public AmountField getAmt() {

        // Returns the current object, which setAmt can replace, so callers should not hold it
        // across a setAmt call.
        return lc_amt;
    }

    @Override
    public String getAmtName() {

        // Must match the field name lc_amt, since the base refers to fields by name as well as by
        // object.
        return "lc_amt";
    }

    @Override
    public String getCounterparty_f_name() {

        // The counterparty of the template is the beneficiary; getCustomer_f_name names the
        // applicant as the customer.
        return "beneficiary_name";
    }

    @Override
    public StringField getCur_code() {

        // Declared as a StringField in the base, but the object returned is the CurrencyField the
        // amount field refers to by name.
        return lc_cur_code;
    }

    @Override
    public String getCurCodeName() {

        return "lc_cur_code";
    }

    @Override
    public String getCustomer_f_name() {

        return "applicant_name";
    }

    @Override
    public String getDatabaseTableName() {

        // The Template base reads and writes this row under the table name returned here.
        return "GTP_TEMPLATE_LC";
    }

    public CodeField getLc_type() {

        return lc_type;
    }

    public CodeField getProvisional_status() {

        return provisional_status;
    }

    public DateField getTemplate_update_date() {

        return template_update_date;
    }

    public IntegerField getVersion() {

        return version;
    }

    @Override
    public void setAmt(final AmountField amt) {

        // Swaps in the given object; the old one is no longer reachable through lc_amt or getAmt.
        lc_amt = amt;
    }

    @Override
    public void setCur_code(final CurrencyField curCode) {

        // Replaces the currency object while keeping its name "lc_cur_code", so lc_amt's reference
        // by name still resolves to it.
        lc_cur_code = curCode;
    }
}
