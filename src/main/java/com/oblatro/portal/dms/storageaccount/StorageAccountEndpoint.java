/*
 * Pairs each Azure blob REST operation with a configured URL template and the query suffix that
 * the Shared Key signer appends to the canonicalized resource. getEndPoint fills the template's
 * placeholders to build a request URL, and getCanonicalizedResourceStr hands the suffix to the
 * signer in DMSAZureStorageRestImpl.
 */
package com.oblatro.portal.dms.storageaccount;

import com.oblatro.portal.common.resources.DefaultResourceProvider;

public enum StorageAccountEndpoint
{
    /**
     * Operations whose suffix is an empty string are signed with just the account name and the
     * path.
     */
    GET_BLOB(DefaultResourceProvider.AZURE_STORAGE_REST_GETBLOB_URL, ""),
    PUT_BLOB(DefaultResourceProvider.AZURE_STORAGE_REST_PUTBLOB_URL, ""),
    GET_BLOB_PROPERTIES(DefaultResourceProvider.AZURE_STORAGE_REST_GETBLOBPROP_URL, ""),
    GET_BLOB_METADATA(DefaultResourceProvider.AZURE_STORAGE_REST_GETBLOBMETADATA_URL, DefaultResourceProvider.AZURE_STORAGE_REST_GETBLOBMETADATA_QUEYSTRING),
    PUT_BLOB_METADATA(DefaultResourceProvider.AZURE_STORAGE_REST_PUTBLOBMETADATA_URL, DefaultResourceProvider.AZURE_STORAGE_REST_PUTBLOBMETADATA_QUERYSTRING),
    LIST_BLOB(DefaultResourceProvider.AZURE_STORAGE_REST_LISTBLOB_URL, DefaultResourceProvider.AZURE_STORAGE_REST_LISTBLOB_QUERYSTRING),
    DELETE_BLOB(DefaultResourceProvider.AZURE_STORAGE_REST_DELETEBLOB_URL, "");

    private String endPoint;
    private String canonicalizedResourceStr;

    StorageAccountEndpoint(String endPoint, String canonicalizedResourceStr)
    {
        this.endPoint = endPoint;
        this.canonicalizedResourceStr = canonicalizedResourceStr;
    }

    /**
     * Replaces every {ACCOUNT}, {TENANT} and {BLOB_ID} in the template; for example,
     * "/{TENANT}/{BLOB_ID}" with "docs" and "a1" becomes "/docs/a1". A null or empty tenant or
     * blob id leaves its placeholder unchanged, while a null account name makes String.replace
     * throw NullPointerException.
     */
    public String getEndPoint(String accountName, String tenant, String blobId)
    {
        String result = this.endPoint;
        result = result.replace("{ACCOUNT}", accountName);
        if (tenant != null && !tenant.isEmpty())
            result = result.replace("{TENANT}",tenant);
        if (blobId != null && !blobId.isEmpty())
            result = result.replace("{BLOB_ID}", blobId);
        return result;
    }

    public String getCanonicalizedResourceStr()
    {
        return this.canonicalizedResourceStr;
    }

}
