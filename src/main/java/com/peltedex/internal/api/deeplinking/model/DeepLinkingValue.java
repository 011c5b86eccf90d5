/*
 * Wraps a list of DeepLinkingDetails under a parmId string, forming the top of a three-level tree
 * of DeepLinkingValue, DeepLinkingDetails and DeepLinkingDataModel. Because @Valid appears at each
 * level, validating this object reaches every data entry and its 35-character limits. The list
 * follows the same lazy rule as in DeepLinkingDetails: null until set, created as an ArrayList by
 * the first added item.
 */
package com.peltedex.internal.api.deeplinking.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Deep Linking List
 */
@ApiModel(description = "Deep Linking data List")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_NULL)

public class DeepLinkingValue   {
  /**
   * parmId carries no size or presence constraint, so null or any length passes validation; when
   * null it is omitted from the JSON.
   */
  @JsonProperty("parmId")
  private String parmId = null;

  @JsonProperty("deepLinkingDetails")
  @Valid
  private List<DeepLinkingDetails> deepLinkingDetails = null;

  public DeepLinkingValue parmId(String parmId) {
    this.parmId = parmId;
    return this;
  }

   /**
   * Get parmId
   * @return parmId
  **/
  @ApiModelProperty(value = "")
  public String getParmId() {
    return parmId;
  }

  public void setParmId(String parmId) {
    this.parmId = parmId;
  }

  /**
   * Keeps the caller's list rather than a copy, so both sides share later changes.
   */
  public DeepLinkingValue deepLinkingDetails(List<DeepLinkingDetails> deepLinkingDetails) {
    this.deepLinkingDetails = deepLinkingDetails;
    return this;
  }

  /**
   * On a null list the first call creates an ArrayList holding just this item; later calls append
   * in order.
   */
  public DeepLinkingValue addDeepLinkingDetailsItem(DeepLinkingDetails deepLinkingDetailsItem) {
    if (this.deepLinkingDetails == null) {
      this.deepLinkingDetails = new ArrayList<DeepLinkingDetails>();
    }
    this.deepLinkingDetails.add(deepLinkingDetailsItem);
    return this;
  }

   /**
   * Get deepLinkingDetails
   * @return deepLinkingDetails
  **/
  @ApiModelProperty(value = "")
  @Valid
  public List<DeepLinkingDetails> getDeepLinkingDetails() {
    return deepLinkingDetails;
  }

  public void setDeepLinkingDetails(List<DeepLinkingDetails> deepLinkingDetails) {
    this.deepLinkingDetails = deepLinkingDetails;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DeepLinkingValue deepLinkingValue = (DeepLinkingValue) o;
    // Two values are equal only when parmId matches and the details lists hold equal items in the
    // same order.
    if (Objects.equals(this.parmId, deepLinkingValue.parmId) &&
        Objects.equals(this.deepLinkingDetails, deepLinkingValue.deepLinkingDetails)) {
      return true;
    }
    return false;
  }

  @Override
  public int hashCode() {
    return Objects.hash(parmId, deepLinkingDetails);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DeepLinkingValue {\n");
    
    sb.append("    parmId: ").append(toIndentedString(parmId)).append("\n");
    sb.append("    deepLinkingDetails: ").append(toIndentedString(deepLinkingDetails)).append("\n");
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
    // Indentation builds up per level: a DeepLinkingDataModel field line, four spaces in, gains
    // four more inside DeepLinkingDetails and four more here, ending twelve spaces in.
    return o.toString().replace("\n", "\n    ");
  }
}
