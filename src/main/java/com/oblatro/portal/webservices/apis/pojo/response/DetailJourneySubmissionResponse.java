/*
 * Wraps the transactions of a submission journey in a list under the JSON key items, for the API
 * to return. The list is set with setItems or with the chaining items method, and equals, hashCode
 * and toString depend on that one field only.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * DetailJourneySubmissionResponse
 */
@ApiModel(description = "Submission journey of a transaction.")
@Validated

public class DetailJourneySubmissionResponse {
  /**
   * Valid makes Bean Validation cascade into each DetailJourneySubmissionResponseItems element;
   * null means no list was set, and validation skips it.
   */
  @JsonProperty("items")
  @Valid
  private List<DetailJourneySubmissionResponseItems> items = null;

  public DetailJourneySubmissionResponse items(List<DetailJourneySubmissionResponseItems> items) {
    this.items = items;
    return this;
  }

  /**
   * Transactions of the journey
   * @return items
   **/
  @ApiModelProperty(value = "Transactions of the journey")
  @Valid
  public List<DetailJourneySubmissionResponseItems> getItems() {
    return items;
  }

  public void setItems(List<DetailJourneySubmissionResponseItems> items) {
    this.items = items;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DetailJourneySubmissionResponse detailJourneySubmissionResponse = (DetailJourneySubmissionResponse) o;
    // Two responses are equal when their lists hold equal items in the same order, or when both
    // lists are null.
    return Objects.equals(this.items, detailJourneySubmissionResponse.items);
  }

  @Override
  public int hashCode() {
    return Objects.hash(items);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DetailJourneySubmissionResponse {\n");
    
    sb.append("    items: ").append(toIndentedString(items)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Shifts each following line of the list's text four spaces to the right, so it nests under
    // items in the printed braces.
    return o.toString().replace("\n", "\n    ");
  }
}
