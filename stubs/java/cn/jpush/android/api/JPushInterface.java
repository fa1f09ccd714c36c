package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the JPush Android client, which no registry serves. It sends and receives no
 * pushes: init gives the device a registration id, and the alias and tags are only stored on the
 * phone.
 */
public class JPushInterface {

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        if (!sp(context).contains("rid")) {
            sp(context).edit().putString("rid", UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    /** The id given by init, or "" before it. */
    public static String getRegistrationID(Context context) {
        return sp(context).getString("rid", "");
    }

    public static void setAlias(Context context, int sequence, String alias) {
        sp(context).edit().putString("alias", alias).apply();
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        sp(context).edit().putStringSet("tags", tags).apply();
    }
}
