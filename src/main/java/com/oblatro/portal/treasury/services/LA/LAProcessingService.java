package com.oblatro.portal.treasury.services.LA;

import com.oblatro.portal.treasury.services.TreasuryProcessingService;

/**
 * Service providing methods to process quotes: get quote, accept
 * a quote, reject a quote, etc.
 */
public interface LAProcessingService extends TreasuryProcessingService {

}
