/*
 * Holds four string identifiers for one transaction, eventId, subProductCode, id and productCode,
 * each mapped by Jackson to a JSON key of the same name. TransactionMaintenanceRequest and
 * TransactionMaintenanceResponse each carry a list of these, and both lists compare and hash
 * through this class's equals and hashCode. All four fields take part in equality, hashing and
 * printing, in the same order.
 */
package com.peltedex.internal.api.genericproduct.model.genericdeletemodel;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * DeleteTransaction
 */
@Validated
public class DeleteTransaction {
  /**
   * Every field starts null and stays null if its key is missing from the JSON, and nothing here
   * requires any of them to be set.
   */
  @JsonProperty("eventId")
  private String eventId = null;

  @JsonProperty("subProductCode")
  private String subProductCode = null;

  @JsonProperty("id")
  private String id = null;

  @JsonProperty("productCode")
  private String productCode = null;

  /**
   * Like the other fluent methods, it sets one field and returns this, so new
   * DeleteTransaction().id("1").productCode("p") builds an instance in one chain.
   */
  public DeleteTransaction eventId(String eventId) {
    this.eventId = eventId;
    return this;
  }

  /**
   * Get eventId
   *
   * @return eventId
   **/
  @ApiModelProperty(value = "")
  public String getEventId() {
    return eventId;
  }

  public void setEventId(String eventId) {
    this.eventId = eventId;
  }

  public DeleteTransaction subProductCode(String subProductCode) {
    this.subProductCode = subProductCode;
    return this;
  }

  /**
   * Get subProductCode
   *
   * @return subProductCode
   **/
  @ApiModelProperty(value = "")
  public String getSubProductCode() {
    return subProductCode;
  }

  public void setSubProductCode(String subProductCode) {
    this.subProductCode = subProductCode;
  }

  public DeleteTransaction id(String id) {
    this.id = id;
    return this;
  }

  /**
   * Get id
   *
   * @return id
   **/
  @ApiModelProperty(value = "")
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public DeleteTransaction productCode(String productCode) {
    this.productCode = productCode;
    return this;
  }

  /**
   * Get productCode
   *
   * @return productCode
   **/
  @ApiModelProperty(value = "")
  public String getProductCode() {
    return productCode;
  }

  public void setProductCode(String productCode) {
    this.productCode = productCode;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DeleteTransaction deleteTransaction = (DeleteTransaction) o;
    // Two entries are equal only if all four identifiers match, with null matching null. A list of
    // these in a request therefore compares element by element on all four.
    return Objects.equals(this.eventId, deleteTransaction.eventId) &&
        Objects.equals(this.subProductCode, deleteTransaction.subProductCode) &&
        Objects.equals(this.id, deleteTransaction.id) &&
        Objects.equals(this.productCode, deleteTransaction.productCode);
  }

  @Override
  public int hashCode() {
    // Uses the same four fields as equals, so equal entries hash equally, for example when
    // collected into a HashSet to drop duplicates.
    return Objects.hash(eventId, subProductCode, id, productCode);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DeleteTransaction {\n");
    sb.append("    eventId: ").append(toIndentedString(eventId)).append("\n");
    sb.append("    subProductCode: ").append(toIndentedString(subProductCode)).append("\n");
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    productCode: ").append(toIndentedString(productCode)).append("\n");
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
