-- the documents of a document folder (DocumentManagementPortlet addDocument, editDocument, saveDocument).
-- P049: the document types a company prepares in its folders (DocumentTools, DocumentManagementFile): KEY_1 the
-- document code (MasterDocumentInstance.getName), KEY_2 the format, KEY_3 the screen, KEY_4 the type (01: prepared in
-- the portal); DATA_1 authorised (not N), DATA_2 the form of the document and DATA_4 its view (UNSIGNED), DATA_3 the
-- stylesheet that reads the posted document, DATA_7 no template (views of trade/xsl/DM).
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, KEY_3, KEY_4, DATA_1, DATA_2, DATA_3, DATA_4, DATA_7)
  VALUES ('00001', '*', 'P049', '02', 'XML', 'STANDARD', '01', 'Y', 'dm_document.xsl', 'dm_document_save.xsl', 'dm_document.xsl', 'N');
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, KEY_3, KEY_4, DATA_1, DATA_2, DATA_3, DATA_4, DATA_7)
  VALUES ('00001', '*', 'P049', '04', 'XML', 'STANDARD', '01', 'Y', 'dm_document.xsl', 'dm_document_save.xsl', 'dm_document.xsl', 'N');
-- an authorised document folder of DEMOCUST under its advised export LC, to prepare documents in ("Documents of a folder")
INSERT INTO GTP_PRODUCT_DM (BRCH_CODE, REF_ID, CUST_REF_ID, COMPANY_ID, COMPANY_NAME, PRODUCT_CODE, PROD_STAT_CODE, APPL_DATE,
    PREP_DATE, PARENT_REF_ID, PARENT_BO_REF_ID, PARENT_PRODUCT_CODE, COUNTERPARTY_NAME, CUR_CODE, DM_AMT, AMD_NO)
  VALUES ('00001', 'DM2511000001', 'DOCS-NOV', 2, 'DEMOCUST', 'DM', '03', '2025-11-04',
    '2025-11-04', 'EL2502000001', 'XLC-DEMO-0001', 'EL', 'Shanghai Importers Co', 'USD', 20000, 0);
