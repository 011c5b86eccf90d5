package com.oblatro.portal.systemfeatures.common.handler;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * 
 *         Class which builds the key xml node of a field.
 */
public class Key extends Field{
	/**
	 * Node name used by the inherited toXml(); toXml(String) takes the name as an argument.
	 */
	private static final String KEY = "key";
	public static final String CODE = "CODE";

	/**
	 * A getter to return it analogue to field key node
	 */
	@Override
    public String getNodeName() {
		return KEY;
	}
	
	/**
	 * Returns the analogue xml string of a key, just changing the node
	 * @param nodename
	 * @return the XML representation of the key
	 */
	public String toXml(String nodename){
	    // Shares the asxml cache with toXml(). Whichever call runs first fixes the string, even if
	    // a later call passes another node name.
	    if(asxml == null){
	    StringBuilder xmlResult = new StringBuilder();
	    	xmlResult.append(new StringBuilder("<")
	    	  .append(nodename)
	    	  .append(" column=\"")
	    	  .append(StringEscapeUtils.escapeXml(column.toLowerCase()))
	    	  .append("\" type=\"")
	    	  .append(StringEscapeUtils.escapeXml(type))
	    	  .append("\" label=\"")
	    	  .append(StringEscapeUtils.escapeXml(label))
	    	  .append("\" mandatory=\"")
	    	  .append(mandatory?"Y":"N")
	    	  .append("\" length=\"")
	    	  .append(length.toString())
	    	  .append("\" hidden=\"")
	    	  .append(hidden?"true":"false")
	    	  .append("\" />").toString());
	    	    	     
	        asxml= xmlResult.toString();
	    }
	    return asxml;
	}
}
