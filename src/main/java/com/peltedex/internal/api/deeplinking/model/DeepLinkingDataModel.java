/*
 * Carries one deep-link entry as eleven optional strings that Jackson reads and writes under
 * descriptive JSON keys such as urlKey, url or httpMethod, while the Java side names them data1 to
 * data11. Values arrive through JSON binding, the plain setters, or the chaining methods data1 to
 * data9, which set a field and return the same instance. Every getter carries a 35-character @Size
 * limit that is checked only when bean validation runs, for example through the @Valid list in
 * DeepLinkingDetails. Null fields are left out of the JSON, and equality, hashing and the text
 * form all cover the same eleven fields.
 */
package com.peltedex.internal.api.deeplinking.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Deep Linking data attributes
 */
@ApiModel(description = "Deep Linking data definition")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_NULL)

public class DeepLinkingDataModel   {
  @JsonProperty("urlKey")
  private String data1 = null;

  @JsonProperty("urlType")
  private String data2 = null;

  @JsonProperty("url")
  private String data3 = null;

  @JsonProperty("securityType")
  private String data4 = null;

  @JsonProperty("httpMethod")
  private String data5 = null;

  @JsonProperty("headerParameters")
  private String data6 = null;

  @JsonProperty("bodyParameters")
  private String data7 = null;

  @JsonProperty("target")
  private String data8 = null;

  @JsonProperty("permission")
  private String data9 = null;
  
  /**
   * Unlike data1 to data9, data10 and data11 have no chaining method, so they are set only through
   * setData10, setData11 or JSON binding.
   */
  @JsonProperty("urlScreenType")
  private String data10 = null;
  
  @JsonProperty("queryParameter")
  private String data11 = null;

  /**
   * Chaining setter: stores the value and returns this, so new
   * DeepLinkingDataModel().data1("k").data3("u") builds an entry in one expression; no length
   * check happens here.
   */
  public DeepLinkingDataModel data1(String data1) {
    this.data1 = data1;
    return this;
  }

   /**
   * The data configured with respect to the parameter
   * @return data1
  **/
  @ApiModelProperty(value = "The data configured with respect to the parameter")
  @Size(max=35)
  public String getData1() {
    // A null value satisfies @Size, so the 35-character limit rejects only strings longer than 35
    // characters, such as a 36-character value.
    return data1;
  }

  /**
   * Setters accept any value, including strings longer than 35 characters; the limit surfaces only
   * when a validator inspects the getters.
   */
  public void setData1(String data1) {
    this.data1 = data1;
  }

  public DeepLinkingDataModel data2(String data2) {
    this.data2 = data2;
    return this;
  }

   /**
   * The data configured with respect to the parameter
   * @return data2
  **/
  @ApiModelProperty(value = "The data configured with respect to the parameter")
  @Size(max=35)
  public String getData2() {
    return data2;
  }

  public void setData2(String data2) {
    this.data2 = data2;
  }

  public DeepLinkingDataModel data3(String data3) {
    this.data3 = data3;
    return this;
  }

   /**
   * The data configured with respect to the parameter
   * @return data3
  **/
  @ApiModelProperty(value = "The data configured with respect to the parameter")
  @Size(max=35)
  public String getData3() {
    return data3;
  }

  public void setData3(String data3) {
    this.data3 = data3;
  }

  public DeepLinkingDataModel data4(String data4) {
    this.data4 = data4;
    return this;
  }

   /**
   * The data configured with respect to the parameter
   * @return data4
  **/
  @ApiModelProperty(value = "The data configured with respect to the parameter")
  @Size(max=35)
  public String getData4() {
    return data4;
  }

  public void setData4(String data4) {
    this.data4 = data4;
  }

  public DeepLinkingDataModel data5(String data5) {
    this.data5 = data5;
    return this;
  }

   /**
   * The data configured with respect to the parameter
   * @return data5
  **/
  @ApiModelProperty(value = "The data configured with respect to the parameter")
  @Size(max=35)
  public String getData5() {
    return data5;
  }

  public void setData5(String data5) {
    this.data5 = data5;
  }

  public DeepLinkingDataModel data6(String data6) {
    this.data6 = data6;
    return this;
  }

   /**
   * The data configured with respect to the parameter
   * @return data6
  **/
  @ApiModelProperty(value = "The data configured with respect to the parameter")
  @Size(max=35)
  public String getData6() {
    return data6;
  }

  public void setData6(String data6) {
    this.data6 = data6;
  }

  public DeepLinkingDataModel data7(String data7) {
    this.data7 = data7;
    return this;
  }

   /**
   * The data configured with respect to the parameter
   * @return data7
  **/
  @ApiModelProperty(value = "The data configured with respect to the parameter")
  @Size(max=35)
  public String getData7() {
    return data7;
  }

  public void setData7(String data7) {
    this.data7 = data7;
  }

  public DeepLinkingDataModel data8(String data8) {
    this.data8 = data8;
    return this;
  }

   /**
   * The data configured with respect to the parameter
   * @return data8
  **/
  @ApiModelProperty(value = "The data configured with respect to the parameter")
  @Size(max=35)
  public String getData8() {
    return data8;
  }

  public void setData8(String data8) {
    this.data8 = data8;
  }

  public DeepLinkingDataModel data9(String data9) {
    this.data9 = data9;
    return this;
  }

   /**
   * The data configured with respect to the parameter
   * @return data9
  **/
  @ApiModelProperty(value = "The data configured with respect to the parameter")
  @Size(max=35)
  public String getData9() {
    return data9;
  }

  public void setData9(String data9) {
    this.data9 = data9;
  }

  /**
   * Gets the URL screen type
   * @return data10
  **/
  @Size(max=35)
  public String getData10() {
	  return data10;
  }

  /**
   * Sets the URL screen type
   * @param data10
  **/
  public void setData10(String data10) {
	this.data10 = data10;
  }
  
  
  /**
   * Gets the query parameter for the URL
   * @return data11
  **/
  @Size(max=35)
  public String getData11() {
	  return data11;
  }

  /**
   * Sets the query parameter for the URL
   * @param data11
  **/
  public void setData11(String data11) {
	this.data11 = data11;
  }

  /**
   * Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
   * DeepLinkingDataModel, even with identical fields.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DeepLinkingDataModel deepLinkingDataModel = (DeepLinkingDataModel) o;
    // Objects.equals treats two nulls as equal, so two freshly created models are equal; adding a
    // field means extending this chain, hashCode and toString together.
    if (Objects.equals(this.data1, deepLinkingDataModel.data1) &&
        Objects.equals(this.data2, deepLinkingDataModel.data2) &&
        Objects.equals(this.data3, deepLinkingDataModel.data3) &&
        Objects.equals(this.data4, deepLinkingDataModel.data4) &&
        Objects.equals(this.data5, deepLinkingDataModel.data5) &&
        Objects.equals(this.data6, deepLinkingDataModel.data6) &&
        Objects.equals(this.data7, deepLinkingDataModel.data7) &&
        Objects.equals(this.data8, deepLinkingDataModel.data8) &&
        Objects.equals(this.data9, deepLinkingDataModel.data9)&&
        Objects.equals(this.data10, deepLinkingDataModel.data10) &&
        Objects.equals(this.data11, deepLinkingDataModel.data11)){
      return true;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Hashes the same eleven fields that equals compares, so equal objects get equal hashes;
    // because the fields are mutable, changing one while the object sits in a HashSet or is a
    // HashMap key makes it unreachable there.
    return Objects.hash(data1, data2, data3, data4, data5, data6, data7, data8, data9,data10,data11);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DeepLinkingDataModel {\n");
    
    // Labels use the Java names data1 to data11, not the JSON keys, so log output does not match
    // the serialized field names.
    sb.append("    data1: ").append(toIndentedString(data1)).append("\n");
    sb.append("    data2: ").append(toIndentedString(data2)).append("\n");
    sb.append("    data3: ").append(toIndentedString(data3)).append("\n");
    sb.append("    data4: ").append(toIndentedString(data4)).append("\n");
    sb.append("    data5: ").append(toIndentedString(data5)).append("\n");
    sb.append("    data6: ").append(toIndentedString(data6)).append("\n");
    sb.append("    data7: ").append(toIndentedString(data7)).append("\n");
    sb.append("    data8: ").append(toIndentedString(data8)).append("\n");
    sb.append("    data9: ").append(toIndentedString(data9)).append("\n");
    sb.append("    data10: ").append(toIndentedString(data10)).append("\n");
    sb.append("    data11: ").append(toIndentedString(data11)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Prints the word null instead of calling toString on a missing value.
    if (o == null) {
      return "null";
    }
    // Indents every line after the first by four spaces: text a, newline, b becomes a, newline,
    // four spaces, b, so multi-line values stay aligned under their label.
    return o.toString().replace("\n", "\n    ");
  }
}
