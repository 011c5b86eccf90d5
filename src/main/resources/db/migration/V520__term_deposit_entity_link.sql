-- Cash, term deposits: the lists of the deposits to withdraw and to update link each deposit with the entity that holds
-- its account (URL parameter ENTITY_ABBV_NAME of the listdefs), which TermDepositPortlet.openExistingTDForUpdateOrBreak
-- reads under that name and puts into the form's Entity.
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, DATA_1) VALUES ('00001', '*', 'P131', 'ENTITY_ABBV_NAME', 'ENTITY_ABBV_NAME');
