/*
 * Shows a horizontal progress dialog while a MyProgressDialogAction's onAction runs on a new
 * background thread, then calls rePaint through a Handler and closes the dialog. The constructor
 * only stores the context and title; show builds the Handler, the dialog and the thread, so
 * getHandler returns null until show has run. Callers move the bar by sending
 * UPDATE_PROGRESSDIALOG with arg1 as the done count, arg2 as the total and optional text in obj.
 */
package General.System;

import General.View.AlertDialog.ProgressDialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.DorneLor.eCatalog.Rockwell.R;

public class MyProgressNumDialog {

	
	    private static final int REPAINT = 0x00000000;
	    public static final int UPDATE_PROGRESSDIALOG = 0x00000001;
	    private  ProgressDialog m_pDialog = null;
	    private MyProgressDialogAction my_processdialog_action = null;
	    private Handler handler = null;
	    private String title = null ;
	    private Context context = null ;

	    
	    public MyProgressNumDialog(Context context , String title) {
	    	this.context = context ;
	    	this.title = title;
	    }
	    /**
	     * 这里是更新progressdialog的handler, 你也可以在你的activity实现自己的handler
	     * @param my_processdialog_action
	     */
	    public void show( MyProgressDialogAction my_processdialog_action ) {

	    	this.my_processdialog_action = my_processdialog_action;
	    	 // new Handler() binds to the looper of the thread calling show, so show must run on a
	    	 // thread that has a looper for rePaint and the progress updates to run.
	    	 handler = new Handler() {
	    	            @Override
	    	            public void handleMessage(Message msg) {
	    	                switch (msg.what) {
	    	                case REPAINT:
	    	                	MyProgressNumDialog.this.my_processdialog_action.rePaint();
	    	                    break;

	    	                 case UPDATE_PROGRESSDIALOG:
	    	                	 if(msg.obj != null){
	    	                     m_pDialog.setMessage(msg.obj.toString());
	    	                	 }
	    	                     // Converts the counts to a percentage: arg1 = 3 and arg2 = 12
	    	                     // give 300 / 12 = 25. arg2 must not be 0, because integer
	    	                     // division by 0 throws.
	    	                     m_pDialog.setProgress((msg.arg1 * 100) / msg.arg2); 
	    	                     break;
	    	                 default:
	    	                        break;
	    	                }
	    	            }
	    	        };
	    	        
	        m_pDialog = new ProgressDialog(context);
	        m_pDialog.setTitle(title);
    	    m_pDialog.setMessage(" ");
	        m_pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    	    m_pDialog.setMax(100); 
    	    m_pDialog.setProgress(0); 
    	    m_pDialog.setSecondaryProgress(100);
	        m_pDialog.setIndeterminate(false);
	        m_pDialog.setCancelable(context.getResources().getBoolean(R.bool.cancelable));
	        m_pDialog.show();
	        new Thread() {
	            @Override
	            public void run() {
	            	try{
	            	
	                my_processdialog_action.onAction();
	                
	                // REPAINT is posted before the dialog is cancelled. If onAction throws, only
	                // the cancel runs and rePaint is never called.
	                handler.sendEmptyMessage( REPAINT );
	                
	                m_pDialog.cancel();
	                
	            	}catch(Exception e){
	            		m_pDialog.cancel();
	            	}
	               
	            }
	        }.start();

	    }
	    
	    
	    public Handler getHandler()  {
	    	
			return handler;
	    	
	    }

}
