/*
 * Counterparty version of the customer system-features portlet, covering the notification alerts
 * of the logged-in user's company. modifyNotificationAlert reads company data, the product codes
 * of parameter 720 and the alert records of large parameter P251, assembles them into one XML
 * string and renders it through an XSLT stylesheet into the alert form. saveNotificationAlert
 * turns the submitted form XML into P251 records through a second stylesheet. In one database
 * transaction it then deletes every existing P251 record of the company and saves the new ones.
 * Both methods build P251 keys the same way, from branch "00001" and the user's company id, so the
 * form shows exactly what the last save wrote.
 */
package com.oblatro.portal.collaboration.systemfeatures.counterparty.portlets;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterDataSet;
import com.oblatro.portal.common.tools.LargeParameterHandler;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterDataSet;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.customer.portlets.CustomerSystemFeaturesPortlet;

import java.io.StringReader;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.BR;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;

/**
 * Adds the alert display and save actions to the inherited customer features.
 */
public class CounterpartySystemFeaturesPortlet extends CustomerSystemFeaturesPortlet
{
	/**
	 * Constructs an ElementContainer containing the modify notification alert.
	 * This should return a list of the notifications which the client may be interested in. xml structure
	 * is like :
	 * 		<alert_records>
	 * 			<static_company>
	 * 				<! All static company data -->
	 * 			</static_company>
	 *			<avail_products>
	 *				<product_code>..</product_code>
	 *			</avail_products>
	 *			<alert>
	 *				<address>someone@mail.example</address>
	 *				<alertlanguage>E</alertlanguage>
	 *				<alert_type>0</alert_type>
	 *				<prod_code>UL</prod_code>
	 *				<tnx_type_code>30</tnx_type_code>
	 *				<entity>..</entity>
	 *			</alert>
	 *			<alert> 
	 *					..
	 *			</alert>
	 *		</alert_records>
	 *
	 * @param data The RunData
	 * @return An ECS element which is the alert form.
	 */
	public ElementContainer modifyNotificationAlert(RunData data)
	{
		GTPUser user= (GTPUser)data.getUser();
		String language = ((GTPUser)data.getUser()).getLanguage();
		GTPCompany currentCompany=null;
		// Fills the placeholders of the localized failure message returned if the company lookup
		// fails.
		Object [] args = { Localization.getGTPString(language,"FEATURES_ALERT"),
				Localization.getGTPString(language,"FEATURES_ACTION_UPDATE")};

		String option = data.getParameters().getString("option");

		try
		{
			// If this lookup fails, the method returns before any XML is built.
			currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
		}
		catch(Exception e)
		{
			return new GTPException(data, "Modify Alert", e).toECS(language, "FEATURES_IDENTIFY_KO", args);
		}
		// The string is parsed by the XSLT service later, so every appended fragment must stay
		// well-formed XML.
		StringBuilder xmlResult = new StringBuilder();

		xmlResult.append("<alert_records>");
		xmlResult.append("<static_company>");
		xmlResult.append(currentCompany.toXML(language));
		xmlResult.append("</static_company>");
		xmlResult.append("<avail_products>");

		//
		// List of available Products (first record only)
		//
		ParameterKey p720keys = new ParameterKey();
		p720keys.setParm_id("720");
		p720keys.setBrch_code("00001");
		p720keys.setCompany_id(user.getCompanyId());

		ParameterDataSet p720List  = null;

		try
		{
			p720List  = new ParameterDataSet(p720keys);
		}
		catch (GTPException gtpe)
		{
			return new GTPException(data,
					"Counterparty system Features, unable to retrieve your alerts",
					gtpe).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}

		Iterator p720Iterator = p720List.iterator();
		ParameterData tmp720Data = null;
		String productCode;

		// With no 720 record, avail_products is left empty and the form offers no product codes.
		if (p720Iterator.hasNext())
		{
			tmp720Data = (ParameterData) p720Iterator.next();

			// A slot counts only if it is set and is not "**". For example, DATA_1="UL" with
			// DATA_2="**" and the rest null yields a single product_code UL. Up to ten slots,
			// DATA_1 to DATA_10, are checked in order.
			if ((productCode = tmp720Data.getData("DATA_1")) != null && !productCode.equals("**"))
			{
				xmlResult.append("<product_code>").append(productCode).append("</product_code>");
			}
			if ((productCode = tmp720Data.getData("DATA_2")) != null && !productCode.equals("**"))
			{
				xmlResult.append("<product_code>").append(productCode).append("</product_code>");
			}
			if ((productCode = tmp720Data.getData("DATA_3")) != null && !productCode.equals("**"))
			{
				xmlResult.append("<product_code>").append(productCode).append("</product_code>");
			}
			if ((productCode = tmp720Data.getData("DATA_4")) != null && !productCode.equals("**"))
			{
				xmlResult.append("<product_code>").append(productCode).append("</product_code>");
			}
			if ((productCode = tmp720Data.getData("DATA_5")) != null && !productCode.equals("**"))
			{
				xmlResult.append("<product_code>").append(productCode).append("</product_code>");
			}
			if ((productCode = tmp720Data.getData("DATA_6")) != null && !productCode.equals("**"))
			{
				xmlResult.append("<product_code>").append(productCode).append("</product_code>");
			}
			if ((productCode = tmp720Data.getData("DATA_7")) != null && !productCode.equals("**"))
			{
				xmlResult.append("<product_code>").append(productCode).append("</product_code>");
			}
			if ((productCode = tmp720Data.getData("DATA_8")) != null && !productCode.equals("**"))
			{
				xmlResult.append("<product_code>").append(productCode).append("</product_code>");
			}
			if ((productCode = tmp720Data.getData("DATA_9")) != null && !productCode.equals("**"))
			{
				xmlResult.append("<product_code>").append(productCode).append("</product_code>");
			}
			if ((productCode = tmp720Data.getData("DATA_10")) != null && !productCode.equals("**"))
			{
				xmlResult.append("<product_code>").append(productCode).append("</product_code>");
			}
		}

		xmlResult.append("</avail_products>");

		// Same keys as the delete step in saveNotificationAlert, so the form lists exactly the
		// records a save would replace.
		LargeParameterKey keys = new LargeParameterKey();
		keys.setParm_id("P251");
		keys.setBrch_code("00001");
		keys.setCompany_id(user.getCompanyId());

		LargeParameterDataSet list = null;

		try
		{
			list = new LargeParameterDataSet(keys);
		}
		catch (GTPException gtpe)
		{
			return new GTPException(data,
					"Counterparty system Features, unable to retrieve your alerts",
					gtpe).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}

		Iterator iterator = list.iterator();
		LargeParameterData tmpData = null;

		// A record can hold several data rows. Each row with a usable DATA_1 address becomes one
		// alert element, and all alerts from the same record share its key values for language,
		// type, product, transaction type and entity.
		while (iterator.hasNext())
		{
			tmpData = (LargeParameterData) iterator.next();
			Iterator<Map<String, String>> i = tmpData.getData().iterator();

			while (i.hasNext())
			{
				String alertAddress = i.next().get("DATA_1");
				String alertLanguage = tmpData.getKeys().getKey("KEY_5");

				if (alertAddress != null && !"**".equals(alertAddress))
				{
					xmlResult.append("<alert>");
					// Stored values are escaped before they are placed inside the XML.
					xmlResult.append("<address>").append(SecurityUtils.encodeHTML(alertAddress)).append("</address>");
					xmlResult.append("<alertlanguage>").append(SecurityUtils.encodeHTML(alertLanguage)).append("</alertlanguage>");
					xmlResult.append("<alert_type>").append(SecurityUtils.encodeHTML(tmpData.getKeys().getKey("KEY_1"))).append("</alert_type>");
					xmlResult.append("<prod_code>").append(SecurityUtils.encodeHTML(tmpData.getKeys().getKey("KEY_2"))).append("</prod_code>");
					xmlResult.append("<tnx_type_code>").append(SecurityUtils.encodeHTML(tmpData.getKeys().getKey("KEY_3"))).append("</tnx_type_code>");
					xmlResult.append("<entity>").append(SecurityUtils.encodeHTML(tmpData.getKeys().getKey("KEY_6"))).append("</entity>");
					xmlResult.append("</alert>");
				}
			}
		}

		xmlResult.append("</alert_records>");

		// Reached only after both parameter reads succeeded and the XML is complete.
		Audit.audit(data, "Y");

		String content = null;
		String stylesheet = URLAliasesResourceProvider.STYLESHEET_COLLABORATION_COUNTERPARTY_SY_ALERT_URL;
		HashMap dic = new HashMap();
		// These entries are passed to the stylesheet as parameters alongside the XML.
		dic.put("nextscreen", data.getScreen());
		dic.put("option",option);
		dic.put("parm_id","P200");

		try
		{
			dic.put("languages", DefaultResourceProvider.getLanguagesAsDocument());
			// The token is derived from the company abbreviation joined directly to the user id
			// string. For example, "ABC" and "7" give "ABC7".
			dic.put("token",SecurityUtils.generateSecurityToken((user.getCompany_abbv_name() + user.getIdAsString()), data));
		}
		catch (GTPException e)
		{
			return e.toECS(language,"ERROR_MSG_GLOGAL_FORM");
		}
		dic.put("rundata", data);

		try
		{
			// The transform output is wrapped in a ClearElement, so it is inserted into the page
			// without further escaping.
			content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(
					new StreamSource( new StringReader(xmlResult.toString())),
					PortalResources.getResource(stylesheet),dic);
		}
	    catch (Exception e)
		{
	    	// The error text carries the whole generated XML for diagnosis and falls back to "??"
	    	// only when the builder is empty.
	    	String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
	    	String error = new StringBuilder("Change Submission Alert: ").append(context).toString();

	    	return new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
		return new ElementContainer(new ClearElement(content));

	}

	/**
	 * Save changes of notification to GTP. Basically, Erase all data and replace it by new set of data.
	 *
	 * @param data The RunData
	 * @return An ECS element listing changes.
	 */
	public ElementContainer saveNotificationAlert(RunData data)
	{
		GTPUser user= (GTPUser)data.getUser();
		String language = user.getLanguage();
		//Field array for changes.
		Object [] args = { Localization.getGTPString(language,"FEATURES_ALERT"),
		Localization.getGTPString(language,"FEATURES_ACTION_SAVE")};

		// Null when the request has no transactiondata parameter.
		String xmlString = data.getParameters().getString("transactiondata",null);
		try
		{
			Hashtable dic=new Hashtable();
			// Tells the handler that the records it builds belong to parameter P251.
			dic.put("parm_id","P251");

			LargeParameterHandler parameterHandler = new LargeParameterHandler();
			// The submitted XML is transformed with the save stylesheet into a set of P251
			// records, which is read on the next line.
			parameterHandler.processParameter(xmlString,
					language,
					URLAliasesResourceProvider.STYLESHEET_COLLABORATION_COUNTERPARTY_ALERT_SAVE_URL,dic);

			LargeParameterDataSet parameters = parameterHandler.getParmeterDataSet();
			// saving parameters
			//----------------------------------------------

			PoolBrokerService.beginTransaction();

			//
			// first we have to drop all existing alerts
			//
			LargeParameterKey keys = new LargeParameterKey();
			keys.setParm_id("P251");
			keys.setBrch_code("00001");
			keys.setCompany_id(user.getCompanyId());

			LargeParameterDataSet list = new LargeParameterDataSet(keys);
			Iterator iterator = list.iterator();
			LargeParameterData tmpData = null;

			while(iterator.hasNext())
			{
				tmpData = (LargeParameterData)iterator.next();
				// Every existing record is removed before any new one is saved, so alerts left out
				// of the submission disappear.
				LargeParameterData.delete(tmpData.getKeys());
			}

			//
			// and we add all the settings
			//
			Iterator iter = parameters.iterator();
			LargeParameterData element = null;

			while(iter.hasNext())
			{
				element = (LargeParameterData) iter.next();
				// the alerts are the user's company's, as they are read and dropped above
				element.getKeys().setCompany_id(user.getCompanyId());
				element.save();
			}

			// auditing
			//----------------------------------------------

			Audit.updateContext(data, parameters, "Y", true);

			PoolBrokerService.commitTransaction();

			ElementContainer root = new ElementContainer();
			// The localized success text has its placeholders filled from args, the localized
			// words for alert and save.
			root.addElement(MessageFormat.format(
					Localization.getGTPString(language,"FEATURES_ACTION_OK"),
					args));
			return new ElementContainer(new ClearElement(root.toString()).addElement(new BR()));
		}
		catch(Exception e)
		{
			try
			{
				// Any exception from parsing, deleting, saving or auditing lands here. A failed
				// rollback does not prevent the error element below from being returned.
				PoolBrokerService.rollbackTransaction();
			}
			catch(Exception ee)
			{
				new GTPException(data, ee.toString());
			}
			// The failure message uses the same args as the success message.
			return new GTPException(data, "Customer System Features, Save Submission Alerts", e)
					.toECS(language, "FEATURES_ACTION_KO",args);
		}
	}
}
