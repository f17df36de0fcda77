// Draws the points of a gadget's history for plot_continuous.html, plot_bar.html and plot_binary.html,
// which set MODE ('line', 'bar' or 'binary'). Query string (util/ChartUtils): data = JSON list of
// {"x": epoch ms, "y": number}, or "empty" / "error"; lang = es; date = last update of the element
// (optional).
document.head.insertAdjacentHTML('beforeend', '<style>'
    + 'body { margin: 0; padding: 8px; font-family: sans-serif; color: #212121; background: #ffffff; }'
    + '#chart { display: block; width: 100%; height: 260px; }'
    + '#msg { padding: 60px 8px; text-align: center; color: #757575; }'
    + '#date { margin-top: 4px; font-size: 12px; color: #757575; text-align: right; }</style>');
document.body.insertAdjacentHTML('afterbegin',
    '<canvas id="chart"></canvas><p id="msg" style="display:none"></p><div id="date"></div>');

var text = { empty: 'No hay datos para mostrar', error: 'No se pudieron cargar los datos', updated: 'Última actualización: ' };

function params() {
  var out = {}, parts = location.search.substring(1).split('&');
  for (var i = 0; i < parts.length; i++) {
    var k = parts[i].indexOf('=');
    if (k < 0) continue;
    var v = parts[i].substring(k + 1);
    try { v = decodeURIComponent(v); } catch (e) { }
    out[parts[i].substring(0, k)] = v;
  }
  return out;
}

function pad(n) { return (n < 10 ? '0' : '') + n; }
function dateLabel(ms) {
  var d = new Date(ms);
  return pad(d.getDate()) + '/' + pad(d.getMonth() + 1) + ' ' + pad(d.getHours()) + ':' + pad(d.getMinutes());
}
function numLabel(v, range) {
  var dec = range >= 100 ? 0 : range >= 10 ? 1 : 2;
  return v.toFixed(dec);
}

function message(text) {
  document.getElementById('chart').style.display = 'none';
  var msg = document.getElementById('msg');
  msg.textContent = text;
  msg.style.display = 'block';
}

function draw(points) {
  points.sort(function (a, b) { return a.x - b.x; });
  var canvas = document.getElementById('chart');
  var ratio = window.devicePixelRatio || 1;
  var w = canvas.clientWidth || (window.innerWidth - 16), h = canvas.clientHeight || 260;
  canvas.width = w * ratio;
  canvas.height = h * ratio;
  var ctx = canvas.getContext('2d');
  ctx.scale(ratio, ratio);

  var left = 52, right = 12, top = 12, bottom = 40;
  var pw = w - left - right, ph = h - top - bottom;

  var xmin = points[0].x, xmax = points[points.length - 1].x;
  var ymin = Infinity, ymax = -Infinity;
  for (var i = 0; i < points.length; i++) {
    ymin = Math.min(ymin, points[i].y);
    ymax = Math.max(ymax, points[i].y);
  }
  if (MODE === 'binary') { ymin = 0; ymax = 1; }
  if (MODE === 'bar') { ymin = Math.min(0, ymin); ymax = Math.max(0, ymax); }
  if (ymin === ymax) { ymin -= 1; ymax += 1; }
  if (MODE === 'bar') { xmin -= 1; xmax += 1; }
  if (xmin === xmax) { xmin -= 3600000; xmax += 3600000; }

  function sx(x) { return left + (x - xmin) / (xmax - xmin) * pw; }
  function sy(y) { return top + (ymax - y) / (ymax - ymin) * ph; }

  // Grid and axis labels
  ctx.font = '11px sans-serif';
  ctx.fillStyle = '#757575';
  ctx.strokeStyle = '#e0e0e0';
  ctx.lineWidth = 1;
  var steps = MODE === 'binary' ? 1 : 4;
  ctx.textAlign = 'right';
  ctx.textBaseline = 'middle';
  for (var s = 0; s <= steps; s++) {
    var v = ymin + (ymax - ymin) * s / steps, y = sy(v);
    ctx.beginPath(); ctx.moveTo(left, y); ctx.lineTo(left + pw, y); ctx.stroke();
    var label = MODE === 'binary' ? (v > 0.5 ? 'ON' : 'OFF') : numLabel(v, ymax - ymin);
    ctx.fillText(label, left - 6, y);
  }
  ctx.textBaseline = 'top';
  var ticks = [points[0].x, points[points.length - 1].x];
  if (points.length > 2) ticks.splice(1, 0, points[Math.floor(points.length / 2)].x);
  for (var t = 0; t < ticks.length; t++) {
    ctx.textAlign = t === 0 ? 'left' : (t === ticks.length - 1 ? 'right' : 'center');
    ctx.fillText(dateLabel(ticks[t]), Math.min(Math.max(sx(ticks[t]), left), left + pw), top + ph + 8);
  }
  ctx.strokeStyle = '#9e9e9e';
  ctx.beginPath(); ctx.moveTo(left, top); ctx.lineTo(left, top + ph); ctx.lineTo(left + pw, top + ph); ctx.stroke();

  // Data
  ctx.strokeStyle = '#1565C0';
  ctx.fillStyle = '#1565C0';
  ctx.lineWidth = 2;
  if (MODE === 'bar') {
    var bw = Math.max(2, pw / points.length * 0.7), y0 = sy(0);
    for (var b = 0; b < points.length; b++) {
      var yb = sy(points[b].y);
      ctx.fillRect(sx(points[b].x) - bw / 2, Math.min(yb, y0), bw, Math.max(1, Math.abs(y0 - yb)));
    }
  } else if (MODE === 'binary') {
    // A step line: each value holds until the next point.
    ctx.beginPath();
    ctx.moveTo(sx(points[0].x), sy(points[0].y));
    for (var j = 1; j < points.length; j++) {
      ctx.lineTo(sx(points[j].x), sy(points[j - 1].y));
      ctx.lineTo(sx(points[j].x), sy(points[j].y));
    }
    ctx.lineTo(left + pw, sy(points[points.length - 1].y));
    ctx.stroke();
  } else {
    ctx.beginPath();
    for (var k = 0; k < points.length; k++) {
      if (k === 0) ctx.moveTo(sx(points[k].x), sy(points[k].y));
      else ctx.lineTo(sx(points[k].x), sy(points[k].y));
    }
    ctx.stroke();
    if (points.length < 40) {
      for (var d = 0; d < points.length; d++) {
        ctx.beginPath(); ctx.arc(sx(points[d].x), sy(points[d].y), 3, 0, 2 * Math.PI); ctx.fill();
      }
    }
  }
}

var p = params();
var data;
try { data = JSON.parse(p.data); } catch (e) { data = p.data ? 'error' : 'empty'; }
if (data === 'error') {
  message(text.error);
} else if (!Array.isArray(data) || data.length === 0) {
  message(text.empty);
} else {
  var points = data.filter(function (pt) { return pt && typeof pt.x === 'number' && typeof pt.y === 'number'; });
  if (points.length === 0) message(text.empty); else draw(points);
}
if (p.date) document.getElementById('date').textContent = text.updated + p.date;
