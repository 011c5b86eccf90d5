package com.oblatro.portal.common.binder;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.dijit.tree.ForestStoreModel;
import com.oblatro.portal.common.widgets.dijit.tree.Tree;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.Iterator;
import java.util.List;

import org.apache.ecs.html.Div;
import org.apache.ecs.html.Script;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Build the menu 
 * 
 *
 */
public class MenuEntryTree
{
	/**
	 * Build the menu tree from the given menu entries.
	 * @param data
	 * @param aListOfMenuEntry
	 * @return the div holding the data store, model and tree
	 */
	@SuppressWarnings("rawtypes")
   public static Div build(final RunData data, final List aListOfMenuEntry)
	{
		final Div result = new Div();

		final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      
      // The store data is a flat list. A top entry with visible subentries lists them in
      // "children" as {"_reference": id}, and each subentry is also its own item in "items" with
      // that id.
      final JSONArray items = new JSONArray();
      final JSONObject parent = new JSONObject();
      
      // The running counter used for json ids
      int row      = 0;
      
      // The id of the parent
      int parentId = 0; 
      
      // The mark of parent's position on tree
      int parentIdPath = 0;
      
      // The id of the child
      int childId  = 0;
      
      // The mark of child's position on tree
      int childIdPath = 0;
      
      try
		{
         parent.put("identifier","id");
         parent.put("label","name");
         
		   // For each elements of the menuRootList
			final Iterator elementsIterator = aListOfMenuEntry.iterator();
			while (elementsIterator.hasNext())
			{
			   JSONObject objTemp = new JSONObject();
				final MenuEntry entry = (MenuEntry) elementsIterator.next();
				
				// identify the json "id"                                                           
				row = row + 1;
				// The row advances before any skip, so ids stay unique but may have gaps. For
				// example, if entry 1 is hidden, the next entry gets id 2.
				parentId  = row;
				
				// Exclude empty item
				if ((entry.entryName != null) && (entry.entryName.length() != 0))
				{
				    boolean hasRight = false;
	            
	            // An entry with an action is skipped when the user lacks its permission.
	            if ((entry.entryAction != null) && (entry.entryAction.length() != 0))
	            {
	               final String permission = GTPRequestActionBinder.getPermissionFromAction(entry.entryAction);
	               
	               if ((permission != null) && !GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), permission, ((GTPUser) data.getUser()).getEntities()))
	               {
	                  continue;
	               }
	               else if ((permission != null) && GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), permission, ((GTPUser) data.getUser()).getEntities()) && ((entry.entries == null) || entry.entries.isEmpty()))
	               {
	                  hasRight = true;
	               }
	            }
				   
               // if subentries, we take in account all permission subentries
               if (entry.entries != null)
               {
                  final Iterator subEntriesIterator = entry.entries.iterator();
                  while (subEntriesIterator.hasNext())
                  {
                     final MenuEntry subEntry = (MenuEntry) subEntriesIterator.next();
                     final String permission = GTPRequestActionBinder.getPermissionFromAction(subEntry.getEntryAction());
         
                     // This pass only decides visibility. The same subentry filter is repeated at
                     // 432 and 474, and all three must stay identical or the "_reference" ids will
                     // not match the item ids.
                     if ((permission != null) && !GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), permission, ((GTPUser) data.getUser()).getEntities()))
                     {
                        continue;
                     }
                     hasRight = true;
                  }
               }
					// An entry whose action has no permission and has no subentries is also
					// dropped here.
					if (!hasRight)
					{
						continue;
					}
				
					final GTPScreenDescriptor screenDescriptor = GTPRequestActionBinder.getScreenDescriptor(data.getScreen(), data.getParameters());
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
					
		         // JsonObject
		         objTemp.put("id",String.valueOf(row));
	            objTemp.put("name",Localization.getGTPString(language, entry.entryName));
	            objTemp.put("type","menu");
	            
	            // Find parent of the onLoad item if on having row
	            if (entry.isHighlighted(data, actionCode))
	            {
	               parentIdPath=row;
	         	}
	         	
            // Indicating whether the latter has a child
         		boolean isExistSubMenu = false;
				
					// Only a non-empty vector can reach this point with entries, because an entry
					// with subentries is kept only if one of them is visible.
					if (entry.entries != null)
					{
					     final JSONArray arrayTempSub = new JSONArray();
					     // Main menu
	                  final Iterator subEntriesIterator = entry.entries.iterator();
	                  while (subEntriesIterator.hasNext())
	                  {
	                     final MenuEntry subEntry = (MenuEntry) subEntriesIterator.next();
	                     final JSONObject objTempSub = new JSONObject();
	                     final String permission = GTPRequestActionBinder.getPermissionFromAction(subEntry.getEntryAction());
	         
	                     if ((permission != null) && !GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), permission, ((GTPUser) data.getUser()).getEntities()))
						      {
							       continue;
						      }
						      else
						      {
						         // All subentry
						         row = row + 1;
						         // For example, a parent with id 4 and two visible subentries gets
						         // references "5" and "6", and row ends at 6.
						         objTempSub.put("_reference",String.valueOf(row));
		                     isExistSubMenu=true;
		                     arrayTempSub.put(objTempSub);
						      }   
	                  }	      
                     // add json to its parent to root json
                     if (isExistSubMenu)
                     {
                        objTemp.put("children", arrayTempSub);
                        items.put(objTemp);
                     }
					   
				   }
				   
				   // No child and just only parent
                if (!isExistSubMenu)
                {                 
		            // added parents
		            objTemp.put("url",AnchorBuilder.getRelativeURL(data.getScreen(), GTPRequestActionBinder.getParametersFromAction(entry.getEntryAction())));
		            items.put(objTemp);
                }

				 // If the latter has a child
	          if (entry.entries != null)
	          {
	                  // parentIdTemp keeps the top entry's id for highlighting, while parentId is
	                  // reused as the child id counter. It counts from the parent id just as row
	                  // did above.
	                  int parentIdTemp =  parentId;
      	                        
	                  // Main menu
	                  final Iterator subEntriesIterator = entry.entries.iterator();
	                  while (subEntriesIterator.hasNext())
	                  {
	                     final MenuEntry subEntry = (MenuEntry) subEntriesIterator.next();
	                     final String permission = GTPRequestActionBinder.getPermissionFromAction(subEntry.getEntryAction());
	         
	                     if ((permission != null) && !GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), permission, ((GTPUser) data.getUser()).getEntities()))
	                     {
	                        continue;
	                     }
	                     else
	                     {
                          // Child ids follow the parent id, matching the "_reference" values above
	                       parentId = parentId + 1;
	                       childId = parentId;
                          
                          // reset the store for child
		                    objTemp = new JSONObject();
		                    
	                       objTemp.put("id",String.valueOf(childId));
	                       objTemp.put("name",Localization.getGTPString(language, subEntry.entryName));
	                       objTemp.put("type","submenu");
	                       objTemp.put("url",AnchorBuilder.getRelativeURL(data.getScreen(), GTPRequestActionBinder.getParametersFromAction(subEntry.getEntryAction())));
	                       
                          // add json to root json                         
                          items.put(objTemp);
                          
                          // Find the parent and child json if on having row
	                       if (subEntry.isHighlighted(data, actionCode))
	                       {
	                          // A highlighted child overrides any highlight of its parent. When
	                          // several items match, the last one wins.
	                          parentIdPath = parentIdTemp;
                             childIdPath  = childId;
                          }
	                     }
	            }
	          } 
				}
			}
			parent.put("items",items);
		}
		catch (JSONException e)
		{
			new GTPException("Error while building Menu");
		}
		  
		  // create the body of script
	      final Script queryScript = new Script();	    
	      // The JSON is assigned to a global dataStore once dojo is ready. The store below refers
	      // to it by that name.
	      queryScript.addElement(new StringBuilder("var dataStore;dojo.ready(function(){dataStore = ").append(parent.toString()).append(";});").toString());
	      
	      // create the dijit data store with tree schema
	      final Div itemFileReadStore = new Div();
	      itemFileReadStore.addAttribute("dojoType", "dojo.data.ItemFileReadStore");
	      // "menu_store" and "menu_model" link store, model and tree by name, so all three must
	      // change together.
	      itemFileReadStore.addAttribute("jsId", "menu_store");
	      itemFileReadStore.addAttribute("data", "dataStore");
	      
	      // create dijit model for the Tree
	      final ForestStoreModel model = new ForestStoreModel("menu_model","menu_store","menuRoot","Menus","children"); 
	      // Only top entries have type "menu", so submenus appear only as children.
	      model.addAttribute("query", "{type:'menu'}");
	      
	      /* 
	       * create Tree with the following attributes: id, model
	       */
	      final Tree tree = new Tree("menu_tree","menu_model");
	      tree.addAttribute("showRoot", "false");
	      tree.addAttribute("openOnClick", "true");
         tree.addAttribute("persist"    , "false"); 
         tree.addAttribute("autoExpand" , "false");
         // Ids start at 1, so 0 means no item is highlighted.
         tree.addAttribute("onLoadId"   , String.valueOf(parentIdPath));
         tree.addAttribute("parentId"   , String.valueOf(parentIdPath));
         tree.addAttribute("childId"    , String.valueOf(childIdPath));	 
         tree.addAttribute("rootIdTree" , "menuRoot");
         result.addElement(queryScript).addElement(itemFileReadStore).addElement(model).addElement(tree);
		  
	      
		return result;
	}
}
