/*
 * Carries counterparty beneficiary details as plain strings, each exposed through a matching
 * getter and setter. The class has no constraints, no JSON annotations and only the implicit
 * no-argument constructor, so it stores whatever it is given, including null. Each field stays
 * null until its setter is called. Beyond storage, the only behaviour is toString, which joins
 * every field into one line. Because equals and hashCode are not overridden, two instances holding
 * identical values are still unequal and hash by identity.
 */
package com.peltedex.openapi.model.counterparties;

public class CounterPartiesBeneficiary {
    /**
     * Field names keep their snake-case form, and each accessor adds get or set to the name as
     * written, for example getAccount_type. A bean mapper that strips the prefix and lower-cases
     * the first letter therefore sees the property as account_type, the same as the field.
     */
    private String country;

    private String account_type;

    private String dom;

    private String swift_address_address_line_1;

    /**
     * Unlike the bei in ContactInformation, this one has no pattern or length check, so any string
     * is accepted as given.
     */
    private String bei;

    private String bank_dom;

    private String street_name;

    /**
     * Like credit_note_enabled, this is a String rather than a boolean. Nothing here interprets or
     * restricts it, so any text, including null, is kept unchanged.
     */
    private String fscm_enabled;

    private String brch_code;

    private String town_name;

    private String seller_role;

    private String abbv_name;

    private String bank_name;

    /**
     * address_line_1, address_address_line_1 and swift_address_address_line_1 are three separate
     * fields. Setting one never changes the others.
     */
    private String address_line_1;

    private String address_line_2;

    /**
     * Stored only as a string. Nothing in this class compiles it or applies it as a regular
     * expression, and the same holds for swiftBicCodeRegexValue.
     */
    private String swiftregexValue;

    private String legal_id_no;

    private String fax;

    private String telex;

    private String bank_address_line_1;

    private String email;

    private String bank_address_line_2;

    private String address_address_line_1;

    private String credit_note_enabled;

    private String swiftBicCodeRegexValue;

    private String buyer_role;

    private String contact_name;

    private String erp_id;

    private String company_id;

    private String bank_iso_code;

    private String web_address;

    /**
     * Handled like every other field: it is stored without checks, returned as is, and printed by
     * toString.
     */
    private String token;

    private String beneficiary_id;

    private String phone;

    private String country_sub_div;

    private String post_code;

    private String name;

    private String beneficiary_company_abbv_name;

    private String entity;

    private String account;

    /**
     * Getters return the stored reference directly, and setters overwrite it without any check. So
     * a setter called with null clears the value, and the next getter call returns null.
     */
    public String getCountry ()
    {
        return country;
    }

    public void setCountry (String country)
    {
        this.country = country;
    }

    public String getAccount_type ()
    {
        return account_type;
    }

    public void setAccount_type (String account_type)
    {
        this.account_type = account_type;
    }

    public String getDom ()
    {
        return dom;
    }

    public void setDom (String dom)
    {
        this.dom = dom;
    }

    public String getSwift_address_address_line_1 ()
    {
        return swift_address_address_line_1;
    }

    public void setSwift_address_address_line_1 (String swift_address_address_line_1)
    {
        this.swift_address_address_line_1 = swift_address_address_line_1;
    }

    /**
     * No format is enforced on read either. The getter returns exactly what the last setter
     * stored.
     */
    public String getBei ()
    {
        return bei;
    }

    public void setBei (String bei)
    {
        this.bei = bei;
    }

    public String getBank_dom ()
    {
        return bank_dom;
    }

    public void setBank_dom (String bank_dom)
    {
        this.bank_dom = bank_dom;
    }

    public String getStreet_name ()
    {
        return street_name;
    }

    public void setStreet_name (String street_name)
    {
        this.street_name = street_name;
    }

    public String getFscm_enabled ()
    {
        return fscm_enabled;
    }

    public void setFscm_enabled (String fscm_enabled)
    {
        this.fscm_enabled = fscm_enabled;
    }

    public String getBrch_code ()
    {
        return brch_code;
    }

    public void setBrch_code (String brch_code)
    {
        this.brch_code = brch_code;
    }

    public String getTown_name ()
    {
        return town_name;
    }

    public void setTown_name (String town_name)
    {
        this.town_name = town_name;
    }

    public String getSeller_role ()
    {
        return seller_role;
    }

    public void setSeller_role (String seller_role)
    {
        this.seller_role = seller_role;
    }

    public String getAbbv_name ()
    {
        return abbv_name;
    }

    public void setAbbv_name (String abbv_name)
    {
        this.abbv_name = abbv_name;
    }

    public String getBank_name ()
    {
        return bank_name;
    }

    public void setBank_name (String bank_name)
    {
        this.bank_name = bank_name;
    }

    public String getAddress_line_1 ()
    {
        return address_line_1;
    }

    public void setAddress_line_1 (String address_line_1)
    {
        this.address_line_1 = address_line_1;
    }

    public String getAddress_line_2 ()
    {
        return address_line_2;
    }

    public void setAddress_line_2 (String address_line_2)
    {
        this.address_line_2 = address_line_2;
    }

    public String getSwiftregexValue ()
    {
        return swiftregexValue;
    }

    public void setSwiftregexValue (String swiftregexValue)
    {
        this.swiftregexValue = swiftregexValue;
    }

    public String getLegal_id_no ()
    {
        return legal_id_no;
    }

    public void setLegal_id_no (String legal_id_no)
    {
        this.legal_id_no = legal_id_no;
    }

    public String getFax ()
    {
        return fax;
    }

    public void setFax (String fax)
    {
        this.fax = fax;
    }

    public String getTelex ()
    {
        return telex;
    }

    public void setTelex (String telex)
    {
        this.telex = telex;
    }

    public String getBank_address_line_1 ()
    {
        return bank_address_line_1;
    }

    public void setBank_address_line_1 (String bank_address_line_1)
    {
        this.bank_address_line_1 = bank_address_line_1;
    }

    public String getEmail ()
    {
        return email;
    }

    public void setEmail (String email)
    {
        this.email = email;
    }

    public String getBank_address_line_2 ()
    {
        return bank_address_line_2;
    }

    public void setBank_address_line_2 (String bank_address_line_2)
    {
        this.bank_address_line_2 = bank_address_line_2;
    }

    public String getAddress_address_line_1 ()
    {
        return address_address_line_1;
    }

    public void setAddress_address_line_1 (String address_address_line_1)
    {
        this.address_address_line_1 = address_address_line_1;
    }

    /**
     * Returns the text as stored. Callers that need a true or false must interpret it themselves,
     * because the class does no parsing.
     */
    public String getCredit_note_enabled ()
    {
        return credit_note_enabled;
    }

    public void setCredit_note_enabled (String credit_note_enabled)
    {
        this.credit_note_enabled = credit_note_enabled;
    }

    public String getSwiftBicCodeRegexValue ()
    {
        return swiftBicCodeRegexValue;
    }

    public void setSwiftBicCodeRegexValue (String swiftBicCodeRegexValue)
    {
        this.swiftBicCodeRegexValue = swiftBicCodeRegexValue;
    }

    public String getBuyer_role ()
    {
        return buyer_role;
    }

    public void setBuyer_role (String buyer_role)
    {
        this.buyer_role = buyer_role;
    }

    public String getContact_name ()
    {
        return contact_name;
    }

    public void setContact_name (String contact_name)
    {
        this.contact_name = contact_name;
    }

    public String getErp_id ()
    {
        return erp_id;
    }

    public void setErp_id (String erp_id)
    {
        this.erp_id = erp_id;
    }

    public String getCompany_id ()
    {
        return company_id;
    }

    public void setCompany_id (String company_id)
    {
        this.company_id = company_id;
    }

    public String getBank_iso_code ()
    {
        return bank_iso_code;
    }

    public void setBank_iso_code (String bank_iso_code)
    {
        this.bank_iso_code = bank_iso_code;
    }

    public String getWeb_address ()
    {
        return web_address;
    }

    public void setWeb_address (String web_address)
    {
        this.web_address = web_address;
    }

    public String getToken ()
    {
        return token;
    }

    public void setToken (String token)
    {
        this.token = token;
    }

    public String getBeneficiary_id ()
    {
        return beneficiary_id;
    }

    public void setBeneficiary_id (String beneficiary_id)
    {
        this.beneficiary_id = beneficiary_id;
    }

    public String getPhone ()
    {
        return phone;
    }

    public void setPhone (String phone)
    {
        this.phone = phone;
    }

    public String getCountry_sub_div ()
    {
        return country_sub_div;
    }

    public void setCountry_sub_div (String country_sub_div)
    {
        this.country_sub_div = country_sub_div;
    }

    public String getPost_code ()
    {
        return post_code;
    }

    public void setPost_code (String post_code)
    {
        this.post_code = post_code;
    }

    /**
     * This value is independent of contact_name, abbv_name and beneficiary_company_abbv_name, and
     * each has its own accessor pair.
     */
    public String getName ()
    {
        return name;
    }

    public void setName (String name)
    {
        this.name = name;
    }

    public String getBeneficiary_company_abbv_name ()
    {
        return beneficiary_company_abbv_name;
    }

    public void setBeneficiary_company_abbv_name (String beneficiary_company_abbv_name)
    {
        this.beneficiary_company_abbv_name = beneficiary_company_abbv_name;
    }

    public String getEntity ()
    {
        return entity;
    }

    public void setEntity (String entity)
    {
        this.entity = entity;
    }

    public String getAccount ()
    {
        return account;
    }

    /**
     * The last setter follows the same pattern as all the others: a plain assignment with no
     * validation and no side effects on other fields.
     */
    public void setAccount (String account)
    {
        this.account = account;
    }

    /**
     * The text is built by string concatenation, which turns a null field into the word null, so
     * printing an unset instance never throws. The prefix is the fixed label ClassPojo rather than
     * the runtime class name. Fields follow declaration order as name = value pairs separated by
     * commas. For example, an instance with only country set to GB starts "ClassPojo [country =
     * GB, account_type = null, dom = null".
     */
    @Override
    public String toString()
    {
        return "ClassPojo [country = "+country+", account_type = "+account_type+", dom = "+dom+", swift_address_address_line_1 = "+swift_address_address_line_1+", bei = "+bei+", bank_dom = "+bank_dom+", street_name = "+street_name+", fscm_enabled = "+fscm_enabled+", brch_code = "+brch_code+", town_name = "+town_name+", seller_role = "+seller_role+", abbv_name = "+abbv_name+", bank_name = "+bank_name+", address_line_1 = "+address_line_1+", address_line_2 = "+address_line_2+", swiftregexValue = "+swiftregexValue+", legal_id_no = "+legal_id_no+", fax = "+fax+", telex = "+telex+", bank_address_line_1 = "+bank_address_line_1+", email = "+email+", bank_address_line_2 = "+bank_address_line_2+", address_address_line_1 = "+address_address_line_1+", credit_note_enabled = "+credit_note_enabled+", swiftBicCodeRegexValue = "+swiftBicCodeRegexValue+", buyer_role = "+buyer_role+", contact_name = "+contact_name+", erp_id = "+erp_id+", company_id = "+company_id+", bank_iso_code = "+bank_iso_code+", web_address = "+web_address+", token = "+token+", beneficiary_id = "+beneficiary_id+", phone = "+phone+", country_sub_div = "+country_sub_div+", post_code = "+post_code+", name = "+name+", beneficiary_company_abbv_name = "+beneficiary_company_abbv_name+", entity = "+entity+", account = "+account+"]";
    }
}
