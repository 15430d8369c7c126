/*
 * Stand-in for the app's backend (local runs and tests only): relay teams. A participant of
 * race.json with "relay": [member ids] is a team; its record locator says relay, and its split
 * results are those of its members.
 */
package stubs;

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
}
