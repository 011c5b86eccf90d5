/*
 * Holds the inputs of one submit request as a flat set of String properties, each reached through
 * a plain getter and setter that performs no validation, conversion or defaulting, so every
 * property stays null until its setter is called. Values that look like amounts, rates, dates,
 * codes and flags are all kept as text exactly as supplied, and any parsing or checking is left to
 * the code that reads them. No setter touches another field, and no call order is required. The
 * only behaviour beyond storage is toString, which renders every field while hiding the values of
 * reauth_password and token.
 */
package com.peltedex.openapi.model.termdeposit;

/**
 * No constructor is declared, so the compiler's public no-argument constructor is the only way to
 * create an instance, and it leaves every field null. Neither equals nor hashCode is overridden,
 * so two instances with identical contents are still unequal and hash differently, which matters
 * if they are used in sets or as map keys.
 */
public class TermDepositSubmitRequest {

    /**
     * Returns the stored text as it was set, or null if setRef_id was never called; neither this
     * getter nor any other in the class trims or defaults its value.
     */
    public String getRef_id() {
        return ref_id;
    }

    /**
     * Like every setter here, this overwrites the previous value unconditionally: passing null
     * clears the field, and calling it twice keeps only the last value.
     */
    public void setRef_id(String ref_id) {
        this.ref_id = ref_id;
    }

    public String getCurrency_res() {
        return currency_res;
    }

    public void setCurrency_res(String currency_res) {
        this.currency_res = currency_res;
    }

    public String getTnx_id() {
        return tnx_id;
    }

    public void setTnx_id(String tnx_id) {
        this.tnx_id = tnx_id;
    }

    public String getApplicant_act_nickname() {
        return applicant_act_nickname;
    }

    public void setApplicant_act_nickname(String applicant_act_nickname) {
        this.applicant_act_nickname = applicant_act_nickname;
    }

    public String getReauth_perform() {
        return reauth_perform;
    }

    public void setReauth_perform(String reauth_perform) {
        this.reauth_perform = reauth_perform;
    }

    public String getTnx_type_code() {
        return tnx_type_code;
    }

    public void setTnx_type_code(String tnx_type_code) {
        this.tnx_type_code = tnx_type_code;
    }

    /**
     * The value comes back as the raw text it was stored with, so a caller that computes with it
     * must parse it and handle null or non-numeric text itself, since nothing here rejects either;
     * for example "1,000.50" is returned unchanged, comma included.
     */
    public String getTnx_amt() {
        return tnx_amt;
    }

    public void setTnx_amt(String tnx_amt) {
        this.tnx_amt = tnx_amt;
    }

    public String getPlacement_account_enabled() {
        return placement_account_enabled;
    }

    public void setPlacement_account_enabled(String placement_account_enabled) {
        this.placement_account_enabled = placement_account_enabled;
    }

    public String getApplicant_dom() {
        return applicant_dom;
    }

    public void setApplicant_dom(String applicant_dom) {
        this.applicant_dom = applicant_dom;
    }

    public String getTd_cur_code() {
        return td_cur_code;
    }

    public void setTd_cur_code(String td_cur_code) {
        this.td_cur_code = td_cur_code;
    }

    /**
     * Returns the real stored value, because the masking happens only inside toString; code that
     * logs this getter's result directly prints the value itself.
     */
    public String getReauth_password() {
        return reauth_password;
    }

    /**
     * The value is kept exactly as given; toString prints **** for it whenever it is non-null, so
     * log text shows whether it is present but not its content.
     */
    public void setReauth_password(String reauth_password) {
        this.reauth_password = reauth_password;
    }

    public String getTodo_list_id() {
        return todo_list_id;
    }

    public void setTodo_list_id(String todo_list_id) {
        this.todo_list_id = todo_list_id;
    }

    public String getApplicant_act_cur_code() {
        return applicant_act_cur_code;
    }

    public void setApplicant_act_cur_code(String applicant_act_cur_code) {
        this.applicant_act_cur_code = applicant_act_cur_code;
    }

    /**
     * The field name starts with a capital letter while the getter does not; a tool that names
     * properties by JavaBeans getter rules sees pledgeBranchCode, whereas toString labels it
     * PledgeBranchCode, so the two spellings differ only in their first letter.
     */
    public String getPledgeBranchCode() {
        return PledgeBranchCode;
    }

    public void setPledgeBranchCode(String pledgeBranchCode) {
        // This assignment can omit the this. prefix because the parameter pledgeBranchCode and the
        // field PledgeBranchCode differ only in case, and Java treats them as distinct names;
        // renaming the parameter to match the field exactly would turn this line into a
        // self-assignment and the field would stay null. The same holds for the setter of every
        // capitalised field in this class.
        PledgeBranchCode = pledgeBranchCode;
    }

    public String getSgdXchgRate() {
        return SgdXchgRate;
    }

    public void setSgdXchgRate(String sgdXchgRate) {
        SgdXchgRate = sgdXchgRate;
    }

    /**
     * The _unsigned properties (this one, display_entity_unsigned, td_amt_unsigned,
     * td_cur_code_unsigned and sub_product_code_unsigned) are separate fields from their
     * unsuffixed namesakes; setting one never updates the other, so code that needs them to agree
     * must set both.
     */
    public String getValue_date_unsigned() {
        return value_date_unsigned;
    }

    public void setValue_date_unsigned(String value_date_unsigned) {
        this.value_date_unsigned = value_date_unsigned;
    }

    public String getFx_tolerance_rate_cur_code() {
        return fx_tolerance_rate_cur_code;
    }

    public void setFx_tolerance_rate_cur_code(String fx_tolerance_rate_cur_code) {
        this.fx_tolerance_rate_cur_code = fx_tolerance_rate_cur_code;
    }

    /**
     * applicant_act_name1 and applicant_act_name are two independent fields; nothing here copies
     * one into the other or compares them.
     */
    public String getApplicant_act_name1() {
        return applicant_act_name1;
    }

    public void setApplicant_act_name1(String applicant_act_name1) {
        this.applicant_act_name1 = applicant_act_name1;
    }

    public String getSub_product_code() {
        return sub_product_code;
    }

    public void setSub_product_code(String sub_product_code) {
        this.sub_product_code = sub_product_code;
    }

    public String getOld_inp_dttm() {
        return old_inp_dttm;
    }

    public void setOld_inp_dttm(String old_inp_dttm) {
        this.old_inp_dttm = old_inp_dttm;
    }

    public String getCredit_act_description() {
        return credit_act_description;
    }

    public void setCredit_act_description(String credit_act_description) {
        this.credit_act_description = credit_act_description;
    }

    /**
     * The fx_contract_nbr values sit in numbered slots 1 to 3, each with a number, an amount and a
     * currency code, all plain fields. Nothing ties slot 1's amount to slot 1's currency, and
     * nothing relates fx_nbr_contracts to which slots are filled. A fourth slot would need new
     * fields, accessors and toString entries.
     */
    public String getFx_contract_nbr_amt_1() {
        return fx_contract_nbr_amt_1;
    }

    public void setFx_contract_nbr_amt_1(String fx_contract_nbr_amt_1) {
        this.fx_contract_nbr_amt_1 = fx_contract_nbr_amt_1;
    }

    public String getCtrRate() {
        return CtrRate;
    }

    public void setCtrRate(String ctrRate) {
        CtrRate = ctrRate;
    }

    public String getFx_contract_nbr_amt_3() {
        return fx_contract_nbr_amt_3;
    }

    public void setFx_contract_nbr_amt_3(String fx_contract_nbr_amt_3) {
        this.fx_contract_nbr_amt_3 = fx_contract_nbr_amt_3;
    }

    public String getFx_exchange_rate_cur_code() {
        return fx_exchange_rate_cur_code;
    }

    public void setFx_exchange_rate_cur_code(String fx_exchange_rate_cur_code) {
        this.fx_exchange_rate_cur_code = fx_exchange_rate_cur_code;
    }

    public String getFx_contract_nbr_amt_2() {
        return fx_contract_nbr_amt_2;
    }

    public void setFx_contract_nbr_amt_2(String fx_contract_nbr_amt_2) {
        this.fx_contract_nbr_amt_2 = fx_contract_nbr_amt_2;
    }

    /**
     * Held apart from fx_rates_type; the class never copies a value from one field to the other.
     */
    public String getFx_rates_type_temp() {
        return fx_rates_type_temp;
    }

    public void setFx_rates_type_temp(String fx_rates_type_temp) {
        this.fx_rates_type_temp = fx_rates_type_temp;
    }

    public String getApplicant_act_no() {
        return applicant_act_no;
    }

    public void setApplicant_act_no(String applicant_act_no) {
        this.applicant_act_no = applicant_act_no;
    }

    public String getService_enabled() {
        return service_enabled;
    }

    public void setService_enabled(String service_enabled) {
        this.service_enabled = service_enabled;
    }

    public String getBank_value_date() {
        return bank_value_date;
    }

    public void setBank_value_date(String bank_value_date) {
        this.bank_value_date = bank_value_date;
    }

    /**
     * Like every field, this is text, so code that treats it as a number, such as "2", must parse
     * it first and decide what to do with null or non-numeric input.
     */
    public String getFx_nbr_contracts() {
        return fx_nbr_contracts;
    }

    public void setFx_nbr_contracts(String fx_nbr_contracts) {
        this.fx_nbr_contracts = fx_nbr_contracts;
    }

    public String getFx_total_utilise_cur_code() {
        return fx_total_utilise_cur_code;
    }

    public void setFx_total_utilise_cur_code(String fx_total_utilise_cur_code) {
        this.fx_total_utilise_cur_code = fx_total_utilise_cur_code;
    }

    public String getApplicant_act_name() {
        return applicant_act_name;
    }

    public void setApplicant_act_name(String applicant_act_name) {
        this.applicant_act_name = applicant_act_name;
    }

    public String getFundValDate() {
        return FundValDate;
    }

    public void setFundValDate(String fundValDate) {
        FundValDate = fundValDate;
    }

    public String getFx_contract_nbr_cur_code_3() {
        return fx_contract_nbr_cur_code_3;
    }

    public void setFx_contract_nbr_cur_code_3(String fx_contract_nbr_cur_code_3) {
        this.fx_contract_nbr_cur_code_3 = fx_contract_nbr_cur_code_3;
    }

    public String getFx_contract_nbr_cur_code_2() {
        return fx_contract_nbr_cur_code_2;
    }

    public void setFx_contract_nbr_cur_code_2(String fx_contract_nbr_cur_code_2) {
        this.fx_contract_nbr_cur_code_2 = fx_contract_nbr_cur_code_2;
    }

    public String getFx_master_currency() {
        return fx_master_currency;
    }

    public void setFx_master_currency(String fx_master_currency) {
        this.fx_master_currency = fx_master_currency;
    }

    public String getValue_date_term_number() {
        return value_date_term_number;
    }

    public void setValue_date_term_number(String value_date_term_number) {
        this.value_date_term_number = value_date_term_number;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getConvertedAmt() {
        return ConvertedAmt;
    }

    public void setConvertedAmt(String convertedAmt) {
        ConvertedAmt = convertedAmt;
    }

    public String getTranchNum() {
        return TranchNum;
    }

    public void setTranchNum(String tranchNum) {
        TranchNum = tranchNum;
    }

    public String getFx_exchange_rate_amt() {
        return fx_exchange_rate_amt;
    }

    public void setFx_exchange_rate_amt(String fx_exchange_rate_amt) {
        this.fx_exchange_rate_amt = fx_exchange_rate_amt;
    }

    public String getFx_total_utilise_amt() {
        return fx_total_utilise_amt;
    }

    public void setFx_total_utilise_amt(String fx_total_utilise_amt) {
        this.fx_total_utilise_amt = fx_total_utilise_amt;
    }

    /**
     * Stored and returned as plain text and, unlike reauth_password and token, printed in full by
     * toString.
     */
    public String getClientSideEncryption() {
        return clientSideEncryption;
    }

    public void setClientSideEncryption(String clientSideEncryption) {
        this.clientSideEncryption = clientSideEncryption;
    }

    public String getCredit_act_cur_code() {
        return credit_act_cur_code;
    }

    public void setCredit_act_cur_code(String credit_act_cur_code) {
        this.credit_act_cur_code = credit_act_cur_code;
    }

    public String getApplicant_act_description() {
        return applicant_act_description;
    }

    public void setApplicant_act_description(String applicant_act_description) {
        this.applicant_act_description = applicant_act_description;
    }

    public String getTd_type() {
        return td_type;
    }

    public void setTd_type(String td_type) {
        this.td_type = td_type;
    }

    public String getIssuing_bank_abbv_name() {
        return issuing_bank_abbv_name;
    }

    public void setIssuing_bank_abbv_name(String issuing_bank_abbv_name) {
        this.issuing_bank_abbv_name = issuing_bank_abbv_name;
    }

    public String getSibidSibor() {
        return SibidSibor;
    }

    public void setSibidSibor(String sibidSibor) {
        SibidSibor = sibidSibor;
    }

    public String getFcfdAmt() {
        return FcfdAmt;
    }

    public void setFcfdAmt(String fcfdAmt) {
        FcfdAmt = fcfdAmt;
    }

    public String getApplicant_address_line_1() {
        return applicant_address_line_1;
    }

    public void setApplicant_address_line_1(String applicant_address_line_1) {
        this.applicant_address_line_1 = applicant_address_line_1;
    }

    public String getApplicant_address_line_2() {
        return applicant_address_line_2;
    }

    public void setApplicant_address_line_2(String applicant_address_line_2) {
        this.applicant_address_line_2 = applicant_address_line_2;
    }

    public String getWaiveIndicator() {
        return WaiveIndicator;
    }

    public void setWaiveIndicator(String waiveIndicator) {
        WaiveIndicator = waiveIndicator;
    }

    public String getValue_date_term_code() {
        return value_date_term_code;
    }

    public void setValue_date_term_code(String value_date_term_code) {
        this.value_date_term_code = value_date_term_code;
    }

    public String getMaturity_date() {
        return maturity_date;
    }

    public void setMaturity_date(String maturity_date) {
        this.maturity_date = maturity_date;
    }

    public String getFx_tolerance_rate_amt() {
        return fx_tolerance_rate_amt;
    }

    public void setFx_tolerance_rate_amt(String fx_tolerance_rate_amt) {
        this.fx_tolerance_rate_amt = fx_tolerance_rate_amt;
    }

    public String getSgdDepAmt() {
        return SgdDepAmt;
    }

    public void setSgdDepAmt(String sgdDepAmt) {
        SgdDepAmt = sgdDepAmt;
    }

    public String getFx_contract_nbr_cur_code_1() {
        return fx_contract_nbr_cur_code_1;
    }

    public void setFx_contract_nbr_cur_code_1(String fx_contract_nbr_cur_code_1) {
        this.fx_contract_nbr_cur_code_1 = fx_contract_nbr_cur_code_1;
    }

    /**
     * fx_exchange_rate, fx_exchange_rate_amt and fx_exchange_rate_cur_code are three separate
     * fields, and nothing here derives one from another; the same split holds for the
     * fx_tolerance_rate trio.
     */
    public String getFx_exchange_rate() {
        return fx_exchange_rate;
    }

    public void setFx_exchange_rate(String fx_exchange_rate) {
        this.fx_exchange_rate = fx_exchange_rate;
    }

    public String getBrch_code() {
        return brch_code;
    }

    public void setBrch_code(String brch_code) {
        this.brch_code = brch_code;
    }

    public String getReplCost() {
        return ReplCost;
    }

    public void setReplCost(String replCost) {
        ReplCost = replCost;
    }

    public String getFxTnxAmt() {
        return fxTnxAmt;
    }

    public void setFxTnxAmt(String fxTnxAmt) {
        this.fxTnxAmt = fxTnxAmt;
    }

    public String getFxBuyOrSell() {
        return fxBuyOrSell;
    }

    public void setFxBuyOrSell(String fxBuyOrSell) {
        this.fxBuyOrSell = fxBuyOrSell;
    }

    public String getAppl_date() {
        return appl_date;
    }

    public void setAppl_date(String appl_date) {
        this.appl_date = appl_date;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    /**
     * Kept apart from tnx_amt, fxTnxAmt, ConvertedAmt and SgdDepAmt. No field in this class is
     * computed from any other, so each value is only as current as the last setter call that
     * stored it.
     */
    public String getTd_amt() {
        return td_amt;
    }

    public void setTd_amt(String td_amt) {
        this.td_amt = td_amt;
    }

    public String getDisplay_entity_unsigned() {
        return display_entity_unsigned;
    }

    public void setDisplay_entity_unsigned(String display_entity_unsigned) {
        this.display_entity_unsigned = display_entity_unsigned;
    }

    public String getIssuing_bank_ref() {
        return issuing_bank_ref;
    }

    public void setIssuing_bank_ref(String issuing_bank_ref) {
        this.issuing_bank_ref = issuing_bank_ref;
    }

    public String getMinAmt() {
        return MinAmt;
    }

    public void setMinAmt(String minAmt) {
        MinAmt = minAmt;
    }

    public String getCredit_act_pab() {
        return credit_act_pab;
    }

    public void setCredit_act_pab(String credit_act_pab) {
        this.credit_act_pab = credit_act_pab;
    }

    public String getIssuing_bank_name() {
        return issuing_bank_name;
    }

    public void setIssuing_bank_name(String issuing_bank_name) {
        this.issuing_bank_name = issuing_bank_name;
    }

    public String getTd_amt_unsigned() {
        return td_amt_unsigned;
    }

    public void setTd_amt_unsigned(String td_amt_unsigned) {
        this.td_amt_unsigned = td_amt_unsigned;
    }

    public String getTd_cur_code_unsigned() {
        return td_cur_code_unsigned;
    }

    public void setTd_cur_code_unsigned(String td_cur_code_unsigned) {
        this.td_cur_code_unsigned = td_cur_code_unsigned;
    }

    public String getApplicant_name() {
        return applicant_name;
    }

    public void setApplicant_name(String applicant_name) {
        this.applicant_name = applicant_name;
    }

    public String getDueWtdrwDt() {
        return DueWtdrwDt;
    }

    public void setDueWtdrwDt(String dueWtdrwDt) {
        DueWtdrwDt = dueWtdrwDt;
    }

    /**
     * Returns the token unmasked; only toString replaces it with ****, and it prints the word null
     * when the field is unset.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSub_product_code_unsigned() {
        return sub_product_code_unsigned;
    }

    public void setSub_product_code_unsigned(String sub_product_code_unsigned) {
        this.sub_product_code_unsigned = sub_product_code_unsigned;
    }

    /**
     * old_ctl_dttm and old_inp_dttm are opaque text here; the class neither parses them as dates
     * nor compares them.
     */
    public String getOld_ctl_dttm() {
        return old_ctl_dttm;
    }

    public void setOld_ctl_dttm(String old_ctl_dttm) {
        this.old_ctl_dttm = old_ctl_dttm;
    }

    public String getFx_tolerance_rate() {
        return fx_tolerance_rate;
    }

    public void setFx_tolerance_rate(String fx_tolerance_rate) {
        this.fx_tolerance_rate = fx_tolerance_rate;
    }

    public String getFx_rates_type() {
        return fx_rates_type;
    }

    public void setFx_rates_type(String fx_rates_type) {
        this.fx_rates_type = fx_rates_type;
    }

    public String getCredit_act_name() {
        return credit_act_name;
    }

    public void setCredit_act_name(String credit_act_name) {
        this.credit_act_name = credit_act_name;
    }

    public String getFx_contract_nbr_1() {
        return fx_contract_nbr_1;
    }

    public void setFx_contract_nbr_1(String fx_contract_nbr_1) {
        this.fx_contract_nbr_1 = fx_contract_nbr_1;
    }

    public String getApplicant_reference() {
        return applicant_reference;
    }

    public void setApplicant_reference(String applicant_reference) {
        this.applicant_reference = applicant_reference;
    }

    public String getHoldCode() {
        return HoldCode;
    }

    public void setHoldCode(String holdCode) {
        HoldCode = holdCode;
    }

    public String getFx_contract_nbr_2() {
        return fx_contract_nbr_2;
    }

    public void setFx_contract_nbr_2(String fx_contract_nbr_2) {
        this.fx_contract_nbr_2 = fx_contract_nbr_2;
    }

    public String getFx_contract_nbr_3() {
        return fx_contract_nbr_3;
    }

    public void setFx_contract_nbr_3(String fx_contract_nbr_3) {
        this.fx_contract_nbr_3 = fx_contract_nbr_3;
    }

    public String getEntity() {
        return entity;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    /**
     * The credit_act_ properties are five separate fields; nothing keeps them consistent with one
     * another or with the applicant_act_ group.
     */
    public String getCredit_act_no() {
        return credit_act_no;
    }

    public void setCredit_act_no(String credit_act_no) {
        this.credit_act_no = credit_act_no;
    }

    /**
     * All fields are declared below the accessors, and every one is a String. toString lists them
     * in this same order, but that list is written out by hand, so a new field needs its own
     * declaration, an accessor pair and a manual entry in toString before it shows in the output.
     */
    private String ref_id;

    private String currency_res;

    private String tnx_id;

    private String applicant_act_nickname;

    private String reauth_perform;

    private String tnx_type_code;

    private String tnx_amt;

    private String placement_account_enabled;

    private String applicant_dom;

    private String td_cur_code;

    /**
     * One of only two fields whose value toString masks.
     */
    private String reauth_password;

    private String todo_list_id;

    private String applicant_act_cur_code;

    /**
     * Fields like this one whose names start with a capital letter are still ordinary mutable
     * instance fields, not constants; the capital only lets their setters assign without this.
     */
    private String PledgeBranchCode;

    private String SgdXchgRate;

    private String value_date_unsigned;

    private String fx_tolerance_rate_cur_code;

    private String applicant_act_name1;

    private String sub_product_code;

    private String old_inp_dttm;

    private String credit_act_description;

    private String fx_contract_nbr_amt_1;

    private String CtrRate;

    private String fx_contract_nbr_amt_3;

    private String fx_exchange_rate_cur_code;

    private String fx_contract_nbr_amt_2;

    private String fx_rates_type_temp;

    private String applicant_act_no;

    private String service_enabled;

    private String bank_value_date;

    private String fx_nbr_contracts;

    private String fx_total_utilise_cur_code;

    private String applicant_act_name;

    private String FundValDate;

    private String fx_contract_nbr_cur_code_3;

    private String fx_contract_nbr_cur_code_2;

    private String fx_master_currency;

    private String value_date_term_number;

    private String company_name;

    private String ConvertedAmt;

    private String TranchNum;

    private String fx_exchange_rate_amt;

    private String fx_total_utilise_amt;

    private String clientSideEncryption;

    private String credit_act_cur_code;

    private String applicant_act_description;

    private String td_type;

    private String issuing_bank_abbv_name;

    private String SibidSibor;

    private String FcfdAmt;

    private String applicant_address_line_1;

    private String applicant_address_line_2;

    private String WaiveIndicator;

    private String value_date_term_code;

    private String maturity_date;

    private String fx_tolerance_rate_amt;

    private String SgdDepAmt;

    private String fx_contract_nbr_cur_code_1;

    private String fx_exchange_rate;

    private String brch_code;

    private String ReplCost;

    private String fxTnxAmt;

    private String fxBuyOrSell;

    private String appl_date;

    private String company_id;

    private String td_amt;

    private String display_entity_unsigned;

    private String issuing_bank_ref;

    private String MinAmt;

    private String credit_act_pab;

    private String issuing_bank_name;

    private String td_amt_unsigned;

    private String td_cur_code_unsigned;

    private String applicant_name;

    private String DueWtdrwDt;

    /**
     * The other field whose value toString masks; the getter still returns it in full.
     */
    private String token;

    private String sub_product_code_unsigned;

    private String old_ctl_dttm;

    private String fx_tolerance_rate;

    private String fx_rates_type;

    private String credit_act_name;

    private String fx_contract_nbr_1;

    private String applicant_reference;

    private String HoldCode;

    private String fx_contract_nbr_2;

    private String fx_contract_nbr_3;

    private String entity;

    private String credit_act_no;

    /**
     * Builds one line listing every field as name = value, using the field names exactly as
     * spelled, so PledgeBranchCode appears capitalised. The text starts with the fixed label
     * ClassPojo rather than this class's name, so a log search for the class name will not match
     * it.
     */
    @Override
    public String toString() {
        // Null fields print as the word null through string concatenation. For reauth_password and
        // token the ternary passes null through unchanged, so an unset field prints null while any
        // non-null value prints ****; for example, a token of "abc" shows as token = ****. A new
        // field holding secret text needs the same ternary, or it is printed verbatim like every
        // other field.
        return "ClassPojo [ref_id = " + ref_id + ", currency_res = " + currency_res + ", tnx_id = " + tnx_id + ", applicant_act_nickname = " + applicant_act_nickname + ", reauth_perform = " + reauth_perform + ", tnx_type_code = " + tnx_type_code + ", tnx_amt = " + tnx_amt + ", placement_account_enabled = " + placement_account_enabled + ", applicant_dom = " + applicant_dom + ", td_cur_code = " + td_cur_code + ", reauth_password = " + (reauth_password == null ? null : "****") + ", todo_list_id = " + todo_list_id + ", applicant_act_cur_code = " + applicant_act_cur_code + ", PledgeBranchCode = " + PledgeBranchCode + ", SgdXchgRate = " + SgdXchgRate + ", value_date_unsigned = " + value_date_unsigned + ", fx_tolerance_rate_cur_code = " + fx_tolerance_rate_cur_code + ", applicant_act_name1 = " + applicant_act_name1 + ", sub_product_code = " + sub_product_code + ", old_inp_dttm = " + old_inp_dttm + ", credit_act_description = " + credit_act_description + ", fx_contract_nbr_amt_1 = " + fx_contract_nbr_amt_1 + ", CtrRate = " + CtrRate + ", fx_contract_nbr_amt_3 = " + fx_contract_nbr_amt_3 + ", fx_exchange_rate_cur_code = " + fx_exchange_rate_cur_code + ", fx_contract_nbr_amt_2 = " + fx_contract_nbr_amt_2 + ", fx_rates_type_temp = " + fx_rates_type_temp + ", applicant_act_no = " + applicant_act_no + ", service_enabled = " + service_enabled + ", bank_value_date = " + bank_value_date + ", fx_nbr_contracts = " + fx_nbr_contracts + ", fx_total_utilise_cur_code = " + fx_total_utilise_cur_code + ", applicant_act_name = " + applicant_act_name + ", FundValDate = " + FundValDate + ", fx_contract_nbr_cur_code_3 = " + fx_contract_nbr_cur_code_3 + ", fx_contract_nbr_cur_code_2 = " + fx_contract_nbr_cur_code_2 + ", fx_master_currency = " + fx_master_currency + ", value_date_term_number = " + value_date_term_number + ", company_name = " + company_name + ", ConvertedAmt = " + ConvertedAmt + ", TranchNum = " + TranchNum + ", fx_exchange_rate_amt = " + fx_exchange_rate_amt + ", fx_total_utilise_amt = " + fx_total_utilise_amt + ", clientSideEncryption = " + clientSideEncryption + ", credit_act_cur_code = " + credit_act_cur_code + ", applicant_act_description = " + applicant_act_description + ", td_type = " + td_type + ", issuing_bank_abbv_name = " + issuing_bank_abbv_name + ", SibidSibor = " + SibidSibor + ", FcfdAmt = " + FcfdAmt + ", applicant_address_line_1 = " + applicant_address_line_1 + ", applicant_address_line_2 = " + applicant_address_line_2 + ", WaiveIndicator = " + WaiveIndicator + ", value_date_term_code = " + value_date_term_code + ", maturity_date = " + maturity_date + ", fx_tolerance_rate_amt = " + fx_tolerance_rate_amt + ", SgdDepAmt = " + SgdDepAmt + ", fx_contract_nbr_cur_code_1 = " + fx_contract_nbr_cur_code_1 + ", fx_exchange_rate = " + fx_exchange_rate + ", brch_code = " + brch_code + ", ReplCost = " + ReplCost + ", fxTnxAmt = " + fxTnxAmt + ", fxBuyOrSell = " + fxBuyOrSell + ", appl_date = " + appl_date + ", company_id = " + company_id + ", td_amt = " + td_amt + ", display_entity_unsigned = " + display_entity_unsigned + ", issuing_bank_ref = " + issuing_bank_ref + ", MinAmt = " + MinAmt + ", credit_act_pab = " + credit_act_pab + ", issuing_bank_name = " + issuing_bank_name + ", td_amt_unsigned = " + td_amt_unsigned + ", td_cur_code_unsigned = " + td_cur_code_unsigned + ", applicant_name = " + applicant_name + ", DueWtdrwDt = " + DueWtdrwDt + ", token = " + (token == null ? null : "****") + ", sub_product_code_unsigned = " + sub_product_code_unsigned + ", old_ctl_dttm = " + old_ctl_dttm + ", fx_tolerance_rate = " + fx_tolerance_rate + ", fx_rates_type = " + fx_rates_type + ", credit_act_name = " + credit_act_name + ", fx_contract_nbr_1 = " + fx_contract_nbr_1 + ", applicant_reference = " + applicant_reference + ", HoldCode = " + HoldCode + ", fx_contract_nbr_2 = " + fx_contract_nbr_2 + ", fx_contract_nbr_3 = " + fx_contract_nbr_3 + ", entity = " + entity + ", credit_act_no = " + credit_act_no + "]";
    }

}
