/*
 * Reports one group's id, name and account count under the JSON keys groupId, groupName and
 * groupAccountCount. The two strings start as null, but the count is a primitive int, so it is
 * never null and starts at 0. equals, hashCode and toString box the int to Integer wherever they
 * need an object.
 */
package com.peltedex.openapi.api.account.group.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * GroupInformation
 */
@Validated
public class GroupInformation {
  @JsonProperty("groupId")
  private String groupId = null;

  @JsonProperty("groupName")
  private String groupName = null;

  /**
   * Because it is a primitive, the field stays 0 when the JSON omits the key, so a missing count
   * cannot be told apart from a count of 0.
   */
  @JsonProperty("groupAccountCount")
  private int groupAccountCount;

  public GroupInformation groupId(String groupId) {
    this.groupId = groupId;
    return this;
  }

  /**
   * Get groupId
   *
   * @return groupId
   **/
  @ApiModelProperty(value = "")
  public String getGroupId() {
    return groupId;
  }

  public void setGroupId(String groupId) {
    this.groupId = groupId;
  }

  public GroupInformation groupName(String groupName) {
    this.groupName = groupName;
    return this;
  }

  /**
   * Get groupName
   *
   * @return groupName
   **/
  @ApiModelProperty(value = "")
  public String getGroupName() {
    return groupName;
  }

  public void setGroupName(String groupName) {
    this.groupName = groupName;
  }

  /**
   * Returns this for chaining, as in new GroupInformation().groupId(id).groupAccountCount(3).
   */
  public GroupInformation groupAccountCount(int groupAccountCount) {
    this.groupAccountCount = groupAccountCount;
    return this;
  }

  /**
   * Get groupAccountCount
   *
   * @return groupAccountCount
   **/
  @ApiModelProperty(value = "")
  public int getGroupAccountCount() {
    return groupAccountCount;
  }

  public void setGroupAccountCount(int groupAccountCount) {
    this.groupAccountCount = groupAccountCount;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    GroupInformation groupInformation = (GroupInformation) o;
    // The int is boxed to Integer for Objects.equals, which compares by value, so two counts of 5
    // are equal.
    return Objects.equals(this.groupId, groupInformation.groupId) &&
        Objects.equals(this.groupName, groupInformation.groupName) &&
        Objects.equals(this.groupAccountCount, groupInformation.groupAccountCount);
  }

  @Override
  public int hashCode() {
    // The count enters Objects.hash boxed, so it adds to the hash by its numeric value like the
    // two strings.
    return Objects.hash(groupId, groupName, groupAccountCount);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class GroupInformation {\n");
    sb.append("    groupId: ").append(toIndentedString(groupId)).append("\n");
    sb.append("    groupName: ").append(toIndentedString(groupName)).append("\n");
    // toIndentedString receives a boxed int, so this line always prints a number and never the
    // word null.
    sb.append("    groupAccountCount: ").append(toIndentedString(groupAccountCount)).append("\n");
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
