/*
 * Builds static lookup tables, once when the class loads, that tie portal screens to action codes,
 * permissions, parameter sets, menus and modules, and resolves a request's parameters to a screen
 * descriptor. The static block creates the maps, then initializeMatrix reads each screen
 * configuration. It loads each module's menu and binding XML from beside that configuration and
 * passes every binding map through initComplementaryMatrix. completeOwnMatrix then adds fixed CRM
 * and login entries. At request time getScreenDescriptor and parseRequest normalize the parameters
 * and try progressively more "%"-substituted sets before falling back to the screen's default
 * descriptor. All state lives in shared static maps, and the getters hand out those live maps.
 */
package com.oblatro.portal.common.binder;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.resources.PortalResources;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.turbine.util.parser.ParameterParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GTPRequestActionBinder {
	private static final Logger LOG = LoggerFactory.getLogger(GTPRequestActionBinder.class);

	/**
	 * Menu and binding files are found as the screen file's directory plus one of these prefixes,
	 * the module name and XML_EXT, e.g. directory + "/menu/" + "module_CRM" + ".xml".
	 */
	private static final String MENU_PREFIX = "/menu/";
	private static final String URL_PREFIX = "/url/";
	private static final String XML_EXT = ".xml";

	/**
	 * Map of screen name vs GTP screen
	 */
	private static Map screenMatrix;

	/**
	 * Map of screen name vs list of menu elements, merged from every module the screen lists.
	 */
	private static Map menuMatrix;

	/**
	 * Map of module name vs GTP Action Codes
	 */
	private static Map actionCodeMatrix;

	/**
	 * Map of GTP Action Code vs Parameters
	 */
	private static Map action2parametersMatrix;

	/**
	 * Map of GTP Action Code vs Permission
	 */
	private static Map action2permissionMatrix;

	/**
	 * Map of module name vs { scope, domain, {permission} }
	 */
	private static Map modulesMatrix;

	/**
	 * Map of GTP Action Code vs List of screens
	 */
	private static Map action2screensMatrix;

	/** A reference to the <code>ScreenHandler</code> instance */
	private static ScreenHandler screenHandler;

	static {
		// The maps must exist before initializeMatrix, because initComplementaryMatrix writes into
		// them. completeOwnMatrix runs last, so its put calls replace any "module_CRM" or
		// "module_login" entries loaded from configuration.
		try
		{
			actionCodeMatrix = new HashMap();
			action2permissionMatrix = new HashMap();
			action2parametersMatrix = new HashMap();
			action2screensMatrix = new HashMap();
			modulesMatrix = new HashMap();

			initializeMatrix();
			completeOwnMatrix();
		} catch (Exception e)
		{
			new GTPException(null, "Unable to Initialize Binding.", e);
		}
	}

	/**
	 * Copies only keys whose string value is non-null. A null parser yields null, which
	 * parseRequest then answers with null.
	 */
	private static RequestParametersSet buildParameterSet(
			ParameterParser parameterParser) {
		if (parameterParser != null) {
			RequestParametersSet requestParametersSet = new RequestParametersSet();
			Iterator i = parameterParser.keySet().iterator();
			while (i.hasNext()) {
				String key = (String) i.next();

				if (parameterParser.getString(key) != null)
					requestParametersSet.add(new RequestParameter(key,
							parameterParser.getString(key)));
			}

			return requestParametersSet;
		}
		return null;
	}

	/**
	 * The keys of bindingMatrix are the parameter sets themselves. Each one is padded in place
	 * with "-" for every binding or method parameter it lacks, the same marker parseRequest gives
	 * to absent request values, so both sides carry the same keys.
	 */
	private static void completeBindingMatrix(HashMap bindingMatrix,
			List bindingParameters, List methodParameters) {
		// Binding and method parameter names are checked together, so a name in both lists is only
		// padded once per set.
		List completList = new ArrayList(bindingParameters);
		completList.addAll(methodParameters);

		Iterator iterator = bindingMatrix.keySet().iterator();
		Iterator ite;

		while (iterator.hasNext()) {
			RequestParametersSet parameterSet = (RequestParametersSet) iterator
					.next();

			ite = completList.iterator();
			while (ite.hasNext()) {
				String parameterName = (String) ite.next();
				if (parameterSet.getString(parameterName) == null)
					parameterSet.add(new RequestParameter(parameterName, "-"));
			}
		}
	}

	/**
	 * Registers hard-coded CRM actions with their permissions and a login module, writing into the
	 * same maps that initComplementaryMatrix fills.
	 */
	private static void completeOwnMatrix() throws GTPException {
		try {
			Vector vectorCRM = new Vector();
			Vector permissionsCRM = new Vector();

			vectorCRM.add("AddNewAnswer");
			action2permissionMatrix.put("AddNewAnswer", "add_answer");
			permissionsCRM.add("add_answer");

			vectorCRM.add("AddNewFaq");
			action2permissionMatrix.put("AddNewFaq", "add_faq");
			permissionsCRM.add("add_faq");

			vectorCRM.add("AddNewProject");
			action2permissionMatrix.put("AddNewProject", "add_project");
			permissionsCRM.add("add_project");

			vectorCRM.add("AddNewQuestion");
			action2permissionMatrix.put("AddNewQuestion", "add_question");
			permissionsCRM.add("add_question");

			vectorCRM.add("AddNewTopic");
			action2permissionMatrix.put("AddNewTopic", "add_topic");
			permissionsCRM.add("add_topic");

			vectorCRM.add("DeleteAnswer");
			action2permissionMatrix.put("DeleteAnswer", "delete_answer");
			permissionsCRM.add("delete_answer");

			vectorCRM.add("DeleteFaq");
			action2permissionMatrix.put("DeleteFaq", "delete_faq");
			permissionsCRM.add("delete_faq");

			vectorCRM.add("DeleteProject");
			action2permissionMatrix.put("DeleteProject", "delete_project");
			permissionsCRM.add("delete_project");

			vectorCRM.add("DeleteQuestion");
			action2permissionMatrix.put("DeleteQuestion", "delete_question");
			permissionsCRM.add("delete_question");

			vectorCRM.add("DeleteTopic");
			action2permissionMatrix.put("DeleteTopic", "delete_topic");
			permissionsCRM.add("delete_topic");

			// The five Update actions get a permission lookup but are not added to permissionsCRM,
			// so getModulePermissions("module_CRM") lists only the ten add and delete permissions.
			vectorCRM.add("UpdateAnswer");
			action2permissionMatrix.put("UpdateAnswer", "update_answer");

			vectorCRM.add("UpdateFaq");
			action2permissionMatrix.put("UpdateFaq", "update_faq");

			vectorCRM.add("UpdateProject");
			action2permissionMatrix.put("UpdateProject", "update_project");

			vectorCRM.add("UpdateQuestion");
			action2permissionMatrix.put("UpdateQuestion", "update_question");

			vectorCRM.add("UpdateTopic");
			action2permissionMatrix.put("UpdateTopic", "update_topic");

			actionCodeMatrix.put("module_CRM", vectorCRM);
			Vector crmModuleDescriptor = new Vector();
			// Module descriptor layout relied on by getModulePermissions and getModules(scope,
			// domain): index 0 scope, 1 domain, 2 vector of permission ids.
			crmModuleDescriptor.add(0, "miscellaneous");
			crmModuleDescriptor.add(1, "customer_bank");
			crmModuleDescriptor.add(2, permissionsCRM);

			modulesMatrix.put("module_CRM", crmModuleDescriptor);

			Vector vectorLogin = new Vector();
			Vector permissionsLogin = new Vector();
			// LOGIN and LOGOUT get no entry in action2permissionMatrix here, so
			// getPermissionFromAction returns null for them unless configuration supplied one.
			permissionsLogin.add("no_permission");

			vectorLogin.add("LOGIN");
			vectorLogin.add("LOGOUT");

			actionCodeMatrix.put("module_login", vectorLogin);
			Vector loginModuleDescriptor = new Vector();
			loginModuleDescriptor.add(0, "login");
			loginModuleDescriptor.add(1, "customer_bank");
			loginModuleDescriptor.add(2, permissionsLogin);

			modulesMatrix.put("module_login", loginModuleDescriptor);

		} catch (Exception e) {
			throw new GTPException(null,
					"Unable to Complete Binding Matrix", e);
		}
	}

	/**
	 * Returns the live map of module name to action-code vector; changes made through it affect
	 * every caller.
	 */
	public static Map getActionCodes() {
		return actionCodeMatrix;
	}

	/**
	 * A null or empty parser returns null before any screen lookup.
	 */
	public static String getActionFromParameters(String screenName,
			ParameterParser parameters) {
		if (parameters != null && !parameters.keySet().isEmpty()) {
			GTPScreenDescriptor descriptor = getScreenDescriptor(screenName,
					parameters);
			return (descriptor != null) ? descriptor.getActionCode() : null;
		}

		return null;
	}

	public static String getActionFromParameters(String screenName,
			RequestParametersSet parameters) {
		if (parameters != null && parameters.size() != 0) {
			GTPScreenDescriptor descriptor = getScreenDescriptor(screenName,
					parameters);
			if (descriptor == null) {
				return null;
			}

			return descriptor.getActionCode();
		}

		return null;
	}

	/**
	 * Concatenates every module's vector without removing duplicates, so a code bound under two
	 * modules appears twice.
	 */
	public static List getAllActionCodes() {
		Vector resultVector = new Vector();

		Collection vectorsCollection = getActionCodes().values();
		Iterator vectorsIterator = vectorsCollection.iterator();

		while (vectorsIterator.hasNext())
			resultVector.addAll((Vector) vectorsIterator.next());
		return resultVector;
	}

	/**
	 * Get List of all Screens of the application
	 * 
	 * @return all screen list
	 */
	public static Set getAllScreens() {
		return screenMatrix.keySet();
	}

	/**
	 * Looks up the descriptor registered for the screen's own default action code. It returns null
	 * when either the screen or that descriptor is missing.
	 */
	public static GTPScreenDescriptor getDefaultScreenDescriptor(
			String screenName) {

		GTPScreen screen = getGTPScreen(screenName);
		if (screen == null)
			return null;

		GTPScreenDescriptor s_descriptor = screen.getScreenDescriptor(screen
				.getDefaultActionCode());
		if (s_descriptor != null)
			return s_descriptor;
		return null;
	}

	public static GTPScreen getGTPScreen(String screenName) {
		return (GTPScreen) screenMatrix.get(screenName);
	}

	public static List getMenuElements(String screen) {
		return (List) menuMatrix.get(screen);
	}

	/**
	 * A null name gives null, while an unknown module gives a new empty vector, so callers can
	 * tell the two cases apart.
	 */
	public static Vector getModulePermissions(String moduleName) {
		if (moduleName == null)
			return null;

		Vector permissions = new Vector();
		if (modulesMatrix.get(moduleName) != null)
			permissions = (Vector) ((Vector) modulesMatrix.get(moduleName))
					.get(2);

		return permissions;
	}

	public static Map getModules() {
		return modulesMatrix;
	}

	/**
	 * A module matches on scope and either the requested domain or "customer_bank". For example
	 * getModules("login", "x") returns "module_login", because that module's domain is
	 * "customer_bank".
	 */
	public static List getModules(String scope, String domain) {

		if (scope == null)
			throw new NullPointerException("Scope cannot be null.");

		if (domain == null)
			throw new NullPointerException("Domain cannot be null.");

		Vector result = new Vector();

		Iterator iterator = modulesMatrix.keySet().iterator();
		Vector module = null;
		String name = null;

		while (iterator.hasNext()) {
			name = (String) iterator.next();
			module = (Vector) modulesMatrix.get(name);

			if (scope.equals(module.get(0))
					&& (domain.equals(module.get(1)) || "customer_bank"
					.equals(module.get(1))))
				result.add(name);
		}

		return result;
	}

	/**
	 * The code is trimmed before lookup. A null or empty code returns null, as does an unknown
	 * one.
	 */
	public static RequestParametersSet getParametersFromAction(String actionCode) {
		RequestParametersSet params = null;

		if (actionCode != null && actionCode.length() > 0) {
			params = (RequestParametersSet) action2parametersMatrix
					.get(actionCode.trim());
		}
		return params;
	}

	/**
	 * Cuts the action code at its last space,
	 * then looks up the permission of the remaining code.
	 */
	public static String getPermissionFromAction(String actionCode) {
		// For example "AddNewFaq 2" becomes "AddNewFaq" and yields "add_faq". "A B C" becomes "A
		// B", because only the last space is cut. A null code throws NullPointerException.
		String permissionActionCode = actionCode;
		if (permissionActionCode.lastIndexOf(' ') != -1)
			permissionActionCode = permissionActionCode.substring(0,
					permissionActionCode.lastIndexOf(" "));
		return (String) action2permissionMatrix.get(permissionActionCode);
	}

	/**
	 * Chains parameter-to-action resolution and action-to-permission lookup, returning null as
	 * soon as either step finds nothing.
	 */
	public static String getPermissionFromParameters(String screenName,
			RequestParametersSet parameters) {
		if (parameters == null)
			return null;

		String actioncode = getActionFromParameters(screenName, parameters);

		if (actioncode == null)
			return null;

		return getPermissionFromAction(actioncode);
	}

	public static GTPScreenDescriptor getScreenDescriptor(String screenName,
			ParameterParser paramParser) {
		RequestParametersSet requestParametersSet = buildParameterSet(paramParser);
		return getScreenDescriptor(screenName, requestParametersSet);

	}

	/**
	 * An unknown screen returns null. Otherwise parseRequest does the matching and may return the
	 * screen's default descriptor.
	 */
	public static GTPScreenDescriptor getScreenDescriptor(String screenName,
			RequestParametersSet parameters) {
		GTPScreen screen = getGTPScreen(screenName);
		if (screen == null)
			return null;

		GTPScreenDescriptor s_descriptor = parseRequest(screenName, parameters);
		return s_descriptor;

	}

	/**
	 * Get the List of Screen from where you can launch the GTP Action
	 * actionCode
	 */
	public static List getScreensFromAction(String actionCode) {
		// The returned list is the same ArrayList stored in the map, not a copy.
		if (action2screensMatrix.containsKey(actionCode))
			return (List) action2screensMatrix.get(actionCode);
		else
			return null;
	}

	/**
	 * Folds one module's binding map into the shared maps. For each action code the first
	 * permission and parameter set seen are kept, the screen is added to its screen list, and the
	 * code and permission are collected for the module.
	 */
	private static void initComplementaryMatrix(String screenName,
			String moduleName, String moduleScope, String moduleDomain,
			HashMap bindingMap) throws Exception {
		try {
			Vector moduleVector;
			// Reuses the module's existing vector, so action codes accumulate across every screen
			// that lists the same module.
			if (actionCodeMatrix.get(moduleName) != null
					&& !((Vector) actionCodeMatrix.get(moduleName)).isEmpty())
				moduleVector = (Vector) actionCodeMatrix.get(moduleName);
			else
				moduleVector = new Vector();
			Vector modulePermissions = new Vector();

			ArrayList screens;

			Iterator bindingMapIterator = bindingMap.entrySet().iterator();
			while (bindingMapIterator.hasNext()) {
				Map.Entry entry = (Map.Entry) bindingMapIterator.next();
				RequestParametersSet rpSet = (RequestParametersSet) entry
						.getKey();
				GTPScreenDescriptor gtpSD = (GTPScreenDescriptor) entry
						.getValue();

				// Only the first registration of an action code is kept. Later screens binding the
				// same code cannot change its permission or parameters.
				if (!action2permissionMatrix.containsKey(gtpSD.getActionCode()))
					action2permissionMatrix.put(gtpSD.getActionCode(),
							gtpSD.getPermissionId());

				if (!action2parametersMatrix
						.containsKey(gtpSD.getActionCode()))
					action2parametersMatrix.put(gtpSD.getActionCode(), rpSet);

				// Each screen name appears once per action, even when several binding entries on
				// one screen share a code.
				if (action2screensMatrix.containsKey(gtpSD.getActionCode())) {
					screens = (ArrayList) action2screensMatrix.get(gtpSD
							.getActionCode());
					if (!screens.contains(screenName))
						screens.add(screenName);
				} else {
					screens = new ArrayList();
					screens.add(screenName);
				}

				action2screensMatrix.put(gtpSD.getActionCode(), screens);

				if (!moduleVector.contains(gtpSD.getActionCode()))
					moduleVector.add(gtpSD.getActionCode());

				if (!modulePermissions.contains(gtpSD.getPermissionId()))
					modulePermissions.add(gtpSD.getPermissionId());
			}

			actionCodeMatrix.put(moduleName, moduleVector);

			if (!moduleVector.contains(moduleName)) {
				Vector module = new Vector();
				module.add(0, moduleScope);
				module.add(1, moduleDomain);
				module.add(2, modulePermissions);
				modulesMatrix.put(moduleName, module);
			}

		} catch (Exception e) {
			throw new GTPException(null,
					"GTP Request Action Binder, unable to init Complementary Matrix");
		}
	}

	/**
	 * Walks every "screen" resource. For each screen it merges menus and binding maps from all of
	 * its modules, pads the parameter sets, stores the results on the GTPScreen and registers it
	 * in screenMatrix. An exception abandons the rest of that configuration file.
	 */
	private static void initializeMatrix() {
		screenMatrix = new HashMap();
		menuMatrix = new HashMap();
		try {
			screenHandler = new ScreenHandler();
		} catch (Exception e1) {
			LOG.error("Unable to parse screens setup.", e1);
		}

		// Iterator on screens configuration files
		Iterator screenIterator = PortalResources.resources("screen");
		while (screenIterator.hasNext()) {
			try {
				// Load the configuration file
				URL screen = PortalResources.getResource((String) screenIterator.next());
				String baseURL = screen.toString();
				// Drops the file name so the menu and binding files resolve from the same
				// directory as the screen configuration.
				baseURL = baseURL.substring(0, baseURL.lastIndexOf('/'));

				Map screenMap = screenHandler.processConfig(screen);

				// menuByModule is local to one configuration file, so a module shared by several
				// screens in that file has its menu parsed only once.
				MenuHandler menuHandler = new MenuHandler();
				Map menuByModule = new HashMap();
				List tmpMenu;
				Iterator sIte = screenMap.entrySet().iterator();
				while (sIte.hasNext()) {
					Map.Entry entry = (Map.Entry) sIte.next();
					String screenName = (String) entry.getKey();
					GTPScreen gtpScreen = (GTPScreen) entry.getValue();

					HashMap screenBindingMatrix = new HashMap();
					List bindingParameters = new ArrayList();
					List methodParameters = new ArrayList();
					Iterator modulesIterator = gtpScreen.getModules()
							.iterator();
					while (modulesIterator.hasNext()) {
						String module = (String) modulesIterator.next();
						if (!menuByModule.containsKey(module)) {
							try {
								tmpMenu = menuHandler
										.processMenu(new URL(baseURL
												+ MENU_PREFIX + module
												+ XML_EXT));
							} catch (Exception e) {
								throw new GTPException(
										"Unable to parse menu configuration, module = "
												+ module, e);
							}
							menuByModule.put(module, tmpMenu);
						} else {
							tmpMenu = (List) menuByModule.get(module);
						}
						// Menus from each module are appended to the screen's list. A copy is
						// stored at first so that later addAll calls do not grow the cached list
						// in menuByModule.
						if (menuMatrix.containsKey(screenName)
								&& menuMatrix.get(screenName) != null) {
							((List) menuMatrix.get(screenName)).addAll(tmpMenu);
						} else {
							menuMatrix.put(screenName, new ArrayList(tmpMenu));
						}

						// A fresh handler per module keeps scope, domain, binding map and
						// parameter lists from leaking between modules.
						BindingHandler bindingHandler = new BindingHandler();
						bindingHandler.processBinding(
								gtpScreen.getMenuMethod(),
								new URL(baseURL + URL_PREFIX + module
										+ XML_EXT));

						// Runs before the null check below, so it receives the binding map even
						// when that map is null.
						initComplementaryMatrix(screenName, module,
								bindingHandler.getModuleScope(),
								bindingHandler.getModuleDomain(),
								bindingHandler.getBindingMap());

						if (bindingHandler.getBindingMap() != null) {
							screenBindingMatrix.putAll(bindingHandler
									.getBindingMap());

							String param = null;
							List bindingParametersVector = bindingHandler
									.getBindingParam();
							Iterator ite = bindingParametersVector.iterator();

							// Parameter names are merged without duplicates across all of the
							// screen's modules.
							while (ite.hasNext()) {
								param = (String) ite.next();
								if (!bindingParameters.contains(param))
									bindingParameters.add(param);
							}

							List methodParametersVector = bindingHandler
									.getMethodParam();
							Iterator ite1 = methodParametersVector.iterator();

							while (ite1.hasNext()) {
								param = (String) ite1.next();
								if (!methodParameters.contains(param))
									methodParameters.add(param);
							}
						}
					}
					// Padding waits until every module is merged, so each binding key carries the
					// full union of parameter names.
					completeBindingMatrix(screenBindingMatrix,
							bindingParameters, methodParameters);
					gtpScreen.setScreenBindingMatrix(screenBindingMatrix);
					gtpScreen.setBindingParameters(bindingParameters);
					gtpScreen.setMethodParameters(methodParameters);

					// The screen is registered only after its binding matrix and parameter lists
					// are set.
					screenMatrix.put(screenName, gtpScreen);

					LOG.info("Added screen: " + screenName + ", " + gtpScreen);
				}
			} catch (Exception e) {
				new GTPException("Init Modules Error", e);
			}
		}
	}
	
	/**
	 * Normalizes the request to the screen's parameter names and tries an exact match. Then, in
	 * order, it substitutes "%" for mode, for productcode, for both, for productcode and tnxtype,
	 * and for all three. Only then does it return the default descriptor.
	 */
	private static GTPScreenDescriptor parseRequest(String screenName,
			RequestParametersSet entryParameters) {
		if ((entryParameters == null) || (screenName == null))
			return null;

		RequestParametersSet requestParametersSet = new RequestParametersSet();
		// These placeholders are replaced only when the key is a binding parameter, and each
		// fallback below runs only when its placeholder holds a non-null value.
		RequestParameter modeParameter = new RequestParameter();
		RequestParameter productCodeParameter = new RequestParameter();
		RequestParameter tnxTypeCodeParameter = new RequestParameter();

		GTPScreen screen = getGTPScreen(screenName);

		if (screen == null)
			return null;

		Iterator iterator = screen.getBindingParameters().iterator();
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			String value = entryParameters.getString(key);

			// Missing, "-" or empty values all become "-". For example mode="A" with
			// productcode="" gives {mode=A, productcode=-}.
			if (value == null || "-".equals(value) || value.length() == 0) {
				requestParametersSet.add(new RequestParameter(key, "-"));
			} else {
				requestParametersSet.add(new RequestParameter(key, value));
			}

			if ("mode".equals(key)) {
				// The raw request value is kept here, not the normalized one, so a missing mode
				// leaves a null value and skips the mode fallbacks.
				modeParameter = new RequestParameter(key, value);
			} else if ("productcode".equals(key)) {
				productCodeParameter = new RequestParameter(key, value);
			} else if ("tnxtype".equals(key)) {
				tnxTypeCodeParameter = new RequestParameter(key, value);
			}
		}

		Iterator iterator1 = getGTPScreen(screenName).getMethodParameters()
				.iterator();
		while (iterator1.hasNext()) {
			String key = (String) iterator1.next();
			String value = entryParameters.getString(key);

			// Method parameters are matched by presence only: any real value becomes "%" and an
			// absent one becomes "-".
			if (value == null || "-".equals(value) || value.length() == 0) {
				requestParametersSet.add(new RequestParameter(key, "-"));
			} else {
				requestParametersSet.add(new RequestParameter(key, "%"));
			}
		}

		GTPScreenDescriptor descriptor = screen
				.getScreenDescriptor(requestParametersSet);
		if (descriptor != null) {
			return descriptor;
		}

		// Copies the normalized set and swaps the actual mode value for "%", the same marker used
		// for method parameters.
		if (modeParameter.getValue() != null) {
			RequestParametersSet secondRequestParametersSet = new RequestParametersSet();
			secondRequestParametersSet.addAll(requestParametersSet);
			secondRequestParametersSet.remove(modeParameter);
			secondRequestParametersSet.add(new RequestParameter("mode", "%"));
			descriptor = screen
					.getScreenDescriptor(secondRequestParametersSet);
			if (descriptor != null) {
				return descriptor;
			}
		}

		// Tried after mode alone, so a mode-only substitution is preferred when both would match.
		if (productCodeParameter.getValue() != null) {
			RequestParametersSet secondRequestParametersSet = new RequestParametersSet();
			secondRequestParametersSet.addAll(requestParametersSet);
			secondRequestParametersSet.remove(productCodeParameter);
			secondRequestParametersSet.add(new RequestParameter("productcode",
					"%"));
			descriptor = screen
					.getScreenDescriptor(secondRequestParametersSet);
			if (descriptor != null) {
				return descriptor;
			}
		}

		// Needs both placeholders set, and swaps mode and productcode together.
		if (productCodeParameter.getValue() != null
				&& modeParameter.getValue() != null) {
			RequestParametersSet secondRequestParametersSet = new RequestParametersSet();
			secondRequestParametersSet.addAll(requestParametersSet);
			secondRequestParametersSet.remove(modeParameter);
			secondRequestParametersSet.remove(productCodeParameter);
			secondRequestParametersSet.add(new RequestParameter("mode", "%"));
			secondRequestParametersSet.add(new RequestParameter("productcode",
					"%"));
			descriptor = screen
					.getScreenDescriptor(secondRequestParametersSet);
			if (descriptor != null) {
				return descriptor;
			}
		}

		// Pairs productcode with tnxtype while leaving mode at its real value.
		if (productCodeParameter.getValue() != null
				&& tnxTypeCodeParameter.getValue() != null) {
			RequestParametersSet secondRequestParametersSet = new RequestParametersSet();
			secondRequestParametersSet.addAll(requestParametersSet);
			secondRequestParametersSet.remove(productCodeParameter);
			secondRequestParametersSet.remove(tnxTypeCodeParameter);
			secondRequestParametersSet.add(new RequestParameter("productcode",
					"%"));
			secondRequestParametersSet.add(new RequestParameter("tnxtype", "%"));
			descriptor = screen
					.getScreenDescriptor(secondRequestParametersSet);
			if (descriptor != null) {
				return descriptor;
			}
		}

		// Last substitution: all three of mode, productcode and tnxtype become "%".
		if (productCodeParameter.getValue() != null
				&& modeParameter.getValue() != null
				&& tnxTypeCodeParameter.getValue() != null) {
			RequestParametersSet secondRequestParametersSet = new RequestParametersSet();
			secondRequestParametersSet.addAll(requestParametersSet);
			secondRequestParametersSet.remove(modeParameter);
			secondRequestParametersSet.remove(productCodeParameter);
			secondRequestParametersSet.remove(tnxTypeCodeParameter);
			secondRequestParametersSet.add(new RequestParameter("mode", "%"));
			secondRequestParametersSet.add(new RequestParameter("productcode",
					"%"));
			secondRequestParametersSet
					.add(new RequestParameter("tnxtype", "%"));
			descriptor = screen
					.getScreenDescriptor(secondRequestParametersSet);
			if (descriptor != null) {
				return descriptor;
			}
		}

		// Reached only when every attempt above found no descriptor.
		return screen.getDefaultScreenDescriptor();
	} //parseRequest

}
