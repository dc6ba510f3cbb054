/*
 * Application subclass that keeps a static reference to itself, sets up two libraries when
 * created, maps positions to one of four placeholder drawables, and supplies a map-SDK listener
 * that reports network and key errors by toast. The listener reaches the application through
 * getInstance, so it depends on onCreate having run first.
 */
package com.DorneLor.eCatalog.Rockwell;

import android.app.Application;
import android.widget.Toast;

import com.baidu.mapapi.MKGeneralListener;

public class KeyApp extends Application
{
 
    /**
     * Starts true and is set false only by onGetPermissionState on error 300; nothing shown sets
     * it back to true.
     */
    public boolean m_bKeyRight = true;  

    public static final String strKey = "YOUR_BAIDU_MAP_KEY";
    
    
    private static KeyApp mInstance = null; 
    
    
    /**
     * Cycles through four drawables by position mod 4, e.g. 6 gives remainder 2 and pdf_default3;
     * a negative position leaves a negative remainder that matches no branch, so it falls back to
     * pdf_default1.
     */
    public static int getPdfDefault(int mPostion) {
    	int resId = R.drawable.pdf_default1;
    	if(mPostion % 4 == 0) {
    		resId = R.drawable.pdf_default1;
    	} else if(mPostion % 4 == 1) {
    		resId = R.drawable.pdf_default2;
    	} else if(mPostion % 4 == 2) {
    		resId = R.drawable.pdf_default3;
    	} else if(mPostion % 4 == 3) {
    		resId = R.drawable.pdf_default4;
    	}
    	
    	return resId;
    }
    
    @Override
    public void onCreate(){
        super.onCreate();
        mInstance = this;
        ReadKey.init(this);
        pdf.org.emdev.BaseDroidApp.init(this);
    }
    
    /**
     * Returns null until onCreate has run.
     */
    public static KeyApp getInstance(){
        return mInstance;
    }
    
    // 常用事件监听，用来处理通常的网络错误，授权验证错误等
    public static class MyGeneralListener implements MKGeneralListener {
        
        @Override
        public void onGetNetworkState(int iError) {
            if (iError == 2) {
                Toast.makeText(KeyApp.getInstance().getApplicationContext(), "您的网络出错啦！",
                    Toast.LENGTH_LONG).show();
            }
            else if (iError == 3) {
                Toast.makeText(KeyApp.getInstance().getApplicationContext(), "输入正确的检索条件！",
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onGetPermissionState(int iError) {
            if (iError == 300) {
                //授权Key错误：
                Toast.makeText(KeyApp.getInstance().getApplicationContext(), 
                        "请在 DemoApplication.java文件输入正确的授权Key！", Toast.LENGTH_LONG).show();
                KeyApp.getInstance().m_bKeyRight = false;
            }
        }
    }

}
