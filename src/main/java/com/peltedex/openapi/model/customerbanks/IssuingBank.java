/*
 * Describes one issuing entity as a mutable object that Jackson maps to JSON through the property
 * names on its fields: its name and short name, an address, an address type string, and the list
 * of bank details under it. CustomerBank's items list holds these objects, and each one holds
 * BankDetails in banks, so a full customer-bank structure nests three levels deep. Setters and
 * chainable methods store values as given, and getters return them as stored, so the banks list
 * returned is the live one. equals, hashCode and toString cover all five properties.
 */
package com.peltedex.openapi.model.customerbanks;

import java.util.ArrayList;
import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * IssuingBank
 */
@Validated
public class IssuingBank {
  @JsonProperty("addressType")
  private String addressType = null;

  @JsonProperty("banks")
  private List<BankDetails> banks = null;

  @JsonProperty("entityShortName")
  private String entityShortName = null;

  @JsonProperty("entityName")
  private String entityName = null;

  /**
   * Compared through Address's own equals and printed through its own toString, so the results of
   * both methods here depend on that class.
   */
  @JsonProperty("address")
  private Address address = null;

  public IssuingBank addressType(String addressType) {
    this.addressType = addressType;
    return this;
  }

  /**
   * Get addressType
   *
   * @return addressType
   **/
  @ApiModelProperty(value = "")
  public String getAddressType() {
    return addressType;
  }

  public void setAddressType(String addressType) {
    this.addressType = addressType;
  }

  public IssuingBank banks(List<BankDetails> banks) {
    this.banks = banks;
    return this;
  }

  public IssuingBank addBanksItem(BankDetails banksItem) {
    // The list is created lazily so that a fresh object can be filled entry by entry. For example,
    // two addBanksItem calls on a new IssuingBank leave banks with two elements in call order.
    // Duplicate entries are kept.
    if (this.banks == null) {
      this.banks = new ArrayList<>();
    }
    this.banks.add(banksItem);
    return this;
  }

  /**
   * Get banks
   *
   * @return banks
   **/
  @ApiModelProperty(value = "")
  public List<BankDetails> getBanks() {
    return banks;
  }

  public void setBanks(List<BankDetails> banks) {
    this.banks = banks;
  }

  public IssuingBank entityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
    return this;
  }

  /**
   * Get entityShortName
   *
   * @return entityShortName
   **/
  @ApiModelProperty(value = "")
  public String getEntityShortName() {
    return entityShortName;
  }

  public void setEntityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
  }

  public IssuingBank entityName(String entityName) {
    this.entityName = entityName;
    return this;
  }

  /**
   * Get entityName
   *
   * @return entityName
   **/
  @ApiModelProperty(value = "")
  public String getEntityName() {
    return entityName;
  }

  public void setEntityName(String entityName) {
    this.entityName = entityName;
  }

  public IssuingBank address(Address address) {
    this.address = address;
    return this;
  }

  /**
   * Get address
   *
   * @return address
   **/
  @ApiModelProperty(value = "")
  public Address getAddress() {
    return address;
  }

  public void setAddress(Address address) {
    this.address = address;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    IssuingBank issuingBank = (IssuingBank) o;
    // Lists compare element by element in order, so the same banks in a different order make two
    // objects unequal.
    return Objects.equals(this.addressType, issuingBank.addressType) &&
        Objects.equals(this.banks, issuingBank.banks) &&
        Objects.equals(this.entityShortName, issuingBank.entityShortName) &&
        Objects.equals(this.entityName, issuingBank.entityName) &&
        Objects.equals(this.address, issuingBank.address);
  }

  @Override
  public int hashCode() {
    return Objects.hash(addressType, banks, entityShortName, entityName, address);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class IssuingBank {\n");
    sb.append("    addressType: ").append(toIndentedString(addressType)).append("\n");
    // The banks list prints through List.toString, and toIndentedString then shifts each nested
    // BankDetails line four spaces to the right.
    sb.append("    banks: ").append(toIndentedString(banks)).append("\n");
    sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
    sb.append("    entityName: ").append(toIndentedString(entityName)).append("\n");
    sb.append("    address: ").append(toIndentedString(address)).append("\n");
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
