package com.oblatro.portal.bulk.file.upload;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ft.common.FundTransfer;
import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.interfaces.services.bulk.upload.BulkUploadCSVFlexiMode;
import com.oblatro.portal.product.bk.common.Bulk;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.common.Counterparty;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;

import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hamcrest.core.Is;
import org.junit.Assert;
import org.junit.Test;
import org.supercsv.io.CsvListReader;
import org.supercsv.io.ICsvListReader;
import org.supercsv.io.ICsvReader;
import org.supercsv.prefs.CsvPreference;

/**
 * Defines {@link BulkFileUploadFlexiDTest} test scenarios for Bulk File Upload Flexi Implementation
 */
public class BulkFileUploadFlexiDTest extends BaseTurbineTest {
		
	/**
	 * The overridden Flexi mode class dedicated for D-Test Cases. 
	 * It skips the additional field mapping and the Flexi input validation
	 * of {@link BulkUploadCSVFlexiMode}.
	 */
	private class DTestBulkUploadFlexiMode extends BulkUploadCSVFlexiMode {
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		protected void mapToBulkAdditionalFields(String bulkType, BulkFile bulkFile, FundTransferFile ftfile, 
				TransactionProductFile product, String bankAbbvname, String linenum, List<String> line, Map<String, Account> debtAcctMap) 
			throws Exception {
		// Do nothing
		}
		
		/**
		 * Calls the mapToBulk method of {@link BulkUploadCSVFlexiMode} with an empty debit account map.
		 * 
		 * @param line
		 * @param bulkType
		 * @param bulk
		 * @param product
		 * @param linenum
		 * @param fileReader
		 * @param bankAbbvname
		 * @throws Exception - exception in case of failure
		 */
		public void mapToBulkDelegate(final List<String> line, final String bulkType, final BulkFile bulk, final TransactionProductFile product,
				final String linenum, final ICsvReader fileReader, final String bankAbbvname) throws Exception
		{
			//Initialize Debit Account Map
			final Map<String, Account> debtAcctMap = new HashMap<String, Account>();
			// A fresh empty debit account map is built on each call, so no account entries carry
			// over between calls or tests.
			super.mapToBulk(line, bulkType, bulk, product, linenum, fileReader, bankAbbvname,debtAcctMap);
		}

		/**
		 * {@inheritDoc}
		 */			
		@Override
		protected Map<Integer, String> validateFlexiInput(String bankAbbvname, List<String> line,
				int linenumber, String bulktype, TransactionProductFile product)
						throws Exception {
					// An empty map means no validation errors, so every line goes straight to the
					// mapping.
					return new HashMap<Integer, String>();
		}
	}
	
	// Domestic Tests
	/**
	 * Tests scenario where full configuration based Flexi mapping is done for Domestic transactions:
	 * 
	 * applicant account number = INF99000JKYL004
	 * currency code = EUR
	 * value date = 03/05/2015
	 * beneficary account number = MMT008SG009
	 * transaction amount = 111.82
	 * customer reference = DOMREF_OPT
	 * branch code = 050
	 * bank code = 7010
	 */
	@Test
	public void testConfigurationBasedFlexiMappingDOM(){
		try{
			// The reader is declared outside the inner try so the finally block can close it even
			// when reading or mapping throws.
			ICsvListReader csvReader = null;
			try{
				List<String> line;
				// The line has eleven columns. Columns 7 to 9 are empty here, and columns 10 and
				// 11 carry branch code 050 and bank code 7010.
				final String lineDOM = "INF99000JKYL004,EUR,03/05/2015,MMT008SG009,111.82,DOMREF_OPT,\"\",\"\",\"\",050,7010";

				final BulkFile bulkFile = (BulkFile) ProductFactory.newTransactionProductFile("BK");								
				DTestBulkUploadFlexiMode flexiModeImpl = new DTestBulkUploadFlexiMode();

				//Initialize CSV Reader for File Read
				csvReader = new CsvListReader(new StringReader(lineDOM), CsvPreference.STANDARD_PREFERENCE);				
				
				//Read Line by Line using CSVListReader
				line = csvReader.read();				

				// No product is passed. The line number is 1, because the reader's position is
				// taken after its single read.
				flexiModeImpl.mapToBulkDelegate(line, "UPDOM",
				bulkFile, null, String.valueOf(csvReader.getLineNumber()), csvReader, "DEMOBANK");
				
				// Check if Fund Transfer Objected created
				Assert.assertThat("Expected 1 FundTransfer object. Found "+bulkFile.getProduct_file_set().size(), bulkFile.getProduct_file_set().size(), Is.is(1));
				
				// Fetch back Bulk object first
				final Bulk bulk = bulkFile.getBulk();		
				
				// Fetch back Fund Transfer File
				final FundTransferFile ftFile = (FundTransferFile) bulkFile.getProduct_file_set().iterator().next();
				// Fetch back Fund Transfer Object
				final FundTransfer ft = ftFile.getFundTransfer();				
				
				// Applicant Account Number
				Assert.assertEquals("Applicant Account number is not as expected",
						"INF99000JKYL004",bulk.getApplicant_act_no().getStringValue());
				// Bulk Currency
				Assert.assertEquals("Bulk currency is not as expected", 
						"EUR",bulk.getBk_cur_code().getStringValue());				
				// Value Date
				Assert.assertEquals("Value date is not as expected", 
						"03/05/2015",ConvertTools.dateToDateString(bulk.getValue_date().getValue()));
				
				// Beneficary account number
				Assert.assertEquals("Benefeciary Account number is not as expected",
						"MMT008SG009", ((Counterparty) ftFile.getListOfCounterparties().get(0)).getCounterparty_act_no().getValue());
				// Fund Transfer Amount
				Assert.assertEquals("FT transaction amount is not as expected",
						"111.82", ft.getTnx_amt().getStringValue());
				
				// Customer Reference
				Assert.assertEquals("Customer reference is not as expected",
						"DOMREF_OPT", bulk.getCust_ref_id().getValue());
				
				// Counter Party Branch Code
				Assert.assertEquals("SWIFT BIC code is not as expected",
						"050", ((Counterparty) ftFile.getListOfCounterparties().get(0)).getCpty_branch_code().getValue());
				
				// Counter Party Bank Code
				Assert.assertEquals("SWIFT BIC code is not as expected",
						"7010", ((Counterparty) ftFile.getListOfCounterparties().get(0)).getCpty_bank_code().getValue());
			}
			
			catch (Exception ex1) {
				throw ex1;
			}			
			finally{
				if(csvReader != null){
					csvReader.close();
				}
			}
		}
		catch(Exception e){
			// Only exceptions reach this catch and end in a bare fail(); assertion errors are
			// Errors, so they propagate with their own message.
			junit.framework.Assert.fail();
		}			
	}
	
	// International Generic Tests
	/**
	 * Tests scenario where full configuration based Flexi mapping is done for International Generic transactions:
	 * 
	 * applicant account number 			= 	INF3300987000QN
	 * currency code 					= 	INR
	 * value date 						= 	03/05/2015
	 * beneficary account number 		= 	MIKOL0098765
	 * transaction amount 				= 	29.99
	 * customer reference				=	TPTREF_OPT
	 */
	@Test
	public void testConfigurationBasedFlexiMappingINTTPT(){
		try{
			ICsvListReader csvReader = null;
			try{
				List<String> line;
				// Columns 7 to 11 are all empty, so this line gives no charge option, remittance
				// code, BIC, branch code or bank code.
				final String lineTPT = "INF3300987000QN,INR,03/05/2015,MIKOL0098765,29.99,TPTREF_OPT,\"\",\"\",\"\",\"\",\"\"";

				final BulkFile bulkFile = (BulkFile) ProductFactory.newTransactionProductFile("BK");								
				DTestBulkUploadFlexiMode flexiModeImpl = new DTestBulkUploadFlexiMode();

				//Initialize CSV Reader for File Read
				csvReader = new CsvListReader(new StringReader(lineTPT), CsvPreference.STANDARD_PREFERENCE);				
				
				//Read Line by Line using CSVListReader
				line = csvReader.read();				

				flexiModeImpl.mapToBulkDelegate(line, "UPTPT",
				bulkFile, null, String.valueOf(csvReader.getLineNumber()), csvReader, "DEMOBANK");
				
				// Check if Fund Transfer Objected created
				Assert.assertThat("Expected 1 FundTransfer object. Found "+bulkFile.getProduct_file_set().size(), bulkFile.getProduct_file_set().size(), Is.is(1));
				
				// Fetch back Bulk object first
				final Bulk bulk = bulkFile.getBulk();		
				
				// Fetch back Fund Transfer File
				final FundTransferFile ftFile = (FundTransferFile) bulkFile.getProduct_file_set().iterator().next();
				// Fetch back Fund Transfer Object
				final FundTransfer ft = ftFile.getFundTransfer();				
				
				// Applicant Account Number
				Assert.assertEquals("Applicant Account number is not as expected",
						"INF3300987000QN",bulk.getApplicant_act_no().getStringValue());
				// Bulk Currency
				Assert.assertEquals("Bulk currency is not as expected", 
						"INR",bulk.getBk_cur_code().getStringValue());				
				// Value Date
				Assert.assertEquals("Value date is not as expected", 
						"03/05/2015",ConvertTools.dateToDateString(bulk.getValue_date().getValue()));
				
				// Beneficary account number
				Assert.assertEquals("Benefeciary Account number is not as expected",
						"MIKOL0098765", ((Counterparty) ftFile.getListOfCounterparties().get(0)).getCounterparty_act_no().getValue());
				// Fund Transfer Amount
				Assert.assertEquals("FT transaction amount is not as expected",
						"29.99", ft.getTnx_amt().getStringValue());
				
				// Customer Reference
				Assert.assertEquals("Customer reference is not as expected",
						"TPTREF_OPT", bulk.getCust_ref_id().getValue());
			}
			
			catch (Exception ex1) {
				throw ex1;
			}			
			finally{
				if(csvReader != null){
					csvReader.close();
				}
			}
		}
		catch(Exception e){
			junit.framework.Assert.fail();
		}			
	}
	
	// International MT103 Tests
	@Test
	public void testConfigurationBasedFlexiMappingMT103(){
		try{
			ICsvListReader csvReader = null;
			try{
				List<String> line;
				// Columns 7 to 9 carry charge option SHA, remittance code REMIT1 and BIC AAABITMM;
				// branch and bank code are left empty.
				final String lineMT103 = "INF100987123BN,USD,03/05/2015,NL55INGB0000000000,23.82,MT103REF_OPT,SHA,REMIT1,AAABITMM,\"\",\"\"";

				final BulkFile bulkFile = (BulkFile) ProductFactory.newTransactionProductFile("BK");								
				DTestBulkUploadFlexiMode flexiModeImpl = new DTestBulkUploadFlexiMode();

				//Initialize CSV Reader for File Read
				csvReader = new CsvListReader(new StringReader(lineMT103), CsvPreference.STANDARD_PREFERENCE);				
				
				//Read Line by Line using CSVListReader
				line = csvReader.read();				

				flexiModeImpl.mapToBulkDelegate(line, "UPMT3",
				bulkFile, null, String.valueOf(csvReader.getLineNumber()), csvReader, "DEMOBANK");
				
				// Check if Fund Transfer Objected created
				Assert.assertThat("Expected 1 FundTransfer object. Found "+bulkFile.getProduct_file_set().size(), bulkFile.getProduct_file_set().size(), Is.is(1));
				
				// Fetch back Bulk object first
				final Bulk bulk = bulkFile.getBulk();		
				
				// Fetch back Fund Transfer File
				final FundTransferFile ftFile = (FundTransferFile) bulkFile.getProduct_file_set().iterator().next();
				// Fetch back Fund Transfer Object
				final FundTransfer ft = ftFile.getFundTransfer();				
				
				// Applicant Account Number
				Assert.assertEquals("Applicant Account number is not as expected",
						"INF100987123BN",bulk.getApplicant_act_no().getStringValue());
				// Bulk Currency
				Assert.assertEquals("Bulk currency is not as expected", 
						"USD",bulk.getBk_cur_code().getStringValue());				
				// Value Date
				Assert.assertEquals("Value date is not as expected", 
						"03/05/2015",ConvertTools.dateToDateString(bulk.getValue_date().getValue()));
				
				// Beneficary account number
				Assert.assertEquals("Benefeciary Account number is not as expected",
						"NL55INGB0000000000", ((Counterparty) ftFile.getListOfCounterparties().get(0)).getCounterparty_act_no().getValue());
				// Fund Transfer Amount
				Assert.assertEquals("FT transaction amount is not as expected",
						"23.82", ft.getTnx_amt().getStringValue());
				
				// Customer Reference
				Assert.assertEquals("Customer reference is not as expected",
						"MT103REF_OPT", bulk.getCust_ref_id().getValue());
				
				// Charge Option
				Assert.assertEquals("Charge Option is not as expected",
						"SHA", ft.getObjectData().getField("charge_option").getStringValue());
				
				// Remittance Code
				Assert.assertEquals("Remittance Code is not as expected",
						"REMIT1", ft.getObjectData().getField("remittance_code").getStringValue());
				
				// Counter Party Swift BIC Code
				Assert.assertEquals("SWIFT BIC code is not as expected",
						"AAABITMM", ((Counterparty) ftFile.getListOfCounterparties().get(0)).getCpty_bank_swift_bic_code().getValue());
			}
			
			catch (Exception ex1) {
				throw ex1;
			}			
			finally{
				if(csvReader != null){
					csvReader.close();
				}
			}
		}
		catch(Exception e){
			junit.framework.Assert.fail();
		}			
	}
}
