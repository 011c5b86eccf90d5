/*
 * Builds, once when the class loads, static lookup tables that tie portal screens and request
 * parameters to action codes, permissions, menus and modules, and answers lookups against them.
 * The static block runs initializeMatrix, which reads the screen resources plus the menu and URL
 * binding XML of each module and fills the screen, menu and action maps through
 * initComplementaryMatrix. completeOwnMatrix then adds fixed CRM and login entries, and three
 * create methods fill method-name maps from XML converted with org.json. At request time
 * parseRequest reshapes incoming parameters into the key layout of the screen's binding matrix and
 * retries with % wildcards before falling back to the default descriptor. All state is static and
 * shared, the lookup methods expect the static block to have completed, and a failure there is
 * only logged.
 */
package com.oblatro.portal.common.binder;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.parser.ParameterParser;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The GTP Request to GTP Action Binder.
 * 
 */

public class GTPRequestActionBinder
{
   /**
    * The Logger.
    */
   private static final Logger LOG = LoggerFactory.getLogger(GTPRequestActionBinder.class);

   /**
    * Module resources are located beside the screen file: the directory of its URL, then this
    * prefix or URL_PREFIX, then the module name, then XML_EXT. For a screen at .../cfg/screens.xml
    * and module m that gives .../cfg/menu/m.xml and .../cfg/url/m.xml.
    */
   private static final String MENU_PREFIX = "/menu/";

   private static final String URL_PREFIX = "/url/";

   private static final String XML_EXT = ".xml";

   /**
    * A Map of GTPScreen objects, key is the screen name, values are instances of the GTPScreen class. Each screen name has a list of possible requests associated to it.
    */
   private static Map screenMatrix;

   /**
    * Screen name to the List of menu elements of all its modules, concatenated in the order the
    * screen lists them; filled by initializeMatrix and read by getMenuElements.
    */
   private static Map menuMatrix;

   /**
    * A Map associating each module name to the Vector of its action codes.
    */
   private static Map actionCodeMatrix;

   /**
    * A Map associating each action code to the RequestParametersSet correspondent to it.
    */
   private static Map action2parametersMatrix;

   /**
    * A Map associating each action code to its permission.
    */
   private static Map action2permissionMatrix;

   /**
    * A Map associating the modules names with the scope, domain name and module permissions
    */
   private static Map modulesMatrix;

   /**
    * Action code to an ArrayList of the screen names whose bindings declare it, each name held
    * once.
    */
   private static Map action2screensMatrix;

   /**
    * Method name to action code, read from the actioncode attribute of every action element in the
    * openapi resources; queried by getActionCodeFromMethodName.
    */
   private static Map<String, String> openApiActionMatrix;
   
   /**
    * Method name to action code from the genericapi resources; queried by
    * getActionCodeForGenericAPIS.
    */
   private static Map<String, String> genericApiActionMatrix;

   /**
    * Method name to API id, read from the scope elements of the openApiIdCheck resources; queried
    * by getApiId.
    */
   private static Map<String, String> openApiAPIIdMatrix;

   /**
    * Maps the methodName request parameter of each InternalAPIScreen binding to its action code.
    * It is created lazily in initComplementaryMatrix, so it stays null when no such screen is
    * bound, which is why its getter checks for null.
    */
   private static  Map<String, String> internalApiActionMatrix;
   
   /**
    * Compared with equalsIgnoreCase, so any casing of the screen name selects the internal API
    * mapping.
    */
   private  static String INTERNAL_API_SCREEN_NAME = "InternalAPIScreen";
   
   /**
    * Key of the binding parameter whose value becomes the internal API map key.
    */
   private  static String METHOD_NAME = "methodName";

   /**
    * Shared parser for screen description files, created once per initializeMatrix run and used
    * for every screen resource.
    */
   private static ScreenHandler screenHandler;

   /**
    * Initialisation order matters: completeOwnMatrix runs after initializeMatrix and writes its
    * CRM and login entries with plain put, so those fixed entries replace anything the binding
    * files declared under the same module names or action codes, while initComplementaryMatrix
    * keeps the first value it sees.
    */
   static
   {
      try
      {
         actionCodeMatrix = new HashMap();
         action2permissionMatrix = new HashMap();
         action2parametersMatrix = new HashMap();
         action2screensMatrix = new HashMap();
         modulesMatrix = new HashMap();

         initializeMatrix();

         completeOwnMatrix();
         createMethodActionMap();
         createGenericAPIActionMap();
         createAPICheckMap();
      }
      catch (Exception e)
      {
         // A failure is only logged; the steps after the failing one do not run, so their maps
         // stay null. If initializeMatrix throws, for example, openApiActionMatrix is never
         // created.
         LOG.error("Unable to Initialize Binding.", e);
      }
   }

   /**
    * Copies every key with a non-null string value from the Turbine parser into a new
    * RequestParametersSet. A null parser gives null and a parser with no keys gives an empty set;
    * parseRequest returns null for a null set.
    */
   private static RequestParametersSet buildParameterSet(ParameterParser parameterParser)
   {
      if (parameterParser != null)
      {
         RequestParametersSet requestParametersSet = new RequestParametersSet();

         Iterator i = parameterParser.keySet().iterator();
         while (i.hasNext())
         {
            String key = (String) i.next();
            if (parameterParser.getString(key) != null)
            {
               requestParametersSet.add(new RequestParameter(key, parameterParser.getString(key)));
            }
         }

         return requestParametersSet;
      }
      return null;
   }

   /**
    * Makes every key set of a screen's binding matrix name all binding and method parameters of
    * the screen, the same layout parseRequest builds for a request, so a stored key and a request
    * set list identical parameter names. Example: binding params [mode, productcode], method
    * params [methodName] and key {productcode=B} become {productcode=B, mode=-, methodName=-}.
    */
   private static void completeBindingMatrix(HashMap bindingMatrix, List bindingParameters, List methodParameters)
   {

      // A name present in both lists is only added once, since the second pass finds it already
      // set.
      List completList = new ArrayList(bindingParameters);
      completList.addAll(methodParameters);

      Iterator iterator = bindingMatrix.keySet().iterator();

      // every binding set gets "-" for the parameters it does not declare
      while (iterator.hasNext())
      {
         RequestParametersSet parameterSet = (RequestParametersSet) iterator.next();

         Iterator ite = completList.iterator();
         while (ite.hasNext())
         {
            String parameterName = (String) ite.next();

            if (parameterSet.getString(parameterName) == null)
            {
               parameterSet.add(new RequestParameter(parameterName, "-"));
            }
         }
      }
   }

   /**
    * Registers two modules without binding files. Every CRM action gets an entry in
    * action2permissionMatrix, but only the Add and Delete permissions go into the module's
    * permission list; the five Update permissions are reachable only through
    * getPermissionFromAction. Any exception is wrapped in a GTPException, which the static block
    * logs.
    */
   private static void completeOwnMatrix() throws GTPException
   {
      try
      {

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

         // Module descriptors are Vectors with the scope at index 0, the domain at index 1 and the
         // permission Vector at index 2; getModules(String, String) reads the first two and
         // getModulePermissions the third.
         Vector crmModuleDescriptor = new Vector();
         crmModuleDescriptor.add(0, "miscellaneous");
         crmModuleDescriptor.add(1, "customer_bank");
         crmModuleDescriptor.add(2, permissionsCRM);
         modulesMatrix.put("module_CRM", crmModuleDescriptor);

         Vector vectorLogin = new Vector();
         Vector permissionsLogin = new Vector();
         // The login module declares LOGIN and LOGOUT as action codes but gives them no
         // action2permissionMatrix entry, so getPermissionFromAction returns null for them unless
         // a binding file supplied one.
         permissionsLogin.add("no_permission");
         vectorLogin.add("LOGIN");
         vectorLogin.add("LOGOUT");
         actionCodeMatrix.put("module_login", vectorLogin);
         Vector loginModuleDescriptor = new Vector();
         loginModuleDescriptor.add(0, "login");
         loginModuleDescriptor.add(1, "customer_bank");
         loginModuleDescriptor.add(2, permissionsLogin);
         modulesMatrix.put("module_login", loginModuleDescriptor);
      }
      catch (Exception e)
      {
         throw new GTPException(null, "Unable to Complete Binding Matrix", e);
      }
   }

   /**
    * Get all the Action Codes associated to one or more modules.
    * 
    * @return a Map where each key is a module name, each value is a Vector of Action codes correspondent to the module.
    */
   public static Map getActionCodes()
   {
      // Returns the shared map itself, so changes made by a caller are seen by every other lookup.
      return actionCodeMatrix;
   }

   /**
    * Resolves the action code of the screen descriptor matching the given request parameters.
    * 
    * @param screenName
    * @param parameters
    * @return The action code, null if the parameters are empty or no descriptor is found.
    */
   public static String getActionFromParameters(String screenName, ParameterParser parameters)
   {

      // A null parser or one with no keys short-circuits to null before any screen lookup.
      if (parameters != null && !parameters.keySet().isEmpty())
      {
         GTPScreenDescriptor descriptor = getScreenDescriptor(screenName, parameters);

         return descriptor != null ? descriptor.getActionCode() : null;
      }

      return null;
   }

   /**
    * Resolves the action code of the screen descriptor matching the given RequestParametersSet.
    * 
    * @param screenName
    * @param parameters
    * @return The action code, null if the parameters are empty or no descriptor is found.
    */
   public static String getActionFromParameters(String screenName, RequestParametersSet parameters)
   {

      if (parameters != null && parameters.size() != 0)
      {

         // getScreenDescriptor returns null for an unknown screen; for a known one parseRequest
         // falls back to the default descriptor, so an action code can come back even when no
         // binding matched.
         GTPScreenDescriptor descriptor = getScreenDescriptor(screenName, parameters);
         if (descriptor == null)
         {
            return null;
         }

         return descriptor.getActionCode();
      }
      else
      {
         return null;

      }
   }

   /**
    * Collects the action codes of every module.
    * 
    * @return A List with all the action codes.
    */
   public static List getAllActionCodes()
   {
      // Concatenates the action code Vectors of all modules in the map's iteration order; a code
      // listed under two modules appears twice.
      Vector resultVector = new Vector();
      Collection vectorsCollection = getActionCodes().values();
      Iterator vectorsIterator = vectorsCollection.iterator();

      while (vectorsIterator.hasNext())
      {
         resultVector.addAll((Vector) vectorsIterator.next());
      }

      return resultVector;
   }

   /**
    * The keys of the screen matrix.
    * 
    * @return A Set with all the screen names.
    */
   public static Set getAllScreens()
   {
      // Backed by the shared map, so it reflects the screens loaded by initializeMatrix.
      return screenMatrix.keySet();
   }

   /**
    * @param screenName
    * @return The default descriptor for the given GTPScreen, null if the screen is not present.
    */
   public static GTPScreenDescriptor getDefaultScreenDescriptor(String screenName)
   {
      GTPScreen screen = getGTPScreen(screenName);

      if (screen == null)
      {
         return null;
      }

      // Looks up the descriptor registered under the screen's default action code; null when no
      // descriptor carries that code.
      GTPScreenDescriptor s_descriptor = screen.getScreenDescriptor(screen.getDefaultActionCode());

      if (s_descriptor != null)
         return s_descriptor;
      else
         return null;
   }

   /**
    * Retrieve the GTPScreen object from its name.
    * 
    * @return A GTPScreen object, null if the screen name is not present.
    */
   public static GTPScreen getGTPScreen(String screenName)
   {
      return (GTPScreen) screenMatrix.get(screenName);
   }

   public static List getMenuElements(String screen)
   {
      // Returns the stored list itself, merged from all modules of the screen; null for an unknown
      // screen.
      return (List) menuMatrix.get(screen);
   }

   public static Vector getModulePermissions(String moduleName)
   {
      if (moduleName == null)
         return null;

      // An unknown module yields an empty Vector, while a known one returns the permission Vector
      // stored at index 2 of its descriptor, not a copy.
      Vector permissions = new Vector();

      if (modulesMatrix.get(moduleName) != null)
         permissions = (Vector) ((Vector) modulesMatrix.get(moduleName)).get(2);

      return permissions;
   }

   public static Map getModules()
   {
      return modulesMatrix;
   }

   public static List getModules(String scope, String domain)
   {
      // Null arguments are rejected explicitly before any matching.
      if (scope == null)
         throw new NullPointerException("Scope cannot be null.");

      if (domain == null)
         throw new NullPointerException("Domain cannot be null.");

      Vector result = new Vector();
      Iterator iterator = modulesMatrix.keySet().iterator();

      Vector module = null;
      String name = null;

      // search all the modules belonging to the scope specified and the domain specified;
      // modules common to all domains are added too
      while (iterator.hasNext())
      {
         name = (String) iterator.next();
         module = (Vector) modulesMatrix.get(name);

         // Example: scope login with any domain matches module_login, whose domain is
         // customer_bank; scope miscellaneous matches module_CRM the same way.
         if (scope.equals(module.get(0)) && (domain.equals(module.get(1)) || "customer_bank".equals(module.get(1))))
         {
            result.add(name);
         }
      }

      return result;
   }

   /**
    * @param actionCode
    * @return The RequestParametersSet associated to the given action code, null if the action code is not valid.
    */
   public static RequestParametersSet getParametersFromAction(String actionCode)
   {
      RequestParametersSet params = null;

      // Null, empty and ** codes return null without a lookup; others are trimmed first, so a code
      // with surrounding spaces finds the same entry.
      if (actionCode != null && actionCode.length() > 0 && !"**".equals(actionCode))
         params = (RequestParametersSet) action2parametersMatrix.get(actionCode.trim());

      return params;
   }

   public static String getPermissionFromAction(String actionCode)
   {
      String permissionActionCode = actionCode;
      // Everything from the last space on is dropped before the lookup, so DeleteFaq X resolves as
      // DeleteFaq to delete_faq. The code must not be null, since lastIndexOf is called on it
      // directly.
      if (permissionActionCode.lastIndexOf(' ') != -1)
      {
         permissionActionCode = permissionActionCode.substring(0, permissionActionCode.lastIndexOf(' '));
      }

      return (String) action2permissionMatrix.get(permissionActionCode);
   }

   public static String getPermissionFromParameters(String screenName, RequestParametersSet parameters)
   {
      if (parameters == null)
         return null;

      // Chains parameter resolution and permission lookup; null at either stage yields null.
      String actioncode = getActionFromParameters(screenName, parameters);
      if (actioncode == null)
         return null;

      return getPermissionFromAction(actioncode);
   }

   public static GTPScreenDescriptor getScreenDescriptor(String screenName, ParameterParser parameterParser)
   {
      // A null parser becomes a null set, for which parseRequest returns null.
      RequestParametersSet requestParametersSet = buildParameterSet(parameterParser);

      return getScreenDescriptor(screenName, requestParametersSet);
   }

   public static GTPScreenDescriptor getScreenDescriptor(String screenName, RequestParametersSet parameters)
   {
      // The screen is checked here and fetched again inside parseRequest.
      GTPScreen screen = getGTPScreen(screenName);

      if (screen == null)
      {
         return null;
      }

      return parseRequest(screenName, parameters);
   }

   public static List getScreensFromAction(String actionCode)
   {
      // Null when no binding of any screen declared the action code.
      if (action2screensMatrix.containsKey(actionCode))
         return (List) action2screensMatrix.get(actionCode);
      else
         return null;
   }

   /**
    * Merges one module's binding map, whose keys are request parameter sets and whose values are
    * screen descriptors, into the shared action tables for the given screen. initializeMatrix
    * calls it once per module of each screen, so a module shared by several screens is merged
    * several times; any failure is wrapped in a GTPException.
    */
   private static void initComplementaryMatrix(String screenName, String moduleName, String moduleScope, String moduleDomain, HashMap bindingMap) throws Exception
   {
      try
      {
         // An existing action code Vector of the module is reused and extended, so codes
         // accumulate across every screen that lists the module.
         Vector moduleVector = (actionCodeMatrix.get(moduleName) == null || ((Vector) actionCodeMatrix.get(moduleName)).isEmpty()) ? new Vector() : (Vector) actionCodeMatrix.get(moduleName);

         // Collected fresh in each call, so it holds only the permissions of this binding map.
         Vector modulePermissions = new Vector();

         Iterator bindingMapIterator = bindingMap.entrySet().iterator();

         Map.Entry entry = null;
         RequestParametersSet rpSet = null;
         GTPScreenDescriptor gtpSD = null;

         while (bindingMapIterator.hasNext())
         {
            entry = (Map.Entry) bindingMapIterator.next();
            rpSet = (RequestParametersSet) entry.getKey();
            gtpSD = (GTPScreenDescriptor) entry.getValue();

            // Permission and parameter entries keep the first value registered for an action code;
            // later bindings with the same code do not change them.
            if (!action2permissionMatrix.containsKey(gtpSD.getActionCode()))
            {
               action2permissionMatrix.put(gtpSD.getActionCode(), gtpSD.getPermissionId());
            }

            if (!action2parametersMatrix.containsKey(gtpSD.getActionCode()))
            {
               action2parametersMatrix.put(gtpSD.getActionCode(), rpSet);
            }

            // The screen list is created on first sight of a code and extended without duplicates
            // afterwards; the put stores the same list again in the existing case.
            ArrayList screens;
            if (action2screensMatrix.containsKey(gtpSD.getActionCode()))
            {
               screens = (ArrayList) action2screensMatrix.get(gtpSD.getActionCode());
               if (!screens.contains(screenName))
               {
                  screens.add(screenName);
               }

            }
            else
            {
               screens = new ArrayList();
               screens.add(screenName);
            }
            action2screensMatrix.put(gtpSD.getActionCode(), screens);

            if (!moduleVector.contains(gtpSD.getActionCode()))
            {
               moduleVector.add(gtpSD.getActionCode());
            }

            if (!modulePermissions.contains(gtpSD.getPermissionId()))
            {
               modulePermissions.add(gtpSD.getPermissionId());
            }

            // For the internal API screen the methodName value of the binding's parameter set
            // becomes the key, so getActionCodeFromMethodNameForInternalAPI can map a method name
            // straight to an action code; a later binding with the same method name replaces the
            // earlier code.
            if (screenName.equalsIgnoreCase(INTERNAL_API_SCREEN_NAME))
            {
               if (internalApiActionMatrix == null)
               {
                  internalApiActionMatrix = new HashMap<String, String>();
               }
               String strMethodName = ((RequestParametersSet) entry.getKey()).getString(METHOD_NAME);
               internalApiActionMatrix.put(strMethodName, gtpSD.getActionCode());
            }

         }

         // Stores the module's action list even when the binding map contributed no codes,
         // creating an empty entry for it.
         actionCodeMatrix.put(moduleName, moduleVector);

         // When reached, the module descriptor is replaced as a whole, so its permission Vector
         // reflects this call's binding map rather than all screens that use the module.
         if (!moduleVector.contains(moduleName))
         {
            Vector module = new Vector();
            module.add(0, moduleScope);
            module.add(1, moduleDomain);
            module.add(2, modulePermissions);
            modulesMatrix.put(moduleName, module);
         }

      }
      catch (Exception e)
      {
         throw new GTPException(null, "GTP Request Action Binder, unable to init Complementary Matrix", e);
      }
   }

   /**
    * Reads the screen resources, parses their screens, and for each module of each screen loads
    * the menu and URL binding files, registers action data and finally stores the padded binding
    * matrix on the GTPScreen. Any exception for a resource becomes a GTPException that ends the
    * loop, so resources after it are not loaded.
    */
   private static void initializeMatrix() throws GTPException
   {
      screenMatrix = new HashMap();
      menuMatrix = new HashMap();

      try
      {
         screenHandler = new ScreenHandler();
      }
      catch (Exception e1)
      {
         LOG.error("Unable to parse screens setup.", e1);
      }

      Iterator screenIterator = PortalResources.resources("screen");
      while (screenIterator.hasNext())
      {
         try
         {
            URL screen = PortalResources.getResource(((String) screenIterator.next()));

            String baseURL = screen.toString();
            // Keeps the URL up to the last slash, dropping the file name, so module files resolve
            // relative to the screen file's directory.
            baseURL = baseURL.substring(0, baseURL.lastIndexOf('/'));
            // parse screen description file (processConfig returns a Map)

            Map screenMap = screenHandler.processConfig(screen);

            // object to handle menu parsing
            MenuHandler menuHandler = new MenuHandler();

            // avoid multiple parsing of the same menu file
            Map menuByModule = new HashMap();

            Iterator sIte = screenMap.entrySet().iterator();
            while (sIte.hasNext())
            {
               Map.Entry entry = (Map.Entry) sIte.next();
               String screenName = (String) entry.getKey();
               GTPScreen gtpScreen = (GTPScreen) entry.getValue();

               // object to handle URL parsing
               HashMap screenBindingMatrix = new HashMap();

               List bindingParameters = new ArrayList();
               List methodParameters = new ArrayList();

               Iterator modulesIterator = gtpScreen.getModules().iterator();
               while (modulesIterator.hasNext())
               {
                  String module = (String) modulesIterator.next();

                  // parse menu xml
                  List tmpMenu;

                  // The cache lives for one screen resource only: a module shared by screens of
                  // that file is parsed once, while another resource parses it again.
                  if (!menuByModule.containsKey(module))
                  {
                     try
                     {
                        tmpMenu = menuHandler.processMenu(new URL(baseURL + MENU_PREFIX + module + XML_EXT));
                     }
                     catch (Exception e)
                     {
                        throw new GTPException("Unable to parse menu configuration, module = " + module, e);
                     }
                     menuByModule.put(module, tmpMenu);
                  }
                  else
                  {
                     tmpMenu = (List) menuByModule.get(module);
                  }

                  // The first module's menu is copied into a new ArrayList before later modules
                  // are appended with addAll, so appending never changes the list cached in
                  // menuByModule for reuse by other screens.
                  if (menuMatrix.containsKey(screenName) && menuMatrix.get(screenName) != null)
                  {
                     ((List) menuMatrix.get(screenName)).addAll(tmpMenu);
                  }
                  else
                  {
                     menuMatrix.put(screenName, new ArrayList(tmpMenu));
                  }

                  // parse URL xml
                  BindingHandler bindingHandler = new BindingHandler();

                  // A new BindingHandler per module keeps each module's binding map, scope, domain
                  // and parameter lists separate; processBinding receives the screen's menu method
                  // together with the module's URL file.
                  bindingHandler.processBinding(gtpScreen.getMenuMethod(), new URL(baseURL + URL_PREFIX + module + XML_EXT));
                  // Load other values

                  initComplementaryMatrix(screenName, module, bindingHandler.getModuleScope(), bindingHandler.getModuleDomain(), bindingHandler.getBindingMap());

                  // Only a non-null binding map contributes keys and parameter names to the
                  // screen-wide matrix.
                  if (bindingHandler.getBindingMap() != null)
                  {
                     screenBindingMatrix.putAll(bindingHandler.getBindingMap());

                     String param = null;
                     List bindingParametersVector = bindingHandler.getBindingParam();
                     Iterator ite = bindingParametersVector.iterator();

                     while (ite.hasNext())
                     {
                        param = (String) ite.next();
                        // Parameter names are merged across modules without duplicates, keeping
                        // first-seen order; parseRequest walks them in this order.
                        if (!bindingParameters.contains(param))
                        {
                           bindingParameters.add(param);
                        }
                     }

                     List methodParametersVector = bindingHandler.getMethodParam();
                     Iterator ite1 = methodParametersVector.iterator();

                     while (ite1.hasNext())
                     {
                        param = (String) ite1.next();
                        if (!methodParameters.contains(param))
                        {
                           methodParameters.add(param);
                        }
                     }
                  }
               }

               // Padding waits until all modules are merged, because every key must carry the
               // parameters of every module, not just its own.
               completeBindingMatrix(screenBindingMatrix, bindingParameters, methodParameters);
               gtpScreen.setScreenBindingMatrix(screenBindingMatrix);
               gtpScreen.setBindingParameters(bindingParameters);
               gtpScreen.setMethodParameters(methodParameters);
               // A screen is registered only after all its modules loaded; a failure leaves it out
               // of screenMatrix.
               screenMatrix.put(screenName, gtpScreen);

               LOG.info("Added screen: " + screenName + ", " + gtpScreen);

            }
         }
         catch (Exception e)
         {
            throw new GTPException("Init Modules Error", e);
         }
      }
   }

   /**
    * Builds the exact key layout the screen's binding matrix uses, then tries the lookups
    * described above. Example with binding params [mode, productcode, tnxtype] and request mode=A,
    * productcode=B: the key is {mode=A, productcode=B, tnxtype=-}; if it misses, mode is
    * wildcarded, then productcode, then both; the tnxtype steps are skipped because its request
    * value was null, and the default descriptor is returned.
    */
   private static GTPScreenDescriptor parseRequest(String screenName, RequestParametersSet entryParameters)
   {
      // Tries an exact match first, then wildcards on mode, product code and
      // transaction type, and finally falls back to the default descriptor

      if (entryParameters != null && screenName != null)
      {
         RequestParametersSet requestParametersSet = new RequestParametersSet();
         RequestParameter modeParameter = new RequestParameter();
         RequestParameter productCodeParameter = new RequestParameter();
         RequestParameter tnxTypeCodeParameter = new RequestParameter();
         String value = null;

         GTPScreen screen = getGTPScreen(screenName);

         if (screen == null)
         {
            return null;
         }

         Iterator iterator = screen.getBindingParameters().iterator();
         String key = null;

         while (iterator.hasNext())
         {
            key = (String) iterator.next();
            value = entryParameters.getString(key);

            // Missing, empty and - values all become -, matching the padding done by
            // completeBindingMatrix, so absence compares the same way on both sides.
            if (value != null && !"-".equals(value) && value.length() != 0)
            {
               requestParametersSet.add(new RequestParameter(key, value));
            }
            else
            {
               requestParametersSet.add(new RequestParameter(key, "-"));
            }

            // These three keep the raw request value, which may be null or empty, for the wildcard
            // retries; each is replaced only when its key is one of the screen's binding
            // parameters.
            if ("mode".equals(key))
            {
               modeParameter = new RequestParameter(key, value);
            }
            else if ("productcode".equals(key))
            {
               productCodeParameter = new RequestParameter(key, value);
            }
            else if ("tnxtype".equals(key))
            {
               tnxTypeCodeParameter = new RequestParameter(key, value);
            }
         }

         Iterator iterator1 = getGTPScreen(screenName).getMethodParameters().iterator();

         while (iterator1.hasNext())
         {
            key = (String) iterator1.next();
            value = entryParameters.getString(key);

            // Method parameters match on presence only: any real value becomes %, so a binding
            // holding % accepts every value and one holding - requires the parameter to be absent.
            if (value != null && !"-".equals(value) && value.length() != 0)
            {
               requestParametersSet.add(new RequestParameter(key, "%"));
            }
            else
            {
               requestParametersSet.add(new RequestParameter(key, "-"));
            }
         }

         // The exact lookup runs first; each following step copies this set and replaces only the
         // named parameters with %.
         GTPScreenDescriptor descriptor = screen.getScreenDescriptor(requestParametersSet);

         if (descriptor != null)
         {
            return descriptor;
         }
         else if (modeParameter.getValue() != null)
         {
            // Retry with mode as %, the other parameters unchanged.
            RequestParametersSet secondRequestParametersSet = new RequestParametersSet();
            secondRequestParametersSet.addAll(requestParametersSet);

            secondRequestParametersSet.remove(modeParameter);
            secondRequestParametersSet.add(new RequestParameter("mode", "%"));

            descriptor = screen.getScreenDescriptor(secondRequestParametersSet);

            if (descriptor != null)
            {
               return descriptor;
            }
         }

         // Next productcode alone is wildcarded, with mode back at its request value.
         if (productCodeParameter.getValue() != null)
         {
            RequestParametersSet secondRequestParametersSet = new RequestParametersSet();
            secondRequestParametersSet.addAll(requestParametersSet);

            secondRequestParametersSet.remove(productCodeParameter);
            secondRequestParametersSet.add(new RequestParameter("productcode", "%"));

            descriptor = screen.getScreenDescriptor(secondRequestParametersSet);

            if (descriptor != null)
            {
               return descriptor;
            }
         }

         // Then mode and productcode together.
         if (productCodeParameter.getValue() != null && modeParameter.getValue() != null)
         {
            RequestParametersSet secondRequestParametersSet = new RequestParametersSet();
            secondRequestParametersSet.addAll(requestParametersSet);

            secondRequestParametersSet.remove(modeParameter);
            secondRequestParametersSet.remove(productCodeParameter);
            secondRequestParametersSet.add(new RequestParameter("mode", "%"));
            secondRequestParametersSet.add(new RequestParameter("productcode", "%"));

            descriptor = screen.getScreenDescriptor(secondRequestParametersSet);

            if (descriptor != null)
            {
               return descriptor;
            }
         }

         // Then productcode and tnxtype together with mode kept; this step runs only when both raw
         // values are non-null.
         if (productCodeParameter.getValue() != null && tnxTypeCodeParameter.getValue() != null)
         {
            RequestParametersSet secondRequestParametersSet = new RequestParametersSet();
            secondRequestParametersSet.addAll(requestParametersSet);

            secondRequestParametersSet.remove(productCodeParameter);
            secondRequestParametersSet.remove(tnxTypeCodeParameter);
            secondRequestParametersSet.add(new RequestParameter("productcode", "%"));
            secondRequestParametersSet.add(new RequestParameter("tnxtype", "%"));

            descriptor = screen.getScreenDescriptor(secondRequestParametersSet);

            if (descriptor != null)
            {
               return descriptor;
            }
         }

         // Last, all three as %; if this misses too the screen's default descriptor is returned,
         // so for a known screen the result can be non-null even when no binding matched.
         if (productCodeParameter.getValue() != null && modeParameter.getValue() != null && tnxTypeCodeParameter.getValue() != null)
         {
            RequestParametersSet secondRequestParametersSet = new RequestParametersSet();
            secondRequestParametersSet.addAll(requestParametersSet);

            secondRequestParametersSet.remove(modeParameter);
            secondRequestParametersSet.remove(productCodeParameter);
            secondRequestParametersSet.remove(tnxTypeCodeParameter);
            secondRequestParametersSet.add(new RequestParameter("mode", "%"));
            secondRequestParametersSet.add(new RequestParameter("productcode", "%"));
            secondRequestParametersSet.add(new RequestParameter("tnxtype", "%"));

            descriptor = screen.getScreenDescriptor(secondRequestParametersSet);

            if (descriptor != null)
            {
               return descriptor;
            }
         }

         return screen.getDefaultScreenDescriptor();
      }

      return null;
   }
   
   /**
    * Reads each openApiIdCheck resource as UTF-8 XML, converts it with XML.toJSONObject and maps
    * every scope element's method to its apiId. A method found in several resources keeps the
    * value of the last one read, and the returned map is the object stored in the field.
    */
   @SuppressWarnings({ "unchecked", "rawtypes" })
   private static Map createAPICheckMap() { 
	   
      openApiAPIIdMatrix = new HashMap<String, String>();

      LOG.info("Start createAPIMap()");
      
      String xmlString = null;

      Iterator ite = PortalResources.resources("openApiIdCheck");
      while (ite.hasNext())
      {
         String resource = (String) ite.next();
         try
         {
            xmlString = IOUtils.toString(PortalResources.getResource(resource), "UTF-8");
         }
         catch (IOException e)
         {
            LOG.error("Exception reading xml file",e);
         }
         // XML.toJSONObject makes the document root a key of the result, which is why the root
         // element name is read back as openapi.
         JSONObject xmlResult = XML.toJSONObject(xmlString);

         JSONObject object = (JSONObject) xmlResult.get("openapi");
        
         // With one scope element org.json yields a JSONObject, with several a JSONArray;
         // covertJsonObjectToJsonArray makes both iterable the same way.
         JSONArray jsonArray = covertJsonObjectToJsonArray(object.get("scope"));

         for (int i = 0; i < jsonArray.length(); i++)
         {
        	JSONObject objectInArray = (JSONObject) jsonArray.get(i);

            // getString throws a JSONException when an element lacks method or apiId, which ends
            // the static block's remaining work.
            openApiAPIIdMatrix.put(objectInArray.getString("method"), objectInArray.getString("apiId"));
         }

      }
      LOG.info(openApiAPIIdMatrix.toString());
      LOG.info("End createAPIMap()");

      return openApiAPIIdMatrix;

   }

   /**
    * Same process as createAPICheckMap for the openapi resources, except that action elements are
    * read and method is mapped to actioncode.
    */
   @SuppressWarnings({ "unchecked", "rawtypes" })
   private static  Map createMethodActionMap() {

      openApiActionMatrix = new HashMap<String, String>();

      LOG.info("Start createMethodActionMap()");
      
      String xmlString = null;

      Iterator ite = PortalResources.resources("openapi");
      while (ite.hasNext())
      {
         String resource = (String) ite.next();
         try
         {
            xmlString = IOUtils.toString(PortalResources.getResource(resource), "UTF-8");
         }
         catch (IOException e)
         {
            LOG.error("Exception reading xml file",e);
         }
         JSONObject xmlResult = XML.toJSONObject(xmlString);

         JSONObject object = (JSONObject) xmlResult.get("openapi");

         JSONArray jsonArray = covertJsonObjectToJsonArray(object.get("action"));
         
         for (int i = 0; i < jsonArray.length(); i++) {
           JSONObject objectInArray = (JSONObject) jsonArray.get(i);

          // Later resources overwrite earlier entries for the same method name.
          openApiActionMatrix.put(objectInArray.getString("method"), objectInArray.getString("actioncode"));
         }
        
      }
      LOG.info(openApiActionMatrix.toString());
      LOG.info("End createMethodActionMap()");

      return openApiActionMatrix;

   }
   
   /**
    * Same process for the genericapi resources, whose root element is genericapi rather than
    * openapi; the map feeds getActionCodeForGenericAPIS.
    */
   @SuppressWarnings({ "rawtypes", "unchecked" })
   private static Map createGenericAPIActionMap() {

	   genericApiActionMatrix = new HashMap<String, String>();

      LOG.info("Start genericApiActionMatrix()");
      
      String xmlString = null;

      Iterator ite = PortalResources.resources("genericapi");
      while (ite.hasNext())
      {
         String resource = (String) ite.next();
         try
         {
            xmlString = IOUtils.toString(PortalResources.getResource(resource), "UTF-8");
         }
         catch (IOException e)
         {
            LOG.error("Exception reading xml file",e);
         }
         JSONObject xmlResult = XML.toJSONObject(xmlString);

         JSONObject object = (JSONObject) xmlResult.get("genericapi");

         JSONArray jsonArray = covertJsonObjectToJsonArray(object.get("action"));
         
         for (int i = 0; i < jsonArray.length(); i++) {
           JSONObject objectInArray = (JSONObject) jsonArray.get(i);
           
           genericApiActionMatrix.put(objectInArray.getString("method"), objectInArray.getString("actioncode"));
         }
        
      }
      LOG.info(genericApiActionMatrix.toString());
      LOG.info("End createGenericAPIActionMap()");

      return genericApiActionMatrix;

   }
   
   /**
    * Wraps a single value in a one-element JSONArray and passes an existing JSONArray through, so
    * callers can loop over XML elements whether they appeared once or repeatedly.
    */
   public static JSONArray covertJsonObjectToJsonArray(Object InsideArray) { 
	      JSONArray jsonArray;

	      if (InsideArray instanceof JSONArray) {
	         jsonArray = (JSONArray) InsideArray;
	      } else {
	         jsonArray = new JSONArray();
	         jsonArray.put(InsideArray);
	      }
	      return jsonArray;
	   }
   
   /**
    *
    * @param actionMethod
    * @return action code from action method
    * @throws GTPBusinessValidationException
    */
   public static String getActionCodeFromMethodName(String actionMethod) throws GTPBusinessValidationException {
      
      LOG.info("Start getActionCodeFromMethodName()");
      // A blank method name, an unmapped one or one mapped to a blank code all end in the
      // exception, whose message is the English text for MISSING_ACTION_CODE.
      if (StringUtils.isNotBlank(actionMethod) && StringUtils.isNotBlank(openApiActionMatrix.get(actionMethod))) {
         return openApiActionMatrix.get(actionMethod);
      } else {
         throw new GTPBusinessValidationException(Localization.getString("en", "MISSING_ACTION_CODE"));
      }
   }
   
   /**
    *
    * @param actionMethod
    * @return action code from action method, empty if none is bound
    */
   public static String getActionCodeFromMethodNameForInternalAPI(String actionMethod) {
      
      LOG.debug("Start getActionCodeFromMethodNameForInternalAPI()");
      // Unlike getActionCodeFromMethodName this never throws; blank or unknown input and a
      // never-created map all give an empty string, which callers must check for.
      if (StringUtils.isNotBlank(actionMethod) && internalApiActionMatrix != null && StringUtils.isNotBlank(internalApiActionMatrix.get(actionMethod))) {
         return internalApiActionMatrix.get(actionMethod);
      } else {
         return "";
      }
   }

   
   /**
   *
   * @param actionMethod
   * @return apiId from method name
   */
  public static String getApiId(String actionMethod) {
    // Returns an empty string for a blank or unknown method name.
    if (StringUtils.isNotBlank(actionMethod) && StringUtils.isNotBlank(openApiAPIIdMatrix.get(actionMethod))) {
       return openApiAPIIdMatrix.get(actionMethod);
    } else {
       return "";
    }
 }


 /**
  *
  * @param interceptedMethod
  * @return action code from method name
  */
 public static String getActionCodeForGenericAPIS(String interceptedMethod) {

    LOG.debug("Start getActionCodeForGenericAPIS()");
    // Unlike the other method-name lookups this returns null, rather than an empty string or an
    // exception, when nothing is mapped.
    if (StringUtils.isNotBlank(interceptedMethod) && StringUtils.isNotBlank(genericApiActionMatrix.get(interceptedMethod))) {
      return genericApiActionMatrix.get(interceptedMethod);
    } else {
      return null;
    }
 
 }
   
}
