package appcore.api.theme;

import java.io.Serializable;

/**
 * 主题: an entry of the theme list that AppDataCenter caches as a JSON array (Gson). Nothing in the
 * app reads a field of it yet, so it carries none.
 */
public class THEME implements Serializable {
}
