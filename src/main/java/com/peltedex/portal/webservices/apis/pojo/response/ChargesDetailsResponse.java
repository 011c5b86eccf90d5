/*
 * Result payload whose chargeAttachments property holds ChargesDetails entries on top of
 * ResultData; the list starts as an empty LinkedList, so a fresh response is never null there.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import com.peltedex.portal.webservices.apis.pojo.ChargesDetails;
import com.oblatro.portal.webservices.apis.pojo.response.ResultData;

import java.util.LinkedList;
import java.util.List;

public class ChargesDetailsResponse extends ResultData {

	private List<ChargesDetails> chargeAttachments = new LinkedList<>();

	public List<ChargesDetails> getChargeAttachments() {
		return chargeAttachments;
	}

	public void setChargeAttachments(List<ChargesDetails> chargeAttachments) {
		this.chargeAttachments = chargeAttachments;
	}

}
