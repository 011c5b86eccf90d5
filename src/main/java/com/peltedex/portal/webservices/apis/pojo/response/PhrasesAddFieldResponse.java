/*
 * Wraps a list of PhrasesAddFieldData entries for a phrases response. The list starts empty, and
 * the getter returns the held list itself, so callers may add to it directly.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import io.swagger.annotations.ApiModel;

import java.util.LinkedList;
import java.util.List;

import org.springframework.validation.annotation.Validated;

@ApiModel(description = "The object denoting List of Products for Phrases")
@Validated
public class PhrasesAddFieldResponse {
	
	private List<PhrasesAddFieldData> phrasesAddFieldData = new LinkedList<PhrasesAddFieldData>();

	public List<PhrasesAddFieldData> getPhrasesAddFieldData() {
		return phrasesAddFieldData;
	}

	public void setPhrasesAddFieldData(List<PhrasesAddFieldData> phrasesAddFieldData) {
		this.phrasesAddFieldData = phrasesAddFieldData;
	}

}
