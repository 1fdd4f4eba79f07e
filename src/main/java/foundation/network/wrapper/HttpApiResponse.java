package foundation.network.wrapper;

/** Told when an Api's reply has arrived; tell replies apart with api.getClass(). */
public interface HttpApiResponse {
    void OnHttpResponse(HttpApi api);
}
