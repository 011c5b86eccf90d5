/*
 * Answers whether a template id is still free for the user's company. Once the template context
 * check passes, it looks for a template with the same id, company, product code and sub-product
 * code, and responds with the string true when none exists.
 */
package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.GTPSecurityException;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;

import org.apache.turbine.util.RunData;

public class ValidateTemplateId extends AjaxAction {
    public void doPerform(RunData data) throws Exception 
    {
    	String productCode=data.getRequest().getParameter("productcode");
    	String subProductCode=data.getRequest().getParameter("subproductcode");
        String templateId = data.getRequest().getParameter("templateid");
        // The company comes from the logged-in user, not from the request.
        String companyId = Integer.toString(((GTPUser) data.getUser()).getCompanyId());
       
        TemplateFile templateFile = ProductFactory.newTemplateFile(productCode);

        // A failed context check throws, so no lookup is done and no answer is written.
        if (!GTPSecurityCheck.checkTemplateContext(data, templateId, productCode)) {
			throw new GTPSecurityException("Action not authorized");
		}
        
        boolean exist = templateFile.getTemplate().existsInDB(
                new BulkReferencesSet()
                .add(new BulkReference("template_id", templateId))
                .add(new BulkReference("company_id", companyId))
                .add(new BulkReference("product_code", productCode))
                .add(new BulkReference("sub_product_code", subProductCode))
		);

        // The result is inverted: true means no such template exists yet.
        data.getTemplateInfo().setTemp("xmlHttpRequestResponse", Boolean.toString(!exist));
    }
}
