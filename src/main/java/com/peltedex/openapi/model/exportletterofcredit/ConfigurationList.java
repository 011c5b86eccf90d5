/*
 * Holds the attachment limits for export letter of credit uploads: how many files may be attached,
 * which extensions they may have and how many bytes each may hold. Bean Validation bounds sit on
 * the getters, not the fields. Unlike Charge, the class sets no JsonInclude rule. Fields start
 * null and are filled through the chaining methods or the plain setters; extensions can also be
 * added one item at a time.
 */
package com.peltedex.openapi.model.exportletterofcredit;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

import org.springframework.validation.annotation.Validated;

/**
 * Export letter of credit configuration
 */
@ApiModel(description = "Export letter of credit configuration")
@Validated
public class ConfigurationList {
    @JsonProperty("maxAttachments")
    private Integer maxAttachments = null;

    /**
     * Null until set; a null list and an empty list are different states and compare unequal in
     * equals.
     */
    @JsonProperty("allowedFileExtensions")
    @Valid
    private List<String> allowedFileExtensions = null;

    /**
     * Per-file limit in bytes; the getter allows 1 to 10485760, which is 10 × 1048576, so the
     * example value 1048576 is one tenth of the ceiling.
     */
    @JsonProperty("maxFileSize")
    private Integer maxFileSize = null;

    public ConfigurationList maxAttachments(Integer maxAttachments) {
        this.maxAttachments = maxAttachments;
        return this;
    }

    /**
     * The maximum number of file attachments possible
     * 
     * @return maxAttachments
     **/
    @Min(0)
    @Max(20)
    @ApiModelProperty(example = "5", value = "The maximum number of file attachments possible")
    public Integer getMaxAttachments() {
        return maxAttachments;
    }

    public void setMaxAttachments(Integer maxAttachments) {
        this.maxAttachments = maxAttachments;
    }

    /**
     * Stores the caller's list itself, so later addAllowedFileExtensionsItem calls add to that
     * same list, which must therefore be mutable.
     */
    public ConfigurationList allowedFileExtensions(List<String> allowedFileExtensions) {
        this.allowedFileExtensions = allowedFileExtensions;
        return this;
    }

    /**
     * Creates an ArrayList on first use, so adding works whether or not a list was set before;
     * duplicates and null items are kept as given.
     */
    public ConfigurationList addAllowedFileExtensionsItem(String allowedFileExtensionsItem) {
        if (this.allowedFileExtensions == null) {
            this.allowedFileExtensions = new ArrayList<String>();
        }
        this.allowedFileExtensions.add(allowedFileExtensionsItem);
        return this;
    }

    /**
     * Allowed file extensions
     * 
     * @return allowedFileExtensions
     **/
    @ApiModelProperty(value = "Allowed file extensions")
    public List<String> getAllowedFileExtensions() {
        return allowedFileExtensions;
    }

    public void setAllowedFileExtensions(List<String> allowedFileExtensions) {
        this.allowedFileExtensions = allowedFileExtensions;
    }

    public ConfigurationList maxFileSize(Integer maxFileSize) {
        this.maxFileSize = maxFileSize;
        return this;
    }

    /**
     * The maximum file size allowed per file for the upload in bytes as configured
     * 
     * @return maxFileSize
     **/
    @Min(1)
    @Max(10485760)
    @ApiModelProperty(example = "1048576", value = "The maximum file size allowed per file for the upload in bytes as configured")
    public Integer getMaxFileSize() {
        return maxFileSize;
    }

    public void setMaxFileSize(Integer maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        ConfigurationList configurationList = (ConfigurationList) o;
        // List equality is element by element and depends on order, so a list of pdf then jpg does
        // not equal a list of jpg then pdf.
        return Objects.equals(this.maxAttachments, configurationList.maxAttachments)
                && Objects.equals(this.allowedFileExtensions, configurationList.allowedFileExtensions)
                && Objects.equals(this.maxFileSize, configurationList.maxFileSize);
    }

    @Override
    public int hashCode() {
        return Objects.hash(maxAttachments, allowedFileExtensions, maxFileSize);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ConfigurationList {\n");

        sb.append("    maxAttachments: ").append(toIndentedString(maxAttachments)).append("\n");
        // The list prints through its own toString, and any line breaks in that text are indented
        // like the other fields.
        sb.append("    allowedFileExtensions: ").append(toIndentedString(allowedFileExtensions)).append("\n");
        sb.append("    maxFileSize: ").append(toIndentedString(maxFileSize)).append("\n");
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
        // Lines after the first gain four spaces, and null prints as the text null.
        return o.toString().replace("\n", "\n    ");
    }

}
