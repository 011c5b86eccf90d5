package com.oblatro.portal.common.ajax.screens;

import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.GTPScreenDescriptor;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.interfaces.core.Bundle;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ConcreteElement;
import org.apache.turbine.modules.Screen;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * AJAX Screen.
 * 
 * This screen is dedicated for AJAX request. This screen does NOT set any header/footer/body. It simply writes the result
 * stored in the "xmlHttpRequestResponse" temp variable as response.
 * 
 *
 */
public class AjaxScreen extends Screen {
	private static final Logger LOG = LoggerFactory.getLogger(AjaxScreen.class);

	/** 
	 * 
	 * @return
	 * 		a String: "&lt;/html&gt;"
	 */
	public static String getFooter() {
		return "</html>";
	}

	/**
	 * 
	 * @return
	 * 		the HTML document start, up to and including the closing head tag
	 */
	public static String getHeader() {
		// The AJAX error page is built from this header, a filtered body and getFooter().
		StringBuilder header = new StringBuilder("<!DOCTYPE html>");

		// header
		header.append("<html>");
		// header: head
		header.append("<head>");
		//header: head meta
		header.append("<meta content='text/html; charset=utf-8'");
		header.append("http-equiv='content-type'>");
		//header: head title
		header.append("<title></title>");
		
		header.append("</head>");
		
		return header.toString();
	}
	
	/**
	 * Returns an error message as an HTML page.
	 * 
	 * @param data
	 * 				the RunData
	 * @param msg
	 * 				the error message to return in HTML.
	 */
	public static void returnErrorMsg(RunData data, String msg) {
		// Failures are only logged, so the caller gets no error page and no direct response is
		// declared.
		try {
			StringBuilder response = new StringBuilder();
			
			response.append(getHeader());
			
			response.append("<body>");
			response.append(ConvertTools.filterString(msg));
			response.append("</body>");
			
			response.append(getFooter());
			
			data.getResponse().getOutputStream().print(response.toString());
			
			// Something has been provided so no need to run the layout.
			data.declareDirectResponse();
		} catch (Exception e) {
			LOG.error("Ajax, unable to return an error message.");
		}
	}
	
	/**
	 * Runs the bound interfaces and writes the AJAX action's response directly.
	 */
	public ConcreteElement doBuild(RunData rundata) throws Exception {
		/* Profiler initialisation */
		Profiler profiler = Profiler.inst();
		// This timer is stopped and printed at the end of runInterfaceFramework, not in this
		// method.
		profiler.start(this.getClass(), "Ajax Screen");
		// Extract the screen name from
		//   parameter "s"
		String screen = rundata.getParameters().get("s");
		//  If there is such a parameter,
		//     then the parameter "screen" must be set
		if (screen != null) {
			// This must be set before the descriptor lookup, which reads the screen from rundata.
			rundata.setScreen(screen);
		}

		// Extracting the action code from the parameters we have in input
		// ---------------------------------------------------------------
		GTPScreenDescriptor screenDesc = GTPRequestActionBinder
			.getScreenDescriptor(rundata.getScreen(), rundata.getParameters());
		if (screenDesc != null) {
			String actionCode = screenDesc.getActionCode();
			// The action code from the descriptor replaces the request's action. That replaced
			// code selects the interface bundles run below.
			if (actionCode != null) {
				LOG.debug("Deduced action code : " + actionCode);
				// Overrode the current action code !
				rundata.setAction(actionCode);
			}
		}
		
		//
		// Checks:
		//   - the current user is a bank user,
		//	 - the ajax options used,
		//   - the company assigned to this call.
		//
		GTPUser user = (GTPUser) rundata.getUser();
		String ajaxOption = rundata.getParameters().getString("ajaxoption", null);
		String companyAbbvName = rundata.getParameters().getString("company", null);
		
		String option = rundata.getParameters().getString("option",null);
		
		// The customer scope checks apply only to bank users who send both an ajax option and a
		// company, and only when the option is in the customer maintenance list. Other requests
		// skip them.
		if (GTPSecurity.isBank(user) && StringUtils.isNotEmpty(ajaxOption) && StringUtils.isNotEmpty(companyAbbvName) && 
            GTPSecurityCheck.BSF_CUSTOMER_MAINTENANCE_AJAX_OPTIONS_LIST.contains(ajaxOption)) 
		{
			try {
				GTPCompany customerCompany = Utils.retrieveCompanyData(companyAbbvName);
				Bank userBank = new Bank(user.getCompanyId());
				
				String operation = rundata.getParameters().getString("operation", null);
				// A customer id of -1 skips the bank permission check below.
				int customerId = customerCompany.getIdAsInt();
				
				if ("CUSTOMER_USER_ACCOUNTS_ASSIGNMENT_MC".equals(option) || "CUSTOMER_ENTITY_MAINTENANCE_MC".equals(option)) {
					// Constraints on the operations
					if ((operation != null) && (!"DISPLAY_FEATURES".equals(operation))) {
						return null;
					}
					
					// Tests if the Customer is part of the scope of the current user
					if ((customerId != -1) && (!GTPSecurityCheck.checkBankCustomerPermission(rundata, userBank, customerId))) {
						LOG.warn("The user "+user.getName()+"/"+user.getCompany_abbv_name()+" tried to access details for customer "+companyAbbvName);
						
						return null;
					}
				} else {
					// Stop when the customer (company abbreviated name) assigned to the call is not
					// owned by the user's company and the option is not a customer maintenance option
					if (!customerCompany.getOwner_id().equals(user.getCompanyId()) && 
	                    !("CUSTOMER_ENTITY_MAINTENANCE_MC".equals(option)) &&
	                    (!("CUSTOMER_AUTHORISATION_MAINTENANCE_MC".equals(option))) &&
	                    (!("CUSTOMER_USER_PROFILE_MAINTENANCE_MC".equals(option)))
	                    ) {
						return null;
					}
				}
			} catch (GTPException e) {
				// The original GTPException is kept as the cause.
				throw new GTPException(" Error while checking the customer context ", e);
			}
		}
		
		// runInterfaceFramework starts and stops this same timer again, so it is printed twice.
		profiler.start(this.getClass(), "Ajax Screen, interfaces");
		// If there is an interface bound to the current action,
		// we run it.
		runInterfaceFramework(rundata, rundata.getAction());
		profiler.stop(this.getClass(), "Ajax Screen, interfaces");
		profiler.print(this.getClass(), "Ajax Screen, interfaces", "interfaces for all files ");
		profiler.release(this.getClass(), "Ajax Screen, interfaces");
						
		// The AJAX action must have stored its result under these two temp names before this
		// screen runs.
		Object response = rundata.getTemplateInfo().getTemp("xmlHttpRequestResponse");
		String contentType = rundata.getTemplateInfo().getString("xmlHttpRequestResponseContentType");
		// The content type falls back to text/plain when the action did not set one.
		rundata.getResponse().setContentType(contentType != null ? contentType : "text/plain");

		
		ServletOutputStream out = rundata.getResponse().getOutputStream();
		if (response instanceof String) {
			// Retrieving the request for the encoding.
			HttpServletRequest request = rundata.getRequest();
			
			// Retrieve the encoding.
			String requestEncoding = request.getCharacterEncoding() != null ? request.getCharacterEncoding() : "UTF-8";
			
			 // A String is encoded with the request's character encoding, or UTF-8 when there is
			 // none. A byte[] is sent unchanged.
			 out.write(((String) response).getBytes(requestEncoding));
		} else if (response instanceof byte[]) {
			out.write((byte[]) response);
		} else {
			// Any other value, including null, fails the request here, before anything is written.
			throw new GTPException(rundata, "The return value of an AjaxAction must be String or byte[], not " + (response != null ? response.getClass().getName() : "null") + '.');
		}

		// The output has been written directly, so no layout is run for this response.
		rundata.declareDirectResponse();

		return null;
	}
	
	/**
	 * Runs the interface bundles bound to the action for each object of the interface data source.
	 * @param data
	 * @param actionCode
	 */
	private void runInterfaceFramework(RunData data, String actionCode) {
		GTPUser user = (GTPUser) data.getUser();
		Profiler profiler = Profiler.inst();

		profiler.start(this.getClass(), "Ajax Screen, interfaces");
		// If there is an interface bound to the current action,
		if (data.getTemplateInfo().getTemp("__interface_data_source") != null) {
			try {
				// 1. Retrieve the interface data source
				Object dataSource = data.getTemplateInfo().getTemp("__interface_data_source");
				
				// 2. Ensure that we are with a list
				List objects;
				// A single object is wrapped so that one object and a list go through the same
				// loop.
				if (!(dataSource instanceof List)) {
					// A single object: wrap it in a list
					List tempVector = new ArrayList();
					tempVector.add(dataSource);
					objects = tempVector;
				} else {
					// Already a list, so just cast the source
					objects = (List) dataSource;
				}
					
				for (Iterator ite = objects.iterator(); ite.hasNext();) {
					Object object = ite.next();
					TransactionProductFile tnx = null;
					String tempActionCode = null;
					// True if the current object is a transcation product object
					if (object instanceof TransactionProductFile) {
						tnx = (TransactionProductFile) object;
						// The bundle key is "<action>.<product>.<tnx type>.<sub tnx type>". A null
						// sub type becomes the text "null" in the key.
						tempActionCode = actionCode + "." + tnx.getProduct_code() + "." + tnx.getTnx_type_code() + "." + tnx.getSub_tnx_type_code();
						Bundle bundle = Interfaces.getBundle(tempActionCode);
						if (bundle != null) {
							bundle.getEnvironment().setEntry("user", Interfaces.clone(user));
							bundle.run(tnx);
						}
					} else {
						// Exceptionnaly, we can be with something different Transaction object
						// in this case, we may use the action code only
						Bundle bundle = Interfaces.getBundle(actionCode);
						if (bundle != null) {
							bundle.getEnvironment().setEntry("user", Interfaces.clone(user));
							bundle.run(object);
						}
					}											
					profiler.stop(this.getClass(), "Ajax Screen, interfaces (1 file)");
					if (tnx != null && tempActionCode != null) {
						profiler.print(this.getClass(), "Ajax Screen, interfaces (1 file)", "interfaces for 1 files " + tnx.getRef_id() + "/" + tnx.getTnx_id() + "/" + tempActionCode);
					} else {
						profiler.print(this.getClass(), "Ajax Screen, interfaces (1 file)", "interfaces for 1 files ");
					}
					profiler.release(this.getClass(), "Ajax Screen, interfaces (1 file)");

				}
			} catch (Exception e) {
				// We report (e)
				new GTPException(data, "An error occured during the interfaces jobs.", e);
			}
		}
		
		profiler.stop(this.getClass(), "Ajax Screen, interfaces");
		profiler.print(this.getClass(), "Ajax Screen, interfaces", "interfaces for all files ");
		profiler.release(this.getClass(), "Ajax Screen, interfaces");
		// This stops the "Ajax Screen" timer started in doBuild.
		profiler.stop(this.getClass(), "Ajax Screen");
		profiler.print(this.getClass(), "Ajax Screen", "Build screen " + data.getScreen() + " ");
		profiler.release(this.getClass(), "Ajax Screen");
	}
}
