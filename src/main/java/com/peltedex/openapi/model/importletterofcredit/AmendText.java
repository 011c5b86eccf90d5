package com.peltedex.openapi.model.importletterofcredit;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * -> The different types of amendment actions possible on the narrative
 * section, whereever applicable. Add- This action implies an addition of
 * text to the existing narrative text Delete- This action implies a deletion
 * of text from the existing narrative text replaceAll- This action implies
 * replacing the existing text with the new text Only one of the tag can be
 * sent at a time. If more then one tag is sent, then an arror would be
 * thrown by the API
 */
@ApiModel(description = "-> The different types of amendment actions possible on the narrative section, whereever applicable. Add- This action implies an addition of text to the existing narrative text Delete- This action implies a deletion of text from the existing narrative text replaceAll- This action implies replacing the existing text with the new text Only one of the tag can be sent at a time. If more then one tag is sent, then an arror would be thrown by the API")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class AmendText {
  /**
   * The three flags start as false, so a body that omits a flag leaves it false. An explicit JSON
   * null makes the field null, and the getter then returns null, which throws NullPointerException
   * if unboxed.
   */
  @JsonProperty("add")
  private Boolean add = false;

  @JsonProperty("delete")
  private Boolean delete = false;

  /**
   * Nothing in this class stops more than one flag being true. Every combination, including all
   * three or none, is stored as given.
   */
  @JsonProperty("replaceAll")
  private Boolean replaceAll = false;

  @JsonProperty("text")
  private String text = null;

  public AmendText add(Boolean add) {
    this.add = add;
    return this;
  }

  /**
   * This action tag is to be used to add a new portion of the narrative text to the existing narrative. This tag can be used any number of times. If an add tag is used, the replaceAll tag should not be used. Both add and delete tags can be used together
   * @return add
   **/
  @ApiModelProperty(value = "This action tag is to be used to add a new portion of the narrative text to the existing narrative. This tag can be used any number of times. If an add tag is used, the replaceAll tag should not be used. Both add and delete tags can be used together")
  public Boolean isAdd() {
    return add;
  }

  public void setAdd(Boolean add) {
    this.add = add;
  }

  public AmendText delete(Boolean delete) {
    this.delete = delete;
    return this;
  }

  /**
   * This action tag is to be used to delete any portion of the narrative text. This tag can be used any number of times. If a delete tag is used, the replaceAll tag should not be used. Both add and delete tags can be used together
   * @return delete
   **/
  @ApiModelProperty(value = "This action tag is to be used to delete any portion of the narrative text. This tag can be used any number of times. If a delete tag is used, the replaceAll tag should not be used. Both add and delete tags can be used together")
  public Boolean isDelete() {
    return delete;
  }

  public void setDelete(Boolean delete) {
    this.delete = delete;
  }

  public AmendText replaceAll(Boolean replaceAll) {
    this.replaceAll = replaceAll;
    return this;
  }

  /**
   * This action tag is to be used to replace the existing narrative text with the new text. If this tag is used, then add and delete tages cannot be used. This tag can be used only once
   * @return replaceAll
   **/
  @ApiModelProperty(value = "This action tag is to be used to replace the existing narrative text with the new text. If this tag is used, then add and delete tages cannot be used. This tag can be used only once")
  public Boolean isReplaceAll() {
    return replaceAll;
  }

  public void setReplaceAll(Boolean replaceAll) {
    this.replaceAll = replaceAll;
  }

  public AmendText text(String text) {
    this.text = text;
    return this;
  }

  /**
   * The amendment text for any of the above tags
   * @return text
   **/
  @ApiModelProperty(example = "Purchase order number corrected from 12354 to 12345", value = "The amendment text for any of the above tags")
  @Size(max = 52000)
  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }


  /**
   * Boolean fields are compared by value, so a null flag and a false flag make two objects
   * unequal.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AmendText amendText = (AmendText) o;
    return Objects.equals(this.add, amendText.add) &&
      Objects.equals(this.delete, amendText.delete) &&
      Objects.equals(this.replaceAll, amendText.replaceAll) &&
      Objects.equals(this.text, amendText.text);
  }

  @Override
  public int hashCode() {
    return Objects.hash(add, delete, replaceAll, text);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AmendText {\n");

    sb.append("    add: ").append(toIndentedString(add)).append("\n");
    sb.append("    delete: ").append(toIndentedString(delete)).append("\n");
    sb.append("    replaceAll: ").append(toIndentedString(replaceAll)).append("\n");
    sb.append("    text: ").append(toIndentedString(text)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
