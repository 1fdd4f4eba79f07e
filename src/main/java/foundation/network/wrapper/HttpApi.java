package foundation.network.wrapper;

/** Base of every Api class: the screen or view that waits for the reply. */
public class HttpApi {
    public HttpApiResponse httpApiResponse;
}
