/*
 * Holds one entity-list entry read from JSON, with @JsonProperty binding upper-case keys such as
 * NAMELINK to lower-case fields. Jackson pairs each annotated field with its setter. NAMELINK,
 * ABBVNAMELINK and ADDRESSLINE1 therefore pass through Jsoup cleaning on the way in, while
 * ABBVNAME and NAME are stored as received.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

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
			// Whitelist.simpleText keeps only b, em, i, strong and u tags, strips every attribute
			// and drops other tags while keeping their text, and escapes entities. For example,
			// "<a href='x'>Acme</a> & Co" is stored as "Acme &amp; Co".
			this.namelink = Jsoup.clean(namelink,Whitelist.simpleText());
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
			this.abbvnamelink = Jsoup.clean(abbvnamelink,Whitelist.simpleText());
		}
		public String getAddressline1() {
			return addressline1;
		}
		public void setAddressline1(String addressline1) {
			this.addressline1 = Jsoup.clean(addressline1,Whitelist.simpleText());
		}
		
}
