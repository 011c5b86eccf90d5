package com.peltedex.portal.webservices.apis.pojo.response;


/**
 * PhrasesProductsData
 */
public class PhrasesProductsData {
}
