-- Export open account finance (ExportOpenAccountScreen): the payment term of the transaction that
-- established V176's baseline EA2511000001 (the finance request is made from that transaction, openFinanceInitiation,
-- and its payment terms must add up to the net amount), listed in "Finance an export open account".
INSERT INTO GTP_PRODUCT_PAYMT_TERM_TNX (PAYMENT_ID, CODE, NB_DAYS, PCT, CUR_CODE, TNX_ID, BRCH_CODE, COMPANY_ID, REF_ID)
  VALUES (nextval('GTP_PAYMT_TERM_SEQ'), 'PRMD', 60, 100, 'EUR', '25111000000901', '00001', 2, 'EA2511000001');
