/*
 * Lets the refresh layout reach a list's footer EmptyView, whatever the list type.
 */
package cn.cylaro.jrqx.widget.refresh;

import cn.cylaro.jrqx.widget.refresh.bean.EmptyBean;

public interface RefreshContentMediator {
    public void showEmptyStatus(EmptyBean emptyBean);

    public EmptyView getEmptyView();

}
