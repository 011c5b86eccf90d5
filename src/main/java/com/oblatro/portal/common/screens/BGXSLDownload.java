package com.oblatro.portal.common.screens;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.xmltools.FOTools;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.product.bg.common.BankerGuaranteeFile;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ConcreteElement;
import org.apache.turbine.modules.Screen;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * BGXSLDownload screen
 *
 */
public class BGXSLDownload extends Screen
{
	private static final Logger LOG = LoggerFactory.getLogger(BGXSLDownload.class);

	@Override
	public ConcreteElement doBuild( RunData data) throws GTPException
	{
        // Retrieve User and Language
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
		try
		{

			/*
			 * Retrieve stylesheet name from query string.
			 */
		    String styleSheetFOName =
                data.getParameters().getString("stylesheetname");
		    if (styleSheetFOName == null) {
		        /*
		         * Well, maybe the id of the document has been passed
		         * instead. Trying it!
		         */
		        styleSheetFOName =
		            data.getParameters().getString("documentid");
		    }
		    if (styleSheetFOName.endsWith(".xsl")) {
		        /*
		         * Remove ".xsl" extension if present.
		         */
		        styleSheetFOName =
		            styleSheetFOName.substring
		            (0, styleSheetFOName.length() - ".xsl".length());
		    }
		    if (!isInsideTemplateFolder(styleSheetFOName)) {
		        throw new GTPException(data, "BGXSLDownload, invalid stylesheet name: " + styleSheetFOName);
		    }
		    String pdfFileName = styleSheetFOName;

		    /*
             * Build the URL of the XSL-FO stylesheet based on its name
             * and the template property value.
             */
		    String urlStylesheetFOName =
		        JetspeedResources.getString("bg.template.url", "/");
		    if (urlStylesheetFOName.charAt(urlStylesheetFOName.length() - 1) !=
		        '/')
		    {
		        urlStylesheetFOName = urlStylesheetFOName + '/';
		    }
		    urlStylesheetFOName = urlStylesheetFOName + styleSheetFOName + ".xsl";

		    /*
		     * If starting with "/", look in the filesystem & webapp
		     * storage, otherwise try to access this url on a remote server.
		     */
		    URL stylesheetURL;
		    if (urlStylesheetFOName.charAt(0) == '/') {
		        stylesheetURL =
                    PortalResources.getResource(urlStylesheetFOName);
		    } else {
		        stylesheetURL = new URL(urlStylesheetFOName);
		    }

			data.getResponse().setHeader("Accept-Ranges", "bytes");
			data.getResponse().setContentType("application/pdf");
			data.getResponse().setHeader("Content-disposition",
					"attachment; filename=" + pdfFileName + ".pdf");
			OutputStream httpOutput =
				data.getResponse().getOutputStream();
			BankerGuaranteeFile scratchFile = new BankerGuaranteeFile();
            scratchFile.defaultValues(data, "BG");

            Map parameters = new HashMap();
            parameters.put
            ("systemDate",
            new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
            parameters.put("base_url", Utils.getImageFolderBaseUrl());
            parameters.put("rundata", data);

            LOG.debug("About to transform the specimen as PDF: " + urlStylesheetFOName);
            String xsl_fo =
                (
                (XSLTService) TurbineServices.getInstance()
                .getService("XSLTService")).transform
                (new StreamSource(new StringReader(scratchFile.toXML(language))),
                stylesheetURL, parameters);
            FOTools.buildPDFfromFO(xsl_fo, httpOutput);
            data.getResponse().getOutputStream().flush();
        }
        catch (IOException e)
        {
            data.getResponse().setHeader("Accept-Ranges", "bytes");
            data.getResponse().setContentType("application/txt");
            data.getResponse().setHeader("Content-disposition",
                    "attachment; filename=report.txt");
            try
            {
                OutputStream httpOutput = data.getResponse().getOutputStream();
                String errorMessage = Localization.getGTPString(language, "BG_FILE_NOT_FOUND");
                httpOutput.write(errorMessage.getBytes());
            }
            catch (IOException e1)
            {
                LOG.error("Unable to generate document",e1);
            }
            throw new GTPException(data,"ReportingPopup, unable to retrieve output stream",e);
		}
		catch (Exception e)
		{
		    throw new GTPException(data,"ReportingPopup, unable to retrieve output stream",e);
		}

		data.declareDirectResponse();

		// Download can be an asynchronous AJAX call, the whole rendering
		// framework must be skipped in order not to generate ECS errors
		// (URLs are not well formed since stylesheet not configured
		// with all the usual jetspeed parameters...). So, we must
		// cancel all further execution.
		return null;
	}

	/**
	 * Checks that the given stylesheet name does not leave the template folder.
	 */
	private static boolean isInsideTemplateFolder(String name)
	{
		if (hasParentSegment(name)) {
			return false;
		}
		try {
			return !hasParentSegment(URLDecoder.decode(name, "UTF-8"));
		} catch (Exception e) {
			return false;
		}
	}

	private static boolean hasParentSegment(String name)
	{
		for (String segment : name.split("[/\\\\]")) {
			if ("..".equals(segment.trim())) {
				return true;
			}
		}
		return false;
	}
}
