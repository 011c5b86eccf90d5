package com.oblatro.portal.report.generic;

import org.apache.turbine.util.RunData;

/**
 * Input handed to a custom interface component: the request it runs for and the name of the
 * component (or operation) that the interface is asked to target.
 */
public class GenericInput {

	private final RunData runData;

	private final String targetComponent;

	/**
	 * @param runData
	 *            the request
	 * @param targetComponent
	 *            the component the interface targets
	 */
	public GenericInput(RunData runData, String targetComponent) {
		this.runData = runData;
		this.targetComponent = targetComponent;
	}

	public RunData getRunData() {
		return runData;
	}

	public String getTargetComponent() {
		return targetComponent;
	}
}
