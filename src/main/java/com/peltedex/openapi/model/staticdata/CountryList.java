/*
 * Pairs a countries list with a Meta object mapped under the JSON key "_meta". Because the list is
 * typed List<Object>, Jackson fills it with generic values such as maps, strings or numbers rather
 * than typed entries. Fluent methods, setters and getters store and return references directly,
 * and equals, hashCode and toString cover both fields.
 */
package com.peltedex.openapi.model.staticdata;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.openapi.model.Meta;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * CountryList
 */
@Validated
public class CountryList {
  /**
   * Elements are untyped, so a reader must check each element's runtime type before casting it.
   */
  @JsonProperty("countries")
  private List<Object> countries = null;

  /**
   * The underscore-prefixed JSON key is linked to this plain field name only by the annotation.
   */
  @JsonProperty("_meta")
  private Meta meta = null;

  /**
   * Stores the given list reference without copying it.
   */
  public CountryList countries(List<Object> countries) {
    this.countries = countries;
    return this;
  }

  /**
   * Get countries
   *
   * @return countries
   **/
  @ApiModelProperty(value = "")
  public List<Object> getCountries() {
    return countries;
  }

  public void setCountries(List<Object> countries) {
    this.countries = countries;
  }

  public CountryList meta(Meta meta) {
    this.meta = meta;
    return this;
  }

  /**
   * Get meta
   *
   * @return meta
   **/
  @ApiModelProperty(value = "")
  public Meta getMeta() {
    return meta;
  }

  public void setMeta(Meta meta) {
    this.meta = meta;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CountryList countryList = (CountryList) o;
    // Elements compare with their own equals, so two lists of maps are equal when the maps hold
    // the same entries in the same order.
    return Objects.equals(this.countries, countryList.countries) &&
        Objects.equals(this.meta, countryList.meta);
  }

  @Override
  public int hashCode() {
    return Objects.hash(countries, meta);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class CountryList {\n");
    // Nested multi-line element text is re-indented by toIndentedString so it stays under
    // countries.
    sb.append("    countries: ").append(toIndentedString(countries)).append("\n");
    sb.append("    meta: ").append(toIndentedString(meta)).append("\n");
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
