// The amount fields of the lists' search forms: fncFormatAmount(field, decimals) writes the amount typed (its group
// separators left out) with the currency's decimals (fncGetCurrencyDecNo); what is no amount is refused with the
// message of com_error_<language>.js and emptied. An empty field stays empty.
function fncFormatAmount(theObj, decimals) {
	var text = theObj.value.replace(/[,\s]/g, '');
	if (!text) { return true; }
	if (!/^\d+(\.\d*)?$/.test(text)) {
		if (window.g_strErrorAmount) { window.alert(window.g_strErrorAmount + ' ' + theObj.value); }
		theObj.value = '';
		return false;
	}
	theObj.value = Number(text).toFixed(decimals == null ? 2 : decimals);
	return true;
}
