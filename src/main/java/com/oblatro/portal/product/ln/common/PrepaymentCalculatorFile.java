package com.oblatro.portal.product.ln.common;

import com.oblatro.portal.common.localization.Localization;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Plain holder for prepayment calculator inputs. Nothing is validated, and every field is null
 * until set.
 */
public class PrepaymentCalculatorFile {

	/**
	 * Prefix of the localization key for the premium calculation method.
	 */
	private final String PREPAYMENT_METHOD_CODE = "N723";

	private String outstandingAlias;
	private String expectedPrepaymentDate;
	private BigDecimal additionalPrincipal;
	private BigDecimal minimumPrepaymentPremiumPercentage;
	private String prepaymentPremiumCalculationMethod;
	private String exceptionInterestCalculationMethod;
	private BigDecimal percentagePremium;
	private BigInteger prepaymentTerm;
	private String yieldMaintenanceStartDate;
	private BigDecimal assumedReinvestmentRate;

	public PrepaymentCalculatorFile() {

		super();

	}

	/**
	 * @return the additionalPrincipal
	 */
	public BigDecimal getAdditionalPrincipal() {

		return additionalPrincipal;
	}

	/**
	 * @return the assumedReinvestmentRate
	 */
	public BigDecimal getAssumedReinvestmentRate() {

		return assumedReinvestmentRate;
	}

	/**
	 * @return the exceptionInterestCalculationMethod
	 */
	public String getExceptionInterestCalculationMethod() {

		return exceptionInterestCalculationMethod;
	}

	/**
	 * @return the expectedPrepaymentDate
	 */
	public String getExpectedPrepaymentDate() {

		return expectedPrepaymentDate;
	}

	/**
	 * @return the minimumPrepaymentPremiumPercentage
	 */
	public BigDecimal getMinimumPrepaymentPremiumPercentage() {

		return minimumPrepaymentPremiumPercentage;
	}

	/**
	 * @return the outstandingAlias
	 */
	public String getOutstandingAlias() {

		return outstandingAlias;
	}

	/**
	 * @return the percentagePremium
	 */
	public BigDecimal getPercentagePremium() {

		return percentagePremium;
	}

	/**
	 * @return the prepaymentPremiumCalculationMethod
	 */
	public String getPrepaymentPremiumCalculationMethod() {

		return prepaymentPremiumCalculationMethod;
	}

	/**
	 * @return the prepaymentTerm
	 */
	public BigInteger getPrepaymentTerm() {

		return prepaymentTerm;
	}

	/**
	 * @return the yieldMaintenanceStartDate
	 */
	public String getYieldMaintenanceStartDate() {

		return yieldMaintenanceStartDate;
	}

	/**
	 * Compares the stored value, which the setter fills with localized text, against "PERPR".
	 * Throws NullPointerException when no method has been set.
	 */
	public boolean isPercentageCalculationMethod() {

		return prepaymentPremiumCalculationMethod
				.equals("PERPR");
	}

	/**
	 * @param additionalPrincipal
	 *            the additionalPrincipal to set
	 */
	public void setAdditionalPrincipal(BigDecimal additionalPrincipal) {

		this.additionalPrincipal = additionalPrincipal;
	}

	/**
	 * @param assumedReinvestmentRate
	 *            the assumedReinvestmentRate to set
	 */
	public void setAssumedReinvestmentRate(BigDecimal assumedReinvestmentRate) {

		this.assumedReinvestmentRate = assumedReinvestmentRate;
	}

	/**
	 * @param exceptionInterestCalculationMethod
	 *            the exceptionInterestCalculationMethod to set
	 */
	public void setExceptionInterestCalculationMethod(
			String exceptionInterestCalculationMethod) {

		this.exceptionInterestCalculationMethod = exceptionInterestCalculationMethod;
	}

	/**
	 * @param expectedPrepaymentDate
	 *            the expectedPrepaymentDate to set
	 */
	public void setExpectedPrepaymentDate(String expectedPrepaymentDate) {

		this.expectedPrepaymentDate = expectedPrepaymentDate;
	}

	/**
	 * @param minimumPrepaymentPremiumPercentage
	 *            the minimumPrepaymentPremiumPercentage to set
	 */
	public void setMinimumPrepaymentPremiumPercentage(
			BigDecimal minimumPrepaymentPremiumPercentage) {

		this.minimumPrepaymentPremiumPercentage = minimumPrepaymentPremiumPercentage;
	}

	/**
	 * @param outstandingAlias
	 *            the outstandingAlias to set
	 */
	public void setOutstandingAlias(String outstandingAlias) {

		this.outstandingAlias = outstandingAlias;
	}

	/**
	 * @param percentagePremium
	 *            the percentagePremium to set
	 */
	public void setPercentagePremium(BigDecimal percentagePremium) {

		this.percentagePremium = percentagePremium;
	}

	/**
	 * @param prepaymentPremiumCalculationMethod
	 *            the prepaymentPremiumCalculationMethod to set
	 */
	public void setPrepaymentPremiumCalculationMethod(String language,
			String prepaymentPremiumCalculationMethod) {

		// Stores the localized label, not the code itself. For code "X" the key looked up is
		// "N723_X" in the given language.
		this.prepaymentPremiumCalculationMethod = Localization.getGTPString(
				language, PREPAYMENT_METHOD_CODE + "_"
						+ prepaymentPremiumCalculationMethod);
	}

	/**
	 * @param prepaymentTerm
	 *            the prepaymentTerm to set
	 */
	public void setPrepaymentTerm(BigInteger prepaymentTerm) {

		this.prepaymentTerm = prepaymentTerm;
	}

	/**
	 * @param yieldMaintenanceStartDate
	 *            the yieldMaintenanceStartDate to set
	 */
	public void setYieldMaintenanceStartDate(String yieldMaintenanceStartDate) {

		this.yieldMaintenanceStartDate = yieldMaintenanceStartDate;
	}

}
