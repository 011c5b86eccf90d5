-- Portal schema, version 414: the mail of a message to the bank's helpdesk (bundle SubmitHelpdeskInitiation).
-- ContactHelpdeskFormatter (alert type 18) reads the mail format from P760 (KEY_1 the bank, KEY_2 the alert type,
-- KEY_3 the product, KEY_4 the sub product; DATA_1 the subject key, DATA_2 the body key) and sends it to the address
-- of the message's topic (P320 DATA_1).
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, KEY_3, KEY_4, KEY_5, KEY_6, KEY_7, KEY_8,
    DATA_1, DATA_2)
  VALUES ('00001', '**', 'P760', 'DEMOBANK', '18', 'SE', 'CTCHP', '**', '**', '**', '**',
    'CONTACT_HELPDESK_ALERT_SUBJECT', 'CONTACT_HELPDESK_ALERT_BODY');
