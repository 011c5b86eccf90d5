-- Issue 24, C18: a licence linked to an import LC. The LC's check of its linked licences reads the licence's currency
-- rule (LCValidatorServiceImpl.validateLinkedLSCurrency: ALLOW_MULTI_CUR), which the registered licence LS2501000001
-- (V376, a later version that inserts it) names not: a licence row written without it takes N, its definition's
-- MULTI_CUR (the LC is in the licence's currency). The code writes every column of its rows, so only such seeds take it.
ALTER TABLE GTP_PRODUCT_LS ALTER COLUMN ALLOW_MULTI_CUR SET DEFAULT 'N';
ALTER TABLE GTP_PRODUCT_LS_TNX ALTER COLUMN ALLOW_MULTI_CUR SET DEFAULT 'N';
