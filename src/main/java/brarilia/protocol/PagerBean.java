/*
 * Paging data for a list response: the total count, page and size kept as strings, and a more
 * value, plus a toString for logging.
 */
package brarilia.protocol;

public class PagerBean {

    public int total;
    public String page;
    public String size;
    public int more;

    @Override
    public String toString() {
        return "PagerBean{" +
                "total=" + total +
                ", page='" + page + '\'' +
                ", size='" + size + '\'' +
                ", more=" + more +
                '}';
    }
}
