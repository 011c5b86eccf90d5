/*
 * A plain ArrayList of RowData that adds no members of its own.
 */
package com.peltedex.portal.webservices.apis.pojo;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Rows
 */
public class Rows extends ArrayList<RowData> {
  private static final long serialVersionUID = 1L;

}
