/*
 * Stand-in for the outside chart site's embed script that StocksPortlet loads (setting stocks.chart.script.url): no
 * chart site can be reached here. It defines the one function the portlet calls,
 * embedWikichart(chartUrl, containerId, width, height, options), which reads the quotes at chartUrl (setting
 * stocks.chart.url; a CSV of ticker,date,close lines), keeps those of options.ticker within options.rollingDate
 * ("<n> months" back from the last quote) and draws them in the container: the line of the closes in a
 * width x height picture, and with options.liveQuote 'true' the last close and its change over the period.
 */
function embedWikichart(chartUrl, containerId, width, height, options) {
  var request = new XMLHttpRequest();
  request.open('GET', chartUrl, true);
  request.onload = function () {
    var container = document.getElementById(containerId), quotes = [];
    var lines = request.responseText.split(/\r?\n/);
    for (var i = 0; i < lines.length; i++) {
      var field = lines[i].split(',');
      if (field.length == 3 && field[0] == options.ticker) {
        quotes.push({ date: field[1], close: parseFloat(field[2]) });
      }
    }
    quotes.sort(function (a, b) { return a.date < b.date ? -1 : 1; });
    if (!container || quotes.length == 0) {
      if (container) { container.textContent = options.ticker + ': no quotes'; }
      return;
    }
    var months = parseInt(options.rollingDate, 10) || 6, last = quotes[quotes.length - 1];
    var start = new Date(last.date);
    start.setMonth(start.getMonth() - months);
    quotes = quotes.filter(function (q) { return new Date(q.date) >= start; });
    var low = Math.min.apply(null, quotes.map(function (q) { return q.close; }));
    var high = Math.max.apply(null, quotes.map(function (q) { return q.close; }));
    var w = parseInt(width, 10), h = parseInt(height, 10) - 40, points = [];
    for (var j = 0; j < quotes.length; j++) {
      var x = quotes.length == 1 ? 0 : j * w / (quotes.length - 1);
      var y = high == low ? h / 2 : h - (quotes[j].close - low) * h / (high - low);
      points.push(x.toFixed(1) + ',' + y.toFixed(1));
    }
    var html = '<div class="stocksTicker">' + options.ticker + ' (' + options.rollingDate + ')</div>'
      + '<svg width="' + w + '" height="' + h + '"><polyline fill="none" stroke="#1a5fb4" points="' + points.join(' ') + '"/></svg>';
    if (options.liveQuote == 'true') {
      var change = last.close - quotes[0].close;
      html += '<div class="stocksQuote">' + last.date + ': ' + last.close.toFixed(2) + ' (' + (change >= 0 ? '+' : '')
        + change.toFixed(2) + ', ' + (change * 100 / quotes[0].close).toFixed(2) + ' %)</div>';
    }
    container.innerHTML = html;
  };
  request.send();
}
