package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.interfaces.core.Configuration;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.slf4j.LoggerFactory;

/**
 * Selects the appropriate stylesheet for a specific TransactionProductFile.
 */
public class JavascriptStylesheetPicker extends AbstractObjectProducer 
    implements ObjectConsumer
{

    /** This object's logger. */
    private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(JavascriptStylesheetPicker.class);
                              
    /** Key for the bound variable, the event */
    private static final String EVENT = "event";
    
    /** Key for rule name */
    private static final String NAME = "name";

    /** Key for rule */
    private static final String RULE = "rule";

    /** Key for stylesheet */
    private static final String STYLESHEET = "stylesheet";
    
    /** Key for the default rule */
    private static final String DEFAULT = "default";
    
    /** Text A Boolean TRUE value */
    private static final String TRUE = "true";
    
    /** This environment variable holds the name of the resource which will
        have to be set with the stylesheet */
    private static final String STYLESHEET_RESOURCE = "stylesheet.resource";
    
    /**
     * Rule groups, each a map with the keys name, rule and stylesheet. Init sorts them by name, so
     * the numbered groups come first and "default" comes last.
     */
    private ArrayList<HashMap<String,String>> ruleGroups;
    
    /* The title of the resource for which the stylesheet will be
       set */
    private String stylesheetResource;
    
    public JavascriptStylesheetPicker() {
        super();
    }

    /**
     * This method implements the ObjectConsumer interface. Every event received
     * will be tested against the configuration rule in order to set
     * the stylesheet to use for the processing that follows.
     */
    @Override
    public void handle(final Object object) throws InterfaceException {
        // Context.enter binds a Rhino context to the current thread. The finally block pairs it
        // with Context.exit, so the binding is released even when a rule throws.
        try {
           // Initialize script engine
            Context cx = Context.enter();
            // A fresh scope per event means variables set by one event's rules cannot leak into
            // the next event.
            Scriptable scope = cx.initStandardObjects();
            // Make javascript object event available in the scope
            ScriptableObject.putProperty(scope, EVENT, Context.javaToJS(object, scope));
       
            // Iterate over all the rules and stop at the first which return true
            String ruleName = null;
            String rule = null;
            String stylesheetPath = null;
            
            // Rules run in sorted name order and the first one that returns true wins. The
            // "default" rule is "true" and sorts last, so it only decides when no numbered rule
            // matched.
            for (HashMap<String, String> ruleGroup : ruleGroups) {
                ruleName = ruleGroup.get(NAME);

                if (LOG.isDebugEnabled()){
                    LOG.debug(new StringBuilder("Evaluating rule ")
                              .append(ruleName)
                              .toString());
                }
                    
                // The rule text is run as JavaScript. Its result is judged by JavaScript
                // truthiness, so 0, "", null and undefined all count as no match.
                rule = ruleGroup.get(RULE);
                String stylesheet = ruleGroup.get(STYLESHEET);
                 
                // Evaluate rule
                Object resultObject = 
                    cx.evaluateString(scope,      // Scope
                                      rule,      // Script 
                                      "",        // Source name, used only in error messages
                                      1,         // Start line number used in error messages
                                      null);     // Security domain
               
                if (LOG.isDebugEnabled()){
                    LOG.debug(new StringBuilder("The rule: ")
                              .append(rule)
                              .append(" returned: ")
                              .append(resultObject)
                              .toString());
                }
        
                // If the rule matched then pick its stylesheet
                if (Context.toBoolean(resultObject)) {
                    // Set the stylesheet
                    stylesheetPath = URLAliasesResourceProvider.getURLFromCode(stylesheet);
                    // Later rules are never evaluated once one has matched, so a matching rule
                    // with side effects does not run twice.
                    break;
                }
            }
            
            // The path is still null when no rule matched or when looking up the stylesheet code
            // gave null.
            if (LOG.isWarnEnabled() && stylesheetPath == null) {
                LOG.warn(new StringBuilder("Could not choose an stylesheet for ")
                         .append(object)
                         .append(". Proceeding with the interface chain without an stylesheet.")
                         .append("Subsequent errors might be related to this.")
                         .toString());
            }
            // Set the environment so that other components will use
            // a stylesheet should one be required. Notice how the path is
            // set to "" if no value is matched. This is important to
            // prevent a previous value from polluting the
            // interface chain currently being executed
            getEnvironment().setEntry(stylesheetResource, 
                                      (stylesheetPath!=null) ? stylesheetPath : "");
            
            
            // Continue sending the message down the interface chain
            fire(object);
        }
        catch (Exception e) {
            // Downstream failures are wrapped here too, because fire() runs inside this try.
            LOG.error(new StringBuilder("An error occured during the script engine initialization or evaluation for object: ")
                      .append(object)
                      .toString());
            throw new InterfaceException(e);
        }
        finally {
            Context.exit();
        }
    }

    /**
     * Builds the sorted rule list from "NNN.rule" / "NNN.stylesheet" keys plus a catch-all default
     * group, and reads the environment key to set.
     */
    @Override
    @SuppressWarnings("unchecked") 
    public void init() throws InitializationException {
        if (LOG.isDebugEnabled()) {
            LOG.debug("init");
        }
        Configuration config = getConfiguration();
        // Rebuilt from scratch, so calling init again does not duplicate rules.
        ruleGroups = new ArrayList<HashMap<String,String>>(); 

        // Every 'NNN.rule' key forms a rule group together with its 'NNN.stylesheet' key
        Iterator itKeys = getConfiguration().getKeys();
        
        while (itKeys.hasNext()) {
            String keyName = (String)itKeys.next();
            // matches() must cover the whole key. "001.rule" qualifies; "1.rule", "0001.rule" and
            // "001.stylesheet" do not.
            if (keyName.matches("[0-9]{3}\\."+RULE)) {
                // For example, "042.rule" gives the group name "042".
                String groupName = StringUtils.split(keyName, '.')[0];
                String groupRule = config.getProperty(keyName);
                String groupStylesheet = config.getProperty(groupName + "." + STYLESHEET);
            
                HashMap<String,String> groupMap = new HashMap<String,String>(4); 
                groupMap.put(NAME, groupName);
                groupMap.put(RULE, groupRule);
                groupMap.put(STYLESHEET, groupStylesheet);
                ruleGroups.add(groupMap);
            }
        }

        // Add a default rule which will match every incoming event
        String defaultGroupStylesheet = config.getProperty(DEFAULT + "." + STYLESHEET);
        HashMap<String, String> defaultGroupMap = new HashMap<String, String>(4);
        defaultGroupMap.put(NAME, DEFAULT);
        // The JavaScript literal true, so this group matches every event.
        defaultGroupMap.put(RULE, TRUE);
        defaultGroupMap.put(STYLESHEET, defaultGroupStylesheet);
        ruleGroups.add(defaultGroupMap);
               
        // Order the array list by 'name'
        Collections.sort(ruleGroups, 
                         new Comparator<Map<String,String>>() {
                             @Override
                             public int compare(Map<String, String> first,
                                                Map<String,String> second) {
                                 final String firstValue = first.get(NAME);
                                 final String secondValue = second.get(NAME);
                                 // String order equals numeric order because the names are
                                 // zero-padded to three digits. Digits also sort before lowercase
                                 // letters, so "001" < "010" < "default" and the default group
                                 // always lands last.
                                 return firstValue.compareTo(secondValue);
                             } 
                         } );
        
        // Set the stylesheet resource that needs to be set
        // when a value is selected by this component
        stylesheetResource = config.getProperty(STYLESHEET_RESOURCE);

        if (LOG.isDebugEnabled()) {
            // Dump all the values present in the ruleGroups array list
            String name = null;
            for (HashMap<String,String> ruleMap : ruleGroups) {
                name = ruleMap.get(NAME);
                LOG.debug(new StringBuilder("Added rule ")
                          .append(ruleMap.get(NAME))
                          .append(": ")
                          .append(ruleMap)
                          .toString());
            }
            LOG.debug(new StringBuilder("Added default rule: ")
                      .append(defaultGroupMap)
                      .toString());
            LOG.debug(new StringBuilder("Stylesheet environment variable name is: ")
                      .append(stylesheetResource)
                      .toString());
            LOG.debug("init successful");
        }
    }    
}
