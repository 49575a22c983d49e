/*
 * onCreate turns the Utils.checkType result into a network label and starts a SpeedTestTask on the
 * server base URL; onDestroy cancels it. The background method sets the two volatile speed strings
 * as each transfer ends and reports one progress value: 0–50 for the download, 50–100 for the
 * upload. The main-thread callbacks read those strings and, on success, store both before opening
 * the result screen.
 */
package internet.speed.saaddev.checker.network.master;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import internet.speed.saaddev.checker.network.master.utility.SQLiteHelper;
import internet.speed.saaddev.checker.network.master.utility.SharedPrefs;
import internet.speed.saaddev.checker.network.master.utility.Utils;

/**
 * Speed test screen. Off the main thread it downloads, then uploads, a fixed number of bytes against
 * the speed test server (R.string.speed_test_server), then saves both speeds and a history row and
 * opens SpeedResultActivity. A failed transfer saves nothing and shows the no-network dialog.
 */
public class SpeedTestActivity extends AppCompatActivity {
    /**
     * Exact download size asked of the server; any other byte count received is treated as a
     * failure.
     */
    static final int DOWNLOAD_BYTES = 8 * 1024 * 1024;
    static final int UPLOAD_BYTES = 4 * 1024 * 1024;
    TextView download, upload;
    ProgressBar progressBar;
    SpeedTestTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_test);
        progressBar = findViewById(R.id.speed_test_progress);
        download = findViewById(R.id.download_speed);
        upload = findViewById(R.id.upload_speed);

        // With -1 the task is never created, which is why onDestroy checks it for null.
        int type = Utils.checkType(this);
        if (type == -1) {
            Utils.showNoNetworkDialog(this);
            return;
        }
        task = new SpeedTestTask(type == 1 ? "Wi-Fi" : type == 0 ? "Mobile" : "Other");
        task.execute(getString(R.string.speed_test_server));
    }

    @Override
    protected void onDestroy() {
        if (task != null) {
            // A cancelled AsyncTask does not run onPostExecute, so leaving the screen mid-test
            // saves nothing and opens no result.
            task.cancel(true);
        }
        super.onDestroy();
    }

    // speed of bytes moved in nanos, as at most 12 characters, e.g. "93.25 Mbps"
    static String formatSpeed(long bytes, long nanos) {
        // Bits per nanosecond equal Gbps, so multiplying by 1000 gives Mbps; the max guards
        // against division by zero. Example: 11,656,250 bytes in 1e9 ns are 93,250,000 bits, so
        // 93.25 Mbps; 118,750 bytes give 0.95, shown as 950.00 Kbps.
        double mbps = bytes * 8 * 1000.0 / Math.max(nanos, 1);
        if (mbps >= 1000) {
            return String.format(Locale.US, "%.2f Gbps", mbps / 1000);
        } else if (mbps < 1) {
            return String.format(Locale.US, "%.2f Kbps", mbps * 1000);
        }
        return String.format(Locale.US, "%.2f Mbps", mbps);
    }

    class SpeedTestTask extends AsyncTask<String, Integer, Boolean> {
        final String networkType;
        /**
         * Volatile because the background thread writes these and the main thread reads them in
         * the callbacks.
         */
        volatile String downloadSpeed, uploadSpeed;

        SpeedTestTask(String networkType) {
            this.networkType = networkType;
        }

        @Override
        protected Boolean doInBackground(String... server) {
            // One 64 KiB buffer serves both the reads and the upload body; the upload sends
            // whatever bytes it then holds, so only its length matters.
            byte[] buffer = new byte[64 * 1024];
            try {
                HttpURLConnection connection = open(server[0] + "/download?bytes=" + DOWNLOAD_BYTES);
                // The clock starts before getInputStream, so connecting and the response headers
                // count toward the download time.
                long start = System.nanoTime();
                InputStream in = connection.getInputStream();
                long received = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    received += n;
                    // Download fills 0–50; at 4 MiB received, 4,194,304 * 50 / 8,388,608 = 25, and
                    // received is a long, so the product cannot overflow.
                    publishProgress((int) (received * 50 / DOWNLOAD_BYTES));
                }
                in.close();
                if (received != DOWNLOAD_BYTES) {
                    throw new IOException("download ended after " + received + " bytes");
                }
                downloadSpeed = formatSpeed(received, System.nanoTime() - start);

                connection = open(server[0] + "/upload");
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                // Sends a Content-Length of exactly UPLOAD_BYTES and streams the body instead of
                // buffering it all.
                connection.setFixedLengthStreamingMode(UPLOAD_BYTES);
                start = System.nanoTime();
                OutputStream out = connection.getOutputStream();
                for (int sent = 0; sent < UPLOAD_BYTES; ) {
                    int length = Math.min(buffer.length, UPLOAD_BYTES - sent);
                    out.write(buffer, 0, length);
                    sent += length;
                    publishProgress(50 + (int) ((long) sent * 50 / UPLOAD_BYTES));
                }
                out.close();
                // getResponseCode waits for the server's reply, and the clock is read after it, so
                // the upload time includes that wait.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("upload refused: " + connection.getResponseCode());
                }
                uploadSpeed = formatSpeed(UPLOAD_BYTES, System.nanoTime() - start);
                connection.disconnect();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        private HttpURLConnection open(String url) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // A 5 s connect timeout and a 15 s timeout per blocking read; hitting either throws an
            // IOException subclass, so the task returns false.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(15000);
            return connection;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressBar.setProgress(values[0]);
            // downloadSpeed is set only after the download completes, so the text appears with the
            // first upload progress update.
            if (downloadSpeed != null) {
                download.setText(downloadSpeed);
            }
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            if (!ok) {
                Utils.showNoNetworkDialog(SpeedTestActivity.this);
                return;
            }
            upload.setText(uploadSpeed);
            // Argument order is upload, then download.
            new SharedPrefs(SpeedTestActivity.this).setSpeedData(uploadSpeed, downloadSpeed);
            SQLiteHelper helper = new SQLiteHelper(SpeedTestActivity.this);
            helper.openDB();
            helper.insertSpeedRow(new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US).format(new Date()),
                    downloadSpeed, uploadSpeed, networkType);
            helper.closeDB();
            startActivity(new Intent(SpeedTestActivity.this, SpeedResultActivity.class));
            finish();
        }
    }
}
