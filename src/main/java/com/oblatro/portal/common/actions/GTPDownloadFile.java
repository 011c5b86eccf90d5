package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.validator.GTPDownloadValidatorServiceImpl;

import javax.servlet.http.HttpServletResponse;

import org.apache.turbine.modules.Action;
import org.apache.turbine.util.RunData;

/**
 * 
 * This action is used to display the files contained in the DB. Launched as a standard link.
 * The attachment content is written directly to the HTTP response.
 */
@SuppressWarnings("serial")
public class GTPDownloadFile extends Action {

    /*
     * Writes the attachment given by the "attachmentid" request parameter to the response.
     */
    public void doPerform(RunData data) throws Exception
    {
        // first things first: authentication
        if( !data.getUser().hasLoggedIn() )
            return;
        
		String attachmentId = data.getParameters().getString("attachmentid");

        // load the attachment
        Attachment tmpAttachment = new Attachment();
        BulkReference tmpReference = new BulkReference( "attachment_id", attachmentId );
        tmpAttachment.retrieveFromDB( new BulkReferencesSet().add( tmpReference ) );
        
        // retrieve the data
        tmpAttachment.retrieveAttachmentData();

        // the user must have access to the attachment's transaction, as on the download screen
        if( tmpAttachment.getFile_attachment().isNull() || !new GTPDownloadValidatorServiceImpl().validateOtherAttachments( data, tmpAttachment ) )
            return;
        
        data.getResponse().setHeader( "Accept-Ranges", "bytes" );
        
        // mime-type
        data.getResponse().setStatus( HttpServletResponse.SC_OK );
        String mime_type = tmpAttachment.getMime_type().getValue();
        if( mime_type != null && mime_type.length() > 0 )
            data.getResponse().setContentType( mime_type );
        else
            data.getResponse().setContentType( "application/octet-stream" ); // falls back to a generic binary type

        // the size:
        data.getResponse().setContentLength( tmpAttachment.getFile_attachment().getValue().length );

        // the data
        data.getResponse().getOutputStream().write( tmpAttachment.getFile_attachment().getValue() );
    }

    /*
     * No layout is used, the response is the raw file content.
     */
    public String getLayout( RunData data ) {
    	return null;
    }

}
