package com.oblatro.portal.common.widgets;

import org.apache.ecs.html.Div;

/**
 * An object used to generate the JSON global data stores used by the UI for retrieving data objects.
 * 
 */
public abstract class DataStore extends Div {

	private static final long serialVersionUID = -3451968094669021233L;

    public DataStore(String jsId) {
        
        super();
        // The jsId becomes the global name the UI uses to reach this data store.
        addAttribute("jsId", jsId);
    }
}
