package cn.cylaro.jrqx.widget.webview;

/**
 * Callback for a clicked item, given its action id and value.
 */
public interface ActionSelectListener
{
	/**
	 * item点击
	 *
	 * @param actionId
	 * @param actionValue
	 */
	void onClick(String actionId, String actionValue);
}
