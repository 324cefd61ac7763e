/*
 * Binds Java to audio decoding in the native "mad" library, which is loaded once when the class
 * initialises and before any native call.
 */
package ixnodor.com.cn.utils;

public class NativeMP3Decoder {
	
	
	    static {
	        System.loadLibrary("mad");
	    }

	    //初始化音频播放器
	    public native int initAudioPlayer(String filename,int fileType);
	    //获得音频缓冲数据
	    public native int getAudioBuf(short[] buf,int len);

	    //获得音频采样率
	    public native int getAudioSamplerate();

	    //重新播放音频文件
	    public native void rePlayAudioFile();
	    //关闭音频文件
	    public native void closeAudioFile();
	}
