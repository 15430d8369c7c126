/*
 * Stand-in for documents linked from the news feeds (local runs and tests only): GET /docs/<name>
 * serves the file stubs/data/docs/<name> (a .pdf as application/pdf), e.g. the PDF a news item
 * links to, which NewsDetailsActivity streams into its PDF view.
 */
package stubs;

import java.io.IOException;
import java.nio.file.*;

final class Docs {
  private Docs() {}

  static Backend.Reply serve(Path data, String name) throws IOException {
    var p = data.resolve("docs").resolve(name).normalize();
    if (!p.startsWith(data.resolve("docs")) || !Files.isRegularFile(p)) throw new Backend.Fail(404, "no document " + name);
    return new Backend.Reply(200, name.endsWith(".pdf") ? "application/pdf" : "application/octet-stream", Files.readAllBytes(p));
  }
}
