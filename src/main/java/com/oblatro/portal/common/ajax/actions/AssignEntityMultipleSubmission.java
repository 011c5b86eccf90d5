/*
 * Assigns one entity to several transactions in a single Ajax call and returns an HTML fragment.
 * Each listed reference/transaction pair is loaded, updated with the new entity and audited in
 * turn. The fragment then shows a confirmation naming the entity, followed by a list of the
 * updated reference ids.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;

import java.text.MessageFormat;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.B;
import org.apache.ecs.html.LI;
import org.apache.ecs.html.P;
import org.apache.ecs.html.UL;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AssignEntityMultipleSubmission extends AjaxAction {

	private static final Logger LOG = LoggerFactory.getLogger(AssignEntityMultipleSubmission.class);

	@Override
	public void doPerform(RunData rundata) throws Exception {

		// The guard avoids building the parameter string when debug logging is off.
		if (LOG.isDebugEnabled()) {
			LOG.debug(rundata.getParameters().toString());
		}

		rundata.getTemplateInfo().setTemp("xmlHttpRequestResponse",
				submitAssignEntity(rundata).toString());
	}

	private ElementContainer submitAssignEntity(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String entity = data.getParameters().getString("entity");
		ElementContainer container = new ElementContainer();
		try {
			// Row i holds the reference id in column 0 and the transaction id in column 1.
			URLListKeys references = new URLListKeys(data.getParameters().getString("list_keys"));
			UL updatedLines = new UL();
			for (int i = 0; i < references.size(); i++) {
				
				String refId = references.get(i, 0);
				String tnxId = references.get(i, 1);
				// The product code is the reference's first two characters, e.g. LC for a
				// reference starting LC; a shorter reference throws and ends in the error branch.
				String productCode = refId.substring(0, 2);
				TransactionProductFile transactionProductFile = ProductFactory.newTransactionProductFile(productCode);
				transactionProductFile.retrieveFileFromTnx(refId, tnxId);
				// FSCM products take a separate update path.
				if(DefaultResourceProvider.FSCM_PRODUCTS_LIST.contains(productCode)) {
					Utils.updateEntityForFSCM(transactionProductFile,entity);
				} else {
					Utils.updateEntity(transactionProductFile,entity);
				}
				Audit.audit(data, "Y");
				Audit.updateContext(data, transactionProductFile, "Y", true);
				Audit.saveContext(data);
				updatedLines.addElement(new LI().addElement(refId));
			}
			// An empty key list leaves the container empty, so the response is an empty string.
			if (!updatedLines.isEmpty()){
			container.addElement(new P().addElement(new B().addElement(
						MessageFormat.format(Localization.getGTPString(language,"messgae.ok.submitMultipleEntityMigration"),SecurityUtils.encodeHTML(entity)))));
				container.addElement(updatedLines);
			}
		} catch (Exception exception) {
			// Any failure replaces the whole fragment with an error rendering; this method does
			// not undo updates already made for earlier references.
			return (new GTPException(exception)).toECS(language, "");
		}
		return container;
	}

}
