/*
 * Checks a file posted in a multipart request, using the validators inherited from
 * PortalUploadService. upload casts the servlet request to a Spring multipart request and takes
 * the single part named "file". From that part it reads the original name, size and bytes. It
 * picks an allowed-extension list from the Turbine parameters and checks the name against it.
 * Executable-content validation runs only for extensions outside the configured allowed set, and
 * the empty-content and anti-virus checks always follow. Every validator receives the original
 * request, so how a failed check is reported is decided by the inherited methods.
 */
package com.oblatro.portal.openaccount.product.in.services;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.upload.PortalUploadService;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.turbine.services.InitializationException;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.TurbineException;
import org.apache.turbine.util.parser.ParameterParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

/**
 * Upload service for multipart requests that runs the extension, executable
 * content, empty content and anti-virus checks of {@link PortalUploadService}
 * on the uploaded file.
 */
public class MultipartUploadServiceImpl extends PortalUploadService implements MultipartUploadService 
{
    
    private static final Logger LOG = LoggerFactory.getLogger(MultipartUploadServiceImpl.class);

    public MultipartUploadServiceImpl() 
    {
        super();
    }
    
    /**
     * Initialize the Service.
     *
     * @throws InitializationException .
     */
    @Override
	public void init() throws InitializationException
    {
        super.init();
    }

    /**
     * {@inheritDoc}
     * @see com.oblatro.portal.openaccount.product.in.services.MultipartUploadService#upload(javax.servlet.http.HttpServletRequest, org.apache.turbine.util.RunData, java.lang.String)
     */
    @Override
    public void upload(HttpServletRequest req, RunData data, String uploadName) throws TurbineException 
    {
        ParameterParser params = data.getParameters();
        
        // The cast works only when a multipart resolver has already wrapped the request; a plain
        // servlet request throws ClassCastException here.
        MultipartHttpServletRequest request = (MultipartHttpServletRequest)req;
    	
    	// Assumption, one file at a time
    	
    	MultipartFile multipartFile = request.getFile("file");
    	// When the request has no part named "file", the method returns without running any check.
    	if (multipartFile != null)
    	{
    		String fieldName = "file";
            String fileName = multipartFile.getOriginalFilename();
            long fileSize = multipartFile.getSize();
            // This keeps the text after the last dot, so "scan.tar.pdf" gives "pdf". With no dot,
            // lastIndexOf returns -1 and the substring starts at 0, so "README" becomes the whole
            // ext.
            String ext = fileName.substring(fileName.lastIndexOf(".") + 1);
            byte [] fileContent = null;
            try 
        	{
				// If reading fails, the error is only logged and fileContent stays null, and that
				// null is what the later content and anti-virus checks receive.
				fileContent = multipartFile.getBytes();
			} 
        	catch (IOException e) 
			{
        		LOG.error("Error while uploading file." + e);
			}
        	List errorMsgExtList = null;
        	if (fieldName.equals("logofile"))
        	{
        		errorMsgExtList = availableImgExt;
        	}
        	else
        	{
        		errorMsgExtList = getExtensionListBasedOnAttachmentType(params);
        	}
        	
        	// When the attachment type yields no list, the extension check is skipped.
        	if(errorMsgExtList != null)
        	{
        		validateFileExtensions(req, errorMsgExtList, uploadName, fileName);
        	}
        	
            if (LOG.isDebugEnabled()) 
            {
                LOG.debug(new StringBuilder().append("Found an uploaded file: ").append(fileName)
                        .append(" (").append(fieldName).append(").").toString());
                LOG.debug(new StringBuilder().append("Adding FileItem as ").append(fieldName)
                        .append(" to the params").toString());
            }

    	    // Extensions in the allowed set skip the executable-content scan; every other
    	    // extension, including a whole dotless name, is scanned.
    	    if(!DefaultResourceProvider.FILEUPLOAD_EXTENSIONS_ALLOWED.contains(ext))
    	    {
                performExectuableContentValidation(req, fileContent);
            }
    	    
            performEmptyContentValidation(req, fileContent);
            performAntiVirusCheck(req, fileName, fileSize, fileContent);
    	}
    }
}
