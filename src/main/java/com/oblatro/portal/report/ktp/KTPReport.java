package com.oblatro.portal.report.ktp;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.report.Parameter;
import com.oblatro.portal.report.ParameterExport;
import com.oblatro.portal.report.common.Report;
import com.oblatro.portal.security.GTPUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A report executed by the KTP server: the report definition with the context of the user who
 * runs it (the accounts the user may see and the values of the report's parameters).
 */
public class KTPReport extends Report
{
	/** Export value of a report shown on the screen. */
	private static final String SCREEN_EXPORT = "screen";

	private List<Account> userAccounts = new ArrayList<Account>();

	private Map parameters;

	private RunData rundata;

	public void setUserAccounts(List<Account> userAccounts)
	{
		this.userAccounts = userAccounts == null ? new ArrayList<Account>() : userAccounts;
	}

	public void setParameters(Map parameters)
	{
		this.parameters = parameters;
	}

	public void setRundata(RunData rundata)
	{
		this.rundata = rundata;
	}

	/**
	 * The request sent to the KTP server: a JSON object with the report definition
	 * ("definition"), the values of the report's parameters by name ("parameters", those with a
	 * value), the accounts of the user ("accounts": account_no, cur_code, description of each)
	 * and the user and company who run it ("user", "company").
	 * 
	 * @return the request body
	 */
	public String cleanupReportForKTP()
	{
		JSONObject request = new JSONObject();
		request.put("definition", StringUtils.defaultString(getDefinition().getValue()));
		JSONObject values = new JSONObject();
		if (parameters != null)
		{
			for (Iterator ite = parameters.values().iterator(); ite.hasNext();)
			{
				Object parameter = ite.next();
				if (parameter instanceof Parameter && ((Parameter) parameter).getName() != null
						&& StringUtils.isNotEmpty(((Parameter) parameter).getValue()))
				{
					values.put(((Parameter) parameter).getName(), ((Parameter) parameter).getValue());
				}
			}
		}
		request.put("parameters", values);
		JSONArray accounts = new JSONArray();
		for (Account account : userAccounts)
		{
			JSONObject json = new JSONObject();
			json.put("account_no", StringUtils.defaultString(account.account_no.getValue()));
			json.put("cur_code", StringUtils.defaultString(account.cur_code.getValue()));
			json.put("description", StringUtils.defaultString(account.description.getValue()));
			accounts.put(json);
		}
		request.put("accounts", accounts);
		if (rundata != null && rundata.getUser() instanceof GTPUser)
		{
			GTPUser user = (GTPUser) rundata.getUser();
			request.put("user", StringUtils.defaultString(user.getUserName()));
			request.put("company", StringUtils.defaultString(user.getCompany_abbv_name()));
		}
		return request.toString();
	}

	/**
	 * @return the output format chosen with the report's export parameter ("screen" when none)
	 */
	public String getExportType()
	{
		if (parameters != null)
		{
			for (Iterator ite = parameters.values().iterator(); ite.hasNext();)
			{
				Object parameter = ite.next();
				if (parameter instanceof ParameterExport && StringUtils.isNotEmpty(((ParameterExport) parameter).getValue()))
				{
					return ((ParameterExport) parameter).getValue().toLowerCase();
				}
			}
		}
		return SCREEN_EXPORT;
	}

	/**
	 * @return true when the report is exported to a file (any format but the screen), which
	 *         takes every row at once
	 */
	public boolean isFileExport()
	{
		return !SCREEN_EXPORT.equals(getExportType());
	}
}
