/*
 * Wraps an array of AvailableProductListResponseData entries as a ResultData subtype, with the
 * array stored and returned as the same reference without copying.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import java.util.Arrays;

/**
 * Available product list response data
 */
public class AvailableProductListResponse extends ResultData
{

    private AvailableProductListResponseData[] productList;

    public AvailableProductListResponse () {
    }

    /**
     * @param productList
     */
    public AvailableProductListResponse (
        final AvailableProductListResponseData[] productList)
    {
        // Same as the implicit call: runs ResultData's no-argument constructor before the field is
        // set.
        super();
        this.productList = productList;
    }

    /**
     * @return AvailableProductListResponseData[]
     */
    public AvailableProductListResponseData[] getProductList () {
        return this.productList;
    }

    /**
     * @param productList
     */
    public void setProductList (
        final AvailableProductListResponseData[] productList)
    {
        this.productList = productList;
    }

    @Override
    public String toString () {
        // A null productList prints as "null"; otherwise each entry's own toString appears inside
        // brackets.
        return "AvailableProductListResponse [productList=" +
               Arrays.toString(this.productList) +
               "]";
    }
}
