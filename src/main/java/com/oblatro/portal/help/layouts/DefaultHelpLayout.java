/*
 * Builds the help page body in order: an empty header container, the current screen, any message
 * placed inside that header, then the title, a white background and the OptionsHelpFooter
 * navigation.
 */
package com.oblatro.portal.help.layouts;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.P;
import org.apache.turbine.modules.Layout;
import org.apache.turbine.modules.NavigationLoader;
import org.apache.turbine.modules.ScreenLoader;
import org.apache.turbine.util.RunData;

public class DefaultHelpLayout extends Layout {
	/**
	 * constructor
	 */
	public DefaultHelpLayout() {
	}

	@Override
	public void doBuild(final RunData data) throws Exception {
		ElementContainer headerdiv;
		data.setLayout(data.getLayout());
		// Attached before the screen, so message elements added to it afterwards still render
		// above the screen output.
		headerdiv = new ElementContainer();
		data.getPage().getBody().addElement(headerdiv);

		ConcreteElement screen = ScreenLoader.getInstance()
				.eval(data, data.getScreen());

		// Screen and footer are added only when their loaders return non-null.
		if (screen != null) {
			data.getPage().getBody().addElement(screen);
		}
		if (data.getMessage() != null) {
			headerdiv.addElement(new P());
			headerdiv.addElement(ScreenLoader.getInstance().eval(data,
					"ShowMessage"));
			headerdiv.addElement(new P());
		}
		data.getPage().getTitle().addElement(data.getTitle());
		data.getPage().getBody().setBgColor("#FFFFFF");
		ConcreteElement optionsBottom = NavigationLoader.getInstance().eval(data,
				"OptionsHelpFooter");
		if (optionsBottom != null) {
			data.getPage().getBody().addElement(optionsBottom);
		}
	}
}
