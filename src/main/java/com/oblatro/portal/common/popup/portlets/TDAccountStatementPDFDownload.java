/*
 * Streams an account statement PDF straight into the HTTP response. It hands the posted statement
 * XML and an XSL-FO stylesheet to ProductTool, then declares a direct response so no portlet
 * markup is rendered. If an IOException escapes, the response becomes a text attachment carrying a
 * localized not-found message instead.
 */
package com.oblatro.portal.common.popup.portlets;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.security.GTPUser;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.ecs.ConcreteElement;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TDAccountStatementPDFDownload extends GTPPopupPortlet {

	/** The logger. */
	private static final Logger LOG = LoggerFactory.getLogger(TDAccountStatementPDFDownload.class);

	/**
	 * Writes the account statement PDF directly to the response.
	 *
	 * @param data the run data
	 * @return always null, the response is written directly
	 */
	@Override
	public ConcreteElement getContent(final RunData data) {
		// Write content
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();

		try {
			String statementExportXml = data.getParameters().getString(
					"statementExportXml");
			// Every ampersand is escaped before the XML goes to the PDF build, because a bare
			// ampersand would stop the XML from parsing.
			statementExportXml = statementExportXml.replace("&", "&amp;");

			ProductTool.PDFProductDoBuild(data, statementExportXml,
					URLAliasesResourceProvider.STYLESHEET_ACCOUNT_STATEMENT_FO_URL, data
							.getResponse().getOutputStream(), "FDStatement");
		} catch (IOException e) {
			// These headers turn the failed response into a download named report.txt, so the user
			// gets a readable message instead of a broken PDF.
			data.getResponse().setHeader("Accept-Ranges", "bytes");
			data.getResponse().setContentType("application/txt");
			data.getResponse().setHeader("Content-disposition",
					"attachment; filename=report.txt");

			try {
				final OutputStream httpOutput = data.getResponse()
						.getOutputStream();
				final String errorMessage = Localization.getGTPString(
						language, "TD_STATEMENT_FILE_NOT_FOUND");
				httpOutput.write(errorMessage.getBytes());
			} catch (IOException e1) {
				LOG.error("Unable to generate document", e1);
			}
			// The exception object is built but not thrown, so execution still reaches the
			// direct-response declaration below.
			new GTPException(data,
					"ReportingPopup, unable to retrieve output stream", e);
		} catch (Exception e) {
			// If we cant retrieve the output stream then we can't do much
			// more....
			new GTPException(data,
					"ReportingPopup, unable to retrieve output stream", e);
		}
		// Reached on success and on both failure paths, which tells the framework the response
		// body has already been written.
		data.declareDirectResponse();
		return null;
	}

}
