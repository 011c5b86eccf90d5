/*
 * Holds message-to-bank fields for IR transactions on top of GenericModel as plain strings. The
 * currency accessors override the base versions using this class's own field. Only ir_type is
 * constrained, in the GenericSizePattern group.
 */
package com.peltedex.internal.api.genericproduct.model;

import com.peltedex.internal.api.genericproduct.interfaces.GenericSizePattern;

import javax.validation.Valid;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

public class IRMessageToBankModel extends GenericModel implements GenericMarkerModel {
	private String tnx_val_date;
	private String tnx_cur_code;
	private String ir_type;
	private String debit_amt;

	public void setTnx_val_date(String tnx_val_date) {
		this.tnx_val_date = tnx_val_date;
	}

	public String getTnx_val_date() {
		return tnx_val_date;
	}

	@Override
	public void setTnx_cur_code(String tnx_cur_code) {
		this.tnx_cur_code = tnx_cur_code;
	}

	@Override
	public String getTnx_cur_code() {
		return tnx_cur_code;
	}

	public void setIr_type(String ir_type) {
		this.ir_type = ir_type;
	}

	/**
	 * ir_type is digits only and at most two characters. The size check has no message of its own,
	 * so the validator's default message is reported when it fails.
	 */
	@Valid
	@Pattern(regexp = "^[\\d]*$", message = "INVALIDTYPE", groups = GenericSizePattern.class)
	@Size(max = 2, groups = GenericSizePattern.class)
	public String getIr_type() {
		return ir_type;
	}

	public String getDebit_amt() {
		return debit_amt;
	}

	public void setDebit_amt(String debit_amt) {
		this.debit_amt = debit_amt;
	}
}
