package com.peltedex.portal.webservices.apis.pojo.request;


/**
 * GetTransactionRequestData
 */
public class GetTransactionRequestData {
}
