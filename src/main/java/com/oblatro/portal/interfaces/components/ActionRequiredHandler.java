/*
 * Passes each object on to the next consumer via fire, and for transaction product files first
 * sets the action-required code and attaches cross references according to the product code and
 * product status code. Objects that are not such files are forwarded untouched. Several rules add
 * a cross reference, fire and return at once, so the first of them that matches decides the
 * outcome. An action-required value set early can be overwritten by a later rule. Some rules also
 * load, change and save other stored transactions: an earlier EL/SR transaction, a parent LC/SI
 * transaction, or an LC linked to a TF. Files that reach the end get null fields in their existing
 * cross references filled in from the file itself.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.el.common.ExportLetterOfCreditFile;
import com.oblatro.portal.product.lc.common.LetterOfCredit;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.si.common.StandbyIssuedFile;
import com.oblatro.portal.product.sr.common.StandbyReceivedFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Iterator;

import org.slf4j.LoggerFactory;

/**
 * 
 * Set the action_required on Messages according to the production rules.
 * 
 */
public class ActionRequiredHandler extends AbstractObjectProducer implements
		ObjectConsumer {

	private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(ActionRequiredHandler.class);

	/**
	 * Each path through this method fires the object once: either inside a matching rule just
	 * before its return, or at the very end. The rawtypes suppression covers the untyped Iterator
	 * over cross references.
	 */
	@SuppressWarnings({"rawtypes" })
	public void handle(Object object) throws InterfaceException {
		if (object instanceof TransactionProductFile) {
			TransactionProductFile theFile = (TransactionProductFile) object;
			String productCode = theFile.getProduct_code().getValue();

			// Status 12 on these products sets action required 12. This is not always final: a BR
			// or SR file can still be changed to 03 or 05 below. A BG file with existing cross
			// references falls through to the rule that sets 07.
			if ("12".equals(theFile.getProd_stat_code().getValue()) &&
					("LC".equals(productCode) || "BG".equals(productCode)
							|| "SI".equals(productCode) || "SR".equals(productCode)
							|| "SG".equals(productCode) || "EC".equals(productCode)
							|| "IC".equals(productCode) || "BR".equals(productCode))) {
				theFile.getActionRequired().setValue("12");
			}
			
			// EL, BR and SR files always stop in this block: whatever status they have, a self
			// cross reference is added and the file is fired. The later 07 rule and the
			// cross-reference filling never apply to them.
			if("EL".equals(productCode) || "BR".equals(productCode)
					|| "SR".equals(productCode)){
				if("31".equals(theFile.getProd_stat_code().getValue())){
					theFile.getActionRequired().setValue("03");
				}else if ("81".equals(theFile.getProd_stat_code().getValue())) {
					theFile.getActionRequired().setValue("05");
				} else if((("EL".equals(productCode)) || ("SR".equals(productCode))) &&
					(("08".equals(theFile.getProd_stat_code().getValue())
						|| ("32".equals(theFile.getProd_stat_code().getValue())))
							&& ("04".equals(theFile.getTnx_stat_code()
									.getValue())))){
					// Clear the action required of the earlier EL/SR transaction
					// still flagged "03" for the same back office reference,
					// when its amendment number matches the one received
					Connection con = null;
					PreparedStatement stmt = null;
					StringBuilder query = new StringBuilder();
					ResultSet rset = null;
					try {
						con = PoolBrokerService.getConnection();
						// Looks up transactions with the same back-office reference that are still
						// flagged 03. Only the first returned row is acted on, and any further
						// rows are ignored.
						query.append("Select product_code,ref_id,tnx_id,amd_no from GTP_PRODUCT_EL_TNX where bo_ref_id = ? and action_req_code = ? ");
						stmt = con.prepareStatement(query.toString());
						stmt.setString(1, theFile.getBo_ref_id().toString());
						stmt.setString(2, "03");
						rset = stmt.executeQuery();
						if (rset.next()) {
							String product = rset.getString(1);
							String productRefId = rset.getString(2);
							String productTnxId = rset.getString(3);
							// The amendment number read here is compared with equals against the
							// incoming file's amendment number, so only an exact match clears the
							// older flag.
							Integer amdNo = rset.getInt(4);
							if ("EL".equals(product)) {
								ExportLetterOfCreditFile existingELOCFile = (ExportLetterOfCreditFile) theFile;
								if (existingELOCFile.getExportLetterOfCredit()
										.getAmd_no().getValue().equals(amdNo)) {
									ExportLetterOfCreditFile elocFile = new ExportLetterOfCreditFile();
									elocFile.retrieveFileFromTnx(productRefId,
											productTnxId);
									// Clearing the value and saving stores the earlier transaction
									// with no action required, which removes its pending 03 state.
									elocFile.getActionRequired().setValue(null);
									elocFile.save();
								}
							} else if ("SR".equals(product)) {
								StandbyReceivedFile existingSRFile = (StandbyReceivedFile)theFile;
								if (existingSRFile.getExportLetterOfCredit()
										.getAmd_no().getValue().equals(amdNo)) {
									StandbyReceivedFile srFile = new StandbyReceivedFile();
									srFile.retrieveFileFromTnx(productRefId,
											productTnxId);
									srFile.getActionRequired().setValue(null);
									srFile.save();
								}
							}
						}
					} catch (Exception e) {
						// Any failure here is logged only: connection, query, retrieval or save.
						// The cross reference below is still added and the file is still fired.
						LOG.error("Error while retrieving details", e);
					} finally {
						// Runs in finally, so the pooled connection, statement and result set are
						// closed on both success and failure.
						Utils.closeResources(con, stmt, rset);
					}
				}
				//save Cross Reference before firing the event
				CrossReference crossRef = new CrossReference();
				// The self cross reference uses branch 00001 and type 01, and the file's own
				// product and reference id for both parent and child. Child tnx_id is left unset
				// here.
				crossRef.getBrch_code().setValue("00001");
				crossRef.getType_code().setValue("01");
				crossRef.getProduct_code().setValue(productCode);
				crossRef.getRef_id().setValue(theFile.getRef_id().getValue());
				crossRef.getTnx_id().setValue(theFile.getTnx_id().getValue());
				crossRef.getChild_product_code().setValue(productCode);
				crossRef.getChild_ref_id().setValue(theFile.getRef_id().getValue());
				theFile.getCrossReferences().add(crossRef);
				fire(object);
				return;
			}

			// By operator precedence this reads (no cross refs and (SI or BG)) or LC. An LC file
			// therefore enters even when it already has cross references, while SI and BG files
			// enter only when they have none.
			if ((theFile.getCrossReferences().isEmpty()
					&& ("SI".equals(productCode) || "BG".equals(productCode)) ||
					"LC".equals(productCode))) {
				// Status 98 qualifies only when the incoming file already carries action required
				// 07. The 07 assignment further down runs later and cannot affect this test.
				if ("12".equals(theFile.getProd_stat_code().getValue())
						|| "78".equals(theFile.getProd_stat_code().getValue())
						|| "79".equals(theFile.getProd_stat_code().getValue())
						|| "84".equals(theFile.getProd_stat_code().getValue())
						|| ("98".equals(theFile.getProd_stat_code().getValue()) && "07"
								.equals(theFile.getActionRequired().getValue()))) {

					// Save the cross ref.
					CrossReference crossRef = new CrossReference();
					crossRef.getBrch_code().setValue("00001");
					crossRef.getType_code().setValue("01");
					crossRef.getProduct_code().setValue(productCode);
					crossRef.getRef_id().setValue(theFile.getRef_id().getValue());
					crossRef.getTnx_id().setValue(theFile.getTnx_id().getValue());
					crossRef.getChild_product_code().setValue(productCode);
					crossRef.getChild_ref_id().setValue(theFile.getRef_id().getValue());
					theFile.getCrossReferences().add(crossRef);
					fire(object);
					return;

				} else if ("26".equals(theFile.getProd_stat_code().getValue())) {
					// Status 26: flag the action required and cross-reference as LC
					theFile.getActionRequired().setValue("26");
					// Product and child product are forced to LC even when the file is BG or SI.
					CrossReference crossRef = new CrossReference();
					crossRef.getBrch_code().setValue("00001");
					crossRef.getType_code().setValue("01");
					crossRef.getProduct_code().setValue("LC");
					crossRef.getRef_id().setValue(theFile.getRef_id().getValue());
					crossRef.getTnx_id().setValue(theFile.getTnx_id().getValue());
					crossRef.getChild_product_code().setValue("LC");
					crossRef.getChild_ref_id().setValue(theFile.getRef_id().getValue());
					theFile.getCrossReferences().add(crossRef);
					fire(object);
					return;

				}else if(((theFile.getCrossReferences().isEmpty()) && ("LC".equals(productCode)
						|| "SI".equals(productCode)) &&
						("08".equals(theFile.getProd_stat_code().getValue())
								|| "32".equals(theFile.getProd_stat_code()
										.getValue())
								|| "06".equals(theFile.getProd_stat_code().getValue())
								|| "82".equals(theFile.getProd_stat_code().getValue())))){
					// add a cross ref to the parent transaction for statuses 08, 32, 06 and 82
					CrossReference crossRef = new CrossReference();
					crossRef.getBrch_code().setValue("00001");
					// The enclosing condition admits only statuses 08, 32, 06 and 82, so exactly
					// one of these two type codes is always set: 08 for 08/32, 11 for 06/82.
					if (("08".equals(theFile.getProd_stat_code().getValue()) || ("32"
							.equals(theFile.getProd_stat_code().getValue())))) {
						crossRef.getType_code().setValue("08");
					} else if (("06".equals(theFile.getProd_stat_code().getValue()) || "82"
							.equals(theFile.getProd_stat_code().getValue()))) {
						crossRef.getType_code().setValue("11");
					}
					crossRef.getProduct_code().setValue(productCode);
					crossRef.getRef_id().setValue(theFile.getRef_id().getValue());
					try {
						// The parent transaction is found from the product's related reference id.
						// The cross reference then points at that parent tnx, and the parent is
						// saved with its related reference set to this file's back-office tnx id.
						// For any other file type, tnx_id stays unset.
						if (theFile instanceof LetterOfCreditFile) {
							String parentTnx_id = theFile
									.getParentTnxFromRelatedRefID(
											((LetterOfCredit) theFile
													.getProduct())
													.getRelated_ref_id().getValue(),
													theFile.getRef_id().getValue(), productCode);
							crossRef.getTnx_id().setValue(parentTnx_id);

							LetterOfCreditFile parentFile = new LetterOfCreditFile();
							parentFile.retrieveFileFromTnx(theFile.getRef_id().getValue(),
									parentTnx_id);
							parentFile.getLetterOfCredit().setRelated_ref_id(theFile.getBo_tnx_id());
							parentFile.save();
						}else if (theFile instanceof StandbyIssuedFile) {
							// Standby issued files follow the same steps, with their product read
							// as a LetterOfCredit.
							String parentTnx_id = theFile
									.getParentTnxFromRelatedRefID(
											((LetterOfCredit) theFile
													.getProduct())
													.getRelated_ref_id().getValue(),
													theFile.getRef_id().getValue(), productCode);
							crossRef.getTnx_id().setValue(parentTnx_id);

							StandbyIssuedFile parentFile = new StandbyIssuedFile();
							parentFile.retrieveFileFromTnx(theFile.getRef_id().getValue(),
									parentTnx_id);
							parentFile.getLetterOfCredit().setRelated_ref_id(theFile.getBo_tnx_id());
							parentFile.save();
						}
					} catch (Exception e) {
						// The exception is only wrapped, not rethrown, so processing continues.
						// The cross reference is still added and fired, with tnx_id unset if the
						// parent lookup failed.
						new GTPException(null,"Error fetching Related Event reference: ",e);
					}

					crossRef.getChild_product_code().setValue(productCode);
					crossRef.getChild_ref_id().setValue(theFile.getRef_id().getValue());
					// Only this rule sets child_tnx_id, to the current transaction, while tnx_id
					// holds the parent's transaction.
					crossRef.getChild_tnx_id().setValue(theFile.getTnx_id().getValue());
					theFile.getCrossReferences().add(crossRef);
					fire(object);
					return;
				}
			}

			// LC and BG always, SI only for statuses 98 and 15
			if("LC".equals(productCode)
					|| "BG".equals(productCode)
					|| ("SI".equals(productCode) && ("98".equals(theFile
							.getProd_stat_code().getValue()) || ("15"
									.equals(theFile.getProd_stat_code().getValue()))))) {
				// This can overwrite an earlier value. Example: a BG file with status 12 that
				// already has cross references gets 12 on the first rule, skips the block above,
				// and ends here with 07. An LC with status 03 also lands here and then continues
				// to the cross-reference filling.
				theFile.getActionRequired().setValue("07");
			}

			// IO and EA with status A0 and transaction type 01 or 31
			if (("IO".equals(productCode) || "EA".equals(productCode))
					&& "A0".equals(theFile.getProd_stat_code().getValue())
					&& ("01".equals(theFile.getTnx_type_code().getValue()) || ("31"
							.equals(theFile.getTnx_type_code().getValue())))) {

				// After setting 07, these IO/EA files get a type 01 self cross reference and
				// return.
				theFile.getActionRequired().setValue("07");

				// Save the cross ref.
				CrossReference crossRef = new CrossReference();
				crossRef.getBrch_code().setValue("00001");
				crossRef.getType_code().setValue("01");
				crossRef.getProduct_code().setValue(productCode);
				crossRef.getRef_id().setValue(theFile.getRef_id().getValue());
				crossRef.getTnx_id().setValue(theFile.getTnx_id().getValue());
				crossRef.getChild_product_code().setValue(productCode);
				crossRef.getChild_ref_id().setValue(theFile.getRef_id().getValue());
				theFile.getCrossReferences().add(crossRef);
				fire(object);
				return;
			}

			// If prod_stat_code is A0 and tnx_type_code is 55 for IO
			if ("IO".equals(productCode)
					&& "A0".equals(theFile.getProd_stat_code().getValue())
					&& ("55".equals(theFile.getTnx_type_code().getValue()))) {
				// Save the cross ref.
				CrossReference crossRef = new CrossReference();
				// This IO rule leaves action required unchanged and only adds the self cross
				// reference.
				crossRef.getBrch_code().setValue("00001");
				crossRef.getType_code().setValue("01");
				crossRef.getProduct_code().setValue(productCode);
				crossRef.getRef_id().setValue(theFile.getRef_id().getValue());
				crossRef.getTnx_id().setValue(theFile.getTnx_id().getValue());
				crossRef.getChild_product_code().setValue(productCode);
				crossRef.getChild_ref_id().setValue(theFile.getRef_id().getValue());
				theFile.getCrossReferences().add(crossRef);
				fire(object);
				return;
			}

			// For TF, subtract the amount from the linked LC's
			// liability and transaction amounts
			if ("TF".equals(theFile.getProduct_code()
					.getValue())) {
				Connection con = null;
				PreparedStatement stmt = null;
				StringBuilder query = new StringBuilder();
				ResultSet rset = null;
				try {
					con = PoolBrokerService.getConnection();
					// Finds the parent of this TF through the cross-reference table by child
					// reference id. Only the first row is used, and amounts change only when that
					// parent is an LC.
					query.append("Select product_code,ref_id,tnx_id,child_ref_id from GTP_PRODUCT_CROSS_REF_TNX where child_ref_id = ? ");
					stmt = con.prepareStatement(query.toString());
					stmt.setString(1, theFile.getRef_id()
							.toString());
					rset = stmt.executeQuery();
					if (rset.next()) {
						String product = rset.getString(1);
						String locRefId = rset.getString(2);
						String locTnxId = rset.getString(3);
						if ("LC".equals(product)) {
							LetterOfCreditFile locFile = new LetterOfCreditFile();
							locFile.retrieveFileFromTnx(locRefId,
									locTnxId);
							// The TF amount is subtracted from both the LC's liability and
							// transaction amounts before saving. Example: liability 1000,
							// transaction amount 1000 and TF amount 300 give 700 for both. This
							// runs for every TF, whatever its status, so a TF with status 98 and
							// action 07 is both deducted and cross-referenced.
							locFile.setLiab_amt(locFile.getLiab_amt().substractAmount(theFile
									.getAmt()));
							locFile.setTnx_amt(locFile.getTnx_amt().substractAmount(theFile
									.getAmt()));
							locFile.save();
						}
					}
				} catch (Exception e) {
					// Failures are logged and processing continues to the next rule.
					LOG.error("Error while retrieving details", e);
				} finally {
					Utils.closeResources(con, stmt, rset);
				}
			}

			// TF with status 98 and action required 07
			if ("TF".equals(theFile.getProduct_code().getValue())
					&& theFile.getCrossReferences().isEmpty()
					&& ("98".equals(theFile.getProd_stat_code().getValue()))
					&& ("07".equals(theFile.getActionRequired().getValue()))) {

				// Save the cross ref.
				CrossReference crossRef = new CrossReference();
				crossRef.getBrch_code().setValue("00001");
				crossRef.getType_code().setValue("01");
				crossRef.getProduct_code().setValue(productCode);
				crossRef.getRef_id().setValue(theFile.getRef_id().getValue());
				crossRef.getTnx_id().setValue(theFile.getTnx_id().getValue());
				crossRef.getChild_product_code().setValue(productCode);
				crossRef.getChild_ref_id().setValue(theFile.getRef_id().getValue());
				theFile.getCrossReferences().add(crossRef);
				fire(object);
				return;
			}

			// deal with incomplete crossresrefs ...
			Iterator ite = theFile.getCrossReferences().iterator();
			while (ite.hasNext()) {
				CrossReference reference = (CrossReference) ite.next();
				// Check All NULL fields and log information .....
				if (reference.getRef_id().isNull()
						|| reference.getProduct_code().isNull()
						|| reference.getChild_ref_id().isNull()
						|| reference.getChild_product_code().isNull()) {
					LOG.info("At least one of Ref_id, Product_code, Child_ref_id or Child_product_code is null in cross reference for ");
					if(LOG.isDebugEnabled()) {
						LOG.debug("Ref_id : "+reference.getRef_id().getValue());
						LOG.debug("Product_code : "+reference.getProduct_code().getValue());
						LOG.debug("Child_ref_id : "+reference.getChild_ref_id().getValue());
						LOG.debug("Child_product_code : "+reference.getChild_product_code().getValue());
					}
				}
				// A missing reference id or child reference id defaults to the file's reference
				// id, and a missing product code or child product code defaults to the file's
				// product code.
				if (reference.getRef_id() == null
						|| reference.getRef_id().isNull()) {
					reference.getRef_id().setValue(theFile.getRef_id().getValue());
				}
				if (reference.getProduct_code() == null
						|| reference.getProduct_code().isNull()) {
					reference.getProduct_code().setValue(
							theFile.getProduct_code().getValue());
				}
				if (reference.getChild_ref_id() == null
						|| reference.getChild_ref_id().isNull()) {
					reference.getChild_ref_id().setValue(theFile.getRef_id().getValue());
				}
				if (reference.getChild_product_code() == null
						|| reference.getChild_product_code().isNull()) {
					reference.getChild_product_code().setValue(
							theFile.getProduct_code().getValue());
				}
				// we also switch to type_code to "01" by default
				if (reference.getType_code() == null
						|| reference.getType_code().isNull()) {
					// A missing type code defaults to 01, the same type the self cross references
					// above use.
					reference.getType_code().setValue("01");
				}
			}
		}
		// else we simply pass it along.
		fire(object);
	}
}
