package app.player.events2;

/** Test helper: the page has reported ready, so the scripts sent to it run from now on. */
public final class PageReady {
    private PageReady() {
    }

    public static void ready(WebViewEvaluator evaluator) {
        evaluator.playerReady = true;
    }
}
