/*
 * Builds a player view for one live channel from the Flutter creation map, requests an ad nonce
 * and, on either the success or the failure callback, configures the player again with the stream
 * URL and an ad tag before adding the player's view to itself. The player, its view, the program
 * title, the channel id and the streaming analytics object are static, so the newest instance owns
 * them and endSession acts on them. Player callbacks feed three reporting paths: events built with
 * c_2 and sent through MainActivity.tracker, Comscore streaming notifications, and Firebase
 * events. For live streams, a chain of one-minute timers logs watch time and, once the next
 * program's start time has passed, refreshes titles through a GraphQL request on a single
 * background thread.
 */
package com.dallalor.source;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.comscore.Analytics;
import com.comscore.streaming.AdvertisementMetadata;
import com.comscore.streaming.ContentMetadata;
import com.comscore.streaming.StreamingAnalytics;
import com.google.ads.interactivemedia.pal.ConsentSettings;
import com.google.ads.interactivemedia.pal.NonceLoader;
import com.google.ads.interactivemedia.pal.NonceManager;
import com.google.ads.interactivemedia.pal.NonceRequest;
import com.google.android.gms.analytics.c_2;
import com.google.android.gms.analytics.g_2;
import com.google.firebase.analytics.FirebaseAnalytics;

import d.f.f.a.j.A0.K;
import d.f.f.a.j.A0.c0;
import d.f.f.a.j.A0.d0;
import d.f.f.a.j.A0.j0;
import d.f.f.a.j.A0.k_2;
import d.f.f.a.j.A0.m0;
import d.f.f.a.j.A0.p;
import d.f.f.a.j.G;
import d.f.f.a.j.Q;
import d.f.f.a.j.f0;
import d.f.f.a.j.l_2;
import d.f.f.a.j.p0;
import d.f.f.a.j.s;
import d.f.f.a.j.v0;
import d.f.f.a.m.b.a;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class LiveVideoView extends FrameLayout
        implements d0, c0, j0, m0, K, d.f.f.a.j.A0.f_2, d.f.f.a.j.A0.j_2, p, k_2 {

    /**
     * These are static, so building a new view replaces the player, playerView, title and channel used
     * by every earlier instance and by endSession.
     */
    static d.f.f.c.b_2 playerView;
    /**
     * Set from playerView.b() in each constructor; stopPlayback, endSession and
     * onConfigurationChanged all act on whatever the latest instance stored here.
     */
    private static d.f.f.a.b_2 player;
    /**
     * Built near the end of the constructor from the player and the host window; restoreWindow
     * relies on it.
     */
    private PlayerWindowHelper windowHelper;
    private AdContextReporter adContextReporter;
    /**
     * Started only once per view, on the first time event that has no known duration; its finish
     * begins the durationTimer chain.
     */
    private CountDownTimer livestreamTimer;
    /**
     * Replaced by a new one-minute timer each time sendDurationEvent runs, so at most the latest
     * one is referenced here.
     */
    private CountDownTimer durationTimer;
    /**
     * Written by w from an ad time event and read by X when an ad starts, so X sees the duration
     * from the last ad time event received.
     */
    private int adDuration;
    /**
     * Only read once, into the ns_st_sta label, while it still holds the empty string.
     */
    private String playbackState = "";
    private static String programTitle;
    private String onNowTitle = "";
    private String onNextStartTime = "";
    private String onNextTitle = "";
    /**
     * Parsed from the onNext start time; each durationTimer tick compares it with the current time
     * to detect a program change.
     */
    private Instant nextStartTime;
    /**
     * Starts at the first reported position and then grows by one for each change in the rounded
     * position, so its value tracks position steps rather than wall-clock seconds.
     */
    private int secondsCounter;
    private int lastPosition;
    private String programId;
    private static String channelId;
    /**
     * A single thread runs title refreshes one at a time, in the order they are submitted, off the
     * main thread.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private static StreamingAnalytics streamingAnalytics;
    /**
     * Each milestone flag keeps its event to one send per view; none of them is reset except
     * durationTracked, which N clears every 15 counts.
     */
    private boolean startTracked = false;
    private boolean quarterTracked = false;
    private boolean halfTracked = false;
    private boolean threeQuarterTracked = false;
    private boolean completeTracked = false;
    private boolean durationTracked = false;
    private LiveVideoView parentView;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Filled once in the constructor and reused by G as the custom labels for every content play
     * notification.
     */
    private HashMap metadataLabels;
    // ======================== PAL SDK ==========================
    private ConsentSettings consentSettings;
    private NonceLoader nonceLoader;
    Map dataSource;
    Map androidParams;

    public LiveVideoView(Context context, Activity activity, Map args, FirebaseAnalytics analytics) {
        super(context);

        // The license key is written to the "jw-prefs" store only when it is non-empty, so an
        // empty key leaves any earlier stored value in place.
        String token = MainActivity.jwLicenseKey;
        if (!TextUtils.isEmpty(token)) {
            context.getSharedPreferences("jw-prefs", Context.MODE_PRIVATE)
                    .edit()
                    .putString("jw-license", token)
                    .apply();
        }
        firebaseAnalytics = analytics;
        // The context must be an Activity, or this cast throws ClassCastException before anything
        // else is set up.
        Activity hostActivity = (Activity) context;
        playerView = new d.f.f.c.b_2(hostActivity);
        player = playerView.b();

        consentSettings =
                ConsentSettings.builder()
                        .allowStorage(true)
                        .build();

        // Nonce loading starts here, but the player's view is only added to this layout later, in
        // NonceCallback, on either its success or its failure path.
        nonceLoader = new NonceLoader(context, consentSettings);

        NonceRequest nonceRequest =
                NonceRequest.builder()
                        .playerType("JWPlayer")
                        .willAdAutoPlay(true)
                        .build();

        NonceCallback nonceHandler = new NonceCallback();
        nonceLoader
                .loadNonceManager(nonceRequest)
                .f(nonceHandler)
                .d(nonceHandler);

        // MainActivity.tracker must be non-null by the time a view is built, since toString is
        // called on it here.
        Log.e("LABEL HERE", MainActivity.tracker.toString());

        // Map into dataSource

        androidParams = (Map) args.get("android_params");
        // The creation map must hold android_params with dataSource, channelId and vastTag, and
        // dataSource must hold title, id, streamUrl, onNow.title, onNext.startTime and
        // onNext.title; any missing key makes the matching get or toString throw.
        dataSource = (Map) androidParams.get("dataSource");

        Map onNow = (Map) dataSource.get("onNow");
        Map onNext = (Map) dataSource.get("onNext");


        this.programTitle = dataSource.get("title").toString();
        this.programId = dataSource.get("id").toString();
        this.onNowTitle = onNow.get("title").toString();
        this.onNextStartTime = onNext.get("startTime").toString();
        this.onNextTitle = onNext.get("title").toString();

        this.channelId = androidParams.get("channelId").toString();

        // onNext.startTime must be an ISO zoned date-time string with an offset or zone; any other
        // text makes parse throw and the constructor fail.
        nextStartTime = DateTimeFormatter.ISO_ZONED_DATE_TIME.parse(onNextStartTime, Instant::from);

        d.f.f.a.m.h.e_2.b_2 itemBuilder = new d.f.f.a.m.h.e_2.b_2();
        itemBuilder.n(dataSource.get("streamUrl").toString());
        itemBuilder.z("9u9u90sd");
        d.f.f.a.m.h.e_2 playlistItem = itemBuilder.d();

        List<d.f.f.a.m.h.e_2> playlist = new ArrayList();
        playlist.add(playlistItem);

        // The same range rule is used in both NonceCallback paths, each of which draws its own
        // value.
        Random rand = new Random();
        // nextInt(888888) gives 0..887887, so cacheBuster is always six digits (111111..999998). Every ad
        // request gets a fresh value in place of "[timestamp]".
        int cacheBuster = rand.nextInt(888888) + 111111;
        // Only the literal "[timestamp]" is replaced; a tag without it is used unchanged, and
        // every occurrence gets the same number.
        String vastTag = androidParams.get("vastTag").toString().replace("[timestamp]", Integer.toString(cacheBuster));

        a.b_2 tagBuilder = new a.b_2();
        tagBuilder.l(vastTag);

        List adTags = new LinkedList<>();
        adTags.add(tagBuilder.d());

        d.f.f.a.g.f.f_2.b_2 adRequestBuilder = new d.f.f.a.g.f.f_2.b_2();
        adRequestBuilder.H(adTags);
        d.f.f.a.g.f.f_2 adRequest = adRequestBuilder.c();

        // This first configuration uses the stream URL without a nonce; NonceCallback later builds
        // and applies a new one with the same steps.
        d.f.f.a.g.b_2.b_3 configBuilder = new d.f.f.a.g.b_2.b_3();
        configBuilder.A(playlist);
        configBuilder.b(adRequest);
        configBuilder.d(Boolean.TRUE);
        d.f.f.a.g.b_2 config = configBuilder.f();

        ((d.f.a.e_2) player).j(config);
        // Comscore Tracking
        if (streamingAnalytics == null) {
            // The analytics object is created once per process and then shared; each new view
            // still opens its own playback session on it just below.
            streamingAnalytics = new StreamingAnalytics();

        }
        streamingAnalytics.createPlaybackSession();
        Date today = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // The date comes from the device's default time zone, so the ns_st_ddt label is the local
        // calendar day the view was built.
        String strDate = dateFormat.format(today);
        String sourceName = MainActivity.sourceName;
        metadataLabels = new HashMap<String, String>();
        metadataLabels.put("ns_st_ci", this.programId);
        metadataLabels.put("ns_st_cl", "0");
        metadataLabels.put("ns_st_pu", "Example Broadcasting");
        metadataLabels.put("ns_st_pr", this.programTitle);
        metadataLabels.put("ns_st_ep", this.programTitle);
        metadataLabels.put("ns_st_sn", "*null");
        metadataLabels.put("ns_st_en", "*null");
        metadataLabels.put("ns_st_ge", "News");
        metadataLabels.put("ns_st_ia", "0");
        metadataLabels.put("ns_st_ddt", strDate);
        metadataLabels.put("ns_st_tdt", "*null");
        metadataLabels.put("ns_st_st", sourceName);
        metadataLabels.put("ns_st_ce", "0");
        metadataLabels.put("c2", "COMSCORE_C2_ID");
        metadataLabels.put("c3", sourceName);
        metadataLabels.put("c4", "live");
        metadataLabels.put("c6", "*null");
        metadataLabels.put("ns_st_sta", playbackState);

        Analytics.notifyViewEvent(metadataLabels);
        streamingAnalytics = streamingAnalytics;


        ((d.f.a.e_2) player).b(Q.PLAY, this);
        ((d.f.a.e_2) player).b(Q.PAUSE, this);
        ((d.f.a.e_2) player).b(Q.TIME, this);
        ((d.f.a.e_2) player).b(Q.COMPLETE, this);
        ((d.f.a.e_2) player).b(Q.SEEK, this);
        ((d.f.a.e_2) player).b(Q.AD_COMPLETE, this);
        ((d.f.a.e_2) player).b(Q.AD_PAUSE, this);
        ((d.f.a.e_2) player).b(Q.AD_TIME, this);
        ((d.f.a.e_2) player).b(Q.AD_PLAY, this);

        // Created after the player exists, because it is handed the player together with the host
        // window that restoreWindow later acts on.
        windowHelper = new PlayerWindowHelper(player, hostActivity.getWindow());
        adContextReporter = new AdContextReporter(context, androidParams);
        parentView = this;
    }


    /**
     * Time callback. It treats the rounded timeEvent.c() as the position. A timeEvent.b() above -1 counts as a
     * known duration, and anything else is handled as live.
     */
    @Override
    public void N(v0 timeEvent) {
        // Math.round gives the nearest whole second, so 37.4 becomes 37 and 37.5 becomes 38.
        int position = (int) Math.round(timeEvent.c());

        // A zero counter is seeded from the first position, so joining at 37 starts counting at 37
        // instead of 0.
        if (secondsCounter == 0) {
            secondsCounter = position;
        }

        if (lastPosition == 0) {
            lastPosition = position;
        }

        // Example: positions 37, 37, 38 give counter values 37, 37, 38; a repeated rounded
        // position does not count again.
        if (lastPosition != position) {
            lastPosition = position;
            secondsCounter++;
            Log.d("Video Playback", String.format("SecondsCounter: %d, Position: %d", secondsCounter,
                    Math.round(position)));

        }

        // Fires once whenever the counter reaches a multiple of 15, such as 45; durationTracked
        // stops repeats while the counter stays at 45 across several time events.
        if (secondsCounter % 15 == 0 && !durationTracked) {
            g_2 tracker = MainActivity.tracker;
            c_2 builder = new c_2();
            builder.b("&ec", "video_progress");
            builder.b("&ea", "video_duration");
            builder.b("&el", programTitle + "_" + programId);
            builder.c(15L);

            tracker.d(builder.a());
            durationTracked = true;
            Log.d("Video Playback", "Position: 15 seconds since last tracking event");
        }

        // The flag clears at the next count, such as 46, so the following multiple (60) can fire
        // again.
        if (secondsCounter % 15 == 1) {
            durationTracked = false;
        }

        // Any duration above -1 counts as known, including 0; a known duration of 0 with a
        // positive position would make progress infinite, which falls into the 99% branch.
        if (timeEvent.b() > -1) {
            float progress;
            // A position of 0 skips the ratio and can only send the start event in the else branch
            // below.
            if (timeEvent.c() > 0) {
                progress = (float) timeEvent.c() / (float) timeEvent.b();

                // Example: position 300 with duration 1200 gives 0.25 and sends the 25% event;
                // positions from 5% up to 25% fall between bands and send nothing.
                if (progress < .05 && !startTracked) {
                    startTracked = true;
                    g_2 tracker = MainActivity.tracker;
                    c_2 builder = new c_2();
                    builder.b("&ec", "video_progress");
                    builder.b("&ea", "video_start");
                    builder.b("&el", programTitle + "_" + programId);
                    builder.c(0L);

                    tracker.d(builder.a());
                } else if (progress >= .25 && progress < .50 && !quarterTracked) {
                    quarterTracked = true;
                    g_2 tracker = MainActivity.tracker;
                    c_2 builder = new c_2();
                    builder.b("&ec", "video_progress");
                    builder.b("&ea", "video_progress_25");
                    builder.b("&el", programTitle + "_" + programId);
                    builder.c(25L);

                    tracker.d(builder.a());
                } else if (progress >= .50 && progress < .75 && !halfTracked) {
                    halfTracked = true;
                    g_2 tracker = MainActivity.tracker;
                    c_2 builder = new c_2();
                    builder.b("&ec", "video_progress");
                    builder.b("&ea", "video_progress_50");
                    builder.b("&el", programTitle + "_" + programId);
                    builder.c(50L);

                    tracker.d(builder.a());
                } else if (progress >= .75 && progress < .99 && !threeQuarterTracked) {
                    threeQuarterTracked = true;
                    g_2 tracker = MainActivity.tracker;
                    c_2 builder = new c_2();
                    builder.b("&ec", "video_progress");
                    builder.b("&ea", "video_progress_75");
                    builder.b("&el", programTitle + "_" + programId);
                    builder.c(75L);

                    tracker.d(builder.a());
                } else if (progress >= .99 && !completeTracked) {
                    completeTracked = true;
                    g_2 tracker = MainActivity.tracker;
                    c_2 builder = new c_2();
                    builder.b("&ec", "video_progress");
                    builder.b("&ea", "video_complete");
                    builder.b("&el", programTitle + "_" + programId);
                    builder.c(100L);

                    tracker.d(builder.a());
                }
            } else if (!startTracked) {
                startTracked = true;
                g_2 tracker = MainActivity.tracker;
                c_2 builder = new c_2();
                builder.b("&ec", "video_progress");
                builder.b("&ea", "video_start");
                builder.b("&el", programTitle + "_" + programId);
                builder.c(0L);

                tracker.d(builder.a());
            }
        } else {
            // This is for if there is no defined end to the program, such as a live stream.
            if (!startTracked ) {
                // Live start is sent once, to both the tracker and Firebase, and it also starts
                // the first one-minute timer.
                startTracked = true;
                g_2 tracker = MainActivity.tracker;
                c_2 builder = new c_2();
                builder.b("&ec", "video_progress");
                builder.b("&ea", "video_livestream");
                builder.b("&el", programTitle + "_" + programId);
                builder.c(0L);

                tracker.d(builder.a());

                Bundle bundle = new Bundle();
                bundle.putString("video_type", "Livestream");
                bundle.putString("content_name", programTitle + "_" + programId);
                bundle.putString("video_program_title", onNowTitle);
                bundle.putString("video_is_auto_play", "false");
                firebaseAnalytics.logEvent("video_start", bundle);

                 // Ticks are empty; only the finish matters, sending the first duration event
                 // after 60 seconds of live playback.
                 livestreamTimer = new CountDownTimer(60000, 1000) {
                    public void onTick(long millisUntilFinished){

                    }
                    public void onFinish(){
                        sendDurationEvent();
                    }
                }.start();
            }
        }
    }

    /**
     * Acts on the static fields, so it always targets the most recently built view's player and
     * the shared analytics object.
     */
    public static void endSession() {
        if (streamingAnalytics != null) {
            streamingAnalytics.notifyEnd();
        }
        if (player != null) {
            ((d.f.a.e_2) player).k();
        }
    }

    @Override
    public void B(G event) {
    }

    /**
     * Each call logs one Firebase duration event and starts another one-minute timer whose finish
     * calls this method again, giving one event per minute until the timer is cancelled.
     */
    public void sendDurationEvent() {
        Bundle bundle = new Bundle();
        bundle.putString("content_name", programTitle + "_" + programId);
        bundle.putString("video_program_title", onNowTitle);
        firebaseAnalytics.logEvent("video_duration", bundle);

        durationTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished){
                // Checked every second; once the next start time is now or earlier, the next title
                // is promoted and a refresh is queued, and this keeps happening each tick until
                // the refresh stores a later start time.
                if (nextStartTime.compareTo(Instant.now()) <= 0) {
                    onNowTitle = onNextTitle;
                    refreshProgramTitle();
                }
            }
            public void onFinish(){
                sendDurationEvent();
            }
        }.start();
    }

    public void restoreWindow() {
        // Any exception from the helper is swallowed, so dispose continues with stopPlayback and
        // endSession.
        try {
            windowHelper.restore();
        } catch (Exception ex) {
            // Errors here are ignored.
        }
    }

    public void stopPlayback() {
        try {
            ((d.f.a.e_2) player).h();
            // Timers are cancelled only after player.h() returns, and all three calls share one
            // try, so an exception stops the later calls and is then ignored.
            livestreamTimer.cancel();
            durationTimer.cancel();
        } catch (Exception ex) {
            // Errors here are ignored.
        }
    }
    @Override
    public void E(p0 seekEvent) {
        if (streamingAnalytics != null) {
            // Each call into E reports only the start of a seek to the analytics session.
            streamingAnalytics.notifySeekStart();
        }
    }

    /**
     * Returns a connection with the request already sent when postBody is non-null, or null when
     * any exception occurs while building it.
     */
    public HttpURLConnection openGraphqlConnection(String postBody) {
        try {
            URL url = new URL("https://graphql-api.example/graphql");
            String apiToken = AdContextReporter.createApiToken();
            String queryToken = AdContextReporter.createQuerySignature(postBody);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Both tokens come from AdContextReporter; the query signature is built from the exact
            // body text sent below, so the body must not change after this point.
            connection.setRequestProperty("User-Agent", System.getProperty("http.agent"));
            connection.setRequestProperty("api-token", apiToken);
            connection.setRequestProperty("query-signature-token", queryToken);

            connection.setUseCaches(false);

            // Send if we have a body.
            if (postBody != null) {
                // Writing to the output stream makes the request go out as a POST; with a null
                // body no output is opened and the method returns an unsent connection.
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.getOutputStream().write(postBody.getBytes(StandardCharsets.UTF_8));
                connection.getOutputStream().close();
            }

            return connection;

        } catch (IOException ex) {
            Log.e("GDM", "There was an error in title refresh. IO: " + ex.toString());
        } catch (Exception ex) {
            Log.e("GDM", "There was an error in title refresh. Error: " + ex.toString());
        }
        return null;
    }

    @Override
    public void G(f0 playEvent) {
        // Content metadata is set before every play notification so the session reports the
        // content labels again after an ad has replaced them.
        if (streamingAnalytics != null) {
            ContentMetadata contentMetadata = new ContentMetadata.Builder().customLabels(metadataLabels)
                    .length(0)
                    .mediaType(113)
                    .build();
            streamingAnalytics.setMetadata(contentMetadata);
            streamingAnalytics.notifyPlay();
        }
    }

    void refreshProgramTitle() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                // Without a channel id there is nothing to query, so the task ends without a
                // request.
                if (channelId == null) {
                    return;
                }
                if (channelId.isEmpty()) {
                    return;
                }

                // The channel id is inserted inside escaped quotes in the query text, so the
                // request is for that one channel's onNow and onNext entries.
                String postBody = "{\"query\": \"query { liveChannel (id:\\\"" + channelId + "\\\", orEquivalent:true) { id title description callsign listImages { type url size } posterImages { type url size } isNew type status onNow { id title description episodeTitle tvRating startTime endTime duration isLooped isOffAir airDate } onNext { id title description episodeTitle tvRating startTime endTime duration isLooped isOffAir airDate } isNielsenEnabled isClosedCaptionEnabled location networkAffiliation streamUrl(expiresIn:300)} }\",\"variables\":{}}";

                try {

                    connection = openGraphqlConnection(postBody);

                    // If openGraphqlConnection returned null, this dereference throws and the
                    // generic catch below logs it; HttpURLConnection also throws IOException here
                    // for error status codes.
                    InputStream in = new BufferedInputStream(connection.getInputStream());
                    BufferedReader responseReader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                    StringBuilder responseReceived = new StringBuilder();
                    String line;
                    while ((line = responseReader.readLine()) != null) {
                        responseReceived.append(line);
                    }
                    in.close();

                    // The whole body is read into one string first, because JSONObject parses
                    // complete text.
                    JSONObject responseData = new JSONObject(responseReceived.toString().trim());

                    JSONObject liveChannel = responseData.getJSONObject("data").getJSONObject("liveChannel");

                    JSONObject onNow = liveChannel.getJSONObject("onNow");
                    JSONObject onNext = liveChannel.getJSONObject("onNext");

                    // These fields are written on the executor thread and read by the timer ticks
                    // on the main thread.
                    onNowTitle = onNow.get("title").toString();
                    onNextStartTime = onNext.get("startTime").toString();
                    onNextTitle = onNext.get("title").toString();
                    parseNextStartTime();
                    // The status is checked only after parsing, so this log only appears when
                    // parsing succeeded despite a status other than 200.
                    if (connection.getResponseCode() != 200) {
                        Log.e("GDM", "There was an error getting program title. Status Code: " + connection.getResponseCode() + " Response Message: " + connection.getResponseMessage() + " postBody: " + postBody);
                    }

                } catch (IOException ex) {
                    Log.e("GDM", "There was an error getting program title. IO: " + ex.toString());
                } catch (Exception ex) {
                    Log.e("GDM", "There was an error getting program title. Error: " + ex.toString());
                }
            }
        });
    }

    @Override
    public void V(d.f.f.a.j.f_2 completeEvent) {
        // A completed stream ends the analytics session for this play.
        if (streamingAnalytics != null) {
            streamingAnalytics.notifyEnd();
        }
    }

    @Override
    public void W(d.f.f.a.j.j_2 pauseEvent) {
        if (streamingAnalytics != null) {
            streamingAnalytics.notifyPause();
        }
    }

    @Override
    public void X(l_2 adPlayEvent) {
        if (streamingAnalytics != null) {
            Map adLabels = new HashMap();
            if (adDuration > 0) {
                // A positive duration in seconds is sent as milliseconds, so 30 becomes "30000";
                // zero or a negative value is sent as it stands, such as "0".
                adLabels.put("ns_st_cl", String.valueOf(TimeUnit.SECONDS.toMillis(adDuration)));
            } else {
                adLabels.put("ns_st_cl", String.valueOf(adDuration));
            }

            // The advertisement metadata replaces the content metadata on the session until G sets
            // content metadata again.
            AdvertisementMetadata advertisementMetadata = new AdvertisementMetadata.Builder().customLabels(adLabels)
                    .mediaType(211)
                    .build();
            streamingAnalytics.setMetadata(advertisementMetadata);
            streamingAnalytics.notifyPlay();
        }
    }

    public void parseNextStartTime() {
        // Throws on text that is not an ISO zoned date-time; called from refreshProgramTitle,
        // where the generic catch logs that error.
        nextStartTime = DateTimeFormatter.ISO_ZONED_DATE_TIME.parse(onNextStartTime, Instant::from);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (player != null) {
            // Only orientation is read; the result is passed to player.i together with true, and
            // the parent handler still runs afterwards.
            boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
            ((d.f.a.e_2) player).i(landscape, true);
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void u(d.f.f.a.j.c0 adPauseEvent) {
        if (streamingAnalytics != null) {
            streamingAnalytics.notifyPause();
        }
        // Runs even when there is no analytics object, since only the pause notification is
        // guarded.
        adContextReporter.stopTimer();
    }

    @Override
    public void w(s timeEvent) {
        // The value is cast to int, so any fractional part is dropped, such as 29.9 becoming 29.
        adDuration = (int) timeEvent.b();
    }

    private class NonceCallback implements d.e.a.b.h.g_2, d.e.a.b.h.f_2 {

        @Override
        public void onSuccess(Object o) {
            NonceManager manager = (NonceManager) o;
            String nonce = manager.getNonce();

            // The nonce is appended with "&u_paln=", so the stream URL from the map must already
            // hold a query string for this to form a valid parameter.
            String streamUrl = dataSource.get("streamUrl").toString() + "&u_paln=" + nonce;

            d.f.f.a.m.h.e_2.b_2 itemBuilder = new d.f.f.a.m.h.e_2.b_2();
            itemBuilder.n(streamUrl);
            itemBuilder.z("9u9u90sd");
            d.f.f.a.m.h.e_2 playlistItem = itemBuilder.d();

            List<d.f.f.a.m.h.e_2> playlist = new ArrayList();
            playlist.add(playlistItem);

            Random rand = new Random();
            int cacheBuster = rand.nextInt(888888) + 111111;

            // The nonce is appended after the timestamp has been replaced, so the final ad tag
            // carries both a fresh cache-buster and the nonce.
            String vastTag = androidParams.get("vastTag").toString().replace("[timestamp]", Integer.toString(cacheBuster)) + "&u_paln=" + nonce;

            a.b_2 tagBuilder = new a.b_2();
            tagBuilder.l(vastTag);

            List adTags = new LinkedList<>();
            adTags.add(tagBuilder.d());

            d.f.f.a.g.f.f_2.b_2 adRequestBuilder = new d.f.f.a.g.f.f_2.b_2();
            adRequestBuilder.H(adTags);
            d.f.f.a.g.f.f_2 adRequest = adRequestBuilder.c();

            d.f.f.a.g.b_2.b_3 configBuilder = new d.f.f.a.g.b_2.b_3();
            configBuilder.A(playlist);
            configBuilder.b(adRequest);
            configBuilder.d(Boolean.TRUE);
            d.f.f.a.g.b_2 config = configBuilder.f();

            ((d.f.a.e_2) player).j(config);
            // addView throws IllegalStateException if playerView already has a parent.
            parentView.addView(playerView);
        }

        @Override
        public void onFailure(Exception exception) {
            // Builds the same configuration as the constructor, without any nonce, so playback can
            // still start and the player's view is still added when nonce loading fails.
            d.f.f.a.m.h.e_2.b_2 itemBuilder = new d.f.f.a.m.h.e_2.b_2();
            itemBuilder.n(dataSource.get("streamUrl").toString());
            itemBuilder.z("9u9u90sd");
            d.f.f.a.m.h.e_2 playlistItem = itemBuilder.d();

            List<d.f.f.a.m.h.e_2> playlist = new ArrayList();
            playlist.add(playlistItem);

            Random rand = new Random();
            int cacheBuster = rand.nextInt(888888) + 111111;
            String vastTag = androidParams.get("vastTag").toString().replace("[timestamp]", Integer.toString(cacheBuster));

            a.b_2 tagBuilder = new a.b_2();
            tagBuilder.l(vastTag);

            List adTags = new LinkedList<>();
            adTags.add(tagBuilder.d());

            d.f.f.a.g.f.f_2.b_2 adRequestBuilder = new d.f.f.a.g.f.f_2.b_2();
            adRequestBuilder.H(adTags);
            d.f.f.a.g.f.f_2 adRequest = adRequestBuilder.c();

            d.f.f.a.g.b_2.b_3 configBuilder = new d.f.f.a.g.b_2.b_3();
            configBuilder.A(playlist);
            configBuilder.b(adRequest);
            configBuilder.d(Boolean.TRUE);
            d.f.f.a.g.b_2 config = configBuilder.f();
            ((d.f.a.e_2) player).j(config);
            parentView.addView(playerView);
        }
    }
}
