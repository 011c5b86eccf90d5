/*
 * Carries one request record as a flat, mutable bean in which every value, whether an amount, a
 * date, a flag, a code or free text, is held as an unparsed String. Callers fill it through the
 * set methods and read it back through the matching get methods. Each pair touches only its own
 * field, so fields never affect one another and no call order is required. No constructor is
 * declared, so instances come from the implicit no-argument constructor with every field null
 * except eucp_version. toString renders the fields as name = value pairs, replacing the values of
 * token and reauth_password with a fixed mask when they are set.
 */
package com.peltedex.openapi.model.importletterofcredit.l3;

/**
 * A plain holder with no validation, no derived values and no overridden equals or hashCode. Two
 * instances with identical field values are therefore unequal under equals, and they hash by
 * identity in collections such as HashMap. Nothing is synchronized, so an instance shared between
 * threads is subject to the usual Java memory model rules for ordinary fields.
 */
public class LetterOfCreditTransactionRecordRequest {
    /**
     * Every field is a String that starts as null, except eucp_version. Nothing is computed from
     * one field into another, so each value is exactly what the last setter call stored. This pair
     * is also the first one printed by toString.
     */
    private String ref_id;

    /**
     * Stored as given. The class keeps no list of allowed values, so any text, an empty string or
     * null is accepted and later returned unchanged.
     */
    private String credit_available_with_bank_type;

    /**
     * Kept apart from applicable_rules_text. Setting one never fills or clears the other, and only
     * this one appears in toString output.
     */
    private String applicable_rules;

    /**
     * Reference values such as this one and advising_bank_reference have no length or character
     * check, so text of any size is held and printed as supplied.
     */
    private String beneficiary_reference;

    /**
     * Held as text rather than a boolean, so values such as "Y", "true" or "" are all stored
     * verbatim and stay distinct; no interpretation happens in this class.
     */
    private String reauth_perform;

    /**
     * An amount kept as text. There is no parsing, rounding or scale check, so "1000.50" and
     * "1,000.50" are stored and printed exactly as supplied, and a non-numeric string is not
     * rejected.
     */
    private String tol_booking_amt;

    /**
     * An identifier kept as text. Numeric-looking values are not converted, so "007" and "7" are
     * different values here.
     */
    private String todo_list_id;

    private String tran_ship_detl;

    /**
     * Its currency sits in limit_cur_code as a separate field that the class does not tie to this
     * one. Setting an amount therefore leaves the currency null until it is set on its own.
     */
    private String limit_amount;

    private String notice_days;

    private String sub_product_code;

    private String advising_bank_reference;

    /**
     * Holds a pattern string only. Nothing in this class compiles it or matches any other field
     * against it, and toString prints it in full, like swiftBicCodeRegexValue and
     * swiftregexzcharValue.
     */
    private String swiftregexValue;

    private String ship_discharge;

    private String transport_mode;

    /**
     * Free text of any length. toString appends it without quoting or escaping, so commas or line
     * breaks inside it appear unchanged and can blur where one name = value pair ends and the next
     * begins.
     */
    private String narrative_description_goods;

    private String cfm_inst_code;

    private String alt_applicant_cust_ref;

    /**
     * Flags in this class are Strings, not booleans. Null, an empty string and any other text stay
     * distinct and are returned exactly as stored; the same holds for irv_flag, ntrf_flag,
     * stnd_by_lc_flag and cumulative_flag.
     */
    private String revolving_flag;

    private String adv_send_mode;

    private String limit_reference;

    private String inco_term;

    /**
     * Each address line is its own field, with no combined address value. Setting or clearing one
     * line leaves the other lines of the same party untouched.
     */
    private String alt_applicant_address_line_4;

    private String advise_thru_bank_reference;

    private String advise_thru_bank_address_line_2;

    private String alt_applicant_address_line_2;

    private String alt_applicant_address_line_1;

    private String advise_thru_bank_address_line_4;

    /**
     * Paired by name with total_net_cur_code but not linked to it in code. Neither value is
     * checked against the other, or against any other amount field.
     */
    private String total_net_amt;

    private String advise_thru_bank_address_line_1;

    private String narrative_special_beneficiary;

    private String company_name;

    private String requested_confirmation_party_address_line_1;

    /**
     * A currency code held as free text. There is no upper-casing and no check against a code
     * list, so "usd" and "USD" are stored as different values.
     */
    private String limit_cur_code;

    private String provisional_status;

    private String requested_confirmation_party_address_line_4;

    private String advising_bank_iso_code;

    private String requested_confirmation_party_address_line_2;

    private String limit_outstanding_amount;

    private String applicant_address_line_1;

    private String requested_confirmation_party_reference;

    private String applicant_address_line_2;

    private String advise_thru_bank_iso_code;

    private String principal_act_no;

    private String facility_reference;

    private String part_ship_detl;

    private String product_code;

    /**
     * The only field whose name starts with an upper-case letter. Under java.beans.Introspector
     * naming its accessor pair maps to the property drawingTolerence_spl, while toString labels it
     * DrawingTolerence_spl, so the two spellings differ in their first letter.
     */
    private String DrawingTolerence_spl;

    private String facility_date;

    private String brch_code;

    private String irv_flag;

    private String for_account_flag;

    private String requested_confirmation_party_name;

    private String applicant_address_line_4;

    private String ship_loading;

    private String narrative_additional_instructions;

    /**
     * Held independently of company_name; setting the id never looks up or fills in the name, or
     * the other way round.
     */
    private String company_id;

    private String beneficiary_dom;

    private String narrative_additional_amount;

    /**
     * Stored next to fake_total_amt as a separate text value. No arithmetic combines them with any
     * other amount or currency field.
     */
    private String fake_total_cur_code;

    private String applicant_name;

    /**
     * toString never prints this value: a non-null token, even an empty one, is shown as ****, and
     * a null one as null. The getter still returns the raw stored value.
     */
    private String token;

    /**
     * A date-time held as text with no parsing or format check. The class never compares it with
     * old_inp_dttm or with any other date field.
     */
    private String old_ctl_dttm;

    private String inco_place;

    private String limit_id;

    /**
     * The upper-case name is kept as written. Because its first two letters are capitals,
     * java.beans.Introspector leaves the property name as CREATE_OPTION, and toString uses the
     * same label.
     */
    private String CREATE_OPTION;

    /**
     * Held apart from pstv_tol_pct, with no range or sign check on either, so "-5" or "150" is
     * stored unchanged. The class never applies either percentage to an amount.
     */
    private String neg_tol_pct;

    private String template_id;

    private String revolve_frequency;

    private String drawee_details_bank_name;

    /**
     * Dates here are plain text and no ordering between them is enforced. An exp_date earlier than
     * iss_date, or a last_ship_date after exp_date, is stored without complaint.
     */
    private String last_ship_date;

    private String entity;

    private String ntrf_flag;

    private String issuing_bank_customer_reference;

    private String lc_type;

    /**
     * Stored and printed like any other text. An empty string and null remain distinct, and
     * toString shows them as an empty value and as null respectively.
     */
    private String tnx_id;

    private String limit_review_date;

    /**
     * The amount and its currency in tnx_cur_code are independent fields. Nothing converts between
     * tnx_amt, lc_amt and booking_amt, or checks that their currencies agree.
     */
    private String tnx_amt;

    private String booking_cur_code;

    private String applicant_dom;

    private String tenor_type;

    private String tenor_maturity_date;

    /**
     * tenor_days and the tenor fields declared after it, through tenor_type_details, are not part
     * of toString output, although tenor_type and tenor_maturity_date are.
     */
    private String tenor_days;

    private String tenor_period;

    private String tenor_from_after;

    private String tenor_days_type;

    private String tenor_type_details;

    private String advise_thru_bank_dom;

    /**
     * Masked by toString in the same way as token: **** when non-null, null otherwise.
     * getReauth_password returns the stored text unmasked.
     */
    private String reauth_password;

    private String advising_bank_dom;

    /**
     * A single String, not a collection. Whatever structure the items have stays inside that text,
     * which this class neither parses nor checks, and toString prints it whole.
     */
    private String lineItems;

    private String beneficiary_name;

    private String stnd_by_lc_flag;

    private String revolve_time_no;

    private String facility_id;

    private String old_inp_dttm;

    private String cr_avl_by_code;

    private String narrative_documents_required;

    /**
     * A flag-like value with no effect inside this class. Setting it does not make facility_id,
     * facility_reference or facility_date required or checked.
     */
    private String facility_mandatory;

    private String total_net_cur_code;

    private String beneficiary_address_line_2;

    /**
     * Stored only; no BIC-shaped field in this class is validated against it, and changing it
     * changes nothing else.
     */
    private String swiftBicCodeRegexValue;

    private String beneficiary_address_line_4;

    private String revolve_period;

    private String beneficiary_country;

    private String beneficiary_address_line_1;

    private String credit_available_with_bank_iso_code;

    private String tnx_cur_code;

    /**
     * An amount held as text beside fake_total_cur_code, with no relation in code to total_net_amt
     * or the other totals.
     */
    private String fake_total_amt;

    private String advise_thru_bank_name;

    /**
     * Printed in full by toString; the mask is applied only to token and reauth_password.
     */
    private String clientSideEncryption;

    private String ship_to;

    private String alt_applicant_dom;

    /**
     * Free text with no length limit or character filtering, printed verbatim by toString.
     */
    private String free_format_text;

    private String issuing_bank_abbv_name;

    private String advising_bank_address_line_4;

    private String advising_bank_address_line_2;

    private String narrative_period_presentation;

    private String alt_applicant_name;

    private String advising_bank_address_line_1;

    private String credit_available_with_bank_reference;

    private String iss_date;

    private String pstv_tol_pct;

    private String booking_amt;

    private String cust_ref_id;

    private String limit_outstanding_cur_code;

    private String eucp_presentation_place;

    /**
     * The only field with an initial value. A new instance returns "1.0" from getEucp_version and
     * prints eucp_version = 1.0. Calling the setter with null replaces it, after which toString
     * shows eucp_version = null.
     */
    private String eucp_version = "1.0";

    private String swiftregexzcharValue;

    /**
     * Stored separately from lc_amt. An amount can be present with a null currency, or a currency
     * with a null amount, and the class accepts both.
     */
    private String lc_cur_code;

    private String facility_outstanding_amount;

    private String facility_outstanding_cur_code;

    private String requested_confirmation_party_dom;

    private String advising_bank_name;

    private String exp_date;

    private String requested_confirmation_party_iso_code;

    private String fee_act_no;

    private String appl_date;

    private String ship_from;

    private String alt_applicant_country;

    /**
     * Held independently of open_chrg_brn_by_code. The two codes are never compared or defaulted
     * from each other.
     */
    private String corr_chrg_brn_by_code;

    private String open_chrg_brn_by_code;

    private String lc_amt;

    private String issuing_bank_name;

    private String credit_available_with_bank_name;

    private String narrative_shipment_period;

    /**
     * A count held as text, so "21", "021" and "" are distinct values to this class. No zero or
     * negative check is made.
     */
    private String period_presentation_days;

    private String expiry_place;

    private String applicant_reference;

    private String cumulative_flag;

    /**
     * Independent of transport_mode. Setting either leaves the other unchanged, and both are
     * printed by toString.
     */
    private String transport_mode_nosend;

    /**
     * This line, line_2, credit_available_with_bank_dom and line_4 declared below are left out of
     * toString. The other credit_available_with_bank fields, such as its name, type, iso code and
     * reference, are printed.
     */
    private String credit_available_with_bank_address_line_1;

    private String credit_available_with_bank_address_line_2;

    private String credit_available_with_bank_dom;

    private String credit_available_with_bank_address_line_4;

    /**
     * Left out of toString, like draft_term and version below. Their values can be read only
     * through the accessors.
     */
    private String applicable_rules_text;

    private String draft_term;

    /**
     * A plain String with no default and no link to eucp_version. It stays null until setVersion
     * is called.
     */
    private String version;

    /**
     * Get methods return the stored reference directly. Since String is immutable, a caller cannot
     * alter the held value through it, and a field that was never set yields null rather than an
     * empty string.
     */
    public String getRef_id ()
    {
        return ref_id;
    }

    /**
     * Set methods store the argument as is, with no trimming, validation or null check. Passing
     * null clears the field, and a second call simply overwrites the earlier value.
     */
    public void setRef_id (String ref_id)
    {
        // The parameter has the same name as the field, so the this qualifier is what targets the
        // field. Without it the assignment would go to the parameter and the field would stay
        // null; every setter below relies on the same pattern.
        this.ref_id = ref_id;
    }

    public String getCredit_available_with_bank_type ()
    {
        return credit_available_with_bank_type;
    }

    public void setCredit_available_with_bank_type (String credit_available_with_bank_type)
    {
        this.credit_available_with_bank_type = credit_available_with_bank_type;
    }

    public String getApplicable_rules ()
    {
        return applicable_rules;
    }

    public void setApplicable_rules (String applicable_rules)
    {
        this.applicable_rules = applicable_rules;
    }

    public String getBeneficiary_reference ()
    {
        return beneficiary_reference;
    }

    public void setBeneficiary_reference (String beneficiary_reference)
    {
        this.beneficiary_reference = beneficiary_reference;
    }

    /**
     * Accessors follow their own order rather than field declaration order, and toString lists
     * pairs in this accessor order. That is why tenor_maturity_date is printed fifth, well before
     * the field's declared position.
     */
    public String getTenor_maturity_date ()
    {
        return tenor_maturity_date;
    }

    public void setTenor_maturity_date (String tenor_maturity_date)
    {
        this.tenor_maturity_date = tenor_maturity_date;
    }

    public String getReauth_perform ()
    {
        return reauth_perform;
    }

    public void setReauth_perform (String reauth_perform)
    {
        this.reauth_perform = reauth_perform;
    }

    public String getTol_booking_amt ()
    {
        return tol_booking_amt;
    }

    public void setTol_booking_amt (String tol_booking_amt)
    {
        this.tol_booking_amt = tol_booking_amt;
    }

    public String getTodo_list_id ()
    {
        return todo_list_id;
    }

    public void setTodo_list_id (String todo_list_id)
    {
        this.todo_list_id = todo_list_id;
    }

    public String getTran_ship_detl ()
    {
        return tran_ship_detl;
    }

    public void setTran_ship_detl (String tran_ship_detl)
    {
        this.tran_ship_detl = tran_ship_detl;
    }

    public String getLimit_amount ()
    {
        return limit_amount;
    }

    /**
     * Any text is accepted, including amounts with separators or a trailing currency;
     * limit_cur_code is not touched.
     */
    public void setLimit_amount (String limit_amount)
    {
        this.limit_amount = limit_amount;
    }

    public String getNotice_days ()
    {
        return notice_days;
    }

    public void setNotice_days (String notice_days)
    {
        this.notice_days = notice_days;
    }

    public String getSub_product_code ()
    {
        return sub_product_code;
    }

    public void setSub_product_code (String sub_product_code)
    {
        this.sub_product_code = sub_product_code;
    }

    public String getAdvising_bank_reference ()
    {
        return advising_bank_reference;
    }

    public void setAdvising_bank_reference (String advising_bank_reference)
    {
        this.advising_bank_reference = advising_bank_reference;
    }

    public String getSwiftregexValue ()
    {
        return swiftregexValue;
    }

    public void setSwiftregexValue (String swiftregexValue)
    {
        this.swiftregexValue = swiftregexValue;
    }

    public String getShip_discharge ()
    {
        return ship_discharge;
    }

    public void setShip_discharge (String ship_discharge)
    {
        this.ship_discharge = ship_discharge;
    }

    public String getTransport_mode ()
    {
        return transport_mode;
    }

    public void setTransport_mode (String transport_mode)
    {
        this.transport_mode = transport_mode;
    }

    public String getNarrative_description_goods ()
    {
        return narrative_description_goods;
    }

    public void setNarrative_description_goods (String narrative_description_goods)
    {
        this.narrative_description_goods = narrative_description_goods;
    }

    public String getCfm_inst_code ()
    {
        return cfm_inst_code;
    }

    public void setCfm_inst_code (String cfm_inst_code)
    {
        this.cfm_inst_code = cfm_inst_code;
    }

    public String getAlt_applicant_cust_ref ()
    {
        return alt_applicant_cust_ref;
    }

    public void setAlt_applicant_cust_ref (String alt_applicant_cust_ref)
    {
        this.alt_applicant_cust_ref = alt_applicant_cust_ref;
    }

    public String getRevolving_flag ()
    {
        return revolving_flag;
    }

    public void setRevolving_flag (String revolving_flag)
    {
        this.revolving_flag = revolving_flag;
    }

    public String getAdv_send_mode ()
    {
        return adv_send_mode;
    }

    public void setAdv_send_mode (String adv_send_mode)
    {
        this.adv_send_mode = adv_send_mode;
    }

    public String getLimit_reference ()
    {
        return limit_reference;
    }

    public void setLimit_reference (String limit_reference)
    {
        this.limit_reference = limit_reference;
    }

    public String getInco_term ()
    {
        return inco_term;
    }

    public void setInco_term (String inco_term)
    {
        this.inco_term = inco_term;
    }

    public String getAlt_applicant_address_line_4 ()
    {
        return alt_applicant_address_line_4;
    }

    public void setAlt_applicant_address_line_4 (String alt_applicant_address_line_4)
    {
        this.alt_applicant_address_line_4 = alt_applicant_address_line_4;
    }

    public String getAdvise_thru_bank_reference ()
    {
        return advise_thru_bank_reference;
    }

    public void setAdvise_thru_bank_reference (String advise_thru_bank_reference)
    {
        this.advise_thru_bank_reference = advise_thru_bank_reference;
    }

    public String getAdvise_thru_bank_address_line_2 ()
    {
        return advise_thru_bank_address_line_2;
    }

    public void setAdvise_thru_bank_address_line_2 (String advise_thru_bank_address_line_2)
    {
        this.advise_thru_bank_address_line_2 = advise_thru_bank_address_line_2;
    }

    public String getAlt_applicant_address_line_2 ()
    {
        return alt_applicant_address_line_2;
    }

    public void setAlt_applicant_address_line_2 (String alt_applicant_address_line_2)
    {
        this.alt_applicant_address_line_2 = alt_applicant_address_line_2;
    }

    public String getAlt_applicant_address_line_1 ()
    {
        return alt_applicant_address_line_1;
    }

    public void setAlt_applicant_address_line_1 (String alt_applicant_address_line_1)
    {
        this.alt_applicant_address_line_1 = alt_applicant_address_line_1;
    }

    public String getAdvise_thru_bank_address_line_4 ()
    {
        return advise_thru_bank_address_line_4;
    }

    public void setAdvise_thru_bank_address_line_4 (String advise_thru_bank_address_line_4)
    {
        this.advise_thru_bank_address_line_4 = advise_thru_bank_address_line_4;
    }

    public String getTotal_net_amt ()
    {
        return total_net_amt;
    }

    public void setTotal_net_amt (String total_net_amt)
    {
        this.total_net_amt = total_net_amt;
    }

    public String getAdvise_thru_bank_address_line_1 ()
    {
        return advise_thru_bank_address_line_1;
    }

    public void setAdvise_thru_bank_address_line_1 (String advise_thru_bank_address_line_1)
    {
        this.advise_thru_bank_address_line_1 = advise_thru_bank_address_line_1;
    }

    public String getNarrative_special_beneficiary ()
    {
        return narrative_special_beneficiary;
    }

    public void setNarrative_special_beneficiary (String narrative_special_beneficiary)
    {
        this.narrative_special_beneficiary = narrative_special_beneficiary;
    }

    public String getCompany_name ()
    {
        return company_name;
    }

    public void setCompany_name (String company_name)
    {
        this.company_name = company_name;
    }

    public String getRequested_confirmation_party_address_line_1 ()
    {
        return requested_confirmation_party_address_line_1;
    }

    public void setRequested_confirmation_party_address_line_1 (String requested_confirmation_party_address_line_1)
    {
        this.requested_confirmation_party_address_line_1 = requested_confirmation_party_address_line_1;
    }

    public String getLimit_cur_code ()
    {
        return limit_cur_code;
    }

    public void setLimit_cur_code (String limit_cur_code)
    {
        this.limit_cur_code = limit_cur_code;
    }

    public String getProvisional_status ()
    {
        return provisional_status;
    }

    public void setProvisional_status (String provisional_status)
    {
        this.provisional_status = provisional_status;
    }

    public String getRequested_confirmation_party_address_line_4 ()
    {
        return requested_confirmation_party_address_line_4;
    }

    public void setRequested_confirmation_party_address_line_4 (String requested_confirmation_party_address_line_4)
    {
        this.requested_confirmation_party_address_line_4 = requested_confirmation_party_address_line_4;
    }

    public String getAdvising_bank_iso_code ()
    {
        return advising_bank_iso_code;
    }

    public void setAdvising_bank_iso_code (String advising_bank_iso_code)
    {
        this.advising_bank_iso_code = advising_bank_iso_code;
    }

    public String getRequested_confirmation_party_address_line_2 ()
    {
        return requested_confirmation_party_address_line_2;
    }

    public void setRequested_confirmation_party_address_line_2 (String requested_confirmation_party_address_line_2)
    {
        this.requested_confirmation_party_address_line_2 = requested_confirmation_party_address_line_2;
    }

    public String getLimit_outstanding_amount ()
    {
        return limit_outstanding_amount;
    }

    public void setLimit_outstanding_amount (String limit_outstanding_amount)
    {
        this.limit_outstanding_amount = limit_outstanding_amount;
    }

    public String getApplicant_address_line_1 ()
    {
        return applicant_address_line_1;
    }

    public void setApplicant_address_line_1 (String applicant_address_line_1)
    {
        this.applicant_address_line_1 = applicant_address_line_1;
    }

    public String getRequested_confirmation_party_reference ()
    {
        return requested_confirmation_party_reference;
    }

    public void setRequested_confirmation_party_reference (String requested_confirmation_party_reference)
    {
        this.requested_confirmation_party_reference = requested_confirmation_party_reference;
    }

    public String getApplicant_address_line_2 ()
    {
        return applicant_address_line_2;
    }

    public void setApplicant_address_line_2 (String applicant_address_line_2)
    {
        this.applicant_address_line_2 = applicant_address_line_2;
    }

    public String getAdvise_thru_bank_iso_code ()
    {
        return advise_thru_bank_iso_code;
    }

    public void setAdvise_thru_bank_iso_code (String advise_thru_bank_iso_code)
    {
        this.advise_thru_bank_iso_code = advise_thru_bank_iso_code;
    }

    public String getPrincipal_act_no ()
    {
        return principal_act_no;
    }

    public void setPrincipal_act_no (String principal_act_no)
    {
        this.principal_act_no = principal_act_no;
    }

    public String getFacility_reference ()
    {
        return facility_reference;
    }

    public void setFacility_reference (String facility_reference)
    {
        this.facility_reference = facility_reference;
    }

    public String getPart_ship_detl ()
    {
        return part_ship_detl;
    }

    public void setPart_ship_detl (String part_ship_detl)
    {
        this.part_ship_detl = part_ship_detl;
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
     * The field already begins with a capital D, so the getter name is get followed by the field
     * name unchanged.
     */
    public String getDrawingTolerence_spl ()
    {
        return DrawingTolerence_spl;
    }

    /**
     * The capitalised parameter name matches the field exactly, so here too only the this
     * qualifier decides which of the two receives the value.
     */
    public void setDrawingTolerence_spl (String DrawingTolerence_spl)
    {
        this.DrawingTolerence_spl = DrawingTolerence_spl;
    }

    public String getFacility_date ()
    {
        return facility_date;
    }

    public void setFacility_date (String facility_date)
    {
        this.facility_date = facility_date;
    }

    public String getBrch_code ()
    {
        return brch_code;
    }

    public void setBrch_code (String brch_code)
    {
        this.brch_code = brch_code;
    }

    public String getIrv_flag ()
    {
        return irv_flag;
    }

    public void setIrv_flag (String irv_flag)
    {
        this.irv_flag = irv_flag;
    }

    public String getFor_account_flag ()
    {
        return for_account_flag;
    }

    public void setFor_account_flag (String for_account_flag)
    {
        this.for_account_flag = for_account_flag;
    }

    public String getRequested_confirmation_party_name ()
    {
        return requested_confirmation_party_name;
    }

    public void setRequested_confirmation_party_name (String requested_confirmation_party_name)
    {
        this.requested_confirmation_party_name = requested_confirmation_party_name;
    }

    public String getApplicant_address_line_4 ()
    {
        return applicant_address_line_4;
    }

    public void setApplicant_address_line_4 (String applicant_address_line_4)
    {
        this.applicant_address_line_4 = applicant_address_line_4;
    }

    public String getShip_loading ()
    {
        return ship_loading;
    }

    public void setShip_loading (String ship_loading)
    {
        this.ship_loading = ship_loading;
    }

    public String getNarrative_additional_instructions ()
    {
        return narrative_additional_instructions;
    }

    public void setNarrative_additional_instructions (String narrative_additional_instructions)
    {
        this.narrative_additional_instructions = narrative_additional_instructions;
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

    public String getNarrative_additional_amount ()
    {
        return narrative_additional_amount;
    }

    public void setNarrative_additional_amount (String narrative_additional_amount)
    {
        this.narrative_additional_amount = narrative_additional_amount;
    }

    public String getFake_total_cur_code ()
    {
        return fake_total_cur_code;
    }

    public void setFake_total_cur_code (String fake_total_cur_code)
    {
        this.fake_total_cur_code = fake_total_cur_code;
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
     * Returns the unmasked value. The **** masking exists only inside toString, so printing this
     * getter's result shows the actual text.
     */
    public String getToken ()
    {
        return token;
    }

    /**
     * The value is kept exactly as given, with no encoding or transformation, until it is replaced
     * or set to null.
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

    public String getInco_place ()
    {
        return inco_place;
    }

    public void setInco_place (String inco_place)
    {
        this.inco_place = inco_place;
    }

    public String getLimit_id ()
    {
        return limit_id;
    }

    public void setLimit_id (String limit_id)
    {
        this.limit_id = limit_id;
    }

    /**
     * Because the name starts with two capitals, Introspector keeps CREATE_OPTION as the property
     * name instead of lower-casing its first letter.
     */
    public String getCREATE_OPTION ()
    {
        return CREATE_OPTION;
    }

    public void setCREATE_OPTION (String CREATE_OPTION)
    {
        this.CREATE_OPTION = CREATE_OPTION;
    }

    public String getNeg_tol_pct ()
    {
        return neg_tol_pct;
    }

    public void setNeg_tol_pct (String neg_tol_pct)
    {
        this.neg_tol_pct = neg_tol_pct;
    }

    public String getTemplate_id ()
    {
        return template_id;
    }

    public void setTemplate_id (String template_id)
    {
        this.template_id = template_id;
    }

    public String getRevolve_frequency ()
    {
        return revolve_frequency;
    }

    public void setRevolve_frequency (String revolve_frequency)
    {
        this.revolve_frequency = revolve_frequency;
    }

    public String getDrawee_details_bank_name ()
    {
        return drawee_details_bank_name;
    }

    public void setDrawee_details_bank_name (String drawee_details_bank_name)
    {
        this.drawee_details_bank_name = drawee_details_bank_name;
    }

    public String getLast_ship_date ()
    {
        return last_ship_date;
    }

    public void setLast_ship_date (String last_ship_date)
    {
        this.last_ship_date = last_ship_date;
    }

    public String getEntity ()
    {
        return entity;
    }

    public void setEntity (String entity)
    {
        this.entity = entity;
    }

    public String getNtrf_flag ()
    {
        return ntrf_flag;
    }

    public void setNtrf_flag (String ntrf_flag)
    {
        this.ntrf_flag = ntrf_flag;
    }

    public String getIssuing_bank_customer_reference ()
    {
        return issuing_bank_customer_reference;
    }

    public void setIssuing_bank_customer_reference (String issuing_bank_customer_reference)
    {
        this.issuing_bank_customer_reference = issuing_bank_customer_reference;
    }

    public String getLc_type ()
    {
        return lc_type;
    }

    public void setLc_type (String lc_type)
    {
        this.lc_type = lc_type;
    }

    public String getTnx_id ()
    {
        return tnx_id;
    }

    public void setTnx_id (String tnx_id)
    {
        this.tnx_id = tnx_id;
    }

    public String getLimit_review_date ()
    {
        return limit_review_date;
    }

    public void setLimit_review_date (String limit_review_date)
    {
        this.limit_review_date = limit_review_date;
    }

    public String getTnx_amt ()
    {
        return tnx_amt;
    }

    public void setTnx_amt (String tnx_amt)
    {
        this.tnx_amt = tnx_amt;
    }

    public String getBooking_cur_code ()
    {
        return booking_cur_code;
    }

    public void setBooking_cur_code (String booking_cur_code)
    {
        this.booking_cur_code = booking_cur_code;
    }

    public String getApplicant_dom ()
    {
        return applicant_dom;
    }

    public void setApplicant_dom (String applicant_dom)
    {
        this.applicant_dom = applicant_dom;
    }

    public String getTenor_type ()
    {
        return tenor_type;
    }

    public void setTenor_type (String tenor_type)
    {
        this.tenor_type = tenor_type;
    }

    public String getAdvise_thru_bank_dom ()
    {
        return advise_thru_bank_dom;
    }

    public void setAdvise_thru_bank_dom (String advise_thru_bank_dom)
    {
        this.advise_thru_bank_dom = advise_thru_bank_dom;
    }

    /**
     * Returns the stored text as is; masking applies only when the whole object is rendered by
     * toString.
     */
    public String getReauth_password ()
    {
        return reauth_password;
    }

    /**
     * Stores the argument unchanged, like every other setter; a later toString reflects only
     * whether the value is null.
     */
    public void setReauth_password (String reauth_password)
    {
        this.reauth_password = reauth_password;
    }

    public String getAdvising_bank_dom ()
    {
        return advising_bank_dom;
    }

    public void setAdvising_bank_dom (String advising_bank_dom)
    {
        this.advising_bank_dom = advising_bank_dom;
    }

    /**
     * Returns the same single String that was set. Separate items are not available here, because
     * no parsing takes place.
     */
    public String getLineItems ()
    {
        return lineItems;
    }

    public void setLineItems (String lineItems)
    {
        this.lineItems = lineItems;
    }

    public String getBeneficiary_name ()
    {
        return beneficiary_name;
    }

    public void setBeneficiary_name (String beneficiary_name)
    {
        this.beneficiary_name = beneficiary_name;
    }

    public String getStnd_by_lc_flag ()
    {
        return stnd_by_lc_flag;
    }

    public void setStnd_by_lc_flag (String stnd_by_lc_flag)
    {
        this.stnd_by_lc_flag = stnd_by_lc_flag;
    }

    public String getRevolve_time_no ()
    {
        return revolve_time_no;
    }

    public void setRevolve_time_no (String revolve_time_no)
    {
        this.revolve_time_no = revolve_time_no;
    }

    public String getFacility_id ()
    {
        return facility_id;
    }

    public void setFacility_id (String facility_id)
    {
        this.facility_id = facility_id;
    }

    public String getOld_inp_dttm ()
    {
        return old_inp_dttm;
    }

    public void setOld_inp_dttm (String old_inp_dttm)
    {
        this.old_inp_dttm = old_inp_dttm;
    }

    public String getCr_avl_by_code ()
    {
        return cr_avl_by_code;
    }

    public void setCr_avl_by_code (String cr_avl_by_code)
    {
        this.cr_avl_by_code = cr_avl_by_code;
    }

    public String getNarrative_documents_required ()
    {
        return narrative_documents_required;
    }

    public void setNarrative_documents_required (String narrative_documents_required)
    {
        this.narrative_documents_required = narrative_documents_required;
    }

    public String getFacility_mandatory ()
    {
        return facility_mandatory;
    }

    public void setFacility_mandatory (String facility_mandatory)
    {
        this.facility_mandatory = facility_mandatory;
    }

    public String getTotal_net_cur_code ()
    {
        return total_net_cur_code;
    }

    public void setTotal_net_cur_code (String total_net_cur_code)
    {
        this.total_net_cur_code = total_net_cur_code;
    }

    public String getBeneficiary_address_line_2 ()
    {
        return beneficiary_address_line_2;
    }

    public void setBeneficiary_address_line_2 (String beneficiary_address_line_2)
    {
        this.beneficiary_address_line_2 = beneficiary_address_line_2;
    }

    public String getSwiftBicCodeRegexValue ()
    {
        return swiftBicCodeRegexValue;
    }

    public void setSwiftBicCodeRegexValue (String swiftBicCodeRegexValue)
    {
        this.swiftBicCodeRegexValue = swiftBicCodeRegexValue;
    }

    public String getBeneficiary_address_line_4 ()
    {
        return beneficiary_address_line_4;
    }

    public void setBeneficiary_address_line_4 (String beneficiary_address_line_4)
    {
        this.beneficiary_address_line_4 = beneficiary_address_line_4;
    }

    public String getRevolve_period ()
    {
        return revolve_period;
    }

    public void setRevolve_period (String revolve_period)
    {
        this.revolve_period = revolve_period;
    }

    public String getBeneficiary_country ()
    {
        return beneficiary_country;
    }

    public void setBeneficiary_country (String beneficiary_country)
    {
        this.beneficiary_country = beneficiary_country;
    }

    public String getBeneficiary_address_line_1 ()
    {
        return beneficiary_address_line_1;
    }

    public void setBeneficiary_address_line_1 (String beneficiary_address_line_1)
    {
        this.beneficiary_address_line_1 = beneficiary_address_line_1;
    }

    public String getCredit_available_with_bank_iso_code ()
    {
        return credit_available_with_bank_iso_code;
    }

    public void setCredit_available_with_bank_iso_code (String credit_available_with_bank_iso_code)
    {
        this.credit_available_with_bank_iso_code = credit_available_with_bank_iso_code;
    }

    public String getTnx_cur_code ()
    {
        return tnx_cur_code;
    }

    public void setTnx_cur_code (String tnx_cur_code)
    {
        this.tnx_cur_code = tnx_cur_code;
    }

    public String getFake_total_amt ()
    {
        return fake_total_amt;
    }

    public void setFake_total_amt (String fake_total_amt)
    {
        this.fake_total_amt = fake_total_amt;
    }

    public String getAdvise_thru_bank_name ()
    {
        return advise_thru_bank_name;
    }

    public void setAdvise_thru_bank_name (String advise_thru_bank_name)
    {
        this.advise_thru_bank_name = advise_thru_bank_name;
    }

    public String getClientSideEncryption ()
    {
        return clientSideEncryption;
    }

    public void setClientSideEncryption (String clientSideEncryption)
    {
        this.clientSideEncryption = clientSideEncryption;
    }

    public String getShip_to ()
    {
        return ship_to;
    }

    public void setShip_to (String ship_to)
    {
        this.ship_to = ship_to;
    }

    public String getAlt_applicant_dom ()
    {
        return alt_applicant_dom;
    }

    public void setAlt_applicant_dom (String alt_applicant_dom)
    {
        this.alt_applicant_dom = alt_applicant_dom;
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

    public String getAdvising_bank_address_line_4 ()
    {
        return advising_bank_address_line_4;
    }

    public void setAdvising_bank_address_line_4 (String advising_bank_address_line_4)
    {
        this.advising_bank_address_line_4 = advising_bank_address_line_4;
    }

    public String getAdvising_bank_address_line_2 ()
    {
        return advising_bank_address_line_2;
    }

    public void setAdvising_bank_address_line_2 (String advising_bank_address_line_2)
    {
        this.advising_bank_address_line_2 = advising_bank_address_line_2;
    }

    public String getNarrative_period_presentation ()
    {
        return narrative_period_presentation;
    }

    public void setNarrative_period_presentation (String narrative_period_presentation)
    {
        this.narrative_period_presentation = narrative_period_presentation;
    }

    public String getAlt_applicant_name ()
    {
        return alt_applicant_name;
    }

    public void setAlt_applicant_name (String alt_applicant_name)
    {
        this.alt_applicant_name = alt_applicant_name;
    }

    public String getAdvising_bank_address_line_1 ()
    {
        return advising_bank_address_line_1;
    }

    public void setAdvising_bank_address_line_1 (String advising_bank_address_line_1)
    {
        this.advising_bank_address_line_1 = advising_bank_address_line_1;
    }

    public String getCredit_available_with_bank_reference ()
    {
        return credit_available_with_bank_reference;
    }

    public void setCredit_available_with_bank_reference (String credit_available_with_bank_reference)
    {
        this.credit_available_with_bank_reference = credit_available_with_bank_reference;
    }

    public String getIss_date ()
    {
        return iss_date;
    }

    public void setIss_date (String iss_date)
    {
        this.iss_date = iss_date;
    }

    public String getPstv_tol_pct ()
    {
        return pstv_tol_pct;
    }

    public void setPstv_tol_pct (String pstv_tol_pct)
    {
        this.pstv_tol_pct = pstv_tol_pct;
    }

    public String getBooking_amt ()
    {
        return booking_amt;
    }

    public void setBooking_amt (String booking_amt)
    {
        this.booking_amt = booking_amt;
    }

    public String getCust_ref_id ()
    {
        return cust_ref_id;
    }

    public void setCust_ref_id (String cust_ref_id)
    {
        this.cust_ref_id = cust_ref_id;
    }

    public String getLimit_outstanding_cur_code ()
    {
        return limit_outstanding_cur_code;
    }

    public void setLimit_outstanding_cur_code (String limit_outstanding_cur_code)
    {
        this.limit_outstanding_cur_code = limit_outstanding_cur_code;
    }

    public String getEucp_presentation_place ()
    {
        return eucp_presentation_place;
    }

    public void setEucp_presentation_place (String eucp_presentation_place)
    {
        this.eucp_presentation_place = eucp_presentation_place;
    }

    /**
     * Returns "1.0" on a fresh instance; this is the only getter that does not return null before
     * any setter call.
     */
    public String getEucp_version ()
    {
        return eucp_version;
    }

    /**
     * Accepts null or an empty string like every other setter. Once the value is overwritten, the
     * default comes back only if "1.0" is set again.
     */
    public void setEucp_version (String eucp_version)
    {
        this.eucp_version = eucp_version;
    }

    public String getSwiftregexzcharValue ()
    {
        return swiftregexzcharValue;
    }

    public void setSwiftregexzcharValue (String swiftregexzcharValue)
    {
        this.swiftregexzcharValue = swiftregexzcharValue;
    }

    public String getLc_cur_code ()
    {
        return lc_cur_code;
    }

    public void setLc_cur_code (String lc_cur_code)
    {
        this.lc_cur_code = lc_cur_code;
    }

    public String getFacility_outstanding_amount ()
    {
        return facility_outstanding_amount;
    }

    public void setFacility_outstanding_amount (String facility_outstanding_amount)
    {
        this.facility_outstanding_amount = facility_outstanding_amount;
    }

    public String getFacility_outstanding_cur_code ()
    {
        return facility_outstanding_cur_code;
    }

    public void setFacility_outstanding_cur_code (String facility_outstanding_cur_code)
    {
        this.facility_outstanding_cur_code = facility_outstanding_cur_code;
    }

    public String getRequested_confirmation_party_dom ()
    {
        return requested_confirmation_party_dom;
    }

    public void setRequested_confirmation_party_dom (String requested_confirmation_party_dom)
    {
        this.requested_confirmation_party_dom = requested_confirmation_party_dom;
    }

    public String getAdvising_bank_name ()
    {
        return advising_bank_name;
    }

    public void setAdvising_bank_name (String advising_bank_name)
    {
        this.advising_bank_name = advising_bank_name;
    }

    public String getExp_date ()
    {
        return exp_date;
    }

    public void setExp_date (String exp_date)
    {
        this.exp_date = exp_date;
    }

    public String getRequested_confirmation_party_iso_code ()
    {
        return requested_confirmation_party_iso_code;
    }

    public void setRequested_confirmation_party_iso_code (String requested_confirmation_party_iso_code)
    {
        this.requested_confirmation_party_iso_code = requested_confirmation_party_iso_code;
    }

    public String getFee_act_no ()
    {
        return fee_act_no;
    }

    public void setFee_act_no (String fee_act_no)
    {
        this.fee_act_no = fee_act_no;
    }

    public String getAppl_date ()
    {
        return appl_date;
    }

    public void setAppl_date (String appl_date)
    {
        this.appl_date = appl_date;
    }

    public String getShip_from ()
    {
        return ship_from;
    }

    public void setShip_from (String ship_from)
    {
        this.ship_from = ship_from;
    }

    public String getAlt_applicant_country ()
    {
        return alt_applicant_country;
    }

    public void setAlt_applicant_country (String alt_applicant_country)
    {
        this.alt_applicant_country = alt_applicant_country;
    }

    public String getCorr_chrg_brn_by_code ()
    {
        return corr_chrg_brn_by_code;
    }

    public void setCorr_chrg_brn_by_code (String corr_chrg_brn_by_code)
    {
        this.corr_chrg_brn_by_code = corr_chrg_brn_by_code;
    }

    public String getOpen_chrg_brn_by_code ()
    {
        return open_chrg_brn_by_code;
    }

    public void setOpen_chrg_brn_by_code (String open_chrg_brn_by_code)
    {
        this.open_chrg_brn_by_code = open_chrg_brn_by_code;
    }

    public String getLc_amt ()
    {
        return lc_amt;
    }

    public void setLc_amt (String lc_amt)
    {
        this.lc_amt = lc_amt;
    }

    public String getIssuing_bank_name ()
    {
        return issuing_bank_name;
    }

    public void setIssuing_bank_name (String issuing_bank_name)
    {
        this.issuing_bank_name = issuing_bank_name;
    }

    public String getCredit_available_with_bank_name ()
    {
        return credit_available_with_bank_name;
    }

    public void setCredit_available_with_bank_name (String credit_available_with_bank_name)
    {
        this.credit_available_with_bank_name = credit_available_with_bank_name;
    }

    public String getNarrative_shipment_period ()
    {
        return narrative_shipment_period;
    }

    public void setNarrative_shipment_period (String narrative_shipment_period)
    {
        this.narrative_shipment_period = narrative_shipment_period;
    }

    public String getPeriod_presentation_days ()
    {
        return period_presentation_days;
    }

    public void setPeriod_presentation_days (String period_presentation_days)
    {
        this.period_presentation_days = period_presentation_days;
    }

    public String getExpiry_place ()
    {
        return expiry_place;
    }

    public void setExpiry_place (String expiry_place)
    {
        this.expiry_place = expiry_place;
    }

    public String getApplicant_reference ()
    {
        return applicant_reference;
    }

    public void setApplicant_reference (String applicant_reference)
    {
        this.applicant_reference = applicant_reference;
    }

    public String getCumulative_flag ()
    {
        return cumulative_flag;
    }

    public void setCumulative_flag (String cumulative_flag)
    {
        this.cumulative_flag = cumulative_flag;
    }

    public String getTransport_mode_nosend ()
    {
        return transport_mode_nosend;
    }

    public void setTransport_mode_nosend (String transport_mode_nosend)
    {
        this.transport_mode_nosend = transport_mode_nosend;
    }

    public String getCredit_available_with_bank_address_line_1 ()
    {
        return credit_available_with_bank_address_line_1;
    }

    /**
     * Like the other credit_available_with_bank address and dom setters, this changes a value that
     * toString does not print.
     */
    public void setCredit_available_with_bank_address_line_1 (String credit_available_with_bank_address_line_1)
    {
        this.credit_available_with_bank_address_line_1 = credit_available_with_bank_address_line_1;
    }

    public String getCredit_available_with_bank_address_line_2 ()
    {
        return credit_available_with_bank_address_line_2;
    }

    public void setCredit_available_with_bank_address_line_2 (String credit_available_with_bank_address_line_2)
    {
        this.credit_available_with_bank_address_line_2 = credit_available_with_bank_address_line_2;
    }

    public String getCredit_available_with_bank_dom ()
    {
        return credit_available_with_bank_dom;
    }

    public void setCredit_available_with_bank_dom (String credit_available_with_bank_dom)
    {
        this.credit_available_with_bank_dom = credit_available_with_bank_dom;
    }

    public String getCredit_available_with_bank_address_line_4 ()
    {
        return credit_available_with_bank_address_line_4;
    }

    public void setCredit_available_with_bank_address_line_4 (String credit_available_with_bank_address_line_4)
    {
        this.credit_available_with_bank_address_line_4 = credit_available_with_bank_address_line_4;
    }

    /**
     * Values stored here can be read only through this pair, because toString skips the field.
     */
    public String getTenor_days ()
    {
        return tenor_days;
    }

    public void setTenor_days (String tenor_days)
    {
        this.tenor_days = tenor_days;
    }

    public String getTenor_period ()
    {
        return tenor_period;
    }

    public void setTenor_period (String tenor_period)
    {
        this.tenor_period = tenor_period;
    }

    public String getTenor_from_after ()
    {
        return tenor_from_after;
    }

    public void setTenor_from_after (String tenor_from_after)
    {
        this.tenor_from_after = tenor_from_after;
    }

    public String getTenor_days_type ()
    {
        return tenor_days_type;
    }

    public void setTenor_days_type (String tenor_days_type)
    {
        this.tenor_days_type = tenor_days_type;
    }

    public String getTenor_type_details ()
    {
        return tenor_type_details;
    }

    public void setTenor_type_details (String tenor_type_details)
    {
        this.tenor_type_details = tenor_type_details;
    }

    public String getApplicable_rules_text ()
    {
        return applicable_rules_text;
    }

    public void setApplicable_rules_text (String applicable_rules_text)
    {
        this.applicable_rules_text = applicable_rules_text;
    }

    public String getDraft_term ()
    {
        return draft_term;
    }

    public void setDraft_term (String draft_term)
    {
        this.draft_term = draft_term;
    }

    /**
     * Returns null unless setVersion was called; eucp_version is not consulted.
     */
    public String getVersion ()
    {
        return version;
    }

    public void setVersion (String version)
    {
        this.version = version;
    }

    /**
     * Builds one string of the form ClassPojo [name = value, ...] by plain concatenation. A null
     * field appears as the text null, and every other value is inserted verbatim with no quoting
     * or escaping. The prefix is the literal ClassPojo rather than the class name, and the pairs
     * run in accessor order, ending with transport_mode_nosend. Every field is printed except
     * tenor_days, tenor_period, tenor_from_after, tenor_days_type, tenor_type_details, the
     * credit_available_with_bank address lines and dom, applicable_rules_text, draft_term and
     * version.
     */
    @Override
    public String toString()
    {
        // Each mask is a conditional of type String. When token is null the expression is null and
        // concatenation turns it into the text null; otherwise the fixed **** is inserted whatever
        // the length. So token = null means unset, and token = **** means set, even to an empty
        // string. For example, token "abc" with reauth_password null yields token = **** and
        // reauth_password = null, while a fresh instance shows eucp_version = 1.0 and null for
        // every other field printed.
        return "ClassPojo [ref_id = "+ref_id+", credit_available_with_bank_type = "+credit_available_with_bank_type+", applicable_rules = "+applicable_rules+", beneficiary_reference = "+beneficiary_reference+", tenor_maturity_date = "+tenor_maturity_date+", reauth_perform = "+reauth_perform+", tol_booking_amt = "+tol_booking_amt+", todo_list_id = "+todo_list_id+", tran_ship_detl = "+tran_ship_detl+", limit_amount = "+limit_amount+", notice_days = "+notice_days+", sub_product_code = "+sub_product_code+", advising_bank_reference = "+advising_bank_reference+", swiftregexValue = "+swiftregexValue+", ship_discharge = "+ship_discharge+", transport_mode = "+transport_mode+", narrative_description_goods = "+narrative_description_goods+", cfm_inst_code = "+cfm_inst_code+", alt_applicant_cust_ref = "+alt_applicant_cust_ref+", revolving_flag = "+revolving_flag+", adv_send_mode = "+adv_send_mode+", limit_reference = "+limit_reference+", inco_term = "+inco_term+", alt_applicant_address_line_4 = "+alt_applicant_address_line_4+", advise_thru_bank_reference = "+advise_thru_bank_reference+", advise_thru_bank_address_line_2 = "+advise_thru_bank_address_line_2+", alt_applicant_address_line_2 = "+alt_applicant_address_line_2+", alt_applicant_address_line_1 = "+alt_applicant_address_line_1+", advise_thru_bank_address_line_4 = "+advise_thru_bank_address_line_4+", total_net_amt = "+total_net_amt+", advise_thru_bank_address_line_1 = "+advise_thru_bank_address_line_1+", narrative_special_beneficiary = "+narrative_special_beneficiary+", company_name = "+company_name+", requested_confirmation_party_address_line_1 = "+requested_confirmation_party_address_line_1+", limit_cur_code = "+limit_cur_code+", provisional_status = "+provisional_status+", requested_confirmation_party_address_line_4 = "+requested_confirmation_party_address_line_4+", advising_bank_iso_code = "+advising_bank_iso_code+", requested_confirmation_party_address_line_2 = "+requested_confirmation_party_address_line_2+", limit_outstanding_amount = "+limit_outstanding_amount+", applicant_address_line_1 = "+applicant_address_line_1+", requested_confirmation_party_reference = "+requested_confirmation_party_reference+", applicant_address_line_2 = "+applicant_address_line_2+", advise_thru_bank_iso_code = "+advise_thru_bank_iso_code+", principal_act_no = "+principal_act_no+", facility_reference = "+facility_reference+", part_ship_detl = "+part_ship_detl+", product_code = "+product_code+", DrawingTolerence_spl = "+DrawingTolerence_spl+", facility_date = "+facility_date+", brch_code = "+brch_code+", irv_flag = "+irv_flag+", for_account_flag = "+for_account_flag+", requested_confirmation_party_name = "+requested_confirmation_party_name+", applicant_address_line_4 = "+applicant_address_line_4+", ship_loading = "+ship_loading+", narrative_additional_instructions = "+narrative_additional_instructions+", company_id = "+company_id+", beneficiary_dom = "+beneficiary_dom+", narrative_additional_amount = "+narrative_additional_amount+", fake_total_cur_code = "+fake_total_cur_code+", applicant_name = "+applicant_name+", token = "+(token == null ? null : "****")+", old_ctl_dttm = "+old_ctl_dttm+", inco_place = "+inco_place+", limit_id = "+limit_id+", CREATE_OPTION = "+CREATE_OPTION+", neg_tol_pct = "+neg_tol_pct+", template_id = "+template_id+", revolve_frequency = "+revolve_frequency+", drawee_details_bank_name = "+drawee_details_bank_name+", last_ship_date = "+last_ship_date+", entity = "+entity+", ntrf_flag = "+ntrf_flag+", issuing_bank_customer_reference = "+issuing_bank_customer_reference+", lc_type = "+lc_type+", tnx_id = "+tnx_id+", limit_review_date = "+limit_review_date+", tnx_amt = "+tnx_amt+", booking_cur_code = "+booking_cur_code+", applicant_dom = "+applicant_dom+", tenor_type = "+tenor_type+", advise_thru_bank_dom = "+advise_thru_bank_dom+", reauth_password = "+(reauth_password == null ? null : "****")+", advising_bank_dom = "+advising_bank_dom+", lineItems = "+lineItems+", beneficiary_name = "+beneficiary_name+", stnd_by_lc_flag = "+stnd_by_lc_flag+", revolve_time_no = "+revolve_time_no+", facility_id = "+facility_id+", old_inp_dttm = "+old_inp_dttm+", cr_avl_by_code = "+cr_avl_by_code+", narrative_documents_required = "+narrative_documents_required+", facility_mandatory = "+facility_mandatory+", total_net_cur_code = "+total_net_cur_code+", beneficiary_address_line_2 = "+beneficiary_address_line_2+", swiftBicCodeRegexValue = "+swiftBicCodeRegexValue+", beneficiary_address_line_4 = "+beneficiary_address_line_4+", revolve_period = "+revolve_period+", beneficiary_country = "+beneficiary_country+", beneficiary_address_line_1 = "+beneficiary_address_line_1+", credit_available_with_bank_iso_code = "+credit_available_with_bank_iso_code+", tnx_cur_code = "+tnx_cur_code+", fake_total_amt = "+fake_total_amt+", advise_thru_bank_name = "+advise_thru_bank_name+", clientSideEncryption = "+clientSideEncryption+", ship_to = "+ship_to+", alt_applicant_dom = "+alt_applicant_dom+", free_format_text = "+free_format_text+", issuing_bank_abbv_name = "+issuing_bank_abbv_name+", advising_bank_address_line_4 = "+advising_bank_address_line_4+", advising_bank_address_line_2 = "+advising_bank_address_line_2+", narrative_period_presentation = "+narrative_period_presentation+", alt_applicant_name = "+alt_applicant_name+", advising_bank_address_line_1 = "+advising_bank_address_line_1+", credit_available_with_bank_reference = "+credit_available_with_bank_reference+", iss_date = "+iss_date+", pstv_tol_pct = "+pstv_tol_pct+", booking_amt = "+booking_amt+", cust_ref_id = "+cust_ref_id+", limit_outstanding_cur_code = "+limit_outstanding_cur_code+", eucp_presentation_place = "+eucp_presentation_place+", eucp_version = "+eucp_version+", swiftregexzcharValue = "+swiftregexzcharValue+", lc_cur_code = "+lc_cur_code+", facility_outstanding_amount = "+facility_outstanding_amount+", facility_outstanding_cur_code = "+facility_outstanding_cur_code+", requested_confirmation_party_dom = "+requested_confirmation_party_dom+", advising_bank_name = "+advising_bank_name+", exp_date = "+exp_date+", requested_confirmation_party_iso_code = "+requested_confirmation_party_iso_code+", fee_act_no = "+fee_act_no+", appl_date = "+appl_date+", ship_from = "+ship_from+", alt_applicant_country = "+alt_applicant_country+", corr_chrg_brn_by_code = "+corr_chrg_brn_by_code+", open_chrg_brn_by_code = "+open_chrg_brn_by_code+", lc_amt = "+lc_amt+", issuing_bank_name = "+issuing_bank_name+", credit_available_with_bank_name = "+credit_available_with_bank_name+", narrative_shipment_period = "+narrative_shipment_period+", period_presentation_days = "+period_presentation_days+", expiry_place = "+expiry_place+", applicant_reference = "+applicant_reference+", cumulative_flag = "+cumulative_flag+", transport_mode_nosend = "+transport_mode_nosend+"]";
    }


}
