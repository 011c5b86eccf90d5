// The amount fields of the lists' search forms (onblur fncFormatAmount(this, fncGetCurrencyDecNo(currency))): the
// number of decimals of a currency (ISO 4217): none for those below, three for those of the second list, else two.
function fncGetCurrencyDecNo(currency) {
	var code = String(currency || '').toUpperCase();
	if (/^(BIF|CLP|DJF|GNF|ISK|JPY|KMF|KRW|PYG|RWF|UGX|VND|VUV|XAF|XOF|XPF)$/.test(code)) { return 0; }
	return /^(BHD|IQD|JOD|KWD|LYD|OMR|TND)$/.test(code) ? 3 : 2;
}
