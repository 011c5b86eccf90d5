/*
 * Holds one row as an ordered list of ColumnNameValue pairs.
 */
package com.peltedex.portal.webservices.apis.pojo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * RowData
 */
public class RowData {
  private List<ColumnNameValue> index;

  /**
   * Creates the list on the first add, so getIndex returns null until an add or a set. Returns
   * this so that adds can be chained.
   */
  public RowData addIndexItem(ColumnNameValue indexItem) {
    if (this.index == null) {
      this.index = new ArrayList<>();
    }
    this.index.add(indexItem);
    return this;
  }

  public List<ColumnNameValue> getIndex() {
    return index;
  }

  /**
   * Stores the given list itself, so later addIndexItem calls append to the caller's list.
   */
  public void setIndex(List<ColumnNameValue> index) {
    this.index = index;
  }

}
