/*
 * Bundles the parameters of an account balance lookup (action, account, branch, start, end and
 * search dates, last record id and a back-value flag) with an opening balance and two result
 * lists: projected detail rows and QuoteCMEQBalActivityDetail activity rows, each appended one at
 * a time. As a CashProductBean it overrides three hooks: getAuditProduct_code reports a fixed
 * code, getAuditText extends the parent's audit text with this class's own non-null fields, and
 * toJSON adds the scalar fields to the parent's JSON. The lists appear in the audit text but not
 * in the JSON.
 */
package com.oblatro.portal.cash.beans;

import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.GTPException;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;

public class QuoteCMEQProjectedBalance extends CashProductBean implements QuoteCMEQDeal
{
	private String action;
	private String accountNumber;
	private String branch;
	private String startDate;
	private String endDate;
	private String searchDate;
	private BigDecimal openBalance;
	private String lastRecId;
	private String isIncludeBackValue;
	/**
	 * Both lists start empty, so the add methods work immediately; the setters replace the
	 * instance rather than copying into it.
	 */
	private List projectedDetail = new ArrayList();
	private List activityDetail = new ArrayList();

	public void addActivityDetail(QuoteCMEQBalActivityDetail detail)
	{
		activityDetail.add(detail);
	}

	public void addProjectedDetail(QuoteCMEQBalProjectedDetail detail)
	{
		projectedDetail.add(detail);
	}

	public String getAccountNumber()
	{
		return accountNumber;
	}

	public String getAction()
	{
		return action;
	}

	public List getActivityDetail()
	{
		return activityDetail;
	}

    @Override
    public String getAuditProduct_code()
    {
        // Returns the same code for every instance, whatever data the bean holds.
        return "FX";
    }

    @Override
    public String getAuditText(RunData data)
    {
        // The parent's text comes first so that the field lines below follow it in the audit
        // output.
        String orig = super.getAuditText(data);
        StringBuilder buffer = new StringBuilder();
        buffer.append(orig);
        // Append every non-null declared field of this bean, except LOG
        Field[] fields = getClass().getDeclaredFields();
        for (Field f : fields)
        {
            try
            {
                // Needed because every field here is private; without it, f.get throws
                // IllegalAccessException and the field is skipped.
                f.setAccessible(true);
                // Null fields are omitted, so with openBalance 100.50 and nothing else set, the
                // output gains "\topenBalance: 100.50\n" plus the two list lines, which print
                // through List.toString, e.g. "\tactivityDetail: []\n".
                if (f.get(this) != null && !"LOG".equals(f.getName()))
                {
                    buffer.append("\t").append(f.getName() + ": " + f.get(this)).append("\n");
                }
            }
            catch (IllegalArgumentException ex)
            {
                // Failures are logged and the loop continues, so one unreadable field does not
                // lose the remaining lines.
                GTPException.log(this.getClass().getName(), ex);
            }
            catch (IllegalAccessException ex)
            {
                GTPException.log(this.getClass().getName(), ex);
            }
        }
        return buffer.toString();
    }

	public String getBranch()
	{
		return branch;
	}

	public String getEndDate()
	{
		return endDate;
	}

	public String getIsIncludeBackValue()
	{
		return isIncludeBackValue;
	}

	public String getLastRecId()
	{
		return lastRecId;
	}

	public BigDecimal getOpenBalance()
	{
		return openBalance;
	}

	public List getProjectedDetail()
	{
		return projectedDetail;
	}

	public String getSearchDate()
	{
		return searchDate;
	}

	public String getStartDate()
	{
		return startDate;
	}

	public void setAccountNumber(String accountNumber)
	{
		this.accountNumber = accountNumber;
	}

	public void setAction(String action)
	{
		this.action = action;
	}

	public void setActivityDetail(List activityDetail)
	{
		this.activityDetail = activityDetail;
	}

	public void setBranch(String branch)
	{
		this.branch = branch;
	}

	public void setEndDate(String endDate)
	{
		this.endDate = endDate;
	}

	public void setIsIncludeBackValue(String isIncludeBackValue)
	{
		this.isIncludeBackValue = isIncludeBackValue;
	}

	public void setLastRecId(String lastRecId)
	{
		this.lastRecId = lastRecId;
	}

	public void setOpenBalance(BigDecimal openBalance)
	{
		this.openBalance = openBalance;
	}

	public void setProjectedDetail(List projectedDetail)
	{
		this.projectedDetail = projectedDetail;
	}

	public void setSearchDate(String searchDate)
	{
		this.searchDate = searchDate;
	}

	public void setStartDate(String startDate)
	{
		this.startDate = startDate;
	}

    @Override
    public JSONObject toJSON() throws GTPException
    {
        // The parent's JSON is built first, and a key put here replaces any parent entry with the
        // same name.
        JSONObject result = super.toJSON();
        try
        {
            // In org.json, putting a null value removes the key, so unset fields are absent from
            // the result rather than present as null.
            result.put("action", action);
            result.put("account_number", accountNumber);
            result.put("branch", branch);
            result.put("start_date", startDate);
            result.put("end_date", endDate);
            result.put("search_date", searchDate);
            // currency and language come from the inherited state, so the opening balance is
            // formatted as an amount in that currency and locale rather than as a raw number.
            result.put("open_balance", ConvertTools.bigDecimalToAmountString(openBalance, currency, language));
            result.put("last_rec_id", lastRecId);
            result.put("is_include_back_value", isIncludeBackValue);
            return result;
        }
        catch (Exception e)
        {
            // Any exception, including one from the balance formatting, is wrapped with a fixed
            // message, so callers only need to handle GTPException.
            throw new GTPException("Unable to get the JSON representation of the Quote: ", e);
        }
    }

}
