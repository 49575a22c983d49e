/*
 * Plays a timed check screen where one counter i drives both the circular loader's percent and
 * five rows, each of which switches in turn from a spinning progress bar to a tick icon while the
 * next row's text turns blue. A Runnable reposts itself on a main-thread Handler every 80 ms, so
 * all steps run in order on the UI thread, and onStop and onRestart pause and resume that chain.
 * If the connection drops during the count, the no-network dialog is shown and the chain stops
 * reposting. Once the counter passes 140 the screen closes and SpeedTestActivity opens.
 */
package internet.speed.saaddev.checker.network.master;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.jlmd.animatedcircleloadingview.AnimatedCircleLoadingView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import internet.speed.saaddev.checker.network.master.utility.Utils;

public class SecurityTestActivity extends AppCompatActivity {
    TextView textView1, textView2, textView3, textView4, textView5;
    ProgressBar progressBar1, progressBar2, progressBar3, progressBar4, progressBar5;
    ImageView imageView1, imageView2, imageView3, imageView4, imageView5;
    AnimatedCircleLoadingView animatedCircleLoadingView;
    /**
     * Tick counter shared by the loader and the step rows; it runs from 0 to 141, and its value
     * after each tick picks which row changes.
     */
    int i = 0;
    Handler handler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_test);
        animatedCircleLoadingView = findViewById(R.id.circle_loading_view);
        animatedCircleLoadingView.startDeterminate();
        handler = new Handler();
        // The first tick runs at least 80 ms later on this same thread, so init below has filled
        // the view fields before the runnable touches them.
        handler.postDelayed(runnable, 80);
        init();//initialize the views

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequestBanner = new AdRequest.Builder().build();
        adView.loadAd(adRequestBanner);
    }

    //initializing all the views
    private void init() {
        textView1 = findViewById(R.id.textView1);
        textView2 = findViewById(R.id.textView2);
        textView3 = findViewById(R.id.textView3);
        textView4 = findViewById(R.id.textView4);
        textView5 = findViewById(R.id.textView5);
        progressBar1 = findViewById(R.id.progressBar1);
        progressBar2 = findViewById(R.id.progressBar2);
        progressBar3 = findViewById(R.id.progressBar3);
        progressBar4 = findViewById(R.id.progressBar4);
        progressBar5 = findViewById(R.id.progressBar5);
        imageView1 = findViewById(R.id.good1);
        imageView2 = findViewById(R.id.good2);
        imageView3 = findViewById(R.id.good3);
        imageView4 = findViewById(R.id.good4);
        imageView5 = findViewById(R.id.good5);
    }

    // ticks every 80 ms, advancing the circle and the check steps, then opens the speed test
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Phase one, while i is 0 to 100: the loader shows i and then i goes up by one, so
            // percent 100 is shown on the tick that leaves i at 101.
            if (i < 100 + 1) {
                // smoothly animate to the new percent
                animatedCircleLoadingView.setPercent(i++);
                // Only this phase checks the connection; without one the runnable is not reposted,
                // so the count halts here, and only onRestart posts it again.
                if (Utils.checkType(SecurityTestActivity.this) == -1) {
                    Utils.showNoNetworkDialog(SecurityTestActivity.this);
                } else {
                    handler.postDelayed(runnable, 80);
                }
            } else if (i > 100 + 40) {
                finish();
                startActivity(new Intent(SecurityTestActivity.this, SpeedTestActivity.class));
            } else {
                //perform animation when leader animation done
                animatedCircleLoadingView.stopOk();

                handler.postDelayed(runnable, 80);
                i++;
            }

            // conditions to change progress bar drawable with image drawable
            if (i == 0 + 1) {
                progressBar1.setIndeterminate(true);
            } else if (i == 14 + 1) {
                progressBar1.setIndeterminate(false);
                progressBar1.setVisibility(View.INVISIBLE);
                imageView1.setImageResource(R.drawable.good_icon);
                imageView1.setVisibility(View.VISIBLE);
                textView2.setTextColor(Color.parseColor("#4b8ce8"));
                progressBar2.setIndeterminate(true);
                progressBar2.setVisibility(View.VISIBLE);
            } else if (i == 29 + 1) {
                progressBar2.setIndeterminate(false);
                progressBar2.setVisibility(View.INVISIBLE);
                imageView2.setImageResource(R.drawable.good_icon);
                imageView2.setVisibility(View.VISIBLE);
                textView3.setTextColor(Color.parseColor("#4b8ce8"));
                progressBar3.setIndeterminate(true);
                progressBar3.setVisibility(View.VISIBLE);
            } else if (i == 49 + 1) {
                progressBar3.setIndeterminate(false);
                progressBar3.setVisibility(View.INVISIBLE);
                imageView3.setImageResource(R.drawable.good_icon);
                imageView3.setVisibility(View.VISIBLE);
                textView4.setTextColor(Color.parseColor("#4b8ce8"));
                progressBar4.setIndeterminate(true);
                progressBar4.setVisibility(View.VISIBLE);
            } else if (i == 69 + 1) {
                progressBar4.setIndeterminate(false);
                progressBar4.setVisibility(View.INVISIBLE);
                imageView4.setImageResource(R.drawable.good_icon);
                imageView4.setVisibility(View.VISIBLE);
                textView5.setTextColor(Color.parseColor("#4b8ce8"));
                progressBar5.setIndeterminate(true);
                progressBar5.setVisibility(View.VISIBLE);
            } else if (i == 99 + 1) {
                progressBar5.setIndeterminate(false);
                progressBar5.setVisibility(View.INVISIBLE);
                imageView5.setImageResource(R.drawable.good_icon);
                imageView5.setVisibility(View.VISIBLE);
            }
        }
    };

    // The ticks wait while the screen is stopped or torn down, so the speed test never opens
    // from the background or twice after a rotation.
    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes from the current i, so the count continues instead of starting over; this also
        // restarts a chain that the no-network case had halted.
        handler.postDelayed(runnable, 80);
    }

    @Override
    public void onBackPressed() {
        // Back is consumed here; leaving the screen some other way stops the ticks through onStop.
        Toast.makeText(this, "You can not go back at this stage.", Toast.LENGTH_LONG).show();
    }

}
