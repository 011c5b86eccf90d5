package com.oblatro.portal.systemfeatures.common.handler;

import org.apache.commons.lang.StringEscapeUtils;

/**
 *         This class has the role to store some abstract information about a
 *         system table column. Those information are:
 * 
 *         The column name -> the real name of the database column
 * 
 *         The type -> the data column type (string, integer, rate,...)
 * 
 *         The length -> length of a character string
 * 
 *         The label -> the display name of a column
 * 
 *         The code -> an optional code of the field
 * 
 *         The mandatory -> the mandatory state of data in database
 * 
 *         Hidding state-> a flag which establish if the data is hidden or not
 */
public abstract class Field implements FieldInterface {
	
	/**
	 * Must be set before the first toXml call. It is lower-cased there, so a null value throws
	 * NullPointerException.
	 */
	protected String column; 
	protected String type;

	private String code;

	protected String label;
	
	/**
	 * mandatory and hidden are unboxed when the XML is built, so setting either to null makes
	 * toXml throw.
	 */
	protected Boolean mandatory = false;

	/**
	 * Holds the XML built on the first toXml call, reused afterwards. Key.toXml(String) shares
	 * this cache.
	 */
	protected String asxml = null;

	private String defaultvalue;



	/**
	 * Written into the XML as is; a null length makes toXml throw.
	 */
	protected Integer length = 35;
	protected String fieldSize;
	protected String appendClass;
	Boolean hidden = false; // visible by default
	Boolean onlyInForm = false;
	protected String additionalInfo;

	private String permission;
	
	

	/**
	 * @return the additionalInfo
	 */
	public String getAdditionalInfo() {
		return additionalInfo;
	}

	
	/**
	 * @return the appendClass
	 */
	public String getAppendClass() {
		return appendClass;
	}

	public String getCode() {
	    return code;
	}

	public String getColumn() {
	    return column;
	}

	/**
	 * @return the defaultvalue
	 */
	public String getDefaultvalue() {
	    return defaultvalue;
	}

	/**
	 * Always editable here; a subclass has to override this to say otherwise.
	 */
	public String getEditable() {
		return "true";
	}

	public String getFieldSize() {
		return fieldSize;
	}

	public Boolean getHidden() {
	    return hidden;
	}

	public String getLabel() {
	    return label;
	}

	public Integer getLength() {
	    return length;
	}

	public Boolean getMandatory() {
	    return mandatory;
	}


	public String getPermission() {
	    return permission;
	}

	public String getType() {
	    return type;
	}

	/**
	 * @param additionalInfo the additionalInfo to set
	 */
	public void setAdditionalInfo(String additionalInfo) {
		this.additionalInfo = additionalInfo;
	}

	/**
	 * @param appendClass the appendClass to set
	 */
	public void setAppendClass(String appendClass) {
		this.appendClass = appendClass;
	}

	public void setCode(String string) {
	    code = string;
	}

	public void setColumn(String string) {
	    column = string;
	}

	/**
	 * @param defaultvalue the defaultvalue to set
	 */
	public void setDefaultvalue(String defaultvalue) {
	    this.defaultvalue = defaultvalue;
	}
	
	public void setFieldSize(String fieldSize) {
		this.fieldSize = fieldSize;
	}
	
	public void setHidden(Boolean bool) {
	    hidden = bool;
	}

	public void setLabel(String string) {
	    label = string;
	}

	public void setLength(Integer integer) {
	    length = integer;
	}

	public void setMandatory(Boolean bool) {
	    mandatory = bool;
	}



	public void setPermission(String string) {
	    permission = string;
	}

	public void setType(String string) {
	    type = string;
	}


	public Boolean getOnlyInForm() {
		return onlyInForm;
	}


	public void setOnlyInForm(Boolean onlyInForm) {
		this.onlyInForm = onlyInForm;
	}


	/**
	 * Builds the XML node of this field once and caches it.
	 * 
	 * @return the XML representation of the field
	 */
	public String toXml() {
	    // Once the cache is filled, later setter calls no longer change the result.
	    if(asxml == null){
	   
	    StringBuilder xmlResult = new StringBuilder();
	    xmlResult.append(new StringBuilder("<")
	    .append(getNodeName())
	    .append(" column=\"")
	    .append(StringEscapeUtils.escapeXml(column.toLowerCase()))
	    .append("\" type=\"")
	    .append(StringEscapeUtils.escapeXml(type))
	    .append("\" length=\"")
	    .append(length.toString())
	    .append("\" label=\"")
	    .append(StringEscapeUtils.escapeXml(label)).toString());
	    // code, appendClass and fieldSize are written only when non-empty. mandatory and hidden
	    // are always written, as Y/N and true/false.
	    if(code != null && !"".equals(code)){
		 xmlResult
		.append(new StringBuilder("\" code=\"")
		.append(StringEscapeUtils.escapeXml(code)).toString());
	    }
	    if(appendClass != null && !"".equals(appendClass)){
		xmlResult
		.append(new StringBuilder("\" appendClass=\"")
		.append(StringEscapeUtils.escapeXml(appendClass)).toString());
	    }
	    if(fieldSize != null && !"".equals(fieldSize)){
		xmlResult
		.append(new StringBuilder("\" fieldSize=\"")
		.append(StringEscapeUtils.escapeXml(fieldSize)).toString());
	    }
	    
	    xmlResult.append(new StringBuilder("\" mandatory=\"")
	    .append(mandatory?"Y":"N")
	    .append("\" hidden=\"")
	    .append(hidden?"true":"false")
	    .append("\" />").toString());
	    asxml= xmlResult.toString();
	    }
	    return asxml;
	}


}
