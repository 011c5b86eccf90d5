package com.oblatro.portal.summit.product.ts.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.TransactionElementProduct;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Silences the deprecation warning for the BigDecimal.ROUND_HALF_UP constant used below.
 */
@SuppressWarnings("deprecation")
public class TotalReturnSwapPrice extends TransactionElementProduct
{
	/**
	 * Returns the reset price as a ResetPrice XML fragment, the price divided by 100.
	 */
	public String toParam()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("<ResetPrice>");
		sb.append("<Security>"+getSecurity_id()+"</Security>");
		// The stored price is 100 times the price read from Summit, and dividing restores it at
		// five decimals, rounding half up. For example, a stored 9876.54321 is sent as 98.76543.
		sb.append("<Price>"+getReset_price().divide(new BigDecimal(100),5,BigDecimal.ROUND_HALF_UP)+"</Price>");
		sb.append("</ResetPrice>");
		return sb.toString();
	}
	
	public String toSaveResetPricesItem(int i)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("<Item>");
		// i is zero based but XPath rows are one based, so i = 0 writes Row[1].
		sb.append("<XPath>BasketResetPrice/Row["+ (i+1) +"]/ResetPrice"+"</XPath>");
		sb.append("<Value>"+getReset_price().divide(new BigDecimal(100),5,BigDecimal.ROUND_HALF_UP)+"</Value>");
		sb.append("</Item>");
		return sb.toString();
	}

	
	public void fromSummitXML(Document dom) throws GTPException
	{
		try {
			String resetD = Utils.extractXmlTagValueFromXPath(dom, "//Date");
			// When the Date value is empty nothing is set, and every field keeps its previous
			// value.
			if(!"".equals(resetD)) {
				// The dates get new DateField objects. reset_price keeps its object and only
				// receives a new value.
				this.fixing_date = new DateField(ConvertTools.stringDateYYYYMMDDToTimestamp(resetD));
				String effD = Utils.extractXmlTagValueFromXPath(dom, "//EffDate");
				this.effective_date = new DateField(ConvertTools.stringDateYYYYMMDDToTimestamp(effD));
				String price = Utils.extractXmlTagValueFromXPath(dom, "//Amount");
				// For example, an Amount of 0.985 is stored as 98.500, and toParam divides it back
				// to 0.98500. A non-numeric amount throws, and the catch wraps it in a
				// GTPException.
				BigDecimal priceBD =new BigDecimal(price).multiply(new BigDecimal(100));
				this.reset_price.setValue(priceBD);
			}
			
		}
		catch(Exception e)
		{throw new GTPException("can't create TRS price from summit XML",e);	}
	}
	
	/***
	 * Returns the database table name. (see product table)
	 * 
	 * @return String
	 */
	@Override
	public String getDatabaseTableName()
	{
		return "GTP_PRODUCT_TS_PRICES_TNX";
	}	
	
	/**
	 * retourne la date d'effet du prix
	 */
	public String getEffective_date()
	{
		// Returns YYYYMMDD text built from the field value, not the DateField itself.
		return ConvertTools.timstampToStringDateYYYYMMDD(this.effective_date.getValue());
	}

	/**
	 * returns the reset fixing date
	 */
	public String getFixing_date()
	{
		return ConvertTools.timstampToStringDateYYYYMMDD(this.fixing_date.getValue());
	}

	/**
	 * Returns the keys
	 * 
	 * @return The keys (fields name)
	 */
	@Override
	public List getKeys()
	{
		// Four-part key in this order. retrievePriceFromProductTnx looks up rows by the same four
		// fields.
		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("tnx_id");
		arrayOfKeys.add("ref_id");
		arrayOfKeys.add("security_id");
		arrayOfKeys.add("fixing_date");
		return arrayOfKeys;
	}

	/***
	 * Returns the stored reset price (the price multiplied by 100).
	 * @return BigDecimal
	 */
	public BigDecimal getReset_price()
	{
		return reset_price.getValue();
	}

	/**
	 * Returns the instrument code
	 *
	 * @return String
	 */
	public String getSecurity_id()
	{
		return security_id.getValue();
	}

	/**
	 * Checks if element is empty which means that all fields are NULL.
	 * 
	 * @return True if all fields are null
	 */
	@Override
	public boolean isEmpty()
	{
		// reset_price is not checked, so a row that holds only a price still counts as empty.
		if ((brch_code.isNull()) && (company_id.isNull()) && (ref_id.isNull()) && (tnx_id.isNull()) && (security_id.isNull()) && (fixing_date.isNull()) && (effective_date.isNull()))
			return true;
		else
			return false;
	}

	/**
	 * Checks if all mandatory fields are filled.
	 * 
	 * @return true if mandatory fields are filled, false otherwise.
	 */
	@Override
	public boolean isValid()
	{
		// tnx_id and reset_price are not required for a valid row.
		if (this.ref_id.isNull() == false && this.security_id.isNull() == false && this.fixing_date.isNull() == false)
			return true;
		else
			return false;
	}

	/**
	 * Retrieves Prices by product
	 *
	 * @param product_ref_id
	 * @param product_tnx_id
	 * @param p_security_id
	 * @param p_fixing_date
	 * @throws GTPException
	 *             if an error occurs during the retrieve.
	 */
	public void retrievePriceFromProductTnx(String product_ref_id, String product_tnx_id, String p_security_id, Timestamp p_fixing_date) throws GTPException
	{
	    BulkReferencesSet referenceSet = new BulkReferencesSet();
        referenceSet.add(new BulkReference("ref_id", product_ref_id));
        referenceSet.add(new BulkReference("tnx_id", product_tnx_id));
        referenceSet.add(new BulkReference("security_id", p_security_id));
        referenceSet.add(new BulkReference("fixing_date", p_fixing_date));
        retrieveFromDB(referenceSet);
	}

	/**
	 * Sets the effective_date.
	 *
	 * @param effective_date the effective_date to set.
	 */
	public void setEffective_date(DateField effective_date)
	{
		this.effective_date = effective_date;
	}

	/**
	 * Sets the fixing_date.
	 * 
	 * @param fixing_date the fixing_date to set.
	 */
	public void setFixing_date(DateField fixing_date)
	{
		this.fixing_date = fixing_date;
	}

	/**
	 * Sets the reset price.
	 *
	 * @param reset_price
	 *            the reset_price to set.
	 */
	public void setReset_price(DecimalField reset_price)
	{
		this.reset_price = reset_price;
	}

	/**
	 * Sets the security_id.
	 *
	 * @param security_id the security_id to set.
	 */
	public void setSecurity_id(StringField security_id)
	{
		this.security_id = security_id;
	}

	
	
	public StringField	security_id		= new StringField();
	public DateField	fixing_date		= new DateField();
	public DateField	effective_date  = new DateField();
	public DecimalField reset_price	= new DecimalField();
	
}
