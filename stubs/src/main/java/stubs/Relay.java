/*
 * Stand-in for the app's backend (local runs and tests only): relay teams. A participant of
 * race.json with "relay": [member ids] is a team; its record locator says relay, and its split
 * results are one per member: the team's result (its participant id, display name and times) under
 * the member's first name, last name and person id, as the app's relay login reads them.
 */
package stubs;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

final class Relay {
  private Relay() {}

  static boolean isTeam(Race.Res x) { return x.p.has("relay"); }

  /** The members of a team, else the participant alone. */
  static List<Race.Res> members(Race r, Race.Res x) {
    if (!isTeam(x)) return List.of(x);
    List<Race.Res> l = new ArrayList<>();
    for (var id : Backend.strings(x.p.get("relay"))) if (r.byId(id) != null) l.add(r.byId(id));
    return l;
  }

  /** The split results of a participant: its own, or for a team the team's result once per member, in the member's name. */
  static List<JsonObject> splitResults(Race r, Race.Res x) {
    List<JsonObject> l = new ArrayList<>();
    for (var m : members(r, x)) {
      JsonObject team = r.splitResult(x), member = m == x ? team : r.splitResult(m);
      for (var k : List.of("firstname", "lastname", "idPerson")) team.add(k, member.get(k));
      l.add(team);
    }
    return l;
  }
}
