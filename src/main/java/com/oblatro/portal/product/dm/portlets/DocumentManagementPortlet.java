/*
 * Turbine portlet actions that create, display and persist document management (DM) files and the
 * documents inside them. Each public method reads a RunData request, builds, parses or loads a
 * DocumentManagementFile (or its master counterpart), and returns an ECS element for the page.
 * Most write actions parse the posted transactiondata XML, attach the ids listed in attids, pass
 * the file through GTPSecurityCheck.checkProductContext, call one persistence method and render a
 * confirmation table. Read actions load or default a file and render it through an XSLT stylesheet
 * chosen from the option, mode and tnxtype request parameters. The class declares no fields, so
 * all state travels through the request and the database.
 */
package com.oblatro.portal.product.dm.portlets;

import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.security.PortalSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterDataSet;
import com.oblatro.portal.common.tools.ParameterHandler;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.RelativeURI;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.tracer.GTPSecurityException;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.dm.common.DocumentFolder;
import com.oblatro.portal.product.dm.common.DocumentInstance;
import com.oblatro.portal.product.dm.common.DocumentManagementFile;
import com.oblatro.portal.product.dm.common.MasterDocumentInstance;
import com.oblatro.portal.product.dm.common.MasterDocumentManagementFile;
import com.oblatro.portal.product.dm.util.DocumentTools;
import com.oblatro.portal.product.el.common.MasterExportLetterOfCredit;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.io.StringReader;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.transform.stream.StreamSource;

import org.apache.commons.fileupload.FileItem;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Font;
import org.apache.ecs.html.P;
import org.apache.ecs.html.Script;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;

/**
 * Each action catches GTPException itself and returns a localized error element instead, so
 * callers always receive something to display; getParameters, releaseDM and saveParameters also
 * catch any Exception.
 */
public class DocumentManagementPortlet extends ActionPortlet
{
   /**
    * Adds a new document to a document file.
    *
    * @param data the request data
    * @return a confirmation message
    */
   public ConcreteElement addDocument (RunData data)
   {
      String  xmlString     = data.getParameters().getString("transactiondata");
      String  referenceId   = data.getParameters().getString("referenceid");
      String  language      = ((GTPUser)data.getUser()).getLanguage();
      
      // Starts with the raw request reference so that a failure while parsing the XML can still
      // name a reference; it is replaced once the file has been parsed.
      Object[] args = { referenceId };

      DocumentManagementFile theFile = null;
      try
      {
         // Builds the file in memory from the posted XML; nothing reaches the database until
         // saveNewDocuments further down.
         theFile = new DocumentManagementFile(xmlString,language);
         
         // The attids parameter carries the attachment identifiers chosen on the form, and they
         // are linked to the parsed file before any check runs.
         theFile.populateAttachments(data.getParameters().getString("attids"));
         args = new Object[] { theFile.getRef_id() };
         // Unlike the other write actions, this call passes the reference, product code and
         // transaction id explicitly with a trailing true flag instead of handing over the file
         // itself.
         if (!GTPSecurityCheck.checkProductContext(data,
                                                   theFile.getRef_id().getValue(),
                                                   theFile.getProduct_code().getValue(),
                                                   theFile.getTnx_id().getValue(),
                                                   true))
         {
            throw new GTPSecurityException("Security Exception, Add document, ref_id=" + theFile.getRef_id());
         }
       
      	 // A second, empty file is used only to read the prepared documents currently stored for
      	 // the reference, so the parsed file is left as posted.
      	 DocumentManagementFile oldFile = new DocumentManagementFile();
         oldFile.initializeListOfPreparedDocuments(referenceId);
         int oldSize = 0;
      	 // A null list counts as zero documents on both sides, so a folder that has never held any
      	 // documents compares as 0.
      	 if(oldFile.getListOfDocuments() != null)
      		  oldSize = oldFile.getListOfDocuments().size();
         
      	 int newSize = 0;
       	 if(theFile.getListOfDocuments() != null)
      		  newSize = theFile.getListOfDocuments().size();
      	  
      	 // The comparison detects a folder that changed after it was opened. The technical-KO key
      	 // is used here, not the DM_ADD_SAVE_KO key of the catch block, and the method returns
      	 // before saveNewDocuments runs.
      	 if(newSize != oldSize + 1)
      	 {
      	    return new GTPException(data ,"The number of documents in the folder have been updated since you openned the folder. Please reload the folder.").toECS( language, "DM_ADD_SAVE_TECHNICAL_KO", args );
      	 }
      	
         // Returns the document it created, or null; the direct link below is built only for a
         // non-null result.
         DocumentInstance addedDocument = theFile.saveNewDocuments(data);
         GTPMessage resultMessage = new GTPMessage(language, "DM_ADD_SAVE_OK", args);
         
		 ElementContainer resultScreen = new ElementContainer();
         Table table = new Table().setCellSpacing("0").setCellPadding("0").setBorder("0");
	     table.addElement(new TR().addElement(new TD().addElement("&nbsp;")));
	     
	    ElementContainer tmpElement = new ElementContainer().addElement(resultMessage); 
		// When a document came back, an OPEN link for it is placed on the same line as the success
		// message, separated by a non-breaking space.
		if(addedDocument != null)
		{
			//referenceid, document_tnx_id, document_id
            RelativeURI duriDocument = new RelativeURI(EngineContext.getServerData());
            duriDocument.setScreen(data.getScreen());
            duriDocument.addQueryData("operation","OPEN");
            duriDocument.addQueryData("option","OPEN");
            duriDocument.addQueryData("referenceid", theFile.getRef_id().getValue());
            // The document is addressed by reference, its own transaction id and document id, the
            // same three values editDocument reads to reload a non-master document.
            duriDocument.addQueryData("document_tnx_id", addedDocument.getTnx_id().getValue());
            duriDocument.addQueryData("document_id", addedDocument.getDocument_id().toString());
            
            A documentCallAnchor = new A(duriDocument.toString());
            documentCallAnchor.addElement(Localization.getGTPString(((GTPUser)data.getUser()).getLanguage(), "DM_OPEN_DOCUMENT_URL"));
            
	        tmpElement.addElement("&nbsp;")
			          .addElement(documentCallAnchor);
	 	}   
		
	    table.addElement(new TR().addElement(new TD().addElement(tmpElement)));
		table.addElement(new TR().addElement(new TD().addElement("&nbsp;")));
	     
		//option=EXISTING & tnxtype=02 & referenceid
        RelativeURI duri = new RelativeURI(EngineContext.getServerData());
        duri.setScreen(data.getScreen());
        duri.addQueryData("option","EXISTING");
        duri.addQueryData("referenceid", theFile.getRef_id().getValue());
        duri.addQueryData("tnxtype", "02");
        
        A functionCallAnchor = new A( duri.toString());
        functionCallAnchor.addElement(Localization.getGTPString(language, "DM_OPEN_URL"));
        
        table.addElement(new TR().addElement(new TD().addElement(functionCallAnchor)));
         
        resultScreen.addElement(table);
         
        return resultScreen;
         
      }
      catch (GTPException gtpException)
      {
         // By this point args already holds the parsed ref_id, unless the failure happened in the
         // constructor, in which case the request referenceid is used.
         return gtpException.toECS(language, "DM_ADD_SAVE_KO", args);
      }
   }
   
   
   /**
    * @param data the request data
    * @return a confirmation message
    */
   public ConcreteElement deleteDocuments(RunData data)
   {
      String  xmlString     = data.getParameters().getString("transactiondata");
      String  referenceId   = data.getParameters().getString("referenceid");
      
      Object[] args = { referenceId };

      DocumentManagementFile theFile = null;
      try
      {
         theFile = new DocumentManagementFile(xmlString,((GTPUser)data.getUser()).getLanguage());
         
         theFile.populateAttachments(data.getParameters().getString("attids"));
         args = new Object[] { theFile.getRef_id() };

         // This overload receives the whole parsed file, which is also the form used by purge,
         // version, save, release and submit.
         if (!GTPSecurityCheck.checkProductContext(theFile, data))
         {
            throw new GTPSecurityException("Security Exception, Delement document, ref_id=" + theFile.getRef_id());
         }
         
      	 DocumentManagementFile oldFile = new DocumentManagementFile();
         oldFile.initializeListOfPreparedDocuments(referenceId);
   	 	 int oldSize = 0; 
   		 if(oldFile.getListOfDocuments() != null)
   			 oldSize = oldFile.getListOfDocuments().size();
   		
   		int newSize = 0;
   		if(theFile.getListOfDocuments() != null)
   			newSize = theFile.getListOfDocuments().size();
   		 
   		// Any difference in either direction is rejected, whether documents were added or removed
   		// elsewhere since the folder was opened.
   		if(newSize != oldSize)
   		{
   			return new GTPException(data ,"The number of documents in the folder have been updated since you openned the folder. Please reload the folder.").toECS( ((GTPUser)data.getUser()).getLanguage(), "DM_DELETE_SAVE_TECHNICAL_KO", args );
   		}
   		
         // deleteDocuments works from the request data; the confirmation table below is built only
         // after it returns without throwing.
         theFile.deleteDocuments(data);
         GTPMessage resultMessage = new GTPMessage(((GTPUser)data.getUser()).getLanguage(), "DM_DELETE_SAVE_OK", args);
         
		 ElementContainer resultScreen = new ElementContainer();
         Table table = new Table().setCellSpacing("0").setCellPadding("0").setBorder("0");
	     table.addElement(new TR().addElement(new TD().addElement("&nbsp;")));
	     table.addElement(new TR().addElement(new TD().addElement(resultMessage)));
	     table.addElement(new TR().addElement(new TD().addElement("&nbsp;")));
	     
		//option=EXISTING & tnxtype=02 & referenceid
        RelativeURI duri = new RelativeURI(EngineContext.getServerData());
        duri.setScreen(data.getScreen());
        duri.addQueryData("option","EXISTING");
        duri.addQueryData("referenceid", theFile.getRef_id().getValue());
        duri.addQueryData("tnxtype", "02");

        A functionCallAnchor = new A( duri.toString());
        functionCallAnchor.addElement(Localization.getGTPString(((GTPUser)data.getUser()).getLanguage(), "DM_OPEN_URL"));
        
        table.addElement(new TR().addElement(new TD().addElement(functionCallAnchor)));
         
        resultScreen.addElement(table);
         
        return resultScreen;
        
      }
      catch (GTPException gtpException)
      {
         // The KO key differs from the technical key used for the count mismatch, so the two
         // failures show distinct messages.
         return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "DM_DELETE_SAVE_KO", args);
      }
   }

   /**
    * Initialise the form for the edition of the document.
    *
    * @param data
    * @return an element container
    */
   public ConcreteElement editDocument (RunData data)
   {
      GTPUser user = (GTPUser)data.getUser();

      // Error messages from this method carry no arguments.
      Object[] args = new Object[0];

      try
      {
         String stylesheet   = null;
         
         DocumentInstance    tmpDocument       = null;
         MasterDocumentInstance tmpMasterDocument = null;
         
         String code = null;
         String format = null;
         String type = null;
         
         String  documentTnxId   = data.getParameters().getString("document_tnx_id");
         String  documentId   = data.getParameters().getString("document_id");
         String option = data.getParameters().getString("option");
         String mode   = data.getParameters().getString("mode");
         String referenceId   = data.getParameters().getString("referenceid");
         //get from table the information 
         if ("MASTER".equals(option))
         {
            tmpMasterDocument = new MasterDocumentInstance();
            tmpMasterDocument.retrieveDocumentFromProduct(referenceId, documentId);
             
            if (! tmpMasterDocument.isValid())
            {
               throw new GTPException(data, "Document not found.");
            }

            code = tmpMasterDocument.getCode().getValue();
            format = tmpMasterDocument.getFormat().getValue();
            type = tmpMasterDocument.getType().getValue();
         }
         else
         {
        	// Outside the MASTER option a transaction id is required; without one the request is
        	// rejected as an unexpected option rather than as a missing document.
        	if(documentTnxId != null)
        	{
        		tmpDocument = new DocumentInstance();
        		tmpDocument.retrieveDocumentFromProductTnx(referenceId, documentTnxId, documentId);
        		 
        		if (! tmpDocument.isValid())
        		{
        			throw new GTPException(data, "Document not found.");
        		}
            	
        		code = tmpDocument.getCode().getValue();
        		format = tmpDocument.getFormat().getValue();
        		type = tmpDocument.getType().getValue();
        	} 
        	else
        	{
        		throw new GTPException( data, "Unexpected document option" );
        	}

         }
         //if the document contains template, parameters are needed
         if ( !"01".equals( type ) && !"02".equals( type ) )
         {
            throw new GTPException( data, "Unexpected document type." );
         }

         // The key fixes the branch to "00001" and KEY_3 to "STANDARD", so only the code, format
         // and type taken from the document vary between lookups.
         ParameterKey keys = new ParameterKey();
         keys.setBrch_code("00001");
         keys.setCompany_id(user.getCompanyId());
         keys.setParm_id("P049");
         keys.addKey("KEY_1", code);
         keys.addKey("KEY_2", format);
         keys.addKey("KEY_3", "STANDARD");
         keys.addKey("KEY_4", type);
         
         ParameterData paramData = new ParameterData(data, keys);

         // When no P049 row matches the four keys, the document cannot be rendered and the error
         // is reported instead.
         if (! paramData.match)
         {
            throw new GTPException(data, "The document type is unknown and can't be generated");
         }
         
         // A master document always uses the DATA_4 stylesheet, whatever the mode parameter holds.
         if ("MASTER".equals(option))
         {
        	 stylesheet = paramData.getData("DATA_4");
        	 return tmpMasterDocument.parseToECS(data, URLAliasesResourceProvider.resolveURL(URLAliasesResourceProvider.STYLESHEET_DM_FOLDER_URL + '/' + stylesheet));
         }
         
         // For a transaction document, mode UNSIGNED picks DATA_4; any other value, including
         // DRAFT or a missing mode, picks DATA_2.
         if ("UNSIGNED".equals(mode))
         {
        	 stylesheet = paramData.getData("DATA_4");
         }
         else
         {
        	 stylesheet = paramData.getData("DATA_2");
         }
         // tmpDocument is non-null here, because the non-master path either retrieved a valid
         // document or threw. The stylesheet name is resolved relative to the DM folder alias.
         return tmpDocument.parseToECS(data, URLAliasesResourceProvider.resolveURL(URLAliasesResourceProvider.STYLESHEET_DM_FOLDER_URL + '/' + stylesheet));
      }
      catch (GTPException gtpException)
      {
         return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE", args);
      }
   }

   /**
    * @param data the request data
    * @return ElementContainer
    */
   public ConcreteElement getParameters (RunData data)
   {
      GTPUser user = (GTPUser) data.getUser();
      int companyId = user.getCompanyId();
      StringBuilder xmlResult = new StringBuilder();
      String  language = user.getLanguage();
      String  content  = null;
      ParameterKey defaultKeys = null;
      
      String documentCode =  null;
      String documentFormat =  null;
      String documentScreen =  null;   
      ParameterData tmpData                = null;
      try
      {         
         // Each entry is a ParameterData whose keys hold the document code (KEY_1), format (KEY_2)
         // and screen (KEY_3).
         List documentTypes = DocumentTools.retrieveAvailableDocuments(data);
         
         xmlResult = new StringBuilder();
         xmlResult.append("<parameters_record>");
         
         Iterator docTypeIterator = documentTypes.iterator();
         // One document_record element is produced for each available document type, in the order
         // the list returns them.
         while(docTypeIterator.hasNext()){
            tmpData = (ParameterData) docTypeIterator.next();
            
            documentCode = tmpData.getKeys().getKey("KEY_1");
            documentFormat = tmpData.getKeys().getKey("KEY_2");
            documentScreen = tmpData.getKeys().getKey("KEY_3");
                        
            xmlResult.append("<document_record>");
            xmlResult.append("<document_name>").append(MasterDocumentInstance.getName(documentCode,language)).append("</document_name>");
            // The code, format and screen values are escaped with SecurityUtils.encodeHTML before
            // being placed between tags.
            xmlResult.append("<document_code>").append(SecurityUtils.encodeHTML(documentCode)).append("</document_code>");
            xmlResult.append("<document_format>").append(SecurityUtils.encodeHTML(documentFormat)).append("</document_format>");
            xmlResult.append("<document_screen>").append(SecurityUtils.encodeHTML(documentScreen)).append("</document_screen>");
            // Deal with the attached transformations
            Vector orderedTransformations = DocumentTools.retrieveTransformations(companyId, documentCode, documentFormat);
            
            // Get the available transformations
            defaultKeys = new ParameterKey();
            // P050 is queried with only the format and code fixed, so every matching set comes
            // back; KEY_1 of each set is read below as a transformation code.
            defaultKeys.setBrch_code("00001");
            defaultKeys.setCompany_id(user.getCompanyId() + "");
            defaultKeys.setParm_id("P050");
            defaultKeys.addKey("KEY_2", documentFormat);
            defaultKeys.addKey("KEY_3", documentCode);
            // These are all the transformations configured for the document type, whether or not
            // they are already attached to it.
            Vector availableTransformations = ParameterData.retrieveAllParameterSet(data, defaultKeys);
            StringBuilder attachedTransform = new StringBuilder();
            StringBuilder availableTransform = new StringBuilder();
            String tempTransformation = null;
            // Attached transformations are written in the order retrieveTransformations returned
            // them, each with its code and the label decoded from table N036.
            for(Iterator iter = orderedTransformations.iterator(); iter.hasNext(); ) {
                tempTransformation = (String)iter.next();
                attachedTransform.append("<transformation>");
                    attachedTransform.append("<code>");
                    attachedTransform.append(SecurityUtils.encodeHTML(tempTransformation));
                    attachedTransform.append("</code>");
                    attachedTransform.append("<description>");
                    attachedTransform.append(Localization.getDecode(language, "N036", tempTransformation));
                    attachedTransform.append("</description>");
                attachedTransform.append("</transformation>");
            }
            // Transformations available but not yet attached
            ParameterData tempParam = null;
            for(Iterator iter = availableTransformations.iterator(); iter.hasNext(); ) {
                tempParam = (ParameterData)iter.next();
                tempTransformation = tempParam.getKeys().getKey("KEY_1");
                // Only codes that are not already attached are offered. For example, if A is
                // attached and the configured codes are A and B, A appears under transformation
                // and only B under avail_transformation.
                if(!orderedTransformations.contains(tempTransformation)) {
                    availableTransform.append("<avail_transformation>");
                        availableTransform.append("<code>");
                        availableTransform.append(SecurityUtils.encodeHTML(tempTransformation));
                        availableTransform.append("</code>");
                        availableTransform.append("<description>");
                        availableTransform.append(Localization.getDecode(language, "N036", tempTransformation));
                        availableTransform.append("</description>");
                    availableTransform.append("</avail_transformation>");
                }
            }
            
            boolean existLogo = false;
            // The loop stops at the first configured transformation whose DATA_4 is "Y"; a single
            // such row is enough to add the avail_logo element.
            for(Iterator iter = availableTransformations.iterator(); iter.hasNext(); ) {
                tempParam = (ParameterData)iter.next();
                if("Y".equals(tempParam.getData("DATA_4"))){
                    existLogo = true;
                    break;
                }
                
            }
            
            if(existLogo)
                xmlResult.append("<avail_logo>").append("Y").append("</avail_logo>");
            
            // Inside each record the order is: name, code, format, screen, the optional
            // avail_logo, the attached transformations, then the available ones.
            xmlResult.append(attachedTransform.toString());
            xmlResult.append(availableTransform.toString());
            xmlResult.append("</document_record>");
         }

         xmlResult.append("</parameters_record>");
         
         // Sends the request to be transformed the XLTS transformation for response
         HashMap dic = new HashMap();
         // The request data is handed to the XSLT service under the key rundata, so the stylesheet
         // side can reach it.
         dic.put("rundata", data);
         // The XML is read from a string, and the parameters stylesheet is resolved through the
         // URL alias provider before the transformation runs.
         content = ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).
         transform(new StreamSource(new StringReader(xmlResult.toString())),URLAliasesResourceProvider.resolveURL(URLAliasesResourceProvider.STYLESHEET_DM_PARAMETERS_URL),dic);
      }
      catch (GTPException e)
      {
         // xmlResult is still empty only if retrieveAvailableDocuments threw, because the opening
         // tag is appended straight after it returns; that case logs "??" instead of partial XML.
         String context = (xmlResult.length() == 0) ? "??" : xmlResult.toString();
         String error = "Get DM Permissions, " + context;
         return new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
      }      
      catch (Exception e)
      {
         // This branch is identical to the GTPException branch above; it covers runtime and
         // transformation failures that are not GTPExceptions.
         String context = (xmlResult.length() == 0) ? "??" : xmlResult.toString();
         String error = "Get DM Permissions, " + context;
         return new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
      }

      // The transformed markup is inserted without further escaping, because it is already HTML
      // produced by the stylesheet.
      return new ElementContainer(new ClearElement(content));
   }
   
   /**
    * Initiate the form for the creation of a new document of a document file.
    *
    * @param data the request data
    * @return a confirmation message
    */
   public ConcreteElement initiateDMDocument (RunData data)
   {
      DocumentManagementFile theFile = null;
      try
      {
         theFile = new DocumentManagementFile();
         // Defaults are applied before openNewDocuments, so the new document is created against a
         // file that already carries the DM default values.
         theFile.defaultValues(data, "DM");
         DocumentInstance addedDocument = theFile.openNewDocuments(data);

         String code = addedDocument.getCode().getValue();
         String format = addedDocument.getFormat().getValue();
         String type = addedDocument.getType().getValue();
         String screen = data.getParameters().getString("documentscreen");
         
         // The same "01"/"02" restriction as in editDocument; other types, including null, stop
         // here.
         if ( !"01".equals( type ) && !"02".equals( type ) )
         {
            throw new GTPException( data, "Unexpected document type." );
         }

         String mode = data.getParameters().getString("mode");
         // Unlike editDocument, the stylesheet choice is delegated to DocumentTools, which also
         // takes the screen form and mode into account.
         String stylesheet = DocumentTools.retrieveXSLTStylesheet(data, code, format, type, screen, mode);
         return addedDocument.parseToECS(data, URLAliasesResourceProvider.resolveURL(URLAliasesResourceProvider.STYLESHEET_DM_FOLDER_URL + '/' + stylesheet));
      }
      catch (GTPException gtpException)
      {
         // No message arguments are passed here, since no reference exists yet for the new
         // document.
         return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "DM_ADD_SAVE_KO");
      }
   }

   /**
    * Initiate the form for the creation of a new document file from an existing EL
    *
    * @param data
    * @return an element container
    */
   public ElementContainer initiateDMFromExistingEL (RunData data)
   {
      String reference = data.getParameters().getString("referenceid");

      try
      {
         MasterProductFile masterFile = ProductFactory.newMasterProductFile("EL");
         // A failure to find the reference surfaces as a GTPException and is reported through the
         // catch block below.
         masterFile.retrieveFileFromExisting(reference);

         // The EL product is cast directly, so the product returned for "EL" must be a
         // MasterExportLetterOfCredit.
         DocumentManagementFile scratchFile = new DocumentManagementFile(data, (MasterExportLetterOfCredit)masterFile.getProduct());

         // Defaults are applied after copying from the EL product, so they are set on a file that
         // has already been seeded from that product.
         scratchFile.defaultValues(data, "DM");

         // The constant is passed to ProductTool as it stands; this method does not call
         // resolveURL itself.
         String stylesheet = URLAliasesResourceProvider.STYLESHEET_DM_CREATE_URL;

         return ProductTool.parseToECS(scratchFile, data, stylesheet);
      }
      catch (GTPException gtpException)
      {
         return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
      }
   }
   
   /**
    * Initiate the form for the creation of the DM document from scratch.
    *
    * @param data the request data
    * @return a confirmation message
    */
   public ElementContainer initiateDMFromScratch (RunData data)
   {
      try
      {
         DocumentManagementFile scratchDocumentFile = new DocumentManagementFile();
         scratchDocumentFile.defaultValues(data, "DM");
         
         String stylesheet = URLAliasesResourceProvider.STYLESHEET_DM_CREATE_URL;

         return ProductTool.parseToECS(scratchDocumentFile, data, stylesheet);
      }
      catch (GTPException gtpException)
      {
         return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
      }
   }

   /**
    * Initiate the form for the creation of a DM presentation from scratch.
    *
    * @param data the request data
    * @return a confirmation message
    */
   public ElementContainer initiateDMPresentationFromScratch (RunData data)
   {
      try
      {
         DocumentManagementFile scratchDocumentFile = new DocumentManagementFile();
         
         // The main banks are loaded first so that the presentation stylesheet has them available
         // when it renders.
         scratchDocumentFile.initializeListOfMainBanks(data);

         scratchDocumentFile.defaultValues(data, "DM");
         
         String stylesheet = URLAliasesResourceProvider.STYLESHEET_DM_PRESENT_URL;

         return ProductTool.parseToECS(scratchDocumentFile, data, stylesheet);
      }
      catch (GTPException gtpException)
      {
         return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
      }
   }

   /**
    * Open the list of advising banks.
    *
    * @param data <code>RunData</code> object containing the request data
    */
   public ElementContainer openAdviceListDM (RunData data)
   {
      ParameterParser params = data.getParameters();
      String  option         = params.getString("option");
      String  refId          = params.getString("referenceid");
      String  tnxId          = params.getString("tnxid");

      String  language       = ((GTPUser)data.getUser()).getLanguage();

      ElementContainer resultScreen = null;
      Table table = null;
      
      try
      {
         if ("ADVICE_LIST".equals(option))
         {
             // without a transaction id, the list comes from the master file
             if (tnxId == null || "".equals(tnxId))
             {
                 // With no transaction id, or an empty one, the current master state of the
                 // reference is read.
                 MasterDocumentManagementFile documentFile = new MasterDocumentManagementFile();
                 documentFile.retrieveFileFromExisting(refId);

                 resultScreen = new ElementContainer();
                 table = new Table().setCellSpacing("0").setCellPadding("0").setBorder("0");
                 table.addElement(new TR().addElement(new TD().addElement("&nbsp;")));
                 // The header row is spread over two columns for the label and two for the bold
                 // reference taken from the loaded folder, so the reference shown is the stored
                 // one.
                 table.addElement(new TR().addElement(new TD().setColSpan(2).addElement(new Font().addElement(Localization.getGTPString(language, "REFERENCEID") + ":&nbsp;").setStyle("font-size:10pt")))
                                          .addElement(new TD().setColSpan(2).addElement(new Font().addElement(documentFile.getDocumentFolder().getRef_id().getValue()).setStyle("font-weight: bold; font-size: 10pt"))));
                 table.addElement(new TR().addElement(new TD().addElement("&nbsp;")));
                 resultScreen.addElement(table);

                 // Both branches append the same advice-list stylesheet output below the header,
                 // differing only in which file type feeds it.
                 resultScreen.addElement(ProductTool.parseToECS(documentFile, data, URLAliasesResourceProvider.STYLESHEET_DM_ADVICE_LIST));
             }
             else
             {
                 // When tnxid is given, the list reflects that specific transaction rather than
                 // the master file.
                 DocumentManagementFile documentFile = new DocumentManagementFile();
                 documentFile.retrieveFileFromTnx(refId, tnxId);

                 resultScreen = new ElementContainer();
                 table = new Table().setCellSpacing("0").setCellPadding("0").setBorder("0");
                 table.addElement(new TR().addElement(new TD().addElement("&nbsp;")));
                 table.addElement(new TR().addElement(new TD().setColSpan(2).addElement(new Font().addElement(Localization.getGTPString(language, "REFERENCEID") + ":&nbsp;").setStyle("font-size:10pt")))
                                          .addElement(new TD().setColSpan(2).addElement(new Font().addElement(documentFile.getDocumentFolder().getRef_id().getValue()).setStyle("font-weight: bold; font-size: 10pt"))));
                 table.addElement(new TR().addElement(new TD().addElement("&nbsp;")));
                 resultScreen.addElement(table);

                 resultScreen.addElement(ProductTool.parseToECS(documentFile, data, URLAliasesResourceProvider.STYLESHEET_DM_ADVICE_LIST));
             }
            return resultScreen;
         }
         else
         {
            // The no-option notice is returned as a plain paragraph, not as an error element.
            return new ElementContainer(new P().addElement(Localization.getGTPString(language, "LIST_TITLE_NOOPTION")));
         }
      }
      catch (GTPException gtpException)
      {
         // A null argument array is passed here, unlike the other methods, which pass an array or
         // nothing at all.
         return gtpException.toECS(language, "ERROR_MSG_GLOGAL_FORM", null);
      }
   }

    /**
     * Open an existing document file
     *
     * @param data the request data
     */
    public ElementContainer openExistingDM(RunData data) {

        GTPUser user = (GTPUser) data.getUser();
        String referenceId = data.getParameters().getString("referenceid");

        String tnxType = data.getParameters().getString("tnxtype");
        String option = data.getParameters().getString("option");
        String operation = data.getParameters().getString("operation");

        try {
            // Retrieve the document file data from the database
            MasterDocumentManagementFile masterFile = new MasterDocumentManagementFile();
            // The master file is always loaded first; every branch below starts from a copy of its
            // data.
            masterFile.retrieveFileFromExisting(referenceId);

            // The new transaction file is built from the master and then prepared according to
            // tnxtype; the branches below only modify this copy.
            DocumentManagementFile newFile = new DocumentManagementFile(masterFile);

            // Type "01" only applies DM defaults; types "03" and "18" set the transaction identity
            // fields by hand instead.
            if ("01".equals(tnxType)) {
                newFile.defaultValues(data, "DM");
            } else if ("03".equals(tnxType)){

                // Type "03" gets a freshly generated transaction id and the next amendment number
                // from the folder.
                newFile.getDocumentFolder().getTnx_id().setValue(TransactionIdGenerator.generate());
                newFile.getDocumentFolder().getTnx_type_code().setValue(tnxType);
                // The amendment number is generated from the folder's current state, so it is
                // computed on the copied master data.
                newFile.getDocumentFolder().setAmd_no(newFile.getDocumentFolder().generateAmd_no());

                // The sub-type records which operation started the transaction: "04" for UPLOAD,
                // "07" for every other operation.
                if("UPLOAD".equals(operation)) {
                    newFile.getDocumentFolder().getSub_tnx_type_code().setValue("04");
                } else {
                    newFile.getDocumentFolder().getSub_tnx_type_code().setValue("07");
                }

            }else if("18".equals(tnxType)){
                // Type "18" loads the main banks and stamps a new transaction id and type before
                // the dates and amounts below are set.
                newFile.initializeListOfMainBanks(data);

                newFile.getDocumentFolder().getTnx_id().setValue(TransactionIdGenerator.generate());
                newFile.getDocumentFolder().getTnx_type_code().setValue(tnxType);
                // The value date is the current time reduced to its year, month and day, while the
                // application date comes from the user's time zone.
                newFile.getDocumentFolder().getTnx_val_date().setValue(ConvertTools.timestampToYYYYMMDDTimestamp(new Timestamp(System.currentTimeMillis())));
                newFile.getDocumentFolder().getAppl_date().setValue(Utils.getUserDate(user.getTimeZone()));

                // The transaction amount and currency are copied from the master file's amount and
                // currency.
                newFile.getTnx_amt().setValue(masterFile.getAmt().getValue());
                newFile.getTnx_cur_code().setValue(masterFile.getCur_code().getValue());


                // An empty list is created when none exists, so the versioned documents can always
                // be appended.
                if(newFile.getListOfDocuments() == null){
                    newFile.setListOfDocuments( new ArrayList());
                }
                
                DocumentInstance tmpDocument = null;
                // Every versioned master document is wrapped as a transaction document marked
                // attached="N", so the form starts with nothing selected.
                for(Iterator ite = newFile.getListOfVersionnedDocuments().iterator(); ite.hasNext(); )
                {
                    tmpDocument = new DocumentInstance( (MasterDocumentInstance) ite.next() );
                    // The attached flag is added as a named StringField to each document's object
                    // data, where the rendering stylesheet can read it.
                    StringField attached = new StringField("N");
                	attached.setName("attached");
                	tmpDocument.getObjectData().addField("attached", attached);
                    newFile.getListOfDocuments().add(tmpDocument);
                }

            } else if ("02".equals(tnxType)) {
                // Type "02" fills the list with the prepared documents of the reference, the same
                // list addDocument and deleteDocuments count against.
                newFile.initializeListOfPreparedDocuments(newFile.getRef_id().getValue());
            }

            // Link the first pending cross reference of the ACTION REQUIRED transaction
            // to the new transaction
            if ("ACTION_REQUIRED".equals(option)){
                CrossReference crossReference;

                // The transaction id names the ACTION_REQUIRED transaction whose cross references
                // are searched.
                String tnxId = data.getParameters().getString("tnxid");


                // The parent transaction is loaded through the factory, using the product code of
                // the new file.
                TransactionProductFile father = ProductFactory.newTransactionProductFile(newFile.getProduct_code().getValue());
                father.retrieveFileFromTnx(referenceId, tnxId);
                Iterator ite = father.getCrossReferences().iterator();
                while(ite.hasNext()){
                    crossReference = (CrossReference)ite.next();
                    // Only a cross reference with type "01" and no child transaction qualifies; it
                    // gets the new transaction id as its child.
                    if(("01".equals(crossReference.getType_code().getValue())) && (crossReference.getChild_tnx_id().isNull())){
                        // The cross reference is now prepared to handle the "REQUIRED ACTION" operation
                        crossReference.setChild_tnx_id(newFile.getTnx_id());
                        // The loop breaks after the first match, so at most one pending cross
                        // reference is carried onto the new file.
                        newFile.getCrossReferences().add(crossReference);
                        break;
                    }
                }
            }

            ElementContainer resultScreen;
            String stylesheet = null;
            // The stylesheet follows tnxtype: "01" create, "02" open or version, "03" amend, "17"
            // purge, "18" present; any other type leaves it null.
            if ("01".equals(tnxType)) {
               stylesheet = URLAliasesResourceProvider.STYLESHEET_DM_CREATE_URL;
            }
            else if ("02".equals(tnxType)) {
               // Within type "02", option VERSION switches from the open stylesheet to the version
               // one.
               if ( "VERSION".equals(option) )
               {
                  stylesheet = URLAliasesResourceProvider.STYLESHEET_DM_VERSION_URL;
               }
               else
               {
                  stylesheet = URLAliasesResourceProvider.STYLESHEET_DM_OPEN_URL;
               }
               
            }
            else if ("03".equals(tnxType)) {
               stylesheet = URLAliasesResourceProvider.STYLESHEET_DM_AMEND_URL;
            }
            else if ("17".equals(tnxType)) {
               // Type "17" has no preparation branch above; the copied master data is rendered
               // directly with the purge stylesheet.
               stylesheet = URLAliasesResourceProvider.STYLESHEET_DM_PURGE_DOCUMENTS_URL;
            }
            else if ("18".equals(tnxType)){
               stylesheet = URLAliasesResourceProvider.STYLESHEET_DM_PRESENT_URL;
            }

            // The file is rendered with the chosen stylesheet; no dictionary is passed, unlike
            // openPendingDM.
            resultScreen = ProductTool.parseToECS(newFile, data, stylesheet);

            return resultScreen;
        }
        catch (GTPException gtpException) {
            return gtpException.toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

    /**
     * Open a pending transaction of a document file
     *
     * @param data the request data
     */
    public ElementContainer openPendingDM(RunData data) {

        ElementContainer resultScreen = null;

        String mode = data.getParameters().getString("mode");
        String referenceId = data.getParameters().getString("referenceid");
        String tnxId = data.getParameters().getString("tnxid");
        String tnxType = data.getParameters().getString("tnxtype");

        DocumentManagementFile pendingFile = new DocumentManagementFile();

        // The dictionary carries displaymode, collaborationmode and mode to the rendering; it
        // stays empty if mode is neither DRAFT nor UNSIGNED.
        Hashtable dic = new Hashtable();

        try {
            // Every branch below works on this loaded transaction.
            pendingFile.retrieveFileFromTnx(referenceId, tnxId);

            String stylesheet = null;
            // DRAFT renders in edit display mode; UNSIGNED further down renders in view mode.
            if ("DRAFT".equals(mode)) {

                // These three entries are the only rendering switches passed from this method to
                // ProductTool.
                dic.put("displaymode", "edit");
                dic.put("collaborationmode", "none");
                dic.put("mode", "DRAFT");

                if ("01".equals(tnxType)) {
                   stylesheet = URLAliasesResourceProvider.STYLESHEET_DM_CREATE_URL;
                }
                else if ("03".equals(tnxType)) {
                   stylesheet = URLAliasesResourceProvider.STYLESHEET_DM_AMEND_URL;
                }
                else if ("18".equals(tnxType)){
                    // For a draft presentation, the documents already in the transaction are
                    // flagged attached="Y" and their ids collected before the master documents are
                    // merged in.
                    pendingFile.initializeListOfMainBanks(data);
                    Vector documentIds = new Vector();
                    
                    DocumentInstance tmpDocument = null;
                    // The list of documents is iterated directly, so a type "18" transaction is
                    // expected to carry a non-null list.
                    for(Iterator ite = pendingFile.getListOfDocuments().iterator(); ite.hasNext();  )
                    {
                        tmpDocument = (DocumentInstance) ite.next();
                        StringField attached = new StringField("Y");
                    	attached.setName("attached");
                    	tmpDocument.getObjectData().addField("attached", attached);
                        documentIds.add(tmpDocument.getDocument_id());
                    }
                    
                    // The master file supplies the documents that are not yet part of the
                    // transaction.
                    MasterDocumentManagementFile masterFile = new MasterDocumentManagementFile();
                    masterFile.retrieveFileFromExisting(referenceId);
                    MasterDocumentInstance tmpMasterDocument = null;
                    for(Iterator ite1 = masterFile.getListOfDocuments().iterator(); ite1.hasNext();  )
                    {
                        tmpMasterDocument = (MasterDocumentInstance) ite1.next();
                        
                        // Only master documents whose id is absent from the transaction are added.
                        // For example, a transaction holding documents 1 and 3 against master
                        // documents 1, 2 and 3 gains document 2, marked "N".
                        if(!documentIds.contains(tmpMasterDocument.getDocument_id())){
                            StringField attached = new StringField("N");
                            attached.setName("attached");
                            tmpMasterDocument.getObjectData().addField("attached", attached);
                            // The attached="N" field is added to the master instance before it is
                            // wrapped as a DocumentInstance and appended.
                            pendingFile.getListOfDocuments().add(new DocumentInstance(tmpMasterDocument));
                        }
                    }
                      
                    stylesheet = URLAliasesResourceProvider.STYLESHEET_DM_PRESENT_URL;
        
                }else if ("13".equals(tnxType)){
                    // nothing to prepare
                }

            } else if ("UNSIGNED".equals(mode)) {

                // UNSIGNED renders read-only; each type maps to its reporting stylesheet.
                dic.put("displaymode", "view");
                dic.put("collaborationmode", "none");
                dic.put("mode", "UNSIGNED");

                if ("01".equals(tnxType)) {
                    stylesheet = URLAliasesResourceProvider.STYLESHEET_DM_CREATE_REP_URL;
                } else if ("03".equals(tnxType)) {
                    stylesheet = URLAliasesResourceProvider.STYLESHEET_DM_AMEND_REP_URL;
                } else if ("18".equals(tnxType)) {
                    DocumentInstance tmpDocument = null;
                    // In the read-only presentation every document in the transaction is flagged
                    // attached="Y"; master documents are not merged in this mode.
                    for (Iterator ite = pendingFile.getListOfDocuments().iterator(); ite.hasNext(); ) {
                        tmpDocument = (DocumentInstance) ite.next();
                        StringField attached = new StringField("Y");
                        attached.setName("attached");
                        tmpDocument.getObjectData().addField("attached", attached);
                    }

                    stylesheet = URLAliasesResourceProvider.STYLESHEET_DM_PRESENT_REP_URL;
                } else if ("13".equals(tnxType)) {
                    // Type "13" has a reporting stylesheet only in UNSIGNED mode; in DRAFT its
                    // branch prepares nothing and sets no stylesheet.
                    stylesheet = URLAliasesResourceProvider.STYLESHEET_DM_MESSAGE_REP_URL;
                }
            }
            // This overload also forwards the dictionary built above to the stylesheet.
            resultScreen = ProductTool.parseToECS(pendingFile, data, stylesheet, dic);

            return resultScreen;
        }
        catch (GTPException gtpException) {
            return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }
   
   /**
    * Finds a document in a pending transaction by its documentcode and renders it through the
    * stylesheet that DocumentTools chooses from code, documentformat, type, documentscreen and
    * mode.
    */
   public ConcreteElement openPendingDMDocument (RunData data)
   {
             
      // Error messages from this method carry no arguments.
      Object[] args = new Object[0];

      String referenceId = data.getParameters().getString("referenceid");
      String transactionId = data.getParameters().getString("tnxid");

      DocumentInstance updatedDocument = null;
      
      String  code   = data.getParameters().getString("documentcode");
      String  format   = data.getParameters().getString("documentformat");
      String  screenForm   = data.getParameters().getString("documentscreen");
   
  
      try
      {
         
         DocumentManagementFile theFile = new DocumentManagementFile();
         // The whole transaction is loaded, and the requested document is then picked out of its
         // document list.
         theFile.retrieveFileFromTnx(referenceId, transactionId);
         
         // A transaction without a document list leaves updatedDocument null and ends in the error
         // below.
         if (theFile.getListOfDocuments() != null){
             Iterator iter = theFile.getListOfDocuments().iterator();
             DocumentInstance tmpDocument = null;
             while(iter.hasNext())
             {
                tmpDocument = (DocumentInstance)iter.next();
                // The loop does not break, so when several documents share a code the last one in
                // the list is used. The code parameter is dereferenced for each document, so
                // documentcode must be present whenever the list has documents.
                if (code.equals(tmpDocument.getCode().getValue()))
                {
                   updatedDocument = tmpDocument;
                }
            }
         }
         
         // No document with the requested code was found, so the request is rejected with the same
         // message used for a wrong type.
         if (updatedDocument == null)
         {
            throw new GTPException( data, "Unexpected document type." );
         }
         
         String type = updatedDocument.getType().getValue();
         
         //if the document contains template, parameters are needed
         if ( !"01".equals( type ) && !"02".equals( type ) )
         {
            // As in editDocument, only types "01" and "02" are rendered.
            throw new GTPException( data, "Unexpected document type." );
         }

         String mode = data.getParameters().getString("mode");
         // The format and screen come from the request, while the type comes from the stored
         // document.
         String stylesheet = DocumentTools.retrieveXSLTStylesheet(data, code, format, type, screenForm, mode);

         // The chosen stylesheet name is resolved relative to the DM folder alias before
         // rendering.
         return updatedDocument.parseToECS(data, URLAliasesResourceProvider.resolveURL(URLAliasesResourceProvider.STYLESHEET_DM_FOLDER_URL + '/' + stylesheet));
        
      }
      catch (GTPException gtpException)
      {
         return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE", args);
      }
   }
   
   /**
    * @param data the request data
    * @return a confirmation message
    */
   public ConcreteElement purgeDocuments(RunData data)
   {
      String  xmlString     = data.getParameters().getString("transactiondata");
      String  referenceId   = data.getParameters().getString("referenceid");
      
      Object[] args = { referenceId };

      DocumentManagementFile theFile = null;
      try
      {
         theFile = new DocumentManagementFile(xmlString, ((GTPUser)data.getUser()).getLanguage());
         
         theFile.populateAttachments(data.getParameters().getString("attids"));
         args = new Object[] { theFile.getRef_id() };

         // The context check runs after the attachments are linked and before any purge, so a
         // rejected file changes nothing.
         if (!GTPSecurityCheck.checkProductContext(theFile, data))
         {
            throw new GTPSecurityException("Security Exception, Purge Document, ref_id=" + theFile.getRef_id());
         }
         
         // purgeDocuments receives the request data; the success message is built only after it
         // returns.
         theFile.purgeDocuments(data);
         GTPMessage resultMessage = new GTPMessage(
         	((GTPUser)data.getUser()).getLanguage(),
         	"DM_PURGE_SAVE_OK",
         	args
         );
         
         ElementContainer resultScreen = new ElementContainer();
         Table table = new Table()
            .setCellSpacing("0")
            .setCellPadding("0")
            .setBorder("0");
         table.addElement(new TR().addElement(new TD().addElement("&nbsp;")));
         table.addElement(new TR().addElement(new TD().addElement(resultMessage)));
         
         resultScreen.addElement(table);
         
         return resultScreen;
      }
      catch (GTPException gtpException)
      {
         // The same technical-KO key covers every GTPException raised in this method, including
         // the security one.
         return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "DM_PURGE_SAVE_TECHNICAL_KO", args);
      }
   }
   

   /**
    * Method called when the releasing of a Document file is validated
    * Save the Document file in the database.
    *
    * @param data the request data
    * @return a confirmation message
    */
   public ConcreteElement releaseDM (RunData data)
   {
      String xmlString = data.getParameters().getString("transactiondata");

      Object[] args = new Object[0];
      
      DocumentManagementFile theFile = null;
      try
      {
         theFile = new DocumentManagementFile(xmlString, ((GTPUser)data.getUser()).getLanguage());
         
         theFile.populateAttachments(data.getParameters().getString("attids"));
         args = new Object[] { theFile.getRef_id() };

         // Only the product-context check runs here; PortalSecurityCheck.validate, used by saveDM
         // and submitDM, is not called.
         if (!GTPSecurityCheck.checkProductContext(theFile, data))
         {
            throw new GTPSecurityException("Security Exception, Release Document, ref_id=" + theFile.getRef_id());
         }

         // The amount is adjusted using the transaction type carried by the parsed XML itself.
         theFile.manageTnxAmt(theFile.getTnx_type_code().getValue());
         
         // The authorisation is created with false, whereas saveDM and saveDMDocument pass true to
         // the same saveFile call.
         GTPAuthorisation authorised = new GTPAuthorisation(false);
         theFile.saveFile(data, authorised, "DM");

         // The presentation-release key is used whatever the transaction type is.
         ElementContainer confirmationMessageElement = new GTPMessage(((GTPUser)data.getUser()).getLanguage(), "DM_RELEASE_PRESENTATION_OK", args);

         // and display a confirmation message
         ElementContainer resultScreen = new ElementContainer();
         Table table = new Table()
            .setCellSpacing("0")
            .setCellPadding("0")
            .setBorder("0");
         table.addElement(new TR().addElement(new TD().addElement("&nbsp;")));
         table.addElement(new TR().addElement(new TD().addElement(confirmationMessageElement)));
         resultScreen.addElement(table);

         return resultScreen;
      }
      catch (GTPException gtpException)
      {
         return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "DM_RELEASE_TECHNICAL_KO", args);
      }
      catch (Exception e)
      {
         // Exceptions that are not GTPExceptions are wrapped with the "Release DM" context, so
         // they reach the user as the same technical-KO message.
         return new GTPException(data, "Release DM", e).toECS(((GTPUser)data.getUser()).getLanguage(), "DM_RELEASE_TECHNICAL_KO", args);
      }
   }
   
   /**
    * Save the Document file in the database.
    *
    * @param data the request data
    * @return a confirmation message
    */
   public ConcreteElement saveDM(RunData data)
   {
      String xmlString = data.getParameters().getString("transactiondata");
      String tnxTypeCode = data.getParameters().getString("tnxtype");
      String language = ((GTPUser)data.getUser()).getLanguage();

      // "?" stands in as the message argument until the file is parsed and its ref_id is known.
      Object[] args = new Object[] { "?" };

      DocumentManagementFile theFile = null;
      try
      {
         theFile = new DocumentManagementFile(xmlString, language);

         theFile.populateAttachments(data.getParameters().getString("attids"));
         args = new Object[] { theFile.getRef_id() };

         if (!GTPSecurityCheck.checkProductContext(theFile, data))
         {
            throw new GTPSecurityException("Security Exception, Save Document, ref_id=" + theFile.getRef_id());
         }

         // The second check throws a plain GTPException, so it reaches the same DM_DRAFT_SAVE_KO
         // element as any other failure.
         if (!PortalSecurityCheck.validate(theFile,data))
         {
            throw new GTPException(data,"Security Exception, Save DM, ref_id="+theFile.getRef_id());
         }

         // Uses the parsed file's own transaction type, while the message choice below reads the
         // tnxtype request parameter instead.
         theFile.manageTnxAmt(theFile.getTnx_type_code().getValue());
         // The save runs only after both checks and the amount adjustment have passed.
         theFile.saveFile(data, new GTPAuthorisation(true), "DM");

         GTPMessage resultMessage = null;
         // and display a confirmation message
         if ("18".equals(tnxTypeCode))
         {
            // A request tnxtype of "18" selects the presentation wording; any other value,
            // including none, uses the generic draft text.
            resultMessage = new GTPMessage(language, "DM_DRAFT_SAVE_PRESENTATION_OK", args);
         }
         else
         {
            resultMessage = new GTPMessage(language, "DM_DRAFT_SAVE_OK", args);
         }
         
         ElementContainer resultScreen = new ElementContainer();
         Table table = new Table()
            .setCellSpacing("0")
            .setCellPadding("0")
            .setBorder("0");
         table.addElement(new TR().addElement(new TD().addElement("&nbsp;")));
         table.addElement(new TR().addElement(new TD().addElement(resultMessage)));
         
         resultScreen.addElement(table);
         
         return resultScreen;
      }
      catch (GTPException gtpException)
      {
         // Every GTPException in this method, including a failed check, is shown with the
         // draft-save KO key.
         return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "DM_DRAFT_SAVE_KO", args);
      }
   }
   


   /**
    * Save a document in the database.
    *
    * @param data the request data
    * @return a confirmation message
    */
   public ConcreteElement saveDMDocument(RunData data)
   {
      String referenceId = data.getParameters().getString("referenceid");
      String transactionId = data.getParameters().getString("tnxid");
      GTPUser user = ((GTPUser)data.getUser());
      Object[] args = new Object[]{referenceId};

      try
      {
         DocumentManagementFile theFile = new DocumentManagementFile();
         
         // The folder object belongs to theFile, so the values set on it here are part of the file
         // that is later saved.
         DocumentFolder documentFolder = theFile.getDocumentFolder();
         documentFolder.getBrch_code().setValue("00001");
         documentFolder.getProduct_code().setValue("DM");
         documentFolder.getCompany_id().setValue(new Integer(user.getCompanyId()));
         documentFolder.getCompany_name().setValue(user.getCompany());
         

         String option = data.getParameters().getString("option");
         // Both branches set sub-type "07", so the option value makes no difference here.
         if ("SCRATCH".equals(option))
         {
            documentFolder.getSub_tnx_type_code().setValue("07");
         }else{
            documentFolder.getSub_tnx_type_code().setValue("07");
         }

         // Application and preparation dates both come from the user's own time zone.
         documentFolder.getAppl_date().setValue(Utils.getUserDate(user.getTimeZone()));
         documentFolder.getPrep_date().setValue(Utils.getUserDate(user.getTimeZone()));
         // The input date, input user and both status codes are nulled before defaultValues and
         // the transaction load run.
         documentFolder.setInp_dttm(null);
         documentFolder.setInp_user_id(null);
         documentFolder.setProd_stat_code(null);
         documentFolder.setTnx_stat_code(null);
         
         
         // The type code is set explicitly only when tnxtype is "01"; otherwise it is left to
         // defaults and the loaded transaction.
         if("01".equals(data.getParameters().getString("tnxtype")))
         {
            documentFolder.getTnx_type_code().setValue("01");
         }
               
         // Defaults are applied after the manual settings and before retrieveFileFromTnx loads the
         // stored transaction into the same file.
         documentFolder.defaultValues(data, "DM");

         // The transaction is loaded only after the folder values above have been prepared.
         theFile.retrieveFileFromTnx(referenceId, transactionId);
         
         // The document posted in the request is parsed into the loaded file and returned, which
         // supplies its customer reference.
         DocumentInstance savedDocument = theFile.parseDocument(data);

         // From here on, messages carry two arguments: the reference and the saved document's
         // customer reference.
         args = new Object[]{referenceId, savedDocument.getCust_ref_id()};

         // The context check runs on the fully assembled file, after parsing and before the save.
         if (!GTPSecurityCheck.checkProductContext(theFile, data))
         {
            throw new GTPSecurityException("Security Exception, Save Document, ref_id=" + theFile.getRef_id());
         }
         
         // Saved with GTPAuthorisation(true), the same form saveDM uses.
         theFile.saveFile(data, new GTPAuthorisation(true), "DM");

         GTPMessage resultMessage = null;
         resultMessage = new GTPMessage(((GTPUser)data.getUser()).getLanguage(), "DM_DRAFT_SAVE_OK", args);
         ElementContainer resultScreen = new ElementContainer();
         Table table = new Table()
            .setCellSpacing("0")
            .setCellPadding("0")
            .setBorder("0");
         table.addElement(new TR().addElement(new TD().addElement("&nbsp;")));
         table.addElement(new TR().addElement(new TD().addElement(resultMessage)));
         
         resultScreen.addElement(table);
         
         return resultScreen;
      }
      catch (GTPException gtpException)
      {
         return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "DM_DOCUMENT_SAVE_KO", args);
      }
   }

   /**
    * Save a document in the database.
    *
    * @param data the request data
    * @return a confirmation message
    */
   public ConcreteElement saveDocument(RunData data)
   {
      String referenceId = data.getParameters().getString("referenceid");
      Object[] args = new Object[]{referenceId};

      try
      {
         DocumentManagementFile theFile = new DocumentManagementFile();
         
         // The empty file is only a handle; saveDocument reads everything it needs from the
         // request.
         DocumentInstance savedDocument = theFile.saveDocument(data);

         // The arguments are widened only after a successful save; on failure the message names
         // the reference alone.
         args = new Object[]{referenceId, savedDocument.getCust_ref_id()};

         GTPMessage resultMessage = new GTPMessage(((GTPUser)data.getUser()).getLanguage(), "DM_DOCUMENT_SAVE_OK", args);
         ElementContainer resultScreen = new ElementContainer();
         Table table = new Table()
            .setCellSpacing("0")
            .setCellPadding("0")
            .setBorder("0");
         table.addElement(new TR().addElement(new TD().addElement("&nbsp;")));
         table.addElement(new TR().addElement(new TD().addElement(resultMessage)));
         table.addElement(new TR().addElement(new TD().addElement("&nbsp;")));
         
         //option=EXISTING & tnxtype=02 & referenceid
        RelativeURI duri = new RelativeURI(EngineContext.getServerData());
        duri.setScreen(data.getScreen());
        duri.addQueryData("option","EXISTING");
        // The link uses the reference stored on the saved document, not the referenceid request
        // parameter.
        duri.addQueryData("referenceid", savedDocument.getRef_id().getValue());
        duri.addQueryData("tnxtype", "02");
        
        A functionCallAnchor = new A( duri.toString());
        functionCallAnchor.addElement(Localization.getGTPString(((GTPUser)data.getUser()).getLanguage(), "DM_OPEN_URL"));
      
         table.addElement(new TR().addElement(new TD().addElement(functionCallAnchor)));
         resultScreen.addElement(table);
         
         return resultScreen;
      }
      catch (GTPException gtpException)
      {
         return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "DM_DOCUMENT_SAVE_KO", args);
      }
   }
   

   /**
    * Saves the document parameters and the uploaded logo, if any.
    *
    * @param data <code>RunData</code> object containing the request data
    */
   public ConcreteElement saveParameters (RunData data)
   {
      GTPUser user = (GTPUser)data.getUser();
      String  xmlString    = data.getParameters().getString("transactiondata");
      String  language     = user.getLanguage();
      // The two arguments fill the placeholders of both the OK and KO messages with the feature
      // name and the update action, each localized.
      Object[] args = new Object[] {Localization.getGTPString(language, "FEATURES_DOCUMENT_PARAMETERS"), Localization.getGTPString(language, "FEATURES_ACTION_UPDATE")};

      try
      {
         //Beginning of the transaction
         PoolBrokerService.beginTransaction();
         
         // Use the parameter handler in order to perform the parsing required
         ParameterHandler parameterHandler = new ParameterHandler();
         // The XML is parsed through the parameters-save stylesheet, and the resulting records are
         // read back as a ParameterDataSet.
         parameterHandler.processParameter(xmlString, language, URLAliasesResourceProvider.STYLESHEET_DM_PARAMETERS_SAVE_URL);

         ParameterDataSet parameters = parameterHandler.getParameterDataSet();
         
         ParameterData element = null;
         for (Iterator iter = parameters.iterator(); iter.hasNext();)
         {
            element = (ParameterData)iter.next();

            // Every parameter is stamped with the user's company before saving, overriding any
            // company in the parsed XML.
            element.getKeys().setCompany_id(((GTPUser)data.getUser()).getCompanyId());

            element.save(data);
         }
         
         // The upload is looked for only on multipart requests; plain form posts save the
         // parameters alone.
         String contentType = data.getRequest().getHeader("Content-type");
     	  
  		 // A null header skips the upload block; the check is a prefix test because the header
  		 // also carries a boundary.
  		 if ((contentType != null) && (contentType.startsWith("multipart/form-data")))
  		 {
  	    	ParameterParser requestParameters = data.getParameters();
  	    	
  	    	/* Check for uploaded file */
  	    	FileItem file = requestParameters.getFileItem("file_name");
  	    	// A file item with an empty name means no file was chosen, so no attachment or P060
  	    	// row is written.
  	    	if(file != null && !file.getName().equals(""))
  	    	{
  	    		Attachment attachment = new Attachment();
  	    		
  	    		attachment.getBrch_code().setValue("00001");
  	    		attachment.getCompany_id().setValue(new Integer(user.getCompanyId()));
  	    		// The attachment is stored without a reference or transaction id, with type "01"
  	    		// and a fixed title.
  	    		attachment.getRef_id().setValue(null);
  	    		attachment.getTnx_id().setValue(null);
  	    		attachment.getType().setValue("01");
  	    		attachment.getFile_name().setValue(file.getName());
  	    		attachment.getTitle().setValue("PDF Logo");
  	    		attachment.getFile_attachment().setValue(file.get());
  	    		// The id is generated before saveIntoDB, because the same value is written into
  	    		// P060 afterwards.
  	    		attachment.getAttachment_id().setValue(Attachment.generateId());

  	    		// Saved within the transaction opened above, so a later failure before commit
  	    		// triggers the rollback in the catch block.
  	    		attachment.saveIntoDB();
  	    		
  	    		ParameterKey keys = new ParameterKey();
  	            keys.setBrch_code("00001");
  	            keys.setCompany_id(user.getCompanyId());
  	            // P060 is keyed only by branch and company, so each company has a single row that
  	            // receives the new attachment id.
  	            keys.setParm_id("P060");
  	            
  	            ParameterData param = new ParameterData(data, keys);
  	            // The attachment id is stored as its decimal string in DATA_1.
  	            param.putData("DATA_1", attachment.getAttachment_id().getValue().intValue() + "");
  	    		                   	
  	            param.save(data);
  	    	}  	    	
  		 }
         
         // The commit runs only after every parameter and the optional logo have been saved.
         PoolBrokerService.commitTransaction();

         // The OK pattern is filled with the two localized arguments through MessageFormat.
         return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "FEATURES_ACTION_OK"), args)));
      }
      catch (Exception e)
      {
         try
         {
            // Any exception, runtime ones included, rolls back every parameter and attachment
            // written so far.
            PoolBrokerService.rollbackTransaction();
         }
         catch (Exception ee)
         {
            // A failure during rollback is only passed to a new GTPException that is not kept; the
            // original exception is the one reported below.
            new GTPException(data, ee.toString());
         }

         // The KO element is built from the original exception, with the same two arguments as the
         // success message.
         return new GTPException(data, "Save Document Parameter", e).toECS(language, "FEATURES_ACTION_KO", args);
      }
   }

   /**
    * Method called when the submitting of a file is validated
    * Save the Document file in the database.
    *
    * @param data the request data
    * @return a confirmation message
    */
   public ConcreteElement submitDM(RunData data)
   {
      GTPUser user = (GTPUser)data.getUser();
      String xmlString = data.getParameters().getString("transactiondata");
      String tnxTypeCode = data.getParameters().getString("tnxtype");
      String mode = data.getParameters().getString("mode");

      // "?" stands in as the message argument until the file is parsed and its ref_id is known.
      Object[] args = new Object[] { "?" };

      DocumentManagementFile theFile = null;
      try
      {
         // The factory receives the mode as well, and its result is cast to
         // DocumentManagementFile.
         theFile = (DocumentManagementFile)ProductFactory.newTransactionProductFile("DM", xmlString, user.getLanguage(), mode);

         theFile.populateAttachments(data.getParameters().getString("attids"));

         // A request tnxtype of "18" overrides the type code parsed from the XML before any check
         // or signing runs.
         if ("18".equals(tnxTypeCode))
         {
            theFile.getTnx_type_code().setValue("18");
         }

         args = new Object[] { theFile.getRef_id() };

         if (!GTPSecurityCheck.checkProductContext(theFile, data))
         {
            throw new GTPSecurityException("Security Exception, Submit DM, ref_id=" + theFile.getRef_id());
         }

         // Runs after the product-context check; its failure is a plain GTPException reported as a
         // technical release error.
         if (!PortalSecurityCheck.validate(theFile,data))
         {
            throw new GTPException(data,"Security Exception, Submit DM, ref_id="+theFile.getRef_id());
         }
         
         // The amount is adjusted after the possible "18" override, so a presentation uses type
         // "18" here.
         theFile.manageTnxAmt(theFile.getTnx_type_code().getValue());
         
         // Signing produces the authorisation that decides both the audit code and which
         // confirmation is shown.
         GTPAuthorisation authorised = theFile.signProductFile(data, mode, tnxTypeCode);
         // The audit code is "A" when authorised and "F" otherwise, written before the save.
         if (authorised.isAuthorised())
         {
            Audit.audit(data, "A");
         }
         else
         {
            Audit.audit(data, "F");
         }
         
         // The file is saved whether or not it was authorised; the authorisation object travels
         // with the save.
         theFile.saveFile(data, authorised, "DM");
         
         ElementContainer confirmationMessageElement;

         // Authorised submissions show a direct OK message, distinguishing presentation from other
         // types by the request tnxtype.
         if (authorised.isAuthorised()) //The transaction has been signed and submitted
         {
            if ("18".equals(tnxTypeCode))
            {
               confirmationMessageElement = new GTPMessage(((GTPUser)data.getUser()).getLanguage(), "DM_SUBMIT_PRESENTATION_OK", args);
            }
         	else
            {
               confirmationMessageElement = new GTPMessage(((GTPUser)data.getUser()).getLanguage(), "DM_RELEASE_OK", args);
            }
         }
         else
         {
            // The message text is looked up with status "F" under a key built from the file's
            // product code and transaction type code.
            String message = GTPMessage.buildMessage(
            	data,
            	"message",
            	"F",
             	theFile.getProduct_code()+"."+theFile.getTnx_type_code(),
             	args
            	);
            
            confirmationMessageElement = new ElementContainer();
            confirmationMessageElement.addElement(new P());
            // These scripts define CONTEXT_PATH and SERVLET_PATH as page variables ahead of the
            // message and popup link.
            confirmationMessageElement.addElement(
               new Script().addElement("var CONTEXT_PATH = '" + EngineContext.getContextPath() + "';")
            );
            confirmationMessageElement.addElement(
               new Script().addElement("var SERVLET_PATH = '" + EngineContext.getServletPath() + "';")
            );
            confirmationMessageElement.addElement(message).addElement(new BR());

            // The anchor opens the DMReportingPopup view of this transaction, with its label built
            // from the message_url entry under the same key as the message.
            A functionCallAnchor = GTPMessage.buildTnxAnchor(
            	theFile,
            	"F",
            	"DMReportingPopup"
            	);
            
            String urlMessage = GTPMessage.buildMessage(
            	data,
            	"message_url",
            	"F",
            	theFile.getProduct_code()+"."+theFile.getTnx_type_code(),
            	args
            	);
            
            functionCallAnchor.addElement(urlMessage);

            confirmationMessageElement.addElement(functionCallAnchor);
         }

         // and display a confirmation message
         ElementContainer resultScreen = new ElementContainer();
         Table table = new Table()
            .setCellSpacing("0")
            .setCellPadding("0")
            .setBorder("0");
         table.addElement(new TR().addElement(new TD().addElement("&nbsp;")));
         table.addElement(new TR().addElement(new TD().addElement(confirmationMessageElement)));
         resultScreen.addElement(table);

         return resultScreen;
      }
      catch (GTPException gtpException)
      {
         // Any GTPException, including a failed check or a failed signature, ends in the technical
         // release error.
         return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "DM_RELEASE_TECHNICAL_KO", args);
      }
   }


   /**
    * @param data the request data
    * @return a confirmation message
    */
   public ConcreteElement versionDocuments(RunData data)
   {
      String xmlString = data.getParameters().getString("transactiondata");
      String referenceId = data.getParameters().getString("referenceid");

      Object[] args = new Object[] {referenceId};

      DocumentManagementFile theFile = null;
      try
      {
         theFile = new DocumentManagementFile(xmlString,((GTPUser)data.getUser()).getLanguage());
         
         theFile.populateAttachments(data.getParameters().getString("attids"));
         args = new Object[] { theFile.getRef_id() };

         // The check runs before versioning, so a rejected file leaves the stored documents
         // unchanged.
         if (!GTPSecurityCheck.checkProductContext(theFile, data))
         {
            throw new GTPSecurityException("Security Exception, Version Document, ref_id=" + theFile.getRef_id());
         }

         // versionDocuments works from the request data; the success message is built only after
         // it returns.
         theFile.versionDocuments(data);
         GTPMessage resultMessage = new GTPMessage(((GTPUser)data.getUser()).getLanguage(), "DM_VERSION_SAVE_OK", args);

         ElementContainer resultScreen = new ElementContainer();
         Table table = new Table()
            .setCellSpacing("0")
            .setCellPadding("0")
            .setBorder("0");
         table.addElement(new TR().addElement(new TD().addElement("&nbsp;")));
         table.addElement(new TR().addElement(new TD().addElement(resultMessage)));

         resultScreen.addElement(table);

         return resultScreen;
      }
      catch (GTPException gtpException)
      {
         // The version technical-KO key covers every failure here, including the security check.
         return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "DM_VERSION_SAVE_TECHNICAL_KO", args);
      }
   }
}
