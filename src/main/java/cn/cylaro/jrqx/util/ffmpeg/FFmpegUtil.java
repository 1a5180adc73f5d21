/*
 * Builds FFmpeg argument arrays, one method per editing step: cutting, rotating, turning a still
 * image into a clip, joining, retiming, adding looped audio and overlaying a watermark. Each
 * method fills a fixed-size array that starts with "ffmpeg" and ends with the output path, logs it
 * through debugLog and returns it unrun, ready for FFmpegInvoke.runCommandAsync. Every command
 * passes -y, so an existing output file is overwritten.
 */
package cn.cylaro.jrqx.util.ffmpeg;

import cn.cylaro.jrqx.util.ImageUtils;
import cn.cylaro.jrqx.util.LogUtils;

import com.luck.picture.lib.entity.LocalMedia;

public class FFmpegUtil {
    public static String TAG = "FFmpegUtil";

    private static final String VIDEO_TRACK_TIMESCALE = "90000";//视频轨道时间基

    /**
     * Used as the -r output rate; for the three-second still clip it gives 75 frames.
     */
    private static final String RATE = "25";//帧率


    /**
     * 从视频中截出来一段
     *
     * @param srcPath  源文件
     * @param start    开始时间
     * @param totime   结束时间
     * @param saveFile 需要保存的文件
     * @return
     */
    public static String[] cutVideo(String srcPath, String start, String totime, String saveFile) {
        // Placed after -i, -ss and -to act as output options, so frames before start are decoded
        // and dropped. Video has no codec set and is re-encoded while audio is copied, and
        // make_zero shifts the cut's timestamps to begin at zero.
        String[] commands = new String[14];
        commands[0] = "ffmpeg";
        commands[1] = "-y";
        commands[2] = "-accurate_seek";
        commands[3] = "-i";
        commands[4] = srcPath;
        commands[5] = "-ss";
        commands[6] = start;
        commands[7] = "-to";
        commands[8] = totime;
        commands[9] = "-c:a";
        commands[10] = "copy";
        commands[11] = "-avoid_negative_ts";
        commands[12] = "make_zero";
        commands[13] = saveFile;
        debugLog(commands);
        return commands;
    }


    /**
     * 视频旋转-不转码
     * 写入rotate=degree的旋转元数据标志
     * @param srcPath   源文件
     * @param saveFile  旋转后需要保存的文件
     * @param degree    旋转角度值
     * @return
     */
    public static String[] rotateVideo(String srcPath, String saveFile, int degree) {
        // 创建命令
        // -metadata:s:v:0, 为运算子，rotate=270, 为要旋转的角度，复制视频，复制音频

        String[] commands = new String[11];
        // Only the rotate tag on the first video stream changes: -codec copy leaves both streams
        // unencoded and -map_metadata 0 carries the input's global metadata over, so the degree is
        // stored, not applied to pixels.
        commands[0] = "ffmpeg";
        commands[1] = "-y";
        commands[2] = "-i";
        commands[3] = srcPath;
        commands[4] = "-map_metadata";
        commands[5] = "0";
        commands[6] = "-metadata:s:v:0";
        commands[7] = "rotate=" + degree;
        commands[8] = "-codec";
        commands[9] = "copy";
        commands[10] = saveFile;
        debugLog(commands);
        return commands;


    }

    /**
     * 视频旋转-转码
     * @param srcPath  源文件
     * @param saveFile 旋转后需要保存的文件
     * @param degree  旋转角度值
     * @return
     */
    public static String[] rotateVideo2(String srcPath, String saveFile, int degree) {
        // 创建命令
        String rotate = "";

        // Each transpose=2 turns the picture 90 degrees counterclockwise, so the count is
        // degree/90; for example, 270 gives three. 360 restores the orientation but still
        // re-encodes, and any other value leaves the -vf argument empty.
        switch (degree) {
            case 90:
                rotate = "transpose=2,format=yuv420p";
                break;
            case 180:
                rotate = "transpose=2,transpose=2,format=yuv420p";
                break;
            case 270:

                rotate = "transpose=2,transpose=2,transpose=2,format=yuv420p";
                break;
            case 360:

                rotate = "transpose=2,transpose=2,transpose=2,transpose=2,format=yuv420p";
                break;
            default:
                rotate = "";
                break;

        }
        String[] commands = new String[15];
        commands[0] = "ffmpeg";
        commands[1] = "-y";
        commands[2] = "-i";
        commands[3] = srcPath;
        commands[4] = "-vf";
        commands[5] = rotate;
        // rotate=0 clears the rotation tag so a player does not turn the already rotated pixels
        // again.
        commands[6] = "-metadata:s:v";
        commands[7] = "rotate=0";
        commands[8] = "-codec:v";
        commands[9] = "mpeg4";
        commands[10] = "-preset";
        commands[11] = "veryfast";
        commands[12] = "-codec:a";
        commands[13] = "copy";
        commands[14] = saveFile;
        debugLog(commands);
        return commands;


    }

    /**
     * 图片转视频
     * @param img
     * @param saveFile
     * @return
     */
    public static String[] pictureToVideo(LocalMedia img, String saveFile) {
        // Shrinks by the sample factor and writes the new size back into img, which the caller
        // then sees; a factor of 2 turns 4000x3000 into 2000x1500, and a factor of 0 would throw
        // ArithmeticException.
        int sampleSize = ImageUtils.getInSampleSize(img.getWidth(), img.getHeight());
        int w = img.getWidth() / sampleSize;
        int h = img.getHeight() / sampleSize;
        img.setWidth(w);
        img.setHeight(h);
        String[] commands = new String[24];
        commands[0] = "ffmpeg";
        commands[1] = "-y";
        // -loop 1 repeats the still image and anullsrc supplies silent stereo at 44100 Hz; -t 3
        // bounds the length and -shortest ends at the first stream to stop.
        commands[2] = "-loop";
        commands[3] = "1";
        commands[4] = "-i";
        commands[5] = img.getPath();
        commands[6] = "-f";
        commands[7] = "lavfi";
        commands[8] = "-i";
        commands[9] = "anullsrc=channel_layout=stereo:sample_rate=44100";
        commands[10] = "-r";
        commands[11] = RATE;
        commands[12] = "-t";
        commands[13] = "3";
        commands[14] = "-s";
        commands[15] = w + "x" + h;
        commands[16] = "-pix_fmt";
        commands[17] = "yuvj420p";
        commands[18] = "-c:v";
        commands[19] = "libx264";
        commands[20] = "-c:a";
        commands[21] = "aac";
        commands[22] = "-shortest";
        commands[23] = saveFile;
        debugLog(commands);
        return commands;

    }


    /**
     * 多个视频合并
     * @param listFile
     * @param saveFile
     * @return
     */
    public static String[] multipleVideoMerges(String listFile, String saveFile) {
        String[] commands = new String[15];
        commands[0] = "ffmpeg";
        commands[1] = "-y";
        // The concat demuxer reads input paths from listFile; -safe 0 accepts any path in it and
        // -c copy joins streams without re-encoding.
        commands[2] = "-f";
        commands[3] = "concat";
        commands[4] = "-safe";
        commands[5] = "0";
        commands[6] = "-i";
        commands[7] = listFile;
        commands[8] = "-c";
        commands[9] = "copy";
        commands[10] = "-video_track_timescale";
        commands[11] = VIDEO_TRACK_TIMESCALE;
        commands[12] = "-r";
        commands[13] = RATE;
        commands[14] = saveFile;
        debugLog(commands);
        return commands;

    }

    /**
     * 重设视频时间基
     * @param videoFile
     * @param saveFile
     * @return
     */
    public static String[] timescaleVideo(String videoFile, String saveFile) {
        String[] commands = new String[13];
        commands[0] = "ffmpeg";
        commands[1] = "-y";
        commands[2] = "-i";
        commands[3] = videoFile;
        // Video is copied while audio, with no codec given, is re-encoded; -async 1 and -vsync 1
        // adjust timing before the shared timescale is written.
        commands[4] = "-c:v";
        commands[5] = "copy";
        commands[6] = "-async";
        commands[7] = "1";
        commands[8] = "-vsync";
        commands[9] = "1";
        commands[10] = "-video_track_timescale";
        commands[11] = VIDEO_TRACK_TIMESCALE;
        commands[12] = saveFile;

        debugLog(commands);
        return commands;
    }

    /**
     * 视频音频-合并
     * @param videoFile
     * @param audioFile
     * @param saveFile
     * @return
     */
    public static String[] mediaMux(String videoFile, String audioFile, String saveFile) {

        String[] commands = new String[18];
        commands[0] = "ffmpeg";
        commands[1] = "-y";
        commands[2] = "-i";
        commands[3] = videoFile;
        commands[4] = "-filter_complex";
        // amovie opens audioFile inside the filter graph and loop=0 repeats it without end, while
        // asetpts=N/SR/TB rebuilds timestamps from the sample count so repeats run on, and
        // -shortest then ends output with the video. The path is inserted as is, so ':' or ',' in
        // it change how the filter is parsed.
        commands[5] = "amovie=" + audioFile + ":loop=0,asetpts=N/SR/TB[a]";
        commands[6] = "-map";
        commands[7] = "0:v";
        commands[8] = "-map";
        commands[9] = "[a]";
        commands[10] = "-c:v";
        commands[11] = "copy";
        commands[12] = "-c:a";
        commands[13] = "aac";
        commands[14] = "-shortest";
        commands[15] = "-preset";
        commands[16] = "ultrafast";
        commands[17] = saveFile;
        debugLog(commands);
        return commands;
    }


    /**
     * 视频添加水印
     * @param videoFile
     * @param pngWatermark
     * @param saveFile
     * @return
     */
    public static String[] watermarkVideo(String videoFile, String pngWatermark, String saveFile) {
        String[] commands = new String[11];
        commands[0] = "ffmpeg";
        commands[1] = "-y";
        commands[2] = "-i";
        commands[3] = videoFile;
        commands[4] = "-i";
        commands[5] = pngWatermark;
        commands[6] = "-filter_complex";
        // The video keeps its size, a scale of 0 keeps the watermark's own width and height, and
        // the watermark's top-left corner sits 20 pixels in from the video's.
        commands[7] = "[0:v]scale=iw:ih[outv0];[1:0]scale=0.0:0.0[outv1];[outv0][outv1]overlay=20:20";
        commands[8] = "-preset";
        commands[9] = "superfast";
        commands[10] = saveFile;

        debugLog(commands);
        return commands;
    }


    /**
     * Logs each argument as its own debug line.
     */
    private static void debugLog(String[] array) {
        for (int i = 0; i < array.length; i++) {
            LogUtils.d(TAG, array[i]);
        }
    }


}
