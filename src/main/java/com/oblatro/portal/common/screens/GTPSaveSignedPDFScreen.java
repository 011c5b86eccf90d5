package com.oblatro.portal.common.screens;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.BinaryField;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.dms.DMSAttachmentService;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.servlet.ServletInputStream;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Script;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.apache.turbine.modules.Screen;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.services.upload.TurbineUpload;
import org.apache.turbine.util.RunData;

/**
 * Saves a signed PDF sent in the request body into the matching attachment
 * and closes the window, or shows an error message.
 */
public class GTPSaveSignedPDFScreen extends Screen {


	private static void readInputStream(RunData data) throws IOException 
    {       
        // Read all of the input data
        ServletInputStream sis = data.getRequest().getInputStream();
        byte[] b = new byte[8192];
        while ( sis.read(b, 0, 8192) != -1 ) { }        
    }
	
	public ConcreteElement doBuild(RunData data) throws Exception {
		// restriction on uploads
        long maxSize = TurbineUpload.getSizeMax();
         
        if (!data.getUser().hasLoggedIn()) return null;
        
        // Check the authorization rights
        if (!GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), "dm_sign", (((GTPUser)data.getUser()).getEntities())))
        {
            // create the message
            Object[] args = new Object[0];
            GTPMessage resultMessage = new GTPMessage (((GTPUser) data.getUser()).getLanguage(), "DM_DOCUMENT_SIGN_UNAUTHORISED", args);

            ElementContainer resultScreen = new ElementContainer ();
            Table table = new Table().setCellSpacing("0").setCellPadding("0").setBorder("0");
            table.addElement (new TR ().addElement (new TD ().addElement ("&nbsp;")));
            table.addElement (new TR ().addElement (new TD ().addElement (resultMessage)));
            resultScreen.addElement(table);
            
            // read all the input data from the request - otherwise the application server
            // produces a lot of noise in the log files
            readInputStream(data);
            return resultScreen;            
        }

        String attachmentId = (String)data.getUser().getTemp("attachmentid");
        String tnxId = (String)data.getUser().getTemp("tnxid");
        String refId = (String)data.getUser().getTemp("referenceid");
        
        // Remove the stored identifiers so they are used only once.
        data.getUser().getTempStorage().remove("attachmentid");
        data.getUser().getTempStorage().remove("tnxid");
        data.getUser().getTempStorage().remove("referenceid");
        
        if (attachmentId == null || 
        		tnxId == null || 
        			refId == null ||
        				!attachmentId.equals(data.getParameters().getString("attachmentid")
        						) ||
        								!tnxId.equals(data.getParameters().getString("tnxid")) ||
        									!refId.equals(data.getParameters().getString("referenceid")
        											))
        {
            // create the message
            Object[] args = new Object[0];
            GTPMessage resultMessage = new GTPMessage (((GTPUser) data.getUser()).getLanguage(), "DM_DOCUMENT_SAVE_KO", args);

            ElementContainer resultScreen = new ElementContainer ();
            Table table = new Table().setCellSpacing("0").setCellPadding("0").setBorder("0");
            table.addElement (new TR ().addElement (new TD ().addElement ("&nbsp;")));
            table.addElement (new TR ().addElement (new TD ().addElement (resultMessage)));
            resultScreen.addElement(table);
            
            // read all the input data from the request - otherwise the application server
            // produces a lot of noise in the log files
            readInputStream(data);
            return resultScreen;            
        }
        
        // Check the size of the uploaded file
        if (data.getRequest().getContentLength() > maxSize)
        {
           // read all the input data from the request - otherwise the application server
           // produces a lot of noise in the log files
           readInputStream(data);
           data.addMessage("File is too large.  Upload cancelled.");
           return new GTPException(data, "File is too large.  Upload cancelled.").toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_FORM", null);
        }
        
        // Get the data from the request directly
        try
        {
            PoolBrokerService.beginTransaction();
            
            ByteArrayOutputStream binary = new ByteArrayOutputStream();
            ServletInputStream sis = data.getRequest().getInputStream();

            int i;
            while ((i = sis.read()) != -1) 
            {
                binary.write(i);
                if (binary.size() > maxSize)
                {
                    PoolBrokerService.rollbackTransaction();
                    readInputStream(data);
                    data.addMessage("File is too large.  Upload cancelled.");
                    return new GTPException(data, "File is too large.  Upload cancelled.").toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_FORM", null);
                }
            }
            binary.flush();
            
            Attachment oldFile = new Attachment();
            BulkReferencesSet referencesSet = new BulkReferencesSet();
            referencesSet.add(new BulkReference("attachment_id", attachmentId));
            oldFile.retrieveFromDB(referencesSet);
            oldFile.setFile_attachment(new BinaryField(binary.toByteArray()));
            // the signed content is a new document of the document management system (of the company's DMS id, as an
            // upload's), which the attachment's row then names
            DMSAttachmentService dmsService = (DMSAttachmentService) TurbineServices.getInstance().getService("DMSAttachmentService");
            if (dmsService.isDMSEnabled())
            {
                oldFile.getDoc_id().setValue(null);
                if (oldFile.getDms_id().isNull())
                {
                    oldFile.getDms_id().setValue(dmsService.getDmsId(((GTPUser) data.getUser()).getCompany_abbv_name()));
                }
            }
            oldFile.saveIntoDB();
            
            PoolBrokerService.commitTransaction();
        }
        catch(Exception e)
        {
            PoolBrokerService.rollbackTransaction();
            new GTPException(data, "Error while saving the signed PDF", e);
            throw e;
        }

        ElementContainer rootClose = new ElementContainer();
        Script script = new Script().addElement("close();");
        // We build like this to not have the language="JavaScript" appened to the script tag 
        script.removeAttribute("language");
        rootClose.addElement(script);
        return rootClose;
	}

    public String getLayout(RunData data)
    {
        return "GTPPopupLayout";
    }
}
