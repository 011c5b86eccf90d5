package com.peltedex.openapi.api.model.corporateentity;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * System Settings Details
 */
@ApiModel(description = "System Settings Details")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)

public class SystemSettings {
  /**
   * The field initializers are the defaults. A JSON body that omits a flag keeps false, false and
   * true respectively, while an explicit JSON null overwrites the flag with null. NON_EMPTY
   * inclusion leaves null flags out of the output.
   */
  @JsonProperty("authoriseOwnTransaction")
  private Boolean authoriseOwnTransaction = false;

  @JsonProperty("bulkAuthoriseLimitatPayment")
  private Boolean bulkAuthoriseLimitatPayment = false;

  @JsonProperty("autoForwardDate")
  private Boolean autoForwardDate = true;

  public SystemSettings authoriseOwnTransaction(Boolean authoriseOwnTransaction) {
    this.authoriseOwnTransaction = authoriseOwnTransaction;
    return this;
  }

  /**
   * Admin can select this option to enable users authorise their own transactions.By default, this option is not selected, and any transaction will require authorisation by a user assigned with the appropriate role-permissions
   * @return authoriseOwnTransaction
  **/
  @ApiModelProperty(value = "Admin can select this option to enable users authorise their own transactions.By default, this option is not selected, and any transaction will require authorisation by a user assigned with the appropriate role-permissions")
  
  public Boolean isAuthoriseOwnTransaction() {
    // The wrapper type lets null through, so test with Boolean.TRUE.equals(...) rather than
    // unboxing, which throws NullPointerException on null.
    return authoriseOwnTransaction;
  }

  public void setAuthoriseOwnTransaction(Boolean authoriseOwnTransaction) {
    this.authoriseOwnTransaction = authoriseOwnTransaction;
  }

  public SystemSettings bulkAuthoriseLimitatPayment(Boolean bulkAuthoriseLimitatPayment) {
    this.bulkAuthoriseLimitatPayment = bulkAuthoriseLimitatPayment;
    return this;
  }

  /**
   * Flag to check if the highest transaction amount of the bulk payment is within the set authorisation limit. If the amount exceeds the limit, the transaction will not be processed
   * @return bulkAuthoriseLimitatPayment
  **/
  @ApiModelProperty(value = "Flag to check if the highest transaction amount of the bulk payment is within the set authorisation limit. If the amount exceeds the limit, the transaction will not be processed")
  
  public Boolean isBulkAuthoriseLimitatPayment() {
    return bulkAuthoriseLimitatPayment;
  }

  public void setBulkAuthoriseLimitatPayment(Boolean bulkAuthoriseLimitatPayment) {
    this.bulkAuthoriseLimitatPayment = bulkAuthoriseLimitatPayment;
  }

  public SystemSettings autoForwardDate(Boolean autoForwardDate) {
    this.autoForwardDate = autoForwardDate;
    return this;
  }

  /**
   * Flag to set auto forward of transaction processing date. Transactions can be auto forwarded if the cut-off time is exceeded or if the transaction processing date is a holiday
   * @return autoForwardDate
  **/
  @ApiModelProperty(value = "Flag to set auto forward of transaction processing date. Transactions can be auto forwarded if the cut-off time is exceeded or if the transaction processing date is a holiday")
  
  public Boolean isAutoForwardDate() {
    // Defaults to true, unlike the other two flags, so a settings object built without touching
    // this flag enables it.
    return autoForwardDate;
  }

  public void setAutoForwardDate(Boolean autoForwardDate) {
    this.autoForwardDate = autoForwardDate;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SystemSettings systemSettings = (SystemSettings) o;
    // Objects.equals compares the flags, so null equals null but never equals false. An omitted
    // flag and an explicit null therefore compare differently.
    return Objects.equals(this.authoriseOwnTransaction, systemSettings.authoriseOwnTransaction) &&
        Objects.equals(this.bulkAuthoriseLimitatPayment, systemSettings.bulkAuthoriseLimitatPayment) &&
        Objects.equals(this.autoForwardDate, systemSettings.autoForwardDate);
  }

  @Override
  public int hashCode() {
    return Objects.hash(authoriseOwnTransaction, bulkAuthoriseLimitatPayment, autoForwardDate);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SystemSettings {\n");
    
    sb.append("    authoriseOwnTransaction: ").append(toIndentedString(authoriseOwnTransaction)).append("\n");
    sb.append("    bulkAuthoriseLimitatPayment: ").append(toIndentedString(bulkAuthoriseLimitatPayment)).append("\n");
    sb.append("    autoForwardDate: ").append(toIndentedString(autoForwardDate)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
