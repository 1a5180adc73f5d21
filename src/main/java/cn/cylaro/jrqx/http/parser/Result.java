/*
 * Generic envelope around one response: code decides the outcome through isSuccess and
 * isTokenInvalid, msg holds the text and data holds the payload of type T. A code that matches
 * neither check makes both methods return false.
 */
package cn.cylaro.jrqx.http.parser;

/**
 * 接口返回的外层结构 {code, msg, data}
 */
public class Result<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    /**
     * 200 请求成功，201 添加成功
     */
    public boolean isSuccess() {
        return code == ServerCode.CODE_200 || code == ServerCode.CODE_201;
    }

    /**
     * 402 token过期，407 无效token
     */
    public boolean isTokenInvalid() {
        return code == ServerCode.CODE_402 || code == ServerCode.CODE_407;
    }
}
