package com.oblatro.portal.common.widgets.dojox.grid;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Span;
import org.apache.turbine.Turbine;

/**
 * The Class GridSearchCriteria.
 */
public class GridSearchCriteria extends Div
{

	/** The search criteria container. */
	public Div searchCriteriaContainer = new Div();

	/**
	 * Instantiates a new GridSearchCriteria object.
	 * 
	 * @param formContainer
	 *            the form container
	 * @param isExpanded
	 *            the is expanded
	 * @param language
	 *            the language
	 */
	public GridSearchCriteria(final Div formContainer, final boolean isExpanded,
			final String language)
	{
		// Wrapping the form in a div. We need an element to apply the
		// wipe out effect
		final Div searchCriteria = new Div();
		// Everything is built into searchCriteriaContainer, not into this Div, so callers must
		// render getSearchCriteriaContainer().
		searchCriteria.setID("searchCriteria"); //$NON-NLS-1$
		searchCriteria.addElement(formContainer);

		// The div containing the up and down arrows
		final Div showHideSearchDiv = new Div();
		showHideSearchDiv.setClass("wipeInOutTabHeader");

		// Down arrow
		final Div downDiv = new Div();
		downDiv.addElement(Localization.getString(language, "SEARCH_OPTION"));
		// Without accessibility the whole div toggles on click. With it, the div is only marked
		// navigatable and the link inside carries the toggle.
		if (!DefaultResourceProvider.ACCESSIBILITY_ENABLED)
			downDiv.setOnClick("oblatro.toggleSearchGrid()");
		else
			downDiv.addAttribute("navigatable", "true");
		downDiv.setID("actionDown");
		// Down Image
		if (!DefaultResourceProvider.ACCESSIBILITY_ENABLED)
		{
			// The image goes in a plain span when the div has the click handler, and in a link,
			// which can take focus, otherwise.
			final Span actionDown = new Span();
			actionDown.setClass("collapsingImgSpan");
			actionDown.addElement(new IMG().addAttribute("src", //$NON-NLS-1$
					Turbine.getContextPath() + ImageResourceProvider.getPath()
							+ "action-down.png")); //$NON-NLS-1$
			downDiv.addElement(actionDown);
		}
		else
		{
			final A actionDown = new A();
			actionDown.setHref("javascript:oblatro.toggleSearchGrid();");
			actionDown.setClass("collapsingImgSpan");
			actionDown.addElement(new IMG().addAttribute("src", //$NON-NLS-1$
					Turbine.getContextPath() + ImageResourceProvider.getPath()
							+ "action-down.png")); //$NON-NLS-1$
			downDiv.addElement(actionDown);
		}

		// Up arrow
		final Div upDiv = new Div();
		upDiv.addElement(Localization.getString(language, "SEARCH_OPTION"));
		if (!DefaultResourceProvider.ACCESSIBILITY_ENABLED)
			upDiv.setOnClick("oblatro.toggleSearchGrid()");
		else
			upDiv.addAttribute("navigatable", "true");
		upDiv.setID("actionUp");
		// Up Image
		final A actionUp = new A();
		// The up arrow is always a link, whatever the accessibility setting.
		actionUp.setHref("javascript:oblatro.toggleSearchGrid();");
		actionUp.setClass("collapsingImgSpan");
		actionUp.addElement(new IMG().addAttribute("src", //$NON-NLS-1$
				Turbine.getContextPath() + ImageResourceProvider.getPath() + "action-up.png"));
		upDiv.addElement(actionUp);

		// Add divs to container
		showHideSearchDiv.addElement(downDiv);
		showHideSearchDiv.addElement(upDiv);

		// Only one arrow is ever visible. Collapsed hides the form and the up arrow; expanded
		// hides the down arrow. Under accessibility the cursor is default because the div itself
		// has no click handler.
		if (!isExpanded)
		{
			// collapsed mode
			searchCriteria.setStyle("display:none;");

			upDiv.setStyle("display:none;");
			if (!DefaultResourceProvider.ACCESSIBILITY_ENABLED)
				downDiv.setStyle("cursor:pointer;");
			else
				downDiv.setStyle("cursor:default;");
		}
		else
		{
			if (!DefaultResourceProvider.ACCESSIBILITY_ENABLED)
				upDiv.setStyle("cursor:pointer;");
			else
				upDiv.setStyle("cursor:default;");
			downDiv.setStyle("display:none;");
		}
		searchCriteriaContainer.addElement(showHideSearchDiv);
		searchCriteriaContainer.addElement(searchCriteria);

	}

	/**
	 * Instantiates a new grid search criteria.
	 * 
	 * @param formContainer
	 *            the form container
	 * @param isExpanded
	 *            the is expanded
	 * @param language
	 *            the language
	 */
	public GridSearchCriteria(final ElementContainer formContainer, final boolean isExpanded,
			final String language)
	{
		// Wrapping the form in a div. We need an element to apply the
		// wipe out effect
		final Div searchCriteria = new Div();
		// This form ignores the accessibility setting: both arrows are always links, and both divs
		// are navigatable with a pointer cursor.
		searchCriteria.setID("searchCriteria"); //$NON-NLS-1$
		searchCriteria.addElement(formContainer);

		// The div containing the up and down arrows
		final Div showHideSearchDiv = new Div();
		showHideSearchDiv.setClass("wipeInOutTabHeader");

		// Down arrow
		final Div downDiv = new Div();
		downDiv.addElement(Localization.getString(language, "SEARCH_OPTION"));
		downDiv.addAttribute("navigatable", "true");
		downDiv.setID("actionDown");
		// Down Image
		final A actionDown = new A();
		actionDown.setHref("javascript:oblatro.toggleSearchGrid();");
		actionDown.setClass("collapsingImgSpan");
		actionDown.addElement(new IMG().addAttribute("src", //$NON-NLS-1$
				Turbine.getContextPath() + ImageResourceProvider.getPath() + "action-down.png"));
		downDiv.addElement(actionDown);

		// Up arrow
		final Div upDiv = new Div();
		upDiv.addElement(Localization.getString(language, "SEARCH_OPTION"));
		upDiv.addAttribute("navigatable", "true");
		upDiv.setID("actionUp");
		// Up Image
		final A actionUp = new A();
		actionUp.setHref("javascript:oblatro.toggleSearchGrid();");
		actionUp.setClass("collapsingImgSpan");
		actionUp.addElement(new IMG().addAttribute("src", //$NON-NLS-1$
				Turbine.getContextPath() + ImageResourceProvider.getPath() + "action-up.png"));
		upDiv.addElement(actionUp);

		// Add divs to container
		showHideSearchDiv.addElement(downDiv);
		showHideSearchDiv.addElement(upDiv);
		if (!isExpanded)
		{
			// collapsed mode
			searchCriteria.setStyle("display:none;");

			upDiv.setStyle("display:none;");
			downDiv.setStyle("cursor:pointer;");
		}
		else
		{

			upDiv.setStyle("cursor:pointer;");
			downDiv.setStyle("display:none;");
		}
		searchCriteriaContainer.addElement(showHideSearchDiv);
		searchCriteriaContainer.addElement(searchCriteria);
	}

	/**
	 * Gets the search criteria container.
	 * 
	 * @return the searchCriteriaContainer
	 */
	public Div getSearchCriteriaContainer()
	{
		return searchCriteriaContainer;
	}

	/**
	 * Sets the search criteria container.
	 * 
	 * @param searchCriteriaContainer
	 *            the searchCriteriaContainer to set
	 */
	public void setSearchCriteriaContainer(final Div searchCriteriaContainer)
	{
		// Replacing the container discards the arrows and form built by the constructor.
		this.searchCriteriaContainer = searchCriteriaContainer;
	}

}
