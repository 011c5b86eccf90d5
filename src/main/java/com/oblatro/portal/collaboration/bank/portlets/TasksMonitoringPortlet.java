/*
 * Renders the bank-side view of a pending transaction. The request's reference, product,
 * transaction id and transaction type select a transaction file, and they also build a stylesheet
 * alias key. The key is resolved to a URL, and the file is rendered through it in view mode with
 * bank collaboration. A GTPException raised along the way is rendered as a localized error block
 * instead.
 */
package com.oblatro.portal.collaboration.bank.portlets;

import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.services.ProductInitializerService;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;

public class TasksMonitoringPortlet extends ActionPortlet
{
	
	public ElementContainer openFromCustomerPending(RunData data) throws Exception
	{
		GTPUser user = ((GTPUser)data.getUser());	
		String language = user.getLanguage();
		// Parameters are read without checks; a missing productcode would fail at the factory call
		// or when it is upper-cased below.
		String referenceid = data.getParameters().getString("referenceid");
		String productcode = data.getParameters().getString("productcode");
		String tnxid = data.getParameters().getString("tnxid");
		String tnxtype = data.getParameters().getString("tnxtype");
		String subProductCode =  "*";
		StringBuilder stylesheet = new StringBuilder();
		try
 		{
			TransactionProductFile pendingFile = ProductFactory.newTransactionProductFile(productcode);
			pendingFile.retrieveFileFromTnx(referenceid, tnxid);		
			
			// Only these four product codes, matched case-insensitively, get a sub-product segment
			// in the key, e.g. "lc" with sub-product "x" gives
			// "STYLESHEET_COLLABORATION_BANK_LC_X_".
			if(StringUtils.isNotEmpty(productcode) && 
					("FT".equalsIgnoreCase(productcode)
							|| "LC".equalsIgnoreCase(productcode)
							|| "IN".equalsIgnoreCase(productcode)
							|| "IP".equalsIgnoreCase(productcode)))
			{
				subProductCode = pendingFile.getSub_product_code().getStringValue().toUpperCase() ;
		         stylesheet
		            .append("STYLESHEET_COLLABORATION_BANK_")
		            .append(productcode.toUpperCase())
		            .append("_")
		            .append(subProductCode)
		            .append("_");

			}
			else
			{
	      		stylesheet
				   .append("STYLESHEET_COLLABORATION_BANK_")
				   .append(productcode.toUpperCase())
				   .append("_");
			}		
	      	// Any other tnxtype adds no segment, so product "bg" with tnxtype "05" resolves
	      	// "STYLESHEET_COLLABORATION_BANK_BG_URL".
	      	if("01".equals(tnxtype))
	      	{
	      		stylesheet.append("CREATE_REP_");
	      	}
	      	else if("03".equals(tnxtype))
	      	{
	      		stylesheet.append("AMEND_REP_");	
	      		
	      		// Amend selection initialization.
	      		ProductInitializerService pis = (ProductInitializerService) TurbineServices.getInstance().getService("ProductInitializerService");
	      		// For amendments the initializer service prepares the loaded file before it is
	      		// rendered.
	      		pis.initialize(data, user, pendingFile);
	      	}
	      	else if("13".equals(tnxtype))
	      	{
	      		stylesheet.append("MESSAGE_REP_");
	      	}
	      	stylesheet.append("URL");
	      	
	      	// Add extra parameter
	      	Map dic = new HashMap();	      	
	      	dic.put("displaymode", "view");
	      	dic.put("collaborationmode", "bank");
	      	
      		// The extra map gives the render view-only, bank-collaboration parameters.
      		return ProductTool.parseToECS(pendingFile,data,
	      			URLAliasesResourceProvider.getURLFromCode(stylesheet.toString()), dic);	      	
 		}
 		catch(GTPException gtpException)
 		{
 			return gtpException.toECS(language,
	      			"ERROR_MSG_GLOGAL_FORM");
 		}
	}	
}
