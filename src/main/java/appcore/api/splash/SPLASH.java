package appcore.api.splash;

import java.io.Serializable;

/**
 * 启动图: an entry of the splash list that AppDataCenter caches as a JSON array (Gson). Nothing in
 * the app reads a field of it yet, so it carries none.
 */
public class SPLASH implements Serializable {
}
