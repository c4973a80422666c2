package app.xun.login;

/**
 * Sign-in with the account's name and password.
 */
public interface LoginHelper2 extends DataLoader {
    void login(String username, String password);
}
