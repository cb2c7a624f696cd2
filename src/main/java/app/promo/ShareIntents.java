/*
 * Builds a share chooser that sends a text message to each app able to receive plain text.
 * createShareIntent makes one targeted ACTION_SEND intent per app that queryPreferredActivities
 * finds. Packages whose name contains "facebook" get different text. The method returns null when
 * no app matches.
 */
package app.promo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import tarot.love.money.career.R;

public abstract class ShareIntents {
    public static Intent createShareIntent(Context context, SharedPreferences prefs) {
        List<Intent> shareIntents = new ArrayList<Intent>();
        List<ResolveInfo> resolveInfos = queryPreferredActivities(context);
        Intent intent = null;

        if (!resolveInfos.isEmpty()) {
            for (ResolveInfo resInfo : resolveInfos) {
                String packageName = resInfo.activityInfo.packageName;

                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // Packages whose name contains "facebook" get only the store link. Every other
                // package gets the stored "bodynotif" text (or its default), a line break, the
                // download phrase and the link.
                if (packageName.contains("facebook")) {
                    intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_dialog_play_link));
                } else {
                    intent.putExtra(Intent.EXTRA_TEXT, prefs.getString("bodynotif", context.getString(R.string.notification_default_text)) + "\n" + context.getString(R.string.share_dialog_or_download) + ": " + context.getString(R.string.share_dialog_play_link));
                }
                intent.setPackage(packageName);
                shareIntents.add(intent);
            }

            // The last intent becomes the chooser's main target and the rest are passed as initial
            // intents. With apps A, B and C, for example, C is the target and A and B are the
            // initial intents.
            intent = shareIntents.remove(shareIntents.size() - 1);

            intent = Intent.createChooser(intent, context.getString(R.string.share_dialog_title));
            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, shareIntents.toArray(new Parcelable[]{}));
        }
        return intent;
    }

    private static List<ResolveInfo> queryPreferredActivities(Context context) {
        Intent baseIntent = new Intent(Intent.ACTION_SEND);
        baseIntent.setType("text/plain");
        return context.getPackageManager().queryIntentActivities(baseIntent, 0 /* no flags */ );
    }
}
