package com.oblatro.portal.webservices.apis.pojo.request;

/**
 * The Class InitiateTermDeposit.
 *
 */
public class InitiateTermDeposit {

    /** The ref id. */
    private String ref_id;

    /** The reauth perform. */
    private String reauth_perform;

    /** The tnx type code. */
    private String tnx_type_code;

    /** The placement account enabled. */
    private String placement_account_enabled;

    /** The selected tenor type. */
    private String selected_tenor_type;

    /** The todo list id. */
    private String todo_list_id;

    /** The fx tolerance rate cur code. */
    private String fx_tolerance_rate_cur_code;

    /** The sub product code. */
    private String sub_product_code;

    /** The credit act description. */
    private String credit_act_description;

    /** The fx contract nbr amt 1. */
    private String fx_contract_nbr_amt_1;

    /** The Ctr rate. */
    private String CtrRate;

    /** The fx contract nbr amt 3. */
    private String fx_contract_nbr_amt_3;

    /** The fx contract nbr amt 2. */
    private String fx_contract_nbr_amt_2;

    /** The placement act pab. */
    private String placement_act_pab;

    /** The fx nbr contracts. */
    private String fx_nbr_contracts;

    /** The fx total utilise cur code. */
    private String fx_total_utilise_cur_code;

    /** The applicant act name. */
    private String applicant_act_name;

    /** The fx contract nbr cur code 3. */
    private String fx_contract_nbr_cur_code_3;

    /** The fx contract nbr cur code 2. */
    private String fx_contract_nbr_cur_code_2;

    /** The value date term number. */
    private String value_date_term_number;

    /** The company name. */
    private String company_name;

    /** The Converted amt. */
    private String ConvertedAmt;

    /** The Tranch num. */
    private String TranchNum;

    /** The fx exchange rate amt. */
    private String fx_exchange_rate_amt;

    /** The selected td cur. */
    private String selected_td_cur;

    /** The applicant address line 1. */
    private String applicant_address_line_1;

    /** The applicant address line 2. */
    private String applicant_address_line_2;

    /** The Waive indicator. */
    private String WaiveIndicator;

    /** The value date term code. */
    private String value_date_term_code;

    /** The Sgd dep amt. */
    private String SgdDepAmt;

    /** The fx contract nbr cur code 1. */
    private String fx_contract_nbr_cur_code_1;

    /** The fx exchange rate. */
    private String fx_exchange_rate;

    /** The brch code. */
    private String brch_code;

    /** The fx tnx amt. */
    private String fxTnxAmt;

    /** The selected td type. */
    private String selected_td_type;

    /** The fx buy or sell. */
    private String fxBuyOrSell;

    /** The maturity mandatory. */
    private String maturity_mandatory;

    /** The maturity instruction name. */
    private String maturity_instruction_name;

    /** The company id. */
    private String company_id;

    /** The display entity unsigned. */
    private String display_entity_unsigned;

    /** The Min amt. */
    private String MinAmt;

    /** The applicant name. */
    private String applicant_name;

    /** The Due wtdrw dt. */
    private String DueWtdrwDt;

    /** The token. */
    private String token;

    /** The tnx id. */
    private String tnxId;

    /** The old ctl dttm. */
    private String old_ctl_dttm;

    /** The placement act cur code. */
    private String placement_act_cur_code;

    /** The fx rates type. */
    private String fx_rates_type;

    /** The credit act name. */
    private String credit_act_name;

    /** The fx contract nbr 1. */
    private String fx_contract_nbr_1;

    /** The Hold code. */
    private String HoldCode;

    /** The fx contract nbr 2. */
    private String fx_contract_nbr_2;

    /** The fx contract nbr 3. */
    private String fx_contract_nbr_3;

    /** The entity. */
    private String entity;

    /** The value date. */
    private String value_date;

    /** The currency res. */
    private String currency_res;

    /** The tnx id. */
    private String tnx_id;

    /** The applicant act nickname. */
    private String applicant_act_nickname;

    /** The tnx amt. */
    private String tnx_amt;

    /** The applicant dom. */
    private String applicant_dom;

    /** The placement act description. */
    private String placement_act_description;

    /** The td cur code. */
    private String td_cur_code;

    /** The reauth password. */
    private String reauth_password;

    /** The applicant act cur code. */
    private String applicant_act_cur_code;

    /** The Pledge branch code. */
    private String PledgeBranchCode;

    /** The Sgd xchg rate. */
    private String SgdXchgRate;

    /** The value date unsigned. */
    private String value_date_unsigned;

    /** The applicant act pab. */
    private String applicant_act_pab;

    /** The applicant act name 1. */
    private String applicant_act_name1;

    /** The placement act name. */
    private String placement_act_name;

    /** The maturity instruction. */
    private String maturity_instruction;

    /** The old inp dttm. */
    private String old_inp_dttm;

    /** The fx exchange rate cur code. */
    private String fx_exchange_rate_cur_code;

    /** The fx rates type temp. */
    private String fx_rates_type_temp;

    /** The applicant act no. */
    private String applicant_act_no;

    /** The service enabled. */
    private String service_enabled;

    /** The bank value date. */
    private String bank_value_date;

    /** The Fund val date. */
    private String FundValDate;

    /** The fx master currency. */
    private String fx_master_currency;

    /** The selected maturity type. */
    private String selected_maturity_type;

    /** The fx total utilise amt. */
    private String fx_total_utilise_amt;

    /** The client side encryption. */
    private String clientSideEncryption;

    /** The credit act cur code. */
    private String credit_act_cur_code;

    /** The placement act no. */
    private String placement_act_no;

    /** The applicant act description. */
    private String applicant_act_description;

    /** The td type. */
    private String td_type;

    /** The issuing bank abbv name. */
    private String issuing_bank_abbv_name;

    /** The Sibid sibor. */
    private String SibidSibor;

    /** The Fcfd amt. */
    private String FcfdAmt;

    /** The fx tolerance rate amt. */
    private String fx_tolerance_rate_amt;

    /** The Repl cost. */
    private String ReplCost;

    /** The appl date. */
    private String appl_date;

    /** The td amt. */
    private String td_amt;

    /** The issuing bank ref. */
    private String issuing_bank_ref;

    /** The credit act pab. */
    private String credit_act_pab;

    /** The issuing bank name. */
    private String issuing_bank_name;

    /** The td amt unsigned. */
    private String td_amt_unsigned;

    /** The td cur code unsigned. */
    private String td_cur_code_unsigned;

    /** The sub product code unsigned. */
    private String sub_product_code_unsigned;

    /** The fx tolerance rate. */
    private String fx_tolerance_rate;

    /** The applicant reference. */
    private String applicant_reference;

    /** The remarks. */
    private String remarks;

    /** The credit act no. */
    private String credit_act_no;

    /** The iss date. */
    private String iss_date;


    /**
     * Gets the ref id.
     *
     * @return String
     */
    public String getRef_id ()
    {
        // Under JavaBeans naming, getRef_id and setRef_id form the property "ref_id". Renaming
        // either accessor changes the property name that introspection reports.
        return this.ref_id;
    }

    /**
     * Sets the ref id.
     *
     * @param ref_id the new ref id
     */
    public void setRef_id (final String ref_id)
    {
        // No check is made for null, empty or duplicate references. The value is stored as sent.
        this.ref_id = ref_id;
    }

    /**
     * Gets the reauth perform.
     *
     * @return String
     */
    public String getReauth_perform ()
    {
        // The flag is a String rather than a boolean. Null, empty and any other text are returned
        // exactly as set.
        return this.reauth_perform;
    }

    /**
     * Sets the reauth perform.
     *
     * @param reauth_perform the new reauth perform
     */
    public void setReauth_perform (final String reauth_perform)
    {
        // This performs no re-authentication itself. It only records what the request carried.
        this.reauth_perform = reauth_perform;
    }

    /**
     * Gets the tnx type code.
     *
     * @return String
     */
    public String getTnx_type_code ()
    {
        return this.tnx_type_code;
    }

    /**
     * Sets the tnx type code.
     *
     * @param tnx_type_code the new tnx type code
     */
    public void setTnx_type_code (final String tnx_type_code)
    {
        this.tnx_type_code = tnx_type_code;
    }

    /**
     * Gets the placement account enabled.
     *
     * @return String
     */
    public String getPlacement_account_enabled ()
    {
        return this.placement_account_enabled;
    }

    /**
     * Sets the placement account enabled.
     *
     * @param placement_account_enabled the new placement account enabled
     */
    public void setPlacement_account_enabled (
            final String placement_account_enabled)
    {
        // The flag is stored as text, so "true", "Y" or null all pass through unchanged.
        this.placement_account_enabled = placement_account_enabled;
    }

    /**
     * Gets the selected tenor type.
     *
     * @return String
     */
    public String getSelected_tenor_type ()
    {
        return this.selected_tenor_type;
    }

    /**
     * Sets the selected tenor type.
     *
     * @param selected_tenor_type the new selected tenor type
     */
    public void setSelected_tenor_type (final String selected_tenor_type)
    {
        this.selected_tenor_type = selected_tenor_type;
    }

    /**
     * Gets the todo list id.
     *
     * @return String
     */
    public String getTodo_list_id ()
    {
        return this.todo_list_id;
    }

    /**
     * Sets the todo list id.
     *
     * @param todo_list_id the new todo list id
     */
    public void setTodo_list_id (final String todo_list_id)
    {
        this.todo_list_id = todo_list_id;
    }

    /**
     * Gets the fx tolerance rate cur code.
     *
     * @return String
     */
    public String getFx_tolerance_rate_cur_code ()
    {
        return this.fx_tolerance_rate_cur_code;
    }

    /**
     * Sets the fx tolerance rate cur code.
     *
     * @param fx_tolerance_rate_cur_code the new fx tolerance rate cur code
     */
    public void setFx_tolerance_rate_cur_code (
            final String fx_tolerance_rate_cur_code)
    {
        this.fx_tolerance_rate_cur_code = fx_tolerance_rate_cur_code;
    }

    /**
     * Gets the sub product code.
     *
     * @return String
     */
    public String getSub_product_code ()
    {
        return this.sub_product_code;
    }

    /**
     * Sets the sub product code.
     *
     * @param sub_product_code the new sub product code
     */
    public void setSub_product_code (final String sub_product_code)
    {
        this.sub_product_code = sub_product_code;
    }

    /**
     * Gets the credit act description.
     *
     * @return String
     */
    public String getCredit_act_description ()
    {
        return this.credit_act_description;
    }

    /**
     * Sets the credit act description.
     *
     * @param credit_act_description the new credit act description
     */
    public void setCredit_act_description (final String credit_act_description)
    {
        this.credit_act_description = credit_act_description;
    }

    /**
     * Gets the fx contract nbr amt 1.
     *
     * @return String
     */
    public String getFx_contract_nbr_amt_1 ()
    {
        return this.fx_contract_nbr_amt_1;
    }

    /**
     * Sets the fx contract nbr amt 1.
     *
     * @param fx_contract_nbr_amt_1 the new fx contract nbr amt 1
     */
    public void setFx_contract_nbr_amt_1 (final String fx_contract_nbr_amt_1)
    {
        // Slot 1 of three fixed FX contract slots. Its amount, number and currency code are set
        // through separate accessors.
        this.fx_contract_nbr_amt_1 = fx_contract_nbr_amt_1;
    }

    /**
     * Gets the ctr rate.
     *
     * @return String
     */
    public String getCtrRate ()
    {
        // The field starts with a capital letter, but JavaBeans introspection reports this
        // property as "ctrRate". Property-based access and field-based access therefore see names
        // that differ in case.
        return this.CtrRate;
    }

    /**
     * Sets the ctr rate.
     *
     * @param CtrRate the new ctr rate
     */
    public void setCtrRate (final String CtrRate)
    {
        // This stores CtrRate as text without parsing it as a number.
        this.CtrRate = CtrRate;
    }

    /**
     * Gets the fx contract nbr amt 3.
     *
     * @return String
     */
    public String getFx_contract_nbr_amt_3 ()
    {
        return this.fx_contract_nbr_amt_3;
    }

    /**
     * Sets the fx contract nbr amt 3.
     *
     * @param fx_contract_nbr_amt_3 the new fx contract nbr amt 3
     */
    public void setFx_contract_nbr_amt_3 (final String fx_contract_nbr_amt_3)
    {
        // Slot 3 amount. Nothing checks it against fx_nbr_contracts.
        this.fx_contract_nbr_amt_3 = fx_contract_nbr_amt_3;
    }

    /**
     * Gets the fx contract nbr amt 2.
     *
     * @return String
     */
    public String getFx_contract_nbr_amt_2 ()
    {
        return this.fx_contract_nbr_amt_2;
    }

    /**
     * Sets the fx contract nbr amt 2.
     *
     * @param fx_contract_nbr_amt_2 the new fx contract nbr amt 2
     */
    public void setFx_contract_nbr_amt_2 (final String fx_contract_nbr_amt_2)
    {
        // Slot 2 amount, stored as text without parsing.
        this.fx_contract_nbr_amt_2 = fx_contract_nbr_amt_2;
    }

    /**
     * Gets the placement act pab.
     *
     * @return String
     */
    public String getPlacement_act_pab ()
    {
        return this.placement_act_pab;
    }

    /**
     * Sets the placement act pab.
     *
     * @param placement_act_pab the new placement act pab
     */
    public void setPlacement_act_pab (final String placement_act_pab)
    {
        this.placement_act_pab = placement_act_pab;
    }

    /**
     * Gets the fx nbr contracts.
     *
     * @return String
     */
    public String getFx_nbr_contracts ()
    {
        return this.fx_nbr_contracts;
    }

    /**
     * Sets the fx nbr contracts.
     *
     * @param fx_nbr_contracts the new fx nbr contracts
     */
    public void setFx_nbr_contracts (final String fx_nbr_contracts)
    {
        // The contract count is a String and is not tied to how many of the three slots are
        // filled. A count of "2" with all three slots set is still accepted.
        this.fx_nbr_contracts = fx_nbr_contracts;
    }

    /**
     * Gets the fx total utilise cur code.
     *
     * @return String
     */
    public String getFx_total_utilise_cur_code ()
    {
        return this.fx_total_utilise_cur_code;
    }

    /**
     * Sets the fx total utilise cur code.
     *
     * @param fx_total_utilise_cur_code the new fx total utilise cur code
     */
    public void setFx_total_utilise_cur_code (
            final String fx_total_utilise_cur_code)
    {
        this.fx_total_utilise_cur_code = fx_total_utilise_cur_code;
    }

    /**
     * Gets the applicant act name.
     *
     * @return String
     */
    public String getApplicant_act_name ()
    {
        return this.applicant_act_name;
    }

    /**
     * Sets the applicant act name.
     *
     * @param applicant_act_name the new applicant act name
     */
    public void setApplicant_act_name (final String applicant_act_name)
    {
        // This is independent of applicant_act_name1 and applicant_act_nickname.
        this.applicant_act_name = applicant_act_name;
    }

    /**
     * Gets the fx contract nbr cur code 3.
     *
     * @return String
     */
    public String getFx_contract_nbr_cur_code_3 ()
    {
        return this.fx_contract_nbr_cur_code_3;
    }

    /**
     * Sets the fx contract nbr cur code 3.
     *
     * @param fx_contract_nbr_cur_code_3 the new fx contract nbr cur code 3
     */
    public void setFx_contract_nbr_cur_code_3 (
            final String fx_contract_nbr_cur_code_3)
    {
        this.fx_contract_nbr_cur_code_3 = fx_contract_nbr_cur_code_3;
    }

    /**
     * Gets the fx contract nbr cur code 2.
     *
     * @return String
     */
    public String getFx_contract_nbr_cur_code_2 ()
    {
        return this.fx_contract_nbr_cur_code_2;
    }

    /**
     * Sets the fx contract nbr cur code 2.
     *
     * @param fx_contract_nbr_cur_code_2 the new fx contract nbr cur code 2
     */
    public void setFx_contract_nbr_cur_code_2 (
            final String fx_contract_nbr_cur_code_2)
    {
        this.fx_contract_nbr_cur_code_2 = fx_contract_nbr_cur_code_2;
    }

    /**
     * Gets the value date term number.
     *
     * @return String
     */
    public String getValue_date_term_number ()
    {
        return this.value_date_term_number;
    }

    /**
     * Sets the value date term number.
     *
     * @param value_date_term_number the new value date term number
     */
    public void setValue_date_term_number (final String value_date_term_number)
    {
        this.value_date_term_number = value_date_term_number;
    }

    /**
     * Gets the company name.
     *
     * @return String
     */
    public String getCompany_name ()
    {
        return this.company_name;
    }

    /**
     * Sets the company name.
     *
     * @param company_name the new company name
     */
    public void setCompany_name (final String company_name)
    {
        this.company_name = company_name;
    }

    /**
     * Gets the converted amt.
     *
     * @return String
     */
    public String getConvertedAmt ()
    {
        // The property name from this getter is "convertedAmt", while the field is "ConvertedAmt".
        return this.ConvertedAmt;
    }

    /**
     * Sets the converted amt.
     *
     * @param ConvertedAmt the new converted amt
     */
    public void setConvertedAmt (final String ConvertedAmt)
    {
        // The amount is stored as text with no relation to any other amount field. Nothing here
        // recomputes it when td_amt or the exchange rates change.
        this.ConvertedAmt = ConvertedAmt;
    }

    /**
     * Gets the tranch num.
     *
     * @return String
     */
    public String getTranchNum ()
    {
        // The JavaBeans property is "tranchNum". The field keeps its capital T.
        return this.TranchNum;
    }

    /**
     * Sets the tranch num.
     *
     * @param TranchNum the new tranch num
     */
    public void setTranchNum (final String TranchNum)
    {
        // The value is stored as a String, so no numeric range is enforced.
        this.TranchNum = TranchNum;
    }

    /**
     * Gets the fx exchange rate amt.
     *
     * @return String
     */
    public String getFx_exchange_rate_amt ()
    {
        return this.fx_exchange_rate_amt;
    }

    /**
     * Sets the fx exchange rate amt.
     *
     * @param fx_exchange_rate_amt the new fx exchange rate amt
     */
    public void setFx_exchange_rate_amt (final String fx_exchange_rate_amt)
    {
        this.fx_exchange_rate_amt = fx_exchange_rate_amt;
    }

    /**
     * Gets the selected td cur.
     *
     * @return String
     */
    public String getSelected_td_cur ()
    {
        return this.selected_td_cur;
    }

    /**
     * Sets the selected td cur.
     *
     * @param selected_td_cur the new selected td cur
     */
    public void setSelected_td_cur (final String selected_td_cur)
    {
        this.selected_td_cur = selected_td_cur;
    }

    /**
     * Gets the applicant address line 1.
     *
     * @return String
     */
    public String getApplicant_address_line_1 ()
    {
        return this.applicant_address_line_1;
    }

    /**
     * Sets the applicant address line 1.
     *
     * @param applicant_address_line_1 the new applicant address line 1
     */
    public void setApplicant_address_line_1 (
            final String applicant_address_line_1)
    {
        this.applicant_address_line_1 = applicant_address_line_1;
    }

    /**
     * Gets the applicant address line 2.
     *
     * @return String
     */
    public String getApplicant_address_line_2 ()
    {
        return this.applicant_address_line_2;
    }

    /**
     * Sets the applicant address line 2.
     *
     * @param applicant_address_line_2 the new applicant address line 2
     */
    public void setApplicant_address_line_2 (
            final String applicant_address_line_2)
    {
        this.applicant_address_line_2 = applicant_address_line_2;
    }

    /**
     * Gets the waive indicator.
     *
     * @return String
     */
    public String getWaiveIndicator ()
    {
        // Introspection reports "waiveIndicator" for this getter.
        return this.WaiveIndicator;
    }

    /**
     * Sets the waive indicator.
     *
     * @param WaiveIndicator the new waive indicator
     */
    public void setWaiveIndicator (final String WaiveIndicator)
    {
        // The value is stored as text rather than as a boolean. Any string, or null, is accepted.
        this.WaiveIndicator = WaiveIndicator;
    }

    /**
     * Gets the value date term code.
     *
     * @return String
     */
    public String getValue_date_term_code ()
    {
        return this.value_date_term_code;
    }

    /**
     * Sets the value date term code.
     *
     * @param value_date_term_code the new value date term code
     */
    public void setValue_date_term_code (final String value_date_term_code)
    {
        this.value_date_term_code = value_date_term_code;
    }

    /**
     * Gets the sgd dep amt.
     *
     * @return String
     */
    public String getSgdDepAmt ()
    {
        // The property name is "sgdDepAmt", while the field is SgdDepAmt.
        return this.SgdDepAmt;
    }

    /**
     * Sets the sgd dep amt.
     *
     * @param SgdDepAmt the new sgd dep amt
     */
    public void setSgdDepAmt (final String SgdDepAmt)
    {
        // The value is held as text, independent of td_amt and of SgdXchgRate.
        this.SgdDepAmt = SgdDepAmt;
    }

    /**
     * Gets the fx contract nbr cur code 1.
     *
     * @return String
     */
    public String getFx_contract_nbr_cur_code_1 ()
    {
        return this.fx_contract_nbr_cur_code_1;
    }

    /**
     * Sets the fx contract nbr cur code 1.
     *
     * @param fx_contract_nbr_cur_code_1 the new fx contract nbr cur code 1
     */
    public void setFx_contract_nbr_cur_code_1 (
            final String fx_contract_nbr_cur_code_1)
    {
        // The currency code for slot 1 is stored as given, with no check against the ISO currency
        // list.
        this.fx_contract_nbr_cur_code_1 = fx_contract_nbr_cur_code_1;
    }

    /**
     * Gets the fx exchange rate.
     *
     * @return String
     */
    public String getFx_exchange_rate ()
    {
        return this.fx_exchange_rate;
    }

    /**
     * Sets the fx exchange rate.
     *
     * @param fx_exchange_rate the new fx exchange rate
     */
    public void setFx_exchange_rate (final String fx_exchange_rate)
    {
        // The rate is kept as text, so precision is whatever the sender wrote.
        this.fx_exchange_rate = fx_exchange_rate;
    }

    /**
     * Gets the brch code.
     *
     * @return String
     */
    public String getBrch_code ()
    {
        return this.brch_code;
    }

    /**
     * Sets the brch code.
     *
     * @param brch_code the new brch code
     */
    public void setBrch_code (final String brch_code)
    {
        this.brch_code = brch_code;
    }

    /**
     * Gets the fx tnx amt.
     *
     * @return String
     */
    public String getFxTnxAmt ()
    {
        return this.fxTnxAmt;
    }

    /**
     * Sets the fx tnx amt.
     *
     * @param fxTnxAmt the new fx tnx amt
     */
    public void setFxTnxAmt (final String fxTnxAmt)
    {
        // This is independent of tnx_amt. No conversion using fx_exchange_rate happens in this
        // class.
        this.fxTnxAmt = fxTnxAmt;
    }

    /**
     * Gets the selected td type.
     *
     * @return String
     */
    public String getSelected_td_type ()
    {
        return this.selected_td_type;
    }

    /**
     * Sets the selected td type.
     *
     * @param selected_td_type the new selected td type
     */
    public void setSelected_td_type (final String selected_td_type)
    {
        this.selected_td_type = selected_td_type;
    }

    /**
     * Gets the fx buy or sell.
     *
     * @return String
     */
    public String getFxBuyOrSell ()
    {
        return this.fxBuyOrSell;
    }

    /**
     * Sets the fx buy or sell.
     *
     * @param fxBuyOrSell the new fx buy or sell
     */
    public void setFxBuyOrSell (final String fxBuyOrSell)
    {
        this.fxBuyOrSell = fxBuyOrSell;
    }

    /**
     * Gets the maturity mandatory.
     *
     * @return String
     */
    public String getMaturity_mandatory ()
    {
        return this.maturity_mandatory;
    }

    /**
     * Sets the maturity mandatory.
     *
     * @param maturity_mandatory the new maturity mandatory
     */
    public void setMaturity_mandatory (final String maturity_mandatory)
    {
        // This stores text rather than a boolean. Nothing here checks that maturity_instruction is
        // present when this is set.
        this.maturity_mandatory = maturity_mandatory;
    }

    /**
     * Gets the maturity instruction name.
     *
     * @return String
     */
    public String getMaturity_instruction_name ()
    {
        return this.maturity_instruction_name;
    }

    /**
     * Sets the maturity instruction name.
     *
     * @param maturity_instruction_name the new maturity instruction name
     */
    public void setMaturity_instruction_name (
            final String maturity_instruction_name)
    {
        // This is kept separately from maturity_instruction, so the two can disagree.
        this.maturity_instruction_name = maturity_instruction_name;
    }

    /**
     * Gets the company id.
     *
     * @return String
     */
    public String getCompany_id ()
    {
        return this.company_id;
    }

    /**
     * Sets the company id.
     *
     * @param company_id the new company id
     */
    public void setCompany_id (final String company_id)
    {
        this.company_id = company_id;
    }

    /**
     * Gets the display entity unsigned.
     *
     * @return String
     */
    public String getDisplay_entity_unsigned ()
    {
        return this.display_entity_unsigned;
    }

    /**
     * Sets the display entity unsigned.
     *
     * @param display_entity_unsigned the new display entity unsigned
     */
    public void setDisplay_entity_unsigned (
            final String display_entity_unsigned)
    {
        // This is kept apart from entity. No value is copied between the two.
        this.display_entity_unsigned = display_entity_unsigned;
    }

    /**
     * Gets the min amt.
     *
     * @return String
     */
    public String getMinAmt ()
    {
        // The property derived from this getter is "minAmt".
        return this.MinAmt;
    }

    /**
     * Sets the min amt.
     *
     * @param MinAmt the new min amt
     */
    public void setMinAmt (final String MinAmt)
    {
        // The value is stored as text. td_amt is not compared against it anywhere in this class.
        this.MinAmt = MinAmt;
    }

    /**
     * Gets the applicant name.
     *
     * @return String
     */
    public String getApplicant_name ()
    {
        return this.applicant_name;
    }

    /**
     * Sets the applicant name.
     *
     * @param applicant_name the new applicant name
     */
    public void setApplicant_name (final String applicant_name)
    {
        this.applicant_name = applicant_name;
    }

    /**
     * Gets the due wtdrw dt.
     *
     * @return String
     */
    public String getDueWtdrwDt ()
    {
        // The property name is "dueWtdrwDt". The date is kept as text and never parsed here.
        return this.DueWtdrwDt;
    }

    /**
     * Sets the due wtdrw dt.
     *
     * @param DueWtdrwDt the new due wtdrw dt
     */
    public void setDueWtdrwDt (final String DueWtdrwDt)
    {
        // This accepts any string or null. No date format is checked.
        this.DueWtdrwDt = DueWtdrwDt;
    }

    /**
     * Gets the token.
     *
     * @return String
     */
    public String getToken ()
    {
        // This returns the raw token. Only toString replaces it with "****".
        return this.token;
    }

    /**
     * Sets the token.
     *
     * @param token the new token
     */
    public void setToken (final String token)
    {
        // The token is kept as given. Null is accepted and shows as "null" in toString, while any
        // other value, including empty, shows as "****".
        this.token = token;
    }

    /**
     * Gets the tnx id.
     *
     * @return String
     */
    public String getTnxId ()
    {
        // This reads tnxId, which is a separate field from tnx_id. Under JavaBeans naming this
        // pair forms the property "tnxId".
        return this.tnxId;
    }

    /**
     * Sets the tnx id.
     *
     * @param tnxId the new tnx id
     */
    public void setTnxId (final String tnxId)
    {
        // This writes only tnxId. A value set here is never visible through getTnx_id, and the
        // reverse is also true.
        this.tnxId = tnxId;
    }

    /**
     * Gets the old ctl dttm.
     *
     * @return String
     */
    public String getOld_ctl_dttm ()
    {
        return this.old_ctl_dttm;
    }

    /**
     * Sets the old ctl dttm.
     *
     * @param old_ctl_dttm the new old ctl dttm
     */
    public void setOld_ctl_dttm (final String old_ctl_dttm)
    {
        // The timestamp is kept as text exactly as received, and no comparison happens here.
        this.old_ctl_dttm = old_ctl_dttm;
    }

    /**
     * Gets the placement act cur code.
     *
     * @return String
     */
    public String getPlacement_act_cur_code ()
    {
        return this.placement_act_cur_code;
    }

    /**
     * Sets the placement act cur code.
     *
     * @param placement_act_cur_code the new placement act cur code
     */
    public void setPlacement_act_cur_code (final String placement_act_cur_code)
    {
        this.placement_act_cur_code = placement_act_cur_code;
    }

    /**
     * Gets the fx rates type.
     *
     * @return String
     */
    public String getFx_rates_type ()
    {
        return this.fx_rates_type;
    }

    /**
     * Sets the fx rates type.
     *
     * @param fx_rates_type the new fx rates type
     */
    public void setFx_rates_type (final String fx_rates_type)
    {
        // This is independent of fx_rates_type_temp. Setting one does not update the other.
        this.fx_rates_type = fx_rates_type;
    }

    /**
     * Gets the credit act name.
     *
     * @return String
     */
    public String getCredit_act_name ()
    {
        return this.credit_act_name;
    }

    /**
     * Sets the credit act name.
     *
     * @param credit_act_name the new credit act name
     */
    public void setCredit_act_name (final String credit_act_name)
    {
        this.credit_act_name = credit_act_name;
    }

    /**
     * Gets the fx contract nbr 1.
     *
     * @return String
     */
    public String getFx_contract_nbr_1 ()
    {
        return this.fx_contract_nbr_1;
    }

    /**
     * Sets the fx contract nbr 1.
     *
     * @param fx_contract_nbr_1 the new fx contract nbr 1
     */
    public void setFx_contract_nbr_1 (final String fx_contract_nbr_1)
    {
        // The contract number for slot 1 has no uniqueness check across slots, so the same number
        // may appear in more than one slot.
        this.fx_contract_nbr_1 = fx_contract_nbr_1;
    }

    /**
     * Gets the hold code.
     *
     * @return String
     */
    public String getHoldCode ()
    {
        // Introspection yields "holdCode" for this getter.
        return this.HoldCode;
    }

    /**
     * Sets the hold code.
     *
     * @param HoldCode the new hold code
     */
    public void setHoldCode (final String HoldCode)
    {
        // The code is stored as sent, with no lookup or validation.
        this.HoldCode = HoldCode;
    }

    /**
     * Gets the fx contract nbr 2.
     *
     * @return String
     */
    public String getFx_contract_nbr_2 ()
    {
        return this.fx_contract_nbr_2;
    }

    /**
     * Sets the fx contract nbr 2.
     *
     * @param fx_contract_nbr_2 the new fx contract nbr 2
     */
    public void setFx_contract_nbr_2 (final String fx_contract_nbr_2)
    {
        this.fx_contract_nbr_2 = fx_contract_nbr_2;
    }

    /**
     * Gets the fx contract nbr 3.
     *
     * @return String
     */
    public String getFx_contract_nbr_3 ()
    {
        return this.fx_contract_nbr_3;
    }

    /**
     * Sets the fx contract nbr 3.
     *
     * @param fx_contract_nbr_3 the new fx contract nbr 3
     */
    public void setFx_contract_nbr_3 (final String fx_contract_nbr_3)
    {
        this.fx_contract_nbr_3 = fx_contract_nbr_3;
    }

    /**
     * Gets the entity.
     *
     * @return String
     */
    public String getEntity ()
    {
        return this.entity;
    }

    /**
     * Sets the entity.
     *
     * @param entity the new entity
     */
    public void setEntity (final String entity)
    {
        // This is separate from display_entity_unsigned, so setting one leaves the other as it
        // was.
        this.entity = entity;
    }

    /**
     * Gets the value date.
     *
     * @return String
     */
    public String getValue_date ()
    {
        return this.value_date;
    }

    /**
     * Sets the value date.
     *
     * @param value_date the new value date
     */
    public void setValue_date (final String value_date)
    {
        // The date is held as text and never parsed, so any format passes through.
        this.value_date = value_date;
    }

    /**
     * Gets the currency res.
     *
     * @return String
     */
    public String getCurrency_res ()
    {
        return this.currency_res;
    }

    /**
     * Sets the currency res.
     *
     * @param currency_res the new currency res
     */
    public void setCurrency_res (final String currency_res)
    {
        this.currency_res = currency_res;
    }

    /**
     * Gets the tnx id.
     *
     * @return String
     */
    public String getTnx_id ()
    {
        // This reads tnx_id, which is distinct from tnxId. The JavaBeans property name is
        // "tnx_id", because decapitalizing lowers only the first letter.
        return this.tnx_id;
    }

    /**
     * Sets the tnx id.
     *
     * @param tnx_id the new tnx id
     */
    public void setTnx_id (final String tnx_id)
    {
        // This writes only tnx_id. toString prints both transaction id fields separately.
        this.tnx_id = tnx_id;
    }

    /**
     * Gets the applicant act nickname.
     *
     * @return String
     */
    public String getApplicant_act_nickname ()
    {
        return this.applicant_act_nickname;
    }

    /**
     * Sets the applicant act nickname.
     *
     * @param applicant_act_nickname the new applicant act nickname
     */
    public void setApplicant_act_nickname (final String applicant_act_nickname)
    {
        this.applicant_act_nickname = applicant_act_nickname;
    }

    /**
     * Gets the tnx amt.
     *
     * @return String
     */
    public String getTnx_amt ()
    {
        return this.tnx_amt;
    }

    /**
     * Sets the tnx amt.
     *
     * @param tnx_amt the new tnx amt
     */
    public void setTnx_amt (final String tnx_amt)
    {
        // The transaction amount is stored as text, separate from td_amt and fxTnxAmt.
        this.tnx_amt = tnx_amt;
    }

    /**
     * Gets the applicant dom.
     *
     * @return String
     */
    public String getApplicant_dom ()
    {
        return this.applicant_dom;
    }

    /**
     * Sets the applicant dom.
     *
     * @param applicant_dom the new applicant dom
     */
    public void setApplicant_dom (final String applicant_dom)
    {
        this.applicant_dom = applicant_dom;
    }

    /**
     * Gets the placement act description.
     *
     * @return String
     */
    public String getPlacement_act_description ()
    {
        return this.placement_act_description;
    }

    /**
     * Sets the placement act description.
     *
     * @param placement_act_description the new placement act description
     */
    public void setPlacement_act_description (
            final String placement_act_description)
    {
        this.placement_act_description = placement_act_description;
    }

    /**
     * Gets the td cur code.
     *
     * @return String
     */
    public String getTd_cur_code ()
    {
        return this.td_cur_code;
    }

    /**
     * Sets the td cur code.
     *
     * @param td_cur_code the new td cur code
     */
    public void setTd_cur_code (final String td_cur_code)
    {
        this.td_cur_code = td_cur_code;
    }

    /**
     * Gets the reauth password.
     *
     * @return String
     */
    public String getReauth_password ()
    {
        // This returns the raw stored value. Masking applies only inside toString, so a caller
        // that passes this value on gets the unmasked text.
        return this.reauth_password;
    }

    /**
     * Sets the reauth password.
     *
     * @param reauth_password the new reauth password
     */
    public void setReauth_password (final String reauth_password)
    {
        // The reference is stored as given, with no trimming, hashing or clearing. Java Strings
        // are immutable, so the caller cannot change the stored value afterwards.
        this.reauth_password = reauth_password;
    }

    /**
     * Gets the applicant act cur code.
     *
     * @return String
     */
    public String getApplicant_act_cur_code ()
    {
        return this.applicant_act_cur_code;
    }

    /**
     * Sets the applicant act cur code.
     *
     * @param applicant_act_cur_code the new applicant act cur code
     */
    public void setApplicant_act_cur_code (final String applicant_act_cur_code)
    {
        this.applicant_act_cur_code = applicant_act_cur_code;
    }

    /**
     * Gets the pledge branch code.
     *
     * @return String
     */
    public String getPledgeBranchCode ()
    {
        // The property is "pledgeBranchCode". It is separate from brch_code.
        return this.PledgeBranchCode;
    }

    /**
     * Sets the pledge branch code.
     *
     * @param PledgeBranchCode the new pledge branch code
     */
    public void setPledgeBranchCode (final String PledgeBranchCode)
    {
        // Setting this does not change brch_code, and the reverse is also true.
        this.PledgeBranchCode = PledgeBranchCode;
    }

    /**
     * Gets the sgd xchg rate.
     *
     * @return String
     */
    public String getSgdXchgRate ()
    {
        // The property name is "sgdXchgRate". The rate is kept as text.
        return this.SgdXchgRate;
    }

    /**
     * Sets the sgd xchg rate.
     *
     * @param SgdXchgRate the new sgd xchg rate
     */
    public void setSgdXchgRate (final String SgdXchgRate)
    {
        // No numeric parsing happens here, so any format the sender uses is stored unchanged.
        this.SgdXchgRate = SgdXchgRate;
    }

    /**
     * Gets the value date unsigned.
     *
     * @return String
     */
    public String getValue_date_unsigned ()
    {
        return this.value_date_unsigned;
    }

    /**
     * Sets the value date unsigned.
     *
     * @param value_date_unsigned the new value date unsigned
     */
    public void setValue_date_unsigned (final String value_date_unsigned)
    {
        // This is independent of value_date. Each is stored only when its own setter is called.
        this.value_date_unsigned = value_date_unsigned;
    }

    /**
     * Gets the applicant act pab.
     *
     * @return String
     */
    public String getApplicant_act_pab ()
    {
        return this.applicant_act_pab;
    }

    /**
     * Sets the applicant act pab.
     *
     * @param applicant_act_pab the new applicant act pab
     */
    public void setApplicant_act_pab (final String applicant_act_pab)
    {
        this.applicant_act_pab = applicant_act_pab;
    }

    /**
     * Gets the applicant act name 1.
     *
     * @return String
     */
    public String getApplicant_act_name1 ()
    {
        return this.applicant_act_name1;
    }

    /**
     * Sets the applicant act name 1.
     *
     * @param applicant_act_name1 the new applicant act name 1
     */
    public void setApplicant_act_name1 (final String applicant_act_name1)
    {
        // This is distinct from applicant_act_name, and the two fields are never synchronized.
        this.applicant_act_name1 = applicant_act_name1;
    }

    /**
     * Gets the placement act name.
     *
     * @return String
     */
    public String getPlacement_act_name ()
    {
        return this.placement_act_name;
    }

    /**
     * Sets the placement act name.
     *
     * @param placement_act_name the new placement act name
     */
    public void setPlacement_act_name (final String placement_act_name)
    {
        this.placement_act_name = placement_act_name;
    }

    /**
     * Gets the maturity instruction.
     *
     * @return String
     */
    public String getMaturity_instruction ()
    {
        return this.maturity_instruction;
    }

    /**
     * Sets the maturity instruction.
     *
     * @param maturity_instruction the new maturity instruction
     */
    public void setMaturity_instruction (final String maturity_instruction)
    {
        // The instruction is independent of maturity_instruction_name and selected_maturity_type.
        // Setting one leaves the others untouched.
        this.maturity_instruction = maturity_instruction;
    }

    /**
     * Gets the old inp dttm.
     *
     * @return String
     */
    public String getOld_inp_dttm ()
    {
        return this.old_inp_dttm;
    }

    /**
     * Sets the old inp dttm.
     *
     * @param old_inp_dttm the new old inp dttm
     */
    public void setOld_inp_dttm (final String old_inp_dttm)
    {
        // This stores the text unchanged, independent of old_ctl_dttm.
        this.old_inp_dttm = old_inp_dttm;
    }

    /**
     * Gets the fx exchange rate cur code.
     *
     * @return String
     */
    public String getFx_exchange_rate_cur_code ()
    {
        return this.fx_exchange_rate_cur_code;
    }

    /**
     * Sets the fx exchange rate cur code.
     *
     * @param fx_exchange_rate_cur_code the new fx exchange rate cur code
     */
    public void setFx_exchange_rate_cur_code (
            final String fx_exchange_rate_cur_code)
    {
        this.fx_exchange_rate_cur_code = fx_exchange_rate_cur_code;
    }

    /**
     * Gets the fx rates type temp.
     *
     * @return String
     */
    public String getFx_rates_type_temp ()
    {
        return this.fx_rates_type_temp;
    }

    /**
     * Sets the fx rates type temp.
     *
     * @param fx_rates_type_temp the new fx rates type temp
     */
    public void setFx_rates_type_temp (final String fx_rates_type_temp)
    {
        // This is a separate field from fx_rates_type, and the two can differ.
        this.fx_rates_type_temp = fx_rates_type_temp;
    }

    /**
     * Gets the applicant act no.
     *
     * @return String
     */
    public String getApplicant_act_no ()
    {
        return this.applicant_act_no;
    }

    /**
     * Sets the applicant act no.
     *
     * @param applicant_act_no the new applicant act no
     */
    public void setApplicant_act_no (final String applicant_act_no)
    {
        // The account number is stored as sent, with no format or checksum test.
        this.applicant_act_no = applicant_act_no;
    }

    /**
     * Gets the service enabled.
     *
     * @return String
     */
    public String getService_enabled ()
    {
        return this.service_enabled;
    }

    /**
     * Sets the service enabled.
     *
     * @param service_enabled the new service enabled
     */
    public void setService_enabled (final String service_enabled)
    {
        // This is a String flag with no default. A value that was never set reads back as null.
        this.service_enabled = service_enabled;
    }

    /**
     * Gets the bank value date.
     *
     * @return String
     */
    public String getBank_value_date ()
    {
        return this.bank_value_date;
    }

    /**
     * Sets the bank value date.
     *
     * @param bank_value_date the new bank value date
     */
    public void setBank_value_date (final String bank_value_date)
    {
        // This is a separate date from value_date, and neither is derived from the other.
        this.bank_value_date = bank_value_date;
    }

    /**
     * Gets the fund val date.
     *
     * @return String
     */
    public String getFundValDate ()
    {
        // The property derived from this getter is "fundValDate".
        return this.FundValDate;
    }

    /**
     * Sets the fund val date.
     *
     * @param FundValDate the new fund val date
     */
    public void setFundValDate (final String FundValDate)
    {
        // The date is held as text, independent of value_date and bank_value_date.
        this.FundValDate = FundValDate;
    }

    /**
     * Gets the fx master currency.
     *
     * @return String
     */
    public String getFx_master_currency ()
    {
        return this.fx_master_currency;
    }

    /**
     * Sets the fx master currency.
     *
     * @param fx_master_currency the new fx master currency
     */
    public void setFx_master_currency (final String fx_master_currency)
    {
        this.fx_master_currency = fx_master_currency;
    }

    /**
     * Gets the selected maturity type.
     *
     * @return String
     */
    public String getSelected_maturity_type ()
    {
        return this.selected_maturity_type;
    }

    /**
     * Sets the selected maturity type.
     *
     * @param selected_maturity_type the new selected maturity type
     */
    public void setSelected_maturity_type (final String selected_maturity_type)
    {
        this.selected_maturity_type = selected_maturity_type;
    }

    /**
     * Gets the fx total utilise amt.
     *
     * @return String
     */
    public String getFx_total_utilise_amt ()
    {
        return this.fx_total_utilise_amt;
    }

    /**
     * Sets the fx total utilise amt.
     *
     * @param fx_total_utilise_amt the new fx total utilise amt
     */
    public void setFx_total_utilise_amt (final String fx_total_utilise_amt)
    {
        // This is stored as text and not computed from the slot amounts. A total of "300" with
        // slot amounts "100", "100" and "50" is kept as is.
        this.fx_total_utilise_amt = fx_total_utilise_amt;
    }

    /**
     * Gets the client side encryption.
     *
     * @return String
     */
    public String getClientSideEncryption ()
    {
        // This value is not passed through mask, so toString prints it in full.
        return this.clientSideEncryption;
    }

    /**
     * Sets the client side encryption.
     *
     * @param clientSideEncryption the new client side encryption
     */
    public void setClientSideEncryption (final String clientSideEncryption)
    {
        // The value is stored as plain text and no encryption or decoding happens in this class.
        this.clientSideEncryption = clientSideEncryption;
    }

    /**
     * Gets the credit act cur code.
     *
     * @return String
     */
    public String getCredit_act_cur_code ()
    {
        return this.credit_act_cur_code;
    }

    /**
     * Sets the credit act cur code.
     *
     * @param credit_act_cur_code the new credit act cur code
     */
    public void setCredit_act_cur_code (final String credit_act_cur_code)
    {
        this.credit_act_cur_code = credit_act_cur_code;
    }

    /**
     * Gets the placement act no.
     *
     * @return String
     */
    public String getPlacement_act_no ()
    {
        return this.placement_act_no;
    }

    /**
     * Sets the placement act no.
     *
     * @param placement_act_no the new placement act no
     */
    public void setPlacement_act_no (final String placement_act_no)
    {
        // This is independent of applicant_act_no and credit_act_no. The class does not check
        // whether they match.
        this.placement_act_no = placement_act_no;
    }

    /**
     * Gets the applicant act description.
     *
     * @return String
     */
    public String getApplicant_act_description ()
    {
        return this.applicant_act_description;
    }

    /**
     * Sets the applicant act description.
     *
     * @param applicant_act_description the new applicant act description
     */
    public void setApplicant_act_description (
            final String applicant_act_description)
    {
        this.applicant_act_description = applicant_act_description;
    }

    /**
     * Gets the td type.
     *
     * @return String
     */
    public String getTd_type ()
    {
        return this.td_type;
    }

    /**
     * Sets the td type.
     *
     * @param td_type the new td type
     */
    public void setTd_type (final String td_type)
    {
        this.td_type = td_type;
    }

    /**
     * Gets the issuing bank abbv name.
     *
     * @return String
     */
    public String getIssuing_bank_abbv_name ()
    {
        return this.issuing_bank_abbv_name;
    }

    /**
     * Sets the issuing bank abbv name.
     *
     * @param issuing_bank_abbv_name the new issuing bank abbv name
     */
    public void setIssuing_bank_abbv_name (final String issuing_bank_abbv_name)
    {
        this.issuing_bank_abbv_name = issuing_bank_abbv_name;
    }

    /**
     * Gets the sibid sibor.
     *
     * @return String
     */
    public String getSibidSibor ()
    {
        // Introspection reports "sibidSibor" for this getter.
        return this.SibidSibor;
    }

    /**
     * Sets the sibid sibor.
     *
     * @param SibidSibor the new sibid sibor
     */
    public void setSibidSibor (final String SibidSibor)
    {
        // The value is stored as sent, with no parsing.
        this.SibidSibor = SibidSibor;
    }

    /**
     * Gets the fcfd amt.
     *
     * @return String
     */
    public String getFcfdAmt ()
    {
        // The property name is "fcfdAmt". The amount is kept as text.
        return this.FcfdAmt;
    }

    /**
     * Sets the fcfd amt.
     *
     * @param FcfdAmt the new fcfd amt
     */
    public void setFcfdAmt (final String FcfdAmt)
    {
        // This does not interact with td_amt or tnx_amt. Each amount field is independent.
        this.FcfdAmt = FcfdAmt;
    }

    /**
     * Gets the fx tolerance rate amt.
     *
     * @return String
     */
    public String getFx_tolerance_rate_amt ()
    {
        return this.fx_tolerance_rate_amt;
    }

    /**
     * Sets the fx tolerance rate amt.
     *
     * @param fx_tolerance_rate_amt the new fx tolerance rate amt
     */
    public void setFx_tolerance_rate_amt (final String fx_tolerance_rate_amt)
    {
        this.fx_tolerance_rate_amt = fx_tolerance_rate_amt;
    }

    /**
     * Gets the repl cost.
     *
     * @return String
     */
    public String getReplCost ()
    {
        // The property derived from this getter is "replCost".
        return this.ReplCost;
    }

    /**
     * Sets the repl cost.
     *
     * @param ReplCost the new repl cost
     */
    public void setReplCost (final String ReplCost)
    {
        // The value is stored as text, so no sign or range is enforced.
        this.ReplCost = ReplCost;
    }

    /**
     * Gets the appl date.
     *
     * @return String
     */
    public String getAppl_date ()
    {
        return this.appl_date;
    }

    /**
     * Sets the appl date.
     *
     * @param appl_date the new appl date
     */
    public void setAppl_date (final String appl_date)
    {
        // The date is stored as a String with no format check.
        this.appl_date = appl_date;
    }

    /**
     * Gets the td amt.
     *
     * @return String
     */
    public String getTd_amt ()
    {
        return this.td_amt;
    }

    /**
     * Sets the td amt.
     *
     * @param td_amt the new td amt
     */
    public void setTd_amt (final String td_amt)
    {
        // The amount is stored as a String with no parsing, so its format and sign are whatever
        // the sender supplied.
        this.td_amt = td_amt;
    }

    /**
     * Gets the issuing bank ref.
     *
     * @return String
     */
    public String getIssuing_bank_ref ()
    {
        return this.issuing_bank_ref;
    }

    /**
     * Sets the issuing bank ref.
     *
     * @param issuing_bank_ref the new issuing bank ref
     */
    public void setIssuing_bank_ref (final String issuing_bank_ref)
    {
        this.issuing_bank_ref = issuing_bank_ref;
    }

    /**
     * Gets the credit act pab.
     *
     * @return String
     */
    public String getCredit_act_pab ()
    {
        return this.credit_act_pab;
    }

    /**
     * Sets the credit act pab.
     *
     * @param credit_act_pab the new credit act pab
     */
    public void setCredit_act_pab (final String credit_act_pab)
    {
        this.credit_act_pab = credit_act_pab;
    }

    /**
     * Gets the issuing bank name.
     *
     * @return String
     */
    public String getIssuing_bank_name ()
    {
        return this.issuing_bank_name;
    }

    /**
     * Sets the issuing bank name.
     *
     * @param issuing_bank_name the new issuing bank name
     */
    public void setIssuing_bank_name (final String issuing_bank_name)
    {
        this.issuing_bank_name = issuing_bank_name;
    }

    /**
     * Gets the td amt unsigned.
     *
     * @return String
     */
    public String getTd_amt_unsigned ()
    {
        return this.td_amt_unsigned;
    }

    /**
     * Sets the td amt unsigned.
     *
     * @param td_amt_unsigned the new td amt unsigned
     */
    public void setTd_amt_unsigned (final String td_amt_unsigned)
    {
        // This field is independent of td_amt. Setting td_amt never updates it, and neither field
        // is derived from the other here.
        this.td_amt_unsigned = td_amt_unsigned;
    }

    /**
     * Gets the td cur code unsigned.
     *
     * @return String
     */
    public String getTd_cur_code_unsigned ()
    {
        return this.td_cur_code_unsigned;
    }

    /**
     * Sets the td cur code unsigned.
     *
     * @param td_cur_code_unsigned the new td cur code unsigned
     */
    public void setTd_cur_code_unsigned (final String td_cur_code_unsigned)
    {
        // This is separate from td_cur_code, and the two are not kept in step.
        this.td_cur_code_unsigned = td_cur_code_unsigned;
    }

    /**
     * Gets the sub product code unsigned.
     *
     * @return String
     */
    public String getSub_product_code_unsigned ()
    {
        return this.sub_product_code_unsigned;
    }

    /**
     * Sets the sub product code unsigned.
     *
     * @param sub_product_code_unsigned the new sub product code unsigned
     */
    public void setSub_product_code_unsigned (
            final String sub_product_code_unsigned)
    {
        // This is separate from sub_product_code, and setting either leaves the other unchanged.
        this.sub_product_code_unsigned = sub_product_code_unsigned;
    }

    /**
     * Gets the fx tolerance rate.
     *
     * @return String
     */
    public String getFx_tolerance_rate ()
    {
        return this.fx_tolerance_rate;
    }

    /**
     * Sets the fx tolerance rate.
     *
     * @param fx_tolerance_rate the new fx tolerance rate
     */
    public void setFx_tolerance_rate (final String fx_tolerance_rate)
    {
        // This is stored as text, separately from fx_tolerance_rate_amt and
        // fx_tolerance_rate_cur_code.
        this.fx_tolerance_rate = fx_tolerance_rate;
    }

    /**
     * Gets the applicant reference.
     *
     * @return String
     */
    public String getApplicant_reference ()
    {
        return this.applicant_reference;
    }

    /**
     * Sets the applicant reference.
     *
     * @param applicant_reference the new applicant reference
     */
    public void setApplicant_reference (final String applicant_reference)
    {
        this.applicant_reference = applicant_reference;
    }

    /**
     * Gets the remarks.
     *
     * @return String
     */
    public String getRemarks ()
    {
        return this.remarks;
    }

    /**
     * Sets the remarks.
     *
     * @param remarks the new remarks
     */
    public void setRemarks (final String remarks)
    {
        // Free text is stored unchanged, with no length limit applied here.
        this.remarks = remarks;
    }

    /**
     * Gets the credit act no.
     *
     * @return String
     */
    public String getCredit_act_no ()
    {
        return this.credit_act_no;
    }

    /**
     * Sets the credit act no.
     *
     * @param credit_act_no the new credit act no
     */
    public void setCredit_act_no (final String credit_act_no)
    {
        // The account number is stored as given. toString prints it in full.
        this.credit_act_no = credit_act_no;
    }



    /**
     * This overrides Object.toString, so string concatenation and any logging of this request
     * produce the text built below.
     */
    @Override
    public String toString ()
    {
        // Fields are printed as "name = value" pairs joined by ", " after the fixed prefix
        // "ClassPojo [", which is not the class name. With only ref_id set to "R1", the text
        // begins "ClassPojo [ref_id = R1, reauth_perform = null, tnx_type_code = null". Fields
        // that are null print as "null", because StringBuilder.append writes that for a null
        // String.
        return new StringBuilder("ClassPojo [ref_id = ").append(this.ref_id)
                .append(", reauth_perform = ").append(this.reauth_perform)
                .append(", tnx_type_code = ").append(this.tnx_type_code)
                .append(", placement_account_enabled = ")
                .append(this.placement_account_enabled)
                .append(", selected_tenor_type = ")
                .append(this.selected_tenor_type).append(", todo_list_id = ")
                .append(this.todo_list_id).append(", ")
                .append("fx_tolerance_rate_cur_code = ")
                .append(this.fx_tolerance_rate_cur_code)
                .append(", sub_product_code = ")
                .append(this.sub_product_code).append(", ")
                .append("credit_act_description = ")
                .append(this.credit_act_description).append(", ")
                .append("fx_contract_nbr_amt_1 = ")
                .append(this.fx_contract_nbr_amt_1).append(", CtrRate = ")
                .append(this.CtrRate).append(", fx_contract_nbr_amt_3 = ")
                .append(this.fx_contract_nbr_amt_3)
                .append(", fx_contract_nbr_amt_2 = ")
                .append(this.fx_contract_nbr_amt_2)
                .append(", placement_act_pab = ")
                .append(this.placement_act_pab).append(", fx_nbr_contracts = ")
                .append(this.fx_nbr_contracts)
                .append(", fx_total_utilise_cur_code = ")
                .append(this.fx_total_utilise_cur_code)
                .append(", applicant_act_name = ")
                .append(this.applicant_act_name)
                .append(", fx_contract_nbr_cur_code_3 = ")
                .append(this.fx_contract_nbr_cur_code_3)
                .append(", fx_contract_nbr_cur_code_2 = ")
                .append(this.fx_contract_nbr_cur_code_2)
                .append(", value_date_term_number = ")
                .append(this.value_date_term_number).append(", company_name = ")
                .append(this.company_name).append(", ConvertedAmt = ")
                .append(this.ConvertedAmt).append(", TranchNum = ")
                .append(this.TranchNum).append(", fx_exchange_rate_amt = ")
                .append(this.fx_exchange_rate_amt)
                .append(", selected_td_cur = ").append(this.selected_td_cur)
                .append(", applicant_address_line_1 = ")
                .append(this.applicant_address_line_1)
                .append(", applicant_address_line_2 = ")
                .append(this.applicant_address_line_2)
                .append(", WaiveIndicator = ").append(this.WaiveIndicator)
                .append(", value_date_term_code = ")
                .append(this.value_date_term_code).append(", SgdDepAmt = ")
                .append(this.SgdDepAmt).append(", fx_contract_nbr_cur_code_1 = ")
                .append(this.fx_contract_nbr_cur_code_1)
                .append(", fx_exchange_rate = ").append(this.fx_exchange_rate)
                .append(", brch_code = ").append(this.brch_code)
                .append(", fxTnxAmt = ").append(this.fxTnxAmt)
                .append(", selected_td_type = ").append(this.selected_td_type)
                .append(", fxBuyOrSell = ").append(this.fxBuyOrSell)
                .append(", maturity_mandatory = ")
                .append(this.maturity_mandatory)
                .append(", maturity_instruction_name = ")
                .append(this.maturity_instruction_name)
                .append(", company_id = ").append(this.company_id)
                .append(", display_entity_unsigned = ")
                .append(this.display_entity_unsigned).append(", MinAmt = ")
                .append(this.MinAmt).append(", applicant_name = ")
                .append(this.applicant_name).append(", DueWtdrwDt = ")
                .append(this.DueWtdrwDt).append(", token = ").append(mask(this.token))
                .append(", tnxId = ").append(this.tnxId)
                .append(", old_ctl_dttm = ").append(this.old_ctl_dttm)
                .append(", placement_act_cur_code = ")
                .append(this.placement_act_cur_code)
                .append(", fx_rates_type = ").append(this.fx_rates_type)
                .append(", credit_act_name = ").append(this.credit_act_name)
                .append(", fx_contract_nbr_1 = ").append(this.fx_contract_nbr_1)
                .append(", HoldCode = ").append(this.HoldCode)
                .append(", fx_contract_nbr_2 = ").append(this.fx_contract_nbr_2)
                .append(", fx_contract_nbr_3 = ").append(this.fx_contract_nbr_3)
                .append(", entity = ").append(this.entity)
                .append(", value_date = ").append(this.value_date)
                .append(", currency_res = ").append(this.currency_res)
                .append(", tnx_id = ").append(this.tnx_id)
                .append(", applicant_act_nickname = ")
                .append(this.applicant_act_nickname).append(", tnx_amt = ")
                .append(this.tnx_amt).append(", applicant_dom = ")
                .append(this.applicant_dom)
                .append(", placement_act_description = ")
                .append(this.placement_act_description).append(", td_cur_code = ")
                .append(this.td_cur_code).append(", reauth_password = ")
                .append(mask(this.reauth_password))
                .append(", applicant_act_cur_code = ")
                .append(this.applicant_act_cur_code)
                .append(", PledgeBranchCode = ").append(this.PledgeBranchCode)
                .append(", SgdXchgRate = ").append(this.SgdXchgRate)
                .append(", value_date_unsigned = ")
                .append(this.value_date_unsigned).append(", applicant_act_pab = ")
                .append(this.applicant_act_pab).append(", applicant_act_name1 = ")
                .append(this.applicant_act_name1)
                .append(", placement_act_name = ")
                .append(this.placement_act_name).append(", maturity_instruction = ")
                .append(this.maturity_instruction).append(", old_inp_dttm = ")
                .append(this.old_inp_dttm)
                .append(", fx_exchange_rate_cur_code = ")
                .append(this.fx_exchange_rate_cur_code)
                .append(", fx_rates_type_temp = ")
                .append(this.fx_rates_type_temp).append(", applicant_act_no = ")
                .append(this.applicant_act_no).append(", service_enabled = ")
                .append(this.service_enabled).append(", bank_value_date = ")
                .append(this.bank_value_date).append(", FundValDate = ")
                .append(this.FundValDate).append(", fx_master_currency = ")
                .append(this.fx_master_currency)
                .append(", selected_maturity_type = ")
                .append(this.selected_maturity_type)
                .append(", fx_total_utilise_amt = ")
                .append(this.fx_total_utilise_amt)
                .append(", clientSideEncryption = ")
                .append(this.clientSideEncryption)
                .append(", credit_act_cur_code = ")
                .append(this.credit_act_cur_code).append(", placement_act_no = ")
                .append(this.placement_act_no)
                .append(", applicant_act_description = ")
                .append(this.applicant_act_description).append(", td_type = ")
                .append(this.td_type).append(", issuing_bank_abbv_name = ")
                .append(this.issuing_bank_abbv_name).append(", SibidSibor = ")
                .append(this.SibidSibor).append(", FcfdAmt = ")
                .append(this.FcfdAmt).append(", fx_tolerance_rate_amt = ")
                .append(this.fx_tolerance_rate_amt).append(", ReplCost = ")
                .append(this.ReplCost).append(", appl_date = ")
                .append(this.appl_date).append(", td_amt = ").append(this.td_amt)
                .append(", issuing_bank_ref = ").append(this.issuing_bank_ref)
                .append(", credit_act_pab = ").append(this.credit_act_pab)
                .append(", issuing_bank_name = ")
                .append(this.issuing_bank_name).append(", td_amt_unsigned = ")
                .append(this.td_amt_unsigned).append(", td_cur_code_unsigned = ")
                .append(this.td_cur_code_unsigned)
                .append(", sub_product_code_unsigned = ")
                .append(this.sub_product_code_unsigned)
                .append(", fx_tolerance_rate = ")
                .append(this.fx_tolerance_rate).append(", applicant_reference = ")
                .append(this.applicant_reference).append(", remarks = ")
                .append(this.remarks).append(", credit_act_no = ")
                .append(this.credit_act_no).append("]").toString();
    }

    /**
     * Masks a credential value for display.
     *
     * @param value the value
     * @return the masked value, or null if the value is null
     */
    private static String mask (final String value)
    {
        // Any non-null value becomes four asterisks, so both content and length are hidden. For
        // example, "abc", a long value and the empty string all give "****". A null value stays
        // null, so the output still shows "null", and an absent credential stays distinguishable
        // from a present one.
        return value == null ? null : "****";
    }

    /**
     * Gets the iss date.
     *
     * @return String
     */
    public String getIss_date() {
        return this.iss_date;
    }

    /**
     * Sets the iss date.
     *
     * @param iss_date the new iss date
     */
    public void setIss_date(String iss_date) {
        // This stores the text as given. Like the other dates, it is never parsed in this class.
        this.iss_date = iss_date;
    }

}
