/*
 * Stand-in for the app's backend (local runs and tests only), not the real service. Serves every
 * path of de.cyverix.app.common.ApiClient plus the movement endpoint on 127.0.0.1 and computes each
 * answer from the data directory (system property stubs.data, default stubs/data) and the request;
 * positions and movements are kept in memory. Data: meetings.json, global.json, i18n.json, news/*.xml
 * and per meeting config.json ("$extends": deep merge onto another meeting's, null removes) and
 * race.json (see Race; "clock" freezes the race time; record locator = rlPrefix + bib).
 * Placeholders: @base@ (this server's URL), @local@ (the same on host localhost), @meeting@, @lang@
 * (left in both configs, where the app fills it in). {"@en": .., "@de": ..} is a text per language:
 * the request's lang if offered, else the first offered language.
 */
package stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;

public final class Backend implements HttpHandler {
  static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
  static final String JSON = "application/json; charset=utf-8";
  static final DateTimeFormatter POS_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

  record Pos(long t, double lat, double lng, String file) {}
  record Reply(int status, String type, byte[] body) {}
  /** A request: query and the URLs for @base@ and @local@. */
  record Ctx(Map<String, String> q, String base, String local) {
    String p(String k) { var v = q.get(k); return v == null || v.isBlank() || v.equals("null") ? null : v.trim(); }
  }
  static final class Fail extends RuntimeException {
    private static final long serialVersionUID = 1L;
    final int status;
    Fail(int status, String msg) { super(msg); this.status = status; }
  }

  final Path data;
  final Map<String, List<Pos>> positions = new ConcurrentHashMap<>();   // by meetingId/participantId
  final List<JsonObject> movements = new CopyOnWriteArrayList<>();
  final S3 s3 = new S3();
  final Aws aws = new Aws();

  Backend(Path data) { this.data = data; }

  public static void main(String[] args) throws IOException {
    var s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
    System.out.println("Stub backend on http://127.0.0.1:" + s.getAddress().getPort() + "/, data " + dataDir().toAbsolutePath());
  }

  /** Starts on 127.0.0.1; port 0 takes a free port (see getAddress()). Stop it with stop(0). */
  public static HttpServer start(int port) throws IOException { return start(port, dataDir()); }

  public static HttpServer start(int port, Path dataDir) throws IOException {
    var s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    s.createContext("/", new Backend(dataDir));
    s.setExecutor(Executors.newCachedThreadPool(r -> { var t = new Thread(r, "stub-backend"); t.setDaemon(true); return t; }));
    s.start();
    return s;
  }

  /** System property stubs.data, else the first of stubs/data, data, ../stubs/data that holds meetings.json. */
  public static Path dataDir() {
    var p = System.getProperty("stubs.data");
    if (p != null) return Paths.get(p);
    for (var c : List.of("stubs/data", "data", "../stubs/data")) if (Files.isRegularFile(Paths.get(c, "meetings.json"))) return Paths.get(c);
    return Paths.get("stubs/data");
  }

  @Override
  public void handle(HttpExchange x) throws IOException {
    Reply r;
    try {
      r = route(x);
    } catch (Fail f) {
      r = error(f.status, f.getMessage());
    } catch (RuntimeException e) {
      r = error(500, e.toString());
    }
    x.getResponseHeaders().set("Content-Type", r.type());
    x.sendResponseHeaders(r.status(), r.body().length);
    try (var o = x.getResponseBody()) { o.write(r.body()); }
  }

  static Reply error(int status, String msg) { return reply(status, JSON, GSON.toJson(obj("status", status, "error", msg))); }
  static Reply reply(int status, String type, String s) { return new Reply(status, type, s.getBytes(UTF_8)); }
  static String dec(String s) { return URLDecoder.decode(s, UTF_8); }

  Reply route(HttpExchange x) throws IOException {
    List<String> seg = new ArrayList<>();
    for (var s : x.getRequestURI().getRawPath().split("/")) if (!s.isEmpty()) seg.add(dec(s));
    Map<String, String> q = new HashMap<>();
    var raw = x.getRequestURI().getRawQuery();
    if (raw != null) for (var kv : raw.split("&")) if (kv.indexOf('=') > 0) q.put(dec(kv.substring(0, kv.indexOf('='))), dec(kv.substring(kv.indexOf('=') + 1)));
    int port = x.getLocalAddress().getPort();
    var host = x.getRequestHeaders().getFirst("Host");
    var c = new Ctx(q, "http://" + (host != null ? host : "127.0.0.1:" + port) + "/", "http://localhost:" + port + "/");
    String path = String.join("/", seg) + "/", m = x.getRequestMethod();
    if (m.equals("POST") && path.equals("movement/")) return postMovement(x);
    if (m.equals("POST") && path.matches("meetings/[^/]+/participants/[^/]+/positions/")) return postPosition(x, c, seg.get(1), seg.get(3));
    if (path.startsWith("s3/")) return s3.handle(x, seg.subList(1, seg.size()));
    if (path.startsWith("audio/")) return AudioFiles.file(seg.get(seg.size() - 1));
    if (path.startsWith("aws/")) return aws.handle(x, m);
    if (!m.equals("GET")) throw new Fail(405, m + " not served");
    if (path.equals("config/mtappConfigGlobal/")) return globalConfig(c);
    if (path.equals("meetings/")) return meetingList(c);
    if (path.matches("recordlocators/[^/]+/")) return recordLocator(c, seg.get(1));
    if (path.matches("news/[\\w-]+/")) return news(c, seg.get(1));
    if (path.matches("docs/[\\w.-]+/")) return Docs.serve(data, seg.get(1));
    if (path.matches("img/[^/]+/")) return new Reply(200, "image/png", png(seg.get(1)));
    if (seg.size() < 3 || !seg.get(0).equals("meetings")) throw new Fail(404, "no path " + path);
    String id = seg.get(1), sub = path.substring(path.indexOf('/', 9) + 1);
    var info = meetingInfo(id);
    switch (sub) {
      case "config/mtappConfigMeeting/": return meetingConfig(c, id);
      case "i18n/mtapp/": return i18n(c, id, info);
      case "events/": return events(c, race(c, id, info));
      case "overlaycategories/": return overlays(c, id, null);
      case "tracks/": return tracks(c, id);
      case "splits/": return splits(c, race(c, id, info));
      case "participants/": return participants(c, race(c, id, info));
      case "geodata/": return geodata(c, id);
      default:
    }
    if (sub.matches("events/[^/]+/(agegroups|splits|leaders)/")) return event(c, race(c, id, info), seg.get(3), seg.get(4));
    if (sub.matches("overlaycategories/[^/]+/overlays/")) return overlays(c, id, seg.get(3));
    throw new Fail(404, "no path " + path);
  }

  // --- JSON and data helpers

  /** An object from key/value pairs; null values are left out, an object under key "" is merged in. */
  static JsonObject obj(Object... kv) {
    var o = new JsonObject();
    for (int i = 0; i < kv.length; i += 2) {
      var v = kv[i + 1];
      if ("".equals(kv[i])) merge(o, (JsonObject) v);
      else if (v != null) o.add((String) kv[i], v instanceof JsonElement j ? j : v instanceof Number d ? new JsonPrimitive(d)
          : v instanceof Boolean b ? new JsonPrimitive(b) : new JsonPrimitive(v.toString()));
    }
    return o;
  }

  static String str(JsonElement o, String k) {
    var e = o == null ? null : o.getAsJsonObject().get(k);
    return e == null || e.isJsonNull() ? null : e.getAsString();
  }

  static List<String> strings(JsonElement e) {
    List<String> l = new ArrayList<>();
    if (e != null && e.isJsonArray()) e.getAsJsonArray().forEach(i -> l.add(i.getAsString()));
    return l;
  }

  static String text(JsonElement e, String lang) { return e == null || e.isJsonNull() ? null : localize(e, lang).getAsString(); }

  /** A copy with each per-language text resolved: lang, else English, else the first. */
  static JsonElement localize(JsonElement e, String lang) {
    if (e.isJsonArray()) {
      var a = new JsonArray();
      e.getAsJsonArray().forEach(i -> a.add(localize(i, lang)));
      return a;
    }
    if (!e.isJsonObject()) return e;
    var o = e.getAsJsonObject();
    if (o.size() > 0 && o.keySet().stream().allMatch(k -> k.matches("@[a-z]{2}")))
      return o.has("@" + lang) ? o.get("@" + lang) : o.has("@en") ? o.get("@en") : o.entrySet().iterator().next().getValue();
    var r = new JsonObject();
    o.entrySet().forEach(en -> r.add(en.getKey(), localize(en.getValue(), lang)));
    return r;
  }

  /** Deep merge: objects key by key, anything else replaces, null removes. */
  static void merge(JsonObject into, JsonObject from) {
    for (var en : from.entrySet()) {
      JsonElement v = en.getValue(), old = into.get(en.getKey());
      if (v.isJsonNull()) into.remove(en.getKey());
      else if (v.isJsonObject() && old != null && old.isJsonObject()) merge(old.getAsJsonObject(), v.getAsJsonObject());
      else into.add(en.getKey(), v.deepCopy());
    }
  }

  static String wish(Ctx c) { return c.p("lang") == null ? "" : c.p("lang").toLowerCase(Locale.ROOT).split("[-_]")[0]; }

  static String lang(Ctx c, List<String> offered) { return offered.contains(wish(c)) ? wish(c) : offered.isEmpty() ? "en" : offered.get(0); }

  /** Serializes with the placeholders filled in; @lang@ only if lang is given. */
  static Reply json(Ctx c, JsonElement e, String meetingId, String lang) {
    var s = GSON.toJson(e).replace("@base@", c.base()).replace("@local@", c.local());
    if (meetingId != null) s = s.replace("@meeting@", meetingId);
    return reply(200, JSON, lang != null ? s.replace("@lang@", lang) : s);
  }

  JsonObject read(String... path) {
    var p = Paths.get(data.toString(), path);
    if (!Files.isRegularFile(p)) throw new Fail(404, "no data file " + String.join("/", path));
    try {
      var o = JsonParser.parseString(Files.readString(p)).getAsJsonObject();
      o.remove("_note");
      return o;
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  List<JsonObject> meetings() {
    List<JsonObject> l = new ArrayList<>();
    read("meetings.json").getAsJsonArray("meetings").forEach(e -> l.add(e.getAsJsonObject()));
    return l;
  }

  JsonObject meetingInfo(String id) {
    return meetings().stream().filter(m -> id.equals(str(m, "idMeeting"))).findFirst().orElseThrow(() -> new Fail(404, "no meeting " + id));
  }

  /** A meeting's config.json merged onto the config it "$extends". */
  JsonObject configFile(String id) {
    var o = read(id, "config.json");
    var ext = str(o, "$extends");
    if (ext == null) return o;
    var base = configFile(ext);
    o.remove("$extends");
    merge(base, o);
    return base;
  }

  List<String> langs(String meetingId) {
    var l = meetingId == null ? List.<String>of() : strings(configFile(meetingId).getAsJsonObject("global").get("languagesAvailable"));
    return l.isEmpty() ? strings(read("global.json").getAsJsonObject("global").get("languagesAvailable")) : l;
  }

  Race race(Ctx c, String id, JsonObject info) { return new Race(id, info, read(id, "race.json"), lang(c, langs(id))); }

  // --- configs, meetings, i18n

  Reply globalConfig(Ctx c) {
    JsonObject o = read("global.json"), g = o.getAsJsonObject("global"), content = new JsonObject();
    for (var m : meetings()) content.add(str(m, "idMeeting"), obj("eventLogo", "@base@img/logo_" + str(m, "idMeeting")));
    if (g.has("meetingContent")) merge(content, g.getAsJsonObject("meetingContent"));
    g.add("meetingContent", content);
    if (!g.has("referenceMeeting")) g.addProperty("referenceMeeting", str(meetings().get(0), "idMeeting"));
    return json(c, localize(o, lang(c, langs(null))), null, null);
  }

  /** Meetings whose texts contain query and whose dates touch dateFrom..dateTo. */
  Reply meetingList(Ctx c) {
    String lang = lang(c, langs(null)), q = c.p("query"), from = c.p("dateFrom"), to = c.p("dateTo");
    var a = new JsonArray();
    for (var m : meetings()) {
      var o = localize(m, lang).getAsJsonObject();
      var all = (str(o, "titleText") + " " + str(o, "descriptionText") + " " + str(o, "addressCity")).toLowerCase(Locale.ROOT);
      if ((q == null || all.contains(q.toLowerCase(Locale.ROOT))) && (from == null || str(o, "dateEnd").compareTo(from) >= 0)
          && (to == null || str(o, "dateStart").compareTo(to) <= 0)) a.add(o);
    }
    return json(c, obj("meetings", a), null, lang);
  }

  /** The config, plus an events entry per event of race.json, and modulesAvailable and trackGroups if missing. */
  Reply meetingConfig(Ctx c, String id) {
    JsonObject cfg = configFile(id), g = cfg.getAsJsonObject("global"), race = read(id, "race.json");
    var evs = g.has("events") ? g.getAsJsonObject("events") : new JsonObject();
    int i = 0;
    for (var e : race.getAsJsonArray("events")) {
      var k = str(e, "key");
      var o = obj("name", e.getAsJsonObject().get("name"), "eventKey", k, "sortOrder", i++);
      if (evs.has(k)) merge(o, evs.getAsJsonObject(k));
      evs.add(k, o);
    }
    g.add("events", evs);
    var mods = new JsonArray();
    cfg.getAsJsonObject("modules").keySet().forEach(mods::add);
    if (!g.has("modulesAvailable")) g.add("modulesAvailable", mods);
    var ids = new JsonArray();
    race.getAsJsonArray("tracks").forEach(t -> ids.add(str(t, "idTrack")));
    if (!g.has("trackGroups")) g.add("trackGroups", obj("routes", obj("title", "Routes", "tracks", ids, "options", obj("defaultActive", true))));
    return json(c, localize(cfg, lang(c, langs(id))), id, null);
  }

  /** i18n.json, the meeting's own i18n.json, and mtapp.events.{key}.name for its events. */
  Reply i18n(Ctx c, String id, JsonObject info) {
    var all = read("i18n.json").getAsJsonObject("strings");
    if (Files.isRegularFile(data.resolve(id).resolve("i18n.json"))) merge(all, read(id, "i18n.json").getAsJsonObject("strings"));
    for (var e : read(id, "race.json").getAsJsonArray("events")) all.add("mtapp.events." + str(e, "key") + ".name", e.getAsJsonObject().get("name"));
    all.add("mtapp.meeting.title", info.get("titleText"));
    var lang = lang(c, langs(id));
    return json(c, obj("strings", localize(all, lang)), id, lang);
  }

  // --- events and leaderboard

  static JsonObject eventDefinition(Race r, JsonObject ev) {
    var ags = new JsonArray();
    r.data.getAsJsonArray("ageGroups").forEach(g -> ags.add(obj("key", str(g, "key"), "nameText", str(g, "name"), "sex", str(g, "sex"))));
    return obj("key", str(ev, "key"), "nameText", text(ev.get("name"), r.lang), "ageGroups", ags);
  }

  Reply events(Ctx c, Race r) {
    var a = new JsonArray();
    r.events.values().forEach(ev -> a.add(eventDefinition(r, ev)));
    return json(c, obj("events", a), r.id, r.lang);
  }

  /** M or W (F counts as W); null, meaning all, for empty, all, mixed, x, undefined. */
  static String sex(String s) { return s == null || s.matches("(?i)undefined|_?all|mixed|x") ? null : s.equalsIgnoreCase("F") ? "W" : s.toUpperCase(Locale.ROOT); }

  Reply event(Ctx c, Race r, String evKey, String what) {
    var ev = r.events.getOrDefault(evKey, evKey.equals("undefined") ? r.events.values().iterator().next() : null);
    if (ev == null) throw new Fail(404, "no event " + evKey);
    String sex = sex(c.p("sex")), ag = c.p("ageGroup") == null || c.p("ageGroup").matches("(?i)undefined|_?all") ? null : c.p("ageGroup");
    List<Race.Res> field = new ArrayList<>();
    for (var x : r.results) if (x.ev == ev && (sex == null || sex.equals(x.s("sex"))) && (ag == null || ag.equals(x.ageGroup))) field.add(x);
    int n = Race.splits(ev).size();
    if (what.equals("agegroups")) return json(c, obj("event", eventDefinition(r, ev)), r.id, r.lang);
    if (what.equals("splits")) {
      var a = new JsonArray();
      for (int i = 0; i < n; i++) {
        final int k = i;
        a.add(obj("key", Race.key(ev, i), "name", r.splitName(ev, i), "km", Race.km(ev, i), "hasData", field.stream().anyMatch(x -> x.timed(k))));
      }
      return json(c, obj("splitConfigs", a), r.id, r.lang);
    }
    // Leaders: ranked by the time at the split asked for, else at the furthest split with a time.
    int si = -1;
    for (int i = 0; i < n; i++) if (Race.key(ev, i).equals(c.p("splitKey"))) si = i;
    if (si < 0) for (var x : field) si = Math.max(si, x.passed - 1);
    final int k = si;
    List<Race.Res> ranked = new ArrayList<>();
    for (var x : field) if (x.timed(k)) ranked.add(x);
    ranked.sort(Comparator.<Race.Res>comparingDouble(x -> x.t[k]).thenComparingInt(x -> Race.digits(x.s("no"))));
    int off = num(c, "offset", 0), lim = num(c, "limit", 20);
    var a = new JsonArray();
    for (int i = off; i < Math.min(ranked.size(), off + lim); i++) {
      var x = ranked.get(i);
      double d = x.t[k] - ranked.get(0).t[k];
      var l = r.participant(x);
      l.remove("participantId");
      merge(l, obj("idParticipant", x.id, "rank", i + 1, "sex", x.s("sex"), "ageGroup", x.ageGroup, "status", x.status,
          "splitKey", Race.key(ev, k), "splitName", r.splitName(ev, k), "splitTimeSeconds", x.t[k], "splitTime", Race.hms(x.t[k]),
          "splitDiffSeconds", d, "splitDiff", i == 0 ? "" : "+" + Race.hms(d)));
      a.add(l);
    }
    return json(c, obj("leaders", a, "countLeaders", ranked.size()), r.id, r.lang);
  }

  static int num(Ctx c, String k, int dflt) {
    try {
      return c.p(k) == null ? dflt : Math.max(0, Integer.parseInt(c.p(k)));
    } catch (NumberFormatException e) {
      throw new Fail(400, "bad " + k);
    }
  }

  // --- map data

  /** Overlay categories, or with cat the overlays of one category. */
  Reply overlays(Ctx c, String id, String cat) {
    var lang = lang(c, langs(id));
    var a = new JsonArray();
    for (var e : read(id, "race.json").getAsJsonArray("overlayCategories")) {
      var o = localize(e, lang).getAsJsonObject();
      var ovs = o.has("overlays") ? o.remove("overlays").getAsJsonArray() : new JsonArray();
      if (cat == null) a.add(obj("icons", icons(str(o, "id"), "settings", "settings_active", "marker"), "", o));
      else if (cat.equals(str(o, "id"))) {
        for (var ov : ovs) {
          var x = ov.getAsJsonObject();
          a.add(obj("location", obj("lat", x.remove("lat"), "lng", x.remove("lng")), "icons", icons(cat, "marker"), "", x));
        }
        return json(c, obj("overlays", a), id, lang);
      }
    }
    if (cat != null) throw new Fail(404, "no overlay category " + cat);
    return json(c, obj("overlayCategories", a), id, lang);
  }

  /** Icon URLs on @local@, because the app cuts them at their first '.'. */
  static JsonArray icons(String cat, String... keys) {
    var a = new JsonArray();
    for (var k : keys) a.add(obj("key", k, "url", "@local@img/poi_" + cat + "_" + k + ".png"));
    return a;
  }

  Reply tracks(Ctx c, String id) {
    var a = new JsonArray();
    for (var e : read(id, "race.json").getAsJsonArray("tracks")) {
      var t = e.getAsJsonObject();
      if (c.p("idTrack") != null && !c.p("idTrack").equals(str(t, "idTrack"))) continue;
      List<double[]> pts = new ArrayList<>();
      t.getAsJsonArray("points").forEach(p -> pts.add(new double[] {p.getAsJsonArray().get(0).getAsDouble(), p.getAsJsonArray().get(1).getAsDouble()}));
      a.add(obj("meetingId", id, "idTrack", str(t, "idTrack"), "colorCss", str(t, "colorCss"), "encodedPath", encode(pts)));
    }
    return json(c, obj("tracks", a), id, lang(c, langs(id)));
  }

  /** Google's encoded polyline format. */
  static String encode(List<double[]> pts) {
    var sb = new StringBuilder();
    long[] prev = {0, 0};
    for (var p : pts) for (int i = 0; i < 2; i++) {
      long v = Math.round(p[i] * 1e5), d = v - prev[i];
      prev[i] = v;
      for (d = d < 0 ? ~(d << 1) : d << 1; d >= 0x20; d >>= 5) sb.append((char) ((0x20 | (d & 0x1f)) + 63));
      sb.append((char) (d + 63));
    }
    return sb.toString();
  }

  // --- results, participants, login

  Reply splits(Ctx c, Race r) {
    var a = new JsonArray();
    for (var pid : c.p("idParticipants") == null ? new String[0] : c.p("idParticipants").split("\\s*,\\s*"))
      if (r.byId(pid) != null) for (var x : Relay.splitResults(r, r.byId(pid))) a.add(x);
    return json(c, obj("results", a, "countResults", a.size()), r.id, r.lang);
  }

  static boolean has(String value, String wish) { return value != null && value.toLowerCase(Locale.ROOT).contains(wish.toLowerCase(Locale.ROOT)); }

  /** The bib equals the query, also after dropping leading letters ("A104"). */
  static boolean bib(String no, String wish) { return no != null && (no.equalsIgnoreCase(wish) || no.equals(wish.replaceFirst("^\\D+", ""))); }

  static final String[][] FIELDS = {{"firstname", "fn"}, {"lastname", "ln"}, {"club", "club"}, {"company", "company"}, {"team", "team"},
      {"nationality", "country"}, {"city", "city"}, {"relayName", "team"}, {"externalRecordKey", "ext"}, {"recordNo", "rec"}};

  /** Filtered by free text (name), bib (startNumber) or a field; sorted by name; paged by pageStart/pageSize. */
  Reply participants(Ctx c, Race r) {
    List<Race.Res> hits = new ArrayList<>();
    for (var x : r.results) {
      boolean ok = true;
      String v;
      if ((v = c.p("name")) != null) for (var w : v.split("\\s+")) ok &= has(x.s("fn"), w) || has(x.s("ln"), w) || has(x.s("club"), w) || bib(x.s("no"), w);
      if ((v = c.p("startNumber")) != null) ok &= bib(x.s("no"), v);
      for (var f : FIELDS) if ((v = c.p(f[0])) != null) ok &= has(x.s(f[1]), v);
      if ((v = c.p("clubOrCity")) != null) ok &= has(x.s("club"), v) || has(x.s("city"), v);
      if ((v = c.p("idPerson")) != null) ok &= v.equals("P" + x.id);
      if ((v = c.p("ageGroup")) != null) ok &= v.equalsIgnoreCase(x.ageGroup);
      if ((v = sex(c.p("sex"))) != null) ok &= v.equals(x.s("sex"));
      if ((v = c.p("idParticipants")) != null) ok &= List.of(v.split("\\s*,\\s*")).contains(x.id);
      if (ok) hits.add(x);
    }
    hits.sort(Comparator.comparing(x -> (x.s("ln") + " " + x.s("fn")).toLowerCase(Locale.ROOT)));
    int start = num(c, "pageStart", 0), size = num(c, "pageSize", 25);
    var a = new JsonArray();
    for (int i = start; i < Math.min(hits.size(), start + size); i++) a.add(r.participant(hits.get(i)));
    return json(c, obj("participants", a, "count", hits.size()), r.id, r.lang);
  }

  /** A record locator is a meeting's rlPrefix followed by a bib, e.g. CITY104. */
  Reply recordLocator(Ctx c, String rl) {
    for (var m : meetings()) {
      var r = race(c, str(m, "idMeeting"), m);
      for (var x : r.results) {
        if (!(str(r.data, "rlPrefix") + x.s("no")).equalsIgnoreCase(rl)) continue;
        var s = r.splitResult(x);
        var o = obj("recordLocator", rl.toUpperCase(Locale.ROOT), "idParticipant", x.id, "idPerson", "P" + x.id, "idMeeting", r.id,
            "meetingTitle", s.get("meetingTitle"), "meetingDate", str(m, "dateStart"), "active", "1", "relay", Relay.isTeam(x));
        for (var k : List.of("idRace", "raceTitle", "idEvent", "eventKey", "firstname", "lastname", "birthYear", "ageGroup", "addressCity",
            "addressCountry", "nationality", "sex")) if (s.has(k)) o.add(k, s.get(k));
        return json(c, o, r.id, r.lang);
      }
    }
    throw new Fail(404, "no record locator " + rl);
  }

  // --- positions and movements

  static String fmt(long t) { return Instant.ofEpochMilli(t).atOffset(ZoneOffset.UTC).format(POS_TIME); }

  /** Epoch seconds or milliseconds, or a date-time with offset +0100, +01:00 or Z (none: UTC). -1 if unreadable. */
  static long time(String s) {
    if (s == null) return -1;
    s = s.trim();
    if (s.matches("\\d+(\\.\\d+)?")) { double d = Double.parseDouble(s); return (long) (d > 1e11 ? d : d * 1000); }
    s = s.replace(' ', 'T').replaceFirst("T(\\d\\d:?\\d\\d)$", "+$1");   // a '+' may arrive as a space
    for (var f : List.of("yyyy-MM-dd'T'HH:mm:ss[.SSS]Z", "yyyy-MM-dd'T'HH:mm:ss[.SSS]XXX"))
      try { return OffsetDateTime.parse(s, DateTimeFormatter.ofPattern(f)).toInstant().toEpochMilli(); } catch (RuntimeException ignored) { }
    try { return LocalDateTime.parse(s).toInstant(ZoneOffset.UTC).toEpochMilli(); } catch (RuntimeException e) { return -1; }
  }

  static String any(JsonObject o, String... keys) {
    for (var k : keys) if (str(o, k) != null) return str(o, k);
    return null;
  }

  /** Stores points with lat|latitude, lng|lon|longitude, timestamp|dateTime|time (else the fallback time). */
  List<Pos> store(String meetingId, String pid, String file, JsonElement points, long fallback) {
    List<Pos> added = new ArrayList<>();
    if (points != null && points.isJsonArray()) for (var e : points.getAsJsonArray()) {
      var p = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
      String lat = any(p, "lat", "latitude"), lng = any(p, "lng", "lon", "longitude");
      long t = time(any(p, "timestamp", "dateTime", "time"));
      try {
        if (lat != null && lng != null) added.add(new Pos(t < 0 ? fallback : t, Double.parseDouble(lat), Double.parseDouble(lng), file == null ? "" : file));
      } catch (NumberFormatException ignored) { }
    }
    positions.computeIfAbsent(meetingId + "/" + pid, k -> new CopyOnWriteArrayList<>()).addAll(added);
    return added;
  }

  static JsonElement body(HttpExchange x) throws IOException {
    try {
      return JsonParser.parseString(new String(x.getRequestBody().readAllBytes(), UTF_8));
    } catch (JsonParseException e) {
      throw new Fail(400, "body is not JSON");
    }
  }

  /** Stores a GPSUploadData and answers with what it stored. */
  Reply postPosition(HttpExchange x, Ctx c, String id, String pid) throws IOException {
    if (race(c, id, meetingInfo(id)).byId(pid) == null) throw new Fail(404, "no participant " + pid + " in " + id);
    var b = body(x);
    if (!b.isJsonObject()) throw new Fail(400, "expected a JSON object");
    var in = b.getAsJsonObject();
    long now = System.currentTimeMillis(), at = time(str(in, "dateTime"));
    var stored = new JsonArray();
    for (var p : store(id, pid, str(in, "fileStartTime"), in.get("geoData"), at < 0 ? now : at)) stored.add(obj("timestamp", fmt(p.t()), "lat", p.lat(), "lng", p.lng()));
    return json(c, obj("idMeeting", id, "idParticipant", pid, "idPerson", str(in, "idPerson"), "fileStartTime", str(in, "fileStartTime"),
        "fileMarker", str(in, "fileMarker"), "dateTime", str(in, "dateTime"), "receivedAt", fmt(now), "geoData", stored,
        "positionsStored", positions.get(id + "/" + pid).size()), id, null);
  }

  /** Stores a list of movements (meetingId, participantId, fileStartTime, geoPoints...); their points join the positions. */
  Reply postMovement(HttpExchange x) throws IOException {
    var b = body(x);
    var list = b.isJsonArray() ? b.getAsJsonArray() : new JsonArray();
    if (b.isJsonObject()) list.add(b);
    int n = 0;
    for (var e : list) {
      var mv = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
      if (str(mv, "meetingId") == null || str(mv, "participantId") == null) throw new Fail(400, "a movement needs meetingId and participantId");
      n += store(str(mv, "meetingId"), str(mv, "participantId"), str(mv, "fileStartTime"), mv.get("geoPoints"), System.currentTimeMillis()).size();
      movements.add(mv);
    }
    return reply(201, JSON, GSON.toJson(obj("movementsStored", list.size(), "positionsStored", n, "movementsTotal", movements.size())));
  }

  /** Positions after nextDateTimeFrom (at most limit) as one encoded polyline per participant and tracking file, newest first. */
  Reply geodata(Ctx c, String id) {
    var fromS = c.p("nextDateTimeFrom");
    long from = fromS == null ? Long.MIN_VALUE : time(fromS);
    if (from == -1) throw new Fail(400, "bad nextDateTimeFrom " + fromS);
    int limit = num(c, "limit", Integer.MAX_VALUE), taken = 0;
    var a = new JsonArray();
    for (var pid : c.p("idParticipants") == null ? new String[0] : c.p("idParticipants").split("\\s*,\\s*")) {
      List<Pos> all = new ArrayList<>(positions.getOrDefault(id + "/" + pid, List.of()));
      all.sort(Comparator.comparingLong(Pos::t));
      Map<String, List<double[]>> byFile = new LinkedHashMap<>();
      Map<String, Long> next = new HashMap<>(), last = new HashMap<>();
      for (var p : all) {
        last.put(p.file(), p.t());
        if (p.t() > from && taken++ < limit) {
          byFile.computeIfAbsent(p.file(), k -> new ArrayList<>()).add(new double[] {p.lat(), p.lng()});
          next.put(p.file(), p.t());
        }
      }
      byFile.values().forEach(Collections::reverse);
      byFile.forEach((file, pts) -> a.add(obj("idParticipant", pid, "fileStartTime", file, "encodedPolyline", encode(pts), "nextDateTime", fmt(next.get(file)),
          "nextDateTimeUrlEncoded", URLEncoder.encode(fmt(next.get(file)), UTF_8), "lastDateTime", fmt(last.get(file)))));
    }
    return json(c, obj("data", a), id, null);
  }

  // --- news and images

  /** news/{feed}.{lang}.xml if there is one, else news/{feed}.xml. */
  Reply news(Ctx c, String feed) throws IOException {
    var lang = wish(c).isEmpty() ? "en" : wish(c);
    var p = data.resolve("news").resolve(feed + "." + lang + ".xml");
    if (!Files.isRegularFile(p)) p = data.resolve("news").resolve(feed + ".xml");
    if (!Files.isRegularFile(p)) throw new Fail(404, "no feed " + feed);
    return reply(200, "application/rss+xml; charset=utf-8", Files.readString(p).replace("@base@", c.base()).replace("@lang@", lang));
  }

  /**
   * Any img/... path: a 1x1 PNG in a colour of its own name, so that the app's images load and tell apart. A photo
   * overlay (a name with "_frame") is a 300x400 frame in that colour, transparent inside: the app crops the photo to
   * the overlay's proportions and lays the overlay on top, so the photo shows inside the frame.
   */
  static byte[] png(String name) throws IOException {
    boolean frame = name.contains("_frame");
    int w = frame ? 300 : 1, h = frame ? 400 : 1, border = 24, rgb = java.awt.Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.5f, 0.8f);
    var image = new java.awt.image.BufferedImage(w, h, frame ? java.awt.image.BufferedImage.TYPE_INT_ARGB : java.awt.image.BufferedImage.TYPE_INT_RGB);
    for (int x = 0; x < w; x++)
      for (int y = 0; y < h; y++) if (!frame || x < border || y < border || x >= w - border || y >= h - border) image.setRGB(x, y, rgb);
    var out = new ByteArrayOutputStream();
    javax.imageio.ImageIO.write(image, "png", out);
    return out.toByteArray();
  }
}
