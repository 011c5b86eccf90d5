package com.oblatro.portal.common.security;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.NextAuthoriser;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;

import java.math.BigDecimal;
import java.util.List;

import org.apache.turbine.services.Service;

/**
 * Interface for the service implementing the authorisation check business rules.
 */
public interface GTPAuthorisationService extends Service
{
   /**
    * Constant SERVICE_NAME.
    */
   public static final String SERVICE_NAME = "GTPAuthorisationService";

   /**
    * 
    * hasSignPermission method
    * 
    * @param securityRights
    *            securityRights
    * @param acl
    *            acl
    * @param user
    *            user
    * @param bean
    *            bean
    * @return GTPAuthorisation
    * @throws GTPException
    *            GTPException
    */
   public GTPAuthorisation hasSignPermission(final String securityRights,
         final GTPAccessControlList acl, final GTPUser user,
         final TransactionProductFile bean) throws GTPException;

   /**
    * 
    * getNextAuthorisers method
    * 
    * @param bean
    *            bean
    * @return List<NextAuthoriser>
    * @throws GTPException
    *            GTPException
    */
   public List<NextAuthoriser> getNextAuthorisers(
         final TransactionProductFile bean) throws GTPException;

   /**
    * 
    * checkLimits method
    * 
    * @param user
    *            user
    * @param acl
    *            acl
    * @param LimitId
    *            LimitId
    * @param Amt
    *            Amt
    * @return boolean
    * @throws GTPException
    *            GTPException
    */
   public boolean checkLimits(final GTPUser user,
         final GTPAccessControlList acl, final String LimitId,
         final BigDecimal Amt) throws GTPException;

   /**
    * Amount, in the limit currency, of the transactions the user signed today with the given
    * main bank and entity, less the cancellations signed today.
    */
   public AmountField getUtilizationAmount(final GTPUser user, final TransactionProductFile file,
         final AmountField dailyLimit, final String limitCurrencyCode, final String bankName,
         final String userBankTimeZone, final String entityName) throws GTPException;
}
