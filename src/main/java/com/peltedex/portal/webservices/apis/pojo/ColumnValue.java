/*
 * Holds one column's display and behaviour settings as a JSON-bound bean. Jackson reads and writes
 * each field under the key named in its @JsonProperty, and Swagger annotations describe some of
 * the accessors for generated API docs. Every field is a String, a boxed Boolean or Integer, or a
 * plain Object, and starts null. Nothing here validates, defaults or derives a value, so each
 * accessor reads or writes exactly one field. equals, hashCode and toString each walk their own
 * list of fields, and the three lists differ, so a new field has to be added to each one
 * separately.
 */
package com.peltedex.portal.webservices.apis.pojo;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * list of multiple values for search
 */
@ApiModel(description = "list of multiple values for search")
@Validated


public class ColumnValue  {
  /**
   * Every field is a wrapper or reference type that starts null, so a key missing from the JSON
   * leaves its field null rather than false or 0. Unboxing such a value, as in if
   * (column.isHidden()), throws NullPointerException, so callers should test for null or compare
   * with Boolean.TRUE.
   */
  @JsonProperty("orderType")
  private String orderType = null;

  @JsonProperty("scriptUrl")
  private Boolean scriptUrl = null;

  @JsonProperty("hidden")
  private Boolean hidden = null;

  @JsonProperty("sortIndex")
  private Integer sortIndex = null;

  /**
   * Typed as Object, so Jackson binds whatever JSON shape arrives here, whether a map, list,
   * string or number. equals then depends on how that runtime type defines equality.
   */
  @JsonProperty("values")
  private Object values = null;

  @JsonProperty("groupId")
  private Integer groupId = null;
  

  @JsonProperty("align")
  private String align = null;

  @JsonProperty("userColumn")
  private Boolean userColumn = null;

  @JsonProperty("headerAlign")
  private String headerAlign = null;

  @JsonProperty("bulkActionColumn")
  private Boolean bulkActionColumn = null;

  /**
   * Like values, this is an untyped Object. It is compared and printed through the runtime type's
   * own equals and toString.
   */
  @JsonProperty("passBackArrayElements")
  private Object passBackArrayElements = null;

  /**
   * Also an untyped Object, so callers must check its runtime type before casting it.
   */
  @JsonProperty("urlParameters")
  private Object urlParameters = null;

  @JsonProperty("displayCondition")
  private Boolean displayCondition = null;

  @JsonProperty("ordered")
  private Boolean ordered = null;

  @JsonProperty("actionColumn")
  private Boolean actionColumn = null;

  @JsonProperty("showTime")
  private Boolean showTime = null;

  /**
   * Index holds an Integer that may be null. Treat null as "no index given", not as position 0.
   */
  @JsonProperty("index")
  private Integer index = null;

  @JsonProperty("localizationkey")
  private String localizationkey = null;

  @JsonProperty("passBack")
  private Boolean passBack = null;

  @JsonProperty("bulkUploadActionColumn")
  private Boolean bulkUploadActionColumn = null;

  @JsonProperty("sort")
  private Boolean sort = null;

  @JsonProperty("url")
  private Boolean url = null;
  
  @JsonProperty("a11ySelectionContext")
  private Boolean a11ySelectionContext = null;
  
  @JsonProperty("showRate")
  private Boolean showRate = null;

  @JsonProperty("downloadActionColumn")
  private Boolean downloadActionColumn = null;

  @JsonProperty("width")
  private String width = null;

  @JsonProperty("name")
  private String name = null;

  @JsonProperty("popupColumn")
  private Boolean popupColumn = null;

  @JsonProperty("columnFilterType")
  private String columnFilterType = null;

  @JsonProperty("maskable")
  private String maskable = null;

  @JsonProperty("showCode")
  private Boolean showCode = null;
  
  @JsonProperty("swiftVersion2021")
  private Boolean swiftVersion2021 = null;
  
  /**
   * The field name already starts with "is", so its accessors are getIsColumnSortDisabled and
   * setIsColumnSortDisabled. The chainable setter near the end of the class is named
   * isColumnSortDisabled(Boolean), but it writes the field and does not read it.
   */
  @JsonProperty("isColumnSortDisabled")
  private Boolean isColumnSortDisabled = null;
  
  @JsonProperty("showAbbvAmt")
  private Boolean showAbbvAmt = null;
  
  @JsonProperty("showAsDefault")
  private Boolean showAsDefault = null;
  
  @JsonProperty("primaryFilter")
  private Boolean primaryFilter = null;
  
  @JsonProperty("secondaryFilter")
  private Boolean secondaryFilter = null;
  
  @JsonProperty("validationFilter")
  private Boolean validationFilter = null;
  
 /**
  * codeId, isCodeField, clubbedFieldsList and isClubbedField are printed by toString but left out
  * of both equals and hashCode. Two columns that differ only in these four fields therefore
  * compare equal.
  */
 @JsonProperty("codeId")
  private String codeId = null;
  
  @JsonProperty("isCodeField")
  private Boolean isCodeField = null;
  
  @JsonProperty("clubbedFieldsList")
  private String clubbedFieldsList = null;
  
  @JsonProperty("isClubbedField")
  private Boolean isClubbedField = null;
  
  @JsonProperty("frozen")
  private Boolean frozen = null;
  
  /** Used to get the field value instead of cell value */
  @JsonProperty("showFieldValue")
  private Boolean showFieldValue = null;
  
  @JsonProperty("showDisplayValue")
  private String showDisplayValue = null;
  
  @JsonProperty("groupedColumn")
  private String groupedColumn = null;
  
  @JsonProperty("groupedValues")
  private String groupedValues = null;
  
  /**
   * colorCode and showFavIcon are compared by equals and hashed by hashCode, but toString prints
   * showFavIcon and omits colorCode.
   */
  @JsonProperty("colorCode")
  private String colorCode = null;
  
  @JsonProperty("showFavIcon")
  private String showFavIcon = null;
  
  /**
   * These accessors for colorCode and showFavIcon sit between the field declarations. Neither
   * field has a chainable setter.
   */
  public String getColorCode() {
	return colorCode;
}

public void setColorCode(String colorCode) {
	this.colorCode = colorCode;
}

public String getShowFavIcon() {
	return showFavIcon;
}

public void setShowFavIcon(String showFavIcon) {
	this.showFavIcon = showFavIcon;
}



/**
 * The two remark fields take part in equals, hashCode and toString alike.
 */
@JsonProperty("remarkValueColumn")
  private String remarkValueColumn = null;
  
  @JsonProperty("remarkApplicabilityList")
  private String remarkApplicabilityList = null;
  
  /**
   * showInThreeDotsOnly is compared and hashed but never printed by toString. It is set either by
   * its chainable method or by its plain setter further down.
   */
  @JsonProperty("showInThreeDotsOnly")
  private Boolean showInThreeDotsOnly = null;
  
  /**
   * sortBy and separator are compared in equals but left out of hashCode. This stays consistent,
   * because equal objects still hash alike when the hash uses only fields that equals also checks.
   */
  @JsonProperty("sortBy")
  private String sortBy = null;
  
  @JsonProperty("separator")
  private String separator = null;

  /**
   * Name of the column
   * @return orderType
   **/
  @ApiModelProperty("Name of the column")
  
  public String getOrderType() {
    return orderType;
  }

  public void setOrderType(String orderType) {
    this.orderType = orderType;
  }

  /**
   * Chainable setters assign the field and return this, so several can be joined, for example new
   * ColumnValue().scriptUrl(true).hidden(false).name("id"). Each call overwrites the previous
   * value, with the same effect as the matching void setter.
   */
  public ColumnValue scriptUrl(Boolean scriptUrl) {
    this.scriptUrl = scriptUrl;
    return this;
  }

  /**
   * Value of the column
   * @return scriptUrl
   **/
  @ApiModelProperty("Value of the column")
  
  public Boolean isScriptUrl() {
    // Returns the boxed Boolean as stored, so the result can be null when the key was absent.
    return scriptUrl;
  }

  public void setScriptUrl(Boolean scriptUrl) {
    this.scriptUrl = scriptUrl;
  }

  public ColumnValue hidden(Boolean hidden) {
    this.hidden = hidden;
    return this;
  }

  /**
   * Field to be hidden
   * @return hidden
   **/
  @ApiModelProperty("Field to be hidden")
  
  public Boolean isHidden() {
    return hidden;
  }

  public void setHidden(Boolean hidden) {
    this.hidden = hidden;
  }

  /**
   * Setting null clears the sort index, and getSortIndex then returns null.
   */
  public ColumnValue sortIndex(Integer sortIndex) {
    this.sortIndex = sortIndex;
    return this;
  }

  /**
   * Index for Java based sorting
   * @return sortIndex
   **/
  @ApiModelProperty("Index for Java based sorting")
  
  public Integer getSortIndex() {
    return sortIndex;
  }

  public void setSortIndex(Integer sortIndex) {
    this.sortIndex = sortIndex;
  }

  /**
   * Assignment stores the reference as given, so later changes the caller makes to the same object
   * show through getValues and affect equals and hashCode.
   */
  public ColumnValue values(Object values) {
    this.values = values;
    return this;
  }

  /**
   * Extract the column values from given record
   * @return values
   **/
  @ApiModelProperty("Extract the column values from given record")
  
  public Object getValues() {
    // Returns the same reference that was stored, not a copy, so changing the result changes this
    // column's state.
    return values;
  }

  public void setValues(Object values) {
    this.values = values;
  }

  public ColumnValue groupId(Integer groupId) {
    this.groupId = groupId;
    return this;
  }

  /**
   * To group the column based of column values
   * @return groupId
   **/
  @ApiModelProperty("To group the column based of column values")
  
  public Integer getGroupId() {
    return groupId;
  }

  public void setGroupId(Integer groupId) {
    this.groupId = groupId;
  }

  public ColumnValue align(String align) {
    this.align = align;
    return this;
  }

  /**
   * Column alignment
   * @return align
   **/
  @ApiModelProperty("Column alignment")
  
  public String getAlign() {
    return align;
  }

  public void setAlign(String align) {
    this.align = align;
  }

  public ColumnValue userColumn(Boolean userColumn) {
    this.userColumn = userColumn;
    return this;
  }

  /**
   * User actions column
   * @return userColumn
   **/
  @ApiModelProperty("User actions column")
  
  public Boolean isUserColumn() {
    return userColumn;
  }

  public void setUserColumn(Boolean userColumn) {
    this.userColumn = userColumn;
  }

  public ColumnValue headerAlign(String headerAlign) {
    this.headerAlign = headerAlign;
    return this;
  }

  /**
   * Column Header alignment 
   * @return headerAlign
   **/
  @ApiModelProperty("Column Header alignment ")
  
  public String getHeaderAlign() {
    return headerAlign;
  }

  public void setHeaderAlign(String headerAlign) {
    this.headerAlign = headerAlign;
  }

  public ColumnValue bulkActionColumn(Boolean bulkActionColumn) {
    this.bulkActionColumn = bulkActionColumn;
    return this;
  }

  /**
   * Contains action buttons for bulk
   * @return bulkActionColumn
   **/
  @ApiModelProperty("Contains action buttons for bulk")
  
  public Boolean isBulkActionColumn() {
    return bulkActionColumn;
  }

  public void setBulkActionColumn(Boolean bulkActionColumn) {
    this.bulkActionColumn = bulkActionColumn;
  }

  /**
   * Stores the caller's reference unchanged, like values. Mutating the object afterwards is
   * visible through this column.
   */
  public ColumnValue passBackArrayElements(Object passBackArrayElements) {
    this.passBackArrayElements = passBackArrayElements;
    return this;
  }

  /**
   * Holder for the java passback
   * @return passBackArrayElements
   **/
  @ApiModelProperty("Holder for the java passback")
  
  public Object getPassBackArrayElements() {
    return passBackArrayElements;
  }

  public void setPassBackArrayElements(Object passBackArrayElements) {
    this.passBackArrayElements = passBackArrayElements;
  }

  public ColumnValue urlParameters(Object urlParameters) {
    this.urlParameters = urlParameters;
    return this;
  }

  /**
   * List of parameters passed in URL
   * @return urlParameters
   **/
  @ApiModelProperty("List of parameters passed in URL")
  
  public Object getUrlParameters() {
    return urlParameters;
  }

  public void setUrlParameters(Object urlParameters) {
    this.urlParameters = urlParameters;
  }

  public ColumnValue displayCondition(Boolean displayCondition) {
    this.displayCondition = displayCondition;
    return this;
  }

  /**
   * Used modify the scripts return value
   * @return displayCondition
   **/
  @ApiModelProperty("Used modify the scripts return value")
  
  public Boolean isDisplayCondition() {
    return displayCondition;
  }

  public void setDisplayCondition(Boolean displayCondition) {
    this.displayCondition = displayCondition;
  }

  public ColumnValue ordered(Boolean ordered) {
    this.ordered = ordered;
    return this;
  }

  /**
   * Indicates whether the list is ordered
   * @return ordered
   **/
  @ApiModelProperty("Indicates whether the list is ordered")
  
  public Boolean isOrdered() {
    return ordered;
  }

  public void setOrdered(Boolean ordered) {
    this.ordered = ordered;
  }

  /**
   * The parameter is named newActionColumn, but the method behaves like the other chainable
   * setters, assigning and returning this.
   */
  public ColumnValue actionColumn(Boolean newActionColumn) {
    this.actionColumn = newActionColumn;
    return this;
  }

  /**
   * Indicates whether coulmn contains action button
   * @return actionColumn
   **/
  @ApiModelProperty("Indicates whether coulmn contains action button")
  
  public Boolean isActionColumn() {
    return actionColumn;
  }

  public void setActionColumn(Boolean actionColumn) {
    this.actionColumn = actionColumn;
  }

  public ColumnValue showTime(Boolean showTime) {
    this.showTime = showTime;
    return this;
  }

  /**
   * Used to display the date and time
   * @return showTime
   **/
  @ApiModelProperty("Used to display the date and time")
  
  public Boolean isShowTime() {
    return showTime;
  }

  public void setShowTime(Boolean showTime) {
    this.showTime = showTime;
  }

  /**
   * Chainable form of setIndex. Null is accepted and stored.
   */
  public ColumnValue index(Integer index) {
    this.index = index;
    return this;
  }

  /**
   * Index in SQL clause
   * @return index
   **/
  @ApiModelProperty("Index in SQL clause")
  
  public Integer getIndex() {
    return index;
  }

  public void setIndex(Integer index) {
    this.index = index;
  }

  public ColumnValue localizationkey(String localizationkey) {
    this.localizationkey = localizationkey;
    return this;
  }

  /**
   * Used to translate the values of the column
   * @return localizationkey
   **/
  @ApiModelProperty("Used to translate the values of the column")
  
  public String getLocalizationkey() {
    return localizationkey;
  }

  public void setLocalizationkey(String localizationkey) {
    this.localizationkey = localizationkey;
  }

  public ColumnValue passBack(Boolean passBack) {
    this.passBack = passBack;
    return this;
  }

  /**
   * Javascript passback flag
   * @return passBack
   **/
  @ApiModelProperty("Javascript passback flag")
  
  public Boolean isPassBack() {
    return passBack;
  }

  public void setPassBack(Boolean passBack) {
    this.passBack = passBack;
  }

  public ColumnValue bulkUploadActionColumn(Boolean bulkUploadActionColumn) {
    this.bulkUploadActionColumn = bulkUploadActionColumn;
    return this;
  }

  /**
   * Indicates whether the column contains actions from uploaded file for bulk
   * @return bulkUploadActionColumn
   **/
  @ApiModelProperty("Indicates whether the column contains actions from uploaded file for bulk")
  
  public Boolean isBulkUploadActionColumn() {
    return bulkUploadActionColumn;
  }

  public void setBulkUploadActionColumn(Boolean bulkUploadActionColumn) {
    this.bulkUploadActionColumn = bulkUploadActionColumn;
  }

  public ColumnValue sort(Boolean sort) {
    this.sort = sort;
    return this;
  }

  /**
   * Indicates whether the column is sorted
   * @return sort
   **/
  @ApiModelProperty("Indicates whether the column is sorted")
  
  public Boolean isSort() {
    return sort;
  }

  public void setSort(Boolean sort) {
    this.sort = sort;
  }

  public ColumnValue url(Boolean url) {
    this.url = url;
    return this;
  }

  /**
   * Indicates whether column contains URL
   * @return url
   **/
  @ApiModelProperty("Indicates whether column contains URL")
  
  public Boolean isUrl() {
    return url;
  }

  public void setUrl(Boolean url) {
    this.url = url;
  }

  /**
   * Assigns the parameter and returns this for chaining, like the other fluent setters.
   */
  public ColumnValue a11ySelectionContext(Boolean newA11ySelectionContext) {
    this.a11ySelectionContext = newA11ySelectionContext;
    return this;
  }

  /**
   * To be used to make the column announced as part of a11y context for the row selection checkbox 
   * @return a11ySelectionContext
   **/
  @ApiModelProperty("To be used to make the column announced as part of a11y context for the row selection checkbox ")
  
  public Boolean isA11ySelectionContext() {
    return a11ySelectionContext;
  }

  public void setA11ySelectionContext(Boolean a11ySelectionContext) {
    this.a11ySelectionContext = a11ySelectionContext;
  }

  public ColumnValue showRate(Boolean showRate) {
    this.showRate = showRate;
    return this;
  }

  /**
   * To show the currency rates
   * @return showRate
   **/
  @ApiModelProperty("To show the currency rates")
  
  public Boolean isShowRate() {
    return showRate;
  }

  public void setShowRate(Boolean showRate) {
    this.showRate = showRate;
  }

  public ColumnValue downloadActionColumn(Boolean downloadActionColumn) {
    this.downloadActionColumn = downloadActionColumn;
    return this;
  }

  /**
   * Indicates whether column contains download action button
   * @return downloadActionColumn
   **/
  @ApiModelProperty("Indicates whether column contains download action button")
  
  public Boolean isDownloadActionColumn() {
    return downloadActionColumn;
  }

  public void setDownloadActionColumn(Boolean downloadActionColumn) {
    this.downloadActionColumn = downloadActionColumn;
  }

  public ColumnValue width(String width) {
    this.width = width;
    return this;
  }

  /**
   * Specifies the column width
   * @return width
   **/
  @ApiModelProperty("Specifies the column width")
  
  public String getWidth() {
    return width;
  }

  public void setWidth(String width) {
    this.width = width;
  }

  public ColumnValue name(String name) {
    this.name = name;
    return this;
  }

  /**
   * Name of the column
   * @return name
   **/
  @ApiModelProperty("Name of the column")
  
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public ColumnValue popupColumn(Boolean popupColumn) {
    this.popupColumn = popupColumn;
    return this;
  }

  /**
   * Indicats whether popup should be shown on user action 
   * @return popupColumn
   **/
  @ApiModelProperty("Indicats whether popup should be shown on user action ")
  
  public Boolean isPopupColumn() {
    return popupColumn;
  }

  public void setPopupColumn(Boolean popupColumn) {
    this.popupColumn = popupColumn;
  }

  public ColumnValue columnFilterType(String columnFilterType) {
    this.columnFilterType = columnFilterType;
    return this;
  }

  /**
   * Column Filter type
   * @return columnFilterType
   **/
  @ApiModelProperty("Column Filter type")
  
  public String getColumnFilterType() {
    return columnFilterType;
  }

  public void setColumnFilterType(String columnFilterType) {
    this.columnFilterType = columnFilterType;
  }

  public ColumnValue maskable(String maskable) {
    this.maskable = maskable;
    return this;
  }

  /**
   * Maskable
   * @return maskable
   **/
  @ApiModelProperty("Maskable")
  
  public String getMaskable() {
    return maskable;
  }

  public void setMaskable(String maskable) {
    this.maskable = maskable;
  }

  /**
   * This and the next two methods are chainable setters for showCode, swiftVersion2021 and
   * showInThreeDotsOnly. Their plain accessors appear further down.
   */
  public ColumnValue showCode(Boolean showCode) {
    this.showCode = showCode;
    return this;
  }
  public ColumnValue swiftVersion2021(Boolean newSwiftVersion2021) {
	    this.swiftVersion2021 = newSwiftVersion2021;
	    return this;
	  }
  
  public ColumnValue showInThreeDotsOnly(Boolean showInThreeDotsOnly) {
	    this.showInThreeDotsOnly = showInThreeDotsOnly;
	    return this;
	  }
  
  /**
   * Code value of field
   * @return showCode
   **/
  @ApiModelProperty("Code value of field")
  
  public Boolean isShowCode() {
    return showCode;
  }

  public void setShowCode(Boolean showCode) {
    this.showCode = showCode;
  }
  
  /**
   * Uses the get prefix rather than is, unlike most Boolean accessors in this class. Both forms
   * return the stored wrapper and may return null.
   */
  public Boolean getSwiftVersion2021() {
	    return swiftVersion2021;
	  }

	  public void setSwiftVersion2021(Boolean swiftVersion2021) {
	    this.swiftVersion2021 = swiftVersion2021;
	  }
  



/**
 * From here the accessors for showAbbvAmt, primaryFilter, secondaryFilter, validationFilter,
 * showAsDefault and frozen come only as void setters and getters. None of these fields can be set
 * in a chain.
 */
public Boolean getIsColumnSortDisabled() {
	return isColumnSortDisabled;
}

public void setIsColumnSortDisabled(Boolean isColumnSortDisabled) {
	this.isColumnSortDisabled = isColumnSortDisabled;
}

public Boolean getShowAbbvAmt() {
	return showAbbvAmt;
}

public void setShowAbbvAmt(Boolean showAbbvAmt) {
	this.showAbbvAmt = showAbbvAmt;
}

public Boolean getPrimaryFilter() {
	return primaryFilter;
}

public void setPrimaryFilter(Boolean primaryFilter) {
	this.primaryFilter = primaryFilter;
}

public Boolean getSecondaryFilter() {
	return secondaryFilter;
}

public void setSecondaryFilter(Boolean secondaryFilter) {
	this.secondaryFilter = secondaryFilter;
}

public Boolean getValidationFilter() {
	return validationFilter;
}

public void setValidationFilter(Boolean validationFilter) {
	this.validationFilter = validationFilter;
}

public Boolean getShowAsDefault() {
	return showAsDefault;
}

public void setShowAsDefault(Boolean showAsDefault) {
	this.showAsDefault = showAsDefault;
}

/**
 * frozen is compared, hashed and printed like most Boolean fields.
 */
public Boolean getFrozen() {
	return frozen;
}

public void setFrozen(Boolean frozen) {
	this.frozen = frozen;
}

/**
 * Plain getter for the field that the chainable showInThreeDotsOnly(Boolean) also writes.
 */
public Boolean getShowInThreeDotsOnly() {
	return showInThreeDotsOnly;
}

public void setShowInThreeDotsOnly(Boolean showInThreeDotsOnly) {
	this.showInThreeDotsOnly = showInThreeDotsOnly;
}

/**
 * Chainable counterpart of setOrderType. It is declared here, away from the other orderType
 * accessors.
 */
public ColumnValue orderType(String orderType) {
	    this.orderType = orderType;
	    return this;
	  }
  
  /**
   * Chainable setter for showFieldValue. It returns this so the call can continue the chain.
   */
  public ColumnValue showFieldValue(Boolean showFieldValue) {
	    this.showFieldValue = showFieldValue;
	    return this;
	  }

	  /**
	   * Used to get the field value instead of cell value
	   * @return showFieldValue
	   **/
	  @ApiModelProperty("Used to get the field value instead of cell value")
	  
	  public Boolean isShowFieldValue() {
	    return showFieldValue;
	  }

	  public void setShowFieldValue(Boolean showFieldValue) {
	    this.showFieldValue = showFieldValue;
	  }

	/**
	 * Accessors for codeId, isCodeField, clubbedFieldsList and isClubbedField. Changing these
	 * fields never changes equals or hashCode results.
	 */
	public String getCodeId() {
		return codeId;
	}

	public void setCodeId(String codeId) {
		this.codeId = codeId;
	}

	public Boolean getIsCodeField() {
		return isCodeField;
	}

	public void setIsCodeField(Boolean isCodeField) {
		this.isCodeField = isCodeField;
	}

	public String getClubbedFieldsList() {
		return clubbedFieldsList;
	}

	public void setClubbedFieldsList(String clubbedFieldsList) {
		this.clubbedFieldsList = clubbedFieldsList;
	}

	public String getGroupedColumn() {
		return groupedColumn;
	}

	public void setGroupedColumn(String groupedColumn) {
		this.groupedColumn = groupedColumn;
	}

	public String getGroupedValues() {
		return groupedValues;
	}

	public void setGroupedValues(String groupedValues) {
		this.groupedValues = groupedValues;
	}


  public Boolean getIsClubbedField() {
	return isClubbedField;
}

public void setIsClubbedField(Boolean isClubbedField) {
	this.isClubbedField = isClubbedField;
}

public String getShowDisplayValue() {
	return showDisplayValue;
}

public void setShowDisplayValue(String showDisplayValue) {
	this.showDisplayValue = showDisplayValue;
}

public String getSortBy() {
	return sortBy;
}

public void setSortBy(String sortBy) {
	this.sortBy = sortBy;
}

public String getSeparator() {
	return separator;
}

public void setSeparator(String separator) {
	this.separator = separator;
}

public String getRemarkValueColumn() {
	return remarkValueColumn;
}

public void setRemarkValueColumn(String remarkValueColumn) {
	this.remarkValueColumn = remarkValueColumn;
}

public String getRemarkApplicabilityList() {
	return remarkApplicabilityList;
}

public void setRemarkApplicabilityList(String remarkApplicabilityList) {
	this.remarkApplicabilityList = remarkApplicabilityList;
}

/**
 * Despite the is prefix, this takes a value, assigns isColumnSortDisabled and returns this.
 * Serialization does not treat it as a getter, because it has a parameter.
 */
public ColumnValue isColumnSortDisabled(Boolean isColumnSortDisabled) {
	this.isColumnSortDisabled  = isColumnSortDisabled;
	return this;
}
/**
 * Equality compares 50 of the 54 fields through Objects.equals. The skipped fields are codeId,
 * isCodeField, clubbedFieldsList and isClubbedField.
 */
@Override
  public boolean equals(java.lang.Object o) {
    // Identity shortcut: an object always equals itself, with no field comparison needed.
    if (this == o) {
      return true;
    }
    // Uses getClass() rather than instanceof, so an instance of any subclass never equals a plain
    // ColumnValue, and null never equals anything.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // The cast cannot fail, because the class check above has already matched the exact runtime
    // class.
    ColumnValue columnValue = (ColumnValue) o;
    // The && chain stops at the first differing field. Objects.equals treats two nulls as equal
    // and null against non-null as different, so an unset field equals only another unset field.
    if (Objects.equals(this.orderType, columnValue.orderType) &&
        Objects.equals(this.scriptUrl, columnValue.scriptUrl) &&
        Objects.equals(this.hidden, columnValue.hidden) &&
        Objects.equals(this.sortIndex, columnValue.sortIndex) &&
        Objects.equals(this.values, columnValue.values) &&
        Objects.equals(this.groupId, columnValue.groupId) &&
        Objects.equals(this.align, columnValue.align) &&
        Objects.equals(this.userColumn, columnValue.userColumn) &&
        Objects.equals(this.headerAlign, columnValue.headerAlign) &&
        Objects.equals(this.bulkActionColumn, columnValue.bulkActionColumn) &&
        Objects.equals(this.passBackArrayElements, columnValue.passBackArrayElements) &&
        Objects.equals(this.urlParameters, columnValue.urlParameters) &&
        Objects.equals(this.displayCondition, columnValue.displayCondition) &&
        Objects.equals(this.ordered, columnValue.ordered) &&
        Objects.equals(this.actionColumn, columnValue.actionColumn) &&
        Objects.equals(this.showTime, columnValue.showTime) &&
        Objects.equals(this.index, columnValue.index) &&
        Objects.equals(this.localizationkey, columnValue.localizationkey) &&
        Objects.equals(this.passBack, columnValue.passBack) &&
        Objects.equals(this.bulkUploadActionColumn, columnValue.bulkUploadActionColumn) &&
        Objects.equals(this.sort, columnValue.sort) &&
        Objects.equals(this.url, columnValue.url) &&
        Objects.equals(this.a11ySelectionContext, columnValue.a11ySelectionContext) &&
        Objects.equals(this.showRate, columnValue.showRate) &&
        Objects.equals(this.downloadActionColumn, columnValue.downloadActionColumn) &&
        Objects.equals(this.width, columnValue.width) &&
        Objects.equals(this.name, columnValue.name) &&
        Objects.equals(this.popupColumn, columnValue.popupColumn) &&
        Objects.equals(this.columnFilterType, columnValue.columnFilterType) &&
        Objects.equals(this.maskable, columnValue.maskable) &&
        Objects.equals(this.showCode, columnValue.showCode) &&
        Objects.equals(this.swiftVersion2021, columnValue.swiftVersion2021) &&
        Objects.equals(this.isColumnSortDisabled, columnValue.isColumnSortDisabled) &&
        Objects.equals(this.showAbbvAmt, columnValue.showAbbvAmt) &&
        Objects.equals(this.showAsDefault, columnValue.showAsDefault) &&
        Objects.equals(this.primaryFilter, columnValue.primaryFilter) &&
        Objects.equals(this.secondaryFilter, columnValue.secondaryFilter) &&
        Objects.equals(this.validationFilter, columnValue.validationFilter) &&
        Objects.equals(this.frozen, columnValue.frozen) &&
        Objects.equals(this.showFieldValue, columnValue.showFieldValue) &&
        Objects.equals(this.showDisplayValue, columnValue.showDisplayValue) &&
        Objects.equals(this.groupedColumn, columnValue.groupedColumn) &&
        Objects.equals(this.groupedValues, columnValue.groupedValues) &&
        Objects.equals(this.colorCode, columnValue.colorCode) &&
        Objects.equals(this.sortBy, columnValue.sortBy) &&
        Objects.equals(this.separator, columnValue.separator) &&
        Objects.equals(this.remarkApplicabilityList, columnValue.remarkApplicabilityList) &&
        Objects.equals(this.remarkValueColumn, columnValue.remarkValueColumn) &&
        Objects.equals(this.showFavIcon, columnValue.showFavIcon) &&
        Objects.equals(this.showInThreeDotsOnly, columnValue.showInThreeDotsOnly)) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Any change to the fields read here must stay within the fields equals compares, or equal
   * objects could hash differently and break HashMap and HashSet lookups.
   */
  @Override
  public int hashCode() {
    // Objects.hash boxes the 48 listed fields into an array and combines them in order, with null
    // counting as 0. Reordering the arguments changes the hash values but not correctness.
    return Objects.hash(orderType, scriptUrl, hidden, sortIndex, values, groupId, align, userColumn, headerAlign, bulkActionColumn, passBackArrayElements, urlParameters, displayCondition, ordered, actionColumn, showTime, index, localizationkey, passBack, bulkUploadActionColumn, sort, url, a11ySelectionContext, showRate, downloadActionColumn, width, name, popupColumn, columnFilterType, maskable, showCode, swiftVersion2021, isColumnSortDisabled, showAbbvAmt, showAsDefault, validationFilter, primaryFilter, secondaryFilter, frozen, showFieldValue, showDisplayValue, groupedColumn, groupedValues,colorCode, remarkApplicabilityList, remarkValueColumn, showFavIcon, showInThreeDotsOnly);
  }

  /**
   * The output lists fields one per line inside "class ColumnValue { ... }". It includes the four
   * fields that equals skips and omits colorCode and showInThreeDotsOnly.
   */
  @Override
  public java.lang.String toString() {
    StringBuilder sb = new StringBuilder();
    // The header names the class as a literal string, so a subclass still prints as ColumnValue.
    sb.append("class ColumnValue {\n");
    
    // Each line is four spaces, the field name, a colon and the value through toIndentedString, so
    // nested multi-line values stay aligned.
    sb.append("    orderType: ").append(toIndentedString(orderType)).append("\n");
    sb.append("    scriptUrl: ").append(toIndentedString(scriptUrl)).append("\n");
    sb.append("    hidden: ").append(toIndentedString(hidden)).append("\n");
    sb.append("    sortIndex: ").append(toIndentedString(sortIndex)).append("\n");
    // values is printed through its runtime toString, so a map prints in that map's own format.
    sb.append("    values: ").append(toIndentedString(values)).append("\n");
    sb.append("    groupId: ").append(toIndentedString(groupId)).append("\n");
    sb.append("    align: ").append(toIndentedString(align)).append("\n");
    sb.append("    userColumn: ").append(toIndentedString(userColumn)).append("\n");
    sb.append("    headerAlign: ").append(toIndentedString(headerAlign)).append("\n");
    sb.append("    bulkActionColumn: ").append(toIndentedString(bulkActionColumn)).append("\n");
    sb.append("    passBackArrayElements: ").append(toIndentedString(passBackArrayElements)).append("\n");
    sb.append("    urlParameters: ").append(toIndentedString(urlParameters)).append("\n");
    sb.append("    displayCondition: ").append(toIndentedString(displayCondition)).append("\n");
    sb.append("    ordered: ").append(toIndentedString(ordered)).append("\n");
    sb.append("    actionColumn: ").append(toIndentedString(actionColumn)).append("\n");
    sb.append("    showTime: ").append(toIndentedString(showTime)).append("\n");
    sb.append("    index: ").append(toIndentedString(index)).append("\n");
    sb.append("    localizationkey: ").append(toIndentedString(localizationkey)).append("\n");
    sb.append("    passBack: ").append(toIndentedString(passBack)).append("\n");
    sb.append("    bulkUploadActionColumn: ").append(toIndentedString(bulkUploadActionColumn)).append("\n");
    sb.append("    sort: ").append(toIndentedString(sort)).append("\n");
    sb.append("    url: ").append(toIndentedString(url)).append("\n");
    sb.append("    a11ySelectionContext: ").append(toIndentedString(a11ySelectionContext)).append("\n");
    sb.append("    showRate: ").append(toIndentedString(showRate)).append("\n");
    sb.append("    downloadActionColumn: ").append(toIndentedString(downloadActionColumn)).append("\n");
    sb.append("    width: ").append(toIndentedString(width)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    popupColumn: ").append(toIndentedString(popupColumn)).append("\n");
    sb.append("    columnFilterType: ").append(toIndentedString(columnFilterType)).append("\n");
    sb.append("    maskable: ").append(toIndentedString(maskable)).append("\n");
    sb.append("    showCode: ").append(toIndentedString(showCode)).append("\n");
    sb.append("    swiftVersion2021: ").append(toIndentedString(swiftVersion2021)).append("\n");
    sb.append("    isColumnSortDisabled: ").append(toIndentedString(isColumnSortDisabled)).append("\n");
    sb.append("    showAbbvAmt: ").append(toIndentedString(showAbbvAmt)).append("\n");
    sb.append("    showAsDefault: ").append(toIndentedString(showAsDefault)).append("\n");
    sb.append("    primaryFilter: ").append(toIndentedString(primaryFilter)).append("\n");
    sb.append("    secondaryFilter: ").append(toIndentedString(secondaryFilter)).append("\n");
    sb.append("    validationFilter: ").append(toIndentedString(validationFilter)).append("\n");
    sb.append("    frozen: ").append(toIndentedString(frozen)).append("\n");
    sb.append("    showFieldValue: ").append(toIndentedString(showFieldValue)).append("\n");
    // These four lines print fields that equals and hashCode ignore, so two equal objects can
    // print differently.
    sb.append("    codeId: ").append(toIndentedString(codeId)).append("\n");
    sb.append("    isCodeField: ").append(toIndentedString(isCodeField)).append("\n");
    sb.append("    isClubbedField: ").append(toIndentedString(isClubbedField)).append("\n");
    sb.append("    clubbedFieldsList: ").append(toIndentedString(clubbedFieldsList)).append("\n");
    sb.append("    showDisplayValue: ").append(toIndentedString(showDisplayValue)).append("\n");
    sb.append("    groupedColumn: ").append(toIndentedString(groupedColumn)).append("\n");
    sb.append("    groupedValues: ").append(toIndentedString(groupedValues)).append("\n");
    sb.append("    sortBy: ").append(toIndentedString(sortBy)).append("\n");
    sb.append("    separator: ").append(toIndentedString(separator)).append("\n");
    sb.append("    remarkApplicabilityList: ").append(toIndentedString(remarkApplicabilityList)).append("\n");
    sb.append("    remarkValueColumn: ").append(toIndentedString(remarkValueColumn)).append("\n");
    sb.append("    showFavIcon: ").append(toIndentedString(showFavIcon)).append("\n");

    // The closing brace has no trailing newline.
    sb.append("}");
    return sb.toString();
  }


  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Null prints as the word null instead of throwing, because every field may be unset.
    if (o == null) {
      return "null";
    }
    // Indents every line after the first by four spaces. For example, "a\nb" becomes "a\n    b",
    // so a nested object's lines sit under its field name.
    return o.toString().replace("\n", "\n    ");
  }
}
