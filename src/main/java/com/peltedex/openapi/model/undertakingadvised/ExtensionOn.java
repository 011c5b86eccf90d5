/*
 * Lists the two bases an extension can run on, CALENDAR or EXPIRY. toString supplies the JSON
 * text, and fromValue maps it back case-sensitively, giving null for lowercase or unknown input
 * instead of throwing.
 */
package com.peltedex.openapi.model.undertakingadvised;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Specifies whether the extension is on a calendar based or expiry based
 */
public enum ExtensionOn {
	
	CALENDAR("CALENDAR"),
	
	EXPIRY("EXPIRY");

	  private String value;

	  ExtensionOn(String value) {
	    this.value = value;
	  }

	  @java.lang.Override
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
