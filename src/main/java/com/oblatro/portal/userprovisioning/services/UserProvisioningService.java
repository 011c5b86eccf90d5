package com.oblatro.portal.userprovisioning.services;

import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.systemfeatures.common.GTPUserFile;

import org.apache.turbine.services.Service;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;

/**
 * A User Provisioning Service
 *
 */
public interface UserProvisioningService extends Service
{
   /**
    * Creates FCM User
    * 
    * @param fileSys
    * @param data
    * @throws Exception
    */
   public Object CreateCorporateUsers(GTPUserFile fileSys , RunData data) throws Exception;

   /**
    * Modifies FCM user
    * 
    * @param fileSys
    * @param data
    * @throws Exception
    */
   public Object ModifyCorporateUsers(GTPUserFile fileSys ,RunData data) throws Exception;

   /**
    * Delete FCM user
    * 
    * @param fileSys
    * @param data
    * @throws Exception
    */
   public Object deleteUser( GTPUserFile fileSys , RunData data) throws Exception;

   /**
    * Check for accountName exists in Deleted user list
    * 
    * @param dbObject
    * @param company
    * @throws DataBackendException
    */
   public boolean deletedAccountExists(String dbObject, GTPCompany company)throws DataBackendException;

   /**
    * Checks whether user exists
    * @param userId
    * @param data
    * @throws Exception
    */
   public String checkFCMUserExists(int userId, RunData data) throws Exception;

   /**
    * Like the other operations, this takes the caller's RunData and returns a plain Object.
    * isRecertification is a String, not a boolean, so its accepted values are set by the
    * implementation.
    */
   public Object enableDisableFCCFCMUser(int userId, String accountName, RunData data, String isRecertification) throws Exception;

}
