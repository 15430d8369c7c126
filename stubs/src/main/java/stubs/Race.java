/*
 * Stand-in for the app's backend (local runs and tests only). Computes a meeting's race state from
 * its race.json: split times t(km) = pace * km * (1 + fade * km / length), status, places, estimates.
 */
package stubs;

import static stubs.Backend.obj;
import static stubs.Backend.str;
import static stubs.Backend.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;

final class Race {
  static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ"), TOD = DateTimeFormatter.ofPattern("HH:mm:ss");

  /** A participant; t[i] is the net time at split i in seconds, of which the first `passed` are measured. */
  static final class Res {
    JsonObject p, ev;
    String id, status, ageGroup;
    double off, net;
    double[] t;
    int passed;
    Integer place, placeNoSex, placeAgeGroup;
    String s(String k) { return str(p, k); }
    boolean timed(int i) { return i >= 0 && i < passed; }
  }

  final String id, lang;
  final JsonObject info, data;
  final Map<String, JsonObject> events = new LinkedHashMap<>();
  final List<Res> results = new ArrayList<>();

  Race(String id, JsonObject info, JsonObject data, String lang) {
    this.id = id; this.info = info; this.data = data; this.lang = lang;
    for (JsonElement e : data.getAsJsonArray("events")) events.put(str(e, "key"), e.getAsJsonObject());
    for (JsonElement e : data.getAsJsonArray("participants")) results.add(compute(e.getAsJsonObject()));
    List<Res> fin = new ArrayList<>();
    for (Res r : results) if (r.status.equals("F")) fin.add(r);
    fin.sort(Comparator.comparingDouble(r -> r.t[r.t.length - 1]));
    Map<String, Integer> c = new HashMap<>();
    for (Res r : fin) {
      r.placeNoSex = c.merge(r.s("ev"), 1, Integer::sum);
      r.place = c.merge(r.s("ev") + "/" + r.s("sex"), 1, Integer::sum);
      r.placeAgeGroup = c.merge(r.s("ev") + "//" + r.ageGroup, 1, Integer::sum);
    }
  }

  static JsonArray splits(JsonObject ev) { return ev.getAsJsonArray("splits"); }
  static String key(JsonObject ev, int i) { return str(splits(ev).get(i), "key"); }
  static double km(JsonObject ev, int i) { return i < 0 ? 0 : splits(ev).get(i).getAsJsonObject().get("km").getAsDouble(); }
  static OffsetDateTime start(JsonObject ev) { return OffsetDateTime.parse(str(ev, "start"), ISO); }
  String splitName(JsonObject ev, int i) {
    JsonElement n = splits(ev).get(i).getAsJsonObject().get("name");
    return n != null ? text(n, lang) : key(ev, i).replace("k", " km");
  }

  Res byId(String pid) {
    for (Res r : results) if (r.id.equals(pid)) return r;
    return null;
  }

  private Res compute(JsonObject p) {
    Res r = new Res();
    r.p = p; r.id = str(p, "id"); r.ev = events.get(str(p, "ev"));
    int n = splits(r.ev).size();
    double pace = p.get("pace").getAsDouble(), fade = p.has("fade") ? p.get("fade").getAsDouble() : 0.04, len = km(r.ev, n - 1);
    r.t = new double[n];
    for (int i = 0; i < n; i++) r.t[i] = Math.round(pace * km(r.ev, i) * (1 + fade * km(r.ev, i) / len));
    r.off = digits(r.s("no")) % 8 * 20;
    // Race time: frozen by "clock", else the real time since the event's start.
    r.net = (data.has("clock") ? data.get("clock").getAsDouble() : (System.currentTimeMillis() - start(r.ev).toInstant().toEpochMilli()) / 1000.0) - r.off;
    boolean dns = p.has("dns");
    while (!dns && r.passed < n && r.t[r.passed] <= r.net) r.passed++;
    r.status = dns || r.net <= 0 ? "S" : r.passed == n ? "F" : "A";
    int age = start(r.ev).getYear() - p.get("by").getAsInt();
    for (JsonElement g : data.getAsJsonArray("ageGroups")) {
      JsonObject o = g.getAsJsonObject();
      if (str(o, "sex").equals(r.s("sex")) && age >= o.get("from").getAsInt() && age <= o.get("to").getAsInt()) r.ageGroup = str(o, "key");
    }
    return r;
  }

  static int digits(String s) {
    String d = s == null ? "" : s.replaceAll("\\D", "");
    return d.isEmpty() ? 0 : Integer.parseInt(d);
  }

  static String hms(double sec) {
    long s = Math.round(sec);
    return String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
  }

  /** The JSON of the app's SplitResult. */
  JsonObject splitResult(Res r) {
    JsonObject ev = r.ev;
    int n = r.t.length;
    boolean fin = r.status.equals("F"), run = r.status.equals("A");
    double tf = r.t[n - 1], len = km(ev, n - 1);
    OffsetDateTime gun = start(ev), netStart = gun.plusSeconds((long) r.off);
    JsonArray sp = new JsonArray();
    for (int i = 0; i < n; i++) {
      double d = r.t[i] - (i == 0 ? 0 : r.t[i - 1]);
      sp.add(obj("key", key(ev, i), "name", splitName(ev, i), "km", km(ev, i), "time", r.t[i], "timeStr", hms(r.t[i]),
          "diff", d, "diffStr", hms(d), "metersH", Math.round((km(ev, i) - km(ev, i - 1)) * 3600000 / d),
          "estimated", !r.timed(i), "timeOfDay", netStart.plusSeconds((long) r.t[i]).format(TOD)));
    }
    // Estimated position: the finish for finishers, else interpolated inside the current split section.
    int j = r.passed;
    double t0 = j == 0 ? 0 : r.t[j - 1], speed = fin ? len * 3600000 / tf : run ? (km(ev, j) - km(ev, j - 1)) * 3600000 / (r.t[j] - t0) : 0;
    double estKm = fin ? len : run ? km(ev, j - 1) + (r.net - t0) * speed / 3600000 : 0;
    String evName = text(ev.get("name"), lang), fn = r.s("fn"), ln = r.s("ln");
    return obj("idMeeting", id, "meetingTitle", text(info.get("titleText"), lang),
        "meetingDate", OffsetDateTime.parse(str(info, "dateStart"), ISO).toInstant().toEpochMilli(),
        "idRace", str(ev, "idRace"), "raceTitle", evName, "idEvent", str(ev, "key"), "eventKey", str(ev, "key"), "eventTitle", evName,
        "startNo", r.s("no"), "firstname", fn, "lastname", ln, "addressCity", r.s("city"), "addressCountry", r.s("country"),
        "birthYear", r.p.get("by").getAsInt(), "ageGroup", r.ageGroup,
        "finishTimeNetSeconds", fin ? tf : null, "finishTimeNet", fin ? hms(tf) : null,
        "finishTimeGrossSeconds", fin ? tf + r.off : null, "finishTimeGross", fin ? hms(tf + r.off) : null,
        "placeNoSex", r.placeNoSex, "place", r.place, "placeAgeGroup", r.placeAgeGroup, "nationality", r.s("country"),
        "idParticipant", r.id, "sex", r.s("sex"), "club", r.s("club"), "company", r.s("company"), "splits", sp, "status", r.status,
        "startTime", gun.format(TOD), "startTimeSeconds", gun.toLocalTime().toSecondOfDay(),
        "startTimeNet", netStart.format(TOD), "startTimeNetSeconds", netStart.toLocalTime().toSecondOfDay(),
        "startTimeGross", gun.format(TOD), "startTimeGrossSeconds", gun.toLocalTime().toSecondOfDay(),
        "estimatedFinishTime", hms(tf), "estimatedKm", Math.round(estKm * 1000) / 1000.0,
        "estimatedValidUntilKm", fin ? len : km(ev, Math.min(j, n - 1)), "estimatedMetersH", Math.round(speed),
        "estimatedPosDateTimeLastChange", fin || run ? netStart.plusSeconds((long) (fin ? tf : r.net)).format(ISO) : null,
        "estimatedPosSource", "timing", "totalKmPerHour", fin || run ? Math.round(speed / 100) / 10.0 : null,
        "additionalFields", new JsonArray(), "idTrack", str(ev, "track"), "idPerson", "P" + r.id,
        "displayName", fn + " " + ln, "displayNameShort", fn.charAt(0) + ". " + ln, "startGroup", r.s("group"), "team", r.s("team"),
        "startDateTime", netStart.format(ISO), "raceScheduledStartDateTime", gun.format(ISO),
        "raceScheduledEndDateTime", gun.plusMinutes(Math.round(ev.get("cutoffHours").getAsDouble() * 60)).format(ISO));
  }

  /** An entry of the app's Participants list. */
  JsonObject participant(Res r) {
    return obj("participantId", r.id, "meetingId", id, "displayName", r.s("fn") + " " + r.s("ln"),
        "displayNameShort", r.s("fn").charAt(0) + ". " + r.s("ln"), "club", r.s("club"), "eventKey", r.s("ev"), "startNo", r.s("no"));
  }
}
