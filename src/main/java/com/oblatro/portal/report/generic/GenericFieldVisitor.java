/*
 * Fills one cell of a report record from an XML row node. Each visit method for a supported field
 * type evaluates tempColumnName as an XPath relative to node, converts the text of the first
 * match, stores it in the field and adds the field to record under column. Amount, date and string
 * fields are filled this way; the other visit methods leave the record untouched. GenericInquiry
 * builds one visitor per column and only produces string fields, so in that flow the string visit
 * is the one reached.
 */
package com.oblatro.portal.report.generic;

import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.field.AmountCField;
import com.oblatro.portal.report.field.BigDecimalCField;
import com.oblatro.portal.report.field.ClobCField;
import com.oblatro.portal.report.field.DateCField;
import com.oblatro.portal.report.field.FieldVisitor;
import com.oblatro.portal.report.field.IntegerCField;
import com.oblatro.portal.report.field.LongCField;
import com.oblatro.portal.report.field.NullCField;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.report.field.StringCField;

import java.math.BigDecimal;
import java.util.Date;

import org.apache.xpath.XPathAPI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Node;

public class GenericFieldVisitor implements FieldVisitor {

	private final Column column;

	private final Node node;

	private final Record record;

	private final String tempColumnName;

	private static final Logger LOG = LoggerFactory
			.getLogger(GenericFieldVisitor.class);

	/**
	 * A visitor serves exactly one column of one row: it holds the column, the row node, the
	 * target record and the XPath for that cell.
	 */
	public GenericFieldVisitor(Column column, Node node,
			Record record, String tempColumnName) {
		this.column = column;
		this.node = node;
		this.record = record;
		this.tempColumnName = tempColumnName;
	}

	@Override
	public void visit(AmountCField field) {
		Node detailNode = null;
		try {
			// An XPath failure is only logged and leaves detailNode null, so the cell gets a null
			// value instead of aborting the row.
			detailNode = XPathAPI.selectSingleNode(node,
					this.tempColumnName);
		} catch (Exception e) {
			LOG.error("Error with GenericFieldVisitor.", e);
		}
		// A missing node gives null, and text "12.50" gives 12.50; text that is not a decimal
		// number throws NumberFormatException out of this visit.
		BigDecimal value = (detailNode != null) ? new BigDecimal(detailNode
				.getTextContent()) : null;
		field.setValue(value);
		this.record.add(this.column, field);
	}

	/**
	 * No value is read, so the record gets no entry for this column.
	 */
	@Override
	public void visit(NullCField field) {

	}

	@Override
	public void visit(ReferenceField field) {

	}

	@Override
	public void visit(DateCField field) {
		Node detailNode = null;
		try {
			detailNode = XPathAPI.selectSingleNode(node,
					this.tempColumnName);
		} catch (Exception e) {
			LOG.error("error with GenericFieldVisitor.", e);
		}
		// The date text is converted with the "en" setting; a missing node still adds the field
		// with a null value.
		Date value = (detailNode != null) ? ConvertTools
				.stringDateToTimestamp(detailNode.getTextContent(), "en")
				: null;
		field.setValue(value);
		this.record.add(this.column, field);
	}

	@Override
	public void visit(IntegerCField field) {

	}

	@Override
	public void visit(LongCField field) {

	}

	@Override
	public void visit(BigDecimalCField field) {

	}

	@Override
	public void visit(StringCField field) {
		Node detailNode = null;
		try {
			detailNode = XPathAPI.selectSingleNode(node,
					this.tempColumnName);
		} catch (Exception e) {
			LOG.error("Error with GenericFieldVisitor", e);
		}

		String value = (detailNode != null) ? detailNode.getTextContent()
				: null;
		field.setValue(value);
		this.record.add(this.column, field);
	}

	@Override
	public void visit(ClobCField clobCField) {

	}

}
