/*
 * Renders XSL-FO to PDF with Ibex's FODocument, embedding TrueType fonts, and can encrypt the
 * result using iText. init sets JVM-wide state that rendering relies on: the ibexconfig system
 * property, the Ibex runtime key, and a log handler that forwards Ibex records to SLF4J. The
 * encrypted overload first renders into an in-memory buffer, then copies that PDF into the
 * caller's stream through PdfCopyFields with encryption applied. A null transaction produces no
 * output from the plain overload.
 */
package com.oblatro.portal.services.fo;

import com.lowagie.text.pdf.PdfCopyFields;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import ibex4.FODocument;
import ibex4.licensing.Generator;
import ibex4.logging.Handler;
import ibex4.logging.LevelTranslator;
import ibex4.logging.LogRecord;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IBEXFOProcessorService extends TurbineBaseService 
implements FOProcessorService 
{
    private static final Logger LOG = LoggerFactory.getLogger(IBEXFOProcessorService.class);
    public static final String SERVICE_NAME = "IBEXFOProcessorService";

	/**
	 * Passed to Generator.setRuntimeKey in init.
	 */
	private static final String runtimeKey = "YOUR_IBEX_RUNTIME_KEY";

	/**
	 * 
	 * Wrapper to call the buildPDFfromFO without setting the encryption
	 */
	public void buildPDFfromFO(String transaction, OutputStream response )
	throws Exception
	{
		if (transaction != null) 
		{
			if (LOG.isDebugEnabled())
				LOG.debug("Intermediate FO xml used to generate PDF:\n" + transaction);
		
			// Bytes are encoded as UTF-8 so that non-ASCII FO text reaches Ibex intact.
			ByteArrayInputStream  byteStream = new ByteArrayInputStream(transaction.getBytes("UTF-8"));
			
			FODocument doc = new FODocument();
	        doc.Settings.EmbedTrueTypeFonts = true;
	        doc.generate(byteStream, response);
		}		
	}
	
	/**
	 * 
	 * Wrapper to call the buildPDFfromFO with encryption
	 */
	public void buildPDFfromFO(String transaction, OutputStream response,
	      String userPass, String ownerPass) throws Exception 
	{
		// The whole unencrypted PDF is held in memory before copying. With a null transaction this
		// buffer stays empty, so the reader gets no PDF to parse.
		ByteArrayOutputStream outSecrutyLess = new ByteArrayOutputStream();
		
	    buildPDFfromFO(transaction, outSecrutyLess);

		// we have a pdf, easy apply security
		PdfReader reader = new PdfReader(outSecrutyLess.toByteArray());
		PdfCopyFields cryptedCopy = new PdfCopyFields(response);
		PdfWriter writer = cryptedCopy.getWriter();
		// Encryption is set on the writer before open(), when iText applies it. Only printing is
		// permitted, and the 128-bit flag is true.
		writer.setEncryption(ownerPass.getBytes(), userPass.getBytes(), 
			PdfWriter.ALLOW_PRINTING, true);
		cryptedCopy.open();
		cryptedCopy.addDocument(reader);
		cryptedCopy.close();
	}

	@Override
	public void init() 
   {
      final String ibexConfig = getProperties().getProperty("ibexconfig",
            "ibexconfig.xml");

      if (LOG.isDebugEnabled())
         LOG.debug("Using " + ibexConfig + " as ibex configuration file.");

      // tell ibex where to find the config file.
      System.setProperty("ibexconfig", ibexConfig);

      // the runtime key must be set
      Generator.setRuntimeKey(runtimeKey);
      // This level stays in effect only if SLF4J reports no level enabled, because the chain below
      // overrides it otherwise.
      ibex4.logging.Logger.getLogger().setLevel(1);
      // clear any handlers to ensure something is not left listening.
      ibex4.logging.Logger.getLogger().clearHandlers();

      // setup the logger level: 1 trace, 4 debug, 6 info, 7 warning, 8 error
      if (LOG.isTraceEnabled())
         ibex4.logging.Logger.getLogger().setLevel(1);
      else if (LOG.isDebugEnabled())
         ibex4.logging.Logger.getLogger().setLevel(4);
      else if (LOG.isInfoEnabled())
         ibex4.logging.Logger.getLogger().setLevel(6);
      else if (LOG.isWarnEnabled())
         ibex4.logging.Logger.getLogger().setLevel(7);
      else if (LOG.isErrorEnabled())
         ibex4.logging.Logger.getLogger().setLevel(8);

      // Registered after clearHandlers, so repeated init calls leave exactly one forwarding
      // handler.
      ibex4.logging.Logger.getLogger().addHandler(new Handler(){

         public void close()
         {
            if(LOG.isDebugEnabled())
               LOG.debug("Closing Ibex log handler");            
         }

         public void publish(LogRecord record)
         {
            // Ibex levels are folded into SLF4J levels: for example, a record at level 7 is logged
            // through LOG.error, level 5 through LOG.info, and levels outside 1 to 8 are dropped.
            switch(record.getLevel())
            {
            // trace to debug levels
            case 1:
            case 2:
            case 3:
            case 4:
               if(LOG.isDebugEnabled())
                  LOG.debug(buildLogMessage(record), record.getException());
               break;
            // info levels
            case 5:
            case 6:
               if(LOG.isInfoEnabled())
                  LOG.info(buildLogMessage(record), record.getException());
               break;
            // warning and error levels
            case 7:
            case 8:
               if(LOG.isErrorEnabled())
                  LOG.error(buildLogMessage(record), record.getException());
               break;
            default:
               // do nothing
               break;
            }
         }});
      setInit(true);
   }


   private String buildLogMessage(LogRecord record)
   {
      // Produces text such as "Level: (6) " followed by LevelTranslator's name for 6, then ",
      // Message: " and the record text.
      final String message = "Level: ("+record.getLevel()+") "+LevelTranslator.translate(record.getLevel())+", Message: "+record.getMessage();
      return message;
   }
}
