/*
 * Holds one default layout row as 44 string fields: key_1 to key_20, data_1 to data_20, and
 * key_wildcard, brch_code, company_id and parm_id. Each field has a getter and setter whose name
 * keeps the field's underscore, so Jackson derives JSON names equal to the field names, such as
 * "key_3" or "data_20". No value is parsed, ranged or checked; every setter stores its argument,
 * null included. Fields are declared in no numeric order, and toString follows that declaration
 * order.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * The InternalNewsDefaultLayoutList class contains the internal news default layout list.
 *
 */
public class InternalNewsDefaultLayoutList {

	/** The key 3. */
	private String key_3;

	/** The key 20. */
	private String key_20;

	/** The key 2. */
	private String key_2;

	/** The key 1. */
	private String key_1;

	/** The key 7. */
	private String key_7;

	/** The key 6. */
	private String key_6;

	/** The key 5. */
	private String key_5;

	/** The key 4. */
	private String key_4;

	/** The key 9. */
	private String key_9;

	/** The key 8. */
	private String key_8;

	/** The data 6. */
	private String data_6;

	/** The data 11. */
	private String data_11;

	/** The key wildcard. */
	private String key_wildcard;

	/** The data 5. */
	private String data_5;

	/** The data 10. */
	private String data_10;

	/** The data 8. */
	private String data_8;

	/** The data 13. */
	private String data_13;

	/** The data 7. */
	private String data_7;

	/** The data 12. */
	private String data_12;

	/** The brch code. */
	private String brch_code;

	/** The data 9. */
	private String data_9;

	/** The key 19. */
	private String key_19;

	/** The key 17. */
	private String key_17;

	/** The data 19. */
	private String data_19;

	/** The key 18. */
	private String key_18;

	/** The data 18. */
	private String data_18;

	/** The key 15. */
	private String key_15;

	/** The key 16. */
	private String key_16;

	/** The key 13. */
	private String key_13;

	/** The data 15. */
	private String data_15;

	/** The key 14. */
	private String key_14;

	/** The data 14. */
	private String data_14;

	/** The key 11. */
	private String key_11;

	/** The data 17. */
	private String data_17;

	/** The key 12. */
	private String key_12;

	/** The data 16. */
	private String data_16;

	/** The key 10. */
	private String key_10;

	/** The company id. */
	private String company_id;

	/** The data 2. */
	private String data_2;

	/** The data 1. */
	private String data_1;

	/** The data 4. */
	private String data_4;

	/** The data 3. */
	private String data_3;

	/** The data 20. */
	private String data_20;

	/** The parm id. */
	private String parm_id;

	/**
	 * getKey_3 yields the property "key_3"; the setter's parameter key3 is just a local name and
	 * does not change the JSON name.
	 */
	public String getKey_3() {
		return key_3;
	}

	public void setKey_3(final String key3) {
		key_3 = key3;
	}

	/**
	 * The numbered keys are independent fields, so key_20 is not derived from or tied to key_2
	 * despite sitting next to it.
	 */
	public String getKey_20() {
		return key_20;
	}

	public void setKey_20(final String key20) {
		key_20 = key20;
	}

	public String getKey_2() {
		return key_2;
	}

	public void setKey_2(final String key2) {
		key_2 = key2;
	}

	public String getKey_1() {
		return key_1;
	}

	public void setKey_1(final String key1) {
		key_1 = key1;
	}

	public String getKey_7() {
		return key_7;
	}

	public void setKey_7(final String key7) {
		key_7 = key7;
	}

	public String getKey_6() {
		return key_6;
	}

	public void setKey_6(final String key6) {
		key_6 = key6;
	}

	public String getKey_5() {
		return key_5;
	}

	public void setKey_5(final String key5) {
		key_5 = key5;
	}

	public String getKey_4() {
		return key_4;
	}

	public void setKey_4(final String key4) {
		key_4 = key4;
	}

	public String getKey_9() {
		return key_9;
	}

	public void setKey_9(final String key9) {
		key_9 = key9;
	}

	public String getKey_8() {
		return key_8;
	}

	public void setKey_8(final String key8) {
		key_8 = key8;
	}

	/**
	 * The data_ fields are accessed the same way as the key_ fields; data_6 maps to the JSON name
	 * "data_6", and no code here links a data_ field to the key_ field with the same number.
	 */
	public String getData_6() {
		return data_6;
	}

	public void setData_6(final String data6) {
		data_6 = data6;
	}

	public String getData_11() {
		return data_11;
	}

	public void setData_11(final String data11) {
		data_11 = data11;
	}

	/**
	 * key_wildcard is a field of its own, separate from the numbered keys, and maps to
	 * "key_wildcard".
	 */
	public String getKey_wildcard() {
		return key_wildcard;
	}

	public void setKey_wildcard(final String keyWildcard) {
		key_wildcard = keyWildcard;
	}

	public String getData_5() {
		return data_5;
	}

	public void setData_5(final String data5) {
		data_5 = data5;
	}

	public String getData_10() {
		return data_10;
	}

	public void setData_10(final String data10) {
		data_10 = data10;
	}

	public String getData_8() {
		return data_8;
	}

	public void setData_8(final String data8) {
		data_8 = data8;
	}

	public String getData_13() {
		return data_13;
	}

	public void setData_13(final String data13) {
		data_13 = data13;
	}

	public String getData_7() {
		return data_7;
	}

	public void setData_7(final String data7) {
		data_7 = data7;
	}

	public String getData_12() {
		return data_12;
	}

	public void setData_12(final String data12) {
		data_12 = data12;
	}

	/**
	 * brch_code is a free string like the others; no format or length is enforced on it.
	 */
	public String getBrch_code() {
		return brch_code;
	}

	public void setBrch_code(final String brchCode) {
		brch_code = brchCode;
	}

	public String getData_9() {
		return data_9;
	}

	public void setData_9(final String data9) {
		data_9 = data9;
	}

	/**
	 * Keys 17 to 19 are declared out of order but each still maps to its own exactly named
	 * property.
	 */
	public String getKey_19() {
		return key_19;
	}

	public void setKey_19(final String key19) {
		key_19 = key19;
	}

	public String getKey_17() {
		return key_17;
	}

	public void setKey_17(final String key17) {
		key_17 = key17;
	}

	public String getData_19() {
		return data_19;
	}

	public void setData_19(final String data19) {
		data_19 = data19;
	}

	public String getKey_18() {
		return key_18;
	}

	public void setKey_18(final String key18) {
		key_18 = key18;
	}

	public String getData_18() {
		return data_18;
	}

	public void setData_18(final String data18) {
		data_18 = data18;
	}

	public String getKey_15() {
		return key_15;
	}

	public void setKey_15(final String key15) {
		key_15 = key15;
	}

	public String getKey_16() {
		return key_16;
	}

	public void setKey_16(final String key16) {
		key_16 = key16;
	}

	public String getKey_13() {
		return key_13;
	}

	public void setKey_13(final String key13) {
		key_13 = key13;
	}

	public String getData_15() {
		return data_15;
	}

	public void setData_15(final String data15) {
		data_15 = data15;
	}

	public String getKey_14() {
		return key_14;
	}

	public void setKey_14(final String key14) {
		key_14 = key14;
	}

	public String getData_14() {
		return data_14;
	}

	public void setData_14(final String data14) {
		data_14 = data14;
	}

	public String getKey_11() {
		return key_11;
	}

	public void setKey_11(final String key11) {
		key_11 = key11;
	}

	public String getData_17() {
		return data_17;
	}

	public void setData_17(final String data17) {
		data_17 = data17;
	}

	public String getKey_12() {
		return key_12;
	}

	public void setKey_12(final String key12) {
		key_12 = key12;
	}

	public String getData_16() {
		return data_16;
	}

	public void setData_16(final String data16) {
		data_16 = data16;
	}

	/**
	 * key_10 completes the run of twenty numbered keys; adding a key_21 would need a field, a
	 * getter and setter with the same underscore naming, and a manual toString entry.
	 */
	public String getKey_10() {
		return key_10;
	}

	public void setKey_10(final String key10) {
		key_10 = key10;
	}

	/**
	 * This company_id is separate from the one in InternalNewsChannelRecordList; the two are held
	 * independently and never synced.
	 */
	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(final String companyId) {
		company_id = companyId;
	}

	public String getData_2() {
		return data_2;
	}

	public void setData_2(final String data2) {
		data_2 = data2;
	}

	public String getData_1() {
		return data_1;
	}

	public void setData_1(final String data1) {
		data_1 = data1;
	}

	public String getData_4() {
		return data_4;
	}

	public void setData_4(final String data4) {
		data_4 = data4;
	}

	public String getData_3() {
		return data_3;
	}

	public void setData_3(final String data3) {
		data_3 = data3;
	}

	/**
	 * data_20 is the highest numbered data field; the data fields also run 1 to 20 with none
	 * missing.
	 */
	public String getData_20() {
		return data_20;
	}

	public void setData_20(final String data20) {
		data_20 = data20;
	}

	/**
	 * parm_id is the last declared field, so it is also the last entry in toString.
	 */
	public String getParm_id() {
		return parm_id;
	}

	public void setParm_id(final String parmId) {
		parm_id = parmId;
	}

	/**
	 * Lists all 44 fields in declaration order, so the text begins "ClassPojo [key_3 = ..., key_20
	 * = ..., key_2 = ..." rather than counting upward; a null field prints as "null".
	 */
	@Override
	public String toString() {
		final StringBuilder finalInternalNewsDefaultLayoutList = new StringBuilder();

		finalInternalNewsDefaultLayoutList.append("ClassPojo [key_3 = ").append(key_3).append(", key_20 = ")
				.append(key_20).append(", key_2 = ").append(key_2).append(", key_1 = ").append(key_1)
				.append(", key_7 = ").append(key_7).append(", key_6 = ").append(key_6).append(", key_5 = ")
				.append(key_5).append(", key_4 = ").append(key_4).append(", key_9 = ").append(key_9)
				.append(", key_8 = ").append(key_8).append(", data_6 = ").append(data_6).append(", data_11 = ")
				.append(data_11).append(", key_wildcard = ").append(key_wildcard).append(", data_5 = ").append(data_5)
				.append(", data_10 = ").append(data_10).append(", data_8 = ").append(data_8).append(", data_13 = ")
				.append(data_13).append(", data_7 = ").append(data_7).append(", data_12 = ").append(data_12)
				.append(", brch_code = ").append(brch_code).append(", data_9 = ").append(data_9).append(", key_19 = ")
				.append(key_19).append(", key_17 = ").append(key_17).append(", data_19 = ").append(data_19)
				.append(", key_18 = ").append(key_18).append(", data_18 = ").append(data_18).append(", key_15 = ")
				.append(key_15).append(", key_16 = ").append(key_16).append(", key_13 = ").append(key_13)
				.append(", data_15 = ").append(data_15).append(", key_14 = ").append(key_14).append(", data_14 = ")
				.append(data_14).append(", key_11 = ").append(key_11).append(", data_17 = ").append(data_17)
				.append(", key_12 = ").append(key_12).append(", data_16 = ").append(data_16).append(", key_10 = ")
				.append(key_10).append(", company_id = ").append(company_id).append(", data_2 = ").append(data_2)
				.append(", data_1 = ").append(data_1).append(", data_4 = ").append(data_4).append(", data_3 = ")
				.append(data_3).append(", data_20 = ").append(data_20).append(", parm_id = ").append(parm_id)
				.append("]");

		// The "ClassPojo" label matches the one in InternalNewsChannelRecordList, so in nested
		// output only the field names tell the two apart. equals is inherited from Object, so two
		// rows with the same values are still unequal.
		return finalInternalNewsDefaultLayoutList.toString();
	}

}
