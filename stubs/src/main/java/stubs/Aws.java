/*
 * Stand-in for AWS Cognito identity and AWS SNS (local runs and tests only), not the real services.
 * Served by Backend under /aws/, where BuildConfig.AWS_ENDPOINT points the AWS SDK clients. Answers
 * the calls the app makes in the protocols the SDK expects: Cognito identity over JSON 1.1
 * (X-Amz-Target GetId, GetCredentialsForIdentity), SNS over the query protocol with XML answers
 * (CreatePlatformEndpoint, CreateTopic, Subscribe, Unsubscribe, DeleteEndpoint). Signatures are not
 * checked. Endpoints, topics and subscriptions are kept in memory; GET /aws/ shows them as JSON.
 */
package stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Unlike AWS, these answers are not tied to a real account or region: the account is always
 * 000000000000, topic ARNs always name eu-central-1, credentials are fixed placeholder strings,
 * and endpoints, topics, subscriptions and identities live only in this process's memory, so they
 * are lost when it stops.
 */
final class Aws {
  static final String ACCOUNT = "000000000000";
  static final String SNS_NS = "http://sns.amazonaws.com/doc/2010-03-31/";

  record Subscription(String topicArn, String protocol, String endpoint) {}

  final Map<String, String> endpoints = new ConcurrentHashMap<>();            // endpoint ARN -> token
  final Set<String> topics = ConcurrentHashMap.newKeySet();                   // topic ARNs
  final Map<String, Subscription> subscriptions = new ConcurrentHashMap<>();  // subscription ARN -> subscription
  final Set<String> identities = ConcurrentHashMap.newKeySet();

  synchronized Backend.Reply handle(HttpExchange x, String method) throws IOException {
    if (method.equals("GET")) return state();
    if (!method.equals("POST")) throw new Backend.Fail(405, method + " not served");
    var body = new String(x.getRequestBody().readAllBytes(), UTF_8);
    var target = x.getRequestHeaders().getFirst("X-Amz-Target");
    return target != null ? cognito(target, JsonParser.parseString(body.isBlank() ? "{}" : body).getAsJsonObject()) : sns(form(body));
  }

  // --- Cognito identity (JSON 1.1)

  Backend.Reply cognito(String target, JsonObject in) {
    var op = target.substring(target.indexOf('.') + 1);
    // A missing IdentityPoolId, or one without a colon, falls back to the region eu-central-1
    // here, whereas Cognito rejects a GetId call that has no IdentityPoolId.
    String region = region(Backend.str(in, "IdentityPoolId")), id = Backend.str(in, "IdentityId");
    switch (op) {
      case "GetId": {
        var newId = region + ":" + UUID.randomUUID();
        identities.add(newId);
        return json(200, Backend.obj("IdentityId", newId));
      }
      case "GetCredentialsForIdentity": {
        if (id == null || !identities.contains(id)) return json(400, Backend.obj("__type", "ResourceNotFoundException", "message", "no identity " + id));
        // The keys are placeholder strings that can sign nothing, unlike the temporary AWS keys
        // that Cognito returns.
        var creds = Backend.obj("AccessKeyId", "ASIASTUB" + Math.abs(id.hashCode()), "SecretKey", "stub-secret",
            "SessionToken", "stub-session-" + id, "Expiration", System.currentTimeMillis() / 1000 + 3600);
        return json(200, Backend.obj("IdentityId", id, "Credentials", creds));
      }
      default:
        return json(400, Backend.obj("__type", "InvalidParameterException", "message", op + " not served"));
    }
  }

  static String region(String poolId) { return poolId == null || poolId.indexOf(':') < 0 ? "eu-central-1" : poolId.substring(0, poolId.indexOf(':')); }

  static Backend.Reply json(int status, JsonObject o) { return Backend.reply(status, "application/x-amz-json-1.1", Backend.GSON.toJson(o)); }

  // --- SNS (query protocol, XML answers)

  Backend.Reply sns(Map<String, String> p) {
    var action = p.getOrDefault("Action", "");
    switch (action) {
      case "CreatePlatformEndpoint": {
        String app = need(p, "PlatformApplicationArn"), token = need(p, "Token");
        // The same token on the same application gives the same endpoint, as SNS does.
        var arn = app.replace(":app/", ":endpoint/") + "/" + UUID.nameUUIDFromBytes(token.getBytes(UTF_8));
        endpoints.put(arn, token);
        return xml(action, "<EndpointArn>" + esc(arn) + "</EndpointArn>");
      }
      case "CreateTopic": {
        var name = need(p, "Name");
        if (!name.matches("[\\w-]{1,256}")) return snsError(400, "InvalidParameter", "Invalid parameter: Topic Name");
        // The region is fixed here, whereas SNS puts the region of the endpoint that was called
        // into the ARN.
        var arn = "arn:aws:sns:eu-central-1:" + ACCOUNT + ":" + name;
        topics.add(arn);
        return xml(action, "<TopicArn>" + esc(arn) + "</TopicArn>");
      }
      case "Subscribe": {
        String topic = need(p, "TopicArn"), protocol = need(p, "Protocol"), endpoint = need(p, "Endpoint");
        if (!topics.contains(topic)) return snsError(404, "NotFound", "Topic does not exist");
        if (protocol.equals("application") && !endpoints.containsKey(endpoint)) return snsError(404, "NotFound", "Endpoint does not exist");
        var arn = subscriptions.entrySet().stream().filter(e -> e.getValue().equals(new Subscription(topic, protocol, endpoint)))
            .map(Map.Entry::getKey).findFirst().orElse(topic + ":" + UUID.randomUUID());
        subscriptions.put(arn, new Subscription(topic, protocol, endpoint));
        return xml(action, "<SubscriptionArn>" + esc(arn) + "</SubscriptionArn>");
      }
      case "Unsubscribe": {
        if (subscriptions.remove(need(p, "SubscriptionArn")) == null) return snsError(404, "NotFound", "Subscription does not exist");
        return xml(action, null);
      }
      case "DeleteEndpoint": {
        var arn = need(p, "EndpointArn");
        endpoints.remove(arn);
        subscriptions.values().removeIf(s -> s.endpoint().equals(arn));
        return xml(action, null);
      }
      default:
        return snsError(400, "InvalidAction", "The action " + action + " is not valid for this web service.");
    }
  }

  static String need(Map<String, String> p, String k) {
    var v = p.get(k);
    if (v == null || v.isBlank()) throw new Backend.Fail(400, k + " missing");
    return v;
  }

  static Map<String, String> form(String body) {
    Map<String, String> m = new HashMap<>();
    for (var kv : body.split("&")) if (kv.indexOf('=') > 0) m.put(Backend.dec(kv.substring(0, kv.indexOf('='))), Backend.dec(kv.substring(kv.indexOf('=') + 1)));
    return m;
  }

  static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

  static Backend.Reply xml(String action, String result) {
    var s = "<" + action + "Response xmlns=\"" + SNS_NS + "\">" + (result == null ? "" : "<" + action + "Result>" + result + "</" + action + "Result>")
        + "<ResponseMetadata><RequestId>" + UUID.randomUUID() + "</RequestId></ResponseMetadata></" + action + "Response>";
    return Backend.reply(200, "text/xml", s);
  }

  static Backend.Reply snsError(int status, String code, String msg) {
    return Backend.reply(status, "text/xml", "<ErrorResponse xmlns=\"" + SNS_NS + "\"><Error><Type>Sender</Type><Code>" + code + "</Code><Message>"
        + esc(msg) + "</Message></Error><RequestId>" + UUID.randomUUID() + "</RequestId></ErrorResponse>");
  }

  /** Endpoints, topics and subscriptions (topic, protocol, endpoint) as JSON. */
  Backend.Reply state() {
    var subs = new JsonArray();
    subscriptions.forEach((arn, s) -> subs.add(Backend.obj("subscriptionArn", arn, "topicArn", s.topicArn(), "protocol", s.protocol(), "endpoint", s.endpoint())));
    var eps = new JsonArray();
    endpoints.keySet().forEach(eps::add);
    var ts = new JsonArray();
    topics.forEach(ts::add);
    return Backend.reply(200, Backend.JSON, Backend.GSON.toJson(Backend.obj("endpoints", eps, "topics", ts, "subscriptions", subs)));
  }
}
