/*
 * Carries the result of saving a list's column customization: list name, column values as a
 * string, a MetaDataResponse and a success message, on top of ResultData. The first three fields
 * each have a fluent method that assigns and returns this for chaining, alongside a plain setter.
 * Only those three fields take part in equals, hashCode and toString.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.oblatro.portal.webservices.apis.pojo.response.ResultData;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * Details of saved column customization for list
 */
@ApiModel(description = "Details of saved column customization for list")
@Validated
public class SaveCustomizeColumnResponse extends ResultData {

    /**
     * The JSON key comes from the annotation, so renaming the field leaves the wire name
     * unchanged.
     */
    @JsonProperty("listName")
    private String listName = null;

    @JsonProperty("columnValues")
    private String columnValues = null;


    @JsonProperty("metaDataResponse")
    private MetaDataResponse metaDataResponse = null;
    
	/**
	 * This field has no JSON annotation and is left out of equals, hashCode and toString.
	 */
	private String successMessage;

    /**
     * The method returns the same instance. For example, new
     * SaveCustomizeColumnResponse().listName("a").columnValues("b") sets both fields on one
     * object.
     */
    public SaveCustomizeColumnResponse listName(String listName) {
        this.listName = listName;
        return this;
    }

    /**
     * The user selected list Name
     * @return listName
    **/
    @ApiModelProperty(example = "/trade/listdef/customer/LC/customerDraftLCList", value = "The user selected list Name")
    public String getListName() {
        return listName;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }
    
    public SaveCustomizeColumnResponse columnValues(String columnValues) {
        this.columnValues = columnValues;
        return this;
    }

    /**
     * Cutomized columnn JSON
     * @return columnValues
    **/
    @ApiModelProperty(example = "", value = "Cutomized columnn JSON")
    public String getColumnValues() {
        return columnValues;
    }

    public void setColumnValues(String columnValues) {
        this.columnValues = columnValues;
    }
    
    public SaveCustomizeColumnResponse metaDataResponse(MetaDataResponse metaDataResponse) {
      this.metaDataResponse = metaDataResponse;
      return this;
    }

    /**
     * The metadata response for selected listdef
     * @return metaDataResponse
    **/
    @ApiModelProperty(example = "\"metaDataDetails\"", value = "The metadata response for selected listdef")

    public MetaDataResponse getmetaDataResponse() {
      return metaDataResponse;
    }

    public void setMetaDataResponse(MetaDataResponse metaDataResponse) {
      this.metaDataResponse = metaDataResponse;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Using getClass instead of instanceof means an instance of any subclass never equals an
        // instance of this class, even when the fields match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SaveCustomizeColumnResponse saveCustomizeColumnResponse = (SaveCustomizeColumnResponse) o;
        // Objects.equals treats two nulls as equal, so two freshly built instances compare equal
        // whatever their successMessage.
        return Objects.equals(this.listName, saveCustomizeColumnResponse.listName) &&
        		Objects.equals(this.columnValues, saveCustomizeColumnResponse.columnValues) && 
        		Objects.equals(this.metaDataResponse, saveCustomizeColumnResponse.metaDataResponse);
    }

    @Override
    public int hashCode() {
        // The hash uses the same three fields as equals, which keeps the two consistent. A null
        // field adds 0 to the combination.
        return Objects.hash(listName, columnValues, metaDataResponse);
    }


    @Override
    public String toString() {  
      // For example, with listName "L" and the other fields null, the output is four lines between
      // braces: "listName: L", "columnValues: null" and "metaDataResponse: null", each indented
      // four spaces.
      StringBuilder sb = new StringBuilder();
      sb.append("class SaveCustomizeColumnResponse {\n");
      sb.append("    listName: ").append(toIndentedString(listName)).append("\n");
      sb.append("    columnValues: ").append(toIndentedString(columnValues)).append("\n");
      sb.append("    metaDataResponse: ").append(toIndentedString(metaDataResponse)).append("\n");
      sb.append("}");
      return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // A null prints as the text "null" rather than raising an error.
        if (o == null) {
            return "null";
        }
        // Each line break gets four spaces after it, so a nested multi-line value lines up under
        // its key. For example, "a\nb" becomes "a\n    b".
        return o.toString().replace("\n", "\n    ");
    }

	/**
	 * successMessage is read and written only through this plain pair, with no fluent variant.
	 */
	public String getSuccessMessage() {
		return successMessage;
	}

	public void setSuccessMessage(String successMessage) {
		this.successMessage = successMessage;
	}
}
