/*
 * Enumerates CALENDAR and EXPIRY, which are written to JSON as their value strings; here those
 * strings equal the constant names. fromValue returns the constant whose value equals the text
 * exactly, or null for anything else, including lower case.
 */
package com.peltedex.openapi.model.issuedundertaking.l3;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonValue;

@JsonInclude(JsonInclude.Include.NON_EMPTY)

public enum ExtensionOn {
	
	 CALENDAR("CALENDAR"),
	  
	 EXPIRY("EXPIRY");

	  private String value;

	  ExtensionOn(String value) {
	    this.value = value;
	  }

	  @Override
	  @JsonValue
	  public String toString() {
	    return String.valueOf(value);
	  }

	  @JsonCreator
	  public static ExtensionOn fromValue(String text) {
	    for (ExtensionOn b : ExtensionOn.values()) {
	      if (String.valueOf(b.value).equals(text)) {
	        return b;
	      }
	    }
	    return null;
	  }
}
