/*
 * Holds one bill payee row from a list response as six String fields, each mapped to an upper-case
 * JSON key by JsonProperty. Because the getter and setter names match the field names, Jackson
 * uses that key both when reading and when writing.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BillPayeeListItems extends RestAPIResponseObjectData
{
	@JsonProperty("BANK")
    private String bank;

    @JsonProperty("PAYEE_NAME")
    private String payee_name;

    @JsonProperty("PAYEE_DESCRIPTION")
    private String payee_description;

    @JsonProperty("ID")
    private String id;

    /**
     * The category arrives as plain text; this class keeps no link to the BillPayeeListCategory
     * objects of the search form.
     */
    @JsonProperty("PAYEE_CATEGORY")
    private String payee_category;

    @JsonProperty("SCREEN")
    private String screen;

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getPayee_name() {
        return payee_name;
    }

    public void setPayee_name(String payee_name) {
        this.payee_name = payee_name;
    }

    public String getPayee_description() {
        return payee_description;
    }

    public void setPayee_description(String payee_description) {
        this.payee_description = payee_description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPayee_category() {
        return payee_category;
    }

    public void setPayee_category(String payee_category) {
        this.payee_category = payee_category;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

}
