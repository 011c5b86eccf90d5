/*
 * Holds one parameter row for GTP_PARAM_DATA: branch, company and parameter id, twenty key fields,
 * twenty data fields and a wildcard indicator, each held as a StringField. A row counts as usable
 * only when company, branch and key_1 are all set, and isEmpty and isValid give exactly opposite
 * answers on that test. process saves the row with one saveIntoDB call and nothing else. getKeys
 * returns null, so this class names no key fields of its own, unlike LargeParameterKey. Most
 * fields are public and have only getters; only wild_card_ind and data_5 have setters.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.List;
import java.util.Map;

@SuppressWarnings("serial")
public class Parameter extends BulkObject {

    /**
     * brch_code, company_id and key_1 are the three fields that isEmpty and isValid require;
     * parm_id is not checked, unlike in LargeParameterKey.
     */
    public StringField brch_code = new StringField();

    public StringField company_id = new StringField();

    public StringField parm_id = new StringField();

    public StringField key_1 = new StringField();

    public StringField key_2 = new StringField();

    public StringField key_3 = new StringField();

    public StringField key_4 = new StringField();

    public StringField key_5 = new StringField();

    public StringField key_6 = new StringField();

    public StringField key_7 = new StringField();

    public StringField key_8 = new StringField();

    public StringField key_9 = new StringField();

    public StringField key_10 = new StringField();

    public StringField key_11 = new StringField();

    public StringField key_12 = new StringField();

    public StringField key_13 = new StringField();

    public StringField key_14 = new StringField();

    public StringField key_15 = new StringField();

    public StringField key_16 = new StringField();

    public StringField key_17 = new StringField();

    public StringField key_18 = new StringField();

    public StringField key_19 = new StringField();

    public StringField key_20 = new StringField();

    /**
     * Data fields are declared in two runs; data_6 to data_20 follow further down, after several
     * methods.
     */
    public StringField data_1 = new StringField();

    public StringField data_2 = new StringField();

    public StringField data_3 = new StringField();

    public StringField data_4 = new StringField();

    public StringField data_5 = new StringField();

    public StringField wild_card_ind = new StringField();

    /**
     * wild_card_ind and data_5 are the only fields with setters. The others are public, so callers
     * can still replace them directly.
     */
    public StringField getWild_card_ind() {
        return wild_card_ind;
    }

    public void setWild_card_ind(StringField wild_card_ind) {
        this.wild_card_ind = wild_card_ind;
    }

    public StringField getKey_11() {
        return key_11;
    }

    public StringField getKey_12() {
        return key_12;
    }

    public StringField getKey_13() {
        return key_13;
    }

    public StringField getKey_14() {
        return key_14;
    }

    public StringField getKey_15() {
        return key_15;
    }

    public StringField getKey_16() {
        return key_16;
    }

    public StringField getKey_17() {
        return key_17;
    }

    public StringField getKey_18() {
        return key_18;
    }

    public StringField getKey_19() {
        return key_19;
    }

    public StringField getKey_20() {
        return key_20;
    }

    /**
     * Replaces the field object itself rather than setting its value.
     */
    public void setData_5(StringField data_5) {
        this.data_5 = data_5;
    }

    public StringField data_6 = new StringField();

    public StringField data_7 = new StringField();

    public StringField data_8 = new StringField();

    public StringField data_9 = new StringField();

    public StringField data_10 = new StringField();

    public StringField data_11 = new StringField();

    public StringField data_12 = new StringField();

    public StringField data_13 = new StringField();

    public StringField data_14 = new StringField();

    public StringField data_15 = new StringField();

    public StringField data_16 = new StringField();

    public StringField data_17 = new StringField();

    public StringField data_18 = new StringField();

    public StringField data_19 = new StringField();

    public StringField data_20 = new StringField();

    public StringField getBrch_code() {
        return brch_code;
    }

    public StringField getCompany_id() {
        return company_id;
    }

    public StringField getData_1() {
        return data_1;
    }

    public StringField getData_10() {
        return data_10;
    }

    public StringField getData_11() {
        return data_11;
    }

    public StringField getData_12() {
        return data_12;
    }

    public StringField getData_13() {
        return data_13;
    }

    public StringField getData_14() {
        return data_14;
    }

    public StringField getData_15() {
        return data_15;
    }

    public StringField getData_16() {
        return data_16;
    }

    public StringField getData_17() {
        return data_17;
    }

    public StringField getData_18() {
        return data_18;
    }

    public StringField getData_19() {
        return data_19;
    }

    public StringField getData_2() {
        return data_2;
    }

    public StringField getData_20() {
        return data_20;
    }

    public StringField getData_3() {
        return data_3;
    }

    public StringField getData_4() {
        return data_4;
    }

    public StringField getData_5() {
        return data_5;
    }

    public StringField getData_6() {
        return data_6;
    }

    public StringField getData_7() {
        return data_7;
    }

    public StringField getData_8() {
        return data_8;
    }

    public StringField getData_9() {
        return data_9;
    }

    /**
     * The target table is GTP_PARAM_DATA, not the GTP_LARGE_PARAM_KEY table used by
     * LargeParameterKey.
     */
    public String getDatabaseTableName() {
        return "GTP_PARAM_DATA";
    }

    public StringField getKey_1() {
        return key_1;
    }

    public StringField getKey_10() {
        return key_10;
    }

    public StringField getKey_2() {
        return key_2;
    }

    public StringField getKey_3() {
        return key_3;
    }

    public StringField getKey_4() {
        return key_4;
    }

    public StringField getKey_5() {
        return key_5;
    }

    public StringField getKey_6() {
        return key_6;
    }

    public StringField getKey_7() {
        return key_7;
    }

    public StringField getKey_8() {
        return key_8;
    }

    public StringField getKey_9() {
        return key_9;
    }

    @Override
    public List getKeys() {
        // Returns null rather than an empty list, so callers that iterate the result must check
        // for null first.
        return null;
    }

    public StringField getParm_id() {
        return parm_id;
    }

    public boolean isEmpty() {
        // For example, with company and branch set but key_1 null, the condition fails and the row
        // counts as empty. The parameter and data fields play no part in this test.
        if (!company_id.isNull() && !brch_code.isNull() && !key_1.isNull()) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isValid() {
        // Tests the same three fields as isEmpty, so it always returns the opposite of isEmpty.
        return !company_id.isNull() && !brch_code.isNull() && !key_1.isNull();
    }

    /**
     * Does nothing; the keys map is ignored.
     */
    protected void initialize(Map keys) throws GTPException {

    }

    public String getAuditType() {
        return "09";
    }

    /**
     * Reports parm_id's value as the audit item, the same approach LargeParameterKey uses.
     */
    public String getAuditItem_Id1() {
        return getParm_id().getValue();
    }

    public void process() throws Exception {
        // Saves only this row. Unlike LargeParameterKey, there are no child rows and no wrapping
        // of exceptions.
        saveIntoDB();
    }

}
