/*
 * Holds a borrower's deals as a list for JSON responses and can reorder them by total limit. Items
 * arrive either by replacing the whole list through dealList or setDealList, or one at a time
 * through addDealListItem, which creates the list on first use. sort then reorders that same list
 * in place and returns the object so calls can chain. It parses each item's string total limit to
 * BigDecimal through ConvertTools, using the caller's RunData.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.oblatro.portal.common.tools.ConvertTools;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;

import org.apache.turbine.util.RunData;
import org.springframework.validation.annotation.Validated;

@ApiModel(description = "List of Deals for Borrower.")
@Validated

public class DealList   {
  @JsonProperty("dealList")
  @Valid
  private List<DealListData> dealList = null;

  public DealList dealList(List<DealListData> dealList) {
    this.dealList = dealList;
    return this;
  }

  public DealList addDealListItem(DealListData dealListItem) {
    if (this.dealList == null) {
      this.dealList = new ArrayList<DealListData>();
    }
    this.dealList.add(dealListItem);
    return this;
  }

  /**
   * List of deals of the borrower.
   * @return dealList
   **/
  @ApiModelProperty(value = "List of deals of the borrower.")
  @Valid
    public List<DealListData> getDealList() {
    return dealList;
  }

  public void setDealList(List<DealListData> dealList) {
    this.dealList = dealList;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DealList dealList = (DealList) o;
    // Two wrappers are equal when their lists hold equal items in the same order, or when both
    // lists are null.
    return Objects.equals(this.dealList, dealList.dealList);
  }

  @Override
  public int hashCode() {
    return Objects.hash(dealList);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DealList {\n");
    
    sb.append("    dealList: ").append(toIndentedString(dealList)).append("\n");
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
    // Indents nested lines so that a multi-line item text sits under its label: "a\nb" becomes
    // "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }

/**
 * The list must have been set or filled first, since it is sorted directly. The largest total
 * limit comes first: for limits 500 and 1000 the max is 1000, which equals the second limit, so
 * compare returns 1 and the second item is placed ahead. Equal limits return 0.
 */
public DealList sort(RunData data) {
	
	dealList.sort(new Comparator<DealListData>() {
		@Override
		public int compare(DealListData dealListData1, DealListData dealListData2) {
			BigDecimal totalLimit1 = ConvertTools.stringAmountToBigDecimal(dealListData1.getTotalLimit(), data),
					 totalLimit2 = ConvertTools.stringAmountToBigDecimal(dealListData2.getTotalLimit(), data);
			
			/* Descending by total limit */
            if (totalLimit1.equals(totalLimit2)) {
                return 0;
            } else if ( totalLimit1.max(totalLimit2).equals(totalLimit2) ) {
                return 1;
            } else {
                return -1;
            }
		}
	});
	
	return this;
}
}
