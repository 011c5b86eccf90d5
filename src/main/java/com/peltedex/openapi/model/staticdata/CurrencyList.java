/*
 * Pairs a currencies list with a Meta object mapped under the JSON key "_meta". The list is typed
 * List<Object>, so Jackson fills it with generic values such as maps, strings or numbers rather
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
 * CurrencyList
 */
@Validated
public class CurrencyList {
  /**
   * Elements are untyped, so a reader must check each element's runtime type before casting it.
   */
  @JsonProperty("currencies")
  private List<Object> currencies = null;

  /**
   * The JSON key's leading underscore is mapped to this plain field only through the annotation.
   */
  @JsonProperty("_meta")
  private Meta meta = null;

  /**
   * Stores the given list reference, so later changes to that list show here.
   */
  public CurrencyList currencies(List<Object> currencies) {
    this.currencies = currencies;
    return this;
  }

  /**
   * Get currencies
   *
   * @return currencies
   **/
  @ApiModelProperty(value = "")
  public List<Object> getCurrencies() {
    return currencies;
  }

  public void setCurrencies(List<Object> currencies) {
    this.currencies = currencies;
  }

  public CurrencyList meta(Meta meta) {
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
    CurrencyList currencyList = (CurrencyList) o;
    // Order-sensitive, element-wise comparison plus Meta equality; two nulls count as equal.
    return Objects.equals(this.currencies, currencyList.currencies) &&
        Objects.equals(this.meta, currencyList.meta);
  }

  @Override
  public int hashCode() {
    return Objects.hash(currencies, meta);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class CurrencyList {\n");
    // Nested multi-line element text is re-indented by toIndentedString so it stays under
    // currencies.
    sb.append("    currencies: ").append(toIndentedString(currencies)).append("\n");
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
