-- The company's alerts as a counterparty of the programmes of its bank's customers (issue 25, D8:
-- CustomerSystemFeaturesScreen option COUNTERPARTY_ALERT_MAINTENANCE, CounterpartySystemFeaturesPortlet, large
-- parameter P251): the customer's administrator (sy_admin_user) holds sy_alert_access (V98) for the entry of its
-- administration menu; parameter 720 gives DEMOCUST the products of the programmes whose notifications the form offers
-- (invoices and invoices payable).
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (830, 2820);
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, KEY_3, KEY_4, KEY_5, KEY_6, KEY_7, KEY_8, KEY_9,
    KEY_10, KEY_11, KEY_12, KEY_13, KEY_14, KEY_15, KEY_16, KEY_17, KEY_18, KEY_19, KEY_20, DATA_1, DATA_2, DATA_3)
  VALUES ('00001', '2', '720', '**', '**', '**', '**', '**', '**', '**', '**', '**', '**', '**', '**', '**', '**', '**',
    '**', '**', '**', '**', '**', 'IN', 'IP', '**');
