package com.oblatro.portal.services.security;

import com.oblatro.portal.common.pagination.PaginationParams;
import com.oblatro.portal.common.pagination.PaginationResult;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPCompanyTnx;
import com.oblatro.portal.security.util.CompanyComparator;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.util.db.SearchCriteria;

import java.util.List;

import org.apache.commons.configuration.Configuration;
import org.apache.turbine.services.InitializationException;

/**
 * <code>CompanyManager</code> is the interface used to CRUD Company details
 *
 */
public interface CompanyManager
{
   /**
    * Stores a GTP Company object in the persistent
    * data store.
    *
    * @param company the GTP Company object to be saved.
    * @throws GTPException if the company cannot be saved.
    */
   void addCompany(GTPCompany company) throws GTPException;

   /**
    * Stores a GTP Company Transaction object in the
    * persistent data store.
    *
    * @param tnx the GTP Company Transaction object to be saved.
    * @throws GTPException if the company transaction cannot be saved.
    */
   void addCompanyTnx(GTPCompanyTnx tnx) throws GTPException;
   
   /**
    * Checks whether the specified GTP Company exists in the persistent store
    *
    * @param company the Company for which we want to check existence
    * @throws GTPException if there was any error and the existence of the
    * Company couldn't be checked.
    */
   boolean companyExists(GTPCompany company) throws GTPException;
   
   
   /**
    * Checks whether the specified GTPCompanyTnx exists in the persistent store
    *
    * @param tnx the CompanyTnx for which we want to check existence
    * @throws GTPException if there was any error and the existence of the
    * Company couldn't be checked.
    */
   boolean companyTnxExists(GTPCompanyTnx tnx) throws GTPException;

   /**
    * Checks whether the specified Company exists on the persistent store.
    *
    * @param companyName the company name to be checked.
    * @return true if the company exists and false otherwise.
    * @throws GTPException if there was any error and the existence of the
    * company could not be checked.
    */
   boolean companyExists(String companyName) throws GTPException;
   
   
   /**
    * Checks whether the specified Company Tnx exists on the persistent store.
    *
    * @param companyName the company name to be checked.
    * @return true if the company transaction exists and false otherwise.
    * @throws GTPException if there was any error and the existence of the
    * company transaction could not be checked.
    */
   boolean companyTnxExists(String companyName) throws GTPException;

   /**
    * Removes an existing Company from persistent store of
    * Companies.
    *
    * @param company the Company to be deleted.
    * @throws GTPException if the company cannot be removed.
    */
   void remove(GTPCompany company) throws GTPException;

   /**
    * Retrieves a full Company object from the persistent
    * store assuming the given Company name exists.
    *
    * @param companyName the name of the Company to be
    * retrieved.
    * @return a fully filled Company object.
    * @throws GTPException if the Company could not be
    * retrieved or an error occurred during the retrieval.
    */
   GTPCompany retrieve(String companyName) throws GTPException, CompanyNotFoundException;
   
   
   /**
    * Retrieves a particular field value from the persistent store for the given 
    * name, such that only the necessary field is retrieved. This method is useful
    * in optimizing retrieval of one field when full object retrieval is not required
    *
    * @param userName the name for which the attribute has to get fetched
    * @param fieldName the name of the field to be retrieved
    * @return the company holding the retrieved field value.
    */
   GTPCompany retrieve(String userName, String fieldName) throws GTPException, CompanyNotFoundException;
   
   
   /**
    * Retrieves multiple field values from the persistent store for the given 
    * name. Useful in optimizing retrieval of a few fields when full object
    * retrieval is not required
    *
    * @param userName the name for which the attributes have to get fetched
    * @param fieldNames the names of the fields to be retrieved
    * @return the company holding the retrieved field values.
    */
   GTPCompany retrieve(String userName, List<String> fieldNames) throws GTPException,CompanyNotFoundException;

   /**
    * Retrieves an full Company object from the persistent
    * data store assuming that the Company ID provides
    * unique key to retrieve the Company from the data
    * store.
    *
    * @param companyId the ID of the required Company
    * in the data store.
    * @return a fully-filled Company object referenced
    * by the ID.
    * @throws GTPException if the Company could not be retrieved.
    */
   GTPCompany retrieve(int companyId) throws GTPException,CompanyNotFoundException;
   
   
   /**
    * Update the GTP Company object in the persistent store.
    *
    * @param company the GTP Company object to be updated.
    * @throws GTPException if the company cannot be updated.
    */
   void update(GTPCompany company) throws GTPException;

   /**
    * Update the GTP Company Tnx object in the persistent store.
    *
    * @param tnx the GTP Company Tnx object to be updated.
    * @throws GTPException if the company transaction cannot be updated.
    */
   void updateTnx(GTPCompanyTnx tnx) throws GTPException;

   /**
    * Configures the component.
    *
    * @param configuration a Configuration.
    * @throws InitializationException if the component cannot be
    * initialized.
    */
   void init(Configuration configuration) throws InitializationException;

   /**
    * Retrieves a particular field value from the persistent store for the given
    * name, such that only the necessary field is retrieved. This method is useful
    * in optimizing retrieval of one field when full object retrieval is not required
    *
    * @param userName the name for which the attribute has to get fetched
    * @param fieldName the name of the field to be retrieved
    * @return the company transaction holding the retrieved field value.
    */
   GTPCompanyTnx retrieveTnx(String userName, String fieldName) throws GTPException, CompanyNotFoundException;


   /**
    * Retrieves multiple field values from the persistent store for the given
    * name. Useful in optimizing retrieval of a few fields when full object
    * retrieval is not required
    *
    * @param userName the name for which the attributes have to get fetched
    * @param fieldNames the names of the fields to be retrieved
    * @return the company transaction holding the retrieved field values.
    */
   GTPCompanyTnx retrieveTnx(String userName, List<String> fieldNames) throws GTPException,CompanyNotFoundException;

   /**
    * Retrieves the branches of the given company from the persistent store.
    *
    * @param company company for which the branches have to be retrieved from the DB.
    * @return a set of GTP company objects for the branches.
    * @throws GTPException in case of the retrieval error.
    */
   CompanySet retrieveBranches(GTPCompany company) throws GTPException;
   
   
   /**
    * Retrieves the customers of the given bank company from the persistent store.
    *
    * @param company bank company for which the customers have to be retrieved from the DB.
    * @return a set of GTP company objects for customers belonging to bank.
    * @throws GTPException in case of the retrieval error.
    */
   CompanySet retrieveCustomers(GTPCompany company) throws GTPException;
   
   
   
   /**
    * Retrieves multiple field values from the persistent store of the customers
    * for the given bank company. Based on the field names specified, different sets of
    * values will be retrieved from the persistent store
    *
    * @param company bank company for which the customers have to be retrieved from the DB.
    * @param fieldNames the names of the fields that have to get extracted
    * @return a set of GTP company objects for customers belonging to bank
    * with only the specified field values.
    * @throws GTPException in case of the retrieval error.
    */
   CompanySet retrieveCustomers(GTPCompany company, List<String> fieldNames) throws GTPException;
   
   
   /**
    * Retrieves a field value from the persistent store of the customers
    * for the given bank company.
    *
    * @param company bank company for which the customers have to be retrieved from the DB.
    * @param fieldName the name of the field that has to get extracted
    * @return a set of GTP company objects for customers belonging to bank
    * with only the specified field value.
    * @throws GTPException in case of the retrieval error.
    */
   CompanySet retrieveCustomers(GTPCompany company, String fieldName) throws GTPException;
   
   
   /**
    * Retrieves the branches in a paginated fashion, based on the page size, page index
    * parameters passed. Regular search criteria is used for this retrieval
    * @param company primary company object
    * @param criteria contains search criteria
    * @param paginationParams contains pagination details
    * @return PaginationResult contains the count of total items and list of domain objects
    * @throws GTPException when retrieval failed.
    */
   PaginationResult retrieveBranches(GTPCompany company, List<SearchCriteria> criteria, PaginationParams paginationParams) throws GTPException;

   /**
    * Get the details of a bank who is having control for logged in bankUser.
    * @param pBankUserName bankUser
    * @return the bank company
    * @throws GTPException
    */
   GTPCompany getBankForBankUser(String pBankUserName) throws GTPException,CompanyNotFoundException ;
   
   /**
    * Get Bank Customers under a bank in a paginated fashion
    * 
    * @param company
    *           the bank object
    * @param paginationParams
    *           pagination parameters
    * @param criteria
    *           contains search criteria
    * @param comparator
    *           optional comparator to do sorting on application layer
    * @param searchByName
    *           if it is true, then add search by company name in criteria list
    * @return PaginationResult that contains the count of total items and the
    *         list of company objects
    * @throws GTPException
    *            in case of any error
    */
   PaginationResult retrieveCustomers(GTPCompany company, PaginationParams paginationParams,
         List<SearchCriteria> criteria, CompanyComparator comparator, boolean searchByName) throws GTPException;

   
   /**
    * Retrieves the customers of the given bank in a paginated fashion. The comparator is
    * passed for post retrieval based sorting in application layer (if needed).
    *  
    * @param company the bank object
    * @param criteria contains search criteria
    * @param paginationParams pagination parameters
    * @param comparator optional comparator to do sorting on application layer
    * @return PaginationResult that contains the count of total items and the list of company objects
    * @throws GTPException in case of any error
    */
   PaginationResult retrieveCustomersMC(GTPCompany company, List<SearchCriteria> criteria,
         PaginationParams paginationParams, CompanyComparator comparator) throws GTPException;
   
   /**
    * Retrieve all customers of corresponding selected bank of requested entity
    * @param bankCriteria contains bank id
    * @return the companyset that contains list of domain objects.
    * @throws GTPException in case of any error.
    */
   CompanySet retrieveCustomers(List<SearchCriteria> bankCriteria) throws GTPException;
   
   /** 
    * Retrieves the branches in a paginated fashion, based on the page size, page index
    * parameters passed. Regular search criteria is used for this retrieval
    * 
    * @param criteria contains search criteria
    * @param paginationParams contains pagination details
    * @param selectedBankId the id of the selected bank
    * @param entity is used for identifying company filter is applied
    * @return PaginationResult contains the count of total items and list of domain objects
    * @throws GTPException when retrieval failed.
    */
   PaginationResult retrieveBranchesMC(List<SearchCriteria> criteria, PaginationParams paginationParams, 
		   String selectedBankId, String entity) throws GTPException;
}
