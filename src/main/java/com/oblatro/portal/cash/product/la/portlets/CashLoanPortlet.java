/*
 * Builds and submits cash loan forms. openExistingLA loads the loan named by the request's
 * referenceid and builds a new file from it with a freshly generated transaction id. It fills the
 * file according to the requested transaction type and renders it with the LA create stylesheet.
 * submitLA decrypts the posted form into a loan file, checks the user's access and that the stored
 * file has not changed, then signs it, may require reauthentication, audits and saves it, and
 * returns a status message. In both methods a GTPException is returned as rendered content instead
 * of being thrown.
 */
package com.oblatro.portal.cash.product.la.portlets;

import com.oblatro.portal.cash.product.la.common.CashLoanFile;
import com.oblatro.portal.cash.product.la.common.MasterCashLoanFile;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.ReauthTool;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;

import java.util.Hashtable;
import java.util.Iterator;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;

/**
 * Action handlers for cash loan (LA) forms: a new loan copied from an existing one, a message on
 * a loan (its rollover from the maturity date, or the response to an action required event) and
 * the submission of these forms. The treasury back office variants extend this portlet.
 */
public class CashLoanPortlet extends ActionPortlet
{
	/**
	 * Opens a new transaction on an existing cash loan: "01" a new loan copied from it, "13" a
	 * message; with the option ACTION_REQUIRED, "13" is the response to the action required event
	 * "tnxid", linked to it by a cross reference, otherwise it rolls the loan over from its
	 * maturity date.
	 */
	public ElementContainer openExistingLA(RunData data)
	{
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		String referenceId = data.getParameters().getString("referenceid");
		String tnxType = data.getParameters().getString("tnxtype");
		String option = data.getParameters().getString("option");

		try
		{
			// The access check runs before anything is loaded. A refusal raises GTPException,
			// which the catch below turns into the retrieve error content.
			if (!GTPSecurityCheck.checkProductContext(data, referenceId, "LA", data.getParameters().getString("tnxid"), true))
			{
				throw new GTPException(data, "Security Exception, Open LA, ref_id=" + referenceId);
			}
			MasterCashLoanFile masterFile = new MasterCashLoanFile();
			masterFile.retrieveFileFromExisting(referenceId);
			CashLoanFile newFile = new CashLoanFile(masterFile);
			// The id must be set here, because the cross reference linked below takes this id as
			// its child transaction id.
			newFile.getTnx_id().setValue(TransactionIdGenerator.generate());

			// A tnxType other than 13 or 01 skips both branches and renders the file with only the
			// new id set.
			if ("13".equals(tnxType))
			{
				newFile.getTnx_type_code().setValue("13");
				if ("ACTION_REQUIRED".equals(option))
				{
					String tnxId = data.getParameters().getString("tnxid");
					// The product code of the new file picks the file class, which then loads the
					// event transaction named by referenceid and tnxid.
					TransactionProductFile father = ProductFactory.newTransactionProductFile(newFile.getProduct_code().getValue());
					father.retrieveFileFromTnx(referenceId, tnxId);
					// The first unlinked type "01" cross reference of the event gets the new
					// transaction as its child.
					Iterator ite = father.getCrossReferences().iterator();
					while (ite.hasNext())
					{
						CrossReference crossReference = (CrossReference)ite.next();
						if ("01".equals(crossReference.getType_code().getValue()) && crossReference.getChild_tnx_id().isNull())
						{
							crossReference.setChild_tnx_id(newFile.getTnx_id());
							newFile.getCrossReferences().add(crossReference);
							break;
						}
					}
					// In this branch the event transaction's XML, not the master loan's, becomes
					// the previous file.
					addPreviousFile(newFile, father.toXML(language));
				}
				else
				{
					// The rollover starts at the maturity of the loan.
					newFile.getCashLoan().setValue_date(masterFile.getCashLoan().getMaturity_date());
					// Cleared so the rollover form starts with no maturity date.
					newFile.getCashLoan().setMaturity_date(null);
					addPreviousFile(newFile, masterFile.toXML(language));
				}
			}
			else if ("01".equals(tnxType))
			{
				newFile.getTnx_type_code().setValue("01");
				newFile.defaultValues(data, "LA");
				newFile.initializeListOfMainBanks(data);
				// Runs after defaultValues, so if the defaults set a main bank, the master loan's
				// bank replaces it.
				newFile.setMain_bank(new Bank(masterFile.getMain_bank()));
				IntegerField field = (IntegerField)BulkFieldFactory.newAdditionalField("integer");
				// The count of the user's LA entities, such as 3 for three entities, goes to the
				// form as the entities field.
				field.setValue(new Integer(user.getEntities("LA").size()));
				field.setName("entities");
				newFile.getPresentationFields().addField("entities", field);
			}

			Hashtable dic = new Hashtable();
			CryptoUtility.populateTransactionCryptoParams(data, dic);
			return ProductTool.parseToECS(newFile, data, URLAliasesResourceProvider.STYLESHEET_LA_CREATE_URL, dic);
		}
		catch (GTPException gtpException)
		{
			// Any GTPException in this method, including the access refusal above, yields the
			// retrieve error content.
			return gtpException.toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * Submits a cash loan transaction: the file is signed and, when the user's authorisation
	 * allows it, sent to the bank.
	 */
	public ConcreteElement submitLA(RunData data)
	{
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		String mode = data.getParameters().getString("mode");
		String tnxTypeCode = data.getParameters().getString("tnxtype");

		String xmlString;
		try
		{
			// The posted form arrives encrypted. Both backend and security failures end in the
			// same retrieve error.
			xmlString = Crypto.decrypt(data);
		}
		catch (DataBackendException de)
		{
			return new GTPException(de).toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
		catch (TurbineSecurityException te)
		{
			return new GTPException(te).toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}

		// Declared outside the try so the catch can still pass it to the error message; it stays
		// null if building the file failed.
		CashLoanFile theFile = null;
		try
		{
			theFile = (CashLoanFile)ProductFactory.newTransactionProductFile("LA", xmlString, language, mode);
			theFile.populateAttachments(data.getParameters().get("attids"));
			theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());

			// The access check uses the reference, product and transaction ids read from the
			// submitted XML itself.
			if (!GTPSecurityCheck.checkProductContext(data, theFile.getRef_id().getValue(), theFile.getProduct_code().getValue(), theFile.getTnx_id().getValue(), true))
			{
				throw new GTPException(data, "Security Exception, Submit LA, ref_id=" + theFile.getRef_id());
			}
			// Check the file has not been updated meanwhile
			TimeField oldCtlDate = (TimeField)theFile.getProduct().getObjectData().getField("old_ctl_dttm");
			// Only applies when the form carried old_ctl_dttm. A mismatch with the stored file
			// stops the submit before signing or saving.
			if (oldCtlDate != null && !GTPSecurityCheck.checkTransactionContext(data, theFile, oldCtlDate.getValue()))
			{
				return new GTPException(data, "The file status has changed, you should refresh your transaction details.").toECS(language, "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
			}

			// A new loan is repaid with its interest
			if ("01".equals(tnxTypeCode) && theFile.getCashLoan().getInterest().getValue() != null
					&& theFile.getCashLoan().getAmt().getValue() != null)
			{
				// The total is interest plus amount, so 25 + 1000 gives 1025. It is skipped when
				// either value is null or the type is not 01.
				theFile.getCashLoan().getTotal_with_interest().setValue(theFile.getCashLoan().getInterest().getValue().add(theFile.getCashLoan().getAmt().getValue()));
			}

			// The resulting authorisation drives reauthentication, the audit code, the save and
			// the message returned.
			GTPAuthorisation authorised = theFile.signProductFile(data, mode, tnxTypeCode);
			if (GTPSecurityCheck.isReauthenticationEnabled(authorised.isAuthorised()))
			{
				String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit", ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));
				// A reauth type of "01" skips the extra authentication step.
				if (!"01".equals(reAuthType))
				{
					GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data, theFile), reAuthType);
					if (!authentication.isAuthenticated())
					{
						// On failed reauthentication the form is rebuilt with the same extra
						// fields openExistingLA adds, then redisplayed without saving.
						if (theFile.getTnx_type_code().getValue() == null)
						{
							theFile.getTnx_type_code().setValue(tnxTypeCode);
						}
						theFile.initializeListOfMainBanks(data);
						IntegerField field = (IntegerField)BulkFieldFactory.newAdditionalField("integer");
						field.setValue(new Integer(user.getEntities("LA").size()));
						field.setName("entities");
						theFile.getPresentationFields().addField("entities", field);
						return getFailedReauthenticationContent(data, theFile, URLAliasesResourceProvider.STYLESHEET_LA_CREATE_URL, authentication.getMessage().toString());
					}
				}
			}

			// Audit code A when authorised and F otherwise, written before the file is saved.
			if (authorised.isAuthorised())
			{
				Audit.audit(data, "A");
			}
			else
			{
				Audit.audit(data, "F");
			}
			// The file is saved in both cases, with the authorisation passed along.
			theFile.saveFile(authorised, "LA", "SUBMIT", mode, tnxTypeCode, user);

			// The saved file is exposed to the template as __interface_data_source.
			data.getTemplateInfo().setTemp("__interface_data_source", theFile);
			if (authorised.isAuthorised())
			{
				return new GTPMessage(data, theFile, "A");
			}
			else if (authorised.hasStatus("L"))
			{
				return GTPMessage.getDailyTransactionLimitMessage(data, theFile);
			}
			else
			{
				return new GTPMessage(data, theFile, "F");
			}
		}
		catch (GTPException e)
		{
			// theFile is null here if the failure happened while it was being built from the XML.
			return new GTPMessage(data, theFile, "E");
		}
	}

	/**
	 * Stores the given file as the hidden previous file of the form.
	 */
	private static void addPreviousFile(CashLoanFile newFile, String previousXml)
	{
		// Both message branches of openExistingLA use this; the XML header is stripped before the
		// text is stored as org_previous_file.
		XMLTextField yfield = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
		yfield.setValue(Utils.cutXMLHeader(previousXml));
		yfield.setName("org_previous_file");
		newFile.getPresentationFields().addField("org_previous_file", yfield);
	}
}
