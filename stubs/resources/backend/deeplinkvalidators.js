// The deep-link validator script the backend stand-in serves (mobile/deeplinkvalidators.js): resolveAction({url})
// returns the JSON text of a NavigationModel, {"type": <NavigationType name>, "data": {...}}; a page it does not know
// is "UNKNOWN", which the app opens as a web page. A "mybet" link names its selections in selection_ids or sids, or
// (as the app's own router reads it) in its last path segment; an account link hands on the page after "myaccount/"
// (the app joins it to the account address); an article link the article's page.
function resolveAction(o) {
  var url = String(o.url || "");
  var path = url.replace(/^[a-zA-Z][\w+.-]*:\/\/[^\/]*/, "").replace(/[?#].*$/, "");
  var parts = path.split("/").filter(function (p) { return p.length > 0; });
  var query = {};
  (url.split("?")[1] || "").split("#")[0].split("&").forEach(function (kv) {
    if (kv) { var i = kv.indexOf("="); query[decodeURIComponent(i < 0 ? kv : kv.slice(0, i))] = i < 0 ? "" : decodeURIComponent(kv.slice(i + 1)); }
  });
  var first = (parts[0] || "").toLowerCase();
  var last = parts.length ? parts[parts.length - 1] : "";
  var id = query.id || (/^\d+$/.test(last) ? last : "");
  var type = "UNKNOWN";
  var data = { u: url };
  if (first === "live" && id) { type = "LIVEEVENT"; data.id = id; }
  else if (first === "live") { type = "LIVEOVERVIEW"; }
  else if ((first === "event" || first === "odds") && id) { type = "EVENT"; data.id = id; }
  else if (first === "casino") { type = "CASINO"; }
  else if (first === "virtuals") { type = "VIRTUALS"; }
  else if (first === "calendar") { type = "CALENDAR"; }
  else if (first === "register") { type = "REGISTER"; }
  else if (first === "offers") { type = "UNIFIEDOFFERS"; }
  else if (first === "missions" && id) { type = "MISSION"; data.id = id; }
  else if (first === "missions") { type = "MISSIONS"; }
  else if (first === "myaccount") { type = "MYACCOUNT"; data.u = parts.slice(1).join("/"); }
  else if (first === "coupon" && (parts[1] || "") === "full") { type = "FULLCOUPON"; }
  else if (first === "coupon" && (parts[1] || "") === "frontrunners") { type = "FRONTRUNNERSCOUPON"; }
  else if (first === "coupon") { type = "GREEKCOUPON"; }
  else if (first === "winners") { type = "WINNERS"; }
  else if (first === "specials") { type = "SPECIALS"; }
  else if (first === "fantasy") { type = "FANTASY"; }
  else if (first === "master") { type = "MASTER"; data.id = parts[1] || ""; }
  else if (first === "article" && id) { type = "ARTICLE"; data.u = url.replace(/^([a-zA-Z][\w+.-]*:\/\/[^\/]*).*$/, "$1") + "/api/article/index/" + id; }
  else if (first === "forgotpassword") { type = "FORGOTPASS"; data.u = ""; }
  else if (first === "mybet" && (query.selection_ids || query.sids || parts[1])) { type = "MYBET"; data.sids = query.selection_ids || query.sids || last; }
  else if (query.sids) { type = "MYBET"; data.sids = query.sids; }
  return JSON.stringify({ type: type, data: data });
}
