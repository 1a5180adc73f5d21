/*
 * Result codes shared by the HTTP layer: 7777, 8888 and 9999 are produced locally by
 * RxModelSubscriber for parse, offline and other failures, while the rest name status values
 * returned by the server.
 */
package cn.cylaro.jrqx.http.parser;

public interface ServerCode {

    /**
     * 断网错误
     */
    int NET_DISCONNECT = 8888;
    /**
     * 网络请求异常
     */
    int NET_ERROR = 9999;
    /**
     * 解析错误
     */
    int PARSE_ERROR = 7777;
    /**
     * 请求成功
     */
    int CODE_200 = 200;
    /**
     * 添加成功
     */
    int CODE_201 = 201;
    /**
     * 未被授权
     */
    int CODE_401 = 401;
    /**
     * token过期
     */
    int CODE_402 = 402;
    /**
     * 参数缺失
     */
    int CODE_403 = 403;
    /**
     * 请求错误
     */
    int CODE_404 = 404;
    /**
     * 语法错误
     */
    int CODE_405 = 405;
    /**
     * 获取参数错误
     */
    int CODE_406 = 406;
    /**
     * 无效token（本地手段）
     */
    int CODE_407 = 407;
}
