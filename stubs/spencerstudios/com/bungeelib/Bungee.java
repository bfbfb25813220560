/** Stand-in for the Bungee transition library (not served here): a zoom-in animation on the activity's window. */
package spencerstudios.com.bungeelib;

import android.app.Activity;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class Bungee {

    private Bungee() {
    }

    public static void zoom(Context context) {
        ScaleAnimation animation = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        ((Activity) context).getWindow().getDecorView().startAnimation(animation);
    }
}
