-- The system parameters of a bank group (BankSystemFeaturesScreen, option SYSTEM_PARAMETER_MAINTENANCE, admin):
-- BankSystemFeaturesPortlet.modifySystemParameters shows to a group (company type 02) the row of P420 (company *,
-- branch 00001) and the rows of the large parameter P121 (company 00001); a first row of each, named for Demo Bank Group.
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, DATA_1) VALUES ('00001', '*', 'P420', 'Demo Bank Group');
INSERT INTO GTP_LARGE_PARAM_KEY (PARAM_ID, PARM_ID, BRCH_CODE, COMPANY_ID) VALUES ('P121000001', 'P121', '00001', '00001');
INSERT INTO GTP_LARGE_PARAM_DATA (PARAM_ID, DATA_1) VALUES ('P121000001', 'DEMOGROUP');
