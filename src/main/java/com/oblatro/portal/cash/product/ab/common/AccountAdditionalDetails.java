package com.oblatro.portal.cash.product.ab.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Row of GTP_ACCOUNT_ADDITIONAL_DETAILS, keyed by account_id alone. The dr_ and cr_ fields come in
 * pairs with identical types and lengths.
 */
public class AccountAdditionalDetails extends BulkObject {
	private final static Logger LOG = LoggerFactory.getLogger(AccountAdditionalDetails.class);

	/**
	 * This is the only key column. getKeys lists it under this field name.
	 */
	public IdField account_id = new IdField();
	public DecimalField dr_last_cyc_to_next_bussdate = new DecimalField();
	public DecimalField dr_adjusted_but_not_posted = new DecimalField();
	/**
	 * The number passed to StringField is the declared length. The rate codes use 2, 2 and 4 on
	 * both the dr_ and the cr_ side.
	 */
	public StringField dr_base_rate_code = new StringField( 2 );
	public StringField dr_diff_rate_code = new StringField( 2 );
	public StringField dr_tier_rate_code = new StringField( 4 );
	public DecimalField dr_actual_rate = new DecimalField();
	public DecimalField cr_last_cyc_to_next_bussdate = new DecimalField();
	public DecimalField cr_adjusted_but_not_posted = new DecimalField();
	public StringField cr_base_rate_code = new StringField( 2 );
	public StringField cr_diff_rate_code = new StringField( 2 );
	public StringField cr_tier_rate_code = new StringField( 4 );
	public DecimalField cr_actual_rate = new DecimalField();
	public DecimalField approved_over_draft_lmt = new DecimalField();
	public StringField acct_type_desc = new StringField( 35 );
	public StringField num_analysis_code = new StringField( 5 );
	public StringField num_analysis_desc = new StringField( 30 );
	/**
	 * Each special-condition flag holds one character. The groups run 080 to 087, 090 to 097 and
	 * 060 to 067. There is no field for 088, 089 or 068 to 079.
	 */
	public StringField spl_cond_sc080 = new StringField( 1 );
	public StringField spl_cond_sc081 = new StringField( 1 );
	public StringField spl_cond_sc082 = new StringField( 1 );
	public StringField spl_cond_sc083 = new StringField( 1 );
	public StringField spl_cond_sc084 = new StringField( 1 );
	public StringField spl_cond_sc085 = new StringField( 1 );
	public StringField spl_cond_sc086 = new StringField( 1 );
	public StringField spl_cond_sc087 = new StringField( 1 );
	public StringField spl_cond_sc090 = new StringField( 1 );
	public StringField spl_cond_sc091 = new StringField( 1 );
	public StringField spl_cond_sc092 = new StringField( 1 );
	public StringField spl_cond_sc093 = new StringField( 1 );
	public StringField spl_cond_sc094 = new StringField( 1 );
	public StringField spl_cond_sc095 = new StringField( 1 );
	public StringField spl_cond_sc096 = new StringField( 1 );
	public StringField spl_cond_sc097 = new StringField( 1 );
	/**
	 * The 060 to 067 fields keep the leading zero, but their accessors and setters below drop it.
	 */
	public StringField spl_cond_sc060 = new StringField( 1 );
	public StringField spl_cond_sc061 = new StringField( 1 );
	public StringField spl_cond_sc062 = new StringField( 1 );
	public StringField spl_cond_sc063 = new StringField( 1 );
	public StringField spl_cond_sc064 = new StringField( 1 );
	public StringField spl_cond_sc065 = new StringField( 1 );
	public StringField spl_cond_sc066 = new StringField( 1 );
	public StringField spl_cond_sc067 = new StringField( 1 );

	public AccountAdditionalDetails() {
		super();
		// The fields declared above are assigned only after super() returns, so initAllFields has
		// to run here, after super().
		initAllFields();
	}

	/**
	 * @return Returns the acct_type_desc.
	 */
	public StringField getAcct_type_desc() {
		return acct_type_desc;
	}

	/**
	 * @return Returns the approved_over_draft_lmt.
	 */
	public DecimalField getApproved_over_draft_lmt() {
		return approved_over_draft_lmt;
	}

	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObject#getAuditType()
	 */
	@Override
	public String getAuditType() {
		// No audit type is reported for this table.
		return null;
	}

	/**
	 * @return Returns the cr_actual_rate.
	 */
	public DecimalField getCr_actual_rate() {
		return cr_actual_rate;
	}

	/**
	 * @return Returns the cr_adjusted_but_not_posted.
	 */
	public DecimalField getCr_adjusted_but_not_posted() {
		return cr_adjusted_but_not_posted;
	}

	/**
	 * @return Returns the cr_base_rate_code.
	 */
	public StringField getCr_base_rate_code() {
		return cr_base_rate_code;
	}

	/**
	 * @return Returns the cr_diff_rate_code.
	 */
	public StringField getCr_diff_rate_code() {
		return cr_diff_rate_code;
	}

	/**
	 * @return Returns the cr_last_cyc_to_next_bussdate.
	 */
	public DecimalField getCr_last_cyc_to_next_bussdate() {
		return cr_last_cyc_to_next_bussdate;
	}

	/**
	 * @return Returns the cr_tier_rate_code.
	 */
	public StringField getCr_tier_rate_code() {
		return cr_tier_rate_code;
	}

	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObject#getDatabaseTableName()
	 */
	@Override
	public String getDatabaseTableName() {
		return "GTP_ACCOUNT_ADDITIONAL_DETAILS";
	}

	/**
	 * @return Returns the dr_actual_rate.
	 */
	public DecimalField getDr_actual_rate() {
		return dr_actual_rate;
	}

	/**
	 * @return Returns the dr_adjusted_but_not_posted.
	 */
	public DecimalField getDr_adjusted_but_not_posted() {
		return dr_adjusted_but_not_posted;
	}

	/**
	 * @return Returns the dr_base_rate_code.
	 */
	public StringField getDr_base_rate_code() {
		return dr_base_rate_code;
	}

	/**
	 * @return Returns the dr_diff_rate_code.
	 */
	public StringField getDr_diff_rate_code() {
		return dr_diff_rate_code;
	}

	/**
	 * @return Returns the dr_last_cyc_to_next_bussdate.
	 */
	public DecimalField getDr_last_cyc_to_next_bussdate() {
		return dr_last_cyc_to_next_bussdate;
	}

	/**
	 * @return Returns the dr_tier_rate_code.
	 */
	public StringField getDr_tier_rate_code() {
		return dr_tier_rate_code;
	}

	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObject#getKeys()
	 */
	@Override
	public List getKeys() {
		// A new list is built on each call, so a caller may change it without affecting later
		// calls.
		final List arrayOfKeys = new ArrayList();
		// The single key is given by field name and must match the account_id field.
		arrayOfKeys.add("account_id");
		return arrayOfKeys;
	}

	/**
	 * @return Returns the num_analysis_code.
	 */
	public StringField getNum_analysis_code() {
		return num_analysis_code;
	}

	/**
	 * @return Returns the num_analysis_desc.
	 */
	public StringField getNum_analysis_desc() {
		return num_analysis_desc;
	}

	/**
	 * @return Returns the spl_cond_sc080.
	 */
	public StringField getSpl_cond_sc080() {
		return spl_cond_sc080;
	}

	/**
	 * @return Returns the spl_cond_sc081.
	 */
	public StringField getSpl_cond_sc081() {
		return spl_cond_sc081;
	}

	/**
	 * @return Returns the spl_cond_sc082.
	 */
	public StringField getSpl_cond_sc082() {
		return spl_cond_sc082;
	}

	/**
	 * @return Returns the spl_cond_sc083.
	 */
	public StringField getSpl_cond_sc083() {
		return spl_cond_sc083;
	}

	/**
	 * @return Returns the spl_cond_sc084.
	 */
	public StringField getSpl_cond_sc084() {
		return spl_cond_sc084;
	}

	/**
	 * @return Returns the spl_cond_sc085.
	 */
	public StringField getSpl_cond_sc085() {
		return spl_cond_sc085;
	}

	/**
	 * @return Returns the spl_cond_sc086.
	 */
	public StringField getSpl_cond_sc086() {
		return spl_cond_sc086;
	}

	/**
	 * @return Returns the spl_cond_sc087.
	 */
	public StringField getSpl_cond_sc087() {
		return spl_cond_sc087;
	}

	/**
	 * @return Returns the spl_cond_sc090.
	 */
	public StringField getSpl_cond_sc090() {
		return spl_cond_sc090;
	}

	/**
	 * @return Returns the spl_cond_sc091.
	 */
	public StringField getSpl_cond_sc091() {
		return spl_cond_sc091;
	}

	/**
	 * @return Returns the spl_cond_sc092.
	 */
	public StringField getSpl_cond_sc092() {
		return spl_cond_sc092;
	}

	/**
	 * @return Returns the spl_cond_sc093.
	 */
	public StringField getSpl_cond_sc093() {
		return spl_cond_sc093;
	}

	/**
	 * @return Returns the spl_cond_sc094.
	 */
	public StringField getSpl_cond_sc094() {
		return spl_cond_sc094;
	}

	/**
	 * @return Returns the spl_cond_sc095.
	 */
	public StringField getSpl_cond_sc095() {
		return spl_cond_sc095;
	}

	/**
	 * @return Returns the spl_cond_sc096.
	 */
	public StringField getSpl_cond_sc096() {
		return spl_cond_sc096;
	}

	/**
	 * @return Returns the spl_cond_sc097.
	 */
	public StringField getSpl_cond_sc097() {
		return spl_cond_sc097;
	}

	/**
	 * @return Returns the spl_cond_sc60.
	 */
	public StringField getSpl_cond_sc60() {
		// The accessor name drops the leading zero but returns spl_cond_sc060. The same holds for
		// 61 to 67 below.
		return spl_cond_sc060;
	}

	/**
	 * @return Returns the spl_cond_sc61.
	 */
	public StringField getSpl_cond_sc61() {
		return spl_cond_sc061;
	}

	/**
	 * @return Returns the spl_cond_sc62.
	 */
	public StringField getSpl_cond_sc62() {
		return spl_cond_sc062;
	}

	/**
	 * @return Returns the spl_cond_sc63.
	 */
	public StringField getSpl_cond_sc63() {
		return spl_cond_sc063;
	}

	/**
	 * @return Returns the spl_cond_sc64.
	 */
	public StringField getSpl_cond_sc64() {
		return spl_cond_sc064;
	}

	/**
	 * @return Returns the spl_cond_sc65.
	 */
	public StringField getSpl_cond_sc65() {
		return spl_cond_sc065;
	}

	/**
	 * @return Returns the spl_cond_sc66.
	 */
	public StringField getSpl_cond_sc66() {
		return spl_cond_sc066;
	}

	/**
	 * @return Returns the spl_cond_sc67.
	 */
	public StringField getSpl_cond_sc67() {
		return spl_cond_sc067;
	}

	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObject#initialize(java.util.Map)
	 */
	@Override
	protected void initialize(final Map keys) throws GTPException {

	}

	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObject#isEmpty()
	 */
	@Override
	public boolean isEmpty() {
		// Always false, so an instance never counts as empty, even when account_id holds no value.
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObject#isValid()
	 */
	@Override
	public boolean isValid() {
		// Always true. No field is checked.
		return true;
	}

	/**
	 * @param acct_type_desc
	 *            The acct_type_desc to set.
	 */
	public void setAcct_type_desc(final StringField acct_type_desc) {
		// Setters replace the field object itself, not its value. A reference to the earlier field
		// object held elsewhere no longer reflects this row.
		this.acct_type_desc = acct_type_desc;
	}

	/**
	 * @param approved_over_draft_lmt
	 *            The approved_over_draft_lmt to set.
	 */
	public void setApproved_over_draft_lmt(final DecimalField approved_over_draft_lmt) {
		this.approved_over_draft_lmt = approved_over_draft_lmt;
	}

	/**
	 * @param cr_actual_rate
	 *            The cr_actual_rate to set.
	 */
	public void setCr_actual_rate(final DecimalField cr_actual_rate) {
		this.cr_actual_rate = cr_actual_rate;
	}

	/**
	 * @param cr_adjusted_but_not_posted
	 *            The cr_adjusted_but_not_posted to set.
	 */
	public void setCr_adjusted_but_not_posted(final DecimalField cr_adjusted_but_not_posted) {
		this.cr_adjusted_but_not_posted = cr_adjusted_but_not_posted;
	}

	/**
	 * @param cr_base_rate_code
	 *            The cr_base_rate_code to set.
	 */
	public void setCr_base_rate_code(final StringField cr_base_rate_code) {
		this.cr_base_rate_code = cr_base_rate_code;
	}

	/**
	 * @param cr_diff_rate_code
	 *            The cr_diff_rate_code to set.
	 */
	public void setCr_diff_rate_code(final StringField cr_diff_rate_code) {
		this.cr_diff_rate_code = cr_diff_rate_code;
	}

	/**
	 * @param cr_last_cyc_to_next_bussdate
	 *            The cr_last_cyc_to_next_bussdate to set.
	 */
	public void setCr_last_cyc_to_next_bussdate(final DecimalField cr_last_cyc_to_next_bussdate) {
		this.cr_last_cyc_to_next_bussdate = cr_last_cyc_to_next_bussdate;
	}

	/**
	 * @param cr_tier_rate_code
	 *            The cr_tier_rate_code to set.
	 */
	public void setCr_tier_rate_code(final StringField cr_tier_rate_code) {
		this.cr_tier_rate_code = cr_tier_rate_code;
	}

	/**
	 * @param dr_actual_rate
	 *            The dr_actual_rate to set.
	 */
	public void setDr_actual_rate(final DecimalField dr_actual_rate) {
		this.dr_actual_rate = dr_actual_rate;
	}

	/**
	 * @param dr_adjusted_but_not_posted
	 *            The dr_adjusted_but_not_posted to set.
	 */
	public void setDr_adjusted_but_not_posted(final DecimalField dr_adjusted_but_not_posted) {
		this.dr_adjusted_but_not_posted = dr_adjusted_but_not_posted;
	}

	/**
	 * @param dr_base_rate_code
	 *            The dr_base_rate_code to set.
	 */
	public void setDr_base_rate_code(final StringField dr_base_rate_code) {
		this.dr_base_rate_code = dr_base_rate_code;
	}

	/**
	 * @param dr_diff_rate_code
	 *            The dr_diff_rate_code to set.
	 */
	public void setDr_diff_rate_code(final StringField dr_diff_rate_code) {
		this.dr_diff_rate_code = dr_diff_rate_code;
	}

	/**
	 * @param dr_last_cyc_to_next_bussdate
	 *            The dr_last_cyc_to_next_bussdate to set.
	 */
	public void setDr_last_cyc_to_next_bussdate(final DecimalField dr_last_cyc_to_next_bussdate) {
		this.dr_last_cyc_to_next_bussdate = dr_last_cyc_to_next_bussdate;
	}

	/**
	 * @param dr_tier_rate_code
	 *            The dr_tier_rate_code to set.
	 */
	public void setDr_tier_rate_code(final StringField dr_tier_rate_code) {
		this.dr_tier_rate_code = dr_tier_rate_code;
	}

	/**
	 * @param num_analysis_code
	 *            The num_analysis_code to set.
	 */
	public void setNum_analysis_code(final StringField num_analysis_code) {
		this.num_analysis_code = num_analysis_code;
	}

	/**
	 * @param num_analysis_desc
	 *            The num_analysis_desc to set.
	 */
	public void setNum_analysis_desc(final StringField num_analysis_desc) {
		this.num_analysis_desc = num_analysis_desc;
	}

	/**
	 * @param spl_cond_sc080
	 *            The spl_cond_sc080 to set.
	 */
	public void setSpl_cond_sc080(final StringField spl_cond_sc080) {
		this.spl_cond_sc080 = spl_cond_sc080;
	}

	/**
	 * @param spl_cond_sc081
	 *            The spl_cond_sc081 to set.
	 */
	public void setSpl_cond_sc081(final StringField spl_cond_sc081) {
		this.spl_cond_sc081 = spl_cond_sc081;
	}

	/**
	 * @param spl_cond_sc082
	 *            The spl_cond_sc082 to set.
	 */
	public void setSpl_cond_sc082(final StringField spl_cond_sc082) {
		this.spl_cond_sc082 = spl_cond_sc082;
	}

	/**
	 * @param spl_cond_sc083
	 *            The spl_cond_sc083 to set.
	 */
	public void setSpl_cond_sc083(final StringField spl_cond_sc083) {
		this.spl_cond_sc083 = spl_cond_sc083;
	}

	/**
	 * @param spl_cond_sc084
	 *            The spl_cond_sc084 to set.
	 */
	public void setSpl_cond_sc084(final StringField spl_cond_sc084) {
		this.spl_cond_sc084 = spl_cond_sc084;
	}

	/**
	 * @param spl_cond_sc085
	 *            The spl_cond_sc085 to set.
	 */
	public void setSpl_cond_sc085(final StringField spl_cond_sc085) {
		this.spl_cond_sc085 = spl_cond_sc085;
	}

	/**
	 * @param spl_cond_sc086
	 *            The spl_cond_sc086 to set.
	 */
	public void setSpl_cond_sc086(final StringField spl_cond_sc086) {
		this.spl_cond_sc086 = spl_cond_sc086;
	}

	/**
	 * @param spl_cond_sc087
	 *            The spl_cond_sc087 to set.
	 */
	public void setSpl_cond_sc087(final StringField spl_cond_sc087) {
		this.spl_cond_sc087 = spl_cond_sc087;
	}

	/**
	 * @param spl_cond_sc090
	 *            The spl_cond_sc090 to set.
	 */
	public void setSpl_cond_sc090(final StringField spl_cond_sc090) {
		this.spl_cond_sc090 = spl_cond_sc090;
	}

	/**
	 * @param spl_cond_sc091
	 *            The spl_cond_sc091 to set.
	 */
	public void setSpl_cond_sc091(final StringField spl_cond_sc091) {
		this.spl_cond_sc091 = spl_cond_sc091;
	}

	/**
	 * @param spl_cond_sc092
	 *            The spl_cond_sc092 to set.
	 */
	public void setSpl_cond_sc092(final StringField spl_cond_sc092) {
		this.spl_cond_sc092 = spl_cond_sc092;
	}

	/**
	 * @param spl_cond_sc093
	 *            The spl_cond_sc093 to set.
	 */
	public void setSpl_cond_sc093(final StringField spl_cond_sc093) {
		this.spl_cond_sc093 = spl_cond_sc093;
	}

	/**
	 * @param spl_cond_sc094
	 *            The spl_cond_sc094 to set.
	 */
	public void setSpl_cond_sc094(final StringField spl_cond_sc094) {
		this.spl_cond_sc094 = spl_cond_sc094;
	}

	/**
	 * @param spl_cond_sc095
	 *            The spl_cond_sc095 to set.
	 */
	public void setSpl_cond_sc095(final StringField spl_cond_sc095) {
		this.spl_cond_sc095 = spl_cond_sc095;
	}

	/**
	 * @param spl_cond_sc096
	 *            The spl_cond_sc096 to set.
	 */
	public void setSpl_cond_sc096(final StringField spl_cond_sc096) {
		this.spl_cond_sc096 = spl_cond_sc096;
	}

	/**
	 * @param spl_cond_sc097
	 *            The spl_cond_sc097 to set.
	 */
	public void setSpl_cond_sc097(final StringField spl_cond_sc097) {
		this.spl_cond_sc097 = spl_cond_sc097;
	}

	/**
	 * @param spl_cond_sc60
	 *            The spl_cond_sc60 to set.
	 */
	public void setSpl_cond_sc60(final StringField spl_cond_sc60) {
		// The parameter name drops the leading zero but assigns spl_cond_sc060. The same holds for
		// 61 to 67 below.
		this.spl_cond_sc060 = spl_cond_sc60;
	}

	/**
	 * @param spl_cond_sc61
	 *            The spl_cond_sc61 to set.
	 */
	public void setSpl_cond_sc61(final StringField spl_cond_sc61) {
		this.spl_cond_sc061 = spl_cond_sc61;
	}

	/**
	 * @param spl_cond_sc62
	 *            The spl_cond_sc62 to set.
	 */
	public void setSpl_cond_sc62(final StringField spl_cond_sc62) {
		this.spl_cond_sc062 = spl_cond_sc62;
	}

	/**
	 * @param spl_cond_sc63
	 *            The spl_cond_sc63 to set.
	 */
	public void setSpl_cond_sc63(final StringField spl_cond_sc63) {
		this.spl_cond_sc063 = spl_cond_sc63;
	}

	/**
	 * @param spl_cond_sc64
	 *            The spl_cond_sc64 to set.
	 */
	public void setSpl_cond_sc64(final StringField spl_cond_sc64) {
		this.spl_cond_sc064 = spl_cond_sc64;
	}

	/**
	 * @param spl_cond_sc65
	 *            The spl_cond_sc65 to set.
	 */
	public void setSpl_cond_sc65(final StringField spl_cond_sc65) {
		this.spl_cond_sc065 = spl_cond_sc65;
	}

	/**
	 * @param spl_cond_sc66
	 *            The spl_cond_sc66 to set.
	 */
	public void setSpl_cond_sc66(final StringField spl_cond_sc66) {
		this.spl_cond_sc066 = spl_cond_sc66;
	}

	/**
	 * @param spl_cond_sc67
	 *            The spl_cond_sc67 to set.
	 */
	public void setSpl_cond_sc67(final StringField spl_cond_sc67) {
		this.spl_cond_sc067 = spl_cond_sc67;
	}

	/**
	 * Save static data object.
	 */
	public void save() {
		// Every failure ends in a rollback attempt and an unchecked exception thrown to the
		// caller.
		LOG.debug("entered save() method");
		try {
			// Retreive Key
			if (getKey() == null) {
				this.setAccount_id((IdField) getKey());
			}

			// The transaction opens before saveIntoDB so the write is committed or rolled back as
			// one unit.
			PoolBrokerService.beginTransaction();
			// save static data
			saveIntoDB();

			// Commit is reached only if saveIntoDB returns without throwing.
			PoolBrokerService.commitTransaction();
		} catch (final GTPException e) {
			try {
				// A rollback is also attempted when beginTransaction itself threw.
				PoolBrokerService.rollbackTransaction();
			} catch (final Exception ee) {
				new GTPException(null, "Save Static Data, Unable to Rollback Transaction", ee);
			}
			throw new RuntimeException("Save Static Data failed", e);
		} catch (final Exception e) {
			// Any other exception takes the same rollback path as GTPException.
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (final Exception ee) {
				new GTPException(null, "Save Static Data, Unable to Rollback Transaction", ee);
			}
			throw new RuntimeException("Save Static Data failed", e);
		}

		// Reached only after success.
		LOG.debug("exited save() method");
	}

	/**
	 * Get primary key
	 *
	 * @return object primary key (the account_id field)
	 */
	private Object getKey() {
		// Returns the field object, not its value. It is null only after setAccount_id(null).
		return account_id;
	}

	/**
	 * Process the static data.
	 *
	 * @throws GTPException
	 */
	public void process() throws GTPException {
		// Unlike save, this opens no transaction and lets errors propagate, so the caller owns
		// begin, commit and rollback.
		saveIntoDB();
	}

	/**
	 * @param account_id
	 *            the account_id to set
	 */
	public void setAccount_id(final IdField account_id) {
		// Replaces the key field object that getKey returns and that getKeys names.
		this.account_id = account_id;
	}
}
