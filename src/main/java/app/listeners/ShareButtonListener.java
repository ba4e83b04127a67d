/*
 * Builds a plain-text ACTION_SEND intent, fills the share_text format with the app name and the
 * store page, and wraps it in a chooser titled with the share string.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import ru.quavilio.hacker_live_wallpaper_matrix.MainActivity;
import ru.quavilio.hacker_live_wallpaper_matrix.R;

/**
 * Shares the app's name and store page as plain text through the system chooser.
 */
public final class ShareButtonListener implements View.OnClickListener {
    public final MainActivity activity;

    public ShareButtonListener(MainActivity main) {
        this.activity = main;
    }

    /**
     * Derived from the running package name rather than stored, so it follows the application id.
     * RateButtonListener reuses it for the page it opens.
     */
    public static String storePage(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // share_text takes two format arguments in this order: the app name, then the page.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text, activity.getString(R.string.app_name), storePage(activity)));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }
}
