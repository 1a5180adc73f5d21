/*
 * Reuses HomeVideoEntity as a separate type, adding no fields or behavior.
 */
package cn.cylaro.jrqx.ui.app.entity;

import cn.cylaro.jrqx.ui.home.entity.HomeVideoEntity;

public class SplashEntity extends HomeVideoEntity {
}
