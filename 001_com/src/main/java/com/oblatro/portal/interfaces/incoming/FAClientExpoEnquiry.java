/*
 * Holds one client exposure enquiry row and fills it either from an XML message or from the
 * GTP_FA_EXPO_ENQUIRY table. The XML constructor runs the bulk document parser with a stylesheet
 * resource, takes the first parsed instance of this class, and copies its field objects into this
 * one through the setters. retrieveByAccountTypeClientCode takes a pooled connection, selects 44
 * columns filtered by client code and account type, and builds a new instance per row. It writes
 * each column into the matching field by its position in the select list. toXML wraps the
 * inherited field XML in a client_expo_info element.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.common.AbstractStaticData;
import com.workingdogs.village.Record;

import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;

/**
 * This class contains the information relative to the Client Exposure Enquiry.
 */
public class FAClientExpoEnquiry extends AbstractStaticData
{

  /**
   * Get the audit type
   * @return	audit type
   */
	@Override
  public String getAuditType() 
  {
		// A fixed code returned whatever the field values are.
		return "03";
  }
	
	/**
	 * Every field is created eagerly, so getters return a usable object until a setter replaces
	 * it. The setters store the passed object itself, so a null argument leaves that field null.
	 */
	public StringField main_bank_abbv_name = new StringField();
	public StringField cont_code = new StringField();
	public StringField client_code=new StringField();
	public StringField short_name = new StringField();
	public StringField full_name = new StringField();
	public StringField account_type = new StringField();
	public StringField account_type_des = new StringField();
	/**
	 * Only the XML constructor fills processing_date. The database query does not select it, so
	 * rows from retrieveByAccountTypeClientCode keep the instance created here.
	 */
	public DateField processing_date = new DateField();
	public StringField adv_currency = new StringField();
	public StringField adv_currency_name = new StringField();
	public StringField customer_code = new StringField();
	public StringField customer_short_name = new StringField();
	public StringField factor_code = new StringField();
	public StringField factor_short_name = new StringField();
	public StringField market_name = new StringField();
	/**
	 * Most amounts have a companion _sign StringField held apart from the AmountField. The query
	 * reads each pair as two adjacent columns.
	 */
	public StringField os_bal_sign = new StringField();
	/**
	 * Every AmountField in this class is given the string "adv_currency", which matches the name
	 * of the adv_currency field declared above.
	 */
	public AmountField os_bal = new AmountField("adv_currency");
	public AmountField credit_limit = new AmountField("adv_currency");
	public AmountField max_adv_limit = new AmountField("adv_currency");
	
	
	public StringField dispute_sign = new StringField();
	
	public AmountField dispute = new AmountField("adv_currency");
	public StringField approved_debts_sign = new StringField();
	public AmountField approved_debts = new AmountField("adv_currency");
	
	public StringField unapproved_debts_sign = new StringField();
	public AmountField unapproved_debts = new AmountField("adv_currency");
	public StringField ineligible_invoice_sign = new StringField();
	public AmountField ineligible_invoice = new AmountField("adv_currency");
	
    public StringField unfunded_invoice_amt_sign= new StringField();
    public AmountField unfunded_invoice_amt = new AmountField("adv_currency");
	/**
	 * Among the totals, total_credit_limit and total_max_adv_limit have no sign field, like
	 * credit_limit and max_adv_limit. The remaining totals follow the sign-then-amount pattern.
	 */
	public AmountField total_credit_limit = new AmountField("adv_currency");
	public AmountField total_max_adv_limit = new AmountField("adv_currency");
	public StringField total_os_balance_sign = new StringField();
	public AmountField total_os_balance = new AmountField("adv_currency");
	public StringField total_dispute_sign = new StringField();
	public AmountField total_dispute = new AmountField("adv_currency");
	public StringField total_appr_debts_sign = new StringField();
	public AmountField total_appr_debts = new AmountField("adv_currency");
	
	public StringField total_unappr_debts_sign = new StringField();
	public AmountField total_unappr_debts = new AmountField("adv_currency");
	
	public StringField total_ineligible_invc_sign = new StringField();
	public AmountField total_ineligible_invc = new AmountField("adv_currency");
	public StringField total_unfunded_invc_amt_sign = new StringField();
	public AmountField total_unfunded_invc_amt = new AmountField("adv_currency");
	/**
	 * Only the XML constructor fills expo_id; the database query does not select it.
	 */
	public StringField expo_id = new StringField();
	
    /*
     * Constructor.
     */
    public FAClientExpoEnquiry()
    {
    	// Both constructors pass through here, the XML one by calling this(), so inherited field
    	// setup always runs before any values are assigned.
    	initAllFields();
    }

  	/**
  	 * Constructor
	 * @param xmlString XML containing the information of the FAClientExpoEnquiry
	 * @param language
	 * @throws GTPException 
	 */
	public FAClientExpoEnquiry(String xmlString, String language) throws GTPException
	{
		// Runs the no-argument constructor first, so fields not copied below still hold the
		// objects that setup created.
		this();
		// Raw Map and List types are used, so the lookups below need explicit casts. A value of
		// the wrong type fails with ClassCastException.
		Map bulkObjects;
		try 
		{
			// Parses the XML with the stylesheet found through the URL alias resource and the
			// given language. An IOException from this step is rethrown as a GTPException, so
			// callers handle one checked exception type.
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString,
					PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_FA_FACTOR_PRO_URL), language);
		} 
		catch (IOException ioe) 
		{
			throw new GTPException(ioe);
		}
		// A blank fallback instance. If the parser returns no entry for this class, every field
		// below is copied from this default object.
		FAClientExpoEnquiry expoEnquiry = new FAClientExpoEnquiry();
		List expo;
		// The parser's map is keyed by fully qualified class name. This literal must change if the
		// class is renamed or moved, or the lookup falls back silently to the blank instance.
		if ( (expo = (List)bulkObjects.get("com.oblatro.portal.interfaces.incoming.FAClientExpoEnquiry")) != null )
		{
			// Only the first parsed instance is used and any others are ignored. An entry holding
			// an empty list makes next() throw NoSuchElementException, which is not caught here.
			expoEnquiry = (FAClientExpoEnquiry)expo.iterator().next();
		}
		// Each setter stores the parsed instance's field object, not a copy, so this object and
		// the parsed one share the same field objects afterwards. brch_code, company_id and entity
		// are not copied and keep the objects from this().
		setMain_bank_abbv_name(expoEnquiry.getMain_bank_abbv_name());
		setCont_code(expoEnquiry.getCont_code());
		setClient_code(expoEnquiry.getClient_code());
		setShort_name(expoEnquiry.getShort_name());
		setFull_name(expoEnquiry.getFull_name());
		setAccount_type(expoEnquiry.getAccount_type());
		setAccount_type_des(expoEnquiry.getAccount_type_des());
		// processing_date and expo_id are copied here even though the database path never fills
		// them, so their values come only from the XML message.
		setProcessing_date(expoEnquiry.getProcessing_date());
		setAdv_currency(expoEnquiry.getAdv_currency());
		setAdv_currency_name(expoEnquiry.getAdv_currency_name());
		setCustomer_code(expoEnquiry.getCustomer_code());
		setCustomer_short_name(expoEnquiry.getCustomer_short_name());
		setFactor_code(expoEnquiry.getFactor_code());
		setFactor_short_name(expoEnquiry.getFactor_short_name());
		setMarket_name(expoEnquiry.getMarket_name());
		setOs_bal_sign(expoEnquiry.getOs_bal_sign());
		// Sign and amount are copied as separate fields, in the same pairs the query reads as
		// adjacent columns.
		setOs_bal(expoEnquiry.getOs_bal());
		setCredit_limit(expoEnquiry.getCredit_limit());
		setMax_adv_limit(expoEnquiry.getMax_adv_limit());
		setDispute_sign(expoEnquiry.getDispute_sign());
		setDispute(expoEnquiry.getDispute());
		setApproved_debts_sign(expoEnquiry.getApproved_debts_sign());
		setApproved_debts(expoEnquiry.getApproved_debts());
		
		setUnapproved_debts_sign(expoEnquiry.getUnapproved_debts_sign());
		setUnapproved_debts(expoEnquiry.getUnapproved_debts());
		
		setIneligible_invoice_sign(expoEnquiry.getIneligible_invoice_sign());
		setIneligible_invoice(expoEnquiry.getIneligible_invoice());
		
		setUnfunded_invoice_amt_sign(expoEnquiry.getUnfunded_invoice_amt_sign());
		setUnfunded_invoice_amt(expoEnquiry.getUnfunded_invoice_amt());
		
		setTotal_credit_limit(expoEnquiry.getTotal_credit_limit());
		setTotal_max_adv_limit(expoEnquiry.getTotal_max_adv_limit());
		setTotal_os_balance_sign(expoEnquiry.getTotal_os_balance_sign());
		setTotal_os_balance(expoEnquiry.getTotal_os_balance());
		setTotal_dispute_sign(expoEnquiry.getTotal_dispute_sign());
		setTotal_dispute(expoEnquiry.getTotal_dispute());
		setTotal_appr_debts_sign(expoEnquiry.getTotal_appr_debts_sign());
		setTotal_appr_debts(expoEnquiry.getTotal_appr_debts());
		
		setTotal_unappr_debts_sign(expoEnquiry.getTotal_unappr_debts_sign());
		setTotal_unappr_debts(expoEnquiry.getTotal_unappr_debts());
		
		setTotal_ineligible_invc_sign(expoEnquiry.getTotal_ineligible_invc_sign());
		setTotal_ineligible_invc(expoEnquiry.getTotal_ineligible_invc());
		
		setTotal_unfunded_invc_amt_sign(expoEnquiry.getTotal_unfunded_invc_amt_sign());
		setTotal_unfunded_invc_amt(expoEnquiry.getTotal_unfunded_invc_amt());
		// The last assignment; after it the parsed instance is no longer referenced by this
		// constructor.
		setExpo_id(expoEnquiry.getExpo_id());
	}

	/**
	 * returns the account type
	 * @return the account type
	 */
	public StringField getAccount_type() 
	{
		return account_type;
	}

	/**
	 * returns the account type des
	 * @return the account type des
	 */
	public StringField getAccount_type_des() 
	{
		return account_type_des;
	}

	/**
	 * @return the brch_code
	 */
	@Override
	public StringField getBrch_code() 
	{
		// Returns the inherited brch_code field. Neither load path in this class assigns it.
		return brch_code;
	}

	/**
	 * returns the client code
	 * @return the client code
	 */
	public StringField getClient_code()
	{
		return client_code;
	}


	/**
	 * Getter for the field company_id
	 * @return the company_id field
	 */
	@Override
	public IdField getCompany_id() 
	{
		// company_id is inherited. Only the database path writes into it, from the first selected
		// column.
		return company_id;
	}


	/**
	 * @return the database table name
	 */
	@Override
  public String getDatabaseTableName() 
	{
		// The same table name is also written out in every select column of
		// retrieveByAccountTypeClientCode, so both must change together.
		return "GTP_FA_EXPO_ENQUIRY";
	}

	  /**
	   * return the processing date
	   * @return the processing date
	   */
	public DateField getProcessing_date() 
	{
		return processing_date;
	}

	public void setProcessing_date(DateField processing_date) 
	{
		// Replaces the field object rather than writing a value into the existing one. Anyone
		// still holding the old DateField no longer sees changes made through this instance.
		this.processing_date = processing_date;
	}

	/**
	 * Getter for the field entity
	 * @return the entity field
	 */
	@Override
	public StringField getEntity() 
	{
		// entity is inherited. The query fills it from the third selected column.
		return entity;
	}


	/**
	 * @return the key column names
	 */
	@Override
  public List<String> getKeys() 
	{
		// Builds a new list on every call, so a caller that modifies the returned list does not
		// affect later calls. Only account_type is reported as a key column, although the query
		// filters on client_code as well.
		List<String> arrayOfKeys = new ArrayList<String>();
		arrayOfKeys.add("account_type");
		return arrayOfKeys;
	}

	@Override
  public boolean isEmpty() 
	{
		// Returns true whatever the fields contain.
		return true;
	}

	@Override
  public boolean isValid() 
	{
		//Nothing to do here.
		return true;
	}

	/**
	 * @return the main_bank_abbv_name
	 */
	public StringField getMain_bank_abbv_name() 
	{
		return main_bank_abbv_name;
	}

	public void setMain_bank_abbv_name(StringField main_bank_abbv_name) 
	{
		// Like every setter in this class, this swaps the whole field object. The database load
		// instead writes values into the existing objects through getX().setValue.
		this.main_bank_abbv_name = main_bank_abbv_name;
	}

	public void setAccount_type(StringField account_type) {
		this.account_type = account_type;
	}

	public void setAccount_type_des(StringField account_type_des) {
		this.account_type_des = account_type_des;
	}

	/**
	 * @param brch_code
	 */
	@Override
	public void setBrch_code(StringField brch_code)
	{
		// Overrides the inherited setter by assigning the inherited field directly.
		this.brch_code = brch_code;
	}

	public void setClient_code(StringField client_code) 
	{
		this.client_code = client_code;
	}
	
	/**
	 * Setter for field company_id
	 * @param company_id - id of the company
	 */
	@Override
	public void setCompany_id(IdField company_id) 
	{
		this.company_id = company_id;
	}

	/**
	 * Setter for field entity
	 * @param entity - entity
	 */
	@Override
	public void setEntity(StringField entity) 
	{
		this.entity = entity;
	}

	/**
	 * adv_currency is the field whose name every AmountField here receives. The query fills it
	 * from the tenth column.
	 */
	public StringField getAdv_currency()
	{
		return adv_currency;
	}

	/**
	 * @return the cont_code
	 */
	public StringField getCont_code()
	{
		return cont_code;
	}

	/**
	 * @param cont_code the cont_code to set
	 */
	public void setCont_code(StringField cont_code)
	{
		// Stores the given object. The XML constructor uses this to share the parsed instance's
		// cont_code field.
		this.cont_code = cont_code;
	}

	/**
	 * @return the full_name
	 */
	public StringField getFull_name()
	{
		return full_name;
	}

	/**
	 * @param full_name the full_name to set
	 */
	public void setFull_name(StringField full_name)
	{
		this.full_name = full_name;
	}

	/**
	 * @return the customer_code
	 */
	public StringField getCustomer_code()
	{
		return customer_code;
	}

	/**
	 * @param customer_code the customer_code to set
	 */
	public void setCustomer_code(StringField customer_code)
	{
		this.customer_code = customer_code;
	}

	/**
	 * @return the customer_short_name
	 */
	public StringField getCustomer_short_name()
	{
		return customer_short_name;
	}

	/**
	 * @param customer_short_name the customer_short_name to set
	 */
	public void setCustomer_short_name(StringField customer_short_name)
	{
		this.customer_short_name = customer_short_name;
	}

	/**
	 * @return the factor_code
	 */
	public StringField getFactor_code()
	{
		return factor_code;
	}

	/**
	 * @param factor_code the factor_code to set
	 */
	public void setFactor_code(StringField factor_code)
	{
		this.factor_code = factor_code;
	}

	/**
	 * @return the factor_short_name
	 */
	public StringField getFactor_short_name()
	{
		return factor_short_name;
	}

	/**
	 * @param factor_short_name the factor_short_name to set
	 */
	public void setFactor_short_name(StringField factor_short_name)
	{
		this.factor_short_name = factor_short_name;
	}

	/**
	 * @return the market_name
	 */
	public StringField getMarket_name()
	{
		return market_name;
	}

	/**
	 * @param market_name the market_name to set
	 */
	public void setMarket_name(StringField market_name)
	{
		this.market_name = market_name;
	}

	/**
	 * @return the credit_limit
	 */
	public AmountField getCredit_limit()
	{
		return credit_limit;
	}

	/**
	 * @param credit_limit the credit_limit to set
	 */
	public void setCredit_limit(AmountField credit_limit)
	{
		this.credit_limit = credit_limit;
	}

	/**
	 * @return the unfunded_invoice_amt_sign
	 */
	public StringField getUnfunded_invoice_amt_sign()
	{
		return unfunded_invoice_amt_sign;
	}

	/**
	 * @param unfunded_invoice_amt_sign the unfunded_invoice_amt_sign to set
	 */
	public void setUnfunded_invoice_amt_sign(StringField unfunded_invoice_amt_sign)
	{
		this.unfunded_invoice_amt_sign = unfunded_invoice_amt_sign;
	}

	/**
	 * @return the unfunded_invoice_amt
	 */
	public AmountField getUnfunded_invoice_amt()
	{
		return unfunded_invoice_amt;
	}

	/**
	 * @param unfunded_invoice_amt the unfunded_invoice_amt to set
	 */
	public void setUnfunded_invoice_amt(AmountField unfunded_invoice_amt)
	{
		this.unfunded_invoice_amt = unfunded_invoice_amt;
	}

	/**
	 * @return the total_credit_limit
	 */
	public AmountField getTotal_credit_limit()
	{
		return total_credit_limit;
	}

	/**
	 * @param total_credit_limit the total_credit_limit to set
	 */
	public void setTotal_credit_limit(AmountField total_credit_limit)
	{
		this.total_credit_limit = total_credit_limit;
	}

	/**
	 * @return the total_max_adv_limit
	 */
	public AmountField getTotal_max_adv_limit()
	{
		return total_max_adv_limit;
	}

	/**
	 * @param total_max_adv_limit the total_max_adv_limit to set
	 */
	public void setTotal_max_adv_limit(AmountField total_max_adv_limit)
	{
		this.total_max_adv_limit = total_max_adv_limit;
	}

	/**
	 * @return the total_os_balance_sign
	 */
	public StringField getTotal_os_balance_sign()
	{
		return total_os_balance_sign;
	}

	/**
	 * @param total_os_balance_sign the total_os_balance_sign to set
	 */
	public void setTotal_os_balance_sign(StringField total_os_balance_sign)
	{
		this.total_os_balance_sign = total_os_balance_sign;
	}

	/**
	 * @return the total_os_balance
	 */
	public AmountField getTotal_os_balance()
	{
		return total_os_balance;
	}

	/**
	 * @param total_os_balance the total_os_balance to set
	 */
	public void setTotal_os_balance(AmountField total_os_balance)
	{
		this.total_os_balance = total_os_balance;
	}

	/**
	 * @return the total_dispute_sign
	 */
	public StringField getTotal_dispute_sign()
	{
		return total_dispute_sign;
	}

	/**
	 * @param total_dispute_sign the total_dispute_sign to set
	 */
	public void setTotal_dispute_sign(StringField total_dispute_sign)
	{
		this.total_dispute_sign = total_dispute_sign;
	}

	/**
	 * @return the total_dispute
	 */
	public AmountField getTotal_dispute()
	{
		return total_dispute;
	}

	/**
	 * @param total_dispute the total_dispute to set
	 */
	public void setTotal_dispute(AmountField total_dispute)
	{
		this.total_dispute = total_dispute;
	}

	/**
	 * @return the total_appr_debts_sign
	 */
	public StringField getTotal_appr_debts_sign()
	{
		return total_appr_debts_sign;
	}

	/**
	 * @param total_appr_debts_sign the total_appr_debts_sign to set
	 */
	public void setTotal_appr_debts_sign(StringField total_appr_debts_sign)
	{
		this.total_appr_debts_sign = total_appr_debts_sign;
	}

	/**
	 * @return the total_appr_debts
	 */
	public AmountField getTotal_appr_debts()
	{
		return total_appr_debts;
	}

	/**
	 * @param total_appr_debts the total_appr_debts to set
	 */
	public void setTotal_appr_debts(AmountField total_appr_debts)
	{
		this.total_appr_debts = total_appr_debts;
	}

	/**
	 * @return the total_unappr_debts_sign
	 */
	public StringField getTotal_unappr_debts_sign()
	{
		return total_unappr_debts_sign;
	}

	/**
	 * @param total_unappr_debts_sign the total_unappr_debts_sign to set
	 */
	public void setTotal_unappr_debts_sign(StringField total_unappr_debts_sign)
	{
		this.total_unappr_debts_sign = total_unappr_debts_sign;
	}

	/**
	 * @return the total_unappr_debts
	 */
	public AmountField getTotal_unappr_debts()
	{
		return total_unappr_debts;
	}

	/**
	 * @param total_unappr_debts the total_unappr_debts to set
	 */
	public void setTotal_unappr_debts(AmountField total_unappr_debts)
	{
		this.total_unappr_debts = total_unappr_debts;
	}

	/**
	 * @return the total_ineligible_invc_sign
	 */
	public StringField getTotal_ineligible_invc_sign()
	{
		return total_ineligible_invc_sign;
	}

	/**
	 * @param total_ineligible_invc_sign the total_ineligible_invc_sign to set
	 */
	public void setTotal_ineligible_invc_sign(StringField total_ineligible_invc_sign)
	{
		this.total_ineligible_invc_sign = total_ineligible_invc_sign;
	}

	/**
	 * @return the total_ineligible_invc
	 */
	public AmountField getTotal_ineligible_invc()
	{
		return total_ineligible_invc;
	}

	/**
	 * @param total_ineligible_invc the total_ineligible_invc to set
	 */
	public void setTotal_ineligible_invc(AmountField total_ineligible_invc)
	{
		this.total_ineligible_invc = total_ineligible_invc;
	}

	/**
	 * @return the total_unfunded_invc_amt_sign
	 */
	public StringField getTotal_unfunded_invc_amt_sign()
	{
		return total_unfunded_invc_amt_sign;
	}

	/**
	 * @param total_unfunded_invc_amt_sign the total_unfunded_invc_amt_sign to set
	 */
	public void setTotal_unfunded_invc_amt_sign(StringField total_unfunded_invc_amt_sign)
	{
		this.total_unfunded_invc_amt_sign = total_unfunded_invc_amt_sign;
	}

	/**
	 * @return the total_unfunded_invc_amt
	 */
	public AmountField getTotal_unfunded_invc_amt()
	{
		return total_unfunded_invc_amt;
	}

	/**
	 * @param total_unfunded_invc_amt the total_unfunded_invc_amt to set
	 */
	public void setTotal_unfunded_invc_amt(AmountField total_unfunded_invc_amt)
	{
		this.total_unfunded_invc_amt = total_unfunded_invc_amt;
	}

	/**
	 * @return the short_name
	 */
	public StringField getShort_name()
	{
		return short_name;
	}

	/**
	 * @param short_name the short_name to set
	 */
	public void setShort_name(StringField short_name)
	{
		this.short_name = short_name;
	}

	/**
	 * @return the max_adv_limit
	 */
	public AmountField getMax_adv_limit()
	{
		return max_adv_limit;
	}

	/**
	 * @param max_adv_limit the max_adv_limit to set
	 */
	public void setMax_adv_limit(AmountField max_adv_limit)
	{
		this.max_adv_limit = max_adv_limit;
	}

	/**
	 * @return the approved_debts_sign
	 */
	public StringField getApproved_debts_sign()
	{
		return approved_debts_sign;
	}

	/**
	 * @param approved_debts_sign the approved_debts_sign to set
	 */
	public void setApproved_debts_sign(StringField approved_debts_sign)
	{
		this.approved_debts_sign = approved_debts_sign;
	}

	/**
	 * @return the approved_debts
	 */
	public AmountField getApproved_debts()
	{
		return approved_debts;
	}

	/**
	 * @param approved_debts the approved_debts to set
	 */
	public void setApproved_debts(AmountField approved_debts)
	{
		this.approved_debts = approved_debts;
	}

	
	/**
	 * @return the unapproved_debts_sign
	 */
	public StringField getUnapproved_debts_sign()
	{
		return unapproved_debts_sign;
	}

	/**
	 * @param unapproved_debts_sign the unapproved_debts_sign to set
	 */
	public void setUnapproved_debts_sign(StringField unapproved_debts_sign)
	{
		this.unapproved_debts_sign = unapproved_debts_sign;
	}

	/**
	 * @return the unapproved_debts
	 */
	public AmountField getUnapproved_debts()
	{
		return unapproved_debts;
	}

	/**
	 * @param unapproved_debts the unapproved_debts to set
	 */
	public void setUnapproved_debts(AmountField unapproved_debts)
	{
		this.unapproved_debts = unapproved_debts;
	}

	
	
	
	/**
	 * @return the os_bal_sign
	 */
	public StringField getOs_bal_sign()
	{
		return os_bal_sign;
	}

	/**
	 * @param os_bal_sign the os_bal_sign to set
	 */
	public void setOs_bal_sign(StringField os_bal_sign)
	{
		this.os_bal_sign = os_bal_sign;
	}

	/**
	 * @return the os_bal
	 */
	public AmountField getOs_bal()
	{
		return os_bal;
	}

	/**
	 * @param os_bal the os_bal to set
	 */
	public void setOs_bal(AmountField os_bal)
	{
		this.os_bal = os_bal;
	}

	/**
	 * @return the dispute_sign
	 */
	public StringField getDispute_sign()
	{
		return dispute_sign;
	}

	/**
	 * @param dispute_sign the dispute_sign to set
	 */
	public void setDispute_sign(StringField dispute_sign)
	{
		this.dispute_sign = dispute_sign;
	}

	/**
	 * @return the dispute
	 */
	public AmountField getDispute()
	{
		return dispute;
	}

	/**
	 * @param dispute the dispute to set
	 */
	public void setDispute(AmountField dispute)
	{
		this.dispute = dispute;
	}

	/**
	 * @return the ineligible_invoice_sign
	 */
	public StringField getIneligible_invoice_sign()
	{
		return ineligible_invoice_sign;
	}

	/**
	 * @param ineligible_invoice_sign the ineligible_invoice_sign to set
	 */
	public void setIneligible_invoice_sign(StringField ineligible_invoice_sign)
	{
		this.ineligible_invoice_sign = ineligible_invoice_sign;
	}

	/**
	 * @return the ineligible_invoice
	 */
	public AmountField getIneligible_invoice()
	{
		return ineligible_invoice;
	}

	/**
	 * @param ineligible_invoice the ineligible_invoice to set
	 */
	public void setIneligible_invoice(AmountField ineligible_invoice)
	{
		this.ineligible_invoice = ineligible_invoice;
	}

	/**
	 * @return the adv_currency_name
	 */
	public StringField getAdv_currency_name()
	{
		return adv_currency_name;
	}

	/**
	 * @param adv_currency_name the adv_currency_name to set
	 */
	public void setAdv_currency_name(StringField adv_currency_name)
	{
		this.adv_currency_name = adv_currency_name;
	}
	
	public void setAdv_currency(StringField adv_currency)
	{
		// Replaces the adv_currency field object. The amount fields were built with only the name
		// "adv_currency", not with a reference to this object.
		this.adv_currency = adv_currency;
	}

	public StringField getExpo_id()
	{
		return expo_id;
	}

	public void setExpo_id(StringField expo_id)
	{
		// Called only by the XML constructor among the code shown.
		this.expo_id = expo_id;
	}

	/**
	 * Wraps the fields XML in a client_expo_info element.
	 */
	@Override
  public String toXML(String language) 
	{
		// The result is "<client_expo_info>" plus the inherited XML for the fields plus the
		// closing tag. For example, if super returns "<x/>", the result is
		// "<client_expo_info><x/></client_expo_info>".
		final StringBuilder xmlString = new StringBuilder();
		xmlString.append("<client_expo_info>");
		xmlString.append(super.toXML(language));
		xmlString.append("</client_expo_info>");
		return xmlString.toString();
	}

	@Override
  public IdField getKey() 
	{
		// Returns null because this class has no single id key. Identity is described only by
		// getKeys.
		return null;
	}

	/**
	 * The referenceId argument is ignored, so getKey stays null after this call.
	 */
	@Override
  public void setKey(IdField referenceId) 
	{
		//Nothing to do
	}
	
	/**
	 * Returns a new list of new instances, one per matching row, and does not read or change this
	 * instance's fields. The list is empty when no row matches. Any failure, including a failure
	 * to get a connection, reaches the caller as a GTPException.
	 */
	public List retrieveByAccountTypeClientCode(String accountType, String clientCode) throws GTPException
	{
        // Raw List, so callers must cast each element to FAClientExpoEnquiry.
        List faClientExpoEnquiryList = new ArrayList();
        Record row = null;
        Connection con = null;

        // The connection is taken inside the try, so the finally block releases it on success and
        // on every exception path.
        try {
	        con = PoolBrokerService.getConnection();
            Criteria criteria = new Criteria();

			// The order of addSelectColumn calls fixes each column's position in the result
			// Record. company_id is position 1 and total_unfunded_invc_amt is position 44.
			// Inserting, removing or moving a column shifts every later getValue index in the loop
			// below.
			criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.company_id");	
			criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.main_bank_abbv_name");
			criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.entity");
			criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.cont_code");
			criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.client_code");
			criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.short_name");
			criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.full_name");
			criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.account_type");
			criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.account_type_des");
			criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.adv_currency");
			criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.adv_currency_name");
			criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.customer_code");
			criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.customer_short_name");
			criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.factor_code");
			criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.factor_short_name");
			criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.market_name");
			
			// os_bal_sign is column 17 and os_bal is column 18; the loop reads them at those
			// positions.
			criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.os_bal_sign");
			
			criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.os_bal");
			criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.credit_limit");
			criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.max_adv_limit");
			criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.dispute_sign");
			criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.dispute");
			criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.approved_debts_sign");
			criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.approved_debts");
			criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.unapproved_debts_sign");
			criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.unapproved_debts");
			criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.ineligible_invoice_sign");
			criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.ineligible_invoice");
			
			// unfunded_invoice_amt_sign and unfunded_invoice_amt are columns 29 and 30. The totals
			// start at column 31 with total_credit_limit.
			criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.unfunded_invoice_amt_sign");
			criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.unfunded_invoice_amt");
			criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.total_credit_limit");
			criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.total_max_adv_limit");
			criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.total_os_balance_sign");
			criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.total_os_balance");
			criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.total_dispute_sign");
			criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.total_dispute");
			criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.total_appr_debts_sign");
			criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.total_appr_debts");
			criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.total_unappr_debts_sign");
			criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.total_unappr_debts");
			criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.total_ineligible_invc_sign");
			criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.total_ineligible_invc");
			criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.total_unfunded_invc_amt_sign");
			criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.total_unfunded_invc_amt");


            // Criteria.add with a column and a value adds an equality condition. A row is returned
            // only if both its client_code and its account_type match.
            criteria.add("GTP_FA_EXPO_ENQUIRY.client_code", clientCode);
            criteria.add("GTP_FA_EXPO_ENQUIRY.account_type", accountType);
            // Torque's doSelect runs the query on the given connection and returns village Record
            // objects, one per row, in the order the database returns them.
            List rows = BasePeer.doSelect(criteria, con);

                for (int i = 0; i < rows.size(); i++)
                {

                    // row is declared outside the loop but reassigned on each pass and used only
                    // within it.
                    row = (Record) rows.get(i);
                    // A fresh instance per row, so its field objects come from the no-argument
                    // constructor and are filled in place below.
                    FAClientExpoEnquiry faClientExpoEnquiry = new FAClientExpoEnquiry();

    				// village Record columns are numbered from 1, so getValue(1) is company_id,
    				// the first selected column. The int is boxed with Integer.valueOf before
    				// being stored in the IdField.
    				faClientExpoEnquiry.getCompany_id().setValue(Integer.valueOf(row.getValue(1).asInt()));
    				faClientExpoEnquiry.getMain_bank_abbv_name().setValue(row.getValue(2).asString());
    				// Column 3 is entity, selected between main_bank_abbv_name and cont_code,
    				// which keeps the indices in step with the select list.
    				faClientExpoEnquiry.getEntity().setValue(row.getValue(3).asString());
    				faClientExpoEnquiry.getCont_code().setValue(row.getValue(4).asString());
    				faClientExpoEnquiry.getClient_code().setValue(row.getValue(5).asString());
    				faClientExpoEnquiry.getShort_name().setValue(row.getValue(6).asString());
    				faClientExpoEnquiry.getFull_name().setValue(row.getValue(7).asString());
    				faClientExpoEnquiry.getAccount_type().setValue(row.getValue(8).asString());
    				faClientExpoEnquiry.getAccount_type_des().setValue(row.getValue(9).asString());
    				// Column 10 is adv_currency, the code whose field name the amount fields were
    				// given.
    				faClientExpoEnquiry.getAdv_currency().setValue(row.getValue(10).asString());
    				faClientExpoEnquiry.getAdv_currency_name().setValue(row.getValue(11).asString());
    				faClientExpoEnquiry.getCustomer_code().setValue(row.getValue(12).asString());
    				faClientExpoEnquiry.getCustomer_short_name().setValue(row.getValue(13).asString());
    				faClientExpoEnquiry.getFactor_code().setValue(row.getValue(14).asString());
    				faClientExpoEnquiry.getFactor_short_name().setValue(row.getValue(15).asString());
    				faClientExpoEnquiry.getMarket_name().setValue(row.getValue(16).asString());
    				
    				// Sign columns are read as strings and their amounts as BigDecimal, so each
    				// sign and amount pair fills two separate fields.
    				faClientExpoEnquiry.getOs_bal_sign().setValue(row.getValue(17).asString());
    				
    				// Amounts are read with asBigDecimal, which keeps the decimal value exact for
    				// the AmountField. For example, a stored 1500.25 arrives as that BigDecimal,
    				// not as a floating-point approximation.
    				faClientExpoEnquiry.getOs_bal().setValue(row.getValue(18).asBigDecimal());
    				faClientExpoEnquiry.getCredit_limit().setValue(row.getValue(19).asBigDecimal());
    				
    				faClientExpoEnquiry.getMax_adv_limit().setValue(row.getValue(20).asBigDecimal());
    				faClientExpoEnquiry.getDispute_sign().setValue(row.getValue(21).asString());
    				faClientExpoEnquiry.getDispute().setValue(row.getValue(22).asBigDecimal());
    				faClientExpoEnquiry.getApproved_debts_sign().setValue(row.getValue(23).asString());
    				faClientExpoEnquiry.getApproved_debts().setValue(row.getValue(24).asBigDecimal());
    				faClientExpoEnquiry.getUnapproved_debts_sign().setValue(row.getValue(25).asString());
    				faClientExpoEnquiry.getUnapproved_debts().setValue(row.getValue(26).asBigDecimal());
    				faClientExpoEnquiry.getIneligible_invoice_sign().setValue(row.getValue(27).asString());
    				faClientExpoEnquiry.getIneligible_invoice().setValue(row.getValue(28).asBigDecimal());
    				
    				faClientExpoEnquiry.getUnfunded_invoice_amt_sign().setValue(row.getValue(29).asString());
    				faClientExpoEnquiry.getUnfunded_invoice_amt().setValue(row.getValue(30).asBigDecimal());
    				
    				// From column 31 on, the totals follow the same order as the select list.
    				// total_credit_limit and total_max_adv_limit have no sign column between them.
    				faClientExpoEnquiry.getTotal_credit_limit().setValue(row.getValue(31).asBigDecimal());
    				faClientExpoEnquiry.getTotal_max_adv_limit().setValue(row.getValue(32).asBigDecimal());
    				faClientExpoEnquiry.getTotal_os_balance_sign().setValue(row.getValue(33).asString());
    				faClientExpoEnquiry.getTotal_os_balance().setValue(row.getValue(34).asBigDecimal());
    				faClientExpoEnquiry.getTotal_dispute_sign().setValue(row.getValue(35).asString());
    				faClientExpoEnquiry.getTotal_dispute().setValue(row.getValue(36).asBigDecimal());
    				faClientExpoEnquiry.getTotal_appr_debts_sign().setValue(row.getValue(37).asString());
    				faClientExpoEnquiry.getTotal_appr_debts().setValue(row.getValue(38).asBigDecimal());
    				faClientExpoEnquiry.getTotal_unappr_debts_sign().setValue(row.getValue(39).asString());
    				faClientExpoEnquiry.getTotal_unappr_debts().setValue(row.getValue(40).asBigDecimal());
    				faClientExpoEnquiry.getTotal_ineligible_invc_sign().setValue(row.getValue(41).asString());
    				faClientExpoEnquiry.getTotal_ineligible_invc().setValue(row.getValue(42).asBigDecimal());
    				faClientExpoEnquiry.getTotal_unfunded_invc_amt_sign().setValue(row.getValue(43).asString());
    				// Column 44 is the last selected column. processing_date and expo_id are not
    				// read and keep their defaults.
    				faClientExpoEnquiry.getTotal_unfunded_invc_amt().setValue(row.getValue(44).asBigDecimal());
                    // Added in row order, so the list keeps the order doSelect returned.
                    faClientExpoEnquiryList.add(faClientExpoEnquiry);
                }


            // Returned from inside the try; the finally block still releases the connection before
            // control leaves.
            return faClientExpoEnquiryList;

        } catch (Exception e) {
            // Catches every Exception, including SQL errors, a failed connection and type
            // conversions on a column, and rethrows it as a GTPException with the original as
            // cause.
            throw new GTPException(e);
        }
        finally {
            // Runs on every path. If getConnection itself failed, con is still null when passed
            // here.
            PoolBrokerService.releaseConnection(con);
        }
    }
}
