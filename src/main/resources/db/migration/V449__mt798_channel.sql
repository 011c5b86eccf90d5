-- the demo customer sends its guarantees to the demo bank over SWIFT as MT798 (P798: the customer's
-- company id, KEY_1 the bank, KEY_2 the product, KEY_3 the sub product or * for all; read by Utils.isMT798Enable and
-- MT798MessageFilter), and its BIC (BEI: DATA_11 of P951, the additional fields of a customer that
-- DBCompanyManagerWithParam reads; ** leaves a field unset), the sender of its MT798 messages and DataPDU.
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, KEY_3, DATA_2)
  VALUES ('00001', '2', 'P798', 'DEMOBANK', 'BG', '*', 'BICC');
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, DATA_6, DATA_7, DATA_8, DATA_9, DATA_10, DATA_11, DATA_12,
  DATA_13, DATA_14, DATA_15, DATA_16)
  VALUES ('00001', '2', 'P951', '**', '**', '**', '**', '**', 'DEMCGB22XXX', '**', '**', '**', '**', '**');
