/*
 * Builds a small HTML table listing each currency stored in the user's temp storage under
 * "CurrenciesList", with its rate against the sign-on company's base currency. getContent first
 * checks that the list exists and that the user has account summary access. It then reads the
 * entity, account number, statement range and owner type request parameters, and stops when a
 * matching account's "View STMT" property denies it. Next it calls getEquivalentRatesForCurrencies
 * to look up and format each rate, keyed by currency code. createCurrenciesTable turns that map
 * into rows, and any exception along the way becomes an error element.
 */
package com.oblatro.portal.product.ab.portlets;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.RateNotFoundException;
import com.oblatro.portal.common.currency.UnknownCurrencyException;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.report.field.AmountCField;
import com.oblatro.portal.report.viewer.ViewerHTML;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no instance fields; everything a request needs comes from its RunData, so requests share
 * only the static logger and constants.
 */
public class AccountSummaryCurrencyListPortlet extends ActionPortlet
{
	private static final Logger				LOG		= LoggerFactory.getLogger(AccountSummaryCurrencyListPortlet.class);
	private static final String				CENTER	= "center";
	private static final String				ZERO_STRING	= "0";
	

	/**
	 * @see com.oblatro.portal.common.portlets.Portlet#getContent(org.apache.turbine.util.RunData)
	 */
	public ConcreteElement getContent(RunData data)
	{

		// The language read here drives every localized label, the decimal separator and the
		// Locale used when formatting rates.
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		try
		{
			// Get sign-on company currency code
            GTPCompany company = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
            // Rates are looked up by the abbreviated name of the company that owns the user's
            // company, reached through two company lookups via getOwner_id.
            String bank_abbv_name = GTPSecurity.getCompany(GTPSecurity.getCompany(((GTPUser)data.getUser())
        			.getCompanyId()).getOwner_id()).getAbbv_name();
            // The base currency is the target of every rate and gives the heading of the second
            // column.
            String baseCurCode = company.getBase_cur_code();

			
            ArrayList<String> currencies = new ArrayList<String>();
			// the currencies of the accounts the last account summary listed (ViewerJSONAccountSummary's "CurrenciesList")
			currencies = (ArrayList<String>) data.getUser().getTempStorage()
					.get("CurrenciesList");
			//Get currencies user permissions
			if(currencies == null || !GTPSecurityCheck.hasPermission(user.getACL(), "ab_account_summary_access", user.getEntities()))
			{
				// With no stored list or no access, the portlet renders nothing rather than an
				// error element.
				return null;		
			}
			
			HashMap equivalentRates = new HashMap();
			Table currenciesTable = new Table();
			
			String searchEntity = data.getParameters().getString("entity");
            // The account number is HTML-encoded before it is compared with each account's number
            // in the loop below.
            String searchAcctNumber = SecurityUtils.encodeHTML(data.getParameters().getString("account_no"));
            String requestedDateRange = data.getParameters().get(
                    "stmtrange");
            String accountOwnerType	= SecurityUtils.encodeHTML(data.getParameters().get(
                    "owner_type"));
            // Entity, account number and statement range must all be present; the range is only
            // checked for presence and not used further.
            if(searchEntity != null && searchAcctNumber!=null &&requestedDateRange!=null)
            {               
                UserAccountSet userAccounts = ((GTPUser) data.getUser()).getAccounts();
                
                Entity entity = user.getEntity(searchEntity);
                
                for (@SuppressWarnings("rawtypes")
				Iterator i = userAccounts.getAccounts().values().iterator(); i.hasNext();) {
                	 Account acc = (Account) i.next();
                	// Every account with this number is checked, not just the first; any whose
                	// first View STMT value is not "Y" hides the list, while an empty property
                	// list allows it.
                	if (acc.getAccount_no().getValue().equals(searchAcctNumber))
                    {
                         // When the entity is not found, the account properties are looked up with
                         // a null entity id.
                         @SuppressWarnings("unchecked")
						List<String> viewStmt = userAccounts.getAccountProperties(acc.getAccount_id().getValue(),
                                entity==null ? null : entity.getEntity_id().getValue(), "View STMT");
                         
                         if (viewStmt.size()>0 && !viewStmt.get(0).equals("Y")){
         					return null;
                         }                                
                    }
                }
                /**if Owner type is '05' do not show currency list **/
                if(!("05").equals(accountOwnerType))
                {
                    // The returned map may be null or empty, and both cases are guarded before the
                    // table is built.
                    equivalentRates = this.getEquivalentRatesForCurrencies(language,baseCurCode,currencies,bank_abbv_name);

                    //output currencies rates
                    if ((equivalentRates != null) && !equivalentRates.isEmpty()){
                        currenciesTable = this.createCurrenciesTable(language,baseCurCode,equivalentRates);
                    }                
                    // When no rate could be formatted, the Div still wraps the empty table created
                    // earlier, so this branch never returns null.
                    return new ElementContainer(currenciesTable == null ? new Div() : new Div().addElement(currenciesTable));

                }
                else{
                    return null;
                }
             }
             else{
                     return null;
              }
		
		
            }
		catch(Exception e){
	
			GTPException gtpException = new GTPException(data,
					"AccountStatementBackPortlet", e);
			// Any failure, including the RuntimeException thrown by createCurrenciesTable, is
			// turned into a localized error element instead of propagating.
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");	
		}
		
    }
	
	/**
	 * Create Currencies Table
	 * 
	 * @param language
	 * @param baseCurCode
	 * @param equivalentRates
	 * @return the table of currencies and their equivalent rates
	 */
    private Table createCurrenciesTable(String language,String baseCurCode,HashMap equivalentRates){
    	
    	Table currenciesTable = new Table();
    	currenciesTable.setBgColor(ViewerHTML.COLOR_BORDER).setCellPadding("3").setCellSpacing("1").setBorder("0").setClass("LIST");
    	currenciesTable.setWidth("40%").setAlign("left");
		
    	try{
    		
    				//Company Currency
    				String companyCurrency = CurrencyData.getCurrency(baseCurCode, null).getName().getStringValue();		
    				 			
					// The first row is the header: a currency code label and a column titled with
					// the IN label plus the base currency's name.
					currenciesTable.addElement(new TR()
		                                    .addElement(new TD().addElement(Localization.getGTPString(language, "CURCODE")).setAlign(CENTER).setStyle("font-size: 7pt;"))
		                                    .addElement(new TD().addElement(Localization.getGTPString(language, "IN")+' '+companyCurrency).setAlign(CENTER).setStyle("font-size: 7pt;"))
		                                    .setBgColor(ViewerHTML.COLOR_LIST_TITLE_BG));							
	
	
					boolean isOdd = false;	
					// Rows follow the HashMap's key order, not the order of the stored currency
					// list; row colours alternate, starting with the even colour.
					for (Iterator ite = equivalentRates.keySet().iterator(); ite.hasNext();){
						String key = (String) ite.next();
						String currencyName = CurrencyData.getCurrency(key, null).getName().getStringValue();
						 			
						currenciesTable.addElement(new TR()
								.addElement(new TD().addElement(currencyName).setStyle("font-size: 7pt;"))
								.addElement(new TD().addElement(((String) equivalentRates.get(key))).setAlign("right").setStyle("font-size: 7pt;") )
								.setAlign(CENTER)
								.setBgColor(isOdd ? ViewerHTML.COLOR_ODD_BG : ViewerHTML.COLOR_EVEN_BG));
						isOdd = !isOdd;						
					}
			
    	}
    	catch(UnknownCurrencyException e){
    		LOG.error("Can't ouput currencies rates.", e);
    		// One unknown currency code aborts the whole table, and getContent's catch shows an
    		// error in its place.
    		throw new RuntimeException("Can't ouput currencies rates. " + e.toString());
    	}
		
    	return currenciesTable;
    	
    }
     /**
      * get Equivalent Rates For Currencies
      * @param language
      * @param baseCurCode
      * @param currencies
      * @param bank_abbv_name
      * @return the formatted equivalent rates keyed by currency code
      */
    @SuppressWarnings("unchecked")
	private HashMap getEquivalentRatesForCurrencies(String language,String baseCurCode,ArrayList<String> currencies,String bank_abbv_name){
    	
    	HashMap equivalentRates=null;
    	NumberFormat f = NumberFormat.getInstance();        
    	
    	// If the default NumberFormat is not a DecimalFormat, null is returned and no rate rows
    	// are built.
    	if ( ! (f instanceof DecimalFormat))
    		return equivalentRates;
    	
    	equivalentRates = new HashMap();  
    	
    	for(String currency:currencies)
    	{
    		try{
				//Get the value of the equivalent rate
				BigDecimal rateValueFromEquivalent = AmountCField.getEquivalentRate(baseCurCode, currency,bank_abbv_name);
	
				//Decimal separator has the same value as in amount format
				char decimalSeparator = (char) new Integer(Localization.getString(language, "DECIMAL_SEPARATOR").trim()).intValue();
	
				// The Locale carries only the language, with no country, and supplies every format
				// symbol except the decimal separator.
				Locale locale = new Locale(language, "");			
				DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
				symbols.setDecimalSeparator(decimalSeparator);
				
				DecimalFormat formater = null;				
	            // A compareTo result other than -1 means at least 0.00001, and other than 1 means
	            // at most 10000, so both bounds are inclusive. Inside the range up to five
	            // decimals are kept, e.g. 1.2345678 gives 1.23457. Outside it scientific notation
	            // with three decimals is used, e.g. 123456 gives 1.235E5.
	            if (rateValueFromEquivalent.compareTo(new BigDecimal("0.00001")) != -1 && rateValueFromEquivalent.compareTo(new BigDecimal("10000")) != 1){
	    			formater = new DecimalFormat("0.#####", symbols);
	    			
	            }				
	    		else{
					formater = new DecimalFormat("0.000E0", symbols);
	    		}	
			
				// The rate is converted to double before formatting, so BigDecimal digits beyond
				// double precision are lost first.
				StringBuffer rateFromEquivalent = formater.format(rateValueFromEquivalent.doubleValue(),new StringBuffer(),new FieldPosition(NumberFormat.FRACTION_FIELD));				
				equivalentRates.put(currency, rateFromEquivalent.toString());
			}
			catch(UnknownCurrencyException e){
				// A currency with an unknown code or missing rate is logged and left out of the
				// map, so the remaining currencies are still shown.
				LOG.error("Currency not found:", e);
			}
			catch(RateNotFoundException e){	
				LOG.error("Rate not found:", e);
			}
    	}
    	
		return equivalentRates;

    }    
    
	
}
