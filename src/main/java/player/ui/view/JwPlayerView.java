/*
 * FrameLayout that inflates the player layout and keeps its controls container and a default
 * PlayerConfig. It creates the ads manager on the first getAdsManager call, and getSession returns
 * that same instance afterwards.
 */
package player.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.jwplayer.ui.views.ControlsContainerView;
import com.linmedia.newstouch.wala.R;

import app.player.events2.logging.PlayerWebView;
import app.player.setup.PlayerFactory;
import player.AdsManager2;
import app.player.core.api.config.PlayerConfig;
import core.api.player.view.PlayerContainerView;
import media.base.pub.session.SessionProvider;

public class JwPlayerView extends FrameLayout implements PlayerContainerView, SessionProvider {
    public static final int DEFAULT_VALUE;
    private ControlsContainerView controlsContainer;
    private PlayerConfig config;
    private AdsManager2 adsManager;

    static {
        // Constant 0, read by DefaultAdsListener.setPlayer.
        DEFAULT_VALUE = 0;
    }

    public JwPlayerView(Context context) {
        super(context);
        inflate(context, R.layout.jwplayerview, this);
        // A config from an empty builder, passed to PlayerFactory when the manager is created.
        PlayerConfig.Builder configBuilder = new PlayerConfig.Builder();
        config = configBuilder.build();

        // Looked up after inflate, since the container comes from that layout.
        controlsContainer = findViewById(R.id.jw_controls_container);
        setBackgroundColor(Color.BLACK);
    }

    @Deprecated
    public AdsManager2 getAdsManager() {
        // The view's context must be a LifecycleOwner, or this cast throws ClassCastException.
        LifecycleOwner owner = (LifecycleOwner)getContext();
        AdsManager2 manager = this.adsManager;
        // the manager is created lazily on first access
        if (manager == null) {
            Context context = this.getContext();
            // The web view gets the application context rather than the view's own context.
            PlayerWebView webView = new PlayerWebView(context.getApplicationContext());
            ViewGroup adsContainer = (ViewGroup)this.findViewById(R.id.jw_ads_ui_container);
            // PlayerFactory receives this view, the ads container from the layout, the web view,
            // the config and the shared DefaultAdsListener.
            manager = PlayerFactory.createPlayer(context, owner, this, adsContainer, webView, this.config, DefaultAdsListener.INSTANCE);
            this.adsManager = manager;
        }

        return manager;
    }

    public ControlsContainerView getControlsContainer() {
        return this.controlsContainer;
    }

    /** The player built so far, or null before the first getAdsManager. */
    @Override
    public AdsManager2 getSession() {
        return this.adsManager;
    }
}
