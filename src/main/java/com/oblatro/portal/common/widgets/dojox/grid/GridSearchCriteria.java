/*
 * Builds a collapsible search panel with two parts: a header holding two toggle controls, and a
 * "searchCriteria" div that wraps the caller's form. Both parts are appended to the public
 * searchCriteriaContainer, never to this Div itself, so callers must render
 * getSearchCriteriaContainer(). The "actionDown" control is visible while the panel is collapsed
 * and "actionUp" while it is expanded, and both call oblatro.toggleSearchGrid() on the client. The
 * isExpanded flag decides the initial visibility. The Div constructor switches its markup on
 * DefaultResourceProvider.ACCESSIBILITY_ENABLED, while the ElementContainer constructor always
 * uses anchor links.
 */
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
 * Widget that will contain the search criteria of any list page (transfer,
 * approval...) including a show/hide button.
 */
public class GridSearchCriteria extends Div {

	private static final long serialVersionUID = -7777788888778028877L;
	
	/**
	 * Receives the header and criteria blocks built by a constructor. Replacing it through the
	 * setter drops what the constructor built.
	 */
	public Div searchCriteriaContainer = new Div();

	/**
	 * Constructs the complete search criteria HTML code.
	 *
	 * @param formContainer - the form the wipe in/out is applied to
	 * @param isExpanded - boolean value to indicate whether it needs to be expanded or collapsed
	 * @param language - language of the localized labels
	 */
	public GridSearchCriteria(final Div formContainer,
			final boolean isExpanded, final String language) {

		final Div searchCriteria = new Div();
		// Kept in a local so the accessible toggles can point their aria-owns at the block they
		// show or hide.
		final String searchCriteriaDivID = "searchCriteria";
		
		searchCriteria.setID(searchCriteriaDivID);
		searchCriteria.addElement(formContainer);
		
		final Div showHideSearchDiv = new Div();
		showHideSearchDiv.setClass("wipeInOutTabHeader");
		
		// Action down
		final Div downDiv = new Div();
		downDiv.addElement(Localization.getString(language, "SEARCH_OPTION"));

		// Without accessibility the whole label div is clickable. With it, only the inner button
		// div carries the click handler, and the label is marked navigatable.
		if(!DefaultResourceProvider.ACCESSIBILITY_ENABLED){
			downDiv.setOnClick("oblatro.toggleSearchGrid()");
		}else{
			downDiv.addAttribute("navigatable", "true");
		}
		
		downDiv.setID("actionDown");

		if(!DefaultResourceProvider.ACCESSIBILITY_ENABLED){
			final Span actionDown = new Span();
			actionDown.setClass("collapsingImgSpan");
			actionDown
					.addElement(new IMG()
							.addAttribute(
									"src",
									new StringBuilder()
											.append(Turbine.getContextPath())
											.append(ImageResourceProvider
													.getPath())
											.append("action-down.png")
											.toString()));
			downDiv.addElement(actionDown);
		}else{
			// The accessible variant is a focusable div with role button, tabIndex 0 and
			// aria-expanded false, since the down arrow shows while collapsed. Its alt text reuses
			// the localized label.
			final Div actionDown = new Div();
			actionDown.setOnClick("javascript:oblatro.toggleSearchGrid();");
			actionDown.setClass("collapsingImgSpan");
			actionDown.addAttribute("aria-expanded", "false");
			actionDown.addAttribute("role", "button");
			actionDown.addAttribute("tabIndex", "0");
			actionDown.addAttribute("aria-owns", searchCriteriaDivID);
			final IMG imgTmp = new IMG();
			imgTmp.addAttribute("src",  
						new StringBuilder()
							.append(Turbine.getContextPath())
							.append(ImageResourceProvider.getPath())
							.append("action-down.png").toString());
			imgTmp.addAttribute("alt", Localization.getString(language, "SEARCH_OPTION"));
			actionDown.addElement(imgTmp);
			downDiv.addElement(actionDown);
		}
		
		// Action up
		final Div upDiv = new Div();
		upDiv.addElement(Localization.getString(language, "SEARCH_OPTION"));
		if(!DefaultResourceProvider.ACCESSIBILITY_ENABLED){
			upDiv.setOnClick("oblatro.toggleSearchGrid()");
		}else{
			upDiv.addAttribute("navigatable", "true");
		}
		upDiv.setID("actionUp");
		
		// Unlike the down control, this button always gets the ARIA attributes and alt text. It
		// only gets its own click handler in accessibility mode; otherwise the enclosing upDiv's
		// onclick fires.
		final Div actionUp = new Div();
		if(DefaultResourceProvider.ACCESSIBILITY_ENABLED){
			actionUp.setOnClick("javascript:oblatro.toggleSearchGrid();");
		}
		actionUp.setClass("collapsingImgSpan");
		actionUp.addAttribute("aria-expanded", "true");
		actionUp.addAttribute("role", "button");
		actionUp.addAttribute("tabIndex", "0");
		actionUp.addAttribute("aria-owns", searchCriteriaDivID);
		final IMG imgTmp = new IMG();
		imgTmp.addAttribute("src", 
				new StringBuilder()
					.append(Turbine.getContextPath())
					.append(ImageResourceProvider.getPath())
					.append("action-up.png").toString());
		imgTmp.addAttribute("alt", Localization.getString(language, "SEARCH_OPTION"));
		actionUp.addElement(imgTmp);
		upDiv.addElement(actionUp);

		showHideSearchDiv.addElement(downDiv);
		showHideSearchDiv.addElement(upDiv);
		
		// Exactly one toggle starts visible. When collapsed, the criteria block and the up control
		// are hidden; when expanded, the down control is hidden. The visible label gets a pointer
		// cursor, or the default cursor in accessibility mode, where the inner button is the click
		// target.
		if (!isExpanded) {
			searchCriteria.setStyle("display:none;");
			upDiv.setStyle("display:none;");
			if(!DefaultResourceProvider.ACCESSIBILITY_ENABLED){
				downDiv.setStyle("cursor:pointer;");
			}else{
				downDiv.setStyle("cursor:default;");
			}
		} else {
			if(!DefaultResourceProvider.ACCESSIBILITY_ENABLED){
				upDiv.setStyle("cursor:pointer;");
			}else{
				upDiv.setStyle("cursor:default;");
			}
			downDiv.setStyle("display:none;");
		}

		searchCriteriaContainer.addElement(showHideSearchDiv);
		searchCriteriaContainer.addElement(searchCriteria);
	}

	/**
	 * Constructs the complete search criteria HTML code.
	 *
	 * @param formContainer - the content to show or hide
	 * @param isExpanded - boolean value to indicate whether it needs to be expanded or collapsed
	 * @param language - language of the localized labels
	 */
	public GridSearchCriteria(final ElementContainer formContainer,
			final boolean isExpanded, final String language) {

		// Unlike the Div constructor, this one ignores the accessibility flag. It always wraps the
		// images in anchors with a javascript: href, and it adds no ARIA attributes or alt text.
		final Div searchCriteria = new Div();
		searchCriteria.setID("searchCriteria");
		searchCriteria.addElement(formContainer);

		final Div showHideSearchDiv = new Div();
		showHideSearchDiv.setClass("wipeInOutTabHeader");

		// Action down
		final Div downDiv = new Div();
		downDiv.addElement(Localization.getString(language, "SEARCH_OPTION"));
		downDiv.addAttribute("navigatable", "true");
		downDiv.setID("actionDown");

		final A actionDown = new A();
		actionDown.setHref("javascript:oblatro.toggleSearchGrid();");
		actionDown.setClass("collapsingImgSpan");
		actionDown
				.addElement(new IMG()
						.addAttribute(
								"src",
								new StringBuilder()
										.append(Turbine.getContextPath())
										.append(ImageResourceProvider
												.getPath())
										.append("action-down.png")
										.toString()));

		downDiv.addElement(actionDown);

		// Action up
		final Div upDiv = new Div();
		upDiv.addElement(Localization.getString(language, "SEARCH_OPTION"));
		upDiv.addAttribute("navigatable", "true");
		upDiv.setID("actionUp");

		final A actionUp = new A();
		actionUp.setHref("javascript:oblatro.toggleSearchGrid();");
		actionUp.setClass("collapsingImgSpan");
		actionUp.addElement(new IMG()
				.addAttribute(
						"src",
						new StringBuilder().append(Turbine.getContextPath())
								.append(ImageResourceProvider.getPath())
								.append("action-up.png").toString()));
		upDiv.addElement(actionUp);

		showHideSearchDiv.addElement(downDiv);
		showHideSearchDiv.addElement(upDiv);

		// Applies the same initial visibility rule as the Div constructor, but the visible label
		// always gets a pointer cursor.
		if (!isExpanded) {
			searchCriteria.setStyle("display:none;");
			upDiv.setStyle("display:none;");
			downDiv.setStyle("cursor:pointer;");
		} else {
			upDiv.setStyle("cursor:pointer;");
			downDiv.setStyle("display:none;");
		}

		searchCriteriaContainer.addElement(showHideSearchDiv);
		searchCriteriaContainer.addElement(searchCriteria);
	}

	/**
	 * @return the searchCriteriaContainer
	 */
	public Div getSearchCriteriaContainer() {
		return searchCriteriaContainer;
	}

	/**
	 * @param searchCriteriaContainer
	 *            the searchCriteriaContainer to set
	 */
	public void setSearchCriteriaContainer(final Div searchCriteriaContainer) {
		// Rendering the replaced container no longer shows the header and criteria block that a
		// constructor built.
		this.searchCriteriaContainer = searchCriteriaContainer;
	}
}
