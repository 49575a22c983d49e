/*
 * Runs the home screen: it shows whether the device is on Wi-Fi, on mobile data or offline, along
 * with address details, the last saved speeds and a ripple animation, and it starts the test flow
 * from the check button. Connection state comes from Utils.checkType, and the code reads -1 as
 * none, 1 as Wi-Fi and 0 as mobile data; onResume refreshes it on each return. One interstitial ad
 * object is reused. When a loaded ad is closed, InterstitialListener loads the next one and opens
 * SecurityTestActivity, so the check button either goes through the ad or, with none loaded, opens
 * the test itself.
 */
package internet.speed.saaddev.checker.network.master;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.skyfishjy.library.RippleBackground;

import internet.speed.saaddev.checker.network.master.utility.SQLiteHelper;
import internet.speed.saaddev.checker.network.master.utility.SharedPrefs;
import internet.speed.saaddev.checker.network.master.utility.Utils;

public class MainActivity extends AppCompatActivity {

    /**
     * These views sit in static fields, so they point at the views of the most recently created
     * MainActivity.
     */
    private static Button check;
    private static TextView macAddress, ipAddress, networkType, noNetworkTV;
    private static ImageView centerImage;
    private static LinearLayout networkInfoLayout;
    private RippleBackground rippleBackground;
    TextView downloadSpeedTV, uploadSpeedTV;
    SharedPrefs sharedPrefs;
    SQLiteHelper helper;
    InterstitialAd mInterstitialAd;

    /**
     * Shows the ad only if loading has finished; otherwise it does nothing, and no screen change
     * follows from it.
     */
    private void displayInterstitial() {

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();

        }
    }


    /**
     * Starts an asynchronous load; isLoaded stays false until it completes, so an ad is not ready
     * right after this call.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
    }

    public void InitAdmobBanner() {
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequestBanner = new AdRequest.Builder().build();
        adView.loadAd(adRequestBanner);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        sharedPrefs = new SharedPrefs(this);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
        requestNewInterstitial();
        // Runs right after the load request, so it only shows an ad if loading already finished;
        // usually this call does nothing.
        displayInterstitial();

        // Set before any ad can be closed, so each close leads to a fresh load and then to the
        // test screen.
        mInterstitialAd.setAdListener(new InterstitialListener());


        InitAdmobBanner();

        rippleBackground = findViewById(R.id.content);


        /// initViews
        downloadSpeedTV = findViewById(R.id.download_speed);
        uploadSpeedTV = findViewById(R.id.upload_speed);
        noNetworkTV = findViewById(R.id.no_network_textview);
        centerImage = findViewById(R.id.centerWifiImage);
        macAddress = findViewById(R.id.mac_address);
        ipAddress = findViewById(R.id.ip_address);
        networkType = findViewById(R.id.network_type);
        networkInfoLayout = findViewById(R.id.network_info_layout);
        check = findViewById(R.id.check_btn);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With -1 (no connection) the info panel is hidden and the test is not started.
                if (Utils.checkType(MainActivity.this) == -1) {
                    noNetworkAvailable();
                    Toast.makeText(MainActivity.this, "No Network Available", Toast.LENGTH_LONG).show();
                } else {
                    networkAvailable();
                    // With an ad ready, the test screen opens from the listener once the ad is
                    // closed, not from here.
                    if (mInterstitialAd.isLoaded()) {
                        displayInterstitial();
                    } else {
                        // no ad to show, so start the test directly
                        startActivity(new Intent(MainActivity.this, SecurityTestActivity.class));
                    }
                }
            }
        });

        findViewById(R.id.history_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, HistoryActivity.class));
            }
        });

        helper = new SQLiteHelper(MainActivity.this);

        // A null saved download speed means no test result has been stored yet, and that is taken
        // as a first run, so the table is created then; open must come before create, and close
        // after it.
        if (sharedPrefs.getDownloadSpeed() == null) {
            helper.openDB();
            helper.createTable();
            helper.closeDB();
        }

    }

    public void noNetworkAvailable() {
        // The info panel is only made invisible, so it keeps its place in the layout.
        findViewById(R.id.network_info_layout).setVisibility(View.INVISIBLE);
        noNetworkTV.setVisibility(View.VISIBLE);
        centerImage.setImageResource(R.drawable.no_wifi_icon);
    }

    public void networkAvailable() {
        networkInfoLayout.setVisibility(View.VISIBLE);
        noNetworkTV.setVisibility(View.GONE);
        // Queried for the wlan0 interface whatever the connection type.
        macAddress.setText("Mac Address = " + Utils.getMACAddress("wlan0"));
        ipAddress.setText("IP Addrress = " + Utils.getIPAddress(true));


        // checkType is queried again for each branch; a value other than 1 or 0 leaves the network
        // name and icon as they were.
        if (Utils.checkType(MainActivity.this) == 1) {
            WifiManager manager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = manager.getConnectionInfo();
            String ssid = wifiInfo.getSSID();
            networkType.setText(ssid);
            centerImage.setImageResource(R.drawable.wifi_icon);

        } else if (Utils.checkType(MainActivity.this) == 0) {
            TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String carrierName = manager.getNetworkOperatorName();
            // The label is the operator name followed by the class that Utils.getNetworkClass
            // returns, with one space between them.
            networkType.setText(carrierName + " " + Utils.getNetworkClass(this));
            centerImage.setImageResource(R.drawable.data_connection_icon);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rechecked on every return to this screen, since the connection may have changed while
        // another screen was open.
        if (Utils.checkType(MainActivity.this) == -1) {
            noNetworkAvailable();
        } else {
            networkAvailable();
        }


        // Speeds are only filled in once a test has stored them; before that the text views keep
        // their layout defaults.
        if (sharedPrefs.getDownloadSpeed() != null) {
            downloadSpeedTV.setText(sharedPrefs.getDownloadSpeed());
            uploadSpeedTV.setText(sharedPrefs.getUploadSpeed());
        }
        rippleBackground.startRippleAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it always asks through the quit dialog first.
        viewDialog();
    }

    void viewDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle(getString(R.string.quit));
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
                // After finish, System.exit(0) ends the whole app process, not just this screen.
                System.exit(0);
            }
        });
        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                // Declining to quit shows an ad if one is loaded, and closing that ad then opens
                // the test screen through InterstitialListener.
                displayInterstitial();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Only onAdClosed is overridden, so a failed load just leaves isLoaded false, and the check
     * button then opens the test directly.
     */
    class InterstitialListener extends AdListener {

        @Override
        public void onAdClosed() {
            requestNewInterstitial();
            Intent intent = new Intent(MainActivity.this, SecurityTestActivity.class);
            startActivity(intent);

        }
    }
}
