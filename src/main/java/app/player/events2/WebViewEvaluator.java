package app.player.events2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import app.license.LicenseInfo;
import app.license.edition.LicenseFeature;
import app.license.edition.LicenseEdition;
import app.license.edition.LicenseValidator;

public final class WebViewEvaluator extends ModuleLoader {

  private final WebView webView;
  private final Context context;

  /**
   * Scripts that have to wait until the player reports ready are queued here.
   */
  public final ModuleRegistry pendingScripts;
  private final Handler mainHandler;
  /**
   * True after onReady and false after setupPlayer; only while true do display scripts run instead
   * of waiting.
   */
  boolean playerReady;
  public LicenseInfo adPolicy;

  public WebViewEvaluator(Context context, WebView webView) {
    this.webView = webView;
    this.context = context;
    this.mainHandler = new Handler(Looper.getMainLooper());
    this.pendingScripts = new ModuleRegistry(this);
  }

  @Override
  public final void load(final String script, final boolean disabled, final boolean display, final LicenseFeature... plugins) {

    // Before the player is ready, scripts that ask to wait are queued instead of run.
    if (!playerReady && display) {
      this.pendingScripts.entries.add(
          new ModuleEntry(script, disabled, plugins));
      return;
    }

    // adPolicy must be set by the time a script is not queued; a null value throws here.
    LicenseEdition policy = this.adPolicy.edition;
    // An INVALID level skips feature checks, and an empty feature list passes; otherwise one
    // disallowed feature drops the script.
    if (policy != LicenseEdition.INVALID) {
      for (LicenseFeature plugin : plugins) {
        if (!LicenseValidator.checkEdition(context, plugin, policy)) {
          return;
        }
      }
    }

    // Posted to the main looper, so evaluation happens after load returns and in call order.
    this.mainHandler.post(new Runnable() {
      @Override
      public final void run() {
        webView.evaluateJavascript(script, null);
      }
    });
  }

  /**
   * Takes the licence: stores it, logs its errors and runs the setup that waited for it.
   */
  public final void setLicense(LicenseInfo license) {
    this.adPolicy = license;
    LicenseValidator.logLicenseErrors(context, license.edition, license.expirationTimestamp);
    ModuleEntry setup = this.pendingScripts.entry;
    if (setup != null) {
      this.pendingScripts.entry = null;
      load(setup.name, setup.enabled, false, setup.plugins);
    }
  }

}
