package com.peltedex.openapi.model.exportcollections.l3;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Export collection event inquiry
 */
@ApiModel(description = "Export collection event inquiry")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ExportCollectionEventInquiry  {
  /**
   * Gets or Sets collectionType
   */
  public enum CollectionTypeEnum {
    REGULAR("REGULAR"),
    
    DIRECT_BANK("DIRECT-BANK"),
    
    DIRECT_CUSTOMER("DIRECT-CUSTOMER");

    private String value;

    CollectionTypeEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    @JsonCreator
    public static CollectionTypeEnum fromValue(String text) {
      for (CollectionTypeEnum b : CollectionTypeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  @JsonProperty("bankReference")
  private String bankReference = null;

  @JsonProperty("amount")
  private Amount amount = null;

  @JsonProperty("collectionType")
  private ExportCollectionEventInquiry.CollectionTypeEnum collectionType = null;

  public ExportCollectionEventInquiry bankReference(String bankReference) {
    this.bankReference = bankReference;
    return this;
  }

  /**
   * Get bankReference
   * @return bankReference
  **/
  @ApiModelProperty(value = "")
  public String getBankReference() {
    return bankReference;
  }

  public void setBankReference(String bankReference) {
    this.bankReference = bankReference;
  }

  public ExportCollectionEventInquiry amount(Amount amount) {
    this.amount = amount;
    return this;
  }

  /**
   * Get amount
   * @return amount
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Amount getAmount() {
    return amount;
  }

  public void setAmount(Amount amount) {
    this.amount = amount;
  }

  public ExportCollectionEventInquiry collectionType(ExportCollectionEventInquiry.CollectionTypeEnum collectionType) {
    this.collectionType = collectionType;
    return this;
  }

  /**
   * Get collectionType
   * @return collectionType
  **/
  @ApiModelProperty(value = "")
  public ExportCollectionEventInquiry.CollectionTypeEnum getCollectionType() {
    return collectionType;
  }

  public void setCollectionType(ExportCollectionEventInquiry.CollectionTypeEnum collectionType) {
    this.collectionType = collectionType;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ExportCollectionEventInquiry exportCollectionEventInquiry = (ExportCollectionEventInquiry) o;
    return Objects.equals(this.bankReference, exportCollectionEventInquiry.bankReference) &&
        Objects.equals(this.amount, exportCollectionEventInquiry.amount) &&
        Objects.equals(this.collectionType, exportCollectionEventInquiry.collectionType);
  }

  @Override
  public int hashCode() {
    return Objects.hash(bankReference, amount, collectionType);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ExportCollectionEventInquiry {\n");
    
    sb.append("    bankReference: ").append(toIndentedString(bankReference)).append("\n");
    sb.append("    amount: ").append(toIndentedString(amount)).append("\n");
    sb.append("    collectionType: ").append(toIndentedString(collectionType)).append("\n");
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
