/*
 * Turbine service contract for choosing which nudges to show from a list, given how many are
 * already active.
 */
package com.oblatro.portal.common.services.nudgets;

import com.google.gson.JsonArray;

import org.apache.turbine.services.Service;

public interface FavouriteNudgesService extends Service {
	
	public JsonArray getFavouriteNudges(JsonArray nudgetsList, Integer activeNudgeCount);

}
