/*
 * Handles Ajax uploads and delete requests for static documents, answering each with a JSON-like
 * body wrapped in a textarea between AjaxScreen's header and footer and then declaring a direct
 * response. upload takes the file named by the identifier parameter, stores it as a StaticDocument
 * inside a PoolBrokerService transaction, detects an image format with ImageIO and echoes name,
 * size, format and id back. delete parses the document id and acknowledges a DELETE operation. The
 * uploaded file name passes through escapeForResponse before it is placed in the quoted reply.
 */
package com.oblatro.portal.common.portlets;

import com.oblatro.portal.common.ajax.screens.AjaxScreen;
import com.oblatro.portal.common.bulk.field.BinaryField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.product.common.StaticDocument;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.apache.commons.fileupload.FileItem;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StaticDocumentUploadPortlet extends GTPRootPortlet
{
	/**
    * Logger for this class
    */
    private static final Logger LOG = LoggerFactory.getLogger(StaticDocumentUploadPortlet.class);
    
    
    private static final String OPERATION_PARAM = "operation";
    
	private static final String DOCUMENTID_PARAM = "documentid";
	
	private static final String IDENTIFIER_PARAM = "identifier";
	
	private static final String FILE_TITLE_PARAM = "title";

	/**
	 * Returns the format name of the first ImageIO reader that recognises the stream, or null when
	 * no reader matches or reading fails; a non-image upload therefore yields null, which upload
	 * writes into the reply as the text null.
	 */
	private static String getFormatName(final Object o) 
	   {
	       ImageInputStream iis = null;
	       try {
	         // Create an image input stream on the image
	         iis = ImageIO.createImageInputStream(o);
	         // Find all image readers that recognize the image format
	         final Iterator iter = ImageIO.getImageReaders(iis);
	         if (!iter.hasNext()) {
	            // No readers found
	            return null;
	         }
	         // Use the first reader
	         final ImageReader reader = (ImageReader)iter.next();
	         // Close the stream
	         iis.close();
	         // Return the format name
	         return reader.getFormatName();
	       } catch (final Exception e) {
	    	   // Failures are only logged, and the method falls through to return null.
	    	   LOG.error(e.getMessage());
	    	   
	       } finally {
	    	   if (iis != null) {
	    		   try {
	    			   iis.close();
	    		   } catch (final IOException e) {
	    			   // already closed
	    		   }
	    	   }
	       }
	       // The image could not be read
	       return null;
	   }

	/**
	 * Escapes a value written inside a single-quoted string of the response,
	 * so that it can neither close the string nor the surrounding textarea.
	 */
	private static String escapeForResponse(final String value)
	{
		if (value == null)
		{
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"").replace("<", "\\u003c")
				.replace(">", "\\u003e").replace("&", "\\u0026");
	}
	
	public void delete(final RunData data) throws Exception{
	  final ParameterParser params = data.getParameters();
	  
	  // the document is not removed from the database here, only the
	  // deletion request is acknowledged
	  
	  final StaticDocument document = new StaticDocument();
	  // Integer.parseInt throws NumberFormatException on a missing or non-numeric documentid,
	  // before any reply is written.
	  document.getDocument_id().setValue(Integer.parseInt(params.get(DOCUMENTID_PARAM)));
	  
	  final JSONObject responseJson = new JSONObject();
	  
	  // Only an operation equal to DELETE, ignoring case, produces the success reply; any other
	  // value leaves the response unwritten.
	  if(params.get(OPERATION_PARAM).equalsIgnoreCase("DELETE"))
	  {
	      final StringBuilder response = new StringBuilder(AjaxScreen.getHeader());
	      response.append("<textarea>");
      
	      responseJson.put("status","success");
      
	      response.append(responseJson.toString());
	      response.append("</textarea>");
	      response.append(AjaxScreen.getFooter());
	      data.getResponse().getOutputStream().print(response.toString());
	      data.declareDirectResponse();
      
	  }
	  	  
	}
	
	
	public void upload(final RunData data) throws Exception
   {
      final ParameterParser params = data.getParameters();
      final StaticDocument document = new StaticDocument();
      
      // A missing or empty documentid leaves the id unset before saving; the access time is
      // stamped with the current time.
      if(params.get(DOCUMENTID_PARAM) != null && !"".equals(params.get(DOCUMENTID_PARAM)))
    	  document.getDocument_id().setValue(Integer.parseInt(params.get(DOCUMENTID_PARAM)));
      document.setAccess_dttm(new TimeField(new Timestamp(System.currentTimeMillis())));
      
      String extension = "";
      final String fileName = params.getFileItem(params.get(IDENTIFIER_PARAM)).getName();
      // The extension is taken from the last dot, dot included, and appended to the given title: a
      // file report.v2.pdf titled Q is stored as Q.pdf, and a name with no dot adds nothing.
      if(fileName.indexOf(".") != -1)
      {
    	  extension = fileName.substring(fileName.lastIndexOf("."));
      }
      
      document.getTitle().setValue(params.get(FILE_TITLE_PARAM)+extension);
	  
	  final FileItem file = params.getFileItem(params.get(IDENTIFIER_PARAM));
      
	  document.setContent(new BinaryField(file.get()));
      // The bytes are read once for storage and again through a ByteArrayInputStream for format
      // detection, which happens before the transaction starts.
      final String imageFormat = StaticDocumentUploadPortlet.getFormatName(new ByteArrayInputStream(file.get()));
      try {
          // saveIntoDB runs between begin and commit; any exception rolls back, replies with the
          // localized generic upload error whose placeholder is filled with an empty string, and
          // returns before the success reply.
          PoolBrokerService.beginTransaction();
          document.saveIntoDB();
          PoolBrokerService.commitTransaction();
      } catch (final Exception e) {
          PoolBrokerService.rollbackTransaction();
          final Object[] args =
          {""};
          final String aMessage = MessageFormat.format(
                  Localization.getGTPString(((GTPUser) data.getUser())
                          .getLanguage(), "ERROR_UPLOAD_GENERIC_MSG"), 
                  args);
          final StringBuilder response = new StringBuilder(AjaxScreen.getHeader());
          response.append("<textarea>");
          response.append(new StringBuilder("{'status':'failure',details: {message:\"").append(aMessage).append("\"}}").toString());
          response.append("</textarea>");
          response.append(AjaxScreen.getFooter());
          data.getResponse().getOutputStream().print(response.toString());
          data.declareDirectResponse();

          AjaxScreen.returnErrorMsg(data, aMessage);
          
          return;
      }

      // The id is read only after saveIntoDB, so the reply carries whatever id the save left on
      // the document.
      final Integer documentId = document.getDocument_id().getValue();
      
      final StringBuilder response = new StringBuilder(AjaxScreen.getHeader());
      response.append("<textarea>");
      response.append(new StringBuilder("{'status':'success',details: {name:'").append(escapeForResponse(file.getName())).append("',").
    		  append("size:'").append(file.getSize()).append("',").
    		  append("format:'").append(imageFormat).append("',").
              append("id:'").append(String.valueOf(documentId)).append("'}}").toString());
      response.append("</textarea>");
      
      data.getResponse().setContentType("text/html; charset=utf-8");
      
      
      response.append(AjaxScreen.getFooter());
      data.getResponse().getOutputStream().print(response.toString());
      data.declareDirectResponse();
      
   }
	
}
