/*
 * Holds the fields of one app advertised in a push message, each stored as it was received and
 * exposed through accessors. Text fields stay strings, so any numeric use needs a parse by the
 * code that reads them.
 */
package update.download.adhar.correction.onlineaadharcard.gcm;

/**
 * One advertised app of a push message. Gson saves and restores lists of it under "GCMList".
 */
public class GCMModel {

    private String message;
    private String banner;
    private String icon;
    private String playlink;
    private String appname;
    // Delay in milliseconds before the next queued entry shows.
    private String militime;
    // Notification id: 0 for queued entries, 1, 2, ... for high-priority ones.
    private int priority;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPlaylink() {
        return playlink;
    }

    public void setPlaylink(String playlink) {
        this.playlink = playlink;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    /**
     * Stored as text, so using it as a delay needs a parse, and that parse fails on text that
     * isn't a number.
     */
    public String getMilitime() {
        return militime;
    }

    public void setMilitime(String militime) {
        this.militime = militime;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * A new instance starts at 0, the value the comment above gives for queued entries.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }
}
