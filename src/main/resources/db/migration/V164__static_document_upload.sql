-- the bank uploads a static document ("System Features" / "Static document": GTPStaticDocumentUploadScreen,
-- StaticDocumentUploadPortlet, the id from GTP_DOCUMENT_SEQ) and publishes it by naming it in a standby text parameter
-- (P799 in "System parameters", DATA_9 the document); the bank administrator's role holds the permission; the screen
-- that the menu entry names (P131).
CREATE SEQUENCE IF NOT EXISTS GTP_DOCUMENT_SEQ START WITH 100;
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (2222, 'sy_static_document_upload', 'sy_static_document_upload');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (1, 2222);
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, DATA_1) VALUES ('00001', '*', 'P131', 'STATIC_DOC_UPLOAD_SCREEN', 'GTPStaticDocumentUploadScreen');
