-- the facility and limit parameters that the facility code reads.
-- P751 (Parameters.LIMIT_VALID_PRODUCTS): the products on which a bank keeps limits. KEY_1 the bank, KEY_2 the product,
-- KEY_3 a sub-product (empty: the product as a whole). The bank's facility form offers them for a limit
-- (FacilityFile.getValidLimitProductsXml), the new transaction form of the product offers the customer's facilities
-- (FacilityProcessingCoreService.isProductConfiguredForLimit) and the pending amounts are summed over them.
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2) VALUES ('00001', '*', 'P751', 'DEMOBANK', 'LC');
-- P750 (Parameters.LIMIT_AMOUNT_VALIDATION): per customer of the bank (company the bank, KEY_2 the customer), whether a
-- limit of its facilities takes a product type (DATA_1), a guarantee template (DATA_2) and a counterparty (DATA_3).
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, DATA_1, DATA_2, DATA_3)
  SELECT '00001', CAST(COMPANY_ID AS VARCHAR), 'P750', '*', 'DEMOCUST', 'N', 'N', 'N' FROM GTP_COMPANY WHERE ABBV_NAME = 'DEMOBANK';
