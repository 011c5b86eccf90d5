/*
 * Renders a static calculator. A Div pulls in an external script and emits an inline style rule
 * for the buttons. It then writes the whole form as one literal HTML string, whose buttons call
 * gCalculator.OnClick with a key character. All arithmetic happens in that script; the server
 * supplies only markup. Separately, init reads three portlet init parameters into static fields,
 * which are shared by every instance of the class.
 */
package com.oblatro.portal.common.portlets.home;

import com.oblatro.portal.common.portlets.GTPRootPortlet;
import com.oblatro.portal.core.portal.PortletException;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.html.Div;
import org.apache.turbine.util.RunData;

/**
 * Demo Portlet. Extends <code>GTPRootPortlet</code> and displays a simple calculator.
 * 
 */
public class DemoPortlet extends GTPRootPortlet
{

   //permission attribute key
   protected static final String PERMISSION = "permission";
   
   //Number of lines attribute key
   protected static final String LINE_NUMBER = "max_records";
   
   //	Balance type attribute key
   protected static final String BALANCE_TYPE = "TYPE";
   
   // permission parameter value
   protected static String permission = null;
   
   // balance type parameter value
   protected static String type = null;
   
   // number of lines parameter value
   protected static int nbLines = 0;

   @Override
   public ConcreteElement getContent (final RunData data)
   {

      /* Define the root element for this portlet: 'calculatorDiv' */

      final Div calculatorDiv = new Div();
      // The container ID is fixed, so two calculators on one page would share the same ID.
      calculatorDiv.setID("calculator-container");

      // The button handlers call gCalculator.OnClick, so this script must define gCalculator; its
      // path is absolute from the server root.
      calculatorDiv.addElement("<script type='text/javascript' src='/content/js-src/oblatro/homepage/simple_calculator.js'></script>");
      
      
      // Applies to every button through the class calcBtn, giving each one a bold 32 by 32 pixel
      // face.
      calculatorDiv.addElement("<style type='text/css'> "+
						         ".calcBtn"+
						         " { font-weight:bold;"+
						          " width:32px;"+
						          " height:32px;"+
						          " color:#000000;"+
						          " font-family:Arial; </style>" );
   	
      // The display field is named calcResults and starts at '0'. Each button passes one character
      // to gCalculator.OnClick, with 'c' for clear and '=' to evaluate. Digit buttons also bind
      // ondblclick to the same call, so a double-click triggers OnClick from that handler in
      // addition to the click events.
      calculatorDiv.addElement("<form name='calculator' "+
								 " style='padding:10px;'> "+
							  "<table cellspacing='0' cellpadding='4' bordercolor='#000000' border='2' bgcolor='transparent'>"+
							  "<tbody>"+
							  "<tr>"+
							  "<td>"+
							  "<table width='100%' cellspacing='0' cellpadding='2' border='0'>"+
							  "<tbody>"+
							  "<tr>"+
							  "<td colspan='4'>"+
							  "<input type='text' style='text-align:right;' size='20' value='0' name='calcResults'>"+
							  "</td>"+
							  "</tr>"+
							  "<tr>"+
							  "<td><input type='button' onclick=\"gCalculator.OnClick('c')\" name='calclear' value=' C ' class='calcBtn'></td>"+
							  "<td></td>"+
							  "<td> </td>"+
							  "<td><input type='button' onclick=\"gCalculator.OnClick('=')\" name='calequal' value=' = ' class='calcBtn'></td>"+
							  "</tr>"+
							  "<tr>"+
							  "<td><input type='button' ondblclick=\"gCalculator.OnClick('7')\" "+
							  "onclick=\"gCalculator.OnClick('7')\" name='cal7' value=' 7 ' class='calcBtn'></td>"+
							  "<td><input type='button' ondblclick=\"gCalculator.OnClick('8')\" "+ 
							  "onclick=\"gCalculator.OnClick('8')\" name='cal8' value=' 8 ' class='calcBtn'> </td>"+
							  "<td><input type='button' ondblclick=\"gCalculator.OnClick('9')\" "+
							  "onclick=\"gCalculator.OnClick('9')\" name='cal9' value=' 9 ' class='calcBtn'> </td>"+
							  "<td><input type='button' onclick=\"gCalculator.OnClick('/')\" name='caldiv' value=' \ufffd ' class='calcBtn'></td>"+
							  "</tr>"+
							  "<tr>"+
							  "<td><input type='button' ondblclick=\"gCalculator.OnClick('4')\""+
							  " onclick=\"gCalculator.OnClick('4')\" name='cal4' value=' 4 ' class='calcBtn'> </td>"+
							  "<td><input type='button' ondblclick=\"gCalculator.OnClick('5')\""+
							  " onclick=\"gCalculator.OnClick('5')\" name='cal5' value=' 5 ' class='calcBtn'> </td>"+
							  "<td><input type='button' ondblclick=\"gCalculator.OnClick('6')\""+
							  " onclick=\"gCalculator.OnClick('6')\" name='cal6' value=' 6 ' class='calcBtn'> </td>"+
							  "<td><input type='button' onclick=\"gCalculator.OnClick('*')\" name='calmul' value=' x ' class='calcBtn'></td>"+
							  "</tr>"+
							  "<tr>"+
							  "<td><input type='button' ondblclick=\"gCalculator.OnClick('1')\""+
							  " onclick=\"gCalculator.OnClick('1')\" name='cal1' value=' 1 ' class='calcBtn'> </td>"+
							  "<td><input type='button' ondblclick=\"gCalculator.OnClick('2')\""+
							  " onclick=\"gCalculator.OnClick('2')\" name='cal2' value=' 2 ' class='calcBtn'> </td>"+
							  "<td><input type='button' ondblclick=\"gCalculator.OnClick('3')\""+
							  " onclick=\"gCalculator.OnClick('3')\" name='cal3' value=' 3 ' class='calcBtn'> </td>"+
							  "<td><input type='button' onclick=\"gCalculator.OnClick('+')\" name='calplus' value=' + ' class='calcBtn'></td>"+
							  "</tr>"+
							  "<tr>"+
							  "<td> </td>"+
							  "<td><input type='button' ondblclick=\"gCalculator.OnClick('0')\""+
							  " onclick=\"gCalculator.OnClick('0')\" name='cal0' value=' 0 ' class='calcBtn'> </td>"+
							  "<td><input type='button' onclick=\"gCalculator.OnClick('.')\" name='caldec' value=' . ' class='calcBtn'></td>"+
							  "<td><input type='button' onclick=\"gCalculator.OnClick('-')\" name='calminus' value=' - ' class='calcBtn'></td>"+
							  "</tr>"+
							  "</tbody>"+
							  "</table>"+
							  "</td>"+
							  "</tr>"+
							  "</tbody>"+
							  "</table>"+
							  "</form>"); 
     
      // The returned Div holds the script tag, the style block and the form, in that order.
      return calculatorDiv;
   }

   /**
    * Initialize the portlet. This function is called by the framework at startup time. We get
    * the permission, balance type and number of lines from the portlet parameters
    * 
    * 
    * @exception PortletException
    */
   @Override
   public void init() throws PortletException
   {
	   // The fields are static, so each init call overwrites the values seen by every instance.
	   permission = getPortletConfig().getInitParameter(PERMISSION);   	   
	   type = getPortletConfig().getInitParameter(BALANCE_TYPE);
	   final String line_number = getPortletConfig().getInitParameter(LINE_NUMBER);
	   // A missing max_records gives 0, and "25" gives nbLines 25. A non-numeric value makes
	   // Integer.parseInt throw NumberFormatException, which is unchecked and leaves init without
	   // being wrapped in a PortletException.
	   nbLines = line_number != null ? Integer.parseInt (line_number) : 0;
   }	

}
