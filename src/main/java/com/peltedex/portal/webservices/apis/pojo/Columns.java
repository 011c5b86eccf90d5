/*
 * A plain ArrayList of ColumnValue that adds no members of its own.
 */
package com.peltedex.portal.webservices.apis.pojo;

import java.util.ArrayList;


/**
 * Columns
 */
public class Columns extends ArrayList<ColumnValue> {
  private static final long serialVersionUID = 1L;

}
