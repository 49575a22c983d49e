/*
 * Carries one history row as four plain strings; SpeedTestActivity writes the values through
 * SQLiteHelper, and HistoryActivity gets lists of these back for its adapter.
 */
package internet.speed.saaddev.checker.network.master;

/**
 * One saved speed test: a row of the history table.
 */
public class SpeedModelClass {
    /**
     * Day/month/year hours:minutes text, as SpeedTestActivity formats it.
     */
    private String date;
    /**
     * Speeds are stored as formatted text with their unit, such as Mbps, not as numbers.
     */
    private String uploadSpeed;
    private String downloadSpeed;
    private String networkType;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUploadSpeed() {
        return uploadSpeed;
    }

    public void setUploadSpeed(String uploadSpeed) {
        this.uploadSpeed = uploadSpeed;
    }

    public String getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(String downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }
}
