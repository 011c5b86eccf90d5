/*
 * A processor node named "PopupAction" that holds an image, its alt text and a map of parameters
 * for a viewer. accept passes the node to the viewer's visit overload and returns the result.
 */
package com.oblatro.portal.report;

import com.oblatro.portal.report.processor.ProcessorNode;
import com.oblatro.portal.report.viewer.Viewer;

import java.util.Map;

public class PopupAction extends ProcessorNode {
	private Map<String, String> parameters;
	public String image;
	public String alt;

	public PopupAction() {
		super("PopupAction");
	}

	@Override
	public Object accept(final Viewer viewer) {
		return viewer.visit(this);
	}

	public String getAlt() {
		return alt;
	}

	public String getImage() {
		return image;
	}

	public Map<String, String> getParameters() {
		return parameters;
	}

	public void setAlt(final String argAlt) {
		alt = argAlt;
	}

	public void setImage(final String argImage) {
		image = argImage;
	}

	/**
	 * Keeps the given map itself, not a copy.
	 */
	public void setParameters(final Map<String, String> aParameters) {
		parameters = aParameters;
	}

}
