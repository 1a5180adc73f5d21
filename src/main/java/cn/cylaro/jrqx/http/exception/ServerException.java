/*
 * Carries the server's error code and message; the message also goes to Exception, so getMessage
 * and getErrorMsg return the same text.
 */
package cn.cylaro.jrqx.http.exception;

/**
 * 服务端返回的错误码和信息
 */
public class ServerException extends Exception {

    private int errorCode;
    private String errorMsg;

    public ServerException(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
