/*
 * Checks client-supplied name/value pairs and writes them as XML elements into the caller's
 * StringBuilder for a product record. A first pass tests each pair on its own (name shape, no '<'
 * in the value, and that a one-element record parses through ProductFactory), and it gathers every
 * failure into one ValidationsFieldsException. The elements are appended and the whole builder
 * parsed only if that pass succeeds. Date and amount fields in the parsed data are then
 * format-checked, and each supplied name must be found there; each of these later checks throws on
 * its first failure.
 */
package com.peltedex.openapi.api.services.extensibility;

import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.AdditionalField;
import com.peltedex.openapi.model.AdditionalFields;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.ObjectData;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class AdditionalFieldServiceImpl implements AdditionalFieldService {

	/**
	 * MessageFormat fills {0} with the lower-cased product code, so code "AB" gives
	 * <ab_tnx_record> and </ab_tnx_record> around the fragment.
	 */
	private static final String TNX_RECORD_END_TAG = "</{0}_tnx_record>";
	private static final String TNX_RECORD_START_TAG = "<{0}_tnx_record>";
	private static final String INVALID_DATE = "invalid date format. Expected(yyyy-MM-DD)";
	private static final String INVALID_AMOUNT = "amount precision allowed upto 3";
	/**
	 * Checks ranges only: month 01 to 12 and day 01 to 31, with no per-month day count.
	 */
	private static final String DATE_REGEX = "^[0-9]{4}-(1[0-2]|0[1-9])-(3[01]|[12][0-9]|0[1-9])$";
	private static final String ADDITIONAL_FIELD = "additionalFields";
	/**
	 * A name must start with a letter or underscore, followed by letters, digits, '_', '.' or '-':
	 * "amount_1" passes, while "1amount" and "my field" fail.
	 */
	private static final Pattern FIELD_NAME_PATTERN = Pattern.compile("^[A-Za-z_][A-Za-z0-9_.\\-]*$");
	private static final Logger LOG = LoggerFactory.getLogger(AdditionalFieldServiceImpl.class);
	
	/**
	 * This method containing validation flow for additional fields extensibility.
	 * @param xml
	 * @param additionalFields
	 * @param productCode
	 * @throws GTPException
	 */
	@Override
	public void addAdditionalFieldValidation(StringBuilder xml, AdditionalFields additionalFields,
			String productCode) throws GTPException {
		// Runs before anything is appended, so a rejected pair never reaches the caller's builder.
		additionalFieldDataValidation(additionalFields,productCode);
		if (additionalFields != null) {
			// Values go in unescaped; the first pass has already rejected any value holding '<',
			// raw or HTML-encoded.
			for (AdditionalField additionalField : additionalFields) {
				xml.append("<").append(additionalField.getName()).append(">").append(additionalField.getValue())
						.append("</").append(additionalField.getName()).append(">").append("\n");
			}
			// productCode must be non-null here. The whole builder, including anything the caller
			// wrote before, is parsed as one record, as the caller saves it (its text stays escaped).
			TransactionProductFile tnxFile = ProductFactory.newTransactionProductFile(productCode,
					new StringBuilder(MessageFormat.format(TNX_RECORD_START_TAG, productCode.toLowerCase()))
							.append(xml)
							.append(MessageFormat.format(TNX_RECORD_END_TAG, productCode.toLowerCase())).toString(),
					"en", "%");
			ObjectData objectData = tnxFile.getTransactionProduct().getObjectData();
			Set<Object> keys = objectData.getFieldsCollector().keySet();
			// Walks every entry in the parsed field collector and dispatches on its runtime type;
			// entries that are neither DateField nor AmountField are skipped.
			Iterator<Object> itr = keys.iterator();
			while (itr.hasNext()) {

				Object key = itr.next();
				// Only the first bad date or amount is reported, because each helper throws as soon
				// as it adds a failure.
				if (objectData.getFieldsCollector().get(key) instanceof DateField) {
					dateValidation(((DateField) objectData.getFieldsCollector().get(key)).getStringValue(),key );
				}
				if (objectData.getFieldsCollector().get(key) instanceof AmountField) {
					validateAmount(((AmountField) objectData.getFieldsCollector().get(key)).getStringValue(), key);
				}
			}

			// Each supplied name must be present in the parsed object data; the first name it
			// lacks throws with a single failure built on a fresh list.
			for(AdditionalField additionalField:additionalFields) {
				if(!objectData.contains(additionalField.getName())) {
					
					List<ValidationFailure>validationFailures=new ArrayList<>();
					throw new ValidationsFieldsException(OpenAPIUtil.addFailureDetails(ADDITIONAL_FIELD, additionalField.getName(), additionalField.getValue(), validationFailures,null));
				}	
			}
			
		}
	}

    
	/**
	 * Parses each well-formed pair in a record of its own, so a parse failure is charged to the
	 * pair that caused it; all failures are reported together at the end.
	 */
	private void additionalFieldDataValidation(AdditionalFields additionalFields,String productCode) {
		StringBuilder xml=new StringBuilder();
		List<ValidationFailure> vf = new ArrayList<>();
		if (additionalFields != null) {
			for (AdditionalField additionalField : additionalFields) {
				if (!isWellFormedField(additionalField)) {
					OpenAPIUtil.addFailureDetails(ADDITIONAL_FIELD, additionalField.getName(), additionalField.getValue(), vf,null);
					continue;
				}
				xml.append("<").append(additionalField.getName()).append(">").append(additionalField.getValue())
						.append("</").append(additionalField.getName()).append(">").append("\n");
				try {
			ProductFactory.newTransactionProductFile(productCode,
					new StringBuilder(MessageFormat.format(TNX_RECORD_START_TAG, productCode.toLowerCase()))
							.append(SecurityUtils.decodeHTML(xml.toString()))
							.append(MessageFormat.format(TNX_RECORD_END_TAG, productCode.toLowerCase())).toString(),
					"en", "%");
				}catch(GTPException e) {
					OpenAPIUtil.addFailureDetails(ADDITIONAL_FIELD, additionalField.getName(), additionalField.getValue(), vf,null);
				}
				// Clears the fragment so the next pair is parsed alone; without this, one bad
				// fragment would make every later pair fail too.
				xml.setLength(0);
			}

			if (!vf.isEmpty()) {

				throw new ValidationsFieldsException(vf);
			}
		}}

	/**
	 * String.valueOf turns a null name or value into the text "null", so a null is tested as that
	 * word rather than throwing.
	 */
	private boolean isWellFormedField(AdditionalField additionalField) {
		String name = String.valueOf(additionalField.getName());
		if (!FIELD_NAME_PATTERN.matcher(name).matches()) {
			return false;
		}
		String value = String.valueOf(additionalField.getValue());
		// The XML is HTML-decoded before parsing, so an encoded "&lt;" is rejected as well as a
		// raw '<'.
		return value.indexOf('<') < 0 && SecurityUtils.decodeHTML(value).indexOf('<') < 0;
	}

	private void dateValidation(String date, Object dateField) {
		List<ValidationFailure> vf = new ArrayList<>();
		Pattern pattern = Pattern.compile(DATE_REGEX);
		// Only the text before the first space is matched, so the value must hold a space after
		// the date part; with none, substring gets -1 and throws StringIndexOutOfBoundsException.
		// The key must be a String for the cast.
		if(!pattern.matcher(date.substring(0,date.indexOf(' '))).matches()) {
			OpenAPIUtil.addFailureDetails(INVALID_DATE, (String) dateField,date.substring(0,date.indexOf(' ')),vf,null);
		}
		
		if (!vf.isEmpty()) {

			throw new ValidationsFieldsException(vf);
		}
		
	}

	
	public void validateAmount(String amount, Object amountkey) {
		List<ValidationFailure> vf = new ArrayList<>();
		try {
			// setScale(3) with no rounding mode throws ArithmeticException when digits would be
			// lost: "12.5" becomes 12.500 and "12.3450" becomes 12.345, and both pass, while
			// "12.3456" fails; non-numeric or null text also lands in the catch.
			BigDecimal amount1 = new BigDecimal(amount).setScale(3);
			LOG.debug("validateAmount is {}", amount1); 
		} catch (Exception e) {
			OpenAPIUtil.addFailureDetails(INVALID_AMOUNT, (String) amountkey,amount,vf,null);
			
		}
		if (!vf.isEmpty()) {
			throw new ValidationsFieldsException(vf);
		}
		
	}
}
