/*
 * Renders the signed-in user's bookmark drop-down menu as HTML. build checks the company type and
 * the "sy_bookmark" permission, then wraps the output of getBookmarkContent in a dojo drop-down
 * button and a tooltip dialog. getBookmarkContent loads the user's saved bookmarks through
 * retrieveBookmarksParamData. It turns each bookmark into a GET link built by AnchorBuilder, a
 * delete icon and hidden form fields that share one row index. It also adds a save form for the
 * current page when that page is bookmarkable and not yet saved. The browser-side calls
 * oblatro.doBookmarkAction and oblatro.animate carry out the save, delete and fade actions.
 */
package com.oblatro.portal.common.binder;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.dijit.form.DojoDropDownButton;
import com.oblatro.portal.common.widgets.dijit.form.Form;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.List;
import java.util.Map;

import org.apache.ecs.html.A;
import org.apache.ecs.html.Button;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.HR;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.LI;
import org.apache.ecs.html.Span;
import org.apache.ecs.html.UL;
import org.apache.turbine.util.RunData;

/**
 * Builds the bookmark (favourites) drop down menu of the current user.
 */
public class BookmarkMenu
{
	public static final String RETRIEVE_ERROR_MSG = "ERROR_MSG_PRODUCTFILE_RETRIEVE";
	
	/**
	 * Returns "" when the company type is in BANK_BANKGROUP_TYPE_LIST or the user lacks the
	 * "sy_bookmark" permission; otherwise returns the rendered menu markup.
	 */
	public static String build(RunData data)
	{
		
		GTPUser user = (GTPUser) data.getUser();
		String returnValue = "";
		
		if(!DefaultResourceProvider.BANK_BANKGROUP_TYPE_LIST.contains(user.getCompanyType())
				&& GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), "sy_bookmark", user.getEntities()))
		{

			Div root = new Div();
			root.setClass("widgetContainer hide bookmarkMenu");
			root.setID("bookmarkMenu");
			
			Span bookmarkImg = new Span();
			DojoDropDownButton dropDownButton = new DojoDropDownButton();
			dropDownButton.setID("bookmarkDropDownButton");
			dropDownButton.setClass("inlineBlock");
			dropDownButton.addAttribute("navigatable", "true");
			dropDownButton.addAttribute("title",Localization.getString(user.getLanguage(), "CAPTION_FAVOURITES_BOOKMARKS"));
            dropDownButton.addElement(bookmarkImg);
            Div tooltipDialog = new Div();
            tooltipDialog.addAttribute("dojoType", "dijit.TooltipDialog");
            tooltipDialog.setID("bookmarkToolTipDialog");
			Div bookmarkContent = getBookmarkContent(data);
			// A null content comes from the failure path of getBookmarkContent. The dialog is then
			// added with nothing in it, and the button markup is still returned at 306.
			if(bookmarkContent == null)
			{
				returnValue = "";
			} else
			{
				tooltipDialog.addElement(bookmarkContent);
				
			}
			dropDownButton.addElement(tooltipDialog);
			root.addElement(dropDownButton);	
			returnValue = root.toString();
		}
		return returnValue;
	}
	
	public static Div getBookmarkContent(RunData data)
	{
		String currentActionCode = null;
		boolean emptyList = true;
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String currentScreen = data.getScreen();
		boolean isCurrentPageBookmarked = false;
		boolean isBookmarkable = false;
		GTPScreenDescriptor screenDescriptor = null;
		// When this screen is rendered for the menu itself, the page being bookmarked is not the
		// current screen. Its screen and action code come from the "currentScreen" and
		// "currentactioncode" request parameters instead.
		if("BookmarkMenuScreen".equals(currentScreen))
		{
			currentScreen = data.getParameters().getString("currentScreen");
			RequestParametersSet paramSet = GTPRequestActionBinder.getParametersFromAction(data.getParameters().getString("currentactioncode"));
			screenDescriptor = GTPRequestActionBinder.getScreenDescriptor(currentScreen, paramSet);
		} else 
		{
			screenDescriptor = GTPRequestActionBinder.getScreenDescriptor(currentScreen, data.getParameters());
		}
		if (screenDescriptor != null)
		{
			currentActionCode = screenDescriptor.getActionCode();
			isBookmarkable = screenDescriptor.isBookmarkable();
		} else
		{
			// Without a descriptor, isBookmarkable stays false, so this action code can highlight
			// a saved bookmark but never shows the save form.
			currentActionCode = data.getParameters().get("currentActionCode");
		}
		
		
		
		try {
			LargeParameterData bookmark = retrieveBookmarksParamData(user);
			List<Map<String, String>> result = bookmark.getData();
			Div root = new Div();
			root.setID("favorites");
			UL favoritesList = new UL();
			Form favouritesForm = new Form("sendBookmark");
			int i = 0;
			// Each row holds the action code in DATA_1 and the user's label in DATA_2. The label
			// is HTML-encoded before use.
			for (Map<String, String> map : result) {
				emptyList = false;
				String actionCode = map.get("DATA_1");
				String normalizedDescription = map.get("DATA_2");
				String description = SecurityUtils.encodeHTML(normalizedDescription);
				
				LI favourite = new LI();
				favourite.setClass("bookmark");
				//Find the screen 
				String screenName = GTPRequestActionBinder.getScreensFromAction(actionCode).get(0).toString();
				// The delete link of row i fades in on hover and fades out 5000 ms after the
				// pointer leaves; both calls rely on the id "deleteBookmarkLink_" + i set at 381.
				favourite.setOnMouseOver("oblatro.animate('fadeIn', 'deleteBookmarkLink_" +i +"', null, false,  {display: 'inline'})");
				favourite.setOnMouseOut("setTimeout(\"oblatro.animate('fadeOut', 'deleteBookmarkLink_" +i +"')\",5000);");
				// An empty or missing saved label falls back to the localized label of the action
				// code.
				String anchorDesc = description != null && !"".equals(description) ? description : Localization.getGTPString(language,actionCode);
				A aLink = AnchorBuilder.newGETAnchor(anchorDesc, screenName, GTPRequestActionBinder.getParametersFromAction(actionCode));
				// Marking the current page red also sets isCurrentPageBookmarked, which suppresses
				// the save form at 408.
				if(currentActionCode != null && currentActionCode.equals(actionCode))
				{
					isCurrentPageBookmarked = true;
					aLink.setStyle("color:red;");
				}
				
				favourite.addElement(aLink);
				IMG trashIcon = new IMG(ImageResourceProvider.getImage("CLOSE_BUTTON"));
				trashIcon.setTitle(Localization.getGTPString(language,"ACTION_USER_DELETE"));
				trashIcon.setAlt(Localization.getGTPString(language,"ACTION_USER_DELETE"));
				trashIcon.setID("deleteBookmarkIcon_"+i);
				trashIcon.setOnMouseOver("javascript:this.src='" + ImageResourceProvider.getImage("CLOSE_BUTTON_HOVER") + "'");
				trashIcon.setOnMouseOut("javascript:this.src='" + ImageResourceProvider.getImage("CLOSE_BUTTON") + "'");
				trashIcon.setWidth(12);
				trashIcon.setHeight(12);

				// Arguments go to the client as DELETE, action code, row index, action code again
				// and current screen, each escaped for JavaScript except the numeric index.
				A deleteLink = new A("javascript:oblatro.doBookmarkAction('DELETE','" + SecurityUtils.encodeJavaScript(actionCode) + "','" + i+"','" + SecurityUtils.encodeJavaScript(actionCode) + "','" + SecurityUtils.encodeJavaScript(currentScreen) + "');",trashIcon);
				deleteLink.setClass("deleteBookmarkLink");
				deleteLink.setID("deleteBookmarkLink_"+i);
				favourite.addElement(deleteLink);
			
				favoritesList.addElement(favourite);
				
				// The "sendBookmark" form mirrors the list: bookmark_i carries the action code and
				// bookmark_name_i the shown label, so the client can resend every bookmark.
				Input inputBookmarkHidden = new Input("hidden", "bookmark_" + i, SecurityUtils.encodeHTML(actionCode));
				inputBookmarkHidden.setID("bookmark_" + i);
				inputBookmarkHidden.addAttribute("dojoType", "dijit.form.TextBox");
				
				TextBox inputBookMark = new TextBox("bookmark_name_" + i);
				// The post-increment makes this the last use of i for the row, so the next row
				// starts at i+1; for example the second bookmark gets index 1 throughout.
				inputBookMark.addAttribute("name", "bookmark_name_" + i++);
				inputBookMark.addAttribute("value", anchorDesc);
				inputBookMark.addAttribute("type", "hidden");
				favouritesForm.addElement(new Div().addElement(inputBookmarkHidden));
				favouritesForm.addElement(new Div().addElement(inputBookMark));				
				
			}
			// The "nofavorites" item shows the localized empty-list text in place of bookmarks.
			if(emptyList)
			{
				LI noFavoritesLi= new LI();
				noFavoritesLi.setID("nofavorites");				
				noFavoritesLi.addElement(Localization.getGTPString(language, "PORTLET_BOOKMARK_EMPTY"));
				favoritesList.addElement(noFavoritesLi + "</li>");
				favouritesForm.addElement(new Div());
			}
			
			Div bookmarkAddContainer = null;
			// All four conditions must hold: current page not saved, action code known, action
			// mapped to screens, and descriptor marked bookmarkable.
			if(!isCurrentPageBookmarked && currentActionCode !=null 
				&& GTPRequestActionBinder.getScreensFromAction(currentActionCode) != null
				&& isBookmarkable)
			{
				bookmarkAddContainer = new Div();
				bookmarkAddContainer.setID("bookmarkAddContainer");
				TextBox bookmarkName = new TextBox("bookmarkName");
				bookmarkName.setID("bookmarkName");
				bookmarkName.setClass("medium");
				// The name box is prefilled with the localized action label and limited to 100
				// characters.
				bookmarkName.addAttribute("maxLength", "100");
				bookmarkName.addAttribute("value", Localization.getGTPString(language, currentActionCode));
				bookmarkAddContainer.addElement(bookmarkName);
				
				Div addBookmarkButtonContainer = new Div();
				addBookmarkButtonContainer.setID("addBookmarkButtonContainer");
				Button addBookmark = new Button();
				// SAVE passes an empty string as the row index, since the page has no row yet.
				addBookmark.addAttribute("onclick", "javascript:oblatro.doBookmarkAction('SAVE','" + SecurityUtils.encodeJavaScript(currentActionCode) + "','" + "','" + SecurityUtils.encodeJavaScript(currentActionCode) + "','" + SecurityUtils.encodeJavaScript(currentScreen) + "');");
				addBookmark.setTitle(Localization.getGTPString(language, "BOOKMARK_MENU_ADD_BOOKMARK"));
				addBookmark.addElement(Localization.getGTPString(language, "BOOKMARK_SAVE"));
				addBookmark.setID("addBookmarkButton");
				addBookmark.setClass("cssButton");
				addBookmarkButtonContainer.addElement(addBookmark);
				bookmarkAddContainer.addElement(addBookmarkButtonContainer);
			}
			
			// Order in the output is hidden form, visible list, then a separator and the save form
			// only when that form exists.
			root.addElement(favouritesForm);

			root.addElement(favoritesList);
			if(bookmarkAddContainer != null)
			{
				root.addElement(new HR());
				root.addElement(bookmarkAddContainer);
			}
			return root;
		} catch (Exception e) { //Log the error 
			(new GTPException(data, "BookmarkPortlet, exception", e)).toECS(language, RETRIEVE_ERROR_MSG);
			return null;
		}
	}
	/**
	 * Looks up the bookmark rows for the user's company with parameter id "P220" and branch
	 * "00001". KEY_1 is the user's id and KEY_2 to KEY_10 are "*". retrieveBestMatchFrom fills the
	 * rows that getData returns.
	 */
	private static LargeParameterData retrieveBookmarksParamData(GTPUser user)throws GTPException {
		//BOOKMARKS OF THE USER
		LargeParameterKey keys = new LargeParameterKey();
		keys.setBrch_code("00001");
		keys.setParm_id("P220");
		keys.setCompany_id(user.getCompanyId());
		keys.addKey("KEY_1",String.valueOf(user.getId()));
		keys.addKey("KEY_2","*");
		keys.addKey("KEY_3","*");
		keys.addKey("KEY_4","*");
		keys.addKey("KEY_5","*");
		keys.addKey("KEY_6","*");
		keys.addKey("KEY_7","*");
		keys.addKey("KEY_8","*");
		keys.addKey("KEY_9","*");
		keys.addKey("KEY_10","*");
		LargeParameterData bookmark = new LargeParameterData();
		//Retrieve the list of bookmarks from the large parameter table
		bookmark.retrieveBestMatchFrom(keys);
		return bookmark;
	}
}
