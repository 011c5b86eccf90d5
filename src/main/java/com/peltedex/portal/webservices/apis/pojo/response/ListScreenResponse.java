/*
 * Response model for a list screen: tab and card sections (both of type Tabs), top and bottom
 * Buttons, tab lists, hyperlinks, product types, a MetaDataResponse, and several display flags and
 * labels. Fields are filled either through fluent methods that return this or through plain
 * setters, and Jackson writes them under the capitalised names given in @JsonProperty. The
 * class-level NON_NULL rule drops null object fields from the JSON, while primitive boolean flags
 * are always written because they cannot be null. equals, hashCode and toString each look at a
 * different subset of the fields.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.portal.webservices.apis.pojo.Buttons;
import com.peltedex.portal.webservices.apis.pojo.HyperlinkLists;
import com.peltedex.portal.webservices.apis.pojo.ProductTypeLists;
import com.peltedex.portal.webservices.apis.pojo.TabLists;
import com.peltedex.portal.webservices.apis.pojo.Tabs;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

@ApiModel(description = "List of Listscreen response")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ListScreenResponse {
  
  @JsonProperty("Tabs")
  private Tabs tabs = null;
  
  /**
   * Uses the same Tabs type as tabs, so cards have the same structure as tabs.
   */
  @JsonProperty("Cards")
  private Tabs cards = null;
  
  @JsonProperty("Buttons")
  private Buttons buttons = null;
  
  /**
   * Read and written through getDownloadOption and setDownloadOption rather than accessors named
   * after the field. Being primitive, it starts as false and is always serialized.
   */
  @JsonProperty("MultipleFormatEnabled")
  private boolean isMultipleFormatEnabled = false;
  
  @JsonProperty("TabLists")
  private TabLists tabLists = null;
  
  @JsonProperty("ProductCode")
  private String productCode = null;
  
  @JsonProperty("TabHeader")
  private String tabHeader = null;
  
  /**
   * ShowPopup, actionPopup and filteredList are Boolean objects, so an unset value is null and
   * NON_NULL leaves it out of the JSON, unlike the primitive flags.
   */
  @JsonProperty("ShowPopup")
  private Boolean showPopup = null;
  @JsonProperty("actionPopup")
  private Boolean actionPopup = null;
  
  @JsonProperty("DefaultViewEnable")
  private boolean defaultViewEnable = false;

  @JsonProperty("MetaDataResponse")
  private MetaDataResponse metaDataResponse = null;
  
  @JsonProperty("ShowHeaderToolTip")
  private String showHeaderToolTip = null;
  
  @JsonProperty("productHeader")
  private String productHeader = null;
  /**
   * hyperLinks and productTypes have no initializer, but as object fields they still start as null
   * and are omitted until they are set.
   */
  @JsonProperty("HyperLinks")
  private HyperlinkLists hyperLinks;
  
  @JsonProperty("ProductTypes")
  private ProductTypeLists productTypes;
  
  /**
   * Primitive, so it is written as false even when it was never set.
   */
  @JsonProperty("colFilterIconDisabled")
  private boolean colFilterIconDisabled = false; 

  public String getShowHeaderToolTip() {
	return showHeaderToolTip;
  }

  public void setShowHeaderToolTip(String showHeaderToolTip) {
	this.showHeaderToolTip = showHeaderToolTip;
  }

  @JsonProperty
  private Buttons bottomButtons = null;

  public String getTabHeader() {
    return tabHeader;
  }

  public void setTabHeader(String tabHeader) {
    this.tabHeader = tabHeader;
  }

  /**
   * Fluent setter returning this. Twelve fields have such methods, while tabHeader, showPopup,
   * actionPopup, filteredList, showHeaderToolTip and the download option can only be changed
   * through setters.
   */
  public ListScreenResponse tabs(Tabs tabs) {
    this.tabs = tabs;
    return this;
  }

  public Boolean getShowPopup() {
    return showPopup;
  }

  public void setShowPopup(Boolean showPopup) {
    this.showPopup = showPopup;
  }

  @JsonProperty("filteredList")  
  private Boolean filteredList = null;

  public Boolean getFilteredList() {
	return filteredList;
  }

  public void setFilteredList(Boolean filteredList) {
	this.filteredList = filteredList;
  }


public Boolean getActionPopup() {
	return actionPopup;
}

public void setActionPopup(Boolean actionPopup) {
	this.actionPopup = actionPopup;
}

/**
   * Get tabs
   * 
   * @return tabs
   **/
  @ApiModelProperty(value = "")
  @Valid
  public Tabs getTabs() {
    return tabs;
  }

  public void setTabs(Tabs tabs) {
    this.tabs = tabs;
  }

  public ListScreenResponse cards(Tabs cards) {
	    this.cards = cards;
	    return this;
	  }
  
  /**
   * Get cards
   * 
   * @return cards
   **/
  @ApiModelProperty(value = "")
  @Valid
  public Tabs getCards() {
    return cards;
  }

  public void setCards(Tabs cards) {
    this.cards = cards;
  }
  
  public ListScreenResponse buttons(Buttons buttons) {
    this.buttons = buttons;
    return this;
  }
  

  public ListScreenResponse tabLists(TabLists tabLists) {
    this.tabLists = tabLists;
    return this;
  }
  
  /**
   * Get buttons
   * 
   * @return buttons
   **/
  @ApiModelProperty(value = "")
  @Valid
  public Buttons getButtons() {
    return buttons;
  }

  public void setButtons(Buttons buttons) {
    this.buttons = buttons;
  }

  public boolean getDownloadOption() {
    return isMultipleFormatEnabled;
  }

  public void setDownloadOption(Boolean isMultipleFormatEnabled) {
    // Assigning the Boolean parameter to the primitive field unboxes it, so passing null throws a
    // NullPointerException.
    this.isMultipleFormatEnabled = isMultipleFormatEnabled;
  }

  /**
   * Get tabLists
   * 
   * @return tabLists
   **/
  @ApiModelProperty(value = "")
  @Valid
  public TabLists getTabLists() {
    return tabLists;
  }

  public void setTabLists(TabLists tabLists) {
    this.tabLists = tabLists;
  }
  
  public ListScreenResponse productCode(String productcode) {
	    this.productCode = productcode;
	    return this;
	  }
  
  public ListScreenResponse bottomButtons(Buttons bottomButtons) {
    this.bottomButtons = bottomButtons;
    return this;
  }
  
  /**
   * Get bottomButtons
   * 
   * @return bottomButtons
   **/
  @ApiModelProperty(value = "")
  @Valid
  public Buttons getBottomButtons() {
    return bottomButtons;
  }

  /**
   * The parameter is named buttons, but it sets bottomButtons and leaves the top buttons field
   * unchanged.
   */
  public void setBottomButtons(Buttons buttons) {
    this.bottomButtons = buttons;
  }

/**
   * Get ProductCode
   * 
   * @return ProductCode
   **/
  @ApiModelProperty(value = "")
  @Valid
  public String getProductCode() { 
    return productCode;
  }

  public void setProductCode(String productcode) {
	    this.productCode = productcode;
  }

  public ListScreenResponse defaultViewEnable(boolean defaultViewEnable) {
    this.defaultViewEnable = defaultViewEnable;
    return this;
  }

  public boolean isDefaultViewEnable() {
  return defaultViewEnable;
}

public void setDefaultViewEnable(boolean defaultViewEnable) {
	this.defaultViewEnable = defaultViewEnable;
}

  public ListScreenResponse metaDataResponse(MetaDataResponse metaDataResponse) {
    this.metaDataResponse = metaDataResponse;
    return this;
  }

  /**
   * Get metaDataResponse
   * 
   * @return metaDataResponse
   **/
  @ApiModelProperty(value = "")
  @Valid
  public MetaDataResponse getMetaDataResponse() {
    return metaDataResponse;
  }

  public void setMetaDataResponse(MetaDataResponse metaDataResponse) {
    this.metaDataResponse = metaDataResponse;
  }
   
  public ListScreenResponse productHeader(String productHeader) {
	    this.productHeader = productHeader;
	    return this;
	  }
  
  public String getProductHeader() {
	return productHeader;
  }
  
  public void setProductHeader(String productHeader) {
	this.productHeader = productHeader;
  }

  public ListScreenResponse hyperLinks(HyperlinkLists hyperLinks) {
	  this.hyperLinks = hyperLinks;
	  return this;
  }
  
  public HyperlinkLists getHyperLinks() {
	return hyperLinks;
  }

  public void setHyperLinks(HyperlinkLists hyperLinks) {
	this.hyperLinks = hyperLinks;
  }
  
  public ListScreenResponse productTypes(ProductTypeLists productTypes) {
	  this.productTypes = productTypes;
	  return this;
  }
  
  public ProductTypeLists getProductTypes() {
	return productTypes;
  }

  public void setProductTypes(ProductTypeLists productTypes) {
	this.productTypes = productTypes;
  }

  public ListScreenResponse colFilterIconDisabled(boolean colFilterIconDisabled) {
	  this.colFilterIconDisabled = colFilterIconDisabled;
	  return this;
  }
  
  public boolean isColFilterIconDisabled() {
	return colFilterIconDisabled;
  }

  public void setColFilterIconDisabled(boolean colFilterIconDisabled) {
	this.colFilterIconDisabled = colFilterIconDisabled;
  }

@Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }
    ListScreenResponse listScreenResponse = (ListScreenResponse) o;

    // Compares thirteen fields, with the primitive flags boxed and compared by value. showPopup,
    // actionPopup, filteredList, defaultViewEnable and bottomButtons do not affect equality.
    return Objects.equals(this.tabs, listScreenResponse.tabs)
    		&& Objects.equals(this.cards, listScreenResponse.cards)
        && Objects.equals(this.buttons, listScreenResponse.buttons)
        && Objects.equals(this.tabLists, listScreenResponse.tabLists)
        && Objects.equals(this.tabHeader, listScreenResponse.tabHeader)
        && Objects.equals(this.productCode, listScreenResponse.productCode)
        && Objects.equals(this.metaDataResponse, listScreenResponse.metaDataResponse)
        && Objects.equals(this.showHeaderToolTip, listScreenResponse.showHeaderToolTip)
        && Objects.equals(this.isMultipleFormatEnabled, listScreenResponse.isMultipleFormatEnabled)
        && Objects.equals(this.productHeader, listScreenResponse.productHeader)
        && Objects.equals(this.hyperLinks, listScreenResponse.hyperLinks)
        && Objects.equals(this.productTypes, listScreenResponse.productTypes)
        && Objects.equals(this.colFilterIconDisabled, listScreenResponse.colFilterIconDisabled);
  }

  @Override
  public int hashCode() {
    // Hashes only tabs and metaDataResponse, both of which equals also compares, so equal objects
    // still share a hash code. Objects that differ only in other fields get the same hash.
    return Objects.hash(tabs, metaDataResponse);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ListScreenResponse {\n");

    // Prints twelve fields, including defaultViewEnable, which equals ignores. The download
    // option, the popup flags, the header tooltip, bottomButtons and filteredList do not appear in
    // the output.
    sb.append("    tabs: ").append(toIndentedString(tabs)).append("\n");
    sb.append("    cards: ").append(toIndentedString(cards)).append("\n");
    sb.append("    buttons: ").append(toIndentedString(buttons))
        .append("\n");
    sb.append("    tabLists: ").append(toIndentedString(tabLists))
        .append("\n");
    sb.append("    tabHeader: ").append(toIndentedString(tabHeader))
        .append("\n");
    sb.append("    productCode: ").append(toIndentedString(productCode))
    .append("\n");
    // Boolean flags are autoboxed into toIndentedString and print as true or false.
    sb.append("    defaultViewEnable: ").append(toIndentedString(defaultViewEnable))
    .append("\n");
    sb.append("    metaDataResponse: ")
        .append(toIndentedString(metaDataResponse)).append("\n");
    sb.append("    productHeader: ")
    .append(toIndentedString(productHeader)).append("\n");
    sb.append("    hyperLinks: ").append(toIndentedString(hyperLinks)).append("\n");
    sb.append("    productTypes: ").append(toIndentedString(productTypes)).append("\n");
    sb.append("    colFilterIconDisabled: ").append(toIndentedString(colFilterIconDisabled)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null section prints as null, so toString never fails on unset fields.
    if (o == null) {
      return "null";
    }
    // Shifts every line after the first four spaces to the right. For example, a Tabs value
    // printing "class Tabs {\n}" appears as "class Tabs {\n    }".
    return o.toString().replace("\n", "\n    ");
  }
}
