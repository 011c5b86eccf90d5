/*
 * Returns the currency, standard charge and roles of the subscription package named by the
 * request's packageIdValue. The JSON has the form {"packageDetails":[currency, charge,
 * roleDescriptionsHtml, roleNames]}, and the client reads it by position. When no id is sent or no
 * package is retrieved, the currency and charge stay null and the role text is the localized
 * no-roles message.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.systemfeatures.common.SubscriptionPackageFile;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetSubscriptionPackageDetails extends AjaxAction
{
	/**
	 * This is a localization key, resolved in the user's language when the role set is empty.
	 */
	private final String NO_ROLES_FOUND = "NO_ROLES_ASSIGNED";

	@Override
	public void doPerform(final RunData data) throws Exception 
	{
		final GTPUser user= (GTPUser)data.getUser();
		final String language = user.getLanguage();

		final String packageId = data.getParameters().getString("packageIdValue");

		JSONArray result = new JSONArray();
		JSONObject packageDetails = new JSONObject();
		ArrayList roleList = new ArrayList();

		String ccy=null;
		BigDecimal standardCharge =null;
		GTPAccessControlList packageACL = null;
		// The set starts empty so that the iterator below also works when no package was loaded.
		GTPRoleSet existingSPRoleSet = new GTPRoleSet();

		final StringBuilder packageRolesBuffer = new StringBuilder();

		final SubscriptionPackageFile subPackageFile = new SubscriptionPackageFile();
		
		// A non-numeric id makes the Integer constructor throw NumberFormatException out of
		// doPerform.
		if(packageId!=null && !"".equals(packageId))
		{
		subPackageFile.retriveByPackgeId(new Integer(packageId));
		}
		// Package values and the ACL are read only when a package is present.
		if(subPackageFile.getSubscriptionPackage() != null)
		{
			ccy = subPackageFile.getSubscriptionPackage().getCharging_cur_code().getValue();
			standardCharge = subPackageFile.getSubscriptionPackage().getStandard_charge().getValue();

			packageACL = subPackageFile.getACL(subPackageFile.getSubscriptionPackage());
			existingSPRoleSet = packageACL.getRoles();
		}
		Iterator itr = existingSPRoleSet.elements();

		if(itr.hasNext())
		{
			while (itr.hasNext()) 
			{
				GTPRole role = (GTPRole)itr.next();
				// Every description, including the last, is followed by an HTML line break.
				packageRolesBuffer.append(role.getDescription());
				packageRolesBuffer.append("<br>");
				// Role names are collected next to the descriptions and become the fourth array
				// element.
				roleList.add(role.getName());
			}
		}
		else 
		{
			packageRolesBuffer.append(Localization.getGTPString(language, NO_ROLES_FOUND));
		}
		// The order of these puts fixes the array indexes the client depends on: 0 currency, 1
		// charge, 2 role HTML, 3 role names.
		result.put(ccy);
		result.put(standardCharge);
		result.put(packageRolesBuffer);
		result.put(roleList);
		packageDetails.put("packageDetails",result);
		data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType","application/json; charset=utf-8");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse",packageDetails.toString().getBytes("UTF-8"));

	}
}
