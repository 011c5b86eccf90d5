package com.peltedex.openapi.model.corporateprofile;

import org.springframework.validation.annotation.Validated;

/**
 * CorporateDetails
 */
@Validated
public class CorporateDetails {
}
