package com.oblatro.portal.middleoffice.portlets;

import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.po.common.MasterPurchaseOrderFile;
import com.oblatro.portal.openaccount.product.so.common.SellOrderFile;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.sr.common.StandbyReceivedFile;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPCompanyImpl;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.tsu.common.MasterBaselineFile;
import com.oblatro.portal.tsu.common.TSUMessageFile;

import java.io.StringReader;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Trade Admin portlet.
 *
 * Provides the creation of Trade transaction forms.
 */
public class TradeAdminPortlet extends ActionPortlet
{
	private static final Logger LOG = LoggerFactory.getLogger ( TradeAdminPortlet.class );	
	
	/**
	 * Create the bank form for the SE product
	 *
	 * @param data the run data
	 * @return the ECS element for the bank form
	 */
	public ElementContainer createReportingForSE(RunData data)
	{
		final GTPUser user = (GTPUser)data.getUser();
		final String language = user.getLanguage();
		String productCode = null;

		// A missing parameter gives null here, which is passed as is to the product factory.
		productCode = data.getParameters().getString("productcode");

		ElementContainer container = null;

		try
		{
			final TransactionProductFile newFile = ProductFactory.newTransactionProductFile(productCode);
			newFile.defaultValues(data, "SE");
			final DateField currentDate = new DateField(new Timestamp(System.currentTimeMillis()));
			newFile.getPresentationFields().addField("current_date",currentDate);
			
			// This is set after defaultValues, so the form always carries the user's company id
			// whatever the defaults chose.
			newFile.getCompany_id().setValue(Integer.valueOf(user.getCompanyId()));
			
			newFile.buildEncryptedApplicantReferenceIntoRequest();
			
			final String stylesheet = URLAliasesResourceProvider.STYLESHEET_SE_ADVNO_BANK_URL;

			// Crypto parameters passed to the stylesheet
		    final Map dic = new HashMap();
		    // Only the SE form passes a parameter map, so only its stylesheet receives these
		    // crypto values.
		    CryptoUtility.populateTransactionCryptoParams(data, dic);

			container = ProductTool.parseToECS(newFile, data, stylesheet, dic);
		}
		catch(final GTPException gtpException)
		{
			// Errors are logged and turned into an error element, so callers always get a
			// container back rather than an exception.
			LOG.error(Localization.getGTPString(language, "ERROR_MSG_GLOGAL_FORM"),gtpException);
			container = gtpException.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}

		return container;
	}

	/**
	 * Create the bank form for the SO product
	 *
	 * @param data the run data
	 * @return the ECS element for the bank form
	 */
	public ElementContainer createReportingForSO(RunData data)
	{
		final GTPUser user = (GTPUser)data.getUser();
		final String language = user.getLanguage();
		ElementContainer container = null;
		final String option = data.getParameters().getString("option");

		try
		{

			final TransactionProductFile newFile = ProductFactory.newTransactionProductFile("SO");
			newFile.defaultValues(data, "SO");

			final DateField currentDate = new DateField(new Timestamp(System.currentTimeMillis()));
			newFile.getPresentationFields().addField("current_date",currentDate);
			// Any option other than EXISTING_TU, including a missing one, builds a blank SO with
			// the user's own company as main bank.
			if(!"EXISTING_TU".equals(option))
			{
				final String stylesheet = URLAliasesResourceProvider.STYLESHEET_SO_BANK_URL;
				final GTPCompany bank;
				try{
					// The not-found case is rethrown as a GTPException so the outer catch logs it
					// and returns the error form.
					bank = GTPSecurity.getCompany(user.getCompany_abbv_name());
				}catch (final CompanyNotFoundException cnfe){
					LOG.error(" Trade Admin Portlet, unable to retrieve the main bank: "+user.getCompany_abbv_name(), cnfe);
					throw new GTPException(" Trade Admin Portlet, unable to retrieve the main bank: "+user.getCompany_abbv_name());
				}
				// set the main bank attributes from the company
				newFile.setMain_bank(new Bank(bank));
				container = ProductTool.parseToECS(newFile, data, stylesheet);
			}else{
				final String ref_id = data.getParameters().getString("referenceid");
				final String tnx_id = data.getParameters().getString("tnxid");
				final TSUMessageFile tsuMessage = (TSUMessageFile) ProductFactory.newTransactionProductFile("TM");
				tsuMessage.retrieveFileFromTnx(ref_id, tnx_id);
				// The message role picks the source of the new SO: LODG builds it from the
				// referenced purchase order, FPTR from the baseline's narrative XML, and any other
				// role falls to the error form below.
				if("LODG".equals(tsuMessage.getTSUMessage().getRole().getValue())){
					final MasterPurchaseOrderFile poFile = (MasterPurchaseOrderFile)ProductFactory.newMasterProductFile("PO");
					poFile.retrieveFileFromExisting(tsuMessage.getTSUMessage().getPo_ref_id().getValue());
					// The seller is a fresh, unpopulated company object.
					final GTPCompany seller = new GTPCompanyImpl();
					final Bank advisingBank = new Bank(
							Utils.retrieveCompanyData(user.getCompanyId()));
					final SellOrderFile soFile = new SellOrderFile(poFile,seller,advisingBank);
					final String stylesheet = URLAliasesResourceProvider.STYLESHEET_SO_BANK_URL;
					container = ProductTool.parseToECS(soFile, data, stylesheet);
				}else if("FPTR".equals(tsuMessage.getTSUMessage().getRole().getValue())){
					final MasterBaselineFile masterBaselineFile = new MasterBaselineFile();
					masterBaselineFile.retrieveFileFromExisting(tsuMessage.getTSUMessage().getBaseline_ref_id().getValue());
					final String xmlcontent = masterBaselineFile.getNarrative_xml().getText().getValue();
					final String stylesheet = URLAliasesResourceProvider.STYLESHEET_SO_BANK_FROM_TSU_URL;
					// This catch takes any exception from the transform, so a failure here yields
					// the error form and never reaches the outer handler.
					try{
						final Map dic = new HashMap();
						dic.put("rundata", data);
						final XSLTService xslService = (XSLTService)TurbineServices.getInstance().getService("XSLTService");
						// The narrative XML is transformed directly rather than through
						// parseToECS, and the stylesheet only receives the run data.
						final String content = xslService.transform(new StreamSource(new StringReader(xmlcontent)),PortalResources.getResource(stylesheet), dic);					
						container = new ElementContainer(new ClearElement(content));
					}catch (Exception te) {
						LOG.error(Localization.getGTPString(language,"ERROR_MSG_GLOGAL_FORM"),te);
						container = new GTPException(te).toECS(language,"ERROR_MSG_GLOGAL_FORM");				
					}				
				}else{
					// An unrecognised role produces its own error key instead of the generic form
					// error.
					container = new GTPException("Trade Admin, create a new SO from TSU, ").toECS(language,"ERROR_MSG_ADVISED_ORDER_INIT");
				}
			}
		}
		catch(final GTPException gtpException)
		{
			LOG.error(Localization.getGTPString(language, "ERROR_MSG_GLOGAL_FORM"),gtpException);
			container = gtpException.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
		return container;
	}


	/**
	 * Create form to depict Standby Received
	 *
	 * @param data the run data
	 * @return the ECS element for the bank form
	 */
	public ElementContainer createReportingForSR(RunData data)
	{
		final GTPUser user = (GTPUser)data.getUser();
		final String language = user.getLanguage();
		ElementContainer container = null;
		final String option = data.getParameters().getString("option");

		try
		{
			final StandbyReceivedFile newFile = new StandbyReceivedFile();
			newFile.defaultValues(data, "SR");

			final DateField currentDate = new DateField(new Timestamp(System.currentTimeMillis()));
			newFile.getPresentationFields().addField("current_date",currentDate);

			String stylesheet = null;
			// Options other than SCRATCH and FREEFORMAT_SCRATCH, including none, leave lc_type
			// unset and the stylesheet null.
			if ("SCRATCH".equals(option))
			{
				newFile.getExportLetterOfCredit().getLc_type().setValue("01");
				stylesheet = URLAliasesResourceProvider.STYLESHEET_SR_BANK_URL;
			}
			else if ("FREEFORMAT_SCRATCH".equals(option))
			{
				// Free-format entry uses type 02 with sub type 11; the structured scratch form
				// uses type 01 and no sub type.
				newFile.getExportLetterOfCredit().getLc_type().setValue("02");
				newFile.getExportLetterOfCredit().getSub_tnx_type_code().setValue("11");
				stylesheet = URLAliasesResourceProvider.STYLESHEET_SR_BANK_FREEFORMAT_URL;
			}

			container = ProductTool.parseToECS(newFile, data, stylesheet);
		}
		catch(final GTPException gtpException)
		{
			LOG.error(Localization.getGTPString(language, "ERROR_MSG_GLOGAL_FORM"),gtpException);
			container = gtpException.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
		return container;
	}

}
