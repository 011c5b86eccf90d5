/*
 * Holds three strings, text, productProcessor and urlKey, and each one is left out of the JSON
 * output when null.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonInclude;

public class Nudgets {
	
	@JsonInclude(value=JsonInclude.Include.NON_NULL)
	private String text;
	
	@JsonInclude(value=JsonInclude.Include.NON_NULL)
	private String productProcessor;
	
	@JsonInclude(value=JsonInclude.Include.NON_NULL)
	private String urlKey;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getProductProcessor() {
		return productProcessor;
	}

	public void setProductProcessor(String productProcessor) {
		this.productProcessor = productProcessor;
	}
	

	public String getUrlKey() {
        return urlKey;
    }

    public void setUrlKey(String urlKey) {
        this.urlKey = urlKey;
    }

    /**
     * Null fields are printed as the word null. Text "Hi" with nothing else set gives "Nudget
     * [text=Hi, productProcessor=null, urlKey=null]", and the label reads Nudget, not Nudgets.
     */
    @Override
	public String toString() {
		return new StringBuilder("Nudget [text=").append(text).append(", productProcessor=")
				.append(productProcessor).append(", urlKey=").append(urlKey).append("]").toString();
	}


	

}
