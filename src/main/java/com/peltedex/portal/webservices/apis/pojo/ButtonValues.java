/*
 * Describes one screen button as a JSON-mapped bean with thirteen properties, all starting null.
 * Eleven of them have a fluent method that sets the value and returns this, so callers can build a
 * button by chaining, e.g. new ButtonValues().localizationKey(k).buttonClass(c). Each property
 * also has a plain getter and setter, and Jackson reads and writes the fields under their
 * @JsonProperty keys. equals and toString cover all thirteen properties and hashCode covers
 * twelve, so adding a property means updating each of these methods as well as adding its
 * accessors.
 */
package com.peltedex.portal.webservices.apis.pojo;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * ButtonValues pojo properties.
 *
 */
@ApiModel(description = "list of tabs information")
@Validated
public class ButtonValues {

	
	  /**
	   * The JSON key comes from this annotation, not from the field name; here every key matches
	   * its field name, so a client sees localizationKey.
	   */
	  @JsonProperty("localizationKey")
	  private String localizationKey = null;

	  @JsonProperty("buttonClass")
	  private String buttonClass = null;
	  
	  @JsonProperty("routerLink")
	  private String routerLink = null;
	  
	  /**
	   * Boolean wrappers rather than boolean, here and for filterDialogEnable and hideTooltip, so
	   * a flag left unset stays null and is told apart from an explicit false in equals and
	   * toString.
	   */
	  @JsonProperty("listdefDialogEnable")
	  private Boolean listdefDialogEnable = null;
	  
	  @JsonProperty("filterDialogEnable")
	  private Boolean filterDialogEnable = null;
	  
	  @JsonProperty("dialogPopupName")
	  private String dialogPopupName = null;
	  
	  @JsonProperty("listScreenOption")
	  private String listScreenOption = null;
	  
	  @JsonProperty("tnxTypeCode")
	  private String tnxTypeCode = null;
	  
	  @JsonProperty("mode")
	  private String mode = null;
	  
	  @JsonProperty("productCode")
	  private String productCode = null;
	  
	  @JsonProperty("productProcessor")
	  private String productProcessor = null;
	  
      @JsonProperty("urlKey")
      private String urlKey = null;
      
      /**
       * hideTooltip has no fluent method and is left out of hashCode, though equals and toString
       * include it.
       */
      @JsonProperty("hideTooltip")
      private Boolean hideTooltip = null;
	  
	  

	  /**
	   * Sets the button name
	   * @return this instance
	   **/
	  public ButtonValues localizationKey(String localizationKey) {
	    // Fluent variant of setLocalizationKey; returning this lets calls chain, and the same
	    // pattern repeats for the other fluent methods below.
	    this.localizationKey = localizationKey;
	    return this;
	  }

	  
	  @ApiModelProperty(example = "TEMPLATE", value = "Name of the Button")
	  public String getLocalizationKey() {
	    return localizationKey;
	  }


	  /**
	   * Plain setter for bean tooling; it writes the same field as the fluent method but returns
	   * nothing, so it cannot be chained.
	   */
	  public void setLocalizationKey(String localizationKey) {
	    this.localizationKey = localizationKey;
	  }
	  
	  /**
	   * Sets the button class
	   * @return this instance
	   **/
	  public ButtonValues buttonClass(String buttonClass) {
	    this.buttonClass = buttonClass;
	    return this;
	  }


	  @ApiModelProperty(example = "primaryButton", value = "Button class")
	  public String getButtonClass() {
	    return buttonClass;
	  }


	  public void setButtonClass(String buttonClass) {
	    this.buttonClass = buttonClass;
	  }
	  
	  
	  public Boolean getHideTooltip() {
          return hideTooltip;
      }

      public void setHideTooltip(Boolean hideTooltip) {
          this.hideTooltip = hideTooltip;
      }
	  /**
	   * Sets the router link of button
	   *
	   * @return this instance
	   **/
	  public ButtonValues routerLink(String routerLink) {
	    this.routerLink = routerLink;
	    return this;
	  }


	  @ApiModelProperty(example = "100", value = "Count of the transactions")
	  public String getRouterLink() {
	    return routerLink;
	  }


	  public void setRouterLink(String routerLink) {
	    this.routerLink = routerLink;
	  }


	    /**
	     * Sets the enable status for dialog popup.
	     *
	     * @return this instance
	     */
	    public ButtonValues listdefDialogEnable(Boolean listdefDialogEnable ) {
	        this.listdefDialogEnable = listdefDialogEnable;
	        return this;
	    }

	    @ApiModelProperty(value = "to enable dialog view")
	    public Boolean getListdefDialogEnable() {
	        return this.listdefDialogEnable;
	    }

	    /**
	     *  Sets the enable status for dialog popup
	     *
	     * @param listdefDialogEnable the listdefDialogEnable to set
	     */
	    public void setListdefDialogEnable(Boolean listdefDialogEnable) {
	        this.listdefDialogEnable = listdefDialogEnable;
	    }

	    /**
	     * Sets the Dialog Popup Name.
	     *
	     * @return this instance
	     */
	    public ButtonValues dialogPopupName(String dialogPopupName) {
	        this.dialogPopupName = dialogPopupName;
	        return this;
	    }

	    @ApiModelProperty(value = "Listdef file name on dialog open")
	    public String getDialogPopupName() {
	        return this.dialogPopupName;
	    }

	    /**
	     * Sets the Dialog Popup Name.
	     *
	     * @param dialogPopupName the dialogPopupName to set
	     */
	    public void setDialogPopupName(String dialogPopupName) {
	        this.dialogPopupName = dialogPopupName;
	    }

	    /**
	     * Sets the Listing screen option name
	     *
	     * @return this instance
	     */
	    public ButtonValues listScreenOption(String listScreenOption) {
	        this.listScreenOption = listScreenOption;
	        return this;
	    }


	    /**
	     * filterDialogEnable, like hideTooltip, can only be set through its plain setter, not by
	     * chaining.
	     */
	    public Boolean getFilterDialogEnable() {
            return filterDialogEnable;
        }

        public void setFilterDialogEnable(Boolean filterDialogEnable) {
            this.filterDialogEnable = filterDialogEnable;
        }

        @ApiModelProperty(value = "Listing screen option name")
	    public String getListScreenOption() {
	        return this.listScreenOption;
	    }

	    /**
	     * Sets the Listing screen option.
	     *
	     * @param listScreenOption the listScreenOption to set
	     */
	    public void setListScreenOption(String listScreenOption) {
	        this.listScreenOption = listScreenOption;
	    }

	    /**
	     * Sets the Transaction Type code.
	     *
	     * @param tnxTypeCode  the tnxTypeCode to set
	     * @return this instance
	     */
	    public ButtonValues tnxTypeCode(String tnxTypeCode) {
	        this.tnxTypeCode = tnxTypeCode;
	        return this;
	    }

	    @ApiModelProperty(value = "Transaction Type code")
	    public String getTnxTypeCode() {
	        return this.tnxTypeCode;
	    }

	    /**
	     * Sets the Transaction Type code.
	     *
	     * @param tnxTypeCode the tnxTypeCode to set
	     */
	    public void setTnxTypeCode(String tnxTypeCode) {
	        this.tnxTypeCode = tnxTypeCode;
	    }
	    
	    /**
	     * Sets the mode.
	     *
	     * @param mode  the mode to set
	     * @return this instance
	     */
	    public ButtonValues mode(String mode) {
	        this.mode = mode;
	        return this;
	    }

	    @ApiModelProperty(value = "Mode")
	    public String getMode() {
	        return this.mode;
	    }

	    /**
	     * Sets the mode.
	     *
	     * @param mode the mode to set
	     */
	    public void setMode(String mode) {
	        this.mode = mode;
	    }
	    
	    

	    /**
	     * Sets the product code.
	     *
	     * @param productCode  the productCode to set
	     * @return this instance
	     */
	    public ButtonValues productCode(String productCode) {
	        this.productCode = productCode;
	        return this;
	    }

	    @ApiModelProperty(value = "Product")
	    public String getProductCode() {
	        return this.productCode;
	    }

	    /**
	     * Sets the product code.
	     *
	     * @param productCode the productCode to set
	     */
	    public void setProductCode(String productCode) {
	        this.productCode = productCode;
	    }
	    
	    
	    /**
	     * productProcessor and urlKey follow the same fluent pattern but carry no Swagger property
	     * annotation or Javadoc.
	     */
	    public ButtonValues productProcessor(String productProcessor) {
	        this.productProcessor = productProcessor;
	        return this;
	    }

	       public String getProductProcessor() {
	        return this.productProcessor;
	    }

	    public void setProductProcessor(String productProcessor) {
	        this.productProcessor = productProcessor;
	    }
	    
	   
	    public ButtonValues urlKey(String urlKey) {
	      this.urlKey = urlKey;
	    return this;
	  }

	    public String getUrlKey() {
	      return urlKey;
	    }

	    public void setUrlKey(String urlKey) {
	    this.urlKey = urlKey;
	  }
	    
	    
	  /**
	   * Two instances are equal only when all thirteen properties match; Objects.equals treats two
	   * nulls as equal, so two freshly built instances compare equal.
	   */
	  @Override
	  public boolean equals(java.lang.Object o) {
	    if (this == o) {
	      return true;
	    }
	    // Compares getClass rather than using instanceof, so a subclass instance is never equal to
	    // a plain ButtonValues, even with identical properties.
	    if (o == null || getClass() != o.getClass()) {
	      return false;
	    }
	    ButtonValues buttonValues = (ButtonValues) o;
	    // Example: two buttons that differ only in hideTooltip, one null and one false, are not
	    // equal, because Objects.equals(null, false) is false.
	    if (Objects.equals(this.localizationKey, buttonValues.localizationKey) &&
	        Objects.equals(this.buttonClass, buttonValues.buttonClass)&&
	    Objects.equals(this.routerLink, buttonValues.routerLink) &&
	    Objects.equals(this.listdefDialogEnable, buttonValues.listdefDialogEnable) &&
	    Objects.equals(this.filterDialogEnable, buttonValues.filterDialogEnable) &&
	    Objects.equals(this.dialogPopupName, buttonValues.dialogPopupName) &&
	    Objects.equals(this.listScreenOption, buttonValues.listScreenOption) &&
	    Objects.equals(this.tnxTypeCode, buttonValues.tnxTypeCode) && 
	    Objects.equals(this.mode, buttonValues.mode) &&
	    Objects.equals(this.productCode, buttonValues.productCode) &&
	    Objects.equals(this.productProcessor, buttonValues.productProcessor) &&
	    Objects.equals(this.hideTooltip, buttonValues.hideTooltip) &&
	    Objects.equals(this.urlKey, buttonValues.urlKey)) { 
	      // Reached only when every check passes; the first mismatch short-circuits the && chain
	      // and falls through to return false.
	      return true;
	    }
	    return false;
	  }

	  /**
	   * Hashes twelve properties, every one that equals compares except hideTooltip; because this
	   * is a subset, equal instances still get equal hashes, while instances differing only in
	   * hideTooltip share a hash.
	   */
	  @Override
	  public int hashCode() {
	    return Objects.hash(localizationKey, buttonClass, routerLink, listdefDialogEnable, filterDialogEnable, dialogPopupName, listScreenOption, tnxTypeCode, 
	    		mode,productCode,productProcessor,urlKey);
	  }


	  /**
	   * Builds a multi-line dump of all thirteen properties for logging; each value goes through
	   * toIndentedString so nested multi-line text stays aligned under its label.
	   */
	  @Override
	  public String toString() {
	    StringBuilder sb = new StringBuilder();
	    // The header uses the class name as literal text rather than getClass(), so a subclass
	    // still prints as ButtonValues.
	    sb.append("class ButtonValues {\n");

	    sb.append("    localizationKey: ").append(toIndentedString(localizationKey)).append("\n");
	    sb.append("    buttonClass: ").append(toIndentedString(buttonClass)).append("\n");
	    sb.append("    routerLink: ").append(toIndentedString(routerLink)).append("\n");
	    sb.append("    listdefDialogEnable: ").append(toIndentedString(listdefDialogEnable)).append("\n");
	    sb.append("    filterDialogEnable: ").append(toIndentedString(filterDialogEnable)).append("\n");
	    sb.append("    dialogPopupName: ").append(toIndentedString(dialogPopupName)).append("\n");
	    sb.append("    listScreenOption: ").append(toIndentedString(listScreenOption)).append("\n");
	    sb.append("    tnxTypeCode: ").append(toIndentedString(tnxTypeCode)).append("\n");
	    sb.append("    mode: ").append(toIndentedString(mode)).append("\n");
	    // hideTooltip is printed here, after mode, which differs from its place in equals; the
	    // output order is not tied to field order.
	    sb.append("    hideTooltip: ").append(toIndentedString(hideTooltip)).append("\n");
	    sb.append("    productCode: ").append(toIndentedString(productCode)).append("\n");
	    sb.append("    productProcessor: ").append(toIndentedString(productProcessor)).append("\n");
	    sb.append("    urlKey: ").append(toIndentedString(urlKey)).append("\n");
	    sb.append("}");
	    return sb.toString();
	  }

	  /**
	   * Convert the given object to string with each line indented by 4 spaces
	   * (except the first line).
	   */
	  private String toIndentedString(java.lang.Object o) {
	    // A null property is printed as the literal text null instead of causing a
	    // NullPointerException from toString.
	    if (o == null) {
	      return "null";
	    }
	    // Indents continuation lines by four spaces: a value "a\nb" becomes "a\n    b", which
	    // lines it up under its property label.
	    return o.toString().replace("\n", "\n    ");
	  }

	}
