/*
 * Models a repricing frequency as three text JSON properties: id, name and description. Each has a
 * plain setter and a chainable one that returns this. equals and hashCode use all three, and
 * toString renders them as an indented block.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * RepricingFrequency
 */
@ApiModel(description = "Repricing Frequency of a Pricing Option.")
@Validated

public class RepricingFrequency {
  @JsonProperty("id")
  private String id = null;

  @JsonProperty("name")
  private String name = null;

  @JsonProperty("desc")
  private String desc = null;

  /**
   * The id is stored as one string; nothing here splits it into quantity and period or checks that
   * it has that shape.
   */
  public RepricingFrequency id(String id) {
    this.id = id;
    return this;
  }

  /**
   * Repricing Frequency Id, the quantity followed by the period
   * @return id
   **/
  @ApiModelProperty(value = "Repricing Frequency Id, the quantity followed by the period")
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public RepricingFrequency name(String name) {
    this.name = name;
    return this;
  }

  /**
   * Repricing Frequency Name
   * @return name
   **/
  @ApiModelProperty(value = "Repricing Frequency Name")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public RepricingFrequency desc(String desc) {
    this.desc = desc;
    return this;
  }

  /**
   * Repricing Frequency Description
   * @return desc
   **/
  @ApiModelProperty(value = "Repricing Frequency Description")
  public String getDesc() {
    return desc;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Null, or a different runtime class including a subclass, makes the objects unequal before
    // the cast is reached.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RepricingFrequency repricingFrequency = (RepricingFrequency) o;
    // Two frequencies with the same id but a different name or desc are unequal, since every field
    // is compared.
    return Objects.equals(this.id, repricingFrequency.id) &&
        Objects.equals(this.name, repricingFrequency.name) &&
        Objects.equals(this.desc, repricingFrequency.desc);
  }

  @Override
  public int hashCode() {
    // Keeps the hash in step with equals over the same three fields, so a frequency changed while
    // stored in a HashSet can no longer be found there.
    return Objects.hash(id, name, desc);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class RepricingFrequency {\n");
    
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    desc: ").append(toIndentedString(desc)).append("\n");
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
    // A multi-line desc such as "a\nb" prints as "a\n    b", so its later lines stay indented
    // under the label.
    return o.toString().replace("\n", "\n    ");
  }
}
