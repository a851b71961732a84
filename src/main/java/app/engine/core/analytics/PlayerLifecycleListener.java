package app.engine.core.analytics;

/**
 * Told when the player API is built, and when its host resumes or pauses.
 */
public interface PlayerLifecycleListener {

    void onInit();

    void onResume();

    void onPause();
}
