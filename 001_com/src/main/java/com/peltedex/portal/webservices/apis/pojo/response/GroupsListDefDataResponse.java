package com.peltedex.portal.webservices.apis.pojo.response;

import java.util.Objects;

/**
 * GroupsListDefDataResponse
 */
public class GroupsListDefDataResponse {
  private ListGroupsDataResponse groupsData;

  public ListGroupsDataResponse getGroupsData() {
    return groupsData;
  }

  public void setGroupsData(ListGroupsDataResponse groupsData) {
    this.groupsData = groupsData;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    GroupsListDefDataResponse groupsListDefDataResponse = (GroupsListDefDataResponse) o;
    return Objects.equals(this.groupsData, groupsListDefDataResponse.groupsData);
  }

  @Override
  public int hashCode() {
    return Objects.hash(groupsData);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class GroupsListDefDataResponse {\n");
    sb.append("    groupsData: ").append(toIndentedString(groupsData)).append("\n");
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
