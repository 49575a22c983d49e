/*
 * Shows the upload and download speeds last stored in SharedPrefs and offers three buttons: past
 * results, test again, and share a store link. Navigation through an ad takes two steps: onClick
 * records in isHistoryOpen where to go and shows a loaded interstitial, and
 * InterstitialListener.onAdClosed later reads that flag to open HistoryActivity or restart
 * SecurityTestActivity, loading a new ad each time.
 */
package internet.speed.saaddev.checker.network.master;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import internet.speed.saaddev.checker.network.master.utility.SharedPrefs;
import internet.speed.saaddev.checker.network.master.utility.Utils;

public class SpeedResultActivity extends AppCompatActivity implements View.OnClickListener {
    Button previousResultBtn, testAgainBtn, shareBtn;
    TextView upload, download;
    /**
     * Starts true, so an ad that happens to show from onCreate leads to the history screen when it
     * is closed.
     */
    boolean isHistoryOpen = true;
    SharedPrefs sharedPrefs;
    InterstitialAd mInterstitialAd;

    private void displayInterstitial() {

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();

        }
    }


    public void InitAdmobBanner() {
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequestBanner = new AdRequest.Builder().build();
        adView.loadAd(adRequestBanner);
    }


    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_speed_result);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
        requestNewInterstitial();
        // Only shows something if the load has already finished; otherwise it does nothing.
        displayInterstitial();
        mInterstitialAd.setAdListener(new InterstitialListener());


        InitAdmobBanner();

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        sharedPrefs = new SharedPrefs(this);
        download = findViewById(R.id.download_speed);
        // Both texts come straight from SharedPrefs, so they show whatever the latest test stored.
        download.setText(sharedPrefs.getDownloadSpeed());

        upload = findViewById(R.id.upload_speed);
        upload.setText(sharedPrefs.getUploadSpeed());

        previousResultBtn = findViewById(R.id.previous_result_btn);
        previousResultBtn.setOnClickListener(this);

        testAgainBtn = findViewById(R.id.test_again_btn);
        testAgainBtn.setOnClickListener(this);

        shareBtn = findViewById(R.id.share_btn);
        shareBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (previousResultBtn == v) {
            isHistoryOpen = true;
            // Without a connection the ad is skipped even if loaded, and with no ad ready history
            // opens directly; otherwise history opens from onAdClosed.
            if (Utils.checkType(SpeedResultActivity.this)==-1 || !mInterstitialAd.isLoaded()){
                startActivity(new Intent(this, HistoryActivity.class));
            }else{
                displayInterstitial();
            }

        } else if (testAgainBtn == v) {
            if (mInterstitialAd.isLoaded()) {
                displayInterstitial();
            } else {
                // no ad to show, so restart the test directly
                startActivity(new Intent(this, SecurityTestActivity.class));
                // finish removes this screen, so the new test starts without this result page
                // beneath it.
                finish();
            }
            // Setting this after the show call still works, because onAdClosed can only run later
            // on the main thread, after this click handler returns.
            isHistoryOpen = false;
        } else if (shareBtn == v) {
            final String appPackageName = getPackageName();

            Intent targetShareIntent = new Intent(Intent.ACTION_SEND);
            targetShareIntent.setType("text/*");
            //Set some messages
            targetShareIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.app_name));
            targetShareIntent.putExtra(Intent.EXTRA_TEXT,
                    getString(R.string.app_name) + "\n" + "https://play.google.com/store/apps/details?id=" + appPackageName);
            startActivity(Intent.createChooser(targetShareIntent, "share"));
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow just finishes this screen, returning to whatever opened it.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    class InterstitialListener extends AdListener {

        @Override
        public void onAdClosed() {
            requestNewInterstitial();

            if (isHistoryOpen) {
                startActivity(new Intent(SpeedResultActivity.this, HistoryActivity.class));
            } else {
                startActivity(new Intent(SpeedResultActivity.this, SecurityTestActivity.class));
                // Matches the direct path in onClick: the result screen closes when the test
                // restarts but stays when history opens.
                finish();
            }


        }
    }
}
