/*
 * Shipment-period narrative template: passes its business code and candidate name to the parent,
 * which builds the row filter, and offers one Template-suffixed alias.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeTemplateShipmentPeriod extends NarrativeTemplate {

	public NarrativeTemplateShipmentPeriod() {
		super("N009_NARRATIVE_SHIPMENT_PERIOD", "NarrativeShipmentPeriod");
	}
	
	@Override
	public String[] getAliases() {
		final Vector aliases = new Vector(1);
		aliases.add("NarrativeShipmentPeriodTemplate");
		return (String[])aliases.toArray(new String[1]);
	}

}
