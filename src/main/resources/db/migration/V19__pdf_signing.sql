-- PDF signing: the permission dm_sign (GTPSignPDFScreen, GTPSaveSignedPDFScreen) for the customer
-- users' role, and a PDF attached to a transaction of DEMOCUST for them to sign.
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (190, 'dm_sign', 'dm_sign');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (2, 190);
INSERT INTO GTP_ATTACHMENT_TNX (BRCH_CODE, REF_ID, TNX_ID, TYPE, TITLE, FILE_NAME, COMPANY_ID, ATTACHMENT_ID, FILE_ATTACHMENT, MIME_TYPE, STATUS, UPLOAD_DATE)
  VALUES ('00001', 'LC2612000000190', '26120000000190', '01', 'Sales contract', 'contract.pdf', 2, 19001,
    convert_to('%PDF-1.4 sales contract to sign', 'UTF8'), 'application/pdf', '01', CURRENT_TIMESTAMP);
