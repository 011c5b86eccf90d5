-- The variations of a received undertaking (com.oblatro.portal.product.common.RuVariation / MasterRuVariation, 
-- read by the Open API detail GET /undertaking-advised/masters/{id} through Utils and written by the received
-- undertaking's files): the columns of the issued undertaking's variations (V166), which hold the same fields.
CREATE TABLE IF NOT EXISTS GTP_PRODUCT_BR_VARIATION_TNX (LIKE GTP_PRODUCT_BG_VARIATION_TNX);
CREATE TABLE IF NOT EXISTS GTP_PRODUCT_BR_VARIATION (LIKE GTP_PRODUCT_BG_VARIATION);
