/*
 * Holds one selectable option of a form field as a JSON object with a value and a style class,
 * both optional Strings. Each has a fluent method that returns the same instance for chaining, and
 * a bean setter that writes the same field.
 */
package com.peltedex.portal.webservices.apis.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import org.springframework.validation.annotation.Validated;

/**
 * Under NON_DEFAULT, a property that is still null is left out of the JSON, so an option with no
 * style class sends only its value key.
 */
@ApiModel(description = "Options details")
@Validated
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
public class OptionValues 
{

  @JsonProperty("value")
  private String value = null;
  
  @JsonProperty("valueStyleClass")
  private String valueStyleClass = null;
  

  @ApiModelProperty(example = "value", value = "Option Value")
  public OptionValues value(String value) {
    this.value = value;
    return this;
  }

  /**
   * Option value
   * @return value
   **/
  
  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  @ApiModelProperty(example = "valueStyleClass", value = "Option value style class")
  public OptionValues valueStyleClass(String valueStyleClass) {
    this.valueStyleClass = valueStyleClass;
    return this;
  }

  /**
   * Option value style class
   * @return valueStyleClass
   **/
  
  public String getValueStyleClass() {
    return valueStyleClass;
  }

  public void setValueStyleClass(String valueStyleClass) {
    this.valueStyleClass = valueStyleClass;
  }

 
}
