package com.oblatro.portal.dms;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Timestamp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * File-system provider. Each document lives in its own directory under DIRECTORY, named by its doc
 * id, and that directory holds the document's file.
 */
public class DMSImpl1 implements DMSInterface {

    private static final Logger LOG = LoggerFactory.getLogger(DMSImpl1.class);
    
    /**
     * Generates a document id from the nanoseconds of the current timestamp.
     * 
     * @return the generated document id
     * @throws GTPException
     */
    public static String generateDocId() throws GTPException
    {
        try
        {
            // Only the nanosecond field of the current time is kept, from 0 to 999,999,999. The
            // timestamp is built from milliseconds, so the value is always a multiple of
            // 1,000,000; for example, 123 ms past the second gives "123000000".
            return String.valueOf(new Timestamp(System.currentTimeMillis()).getNanos());
        }
        catch(Exception e)
        {
            throw new GTPException(null,"Attachment.generateId",e);
        }
    } 
    
    /**
     * The doc id is appended directly with no separator, so this value must end with a path
     * separator for document directories to sit inside it.
     */
    public static final String DIRECTORY = DefaultResourceProvider.DMSATTACHMENTSERVICE_DMSIMPL1_DIRECTORY;

    /**
     * Accepts only a bare name such as "123000000". Null, empty, ".", ".." and anything containing
     * a separator are rejected, which keeps every lookup and delete inside DIRECTORY.
     */
    private static boolean isSinglePathElement(String documentId) {
        return documentId != null && !documentId.isEmpty() && !".".equals(documentId) && !"..".equals(documentId)
                && new File(documentId).getName().equals(documentId);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.oblatro.portal.dms.DMSInterface#containsDocument(java.lang.String)
     */
    @Override
    public boolean containsDocument(String docId) throws GTPException {
        // The item is never null afterwards, because retrieval returns an empty item for unknown
        // ids. A read failure is logged and reported as "not present".
        ContentRepositoryItem item = new ContentRepositoryItem();
        try {
            item = retrieveDocumentContent(docId);
        } catch (IOException e) {
            LOG.error("Unable to retrieve the document in the DMS bearing DOC Id: " + docId + e);
        }
        if (item.getFile_attachment() != null) {
            return true;
        } else {
            return false;
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.dms.DMSInterface#init()
     */
    @Override
    public void init() {

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.dms.DMSInterface#removeDocumentContent(java.lang.
     * String)
     */
    @Override
    public void removeDocumentContent(String documentId) throws GTPException {
        // An id that is not a single path element is logged and ignored, not thrown.
        if (!isSinglePathElement(documentId)) {
            LOG.error("Unable to remove the document in the DMS bearing DOC Id: " + documentId);
            return;
        }
        File directory = new File(DIRECTORY + documentId);
        // get all the files from a directory
        File[] files = directory.listFiles();
            // listFiles gives null when the directory does not exist. Only plain files are
            // deleted, and the directory delete below succeeds only if nothing else remains in it.
            if (files != null) {
                for (File f : files) {
                    if (f.isFile()) {
                    	f.delete();
                    }
                }
            }
        directory.delete();
    }

    @Override
    public ContentRepositoryItem retrieveTemplateContent(String templateId) throws GTPException, IOException {
        // A template is stored as any document, under its template id.
        return retrieveDocumentContent(templateId);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.dms.DMSInterface#retrieveDocumentContent(java.lang.
     * String)
     */
    @Override
    public ContentRepositoryItem retrieveDocumentContent(String documentId) throws GTPException, IOException {
        ContentRepositoryItem item = new ContentRepositoryItem();
        if (!isSinglePathElement(documentId)) {
            return item;
        }
        String dirName = DIRECTORY + documentId;
        File file = new File(dirName);
        File[] files = file.listFiles();
        if ((files != null) && (files.length > 0)) {
            // Only the first listed file is read. The buffer is sized from the file length cast to
            // int.
            byte[] b = new byte[(int) files[0].length()];
            FileInputStream is = null;
            is = new FileInputStream(files[0]);
            is.read(b);
            item.setFile_attachment(b);
            item.setDoc_id(documentId);
            is.close();
        } 
        return item;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.dms.DMSInterface#shutdown()
     */
    @Override
    public void shutdown() {

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.oblatro.portal.dms.DMSInterface#storeDocumentContent(com.oblatro.portal
     * .dms.ContentRepositoryItem)
     */
    @Override
    public synchronized String storeDocumentContent(ContentRepositoryItem docContent) throws GTPException {
        String doc_id = generateDocId();
        // An id already taken (a document stored in the same millisecond of any second) is not
        // reused: the next free one, one store at a time so two at once never take the same.
        for (long next = Long.parseLong(doc_id); new File(DIRECTORY + doc_id).exists(); ) {
            doc_id = String.valueOf(++next);
        }
        String dirName = DIRECTORY + doc_id;
        File dir = new File(dirName);
        FileOutputStream os = null;
        // The directory is new: the id was chosen free above.
        if (!dir.exists()) {
            dir.mkdirs();
            // keep only the last path element so the file stays inside the document directory
            String safeName = docContent.getFileName() == null ? null : new File(docContent.getFileName()).getName();
            String fname = dirName + File.separator + safeName;
            File file = new File(fname);
            try {
                file.createNewFile();
                os = new FileOutputStream(file);
                os.write(docContent.getFile_attachment());
            } catch (IOException e) {
                // An empty string is the failure result; processAttachment passes it straight to
                // its caller.
                doc_id = "";
                LOG.error("Unable to save the file in the DMS bearing DMS Id: " + docContent.getDms_id()+e);
            }finally{
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        // A failed close also turns the result into the empty failure id.
                        doc_id = "";
                        LOG.error("Unable to close the outputSream while saving the file in the DMS bearing DMS Id: " + docContent.getDms_id()+e);
                    }
                }
            }
        }
        return doc_id;
    }

}
