/*
 * Holds one row as forty independent text fields, key_1 to key_20 and data_1 to data_20, each with
 * its own getter and setter and no logic between them. Nothing ties key_n to data_n or checks that
 * fields are filled in order, so a row may hold any mix of nulls. The class has no equals,
 * hashCode or toString of its own. Two rows with the same values therefore compare by identity,
 * and a row prints as the default object text.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * One parameter data row: the twenty keys it was matched on and its twenty data values.
 */
public class ParamDataResponseList {

	/**
	 * Fields start null, so a key the producer never set stays null rather than empty, and readers
	 * must handle both null and empty values.
	 */
	private String key_1;

	private String key_2;

	private String key_3;

	private String key_4;

	private String key_5;

	private String key_6;

	private String key_7;

	private String key_8;

	private String key_9;

	private String key_10;

	private String key_11;

	private String key_12;

	private String key_13;

	private String key_14;

	private String key_15;

	private String key_16;

	private String key_17;

	private String key_18;

	private String key_19;

	/**
	 * Twenty is a hard ceiling because there is no array or list form. Adding a twenty-first key
	 * means a new field plus a getter and setter, and code that reads keys by number has to name
	 * each accessor.
	 */
	private String key_20;

	/**
	 * The data fields mirror the key fields in count and naming, but the class does not pair them;
	 * whether data_3 belongs to key_3 depends only on the code that fills the row.
	 */
	private String data_1;

	private String data_2;

	private String data_3;

	private String data_4;

	private String data_5;

	private String data_6;

	private String data_7;

	private String data_8;

	private String data_9;

	private String data_10;

	private String data_11;

	private String data_12;

	private String data_13;

	private String data_14;

	private String data_15;

	private String data_16;

	private String data_17;

	private String data_18;

	private String data_19;

	private String data_20;

	/**
	 * Getters return the stored String as is, and setters overwrite it without trimming, checking
	 * its length or rejecting null, so later readers see exactly what the caller passed.
	 */
	public String getKey_1() {
		return key_1;
	}

	public void setKey_1(String key_1) {
		this.key_1 = key_1;
	}

	public String getKey_2() {
		return key_2;
	}

	public void setKey_2(String key_2) {
		this.key_2 = key_2;
	}

	public String getKey_3() {
		return key_3;
	}

	public void setKey_3(String key_3) {
		this.key_3 = key_3;
	}

	public String getKey_4() {
		return key_4;
	}

	public void setKey_4(String key_4) {
		this.key_4 = key_4;
	}

	public String getKey_5() {
		return key_5;
	}

	public void setKey_5(String key_5) {
		this.key_5 = key_5;
	}

	public String getKey_6() {
		return key_6;
	}

	public void setKey_6(String key_6) {
		this.key_6 = key_6;
	}

	public String getKey_7() {
		return key_7;
	}

	public void setKey_7(String key_7) {
		this.key_7 = key_7;
	}

	public String getKey_8() {
		return key_8;
	}

	public void setKey_8(String key_8) {
		this.key_8 = key_8;
	}

	public String getKey_9() {
		return key_9;
	}

	public void setKey_9(String key_9) {
		this.key_9 = key_9;
	}

	public String getKey_10() {
		return key_10;
	}

	public void setKey_10(String key_10) {
		this.key_10 = key_10;
	}

	public String getKey_11() {
		return key_11;
	}

	public void setKey_11(String key_11) {
		this.key_11 = key_11;
	}

	public String getKey_12() {
		return key_12;
	}

	public void setKey_12(String key_12) {
		this.key_12 = key_12;
	}

	public String getKey_13() {
		return key_13;
	}

	public void setKey_13(String key_13) {
		this.key_13 = key_13;
	}

	public String getKey_14() {
		return key_14;
	}

	public void setKey_14(String key_14) {
		this.key_14 = key_14;
	}

	public String getKey_15() {
		return key_15;
	}

	public void setKey_15(String key_15) {
		this.key_15 = key_15;
	}

	public String getKey_16() {
		return key_16;
	}

	public void setKey_16(String key_16) {
		this.key_16 = key_16;
	}

	public String getKey_17() {
		return key_17;
	}

	public void setKey_17(String key_17) {
		this.key_17 = key_17;
	}

	public String getKey_18() {
		return key_18;
	}

	public void setKey_18(String key_18) {
		this.key_18 = key_18;
	}

	public String getKey_19() {
		return key_19;
	}

	public void setKey_19(String key_19) {
		this.key_19 = key_19;
	}

	public String getKey_20() {
		return key_20;
	}

	public void setKey_20(String key_20) {
		this.key_20 = key_20;
	}

	/**
	 * The data accessors follow the same pattern as the key ones. Renaming any of them changes the
	 * property name that mappers derive from getters and setters; for example, getData_1 and
	 * setData_1 give data_1.
	 */
	public String getData_1() {
		return data_1;
	}

	public void setData_1(String data_1) {
		this.data_1 = data_1;
	}

	public String getData_2() {
		return data_2;
	}

	public void setData_2(String data_2) {
		this.data_2 = data_2;
	}

	public String getData_3() {
		return data_3;
	}

	public void setData_3(String data_3) {
		this.data_3 = data_3;
	}

	public String getData_4() {
		return data_4;
	}

	public void setData_4(String data_4) {
		this.data_4 = data_4;
	}

	public String getData_5() {
		return data_5;
	}

	public void setData_5(String data_5) {
		this.data_5 = data_5;
	}

	public String getData_6() {
		return data_6;
	}

	public void setData_6(String data_6) {
		this.data_6 = data_6;
	}

	public String getData_7() {
		return data_7;
	}

	public void setData_7(String data_7) {
		this.data_7 = data_7;
	}

	public String getData_8() {
		return data_8;
	}

	public void setData_8(String data_8) {
		this.data_8 = data_8;
	}

	public String getData_9() {
		return data_9;
	}

	public void setData_9(String data_9) {
		this.data_9 = data_9;
	}

	public String getData_10() {
		return data_10;
	}

	public void setData_10(String data_10) {
		this.data_10 = data_10;
	}

	public String getData_11() {
		return data_11;
	}

	public void setData_11(String data_11) {
		this.data_11 = data_11;
	}

	public String getData_12() {
		return data_12;
	}

	public void setData_12(String data_12) {
		this.data_12 = data_12;
	}

	public String getData_13() {
		return data_13;
	}

	public void setData_13(String data_13) {
		this.data_13 = data_13;
	}

	public String getData_14() {
		return data_14;
	}

	public void setData_14(String data_14) {
		this.data_14 = data_14;
	}

	public String getData_15() {
		return data_15;
	}

	public void setData_15(String data_15) {
		this.data_15 = data_15;
	}

	public String getData_16() {
		return data_16;
	}

	public void setData_16(String data_16) {
		this.data_16 = data_16;
	}

	public String getData_17() {
		return data_17;
	}

	public void setData_17(String data_17) {
		this.data_17 = data_17;
	}

	public String getData_18() {
		return data_18;
	}

	public void setData_18(String data_18) {
		this.data_18 = data_18;
	}

	public String getData_19() {
		return data_19;
	}

	public void setData_19(String data_19) {
		this.data_19 = data_19;
	}

	/**
	 * Returns null until setData_20 has been called; there is no fallback to an earlier data
	 * field.
	 */
	public String getData_20() {
		return data_20;
	}

	public void setData_20(String data_20) {
		this.data_20 = data_20;
	}
}
