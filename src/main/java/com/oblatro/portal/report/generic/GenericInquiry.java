package com.oblatro.portal.report.generic;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.candidate.CandidateFactory;
import com.oblatro.portal.report.candidate.Master;
import com.oblatro.portal.report.field.ClobCField;
import com.oblatro.portal.report.field.Field;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.report.field.SimpleField;
import com.oblatro.portal.report.field.StringCField;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Node;

/**
 * Candidate for generic inquiry lists.
 */
public class GenericInquiry extends Master {

	/** Logger */
	private static final Logger LOG = LoggerFactory
			.getLogger(GenericInquiry.class);

	/** Candidate name */
	private static final String GENERIC_INQUIRY = "GenericInquiry";

	/** alias genericInquiry */
	private static final String GENERIC_INQ = "genericInquiry";

	public GenericInquiry() {
		super(GENERIC_INQUIRY);
		try {
			this.type = CandidateFactory.class.getClassLoader()
					.loadClass(GenericInquiry.class.getName());
		} catch (Exception e1) {
			LOG.info(
					"[Candidate GenericInputSource] The product GenericInputSource was not found in the classpath.",
					e1);
		}
	}

	/**
	 * Creates a new field depending the column identifier in parameter.
	 * 
	 * @param column
	 *            The column
	 * @param node
	 *            The node of the current record.
	 * @param record
	 *            The record the field is added to.
	 * @param columnIndex
	 *            The index of the column.
	 * @param tempColumnName
	 *            The XPath used to read the value.
	 */
	public void addValueToRecord(final Column column, Node node,
			final Record record, final int columnIndex, String tempColumnName)
			throws GTPException {
		try {
			Field field = this.getField(column);
			while (field instanceof ReferenceField) {
				field = ((ReferenceField) field).getField();
			}

			field.accept(new GenericFieldVisitor(column, node, record,
					tempColumnName));
			SimpleField sField = (SimpleField) field;
			if (sField.getDecodeKey() != null
					|| sField instanceof ClobCField
					|| column.getCurrency() != null) {
				column.setIndex(-columnIndex);
			}

		} catch (Exception e) {
			LOG.error("Error occured", e);
			throw new GTPException("Exception Caught in GTPException()", e);
		}
	}

	@Override
	public String[] getAliases() {
		final String[] aliases = { GENERIC_INQUIRY,
				GENERIC_INQ };
		return aliases;
	}

	/**
	 * Creates the field.
	 * 
	 * @return the field.
	 */
	@Override
	public Field getField(Column column) {
		String fieldName = column.getName();
		String translatefieldName = this.getTranslatedFieldName(fieldName);
		return new StringCField(translatefieldName);
	}

	/**
	 * Returns the given field name translated.
	 * 
	 * @param fieldName
	 * @return
	 */
	@Override
	public String getTranslatedFieldName(String fieldName) {
		return fieldName;
	}

	/**
	 * Checks the menu permission.
	 * 
	 * @param data
	 *            The run data.
	 * @return <code>true</code> if the user has the right to access this
	 *         candidate, <code>false</code> otherwise.
	 */
	@Override
	public boolean hasPermission(RunData data) {
		return true;
	}

	/**
	 * Updates the execution context.
	 * 
	 * @param data
	 *            The run data.
	 * @param context
	 *            The execution context.
	 */
	@Override
	public void updateExecutionContext(final RunData data,
			final ListDef context) {
	}
}
