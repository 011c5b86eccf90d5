package com.oblatro.portal.payments.fcm.model;

import org.springframework.validation.annotation.Validated;

/**
 * FileUploadResponse
 */
@Validated
public class FileUploadResponse {
}
