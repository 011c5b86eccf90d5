/*
 * Holds a report amount together with its currency code, and implements report-field arithmetic,
 * min/max and ordering for it. Binary operations keep this field's currency. An operand in another
 * currency is converted into it through CurrencyData, using the owner bank of the RunData user.
 * The result then records that a conversion happened and which foreign currency fed into it.
 * Ordering converts both sides into that bank's pivot currency. Values are loaded from two
 * consecutive result-set columns, amount then currency, and a null value marks the field as empty.
 */
package com.oblatro.portal.report.field;

import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.Rate;
import com.oblatro.portal.common.currency.RateNotFoundException;
import com.oblatro.portal.common.currency.UnknownCurrencyException;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.report.Index;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Node;

public class AmountCField extends SimpleField {

	private static final Logger LOG = LoggerFactory
			.getLogger(AmountCField.class);

	/** internal digits for the equivalent rate computation */
	private static final int roundingScale = 12;

	/**
	 * Prefix for the UnsupportedOperationException message; the operand's class name is appended
	 * to it.
	 */
	private static final String ERROR_MSG = "Can't operate an AmountCField with a ";

	private final static String AMOUNT = "amount";

	// field used to determine whether a conversion
	// occured or not
	public boolean converted = false;

	public boolean hard = false;

	/**
	 * Null means the field is empty: isNull tests only this, and every operation branches on that
	 * first.
	 */
	private BigDecimal value;

	private String currency;

	/**
	 * Collects currency codes from retrieve and addToCurrencies. On a result it holds the
	 * operand's code when that differed from this currency, plus this field's own set; the
	 * operand's own set is not merged in.
	 */
	private final Set currencies = new HashSet();

	private Field currencyField;

	/**
	 * Returns the factor that turns an amount in sourceCurrency into equivalentCurrency for the
	 * given bank, or null when either rate is missing or unusable.
	 */
	public static BigDecimal getEquivalentRate(final String equivalentCurrency,
			final String sourceCurrency, final String bank_abbv_name)
			throws UnknownCurrencyException, RateNotFoundException {

		Rate rate1 = null;
		// A blank currency leaves its rate null, which sends the method to the null result.
		if (!StringUtils.isBlank(sourceCurrency)) {
			rate1 = CurrencyData.getRate(sourceCurrency, bank_abbv_name);
		}

		Rate rate2 = null;
		if (!StringUtils.isBlank(equivalentCurrency)) {
			rate2 = CurrencyData.getRate(equivalentCurrency, bank_abbv_name);
		}
		// Every guard must hold, otherwise the method returns null. The paty values are truncated
		// to int before the zero check, so a paty below 1 counts as zero.
		if (rate1 != null && rate2 != null
				&& rate1.mid_tt_rate.getValue() != null
				&& rate2.mid_tt_rate.getValue() != null
				&& rate1.mid_tt_rate.getValue().compareTo(new BigDecimal(0)) != 0
				&& rate2.mid_tt_rate.getValue().compareTo(new BigDecimal(0)) != 0
				&& new BigDecimal(rate1.paty_val.getValue().intValue())
						.compareTo(new BigDecimal(0)) != 0
				&& new BigDecimal(rate2.paty_val.getValue().intValue())
						.compareTo(new BigDecimal(0)) != 0) {

			// Computes (mid1 / paty1) * (paty2 / mid2), rounding each division down to 12 digits
			// separately. Example: mid1 2 and paty1 1 give 2.000000000000; mid2 4 and paty2 100
			// give 25.000000000000; the product is 50.
			BigDecimal result = rate1.mid_tt_rate.getValue().divide(
					new BigDecimal(rate1.paty_val.getValue().intValue()),
					roundingScale, BigDecimal.ROUND_DOWN);

			result = result.multiply(new BigDecimal(rate2.paty_val.getValue()
					.intValue()).divide(rate2.mid_tt_rate.getValue(),
					roundingScale, BigDecimal.ROUND_DOWN));
			return result;
		} else {
			return null;
		}
	}

	/**
	 * A null value creates an empty field.
	 */
	public AmountCField(final BigDecimal value, final String currency) {

		super(null);
		this.value = value;
		this.currency = currency;

	}

	@Override
	public void accept(FieldVisitor visitor) {
		visitor.visit(this);
	}

	/**
	 * Returns the operand itself when this field is empty, and this when the operand is null or
	 * empty. Returns null when no exchange rate is found. Throws UnsupportedOperationException for
	 * a non-amount operand or when conversion raises GTPException.
	 */
	public SimpleField add(final SimpleField aValue, final RunData runData) {

		if (aValue != null && !aValue.isNull()) {

			if (isNull()) {
				return aValue;
			}

			if (aValue instanceof AmountCField) {

				final AmountCField operand = (AmountCField) aValue;

				BigDecimal result = null;
				String ownerBank = null;

				// Use the user's base currency if the field
				// has not been filled in
				String currencyValue = operand.currency;
				// A blank operand currency falls back to the user's company base currency. If the
				// company lookup fails, a warning is logged and this field's currency is used
				// instead.
				if (StringUtils.isBlank(currencyValue)) {
					final GTPUser user = (GTPUser) runData.getUser();
					GTPCompany userComp;
					try {
						userComp = GTPSecurity.getCompany(user.getCompanyId());
						currencyValue = userComp.getBase_cur_code();
					} catch (final CompanyNotFoundException e) {
						// just don't use the user's base currency
						LOG.warn("Company not found with Id: "
								+ user.getCompanyId(), e);
					} catch (final GTPException e) {
						// just don't use the user's base currency
						LOG.warn(
								"Company not found for the id: "
										+ user.getCompanyId(), e);
					}
					if (StringUtils.isBlank(currencyValue)) {
						currencyValue = currency;
					}
				}

				// The codes are compared case-insensitively, so "eur" plus "EUR" adds directly:
				// 100 + 50 gives 150 with no conversion.
				if (StringUtils.equalsIgnoreCase(currencyValue, currency)) {
					result = value.add(operand.value);
				} else {
					try {
						ownerBank = ((GTPUser) runData.getUser())
								.getOwnerBankAbbvname();
						BigDecimal additionalAmount = null;

						// The operand is converted from its resolved currency, which may be the
						// company base currency, into this field's currency before adding.
						additionalAmount = CurrencyData.convertAmount(
								operand.value, currencyValue, currency,
								ownerBank);
						result = value.add(additionalAmount);
					} catch (final GTPException gtpe) {
						LOG.error("Something got wrong when adding two amounts.", gtpe);
						throw new UnsupportedOperationException(
								"Something got wrong when adding two amounts:"
										+ gtpe.getMessage(), gtpe);
					} catch (final RateNotFoundException e) {

						LOG.error("Unable to convert amount, no exch rate "
								+ operand.value + "/" + currency
								+ " available for " + ownerBank, e);
						return null;
					}
				}

				AmountCField amountResult = new AmountCField(result, currency);

				// The flag stays true once set. Example: 100 EUR + 20 USD yields a converted
				// result whose set contains USD plus this field's codes. Adding a plain EUR amount
				// to that result keeps the flag true.
				amountResult.converted = !StringUtils.equalsIgnoreCase(
						currencyValue, currency) || converted;

				if (!StringUtils.equalsIgnoreCase(currencyValue, currency)) {
					amountResult.currencies.add(currencyValue);
				}
				amountResult.currencies.addAll(currencies);

				return amountResult;

			} 
			// Only AmountCField operands are accepted for addition.
			throw new UnsupportedOperationException(ERROR_MSG
					+ aValue.getClass().toString());
		}

		return this;

	}

	public void addToCurrencies(final String currency) {
		currencies.add(currency);
	}

	/**
	 * 
	 * @param field AmountCField
	 * @return
	 */
	public int compareTo(final AmountCField field) {

		// A null RunData makes the comparison use the "*" bank.
		return compareTo(field, null);

	}

	/**
	 * 
	 * @param field AmountCField
	 * @param runData RunData
	 * @return
	 */
	public int compareTo(final AmountCField field, final RunData runData) {

		String bank_abbv_name = null;
		
		// Empty fields sort before non-empty ones, and two empty fields compare equal.
		if (isNull()) {
			if (field.isNull()) {
				return 0;
			} 
			return -1;
		} 
		if (field.isNull()) {
			return 1;
		} 
		// The two fields are not null and we convert
		// their values in the pivot currency and compare
		// them.
		try {
			if (runData == null) {
				// With no request, rates are looked up for the "*" bank.
				bank_abbv_name = "*";
			} else {
				bank_abbv_name = ((GTPUser) runData.getUser())
						.getOwnerBankAbbvname();
			}
			// Both sides are converted into the bank's pivot currency, so amounts in different
			// currencies are ordered by their converted value.
			return CurrencyData.convertAmount(
					value,
					currency,
					CurrencyData.getPivotCurrency(bank_abbv_name)
							.getIso_code().getValue(), bank_abbv_name)
					.compareTo(
							CurrencyData.convertAmount(field.value,
									field.currency, CurrencyData
											.getPivotCurrency(bank_abbv_name)
											.getIso_code().getValue(),
									bank_abbv_name));
		} catch (Exception e) {
			LOG.error("Amount, unable to compare :" + currency + "/"
					+ field.currency, e);
			// If conversion fails, the currency codes are compared case-insensitively, with null
			// read as an empty code. Only equal codes fall through to comparing raw values.
			// Example: EUR 500 against USD 1 gives a negative result from the codes; EUR 5 against
			// eur 7 gives -1.
			final int byCurrency = StringUtils.defaultString(currency)
					.compareToIgnoreCase(StringUtils.defaultString(field.currency));
			return byCurrency != 0 ? byCurrency : value.compareTo(field.value);
		}

	}

	public int compareTo(final Object object) {

		if (object instanceof AmountCField) {

			return compareTo((AmountCField) object);

		} // else
		// Any non-amount object makes this field sort after it.
		return 1;

	}

	public int compareTo(final Object object, final RunData runData) {

		if (object instanceof AmountCField) {

			return compareTo((AmountCField) object, runData);

		} // else
		return 1;

	}

	
	/**
	 * Same null and empty rules as add. Unlike add, a blank operand currency gets no base-currency
	 * fallback; operand.currency is used as it stands.
	 */
	public SimpleField div(final SimpleField aValue, final RunData runData) {

		if (aValue != null && !aValue.isNull()) {

			if (isNull()) {
				return aValue;
			}

			if (aValue instanceof AmountCField) {

				final AmountCField operand = (AmountCField) aValue;
				String bankAbbvName = null;
				BigDecimal result;
				BigDecimal additionalAmount;

				// Same-currency division keeps 3 decimals with half-even rounding. Example: 10 / 3
				// gives 3.333.
				if (operand.currency.equalsIgnoreCase(currency)) {
					result = value.divide(operand.value, 3,
							BigDecimal.ROUND_HALF_EVEN);
				} else {
					try {
						bankAbbvName = ((GTPUser) runData.getUser())
								.getOwnerBankAbbvname();

						additionalAmount = CurrencyData.convertAmount(
								operand.value, operand.currency, currency,
								bankAbbvName);

						// A converted divisor keeps 15 decimals, rounded down.
						result = value.divide(additionalAmount,
								15, BigDecimal.ROUND_DOWN);
					} catch (final GTPException gtpe) {
						LOG.error(gtpe.getMessage(), gtpe);
						return null;
					} catch (final RateNotFoundException e) {
						LOG.error("Unable to convert amount, no exch rate "
								+ operand.value + "/" + currency
								+ " available for " + bankAbbvName, e);
						return null;
					}
				}

				AmountCField amountResult = new AmountCField(result, currency);

				amountResult.converted = !operand.currency
						.equalsIgnoreCase(currency)
						|| converted;

				if (!operand.currency.equalsIgnoreCase(currency)) {
					amountResult.currencies.add(operand.currency);
				}
				amountResult.currencies.addAll(currencies);

				return amountResult;

			} else if (aValue instanceof BigDecimalCField) {

				// Dividing by a plain decimal keeps this currency and this field's conversion
				// state. The scale is 3, so 7 / 2 gives 3.500.
				BigDecimal result = value.divide(
						((BigDecimalCField) aValue).getValue(), 3,
						BigDecimal.ROUND_HALF_EVEN);

				AmountCField amountResult = new AmountCField(result, currency);
				amountResult.converted = converted;
				amountResult.currencies.addAll(currencies);

				return amountResult;

			} 
			throw new UnsupportedOperationException(ERROR_MSG
					+ aValue.getClass().toString());
		}

		return this;

	}

	/**
	 * Equality uses the pivot-currency comparison with bank "*", so amounts in different
	 * currencies can be equal. A failed conversion falls back to comparing currency codes, then
	 * values.
	 */
	public boolean equals(final Object object) {

		if (object != null && getClass() == object.getClass()) {

			if (compareTo(object) == 0) {
				return true;
			}

		}// else
		return false;

	}

	public void fromNode(final Node node) {
		super.fromNode(node);
	}

	public void fromString(final String string) {
	}

	public String getAlign() {
		return "right";
	}

	public final Set getCurrencies() {
		return currencies;
	}

	public String getCurrency() {
		return currency;
	}
	
	public Field getCurrencyField() {
		return currencyField;
	}
	
	/**
	 * Two matches the two columns that retrieve consumes.
	 */
	public int getSize() {
		return 2;
	}

	public BigDecimal getValue() {
		return value;
	}

	public String getXMLTag() {
		return AMOUNT;
	}

	/**
	 * Equal amounts may have different currencies and values, so the hash depends only on
	 * emptiness. This keeps it consistent with equals.
	 */
	public int hashCode() {
		return isNull() ? 0 : 1;
	}

	public boolean isNull() {
		if (value == null) {
			return true;
		} // else
		return false;

	}

	/**
	 * 
	 * @param aValue SimpleField
	 * @param runData RunData
	 * @return
	 */
	public SimpleField max(final SimpleField aValue, final RunData runData) {

		// Returns the larger amount. An empty side yields the other side, and a non-amount operand
		// is ignored in favour of this.
		if (aValue != null && !aValue.isNull()) {

			if (isNull()) {
				return aValue;
			} 
			if (aValue instanceof AmountCField) {

				final AmountCField operand = (AmountCField) aValue;

				// Ties return the operand, because this is kept only when it is strictly greater.
				if (operand.currency.equalsIgnoreCase(currency)) {
					if (value.compareTo(operand.value) == 1) {
						return this;
					} 
					return operand;
				} 
				try {
					String bankAbbvName = ((GTPUser) runData.getUser())
							.getOwnerBankAbbvname();
					// Both sides are compared in the pivot currency, and an equal result returns
					// the operand.
					if (CurrencyData
							.convertAmount(
									value,
									currency,
									CurrencyData.getPivotCurrency(
											bankAbbvName).getIso_code()
											.getValue(), bankAbbvName).compareTo(
									CurrencyData.convertAmount(
											operand.value,
											operand.currency,
											CurrencyData.getPivotCurrency(
													bankAbbvName)
													.getIso_code().getValue(),
											bankAbbvName)) != 1) {
						return operand;
					} 
					return this;
				} catch (final Exception e) {
					LOG.error("Amount, unable to compare (max) :" + currency
							+ "/" + operand.currency);
					return this;
				}

			}// else 
				return this;
		} 
		return this;
	}

	/**
	 * Returns the smaller amount, mirroring max: ties in either branch return the operand, and a
	 * failed conversion or a non-amount operand returns this.
	 */
	public SimpleField min(final SimpleField aValue, final RunData runData) {

		if (aValue != null && !aValue.isNull()) {

			if (isNull()) {
				return aValue;
			} 
			if (aValue instanceof AmountCField) {

				final AmountCField operand = (AmountCField) aValue;

				if (operand.currency.equalsIgnoreCase(currency)) {
					if (value.compareTo(operand.value) == -1) {
						return this;
					}
					return operand;
				} 
				try {
					String bankAbbvName = ((GTPUser) runData.getUser())
							.getOwnerBankAbbvname();
					if (CurrencyData
							.convertAmount(
									value,
									currency,
									CurrencyData.getPivotCurrency(
											bankAbbvName).getIso_code()
											.getValue(), bankAbbvName).compareTo(
									CurrencyData.convertAmount(
											operand.value,
											operand.currency,
											CurrencyData.getPivotCurrency(
													bankAbbvName)
													.getIso_code().getValue(),
											bankAbbvName)) != -1) {
						return operand;
					} 
					return this;
				} catch (final Exception e) {
					LOG.error("Amount, unable to compare (min) :" + currency
							+ "/" + operand.currency);
					return this;
				}

			}// else 
				return this;
		} 
		return this;
	}

	public SimpleField mul(final SimpleField aValue, final RunData runData) {

		if (aValue != null && !aValue.isNull()) {

			if (isNull()) {
				return aValue;
			}

			if (aValue instanceof AmountCField) {

				final AmountCField operand = (AmountCField) aValue;
				String bankAbbvName = null;
				BigDecimal result;
				BigDecimal additionalAmount;

				if (operand.currency.equalsIgnoreCase(currency)) {
					// Same-currency product with no rounding: 2 EUR × 3 EUR gives 6 EUR.
					result = value.multiply(operand.value);
				} else {
					try {
						bankAbbvName = ((GTPUser) runData.getUser())
								.getOwnerBankAbbvname();

						additionalAmount = CurrencyData.convertAmount(
								operand.value, operand.currency, currency,
								bankAbbvName);
						// The operand is first converted into this currency, then multiplied.
						result = value.multiply(additionalAmount);
					} catch (final GTPException gtpe) {
						LOG.error(gtpe.getMessage(), gtpe);
						return null;
					} catch (final RateNotFoundException e) {
						LOG.error("Unable to convert amount, no exch rate "
								+ operand.value + "/" + currency
								+ " available for " + bankAbbvName, e);
						return null;
					}
				}

				AmountCField amountResult = new AmountCField(result, currency);

				amountResult.converted = !operand.currency
						.equalsIgnoreCase(currency)
						|| converted;

				if (!operand.currency.equalsIgnoreCase(currency)) {
					amountResult.currencies.add(operand.currency);
				}
				amountResult.currencies.addAll(currencies);

				return amountResult;

			} else if (aValue instanceof BigDecimalCField) {

				// A plain decimal factor scales the amount and keeps this currency and its
				// conversion state.
				BigDecimal result = value.multiply(((BigDecimalCField) aValue)
						.getValue());
				AmountCField amountResult = new AmountCField(result, currency);
				amountResult.converted = converted;
				amountResult.currencies.addAll(currencies);

				return amountResult;

			} 
			throw new UnsupportedOperationException(ERROR_MSG
					+ aValue.getClass().toString());
		} 
		return this;
	}

	/**
	 * Reads the amount and then the currency from consecutive columns, advancing the shared index
	 * once per column. If a read fails, the value is null and the index still moves on by two.
	 */
	public void retrieve(final ResultSet rset, final Index index) {
		// Saved so that a failure on either read still skips exactly both columns.
		final int start = index.getIndex();
		try {
			value = rset.getBigDecimal(index.getIndex());
			index.setIndex(index.getIndex() + 1);
			currency = rset.getString(index.getIndex());
			index.setIndex(index.getIndex() + 1);
			currencies.add(currency);
		} catch (final SQLException e) {
			value = null;
			index.setIndex(start + 2);
			LOG.error("Error occured", e);
		}
	}

	public void setCurrency(final String currency) {
		this.currency = currency;
	}

	public void setCurrencyField(final Field field) {
		this.currencyField = field;
	}
	
	public void setValue(final BigDecimal value) {
		this.value = value;
	}

	/**
	 * Same null and empty rules as add. Operand currency is used without the base-currency
	 * fallback. Only AmountCField operands are accepted.
	 */
	public SimpleField sub(final SimpleField aValue, final RunData runData) {
		if (aValue != null && !aValue.isNull()) {
			if (isNull()) {
				return aValue;
			} 
			if (aValue instanceof AmountCField) {
				final AmountCField operand = (AmountCField) aValue;

				String bankAbbvName = null;
				BigDecimal result;
				BigDecimal additionalAmount;

				if (operand.currency.equalsIgnoreCase(currency)) {
					// Same currency subtracts directly: 100 - 30 gives 70.
					result = value.subtract(operand.value);
				} else {
					try {
						bankAbbvName = ((GTPUser) runData.getUser())
								.getOwnerBankAbbvname();

						additionalAmount = CurrencyData.convertAmount(
								operand.value, operand.currency, currency,
								bankAbbvName);
						result = value.subtract(additionalAmount);
					} catch (final GTPException gtpe) {
						LOG.error(gtpe.getMessage(), gtpe);
						return null;
					} catch (final RateNotFoundException e) {
						LOG.error("Unable to convert amount, no exch rate "
								+ operand.value + "/" + currency
								+ " available for " + bankAbbvName, e);
						return null;
					}
				}

				AmountCField amountResult = new AmountCField(result, currency);

				amountResult.converted = !operand.currency
						.equalsIgnoreCase(currency)
						|| converted;

				if (!operand.currency.equalsIgnoreCase(currency)) {
					amountResult.currencies.add(operand.currency);
				}
				amountResult.currencies.addAll(currencies);

				return amountResult;

			} 
			throw new UnsupportedOperationException(ERROR_MSG
					+ aValue.getClass().toString());
		} 
		return this;
	}

	/**
	 * Returns the value expressed in curr. It returns null when the field is empty, has no
	 * currency, or has no usable rate for the bank. Matching codes, compared case-insensitively,
	 * return the value unchanged.
	 */
	public BigDecimal toCurrency(final String curr, final String bank_abbv_name) {
		if (!isNull() && currency != null) {
			if (currency.equalsIgnoreCase(curr)) {
				return value;
			} 
			try {
				return CurrencyData.convertAmount(value, currency, curr,
						bank_abbv_name);
			} catch (final GTPException gtpe) {
				LOG.error(gtpe.getMessage(), gtpe);
				return null;
			} catch (final RateNotFoundException e) {
				LOG.error("Unable to convert amount, no exch rate " + currency
						+ "/" + curr + " available for " + bank_abbv_name, e);
				return null;
			}
		}// else
		return null;

	}

	public String toString() {
		// An empty field renders as an empty string.
		return (value != null) ? value.toString() : "";
	}

	/**
	 * Formats the amount for its currency in the user's language, returning an empty string if
	 * formatting fails.
	 */
	public String toString(final RunData runData) {
		try {
			return ConvertTools.bigDecimalToAmountString(value, currency,
					((GTPUser) runData.getUser()).getLanguage());
		} catch (Exception e) {
			LOG.error("Report Processor, unable to convert amount : " + value
					+ "/" + currency + "/"
					+ ((GTPUser) runData.getUser()).getLanguage());
			return "";
		}
	}

	public String toXML() {
		return super.toXML();
	}

	public Object value() {
		return null;
	}


}
