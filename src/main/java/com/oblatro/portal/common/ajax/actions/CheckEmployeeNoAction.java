/*
 * Checks whether an employee number is already held by a user of the given company other than the
 * current login. The result goes under "valid", where true means the number is taken by someone
 * else.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;

/**
 * Validates an employee number against the employee numbers in a company
 */
public class CheckEmployeeNoAction extends AjaxAction
{

	@Override
    public void doPerform(RunData data) throws Exception{

		JSONObject resultJSON = new JSONObject();	
		JSONObject itemsJSONArray = new JSONObject();
		
		String EMPLOYEE_NO = "employee_no";
		String LOGIN_ID = "login_id_hidden";
		String NEWLOGIN_ID = "login_id";
		
		String currentEmployeeNo = data.getParameters().getString(EMPLOYEE_NO);
		// company_id must be an integer string. A missing or non-numeric value throws
		// NumberFormatException out of doPerform.
		int companyId = Integer.parseInt(data.getParameters().getString("company_id"));
		String currentLoginId = data.getParameters().getString(LOGIN_ID);
		// When the hidden field is absent, the visible login_id parameter is used instead.
		if (currentLoginId == null)
			currentLoginId = data.getParameters().getString(NEWLOGIN_ID);
		
		
		boolean isValid = false;
		
		GTPCompany company = GTPSecurity.getCompany(companyId);
		GTPUser[] users = GTPSecurity.getUsers(company);
		
		// Employee numbers are compared case-insensitively. The current login's own record is
		// skipped so it never counts against itself. If both login parameters are null, nothing
		// matches and the result stays false. The loop does not stop at the first match. A null
		// employee_no throws only when a candidate passes the other checks.
		for (int i=0;i<users.length;i++)
		{
			GTPUser user = users[i];
			String employeeNo = user.getEmployeeNo();
			String loginId = user.getName();
				// check if the employee number exists for a user with a different user name
				if(currentLoginId != null && !currentLoginId.equals(loginId)
					&& employeeNo != null && employeeNo.toUpperCase().equals(currentEmployeeNo.toUpperCase()))
				{
					//employee number already exists
					isValid = true;
				}					
		}
		
		
        itemsJSONArray.put("valid", isValid);
        resultJSON.put("items", itemsJSONArray);
        
		data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires","Mon, 26 Jul 1997 05:00:00 GMT");
		
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType","application/json; charset=utf-8");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", resultJSON.toString().getBytes("UTF-8"));	
	}
	
}
