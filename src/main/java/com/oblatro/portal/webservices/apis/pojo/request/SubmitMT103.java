/*
 * Holds one set of form values as plain String properties, each with a getter and a setter, and
 * renders them all through toString. No method reads one field to compute another. Each setter
 * stores exactly the reference it is given, and each getter hands that reference back, so a value
 * stays null until it is set. No validation, parsing or defaulting happens here, so values written
 * as numbers, dates and flags are kept exactly as written. toString joins every field in
 * declaration order under a "ClassPojo [" prefix, and prints token and reauth_password as ****
 * whenever they are non-null.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

/**
 * Mutable carrier with no declared constructor, so the compiler-supplied no-argument constructor
 * creates it with every field null. Callers fill it through the setters in any order, since no
 * setter depends on another. The class does not override equals or hashCode, so two instances
 * holding identical values still compare unequal by Object identity, and instances used as map
 * keys or set members behave by reference. Fields are plain and unsynchronized, so one instance
 * written and read by different threads needs coordination outside this class.
 */
public class SubmitMT103 
{
    /**
     * Every field is a String and starts as null. Nothing here trims, checks length or rejects
     * empty text. Whatever the caller passes, including null or whitespace, is what the matching
     * getter later returns and what toString prints.
     */
    private String ref_id;

    /**
     * Held as text, not a number, so "12" and "twelve" are stored alike. Any arithmetic on this
     * value needs parsing by the reader, and that reader must handle null and non-digit input
     * itself.
     */
    private String recurring_number_transfers;

    /**
     * Kept apart from reauth_password further down. Neither setter looks at the other, so this
     * value and the password can each be set, cleared or left null on their own.
     */
    private String reauth_perform;

    private String payment_tax_debit_fees;

    private String cpty_bank_name;

    private String intermediary_bank_name;

    /**
     * This field, recurring_flag, recurring_on, recurring_frequency, recurring_number_transfers
     * and the recurring start and end date fields share a prefix, but no code here ties them
     * together. Setting one does not clear, default or check the others, so a caller can leave
     * them contradictory, and only readers of the object decide which one wins.
     */
    private String recurring_payment_enabled;

    private String todo_list_id;

    /**
     * First of six numbered bene_adv_mailing_name_add_N_no_send fields, N from 1 to 6, declared at
     * scattered positions. They are independent slots with no array behind them. Adding a seventh
     * means a new field, a getter, a setter and a new segment in toString.
     */
    private String bene_adv_mailing_name_add_1_no_send;

    /**
     * Free text like every other field. No enumeration constrains it, so a misspelt type is stored
     * and returned without complaint.
     */
    private String ft_type;

    private String fx_tolerance_rate_cur_code;

    private String recurring_frequency;

    private String notify_beneficiary;

    /**
     * Related by name to sub_product_code next, and to sub_product_code_unsigned and product_type
     * further down. Each is a separate slot, so setting sub_product_code does not also set
     * sub_product_code_unsigned.
     */
    private String product_code;
    
    private String sub_product_code;

    /**
     * One of three regex-named fields, with swiftBicCodeRegexValue and regexValue. They are only
     * stored text: no Pattern is compiled or applied here, and nothing in this class checks the
     * bank code fields against them.
     */
    private String swiftregexValue;

    /**
     * One of three *_swift_bic_code fields, along with beneficiary_bank_swift_bic_code and
     * intermediary_bank_swift_bic_code. Each is set on its own, and no case, length or character
     * rule is enforced on any of them.
     */
    private String cpty_bank_swift_bic_code;

    private String beneficiary_bank_branch_address_line_1;

    /**
     * The intermediary_bank_* fields sit beside intermediary_flag, and the class stores them
     * whatever the flag holds. A caller can therefore keep intermediary bank details while the
     * flag is unset, or set the flag with every detail null.
     */
    private String intermediary_bank_dom;

    /**
     * Several fields carry an _unsigned suffix: request_date, recurring start and end dates,
     * iss_date, ft_amt, ft_cur_code, sub_product_code and display_entity. Where an unsuffixed twin
     * exists, the two are set separately and never copied into each other here. A maintainer who
     * changes one must change the other explicitly if both are to agree.
     */
    private String request_date_unsigned;

    private String beneficiary_bank_branch_address_line_2;

    private String intermediary_flag;

    /**
     * A single String, not a collection. If it holds several entries, the separator and the
     * splitting are left to the reader. Null and empty are both possible, and they are distinct
     * states.
     */
    private String allowedProducts;

    /**
     * First of three numbered contract slots: fx_contract_nbr_N, fx_contract_nbr_amt_N and
     * fx_contract_nbr_cur_code_N, for N from 1 to 3. fx_nbr_contracts is a separate count, and
     * nothing checks that it matches the number of filled slots. For example, fx_nbr_contracts set
     * to "2" with only slot 1 filled is stored as it is.
     */
    private String fx_contract_nbr_amt_1;

    private String payment_details_to_beneficiary;

    private String fx_contract_nbr_amt_3;

    /**
     * Stored on its own. Other fields naming a beneficiary, a beneficiary account or a cpty bank
     * are not looked up or filled from it by anything in this class.
     */
    private String counterparty_id;

    private String fx_contract_nbr_amt_2;

    private String bene_adv_mailing_name_add_5_no_send;

    /**
     * payment_fee_agent_amt, payment_fee_debit_amt, payment_fee_amt and payment_fee_cur_code are
     * four separate strings. No total is computed, so payment_fee_amt is not derived here from the
     * other two amounts.
     */
    private String payment_fee_agent_amt;

    private String fx_nbr_contracts;

    private String fx_total_utilise_cur_code;

    /**
     * applicant_act_name and applicant_act_name1 both exist, each with its own accessors. Setting
     * one leaves the other as it was, and neither getter falls back to its twin when null.
     */
    private String applicant_act_name;

    private String fx_contract_nbr_cur_code_3;

    private String fx_contract_nbr_cur_code_2;

    private String recurring_end_date_unsigned;

    private String company_name;

    /**
     * Free text like this, payment_details_to_beneficiary and free_format_text has no length cap
     * here. toString echoes it unchanged, line breaks included, so one value can span several
     * lines of the string form.
     */
    private String instruction_to_bank;
    
    /**
     * Distinct from payment_tax_debit_fees above despite the shared prefix. Each has its own
     * getter, its own setter and its own toString segment.
     */
    private String payment_tax_debit_fees_tax;

    private String fx_exchange_rate_amt;

    private String applicant_address_line_1;

    private String applicant_address_line_2;

    /**
     * Flag-like fields such as this one, intermediary_flag, branch_address_flag and recurring_flag
     * are Strings, not booleans, so any text is accepted. Callers comparing them must agree on
     * exact spelling and case. Null is a third state beside the two a boolean would have.
     */
    private String pre_approved;

    private String bulk_tnx_id;

    /**
     * charge_act_no, debit_account_for_charges, charge_act_name and charge_act_cur_code are set
     * one by one. Nothing here keeps the number, name and currency consistent with each other, or
     * with charge_option.
     */
    private String charge_act_no;

    private String ft_amt;

    private String intermediary_bank_address_line_2;

    private String intermediary_bank_address_line_1;

    private String fx_contract_nbr_cur_code_1;

    private String bene_adv_postal_code_no_send;

    /**
     * The rate is kept as text, so its precision is whatever the caller wrote. No rounding happens
     * here: "1.234567" comes back with all six decimals.
     */
    private String fx_exchange_rate;

    private String bene_adv_mailing_name_add_2_no_send;

    private String brch_code;

    private String fx_tolerance_rate_value;

    /**
     * Camel-case names such as fxTnxAmt and fxBuyOrSell sit beside snake_case ones. The getters
     * follow each field's own spelling, so getFxTnxAmt and getTnx_amt are different properties
     * holding separate values.
     */
    private String fxTnxAmt;

    private String fxBuyOrSell;

    private String debit_account_for_charges;

    private String company_id;

    private String beneficiary_dom;

    private String display_entity_unsigned;

    private String beneficiary_postal_code;

    private String recurring_start_date_unsigned;

    private String pre_approved_beneficiary_status;

    /**
     * Held as text. The class keeps no earlier copy of the beneficiary fields, so it cannot itself
     * tell whether they changed.
     */
    private String modifiedBeneficiary;

    private String applicant_name;

    /**
     * toString masks this field: a non-null value prints as ****, and null prints as null. The
     * getter still returns the full value, so only the string form hides it.
     */
    private String token;

    /**
     * This and old_inp_dttm are held as text with no format enforced. The class never compares or
     * parses them.
     */
    private String old_ctl_dttm;

    private String beneficiary_nickname;

    /**
     * Has a twin, fx_rates_type_temp, set through its own setter. Neither is copied to the other
     * here, so a reader picks which one to trust.
     */
    private String fx_rates_type;

    private String fx_contract_nbr_1;

    /**
     * Numbered 1 with no unnumbered partner among the fields, unlike applicant_act_name and
     * applicant_act_name1, which both exist independently.
     */
    private String beneficiary_account_name1;

    private String fx_contract_nbr_2;

    private String template_id;

    private String fx_contract_nbr_3;

    /**
     * entity and display_entity_unsigned are separate fields, and setting one leaves the other
     * untouched.
     */
    private String entity;

    private String bene_adv_mailing_name_add_6_no_send;

    private String fx_tolerance_rate_amt_value;

    /**
     * A single field, while the beneficiary bank branch, applicant, intermediary bank and cpty
     * bank addresses are each split into line_1 and line_2. Code that builds an address must read
     * each shape on its own terms.
     */
    private String beneficiary_address;

    private String cpty_bank_address_line_2;

    private String tnx_id;

    private String applicant_act_nickname;

    private String payment_fee_debit_amt;

    private String beneficiary_account;

    private String intermediary_bank_country;

    private String tnx_amt;

    private String bulk_template_id;

    private String beneficiary_mode;

    private String payment_fee_cur_code;

    private String applicant_dom;

    private String cpty_bank_address_line_1;

    private String allow_both_fields;

    /**
     * Second of the two fields that toString masks, alongside token. Every other field, account
     * fields and names included, prints in full.
     */
    private String reauth_password;

    private String beneficiary_bank_swift_bic_code;

    private String charge_act_name;

    private String beneficiary_name;

    private String applicant_act_cur_code;

    private String payment_fee_amt;

    private String applicant_act_pab;

    private String applicant_act_name1;

    private String old_inp_dttm;

    private String swiftBicCodeRegexValue;

    private String fx_exchange_rate_cur_code;

    private String beneficiary_country;

    private String pre_approved_status;

    private String fx_rates_type_temp;

    private String applicant_act_no;

    private String beneficiary_city;

    private String iss_date_unsigned;

    /**
     * Stored as given. No code here reads it to decide which of the fee or charge fields apply, so
     * all of them may be set regardless of its value.
     */
    private String charge_option;

    private String ft_amt_unsigned;

    private String bene_adv_mailing_name_add_3_no_send;

    private String ft_cur_code_unsigned;

    private String fx_master_currency;

    private String bene_adv_beneficiary_id_no_send;

    private String tnx_cur_code;

    private String recurring_on;

    private String regexValue;

    private String fx_total_utilise_amt;

    /**
     * Only stored. Nothing in this class encrypts or decrypts any field based on it, and toString
     * masks reauth_password the same way whatever this field holds.
     */
    private String clientSideEncryption;

    private String applicant_act_description;

    private String free_format_text;

    private String issuing_bank_abbv_name;

    private String intermediary_bank_swift_bic_code;

    private String bulk_ref_id;

    /**
     * notify_beneficiary, notify_beneficiary_email and notify_beneficiary_choice are three
     * separate fields. The email is stored whether or not the others are set, and its format is
     * not checked.
     */
    private String notify_beneficiary_email;

    private String charge_act_cur_code;

    /**
     * Twin of iss_date_unsigned. appl_date has its own separate twin, appl_date_hidden. Each pair
     * is set independently.
     */
    private String iss_date;

    private String bene_adv_ivr_no_send;

    private String fx_tolerance_rate_amt;

    /**
     * Distinct from bene_adv_email_no_send, declared later. Both have their own accessors, so
     * setting one leaves the other as it was.
     */
    private String bene_adv_email_no_send1;

    private String cust_ref_id;

    private String bene_adv_country_no_send;

    private String option_for_tnx;

    private String ft_cur_code;

    private String bene_adv_email_no_send;

    private String cpty_bank_country;

    private String notify_beneficiary_choice;

    private String recurring_flag;

    private String recurring_start_date;

    private String branch_address_flag;

    private String bene_adv_phone_no_send;

    private String appl_date;

    private String bene_adv_fax_no_send;

    private String issuing_bank_iso_code;

    private String appl_date_hidden;

    /**
     * Currency codes appear in many fields, among them tnx_cur_code, ft_cur_code,
     * applicant_act_cur_code, charge_act_cur_code, fx_master_currency and this one. None are
     * cross-checked, so one object may name a different currency in each.
     */
    private String base_cur_code;

    private String bene_adv_mailing_name_add_4_no_send;

    private String beneficiary_act_nickname;

    private String issuing_bank_name;

    private String sub_product_code_unsigned;

    private String product_type;

    private String fx_tolerance_rate;

    private String beneficiary_bank_branch_dom;

    private String applicant_reference;

    private String cpty_bank_dom;

    /**
     * The accessors below all follow one pattern: each getter returns its field's current
     * reference, and each setter overwrites it. No setter returns this, so calls cannot be
     * chained. Each call replaces rather than merges, so setting a field twice keeps only the last
     * value.
     */
    public String getRef_id ()
    {
        return ref_id;
    }

    /**
     * Last write wins. Passing null clears the stored value, after which getRef_id returns null
     * and toString prints ref_id = null.
     */
    public void setRef_id (String ref_id)
    {
        this.ref_id = ref_id;
    }

    /**
     * Returns the raw text. A caller parsing it with Integer.parseInt gets a NumberFormatException
     * for null, empty or non-digit values such as "12x".
     */
    public String getRecurring_number_transfers ()
    {
        return recurring_number_transfers;
    }

    public void setRecurring_number_transfers (String recurring_number_transfers)
    {
        this.recurring_number_transfers = recurring_number_transfers;
    }

    public String getReauth_perform ()
    {
        return reauth_perform;
    }

    public void setReauth_perform (String reauth_perform)
    {
        this.reauth_perform = reauth_perform;
    }

    public String getPayment_tax_debit_fees ()
    {
        return payment_tax_debit_fees;
    }

    public void setPayment_tax_debit_fees (String payment_tax_debit_fees)
    {
        this.payment_tax_debit_fees = payment_tax_debit_fees;
    }

    public String getCpty_bank_name ()
    {
        return cpty_bank_name;
    }

    public void setCpty_bank_name (String cpty_bank_name)
    {
        this.cpty_bank_name = cpty_bank_name;
    }

    public String getIntermediary_bank_name ()
    {
        return intermediary_bank_name;
    }

    public void setIntermediary_bank_name (String intermediary_bank_name)
    {
        this.intermediary_bank_name = intermediary_bank_name;
    }

    public String getRecurring_payment_enabled ()
    {
        return recurring_payment_enabled;
    }

    public void setRecurring_payment_enabled (String recurring_payment_enabled)
    {
        this.recurring_payment_enabled = recurring_payment_enabled;
    }

    public String getTodo_list_id ()
    {
        return todo_list_id;
    }

    public void setTodo_list_id (String todo_list_id)
    {
        this.todo_list_id = todo_list_id;
    }

    public String getBene_adv_mailing_name_add_1_no_send ()
    {
        return bene_adv_mailing_name_add_1_no_send;
    }

    public void setBene_adv_mailing_name_add_1_no_send (String bene_adv_mailing_name_add_1_no_send)
    {
        this.bene_adv_mailing_name_add_1_no_send = bene_adv_mailing_name_add_1_no_send;
    }

    public String getFt_type ()
    {
        return ft_type;
    }

    public void setFt_type (String ft_type)
    {
        this.ft_type = ft_type;
    }

    public String getFx_tolerance_rate_cur_code ()
    {
        return fx_tolerance_rate_cur_code;
    }

    public void setFx_tolerance_rate_cur_code (String fx_tolerance_rate_cur_code)
    {
        this.fx_tolerance_rate_cur_code = fx_tolerance_rate_cur_code;
    }

    public String getRecurring_frequency ()
    {
        return recurring_frequency;
    }

    public void setRecurring_frequency (String recurring_frequency)
    {
        this.recurring_frequency = recurring_frequency;
    }

    public String getNotify_beneficiary ()
    {
        return notify_beneficiary;
    }

    public void setNotify_beneficiary (String notify_beneficiary)
    {
        this.notify_beneficiary = notify_beneficiary;
    }
    public String getProduct_code ()
    {
        return product_code;
    }

    public void setProduct_code (String product_code)
    {
        this.product_code = product_code;
    }

    /**
     * Returns sub_product_code only. sub_product_code_unsigned has its own getter further down,
     * and neither falls back to the other when null.
     */
    public String getSub_product_code() {
		return sub_product_code;
	}

	public void setSub_product_code(String sub_product_code) {
		this.sub_product_code = sub_product_code;
	}
    
    /**
     * Spelled with a lower-case r in regex, matching the field. getSwiftBicCodeRegexValue and
     * getRegexValue are separate properties with their own values.
     */
    public String getSwiftregexValue ()
    {
        return swiftregexValue;
    }

    public void setSwiftregexValue (String swiftregexValue)
    {
        this.swiftregexValue = swiftregexValue;
    }

    public String getCpty_bank_swift_bic_code ()
    {
        return cpty_bank_swift_bic_code;
    }

    public void setCpty_bank_swift_bic_code (String cpty_bank_swift_bic_code)
    {
        this.cpty_bank_swift_bic_code = cpty_bank_swift_bic_code;
    }

    public String getBeneficiary_bank_branch_address_line_1 ()
    {
        return beneficiary_bank_branch_address_line_1;
    }

    public void setBeneficiary_bank_branch_address_line_1 (String beneficiary_bank_branch_address_line_1)
    {
        this.beneficiary_bank_branch_address_line_1 = beneficiary_bank_branch_address_line_1;
    }

    public String getIntermediary_bank_dom ()
    {
        return intermediary_bank_dom;
    }

    public void setIntermediary_bank_dom (String intermediary_bank_dom)
    {
        this.intermediary_bank_dom = intermediary_bank_dom;
    }

    public String getRequest_date_unsigned ()
    {
        return request_date_unsigned;
    }

    public void setRequest_date_unsigned (String request_date_unsigned)
    {
        this.request_date_unsigned = request_date_unsigned;
    }

    public String getBeneficiary_bank_branch_address_line_2 ()
    {
        return beneficiary_bank_branch_address_line_2;
    }

    public void setBeneficiary_bank_branch_address_line_2 (String beneficiary_bank_branch_address_line_2)
    {
        this.beneficiary_bank_branch_address_line_2 = beneficiary_bank_branch_address_line_2;
    }

    /**
     * Returns the flag text as stored. Code that tests it should compare with equals against an
     * agreed value and handle null as its own case, since no default is applied.
     */
    public String getIntermediary_flag ()
    {
        return intermediary_flag;
    }

    public void setIntermediary_flag (String intermediary_flag)
    {
        this.intermediary_flag = intermediary_flag;
    }

    public String getAllowedProducts ()
    {
        return allowedProducts;
    }

    public void setAllowedProducts (String allowedProducts)
    {
        this.allowedProducts = allowedProducts;
    }

    /**
     * Returns the slot-1 amount exactly as set. A value written with grouping separators, such as
     * "1,000.50", comes back with them, and new BigDecimal would reject it with a
     * NumberFormatException.
     */
    public String getFx_contract_nbr_amt_1 ()
    {
        return fx_contract_nbr_amt_1;
    }

    public void setFx_contract_nbr_amt_1 (String fx_contract_nbr_amt_1)
    {
        this.fx_contract_nbr_amt_1 = fx_contract_nbr_amt_1;
    }

    public String getPayment_details_to_beneficiary ()
    {
        return payment_details_to_beneficiary;
    }

    public void setPayment_details_to_beneficiary (String payment_details_to_beneficiary)
    {
        this.payment_details_to_beneficiary = payment_details_to_beneficiary;
    }

    public String getFx_contract_nbr_amt_3 ()
    {
        return fx_contract_nbr_amt_3;
    }

    public void setFx_contract_nbr_amt_3 (String fx_contract_nbr_amt_3)
    {
        this.fx_contract_nbr_amt_3 = fx_contract_nbr_amt_3;
    }

    public String getCounterparty_id ()
    {
        return counterparty_id;
    }

    public void setCounterparty_id (String counterparty_id)
    {
        this.counterparty_id = counterparty_id;
    }

    public String getFx_contract_nbr_amt_2 ()
    {
        return fx_contract_nbr_amt_2;
    }

    public void setFx_contract_nbr_amt_2 (String fx_contract_nbr_amt_2)
    {
        this.fx_contract_nbr_amt_2 = fx_contract_nbr_amt_2;
    }

    public String getBene_adv_mailing_name_add_5_no_send ()
    {
        return bene_adv_mailing_name_add_5_no_send;
    }

    public void setBene_adv_mailing_name_add_5_no_send (String bene_adv_mailing_name_add_5_no_send)
    {
        this.bene_adv_mailing_name_add_5_no_send = bene_adv_mailing_name_add_5_no_send;
    }

    public String getPayment_fee_agent_amt ()
    {
        return payment_fee_agent_amt;
    }

    public void setPayment_fee_agent_amt (String payment_fee_agent_amt)
    {
        this.payment_fee_agent_amt = payment_fee_agent_amt;
    }

    /**
     * Returns the stored count text. It is not computed from the three contract slots, so it may
     * disagree with how many of them are filled.
     */
    public String getFx_nbr_contracts ()
    {
        return fx_nbr_contracts;
    }

    public void setFx_nbr_contracts (String fx_nbr_contracts)
    {
        this.fx_nbr_contracts = fx_nbr_contracts;
    }

    public String getFx_total_utilise_cur_code ()
    {
        return fx_total_utilise_cur_code;
    }

    public void setFx_total_utilise_cur_code (String fx_total_utilise_cur_code)
    {
        this.fx_total_utilise_cur_code = fx_total_utilise_cur_code;
    }

    public String getApplicant_act_name ()
    {
        return applicant_act_name;
    }

    public void setApplicant_act_name (String applicant_act_name)
    {
        this.applicant_act_name = applicant_act_name;
    }

    public String getFx_contract_nbr_cur_code_3 ()
    {
        return fx_contract_nbr_cur_code_3;
    }

    public void setFx_contract_nbr_cur_code_3 (String fx_contract_nbr_cur_code_3)
    {
        this.fx_contract_nbr_cur_code_3 = fx_contract_nbr_cur_code_3;
    }

    public String getFx_contract_nbr_cur_code_2 ()
    {
        return fx_contract_nbr_cur_code_2;
    }

    public void setFx_contract_nbr_cur_code_2 (String fx_contract_nbr_cur_code_2)
    {
        this.fx_contract_nbr_cur_code_2 = fx_contract_nbr_cur_code_2;
    }

    public String getRecurring_end_date_unsigned ()
    {
        return recurring_end_date_unsigned;
    }

    public void setRecurring_end_date_unsigned (String recurring_end_date_unsigned)
    {
        this.recurring_end_date_unsigned = recurring_end_date_unsigned;
    }

    public String getCompany_name ()
    {
        return company_name;
    }

    public void setCompany_name (String company_name)
    {
        this.company_name = company_name;
    }

    public String getInstruction_to_bank ()
    {
        return instruction_to_bank;
    }

    public void setInstruction_to_bank (String instruction_to_bank)
    {
        this.instruction_to_bank = instruction_to_bank;
    }
    
    public String getPayment_tax_debit_fees_tax ()
    {
        return payment_tax_debit_fees_tax;
    }

    public void setPayment_tax_debit_fees_tax (String payment_tax_debit_fees_tax)
    {
        this.payment_tax_debit_fees_tax = payment_tax_debit_fees_tax;
    }


    public String getFx_exchange_rate_amt ()
    {
        return fx_exchange_rate_amt;
    }

    public void setFx_exchange_rate_amt (String fx_exchange_rate_amt)
    {
        this.fx_exchange_rate_amt = fx_exchange_rate_amt;
    }

    public String getApplicant_address_line_1 ()
    {
        return applicant_address_line_1;
    }

    public void setApplicant_address_line_1 (String applicant_address_line_1)
    {
        this.applicant_address_line_1 = applicant_address_line_1;
    }

    public String getApplicant_address_line_2 ()
    {
        return applicant_address_line_2;
    }

    public void setApplicant_address_line_2 (String applicant_address_line_2)
    {
        this.applicant_address_line_2 = applicant_address_line_2;
    }

    public String getPre_approved ()
    {
        return pre_approved;
    }

    public void setPre_approved (String pre_approved)
    {
        this.pre_approved = pre_approved;
    }

    public String getBulk_tnx_id ()
    {
        return bulk_tnx_id;
    }

    public void setBulk_tnx_id (String bulk_tnx_id)
    {
        this.bulk_tnx_id = bulk_tnx_id;
    }

    public String getCharge_act_no ()
    {
        return charge_act_no;
    }

    public void setCharge_act_no (String charge_act_no)
    {
        this.charge_act_no = charge_act_no;
    }

    /**
     * Returns ft_amt only. ft_amt_unsigned, fxTnxAmt and tnx_amt are separate fields with their
     * own getters, and none of them is derived from ft_amt here.
     */
    public String getFt_amt ()
    {
        return ft_amt;
    }

    public void setFt_amt (String ft_amt)
    {
        this.ft_amt = ft_amt;
    }

    public String getIntermediary_bank_address_line_2 ()
    {
        return intermediary_bank_address_line_2;
    }

    public void setIntermediary_bank_address_line_2 (String intermediary_bank_address_line_2)
    {
        this.intermediary_bank_address_line_2 = intermediary_bank_address_line_2;
    }

    public String getIntermediary_bank_address_line_1 ()
    {
        return intermediary_bank_address_line_1;
    }

    public void setIntermediary_bank_address_line_1 (String intermediary_bank_address_line_1)
    {
        this.intermediary_bank_address_line_1 = intermediary_bank_address_line_1;
    }

    public String getFx_contract_nbr_cur_code_1 ()
    {
        return fx_contract_nbr_cur_code_1;
    }

    public void setFx_contract_nbr_cur_code_1 (String fx_contract_nbr_cur_code_1)
    {
        this.fx_contract_nbr_cur_code_1 = fx_contract_nbr_cur_code_1;
    }

    public String getBene_adv_postal_code_no_send ()
    {
        return bene_adv_postal_code_no_send;
    }

    public void setBene_adv_postal_code_no_send (String bene_adv_postal_code_no_send)
    {
        this.bene_adv_postal_code_no_send = bene_adv_postal_code_no_send;
    }

    public String getFx_exchange_rate ()
    {
        return fx_exchange_rate;
    }

    public void setFx_exchange_rate (String fx_exchange_rate)
    {
        this.fx_exchange_rate = fx_exchange_rate;
    }

    public String getBene_adv_mailing_name_add_2_no_send ()
    {
        return bene_adv_mailing_name_add_2_no_send;
    }

    public void setBene_adv_mailing_name_add_2_no_send (String bene_adv_mailing_name_add_2_no_send)
    {
        this.bene_adv_mailing_name_add_2_no_send = bene_adv_mailing_name_add_2_no_send;
    }

    public String getBrch_code ()
    {
        return brch_code;
    }

    public void setBrch_code (String brch_code)
    {
        this.brch_code = brch_code;
    }

    public String getFx_tolerance_rate_value ()
    {
        return fx_tolerance_rate_value;
    }

    public void setFx_tolerance_rate_value (String fx_tolerance_rate_value)
    {
        this.fx_tolerance_rate_value = fx_tolerance_rate_value;
    }

    public String getFxTnxAmt ()
    {
        return fxTnxAmt;
    }

    public void setFxTnxAmt (String fxTnxAmt)
    {
        this.fxTnxAmt = fxTnxAmt;
    }

    public String getFxBuyOrSell ()
    {
        return fxBuyOrSell;
    }

    public void setFxBuyOrSell (String fxBuyOrSell)
    {
        this.fxBuyOrSell = fxBuyOrSell;
    }

    public String getDebit_account_for_charges ()
    {
        return debit_account_for_charges;
    }

    public void setDebit_account_for_charges (String debit_account_for_charges)
    {
        this.debit_account_for_charges = debit_account_for_charges;
    }

    public String getCompany_id ()
    {
        return company_id;
    }

    public void setCompany_id (String company_id)
    {
        this.company_id = company_id;
    }

    public String getBeneficiary_dom ()
    {
        return beneficiary_dom;
    }

    public void setBeneficiary_dom (String beneficiary_dom)
    {
        this.beneficiary_dom = beneficiary_dom;
    }

    public String getDisplay_entity_unsigned ()
    {
        return display_entity_unsigned;
    }

    public void setDisplay_entity_unsigned (String display_entity_unsigned)
    {
        this.display_entity_unsigned = display_entity_unsigned;
    }

    public String getBeneficiary_postal_code ()
    {
        return beneficiary_postal_code;
    }

    public void setBeneficiary_postal_code (String beneficiary_postal_code)
    {
        this.beneficiary_postal_code = beneficiary_postal_code;
    }

    public String getRecurring_start_date_unsigned ()
    {
        return recurring_start_date_unsigned;
    }

    public void setRecurring_start_date_unsigned (String recurring_start_date_unsigned)
    {
        this.recurring_start_date_unsigned = recurring_start_date_unsigned;
    }

    public String getPre_approved_beneficiary_status ()
    {
        return pre_approved_beneficiary_status;
    }

    public void setPre_approved_beneficiary_status (String pre_approved_beneficiary_status)
    {
        this.pre_approved_beneficiary_status = pre_approved_beneficiary_status;
    }

    public String getModifiedBeneficiary ()
    {
        return modifiedBeneficiary;
    }

    public void setModifiedBeneficiary (String modifiedBeneficiary)
    {
        this.modifiedBeneficiary = modifiedBeneficiary;
    }

    public String getApplicant_name ()
    {
        return applicant_name;
    }

    public void setApplicant_name (String applicant_name)
    {
        this.applicant_name = applicant_name;
    }

    /**
     * Returns the unmasked token. The **** masking exists only inside toString, so a caller that
     * prints getToken() directly shows the full value.
     */
    public String getToken ()
    {
        return token;
    }

    /**
     * Stores the reference as given. Afterwards toString shows **** for any non-null token, even
     * an empty one, and shows null only when the field is null.
     */
    public void setToken (String token)
    {
        this.token = token;
    }

    public String getOld_ctl_dttm ()
    {
        return old_ctl_dttm;
    }

    public void setOld_ctl_dttm (String old_ctl_dttm)
    {
        this.old_ctl_dttm = old_ctl_dttm;
    }

    public String getBeneficiary_nickname ()
    {
        return beneficiary_nickname;
    }

    public void setBeneficiary_nickname (String beneficiary_nickname)
    {
        this.beneficiary_nickname = beneficiary_nickname;
    }

    public String getFx_rates_type ()
    {
        return fx_rates_type;
    }

    public void setFx_rates_type (String fx_rates_type)
    {
        this.fx_rates_type = fx_rates_type;
    }

    public String getFx_contract_nbr_1 ()
    {
        return fx_contract_nbr_1;
    }

    public void setFx_contract_nbr_1 (String fx_contract_nbr_1)
    {
        this.fx_contract_nbr_1 = fx_contract_nbr_1;
    }

    public String getBeneficiary_account_name1 ()
    {
        return beneficiary_account_name1;
    }

    public void setBeneficiary_account_name1 (String beneficiary_account_name1)
    {
        this.beneficiary_account_name1 = beneficiary_account_name1;
    }

    public String getFx_contract_nbr_2 ()
    {
        return fx_contract_nbr_2;
    }

    public void setFx_contract_nbr_2 (String fx_contract_nbr_2)
    {
        this.fx_contract_nbr_2 = fx_contract_nbr_2;
    }

    public String getTemplate_id ()
    {
        return template_id;
    }

    public void setTemplate_id (String template_id)
    {
        this.template_id = template_id;
    }

    public String getFx_contract_nbr_3 ()
    {
        return fx_contract_nbr_3;
    }

    public void setFx_contract_nbr_3 (String fx_contract_nbr_3)
    {
        this.fx_contract_nbr_3 = fx_contract_nbr_3;
    }

    public String getEntity ()
    {
        return entity;
    }

    public void setEntity (String entity)
    {
        this.entity = entity;
    }

    public String getBene_adv_mailing_name_add_6_no_send ()
    {
        return bene_adv_mailing_name_add_6_no_send;
    }

    public void setBene_adv_mailing_name_add_6_no_send (String bene_adv_mailing_name_add_6_no_send)
    {
        this.bene_adv_mailing_name_add_6_no_send = bene_adv_mailing_name_add_6_no_send;
    }

    public String getFx_tolerance_rate_amt_value ()
    {
        return fx_tolerance_rate_amt_value;
    }

    public void setFx_tolerance_rate_amt_value (String fx_tolerance_rate_amt_value)
    {
        this.fx_tolerance_rate_amt_value = fx_tolerance_rate_amt_value;
    }

    public String getBeneficiary_address ()
    {
        return beneficiary_address;
    }

    public void setBeneficiary_address (String beneficiary_address)
    {
        this.beneficiary_address = beneficiary_address;
    }

    public String getCpty_bank_address_line_2 ()
    {
        return cpty_bank_address_line_2;
    }

    public void setCpty_bank_address_line_2 (String cpty_bank_address_line_2)
    {
        this.cpty_bank_address_line_2 = cpty_bank_address_line_2;
    }

    /**
     * A plain pass-through. tnx_id, bulk_tnx_id, ref_id, bulk_ref_id, cust_ref_id and template_id
     * are separate identifiers, and none is derived from another.
     */
    public String getTnx_id ()
    {
        return tnx_id;
    }

    public void setTnx_id (String tnx_id)
    {
        this.tnx_id = tnx_id;
    }

    public String getApplicant_act_nickname ()
    {
        return applicant_act_nickname;
    }

    public void setApplicant_act_nickname (String applicant_act_nickname)
    {
        this.applicant_act_nickname = applicant_act_nickname;
    }

    public String getPayment_fee_debit_amt ()
    {
        return payment_fee_debit_amt;
    }

    public void setPayment_fee_debit_amt (String payment_fee_debit_amt)
    {
        this.payment_fee_debit_amt = payment_fee_debit_amt;
    }

    public String getBeneficiary_account ()
    {
        return beneficiary_account;
    }

    public void setBeneficiary_account (String beneficiary_account)
    {
        this.beneficiary_account = beneficiary_account;
    }

    public String getIntermediary_bank_country ()
    {
        return intermediary_bank_country;
    }

    public void setIntermediary_bank_country (String intermediary_bank_country)
    {
        this.intermediary_bank_country = intermediary_bank_country;
    }

    public String getTnx_amt ()
    {
        return tnx_amt;
    }

    public void setTnx_amt (String tnx_amt)
    {
        this.tnx_amt = tnx_amt;
    }

    public String getBulk_template_id ()
    {
        return bulk_template_id;
    }

    public void setBulk_template_id (String bulk_template_id)
    {
        this.bulk_template_id = bulk_template_id;
    }

    public String getBeneficiary_mode ()
    {
        return beneficiary_mode;
    }

    public void setBeneficiary_mode (String beneficiary_mode)
    {
        this.beneficiary_mode = beneficiary_mode;
    }

    public String getPayment_fee_cur_code ()
    {
        return payment_fee_cur_code;
    }

    public void setPayment_fee_cur_code (String payment_fee_cur_code)
    {
        this.payment_fee_cur_code = payment_fee_cur_code;
    }

    public String getApplicant_dom ()
    {
        return applicant_dom;
    }

    public void setApplicant_dom (String applicant_dom)
    {
        this.applicant_dom = applicant_dom;
    }

    public String getCpty_bank_address_line_1 ()
    {
        return cpty_bank_address_line_1;
    }

    public void setCpty_bank_address_line_1 (String cpty_bank_address_line_1)
    {
        this.cpty_bank_address_line_1 = cpty_bank_address_line_1;
    }

    public String getAllow_both_fields ()
    {
        return allow_both_fields;
    }

    public void setAllow_both_fields (String allow_both_fields)
    {
        this.allow_both_fields = allow_both_fields;
    }

    /**
     * Returns the stored password unmasked. Only toString replaces it with ****.
     */
    public String getReauth_password ()
    {
        return reauth_password;
    }

    /**
     * Overwrites the previous value. Setting null makes toString print reauth_password = null
     * instead of ****.
     */
    public void setReauth_password (String reauth_password)
    {
        this.reauth_password = reauth_password;
    }

    public String getBeneficiary_bank_swift_bic_code ()
    {
        return beneficiary_bank_swift_bic_code;
    }

    public void setBeneficiary_bank_swift_bic_code (String beneficiary_bank_swift_bic_code)
    {
        this.beneficiary_bank_swift_bic_code = beneficiary_bank_swift_bic_code;
    }

    public String getCharge_act_name ()
    {
        return charge_act_name;
    }

    public void setCharge_act_name (String charge_act_name)
    {
        this.charge_act_name = charge_act_name;
    }

    public String getBeneficiary_name ()
    {
        return beneficiary_name;
    }

    public void setBeneficiary_name (String beneficiary_name)
    {
        this.beneficiary_name = beneficiary_name;
    }

    public String getApplicant_act_cur_code ()
    {
        return applicant_act_cur_code;
    }

    public void setApplicant_act_cur_code (String applicant_act_cur_code)
    {
        this.applicant_act_cur_code = applicant_act_cur_code;
    }

    public String getPayment_fee_amt ()
    {
        return payment_fee_amt;
    }

    public void setPayment_fee_amt (String payment_fee_amt)
    {
        this.payment_fee_amt = payment_fee_amt;
    }

    public String getApplicant_act_pab ()
    {
        return applicant_act_pab;
    }

    public void setApplicant_act_pab (String applicant_act_pab)
    {
        this.applicant_act_pab = applicant_act_pab;
    }

    public String getApplicant_act_name1 ()
    {
        return applicant_act_name1;
    }

    public void setApplicant_act_name1 (String applicant_act_name1)
    {
        this.applicant_act_name1 = applicant_act_name1;
    }

    public String getOld_inp_dttm ()
    {
        return old_inp_dttm;
    }

    public void setOld_inp_dttm (String old_inp_dttm)
    {
        this.old_inp_dttm = old_inp_dttm;
    }

    public String getSwiftBicCodeRegexValue ()
    {
        return swiftBicCodeRegexValue;
    }

    public void setSwiftBicCodeRegexValue (String swiftBicCodeRegexValue)
    {
        this.swiftBicCodeRegexValue = swiftBicCodeRegexValue;
    }

    public String getFx_exchange_rate_cur_code ()
    {
        return fx_exchange_rate_cur_code;
    }

    public void setFx_exchange_rate_cur_code (String fx_exchange_rate_cur_code)
    {
        this.fx_exchange_rate_cur_code = fx_exchange_rate_cur_code;
    }

    public String getBeneficiary_country ()
    {
        return beneficiary_country;
    }

    public void setBeneficiary_country (String beneficiary_country)
    {
        this.beneficiary_country = beneficiary_country;
    }

    public String getPre_approved_status ()
    {
        return pre_approved_status;
    }

    public void setPre_approved_status (String pre_approved_status)
    {
        this.pre_approved_status = pre_approved_status;
    }

    public String getFx_rates_type_temp ()
    {
        return fx_rates_type_temp;
    }

    public void setFx_rates_type_temp (String fx_rates_type_temp)
    {
        this.fx_rates_type_temp = fx_rates_type_temp;
    }

    public String getApplicant_act_no ()
    {
        return applicant_act_no;
    }

    public void setApplicant_act_no (String applicant_act_no)
    {
        this.applicant_act_no = applicant_act_no;
    }

    public String getBeneficiary_city ()
    {
        return beneficiary_city;
    }

    public void setBeneficiary_city (String beneficiary_city)
    {
        this.beneficiary_city = beneficiary_city;
    }

    public String getIss_date_unsigned ()
    {
        return iss_date_unsigned;
    }

    public void setIss_date_unsigned (String iss_date_unsigned)
    {
        this.iss_date_unsigned = iss_date_unsigned;
    }

    public String getCharge_option ()
    {
        return charge_option;
    }

    public void setCharge_option (String charge_option)
    {
        this.charge_option = charge_option;
    }

    public String getFt_amt_unsigned ()
    {
        return ft_amt_unsigned;
    }

    public void setFt_amt_unsigned (String ft_amt_unsigned)
    {
        this.ft_amt_unsigned = ft_amt_unsigned;
    }

    public String getBene_adv_mailing_name_add_3_no_send ()
    {
        return bene_adv_mailing_name_add_3_no_send;
    }

    public void setBene_adv_mailing_name_add_3_no_send (String bene_adv_mailing_name_add_3_no_send)
    {
        this.bene_adv_mailing_name_add_3_no_send = bene_adv_mailing_name_add_3_no_send;
    }

    public String getFt_cur_code_unsigned ()
    {
        return ft_cur_code_unsigned;
    }

    public void setFt_cur_code_unsigned (String ft_cur_code_unsigned)
    {
        this.ft_cur_code_unsigned = ft_cur_code_unsigned;
    }

    public String getFx_master_currency ()
    {
        return fx_master_currency;
    }

    public void setFx_master_currency (String fx_master_currency)
    {
        this.fx_master_currency = fx_master_currency;
    }

    public String getBene_adv_beneficiary_id_no_send ()
    {
        return bene_adv_beneficiary_id_no_send;
    }

    public void setBene_adv_beneficiary_id_no_send (String bene_adv_beneficiary_id_no_send)
    {
        this.bene_adv_beneficiary_id_no_send = bene_adv_beneficiary_id_no_send;
    }

    public String getTnx_cur_code ()
    {
        return tnx_cur_code;
    }

    public void setTnx_cur_code (String tnx_cur_code)
    {
        this.tnx_cur_code = tnx_cur_code;
    }

    public String getRecurring_on ()
    {
        return recurring_on;
    }

    public void setRecurring_on (String recurring_on)
    {
        this.recurring_on = recurring_on;
    }

    /**
     * Returns stored text. To use it as a pattern, a caller must compile it, and Pattern.compile
     * throws PatternSyntaxException on malformed text and NullPointerException on null.
     */
    public String getRegexValue ()
    {
        return regexValue;
    }

    public void setRegexValue (String regexValue)
    {
        this.regexValue = regexValue;
    }

    public String getFx_total_utilise_amt ()
    {
        return fx_total_utilise_amt;
    }

    public void setFx_total_utilise_amt (String fx_total_utilise_amt)
    {
        this.fx_total_utilise_amt = fx_total_utilise_amt;
    }

    public String getClientSideEncryption ()
    {
        return clientSideEncryption;
    }

    public void setClientSideEncryption (String clientSideEncryption)
    {
        this.clientSideEncryption = clientSideEncryption;
    }

    public String getApplicant_act_description ()
    {
        return applicant_act_description;
    }

    public void setApplicant_act_description (String applicant_act_description)
    {
        this.applicant_act_description = applicant_act_description;
    }

    public String getFree_format_text ()
    {
        return free_format_text;
    }

    public void setFree_format_text (String free_format_text)
    {
        this.free_format_text = free_format_text;
    }

    public String getIssuing_bank_abbv_name ()
    {
        return issuing_bank_abbv_name;
    }

    public void setIssuing_bank_abbv_name (String issuing_bank_abbv_name)
    {
        this.issuing_bank_abbv_name = issuing_bank_abbv_name;
    }

    public String getIntermediary_bank_swift_bic_code ()
    {
        return intermediary_bank_swift_bic_code;
    }

    public void setIntermediary_bank_swift_bic_code (String intermediary_bank_swift_bic_code)
    {
        this.intermediary_bank_swift_bic_code = intermediary_bank_swift_bic_code;
    }

    public String getBulk_ref_id ()
    {
        return bulk_ref_id;
    }

    public void setBulk_ref_id (String bulk_ref_id)
    {
        this.bulk_ref_id = bulk_ref_id;
    }

    public String getNotify_beneficiary_email ()
    {
        return notify_beneficiary_email;
    }

    public void setNotify_beneficiary_email (String notify_beneficiary_email)
    {
        this.notify_beneficiary_email = notify_beneficiary_email;
    }

    public String getCharge_act_cur_code ()
    {
        return charge_act_cur_code;
    }

    public void setCharge_act_cur_code (String charge_act_cur_code)
    {
        this.charge_act_cur_code = charge_act_cur_code;
    }

    /**
     * Returns iss_date, not iss_date_unsigned. If only the unsigned twin was set, this returns
     * null.
     */
    public String getIss_date ()
    {
        return iss_date;
    }

    public void setIss_date (String iss_date)
    {
        this.iss_date = iss_date;
    }

    public String getBene_adv_ivr_no_send ()
    {
        return bene_adv_ivr_no_send;
    }

    public void setBene_adv_ivr_no_send (String bene_adv_ivr_no_send)
    {
        this.bene_adv_ivr_no_send = bene_adv_ivr_no_send;
    }

    public String getFx_tolerance_rate_amt ()
    {
        return fx_tolerance_rate_amt;
    }

    public void setFx_tolerance_rate_amt (String fx_tolerance_rate_amt)
    {
        this.fx_tolerance_rate_amt = fx_tolerance_rate_amt;
    }

    public String getBene_adv_email_no_send1 ()
    {
        return bene_adv_email_no_send1;
    }

    public void setBene_adv_email_no_send1 (String bene_adv_email_no_send1)
    {
        this.bene_adv_email_no_send1 = bene_adv_email_no_send1;
    }

    public String getCust_ref_id ()
    {
        return cust_ref_id;
    }

    public void setCust_ref_id (String cust_ref_id)
    {
        this.cust_ref_id = cust_ref_id;
    }

    public String getBene_adv_country_no_send ()
    {
        return bene_adv_country_no_send;
    }

    public void setBene_adv_country_no_send (String bene_adv_country_no_send)
    {
        this.bene_adv_country_no_send = bene_adv_country_no_send;
    }

    public String getOption_for_tnx ()
    {
        return option_for_tnx;
    }

    public void setOption_for_tnx (String option_for_tnx)
    {
        this.option_for_tnx = option_for_tnx;
    }

    public String getFt_cur_code ()
    {
        return ft_cur_code;
    }

    public void setFt_cur_code (String ft_cur_code)
    {
        this.ft_cur_code = ft_cur_code;
    }

    public String getBene_adv_email_no_send ()
    {
        return bene_adv_email_no_send;
    }

    public void setBene_adv_email_no_send (String bene_adv_email_no_send)
    {
        this.bene_adv_email_no_send = bene_adv_email_no_send;
    }

    public String getCpty_bank_country ()
    {
        return cpty_bank_country;
    }

    public void setCpty_bank_country (String cpty_bank_country)
    {
        this.cpty_bank_country = cpty_bank_country;
    }

    public String getNotify_beneficiary_choice ()
    {
        return notify_beneficiary_choice;
    }

    public void setNotify_beneficiary_choice (String notify_beneficiary_choice)
    {
        this.notify_beneficiary_choice = notify_beneficiary_choice;
    }

    public String getRecurring_flag ()
    {
        return recurring_flag;
    }

    public void setRecurring_flag (String recurring_flag)
    {
        this.recurring_flag = recurring_flag;
    }

    public String getRecurring_start_date ()
    {
        return recurring_start_date;
    }

    public void setRecurring_start_date (String recurring_start_date)
    {
        this.recurring_start_date = recurring_start_date;
    }

    public String getBranch_address_flag ()
    {
        return branch_address_flag;
    }

    public void setBranch_address_flag (String branch_address_flag)
    {
        this.branch_address_flag = branch_address_flag;
    }

    public String getBene_adv_phone_no_send ()
    {
        return bene_adv_phone_no_send;
    }

    public void setBene_adv_phone_no_send (String bene_adv_phone_no_send)
    {
        this.bene_adv_phone_no_send = bene_adv_phone_no_send;
    }

    /**
     * Returns appl_date only. appl_date_hidden is read through getAppl_date_hidden, and the two
     * are never reconciled here.
     */
    public String getAppl_date ()
    {
        return appl_date;
    }

    public void setAppl_date (String appl_date)
    {
        this.appl_date = appl_date;
    }

    public String getBene_adv_fax_no_send ()
    {
        return bene_adv_fax_no_send;
    }

    public void setBene_adv_fax_no_send (String bene_adv_fax_no_send)
    {
        this.bene_adv_fax_no_send = bene_adv_fax_no_send;
    }

    public String getIssuing_bank_iso_code ()
    {
        return issuing_bank_iso_code;
    }

    public void setIssuing_bank_iso_code (String issuing_bank_iso_code)
    {
        this.issuing_bank_iso_code = issuing_bank_iso_code;
    }

    public String getAppl_date_hidden ()
    {
        return appl_date_hidden;
    }

    public void setAppl_date_hidden (String appl_date_hidden)
    {
        this.appl_date_hidden = appl_date_hidden;
    }

    public String getBase_cur_code ()
    {
        return base_cur_code;
    }

    public void setBase_cur_code (String base_cur_code)
    {
        this.base_cur_code = base_cur_code;
    }

    public String getBene_adv_mailing_name_add_4_no_send ()
    {
        return bene_adv_mailing_name_add_4_no_send;
    }

    public void setBene_adv_mailing_name_add_4_no_send (String bene_adv_mailing_name_add_4_no_send)
    {
        this.bene_adv_mailing_name_add_4_no_send = bene_adv_mailing_name_add_4_no_send;
    }

    public String getBeneficiary_act_nickname ()
    {
        return beneficiary_act_nickname;
    }

    public void setBeneficiary_act_nickname (String beneficiary_act_nickname)
    {
        this.beneficiary_act_nickname = beneficiary_act_nickname;
    }

    public String getIssuing_bank_name ()
    {
        return issuing_bank_name;
    }

    public void setIssuing_bank_name (String issuing_bank_name)
    {
        this.issuing_bank_name = issuing_bank_name;
    }

    public String getSub_product_code_unsigned ()
    {
        return sub_product_code_unsigned;
    }

    public void setSub_product_code_unsigned (String sub_product_code_unsigned)
    {
        this.sub_product_code_unsigned = sub_product_code_unsigned;
    }

    public String getProduct_type ()
    {
        return product_type;
    }

    public void setProduct_type (String product_type)
    {
        this.product_type = product_type;
    }

    public String getFx_tolerance_rate ()
    {
        return fx_tolerance_rate;
    }

    public void setFx_tolerance_rate (String fx_tolerance_rate)
    {
        this.fx_tolerance_rate = fx_tolerance_rate;
    }

    public String getBeneficiary_bank_branch_dom ()
    {
        return beneficiary_bank_branch_dom;
    }

    public void setBeneficiary_bank_branch_dom (String beneficiary_bank_branch_dom)
    {
        this.beneficiary_bank_branch_dom = beneficiary_bank_branch_dom;
    }

    public String getApplicant_reference ()
    {
        return applicant_reference;
    }

    public void setApplicant_reference (String applicant_reference)
    {
        this.applicant_reference = applicant_reference;
    }

    /**
     * Last accessor pair. A field added after it needs its own getter, its own setter and a
     * segment in toString, or it will be missing from the string form.
     */
    public String getCpty_bank_dom ()
    {
        return cpty_bank_dom;
    }

    public void setCpty_bank_dom (String cpty_bank_dom)
    {
        this.cpty_bank_dom = cpty_bank_dom;
    }

    /**
     * Builds one string with a "ClassPojo [" prefix rather than the class name, lists each field
     * as name = value in declaration order, and closes with "]". Null fields print as null through
     * string concatenation. Only token and reauth_password pass through a ternary. For example,
     * token "abc" gives token = ****, while a null token gives token = null, because the ternary's
     * null branch is concatenated as the text null.
     */
    @Override
    public String toString()
    {
        // The two ternaries need their parentheses because + binds tighter than ?: and ==. Without
        // them, Java would compare the whole string built so far with null. That comparison is
        // never true, so the result would restart at **** and lose every earlier segment.
        return "ClassPojo [ref_id = "+ref_id+", recurring_number_transfers = "+recurring_number_transfers+", reauth_perform = "+reauth_perform+", payment_tax_debit_fees = "+payment_tax_debit_fees+", cpty_bank_name = "+cpty_bank_name+", intermediary_bank_name = "+intermediary_bank_name+", recurring_payment_enabled = "+recurring_payment_enabled+", todo_list_id = "+todo_list_id+", bene_adv_mailing_name_add_1_no_send = "+bene_adv_mailing_name_add_1_no_send+", ft_type = "+ft_type+", fx_tolerance_rate_cur_code = "+fx_tolerance_rate_cur_code+", recurring_frequency = "+recurring_frequency+", notify_beneficiary = "+notify_beneficiary+",product_code = "+product_code+", sub_product_code = "+sub_product_code+", swiftregexValue = "+swiftregexValue+", cpty_bank_swift_bic_code = "+cpty_bank_swift_bic_code+", beneficiary_bank_branch_address_line_1 = "+beneficiary_bank_branch_address_line_1+", intermediary_bank_dom = "+intermediary_bank_dom+", request_date_unsigned = "+request_date_unsigned+", beneficiary_bank_branch_address_line_2 = "+beneficiary_bank_branch_address_line_2+", intermediary_flag = "+intermediary_flag+", allowedProducts = "+allowedProducts+", fx_contract_nbr_amt_1 = "+fx_contract_nbr_amt_1+", payment_details_to_beneficiary = "+payment_details_to_beneficiary+", fx_contract_nbr_amt_3 = "+fx_contract_nbr_amt_3+", counterparty_id = "+counterparty_id+", fx_contract_nbr_amt_2 = "+fx_contract_nbr_amt_2+", bene_adv_mailing_name_add_5_no_send = "+bene_adv_mailing_name_add_5_no_send+", payment_fee_agent_amt = "+payment_fee_agent_amt+", fx_nbr_contracts = "+fx_nbr_contracts+", fx_total_utilise_cur_code = "+fx_total_utilise_cur_code+", applicant_act_name = "+applicant_act_name+", fx_contract_nbr_cur_code_3 = "+fx_contract_nbr_cur_code_3+", fx_contract_nbr_cur_code_2 = "+fx_contract_nbr_cur_code_2+", recurring_end_date_unsigned = "+recurring_end_date_unsigned+", company_name = "+company_name+", instruction_to_bank = "+instruction_to_bank+", payment_tax_debit_fees_tax = "+payment_tax_debit_fees_tax+", fx_exchange_rate_amt = "+fx_exchange_rate_amt+", applicant_address_line_1 = "+applicant_address_line_1+", applicant_address_line_2 = "+applicant_address_line_2+", pre_approved = "+pre_approved+", bulk_tnx_id = "+bulk_tnx_id+", charge_act_no = "+charge_act_no+", ft_amt = "+ft_amt+", intermediary_bank_address_line_2 = "+intermediary_bank_address_line_2+", intermediary_bank_address_line_1 = "+intermediary_bank_address_line_1+", fx_contract_nbr_cur_code_1 = "+fx_contract_nbr_cur_code_1+", bene_adv_postal_code_no_send = "+bene_adv_postal_code_no_send+", fx_exchange_rate = "+fx_exchange_rate+", bene_adv_mailing_name_add_2_no_send = "+bene_adv_mailing_name_add_2_no_send+", brch_code = "+brch_code+", fx_tolerance_rate_value = "+fx_tolerance_rate_value+", fxTnxAmt = "+fxTnxAmt+", fxBuyOrSell = "+fxBuyOrSell+", debit_account_for_charges = "+debit_account_for_charges+", company_id = "+company_id+", beneficiary_dom = "+beneficiary_dom+", display_entity_unsigned = "+display_entity_unsigned+", beneficiary_postal_code = "+beneficiary_postal_code+", recurring_start_date_unsigned = "+recurring_start_date_unsigned+", pre_approved_beneficiary_status = "+pre_approved_beneficiary_status+", modifiedBeneficiary = "+modifiedBeneficiary+", applicant_name = "+applicant_name+", token = "+(token == null ? null : "****")+", old_ctl_dttm = "+old_ctl_dttm+", beneficiary_nickname = "+beneficiary_nickname+", fx_rates_type = "+fx_rates_type+", fx_contract_nbr_1 = "+fx_contract_nbr_1+", beneficiary_account_name1 = "+beneficiary_account_name1+", fx_contract_nbr_2 = "+fx_contract_nbr_2+", template_id = "+template_id+", fx_contract_nbr_3 = "+fx_contract_nbr_3+", entity = "+entity+", bene_adv_mailing_name_add_6_no_send = "+bene_adv_mailing_name_add_6_no_send+", fx_tolerance_rate_amt_value = "+fx_tolerance_rate_amt_value+", beneficiary_address = "+beneficiary_address+", cpty_bank_address_line_2 = "+cpty_bank_address_line_2+", tnx_id = "+tnx_id+", applicant_act_nickname = "+applicant_act_nickname+", payment_fee_debit_amt = "+payment_fee_debit_amt+", beneficiary_account = "+beneficiary_account+", intermediary_bank_country = "+intermediary_bank_country+", tnx_amt = "+tnx_amt+", bulk_template_id = "+bulk_template_id+", beneficiary_mode = "+beneficiary_mode+", payment_fee_cur_code = "+payment_fee_cur_code+", applicant_dom = "+applicant_dom+", cpty_bank_address_line_1 = "+cpty_bank_address_line_1+", allow_both_fields = "+allow_both_fields+", reauth_password = "+(reauth_password == null ? null : "****")+", beneficiary_bank_swift_bic_code = "+beneficiary_bank_swift_bic_code+", charge_act_name = "+charge_act_name+", beneficiary_name = "+beneficiary_name+", applicant_act_cur_code = "+applicant_act_cur_code+", payment_fee_amt = "+payment_fee_amt+", applicant_act_pab = "+applicant_act_pab+", applicant_act_name1 = "+applicant_act_name1+", old_inp_dttm = "+old_inp_dttm+", swiftBicCodeRegexValue = "+swiftBicCodeRegexValue+", fx_exchange_rate_cur_code = "+fx_exchange_rate_cur_code+", beneficiary_country = "+beneficiary_country+", pre_approved_status = "+pre_approved_status+", fx_rates_type_temp = "+fx_rates_type_temp+", applicant_act_no = "+applicant_act_no+", beneficiary_city = "+beneficiary_city+", iss_date_unsigned = "+iss_date_unsigned+", charge_option = "+charge_option+", ft_amt_unsigned = "+ft_amt_unsigned+", bene_adv_mailing_name_add_3_no_send = "+bene_adv_mailing_name_add_3_no_send+", ft_cur_code_unsigned = "+ft_cur_code_unsigned+", fx_master_currency = "+fx_master_currency+", bene_adv_beneficiary_id_no_send = "+bene_adv_beneficiary_id_no_send+", tnx_cur_code = "+tnx_cur_code+", recurring_on = "+recurring_on+", regexValue = "+regexValue+", fx_total_utilise_amt = "+fx_total_utilise_amt+", clientSideEncryption = "+clientSideEncryption+", applicant_act_description = "+applicant_act_description+", free_format_text = "+free_format_text+", issuing_bank_abbv_name = "+issuing_bank_abbv_name+", intermediary_bank_swift_bic_code = "+intermediary_bank_swift_bic_code+", bulk_ref_id = "+bulk_ref_id+", notify_beneficiary_email = "+notify_beneficiary_email+", charge_act_cur_code = "+charge_act_cur_code+", iss_date = "+iss_date+", bene_adv_ivr_no_send = "+bene_adv_ivr_no_send+", fx_tolerance_rate_amt = "+fx_tolerance_rate_amt+", bene_adv_email_no_send1 = "+bene_adv_email_no_send1+", cust_ref_id = "+cust_ref_id+", bene_adv_country_no_send = "+bene_adv_country_no_send+", option_for_tnx = "+option_for_tnx+", ft_cur_code = "+ft_cur_code+", bene_adv_email_no_send = "+bene_adv_email_no_send+", cpty_bank_country = "+cpty_bank_country+", notify_beneficiary_choice = "+notify_beneficiary_choice+", recurring_flag = "+recurring_flag+", recurring_start_date = "+recurring_start_date+", branch_address_flag = "+branch_address_flag+", bene_adv_phone_no_send = "+bene_adv_phone_no_send+", appl_date = "+appl_date+", bene_adv_fax_no_send = "+bene_adv_fax_no_send+", issuing_bank_iso_code = "+issuing_bank_iso_code+", appl_date_hidden = "+appl_date_hidden+", base_cur_code = "+base_cur_code+", bene_adv_mailing_name_add_4_no_send = "+bene_adv_mailing_name_add_4_no_send+", beneficiary_act_nickname = "+beneficiary_act_nickname+", issuing_bank_name = "+issuing_bank_name+", sub_product_code_unsigned = "+sub_product_code_unsigned+", product_type = "+product_type+", fx_tolerance_rate = "+fx_tolerance_rate+", beneficiary_bank_branch_dom = "+beneficiary_bank_branch_dom+", applicant_reference = "+applicant_reference+", cpty_bank_dom = "+cpty_bank_dom+"]";
    }
}
