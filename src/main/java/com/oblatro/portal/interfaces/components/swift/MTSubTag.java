package com.oblatro.portal.interfaces.components.swift;

/**
 * Definition of a sub tag of a SWIFT message tag.
 */
public class MTSubTag {


	/**
	 * The owning tag; for subtags inside an option this is still the tag, not the option.
	 */
	private MTTag parent;

	private String name;

	private String description;

	/**
	 * Set by the factory only from the exact value "Y".
	 */
	private boolean mandatory;

	private String type;
	/**
	 * length and lines keep the attribute text as read; nothing here checks that it is numeric.
	 */
	private String length;
	private String lines;

	private String prefix;

	private String suffix;

	private boolean linefeed;
	/**
	 * Defaults to false here, but the factory sets it to true unless the attribute is exactly
	 * "false".
	 */
	private boolean validate;
	
	// <custom transformation>
	private String bindtype;

	private String bindsrc;

	
	// </custom transformation>
	

	public MTSubTag() {
		super();
	}
	
	public String getBindsrc() {
		return bindsrc;
	}
	public String getBindtype() {
		return bindtype;
	}
	public String getDescription() {
		return description;
	}
	/**
	 * @return Returns the length.
	 */
	public String getLength() {
		return length;
	}
	/**
	 * @return Returns the lines.
	 */
	public String getLines() {
		return lines;
	}
	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}
	public MTTag getParent() {
		return parent;
	}
	/**
	 * @return Returns the prefix.
	 */
	public String getPrefix() {
		return prefix;
	}
	/**
	 * @return Returns the suffix.
	 */
	public String getSuffix() {
		return suffix;
	}
	/**
	 * @return Returns the type.
	 */
	public String getType() {
		return type;
	}

    public boolean getValidate() {
        return validate;
    }
    public boolean isLinefeed() {
		return linefeed;
	}
	public boolean isMandatory() {
		return mandatory;
	}
	public void setBindsrc(String newBindsrc) {
		bindsrc = newBindsrc;
	}
	public void setBindtype(String newBindtype) {
		bindtype = newBindtype;
	}
	public void setDescription(String newDescription) {
		description = newDescription;
	}
	/**
	 * @param length The length to set.
	 */
	public void setLength(String length) {
		this.length = length;
	}
	public void setLinefeed(boolean newLinefeed) {
		linefeed = newLinefeed;
	}
	/**
	 * @param lines The lines to set.
	 */
	public void setLines(String lines) {
		this.lines = lines;
	}
	public void setMandatory(boolean newMandatory) {
		mandatory = newMandatory;
	}
	/**
	 * @param newName The name to set.
	 */
	public void setName(String newName) {
		name = newName;
	}
	public void setParent(MTTag newParent) {
		parent = newParent;
	}
	/**
	 * @param prefix The prefix to set.
	 */
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
	/**
	 * @param suffix The suffix to set.
	 */
	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
	/**
	 * @param type The type to set.
	 */
	public void setType(String type) {
		this.type = type;
	}

	public void setValidate(boolean validate) {
        this.validate = validate;
    }
	
	/**
	 * Only the name is shown, so subtags with the same name print alike.
	 */
	public String toString() {
		return "Subtag : "+name;
	}

}
