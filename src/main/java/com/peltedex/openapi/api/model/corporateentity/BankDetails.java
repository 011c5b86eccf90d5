/*
 * Groups a bank short name with a list of ReferenceDetails for JSON mapping. The references can be
 * set whole through references or setReferences, or grown one item at a time through
 * addReferencesItem, and all three act on the same field.
 */
package com.peltedex.openapi.api.model.corporateentity;

import java.util.ArrayList;
import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * BankDetails
 */
@Validated
public class BankDetails {
  @JsonProperty("bankShortName")
  private String bankShortName = null;

  /**
   * Starts as null rather than empty, so getReferences returns null until a list is set or an item
   * is added.
   */
  @JsonProperty("references")
  private List<ReferenceDetails> references = null;

  public BankDetails bankShortName(String bankShortName) {
    this.bankShortName = bankShortName;
    return this;
  }

  /**
   * Get bankShortName
   *
   * @return bankShortName
   **/
  @ApiModelProperty(value = "")
  public String getBankShortName() {
    return bankShortName;
  }

  public void setBankShortName(String bankShortName) {
    this.bankShortName = bankShortName;
  }

  public BankDetails references(List<ReferenceDetails> references) {
    this.references = references;
    return this;
  }

  /**
   * Creates an ArrayList on first use, so the first add on a fresh object works. If a list was set
   * earlier, the item is appended to that same list object, and the caller who passed the list
   * will see the new item too.
   */
  public BankDetails addReferencesItem(ReferenceDetails referencesItem) {
    if (this.references == null) {
      this.references = new ArrayList<>();
    }
    this.references.add(referencesItem);
    return this;
  }

  /**
   * Get references
   *
   * @return references
   **/
  @ApiModelProperty(value = "")
  public List<ReferenceDetails> getReferences() {
    return references;
  }

  public void setReferences(List<ReferenceDetails> references) {
    this.references = references;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    BankDetails bankDetails = (BankDetails) o;
    // Both the short name and the references list must match, with the lists compared element by
    // element in order.
    return Objects.equals(this.bankShortName, bankDetails.bankShortName) &&
        Objects.equals(this.references, bankDetails.references);
  }

  @Override
  public int hashCode() {
    return Objects.hash(bankShortName, references);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BankDetails {\n");
    sb.append("    bankShortName: ").append(toIndentedString(bankShortName)).append("\n");
    sb.append("    references: ").append(toIndentedString(references)).append("\n");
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
