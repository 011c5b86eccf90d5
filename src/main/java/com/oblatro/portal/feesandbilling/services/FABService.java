/*
 * Turns a FeeRequest into an XML fee search document and POSTs it as application/xml to the URL
 * held in the service's "url" property. The response body comes back as a string. getFeeEnquiry
 * first rejects requests without a borrower reference, then calls buildQuery and runQuery in that
 * order. The URL is cached in a static field, so all instances share it after the first non-empty
 * lookup.
 */
package com.oblatro.portal.feesandbilling.services;

import com.oblatro.portal.cash.product.fb.common.FeeRequest;
import com.oblatro.portal.common.tracer.GTPException;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

public class FABService extends TurbineBaseService implements FeesAndBillingService {

	private static final Logger LOG = LoggerFactory.getLogger(FABService.class);

	/**
	 * Shared by every instance and filled on the first call to getFfcURL.
	 */
	private static String ffcURL = "";

	/**
	 * Builds the query.
	 * 
	 * @param feeRequest
	 *            FeeRequest object
	 * 
	 * @return the string
	 */
	private String buildQuery(FeeRequest feeRequest) {

		// Null or empty dates and amounts become "", which yields an empty element such as
		// <calcDateFrom></calcDateFrom>.
		String transDateFrom = StringUtils.isEmpty(feeRequest.getTransDateFrom()) ? ""
				: feeRequest.getTransDateFrom();
		String transDateTo = StringUtils.isEmpty(feeRequest.getTransDateTo()) ? "" : feeRequest.getTransDateTo();
		String amtFrom = StringUtils.isEmpty(feeRequest.getAmtFrom()) ? "" : feeRequest.getAmtFrom();
		String amtTo = StringUtils.isEmpty(feeRequest.getAmtTo()) ? "" : feeRequest.getAmtTo();
		// Customer and sort values are passed through without the empty-string mapping used
		// above.
		String feeStatus = StringUtils.defaultString(feeRequest.getFeeStatus());
		// A product of a single space is treated like an empty one. For example, " " gives
		// <prodCode></prodCode>, while "LC" gives <prodCode>LC</prodCode>.
		String productType = " ".equals(feeRequest.getProduct()) || StringUtils.isEmpty(feeRequest.getProduct()) ? ""
				: feeRequest.getProduct();
		// defaultString turns null into "", so an unset page size or page number is sent as an
		// empty element.
		String recordsPerPage = StringUtils.defaultString(feeRequest.getRecordsPerPage());
		String page = StringUtils.defaultString(feeRequest.getPage());
		String customerId = feeRequest.getBoBorrowerReference();
		String sequence = feeRequest.getSequence();
		String orderBy = feeRequest.getOrderBy();
		String sortBy = feeRequest.getSortBy();

		StringBuilder strBuilder = new StringBuilder();

		strBuilder.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");

		strBuilder.append("<FeeSearchRequest>");
		// Criteria the request does not carry are always sent as empty elements, so the element
		// set and order are the same for every search.
		strBuilder.append("<SourceSystemId/>");
		strBuilder.append("<customerId>" + StringEscapeUtils.escapeXml(customerId) + "</customerId>");
		strBuilder.append("<groupId></groupId>");
		strBuilder.append("<feeName/>");
		strBuilder.append("<feeType/>");
		strBuilder.append("<feeCcy></feeCcy>");
		strBuilder.append("<feeAmount/>");
		strBuilder.append("<feeStatus>" + StringEscapeUtils.escapeXml(feeStatus) + "</feeStatus>");
		strBuilder.append("<invoiceStatus/>");
		strBuilder.append("<countryCode/>");
		strBuilder.append("<calcDateFrom>" + StringEscapeUtils.escapeXml(transDateFrom) + "</calcDateFrom>");
		strBuilder.append("<calcDateTo>" + StringEscapeUtils.escapeXml(transDateTo) + "</calcDateTo>");
		strBuilder.append("<settlementDateFrom/>");
		strBuilder.append("<settlementDateTo/>");
		strBuilder.append("<billingAccountNo/>");
		strBuilder.append("<prodCode>" + StringEscapeUtils.escapeXml(productType) + "</prodCode>");
		strBuilder.append("<feeExtRefNo/>");
		strBuilder.append("<pageNo>" + StringEscapeUtils.escapeXml(page) + "</pageNo>");
		strBuilder.append("<recordsPerPage>" + StringEscapeUtils.escapeXml(recordsPerPage) + "</recordsPerPage>");
		strBuilder.append("<txnRfnNo></txnRfnNo>");
		strBuilder.append("<feeAmountMin>" + StringEscapeUtils.escapeXml(amtFrom) + "</feeAmountMin>");
		strBuilder.append("<feeAmountMax>" + StringEscapeUtils.escapeXml(amtTo) + "</feeAmountMax>");
		// The sort block is added only when sortBy is non-empty, so sequence and orderBy are
		// ignored otherwise. A tab precedes both the opening and the closing SortOrder tags.
		if (!StringUtils.isEmpty(sortBy)) {
			strBuilder.append("\t<sortList>").append("<SortOrder>");
			strBuilder.append("<sequence>" + StringEscapeUtils.escapeXml(sequence) + "</sequence>");
			strBuilder.append("<sortBy>" + StringEscapeUtils.escapeXml(sortBy) + "</sortBy>");
			strBuilder.append("<orderBy>" + StringEscapeUtils.escapeXml(orderBy) + "</orderBy>");
			strBuilder.append("\t</SortOrder>").append("</sortList>");
		}
		strBuilder.append("</FeeSearchRequest>");

		return strBuilder.toString();
	}

	/**
	 * Gets the fee details for the customer of the request. This method will
	 * call FFC query to get the fee details
	 *
	 * @param feeRequest the fee request
	 * @return the fee details
	 * @throws GTPException
	 */
	@Override
	public String getFeeEnquiry(FeeRequest feeRequest) throws GTPException {

		String returnString = null;

		String boBorrowerReference = feeRequest.getBoBorrowerReference();

		LOG.info("getting fee details  for feeEnquiryId: " + boBorrowerReference);

		// This check runs before the query is built. A null or empty reference therefore fails
		// with GTPException and no HTTP call is made.
		if (StringUtils.isEmpty(boBorrowerReference)) {
			String feeEnquiryIdNull = "can't get fee details, feeEnquiryId is null";
			LOG.error(feeEnquiryIdNull);
			throw new GTPException(feeEnquiryIdNull);
		}

		String query = buildQuery(feeRequest);

		returnString = runQuery(query);

		return returnString;
	}

	/**
	 * Gets the FFC URL.
	 * 
	 * @return the FFC URL
	 */
	private String getFfcURL() {
		// The property is read again while the cached value is empty, for example when "url" is
		// not configured.
		if (StringUtils.isEmpty(ffcURL)) {
			ffcURL = getProperties().getProperty("url");
		}
		return ffcURL;
	}

	/**
	 * Run query.
	 * 
	 * @param query
	 *            the query
	 */
	private String runQuery(String query) throws GTPException {
		try {

			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.APPLICATION_XML);
			HttpEntity<String> request = new HttpEntity<String>(query, headers);
			// A new RestTemplate is built for each call. It posts the XML body and converts the
			// response body to a String.
			ResponseEntity<String> response = new RestTemplate().postForEntity(getFfcURL(), request, String.class);

			return response.getBody();

		} catch (HttpClientErrorException ex) {
			// Only HttpClientErrorException, the 4xx responses, is wrapped in GTPException. Other
			// runtime failures from RestTemplate, such as server errors, reach the caller
			// unchanged.
			throw new GTPException(ex);
		}
	}
}
