/*
 * Plain holder for one listed app's name, link, icon link and banner, filled through its setters;
 * the splash grid's click handler reads the link through getAppLink.
 */
package creative.photo.video.tool.djsongmixer.SplashExit.modal;

public class AppList {
    private String applicationName;

    private String applicationLink;

    private String iconLink;

    private String banner;

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    /**
     * Returns applicationLink, even though the getter's name differs from setApplicationLink.
     */
    public String getAppLink() {
        return applicationLink;
    }

    public void setApplicationLink(String applicationLink) {
        this.applicationLink = applicationLink;
    }

    public String getIconLink() {
        return iconLink;
    }

    public void setIconLink(String iconLink) {
        this.iconLink = iconLink;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }
}
