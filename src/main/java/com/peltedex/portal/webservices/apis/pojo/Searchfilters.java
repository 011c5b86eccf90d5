/*
 * A plain ArrayList of SearchValue with no members of its own.
 */
package com.peltedex.portal.webservices.apis.pojo;

import java.util.ArrayList;


/**
 * Searchfilters
 */
public class Searchfilters extends ArrayList<SearchValue> {
  private static final long serialVersionUID = 1L;

}
