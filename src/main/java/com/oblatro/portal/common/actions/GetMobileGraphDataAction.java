/*
 * Collects data from a configurable set of mobile graph providers and returns it as a JSON array.
 * A static block reads the provider class names from the Turbine configuration once, when the
 * class loads, and keeps one instance of each in a shared list. Every request then asks each
 * instance for its graph data in list order. The response is sent as UTF-8 JSON with headers that
 * forbid caching.
 */
package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.mobile.graph.IMobileGraphData;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.Turbine;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * GetMobileGraphDataAction
 * 
 * Returns the data of all configured mobile graphs as JSON
 *  
 */
public class GetMobileGraphDataAction extends AjaxAction
{

   private static final Logger LOG = LoggerFactory.getLogger(GetMobileGraphDataAction.class);
   
   /**
    * Configuration key that lists the fully qualified class names of IMobileGraphData
    * implementations.
    */
   private static final String GRAPH_CLASSES = "mobile.graph.data.classes";
   
   /** Graph classes objects */
   private static List<IMobileGraphData> graphClassObjects = new ArrayList<IMobileGraphData>();
   
   /**
    * Action's init
    */
   static {
      LOG.info("Starting initialization.");
      init();
      LOG.info("Ending initialization.");
   }
   
   /**
    * Gets all Graphs available
    */
   private static void init() {

      // A missing key gives an empty array, which leaves the list empty, so every request returns
      // [].
      String[] graphClasses = Turbine.getConfiguration().getStringArray(GRAPH_CLASSES);
      
      for(int i=0; i<graphClasses.length; i++) {
         String graphClassName = graphClasses[i];
         LOG.info("Initialization from : "+graphClassName);
            try {
               // Each class needs an accessible no-argument constructor; a class that loads but
               // does not implement IMobileGraphData fails the cast with an uncaught
               // ClassCastException, which aborts class initialization.
               Object graphClass =  Class.forName(graphClassName).newInstance(); 
               graphClassObjects.add((IMobileGraphData) graphClass );
            } catch (ClassNotFoundException e) {
               // Reflection failures are logged and the class is skipped, so the remaining
               // providers still load.
               LOG.warn(graphClassName + ": class not found.", e);
            } catch (InstantiationException e) {
               LOG.warn(graphClassName + ": class not found.", e);
            } catch (IllegalAccessException e) {
               LOG.warn(graphClassName + ": class not found.", e);
            }
      }
      
   }
   
   
   /**
     * Build JSON from graph Objects
    * @param rundata Turbine rundata
     * 
     * @return graphArray JSONArray
     * @throws JSONException 
    */
    private JSONArray buildGraphsJSON(RunData rundata) throws JSONException, GTPException
    {
       
      JSONArray jsonArray = new JSONArray();
      JSONObject graphData = null;
      
      for(int counter = 0; counter < graphClassObjects.size() ; counter++) {
         // A GTPException from any provider stops the loop, and no partial array is returned.
         graphData = graphClassObjects.get(counter).getGraphData(rundata);
         jsonArray.put(graphData);
      }

       return jsonArray;
    }
   

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.common.ajax.actions.AjaxAction
	 */
	public void doPerform(RunData rundata) throws Exception {
		JSONArray jsonOutput = new JSONArray();
		try {
			jsonOutput = buildGraphsJSON(rundata);
		} catch (GTPException e) {
			// The exception is logged here and rethrown, so the caller still sees the failure and
			// no response is stored.
			LOG.error("GTP Exception: ", e);
			throw e;
		}
		rundata.getResponse().setHeader("Cache-Control",
				"max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		rundata.getResponse().setHeader("Expires",
				"Mon, 26 Jul 1997 05:00:00 GMT");
		rundata.getTemplateInfo().setTemp(
				"xmlHttpRequestResponseContentType",
				"application/json; charset=utf-8");
		rundata.getTemplateInfo().setTemp("xmlHttpRequestResponse",
				jsonOutput.toString().getBytes("UTF-8"));
	}
  
}
