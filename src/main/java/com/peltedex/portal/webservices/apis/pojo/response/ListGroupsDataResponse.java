/*
 * An ArrayList of ListDefDataResponse entries under its own type name, adding no behaviour.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import java.util.ArrayList;
import java.util.Objects;

/**
 * ListGroupsDataResponse
 */
public class ListGroupsDataResponse extends ArrayList<ListDefDataResponse> {
  private static final long serialVersionUID = 1L;

}
