package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.jsoup.Jsoup;
import org.jsoup.safety.Safelist;

public class AccountTransferListItems{

    @JsonProperty("ACCOUNTNO")
    private String accountno;
	
    @JsonProperty("DESCRIPTION")
	private String description;
    
    @JsonProperty("ACCOUNTNOTEMP")
    private String accountnotemp;
    
    @JsonProperty("CURCODE")
    private String curcode;
    
    public String getAccountno() {
		return accountno;
	}

	public void setAccountno(String accountno) {
		// Only the account number goes through Jsoup simple-text cleaning. Tags outside that list
		// are dropped and the text comes back HTML-escaped, so "<div>12&3</div>" is stored as
		// "12&amp;3".
		this.accountno = Jsoup.clean(accountno, Safelist.simpleText());
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}


    public String getAccountnotemp() {
        return accountnotemp;
    }

    public void setAccountnotemp(String accountnotemp) {
        this.accountnotemp = accountnotemp;
    }


    public String getCurcode() {
        return curcode;
    }


    public void setCurcode(String curcode) {
        this.curcode = curcode;
    }

}
