/*
 * Maps one entity list row from upper-case JSON keys, such as ABBVNAME or ENTITY_ABBV_NAME, onto
 * Java fields through Jackson. Six setters (entity, addressline1, addressline2, dom, namelink,
 * abbvnamelink) pass their input through clean, which applies Jsoup simple-text cleaning and keeps
 * null as null. The other four setters store their input unchanged. Jackson uses a matching setter
 * over the field, so values read from JSON get the same cleaning.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.jsoup.Jsoup;
import org.jsoup.safety.Safelist;

public class EntityListItems extends RestAPIResponseObjectData {

	@JsonProperty("ABBVNAME")
	private String abbvname;

	@JsonProperty("NAMELINK")
	private String namelink;

	@JsonProperty("NAME")
	private String name;

	@JsonProperty("ABBVNAMELINK")
	private String abbvnamelink;

	@JsonProperty("ADDRESSLINE1")
	private String addressline1;

	@JsonProperty("ADDRESSLINE2")
	private String addressline2;

	/**
	 * The JSON key DOMICILE is held in a field named dom, with accessors getDom and setDom.
	 */
	@JsonProperty("DOMICILE")
	private String dom;
	
	@JsonProperty("COUNTRY")
	private String country;
	
	@JsonProperty("ENTITY")
	private String entity;
	
	/**
	 * This field is stored without cleaning, like abbvname, name and country.
	 */
	@JsonProperty("ENTITY_ABBV_NAME")
	private String entittyAbbvName;
	
	public String getEntittyAbbvName() {
		return entittyAbbvName;
	}

	public void setEntittyAbbvName(String entittyAbbvName) {
		this.entittyAbbvName = entittyAbbvName;
	}

	public String getEntity() {
		return entity;
	}

	public void setEntity(String entity) {
		// Simple-text cleaning keeps only tags such as b, i, em, strong and u, so "<b>Ltd</b>
		// <div>Co</div>" is stored as "<b>Ltd</b> Co".
		this.entity = clean(entity);
	}

	public String getAddressline2() {
		return addressline2;
	}

	public void setAddressline2(String addressline2) {
		this.addressline2 = clean(addressline2);
	}

	public String getDom() {
		return dom;
	}

	public void setDom(String dom) {
		this.dom = clean(dom);
	}

	public String getAbbvname() {
		return abbvname;
	}

	public void setAbbvname(String abbvname) {
		this.abbvname = abbvname;
	}

	public String getNamelink() {
		return namelink;
	}

	public void setNamelink(String namelink) {
		this.namelink = clean(namelink);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAbbvnamelink() {
		return abbvnamelink;
	}

	public void setAbbvnamelink(String abbvnamelink) {
		this.abbvnamelink = clean(abbvnamelink);
	}

	public String getAddressline1() {
		return addressline1;
	}

	public void setAddressline1(String addressline1) {
		// Cleaning returns HTML-escaped text, so an address "<p>A & B</p>" is stored as "A &amp;
		// B".
		this.addressline1 = clean(addressline1);
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	/** Jsoup simple-text cleaning; a null value stays null. */
	private static String clean(String value) {
		// The null check comes first, so a missing value stays null instead of being passed to
		// Jsoup.
		return value == null ? null : Jsoup.clean(value, Safelist.simpleText());
	}
}
