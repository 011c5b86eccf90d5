/*
 * Renders factoring enquiry pages and opens, saves, rejects and submits factoring transactions,
 * with each public method handling one request. The five enquiry handlers build a throwaway
 * FactoringFile for the user's company, look up client rows by account type and client code, and
 * attach each row's XML as a named presentation field. They then serialize the file and run it
 * through an XSLT stylesheet together with an upload-size message. The open handlers load an
 * existing or pending file, pick a create, amend or message stylesheet from the transaction type
 * code, and hand the file to ProductTool.parseToECS with crypto parameters. The reject, save and
 * submit handlers decrypt the posted XML into a FactoringFile and overwrite its bank and company
 * from the request and session user. They run the security checks and a control-timestamp check,
 * can demand reauthentication, and then call saveFile; no fields are kept, so all state passes
 * through RunData.
 */
package com.oblatro.portal.product.fa.portlets;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.security.PortalSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ReauthTool;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Tools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.interfaces.incoming.FAClientAccountInfo;
import com.oblatro.portal.interfaces.incoming.FAClientAvailInfo;
import com.oblatro.portal.interfaces.incoming.FAClientContractInfo;
import com.oblatro.portal.interfaces.incoming.FAClientDebtorPayment;
import com.oblatro.portal.interfaces.incoming.FAClientExpoEnquiry;
import com.oblatro.portal.interfaces.incoming.FAClientInvoiceEnquiry;
import com.oblatro.portal.interfaces.incoming.FAClientOverdueAnalysis;
import com.oblatro.portal.interfaces.incoming.FAClientTransaction;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.fa.common.FactoringFile;
import com.oblatro.portal.product.fa.common.MasterFactoringFile;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;

import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.services.upload.TurbineUpload;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;

/**
 * Purpose : Implementation of services for Factoring.
 * 
 */
public class FactoringPortlet extends ActionPortlet
{
	/**
	 * Get the data for Client Available info details.
	 * 
	 * @param data the data object
	 * @return ElementContainer the ECS container
	 * 
	 */
	public ElementContainer clientAvailInfoDetails(RunData data)
	{
		// Both keys are read outside the try and reused for the account, availability and exposure
		// lookups, so all three queries use the same pair of values.
		String accountType = data.getParameters().getString("account_type");
		String clientCode = data.getParameters().getString("client_code");

		try
		{
			GTPUser user = (GTPUser)data.getUser();
			String language = user.getLanguage();
			// Here the file is only a carrier for the page. It receives the user's company, the FA
			// defaults and the main bank list, then the looked-up XML as presentation fields, and
			// it is never saved by this method.
			FactoringFile scratchFile = new FactoringFile();
			scratchFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			scratchFile.getCompany_name().setValue(user.getCompany_abbv_name());
			scratchFile.defaultValues(data, "FA");
			scratchFile.initializeListOfMainBanks(data);

			FAClientAccountInfo faClientAccountInfo = new FAClientAccountInfo();

			// Each reference pairs a column name with a request value, and the set of two is what
			// retrieveFromDB uses to fill this object before toXML serializes it below.
			BulkReference accountTypeReference = new BulkReference(
					"account_type", accountType);
			BulkReference clientCodeReference = new BulkReference(
					"client_code", clientCode);
			BulkReferencesSet bulkReferencesSet = new BulkReferencesSet();
			bulkReferencesSet.add(accountTypeReference);
			bulkReferencesSet.add(clientCodeReference);
			faClientAccountInfo.retrieveFromDB(bulkReferencesSet);

			FAClientAvailInfo faClientAvailInfo = new FAClientAvailInfo();

			// A second, separate reference set with the same two values is built for the
			// availability lookup, so neither lookup shares a set with the other.
			BulkReference accountTypeRef = new BulkReference(
					"account_type", accountType);
			BulkReference clientCodeRef = new BulkReference("client_code",
					clientCode);
			BulkReferencesSet blkRefSet = new BulkReferencesSet();
			blkRefSet.add(accountTypeRef);
			blkRefSet.add(clientCodeRef);
			faClientAvailInfo.retrieveFromDB(blkRefSet);

			// newAdditionalField returns a generic field, and the cast relies on the "xml_text"
			// kind producing an XMLTextField. The fragment passes through cutXMLHeader before
			// being stored, and the same name is given to setName and addField.
			XMLTextField field1 = (XMLTextField)BulkFieldFactory
					.newAdditionalField("xml_text");
			field1.setValue(Utils.cutXMLHeader(faClientAccountInfo.toXML(language)));
			field1.setName("account_type_info");
			scratchFile.getPresentationFields().addField("account_type_info", field1);

			XMLTextField field11 = (XMLTextField)BulkFieldFactory
					.newAdditionalField("xml_text");
			field11.setValue(Utils.cutXMLHeader(faClientAvailInfo.toXML(language)));
			field11.setName("client_avail_info");
			scratchFile.getPresentationFields().addField("client_avail_info", field11);

			FAClientExpoEnquiry faClientExpoEnquiry = new FAClientExpoEnquiry();
			// The exposure query can return several rows. Their XML is concatenated in list order
			// into one buffer, and an empty list stores an empty fragment under client_expo_info
			// rather than omitting the field.
			List faClientExpoEnquiryList = faClientExpoEnquiry.retrieveByAccountTypeClientCode(
					accountType, clientCode);
			StringBuilder xmlBuffer = new StringBuilder();
			Iterator iterator = faClientExpoEnquiryList.iterator();

			while (iterator.hasNext())
			{
				FAClientExpoEnquiry faClientExpo = (FAClientExpoEnquiry)iterator.next();
				xmlBuffer.append(faClientExpo.toXML(language));
			}

			XMLTextField field2 = (XMLTextField)BulkFieldFactory
					.newAdditionalField("xml_text");
			field2.setValue(Utils.cutXMLHeader(xmlBuffer.toString()));
			field2.setName("client_expo_info");
			scratchFile.getPresentationFields().addField("client_expo_info", field2);

			// Transform parameters for the stylesheet; this handler puts only the localized
			// upload-size message into it.
			Hashtable dic = new Hashtable();
			BigDecimal bd = new BigDecimal(TurbineUpload.getSizeMax());
			// Converts the upload limit from bytes to megabytes at two decimals with half-up
			// rounding: 10485760 gives 10.00, and 5000000 gives 4.768..., which rounds to 4.77.
			BigDecimal maxSize = bd.divide(new BigDecimal("1048576"), 2, BigDecimal.ROUND_HALF_UP);
			Object args[] = { maxSize};
			// The localized pattern is filled with maxSize as its single argument {0}.
			String aMessage = MessageFormat.format(Localization.getGTPString(
					((GTPUser)data.getUser()).getLanguage(),
					"XSL_INSTRUCTIONS_WARNING_SIZE_UPLOAD"), args);
			dic.put("maxUploadSizeMessage", aMessage);
			// Called before toXML, so anything it records on the scratch file is part of the
			// serialized XML that the stylesheet receives.
			SecurityUtils.generateSecurityToken(scratchFile, data);
			String xmlContent = scratchFile.toXML(((GTPUser)data.getUser()).getLanguage());
			// The XSLT service is fetched by name from Turbine's registry on each call. The
			// returned markup is wrapped in a ClearElement so it is emitted unchanged into the
			// portlet output.
			String content = ((XSLTService)TurbineServices.getInstance().getService(
					"XSLTService")).transform(new StreamSource(
					new StringReader(xmlContent)), PortalResources
					.getResource(URLAliasesResourceProvider.STYLESHEET_FACTOR_PRO_AVAIL_INFO), dic);
			return new ElementContainer(new ClearElement(content));
		}
		catch (GTPException gtpException)
		{
			// user was declared inside the try, so the handler casts data.getUser() again to get
			// the language. Failures become a localized error container instead of propagating.
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
		catch (Exception e)
		{
			// Non-GTP exceptions are wrapped in a GTPException first, so every exception from the
			// try ends in the same retrieve error message.
			return new GTPException(e).toECS(((GTPUser)data.getUser()).getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * Get the data for Client Debtor info details.
	 * 
	 * @param data the data object
	 * @return ElementContainer the ECS container
	 * 
	 */
	public ElementContainer clientDebtorInfoDetails(RunData data)
	{
		// Besides the three lookup keys, the descriptive values (names, factor, customer,
		// currency) are used only to build the placeholder when no payment rows come back.
		String accountType = data.getParameters().getString("account_type");
		String accountTypeDes = data.getParameters().getString("account_type_des");
		String clientCode = data.getParameters().getString("client_code");
		String clientShortName = data.getParameters().getString("client_short_name");
		String contCode = data.getParameters().getString("cont_code");
		String customerCode = data.getParameters().getString("customer_code");
		String customerShortName = data.getParameters().getString("customer_short_name");
		String factorCode = data.getParameters().getString("factor_code");
		String factorShortName = data.getParameters().getString("factor_short_name");
		String currencyCode = data.getParameters().getString("currency_code");
		String currencyName = data.getParameters().getString("currency_name");
		// Set on the first row seen by the loop and never reset, so it records whether the query
		// returned at least one row.
		boolean result = false;

		try
		{
			GTPUser user = (GTPUser)data.getUser();
			String language = user.getLanguage();
			FactoringFile scratchFile = new FactoringFile();
			scratchFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			scratchFile.getCompany_name().setValue(user.getCompany_abbv_name());
			scratchFile.defaultValues(data, "FA");
			scratchFile.initializeListOfMainBanks(data);
			StringBuilder xmlBuffer = new StringBuilder();

			FAClientDebtorPayment faDebtorPayment = new FAClientDebtorPayment();
			// Unlike the availability lookup, this query also narrows by cont_code.
			List faClientDebtorPaymentInfoList = faDebtorPayment.retrieveByAccountTypeClientCode(
					accountType, clientCode, contCode);
			Iterator iterator = faClientDebtorPaymentInfoList.iterator();

			while (iterator.hasNext())
			{
				FAClientDebtorPayment faClientDebtorPayment = (FAClientDebtorPayment)iterator.next();
				xmlBuffer.append(faClientDebtorPayment.toXML(language));
				result = true;
			}

			// Both branches store their fragment under client_debtor_info, so the stylesheet gets
			// one field with that name whether or not rows were found.
			if (result)
			{
				XMLTextField field1 = (XMLTextField)BulkFieldFactory
						.newAdditionalField("xml_text");
				field1.setValue(Utils.cutXMLHeader(xmlBuffer.toString()));
				field1.setName("client_debtor_info");
				scratchFile.getPresentationFields().addField("client_debtor_info", field1);

			}
			else
			{
				// No debtor payments found: build a placeholder from the request values
				xmlBuffer.append("<client_debtor_info>").append("<client_code>").append(
						escapeXmlText(clientCode)).append("</client_code>").append(
						"<client_short_name>").append(
						escapeXmlText(clientShortName)).append(
						"</client_short_name>").append("<account_type_des>").append(
						escapeXmlText(accountTypeDes)).append("</account_type_des>")
						.append("<factor_short_name>").append(
								escapeXmlText(factorShortName)).append(
								"</factor_short_name>").append("<customer_code>").append(
								escapeXmlText(customerCode)).append("</customer_code>")
						.append("<customer_short_name>").append(
								escapeXmlText(customerShortName)).append(
								"</customer_short_name>").append("<factor_code>").append(
								escapeXmlText(factorCode)).append("</factor_code>")
						.append("<currency_code>").append(
								escapeXmlText(currencyCode)).append("</currency_code>")
						.append("<currency_name>").append(
								escapeXmlText(currencyName)).append("</currency_name>")
						.append("<debtor_details_present>").append(
								"N").append("</debtor_details_present>").append(
								"</client_debtor_info>");

				// The buffer is still empty when this branch runs, because the loop appended
				// nothing, so it holds only the placeholder. That placeholder is marked with
				// debtor_details_present N and has each value escaped.
				XMLTextField field2 = (XMLTextField)BulkFieldFactory
						.newAdditionalField("xml_text");
				field2.setValue(Utils.cutXMLHeader(xmlBuffer.toString()));
				field2.setName("client_debtor_info");
				scratchFile.getPresentationFields().addField("client_debtor_info", field2);
			}

			// Same upload-size message construction as in clientAvailInfoDetails, with the same
			// megabyte rounding.
			Hashtable dic = new Hashtable();
			BigDecimal bd = new BigDecimal(TurbineUpload.getSizeMax());
			BigDecimal maxSize = bd.divide(new BigDecimal("1048576"), 2, BigDecimal.ROUND_HALF_UP);
			Object args[] = { maxSize};
			String aMessage = MessageFormat.format(Localization.getGTPString(
					((GTPUser)data.getUser()).getLanguage(),
					"XSL_INSTRUCTIONS_WARNING_SIZE_UPLOAD"), args);
			dic.put("maxUploadSizeMessage", aMessage);
			SecurityUtils.generateSecurityToken(scratchFile, data);
			String xmlContent = scratchFile.toXML(((GTPUser)data.getUser()).getLanguage());
			// Only the stylesheet differs from the other enquiry handlers: the debtor payment
			// sheet.
			String content = ((XSLTService)TurbineServices.getInstance().getService(
					"XSLTService")).transform(new StreamSource(
					new StringReader(xmlContent)), PortalResources
					.getResource(URLAliasesResourceProvider.STYLESHEET_FACTOR_PRO_DEBTOR_PAYMENT),
					dic);
			return new ElementContainer(new ClearElement(content));
		}
		catch (GTPException gtpException)
		{
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
		catch (Exception e)
		{
			return new GTPException(e).toECS(((GTPUser)data.getUser()).getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * Get the data for Client Invoice Enquiry details.
	 * 
	 * @param data the data object
	 * @return ElementContainer the ECS container
	 * 
	 */
	public ElementContainer clientInvoiceEnquiryDetails(RunData data)
	{
		// All three keys are passed unchanged to both the contract and the invoice lookups.
		String accountType = data.getParameters().getString("account_type");
		String clientCode = data.getParameters().getString("client_code");
		String contCode = data.getParameters().getString("cont_code");

		try
		{
			GTPUser user = (GTPUser)data.getUser();
			String language = user.getLanguage();
			FactoringFile scratchFile = new FactoringFile();
			scratchFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			scratchFile.getCompany_name().setValue(user.getCompany_abbv_name());
			scratchFile.defaultValues(data, "FA");
			scratchFile.initializeListOfMainBanks(data);
			// One buffer is shared by two fragments, contract info first, then invoices.
			StringBuilder xmlBuffer = new StringBuilder();
			FAClientContractInfo faClientContractInfo = new FAClientContractInfo();
			// Every contract row returned for the three keys is appended, and an empty list stores
			// an empty client_contract_info.
			List faClientContractInfoList = faClientContractInfo.retrieveByAccountTypeClientCode(
					accountType, clientCode, contCode);
			Iterator iterator = faClientContractInfoList.iterator();

			while (iterator.hasNext())
			{
				FAClientContractInfo faclientContractInfo = (FAClientContractInfo)iterator.next();
				xmlBuffer.append(faclientContractInfo.toXML(language));
			}

			XMLTextField field1 = (XMLTextField)BulkFieldFactory
					.newAdditionalField("xml_text");
			field1.setValue(Utils.cutXMLHeader(xmlBuffer.toString()));
			field1.setName("client_contract_info");
			scratchFile.getPresentationFields().addField("client_contract_info", field1);

			FAClientInvoiceEnquiry faInvoiceEnquiry = new FAClientInvoiceEnquiry();
			List faClientInvoiceEnquiryList = faInvoiceEnquiry.retrieveByAccountTypeClientCode(
					accountType, clientCode, contCode);
			Iterator iterator1 = faClientInvoiceEnquiryList.iterator();
			// Clears the contract XML, which field1 already holds as its own string. Without this,
			// client_invc_info would start with the contract fragment.
			xmlBuffer.setLength(0);

			while (iterator1.hasNext())
			{
				FAClientInvoiceEnquiry faClientInvoiceEnquiry = (FAClientInvoiceEnquiry)iterator1
						.next();
				xmlBuffer.append(faClientInvoiceEnquiry.toXML(language));
			}

			XMLTextField field11 = (XMLTextField)BulkFieldFactory
					.newAdditionalField("xml_text");
			field11.setValue(Utils.cutXMLHeader(xmlBuffer.toString()));
			field11.setName("client_invc_info");
			scratchFile.getPresentationFields().addField("client_invc_info", field11);

			Hashtable dic = new Hashtable();
			BigDecimal bd = new BigDecimal(TurbineUpload.getSizeMax());
			BigDecimal maxSize = bd.divide(new BigDecimal("1048576"), 2, BigDecimal.ROUND_HALF_UP);
			Object args[] = { maxSize};
			String aMessage = MessageFormat.format(Localization.getGTPString(
					((GTPUser)data.getUser()).getLanguage(),
					"XSL_INSTRUCTIONS_WARNING_SIZE_UPLOAD"), args);
			dic.put("maxUploadSizeMessage", aMessage);
			SecurityUtils.generateSecurityToken(scratchFile, data);
			String xmlContent = scratchFile.toXML(((GTPUser)data.getUser()).getLanguage());
			// Renders with the invoice details stylesheet and the same parameter map as the other
			// enquiry pages.
			String content = ((XSLTService)TurbineServices.getInstance().getService(
					"XSLTService")).transform(new StreamSource(
					new StringReader(xmlContent)), PortalResources
					.getResource(URLAliasesResourceProvider.STYLESHEET_FACTOR_PRO_INVOICE_DETAILS),
					dic);
			return new ElementContainer(new ClearElement(content));
		}
		catch (GTPException gtpException)
		{
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
		catch (Exception e)
		{
			return new GTPException(e).toECS(((GTPUser)data.getUser()).getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * Get the data for Client Overdue analysis info.
	 * 
	 * @param data the data object
	 * @return ElementContainer the ECS container
	 * 
	 */
	public ElementContainer clientOverdueAnalysisInfo(RunData data)
	{
		// Only account type and client code are needed; the overdue query takes no contract code.
		String accountType = data.getParameters().getString("account_type");
		String clientCode = data.getParameters().getString("client_code");

		try
		{
			GTPUser user = (GTPUser)data.getUser();
			String language = user.getLanguage();
			FactoringFile scratchFile = new FactoringFile();
			scratchFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			scratchFile.getCompany_name().setValue(user.getCompany_abbv_name());
			scratchFile.defaultValues(data, "FA");
			scratchFile.initializeListOfMainBanks(data);

			FAClientOverdueAnalysis faOverdueEnquiry = new FAClientOverdueAnalysis();
			// Each overdue-analysis row is serialized in the user's language and concatenated in
			// list order.
			List faClientOverDueAnalysisList = faOverdueEnquiry.retrieveByAccountTypeClientCode(
					accountType, clientCode);
			StringBuilder xmlBuffer = new StringBuilder();
			Iterator iterator = faClientOverDueAnalysisList.iterator();

			while (iterator.hasNext())
			{
				FAClientOverdueAnalysis faOverdueAnalysisEnquiry = (FAClientOverdueAnalysis)iterator
						.next();
				xmlBuffer.append(faOverdueAnalysisEnquiry.toXML(language));
			}

			XMLTextField field1 = (XMLTextField)BulkFieldFactory
					.newAdditionalField("xml_text");
			field1.setValue(Utils.cutXMLHeader(xmlBuffer.toString()));
			field1.setName("client_overdue_info");
			scratchFile.getPresentationFields().addField("client_overdue_info", field1);

			Hashtable dic = new Hashtable();
			BigDecimal bd = new BigDecimal(TurbineUpload.getSizeMax());
			BigDecimal maxSize = bd.divide(new BigDecimal("1048576"), 2, BigDecimal.ROUND_HALF_UP);
			Object args[] = { maxSize};
			String aMessage = MessageFormat.format(Localization.getGTPString(
					((GTPUser)data.getUser()).getLanguage(),
					"XSL_INSTRUCTIONS_WARNING_SIZE_UPLOAD"), args);
			dic.put("maxUploadSizeMessage", aMessage);
			SecurityUtils.generateSecurityToken(scratchFile, data);
			String xmlContent = scratchFile.toXML(((GTPUser)data.getUser()).getLanguage());
			// Renders with the overdue details stylesheet.
			String content = ((XSLTService)TurbineServices.getInstance().getService(
					"XSLTService")).transform(new StreamSource(
					new StringReader(xmlContent)), PortalResources
					.getResource(URLAliasesResourceProvider.STYLESHEET_FACTOR_PRO_OVERDUE_DETAILS),
					dic);
			return new ElementContainer(new ClearElement(content));
		}
		catch (GTPException gtpException)
		{
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
		catch (Exception e)
		{
			return new GTPException(e).toECS(((GTPUser)data.getUser()).getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * Get the data for client transaction details .
	 * 
	 * @param data the data object
	 * @return ElementContainer the ECS container
	 * 
	 */
	public ElementContainer clientTransactionsDetails(RunData data)
	{
		// Same two keys as the overdue page; each transaction row becomes part of one
		// client_tnx_info fragment.
		String accountType = data.getParameters().getString("account_type");
		String clientCode = data.getParameters().getString("client_code");

		try
		{
			GTPUser user = (GTPUser)data.getUser();
			String language = user.getLanguage();
			FactoringFile scratchFile = new FactoringFile();
			scratchFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			scratchFile.getCompany_name().setValue(user.getCompany_abbv_name());
			scratchFile.defaultValues(data, "FA");
			scratchFile.initializeListOfMainBanks(data);

			FAClientTransaction faClientTransactions = new FAClientTransaction();
			// An empty result still stores an empty client_tnx_info field.
			List faClientTransactionsList = faClientTransactions.retrieveByAccountTypeClientCode(
					accountType, clientCode);
			StringBuilder xmlBuffer = new StringBuilder();
			Iterator iterator = faClientTransactionsList.iterator();

			while (iterator.hasNext())
			{
				FAClientTransaction faClientTnx = (FAClientTransaction)iterator.next();
				xmlBuffer.append(faClientTnx.toXML(language));
			}

			XMLTextField field1 = (XMLTextField)BulkFieldFactory
					.newAdditionalField("xml_text");
			field1.setValue(Utils.cutXMLHeader(xmlBuffer.toString()));
			field1.setName("client_tnx_info");
			scratchFile.getPresentationFields().addField("client_tnx_info", field1);

			Hashtable dic = new Hashtable();
			BigDecimal bd = new BigDecimal(TurbineUpload.getSizeMax());
			BigDecimal maxSize = bd.divide(new BigDecimal("1048576"), 2, BigDecimal.ROUND_HALF_UP);
			Object args[] = { maxSize};
			String aMessage = MessageFormat.format(Localization.getGTPString(
					((GTPUser)data.getUser()).getLanguage(),
					"XSL_INSTRUCTIONS_WARNING_SIZE_UPLOAD"), args);
			dic.put("maxUploadSizeMessage", aMessage);
			SecurityUtils.generateSecurityToken(scratchFile, data);
			String xmlContent = scratchFile.toXML(((GTPUser)data.getUser()).getLanguage());
			// Renders with the transaction details stylesheet.
			String content = ((XSLTService)TurbineServices.getInstance().getService(
					"XSLTService")).transform(new StreamSource(
					new StringReader(xmlContent)), PortalResources
					.getResource(URLAliasesResourceProvider.STYLESHEET_FACTOR_PRO_TRANSACTION_DETAILS),
					dic);
			return new ElementContainer(new ClearElement(content));
		}
		catch (GTPException gtpException)
		{
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
		catch (Exception e)
		{
			return new GTPException(e).toECS(((GTPUser)data.getUser()).getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * Initiate the factoring transaction from client available info details.
	 * 
	 * @param data the data object
	 * @return ElementContainer the ECS container
	 * 
	 */
	public ElementContainer initiateFAFromScratch(RunData data)
	{
		// Repeats the account and availability lookups of clientAvailInfoDetails, without the
		// exposure rows. The page is rendered through ProductTool with the create stylesheet
		// instead of a direct transform.
		String accountType = data.getParameters().getString("account_type");
		String clientCode = data.getParameters().getString("client_code");

		try
		{
			final GTPUser user = (GTPUser)data.getUser();
			final String language = user.getLanguage();
			final FactoringFile scratchFile = new FactoringFile();
			scratchFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			scratchFile.getCompany_name().setValue(user.getCompany_abbv_name());
			scratchFile.defaultValues(data, "FA");
			scratchFile.initializeListOfMainBanks(data);

			FAClientAccountInfo faClientAccountInfo = new FAClientAccountInfo();

			BulkReference accountTypeReference = new BulkReference(
					"account_type", accountType);
			BulkReference clientCodeReference = new BulkReference(
					"client_code", clientCode);
			BulkReferencesSet bulkReferencesSet = new BulkReferencesSet();
			bulkReferencesSet.add(accountTypeReference);
			bulkReferencesSet.add(clientCodeReference);
			// Fills the account info object from the row matching both references, before its XML
			// is stored as account_type_info.
			faClientAccountInfo.retrieveFromDB(bulkReferencesSet);

			FAClientAvailInfo faClientAvailInfo = new FAClientAvailInfo();

			BulkReference accountTypeRef = new BulkReference(
					"account_type", accountType);
			BulkReference clientCodeRef = new BulkReference("client_code",
					clientCode);
			BulkReferencesSet blkRefSet = new BulkReferencesSet();
			blkRefSet.add(accountTypeRef);
			blkRefSet.add(clientCodeRef);
			faClientAvailInfo.retrieveFromDB(blkRefSet);

			XMLTextField field1 = (XMLTextField)BulkFieldFactory
					.newAdditionalField("xml_text");
			field1.setValue(Utils.cutXMLHeader(faClientAccountInfo.toXML(language)));
			field1.setName("account_type_info");
			scratchFile.getPresentationFields().addField("account_type_info", field1);

			XMLTextField field11 = (XMLTextField)BulkFieldFactory
					.newAdditionalField("xml_text");
			field11.setValue(Utils.cutXMLHeader(faClientAvailInfo.toXML(language)));
			field11.setName("client_avail_info");
			scratchFile.getPresentationFields().addField("client_avail_info", field11);

			// Token generation comes before parseToECS so it acts on the file before rendering.
			SecurityUtils.generateSecurityToken(scratchFile, data);

			// No upload-size message here; the map carries only what
			// populateTransactionCryptoParams adds for the page's scripts.
			final Hashtable dic = new Hashtable();
			// Set parameters for javascript crypto calls.
			CryptoUtility.populateTransactionCryptoParams(data, dic);

			// The scratch file, request, create stylesheet and crypto map all go to parseToECS,
			// which produces the returned container.
			return ProductTool.parseToECS(scratchFile, data,
					URLAliasesResourceProvider.STYLESHEET_FA_CREATE_URL, dic);
		}
		catch (GTPException gtpException)
		{
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
		catch (Exception e)
		{
			return new GTPException(e).toECS(((GTPUser)data.getUser()).getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * Initiate New FA from existing actual transaction.
	 * 
	 * @param data the data object
	 * @return ElementContainer the ECS container
	 * 
	 */
	public ElementContainer openExistingFA(RunData data)
	{
		// Read before the try so the GTPException handler can use the language. Only GTPException
		// is caught here, so other runtime exceptions propagate to the caller.
		final GTPUser user = (GTPUser)data.getUser();
		final String language = user.getLanguage();

		final String referenceId = data.getParameters().getString("referenceid");
		final String option = data.getParameters().getString("option");
		final String tnxType = data.getParameters().getString("tnxtype");
		final MasterFactoringFile masterFile = new MasterFactoringFile();

		try
		{
			// The master file for referenceId is the source. The new transaction copies it, gets a
			// freshly generated transaction id, and takes its type code from the request.
			masterFile.retrieveFileFromExisting(referenceId);

			final FactoringFile newFile = new FactoringFile(masterFile);
			newFile.setTnx_id(new TransactionIdField(TransactionIdGenerator.generate()));
			newFile.getTnx_type_code().setValue(tnxType);

			// The action-required path loads the transaction given by referenceid and tnxid.
			// ProductFactory creates the right file class from the new file's product code.
			if ("ACTION_REQUIRED".equals(option))
			{
				// Get Father file in splitted environment
				String tnxId = data.getParameters().getString("tnxid");
				TransactionProductFile father = ProductFactory.newTransactionProductFile(newFile
						.getProduct_code().getValue());
				father.retrieveFileFromTnx(referenceId, tnxId);

				// Update child_tnx_id of the cross reference linked to that message
				Iterator ite = father.getCrossReferences().iterator();
				// Links only the first cross reference whose type code is 01 and whose child
				// transaction id is still null. The break stops after one match; with no match,
				// the new file gets no cross reference from this loop.
				while (ite.hasNext())
				{
					CrossReference crossReference = (CrossReference)ite.next();
					if ("01".equals(crossReference
							.getType_code().getValue())
							&& crossReference.getChild_tnx_id().isNull())
					{
						crossReference.setChild_tnx_id(newFile.getTnx_id());
						newFile.getCrossReferences().add(crossReference);
						break;
					}
				}

				// Set original file as previous file
				XMLTextField yfield = (XMLTextField)BulkFieldFactory
						.newAdditionalField("xml_text");
				// The father transaction's XML becomes org_previous_file on the new file.
				yfield.setValue(Utils.cutXMLHeader(father.toXML(language)));
				yfield.setName("org_previous_file");
				newFile.getPresentationFields().addField("org_previous_file", yfield);
			}

			// A new transaction (type 01) gets defaults, the main bank list and the master's main
			// bank, plus an entities count.
			if ("01".equals(tnxType))
			{
				newFile.defaultValues(data, "FA");
				newFile.initializeListOfMainBanks(data);

				//set Main Bank
				newFile.setMain_bank(new Bank(masterFile.getMain_bank()));

				// entities holds how many FA entities the user has; a user with three entities
				// gives the value 3.
				IntegerField field1 = (IntegerField)BulkFieldFactory
						.newAdditionalField("integer");
				field1.setValue(new Integer(((GTPUser)data.getUser())
						.getEntities("FA").size()));
				field1.setName("entities");
				newFile.getPresentationFields().addField("entities", field1);
			}
			else if ("03".equals(tnxType))
			{
				// Set original file as previous file
				XMLTextField yfield = (XMLTextField)BulkFieldFactory
						.newAdditionalField("xml_text");
				// For an amendment (type 03), the master file's XML becomes org_previous_file.
				yfield.setValue(Utils.cutXMLHeader(masterFile.toXML(language)));
				yfield.setName("org_previous_file");
				newFile.getPresentationFields().addField("org_previous_file", yfield);
			}
			// The stylesheet follows the transaction type: 01 create, 03 amend, 13 message.
			String stylesheet = null;

			if ("01".equals(tnxType))
			{
				stylesheet = URLAliasesResourceProvider.STYLESHEET_FA_CREATE_URL;
			}
			else if ("03".equals(tnxType))
			{
				stylesheet = URLAliasesResourceProvider.STYLESHEET_FA_AMEND_URL;
			}
			else if ("13".equals(tnxType))
			{
				stylesheet = URLAliasesResourceProvider.STYLESHEET_FA_MESSAGE_URL;
			}
			final Hashtable dic = new Hashtable();

			// Set parameters for javascript crypto calls.
			CryptoUtility.populateTransactionCryptoParams(data, dic);

			// Called with the new file just before rendering, after all its fields are set.
			Tools.buildEncryptedApplicantReferenceIntoRequest(newFile);
			return ProductTool.parseToECS(newFile, data, stylesheet, dic);
		}
		catch (GTPException gtpException)
		{
			return gtpException.toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * Open existing FA from the pending section. This may be a a DRAFT in the case of new, amend or
	 * message OR an 'Unsigned' in the case of collaboration
	 * 
	 * @param data the data object
	 * @return ElementContainer the ECS container
	 * 
	 */
	public ElementContainer openPendingFA(RunData data)
	{
		// Read outside the try so the handler can use the language; as in openExistingFA, only
		// GTPException is caught.
		final GTPUser user = (GTPUser)data.getUser();
		final String language = user.getLanguage();

		// mode picks the display parameters: DRAFT gives edit with no collaboration, and UNSIGNED
		// gives view in counterparty collaboration. The mode value itself is also passed on to the
		// stylesheet.
		final String mode = data.getParameters().getString("mode");
		final String referenceId = data.getParameters().getString("referenceid");
		final String tnxId = data.getParameters().getString("tnxid");
		final String tnxType = data.getParameters().getString("tnxtype");
		final FactoringFile pendingFile = new FactoringFile();
		final Hashtable dic = new Hashtable();

		try
		{
			// Loads the exact pending transaction named by reference and transaction id.
			pendingFile.retrieveFileFromTnx(referenceId, tnxId);
			String stylesheet = null;

			if ("DRAFT".equals(mode))
			{
				dic.put("displaymode", "edit");
				dic.put("collaborationmode",
						"none");
				dic.put("mode", "DRAFT");

				// Only new drafts get the main bank list, the entities count and the account
				// availability; amend and message drafts get just a stylesheet.
				if ("01".equals(tnxType))
				{
					pendingFile.initializeListOfMainBanks(data);

					final IntegerField field1 = (IntegerField)BulkFieldFactory
							.newAdditionalField("integer");
					field1.setValue(new Integer(((GTPUser)data.getUser())
							.getEntities("FA").size()));
					field1.setName("entities");
					pendingFile.getPresentationFields().addField("entities",
							field1);

					// The availability of the draft's factoring account (its company's in the draft's currency), which
					// the form shows and takes the currency from, as initiateFAFromScratch gives it to a new request.
					final BulkReferencesSet accountRefs = new BulkReferencesSet();
					// Example: a draft with company id 12 and currency EUR is looked up with
					// company_id "12" and adv_currency "EUR".
					accountRefs.add(new BulkReference("company_id", pendingFile.getCompany_id().getStringValue()));
					accountRefs.add(new BulkReference("adv_currency", pendingFile.getCur_code().getValue()));
					// Only the first returned account is used, and an empty list leaves
					// client_avail_info off the file rather than failing.
					final List accounts = new FAClientAvailInfo().permissiveRetrieveFromBulk(accountRefs);
					if (!accounts.isEmpty())
					{
						final XMLTextField field11 = (XMLTextField)BulkFieldFactory
								.newAdditionalField("xml_text");
						field11.setValue(Utils.cutXMLHeader(((FAClientAvailInfo)accounts.get(0)).toXML(language)));
						field11.setName("client_avail_info");
						pendingFile.getPresentationFields().addField("client_avail_info", field11);
					}
					stylesheet = URLAliasesResourceProvider.STYLESHEET_FA_CREATE_URL;
				}
				else if ("03".equals(tnxType))
				{
					stylesheet = URLAliasesResourceProvider.STYLESHEET_FA_AMEND_URL;
				}
				else if ("13".equals(tnxType))
				{
					stylesheet = URLAliasesResourceProvider.STYLESHEET_FA_MESSAGE_URL;
				}
			}
			else if ("UNSIGNED".equals(mode))
			{
				dic.put("displaymode", "view");
				dic.put("collaborationmode",
						"counterparty");
				dic.put("mode", "UNSIGNED");

				// Unsigned files are shown read-only and get no extra presentation fields, only
				// the stylesheet chosen by type code.
				if ("01".equals(tnxType))
				{
					stylesheet = URLAliasesResourceProvider.STYLESHEET_FA_CREATE_URL;
				}
				else if ("03".equals(tnxType))
				{
					stylesheet = URLAliasesResourceProvider.STYLESHEET_FA_AMEND_URL;
				}
				else if ("13".equals(tnxType))
				{
					stylesheet = URLAliasesResourceProvider.STYLESHEET_FA_MESSAGE_URL;
				}
			}

			// Set parameters for javascript crypto calls.
			CryptoUtility.populateTransactionCryptoParams(data, dic);

			// Same order as openExistingFA: crypto parameters, then the encrypted reference, then
			// rendering.
			Tools.buildEncryptedApplicantReferenceIntoRequest(pendingFile);
			return ProductTool.parseToECS(pendingFile, data, stylesheet, dic);
		}
		catch (GTPException gtpException)
		{
			return gtpException.toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * Rejecting the FA transaction linked to Action Required.
	 * 
	 * @param data The rundata
	 * 
	 * @return ConcreteElement The ECS container
	 */
	public ConcreteElement rejectFA(RunData data)
	{
		// The user is needed both for errors and to overwrite company fields on the posted file.
		final GTPUser user = (GTPUser)data.getUser();
		final String language = user.getLanguage();

		String xmlString;
		try
		{
			// Retrieve information from Crypto Service
			xmlString = Crypto.decrypt(data);
		}
		catch (DataBackendException de)
		{
			// Decryption failures of either checked type end here before any file is built, as a
			// retrieve error container.
			return new GTPException(de).toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
		catch (TurbineSecurityException te)
		{
			return new GTPException(te).toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}

		final String mode = data.getParameters().getString("mode");
		final String main_bank_abbv_name = data.getParameters().getString("main_bank_abbv_name");
		// Declared outside the try so the catch can pass it on. If the constructor throws,
		// GTPMessage receives null.
		FactoringFile theFile = null;
		try
		{
			//Create the factoring file
			theFile = new FactoringFile(xmlString, user.getLanguage());

			// Attachments
			theFile.populateAttachments(data.getParameters().get("attids"));

			//Main Bank Management
			GTPCompany company = GTPSecurity.getCompany(main_bank_abbv_name);
			// The main bank's name comes from the company registered under the posted abbreviated
			// name, and the abbreviation is copied as given.
			theFile.getMain_bank().getName().setValue(company.getName());
			theFile.getMain_bank().getAbbv_name().setValue(main_bank_abbv_name);
			// Company id and name are replaced by the session user's values, overriding whatever
			// the decrypted XML carried.
			theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
			// Reject writes sub status 09, where saveFA writes 01; it is set before the checks and
			// the save.
			theFile.getSub_tnx_stat_code().setValue("09");
			// A product context failure throws, and the catch below turns it into an "E" message.
			if (!GTPSecurityCheck.checkProductContext(theFile, data))
			{
				throw new GTPException(data, "Security Exception, Save FA, ref_id="
						+ theFile.getRef_id());
			}

			// Security check on the transaction
			TimeField oldCtlDate = (TimeField)theFile.getProduct().getObjectData().getField(
					"old_ctl_dttm");
			if (oldCtlDate != null
					&& !GTPSecurityCheck.checkTransactionContext(data, theFile, oldCtlDate
							.getValue()))
			{
				return new GTPException(data,
						"The file status has changed, you should refresh your transaction details.")
						.toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
			}
			// Rejection is saved with an authorisation of true and the REJECT action; no signing
			// or reauthentication takes place in this handler.
			theFile.saveFile(new GTPAuthorisation(true), "FA",
					"REJECT", mode, data.getParameters().getString(
							"tnxtype"), user);

			// The saved file is stored under __interface_data_source before the success "Y"
			// message is built.
			data.getTemplateInfo().setTemp("__interface_data_source", theFile);
			return new GTPMessage(data, theFile, "Y");
		}
		catch (GTPException e)
		{
			// Any GTPException from construction, checks or save yields an "E" message built from
			// whatever theFile holds.
			return new GTPMessage(data, theFile, "E");
		}
	}

	/**
	 * Save the doc
	 * 
	 * 
	 * @param data The rundata
	 * 
	 * @return ConcreteElement The ECS container
	 */
	public ConcreteElement saveFA(RunData data)
	{
		// Same decrypt-and-rebuild start as rejectFA, with sub status 01 and an extra portal
		// validation.
		final GTPUser user = (GTPUser)data.getUser();
		final String language = user.getLanguage();

		String xmlString;
		try
		{
			// Retrieve information from Crypto Service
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

		final String mode = data.getParameters().getString("mode");
		final String main_bank_abbv_name = data.getParameters().getString("main_bank_abbv_name");
		final String tnxTypeCode = data.getParameters().getString("tnxtype");
		FactoringFile theFile = null;
		try
		{
			//Create the factoring file
			theFile = new FactoringFile(xmlString, user.getLanguage());

			// Attachments
			theFile.populateAttachments(data.getParameters().get("attids"));

			//Main Bank Management
			GTPCompany company = GTPSecurity.getCompany(main_bank_abbv_name);
			theFile.getMain_bank().getName().setValue(company.getName());
			theFile.getMain_bank().getAbbv_name().setValue(main_bank_abbv_name);
			theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
			// Sub status 01 is set before the checks so that the security checks and the save see
			// it.
			theFile.getSub_tnx_stat_code().setValue("01");
			if (!GTPSecurityCheck.checkProductContext(theFile, data))
			{
				throw new GTPException(data, "Security Exception, Save FA, ref_id="
						+ theFile.getRef_id());
			}

			// A second validation after the product context check; failing either one throws and
			// ends as an "E" message.
			if (!PortalSecurityCheck.validate(theFile, data))
			{
				throw new GTPException(data, "Security Exception, Save FA, ref_id="
						+ theFile.getRef_id());
			}
			// Security check on the transaction
			final TimeField oldCtlDate = (TimeField)theFile.getProduct().getObjectData().getField(
					"old_ctl_dttm");
			if (oldCtlDate != null
					&& !GTPSecurityCheck.checkTransactionContext(data, theFile, oldCtlDate
							.getValue()))
			{
				return new GTPException(data,
						"The file status has changed, you should refresh your transaction details.")
						.toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
			}

			// Save has no signing result, so reauthentication is asked with true. A reauth type of
			// 01 skips the prompt entirely.
			if (GTPSecurityCheck.isReauthenticationEnabled(true))
			{
				final String reAuthType = GTPSecurityCheck.getReAuthType(user,
						"save", ReauthTool
								.getReAuthConfigParams(theFile, tnxTypeCode));
				if (!"01".equals(reAuthType))
				{
					final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data,
							user, GTPSecurity.getReAuthCredentials(data, theFile), reAuthType);
					if (!authentication.isAuthenticated())
					{
						// The type code is restored from the request before getStylesheet reads
						// it; left null, no stylesheet would be found for the redisplayed form.
						if (theFile.getTnx_type_code().getValue() == null)
						{
							theFile.getTnx_type_code().setValue(
									data.getParameters().getString("tnxtype"));
						}

						//set available Main Banks value for web page
						theFile.initializeListOfMainBanks(data);
						// We have to set the number of entities attached to me
						IntegerField field1 = (IntegerField)BulkFieldFactory
								.newAdditionalField("integer");
						field1.setValue(new Integer(user
								.getEntities("FA").size()));
						field1.setName("entities");
						theFile.getPresentationFields().addField("entities",
								field1);
						return getFailedReauthenticationContent(data, theFile,
								getStylesheet(theFile, mode), authentication.getMessage().toString());
					}
				}
			}

			// Reached only when reauthentication is off, skipped or passed; the file is saved with
			// the SAVE action.
			theFile.saveFile(new GTPAuthorisation(true), "FA",
					"SAVE", mode, data.getParameters().getString(
							"tnxtype"), user);
			data.getTemplateInfo().setTemp("__interface_data_source", theFile);
			return new GTPMessage(data, theFile, "Y");
		}
		catch (GTPException e)
		{
			return new GTPMessage(data, theFile, "E");
		}
	}

	/**
	 * Save and sign the doc
	 * 
	 * 
	 * @param data The rundata
	 * 
	 * @return ConcreteElement The ECS container
	 */
	public ConcreteElement submitFA(RunData data)
	{
		final GTPUser user = (GTPUser)data.getUser();
		final String language = user.getLanguage();

		String xmlString;
		try
		{
			// Retrieve information from Crypto Service
			xmlString = Crypto.decrypt(data);
		}
		catch (final DataBackendException de)
		{
			return new GTPException(de).toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
		catch (final TurbineSecurityException te)
		{
			return new GTPException(te).toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}

		final String mode = data.getParameters().getString("mode");
		final String main_bank_abbv_name = data.getParameters().getString("main_bank_abbv_name");
		// curCode feeds defaultAmtValue below.
		final String curCode = data.getParameters().getString("curCode");
		final String tnxTypeCode = data.getParameters().getString("tnxtype");
		FactoringFile theFile = null;
		try
		{
			//Create the factoring file
			theFile = (FactoringFile)ProductFactory.newTransactionProductFile(
					"FA", xmlString, user.getLanguage(), mode);

			// Attachments
			theFile.populateAttachments(data.getParameters().get("attids"));

			//Main Bank Management
			final GTPCompany company = GTPSecurity.getCompany(main_bank_abbv_name);
			theFile.getMain_bank().getName().setValue(company.getName());
			theFile.getMain_bank().getAbbv_name().setValue(main_bank_abbv_name);
			theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
			theFile.defaultAmtValue(curCode);

			// Drafts being submitted are stamped with the current user id and the current time as
			// their input user and input time.
			if ("DRAFT".equals(mode))
			{
				theFile.getInp_user_id().setValue(Integer.valueOf(user.getId()));
				theFile.getInp_dttm().setValue(new Timestamp(System.currentTimeMillis()));
			}
			if (!GTPSecurityCheck.checkProductContext(theFile, data))
			{
				// Same two security gates as saveFA, with Submit in the message.
				throw new GTPException(data, "Security Exception, Submit FA, ref_id="
						+ theFile.getRef_id());
			}

			if (!PortalSecurityCheck.validate(theFile, data))
			{
				throw new GTPException(data, "Security Exception, Submit FA, ref_id="
						+ theFile.getRef_id());
			}
			// Security check on the transaction
			final TimeField oldCtlDate = (TimeField)theFile.getProduct().getObjectData().getField(
					"old_ctl_dttm");
			// A control-timestamp mismatch returns a synchronisation error before signing, so no
			// signature or save happens.
			if (oldCtlDate != null
					&& !GTPSecurityCheck.checkTransactionContext(data, theFile, oldCtlDate
							.getValue()))
			{
				return new GTPException(data,
						"The file status has changed, you should refresh your transaction details.")
						.toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
			}

			// Signing comes first because its authorisation result decides whether
			// reauthentication applies and is later passed to saveFile.
			final GTPAuthorisation authorised = theFile.signProductFile(data, mode, tnxTypeCode);
			if (GTPSecurityCheck.isReauthenticationEnabled(authorised.isAuthorised()))
			{
				final String reAuthType = GTPSecurityCheck.getReAuthType(user,
						"submit", ReauthTool
								.getReAuthConfigParams(theFile, tnxTypeCode));
				if (!"01".equals(reAuthType))
				{
					final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data,
							user, GTPSecurity.getReAuthCredentials(data, theFile), reAuthType);
					if (!authentication.isAuthenticated())
					{
						// As in saveFA, the type code is filled before getStylesheet so the
						// failed-reauth page uses the matching form.
						if (theFile.getTnx_type_code().getValue() == null)
						{
							theFile.getTnx_type_code().setValue(
									data.getParameters().getString("tnxtype"));
						}

						//set available Main Banks value for web page
						theFile.initializeListOfMainBanks(data);
						// We have to set the number of entities attached to me
						final IntegerField field1 = (IntegerField)BulkFieldFactory
								.newAdditionalField("integer");
						field1.setValue(new Integer(user
								.getEntities("FA").size()));
						field1.setName("entities");
						theFile.getPresentationFields().addField("entities",
								field1);
						return getFailedReauthenticationContent(data, theFile,
								getStylesheet(theFile, mode), authentication.getMessage().toString());
					}
				}
			}

			// Audits A when signing authorised the transaction and F otherwise; the file is saved
			// in both cases.
			if (authorised.isAuthorised())
			{
				Audit.audit(data, "A");
			}
			else
			{
				Audit.audit(data, "F");
			}
			// The signing result is passed to saveFile with the SUBMIT action and the request's
			// transaction type.
			theFile.saveFile(authorised, "FA",
					"SUBMIT", mode, tnxTypeCode, user);
			data.getTemplateInfo().setTemp("__interface_data_source", theFile);
			// The reply depends on the authorisation result, through Tools.getSubmitReturnMessage.
			return Tools.getSubmitReturnMessage(authorised, data, theFile);
		}
		catch (final GTPException e)
		{
			// As in the other handlers, theFile may still be null if construction through
			// ProductFactory failed.
			return new GTPMessage(data, theFile, "E");
		}
	}

	/**
	 * Escapes the five characters that XML reserves so a request value cannot open or close
	 * elements in the hand-built placeholder. A null value becomes an empty string, so the
	 * placeholder gets an empty element rather than the text "null". Example: "A&B <Ltd>" becomes
	 * "A&amp;B &lt;Ltd&gt;".
	 */
	private static String escapeXmlText(final String value)
	{
		if (value == null)
		{
			return "";
		}
		// Starts at the input length; each escaped character adds extra characters, so the builder
		// grows as needed.
		final StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++)
		{
			final char c = value.charAt(i);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				// Every other character, including non-ASCII text, is copied unchanged.
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Chooses the form for a failed-reauthentication redisplay from the file's own type code,
	 * using the same mapping as the open handlers: 01 create, 03 amend, 13 message. The mode
	 * argument plays no part in the choice, and any other code returns null.
	 */
	private String getStylesheet(final FactoringFile theFile, final String mode)
	{
		String stylesheet = null;
		final String tnxTypeCode = theFile.getTnx_type_code().getValue();
		if ("01".equals(tnxTypeCode))
		{
			stylesheet = URLAliasesResourceProvider.STYLESHEET_FA_CREATE_URL;
		}
		else if ("03".equals(tnxTypeCode))
		{
			stylesheet = URLAliasesResourceProvider.STYLESHEET_FA_AMEND_URL;
		}
		else if ("13".equals(tnxTypeCode))
		{
			stylesheet = URLAliasesResourceProvider.STYLESHEET_FA_MESSAGE_URL;
		}
		return stylesheet;
	}

}
