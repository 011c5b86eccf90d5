-- The settlement of an import LC by a fund transfer: the screen that the menu entries name (P131), under
-- the fund transfer permissions (ft_access, ft_save, ft_submit); the settlement pays the LC's beneficiary, a third party
-- transfer (sub product TPT: V64's permission ft_tpt_access, debit account and authorisation matrix line).
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, DATA_1) VALUES ('00001', '*', 'P131', 'TFT_SCREEN', 'TradeFundTransferScreen');
