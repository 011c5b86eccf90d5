package com.oblatro.portal.common.binder;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.Iterator;
import java.util.Vector;

import org.apache.ecs.html.A;
import org.apache.ecs.html.LI;
import org.apache.ecs.html.UL;
import org.apache.turbine.util.RunData;

/**
 * 
 * 		    <h1>MenuEntry Class</h1>
 * 		   			This class is design to take all possible informations about one
 * 		   			entry Menu.
 * 
 */

public class MenuEntry
{
   /* The name of the menu entry. It's the value to display */
   public String entryName = null;

   /*
    * The action affected to the entry, it can be used to redirect the user to
    * the URL without any link in the HTML
    */
   public String entryAction = null;

   /* The subMenu designed by SubMenuEntry or others MenuEntry */
   public Vector entries = null;

   public MenuEntry()
   {
   }

   public MenuEntry(String entryName, String entryAction, Vector entries)
   {
      this.entryName = entryName;
      this.entryAction = entryAction;
      // The vector is kept by reference, so later changes to it show up in this menu.
      this.setEntries(entries);
   }

   /**
    * Returns null when the name is empty, when the user lacks the permission of this entry's
    * action, or when nothing grants a right. An entry is shown only if its permitted action stands
    * alone with no subentries, or if at least one subentry is visible.
    */
   public LI build(RunData data)
   {
      LI result = null;

      if ((entryName != null) && (entryName.length() != 0))
      {
         boolean hasRight = false;

         /*
          * An entry with an action is hidden when the user lacks its permission;
          * without subentries, holding that permission is enough to show it.
          */
         if ((this.entryAction != null) && (this.entryAction.length() != 0))
         {
            // A null permission means the action has no permission check, but it then grants no
            // right by itself either.
            final String permission = GTPRequestActionBinder.getPermissionFromAction(this.entryAction);

            if ((permission != null) && !GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
               permission, ((GTPUser) data.getUser()).getEntities()))
            {
               return null;
            }
            else if ((permission != null) && GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
               permission, ((GTPUser) data.getUser()).getEntities())
               && ((this.entries == null) || this.entries.isEmpty()))
            {
               hasRight = true;
            }
         }

         // The "menuaction" static parameter of the current screen is the code compared against
         // each entry's action to pick the highlighted item.
         final GTPScreenDescriptor screenDescriptor = GTPRequestActionBinder.getScreenDescriptor(data.getScreen(),
            data.getParameters());
         String actionCode;
         if (screenDescriptor != null)
         {
            if (screenDescriptor.getStaticParams() != null)
            {
               actionCode = (String) screenDescriptor.getStaticParams().get("menuaction");
            }
            else
            {
               actionCode = null;
            }
         }
         else
         {
            actionCode = null;
         }

         final LI mainRow = newMenuItem(data, actionCode);
         if (this.entries != null)
         {
            final UL subEntries = new UL();
            subEntries.setClass("product-menu-items");
            final Iterator subEntriesIterator = this.entries.iterator();
            while (subEntriesIterator.hasNext())
            {
               final MenuEntry subEntry = (MenuEntry) subEntriesIterator.next();
               final String permission = GTPRequestActionBinder.getPermissionFromAction(subEntry.getEntryAction());
               // A subentry whose action maps to no permission is always shown.
               if ((permission == null)
                  || GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), permission,
                     ((GTPUser) data.getUser()).getEntities()))
               {
                  final LI secondaryRow = subEntry.newSubMenuItem(data, actionCode);
                  subEntries.addElement(secondaryRow);
                  hasRight = true;
               }
            }
            // An empty list is not attached, so a parent whose subentries are all hidden gets no
            // empty UL.
            if (!subEntries.isEmpty())
            {
               mainRow.addElement(subEntries);
            }
         }
         // This also drops an entry that has a non-empty subentry vector when none of its
         // subentries is visible.
         if (!hasRight)
         {
            return null;
         }
         result = mainRow;
      }
      return result;
   }

   /**
    * @return the entries
    */
   public Vector getEntries()
   {
      return this.entries;
   }

   /**
    * @return the entryAction
    */
   public String getEntryAction()
   {
      return this.entryAction;
   }

   /**
    * @return the entryName
    */
   public String getEntryName()
   {
      return this.entryName;
   }

   /**
    * @return	true if the menuEntry has subentries
    */
   public Boolean hasEntries()
   {
	   // A null vector and an empty vector both give false.
	   if (null != this.entries && this.entries.size()>0)
	   {
		   return true;
	   }
	   else
	   {
		   return false;
	   }
   }

   /**
	 * This method is to known if the entry must be highlighted. This decision is done
	 * regarding the actionCode of the entry and the ActionCode in the request.
	 *
	 * @param data
	 * 			* The RunData.
	 * @param actionCode
	 * 			* The action code associated to the current page.
	 * @return true if the entry action matches the given action code
	 */
   public boolean isHighlighted(final RunData data, String actionCode)
   {
      boolean result = false;

      // A null action code never highlights, and an entry with a null action never matches.
      if ((actionCode != null) && actionCode.equals(this.getEntryAction()))
      {
         result = true;
      }

      return result;
   }

   /**
    *
    *
    * @param data
    * @param actionCode
    * @return the menu item for the current entry
    */
   public LI newMenuItem(RunData data, String actionCode)
   {
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();

      final A anchorTitle = AnchorBuilder.newGETAnchor(Localization.getGTPString(language, this.entryName),
         data.getScreen(), GTPRequestActionBinder.getParametersFromAction(this.getEntryAction()));
      // The title is set only for a non-empty action. newSubMenuItem below always sets it.
      if ((this.getEntryAction() != null) && (this.getEntryAction().length() > 0))
      {
         anchorTitle.setTitle(Localization.getGTPString(language, this.getEntryAction()));
      }
      final LI result = new LI();
      if (this.isHighlighted(data, actionCode))
      {
         result.setClass("currentModule");
      }
      return result.addElement(anchorTitle);
   }

   /**
	 *
    *
	 * @param data
	 * 			* The RunData.
    * @param actionCode
	 * @return
	 * 		the sub menu item for the current subentry
	 */
   public LI newSubMenuItem(RunData data, String actionCode)
   {
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();

      final A anchorTitle = AnchorBuilder.newGETAnchor(Localization.getGTPString(language, this.entryName),
         data.getScreen(), GTPRequestActionBinder.getParametersFromAction(this.getEntryAction()));

      anchorTitle.setTitle(Localization.getGTPString(language, this.getEntryAction()));
      final LI result = new LI();
      if (this.isHighlighted(data, actionCode))
      {
         result.setClass("currentModule");
      }
      return result.addElement(anchorTitle);
   }

   /**
    * @param newEntries
    *           the entries to set
    */
   public void setEntries(Vector newEntries)
   {
      this.entries = newEntries;
   }

   /**
    * @param newEntryAction
    *           the entryAction to set
    */
   public void setEntryAction(String newEntryAction)
   {
      this.entryAction = newEntryAction;
   }

   /**
    * @param newEntryName
    *           the entryName to set
    */
   public void setEntryName(String newEntryName)
   {
      this.entryName = newEntryName;
   }
}
