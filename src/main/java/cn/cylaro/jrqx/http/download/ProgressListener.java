/*
 * Receives bytes read so far, the total content length, and whether reading has finished.
 */
package cn.cylaro.jrqx.http.download;

public interface ProgressListener {

    void update(long bytesRead, long contentLength, boolean done);

}
