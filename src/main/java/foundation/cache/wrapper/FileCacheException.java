package foundation.cache.wrapper;

/**
 * Thrown by the file cache when an entry cannot be read or written.
 */
public class FileCacheException extends Exception {

    public FileCacheException(String message) {
        super(message);
    }
}
