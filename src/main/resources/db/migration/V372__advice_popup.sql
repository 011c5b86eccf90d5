-- the advice of a transaction in a popup (AdvicePopup). P050: how an advice is produced, KEY_1 the option
-- (PRINT), KEY_2 the format asked (adviceformat), KEY_3 the advice code (advicecode: APP, the application); DATA_1 the
-- transformation (PDF), DATA_3 the stylesheet in the product's STYLESHEET_<PC>_FO_FOLDER_URL, DATA_4 the bank's logo
-- (N: no logo), DATA_5 the output extension.
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, KEY_3, DATA_1, DATA_3, DATA_4, DATA_5)
  VALUES ('00001', '*', 'P050', 'PRINT', 'PDF', 'APP', 'PDF', 'APP.xsl', 'N', 'pdf');
