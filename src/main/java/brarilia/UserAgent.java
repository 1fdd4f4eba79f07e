package brarilia;

/**
 * Device facts sent in the X-ECAPI headers of every request; the Application fills them at start-up.
 */
public class UserAgent {

    private static UserAgent instance;

    public String lang = "";
    public int width;
    public int height;
    public String UDID = "";
    public String ver = "";

    public static UserAgent getInstance() {
        if (instance == null) {
            instance = new UserAgent();
        }
        return instance;
    }
}
