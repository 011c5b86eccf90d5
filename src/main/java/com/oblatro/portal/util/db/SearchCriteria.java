package com.oblatro.portal.util.db;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * This class represents the search criteria for the search query.
 * 
 */
public class SearchCriteria {
    /**
     * The Constant OPERATOR_EQUAL indicates '=' operation in the search query.
     */
    public static final Integer OPERATOR_EQUAL = 1;

    /**
     * The Constant OPERATOR_LIKE indicates LIKE operation in the search query.
     */
    public static final Integer OPERATOR_LIKE = 2;

    /**
     * The Constant OPERATOR_IN indicates IN operation in the search query.
     */
    public static final Integer OPERATOR_IN = 3;

    /**
     * The Constant OPERATOR_ISNULL indicates 'IS NULL' operation in the search query.
     */
    public static final Integer OPERATOR_ISNULL = 4;

    /**
     * The Constant OPERATOR_NOT_EQUAL indicates '!=' operation in the search query.
     */
    public static final Integer OPERATOR_NOT_EQUAL = 5;

    /**
     * The Constant OPERATOR_LESSTHAN_EQ indicates '<=' operation in the search query.
     */
    public static final Integer OPERATOR_LESSTHAN_EQ = 6;

    /**
     * The Constant OPERATOR_GREATERTHAN_EQ indicates '>=' operation in the search query.
     */
    public static final Integer OPERATOR_GREATERTHAN_EQ = 7;
    
    /**
     * The Constant LOGICAL_OPERATOR_AND indicates 'AND' query will be formed.
     */
    public static final int LOGICAL_OPERATOR_AND = 1;

    /**
     * The Constant LOGICAL_OPERATOR_OR indicates 'OR' query will be formed.
     */
    public static final int LOGICAL_OPERATOR_OR = 2;

    /**
     * The Constant DATA_TYPE_NUMBER indicates the search term datatype is Number.
     */
    public static final String DATA_TYPE_NUMBER = "NUMBER";

    /**
     * The Constant DATA_TYPE_STRING indicates the search term datatype is String.
     */
    public static final String DATA_TYPE_STRING = "STRING";

    /**
     * The Constant DATA_TYPE_DATE indicates the search term datatype is Date.
     */
    public static final String DATA_TYPE_DATE = "DATE";

    /**
     * The column name.
     */
    private String columnName;

    /**
     * The column data type (number, string or date).
     */
    private String columnDataType = "STRING";

    /**
     * The search value.
     */
    private String value;
    
    /**
     * The search date value.
     */
    private Timestamp dateValue;

    /**
     * The list of search values.
     */
    private List<String> listValue = new ArrayList<String>();

    /**
     * The search operator. E.g. '=' (equal), 'LIKE', 'IN'
     */
    private Integer operator;

    /**
     * logicalOperator decides whether we are searching for 
     * OR condition with respect to other search terms in query, or AND condition
     */
    private int logicalOperator = LOGICAL_OPERATOR_AND;
    
    /**
     * Values of nested inner queries.
     */
    private final List innerQueryValueList = new ArrayList(); 

    /**
     * Instantiates a new search criteria.
     */
    public SearchCriteria() {
    }

    /**
     * Instantiates a new search criteria.
     * 
     * @param columnName
     *            the column name
     * @param columnDataType
     *            the column data type
     * @param value
     *            the value
     */
    public SearchCriteria(String columnName, 
                          String columnDataType,
                          String value) {
        // This constructor leaves the operator null and the logical operator at AND, so callers
        // must still set the operator before the criteria can be used.
        this.columnName = columnName;
        // A null argument replaces the "STRING" default with null. The value is not checked
        // against the DATA_TYPE_* constants.
        this.columnDataType = columnDataType;
        this.value = value;
    }

    /**
     * Gets the column data type.
     * 
     * @return the column data type
     */
    public String getColumnDataType() {
		return columnDataType;
	}

    /**
     * Gets the column name.
     * 
     * @return the column name
     */
	public String getColumnName() {
		return columnName;
	}

	
	/**
	 * Gets the date value.
	 * 
	 * @return the date value
	 */
	public Timestamp getDateValue() {
		return dateValue;
	}

	/**
	 * @return the inner query value list
	 */
	public List getInnerQueryValueList() {
		// Returns the list object itself. There is no setter, so values are added to this list in
		// place.
		return innerQueryValueList;
	}

	/**
	 * Gets the list value.
	 * 
	 * @return the list value
	 */
	public List<String> getListValue() {
		// Returns the stored list itself, so changes made by the caller show up in this criteria.
		return listValue;
	}

	/**
	 * Gets the logical operator.
	 * 
	 * @return the logical operator
	 */
	public int getLogicalOperator() {
		return logicalOperator;
	}

	/**
	 * Gets the operator.
	 * 
	 * @return the operator
	 */
	public Integer getOperator() {
		// Null until set. Operators are boxed Integers, so compare them with equals() rather than
		// relying on identity.
		return operator;
	}

	/**
	 * Gets the value.
	 * 
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Sets the column data type.
	 * 
	 * @param columnDataType
	 *            the new column data type
	 */
	public void setColumnDataType(String columnDataType) {
		// Any string is stored; it is not checked against DATA_TYPE_NUMBER, DATA_TYPE_STRING or
		// DATA_TYPE_DATE.
		this.columnDataType = columnDataType;
	}

	/**
	 * Sets the column name.
	 * 
	 * @param columnName
	 *            the new column name
	 */
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	
	/**
	 * Sets the date value.
	 * 
	 * @param dateValue
	 *            the new date value
	 */
	public void setDateValue(Timestamp dateValue) {
		// This is kept apart from the string value and does not change the column data type.
		this.dateValue = dateValue;
	}

	/**
	 * Sets the logical operator.
	 * 
	 * @param logicalOperator
	 *            the new logical operator
	 */
	public void setLogicalOperator(int logicalOperator) {
		// Any int is stored; it is not checked against LOGICAL_OPERATOR_AND or
		// LOGICAL_OPERATOR_OR.
		this.logicalOperator = logicalOperator;
	}

	/**
	 * Sets the operator.
	 * 
	 * @param operator
	 *            the new operator
	 */
	public void setOperator(Integer operator) {
		this.operator = operator;
	}

	/**
	 * Sets the list value.
	 * 
	 * @param value
	 *            the new list value
	 */
	public void setValue(List<String> value) {
		// This overload writes listValue, not value. It keeps the given list itself, and null
		// replaces the empty default list.
		this.listValue = value;
	}

	/**
	 * Sets the value.
	 * 
	 * @param value
	 *            the new value
	 */
	public void setValue(String value) {
		// Only the scalar value changes. listValue and dateValue stay as they were, so one
		// criteria can carry all three at once.
		this.value = value;
	}

}
