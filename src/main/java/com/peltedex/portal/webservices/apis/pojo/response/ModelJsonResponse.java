package com.peltedex.portal.webservices.apis.pojo.response;


/**
 * ModelJsonResponse
 */
public class ModelJsonResponse {
}
