-- Generated outputs: the screen that a file of "Message centre" / "Generated outputs" (listdef
-- core/listdef/customer/MC/openOutputsMCList.xml) opens and the names of its parameters (P131, as Column reads them).
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, DATA_1) VALUES ('00001', '*', 'P131', 'GTP_OUTPUT_DOWNLOAD_SCREEN', 'GTPOutputDownloadScreen');
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, DATA_1) VALUES ('00001', '*', 'P131', 'OUTPUT_ID', 'output_id');
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, DATA_1) VALUES ('00001', '*', 'P131', 'FILE_NAME', 'file');
