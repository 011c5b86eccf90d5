package com.peltedex.portal.webservices.apis.pojo.response;


/**
 * TradeUISessionResponseData
 */
public class TradeUISessionResponseData {
}
