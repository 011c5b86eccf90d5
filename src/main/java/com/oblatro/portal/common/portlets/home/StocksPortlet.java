package com.oblatro.portal.common.portlets.home;

import com.oblatro.portal.common.portlets.GTPRootPortlet;
import com.oblatro.portal.core.portal.PortletException;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.StringElement;
import org.apache.ecs.html.Div;
import org.apache.turbine.Turbine;
import org.apache.turbine.util.RunData;

/**
 * The Class StocksPortlet.
 */
public class StocksPortlet extends GTPRootPortlet
{
   /**
    * Constant <code>PERMISSION="permission"</code>.
    */
   protected static final String PERMISSION       = "permission";
   /**
    * Constant <code>LINE_NUMBER="max_records"</code>.
    */
   protected static final String LINE_NUMBER      = "max_records";
   /**
    * Constant <code>BALANCE_TYPE="TYPE"</code>.
    */
   protected static final String BALANCE_TYPE     = "TYPE";
   /** Setting of the chart site's script (default: the chart site's own). */
   protected static final String SCRIPT_URL       = "stocks.chart.script.url";
   /** Setting of the chart that the script embeds (default: the chart site's own). */
   protected static final String CHART_URL        = "stocks.chart.url";

   /** Permission read from the portlet configuration. */
   protected static String       permission       = null;
   /** Type read from the portlet configuration. */
   protected static String       type             = null;
   /** Maximum number of records read from the portlet configuration. */
   protected static int          nbLines          = 0;


   /**
    * {@inheritDoc}
    *
    * Retrieves the HTML content for the stocks portlet, an embedded stock chart.
    */
   @Override
   public ConcreteElement getContent(RunData data)
   {
      // Set the main container Div 
      final Div contentDiv = new Div();
      contentDiv.setID("wikiInvest");
      contentDiv.setClass("one_column widgetContainer");

      // The typeof guard skips the embed when the external script has not loaded, so the div stays
      // empty. The container id passed to embedWikichart must match the div id. '300' and '200'
      // are the width and height.
      final String scriptUrl = Turbine.getConfiguration().getString(SCRIPT_URL, "http://charts.wikinvest.com/wikinvest/wikichart/javascript/scripts.php");
      final String chartUrl = Turbine.getConfiguration().getString(CHART_URL, "http://charts.wikinvest.com/WikiChartMini.swf");
      final StringElement wikiInvest = new StringElement("<script src='" + scriptUrl + "' type='text/javascript'></script>" +
        "<div id='wikichartContainer_6B66C495-39D8-FCBC-2C40-D461C80CA5D2'>" +
          "</div><script type='text/javascript'>if (typeof(embedWikichart) != 'undefined') {embedWikichart('" + chartUrl + "'," +
            "'wikichartContainer_6B66C495-39D8-FCBC-2C40-D461C80CA5D2','300','200',{'ticker':'GOOG','rollingDate':'6 months','liveQuote':'true','showAnnotations':'false','embedCodeDate':'2011-5-9'},{});}" +
        "</script>");
      contentDiv.addElement(wikiInvest);
      
      return contentDiv;
   }

   /**
    * {@inheritDoc}
    *
    * Loads the configuration parameters.
    */
   @Override
  public void init() throws PortletException
   {
      // These fields are static, so every instance shares them and the last init to run wins.
      permission = getPortletConfig().getInitParameter(StocksPortlet.PERMISSION);
      type = getPortletConfig().getInitParameter(StocksPortlet.BALANCE_TYPE);
      final String line_number = getPortletConfig().getInitParameter(
         StocksPortlet.LINE_NUMBER);

      // A missing "max_records" gives 0. A non-numeric value makes parseInt throw
      // NumberFormatException.
      nbLines = (line_number == null) ? 0 : Integer.parseInt(line_number);
   }
}
