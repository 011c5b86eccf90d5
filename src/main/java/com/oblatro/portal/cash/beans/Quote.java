package com.oblatro.portal.cash.beans;

import com.oblatro.portal.cash.product.common.AbstractForeignExchange;
import com.oblatro.portal.cash.product.common.AbstractForeignExchangeFile;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.treasury.utils.TreasuryUtils;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.Timestamp;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Representation of a quote (several currencies deal).
 */
public class Quote extends CashProductBean
{
    /**
     * Logger
     */
    private static final Logger LOG = LoggerFactory.getLogger(Quote.class);
    
    /**
     * The near amount.
     */
    private BigDecimal nearAmount;

    private String counterCurrency;

    private String currencyPD;

    private BigDecimal counterAmount;
    
    private String updateCurrency;
    
    private BigDecimal updateAmount;
    
    private BigDecimal updateCounterAmount;
    
    private BigDecimal updaterate;

    private Timestamp updateValueDate;

    private String updateValueDateTermCode;

    private String updateValueDateTermNumber;
    
    private String updateBoRefId;

    private BigDecimal nearCounterAmount;

    private String type;

    private String remarks;

    private String subTnxTypeCode;

    private String contractType;

    private BigDecimal rate;

    private BigDecimal nearRate;

    private Timestamp valueDate;

    private String valueDateTermCode;

    private String valueDateTermNumber;

    private Timestamp nearValueDate;

    private String nearValueDateTermCode;

    private String nearValueDateTermNumber;

    private Timestamp optionValueDate;

    private String optionValueDateTermCode;

    private String optionValueDateTermNumber;

    private Timestamp maturityDate;

    private BigDecimal originalAmount;
    /**
     * Back office status
     */
    private String boStatus;

    /**
     * Send means.
     */
    private String smeans;

    /**
     * Send Account.
     */
    private String sacct;

    /**
     * Constructor.
     */
    public Quote()
    {
      
    }

    /**
     * Constructor
     * 
     * @param theFile
     */
    public Quote(final AbstractForeignExchangeFile theFile)
    {
        // Only the base deal fields are copied from the file's foreign exchange. Near, option,
        // update, maturity and original amount fields stay null here until their setters are
        // called.
        super(theFile);
        AbstractForeignExchange fx = theFile.getForeignExchange();
        setApplicantReference(TreasuryUtils.getFormattedCustomerReference(theFile));
        setCounterCurrency(fx.getCounter_cur_code().getStringValue());
        setCounterAmount(fx.getCounter_amt().getValue());
        setValueDate(fx.getValue_date().getValue());
        setValueDateTermCode(fx.getValue_date_term_code().getStringValue());
        setValueDateTermNumber(String.valueOf(fx.getValue_date_term_number().getValue()));

        // The stored contract code is mapped case-insensitively to a single letter: "01" becomes
        // "P", "02" becomes "S" and "03" becomes "C". Any other value, null included, becomes ""
        // because equalsIgnoreCase(null) is false.
        setContractType("01".equalsIgnoreCase(fx.getContract_type().getStringValue()) ? "P"
                : "02".equalsIgnoreCase(fx.getContract_type().getStringValue()) ? "S"
                : "03".equalsIgnoreCase(fx.getContract_type().getStringValue()) ? "C" : "");

        setTradeId(fx.getTrade_id().getStringValue());
        setRemarks(fx.getRemarks().getStringValue());
        setBoRefId(fx.getBo_ref_id().getStringValue());
        setBoTnxId(fx.getBo_tnx_id().getStringValue());

        setRate(fx.getRate().getValue());
    }

    /**
     * @return the product code used for auditing
     */
    public String getAuditProduct_code()
    {
        // Quote and QuoteCMEQ both report "FX" as their audit product code.
        return "FX";
    }

    /**
     * Appends every non-null declared field of this bean to the parent audit text.
     * 
     * @see com.oblatro.portal.cash.beans.CashProductBean#getAuditText(org.apache.turbine.util.RunData)
     */
    public String getAuditText(RunData data)
    {
        String orig = super.getAuditText(data);
        StringBuilder buffer = new StringBuilder();
        buffer.append(orig);

        // getClass() is the runtime class, so only fields declared by that exact class are listed.
        // A subclass would list its own fields and not these. Fields inherited from the parent are
        // covered by the parent text appended above. Reflection gives no fixed field order.
        Field[] fields = getClass().getDeclaredFields();
        for (Field f : fields)
        {
            try
            {
                f.setAccessible(true);
                // The logger is excluded by name only. Any other static field is also read here,
                // because get(this) works on statics too. Null fields are left out rather than
                // printed, and values appear in their toString form.
                if ((f.get(this) != null) && !"LOG".equals(f.getName()))
                {
                    buffer.append("\t").append(f.getName()).append(": ")
                        .append(f.get(this)).append("\n");
                }
            }
            catch (IllegalArgumentException ex)
            {
                // A field that cannot be read is logged and skipped, and the loop still appends
                // the remaining fields.
                GTPException.log(getClass().getName(), ex);
            }
            catch (IllegalAccessException ex)
            {
                GTPException.log(getClass().getName(), ex);
            }
               
        }
        return buffer.toString();
    }

    /**
     * @return the boStatus
     */
    public String getBoStatus()
    {
        return boStatus;
    }

    /**
     * Method returns the contractType
     * 
     * @return contractType
     */
    public String getContractType()
    {
        return contractType;
    }

    /**
     * Method returns the contractTypeCode
     * 
     * @return contractTypeCode
     */
    public String getContractTypeCode()
    {
        // This reverses the constructor mapping: "P" gives "01", "S" gives "02", "C" gives "03",
        // and anything else gives "". The match here is case-sensitive, so "p" gives "".
        return "P".equals(contractType) ? "01" : "S".equals(contractType) ? "02" : "C"
            .equals(contractType) ? "03" : "";
    }

    /**
     * Method returns the counterAmount
     *
     * @return counterAmount 
     */
    public BigDecimal getCounterAmount()
    {
        return counterAmount;
    }

    /**
     * Method returns the counterCurrency
     *
     * @return counterCurrency 
     */
    public String getCounterCurrency()
    {
        return counterCurrency;
    }

    /**
     * @return currencyPD
     */
    public String getCurrencyPD()
    {
        return currencyPD;
    }


    /**
     * Method returns the maturityDate
     *
     * @return maturityDate 
     */
    public Timestamp getMaturityDate()
    {
        return maturityDate;
    }


    /**
     * @return nearAmount
     */
    public BigDecimal getNearAmount()
    {
        return nearAmount;
    }


    /**
     * Method returns the nearCounterAmount
     *
     * @return nearCounterAmount 
     */
    public BigDecimal getNearCounterAmount()
    {
        return nearCounterAmount;
    }

    /**
     * @return nearRate
     */
    public BigDecimal getNearRate()
    {
        return nearRate;
    }

    /**
     * Method returns the nearValueDate
     *
     * @return nearValueDate 
     */
    public Timestamp getNearValueDate()
    {
        return nearValueDate;
    }

    /**
     * Method returns the nearValueDateTermCode
     *
     * @return nearValueDateTermCode 
     */
    public String getNearValueDateTermCode()
    {
        return nearValueDateTermCode;
    }

    /**
     * Method returns the nearValueDateTermNumber
     *
     * @return nearValueDateTermNumber 
     */
    public String getNearValueDateTermNumber()
    {
        return nearValueDateTermNumber;
    }

    /**
     * Method returns the optionValueDate
     *
     * @return optionValueDate 
     */
    public Timestamp getOptionValueDate()
    {
        return optionValueDate;
    }

    /**
     * Method returns the optionValueDateTermCode
     *
     * @return optionValueDateTermCode 
     */
    public String getOptionValueDateTermCode()
    {
        return optionValueDateTermCode;
    }

    /**
     * Method returns the optionValueDateTermNumber
     *
     * @return optionValueDateTermNumber 
     */
    public String getOptionValueDateTermNumber()
    {
        return optionValueDateTermNumber;
    }

    /**
     * Method returns the originalAmount
     *
     * @return originalAmount
     */
    public BigDecimal getOriginalAmount()
    {
        return originalAmount;
    }

    /**
     * Method returns the rate
     *
     * @return rate 
     */
    public BigDecimal getRate()
    {
        return rate;
    }

    /**
     * Method returns the remarks
     *
     * @return remarks 
     */
    public String getRemarks()
    {
        return remarks;
    }

    /**
     * @return the sacct
     */
    public String getSacct()
    {
        return sacct;
    }

    /**
     * @return the smeans
     */
    public String getSmeans()
    {
        return smeans;
    }

    /**
     * Method returns the subTnxTypeCode
     *
     * @return subTnxTypeCode 
     */
    public String getSubTnxTypeCode()
    {
        return subTnxTypeCode;
    }

    /**
     * Method returns the type
     *
     * @return type 
     */
    public String getType()
    {
        return type;
    }

	public BigDecimal getUpdateAmount() {
		return updateAmount;
	}

	public String getUpdateBoRefId() {
		return updateBoRefId;
	}

	public BigDecimal getUpdateCounterAmount() {
		return updateCounterAmount;
	}

	public String getUpdateCurrency() {
		return updateCurrency;
	}

	public BigDecimal getUpdaterate() {
		return updaterate;
	}

	public Timestamp getUpdateValueDate() {
		return updateValueDate;
	}

	public String getUpdateValueDateTermCode() {
		return updateValueDateTermCode;
	}

	public String getUpdateValueDateTermNumber() {
		return updateValueDateTermNumber;
	}

    /**
     * Method returns the valueDate
     *
     * @return valueDate
     */
    public Timestamp getValueDate()
    {
        return valueDate;
    }

    /**
     * Method returns the valueDateTermCode
     *
     * @return valueDateTermCode 
     */
    public String getValueDateTermCode()
    {
        return valueDateTermCode;
    }

    /**
     * Method returns the valueDateTermNumber
     *
     * @return valueDateTermNumber 
     */
    public String getValueDateTermNumber()
    {
        return valueDateTermNumber;
    }
    
    /**
     * Returns null for a null or empty term number, or for one that does not parse as an int. For
     * example, "12" gives 12.
     */
    public Integer getValueDateTermNumberInt()
    {
    	Integer number = null;
    	if (valueDateTermNumber != null && valueDateTermNumber.length()>0) {
    		try {
    		// parseInt does not trim spaces, so " 12" gives null. A value outside the int range
    		// also gives null. A leading sign is accepted, so "+12" gives 12.
    		number = new Integer(Integer.parseInt(valueDateTermNumber));
    		}
    		catch ( NumberFormatException nfe) { 
    			// not a number: no term number
    		}
    			
    	}
		return number;
	}

    /**
     * @param boStatus the boStatus to set
     */
    public void setBoStatus(String boStatus)
    {
        this.boStatus = boStatus;
    }

    /**
     * Method sets the contractType
     * 
     * @param contractType
     *            the contractType to set
     */
    public void setContractType(String contractType)
    {
        this.contractType = contractType;
    }

    /**
     * Method sets the counterAmount
     *
     * @param settlementAmount 
     */
    public void setCounterAmount(BigDecimal settlementAmount)
    {
        // The parameter name differs from the field, but this setter always writes counterAmount.
        this.counterAmount = settlementAmount;
    }

    /**
     * Method sets the counterCurrency
     *
     * @param settlementCurrency 
     */
    public void setCounterCurrency(String settlementCurrency)
    {
        // The parameter name differs from the field, but this setter always writes
        // counterCurrency.
        this.counterCurrency = settlementCurrency;
    }

    /**
     * @param currencyPD the currencyPD to set
     */
    public void setCurrencyPD(String currencyPD)
    {
        this.currencyPD = currencyPD;
    }


    /**
     * Method sets the maturityDate
     *
     * @param maturityDate 
     */
    public void setMaturityDate(Timestamp maturityDate)
    {
        this.maturityDate = maturityDate;
    }

    /**
     * Method sets the nearAmount
     *
     * @param nearAmount 
     */
    public void setNearAmount(BigDecimal nearAmount)
    {
        this.nearAmount = nearAmount;
    }

    /**
     * Method sets the nearCounterAmount
     *
     * @param nearCounterAmount 
     */
    public void setNearCounterAmount(BigDecimal nearCounterAmount)
    {
        this.nearCounterAmount = nearCounterAmount;
    }

    /**
     * Method sets the nearRate
     *
     * @param nearRate 
     */
    public void setNearRate(BigDecimal nearRate)
    {
        this.nearRate = nearRate;
    }

    /**
     * Method sets the nearValueDate
     *
     * @param nearValueDate 
     */
    public void setNearValueDate(Timestamp nearValueDate)
    {
        this.nearValueDate = nearValueDate;
    }

    /**
     * Method sets the nearValueDateTermCode
     *
     * @param nearValueDateTermCode 
     */
    public void setNearValueDateTermCode(String nearValueDateTermCode)
    {
        this.nearValueDateTermCode = nearValueDateTermCode;
    }

    /**
     * Method sets the nearValueDateTermNumber
     *
     * @param nearValueDateTermNumber 
     */
    public void setNearValueDateTermNumber(String nearValueDateTermNumber)
    {
        this.nearValueDateTermNumber = nearValueDateTermNumber;
    }

    /**
     * Method sets the optionValueDate
     *
     * @param optionValueDate 
     */
    public void setOptionValueDate(Timestamp optionValueDate)
    {
        this.optionValueDate = optionValueDate;
    }

    /**
     * Method sets the optionValueDateTermCode
     *
     * @param optionValueDateTermCode 
     */
    public void setOptionValueDateTermCode(String optionValueDateTermCode)
    {
        this.optionValueDateTermCode = optionValueDateTermCode;
    }

    /**
     * Method sets the optionValueDateTermNumber
     *
     * @param optionValueDateTermNumber 
     */
    public void setOptionValueDateTermNumber(String optionValueDateTermNumber)
    {
        this.optionValueDateTermNumber = optionValueDateTermNumber;
    }

    /**
     * Method sets the originalAmount
     *
     * @param originalAmount 
     */
    public void setOriginalAmount(BigDecimal originalAmount)
    {
        this.originalAmount = originalAmount;
    }

    /**
     * Method sets the rate
     *
     * @param rate 
     */
    public void setRate(BigDecimal rate)
    {
        this.rate = rate;
    }

    /**
     * Method sets the remarks
     *
     * @param remarks 
     */
    public void setRemarks(String remarks)
    {
        this.remarks = remarks;
    }

    /**
     * @param sacct the sacct to set
     */
    public void setSacct(String sacct)
    {
        this.sacct = sacct;
    }

    /**
     * @param smeans the smeans to set
     */
    public void setSmeans(String smeans)
    {
        this.smeans = smeans;
    }

    /**
     * Method sets the subTnxTypeCode
     *
     * @param subTnxTypeCode 
     */
    public void setSubTnxTypeCode(String subTnxTypeCode)
    {
        this.subTnxTypeCode = subTnxTypeCode;
    }

    /**
     * Method sets the type
     *
     * @param type 
     */
    public void setType(String type)
    {
        this.type = type;
    }

    
	public void setUpdateAmount(BigDecimal updateAmount) {
		this.updateAmount = updateAmount;
	}

	public void setUpdateBoRefId(String updateBoRefId) {
		this.updateBoRefId = updateBoRefId;
	}

	public void setUpdateCounterAmount(BigDecimal updateCounterAmount) {
		this.updateCounterAmount = updateCounterAmount;
	}

	public void setUpdateCurrency(String updateCurrency) {
		this.updateCurrency = updateCurrency;
	}

	public void setUpdaterate(BigDecimal updaterate) {
		this.updaterate = updaterate;
	}

	public void setUpdateValueDate(Timestamp updateValueDate) {
		this.updateValueDate = updateValueDate;
	}

	public void setUpdateValueDateTermCode(String updateValueDateTermCode) {
		this.updateValueDateTermCode = updateValueDateTermCode;
	}

	public void setUpdateValueDateTermNumber(String updateValueDateTermNumber) {
		this.updateValueDateTermNumber = updateValueDateTermNumber;
	}

	/**
     * Method sets the valueDate
     *
     * @param valueDate 
     */
    public void setValueDate(Timestamp valueDate)
    {
        this.valueDate = valueDate;
    }

    /**
     * Method sets the valueDateTermCode
     *
     * @param valueDateTermCode 
     */
    public void setValueDateTermCode(String valueDateTermCode)
    {
        this.valueDateTermCode = valueDateTermCode;
    }

    /**
     * Method sets the valueDateTermNumber
     *
     * @param valueDateTermNumber 
     */
    public void setValueDateTermNumber(String valueDateTermNumber)
    {
        this.valueDateTermNumber = valueDateTermNumber;
    }

    /**
     * @see com.oblatro.portal.cash.beans.CashProductBean#toJSON()
     */
    public JSONObject toJSON() throws GTPException
    {
        // The parent JSON is extended in place. updateCurrency, updateBoRefId, remarks, boStatus,
        // smeans, sacct, currencyPD and originalAmount are never added here.
        final JSONObject result = super.toJSON();
        try
        {
            // near_amount is formatted with the parent currency. counter_amount and
            // near_counter_amount are formatted with counterCurrency.
            result.put("near_amount", ConvertTools.bigDecimalToAmountString(nearAmount,
                getCurrency(), getLanguage()));
            // org.json drops the key when the value put is null, so an unset plain field is absent
            // from the output rather than null.
            result.put("counter_currency", counterCurrency);
            result.put("counter_amount", ConvertTools.bigDecimalToAmountString(counterAmount,
                counterCurrency, getLanguage()));
            result.put("near_counter_amount", ConvertTools.bigDecimalToAmountString(
                nearCounterAmount, counterCurrency, getLanguage()));
            result.put("type", type);
            result.put("contract_type", contractType);
            result.put("rate", ConvertTools.bigDecimalToRateString(rate, getLanguage()));
            result.put("near_rate", ConvertTools.bigDecimalToRateString(nearRate, getLanguage()));
            result.put("value_date", ConvertTools.timestampToDateString(valueDate, getLanguage()));
            result.put("value_date_term_code", valueDateTermCode);
            result.put("value_date_term_number", valueDateTermNumber);
            result.put("update_value_date", ConvertTools.timestampToDateString(updateValueDate, getLanguage()));
            result.put("update_value_date_term_code", updateValueDateTermCode);
            result.put("update_value_date_term_number", updateValueDateTermNumber);
            result.put("near_value_date", ConvertTools.timestampToDateString(nearValueDate,
                getLanguage()));
            result.put("near_value_date_term_code", nearValueDateTermCode);
            result.put("near_value_date_term_number", nearValueDateTermNumber);
            result.put("option_value_date", ConvertTools.timestampToDateString(optionValueDate,
                getLanguage()));
            result.put("option_value_date_term_code", optionValueDateTermCode);
            result.put("option_value_date_term_number", optionValueDateTermNumber);
            result.put("maturity_date", ConvertTools.timestampToDateString(maturityDate,
                getLanguage()));
            result.put("sub_tnx_type_code", subTnxTypeCode);
            
            // These three keys are camelCase, unlike the snake_case keys above, so readers of the
            // output must use them exactly. updateAmount is formatted with updateCurrency when
            // set, else counterCurrency, and updateCounterAmount with counterCurrency.
            result.put("updateAmount",ConvertTools.bigDecimalToAmountString(updateAmount, updateCurrency != null ? updateCurrency : counterCurrency, getLanguage()));
            result.put("updateCounterAmount",ConvertTools.bigDecimalToAmountString(updateCounterAmount, counterCurrency, getLanguage()));
            result.put("updateRate", ConvertTools.bigDecimalToRateString(updaterate, getLanguage()));
            
        }
        catch (Exception e)
        {
            // Any failure while building the object discards the partial result. The error carries
            // the trade id.
            throw new GTPException("Unable to get the JSON representation of the Quote: "
                + getTradeId(), e);
        }

        return result;
    }
}
