-- Portal schema, version 370: the mail of the user deactivation (DeactiveUserScheduler, bundle deactivateuserjob).
-- AccountDeactivationUser (alert type 19) reads the mail format of the bank from P760 (KEY_1 the bank, KEY_2 the alert
-- type; DATA_1 the subject key, DATA_2 the body key) and sends it to the bank's e-mail address.
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, KEY_3, KEY_4, KEY_5, KEY_6, KEY_7, KEY_8,
    DATA_1, DATA_2)
  VALUES ('00001', '1', 'P760', 'DEMOBANK', '19', '**', '**', '**', '**', '**', '**',
    'DEACTIVATE_USER_ALERT_SUBJECT', 'DEACTIVATE_USER_ALERT_BODY');
UPDATE GTP_COMPANY SET EMAIL = 'admin@demobank.example' WHERE ABBV_NAME = 'DEMOBANK' AND EMAIL IS NULL;
