package com.oblatro.portal.product.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.TransactionElementProduct;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description Charge bean which can be used to create a Charge for Product Transaction.
 * 
 *  Please see to the table structure GTP_PRODUCT_CHARGE_TNX in the database.   
 *
 */
public class Charge extends TransactionElementProduct
{
    private static final Logger LOG = LoggerFactory.getLogger(Charge.class);

    /** Element fields */
	public StringField   chrg_id               = new StringField(20);
	public CodeField     chrg_code             = new CodeField("N006");
	/**
	 * The argument matches the name of the cur_code field below; it would need to change with that
	 * field's name.
	 */
	public AmountField   amt                   = new AmountField("cur_code");
	public CurrencyField cur_code              = new CurrencyField();
	public CodeField     status	            = new CodeField("N057");
	public CodeField     bearer_role_code      = new CodeField("N017");
	public DecimalField  exchange_rate         = new DecimalField();
	/**
	 * The argument matches the name of the eqv_cur_code field below.
	 */
	public AmountField   eqv_amt               = new AmountField("eqv_cur_code");
	public CurrencyField eqv_cur_code          = new CurrencyField();
	public DateField     inception_date        = new DateField();
	public DateField     settlement_date       = new DateField();
	public StringField   additional_comment    = new StringField(1020);
	public CodeField	  created_in_session	= new CodeField("N034");
	public StringField   chrg_type             = new StringField(20);
	
	static {
			// Runs once at class load with a throwaway instance. Any exception is only logged, so
			// Charge still loads.
			try {
				com.oblatro.portal.common.resources.BusinessCodesResourceProvider.setCodesByFieldForOtherProducts(new Charge());
			} catch (Exception e) {
				LOG.error("Unable to call the contructor.",e);
			}
			try {
				com.oblatro.portal.common.resources.BusinessCodesResourceProvider.setCodesByFieldForOtherProducts(new Charge());
			} catch (Exception e) {
				LOG.error("Unable to call the contructor.",e);
			}
	   }
	
	/**
	 * Default constructor.
	 *  
	 */
	public Charge(){
	  // Every field must be initialised before a copy constructor calls completeWith.
	  initAllFields();
	}
	
	/**
	 * @description Constructor;
	 * 
	 * The constructor gets a MasterCharge bean and copies its contents into current bean.
	 * 
	 * @param masterCharge
	 * @throws GTPException
	 */
	public Charge(MasterCharge masterCharge) throws GTPException 
	{
		// this() runs first so that the fields exist before completeWith copies into them.
		this();
		// A source whose five identifying fields are all null is not copied, but
		// created_in_session is still set below.
		if (!masterCharge.isEmpty()) 
		{
			completeWith(masterCharge);
		}
		getCreated_in_session().setValue("N"); // "Created in this session": NO
	}
	
	/**
	 * @description Constructor;
	 * 
	 * The constructor gets a Charge bean and copies its contents into current bean.
	 * 
	 * @param bean
	 * @throws GTPException
	 */
	public Charge(Charge bean) throws GTPException 
	{
		this();
		if (!bean.isEmpty()) 
		{
			completeWith(bean);
		}
		getCreated_in_session().setValue("N"); // "Created in this session": NO
	}

	/**
	 * @return the additional_comment
	 */
	public StringField getAdditional_comment()
	{
		return additional_comment;
	}

	/**
	 * @return the amt
	 */
	public AmountField getAmt()
	{
		return amt;
	}

	/**
	 * @return the bearer_role_code
	 */
	public CodeField getBearer_role_code()
	{
		return bearer_role_code;
	}

	/**
	 * @return the chrg_code
	 */
	public CodeField getChrg_code()
	{
		return chrg_code;
	}

	/**
	 * @return the chrg_id
	 */
	public final StringField getChrg_id()
	{
		return chrg_id;
	}
	
	/**
	 *	@return the chrg_type
	 */	
	public StringField getChrg_type()
	{
		return chrg_type;
	}

	/**
	 * @return the created_in_session
	 */
	public CodeField getCreated_in_session()
	{
		return created_in_session;
	}

	/**
	 * @return the cur_code
	 */
	public CurrencyField getCur_code()
	{
		return cur_code;
	}

	/* 
	 * Get the table name. 
	 */
	public String getDatabaseTableName()
	{
		// BulkDataSet builds its select and delete statements on this table name.
		return "GTP_PRODUCT_CHARGE_TNX";
	}
	
	/**
	 * @return the eqv_amt
	 */
	public AmountField getEqv_amt()
	{
		return eqv_amt;
	}

	/**
	 * @return the eqv_cur_code
	 */
	public StringField getEqv_cur_code()
	{
		return eqv_cur_code;
	}

	/**
	 * @return the exchange_rate
	 */
	public DecimalField getExchange_rate()
	{
		return exchange_rate;
	}

	/**
	 * @return the inception_date
	 */
	public final DateField getInception_date()
	{
		return inception_date;
	}

	/* 
	 * Get the element keys which are used as a unique key for the Element.
	 */
	public List getKeys()
	{
		// A new list is built on every call, so callers may modify it without touching later
		// results.
		List arrayOfKeys = new ArrayList() ;
		arrayOfKeys.add("tnx_id");
		arrayOfKeys.add("ref_id");
		arrayOfKeys.add("chrg_id");
		return arrayOfKeys ;
	}
	
	/**
	 * @return the settlement_date
	 */
	public final DateField getSettlement_date()
	{
		return settlement_date;
	}

	/**
	 * @return the status
	 */
	public CodeField getStatus()
	{
		return status;
	}

	/* 
	 * Check if the Charge is empty.
	 */
	public boolean isEmpty()
	{
		// Empty only when brch_code, company_id, ref_id, tnx_id and chrg_id are all null. A charge
		// with only chrg_code or amt set still counts as empty.
		if ( brch_code.isNull() && company_id.isNull() && ref_id.isNull() && tnx_id.isNull() && chrg_id.isNull() )
		{
			return true ;
		}
		else
		{
			return false ;
		}
	}
	
	/* 
	 * Check if the Charge is valid.
	 */
	public boolean isValid()
	{
		// Valid needs brch_code, ref_id, tnx_id, chrg_id and chrg_code. company_id is not checked
		// here, unlike in isEmpty.
		if ( brch_code.isNull() ||  ref_id.isNull() || tnx_id.isNull() || chrg_id.isNull()  )
		{
			return false ;
		}
		else if (chrg_code.isNull())
		{
			return false ;
		}
		else
		{
			return true ;
		}
	}

	/**
	 * @description The method retrieves the Charge bean that is loaded with data.
	 * 
	 * @param refId(the Ref Id)
	 * @param tnxId(the tnx id used to search)
	 * @param chargeId(the charge Id which is used to search).
	 * @throws GTPException
	 */
	public final void retrieveChargeFromProductTnx(String refId,String tnxId,String chargeId) throws GTPException {
		// The lookup uses only ref_id, tnx_id and chrg_id; brch_code and company_id are not part
		// of it.
		BulkReferencesSet referenceSet = new BulkReferencesSet();
		referenceSet.add(new BulkReference("ref_id", refId));
		referenceSet.add(new BulkReference("tnx_id", tnxId));
		referenceSet.add(new BulkReference("chrg_id", chargeId));
		this.retrieveFromDB(referenceSet);
	}
	
	
	/**
	 * @param additional_comment the additional_comment to set
	 */
	public void setAdditional_comment(StringField additional_comment)
	{
		this.additional_comment = additional_comment;
	}

	/**
	 * @param amt
	 *            the amt to set
	 */
	public final void setAmt(AmountField amt)
	{
		// Setters replace the field object itself, so a reference held to the old field no longer
		// reflects this bean.
		this.amt = amt;
	}

	/**
	 * @param bearer_role_code
	 *            the bearer_role_code to set
	 */
	public final void setBearer_role_code(CodeField bearer_role_code)
	{
		this.bearer_role_code = bearer_role_code;
	}

	/**
	 * @param chrg_code
	 *            the chrg_code to set
	 */
	public final void setChrg_code(CodeField chrg_code)
	{
		this.chrg_code = chrg_code;
	}

	/**
	 * @param chrg_id
	 *            the chrg_id to set
	 */
	public final void setChrg_id(StringField chrg_id)
	{
		this.chrg_id = chrg_id;
	}
	
	/**
	 * @param chrg_type the chrg_type to set
	 */
	public void setChrg_type(StringField chrg_type)
	{
		this.chrg_type = chrg_type;
	}

	/**
	 * @param field the Created_in_session to set
	 */
	public final void setCreated_in_session(CodeField field)
	{
		created_in_session = field;
	}

	/**
	 * @param cur_code
	 *            the cur_code to set
	 */
	public final void setCur_code(CurrencyField cur_code)
	{
		this.cur_code = cur_code;
	}

	/**
	 * @param eqv_amt
	 *            the eqv_amt to set
	 */
	public final void setEqv_amt(AmountField eqv_amt)
	{
		this.eqv_amt = eqv_amt;
	}

	/**
	 * @param eqv_cur_code
	 *            the eqv_cur_code to set
	 */
	public final void setEqv_cur_code(CurrencyField eqv_cur_code)
	{
		this.eqv_cur_code = eqv_cur_code;
	}

	/**
	 * @param exchange_rate
	 *            the exchange_rate to set
	 */
	public final void setExchange_rate(DecimalField exchange_rate)
	{
		this.exchange_rate = exchange_rate;
	}

	/**
	 * @param inception_date
	 *            the inception_date to set
	 */
	public final void setInception_date(DateField inception_date)
	{
		this.inception_date = inception_date;
	}

	/**
	 * @param settlement_date
	 *            the settlement_date to set
	 */
	public final void setSettlement_date(DateField settlement_date)
	{
		this.settlement_date = settlement_date;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public final void setStatus(CodeField status)
	{
		this.status = status;
	}

	/* 
	 * Return XML String dedicated for exportation File Data
	 */
	public final String toExportedXML()
	{
		// Fields are written in this fixed order. ref_id, tnx_id, brch_code and company_id are not
		// part of this export.
		StringBuilder xmlString = new StringBuilder();
		xmlString.append(chrg_id.toExportedXML());
		xmlString.append(chrg_code.toExportedXML());
		xmlString.append(amt.toExportedXML());
		xmlString.append(cur_code.toExportedXML());
		xmlString.append(status.toExportedXML());
		xmlString.append(bearer_role_code.toExportedXML());
		xmlString.append(exchange_rate.toExportedXML());
		xmlString.append(eqv_amt.toExportedXML());
		xmlString.append(eqv_cur_code.toExportedXML());
		xmlString.append(inception_date.toExportedXML());
		xmlString.append(settlement_date.toExportedXML());
		xmlString.append(additional_comment.toExportedXML());
		xmlString.append(created_in_session.toExportedXML());
		xmlString.append(chrg_type.toExportedXML());		
		return xmlString.toString();
	}
}
