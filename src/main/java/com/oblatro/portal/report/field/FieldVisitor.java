package com.oblatro.portal.report.field;

/**
 * One visit overload per concrete field type; each field's accept calls the overload for its own
 * class, so a visitor branches on type without casts.
 */
public interface FieldVisitor {
	public void visit (StringCField aField);
	public void visit (IntegerCField aField);
	public void visit (BigDecimalCField aField);
	public void visit (DateCField aField);
	public void visit (ClobCField aField);
	public void visit (ReferenceField aField);
	public void visit (AmountCField anAmountField);
	public void visit (NullCField aField);
	public void visit (LongCField aField);
}
