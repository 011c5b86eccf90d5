-- Portal schema, version 479 (the fee of a transfer asked of the bank's payment service (the Ajax
-- action GetFeeAPIAction, interface syncpaymentservice). P769 (branch 00001, any company; KEY_1 the bank, KEY_2 the
-- product, KEY_3 the sub product, KEY_4 the payment system, payment.system, unset here) enables it where both DATA_1 and
-- DATA_2 are set (the code reads no more of them): Demo Bank's internal and MT103 transfers.
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, KEY_3, KEY_4, DATA_1, DATA_2)
  VALUES ('00001', '*', 'P769', 'DEMOBANK', 'FT', 'INT', '*', 'Y', 'Y'),
         ('00001', '*', 'P769', 'DEMOBANK', 'FT', 'MT103', '*', 'Y', 'Y');
