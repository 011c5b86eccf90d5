/*
 * Carries the request parameters shared by product API calls as plain strings, with constraints on
 * the getters. Most fields are checked in the GenericSizePattern group, while modulename is
 * checked only under TFSave and TFSubmit. NON_NULL drops null fields from JSON output but keeps
 * empty strings. NotBlank here is the Hibernate Validator annotation, not the javax one.
 */
package com.peltedex.internal.api.genericproduct.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.peltedex.internal.api.genericproduct.interfaces.GenericSizePattern;
import com.peltedex.internal.api.genericproduct.interfaces.TFSave;
import com.peltedex.internal.api.genericproduct.interfaces.TFSubmit;

import io.swagger.annotations.ApiModel;

import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotBlank;

/**
 * Purpose : GenericParameterModel contains primary attributes of
 * TF product API request parameters.
 */

@ApiModel(description = "common object")
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class GenericParameterModel {
	private String screen;
	private String operation;
	private String option;
	/**
	 * templateid has no constraints, so any value, including null, passes validation.
	 */
	private String templateid;
	private String tnxtype;
	private String mode;
	private String referenceid;
	private String tnxid;
	private String modulename;

	/**
	 * \w matches letters, digits and underscore. An empty string passes the pattern and size
	 * checks but fails NotBlank, so screen must be 1 to 35 word characters. For example,
	 * "LC_SCREEN" passes, while "lc-screen" fails with INVALID_CHARS.
	 */
	@Pattern(regexp = "^[\\w]*$", message = "INVALID_CHARS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "INVALID_LENGTH_35", groups = GenericSizePattern.class)
	@NotBlank(message = "SCREEN_REQUIRED", groups = GenericSizePattern.class)
	public String getScreen() {
		return screen;
	}

	public void setScreen(String screen) {
		this.screen = screen;
	}

	@Pattern(regexp = "^[\\w]*$", message = "INVALID_CHARS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "INVALID_LENGTH_35", groups = GenericSizePattern.class)
	@NotBlank(message = "OPERATION_REQUIRED", groups = GenericSizePattern.class)
	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	/**
	 * option has no NotBlank, so null or an empty string is accepted. When present, it must be at
	 * most 35 word characters.
	 */
	@Pattern(regexp = "^[\\w]*$", message = "INVALID_CHARS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "INVALID_LENGTH_35", groups = GenericSizePattern.class)
	public String getOption() {
		return option;
	}

	public void setOption(String option) {
		this.option = option;
	}

	public String getTemplateid() {
		return templateid;
	}

	public void setTemplateid(String templateid) {
		this.templateid = templateid;
	}

	/**
	 * tnxtype must be one or two digits. For example, "01" passes, "123" fails on size, and "A1"
	 * fails on pattern.
	 */
	@Pattern(regexp = "^[\\d]*$", message = "INVALID_CHARS", groups = GenericSizePattern.class)
	@Size(max = 2, message = "INVALID_LENGTH_2", groups = GenericSizePattern.class)
	@NotBlank(message = "TNX_TYPE_REQUIRED", groups = GenericSizePattern.class)
	public String getTnxtype() {
		return tnxtype;
	}

	public void setTnxtype(String tnxtype) {
		this.tnxtype = tnxtype;
	}

	@Pattern(regexp = "^[\\w]*$", message = "INVALID_CHARS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "INVALID_LENGTH_35", groups = GenericSizePattern.class)
	@NotBlank(message = "MODE_REQUIRED", groups = GenericSizePattern.class)
	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	/**
	 * \w already includes digits, so this accepts the same characters as the other word patterns.
	 * The value is optional and capped at 16 characters.
	 */
	@Pattern(regexp = "^[\\w\\d]*$", message = "INVALID_CHARS", groups = GenericSizePattern.class)
	@Size(max = 16, message = "REFERENCE_LENGTH", groups = GenericSizePattern.class)
	public String getReferenceid() {
		return referenceid;
	}

	public void setReferenceid(String referenceid) {
		this.referenceid = referenceid;
	}

	/**
	 * The transaction id is optional, digits only, and up to 14 characters. An empty string passes
	 * both checks.
	 */
	@Pattern(regexp = "^[\\d]*$", message = "INAVALID_TRANSACTION_ID_FORMAT", groups = GenericSizePattern.class)
	@Size(max = 14, message = "INVALID_TRANSACTION_ID_LENGTH", groups = GenericSizePattern.class)
	public String getTnxid() {
		return tnxid;
	}

	public void setTnxid(String tnxid) {
		this.tnxid = tnxid;
	}

	/**
	 * These three checks run only when TFSave or TFSubmit is requested. Validating with
	 * GenericSizePattern alone never looks at modulename.
	 */
	@Pattern(regexp = "^[\\w]*$", message = "INVALID_CHARS", groups = { TFSave.class, TFSubmit.class })
	@Size(max = 35, message = "INVALID_LENGTH_35", groups = { TFSave.class, TFSubmit.class })
	@NotBlank(message = "MODULE_NAME_REQUIRED", groups = { TFSave.class, TFSubmit.class })
	public String getModulename() {
		return modulename;
	}

	public void setModulename(String modulename) {
		this.modulename = modulename;
	}

}
