/*
 * Sends a GraphQL mutation reporting the current live channel's ad context on a background thread,
 * and repeats it every ten minutes with a CountDownTimer. The constructor copies config values
 * into static fields, which the static token builders and the request body read, and then starts
 * the first send. Each request carries two HS256-signed JWTs built from the shared secret: an API
 * token valid for a day, and a five-minute signature whose hash claim is the MD5 of the exact
 * request body. createConnection attaches both tokens as headers and writes the body. The send
 * task then reads the response and logs any failure.
 */
package com.dallalor.source;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.crypto.SecretKey;

/**
 * AdContextReporter handles the sending of the adContext graphQL message to syncbak and repeats it on a timer.
 * The tokens each request needs are generated per request.
 */
class AdContextReporter {
  /**
   * These static fields are written by the constructor and read by the static token methods, so
   * they are shared by every instance and the last constructed reporter's values win.
   */
  private static String apiKey;
  private static String secret;
  private static String appName;
  private static String appVersion;
  private static String deviceId;
  private static String channelId;
  private static String idfa;

  /**
   * A single worker thread runs the sends one after another, so a slow request delays the next one
   * instead of overlapping it.
   */
  private ExecutorService executor = Executors.newSingleThreadExecutor();
  private CountDownTimer countdownTimer;
  private Context context;

  /**
   * A null context returns before any field is set and nothing is scheduled; otherwise every
   * listed key must be present, because a missing key makes get return null and toString throw
   * NullPointerException.
   */
  AdContextReporter(Context ctx, Map config) {
    if (ctx == null) return;
    context = ctx;
    apiKey = config.get("apiKey").toString();
    secret = config.get("secret").toString();
    appName = config.get("appName").toString();
    config.get("packageName").toString();
    appVersion = config.get("version").toString();
    deviceId = config.get("deviceId").toString();
    channelId = config.get("channelId").toString();
    idfa = config.get("idfa").toString();

    // Queues the first send right away and starts the ten-minute repeat cycle.
    scheduleAdUpdates();
  }

  static String getChannelId() {
    return channelId;
  }

  static String getAppVersion() {
    return appVersion;
  }

  /**
   * Create the API token sent with each request.
   * @return JWT api token
   */
  public static String createApiToken() {
    // Truncates to whole seconds, e.g. 5,999 ms becomes 5 s, since JWT time claims are in seconds.
    long issuedAt = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());

    HashMap<String, Object> claims = new HashMap<>();
    claims.put("deviceId", deviceId);
    claims.put("iat", issuedAt);
    // Expires 86400 seconds (one day) after issue.
    claims.put("exp", issuedAt + 86400);
    claims.put("aud", "https://syncbak-api.aws.syncbak.com");
    claims.put("deviceType", 2);
    claims.put("appPlatform", "android");
    claims.put("appName", appName);
    claims.put("appVersion", appVersion);

    HashMap<String, Object> headers = new HashMap<>();
    headers.put("alg", "HS256");
    headers.put("kid", apiKey);
    headers.put("typ", "JWT");


    // signWith chooses the HMAC strength from the key length, and hmacShaKeyFor throws if the
    // secret's UTF-8 bytes are shorter than 32.
    SecretKey key = Keys.hmacShaKeyFor(secret.toString().getBytes(StandardCharsets.UTF_8));
    return Jwts.builder().setHeader(headers).setClaims(claims).signWith(key).compact();
  }

  /**
   * Create the token that signs a query with the MD5 hash of its body.
   * @return JWT query signature token
   */
  public static String createQuerySignature(String query) {
    long issuedAt = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
    // The signature token stays valid for 300 seconds (five minutes) after issue.
    long exp = issuedAt + 300;

    String md5hash;
    try {
      byte[] messageDigest = MessageDigest.getInstance("MD5").digest(query.getBytes());
      // Signum 1 reads the digest as a positive number, so the hex string never has a minus sign.
      BigInteger number = new BigInteger(1, messageDigest);

      md5hash = number.toString(16);

      // toString(16) drops leading zeros, so padding restores the 32 hex digits of a 16-byte
      // digest; e.g. a digest starting with byte 0x0a yields 31 digits and gets one "0" prepended.
      while (md5hash.length() < 32) {
        md5hash = "0" + md5hash;
      }
    } catch (NoSuchAlgorithmException e) {
      // MD5 is a required algorithm on Java platforms, so this only converts the checked
      // exception.
      throw new RuntimeException(e);
    }

    HashMap<String, Object> claims = new HashMap<>();
    claims.put("deviceId", deviceId);
    claims.put("iat", issuedAt);
    claims.put("exp", exp);
    claims.put("aud", "https://syncbak-api.aws.syncbak.com");
    // The hash ties this token to one exact body string, so the body must not change between
    // signing and writing.
    claims.put("hash", md5hash);

    HashMap<String, Object> headers = new HashMap<>();
    headers.put("alg", "HS256");
    headers.put("kid", apiKey);
    headers.put("typ", "JWT");

    SecretKey key = Keys.hmacShaKeyFor(secret.toString().getBytes(StandardCharsets.UTF_8));

    return Jwts.builder().setHeader(headers).setClaims(claims).signWith(key).compact();
  }

  /**
   * Shared function to create the HTTP connection to the graphql endpoint.
   * @return HttpURLConnection, or null if it could not be created
   */
  public HttpURLConnection createConnection(String postData) {
    try {
      URL url = new URL("https://graphql-api.aws.syncbak.com/graphql");
      // Both tokens are built again for every connection, so their iat and exp are always current.
      String apiToken = createApiToken();
      String signatureToken = AdContextReporter.createQuerySignature(postData);

      HttpURLConnection connection = (HttpURLConnection) url.openConnection();
      // The http.agent system property supplies the platform's default user agent string.
      connection.setRequestProperty("User-Agent", System.getProperty("http.agent"));
      connection.setRequestProperty("api-token", apiToken);
      connection.setRequestProperty("query-signature-token", signatureToken);
      connection.setUseCaches(false);

      // With no body, the connection keeps its default method and nothing is written.
      if (postData != null) {
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.getOutputStream().write(postData.getBytes(StandardCharsets.UTF_8));
        connection.getOutputStream().close();
      }

      // The caller reads the response from the returned connection.
      return  connection;
    } catch(IOException error) {
      // On an IOException the error is logged and null is returned, so callers must expect null.
      Log.e("GDM", "There was an error in generateSyncbakRequest. Error: " + error.getMessage());
    }
    return null;
  }

  /**
   * Call the syncbak function to update the ad's context on the server,
   * then restart the timer that repeats this every ten minutes.
   * If channel id is blank the update is skipped.
   */
  void scheduleAdUpdates() {
    // A null context means the constructor returned early; in that case nothing is sent and no
    // timer starts.
    if(context == null) { return; };

    executor.execute(new Runnable() {
      @Override
      public void run() {
        // A blank channel id skips only the send, while the timer below still starts, so the check
        // repeats every ten minutes.
        if (channelId == null || channelId.isEmpty()) {
          return;
        }

        try {
          // A non-empty idfa is sent with isPrivate false; otherwise an empty advertiserId is sent
          // with isPrivate true.
          String payloadIdfa = "";
          if (idfa != null && !idfa.isEmpty()) {
            payloadIdfa = "advertiserId:\\\""+idfa+"\\\", isPrivate:false";
          } else {
             payloadIdfa = "advertiserId:\\\"\\\", isPrivate:true";
          }
          // The GraphQL text sits inside a JSON string, so \\\" in Java becomes \" in the JSON,
          // which decodes to a plain quote in the query; values are inserted as they are and must
          // hold no quote or backslash to keep the JSON valid.
          final String postBody = "{\"query\": \"mutation { updateLiveChannelAdContext(liveChannelId:\\\""+AdContextReporter.getChannelId()+"\\\", appPlatform:ANDROID, appName:\\\""+appName+"\\\", referrer:\\\"\\\", appVersion:\\\""+AdContextReporter.getAppVersion()+"\\\", usPrivacyString:\\\"1---\\\", "+ payloadIdfa + ") { code success message}}\", \"variables\":{}}";

          // A null connection leads to an exception on the next line, which the generic catch
          // below logs.
          HttpURLConnection connection = createConnection(postBody);

          // HttpURLConnection.getInputStream throws an IOException for HTTP error statuses of 400
          // and above, so those cases go to the IO catch rather than the status check below.
          InputStream inputStream = new BufferedInputStream(connection.getInputStream());
          BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));

          StringBuilder result = new StringBuilder();
          String line;
          // readLine strips line breaks, so the lines are joined without separators.
          while ((line = reader.readLine()) != null) {
            result.append(line);
          }
          inputStream.close();

          result.toString().trim();
          Log.e("RESPONSE", result.toString());
          // This catches successful statuses other than 200, such as 201 or 204, and logs them
          // with the body.
          if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            Log.e("GDM", "There was an error in SendAdContext. Status Code: " + connection.getResponseCode() + " Response Message: " + connection.getResponseMessage() + " postBody: " + postBody);
          }
        } catch(IOException error) {
          // Catching every exception keeps the worker thread alive, so the next timer cycle can
          // send again.
          Log.e("GDM", "There was an error in SendAdContext. IO: " + error.getMessage());
        } catch(Exception error) {
          Log.e("GDM", "There was an error in SendAdContext. Error: " + error.getMessage());
        }
      }
    });

    // Runs 600000 ms (ten minutes) with a tick every 60000 ms; CountDownTimer posts to the Looper
    // of the thread that creates it, so this method must first run on a Looper thread such as the
    // main thread.
    countdownTimer = new CountDownTimer(600000, 60000) {
      public void onTick(long millisUntilFinished) {
        Log.e("GDM", "Timer still working");
      }

      public void onFinish() {
        // Each finish queues a new send and replaces countdownTimer with a fresh timer, which
        // makes the cycle repeat indefinitely.
        scheduleAdUpdates();
      }
    };

    countdownTimer.start();
  }

  public void stopTimer() {
    // Requires scheduleAdUpdates to have run, since countdownTimer stays null otherwise; a send
    // already queued on the executor still runs.
    countdownTimer.cancel();
  }
}
