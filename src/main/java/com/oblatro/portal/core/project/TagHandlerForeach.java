/*
 * Repeats the enclosed tags once for each item of the Vector stored in session_properties under
 * the name attribute, rendering each child through its own handler. Before each pass, the session
 * entry is set to the current item, so the children read the item under that same name.
 */
package com.oblatro.portal.core.project;

import java.util.Hashtable;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TagHandlerForeach extends TagHandler
{
   private static final Logger LOG = LoggerFactory.getLogger(TagHandlerForeach.class);

	public String getReplacement(String tag, Hashtable attributes, SqlInterface sql_interface,
		Hashtable session_properties, Vector parsed_tree_section) {
      StringBuilder returnString = new StringBuilder();
      try {
			String name = removeQuotes((String)attributes.get("name"));

			Vector foreachItems =  (Vector)session_properties.get(name);	
			for (int i=0; i<foreachItems.size(); i++) {
				// The loop reads the items from foreachItems, not from the session, so overwriting
				// the entry is harmless during the loop. Afterwards, the name maps to the last
				// item rather than to the Vector.
				session_properties.put(name, (String)foreachItems.elementAt(i));
				for (int j = 0; j < parsed_tree_section.size(); j++) {
					TagElement tagElement = (TagElement) parsed_tree_section.elementAt(j);
					returnString.append(tagElement.tagHandler.getReplacement(tagElement.tag, 
						tagElement.attributes,
						sql_interface,
						session_properties, 
						tagElement.parsedTreeSection));
				}
			}
		} catch (Exception e) { LOG.error("ERROR TagHandlerForeach IN getReplacement: " + e.getMessage(), e);}
		return returnString.toString();
	}

	public boolean requiresEndTag() {return true;}
}
