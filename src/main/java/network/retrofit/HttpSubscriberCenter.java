package network.retrofit;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

/**
 * One running request per key (an Api's apiURI): a new request under the key cancels the old one.
 */
public class HttpSubscriberCenter {

    private final Map<String, Subscription> mSubscriptions = new HashMap<>();

    public void unSubscribe(String key) {
        Subscription subscription = mSubscriptions.remove(key);
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public void saveSubscription(String key, Subscription subscription) {
        mSubscriptions.put(key, subscription);
    }
}
