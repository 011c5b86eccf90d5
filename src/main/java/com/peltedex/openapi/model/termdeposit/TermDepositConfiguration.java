/*
 * Groups a named term deposit product with its list of Tenor entries and its list of
 * MaturityInstructions. Each list can be replaced whole through the chaining or plain setters, or
 * grown one item at a time through the add methods, which create the list on first use. equals,
 * hashCode and toString cover the name and both lists.
 */
package com.peltedex.openapi.model.termdeposit;

import java.util.ArrayList;
import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * TermDepositConfiguration
 */
@Validated
public class TermDepositConfiguration {
  @JsonProperty("name")
  private String name = null;

  /**
   * Starts null rather than empty, so getTenor returns null until a list is set or an item is
   * added.
   */
  @JsonProperty("tenor")
  private List<Tenor> tenor = null;

  @JsonProperty("maturityInstruction")
  private List<MaturityInstructions> maturityInstruction = null;

  public TermDepositConfiguration name(String name) {
    this.name = name;
    return this;
  }

  /**
   * Get name
   *
   * @return name
   **/
  @ApiModelProperty(value = "")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public TermDepositConfiguration tenor(List<Tenor> tenor) {
    this.tenor = tenor;
    return this;
  }

  public TermDepositConfiguration addTenorItem(Tenor tenorItem) {
    // Creates an ArrayList on first use so the first add works on a fresh object; e.g. two
    // addTenorItem calls on a new instance yield a two-element list in call order.
    if (this.tenor == null) {
      this.tenor = new ArrayList<>();
    }
    // When a list was supplied through tenor or setTenor, the item goes into that same caller's
    // list, and an unmodifiable list makes add throw UnsupportedOperationException.
    this.tenor.add(tenorItem);
    return this;
  }

  /**
   * Get tenor
   *
   * @return tenor
   **/
  @ApiModelProperty(value = "")
  public List<Tenor> getTenor() {
    return tenor;
  }

  public void setTenor(List<Tenor> tenor) {
    this.tenor = tenor;
  }

  public TermDepositConfiguration maturityInstruction(List<MaturityInstructions> maturityInstruction) {
    this.maturityInstruction = maturityInstruction;
    return this;
  }

  public TermDepositConfiguration addMaturityInstructionItem(MaturityInstructions maturityInstructionItem) {
    // Same lazy creation as for tenor; null items are accepted and stored.
    if (this.maturityInstruction == null) {
      this.maturityInstruction = new ArrayList<>();
    }
    this.maturityInstruction.add(maturityInstructionItem);
    return this;
  }

  /**
   * Get maturityInstruction
   *
   * @return maturityInstruction
   **/
  @ApiModelProperty(value = "")
  public List<MaturityInstructions> getMaturityInstruction() {
    return maturityInstruction;
  }

  public void setMaturityInstruction(List<MaturityInstructions> maturityInstruction) {
    this.maturityInstruction = maturityInstruction;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TermDepositConfiguration termDepositConfiguration = (TermDepositConfiguration) o;
    // Lists compare element by element using each element's equals; a null list is not equal to an
    // empty one.
    return Objects.equals(this.name, termDepositConfiguration.name) &&
        Objects.equals(this.tenor, termDepositConfiguration.tenor) &&
        Objects.equals(this.maturityInstruction, termDepositConfiguration.maturityInstruction);
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, tenor, maturityInstruction);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TermDepositConfiguration {\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    tenor: ").append(toIndentedString(tenor)).append("\n");
    sb.append("    maturityInstruction: ").append(toIndentedString(maturityInstruction)).append("\n");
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
