/*
 * Groups one DeepLinkingKeyModel with a list of DeepLinkingDataModel entries under the JSON keys
 * deepLinkingKeyDetails and deepLinkingDataList. The list stays null until it is set or the first
 * item is added, which creates an ArrayList; the setter and chaining method keep the caller's list
 * itself. @Valid on the list and getters makes validation descend into the key model and every
 * entry, so the 35-character limits of DeepLinkingDataModel are enforced through this object.
 */
package com.peltedex.internal.api.deeplinking.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

@Validated
@JsonInclude(value = JsonInclude.Include.NON_NULL)

public class DeepLinkingDetails   {
  @JsonProperty("deepLinkingKeyDetails")
  private DeepLinkingKeyModel deepLinkingKeyDetails = null;

  /**
   * Null and empty differ: a null list is left out of the JSON, an empty one is written as [], and
   * equals treats the two as different.
   */
  @JsonProperty("deepLinkingDataList")
  @Valid
  private List<DeepLinkingDataModel> deepLinkingDataList = null;

  public DeepLinkingDetails deepLinkingKeyDetails(DeepLinkingKeyModel deepLinkingKeyDetails) {
    this.deepLinkingKeyDetails = deepLinkingKeyDetails;
    return this;
  }

   /**
   * Get deepLinkingKeyDetails
   * @return deepLinkingKeyDetails
  **/
  @ApiModelProperty(value = "")
  @Valid
  public DeepLinkingKeyModel getDeepLinkingKeyDetails() {
    return deepLinkingKeyDetails;
  }

  public void setDeepLinkingKeyDetails(DeepLinkingKeyModel deepLinkingKeyDetails) {
    this.deepLinkingKeyDetails = deepLinkingKeyDetails;
  }

  /**
   * Stores the given list reference, so later changes the caller makes to that list show up here
   * and the other way round.
   */
  public DeepLinkingDetails deepLinkingDataList(List<DeepLinkingDataModel> deepLinkingDataList) {
    this.deepLinkingDataList = deepLinkingDataList;
    return this;
  }

  /**
   * Creates the list on first use, so the first call on a fresh object yields a one-element
   * ArrayList.
   */
  public DeepLinkingDetails addDeepLinkingDataListItem(DeepLinkingDataModel deepLinkingDataListItem) {
    if (this.deepLinkingDataList == null) {
      this.deepLinkingDataList = new ArrayList<DeepLinkingDataModel>();
    }
    this.deepLinkingDataList.add(deepLinkingDataListItem);
    return this;
  }

   /**
   * Array of Deep Linking data
   * @return deepLinkingDataList
  **/
  @ApiModelProperty(value = "Array of Deep Linking data")
  @Valid
  public List<DeepLinkingDataModel> getDeepLinkingDataList() {
    return deepLinkingDataList;
  }

  public void setDeepLinkingDataList(List<DeepLinkingDataModel> deepLinkingDataList) {
    this.deepLinkingDataList = deepLinkingDataList;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DeepLinkingDetails deepLinkingDetails = (DeepLinkingDetails) o;
    // List equality is order-sensitive, so the same entries in a different order make two
    // instances unequal.
    if (Objects.equals(this.deepLinkingKeyDetails, deepLinkingDetails.deepLinkingKeyDetails) &&
        Objects.equals(this.deepLinkingDataList, deepLinkingDetails.deepLinkingDataList)) {
      return true;
    }
    return false;
  }

  @Override
  public int hashCode() {
    return Objects.hash(deepLinkingKeyDetails, deepLinkingDataList);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DeepLinkingDetails {\n");
    
    sb.append("    deepLinkingKeyDetails: ").append(toIndentedString(deepLinkingKeyDetails)).append("\n");
    // The list's own toString supplies brackets and separators; toIndentedString then shifts each
    // inner line by four spaces.
    sb.append("    deepLinkingDataList: ").append(toIndentedString(deepLinkingDataList)).append("\n");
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
