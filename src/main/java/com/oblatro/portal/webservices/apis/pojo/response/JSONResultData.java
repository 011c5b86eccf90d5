package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * ResultData for responses bound from the JSON of a portal list (items, label, numRows and the
 * like). Adds no fields: subclasses declare the keys they keep, and the other keys of the list
 * JSON are ignored instead of failing the binding.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JSONResultData extends ResultData {
}
