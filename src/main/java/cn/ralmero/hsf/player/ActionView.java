package cn.ralmero.hsf.player;

/**
 * Login screen callbacks: version check, code sent, privacy policy, login and retry.
 */
public interface ActionView {

    void showLatestVersion(String versionCode);

    void showUpdateDescription(String description);

    void showUpdateUrl(String url);

    void showCodeSent();

    void showPrivacyPolicy(String url);

    void showLoggedIn();

    void showRetry();
}
