package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

public class AccountTransferListItems {

	/**
	 * Jackson binds these upper-case JSON keys to the lower-case fields and accessors, so the JSON
	 * names stay ACCOUNTNO, DESCRIPTION, ACCOUNTNOTEMP and CURCODE.
	 */
	@JsonProperty("ACCOUNTNO")
	private String accountno;

	@JsonProperty("DESCRIPTION")
	private String description;
	
	@JsonProperty("ACCOUNTNOTEMP")
	private String accountnotemp;
	
	@JsonProperty("CURCODE")
	private String curcode;

	/**
	 * @return the accountno
	 */
	public String getAccountno() {
		return accountno;
	}

	/**
	 * @param accountno the accountno to set
	 */
	public void setAccountno(String accountno) {
		// Only this setter cleans its input. Tags outside the simple-text whitelist are dropped
		// and characters such as & come back escaped, so the stored value can differ from what was
		// passed in.
		this.accountno = Jsoup.clean(accountno, Whitelist.simpleText());
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the accountnotemp
	 */
	public String getAccountnotemp() {
		return accountnotemp;
	}

	/**
	 * @param accountnotemp the accountnotemp to set
	 */
	public void setAccountnotemp(String accountnotemp) {
		this.accountnotemp = accountnotemp;
	}

	/**
	 * @return the curcode
	 */
	public String getCurcode() {
		return curcode;
	}

	/**
	 * @param curcode the curcode to set
	 */
	public void setCurcode(String curcode) {
		this.curcode = curcode;
	}
}
