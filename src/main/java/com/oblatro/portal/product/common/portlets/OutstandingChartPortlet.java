/*
 * Builds a portlet body holding a placeholder image for one transaction's outstanding-amount
 * chart. getContent checks an optional permission read in init and resolves a two-letter product
 * code. It then stores the Ajax chart URL in the image's alt text, while src points at a blank
 * gif. The id set in getContent is shared with toString, which returns a javascript link opening a
 * chart dialog for that element, so toString carries a real id only after getContent has run.
 */
package com.oblatro.portal.product.common.portlets;

import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.portal.portlets.AbstractPortlet;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.IMG;
import org.apache.turbine.util.RunData;

public class OutstandingChartPortlet extends AbstractPortlet
{

	// ------------------------------------------------------------------
	// Constants
	// ------------------------------------------------------------------

	private static final String PERMISSION = "permission";
	
	// ------------------------------------------------------------------
	// Members
	// ------------------------------------------------------------------

	private String permission;
	/**
	 * Holds "chart" plus this instance's hashCode; it stays null until getContent is first called.
	 */
	private String id;

	// ------------------------------------------------------------------
	// Overridden AbstractPortlet methods
	// ------------------------------------------------------------------

	public boolean getAllowMaximize(RunData data)
	{
		return true;
	}

	public boolean getAllowPDFExport(RunData data)
	{
		return true;
	}

	public ConcreteElement getContent(RunData data)
	{
		final Profiler profiler = Profiler.inst();
		profiler.start(getClass(), "OutstandingChartPortlet");
		
		// For example, hashCode 12345 gives "chart12345", so repeated calls on one instance give
		// the same id.
		this.id = "chart" + new Integer(this.hashCode()).toString();
		
		final GTPUser user = (GTPUser) data.getUser();

		// A missing or empty permission init parameter lets every user through; otherwise the
		// user's ACL is checked against that permission for the user's entities.
		if (this.permission == null  || this.permission.length() == 0|| GTPSecurityCheck.hasPermission(
				((GTPRunData) data).getUserAcl(), this.permission, ((GTPUser) data.getUser()).getEntities()))
		{
			final ElementContainer results = new ElementContainer();
			final String language = user.getLanguage();

			final Div root = new Div();
			root.setClass("widgetContainer clear");
			
			final StringBuilder chartampName = new StringBuilder();
			final String reference_id = data.getParameters().getString("referenceid");
			String product_code = data.getParameters().getString("productcode");
			// The productcode parameter is kept only when it has exactly two characters; otherwise
			// the first two characters of referenceid are used, e.g. "LC123" gives "LC". A null
			// referenceid, or one shorter than two characters, makes this line throw.
			if(data.getParameters().getString("productcode") == null || 
					data.getParameters().getString("productcode").length() != 2){
				product_code = data.getParameters().getString("referenceid").substring(0,2);
			}
			
			// Product codes for which ProductFactory has no liability amount name produce no
			// content at all.
			if(ProductFactory.getTnxLiabAmtName(product_code) == null){
				return null;
			}
			
			IMG image = new IMG();
			
			StringBuilder urlBuilder = new StringBuilder();
			urlBuilder.append(EngineContext.getContextPath())
				.append(EngineContext.getServletPath())
				.append("/screen/AjaxScreen/action/GetOutstandingChartImage?")
				.append("referenceid")
				.append("=")
				.append(encodeParam(data.getParameters().getString("referenceid")))
				.append("&")
				.append("productcode")
				.append("=")
				.append(encodeParam(product_code));
						
			String url = urlBuilder.toString();			
			// The image does not load the chart itself; the chart URL travels in the alt
			// attribute, and the element is located through the chartImg class and its id.
			image
				.setSrc(EngineContext.getContextPath()	+ "/content/images/blank.gif");
			image.setAlt(url);
			image.setClass("chartImg");
			image.setID(this.id);
			root.addElement(image).addAttribute("align", "center");
			
			profiler.stop(getClass(), "OutstandingChartPortlet");
			profiler.print(getClass(), "OutstandingChartPortlet", 
					"Get outstanding amount " + user.getCompany_abbv_name()  + " ");
			profiler.release(getClass(), "OutstandingChartPortlet");
			return root;
		}
		else
		{
			profiler.stop(getClass(), "OutstandingChartPortlet");
			profiler.print(getClass(), "OutstandingChartPortlet", 
					"Get Outstanding Amount " + user.getCompany_abbv_name()  + " has not required permission ");
			profiler.release(getClass(), "OutstandingChartPortlet");
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void init() throws PortletException
	{
		this.permission = getPortletConfig().getInitParameter(PERMISSION);
	}

	public boolean isCharted()
	{
		return true;
	}

	/**
	 * String.valueOf turns null into the text "null" before encoding, and UTF-8 is a charset every
	 * JVM must support, so the catch branch is not expected to run.
	 */
	private static String encodeParam(String value)
	{
		try
		{
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * Yields a javascript link naming the element id, so it reads "chartnull" until getContent has
	 * set the id.
	 */
	public String toString() {
		StringBuilder str = new StringBuilder();
		str.append("javascript:oblatro.showChartDialog('")
		   .append(this.id).append("')");
		return str.toString();
	}

}
