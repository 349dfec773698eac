// Stand-in for Google's User Messaging Platform SDK, com.google.android.ump.ConsentForm: only its
// dismissed-listener type, which the app passes to loadAndShowConsentFormIfRequired.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
