/*
 * Renders a Turbine popup that reports either a TSU message or a baseline, and builds PDF exports
 * of products. getContent reads the option, reference id, transaction id and title code from the
 * request and loads the matching product through ProductFactory. It renders the product to ECS
 * with an inquiry stylesheet and wraps it in two nested tables. PDFProductdoBuild sets PDF
 * response headers and renders the product's XML to XSL-FO with a bank-specific stylesheet or a
 * default one. It then streams the resulting PDF straight into the HTTP response.
 */
package com.oblatro.portal.tsu.v2.popup.portlets;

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
import com.oblatro.portal.tsu.common.TSUMessageFile;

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

/**
 *
 * This portlet is responsible of displaying the popup which shows the report
 * of a TSU message or of a baseline.
 * 
 */

public class TMAMessageReportingPopupPortlet extends GTPPopupPortlet 
{
		
	@Override
	public ConcreteElement getContent (RunData data)
	{
		// Timing runs under the key TSUMessageReportingPopup; stop, print and release happen only
		// on the successful path before the return.
		Profiler	profiler = Profiler.inst();		
		profiler.start( getClass(),"TSUMessageReportingPopup" );
		String language = ((GTPUser)data.getUser()).getLanguage();
		ParameterParser params = data.getParameters();
		String option = params.getString("option");
		String refId = params.getString("referenceid");
		String tnxId = params.getString("tnxid");
		String title = params.getString("titlecode");
		ElementContainer root = new ElementContainer();
			
		try
		{
			// A missing or empty option skips all product loading and shows only the localized
			// LIST_TITLE_NOOPTION text.
			if ( option != null && !"".equals(option) )
			{				
				TD mainTD = new TD().setAlign("left");
				// A non-empty option other than MESSAGE or BASELINE still builds both tables,
				// around an empty cell.
				if("MESSAGE".equals(option))
				{
					/**
					 * Retrieve the message file, prepare the stylesheet, produce the ECS
					 * and output it.
					 */		
					TransactionProductFile tsuMessage =
						ProductFactory.newTransactionProductFile("TM");
					// A message is looked up by reference id and transaction id together.
					tsuMessage.retrieveFileFromTnx(refId, tnxId);
					Hashtable stylesheetParams = new Hashtable();
					stylesheetParams.put("type", "INQUIRY");
					// The stylesheet alias STYLESHEET_TSU_V2_TSMT_<type>_REP_URL is built from the
					// message type, which needs the cast to TSUMessageFile; the stylesheet
					// receives type=INQUIRY.
					mainTD.addElement(ProductTool.parseToECS(tsuMessage,
							data, URLAliasesResourceProvider.getURLFromCode("STYLESHEET_TSU_V2_TSMT_"+((TSUMessageFile)tsuMessage).getTSUMessage().getMessage_type().getValue()+"_REP_URL"), stylesheetParams));
				}
				else if("BASELINE".equals(option))
				{
					MasterProductFile baseline =
						ProductFactory.newMasterProductFile("BN");
					// A baseline is looked up by reference id alone and always uses the one fixed
					// baseline stylesheet.
					baseline.retrieveFileFromExisting(refId);
					Hashtable stylesheetParams = new Hashtable();
					stylesheetParams.put("type", "INQUIRY");
					mainTD.addElement(ProductTool.parseToECS(baseline,
							data, URLAliasesResourceProvider.STYLESHEET_TSU_V2_BASELINE_REP_URL, stylesheetParams));
				}
	
				/**
				 * Finishing stuff, formatting ...
				 */				
				Table mainTable = new Table()
				.setBorder(0)
				.setWidth("100%");
				
				// The title row is added only when a title code is given, and the code is
				// localized in the user's language.
				if( title != null && !"".equals(title) )
					mainTable.addElement( new TR().addElement( new TD().addElement( new P().addElement( Localization.getGTPString(language,title) )
				                                                               .addElement( new BR() ) )));														  												
				mainTable.addElement( new TR().addElement( mainTD ) );

				/**
				 * Compile the ECS structure, close popup construct
				 */								
				Table topTable = new Table()
				.setBorder(0)
				.setWidth("100%")
				.setCellSpacing(2)
				.setCellPadding(4)
				.setBgColor(COLOR_TITLE)
				.addElement( 
			    			new TR().addElement(
								new TD().setAlign("center")
								.setBgColor(COLOR_BG_POPUP)
								.addElement(                          									
									mainTable
								)));
				root.addElement( topTable);					
			}
			else
			{
				root.addElement(new P().addElement(Localization.getGTPString(language,"LIST_TITLE_NOOPTION")));
			}
			profiler.stop( getClass(),"TSUMessageReportingPopup" );
			profiler.print( getClass(),"TSUMessageReportingPopup", new StringBuilder()
				.append("TSUMessageReporting Popup (ref_id=")
				.append(refId).append(")").toString());
			profiler.release( getClass(),"TSUMessageReportingPopup" );
			return root;
		}
		catch(GTPException gtpException)
		{			
			// A GTPException replaces the whole popup with an error element built under
			// ERROR_MSG_GLOGAL_FORM.
			return gtpException.toECS(language,"ERROR_MSG_GLOGAL_FORM", null);		
		}
	}
	
	/*
	 * Builds the PDF export of a product, using a bank specific XSL-FO stylesheet
	 * and falling back on the default one when it cannot be used.
	 */
	public ConcreteElement PDFProductdoBuild ( RunData data, ProductFile product, String variable )
		throws GTPException
	{
		String product_code = product.getProduct_code().getValue();
		String ref_id = product.getRef_id().getValue();
		String bankName = null; 
		// The bank abbreviation is read for transaction and master products. For any other
		// ProductFile it stays null, and string concatenation then puts the text null into the
		// bank-specific stylesheet name.
		if(product instanceof TransactionProductFile)
		{
			bankName = ((TransactionProductFile)product).getMain_bank().getAbbv_name().getValue();
		}
		else if(product instanceof MasterProductFile)
		{
			bankName = ((MasterProductFile)product).getMain_bank().getAbbv_name().getValue();
		}
		try
		{
			/**
			 * Set HTTP header
			 */
			data.getResponse().setHeader("Accept-Ranges", "bytes");
			// The response is declared as PDF and offered as a download named after the reference
			// id, so reference R1 gives R1.pdf.
			data.getResponse().setContentType("application/pdf");
			data.getResponse().setHeader("Content-disposition", "attachment; filename="+ref_id+".pdf");

			/**
			 * Set XSL parameters
			 */
			HashMap parameters = new HashMap();
			String time = ConvertTools.timestampToDateTimeString(new Timestamp(System.currentTimeMillis())).substring(0,8);
			// Only the first eight characters of the formatted timestamp are kept, reordered as
			// characters 7-8, 5-6 and 1-4. ABCDEFGH becomes GH/EF/ABCD, so a year-month-day prefix
			// turns into day/month/year.
			time=time.substring(6)+"/"+time.substring(4,6)+"/"+time.substring(0,4);
			parameters.put("systemDate", time);

			parameters.put("base_url", Utils.getImageFolderBaseUrl() );
			// The RunData itself is handed to the stylesheet as a parameter, next to the date and
			// the image base URL.
			parameters.put("rundata", data);
			
			/**
			 * Turn the XML data into XSL-FO, based on the loaded template
			 */
			String xsl_fo = null;
			try
			{								
				URL stylesheetURL  = null;
				try
				{	String foFolder = URLAliasesResourceProvider.FO_FOLDER_URL;
					// FULL and DETAILS share the stylesheet <bank>_<product>_export_pdf.xsl, and
					// SUMMARY uses <bank>_export_pdf_summary.xsl. Any other variable leaves the
					// URL null.
					if("EXPORT_PDF_FULL".equals(variable)||"EXPORT_PDF_DETAILS".equals(variable))
					{
						stylesheetURL =URLAliasesResourceProvider.resolveURL(foFolder+bankName+"_"+product_code+"_export_pdf.xsl" );
					}
					else if("EXPORT_PDF_SUMMARY".equals(variable))
					{
						stylesheetURL =URLAliasesResourceProvider.resolveURL(foFolder+bankName+"_export_pdf_summary.xsl" );

					}
					
					// This first transform tries the bank-specific stylesheet. Any exception, such
					// as an unresolvable URL, drops into the catch below, which picks a default
					// stylesheet.
					xsl_fo = ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).transform(
							new StreamSource(new StringReader(product.toXML(((GTPUser)data.getUser()).getLanguage()))),
							stylesheetURL, parameters );
				}
				catch (Exception e)
				{
					// The defaults are the product's STYLESHEET_<product>_FO_URL alias for FULL
					// and DETAILS, and the shared PDF summary stylesheet for SUMMARY.
					if("EXPORT_PDF_FULL".equals(variable)||"EXPORT_PDF_DETAILS".equals(variable))
					{
						stylesheetURL =URLAliasesResourceProvider.resolveURL(
								URLAliasesResourceProvider.getURLFromCode("STYLESHEET_"+product_code+"_FO_URL") );
					}
					else if("EXPORT_PDF_SUMMARY".equals(variable))
					{
						stylesheetURL =URLAliasesResourceProvider.resolveURL(URLAliasesResourceProvider.STYLESHEET_PDF_SUMMARY_URL  );
					
					}
				}
				// This transform runs after the inner block whatever its outcome, using whichever
				// stylesheet URL is set at that point. Its result is the XSL-FO that gets
				// rendered.
				xsl_fo = ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).transform(
						new StreamSource(new StringReader(product.toXML(((GTPUser)data.getUser()).getLanguage()))),
						stylesheetURL, parameters );
			}			
			catch (Exception e)
			{				 
				// Any failure here, including this second transform or resolving a default URL,
				// ends PDF generation with a GTPException naming the product code.
				throw new GTPException(data,new StringBuilder()
				 	.append("Product ")
					.append(product_code)
					.append(", PDF Generation, unable to process product, check CLASSPATH and JAXP configuration")
					.toString(),e);			
			}
			/**
			 * Transform the XSL-FO into PDF
			 */
			FOTools.buildPDFfromFO (xsl_fo, data.getResponse().getOutputStream());
		}
		catch (IOException e)
		{ 
			// An IOException from this block, such as one from obtaining the output stream, is
			// rethrown as a GTPException.
			throw new GTPException(data,"ReportingPopup, unable to retrieve output stream",e); 
		}
		// The PDF is already written into the response, so it is declared direct and null is
		// returned instead of ECS content.
		data.declareDirectResponse();	
		return null;
	}
}
