package com.oblatro.portal.trade.webservices.apis.pojo.request;

import java.util.LinkedHashMap;

/**
 * Form data of a standby letter of credit, read from the form JSON. The form fields depend on the
 * template, so each one is kept under its own key, in the order received; turned into XML, every
 * key becomes one element of the si_tnx_record. For example, {"a":1} gives {@code <a>1</a>}.
 */
public class StandByLcModel extends LinkedHashMap<String, Object> {

	private static final long serialVersionUID = 1L;
}
