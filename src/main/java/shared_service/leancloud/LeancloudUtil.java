/*
 * Wraps LeanCloud AVAnalytics calls for activity, fragment and custom-event tracking. Each call is
 * forwarded only when AppDataCenter has statistics enabled and a non-empty LeanCloud id.
 */
package shared_service.leancloud;

import android.content.Context;

import appcore.model.AppDataCenter;

import com.avos.avoscloud.AVAnalytics;

public class LeancloudUtil {

    /**
     * The check runs on every call rather than once, so a change to the setting in AppDataCenter
     * takes effect on the next lifecycle event.
     */
    public static void onResume(Context context){
        if(AppDataCenter.getInstance().isLeanCloudStatisticsEnable() &&
                !AppDataCenter.getInstance().getLeanCloudId().equals("")){
            AVAnalytics.onResume(context);
        }
    }

    public static void onPause(Context context){
        if(AppDataCenter.getInstance().isLeanCloudStatisticsEnable() &&
                !AppDataCenter.getInstance().getLeanCloudId().equals("")){
            AVAnalytics.onPause(context);
        }
    }

    /**
     * Fragment start and end are forwarded under the same tag. If the setting changes between the
     * two calls, only one of them reaches AVAnalytics.
     */
    public static void onFragmentStart(String tag){
        if(AppDataCenter.getInstance().isLeanCloudStatisticsEnable() &&
                !AppDataCenter.getInstance().getLeanCloudId().equals("")){
            AVAnalytics.onFragmentStart(tag);
        }
    }

    public static void onFragmentEnd(String tag){
        if(AppDataCenter.getInstance().isLeanCloudStatisticsEnable() &&
                !AppDataCenter.getInstance().getLeanCloudId().equals("")){
            AVAnalytics.onFragmentEnd(tag);
        }
    }

    public static void onEvent(Context context, String type){
        if(AppDataCenter.getInstance().isLeanCloudStatisticsEnable()&&
                !AppDataCenter.getInstance().getLeanCloudId().equals("")){
            AVAnalytics.onEvent(context, type);
        }
    }

    /**
     * Adds a content label to the event; otherwise it is the same as the two-argument form.
     */
    public static void onEvent(Context context, String type, String content){
        if(AppDataCenter.getInstance().isLeanCloudStatisticsEnable()&&
                !AppDataCenter.getInstance().getLeanCloudId().equals("")){
            AVAnalytics.onEvent(context, type, content);
        }
    }

}
