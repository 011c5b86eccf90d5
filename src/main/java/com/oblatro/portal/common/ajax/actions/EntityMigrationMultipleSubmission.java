/*
 * Handles an Ajax request that moves a list of selected transactions to a new entity and answers
 * with an HTML fragment. doPerform calls the work method only for users holding
 * sy_entity_migration_tnx_access; for other users it sets no response content.
 * submitMultipleEntityMigration loads each listed reference and transaction as a product file. For
 * a bulk it updates the entity of each child and then of the file itself, audits it and adds the
 * reference to a list. The first exception ends the loop and returns an error element instead of
 * the list.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.common.FileSet;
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

/**
 * Updates the entity of each selected transaction (and, for a bulk, of its child transactions)
 * and returns the list of updated references.
 *
 */
public class EntityMigrationMultipleSubmission extends AjaxAction
{
	private static final Logger LOG = LoggerFactory.getLogger(EntityMigrationMultipleSubmission.class);

	@Override
	public void doPerform(RunData rundata) throws Exception
	{
		if (LOG.isDebugEnabled())
		{
			LOG.debug(rundata.getParameters().toString());
		}

		if (GTPSecurityCheck.hasPermission(rundata, "sy_entity_migration_tnx_access"))
		{
			rundata.getTemplateInfo().setTemp("xmlHttpRequestResponse",
					submitMultipleEntityMigration(rundata).toString());
		}
	}

	public ElementContainer submitMultipleEntityMigration(RunData data)
	{

		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String entity = data.getParameters().getString("entity");
		ElementContainer container = new ElementContainer();

		TransactionProductFile transactionProductFile = null;

		try
		{

			// list_keys is parsed into rows; column 0 of each row is the reference and column 1
			// the transaction id.
			URLListKeys references = new URLListKeys(data.getParameters().getString("list_keys"));

			UL updatedLines = new UL();

			for (int i = 0; i < references.size(); i++)
			{
				String refId = references.get(i, 0);
				String tnxId = references.get(i, 1);

				// The product code is the first two characters of the reference, and it selects
				// which product file the factory creates.
				String productCode = refId.substring(0, 2);

				transactionProductFile = ProductFactory.newTransactionProductFile(productCode);
				transactionProductFile.retrieveFileFromTnx(refId, tnxId);

				// Check for Bulk and if so update the product file set too
				if (transactionProductFile instanceof BulkFile)
				{
					// For a bulk, each child in its product file set is updated before the bulk
					// itself, using the FSCM variant when that child's own product code is in
					// FSCM_PRODUCTS_LIST.
					BulkFile bulkFile = (BulkFile) transactionProductFile;
					FileSet<TransactionProductFile> fileSet = bulkFile.getProduct_file_set();
					String productCodeTmp = "";
					for (TransactionProductFile tpFile : fileSet)
					{
						productCodeTmp = tpFile.getProduct_code().getStringValue();
						if (DefaultResourceProvider.FSCM_PRODUCTS_LIST.contains(productCodeTmp))
						{
							Utils.updateEntityForFSCM(tpFile, entity);
						}
						else
						{
							Utils.updateEntity(tpFile, entity);
						}
					}
				}
				String productCodeTmp1 = transactionProductFile.getProduct_code().getStringValue();
				// The loaded file gets the same FSCM test on its own product code.
				if (DefaultResourceProvider.FSCM_PRODUCTS_LIST.contains(productCodeTmp1))
				{
					Utils.updateEntityForFSCM(transactionProductFile, entity);
				}
				else
				{
					Utils.updateEntity(transactionProductFile, entity);
				}
				
				// The audit context is updated and saved once per file inside the loop, before the
				// next reference is handled.
				Audit.audit(data, "Y");
				Audit.updateContext(data, transactionProductFile, "Y", true);
				Audit.saveContext(data);

				updatedLines.addElement(new LI().addElement(refId));

			}

			// With an empty list_keys no row is added, and an empty container is returned without
			// the confirmation message.
			if (!updatedLines.isEmpty())
			{
				// The entity comes from the request, so it is HTML-encoded before being placed
				// into the localized message.
				container
						.addElement(new P().addElement(new B().addElement(MessageFormat.format(Localization.getGTPString(
								language, "messgae.ok.submitMultipleEntityMigration"), SecurityUtils.encodeHTML(entity)))));
				container.addElement(updatedLines);
			}
			return container;

		}
		catch (Exception exception)
		{
			// Files updated before the failure are not reverted here; the error is audited with
			// status E and rendered in the user's language.
			Audit.audit(data, "E");
			return (new GTPException(exception)).toECS(language, "");
		}
		finally
		{
			// The audit context is saved again on both the success and the error path.
			Audit.saveContext(data);
		}

	}
}
