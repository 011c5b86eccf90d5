/*
 * Wraps a single ListGroupsDataResponse, itself a list, under groupsData; the setter keeps the
 * reference it is given.
 */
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

}
