/*
 * Carries a narrative string tagged with a language code, serialized as a JSON object with keys
 * narrative and language; a null field is left out of the output. The nested enum maps wire codes
 * to constants in both directions. Equals, hashCode and toString are all built from the same two
 * fields, so they stay consistent with each other.
 */
package com.peltedex.openapi.model.issuedundertaking.l3;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * Text language
 */
@ApiModel(description = "Text language")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TextLanguage  {
  /**
   * Gets or Sets language
   */
  public enum LanguageEnum {
    AR("AR"),
    
    FR("FR"),
    
    EN_US("EN-US"),
    
    EN_UK("EN-UK"),
    
    OTHER("OTHER");

    private String value;

    LanguageEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Scans every constant for an exact, case-sensitive match; "en-us", an unlisted code such as
     * "DE" or null text returns null rather than failing.
     */
    @JsonCreator
    public static LanguageEnum fromValue(String text) {
      for (LanguageEnum b : LanguageEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  @JsonProperty("narrative")
  private String narrative = null;

  @JsonProperty("language")
  private TextLanguage.LanguageEnum language = null;

  public TextLanguage narrative(String narrative) {
    this.narrative = narrative;
    return this;
  }

  /**
   * Get narrative
   * @return narrative
  **/
  @ApiModelProperty(value = "")
  public String getNarrative() {
    return narrative;
  }

  public void setNarrative(String narrative) {
    this.narrative = narrative;
  }

  /**
   * Fluent form of setLanguage; it returns this, so a language and a narrative can be set in one
   * chained expression.
   */
  public TextLanguage language(TextLanguage.LanguageEnum language) {
    this.language = language;
    return this;
  }

  /**
   * Get language
   * @return language
  **/
  @ApiModelProperty(value = "")
  public TextLanguage.LanguageEnum getLanguage() {
    return language;
  }

  public void setLanguage(TextLanguage.LanguageEnum language) {
    this.language = language;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TextLanguage textLanguage = (TextLanguage) o;
    return Objects.equals(this.narrative, textLanguage.narrative) &&
        Objects.equals(this.language, textLanguage.language);
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields that equals compares, so equal objects always share a hash code.
    return Objects.hash(narrative, language);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TextLanguage {\n");
    
    sb.append("    narrative: ").append(toIndentedString(narrative)).append("\n");
    sb.append("    language: ").append(toIndentedString(language)).append("\n");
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
    // Replaces each line break with a break plus four spaces, so nested multi-line output stays
    // indented under this object's field label.
    return o.toString().replace("\n", "\n    ");
  }
}
