-- TSU later events: the mismatch acceptance notification of the utility (tsmt.021) of a transaction id
-- whose import open account exists is TM2OAGenerator's event PAYMENT_MISMATCH_TMA_ACCEPT (P763, as V321): the import
-- open account's transaction "payment mismatch accepted" (product status D3).
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, KEY_3, KEY_4, KEY_5, KEY_6, KEY_7, KEY_8, KEY_9,
    KEY_10, KEY_11, KEY_12, KEY_13, KEY_14, KEY_15, KEY_16, KEY_17, KEY_18, KEY_19, KEY_20, DATA_1, DATA_2, DATA_3)
  VALUES ('00001', '*', 'P763', 'IO', 'PAYMENT_MISMATCH_TMA_ACCEPT', '021', '**', '**', '**', '**', '**', '**', '**', '**',
    '**', '**', '**', '**', '**', '**', '**', '**', '**', '021', 'N', '**');
