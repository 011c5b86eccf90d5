/*
 * Carries the data for one tab entry as a mutable Jackson bean: name and selector, a filter flag,
 * a position index, a selected flag, a count, nested TabConfig, Tabs and MetaDataResponse objects,
 * and lists of links and switches. Several JSON keys are capitalized (TabConfig, Tabs,
 * MetaDataResponse, HyperLinks, Switches), so the wire names differ from the Java field names.
 * Fields start null, and the fluent methods and setters store the given reference as is, with no
 * copy or check. equals, hashCode and toString cover every field except showFilter.
 */
package com.peltedex.portal.webservices.apis.pojo;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.portal.webservices.apis.pojo.response.MetaDataResponse;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

@ApiModel(description = "list of tabs information")
@Validated
public class TabListsValues 
{
	@JsonProperty("tabName")
	private String tabName = null;

	@JsonProperty("tabSelector")
	private String tabSelector = null;
	
	/**
	 * Not compared in equals, hashed in hashCode or printed by toString, so two instances
	 * differing only here are equal.
	 */
	@JsonProperty("showFilter")
	private Boolean showFilter = null;

	@JsonProperty("TabConfig")
	private TabConfig tabConfig = null;

	@JsonProperty("Tabs")
	private Tabs tabs = null;

	@JsonProperty("count")
	private Integer count = null;

	@JsonProperty("index")
	private Integer index = null;

	@JsonProperty("selected")
	private Boolean selected = null;

	@JsonProperty("MetaDataResponse")
	private MetaDataResponse metaDataResponse = null;
	
	@JsonProperty("HyperLinks")
	private List<HyperlinkLists> hyperLinks = null;

	@JsonProperty("Switches")
	private List<SwitchList> switches = null;


	public TabListsValues tabName(String tabName) {
		this.tabName = tabName;
		return this;
	}

	@ApiModelProperty(example = "Accounts", value = "Name of the widget")
	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public TabListsValues tabSelector(String tabSelector) {
		this.tabSelector = tabSelector;
		return this;
	}

	@ApiModelProperty(example = "Accounts", value = "Name of the widget component")
	public String getTabSelector() {
		return tabSelector;
	}

	public void setTabSelector(String tabSelector) {
		this.tabSelector = tabSelector;
	}
	
	public TabListsValues showFilter(Boolean showFilter) {
		this.showFilter = showFilter;
		return this;
	}

	@ApiModelProperty(example = "Accounts", value = "Name of the widget component")
	public Boolean getShowFilter() {
		return showFilter;
	}

	/**
	 * Takes a primitive boolean, so this setter can never store null, and passing a null Boolean
	 * throws NullPointerException at the call site while it unboxes. The fluent
	 * showFilter(Boolean) can still store null.
	 */
	public void setShowFilter(boolean showFilter) {
		this.showFilter = showFilter;
	}

	
	/**
	 * Fluent counterpart of setTabConfig; tabs has no fluent method and can be set only through
	 * setTabs.
	 */
	public TabListsValues TabConfig(TabConfig tabConfig) {
		this.tabConfig = tabConfig;
		return this;
	}

	@ApiModelProperty("")
	public TabConfig getTabConfig() {
		return tabConfig;
	}

	public void setTabConfig(TabConfig tabConfig) {
		this.tabConfig = tabConfig;
	}

	@ApiModelProperty("")
	public Tabs getTabs() {
		return tabs;
	}

	public void setTabs(Tabs tabs) {
		this.tabs = tabs;
	}

	public TabListsValues count(Integer count) {
		this.count = count;
		return this;
	}

	@ApiModelProperty(example = "100", value = "Count of the transactions")
	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public TabListsValues index(Integer index) {
		this.index = index;
		return this;
	}

	/**
	 * No bounds are checked; the example 0 marks the first position.
	 */
	@ApiModelProperty(example = "0", value = "Indicates the position of the tab in UI")
	public Integer getIndex() {
		return index;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}

	public TabListsValues selected(Boolean selected) {
		this.selected = selected;
		return this;
	}

	@ApiModelProperty(example = "true", value = "Values of the selected")
	public Boolean isSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

	public TabListsValues metaDataResponse(MetaDataResponse metaDataResponse) {
		this.metaDataResponse = metaDataResponse;
		return this;
	}

	@ApiModelProperty("")
	@Valid
	public MetaDataResponse getMetaDataResponse() {
		return metaDataResponse;
	}

	public void setMetaDataResponse(MetaDataResponse metaDataResponse) {
		this.metaDataResponse = metaDataResponse;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show up through
	 * getHyperLinks, equals and hashCode.
	 */
	public TabListsValues hyperLinks(List<HyperlinkLists> hyperLinks) {
		this.hyperLinks = hyperLinks;
		return this;
	}

	public List<HyperlinkLists> getHyperLinks() {
		return hyperLinks;
	}

	public void setHyperLinks(List<HyperlinkLists> hyperLinks) {
		this.hyperLinks = hyperLinks;
	}

	public TabListsValues switches(List<SwitchList> switches) {
		this.switches = switches;
		return this;
	}

	public List<SwitchList> getSwitches() {
		return switches;
	}

	public void setSwitches(List<SwitchList> switches) {
		this.switches = switches;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		TabListsValues tabListsValues = (TabListsValues) o;
		// Lists are compared through List.equals, element by element and in order, so the same
		// links in a different order make the objects unequal.
		return Objects.equals(this.tabName, tabListsValues.tabName)
				&& Objects.equals(this.tabSelector, tabListsValues.tabSelector)
				&& Objects.equals(this.tabConfig, tabListsValues.tabConfig)
				&& Objects.equals(this.tabs, tabListsValues.tabs) && Objects.equals(this.count, tabListsValues.count)
				&& Objects.equals(this.index, tabListsValues.index)
				&& Objects.equals(this.selected, tabListsValues.selected)
				&& Objects.equals(this.metaDataResponse, tabListsValues.metaDataResponse)
				&& Objects.equals(this.hyperLinks, tabListsValues.hyperLinks)
				&& Objects.equals(this.switches, tabListsValues.switches);
	}

	@Override
	public int hashCode() {
		// Hashes exactly the ten fields equals compares, so changing showFilter never changes the
		// hash.
		return Objects.hash(tabName, tabSelector, tabConfig, tabs, count, index, selected, metaDataResponse, hyperLinks, switches);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Nested objects such as tabConfig print their own multi-line toString, indented one level
		// by toIndentedString.
		sb.append("class TabListsValues {\n");

		sb.append("    tabName: ").append(toIndentedString(tabName)).append("\n");
		sb.append("    tabSelector: ").append(toIndentedString(tabSelector)).append("\n");
		sb.append("    tabConfig: ").append(toIndentedString(tabConfig)).append("\n");
		sb.append("    tabs: ").append(toIndentedString(tabs)).append("\n");
		sb.append("    count: ").append(toIndentedString(count)).append("\n");
		sb.append("    index: ").append(toIndentedString(index)).append("\n");
		sb.append("    selected: ").append(toIndentedString(selected)).append("\n");
		sb.append("    metaDataResponse: ").append(toIndentedString(metaDataResponse)).append("\n");
		sb.append("    hyperLinks: ").append(toIndentedString(hyperLinks)).append("\n");
		sb.append("    switches: ").append(toIndentedString(switches)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Returns "null" for an unset field. Otherwise it adds four spaces after each newline, e.g.
	 * "x\ny" becomes "x\n    y".
	 */
	private String toIndentedString(java.lang.Object o) {
		if (o == null) {
			return "null";
		}
		return o.toString().replace("\n", "\n    ");
	}
}
