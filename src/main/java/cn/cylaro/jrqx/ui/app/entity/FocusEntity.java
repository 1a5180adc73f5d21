/*
 * Subclasses BaseJumpEntity without adding any fields or behavior of its own.
 */
package cn.cylaro.jrqx.ui.app.entity;

public class FocusEntity extends BaseJumpEntity {
}
