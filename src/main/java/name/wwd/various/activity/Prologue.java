/*
 * Launch splash screen. It records the app's local test name from a stored key into
 * Constants.localVariousName, then picks a background image for the current weekday and fades it
 * in. When the two-second fade ends, it opens Prepare with that name as the "name" extra and
 * finishes itself.
 */
package name.wwd.various.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.cdfg.ad.poster.AppPosterManager;

import java.util.Calendar;

import name.wwd.various.Constants;
import name.wwd.various.base.R;
import name.wwd.various.base.util.ContextUtil;

public class Prologue extends Activity {

    protected ImageView ivPrologue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_prologue);
        
        // Constructed with this activity and not kept in any field.
        new AppPosterManager(this);
        // Prepare and both result screens compare test names against this value to decide whether
        // to show the "more" button.
        Constants.localVariousName = ContextUtil.readKey(this, "VARIOUS_NAME");

        ivPrologue = (ImageView) findViewById(R.id.iv_prologue);
        Calendar calendar = Calendar.getInstance();
        // Calendar.DAY_OF_WEEK is always one of SUNDAY to SATURDAY, so the default branch only
        // guards against other values.
        int today = calendar.get(Calendar.DAY_OF_WEEK);
        switch (today) {
            case Calendar.SUNDAY:
                ivPrologue.setBackgroundResource(R.drawable.sunday);
                break;
            case Calendar.MONDAY:
                ivPrologue.setBackgroundResource(R.drawable.monday);
                break;
            case Calendar.TUESDAY:
                ivPrologue.setBackgroundResource(R.drawable.tuesday);
                break;
            case Calendar.WEDNESDAY:
                ivPrologue.setBackgroundResource(R.drawable.wednesday);
                break;
            case Calendar.THURSDAY:
                ivPrologue.setBackgroundResource(R.drawable.thursday);
                break;
            case Calendar.FRIDAY:
                ivPrologue.setBackgroundResource(R.drawable.friday);
                break;
            case Calendar.SATURDAY:
                ivPrologue.setBackgroundResource(R.drawable.saturday);
                break;
            default:
                ivPrologue.setBackgroundResource(R.drawable.sunday);
                break;
        }

        // Fades from 40% to full opacity over 2000 ms, so the image is never fully hidden at the
        // start.
        AlphaAnimation alpha = new AlphaAnimation(0.4f, 1.0f);
        alpha.setDuration(2000);
        ivPrologue.startAnimation(alpha);
        // Attached after startAnimation; it still gets the end callback because the animation runs
        // over the frames that follow.
        alpha.setAnimationListener(animationListener);
    }

    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Runs once, when the fade completes; this is the only way the splash moves on.
            Intent intent = new Intent(Prologue.this, Prepare.class);
            intent.putExtra("name", Constants.localVariousName);
            
            startActivity(intent);
            // Finishing removes the splash from the back stack, so back from Prepare does not
            // replay it.
            finish();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

}
