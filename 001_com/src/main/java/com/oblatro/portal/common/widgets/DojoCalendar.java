/*
 * Renders a full-width div whose dojoType attribute names a calendar widget; callers may also set
 * a month offset.
 */
package com.oblatro.portal.common.widgets;

import org.apache.ecs.html.Div;

public class DojoCalendar extends Div {

    private static final long serialVersionUID = -3451988094669021233L;

    public DojoCalendar() {
        super();
        addAttribute("dojoType", "oblatro.calendar.Calendar");
        addAttribute("style", "width:100%");
    }
    
    /**
     * The offset is written as an attribute on the div.
     */
    public void setMonthOffset(int offset){
        addAttribute("monthOffset", offset);
    }
}
