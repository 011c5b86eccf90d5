package com.oblatro.portal.trade.webservices.apis.pojo.request;

/**
 * requestData of the get master undertaking request. Declares no fields.
 */
public class GetMasterIURequestData {
}
