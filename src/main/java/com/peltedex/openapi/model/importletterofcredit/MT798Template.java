package com.peltedex.openapi.model.importletterofcredit;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Fields related to enablement of MT798 for an import letter of credit template
 */
@ApiModel(description = "Fields related to enablement of MT798 for an import letter of credit template")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class MT798Template  {
	
  /**
   * Both fields are optional, and with NON_EMPTY a null or empty one is left out of the JSON.
   */
  @JsonProperty("deliveryChannel")
  private String deliveryChannel = null;

  @JsonProperty("transportMode")
  private String transportMode = null;

  public MT798Template deliveryChannel(String deliveryChannel) {
    this.deliveryChannel = deliveryChannel;
    return this;
  }

  /**
   * The delivery channel    FACT = SWIFTNet FileAct   FAXT = Fax transfer   EMAL = Email transfer   MAIL = Postal delivery   COUR = Courier delivery   HOST = Host-to-Host (Proprietary bank channel)   OTHR = Other delivery channel 
   * @return deliveryChannel
  **/
  @ApiModelProperty(example = "EMAL", value = "The delivery channel FACT = SWIFTNet FileAct FAXT = Fax transfer EMAL = Email transfer MAIL = Postal delivery COUR = Courier delivery HOST = Host-to-Host (Proprietary bank channel) OTHR = Other delivery channel")
  @Size(max=4)
  public String getDeliveryChannel() {
    return deliveryChannel;
  }

  public void setDeliveryChannel(String deliveryChannel) {
    this.deliveryChannel = deliveryChannel;
  }

  public MT798Template transportMode(String transportMode) {
    this.transportMode = transportMode;
    return this;
  }

  /**
   * Transport Mode
   * @return transportMode
  **/
  @ApiModelProperty(example = "Air", value = "Transport Mode")
  @Size(max=35)
  public String getTransportMode() {
    return transportMode;
  }

  public void setTransportMode(String transportMode) {
    this.transportMode = transportMode;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      // An exact class match is required, so subclasses never compare equal.
      return false;
    }
    MT798Template mt798Template = (MT798Template) o;
    return Objects.equals(this.deliveryChannel, mt798Template.deliveryChannel) &&
        Objects.equals(this.transportMode, mt798Template.transportMode);
  }

  @Override
  public int hashCode() {
    // This must use the same two fields as equals.
    return Objects.hash(deliveryChannel, transportMode);
  }


  @Override
  public String toString() {
  
    StringBuilder sb = new StringBuilder();
    sb.append("class MT798Template {\n");
    
    sb.append("    deliveryChannel: ").append(toIndentedString(deliveryChannel)).append("\n");
    sb.append("    transportMode: ").append(toIndentedString(transportMode)).append("\n");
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
    // Embedded newlines are followed by four spaces, keeping multi-line values indented under
    // their key.
    return o.toString().replace("\n", "\n    ");
  }
}
