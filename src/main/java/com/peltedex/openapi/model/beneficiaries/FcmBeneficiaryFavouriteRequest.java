package com.peltedex.openapi.model.beneficiaries;

import org.springframework.validation.annotation.Validated;

/**
 * FcmBeneficiaryFavouriteRequest
 */
@Validated
public class FcmBeneficiaryFavouriteRequest {
}
