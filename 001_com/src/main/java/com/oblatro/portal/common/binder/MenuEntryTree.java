/*
 * Turns a list of menu entries into a Dojo tree widget for the current user. build walks the
 * entries and drops those hidden by the isSwift2019Enabled switch or by missing permissions. It
 * fills a JSON item store in which each top menu refers to its allowed sub menus by numeric id,
 * and each sub menu is also a separate flat item. It also records which menu and sub menu match
 * the current screen's menu action. Finally it emits a script holding the store, a read store, a
 * forest model and a tree that opens on that path.
 */
package com.oblatro.portal.common.binder;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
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

public class MenuEntryTree {

	/**
	 * Method to transfer menus in html div code
	 */
	public static Div build(RunData data, List entryList) {
		final Div result = new Div();
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final JSONArray items = new JSONArray();
		final JSONObject parent = new JSONObject();
		// parentIdPath and childIdPath stay 0 when no entry is highlighted; they are handed to the
		// tree as the ids to open on load.
		int parentIdPath = 0;
		int childIdPath = 0;
		try {
			/**
			 * first build parent menu
			 */

			parent.put("identifier", "id");
			// The store uses each item's id field as its identifier and its name field as the
			// label the tree shows.
			parent.put("label", "name");
			// counter hands out item ids and is incremented for every entry before filtering, so
			// hidden or refused entries leave gaps: with three plain entries and the second
			// hidden, the ids are 1 and 3.
			int counter = 0;
			final Iterator elementsIterator = entryList.iterator();
			while (elementsIterator.hasNext()) {
				JSONObject objTemp = new JSONObject();
				final com.oblatro.portal.common.binder.MenuEntry entry = (com.oblatro.portal.common.binder.MenuEntry) elementsIterator
						.next();
				counter++;
				int parentId = counter;
				// Entries with a null or empty name are dropped. MENU_REPORTING_FOR_BR (any case)
				// and MENU_MAINTAIN_GUARANTEE are shown only while isSwift2019Enabled is false,
				// and MENU_REPORTING_FOR_RU (any case) and MENU_MAINTAIN_UNDERTAKING only while it
				// is true.
				if (null != entry.entryName && entry.entryName.length() != 0 && (null == entry.entryName
						|| !("MENU_REPORTING_FOR_BR".equalsIgnoreCase(entry.entryName)
								|| "MENU_MAINTAIN_GUARANTEE".equals(entry.entryName))
						|| !DefaultResourceProvider.isSwift2019Enabled())
						&& (null == entry.entryName
								|| !("MENU_REPORTING_FOR_RU".equalsIgnoreCase(entry.entryName)
										|| "MENU_MAINTAIN_UNDERTAKING".equals(entry.entryName))
								|| DefaultResourceProvider.isSwift2019Enabled())) {
					boolean hasRight = false;
					// An entry with an action is dropped at once when the user lacks the action's
					// permission; if allowed and without sub entries it is kept. An action that
					// maps to no permission grants nothing here, so such an entry depends on its
					// sub entries.
					if (null != entry.entryAction && entry.entryAction.length() != 0) {
						final String permission = GTPRequestActionBinder.getPermissionFromAction(entry.entryAction);
						if (null != permission)
							if (!GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), permission,
									((GTPUser) data.getUser()).getEntities())) {
								continue;
							} else if (entry.entries.isEmpty()) {
								hasRight = true;
							}

					}

					// One sub entry whose action needs no permission, or whose permission the user
					// holds, is enough to keep the parent, even when the parent has no action.
					if (null != entry.entries) {// sub menu
						final Iterator subEntriesIterator = entry.entries.iterator();
						while (subEntriesIterator.hasNext()) {
							final MenuEntry subEntry = (MenuEntry) subEntriesIterator.next();
							final String permission = GTPRequestActionBinder
									.getPermissionFromAction(subEntry.getEntryAction());
							if (null != permission
									&& !GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), permission,
											((GTPUser) data.getUser()).getEntities())) {
								continue;
							}
							hasRight = true;
						}
					}
					// An entry survives only if it was allowed itself or has at least one allowed
					// sub entry.
					if (!hasRight) {
						continue;
					}
					// The menuaction static parameter of the current screen's descriptor is passed
					// to isHighlighted; it is null when the screen has no descriptor or no static
					// parameters.
					final GTPScreenDescriptor screenDescriptor = GTPRequestActionBinder
							.getScreenDescriptor(data.getScreen(), data.getParameters());
					String actionCode;
					if (null != screenDescriptor) {
						if (null != screenDescriptor.getStaticParams()) {
							actionCode = (String) screenDescriptor.getStaticParams().get("menuaction");
						} else {
							actionCode = null;
						}
					} else {
						actionCode = null;
					}
					
					objTemp.put("id", parentId);
					objTemp.put("name", Localization.getGTPString(language, entry.entryName));
					objTemp.put("type", "menu");

					/** check parent menu */
					if (entry.isHighlighted(data, actionCode)) {
						/**
						 * this is the path to open when the tree is init, in case
						 * we find several we take the last one
						 */
						parentIdPath = parentId;
					}

					/** check sub menu */
					boolean isExistSubMenu = false;
					// Allowed sub entries take consecutive ids from counter right after the
					// parent's, and the parent lists them as _reference objects so the store links
					// them as its children.
					if (null != entry.entries) {
						// sub menu

						final JSONArray arrayTempSub = new JSONArray();
						final Iterator subEntriesIterator = entry.entries.iterator();
						while (subEntriesIterator.hasNext()) {
							final MenuEntry subEntry = (MenuEntry) subEntriesIterator.next();

							final JSONObject objTempSub = new JSONObject();

							final String permission = GTPRequestActionBinder
									.getPermissionFromAction(subEntry.getEntryAction());
							if (null != permission
									&& !GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), permission,
											((GTPUser) data.getUser()).getEntities())) {
								continue;
							}
							// For example, a parent with id 2 and two allowed sub entries lists
							// references 3 and 4, and the next entry gets id 5.
							counter++;
							objTempSub.put("_reference", counter);
							isExistSubMenu = true;
							arrayTempSub.put(objTempSub);
						}
						// A parent is stored with children only when at least one sub entry was
						// allowed; otherwise it falls to the leaf branch below and gets its own
						// URL.
						if (isExistSubMenu) {
							objTemp.put("children", arrayTempSub);
							items.put(objTemp);
						}
					}

					if (!isExistSubMenu) {
						// The URL keeps the current screen and adds the parameters derived from
						// the entry's own action.
						final String URL = AnchorBuilder.getRelativeURL(data.getScreen(),
								GTPRequestActionBinder.getParametersFromAction(entry.getEntryAction()));
						objTemp.put("url", URL);
						items.put(objTemp);

					}

					// This pass must apply the same permission filter in the same order as the
					// reference pass above, so that parentId + 1, + 2 ... reproduce the ids
					// already written into children; any divergence breaks the links.
					if (null != entry.entries) {// sub menu

						// create a temp ID representing the parent menu
						final int parentIdTemp = parentId;

						final Iterator subEntriesIterator = entry.entries.iterator();
						while (subEntriesIterator.hasNext()) {
							final MenuEntry subEntry = (MenuEntry) subEntriesIterator.next();
							final String permission = GTPRequestActionBinder
									.getPermissionFromAction(subEntry.getEntryAction());
							if (null != permission
									&& !GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), permission,
											((GTPUser) data.getUser()).getEntities())) {
								continue;
							}

							// a counter.must be the same as previous
							// counter which is real ID of menu
							parentId += 1;
							final int childIdTemp = parentId;
							objTemp = new JSONObject();
							objTemp.put("id", childIdTemp);
							objTemp.put("name", Localization.getGTPString(language, subEntry.entryName));
							// Sub menus are flat items of type submenu, so the model's type:'menu'
							// query skips them as roots and they appear only through their
							// parent's references.
							objTemp.put("type", "submenu");
							final String URL = AnchorBuilder.getRelativeURL(data.getScreen(),
									GTPRequestActionBinder.getParametersFromAction(subEntry.getEntryAction()));
							objTemp.put("url", URL);

							items.put(objTemp);

							/** check child */
							if (subEntry.isHighlighted(data, actionCode)) {
								// this is the path to open when the tree is
								// init,
								// in case we find several we take the last one
								parentIdPath = parentIdTemp;
								// A highlighted sub entry sets both ids, overriding any earlier
								// parent match; a later highlighted parent replaces only
								// parentIdPath.
								childIdPath = childIdTemp;
							}

						}
					}

				}
			}
			// items is attached only after the loop, so a JSONException raised earlier leaves the
			// store without items.
			parent.put("items", items);
		} catch (final JSONException e) {
			new GTPException("Error while building Menu", e);
		}

		final Script queryScript = new Script();
		// The JSON is assigned to a global dataStore variable once Dojo is ready, and the read
		// store below names that variable as its data.
		queryScript
				.addElement("var dataStore;dojo.ready(function(){dataStore = " + parent.toString() + ";});");

		/**
		 * Second get the store
		 */
		final Div itemFileReadStore = new Div();
		itemFileReadStore.addAttribute("dojoType", "dojo.data.ItemFileReadStore");
		itemFileReadStore.addAttribute("jsId", "menu_store");
		itemFileReadStore.addAttribute("data", "dataStore");

		/**
		 * Third get the model
		 */
		final ForestStoreModel model = new ForestStoreModel("menu_model", "menu_store", "menuRoot", "Menus",
				"children");
		// The forest model puts every item of type menu under a synthetic root menuRoot labelled
		// Menus and follows each item's children attribute to reach sub menus.
		model.addAttribute("query", "{type:'menu'}");

		/**
		 * And last get the Tree
		 */
		final Tree tree = new Tree("menu_tree", "menu_model");
		// The root is hidden and nodes open on click; persist and autoExpand are off, so the
		// opened branch comes only from the ids below.
		tree.addAttribute("showRoot", "false");
		tree.addAttribute("openOnClick", "true");
		tree.addAttribute("persist", "false");
		tree.addAttribute("autoExpand", "false");
		// onLoadId and parentId carry the highlighted parent, and childId the highlighted sub
		// menu.
		tree.addAttribute("onLoadId", parentIdPath);
		tree.addAttribute("parentId", parentIdPath);
		tree.addAttribute("childId", childIdPath);
		tree.addAttribute("rootIdTree", "menuRoot");

		// Each element after the script names the one before it: the store uses dataStore, the
		// model menu_store and the tree menu_model.
		result.addElement(queryScript).addElement(itemFileReadStore).addElement(model).addElement(tree);

		return result;
	}
}
