-- Search, inquiry and history of the transactions: the request parameter that the lists' links name
-- OPERATION_CODE (Column.getURLParameters: technical resource key -> parameter), as V30 names the others
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, DATA_1) VALUES ('00001', '*', 'P131', 'OPERATION_CODE', 'operation');
