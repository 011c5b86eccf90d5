/*
 * Renders an existing product reference as HTML by loading the master file for referenceid,
 * falling back to its first transaction when no master row is stored. Transaction-level charges
 * replace the file's charges when any exist. The file is then serialised to XML and transformed by
 * the XSLT service with the configured stylesheet. init must run before getContent, because it
 * stores the stylesheet URL, the maximize flag and a copy of every init parameter that serves as
 * the base transform parameters.
 */
package com.oblatro.portal.product.common.portlets;

import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.portal.portlets.AbstractPortlet;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.TransactionProductUtil;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class implements a <code>Portlet</code> to display a <code>ProductFile</code> to the user
 * in XSLT delivery format.
 */
public class XSLTMasterProductPortlet extends AbstractPortlet
{
	private static final Logger LOG = LoggerFactory
			.getLogger(XSLTMasterProductPortlet.class);
	public static final String STYLESHEET = "stylesheet";
	public static final String ALLOW_MAXIMIZE = "maximize";

	private String stylesheetURL;
	private boolean maximize = false;
	private Map params;

	/**
	 * Returns the maximize flag read in init; the request is not consulted.
	 */
	public boolean getAllowMaximize(RunData data)
	{
		return this.maximize;
	}

	@Override
	public ConcreteElement getContent(RunData data)
	{
		// The reference is passed through prepareStringForQuery. A productcode parameter wins;
		// otherwise the product code is derived from the reference by ProductFactory.
		String refId = ConvertTools.prepareStringForQuery(data.getParameters()
				.getString("referenceid"));
		String productCode = (data.getParameters().getString("productcode") != null ? data
				.getParameters().getString("productcode") : ProductFactory
				.getProductCode(refId));

		// Without both a reference and a product code, nothing is rendered and null is returned.
		if ((refId != null) && (productCode != null))
		{
			String locale = ((GTPUser) data.getUser()).getLanguage();
			try
			{
				// instantiate product file
				ProductFile file = ProductFactory
						.newMasterProductFile(productCode);
				((MasterProductFile) file).retrieveFileFromExisting(refId);
				// If there are charges, replace them with the transaction
				// charges when available
				if (file.getListOfCharges().size() > 0)
				{
					ArrayList listOfChargesTnx = null;

					listOfChargesTnx = TransactionProductUtil
							.retrieveListOfChargesTnx(refId, productCode);

					// The master charges are replaced only when at least one transaction charge
					// was found, so an empty or null result keeps them.
					if ((listOfChargesTnx != null)
							&& (listOfChargesTnx.size() > 0))
					{
						file.getListOfCharges().clear();
						file.getListOfCharges().addAll(listOfChargesTnx);
					}
				}
				if (!file.existsInDB())
				{
					file = ProductFactory
							.newTransactionProductFile(productCode);
					file.getRef_id().setValue(refId);

					// retrieve first tnx in case of data not available in
					// MASTER table
					List listOfTnx = file.getAllTnxId();
					// With no transactions, the file stays empty apart from its ref id.
					if (listOfTnx.size() > 0)
					{
						String tnx_id = (String) listOfTnx.get(0);
						((TransactionProductFile) file).retrieveFileFromTnx(
								refId, tnx_id);
					}
				}
				else
				{
					// Else, try to retrieve charge transaction
					// Value
					ArrayList listOfChargesTnx = TransactionProductUtil
							.retrieveListOfChargesTnx(refId, productCode);
					if ((listOfChargesTnx != null)
							&& (listOfChargesTnx.size() > 0))
					{
						file.getListOfCharges().clear();
						file.getListOfCharges().addAll(listOfChargesTnx);
					}
				}
				file.buildEncryptedApplicantReferenceIntoRequest();
				file.prepareCustomerReferencesPresentationFields(data, file);
				// A per-request copy keeps rundata and language out of the shared init parameters.
				Map requestParams = new HashMap(this.params);
				requestParams.put("rundata", data);
				requestParams.put("language", locale);
				String xml = file.toXML(locale);
				XSLTService xsl = (XSLTService) TurbineServices.getInstance()
						.getService("XSLTService");
				String result = xsl.transform(
						new StreamSource(new StringReader(xml)),
						PortalResources.getResource(this.stylesheetURL),
						requestParams);
				// A null or whitespace-only transform result yields null, meaning no content.
				if (result != null)
				{
					result = result.trim();
				}
				else
				{
					result = "";
				}
				if (result.length() != 0)
				{
					return new ClearElement(result);
				}
				return null;
			}
			catch (GTPException gtpException)
			{
				// Both handlers log the failure with the reference and return an error element
				// built with an empty message key.
				XSLTMasterProductPortlet.LOG.error("Build Form Error -"
						+ refId, gtpException);
				return new GTPException(data, "Build Form Error -" + refId,
						gtpException).toECS(locale, "");
			}
			catch (Exception e)
			{
				XSLTMasterProductPortlet.LOG.error("Build Form Error -" + refId,
						e);
				return new GTPException(data, "Build Form Error -" + refId, e)
						.toECS(locale, "");
			}
		}

		return null;
	}

	@Override
	public void init() throws PortletException
	{
		// Unset init parameters leave the stylesheet URL null and maximize false.
		if (getPortletConfig().getInitParameter(STYLESHEET) != null)
		{
			this.stylesheetURL = getPortletConfig().getInitParameter(
					STYLESHEET);
		}
		if (getPortletConfig().getInitParameter(ALLOW_MAXIMIZE) != null)
		{
			try
			{
				// parseBoolean gives true only for "true", ignoring case.
				this.maximize = Boolean.parseBoolean(getPortletConfig()
						.getInitParameter(ALLOW_MAXIMIZE));
			}
			catch (Exception e)
			{
				new GTPException(e);
			}
		}
		this.params = new HashMap();
		// Every init parameter, including stylesheet and maximize, is copied into params as its
		// string value.
		for (Enumeration keys = getPortletConfig().getInitParameters().keys(); keys
				.hasMoreElements();)
		{
			Object key = keys.nextElement();
			this.params.put(key, getPortletConfig().getInitParameter(
					key.toString()));
		}
	}

}
