-- TSU later events: TM2OAGenerator takes the pending TSU messages of a transaction id whose import open
-- account exists through the events of P763 (KEY_1 the product, KEY_2 the event, KEY_3 on the message types sorted,
-- '**' after the last; DATA_1 the message types the event needs, separated by ':', DATA_2 'Y' when it leaves an event
-- in progress, DATA_3 on the additional checks of each type, '**' none). The establishment of a baseline: a full
-- push-through report (018) of the known transaction id with the status ESTD makes the import open account's
-- transaction "baseline established" (product status 43).
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, KEY_3, KEY_4, KEY_5, KEY_6, KEY_7, KEY_8, KEY_9,
    KEY_10, KEY_11, KEY_12, KEY_13, KEY_14, KEY_15, KEY_16, KEY_17, KEY_18, KEY_19, KEY_20, DATA_1, DATA_2, DATA_3)
  VALUES ('00001', '*', 'P763', 'IO', 'ESTABLISHMENT', '018', '**', '**', '**', '**', '**', '**', '**', '**', '**', '**',
    '**', '**', '**', '**', '**', '**', '**', '018', 'N', '**');
