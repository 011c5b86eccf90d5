/*
 * Builds the SQL condition text for one report criteria on a candidate table, and registers the
 * bind values that go with its "?" placeholders on the owning SqlClause. The public
 * format(CandidateSQL, Criteria) call stores the candidate and criteria in fields and resolves
 * parameter placeholders from the parameters map into concrete values. It then calls
 * formatOperator, which picks a builder by comparison: LIKE, IN, join, null test, transaction
 * subquery or MAX, or else a type-specific format overload. The inner Visitor follows reference
 * fields through clause joins and leaves the resolved column and leaf field in shared fields for
 * those builders. Bind values are appended in the order placeholders are emitted, to the global or
 * local list.
 */
package com.oblatro.portal.report.processor.sql;

import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.GTPRuntimeException;
import com.oblatro.portal.report.AmountRangeParameter;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Operator;
import com.oblatro.portal.report.Parameter;
import com.oblatro.portal.report.RangeParameter;
import com.oblatro.portal.report.StringSet;
import com.oblatro.portal.report.aggregate.Aggregate;
import com.oblatro.portal.report.field.AmountCField;
import com.oblatro.portal.report.field.BigDecimalCField;
import com.oblatro.portal.report.field.ClobCField;
import com.oblatro.portal.report.field.DateCField;
import com.oblatro.portal.report.field.Field;
import com.oblatro.portal.report.field.FieldVisitor;
import com.oblatro.portal.report.field.IntegerCField;
import com.oblatro.portal.report.field.LongCField;
import com.oblatro.portal.report.field.NullCField;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.report.field.SimpleField;
import com.oblatro.portal.report.field.StringCField;
import com.oblatro.portal.report.value.ColumnValue;
import com.oblatro.portal.report.value.Join;
import com.oblatro.portal.report.value.ParameterValue;
import com.oblatro.portal.report.value.StringValue;
import com.oblatro.portal.report.value.Value;
import com.oblatro.portal.report.value.VectorValue;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;
import com.oblatro.portal.util.db.adapter.DBMSSQL;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the current candidate, criteria, resolved column and resolved field in instance fields
 * that each step reads and overwrites. An instance must therefore format one criteria at a time,
 * and values left by an earlier call stay visible until replaced.
 */
public class SqlFormatter {
	private static final Logger LOG =
		LoggerFactory.getLogger(SqlFormatter.class);

    /**
     * Resolved once, when the class loads, from the default language, and used as the message of
     * every GTPRuntimeException thrown here when a value cannot be converted.
     */
    public static final String errorMsg = Localization.getGTPString(DefaultResourceProvider.LANGUAGE,
    		"GENERAL_SYSTEM_ERROR");
    /**
     * List of current parameters
     */
    Map parameters;

    /**
     * Currently processed CandidateSQL.
     */
    CandidateSQL candidate;

    /**
     * Currently processed criteria.
     */
    Criteria criteria;

    /**
     * The class which generates this SqlFormatter.
     */
    SqlClause clause;

    /**
     * Request data, used when converting amounts and concatenating fields
     */
    RunData runData;

    /**
     * Field for the candidate who is the object of the criteria
     */
    SimpleField finalField;

    /**
     * References on asked field in the criteria
     */
    Column finalColumn;

    /**
     * Resolves the final column and field of a criteria, following references.
     */
    class Visitor implements FieldVisitor {
        CandidateSQL candidateSQL;

        /**
         *
         * @param field AmountCField
         */
        public void visit(AmountCField field) {
            // Each leaf visit ends the walk: the column is the field's own name, and the field is
            // kept so formatOperator can choose the matching format overload by its runtime type.
            finalColumn = new Column(field.getName());
            finalField = field;
        }

        /**
         * @param field com.oblatro.portal.report.field.BigDecimalCField
         */
        public void visit(BigDecimalCField field) {
            finalColumn = new Column(field.getName());
            finalField = field;
        }

        /**
         * @param field com.oblatro.portal.report.field.ClobCField
         */
        public void visit(ClobCField field) {
            finalColumn = new Column(field.getName());
            finalField = field;
        }

        /**
         * @param field com.oblatro.portal.report.field.DateCField
         */
        public void visit(DateCField field) {
            finalColumn = new Column(field.getName());
            finalField = field;
        }

        /**
         * @param field com.oblatro.portal.report.field.IntegerCField
         */
        public void visit(IntegerCField field) {
            finalColumn = new Column(field.getName());
            finalField = field;
        }

        /**
         * @param field com.oblatro.portal.report.field.LongCField
         */
        public void visit(LongCField field) {
            finalColumn = new Column(field.getName());
            finalField = field;
        }

        /**
         * @param field com.oblatro.portal.report.field.NullCField
         */
        public void visit(NullCField field) {
            // A NullCField stands for a column the candidate lacks. Its empty column name is never
            // emitted, because formatOperatorIsNull and formatOperatorLike return null when they
            // see this field.
            finalColumn = new Column("");
            finalField = field;
        }

        /**
         * @param field com.oblatro.portal.report.field.ReferenceField
         */
        public void visit(ReferenceField field) {
            // addReference returns the joined candidate and replaces the formatter's current
            // candidate with it, so every alias written later refers to the referenced table. The
            // walk then recurses into the target field, possibly through several references, until
            // it reaches a leaf.
            candidate = clause.addReference(candidate, field);
            field.getField().accept(this);
        }

        /**
         * @param field com.oblatro.portal.report.field.StringCField
         */
        public void visit(StringCField field) {
            finalColumn = new Column(field.getName());
            finalField = field;
        }
	}

    /**
     * @param parameters parameters
     * @param clause SQL clause
     * @param runData request data
     */
    public SqlFormatter(Map parameters, SqlClause clause, RunData runData) {
        // The parameters map is keyed by parameter name. Its values are read below as Parameter,
        // RangeParameter or AmountRangeParameter, depending on the suffix of the name being looked
        // up.
        this.parameters = parameters;
        this.clause = clause;
        this.runData = runData;
    }

    /**
     * @param field field in the currently processed candidate
     * @return a string used to represent the criteria
     */
    private String format(AmountCField field) {
       String tmpAmount = null;
       // A ColumnValue value, as set by the amount-range handling in format(CandidateSQL,
       // Criteria), is bound as text and compared without any currency conversion.
       if(criteria.getValue() instanceof ColumnValue)
       {
    	   bindCriteriaValue(criteria.getValue().toString());
           return candidate.getAlias() + '.' + finalColumn + ' ' + formatOperator(criteria.getComparison()) + ' ' + "?" ;


       }
       String param = criteria.getValue().toString();
       // The value may carry a currency after '@'. For example, "100@USD" gives the amount "100",
       // and the later substring gives the currency "USD".
       if (param.contains("@")) {
           tmpAmount = criteria.getValue().toString().substring(0, param.indexOf('@'));
       } else {
           tmpAmount = criteria.getValue().toString();
       }

       StringBuilder query = new StringBuilder();

       // When amounts are not compared in the pivot currency, the raw amount text is bound
       // directly against the column, and the currency part is ignored.
       if(!DefaultResourceProvider.REPORT_AMOUNT_PARAMETER_IN_EURO){
           bindCriteriaValue(tmpAmount);
           return query
           .append(candidate.getAlias() + ".")
           .append(field.getName())
           .append(formatOperator(criteria.getComparison()))
           .append("?")
           .toString();
       }

       // Everything after the first '@' is the currency code. With no '@', indexOf returns -1, so
       // the substring starts at 0 and yields the whole value.
       String currency = param.substring(param.indexOf('@') +1, param.length());
       BigDecimal tmp = null;

       try
       {
    	   // The amount is parsed with '.' and ',' as the two separator characters. If parsing
    	   // fails, the error is logged and the empty string is returned, so this criteria adds no
    	   // condition text.
    	   tmp = ConvertTools.stringAmountToBigDecimal(tmpAmount, '.', ',');
       }
       catch(Exception e){
    	   LOG.error("Error occured", e);
    	   return "";
       }
       AmountCField amt = new AmountCField(tmp, currency);

       try{
           // Converts the typed amount into the pivot currency, so that rows held in different
           // currencies can be compared against one number. If the conversion fails, the method
           // throws instead of returning.
           tmp = CurrencyData.convertAmount(amt.getValue(), currency, CurrencyData.getPivotCurrency().getIso_code().getValue());
       }
       catch (Exception e) {
           LOG.error("Sql formatter, unabled to format amount" + currency);
           throw new GTPRuntimeException(errorMsg);
       }



       String decode = "";
       // The currency code may live in a referenced table. In that case the reference is joined
       // and its alias qualifies the currency column; otherwise both columns come from the current
       // candidate.
       if(field.getCurrencyField() instanceof ReferenceField){
           ReferenceField referenceField = (ReferenceField)field.getCurrencyField();
           CandidateSQL candSQL = clause.addReference(candidate, referenceField);
           decode = clause.addAmount(candSQL.getAlias()
                   + '.' + ((SimpleField)referenceField.getField()).getName(), candidate.getAlias() + '.' + field.getName());

       }else{
           decode = clause.addAmount(candidate.getAlias() +'.' + field.getCurrency(), candidate.getAlias() + '.' + field.getName());
       }

       // Compares the expression returned by addAmount with the pivot amount, rounded to a
       // precision read from an "iso" alias. That alias is built from the character at index 4 of
       // the expression, so this relies on the text layout addAmount produces.
       return new StringBuffer().append(decode).append(" ").append(formatOperator(criteria.getComparison()))
       							.append(" ").append(new StringBuffer().append("ROUND(").append(tmp.toString()).append(", iso")).append(decode.charAt(4)).append(".decimal_number)").toString();
    }

    /**
     * @param field field in the currently processed candidate
     * @return a string used to represent the criteria
     */
    private String format(BigDecimalCField field) {
        // A ColumnValue compares this column with another column of the same candidate and binds
        // nothing. Any other value is parsed using runData's number format, turned into bind text
        // by the database adapter and bound. Any failure becomes a GTPRuntimeException.
        try {
    	DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
    	String criteriaValue;
    	if (criteria.getValue() instanceof ColumnValue) {
    		criteriaValue = new StringBuilder(String.valueOf(this.candidate.getAlias())).append('.').append(criteria.getValue().toString()).toString();
    	} else {
    		String formattedValue = dbAdapter.toNumber(ConvertTools.stringAmountToBigDecimal(criteria.getValue().toString(),this.runData));
    		bindCriteriaValue(formattedValue);
    		criteriaValue = "?";
    	}
    	return new StringBuilder(String.valueOf(this.candidate.getAlias())).append('.').append(finalColumn).append(' ').append(formatOperator(criteria.getComparison())).append(' ').append(criteriaValue).toString();
    } catch (Exception e) {
	       LOG.error("Error occured", e);
	       	throw new GTPRuntimeException(errorMsg);
	    }
    }

    /**
     * @param aCandidate Currently processed CandidateSQL.
     * @param aCriteria Currently processed criteria.
     * @return a string used to represent the criteria
     */
    public final String format(CandidateSQL aCandidate, Criteria aCriteria) {
    	// Returns the condition text, or null when the criteria yields no condition. That happens
    	// for an empty or unresolved value that is not EQUAL_MANDATORY, for an empty CUSTOM value,
    	// and whenever a builder itself returns null.
    	String result = null;
        candidate = aCandidate;
        criteria = aCriteria;
        Value value = aCriteria.getValue();

        // Applies when the value names a parameter with a non-empty value but the criteria field
        // does not exist in this candidate. A plain field then returns "0=1", so no rows match
        // instead of the filter being dropped. An aggregate returns "0==1" only when some
        // non-sysdate operand is missing from the candidate.
        if (aCriteria.getValue() != null
                 && parameters.get(aCriteria.getValue().toString()) != null
                 && !"".equals(((Parameter)parameters.get(aCriteria.getValue().toString())).getValue())
                 && candidate.getCandidate().getField(aCriteria.getField()) instanceof NullCField) {

        	if (aCriteria.getField() instanceof Aggregate) {
        		Aggregate field = (Aggregate)aCriteria.getField();
        		if (field.getOperands().size() > 0) {
        			Iterator itr = field.getOperands().iterator();
        			while (itr.hasNext()) {
        				String operand = (String) itr.next();
        				Column column = new Column(operand);
        				if (!operand.equals("sysdate")
                				&& candidate.getCandidate().getField(column) instanceof NullCField) {
                    			return "0==1";
                    		}
        			}
				}
        	} else {
        		return "0=1";
        	}
        }

        // Replaces a parameter reference with the concrete value from the request parameters, so
        // the builders below only ever see strings, vectors or column values.
        if (value instanceof ParameterValue) {
        	ParameterValue parameterValue = (ParameterValue)value;
        	String parameterName = parameterValue.toString();

        	// A name such as "date@from" reads the lower bound, and "date@to" the upper bound, of
        	// the RangeParameter stored under "date". Both are URL-decoded as UTF-8, with the raw
        	// text used if the encoding is unavailable.
        	if (parameterName.indexOf('@') != -1) {
        		if (parameterName.endsWith("@from")) {
        			String stringValue;
					try {
						stringValue = URLDecoder.decode(((RangeParameter)parameters.get(parameterName.substring(0, parameterName.indexOf('@'))))
            		            .getValue(), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						stringValue = ((RangeParameter)parameters.get(parameterName.substring(0, parameterName.indexOf('@'))))
	            		            .getValue();
					}
        			aCriteria.setValue(new StringValue(stringValue));
        			value = aCriteria.getValue();
        		} else if (parameterName.endsWith("@to")) {
        			String stringValue;
					try {
						stringValue = URLDecoder
						        .decode(((RangeParameter)parameters.get(parameterName.substring(0, parameterName.indexOf('@'))))
		                		            .getValue2(), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						stringValue = ((RangeParameter)parameters.get(parameterName.substring(0, parameterName.indexOf('@'))))
        		            .getValue2();
					}
	        		aCriteria.setValue(new StringValue(stringValue));
        			value = aCriteria.getValue();
        		}

        		// for amount range field
        		if (parameterName.endsWith("@fromAmount")) {
        			String stringValue;
        			try {
        			    stringValue = URLDecoder.decode(((AmountRangeParameter)parameters.get(parameterName.substring(0, parameterName.indexOf('@')))).getValue(), "UTF-8");
        			} catch (UnsupportedEncodingException e1) {
        			    stringValue = ((AmountRangeParameter)parameters.get(parameterName.substring(0, parameterName.indexOf('@')))).getValue();
        			}

        			// A missing lower amount bound becomes an empty StringValue. That fails the
        			// non-empty test further down, so no condition is produced unless the
        			// comparison is EQUAL_MANDATORY.
        			if (stringValue != null){
	        			ColumnValue tempValue = new ColumnValue();
	        			tempValue.fromString(stringValue);

	        			aCriteria.setValue(tempValue);
	        			aCriteria.getField().getName();
        			} else aCriteria.setValue(new StringValue(""));


        			value = aCriteria.getValue();
        		} else if (parameterName.endsWith("@toAmount")) {
        			String stringValue;
        			try {
        			    stringValue = URLDecoder.decode(((AmountRangeParameter)parameters.get(parameterName.substring(0, parameterName.indexOf('@')))).getValue2(), "UTF-8");
        			} catch (UnsupportedEncodingException e) {
        			    stringValue = ((AmountRangeParameter)parameters.get(parameterName.substring(0, parameterName.indexOf('@')))).getValue2();
        			}
        			ColumnValue tempValue = new ColumnValue();
        			tempValue.fromString(stringValue);

        			aCriteria.setValue(tempValue);
        			value = aCriteria.getValue();
        		}
        	} else if (parameters.containsKey(parameterName)) {
        	    Parameter parameter = (Parameter)parameters.get(parameterName);
        		// Multiple selections arrive pipe-separated, so "A|B|C" becomes a VectorValue of
        		// A, B and C. StringTokenizer skips empty tokens, so "A||B" yields only two
        		// values.
        		if (parameter.isMultiple())
        		{
        			List values = new ArrayList();
        			StringTokenizer tokenizer = new StringTokenizer(parameter.toString(), "|");
        			while (tokenizer.hasMoreTokens()) {
        				String aParameter = tokenizer.nextToken();
        				values.add(aParameter);
        			}
        			aCriteria.setValue(new VectorValue(values));
        		}
        		else
        		{
        			try {
        				// The "loan_master" candidate keeps the parameter text undecoded. For
        				// other candidates, a malformed percent escape raises
        				// IllegalArgumentException, and the raw text is used instead.
        				if (candidate.getName().toString().equals("loan_master")){
        					aCriteria.setValue(new StringValue(parameter.toString()));
        				}
        				else{
        					aCriteria.setValue(new StringValue(URLDecoder.decode(parameter.toString(),"UTF-8")));
        				}
        			}
        			catch (UnsupportedEncodingException | IllegalArgumentException e)
        			{
        				aCriteria.setValue(new StringValue(parameter.toString()));
        			}
        		}
        		value = aCriteria.getValue();
        	} else {
        		// A parameter name absent from the map leaves the value null. No condition is then
        		// produced unless the comparison is EQUAL_MANDATORY.
        		value = null;
        	}
        }

        // Because && binds tighter than ||, EQUAL_MANDATORY passes this test even when the value
        // is null or empty, while every other comparison needs non-empty value text.
        if (value != null && !"".equals(value.toString())
                || Criteria.EQUAL_MANDATORY.equals(aCriteria.getComparison())) {
        	// A CUSTOM comparison uses the value text verbatim as the whole condition. An empty
        	// custom text leaves result null.
        	if (aCriteria.getComparison().equals(Criteria.CUSTOM)) {
        		String custom = aCriteria.getValue().toString();
        		if (!custom.equals("")) {
        			result = custom;
        		}
        	} else {
        		// Map the audit result to the matching stored values
        		if("result".equals(criteria.getField().getName())) {

        			List auditResultValues = new ArrayList();
        			String auditResultValue = value.toString();
        			if("Y".equals(auditResultValue)) {
        				auditResultValues.add(new StringValue("Y"));
        				auditResultValues.add(new StringValue("A"));
        			} else if("N".equals(auditResultValue)) {
        				auditResultValues.add(new StringValue("N"));
        				auditResultValues.add(new StringValue("F"));
        				auditResultValues.add(new StringValue("C"));
        			} else if("E".equals(auditResultValue)) {
        				auditResultValues.add(new StringValue("E"));
        			}
        			VectorValue values = new VectorValue(auditResultValues);
        			aCriteria.setValue(values);
        			aCriteria.setComparison(Criteria.IN);
        		}

        		result = formatOperator();
        	}
        }

        // A MAX comparison is always formatted, even when the value is empty. It replaces any
        // result computed above with the same subquery text.
        if (Criteria.MAX.equals(aCriteria.getComparison())) {
        	result = formatOperator();
        }

        return result;
    }

    /**
     * @param field field in the currently processed candidate
     * @return a string used to represent the criteria
     */
    private String format(DateCField field) {
        // A ColumnValue compares the date column with another column of the same candidate.
        // Otherwise the value is bound as a date through the database adapter. Any failure becomes
        // a GTPRuntimeException.
        try {
    	DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
    	String criteriaValue;
    	if (criteria.getValue() instanceof ColumnValue) {
    		criteriaValue = new StringBuilder(String.valueOf(this.candidate.getAlias())).append('.').append(criteria.getValue().toString()).toString();
    	} else {
    		// Reorders a value laid out as DD?MM?YYYY, with the day at index 0-1, the month at
    		// index 3-4 and the year from index 6, into YYYYMMDD for the timestamp converter.
    		StringBuilder dateString = new StringBuilder();
    		dateString.append(criteria.getValue().toString().substring(6))
    		.append(criteria.getValue().toString().substring(3, 5))
    		.append(criteria.getValue().toString().substring(0, 2));
    		
    		Timestamp date = ConvertTools.stringDateYYYYMMDDToTimestamp(dateString.toString());
    		String formatteddateValue = dbAdapter.toDateBindValue(date);
    		
    		bindCriteriaValue(formatteddateValue);
    		criteriaValue = dbAdapter.toDateClause();
    	}
    	// The column side is wrapped by the adapter's toDate, and the right side is the adapter's
    	// date placeholder text, which matches the bind value added just above.
    	return dbAdapter.toDate(new StringBuilder(String.valueOf(this.candidate.getAlias())).append('.').append(finalColumn).toString()) + ' ' + formatOperator(criteria.getComparison()) + ' ' + criteriaValue;
    } catch (Exception e) {
	       LOG.error("Error ", e);
	       throw new GTPRuntimeException(errorMsg);
	}
    }

    /**
     * @param field field in the currently processed candidate
     * @return a string used to represent the criteria
     */
    private String format(IntegerCField field) {
        // Binds the value text unchanged and compares it through a placeholder. Any failure is
        // rethrown as a GTPRuntimeException with the general message.
        try {
    		bindCriteriaValue(criteria.getValue().toString());
    		return candidate.getAlias() + '.' + finalColumn + ' ' + formatOperator(criteria.getComparison()) + ' ' + "?";
    } catch (Exception e) {
	       LOG.error("Error ", e);
	       throw new GTPRuntimeException(errorMsg);
	}
    }

    /**
     * @param value value in the currently processed candidate
     * @return a string used to represent the criteria
     */
    private String format(SimpleField value) {
        // The fallback for any leaf field type that formatOperator does not dispatch to a typed
        // overload. It emits a condition that matches no rows.
        return "0=1";
    }

    /**
     * @param field field in the currently processed candidate
     * @return a string used to represent the criteria
     */
    private String format(StringCField field) {

    	// The bind value is added before the placeholder text is returned, so bind order follows
    	// the order in which conditions are built.
    	bindCriteriaValue(criteria.getValue().toString());

    	return candidate.getAlias() + '.' + finalColumn + ' ' + formatOperator(criteria.getComparison()) + ' ' + "?";
    }

    /**
     * @param not negate the result
     * @param value string value
     * @return the SQL string for the LIKE operator
     */
    private String formatLikeValue(boolean not, String value) {
        // Produces "UPPER(column) [not ]like 'pattern'". The caller has already upper-cased the
        // value, so the comparison ignores case on both sides.
        StringBuilder result = new StringBuilder();

        // finalColumn is an Aggregate only when formatOperatorLike set it to the criteria field.
        // Then the operands are concatenated into one expression that is matched instead of a
        // single column.
        if (finalColumn instanceof Aggregate) {
        	Field operand1 = null;
        	Aggregate field = (Aggregate)finalColumn;
    		if (field.getOperands().size() > 0) {
    			CandidateSQL candSql = new CandidateSQL(null);
        		Iterator itr = field.getOperands().iterator();
        		while (itr.hasNext()) {
					Column column = new Column((String) itr.next());
					// An operand that is a reference is read from its referenced candidate's
					// alias. Any other operand uses the current candidate's alias.
					if (candidate.getField(column) instanceof ReferenceField) {
						ReferenceField reference = (ReferenceField)candidate.getCandidate().getField(column);
						candSql = candidate.getReferencedCandidate(reference.getName(),
								((ReferenceField)candidate.getCandidate().getField(column)).getCandidate());
					} else {
						candSql = candidate;
					}

					SimpleField operand2 = column.extractColumn(candSql.getAlias());
					if (operand1 == null) {
						operand1 = operand2.cloneMe();
					} else {
						// Each later operand is appended with StringCField.concat using runData,
						// so the first operand must resolve to a StringCField for this cast to
						// hold.
						operand1 = ((StringCField)operand1).concat(operand2, runData);
					}
				}

        		if (operand1 != null) {
            		finalColumn = new Column(operand1.toString());
            		result.append(new StringBuilder("UPPER(").append(finalColumn).append(") ").toString());
            	}
    		}
		} else {
			result.append(new StringBuilder("UPPER(").append(candidate.getAlias()).append('.').append(finalColumn).append(") ").toString());
		}
        String operator = "like ";
        StringBuilder buffer = new StringBuilder();

        // Translates user wildcards into SQL ones: '*' becomes '%' and '?' becomes '_'. SQL's own
        // '%' and '_' pass through unchanged. For example, "AB*C?" becomes "AB%C_".
        for (int position=0; position < value.length(); position++) {
            char checkWildcard = value.charAt(position);

            if (checkWildcard == '\\'
                     && (position != value.length() - 1)
                    && (value.charAt(position + 1) == '%'
                            || value.charAt(position + 1) == '_'
                            || value.charAt(position + 1) == '*'
                            || value.charAt(position + 1) == '?'
                            || value.charAt(position + 1) == '\\')) {
                position++;
            } else if (checkWildcard == '%' || checkWildcard == '_') {
                operator = "like ";
            } else if (value.charAt(position) == '*') {
                operator = "like ";
                checkWildcard = '%';
            } else if (value.charAt(position) == '?') {
                operator = "like ";
                checkWildcard = '_';
            }
            buffer.append(checkWildcard);
        }

        result.append(not?"not ":"");
        result.append(operator);
        // The pattern goes through quoteString, so it is run through prepareStringForQuery and
        // inlined as a literal rather than bound.
        result.append(quoteString(new StringBuilder(String.valueOf(buffer.toString()))
        .append(!not ? "" : "").toString()));

        return result.toString();
	}

    /**
     * Builds "alias.field = (select max(field) from table where ref_id and tnx_id match the outer
     * row ...)", so only the outer row holding the maximum value for its ref_id and tnx_id pair
     * matches.
     */
    private String formatMax() {
    	StringBuffer result = new StringBuffer();
    	StringBuffer temp = new StringBuffer();
    	result.append(candidate.getAlias()
    			).append('.').append(criteria.getField()
    	).append(" = (").append(
    			new StringBuilder("select max(").append(criteria.getField()).append(")").toString()
    	).append("from "
    	).append(candidate.getDatabaseTableName()
    	).append(" where ref_id = ").append(candidate.getAlias()).append(".ref_id"
    	).append(" and tnx_id = ").append(candidate.getAlias()).append(".tnx_id");

    	// Filter elements add extra subquery conditions. Only those resolving to string fields are
    	// used; each gets a quoted literal and an unaliased column, so it refers to the subquery's
    	// table.
    	if (criteria.getFilter() != null)
    	{
    		// create element iterator
    		Iterator itr = criteria.getFilter().elements();

    		while(itr.hasNext())
    		{
    			Criteria element = (Criteria) itr.next();
    			Field field = candidate.getField(element.getField());
    			// Running the visitor here overwrites the shared finalColumn and finalField for
    			// each filter element.
    			Visitor visitor = new Visitor();
    			field.accept(visitor);
    			if (finalField instanceof StringCField) {
    				temp.append(" and ");
    				temp.append(finalColumn
    				).append(" ").append(formatOperator(element.getComparison())).append(" "
    				).append(quoteString(element.getValue().toString()));
    			}
	        }
	        if (!temp.toString().isEmpty()) {
	        	result.append(temp);
	        }
    	}
    	result.append(")");
    	return result.toString();
	}

	/**
	 * Comparisons with their own builder are handled first. The remaining comparisons go either to
	 * the aggregate arithmetic path or to a format overload chosen by the resolved field type.
	 */
	private String formatOperator() {
        if (criteria.getComparison().equals(Criteria.LIKE)) {
            return formatOperatorLike(false);
        }
        if (criteria.getComparison().equals(Criteria.NOT_LIKE)) {
            return formatOperatorLike(true);
        }

        if (criteria.getComparison().equals(Criteria.IN)) {
            return formatOperatorIn(true);
        }
        if (criteria.getComparison().equals(Criteria.NOT_IN)) {
            return formatOperatorIn(false);
        }
        if (criteria.getComparison().equals(Criteria.INNER_JOIN)) {
            return formatOperatorInnerJoin();
        }
        if (criteria.getComparison().equals(Criteria.IS_NULL)) {
            return formatOperatorIsNull(false);
        }
        if (criteria.getComparison().equals(Criteria.IS_NOT_NULL)) {
            return formatOperatorIsNull(true);
        }
		if (criteria.getComparison().equals(Criteria.HAS_NO_PENDING_TRANSACTIONS)) {
			return formatOperatorHasNoPendingTransactions();
		}
        if (criteria.getComparison().equals(Criteria.HAS_NOT_IN_PROGRESS_TRANSACTIONS)) {
            return formatOperatorNotInProgresTransactions();
        }
        if (criteria.getComparison().equals(Criteria.MAX)) {
            return formatMax();
        }
        try {
        	DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();

    		// The aggregate operands are written as an arithmetic expression joined with " - ",
    		// and then compared with the value. "sysdate" becomes the adapter's system date text,
    		// and bo_release_dttm is wrapped by getTodaysForReleaseDate.
    		if (criteria.getField() instanceof Aggregate) {
    			Aggregate column = (Aggregate)criteria.getField();
    			StringSet result = new StringSet();
    			Iterator iter = column.getOperands().iterator();
                while (iter.hasNext()) {
                	String operand = (String)iter.next();
                	if (operand.equals("sysdate")) {
                		result.add(dbAdapter.getSystemDateType());
                		continue;
                	}
                	Field field = candidate.getField(new Column(operand));
                	Visitor visitor = new Visitor();
	    			field.accept(visitor);

					if (finalColumn.getName().equals("bo_release_dttm")) {

						result.add(
								dbAdapter
								.getTodaysForReleaseDate(new StringBuilder(String.valueOf(this.candidate.getAlias()))
								.append('.').append(finalColumn)
								.toString()));

		            } else {
		            	result.add(new StringBuilder(String.valueOf(this.candidate.getAlias()))
		            			.append('.')
		            			.append(finalColumn)
		            			.toString());
		            }
                }

                // When the adapter reports timestamp columns, the value is wrapped in
                // numtodsinterval(value, 'DAY'), so a day count can be compared with a timestamp
                // difference.
                return new StringBuilder(String.valueOf(
                		result.toString(" - ")))
	            .append(this.formatOperator(this.criteria.getComparison()))
	            .append(' ')
	            .append(dbAdapter.isTimestamp()?

	            		new StringBuilder("numtodsinterval(").append(this.criteria.getValue()).append(", 'DAY')").toString() : this.criteria.getValue()).toString();

    		} else {

    	    	Field field = candidate.getField(criteria.getField());
    			Visitor visitor = new Visitor();

    			// The visitor may replace the current candidate with a joined one, so the typed
    			// format overloads below write that joined table's alias.
    			field.accept(visitor);

    			if (finalField instanceof AmountCField) {
    				return format((AmountCField)finalField);
    			} else if (finalField instanceof BigDecimalCField) {
    				return format((BigDecimalCField)finalField);
    			} else if (finalField instanceof DateCField) {
    				return format((DateCField)finalField);
    			} else if (finalField instanceof IntegerCField) {
    				return format((IntegerCField)finalField);
    			} else if (finalField instanceof StringCField) {
    				return format((StringCField)finalField);
    			} else {
    					LOG.warn("Unknown field type: "
    					+ finalField.getName()
    					+ " type: " + finalField.getClass());
    				return format(finalField);
    			}
    		}
    	} catch (Exception e) {
  	    	LOG.error("Error occured", e);
  	    	return "";
    	}
    }

    /**
     * @param operator operator to be formatted
     * @return a string used to represent the operator
     */
    private String formatOperator(Operator operator) {
        // Maps each comparison to its SQL token. ALT_NOT_EQUAL and DIFFERENT both give "<>",
        // EQUAL_MANDATORY gives "=", and OUTER_EQUAL gives the "(+)=" outer-join marker. ALL and
        // any unlisted operator fall back to the operator's own text.
        if (operator.equals(Criteria.ALL)) {
            return operator.toString();
        }
        if (operator.equals(Criteria.ALT_NOT_EQUAL)) {
            return "<>";
        }
        if (operator.equals(Criteria.DIFFERENT)) {
            return "<>";
        }
        if (operator.equals(Criteria.EQUAL)) {
            return "=";
        }
        if (operator.equals(Criteria.OUTER_EQUAL)) {
            return "(+)=";
        }
        if (operator.equals(Criteria.INF_OR_EQUAL)) {
            return "<=";
        }
        if (operator.equals(Criteria.INFERIOR)) {
            return "<";
        }
        if (operator.equals(Criteria.LIKE)) {
            return "like";
        }
        if (operator.equals(Criteria.NOT_LIKE)) {
            return "not like";
        }
        if (operator.equals(Criteria.SUP_OR_EQUAL)) {
            return ">=";
        }
        if (operator.equals(Criteria.SUPERIOR)) {
            return ">";
        }
        if (operator.equals(Criteria.IS_NOT_NULL)) {
            return "is not null";
        }
        if (operator.equals(Criteria.IS_NULL)) {
            return "is null";
        }
        if (operator.equals(Criteria.EQUAL_MANDATORY)) {
            return "=";
        }

        return operator.toString();
	}

    /**
     * @return the SQL condition excluding references with pending transactions of the given type
     */
    private String formatOperatorHasNoPendingTransactions() {
        // Keeps only rows whose ref_id has no row in the table named with a "_TNX" suffix that has
        // the given tnx_type_code and a status other than 04. The criteria value is written into
        // the text as it stands, so it must already be valid SQL literal text.
        StringBuilder result = new StringBuilder();
            result
            .append(candidate.getAlias()).append('.').append("ref_id")
            .append(" NOT IN (")
            .append("select ref_id ").append("from ")
            .append(candidate.getDatabaseTableName()).append("_TNX")
            .append(" where ref_id = ").append(candidate.getAlias())
            .append(".ref_id and tnx_type_code = ").append(criteria.getValue())
            .append(" and tnx_stat_code <> 04").append(")");
            return result.toString();
	}

	/**
     * @param isIn in clause
     * @return a string used to represent the IN operator
     */
	@SuppressWarnings("unchecked")
    private String formatOperatorIn(boolean isIn) {
        // Emits "alias.column IN (...)" or "NOT IN (...)" for a non-empty VectorValue. An empty
        // vector, or a value of any other type, yields the empty string.
        StringBuilder result = new StringBuilder();

        StringSet inClause = new StringSet();

        Field field = candidate.getField(criteria.getField());

        Visitor visitor = new Visitor();
        field.accept(visitor);
        try {
        DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
        if (criteria.getValue() instanceof VectorValue) {
        	VectorValue values = (VectorValue)criteria.getValue();
        	if (!values.isEmpty()) {
    			result.append(candidate.getAlias())
    					.append('.').append(finalColumn)
    					.append(' ')
    					.append(isIn?"IN":"NOT IN");

    			// On SQL Server, sub_product_code and applicant_act_no values are inlined as
    			// quoted literals after prepareStringForQuery, and nothing is bound. Every other
    			// case binds each element and adds a '?' for it.
    			if ((("sub_product_code".equals(finalColumn.getName()))||("applicant_act_no".equals(finalColumn.getName()))) && dbAdapter instanceof DBMSSQL) {
    				List<String> alist = new ArrayList<String>();
    				Iterator ite = ((VectorValue) criteria.getValue()).iterator();
    				while (ite.hasNext()) {
    					alist.add(ConvertTools.prepareStringForQuery(ite.next().toString()));
    				}
    				result.append(" (")
    				      .append(new StringBuilder("'").append(StringUtils.join(alist, "','")).append("'").toString())
    				      .append(')');
    			} else {
    				Iterator ite = ((VectorValue) criteria.getValue()).iterator();
    				while (ite.hasNext()) {
    					Object value = ite.next();
    					// Bind values follow the iteration order of the vector, which is also the
    					// order of the placeholders joined below.
    					if(criteria.isGlobal()){
    						clause.getGlobalBindValuesList().add(value.toString());
    					}else{
    						clause.getBindValuesList().add(value.toString());
    					}
    					inClause.add("?");
    				}
    			}
    		}

        }
        // inClause is filled only in the bind branch, so the parentheses are added here only when
        // placeholders exist; the literal branch has already closed its list.
        if(inClause.size() > 0)
			result.append(" (").append(inClause.toString(", ")).append(')');
        } catch (Exception e) {
        	LOG.error("Error occurred while getting DBAdapter type.", e);
		}
		return result.toString();
	}

    /**
     * @return the sql result for Inner Join command
     */
	private String formatOperatorInnerJoin() {
        // The value must be a Join; a ClassCastException is thrown otherwise. Its name prefix
        // selects the form of the condition, and any name without a known prefix becomes a plain
        // equality with the referenced candidate's field.
        StringBuilder result = new StringBuilder();
        Join tmp = (Join)criteria.getValue();
        // Matches the latest bo_release_dttm among rows of the same ref_id whose tnx_stat_code is
        // '04'.
        if (tmp.name.startsWith("@lastDate")) {
            result
            .append(candidate.getAlias()).append('.').append(criteria.getField())
            .append(" = (")
            .append("select max(bo_release_dttm) ").append("from ")
            .append(candidate.getDatabaseTableName()).append(" where ref_id = ")
            .append(candidate.getAlias()).append(".ref_id and tnx_stat_code = '04' group by ref_id").append(")");
        } else if (tmp.name.startsWith("LastStatement")) {
            // Here the left side is qualified by the candidate referenced as "LastStatement", and
            // it is compared with the maximum of the join field across rows sharing the outer
            // account_id.
            result
            .append(candidate.getReferencedCandidate("LastStatement",null).getAlias()).append('.').append(criteria.getField())
            .append(" = (").append("select max(").append(tmp.field)
            .append(") from ").append(tmp.candidate.getDatabaseTableName())
            .append(" where account_id = ").append(candidate.getAlias())
            .append(".account_id group by account_id").append(")");
        }  else if (tmp.name.startsWith("LastControllerUser")) {
            // Matches either rows where the field is null and INP_USER_ID equals the referenced
            // field, or rows where the field itself equals the referenced field.
            result
            .append("(" + candidate.getAlias()).append('.').append(criteria.getField())
            .append(" is null ")
           .append("and ").append(candidate.getAlias()).append(".INP_USER_ID").append(" = ").append(candidate.getReferencedCandidate(tmp.name, tmp.candidate).getAlias()).append(".").append(tmp.field + ")")
           .append(" or ").append(candidate.getAlias()).append(".").append(criteria.getField())
           .append(" = ").append(candidate.getReferencedCandidate(tmp.name, tmp.candidate).getAlias()).append(".")
            .append(tmp.field);
        } else {
            result
            .append(candidate.getAlias()).append('.').append(criteria.getField())
            .append(" = ").append(candidate.getReferencedCandidate(
            		tmp.name, tmp.candidate).getAlias()).append('.')
            .append(tmp.field);
        }
        return result.toString();
	}

    /**
     * @param isNot explicit NOT in clause (is not null)
     * @return a string used to represent the operator for a NullCField
     */
	private String formatOperatorIsNull(boolean isNot) {
	    // Returns null when the field resolves to NullCField, so a missing column produces no
	    // condition at all rather than an invalid one.
	    Field field = candidate.getField(criteria.getField());
	    Visitor visitor = new Visitor();
	    field.accept(visitor);
	    if (!(finalField instanceof NullCField)) {
            StringBuilder result = new StringBuilder();
            result.append(candidate.getAlias())
            .append('.')
            .append(finalColumn).toString();
            result.append(isNot ? " IS NOT NULL" : " IS NULL");
            return result.toString();
        }
	    return null;
    }

    /**
     * @param not negate the LIKE
     * @return a string used to represent the operator for an LIKE command
     */
	private String formatOperatorLike(boolean not) {
        // get the final field
        Field field = new NullCField();
    	// For an aggregate, the loop leaves field set to the last operand's field. finalColumn
    	// becomes the aggregate, which sends formatLikeValue into its concatenation branch.
    	if (criteria.getField() instanceof Aggregate) {
        	if (((Aggregate)criteria.getField()).getOperands().size() > 0) {
        		Aggregate aggregate = (Aggregate) criteria.getField();
        		Iterator itr = aggregate.getOperands().iterator();
        		while (itr.hasNext()) {
					Column column = new Column((String) itr.next());
					field = candidate.getField(column);
				}
        	}
        	finalColumn = criteria.getField();
    	} else {
    		field = candidate.getField(criteria.getField());
            Visitor visitor = new Visitor();
            field.accept(visitor);
    	}
        if (finalField instanceof NullCField) {
            return null;
        }
        Value value = criteria.getValue();
        // A single value is upper-cased and matched as written. Only wildcards the user typed
        // widen the match.
        if (value instanceof StringValue) {
            String stringValue = criteria.getValue().toString().toUpperCase();
            return formatLikeValue(not, stringValue);
        }
        // Each element is upper-cased and given a leading '*', so it matches as a suffix; the
        // element patterns are OR-ed in parentheses. For example, ab and cd become the patterns
        // "%AB" and "%CD". Elements must be Strings, and any value that is neither a StringValue
        // nor a VectorValue returns null.
        if (value instanceof VectorValue) {
            StringBuilder result = new StringBuilder();
            result.append('(');
            VectorValue values = (VectorValue)value;
            boolean isFirst = true;
            Iterator ite = values.iterator();
            while (ite.hasNext()) {
            	String stringValue = ((String)ite.next()).toUpperCase();
                if (isFirst) {
                    isFirst = false;
                } else {
                    result.append(" OR ");
                }
                result.append(formatLikeValue(not, new StringBuilder(String.valueOf('*')).append(stringValue).toString()));
            }
            result.append(')');
            return result.toString();
        }
        return null;
	}

    /**
     * @return the SQL condition excluding references with in-progress transactions
     */
    private String formatOperatorNotInProgresTransactions() {
        // Keeps only rows whose ref_id has no row in the "_TNX" table where the criteria field
        // equals the value and the status is one of the listed codes. The field and value are
        // written into the text as they stand.
        StringBuilder result = new StringBuilder();
            result
            .append(candidate.getAlias()).append('.').append("ref_id")
            .append(" NOT IN (")
            .append("select ref_id ").append("from ")
            .append(candidate.getDatabaseTableName()).append("_TNX")
            .append(" where ref_id = ").append(candidate.getAlias())
            .append(".ref_id and ").append(criteria.getField())
            .append(" = ").append(criteria.getValue())
            .append(" and tnx_stat_code in ('01','02','03','05','06')")
            .append(")");
            return result.toString();
    }

	/**
     * @param string string to be quoted
     * @return the single-quoted string
     */
    private String quoteString(String string) {
        // The text is passed through prepareStringForQuery before being wrapped in single quotes,
        // so callers pass the raw value.
        string = ConvertTools.prepareStringForQuery(string);
        StringBuilder result = new StringBuilder();
        result.append("'");
        result.append(string);
        return result.append("'").toString();
	}
    
    /**
     * @param cValue the value which is to be bound
     */
    protected void bindCriteriaValue(String cValue){
    	
		// Global criteria bind into the clause's global list and all others into the local list.
		// Each list must receive values in the same order as the placeholders in its part of the
		// SQL.
		if (criteria.isGlobal()) {
			clause.getGlobalBindValuesList().add(cValue);
		} else {
			clause.getBindValuesList().add(cValue);
		}
    }
}
