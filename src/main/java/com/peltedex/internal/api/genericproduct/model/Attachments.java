/*
 * Wraps a list of document id strings under the JSON property docId; with NON_NULL inclusion the
 * property is left out while the list is null, and the fluent methods return the same instance so
 * calls can be chained.
 */
package com.peltedex.internal.api.genericproduct.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Array object for file attachments
 */
@ApiModel(description = "Array object for file attachments")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Attachments   {
  @JsonProperty("docId")
  @Valid
  private List<String> docId = null;

  public Attachments docId(List<String> docId) {
    this.docId = docId;
    return this;
  }

  /**
   * Creates the list on the first add, so it stays null until then; a list given to docId or
   * setDocId is stored by reference, and later adds go into that same list.
   */
  public Attachments addDocIdItem(String docIdItem) {
    if (this.docId == null) {
      this.docId = new ArrayList<String>();
    }
    this.docId.add(docIdItem);
    return this;
  }

  /**
   * Document id
   * @return docId
   **/
  @ApiModelProperty(value = "Document id")
  public List<String> getDocId() {
    return docId;
  }

  public void setDocId(List<String> docId) {
    this.docId = docId;
  }

}
