-- Loan repricing: the permission of the repricing's product (P120 BK/LNRPN, read by
-- GTPSecurityCheck.getProductPermission for the entity check of the submission: BK_LNRPN_ACCESS is no permission of the
-- portal) is the bulks' one, bk_access, as V300 gives the loan fee payments (BK/BLFP)
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, DATA_1)
  VALUES ('00001', '**', 'P120', 'BK', 'LNRPN', 'bk_access');
