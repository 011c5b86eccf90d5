/*
 * Maps two-letter product codes to event URL templates under a shared prefix, each ending in an
 * {eventId} placeholder. The map is filled once in the static initializer and stays mutable and
 * visible to the package and subclasses.
 */
package com.oblatro.portal.interfaces.components;

import java.util.HashMap;
import java.util.Map;

public class AlertEventConstant {

	protected final static String PREFIX = "Get/corporate/me";
	protected final static Map<String, String> eventURLMap = new HashMap<String, String>();
	static {
		eventURLMap.put("EL",
				PREFIX + "/export-letter-of-credit/events/{eventId}");
		eventURLMap.put("LC",
				PREFIX + "/import-letter-of-credit/events/{eventId}");
		eventURLMap.put("EC",
				PREFIX + "/export-collections/events/{eventId}");
		eventURLMap.put("IC",
				PREFIX + "/import-collections/events/{eventId}");
		eventURLMap.put("IU",
				PREFIX + "/issued-undertaking/events/{eventId}");
		eventURLMap.put("RU",
				PREFIX + "/undertaking-advised/events/{eventId}");
	}

}
