package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.field.AmountCField;
import com.oblatro.portal.report.field.ClobCField;
import com.oblatro.portal.report.field.Field;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.report.field.SimpleField;
import com.oblatro.portal.report.field.StringCField;
import com.oblatro.portal.report.processor.loaniq.LoanIQFieldVisitor;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Node;

/**
 * Master candidate whose records are filled from XML nodes through LoanIQFieldVisitor. Its type is
 * this class itself, and no instance is created.
 */
public class LoanInquiryDetails extends Master {
	
	private static final Logger LOG = LoggerFactory.getLogger(LoanInquiryDetails.class);
	
	public LoanInquiryDetails() {
		
		super("loanInquiryDetails");
		
		try {
			type = CandidateFactory.class.getClassLoader().loadClass(LoanInquiryDetails.class.getName());
		} catch (ClassNotFoundException e) {
			LOG.error("[Candidate LoanInterestDetails] " + "The class Facility was not found in the classpath.", e);
		}
		
	}
	
	/**
	 * Fills the record with the value of the column read from the node, and
	 * marks the column with a negative index when its value needs decoding,
	 * is a CLOB or has a currency.
	 * @param column the column.
	 * @param node the node holding the value.
	 * @param record the record to fill.
	 * @param Index index of the column.
	 */
	public void addValueToRecord(Column column, Node node, Record record, int Index) {
		try{
			Field simpleField = getField(column);
			// Unwraps nested reference fields until a field that holds a value is reached.
			while (simpleField instanceof ReferenceField) {
				simpleField = ((ReferenceField)simpleField).getField();
			}

			simpleField.accept(new LoanIQFieldVisitor(column, node, record));
			
			// The field is assumed to be a SimpleField, and a failed cast is caught and logged
			// below. A negative index marks the column, for example index 3 becomes -3. Index 0
			// stays 0, so it cannot be marked.
			if(((SimpleField)simpleField).getDecodeKey()!=null || simpleField instanceof ClobCField || column.getCurrency()!=null){
				column.setIndex(-Index);
			}
		} catch (Exception e) {
			LOG.error("[Candidate LoanInterestDetails] " + "Exception occured : ", e);
		}
	}
	
	/**
	 * Returns an array of all the managed aliases, under which this model is referenced
	 */
	@Override
	public String[] getAliases() {
		String[] aliases = {"loanInquiryDetails","LoanInquiryDetails"};
		return aliases;
	}

	/**
	 * @param column the column.
	 * @return an amount field for amount columns, a string field otherwise.
	 */
	@Override
	public Field getField(Column column) {
		// The suffix test is case-sensitive. "principal_amt" gives an amount field, but
		// "totalAmount" gives a string field.
		if (column.getName().endsWith("amt") || column.getName().endsWith("amount") ) {
			return new AmountCField(null, null);
		}
		return new StringCField(column.getName());
	}
	
	/**
	 * English translation of model field name, by default the field name
	 * is returned as it is.
	 */
	@Override
	public String getTranslatedFieldName(String L) {
		return L;
	}
	
	/**
	 * Checks whether the user of the rundata may access loan inquiries.
	 */
	@Override
	public boolean hasPermission(RunData rundata) {
		GTPUser user = (GTPUser) rundata.getUser();
		if ("03".equals(user.getCompanyType())) {
			return GTPSecurityCheck.hasPermission( ( (GTPRunData) rundata).getUserAcl(),
					"ln_access", ( (GTPUser) rundata.getUser()).getEntities()
			);
		}
		else if ("01".equals(user.getCompanyType()) ||
				"02".equals(user.getCompanyType())) {
			return GTPSecurityCheck.hasPermission( ( (GTPRunData) rundata).getUserAcl(),
					"tradeadmin_ln_access", ( (GTPUser) rundata.getUser()).getEntities()
			);
		}
		else{
			return false;
		}
	}
	
}
