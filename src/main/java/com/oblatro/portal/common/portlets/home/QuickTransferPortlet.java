/*
 * Builds a fixed transfer form from ECS elements: debit and credit account selects, an amount box
 * and an execution date box, each tagged with a dojoType attribute that names the widget it should
 * become. The account list is written in the code and nothing is taken from the request. init
 * stores three configuration values in static fields shared by every instance.
 */
package com.oblatro.portal.common.portlets.home;

import com.oblatro.portal.common.portlets.GTPRootPortlet;
import com.oblatro.portal.core.portal.PortletException;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.StringElement;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.FieldSet;
import org.apache.ecs.html.Form;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.Option;
import org.apache.ecs.html.Select;
import org.apache.turbine.util.RunData;

/**
 * The Class QuickTransferPortlet.
 */
public class QuickTransferPortlet extends GTPRootPortlet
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

   /** Permission read from the portlet configuration. */
   protected static String       permission       = null;
   /** Type read from the portlet configuration. */
   protected static String       type             = null;
   /** Maximum number of records read from the portlet configuration. */
   protected static int          nbLines          = 0;


   /**
    * {@inheritDoc}
    *
    * Retrieves the HTML content for the quick transfer portlet: the debit and credit accounts,
    * the amount and the execution date.
    */
   @Override
   public ConcreteElement getContent(RunData data)
   {
      // Set the main container Div 
      final Div contentDiv = new Div();
      contentDiv.setClass("widgetContainer");
      
      // These require calls load the widget classes that the dojoType attributes below name, so
      // the two must stay in step.
      contentDiv.addElement("<script type='text/javascript'>dojo.require('dijit.form.Select');" +
      		"dojo.require('oblatro.form.CurrencyTextBox');</script>");

      // From account
      final Select fromSelect = new Select();
      fromSelect.setID("fromSelect");
      fromSelect.setName("fromSelect");
      fromSelect.addAttribute("dojoType", "dijit.form.Select");
      // The first option has an empty value and acts as the label, so an untouched select holds an
      // empty string.
      fromSelect.addElement(new Option().addElement("Debit Account").addAttribute("value",""));
      fromSelect.addElement(new Option().addElement("Business Checking (0777777302)").addAttribute("value","0777777302"));
      fromSelect.addElement(new Option().addElement("Joint Account (0777777303)").addAttribute("value","0777777303"));
      fromSelect.addElement(new Option().addElement("Savings Account (0777777444)").addAttribute("value","0777777444"));
      
      // Execution date
      final Input executionDate = new Input();
      // transferDate and transferAmount are the IDs by which page script can reach these fields.
      executionDate.setID("transferDate");
      executionDate.addAttribute("dojoType", "dijit.form.DateTextBox");
      executionDate.addAttribute("placeHolder", "Execution Date");

      // To account
      final Select toSelect = new Select();
      toSelect.setID("toSelect");
      toSelect.setName("toSelect");
      toSelect.addAttribute("dojoType", "dijit.form.Select");
      toSelect.addElement(new Option().addElement("Credit Account").addAttribute("value",""));
      toSelect.addElement(new Option().addElement("Business Checking (0777777302)").addAttribute("value","0777777302"));
      toSelect.addElement(new Option().addElement("Joint Account (0777777303)").addAttribute("value","0777777303"));
      toSelect.addElement(new Option().addElement("Savings Account (0777777444)").addAttribute("value","0777777444"));

      // Amount
      final Input amount = new Input();
      amount.setID("transferAmount");
      amount.addAttribute("type", "text");
      amount.addAttribute("dojoType", "oblatro.form.CurrencyTextBox");
      // The amount widget is set to USD here, while the loan calculator portlet formats in EUR.
      amount.addAttribute("currency", "USD");
      amount.addAttribute("placeHolder", "Amount");

      // Form
      final Form form = new Form();
      // Each FieldSet pairs one account with one value: debit with amount in the left half, credit
      // with date in the right half, in the order of the addElement calls.
      form.addElement(new FieldSet().addElement(fromSelect).addElement(amount).setClass("left half"));
      form.addElement(new FieldSet().addElement(toSelect).addElement(executionDate).setClass("right half"));
      // The link points to '#', so clicking it does not by itself leave the page.
      form.addElement(new StringElement("<p><a class='submitButton' href='#' style='bottom:28px;'>Submit</p>"));
      contentDiv.addElement(form);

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
      // As in the other home portlets, these static fields are overwritten by each init, so the
      // last call applies to all instances.
      permission = getPortletConfig().getInitParameter(QuickTransferPortlet.PERMISSION);
      type = getPortletConfig().getInitParameter(QuickTransferPortlet.BALANCE_TYPE);
      final String line_number = getPortletConfig().getInitParameter(
         QuickTransferPortlet.LINE_NUMBER);

      // A null max_records becomes 0. Non-numeric text makes parseInt throw NumberFormatException
      // out of init.
      nbLines = (line_number == null) ? 0 : Integer.parseInt(line_number);
   }
}
