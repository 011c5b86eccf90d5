package com.oblatro.portal.common.facility.validation;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.facility.FacilityEntity;
import com.oblatro.portal.common.facility.FacilityFile;
import com.oblatro.portal.common.facility.FacilityMaster;
import com.oblatro.portal.common.facility.FacilityUtils;
import com.oblatro.portal.common.facility.LimitEntity;
import com.oblatro.portal.common.facility.LimitMaster;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.CodeData;
import com.oblatro.portal.common.tools.ListComparator;
import com.oblatro.portal.common.tools.ListElement;
import com.oblatro.portal.common.tools.ListElementSet;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.product.util.EntityReference;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.systemfeatures.entity.EntityFile;
import com.oblatro.portal.systemfeatures.entityreference.EntityReferenceSet;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service containing the business validation for a facility.
 */
public class FacilityValidatorServiceImpl  extends TurbineBaseService
implements FacilityValidatorService
{
	private static final Logger LOG = LoggerFactory.getLogger(FacilityValidatorServiceImpl.class);

	/** The Turbine configuration. */
    static Configuration serviceConf;
	
	@Override
	public void init () throws InitializationException 
	{
		// Repeated init calls return early and leave the configuration already loaded unchanged.
		if (getInit())
        {
			return;
		}
		// The configuration is held in a static field, so it is shared by every instance of this
		// service.
		serviceConf = ((TurbineServices) TurbineServices.getInstance()).getConfiguration("FacilityValidatorService");
		setInit(true);
	}
	
	@Override
	public void validate (FacilityFile file, FacilityFile existingFile)
	throws GTPBusinessValidationException 
	{
		//the validation depends on the operation type: creation (01), modification (02) or deletion (12)
		String opType = (String) file.getTemp("operation_type");
		// Only the codes "01", "02" and "12" trigger validation; any other value, including null,
		// returns without a check.
		if ("01".equals(opType) || "02".equals(opType))
		{
			//do these validations in both case.
			validateFacilityFile(file, existingFile, opType);
		}
		else if("12".equals(opType))
		{
			// On deletion only the owner and the facility's existence and pending amount are
			// checked; the mandatory field checks do not run.
			validateOwnerId(file.getFacilityMaster());
			validateFacilityDeletion(file.getFacilityMaster());
		}
	}

	/**
	 * This method will do the validation of data for a facility file.
	 * We will make sure all mandatory info has been supplied for the facility, its limits and entities.
	 * 
	 * Then perform validation for different data from security database:
	 * 
	 * 1) validate the customer reference belongs to the bank
	 * 2) validate entities belong to the customer reference
	 * 3) validate the limit product and sub product combination is valid
	 * 4) validate limit product type code against data in database
	 * 5) validate the guarantee template belongs to the bank
	 * 
	 * On creation, check there is no duplication of the facility.
	 * On modification, check the facility id, that the currency is unchanged and that the outstanding amount is present.
	 * 
	 * @param file facilityFile being validated
	 * @param existingFile existing facility file being modified, it might be null in case of creation
	 * @param opType operation type on the file
	 * 
	 * @throws GTPBusinessValidationException
	 */
	protected void validateFacilityFile(final FacilityFile file,
									  final FacilityFile existingFile,
									  final String opType)
	throws GTPBusinessValidationException 
	{

		FacilityMaster facMaster = file.getFacilityMaster();
		List<LimitMaster> limMasterList = file.getLimitMasterList();
		List<FacilityEntity> facEntityList = file.getFacilityEntityList();
		List<LimitEntity> limEntityList = file.getLimitEntityList();
		List<Entity> entities = new ArrayList <Entity> ();
		
		
		//get bank company obj
		GTPCompany gtpCompany = null;
		// The bank company is fetched once here and reused for every limit's product type code and
		// guarantee template checks. Any lookup failure is reported as SD_ERROR_01.
		final String bankAbbvName = file.getFacilityMaster().getBank_abbv_name().getValue();
		try
		{
			gtpCompany = GTPSecurity.getCompany(bankAbbvName);		
		}
		catch (Exception e) 
		{
			throw new GTPBusinessValidationException ("error while fetching company for the bank" ,"SD_ERROR_01");
		}
		
		//get entities associated for the corporate
		try
		{
			final GTPCompany company = GTPSecurity.getCompany(facMaster.getCompany_abbv_name().getValue());
			// The customer's entities only decide whether the entity mandatory checks run; their
			// contents are not compared with the file.
			entities = Entity.retrieveFromCompany(company.getIdAsString());			
		}
		catch (Exception e) 
		{
			throw new GTPBusinessValidationException ("error while fetching entities for customer" ,"SD_ERROR_01");
		}
		
		//lets do a check for all mandatory fields
		checkFacilityMandatoryFields(facMaster);
		
		//if there are no entities, we dont need to check entity data
		if(!entities.isEmpty() && !limMasterList.isEmpty())
			checkLimitEntityMandatoryFields(limEntityList);
		
		// Facility entities are required whenever the customer has entities, even if the file has
		// no limits.
		if(!entities.isEmpty())
			checkFacilityEntityMandatoryFields(facEntityList);
		
		//check customer reference data belongs to the bank or not
		checkIsCustRefBelongsToBank(facMaster);
		
		//check entities data belongs to the customer reference data or not
		checkIsEntitiesBelongsToCustRef(file);
		
		//now lets do a check for facility amount and limits total
		validateLimitAmtWithFacilityAmt(file);	
		
		//now lets do a check for all ownerids
		validateOwnerId(facMaster);
		
		//now lets do a check for all Status flags
		validateFacilityStatusFlag(facMaster);		
		
		//Now lets do a check whether limit entities subset of facility entities
		checkLimitEntityIsSubsetOfFacilityEntity(file);
		
		//Now lets check that a bank is not creating a facility for a bankgroup
		validateFacilityCreationAccess(facMaster);	
					
		//now lets do a check for facility and limit reference		
		if ("01".equals(opType))
		{
			//facility must not exist yet, only checked on creation.
			validateFacilityDuplication(facMaster);
		}
		
		// On modification existingFile must be non-null, because the currency check reads its
		// master.
		if("02".equals(opType))
		{
			validateFacilityId(facMaster);
			
			//we need to maintain currency
			validateCurrencyChange(file, existingFile);
			validateOutstandingAmount(facMaster);
		}
		
		//finally lets do checks for limit masters to make sure of the limit product code
		//and sub product code and review date of lim is not after the fac review date
		for(final LimitMaster limMaster :limMasterList)
		{				
			// Mandatory fields are checked first for each limit, so the later checks see non-empty
			// product codes, a status and a non-null review date.
			checkLimitMandatoryFields(limMaster);
			validateLimitProductDetails(limMaster);
			validateReviewDates(limMaster, facMaster);
			validateLimitStatusFlag(limMaster);
			
			//limit product type code.
			//this is optional so validate only if it is provided
			if(StringUtils.isNotEmpty(limMaster.getProduct_type_code().getValue()))
				validateProductTypeCode(gtpCompany,limMaster);
			
			// checking whether the guarantee template selected by the user belongs to the bank or not.
			validateGuranteeTemplate(gtpCompany, limMaster);

		}		
	}

	/** This method checks whether the facility id has been fetched for the facility reference.
	 * If it is null then we throw an exception. 
	 * 
	 * @param facilityMaster
	 * @throws GTPBusinessValidationException
	 */
	protected void validateFacilityId(final FacilityMaster facilityMaster)
		throws GTPBusinessValidationException 
	{
		// A null id means no stored facility was resolved for the reference, so the modification
		// has nothing to apply to.
		if(facilityMaster.getFacility_id().getValue() == null)
		{
			throw new GTPBusinessValidationException("Unable to fetch Facility for facility reference " + facilityMaster.getFacility_reference().getValue(), 
																"FFB_ERROR_15");
		}
	}
	
	/**
	 * This method will check that every limit entity is also a facility entity.
	 * 
	 * @param file
	 * @throws GTPBusinessValidationException
	 */
	protected void checkLimitEntityIsSubsetOfFacilityEntity(final FacilityFile file) 
	throws GTPBusinessValidationException 
	{
		final List <String> facilityEntityAbbvNameList = new ArrayList <String> ();
		
		List <LimitEntity> limitEntityList = file.getLimitEntityList();
		boolean validLimitEntities = true;
		
		for(FacilityEntity facilityEntity : file.getFacilityEntityList())
			facilityEntityAbbvNameList.add(facilityEntity.getEntity_abbv_name().getValue());	
		
		for(LimitEntity limitEntity : limitEntityList)
		{
			// Membership is by entity abbv name only. An empty limit entity list passes, and the
			// loop stops at the first limit entity that is not a facility entity.
			if(!facilityEntityAbbvNameList.contains(limitEntity.getEntity_abbv_name().getValue()))
			{
				validLimitEntities = false;
				break;
			}
		}
		if (!validLimitEntities)
			throw new GTPBusinessValidationException(" Limit Entities should be a subset of Facility Entities", "FFB_ERROR_21");
	}

	/**
	 * This method will check if the customer refernecs belongs to the bank passed or not.
	 * 
	 * @param facMaster
	 * @throws GTPBusinessValidationException
	 */
	protected void checkIsCustRefBelongsToBank(final FacilityMaster facMaster) 
	throws GTPBusinessValidationException
	{
		GTPCompany customer = null;
		CustomerReferenceSet customerReferences = null;
				
		try 
		{
			customer = GTPSecurity.getCompany(facMaster.getCompany_abbv_name().getValue());
			customerReferences = GTPSecurity.getReferences(customer); 
		}
		catch (GTPException e) 
		{
			throw new GTPBusinessValidationException("error while fetching customer", "SD_ERROR_02");
		}		
		
		final Iterator itr = customerReferences.getListOfCustomerReferences().iterator();
		boolean isValid = false;
		while(itr.hasNext())
		{
			final CustomerReference reference = (CustomerReference)itr.next();
			// Both the bank abbv name and the BO reference must match on the same customer
			// reference. A match on only one of them in different entries does not count.
			if(reference.getBank().equals(facMaster.getBank_abbv_name().getValue()) && reference.getReference().equals(facMaster.getBo_reference().getValue()))
			{
				isValid = true;
			}				
		}
		if(!isValid)
			throw new GTPBusinessValidationException(" Reference does not belongs to the given customer:"+ facMaster.getCompany_abbv_name().getValue()
														+" and bank :"+ facMaster.getBank_abbv_name().getValue(), 
														"FFB_ERROR_12");
	}
	
	/**
	 * This method will check if the customer refernece belongs to the entities in facility file or not.
	 * 
	 * @param file
	 * @throws GTPBusinessValidationException
	 */
	protected void checkIsEntitiesBelongsToCustRef(final FacilityFile file) 
	throws GTPBusinessValidationException
	{
		
		final List<FacilityEntity> facilityEntityList = file.getFacilityEntityList();
		final EntityReferenceSet entityReferenceSet = new EntityReferenceSet();
		final List<Integer> listOfEntityId = new ArrayList<Integer>();
		final EntityFile entityFile = new EntityFile();
		
		HashMap entityIdName = new HashMap();
		// An empty facility entity list skips the lookup and the membership check entirely.
		if (!facilityEntityList.isEmpty())
		{
					try
					{
						entityReferenceSet.retrieveEntityReferenceFromCustomerReference(file.getFacilityMaster().getBo_reference().getValue());
						
						for(final EntityReference entityReference : entityReferenceSet.getListEntityReference())
						{				
							listOfEntityId.add(entityReference.getEntity_id().getValue());
						}
							
						entityIdName = entityFile.getEntitiesById(listOfEntityId);				
												
					}
					catch (GTPException e) 
					{
						throw new GTPBusinessValidationException("Technical error while fetching entities for customer reference", "SD_ERROR_02");
					}
		 		
		for(final FacilityEntity facilityEntity : facilityEntityList)
				{
				// The match is against the map's values, not its keys, so the facility entity abbv
				// name must appear among the values returned for the reference's entity ids.
				if(!entityIdName.containsValue(facilityEntity.getEntity_abbv_name().getValue()))
						throw new GTPBusinessValidationException(" Entity does not belongs to the attached refernce  ", 
								"FFB_ERROR_09");
				}
	 }
	}
	
	/**
	 * If a template id is set for the limit, this method checks whether the guarantee template belongs to the bank or not.
	 * 
	 * @param gtpCompnay
	 * @param limMaster
	 * @throws GTPBusinessValidationException
	 */
	protected void validateGuranteeTemplate(GTPCompany gtpCompnay, LimitMaster limMaster)
	throws GTPBusinessValidationException
	{
		boolean templateFlag = false;
						
				try 
				{
					templateFlag = FacilityUtils.validateGuaranteeTemplateBelongsToBank(gtpCompnay, limMaster.getTemplate_id().getStringValue());
				} 
				catch (GTPException e) 
				{
						throw new GTPBusinessValidationException ("error while fetching template for the bank" ,"SD_ERROR_01");
				}
				
				// Only a non-empty template id can fail this check. An empty id passes whatever
				// the lookup returned, though the lookup still runs and its failure still raises
				// SD_ERROR_01.
				if(!StringUtils.isEmpty(limMaster.getTemplate_id().getStringValue()) && !templateFlag)
					throw new GTPBusinessValidationException("Guarantee Template does not belong to the bank ", "FFB_ERROR_24");
	}

	/**
	 * This method will check whether the currency of facility is not been changed or not. 
	 * @param facilityFile
	 * @param existingFacilityfile
	 * @throws GTPBusinessValidationException 
	 */
	protected void validateCurrencyChange(final FacilityFile facilityFile, 
									   final FacilityFile existingFacilityfile)
			throws GTPBusinessValidationException 
	{
			// The comparison is exact string equality, so any difference in the code counts as a
			// change. The new currency is known to be non-empty because the mandatory checks run
			// earlier.
			if (!facilityFile.getFacilityMaster().getCur_code().getValue()
					.equals(existingFacilityfile.getFacilityMaster().getCur_code().getValue())) 
			{
				LOG.debug("Can not change the currency while modifiying : "+ name);
				throw new GTPBusinessValidationException(" Can not change the currency while modifiying  ", "FFB_ERROR_04");
			}
	}

		/**
		 * This method will check that the review date of a limit is not after the review date at facility level.
		 * @param lim
		 * @param facMaster
		 * @throws GTPBusinessValidationException
		 */
		protected void validateReviewDates(final LimitMaster lim,
										 final FacilityMaster facMaster)
		throws GTPBusinessValidationException 
		{
			//If limit review date later than the facility review date, throw GTPBusinessValidationException
			if(lim.getReview_date().getValue().after(facMaster.getReview_date().getValue()))
			{
				LOG.debug("Limit Review Date can not be after than the facility review date : "+ name);
				throw new GTPBusinessValidationException(" Limit Review date can not be after the Facility Review Date  ", "FFB_ERROR_03");
			}
		}
		
		/**
		 * This method will check for all the mandatory fields available in limit.
		 * 
		 * @param limMaster
		 * @throws GTPBusinessValidationException
		 */
		protected void checkLimitMandatoryFields(final LimitMaster limMaster)
		throws GTPBusinessValidationException
		{
				if(StringUtils.isEmpty(limMaster.getProduct_code().getValue()))
					throw new GTPBusinessValidationException("Product code is missing","FFM_ERROR_11");
				
				if(StringUtils.isEmpty(limMaster.getSub_product_code().getValue()))
					throw new GTPBusinessValidationException("Sub Product code is missing","FFM_ERROR_12");
				
				if(StringUtils.isEmpty(limMaster.getLimit_reference().getValue()))
					throw new GTPBusinessValidationException("limit reference is missing","FFM_ERROR_13");
				
				if(StringUtils.isEmpty(limMaster.getCur_code().getValue()))
					throw new GTPBusinessValidationException("limit currency is missing","FFM_ERROR_14");
				
				// A missing field object and a field with a null value are both treated as
				// missing.
				if(limMaster.getLimit_amt()== null ||  limMaster.getLimit_amt().getValue() == null)
					throw new GTPBusinessValidationException("limit amount is missing","FFM_ERROR_15");
				
				if(StringUtils.isEmpty(limMaster.getLimit_status().getValue()))
					throw new GTPBusinessValidationException("limit status is missing","FFM_ERROR_16");
				
				if(limMaster.getReview_date()== null || limMaster.getReview_date().getValue() == null) 
					throw new GTPBusinessValidationException("limit review date is missing","FFM_ERROR_17");				
		}
		
		/**
		 * This method will check if the limit total amount is less than the facility total amount or not.
		 * @param file
		 * @throws GTPBusinessValidationException
		 */
		protected void validateLimitAmtWithFacilityAmt(final FacilityFile file)
			throws GTPBusinessValidationException 
		{		
				//Populate an AmountObject for the limit currency field
				//All limit amounts are added to this object
				//Then it should be compared with the Facility amount 
				//and should be less than it
				final AmountField totalLimitAmt = new AmountField("cur_code");
				// The total starts at zero, so a file with no limits totals 0 and always passes.
				// Example: facility 1000 with limits 600 and 500 totals 1100 and fails; limits 600
				// and 400 total 1000 and pass, because an equal total is allowed.
				totalLimitAmt.setValue(BigDecimal.ZERO);
				
				final Iterator itr = file.getLimitMasterList().iterator();
				while(itr.hasNext())
				{
					final LimitMaster limit = (LimitMaster)itr.next();
					totalLimitAmt.addAmount(limit.getLimit_amt());
				}
				
				// The limit total is always summed, but it is only compared when this flag is set.
				// With the flag off, limits may add up to more than the facility amount.
				if(DefaultResourceProvider.FACILITY_AMOUNT_VALIDATION_REQUIRED)
				{
					// BigDecimal.compareTo ignores scale, so 1000.00 and 1000 count as equal here.
					// Only a facility amount strictly below the limit total fails.
					if(file.getFacilityMaster().getFacility_amt().getValue().compareTo(totalLimitAmt.getValue())==-1)
					{
						throw new GTPBusinessValidationException(" Limit Total is greater then the facility Amount  ", 
								"FFB_ERROR_02");
					}
				}
		}
		
		/**
		 * This method will do a check for limit product and limit sub product to be valid or not. 
		 * 
		 * @param limMaster
		 * @throws GTPBusinessValidationException
		 */
		protected void validateLimitProductDetails(final LimitMaster limMaster)
		throws GTPBusinessValidationException 
		{
				
				final String productCode = limMaster.getProduct_code().getValue();
				final String subProductCode = limMaster.getSub_product_code().getValue();

				// check for the limit with the product code as *.				
				if("*".equals(productCode)){
					if( !"*".equals(subProductCode)){
						throw new GTPBusinessValidationException("Invalid Sub Product code", "FFB_ERROR_16");
					}
				}else{
					// We need to check the product against the list of available products
					final List availableProducts = ProductFactory.getAvailableProductsList();
					if (!availableProducts.contains(productCode)) 
					{
						throw new GTPBusinessValidationException("Invalid Product code", "FFB_ERROR_17");
					}	
					
					//if subProductCode is *, we dont need to check against the list otherwise we need to check in the list
					if(!"*".equals(subProductCode))
					{
						final List<String> availableSubProductCode = ProductFactory.getSubProductCode(productCode);
						if (!availableSubProductCode.contains(subProductCode))
						{
							throw new GTPBusinessValidationException("Invalid Sub Product code" , "FFB_ERROR_16");
						}
					}
				}
		}
		
		/**
		 * This method will valiate the product type code for a limit with the code data values in DB.
		 * 
		 * @param company
		 * @param limMaster
		 * @throws GTPBusinessValidationException
		 */
		protected void validateProductTypeCode(final GTPCompany company, final LimitMaster limMaster)
		throws GTPBusinessValidationException
		{
			boolean isValid = false;
			ListComparator tmpComparator = null;
			
			tmpComparator = new ListComparator("code_val", "long_desc", true);			
			try 
			{
				// The allowed values are the C011 code data for the limit's product code, read
				// with the bank's company id and language.
				ListElementSet tmpSet = CodeData.retrieveCodeData("00001", company.getIdAsString(), limMaster.getProduct_code().getValue(), 
					"*", "C011", company.getLanguage(), tmpComparator, true);
				
				// An empty code data set fails even before the values are compared.
				if(tmpSet.size()==0)				
					throw new GTPBusinessValidationException("Invalid Code data for Product Type Code (C011)", "FFB_ERROR_18");
				
				for(final Iterator<ListElement> itr=tmpSet.elements();itr.hasNext();)
				{
					final ListElement element = itr.next();		
					final String codeValue = (String) element.getData("code_val", "");
					// The match is an exact, case-sensitive comparison against each element's
					// code_val.
					if(limMaster.getProduct_type_code().getValue().equals(codeValue))
					{
						isValid = true;
						break;
					}
				}
				
			} 
			catch (GTPException e) 
			{
				throw new GTPBusinessValidationException("Invalid Code data for Product Type Code (C011)", "FFB_ERROR_18");
			}
			
			if(!isValid)
				throw new GTPBusinessValidationException("Invalid Code data for Product Type Code (C011)", "FFB_ERROR_18");
		}

		/**
		 * This method will check whether the id of the owner received is valid or not.
		 * 
		 * @param facilityMaster
		 * @throws GTPBusinessValidationException
		 */
		protected void validateOwnerId(final FacilityMaster facilityMaster)
				throws GTPBusinessValidationException 
		{

			CompanySet banks = null;
			try 
			{
				final GTPCompany owner = GTPSecurity.getCompany(facilityMaster.getOwner_id().getValue().intValue());
				// An owner of type "02" skips the relation check. Any other owner must be one of
				// the companies related to the customer, compared by integer id.
				if (!"02".equalsIgnoreCase(owner.getType()))
				{
					try 
					{
						final GTPCompany customer = GTPSecurity.getCompany(facilityMaster.getCompany_abbv_name().getValue());
						banks = GTPSecurity.getRelations(customer); 
					}
					catch (GTPException e) 
					{
						throw new GTPBusinessValidationException("Technical error while checking for facility existence", 
								"SD_ERROR_02");
					}
					
					//iterate through the list and get list of bank ids
					final List <Integer> bankIdList = new ArrayList <Integer> ();
					
					for(final Iterator itr = banks.elements();itr.hasNext();)
					{
						final GTPCompany tmpCompany = (GTPCompany)itr.next();
						bankIdList.add(tmpCompany.getIdAsInteger()); 					
					}
					
					// The owner id is compared by equals against the collected Integer ids.
					if(!bankIdList.contains(facilityMaster.getOwner_id().getValue()))
					{
						throw new GTPBusinessValidationException("Owner Id for facility is wrong", "FFB_ERROR_10");
					}
				}
			} 
			catch (GTPException e) 
			{
				throw new GTPBusinessValidationException("Technical error while checking for facility existence", 
							"SD_ERROR_02");
			}
		}
		
		/**
		 * This method will check that no other facility exists matching the facility reference,
		 * customer abbv name and bank abbv name.
		 * 
		 * @param facMaster
		 * @throws GTPBusinessValidationException
		 */
		protected void validateFacilityDuplication(final FacilityMaster facMaster)
				throws GTPBusinessValidationException 
		{			
			boolean facilityExists = false;
			try
			{
				facilityExists = FacilityFile.checkFacilityExists(
						facMaster.getFacility_reference().getValue(),
						facMaster.getCompany_abbv_name().getValue(), facMaster
								.getBank_abbv_name().getValue());
			}
			catch (GTPException e) 
			{
				throw new GTPBusinessValidationException("Technical error while checking for facility existence", "SD_ERROR_02");
			}
			if (facilityExists)
				throw new GTPBusinessValidationException("Dupliate facility found","FFB_ERROR_01");
		}
		
		/**
		 * This method will check that the facility exists corresponding to the
		 * facility reference, customer abbv name and bank abbv name, and that
		 * there is no pending bank amount on the facility. Otherwise it will
		 * throw an exception saying deletion cannot be done.
		 * 
		 * @param facMaster
		 * @throws GTPBusinessValidationException
		 */
		protected void validateFacilityDeletion(final FacilityMaster facMaster)
		throws GTPBusinessValidationException 
		{
			// The initial values are never read on a failed lookup, because the catch always
			// throws.
			boolean facilityExists = true;
			BigDecimal pendingBankAmount = null;
			try
			{
				facilityExists = FacilityFile.checkFacilityExists(facMaster.getFacility_reference().getValue(),
						facMaster.getCompany_abbv_name().getValue(), 
						facMaster.getBank_abbv_name().getValue());			
				
				pendingBankAmount = FacilityFile.getFacilityProcessingCoreService().getPendingBankFacilityAmount(facMaster.getFacility_reference().getStringValue(),
									facMaster.getCompany_abbv_name().getStringValue(), 
									facMaster.getBank_abbv_name().getStringValue());
			}
			catch (GTPException e) 
			{
				throw new GTPBusinessValidationException("Technical error while checking for facility existence", "SD_ERROR_02");
			}
			
			if(!facilityExists)
				throw new GTPBusinessValidationException("cant delete, facility does not exist", "FFB_ERROR_05");
			
			// Any positive pending bank amount blocks deletion; zero is allowed.
			if(pendingBankAmount.doubleValue() > 0)
			{
				LOG.debug("Can not delete the facility with limits in use "+ name);
				throw new GTPBusinessValidationException(" Can not delete the facility with limits in use  ", "FFB_ERROR_22");
			}	
		}
		
		/**
		 * This method will check that if the facility status is OK? 
		 * @param facMaster
		 * @throws GTPBusinessValidationException
		 */
		protected void validateFacilityStatusFlag( final FacilityMaster facMaster )
		throws GTPBusinessValidationException {
			final String facilityStatus = facMaster.getFacility_status().getValue();

			// Only "A", "I" and "D" are accepted. An empty status has already failed the mandatory
			// check with FFM_ERROR_08.
			if ( !"A".equals(facilityStatus) &&
				 !"I".equals(facilityStatus) &&
				 !"D".equals(facilityStatus) ) {
				throw new GTPBusinessValidationException(" Invalid Facility Status Received " + facilityStatus , "FFB_ERROR_19");
			}
		}
		
		/**
		 * This method will check that if the Limit status is OK? 
		 * @param limMater
		 * @throws GTPBusinessValidationException
		 */
		protected void validateLimitStatusFlag( final LimitMaster limMater )
		throws GTPBusinessValidationException {
			final String limitStatus = limMater.getLimit_status().getValue();

			// Only "A", "I" and "D" are accepted. An empty status has already failed the mandatory
			// check with FFM_ERROR_16.
			if ( !"A".equals(limitStatus) &&
				 !"I".equals(limitStatus) &&
				 !"D".equals(limitStatus) ) {
				throw new GTPBusinessValidationException(" Invalid Limit Status Received " + limitStatus , "FFB_ERROR_20");
			}
		}
		
		/**
		 * This method will check that the facility amount is not decreased
		 * compared with the existing facility amount.
		 * @param file
		 * @param existingFacilityFile
		 * @throws GTPBusinessValidationException
		 */
		protected void validateIncreaseInFacilityAmount(final FacilityFile file, final FacilityFile existingFacilityFile)
			throws GTPBusinessValidationException 
		{
			// An unchanged facility amount passes; only a strictly smaller one fails.
			if (file.getFacilityMaster().getFacility_amt().getValue().compareTo(existingFacilityFile.getFacilityMaster().getFacility_amt().getValue())==-1)
			{
				throw new GTPBusinessValidationException("Facility Amount can not be decreased", "FFB_ERROR_07");
			}
		}
		
		/**
		 * This method will check that the limit amount for corresponding limit is not decreasing. 
		 * If it is doing so, the exception will be thrown stating that
		 * the limit amount cannot be decreased.
		 * @param file
		 * @param existingFacilityFile
		 * @throws GTPBusinessValidationException
		 */
		protected void validateIncreaseInLimitAmount(final FacilityFile file, final FacilityFile existingFacilityFile)
		throws GTPBusinessValidationException
		{
			final List<LimitMaster> exisitinglimitMasterList = existingFacilityFile.getLimitMasterList();
			final List<LimitMaster> limitMasterList = file.getLimitMasterList();
			
			// Existing limits are keyed by limit reference; a later limit with the same reference
			// overwrites an earlier one. Limits without a reference or amount are left out, so new
			// limits with no existing match always pass.
			final Map<String,BigDecimal> existingLimitMap = new HashMap<String, BigDecimal>();
			for(final LimitMaster existingLimit : exisitinglimitMasterList){
				final StringField existingLimitReference = existingLimit.getLimit_reference();
				if(existingLimitReference.getValue() != null && existingLimit.getLimit_amt().getValue() != null ){
					existingLimitMap.put(existingLimitReference.getValue(), existingLimit.getLimit_amt().getValue());
				}
			}
			
			//For every limit in the file, we need to check whether the amount for corrosponding 
			//reference is less than the amount present in the existing file.
			for(final LimitMaster limit : limitMasterList){
				final AmountField limitAmount = limit.getLimit_amt();
				final StringField limitReference = limit.getLimit_reference();
			
				// Equal amounts pass; only a strictly smaller amount for a matching reference
				// fails.
				if( existingLimitMap.get(limitReference.getValue()) != null 
						 && limitAmount.getValue()!=null 
						 && limitAmount.getValue().compareTo(existingLimitMap.get(limitReference.getValue())) == -1 ){
							throw new GTPBusinessValidationException("Limit Amount can not be decreased", "FFB_ERROR_08");
				}
			}
		}

		/**
		 * This method will check that the outstanding amount of the facility is present
		 * 
		 * @param facilityMaster
		 * @throws GTPBusinessValidationException
		 */
		protected void validateOutstandingAmount(final FacilityMaster facilityMaster)
		throws GTPBusinessValidationException 
		{
				// Only a null outstanding amount fails; zero is accepted.
				if(facilityMaster.getOutstanding_amt().getValue()==null)
					throw new GTPBusinessValidationException("Facility outstanding amount should not be null while updating : ", "FFM_ERROR_20");
		}

		/**
		 * This method will check all the mandatory fields present in facility table of the file like
		 * facility amount, facility status, facility review date
		 *
		 * @param facmaster
		 * @throws GTPBusinessValidationException
		 */
		protected void checkFacilityMandatoryFields(final FacilityMaster facmaster)
	  throws GTPBusinessValidationException
		{
			if(StringUtils.isEmpty(facmaster.getBank_abbv_name().getValue()))
				throw new GTPBusinessValidationException("Bank Abbreviation name is missing", "FFM_ERROR_01");

			if(StringUtils.isEmpty(facmaster.getCompany_abbv_name().getValue()))
				throw new GTPBusinessValidationException("company Abbreviation name is missing", "FFM_ERROR_02");

			if(StringUtils.isEmpty(facmaster.getBo_reference().getValue()))
				throw new GTPBusinessValidationException("Customer BO Reference is missing","FFM_ERROR_03");

			// A missing field object and a field with a null value are both treated as missing.
			if(facmaster.getFacility_amt() == null || facmaster.getFacility_amt().getValue() == null)
				throw new GTPBusinessValidationException("Facility Amount is Missing or invalid", "FFM_ERROR_04");

			if (StringUtils.isEmpty(facmaster.getCur_code().getValue()))
				throw new GTPBusinessValidationException("Facility currency is Missing or invalid", "FFM_ERROR_05");

			if (StringUtils.isEmpty(facmaster.getFacility_reference().getValue()))
				throw new GTPBusinessValidationException("Facility Reference is Missing", "FFM_ERROR_06");

			if (facmaster.getReview_date()== null || facmaster.getReview_date().getValue() == null)
				throw new GTPBusinessValidationException("Facility Review date is Missing", "FFM_ERROR_07");

			if(StringUtils.isEmpty(facmaster.getFacility_status().getValue()))
				throw new GTPBusinessValidationException("Facility status is Missing", "FFM_ERROR_08");
		}

		/**
		 * This method checks for entity abbv name
		 * in facility_entity table present in the facility file
		 *
		 * @param facilityEntityList
		 * @throws GTPBusinessValidationException
		 */
		protected void checkFacilityEntityMandatoryFields(final List<FacilityEntity> facilityEntityList)
	  throws GTPBusinessValidationException
		{
			// This is called only when the customer has entities, so an empty list is an error
			// here.
			if (facilityEntityList.isEmpty())
				throw new GTPBusinessValidationException("Facility Entities are missing","FFM_ERROR_09");

			for (final FacilityEntity facEntity : facilityEntityList)
			{
				final String facAbbvName = facEntity.getEntity_abbv_name().getValue();
				
				if(StringUtils.isEmpty(facAbbvName))
					throw new GTPBusinessValidationException("Facility entity abbv name is missing","FFM_ERROR_10");			
			}
		}

		/**
		 * This method checks that limit entities are present
		 * and that each has an entity abbv name.
		 *
		 * @param limitEntityList
		 * @throws GTPBusinessValidationException
		 */
		protected void checkLimitEntityMandatoryFields(final List<LimitEntity> limitEntityList)
	  throws GTPBusinessValidationException
		{
			// This is called only when the customer has entities and the file has limits, so an
			// empty list is an error here.
			if (limitEntityList.isEmpty())
				throw new GTPBusinessValidationException("limit entities list is missing","FFM_ERROR_18");
				
			for (final LimitEntity limEntity : limitEntityList)
			{
				final String limAbbvName = limEntity.getEntity_abbv_name().getValue();
				if(StringUtils.isEmpty(limAbbvName))
					throw new GTPBusinessValidationException("limit entity abbv name is missing","FFM_ERROR_19");			
			}
		}
		
		/**
		 * This method checks that a bank does not create a facility for a bankgroup.
		 *
		 * @param facMaster
		 * @throws GTPBusinessValidationException
		 */
		protected void validateFacilityCreationAccess(final FacilityMaster facMaster)
		throws GTPBusinessValidationException  
		{
			try 
			{
				final GTPCompany facilityBank = GTPSecurity.getCompany(facMaster.getBank_abbv_name().getValue());
				final GTPCompany creatorBank = GTPSecurity.getCompany(facMaster.getOwner_id().getValue().intValue());
				// Only the pair of creator type "01" and facility bank type "02" is rejected, and
				// the check runs on modification as well as creation.
				if (creatorBank.getType().equals("01") && 
						(facilityBank.getType().equals("02")))
					throw new GTPBusinessValidationException (" Bank cannot create facility for bankgroup. ", "FFB_ERROR_23");				
			}
			catch (GTPException e) 
			{
				throw new GTPBusinessValidationException("Technical error while checking for facility existence", "SD_ERROR_02");
			}			
		}
}
