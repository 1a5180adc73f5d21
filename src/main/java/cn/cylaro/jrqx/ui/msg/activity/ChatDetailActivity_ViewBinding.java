/*
 * Binds the chat detail screen's message input and send button on top of what the base
 * recycler-view binding binds, and clears them again on unbind, own fields first and base fields
 * last.
 */
package cn.cylaro.jrqx.ui.msg.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.ui.base.BaseRecyclerViewActivity_ViewBinding;

public class ChatDetailActivity_ViewBinding extends BaseRecyclerViewActivity_ViewBinding {
  private ChatDetailActivity target;

  public ChatDetailActivity_ViewBinding(ChatDetailActivity target) {
    // The window's decor view is the root, so lookups search the activity's whole view hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public ChatDetailActivity_ViewBinding(ChatDetailActivity target, View source) {
    // The base binding runs first, so its fields are set before these two.
    super(target, source);

    this.target = target;

    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;
    target.tvSend = null;

    // Hands off to the base binding only after this class has dropped its own references.
    super.unbind();
  }
}
