/*
 * One page of results and a flag for whether another page follows; neither field has a setter.
 */
package cn.cylaro.jrqx.http.parser;

import java.util.List;

/**
 * 分页数据 {list, hasNextPage}
 */
public class Pager<T> {

    private List<T> list;
    private boolean hasNextPage;

    public List<T> getList() {
        return list;
    }

    public boolean hasNextPage() {
        return hasNextPage;
    }
}
