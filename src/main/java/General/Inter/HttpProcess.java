/*
 * Reports the outcome of a HttpBase request to the user through dialogs. showProcess may open a
 * progress dialog whose back key stops the connection. Either sendMessage overload closes that
 * dialog and posts a Message carrying the text under KEY_MSG, with what set to one of the
 * NETWORK_* codes. The showEroor Handler then builds the matching alert. Because the Handler binds
 * to the looper of the thread that constructs this object, sendMessage can be called from a worker
 * thread while the dialogs are still created on that looper thread.
 */
package General.Inter;

import General.View.AlertDialog.AlertDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.login.Login;
import com.DorneLor.eCatalog.Rockwell.login.Register;

public class HttpProcess {

	public static final String KEY_MSG = "message";
	/**
	 * These five codes become Message.what and choose which dialog showEroor builds.
	 */
	public final static int NETWORK_AGAIN = 1;
	public final static int NETWORK_MESSAGE = 2;
	public final static int NETWORK_INTENT = 3;
	public final static int NETWORK_REG = 4;
	public final static int NETWORK_RESUME = 5;
	
	/**
	 * Supplies the Context for dialogs and resources, and is the object that is stopped or
	 * reconnected.
	 */
	private HttpBase httpbase;
	private AlertDialog progressDialog;
	public HttpProcess(HttpBase httpbase){
		this.httpbase = httpbase;
	}
	/**
	 * When showPro is false or there is no Context, the field is set to null. The retry button
	 * later reads that null to repeat the request without a progress dialog.
	 */
	public void showProcess(boolean showPro){
		if (showPro && httpbase.getContext()!=null) {
			progressDialog = new AlertDialog.Builder(httpbase.getContext()).create(R.style.LightDialog);
			progressDialog.show();
			progressDialog.setContentView(R.layout.general_progress);
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dialogopen,
								int keyCode, KeyEvent event) {
							if (dialogopen == progressDialog
									&& keyCode == KeyEvent.KEYCODE_BACK) {
								// Pressing back on the progress dialog cancels the request in
								// HttpBase. Returning false leaves the key unconsumed.
								httpbase.stopConnection();
							}
							return false;
						}
			});
		}else {
			progressDialog=null;
		}
	}
	
	/**
	 * Dismisses the dialog but keeps the reference, so a later retry still sees a non-null
	 * progressDialog and reconnects with progress shown.
	 */
	public void colseProcess(){
		if (progressDialog!=null) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * A null or empty message, or a missing Context, drops the call entirely, and the progress
	 * dialog is not closed either.
	 */
	public void sendMessage(String message,int head){
		if (message != null && message.length() > 0
				&& httpbase != null && httpbase.getContext() != null) {
			colseProcess();
			Message s = new Message();
			Bundle data = new Bundle();
			data.putString(KEY_MSG, message);
			s.setData(data);
			s.what = head;
			if (showEroor!=null) {
				showEroor.sendMessage(s);
			}
		}
	}
	
	/**
	 * The Intent travels in msg.obj and is started when the user presses the dialog's button.
	 */
	public void sendMessage(String message,Intent networkIntent){
		if (message != null && message.length() > 0
				&& httpbase != null && httpbase.getContext() != null) {
			colseProcess();
			Message s = new Message();
			Bundle data = new Bundle();
			data.putString(KEY_MSG, message);
			s.setData(data);
			s.what = NETWORK_INTENT;
			s.obj = networkIntent;
			if (showEroor!=null) {
				showEroor.sendMessage(s);
			}
		}
	}
    
    /**
     * Every case reads the text from KEY_MSG and uses alt_tiltle as the dialog title. A Bundle
     * without a message still opens a dialog, with an empty body.
     */
    public Handler showEroor =new Handler() {
        @Override 
        public void handleMessage(Message msg) {  
           super.handleMessage(msg);
           if (httpbase!=null && httpbase.getContext()!=null) {
        	   final Context context = httpbase.getContext();
               Bundle b= msg.getData();
               if (b!=null) {
                   String str = b.getString(KEY_MSG);
       			   String title = context.getString(R.string.alt_tiltle);
               	   switch (msg.what) {
               	   case NETWORK_AGAIN:
               		   String	btn1_again = context.getString(R.string.alt_again);
               		   String	btn1_cancel = context.getString(R.string.alt_cancel);
             		   new AlertDialog.Builder(context)  
             		   .setTitle(title)  
             		   .setMessage(str)
             		   .setNeutralButton(btn1_again, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								if (progressDialog!=null) {
									// Retries the same request and restores the progress dialog
									// only if the first attempt had one.
									httpbase.connectionHttp(true);
								}else {
									httpbase.connectionHttp(false);
								}
							}
               		   }) 
               		   .setNegativeButton(btn1_cancel,null).show();
               		   break;
               		case NETWORK_MESSAGE:
               			String btn2_define = context.getString(R.string.alt_define);
               			new AlertDialog.Builder(context)  
                		   .setTitle(title)  
                		   .setMessage(str)
                		   .setNegativeButton(btn2_define,null).show();
                			break;
               		case NETWORK_INTENT:
               			// The cast relies on NETWORK_INTENT messages coming from the Intent
               			// overload of sendMessage.
               			final Intent myIntent = (Intent)msg.obj;
               			String btn3_define = context.getString(R.string.alt_define);
               			new AlertDialog.Builder(context)  
                		   .setTitle(title)  
                		   .setMessage(str)
                		   .setNegativeButton(btn3_define, new DialogInterface.OnClickListener() {
      							public void onClick(DialogInterface dialog, int id) {
      								context.startActivity(myIntent);
      							}
                       		   }).show();
                			break;
               		case NETWORK_REG:
               			// The neutral button opens Login and the negative button opens Register,
               			// both with CLEAR_TOP so existing instances above them in the task are
               			// removed.
               			String	btn4_yes = context.getString(R.string.login_btn);
               			String	btn4_no = context.getString(R.string.reg_btn);
              		   new AlertDialog.Builder(context)  
              		   .setTitle(title)  
              		   .setMessage(str)
              		   .setNeutralButton(btn4_yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Intent intent = new Intent();  
							    intent.setClass(context,Login.class);  
							    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							    context.startActivity(intent);
							} 
              		   }) 
              		   .setNegativeButton(btn4_no,new DialogInterface.OnClickListener() {
  							public void onClick(DialogInterface dialog, int id) {
								Intent intent = new Intent();  
							    intent.setClass(context,Register.class);  
							    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							    context.startActivity(intent);
  							}
              		   }).show();
              		   break;
               		case NETWORK_RESUME:
               			// The confirm button reuses the title string as its label.
               			String	btn5_ok = context.getString(R.string.alt_tiltle);
               			String	btn5_cancel = context.getString(R.string.alt_cancel);
              		   new AlertDialog.Builder(context)  
              		   .setTitle(title)  
              		   .setMessage(str)
              		   .setNeutralButton(btn5_ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Intent intent = new Intent();  
							    // Restarts the Context's own activity class. REORDER_TO_FRONT
							    // brings an existing instance forward instead of stacking a new
							    // one.
							    intent.setClass(context,context.getClass());  
							    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							    context.startActivity(intent);
							} 
              		   }) 
              		   .setNegativeButton(btn5_cancel,null).show();
              		   break;
               		// Unknown codes show nothing, even though sendMessage has already closed the
               		// progress dialog.
               		default:
               			break;
               	   }
               	   
                  
               }
	       }
        }  
    }; 
}
