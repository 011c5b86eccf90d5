/*
 * Jackson-bound, Swagger-documented model of one tab in a list screen: its label key, the list
 * definition it loads, a record count and position, selection and action flags, empty-state texts,
 * a button list and an audit action code. Every field starts null and can be filled through a
 * plain setter or through a fluent method that returns this, so calls chain as in new
 * TabValues().localizationKey("DRAFT").index(0). JSON names come from the field annotations.
 * equals, hashCode and toString all work over the same 16 fields, and allowSwitch and
 * displayInputSwitch are outside that set.
 */
package com.peltedex.portal.webservices.apis.pojo;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * TabValues
 */
@ApiModel(description = "list of tabs information")
@Validated
public class TabValues {
	@JsonProperty("localizationKey")
	private String localizationKey = null;

	@JsonProperty("listdefname")
	private String listdefname = null;

	/**
	 * Boxed so that an absent count stays null rather than 0; getCount returns it as stored, so
	 * callers must handle null before unboxing.
	 */
	@JsonProperty("count")
	private Integer count = null;

	/**
	 * Boxed Integer: null means no position was given, and equals treats two null indexes as equal
	 * through Objects.equals.
	 */
	@JsonProperty("index")
	private Integer index = null;

	/**
	 * Read through isSelected, which returns the boxed value, so unboxing an unset flag into a
	 * boolean throws NullPointerException.
	 */
	@JsonProperty("selected")
	private Boolean selected = null;

	@JsonProperty("showAction")
	private Boolean showAction = null;

	/**
	 * These accessors sit above the fields they read; Java resolves fields anywhere in the class
	 * body, so this order has no effect.
	 */
	public String getNoRecordsMsg() {
		return noRecordsMsg;
	}

	public void setNoRecordsMsg(String noRecordsMsg) {
		this.noRecordsMsg = noRecordsMsg;
	}

	public String getNoRecordsLinkMsg() {
		return noRecordsLinkMsg;
	}

	public void setNoRecordsLinkMsg(String noRecordsLinkMsg) {
		this.noRecordsLinkMsg = noRecordsLinkMsg;
	}

	public String getNoRecordsIcon() {
		return noRecordsIcon;
	}

	public void setNoRecordsIcon(String noRecordsIcon) {
		this.noRecordsIcon = noRecordsIcon;
	}

	public String getNoRecordsLink() {
		return noRecordsLink;
	}

	public void setNoRecordsLink(String noRecordsLink) {
		this.noRecordsLink = noRecordsLink;
	}

	public InputSwitchToggle getDisplayInputSwitch() {
		return displayInputSwitch;
	}

	public void setDisplayInputSwitch(InputSwitchToggle displayInputSwitch) {
		this.displayInputSwitch = displayInputSwitch;
	}

	/**
	 * Read through hasSeveralSubmit rather than a get or is method, so the JSON name comes from
	 * the annotation on this field.
	 */
	@JsonProperty("severalSubmit")
	private Boolean severalSubmit = null;

	@JsonProperty("dashboardName")
	private String dashboardName = null;

	@JsonProperty("commentsRequired")
	private Boolean commentsRequired = null;

	/**
	 * The setter stores the caller's list reference as is, so later changes to that list show
	 * through getButtonList and change the results of equals and hashCode.
	 */
	@JsonProperty("buttonList")
	private List<ButtonConfig> buttonList = null;

	/**
	 * Unlike the other fields it has no explicit initializer, but as a reference field it still
	 * starts null; it takes no part in equals, hashCode or toString.
	 */
	@JsonProperty("displayInputSwitch")
	private InputSwitchToggle displayInputSwitch;

	@JsonProperty("filterNoEntity")
	private String filterNoEntity = null;

	@JsonProperty("noRecordsMsg")
	private String noRecordsMsg = null;

	@JsonProperty("noRecordsLinkMsg")
	private String noRecordsLinkMsg = null;

	@JsonProperty("noRecordsIcon")
	private String noRecordsIcon = null;


	@JsonProperty("noRecordsLink")
	private String noRecordsLink = null;

	/**
	 * Left out of equals, hashCode and toString, so two tabs that differ only here compare equal
	 * and print the same.
	 */
	@JsonProperty("allowSwitch")
	private Boolean allowSwitch = null;
	/**
	 * Action code for Audit
	 */
	@JsonProperty("actionCode")
	private String actionCode = null;

	/**
	 * Fluent counterpart of setLocalizationKey: writes the same field and returns this for
	 * chaining.
	 */
	public TabValues localizationKey(String localizationKey) {
		this.localizationKey = localizationKey;
		return this;
	}

	/**
	 * Name of the Tab
	 * 
	 * @return localizationKey
	 **/
	@ApiModelProperty(example = "DRAFT", value = "Name of the Tab")

	public String getLocalizationKey() {
		return localizationKey;
	}

	public void setLocalizationKey(String localizationKey) {
		this.localizationKey = localizationKey;
	}

	public TabValues listdefname(String listdefname) {
		this.listdefname = listdefname;
		return this;
	}

	/**
	 * Name of the ListDef along with the path
	 * 
	 * @return listdefname
	 **/
	@ApiModelProperty(example = "/trade/listdef/customer/LC/customerDraftLCList", value = "Name of the ListDef along with the path")

	public String getListdefname() {
		return listdefname;
	}

	public void setListdefname(String listdefname) {
		this.listdefname = listdefname;
	}

	public TabValues count(Integer count) {
		this.count = count;
		return this;
	}

	/**
	 * Count of the transactions
	 * 
	 * @return count
	 **/
	@ApiModelProperty(example = "100", value = "Count of the transactions")

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public TabValues index(Integer index) {
		this.index = index;
		return this;
	}

	/**
	 * Indicates the position of the tab in UI
	 * 
	 * @return index
	 **/
	@ApiModelProperty(example = "0", value = "Indicates the position of the tab in UI")

	public Integer getIndex() {
		return index;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}

	public TabValues selected(Boolean selected) {
		this.selected = selected;
		return this;
	}

    /**
     * Fluent form for severalSubmit, which has no get-prefixed accessor; it is read through
     * hasSeveralSubmit.
     */
    public TabValues severalSubmit(Boolean severalSubmit) {
        this.severalSubmit = severalSubmit;
        return this;
    }
	/**
	 * Values of the selected
	 * 
	 * @return selected
	 **/
	@ApiModelProperty(example = "true", value = "Values of the selected")

	public Boolean isSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

    /**
     * Values of the selected
     * 
     * @return severalSubmit
     **/
    @ApiModelProperty(example = "true", value = "Values of the selected")

    public Boolean hasSeveralSubmit() {
        return severalSubmit;
    }

    public void setSeveralSubmit(Boolean severalSubmit) {
        this.severalSubmit = severalSubmit;
    }

	public TabValues dashboardName(String dashboardName) {
		this.dashboardName = dashboardName;
		return this;
	}

	/**
	 * Name of the dashboard
	 * 
	 * @return dashboardName
	 **/
	@ApiModelProperty(example = "TRADE", value = "Name of the dashboard")

	public String getDashboardName() {
		return dashboardName;
	}

	public void setDashboardName(String dashboardName) {
		this.dashboardName = dashboardName;
	}

	public Boolean getAllowSwitch() {
		return allowSwitch;
	}

	public void setAllowSwitch(Boolean allowSwitch) {
		this.allowSwitch = allowSwitch;
	} // Code to add comments while executing action

	public Boolean getCommentsRequired() {
		return commentsRequired;
	}

	public void setCommentsRequired(Boolean commentsRequired) {
		this.commentsRequired = commentsRequired;
	}

	// Buttons

	public List<ButtonConfig> getButtonList() {
		return buttonList;
	}

	public void setButtonList(List<ButtonConfig> buttonList) {
		this.buttonList = buttonList;
	}

	public String getFilterNoEntity() {
		return filterNoEntity;
	}

	public void setFilterNoEntity(String filterNoEntity) {
		this.filterNoEntity = filterNoEntity;
	}

	public TabValues actionCode(String actionCode) {
		this.actionCode = actionCode;
		return this;
	}

	/**
	 * Action code for Audit
	 * 
	 * @return actionCode
	 **/
	@ApiModelProperty(example = "OpenLCList", value = "Action code for Audit")

	public String getActionCode() {
		return actionCode;
	}

	public void setActionCode(String actionCode) {
		this.actionCode = actionCode;
	}

	public Boolean getShowAction() {
		return showAction;
	}

	public void setShowAction(Boolean showAction) {
		this.showAction = showAction;
	}

	public TabValues showAction(Boolean showAction) {
		this.showAction = showAction;
		return this;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		// Identity shortcut before any field comparison.
		if (this == o) {
			return true;
		}
		// getClass rather than instanceof, so a subclass instance never equals a plain TabValues,
		// even when every field matches.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		TabValues tabValues = (TabValues) o;
		// Objects.equals counts null as equal to null, so two freshly built tabs with nothing set
		// compare equal.
		if (Objects.equals(this.localizationKey, tabValues.localizationKey)
				&& Objects.equals(this.listdefname, tabValues.listdefname)
				&& Objects.equals(this.count, tabValues.count)
				&& Objects.equals(this.index, tabValues.index) && Objects.equals(this.selected, tabValues.selected)
				&& Objects.equals(this.severalSubmit, tabValues.severalSubmit)
				&& Objects.equals(this.dashboardName, tabValues.dashboardName)
				&& Objects.equals(this.commentsRequired, tabValues.commentsRequired)
				&& Objects.equals(this.buttonList, tabValues.buttonList)
				&& Objects.equals(this.filterNoEntity, tabValues.filterNoEntity)
				&& Objects.equals(this.noRecordsMsg, tabValues.noRecordsMsg)
				&& Objects.equals(this.noRecordsLinkMsg, tabValues.noRecordsLinkMsg)
				&& Objects.equals(this.noRecordsIcon, tabValues.noRecordsIcon)
				&& Objects.equals(this.actionCode, tabValues.actionCode)
				&& Objects.equals(this.noRecordsLink, tabValues.noRecordsLink)
				&& Objects.equals(this.showAction, tabValues.showAction)) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Hashes the same 16 fields that equals compares, so equal tabs get equal hash codes; the
		// argument order differs from equals (noRecordsLink before actionCode), which changes the
		// hash value but not its agreement with equals.
		return Objects.hash(localizationKey, listdefname, count, index, selected, severalSubmit, dashboardName,
				commentsRequired, buttonList, filterNoEntity, noRecordsMsg, noRecordsLinkMsg, noRecordsIcon, noRecordsLink, actionCode,
				showAction);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Output starts with "class TabValues {", then one "    name: value" line per field in
		// equals order, and ends with "}".
		sb.append("class TabValues {\n");

		sb.append("    localizationKey: ").append(toIndentedString(localizationKey)).append("\n");
		sb.append("    listdefname: ").append(toIndentedString(listdefname)).append("\n");
		sb.append("    count: ").append(toIndentedString(count)).append("\n");
		sb.append("    index: ").append(toIndentedString(index)).append("\n");
		sb.append("    selected: ").append(toIndentedString(selected)).append("\n");
		sb.append("    severalSubmit: ").append(toIndentedString(severalSubmit)).append("\n");
		sb.append("    dashboardName: ").append(toIndentedString(dashboardName)).append("\n");
		sb.append("    commentsRequired: ").append(toIndentedString(commentsRequired)).append("\n");
		// The list's own toString passes through toIndentedString, so line breaks inside its
		// elements' text get the 4-space indent of this block.
		sb.append("    buttonList: ").append(toIndentedString(buttonList)).append("\n");
		sb.append("    filterNoEntity: ").append(toIndentedString(filterNoEntity)).append("\n");
		sb.append("    noRecordsMsg: ").append(toIndentedString(noRecordsMsg)).append("\n");
		sb.append("    noRecordsLinkMsg: ").append(toIndentedString(noRecordsLinkMsg)).append("\n");
		sb.append("    noRecordsIcon: ").append(toIndentedString(noRecordsIcon)).append("\n");
		sb.append("    noRecordsLink: ").append(toIndentedString(noRecordsLink)).append("\n");
		sb.append("    actionCode: ").append(toIndentedString(actionCode)).append("\n");
		sb.append("    showAction: ").append(toIndentedString(showAction)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces
	 * (except the first line).
	 */
	private String toIndentedString(java.lang.Object o) {
		// Null fields print as the literal text null instead of throwing.
		if (o == null) {
			return "null";
		}
		// Each newline gains four spaces after it, so "a\nb" becomes "a\n    b" and nested output
		// lines up under the field label; the first line is left as is.
		return o.toString().replace("\n", "\n    ");
	}
}
