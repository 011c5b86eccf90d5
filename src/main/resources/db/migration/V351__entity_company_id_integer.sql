-- GTP_ENTITY.COMPANY_ID (and its object data's) holds the id of the entity's company, an integer as
-- GTP_COMPANY.COMPANY_ID and GTP_ENTITY_REFERENCE.CUSTOMER_ID: the code joins them (ER.CUSTOMER_ID = E.COMPANY_ID in
-- GTPSecurityCheck, GetEntities, CorporateReferenceService) and binds it as an integer (AccountSummaryGraphData),
-- which PostgreSQL refuses against a character column; the entity's own reads bind it as text, which PostgreSQL
-- converts (stringtype=unspecified).
ALTER TABLE GTP_ENTITY ALTER COLUMN COMPANY_ID TYPE INTEGER USING CAST(COMPANY_ID AS INTEGER);
ALTER TABLE GTP_ENTITY_OBJECTDATA ALTER COLUMN COMPANY_ID TYPE INTEGER USING CAST(COMPANY_ID AS INTEGER);
