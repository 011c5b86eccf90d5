package com.oblatro.portal.feesandbilling.services;

import com.oblatro.portal.cash.product.fb.common.InvoiceRequest;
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
import org.springframework.web.client.RestTemplate;

/**
 * Posts an XML invoice request to the URL in the service property url and returns the raw response
 * body.
 */
public class BIService extends TurbineBaseService implements
		BankInvoiceService {

	private static final Logger LOG = LoggerFactory.getLogger(BIService.class);

	/** The Constant BOREFERENCE_NULL. Represents log message */
	private static String BOREFERENCE_NULL = "can't get invoice details, bankInvoiceRefId is null"; 

	/**
	 * Static, so one value is shared by all instances; an empty value means it has not been read
	 * yet.
	 */
	private static String ffcURL = "";

	/**
	 * Instantiates a new BI service.
	 */
	public BIService() {
		super();
	}

	/**
	 * Builds the query.
	 * 
	 * @param invoiceRequest
	 *            BankInvoiceRequest object
	 * 
	 * @return the string
	 */
	private String buildQuery(InvoiceRequest invoiceRequest) {

		String customerNo = invoiceRequest.getBoBorrowerReference();
		
		String invRefNo= invoiceRequest.getInvRefNo();
		
		StringBuilder strBuilder = new StringBuilder();

		strBuilder
				.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");

		strBuilder.append("<InvoiceRequest>");
		// Values are XML-escaped, so a reference such as A&B is sent as A&amp;B and cannot break
		// the document.
		strBuilder.append("<customerNo>" + StringEscapeUtils.escapeXml(customerNo) + "</customerNo>");
		strBuilder.append("<invRefNo>" + StringEscapeUtils.escapeXml(invRefNo) + "</invRefNo>");
		strBuilder.append("</InvoiceRequest>");

		return strBuilder.toString();
	}

	/**
	 * Gets the bank invoices via bankInvoiceRefId. This method will call FFC
	 * query to get the single invoice details
	 *
	 * @param invoiceRequest the bank invoice request
	 * @return the invoice details
	 * @throws GTPException
	 */
	@Override
	public String getInvoiceDetails(InvoiceRequest invoiceRequest)
			throws GTPException {
		
		String returnString = null;

		String boBorrowerReference = invoiceRequest.getBoBorrowerReference();

		LOG.info("getting invoice details  for invoiceCustomerID: "
				+ boBorrowerReference);

		// Only the borrower reference is checked; invRefNo is sent as given.
		if (StringUtils.isEmpty(boBorrowerReference)) {
			LOG.error(BOREFERENCE_NULL);
			throw new GTPException(BOREFERENCE_NULL);
		}

		String query = buildQuery(invoiceRequest);

		returnString = runQuery(query);

		return returnString;
	}

	/**
	 * Gets the FFC URL.
	 * 
	 * @return the FFC URL
	 */
	private String getFfcURL() {
		// The property is read again on each call until a non-empty value is found, then kept for
		// later calls.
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
			ResponseEntity<String> response = new RestTemplate().postForEntity(
					getFfcURL(), request, String.class);

			return response.getBody();

		} catch (Exception ex) {
			// Any failure, HTTP errors included, is logged and null is returned, so callers get a
			// null result rather than an exception.
			LOG.error(ex.getMessage(), ex);
		}
		return null;
	}
}
