/*
 * Distinct request codes for permission prompts, written as binary literals.
 */
package cn.cylaro.jrqx.util.permission;

public interface RequestCode {
    int LOCATION = 0b01100100;    //100一起定位

    int EXTERNAL = 0b01100101;    //101读写

    int AUDIO = 0b01100110;       //102录音(视频录制)

    int CAMERA = 0b01100111;      //103照相机
}
