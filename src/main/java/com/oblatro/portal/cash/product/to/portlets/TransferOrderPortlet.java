/*
 * Serves the transfer order screens: it builds a blank create form, reopens a stored order as a
 * new transaction, and processes a submitted order. The create and reopen paths fill a
 * TransferOrderFile with defaults, the main bank list and an "entities" count, then render it with
 * ProductTool.parseToECS. Submission rebuilds the file from posted XML and runs security and
 * staleness checks. It may also reauthenticate the user before it audits, calls
 * StandingOrderService, saves and returns a GTPMessage. A GTPException is caught in each method
 * and turned into rendered content instead of being passed up.
 */
package com.oblatro.portal.cash.product.to.portlets;

import com.oblatro.portal.cash.beans.TOProductBean;
import com.oblatro.portal.cash.common.services.StandingOrderService;
import com.oblatro.portal.cash.product.to.common.MasterTransferOrderFile;
import com.oblatro.portal.cash.product.to.common.TransferOrderFile;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.ReauthTool;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;

/**
 * The class declares no fields, so each call works only from the request's RunData and the product
 * file it builds.
 */
public class TransferOrderPortlet extends ActionPortlet  {

	/**
	 * Initiate add a new Transfer Order from scratch
	 *
	 * @param data
	 * @return
	 */
	public ElementContainer initiateTOFromScratch(RunData data)  {

		data.getParameters().getString("option");

		// The user is read before the try block so its language is still available when building
		// the error content in the catch.
		final GTPUser user = (GTPUser)data.getUser();
		try {
			final TransferOrderFile productFile = new TransferOrderFile();
			// Initialize the product file defaults and main banks.
			productFile.defaultValues(data, "TO");
			productFile.initializeListOfMainBanks(data);

			// The entity count is the size of the user's "TO" entities, so a user with 3 entities
			// gives an IntegerField of 3, stored under the key "entities".
			IntegerField entitiesNumber = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
			entitiesNumber.setValue(new Integer (user.getEntities("TO").size()));
			entitiesNumber.setName("entities");
			productFile.getPresentationFields().addField("entities", entitiesNumber);

			// submitTO takes tnxtype "01" as the case that adds a new standing order.
			productFile.getPresentationFields().addField("tnxtype", new StringField("01"));

			final String stylesheet = URLAliasesResourceProvider.STYLESHEET_TO_CREATE_URL;

			return ProductTool.parseToECS(productFile, data, stylesheet);
		} catch (GTPException gtpException) {
			return gtpException.toECS(user.getLanguage(),"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * Open an existing or a copied TO
	 *
	 * @param data
	 * @return
	 */
	public ElementContainer openExistingTO(RunData data)  {

		// option, referenceid and tnxtype all come from the request; referenceid selects the
		// stored master file to load.
		final String option = data.getParameters().getString("option");
		final GTPUser user = (GTPUser)data.getUser();
		final String language = user.getLanguage();
		final String referenceid = data.getParameters().getString("referenceid");
		data.getParameters().getString("option");
		final String tnxtype = data.getParameters().getString("tnxtype");
		try {

			final MasterTransferOrderFile masterProductFile = new MasterTransferOrderFile();

			// Get the file from database
			masterProductFile.retrieveFileFromExisting(referenceid);

			// Create the transaction file for this user
			final TransferOrderFile productFile = new TransferOrderFile(masterProductFile);
			// The security check runs on the file built from the master before any field is
			// changed, so a failure throws and falls to the catch.
			if(!GTPSecurityCheck.checkProductContext(productFile, data))
				throw new GTPException(data,"Security Exception, Open TO, ref_id="+referenceid);
			// A freshly generated transaction id replaces the stored one, so saving later records
			// a new transaction rather than the one that was loaded.
			productFile.getTnx_id().setValue(TransactionIdGenerator.generate());
			// Only the option "EXISTING" adds tnxtype "02"; any other option leaves that
			// presentation field unset here.
			if ("EXISTING".equals(option)) {
				// Existing option: set the transaction type to "02"
				productFile.getPresentationFields().addField("tnxtype", new StringField("02"));
			}
			// Refresh defaults, main bank and entities
			if ("01".equals(tnxtype)) {
				// For tnxtype "01", defaults and the entity count use product "TO". The main bank
				// is set from the master file after the bank list is rebuilt, so it replaces
				// whatever initialisation picked.
				productFile.defaultValues(data, "TO");
				productFile.initializeListOfMainBanks(data);
				productFile.setMain_bank(new Bank(masterProductFile.getMain_bank()));
				IntegerField entitiesNumber = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
				entitiesNumber.setValue(new Integer (user.getEntities("TO").size()));
				entitiesNumber.setName("entities");
				productFile.getPresentationFields().addField("entities", entitiesNumber);
			}

			// For any tnxtype other than "13" the stylesheet passed to parseToECS stays null.
			String stylesheet = null;
			if ("13".equals(tnxtype)) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_TO_CREATE_URL;
			}

			return ProductTool.parseToECS(productFile, data, stylesheet);
		} catch (GTPException gtpException) {
			return gtpException.toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	public ConcreteElement submitTO(RunData data)  {

		// transactiondata holds the XML of the whole order, and mode and tnxtype steer both the
		// file factory and the later save.
		final String xmlString = data.getParameters().getString("transactiondata");
		final String mode = data.getParameters().getString("mode");
		final String tnxTypeCode = data.getParameters().getString("tnxtype");

		TransferOrderFile productFile = null;

		try {
			final GTPUser user = (GTPUser)data.getUser();

			productFile = (TransferOrderFile)ProductFactory.newTransactionProductFile("TO", xmlString, user.getLanguage(), mode);
			productFile.populateAttachments(data.getParameters().get("attids"));
			// Company id and name are always overwritten from the session user, replacing whatever
			// the posted XML held.
			productFile.getCompany_id().setValue(Integer.valueOf(user.getCompanyId()));
			productFile.getCompany_name().setValue(user.getCompany_abbv_name());

			if(!GTPSecurityCheck.checkProductContext(productFile, data))
				throw new GTPException(data,"Security Exception, Submit TO, ref_id="+productFile.getRef_id());

			// old_ctl_dttm is compared with the stored state; if it no longer matches, a
			// synchronisation error is returned and nothing is audited or saved.
			final TimeField oldCtlDate = (TimeField)productFile.getProduct().getObjectData().getField("old_ctl_dttm");
			if (oldCtlDate != null) {
				if(!GTPSecurityCheck.checkTransactionContext(data, productFile, oldCtlDate.getValue()))
					return (new GTPException(data,"The file status has changed, you should refresh your transaction details."))
							.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
			}

			// Check whether the reauthentication should be performed.
			GTPAuthorisation authorised = new GTPAuthorisation(true);
			if(GTPSecurityCheck.isReauthenticationEnabled(authorised.isAuthorised())){

				// Go for the reauthentication..
				final String authenticationType = GTPSecurityCheck.getReAuthType(user,"submit",ReauthTool.getReAuthConfigParams(productFile, tnxTypeCode));

				// Any reauthentication type other than "01" makes the user authenticate again
				// before the order goes further.
				if (!"01".equals(authenticationType)){

					final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data,user,GTPSecurity.getReAuthCredentials(data,productFile),authenticationType);
					if (!authentication.isAuthenticated()){
						// On failed reauthentication the file is made fit to redisplay: the tnx
						// type comes from the request if missing, the bank list and entity count
						// are rebuilt, and the create form is shown with the message. The method
						// returns there, so nothing is audited or saved.
						if (productFile.getTnx_type_code().getValue()==null)
							productFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));
						productFile.initializeListOfMainBanks(data);
						IntegerField entitiesNumber = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
						entitiesNumber.setValue(new Integer (user.getEntities("TO").size()));
						entitiesNumber.setName("entities");
						productFile.getPresentationFields().addField("entities", entitiesNumber);
						return (getFailedReauthenticationContent(data, productFile,
								URLAliasesResourceProvider.STYLESHEET_TO_CREATE_URL,
								authentication.getMessage().toString()));
					}
				}
			}

			if(authorised.isAuthorised())
				Audit.audit(data,"A");
			else
				Audit.audit(data,"F");

			TOProductBean bean = new TOProductBean(productFile);

			// The standing order service call depends on the request. tnxtype "01" adds the order,
			// copies its back-office reference and sets status "03". Failing that,
			// sub_tnx_type_code "18" updates it with status "07" and "22" deletes it with status
			// "06". Any other case calls no service and keeps the bean built from the file.
			if ("01".equals(tnxTypeCode)){
				// Submit the standing order for the current TO.
				bean = ((StandingOrderService)TurbineServices.getInstance().getService("StandingOrderService")).addOrder(bean);

				productFile.getTransferOrder().getBo_ref_id().setValue(bean.getBoRefId());
				productFile.getProd_stat_code().setValue("03");
			} else if ("18".equals(data.getParameters().getString("sub_tnx_type_code"))) {
				bean = ((StandingOrderService)TurbineServices.getInstance().getService("StandingOrderService")).updateOrder(bean);
				productFile.getProd_stat_code().setValue("07");
			} else if ("22".equals(data.getParameters().getString("sub_tnx_type_code"))) {
				bean = ((StandingOrderService)TurbineServices.getInstance().getService("StandingOrderService")).deleteOrder(bean);
				productFile.getProd_stat_code().setValue("06");
			}

			// This check returns before saveFile, so the file is not saved when the service
			// reports status 20.
			if (20 == bean.getStatus()){ // the standing order service failed
				authorised = new GTPAuthorisation(false); // process the error using GTPMessage.
				return (new GTPMessage(data, productFile, "E"));
			}
			authorised = new GTPAuthorisation(true); // resets the authorised status to true before saving

			// saveFile receives the authorisation object, and the branches below read its state
			// only after the save.
			productFile.saveFile(authorised, "TO", "SUBMIT", mode, tnxTypeCode, user);

			// The saved file is put into the template temp "__interface_data_source" before the
			// result message is built.
			data.getTemplateInfo().setTemp("__interface_data_source", productFile);
			if (authorised.isAuthorised()) {
				return (new GTPMessage( data, productFile, "A"));
			}
			else if (authorised.hasStatus("L")) {
				// Status "L" selects the daily transaction limit message instead of the plain
				// failure message.
				return GTPMessage.getDailyTransactionLimitMessage(data, productFile);
			}
			else {
				return (new GTPMessage(data, productFile, "F"));
			}
		} catch (GTPException e) {
			// productFile is still null here if the exception came from building the file out of
			// the XML.
			return (new GTPMessage(data, productFile, "E"));
		}
	}

}
