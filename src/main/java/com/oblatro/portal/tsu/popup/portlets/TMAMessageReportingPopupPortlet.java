/*
 * Renders a popup that shows one stored TSU message or baseline as HTML, and exports a product
 * file as a PDF written straight to the response. getContent reads the option, reference id and
 * title code from the request, loads the matching master file, and renders it through a report
 * stylesheet. It then wraps the result in a framed table with an optional localized title.
 * PDFProductdoBuild turns the file's XML into XSL-FO through XSLTService, first with a
 * bank-specific stylesheet and then with a product-level one if that attempt throws. FOTools then
 * renders the XSL-FO to PDF on the response stream.
 */
package com.oblatro.portal.tsu.popup.portlets;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.popup.portlets.GTPPopupPortlet;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.common.xmltools.FOTools;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.tsu.common.MasterTSUMessageFile;

import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Hashtable;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.P;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;

public class TMAMessageReportingPopupPortlet extends GTPPopupPortlet {
	@Override
	public ConcreteElement getContent(RunData data) {
		// The profiler is keyed by this class and the "TSUMessageReportingPopup" label, so the
		// start, stop, print and release calls must all use the same pair.
		final Profiler profiler = Profiler.inst();
		profiler.start(getClass(), "TSUMessageReportingPopup");

		final String language = ((GTPUser) data.getUser()).getLanguage();
		ParameterParser prmParser = data.getParameters();
		String sOption = prmParser.getString("option");
		String sReferenceId = prmParser.getString("referenceid");
		String sTitleCode = prmParser.getString("titlecode");

		ElementContainer ecResult = new ElementContainer();
		try {
			// A missing or empty option skips rendering and shows the localized no-option message
			// instead.
			if ((sOption != null) && !"".equals(sOption)) {
				TD mainTD = new TD().setAlign("left");
				// Only MESSAGE and BASELINE load a file; any other non-empty option still builds
				// the frame, with an empty content cell.
				if("MESSAGE".equals(sOption)){
					// The cast below needs the factory to return a MasterTSUMessageFile for "TM".
					// The file's message type picks the stylesheet alias,
					// STYLESHEET_TSU_TSMT_<type>_REP_URL.
					final MasterProductFile pfSM = ProductFactory.newMasterProductFile("TM");
					pfSM.retrieveFileFromExisting(sReferenceId);
					Hashtable<String, String> ht = new Hashtable<>();
					// The "type"=INQUIRY entry goes to parseToECS together with the stylesheet
					// URL.
					ht.put("type", "INQUIRY");
					mainTD.addElement(ProductTool.parseToECS(pfSM,
							data,
							URLAliasesResourceProvider.getURLFromCode("STYLESHEET_TSU_TSMT_"+((MasterTSUMessageFile)pfSM).getTSUMessage().getMessage_type().getValue()+"_REP_URL"),
							ht));
				} else if("BASELINE".equals(sOption)){
					final MasterProductFile pfSM = ProductFactory.newMasterProductFile("BN");
					pfSM.retrieveFileFromExisting(sReferenceId);
					Hashtable<String, String> ht = new Hashtable<>();
					ht.put("type", "INQUIRY");
					mainTD.addElement(ProductTool.parseToECS(pfSM,
							data,
							URLAliasesResourceProvider.STYLESHEET_TSU_BASELINE_REP_URL,
							ht));
				} 
				Table mainTable = new Table().setBorder(0).setWidth("100%");
				// The title row is added only when a title code is given; its localized text is
				// followed by a line break.
				if ((sTitleCode != null) && !"".equals(sTitleCode)) {
					mainTable.addElement(new TR()
							.addElement(new TD()
							.addElement(new P().addElement(Localization
									.getGTPString(language, sTitleCode))
									.addElement(new BR()))));
				}
				mainTable.addElement(new TR().addElement(mainTD));
				// The outer one-cell table in the title colour, with spacing and padding, draws a
				// coloured frame around the inner table on the popup background.
				Table topTable = new Table().setBorder(0).setWidth("100%")
						.setCellSpacing(2).setCellPadding(4)
						.setBgColor(COLOR_TITLE).addElement(
								new TR().addElement(new TD()
										.setAlign("center")
										.setBgColor(COLOR_BG_POPUP)
										.addElement(mainTable)));
				ecResult.addElement(topTable);

			} else {
				ecResult.addElement(new P().addElement(Localization.getGTPString(language,
								"LIST_TITLE_NOOPTION")));
			}

			profiler.stop(getClass(), "TSUMessageReportingPopup");
			profiler.print(getClass(), "TSUMessageReportingPopup",
					"TSUMessageReporting Popup (ref_id=" + sReferenceId + ")");
			profiler.release(getClass(), "TSUMessageReportingPopup");

			return ecResult;
		} catch (GTPException gtpException) {
			// Any GTPException from loading or rendering becomes an error element built with the
			// ERROR_MSG_GLOGAL_FORM key.
			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_FORM", null);
		}

	}
	public ConcreteElement PDFProductdoBuild(RunData data, ProductFile pf,
			String exportPDF_option) throws GTPException {
		String product_code = pf.getProduct_code().getValue();
		String ref_id = pf.getRef_id().getValue();
		String bankName = null;
		
		// The bank abbreviation is read from the main bank of either file kind; for any other
		// ProductFile, bankName stays null.
		if (pf instanceof TransactionProductFile){
			bankName = ((TransactionProductFile) pf).getMain_bank().getAbbv_name().getValue();
		}else if(pf instanceof MasterProductFile){
			bankName = ((MasterProductFile)pf).getMain_bank().getAbbv_name().getValue();
		}

		try {
			// PDF export of product. Send in response to browser directly.
			data.getResponse().setHeader("Accept-Ranges", "bytes");
			data.getResponse().setContentType("application/pdf");
			// The download file name is the reference id, so reference REF1 is sent as REF1.pdf.
			data.getResponse().setHeader("Content-disposition",
					"attachment; filename=" + ref_id + ".pdf");

			HashMap paramHash = new HashMap();
			// set system date to dd/MM/yyyy format
			String systemDate = ConvertTools.timestampToDateTimeString(new Timestamp(System.currentTimeMillis())).substring(0, 8);
			systemDate = systemDate.substring(6) + "/" + systemDate.substring(4, 6) + "/" + systemDate.substring(0, 4);
			paramHash.put("systemDate", systemDate);
			paramHash.put("base_url", Utils.getImageFolderBaseUrl());
			paramHash.put("rundata", data);
			String xsl_fo = null;

			// XSL-FO transformation and serialization to PDF, send the PDF to
			// the browser
			try {
				URL url = null;
				try {

					String folder = URLAliasesResourceProvider.FO_FOLDER_URL;
					// FULL and DETAILS share a per-bank, per-product stylesheet: bank ABC with
					// product TM resolves to ABC_TM_export_pdf.xsl in the FO folder. SUMMARY uses
					// a per-bank file, ABC_export_pdf_summary.xsl.
					if ("EXPORT_PDF_FULL".equals(exportPDF_option)	|| "EXPORT_PDF_DETAILS".equals(exportPDF_option)) {
						url = URLAliasesResourceProvider.resolveURL(folder
									+ bankName + "_" + product_code
									+ "_export_pdf.xsl");
						

					} else if ("EXPORT_PDF_SUMMARY"
							.equals(exportPDF_option)) {
						url = URLAliasesResourceProvider
								.resolveURL(folder + bankName
										+ "_export_pdf_summary.xsl");
					}
					
					xsl_fo = ((XSLTService) TurbineServices.getInstance()
							.getService("XSLTService"))
							.transform(new StreamSource(new StringReader(pf
									.toXML(((GTPUser) data.getUser())
											.getLanguage()))), url, paramHash);
				} catch (Exception e) {
					// If resolving or transforming with the bank-specific stylesheet throws, url
					// is replaced by the product-level one. FULL and DETAILS use the
					// STYLESHEET_<product>_FO_URL alias; SUMMARY uses the shared summary
					// stylesheet.
					if ("EXPORT_PDF_FULL".equals(exportPDF_option)
							|| "EXPORT_PDF_DETAILS".equals(exportPDF_option)) {
						url = URLAliasesResourceProvider
								.resolveURL(URLAliasesResourceProvider
										.getURLFromCode("STYLESHEET_"
												+ product_code + "_FO_URL"));
					} else if ("EXPORT_PDF_SUMMARY"
							.equals(exportPDF_option)) {
						url = URLAliasesResourceProvider
								.resolveURL(URLAliasesResourceProvider.STYLESHEET_PDF_SUMMARY_URL);
					}
				}

				// The transform runs again with the current url: the bank-specific one when the
				// first attempt succeeded, or the fallback otherwise.
				xsl_fo = ((XSLTService) TurbineServices.getInstance()
						.getService("XSLTService"))
						.transform(new StreamSource(new StringReader(pf
								.toXML(((GTPUser) data.getUser())
										.getLanguage()))), url, paramHash);
			} catch (Exception e) {
				// Every failure from either transform ends here, wrapped with the product code.
				throw new GTPException(data, "Product "	+ product_code + ", PDF Generation, unable to process product, check CLASSPATH and JAXP configuration",e);
			}
			// The PDF bytes go straight to the servlet output stream; an IOException from getting
			// that stream is wrapped below.
			FOTools.buildPDFfromFO(xsl_fo, data.getResponse().getOutputStream());
		} catch (IOException ioException) {
			throw new GTPException(data,
					"ReportingPopup, unable to retrieve output stream",
					ioException);
		}
		// The response is declared as already written so no page content is rendered around the
		// PDF, and null is returned as there is no HTML element.
		data.declareDirectResponse();
		return null;
	}

}
