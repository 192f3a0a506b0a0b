package ad.cpi;

/**
 * One package of a CPI compete report (CpiReporter's "package_compete_list").
 */
public class CompeteItem {
    public String packageName;
    public String altPackageName;
    public String versionName;
    public String versionLabel;
    public int versionCode;
    public int packageType = -1;
    public int competeType = -1;
    public int hotApp;
    public int portal;
    public int appStatus = -1;
    public int exchange;
    public boolean uploadStatus;
    public int retryCount;
    public int retryFlag;
    public boolean isBundle;
    public String extraA;
    public String extraB;

    /** Hears the CPI server's answer (null when the report failed). */
    public interface LoadListener {
        void onResult(String response);
    }
}
