package com.peltedex.internal.api.genericproduct.validation;

import com.peltedex.internal.api.genericproduct.model.SIModel;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.springframework.stereotype.Service;

/**
 * Spring service holding the standby LC field checks. No check stops at the first problem: each
 * appends a failure to vf and carries on, so a single request can report many errors.
 */
@Service
public class IssuedStandByLCValidation {

	private void validateRenewal(SIModel siModel, List<ValidationFailureForRestAPI> vf, GTPRunData data)
			throws GTPException {
		// With renewal off ("N" or blank), any renewal or rolling field counts as an error.
		// final_expiry_date is in this list and in the rolling list at line 85, so it can raise
		// both errors.
		if ((("N").equals(siModel.getRenew_flag()) || StringUtils.isBlank(siModel.getRenew_flag()))
				&& (StringUtils.isNotBlank(siModel.getRenew_on_code()) || StringUtils.isNotBlank(siModel.getRenewal_calendar_date()) 
						|| StringUtils.isNotBlank(siModel.getRenew_for_nb()) 
						|| StringUtils.isNotBlank(siModel.getRenew_for_period()) 
						|| ("Y").equals(siModel.getAdvise_renewal_flag()) || StringUtils.isNotBlank(siModel.getAdvise_renewal_days_nb()) 
						|| ("Y").equals(siModel.getRolling_renewal_flag()) || StringUtils.isNotBlank(siModel.getRolling_renew_on_code()) 
						|| StringUtils.isNotBlank(siModel.getRolling_renew_for_nb()) 
						|| StringUtils.isNotBlank(siModel.getRolling_day_in_month()) 
						|| StringUtils.isNotBlank(siModel.getRolling_renewal_nb()) 
						|| StringUtils.isNotBlank(siModel.getRolling_cancellation_days())
						|| StringUtils.isNotBlank(siModel.getRenew_amt_code())
						|| StringUtils.isNotBlank(siModel.getFinal_expiry_date()))) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "RENEW_DETAILS_NOT_REQUIRED", "renewal_details", null, vf, null);
		}
		if(StringUtils.isNotBlank(siModel.getRenew_for_nb()) && StringUtils.isNotBlank(siModel.getRolling_renew_for_nb()) &&
				(new BigDecimal(siModel.getRolling_renew_for_nb())).compareTo((new BigDecimal(siModel.getRenew_for_nb()))) > 0) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_ROLLING_RENEWAL_PERIOD", "Rolling_renew_for_nb", siModel.getRolling_renew_for_nb(), vf, null);
		}
		// The completeness checks run only when the operation parameter is SUBMIT. Other
		// operations accept partial renewal data, but the "not required" checks apply to every
		// operation.
		if (("Y").equals(siModel.getRenew_flag()) && "SUBMIT".equals(data.getParameters().get("operation"))
				&& (StringUtils.isBlank(siModel.getRenew_on_code()) || StringUtils.isBlank(siModel.getRenew_for_nb())
				|| StringUtils.isBlank(siModel.getRenew_for_period()) || StringUtils.isBlank(siModel.getRenew_amt_code()))) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "RENEW_DETAILS_MISSING", "renewal_details", null, vf, null);
		}
		
		if (("Y").equals(siModel.getRenew_flag()) && "SUBMIT".equals(data.getParameters().get("operation")) && 
				StringUtils.isNotBlank(siModel.getRenew_on_code()) && ("02").equals(siModel.getRenew_on_code()) && StringUtils.isBlank(siModel.getRenewal_calendar_date())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "RENEW_CALENDAR_DATE_REQUIRED", "renewal_calendar_date", null, vf, null);
		}
		
		if (("Y").equals(siModel.getRenew_flag()) && ("01").equals(siModel.getRenew_on_code()) && StringUtils.isNotBlank(siModel.getRenewal_calendar_date())) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "RENEW_CALENDAR_DATE_NOT_REQUIRED", "renewal_calendar_date", siModel.getRenewal_calendar_date(), vf, null);
		}
		
		// Runs whenever a calendar date is present, whatever the renew flag, so one request can
		// get both a "not required" and a date-range failure.
		if (StringUtils.isNotBlank(siModel.getRenewal_calendar_date())) {
			validateRenewCalendarDateAndExpiry(siModel, vf, data);
		}
		
		if (("Y").equals(siModel.getRenew_flag()) && "SUBMIT".equals(data.getParameters().get("operation"))
				&& ("Y").equals(siModel.getAdvise_renewal_flag()) && StringUtils.isBlank(siModel.getAdvise_renewal_days_nb())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "ADVISE_RENEWAL_DAYS_REQUIRED", "Advise_renewal_days_nb", null, vf, null);
		}
		
		if (("Y").equals(siModel.getRenew_flag()) && (("N").equals(siModel.getAdvise_renewal_flag()) || StringUtils.isBlank(siModel.getAdvise_renewal_flag()))
				   && StringUtils.isNotBlank(siModel.getAdvise_renewal_days_nb())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "ADVISE_RENEWAL_DAYS_NOT_REQUIRED", "Advise_renewal_days_nb", siModel.getAdvise_renewal_days_nb(), vf, null);
		}
		if (("Y").equals(siModel.getRolling_renewal_flag()) && "SUBMIT".equals(data.getParameters().get("operation"))
				&& (StringUtils.isBlank(siModel.getRolling_renew_on_code()) || StringUtils.isBlank(siModel.getRolling_renewal_nb())
						|| StringUtils.isBlank(siModel.getRolling_cancellation_days()))) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "ROLLING_RENEWAL_DETAILS_REQUIRED", "rolling_renewal_details", null, vf, null);
		}
		if(("Y").equals(siModel.getRolling_renewal_flag()) && ("01").equals(siModel.getRolling_renew_on_code()) && (StringUtils.isNotBlank(siModel.getRolling_renew_for_nb())
				|| StringUtils.isNotBlank(siModel.getRolling_day_in_month())) ) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "ROLLING_RENEWAL_FREQUENCY_NOT_REQUIRED", "Rolling_renewal_details",null, vf, null);
		}
		// This check does not look at the rolling flag. Code "03" needs a frequency on submit,
		// while code "01" (line 76) forbids frequency and day-in-month.
		if(("03").equals(siModel.getRolling_renew_on_code()) && "SUBMIT".equals(data.getParameters().get("operation")) && 
				StringUtils.isBlank(siModel.getRolling_renew_for_nb())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "ROLLING_RENEWAL_FREQUENCY_REQUIRED", "Rolling_renew_for_nb",null, vf, null);
		}		
		
		if ((("N").equals(siModel.getRolling_renewal_flag()) || StringUtils.isBlank(siModel.getRolling_renewal_flag())) && (StringUtils.isNotBlank(siModel.getRolling_renew_on_code())
				|| StringUtils.isNotBlank(siModel.getRolling_renew_for_nb()) || StringUtils.isNotBlank(siModel.getRolling_renew_for_period())
				|| StringUtils.isNotBlank(siModel.getRolling_day_in_month()) || StringUtils.isNotBlank(siModel.getRolling_renewal_nb())
			    || StringUtils.isNotBlank(siModel.getRolling_cancellation_days()) || StringUtils.isNotBlank(siModel.getFinal_expiry_date()))) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "ROLLING_RENEWAL_DETAILS_NOT_REQUIRED", "Rolling_renewal_details", null, vf, null);
		}
		
		if(StringUtils.isNotBlank(siModel.getFinal_expiry_date())) {
			validateRollingDateAndExpiry(siModel, vf, data);
		}
	}
	
	public void validateRenewCalendarDateAndExpiry(SIModel siModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) throws GTPException {
		String expiryDate = StringUtils.isNotBlank(siModel.getExp_date()) ? siModel.getExp_date():"";
		String renewCalDate = StringUtils.isNotBlank(siModel.getRenewal_calendar_date()) ? siModel.getRenewal_calendar_date():"";
		// Formatting now with a day-only pattern and parsing it back drops the time of day. Line
		// 112 then compares calendar days, so a renewal date of today is not flagged as past.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Date date=new Date();
		String currDate = sdf.format(date);
		date = OpenAPIUtil.convertStringToDate(currDate);
		Date expDate = null;
		Date calDate = null;
		// Blank dates stay null and skip every comparison below, so a missing date never produces
		// a range failure.
		if(StringUtils.isNotBlank(expiryDate)) {
			expDate = OpenAPIUtil.convertStringToDate(expiryDate);
		}
		if(StringUtils.isNotBlank(renewCalDate)) {
			calDate = OpenAPIUtil.convertStringToDate(renewCalDate);
		}
		if (currDate != null && calDate != null && calDate.compareTo(date)<0) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "CALENDAR_DATE_IS_LESS_THAN_CURRENT_DATE", "renewal_calendar_date", renewCalDate, vf, null);
		}
		// A calendar date equal to the expiry date is allowed; only a later one fails.
		if (expDate != null && calDate != null && calDate.compareTo(expDate) > 0) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "CALENDAR_DATE_IS_GRATER_THAN_EXPIRY_DATE", "renewal_calendar_date", renewCalDate, vf, null);
		}
	}
	
	private void validateRollingDateAndExpiry(SIModel siModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) throws GTPException {
		String expiryDate = StringUtils.isNotBlank(siModel.getExp_date()) ? siModel.getExp_date():"";
		String finalExpDate = StringUtils.isNotBlank(siModel.getFinal_expiry_date()) ? siModel.getFinal_expiry_date():"";
		Date expDate = null;
		Date finalDate = null;
		if(StringUtils.isNotBlank(expiryDate)) {
			expDate = OpenAPIUtil.convertStringToDate(expiryDate);
		}
		if(StringUtils.isNotBlank(finalExpDate)) {
			finalDate = OpenAPIUtil.convertStringToDate(finalExpDate);
		}
		// A final expiry equal to exp_date passes; only an earlier one fails.
		if (expDate != null && finalDate != null && finalDate.compareTo(expDate) < 0) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "FINAL_EXPIRY_DATE_IS_LESS_THAN_EXPIRY_DATE", "final_expiry_date", finalExpDate, vf, null);
		}
	}
	
	public void validateSwiftFields(SIModel siModel, List<ValidationFailureForRestAPI> vf,
			GTPRunData data, JSONObject transaction) throws GTPException {
		String swiftVersion = String.valueOf(DefaultResourceProvider.getSwiftVersion()) ;
		// Only "2021" and "2018" trigger any check here; any other SWIFT version value skips SWIFT
		// field validation entirely.
		if (("2021").equals(swiftVersion)) {
			validateCountry(vf, siModel.getLc_govern_country(), data);

			// isNull is true both for a missing key and for JSON null, so getString only runs when
			// the key holds a value. Sub-type "05" is exempt from needing an expiry type.
			if ((transaction.isNull("sub_tnx_type_code") || !"05".equals(transaction.getString("sub_tnx_type_code"))) &&
				(StringUtils.isBlank(siModel.getLc_exp_date_type_code()) && "SUBMIT".equals(data.getParameters().get("operation")))) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "EXPIRY_TYPE_REQUIRED", "lc_exp_date_type_code", null, vf, null);
			}
			
			if (StringUtils.isNotBlank(siModel.getLc_exp_date_type_code())) {
				if (("01").equals(siModel.getLc_exp_date_type_code()) && StringUtils.isBlank(siModel.getExp_date()) && 
						"SUBMIT".equals(data.getParameters().get("operation"))) {
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "EXPIRY_DATE_REQUIRED", "exp_date", null, vf, null);
				}

				if(("01").equals(siModel.getLc_exp_date_type_code()) && StringUtils.isNotBlank(siModel.getExp_event())) {
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "EXPIRY_EVENT_NOT_REQUIRED_SPECIFIC", "exp_event", siModel.getExp_event(), vf, null);
				} else if (("02").equals(siModel.getLc_exp_date_type_code())) {
						if ("SUBMIT".equals(data.getParameters().get("operation"))
							&& StringUtils.isBlank(siModel.getExp_event())) {
							OpenAPIUtil.addFailureDetailsForRestAPI(data, "EXPIRY_EVENT_REQUIRED", "exp_event", null, vf, null);
						}
					if(StringUtils.isNotBlank(siModel.getExp_event())) {
						validateExpEventLength(siModel, vf, data);
					}
				} else if (("03").equals(siModel.getLc_exp_date_type_code())) {
					if(StringUtils.isNotBlank(siModel.getExp_date())) {
						OpenAPIUtil.addFailureDetailsForRestAPI(data, "EXPIRY_DATE_NOT_REQUIRED", "exp_date", siModel.getExp_date(), vf, null);
					}
					if(StringUtils.isNotBlank(siModel.getExp_event())) {
						OpenAPIUtil.addFailureDetailsForRestAPI(data, "EXPIRY_EVENT_NOT_REQUIRED", "exp_event", siModel.getExp_event(), vf, null);
					}
				}
			}

			if (StringUtils.isBlank(siModel.getDelv_org()) && "SUBMIT".equals(data.getParameters().get("operation"))) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "DELIVERY_MODE_REQUIRED", "delv_org", null, vf, null);
			}
			if (StringUtils.isNotBlank(siModel.getDelv_org())) {
				// Modes "02" and "99" need free text on submit; "01", "03", "04" and "05" forbid
				// it. Any other code gets neither check.
				if ((("02").equals(siModel.getDelv_org()) || ("99").equals(siModel.getDelv_org()))
						&& StringUtils.isBlank(siModel.getDelv_org_text()) && 
						"SUBMIT".equals(data.getParameters().get("operation"))) {
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "DELIVERY_MODE_TEXT_REQUIRED", "delv_org_text", null, vf, null);
				} else if ((("01").equals(siModel.getDelv_org()) || ("03").equals(siModel.getDelv_org()) || ("04").equals(siModel.getDelv_org())
						|| ("05").equals(siModel.getDelv_org())) && StringUtils.isNotBlank(siModel.getDelv_org_text())) {
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "DELIVERY_MODE_TEXT_NOT_REQUIRED", "delv_org_text", siModel.getDelv_org_text(), vf, null);
				}		
			}
			if (("01").equals(siModel.getDelivery_to()) || ("02").equals(siModel.getDelivery_to()) || ("03").equals(siModel.getDelivery_to())) {
				if(StringUtils.isBlank(siModel.getNarrative_delivery_to()) && "SUBMIT".equals(data.getParameters().get("operation"))) {
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "DELIVERY_TO_TEXT_REQUIRED", "narrative_delivery_to", null, vf, null);
				} 
			} 
			// The length check runs even for delivery_to "04", so text with "04" is both validated
			// and rejected.
			if(StringUtils.isNotBlank(siModel.getNarrative_delivery_to())) {
					validateNarrativetextField(siModel, vf, data, "narrative_delivery_to");
			}
			if ("04".equals(siModel.getDelivery_to()) && StringUtils.isNotBlank(siModel.getNarrative_delivery_to())) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "DELIVERY_TO_TEXT_NOT_REQUIRED", "narrative_delivery_to",
						siModel.getNarrative_delivery_to(), vf, null);
			}
			// Transfer conditions are forbidden when ntrf_flag is "Y" and length-checked when it
			// is "N" or blank. Any other flag value gets no check.
			if ("Y".equals(siModel.getNtrf_flag()) && StringUtils.isNotBlank(siModel.getNarrative_transfer_conditions())) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "TRANSFER_DETAILS_NOT_REQUIRED_FLAG", "narrative_transfer_conditions", siModel.getNarrative_transfer_conditions(), vf, null);
			} else if (("N").equals(siModel.getNtrf_flag()) || StringUtils.isBlank(siModel.getNtrf_flag())) {
				if (StringUtils.isNotBlank(siModel.getNarrative_transfer_conditions())) {
					validateTransferDetailsLength(siModel, vf, data);
				}
			}
		} else if (("2018").equals(swiftVersion)) {

			// Under 2018 the expiry date is always required on submit, and every field used only
			// in the 2021 branch is rejected when filled.
			if (StringUtils.isBlank(siModel.getExp_date()) && "SUBMIT".equals(data.getParameters().get("operation"))) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "EXPIRY_DATE_REQUIRED_SWIFT", "exp_date", null, vf, null);
			}
			if (StringUtils.isNotBlank(siModel.getLc_govern_country())) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "PLACE_OF_JURISDICTION_NOT_REQUIRED", "lc_govern_country", siModel.getLc_govern_country(), vf, null);
			}
			if (StringUtils.isNotBlank(siModel.getLc_exp_date_type_code())) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "EXPIRY_TYPE_NOT_REQUIRED", "lc_exp_date_type_code", siModel.getLc_exp_date_type_code(), vf, null);
			}
			if (StringUtils.isNotBlank(siModel.getExp_event())) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "EXPIRY_EVENT_NOT_REQUIRED_SWIFT", "exp_event", siModel.getExp_event(), vf, null);
			}
			if (StringUtils.isNotBlank(siModel.getLc_govern_text())) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "GOVERNING_LAW_NOT_REQUIRED", "lc_govern_text", siModel.getLc_govern_text(), vf, null);
			}
			if (StringUtils.isNotBlank(siModel.getDemand_indicator())) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "DEMAND_INDICATOR_NOT_REQUIRED", "demand_indicator", siModel.getDemand_indicator(), vf, null);
			}
			if (StringUtils.isNotBlank(siModel.getNarrative_transfer_conditions())) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "TRANSFER_DETAILS_NOT_REQUIRED", "narrative_transfer_conditions", siModel.getNarrative_transfer_conditions(), vf, null);
			}
			if (StringUtils.isNotBlank(siModel.getDelv_org())) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "DELIVERY_MODE_NOT_REQUIRED", "delv_org", siModel.getDelv_org(), vf, null);
			}
			if (StringUtils.isNotBlank(siModel.getDelv_org_text())) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "DELIVERY_MODE_TEXT_NOT_REQUIRED_FOR_SWIFT_2018", "delv_org_text", siModel.getDelv_org_text(), vf, null);
			}
			if (StringUtils.isNotBlank(siModel.getDelivery_to())) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "DELIVERY_TO_NOT_REQUIRED", "delivery_to", siModel.getDelivery_to(), vf, null);
			}
			if (StringUtils.isNotBlank(siModel.getNarrative_delivery_to())) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "DELIVERY_TO_TEXT_NOT_REQUIRED_FOR_SWIFT_2018", "narrative_delivery_to", siModel.getNarrative_delivery_to(),	vf, null);
			}
		}
	}

	public void validateCreditAvailOnDemand(SIModel siModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		// With on-demand enabled, code "06" excludes drawee and tenor details. With it disabled,
		// "06" itself is rejected.
		if(DefaultResourceProvider.CREDIT_AVAILABLE_WITH_SHOW_ON_DEMAND) {
			if("06".equals(siModel.getCr_avl_by_code()) &&
					(StringUtils.isNotBlank(siModel.getDrawee_details_bank_name())
						|| StringUtils.isNotBlank(siModel.getTenor_type())
						|| StringUtils.isNotBlank(siModel.getTenor_maturity_date())	
						|| StringUtils.isNotBlank(siModel.getTenor_days())		
						|| StringUtils.isNotBlank(siModel.getTenor_period())
						|| StringUtils.isNotBlank(siModel.getTenor_from_after())		
						|| StringUtils.isNotBlank(siModel.getTenor_type_details()))) {
				
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "ON_DEMAND_SELECTED", "On Demand", null, vf, null);
			}
		} else if(!DefaultResourceProvider.CREDIT_AVAILABLE_WITH_SHOW_ON_DEMAND && "06".equals(siModel.getCr_avl_by_code())){
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "ON_DEMAND_NOT_ENABLED", "On Demand", null, vf, null);
		}
		
	}
	
	private void validateFromTemplateSI(SIModel siModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		// Applies to every operation, not only SUBMIT.
		if("TEMPLATE".equals(siModel.getCREATE_OPTION()) && StringUtils.isBlank(siModel.getTemplate_id())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "TEMPLATE_ID_REQUIRED", "template_id", null, vf, null);
		}
	}

	private void validateFromBankTemplateSI(SIModel siModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) throws GTPException {
		// The bank template code is checked only when a standby bank template id is given. The
		// call uses the product and text type codes, not the id.
		if (StringUtils.isNotBlank(siModel.getStandby_template_bank_id())) {
			OpenAPIUtil.validateBankTemplateCode(data, siModel.getProduct_code(), siModel.getStandby_text_type_code(), vf);
		}
	}
	
	/**
	 * Returns true when the rolling frequency exceeds the renewal frequency, so true means the
	 * pair is rejected; equal values give false. Either argument being null or not an integer
	 * makes parseInt throw NumberFormatException.
	 */
	public boolean validateRollingFrequency(String rollingFrequency, String renewalFrequency) {
		boolean isTrue = false;
		if(Integer.parseInt(rollingFrequency) > Integer.parseInt(renewalFrequency)) {
			isTrue = true;
		}
		return isTrue;
	}

	private void validateFreeFormateTextLength(SIModel siModel, List<ValidationFailureForRestAPI> vf,
			GTPRunData data) {
		String freeFormateText = siModel.getFree_format_text();
		// free_format_text must be non-null, because length() is called on it directly. The limit
		// is 857 characters and 13 rows.
		if(freeFormateText.length() > 857) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "FREE_FORMAT_TEXT_MAX_LENGTH_ALLOWED_EXCEEDED", "free_format_text", freeFormateText, vf, null);
		}		
        // split drops trailing empty strings, so trailing newlines do not count as rows. Example:
        // "a\nb\n\n" gives 2 rows.
        String[] inputArray = freeFormateText.split("\n");
        if(inputArray.length > 13) {
        	OpenAPIUtil.addFailureDetailsForRestAPI(data, "FREE_FORMAT_TEXT_MAX_ROWS_ALLOWED_EXCEEDED", "free_format_text", freeFormateText, vf, null);
        }
		validateNumberOfColumns("free_format_text", inputArray, vf, data);	
	}

}
