/*
 * Stores, fetches, checks and deletes document bytes as blobs in an Azure Storage container
 * through its REST API, using commons-httpclient. Each operation builds the blob URL from a
 * StorageAccountEndpoint constant and the configured account and container. It sets x-ms-version
 * and x-ms-date, then signs the request with a Shared Key Authorization header computed last,
 * because the signature reads back the headers already set. Each request uses a fresh HttpClient,
 * is judged against one expected status code, and releases its connection in a finally block.
 * Uploads carry the file name and MIME type as x-ms-meta- headers, and retrieval reads the file
 * name back from the response headers.
 */
package com.oblatro.portal.dms.storageaccount;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.dms.ContentRepositoryItem;
import com.oblatro.portal.dms.DMSInterface;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.activation.MimetypesFileTypeMap;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.DeleteMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PutMethod;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Has no fields except static constants, so every call builds its own URL, headers and client and
 * does not depend on earlier calls.
 */
public class DMSAZureStorageRestImpl implements DMSInterface
{

    private static final Logger LOG = LoggerFactory.getLogger(DMSAZureStorageRestImpl.class);

    /**
     * Separates the fields of the string to sign and ends each canonicalized x-ms- header line.
     */
    private static final String NEW_LINE_CHAR = "\n";
    private static final String COLON = ":";
    private static final String SLASH = "/";
    private static final String X_MS_VERSION = "x-ms-version";
    private static final String AUTHORIZATION = "Authorization";
    private static final String X_MS_DATE = "x-ms-date";
    /**
     * Prefix for user metadata headers; storeDocumentContent appends each metadata key to it, and
     * the retrieve methods search for the prefix plus the file-name key.
     */
    private static final String X_MS_META = "x-ms-meta-";
    private static final String CONTENT_TYPE = "Content-Type";
    private static final String CONTENT_LENGTH = "Content-Length";
    private static final String X_MS_BLOB_CONTENT_TYPE = "x-ms-blob-content-type";
    private static final String X_MS_BLOB_TYPE = "x-ms-blob-type";
    private static final String BLOCKBLOB = "BlockBlob";
    private static final String CONTENT_ENCODING = "Content-Encoding";
    private static final String CONTENT_LANGUAGE = "Content-Language";
    private static final String CONTENT_MD5 = "Content-MD5";
    private static final String DATE = "Date";
    private static final String IF_MODIFIED_SINCE = "If-Modified-Since";
    private static final String IF_MATCH = "If-Match";
    private static final String IF_NONE_MATCH = "If-None-Match";
    private static final String IF_UNMODIFIED_SINCE = "If-Unmodified-Since";
    private static final String RANGE = "Range";
    private static final String SHARED_KEY = "SharedKey";
    /**
     * Only request headers whose names start with this lower-case prefix go into the canonicalized
     * header block of the string to sign.
     */
    private static final String X_MS = "x-ms-";
    /**
     * Used with TIME_ZONE to build the x-ms-date value: weekday, day, month, year and time, then "
     * GMT". Day and month names are always in English.
     */
    private static final String DATE_FORMAT = "EEE, dd MMM yyyy HH:mm:ss";
    /**
     * Serves both as the formatter's time zone and as the literal suffix appended after the
     * formatted time.
     */
    private static final String TIME_ZONE = "GMT";

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.dms.DMSInterface#containsDocument(java.lang.String)
     */
    @Override
    public boolean containsDocument(String docId) throws GTPException
    {
        LOG.info(String.format("containsDocument opertation started for doc_id  %s", docId));
        String url = null;
        String canonicalizedResource = null;
        GetMethod getMethod = null;
        try
        {
            url = StorageAccountEndpoint.GET_BLOB.getEndPoint(DefaultResourceProvider.AZURE_STORAGE_ACCOUNT_NAME,
                    DefaultResourceProvider.AZURE_STORAGE_CONTAINER_NAME, docId);
            getMethod = new GetMethod(url);
            // GET_BLOB has an empty query suffix, so the signed resource is just the account name
            // followed by the request path.
            canonicalizedResource = StorageAccountEndpoint.GET_BLOB.getCanonicalizedResourceStr();
            getMethod.setRequestHeader(X_MS_VERSION, DefaultResourceProvider.AZURE_STORAGE_XMSVERSION);
            getMethod.setRequestHeader(X_MS_DATE, getXmsDate());
            getMethod.setRequestHeader(AUTHORIZATION,
                    calculateAuthorisationHeaderValue(getMethod, canonicalizedResource));
            HttpClient httpClient = new HttpClient();
            // Sends a full GET, so the blob body is downloaded only to learn whether the blob
            // exists.
            int httpStatusCode = httpClient.executeMethod(getMethod);
            // Any status other than 200, whether the blob is missing or the request is rejected,
            // returns false; only failures while building, signing or sending the request throw.
            if (httpStatusCode != HttpStatus.SC_OK)
            {
                getMethod.releaseConnection();
                LOG.error(String.format("Error occured while containsDocument operation http status code %s",
                        httpStatusCode));
                return false;
            }
            LOG.info(String.format("containsDocument opertation ended for doc_id %s", docId));
        }
        catch (Exception e)
        {
            // Wraps transport and signing failures; the finally block still releases the
            // connection.
            throw new GTPException("Error occured while containsDocument ", e);
        }
        finally
        {
            if (getMethod != null)
            {
                getMethod.releaseConnection();
            }
        }
        return true;
    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.dms.DMSInterface#init()
     */
    @Override
    public void init()
    {
        // nothing to do for Azure Storage.
    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.dms.DMSInterface#removeDocumentContent(java.lang.String)
     */
    @Override
    public void removeDocumentContent(String documentId) throws GTPException
    {
        LOG.info(String.format("removeDocumentContent opertation stareted for doc_id %s", documentId));
        DeleteMethod deleteMethod = null;
        String url = null;
        try
        {
            url = StorageAccountEndpoint.DELETE_BLOB.getEndPoint(DefaultResourceProvider.AZURE_STORAGE_ACCOUNT_NAME,
                    DefaultResourceProvider.AZURE_STORAGE_CONTAINER_NAME, documentId);
            String canonicalizedResource = StorageAccountEndpoint.DELETE_BLOB.getCanonicalizedResourceStr();
            deleteMethod = new DeleteMethod(url);
            deleteMethod.setRequestHeader(X_MS_VERSION, DefaultResourceProvider.AZURE_STORAGE_XMSVERSION);
            deleteMethod.setRequestHeader(X_MS_DATE, getXmsDate());
            deleteMethod.setRequestHeader(AUTHORIZATION,
                    calculateAuthorisationHeaderValue(deleteMethod, canonicalizedResource));
            HttpClient httpClient = new HttpClient();
            int httpStatusCode = httpClient.executeMethod(deleteMethod);
            // The delete counts as done only on 202 Accepted.
            if (httpStatusCode != HttpStatus.SC_ACCEPTED)
            {
                String errMsg = String.format("delete Blob operation failed - %s",
                        HttpStatus.getStatusText(httpStatusCode));
                LOG.error(errMsg);
                // The catch block below also catches this exception and rewraps it, so callers get
                // the generic message with this one as the cause.
                throw new GTPException(errMsg);
            }
            LOG.info(String.format("removeDocumentContent opertation ended for doc_id %s", documentId));
        }
        catch (Exception e)
        {
            throw new GTPException("Error occured while delete blob operation ", e);
        }
        finally
        {
            if (deleteMethod != null)
            {
                deleteMethod.releaseConnection();
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.dms.DMSInterface#retrieveDocumentContent(java.lang.String)
     */
    @Override
    public ContentRepositoryItem retrieveDocumentContent(String documentId) throws GTPException
    {
        LOG.info(String.format("retrieveDocumentContent opertation started for doc_id %s", documentId));
        ContentRepositoryItem item = null;
        String url = null;
        String canonicalizedResource = null;
        GetMethod getMethod = null;
        try
        {
            url = StorageAccountEndpoint.GET_BLOB.getEndPoint(DefaultResourceProvider.AZURE_STORAGE_ACCOUNT_NAME,
                    DefaultResourceProvider.AZURE_STORAGE_CONTAINER_NAME, documentId);
            getMethod = new GetMethod(url);
            canonicalizedResource = StorageAccountEndpoint.GET_BLOB.getCanonicalizedResourceStr();
            getMethod.setRequestHeader(X_MS_VERSION, DefaultResourceProvider.AZURE_STORAGE_XMSVERSION);
            getMethod.setRequestHeader(X_MS_DATE, getXmsDate());
            getMethod.setRequestHeader(AUTHORIZATION,
                    calculateAuthorisationHeaderValue(getMethod, canonicalizedResource));
            HttpClient httpClient = new HttpClient();
            int httpStatusCode = httpClient.executeMethod(getMethod);
            if (httpStatusCode != HttpStatus.SC_OK)
            {
                String errMsg = String.format("get Blob operation failed - %s",
                        HttpStatus.getStatusText(httpStatusCode));
                LOG.error(errMsg);
                // Rewrapped by the catch below, like every status failure in this class, so the
                // status text reaches callers only as the cause.
                throw new GTPException(errMsg);
            }
            item = new ContentRepositoryItem();
            item.setDoc_id(documentId);
            // getResponseBody buffers the whole blob in memory and must be read before the finally
            // block releases the connection.
            item.setFile_attachment(getMethod.getResponseBody());
            // Takes the value of the first response header whose name contains the x-ms-meta-
            // prefix plus the configured file-name key, as written by storeDocumentContent; if no
            // header matches, the item has no file name.
            for (Header header : getMethod.getResponseHeaders())
            {
                if (header.getName().contains(X_MS_META + DefaultResourceProvider.AZURE_STORAGE_METADTA_FILENAME))
                {
                    item.setFileName(header.getValue());
                    break;
                }
            }
            LOG.info(String.format("retrieveDocumentContent opertation ended for doc_id %s", documentId));

        }
        catch (Exception e)
        {
            throw new GTPException("Error occured while get blob operation", e);
        }
        finally
        {
            if (getMethod != null)
            {
                getMethod.releaseConnection();
            }
        }
        return item;
    }

    /**
     * Sends the same request and parses the result the same way as retrieveDocumentContent, using
     * the template id as both the blob name and the item's doc id.
     */
    @Override
    public ContentRepositoryItem retrieveTemplateContent(String templateId) throws GTPException
    {
        LOG.info(String.format("retrieveDocumentContent opertation started for doc_id %s", templateId));
        ContentRepositoryItem item = null;
        String url = null;
        String canonicalizedResource = null;
        GetMethod getMethod = null;
        try
        {
            url = StorageAccountEndpoint.GET_BLOB.getEndPoint(DefaultResourceProvider.AZURE_STORAGE_ACCOUNT_NAME,
                    DefaultResourceProvider.AZURE_STORAGE_CONTAINER_NAME, templateId);
            getMethod = new GetMethod(url);
            canonicalizedResource = StorageAccountEndpoint.GET_BLOB.getCanonicalizedResourceStr();
            getMethod.setRequestHeader(X_MS_VERSION, DefaultResourceProvider.AZURE_STORAGE_XMSVERSION);
            getMethod.setRequestHeader(X_MS_DATE, getXmsDate());
            getMethod.setRequestHeader(AUTHORIZATION,
                    calculateAuthorisationHeaderValue(getMethod, canonicalizedResource));
            HttpClient httpClient = new HttpClient();
            int httpStatusCode = httpClient.executeMethod(getMethod);
            if (httpStatusCode != HttpStatus.SC_OK)
            {
                String errMsg = String.format("get Blob operation failed - %s",
                        HttpStatus.getStatusText(httpStatusCode));
                LOG.error(errMsg);
                throw new GTPException(errMsg);
            }
            item = new ContentRepositoryItem();
            item.setDoc_id(templateId);
            item.setFile_attachment(getMethod.getResponseBody());
            for (Header header : getMethod.getResponseHeaders())
            {
                if (header.getName().contains(X_MS_META + DefaultResourceProvider.AZURE_STORAGE_METADTA_FILENAME))
                {
                    item.setFileName(header.getValue());
                    break;
                }
            }
            LOG.info(String.format("retrieveDocumentContent opertation ended for doc_id %s", templateId));

        }
        catch (Exception e)
        {
            throw new GTPException("Error occured while get blob operation", e);
        }
        finally
        {
            if (getMethod != null)
            {
                getMethod.releaseConnection();
            }
        }
        return item;
    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.dms.DMSInterface#shutdown()
     */
    @Override
    public void shutdown()
    {
        // nothing todo
    }

    /*
     * (non-Javadoc)
     * @see
     * com.oblatro.portal.dms.DMSInterface#storeDocumentContent(com.oblatro.portal.dms.ContentRepositoryItem)
     */
    @Override
    public String storeDocumentContent(ContentRepositoryItem docContent) throws GTPException
    {
        // The blob name is the configured prefix followed by the attachment id, so, with a prefix
        // "f_", attachment 42 is stored as "f_42" and storing the same attachment id again targets
        // the same blob.
        String docId = DefaultResourceProvider.AZURE_STORAGE_FILE_PREFIX + String.valueOf(docContent.getAttachmentId());
        LOG.info(String.format("storeDocumentContent opertation started for doc_id %s", docId));
        // Built outside the try block together with the URL, so a runtime failure here reaches the
        // caller unwrapped rather than as a GTPException.
        ByteArrayRequestEntity requestEntity = new ByteArrayRequestEntity(docContent.getFile_attachment(),
                docContent.getMimeType());
        String url = StorageAccountEndpoint.PUT_BLOB.getEndPoint(DefaultResourceProvider.AZURE_STORAGE_ACCOUNT_NAME,
                DefaultResourceProvider.AZURE_STORAGE_CONTAINER_NAME, docId);
        String canonicalizedResource = StorageAccountEndpoint.PUT_BLOB.getCanonicalizedResourceStr();
        PutMethod putMethod = null;
        String mimetype = null;
        HashMap<String, String> metadata = null;
        try
        {
            putMethod = new PutMethod(url);
            // Guessed from the file-name extension through the Activation framework's type map,
            // which falls back to application/octet-stream for unknown extensions. This type, not
            // the item's own MIME type, is sent in the headers and metadata.
            mimetype = getMimetype(docContent.getFileName());
            metadata = getMetadata(docContent.getFileName(), mimetype);
            putMethod.setRequestEntity(requestEntity);
            // Set explicitly because the signer reads Content-Length from the request headers;
            // without it, that line of the string to sign would be empty while the body still has
            // a length.
            putMethod.setRequestHeader(CONTENT_LENGTH, String.valueOf(requestEntity.getContentLength()));
            if (mimetype != null && !mimetype.isEmpty())
            {
                putMethod.setRequestHeader(CONTENT_TYPE, mimetype);
                putMethod.setRequestHeader(X_MS_BLOB_CONTENT_TYPE, mimetype);
            }
            // Put Blob requires x-ms-blob-type; BlockBlob uploads the whole byte array in this one
            // request.
            putMethod.setRequestHeader(X_MS_BLOB_TYPE, BLOCKBLOB);
            putMethod.setRequestHeader(X_MS_DATE, getXmsDate());
            // Each metadata pair becomes an x-ms-meta- header, so the file name and MIME type are
            // also covered by the canonicalized headers in the signature.
            for (Map.Entry<String, String> metaNameMap : metadata.entrySet())
            {
                putMethod.setRequestHeader(X_MS_META + metaNameMap.getKey(), metaNameMap.getValue());
            }
            putMethod.setRequestHeader(X_MS_VERSION, DefaultResourceProvider.AZURE_STORAGE_XMSVERSION);
            // Must stay after every other header is set, since the Content-* and x-ms-* headers
            // above are read back into the string to sign; a header added later would not be
            // signed.
            putMethod.setRequestHeader(AUTHORIZATION,
                    calculateAuthorisationHeaderValue(putMethod, canonicalizedResource));
            HttpClient httpClient = new HttpClient();
            int httpStatusCode = httpClient.executeMethod(putMethod);
            // Put Blob reports success as 201 Created; any other status fails the store.
            if (httpStatusCode != HttpStatus.SC_CREATED)
            {
                String errMsg = String.format("Put Blob operation failed - %s",
                        HttpStatus.getStatusText(httpStatusCode));
                throw new GTPException(errMsg);

            }
            LOG.info(String.format("retrieveDocumentContent opertation ended for doc_id %s", docId));
            // Returns the generated blob name, which the retrieve, contains and remove methods
            // later take as the document id.
            return docId;
        }
        catch (Exception e)
        {
            throw new GTPException("Error occured while put blob operation", e);
        }
        finally
        {
            if (putMethod != null)
            {
                putMethod.releaseConnection();
            }
        }
    }

    /**
     * Builds the Shared Key string to sign: the HTTP verb, then the values of eleven standard
     * headers in a fixed order, each followed by a newline and empty when unset. Next come the
     * sorted x-ms- headers, then "/" plus the account name, the request path and the query suffix.
     * For a GET of path "/docs/a1" on account "acct", the string ends with "/acct/docs/a1", and
     * the result is "SharedKey acct:" followed by the signature.
     */
    private String calculateAuthorisationHeaderValue(HttpMethod httpMethod, String canonicalizedResource)
            throws GTPException
    {
        StringBuilder sb = new StringBuilder();
        sb.append(httpMethod.getName()).append(NEW_LINE_CHAR);
        sb.append(getHttpRequestHeaderValue(httpMethod, CONTENT_ENCODING)).append(NEW_LINE_CHAR);
        sb.append(getHttpRequestHeaderValue(httpMethod, CONTENT_LANGUAGE)).append(NEW_LINE_CHAR);
        sb.append(getHttpRequestHeaderValue(httpMethod, CONTENT_LENGTH)).append(NEW_LINE_CHAR);
        sb.append(getHttpRequestHeaderValue(httpMethod, CONTENT_MD5)).append(NEW_LINE_CHAR);
        sb.append(getHttpRequestHeaderValue(httpMethod, CONTENT_TYPE)).append(NEW_LINE_CHAR);
        // The lookup name has a trailing space, so it matches no header and this line stays empty;
        // the request time is signed through x-ms-date in the canonicalized headers.
        sb.append(getHttpRequestHeaderValue(httpMethod, DATE + " ")).append(NEW_LINE_CHAR);
        sb.append(getHttpRequestHeaderValue(httpMethod, IF_MODIFIED_SINCE)).append(NEW_LINE_CHAR);
        sb.append(getHttpRequestHeaderValue(httpMethod, IF_MATCH)).append(NEW_LINE_CHAR);
        sb.append(getHttpRequestHeaderValue(httpMethod, IF_NONE_MATCH)).append(NEW_LINE_CHAR);
        sb.append(getHttpRequestHeaderValue(httpMethod, IF_UNMODIFIED_SINCE)).append(NEW_LINE_CHAR);
        sb.append(getHttpRequestHeaderValue(httpMethod, RANGE)).append(NEW_LINE_CHAR);
        sb.append(getCanonicalisedHeaders(httpMethod));
        // getPath is the path part of the URL given to the method, so the container and blob name
        // are signed exactly as they appear in the request.
        sb.append(SLASH).append(DefaultResourceProvider.AZURE_STORAGE_ACCOUNT_NAME).append(httpMethod.getPath())
                .append(canonicalizedResource);
        String authKey = getAuthKey(sb.toString());
        return SHARED_KEY + " " + DefaultResourceProvider.AZURE_STORAGE_ACCOUNT_NAME + COLON + authKey;
    }

    /**
     * Returns the named request header's value, or an empty string when the header is absent, so
     * unset headers leave blank lines in the string to sign.
     */
    private String getHttpRequestHeaderValue(HttpMethod httpMethod, String headerName)
    {
        String result = "";
        Header header = httpMethod.getRequestHeader(headerName);
        if (header != null)
            result = header.getValue();
        return result;
    }

    /**
     * Lower-cases the x-ms- header names and lets the TreeMap sort them. For example, a Put Blob
     * produces lines for x-ms-blob-type, then x-ms-date, then the x-ms-meta- headers, then
     * x-ms-version, each as "name:value" ending in a newline. If two names are equal once
     * lower-cased, the later value wins.
     */
    private String getCanonicalisedHeaders(HttpMethod httpMethod)
    {
        Map<String, String> xmsHeaders = new TreeMap<String, String>();
        for (Header header : httpMethod.getRequestHeaders())
        {
            if (header.getName().startsWith(X_MS))
            {
                xmsHeaders.put(header.getName().toLowerCase(), header.getValue());
            }
        }
        StringBuilder sb = new StringBuilder();

        for (Map.Entry<String, String> xmsHeadersEntry : xmsHeaders.entrySet())
        {
            sb.append(xmsHeadersEntry.getKey());
            sb.append(COLON);
            sb.append(xmsHeadersEntry.getValue());
            sb.append(NEW_LINE_CHAR);
        }

        return sb.toString();
    }

    /**
     * Keys are configured names without a prefix; storeDocumentContent prepends x-ms-meta- when it
     * turns them into headers.
     */
    private HashMap<String, String> getMetadata(String filename, String mimetype)
    {
        HashMap<String, String> metadatamap = new HashMap<String, String>();
        metadatamap.put(DefaultResourceProvider.AZURE_STORAGE_METADTA_MIMETYPE, mimetype);
        metadatamap.put(DefaultResourceProvider.AZURE_STORAGE_METADTA_FILENAME, filename);

        return metadatamap;
    }

    private String getMimetype(String filename)
    {
        MimetypesFileTypeMap mimeTypesMap = new MimetypesFileTypeMap();
        return mimeTypesMap.getContentType(filename);
    }

    /**
     * Builds a new formatter on each call, since SimpleDateFormat keeps mutable state. Locale.US
     * keeps the day and month names in English whatever the server locale is.
     */
    private String getXmsDate()
    {
        SimpleDateFormat fmt = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        fmt.setTimeZone(TimeZone.getTimeZone(TIME_ZONE));
        return fmt.format(Calendar.getInstance().getTime()) + " " + TIME_ZONE;
    }

    /**
     * Signs the given string to sign with HMAC, using the configured algorithm and the
     * Base64-decoded account key, and returns the raw MAC bytes in Base64.
     */
    private String getAuthKey(String secretKey) throws GTPException
    {
        String authKey = null;
        try
        {
            Base64 base64 = new Base64();
            Mac mac = Mac.getInstance(DefaultResourceProvider.AZURE_HMAC_SHA_ALGORITHM);
            mac.init(new SecretKeySpec(base64.decode(DefaultResourceProvider.AZURE_STORAGE_ACCOUNTKEY),
                    DefaultResourceProvider.AZURE_HMAC_SHA_ALGORITHM));
            // Base64 output is plain ASCII, so decoding it with the platform charset yields the
            // same characters on any platform.
            authKey = new String(base64.encode(mac.doFinal(secretKey.getBytes(StandardCharsets.UTF_8))));
        }
        catch (InvalidKeyException | NoSuchAlgorithmException | IllegalStateException e)
        {
            throw new GTPException("Error occured while put getAuthKey operation", e);
        }

        return authKey;
    }
}
