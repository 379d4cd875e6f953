/*
 * Carries one promoted app from the parsed server list to the list adapters: the name shown, the
 * link opened on a tap, and the icon URL, each kept as a plain string.
 */
package update.download.adhar.correction.onlineaadharcard.modal;

/**
 * One app of a promotion list: its name, the link that opens it and the URL of its icon.
 */
public class AppList {

    private String appName;
    private String appUrl;
    private String appImage;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getAppImage() {
        return appImage;
    }

    public void setAppImage(String appImage) {
        this.appImage = appImage;
    }
}
