/*
 * Collects a username and password, runs the host activity's basic authentication service off the
 * main thread, and hands the result or error back to the host. onCreate reads the short-mode flag
 * that newInstance stores in the arguments. onCreateView binds and wires the views, and
 * onActivityCreated then loads the paywall text settings and applies them. Every text edit and
 * every change of authorization state goes through checkEnableLoginButton. The activity must
 * implement Host, or paywallHost and requestLogin throw.
 */
package com.obdaro.android.mln.articles.paywall.logins

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Editable
import android.text.Spannable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.obdaro.android.mln.R
import com.obdaro.android.mln.application.MobileLocalNews
import com.obdaro.android.mln.articles.paywall.AssistTextUtil
import com.obdaro.android.mln.articles.paywall.config.LoginResources
import com.obdaro.android.mln.articles.paywall.config.PaywallResources
import com.obdaro.android.tools.data.AppColorUtils
import com.obdaro.mlndata.utils.RxDataUtils
import com.obdaro.paywall.auth.BasicAuthenticationService

import kotlin.jvm.JvmStatic

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import timber.log.Timber

class BasicAuthLoginFragment : Fragment(), TextWatcher, TextView.OnEditorActionListener,
                               AssistTextUtil.PaywallAssistListener {
    /**
     * True from the start of a request until its success or error callback runs; while true, the
     * login button stays disabled whatever the fields hold.
     */
    private var isAuthorizing = false
    /**
     * When true, the icon and title keep their layout visibility and the host shows its action
     * bar.
     */
    private var isShortMode = false
    private lateinit var appIconView: ImageView
    private lateinit var appTitleView: TextView
    private lateinit var usernameView: EditText
    private lateinit var passwordView: EditText
    private lateinit var loginButton: Button
    private lateinit var assistTextView: TextView
    private lateinit var progressBar: ProgressBar

    /**
     * Both stay null when the setting is absent or unparsed; hints and labels then keep their
     * layout values.
     */
    private var paywallResources: PaywallResources? = null
    private var loginResources: LoginResources? = null

    /**
     * Kept so that a repeated login or onDestroy can cancel the pending request.
     */
    private var authSub: Subscription? = null

    /**
     * Resolved again on each access; a null activity or one that is not a Host throws.
     */
    private val paywallHost: Host
        get() = activity as? Host
                ?: throw IllegalStateException("Unable to get paywall host : $activity is not ${Host::class.java.simpleName}")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Relies on arguments set through newInstance; a missing key reads as false.
        isShortMode = arguments.getBoolean(ARGS_SHORT_MODE)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // A null inflater throws here.
        val view = inflater!!.inflate(R.layout.fragment_basic_auth_login, container, false)

        appIconView = view.findViewById<View>(R.id.appIcon) as? ImageView
                ?: throw IllegalStateException("Unable to find view with id ${R.id.appIcon} and type ${ImageView::class.java.simpleName}")
        appTitleView = view.findViewById<View>(R.id.appTitle) as? TextView
                ?: throw IllegalStateException("Unable to find view with id ${R.id.appTitle} and type ${TextView::class.java.simpleName}")
        // Set to fixed text, independent of the loaded configuration.
        appTitleView.text = "NEWSNOW"
        if (!isShortMode) {
            appIconView.visibility = View.VISIBLE
            appTitleView.visibility = View.VISIBLE
        }

        usernameView = view.findViewById<View>(R.id.paywallUsername) as? EditText
                ?: throw IllegalStateException("Unable to find view with id ${R.id.paywallUsername} and type ${EditText::class.java.simpleName}")
        // The fragment listens to both fields, so each edit re-evaluates the button through
        // afterTextChanged.
        usernameView.addTextChangedListener(this)
        usernameView.setOnEditorActionListener(this)

        passwordView = view.findViewById<View>(R.id.paywallPassword) as? EditText
                ?: throw IllegalStateException("Unable to find view with id ${R.id.paywallPassword} and type ${EditText::class.java.simpleName}")
        passwordView.addTextChangedListener(this)
        passwordView.setOnEditorActionListener(this)

        loginButton = view.findViewById<View>(R.id.loginButton) as? Button
                ?: throw IllegalStateException("Unable to find view with id ${R.id.loginButton} and type ${Button::class.java.simpleName}")
        loginButton.setOnClickListener { requestLogin() }
        loginButton.setBackgroundColor(AppColorUtils.getDefaultTint().color)

        assistTextView = view.findViewById<View>(R.id.assistText) as? TextView
                ?: throw IllegalStateException("Unable to find view with id ${R.id.assistText} and type ${TextView::class.java.simpleName}")
        progressBar = view.findViewById<View>(R.id.progressBar) as? ProgressBar
                ?: throw IllegalStateException("Unable to find view with id ${R.id.progressBar} and type ${ProgressBar::class.java.simpleName}")

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The JSON setting is mapped to PaywallResources; orNull turns an absent value into null.
        val settingRetriever = MobileLocalNews.getSettingRetriever()
        paywallResources =
            settingRetriever.getSettingForKey("PAYWALL_TEXT_CONFIG_OBJECT",
                    RxDataUtils.mapJsonFromString(PaywallResources::class.java)).orNull()
        loginResources = paywallResources?.loginResources

        // Runs after the views exist and after the resources above are loaded, because it writes
        // into both.
        configureLoginText()

        // The action bar is visible only in short mode.
        paywallHost.setActionBarVisible(isShortMode)

        // Resizes the window for the keyboard so the fields stay reachable, and requests that the
        // keyboard be shown.
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops pending callbacks from reaching the host or the views after destruction.
        authSub?.unsubscribe()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        checkEnableLoginButton()
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // DONE from either field submits; other actions return false and keep their default
        // handling.
        return if (actionId == EditorInfo.IME_ACTION_DONE) {
            requestLogin()
            true
        } else {
            false
        }
    }

    /**
     * The address and subject are not used; only defaultIntent is launched, and a launch failure
     * is logged instead of crashing.
     */
    override fun sendEmail(emailAddress: String?, subject: String?, defaultIntent: Intent?) {
        try {
            startActivity(defaultIntent)
        } catch (e: Exception) {
            Timber.e(e, "Could not launch email intent!")
        }
    }

    /**
     * The number is not used; only defaultIntent is launched, and failures are logged.
     */
    override fun callPhoneNumber(phoneNumber: String?, defaultIntent: Intent?) {
        try {
            startActivity(defaultIntent)
        } catch (e: Exception) {
            Timber.e(e, "Could not launch dial intent!")
        }
    }

    private fun configureLoginText() {
        loginResources?.apply {
            usernameView.hint = idHint
            passwordView.hint = secretHint
            loginButton.text = action

            // The span is built from the whole paywall config, and this fragment receives its
            // email and phone actions; a null result hides the view.
            val assistTextSpan: Spannable? = AssistTextUtil.getAssistTextSpan(resources, paywallResources,
                    this@BasicAuthLoginFragment).orNull()
            if(assistTextSpan == null) {
                assistTextView.visibility = View.GONE
            } else{
                assistTextView.text = assistTextSpan
                assistTextView.visibility = View.VISIBLE
                // Needed so that taps on clickable spans in the text run their actions.
                assistTextView.movementMethod = LinkMovementMethod.getInstance()
            }
        }

    }

    private fun checkEnableLoginButton() {
        // Example: username "a" with password "  " is blank, so the button is disabled; with
        // password "x" it is enabled unless a request is running.
        val disable = when{
            isAuthorizing -> true
            usernameView.text.isNullOrBlank() -> true
            passwordView.text.isNullOrBlank() -> true
            else -> false
        }
        loginButton.isEnabled = !disable
    }

    private fun requestLogin() {
        val username = usernameView.text.toString()
        val password = passwordView.text.toString()

        // Blank input is ignored here. The button is disabled for blank
        // fields, but the keyboard DONE action reaches this without that check.
        if (username.isBlank()) {
            return

        } else if (password.isBlank()) {
            return

        } else {
            (activity as? Host)?.basicAuthService
                    ?.apply {
                        // Locks the form before subscribing, so a second tap cannot start a
                        // parallel request.
                        setAuthMode(true)

                        // Drops any earlier pending request so that only the newest result reaches
                        // the host.
                        authSub?.unsubscribe()
                        // defer delays calling authenticate until subscription, which subscribeOn
                        // moves to the io scheduler. toSingle sends an empty or multi-item result
                        // to the error callback, and observeOn brings both callbacks back to the
                        // main thread that owns the views.
                        authSub = Observable.defer { authenticate(username, password) }
                                .subscribeOn(Schedulers.io())
                                .toSingle()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                               paywallHost.onPaywallAuthorization(it)

                                               // Unlocking on both paths restores the fields and
                                               // the button label.
                                               setAuthMode(false)

                                           }, {
                                               paywallHost.onPaywallError(it)

                                               setAuthMode(false)
                                           })

                    }
                    ?: throw IllegalStateException("Unable to request login without a basic auth service")
        }
    }

    /**
     * Keeps isAuthorizing, field enablement, the progress bar and the button label consistent with
     * each other.
     */
    private fun setAuthMode(authorizing: Boolean) {
        isAuthorizing = authorizing

        usernameView.isEnabled = !isAuthorizing
        passwordView.isEnabled = !isAuthorizing

        if(isAuthorizing){
            progressBar.visibility = View.VISIBLE
            // The label is cleared so the progress bar shows on its own. On unlock it is set to
            // the configured action text, or to the string resource without one.
            loginButton.setText("")

        } else{
            progressBar.visibility = View.GONE
            loginButton.text = loginResources?.action ?: getString(R.string.paywall_login_button_text)
        }

        // Re-evaluated last, so the button unlocks only if both fields are still nonblank.
        checkEnableLoginButton()
    }

    /**
     * Contract the activity must fulfill; it supplies the service that requestLogin calls and
     * controls the action bar.
     */
    interface Host : PaywallHost{
        fun setActionBarVisible(visible: Boolean)
        val basicAuthService: BasicAuthenticationService
    }

    companion object {
        private const val ARGS_SHORT_MODE = "BasicAuthLoginFragment.ARGS_SHORT_MODE"

        @JvmStatic
        fun newInstance(shortMode: Boolean): BasicAuthLoginFragment {
            return BasicAuthLoginFragment()
                .apply {
                    arguments = Bundle()
                            .apply {
                                putBoolean(ARGS_SHORT_MODE, shortMode)
                            }
                }
        }
    }

}
