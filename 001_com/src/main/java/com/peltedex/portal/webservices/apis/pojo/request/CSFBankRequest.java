package com.peltedex.portal.webservices.apis.pojo.request;

import java.util.Objects;

/**
 * CSFBankRequest
 */
public class CSFBankRequest {
  private String userData;

  private String abbv_name;

  private String entity;

  private String name;

  private String country;

  private String bank_id;

  private String street_name;

  private String town_name;

  private String country_sub_div;

  private String post_code;

  private String address_line_1;

  private String address_line_2;

  private String dom;

  private String contact_name;

  private String phone;

  private String fax;

  private String telex;

  private String iso_code;

  private String email;

  private String web_address;

  public String getUserData() {
    return userData;
  }

  public void setUserData(String userData) {
    this.userData = userData;
  }

  public String getAbbv_name() {
    return abbv_name;
  }

  public void setAbbv_name(String abbv_name) {
    this.abbv_name = abbv_name;
  }

  public String getEntity() {
    return entity;
  }

  public void setEntity(String entity) {
    this.entity = entity;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getCountry() {
    return country;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  public String getBank_id() {
    return bank_id;
  }

  public void setBank_id(String bank_id) {
    this.bank_id = bank_id;
  }

  public String getStreet_name() {
    return street_name;
  }

  public void setStreet_name(String street_name) {
    this.street_name = street_name;
  }

  public String getTown_name() {
    return town_name;
  }

  public void setTown_name(String town_name) {
    this.town_name = town_name;
  }

  public String getCountry_sub_div() {
    return country_sub_div;
  }

  public void setCountry_sub_div(String country_sub_div) {
    this.country_sub_div = country_sub_div;
  }

  public String getPost_code() {
    return post_code;
  }

  public void setPost_code(String post_code) {
    this.post_code = post_code;
  }

  public String getAddress_line_1() {
    return address_line_1;
  }

  public void setAddress_line_1(String address_line_1) {
    this.address_line_1 = address_line_1;
  }

  public String getAddress_line_2() {
    return address_line_2;
  }

  public void setAddress_line_2(String address_line_2) {
    this.address_line_2 = address_line_2;
  }

  public String getDom() {
    return dom;
  }

  public void setDom(String dom) {
    this.dom = dom;
  }

  public String getContact_name() {
    return contact_name;
  }

  public void setContact_name(String contact_name) {
    this.contact_name = contact_name;
  }

  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public String getFax() {
    return fax;
  }

  public void setFax(String fax) {
    this.fax = fax;
  }

  public String getTelex() {
    return telex;
  }

  public void setTelex(String telex) {
    this.telex = telex;
  }

  public String getIso_code() {
    return iso_code;
  }

  public void setIso_code(String iso_code) {
    this.iso_code = iso_code;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public String getWeb_address() {
    return web_address;
  }

  public void setWeb_address(String web_address) {
    this.web_address = web_address;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CSFBankRequest cSFBankRequest = (CSFBankRequest) o;
    return Objects.equals(this.userData, cSFBankRequest.userData) &&
        Objects.equals(this.abbv_name, cSFBankRequest.abbv_name) &&
        Objects.equals(this.entity, cSFBankRequest.entity) &&
        Objects.equals(this.name, cSFBankRequest.name) &&
        Objects.equals(this.country, cSFBankRequest.country) &&
        Objects.equals(this.bank_id, cSFBankRequest.bank_id) &&
        Objects.equals(this.street_name, cSFBankRequest.street_name) &&
        Objects.equals(this.town_name, cSFBankRequest.town_name) &&
        Objects.equals(this.country_sub_div, cSFBankRequest.country_sub_div) &&
        Objects.equals(this.post_code, cSFBankRequest.post_code) &&
        Objects.equals(this.address_line_1, cSFBankRequest.address_line_1) &&
        Objects.equals(this.address_line_2, cSFBankRequest.address_line_2) &&
        Objects.equals(this.dom, cSFBankRequest.dom) &&
        Objects.equals(this.contact_name, cSFBankRequest.contact_name) &&
        Objects.equals(this.phone, cSFBankRequest.phone) &&
        Objects.equals(this.fax, cSFBankRequest.fax) &&
        Objects.equals(this.telex, cSFBankRequest.telex) &&
        Objects.equals(this.iso_code, cSFBankRequest.iso_code) &&
        Objects.equals(this.email, cSFBankRequest.email) &&
        Objects.equals(this.web_address, cSFBankRequest.web_address);
  }

  @Override
  public int hashCode() {
    return Objects.hash(userData, abbv_name, entity, name, country, bank_id, street_name, town_name, country_sub_div, post_code, address_line_1, address_line_2, dom, contact_name, phone, fax, telex, iso_code, email, web_address);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class CSFBankRequest {\n");
    sb.append("    userData: ").append(toIndentedString(userData)).append("\n");
    sb.append("    abbv_name: ").append(toIndentedString(abbv_name)).append("\n");
    sb.append("    entity: ").append(toIndentedString(entity)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    country: ").append(toIndentedString(country)).append("\n");
    sb.append("    bank_id: ").append(toIndentedString(bank_id)).append("\n");
    sb.append("    street_name: ").append(toIndentedString(street_name)).append("\n");
    sb.append("    town_name: ").append(toIndentedString(town_name)).append("\n");
    sb.append("    country_sub_div: ").append(toIndentedString(country_sub_div)).append("\n");
    sb.append("    post_code: ").append(toIndentedString(post_code)).append("\n");
    sb.append("    address_line_1: ").append(toIndentedString(address_line_1)).append("\n");
    sb.append("    address_line_2: ").append(toIndentedString(address_line_2)).append("\n");
    sb.append("    dom: ").append(toIndentedString(dom)).append("\n");
    sb.append("    contact_name: ").append(toIndentedString(contact_name)).append("\n");
    sb.append("    phone: ").append(toIndentedString(phone)).append("\n");
    sb.append("    fax: ").append(toIndentedString(fax)).append("\n");
    sb.append("    telex: ").append(toIndentedString(telex)).append("\n");
    sb.append("    iso_code: ").append(toIndentedString(iso_code)).append("\n");
    sb.append("    email: ").append(toIndentedString(email)).append("\n");
    sb.append("    web_address: ").append(toIndentedString(web_address)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
