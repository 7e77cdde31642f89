package tshop.com.util;

/**
 * Home and the account screens, finished together after logout or a credential change.
 */
public class LoginActivityControl extends ActivityControl {

    private static final LoginActivityControl instance = new LoginActivityControl();

    public static LoginActivityControl getInstance() {
        return instance;
    }
}
