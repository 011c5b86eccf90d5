/*
 * Renders the loan calculator as an ECS Div that holds inline Dojo script and the markup that
 * script fills in, and reads three settings at init. The script and the markup are tied together
 * by element IDs: the sliders attach to the divs named loanAmountSlider and loanPeriodSlider, and
 * every slider change recomputes the payment and writes it into the loanCalcValue spans. All the
 * arithmetic runs in the browser, and getContent returns the same HTML on every call.
 */
package com.oblatro.portal.common.portlets.home;

import com.oblatro.portal.common.portlets.GTPRootPortlet;
import com.oblatro.portal.core.portal.PortletException;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.StringElement;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.P;
import org.apache.turbine.util.RunData;

/**
 * The Class LoanCalculatorPortlet.
 */
public class LoanCalculatorPortlet extends GTPRootPortlet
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
    * Retrieves the HTML content for the loan calculator portlet: the sliders for the loan amount
    * and period, and the computed monthly payment and cost.
    */
   @Override
   public ConcreteElement getContent(RunData data)
   {
      // Set the main container Div 
      final Div contentDiv = new Div();
      contentDiv.setID("contentDiv");
      contentDiv.setClass("one_column widgetContainer");

      // fncLoanCalc applies the annuity formula with a monthly rate of annualRate / 1200. For 5000
      // over 18 months at 4.25 this gives an intr of about 0.003542, an installment of about
      // 287.22 and a cost of about 170 (installment times period, minus amount). The amount slider
      // has 37 values from 2000 to 20000, so its step is 18000 / 36 = 500. The period slider steps
      // one month over 31 values from 6 to 36. The last fncLoanCalc call fills the spans before
      // any slider moves.
      final StringElement includeJS = new StringElement("<script type='text/javascript'>dojo.require('dojo.currency'); dojo.require('dijit.form.Slider'); </script>"+
        "<script type='text/javascript'>"+
        "var loanRate = 4.25; var loanCurrency = 'EUR';"+
        "var fncLoanCalc = function(amount, period, annualRate) { " +
        "var intr = annualRate / 1200; "+
        "installment = amount * intr / (1 - (Math.pow(1/(1 + intr), period))); " +
        "cost = (installment * period) - amount; " +
        "dojo.byId('loanAmountValue').innerHTML = dojo.currency.format(amount, {currency:loanCurrency}); " +
        "dojo.byId('loanPeriodValue').innerHTML = period; " +
        "dojo.byId('loanMonthlyPayment').innerHTML = dojo.currency.format(installment, {currency:loanCurrency}); " +
        "dojo.byId('loanCost').innerHTML = dojo.currency.format(cost, {currency:loanCurrency}); " +
        "};"+
        "dojo.addOnLoad(function() { "+
          "var loanAmountSlider = new dijit.form.HorizontalSlider({ "+
            "name: 'loanAmountSlider', "+
            "value: 5000, "+
            "minimum: 2000, "+
            "maximum: 20000, "+
            "discreteValues: 37, "+
            "intermediateChanges: false, "+
            "style: 'width:290px;', "+
            "onChange: function(value) { fncLoanCalc(value, dijit.byId('loanPeriodSlider').getValue(), loanRate);"+
          "}"+
          " }, 'loanAmountSlider'); "+
          "var loanPeriodSlider = new dijit.form.HorizontalSlider({ "+
            "name: 'loanPeriodSlider', "+
            "value: 18, "+
            "minimum: 6, "+
            "maximum: 36, "+
            "discreteValues: 31, "+
            "intermediateChanges: false, "+
            "style: 'width:290px;', "+
            "onChange: function(value) { "+
              "fncLoanCalc(dijit.byId('loanAmountSlider').getValue(), value, loanRate);"+
            "}"+
          " }, 'loanPeriodSlider'); "+  
          "dojo.byId('loanInterestRate').innerHTML = loanRate + '%'; "+
          "fncLoanCalc(loanAmountSlider.getValue(), loanPeriodSlider.getValue(), loanRate);" +
        "});"+
        "</script>");

      // The span IDs here and in the string below must match the dojo.byId lookups in the script,
      // or the values never show.
      final P loanAmount = new P();
      loanAmount.addElement("Loan Amount :<span id='loanAmountValue' class='loanCalcValue'></span>");
      // This empty div is where the amount HorizontalSlider built in the script attaches, by this
      // ID.
      final Div loanAmountSlider = new Div();
      loanAmountSlider.setID("loanAmountSlider");

      final StringElement form = new StringElement(""+
        "<p>Months :<span id='loanPeriodValue' class='loanCalcValue'></span></p>"+
        "<div id='loanPeriodSlider'></div>"+
        "<p>Interest Rate :<span id ='loanInterestRate' class='loanCalcValue'></span></p>"+
        "<p>Monthly Payment :<span id ='loanMonthlyPayment' class='loanCalcValue'></span></p>"+
        "<p>Cost of Your Credit :<span id ='loanCost' class='loanCalcValue'></span></p>"+
        "<p style='padding-top:15px;'><a class='submitButton' href='#'>Submit</a></p>");
      
      // The script is placed first, but its DOM work waits for dojo.addOnLoad, so the divs and
      // spans added after it exist when it runs.
      contentDiv.addElement(includeJS);
      contentDiv.addElement(loanAmount);
      contentDiv.addElement(loanAmountSlider);
      contentDiv.addElement(form);
      
      final P content = new P();
      content.setID("shortcutsContent");
      content.addElement("Test Shortcuts");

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
      // These fields are static, so all instances of this class share them and each init call
      // overwrites the previous values.
      permission = getPortletConfig().getInitParameter(LoanCalculatorPortlet.PERMISSION);
      type = getPortletConfig().getInitParameter(LoanCalculatorPortlet.BALANCE_TYPE);
      final String line_number = getPortletConfig().getInitParameter(
         LoanCalculatorPortlet.LINE_NUMBER);

      // A missing max_records yields 0. Text that is not an integer makes Integer.parseInt throw
      // NumberFormatException out of init.
      nbLines = (line_number == null) ? 0 : Integer.parseInt(line_number);
   }
}
