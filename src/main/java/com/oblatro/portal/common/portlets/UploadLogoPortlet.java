package com.oblatro.portal.common.portlets;

import com.oblatro.portal.common.ajax.screens.AjaxScreen;
import com.oblatro.portal.common.bulk.field.BinaryField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.StaticLogo;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.apache.commons.fileupload.FileItem;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Upload portlet for Corporate logo
 */
public class UploadLogoPortlet extends GTPRootPortlet
{
   private static final Logger LOG = LoggerFactory.getLogger (UploadLogoPortlet.class);
   private static final String LOGO_PARAM = "logofile";
   private static final String LOGOID_PARAM = "logoid";
   
   /**
    * Gets the format name for the given inputStream
    * @param input object which can be a <code>ImageInputStream</code> 
    * or a <code>File</code> (a <code>ImageInputStream</code> will then
    * be built on that file)
    * @return the format name if a reader could be found for the given <code>input</code>
    */
   private static String getFormatName (final Object input) 
   {
      ImageInputStream iis = null;
      try 
      {
         // Create an image input stream on the image
         iis = ImageIO.createImageInputStream (input);
    
         // Find all image readers that recognize the image format
         final Iterator iter = ImageIO.getImageReaders (iis);
    
         if (! iter.hasNext ()) 
         {
            return null;
         }

         // Use the first reader
         final ImageReader reader = (ImageReader) iter.next ();
          
         return reader.getFormatName();
      } 
      catch (final Exception e) 
      {
    	  LOG.error("Error while retreiving the format name of the image");
      }
      finally
      {
         if (iis != null)
         {
            try
            {
               iis.close();
            }
            catch (final Exception e)
            {
               LOG.error("Error while closing the image input stream");
            }
         }
      }
      return null;
   }
   
   /**
    * Gets the image height for the given inputStream
    * @param input the image <code>InputStream</code>
    * @return the image height if the image could be read, -1 otherwise
    */
   private static int getImageHeight (final Object input) 
   {
      try 
      {
         // Read the image
         final BufferedImage image = ImageIO.read ((InputStream)input);
    
         return image.getHeight ();
      } 
      catch (final Exception e) 
      {
    	  LOG.error("Error while retreiving the image height");
      }
      return -1;
   }
   
   /**
    * Gets the image width for the given inputStream
    * @param input the image <code>InputStream</code>
    * @return the image width if the image could be read, -1 otherwise
    */
   private static int getImageWidth (final Object input) 
   {
      try 
      {
         // Read the image
         final BufferedImage image = ImageIO.read ((InputStream)input);
    
         return image.getWidth ();
      } 
      catch (final Exception e) 
      {
    	  LOG.error("Error while retreiving the image width");
      }
      return -1;
   }
   
   /**
    * Use the action <code>upload</code> to call the method
    */
   public void upload (final RunData data) throws Exception
   {
      final GTPUser user = (GTPUser) data.getUser ();
      final ParameterParser params = data.getParameters ();
      final FileItem file = params.getFileItem (LOGO_PARAM);
      final StaticLogo logo = new StaticLogo();
      final StaticLogo previous = new StaticLogo();
      
      // UPDATE MODE
      if(params.get(LOGOID_PARAM) != null && !"".equals(params.get(LOGOID_PARAM)))
      {
    	  logo.getLogo_id().setValue(new Integer(params.get(LOGOID_PARAM)));
    	  previous.retrieveLogoFromId(logo.getLogo_id().getValue().intValue());
      }
      
      // Logo details
      logo.getBrch_code().setValue("00001");
      logo.getCompany_id().setValue(Integer.valueOf(user.getCompanyId()));
      logo.getFile_name().setValue(file.getName());
      logo.setFile_attachment(new BinaryField(file.get()));
      logo.getStatus().setValue("01");
      logo.newAccess_dttm();
      
      // Gather informations for the JSON
      final InputStream inputStreamHeight = new ByteArrayInputStream(file.get());
      final InputStream inputStreamWidth = new ByteArrayInputStream(file.get());
      final InputStream inputStreamFormatName = new ByteArrayInputStream(file.get());
      final int imageHeight =  getImageHeight(inputStreamHeight);
      final int imageWidth = getImageWidth(inputStreamWidth);
      final String imageFormat = getFormatName(inputStreamFormatName);
      
      try
      {
         // Save
         PoolBrokerService.beginTransaction();
         // only a logo of the user's own company is replaced
         if (!previous.getCompany_id().isNull() && !previous.getCompany_id().getValue().equals(logo.getCompany_id().getValue()))
         {
            throw new GTPException("UploadLogoPortlet, the logo belongs to another company.");
         }
         logo.saveIntoDB();
         PoolBrokerService.commitTransaction();
      }
      catch(final Exception e)
      {
         // An error occurred
         PoolBrokerService.rollbackTransaction();
         final Object[] args = {""};
         final String aMessage = MessageFormat.format(Localization.getGTPString(
                 ((GTPUser) data.getUser()).getLanguage(),
                 "ERROR_UPLOAD_GENERIC_MSG"), args);
         
         // Send back error
         final StringBuilder response = new StringBuilder(AjaxScreen.getHeader());
         response.append("<textarea>");
         response.append("{'status':'failure',details: {message:\"").append(aMessage).append("\"}}");
         response.append("</textarea>");
         response.append(AjaxScreen.getFooter());
         data.getResponse().getOutputStream().print(response.toString());
         data.declareDirectResponse();
         AjaxScreen.returnErrorMsg(data, aMessage);
         return;
      }
      
      // Get back the att id
      final Integer att_id = logo.getLogo_id().getValue();

      // Prepare the success response 
      final StringBuilder response = new StringBuilder(AjaxScreen.getHeader());
      response.append("<textarea>");
      response.append("{'status':'success',details: {name:'").append(ConvertTools.filterString(file.getName()));
      response.append("',size:'").append(file.getSize()).append("',format:'").append(imageFormat).append("',imagewidth:'").append(imageWidth).append("',imageheight:'").append(imageHeight);
      response.append("',id:'").append(String.valueOf(att_id)).append("'}}");
      response.append("</textarea>");
      data.getResponse().setContentType("text/html");
      response.append(AjaxScreen.getFooter());
      
      // Send the ouput stream 
      data.getResponse().getOutputStream().print(response.toString());
      data.declareDirectResponse();
   }
}
