-- Portal schema, version 421: submission alerts of Demo Customer (P200, company 2, KEY_1 01: e-mail) for
-- the fund transfers (KEY_2 FT) it submits (KEY_3 01) and the updates (KEY_3 03) of its term deposits (KEY_2 TD), any
-- status (KEY_15), sub product (KEY_16) and entity (KEY_6), in English (KEY_5); DATA_1 the address. EmailFormatter
-- (bundles SubmitFTInitiation and SubmitTDInitiation of the REST API) mails them there.
INSERT INTO GTP_LARGE_PARAM_KEY (PARAM_ID, PARM_ID, BRCH_CODE, COMPANY_ID, KEY_1, KEY_2, KEY_3, KEY_4, KEY_5, KEY_6,
    KEY_9, KEY_11, KEY_12, KEY_13, KEY_14, KEY_15, KEY_16)
  VALUES ('P200000421', 'P200', '00001', '2', '01', 'FT', '01', '*', 'en', '*', 'DEMOCUST', '*', '*', '*', '*', '*', '*'),
    ('P200000422', 'P200', '00001', '2', '01', 'TD', '03', '*', 'en', '*', 'DEMOCUST', '*', '*', '*', '*', '*', '*');
INSERT INTO GTP_LARGE_PARAM_DATA (PARAM_ID, DATA_1) VALUES ('P200000421', 'treasury@democust.example'),
  ('P200000422', 'treasury@democust.example');
