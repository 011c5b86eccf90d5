/*
 * Turbine portlet actions for the sweep ("SP") product: starting a new sweep, reopening a stored
 * one, maintaining and saving its entity, and submitting it. The screen-building actions fill a
 * product file, add an "entities" presentation field holding how many SP entities the user has,
 * and render the file through ProductTool.parseToECS with a stylesheet alias. A GTPException
 * becomes an error element in the user's language. Submission runs security and control-date
 * checks, signs the file, may re-authenticate, sends the sweep, then audits, saves and answers
 * with a GTPMessage.
 */
package com.oblatro.portal.cash.product.sp.portlets;

import com.oblatro.portal.cash.beans.SweepBean;
import com.oblatro.portal.cash.common.services.SweepRequest;
import com.oblatro.portal.cash.product.sp.common.MasterSweepFile;
import com.oblatro.portal.cash.product.sp.common.SweepFile;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.ReauthTool;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;

public class SweepPortlet extends ActionPortlet
{
	public SweepPortlet()
	{
		super();
	}
	

	/**
	 * This method is used in initialize a Sweep Product File from Template name or Product Code for the
	 * first time
	 * 
	 * @param data
	 *            - RunData object, brings request information
	 * @return ElementContainer - SP Screen details
	 */
	public ElementContainer initiateSPFromScratch(RunData data)
	{
		GTPUser user = (GTPUser) data.getUser();
		data.getParameters().getString("option");

		SweepFile scratchFile = null;
		try
		{
			scratchFile = new SweepFile();
			// Defaults for product code "SP" are applied first, then the main bank list is loaded
			// for the screen.
			scratchFile.defaultValues(data, "SP");
			scratchFile.initializeListOfMainBanks(data);

			// The count, not the entity list, is exposed: a user with 3 SP entities gets an
			// "entities" field of 3.
			IntegerField entities = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
			entities.setValue(new Integer(user.getEntities("SP").size()));
			entities.setName("entities");
			scratchFile.getPresentationFields().addField("entities", entities);

			String stylesheet = URLAliasesResourceProvider.STYLESHEET_SP_CREATE_URL;
			return ProductTool.parseToECS(scratchFile, data, stylesheet);
		}
		catch (GTPException e)
		{
			// Any failure while building the file ends here and yields a localized retrieval error
			// instead of the screen.
			return e.toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}

	}

	/**
	 * Maintain entity for Sweep Product file
	 * @param data RunData object, brings request information
	 * @return ConcreteElement - maintain entity details in xml format
	 */
	@Override
	public ConcreteElement maintainEntity(RunData data)
	{
		GTPUser user = (GTPUser) data.getUser();
		String referenceid = data.getParameters().getString("referenceid");
		MasterProductFile theFile = null;
		try
		{
			// The master file comes from the factory for "SP" and is filled from the database by
			// referenceid before presentation fields are added.
			theFile = ProductFactory.newMasterProductFile("SP");

			// retrieve the existing file from database
			theFile.retrieveFileFromExisting(referenceid);
			IntegerField entities = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
			entities.setValue(new Integer(user.getEntities("SP").size()));
			entities.setName("entities");
			theFile.getPresentationFields().addField("entities", entities);
			// The current screen is handed to the stylesheet as "nextscreen".
			Hashtable dic = new Hashtable();
			dic.put("nextscreen", data.getScreen());
			return ProductTool.parseToECS(theFile, data,
					URLAliasesResourceProvider.STYLESHEET_MAINTAIN_ENTITY_URL, dic);

		}
		catch (GTPException e)
		{
			return e.toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * Reopens a stored sweep as a new transaction: the master record is loaded by referenceid and
	 * copied into a SweepFile that gets its own transaction id.
	 */
	public ElementContainer openExistingSP(RunData data)
	{

		GTPUser user = (GTPUser) data.getUser();
		String lang = user.getLanguage();
		String referenceid = data.getParameters().getString("referenceid");
		data.getParameters().getString("option");
		String type = data.getParameters().getString("tnxtype");
		data.getParameters().getString("option");

		MasterSweepFile m_file = null;
		SweepFile t_file = null;

		try
		{
			// retrieve the existing file from database
			m_file = new MasterSweepFile();
			m_file.retrieveFileFromExisting(referenceid);
			t_file = new SweepFile(m_file);

			t_file.initializeListOfMainBanks(data);
			// create new tnxid
			t_file.getTnx_id().setValue(TransactionIdGenerator.generate());
			
			// Only for tnxtype "13" is the master's full XML attached as "org_previous_file", so
			// that screen also carries the stored version.
			if("13".equals(type))
			{
				XMLTextField org_previous_file = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
				String xml = m_file.toXML(lang);
				// The XML header is cut so the fragment can sit inside the transaction's own XML.
				xml = Utils.cutXMLHeader(xml);
				org_previous_file.setValue(xml);
				org_previous_file.setName("org_previous_file");
				t_file.getPresentationFields().addField("org_previous_file", org_previous_file);
			}

			String stylesheet = URLAliasesResourceProvider.STYLESHEET_SP_CREATE_URL;
			return ProductTool.parseToECS(t_file, data, stylesheet);
		}
		catch (GTPException e)
		{
			return e.toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}

	}

	/**
	 * Save entity for Sweep
	 * @param data - RunData object, brings request information
	 * @return ConcreteElement - save entity details in xml format/completion dialog
	 */
	@Override
	public ConcreteElement saveEntity(RunData data)
	{
		GTPUser user = (GTPUser) data.getUser();
		String transactiondata = data.getParameters().getString("transactiondata");
		TransactionProductFile theFile = null;
		// The message arguments are indexed {0} ref_id, {1} entity, {2} cust_ref_id, repeated at
		// {3}..{5}, with bo_ref_id at {6}. If the factory throws, the vector stays empty and
		// MessageFormat leaves the placeholders as literal text in the KO message.
		Vector args = new Vector();
		try
		{
			theFile = ProductFactory.newTransactionProductFile("SP", transactiondata, user.getLanguage());
			theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
			args.add(theFile.getRef_id());args.add(theFile.getEntity());args.add(theFile.getCust_ref_id());
			args.add(theFile.getRef_id());args.add(theFile.getEntity());args.add(theFile.getCust_ref_id());args.add(theFile.getBo_ref_id());
			// The entity value read from the posted data is written back for this file.
			Utils.updateEntity(theFile, theFile.getEntity().getValue());
			return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(user
				.getLanguage(), "MAINTAIN_TRANSACTION_ENTITY_OK"), args.toArray())));
			
			
		}
		catch (GTPException e)
		{
			return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(user
					.getLanguage(), "MAINTAIN_TRANSACTION_ENTITY_KO"), args.toArray())));
		}
		
	}

	/**
	 * This method submits the sweep product file and returns the resulting message
	 * 
	 * @param data
	 *            RunData object, brings request information
	 * @return ConcreteElement submission result message
	 */

	public ConcreteElement submitSP(RunData data)
	{
		String transactiondata = data.getParameters().getString("transactiondata");
		String mode = data.getParameters().getString("mode");
		String tnxtype = data.getParameters().getString("tnxtype");
		data.getParameters().getString("option");
		SweepFile file = null;

		try
		{
			GTPUser user = (GTPUser) data.getUser();
			// The factory result is cast to SweepFile; mode is passed so the file is built for the
			// current submission mode.
			file = (SweepFile) ProductFactory.newTransactionProductFile("SP", transactiondata, user.getLanguage(), mode);
			file.populateAttachments(data.getParameters().get("attids"));
			file.getCompany_id().setValue(new Integer(user.getCompanyId()));
			file.getCompany_name().setValue(user.getCompany_abbv_name());
			// The file's ref_id, product code and tnx_id must match the user's context; otherwise
			// the thrown exception is caught below and an "E" message is returned.
			if (!GTPSecurityCheck.checkProductContext(data, file.getRef_id().getValue(), file
					.getProduct_code().getValue(), file.getTnx_id().getValue(), true))
			{
				throw new GTPException(data, "Security Exception, Submit SP, ref_id=" + file.getRef_id());
			}

			// Checking the control date
			TimeField old_ctl_dttm = (TimeField) file.getProduct().getObjectData().getField("old_ctl_dttm");

			// The control date is checked only when the posted data carried old_ctl_dttm; a stale
			// one stops submission before signing, with a synchronisation error.
			if (null != old_ctl_dttm)
			{
				if (!GTPSecurityCheck.checkTransactionContext(data, file,
						old_ctl_dttm.getValue()))
				{
					return new GTPException(data,
							"The file status has changed, you should refresh your transaction details.")
							.toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
				}
			}

			// The signing result only decides whether re-authentication is attempted; it is
			// replaced later by the send outcome.
			GTPAuthorisation auth = file.signProductFile(data, mode, tnxtype);

			// Perform re-authentication if required
			if (GTPSecurityCheck.isReauthenticationEnabled(auth.isAuthorised()))
			{
				String phase = GTPSecurityCheck.getReAuthType(user, "submit",
						ReauthTool.getReAuthConfigParams(file,tnxtype));

				// A phase of "01" skips re-authentication; any other phase prompts the user for
				// credentials.
				if (!"01".equals(phase))
				{
					GTPAuthentication reAuth = GTPSecurityCheck.reauthenticate(data, user,
							GTPSecurity.getReAuthCredentials(data, file), phase);

					if (!reAuth.isAuthenticated())
					{
						// Failed reauthentication processing
						if (file.getTnx_type_code().getValue() == null)
							file.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));

						String stylesheet;
						stylesheet = URLAliasesResourceProvider.STYLESHEET_SP_CREATE_URL;
						// The form is rebuilt the same way as initiateSPFromScratch, with bank
						// list and entity count, before showing the failed re-authentication
						// content.
						file.initializeListOfMainBanks(data);
						IntegerField entities = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
						entities.setValue(new Integer(user.getEntities("SP").size()));
						entities.setName("entities");
						file.getPresentationFields().addField("entities", entities);
						return getFailedReauthenticationContent(data, file, stylesheet, reAuth.getMessage().toString());
					}
				}
			}
			// Sending the message
			SweepBean sweepBean = new SweepBean(file);
			// Only a status of 12 from the send counts as authorised; any other status, including
			// the signing result above, is overridden as not authorised.
			sweepBean = SweepRequest.sendMessage(sweepBean);

			if (12 == sweepBean.getStatus())
			{
				auth = new GTPAuthorisation(true);
			}
			else
			{
				auth = new GTPAuthorisation(false);
			}

			// The audit records "A" for an authorised send and "F" otherwise.
			if (auth.isAuthorised())
			{
				// Audit the file if it has been authorised
				Audit.audit(data, "A");
			}
			else
			{
				// Audit it in case of failure also
				Audit.audit(data, "F");
			}

			// Saving the file into the database
			file.initializeSweepgAccount();
			
			// The file is saved with the send outcome, then published as the template's
			// "__interface_data_source" for the response.
			file.saveFile(auth, "SP", "SUBMIT", mode, tnxtype, user);
			data.getTemplateInfo().setTemp("__interface_data_source", file);

			// The reply is "A" when authorised, the daily limit message when the authorisation
			// carries status "L", else "F".
			if (auth.isAuthorised())
				return new GTPMessage(data, file, "A");
			else if (auth.hasStatus("L"))
				return GTPMessage.getDailyTransactionLimitMessage(data, file);
			else
				return new GTPMessage(data, file, "F");
		}
		catch (GTPException e)
		{
			// file is still null if the factory call failed, so the error message is built without
			// a product file.
			return new GTPMessage(data, file, "E");
		}

	}
	
}
