/*
 * Wraps a list of CodeDataDetails items that callers fill either all at once or one item at a
 * time.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import java.util.ArrayList;
import com.peltedex.portal.webservices.apis.pojo.CodeDataDetails;
import java.util.List;
import java.util.Objects;

/**
 * CodeDataResponseDetails
 */
public class CodeDataResponseDetails {
  private List<CodeDataDetails> items;

  public CodeDataResponseDetails addItemsItem(CodeDataDetails itemsItem) {
    // The list starts null and the first append creates an ArrayList; returning this lets appends
    // chain.
    if (this.items == null) {
      this.items = new ArrayList<>();
    }
    this.items.add(itemsItem);
    return this;
  }

  public List<CodeDataDetails> getItems() {
    return items;
  }

  public void setItems(List<CodeDataDetails> items) {
    this.items = items;
  }

}
