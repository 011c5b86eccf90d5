/*
 * Deletes each batch whose id appears in the comma-separated list_keys parameter, checking every
 * available product, and returns an HTML paragraph listing those ids. The deletions run between
 * Audit.audit and Audit.saveContext, so they are recorded in one audit context. severalDeleteBatch
 * reads list_keys again to build the summary.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.BatchTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;

import java.util.ArrayList;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.LI;
import org.apache.ecs.html.P;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RunDeleteBatch extends AjaxAction
{
	private static final Logger LOG = LoggerFactory
			.getLogger(RunDeleteBatch.class);

	@Override
	public void doPerform(final RunData rundata) throws Exception
	{
	    if(LOG.isDebugEnabled()){
			LOG.debug(rundata.getParameters().toString());
		}

		String listKeys = rundata.getParameters().getString("list_keys");

		// "B1,B2" yields two ids; pieces are not trimmed, so "B1, B2" keeps the leading space on
		// the second id.
		String batchIds[] = listKeys.split(",");

		// The product list is fetched once and passed to each deletion.
		ArrayList<String> listOfProducts = (ArrayList<String>) ProductFactory.getAvailableProductsList();

		Audit.audit(rundata, "Y");
		for(int i = 0; i < batchIds.length; i++)
		{
			String batchId = batchIds[i];
			BatchTools.deleteBatchIds(batchId, listOfProducts, rundata);
		}

		Audit.saveContext(rundata);

		final ElementContainer result = new ElementContainer();
		severalDeleteBatch(rundata, result);
		rundata.getTemplateInfo().setTemp("xmlHttpRequestResponse", result.toString());
	}

	private void severalDeleteBatch(final RunData data, final ElementContainer root)
	{
		root.addElement(new BR());

		final GTPUser user = (GTPUser) data.getUser();
		final String listKeys = data.getParameters().getString("list_keys");

		String batchIds[] = listKeys.split(",");

		// The list items are nested inside this break element, which is then placed after the
		// localized message.
		final BR lines = new BR();
		final String message = Localization.getGTPString(user.getLanguage(),
				"BATCH_DELETE_SUCCESSFUL");
		// Each id split from the parameter is listed and HTML-encoded; the list is built from
		// list_keys, not from what deleteBatchIds returned.
		for(int i = 0; i < batchIds.length; i++)
		{
			lines.addElement(new LI().addElement(SecurityUtils.encodeHTML(batchIds[i])));
		}

		root.addElement(new P().addElement(message).addElement(lines));

	}
}
