/*
 * Loads, deletes and renders the records held under a master product reference: cross references,
 * charges, bank rows and narratives, plus the XML list of banks a user may pick as main bank. Each
 * SQL method takes a connection from PoolBrokerService and releases it in its own finally block.
 * Of the methods here, only deleteFile opens a pool transaction; it deletes every transaction file
 * of the reference and then the master. Subclasses supply the main bank accessors and
 * retrieveFileFromExisting, and retrieveFileFromDB and retrieveFileFromExistingWithoutChildren
 * route to that method. The customerReferences field is replaced on each run of
 * buildXmlForCustomerReferences, so it holds the references of the last company processed.
 */
package com.oblatro.portal.product.util;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TextField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.PermissionsResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.MethodNotImplementedException;
import com.oblatro.portal.core.cache.FAOCacheUtils;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.interfaces.components.TransformNarrativeUtil;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.common.MasterLimitProduct;
import com.oblatro.portal.product.common.MasterNarrative;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.ls.common.MasterProductLicenseLink;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;

/**
 * The Class MasterProductFile.
 * 
 * This class is the main class for managing master files..
 */

public abstract class MasterProductFile extends ProductFile {
   
	/**
	 * Deletes the bank rows of one role for a reference; the first placeholder takes ref_id and
	 * the second the role code, as bound in deletePreviousBankData.
	 */
	private static final String SQL_DELETE_BANK_DATA_MASTER = "DELETE FROM GTP_PRODUCT_BANK WHERE REF_ID = ? AND ROLE_CODE = ?";
	
	/** The customer references. */
	private CustomerReferenceSet customerReferences;
	
	/**
	 * Instantiates a new master product file.
	 */
	public MasterProductFile() {
     
		super();
		// Starts as an empty set so the field is not null before buildXmlForCustomerReferences
		// replaces it with a company's references.
		customerReferences = new CustomerReferenceSet();
	}

    /**
     * Retrieve list of cross references for a given ref_id and product_code.
     * Will include both links for the ref_id and also links for child_ref_id
     * 
     * @param refId the ref id
     * @param productCode the product code
     * 
     * @return the list
     * 
     * @throws GTPException the GTP exception
     */
    public static List retrieveListOfCrossReferences(String refId, String productCode)
        throws GTPException {
        // Gets one MasterCrossReference per matching id, and is returned empty rather than null
        // when no row matches.
        final List result = new ArrayList();
        Connection con = null;
        PreparedStatement preparedStmt = null;
        ResultSet rset = null;

        StringBuilder sqlStmt = new StringBuilder();

        sqlStmt.append("select cross_reference_id ");
        sqlStmt.append(" from ").append("GTP_PRODUCT_CROSS_REF");
        sqlStmt.append(" where ");
        // The same ref id and product code are bound to both pairs, so the query matches links
        // where this reference is the parent and links where it is the child.
        sqlStmt.append(" (ref_id = ? and product_code= ?) ");
        sqlStmt.append(" or (child_ref_id = ? and child_product_code= ?) ");
        // Ordering on the first selected column returns the cross references in ascending id
        // order.
        sqlStmt.append(" order by 1");

        try {
            con = PoolBrokerService.getConnection();
            preparedStmt = con.prepareStatement(sqlStmt.toString());
            preparedStmt.setString(1, refId);
            preparedStmt.setString(2, productCode);
            preparedStmt.setString(3, refId);
            preparedStmt.setString(4, productCode);

            rset = preparedStmt.executeQuery();

            while (rset.next()) {
                // get the cross reference id.
                final String crossRefId = rset.getString(1);

                MasterCrossReference tempCrossRef = new MasterCrossReference();
                // Each row leads to a separate load of the whole cross reference by its id, so n
                // rows mean n further reads through MasterCrossReference.
                tempCrossRef.retrieveFromDB(crossRefId);
                result.add(tempCrossRef);
            }

            rset.close();
        } catch (Exception e) {
            // Any failure in the query or in loading a cross reference is reported as a
            // GTPException whose message carries the built SQL text.
            throw new GTPException(null, "retrieveListOfCrossReferences - " + sqlStmt.toString());
        } finally {
            // The statement is closed before the connection is released, and errors from either
            // step are only logged so they do not replace the result or the exception already
            // thrown.
            if (preparedStmt != null) {
                try {
                    preparedStmt.close();
                } catch (Exception exc) {
                    GTPException.log("Error in closing resource", exc);
                }
            }
            try {
                PoolBrokerService.releaseConnection(con);
            } catch (Exception exc) {
                GTPException.log("Error in closing resource", exc);
            }
        }

        return result;
    }

	/**
	 * Overriding delete file to have a different behaviour wrt to master
	 * products : delete ALL transactions
	 */
    public void deleteFile() throws GTPException {
        try {
            // The transaction makes the transaction files and the master disappear together, or be
            // rolled back together if any step throws.
            PoolBrokerService.beginTransaction();
            List allTnxId = getAllTnxId();

            for (Iterator ite = allTnxId.iterator(); ite.hasNext();) {
                // A transaction file is created for each id and typed by this master's product
                // code, then loaded by this ref id and that transaction id before it is deleted.
                TransactionProductFile tnxFile = ProductFactory.newTransactionProductFile(getProduct_code().getValue());
                tnxFile.retrieveFileFromTnx(this.getRef_id().getValue(), (String) ite.next());
                tnxFile.delete();
            }

            // The master row is deleted only after all of its transactions, inside the same
            // transaction.
            this.delete();

            PoolBrokerService.commitTransaction();
        } catch (GTPException gtpException) {
            try {
                PoolBrokerService.rollbackTransaction();
            } catch (Exception ee) {
                new GTPException(null, "Delete File, Unable to Rollback Transaction, ref_id ="
                    + this.getRef_id(), ee);
            }
            throw gtpException;
        } catch (Exception e) {
            try {
                PoolBrokerService.rollbackTransaction();
            } catch (Exception ee) {
                new GTPException(null, "Delete File, Unable to Rollback Transaction, ref_id = "
                    + this.getRef_id(), ee);
            }
            throw new GTPException(null, "Delete File, Exception:" + this.getRef_id(), e);
        }
    }

    /**
     * Each entry from Utils.getLinkedLicenses is read as a list whose first element is the product
     * ref id and whose second is the license ref id. The link named by that pair is loaded and its
     * previous record is deleted.
     */
    protected void deleteLicensesFromList(String refId) throws GTPException {
        final List result = new ArrayList();
        List references = Utils.getLinkedLicenses(refId);

        for (Iterator ite = references.iterator(); ite.hasNext();) {
            List reference = (List) ite.next();
            final String prodRefId = (String) reference.get(0);
            String lsRefId = (String) reference.get(1);

            MasterProductLicenseLink currentItem = new MasterProductLicenseLink();
            currentItem.retrieveFromDB(prodRefId, lsRefId);
            currentItem.deletePrevious();
            result.add(currentItem);
        }
    }

    /**
     * Delete previous charges.
     * 
     * @throws GTPException the GTP exception
     */
    public void deletePreviousCharges() throws GTPException {
        Connection con = null;
        PreparedStatement preparedStmt = null;
        StringBuilder statement = null;

        try {
            con = PoolBrokerService.getConnection();

            statement = new StringBuilder();
            // Removes every charge row stored under this file's ref_id, whatever its charge id.
            statement.append("delete from ")
                     .append("GTP_PRODUCT_CHARGE")
                     .append(" where ref_id = ?");

            preparedStmt = con.prepareStatement(statement.toString());
            preparedStmt.setString(1, this.getRef_id().getValue());

            preparedStmt.executeUpdate();
        } catch (Exception e) {
            // statement is still null only when getConnection has thrown, and in that case the
            // message reads "No Statement" instead of the SQL.
            if (statement == null) {
				statement = new StringBuilder("No Statement");
			}

            throw new GTPException(new StringBuilder().append("deletePreviousCharges -").append(statement.toString()).toString(), e);
        } finally {
            if (preparedStmt != null) {
                try {
                    preparedStmt.close();
                } catch (Exception exc) {
                    GTPException.log("Error in closing resource", exc);
                }
            }
            try {
                PoolBrokerService.releaseConnection(con);
            } catch (Exception exc) {
                GTPException.log("Error in closing resource", exc);
            }
        }
    }

	/**
	 * Delete previous cross references.
	 * 
	 * @throws GTPException
	 *             the GTP exception
	 */
	public void deletePreviousCrossReferences() throws GTPException {
		
		Connection con = null;
		PreparedStatement preparedStmt = null;
		StringBuilder statement = null;

		try {
			con = PoolBrokerService.getConnection();

			statement = new StringBuilder();
			// AND binds tighter than OR, so this deletes the rows where this file is the parent
			// (ref_id, product_code) or the child (child_ref_id, child_product_code). That is the
			// same set retrieveListOfCrossReferences reads.
			statement.append("delete from ")
					.append("GTP_PRODUCT_CROSS_REF")
					.append(" where ref_id = ? and product_code = ?")
					.append(" or (child_ref_id = ? and child_product_code = ?) ");

			preparedStmt = con.prepareStatement(statement.toString());
			preparedStmt.setString(1, this.getRef_id().getValue());
			preparedStmt.setString(2, this.getProduct_code().getValue());
			preparedStmt.setString(3, this.getRef_id().getValue());
			preparedStmt.setString(4, this.getProduct_code().getValue());

			preparedStmt.executeUpdate();
			
		} catch (Exception e) {
			if (statement == null)
				statement = new StringBuilder("No Statement");

			throw new GTPException(new StringBuilder().append("deletePreviousCrossReferences -").append(statement.toString()).toString(), e);
		} finally {
			if (preparedStmt != null) {
				try {
					preparedStmt.close();
				} catch (Exception exc) {
					GTPException.log("Error in closing resource", exc);
				}
			}
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception exc) {
				GTPException.log("Error in closing resource", exc);
			}
		}
	}

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.product.util.ProductFile#getAuditItem_Id1()
     */
	@Override
	public String getAuditItem_Id1() {
		// Audit entries for a master are keyed by ref_id alone, and getAuditItem_Id2 returns null.
		return getRef_id().getValue();
	}

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.product.util.ProductFile#getAuditItem_Id2()
     */
	@Override
	public String getAuditItem_Id2() {
		return null;
	}

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.product.util.ProductFile#getAuditProduct_code()
     */
	@Override
	public String getAuditProduct_code() {
		return getProduct_code().getValue();
	}

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.product.util.ProductFile#getAuditType()
     */
	@Override
	public String getAuditType() {
		// Every master file reports this fixed audit type code unless a subclass overrides it.
		return "01";
	}

	/**
	 * Gets the limit_details.
	 * 
	 * @return the limit_details
	 */
	public MasterLimitProduct getLimit_details() {
		// Returns null here, so callers must handle null unless a subclass overrides this method.
		return null;
	}

    /**
     * Gets the main_bank.
     * 
     * @return the main_bank
     */
    public abstract MasterBank getMain_bank();

    /**
     * Gets the main_bank_abbv_name.
     * 
     * @return the main_bank_abbv_name
     */
	@Override
	public StringField getMain_bank_abbv_name() {
		// Delegates to the subclass's main bank, so getMain_bank must return a non-null bank for
		// this call to work.
		return this.getMain_bank().getAbbv_name();
	}

    /**
     * Checks if is empty.
     * 
     * @return true, if is empty
     */
    public final boolean isEmpty() {
        // Emptiness is judged on the product record only, not on charges or any other child list.
        return getProduct().isEmpty();
    }
    
	/**
	 * Retrieve file from db.
	 * 
	 * @param references
	 *            the references
	 * 
	 * @throws GTPException
	 *             the GTP exception
	 */
	@Override
	public void retrieveFileFromDB(BulkReferencesSet references)
			throws GTPException {
		// Only the ref_id key is used. If it is absent the call fails, and no other reference is
		// tried.
		if (references.getString("ref_id") != null) {
			this
					.retrieveFileFromExisting(references
							.getString("ref_id"));
		} else {
			throw new GTPException(null,
					" Retrieve Master from DB, invalid references");
		}
	}

    /**
     * Retrieve file from existing.
     * 
     * @param refId the ref id
     * 
     * @throws GTPException the GTP exception
     */
    public abstract void retrieveFileFromExisting(String refId) throws GTPException;

    /**
     * Retrieve file from existing without its child records: only the master product record is
     * loaded, not the banks, narratives, charges, cross references or other records stored under
     * the reference. A file whose product is not a master product is loaded in full.
     * 
     * @param refId the ref id
     * 
     * @throws GTPException the GTP exception
     */
    public void retrieveFileFromExistingWithoutChildren(String refId) throws GTPException {
        final Product product = getProduct();
        // Only a MasterProduct can be loaded from its own record, so any other product type falls
        // back to the full load in the subclass.
        if (product instanceof MasterProduct) {
            ((MasterProduct) product).retrieveFromMaster(refId);
        } else {
            retrieveFileFromExisting(refId);
        }
    }

    /**
     * Retrieve list of charges for a given ref_id.
     * 
     * @param refId the ref id
     * 
     * @throws GTPException the GTP exception
     */
    public void retrieveListOfCharges(String refId) throws GTPException {
        Connection con = null;
        PreparedStatement preparedStmt = null;
        ResultSet rset = null;

        try {
    		MasterCharge tempCharge;
            con = PoolBrokerService.getConnection();
            // Charge ids come back in ascending order, which sets the order of the list and of the
            // XML built from it.
            preparedStmt = con.prepareStatement("select chrg_id from gtp_product_charge where ref_id = ? order by 1");
            preparedStmt.setString(1, refId);
            rset = preparedStmt.executeQuery();

            while (rset.next()) {
                // Get the charge id.
                final String chargeId = rset.getString(1);
               tempCharge = new MasterCharge();
                // Each charge is loaded on its own from the ref id and its charge id.
                tempCharge.retrieveChargeFromProduct(refId, chargeId);
                // Each charge is added to the list returned by getListOfCharges, and entries
                // already in that list are not cleared first.
                this.getListOfCharges().add(tempCharge);
            }

            rset.close();
        } catch (Exception e) {
            throw new GTPException(null,
                "retrieveListOfCharges - Select from gtp_product_charge with ref_id = " + refId, e);
        } finally {
            if (preparedStmt != null) {
                try {
                    preparedStmt.close();
                } catch (Exception exc) {
                    GTPException.log("Error in closing resource", exc);
                }
            }
            try {
                PoolBrokerService.releaseConnection(con);
            } catch (Exception exc) {
                GTPException.log("Error in closing resource", exc);
            }
        }
    }

	/**
	 * Save batch.
	 * 
	 * @param con
	 *            the con
	 * @param psMap
	 *            the ps map
	 * 
	 * @throws GTPException
	 *             the GTP exception
	 */
	@Override
	public void saveBatch(Connection con, Map<String, PreparedStatement> psMap)
			throws GTPException {
		// Batch saving is not supported for master files, so any call throws.
		throw new MethodNotImplementedException();
	}

    /**
     * Sets the main_bank.
     * 
     * @param mainBank
     *            the new main_bank
     */
    public abstract void setMain_bank(MasterBank mainBank);

    /**
     * To exported xml charges.
     * 
     * @return the string
     */
    public final String toExportedXMLCharges() {
        Iterator iCharge;
        BulkObject tempCharge;
        StringBuilder buffer = null;
        final ArrayList charges = getListOfCharges();

        // A null or empty list gives an empty string, not an empty charges element. Otherwise each
        // charge's exported XML is wrapped in a charge element inside one charges element.
        if ((charges != null) && (!charges.isEmpty())) {
            buffer = new StringBuilder();
            iCharge = charges.iterator();
            buffer.append("<charges>");

            while (iCharge.hasNext()) {
                buffer.append("<charge>");
                tempCharge = (BulkObject) iCharge.next();

                buffer.append(tempCharge.toExportedXML());
                buffer.append("</charge>");
            }

            buffer.append("</charges>");

            return buffer.toString();
        } else {
            return "";
        }
    }

    /**
     * Returns the standard XML representation for a List of Charges objects (defined as method
     * toXML in the charge Objects).
     * 
     * @param language the language
     * 
     * @return The standard XML representation of this object as a string.
     */
    @Override
    public final String toXMLCharges(String language) {
        final List charges = getListOfCharges();

        // Same shape as toExportedXMLCharges, but each charge renders through toXML in the given
        // language. For example, two charges give
        // <charges><charge>…</charge><charge>…</charge></charges>.
        if ((charges != null) && (!charges.isEmpty())) {
            StringBuilder buffer = new StringBuilder();

            buffer.append("<charges>");

            Iterator iCharges = charges.iterator();

            while (iCharges.hasNext()) {
                BulkObject charge = (BulkObject) iCharges.next();
                buffer.append("<charge>").append(charge.toXML(language)).append("</charge>");
            }

            buffer.append("</charges>");

            return buffer.toString();
        } else {
            return "";
        }
    }
    
	/**
	 * Update the master version from the one stored for this master.
	 * 
	 * @return the new master version
	 * 
	 * @throws GTPException
	 *             the GTP exception
	 */
	public int updateVersion() throws GTPException {
		// A new master product of the same code is loaded from storage, so the new version counts
		// from the stored value and not from the one held in memory.
		MasterProduct master = ProductFactory.newMasterProduct(getProduct_code().getValue());
		master.retrieveFromMaster(this.getRef_id().getStringValue());

		// For example, a stored version of 4 gives 5 and no stored version gives 0.
		if (!master.getMaster_version().isNull()) {
			getProduct().getMaster_version().setValue(new Integer(master.getMaster_version().getValue().intValue() + 1));
		} else {
			// no stored master_version
			getProduct().getMaster_version().setValue(new Integer(0));
		}

		// Returns the value just set on this file's product. This method writes nothing to the
		// database.
		return getProduct().getMaster_version().getValue().intValue();
	}

	/**
	 * Delete the bank data for a master product based on the role code
	 * 
	 * @param roleCode
	 *            Role Code of the bank one wants to delete data for
	 * @throws GTPException
	 */
	public void deletePreviousBankData(String roleCode)	throws GTPException {
		Connection con = null;
		PreparedStatement preparedStmt = null;
		
			try {
				con = PoolBrokerService.getConnection();
				// Removes all bank rows of the given role for this ref_id; rows of other roles are
				// kept.
				preparedStmt = con.prepareStatement(SQL_DELETE_BANK_DATA_MASTER);
				preparedStmt.setString(1, this.getRef_id().getValue());
				preparedStmt.setString(2,roleCode);
				preparedStmt.executeUpdate();	
			} catch (Exception e) {
				throw new GTPException("Exception occured while deleting Bank role code from GTP_PRODUCT_BANK",e);
			} finally {	
				Utils.closeResources(con, preparedStmt);		
			}
	}
	
	/**
	 * Set the narrative text
	 * 
	 * @param bookingFile
	 *            The booking File
	 * @param type
	 *            The narrative type
	 * @param bookingNarrativeNew
	 *            The MasterNarrative to fill
	 * @param finalNarrative
	 *            The booking model
	 *            
	 * @return The new MasterNarrative
	 *              
	 * @throws GTPException
	 * 
	 */
	public MasterNarrative setNarrative(TransactionProductFile bookingFile, String type, 
			MasterNarrative bookingNarrativeExisting, MasterNarrative bookingNarrativeNew, Narrative finalNarrative) throws GTPException 
	{
		String finalNarrativeText = null;
		// When the Swift 2018 setting is off, both narrative arguments are ignored and the result
		// simply wraps finalNarrative.
		if (!DefaultResourceProvider.isSwift2018Enabled()) {
			return new MasterNarrative(finalNarrative);
		} else {
			// With the setting on, transaction types 01 and 03, and type 15 when the product
			// status is 08 or 31, merge the new text into the stored narrative. Every other type
			// returns the stored narrative unchanged.
			if (bookingFile.getTnx_type_code().getValue() != null && (bookingFile.getTnx_type_code().getValue().equals("01")
					|| bookingFile.getTnx_type_code().getValue().equals("03")
						|| (bookingFile.getTnx_type_code().getValue().equals("15")
								&& (bookingFile.getProd_stat_code().getValue().equals("08")
										|| bookingFile.getProd_stat_code().getValue().equals("31"))))) {
				// Loads the stored narrative for the booking's ref_id and the given type into the
				// caller's bookingNarrativeExisting object, changing it in place.
				bookingNarrativeExisting.retrieveNarrativeFromExisting(bookingFile.getRef_id().getValue(),
						type);
				final Narrative clonedNarrative = new Narrative(bookingNarrativeExisting);

				TextField existingText = new TextField(clonedNarrative.text.getValue());

				// When stored text exists, appendNewAmendment combines it with finalNarrative's
				// text, and the result is set on the Narrative built from the stored one, which
				// then becomes the returned MasterNarrative.
				if (existingText.getValue() != null) {
					finalNarrativeText = TransformNarrativeUtil.appendNewAmendment(
						existingText.getValue(), finalNarrative.getText().getValue());
					clonedNarrative.getText().setValue(finalNarrativeText);
					bookingNarrativeNew = new MasterNarrative(clonedNarrative);
				} else {
					// When there is no stored text, finalNarrative's own text is kept and becomes
					// the result.
					finalNarrativeText = finalNarrative.getText().getValue();
					finalNarrative.getText().setValue(finalNarrativeText);
					bookingNarrativeNew = new MasterNarrative(finalNarrative);
				}

			} else {
				bookingNarrativeExisting.retrieveNarrativeFromExisting(bookingFile.getRef_id().getValue(),
						type);
				// The returned object is the caller's existing narrative itself, now holding the
				// stored values, and the bookingNarrativeNew passed in is not used.
				bookingNarrativeNew = bookingNarrativeExisting;
			}
		}
		
		return bookingNarrativeNew;
	}

	/**
	 * Get the List of Main Banks for the corporate.
	 * 
	 * @throws GTPException
	 *             the GTP exception
	 */
	public final BulkField initializeListOfMainBanks(RunData data)
			throws GTPException {

		// Without a company id, no bank list is built and null is returned, leaving the
		// presentation fields and the main bank untouched.
		if (getCompany_id().getValue() == null)
			return null;
		else {
			final int companyId = getCompany_id().getValue().intValue();
			try {
				GTPCompany company = Utils.retrieveCompanyData(companyId);
				// A null entity makes each bank element carry the customer references of all the
				// user's entities for this product.
				StringBuilder xmlString = this.buildXmlForCustomerReferences(
						company, data, null);

				XMLTextField field = (XMLTextField) BulkFieldFactory
						.newAdditionalField("xml_text");
				field.setValue(xmlString.toString());
				field.setName("avail_main_banks");
				// The XML is registered under avail_main_banks so screen rendering can read it
				// from the presentation fields.
				this.getPresentationFields().addField("avail_main_banks", field);
				// setMainBank applies the same type and permission filter as the XML builder, so
				// it judges the same set of banks.
				setMainBank(company, data);
				return field;
			} catch (GTPException e) {
				throw e;
			}

		}
	}

	public void setMainBank(GTPCompany company, RunData data)
			throws GTPException {
		// get bank data
		CompanySet partners = GTPSecurity.getRelations(company);
		CompanySet filterPartners = new CompanySet();
		GTPCompany tmpBank;
		for (Iterator iter = partners.elements(); iter.hasNext();) {
			tmpBank = (GTPCompany) iter.next();
			// Only partners whose type is 01 or 02 are considered; all others are skipped.
			if ((!"01".equals(tmpBank.getType()))
					&& (!"02".equals(tmpBank
							.getType())))
				continue;
			// if has mandatory rights
			final String productCode = getProduct_code().getValue();
			// A bank is kept only if its ACL grants the user's entities permission for this
			// product and sub-product code.
			if (GTPSecurityCheck.hasProductPermission(FAOCacheUtils
					.getBankACL(data, tmpBank), tmpBank.getType(), productCode,
					getSub_product_code().getValue(), ((GTPUser) data.getUser())
							.getEntities())) {
				filterPartners.add(tmpBank);
			}

		}
		// The main bank is filled only when exactly one bank qualifies. With none or several, its
		// name, abbreviated name and ISO code are left as they were.
		if (filterPartners.size() == 1) {
			GTPCompany singleBank = (GTPCompany) filterPartners.getCompanies().get(0);
			this.getMain_bank().getAbbv_name().setValue(
					singleBank.getAbbv_name());
			this.getMain_bank().getName().setValue(
					singleBank.getName());
			this.getMain_bank().getIso_code().setValue(
					singleBank.getIso_code());
		} 

	}

	/**
	 * Gets the customer references.
	 * 
	 * @param company
	 * @param data
	 * @param entity
	 * 
	 * @return the customer references
	 * @throws GTPException
	 *             the GTP exception
	 */
	private StringBuilder buildXmlForCustomerReferences(GTPCompany company,
			RunData data, String entity) throws GTPException {
		final GTPUser user = (GTPUser) data.getUser();
	    

		// get bank data
		CompanySet partners = GTPSecurity.getRelations(company);

		// get customer references
		customerReferences = GTPSecurity.getReferences(company);
        StringBuilder xmlString = new StringBuilder();
		for (Iterator iter = partners.elements(); iter.hasNext();) {
			GTPCompany tmpBank = (GTPCompany) iter.next();
			if ((!"01".equals(tmpBank.getType()))
					&& (!"02".equals(tmpBank
							.getType())))
				continue;
			// if has mandatory rights
			final String productCode = getProduct_code().getValue();
			if (GTPSecurityCheck.hasProductPermission(FAOCacheUtils
					.getBankACL(data, tmpBank), tmpBank.getType(), productCode,
					getSub_product_code().getValue(), user.getEntities())) {
				Bank mainBank = new Bank(tmpBank);
				
				// The permission key is built from the product code. For example, product code XX
				// looks up XX_LEAD_BANK_ACCESS.
				String leadBankPermission = PermissionsResourceProvider.getPermissionResource(
						productCode + "_LEAD_BANK_ACCESS");
				boolean hasLeadBankAccess = false;
				boolean isMT798Enable = false;
				
				isMT798Enable = Utils.isMT798Enable(company.getIdAsString(),
						tmpBank.getAbbv_name(), getProduct_code().getValue(),
						getSub_product_code().getValue());
				
				// If no permission resource is configured for that key, lead bank access stays
				// false and the ACL is not checked.
				if (StringUtils.isNotEmpty(leadBankPermission)) { 
					hasLeadBankAccess = GTPSecurityCheck.hasPermission(FAOCacheUtils
							.getBankACL(data, tmpBank), leadBankPermission, "global");
				}
				
				// Each qualifying bank becomes a bank element whose two attributes hold true or
				// false for MT798 and for lead bank access. The element wraps the bank's XML
				// followed by its customer references.
				xmlString.append("<bank").append(" ").append("mt798_enabled=\"")
					.append(isMT798Enable).append("\" ").append("lead_bank_access=\"")
					.append(hasLeadBankAccess).append("\">");
				xmlString.append(mainBank.toXML(user.getLanguage()));

				// With an entity name, only the user entity whose abbreviated name matches is
				// rendered, and the loop stops at the first match. If no entity matches, the bank
				// element has no references.
				if (entity != null) {
					for (Iterator ite = user.getEntities().iterator(); ite.hasNext();) {
						Entity userEntity = (Entity) ite.next();
						if (entity.equals(userEntity.getAbbv_name().getValue())) {							
							xmlString.append(customerReferences.toXML(userEntity, user.getLanguage(),mainBank.getAbbv_name().getValue(),productCode));
							break;
						}
					}
				} else {
					// Without an entity, the references of every user entity for this product code
					// are rendered under this bank.
					xmlString.append(customerReferences.toXML(user.getEntities(productCode), user.getLanguage(),mainBank.getAbbv_name().getValue(),productCode));

				}
				xmlString.append("</bank>");
			}

		}
		// Holds one bank element per qualifying partner, and is empty when no partner passes both
		// filters.
		return xmlString;
	}

}
