/*
 * Titled activity that collects RxJava subscriptions through addSub and clears them in onDestroy,
 * so their callbacks stop once the activity is destroyed.
 */
package com.alleno.njch_hospital.common.base;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseRxTitleActivity extends BaseTitleActivity {

    protected CompositeSubscription subscriptions = new CompositeSubscription();

    protected void addSub(Subscription sub) {
        subscriptions.add(sub);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear() unsubscribes every added subscription but leaves the composite open for later
        // adds.
        subscriptions.clear();
    }

}
