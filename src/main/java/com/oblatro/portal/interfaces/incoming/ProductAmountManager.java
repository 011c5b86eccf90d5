/*
 * Adjusts liability and limit figures on each TransactionProductFile passing through the chain,
 * then forwards every object via fire. Three independent checks run in order on the transaction
 * type code. For "01"/"03" they copy limit details from the stored transaction for LC and BG
 * products and, for "01", add positive tolerance to the liability. For "15" with status "05" or
 * "23" they subtract the settled amount from the master record's liability. For "03" they
 * recompute the liability by sub type and tolerances, then set status "06" when it reaches zero.
 * The environment entry "liabamt" equal to "fromswift" skips the last two computations.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.util.MasterProduct;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;

import java.math.BigDecimal;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * Consumes transaction product files, computes their outstanding (liability) amount and limit details,
 * then passes them on to the next consumers.
 */
public class ProductAmountManager extends AbstractObjectProducer implements ObjectConsumer {


	private static final Logger LOG = LoggerFactory.getLogger(ProductAmountManager.class);



	/**
	 * Any GTPException from the lookups is rethrown as InterfaceException carrying the ref id, bo
	 * reference, company and type. In that case fire is never reached, so the object is not
	 * forwarded.
	 */
	public void handle(final Object object) throws InterfaceException {


		if (object instanceof TransactionProductFile) {

			final TransactionProductFile file = (TransactionProductFile) object;
			// Update the values in Limit Details table for events 01 and 03
			if ("01".equals(file.getTnx_type_code().getValue()) ||
					"03".equals(file.getTnx_type_code().getValue())) {

				try {
					// A fresh product of the same code is loaded from the stored transaction with
					// the same ref and tnx id; it is the source of limit details and the incoming
					// file is the target.
					final TransactionProductFile product = ProductFactory.newTransactionProductFile(file.getProduct_code().getValue());
					product.retrieveFileFromTnx(file.getRef_id().getValue(), file.getTnx_id().getValue());

					// If product is LC or BG, then Update Limit Details table with values retrieved
					if ("LC".equals(file.getProduct_code().getValue()) ||
							"BG".equals(file.getProduct_code().getValue()) ) {

						// When the stored transaction has no limit details, the file's limit
						// details are left as received. The booking amount here is copied as is,
						// whereas the settlement branch computes it.
						if (product.getLimit_details() != null) {
							LOG.info("Update Limit Details");

							file.getLimit_details().setLimit_id(product.getLimit_details().getLimit_id());
							file.getLimit_details().setFacility_id(product.getLimit_details().getFacility_id());
							file.getLimit_details().setFacility_reference(product.getLimit_details().getFacility_reference());
							file.getLimit_details().setLimit_reference(product.getLimit_details().getLimit_reference());
							file.getLimit_details().setCur_code(product.getLimit_details().getCur_code());
							file.getLimit_details().setBooking_amt(product.getLimit_details().getBooking_amt());
							file.getLimit_details().setBrch_code(product.getLimit_details().getBrch_code());
							file.getLimit_details().setCompany_id(product.getLimit_details().getCompany_id());
							file.getLimit_details().setRef_id(product.getLimit_details().getRef_id());
							file.getLimit_details().setTnx_id(product.getLimit_details().getTnx_id());
						}
						// Update Outstanding Amount for event 01:
						// the Positive Tolerance, if given, is included in the Outstanding Amount
						final IntegerField pstvTol = file.getProduct().getPstv_tol_pct();
						// The tolerance field is checked for null before use here. Example for
						// type "01": amt 1000 with tolerance 10 gives 1000 + 1000 × 10/100 = 1100.
						// Dividing by 100 always gives an exact decimal, so the unscaled
						// BigDecimal divide cannot throw ArithmeticException. For "03" this block
						// only copies limit details.
						if((pstvTol != null)&&(!pstvTol.isNull()) && "01".equals(file.getTnx_type_code().getValue())){
							LOG.info("Update Outstanding amount");
							file.getLiab_amt().setValue(file.getAmt().getValue().add(file.getAmt().getValue().multiply(new BigDecimal(pstvTol.getValue().intValue()).divide(new BigDecimal(100)))));
						}
					}

				} catch (final GTPException e) {
					throw new InterfaceException("Unable to get Limit details " +
							file.getRef_id().getValue() +
							". The bo reference/company/type are " +
							file.getBo_ref_id() + "/" +
							file.getCompany_name() + "/" +
							file.getTnx_type_code(), e);
				}
			}

			// StringUtils.isEmpty is true for a null or empty entry, so the computation runs
			// unless the entry is exactly "fromswift".
			if (("15".equals(file.getTnx_type_code().getValue()))
					&& (("05".equals(file.getProd_stat_code().getValue()))
							|| ("23".equals(file.getProd_stat_code().getValue())))
							// If the Liab amount is computed from the SWIFT parser then we can ignore the steps to compute them
							&& ((StringUtils.isEmpty((String)getEnvironment().getEntry("liabamt"))) || !getEnvironment().getEntry("liabamt").equals("fromswift"))) {

				try {
					// The master record loaded by ref id supplies the liability before this
					// settlement.
					final MasterProductFile masterProductFile = ProductFactory.newMasterProductFile(file.getProduct_code().getValue());
					masterProductFile.retrieveFileFromExisting(file.getRef_id().getValue());

					// A missing or null transaction amount counts as zero, which leaves the
					// liability equal to the master's and the booking amount at zero.
					BigDecimal tnxAmt = BigDecimal.ZERO;
					if (!(file.getTnx_amt() == null || file.getTnx_amt().isNull())) {
						tnxAmt = file.getTnx_amt().getValue();
					}

					LOG.info("Update outstanding amount");
					BigDecimal bookingAmt = null;
					// For Settlement/Paid event, the settled amount (with positive tolerance) is
					// subtracted from the existing Liab amt
					if (file.getProduct().getPstv_tol_pct().isNull()) {
						// Example without tolerance: master liability 5000 and settled 2000 give
						// 3000, with booking 2000. No floor at zero is applied in this branch, so
						// a settlement above the master liability yields a negative value.
						file.getLiab_amt().setValue(masterProductFile.getProduct().getLiab_amt().getValue()
								.subtract(tnxAmt));
						// Booking amount is the settled amount
						bookingAmt = tnxAmt;
					}
					else {
						// With tolerance 10 and settled 2000 the deduction is 2000 + 200 = 2200,
						// so 5000 becomes 2800 and the booking amount is also 2200.
						file.getLiab_amt().setValue(
								masterProductFile.getProduct().getLiab_amt().getValue().subtract(
										tnxAmt.add(tnxAmt.multiply(new BigDecimal(file.getProduct().getPstv_tol_pct().getValue()
												.intValue())).divide(new BigDecimal(100)))));
						// Booking amount is the settled amount with positive tolerance
						bookingAmt = tnxAmt
								.add(tnxAmt.multiply(new BigDecimal(file.getProduct().getPstv_tol_pct().getValue().intValue()))
										.divide(new BigDecimal(100)));
					}

					if ("LC".equals(file.getProduct_code().getValue()) ||
							"BG".equals(file.getProduct_code().getValue())) {

						// Limit fields come from the master record, but the booking amount field
						// is updated in place with the computed value. The tnx id is taken from
						// the incoming file, tying the limit details to this settlement
						// transaction.
						if (masterProductFile.getLimit_details() != null) {
							LOG.info("Update Limit Details for Settled or Paid event");

							file.getLimit_details().setLimit_id(masterProductFile.getLimit_details().getLimit_id());
							file.getLimit_details().setFacility_id(masterProductFile.getLimit_details().getFacility_id());
							file.getLimit_details().setFacility_reference(masterProductFile.getLimit_details().getFacility_reference());
							file.getLimit_details().setLimit_reference(masterProductFile.getLimit_details().getLimit_reference());
							file.getLimit_details().setCur_code(masterProductFile.getLimit_details().getCur_code());
							file.getLimit_details().getBooking_amt().setValue(bookingAmt);
							file.getLimit_details().setBrch_code(masterProductFile.getLimit_details().getBrch_code());
							file.getLimit_details().setCompany_id(masterProductFile.getLimit_details().getCompany_id());
							file.getLimit_details().setRef_id(masterProductFile.getLimit_details().getRef_id());
							file.getLimit_details().setTnx_id(file.getTnx_id());
						}
					}
				} catch (final GTPException e) {
					throw new InterfaceException("Unable to compute settlement liab/outstanding amt " + file.getRef_id().getValue() + ". The bo reference/company/type are "
							+ file.getBo_ref_id() + "/" + file.getCompany_name() + "/" + file.getTnx_type_code(), e);
				}
			}

			if ("03".equals(file.getTnx_type_code().getValue())) {
				// If the Liab amount is computed from the SWIFT parser then we can ignore the steps to compute them
				if ((StringUtils.isEmpty((String)getEnvironment().getEntry("liabamt"))) || !getEnvironment().getEntry("liabamt").equals("fromswift")) {

					try {
						// The master product provides the current liability, amount and original
						// positive tolerance that the branches below compare against the file's
						// new values.
						final MasterProduct masterProduct = ProductFactory.newMasterProduct(file.getProduct_code().getValue());
						masterProduct.retrieveFromMaster(file.getRef_id().getValue());

						// Compute the Liab amount
						if (file.getTnx_amt().isNull()) {
							// With no transaction amount, the file takes the master's liability
							// field. Maximum credit code "3" swaps in the master's amount, and a
							// given tolerance then overrides the value, e.g. master amount 1000
							// with tolerance 5 gives 1050.
							file.setLiab_amt(masterProduct.getLiab_amt());
							// Maximum credit description code 3 takes the amount as Liab amount
							final StringField maxCrDescCode = file.getProduct().getMax_cr_desc_code();
							if (maxCrDescCode != null && !maxCrDescCode.isNull() && "3".equals(maxCrDescCode.getStringValue())) {
								file.setLiab_amt(masterProduct.getAmt());
							}

							// The positive tolerance is captured for Outstanding amt
							final IntegerField pstvTol = file.getProduct().getPstv_tol_pct();
							if ((pstvTol != null)&&(!pstvTol.isNull())){
								file.getLiab_amt().setValue(masterProduct.getAmt().getValue().add(masterProduct.getAmt().getValue().multiply(new BigDecimal(pstvTol.getValue().intValue()).divide(new BigDecimal(100)))));
							}

						}
						//Computing the liab amt from the value of previous accepted tnx
						else if("01".equals(file.getProd_stat_code().getValue())){
								// Status "01" reloads the previous accepted transaction. Sub types
								// "01" and "02" both copy its amount and liability; any other sub
								// type leaves the file unchanged.
								final TransactionProductFile prevTnx=ProductFactory.newTransactionProductFile(file.getProduct_code().getValue());
								prevTnx.retrieveFileFromTnx(file.getRef_id().getValue(), file.previousAcceptedTnx());
								if ("02".equals(file.getSub_tnx_type_code().getValue())){
									file.getAmt().setValue(prevTnx.getAmt().getValue());
									file.getLiab_amt().setValue(prevTnx.getLiab_amt().getValue());
								}
								else if ("01".equals(file.getSub_tnx_type_code().getValue())) {
									file.getAmt().setValue(prevTnx.getAmt().getValue());
									file.getLiab_amt().setValue(prevTnx.getLiab_amt().getValue());
								}
							}

						else if(!"04".equals(file.getProd_stat_code().getValue())){
							// pstvTol is the file's new tolerance and orgPstvTol the master's
							// original. Status "04" skips all of this and keeps the incoming
							// liability.
							final IntegerField pstvTol= file.getProduct().getPstv_tol_pct();
							final IntegerField orgPstvTol= masterProduct.getPstv_tol_pct();

							// Amend increase examples use master liability 1100, master amount
							// 1000 and increase 500. With equal tolerances of 10, the increase
							// plus its tolerance, 550, is simply added, giving 1650.
							if ("01".equals(file.getSub_tnx_type_code().getValue())) {

								//Check if new pos tolerance is null
								if (file.getProduct().getPstv_tol_pct().isNull()) {
									if(orgPstvTol.isNull()){
										LOG.info("Update Outstanding amount for amend increase without tolerance ");
										file.getLiab_amt().setValue(masterProduct.getLiab_amt().getValue().add((file.getTnx_amt().getValue())));
									}
									else{
										LOG.info("Update Outstanding amount for amend increase with Original positive tolerance ");
										// Original 10, new none: 1100 + 550 − 1000 × 10/100 =
										// 1550, subtracting the original tolerance share of the
										// master amount.
										file.getLiab_amt().setValue(masterProduct.getLiab_amt().getValue().add(file.getTnx_amt().getValue().add(file.getTnx_amt().getValue().multiply(new BigDecimal(orgPstvTol.getValue().intValue()).divide(new BigDecimal(100)))))
												.subtract(masterProduct.getAmt().getValue().multiply(new BigDecimal(orgPstvTol.getValue().intValue()).divide(new BigDecimal(100)))));
									}
								}
								else if (orgPstvTol.isNull()) {
									LOG.info("Update Outstanding amount for amend increase with New positive tolerance ");
									// Original none, new 10, master liability 1000: 1000 + 550 +
									// 1000 × 10/100 = 1650, adding tolerance on the master amount
									// as well.
									file.getLiab_amt().setValue(masterProduct.getLiab_amt().getValue().add(file.getTnx_amt().getValue().add(file.getTnx_amt().getValue().multiply(new BigDecimal(pstvTol.getValue().intValue()).divide(new BigDecimal(100)))))
											.add(masterProduct.getAmt().getValue().multiply(new BigDecimal(pstvTol.getValue().intValue()).divide(new BigDecimal(100)))));
								}
								//Check the New pos tolerance greater
								else if (pstvTol.getValue().compareTo(orgPstvTol.getValue()) > 0) {
									LOG.info("Update Outstanding amount for amend increase ( when New positive " +
													" tolerance is greter than original positive tolerance");
									// New 15 over original 10: 1100 + 575 + 1000 × 5/100 = 1725.
									// The increase carries the new tolerance and the master amount
									// only the difference.
									file.getLiab_amt().setValue(masterProduct.getLiab_amt().getValue().add(file.getTnx_amt().getValue().add(file.getTnx_amt().getValue().multiply(new BigDecimal(pstvTol.getValue().intValue()).divide(new BigDecimal(100)))))
											.add(masterProduct.getAmt().getValue().multiply(new BigDecimal(pstvTol.getValue().intValue()).subtract(new BigDecimal(orgPstvTol.getValue().intValue())).divide(new BigDecimal(100)))));
								}
								//Check the New Pos tolerance smaller
								else if (pstvTol.getValue().compareTo(orgPstvTol.getValue()) < 0) {
									LOG.info("Update Outstanding amount for amend increase ( when New positive " +
											" tolerance is less than original positive tolerance");
									// New 5 under original 10: 1100 + 525 − 1000 × 5/100 = 1575.
									file.getLiab_amt().setValue(masterProduct.getLiab_amt().getValue().add(file.getTnx_amt().getValue().add(file.getTnx_amt().getValue().multiply(new BigDecimal(pstvTol.getValue().intValue()).divide(new BigDecimal(100)))))
											.subtract(masterProduct.getAmt().getValue().multiply(new BigDecimal(orgPstvTol.getValue().intValue()).subtract(new BigDecimal(pstvTol.getValue().intValue())).divide(new BigDecimal(100)))));
								}
								else{
									LOG.info("Update Outstanding amount for amend increase ( when New positive " +
											" tolerance is equal to original positive tolerance");
									file.getLiab_amt().setValue(masterProduct.getLiab_amt().getValue().add(file.getTnx_amt().getValue().add(file.getTnx_amt().getValue().multiply(new BigDecimal(file.getProduct().getPstv_tol_pct().getValue().intValue()).divide(new BigDecimal(100))))));
								}

							}
							//when sub event is Amend- decrease
							else if("02".equals(file.getSub_tnx_type_code().getValue())){


								//Check if new pos tolerance is null
								if (file.getProduct().getPstv_tol_pct().isNull()) {
									if(orgPstvTol.isNull()){
										LOG.info("Update Outstanding amount for amend decrease without tolerance ");
										// Every amend-decrease result is floored at zero by max.
										// Example: liability 1000 with decrease 300 gives 700,
										// while a decrease of 1200 gives 0, not −200.
										file.getLiab_amt().setValue(new BigDecimal(0).max((masterProduct.getLiab_amt().getValue().subtract(file.getTnx_amt().getValue()))));
									}
									else{
										LOG.info("Update Outstanding amount for amend decrease with Original positive tolerance ");
										// Original 10, new none, liability 1100, amount 1000,
										// decrease 300: 1100 − 330 − 700 × 10/100 = 700, removing
										// tolerance on the remaining amount.
										file.getLiab_amt().setValue(new BigDecimal(0).max(masterProduct.getLiab_amt().getValue().subtract(file.getTnx_amt().getValue().add(file.getTnx_amt().getValue().multiply(new BigDecimal(orgPstvTol.getValue().intValue()).divide(new BigDecimal(100)))))
												.subtract(masterProduct.getAmt().getValue().subtract(file.getTnx_amt().getValue()).multiply(new BigDecimal(orgPstvTol.getValue().intValue()).divide(new BigDecimal(100))))));
									}
								}
								//Check if new pos tolerance exists and prev tolerance(+ve) is null
								else if (orgPstvTol.isNull()) {
									LOG.info("Update Outstanding amount for amend decrease with New positive tolerance ");
										// Original none, new 10, liability 1000, amount 1000,
										// decrease 300: 700 + 700 × 10/100 = 770. Here the product
										// is multiplied by the percentage before dividing by 100,
										// which gives the same value.
										file.getLiab_amt().setValue(new BigDecimal(0).max(masterProduct.getLiab_amt().getValue().subtract(file.getTnx_amt().getValue())
												.add(masterProduct.getAmt().getValue().subtract(file.getTnx_amt().getValue()).multiply(new BigDecimal(pstvTol.getValue().intValue())).divide(new BigDecimal(100)))));

								}
								//Check the New pos tolerance greater
								else if (pstvTol.getValue().compareTo(orgPstvTol.getValue()) > 0) {
									LOG.info("Update Outstanding amount for amend decrease ( when New positive " +
													" tolerance is greter than original positive tolerance");
									// New 15 over original 10: the decrease is taken with the
									// original tolerance, 1100 − 330 = 770, then 700 × 5/100 = 35
									// is added, giving 805.
									file.getLiab_amt().setValue(new BigDecimal(0).max(masterProduct.getLiab_amt().getValue().subtract(file.getTnx_amt().getValue().add(file.getTnx_amt().getValue().multiply(new BigDecimal(orgPstvTol.getValue().intValue()).divide(new BigDecimal(100)))))
												.add(masterProduct.getAmt().getValue().subtract(file.getTnx_amt().getValue()).multiply(new BigDecimal(pstvTol.getValue().intValue()).subtract(new BigDecimal(orgPstvTol.getValue().intValue())).divide(new BigDecimal(100))))));

								}
								//Check the New Pos tolerance smaller
								else if (pstvTol.getValue().compareTo(orgPstvTol.getValue()) < 0) {
									LOG.info("Update Outstanding amount for amend decrease ( when New positive " +
											" tolerance is less than original positive tolerance");
									// New 5 under original 10: 770 − 35 = 735.
									file.getLiab_amt().setValue(new BigDecimal(0).max(masterProduct.getLiab_amt().getValue().subtract(file.getTnx_amt().getValue().add(file.getTnx_amt().getValue().multiply(new BigDecimal(orgPstvTol.getValue().intValue()).divide(new BigDecimal(100)))))
												.subtract(masterProduct.getAmt().getValue().subtract(file.getTnx_amt().getValue()).multiply(new BigDecimal(orgPstvTol.getValue().intValue()).subtract(new BigDecimal(pstvTol.getValue().intValue())).divide(new BigDecimal(100))))));
								}
								else{
									LOG.info("Update Outstanding amount for amend decrease ( when New positive " +
											" tolerance is equal to original positive tolerance");
									// Equal tolerances of 10: 1100 − 330 = 770.
									file.getLiab_amt().setValue(new BigDecimal(0).max(masterProduct.getLiab_amt().getValue()
											.subtract(file.getTnx_amt().getValue().add(file.getTnx_amt().getValue().multiply(new BigDecimal(file.getProduct().getPstv_tol_pct().getValue()
													.intValue()).divide(new BigDecimal(100)))))));
								}

							}

							else if("05".equals(file.getSub_tnx_type_code().getValue())){
								// Sub type "05" without tolerance floors at zero from the master
								// liability. With tolerance it subtracts from the file's own
								// liability instead, with no floor, e.g. 2000 − 500 × 1.10 = 1450.
								if (file.getProduct().getPstv_tol_pct().isNull()) {
									file.getLiab_amt().setValue(new BigDecimal(0).max(masterProduct.getLiab_amt().getValue().subtract(file.getTnx_amt().getValue())));
								}else{
									file.getLiab_amt().setValue(file.getLiab_amt().getValue()
											.subtract(file.getTnx_amt().getValue().add(file.getTnx_amt().getValue()
													.multiply(new BigDecimal(file.getProduct().getPstv_tol_pct().getValue()
													.intValue()).divide(new BigDecimal(100))))));
								}

							}

						}
					} catch (final GTPException e) {
						throw new InterfaceException("Unable to compute liab/outstanding amt " + file.getRef_id().getValue() + ". The bo reference/company/type are "
								+ file.getBo_ref_id() + "/" + file.getCompany_name() + "/" + file.getTnx_type_code(), e);
					}
				}
				// Runs for every type "03" file, including when "fromswift" skipped the
				// computation. compareTo treats 0 and 0.00 as equal, so a zero of any scale sets
				// status "06".
				if (file.getLiab_amt().getValue().compareTo(new BigDecimal(0)) == 0) {
					file.getProd_stat_code().setValue("06");
				}
			}

		}

		else {
			// Objects of other types are logged and still forwarded unchanged by fire below.
			LOG.warn("ProductAmountManager called with an illegal argument: " + object.getClass());
		}
		fire(object);
	}

}
