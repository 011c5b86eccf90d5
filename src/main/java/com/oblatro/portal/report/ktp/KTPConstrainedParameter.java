/*
 * Extends the base constrained parameter so it also reads an optional mandatory flag from an XML
 * node attribute, and sends viewers to the overload that takes this subclass.
 */
package com.oblatro.portal.report.ktp;

import com.oblatro.portal.report.ConstrainedParameter;
import com.oblatro.portal.report.viewer.Viewer;

import org.w3c.dom.Node;

public class KTPConstrainedParameter extends ConstrainedParameter {

	public void setMandatory(boolean mandatory){
		this.mandatory = mandatory;
	}
	
	@Override
	public Object accept(Viewer viewer) {
	    return viewer.visit(this);
	}
	
	@Override
	public void fromNode(Node n) {
		super.fromNode(n);
		if(n.getAttributes().getNamedItem("mandatory") != null)
		{
			// Only the exact text "true" makes the parameter mandatory, so "TRUE" or "yes" set it
			// to false; when the attribute is absent, the value set by super.fromNode stays.
			boolean isMandatory = "true".equals(n.getAttributes().getNamedItem("mandatory").getNodeValue());
			setMandatory(isMandatory);
		}
	}
}
