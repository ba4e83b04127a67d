/*
 * Opens the address from ShareButtonListener.storePage with ACTION_VIEW, so rating and sharing
 * point at the same page derived from the package name.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ru.quavilio.hacker_live_wallpaper_matrix.MainActivity;

/**
 * Opens the app's store page.
 */
public final class RateButtonListener implements View.OnClickListener {
    public final MainActivity activity;

    public RateButtonListener(MainActivity main) {
        this.activity = main;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ShareButtonListener.storePage(activity))));
    }
}
