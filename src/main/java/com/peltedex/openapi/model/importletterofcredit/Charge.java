package com.peltedex.openapi.model.importletterofcredit;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Pattern;

import org.springframework.validation.annotation.Validated;

/**
 * The charge details of the transaction
 */
@ApiModel(description = "The charge details of the transaction")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class Charge extends IssuanceCharges {

	/**
	 * The party that will bear the charges
	 */
	public enum OverseasChargesPayableByEnum {
		APPLICANT("APPLICANT"),

		BENEFICIARY("BENEFICIARY"),

		SHARED("SHARED");

		private String value;

		OverseasChargesPayableByEnum(String value) {
			this.value = value;
		}

		@Override
		@JsonValue
		public String toString() {
			return String.valueOf(value);
		}

		@JsonCreator
		public static OverseasChargesPayableByEnum fromValue(String text) {
			for (OverseasChargesPayableByEnum b : OverseasChargesPayableByEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			return null;
		}
	}

	@JsonProperty("overseasChargesPayableBy")
	private OverseasChargesPayableByEnum overseasChargesPayableBy = OverseasChargesPayableByEnum.BENEFICIARY;

	/**
	 * Amounts are kept as decimal text. The getter's pattern allows 1 to 18 digits and an optional
	 * point with 1 to 3 decimals: "500.00" passes, while ".5", "500." and "-1" fail. Null passes.
	 */
	@JsonProperty("overseasChargesApplicantShare")
	private String overseasChargesApplicantShare = null;

	@JsonProperty("overseasChargesBeneficiaryShare")
	private String overseasChargesBeneficiaryShare = null;

	/**
	 * The party that will bear the charges. In case of shared, there will not be
	 * an option to provide the charge split
	 */
	public enum ConfirmationChargesPayableByEnum {
		APPLICANT("APPLICANT"),

		BENEFICIARY("BENEFICIARY"),

		SHARED("SHARED");

		private String value;

		ConfirmationChargesPayableByEnum(String value) {
			this.value = value;
		}

		@Override
		@JsonValue
		public String toString() {
			return String.valueOf(value);
		}

		@JsonCreator
		public static ConfirmationChargesPayableByEnum fromValue(String text) {
			for (ConfirmationChargesPayableByEnum b : ConfirmationChargesPayableByEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			return null;
		}
	}

	/**
	 * Unlike overseasChargesPayableBy, this has no default, so it is left out of the JSON until it
	 * is set.
	 */
	@JsonProperty("confirmationChargesPayableBy")
	private ConfirmationChargesPayableByEnum confirmationChargesPayableBy = null;

	public Charge overseasChargesPayableBy(OverseasChargesPayableByEnum overseasChargesPayableBy) {
		this.overseasChargesPayableBy = overseasChargesPayableBy;
		return this;
	}
	
	/**
	 * The party that will bear the charges
	 * 
	 * @return overseasChargesPayableBy
	 */
	@ApiModelProperty(value = "The party that will bear the charges")

	public OverseasChargesPayableByEnum getOverseasChargesPayableBy() {
		return overseasChargesPayableBy;
	}

	public void setOverseasChargesPayableBy(OverseasChargesPayableByEnum overseasChargesPayableBy) {
		this.overseasChargesPayableBy = overseasChargesPayableBy;
	}

	/**
	 * Nothing in this class ties the share fields to overseasChargesPayableBy being SHARED. That
	 * rule lives only in the description.
	 */
	public Charge overseasChargesApplicantShare(String overseasChargesApplicantShare) {
		this.overseasChargesApplicantShare = overseasChargesApplicantShare;
		return this;
	}
	
	/**
	 * The amount of charge to be shared by the applicant in the LC currency. This is mandatory in case of SHARED. In other cases, this value should not be sent
	 * 
	 * @return overseasChargesApplicantShare
	 */
	@ApiModelProperty(example = "500.00", value = "The amount of charge to be shared by the applicant in the LC currency. This is mandatory in case of SHARED. In other cases, this value should not be sent")

	@Pattern(regexp = "[0-9]{1,18}(\\.[0-9]{1,3})?")
	public String getOverseasChargesApplicantShare() {
		return overseasChargesApplicantShare;
	}

	public void setOverseasChargesApplicantShare(String overseasChargesApplicantShare) {
		this.overseasChargesApplicantShare = overseasChargesApplicantShare;
	}

	public Charge overseasChargesBeneficiaryShare(String overseasChargesBeneficiaryShare) {
		this.overseasChargesBeneficiaryShare = overseasChargesBeneficiaryShare;
		return this;
	}
	
	/**
	 * The amount of charge to be shared by the beneficiary in the LC currency. This is mandatory in case of SHARED. In other cases, this value should not be sent
	 * 
	 * @return overseasChargesBeneficiaryShare
	 */
	@ApiModelProperty(example = "200.00", value = "The amount of charge to be shared by the beneficiary in the LC currency. This is mandatory in case of SHARED. In other cases, this value should not be sent")

	@Pattern(regexp = "[0-9]{1,18}(\\.[0-9]{1,3})?")
	public String getOverseasChargesBeneficiaryShare() {
		return overseasChargesBeneficiaryShare;
	}

	public void setOverseasChargesBeneficiaryShare(String overseasChargesBeneficiaryShare) {
		this.overseasChargesBeneficiaryShare = overseasChargesBeneficiaryShare;
	}

	public Charge confirmationChargesPayableBy(ConfirmationChargesPayableByEnum confirmationChargesPayableBy) {
		this.confirmationChargesPayableBy = confirmationChargesPayableBy;
		return this;
	}
	
	/**
	 * The party that will bear the charges. In case of shared, there will not be an option to provide the charge split
	 * 
	 * @return confirmationChargesPayableBy
	 */
	@ApiModelProperty(value = "The party that will bear the charges. In case of shared, there will not be an option to provide the charge split")

	public ConfirmationChargesPayableByEnum getConfirmationChargesPayableBy() {
		return confirmationChargesPayableBy;
	}

	public void setConfirmationChargesPayableBy(ConfirmationChargesPayableByEnum confirmationChargesPayableBy) {
		this.confirmationChargesPayableBy = confirmationChargesPayableBy;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		Charge charge = (Charge) o;
		// super.equals runs last, so the fields inherited from IssuanceCharges are compared as
		// well. The getClass check above makes the cast safe.
		return Objects.equals(this.overseasChargesPayableBy, charge.overseasChargesPayableBy)
				&& Objects.equals(this.overseasChargesApplicantShare, charge.overseasChargesApplicantShare)
				&& Objects.equals(this.overseasChargesBeneficiaryShare, charge.overseasChargesBeneficiaryShare)
				&& Objects.equals(this.confirmationChargesPayableBy, charge.confirmationChargesPayableBy)
				&& super.equals(o);
	}

	@Override
	public int hashCode() {
		// super.hashCode is mixed in, matching the super.equals call in equals, so equal charges
		// hash alike.
		return Objects.hash(overseasChargesPayableBy, overseasChargesApplicantShare, overseasChargesBeneficiaryShare,
				confirmationChargesPayableBy, super.hashCode());
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class Charge {\n");
		// The inherited fields are printed first, as an indented nested block taken from
		// IssuanceCharges.toString.
		sb.append("    ").append(toIndentedString(super.toString())).append("\n");
		sb.append("    overseasChargesPayableBy: ").append(toIndentedString(overseasChargesPayableBy)).append("\n");
		sb.append("    overseasChargesApplicantShare: ").append(toIndentedString(overseasChargesApplicantShare))
				.append("\n");
		sb.append("    overseasChargesBeneficiaryShare: ").append(toIndentedString(overseasChargesBeneficiaryShare))
				.append("\n");
		sb.append("    confirmationChargesPayableBy: ").append(toIndentedString(confirmationChargesPayableBy))
				.append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces
	 * (except the first line).
	 */
	private String toIndentedString(java.lang.Object o) {
		if (o == null) {
			return "null";
		}
		// Each newline gains four spaces so nested multi-line values line up under their field
		// names.
		return o.toString().replace("\n", "\n    ");
	}

}
