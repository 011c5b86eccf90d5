/*
 * Picks a random subset of nudges from a JSON array, sized from the configured maximum minus the
 * nudges already active.
 */
package com.oblatro.portal.common.services.nudgets;

import com.google.gson.JsonArray;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;

import java.util.Iterator;
import java.util.Set;

import org.apache.turbine.services.TurbineBaseService;

public class NudgesRandomizer extends TurbineBaseService implements FavouriteNudgesService {
	
	@Override
	public JsonArray getFavouriteNudges(JsonArray nudgetsList, Integer activeNudgeCount) {
			
		JsonArray filteredArray = new JsonArray();
		if(nudgetsList != null && nudgetsList.size() != 0){
			// An array of one or two nudges is returned unchanged, and a null or empty one yields
			// a new empty array.
			if(nudgetsList.size() > 2){
				// This remaining allowance is the third argument to Utils.getRandomNumber, and the
				// chosen indices lie between 0 and the last index of the list.
				int maxRange = Integer.parseInt(DefaultResourceProvider.MAX_FAVOURITE_NUDGETS) - activeNudgeCount;
				int range = nudgetsList.size() - 1;
				Set randomNudgets = Utils.getRandomNumber(0, range, maxRange);
				Iterator ite = randomNudgets.iterator();
				while(ite.hasNext()){
					int nudgetNo = (int)ite.next();
					filteredArray.add(nudgetsList.get(nudgetNo));
				}
				return filteredArray;
			}
			return nudgetsList;
		}else{
			return new JsonArray();
		}
		
	}
}
