/*
 * Base overlay view that reacts to touch events according to its FlagMode. LAST hides it while a
 * finger is down or moving and shows it again on release. FADE fades it in on touch down and out
 * on release. Subclasses supply onReset.
 */
package app.overlay;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import ru.quavilio.hacker_live_wallpaper_matrix.R;

public abstract class FadeOverlayView extends RelativeLayout {

    public FlagMode flagMode;
    public boolean flipAble;

    protected FadeOverlayView(Context context) {
        super(context);
    }

    public FlagMode getFlagMode() {
        return this.flagMode;
    }

    public void setFlagMode(FlagMode flagMode) {
        this.flagMode = flagMode;
    }

    public void setFlipAble(boolean flipAble) {
        this.flipAble = flipAble;
    }

    public abstract void onReset();

    public final void handleTouch(MotionEvent motionEvent) {
        int action = motionEvent.getActionMasked();
        // Actions other than down, up and move, such as cancel, fall through to the final
        // setVisibility, which makes the view visible.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE) {
                    if (getFlagMode() == FlagMode.LAST) {
                        hide();
                    }
                    return;
                }
            } else if (getFlagMode() == FlagMode.LAST) {
                setVisibility(View.VISIBLE);
            } else if (getFlagMode() == FlagMode.FADE) {
                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out_colorpickerview_skydoves);
                anim.setFillAfter(true);
                startAnimation(anim);
            }
            // Reached on release for every mode. With ALWAYS it only ensures visibility, and with
            // FADE the fill-after fade-out animation decides what is seen.
            setVisibility(View.VISIBLE);
        } else {
            // ALWAYS does nothing on touch down. The fills are kept after the animation ends, so
            // the faded state stays on screen.
            if (getFlagMode() == FlagMode.LAST) {
                hide();
            } else if (getFlagMode() == FlagMode.FADE) {
                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_colorpickerview_skydoves);
                anim.setFillAfter(true);
                startAnimation(anim);
            }
        }
    }

    public final void hide() {
        setVisibility(View.GONE);
    }
}
