/*
 * Holds one upload token string, read-only through getToken.
 */
package cn.cylaro.jrqx.ui.app.entity;

/**
 * 七牛上传token（编码后）
 */
public class Token {
    private String token;

    public String getToken() {
        return token;
    }
}
