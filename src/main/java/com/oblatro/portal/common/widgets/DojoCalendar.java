/*
 * Emits a full-width Div tagged with the calendar's dojoType; setMonthOffset adds a monthOffset
 * attribute to it.
 */
package com.oblatro.portal.common.widgets;

import org.apache.ecs.html.Div;

/**
 * Calendar type widget
 * 
 *
 */
public class DojoCalendar extends Div
{
	public DojoCalendar()
	{
		addAttribute("dojoType","oblatro.calendar.Calendar");
		addAttribute("style","width:100%");
	}
	
	public void setMonthOffset(int monthOffset)
	{
		addAttribute("monthOffset",monthOffset);
	}
}
