package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * An iframe widget of the unified widget response. Declares no fields.
 */
public class IframeWidget {
}
