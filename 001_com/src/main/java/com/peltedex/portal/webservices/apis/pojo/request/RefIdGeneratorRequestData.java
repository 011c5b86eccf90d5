package com.peltedex.portal.webservices.apis.pojo.request;


/**
 * RefIdGeneratorRequestData
 */
public class RefIdGeneratorRequestData {
}
