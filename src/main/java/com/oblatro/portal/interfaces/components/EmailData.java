/*
 * Mutable holder of the recipients, sender, alert type and parameter data that a formatter's
 * processEmail receives.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.security.GTPUser;

import java.util.List;

public class EmailData {

	/**
	 * The raw List fields have no element type, so the compiler does not check what callers put
	 * into them.
	 */
	List bccList;

	List ccList;

	/**
	 * The sender is kept as an array of strings rather than a single address.
	 */
	String[] fromAddress;

	List replyToList;

	String addressFromPersonel;

	List toList;

	/**
	 * Unlike the other lists, this one is typed as GTPUser.
	 */
	List<GTPUser> listOfNextUsers;

	String localAlert;
	String typeOfAlert;
	LargeParameterData largeParamData;

	/**
	 * Each getter returns the stored reference and each setter keeps the argument as given. A list
	 * changed after it is set is therefore seen through this object too.
	 */
	public LargeParameterData getLargeParamData() {
		return largeParamData;
	}

	public void setLargeParamData(LargeParameterData largeParamData) {
		this.largeParamData = largeParamData;
	}

	public String getTypeOfAlert() {
		return typeOfAlert;
	}

	public void setTypeOfAlert(String typeOfAlert) {
		this.typeOfAlert = typeOfAlert;
	}

	public String getLocalAlert() {
		return localAlert;
	}

	public void setLocalAlert(String localAlert) {
		this.localAlert = localAlert;
	}

	public List getBccList() {
		return bccList;
	}

	public void setBccList(List bccList) {
		this.bccList = bccList;
	}

	public List getCcList() {
		return ccList;
	}

	public void setCcList(List ccList) {
		this.ccList = ccList;
	}

	public String[] getFromAddress() {
		return fromAddress;
	}

	public void setFromAddress(String[] fromAddress) {
		this.fromAddress = fromAddress;
	}

	public List getReplyToList() {
		return replyToList;
	}

	public void setReplyToList(List replyToList) {
		this.replyToList = replyToList;
	}

	public String getAddressFromPersonel() {
		return addressFromPersonel;
	}

	public void setAddressFromPersonel(String addressFromPersonel) {
		this.addressFromPersonel = addressFromPersonel;
	}

	public List getToList() {
		return toList;
	}

	public void setToList(List toList) {
		this.toList = toList;
	}

	public List<GTPUser> getListOfNextUsers() {
		return listOfNextUsers;
	}

	public void setListOfNextUsers(List<GTPUser> listOfNextUsers) {
		this.listOfNextUsers = listOfNextUsers;
	}

}
