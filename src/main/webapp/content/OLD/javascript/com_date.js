// The date fields of the lists' search forms (ViewerHTML and its kin, the message centre: onblur
// fncCheckRangeDate(this)). A date is typed in the portal's DATE_FORMAT, dd/MM/yyyy (day and month of one or two
// digits, a year of two is of this century); fncCheckValidDate(field or text) tells whether that day exists (an empty
// field is valid) and keeps its parts in g_objDate (Day, Month, Year), which the message centre posts;
// fncFormatDate(text) writes it back as dd/MM/yyyy. A wrong date shows the message of com_error_<language>.js.
var g_objDate = {Day: '', Month: '', Year: ''};
function fncCheckValidDate(theObj) {
	var text = (typeof theObj === 'string' ? theObj : theObj.value).trim();
	var parts = /^(\d{1,2})[\/.-](\d{1,2})[\/.-](\d{2}|\d{4})$/.exec(text), date;
	g_objDate = {Day: '', Month: '', Year: ''};
	if (!text) { return true; }
	if (parts) {
		var year = parts[3].length === 2 ? 2000 + Number(parts[3]) : Number(parts[3]);
		date = new Date(year, Number(parts[2]) - 1, Number(parts[1]));
		if (date.getFullYear() === year && date.getMonth() === Number(parts[2]) - 1 && date.getDate() === Number(parts[1])) {
			g_objDate = {Day: ('0' + parts[1]).slice(-2), Month: ('0' + parts[2]).slice(-2), Year: String(year)};
			return true;
		}
	}
	if (window.g_strErrorDate) { window.alert(window.g_strErrorDate + ' ' + text); }
	return false;
}
function fncFormatDate(text, format) {
	return fncCheckValidDate(String(text)) && g_objDate.Year ? g_objDate.Day + '/' + g_objDate.Month + '/' + g_objDate.Year : '';
}
function fncCheckRangeDate(theObj) {
	if (fncCheckValidDate(theObj)) { theObj.value = fncFormatDate(theObj.value, ''); } else { theObj.value = ''; theObj.focus(); }
}
