/*
 * Serves the OpenAPI document endpoints by running portal screens, actions, list definitions and
 * the upload portlet against a shared Turbine RunData, then reading their results back from the
 * template's temporary values. Each operation marks the request with channel openAPI and validates
 * its identifiers, throwing ValidationsFieldsException on any failure. Download runs the download
 * screen, and it is reused both as a gate before deletion and to measure each listed file's size.
 * Upload checks parameters and file content before handing the request to the upload portlet,
 * whose size limit comes from LCConfigService.
 */
package com.peltedex.openapi.api.services.l3;

import com.peltedex.openapi.api.files.validation.FileValidationUtils;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.peltedex.openapi.model.files.DeleteResponse;
import com.peltedex.openapi.model.files.DocumentList;
import com.peltedex.openapi.model.files.DocumentUpload;
import com.peltedex.openapi.model.files.Documents;
import com.oblatro.portal.common.portlets.UploadPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.upload.PortalUploadService;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.core.portal.factory.PortletRegistry;
import com.oblatro.portal.core.xml.peer.registrymarkup.Entry;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.modules.ActionLoader;
import org.apache.turbine.modules.ScreenLoader;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.TurbineException;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.commons.CommonsMultipartFile;

/**
 * Extends PortalUploadService to reuse its extension, executable-content, empty-content and
 * antivirus checks and its availableImgExt list inside validateDocument.
 */
@Service("DocumentServiceOpenAPI")
public class DocumentService extends PortalUploadService {

	private static final Logger LOG = LoggerFactory.getLogger(DocumentService.class);
	/**
	 * List definition used when a ref_id or tnx_id filter is present.
	 */
	private static final String LISTDEFDOC_SRC = "core/listdef/systemfeatures/documentsDetailsOpenAPI.xml";
	/**
	 * List definition used when only attachment_id is supplied, selecting rows by document id.
	 */
	private static final String LISTDEFDOC_SRC_DOCID = "core/listdef/systemfeatures/DocumentsDetailsOpenAPIWithDocId.xml";
	
	private static final String REFID = "ref_id";
	private static final String TNXID = "tnx_id";
	private static final String ATTACHMENTID = "attachment_id";
	private static final String ATTACHMENT = "Attachment";
	private static final String UNAUTHORIZED = "unauthorized";
	
	@Autowired
    AjaxActionProvider ajaxActionProvider;
	
	@Autowired
    FileValidationUtils validationUtils;
	
	@Autowired
	LCConfigService configService;

	/**
	 * Deletes an attachment by first proving it can be downloaded for this request, then running
	 * the DeleteAttachmentById action. Success is recognised only by the action leaving an
	 * actionStatus temp value; without it the call is reported as unauthorized.
	 */
	public DeleteResponse deleteFileByDocId(RunData data, String docId) throws Exception {

		List<ValidationFailure> vf = new ArrayList<>();
		vf = validationUtils.validateDocumentId(docId,vf);
		if(!vf.isEmpty()) {
			throw new ValidationsFieldsException(vf);
		}
		
    	data.getParameters().add("channel", "openAPI");
  		data.getParameters().setString("attachmentId", docId);
  		
  		// Any download failure throws unauthorized here, so the delete action never runs for a
  		// document the caller cannot retrieve.
  		downloadFiles(docId,data);
		
		// The action is resolved by its logical name and executed against the same RunData, which
		// already carries the attachmentId parameter set above.
		data.setAction(ajaxActionProvider.getActionName("DeleteAttachmentById"));
		ActionLoader.getInstance().exec(data, data.getAction());
		
        DeleteResponse deleteResponse = new DeleteResponse();
		if (data.getTemplateInfo().getTemp("actionStatus") != null) {
			// Call successful

			deleteResponse.setMessage("The file has been deleted successfully");
			deleteResponse.setDocId(docId);
			return deleteResponse;

		} else {
			throw new GTPBusinessValidationException(UNAUTHORIZED);
		}

	}
    
	/**
	 * Runs GTPDownloadScreen and returns the Attachment that the screen stores under the
	 * Attachment temp key. A screen exception, a missing temp value or one of the wrong type all
	 * surface as an unauthorized GTPBusinessValidationException.
	 */
	public Attachment downloadFiles(String attachmentId, RunData data) throws GTPBusinessValidationException {
		
		data.getParameters().add("channel", "openAPI");
		
		List<ValidationFailure> vf = new ArrayList<>();
		vf = validationUtils.validateDocumentId(attachmentId,vf);
		if(!vf.isEmpty()) {
			throw new ValidationsFieldsException(vf);
		}
        
		try {
			
			// The screen is given the lowercase attachmentid key, unlike the attachmentId key set
			// for the delete action.
			data.getParameters().setString("attachmentid", attachmentId);
			ScreenLoader.getInstance().exec(data, "GTPDownloadScreen");			
		} catch (Exception e) {
			throw new GTPBusinessValidationException(UNAUTHORIZED, e);
		}

		if (data.getTemplateInfo().getTemp(ATTACHMENT) instanceof Attachment) {
			return (Attachment) data.getTemplateInfo().getTemp(ATTACHMENT);
		} else {
			throw new GTPBusinessValidationException(UNAUTHORIZED);
		}    
	}
	
    /**
     * Lists document metadata filtered by ref_id, tnx_id or attachment_id from the request
     * parameters. At least one must be present, and each one present is validated before the query
     * runs.
     */
    public DocumentList getFileMetaDataList(RunData data) throws GTPException {

		List<ValidationFailure> vf = new ArrayList<>();
		// When none of the three filters is supplied, a single failure naming all three is
		// recorded.
		if (StringUtils.isEmpty(data.getParameters().get(REFID))
				&& StringUtils.isEmpty(data.getParameters().get(TNXID))
				&& StringUtils.isEmpty(data.getParameters().get(ATTACHMENTID))) {

			ValidationFailure vfid = new ValidationFailure();
			vfid.setField("docId or eventId or id");
			vfid.fieldValue(data.getParameters().get(ATTACHMENTID));
			vfid.setTitle("Please provide one of the input to get the result");
			vf.add(vfid);
		}
		if (!StringUtils.isEmpty(data.getParameters().get(ATTACHMENTID))) {
			vf = validationUtils.validateDocumentId(data.getParameters().get(ATTACHMENTID), vf);
		}
		if (!StringUtils.isEmpty(data.getParameters().get(TNXID))) {
			vf = validationUtils.validateEventId(data.getParameters().get(TNXID), vf);
		}
		if (!StringUtils.isEmpty(data.getParameters().get(REFID))) {
			vf = validationUtils.validateId(data.getParameters().get(REFID), vf);
		}

		if (!vf.isEmpty()) {
			throw new ValidationsFieldsException(vf);
		}

		ListDef list = null;
		// Only a lone attachment_id selects the document-id list definition; any ref_id or tnx_id,
		// even alongside attachment_id, uses the general one.
		if (StringUtils.isEmpty(data.getParameters().get(REFID))
				&& StringUtils.isEmpty(data.getParameters().get(TNXID))) {
			list = new ListDef(new ClassPathInputSource(LISTDEFDOC_SRC_DOCID));

		} else {
			list = new ListDef(new ClassPathInputSource(LISTDEFDOC_SRC));
		}

		list.setViewerType("JSON");
		// With the JSON viewer, execute returns a JSONObject whose items array holds one row per
		// document.
		Object result = list.execute(data);
		JSONObject json = (JSONObject) result;

		JSONArray array = json.getJSONArray("items");
		List<Documents> items = new ArrayList<>();

		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = (JSONObject) array.get(i);
			Documents doc = new Documents();
			doc.setFileName(obj.getString("file_name"));
			doc.setDocId(obj.getString(ATTACHMENTID));
			doc.setTitle(obj.getString("title"));
			doc.setId(obj.getString(REFID));
			doc.setEventId(obj.getString(TNXID));
			doc.setDescription(obj.getString("description"));

			// Each row triggers a full download so the size can be taken from the attachment
			// content. A row the caller cannot download aborts the whole listing as unauthorized.
			Attachment attachment = downloadFiles(obj.getString(ATTACHMENTID), data);

			// The stored type value passes through OpenAPIUtil.addHyphen before it is mapped to
			// the enum.
			doc.setType(Documents.TypeEnum.fromValue(OpenAPIUtil.addHyphen(obj.getString("type"))));
			doc.setSize((long) attachment.getFile_attachment().getValue().length);
			// upload_date arrives HTML-encoded in day/month/year form; it is decoded, then
			// reformatted as year-month-day, and an unparseable value becomes null.
			doc.setUploadDate(convertDate(SecurityUtils.decodeHTML(obj.getString("upload_date"))));
			doc.setMimeType(obj.getString("mime_type"));

			items.add(doc);
		}
		DocumentList doclist = new DocumentList();
		doclist.setItems(items);

		return doclist;
	}
    
 
	/**
	 * Reformats a dd/MM/yyyy string as yyyy-MM-dd, logging the error and returning null when
	 * parsing fails.
	 */
	private String convertDate(String inputDate) {
		String convertedDate = null;

		String toDatePattern = "dd/MM/yyyy";
		SimpleDateFormat sdf2 = new SimpleDateFormat(toDatePattern);
		Date date = null;

		String toStringPattern = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(toStringPattern);

		try {

			// Both formatters are local to this call, which matters because SimpleDateFormat is
			// not thread-safe.
			date = sdf2.parse(inputDate);
			convertedDate = sdf.format(date);

		} catch (ParseException e) {
			LOG.error(e.getMessage());

		}

		return convertedDate;
	}
	
	/**
	 * Validates request parameters and the uploaded file, then hands the request to the registered
	 * UploadPortlet. The result is the DocumentUpload the portlet leaves under api_response, or
	 * null if it leaves none.
	 */
	public DocumentUpload uploadDocument(HttpServletRequest request, RunData data,
			MultipartFile multipartFile, String uploadName) throws Exception {
		
		data.getParameters().add("channel", "openAPI");

		List<ValidationFailure> vf = validationUtils.validateInputParams(data);
		if(!vf.isEmpty()) {
			throw new ValidationsFieldsException(vf);
		}
		
		data.getParameters().get("attachment_type");
		
		// Runs before the portlet is looked up, so a rejected file throws before any upload is
		// attempted.
		validateDocument(request, data, multipartFile, uploadName);
		
		// invoke portlet
		DocumentUpload documentUpload = null;
		Entry entry = PortletRegistry.getInstance().getEntry("UploadPortlet");
		// The portlet acts on the same RunData, so it receives the channel parameter and any file
		// item appended during validation.
		UploadPortlet portlet = (UploadPortlet) PortletFactory.getPortlet(entry, data, true);
		portlet.upload(data);
		
		if (data.getTemplateInfo().getTemp("api_response") instanceof DocumentUpload) {
			documentUpload = (DocumentUpload) data.getTemplateInfo().getTemp("api_response");
			documentUpload.setMessage("The file has been successfully uploaded");
		}

		return documentUpload;
	}
	
	
	/**
	 * Does nothing when no file was sent. Otherwise it checks, in order, size against the
	 * configured maximum, extension against the list for the attachment type, then executable
	 * content, empty content and antivirus. An oversize file throws TurbineException.
	 */
	private void validateDocument(final HttpServletRequest request, final RunData data, MultipartFile multipartFile,
			String uploadName) throws TurbineException {
		
		if (multipartFile != null) {
			String fieldName = "file";
			
			String fileName = multipartFile.getOriginalFilename();
			long fileSize = multipartFile.getSize();
			/* fetching file extension */
			String ext = fileName.substring(fileName.lastIndexOf(".") + 1);
			/* validation 1 : max file consideration */
			long maxFileSize = configService.getLCconfig(data).getMaxfileSize().intValue();
			
			// Sizes compare in bytes against the limit LCConfigService reads from
			// services.UploadService.size.max; a file exactly at the limit passes.
			if (fileSize > maxFileSize) {
				throw new TurbineException("the request was rejected because it's size exceeds allowed range");
			}
			
			byte[] fileContent = null;
            try {
                fileContent = multipartFile.getBytes();
            } catch (IOException e) {
                LOG.error(e.getMessage(), e);
            }
            
            // The allowed extensions come from the attachment type in the request parameters; when
            // no list is returned, the extension check is skipped.
            List errorMsgExtList = null;
            if(fieldName.equals("logofile")) {
                errorMsgExtList = availableImgExt;
            }else {
                errorMsgExtList = getExtensionListBasedOnAttachmentType(data.getParameters());
            }
            
            if(errorMsgExtList != null) {
            	validateFileExtensions(request, errorMsgExtList, uploadName, fileName);
            }
            
            if (multipartFile instanceof CommonsMultipartFile) {
                // Only Commons multipart files expose a FileItem. It is appended to the request
                // parameters under the form field name.
                data.getParameters().append(multipartFile.getName(), ((CommonsMultipartFile) multipartFile).getFileItem());
            }
            // ext is the text after the last dot, or the whole name when there is no dot.
            // Executable-content scanning runs only for extensions outside the configured allowed
            // list.
            if(!DefaultResourceProvider.FILEUPLOAD_EXTENSIONS_ALLOWED.contains(ext)){
                performExectuableContentValidation(request, fileContent);
            }
			
            // Empty-content and antivirus checks run for every submitted file, whatever its
            // extension.
            performEmptyContentValidation(request, fileContent);
            performAntiVirusCheck(request, fileName, fileSize, fileContent);
            
			
		}
        
			
		
	}
}
