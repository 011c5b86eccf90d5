/*
 * Adds nothing to ResultData and only gives issued undertaking results their own type.
 */
package com.oblatro.portal.trade.webservices.apis.pojo.request;

import com.oblatro.portal.webservices.apis.pojo.response.ResultData;

public class IssuedUndertakingResponse extends ResultData {
}
