/*
 * Builds the login screen's support text from the paywall's email and phone, each present contact
 * appended by appendLink as its own clickable line. A click starts nothing itself: it hands the
 * address and a prepared mailto or tel intent to the listener, which decides what to launch.
 */
package com.obdaro.android.mln.articles.paywall;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import com.google.common.base.Optional;
import com.obdaro.android.mln.articles.paywall.config.PaywallResources;

public class AssistTextUtil {

    /**
     * The paywall's support contacts as links, one a line: the email link hands the listener a
     * mail intent, the phone link a dial intent. Absent when there is no contact.
     */
    public static Optional<Spannable> getAssistTextSpan(Resources resources, PaywallResources paywallResources,
                                                        final PaywallAssistListener listener) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        // A null resources object or a missing field just skips that link; with neither contact
        // the text stays empty and the result is absent.
        if (paywallResources != null && paywallResources.supportEmail != null) {
            final String email = paywallResources.supportEmail;
            appendLink(text, email, new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // No subject is given, so the listener gets null for it along with the ready
                    // mail intent.
                    listener.sendEmail(email, null, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
                }
            });
        }
        if (paywallResources != null && paywallResources.supportPhone != null) {
            final String phone = paywallResources.supportPhone;
            appendLink(text, phone, new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.callPhoneNumber(phone, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                }
            });
        }
        return text.length() == 0 ? Optional.<Spannable>absent() : Optional.<Spannable>of(text);
    }

    private static void appendLink(SpannableStringBuilder text, String label, ClickableSpan span) {
        // The newline goes only between links, so the text never starts with an empty line.
        if (text.length() > 0) {
            text.append('\n');
        }
        text.append(label);
        text.setSpan(span, text.length() - label.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Launches the contact intents that the assist text's links make. */
    public interface PaywallAssistListener {
        void sendEmail(String emailAddress, String subject, Intent defaultIntent);

        void callPhoneNumber(String phoneNumber, Intent defaultIntent);
    }
}
