/*
 * Holds a batch of deal records for one quote in two raw lists, filled one item at a time by the
 * add methods or replaced wholesale by the list setters, together with a start date and an action
 * string. getAuditText adds one tab-indented name: value line for each non-null field declared on
 * the runtime class, while toJSON adds only start_date, so the lists and the action reach audit
 * output but not JSON.
 */
package com.oblatro.portal.cash.beans;

import com.oblatro.portal.common.tracer.GTPException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;

public class QuoteCMEQ  extends CashProductBean {

	
    /**
     * Starts as an empty list, so the add methods work without setup; because the type is raw,
     * setDealsList can bring in elements of any type.
     */
    private List dealsList = new ArrayList();

	private List FXdealsList = new ArrayList();
	
	 /** Start Date. */
    private String startDate;
    
    private String action;
	
    public QuoteCMEQ() {
        
    }
    
    public void addDealsToList(QuoteCMEQActivityDeal deals){
    	dealsList.add(deals);
    }
    
    public void addFXDealsToList(QuoteCMEQFXDEAL deals){
    	FXdealsList.add(deals);
    }
	
    public String getAction() {
		return action;
	}

    public String getAuditProduct_code()
    {
        return "FX";
    }

	/* (non-Javadoc)
	 * @see com.oblatro.portal.cash.beans.CashProductBean#getAuditText(org.apache.turbine.util.RunData)
	 */
	public String getAuditText(RunData data)
	{
	    String orig = super.getAuditText(data);
	    StringBuilder buffer = new StringBuilder();
	    buffer.append(orig);
	
	    // Only fields declared on the runtime class are listed, so parent fields come from the
	    // super call alone, and a subclass would print its own fields instead of these.
	    Field[] fields = getClass().getDeclaredFields();
	    for (Field f : fields)
	    {
	        try
	        {
	            f.setAccessible(true);
	            if ((f.get(this) != null) && !"LOG".equals(f.getName()))
	            {
	                buffer.append("\t").append(f.getName()).append(": ")
	                    .append(f.get(this)).append("\n");
	            }
	        }
	        catch (IllegalArgumentException ex)
	        {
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
	 * @return the dealsList
	 */
	public List getDealsList() {
		return dealsList;
	}

	public List getFXdealsList() {
		return FXdealsList;
	}

	/**
     * Method returns the valueDate
     *
     * @return valueDate
     */
    public String getValueDate()
    {
        // startDate backs both getValueDate and setValueDate and is sent in JSON as start_date.
        return startDate;
    }



    /**
	 * @param action the action to set
	 */
	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * @param dealsList the dealsList to set
	 */
	public void setDealsList(List dealsList) {
		// Replaces the list object itself, so deals added before are dropped and later
		// addDealsToList calls write into the list passed here.
		this.dealsList = dealsList;
	}

	public void setFXdealsList(List fXdealsList) {
		FXdealsList = fXdealsList;
	}

	/**
     * Method sets the valueDate
     *
     * @param valueDate 
     */
    public void setValueDate(String valueDate)
    {
        this.startDate = valueDate;
    }
	/**
	 * @see com.oblatro.portal.cash.beans.CashProductBean#toJSON()
	 */
    public JSONObject toJSON() throws GTPException
    {
        final JSONObject result = super.toJSON();
        try
        {
        	result.put("start_date", startDate);	
        }
        catch (Exception e)
        {
            throw new GTPException("Unable to get the JSON representation of the Quote: "
                + getTradeId(), e);
        }

        return result;
    }
    
}
