/*
 * Turns one report Criteria into a condition fragment for a CandidateSummit. format resolves
 * parameter placeholders into concrete values, rewrites a few special fields into IN lists, and
 * then formatOperator picks a builder by comparison and by resolved field type. Fields are
 * resolved by the inner Visitor. It follows ReferenceField chains through the SummitClause, which
 * can replace the current candidate, and leaves the terminal field and column in finalField and
 * finalColumn. Every helper reads candidate, criteria, finalField and finalColumn from the
 * instance, so format must set them first, and each field-type helper depends on a visitor pass
 * made just before it. Most fragments are alias.column SQL text, string fields give an XML element
 * instead, null means no condition, and most failures are logged and give "".
 */
package com.oblatro.portal.report.processor.summit;

import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.tools.ConvertTools;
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
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SummitFormatter {

	private static final Logger LOG = LoggerFactory.getLogger(SummitFormatter.class);
    /**
     * Request parameters keyed by name. Values are Parameter or RangeParameter objects, and format
     * reads them to replace ParameterValue placeholders.
     */
    Map parameters;
    /**
     * Set by format, but the Visitor replaces it each time it follows a reference. Any alias read
     * after a visit therefore belongs to the referenced candidate.
     */
    CandidateSummit candidate;
    Criteria criteria;
    SummitClause clause;
    RunData runData;
	/**
	 * Written only by the Visitor. Until a visit runs, these hold whatever the previous criterion
	 * left behind.
	 */
	SimpleField finalField;
	Column finalColumn;


	/**
	 * Walks a field down to its terminal column. Each concrete field type records itself and its
	 * column name in the outer finalField and finalColumn, while references recurse.
	 */
	class Visitor implements FieldVisitor {
		CandidateSummit candidateSQL;

		@Override
		public void visit(AmountCField field) {
			finalColumn = new Column(field.getName());
			finalField = field;
		}

		@Override
		public void visit(BigDecimalCField field) {
			finalColumn = new Column(field.getName());
			finalField = field;
		}

		@Override
		public void visit(ClobCField field) {
			finalColumn = new Column(field.getName());
			finalField = field;
		}

		@Override
		public void visit(DateCField field) {
			finalColumn = new Column(field.getName());
			finalField = field;
		}

		@Override
		public void visit(IntegerCField field) {
			finalColumn = new Column(field.getName());
			finalField = field;
		}

		@Override
		public void visit(LongCField field) {
			finalColumn = new Column(field.getName());
			finalField = field;
		}

		/**
		 * A NullCField has no real column, so the name is empty. The IS NULL and LIKE builders
		 * return null for it, which adds no condition.
		 */
		@Override
		public void visit(NullCField field) {
			finalColumn = new Column("");
			finalField = field;
		}

		@Override
		public void visit(ReferenceField field) {
			// Each hop joins the referenced table through the clause, and the returned candidate
			// becomes current before the target field is visited. A chain of two references
			// therefore ends on the candidate two joins away.
			candidate = clause.addReference(candidate, field);
			field.getField().accept(this);
		}

		@Override
		public void visit(StringCField field) {
			finalColumn = new Column(field.getName());
			finalField = field;
		}
	}

	/**
	 * candidate and criteria stay unset until format is called.
	 */
	public SummitFormatter(Map parameters, SummitClause clause, RunData runData) {
        this.parameters = parameters;
		this.clause = clause;
		this.runData = runData;
	}
	
	/**
	 * Returns the fragment for one criterion, or null when there is nothing to filter on. It
	 * changes the criteria's value, and sometimes its comparison, in place, so callers see the
	 * resolved values afterwards.
	 */
	public final String format(CandidateSummit candidate, Criteria criteria) {
		String result = null;
		
		this.candidate = candidate;
		this.criteria = criteria;
		
		Value value = criteria.getValue();
		if(value instanceof ParameterValue) {
			ParameterValue parameterValue = (ParameterValue) value;
			String parameterName = parameterValue.toString();
			
			// A name such as "period@from" looks up the range parameter "period" and takes its
			// lower bound, while "@to" takes the upper bound. Any other text after '@' leaves the
			// placeholder value unchanged.
			if(parameterName.indexOf('@') != -1) {
				if (parameterName.endsWith("@from")) {
					String stringValue =  ((RangeParameter) parameters.get(parameterName.substring(0, parameterName.indexOf('@')))).getValue();
					criteria.setValue(new StringValue(stringValue));
					value = criteria.getValue();
				}
				else if (parameterName.endsWith("@to")) {
					String stringValue =  ((RangeParameter) parameters.get(parameterName.substring(0, parameterName.indexOf('@')))).getValue2();
					criteria.setValue(new StringValue(stringValue));
					value = criteria.getValue();
				}				
			} else if(parameters.containsKey(parameterName)) {

                Parameter parameter = (Parameter) parameters.get(parameterName);
                if (parameter.isMultiple()){                	
                	List values = new ArrayList();
                	// Multi-valued parameters arrive joined by '|': "A|B|C" becomes the list [A,
                	// B, C]. StringTokenizer skips empty tokens, so "A||B" gives two values.
                	StringTokenizer tokenizer = new StringTokenizer (parameter.toString(), "|");
                	while (tokenizer.hasMoreTokens()) {
                		String aParameter = tokenizer.nextToken();
                		values.add(aParameter);
                	}
                	criteria.setValue(new VectorValue(values));
                } else {
                	// A single value has user '*' turned into the SQL '%' wildcard: "AB*" becomes
                	// "AB%".
                	criteria.setValue(new StringValue(parameter.toString().replace('*', '%')));
                }
                value = criteria.getValue();
			} else {
				// A parameter that was not supplied leaves value null, so the method returns null
				// and the criterion is dropped.
				value = null;
			}
		}
		
		// An empty value is also dropped. It gives null, not a condition against the empty string.
		if(value != null && !(value.toString().equals(""))) {
			if(criteria.getComparison().equals(Criteria.CUSTOM)) {
				// CUSTOM criteria carry ready-made condition text, which is returned as is.
				String custom = criteria.getValue().toString();
				if(!(custom.equals("")))
					result = custom;
			} else {				
				// The "result" field is rewritten into an IN list: "Y" becomes Y, A; "N" becomes
				// N, F, C; "E" stays E. Any other value gives an empty list, which
				// formatOperatorIn renders as "".
				if("result".equals(criteria.getField().getName())) {
					
					List auditResultValues = new ArrayList();
					
					String auditResultValue = value.toString();
					if ("Y".equals(auditResultValue)){
						auditResultValues.add(new StringValue("Y"));
						auditResultValues.add(new StringValue("A"));
					} else if ("N".equals(auditResultValue)){
						auditResultValues.add(new StringValue("N"));
						auditResultValues.add(new StringValue("F"));
						auditResultValues.add(new StringValue("C"));
					} else if ("E".equals(auditResultValue)){
						auditResultValues.add(new StringValue("E"));
					}
					VectorValue values = new VectorValue(auditResultValues);
					criteria.setValue(values);
					criteria.setComparison(Criteria.IN);
				}
				else if ("action_code".equals(criteria.getField().getName())) {
					
					// For "action_code" the value is a module name, which is expanded into that
					// module's action codes from the binder map as an IN list.
					List auditActionCodeValues = new ArrayList();
					
					String moduleName = value.toString();
					if (!"".equals(moduleName)) {
						Vector actionsVector = (Vector) GTPRequestActionBinder.getActionCodes().get(moduleName);
						if (null != actionsVector) {
							Iterator ite = actionsVector.iterator();
							while (ite.hasNext()){
								auditActionCodeValues.add(new StringValue((String)ite.next()));
							}
						} else {
							// An unknown module is logged and leaves the list empty, which again
							// produces "".
							LOG.error(new StringBuilder("Unknown module: ").append(moduleName).toString());
						}
					}
					VectorValue values = new VectorValue(auditActionCodeValues);
					criteria.setValue(values);
					criteria.setComparison(Criteria.IN);
				}
				// Every non-custom criterion ends up in formatOperator, including the ones just
				// rewritten to IN.
				result = formatOperator();
			}
		}
		
		return result;
		
	}
	
	/**
	 * Renames the column in place. Only "Customer" is changed, to "Cust"; all other names are left
	 * alone.
	 */
	private void convertSummitColumnNames(Column column){
		String criteriaColumn = column.getName();
		if("Customer".equals(criteriaColumn)){
			column.setName("Cust");
		}
	}
	
	/**
	 * Builds an amount comparison. When the value is another column, both sides use the current
	 * alias, and the value column goes through the candidate's field-name translation.
	 */
	private String format(AmountCField field, RunData runData) {
		
		
		if (criteria.getValue() instanceof ColumnValue) {
			String criteriaValue = new StringBuilder(String.valueOf(candidate.getAlias())).append('.').append(candidate.getCandidate().getTranslatedFieldName(criteria.getValue().toString())).toString();
			return new StringBuilder(String.valueOf(candidate.getAlias())).append('.').append(finalColumn).append(' ').append(formatOperator(criteria.getComparison())).append(' ').append(criteriaValue).toString();
		}
		String value = criteria.getValue().toString();
		// The value has the form amount@currency: "100@XYZ" splits into amount "100" and currency
		// "XYZ".
		String currency = value.substring(value.indexOf('@')+1, value.length());
		String amount = criteria.getValue().toString().substring(0,value.indexOf('@') );
		BigDecimal tmp;
		try {
			// A parse failure is logged and gives "", so this criterion adds nothing.
			tmp = ConvertTools.stringAmountToBigDecimal(amount, '.', ',');
		} catch (Exception e) {
			LOG.error("Exception caught in Class - SummitFormatter, Method - format()");
			return "";
		}
		AmountCField amt = new AmountCField(tmp, currency);
		try{
			String ownerBank= ((GTPUser) runData.getUser()).getOwnerBankAbbvname();
			// The amount is converted from its own currency into the pivot currency of the user's
			// owner bank, so comparisons share one currency.
			tmp = CurrencyData.convertAmount(amt.getValue(), currency,
									CurrencyData.getPivotCurrency(ownerBank).getIso_code().getValue(), ownerBank);
		}catch (Exception e) {
			LOG.error(new StringBuilder("Sql formatter, unabled to format amount").append(currency).toString());
			return "";
		}
		String decode = null;
		if(field.getCurrencyField() instanceof ReferenceField){
			ReferenceField referenceField = ((ReferenceField)field.getCurrencyField());
			clause.addReference(candidate, referenceField);
		}
		return decode+" " + formatOperator(criteria.getComparison()) + " " +
				"ROUND("+tmp.toString() + ", iso"+decode.charAt(4)+".decimal_number)";
	}
	
	/**
	 * Numeric comparison. A column value is prefixed with the alias. A literal is parsed using the
	 * request's RunData and then rendered by the database adapter.
	 */
	private String format(BigDecimalCField field) {
		
		try {
			DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
			String criteriaValue;
			if (criteria.getValue() instanceof ColumnValue) {
				criteriaValue = new StringBuilder(String.valueOf(candidate.getAlias())).append('.').append(criteria.getValue().toString()).toString();
			}
			else {
				criteriaValue = dbAdapter.toNumber(ConvertTools.stringAmountToBigDecimal(criteria.getValue().toString(), runData));
			}
			return new StringBuilder(String.valueOf(candidate.getAlias())).append('.').append(finalColumn).append(' ').append(formatOperator(criteria.getComparison())).append(' ').append(criteriaValue).toString();
		} catch (Exception e) {
			LOG.error("Exception caught in Class - SummitFormatter, Method - format()");
			return "";
		}
	}

	/**
	 * Date comparison built through the database adapter's date conversion.
	 */
	private String format(DateCField field) {
		try {
			DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
			String criteriaValue;
			if (criteria.getValue() instanceof ColumnValue) {
				criteriaValue = new StringBuilder(String.valueOf(candidate.getAlias())).append('.').append(criteria.getValue().toString()).toString();
			}
			else {
				// The input is read as a two-digit day at positions 0-1, a month at 3-4 and a year
				// from 6 onward, with whatever sits at 2 and 5 ignored. So "DD.MM.YYYY" is
				// reordered into "YYYYMMDD".
				StringBuilder dateString = new StringBuilder();
				//YYYYMMDD
				dateString.append(criteria.getValue().toString().substring(6)).append(criteria.getValue().toString().substring(3, 5)).append(criteria.getValue().toString().substring(0, 2));	
				Timestamp date = ConvertTools.stringDateYYYYMMDDToTimestamp(dateString.toString());
				criteriaValue = dbAdapter.toDate(date);
			}
			// The column side is also passed through toDate, so both operands are compared as
			// dates.
			return dbAdapter.toDate(new StringBuilder(String.valueOf(candidate.getAlias())).append('.').append(finalColumn).toString()) + ' ' + formatOperator(criteria.getComparison()) + ' ' + criteriaValue;
		} catch (Exception e) {
			LOG.error("Exception caught in Class - SummitFormatter, Method - format()");
			return "";
		}
	}

	private String format(IntegerCField field) {
		try {
			DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
			String criteriaValue;
			if (criteria.getValue() instanceof ColumnValue) {
				criteriaValue = new StringBuilder(String.valueOf(candidate.getAlias())).append('.').append(criteria.getValue().toString()).toString();
			}
			else {				
				// A non-numeric value makes the BigDecimal constructor throw, and the catch below
				// turns that into "".
				criteriaValue = dbAdapter.toInteger(new BigDecimal(criteria.getValue().toString()));
			}
			return new StringBuilder(String.valueOf(candidate.getAlias())).append('.').append(finalColumn).append(' ').append(formatOperator(criteria.getComparison())).append(' ').append(criteriaValue).toString();
		} catch (Exception e) {
			LOG.error("Exception caught in Class - SummitFormatter, Method - format()");
			return "";
		}
	}

	/**
	 * Fallback for unrecognised field types. 0=1 is always false in SQL, so the criterion matches
	 * no rows.
	 */
	private String format(SimpleField field) {
	    return "0=1";
	}

	private String format(StringCField field) {
		
		// The column name is remapped first, so the element tag uses the converted name.
		convertSummitColumnNames(finalColumn);
		// Gives an XML element, not SQL. The value is XML-escaped and the tag is the column name,
		// for example <Cust>a&amp;b</Cust> for the value a&b.
		return 
		    new StringBuilder("<").
		    append(finalColumn).
		    append(">").
		    append(StringEscapeUtils.escapeXml(criteria.getValue().toString())).
		    append("</").
		    append(finalColumn).
		    append(">").
		    toString();			
	}
	
	/**
	 * Builds UPPER(alias.column) like '...'. The caller has already upper-cased the value, so the
	 * match ignores case on both sides.
	 */
	private String formatLikeValue(boolean not, String value) {
		StringBuilder result = new StringBuilder();
		
		result.append(new StringBuilder("UPPER(").append(candidate.getAlias()).append('.').append(finalColumn).append(") ").toString());

		// transform value
		String operator = "like ";
		StringBuilder buffer = new StringBuilder();
		for(int position = 0; position < value.length(); position++) {
			char checkWildcard = value.charAt(position);
			
			// an escaped wildcard
			if(checkWildcard == '\\' && position + 1 < value.length() && (value.charAt(position + 1) == '%' || value.charAt(position + 1) == '_' || value.charAt(position + 1) == '*' || value.charAt(position + 1) == '?' || value.charAt(position + 1) == '\\')) {
				// A backslash before a wildcard or another backslash is kept, and the next
				// character is copied literally. So "\*" stays "\*" instead of becoming %.
				buffer.append(checkWildcard);
				position++;
				checkWildcard = value.charAt(position);
			}
			
			// already a wildcard
			else if(checkWildcard == '%' || checkWildcard == '_') {
				operator = "like ";
			}
			
			// a starchar wildcard
			else if(value.charAt(position) == '*') {
				operator = "like ";
				// User wildcards map to SQL: '*' becomes '%' and '?' becomes '_'. "AB*C?" turns
				// into "AB%C_".
				checkWildcard = '%';
			}
			
			// a single-char wildcard
			else if(value.charAt(position) == '?') {
				operator = "like ";
				checkWildcard = '_';
			}
			
			buffer.append(checkWildcard);
			
		}
		
		result.append(not && operator.equals("like ") ? "not " : "");
		// A positive match also gets a trailing '%', so it behaves as a prefix match: "AB" gives
		// like 'AB%'. The negated form gets no trailing '%': not like 'AB'.
		result.append(operator).append(quoteString(new StringBuilder(String.valueOf(buffer.toString())).append(!not && operator.equals("like ") ? "%" : "").toString()));
		
		return result.toString();
	}
	
	
	/**
	 * Special comparisons have their own builders. The others are resolved by field type, or as an
	 * aggregate expression.
	 */
	private String formatOperator() {
		// check if comparison is exceptional
		if(criteria.getComparison().equals(Criteria.LIKE)) {
			return formatOperatorLike(false);
		} else if(criteria.getComparison().equals(Criteria.NOT_LIKE)) {
			return formatOperatorLike(true);
		} else if(criteria.getComparison().equals(Criteria.IN)) {
			return formatOperatorIn(true);
		} else if(criteria.getComparison().equals(Criteria.NOT_IN)) {
			return formatOperatorIn(false);
		} else if(criteria.getComparison().equals(Criteria.INNER_JOIN)) {
			return formatOperatorInnerJoin();
		} else if(criteria.getComparison().equals(Criteria.IS_NULL)) {
			return formatOperatorIsNull(false);
		} else if(criteria.getComparison().equals(Criteria.IS_NOT_NULL)) {
			return formatOperatorIsNull(true);
		}

		// use proper formatter depending on field type
		try {
			DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();

	        // An aggregate joins its operands with " - " and compares the result with the value,
	        // for example a difference between two date columns.
	        if(criteria.getField() instanceof Aggregate) {
	        	Aggregate column = (Aggregate) criteria.getField();
	
	        	StringSet result = new StringSet();
	        	Iterator iter = column.getOperands().iterator();
	        	while (iter.hasNext()) {
	        		String operand = (String) iter.next();
	        		if(operand.equals("sysdate")) {
	        			// The literal operand "sysdate" is replaced by the adapter's current-date
	        			// expression and is not looked up as a column.
	        			result.add(dbAdapter.getSystemDateType());
	        		} else {
	        			Field field = candidate.getField(new Column(operand));
						Visitor visitor = new Visitor();
						field.accept(visitor);
	        			// bo_release_dttm is wrapped by the adapter's release-date function. Every
	        			// other operand is used as plain alias.column.
	        			if(finalColumn.getName().equals("bo_release_dttm")){
	        				result.add(dbAdapter.getTodaysForReleaseDate(new StringBuilder(String.valueOf(candidate.getAlias())).append('.').append(finalColumn).toString()));
	        			} else{
	        				result.add(new StringBuilder(String.valueOf(candidate.getAlias())).append('.').append(finalColumn).toString());
	        			}
	        		}
	        	}
	
	        	Object aggregateValue = criteria.getValue();
	        	if (!(aggregateValue instanceof ColumnValue)) {
	        		// A literal is normalised as a number: " 1E+1 " becomes "10". Text that is not
	        		// numeric throws, and the catch below turns that into "".
	        		aggregateValue = new BigDecimal(aggregateValue.toString().trim()).toPlainString();
	        	}
	        	// When the adapter reports timestamps, the number is turned into a day interval,
	        	// so "3" becomes numtodsinterval(3, 'DAY').
	        	return new StringBuilder(String.valueOf(result.toString(" - "))).append(formatOperator(criteria.getComparison())).append(' ').append(dbAdapter.isTimestamp() ? new StringBuilder("numtodsinterval(").append(aggregateValue).append(", 'DAY')").toString() : aggregateValue).toString();
	        }
			
	        else {
	            // The visit must run before the type checks below, because they test finalField
	            // and not the declared field.
	            Field field = candidate.getField(criteria.getField());   
	    		Visitor visitor = new Visitor();
	    		field.accept(visitor);

				if(finalField instanceof AmountCField) {
	                return format((AmountCField)finalField, runData);
	            } else if(finalField instanceof BigDecimalCField) {
	                return format((BigDecimalCField)finalField);
	            } else if(finalField instanceof DateCField) {
	                return format((DateCField)finalField);
	            } else if(finalField instanceof IntegerCField) {
	                return format((IntegerCField)finalField);
	            } else if(finalField instanceof StringCField) {
	                return format((StringCField)finalField);
	            } else {
	            	// Any type without its own branch, NullCField included, is logged and falls
	            	// through to the always-false condition.
	            	LOG.warn(new StringBuilder("Unknown field type: ").append(finalField.getName()).append(" type: ").append(finalField.getClass()).toString());
	                return format(finalField);
	            }
	        }
		} catch (Exception e) {
			LOG.error("Error occured", e);
			return "";
		}
	}

	/**
	 * Maps a comparison to its SQL operator text. ALL and any unlisted operator fall back to the
	 * operator's own toString.
	 */
	private String formatOperator(Operator operator) {
		if(operator.equals(Criteria.ALL))
			return operator.toString();
		else if(operator.equals(Criteria.ALT_NOT_EQUAL))
			return "<>";
		else if(operator.equals(Criteria.DIFFERENT))
			return "<>";
		else if(operator.equals(Criteria.EQUAL))
			return "=";
		else if(operator.equals(Criteria.OUTER_EQUAL))
			return "(+)=";
		else if(operator.equals(Criteria.INF_OR_EQUAL))
			return "<=";
		else if(operator.equals(Criteria.INFERIOR))
			return "<";
		else if(operator.equals(Criteria.LIKE))
			return "like";
		else if(operator.equals(Criteria.NOT_LIKE))
			return "not like";
		else if(operator.equals(Criteria.SUP_OR_EQUAL))
			return ">=";
		else if(operator.equals(Criteria.SUPERIOR))
			return ">";
		else if(operator.equals(Criteria.IS_NOT_NULL))
			return "is not null";
		else if(operator.equals(Criteria.IS_NULL))
			return "is null";
		else
			return operator.toString();
	}
	
	/**
	 * Renders alias.field IN ('a', 'b'), or NOT IN when isIn is false. Each item is quoted by
	 * quoteString.
	 */
	private String formatOperatorIn(boolean isIn) {
		StringBuilder result = new StringBuilder();
		StringSet inClause = new StringSet();
		
		if(criteria.getValue() instanceof VectorValue) {
			VectorValue values = (VectorValue) criteria.getValue();
			// A value that is empty or not a list gives "", so no condition is added.
			if(!values.isEmpty()) {
				result.append(candidate.getAlias()).append('.').append(criteria.getField()).append(' ').append(isIn ? "IN" : "NOT IN");
				Iterator ite = ((VectorValue) criteria.getValue()).iterator();
				while (ite.hasNext())
				{
					Object value = ite.next();
					inClause.add(quoteString(value.toString()));
				}
			}
		}
		if(inClause.size() > 0)
			result.append(" (").append(inClause.toString(", ")).append(')');
		return result.toString();
	}
	
	/**
	 * Builds an equality join. The criterion's value is a Join naming the target candidate and
	 * field.
	 */
	private String formatOperatorInnerJoin() {
		StringBuilder result = new StringBuilder();
		Join tmp = (Join) criteria.getValue();
		// A "@lastDate" join instead matches the field against a correlated subquery: the highest
		// bo_release_dttm among rows of the same table that share this row's ref_id and have
		// status '04'.
		if(tmp.name.startsWith("@lastDate")) {
			result.append(candidate.getAlias()).append('.').append(criteria.getField())
				.append(" = (").append("select max(bo_release_dttm) ").append("from ").append(candidate.getDatabaseTableName()).append(" where ref_id = ").append(candidate.getAlias()).append(".ref_id and tnx_stat_code = '04' group by ref_id)");
		} else {
			// The referenced candidate is looked up by the join's name and candidate, and its
			// alias qualifies the target field.
			result.append(candidate.getAlias()).append('.').append(criteria.getField()).append(" = ").append(candidate.getReferencedCandidate(tmp.name, tmp.candidate).getAlias()).append('.').append(tmp.field);
		}
		return result.toString();
	}
	
	/**
	 * Gives alias.column IS NULL, or IS NOT NULL when isNot is true, using the column found by
	 * visiting the field.
	 */
	private String formatOperatorIsNull(boolean isNot) {
		
		Field field = candidate.getField(criteria.getField());
		
		Visitor visitor = new Visitor();
		field.accept(visitor);

		// A NullCField has no column to test, so the result is null and no condition is added.
		if(!(finalField instanceof NullCField)){
			StringBuilder result = new StringBuilder();
			result.append(new StringBuilder(String.valueOf(candidate.getAlias())).append('.').append(finalColumn).toString());
			result.append(isNot ? " IS NOT NULL" : " IS NULL");
			return result.toString();
		} else
			return null;
	}
	
	/**
	 * Builds a LIKE or NOT LIKE condition from either a single string or a list of strings.
	 */
	private String formatOperatorLike(boolean not) {
		
		Field field = candidate.getField(criteria.getField());
		
		Visitor visitor = new Visitor();
		field.accept(visitor);
		
		if(!(finalField instanceof NullCField)){
			
			Value value = criteria.getValue();
			
			// use proper formatter depending on value type
			if(value instanceof StringValue) {
				// The value is upper-cased here, which pairs with UPPER() on the column in
				// formatLikeValue.
				String stringValue = criteria.getValue().toString().toUpperCase();
				return formatLikeValue(not, stringValue);
			} else if(value instanceof VectorValue) {
				StringBuilder result = new StringBuilder();
				result.append('(');
				VectorValue values = (VectorValue) value;
				
				boolean isFirst = true;
				Iterator ite = values.iterator();
				while (ite.hasNext())
				{
					String stringValue = ((String) ite.next()).toUpperCase();
					
					if(isFirst)
						isFirst = false;
					else
						result.append(" OR ");
					// Each list item gets a leading '*', which becomes '%', so an item matches
					// anywhere in the value: X becomes like '%X%'. The items are joined with OR
					// inside parentheses.
					result.append(formatLikeValue(not, new StringBuilder(String.valueOf('*')).append(stringValue).toString()));
				}
				result.append(')');
				
				return result.toString();
			}
		}
		return null;
	}

	/**
	 * Wraps the text in single quotes. Every single quote and every backtick in it becomes two
	 * single quotes: a'b`c becomes 'a''b''c'.
	 */
	private String quoteString(String string) {
		// With the delimiters returned as tokens, each quote or backtick arrives as its own token,
		// so it can be replaced without touching the rest of the text.
		StringTokenizer tokenizer = new StringTokenizer(string, "'`", true);
		StringBuilder result = new StringBuilder();
		result.append("'");
		while(tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			if(token.equals("'") || token.equals("`"))
				result.append("''");
			else
				result.append(token);
		}
		result.append("'");
		return result.toString();
	}
}
