/*
 * Hands an HttpBase to RerviceHttp.Send_Queue on its own thread once started.
 */
package General.Inter;

import General.System.MyLog;

public class OnlineThread extends Thread {

	private HttpBase httpbase;
	public OnlineThread(HttpBase httpbase){
		this.httpbase = httpbase;
	}
	@Override
	public void run() {
		try{
			RerviceHttp.Send_Queue(httpbase);
		}catch(Exception e){
			// Any exception ends the run with only this fixed log line.
			MyLog.d(getClass(), "online 505");
		}
	}

}
