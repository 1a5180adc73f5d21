/*
 * A single shared exception instance that also carries a synchronized retry counter, so
 * token-refresh attempts are counted across every request until the counter is cleared.
 */
package cn.cylaro.jrqx.http.exception;

public class TokenInvalidException extends Exception {
    /**
     * getSplitData gives up only once the count exceeds this, so refresh runs at counts 0 through
     * 5, six attempts in all.
     */
    public static final int MAX_COUNT=5;
    private static TokenInvalidException instance;
    private int tryCount=0;

    private TokenInvalidException() {
    }

    public static synchronized TokenInvalidException getInstance() {
        if (instance == null) {
            instance = new TokenInvalidException();
        }
        return instance;
    }

    public synchronized int getTryCount() {
        return tryCount;
    }

    public synchronized void addTryCount() {
        this.tryCount ++;
    }

    public synchronized void clearTryCount(){
        this.tryCount = 0;
    }
}
