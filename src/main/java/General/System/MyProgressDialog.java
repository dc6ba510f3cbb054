package General.System;

import General.View.AlertDialog.ProgressDialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.DorneLor.eCatalog.Rockwell.R;

/**
 * Just Use <br>
 * 		<br>new MyProgressDialog(ProductListActivity.this,cur_pushcate_name ,getString(R.string.net_wait), new MyProgressDialogAction() {<br>
 * 			<br>	@Override<br>
 * 			<br>	public void rePaint() {<br>
 * 			<br>		MyLog.d(ProductListActivity.class," set Toast data ");<br>
 * 			<br>	}<br>
 * 			<br>	@Override<br>
 * 			<br>	public void onAction() {<br>
 * 			<br>		deleteToShowList();<br>
 * 			<br>		getShowProductsList("1");<br>
 * 			<br>		Looper.prepare();<br>
 * 			<br>		Looper.loop();<br>
 * 			<br>	}<br>
 * 			<br>} );<br>
 * 			To Ok.
 */
public class MyProgressDialog   {
    private static final int REPAINT = 0x00000000;
    private static final int UPDATE_PROGRESSDIALOG = 0x00000001;
    private  ProgressDialog m_pDialog = null;
    private MyProgressDialogAction my_processdialog_action = null;
    private Handler handler = null;
    
    /**
     * 这里是更新progressdialog的handler, 你也可以在你的activity实现自己的handler
     * @param context 
     * @param title 
     * @param msg 
     * @param my_processdialog_action
     */
    public MyProgressDialog(Context context, String title, String msg,MyProgressDialogAction my_processdialog_action ) {

    	// Shows the dialog at once and runs onAction on a new thread. rePaint later runs on this
    	// constructing thread.
    	this.my_processdialog_action = my_processdialog_action;
        // Handler() binds to the constructing thread's Looper, so this thread must have one.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case REPAINT:
                	MyProgressDialog.this.my_processdialog_action.rePaint();
                    break;

                 case UPDATE_PROGRESSDIALOG:
                     // obj is read with toString(), so sendMessage must be given a non-null
                     // string.
                     m_pDialog.setMessage(msg.obj.toString());
                     break;
                 default:
                        break;
                }
            }
        };
        m_pDialog = new ProgressDialog(context);
        m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        m_pDialog.setTitle(title);
        m_pDialog.setMessage(msg);
        m_pDialog.setIndeterminate(false);
        m_pDialog.setCancelable(context.getResources().getBoolean(R.bool.cancelable));
        m_pDialog.show();
        new Thread() {
            @Override
            public void run() {
            	try{
            	
                my_processdialog_action.onAction();
                
                // Queued only after onAction returns, so rePaint sees its finished work.
                handler.sendEmptyMessage( REPAINT );
                
                m_pDialog.cancel();
                
            	}catch(Exception e){
            		// When onAction throws, the dialog is closed but rePaint is never called.
            		m_pDialog.cancel();
            	}
               
            }
        }.start();

    }
    
    
    public Handler getHandler()  {
    	
		return handler;
    	
    }
    
    /**
     * 一般更新ProgressDialog的Message数据
     * @param msg
     */
    public void sendMessage(String msg){
    	
    	// The handler is set in the constructor, so after construction this check always passes.
    	if(handler != null){
    	Message message = new Message() ;
    	message.what = UPDATE_PROGRESSDIALOG ;
    	message.obj = msg ;
  
    	handler.sendMessage( message );
    	}
    }
    
}
