package com.oblatro.portal.cash.beans;

import com.oblatro.portal.cash.product.td.common.TermDeposit;
import com.oblatro.portal.cash.product.td.common.TermDepositFile;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.treasury.utils.TreasuryUtils;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.Timestamp;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;

/** 
 * This class stores all details for the Deposit.
 *
 */
public class QuoteDeposit extends CashProductBean
{
    private BigDecimal rate;
    private BigDecimal interest;
    private BigDecimal incAmt;
    private BigDecimal decAmt;
    private Timestamp valueDate;
    private String valueDateTermCode;
    private String valueDateTermNumber;
    private Timestamp maturityDate;
    private String maturityDateTermCode;
    private String interest_capitalisation;
    private String remarks;
    private String reason;
    private String orgProdType;
    private String orgProdCode;
    private String maturityDateTermNumber;
	private String type;
	private String subTnxTypeCode;
    private BigDecimal originalAmount;
	
	/** 
	 * Creates a new QuoteDeposit 
	 */
	public QuoteDeposit()
	{
		super();
	}
	
	
	
	/**
	 * Creates a new instance of <code>QuoteDeposit</code>.
	 * @param theFile the corresponding term deposit OPL xml.
	 */
	public QuoteDeposit(final TermDepositFile theFile) 
	{
		// Runs the no-argument constructor before any setter, so the superclass setup is done
		// first.
		this();
		final TermDeposit td = theFile.getTermDeposit();
		setValueDate(td.getValue_date().getValue());
		setValueDateTermCode(td.getValue_date_term_code().getStringValue());
		// Concatenation turns the numeric term number into the String this field holds, for
		// example 3 becomes "3".
		setValueDateTermNumber(""+td.getValue_date_term_number().getValue());
		setApplicantReference(TreasuryUtils.getFormattedCustomerReference(theFile));
		setTradeId(td.getTrade_id().getStringValue());
		setBoRefId(td.getBo_ref_id().getStringValue());
		setBoTnxId(td.getBo_tnx_id().getStringValue());
		setRate(td.getRate().getValue());
		setType(td.getTd_type().getValue());
		setSubTnxTypeCode(td.getSub_tnx_type_code().getValue());
		// Only these fields come from the term deposit file. Maturity fields, increase and
		// decrease amounts, remarks, reason and the original product values stay null until they
		// are set.
		setInterest(td.getInterest().getValue());
		
	}
	
	/** 
	 * Returns the decAmt 
	 *
	 * @return the decAmt. 
	 */
	public BigDecimal getDecAmt()
	{
		return decAmt;
	}
	
	/** 
	 * Returns the incAmt 
	 *
	 * @return the incAmt. 
	 */
	public BigDecimal getIncAmt()
	{
		return incAmt;
	}
	
	/** 
	 * Returns the interest 
	 *
	 * @return the interest. 
	 */
	public BigDecimal getInterest()
	{
		return interest;
	}
	
	/** 
	 * Returns the interest_capitalisation 
	 *
	 * @return the interest_capitalisation. 
	 */
	public String getInterest_capitalisation()
	{
		return interest_capitalisation;
	}
	
	/** 
	 * Returns the maturityDate 
	 *
	 * @return the maturityDate. 
	 */
	public Timestamp getMaturityDate()
	{
		return maturityDate;
	}
	
	/** 
	 * Returns the maturityDateTermCode 
	 *
	 * @return the maturityDateTermCode. 
	 */
	public String getMaturityDateTermCode()
	{
		return maturityDateTermCode;
	}
	
	/** 
	 * Returns the maturityDateTermNumber 
	 *
	 * @return the maturityDateTermNumber. 
	 */
	public String getMaturityDateTermNumber()
	{
		return maturityDateTermNumber;
	}
	
	/**
	 * Returns maturity date term number as an int.
	 * @return the parsed number, or null if it isn't a parsable integer.
	 */
	public Integer getMaturityDateTermNumberInt()
	{
		// Null and empty strings both give null rather than an exception.
		if (maturityDateTermNumber != null && maturityDateTermNumber.length() > 0)
		{
			try
			{
				// Accepts only a plain decimal integer, optionally signed. "12" gives 12, while
				// "3M", " 12" or a value past Integer.MAX_VALUE fails to parse.
				return new Integer (Integer.parseInt(maturityDateTermNumber));
			}
			catch (NumberFormatException e)
			{
				// A parse failure is turned into null, so callers cannot tell bad text from a
				// missing value.
				return null;
			}
		}
		else
			return null;
	}
	
	/**
	 * @return Returns the orgProdCode.
	 */
	public String getOrgProdCode()
	{
		return orgProdCode;
	}
	
	/**
	 * @return Returns the orgProdType.
	 */
	public String getOrgProdType()
	{
		return orgProdType;
	}
	
	
	/**
	 * @return Returns the originalAmount.
	 */
	public BigDecimal getOriginalAmount()
	{
		return originalAmount;
	}



	/** 
	 * Returns the rate 
	 *
	 * @return the rate. 
	 */
	public BigDecimal getRate()
	{
		return rate;
	}
	
	/**
	 * @return Returns the reason.
	 */
	public String getReason()
	{
		return reason;
	}
	
	/**
	 * @return the remarks
	 */
	public String getRemarks()
	{
		return remarks;
	}
	
	/**
	 * @return the subTnxTypeCode
	 */
	public String getSubTnxTypeCode()
	{
		return subTnxTypeCode;
	}
	
	/**
	 * @return the type
	 */
	public String getType()
	{
		return type;
	}
	
	/** 
	 * Returns the valueDate 
	 *
	 * @return the valueDate. 
	 */
	public Timestamp getValueDate()
	{
		return valueDate;
	}
	
	/** 
	 * Returns the valueDateTermCode 
	 *
	 * @return the valueDateTermCode. 
	 */
	public String getValueDateTermCode()
	{
		return valueDateTermCode;
	}
	
	/** 
	 * Returns the valueDateTermNumber 
	 *
	 * @return the valueDateTermNumber. 
	 */
	public String getValueDateTermNumber()
	{
		return valueDateTermNumber;
	}
	
	/**
	 * Returns value date term number as an int.
	 * @return the parsed number, or null if it isn't a parsable integer.
	 */
	public Integer getValueDateTermNumberInt()
	{
		// Same rules as the maturity variant: null, empty or unparsable text all give null.
		if (valueDateTermNumber != null && valueDateTermNumber.length() > 0)
		{
			try
			{
				return new Integer (Integer.parseInt(valueDateTermNumber));
			}
			catch (NumberFormatException e)
			{
				return null;
			}
		}
		else
			return null;
	}
	
	/** 
	 * Sets the decAmt 
	 *
	 * @param decAmt value to set  for decAmt.
	 */
	public void setDecAmt(BigDecimal decAmt)
	{
		this.decAmt = decAmt;
	}

	/** 
	 * Sets the incAmt 
	 *
	 * @param incAmt value to set  for incAmt.
	 */
	public void setIncAmt(BigDecimal incAmt)
	{
		this.incAmt = incAmt;
	}

	/** 
	 * Sets the interest 
	 *
	 * @param interest value to set  for interest.
	 */
	public void setInterest(BigDecimal interest)
	{
		this.interest = interest;
	}

	/** 
	 * Sets the interest_capitalisation 
	 *
	 * @param interest_capitalisation value to set  for interest_capitalisation.
	 */
	public void setInterest_capitalisation(String interest_capitalisation)
	{
		this.interest_capitalisation = interest_capitalisation;
	}

	/** 
	 * Sets the maturityDate 
	 *
	 * @param maturityDate value to set  for maturityDate.
	 */
	public void setMaturityDate(Timestamp maturityDate)
	{
		this.maturityDate = maturityDate;
	}

	/** 
	 * Sets the maturityDateTermCode 
	 *
	 * @param maturityDateTermCode value to set  for maturityDateTermCode.
	 */
	public void setMaturityDateTermCode(String maturityDateTermCode)
	{
		this.maturityDateTermCode = maturityDateTermCode;
	}

	/** 
	 * Sets the maturityDateTermNumber 
	 *
	 * @param maturityDateTermNumber value to set  for maturityDateTermNumber.
	 */
	public void setMaturityDateTermNumber(String maturityDateTermNumber)
	{
		this.maturityDateTermNumber = maturityDateTermNumber;
	}

	/**
	 * @param orgProdCode The orgProdCode to set.
	 */
	public void setOrgProdCode(String orgProdCode)
	{
		this.orgProdCode = orgProdCode;
	}

	/**
	 * @param orgProdType The orgProdType to set.
	 */
	public void setOrgProdType(String orgProdType)
	{
		this.orgProdType = orgProdType;
	}

	/**
	 * @param originalAmount The originalAmount to set.
	 */
	public void setOriginalAmount(BigDecimal originalAmount)
	{
		this.originalAmount = originalAmount;
	}

	/** 
	 * Sets the rate 
	 *
	 * @param rate value to set  for rate.
	 */
	public void setRate(BigDecimal rate)
	{
		this.rate = rate;
	}

	/**
	 * @param reason The reason to set.
	 */
	public void setReason(String reason)
	{
		this.reason = reason;
	}

	/**
	 * @param remarks the remarks to set
	 */
	public void setRemarks(String remarks)
	{
		this.remarks = remarks;
	}

	/**
	 * @param subTnxTypeCode the subTnxTypeCode to set
	 */
	public void setSubTnxTypeCode(String subTnxTypeCode)
	{
		this.subTnxTypeCode = subTnxTypeCode;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(String type)
	{
		this.type = type;
	}

	/** 
	 * Sets the valueDate 
	 *
	 * @param valueDate value to set  for valueDate.
	 */
	public void setValueDate(Timestamp valueDate)
	{
		this.valueDate = valueDate;
	}

	/** 
	 * Sets the valueDateTermCode 
	 *
	 * @param valueDateTermCode value to set  for valueDateTermCode.
	 */
	public void setValueDateTermCode(String valueDateTermCode)
	{
		this.valueDateTermCode = valueDateTermCode;
	}

	/** 
	 * Sets the valueDateTermNumber 
	 *
	 * @param valueDateTermNumber value to set  for valueDateTermNumber.
	 */
	public void setValueDateTermNumber(String valueDateTermNumber)
	{
		this.valueDateTermNumber = valueDateTermNumber;
	}

    @Override
    public String getAuditProduct_code()
    {
        // Audit product code reported for deposits.
        return "TD";
    }

    @Override
    public String getAuditText(RunData data)
    {
        String orig = super.getAuditText(data);
        StringBuilder buffer = new StringBuilder();
        buffer.append(orig);
        // Append every non-null declared field of this bean, except LOG
        Field[] fields = getClass().getDeclaredFields();
        // Declared fields come back in no guaranteed order, so the order of the audit lines is not
        // fixed.
        for (Field f : fields)
        {
            try
            {
                f.setAccessible(true);
                // Only fields declared on the runtime class are listed; inherited fields come from
                // super.getAuditText. Null fields and LOG are skipped.
                if (f.get(this) != null && !"LOG".equals(f.getName()))
                    buffer.append("\t").append(f.getName()+": "+f.get(this)).append("\n");
            }
            catch (IllegalArgumentException ex)
            {
                // An unreadable field is logged and skipped, and auditing of the other fields goes
                // on.
                GTPException.log(this.getClass().getName(), ex);
            }
            catch (IllegalAccessException ex)
            {
                GTPException.log(this.getClass().getName(), ex);
            }
        }
        return buffer.toString();
    }

    @Override
    public JSONObject toJSON() throws GTPException
    {
        JSONObject result = super.toJSON();
        try
        {
            // Keys mix snake_case and camelCase (incAmt, decAmt, orgProdCode, orgProdType);
            // consumers read these exact names, so renaming one breaks them.
            result.put("type", type);
            // Rate, amounts and dates are formatted for the bean's language here, so the JSON
            // holds display strings, not raw numbers or timestamps.
            result.put("rate", ConvertTools.bigDecimalToRateString(rate, getLanguage()));
            result.put("incAmt", ConvertTools.bigDecimalToNumberString(incAmt, getLanguage()));
            result.put("decAmt", ConvertTools.bigDecimalToNumberString(decAmt, getLanguage()));
            result.put("interest", ConvertTools.bigDecimalToNumberString(interest, getLanguage()));
            result.put("interest_capitalisation", interest_capitalisation);
            result.put("reason", reason);
            result.put("value_date", ConvertTools.timestampToDateString(valueDate, getLanguage()));
            result.put("value_date_term_code", valueDateTermCode);
            // Term numbers are passed through as stored strings and are not parsed the way the Int
            // getters parse them.
            result.put("value_date_term_number", valueDateTermNumber);
            result.put("maturity_date", ConvertTools.timestampToDateString(maturityDate, getLanguage()));
            result.put("sub_tnx_type_code", subTnxTypeCode);
            result.put("maturity_date_term_code", maturityDateTermCode);
            result.put("maturity_date_term_number", maturityDateTermNumber);
            result.put("orgProdCode", orgProdCode);
            result.put("orgProdType", orgProdType);
            // org.json drops a key when the value put is null, so fields that are not set are
            // absent from the result.
            result.put("remarks", remarks);
        }
        catch (Exception e)
        {
            // The trade id is added to the message so the failing deposit can be identified; the
            // original cause is kept.
            throw new GTPException("Unable to get the JSON representation of the Quote: " + getTradeId(), e);
        }
        // Reached only when every put succeeded; any failure throws above instead of returning a
        // partial object.
        return result;
    }
}
