/*
 * Builds the HTML for a portal user's bookmark drop-down menu. build first checks that the user's
 * company type is outside the bank list and that the ACL grants "sy_bookmark" for the user's
 * entities. It then wraps the content from getBookmarkContent in a tooltip dialog inside a
 * drop-down button. getBookmarkContent resolves the current screen's descriptor to learn the
 * current action code and whether the page is bookmarkable, then loads the user's stored
 * bookmarks. Unless a SAVE or DELETE is under way, it filters them by permission, and it renders
 * one list item plus hidden form fields for each bookmark. If the page is bookmarkable and not yet
 * bookmarked, it also appends a name box and a save button.
 */
package com.oblatro.portal.common.binder;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.SecuredTokenUtils;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.dijit.form.DojoDropDownButton;
import com.oblatro.portal.common.widgets.dijit.form.Form;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Button;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.HR;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.LI;
import org.apache.ecs.html.Label;
import org.apache.ecs.html.Span;
import org.apache.ecs.html.UL;
import org.apache.turbine.util.RunData;

public class BookmarkMenu  {
    /**
     * Messages Declarations
     */
    public static final String RETRIEVE_ERROR_MSG = "ERROR_MSG_PRODUCTFILE_RETRIEVE";

    /**
     * JSON Declarations
     */
    public static final String BOOKMARKNAME = "bookmarkName";
    
    /**
     * HTML Markup Declarations
     */
    private static final String DOJO_TYPE = "dojoType";
    private static final String HIDDEN = "hidden";
    private static final String DIJIT_FORM_TEXTBOX = "dijit.form.TextBox";

    /**
     * Every member is static, and the private constructor keeps the class from being instantiated.
     */
    private BookmarkMenu(){}
    
    /**
     * @param data
     * @return String - of HTML
     */
    public static String build(final RunData data){
        // The cast here and the one on the next check assume the RunData is a GTPRunData whose
        // user is a GTPUser; any other type throws ClassCastException.
        final GTPUser user = (GTPUser) data.getUser();
        // Stays empty when either check fails, so callers get an empty string, never null.
        String returnValue = "";
        //If the user type is not BNKGRP or BNK
        if(!DefaultResourceProvider.BANK_BANKGROUP_TYPE_LIST.contains(user.getCompanyType())){    

        	if(GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),"sy_bookmark",user.getEntities())){

	            final Div root = new Div();
	            root.setClass("widgetContainer hide bookmarkMenu");
	            root.setID("bookmarkMenu");
	
	            //Create the bookmark menu icon
	            final Span bookmarkImg = new Span();
	            
	            //Create the drop down
	            final DojoDropDownButton dropDownButton = new DojoDropDownButton();
	            dropDownButton.setID("bookmarkDropDownButton");
	            dropDownButton.setClass("inlineBlock");
	            dropDownButton.addAttribute("navigatable", "true");
	            dropDownButton.addAttribute("title",Localization.getString(user.getLanguage(), "CAPTION_FAVOURITES_BOOKMARKS"));
	            dropDownButton.addElement(bookmarkImg);
	
	            final Div tooltipDialog = new Div();
	            tooltipDialog.addAttribute(DOJO_TYPE, "dijit.TooltipDialog");
	            tooltipDialog.setID("bookmarkToolTipDialog");
	            // A null result means loading or rendering the bookmarks threw; the button is
	            // still rendered, with an empty dialog.
	            final Div bookmarkContent = getBookmarkContent(data);
	            if(bookmarkContent != null)
	            {
	                tooltipDialog.addElement(bookmarkContent);
	            }
	            dropDownButton.addElement(tooltipDialog);
	            root.addElement(dropDownButton);
	
	            // Serializes the assembled ECS element tree to an HTML string.
	            returnValue = root.toString();
        	}
        }    
        return returnValue;
    }
    
    /**
     * @param data
     * @return method that builds the Bookmark content menu
     */
    public static Div getBookmarkContent(RunData data){
        // variable declaration
        String currentActionCode=null;
        final Div root = new Div();
        Form favouritesForm;
        boolean emptyList = true;
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        String currentScreen = data.getScreen();
        boolean isCurrentPageBookmarked = false;
        
        // AJAX screen requests get an empty Div with no bookmark lookup; it is empty rather than
        // null, so build still adds it to the dialog.
        if ( !StringUtils.isBlank(currentScreen) && currentScreen.equalsIgnoreCase("AjaxScreen"))
        {
            return new Div();
        }

        Div bookmarkAddContainer;
        // Row index shared by every element ID and field name built for one bookmark. It advances
        // only at the post-increment on the bookmark_name_ field, after all other uses in the loop
        // body.
        int i=0;
        boolean isBookmarkable = false;
        // Without a descriptor, the action code comes from the request parameter and
        // isBookmarkable stays false, so the add-bookmark section can never be offered.
        final GTPScreenDescriptor screenDescriptor = fetchScreenDescriptor(data, currentScreen);
        if(screenDescriptor != null){
            currentActionCode= screenDescriptor.getActionCode();
            isBookmarkable = screenDescriptor.isBookmarkable();
        }else{
            currentActionCode = data.getParameters().get("currentActionCode");
        }

        try {
        final LargeParameterData bookmark = Utils.retrieveBookmarksParamData(user);
            String bookmarkAction = data.getParameters().get("bookmarkAction");
            final List<Map<String, String>> result;
            // For a SAVE or DELETE (case-insensitive), every stored bookmark is listed without the
            // permission filter; any other value, or none, goes through fetchFilteredBookmarks.
            if(bookmarkAction != null && (StringUtils.equalsIgnoreCase(bookmarkAction, "SAVE") || StringUtils.equalsIgnoreCase(bookmarkAction, "DELETE") )){
                result = bookmark.getData();
            }else{
                result = fetchFilteredBookmarks(bookmark, data);
            }
            root.setID("favorites");

            final UL favoritesList = new UL();
            favouritesForm = new Form("sendBookmark");

            // Each map holds the action code under DATA_1, the description under DATA_2, the
            // source under DATA_3 and the URL under DATA_5.
            for (final Map<String, String> map: result) {
                    // do not have to proceeed further
                    emptyList = false;

                    final String actionCode = map.get("DATA_1");
                    final String normalizedDescription = map.get("DATA_2");
                    final String bookmarkSource = map.get("DATA_3");
                    final String bookmarkUrl = map.get("DATA_5");

                    // Encode the description using HTML entities in order to prevent XSS attacks
                    final String description = SecurityUtils.encodeHTML(normalizedDescription);

                    final LI  favourite = new LI();
                    favourite.setClass("bookmark");

                    // build bookmark-menu item image <a/> and set the corresponding
                    // GET anchor -- so that user can navigate to corresponding page
                    final String screenName = fetchScreenName(actionCode);
                    // Hovering fades in the delete link that carries the same index
                    // (deleteBookmarkLink_ plus i); leaving the item fades it out after 5000 ms.
                    favourite.setOnMouseOver("oblatro.animate('fadeIn', 'deleteBookmarkLink_" + i
                            + "', null, false,  {display: 'inline'})");
                    favourite.setOnMouseOut("setTimeout(\"oblatro.animate('fadeOut', 'deleteBookmarkLink_" + (i)
                            + "')\",5000);");

                    // Falls back to the localized text for the action code when the encoded
                    // description is null or empty. For example, a blank DATA_2 shows
                    // Localization.getGTPString(language, actionCode).
                    final String anchorDesc = (description != null && !"".equals(description)) ? description
                            : Localization.getGTPString(language, actionCode);
                    // build the bookmark Anchor
                    A aLink = null;
                    // A non-null screen name means the action code maps to a portal screen, giving
                    // a GET link. Otherwise the bookmark is posted to its stored URL with a newly
                    // generated SEC_TKN token.
                    if (screenName!=null) // internal bookmarks
                    {
                        aLink = AnchorBuilder.newGETAnchor(anchorDesc, screenName,
                                GTPRequestActionBinder.getParametersFromAction(actionCode));
                    }
                    else //external bookmarks
                    {
                        final RequestParametersSet referenceSet = new RequestParametersSet()
                                .add(new RequestParameter("SEC_TKN", SecuredTokenUtils.generateSecurityToken(user)));
                        aLink = AnchorBuilder.newBookmarkPOSTAnchor(new Span().addElement(anchorDesc), bookmarkUrl, referenceSet);
                    }

                    // if Bookmark is current page, make it Red
                    if(currentActionCode != null && currentActionCode.equals(actionCode)){
                        // Marks the current page as already bookmarked, which keeps the
                        // add-bookmark section from being built later.
                        isCurrentPageBookmarked = true;
                        aLink.setStyle("color:red;");
                    }

                    // add the Anchor to the item
                    favourite.addElement(aLink);

                    // build delete icon
                    final IMG trashIcon = new IMG(ImageResourceProvider.getImage("CLOSE_BUTTON"));
                    trashIcon.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));
                    trashIcon.setAlt(Localization.getGTPString(language, "ACTION_USER_DELETE"));
                    trashIcon.setID("deleteBookmarkIcon_" +  (i));
                    trashIcon.setOnMouseOver("javascript:this.src='" + ImageResourceProvider.getImage("CLOSE_BUTTON_HOVER") + "'");
                    trashIcon.setOnMouseOut("javascript:this.src='" + ImageResourceProvider.getImage("CLOSE_BUTTON") + "'");
                    trashIcon.setWidth(12);
                    trashIcon.setHeight(12);
                    // build delete anchor
                    final A deleteLink = new A("javascript:oblatro.doBookmarkAction('DELETE','" + SecurityUtils.encodeJavaScript(actionCode) + "','"
                            + i + "','" + SecurityUtils.encodeJavaScript(actionCode) + "','" + SecurityUtils.encodeJavaScript(currentScreen) + "');",
                            trashIcon);
                    // The link calls doBookmarkAction with DELETE, the action code, the row index
                    // and the current screen. Each string is JavaScript-encoded because it is
                    // spliced into a script literal.
                    deleteLink.setClass("deleteBookmarkLink");
                    deleteLink.setID("deleteBookmarkLink_" + i);
                    favourite.addElement(deleteLink);

                    // add the menu item to UL
                    favoritesList.addElement(favourite);

                    // save no of bookmakrs, product type, screen and its method name in hidden params
                    final Input inputBookmarkHidden =
                        new Input(HIDDEN, "bookmark_" + i, SecurityUtils.encodeHTML(actionCode));
                    // The hidden action code, URL and source fields all carry the row index, so
                    // the submitted form can pair them with the matching bookmark_name_ field.
                    inputBookmarkHidden.setID("bookmark_" + i);
                    inputBookmarkHidden.addAttribute(DOJO_TYPE, DIJIT_FORM_TEXTBOX);

                    // bookmark url
                    final Input inputBookmarkUrlHidden =
                        new Input(HIDDEN, "bookmark_url" + i, SecurityUtils.encodeHTML(bookmarkUrl));
                    inputBookmarkUrlHidden.setID("bookmark_url_" + i);
                    inputBookmarkUrlHidden.setName("bookmark_url_" + i);
                    inputBookmarkUrlHidden.addAttribute(DOJO_TYPE, DIJIT_FORM_TEXTBOX);

                    // bookmark source
                    final Input inputBookmarkSourceHidden =
                        new Input(HIDDEN, "bookmark_source" + i, SecurityUtils.encodeHTML(bookmarkSource));
                    inputBookmarkSourceHidden.setID("bookmark_source_" + i);
                    inputBookmarkSourceHidden.setName("bookmark_source_" + i);
                    inputBookmarkSourceHidden.addAttribute(DOJO_TYPE, DIJIT_FORM_TEXTBOX);

                    final TextBox inputBookMark=new TextBox("bookmark_name_"+i);
                    // The post-increment uses the current index for this name, then advances i for
                    // the next bookmark.
                    inputBookMark.addAttribute("name", "bookmark_name_"+(i++));
                    inputBookMark.addAttribute("value", anchorDesc);
                    inputBookMark.addAttribute("type",HIDDEN);

                    // hidden fields
                    favouritesForm.addElement(new Div().addElement(inputBookmarkHidden));
                    favouritesForm.addElement(new Div().addElement(inputBookMark));
                    favouritesForm.addElement(new Div().addElement(inputBookmarkUrlHidden));
                    favouritesForm.addElement(new Div().addElement(inputBookmarkSourceHidden));
                }

            // if no bookmark
            if (emptyList) {
                // With no bookmarks at all, a placeholder list item is added; addFavorites hands
                // back the same form instance.
                favouritesForm = addFavorites(favouritesForm, favoritesList, language);
            }

            // case OTHER page, may add bookmark
            bookmarkAddContainer = null;

            // Four conditions must all hold: the page is not already bookmarked, an action code is
            // known, the action maps to screens, and the descriptor marked it bookmarkable.
            if (!isCurrentPageBookmarked && currentActionCode != null &&
                    GTPRequestActionBinder.getScreensFromAction(currentActionCode) != null && isBookmarkable)
            {
                // add new BM separator
                bookmarkAddContainer = new Div();
                bookmarkAddContainer.setID("bookmarkAddContainer");

                final Label bookmarkLabel = new Label(BOOKMARKNAME);
                bookmarkLabel.addElement(Localization.getGTPString(language,"CREATE_NEW_BOOKMARK"));
                bookmarkLabel.addAttribute("width","140");
                bookmarkLabel.addAttribute("style", "display:inline");
                bookmarkAddContainer.addElement(bookmarkLabel);
                // add new bookmark edit box
                final TextBox bookmarkName = new TextBox(BOOKMARKNAME);
                bookmarkName.setID(BOOKMARKNAME);
                bookmarkName.setClass("medium");
                // Caps a new bookmark name at 100 characters in the browser.
                bookmarkName.addAttribute("maxLength", "100");
                // default bookmark name
                bookmarkName.addAttribute("value", Localization.getGTPString(language, currentActionCode));
                bookmarkAddContainer.addElement(bookmarkName);
                // add new bookmark save button
                final Div addBookmarkButtonContainer = new Div();
                addBookmarkButtonContainer.setID("addBookmarkButtonContainer");
                final Button addBookmark = new Button();
                // SAVE passes an empty index argument because the new bookmark has no row yet; the
                // action code and screen are JavaScript-encoded as for delete.
                addBookmark.addAttribute("onclick", "javascript:oblatro.doBookmarkAction('SAVE','" + SecurityUtils.encodeJavaScript(currentActionCode) + "','"
                    + "','" + SecurityUtils.encodeJavaScript(currentActionCode) + "','" + SecurityUtils.encodeJavaScript(currentScreen) + "');");
                addBookmark.setTitle(Localization.getGTPString(language, "BOOKMARK_MENU_ADD_BOOKMARK"));
                addBookmark.addElement(Localization.getGTPString(language, "BOOKMARK_SAVE"));
                addBookmark.setID("addBookmarkButton");
                addBookmark.setClass("cssButton");
                addBookmarkButtonContainer.addElement(addBookmark);
                bookmarkAddContainer.addElement(addBookmarkButtonContainer);
            }

            // Output order is the hidden-field form, then the visible list, then the optional
            // separator and add section.
            root.addElement(favouritesForm);
            root.addElement(favoritesList);
            bookMarkAddContainer(root, bookmarkAddContainer);
        } catch (Exception e) {
            // Any failure while loading or rendering is reported through GTPException with
            // RETRIEVE_ERROR_MSG, and null is returned so that build leaves the dialog empty.
            new GTPException(data, "BookmarkPortlet, exception", e).toECS(language, RETRIEVE_ERROR_MSG);
            return null;
        }
        return root;
    }

    /**
     * The separator and add section are appended only when an add section was built; a null
     * container adds nothing.
     */
    private static void bookMarkAddContainer(Div root, Div bookmarkAddContainer) {
        if(bookmarkAddContainer!=null){
            root.addElement(new HR());
            root.addElement(bookmarkAddContainer);
        }
    }

    private static GTPScreenDescriptor fetchScreenDescriptor(RunData data, String currentScreen) {
        GTPScreenDescriptor screenDescriptor = null;
        // On BookmarkMenuScreen, the descriptor is looked up with parameters derived from the
        // request's "currentactioncode" value. On any other screen, the request's own parameters
        // are used.
        if("BookmarkMenuScreen".equals(currentScreen)){
            RequestParametersSet paramSet = GTPRequestActionBinder.getParametersFromAction(data.getParameters().getString(
                    "currentactioncode"));
            screenDescriptor = GTPRequestActionBinder.getScreenDescriptor(currentScreen, paramSet);
        }else{
            screenDescriptor = GTPRequestActionBinder.getScreenDescriptor(currentScreen, data.getParameters());
        }
        return screenDescriptor;
    }

    /**
     * Builds the "no favourites" item with the ID nofavorites and adds an empty Div to the form;
     * the same form is returned.
     */
    private static Form addFavorites(Form favouritesForm, UL favoritesList, String language) {
        final LI noFavoritesLi = new LI();
        noFavoritesLi.setID("nofavorites");
        noFavoritesLi.addElement(Localization.getGTPString(language, "PORTLET_BOOKMARK_EMPTY"));
        //  no favorite
        favoritesList.addElement(noFavoritesLi + "</li>");
        final Div bookMarkButtonsContainer = new Div();
        favouritesForm.addElement(bookMarkButtonsContainer);
        return favouritesForm;
    }

    private static List<Map<String, String>> fetchFilteredBookmarks(LargeParameterData bookmark, final RunData data) {
        final List<Map<String, String>> filteredResult = new ArrayList<Map<String, String>>();
        for (final Map<String, String> map: bookmark.getData()) {
            final String actionCode = map.get("DATA_1");
            final String bookmarkSource = map.get("DATA_3");

            // Check if current user has the correct permission to display the bookmark
            // If the bookmark was retrieved from Cash product, always display it
            final String permissionFromAction = GTPRequestActionBinder.getPermissionFromAction(actionCode);
            // A bookmark is kept if its action maps to a permission the user holds for their
            // entities, or if its source is CASH while CASH_UNIFICATION is on. For example, a null
            // permission with source CASH and the flag on is kept, while a null permission with
            // any other source is dropped.
            if (((permissionFromAction!= null &&
                 GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), permissionFromAction, ((GTPUser) data.getUser()).getEntities()))) ||
                ("CASH".equals(bookmarkSource) && DefaultResourceProvider.CASH_UNIFICATION)){
                filteredResult.add(map);
            }
        }
        return filteredResult;
    }

    private static String fetchScreenName(String actionCode) {
        String screenName = null;
        final List screenActionValue = GTPRequestActionBinder.getScreensFromAction(actionCode);
        if ((screenActionValue!=null) && (!screenActionValue.isEmpty()))
        {
            // Only the first mapped screen is used. A null or empty list gives null, which marks
            // the bookmark as external.
            screenName= screenActionValue.get(0).toString();
        }
        return screenName;
    }
}
