/*
 * Holds one term-deposit transaction record with its issuing bank, three narratives and
 * counterparties, and moves that record between parsed XML, the transaction tables and XML output.
 * Data comes in three ways: through the bulk-object map in fillFileWith (an XML string goes
 * through the save stylesheet first), as a copy of a master record, or from the database through
 * retrieveFileFromTnx. save writes each part back under the file's transaction id, and toXML nests
 * every part inside a td_tnx_record element. updateValues uses canCreateMaster to set status codes
 * for the TRTD sub-product. preparePresentationFields turns parameter-table rows into XML fields
 * for the form.
 */
package com.oblatro.portal.cash.product.td.common;

import com.oblatro.portal.cash.product.common.CounterpartyHolder;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.currency.RateNotFoundException;
import com.oblatro.portal.common.currency.UnknownCurrencyException;
import com.oblatro.portal.common.interestrates.TDInterestRateInquiry;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.common.Counterparty;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.MasterCounterparty;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.validator.NCTransactionFileValidatorFactory;
import com.oblatro.portal.product.validator.NCTransactionProductFileValidatorService;
import com.oblatro.portal.product.validator.TDValidatorService;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Transaction file for the TD product. Beyond the parent's fields, it owns one TermDeposit, one
 * issuing bank (role "01"), narratives typed "11", "12" and "20", and a list of counterparties
 * that is always appended to and never cleared here.
 */
public class TermDepositFile extends TransactionProductFile implements CounterpartyHolder {
	
	/**
	 * This enum is used to hold the tenor codes retrieved from parm_data for P653 parm id
	 * This is used to sort the resultSet and will always return 'D','M' as first two values of
	 * the enum for any tenor code configurations.
	 */
	public enum TenorCodeEnum{
		/** Days */
		D(1),
		/** Months */
		M(2),
		/** Weeks */
		W(3),
		/** Years */
		Y(4);
		
		/**
		 * Stores the rank number given beside each constant. Sorting through compareTo uses the
		 * declaration order D, M, W, Y rather than this number, though the two agree.
		 */
		private TenorCodeEnum(int tenor){
			this._tenor = tenor;
		}
		/**
		 * Rank assigned per constant, from 1 for D up to 4 for Y.
		 */
		private final int _tenor;
		
		/**
		 * Exposes the rank number. The comparator in preparePresentationFields does not read it.
		 */
		public int tenor(){
			return this._tenor;
		}
	}

	/**
	 * Receives the parse-failure message in getNoOfDaysBeforeMaturityDate and the entry and exit
	 * messages of toXML.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(TermDepositFile.class);
	/**
	 * Product part of the file. fillFileWith, save and delete dereference it, so it must be set
	 * before they run.
	 */
	private  TermDeposit                    termDeposit ;
	/**
	 * Bank with role "01". fillFileWith replaces it when the input holds such a bank, and
	 * getMain_bank returns it.
	 */
	private  Bank                           issuing_bank = new Bank();
	/**
	 * Narrative of type "11", loaded and matched by that code.
	 */
	private  Narrative                      bo_comment = new Narrative();
	/**
	 * Narrative of type "12".
	 */
	private  Narrative                      free_format_text = new Narrative();
	/**
	 * Counterparties are appended by fillFileWith, initializeListOfCounterparties and
	 * addCounterparty. save stores them after removing the rows already held for this ref and tnx
	 * id.
	 */
	private  List<Counterparty>             listOfCounterparties = new ArrayList<Counterparty>();
	/**
	 * Narrative of type "20". Unlike the others, the master-copy constructor does not reset it.
	 */
	private  Narrative                      return_comments = new Narrative();

	/**
	 * Day-level pattern used to format a date and parse it back, which drops the time of day
	 * before dates are compared.
	 */
	protected static final String INTERNAL_DATE_FORMAT = "dd/MM/yyyy";

	/**
	 * Creates and initialize the object.
	 */
	public TermDepositFile() 
	{
		//Initialize the product
		setProduct(new TermDeposit());
	} 
	
	/**
	 * Builds a transaction file from a master record. The deposit and issuing bank are converted
	 * copies, the back-office comment and free text start empty, and every master counterparty,
	 * charge and cross-reference is wrapped in its transaction-side type. Charges and
	 * cross-references go into the lists held by the parent class.
	 */
	public TermDepositFile(final MasterTermDepositFile masterProductFile) throws GTPException
	{
		// Runs the no-argument constructor first, so the product is initialised before the term
		// deposit is replaced.
		this();
		setTermDeposit(getNewTermDepositInstance(masterProductFile.getTermDeposit()));
		this.issuing_bank = new Bank(masterProductFile.getIssuing_bank());
		this.bo_comment = new Narrative();
		this.free_format_text = new Narrative();
		
		// Each element is cast to MasterCounterparty, so a list holding any other type fails here
		// with ClassCastException.
		Iterator ite = masterProductFile.getListOfCounterparties().iterator();
		while (ite.hasNext())
		{
			    Counterparty tmpCounterparty = new Counterparty((MasterCounterparty) ite.next());
		    	listOfCounterparties.add(tmpCounterparty);
        }
		
		Iterator ite1 = masterProductFile.getListOfCharges().iterator();
		while (ite1.hasNext())
		{
			MasterCharge masterCharge = (MasterCharge) ite1.next();
			Charge tmpCharge = new Charge(masterCharge);
			getListOfCharges().add(tmpCharge);
		}
		
		//Manage the cross-references
		Iterator ite2 = masterProductFile.getCrossReferences().iterator();
		while (ite2.hasNext())
		{
			MasterCrossReference masterCrossReference = (MasterCrossReference) ite2.next();
			CrossReference tnx = new CrossReference(masterCrossReference);
			getCrossReferences().add(tnx);
		}}

	/**
	 * Parses the XML with the TD save stylesheet into a map of lists keyed by class name. It fills
	 * this file from that map, then loads validation steps for the ref and tnx ids the fill has
	 * just set. The order matters, because the ids are only known after fillFileWith.
	 */
	public TermDepositFile(final String xmlString, final String language) throws GTPException
	{
		final Map bulkObjects;
		try
		{
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, this.getSaveStylesheet(), language, new Hashtable());
		}
		catch (IOException ioe)
		{
			// An I/O failure while reading the stylesheet or the document is wrapped so callers
			// only handle GTPException.
			throw new GTPException(ioe);
		}
		
		fillFileWith(bulkObjects);
		
		// Retrieve the list of validation steps.
		retrieveListOfValidationSteps(getRef_id().getValue(), getTnx_id().getValue());
	}

	/**
	 * Double dispatch: the visitor receives this object typed as TermDepositFile.
	 */
	public void accept(FileVisitor visitor)
	{
		visitor.visit(this);
	}

	/**
	 * Wraps the correspondent in a new Counterparty and appends it. Duplicates are not checked.
	 */
	public void addCounterparty(final Correspondent theCorrespondent) 
	{
		final Counterparty tmpCounterparty = new Counterparty(theCorrespondent);
		getListOfCounterparties().add(tmpCounterparty);
	}

	/**
	 * For sub-product TRTD, a master is created in two cases. The first is a signed SUBMIT by a
	 * bank user on a transaction of type "01" whose product status is not "01", and not "18" when
	 * DONOT_MERGE_INPROGRESS_TNX_TOMASTER is set. The second is any transaction of type "11" with
	 * product status "10". Other sub-products, including a null sub-product code, follow the
	 * parent's rule.
	 */
	public boolean canCreateMaster(final String operation, final boolean isBank, final boolean isSigned)
	{
		boolean returnValue = false;	
		
		if ((getSub_product_code() != null) &&
				("TRTD").equals(getSub_product_code().getValue()))
		{		
			
			if ((isSigned == true) && "SUBMIT".equals(operation)
				&& !"01".equals(getProd_stat_code().getValue())  				// Do not merge a Draft Product
				&& (!DefaultResourceProvider.DONOT_MERGE_INPROGRESS_TNX_TOMASTER || !"18".equals(getProd_stat_code().getValue())) // Do not merge a In-Progress transaction to master
				&& "01".equals(getTnx_type_code().getValue()) && isBank)
			{
				returnValue = true;
			}
			else if (("11").equals(getTnx_type_code().getValue()) &&
					(("10").equals(getProd_stat_code().getValue())))
			{
				returnValue = true;
			}
		}
		else 
			returnValue = super.canCreateMaster(operation, isBank, isSigned);		
		
		return returnValue;
	}

	/**
	 * Complete tnx object
	 */
	public void completeWith(final TermDepositFile tnxFile) throws GTPException
	{
		getProduct().completeWith(tnxFile.getProduct());
		this.issuing_bank.completeWith(tnxFile.getMain_bank());
		this.bo_comment.completeWith(tnxFile.getBo_comment());
		this.free_format_text.completeWith(tnxFile.getFree_format_text());
	}

	/**
	 * Removes the previous child records before calling the parent delete, so the parent's rows go
	 * last. Counterparties are removed by SQL on the file's ref and tnx id.
	 */
	public void delete() throws GTPException
	{
		this.termDeposit.deletePrevious();
		this.issuing_bank.deletePrevious();
		this.bo_comment.deletePrevious();
		this.free_format_text.deletePrevious();
		deleteCounterparties();
		this.return_comments.deletePrevious();
		super.delete();
	}

	/**
	 * Takes the parsed parts from a map keyed by fully qualified class name. Each value is a list,
	 * and a missing key skips that part. Banks and counterparties take branch code and ref id from
	 * the term deposit, so the deposit entry (or an earlier setTermDeposit) must come first. The
	 * parent fill runs last.
	 */
	public void fillFileWith(final Map bulkObjects) throws GTPException
	{
		List lst;
		
		if ((lst = (List) bulkObjects.get("com.oblatro.portal.cash.product.td.common.TermDeposit")) != null)
		{
			// Only the first deposit in the list is used. The product code is then forced to "TD"
			// whatever the input said.
			setTermDeposit((TermDeposit) lst.iterator().next());
			getProduct_code().setValue("TD");
		}
		
		if (bulkObjects.get("com.oblatro.portal.product.common.Bank") != null)
    	{
            Iterator ite = ((List) bulkObjects.get("com.oblatro.portal.product.common.Bank")).iterator();
            while (ite.hasNext())
            {
                Bank tmpBank = (Bank) ite.next();
                // Every bank is stamped, but only one with role "01" is kept; when several match,
                // the last one wins.
                tmpBank.setBrch_code(this.termDeposit.getBrch_code());
                tmpBank.setRef_id(this.termDeposit.getRef_id());
                // A bank whose role field holds null throws NullPointerException here.
                if (tmpBank.getRole_code().getValue().equals("01"))
                    this.issuing_bank = tmpBank;
            }
        }
		
		if (bulkObjects.get("com.oblatro.portal.product.common.Narrative") != null)
    	{
            Iterator ite = ((List) bulkObjects.get("com.oblatro.portal.product.common.Narrative")).iterator();
            while (ite.hasNext())
            {
                Narrative tmpNarrative = (Narrative) ite.next();
                // Types "11", "12" and "20" map to bo_comment, free_format_text and
                // return_comments. The last narrative of each type wins, and any other type is
                // dropped.
                if (tmpNarrative.getType_code().getValue().equals("11"))
                    this.bo_comment = tmpNarrative;
                else if (tmpNarrative.getType_code().getValue().equals("12"))
                    this.free_format_text = tmpNarrative;
                else if (tmpNarrative.getType_code().getValue().equals("20"))
                    this.return_comments = tmpNarrative;
            }
        }
		
		if (bulkObjects.get("com.oblatro.portal.product.common.Counterparty") != null)
    	{
			List counterpartySet = (List) bulkObjects.get("com.oblatro.portal.product.common.Counterparty");
			
            Iterator ite = counterpartySet.iterator();
            while (ite.hasNext())
            {
                Counterparty tmpCounterparty = (Counterparty) ite.next();
                tmpCounterparty.setBrch_code(this.termDeposit.getBrch_code());
                tmpCounterparty.setRef_id(this.termDeposit.getRef_id());
                // A counterparty arriving without an id gets a new one, so each saved row has a
                // key.
                if (tmpCounterparty.getCounterparty_id().isNull())
                	{tmpCounterparty.setNewId();}
            	// Appends rather than replaces. Calling fillFileWith twice, or after
            	// retrieveFileFromTnx, duplicates counterparties.
            	this.listOfCounterparties.add(tmpCounterparty);
            }
		}
		super.fillFileWith(bulkObjects);
	}
	
	
	/**
	 * @return the bo_comment
	 */
	public Narrative getBo_comment() 
	{
		return bo_comment;
	}

	/**
	 * Satisfies CounterpartyHolder by returning the live list, not a copy.
	 */
	public List<Counterparty> getCounterpartyObjects()
	{
		return getListOfCounterparties();
	}

	/**
	 * @return the free_format_text
	 */
	public Narrative getFree_format_text() 
	{
		return free_format_text;
	}

	/**
	 * Getter for the issue date field.
	 *
	 * @return  the issue date field
	 */
	public DateField getIss_date()
	{
		// Delegates to the deposit, so the deposit must be set.
		return getTermDeposit().getIss_date();
	}
	
	/**
	 * @return the issuing_bank
	 */
	public Bank getIssuing_bank() 
	{
		return issuing_bank;
	}

	public List<Counterparty> getListOfCounterparties() 
	{
		return listOfCounterparties;
	}

	/**
	 * The issuing bank acts as the main bank, and its role code is the "01" returned by
	 * getMain_bank_role_code.
	 */
	public Bank getMain_bank()
	{
		return this.getIssuing_bank();
	}

	/**
	 * Getter for the main bank field method.
	 *
	 * @return The role of the main bank.
	 */
	public String getMain_bank_role_code()
	{
		// Matches the role code used to pick and load the issuing bank in fillFileWith and
		// retrieveFileFromTnx.
		return "01";
	}

	/**
	 * Accessor method.<p>
	 * Returns a new <code>TermDeposit</code> instance.
	 * @return An <code>TermDeposit</code> reference.
	 */
	public TermDeposit getNewtermDepositInstance()
	{
		return new TermDeposit();
	}
	
	/**
	 * Returns a new <code>TermDeposit</code> instance built from the given master.
	 */
	public TermDeposit getNewTermDepositInstance(MasterTermDeposit master) throws GTPException
	{
		// Converts a master deposit into its transaction form. Used by the master-copy
		// constructor.
		return new TermDeposit(master);
	}
	
	/**
	 * This method returns the number of days before the Maturity date before which the TD tnx record
	 * can be updated or withdrawn
	 */
	public int getNoOfDaysBeforeMaturityDate(final RunData data) throws GTPException
	{
			
		// Stays 0 unless a matching row sets it, so an unconfigured bank or product allows changes
		// up to the maturity day itself.
		int daysBeforeMaturity = 0;
		String configuredDays = "";
		String isUpdateDaysConfigured = "";
		String daysBeforeForUpdate = "";
		String isWithdrawalDaysConfigured = "";
		String daysBeforeForWithdrawal = "";
		ParameterKey keys = null;
		ParameterData parameterData = null;
		List<ParameterData> paramDataList = null;	
		final TermDepositFile termDepositFile = this;

        // Looks up parameter P657 for branch "00001" and any company, keyed by the issuing bank's
        // short name and the product code. DATA_1 and DATA_3 are Y/N switches for update and
        // withdrawal, and DATA_2 and DATA_4 hold the day counts.
        keys = new ParameterKey();
		keys.setBrch_code("00001");	
		keys.setParm_id("P657");
		keys.setCompany_id("*");
		keys.addKey("KEY_1", termDepositFile.getIssuing_bank().getAbbv_name().getValue());
		keys.addKey("KEY_2", termDepositFile.getProduct_code().getStringValue());

        paramDataList = ParameterData.retrieveBestMatchParameterSet(keys);

       	// Every returned row is evaluated and may overwrite the result, so the last matching row
       	// decides. For example, on an update ("03") with DATA_1 "Y" and DATA_2 "5", the result is
       	// 5.
       	Iterator parameterIte = paramDataList.iterator();
 		while(parameterIte.hasNext())
 		{
 			 parameterData = (ParameterData)parameterIte.next();
 			 isUpdateDaysConfigured = parameterData.getData("DATA_1");
 			daysBeforeForUpdate = parameterData.getData("DATA_2");
 			isWithdrawalDaysConfigured = parameterData.getData("DATA_3");
 			daysBeforeForWithdrawal = parameterData.getData("DATA_4");
 		
 		try
 		{
 		 // Only transaction types "03" and "13" read a day count; any other type returns 0.
 		 if(("03").equals(termDepositFile.getTnx_type_code().getValue()))  //Tnx type=update
 		 {
 			 if(isUpdateDaysConfigured!=null && "Y".equalsIgnoreCase(isUpdateDaysConfigured))
 			 {
 				 // "**" counts as not configured and leaves the value from an earlier row.
 				 if(daysBeforeForUpdate!=null && !("**").equals(daysBeforeForUpdate))
 				 {
 					 configuredDays = daysBeforeForUpdate;
 					 daysBeforeMaturity = Integer.parseInt(daysBeforeForUpdate);
 				 }
 			 }
 		 }
 		 else if(("13").equals(termDepositFile.getTnx_type_code().getValue())) //Tnx type=withdrawal 
 		 {
 			 	if(isWithdrawalDaysConfigured!=null && "Y".equalsIgnoreCase(isWithdrawalDaysConfigured))
 			 	{
 			 		if(daysBeforeForWithdrawal!=null && !("**").equals(daysBeforeForWithdrawal))
 			 		{
 			 			configuredDays = daysBeforeForWithdrawal;
 			 			daysBeforeMaturity = Integer.parseInt(daysBeforeForWithdrawal);
 			 		}
 			 	}
 		 }
 		}catch(NumberFormatException e)
 		{
 			final StringBuilder invalidDaysLog = new StringBuilder();
 			invalidDaysLog.append("TD getNoOfDaysBeforeMaturityDate - no.of valid days configured -")
 			.append(configuredDays).append(" is not a valid number");
 			LOG.debug(invalidDaysLog.toString());
 		}
 		}
		return daysBeforeMaturity;
		}
	
	
	/**
	 * @return the return_comments
	 */
	public Narrative getReturn_comments() 
	{
		return return_comments;
	}

	public URL getSaveStylesheet() throws IOException
	{
		return PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_TD_SAVE_URL);
	}

	/**
		* getter for termDeposit
		**/
	public TermDeposit getTermDeposit() 
	{
		return this.termDeposit;
	}

	public TransactionProduct getTransactionProduct() 
	{
		return getTermDeposit();
	}
	
	/**
	 * Loads the counterparties stored for this ref and tnx id in ascending id order. It reads the
	 * ids first and then fetches each counterparty by its own call, appending each to the current
	 * list without clearing it.
	 */
	public void initializeListOfCounterparties(final String referenceId, final String tnxId) throws GTPException
	{
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        StringBuilder query = new StringBuilder();

        try
        {
            con = PoolBrokerService.getConnection();

            query.append("select counterparty_id ")
                .append("from ").append("GTP_PRODUCT_COUNTERPARTY_TNX").append(" where ref_id = ?")
                .append(" and tnx_id = ?")
                .append(" order by counterparty_id asc");

            stmt = con.prepareStatement(query.toString());
            stmt.setString(1, referenceId);
            stmt.setString(2, tnxId);
            rset = stmt.executeQuery();

            while (rset.next())
            {
                final int counterpartyId = rset.getInt(1);
                final Counterparty tempCounterparty = new Counterparty();
                tempCounterparty.retrieveCounterpartyFromProductTnx(referenceId, tnxId, counterpartyId);
                listOfCounterparties.add(tempCounterparty);
            }
            // Returns the connection to the pool on success. The finally block closes the
            // connection, statement and result set on every path.
            PoolBrokerService.releaseConnection(con);
        }
        catch (Exception e)
        {
            try
            {
                if (query.length() == 0)
                {
                    query = new StringBuilder("No Statement");
                }
            }
            catch (Exception exc)
            {
                new GTPException(null, "InitializeListOfCounterparties -" + query.toString(), exc);
            }
            // Any failure, whether SQL or from a single counterparty lookup, is rethrown as
            // GTPException carrying the query text, or "No Statement" if the query was never
            // built.
            throw new GTPException(null, "InitializeListOfCounterparties -" + query.toString(), e);
        }
        finally
        {
            Utils.closeResources(con, stmt, rset);
        }
	}
	
	/**
	 * Method that will allow user to check if the present date is before or
	 * after the maturity date 
	 * @param data
	 *            the Turbine rundata object
	 * @return <code>true</code> if present date is before maturity date 
	 *         <code>false</code> otherwise
	 */
	public boolean isPresentDateBeforeMaturityDate(final RunData data) throws Exception
	{
		boolean isValid = true;
		final TermDepositFile theFile = this;

		int days = 0;
		final Calendar cal = Calendar.getInstance();
		final Calendar sCalendar = new GregorianCalendar();
		final SimpleDateFormat sdf = new SimpleDateFormat(INTERNAL_DATE_FORMAT);
		// Formatting to dd/MM/yyyy and parsing back drops the time of day, leaving local midnight
		// of the maturity date. A null maturity date throws here.
		final Date sDate = sdf.parse(sdf.format(theFile.getTermDeposit().getMaturity_date().getValue().getTime()));
		sCalendar.setTime(sDate);
		days = getNoOfDaysBeforeMaturityDate(data);
		sCalendar.add(Calendar.DATE, -days);

		// Compares the current instant, time of day included, so a time equal to the cutoff
		// midnight still counts as valid.
		if(cal.compareTo(sCalendar)>0)
		{
			isValid = false;
		}

    return isValid;
	}
	

	/**
	 * Method that will allow user to check if the value date is before or
	 * after the application date 
	 * @param theFile,
	 *            the TermDepositFile object
	 * @return <code>true</code> if value is after or equal to application date 
	 *         <code>false</code> otherwise
	 */
	public boolean isValueDateValid(final TermDepositFile theFile,final RunData data) throws RateNotFoundException, UnknownCurrencyException,
	NumberFormatException, ParseException
	{
		boolean isValid = false;

		final SimpleDateFormat sdf = new SimpleDateFormat(INTERNAL_DATE_FORMAT);
		// The format-and-parse round trip already drops the time of day; truncation then keeps the
		// value at the start of the day.
		Date valueDate = sdf.parse(sdf.format(theFile.getTermDeposit().getValue_date().getValue().getTime()));
		valueDate = DateUtils.truncate(valueDate, Calendar.DAY_OF_MONTH);
		Date applDate = sdf.parse(sdf.format(theFile.getTermDeposit().getAppl_date().getValue().getTime()));
		applDate = DateUtils.truncate(applDate, Calendar.DAY_OF_MONTH);
		final int comparedValue = valueDate.compareTo(applDate);
		if(comparedValue>=0)
	    {
			isValid = true;
	    }
		return isValid;
	}
	
	
	
	/**
	 * Method that prepares all the display fields that are additional to the
	 * database fields for the file form presentation (example search controls).
	 *
	 * @param data The Turbine rundata object
	 * @exception GTPException When an exception occurs
	 */
	@Override
	public void preparePresentationFields(final RunData data) throws GTPException
	{
		final GTPUser user    = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		//get the Deposit types from parm_data    
		
		final TermDepositFile termDepositFile = this;

        ParameterKey keys = new ParameterKey();
		keys.setBrch_code("00001");	
		keys.setParm_id("P653");
		keys.setCompany_id("*");
		keys.addKey("KEY_1", termDepositFile.getIssuing_bank().getAbbv_name().getValue());
		List<ParameterData> paramDataList = ParameterData.retrieveBestMatchParameterSet(keys);
		
		//Sort here
		Collections.sort(paramDataList,new Comparator<ParameterData>() {

			public int compare(final ParameterData o1, final ParameterData o2) {
				// Enum.valueOf throws for a null DATA_5 or a code outside D, M, W and Y, which
				// aborts the whole preparation.
				final int result = TenorCodeEnum.valueOf(o1.getData("DATA_5")).compareTo(TenorCodeEnum.valueOf(o2.getData("DATA_5")));
				if(result==0){
					//Compare the tenor numbers
					return new Integer(o1.getData("DATA_4")).compareTo(new Integer(o2.getData("DATA_4")));
				}
				return result;
			}
		});
		
		ParameterData parameterData = null;
		// Deposit type maps to "number,unit" and then to a list of currencies. Linked maps keep
		// the sorted order. For example, rows (Fixed,1,D,USD), (Fixed,3,M,USD) and (Fixed,3,M,EUR)
		// give Fixed → {"1,D":[USD], "3,M":[USD,EUR]}.
		final Map<String,Map<String,List<String>>> depositDetailsList = new LinkedHashMap<String,Map<String,List<String>>>();
		
		for (ParameterData parameterData2 : paramDataList) {
 			 parameterData = parameterData2;
 			 final String depositType = parameterData.getData("DATA_1");
 			 final String tenorNumber = parameterData.getData("DATA_4");
 			 final String tenorCode = parameterData.getData("DATA_5");
 			 final String currencyCode = parameterData.getData("DATA_6");
 			 final String tenor = new StringBuilder(String.valueOf(tenorNumber)).append(",").append(tenorCode).toString();
 			 final ArrayList<String> curList = new ArrayList<String>();
 			// A new deposit type starts its own tenor map. A known type either gains a tenor or
 			// adds a currency to an existing tenor, and a currency already listed for that tenor
 			// is skipped.
 			if((depositDetailsList.size() == 0) || ((depositDetailsList.size() > 0) && !depositDetailsList.containsKey(depositType))){
 				curList.add(currencyCode);
 				final Map<String,List<String>> tenorCurrencyMap = new LinkedHashMap<String, List<String>>();
 				tenorCurrencyMap.put(tenor, curList);
 				depositDetailsList.put(depositType, tenorCurrencyMap);
 			}
 			else if(depositDetailsList.containsKey(depositType)){
 				final Map<String,List<String>> existingtenorMap = depositDetailsList.get(depositType);
 				if(existingtenorMap.containsKey(tenor)){
 					if(!existingtenorMap.get(tenor).contains(currencyCode)){
 						existingtenorMap.get(tenor).add(currencyCode);
 					}
 				}else{
 					curList.add(currencyCode);
 					existingtenorMap.put(tenor, curList);
 				}
 			}
 			else{
 				curList.add(currencyCode);
 				final HashMap<String,List<String>> tenorCurrencyMap = new HashMap<String, List<String>>();
 				tenorCurrencyMap.put(tenor, curList);
 				depositDetailsList.put(depositType, tenorCurrencyMap);
 			}
 			 
		}
		final StringBuilder depositDetails = new StringBuilder();
		final Set depositSet = depositDetailsList.entrySet();
		final Iterator depositIterator = depositSet.iterator();
		Map.Entry depositTypeMap;
		HashMap<String,List<String>> tenorMap;

 		while (depositIterator.hasNext()) {
 			depositTypeMap = (Map.Entry) depositIterator.next();
 			// The tenor maps are LinkedHashMaps, which extend HashMap, so the cast succeeds and
 			// insertion order is kept.
 			tenorMap = (HashMap) depositTypeMap.getValue();
 			depositDetails.append("<deposit_type>");
 			depositDetails.append("<deposit_name>").append((String)depositTypeMap.getKey()).append("</deposit_name>");
 			Set tenorSet = tenorMap.entrySet();
 			Iterator tenorIterator = tenorSet.iterator();
 	 		while (tenorIterator.hasNext()) {
 	 			depositDetails.append("<tenor_type>");
 	 			Map.Entry tenorTypeMap = (Map.Entry) tenorIterator.next();
 	 			final List<String> currencies = (List<String>) tenorTypeMap.getValue();
 	 			final String tenor = (String) tenorTypeMap.getKey();
 	 			// Splits the "number,unit" key built above back into its two parts.
 	 			final String[] tenors = tenor.split(",");
 	 			depositDetails.append("<tenor_number>").append(tenors[0]).append("</tenor_number>");
 	 			depositDetails.append("<tenor_code>").append(tenors[1]).append("</tenor_code>");
 	 			for(int j=0;j<currencies.size();j++){
 	 				depositDetails.append("<currency_code>").append(currencies.get(j)).append("</currency_code>");
 	 			}
 	 			depositDetails.append("</tenor_type>");
 	 		}
 			depositDetails.append("</deposit_type>");
 		}

 		// Output is a sequence of deposit_type elements with no root element, stored as the
 		// "deposit_details" presentation field.
 		final XMLTextField depositDetailsXML = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
		depositDetailsXML.setValue(depositDetails.toString());
		depositDetailsXML.setName("deposit_details");
		termDepositFile.getPresentationFields().addField("deposit_details", depositDetailsXML);
		
		
		//get the details of maturity instructions for different deposit types
		keys = new ParameterKey();
		keys.setBrch_code("00001");	
		keys.setParm_id("P654");
		keys.setCompany_id("*");
		keys.addKey("KEY_1", termDepositFile.getIssuing_bank().getAbbv_name().getValue());
		paramDataList = ParameterData.retrieveBestMatchParameterSet(keys);
 		final HashMap<String, HashMap<String, String>> maturityMap = new HashMap<String,HashMap<String, String>>();
 		final HashMap<String, HashMap<String, String>> mandatoryMap = new HashMap<String,HashMap<String, String>>();
 		
		for (ParameterData parameterData2 : paramDataList) {
 			 parameterData = parameterData2;
 			 final String depositType = parameterData.getData("DATA_1");
 			 // KEY_2 serves as the lookup code for localisation. The decoded text replaces DATA_3
 			 // only when it is non-empty and differs from the code, which suggests a missing
 			 // translation returns the code itself.
 			 final String LocalCatDesc = parameterData.getKeys().get("KEY_2").toString();
 			 String maturityName = parameterData.getData("DATA_3");
 			 final String langMaturityName = Localization.getDecode(language,"P654",LocalCatDesc);
 			if(!langMaturityName.equals(LocalCatDesc)&&!langMaturityName.isEmpty()){
 				maturityName = langMaturityName;
 			}
 			 final String maturityCode = parameterData.getData("DATA_4");
 			 final String mandatory = parameterData.getData("DATA_5");
 			
 			// The first row always starts an entry. A later row whose deposit type already has an
 			// entry is merged. A later row with a new deposit type starts an entry only when the
 			// user's company type is "03", or when it is "01" and the deposit type is not "*";
 			// otherwise that row is dropped.
 			if((maturityMap.size() == 0) || ((maturityMap.size() > 0) && !(((!("01").equals(user.getCompanyType())||("*").equals(depositType)) && !("03").equals(user.getCompanyType())) || maturityMap.containsKey(depositType)))){
 				final HashMap<String, String> maturityData = new HashMap<String, String>();
 				final HashMap<String, String> mandatoryData = new HashMap<String, String>();
 				// Names and mandatory flags are stored in two parallel maps with the same keys,
 				// both keyed by maturity code.
 				maturityData.put(maturityCode, maturityName);
 				maturityMap.put(depositType, maturityData);
 				mandatoryData.put(maturityCode, mandatory);
 				mandatoryMap.put(depositType, mandatoryData);
 			}
 			else if(maturityMap.containsKey(depositType)){
 				final HashMap<String,String> existingtenorMap = maturityMap.get(depositType);
 				existingtenorMap.put(maturityCode, maturityName);
 				final HashMap<String, String> existingMandatoryMap = mandatoryMap.get(depositType);
 				existingMandatoryMap.put(maturityCode, mandatory);
 			}
 			 
		}
		final StringBuilder maturityInstDetails = new StringBuilder();
		final Set maturitySet = maturityMap.entrySet();
		final Set mandatorySet = mandatoryMap.entrySet();
		final Iterator maturityIterator = maturitySet.iterator();
		final Iterator mandatoryIterator = mandatorySet.iterator();
		Map.Entry maturityTypeMap;
		HashMap<String,String> maturityHashMap;
		Map.Entry mandatoryTypeMap;
		HashMap<String,String> mandatoryHashMap;

 		// The two maps and their inner maps receive the same keys in the same sequence, so their
 		// HashMap iteration orders match and entries can be paired by position. The order of
 		// deposit types in the output is hash order, not table order.
 		while (maturityIterator.hasNext() && mandatoryIterator.hasNext()) {
 			maturityTypeMap = (Map.Entry) maturityIterator.next();
 			mandatoryTypeMap = (Map.Entry) mandatoryIterator.next();
 			maturityHashMap = (HashMap) maturityTypeMap.getValue();
 			mandatoryHashMap = (HashMap) mandatoryTypeMap.getValue();
 			maturityInstDetails.append("<deposit_type>");
 			maturityInstDetails.append("<deposit_name>").append((String)maturityTypeMap.getKey()).append("</deposit_name>");
 			final Set maturityInstSet = maturityHashMap.entrySet();
 			final Set mandatoryInstSet = mandatoryHashMap.entrySet();
 			final Iterator maturityInstIterator = maturityInstSet.iterator();
 			final Iterator mandatoryInstIterator = mandatoryInstSet.iterator();
 	 		while (maturityInstIterator.hasNext() && mandatoryInstIterator.hasNext()) {
 	 			maturityInstDetails.append("<maturity_instruction>");
 	 			Map.Entry maturityInstTypeMap = (Map.Entry) maturityInstIterator.next();
 	 			Map.Entry mandatoryInstTypeMap = (Map.Entry) mandatoryInstIterator.next();
 	 			maturityInstDetails.append("<maturity_code>").append((String)maturityInstTypeMap.getKey()).append("</maturity_code>");
 	 			maturityInstDetails.append("<maturity_name>").append((String)maturityInstTypeMap.getValue()).append("</maturity_name>");
 	 			maturityInstDetails.append("<mandatory_flag>").append((String)mandatoryInstTypeMap.getValue()).append("</mandatory_flag>");
 	 			maturityInstDetails.append("</maturity_instruction>");
 	 		}
 	 		maturityInstDetails.append("</deposit_type>");
 		}

 		// Stored as "maturity_instructions", a sequence of deposit_type elements holding code,
 		// localised name and mandatory flag.
 		final XMLTextField maturityInstructionsXML = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
		maturityInstructionsXML.setValue(maturityInstDetails.toString());
		maturityInstructionsXML.setName("maturity_instructions");
		termDepositFile.getPresentationFields().addField("maturity_instructions", maturityInstructionsXML);
		
		// To check whether placement account is enabled in the Jetspeed resources
		if (JetspeedResources.getBoolean("td.placementaccount.enabled") == true)
		{			
			final XMLTextField placmentaccountXML = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			placmentaccountXML.setValue("Y");
			placmentaccountXML.setName("Placement_account_enabled");
			termDepositFile.getPresentationFields().addField("Placement_account_enabled", placmentaccountXML);

			
		}
		else
		{
			final XMLTextField placmentaccountXML = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			placmentaccountXML.setValue("N");
			placmentaccountXML.setName("Placement_account_enabled");
			termDepositFile.getPresentationFields().addField("Placement_account_enabled", placmentaccountXML);

		}
		
		// To check whether interest inquiry is enabled or not.
		final XMLTextField interestInqImplXml = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
		// Tells the form whether an interest-rate inquiry implementation is active.
		interestInqImplXml.setValue(TDInterestRateInquiry.isTDInterestRateInquiryEnabled()?"Y":"N");
		interestInqImplXml.setName("interest_inquiry_impl");
		termDepositFile.getPresentationFields().addField("interest_inquiry_impl", interestInqImplXml);

	}
	/**
		* Retrieve object.
		* @param refId Reference id
		* @param tnxId Transaction id
	*/
	public void retrieveFileFromTnx(String refId, String tnxId) throws GTPException
	{	
		this.termDeposit.retrieveFromTnx(refId, tnxId);
		this.issuing_bank.retrieveBankFromProductTnx(refId, tnxId, "01");
		this.bo_comment.retrieveNarrativeFromTnx(refId, tnxId, "11");
		this.free_format_text.retrieveNarrativeFromTnx(refId, tnxId, "12");
		initializeListOfCounterparties(refId, tnxId);
		this.return_comments.retrieveNarrativeFromTnx(refId, tnxId, "20");	
		super.retrieveFileFromTnx(refId, tnxId);
	}

	/**
	 * Update into database
	 */
	@Override
	public void save() throws GTPException
	{
		super.save();
		
		final TransactionIdField tnxId = getTnx_id();
		final StringField refId = this.termDeposit.getRef_id();
		final StringField brchCode = this.termDeposit.getBrch_code();
		final IdField companyId = this.termDeposit.getCompany_id();
		
                this.termDeposit.setTnx_id(tnxId);
                
                this.issuing_bank.setTnx_id(tnxId);
                this.issuing_bank.setRef_id(refId);
                this.issuing_bank.setBrch_code(brchCode);
                this.issuing_bank.setCompany_id(companyId);
                
                this.bo_comment.setTnx_id(tnxId);
                this.bo_comment.setRef_id(refId);
                this.bo_comment.setBrch_code(brchCode);
                this.bo_comment.setCompany_id(companyId);
                
                this.free_format_text.setTnx_id(tnxId);
                this.free_format_text.setRef_id(refId);
                this.free_format_text.setBrch_code(brchCode);
                this.free_format_text.setCompany_id(companyId);
                
                this.return_comments.setTnx_id(tnxId);
                this.return_comments.setRef_id(refId);
                this.return_comments.setBrch_code(brchCode);
                this.return_comments.setCompany_id(companyId);
		
		this.termDeposit.saveIntoDB();
		
		this.issuing_bank.saveIntoDB();
		
		this.bo_comment.saveIntoDB();
		this.free_format_text.saveIntoDB();
		// Deletes the stored counterparties for this ref and tnx id before inserting the current
		// list, so repeated saves replace the set rather than duplicating rows.
		deleteCounterparties();
		
		//Save all the counterparties
		final Iterator ite = getListOfCounterparties().iterator();
        while (ite.hasNext())
        {
            final Counterparty tmpCounterparty = (Counterparty) ite.next();
            // Only the tnx id is set here, because ref id and branch were copied when the
            // counterparty came in through fillFileWith.
            tmpCounterparty.setTnx_id(tnxId);
            tmpCounterparty.saveIntoDB();
        }
		
		this.return_comments.saveIntoDB();	
	}

	/**
	 * @param narrative
	 */
	public void setBo_comment(final Narrative narrative)
	{
		this.bo_comment = narrative;
	}

	/**
	 * @param narrative
	 */
	public void setFree_format_text(final Narrative narrative)
	{
		this.free_format_text = narrative;
	}

	/**
	 * @param bank
	 */
	public void setIssuing_bank(final Bank bank)
	{
		this.issuing_bank = bank;
	}

	public void setListOfCounterparties(final List<Counterparty> listOfCounterparties)
	{
		this.listOfCounterparties = listOfCounterparties;
	}

	public void setMain_bank(final Bank mainBank)
	{
		this.issuing_bank = mainBank;
	}

	/**
	 * @param return_comments the return_comments to set
	 */
	public void setReturn_comments(final Narrative return_comments) 
	{
		this.return_comments = return_comments;
	}

	/**
	 ** Setter for deposit field
	 **
	 ** @param newTermDeposit Deposit object
	 **/
	public final void setTermDeposit(final TermDeposit newTermDeposit)
	{
		this.termDeposit = newTermDeposit;
	}

	public void setTransactionProduct(final TransactionProduct transactionProduct)
	{
		setTermDeposit((TermDeposit) transactionProduct);
	}

	/**
	 * Method to return complete file as XML.
	 * 
	 * @return The XML representation.
	 */
	public String toXML(final String language)
	{
		LOG.info("entered toXML method");
		final StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>") 
				.append("<td_tnx_record>").append(this.termDeposit.toXML(language));
		final String nickName = Utils.getNickNameForXML(this.termDeposit.getEntity().getValue(),
				getCompany_id().getStringValue(),
				this.termDeposit.getApplicant_act_no().getValue());
		xmlString.append("<applicant_act_nickname>")
			.append(StringUtils.isNotEmpty(nickName)?nickName:"")
			.append("</applicant_act_nickname>");
		
		xmlString.append("<issuing_bank>").append(this.issuing_bank.toXML(language)).append("</issuing_bank>")
				.append("<bo_comment>").append(this.bo_comment.toXML(language)).append("</bo_comment>")
				.append("<free_format_text>").append(this.free_format_text.toXML(language)).append("</free_format_text>")
				.append("<return_comments>").append(this.return_comments.toXML(language)).append("</return_comments>");
		
		// Counterparties
		xmlString.append("<counterparties>");
		
		for (Counterparty tempCounterparty : this.listOfCounterparties) {
			xmlString.append("<counterparty>")
					.append(tempCounterparty.toXML(language))
					.append("</counterparty>");
		}
		
		xmlString.append("</counterparties>");		
		
		xmlString.append(super.toXML(language));
		xmlString.append("</td_tnx_record>");
		LOG.info("completed toXML method");	
		return xmlString.toString();
	}

	/**
	 * After the parent update, TRTD transactions get their status codes here. An unauthorised
	 * withdrawal with sub-type "37" becomes transaction "02", sub-status "03" and product "02";
	 * any other unauthorised transaction becomes "04" and product "01". An authorised one that can
	 * create a master becomes product "03", transaction "03" and gets an issue date. An authorised
	 * SUBMIT becomes product "02", transaction "03" and sub-status "05".
	 */
	public void updateValues(final String productCode,
						final GTPAuthorisation authorised,
						final String operation,
						final String mode, 
						final String tnxTypeCode, GTPUser user)
																	throws GTPException
	{
		super.updateValues(productCode, authorised, operation, mode, tnxTypeCode, user);
	      //now Set the statuses
		if(("TRTD").equals(getSub_product_code().getValue()))
        {
                // One timestamp is shared so the input, release and issue times match exactly.
                final Timestamp now      = new Timestamp(System.currentTimeMillis());
               
				if (!authorised.isAuthorised())
				{
					if  ( ("13").equals(getTnx_type_code().getValue()) && ("37").equals(getSub_tnx_type_code().getValue()))
					{
						getTnx_stat_code().setValue("02");
						getSub_tnx_stat_code().setValue("03");
						getProd_stat_code().setValue("02");	
					}
					else 
					{
						getTnx_stat_code().setValue("04");
						getProd_stat_code().setValue("01");
					}
				    getBo_inp_dttm().setValue(now);
				    getBo_release_dttm().setValue(now);
				    getTnx_cur_code().setValue(getCur_code().getValue());
				    getTnx_amt().setValue(getTnx_amt().getValue());
				}
				else if (canCreateMaster(operation,GTPSecurity.isBank(user), authorised.isAuthorised()) == true)
				{
			        getProd_stat_code().setValue("03");
			        getBo_inp_dttm().setValue(now);
                    getBo_release_dttm().setValue(now);
                    getIss_date().setValue(now);
                    // Copies the transaction amount from the deposit and sets the liability to the
                    // file amount, so the file-level amounts match what is being issued.
                    getTnx_amt().setValue(getTermDeposit().getTnx_amt().getValue());
                    getLiab_amt().setValue(getAmt().getValue());
                    getTnx_cur_code().setValue(getCur_code().getValue());
					getTnx_stat_code().setValue("03");
				}
				else if("SUBMIT".equals(operation) && authorised.isAuthorised())
				{
				    getTnx_amt().setValue(getTermDeposit().getTnx_amt().getValue());
                    getLiab_amt().setValue(getAmt().getValue());
                    getTnx_cur_code().setValue(getCur_code().getValue());
				    getProd_stat_code().setValue("02");
				    getTnx_stat_code().setValue("03");
				    getSub_tnx_stat_code().setValue("05");
				}
		}		
	}

	/**
	 * Runs the generic TD validator and then the registered TDValidatorService. The first one to
	 * throw stops validation, so the second check does not run.
	 */
	public void validate() throws GTPBusinessValidationException
	{
		NCTransactionProductFileValidatorService nonCustServiceImpl = NCTransactionFileValidatorFactory.getNCProductValidatorInstance("TD");
		nonCustServiceImpl.validate(this);

		final TDValidatorService tdValidatorService = (TDValidatorService)TurbineServices.getInstance().getService("TDValidatorService");
		tdValidatorService.validate(this);
	}

	/**
	 * Same two-stage validation against a caller-supplied context map.
	 */
	public void validateContext(final Map<String, Object> context) throws GTPBusinessValidationException
	{

		NCTransactionProductFileValidatorService nonCustServiceImpl = NCTransactionFileValidatorFactory.getNCProductValidatorInstance("TD");
		nonCustServiceImpl.validateContext(this, context);

		final TDValidatorService tdValidatorService = (TDValidatorService)TurbineServices.getInstance().getService("TDValidatorService");
		tdValidatorService.validateContext(this, context);
	}

	/**
	 * Skipped entirely when "server.setup.validation" is false. A missing property counts as true,
	 * so setup is validated by default.
	 */
	public void validateSetup(final GTPUser customerUser) throws GTPException
	{
		if(!JetspeedResources.getBoolean("server.setup.validation", true))
			return;

		super.validateSetup(customerUser);

		LOG.debug("Going to call TDValidator validation service");
		getTDValidatorInstance().validate(this, customerUser);
	}

	// Private methods.----------------------------------------------------------------------------
	/**
	 * Delete counterparties from the transaction table
	 */
	private void deleteCounterparties() throws GTPException
	{
		    Connection con = null;
	        PreparedStatement stmt = null;
	        StringBuilder mdlStatement = null;

	        try
	        {
	            con = PoolBrokerService.getConnection();
	            mdlStatement = new StringBuilder();
	            mdlStatement.append("delete from ")
	            	.append("GTP_PRODUCT_COUNTERPARTY_TNX")
	            	.append(" where ")
	            	.append("REF_ID = ?").append(" and ")
	            	.append("TNX_ID = ?");

	            stmt = con.prepareStatement(mdlStatement.toString());
	            stmt.setString(1, getRef_id().getValue());
	            stmt.setString(2, getTnx_id().getValue());
	            stmt.executeUpdate();
	            PoolBrokerService.releaseConnection(con);
	        }
	        catch (Exception e)
	        {
	            if (mdlStatement == null)
	            {
	                mdlStatement = new StringBuilder("No Statement");
	            }

	            throw new GTPException("deleteCounterparties - " + mdlStatement.toString(), e);
	        }
	        finally
	        {
	            Utils.closeResources(con, stmt);
	        }
    	}

	/**
	 * Looks up the service by the name "TDValidatorService" on every call; nothing is cached.
	 */
	private TDValidatorService getTDValidatorInstance()
	{
		return (TDValidatorService)TurbineServices.getInstance().getService("TDValidatorService");
	}
}
