/*
 * Carries the result of saving a preference: preference name, list name, preference list,
 * preference values and an attached MetaDataResponse, plus a success message, on top of
 * ResultData. Name, list name, values, list and metadata each have a fluent method that assigns
 * and returns this for chaining, beside a plain setter. equals, hashCode and toString cover name,
 * list name, values and metadata only, so preferenceList and successMessage never affect
 * comparison or printing.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.oblatro.portal.webservices.apis.pojo.response.ResultData;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * List of Saved Preference
 */
@ApiModel(description = "List of Saved Preference")
@Validated
public class SavePreferenceResponse extends ResultData {

    @JsonProperty("preferenceName")
    private String preferenceName = null;

    @JsonProperty("listName")
    private String listName = null;
    
    /**
     * The list reference is held as given, with no copy, so changes the caller makes to it later
     * show here too.
     */
    @JsonProperty("preferenceList")
    private List<String> preferenceList = null;


    @JsonProperty("preferenceValues")
    private String preferenceValues = null;

	/**
	 * This JSON key starts with a capital letter, unlike the other keys, so clients must send and
	 * read it with exactly that spelling.
	 */
	@JsonProperty("MetaDataResponse")
    private MetaDataResponse metaDataResponse = null;
	
	private String successMessage;

    /**
     * The method returns this, so preferenceName("p").listName("l") fills both fields on one
     * instance.
     */
    public SavePreferenceResponse preferenceName(String preferenceNameValue) {
        this.preferenceName = preferenceNameValue;
        return this;
    }

  
    /**
     * This method takes a raw List and stores it without checking element types. A non-String
     * element surfaces only when it is later read as a String.
     */
    public SavePreferenceResponse preferenceList(List preferenceListValue) {
      this.preferenceList = preferenceListValue;
      return this;
  }

  
  /**
   * The getter returns the held list itself, so edits made through it change this response.
   */
  public List<String> getPreferenceList() {
      return preferenceList;
  }

  public void setPreferenceList(List<String> preferenceList) {
      this.preferenceList = preferenceList;
  }


	/**
     * The user selected preference name
     * @return preferenceName
    **/
    @ApiModelProperty(example = "draftPreference1", value = "The user selected preference name")
    public String getPreferenceName() {
        return preferenceName;
    }

    public void setPreferenceName(String preferenceName) {
        this.preferenceName = preferenceName;
    }

    public SavePreferenceResponse listName(String listNameValue) {
        this.listName = listNameValue;
        return this;
    }

    /**
     * The user selected list Name
     * @return listName
    **/
    @ApiModelProperty(example = "Draft", value = "The user selected list Name")
    public String getListName() {
        return listName;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }
    
    public SavePreferenceResponse preferenceValues(String preferenceValue) {
        this.preferenceValues = preferenceValue;
        return this;
    }

    /**
     * The user selected listdef Name
     * @return preferenceValues
    **/
    @ApiModelProperty(example = "filterValues", value = "The user selected listdef Name")
    public String getPreferenceValues() {
        return preferenceValues;
    }

    public void setPreferenceValues(String preferenceValues) {
        this.preferenceValues = preferenceValues;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Comparing with getClass means subclass instances are never equal to this class, even
        // when the fields match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SavePreferenceResponse savePreferenceResponse = (SavePreferenceResponse) o;
        // Nulls compare equal here, so two responses differing only in preferenceList or
        // successMessage are still equal.
        return Objects.equals(this.preferenceName, savePreferenceResponse.preferenceName) &&
                Objects.equals(this.listName, savePreferenceResponse.listName) &&
                Objects.equals(this.preferenceValues, savePreferenceResponse.preferenceValues) &&
                Objects.equals(this.metaDataResponse, savePreferenceResponse.metaDataResponse);
    }

    @Override
    public int hashCode() {
        // The hash uses the same four fields as equals, which keeps hashCode consistent with
        // equality.
        return Objects.hash(preferenceName, listName, preferenceValues, metaDataResponse);
    }


    @Override
    public String toString() {  
      // The printed form lists the same four fields and omits preferenceList and successMessage.
      StringBuilder sb = new StringBuilder();
      sb.append("class SavePreferenceResponse {\n");
      sb.append("    preferenceName: ").append(toIndentedString(preferenceName)).append("\n");
      sb.append("    listName: ").append(toIndentedString(listName)).append("\n");
      sb.append("    preferenceValues: ").append(toIndentedString(preferenceValues)).append("\n");
      sb.append("    metaDataResponse: ").append(toIndentedString(metaDataResponse)).append("\n");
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
        // Lines after the first get four extra spaces, so a nested multi-line toString nests under
        // its key.
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * This fluent form assigns the metadata and returns this, matching the other chained methods.
     */
    public SavePreferenceResponse metaDataResponse(MetaDataResponse metaDataResponseValue) {
    	this.metaDataResponse = metaDataResponseValue;
        return this;
    }

  /**
   * @return metaDataResponse
  **/
  @ApiModelProperty(value = "")
  @Valid
   public MetaDataResponse getMetaDataResponse() {
    // Because this getter is marked @Valid, a bean validation pass over this response cascades
    // into the returned MetaDataResponse. A null value is not cascaded into.
    return metaDataResponse;
  }

  public void setMetaDataResponse(MetaDataResponse metaDataResponse) {
    this.metaDataResponse = metaDataResponse;
  }

	/**
	 * successMessage has no JSON annotation and stays outside equals, hashCode and toString.
	 */
	public String getSuccessMessage() {
		return successMessage;
	}

	public void setSuccessMessage(String successMessage) {
		this.successMessage = successMessage;
	}
	
}
