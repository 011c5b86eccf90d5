/*
 * Names the amount an extension is based on, original or current, and converts between each
 * constant and its hyphenated wire text. Jackson writes toString's value and reads through
 * fromValue, which returns null for any text it does not match exactly.
 */
package com.peltedex.openapi.model.undertakingadvised;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Amount on which the extension is based: the original or the current amount
 */
public enum ExtensionAmount {
	
	ORIGINAL_AMOUNT("ORIGINAL-AMOUNT"),
	
	CURRENT_AMOUNT("CURRENT-AMOUNT");

	  private String value;

	  ExtensionAmount(String value) {
	    this.value = value;
	  }

	  @java.lang.Override
	  @JsonValue
	  public String toString() {
	    return String.valueOf(value);
	  }

	  @JsonCreator
	  public static ExtensionAmount fromValue(String text) {
	    for (ExtensionAmount b : ExtensionAmount.values()) {
	      if (String.valueOf(b.value).equals(text)) {
	        return b;
	      }
	    }
	    return null;
	  }

}
