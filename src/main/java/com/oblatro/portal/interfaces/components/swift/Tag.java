package com.oblatro.portal.interfaces.components.swift;

/**
 * One generated SWIFT field: name, rendered value and the definition it came from.
 */
public class Tag {
	/**
	 * Attributes.
	 */
	private String name;
	private String value;
	private MTTag def;

	/**
	 * Returns the definition.
	 * 
	 * @return The definition.
	 */
	public MTTag getDef()
	{
		return def;
	}

	/**
	 * Returns the value length.
	 * 
	 * @return The length of the value.
	 */
	public int getLength() {
		int result = 0;

		if (value != null) {
			String token;
			int j = ISWIFTConstants.SWIFT_CHAR_SUBST[0].indexOf("\n");
			if (j < 0) {
				token = "\n";
			} else {
				token = ISWIFTConstants.SWIFT_CHAR_SUBST[j + 1];
			}

			int i = 0, j2 = 0;
			int count = 0;
			while ((j2 = value.indexOf(token, i)) != -1) {
				count++;
				i = j2 + token.length();
			}
			result = value.length();
		}

		return result;
	}

	/**
	 * Returns the name.
	 * 
	 * @return The name.
	 */
	public String getName() {

		return name;
	}

	/**
	 * Returns the value.
	 * 
	 * @return The value.
	 */
	public String getValue() {

		return value;
	}

	/**
	 * Sets the definition.
	 * 
	 * @param def The definition to set
	 */
	public void setDef(MTTag def) {

		this.def = def;
	}

	/**
	 * Sets the name.
	 * 
	 * @param name The name to set
	 */
	public void setName(String name) {

		this.name = name;
	}

	/**
	 * Sets the value.
	 * 
	 * @param value The value to set
	 */
	public void setValue(String value) {

		this.value = value;
	}

	/**
	 * Returns the textual representation of the tag.
	 * 
	 * @return The textual representation of the tag.
	 */
	public String toString() {

		// Renders as ":name:value", for example name "20" and value "REF1" give ":20:REF1". A null
		// value prints as "null".
		return ":" + name + ":" + value;
	}

}
