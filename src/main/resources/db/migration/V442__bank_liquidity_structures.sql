-- Cash: the bank's view of its customers' pooling structures (BankSystemFeaturesScreen option
-- LIQUIDITY_MC: BankLiquidityListPortlet, BankLiquidityPortletMC): the bank administrator's role holds the permission
-- of the structures (access_liquidity_mc, V227). A customer's entity is found by its legal identifier (V347: Demo
-- Customer's 5493001KJTIIGC8Y1R12).
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID)
  SELECT 1, p.PERMISSION_ID FROM GTP_PERMISSION p WHERE p.PERMISSION = 'access_liquidity_mc'
    AND NOT EXISTS (SELECT 1 FROM GTP_ROLE_PERMISSION rp WHERE rp.ROLE_ID = 1 AND rp.PERMISSION_ID = p.PERMISSION_ID);
-- The bank's search narrows the structures to the entity found (struct.ENTITY, BankLiquidityListPortlet), a column
-- V227's tables did not hold: Demo Customer's structures belong to its entity DEMOCUST.
ALTER TABLE GTP_LIQ_STRUCTURE ADD COLUMN IF NOT EXISTS ENTITY VARCHAR(35);
ALTER TABLE GTP_LIQ_STRUCTURE_TNX ADD COLUMN IF NOT EXISTS ENTITY VARCHAR(35);
UPDATE GTP_LIQ_STRUCTURE SET ENTITY = 'DEMOCUST' WHERE COMPANY_ID = 2;
UPDATE GTP_LIQ_STRUCTURE_TNX SET ENTITY = 'DEMOCUST' WHERE COMPANY_ID = 2;
-- A structure of Demo Customer's entity that the bank maintains for it: POOLBNK "Bank managed pool".
INSERT INTO GTP_LIQ_STRUCTURE (STRUCTURE_ID, COMPANY_ID, STRUCTURE_CODE, DESCRIPTION, EFFECTIVE_DATE, REFERENCE, ENTITY)
  VALUES (4420, 2, 'POOLBNK', 'Bank managed pool', TIMESTAMP '2026-12-01 00:00:00', 'LQ-4420', 'DEMOCUST');
