/*
 * Builds the mobile menu as JSON for the current screen. It walks the screen's menu entries, keeps
 * those the user is allowed to use, and turns each leaf entry into an item with icon, label and
 * url. The icon and url come from the static parameters of the screen descriptor bound to the
 * entry's action. The menu array is returned together with the user's language and a newly
 * generated security token, with no-cache headers, as UTF-8 JSON in template temp storage.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.GTPScreen;
import com.oblatro.portal.common.binder.GTPScreenDescriptor;
import com.oblatro.portal.common.binder.MenuEntry;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuBuilderMobile extends AjaxAction
{

   /**
    * These are the top-level response keys: menus, language and token.
    */
   private static final String TOKEN = "token";
   private static final String LANGUAGE = "language";
   private static final String MENUS = "menus";
   /**
    * menuaction and menuicon are static-parameter names read from the screen descriptor.
    * menuaction supplies each item's url and menuicon its icon.
    */
   private static final String MENUICON2 = "menuicon";
   private static final String URL = "url";
   private static final String LABEL = "label";
   private static final String ICON = "icon";
   private static final String MENUACTION = "menuaction";

   private static final String ERROR_WHILE_BUILDING_MENU_FOR_MOBILE = "Error while building Menu for Mobile";

   @SuppressWarnings("unchecked")
   @Override
   public void doPerform(RunData data) throws Exception
   {
      final GTPUser user = (GTPUser) data.getUser();
      JSONObject reponse = new JSONObject();
      JSONArray menuArray = new JSONArray();
      List<MenuEntry> menuListByModule = GTPRequestActionBinder.getMenuElements(data.getScreen());
      try
      {
         Iterator<MenuEntry> elementsIterator = menuListByModule.iterator();
         while (elementsIterator.hasNext())
         {
            final MenuEntry entry = elementsIterator.next();
            // An entry is kept only if it has both a name and an action. Entries without an action
            // have nothing to check or link to.
            if (StringUtils.isNotEmpty(entry.entryName) && StringUtils.isNotEmpty(entry.entryAction))
            {
               // An entry is shown only if its action maps to a permission and the user's ACL
               // grants that permission over the user's entities. An action with no permission
               // mapping is skipped.
               final String permission = GTPRequestActionBinder.getPermissionFromAction(entry.entryAction);
               if ((permission != null)
                  && GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), permission, ((GTPUser) data
                     .getUser()).getEntities()))
               {
                  // Entries that have child entries are skipped and their children are not
                  // visited, so only top-level leaf entries appear and the mobile menu is flat.
                  if (entry.entries.isEmpty())
                  {
                     JSONObject menuItem = new JSONObject();
                     String actionCode = null;
                     String menuIcon = null;
                     final GTPScreen screen = GTPRequestActionBinder.getGTPScreen(data.getScreen());
                     final GTPScreenDescriptor screenDescriptor = screen.getScreenDescriptor(entry.entryAction);
                     // A missing descriptor or static-parameter map leaves icon and url null.
                     // org.json's put with a null value removes the key, so such an item carries
                     // only its label.
                     if (screenDescriptor != null && screenDescriptor.getStaticParams() != null)
                     {
                        actionCode = (String) screenDescriptor.getStaticParams().get(MENUACTION);
                        menuIcon = (String) screenDescriptor.getStaticParams().get(MENUICON2);
                     }
                     menuItem.put(ICON, menuIcon);
                     menuItem.put(LABEL, entry.entryName);
                     menuItem.put(URL, actionCode);
                     menuArray.put(menuItem);
                  }

               }
            }
         }
         // The three response keys are added only after the loop finishes. If a JSONException is
         // raised while items are being built, the response stays {} and is still written below.
         reponse.put(MENUS, menuArray);
         reponse.put(LANGUAGE, user.getLanguage());
         reponse.put(TOKEN, SecurityUtils.generateSecurityToken(data));
      }
      catch (JSONException e)
      {
         new GTPException(ERROR_WHILE_BUILDING_MENU_FOR_MOBILE, e);
      }

      data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
      data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
      data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
      data.getTemplateInfo().setTemp("xmlHttpRequestResponse", reponse.toString().getBytes("UTF-8"));
   }

}
