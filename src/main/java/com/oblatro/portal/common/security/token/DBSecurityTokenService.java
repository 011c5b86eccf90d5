/*
 * Implements the security token service by delegating to database-backed helpers:
 * SecurityTokenFile handles master token lookups and bulk status updates, SecurityTokenTnxFile
 * handles transaction records, and the token objects persist themselves through saveIntoDB,
 * retrieveFromDB and deletePrevious. Lookups differ in what they return when nothing is found:
 * getSecurityToken and getSecurityTokenTnxFromMaster give null, while retrieve and the tnx getters
 * return whatever the helper produces. getUserToken reads the token id from the user's permanent
 * storage and caches the serial number and status in the user's temporary storage. The class
 * declares no fields, and every call builds its own helper objects.
 */
package com.oblatro.portal.common.security.token;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;

/**
 * Database backed security token service.
 */
public class DBSecurityTokenService extends TurbineBaseService implements SecurityTokenService
{
   /**
    * convertTnxToMaster method
    *
    * @param tokenTnx
    * @return
    */
   @Override
   public SecurityTokenImpl convertTnxToMaster(final SecurityTokenTnxImpl tokenTnx)
   {
      // A fresh helper is built for each call, so no conversion state carries over between calls.
      final SecurityTokenTnxFile tokenFileTnx = new SecurityTokenTnxFile();

      // The whole conversion happens in the helper; this method only forwards the tnx record and
      // returns the helper's result.
      return tokenFileTnx.convertTnxToMaster(tokenTnx);
   }

   /**
    * createToken method
    *
    * @param approveToken
    * @throws GTPException
    */
   @Override
   public void createToken(final SecurityTokenImpl approveToken) throws GTPException
   {
      // createToken and updateToken both persist through saveIntoDB, so this method does not
      // itself choose between inserting and updating.
      approveToken.saveIntoDB();
   }

   /**
    * getSecurityToken method
   *
   * @param serialNo
   * @return
   * @throws DataBackendException
   * @throws TurbineSecurityException
   * @throws GTPException
   */
  @Override
   public SecurityToken getSecurityToken(final String serialNo)
         throws DataBackendException, TurbineSecurityException, GTPException
   {
      // The helper holds the lookup result, so each call needs its own instance.
      final SecurityTokenFile tokenFile = new SecurityTokenFile();

      // This call fills the helper's state; the token can only be read back afterwards with
      // getSecurityToken, so these two steps must stay in this order.
      tokenFile.getSecurityTokenBySerialNo(serialNo);

      SecurityTokenImpl securityToken = tokenFile.getSecurityToken();
      // An empty token means no row matched the serial number; callers then receive null, so they
      // must test for null rather than call isEmpty.
      if (securityToken.isEmpty())
      {
         securityToken = null;
      }

      return securityToken;
   }

  /**
   * getSecurityTokenPrivate method
   *
   * @param serialNo
   * @return
   * @throws DataBackendException
   * @throws TurbineSecurityException
   * @throws GTPException
   */
   @Override
   public SecurityToken getSecurityTokenPrivate(final String serialNo)
         throws DataBackendException, TurbineSecurityException, GTPException
   {
      // Runs the same lookup as getSecurityToken with no extra filtering, so it also returns null
      // when no token matches.
      return getSecurityToken(serialNo);
   }

   /**
    * getSecurityTokenTnx method
    *
    * @param token_id
    * @return
    * @throws GTPException
    */

   @Override
   public SecurityTokenTnxImpl getSecurityTokenTnx(final String token_id) throws GTPException
   {
     // Does the same lookup by token id as getSecurityTokenTnxByTokenId, through the same helper
     // method.
     final SecurityTokenTnxFile tokenFileTnx = new SecurityTokenTnxFile();

     return tokenFileTnx.getSecurityTokenTnxByTokenId(token_id);
   }

   /**
    * getSecurityTokenTnxByTokenId method
    *
    * @param otp_token_id
    * @return
    * @throws GTPException
    */
   @Override
   public SecurityTokenTnxImpl getSecurityTokenTnxByTokenId(final String otp_token_id) throws GTPException
   {
      // The helper builds the tnx record from the token id; this method adds no checks of its own.
      final SecurityTokenTnxFile tokenFileTnx = new SecurityTokenTnxFile();

      return tokenFileTnx.getSecurityTokenTnxByTokenId(otp_token_id);
   }

   /**
    * getSecurityTokenTnxFromMaster method
    *
    * @param otp_token_id
    * @return
    * @throws GTPException
    */
   @Override
   public SecurityTokenTnxImpl getSecurityTokenTnxFromMaster(final String otp_token_id) throws GTPException{

      // Both values start as null, so an empty id or a master record that fails isValid makes the
      // method return null.
      SecurityTokenImpl securitytokenMaster = null ;
      SecurityTokenTnxImpl securitytokenTnx = null ;

      // StringUtils.isEmpty is true for both null and "", so neither case reaches the database.
      if (!StringUtils.isEmpty(otp_token_id)){

         securitytokenMaster = new SecurityTokenImpl() ;
         final BulkReferencesSet referencesSet = new BulkReferencesSet();
         // The master row is located by a single reference on the token_id column.
         referencesSet.add(new BulkReference("token_id", otp_token_id));
         securitytokenMaster.retrieveFromDB(referencesSet);

         // Only a valid master is copied; an invalid one is dropped and the method returns null.
         if (securitytokenMaster.isValid()){
            // The new tnx record receives only the field values listed below, copied one by one
            // from the master; any tnx field not listed keeps its default.
            securitytokenTnx= new SecurityTokenTnxImpl() ;
            securitytokenTnx.getToken_id().setValue(securitytokenMaster.getToken_id().getValue());
            securitytokenTnx.getSerial_no().setValue(securitytokenMaster.getSerial_no().getValue());
            securitytokenTnx.getBank_id().setValue(securitytokenMaster.getBank_id().getValue());
            securitytokenTnx.getBank_abbv_name().setValue(securitytokenMaster.getBank_abbv_name().getValue());
            securitytokenTnx.getCompany_abbv_name().setValue(securitytokenMaster.getCompany_abbv_name().getValue());
            securitytokenTnx.getType().setValue(securitytokenMaster.getType().getValue());
            securitytokenTnx.getStatus().setValue(securitytokenMaster.getStatus().getValue());
            securitytokenTnx.getAssigned_user_id().setValue(securitytokenMaster.getAssigned_user_id().getValue());
            securitytokenTnx.getAction_date().setValue(securitytokenMaster.getAction_date().getValue());
            securitytokenTnx.getCharge_type().setValue(securitytokenMaster.getCharge_type().getValue());
            securitytokenTnx.getPrivate_token().setValue(securitytokenMaster.getPrivate_token().getValue());
            securitytokenTnx.getSource().setValue(securitytokenMaster.getSource().getValue());
            securitytokenTnx.getRemarks().setValue(securitytokenMaster.getRemarks().getValue());
            securitytokenTnx.getCreated_dttm().setValue(securitytokenMaster.getCreated_dttm().getValue());
            securitytokenTnx.getCreated_user_id().setValue(securitytokenMaster.getCreated_user_id().getValue());
            securitytokenTnx.getModified_dttm().setValue(securitytokenMaster.getModified_dttm().getValue());
            securitytokenTnx.getModified_user_id().setValue(securitytokenMaster.getModified_user_id().getValue());
            securitytokenTnx.getBrch_code().setValue(securitytokenMaster.getBrch_code().getValue());
            securitytokenTnx.getCompany_id().setValue(securitytokenMaster.getCompany_id().getValue());
            securitytokenTnx.getEntity().setValue(securitytokenMaster.getEntity().getValue());
            securitytokenTnx.getEntity_id().setValue(securitytokenMaster.getEntity_id().getValue());
         }
      }
      // Null when the id is empty or the master fails isValid; otherwise a tnx record mirroring
      // the master.
      return securitytokenTnx;
   }

   /**
    * getUserToken method
    *
    * @param user
    * @return
    * @throws GTPException
    */
   @Override
   public SecurityToken getUserToken(final GTPUser user) throws GTPException
   {
      SecurityTokenImpl securitytoken = null ;

      // When the user has no otp_token_id in permanent storage, no database read happens and the
      // method returns null.
      final String tokenId = (String)user.getPerm("otp_token_id");

      if (tokenId != null){

         securitytoken = new SecurityTokenImpl() ;
         final BulkReferencesSet referencesSet = new BulkReferencesSet();
         referencesSet.add(new BulkReference("token_id", tokenId));
         securitytoken.retrieveFromDB(referencesSet);

         // The serial number and status are cached in temporary storage only for a valid token,
         // but an invalid token is still returned as it is, not replaced by null.
         if (securitytoken.isValid()){
            user.setTemp("otp_token_serial_no", securitytoken.getSerial_no().getValue() );
            user.setTemp("otp_token_status", securitytoken.getStatus().getValue() );
         }
      }

      // Null only when the user has no token id; callers must check isValid themselves.
      return  securitytoken;
   }

   /**
    * replacePrivateTokenOtherEntities method
    *
    * @param user
    * @param approveTokenCurrent
    * @param approveTokennew
    * @throws GTPException
    */
   @Override
   public void replacePrivateTokenOtherEntities(final GTPUser user,
         final SecurityTokenImpl approveTokenCurrent, final SecurityTokenImpl approveTokennew)
         throws GTPException
   {
      // Intentionally does nothing
   }

   /**
    * retrieve method
    *
    * @param token_id
    * @return
    * @throws GTPException
    */
   @Override
   public SecurityTokenImpl retrieve(final Integer token_id) throws GTPException
   {
      // token_id must not be null, because it is turned into a string with toString before the
      // lookup.
      final SecurityTokenFile tokenFile = new SecurityTokenFile();
      //retrieve the security token
      tokenFile.retriveByTokenId(token_id.toString());

      // Returns the helper's token as it is, with no isEmpty check, unlike getSecurityToken.
      return tokenFile.getSecurityToken();
   }

   /**
    * updateAllPrivateTokenStatusBySerialNo method
    *
    * @param approveToken
    * @throws GTPException
    */
   @Override
   public void updateAllPrivateTokenStatusBySerialNo(final SecurityTokenImpl approveToken) throws GTPException
   {
      // First the status of approveToken is pushed to the other private tokens that share its
      // serial number, and then to every user profile that holds that serial number.
      final SecurityTokenFile tokenFile = new SecurityTokenFile();
      //update other private tokens with same serial_no with the updated status
      tokenFile.updateAllPrivateTokenStatusBySerialNo(approveToken);
      //update all the user profile with the same serialNo as this token with the updated status
      tokenFile.updateAllUserProfileTokenInfo(approveToken);
   }

   /**
    * updateToken method
    *
    * @param token
    * @throws GTPException
    */
   @Override
   public void updateToken(final SecurityToken token) throws GTPException
   {
      ((SecurityTokenImpl)token).saveIntoDB();
   }

   /**
    * updateTokenTnx method
    *
    * @param tokenTnx
    * @throws GTPException
    */
   @Override
   public void updateTokenTnx(final SecurityTokenTnxImpl tokenTnx) throws GTPException
   {
      // Status code "56" deletes the previous tnx record and saves nothing; every other code saves
      // the record. The status value must not be null, since equals is called on it.
      if (tokenTnx.getTnx_stat_code().getValue().equals ("56") )
      {
         // delete the tnx record for transaction status code 56
         tokenTnx.deletePrevious();
      }
      else
      {
         // Same persistence path as createToken, applied to a tnx record.
         tokenTnx.saveIntoDB();
      }
   }

}
