-- A guarantee type with the bank's own wording (Demo Bank's standard type BIDBOND-STD (P226, as
-- PERFORMANCE-STD of V166) names in DATA_9 the static document that holds its wording; the type grid of "Issue a
-- guarantee of a type of the bank" offers it as a preview, which BGTemplateDownload sends to the bank's customers; the
-- standby type TENDER-SBLC (P799, as LEASE-STD of V404) the same, sent by SITemplateDownload. Their ids stay below the
-- start (100) of GTP_DOCUMENT_SEQ, which numbers the documents the bank uploads.
INSERT INTO GTP_STATIC_DOCUMENT (DOCUMENT_ID, CONTENT, TITLE, ACCESS_DTTM)
  VALUES (31, convert_to('Demo Bank - bid bond: we undertake to pay on your first demand up to the amount of the bond should the applicant withdraw its tender.', 'UTF8'),
    'Bid bond wording.txt', '2026-01-05 09:00:00');
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_3, KEY_9, DATA_1, DATA_2, DATA_3, DATA_4, DATA_6, DATA_8, DATA_9, DATA_11, DATA_12)
  VALUES ('00001', '1', 'P226', 'BIDBOND-STD', '**', '**', '02', 'Bid bond in the bank''s wording', 'Y', 'Y', '01', '**', '31', '**', '**');
INSERT INTO GTP_STATIC_DOCUMENT (DOCUMENT_ID, CONTENT, TITLE, ACCESS_DTTM)
  VALUES (32, convert_to('Demo Bank - standby letter of credit for tender bonds, payable against the beneficiary''s statement of default.', 'UTF8'),
    'Tender standby wording.txt', '2026-01-05 09:00:00');
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_3, KEY_9, DATA_1, DATA_2, DATA_3, DATA_4, DATA_6, DATA_8, DATA_9, DATA_11)
  VALUES ('00001', '1', 'P799', 'TENDER-SBLC', '**', '**', '01', 'Standby for tender bonds in the bank''s wording', 'Y', 'Y', '01', '**', '32', '**');
