/*
 * Decides whether to show the Play in-app review prompt and starts it. requestRateUsCheck reads
 * the activity on the caller's thread, then on a new thread checks four conditions built from
 * stored preferences and the database item count. When all four pass, it requests a review flow.
 * On success, with a non-null activity, it launches the flow and, once that completes, saves the
 * current time and version code 374; a repeat then needs both another version and 90 more days.
 */
package app.billing;

import android.content.Context;
import android.util.Log;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.dordezo.passwarden.repository.db.PWDatabase;
import com.dordezo.passwarden.ui.base.BaseActivity;

public final class RateUsManager {
      public final PWDatabase database;
      public final PreferencesManager preferencesManager;

     public final ReviewManager reviewManager;
     public final String logTag;

    /**
     * 2*24*60*60*1000 = 172,800,000 ms.
     */
    public static final long MIN_DELAY_AFTER_FIRST_RUN_MS = 2 * 24 * 60 * 60 * 1000L; // 2 days      // for time less than this value rating will not be shown
    /**
     * 3*30*24*60*60 = 7,776,000, which fits in int; the trailing 1000L makes the last
     * multiplication long, giving 7,776,000,000 ms, which would overflow int.
     */
    public static final long MIN_INTERVAL_BETWEEN_SHOWS_MS = 3 * 30 * 24 * 60 * 60 * 1000L; // 90 days       // for time less than this value rating will not be shown

     public RateUsManager(Context context, PWDatabase database, PreferencesManager preferencesManager) {
         this.database=database;
        this.preferencesManager=preferencesManager;
        this.logTag = RateUsManager.class.getSimpleName();
        this.reviewManager = ReviewManagerFactory.create(context);
    }

    public void requestRateUsCheck(ActivityProvider rateUsManagerInterface)  {

          // Fetched before the thread starts, so the provider is called on the caller's thread;
          // the lambdas below capture this value.
          BaseActivity activity=rateUsManagerInterface.getActivity();

        new Thread(()->{

            final String LOG_TAG = logTag;

            Log.d(LOG_TAG, "checkAllConditions activity=" + activity);

            final String LOG_TAG1 = logTag;
            Log.d(LOG_TAG1, "checkAllConditions PREF_RATE_US_SHOWED_TIME = " + preferencesManager.getLongPreference("PREF_RATE_US_SHOWED_TIME",0) + " System.currentTimeMillis() = " + System.currentTimeMillis());

            final String LOG_TAG2 = logTag;
            Log.d(LOG_TAG2, "checkAllConditions PREF_RATE_US_SHOWED_APP_VERSION_CODE = " + preferencesManager.getIntPreference("PREF_RATE_US_SHOWED_APP_VERSION_CODE",0) + " BuildConfig.VERSION_CODE = 374");

            final String LOG_TAG3 = logTag;
            Log.d(LOG_TAG3, "checkAllConditions MIN_RECORD_COUNT = " +  database.getItemDao().count());

            final String LOG_TAG4 = logTag;
            Log.d(LOG_TAG4, "checkAllConditions DELAY_AFTER_FIRST_RUN = " + (System.currentTimeMillis() - preferencesManager.getLongPreference("PREF_RATE_US_APP_FIRST_START", System.currentTimeMillis())));

            // 374 is the version code of this build, 5 the minimal number of records
            if (preferencesManager.getIntPreference("PREF_RATE_US_SHOWED_APP_VERSION_CODE",0) != 374 &&
                    System.currentTimeMillis() - preferencesManager.getLongPreference("PREF_RATE_US_SHOWED_TIME",0) > MIN_INTERVAL_BETWEEN_SHOWS_MS &&
                    database.getItemDao().count() >= 5 &&
                    System.currentTimeMillis() - preferencesManager.getLongPreference("PREF_RATE_US_APP_FIRST_START", System.currentTimeMillis())>= MIN_DELAY_AFTER_FIRST_RUN_MS) {


                    // Reached only when all four checks hold. A missing first-start preference
                    // defaults to now, so the delay is about 0 and that check fails; a missing
                    // shown-time defaults to 0, so the interval check passes. For example, first
                    // start 3 days ago, 7 records and never shown: the prompt is requested.
                    final Task<ReviewInfo> request = this.reviewManager.requestReviewFlow();
                    request.addOnCompleteListener((task)->{

                        final String logTag2 = logTag;
                        Log.d(logTag2, "checkAllConditions request.isSuccessful=" + request.isSuccessful());
                        // With a null activity or a failed request, nothing is launched or saved,
                        // so a later call can pass the same checks again.
                        if(activity!=null) {
                            if (request.isSuccessful()){
                                Task<Void> launchFlow = this.reviewManager.launchReviewFlow(activity, task.getResult());
                                launchFlow.addOnCompleteListener((task2)->{
                                    // Saved when the launch task completes, whether or not it
                                    // succeeded.
                                    preferencesManager.saveLongPreference("PREF_RATE_US_SHOWED_TIME",System.currentTimeMillis());
                                    preferencesManager.saveIntPreference("PREF_RATE_US_SHOWED_APP_VERSION_CODE", 374);
                                });
                            }

                        }

                    });

            }
        }).start();

    }

    public interface ActivityProvider{
        BaseActivity getActivity();
    }

}
