-- Portal schema, version 330: the Open API's import LC drafts and issuances (ImportLetterOfCreditApiController and its
-- l3 copy) check the permission lc_lcstd_save, granted to the demo customer user's role.

INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (3300, 'lc_lcstd_save', 'lc_lcstd_save');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (2, 3300);
