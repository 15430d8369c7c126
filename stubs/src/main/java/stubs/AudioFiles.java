/*
 * Stand-in for the audio experience file host (local runs and tests only). GET /audio/<name>-<n>.<ext>
 * answers n bytes (a silent-looking placeholder, not real audio), so the app's size check can be met
 * or missed by the link chosen in a meeting's config.
 */
package stubs;

import java.util.Arrays;

final class AudioFiles {
  private AudioFiles() {}

  static Backend.Reply file(String name) {
    var m = java.util.regex.Pattern.compile("-(\\d{1,7})\\.\\w+$").matcher(name);
    if (!m.find()) throw new Backend.Fail(404, "no audio file " + name);
    var body = new byte[Integer.parseInt(m.group(1))];
    Arrays.fill(body, (byte) 0x55);
    return new Backend.Reply(200, "audio/mpeg", body);
  }
}
