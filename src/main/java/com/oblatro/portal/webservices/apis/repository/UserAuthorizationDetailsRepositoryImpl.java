/*
 * Builds, for each partner bank related to the user's company, an authorization item with the
 * user's daily authorization limit and how much of it is used. For each bank it looks for the
 * user's role of type "02" in that bank's ACL group and takes the limit amount and currency from
 * it. It then sums utilization per user entity, or once when the user has none, and converts the
 * limit and the utilization into the user's base currency. Banks with no limit get an item whose
 * limit amount is an empty string. A GTPException or missing rate outside the per-bank role lookup
 * is logged, and the partly filled result is still returned.
 */
package com.oblatro.portal.webservices.apis.repository;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.DBMultiplePivotCurrencyBoardRateService;
import com.oblatro.portal.common.currency.RateNotFoundException;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.security.NEyesAuthorisationService;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPExtendedCompany;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.webservices.apis.pojo.response.Authorization;
import com.oblatro.portal.webservices.apis.pojo.response.AuthorizationItems;
import com.oblatro.portal.webservices.apis.pojo.response.UserAuthorizationDetails;
import com.oblatro.portal.webservices.apis.pojo.response.UtilizedLimitPerEntityItems;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

 /**
 * User Authorization repository that provides the user daily authorization limit.
 * 
 */

@Repository
public class UserAuthorizationDetailsRepositoryImpl implements UserAuthorizationDetailsRepository {

	private static final Logger LOG = LoggerFactory.getLogger(UserAuthorizationDetailsRepositoryImpl.class);
	/* String for formatting DATE input Field */
	public static final String DATE_TIME_FORMAT = "yyyy-MM-dd";
	/**
	 * Bound by getCompanyRoleDesc in the order role id, then company id, so the description is
	 * looked up per company and not only per role.
	 */
	private static final String SQL_RETRIEVE_COMPANY_ROLE_DESC = "SELECT ROLE_DESCRIPTION FROM GTP_COMPANY_ROLE WHERE ROLE_ID = ? AND COMPANY_ID = ?";

	/**
	 * Builds the authorization details of the user for each partner bank,
	 * with the daily limit and its utilization.
	 * @throws GTPException 
	 */
	@Override
	public UserAuthorizationDetails getUserAuthorizationDetails(RunData data) throws GTPException{

		LOG.info(" Entered into getUserAuthorizationDetails : UserAuthorizationDetailsRepositoryImpl");
		GTPUser user = (GTPUser) data.getUser();
		GTPAccessControlList userAcl = user.getACL();
		// dailyLimit, limitCurrencyCode and the two amount accumulators live outside the bank
		// loop; dailyLimit is reset for each bank, while the others are reset only when a role of
		// type "02" is found.
		AmountField dailyLimit = null;
		String limitCurrencyCode = null;
		// String.valueOf turns a missing temp value into the text "null". The loop below starts
		// each bank's lookup from the user's zone, so no zone is carried from bank to bank.
		String userBankTimeZone = String.valueOf(user.getTemp("user_bank_time_zone"));
		String userDefaultTimeZone = userBankTimeZone;
		AmountField totalTnxAmt = null;
		BigDecimal totalTnxAmtBigDecimal = null;
		AmountField entityLevelTnxAmt = null;
		String baseCurrency = user.getCur_code();
		DBMultiplePivotCurrencyBoardRateService currencyService = new DBMultiplePivotCurrencyBoardRateService();
		UserAuthorizationDetails userAuthorizationDetails = new UserAuthorizationDetails();
		Authorization authorization = new Authorization();
		try { 
			List<AuthorizationItems> authorizationItems = new ArrayList<>();
			String companyType = user.getCompanyType();
			GTPCompany updatedUserCompany = GTPSecurity.getCompany(user.getCompany(), companyType);
			List partnerBanksList = GTPSecurity.getRelations(updatedUserCompany).getCompanies();
			List bankList = new ArrayList();
			for (Object como : partnerBanksList) {
			  GTPExtendedCompany extendedCompany = (GTPExtendedCompany) como;
			  bankList.add(extendedCompany.getAbbv_name());
			}
			for (Object bankName : bankList) {
				AuthorizationItems authItems = new AuthorizationItems();
				authItems.setBankName(bankName.toString());
				// Reset so that a bank with no authorization role goes to the empty-limit branch
				// instead of reusing the previous bank's limit.
				dailyLimit = null;
				try {
					int userAuthLevel = -1;
					// Roles come from the ACL group that NEyesAuthorisationService maps from this
					// bank name and the company type; a null role set leaves the bank without a
					// limit.
					GTPRoleSet roles = userAcl.getRoles(GTPSecurity.getGroup(NEyesAuthorisationService.getGroup(bankName.toString(),user.getCompanyType())));
					// The utilization lookups below use this bank's time zone, with the user's
					// zone passed as the default.
					userBankTimeZone = NEyesAuthorisationService.getUserBankTimeZone(bankName.toString(), userDefaultTimeZone);
					if (roles != null) {
						Iterator<GTPRole> iteRoles = roles.elements();
						while (iteRoles.hasNext() && userAuthLevel < 0) {
							GTPRole role = iteRoles.next(); 
							if ("02".equals(role.getType())) {
								// user has authorization role , check it limit
								authItems.setUserAuthLevel(role.getName());
								String userAuthLevelDesc = getCompanyRoleDesc(user,role);
								authItems.setUserAuthLevelDesc(userAuthLevelDesc);
								limitCurrencyCode = role.getLimitCurCode();
								// Fresh zero accumulators in the role's limit currency, so this
								// bank's entity amounts are summed from zero.
								totalTnxAmt = new AmountField(limitCurrencyCode);
								totalTnxAmt.setValue(BigDecimal.ZERO);
								entityLevelTnxAmt = new AmountField(limitCurrencyCode);
								entityLevelTnxAmt.setValue(BigDecimal.ZERO); 
								dailyLimit = new AmountField(role.getLimitCurCode());
								dailyLimit.setValue(role.getLimitAmt());
								if (LOG.isDebugEnabled()) {
									LOG.debug(new StringBuilder("Found daily authorisation limit amount for the user ")
											.append(user.getId()).append(", role ")
											.append(role.getName()).append(" is ").append(dailyLimit)
											.toString());
								}
							}
						}
					}
				} catch (GTPException | DataBackendException | UnknownEntityException e) {
					// A failure here only skips this bank's limit: the loop goes on, and if no
					// limit was set yet the bank gets the empty-limit item.
					LOG.warn(new StringBuilder("[CHECK DAILY LIMIT] - "
							+ ": unable to fetch the daily authorisation limit amount for the user ").append(user)
							.toString(), e);
				}
				// Only a limit that has a value gets amounts; a role without a limit amount is
				// treated like no role.
				if ((dailyLimit != null) && (dailyLimit.getValue() != null)) {
					List<UtilizedLimitPerEntityItems> utilizedLimitPerEntityItems = new ArrayList<>();
					if (user.hasEntities()) {
						for (int i = 0; i < user.getEntities().size(); i++) {
							// Check the daily limit for each entity
							String entityName = user.getEntities().get(i).toString();
							// Each entity's utilization is fetched separately and added to the
							// bank total; for example, entities using 200 and 300 of a 1000 limit
							// give a total of 500.
							entityLevelTnxAmt = GTPSecurityCheck.getAuthorisationService().getUtilizationAmount(user, null, dailyLimit,
									limitCurrencyCode, bankName.toString(), userBankTimeZone, entityName);
							totalTnxAmt.addAmount(entityLevelTnxAmt);
							BigDecimal entityLevelTnxAmtBigDecimal = entityLevelTnxAmt.getValue();
							UtilizedLimitPerEntityItems entityItems = new  UtilizedLimitPerEntityItems();
							entityItems.setEntityShortName(entityName);
							entityItems.setAmountInDefinedCurrency(currencyService.getAmountInCurrencyDecimal(entityLevelTnxAmtBigDecimal, limitCurrencyCode).toString());
							// Conversion to the user's base currency uses the rates for this bank;
							// a missing rate throws RateNotFoundException, which ends the whole
							// bank loop in the outer catch.
							BigDecimal utilizedLimitBaseCurrencyBigDecimal = CurrencyData.convertAmount(entityLevelTnxAmtBigDecimal,
									limitCurrencyCode, baseCurrency, bankName.toString());
							entityItems.setAmountInBaseCurrency(currencyService.getAmountInCurrencyDecimal(utilizedLimitBaseCurrencyBigDecimal, baseCurrency).toString());
							utilizedLimitPerEntityItems.add(entityItems);
						}
					} else {
						String entityName = null;
						// With no entities, the service's total replaces the zero accumulator and
						// the per-entity list stays empty.
						totalTnxAmt = GTPSecurityCheck.getAuthorisationService().getUtilizationAmount(user, null, dailyLimit,
								limitCurrencyCode, bankName.toString(), userBankTimeZone, entityName);
					}
					BigDecimal dailyLimitBigDecimal = dailyLimit.getValue();
					totalTnxAmtBigDecimal = totalTnxAmt.getValue();
					// Amounts are formatted by the currency service for their currency and stored
					// as strings; the limit and the total are each given in the limit currency and
					// in the base currency.
					authItems.setDefinedCurrencyUserLimitAmount(currencyService.getAmountInCurrencyDecimal(dailyLimitBigDecimal, limitCurrencyCode).toString());
					authItems.setDefinedCurrencyUserLimitCurrency(limitCurrencyCode);
					BigDecimal dailyLimitBaseCurrencyBigDecimal = CurrencyData.convertAmount(dailyLimitBigDecimal, limitCurrencyCode, baseCurrency, bankName.toString());
					authItems.setBaseCurrencyUserLimitAmount(currencyService.getAmountInCurrencyDecimal(dailyLimitBaseCurrencyBigDecimal, baseCurrency).toString());
					authItems.setBaseCurrencyUserLimitCurrency(baseCurrency);
					authItems.setTotalDefinedCurrencyUtilizedLimitAmount(currencyService.getAmountInCurrencyDecimal(totalTnxAmtBigDecimal, limitCurrencyCode).toString());
					authItems.setTotalDefinedCurrencyUtilizedLimitCurrency(limitCurrencyCode);
					BigDecimal totalUtilizedLimitBaseCurrencyBigDecimal = CurrencyData.convertAmount(totalTnxAmtBigDecimal,
							limitCurrencyCode, baseCurrency, bankName.toString());
					authItems.setTotalBaseCurrencyUtilizedLimitAmount(currencyService.getAmountInCurrencyDecimal(totalUtilizedLimitBaseCurrencyBigDecimal, baseCurrency).toString());
					authItems.setTotalBaseCurrencyUtilizedLimitCurrency(baseCurrency);
					authItems.setUtilizedLimitPerEntityItems(utilizedLimitPerEntityItems);
					
					authorizationItems.add(authItems);
					// The same list is set on authorization after each bank, so items finished
					// before a later failure are still in the response.
					authorization.setAuthorizationItems(authorizationItems);
				} else {
					authItems.setDefinedCurrencyUserLimitAmount("");
					authorizationItems.add(authItems);
					authorization.setAuthorizationItems(authorizationItems);
				}
			}
			authorization.setAuthorizationItems(authorizationItems);
		} catch (GTPException | RateNotFoundException e) {
			LOG.warn(new StringBuilder("[CHECK DAILY LIMIT] - "
					+ ": unable to fetch the daily authorisation limit amount for the user ").append(user)
					.toString(), e);
		}
		// Returned even after a caught failure; the item of the bank being processed at that point
		// is not added.
		userAuthorizationDetails.setAuthorization(authorization);
		return userAuthorizationDetails;
	}
	
	/**
	 * Reads the company-specific description of the role from GTP_COMPANY_ROLE. Returns null when
	 * no row matches or when an exception is logged, and closes the connection, statement and
	 * result set in finally.
	 */
	private String getCompanyRoleDesc(GTPUser user, GTPRole role) {

		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		List<Object> bindVariable = new ArrayList<Object>();
		String companyRoleDesc = null;
		try {
			con = PoolBrokerService.getConnection();
			StringBuilder queryForUserAuthLevelDesc = new StringBuilder();
			queryForUserAuthLevelDesc.append(SQL_RETRIEVE_COMPANY_ROLE_DESC);
			pstmt = con.prepareStatement(queryForUserAuthLevelDesc.toString());
			bindVariable.add(role.getId());
			bindVariable.add(user.getCompanyId());
			Utils.bindValueToPreparedStatement(pstmt, bindVariable);
			rset = pstmt.executeQuery();
			// If several rows match, the last one read wins.
			while (rset.next()) {
				companyRoleDesc = rset.getString(1);
			}

		} catch (Exception e) {
			LOG.error("Error while fetching Company Role Description of user auth level", e);
		}finally{
			Utils.closeResources(con, pstmt, rset);
		}
		return companyRoleDesc;
	}
}
