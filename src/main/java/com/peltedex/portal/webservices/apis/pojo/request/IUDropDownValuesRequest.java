package com.peltedex.portal.webservices.apis.pojo.request;

import com.oblatro.portal.webservices.apis.pojo.request.BaseRequest;
import java.util.Objects;

/**
 * IUDropDownValuesRequest
 */
public class IUDropDownValuesRequest extends BaseRequest {
}
