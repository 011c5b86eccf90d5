-- the generic file download: the files of Demo Bank's customers sent as secure e-mails (object data
-- upload_file_type and sub_type of the transaction), each kind with the permission to download it (DATA_3), shown as a
-- PDF or not (DATA_5) and the name it is downloaded under (DATA_8); GenericFileDownloadPortlet lists by DATA_1/DATA_2
-- and the companies in KEY_1, GenericFileDownloadScreen finds the row by the bank (KEY_1) and KEY_2/KEY_3
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, KEY_3, DATA_1, DATA_2, DATA_3, DATA_5, DATA_8)
VALUES ('00001', '*', 'P652', '*', 'STMT', 'MT940', 'STMT', 'MT940', 'se_access', 'N', 'Account statement');
