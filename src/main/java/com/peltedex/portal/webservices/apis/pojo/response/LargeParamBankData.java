/*
 * Pairs a bank with the DropdownOptions values that apply to it, and so forms one entry of
 * LargeParamDataResponse. The values list starts as an empty ArrayList, and toString prints both
 * fields inside brackets after the prefix ClassPojo.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import com.peltedex.portal.webservices.apis.pojo.DropdownOptions;

import java.util.ArrayList;
import java.util.List;

public class LargeParamBankData{
	
	private List<DropdownOptions> values;
	
	private String bank;

	public LargeParamBankData() {
		this.values = new ArrayList<>();
	}
	
	public List<DropdownOptions> getValues() {
		return values;
	}

	public void setValues(List<DropdownOptions> values) {
		this.values = values;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	@Override
	public String toString()
	{
		return "ClassPojo [values = "+values+", bank = "+bank+"]";
	}

}
