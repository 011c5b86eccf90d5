package com.oblatro.portal.common.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.GTPScreenDescriptor;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.common.widgets.dijit.form.Form;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.Element;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.LI;
import org.apache.ecs.html.UL;
import org.apache.turbine.util.RunData;

/**
 * Implementation for the Bookmark Portlet reaching DB to check the current user Bookmarks
 *
 */
public class BookmarkPortlet extends GTPRootPortlet{
	
		/**This constant is used to report an error while retrieving the array of links */
	public static final String RETRIEVE_ERROR_MSG = "ERROR_MSG_PRODUCTFILE_RETRIEVE";
    /**
     * Permission
     */
    protected static final String PERMISSION = "permission";
	/**The permission*/
    static String permission;
	
	

	/**
	 * This portlet offers no edit control.
	 */
	@Override
	public boolean getAllowEdit(RunData data) {
		return false;
	}

	/**
	 * This portlet offers no maximize control.
	 */
	@Override
	public boolean getAllowMaximize(RunData data) {
		return false;
	}
	
	/**
	 * This method do all the job of get content for display portlet in screen.
	 * @param data The current Turbine RunData.
	 * @return The ECS ConcreteElement to add in the html page.
	 */
	@SuppressWarnings("unchecked")
	public ConcreteElement getContent(RunData data) {
		// Every exit must stop, print and release this profiler. The permission-denied path and
		// the success path each do this themselves.
		Profiler profiler = Profiler.inst();
		profiler.start(this.getClass(), "Favorites Portlet");
		
		String currentActionCode = null;
		boolean emptyList = true;
		GTPUser user = (GTPUser)data.getUser();		
		String language = user.getLanguage();
		String currentScreen = data.getScreen();
		
		//Getting the target screen of the current action is a bit more complex for the bookmarks management screen which can be called from any screen. 
		//In case this is the bookmarks management screen that is currently called, taking the screen the user was on before the management screen 
		if("BookmarkScreen".equals(currentScreen)) 
		{
			currentScreen = data.getParameters().getString("currentScreen");						
		}	
		//check if user have the permission
		if((permission != null) )
			if(!GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), permission, ((GTPUser)data.getUser()).getEntities())) {
				profiler.stop(this.getClass(), "Favorites Portlet");
				profiler.print(this.getClass(), "Favorites Portlet", "Get content of favorites ");
				profiler.release(this.getClass(), "Favorites Portlet");	
				return null;
			}
		
		boolean isBookmarkable = false;
		// The descriptor supplies the action code and the bookmarkable flag. Without one, the code
		// comes from the currentActionCode request parameter and isBookmarkable stays false, so
		// the add link is never offered.
		GTPScreenDescriptor screenDescriptor = GTPRequestActionBinder.getScreenDescriptor(currentScreen, data.getParameters());
		if(screenDescriptor != null)
		{
			currentActionCode = screenDescriptor.getActionCode();
			isBookmarkable = screenDescriptor.isBookmarkable();
		}
		else
		{
			currentActionCode = data.getParameters().get("currentActionCode");
		}
		
		try
		{
			// Retrieve from database the user favorite
			LargeParameterKey keys = new LargeParameterKey();
			// Bookmarks are read with a fixed branch code and parameter id, scoped to the company
			// and to the user id in KEY_1. All other keys are fixed to '*'.
			keys.setBrch_code("00001");
			keys.setParm_id("P220");
			keys.setCompany_id(user.getCompanyId());
			keys.addKey("KEY_1", String.valueOf(user.getId()));
			keys.addKey("KEY_2", "*");
			keys.addKey("KEY_3", "*");
			keys.addKey("KEY_4", "*");
			keys.addKey("KEY_5", "*");
			keys.addKey("KEY_6", "*");
			keys.addKey("KEY_7", "*");
			keys.addKey("KEY_8", "*");
			keys.addKey("KEY_9", "*");
			keys.addKey("KEY_10", "*");
			LargeParameterData bookmark = LargeParameterData.retrieveBestMatchLargeParameterData(keys);
			
			// Each row map holds the bookmarked action code under DATA_1.
			List<Map<String,String>> result = bookmark.getData(); 
			
			// Renders result
			Div root = new Div();
			root.setID("favorites");
			
			// List of favorites
			UL favoritesList = new UL();
			
			// Main form
			Form favouritesForm = new Form("sendBookmark");
			
			
			// The index i links each row's list item handlers, its delete link id and its hidden
			// input name and id. It must therefore advance exactly once per row.
			int i = 0;
	        //Iterate through the resulting array 
	        Iterator<Map<String,String>> ite = result.iterator();
	        LI favourite;
	        while(ite.hasNext()){
		        //Get the next resulting row
		        Map<String,String> row = ite.next();
		        emptyList = false;
		        //Get the actionCode
		        String actionCode = row.get("DATA_1");
		        
		        //Get the target screen names
		        String screenName = GTPRequestActionBinder.getScreensFromAction(actionCode).get(0).toString();
		        
		        // New favorite
		        favourite = new LI();
		        // Set role
		        favourite.addAttribute("role", "button");
		        // Styles
		        favourite.setClass("bookmark");
		        favourite.setOnMouseOver("oblatro.animate('fadeIn', 'deleteBookmarkLink_" + i + "', null, false,  {display: 'inline'})");
		        // The delete link fades out 5000 ms after the pointer leaves the item.
		        favourite.setOnMouseOut("setTimeout(\"oblatro.animate('fadeOut', 'deleteBookmarkLink_" + i + "')\",5000);");
		        
		        // Create the link
		        favourite.addElement(AnchorBuilder.newGETAnchor(Localization.getGTPString(language,actionCode),
																				SecurityUtils.encodeHTML(screenName),
																				GTPRequestActionBinder.getParametersFromAction(actionCode)));

		        // Icon
		        IMG trashIcon = new IMG(ImageResourceProvider.getImage("CLOSE_BUTTON"));
		        
		        // Labels
		        trashIcon.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));
		        trashIcon.setAlt(Localization.getGTPString(language, "ACTION_USER_DELETE"));
		        trashIcon.setID("deleteBookmarkIcon_" + i);
		        trashIcon.setOnMouseOver("javascript:this.src='" + ImageResourceProvider.getImage("CLOSE_BUTTON_HOVER") + "'");
		        trashIcon.setOnMouseOut("javascript:this.src='" + ImageResourceProvider.getImage("CLOSE_BUTTON") + "'");
		        
		        // Styles
		        trashIcon.setWidth(12);
		        trashIcon.setHeight(12);

		        // delete icon
				A deleteLink = new A("javascript:fncDoBookmarkAction('DELETE','" + SecurityUtils.encodeJavaScript(actionCode) + "','" + i + "','" + SecurityUtils.encodeJavaScript(actionCode) + "','" + SecurityUtils.encodeJavaScript(currentScreen) + "');",
																		trashIcon);
				
				// Styles
				deleteLink.setClass("deleteBookmarkLink");
				// This id matches the one the list item's handlers fade in and out. The action
				// code and screen in the href above are JavaScript-encoded because they sit inside
				// quoted script arguments.
				deleteLink.setID("deleteBookmarkLink_" + i);
				
		        // Add to the list of favorites
				favourite.addElement(deleteLink);
				
		        favoritesList.addElement(favourite);
		        
		        // its name (DATA_2, else the page's title as the header's menu posts it) goes with its code, so that a delete keeps the others' names
		        favouritesForm.addElement(new Div().addElement(new Input(Input.HIDDEN, "bookmark_name_" + i,
		        		SecurityUtils.encodeHTML(row.containsKey("DATA_2") ? row.get("DATA_2") : Localization.getGTPString(language, actionCode)))));
		     // Create a text-box within the form
		        Input inputBookmark = new Input(Input.HIDDEN, "bookmark_"+i, SecurityUtils.encodeHTML(actionCode));
		        // i is incremented only here, after the input name and this id have both used the
		        // current value.
		        inputBookmark.setID("bookmark_" + i++);
				inputBookmark.addAttribute("dojoType", "dijit.form.TextBox");
				
				// Add this text-box to the form
				favouritesForm.addElement(new Div().addElement(inputBookmark));
	        }
	        
	        // No Favorites, displays proper text
	        if (emptyList){
	        	 // Display same if user's favorites are empty
		        LI noFavoritesLi = new LI();
		        noFavoritesLi.setID("nofavorites");
		        noFavoritesLi.addElement(Localization.getGTPString(language,"PORTLET_BOOKMARK_EMPTY"));
		        favoritesList.addElement(noFavoritesLi + "</li>");
		        
		        favouritesForm.addElement(new Div());
	        }
	        // Displays link to add Bookmark for current action
	        if ((currentActionCode != null) && (GTPRequestActionBinder.getScreensFromAction(currentActionCode) != null) && isBookmarkable){
	        	
	        	 // add the link to add a bookmark
		        LI addBookmark = new LI()
		        								.addElement(
		        										new A("javascript:fncDoBookmarkAction('SAVE','"
			        									     + SecurityUtils.encodeJavaScript(currentActionCode) + "','" + "','" + SecurityUtils.encodeJavaScript(currentActionCode) + "','" + SecurityUtils.encodeJavaScript(currentScreen) + "');",
			        									     Localization.getGTPString(language,"PORTLET_BOOKMARK_ADD_FAVORITE")));
		        
		        // The add link appears only when an action code is known, maps to screens and the
		        // screen is bookmarkable. The SAVE call passes an empty index.
		        addBookmark.setID("addBookmark");
		        
		        favoritesList.addElement(addBookmark);
	        }
	        
	        // Add form
	        root.addElement(favouritesForm);
	        
	        // The success path closes the profiler before returning the content.
	        profiler.stop(this.getClass(), "Favorites Portlet");
			profiler.print(this.getClass(), "Favorites Portlet", "Get content of favorites ");
			profiler.release(this.getClass(), "Favorites Portlet");

			// Render content
	        return root.addElement(favoritesList);
		}
		catch(Exception e)
		{
			profiler.stop(this.getClass(), "Favorites Portlet");
			profiler.print(this.getClass(), "Favorites Portlet", "Get content of favorites ");
			profiler.release(this.getClass(), "Favorites Portlet");
	        new GTPException(data,
	        				 "BookmarkPortlet, exception",
	        				 e).toECS(language,
	        						 RETRIEVE_ERROR_MSG);
		}
		// This line is reached only after an exception was caught, and the portlet then returns no
		// content.
		return null;	
	}

	/**
	 * This method do all the job of get title content for display portlet in screen.
	 * @param data The current Turbine RunData.
	 * @return The ECS ConcreteElement to add in the html page.
	 */
	public Element getTitle(RunData data) {
		// The title comes from the title_key init parameter, localized to the user's language.
		return new ClearElement(Localization.getGTPString(((GTPUser)data.getUser()).getLanguage(), getPortletConfig().getInitParameter("title_key")));
	}
	/**
	 * This method is called by GTP Framework to init initializations paramters of the Portlet (current methods).
	 */
	public void init() throws PortletException {
		// permission is static, so this value is shared by every instance of this portlet class.
		permission = this.getPortletConfig().getInitParameter(PERMISSION);
	}
}
