/*
 * Holds the display settings for one tab as a mutable bean: Jackson reads and writes it under the
 * names in each @JsonProperty, and Swagger describes it through the @ApiModelProperty notes on the
 * getters. Every field starts null, so a property left out of the JSON, or never set, stays null
 * rather than becoming false or empty. Each property has a fluent method that sets the field and
 * returns this for chaining, plus a getter and a setter. None of these methods check or copy the
 * value. equals, hashCode and toString read the fields directly.
 */
package com.peltedex.portal.webservices.apis.pojo;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

@ApiModel(description = "list of tab config information")
@Validated
public class TabConfigValues 
{
	/**
	 * The flags are boxed Booleans, so null (never set) stays distinct from false and is written
	 * as null, not false.
	 */
	@JsonProperty("colFilterIconEnabled")
	private Boolean colFilterIconEnabled = null;

	@JsonProperty("listdefName")
	private String listdefName = null;

	@JsonProperty("downloadIconEnabled")
	private Boolean downloadIconEnabled = null;

	@JsonProperty("paginator")
	private Boolean paginator = null;

	@JsonProperty("showFilterSection")
	private Boolean showFilterSection = null;
	
	@JsonProperty("passBackEnabled")
    private Boolean passBackEnabled = null;

	@JsonProperty("checkBoxPermission")
	private Boolean checkBoxPermission = null;

	@JsonProperty("accountType")
	private String accountType = null;

	/**
	 * Held as text rather than a number, so a value such as the example "03" keeps its leading
	 * zero.
	 */
	@JsonProperty("showNoOfButtons")
	private String showNoOfButtons = null;

	/**
	 * Written by displayDashboard and setPeriodConfig; no fluent method carries this field's own
	 * name.
	 */
	@JsonProperty("periodConfig")
	private String periodConfig = null;

	@JsonProperty("showButton")
	private String showButton = null;

	@JsonProperty("baseCurrency")
	private Boolean baseCurrency = null;

	@JsonProperty("groupsDownloadIconEnabled")
	private Boolean groupsDownloadIconEnabled = null;

	@JsonProperty("externalAccount")
	private Boolean externalAccount = null;
	
	/**
	 * The JSON key matches the field name even though the field sits last in the declarations;
	 * Jackson maps by the annotation, not by position.
	 */
	@JsonProperty("tabConfigHeader")
    private String tabConfigHeader = null;
	
	@JsonProperty("appendTabNameDownloadHeader")
	private Boolean appendTabNameDownloadHeader = null;
	
	/**
	 * Fluent setters return this so calls chain, e.g. new TabConfigValues().tabConfigHeader("Top
	 * Beneficiaries").paginator(true) leaves every other field null.
	 */
	public TabConfigValues tabConfigHeader(String tabConfigHeader) {
        this.tabConfigHeader = tabConfigHeader;
        return this;
    }
    
    @ApiModelProperty(example = "Top Beneficiaries", value = "Name of the Tab configuration")
    public String getTabConfigHeader() {
        return tabConfigHeader;
    }
    
    public void setTabConfigHeader(String tabConfigHeader) {
        this.tabConfigHeader = tabConfigHeader;
    }
	
	public TabConfigValues colFilterIconEnabled(Boolean colFilterIconEnabled) {
		this.colFilterIconEnabled = colFilterIconEnabled;
		return this;
	}

	@ApiModelProperty(example = "true", value = "column filter icon")
	public Boolean isColFilterIconEnabled() {
		return colFilterIconEnabled;
	}

	public void setColFilterIconEnabled(Boolean colFilterIconEnabled) {
		this.colFilterIconEnabled = colFilterIconEnabled;
	}

	public TabConfigValues listdefName(String listdefName) {
		this.listdefName = listdefName;
		return this;
	}

	@ApiModelProperty(example = "core/listdef/customer/MC/genericAccountsList", value = "Name of the ListDef along with the path")
	public String getListdefName() {
		return listdefName;
	}

	public void setListdefName(String listdefName) {
		this.listdefName = listdefName;
	}

	public TabConfigValues downloadIconEnabled(Boolean downloadIconEnabled) {
		this.downloadIconEnabled = downloadIconEnabled;
		return this;
	}

	@ApiModelProperty(example = "true", value = "download icon")
	public Boolean isDownloadIconEnabled() {
		return downloadIconEnabled;
	}

	public void setDownloadIconEnabled(Boolean downloadIconEnabled) {
		this.downloadIconEnabled = downloadIconEnabled;
	}

	public TabConfigValues paginator(Boolean paginator) {
		this.paginator = paginator;
		return this;
	}

	@ApiModelProperty(example = "true", value = "paginator")
	public Boolean isPaginator() {
		return paginator;
	}

	public void setPaginator(Boolean paginator) {
		this.paginator = paginator;
	}

	public TabConfigValues showFilterSection(Boolean showFilterSection) {
		this.showFilterSection = showFilterSection;
		return this;
	}

	@ApiModelProperty(example = "true", value = "Show filer section")
	public Boolean isShowFilterSection() {
		return showFilterSection;
	}

	public void setShowFilterSection(Boolean showFilterSection) {
		this.showFilterSection = showFilterSection;
	}
	
	public TabConfigValues passBackEnabled(Boolean passBackEnabled) {
        this.passBackEnabled = passBackEnabled;
        return this;
    }
    
    @ApiModelProperty(example = "true", value = "Pass back")
    public Boolean isPassBackEnabled() {
        return passBackEnabled;
    }
    
    public void setPassBackEnabled(Boolean passBackEnabled) {
        this.passBackEnabled = passBackEnabled;
    }

	public TabConfigValues checkBoxPermission(Boolean checkBoxPermission) {
		this.checkBoxPermission = checkBoxPermission;
		return this;
	}

	/**
	 * Accepts any string, including null or empty; no format or range is checked here.
	 */
	public TabConfigValues accountType(String accountType) {
		this.accountType = accountType;
		return this;
	}

	public TabConfigValues showNoOfButtons(String showNoOfButtons) {
		this.showNoOfButtons = showNoOfButtons;
		return this;
	}

	/**
	 * Stores its argument in periodConfig, the same field that setPeriodConfig writes and
	 * getPeriodConfig reads.
	 */
	public TabConfigValues displayDashboard(String periodConfig) {
		this.periodConfig = periodConfig;
		return this;
	}

	public TabConfigValues showButton(String showButton) {
		this.showButton = showButton;
		return this;
	}

	@ApiModelProperty(example = "true", value = "check box permission")
	public Boolean isCheckBoxPermission() {
		return checkBoxPermission;
	}

	public void setCheckBoxPermission(Boolean checkBoxPermission) {
		this.checkBoxPermission = checkBoxPermission;
	}

	@ApiModelProperty(example = "05", value = "Values of the account type")
	public String getAccountType() {
		return accountType;
	}

	public void setaccountType(String accountType) {
		this.accountType = accountType;
	}

	@ApiModelProperty(example = "03", value = "Values of the button type")
	public String getshowNoOfButtons() {
		return showNoOfButtons;
	}

	public void setshowNoOfButtons(String showNoOfButtons) {
		this.showNoOfButtons = showNoOfButtons;
	}

	/**
	 * Returns a String even though the annotation example is "true", so the value travels as the
	 * text "true" rather than as a JSON boolean.
	 */
	@ApiModelProperty(example = "true", value = "displayDashboard for 3 dots")
	public String getPeriodConfig() {
		return periodConfig;
	}

	public void setPeriodConfig(String periodConfig) {
		this.periodConfig = periodConfig;
	}

	@ApiModelProperty(example = "true", value = "displayDashboard for buttons")
	public String getShowButton() {
		return showButton;
	}

	public void setShowButton(String showButton) {
		this.showButton = showButton;
	}

	public TabConfigValues baseCurrency(Boolean baseCurrency) {
		this.baseCurrency = baseCurrency;
		return this;
	}

	@ApiModelProperty(example = "false", value = "base currency available")
	public Boolean isBaseCurrency() {
		return baseCurrency;
	}

	public void setBaseCurrency(Boolean baseCurrency) {
		this.baseCurrency = baseCurrency;
	}

	public TabConfigValues groupsDownloadIconEnabled(Boolean groupsDownloadIconEnabled) {
		this.groupsDownloadIconEnabled = groupsDownloadIconEnabled;
		return this;
	}

	@ApiModelProperty(example = "true", value = "group download icon")
	public Boolean isGroupsDownloadIconEnabled() {
		return groupsDownloadIconEnabled;
	}

	public void setGroupsDownloadIconEnabled(Boolean groupsDownloadIconEnabled) {
		this.groupsDownloadIconEnabled = groupsDownloadIconEnabled;
	}

	public TabConfigValues externalAccount(Boolean externalAccount) {
		this.externalAccount = externalAccount;
		return this;
	}

	@ApiModelProperty(example = "true", value = "external account")
	public Boolean isExternalAccount() {
		return externalAccount;
	}

	public void setExternalAccount(Boolean externalAccount) {
		this.externalAccount = externalAccount;
	}
	
	public Boolean getAppendTabNameDownloadHeader() {
		return appendTabNameDownloadHeader;
	}
	
	public void setAppendTabNameDownloadHeader(Boolean appendTabNameDownloadHeader) {
		this.appendTabNameDownloadHeader = appendTabNameDownloadHeader;
	}
	
	public TabConfigValues appendTabNameDownloadHeader(Boolean appendTabNameDownloadHeader) {
		this.appendTabNameDownloadHeader = appendTabNameDownloadHeader;
		return this;
	}
	
	/**
	 * The getClass comparison means an instance of a subclass never equals a plain
	 * TabConfigValues, even with identical fields.
	 */
	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		TabConfigValues tabConfigValues = (TabConfigValues) o;
		// Compares all sixteen fields with Objects.equals, so two nulls count as equal and a null
		// against false does not.
		return Objects.equals(this.colFilterIconEnabled, tabConfigValues.colFilterIconEnabled)
				&& Objects.equals(this.listdefName, tabConfigValues.listdefName)
				&& Objects.equals(this.downloadIconEnabled, tabConfigValues.downloadIconEnabled)
				&& Objects.equals(this.paginator, tabConfigValues.paginator)
				&& Objects.equals(this.showFilterSection, tabConfigValues.showFilterSection)
				&& Objects.equals(this.passBackEnabled, tabConfigValues.passBackEnabled)
				&& Objects.equals(this.checkBoxPermission, tabConfigValues.checkBoxPermission)
				&& Objects.equals(this.accountType, tabConfigValues.accountType)
				&& Objects.equals(this.showNoOfButtons, tabConfigValues.showNoOfButtons)
				&& Objects.equals(this.periodConfig, tabConfigValues.periodConfig)
				&& Objects.equals(this.showButton, tabConfigValues.showButton)
				&& Objects.equals(this.baseCurrency, tabConfigValues.baseCurrency)
				&& Objects.equals(this.groupsDownloadIconEnabled, tabConfigValues.groupsDownloadIconEnabled)
				&& Objects.equals(this.externalAccount, tabConfigValues.externalAccount)
				&& Objects.equals(this.tabConfigHeader, tabConfigValues.tabConfigHeader)
				&& Objects.equals(this.appendTabNameDownloadHeader, tabConfigValues.appendTabNameDownloadHeader);
	}

	@Override
	public int hashCode() {
		// Hashes fourteen fields and leaves out tabConfigHeader and appendTabNameDownloadHeader.
		// Because equals checks those two as well, equal objects still hash alike, and objects
		// that differ only in those two get the same hash. The argument order differs from equals,
		// which changes only the hash value, not its consistency with equals.
		return Objects.hash(colFilterIconEnabled, listdefName, downloadIconEnabled, paginator, showFilterSection,
				showNoOfButtons, passBackEnabled, showButton, checkBoxPermission, accountType, periodConfig,
				baseCurrency, groupsDownloadIconEnabled, externalAccount);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Output takes the form "class TabConfigValues {\n    paginator: true\n ... }", with one
		// line per field and null fields shown as the text null.
		sb.append("class TabConfigValues {\n");

		sb.append("    colFilterIconEnabled: ").append(toIndentedString(colFilterIconEnabled)).append("\n");
		sb.append("    listdefName: ").append(toIndentedString(listdefName)).append("\n");
		sb.append("    downloadIconEnabled: ").append(toIndentedString(downloadIconEnabled)).append("\n");
		sb.append("    paginator: ").append(toIndentedString(paginator)).append("\n");
		sb.append("    showFilterSection: ").append(toIndentedString(showFilterSection)).append("\n");
		sb.append("    passBackEnabled: ").append(toIndentedString(passBackEnabled)).append("\n");
		sb.append("    checkBoxPermission: ").append(toIndentedString(checkBoxPermission)).append("\n");
		sb.append("    accountType: ").append(toIndentedString(accountType)).append("\n");
		sb.append("    showNoOfButtons: ").append(toIndentedString(showNoOfButtons)).append("\n");
		sb.append("    periodConfig: ").append(toIndentedString(periodConfig)).append("\n");
		sb.append("    showButton: ").append(toIndentedString(showButton)).append("\n");
		sb.append("    baseCurrency: ").append(toIndentedString(baseCurrency)).append("\n");
		sb.append("    groupsDownloadIconEnabled: ").append(toIndentedString(groupsDownloadIconEnabled)).append("\n");
		sb.append("    externalAccount: ").append(toIndentedString(externalAccount)).append("\n");
		sb.append("    tabConfigHeader: ").append(toIndentedString(tabConfigHeader)).append("\n");
		sb.append("    appendTabNameDownloadHeader: ").append(toIndentedString(appendTabNameDownloadHeader)).append("\n");

		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces
	 * (except the first line).
	 */
	private String toIndentedString(java.lang.Object o) {
		// Guards the toString call so an unset field prints as "null" instead of throwing.
		if (o == null) {
			return "null";
		}
		// Indents every line after the first by four spaces, so a value "a\nb" prints as "a\n
		// b" and stays aligned under its label.
		return o.toString().replace("\n", "\n    ");
	}
}
