package com.peltedex.portal.webservices.apis.pojo.response;


/**
 * TradeUISessionResponseData
 */
public class TradeUISessionResponseData extends com.oblatro.portal.webservices.apis.pojo.response.ResultData {
}
