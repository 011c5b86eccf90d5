/*
 * Converts XSL-FO markup into PDF or RTF on a caller's output stream, and reads page dimensions
 * from portal configuration. PDF rendering is handed to the service registered with Turbine as
 * FOProcessorService, and RTF rendering to the jfor Converter. Both builders wrap any failure in a
 * GTPException. The two page-size getters choose a height or width property from the configured
 * page format and orientation.
 */
package com.oblatro.portal.common.xmltools;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.services.fo.FOProcessorService;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;

import org.apache.turbine.services.TurbineServices;
import org.jfor.jfor.converter.Converter;
import org.xml.sax.InputSource;

/**
 * Low level document creation
 */

public class FOTools {

	/**
	 * Gets a PDF data stream for FO string passed
	 * 
	 * @param foString
	 * @param out
	 * @throws GTPException
	 */
	public static void buildPDFfromFO(final String foString,
			final OutputStream out) throws GTPException {
		try {

			// The service is looked up on every call, so a failed lookup or a failed cast ends in
			// the catch below just like a rendering error.
			FOProcessorService foProcessService = (FOProcessorService) TurbineServices
					.getInstance().getService("FOProcessorService");
			foProcessService.buildPDFfromFO(foString, out);
		} catch (final Exception e) {
			throw new GTPException(null,
					"Document Preparation, unable to generate PDF", e);
		}
	}

	/**
	 * Gets a rtf data stream for FO string passed
	 * 
	 * @param foString
	 * @param outputStream
	 * @throws GTPException
	 */
	public static void buildRTFfromFO(final String foString,
			final OutputStream outputStream) throws GTPException {
		// A null FO string writes nothing and raises no error.
		if (foString != null) {
			try {
				InputSource foSource = new InputSource(new StringReader(foString));
				// This writer encodes with the platform default charset.
				Writer rtfWriter = new OutputStreamWriter(outputStream);
				// The converter writes the RTF output while being constructed.
				@SuppressWarnings("unused")
				Converter formatter = new Converter(foSource, rtfWriter,
						Converter.createConverterOption());

			} catch (final Exception e) {
				throw new GTPException(null,
						"Document Preparation, unable to generate RTF", e);
			}
		}
	}
	
	
	/**
	 * Get page height
	 * @param def
	 * @return
	 */
	public static String getPageHeight(final String def){
		 // Property names come from the configured format with spaces removed and lower-cased. For
		 // example, a format of "US Letter" gives gtp.pdf.usletter.pageheight, and the default A4
		 // gives gtp.pdf.a4.pageheight.
		 final String propertyNameHeight = "gtp.pdf." + JetspeedResources.getString("gtp.pdf.format","A4").replaceAll(" ", "").toLowerCase() + ".pageheight";
		final String propertyNameWidth = "gtp.pdf." + JetspeedResources.getString("gtp.pdf.format","A4").replaceAll(" ", "").toLowerCase() + ".pagewidth";
		
		final String valueHeight=JetspeedResources.getString(propertyNameHeight, def);
		final String valueWidth=JetspeedResources.getString(propertyNameWidth, def);
		final String orientation=JetspeedResources.getString("gtp.pdf.orientation", "portrait").replaceAll(" ", "").toLowerCase();
		// In portrait the height property is returned. Any other orientation value, such as
		// landscape, returns the width property instead, so the two dimensions swap.
		if(orientation.equals("portrait")){
			return valueHeight;
		}
		else{
			return valueWidth;

		}
		
	}

	/**
	 * Get page width
	 * @param def
	 * @return
	 */
	public static String getPageWidth(final String def){
		final String propertyNameHeight = "gtp.pdf." + JetspeedResources.getString("gtp.pdf.format","A4").replaceAll(" ", "").toLowerCase() + ".pageheight";
		final String propertyNameWidth = "gtp.pdf." + JetspeedResources.getString("gtp.pdf.format","A4").replaceAll(" ", "").toLowerCase() + ".pagewidth";
		
		final String valueHeight=JetspeedResources.getString(propertyNameHeight, def);
		final String valueWidth=JetspeedResources.getString(propertyNameWidth, def);
		final String orientation=JetspeedResources.getString("gtp.pdf.orientation", "portrait").replaceAll(" ", "").toLowerCase();
		// This mirrors getPageHeight: portrait returns the configured width, and any other
		// orientation returns the configured height.
		if(orientation.equals("portrait")){
			return valueWidth;
		}
		else{
			return valueHeight;

		}

		
	}

	
}
