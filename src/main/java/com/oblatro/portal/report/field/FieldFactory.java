/*
 * Turns a bulk-interface field descriptor into the matching report value, copying its current
 * value and name. Amounts, dates, times, decimals, ids, integers, strings and the three text kinds
 * each map to a SimpleField subclass, and code fields also carry their prefix as the decode key.
 */
package com.oblatro.portal.report.field;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.FrequencyCodeField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.RawTextField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TextField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.bulk.field.XMLTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds up a GTP field from a Bulk Interface field type.
 */
public class FieldFactory {
	private static final Logger LOG = LoggerFactory.getLogger(FieldFactory.class);

	/**
	 * Returns null after logging when type is null, and throws for a descriptor that matches none
	 * of the checks. The checks use instanceof, so order matters and the first matching branch
	 * wins.
	 */
	public static SimpleField createField(BulkField type) {
		if (type == null) {
			LOG.error("Error occured", new Exception("Null type."));
			return null;
		}
					
		SimpleField f = null;

			if (type instanceof AmountField)
				f = new AmountCField (((AmountField) type).getValue(),((AmountField) type).getCurrencyName());
			else if (type instanceof DateField)
				f = new DateCField (((DateField) type).getValue());
			else if (type instanceof DecimalField)
				f = new BigDecimalCField (((DecimalField) type).getValue());
			else if (type instanceof IdField)
				f = new IntegerCField (((IdField) type).getValue());
			else if (type instanceof IntegerField)
				f = new IntegerCField (((IdField) type).getValue());
			else if (type instanceof RawTextField)
				f = new ClobCField (((RawTextField) type).getValue());
			else if (type instanceof StringField) { 
				f = new StringCField (((StringField) type).getValue());
				// A code field keeps the plain string value and records its prefix as the decode
				// key.
				if (type instanceof CodeField) {
					f.setDecodeKey (((CodeField)type).getPrefix());
				}
				// Tested after CodeField so that, for a type matching both, the frequency-aware
				// field with its own prefix replaces the one built above.
				if (type instanceof FrequencyCodeField) {
					f = new StringCFrequencyField (((StringField) type).getValue());
					f.setDecodeKey (((FrequencyCodeField)type).getPrefix());
				}
			} else if (type instanceof TextField)
				f = new ClobCField (((TextField) type).getValue());
			else if (type instanceof TimeField)
				f = new DateCField (((TimeField) type).getValue());
			else if (type instanceof XMLTextField)
				f = new ClobCField (((XMLTextField) type).getValue());
			else throw (new RuntimeException ("Unknown field type: " + type.getName() + ", type :" + type.getClass()));
			
			// The descriptor's name is copied last so it lands on the final field, including a
			// replacement frequency field.
			f.setName(type.getName());
			return f;
	}

}
