package com.oblatro.portal.common.screens;

import com.oblatro.portal.device.TargetDeviceUtils;

import org.apache.ecs.ConcreteElement;
import org.apache.turbine.modules.Screen;
import org.apache.turbine.util.RunData;

public class MobileResourceScreen extends Screen {

	/**
	 * Resource pages use the empty layout.
	 */
	@Override
	public String getLayout(RunData data) {
		data.getParameters().setString("PAGETYPE", "LOGIN");
		return "EmptyLayout";
	}


	@Override
	protected ConcreteElement doBuild(RunData data) throws Exception {
		// Serves the requested resource directly in the response
		TargetDeviceUtils.getTargetDeviceService().setHttpResponseContent( data );
		return null;
	}
}
