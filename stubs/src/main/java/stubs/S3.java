/*
 * Stand-in for AWS S3 (local runs and tests only), served by Backend under /s3/ with path-style
 * addressing: PUT /s3/<bucket>/<key> stores the object (plain or aws-chunked body; the signature is
 * not checked) and answers its MD5 as ETag, as S3 does; GET /s3/<bucket>/<key> answers it, and
 * GET /s3/<bucket> lists the bucket's keys as JSON. Objects are kept in memory.
 */
package stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.JsonArray;
import com.sun.net.httpserver.HttpExchange;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

final class S3 {
  final Map<String, Map<String, byte[]>> buckets = new ConcurrentHashMap<>();

  /** seg: the path segments after "s3". */
  Backend.Reply handle(HttpExchange x, List<String> seg) throws IOException {
    if (seg.isEmpty()) throw new Backend.Fail(404, "no bucket");
    var bucket = buckets.computeIfAbsent(seg.get(0), k -> new TreeMap<>());
    var key = String.join("/", seg.subList(1, seg.size()));
    switch (x.getRequestMethod()) {
      case "PUT": {
        var body = x.getRequestBody().readAllBytes();
        var sha = x.getRequestHeaders().getFirst("x-amz-content-sha256");
        var enc = x.getRequestHeaders().getFirst("Content-Encoding");
        if ((sha != null && sha.startsWith("STREAMING-")) || (enc != null && enc.contains("aws-chunked"))) body = unchunk(body);
        synchronized (bucket) { bucket.put(key, body); }
        x.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
        return new Backend.Reply(200, "application/xml", new byte[0]);
      }
      case "GET": {
        if (key.isEmpty()) {
          var a = new JsonArray();
          synchronized (bucket) { bucket.keySet().forEach(a::add); }
          return Backend.reply(200, Backend.JSON, Backend.GSON.toJson(Backend.obj("bucket", seg.get(0), "keys", a)));
        }
        byte[] o;
        synchronized (bucket) { o = bucket.get(key); }
        if (o == null) throw new Backend.Fail(404, "NoSuchKey " + key);
        return new Backend.Reply(200, "application/octet-stream", o);
      }
      default:
        throw new Backend.Fail(405, x.getRequestMethod() + " not served");
    }
  }

  /** An aws-chunked body: "<hex size>;chunk-signature=..\r\n<data>\r\n" until a chunk of size 0. */
  static byte[] unchunk(byte[] in) {
    var out = new ByteArrayOutputStream();
    int i = 0;
    while (i < in.length) {
      int eol = i;
      while (eol + 1 < in.length && !(in[eol] == '\r' && in[eol + 1] == '\n')) eol++;
      var head = new String(in, i, eol - i, UTF_8);
      int size = Integer.parseInt(head.split(";")[0].trim(), 16);
      if (size == 0) break;
      out.write(in, eol + 2, size);
      i = eol + 2 + size + 2;
    }
    return out.toByteArray();
  }

  static String md5(byte[] b) {
    try {
      return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(b));
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
