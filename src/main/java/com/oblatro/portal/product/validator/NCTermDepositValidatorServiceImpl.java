/*
 * Validates term deposit transaction files in two stages. validate checks only the file type, the
 * customer reference and the amount. validateContext needs a GTPUser under "user" in the context
 * map and chains several checks. Unless the sub product is TRTD, it checks the debit and credit
 * accounts and the FX rate figures. It checks the currency in every case. For a non-blank,
 * non-TRTD sub product with a transaction type other than 13 or 03, it also checks the deposit
 * type and the maturity instruction. Each check throws GTPBusinessValidationException on failure,
 * so the first failing check stops the ones after it.
 */
package com.oblatro.portal.product.validator;

import com.oblatro.portal.cash.common.services.Obfuscation;
import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.cash.product.td.common.TermDepositFile;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.currency.Currency;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.Rate;
import com.oblatro.portal.common.currency.RateNotFoundException;
import com.oblatro.portal.common.currency.UnknownCurrencyException;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.ft.util.FundTransferUtils;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NCTermDepositValidatorServiceImpl implements
		NCTransactionProductFileValidatorService {

	private static final Logger LOG = LoggerFactory.getLogger(NCTermDepositValidatorServiceImpl.class);
	
	/**
	 * Counts matching parameter rows for the deposit type check. The eight placeholders are bound
	 * in the order validateDepositType adds its values. The company id also matches the wildcard
	 * rows '*' and '**', so a company-specific row is not required.
	 */
	private static String SQL_DEPOSIT_TYPE_PARAM_DATA = "select count(parm_id) from GTP_PARAM_DATA where BRCH_CODE = ? and PARM_ID = ? and COMPANY_ID IN ('*' , '**' ,  ? )"
													  + " and KEY_1 = ? and DATA_1 = ?  and DATA_4 = ? and DATA_5 = ? and DATA_6 = ?";
	
	/**
	 * Checks if the gtp user is a customer or a counterparty.
	 * 
	 * @param gtpUser contains the GTP user details
	 * @return true if the user is a customer or a counterparty
	 */
	private boolean isCustOrCounterPartyUser(GTPUser gtpUser) {
		boolean returnValue = false;
		if (GTPSecurity.isCustomer(gtpUser) || GTPSecurity.isCounterparty(gtpUser)) {
			returnValue = true;
		}
		return returnValue;
	}


	/**
	 * Stateless check that needs no user context: files of any other type are rejected with
	 * TPF_ERROR_01, and the amount is validated only when the file carries one.
	 */
	@Override
	public void validate(TransactionProductFile file)
			throws GTPBusinessValidationException {
		if (file instanceof TermDepositFile) {
			Utils.validateBOSpecificCustomerReference(file);
			TermDepositFile theFile = (TermDepositFile) file;
			AmountField tdAmount = theFile.getAmt();
			if (tdAmount != null) {
				SecurityUtils.validateAmount(tdAmount);
			}
		} else {
			throw new GTPBusinessValidationException(
					"The file is not a TermDepositFile.", "TPF_ERROR_01");
		}
	}

	/**
	 * Users who are neither customers nor counterparties skip the whole check. For others, the
	 * debit account must exist among the user's accounts, and for product TD with a credit account
	 * number, the credit account must too. Either failure throws.
	 */
	private void validateAccount(TermDepositFile theFile, GTPUser gtpUser) throws GTPBusinessValidationException {
		if (!isCustOrCounterPartyUser(gtpUser)) {
            return;
        }
		Account debitAccount = null;
		Account creditAccount = null;
		UserAccountSet userAccounts = gtpUser.getAccounts();
		String entity = theFile.getEntity().getValue();
		
		// Orders accounts by their account id string; it is only handed to getAccountsFromEntity.
		Comparator accountComparator = new Comparator<Account>() {
            public int compare(Account a1, Account a2) {
                return a1.getAccount_id().getStringValue().compareTo(a2.getAccount_id().getStringValue());
            }
        };
        
        // The accounts for the file's entity and main bank are merged with all of the user's
        // accounts, so the debit account may come from either source.
        Set accountSet = userAccounts.getAccountsFromEntity(entity, theFile.getMain_bank_abbv_name().getValue(), accountComparator);
        accountSet.addAll(userAccounts.getAccounts().values());
        for (Iterator iterator = accountSet.iterator(); iterator
				.hasNext();) {
			Account account = (Account) iterator.next();
			// A debit match needs both the account number and the applicant account name to be
			// equal. A null applicant name can never match, so it ends in TD_ERROR_001.
			if (theFile.getAccount().getValue().equals(
					account.getAccount_no().getValue()) 
					&& theFile.getTermDeposit().getApplicant_act_name().getValue() != null
					&& theFile.getTermDeposit().getApplicant_act_name().getValue().equals(
							account.getAcct_name().getValue())) {
				debitAccount = account;
				break;
			}
		}
		
		if (debitAccount == null) {
			throw new GTPBusinessValidationException("Invalid Debit account.", "TD_ERROR_001");
		}
		String fileProductCode = theFile.getProduct_code().getValue();
		if (fileProductCode != null && fileProductCode.equals("TD"))
		{
			// The nested ternaries guard against both a missing credit_act_no field and a null
			// value before the string value is read. Either case leaves crAccount null and skips
			// the credit check.
			String crAccount = theFile.getProduct().getObjectData().getField("credit_act_no") == null ? null :
							   theFile.getProduct().getObjectData().getField("credit_act_no").getValue() == null ? null :
							   theFile.getProduct().getObjectData().getField("credit_act_no").getStringValue();
			
			if(crAccount != null){
				Iterator ite = userAccounts.getAccounts().values().iterator();
				// Only the user's own accounts are searched here, not the entity set used for the
				// debit account. The loop stops at the first match.
				while (ite.hasNext() && creditAccount == null)
				{
					Account account = (Account)ite.next();
					LOG.info("TD, Validating credit account details...");
					// A credit match needs the account number, the currency code and a non-null
					// account name to all equal those on the account.
					if (crAccount.equals(account.getAccount_no().getValue()) &&
						theFile.getProduct().getObjectData().getField("credit_act_cur_code").getValue().equals(account.getCur_code().getValue()) && 
						theFile.getProduct().getObjectData().getField("credit_act_name").getValue() != null && 
						theFile.getProduct().getObjectData().getField("credit_act_name").getValue().equals(account.getAcct_name().getValue())) {
						LOG.info("TD, credit account details validated");
						creditAccount = account;
						// found
					}
				}
	
				//  not found
				if (creditAccount == null)
				{
					StringBuilder logMsg = new StringBuilder("Product Validator, ").
							append("bill").
							append(", credit account: ").
							append(Obfuscation.obfuscate(crAccount.toString())).
							append(" does not exist: ").
							append(Obfuscation.obfuscate(crAccount.toString())).
							append(" in the context of product: ").
							append(theFile.getRef_id().getValue()).
							append(" (").
							append(theFile.getCompany_id().getValue()).
							append(").");
					throw new GTPBusinessValidationException(logMsg.toString(), "FT_ERROR_003", new Object[] { Obfuscation.obfuscate(crAccount.toString()), theFile.getRef_id().getValue() });
				}
			}
		}
		
		LOG.debug(new StringBuilder().append(
				"Account is validated successfully for transaction: ").append(
				theFile.getRef_id()).append(".").toString());
	}
	

	/**
	 * Runs the context-dependent checks in a fixed order: accounts, then rate, then currency, then
	 * deposit type and maturity. A failure in an earlier check stops the later ones.
	 */
	@Override
	public void validateContext(TransactionProductFile file,
			Map<String, Object> context) throws GTPBusinessValidationException {
		if (file instanceof TermDepositFile) {
			TermDepositFile theFile = (TermDepositFile) file;
			// The user is required because validateAccount and validateRate read its accounts and
			// FX parameters, and the maturity check uses its language.
			if (!context.containsKey("user")) {
				throw new GTPBusinessValidationException(
						"User name not found.", "FT_ERROR_001");
			}
			
			GTPUser gtpUser = (GTPUser) context.get("user");
			
			
			// Don't validate account and rate details for the TRTD sub product
			if(!"TRTD".equals(theFile.getSub_product_code().getStringValue())){
				validateAccount(theFile, gtpUser);
				validateRate(theFile, gtpUser);
			}
			
			// The currency is checked even for TRTD sub products.
			validateCurrency(theFile);
			
			// Don't validate deposit details for a blank or TRTD sub product, or for transaction types 13 and 03
			if (StringUtils.isNotBlank(theFile.getSub_product_code().getStringValue()) && !"TRTD".equals(theFile.getSub_product_code().getStringValue()) &&
				!"13".equals(theFile.getTermDeposit().getTnx_type_code().getValue()) && !"03".equals(theFile.getTermDeposit().getTnx_type_code().getValue())) {
				validateDepositType(theFile);
				validateMaturityInstruction(theFile, gtpUser.getLanguage());
			}
			
		} else {
			throw new GTPBusinessValidationException(
					"The file is not a TermDepositFile.", "TPF_ERROR_01");
		}
	}
	
	/**
	 * Passes only if the TD currency code equals the ISO code of some currency known for the
	 * file's main bank. An empty currency list fails with FT_ERROR_038.
	 */
	private void validateCurrency(TermDepositFile file) throws GTPBusinessValidationException  {
        boolean foundCurrency = false;
        
        Collection currencies = CurrencyData.getAllCurrencies(file.getMain_bank_abbv_name().getValue());
        
        // The loop ends as soon as a match is found.
        for (Iterator ite=currencies.iterator(); ite.hasNext() && !foundCurrency;) {
            Currency currency = (Currency)ite.next();
            if (currency.getIso_code().getValue().equals(file.getTermDeposit().getTd_cur_code().getValue())) {
                foundCurrency = true;
            }
        }
        
        if (!foundCurrency) {
        	throw new GTPBusinessValidationException("TD Validator, Invalid Currency","FT_ERROR_038");
        }
    }
	
	/**
	 * Looks up parameter P653 and requires at least one row matching the issuing bank, deposit
	 * type, term number, term code and currency. Otherwise it throws TD_ERROR_001.
	 */
	private void validateDepositType(TermDepositFile theFile) throws GTPBusinessValidationException { 
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		boolean isValid = true;
        try {
        	con = PoolBrokerService.getConnection();
        	pstmt = con.prepareStatement(SQL_DEPOSIT_TYPE_PARAM_DATA);
        	List<Object> values = new ArrayList<Object>();
        	// The values are added in placeholder order: branch, parameter id, company, KEY_1
        	// issuing bank, DATA_1 deposit type, DATA_4 term number, DATA_5 term code, DATA_6
        	// currency.
        	values.add("00001");
        	values.add("P653");
        	values.add(theFile.getCompany_id().getStringValue());
        	values.add(theFile.getIssuing_bank().getAbbv_name().getValue());
        	values.add(theFile.getTermDeposit().getTd_type().getValue());
        	values.add(theFile.getTermDeposit().getValue_date_term_number().getStringValue());
        	values.add(theFile.getTermDeposit().getValue_date_term_code().getValue());
        	values.add(theFile.getTermDeposit().getTd_cur_code().getValue());
        	Utils.bindValueToPreparedStatement(pstmt, values);
        	rset = pstmt.executeQuery();
        	// Only a count below 1 marks the details invalid. If no row comes back at all, isValid
        	// stays true.
        	if(rset.next()){
        		if(rset.getInt(1) < 1){
        			isValid = false;
        		}
        	}
			} catch (Exception e) {
				LOG.error("Error While retriving deposit type details", e);
				throw new GTPBusinessValidationException("Error While retriving deposit type details");
			}finally{
				Utils.closeResources(con, pstmt, rset);
			}
        
        // The invalid-details exception is thrown after finally, so the connection is already
        // released by then.
        if (!isValid) {
        	throw new GTPBusinessValidationException("TD Validator, Invalid Deposit details","TD_ERROR_001");
        }
	}
	
	/**
	 * The rate is checked only when the term deposit data has an fx_exchange_rate field. Files
	 * without FX details pass untouched.
	 */
	private void validateRate(TermDepositFile theFile, GTPUser gtpUser) throws GTPBusinessValidationException {
		
        String termDepositCurrency = theFile.getTermDeposit().getTd_cur_code().getValue();
        String toAccountCurrency = theFile.getTermDeposit().getApplicant_act_cur_code().getValue();
        boolean isFxApplicable = theFile.getTermDeposit().getObjectData().contains("fx_exchange_rate");
        if(isFxApplicable){
	        String fxExchangeRate = theFile.getTermDeposit().getObjectData().getField("fx_exchange_rate").getStringValue();
	
	        //If transfer Currency equals To account Currency, default rate to 1
	        if (toAccountCurrency.equals(termDepositCurrency)) {
	        	fxExchangeRate = "1";
	        }
	        
			// The mid rate runs from the TD currency to the applicant account currency for the
			// file's main bank. A lookup failure throws FT_ERROR_099 before any amount is
			// compared.
			Rate midRate = getMidRate(termDepositCurrency, toAccountCurrency, theFile.getMain_bank_abbv_name().getValue());
	        
	        // Validate if fx exchange rate amount is calculated properly 
	        validateFxExchange(termDepositCurrency, toAccountCurrency, fxExchangeRate, midRate, theFile);
	        
	        // Any exception from the tolerance check, including failures while calculating, is
	        // reported as FT_ERROR_099.
	        try
	        {
		        // Check the entered fx tolerance rate and amount against the calculated ones
				validateFxTolerance(theFile, midRate, gtpUser, fxExchangeRate);
	        }
	        catch (Exception e)
	        {
	        	throw new GTPBusinessValidationException("TD Validator, Invalid Exchange Rate details","FT_ERROR_099");
	        }
        }
    }
	
	/**
     * Checks the entered fx exchange rate amount against the amount calculated with the mid rate.
     */
    private void validateFxExchange(String fromAccountCurrency, 
    								String termDepositCurrency, 
    								String fxExchangeRate, 
    								Rate midRate, 
    								TermDepositFile theFile) throws GTPBusinessValidationException {
    	
		String fxExchangeRateAmount = null;
		BigDecimal calculatedFxExchangeRateAmount = BigDecimal.ZERO;

		// The entered amount is compared with the TD amount converted at the rate's mid TT rate,
		// not at the entered exchange rate.
		fxExchangeRateAmount = theFile.getTermDeposit().getObjectData().getField("fx_exchange_rate_amt").getStringValue();

		calculatedFxExchangeRateAmount = getCalculatedFxRateAmount(theFile, midRate, midRate.getMid_tt_rate().getValue());

		validateCalculatedValues(fxExchangeRateAmount, calculatedFxExchangeRateAmount);
    }
    
    /**
     * Checks the entered fx tolerance rate and amount against the ones calculated from the bank parameters.
     */
    private void validateFxTolerance(TermDepositFile theFile, Rate rate, GTPUser gtpUser, String fxExchangeRate) throws Exception {

    	// The FX bank parameters for product TD and this sub product come back as XML text. They
    	// are only searched as a string here and passed on to the tolerance calculation.
    	StringBuilder fxRateXML = Utils.getProductsFXBankParametersForMultiBank(gtpUser, 
                														"TD", 
                														theFile.getSub_product_code().getValue());
    	boolean fxToleranceExist = theFile.getTermDeposit().getObjectData().contains("fx_tolerance_rate");

    	// The tolerance is checked only if the bank parameters mention tolerance_percentage and
    	// the file has an fx_tolerance_rate field.
    	if (fxRateXML.toString().contains("tolerance_percentage") && fxToleranceExist) {
    		// The tolerance rate is derived from the entered exchange rate, or from "1" for
    		// same-currency transfers, and the rate's type.
    		BigDecimal calculatedFxToleranceRate = FundTransferUtils.calculateToleranceRate(fxRateXML.toString(), fxExchangeRate, rate.getRateType());

    		// check if entered fx tolerance rate is same as calculated tolerance rate
    		String fxToleranceRate = theFile.getTermDeposit().getObjectData().getField("fx_tolerance_rate").getStringValue();

        	// An empty entered tolerance rate skips both comparisons, including the tolerance
        	// amount.
        	if (StringUtils.isNotEmpty(fxToleranceRate)) {
        		// check if entered fx tolerance rate amount is same as calculated tolerance rate amount
        		String fxToleranceRateAmount = theFile.getTermDeposit().getObjectData().getField("fx_tolerance_rate_amt").getStringValue();
                BigDecimal calculatedFxToleranceRateAmount = getCalculatedFxRateAmount(theFile, rate, calculatedFxToleranceRate);

                // Both the entered rate and its amount go through the same two-decimal comparison,
                // so a rate given with more decimals is rounded before it is compared.
                validateCalculatedValues(fxToleranceRate, calculatedFxToleranceRate);
                validateCalculatedValues(fxToleranceRateAmount, calculatedFxToleranceRateAmount);
        	}
    	}
    }
    
    /**
     * Fails if a non-empty input value, scaled to 2 decimals, differs from the calculated value.
     */
    private void validateCalculatedValues(String inputValue, BigDecimal calculatedValue) throws GTPBusinessValidationException {
    	
    	// An empty input always passes. compareTo ignores scale, so "1250.0" scaled to 1250.00
    	// equals a calculated 1250.00. An input that rounds to 1250.01 fails.
    	if (StringUtils.isNotEmpty(inputValue) && 
			calculatedValue.compareTo(new BigDecimal(inputValue).setScale(2, DefaultResourceProvider.ROUNDING_MODE)) != 0)  {
        	throw new GTPBusinessValidationException("TD Validator, Invalid Exchange Rate details","FT_ERROR_099");
        }
    }
    
    /**
     * Three distinct lookup failures all map to the same FT_ERROR_099, so callers cannot tell them
     * apart.
     */
    private Rate getMidRate(String fromAccountCurrency, String termDepositCurrency, String companyName) throws GTPBusinessValidationException {
        
        Rate rate = null;
        
        try {
            rate = CurrencyData.getRate(fromAccountCurrency, termDepositCurrency,companyName);
        }catch (GTPException e) {
            throw new GTPBusinessValidationException("TD Validator, Invalid Exchange Rate details","FT_ERROR_099");
        }catch (UnknownCurrencyException e) {
            throw new GTPBusinessValidationException("TD Validator, Invalid Exchange Rate details","FT_ERROR_099");
        }catch (RateNotFoundException e) {
            throw new GTPBusinessValidationException("TD Validator, Invalid Exchange Rate details","FT_ERROR_099");
        }
        return rate;
    }
    
    /**
    * Converts the term deposit amount with the given rate: multiplied for rate types 1 and 3,
    * divided for rate type 2, null for any other rate type.
    */
    private BigDecimal getCalculatedFxRateAmount(TermDepositFile theFile, Rate midRate, BigDecimal rateValue) {
       
        BigDecimal calculatedFxRateamount = null;
        
        // The rate type decides the direction of conversion.
        int rateType = midRate.getRateType();
		if ( rateType == 1 || rateType == 3)
		{
			// For example, an amount of 1000 at rate 1.25 with type 1 or 3 gives 1250.00. With
			// type 2 it gives 1000 / 1.25 = 800.00, rounded to two decimals during the division.
			calculatedFxRateamount = theFile.getTermDeposit().getAmt().getValue().multiply(rateValue).setScale(2, DefaultResourceProvider.ROUNDING_MODE);
		}
		else if ( rateType == 2)
		{
			calculatedFxRateamount = theFile.getTermDeposit().getAmt().getValue().divide(rateValue, 2, DefaultResourceProvider.ROUNDING_MODE);
		}
    	
    	return calculatedFxRateamount; 	
    }
    
    /**
     * Checks the entered maturity instruction code and display name against parameter P654 for the
     * company and issuing bank, in the user's language.
     */
    private void validateMaturityInstruction(TermDepositFile theFile, String language) throws GTPBusinessValidationException { 
		boolean isValid = false;
		// If either maturity field is absent, the instruction is not checked.
		if(theFile.getTermDeposit().getObjectData().getField("maturity_instruction_name") != null &&
		   theFile.getTermDeposit().getObjectData().getField("maturity_instruction") != null){
		String maturityInstructionName = theFile.getTermDeposit().getObjectData().getField("maturity_instruction_name").getStringValue();
		String maturityInstruction = theFile.getTermDeposit().getObjectData().getField("maturity_instruction").getStringValue();
		ParameterData cat;
        try {
    	ParameterKey catKey = new ParameterKey();
        catKey.setParm_id("P654");
        catKey.setBrch_code("00001");
        catKey.setCompany_id(theFile.getCompany_id().getStringValue());
        catKey.addKey("KEY_1", theFile.getIssuing_bank().getAbbv_name().getValue());
		// Best-match retrieval returns the parameter set chosen for this branch, company and
		// issuing bank KEY_1.
		List list = ParameterData.retrieveBestMatchParameterSet(catKey);
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			cat = (ParameterData) iterator.next();
			// DATA_4 is parsed to an int to build the localization key, so "01" becomes key
			// "P654_1". A blank or missing DATA_4 gives "P654_0".
			String maturityInstCode = cat.getData().get("DATA_4") == null ? null : String.valueOf(cat.getData().get("DATA_4"));
			int maturityInstCodeValue = 0;
			if(StringUtils.isNotBlank(maturityInstCode)){
				maturityInstCodeValue = Integer.valueOf(maturityInstCode);
			}
		    final String maturityInstLocalizedVal = Localization.getString(language, "P654_"+maturityInstCodeValue);
		    // A row matches only if the deposit type equals DATA_1, the instruction equals DATA_4
		    // as stored, and the trimmed entered name equals the localized label. The first match
		    // ends the loop.
		    if(theFile.getTermDeposit().getTd_type().getValue().equals(cat.getData().get("DATA_1")) && 
				   maturityInstruction.equals(cat.getData().get("DATA_4")) && 
				   maturityInstructionName != null && maturityInstructionName.trim().equals(maturityInstLocalizedVal)){
			   isValid = true;
			   break;
			}
		}
		} catch (GTPException e) {
			LOG.error("Error While retriving maturity instruction details", e);
			throw new GTPBusinessValidationException("Error While retriving maturity instruction details");
		}
        // An empty parameter list, or one with no matching row, fails with TD_ERROR_001.
        if (!isValid) {
        	throw new GTPBusinessValidationException("TD Validator, Invalid Maturity Instruction","TD_ERROR_001");
        }
	}
    }
}
