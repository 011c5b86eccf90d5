/*
 * Carries a list of DeleteTransaction entries under the JSON key transactions. Equality and
 * hashing come from the list, and therefore from each entry's own equals and hashCode.
 */
package com.peltedex.internal.api.genericproduct.model.genericdeletemodel;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * TransactionMaintenanceRequest
 */
@Validated
public class TransactionMaintenanceRequest {
  /**
   * A request with no transactions key leaves this null rather than an empty list, so readers of
   * getTransactions must handle null.
   */
  @JsonProperty("transactions")
  private List<DeleteTransaction> transactions = null;

  /**
   * Keeps the caller's list reference, so the request and the caller share one list.
   */
  public TransactionMaintenanceRequest transactions(List<DeleteTransaction> transactions) {
    this.transactions = transactions;
    return this;
  }

  /**
   * Get transactions
   *
   * @return transactions
   **/
  @ApiModelProperty(value = "")
  public List<DeleteTransaction> getTransactions() {
    return transactions;
  }

  public void setTransactions(List<DeleteTransaction> transactions) {
    this.transactions = transactions;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TransactionMaintenanceRequest transactionMaintenanceRequest = (TransactionMaintenanceRequest) o;
    // Order matters: the same entries in a different order give unequal requests, because List
    // equality compares position by position.
    return Objects.equals(this.transactions, transactionMaintenanceRequest.transactions);
  }

  @Override
  public int hashCode() {
    return Objects.hash(transactions);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TransactionMaintenanceRequest {\n");
    sb.append("    transactions: ").append(toIndentedString(transactions)).append("\n");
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
